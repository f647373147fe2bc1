/*
 * List adapter for the news feed that builds its rows in code instead of from layouts. Items whose
 * getItemType() is 0 become a fixed "最新资讯" header. Every other item is drawn from its
 * InformationModel as a horizontal row with a thumbnail and three text lines. The two kinds are
 * reported as separate view types, so a recycled view only comes back to a row of the same kind,
 * which is what lets getView trust the tag of convertView.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.DiaryItem;
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:资讯列表（第0项为头部，其余为资讯：图片、标题、摘要、作者、时间、浏览数）
 */
public class NewsMationAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts as an empty list so getCount works before setDataSource is called. setDataSource
     * keeps the caller's list itself and does not notify, so the caller refreshes the list
     * afterwards. It must not be given null.
     */
    private List<DiaryItem> mItems = new ArrayList<>();

    public NewsMationAdapter(Context context) {
        this.mContext = context;
    }

    public void setDataSource(List<DiaryItem> items) {
        this.mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any nonzero type, not only 1, maps to the article view, so the value returned is always
        // 0 or 1, matching the count of 2.
        return mItems.get(position).getItemType() == 0 ? 0 : 1;
    }

    private int dp(int value) {
        // Converts dp to pixels by the screen density and truncates the result; for example, 12dp
        // at density 2.75 is 33px.
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiaryItem item = mItems.get(position);
        if (item.getItemType() == 0) {
            // The header has no holder. A convertView handed back for this type is already the
            // header TextView, so it is returned untouched.
            if (convertView == null) {
                TextView head = new TextView(mContext);
                head.setText("最新资讯");
                head.setTextSize(15);
                head.setTextColor(Color.parseColor("#222222"));
                head.setBackgroundColor(Color.WHITE);
                head.setPadding(dp(12), dp(12), dp(12), dp(12));
                convertView = head;
            }
            return convertView;
        }
        ViewHolder holder;
        if (convertView == null) {
            // The row is a fixed 96x72dp image on the left and a vertical text column with width 0
            // and weight 1, so the column takes all the remaining width.
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setBackgroundColor(Color.WHITE);
            row.setPadding(dp(12), dp(10), dp(12), dp(10));
            holder = new ViewHolder();
            holder.img = new ImageView(mContext);
            holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(holder.img, new LinearLayout.LayoutParams(dp(96), dp(72)));
            LinearLayout texts = new LinearLayout(mContext);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(dp(10), 0, 0, 0);
            holder.title = newText(15, "#222222", 1);
            holder.content = newText(13, "#666666", 2);
            holder.info = newText(12, "#999999", 1);
            texts.addView(holder.title);
            texts.addView(holder.content);
            texts.addView(holder.info);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InformationModel model = item.getInformationModel();
        holder.title.setText(model.title);
        holder.content.setText(model.content);
        // The type label is bracketed and added only when present. For example, typeStr "A",
        // username null, timeStr "t" and count 5 give "[A]   t  浏览 5".
        String typeStr = TextUtils.isEmpty(model.typeStr) ? "" : "[" + model.typeStr + "] ";
        holder.info.setText(typeStr + nz(model.username) + "  " + nz(model.timeStr) + "  浏览 " + model.count);
        // An empty path hides the thumbnail with GONE, so the text column fills the row. The other
        // branch sets VISIBLE again because a recycled row keeps its earlier visibility.
        if (TextUtils.isEmpty(model.ImagePath)) {
            holder.img.setVisibility(View.GONE);
        } else {
            holder.img.setVisibility(View.VISIBLE);
            // The stored path is turned into a full URL by Utils.getImageFileUrl before loading.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(model.ImagePath), holder.img, R.drawable.transparent);
        }
        return convertView;
    }

    /**
     * Without this guard, string concatenation would show the word "null" in the info line.
     */
    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /**
     * Builds a left-aligned text view capped at the given number of lines that ends with an
     * ellipsis when the text runs longer. The size is in sp, the default unit of setTextSize.
     */
    private TextView newText(int size, String color, int lines) {
        TextView tv = new TextView(mContext);
        tv.setTextSize(size);
        tv.setTextColor(Color.parseColor(color));
        tv.setMaxLines(lines);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.LEFT);
        return tv;
    }

    static class ViewHolder {
        ImageView img;
        TextView title;
        TextView content;
        TextView info;
    }
}
