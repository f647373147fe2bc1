/*
 * Lists the reviews one company has received by giving NewsCollectActivity a company id from the
 * "data" bundle, a list URL and the three row keys to show. Tapping a row does nothing.
 */
package com.mobile.cloudcubic.mine;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.information.NewsCollectActivity;

/**
 * 公司收到的评价（data 里带公司 id）
 */
public class CompanyScoreActivity extends NewsCollectActivity {

    private int id;

    @Override
    protected void readIntent() {
        // The caller must pass a "data" bundle. Bundle.getInt gives 0 when "id" is absent, and
        // that 0 goes into the URL.
        id = getIntent().getBundleExtra("data").getInt("id");
    }

    @Override
    protected String getListUrl() {
        // Relies on id having been set in readIntent; until then it is 0.
        return "/mobileHandle/project/addcompanycomment.ashx?action=list&companyid=" + id;
    }

    @Override
    protected String[] rowKeys() {
        return new String[]{"userName", "content", "createTime"};
    }

    @Override
    protected void onRowClick(JSONObject obj) {
    }

    @Override
    protected String setTitleString() {
        return "公司评价";
    }
}
