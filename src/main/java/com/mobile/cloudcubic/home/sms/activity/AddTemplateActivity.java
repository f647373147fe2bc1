/*
 * Form for adding an SMS template: the user picks a category in SmsClassifyActivity, types a name
 * and a body, then saves either to close the screen or to keep adding. The chosen category arrives
 * as an SmsType event on the default EventBus, which is why the activity registers in onCreate and
 * unregisters in onDestroy. Both save buttons share save(), which checks the fields and posts
 * them. submitType, set just before save() is called, decides in onSuccess whether to finish or
 * clear the form. After each successful save a sticky SmsSelect event is posted so listeners can
 * refresh from page 1.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.bean.SmsSelect;
import com.mobile.cloudcubic.home.sms.bean.SmsType;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;

public class AddTemplateActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout smsClassifyRela;
    private EditText templeteNameEt, smsContentEt;
    private TextView classifyTv, saveTv, saveGoTv, smsLengthTv;
    private String selectId, selectName;
    private int typeid = 2;  //短信模版添加 将typeid置为2
    //短信长度是否超长
    private boolean overLength;
    //提交后的执行操作   0：关闭当前页面   1：清空表单继续添加
    private int submitType;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_add_template);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setBackImage(0);
        // Registration must be in place before the category screen posts its SmsType, or the pick
        // would not reach onEventMainThread.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity and its views.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        smsClassifyRela = (RelativeLayout) findViewById(R.id.rela_sms_classify);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        saveTv = (TextView) findViewById(R.id.tv_save);
        saveGoTv = (TextView) findViewById(R.id.tv_save_go);
        smsLengthTv = (TextView) findViewById(R.id.tv_sms_length);
        templeteNameEt = (EditText) findViewById(R.id.et_template_name);
        smsContentEt = (EditText) findViewById(R.id.et_sms_content);
        smsContentEt = (EditText) findViewById(R.id.et_sms_content);

        smsClassifyRela.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        saveGoTv.setOnClickListener(this);

        smsContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter tracks the body length after each edit. From 1 to 70 characters it
                // shows in buleSky. Above 70 (for example, 71) it sets overLength and shows in
                // wuse49. An empty field shows 0 in wuse40.
                if (s.toString().length() > 0) {
                    smsLengthTv.setText("" + s.length());
                    if (s.toString().length() > 70) {
                        overLength = true;
                        smsLengthTv.setTextColor(getResources().getColor(R.color.wuse49));
                    } else {
                        overLength = false;
                        smsLengthTv.setTextColor(getResources().getColor(R.color.buleSky));
                    }
                } else {
                    smsLengthTv.setText("0");
                    smsLengthTv.setTextColor(getResources().getColor(R.color.wuse40));
                }

            }
        });
    }

    /**
     * Receives the category picked in SmsClassifyActivity, on the main thread. selectId is the
     * value save() checks and sends as categoryid; selectName only feeds the label.
     */
    public void onEventMainThread(SmsType smsType){
        selectId = smsType.stringId;
        selectName = smsType.name;
        classifyTv.setText(selectName);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        com.alibaba.fastjson.JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
            // submitType was set by whichever button triggered save(), so the response carries out
            // the follow-up the user asked for.
            switch (submitType) {
                //跳转至上一页
                case 0:
                    finish();
                    break;
                case 1:
                    // Clearing selectId forces a new category pick before the next save, because
                    // save() rejects an empty selectId.
                    selectId = "";
                    classifyTv.setText("");
                    templeteNameEt.setText("");
                    smsContentEt.setText("");
                    break;
            }
            // Posted sticky, so a subscriber that registers after this screen has finished still
            // receives it; page is reset to 1.
            SmsSelect s = new SmsSelect();
            s.tpye = 5;
            s.page = 1;
            EventBus.getDefault().postSticky(s);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "新增短信模板";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_sms_classify:
                Intent intent = new Intent(this, SmsClassifyActivity.class);
                // The pick comes back as an SmsType event to onEventMainThread, not as an activity
                // result, since this is a plain startActivity.
                intent.putExtra("type", 1);
                startActivity(intent);

                break;
            case R.id.tv_save:
                submitType = 0;
                save();
                break;
            case R.id.tv_save_go:
                submitType = 1;
                save();
                break;
        }
    }

    /**
     * 保存
     */
    private void save() {
        // Checks run in a fixed order (category, then name, then body), and only the first failure
        // is shown as a toast. Nothing is sent until all three pass.
        if (TextUtils.isEmpty(selectId)) {
            ToastUtils.showShortToast(this, "请选择短信分类！");
        } else if (templeteNameEt.getText() == null || templeteNameEt.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "请输入模板名称！");
        } else if (smsContentEt.getText() == null || smsContentEt.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "短信内容不能为空！");
        } else {
            // onSuccess or onFailure closes the loading dialog again.
            setLoadingDiaLog(true);
            HashMap<String, String> map = new HashMap<>();
            map.put("categoryid", "" + selectId);
            map.put("tempname", templeteNameEt.getText().toString());
            map.put("content", smsContentEt.getText().toString());
            map.put("typeid", "" + typeid);
            _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=addsmstemplate", 20872, map, this);
        }
    }
}
