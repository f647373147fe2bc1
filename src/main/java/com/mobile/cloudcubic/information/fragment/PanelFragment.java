/*
 * Uses the fragment's tag as a layout resource name, looked up at runtime with getIdentifier. A
 * tag naming an existing layout inflates that layout. A null tag or an unknown name gives 0 and
 * yields an empty FrameLayout.
 */
package com.mobile.cloudcubic.information.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 布局里用 &lt;fragment&gt; 放的一块面板（由所在界面 show/hide）：显示 android:tag 所写名字的布局，
 * 没写 tag 时是空的一块
 */
public class PanelFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getTag() == null ? 0 : getResources().getIdentifier(getTag(), "layout", getActivity().getPackageName());
        if (layout == 0) {
            return new FrameLayout(getActivity());
        }
        return inflater.inflate(layout, container, false);
    }
}
