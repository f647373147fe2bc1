/*
 * Reuses the LaborPaymentListActivity screen for supplier payment applications but keeps its own
 * row list, applyList, instead of the inherited one. clearRows and addRow both work on applyList,
 * so the adapter built in createAdapter sees the same list that each refresh or page load refills.
 */
package com.mobile.cloudcubic.home.finance.supplier.apply;

import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.finance.contractor.labor.LaborPaymentListActivity;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.finance.supplier.adapter.PaymentApplyListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 付款申请（供应商）：申请单列表，显示单号、项目与金额。
 * 列表、搜索、分页同 LaborPaymentListActivity；行不可点。
 */
public class PaymentApplyListActivity extends LaborPaymentListActivity {

    /**
     * Must stay the list passed to the adapter; replacing the instance would detach the adapter
     * from newly added rows.
     */
    private List<ProjectPayment> applyList = new ArrayList<>();

    {
        url = "/newmobilehandle/Finance.ashx?action=paymentapplylist";
        searchHint = "搜索单号或项目名称";
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new PaymentApplyListAdapter(this, applyList);
    }

    @Override
    protected Class<?> rowTarget() {
        // Null target, so tapping a row opens no detail screen.
        return null;
    }

    @Override
    protected String setTitleString() {
        return "付款申请";
    }

    @Override
    protected void clearRows() {
        applyList.clear();
    }

    @Override
    protected void addRow(JSONObject obj) {
        ProjectPayment entity = new ProjectPayment();
        entity.id = obj.getIntValue("id");
        entity.name = obj.getString("orderNo");
        entity.content = obj.getString("projectfullname");
        entity.money1 = obj.getString("applyAmount");
        // money2 holds the creation time string, not an amount, so the second value line shows
        // when the application was made.
        entity.money2 = obj.getString("createTime");
        applyList.add(entity);
    }
}
