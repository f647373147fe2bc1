/*
 * Lists the entries of one diary book through NewsCollectActivity's paging list. The book id is
 * read from the launching intent and sent as a query parameter.
 */
package com.mobile.cloudcubic.information;

import com.alibaba.fastjson.JSONObject;

/**
 * 一本装修日记的各篇日记（data 里带日记本 id）
 */
public class MyDiaryDetailsActivity extends NewsCollectActivity {

    private String id;

    @Override
    protected void readIntent() {
        // This runs before the first request, so id is set by the time getListUrl builds the URL.
        id = getIntent().getBundleExtra("data").getString("id");
    }

    @Override
    protected String getListUrl() {
        return "/mobileHandle/users/diaryhandler.ashx?action=getDiaryList&id=" + id;
    }

    @Override
    protected String[] rowKeys() {
        return new String[]{"typeName", "diaryContent", "addtime"};
    }

    @Override
    protected void onRowClick(JSONObject obj) {
    }

    @Override
    protected String setTitleString() {
        return "日记详情";
    }
}
