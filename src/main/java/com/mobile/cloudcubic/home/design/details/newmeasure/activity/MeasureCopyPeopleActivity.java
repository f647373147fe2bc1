/*
 * Shows the copied people for a measurement in a ListView. It registers on the event bus as sticky
 * in onCreateView, so a sticky ArrayList of people can be delivered to onEventMainThread, which
 * stores it in list. initView hands list to the adapter, and onDestroy removes the registration.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.adapter.MeasureCopyPeopleAdapter;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.MeasurePeopleInfo;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 抄送人员列表
 */
public class MeasureCopyPeopleActivity extends BaseActivity {

    private ListView peopleLv;
    private MeasureCopyPeopleAdapter adapter;

    /**
     * Starts empty so the adapter gets a non-null list even if no people event arrives.
     */
    private List<MeasurePeopleInfo> list = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_measure_peoples);
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * Replaces the field reference with the posted list rather than copying its entries.
     */
    public void onEventMainThread(ArrayList<MeasurePeopleInfo>  list) {
        // 在UI线程执行
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        peopleLv = (ListView) findViewById(R.id.lv_people);
        adapter = new MeasureCopyPeopleAdapter(this,list);
        peopleLv.setAdapter(adapter);
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object result, int code) {
    }

    @Override
    protected String setTitleString() {
        return "抄送人";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }
}
