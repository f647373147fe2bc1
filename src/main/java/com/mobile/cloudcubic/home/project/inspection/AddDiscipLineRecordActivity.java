/*
 * Form screen that adds either a bonus or a fine to the project whose id arrives in the "data"
 * bundle. On start it asks the server (reply code 357) whether an approval flow is enabled, which
 * flows exist and which one is the default. The user can then pick a flow, the parties to notify
 * and up to nine images through child activities whose results arrive in onActivityResult.
 * Submitting checks the flow state, optionally uploads the images (reply 20840) and then posts the
 * record (reply 20872). A successful post may send a push request to the chosen parties and
 * broadcast a refresh. The typetrue flag blocks repeat submissions until a failure or a rejected
 * post clears it.
 */
package com.mobile.cloudcubic.home.project.inspection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.home.project.rectification.NotifyPartyActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**添加奖罚
 */
@SuppressLint("HandlerLeak")
public class AddDiscipLineRecordActivity extends BaseActivity implements View.OnClickListener {

    private EditText adddisciprice_edit, adddepobeizhu_ed;
    /**
     * id is sent as the project id in every request. num picks type=2 on submit when it is 1 and
     * type=1 otherwise.
     */
    private int num, id;
    private LinearLayout passLl, noPassLl;//通过和未通过
    private View passView, noPassView;//通过和未通过
    /**
     * Starts as the server's workFlowId and is replaced by the picker's result. A value of 0
     * blocks submit while a flow is required.
     */
    private int mFlowId;//审批流程id
    /**
     * When a flow is required and this is 0, submit shows msgStr instead of sending anything.
     */
    private int workFlowCount;//是否可以进行流程审批，是否有流程
    private Button submit_btn;
    private String msgStr;
    private ImageSelectView mSelectView;

    private LinearLayout mDiscipPersonnelLinear;//通知人员
    private TextView mDiscipPersonnelTx;

