/*
 * Cache-directory helpers: the app's external cache directory when it exists, otherwise its
 * internal cache directory.
 */
package com.mobile.cloudcubic.clearcache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

//缓存目录
public class ClearUtils {

    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    /**
     * 外部缓存目录，没有时用内部缓存目录
     */
    public static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, hence the fallback.
        return dir != null ? dir : context.getCacheDir();
    }
}
