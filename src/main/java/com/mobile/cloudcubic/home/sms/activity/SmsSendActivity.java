/*
 * Builds and sends a group text message from the recipients collected in the static allSelectList
 * and the text typed into the editor. onCreateView reads the launch extras, and onNewIntent
 * handles what the recipient and template pickers hand back. Each sorts the selected recipients
 * into three groups: whole customer categories (customerParams), group-send template ids
 * (templates) and individual phone contacts (teles). The send button posts those three groups with
 * the template id and the text. Drafts persist in shared preferences under keys derived from the
 * class name: they are written on save-state or on "save" in the back dialog, and read back in
 * initView.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @包名 com.mobile.cloudcubic.home.sms.activity
 * @描述 写短信界面
 */
public class SmsSendActivity extends BaseActivity implements View.OnClickListener {
    private TextView selectedTv;//选择过的内容
    private TextView templatNameTv; //选择过的模板的标题
    private RelativeLayout selectTemplateRel;
    private RelativeLayout addpersonnelRela;
    private EditText smsContentEt;
    private TextView smsLengthTv;
    private TextView sendTv;
    private TextView needAttentionTv;
    //选择的联系人信息集合
    public static ArrayList<SmsCustomerBean> allSelectList = new ArrayList<>();
    private TextView surplusTv;
    private TextView alreadySelectedTv;
    private String teles;
    //个人短信账户剩余条数
    private int smsSurplus;
    /**
     * Keys such as "one" or "five", one for each selected whole category; each is posted with
     * value "1".
     */
    private List<String> customerParams = new ArrayList<>();
    /**
     * Comma-joined ids of selected group-send templates, for example "7,9"; it stays null when
     * none are selected.
     */
    private String templates;
    private String smstmpName = "";
    private String getsmsman;
    private String getsmsmobiles;
    private String contentStr;
    private boolean overLength;
    private String content = "";
    private String smstmpId = "";
    /**
     * Only value 1 triggers the prefill branch; any other value starts an empty message.
     */
    private int type; //接收类型0表示 短信主页进入新建 1表示短信详情页传值过来

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_send);
        boolean isCustomer = getIntent().getBooleanExtra("isCustomer", false);
        // Only a caller that has already filled the list passes isCustomer; every other launch
        // starts from an empty list, so recipients from a previous screen are not carried over.
        if (!isCustomer) {
            allSelectList.clear();
        }
        smsSurplus = getIntent().getIntExtra("smsSurplus", 0);
        type = getIntent().getIntExtra("type", 0);  //判断是否是短信详情传值过来的
        if (type == 1) {
            smstmpId = getIntent().getStringExtra("smstempid");
            smstmpName = getIntent().getStringExtra("smstempname");
            getsmsman = getIntent().getStringExtra("getsmsman");
            getsmsmobiles = getIntent().getStringExtra("getsmsmobiles");
            contentStr = getIntent().getStringExtra("contentStr");
            // Names are split on "、" and numbers on ","; both must give the same count. For
            // example, "n1、n2" with "m1,m2" yields two beans, while "n1、n2" with "m1" yields no
            // beans at all.
            String[] getsmsmans = getsmsman.split("、");
            String[] getsmsmobilesS = getsmsmobiles.split(",");
            if (getsmsmans.length == getsmsmobilesS.length) {
                for (int i = 0; i < getsmsmans.length; i++) {
                    SmsCustomerBean bean = new SmsCustomerBean();
                    bean.name = getsmsmans[i];
                    bean.mobile = getsmsmobilesS[i];
                    allSelectList.add(bean);
                }
            }
            // 遍历出不同类型和相同联系人电话的本地通讯录通信联系人   如果有数据的话
            StringBuffer stringBuffer = new StringBuffer();
            customerParams.clear();
            // Each entry goes into exactly one group: selected category rows with id 0 become a
            // customerParams key, selected rows with a positive id become a template id, and
            // everything else becomes a "mobile|name" contact.
            for (int i = 0; i < allSelectList.size(); i++) {
                if (allSelectList.get(i).peopleType > 0 && allSelectList.get(i).isSelect && allSelectList.get(i).id == 0) {
                    switch (allSelectList.get(i).peopleType) {
                        case 1:
                            customerParams.add("one");
                            break;
                        case 2:
                            customerParams.add("two");
                            break;
                        case 3:
                            customerParams.add("three");
                            break;
                        case 4:
                            customerParams.add("five");
                            break;
                        case 5:
                            customerParams.add("six");
                            break;
                    }
                } else if (allSelectList.get(i).peopleType > 0 && allSelectList.get(i).isSelect && allSelectList.get(i).id > 0) {
                    //  拼短信群发 如果是短信群发模板
                    if (TextUtils.isEmpty(templates)) {
                        templates = allSelectList.get(i).id + "";
                    } else {
                        templates += "," + allSelectList.get(i).id;
                    }
                } else { //新手机通讯联系人
                    // Adds the comma only after the first entry, so two contacts give
                    // "m1|n1,m2|n2" with no leading separator.
                    if (stringBuffer.toString().equals("")) {
                        stringBuffer.append(allSelectList.get(i).mobile + "|" + allSelectList.get(i).name);
                    } else {
                        stringBuffer.append("," + allSelectList.get(i).mobile + "|" + allSelectList.get(i).name);
                    }
                }
            }
            //新手机通讯录联系人字符串
            teles = stringBuffer.toString();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setBackImage(0);
        initView();
        // A caller that filled allSelectList (isCustomer) gets its recipients grouped and shown as
        // a picker's hand-back does, since onCreateView groups them only for type 1.
        if (getIntent().getBooleanExtra("isCustomer", false)) onNewIntent(getIntent());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared list so the next screen that opens does not inherit this message's
        // recipients.
        allSelectList.clear();
    }

    /**
     * 手机通讯录跳转过来的回调
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Pickers set isReceiver when they return recipients; any intent without it is treated as
        // a template selection.
        boolean isReceiver = intent.getBooleanExtra("isReceiver", false);
        if (isReceiver) {
            // 遍历出不同类型和相同联系人电话的本地通讯录通信联系人   如果有数据的话
            StringBuffer stringBuffer = new StringBuffer();
            customerParams.clear();
            // Reset before regrouping, because the loop only appends; without this, ids from an
            // earlier pick would be posted twice.
            templates = null;
            for (int i = 0; i < allSelectList.size(); i++) {
                if (allSelectList.get(i).peopleType > 0 && allSelectList.get(i).isSelect && allSelectList.get(i).id == 0) {
                    switch (allSelectList.get(i).peopleType) {
                        case 1:
                            customerParams.add("one");
                            break;
                        case 2:
                            customerParams.add("two");
                            break;
                        case 3:
                            customerParams.add("three");
                            break;
                        case 4:
                            customerParams.add("five");
                            break;
                        case 5:
                            customerParams.add("six");
                            break;
                    }
                } else if (allSelectList.get(i).peopleType > 0 && allSelectList.get(i).isSelect && allSelectList.get(i).id > 0) {
                    //  拼短信群发 如果是短信群发模板
                    if (TextUtils.isEmpty(templates)) {
                        templates = allSelectList.get(i).id + "";
                    } else {
                        templates += "," + allSelectList.get(i).id;
                    }
                } else { //新手机通讯联系人
                    if (stringBuffer.toString().equals("")) {
                        stringBuffer.append(allSelectList.get(i).mobile + "|" + allSelectList.get(i).name);
                    } else {
                        stringBuffer.append("," + allSelectList.get(i).mobile + "|" + allSelectList.get(i).name);
                    }
                }
            }
            // The count shows every entry, whatever group it falls into; the names are joined with
            // "、", the same separator that type-1 launches split on.
            alreadySelectedTv.setText("已选择" + allSelectList.size() + "人");
            //显示已选择的人
            StringBuffer nameBuffer = new StringBuffer();
            for (int i = 0; i < allSelectList.size(); i++) {
                if (nameBuffer.toString().equals("")) {
                    nameBuffer.append(allSelectList.get(i).name);
                } else
                    nameBuffer.append("、" + allSelectList.get(i).name);
            }
            selectedTv.setText(nameBuffer.toString());

            //新手机通讯录联系人字符串
            teles = stringBuffer.toString();
        } else {//短信群发模板 选择模板通讯录通信联系人   如果有数据的话
            smstmpId = intent.getStringExtra("smstmpId");
            smstmpName = intent.getStringExtra("smstmpName");
            content = intent.getStringExtra("content");
            // An empty or missing template body leaves the current text alone, so picking a
            // template never blanks the editor.
            if (!TextUtils.isEmpty(content)) {
                smsContentEt.setText(content);
                smsContentEt.setSelection(content.length());
            }
            templatNameTv.setText(smstmpName);

        }

    }

    private void initView() {
        selectTemplateRel = (RelativeLayout) findViewById(R.id.real_select_template);
        addpersonnelRela = (RelativeLayout) findViewById(R.id.rela_add_personnel);
        smsContentEt = (EditText) findViewById(R.id.et_sms_send_content);
        sendTv = (TextView) findViewById(R.id.tv_send);
        selectedTv = (TextView) findViewById(R.id.tv_selected);
        templatNameTv = (TextView) findViewById(R.id.tv_template_name);
        alreadySelectedTv = (TextView) findViewById(R.id.tv_already_select);
        smsLengthTv = (TextView) findViewById(R.id.tv_sms_length);
        needAttentionTv = (TextView) findViewById(R.id.tv_need_attention);
        surplusTv = (TextView) findViewById(R.id.tv_sms_surplus);
        // smsSurplus must already be set before this runs, since the balance label is built from
        // it.
        surplusTv.setText("个人短信账户余额" + smsSurplus + "条");
        sendTv.setOnClickListener(this);
        selectTemplateRel.setOnClickListener(this);
        addpersonnelRela.setOnClickListener(this);
        needAttentionTv.setOnClickListener(this);
        smsContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only while there is text. The counter turns a warning
                // colour above 70 characters: 70 characters stays blue, and 71 turns red.
                if (s.toString().length() > 0) {
                    sendTv.setTextColor(getResources().getColor(R.color.colorTitleBar_textcolor));
                    smsLengthTv.setText(s.length() + "");
                    sendTv.setEnabled(true);

                    if (s.toString().length() > 70) {
                        overLength = true;
                        smsLengthTv.setTextColor(getResources().getColor(R.color.wuse49));
                    } else {
                        overLength = false;
                        smsLengthTv.setTextColor(getResources().getColor(R.color.buleSky));
                    }
                } else {
                    sendTv.setEnabled(false);
                    sendTv.setTextColor(getResources().getColor(R.color.wuse9));
                    smsLengthTv.setText("0");
                    smsLengthTv.setTextColor(getResources().getColor(R.color.wuse40));
                }
            }
        });
        // Restores a draft only when the flag is exactly "true"; the cancel path writes "false",
        // which suppresses the restore next time.
        if (SharePreferencesUtils.getBasePreferencesStr(this, this.getClass().getName() + "isOpen").equals("true")) {
            smsContentEt.setText(SharePreferencesUtils.getBasePreferencesStr(this, this.getClass().getName()));
            smsContentEt.setSelection(smsContentEt.getText().toString().length());
        }
        templatNameTv.setText(smstmpName);
        // getsmsman is set only for type-1 launches; in every other case the label receives null
        // here.
        selectedTv.setText(getsmsman);
        // Prefilled text from a type-1 launch is applied after the draft restore, so it replaces
        // any saved draft.
        if (!TextUtils.isEmpty(contentStr)) {
            smsContentEt.setText(contentStr);
            smsContentEt.setSelection(contentStr.length());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the draft only when the editor has text, so an empty editor never overwrites an
        // earlier draft.
        if (isaHaveContent()){
            SharePreferencesUtils.setBasePreferencesStr(this, this.getClass().getName() + "isOpen", "true");
            SharePreferencesUtils.setBasePreferencesStr(this, this.getClass().getName(), smsContentEt.getText().toString());
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg as an error alert; a 200 shows the same
        // msg through alertFins.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(SmsSendActivity.this, jsonIsTrue.getString("msg"));
        } else {
            DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "发短信";
    }

    @Override
    protected void onBackClick(View v) {
        if (isaHaveContent()) {
            showHintDialog();
        } else
            finish();
    }

    /**
     * True when the editor holds at least one character; both the back button and the toolbar back
     * use it to decide whether to offer the save-draft dialog.
     */
    private boolean isaHaveContent() {
        return smsContentEt.getText() != null && !smsContentEt.getText().toString().equals("");
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Built lazily by showHintDialog and then reused; the tv_cancel and tv_check clicks come only
     * from its views, so it exists whenever those cases run.
     */
    AlertDialog dialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.real_select_template://选择短信模板
                Intent intent = new Intent(this, SmsSelectTemplateActivity.class);
                startActivity(intent);
                break;
            case R.id.rela_add_personnel://手机通讯录
                Intent addIntent = new Intent(this, SmsAddPesonnalActivity.class);
                startActivity(addIntent);
                break;
            case R.id.tv_need_attention://注意事项
                startActivity(new Intent(this, SmsRuleActivity.class));
                break;
            case R.id.tv_send://立刻发送
                // Both checks come before the loading dialog, so a rejected send leaves no spinner
                // behind.
                if (allSelectList.size() == 0) {
                    ToastUtils.showShortToast(this, "请添加收信人！");
                    return;
                }
                if (smsContentEt.getText().toString().length() == 0) {
                    ToastUtils.showShortToast(this, "内容不能为空！");
                    return;
                }
                setLoadingDiaLog(true);
                HashMap<String, String> map = new HashMap<>();
                // teles and templates reflect the last grouping pass, done in onCreateView or
                // onNewIntent, not the list as it stands right now.
                map.put("teles", teles);
                map.put("templates", templates + "");
                map.put("smstmpId", smstmpId);

                map.put("content", smsContentEt.getText().toString());   //短信内容
                // Each category key becomes its own form field; for example, categories 1 and 4
                // add "one"="1" and "five"="1".
                for (int i = 0; i < customerParams.size(); i++) {
                    map.put(customerParams.get(i), "1");
                }
                _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=addsend", 20872, map, this);
                break;
            case R.id.tv_cancel://不保存创建草稿 跳转到上一个页面
                dialog.dismiss();
                // Drops the draft by clearing the flag; the stored text is left in place but is
                // not read back while the flag is "false".
                SharePreferencesUtils.setBasePreferencesStr(SmsSendActivity.this, this.getClass().getName() + "isOpen", "false");
                finish();
                break;
            case R.id.tv_check://保存草稿 并跳转到上一个页面
                SharePreferencesUtils.setBasePreferencesStr(SmsSendActivity.this, this.getClass().getName() + "isOpen", "true");
                SharePreferencesUtils.setBasePreferencesStr(SmsSendActivity.this, this.getClass().getName(), smsContentEt.getText().toString());
                dialog.dismiss();
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (isaHaveContent()) {
            showHintDialog();
        } else
            super.onBackPressed();
    }

    /**
     * 提示是否保存草稿
     */
    private void showHintDialog() {
        if (dialog == null) {
            // The dialog is shown before setContentView so the custom layout replaces the content
            // the AlertDialog installs when it is first shown; later calls simply re-show the same
            // dialog.
            dialog = new AlertDialog.Builder(this,R.style.DialogStyle).create();
            View v = LayoutInflater.from(this).inflate(R.layout.sms_save_draft_dialog, null);
            TextView cancelTv = (TextView) v.findViewById(R.id.tv_cancel);
            TextView checkTv = (TextView) v.findViewById(R.id.tv_check);
            checkTv.setOnClickListener(this);
            cancelTv.setOnClickListener(this);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.setContentView(v);
        } else
            dialog.show();

    }


}
