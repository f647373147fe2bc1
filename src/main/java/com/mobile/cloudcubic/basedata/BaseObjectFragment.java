/*
 * Variant of BaseFragment whose initOperation1 leaves the second title-bar button visible and
 * sends its clicks to the abstract onIntentClick1.
 */
package com.mobile.cloudcubic.basedata;

import android.view.View;
import android.widget.Button;

/**
 * 功能描述:带标题栏、两个操作按钮的Fragment基类
 * 同 BaseFragment，只是第二个操作按钮显示并回调 onIntentClick1。
 */
public abstract class BaseObjectFragment extends BaseFragment {

    protected abstract void onIntentClick1(View view);

    @Override
    protected void initOperation1(View allOperation1, Button operationBtn1) {
        // The parent's hiding code is not called, so the button keeps the visibility set in the
        // layout.
        operationBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIntentClick1(v);
            }
        });
    }
}
