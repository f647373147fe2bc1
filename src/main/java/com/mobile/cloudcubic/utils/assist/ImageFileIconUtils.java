/*
 * Chooses what an ImageView or a name TextView shows for a file URL or a user avatar.
 * mImageViewMainIcon sets a fixed icon for document and unknown types, and passes null or image
 * URLs to ImagerLoaderUtil with a placeholder. setImgIconDrawble shows either the avatar image or
 * a colored oval TextView holding the name text, and hides the other view.
 */
package com.mobile.cloudcubic.utils.assist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.Locale;

public class ImageFileIconUtils {
    /**
     * 显示项目封面用，适配图片，文件之类的
     *
     * @param mContext
     * @param url
     * @param imageView
     */
    public static void mImageViewMainIcon(Context mContext, String url, ImageView imageView){
        // Extensions are matched without regard to case.
        String name = url == null ? null : url.toLowerCase(Locale.ROOT);
        // A null url is not treated as a file; it goes to ImagerLoaderUtil with the defaultproject
        // placeholder. Tests run in order and the first match wins, so "plan.pdf.png" gets the PDF
        // icon. ".doc", ".xls" and ".ppt" also cover ".docx", ".xlsx" and ".pptx".
        if (url==null){
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(url, imageView, R.drawable.defaultproject);
        }else if (name.contains(".pdf")){
            imageView.setImageResource(R.drawable.icon_pdf_nor);
        }else if (name.contains(".ppt")){
            imageView.setImageResource(R.drawable.icon_ppt_nor);
        }else if (name.contains(".doc")){
            imageView.setImageResource(R.drawable.icon_word_nor);
        }else if (name.contains(".xls")){
            imageView.setImageResource(R.drawable.icon_excel_nor);
        }else if (name.contains(".dwg")){
            imageView.setImageResource(R.mipmap.icon_cad_nor);
        }else if (name.contains(".html")){
            imageView.setImageResource(R.mipmap.icon_html_nor);
        }else if (name.contains(".png")||name.contains(".jpg")||name.contains(".jpeg")||name.contains(".webp")||name.contains(".bmp")||name.contains(".pcx")||name.contains(".tiff")||name.contains(".gif")){
            // The original url is passed, not the lowercased copy, so the address given to the
            // loader keeps its case.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(url, imageView, R.drawable.defaultproject);
        }else {//其他
            imageView.setImageResource(R.mipmap.icon_other_file);
        }
    }

    /**
     * 显示项目封面用，适配图片，文件之类的
     *
     * @param mContext
     * @param url
     * @param imageView
     */
    public static void mImageViewMainIcon(Context mContext, String url, ImageView imageView,int res){
        // Same as the three-argument version, except that res replaces defaultproject as the
        // placeholder for null and image URLs.
        String name = url == null ? null : url.toLowerCase(Locale.ROOT);
        if (url==null){
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(url, imageView, res);
        }else if (name.contains(".pdf")){
            imageView.setImageResource(R.drawable.icon_pdf_nor);
        }else if (name.contains(".ppt")){
            imageView.setImageResource(R.drawable.icon_ppt_nor);
        }else if (name.contains(".doc")){
            imageView.setImageResource(R.drawable.icon_word_nor);
        }else if (name.contains(".xls")){
            imageView.setImageResource(R.drawable.icon_excel_nor);
        }else if (name.contains(".dwg")){
            imageView.setImageResource(R.mipmap.icon_cad_nor);
        }else if (name.contains(".html")){
            imageView.setImageResource(R.mipmap.icon_html_nor);
        }else if (name.contains(".png")||name.contains(".jpg")||name.contains(".jpeg")||name.contains(".webp")||name.contains(".bmp")||name.contains(".pcx")||name.contains(".tiff")||name.contains(".gif")){
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(url, imageView, res);
        }else {//其他
            imageView.setImageResource(R.mipmap.icon_other_file);
        }
    }

    /**
     * 过滤无效图片地址显示文字
     */
    public static void setImgIconDrawble(String avatar, String color, String firstName, ImageView headIv, TextView headNameTv) {
        // The text circle is used only when avatar is null or empty and firstName has text. In
        // every other case, including both empty, the image view is shown and avatar goes to the
        // loader with the userhead_portrait placeholder.
        if (TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(firstName)) {
            headIv.setVisibility(View.GONE);
            headNameTv.setText(firstName);
            headNameTv.setVisibility(View.VISIBLE);
            headNameTv.setBackgroundResource(R.drawable.shape_free_role_oval);
            // The cast expects shape_free_role_oval to inflate to a GradientDrawable. mutate()
            // gives this view its own copy, so the color set below leaves other users of the
            // resource unchanged. Color.parseColor throws for a string it cannot parse, so color
            // must be a form such as "#RRGGBB".
            GradientDrawable myGrad = (GradientDrawable) headNameTv.getBackground().mutate();
            myGrad.setColor(Color.parseColor(color));
        } else {
            // The text is cleared as well as hidden, so the text view keeps no old name.
            headNameTv.setText("");
            headNameTv.setVisibility(View.GONE);
            headIv.setVisibility(View.VISIBLE);
            ImagerLoaderUtil.getInstance(headIv.getContext()).displayMyImage(avatar, headIv, R.drawable.userhead_portrait);
        }
    }

    /**
     * 过滤无效图片地址显示文字
     */
    public static void setImgIconDrawble(String avatar, String color, String firstName, ImageView headIv, TextView headNameTv,int icon) {
        if (TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(firstName)) {
            headIv.setVisibility(View.GONE);
            headNameTv.setText(firstName);
            headNameTv.setVisibility(View.VISIBLE);
            headNameTv.setBackgroundResource(R.drawable.shape_free_role_oval);
            GradientDrawable myGrad = (GradientDrawable) headNameTv.getBackground().mutate();
            myGrad.setColor(Color.parseColor(color));
            // setStroke(0, 0) sets the stroke width to zero, so only the fill shows. Apart from
            // this and icon as the placeholder, the method matches the five-argument version.
            myGrad.setStroke(0, 0);
        } else {
            headNameTv.setText("");
            headNameTv.setVisibility(View.GONE);
            headIv.setVisibility(View.VISIBLE);
            ImagerLoaderUtil.getInstance(headIv.getContext()).displayMyImage(avatar, headIv, icon);
        }
    }

}
