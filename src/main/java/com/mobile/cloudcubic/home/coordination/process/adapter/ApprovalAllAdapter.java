/*
 * Fills each row of an approval list from an Approval entry: name, summary text, time and the
 * sender's avatar. New rows are inflated from the layout id given to the constructor. Their four
 * child views are looked up once and kept in a ViewHolder stored as the view's tag, so recycled
 * rows skip the lookups. The summary colour is picked from the entry's isColor code.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.entity.Approval;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * 审批列表（全部/待办/已办/发起/抄送）
 */
public class ApprovalAllAdapter extends BaseAdapter {

    private Context mContext;
    private List<Approval> mList;
    private LayoutInflater inflater;
    /**
     * Layout inflated for every new row. It must contain the four ids read in getView, or the
     * holder ends up with null views.
     */
    private int resourceId;

    public ApprovalAllAdapter(Context context, List<Approval> list, int resourceId) {
        this.mContext = context;
        this.mList = list;
        this.resourceId = resourceId;
        inflater = LayoutInflater.from(context);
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.headImg = (ImageView) view.findViewById(R.id.approval_head_img);
            holder.nameTx = (TextView) view.findViewById(R.id.approval_name_tx);
            holder.contentTx = (TextView) view.findViewById(R.id.approval_content_tx);
            holder.timeTx = (TextView) view.findViewById(R.id.approval_time_tx);
            view.setTag(holder);
        } else {
            // A recycled row already carries the holder built when it was first inflated, so no
            // findViewById calls are repeated.
            holder = (ViewHolder) view.getTag();
        }
        Approval entity = mList.get(position);
        holder.nameTx.setText(entity.name);
        holder.contentTx.setText(entity.content);
        holder.timeTx.setText(entity.time);
        // 按审批状态（status）区分摘要的颜色
        if (entity.isColor == 1) {
            holder.contentTx.setTextColor(Color.parseColor("#2E7D32"));
        } else if (entity.isColor == 2) {
            holder.contentTx.setTextColor(Color.parseColor("#C62828"));
        } else {
            holder.contentTx.setTextColor(Color.parseColor("#E65100"));
        }
        // The stored avatar path is turned into a full URL by Utils.getImageFileUrl and shown with
        // the default portrait drawable passed alongside.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(entity.urlHead), holder.headImg, R.drawable.userhead_portrait);
        return view;
    }

    /**
     * One instance per inflated row, reached through the view tag.
     */
    class ViewHolder {
        ImageView headImg;
        TextView nameTx;
        TextView contentTx;
        TextView timeTx;
    }
}
