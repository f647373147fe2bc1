/*
 * Opens the shared three-tab list screen as the follow-up list, supplying the title and the three
 * tab labels as a "data" bundle.
 */
package com.mobile.cloudcubic.home.customer;

import android.os.Bundle;

import com.mobile.cloudcubic.home.AllModularListActivity;

/**
 * 类描述：我要跟单（需要跟进的客户列表，按近一月、近半年、全部分页），点击进入客户详情
 */
public class AllIWantDocumentaryListActivity extends AllModularListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Defaults are added only when the caller passed no "data" bundle, and they are placed
        // before super.onCreate so the extra already exists when the parent's onCreate runs.
        if (getIntent().getBundleExtra("data") == null) {
            Bundle data = new Bundle();
            data.putString("title", "我要跟单");
            data.putString("left", "近一月跟单");
            data.putString("center", "近半年跟单");
            data.putString("right", "全部跟单");
            getIntent().putExtra("data", data);
        }
        super.onCreate(savedInstanceState);
    }
}
