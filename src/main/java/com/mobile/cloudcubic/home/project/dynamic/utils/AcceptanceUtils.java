/*
 * Builds, inside a given LinearLayout, one cell per image from the template list followed by the
 * actual list, each cell a small caption above an 80dp square thumbnail. A parallel PicsItems list
 * is filled in the same order and handed whole to PhotoViewActivity, so tapping a thumbnail opens
 * the viewer with the full list and that thumbnail's index.
 */
package com.mobile.cloudcubic.home.project.dynamic.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ImageBean;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 验收详情的图片区：先例图后实图排成一行行缩略图，带"例图"/"实图"标注，点击按顺序打开大图
 */
public class AcceptanceUtils {

    public static void initImg(LinearLayout container, List<ImageBean> templemImgs, List<ImageBean> mImgs, int imageCount, final Activity context) {
        // Clears earlier cells so a repeated call replaces the area rather than appending to it.
        container.removeAllViews();
        final ArrayList<PicsItems> all = new ArrayList<>();
        final List<ImageBean> beans = new ArrayList<>();
        // Template images first, then actual ones; this order must match the order in which all is
        // filled, since a cell's index is used as the viewer position.
        beans.addAll(templemImgs);
        beans.addAll(mImgs);
        // Viewer titles are numbered per group from 1: with two templates and three actual images,
        // index 3 gets "实图2".
        for (int i = 0; i < templemImgs.size(); i++) {
            PicsItems ps = new PicsItems();
            ps.setTitle("例图" + (i + 1));
            ps.setImg_url(Utils.getImageFileUrl(templemImgs.get(i).path));
            all.add(ps);
        }
        for (int i = 0; i < mImgs.size(); i++) {
            PicsItems ps = new PicsItems();
            ps.setTitle("实图" + (i + 1));
            ps.setImg_url(Utils.getImageFileUrl(mImgs.get(i).path));
            all.add(ps);
        }
        // 80dp in pixels, e.g. 160 at density 2.0; the cell padding is a sixteenth of it, 10px
        // there.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < beans.size(); i++) {
            // position is captured per iteration, so each listener carries its own index.
            final int position = i;
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setPadding(size / 16, size / 16, size / 16, size / 16);
            TextView label = new TextView(context);
            label.setTextColor(0xFF666666);
            label.setTextSize(12);
            // The caption comes from the bean's type, not from the viewer titles; an empty or null
            // type shows a single space instead.
            label.setText(TextUtils.isEmpty(beans.get(i).type) ? " " : beans.get(i).type);
            cell.addView(label);
            ImageView img = new ImageView(context);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(img, new LinearLayout.LayoutParams(size, size));
            ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.getImageFileUrl(beans.get(i).path), img, R.drawable.empty_photo);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("position", position);
                    data.putString("title", "验收详情");
                    intent.putExtra("data", data);
                    intent.putExtra("img_data", all);
                    context.startActivity(intent);
                }
            });
            container.addView(cell);
        }
        // With both lists empty no cell is added and the whole area is hidden.
        container.setVisibility(beans.size() == 0 ? View.GONE : View.VISIBLE);
    }
}
