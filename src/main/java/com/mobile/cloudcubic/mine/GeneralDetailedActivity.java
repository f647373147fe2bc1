/*
 * Shows the wallet or points history through NewsCollectActivity, choosing the list from the title
 * passed in "data". Tapping a row opens IntegraDetailsActivity with that row's id and genre and
 * the same title.
 */
package com.mobile.cloudcubic.mine;

import android.content.Intent;
import android.os.Bundle;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.information.NewsCollectActivity;

/**
 * 钱包明细或积分明细（data 里的 title）：收支记录，点一条看详情（IntegraDetailsActivity）
 */
public class GeneralDetailedActivity extends NewsCollectActivity {

    private String title;

    @Override
    protected void readIntent() {
        title = getIntent().getBundleExtra("data").getString("title");
        // A missing title falls back to the wallet history, which also selects the "yunbi" type in
        // getListUrl.
        if (title == null) {
            title = "钱包明细";
        }
        setTitleContent(title);
    }

    @Override
    protected String getListUrl() {
        // Only the exact title "积分明细" selects type=record. JiiBankaActivity sends that title, so
        // it gets record; "钱包明细" or any other title gives yunbi.
        return "/mobileHandle/financial/myyunbi.ashx?action=szlist&type=" + (title.equals("积分明细") ? "record" : "yunbi");
    }

    @Override
    protected String[] rowKeys() {
        return new String[]{"typeName", "money", "createtime"};
    }

    @Override
    protected void onRowClick(JSONObject obj) {
        Intent intent = new Intent(this, IntegraDetailsActivity.class);
        Bundle data = new Bundle();
        data.putInt("id", obj.getIntValue("id"));
        data.putString("genre", obj.getString("genre"));
        // Forwards the title so the detail screen gets the same label that chose this list.
        data.putString("title", title);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "明细";
    }
}
