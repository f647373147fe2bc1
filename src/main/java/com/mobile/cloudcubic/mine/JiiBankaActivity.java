/*
 * Lists the prizes that can be exchanged for points, filtered by the num passed in "data". Tapping
 * a prize opens ExchangeDetailsActivity with the row's points, money and id. The top-right
 * operation opens GeneralDetailedActivity set to the points history.
 */
package com.mobile.cloudcubic.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.information.NewsCollectActivity;

/**
 * 积分兑换：可兑换的奖品，点一项去兑换（ExchangeDetailsActivity）；右上角看积分明细
 */
public class JiiBankaActivity extends NewsCollectActivity {

    private int num;

    @Override
    protected void readIntent() {
        num = getIntent().getBundleExtra("data").getInt("num");
        // Sets the label of the top-right operation; tapping it goes to onIntentClick.
        setOperationContent("积分明细");
    }

    @Override
    protected String getListUrl() {
        return "/mobileHandle/users/exchange.ashx?action=prizeslist&num=" + num;
    }

    @Override
    protected String[] rowKeys() {
        return new String[]{"prizesname", "remarks", "jifen"};
    }

    @Override
    protected void onRowClick(JSONObject obj) {
        Intent intent = new Intent(this, ExchangeDetailsActivity.class);
        Bundle data = new Bundle();
        // This screen always sends num 1, while PrizesActivity sends 2 to the same
        // ExchangeDetailsActivity.
        data.putInt("num", 1);
        data.putInt("jifen", obj.getIntValue("jifen"));
        // fastjson getIntValue returns 0 when a key is missing, so absent jifen, money or id
        // fields go through as 0.
        data.putInt("money", obj.getIntValue("money"));
        data.putInt("prizesid", obj.getIntValue("id"));
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "积分兑换";
    }

    @Override
    protected void onIntentClick(View v) {
        // Sends the exact title that makes GeneralDetailedActivity load the points record list.
        Intent intent = new Intent(this, GeneralDetailedActivity.class);
        Bundle data = new Bundle();
        data.putString("title", "积分明细");
        intent.putExtra("data", data);
        startActivity(intent);
    }
}
