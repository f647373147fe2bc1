/*
 * Lets the user review the recipients already chosen for sending and toggle them off or back on
 * before confirming. initView copies SmsSendActivity.allSelectList into two lists: one drives the
 * SmsSelectedAdapter, and the other is the working selection that stateChange edits. Only the
 * confirm action writes the working list back into that static field and reopens SmsSendActivity,
 * so leaving with back discards the changes.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.LinkManAdapter;
import com.mobile.cloudcubic.home.sms.adapter.SmsSelectedAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;

import java.util.ArrayList;

public class SelectedPeopleActivity extends BaseActivity implements LinkManAdapter.IClick {
    //页面控件！
    private RecyclerView selectedRecyv;

    private SmsSelectedAdapter adapter;
    //私有数据变量！
    private ArrayList<SmsCustomerBean> allArrayList = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_selected_people);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("确定");
        initView();
    }

    private void initView() {
        selectedRecyv = (RecyclerView) findViewById(R.id.recyv_selected);

        ArrayList<SmsCustomerBean> beanArrayList = new ArrayList<>();
        for (int i = 0; i < SmsSendActivity.allSelectList.size(); i++) {
            beanArrayList.add(SmsSendActivity.allSelectList.get(i));
            allArrayList.add(SmsSendActivity.allSelectList.get(i));
        }

        adapter = new SmsSelectedAdapter(this, beanArrayList);
        adapter.setiClick(this);
        selectedRecyv.setLayoutManager(new LinearLayoutManager(this));
        selectedRecyv.setAdapter(adapter);
        selectedRecyv.setNestedScrollingEnabled(false);
    }

    /**
     * No request is sent from this screen, so both network callbacks do nothing.
     */
    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }

    @Override
    protected String setTitleString() {
        return "已选收信人";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Replaces the shared selection, then reopens SmsSendActivity with isReceiver true and
        // finishes this screen.
        SmsSendActivity.allSelectList = allArrayList;
        Intent receiverIntent = new Intent(this, SmsSendActivity.class);
        receiverIntent.putExtra("isReceiver", true);
        startActivity(receiverIntent);
        finish();
    }

    @Override
    public void stateChange(SmsCustomerBean bean) {
        // Toggles by mobile number. With mobiles A and B selected, a callback for B removes B, and
        // a second callback for B adds it back. Only the first match is removed, and two null
        // mobiles count as equal.
        boolean isContain = false;
        for (int i = 0; i < allArrayList.size(); i++) {
            if (android.text.TextUtils.equals(allArrayList.get(i).mobile, bean.mobile)) {
                isContain = true;
                allArrayList.remove(i);
                break;
            }
        }
        if (!isContain) {
            allArrayList.add(bean);
        }
    }
}
