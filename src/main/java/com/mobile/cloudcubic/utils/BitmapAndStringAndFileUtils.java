package com.mobile.cloudcubic.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 功能描述:图片压缩与编码
 */
public class BitmapAndStringAndFileUtils {
    private static final int MAX_SIDE = 1280;

    // 按最长边缩小后读取图片
    private static Bitmap decodeScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    // 压缩为JPEG字节
    public static byte[] qiNiuCompressPics(String path) {
        Bitmap bitmap = decodeScaled(path);
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bitmap.recycle();
        return bos.toByteArray();
    }

    // 压缩为JPEG后转Base64字符串，失败返回""
    public static String compressPics(String path) {
        byte[] data = qiNiuCompressPics(path);
        if (data.length == 0) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
