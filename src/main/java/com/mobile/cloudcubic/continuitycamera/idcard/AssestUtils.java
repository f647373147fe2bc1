/*
 * Copies every file listed under the "idcard" assets folder into a folder of the same name in the
 * app's private files directory. Files that already exist there are skipped, so repeat calls only
 * fill in what is missing. A failed copy deletes its half-written file and stops the rest of the
 * loop, because the outer catch sits outside it. Errors are only printed and never reach the
 * caller.
 */
package com.mobile.cloudcubic.continuitycamera.idcard;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 功能描述:把 assets/idcard 下的证件识别文件复制到应用目录（已存在的不再复制）
 */
public class AssestUtils {
    /**
     * Used both as the asset subfolder and as the target folder name under getFilesDir().
     */
    private static final String DIR = "idcard";
    private Context mContext;

    public AssestUtils(Context context) {
        this.mContext = context;
    }

    public void init() {
        try {
            // list() can return null, and then there is nothing to copy.
            String[] files = mContext.getAssets().list(DIR);
            if (files == null) {
                return;
            }
            File dir = new File(mContext.getFilesDir(), DIR);
            // The result of mkdirs() is ignored; if the folder cannot be made, the first
            // FileOutputStream fails and is handled as a copy error.
            dir.mkdirs();
            for (String name : files) {
                File out = new File(dir, name);
                // Only existence is checked, not size or content, so a file left by an earlier run
                // is never replaced.
                if (out.exists()) {
                    continue;
                }
                // The asset stream opens before the try, so the finally below must close it even
                // when the output stream cannot be created.
                InputStream in = mContext.getAssets().open(DIR + "/" + name);
                FileOutputStream os = null;
                try {
                    os = new FileOutputStream(out);
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                } catch (Exception e) {
                    // Removes the partial file so that the exists() check does not skip it on the
                    // next run.
                    out.delete();
                    throw e;
                } finally {
                    // Nested finally closes the input stream even if closing the output stream
                    // throws.
                    try {
                        if (os != null) {
                            os.close();
                        }
                    } finally {
                        in.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
