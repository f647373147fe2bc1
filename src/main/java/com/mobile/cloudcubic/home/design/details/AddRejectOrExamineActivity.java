/*
 * Collects an opinion text and sends one of three review actions (reject, approve or reverse
 * approval) for a record in one of three workflows, both chosen by Intent extras. typeId picks the
 * action, along with the title, button label and hint set in onCreate. isTopayFor picks the server
 * handler among the measurement, letter and project-account endpoints. Every request carries id,
 * projectId and topayfortype in the query and the opinion as "description" in the body, under code
 * 20872. On a 200 status the screen broadcasts a workflow-specific key, shows an action-specific
 * toast and closes; otherwise the server's msg is shown.
 */
package com.mobile.cloudcubic.home.design.details;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * description: 审核、反审核、驳回 意见
 */
public class AddRejectOrExamineActivity extends BaseActivity {

    private EditText remarkTv;
    /**
     * Passed through unchanged as the type query parameter; this screen never branches on it.
     */
    private int topayfortype;//提交类型
    private int typeId;//提交类型  1驳回 2通过 3反审核....
    private int projectId;//项目id
    private int id;//详情id
    private int isTopayFor;//流程类别 0量房 1函件 2项目账款
    /**
     * Header action area and its button, both resized in onCreate.
     */
    private RelativeLayout alloperationRela;
    private Button alloperationBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button) findViewById(R.id.all_operation_btn);
        // Both views get a 60 dp size, converted to pixels with ViewUtils.dip2px, paired with
        // wrap_content.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), LinearLayout.LayoutParams.WRAP_CONTENT, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), LinearLayout.LayoutParams.WRAP_CONTENT, alloperationBtn);
        remarkTv = (EditText) findViewById(R.id.remark_added_follow_up);
        // All extras default to 0; a typeId of 0 or above 3 matches none of the branches below, so
        // no title, label or hint is set here.
        typeId = getIntent().getIntExtra("typeId", 0);
        topayfortype = getIntent().getIntExtra("topayfortype", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        isTopayFor = getIntent().getIntExtra("isTopayFor", 0);
        if (typeId == 1) {
            setTitleContent("驳回意见");
            setOperationContent("驳回");
            remarkTv.setHint("请输入意见内容");
        } else if (typeId == 2) {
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
        // Empty because onCreate sets the real title from typeId.
        return "";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // No empty check here, so a blank opinion is posted as an empty description.
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        String remark = remarkTv.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("description", remark);
        // The handler path comes from isTopayFor (0 measurement, 1 letter info, 2 project
        // accounts) and the action from typeId (1 rejectv1, 2 auditv1, 3 unauditv1), giving nine
        // endpoints. For example, isTopayFor 1 with typeId 2 posts to
        // letterInfoHandle.ashx?action=auditv1. If either value is outside its range, no request
        // is sent.
        if (isTopayFor == 0) {
            if (typeId == 1) {//驳回意见
                _Volley().volleyStringRequest_POST("/mobileHandle/designphase/measurementHandle.ashx?action=rejectv1&id="
                        + id + "&projectid=" + projectId + "&type=" + topayfortype, 20872, map, this);
            } else if (typeId == 2) {//审核意见
                _Volley().volleyStringRequest_POST("/mobileHandle/designphase/measurementHandle.ashx?action=auditv1&id="
                        + id + "&projectid=" + projectId + "&type=" + topayfortype, 20872, map, this);
            } else if (typeId == 3) {//反审核意见
                _Volley().volleyStringRequest_POST("/mobileHandle/designphase/measurementHandle.ashx?action=unauditv1&id="
                        + id + "&projectid=" + projectId + "&type=" + topayfortype, 20872, map, this);
            }
        } else if (isTopayFor == 1) {
            if (typeId == 1) {//驳回意见
                _Volley().volleyStringRequest_POST("/mobileHandle/designphase/letterInfoHandle.ashx?action=rejectv1&id="
                        + id + "&projectid=" + projectId + "&type=" + topayfortype, 20872, map, this);
            } else if (typeId == 2) {//审核意见
                _Volley().volleyStringRequest_POST("/mobileHandle/designphase/letterInfoHandle.ashx?action=auditv1&id="
                        + id + "&projectid=" + projectId + "&type=" + topayfortype, 20872, map, this);
            } else if (typeId == 3) {//反审核意见
                _Volley().volleyStringRequest_POST("/mobileHandle/designphase/letterInfoHandle.ashx?action=unauditv1&id="
                        + id + "&projectid=" + projectId + "&type=" + topayfortype, 20872, map, this);
            }
        } else if (isTopayFor == 2) {
            if (typeId == 1) {//驳回意见
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=rejectv1&id="
                        + id + "&projectid=" + projectId + "&type=" + topayfortype, 20872, map, this);
            } else if (typeId == 2) {//审核意见
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=auditv1&id="
                        + id + "&projectid=" + projectId + "&type=" + topayfortype, 20872, map, this);
            } else if (typeId == 3) {//反审核意见
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=unauditv1&id="
                        + id + "&projectid=" + projectId + "&type=" + topayfortype, 20872, map, this);
            }
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            // One broadcast key per workflow value (design_measure, project_topayfor or
            // project_Inspection); none is sent for other isTopayFor values.
            if (object.getIntValue("status") == 200) {
                if (isTopayFor == 0) {
                    BRConstants.sendBroadcastActivity(this, new String[]{"design_measure"}, true);
                } else if (isTopayFor == 1) {
                    BRConstants.sendBroadcastActivity(this, new String[]{"project_topayfor"}, true);
                } else if (isTopayFor == 2) {
                    BRConstants.sendBroadcastActivity(this, new String[]{"project_Inspection"}, true);
                }
                // Toast text and icon follow typeId, and the screen then finishes whether or not a
                // toast was shown.
                if (typeId == 1) {//驳回意见
                    ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_three_nor, "驳回成功");
                } else if (typeId == 2) {//审核意见
                    ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_two_nor, "审核通过");
                } else if (typeId == 3) {//反审核意见
                    ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, "反审核成功");
                }
                finish();
            } else {
                // On any non-200 status the screen stays open with the opinion intact, so it can
                // be submitted again.
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object object, int requestCode) {
        // Closes the dialog opened in onIntentClick; the activity itself stays open.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, object);
    }
}
