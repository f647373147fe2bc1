/*
 * Runs the MySubordinatesActivity list against the design case action, passing the intent's "num"
 * as the type and mapping case fields into the six row keys.
 */
package com.mobile.cloudcubic.home.push.decoration;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.push.MySubordinatesActivity;

import java.util.Map;

/**
 * 设计案例列表（num 2 为我收藏的案例；列表同 MySubordinatesActivity）
 */
public class DesignCaseActivity extends MySubordinatesActivity {

    @Override
    protected String listUrl() {
        return "/mobileHandle/company/company.ashx?action=designcase&type=" + getIntent().getBundleExtra("data").getInt("num");
    }

    @Override
    protected void putRow(Map<String, String> item, JSONObject obj, int i) {
        // Replaces the base mapping without calling super, so every key is set here; style and
        // creation time fill the address and name slots.
        item.put("img", obj.getString("imgPath"));
        item.put("title", obj.getString("title"));
        item.put("state", "");
        item.put("address", obj.getString("style"));
        item.put("name", obj.getString("createTime"));
        item.put("company", obj.getString("companyName"));
    }

    @Override
    protected String setTitleString() {
        return "设计案例";
    }
}
