/*
 * Shows tracking logs grouped by month. Each NewLog row uses the layout id given by the caller,
 * and its memo container is cleared and refilled with one inflated entry per DocuLog on every
 * bind. Each entry shows avatar, name, time, memo, an optional next follow-up date, optional reply
 * text and two image strips built in code. The reply button is always hidden.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.DocuLog;
import com.mobile.cloudcubic.home.customer.entity.NewLog;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 订单跟踪日志：每月一组(用调用方给的行布局)，组内为每条跟踪记录(跟踪人、时间、内容、下次跟踪日期和图片)
 */
public class OrderTrackingLogAdapter extends BaseAdapter {
    private Context mContext;
    private List<NewLog> mList;
    private LayoutInflater mInflater;
    /**
     * This layout must contain newlog_month_tx and newlog_memo_linear, which getView looks up on
     * every bind.
     */
    private int mLayoutId;
    private int orderId;

    public OrderTrackingLogAdapter(Context context, List<NewLog> list, int layoutId, int orderId) {
        this.mContext = context;
        this.mList = list;
        this.mLayoutId = layoutId;
        this.orderId = orderId;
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
            convertView = mInflater.inflate(mLayoutId, null);
        }
        NewLog entity = mList.get(position);
        TextView monthTx = (TextView) convertView.findViewById(R.id.newlog_month_tx);
        // A null year is left out; otherwise year "X" and month "Y" give "X年Y".
        monthTx.setText((entity.year == null ? "" : entity.year + "年") + entity.month);
        LinearLayout memoLinear = (LinearLayout) convertView.findViewById(R.id.newlog_memo_linear);
        // Clearing first is needed because a recycled row still holds the previous group's
        // entries.
        memoLinear.removeAllViews();
        for (DocuLog log : entity.memos) {
            // Inflated with the container as parent but not attached, so its layout params apply;
            // addView below attaches it.
            View row = mInflater.inflate(R.layout.home_customer_documentarylog_memo_item, memoLinear, false);
            ImageView headImg = (ImageView) row.findViewById(R.id.log_head_img);
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(log.avatars, headImg, R.drawable.userhead_portrait);
            ((TextView) row.findViewById(R.id.log_name_tx)).setText(log.userName);
            ((TextView) row.findViewById(R.id.log_time_tx)).setText(TextUtils.isEmpty(log.createTime) ? log.time : log.createTime);
            ((TextView) row.findViewById(R.id.log_memo_tx)).setText(log.memo);
            // Hidden when nextTrackingDate is null or empty, and shown again otherwise, because
            // recycled views keep their visibility.
            TextView nextTx = (TextView) row.findViewById(R.id.log_next_tx);
            if (TextUtils.isEmpty(log.nextTrackingDate)) {
                nextTx.setVisibility(View.GONE);
            } else {
                nextTx.setVisibility(View.VISIBLE);
                nextTx.setText("下次跟踪：" + log.nextTrackingDate);
            }
            // The memo images and the reply images each get their own strip, and each strip is
            // rebuilt on every bind.
            addImages((LinearLayout) row.findViewById(R.id.log_img_linear), log.imageRows);
            TextView replyTx = (TextView) row.findViewById(R.id.log_reply_tx);
            if (TextUtils.isEmpty(log.replyMemo)) {
                replyTx.setVisibility(View.GONE);
            } else {
                replyTx.setVisibility(View.VISIBLE);
                replyTx.setText("回复：" + log.replyMemo);
            }
            // A null or empty reply image array hides the reply strip, the same as for the memo
            // images.
            addImages((LinearLayout) row.findViewById(R.id.log_reply_img_linear), log.replyImageRows);
            // 订单跟踪没有回复
            row.findViewById(R.id.log_reply_btn).setVisibility(View.GONE);
            memoLinear.addView(row);
        }
        return convertView;
    }

    /**
     * Rebuilds one strip: it hides the strip for a null or empty array; otherwise it adds one
     * square, center-cropped ImageView per URL and starts loading each one.
     */
    private void addImages(LinearLayout linear, String[] images) {
        linear.removeAllViews();
        if (images == null || images.length == 0) {
            linear.setVisibility(View.GONE);
            return;
        }
        linear.setVisibility(View.VISIBLE);
        // 60 dp converted to pixels and truncated by the int cast: density 2 gives 120 px squares
        // with a 12 px right margin, and density 1.5 gives 90 px squares.
        int size = (int) (60 * mContext.getResources().getDisplayMetrics().density);
        for (String url : images) {
            ImageView img = new ImageView(mContext);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 10;
            linear.addView(img, params);
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(url, img);
        }
    }
}
