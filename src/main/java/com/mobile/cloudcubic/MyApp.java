/*
 * Application subclass that, when the process starts, keeps the application context for
 * getContextObject and sets up the image libraries. If the first Fresco initialisation throws,
 * SoLoader is switched to test mode and Fresco is initialised once more. Universal Image Loader is
 * then configured with memory and disk caching.
 */
package com.mobile.cloudcubic;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.qiniu.android.storage.Configuration;

/**
 * 功能描述:应用入口，初始化图片加载等第三方库
 */
public class MyApp extends Application {
    /**
     * Holds the application context rather than an activity, so keeping it in a static field does
     * not hold a screen alive. It is null until onCreate runs.
     */
    private static Context mContext;
    // 七牛上传配置（首次上传时创建）
    public static Configuration config;
    // -1:进程被回收后重建，需要从启动页重新进入
    public static int mAppState = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        try {
            Fresco.initialize(this);
        } catch (Throwable e) {
            // 没有本地库目录时 SoLoader 无法建立加载源：改用系统加载方式后重新初始化
            Log.e("MyApp", "Fresco init", e);
            SoLoader.setInTestMode();
            // This retry is outside the try block, so a second failure propagates out of onCreate.
            Fresco.initialize(this);
        }
        initImageLoader(this);
    }

    public static Context getContextObject() {
        return mContext;
    }

    /**
     * Public and static, so it can be called again from elsewhere; the guard below keeps the first
     * configuration.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Threads run below normal priority (NORM_PRIORITY - 2 = 3). LIFO order loads the most
        // recently requested images first, and disk cache files are named by the MD5 of the image
        // URI.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
        // ImageLoader accepts only one configuration, so later calls leave the existing setup in
        // place.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(configuration);
        }
    }
}
