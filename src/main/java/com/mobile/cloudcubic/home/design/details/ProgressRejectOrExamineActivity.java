/*
 * Collects an opinion text for a design scheme and submits it as a rejection, an approval or a
 * reversal of approval, chosen by the typeId extra. onCreate reads typeId, projectId and id from
 * the intent and sets the title, operation text and hint. onIntentClick posts the text with
 * request code 20872, and onSuccess handles the reply for that code. On status 200 it broadcasts
 * to ProgressFragmentReceiver, shows a result toast and closes; otherwise it shows the server's
 * msg in a dialog.
 */
package com.mobile.cloudcubic.home.design.details;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设计方案-驳回/审核/反审核意见
 */
public class ProgressRejectOrExamineActivity extends BaseActivity {

    private RelativeLayout alloperationRela;
    private Button alloperationBtn;
    private EditText remarkTv;//意见内容
    /**
     * Drives both the screen labels and the server action; a value other than 1, 2 or 3 (0 when
     * the extra is absent) matches no branch in onCreate, onIntentClick or onSuccess.
     */
    private int typeId;//1：驳回，2：审核 ,3:反审核
    /**
     * projectId and id go into the query string of every submit, and both default to 0 when the
     * intent lacks them.
     */
    private int projectId;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button) findViewById(R.id.all_operation_btn);
        // Sets the operation area and its button to a width of 60dp converted to pixels, with
        // wrap_content height.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(ProgressRejectOrExamineActivity.this, 60), ViewGroup.LayoutParams.WRAP_CONTENT, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(ProgressRejectOrExamineActivity.this, 60), ViewGroup.LayoutParams.WRAP_CONTENT, alloperationBtn);
        remarkTv = (EditText) findViewById(R.id.remark_added_follow_up);

        typeId = getIntent().getIntExtra("typeId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);

        // Title and operation text follow typeId, while the hint is the same in all three cases.
        if (typeId == 1) {//驳回
            setTitleContent("驳回意见");
            setOperationContent("驳回");
            remarkTv.setHint("请输入意见内容");
        } else if (typeId == 2) {//审核
            setTitleContent("审核意见");
            setOperationContent("审核");
            remarkTv.setHint("请输入意见内容");
        } else if (typeId == 3) {
            setTitleContent("反审核意见");
            setOperationContent("反审核");
            remarkTv.setHint("请输入意见内容");
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_addrejectorexamine_activity);
    }

    @Override
    protected String setTitleString() {
        // Returns an empty string; the visible title comes from setTitleContent in onCreate
        // instead.
        return "";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The typed text is sent unchecked as the description form field, so an empty box posts an
        // empty description. The three branches differ only in the action value (reject, audit,
        // unaudit).
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        String remark = remarkTv.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("description", remark);
        if (typeId == 1) {
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=reject&id=" + id + "&projectid=" + projectId, 20872, map, this);
        } else if (typeId == 2) {
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=audit&id=" + id + "&projectid=" + projectId, 20872, map, this);
        } else if (typeId == 3) {
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=unaudit&id=" + id + "&projectid=" + projectId, 20872, map, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // 20872 matches the code every POST in onIntentClick passes, so only those replies are
        // handled here.
        switch (code) {
            case 20872:
                JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
                if (jsonIsTrue.getIntValue("status") == 200) {
                    // Fires only on status 200, and before the toast and finish.
                    BRConstants.sendBroadcastActivity(ProgressRejectOrExamineActivity.this, new String[]{"ProgressFragmentReceiver"}, true);
                    if (typeId == 1) {//驳回
                        ToastUtils.showShortCenterToast(ProgressRejectOrExamineActivity.this, R.mipmap.icon_prompt_three_nor,"驳回成功");
                    } else if (typeId == 2) {//审核
                        ToastUtils.showShortCenterToast(ProgressRejectOrExamineActivity.this, R.mipmap.icon_prompt_two_nor,"审核通过");
                    } else if (typeId == 3) {//反审核
                        ToastUtils.showShortCenterToast(ProgressRejectOrExamineActivity.this, R.mipmap.icon_prompt_one_nor,"反审核成功");
                    }
                    // The screen closes only on success; on any other status it stays open with
                    // the typed text still in place.
                    finish();
                } else {
                    DialogBox.alert(ProgressRejectOrExamineActivity.this, jsonIsTrue.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Hides the loading dialog shown in onIntentClick before reporting the failure; the screen
        // stays open.
        setLoadingDiaLog(false);
        Config.setRequestFailure(ProgressRejectOrExamineActivity.this, obj);
    }
}
