package com.mobile.cloudcubic.basedata;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

/**
 * 功能描述:懒加载Fragment基类，页面首次可见时调用 executeLoad()
 */
public abstract class SingleBaseFragment extends Fragment implements HttpManagerIn {
    private LoadingDialog mDialog;//加载动画
    private View mRootView;
    private boolean isVisibleHint;
    private boolean isLoaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mDialog = new LoadingDialog(getActivity(), R.style.LodingDialogStyle);
        mRootView = onCreate(inflater, container, savedInstanceState);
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
        isVisibleHint = isVisibleToUser;
        lazyLoad();
    }

    private void lazyLoad() {
        if (isVisibleHint && mRootView != null && !isLoaded) {
            isLoaded = true;
            executeLoad();
        }
    }

    protected abstract View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    // 首次可见时加载数据
    protected abstract void executeLoad();

    public HttpCilentManager _Volley() {
        return HttpCilentManager.getInstance();
    }

    //设置加载动画
    protected void setLoadingDiaLog(boolean is) {
        if (mDialog != null) {
            if (is) {
                mDialog.show();
            } else {
                mDialog.dismiss();
            }
        }
    }

    protected void setLoadingContent(String content) {
        if (mDialog != null) {
            mDialog.setText(content);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
