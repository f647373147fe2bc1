/*
 * Shows follow-up records grouped by period. Each FollowUpBean becomes one group view headed by
 * its year and month. Every FollowRemarkBean in its remarks list is inflated as a record row under
 * it, with avatar, name, time, state, memo and an optional strip of images. Record rows and image
 * views are built anew on each getView call, with no view holder, so a recycled group view is
 * emptied first and then refilled.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowRemarkBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowUpBean;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 跟进/验收详情：按年月分组，组内每条记录显示记录人、时间、状态、内容和图片
 */
public class FollowUpDetailsParentAdapter extends BaseAdapter {
    private Context context;
    private List<FollowUpBean> datas;
    private int type;//0 跟进；1 验收
    private LayoutInflater mInflater;

    public FollowUpDetailsParentAdapter(Context context, List<FollowUpBean> datas, int type) {
        this.context = context;
        this.datas = datas;
        this.type = type;
        this.mInflater = LayoutInflater.from(context);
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
            // A group view is inflated only when there is none to recycle; a recycled one keeps
            // its old rows until they are cleared below.
            convertView = mInflater.inflate(R.layout.home_project_rectification_followup_group_item, null);
        }
        FollowUpBean bean = datas.get(position);
        ((TextView) convertView.findViewById(R.id.group_type_tx)).setText(bean.year + "年" + bean.month + "月");
        LinearLayout recordLinear = (LinearLayout) convertView.findViewById(R.id.group_record_linear);
        // A recycled group view still holds the previous group's record rows, so they must be
        // removed before this group's rows are added, or rows from both groups would show.
        recordLinear.removeAllViews();
        // A group whose remarks list is null shows only its header.
        if (bean.remarks != null) {
            for (FollowRemarkBean mark : bean.remarks) {
                View row = mInflater.inflate(R.layout.home_project_rectification_followup_record_item, recordLinear, false);
                // Avatars go through Utils.getImageFileUrl, with a default portrait as
                // placeholder. The shown time falls back to createTime when time is null, and a
                // null state shows as empty text.
                ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.getImageFileUrl(mark.avatars),
                        (ImageView) row.findViewById(R.id.record_head_img), R.drawable.userhead_portrait);
                ((TextView) row.findViewById(R.id.record_name_tx)).setText(mark.userName);
                ((TextView) row.findViewById(R.id.record_time_tx)).setText(mark.time == null ? mark.createTime : mark.time);
                ((TextView) row.findViewById(R.id.record_state_tx)).setText(mark.state == null ? "" : mark.state);
                ((TextView) row.findViewById(R.id.record_remark_tx)).setText(mark.memo);
                LinearLayout imgLinear = (LinearLayout) row.findViewById(R.id.record_img_linear);
                // Removes any children the record layout itself puts in the image container before
                // thumbnails are added.
                imgLinear.removeAllViews();
                if (mark.imageRows != null && mark.imageRows.size() > 0) {
                    // Thumbnail side is 60 dp converted by display density, e.g. 60 × 2.0 = 120 px
                    // on a density-2 screen, with a right margin of a tenth of that, 12 px.
                    int size = (int) (60 * context.getResources().getDisplayMetrics().density);
                    for (PicsItems item : mark.imageRows) {
                        ImageView img = new ImageView(context);
                        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                        params.rightMargin = size / 10;
                        imgLinear.addView(img, params);
                        // PicsItems URLs are loaded as given, without Utils.getImageFileUrl and
                        // with no placeholder.
                        ImagerLoaderUtil.getInstance(context).displayMyImage(item.getImg_url(), img);
                    }
                } else {
                    // Records with a null or empty imageRows list hide the container entirely so
                    // it takes no space.
                    imgLinear.setVisibility(View.GONE);
                }
                // Every record row in this list has its reply area hidden.
                row.findViewById(R.id.record_reply_linear).setVisibility(View.GONE);
                recordLinear.addView(row);
            }
        }
        return convertView;
    }
}
