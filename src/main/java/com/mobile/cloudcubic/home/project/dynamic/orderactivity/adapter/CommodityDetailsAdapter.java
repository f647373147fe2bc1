/*
 * Fills a list with the sign-for confirmation records of an order item. Each row shows who created
 * the record and when, its remark, the confirmed count, the signer and sign date, and an optional
 * signature image. getView reuses recycled rows through a ViewHolder and stores the row position
 * in the image's tag. onClick reads that tag to open the image full screen in PhotoViewActivity.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.OrderConfirmRemark;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CommodityDetailsAdapter extends BaseAdapter implements View.OnClickListener{
    private Context context;
    private LayoutInflater mInflater;
    /**
     * The caller's list is held by reference, not copied; a null list is treated as empty by
     * getCount.
     */
    private List<OrderConfirmRemark> lists;

    public CommodityDetailsAdapter(Context context, List<OrderConfirmRemark> lists) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not asked for any position.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderConfirmRemark bean = lists.get(position);
        ViewHolder holder;
        // New rows are inflated once and their views cached in a ViewHolder kept in the tag;
        // recycled rows reuse those cached views instead of looking them up again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_dynamic_orderactivity_commoditydetails_item, null);
            holder = new ViewHolder();
            holder.headIv = (CircleImageView) convertView.findViewById(R.id.head_dynamic);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_dynamic);
            holder.dateTv = (TextView) convertView.findViewById(R.id.date_dynamic);
            holder.remarkTv = (TextView) convertView.findViewById(R.id.remark_tx);
            holder.countTv = (TextView) convertView.findViewById(R.id.confirm_count_tx);
            holder.personliableTv = (TextView) convertView.findViewById(R.id.confirm_personliable_tx);
            holder.confirmDateTv = (TextView) convertView.findViewById(R.id.confirm_date_tx);
            holder.mSignImg = (ImageView) convertView.findViewById(R.id.sign_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImagerLoaderUtil _ImagerLoader = ImagerLoaderUtil.getInstance(context);
        _ImagerLoader.displayMyImage(bean.Avatars, holder.headIv, R.drawable.userhead_portrait); //设置默认图片

        holder.nameTv.setText(bean.createName);
        holder.dateTv.setText(bean.createTime);

        // remark takes priority over remarkAll, and the field is hidden only when both are empty.
        // Visibility is set in every branch because a recycled row may still carry the state of
        // another record.
        if (TextUtils.isEmpty(bean.remark))
        {
            if (TextUtils.isEmpty(bean.remarkAll))
            {
                holder.remarkTv.setVisibility(View.GONE);
            }else {
                holder.remarkTv.setText(bean.remarkAll);
                holder.remarkTv.setVisibility(View.VISIBLE);
            }
        }else{
            holder.remarkTv.setText(bean.remark);
            holder.remarkTv.setVisibility(View.VISIBLE);
        }

        holder.countTv.setText("签收确认数：" + bean.count);
        holder.personliableTv.setText("签收人员：" + bean.signName);
        holder.confirmDateTv.setText("签收时间：" + bean.signDate);
        // The tag is reset on every bind, so a click on a recycled row opens the image of the
        // record it now shows, not the record the row was created for.
        holder.mSignImg.setTag(position);
        holder.mSignImg.setOnClickListener(this);

        // Without an imgUrl the image view is hidden, so it cannot be clicked.
        if (TextUtils.isEmpty(lists.get(position).imgUrl)) {
            holder.mSignImg.setVisibility(View.GONE);
        } else {
            ImagerLoaderUtil.getInstance(context).displayMyImage(lists.get(position).imgUrl, holder.mSignImg,R.drawable.transparent);
            holder.mSignImg.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.sign_img://签收图片
                // The viewer gets a one-item list holding only this record's image, opened at
                // position 0 under the title shown.
                ArrayList<PicsItems> listList=new ArrayList<>();
                PicsItems picsItems=new PicsItems();
                picsItems.setImg_url(lists.get((int)v.getTag()).imgUrl);
                listList.add(picsItems);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                bundle.putString("title","查看签名");
                intent.putExtra("data", bundle);
                intent.putExtra("img_data", listList);
                intent.setClass(context, PhotoViewActivity.class);
                context.startActivity(intent);
                break;
        }

    }

    /**
     * Caches the row's views so getView can rebind a recycled row without calling findViewById
     * again.
     */
    class ViewHolder {
        public CircleImageView headIv;
        public TextView nameTv, dateTv, remarkTv, countTv, personliableTv, confirmDateTv;
        public ImageView mSignImg;
    }
}
