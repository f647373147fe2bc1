/*
 * Binds a list of Coherent companies to rows showing logo, name, a row of star images, score
 * figures and a phone number. pageid decides whether that number is the general phone or the
 * complaint phone.
 */
package com.mobile.cloudcubic.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.entity.Coherent;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * 合作单位：公司标志、名称、星级、好评与评价数、电话
 */
public class CoherentAdapter extends BaseAdapter {

    private Context mContext;
    private List<Coherent> mList;
    private int resourceId;
    /**
     * Only the value 2 is checked; any other value shows the general phone.
     */
    private int pageid;//1 合作单位 2 投诉

    public CoherentAdapter(Context context, List<Coherent> list, int resourceId, int pageid) {
        this.mContext = context;
        this.mList = list;
        this.resourceId = resourceId;
        this.pageid = pageid;
    }

    @Override
    public int getCount() {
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
        // Recycled rows are reused, so getView sets every field again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(resourceId, parent, false);
        }
        Coherent e = mList.get(position);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(e.CompanyImgUrl, (ImageView) convertView.findViewById(R.id.company_img), R.drawable.defaultproject);
        ((TextView) convertView.findViewById(R.id.company_name_tx)).setText(e.companyName);
        LinearLayout star = (LinearLayout) convertView.findViewById(R.id.star_linear);
        // Old stars are removed first, because a recycled row still holds the previous company's
        // stars.
        star.removeAllViews();
        if (e.startImgPath != null) {
            for (String path : e.startImgPath) {
                ImageView img = new ImageView(mContext);
                // Each star is a 14 dp square converted to pixels, with one image per path in
                // startImgPath.
                star.addView(img, new LinearLayout.LayoutParams(Utils.dip2px(mContext, 14), Utils.dip2px(mContext, 14)));
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(path, img, R.drawable.defaultproject);
            }
        }
        ((TextView) convertView.findViewById(R.id.company_score_tx)).setText("评分 " + e.avgscore + "  好评 " + e.goodgrade + "  评价 " + e.commentrecore);
        ((TextView) convertView.findViewById(R.id.company_tel_tx)).setText(pageid == 2 ? "投诉电话：" + e.complaintmobile : "电话：" + e.tel);
        return convertView;
    }
}
