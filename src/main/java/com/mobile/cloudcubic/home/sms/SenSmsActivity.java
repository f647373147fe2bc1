/*
 * Lets the user compose a bulk SMS and send it to the server, along with the customer filter
 * criteria that arrived in the launching Intent. As the user types, a text watcher rebuilds a
 * preview (company tag, content, "退订回复T" suffix) and shows how many 65-character segments the
 * message needs. Submit posts with request code 355 and issms=1. Save asks for confirmation first,
 * then posts with code 732 and issms=2. The shared flag tFal allows one request at a time;
 * onSuccess and onFailure reset it. A successful save passes the raw response to
 * SaveMobileAsyncTask, whose handler message hides the loading dialog.
 */
package com.mobile.cloudcubic.home.sms;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.async.SaveMobileAsyncTask;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送短信界面
 */
public class SenSmsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the full preview string. Its length, minus the 5-character "短信预览：" label, drives the
     * segment count.
     */
    private TextView mSmsPreviewTx;//预览
    private TextView mSmsInputtedTx;//可输入
    private EditText mInputSmsEdit;//输入

    private Button submitBtn, saveBtn;

    private String url;
    /**
     * Maps Chinese filter labels such as "客户类型" to selected ids. It is replaced by the Intent's
     * "selectId" extra and is never null after onCreate.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<String, String>();
    private int timeId, rangeId, postId;
    private String projectType, postType, keyWord;
    /**
     * True while no request is pending. Each send sets it false, and onSuccess or onFailure sets
     * it back, so repeated taps cannot send duplicate requests.
     */
    private boolean tFal = true;
    /**
     * Taken from the Intent and passed through unchanged as the "smscount" parameter.
     */
    private int smscount;
    /**
     * This default is overwritten in onCreate by the stored preference value wrapped in 【】.
     */
    private String mCompanyName = "【示例企业】";//公司名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // The Intent must carry "projectType": it is compared with equals at once, so a missing
        // extra throws NullPointerException. Missing int extras default to 0.
        smscount = getIntent().getIntExtra("smscount", 0);
        mCompanyName= "【"+ SharePreferencesUtils.getBasePreferencesStr(this,"permission_params_sms_keyname")+"】";
        keyWord = getIntent().getStringExtra("keyWord");
        projectType = getIntent().getStringExtra("projectType");
        postType = getIntent().getStringExtra("postType");
        timeId = getIntent().getIntExtra("timeId", 0);
        rangeId = getIntent().getIntExtra("rangeId", 0);
        postId = getIntent().getIntExtra("postId", 0);
        // Unchecked cast of the serialized extra. A null is swapped for an empty map so the later
        // get calls work.
        mSubmitSelectId = (HashMap<String, String>) getIntent().getSerializableExtra("selectId");
        if (mSubmitSelectId == null) mSubmitSelectId = new HashMap<>();

        // Project type "6" queries the report list action; every other type uses the plain list
        // action.
        if (projectType.equals("6"))
            url = "/mobileHandle/client/myclientList.ashx?action=reportlist&projecttype=6";
        else
            url = "/mobileHandle/client/myclientList.ashx?action=list";

        mSmsPreviewTx = (TextView) findViewById(R.id.sms_preview_tx);
        mSmsInputtedTx = (TextView) findViewById(R.id.sms_inputted_tx);

        mInputSmsEdit = (EditText) findViewById(R.id.input_sms_edit);
        // The watcher is attached before the setText calls below so those calls trigger it.
        mInputSmsEdit.addTextChangedListener(watcher);
        //禁止EditText输入空格
        Utils.setEditTextInputSpace(mInputSmsEdit);
        // Setting "0" and then "" fires the watcher, so the preview and counter show company tag
        // plus suffix for empty input on first display.
        mInputSmsEdit.setText("0");
        mInputSmsEdit.setText("");

        submitBtn = (Button) findViewById(R.id.submit_btn);
        saveBtn = (Button) findViewById(R.id.save_mobile_btn);
        submitBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_sendsms_activity);
    }

    @Override
    protected String setTitleString() {
        return "发送短信";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Both request codes end here. The flag is reset first so the user can act again whatever the
     * server answered.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        tFal = true;
        // Submit shows the server's "msg" in a dialog whatever the status.
        if (code == 355) {//提交
            DialogBox.alert(this, jsonobj.getString("msg"));
        } else if (code == 732) {//保存
            // Save continues only on status 200. The loading dialog is reopened and the unparsed
            // result string goes to the task.
            if (jsonobj.getIntValue("status") == 200) {
                setLoadingContent("正在保存中");
                setLoadingDiaLog(true);
                new SaveMobileAsyncTask(this, handler).execute(result);
            } else {
                ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // The flag is reset so a failed request does not block later taps.
        tFal = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn://提交
                // Empty content stops submit with a toast and sends nothing.
                if (mInputSmsEdit.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "请先输入短信内容");
                    break;
                }
                if (tFal) {
                    tFal = false;
                    Map<String, String> map = new HashMap<>();
                    map.put("content", mInputSmsEdit.getText().toString());
                    map.put("smscount", "" + smscount);
                    map.put("issms", "1");
                    map.put("keyWord", keyWord);
                    // For project type "8" the selected customer type is sent in place of
                    // projectType, or "" when none was chosen.
                    if (!projectType.equals("8"))
                        map.put("projecttype", projectType);
                    else
                        map.put("projecttype", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
                    // Each filter label falls back to "" when the user left it unselected, so
                    // every key is always present.
                    map.put("newProjectType", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
                    map.put("opponent", mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId.get("竞争对手"));
                    map.put("treasurestate", mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId.get("报备状态"));
                    map.put("isReach", mSubmitSelectId.get("到店状态") == null ? "" : mSubmitSelectId.get("到店状态"));
                    map.put("measurement", mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId.get("测量状态"));
                    map.put("talkcount", mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId.get("洽谈次数"));
                    map.put("leve", mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度"));
                    map.put("state", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));
                    map.put("active", mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId.get("参与活动"));
                    map.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));
                    map.put("datetimescree", "" + timeId);
                    // For type "1", rangeId overwrites the "source" filter set just above and no
                    // "scope" is sent. For example, rangeId 3 gives source="3". Other types keep
                    // the source filter and send rangeId as scope.
                    if (projectType.equals("1"))
                        map.put("source", "" + rangeId);
                    else
                        map.put("scope", "" + rangeId);
                    // Type "1" also sends the "groupId" extra (default 0) as templates, and it is
                    // appended to the URL below as well.
                    if (projectType.equals("1"))
                        map.put("templates", "" + getIntent().getIntExtra("groupId", 0));
                    // Position is sent only for a positive postId, joined as postType|postId, e.g.
                    // "2|12".
                    if (postId > 0) {
                        map.put("position", postType + "|" + postId);
                    }
                    setLoadingDiaLog(true);
                    setLoadingContent("数据提交中");
                    if (projectType.equals("1"))
                        _Volley().volleyStringRequest_POST(url + "&templates=" + getIntent().getIntExtra("groupId", 0), 355, map, this);
                    else
                        _Volley().volleyStringRequest_POST(url, 355, map, this);
                }
                break;
            case R.id.save_mobile_btn://保存
                // Save goes through a non-cancelable confirmation dialog. The negative listener
                // does nothing.
                new AlertDialog(this)
                        .builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("您确定要进行此操作?")
                        .setCancelable(false)
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Builds the same parameters as submit, but with issms "2" and
                                // code 732. SenSmsActivity.this is passed as the callback because
                                // plain this would refer to the anonymous listener.
                                if (tFal) {
                                    tFal = false;
                                    Map<String, String> map = new HashMap<>();
                                    map.put("content", mInputSmsEdit.getText().toString());
                                    map.put("smscount", "" + smscount);
                                    map.put("issms", "2");
                                    map.put("keyWord", keyWord);
                                    if (!projectType.equals("8"))
                                        map.put("projecttype", projectType);
                                    else
                                        map.put("projecttype", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
                                    map.put("newProjectType", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
                                    map.put("opponent", mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId.get("竞争对手"));
                                    map.put("treasurestate", mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId.get("报备状态"));
                                    map.put("isReach", mSubmitSelectId.get("到店状态") == null ? "" : mSubmitSelectId.get("到店状态"));
                                    map.put("measurement", mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId.get("测量状态"));
                                    map.put("talkcount", mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId.get("洽谈次数"));
                                    map.put("leve", mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度"));
                                    map.put("state", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));
                                    map.put("active", mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId.get("参与活动"));
                                    map.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));
                                    map.put("datetimescree", "" + timeId);
                                    if (projectType.equals("1"))
                                        map.put("source", "" + rangeId);
                                    else
                                        map.put("scope", "" + rangeId);
                                    if (projectType.equals("1"))
                                        map.put("templates", "" + getIntent().getIntExtra("groupId", 0));
                                    if (postId > 0) {
                                        map.put("position", postType + "|" + postId);
                                    }
                                    setLoadingDiaLog(true);
                                    setLoadingContent("数据提交中");
                                    if (projectType.equals("1"))
                                        _Volley().volleyStringRequest_POST(url + "&templates=" + getIntent().getIntExtra("groupId", 0), 732, map, SenSmsActivity.this);
                                    else
                                        _Volley().volleyStringRequest_POST(url, 732, map, SenSmsActivity.this);
                                }
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * beforeTextChanged rebuilds the preview from the old text and onTextChanged from the new
     * text, so the display ends up matching the new content.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.e("输入过程中执行该方法", "文字变化");
            mSmsPreviewTx.setText("短信预览：" + mCompanyName + s.toString() + "退订回复T");

            // Counts company tag, content and suffix against 65 characters per segment. For
            // example, 130 characters gives 2.0 and so 2 segments, and 70 gives about 1.08,
            // rounded up to 2. Exactly 65 gives 1.0, which is not greater than 1, so no segment
            // count is shown.
            double smsCount = (mSmsPreviewTx.length() - 5) / 65.0;
            if (smsCount > 1) {
                String smsCountStr = Math.ceil(smsCount) + "条短信发送";
                // The replace removes the ".0" that Math.ceil leaves on the double, turning
                // "2.0条短信发送" into "2条短信发送".
                mSmsInputtedTx.setText("您已输入" + s.length() + "个文字或字符，本条短信总共" + (mSmsPreviewTx.length() - 5) + "个文字或字符，会以" + smsCountStr.replace(".0", ""));
            } else {
                mSmsInputtedTx.setText("您已输入" + s.length() + "个文字或字符，本条短信总共" + (mSmsPreviewTx.length() - 5) + "个文字或字符");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.e("输入前确认执行该方法", "开始输入");
            // Same computation, here on the text before the change. onTextChanged overwrites it
            // right after.
            mSmsPreviewTx.setText("短信预览：" + mCompanyName + s.toString() + "退订回复T");
            double smsCount = (mSmsPreviewTx.length() - 5) / 65.0;
            if (smsCount > 1) {
                String smsCountStr = Math.ceil(smsCount) + "条短信发送";
                mSmsInputtedTx.setText("您已输入" + s.length() + "个文字或字符，本条短信总共" + (mSmsPreviewTx.length() - 5) + "个文字或字符，会以" + smsCountStr.replace(".0", ""));
            } else {
                mSmsInputtedTx.setText("您已输入" + s.length() + "个文字或字符，本条短信总共" + (mSmsPreviewTx.length() - 5) + "个文字或字符");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only logs. The preview is already current by this point.
            Log.e("输入结束执行该方法", "输入结束");
        }
    };


    /**
     * Any message hides the loading dialog opened for the save task. The message contents are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setLoadingDiaLog(false);
        }
    };

}
