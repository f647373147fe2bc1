// Stand-in for the multiple-images-selector library's WaterMarkImagesSelectorActivity: the same
// picker as ImagesSelectorActivity, but a photo taken with its camera gets a watermark with the
// date, day of the week and time it was taken before it is handed back.
package com.zfdang.multiple_images_selector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.zfdang.multiple_images_selector.utilities.WaterMarkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WaterMarkImagesSelectorActivity extends ImagesSelectorActivity {

    private static final int MAX_SIDE = 1600;

    @Override
    protected void onPhotoTaken(File photo) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getAbsolutePath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(photo.getAbsolutePath(), options);
        if (decoded == null) {
            return;
        }
        Bitmap upright = rotateBitmapByDegree(decoded, readPictureDegree(photo.getAbsolutePath()));
        String[] now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()).split(" ");
        Bitmap marked = WaterMarkUtils.drawTextToLeftBottom(this, upright,
                now[0] + "  " + WaterMarkUtils.getWeek() + "  " + now[1], 20, Color.WHITE, 10, 16);
        FileOutputStream out = new FileOutputStream(photo);
        try {
            marked.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        if (upright != decoded) {
            upright.recycle();
        }
        decoded.recycle();
        marked.recycle();
    }
}
