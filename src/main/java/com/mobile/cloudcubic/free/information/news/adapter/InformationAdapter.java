/*
 * Shows news rows with a title, name, time and an optional picture, and appends a status icon to
 * the title. The title is measured against the space left beside the picture. If it would run past
 * the TextView's maximum lines, it is cut short with an ellipsis and the icon is kept at the end.
 * The icon is attached through MiddleSpan, an ImageSpan that centres the drawable on the text line
 * instead of resting it on the baseline.
 */
package com.mobile.cloudcubic.free.information.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.information.news.bean.InformationInfo;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;

/**
 * information的适配器
 */

public class InformationAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<InformationInfo> list;

    private LayoutInflater inflater;

    public InformationAdapter(Context context, ArrayList<InformationInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Holds the holder of whichever row was bound last; getView reassigns it before use.
     */
    private ViewHolder holder;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.free_information_news_message_fragment_item, viewGroup, false);
            holder = new ViewHolder();
            holder.titleTv = (TextView) view.findViewById(R.id.tv_title);
            holder.nameTv = (TextView) view.findViewById(R.id.tv_name);
            holder.timeTv = (TextView) view.findViewById(R.id.tv_time);
            holder.contentIv = (ImageView) view.findViewById(R.id.iv_content);
            holder.lineView = view.findViewById(R.id.line_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final InformationInfo info = list.get(i);
        holder.titleTv.setText(info.title);
        holder.nameTv.setText(info.name);
        holder.timeTv.setText(info.time);
        // Available title width is the screen width minus 40dp without a picture, or minus 135dp
        // with one. For example, 1080px at density 3 leaves 960px or 675px.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        if (TextUtils.isEmpty(info.imgUrl)) {
            holder.contentIv.setVisibility(View.GONE);
            width = width - Utils.dp2px(context, 40);
        } else {
            holder.contentIv.setVisibility(View.VISIBLE);
            width = width - Utils.dp2px(context, 135);
            ImagerLoaderUtil.getInstance(context).displayMyImage(info.imgUrl, holder.contentIv, R.drawable.default_image);
        }
        // thisReslut is the text that gets measured and shown. A trailing " icon" placeholder is
        // added when a status icon applies, and the span later draws the icon over its last four
        // characters.
        String thisReslut = info.title;
        Drawable drawable = null;
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(thisReslut);
        // Status 1 gets the review icon. Status 2 gets the expired icon when overStatus is 1, and
        // otherwise the new icon only while isRead is 0. Every other case gets no icon.
        if (info.status == 1) {//未审批
            thisReslut += " icon";
            spanTxt = new SpannableStringBuilder(thisReslut);
            drawable = context.getResources().getDrawable(
                    R.mipmap.icon_release_review_n);
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.icon_release_review_n);
            // The icon keeps its bitmap's aspect ratio. A 64 by 32 bitmap gives proportion 2, so
            // the bounds become 36dp wide by 16dp high.
            int icon_height = bm.getHeight();
            int icon_width = bm.getWidth();
            float proportion = Math.abs((float) icon_width / icon_height);
            drawable.setBounds(new Rect(0, 0, (int) (Utils.dp2px(context, 18) * proportion),
                    Utils.dp2px(context, 16)));
        } else if (info.status == 2) {//已审批
            if (info.overStatus == 1) {//已过期
                thisReslut += " icon";
                spanTxt = new SpannableStringBuilder(thisReslut);
                drawable = context.getResources().getDrawable(
                        R.mipmap.icon_release_expired_n);
                Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.icon_release_expired_n);
                int icon_height = bm.getHeight();
                int icon_width = bm.getWidth();
                float proportion = Math.abs((float) icon_width / icon_height);
                drawable.setBounds(new Rect(0, 0, (int) (Utils.dp2px(context, 17) * proportion), Utils.dp2px(context, 16)));
            } else {
                if (info.isRead == 0) {
                    thisReslut += " icon";
                    spanTxt = new SpannableStringBuilder(thisReslut);
                    drawable = context.getResources().getDrawable(
                            R.mipmap.icon_release_new_n);
                    Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.icon_release_new_n);
                    int icon_height = bm.getHeight();
                    int icon_width = bm.getWidth();
                    float proportion = Math.abs((float) icon_width / icon_height);
                    drawable.setBounds(new Rect(0, 0, (int) (Utils.dp2px(context, 17) * proportion), Utils.dp2px(context, 17)));
                }
            }
        }
        // The title's own Paint does the measuring, so widths match what the TextView draws.
        Paint tv = holder.titleTv.getPaint();
        float textWidth = tv.measureText(thisReslut);
        int current = 0;
        StringBuffer sb = new StringBuffer();
        // Count how many characters fit into the title's visible lines
        if (textWidth > width) {
            // For each allowed line, characters are added until the run is wider than width. The
            // character that overflows stays counted in current, so current ends as the number of
            // characters taken by maxLines lines.
            for (int m = 0; m < holder.titleTv.getMaxLines(); m++) {
                while (tv.measureText(sb.toString()) <= width) {
                    if (thisReslut.length() <= current) {
                        break;
                    }
                    sb.append(thisReslut.substring(current, current + 1));
                    current++;
                }
                sb.setLength(0);
            }
            // The title is cut only when text is left over and more than four characters were
            // counted. With current at 30, the first 25 characters are kept and "…" or "… icon" is
            // appended.
            if (thisReslut.length() != current) {
                if (current > 4) {
                    thisReslut = thisReslut.substring(0, current - 5) + (drawable != null ? "… icon" : "…");
                    spanTxt = new SpannableStringBuilder(thisReslut);
                }
            }
        }
        if (drawable != null) {
            // The span covers the last four characters, the word icon; in "ABC icon" that is
            // positions 4 to 8.
            spanTxt.setSpan(new MiddleSpan(drawable, ImageSpan.ALIGN_BASELINE), thisReslut.length() - 4, thisReslut.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.titleTv.setText(spanTxt);
        // The divider under the last row is hidden.
        if (i == getCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Draws its drawable centred on the line of text rather than on the baseline.
     */
    private class MiddleSpan extends ImageSpan {
        public MiddleSpan(Drawable b, int verticalAlignment) {
            super(b, verticalAlignment);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // The offset is the midpoint of ascent and descent around baseline y, minus half the
            // drawable's height. For y 100, ascent -30, descent 8 and height 32, that gives 89 -
            // 16 = 73.
            int transY = ((y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2);
            // Save and restore keep the translation from carrying over to later drawing on the
            // canvas.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    protected class ViewHolder {
        TextView titleTv, nameTv, timeTv;

        ImageView contentIv;

        View lineView;
    }
}
