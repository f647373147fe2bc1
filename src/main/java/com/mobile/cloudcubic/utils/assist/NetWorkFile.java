/*
 * Downloads a URL into the app's file directory and opens the result in another app. showPDF names
 * the local file after the URL's last path segment through createDir, and streams the body into a
 * temporary .part file while updating a ProgressDialog. When the download finishes it renames the
 * file and calls openFile. openFile picks a MIME type from the extension and shares the file
 * through a FileProvider URI. The download blocks the calling thread.
 */
package com.mobile.cloudcubic.utils.assist;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.mobile.cloudcubic.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * 功能描述:网络文件下载到本地并用系统应用打开
 */
public class NetWorkFile {

    // 本地保存目录 + 文件名（name 以 "/" 开头）
    public static String createDir(String name) {
        Context context = MyApp.getContextObject();
        // getExternalFilesDir can return null when external storage is unavailable, so internal
        // storage is the fallback.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "cloudcubic");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // name is appended as-is, so it must start with a separator; for example, "/a.pdf" gives
        // .../cloudcubic/a.pdf.
        return dir.getAbsolutePath() + name;
    }

    // 下载进度框
    public static void showDialog(ProgressDialog dialog) {
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("正在下载...");
        dialog.setCancelable(true);
        dialog.setMax(100);
        dialog.show();
    }

    public static void showPDF(String urlpath, Context context, ProgressDialog dialog) throws Exception {
        showPDF(urlpath, context, dialog, true);
    }

    /**
     * 下载文件（显示进度），下载完成且 isOpen 时打开文件
     */
    public static void showPDF(String urlpath, Context context, ProgressDialog dialog, boolean isOpen) throws Exception {
        // lastIndexOf keeps the slash, so ".../files/report.pdf" yields "/report.pdf", as
        // createDir expects.
        File file = new File(createDir(urlpath.substring(urlpath.lastIndexOf('/'))));
        // Writing to a .part file and renaming it afterwards means a file with the final name
        // appears only after the whole body has been read. An exception leaves only the .part file
        // behind.
        File part = new File(file.getAbsolutePath() + ".part");
        HttpURLConnection conn = (HttpURLConnection) new URL(urlpath).openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(60 * 1000);
        // getContentLength returns -1 when the server sends no length, which turns off the
        // progress updates below.
        int total = conn.getContentLength();
        InputStream in = null;
        FileOutputStream out = null;
        byte[] buf = new byte[8192];
        int len;
        long done = 0;
        try {
            in = conn.getInputStream();
            out = new FileOutputStream(part);
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                done += len;
                if (dialog != null && total > 0) {
                    // done is a long, so done * 100 cannot overflow on large files; for example, 4
                    // MB of 8 MB sets 50.
                    dialog.setProgress((int) (done * 100 / total));
                }
            }
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            conn.disconnect();
        }
        part.renameTo(file);
        if (isOpen && context != null) {
            openFile(context, file);
        }
    }

    // 按扩展名用系统应用打开文件
    public static void openFile(Context context, File file) {
        String name = file.getName();
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.getDefault()) : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null) {
            type = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority must match a FileProvider declared in the manifest as this package name
        // plus .fileprovider, or getUriForFile throws. The read-grant flag lets the viewer open
        // that URI.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast(context, "没有可以打开该文件的应用");
        }
    }
}
