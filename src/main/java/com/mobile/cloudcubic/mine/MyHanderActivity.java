/*
 * Lists the user's exchange and purchase orders through NewsCollectActivity. It uses a fixed URL
 * and needs no intent data, and its rows are not clickable.
 */
package com.mobile.cloudcubic.mine;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.information.NewsCollectActivity;

/**
 * 我的订单：兑换与购买的订单列表
 */
public class MyHanderActivity extends NewsCollectActivity {

    @Override
    protected String getListUrl() {
        return "/mobileHandle/users/exchange.ashx?action=myorder";
    }

    @Override
    protected String[] rowKeys() {
        return new String[]{"prizesname", "remarks", "time"};
    }

    @Override
    protected void onRowClick(JSONObject obj) {
    }

    @Override
    protected String setTitleString() {
        return "我的订单";
    }
}
