/*
 * A lazy fragment with no content of its own. onCreate returns no view, so Android treats it as a
 * fragment without UI, and the load and result callbacks are all empty.
 */
package com.mobile.cloudcubic.home.aftersale.owner.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.home.sms.fragment.LazyFragment;

public class OwnerMaintainFragment extends LazyFragment{
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }
}
