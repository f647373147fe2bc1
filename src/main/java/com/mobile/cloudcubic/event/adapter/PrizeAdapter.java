/*
 * List adapter for winning records. Each row shows a winner's avatar, name, prize remark and time
 * from a PrizeModel. The row layout is passed in, and recycled rows are filled again on every
 * getView.
 */
package com.mobile.cloudcubic.event.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.event.entity.PrizeModel;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

/**
 * 中奖记录：头像、姓名、奖品、时间
 */
public class PrizeAdapter extends BaseAdapter {

    private Context mContext;
    private List<PrizeModel> mList;
    /**
     * The layout must contain the four winning_* view ids that getView looks up.
     */
    private int resourceId;

    public PrizeAdapter(Context context, List<PrizeModel> list, int resourceId) {
        this.mContext = context;
        this.mList = list;
        this.resourceId = resourceId;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, which avoids a size() call on null.
        return mList == null ? 0 : mList.size();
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
            // Inflating with the parent but attachToRoot false keeps the row's layout params
            // without adding it twice.
            convertView = LayoutInflater.from(mContext).inflate(resourceId, parent, false);
        }
        // Recycled rows get every field set again, so no stale values carry over from an earlier
        // row.
        PrizeModel e = mList.get(position);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(e.getAvatars(), (CircleImageView) convertView.findViewById(R.id.winning_head_img), R.drawable.userhead_portrait);
        ((TextView) convertView.findViewById(R.id.winning_name_tx)).setText(e.getuserName());
        ((TextView) convertView.findViewById(R.id.winning_content_tx)).setText(e.getremarks());
        ((TextView) convertView.findViewById(R.id.winning_right_tx)).setText(e.gettime());
        return convertView;
    }
}
