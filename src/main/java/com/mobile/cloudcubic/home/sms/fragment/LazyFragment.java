/*
 * Base fragment that holds back its first network load until the fragment is visible to the user
 * and has a view. Subclasses build their view in onCreate and fetch data in loadData. Both
 * onCreateView and setUserVisibleHint call goData, so whichever arrives last triggers the load,
 * and it happens only once. The fragment also owns a loading dialog that subclasses can show, hide
 * and relabel.
 */
package com.mobile.cloudcubic.home.sms.fragment;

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
 * @function 短信服务fragment父类，实现懒加载
 */

public abstract class LazyFragment extends Fragment implements HttpManagerIn {
    private View view;
    private boolean isVisible;
    /**
     * Cleared just before the first load and never set again, so later visibility changes do not
     * fetch again.
     */
    private boolean isNotLoad = true;
    private LoadingDialog mDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mDialog = new LoadingDialog(getActivity(), R.style.LodingDialogStyle);
        view = onCreate(inflater, container, savedInstanceState);
        goData();
        return view;
    }

    protected abstract View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public HttpCilentManager _Volley() {
        return HttpCilentManager.getInstance();
    }

    /**
     * 获取网络数据
     */
    protected abstract void loadData();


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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isVisible = isVisibleToUser;
        goData();
    }

    /**
     * Example: a tab created off screen gets its view while isVisible is false, so nothing loads.
     * When it is swiped into view, the hint call finds the view and loads.
     */
    private void goData() {
        if (isNotLoad && isVisible && view != null) { //加载一次数据
            isNotLoad = false;
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, setLoadingDiaLog and setLoadingContent do nothing, because they check for
        // null.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
