/*
 * Manages SMS templates on two pager pages, company templates (page 0) and the user's own (page
 * 1), each shown by a TemplateEditFragment. The fragments and this activity talk only through
 * EventBus: it posts SmsSelect objects carrying a tpye code and the current page, and it receives
 * the selected template ids, the two template counts, the chosen category and SmsSelect. The
 * canEdit flag switches between browsing and edit mode. In edit mode paging is locked, the back
 * button alternates tpye 2 and 3, and the delete button sends the collected ids to the server. A
 * successful delete posts a sticky SmsSelect with tpye 5.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.sms.adapter.TemplatePagerAdapter;
import com.mobile.cloudcubic.home.sms.bean.CustomViewPager;
import com.mobile.cloudcubic.home.sms.bean.SmsSelect;
import com.mobile.cloudcubic.home.sms.bean.SmsType;
import com.mobile.cloudcubic.home.sms.bean.TemplateCount;
import com.mobile.cloudcubic.home.sms.fragment.TemplateEditFragment;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmsTemplateActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private TextView classifyTv;
    /**
     * Index equals pager page: 0 is company templates, 1 is the user's templates.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TemplatePagerAdapter templateAdapter;
    private TextView companyCountTv;
    private TextView mineCountTv;
    private RadioButton rb1;
    private RadioButton rb2;
    private CustomViewPager tempagerVp;
    private TextView deleteTv;
    private View lineView;
    /**
     * True while in edit mode; it decides whether tv_delete deletes or enters edit mode, what the
     * back button does, and whether the company tab reacts.
     */
    private boolean canEdit;
    private View shadowView;
    private TextView addTemplateTv;
    /**
     * Holds the most recent String event and is posted as-is in the delete request; it stays null
     * until such an event arrives.
     */
    private String tempIds;
    private int selectId;
    private String selectName;
    private RelativeLayout constAllRela;
    private TextView backTv;
    /**
     * Flipped on every back press in edit mode, so presses alternate between posting tpye 2 and
     * tpye 3, starting with 2.
     */
    private boolean selectAll = true;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_template);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        // Registered after initView so that every handler below finds its views already assigned.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        companyCountTv = (TextView) findViewById(R.id.tv_company_count);
        mineCountTv = (TextView) findViewById(R.id.tv_mine_count);
        addTemplateTv = (TextView) findViewById(R.id.tv_add_template);
        backTv = (TextView) findViewById(R.id.tv_back);
        deleteTv = (TextView) findViewById(R.id.tv_delete);
        rb1 = (RadioButton) findViewById(R.id.radio_button1);
        rb2 = (RadioButton) findViewById(R.id.radio_button2);
        tempagerVp = (CustomViewPager) findViewById(R.id.vp_template);
        shadowView = findViewById(R.id.shadow_view);
        lineView = findViewById(R.id.line_view);
        constAllRela = (RelativeLayout)findViewById(R.id.real_const_all);
        constAllRela.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        companyCountTv.setOnClickListener(this);
        mineCountTv.setOnClickListener(this);
        addTemplateTv.setOnClickListener(this);
        shadowView.setOnClickListener(this);
        // Two pages: page 0 gets typeId 1 and page 1 gets typeId 2.
        for (int i = 0;i < 2;i++){
            TemplateEditFragment fragment = new TemplateEditFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("page",i);
            bundle.putInt("typeId",i+1);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        templateAdapter = new TemplatePagerAdapter(getSupportFragmentManager(),fragments);
        tempagerVp.setAdapter(templateAdapter);
        tempagerVp.addOnPageChangeListener(this);
        // Starts in browse mode with the "编辑" label; entering edit mode switches it to "删除" and a
        // different colour.
        deleteTv.setText("编辑");
        deleteTv.setTextColor(getResources().getColor(R.color.buleSky));
    }
    /**
     * EventBus picks the handler by parameter type; each String event replaces the stored ids
     * rather than adding to them.
     */
    public void onEventMainThread(String strId){
        tempIds = strId;
        Log.e("SmsTemplate", "onEventMainThread: "+strId);
    }
    public void onEventMainThread(TemplateCount templateCount){
        // For companycount 4 and mytempcount 7 the tabs read "公司模板(4)" and "我的模板(7)".
        companyCountTv.setText("公司模板(" + templateCount.companycount + ")");
        mineCountTv.setText("我的模板(" + templateCount.mytempcount + ")");
    }
    public void onEventMainThread(SmsType smsType){
        // Keeps the chosen category's id and name and shows the name in the category label.
        selectId = smsType.id;
        selectName = smsType.name;
        classifyTv.setText(selectName);
    }
    public void onEventMainThread(SmsSelect select){
        // This activity is subscribed to SmsSelect itself, so every SmsSelect it posts also
        // reaches this handler and resets the label to its default text.
        classifyTv.setText("短信分类");
    }
    /**
     * Only the delete request is sent from here, so the request code is not checked; a status
     * other than 200 shows the server message in a dialog.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200){
            DialogBox.alert(this,jsonIsTrue.getString("msg"));
        }else{
            ToastUtils.showShortToast(this,jsonIsTrue.getString("msg"));
            SmsSelect smsSelect = new SmsSelect();
            smsSelect.tpye = 5;
            smsSelect.page = tempagerVp.getCurrentItem();
            // Posted sticky so that a subscriber registering later still receives the latest one,
            // together with the page that was showing.
            EventBus.getDefault().postSticky(smsSelect);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
    }

    @Override
    protected String setTitleString() {
        return "短信模板";
    }

    @Override
    protected void onBackClick(View v) {
        // Outside edit mode the back button closes the screen; inside edit mode it posts tpye 2 or
        // 3 for the current page instead of leaving.
        if (!canEdit) {
            finish();
        }else {
            SmsSelect smsSelect = new SmsSelect();
            if (selectAll){
                smsSelect.tpye = 2;
            }else {
                smsSelect.tpye = 3;
            }
            smsSelect.page = tempagerVp.getCurrentItem();
            EventBus.getDefault().post(smsSelect);
            selectAll = !selectAll;
        }
    }

    @Override
    protected void onIntentClick(View v) {
        // Only acts in edit mode. It restores the browse UI, re-enables paging and posts tpye 1
        // for the current page.
        if (canEdit){
            canEdit = false;
            setBackImage(R.mipmap.icon_all_back);
            backTv.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            setOperationContent("");
            deleteTv.setText("编辑");
            deleteTv.setTextColor(getResources().getColor(R.color.buleSky));
            SmsSelect smsSelect = new SmsSelect();
            smsSelect.tpye = 1;
            smsSelect.page = tempagerVp.getCurrentItem();
            // Paging is locked while editing so the page whose items are being edited cannot
            // change.
            tempagerVp.canScroll = true;
            EventBus.getDefault().post(smsSelect);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_delete:
                // The same button has two roles: in edit mode it sends the delete request with
                // request code 732, otherwise it enters edit mode.
                if (canEdit){
                    setLoadingDiaLog(true);
                    HashMap<String,String> map = new HashMap<>();
                    map.put("tempIds",tempIds);
                    _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=delesmstemplate", 732, map, this);
                }else {
                    canEdit = true;
                    setOperationContent("完成");
                    setBackImage(0);
                    backTv.setVisibility(View.VISIBLE);
                    shadowView.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    // Locking paging here pairs with re-enabling it in onIntentClick.
                    tempagerVp.canScroll = false;
                    SmsSelect smsSelect = new SmsSelect();
                    smsSelect.tpye = 0;
                    smsSelect.page = tempagerVp.getCurrentItem();
                    // tpye 0 is posted when edit mode starts; onIntentClick posts tpye 1 when it
                    // ends.
                    EventBus.getDefault().post(smsSelect);
                    deleteTv.setText("删除");
                    deleteTv.setTextColor(getResources().getColor(R.color.DynamicColor1));
                }
                break;
            case R.id.tv_company_count:
                // The company tab ignores taps while editing, so the page cannot change that way.
                if (canEdit){
                    break;
                }
                // Only an unchecked button triggers recolouring and the page switch; the other
                // button is cleared either way.
                if (!rb1.isChecked()){
                    rb1.setChecked(true);
                    companyCountTv.setTextColor(getResources().getColor(R.color.buleSky));
                    mineCountTv.setTextColor(getResources().getColor(R.color.wuse40));
                    tempagerVp.setCurrentItem(0);
                }
                rb2.setChecked(false);
                break;
            case R.id.tv_mine_count:
                // Mirrors the company case for page 1, highlighting the user's own templates.
                if (!rb2.isChecked()){
                    rb2.setChecked(true);
                    mineCountTv.setTextColor(getResources().getColor(R.color.buleSky));
                    companyCountTv.setTextColor(getResources().getColor(R.color.wuse40));
                    tempagerVp.setCurrentItem(1);
                }
                rb1.setChecked(false);
                break;
            case R.id.real_const_all:
                Intent classIntent = new Intent(this,SmsClassifyActivity.class);
                startActivity(classIntent);
                break;
            case R.id.tv_add_template:
                Intent intent = new Intent(this,AddTemplateActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the radio buttons and label colours in step when the page changes by swipe or by
        // tab tap. The delete button is hidden on page 0 and shown on page 1.
        switch (position){
            case 0:
                deleteTv.setVisibility(View.GONE);
                companyCountTv.setTextColor(getResources().getColor(R.color.buleSky));
                mineCountTv.setTextColor(getResources().getColor(R.color.wuse40));
                rb1.setChecked(true);
                rb2.setChecked(false);
                // Clears the operation text, which edit mode had set to "完成".
                setOperationContent("");
                break;
            case 1:
                deleteTv.setVisibility(View.VISIBLE);
                mineCountTv.setTextColor(getResources().getColor(R.color.buleSky));
                companyCountTv.setTextColor(getResources().getColor(R.color.wuse40));
                rb1.setChecked(false);
                rb2.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
