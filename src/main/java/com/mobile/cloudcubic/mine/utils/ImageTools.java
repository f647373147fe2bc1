/*
 * Two independent bitmap helpers: one rescales to an exact size, the other writes a bitmap as a
 * full-quality JPEG file, creating the folder when needed.
 */
package com.mobile.cloudcubic.mine.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

//图片缩放与保存
public class ImageTools {

    /**
     * 缩放到 width x height
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis gets its own factor, so aspect ratio is not kept: 200x100 to 100x100 scales x
        // by 0.5 and y by 1.0.
        matrix.postScale((float) width / w, (float) height / h);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * 以 JPEG 存为 path/photoName.jpg
     */
    public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File photoFile = new File(path, photoName + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(photoFile);
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            // On a write error the partial file is removed; the stream is closed in finally on
            // both paths.
            photoFile.delete();
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
