/*
 * Renders each step of an approval flow as a list row and forwards user actions to an
 * ApprovalOperation listener. getView binds a FlowItem to a recycled row through ViewHolder: a
 * zero-padded step number, the approver, the timestamp, the idea text, a status style chosen by
 * isAudit, and connector lines hidden on the last row. Rows whose isCurrentNode is 0 show an
 * attachment thumbnail grid, and taps on it go to onItemClick, which opens the files through
 * FileLoaderUtil. Other rows wire a photo button and the agree, reject and void buttons instead,
 * each button carrying the row's notes EditText as its tag. The listener is called without a null
 * check, so setOperationListener has to be called before any of those buttons can be tapped.
 */
package com.mobile.cloudcubic.home.project.change.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.adapter.DetailsImageAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

public class ChangeApprovalAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The list is kept by reference, so later changes to it show once notifyDataSetChanged runs;
     * generalpurpose_item is the layout resource inflated for every row.
     */
    public ChangeApprovalAdapter(Activity context, List<FlowItem> list, int generalpurpose_item) {
        flowlist = list;
        this.mContext = context;
        this.resourceId = generalpurpose_item;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private LayoutInflater inflater;
    /**
     * Backing rows; getCount, getItem and every bind in getView index straight into this list.
     */
    private List<FlowItem> flowlist;
    private int resourceId;
    private Activity mContext;

    @Override
    public int getCount() {
        return flowlist.size();
    }

    @Override
    public Object getItem(int position) {
        return flowlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row views are inflated and looked up only when no recycled row is passed in; a recycled
        // row reuses the ViewHolder stored in its tag, so each bind below must reset whatever the
        // previous row set.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.line_view = convertView.findViewById(R.id.line_view);
            holder.line_view2 = convertView.findViewById(R.id.line_view2);
            holder.line_vertical = convertView.findViewById(R.id.line_vertical);
            holder.line_horizontal = convertView.findViewById(R.id.line_horizontal);
            holder.numberofsteps = (TextView) convertView.findViewById(R.id.numberofsteps_tx);
            holder.toexamine = (TextView) convertView.findViewById(R.id.toexamine_tx);
            holder.auditperson = (TextView) convertView.findViewById(R.id.auditperson_tx);
            holder.auditnotes = (TextView) convertView.findViewById(R.id.auditnotes_tx);
            holder.addtime = (TextView) convertView.findViewById(R.id.addtime_tx);
            holder.agree_btx = (TextView) convertView.findViewById(R.id.agree_btx);
            holder.reject_btx = (TextView) convertView.findViewById(R.id.reject_btx);
            holder.tovoid_btx = (TextView) convertView.findViewById(R.id.tovoid_btx);
            holder.state_tx = (TextView) convertView.findViewById(R.id.state_tx);
            holder.notes = (EditText) convertView.findViewById(R.id.auditnotes_edit);
            holder.mSelectView = (ImageView) convertView.findViewById(R.id.pai_photo);
            holder.approvalGrid = (GridViewScroll) convertView.findViewById(R.id.approval_grid);
            holder.comptisRela = (RelativeLayout) convertView.findViewById(R.id.comptis_rela);
            holder.compTx = (TextView) convertView.findViewById(R.id.comp_tx);
            holder.notesLinear = (LinearLayout) convertView.findViewById(R.id.notes_linear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Step numbers are 1-based and padded to two digits: position 0 shows 01, position 8 shows
        // 09, position 9 shows 10.
        if (position + 1 < 10) {
            holder.numberofsteps.setText("0" + (position + 1));
        } else {
            holder.numberofsteps.setText("" + (position + 1));
        }
        holder.auditperson.setText(flowlist.get(position).userName);
        holder.auditnotes.setText(flowlist.get(position).ApprovalIdea);

        // A null or empty addtime hides the time view rather than leaving a blank line.
        if (flowlist.get(position).addtime != null) {
            if (flowlist.get(position).addtime.equals("")) {
                holder.addtime.setVisibility(View.GONE);
            } else {
                holder.addtime.setVisibility(View.VISIBLE);
                holder.addtime.setText(flowlist.get(position).addtime);
            }
        } else {
            holder.addtime.setVisibility(View.GONE);
        }
        // Colors the first four characters of the approval idea. The span end is capped at the
        // text length, so shorter text is colored whole.
        final ForegroundColorSpan span = new ForegroundColorSpan(
                mContext.getResources().getColor(R.color.wuse39));
        // An empty idea hides the notes view; any other idea is shown with the span above applied
        // to its start.
        if (flowlist.get(position).ApprovalIdea.equals("")) {
            holder.auditnotes.setVisibility(View.GONE);
        } else {
            holder.auditnotes.setVisibility(View.VISIBLE);
            if (!flowlist.get(position).ApprovalIdea.equals("")) {
                SpannableStringBuilder builder = new SpannableStringBuilder(flowlist
                        .get(position).ApprovalIdea);
                builder.setSpan(span, 0, Math.min(4, builder.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.auditnotes.setText(builder);
            } else {
                holder.auditnotes.setText(flowlist.get(position).ApprovalIdea);
            }
        }
        // isAudit 1 gives the in-approval styling: highlighted colors, the red-background status
        // label, and line_view2 in place of line_view. Any other value gives the gray styling with
        // the status label hidden.
        if (flowlist.get(position).isAudit == 1) { //审批中
            holder.auditperson.setTextColor(mContext.getResources().getColor(R.color.wuse41));
            holder.numberofsteps.setTextColor(mContext.getResources().getColor(R.color.wuse37));
            holder.line_view.setVisibility(View.GONE);
            holder.line_view2.setVisibility(View.VISIBLE);
            holder.toexamine.setTextColor(mContext.getResources().getColor(R.color.wuse37));
            holder.state_tx.setText("审批中");
            holder.state_tx.setTextColor(mContext.getResources().getColor(R.color.wuse39));
            holder.state_tx.setBackgroundResource(R.drawable.approvaldetails_btn_redbg);
            holder.state_tx.setVisibility(View.VISIBLE);
        } else {
            holder.state_tx.setVisibility(View.GONE);
            holder.state_tx.setText("已审批");
            holder.auditperson.setTextColor(mContext.getResources().getColor(R.color.wuse40));
            holder.state_tx.setTextColor(mContext.getResources().getColor(R.color.wuse401));
            holder.state_tx.setBackgroundResource(R.drawable.approvaldetails_btn_graybg);
            holder.toexamine.setTextColor(mContext.getResources().getColor(R.color.wuse401));
            holder.numberofsteps.setTextColor(mContext.getResources().getColor(R.color.wuse401));
            holder.line_view2.setVisibility(View.GONE);
            holder.line_view.setVisibility(View.VISIBLE);
        }

        // The last step has nothing below it, so both connector lines are hidden there and shown
        // on every other row.
        if (position == flowlist.size() - 1) {
            holder.line_vertical.setVisibility(View.GONE);
            holder.line_horizontal.setVisibility(View.GONE);
        } else {
            holder.line_vertical.setVisibility(View.VISIBLE);
            holder.line_horizontal.setVisibility(View.VISIBLE);
        }
        // isCurrentNode 0 selects the attachment grid with the notes area hidden; the else branch
        // instead wires the photo button, the image count badge and the three action buttons.
        if (flowlist.get(position).isCurrentNode == 0) {
            // Each thumbnail is 0.19 of the dynamic screen width on both sides, and the grid is
            // then sized to three times Utils.getUISize(mContext, 0.2) wide with wrapped height.
            DetailsImageAdapter adapter = new DetailsImageAdapter(mContext, flowlist.get(position).imagePath, R.
                    layout.home_push_subord_cardbusiness_item, (int) (DynamicView.dynamicWidth(mContext) * 0.19), (int) (DynamicView.dynamicWidth(mContext) * 0.19), R.drawable.loadin);
            holder.approvalGrid.setAdapter(adapter);
            DynamicView.dynamicSizeLinear(Utils.getUISize(mContext, 0.2) * 3, LinearLayout.LayoutParams.WRAP_CONTENT, holder.approvalGrid);
            // The row position is stored on the grid because onItemClick is shared by every row's
            // grid and needs it to find that step's imagePath.
            holder.approvalGrid.setTag(position);
            holder.approvalGrid.setVisibility(View.VISIBLE);
            holder.approvalGrid.setOnItemClickListener(this);
            holder.notesLinear.setVisibility(View.GONE);
            holder.toexamine.setText(flowlist.get(position).NodeName);
        } else {
            holder.approvalGrid.setVisibility(View.GONE);
            // A fresh listener is set on every bind, so the captured position always matches the
            // row currently shown in this recycled view.
            holder.mSelectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.toimg(position);
                }
            });
            // imgSum 0 hides the count badge; any other value is shown as its number, for example
            // 3 shows "3".
            if (flowlist.get(position).imgSum == 0) {
                holder.comptisRela.setVisibility(View.GONE);
            } else {
                holder.comptisRela.setVisibility(View.VISIBLE);
                holder.compTx.setText("" + flowlist.get(position).imgSum);
            }

            holder.notesLinear.setVisibility(View.GONE);
            holder.toexamine.setText(flowlist.get(position).NodeName);
            // Each button is tagged with this row's notes EditText, which onClick reads back to
            // pass the typed note to the listener.
            holder.agree_btx.setTag(holder.notes);
            holder.reject_btx.setTag(holder.notes);
            holder.tovoid_btx.setTag(holder.notes);

            holder.agree_btx.setOnClickListener(this);
            holder.reject_btx.setOnClickListener(this);
            holder.tovoid_btx.setOnClickListener(this);
        }

        return convertView;
    }

    /**
     * Holds a row's child views and is stored as the row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    class ViewHolder {
        TextView addtime;
        TextView agree_btx;
        TextView auditnotes;
        TextView auditperson;
        View line_horizontal;
        View line_vertical;
        View line_view;
        View line_view2;
        EditText notes;
        TextView reject_btx;
        TextView state_tx;
        TextView toexamine;
        TextView tovoid_btx;
        TextView numberofsteps;
        ImageView mSelectView;
        TextView compTx;
        RelativeLayout comptisRela;
        GridViewScroll approvalGrid;
        LinearLayout notesLinear;
    }

    /**
     * toimg receives the row position, while agree, reject and tovoid receive the current text of
     * that row's notes field.
     */
    public interface ApprovalOperation {
        void toimg(int postion);

        void agree(String note);

        void reject(String note);

        void tovoid(String note);
    }

    private ApprovalOperation listener;

    public void setOperationListener(ApprovalOperation listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The tag is the EditText set on the button in getView; the button's id then picks which
        // listener method gets its text.
        EditText notes = (EditText) v.getTag();
        switch (v.getId()) {
            case R.id.agree_btx:
                listener.agree(notes.getText().toString());
                break;
            case R.id.reject_btx:
                listener.reject(notes.getText().toString());
                break;
            case R.id.tovoid_btx:
                listener.tovoid(notes.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent is the tapped attachment grid, whose tag holds the step position set in getView;
        // position here is the index of the tapped thumbnail.
        Integer postion = (Integer) parent.getTag();
        // Each image path becomes a FileProjectDynamic with only its url set, in imagePath order,
        // so the tapped index still points at the same file.
        List<FileProjectDynamic> mFileList = new ArrayList<>();
        for (int i = 0; i < flowlist.get(postion).imagePath.length; i++) {
            FileProjectDynamic entity = new FileProjectDynamic();
            entity.url = flowlist.get(postion).imagePath[i];
            mFileList.add(entity);
        }
        // Opens the built file list starting at the tapped index, with an approval-attachment
        // title.
        FileLoaderUtil.getInstance(mContext).mFindFile(mFileList, position, "审批附件");
    }
}
