/*
 * Fills a ListView with work order replies, each row showing avatar, name, time, text and an
 * optional horizontal strip of pictures. Rows use the daily report reply layout, and a ViewHolder
 * kept as the view's tag lets recycled rows skip the lookups and the one-time setup.
 */
package com.mobile.cloudcubic.mine.workorder.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.mine.workorder.bean.OrderReplyInfo;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 工单回复列表：头像、姓名、时间、内容与图片
 */
public class ReplyAdapter extends BaseAdapter {

    private Context context;
    private List<OrderReplyInfo> list;
    private LayoutInflater inflater;

    public ReplyAdapter(Context context, List<OrderReplyInfo> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_workreport_daily_reply_item, null);
            holder = new ViewHolder();
            holder.headIv = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            holder.picRecyv = (RecyclerView) convertView.findViewById(R.id.recyv_reply_pic);
            // The layout manager is set once per created row; later binds only swap the adapter.
            holder.picRecyv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // lv_reply in the shared layout is hidden once at creation and never shown again by
            // this adapter.
            convertView.findViewById(R.id.lv_reply).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderReplyInfo info = list.get(position);
        // The head path goes through Utils.getImageFileUrl before loading, with userhead_portrait
        // as the placeholder.
        ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.getImageFileUrl(info.headUrl), holder.headIv, R.drawable.userhead_portrait);
        holder.nameTv.setText(info.name);
        holder.timeTv.setText(info.time);
        holder.contentTv.setText(info.content);
        // Visibility is set on both branches so a recycled row from a reply with pictures does not
        // show them for one without; a new PictureAdapter is built on each bind.
        if (info.pisList != null && info.pisList.size() > 0) {
            holder.picRecyv.setVisibility(View.VISIBLE);
            holder.picRecyv.setAdapter(new PictureAdapter(context, info.pisList));
        } else {
            holder.picRecyv.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches one row's views; created with the row and stored as its tag.
     */
    private class ViewHolder {
        ImageView headIv;
        TextView nameTv, timeTv, contentTv;
        RecyclerView picRecyv;
    }
}
