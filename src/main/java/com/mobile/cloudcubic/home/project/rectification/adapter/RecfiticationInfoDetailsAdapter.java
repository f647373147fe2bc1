/*
 * Renders follow-up or receipt records: avatar, user name, time, state text, remark, an image
 * strip and a list of replies, each reply with its own optional image strip. The binding lives in
 * the static bindRecord so FollowUpAdapter can reuse it for rows inside its group views; getView
 * here only inflates or reuses a row and delegates. addImages clears and rebuilds an image strip,
 * hiding it when there is nothing to show.
 */
package com.mobile.cloudcubic.home.project.rectification.adapter;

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
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsReplyItem;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 整改跟进/回执记录：每行显示记录人、时间、状态、内容、图片和回复
 */
public class RecfiticationInfoDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<FollowUpDeatilsItem> datas;
    private int type;

    public RecfiticationInfoDetailsAdapter(Context context, List<FollowUpDeatilsItem> datas, int type) {
        this.context = context;
        this.datas = datas;
        this.type = type;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reused rows are rebound in full; bindRecord clears the image and reply containers
            // itself, so no old content remains.
            convertView = LayoutInflater.from(context).inflate(R.layout.home_project_rectification_followup_record_item, null);
        }
        bindRecord(context, convertView, datas.get(position));
        return convertView;
    }

    /**
     * 把一条记录绑定到 home_project_rectification_followup_record_item 的行上
     */
    static void bindRecord(Context context, View row, FollowUpDeatilsItem item) {
        // The avatar path goes through Utils.getImageFileUrl, with userhead_portrait as the
        // placeholder.
        ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.getImageFileUrl(item.avatar),
                (ImageView) row.findViewById(R.id.record_head_img), R.drawable.userhead_portrait);
        ((TextView) row.findViewById(R.id.record_name_tx)).setText(item.userName);
        ((TextView) row.findViewById(R.id.record_time_tx)).setText(item.createTime);
        TextView stateTx = (TextView) row.findViewById(R.id.record_state_tx);
        stateTx.setText(item.stateStr == null ? "" : item.stateStr);
        ((TextView) row.findViewById(R.id.record_remark_tx)).setText(item.remark);
        LinearLayout imgLinear = (LinearLayout) row.findViewById(R.id.record_img_linear);
        addImages(context, imgLinear, item.imageRows);
        LinearLayout replyLinear = (LinearLayout) row.findViewById(R.id.record_reply_linear);
        // Cleared before rebuilding because the row may be a recycled one holding another record's
        // replies.
        replyLinear.removeAllViews();
        if (item.replyRows != null) {
            // replyRows is a raw list; entries that are not FollowUpDeatilsReplyItem, such as the
            // FollowUpDeatilsItem entries receipt records may carry, are skipped.
            for (Object replyRow : item.replyRows) {
                if (!(replyRow instanceof FollowUpDeatilsReplyItem)) {
                    continue;
                }
                FollowUpDeatilsReplyItem reply = (FollowUpDeatilsReplyItem) replyRow;
                TextView tx = new TextView(context);
                tx.setTextColor(0xFF666666);
                tx.setTextSize(13);
                // With a reply target the line reads user, " 回复 ", target, "：", remark, e.g. "A 回复
                // B：ok"; with an empty replyUserName it is just "A：ok".
                tx.setText(reply.userName + (TextUtils.isEmpty(reply.replyUserName) ? "" : " 回复 " + reply.replyUserName) + "：" + reply.remark);
                replyLinear.addView(tx);
                if (reply.imageRows != null && reply.imageRows.size() > 0) {
                    // The strip is added to replyLinear first and filled afterwards; replies
                    // without images get no strip at all.
                    LinearLayout replyImgs = new LinearLayout(context);
                    replyLinear.addView(replyImgs);
                    addImages(context, replyImgs, reply.imageRows);
                }
            }
        }
    }

    /**
     * Shared by record and reply images. It clears the container first, so it can be called again
     * on the same view; null or empty input leaves the container hidden.
     */
    static void addImages(Context context, LinearLayout linear, List<FileProjectDynamic> images) {
        linear.removeAllViews();
        if (images == null || images.size() == 0) {
            linear.setVisibility(View.GONE);
            return;
        }
        linear.setVisibility(View.VISIBLE);
        // 60dp in pixels with a tenth of that as right margin: at density 3.0 each thumbnail is
        // 180px with an 18px gap.
        int size = (int) (60 * context.getResources().getDisplayMetrics().density);
        for (FileProjectDynamic image : images) {
            ImageView img = new ImageView(context);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 10;
            linear.addView(img, params);
            ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.getImageFileUrl(image.url), img);
        }
    }
}
