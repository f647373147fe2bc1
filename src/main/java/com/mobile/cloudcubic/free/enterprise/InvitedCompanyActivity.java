/*
 * Lets the signed-in user apply to join a company. onCreate reads the company id and mobile from
 * the intent, shows the stored username as the member phone, and requests the company info with
 * code 355. That response fills the company name, realName and avatar, and stores the company code
 * and a mobile number. The submit button later posts these together with the typed real name under
 * code 20872, and onSuccess tells the two responses apart by their code.
 */
package com.mobile.cloudcubic.free.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.widget.FlexibleEditText;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:邀请你加入公司
 */
public class InvitedCompanyActivity extends BaseActivity implements View.OnClickListener{
    private ImageActi avatar; //头像
    private TextView mName, mCompanyName; //被邀请人姓名，邀请公司名称
    private TextView mMemberMobile; //成员手机号
    private FlexibleEditText  mMemberName;//成员真实姓名
    private Button mAddCompanyBtn;//提交申请

    /**
     * String id extra, inserted as-is into the companyinfo query.
     */
    private String mCompanyId; //公司id
    private String mUserMobile; //用户手机号
    /**
     * Both are set only by the 355 response and are posted with the join request; until that
     * response arrives they stay null.
     */
    private String mCompanyCode,mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        mCompanyId = getIntent().getStringExtra("id");
        mUserMobile = getIntent().getStringExtra("mobile");

        avatar = (ImageActi) findViewById(R.id.company_avatar); //头像
        mName = (TextView) findViewById(R.id.memeber_name); //被邀请人姓名
        mCompanyName = (TextView) findViewById(R.id.company_name); //被邀请公司名称
        mMemberMobile = (TextView) findViewById(R.id.member_mobile); // 成员手机号
        mMemberName = (FlexibleEditText) findViewById(R.id.member_name_edit); //成员真实姓名
        mAddCompanyBtn = (Button) findViewById(R.id.add_company_btn);  //确定加入按钮
        mAddCompanyBtn.setOnClickListener(this);

        mMemberName.setEditBackGround(R.drawable.updatepwdbk); //设置真实姓名输入框
        mMemberName.setEditPanding();
        mMemberName.setHint("请输入真实姓名");

        // The phone shown comes from Utils.getUsername, not from the mobile extra sent in the
        // requests.
        mMemberMobile.setText(Utils.getUsername(this)); //手机号

        setLoadingDiaLog(true);
        // A missing id or mobile extra is concatenated into the query as the text null.
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=companyinfo&id="+mCompanyId+"&mobile="+mUserMobile, 355,this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_enterprise_invitedcompany_activity);
    }

    @Override
    protected String setTitleString() {
        return "邀请你加入公司";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
               JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                  mCompanyName.setText(data.getString("companyName"));
                  // Kept for the apply request built in onClick.
                  mCompanyCode = data.getString("companyCode");
                  mMobile = data.getString("mobile");
                mName.setText(data.getString("realName"));
                ImagerLoaderUtil.getInstance(this).displayMyImage(data.getString("avatars"), avatar, R.drawable.userhead_portrait);  //头像
            } else {
                DialogBox.alertFins(this, jsonobj.getString("msg"));
            }
        }else if(code==20872){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_company_btn: //提交申请
                // An empty name stops here with a toast, and no request is sent.
                if(mMemberName.getText().length()==0){
                    ToastUtils.showShortCenterToast(this, "真实姓名不能为空");
                    return;
                }

                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", mMemberName.getText());
                params.put("companycode",  mCompanyCode);
                // mobile is the value from the company info response; mobile1 is the one from the
                // intent.
                params.put("mobile", mMobile);
                params.put("mobile1", mUserMobile);
                // The response comes back to onSuccess under code 20872.
                _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=apply", 20872,params,this);
                break;
        }
    }
}
