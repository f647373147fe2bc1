/*
 * Fills a list with one row per ProjectProgress entry, reusing row views through a ViewHolder
 * stored as the view tag. Each bind picks a status icon and shows or hides optional texts. It also
 * stamps the row position on the follow-up and acceptance badges. A badge click in onClick reads
 * that position back and opens the matching detail screen with the entry's project id and id.
 */
package com.mobile.cloudcubic.home.project.dynamic.projectprogress;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.activity.AcceptanceProjectChildActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.FollowUpDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;

import java.util.List;

@SuppressLint("InflateParams")
public class ProjectProgressAdapter extends BaseAdapter implements
        View.OnClickListener {

    /**
     * Also used to launch detail screens; onClick casts it to Activity for the follow-up
     * transition, so it must be an Activity.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ProjectProgress> mList;

    public ProjectProgressAdapter(Context context, List<ProjectProgress> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in the tag is reused, and its views keep what the previous bind set unless changed
        // below.
        if (convertview == null) {
            convertview = mInflater
                    .inflate(
                            R.layout.home_project_dynamic_projectprogress_item,
                            null);
            holder = new ViewHolder();

            holder.progressStatusView = convertview.findViewById(R.id.progress_status);
            holder.name = (TextView) convertview.findViewById(R.id.progress_name);
            holder.projectName = (TextView) convertview.findViewById(R.id.progress_projectname_tx);//项目名称
            holder.day = (TextView) convertview.findViewById(R.id.progress_day);
            holder.time = (TextView) convertview.findViewById(R.id.progress_time_tx);
            holder.followup = (TextView) convertview.findViewById(R.id.find_followup_tx);
            holder.acceptance = (TextView) convertview.findViewById(R.id.find_state_acceptance_tx);//质量自检
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        // iconState 2 shows the in-construction icon, 1 the completed icon, and any other value
        // the not-started icon.
        if (mList.get(position).iconState == 2) {
            holder.progressStatusView.setBackgroundResource(R.mipmap.icon_construction_nor);
        } else if (mList.get(position).iconState == 1) {
            holder.progressStatusView.setBackgroundResource(R.mipmap.icon_completed_dis);
        } else {
            holder.progressStatusView.setBackgroundResource(R.mipmap.icon_not_started_nor);
        }

        holder.name.setText(mList.get(position).nodeName);

        // An empty or null project name hides its line instead of leaving a blank gap.
        if (TextUtils.isEmpty(mList.get(position).projectName)) {
            holder.projectName.setVisibility(View.GONE);
        } else {
            holder.projectName.setVisibility(View.VISIBLE);
            holder.projectName.setText(mList.get(position).projectName);
        }

        holder.day.setText(mList.get(position).planTime);

        // A plan colour of #ffffff is swapped for #14a4f4 before parsing; Color.parseColor throws
        // IllegalArgumentException for a value it cannot parse.
        if (!TextUtils.isEmpty(mList.get(position).planColor)) {
            holder.day.setTextColor(Color.parseColor(mList.get(position).planColor.replace("#ffffff", "#14a4f4")));
        }
        // Remaining time, when present, goes on a second line under the actual time.
        if (TextUtils.isEmpty(mList.get(position).remainingTime)) {
            holder.time.setText(mList.get(position).actualTime);
        } else {
            holder.time.setText(mList.get(position).actualTime + "\n" + mList.get(position).remainingTime);
        }
        // Each badge shows only for a non-empty text other than "0" and is hidden otherwise.
        if (!TextUtils.isEmpty(mList.get(position).followup) && !mList.get(position).followup.equals("0")) {
            holder.followup.setVisibility(View.VISIBLE);
            holder.followup.setText(mList.get(position).followup);
        } else {
            holder.followup.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mList.get(position).acceptance) && !mList.get(position).acceptance.equals("0")) {
            holder.acceptance.setVisibility(View.VISIBLE);
            holder.acceptance.setText(mList.get(position).acceptance);
        } else {
            holder.acceptance.setVisibility(View.GONE);
        }
        // Position tags are set on every bind, so a recycled badge always points at the row it now
        // shows.
        holder.followup.setTag(position);
        holder.followup.setOnClickListener(this);
        holder.acceptance.setTag(position);
        holder.acceptance.setOnClickListener(this);
        return convertview;
    }

    class ViewHolder {
        TextView name;
        TextView projectName;
        TextView day;
        TextView time;
        TextView followup;//跟进
        TextView acceptance;//验收、检查
        View progressStatusView;//阶段状态
    }

    @Override
    public void onClick(View v) {
        // Both cases read the entry from the clicked badge's position tag.
        switch (v.getId()) {
            // Follow-up opens the single plan or node details screen with type 1, using the window
            // enter and exit animations.
            case R.id.find_followup_tx://跟进
                Intent intentSingle = new Intent();
                intentSingle.setClass(mContext, SinglePlanOrNodeDetailsActivity.class);
                intentSingle.putExtra("projectId", mList.get((Integer) v.getTag()).projectID);
                intentSingle.putExtra("cspId", mList.get((Integer) v.getTag()).id);
                intentSingle.putExtra("type", 1);
                mContext.startActivity(intentSingle);
                ((Activity) mContext).overridePendingTransition(R.anim.window_enter, R.anim.window_exit);

                break;
            case R.id.find_state_acceptance_tx://验收&质检
                // A positive type opens the acceptance child screen with that type as typeId; zero
                // or negative opens the follow-up details screen with type 1, and both use
                // FLAG_ACTIVITY_CLEAR_TOP.
                if (mList.get((Integer) v.getTag()).type > 0) {
                    Intent intent = new Intent(mContext, AcceptanceProjectChildActivity.class);
                    intent.putExtra("projectId", mList.get((Integer) v.getTag()).projectID);
                    intent.putExtra("cspId", mList.get((Integer) v.getTag()).id);
                    intent.putExtra("typeId", mList.get((Integer) v.getTag()).type);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, FollowUpDeatilsActivity.class);
                    intent.putExtra("projectId", mList.get((Integer) v.getTag()).projectID);
                    intent.putExtra("id", mList.get((Integer) v.getTag()).id);
                    intent.putExtra("type", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                }
                break;

            default:
                break;
        }
    }
}
