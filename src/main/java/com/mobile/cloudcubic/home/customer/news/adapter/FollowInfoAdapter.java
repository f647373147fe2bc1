/*
 * List adapter for the recent follow-up entries on a customer's detail page. Each FollowBenas row
 * shows the author's avatar, name, date and content, an optional next-follow date, a three-column
 * picture grid and the replies beneath. Its reply label opens AddNewLogActivity to answer that
 * entry. getView caches the row's views in a ViewHolder on first inflation and rebinds every field
 * on each call, since rows are recycled.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.AddNewLogActivity;
import com.mobile.cloudcubic.home.customer.news.entity.FollowBenas;
import com.mobile.cloudcubic.home.customer.news.entity.ReplyRows;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 客户详情的跟进动态（最近几条跟进及其回复）
 */
public class FollowInfoAdapter extends BaseAdapter {
    private Context mContext;
    private List<FollowBenas> mList;
    private LayoutInflater mInflater;

    public FollowInfoAdapter(Context context, List<FollowBenas> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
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
            convertView = mInflater.inflate(R.layout.home_customer_followinfo_item, null);
            holder = new ViewHolder();
            holder.headImg = (ImageView) convertView.findViewById(R.id.follow_head_img);
            holder.nameTx = (TextView) convertView.findViewById(R.id.follow_name_tx);
            holder.dateTx = (TextView) convertView.findViewById(R.id.follow_date_tx);
            holder.contentTx = (TextView) convertView.findViewById(R.id.follow_content_tx);
            holder.nextTx = (TextView) convertView.findViewById(R.id.follow_next_tx);
            holder.picRecycler = (RecyclerView) convertView.findViewById(R.id.follow_pic_recycler);
            // The grid layout manager is set once per inflated row; only the picture adapter is
            // swapped on each bind.
            holder.picRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
            holder.replyLinear = (LinearLayout) convertView.findViewById(R.id.follow_reply_linear);
            holder.replyTx = (TextView) convertView.findViewById(R.id.follow_reply_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FollowBenas entity = mList.get(position);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.headUrl, holder.headImg, R.drawable.userhead_portrait);
        holder.nameTx.setText(entity.name);
        holder.dateTx.setText(entity.date);
        holder.contentTx.setText(entity.content);
        // An empty or null nextFollow hides the line; otherwise it is shown after the 下次跟进 prefix,
        // and visibility is reset both ways for recycled rows.
        if (TextUtils.isEmpty(entity.nextFollow)) {
            holder.nextTx.setVisibility(View.GONE);
        } else {
            holder.nextTx.setVisibility(View.VISIBLE);
            holder.nextTx.setText("下次跟进：" + entity.nextFollow);
        }
        // A new PictureAdapter is created on every bind with this entry's commentPics.
        holder.picRecycler.setAdapter(new PictureAdapter(mContext, entity.commentPics));
        // Old reply views are removed first, because a recycled row still holds the previous
        // entry's replies.
        holder.replyLinear.removeAllViews();
        // commentContents has to be non-null, as it is iterated directly.
        for (ReplyRows reply : entity.commentContents) {
            TextView replyItem = new TextView(mContext);
            replyItem.setTextColor(0xFF333333);
            replyItem.setTextSize(13);
            // These padding values are in pixels, not dp.
            replyItem.setPadding(0, 4, 0, 4);
            // With no replyUserName the line reads userName：remark; otherwise it reads userName 回复
            // replyUserName：remark, so A answering B gives A 回复 B：text.
            String who = TextUtils.isEmpty(reply.replyUserName) ? reply.userName : reply.userName + " 回复 " + reply.replyUserName;
            replyItem.setText(who + "：" + reply.remark);
            holder.replyLinear.addView(replyItem);
        }
        // A positive replyCount is shown in brackets, so 3 gives 回复(3); zero or less shows just
        // 回复.
        holder.replyTx.setText(entity.replyCount > 0 ? "回复(" + entity.replyCount + ")" : "回复");
        // The listener is replaced on every bind and captures the final entity, so a recycled row
        // opens the reply screen for the entry it currently shows.
        holder.replyTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddNewLogActivity.class);
                // Extras travel in a Bundle under the key data: the entry's projectId as id, num
                // 2, and the entry's own id as replyId.
                Bundle data = new Bundle();
                data.putInt("id", entity.projectId);
                data.putInt("num", 2);
                data.putInt("replyId", entity.id);
                intent.putExtra("data", data);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView headImg;
        TextView nameTx, dateTx, contentTx, nextTx, replyTx;
        RecyclerView picRecycler;
        LinearLayout replyLinear;
    }
}
