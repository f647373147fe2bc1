/*
 * Binds each ProjectDynamicBean in the caller's list to a dynamic card. A card shows either a
 * project header or a bare timestamp, then the author, counters, a log line, a status badge and a
 * collect and comment menu. When the bean has marks, the card also holds a nested list driven by
 * DesignDynamicChildAdapter. The adapter itself listens to every row's four clickable views and to
 * its menu; each of those views carries its adapter position as a tag, which the handlers read
 * back to find the bean. Taps open detail activities chosen by view id and, for the description
 * area, by the bean's module. The collect item sends a GET request with code 732 whose response
 * goes to the HttpManagerIn given to the constructor.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.BudgetDetailsActivity;
import com.mobile.cloudcubic.home.design.details.DesignDynamicDetailsActivity;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.design.details.ProgressAddFollowUpActivity;
import com.mobile.cloudcubic.home.design.details.ProgressDelayDeclarationActivity;
import com.mobile.cloudcubic.home.design.details.ProgressDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicBean;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageMenuItem;
import com.mobile.cloudcubic.widget.view.RotateTextView;

import java.util.List;

/**
 * One instance is the listener for every row, so row identity comes only from the view tags.
 */
public class DesignDynamicParentAdapter extends RecyclerView.Adapter<DesignDynamicParentAdapter.ViewHolder> implements View.OnClickListener, MessageMenuItem.onItemClickListenner {

    private Context context;
    /**
     * The caller's list instance is kept, not copied, so changes to it show only after the owner
     * notifies the adapter.
     */
    private List<ProjectDynamicBean> lists;
    /**
     * Receives the responses of the collect and cancel-collect requests sent from onItemClick.
     */
    private HttpManagerIn callIn;

