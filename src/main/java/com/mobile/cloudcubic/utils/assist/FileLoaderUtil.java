/*
 * Resolves a file URL and then takes one of two paths. It either opens PhotoViewActivity over a
 * list of image entries, or opens a local copy through NetWorkFile. When no local copy exists,
 * NetWorkFile.showPDF runs on a worker thread. One instance is shared: getInstance swaps in the
 * caller's context and a new ProgressDialog, and each lookup method stores the resolved URL in
 * urlpath. For the worker path, the calling thread shows the dialog, creates mHandler and starts
 * the worker. The worker reads urlpath, context and dialog from the instance, then messages
 * mHandler, which cancels the dialog. Lookups must run on a thread with a Looper, such as the main
 * thread.
 */
package com.mobile.cloudcubic.utils.assist;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileLoaderUtil {
    /**
     * Created lazily by getInstance and never reset to null in this class.
     */
    private static FileLoaderUtil imagerLoaderUtil = null;
    /**
     * Holds the URL from Utils.getImageFileUrl for the latest request. A worker reads this field
     * only when it runs, so a request started before then changes what an earlier worker receives.
     */
    private String urlpath;
    /**
     * Replaced on every getInstance call; shared by the lookup methods, the workers and mHandler.
     */
    private ProgressDialog dialog;
    /**
     * Rebuilt on the caller's thread just before each worker starts; the worker's
     * sendEmptyMessage(0) is handled there.
     */
    private Handler mHandler;
    private Context context;

    private FileLoaderUtil(Context context){
        this.context = context;
    }

    /**
     * Later calls return the same instance, which takes the given context and gets a new dialog
     * bound to it.
     */
    public static synchronized FileLoaderUtil getInstance(Context context){
        // The method is synchronized, so concurrent first calls still create only one instance.
        if (imagerLoaderUtil==null){
            imagerLoaderUtil = new FileLoaderUtil(context);
        }
        // The context and dialog are refreshed even when the instance already exists, so later
        // lookups use the newest caller's context.
        imagerLoaderUtil.context = context;
        imagerLoaderUtil.initFileHanderProgressDialog();
        return imagerLoaderUtil;
    }

    public void mFindFile(List<FileProjectDynamic> files, int position,String title){
        // An empty list only shows a toast; position is not range-checked here.
        if (files.size()==0){//图片为空
            ToastUtils.showShortCenterToast(context,"图片或文件获取为空，请检查数据");
        }else {
            // The lookup sits inside the try, so an out-of-range position or a throwing
            // getImageFileUrl ends the call silently.
            try {
                urlpath = Utils.getImageFileUrl(files.get(position).url);
            }catch ( Exception e){
                return;
            }
            //系统需要打开文件的格式类型
            if (urlpath.contains(".pdf")||urlpath.contains(".doc")||urlpath.contains(".xls")
                    ||urlpath.contains(".ppt")||urlpath.contains(".dwg")||urlpath.contains(".html")||urlpath.contains(".txt")){
                // The local name is the URL's tail from its last '/', so ".../a/b.pdf" passes
                // "/b.pdf" to createDir.
                String path = NetWorkFile.createDir(urlpath.substring(urlpath.lastIndexOf('/')));
                if (Utils.fileIsExists(path)) {
                    NetWorkFile.openFile(context, new File(path));
                } else {
                    // Any exception from showDialog is only logged; the handler and the worker
                    // below are still set up.
                    if (dialog != null&&context!=null) {
                        dialog.dismiss();
                        try {
                            NetWorkFile.showDialog(dialog);
                        } catch (Exception e) {
                            Log.d("FileLoader",e.toString());
                        }
                    }
                    // Handler() binds to the current thread's Looper, so this must run on a thread
                    // that has one. The worker's message is handled there, where the dialog is
                    // cancelled and its progress reset to 0.
                    mHandler=new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            if (dialog!=null&&context!=null){
                                dialog.cancel();
                                dialog.setProgress(0);
                            }
                        }
                    };
                    // loadDataThreah calls showPDF without the extra flag; only mFindFile(String)
                    // uses loadDataThread.
                    loadDataThreah ldt = new loadDataThreah();
                    ldt.start();
                }
            }else if (urlpath.contains(".png")||urlpath.contains(".jpg")||urlpath.contains(".bmp")
                    ||urlpath.contains(".pcx")||urlpath.contains(".tiff")||urlpath.contains(".gif")){
                //图片单独处理
                ArrayList<PicsItems> picsData = new ArrayList<>();
                // Only image entries are collected, so an index in picsData can differ from the
                // same entry's index in files; the start index is searched for below.
                for (int k = 0; k < files.size(); k++) {
                    if (files.get(k).url.contains(".png") || files.get(k).url.contains(".jpg") || files.get(k).url.contains(".bmp")
                            || files.get(k).url.contains(".pcx") || files.get(k).url.contains(".tiff")|| files.get(k).url.contains(".gif")) {
                        PicsItems entity = new PicsItems();
                        entity.setImg_url(Utils.getImageFileUrl(files.get(k).url));
                        entity.setTitle(files.get(k).fileName);
                        picsData.add(entity);
                    }
                }
                int posiPics=0;
                // Each stored URL goes through getImageFileUrl again and is compared with urlpath.
                // With no break, the last match wins, and 0 stays when nothing matches. Example:
                // with image entries at files indexes 1 and 4 and position 4, posiPics is 1.
                for (int k = 0; k < picsData.size(); k++) {
                    if (Utils.getImageFileUrl(picsData.get(k).getImg_url()).equals(urlpath)) {
                        posiPics=k;
                    }
                }
                // PhotoViewActivity receives the start index and title in the "data" Bundle and
                // the list under "img_data".
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putInt("position", posiPics);
                data.putString("title",title);
                intent.putExtra("data", data);
                intent.putExtra("img_data", picsData);
                intent.setClass(context, PhotoViewActivity.class);
                context.startActivity(intent);
            }else {
                //其他文件调系统打开
                String path = NetWorkFile.createDir(urlpath.substring(urlpath.lastIndexOf('/')));
                if (Utils.fileIsExists(path)) {
                    NetWorkFile.openFile(context, new File(path));
                } else {
                    if (dialog != null&&context!=null) {
                        dialog.dismiss();
                        try {
                            NetWorkFile.showDialog(dialog);
                        } catch (Exception e) {
                            Log.d("FileLoader",e.toString());
                        }
                    }
                    mHandler=new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            if (dialog!=null&&context!=null){
                                dialog.cancel();
                                dialog.setProgress(0);
                            }
                        }
                    };
                    loadDataThreah ldt = new loadDataThreah();
                    ldt.start();
                }
            }
        }
    }

    /**
     * 非项目文件进入详情获取
     * @param loca
     * @param fileStr
     */
    public void mFindFile(String loca,String fileStr){
        // The type test below uses loca, while the URL that is resolved, stored and handed to the
        // worker comes from fileStr; both branches run the same steps.
        try {
            urlpath = Utils.getImageFileUrl(fileStr);
        }catch ( Exception e){
            return;
        }
        //系统需要打开文件的格式类型
        if (loca.contains(".pdf")||loca.contains(".doc")||loca.contains(".xls")
                ||loca.contains(".ppt")||loca.contains(".dwg")||loca.contains(".html")||loca.contains(".txt")){
            String path = NetWorkFile.createDir(urlpath.substring(urlpath.lastIndexOf('/')));
            if (Utils.fileIsExists(path)) {
                NetWorkFile.openFile(context, new File(path));
            } else {
                if (dialog != null&&context!=null) {
                    dialog.dismiss();
                    try {
                        NetWorkFile.showDialog(dialog);
                    } catch (Exception e) {
                        Log.d("FileLoader",e.toString());
                    }
                }
                mHandler=new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        if (dialog!=null&&context!=null){
                            dialog.cancel();
                            dialog.setProgress(0);
                        }
                    }
                };
                loadDataThreah ldt = new loadDataThreah();
                ldt.start();
            }
        }else {
            //其他文件调系统打开
            String path = NetWorkFile.createDir(urlpath.substring(urlpath.lastIndexOf('/')));
            if (Utils.fileIsExists(path)) {
                NetWorkFile.openFile(context, new File(path));
            } else {
                if (dialog != null&&context!=null) {
                    dialog.dismiss();
                    try {
                        NetWorkFile.showDialog(dialog);
                    } catch (Exception e) {
                        Log.d("FileLoader",e.toString());
                    }
                }
                mHandler=new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        if (dialog!=null&&context!=null){
                            dialog.cancel();
                            dialog.setProgress(0);
                        }
                    }
                };
                loadDataThreah ldt = new loadDataThreah();
                ldt.start();
            }
        }
    }

    /**
     * Has no type check: any resolved URL goes to the local-copy test, and the worker here is
     * loadDataThread, which passes true to showPDF.
     */
    public void mFindFile(String fileStr){
        try {
            urlpath = Utils.getImageFileUrl(fileStr);
        }catch ( Exception e){
            return;
        }
        String path = NetWorkFile.createDir(urlpath.substring(urlpath.lastIndexOf('/')));
        if (Utils.fileIsExists(path)) {
            NetWorkFile.openFile(context, new File(path));
        } else {
            if (dialog != null&&context!=null) {
                dialog.dismiss();
                try {
                    NetWorkFile.showDialog(dialog);
                } catch (Exception e) {
                    Log.d("FileLoader",e.toString());
                }
            }
            mHandler=new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    if (dialog!=null&&context!=null){
                        dialog.cancel();
                        dialog.setProgress(0);
                    }
                }
            };
            loadDataThread ldt = new loadDataThread();
            ldt.start();
        }
    }

    /**
     * 图片与文件详情点击查找
     * @param files
     * @param parentPosition
     * @param position
     * @param title
     */
    public void mEvenTheMap(List<RemarkBean> files,int parentPosition,int position,String title){
        // parentPosition and position must be valid indexes; this lookup is outside any try, so a
        // bad index throws to the caller.
        urlpath = Utils.getImageFileUrl(files.get(parentPosition).pics.get(position).getImg_url());
        // Document URLs, .txt included, are downloaded and opened rather than shown in the photo
        // viewer.
        if (!urlpath.contains(".pdf")&&!urlpath.contains(".doc")&&!urlpath.contains(".xls")
                &&!urlpath.contains(".ppt")&&!urlpath.contains(".dwg")&&!urlpath.contains(".html")&&!urlpath.contains(".txt")){//不是文档格式时查看大图，否则下载打开文件
            ArrayList<PicsItems> picsData = new ArrayList<>();
            int posi=0;
            // picsData flattens every pics list in order, and posi counts the entries of the
            // groups before parentPosition. Example: group sizes 3, 2 and 4 with parentPosition 2
            // and position 1 give posi 5 and a start index of 6.
            for (int i=0;i<files.size();i++){
                if (i < parentPosition) {
                    posi+=files.get(i).pics.size();
                }
                for (int k=0;k<files.get(i).pics.size();k++){
                    picsData.add(files.get(i).pics.get(k));
                }
            }
            Intent intent = new Intent();
            Bundle data = new Bundle();
            data.putInt("position", posi+position);
            data.putString("title",title);
            intent.putExtra("data", data);
            intent.putExtra("img_data", picsData);
            intent.setClass(context, PhotoViewActivity.class);
            context.startActivity(intent);
        } else {
            String path = NetWorkFile.createDir(urlpath.substring(urlpath.lastIndexOf('/')));
            if (Utils.fileIsExists(path)) {
                NetWorkFile.openFile(context, new File(path));
            } else {
                if (dialog != null&&context!=null) {
                    dialog.dismiss();
                    try {
                        NetWorkFile.showDialog(dialog);
                    } catch (Exception e) {
                        Log.d("FileLoader",e.toString());
                    }
                }
                mHandler=new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        dialog.cancel();
                        dialog.setProgress(0);
                    }
                };
                loadDataThreah ldt = new loadDataThreah();
                ldt.start();
            }
        }
    }

    /**
     * getInstance calls this every time, replacing the dialog previously held in the field.
     */
    public void initFileHanderProgressDialog() {
        // The dialog is bound to the context last given to getInstance. A ProgressDialog can only be shown
        // on an Activity window, so that context should be an Activity.
        dialog = new ProgressDialog(context);
        dialog.setProgress(0);
    }

    /**
     *  加载图片 和文件线程 传　true
     */
    private class loadDataThread extends Thread {
        @Override
        public void run() {
            try {
                // Reads urlpath, context and dialog at run time; an exception from showPDF is
                // printed and swallowed.
                NetWorkFile.showPDF(urlpath, context, dialog, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent whether or not showPDF threw, so mHandler cancels and resets the dialog in both
            // cases. mHandler must already be assigned, which each lookup does before start().
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     *  加载项目文件 线程
     */
    private class loadDataThreah extends Thread {
        @Override
        public void run() {
            try {
                // Identical to loadDataThread except that showPDF is called without the true
                // argument.
                NetWorkFile.showPDF(urlpath, context, dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.sendEmptyMessage(0);
        }
    }


}
