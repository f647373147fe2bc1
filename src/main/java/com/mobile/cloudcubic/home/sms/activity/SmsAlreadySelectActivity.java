/*
 * Shows the selected colleagues in a vertical RecyclerView, using the SmsSelectBean list passed in
 * the "selectlist" Parcelable extra. Apart from setting up the adapter, the screen holds no logic
 * of its own.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.AlreadySelectAdatper;
import com.mobile.cloudcubic.home.sms.bean.SmsSelectBean;

import java.util.ArrayList;

/**
 * @describe 已选择的同事界面
 */

public class SmsAlreadySelectActivity extends BaseActivity {

    private RecyclerView isSlecteRecyv;
    private TextView checkTv;
    private ArrayList<SmsSelectBean> list = new ArrayList<>();
    private AlreadySelectAdatper adatper;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_already_select);
    }

    @Override
    protected String setTitleString() {
        return "已选择同事";
    }

    @Override
    protected void onBackClick(View v) {

    }

    @Override
    protected void onIntentClick(View v) {

    }


    @Override
    public void onSuccess(String result, int flag) {

    }

    @Override
    public void onFailure(Object result, int which) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The list must be read before initView, because the adapter is built from this field.
        list = getIntent().getParcelableArrayListExtra("selectlist");
        initView();
    }

    private void initView() {
        checkTv = (TextView) findViewById(R.id.tv_check);
        isSlecteRecyv = (RecyclerView) findViewById(R.id.recyv_is_select);
        // The adapter gets the same list that was taken from the intent, with no copy made here.
        adatper = new AlreadySelectAdatper(this, list);
        isSlecteRecyv.setLayoutManager(new LinearLayoutManager(this));
        isSlecteRecyv.setAdapter(adatper);
    }
}
