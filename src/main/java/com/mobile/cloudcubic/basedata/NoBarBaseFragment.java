/*
 * Abstract fragment base with no title bar. onCreateView creates a LoadingDialog and returns
 * whatever view the subclass's abstract onCreate builds. The class also gives subclasses the
 * shared HTTP client and lets them show, hide or relabel the dialog. onDestroy dismisses the
 * dialog and releases it.
 */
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
 * 功能描述:无标题栏的Fragment基类
 */
public abstract class NoBarBaseFragment extends Fragment implements HttpManagerIn {
    private LoadingDialog mDialog;//加载动画

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created before onCreate is called, so subclasses can use setLoadingDiaLog while building
        // their view.
        mDialog = new LoadingDialog(getActivity(), R.style.LodingDialogStyle);
        // container is passed through unchanged, so the subclass decides whether to attach its
        // view to it.
        return onCreate(inflater, container, savedInstanceState);
    }

    protected abstract View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public HttpCilentManager _Volley() {
        return HttpCilentManager.getInstance();
    }

    //设置加载动画
    protected void setLoadingDiaLog(boolean is) {
        // No-op while the dialog does not exist, that is, before onCreateView or after onDestroy.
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
        // Nulling after dismissing makes any later loading call do nothing.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
