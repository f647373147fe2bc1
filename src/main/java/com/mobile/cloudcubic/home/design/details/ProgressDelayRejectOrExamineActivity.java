/*
 * Collects an opinion text and submits a reject, audit or unaudit action on a progress-delay
 * declaration, chosen by the intent extra typeId (1, 2 or 3). onCreate reads the extras and sets
 * the title, the operation label and the hint. onIntentClick posts the text, and onSuccess, on
 * status 200, notifies other screens, shows a toast for the action and closes the screen. Only
 * typeId values 1 to 3 change the title or send a request.
 */
package com.mobile.cloudcubic.home.design.details;

import android.os.Bundle;
import android.view.View;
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

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:进度延期申报驳回审核界面
 ***/

public class ProgressDelayRejectOrExamineActivity extends BaseActivity {
    /**
     * Sent as the id query parameter of every action request.
     */
    private int id;//延期申报Id
    private int projectId;//项目Id
    /**
     * Selects the title, the URL action and the success toast.
     */
    private int typeId;//1.表示驳回 2.表示审核  3.表示反审核
    private RelativeLayout alloperationRela;//提交按钮
    private Button alloperationBtn;//提交按钮
    private EditText remarkTv;//驳回或审核意见
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button) findViewById(R.id.all_operation_btn);
        // Fixes the operation area and its button at 60dp wide with wrapped height.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationBtn);
        remarkTv = (EditText) findViewById(R.id.remark_added_follow_up);
        // Missing extras default to 0; with typeId 0 the title stays the empty string from
        // setTitleString and no request is sent.
        typeId = getIntent().getIntExtra("typeId",0);
        projectId = getIntent().getIntExtra("projectId",0);
        id = getIntent().getIntExtra("id",0);
        if (typeId == 1) {
            setTitleContent("驳回意见");
            setOperationContent("驳回");
            remarkTv.setHint("请输入意见内容");
        } else if (typeId == 2) {
            setTitleContent("审核意见");
            setOperationContent("审核");
            remarkTv.setHint("请输入意见内容");
        } else if (typeId ==3){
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
        return "";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        // The text is sent as it is, even when empty, in the form field "description".
        String remark = remarkTv.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("description",remark);
        // All three actions share result code 20872, so onSuccess handles them alike; only the
        // action value in the URL (reject, audit or unaudit) differs.
        if(typeId == 1){
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=reject&id="+id+"&projectid="+projectId, 20872, map,this);
        }else if(typeId == 2){
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=audit&id="+id+"&projectid="+projectId, 20872, map,this);
        }else if(typeId == 3){
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=unaudit&id="+id+"&projectid="+projectId, 20872, map,this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 20872) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                // The EventBus string "ProgressDelayDeclaration" and the "project_delay" broadcast
                // tell other screens to refresh before this one finishes.
                EventBus.getDefault().post("ProgressDelayDeclaration");
                BRConstants.sendBroadcastActivity(ProgressDelayRejectOrExamineActivity.this, new String[]{"project_delay"}, true);
                if (typeId == 1) {
                    ToastUtils.showShortCenterToast(ProgressDelayRejectOrExamineActivity.this, R.mipmap.icon_prompt_three_nor,"驳回成功");
                }else if(typeId == 2){
                    ToastUtils.showShortCenterToast(ProgressDelayRejectOrExamineActivity.this,R.mipmap.icon_prompt_two_nor, "审核通过");
                }else if(typeId == 3){
                    ToastUtils.showShortCenterToast(ProgressDelayRejectOrExamineActivity.this, R.mipmap.icon_prompt_one_nor,"反审核成功");
                }
                finish();
            } else {
                // On a non-200 status the screen stays open with the server's msg, so the user can
                // edit the text and submit again.
                DialogBox.alert(ProgressDelayRejectOrExamineActivity.this, jsonIsTrue.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Hides the loading dialog and passes the failure object to Config for display.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }
}
