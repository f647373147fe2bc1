// Stand-in for the multiple-images-selector library's FileUtils: a new temporary picture file, and a
// Fresco URI for a drawable resource.
package com.zfdang.multiple_images_selector.utilities;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /** Creates an empty .jpg file in the app's picture folder (or its cache folder) and returns it. */
    public static File createTmpFile(Context context) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            dir = context.getCacheDir();
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_";
        return File.createTempFile(name, ".jpg", dir);
    }

    /** The Fresco URI ("res:///id") of a drawable resource of the app. */
    public static Uri getUriByResId(int resId) {
        return new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
    }
}
