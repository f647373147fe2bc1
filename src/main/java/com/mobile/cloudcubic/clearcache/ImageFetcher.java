/*
 * Thin layer over ImagerLoaderUtil. It loads an image into an ImageView from the string form of
 * any object, with an optional placeholder resource, and can pause or resume the loader's
 * processing queue.
 */
package com.mobile.cloudcubic.clearcache;

import android.content.Context;
import android.widget.ImageView;

import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

/**
 * 功能描述:列表图片加载（指定加载中显示的图片；页面退出时可停止未完成的加载）
 */
public class ImageFetcher {
    private Context mContext;
    private int mImageSize;
    /**
     * 0 means no placeholder; both loadImage paths check for it.
     */
    private int mLoadingImage;
    private boolean mExitTasksEarly;

    public ImageFetcher(Context context, int imageSize) {
        this.mContext = context;
        this.mImageSize = imageSize;
    }

    public void setLoadingImage(int resId) {
        mLoadingImage = resId;
    }

    // true 时暂停加载（页面不可见），false 时恢复
    public void setExitTasksEarly(boolean exitTasksEarly) {
        // Kept in a field, then passed on as a pause or resume of ImagerLoaderUtil's queue.
        mExitTasksEarly = exitTasksEarly;
        if (exitTasksEarly) {
            ImagerLoaderUtil.getInstance(mContext).pauseProcessingQueue();
        } else {
            ImagerLoaderUtil.getInstance(mContext).resumeProcessingQueue();
        }
    }

    public void loadImage(Object data, ImageView imageView) {
        // Null data only shows the placeholder, if there is one, and starts no load.
        if (data == null) {
            if (mLoadingImage != 0) {
                imageView.setImageResource(mLoadingImage);
            }
            return;
        }
        if (mLoadingImage != 0) {
            // String.valueOf lets callers pass a URL string or any object whose toString gives the
            // address.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(String.valueOf(data), imageView, mLoadingImage);
        } else {
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(String.valueOf(data), imageView);
        }
    }
}
