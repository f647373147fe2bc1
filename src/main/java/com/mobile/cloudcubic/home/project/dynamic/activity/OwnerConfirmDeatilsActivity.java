/*
 * Shows the owner-confirmation records for one acceptance node by filling in the hooks of
 * ProjectListActivity: the layout, the title, a header line built from page extras, the request
 * URL, and how each JSON row becomes an OrderConfirmRemark. The base class reads projectId, sends
 * the request and calls parseRow for each returned row, and CommodityDetailsAdapter renders the
 * shared datas list.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter.CommodityDetailsAdapter;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.OrderConfirmRemark;

/**
 * 验收的业主确认详情：节点名、验收记录数和业主的确认记录(确认人、时间、签名、说明)。
 */
public class OwnerConfirmDeatilsActivity extends ProjectListActivity<OrderConfirmRemark> {

    @Override
    protected void readIntent() {
        // Keeps the base projectId lookup, then fills the header; this findViewById needs the
        // content view already set, because ProjectListActivity.onCreate calls readIntent straight
        // after super.onCreate.
        super.readIntent();
        ((android.widget.TextView) findViewById(R.id.confirm_header_tx)).setText(headerText());
    }

    // 列表上方的说明
    protected String headerText() {
        // Joins two intent extras with four spaces; a subclass overrides this to show other totals
        // in the same header view.
        return getIntent().getStringExtra("projectName") + "    " + getIntent().getStringExtra("totalRecoder");
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new CommodityDetailsAdapter(this, datas);
    }

    // 确认记录的请求地址
    @Override
    protected String dataUrl() {
        // The node id comes from the "id" extra and is 0 when the caller did not pass it.
        return "/mobileHandle/myproject/newconstructionschedule.ashx?action=ownerconfirmlist&projectId=" + projectId + "&id=" + getIntent().getIntExtra("id", 0);
    }

    @Override
    protected OrderConfirmRemark parseRow(JSONObject obj) {
        OrderConfirmRemark entity = new OrderConfirmRemark();
        entity.id = obj.getIntValue("id");
        entity.Avatars = obj.getString("avatars");
        entity.createName = obj.getString("createName");
        entity.createTime = obj.getString("createTime");
        entity.remark = obj.getString("remark");
        // The signature image address is read from "signImg" into imgUrl; with fastjson, missing
        // keys give null strings and a 0 id.
        entity.imgUrl = obj.getString("signImg");
        entity.signName = obj.getString("signName");
        entity.signDate = obj.getString("signDate");
        entity.count = obj.getString("count");
        return entity;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_ownerconfirm_activity);
    }

    @Override
    protected String setTitleString() {
        return "业主确认详情";
    }
}
