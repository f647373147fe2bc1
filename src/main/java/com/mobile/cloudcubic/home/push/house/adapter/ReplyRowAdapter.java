/*
 * Shows the comments on one listing and opens PostReplyActivity when a comment's reply button is
 * tapped. Each comment's direct child replies are flattened into plain text lines. getView fills a
 * ViewHolder from a ReplyRows entry and rebuilds the child-reply container on every bind. The
 * reply button carries the comment's id as its tag, and onClick combines that id with the listing
 * id given to the constructor to build the reply request.
 */
package com.mobile.cloudcubic.home.push.house.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workplan.old.PostReplyActivity;
import com.mobile.cloudcubic.home.push.house.entity.ReplyRows;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 房源评论列表：评论人、时间、内容及其下的回复；点“回复”对该评论回复
 */
public class ReplyRowAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    private List<ReplyRows> mList;
    private int resourceId;
    private int id;//房源id

    /**
     * id is the listing the comments belong to and is sent with every reply; the list is kept by
     * reference.
     */
    public ReplyRowAdapter(Context context, List<ReplyRows> list, int resourceId, int id) {
        this.mContext = context;
        this.mList = list;
        this.resourceId = resourceId;
        this.id = id;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.reply_avatar_img);
            holder.nickName = (TextView) convertView.findViewById(R.id.reply_nickname_tx);
            holder.time = (TextView) convertView.findViewById(R.id.reply_time_tx);
            holder.content = (TextView) convertView.findViewById(R.id.reply_content_tx);
            holder.reply = (TextView) convertView.findViewById(R.id.reply_btn_tx);
            holder.children = (LinearLayout) convertView.findViewById(R.id.reply_child_linear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReplyRows entity = mList.get(position);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(entity.avatar), holder.avatar, R.drawable.userhead_portrait);
        holder.nickName.setText(entity.nickName);
        holder.time.setText(entity.createTime);
        holder.content.setText(entity.replyContent);
        // A plain, unkeyed tag is used because the button's tag holds nothing else; onClick casts
        // it back to Integer.
        holder.reply.setTag(entity.id);
        holder.reply.setOnClickListener(this);
        // Rows are recycled, so the old child lines must be removed before the new ones are added.
        holder.children.removeAllViews();
        if (entity.childRows == null || entity.childRows.size() == 0) {
            holder.children.setVisibility(View.GONE);
        } else {
            holder.children.setVisibility(View.VISIBLE);
            // Only one level is drawn: a child's own childRows are not shown.
            for (ReplyRows child : entity.childRows) {
                TextView text = new TextView(mContext);
                // Each child becomes a single line in the form "nick：text", with a full-width
                // colon.
                text.setText(child.nickName + "：" + child.replyContent);
                text.setTextColor(0xFF666666);
                // setTextSize(float) takes sp, while the padding below is in raw pixels.
                text.setTextSize(13);
                text.setPadding(0, 2, 0, 2);
                holder.children.addView(text);
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Every tap starts the reply screen with a Bundle under the key "data". The Bundle holds
        // the listing id, num fixed at 4, and replyId taken from the tapped button's tag.
        Intent intent = new Intent(mContext, PostReplyActivity.class);
        Bundle data = new Bundle();
        data.putInt("id", id);
        data.putInt("num", 4);
        data.putInt("replyId", (Integer) v.getTag());
        intent.putExtra("data", data);
        mContext.startActivity(intent);
    }

    class ViewHolder {
        ImageView avatar;
        TextView nickName;
        TextView time;
        TextView content;
        TextView reply;
        LinearLayout children;
    }
}
