/*
 * Entry screen for picking SMS recipients: it lists three fixed categories plus address-book and
 * selected-people rows, and each opens another screen. It keeps no selection of its own; it reads
 * the static SmsSendActivity.allSelectList filled by those screens and refreshes the count in
 * onResume, so coming back from one shows the new total. The search view is hidden and this class
 * sends no requests of its own.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsDepartmentAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsDepartment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;

public class SmsAddPesonnalActivity extends BaseActivity implements SmsDepartmentAdapter.ItemClickListener,View.OnClickListener{
    private SearchView searchView;
    private RecyclerView departmentRecyv;
    private ArrayList<SmsDepartment> list = new ArrayList<>();
    private SmsDepartmentAdapter adapter;
    private TextView checkTv, resultTv;
    private RelativeLayout addressBookRela;//通讯录

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_add_people);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView(){
        searchView = (SearchView)findViewById(R.id.search_view);
        // Hidden here, and its search callback below is empty, so the hint and listener setup has
        // no visible effect.
        searchView.setVisibility(View.GONE);
        departmentRecyv = (RecyclerView)findViewById(R.id.recyv_department);
        checkTv = (TextView)findViewById(R.id.tv_check);
        resultTv =(TextView)findViewById(R.id.tv_result);
        addressBookRela = (RelativeLayout) findViewById(R.id.real_address_book);
        addressBookRela.setOnClickListener(this);
        checkTv.setOnClickListener(this);
        resultTv.setOnClickListener(this);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setHint("搜索");
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {

            }
        });
        // Order matters: itemClick maps positions 0, 1 and 2 to these labels in this order.
        ArrayList<String> strings = new ArrayList<>();
        strings.add("在职员工");
        strings.add("承包方");
        strings.add("所有客户");
        for (int i=0;i<strings.size();i++){
            SmsDepartment department = new SmsDepartment();
            department.name = strings.get(i);
            list.add(department);
        }
        adapter = new SmsDepartmentAdapter(this,list);
        adapter.setListener(this);
        departmentRecyv.setLayoutManager(new LinearLayoutManager(this));
        departmentRecyv.setNestedScrollingEnabled(false);
        departmentRecyv.setAdapter(adapter);
    }

    /**
     * Runs on first display and again after returning from any screen opened here, so the count
     * reflects picks made there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        changeCount();
    }

    private void changeCount(){
        if (SmsSendActivity.allSelectList.size()>0) {
            resultTv.setText("已选择" + SmsSendActivity.allSelectList.size() + "人");
            checkTv.setText("确定(" + SmsSendActivity.allSelectList.size() + ")");
            // The result label is clickable only while something is selected; when disabled it
            // does not fire the tv_result case in onClick.
            resultTv.setEnabled(true);
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSky));
        }else {
            resultTv.setText("已选择");
            checkTv.setText("确定");
            resultTv.setEnabled(false);
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSkyLight));
        }
    }

    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,obj);
    }
    @Override
    protected String setTitleString() {
        return "选择收信人";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Position 0 opens SmsReceiverActivity with selectType 1 and position 1 with selectType 0,
     * while position 2 swaps the intent for SmsAddCustomerActivity with no extras. Any other
     * position would open SmsReceiverActivity without a selectType.
     */
    @Override
    public void itemClick(int i) {
        Intent intent = new Intent(this, SmsReceiverActivity.class);
        switch (i) {
            case 0:
                intent.putExtra("selectType",1);
                break;
            case 1:
                intent.putExtra("selectType",0);
                break;
            case 2:
                intent = new Intent(this,SmsAddCustomerActivity.class);
                break;
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check: // 确认
                // Unlike the customer screen, this one stays open after launching the send screen.
                if (SmsSendActivity.allSelectList.size()>0) {
                    Intent receiverIntent = new Intent(this, SmsSendActivity.class);
                    receiverIntent.putExtra("isReceiver", true);
                    startActivity(receiverIntent);
                }else {
                    ToastUtils.showShortToast(this,"未选择收信人");
                }
                break;
            case R.id.real_address_book: // 通讯录
                Intent addIntent = new Intent(this,SmsAddressBookActivity.class);
                startActivity(addIntent);
                break;
            case R.id.tv_result: // 已选择
                Intent intent = new Intent(this,SelectedPeopleActivity.class);
                startActivity(intent);
                break;
        }
    }
}