    /**
     * Holds the partyId string from the notify picker; while it stays empty, no push request is
     * sent after saving.
     */
    private String mobileStr = "";
    private RelativeLayout checkProcessRela;
    private TextView checkProcess;
    /**
     * Set from the server's isEnable value and overridden whenever the user taps the pass or
     * no-pass option.
     */
    private int isChonseFlow;//是否需要走流程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // The intent must carry a "data" bundle; without one, getInt would throw a
        // NullPointerException.
        Bundle data = getIntent().getBundleExtra("data");
        id = data.getInt("id");
        num = data.getInt("num");//1：添加奖金，否则添加罚款
        if (num == 1) {
            setTitleContent("添加奖金");
        } else {
            setTitleContent("添加罚款");
        }
        passLl = findViewById(R.id.pass_added_follow_up);
        noPassLl = findViewById(R.id.no_pass_added_follow_up);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);

        checkProcessRela = findViewById(R.id.check_process_rela);
        checkProcessRela.setOnClickListener(this);
        checkProcess = findViewById(R.id.check_process);

        adddisciprice_edit = findViewById(R.id.adddiscipmoney_edit);
        adddepobeizhu_ed = findViewById(R.id.adddepobeizhu_ed);

        mDiscipPersonnelLinear = findViewById(R.id.discip_personnel_linear);
        mDiscipPersonnelLinear.setOnClickListener(this);
        mDiscipPersonnelTx = findViewById(R.id.discip_personnel);

        submit_btn = findViewById(R.id.discipsubmit_btn);
        submit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in order: a required flow with none available shows the server
                // message, a required flow not yet chosen prompts the user, and only then does the
                // typetrue guard allow a submit.
                if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(AddDiscipLineRecordActivity.this, msgStr);
                } else if (isChonseFlow == 1 && mFlowId == 0) {
                    ToastUtils.showShortToast(AddDiscipLineRecordActivity.this, "请选择一项审批流程");
                } else if (typetrue) {
                    // The guard is cleared before any request starts, so further taps are ignored
                    // until onFailure or a non-200 submit reply sets it back.
                    typetrue = false;
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // A value of 1 uploads the selected images first, and the upload reply reaches
                    // onSuccess under 20840. A value of 2 skips the upload and submits with an
                    // empty image path.
                    int isUploadValue = UploadPicsUtils.getIsWifi(AddDiscipLineRecordActivity.this, mSelectView.getResults());
                    if (isUploadValue == 1) {
                        _Volley().volleyUpload(mSelectView.getResults(), 20840, AddDiscipLineRecordActivity.this);
                    } else if (isUploadValue == 2) {
                        setloadpath("");
                    }
                }

            }
        });

        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddDiscipLineRecordActivity.this, WaterMarkImagesSelectorActivity.class);
                // The current picks are passed in so the selector opens with them already
                // selected. The cap of 9 matches the grid size set above.
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);

            }
        });
        adddepobeizhu_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hides the keyboard for IME_NULL actions. The return value consumes only real
                // Enter key events.
                if (actionId == EditorInfo.IME_NULL) {
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        // Fetches the flow settings for this project; the reply is handled in onSuccess under code
        // 357.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=8&projectid=" + id, 357, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_inspection_adddiscip_main);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 732 is the image selector; a cancelled result leaves the current images as they
        // are.
        if (requestCode == 732) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                mSelectView.setResults(mResults);
            }
        } else {
            // Flow and party picks count only with their own result codes, 293 and 256; any other
            // result keeps the earlier choice.
            switch (requestCode) {
                case 291:
                    if (resultCode == 293) {
                        mFlowId = data.getIntExtra("processId", 0);
                        checkProcess.setText(data.getStringExtra("name"));
                    }
                    break;
                case 10003:
                    if (resultCode == 256) {
                        mobileStr = data.getStringExtra("partyId");
                        mDiscipPersonnelTx.setText(data.getStringExtra("partyName"));
                    }
                    break;
            }
        }
    }

    private boolean typetrue = true;

    @Override
    public void onSuccess(String result, int code) {
        // The upload reply body is passed on unchanged as imagePathStr for the record post.
        if (code == 20840) {//上传图片成功
            setloadpath(result);
        } else if (code == 20872) {//提交
            setLoadingDiaLog(false);
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // Sets a shared static flag on Utils before the success dialog is shown.
                Utils.ISDISCIP = 1;
                if (num == 1) {
                    UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), josnobj.getString("addUrl"), josnobj.getString("projectName"), "添加奖金");
                } else {
                    UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), josnobj.getString("addUrl"), josnobj.getString("projectName"), "添加罚款");
                }
                // The push request reuses code 291, which has no branch in onSuccess, so its reply
                // is not handled.
                if (!mobileStr.equals("")) {
                    Map<String, String> params = new HashMap<>();
                    params.put("id", josnobj.getIntValue("id") + "");
                    params.put("mobileStr", mobileStr);
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=pushmessage", 291, params, this);
                }
                DialogBox.alertFins(AddDiscipLineRecordActivity.this, josnobj.getString("msg"));
                // Asks the InspectionFragment receiver to refresh so it shows the new record.
                BRConstants.sendBroadcastActivity(AddDiscipLineRecordActivity.this, new String[]{"InspectionFragment"}, true);
            } else {
                // Re-enables submit so the user can correct the form and try again after the
                // server rejects it.
                typetrue = true;
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                // The settings arrive as a nested JSON string, which is parsed separately from the
                // outer reply.
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                workFlowCount = data.getIntValue("workFlowCount");
                msgStr = data.getString("msgStr");
                isChonseFlow = data.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                // Preselects the server's default flow, so the user can submit without opening the
                // picker.
                mFlowId = data.getIntValue("workFlowId");
                checkProcess.setText(data.getString("workFlowName"));
            } else if (jsonobj.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }

        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Any failed request, whether the settings fetch, the image upload or the post, re-enables
        // submit and closes the loading dialog.
        typetrue = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    /**
     * Amount and remarks are sent exactly as typed, with no local check. mFlowId is sent even when
     * no flow is required.
     */
    public void setloadpath(String avatars) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> params = new HashMap<>();
        params.put("flowid", mFlowId + "");
        params.put("amount", adddisciprice_edit.getText().toString());
        params.put("remarks", adddepobeizhu_ed.getText().toString());
        params.put("imagePathStr", avatars);
        // A bonus posts with type=2 and a fine with type=1; both replies return under code 20872.
        if (num == 1) {
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=add&type=2&pId=" + id, (20872), params, this);
        } else {
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=add&type=1&pId=" + id, (20872), params, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pass_added_follow_up:
                passView.setBackgroundResource(R.drawable.selected_work);
                noPassView.setBackgroundResource(R.drawable.uncheck_work);
                checkProcessRela.setVisibility(View.VISIBLE);
                // Marks the flow as required, overriding the server's isEnable until the other
                // option is tapped.
                isChonseFlow = 1;
                break;
            case R.id.no_pass_added_follow_up:
                passView.setBackgroundResource(R.drawable.uncheck_work);
                noPassView.setBackgroundResource(R.drawable.selected_work);
                checkProcessRela.setVisibility(View.GONE);
                // Marks the flow as not required, so submit skips both flow checks.
                isChonseFlow = 0;
                break;
            case R.id.check_process_rela:
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", id);
                // The flow picker reports its choice back under request code 291.
                intent.putExtra("type", 9);
                startActivityForResult(intent, 291);
                break;
            case R.id.discip_personnel_linear:
                Intent inten = new Intent(this, NotifyPartyActivity.class);
                Bundle bundle = new Bundle();
                // The notify-party picker returns partyId and partyName under request code 10003.
                bundle.putInt("num", 5);
                bundle.putInt("projectId", id);
                inten.putExtra("data", bundle);
                startActivityForResult(inten, 10003);
                break;
        }
    }
}
