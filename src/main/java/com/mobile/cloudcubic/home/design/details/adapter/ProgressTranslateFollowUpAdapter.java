/*
 * Lists follow-up records, each with avatar, name, time, remark and an optional grid of attached
 * images. Binding lives in the static bindRecord so that ProgressCustomContentAdapter can fill its
 * record rows with the same layout. getView only inflates a row when needed and delegates to it.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 跟进记录列表（头像、姓名、时间、内容、附件图片）
 */
public class ProgressTranslateFollowUpAdapter extends BaseAdapter {
    private Activity mContext;
    private List<FollowUpDeatilsItem> mList;
    private LayoutInflater mInflater;
    private int type;

    public ProgressTranslateFollowUpAdapter(Activity context, List<FollowUpDeatilsItem> list, int type) {
        this.mContext = context;
        this.mList = list;
        this.type = type;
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_followrecord_item, null);
        }
        // All row content comes from bindRecord, so any change to how a record looks must be made
        // there, where it covers both adapters.
        bindRecord(mContext, convertView, mList.get(position));
        return convertView;
    }

    /**
     * 绑定一条跟进记录
     */
    static void bindRecord(Activity context, View row, FollowUpDeatilsItem item) {
        // The avatar value is passed through Utils.getImageFileUrl before it reaches the image
        // loader, together with the userhead_portrait drawable.
        ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.getImageFileUrl(item.avatar),
                (ImageView) row.findViewById(R.id.follow_head_img), R.drawable.userhead_portrait);
        ((TextView) row.findViewById(R.id.follow_name_tx)).setText(item.userName);
        ((TextView) row.findViewById(R.id.follow_time_tx)).setText(item.createTime);
        ((TextView) row.findViewById(R.id.follow_content_tx)).setText(item.remark);
        RecyclerView imgRecycler = (RecyclerView) row.findViewById(R.id.follow_img_recycler);
        // A null or empty image list hides the grid. The else branch must set it VISIBLE again,
        // because a reused row may have been hidden for an earlier record.
        if (item.imageRows == null || item.imageRows.size() == 0) {
            imgRecycler.setVisibility(View.GONE);
        } else {
            imgRecycler.setVisibility(View.VISIBLE);
            // A new three-column layout manager and a DesignImgItemAdapter with the default width
            // are made on every bind. This is why the method needs an Activity and not just a
            // Context.
            imgRecycler.setLayoutManager(new GridLayoutManager(context, 3));
            imgRecycler.setAdapter(new DesignImgItemAdapter(context, item.imageRows));
        }
    }
}
