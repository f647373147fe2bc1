/*
 * Lets the user pick an SMS template from two ViewPager pages, company templates (type 1) and the
 * user's own (type 2), each a TemplateFragment. Data arrives through EventBus rather than
 * requests: TemplateCount sets the tab labels, SmsType sets the shown classification, and
 * SmsTemplate records the chosen template. The tab labels, the radio buttons and the pager are
 * kept in step from both directions, by tapping a label or swiping a page. Confirming passes the
 * chosen template to SmsSendActivity and closes this screen.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.sms.adapter.TemplateAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsTemplate;
import com.mobile.cloudcubic.home.sms.bean.SmsType;
import com.mobile.cloudcubic.home.sms.bean.TemplateCount;
import com.mobile.cloudcubic.home.sms.fragment.TemplateFragment;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 选择模板Activity
 */
public class SmsSelectTemplateActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private TextView classifyTv;
    private TextView companyCountTv;
    private TextView mineCountTv;
    private TextView checkTv;
    private RadioButton rb1, rb2;
    private ViewPager tempagerVp;
    private List<TemplateFragment> fragments = new ArrayList<>();
    private TemplateAdapter templateAdapter;
    private int selectId;
    private String selectName;
    private RelativeLayout constAllRela;

    /**
     * These stay at their initial values until an SmsTemplate event arrives, and are sent as-is on
     * confirm.
     */
    private String smstmpName = "";
    private String content = "";
    private String smstmpId = "";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_select_template);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        // Registration happens after initView, so the views the event handlers write to already
        // exist when an event is delivered. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        companyCountTv = (TextView) findViewById(R.id.tv_company_count);
        mineCountTv = (TextView) findViewById(R.id.tv_mine_count);
        checkTv = (TextView) findViewById(R.id.tv_check);
        rb1 = (RadioButton) findViewById(R.id.radio_button1);
        rb2 = (RadioButton) findViewById(R.id.radio_button2);
        tempagerVp = (ViewPager) findViewById(R.id.vp_template);
        constAllRela=(RelativeLayout) findViewById(R.id.real_const_all);
        constAllRela.setOnClickListener(SmsSelectTemplateActivity.this);
        checkTv.setOnClickListener(SmsSelectTemplateActivity.this);
        companyCountTv.setOnClickListener(SmsSelectTemplateActivity.this);  //类型 1.公司模板 2.我的模板
        mineCountTv.setOnClickListener(SmsSelectTemplateActivity.this);

        // Fragment index equals page index: page 0 gets type 1 (company) and page 1 gets type 2
        // (mine), which is what setCurrentItem(0) and setCurrentItem(1) rely on.
        for (int i = 0; i < 2; i++) {
            TemplateFragment fragment = new TemplateFragment();
            Bundle bundle = new Bundle();
            switch (i) {
                case 0:
                    bundle.putInt("type", 1);
                    break;
                case 1:
                    bundle.putInt("type", 2);
                    break;
            }
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        templateAdapter = new TemplateAdapter(getSupportFragmentManager(), fragments);
        tempagerVp.setAdapter(templateAdapter);
        tempagerVp.addOnPageChangeListener(SmsSelectTemplateActivity.this);
    }


    /**
     * EventBus calls each handler for events of its parameter type, on the main thread as the
     * onEventMainThread name selects. For example, a companycount of 5 gives the label "公司模板(5)".
     */
    public void onEventMainThread(TemplateCount templateCount) {
        companyCountTv.setText("公司模板(" + templateCount.companycount + ")");
        mineCountTv.setText("我的模板(" + templateCount.mytempcount + ")");
    }

    public void onEventMainThread(SmsType smsType) {
        selectId = smsType.id;
        selectName = smsType.name;
        // Only the name is shown here; selectId is only stored.
        classifyTv.setText(selectName);
    }

    public void onEventMainThread(SmsTemplate smsTemplate) {
        smstmpId = smsTemplate.beanId;
        smstmpName = smsTemplate.name;
        content  = smsTemplate.content;
    }

    /**
     * No requests are made in the shown code, so both network callbacks are empty.
     */
    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }

    @Override
    protected String setTitleString() {
        return "选择短信模板";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check:
                // The template id, name and content travel as string extras named smstmpId,
                // smstmpName and content.
                Intent checkIntent = new Intent(SmsSelectTemplateActivity.this, SmsSendActivity.class);
                checkIntent.putExtra("smstmpId", smstmpId);
                checkIntent.putExtra("smstmpName", smstmpName);
                checkIntent.putExtra("content", content);
                startActivity(checkIntent);
                // Finishing after the start means backing out of the send screen skips this
                // picker.
                finish();
                break;
            case R.id.tv_company_count:
                // setCurrentItem changes the page and so fires onPageSelected, which repeats the
                // same colour and radio updates; rb2 is cleared even when rb1 was already checked.
                if (!rb1.isChecked()) {
                    rb1.setChecked(true);
                    companyCountTv.setTextColor(getResources().getColor(R.color.buleSky));
                    mineCountTv.setTextColor(getResources().getColor(R.color.wuse40));
                    tempagerVp.setCurrentItem(0);
                }
                rb2.setChecked(false);
                break;
            case R.id.tv_mine_count:
                // Mirror of the company-tab case, for page 1.
                if (!rb2.isChecked()) {
                    rb2.setChecked(true);
                    mineCountTv.setTextColor(getResources().getColor(R.color.buleSky));
                    companyCountTv.setTextColor(getResources().getColor(R.color.wuse40));
                    tempagerVp.setCurrentItem(1);
                }
                rb1.setChecked(false);
                break;
            case R.id.real_const_all:
                Intent intent = new Intent(SmsSelectTemplateActivity.this, SmsClassifyActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Handles swipes: moving to page 1, for example, highlights the mine label and checks rb2
        // while clearing rb1.
        switch (position) {
            case 0:
                companyCountTv.setTextColor(getResources().getColor(R.color.buleSky));
                mineCountTv.setTextColor(getResources().getColor(R.color.wuse40));
                rb1.setChecked(true);
                rb2.setChecked(false);
                break;
            case 1:
                mineCountTv.setTextColor(getResources().getColor(R.color.buleSky));
                companyCountTv.setTextColor(getResources().getColor(R.color.wuse40));
                rb1.setChecked(false);
                rb2.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
