/*
 * Collects a remark from the user and submits one action on a contract. The typeId extra from the
 * launching intent (1, 2 or 3) chooses the title, button text and hint in onCreate, and also the
 * actiontype sent in onIntentClick. Pressing the operation button posts the remark as the
 * description field, together with the contract id, project id and contract type, under request
 * code 20872. onSuccess checks that code and the JSON status. On 200 it broadcasts refresh signals
 * to three screens, shows a toast matching typeId and closes; on any other status it shows the
 * server's message.
 */
package com.mobile.cloudcubic.home.design.details.contract;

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

public class AddContractRejectOrExamineActivity extends BaseActivity {
    private Button alloperationBtn;
    private EditText remarkTv;
    private int typeId, id, projectId;
    private RelativeLayout alloperationRela;
    private int contractType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button) findViewById(R.id.all_operation_btn);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), LinearLayout.LayoutParams.WRAP_CONTENT, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), LinearLayout.LayoutParams.WRAP_CONTENT, alloperationBtn);
        remarkTv = (EditText) findViewById(R.id.remark_added_follow_up);
        // Missing extras default to 0. A typeId outside 1 to 3 leaves the title, button text and
        // hint unset.
        typeId = getIntent().getIntExtra("typeId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        contractType = getIntent().getIntExtra("contractType", 0);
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
        // Returns an empty title because onCreate sets the real one from typeId through
        // setTitleContent.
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
        String remark = remarkTv.getText().toString();
        Map<String, String> map = new HashMap<String, String>();
        map.put("description", remark);
        // typeId maps to actiontype as 1 to 4, 2 to 2 and 3 to 3. For example, typeId 1 with id 7,
        // projectId 3 and contractType 2 posts to
        // action=submit&id=7&projectid=3&type=2&actiontype=4.
        if (typeId == 1) {
            _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=submit&id=" + id + "&projectid="
                    + projectId + "&type=" + contractType + "&actiontype=4", 20872, map, this);
        } else if (typeId == 2) {
            _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=submit&id=" + id + "&projectid="
                    + projectId + "&type=" + contractType + "&actiontype=2", 20872, map, this);
        } else if (typeId == 3) {
            _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=submit&id=" + id + "&projectid="
                    + projectId + "&type=" + contractType + "&actiontype=3", 20872, map, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // 20872 is the code passed with each of the three submit requests, so only their responses
        // are handled here.
        if (code == 20872) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                // The three broadcasts go out before finish, so screens registered for these names
                // can reload after the contract state changes.
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_details"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_other"}, true);
                if (typeId == 1) {
                    ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_three_nor, "驳回成功");
                } else if (typeId == 2) {
                    ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_two_nor, "审核通过");
                } else if (typeId == 3) {
                    ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, "反审核成功");
                }
                finish();
            } else {
                // On a status other than 200 the screen stays open with the remark still in the
                // field, so the user can submit again.
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Hides the loading dialog shown by onIntentClick before passing the error object to
        // Config.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }
}
