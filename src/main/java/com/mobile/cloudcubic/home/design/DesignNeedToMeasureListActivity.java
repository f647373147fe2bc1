/*
 * Sets up the shared AllModularListActivity for the measurement screen by putting a "data" bundle
 * into the Intent with the title and three tab labels.
 */
package com.mobile.cloudcubic.home.design;

import android.os.Bundle;

import com.mobile.cloudcubic.home.AllModularListActivity;

/**
 * 类描述：需做测量（待测量的项目列表，按近一月、近半年、全部分页）
 */
public class DesignNeedToMeasureListActivity extends AllModularListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A bundle supplied by the caller is kept. The default is added before super.onCreate
        // runs, so it is already in the Intent during the parent's setup.
        if (getIntent().getBundleExtra("data") == null) {
            Bundle data = new Bundle();
            data.putString("title", "需做测量");
            data.putString("left", "近一月项目");
            data.putString("center", "近半年项目");
            data.putString("right", "全部项目");
            getIntent().putExtra("data", data);
        }
        super.onCreate(savedInstanceState);
    }
}
