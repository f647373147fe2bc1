/*
 * Configures the shared list screen of LaborPaymentListActivity for owner-side projects. An
 * instance initializer sets the endpoint, and the overrides supply the adapter, title, row target
 * and JSON-to-row mapping. Each JSON object becomes an AllCustomerList entry appended to the
 * inherited mList, which is the same list handed to ProjectListAdapter.
 */
package com.mobile.cloudcubic.home.finance.owner.deposit;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.finance.contractor.labor.LaborPaymentListActivity;
import com.mobile.cloudcubic.home.finance.owner.adapter.ProjectListAdapter;

/**
 * 项目信息（甲方）：项目列表；点项目打开该项目的定金列表 ProjectDepositListActivity。
 * 列表、搜索、分页同 LaborPaymentListActivity。
 */
public class ProjectListActivity extends LaborPaymentListActivity {

    {
        // Instance initializer; assigns the inherited url field so list requests go to the project
        // list action.
        url = "/newmobilehandle/Finance.ashx?action=projectlist";
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new ProjectListAdapter(this, mList);
    }

    @Override
    protected Class<?> rowTarget() {
        return ProjectDepositListActivity.class;
    }

    @Override
    protected String setTitleString() {
        return "项目信息";
    }

    @Override
    protected void addRow(JSONObject obj) {
        AllCustomerList entity = new AllCustomerList();
        entity.id = obj.getIntValue("id");
        entity.projectName = obj.getString("projectfullname");
        // The partner label is fixed text and is shown even when companyname is empty, unlike the
        // role labels below.
        entity.customerName = "合作单位:";
        entity.companyname = obj.getString("companyname");
        entity.gcName = obj.getString("clerkname");
        // Each role label is blank when its name is empty, so a row with no clerk shows neither
        // label nor name; designer and service follow the same rule.
        entity.business = TextUtils.isEmpty(entity.gcName) ? "" : "业务:";
        entity.jlName = obj.getString("designername");
        entity.design = TextUtils.isEmpty(entity.jlName) ? "" : "设计:";
        entity.exName = obj.getString("servicename");
        entity.service = TextUtils.isEmpty(entity.exName) ? "" : "客服:";
        mList.add(entity);
    }
}
