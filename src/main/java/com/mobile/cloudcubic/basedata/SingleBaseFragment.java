/*
 * Lazy-loading fragment base that calls executeLoad at most once per instance, at the first moment
 * the fragment both has a view and is marked visible. Visibility comes either through
 * setUserVisibleHint, as FragmentTabAdapter sends it, or from getUserVisibleHint in
 * onActivityCreated. Both paths end in lazyLoad, which checks all three conditions.
 */
package com.mobile.cloudcubic.basedata;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 功能描述:懒加载Fragment基类，页面首次可见时调用 executeLoad()；
 * 加载动画与 _Volley() 同 NoBarBaseFragment
 */
public abstract class SingleBaseFragment extends NoBarBaseFragment {
    private View mRootView;
    private boolean isVisibleHint;
    /**
     * Never reset, so a view rebuilt on the same instance does not load again.
     */
    private boolean isLoaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 不在ViewPager中（未设置可见提示）时直接加载
        if (getUserVisibleHint()) {
            isVisibleHint = true;
        }
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view exists only records visibility; onActivityCreated
        // later triggers the load.
        isVisibleHint = isVisibleToUser;
        lazyLoad();
    }

    private void lazyLoad() {
        if (isVisibleHint && mRootView != null && !isLoaded) {
            isLoaded = true;
            executeLoad();
        }
    }

    // 首次可见时加载数据
    protected abstract void executeLoad();
}
