/*
 * Renders each comment of a work plan as one list row with avatar, name, time and text. Its
 * replies are flattened into strings in a nested ListView sized to fit them. Tapping a row opens
 * AddCommentActivity with the plan id from the constructor and that comment's id as replyId. Views
 * are reused through convertView, but all lookups and bindings are redone on every getView call.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddCommentActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsReplyItem;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作计划详情的评论及其回复；点击评论回复该评论
 */
public class DailyCommentAdapter extends BaseAdapter {

    private Context context;
    private List<FollowUpDeatilsItem> list;
    private int dailyId;
    private LayoutInflater inflater;

    public DailyCommentAdapter(Context context, List<FollowUpDeatilsItem> list, int dailyId) {
        this.context = context;
        this.list = list;
        this.dailyId = dailyId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The nested picture list is hidden only when a row is first inflated; recycled rows
            // keep it hidden because nothing here shows it again.
            convertView = inflater.inflate(R.layout.home_workreport_daily_reply_item, null);
            convertView.findViewById(R.id.recyv_reply_pic).setVisibility(View.GONE);
        }
        final FollowUpDeatilsItem item = list.get(position);
        ImageView headIv = (ImageView) convertView.findViewById(R.id.iv_head);
        TextView nameTv = (TextView) convertView.findViewById(R.id.tv_name);
        TextView timeTv = (TextView) convertView.findViewById(R.id.tv_time);
        TextView contentTv = (TextView) convertView.findViewById(R.id.tv_content);
        ListView replyLv = (ListView) convertView.findViewById(R.id.lv_reply);
        ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.getImageFileUrl(item.avatar), headIv, R.drawable.userhead_portrait);
        nameTv.setText(item.userName);
        timeTv.setText(item.createTime);
        contentTv.setText(item.remark);
        List<String> replies = new ArrayList<>();
        if (item.replyRows != null) {
            for (Object row : item.replyRows) {
                // Every replyRows element must be a FollowUpDeatilsReplyItem, or this cast throws.
                FollowUpDeatilsReplyItem reply = (FollowUpDeatilsReplyItem) row;
                // A null or empty replyUserName drops the target part, so a row reads "A：text"
                // instead of "A 回复 B：text".
                String to = reply.replyUserName == null || reply.replyUserName.length() == 0 ? "" : " 回复 " + reply.replyUserName;
                replies.add(reply.userName + to + "：" + reply.remark);
            }
        }
        replyLv.setVisibility(replies.size() > 0 ? View.VISIBLE : View.GONE);
        replyLv.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, replies));
        ViewGroup.LayoutParams params = replyLv.getLayoutParams();
        // The nested list's height is fixed at 48dp per reply so all replies show without
        // scrolling inside the row. For example, 3 replies at density 2 give 288px, and 0 replies
        // give a height of 0. Rows taller than 48dp would be cut off.
        params.height = (int) (replies.size() * 48 * context.getResources().getDisplayMetrics().density);
        replyLv.setLayoutParams(params);
        // The listener is set again on every bind so a recycled row opens the comment it currently
        // shows, not the one it was first made for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddCommentActivity.class);
                intent.putExtra("id", dailyId);
                intent.putExtra("replyId", item.id);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
