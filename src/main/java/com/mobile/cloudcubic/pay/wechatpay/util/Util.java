package com.mobile.cloudcubic.pay.wechatpay.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

//微信分享用的图片转换
public class Util {

    /**
     * 图片转成 JPEG 字节（缩略图用）；needRecycle 时转换后回收原图
     */
    public static byte[] bmpToByteArray1(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
