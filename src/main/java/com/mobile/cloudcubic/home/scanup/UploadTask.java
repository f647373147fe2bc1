/*
 * Uploads a set of pictures in two steps. First the images become files and all of them go out in
 * one multipart POST to the upload handler; if the reply ends in .png or .jpg, that address is
 * then posted as "photoList" to the caller's postUri. The constructor picks the source, either
 * file paths or in-memory bitmaps. upLoad starts the work: paths are cut to nine and compressed
 * off the main thread, bitmaps are written synchronously, and both then reach upLoadStart. The
 * list files is shared by every step: it is filled before sending, read by calculateProgress, and
 * emptied, with its files deleted, by clearData once the request ends.
 */
package com.mobile.cloudcubic.home.scanup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadTask {

    private List<Bitmap> bitmapList;
    private String postUri;
    private IConnectionResult iConnectionResult;
    private int fileLength;
    private long totalProgress;
    /**
     * Index in files of the file the latest progress belongs to; set by calculateProgress and
     * passed to progress().
     */
    private int currentI;

    /**
     * Counter appended to names in bitmapToFile so bitmaps written within the same second get
     * distinct files.
     */
    int i = 0;
    private ArrayList<String> fileNames;

    private String TAG = "UploadTask";
    /**
     * Upload handler address: the host from Utils.getHost with every "m" replaced by "f", plus the
     * handler path. It is separate from postUri, which only receives the returned address.
     */
    private String uri = Utils.getHost().replace("m", "f") + "/mobileHandle/common/UploadHandler.ashx";
    private Call call;
    private List<File> files = new ArrayList<>();


    public UploadTask(ArrayList<String> urls, String uri, IConnectionResult iConnectionResult) {
        this.postUri = uri;
        this.iConnectionResult = iConnectionResult;
        // The caller's list object itself is kept, so the trim to nine in upLoad also shortens the
        // caller's list.
        this.fileNames = urls;
    }

    public UploadTask(List<Bitmap> bitmaps, String uri, IConnectionResult iConnectionResult) {
        this.postUri = uri;
        this.iConnectionResult = iConnectionResult;
        this.bitmapList = bitmaps;
    }

    public void upLoad() {
        // Bitmap source: each bitmap is written on the calling thread, and no nine-file limit
        // applies.
        if (fileNames == null) {
            for (Bitmap b : bitmapList) {
                files.add(bitmapToFile(b));
            }
            upLoadStart();
            return;
        }
        //限制上传数量
        if (fileNames.size() > 9) {
            // Removes from the end down to index 9, keeping the first nine; with 12 paths, indexes
            // 11, 10 and 9 are removed.
            for (int i = fileNames.size() - 1; i >= 9; i--) {
                fileNames.remove(i);
            }
        }

        String[] array = fileNames.toArray(new String[fileNames.size()]);
        MyAsync myAsync = new MyAsync();  // 压缩图片
        // Compression runs on a background thread; upLoadStart then runs from onPostExecute on the
        // main thread once every file is ready.
        myAsync.execute(array);
    }

    class MyAsync extends AsyncTask<String, Void, List<File>>
    {

        @Override
        protected List<File> doInBackground(String... params)
        {
            for(int i = 0 ; i < params.length ; i++)
            {
                // compressBitmap returns null for a missing or undecodable path, and that null is
                // still added to files.
                File file  = compressBitmap(params[i]);
                files.add(file);
            }
            return files;
        }

        //doInBackground执行完了自动会调用
        protected void onPostExecute(List<File> result)
        {
            super.onPostExecute(result);
            upLoadStart();
        }
    }

    public void upLoadStart() {
        try {
            OkHttpClient mOkHttpClient = new OkHttpClient();
            List<RequestBody> requestBodys = new ArrayList<>();

            // Each file becomes its own octet-stream body, and all of them are added under the
            // same part name "photoList" in file order.
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), f);
                requestBodys.add(fileBody);
            }
            MultipartBody.Builder build = new MultipartBody.Builder();

            for (int i = 0; i < files.size(); i++) {
                build.addFormDataPart("photoList", files.get(i).getName(), requestBodys.get(i));
            }

            RequestBody requestBody = build.setType(MultipartBody.FORM).build();

            //进度回调接口
            UIProgressRequestListener uiProgressRequestListener = new UIProgressRequestListener() {
                @Override
                public void onUIRequestProgress(long currentBytesCount, long totalBytesCount, boolean done) {

                    // Whole-body percent; a repeat of the last value is skipped, so the caller
                    // gets at most one update per percent step. For 5,000 of 20,000 bytes this is
                    // 25.
                    int progress = (int) (currentBytesCount * 100L / totalBytesCount);

                    if (totalProgress != progress) {//去除重复进度
                        // The callback passes on the per-file percent from calculateProgress, not
                        // the whole-body percent used to drop repeats.
                        long currentPro = calculateProgress(currentBytesCount);
                        onProgressUpdate((int) currentPro);
                        totalProgress = progress;
                    }


                }
            };

            Request request = new Request.Builder()
                    .addHeader("Cookie", HttpCilentManager.getInstance().getSettingNote("cookies"))
                    .url(uri)
                    .post(ProgressHelper.addProgressRequestListener(requestBody, uiProgressRequestListener))  //产生回调
                    .build();

            //发送请求获取响应
            call = mOkHttpClient.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    // Temporary files are deleted before anything is reported, on failure as well
                    // as on response.
                    clearData();
                    // A cancelled call fails with "closed" in its message. Cancel reaches the
                    // caller through onSuccess and transport failure through onFailure, each with
                    // a message text, posted to the main thread.
                    if (e.toString().contains("closed")) {
                        new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                iConnectionResult.onSuccess("任务取消");
                            }
                        }.sendEmptyMessage(1);
                    } else {
                        new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                iConnectionResult.onFailure("上传失败");
                            }
                        }.sendEmptyMessage(1);
                    }

                }

                @Override
                public void onResponse(Call call, Response response) {
                    clearData();
                        try {
                            //判断请求是否成功
                            String message = response.body().string();
                            // Only a body ending in .png or .jpg counts as success and is taken as
                            // the picture address; any other text is reported as failure.
                            if (message.endsWith(".png") || message.endsWith(".jpg")) {
                                postPicAddress(message);
                            } else {


                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        iConnectionResult.onFailure("上传失败");
                                    }
                                }.sendEmptyMessage(1);


                            }


                        } catch (IOException e) {
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    iConnectionResult.onFailure("上传失败");
                                }
                            }.sendEmptyMessage(1);
                            e.printStackTrace();
                        }


                }
            });
        } catch (Exception e) {
            // Any exception while building or enqueuing the request removes the temporary files
            // and reports failure on the main thread.
            e.printStackTrace();
            clearData();
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    iConnectionResult.onFailure("上传失败");
                }
            }.sendEmptyMessage(1);
        }
    }

    private File bitmapToFile(Bitmap bitmap) {
        i++;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//JPEG是可以替换的
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String filename = simpleDateFormat.format(date);
        // Named by the current second plus the counter i and placed in the external storage root;
        // the file is returned even when writing it fails.
        File file = new File(Environment.getExternalStorageDirectory(), filename + i + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return file;
    }

    protected void onProgressUpdate(Integer values) {
        iConnectionResult.progress(currentI, values);
    }

    public void cancel() {
        call.cancel();
    }

    private void postPicAddress(String picAddress) {
        HashMap<String, String> picMap = new HashMap<>();
        picMap.put("photoList", picAddress);
        // Second request, with tag 100: the address goes under "photoList" to postUri, the
        // server's reply goes to onSuccess unchanged, and any failure is reported as
        // Config.RequestFailure.
        HttpCilentManager.getInstance().volleyStringRequest_POST(postUri, 100, picMap, new HttpManagerIn() {
            @Override
            public void onSuccess(String result, int useTag) {
                iConnectionResult.onSuccess(result);
            }

            @Override
            public void onFailure(Object error, int useTag) {
                iConnectionResult.onFailure(Config.RequestFailure);
            }

        });
    }

    /**
     * Walks files in order, subtracting each length until the count falls inside one file, then
     * returns the percent of that file and stores its index in currentI. With files of 300 and 500
     * bytes and 450 bytes sent, 300 is subtracted, the remaining 150 falls in the second file,
     * currentI becomes 1 and the result is 30. A count past every file returns 100 and leaves
     * currentI unchanged.
     */
    private long calculateProgress(long currentBytesCount) {
        long fileLength;
        long currentProgress = 100;
        for (int i = 0; i < files.size(); i++) {
            fileLength = files.get(i).length();
            if (files.get(i).length() >= currentBytesCount) {
                currentI = i;
                currentProgress = currentBytesCount * 100 / fileLength;
                break;
            } else {
                currentBytesCount -= fileLength;
            }
        }
        return currentProgress;
    }

    public interface IConnectionResult {
        void onSuccess(String result);

        void onFailure(String msg);

        void progress(int i, long currentProgress);
    }


    /**
     * Files up to maxLength are re-encoded at full size. Larger ones are decoded with the length
     * divided by maxLength as the sample size, using integer division first, so 2,000,000 bytes
     * gives 2. Returns null for a missing file or on an exception.
     */
    private File compressBitmap(final String path) {
        File targetFile = null;
        try {
            File f = new File(path);
            int maxLength = 838860;
            if (f.exists()) {
                if (f.length() > maxLength) {
                    int inSampleSize = (int) (f.length() / maxLength + 0.5);
                    targetFile = getTargetFile(path, inSampleSize);
                } else {
                    targetFile = getTargetFile(path, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetFile;

    }


    /**
     * Decodes with the given sample size and writes the result as full-quality JPEG to the public
     * Pictures directory, named by the current milliseconds. Returns null if decoding fails; the
     * file is returned even if writing threw.
     */
    private File getTargetFile(String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        //压缩后保存的路径，可自行更改
        String pathCompress = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + System.currentTimeMillis() + ".jpg";
        File file = new File(pathCompress);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Deletes every file produced for this upload, compressed copies included, and empties the
     * list, so a later upLoadStart on the same task sends no files unless upLoad refills it.
     */
    private void clearData(){
        for (int i = 0; i < files.size(); i++) {
            File f = files.get(i);
            if (f != null && f.exists()) {
                f.delete();
            }
        }
        files.clear();

    }
}