    public DesignDynamicParentAdapter(Context context, List<ProjectDynamicBean> lists, HttpManagerIn call) {
        this.context = context;
        this.lists = lists;
        this.callIn = call;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_design_details_designdynamic_parent_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Tags are rewritten on every bind, so a recycled holder always reports the position it
        // currently shows.
        holder.projectItem.setTag(position);
        holder.projectItem.setOnClickListener(this);
        holder.describeView.setTag(position);
        holder.describeView.setOnClickListener(this);
        holder.lookDynamic.setTag(position);
        holder.lookDynamic.setOnClickListener(this);
        holder.contentRl.setTag(position);
        holder.contentRl.setOnClickListener(this);
        // A null or empty projectName hides the whole project header and shows the create time on
        // its own line; otherwise the header holds the name and date and the separate time line is
        // hidden.
        if (TextUtils.isEmpty(lists.get(position).projectName)) {
            holder.itemProject.setVisibility(View.GONE);
            holder.timeProjectDynamic.setVisibility(View.VISIBLE);
        } else {
            holder.itemProject.setVisibility(View.VISIBLE);
            holder.timeProjectDynamic.setVisibility(View.GONE);
        }
        // The tools icon is decoded and set again on every bind.
        holder.toolsImg.setImageBitmap(Utils.readBitMap(context, R.mipmap.icon_tools_02));
        holder.projectName.setText(lists.get(position).projectName);
        holder.projectDate.setText(lists.get(position).createTime);
        holder.timeProjectDynamic.setText(lists.get(position).createTime);
        holder.moduleName.setText(lists.get(position).moduleName);
        holder.progressName.setText(lists.get(position).name + "");
        // A null or empty realName shows as empty text.
        holder.nameTv.setText(TextUtils.isEmpty(lists.get(position).realName) ? "" : lists.get(position).realName);
        // avatars is a path appended to Utils.host to form the full image URL; userhead_portrait
        // is the placeholder while loading.
        ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.host + lists.get(position).avatars, holder.headIv, R.drawable.userhead_portrait);
        // Appending "" turns each count into a String before it reaches setText.
        holder.nodeNumTv.setText(lists.get(position).nodeCount + "");
        holder.attachmentNumTv.setText(lists.get(position).attachmentCount + "");
        holder.commentNumTv.setText(lists.get(position).commentCount + "");
        // Log time and content are joined by a tab on one line.
        holder.logContentTv.setText(lists.get(position).logTime + "\t" + lists.get(position).logContent);
        // backColor is passed as given while textColor gets a "#" prefix, so the two colors arrive
        // in different formats.
        holder.statusTv.setText(lists.get(position).statusStr, lists.get(position).backColor, "#" + lists.get(position).textColor);
        // A null or empty markList hides both the nested list and the triangle pointer above it.
        if (lists.get(position).markList == null || lists.get(position).markList.size() == 0) {
            holder.mListView.setVisibility(View.GONE);
            holder.triangleBgView.setVisibility(View.GONE);
        } else {
            holder.mListView.setVisibility(View.VISIBLE);
            holder.triangleBgView.setVisibility(View.VISIBLE);
            // With vertical scrolling off, the nested list does not take scroll gestures, which
            // leaves them to the outer list.
            LinearLayoutManager manager = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false; //禁用RecycleView滑动
                }
            };
            holder.mListView.setLayoutManager(manager);
            // A fresh child adapter is built on every bind from the bean's marks and its cspId,
            // projectId and module.
            holder.mListView.setAdapter(new DesignDynamicChildAdapter(context, lists.get(position).markList,
                    lists.get(position).cspId, lists.get(position).projectId, lists.get(position).module));
        }
        // isCollect 1 means the dynamic is already collected, so the menu offers "取消"; any other
        // value shows "收藏". The same flag decides in onItemClick whether cancelcollect or
        // addcollect is sent.
        if (lists.get(position).isCollect == 1) {
            holder.menuItem.setCollectText("取消");
        } else {
            holder.menuItem.setCollectText("收藏");
        }
        holder.menuItem.setTag(position);
        holder.menuItem.setItemClick(this);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow an item when the list is reordered.
        return position;
    }

    /**
     * Holds the row's views so findViewById runs once per created row, not on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public MessageMenuItem menuItem;
        public RecyclerView mListView;
        public View projectItem;
        public View describeView;
        public View lookDynamic;

        public TextView projectName;
        public TextView projectDate;
        public TextView moduleName;
        public TextView progressName;
        public CircleImageView headIv;
        public CircleImageView toolsImg;
        public TextView nameTv;
        public TextView nodeNumTv;
        public TextView attachmentNumTv;
        public TextView commentNumTv;
        public TextView logContentTv;
        public RotateTextView statusTv;
        public View itemProject;
        public View contentRl;
        public View triangleBgView;
        public TextView timeProjectDynamic;


        public ViewHolder(View convertView) {
            super(convertView);
            menuItem = (MessageMenuItem) convertView.findViewById(R.id.menu_item);
            mListView = (RecyclerView) convertView.findViewById(R.id.list_view);
            projectItem = convertView.findViewById(R.id.project_item);
            describeView = convertView.findViewById(R.id.progress_describe_rl);
            lookDynamic = convertView.findViewById(R.id.content_item_project_dynamic);
            projectName = (TextView) convertView.findViewById(R.id.project_name);
            projectDate = (TextView) convertView.findViewById(R.id.date_project_dynamic);
            moduleName = (TextView) convertView.findViewById(R.id.left_lay);
            progressName = (TextView) convertView.findViewById(R.id.progress_name_project_dynamic);
            headIv = (CircleImageView) convertView.findViewById(R.id.head_project_dynamic);
            toolsImg = (CircleImageView) convertView.findViewById(R.id.tools_img);
            nameTv = (TextView) convertView.findViewById(R.id.name_project_dynamic);
            nodeNumTv = (TextView) convertView.findViewById(R.id.node_count_proect_dynamic);
            attachmentNumTv = (TextView) convertView.findViewById(R.id.attachment_count_proect_dynamic);
            commentNumTv = (TextView) convertView.findViewById(R.id.comment_count_proect_dynamic);
            moduleName = (TextView) convertView.findViewById(R.id.left_lay);
            logContentTv = (TextView) convertView.findViewById(R.id.log_content);
            statusTv = (RotateTextView) convertView.findViewById(R.id.progress_status_project_dynamic);
            itemProject = convertView.findViewById(R.id.item_project_dynamic);
            contentRl = convertView.findViewById(R.id.content_rl);
            triangleBgView = convertView.findViewById(R.id.triangle_bg_view);
            timeProjectDynamic = (TextView) convertView.findViewById(R.id.time_project_dynamic);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case reads the row position from the tag set in onBindViewHolder; view ids not
        // listed here are ignored.
        switch (v.getId()) {
            case R.id.project_item:
                int position = (int) v.getTag();
                Intent mIntent = new Intent(context, DesignSummaryActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if DesignSummaryActivity is already running in the
                // task, the activities above it are closed instead of a second copy being stacked.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("projectId", lists.get(position).projectId);
                context.startActivity(mIntent);
                break;
            case R.id.progress_describe_rl:
                int position1 = (int) v.getTag();
                // The module picks the page. Modules 1, 2 and 7 open ProgressDetailsActivity with
                // the same projectId, cspId and type 1. Module 3 opens the budget and module 6 the
                // overdue declaration. Any other module does nothing.
                switch (lists.get(position1).module) {
                    case 1:
                        Intent intent = new Intent();
                        intent.putExtra("projectId", lists.get(position1).projectId);
                        intent.putExtra("cspId", lists.get(position1).cspId);
                        intent.putExtra("type", 1);
                        intent.setClass(context, ProgressDetailsActivity.class);
                        context.startActivity(intent);
                        break;
                    case 2:
                        //任务详情

                        Intent detailIntent = new Intent();
                        detailIntent.putExtra("projectId", lists.get(position1).projectId);
                        detailIntent.putExtra("cspId", lists.get(position1).cspId);
                        detailIntent.putExtra("type", 1);
                        detailIntent.setClass(context, ProgressDetailsActivity.class);
                        context.startActivity(detailIntent);
                        break;
                    case 3:
                        //项目预算

                        Intent budIntent = new Intent(context,BudgetDetailsActivity.class);
                        budIntent.putExtra("projectId", lists.get(position1).projectId);
                        // The budget page gets the bean's status as isStatus and the bean's own id
                        // rather than its cspId.
                        budIntent.putExtra("isStatus", lists.get(position1).status);
                        budIntent.putExtra("id", lists.get(position1).id);
                        context.startActivity(budIntent);
                        break;
                    case 6:
                        //超期申报
                        Intent indelay = new Intent(context, ProgressDelayDeclarationActivity.class);
                        // The delay page receives cspId under the key "id", with isFree fixed at
                        // 0.
                        indelay.putExtra("isFree", 0);
                        indelay.putExtra("projectId", lists.get(position1).projectId);
                        indelay.putExtra("id", lists.get(position1).cspId);
                        indelay.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(indelay);
                        break;
                    case 7:
                        //进度汇报

                        Intent inprogress = new Intent();
                        inprogress.putExtra("projectId", lists.get(position1).projectId);
                        inprogress.putExtra("cspId", lists.get(position1).cspId);
                        inprogress.putExtra("type", 1);
                        inprogress.setClass(context, ProgressDetailsActivity.class);
                        context.startActivity(inprogress);
                        break;
                }
                break;

            // The dynamic area and the content block open the same DesignDynamicDetailsActivity;
            // the bean's id, not its cspId, goes into the "cspId" extra.
            case R.id.content_item_project_dynamic:
                int position3 = (int) v.getTag();
                Intent inten = new Intent(context, DesignDynamicDetailsActivity.class);
                inten.putExtra("projectId", lists.get(position3).projectId);
                inten.putExtra("cspId", lists.get(position3).id);
                inten.putExtra("module", lists.get(position3).module);
                inten.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(inten);
                break;
            case R.id.content_rl:
                int position4 = (int) v.getTag();
                Intent inte = new Intent(context, DesignDynamicDetailsActivity.class);
                inte.putExtra("projectId", lists.get(position4).projectId);
                inte.putExtra("cspId", lists.get(position4).id);
                inte.putExtra("module", lists.get(position4).module);
                inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(inte);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.collect_menu_item:
                ProjectDynamicBean entity = lists.get(position);
                // Both branches send the same query built from cspId, module and projectId and
                // differ only in action; request code 732 lets callIn tell this response apart.
                // isCollect is not changed here.
                if (entity.isCollect == 1) {
                    HttpCilentManager.getInstance().
                            volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=cancelcollect&id=" + entity.cspId
                                    + "&module=" + entity.module + "&projectid=" + entity.projectId, 732, callIn);

                } else {
                    HttpCilentManager.getInstance().
                            volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=addcollect&id=" + entity.cspId
                                    + "&module=" + entity.module + "&projectid=" + entity.projectId, 732, callIn);

                }
                break;
            case R.id.comment_menu_item:
                ProjectDynamicBean bean = lists.get(position);
                // Only module 1 can be commented on: it opens ProgressAddFollowUpActivity with
                // typeId 1 and the cspId, and every other module shows a short toast instead.
                switch (bean.module) {
                    case 1:
                        Intent intent = new Intent(context, ProgressAddFollowUpActivity.class);
                        intent.putExtra("typeId", 1);
                        intent.putExtra("id", bean.cspId);
                        context.startActivity(intent);
                        break;
                    default:
                        ToastUtils.showShortToast(context, "该项暂不能评论");
                        break;
                }
                break;
        }
    }
}
