/*
 * Project order tab built on ProjectListFragment: it supplies the layout, an OrderFormAdapter over
 * the inherited datas list, the order-list URL for the current projectId, and the mapping of each
 * response row to an OrderForm. Loading, refresh and status handling come from the base class.
 * Tapping a row opens OrderDetailActivity for that order.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderDetailActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter.OrderFormAdapter;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.OrderForm;

/**
 * 项目详情的订单页：项目的材料订单列表，点击进入订单明细(签收、跟踪)。
 */
public class OrderFormFragment extends ProjectListFragment<OrderForm> {

    @Override
    protected int layoutId() {
        return R.layout.home_project_dynamic_orderform_fragment;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Built over the inherited datas list, which the base class clears and refills before
        // notifying this adapter.
        return new OrderFormAdapter(getActivity(), datas);
    }

    @Override
    protected String dataUrl() {
        // Called from getData at request time, after the base onCreate has read projectId from the
        // arguments.
        return "/newmobilehandle/projectdynamic.ashx?action=orderlist&projectId=" + projectId;
    }

    @Override
    protected OrderForm parseRow(JSONObject obj) {
        OrderForm entity = new OrderForm();
        // An absent id becomes 0 through getIntValue; the text fields stay null when missing.
        entity.id = obj.getIntValue("id");
        entity.billNo = obj.getString("billNo");
        entity.supplier = obj.getString("supplier");
        entity.statusStr = obj.getString("statusStr");
        entity.createTime = obj.getString("createTime");
        return entity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        // Passes both the project id and the tapped order's id; position is used directly as an
        // index into datas.
        intent.putExtra("projectId", projectId);
        intent.putExtra("id", datas.get(position).id);
        startActivity(intent);
    }

    /**
     * 实例化方法传值
     */
    public static OrderFormFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        OrderFormFragment fragment = new OrderFormFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
