/*
 * Wraps one shared Universal Image Loader instance for loading remote images into ImageView
 * widgets. getInstance builds the wrapper once, running the app's loader setup first. Each display
 * overload then hands the URL and view to that loader. The overloads differ in their placeholder
 * options and in whether a progress view is driven from load callbacks. pauseProcessingQueue and
 * resumeProcessingQueue pause and resume that same loader.
 */
package com.mobile.cloudcubic.utils.assist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.widget.view.NoNumberRoundProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 功能描述:网络图片加载（Universal Image Loader）
 */
public class ImagerLoaderUtil {
    private static ImagerLoaderUtil instance;
    private ImageLoader mImageLoader;

    private ImagerLoaderUtil(Context context) {
        // Setup is given only the application context, and it runs before ImageLoader.getInstance
        // is taken.
        MyApp.initImageLoader(context.getApplicationContext());
        mImageLoader = ImageLoader.getInstance();
    }

    /**
     * synchronized so that two threads calling at once cannot both build an instance. Later calls
     * ignore the context they pass.
     */
    public static synchronized ImagerLoaderUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ImagerLoaderUtil(context);
        }
        return instance;
    }

    public void displayMyImage(String url, ImageView imageView) {
        mImageLoader.displayImage(url, imageView);
    }

    // 加载中、失败及空地址时显示默认图
    public void displayMyImage(String url, ImageView imageView, int defaultRes) {
        // The same resource covers loading, empty and failed URLs. RGB_565 stores 2 bytes per
        // pixel instead of 4, giving up alpha and colour depth to save memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mImageLoader.displayImage(url, imageView, options);
    }

    // 大图加载：显示进度，加载结束后隐藏进度
    public void displayMyImage(String url, ImageView imageView, final View progressLayout, final NoNumberRoundProgressBar progressBar) {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        // Null options fall back to the loader's default options. Each of the three end callbacks
        // hides progressLayout, so it is hidden whether the load completes, fails or is cancelled.
        mImageLoader.displayImage(url, imageView, null, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (progressLayout != null) {
                    progressLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (progressLayout != null) {
                    progressLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (progressLayout != null) {
                    progressLayout.setVisibility(View.GONE);
                }
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // total is 0 or less when the size is unknown, so progress is skipped. Otherwise,
                // for example, 512 of 2048 bytes sets the bar to 25.
                if (progressBar != null && total > 0) {
                    progressBar.setProgress(current * 100 / total);
                }
            }
        });
    }

    public void pauseProcessingQueue() {
        mImageLoader.pause();
    }

    public void resumeProcessingQueue() {
        mImageLoader.resume();
    }
}
