/*
 * Lists a company's news through NewsCollectActivity, using the companycode and pageid from the
 * "data" bundle as query parameters. It shows title, summary and time, and rows are not clickable.
 */
package com.mobile.cloudcubic.mine;

import android.os.Bundle;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.information.NewsCollectActivity;

/**
 * 公司的资讯列表（由公司详情的“更多”进入，data 里带 companycode、pageid）
 */
public class InformationActivity extends NewsCollectActivity {

    private String companycode;
    private int pageid;

    @Override
    protected void readIntent() {
        Bundle data = getIntent().getBundleExtra("data");
        companycode = data.getString("companycode");
        pageid = data.getInt("pageid");
    }

    @Override
    protected String getListUrl() {
        // A missing companycode is appended as the text null. A missing pageid defaults to 0 and
        // is sent as pageType=0.
        return "/mobileHandle/project/companynews.ashx?action=list&companycode=" + companycode + "&pageType=" + pageid;
    }

    @Override
    protected String[] rowKeys() {
        return new String[]{"title", "zhaiyao", "createTime"};
    }

    @Override
    protected void onRowClick(JSONObject obj) {
    }

    @Override
    protected String setTitleString() {
        return "公司资讯";
    }
}
