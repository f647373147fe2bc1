/*
 * Reuses NewsCollectActivity's paging list for collected photo sets, swapping only the endpoint,
 * row fields and title.
 */
package com.mobile.cloudcubic.information;

import com.alibaba.fastjson.JSONObject;

/**
 * 我收藏的套图
 */
public class MapImageActivity extends NewsCollectActivity {

    @Override
    protected String getListUrl() {
        return "/mobileHandle/users/collect.ashx?action=photoList";
    }

    @Override
    protected String[] rowKeys() {
        return new String[]{"title", "remarks", "addtime"};
    }

    /**
     * This override is empty, so taps do nothing instead of opening the news detail.
     */
    @Override
    protected void onRowClick(JSONObject obj) {
    }

    @Override
    protected String setTitleString() {
        return "套图收藏";
    }
}
