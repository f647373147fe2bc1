/*
 * Moves upload progress from the writing thread to the main thread by posting each report to a
 * main-looper Handler, where onUIRequestProgress runs in the order the reports were posted.
 */
package com.mobile.cloudcubic.home.scanup;

import android.os.Handler;
import android.os.Looper;

/**
 * 上传进度回调：在写出请求体的线程上收到进度，转到主线程回调 onUIRequestProgress
 */
public abstract class UIProgressRequestListener {
    /**
     * Bound to the main looper at construction, whichever thread creates the listener.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** 写出请求体时调用（后台线程） */
    public void onRequestProgress(final long bytesWritten, final long contentLength, final boolean done) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onUIRequestProgress(bytesWritten, contentLength, done);
            }
        });
    }

    /** 主线程上的进度 */
    public abstract void onUIRequestProgress(long currentBytesCount, long totalBytesCount, boolean done);
}
