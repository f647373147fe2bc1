/*
 * Defines the two halves of the snapshot gallery. The View shows progress and the empty message,
 * toggles paging and receives the adapter. The Presenter fetches pages and turns responses into
 * that adapter.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news.camera;

import com.mobile.cloudcubic.home.coordination.videocamera.adapter.GalleryAdapter;

/**
 * 监控抓拍相册：页面与数据的约定
 */
public interface GalleryContract {

    interface View {
        void setPresenter(Presenter presenter);

        void showProgress(boolean show);

        void showEmptyMsg();

        void hideEmptyMsg();

        /**
         * 锁定/解锁上拉加载
         */
        void lock(boolean lock);

        void setAdapter(GalleryAdapter adapter);
    }

    interface Presenter {
        void start();

        void getGallery(String sn, int page, String start, String end, int id);

        void setFailure();

        /**
         * Receives the raw response body that the view passes on from its onSuccess.
         */
        void setGallery(String result);
    }
}
