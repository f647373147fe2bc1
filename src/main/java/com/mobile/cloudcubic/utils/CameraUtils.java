/*
 * Shows an action sheet for one picture of a gallery list, letting the user either delete it or
 * preview it. Deleting changes the caller's list in place and refreshes the given GalleryAdapter,
 * so the list and the adapter must hold the same data. Preview sends remote URLs to
 * FileLoaderUtil's file viewer and local paths to PhotoViewActivity.
 */
package com.mobile.cloudcubic.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.GalleryAdapter;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机公共类
 */
@SuppressLint("UseSparseArrays")
public class CameraUtils {
    //Bitmap
    public static List<Bitmap> list;

    /**
     * 集合图片查找：删除或预览选中的图片
     */
    @SuppressLint("NewApi")
    public static void picFind(final Context mContext, final List<String> gallPics, final int posiPic, final GalleryAdapter adapter) {
        // posiPic is captured when the sheet is built and must still be a valid index into
        // gallPics when an item is tapped, since both handlers read or remove at that index.
        new ActionSheetDialog(mContext).builder()
                .setTitle("选择的照片")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The removal happens in the caller's own list; notifyDataSetChanged then
                        // makes the adapter redraw without that picture.
                        gallPics.remove(posiPic);
                        adapter.notifyDataSetChanged();
                    }
                })
                .addSheetItem("预览", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    /**
                     * 网络文件走文件预览，本地图片走图片预览
                     */
                    @Override
                    public void onClick(int which) {
                        if (gallPics.get(posiPic).contains(Utils.mIncluteDomain) || gallPics.get(posiPic).contains("http://")) {
                            List<FileProjectDynamic> mFileList = new ArrayList<>();
                            FileProjectDynamic entity = new FileProjectDynamic();
                            // The single URL, passed through Utils.getImageFileUrl, is wrapped in
                            // a one-element list and opened at index 0.
                            entity.url = Utils.getImageFileUrl(gallPics.get(posiPic));
                            mFileList.add(entity);
                            FileLoaderUtil.getInstance(mContext).mFindFile(mFileList, 0, "文件预览");
                        } else {
                            // One-item PicsItems list sent as img_data, with position 0 in the
                            // "data" bundle so the viewer opens on that picture.
                            ArrayList thedatas = new ArrayList();
                            PicsItems ps = new PicsItems();
                            ps.setImg_url(gallPics.get(posiPic));
                            thedatas.add(ps);
                            Intent intent = new Intent(mContext, PhotoViewActivity.class);
                            Bundle data = new Bundle();
                            data.putInt("position", 0);
                            data.putString("title", "预览");
                            intent.putExtra("data", data);
                            intent.putExtra("img_data", thedatas);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(0, 0);
                        }
                    }
                }).show();
    }

}
