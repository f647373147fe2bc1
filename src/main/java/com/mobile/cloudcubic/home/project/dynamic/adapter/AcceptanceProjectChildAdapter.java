/*
 * Binds a list of acceptance entries to a pinned-section list. Entries whose type is 0 become
 * pinned header rows showing a name and a coloured submit-state label. All other entries become
 * child rows showing stage name, time, remediation remark and a pass/fail label. The view type
 * comes from the entry's type passed through isItemViewTypePinned, so getItemViewType, getView and
 * the pinned list agree on which rows stick. Any row whose layout has the look-all view stores its
 * position as a tag, and onClick reads it back to open the details screen with the ids given to
 * the constructor.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.activity.SingleAllAcceptanceDetails;
import com.mobile.cloudcubic.home.project.dynamic.entity.AcceptanceProjectChild;
import com.mobile.cloudcubic.widget.view.PinnedListView;

import java.util.List;

/**
 * 验收模块
 *
 */
public class AcceptanceProjectChildAdapter extends BaseAdapter implements PinnedListView.PinnedSectionListAdapter, View.OnClickListener {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Each list position indexes this list directly, and whether a row is a header or a child
     * depends only on the entry's type field.
     */
    private List<AcceptanceProjectChild> datas;
    /**
     * cspId and projectId are not shown in any row; they are only forwarded as extras when the
     * details screen is opened.
     */
    private int cspId;
    private int projectId;

    public AcceptanceProjectChildAdapter(Context context, List<AcceptanceProjectChild> datas, int cspId, int projectId) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.datas = datas;
        this.cspId = cspId;
        this.projectId = projectId;
    }

    @Override
    public int getCount() {
        // When datas is null the list reports no rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // View type 0 is the pinned header and 1 is the child row; ListView recycles views only
        // within the same type, so a header view is never rebound as a child.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an entry with type 0 gives isItemViewTypePinned(0) true, so view type 0
        // (header); an entry with type 2 goes to the else branch, where isItemViewTypePinned(1) is
        // false, so view type 1 (child).
        if (datas.get(position).type == 0) {
            //标题
            return isItemViewTypePinned(0) ? 0 : 1;
        } else {
            return isItemViewTypePinned(1) ? 0 : 1;
        }
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only view type 0 is pinned, so only header rows stick to the top while the list scrolls.
        if (viewType == 0) {
            return true;
        }
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;


        // A holder is built only when a view is inflated; because recycling stays within one view
        // type, a reused holder always matches its layout.
        if (convertView == null) {
            holder = new ViewHolder();

            if (getItemViewType(position) == 1) {
                convertView = mInflater.inflate(R.layout.home_project_dynamic_project_acceptance_child_item, parent, false);
                // The remark view is looked up only in the child layout, so rectificationTv stays
                // null in header holders and is used only in the child branch below.
                holder.rectificationTv = (TextView) convertView.findViewById(R.id.rectification_follow_up_child_list_item);
            } else {
                convertView = mInflater.inflate(R.layout.home_project_dynamic_project_acceptance_child_top_item, parent, false);
            }
            // These lookups run for both layouts; an id missing from the inflated layout leaves
            // its field null, which is why lookAllView is null-checked before use.
            holder.lookAllView = convertView.findViewById(R.id.id_look_all);
            holder.acceptanceCount = (TextView) convertView.findViewById(R.id.id_acceptance_time_count);
            holder.acceptanceDate = (TextView) convertView.findViewById(R.id.id_acceptance_date);

            holder.stageName = (TextView) convertView.findViewById(R.id.stage_name);
            holder.childDate = (TextView) convertView.findViewById(R.id.acceptance_date);
            holder.acceptanceState = (TextView) convertView.findViewById(R.id.acceptance_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Binding runs on every call, including for recycled views, so the remark is set to an
        // empty string when absent rather than left with the previous row's text.
        if (getItemViewType(position) == 1) {
            holder.stageName.setText(datas.get(position).childname);
            holder.childDate.setText(datas.get(position).time);
            if (datas.get(position).remouldRemark != null) {
                // 整改监督
                holder.rectificationTv.setText(datas.get(position).remouldRemark);
            } else {
                holder.rectificationTv.setText("");
            }
            holder.acceptanceState.setText(datas.get(position).stateStr);

            // State 1 gets the green drawable and state 0 the red one; the label text itself comes
            // from stateStr.
            if (datas.get(position).state == 1) {
                // 通过
                holder.acceptanceState.setBackgroundResource(R.drawable.munifamegreen);
            } else if (datas.get(position).state == 0) {
                // 未通过
                holder.acceptanceState.setBackgroundResource(R.drawable.munifamered);
            }
        } else {

            holder.acceptanceCount.setText(datas.get(position).name);
            // submitState 1 picks colour wuse40 and any other value picks wuse37; the text comes
            // from submitStateStr.
            if (datas.get(position).submitState == 1) {
                holder.acceptanceDate.setTextColor(context.getResources().getColor(R.color.wuse40));
            } else {
                holder.acceptanceDate.setTextColor(context.getResources().getColor(R.color.wuse37));
            }
            holder.acceptanceDate.setText(datas.get(position).submitStateStr);
        }

        // The tag is rewritten on every bind, so a recycled row's look-all view reports its
        // current position rather than the one it was first inflated for.
        if (holder.lookAllView != null) {
            holder.lookAllView.setTag(position);
            holder.lookAllView.setOnClickListener(this);
        }

        return convertView;
    }

    /**
     * Holds every view that either layout may contain; a field whose view is absent from the
     * inflated layout stays null.
     */
    class ViewHolder {
        public TextView stageName;
        public TextView childDate;
        public TextView acceptanceState;
        public TextView rectificationTv;

        private View lookAllView;
        public TextView acceptanceCount;
        public TextView acceptanceDate;  //  提交状态
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_look_all:
                // The Integer tag stored in getView indexes datas to pick the tapped entry.
                int position = (Integer) v.getTag();
                Intent intent = new Intent(context, SingleAllAcceptanceDetails.class);
                intent.putExtra("submitState", datas.get(position).submitState);
                intent.putExtra("cspId", cspId);
                intent.putExtra("projectId", projectId);
                // The entry's num is sent as the acceptance id, together with its submit state and
                // the two ids from the constructor.
                intent.putExtra("acceptId", datas.get(position).num);
                // With FLAG_ACTIVITY_CLEAR_TOP, if the details activity is already in the task,
                // the activities above it are closed rather than another copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // No new-task flag is set, so the constructor's context needs to be one that can
                // start an activity directly, such as an Activity.
                context.startActivity(intent);
                break;
        }
    }
}
