/*
 * Adapter for company search results that draws one row per mDecoCom, using the layout id given to
 * the constructor. Each row shows the logo loaded by ImagerLoaderUtil with a default image, and
 * the name with every match of keyWord colored red by mark. It also shows a row of star images
 * built from getIsavg, the comment count, the distance and the getTc text. keyWord is fixed at
 * construction, and a null or empty keyWord leaves names plain.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.push.decoration.entity.mDecoCom;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 装修公司搜索结果：公司名（标出关键词）、星级、评价数、距离
 */
public class DecoComAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<mDecoCom> mList;
    private int resourceId;
    private String keyWord;

    public DecoComAdapter(Context context, List<mDecoCom> list, int resourceId, String keyWord) {
        this.mContext = context;
        this.mList = list;
        this.resourceId = resourceId;
        this.keyWord = keyWord;
        this.inflater = LayoutInflater.from(context);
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
            // The layout passed in must contain all six view ids looked up below.
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.company_logo_img);
            holder.name = (TextView) convertView.findViewById(R.id.companyname_tx);
            holder.rating = (LinearLayout) convertView.findViewById(R.id.rating_linear);
            holder.evaluate = (TextView) convertView.findViewById(R.id.evaluate_tx);
            holder.distance = (TextView) convertView.findViewById(R.id.distance_tx);
            holder.commission = (TextView) convertView.findViewById(R.id.commission_interval_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mDecoCom entity = mList.get(position);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(entity.getLogo()), holder.logo, R.mipmap.icon_default_company_logo_nor);
        // mark has no null check of its own, so the empty-string fallback here keeps null from
        // reaching it.
        holder.name.setText(mark(entity.getCompanyName() == null ? "" : entity.getCompanyName()));
        // Cleared first, because a recycled row still holds the previous company's stars.
        holder.rating.removeAllViews();
        if (entity.getIsavg() != null) {
            // 14 dp converted to pixels for each star's width and height.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, mContext.getResources().getDisplayMetrics());
            for (int star : entity.getIsavg()) {
                ImageView img = new ImageView(mContext);
                // Each value from getIsavg is used directly as a drawable resource id, one image
                // per value. Example: a list of five ids draws five stars.
                img.setImageResource(star);
                holder.rating.addView(img, new LinearLayout.LayoutParams(size, size));
            }
        }
        holder.evaluate.setText(entity.getCommentCount() + "人评价");
        holder.distance.setText(entity.getDistance() == null ? "" : entity.getDistance());
        holder.commission.setText(entity.getTc() == null ? "" : entity.getTc());
        return convertView;
    }

    private CharSequence mark(String text) {
        if (TextUtils.isEmpty(keyWord)) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        // Finds every non-overlapping match from left to right, resuming after the end of each
        // match. Example: keyWord ab in abxab colors ranges 0–2 and 3–5, while keyWord aa in aaa
        // colors only 0–2.
        int index = text.indexOf(keyWord);
        while (index >= 0) {
            // EXCLUSIVE_EXCLUSIVE keeps text later inserted at a match's edges uncolored.
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#E53935")), index, index + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(keyWord, index + keyWord.length());
        }
        return span;
    }

    class ViewHolder {
        ImageView logo;
        TextView name;
        LinearLayout rating;
        TextView evaluate;
        TextView distance;
        TextView commission;
    }
}
