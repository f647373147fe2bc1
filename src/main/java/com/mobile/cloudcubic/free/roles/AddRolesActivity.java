/*
 * Creates a new role from a typed name and then hands the user on to permission assignment. The
 * toolbar operation button ("下一步") posts the name with request code 20872, and onSuccess handles
 * the reply. On status 200 it posts EventBus strings and an "Organization" broadcast so other
 * screens can refresh. It then shows the server message in a dialog carrying an intent for
 * AssignRolePermissionsActivity with the returned roleId. Any other status shows the message
 * alone, and a request failure goes to Config.setRequestFailure.
 */
package com.mobile.cloudcubic.free.roles;

import android.content.Intent;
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

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**添加角色*/
public class AddRolesActivity extends BaseActivity{
    private EditText mRoleNameEdit;
    private RelativeLayout alloperationRela;
    private Button alloperationBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("下一步");
        alloperationRela = (RelativeLayout)findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button)findViewById(R.id.all_operation_btn);
        // The container and the operation button each get a width of 60dp, converted to pixels for
        // this device, with wrap-content height.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), ViewGroup.LayoutParams.WRAP_CONTENT, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), ViewGroup.LayoutParams.WRAP_CONTENT, alloperationBtn);
        mRoleNameEdit = (EditText)findViewById(R.id.role_name_edit);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_roles_addroles_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加角色";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The loading dialog shown here is hidden again in both onSuccess and onFailure, so every
        // outcome of the request clears it.
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<String, String>();
        // The name is sent exactly as typed, with no empty or length check in this class, so the
        // server's status and msg decide the outcome.
        params.put("name",mRoleNameEdit.getText().toString());
       _Volley().volleyStringRequest_POST("/newmobilehandle/role.ashx?action=add", 20872,params,this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Only the code passed in onIntentClick is handled; the loading dialog is still hidden
        // above for any other code.
        if(code==20872){
            JSONObject jsonObject= Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status")==200){
                EventBus.getDefault().post("RoleAuthorize");//通知角色授权界面刷新
                EventBus.getDefault().post("CheckRoleAuthorize");
                BRConstants.sendBroadcastActivity(AddRolesActivity.this,new String[]{"Organization"});
                Intent intent = new Intent(AddRolesActivity.this,AssignRolePermissionsActivity.class);
                // fastjson's getIntValue yields 0 when "roleId" is absent, so the next screen
                // would then receive 0 rather than its own default.
                intent.putExtra("roleId",jsonObject.getIntValue("roleId"));
                DialogBox.alertIntent(AddRolesActivity.this,jsonObject.getString("msg"),intent);
            }else{
                DialogBox.alert(AddRolesActivity.this,jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(AddRolesActivity.this,obj);
    }
}
