package com.mobile.cloudcubic.information.view.lib.internal;

import android.view.View;
import android.widget.Adapter;

/**
 * 瀑布流列表的点击回调接口所在处
 */
public abstract class PLA_AdapterView<T extends Adapter> {

    public interface OnItemClickListener {
        void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
    }
}
