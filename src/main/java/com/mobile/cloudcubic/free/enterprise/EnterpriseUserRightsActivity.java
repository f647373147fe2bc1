/*
 * Shows the company's membership page: it fetches the company's name, logo and group from the
 * companyinfo endpoint and shows a badge marking the company as trial or VIP, next to two fixed
 * promo images. Two image buttons open FreeEnterpriseUserActivity for the trial (isVip 0) or VIP
 * (isVip 1) benefits and pass the company id along. The bottom button's label and action depend on
 * the groupId extra: group 5 opens CreateCompanyActivity, and every other group dials customer
 * service. The groupId extra and the groupId in the server response are read separately; the first
 * drives the button, the second the badge.
 */
package com.mobile.cloudcubic.free.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

/**
 * 描述：企业用户权益
 */
public class EnterpriseUserRightsActivity extends BaseActivity implements View.OnClickListener {

    private ImageActi mOrganizationLogo;//公司图片
    private TextView mOrganizationCompany;//公司名称
    private TextView mOrganizationUserInfo;//用户权限
    private ImageView mFreeVipImg;
    private ImageView mFreeVipDetailsImg;
    private ImageView mFindTx;
    private ImageView mFindVipTx;
    private Button mlearnMoreBtn;
    /**
     * Group from the launching intent, default 0; it decides only the bottom button's text and
     * click action, not the badge.
     */
    private int groupId;
    /**
     * Sent with the companyinfo request and passed on to FreeEnterpriseUserActivity; 0 when the
     * extra is missing.
     */
    private int companyId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        groupId = getIntent().getIntExtra("groupId",0);
        companyId = getIntent().getIntExtra("companyId",0);
        mOrganizationLogo = (ImageActi) findViewById(R.id.organization_logo);
        mOrganizationCompany= (TextView) findViewById(R.id.organization_company);
        mOrganizationUserInfo = (TextView) findViewById(R.id.organization_userinfo);
        mFreeVipImg = (ImageView) findViewById(R.id.free_vip_img);
        mFreeVipDetailsImg = (ImageView) findViewById(R.id.free_vip_details_img);
        mFindTx = (ImageView) findViewById(R.id.find_tx);
        mFindVipTx = (ImageView) findViewById(R.id.findvip_tx);
        mlearnMoreBtn = (Button) findViewById(R.id.learn_more_btn);

        // Each image is sized from screen-relative fractions through Utils.getUISize; both panels
        // use 0.75 by 0.725 and both buttons 0.8 by 0.25, so each pair gets identical sizes.
        DynamicView.dynamicSizeRela(Utils.getUISize(this,0.75),Utils.getUISize(this,0.725),mFreeVipImg);
        DynamicView.dynamicSizeRela(Utils.getUISize(this,0.75),Utils.getUISize(this,0.725),mFreeVipDetailsImg);
        DynamicView.dynamicSizeRela(Utils.getUISize(this,0.8),Utils.getUISize(this,0.25),mFindTx);
        DynamicView.dynamicSizeRela(Utils.getUISize(this,0.8),Utils.getUISize(this,0.25),mFindVipTx);
        // The cast requires the parent to be a RelativeLayout; both button images get the same top
        // margin of getUISize(0.53), placing them at the same offset from the top.
        RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams)mFindTx.getLayoutParams();
        Params.setMargins(0,Utils.getUISize(this,0.53),0,0);
        mFindTx.setLayoutParams(Params);
        RelativeLayout.LayoutParams ParamsVip = (RelativeLayout.LayoutParams)mFindVipTx.getLayoutParams();
        ParamsVip.setMargins(0,Utils.getUISize(this,0.53),0,0);
        mFindVipTx.setLayoutParams(ParamsVip);
        mFreeVipImg.setImageBitmap(Utils.readBitMap(this, R.mipmap.icon_free_userright));
        mFreeVipDetailsImg.setImageBitmap(Utils.readBitMap(this,R.mipmap.icon_free_vip));
        mFindTx.setImageBitmap(Utils.readBitMap(this,R.mipmap.icon_free_userright_btn));
        mFindVipTx.setImageBitmap(Utils.readBitMap(this,R.mipmap.icon_free_vip_btn));

        // Group 1 and every group other than 5 lead to the dial action on click; only the wording
        // differs, e.g. groupId 0 shows the VIP contact text.
        if(groupId == 1){
            mlearnMoreBtn.setText("选择VIP企业用户请联系客服了解详情");
        }else if(groupId == 5){
            mlearnMoreBtn.setText("选择免费企业用户");
        }else{
            mlearnMoreBtn.setText("VIP企业用户请联系客服了解详情");
        }

        mFindTx.setOnClickListener(this);
        mFindVipTx.setOnClickListener(this);
        mlearnMoreBtn.setOnClickListener(this);

        // The loading dialog stays up until onSuccess or onFailure clears it; request code 355
        // matches the check in onSuccess.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=companyinfo&id="+companyId,355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_enterprise_enterpriseuserrights_activity);
    }

    @Override
    protected String setTitleString() {
        return "企业用户权益";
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
                // The data field is read back as a string and parsed again into an object before
                // its keys are read.
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                String pathAvatars = data.getString("logo");
                mOrganizationCompany.setText(data.getString("companyName"));
                // Only groupId 1 gets the trial badge; any other value, including 0 when the key
                // is absent, is labelled VIP.
                if (data.getIntValue("groupId")==1){
                    mOrganizationUserInfo.setText("体验企业用户");
                    mOrganizationUserInfo.setTextColor(this.getResources().getColor(R.color.wuse40));
                    mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfogree);
                }else{
                    mOrganizationUserInfo.setText("VIP企业用户");
                    mOrganizationUserInfo.setTextColor(this.getResources().getColor(R.color.white));
                    mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfo);
                }
                //加载图片
                ImagerLoaderUtil.getInstance(this).displayMyImage(pathAvatars,mOrganizationLogo,R.mipmap.icon_default_company_logo_nor);
            }else{
                // A non-200 status shows the server message through alertFins, and the company
                // name, badge and logo stay unset.
                DialogBox.alertFins(this, jsonobj.getString("msg"));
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
            case R.id.find_tx:
                // Both image buttons open the same screen; only the isVip flag differs, 0 for the
                // trial benefits and 1 for VIP.
                Intent intent = new Intent(this,FreeEnterpriseUserActivity.class);
                intent.putExtra("isVip",0);
                intent.putExtra("companyId",companyId);
                startActivity(intent);
                break;
            case R.id.findvip_tx:
                Intent intentvip = new Intent(this,FreeEnterpriseUserActivity.class);
                intentvip.putExtra("isVip",1);
                intentvip.putExtra("companyId",companyId);
                startActivity(intentvip);
                break;
            case R.id.learn_more_btn:
                // Uses the groupId from the intent, not the one from the server response.
                if(groupId == 5) {
                    startActivity(new Intent(this, CreateCompanyActivity.class));
                }else{
                    // Any group other than 5, including the default 0, dials the customer-service
                    // line with the label shown.
                    DialPhoneConstants.getInstance()
                            .setDial(this, "4000000000", "客服电话：400-0000-000");
                }
                break;
            default:
                break;
        }
    }
}
