/*
 * Runs the MySubordinatesActivity list against the ranking action and adds a rank number and
 * commission to each row.
 */
package com.mobile.cloudcubic.home.push;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.utils.Config;

import java.util.Map;

/**
 * 龙虎榜单：业务链成员按提成排名（列表同 MySubordinatesActivity）
 */
public class ProaZuanActivity extends MySubordinatesActivity {

    @Override
    protected String listUrl() {
        return "/mobileHandle/project/bussionesschain.ashx?action=ranking";
    }

    @Override
    protected void putRow(Map<String, String> item, JSONObject obj, int i) {
        super.putRow(item, obj, i);
        // The rank continues across pages; with a page size of 10, row i = 0 of page 2 becomes 11.
        item.put("title", ((pageIndex - 1) * Config.pageSize + i + 1) + ". " + obj.getString("name"));
        item.put("state", obj.getString("commission"));
    }

    @Override
    protected String setTitleString() {
        return "龙虎榜单";
    }
}
