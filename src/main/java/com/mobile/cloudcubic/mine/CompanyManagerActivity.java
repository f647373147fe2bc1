/*
 * Shows and edits one company's profile. onCreate reads the "id" extra, registers with EventBus,
 * binds the views, starts the day or night header animation in initBindData, and requests the
 * company info. Bind then fills the header and the editable rows. Each row opens an editor screen
 * with the company id and the value currently shown. When an "EditEnterprise" string event
 * arrives, the same request runs again and Bind refreshes the views. onDestroy stops the night
 * animation loop and unregisters from EventBus, which must pair with the registration in onCreate.
 */
package com.mobile.cloudcubic.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.enterprise.CompanyCodeActivity;
import com.mobile.cloudcubic.free.enterprise.EditEnterpriseInfoActivity;
import com.mobile.cloudcubic.free.enterprise.SetUpCompanyLogoActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import io.rong.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CompanyManagerActivity extends BaseActivity implements View.OnClickListener {
    private int mCompanyId;//公司id
    private LinearLayout mCompanyLogoLinear;//logo设置
    private LinearLayout mCompanyCodeLinear;//公司代码
    private LinearLayout mCompanyNameLinear;//公司名称
    private LinearLayout mCompanySignatureLinear;//公司签名
    private LinearLayout mCompanyMobileLinear;//公司电话
    private ImageActi mCompanyLogo;//公司logo
    /**
     * Logo URL from the last successful Bind. It is passed to the logo-setting screen and stays
     * null until data has loaded.
     */
    private String logoStr;
    private TextView mCompanyNameTx;//公司名称
    private TextView mCompanySignatureTx;//公司签名
    private TextView mCompanyMobileTx;//服务热线

    private Handler handler = new Handler();
    private AlphaAnimation alphaAnimation;

    /**
     * Phase flag for the night loop. It starts false, so the first run fades the icon, and each
     * run flips it.
     */
    private boolean isTransition;
    private TransitionDrawable transitionDrawable;

    private ImageView mOrganizationGround;//组织架构背景
    private ImageView mOrganizationTimeView;//组织架构时间推移
    private ImageActi mOrganizationLogo;//公司logo图标
    private TextView mOrganizationCompany;//所属公司
    private TextView mOrganizationUserInfo;//用户职务
    private TextView mOrganizationName;//问候语


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Defaults to 0 when the launching Intent has no "id" extra, and that 0 is then sent in
        // the request.
        mCompanyId = getIntent().getIntExtra("id", 0);
        // Must be registered before any edit screen posts its event, and must be unregistered in
        // onDestroy so the destroyed activity is no longer called.
        EventBus.getDefault().register(this);
        mOrganizationGround = (ImageView) findViewById(R.id.organization_ground);//背景
        mOrganizationTimeView = (ImageView) findViewById(R.id.organization_timeview);//日夜转换标识
        mOrganizationLogo = (ImageActi) findViewById(R.id.organization_logo);//公司图标
        mOrganizationCompany = (TextView) findViewById(R.id.organization_company);//所属公司
        // Placeholder text that Bind overwrites with the company name after a successful response.
        mOrganizationCompany.setText("创建公司，和同事随时随地，轻松办公");
        mOrganizationUserInfo = (TextView) findViewById(R.id.organization_userinfo);//用户信息
        mOrganizationName = (TextView) findViewById(R.id.organization_name);//问候语
        mOrganizationName.setText("未加入任何公司");
        mOrganizationLogo.setOnClickListener(this);
        mCompanyLogoLinear = (LinearLayout) findViewById(R.id.company_logo_linear);
        mCompanyCodeLinear = (LinearLayout) findViewById(R.id.company_code_linear);
        mCompanyNameLinear = (LinearLayout) findViewById(R.id.company_name_linear);
        mCompanySignatureLinear = (LinearLayout) findViewById(R.id.company_Signature_linear);
        mCompanyMobileLinear = (LinearLayout) findViewById(R.id.company_mobile_linear);
        mCompanyLogo = (ImageActi) findViewById(R.id.company_logo);
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mCompanySignatureTx = (TextView) findViewById(R.id.company_Signature_tx);
        mCompanyMobileTx = (TextView) findViewById(R.id.company_mobile_tx);
        mCompanyLogoLinear.setOnClickListener(this);
        mCompanyCodeLinear.setOnClickListener(this);
        mCompanyNameLinear.setOnClickListener(this);
        mCompanySignatureLinear.setOnClickListener(this);
        mCompanyMobileLinear.setOnClickListener(this);
        // Runs before the request, so the header animation starts whether or not the data loads.
        initBindData();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=companyinfo&id=" + mCompanyId, 355, this);
    }

    /**
     * Receives String events posted to the EventBus. Only "EditEnterprise" triggers a reload, and
     * it uses the same request code 355, so onSuccess routes the result through Bind again.
     */
    public void onEventMainThread(String mCompany) {
        if (mCompany.equals("EditEnterprise")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=companyinfo&id=" + mCompanyId, 355, this);
        }
    }

    private void initBindData() {
        DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(CompanyManagerActivity.this), Utils.getUISize(CompanyManagerActivity.this, 0.5), mOrganizationGround);//大小
        try {
            // Each empty catch lets a failed bitmap load leave the image unset instead of crashing
            // the screen.
            mOrganizationGround.setImageBitmap(Utils.readBitMap(CompanyManagerActivity.this, R.mipmap.icon_company_background));//背景
        } catch (Exception e) {

        }
        // "HH" gives the hour from 00 to 23. The test 6 < hour <= 17 treats 07:00 to 17:59 as day.
        // For example, 17:45 reads "17" and counts as day, while 06:30 reads "06" and counts as
        // night.
        SimpleDateFormat sdf = new SimpleDateFormat("HH", Locale.getDefault());
        String currentTime = sdf.format(new Date());
        if (Integer.parseInt(currentTime) <= 17 && Integer.parseInt(currentTime) > 6) {//白天
            try {
                mOrganizationTimeView.setImageBitmap(Utils.readBitMap(CompanyManagerActivity.this, R.mipmap.icon_day_nor));
            } catch (Exception e) {
            }
            // The day icon spins a full turn about its centre every 8000 ms. It repeats
            // indefinitely, at constant speed because of the linear interpolator.
            RotateAnimation animation = new RotateAnimation(0, 359,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(8000);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setStartOffset(-1);
            animation.setInterpolator(new LinearInterpolator());
            mOrganizationTimeView.startAnimation(animation);//填充要转动的图片
        } else {
            // At night, the runnable is started at once on the main-thread handler instead of the
            // rotation.
            handler.postDelayed(task, 0);
        }
    }


    /**
     * Reused for every crossfade; both slots are refilled just before each new TransitionDrawable
     * is built.
     */
    private Drawable[] drawableArray1 = new Drawable[2];
    //切换器
    private Runnable task = new Runnable() {
        // Alternates two 2000 ms phases. When isTransition is false, it shows the night icon and
        // fades it from alpha 1 to 0.1. When it is true, it clears that fade, restores alpha to 1,
        // and crossfades from a transparent drawable to the night icon. It then reposts itself
        // 2000 ms later, so the cycle continues until onDestroy removes it.
        @Override
        public void run() {
            if (isTransition) {
                isTransition = false;
                mOrganizationTimeView.clearAnimation();
                mOrganizationTimeView.setAlpha(1f);
                try {
                    drawableArray1[0] = getResources().getDrawable(R.drawable.transparent);
                    drawableArray1[1] = getResources().getDrawable(R.mipmap.icon_night_nor);
                } catch (Exception e) {
                    // Returning here skips the repost at the end, so a failed drawable load stops
                    // the loop.
                    return;
                }
                transitionDrawable = new TransitionDrawable(drawableArray1);
                mOrganizationTimeView.setImageDrawable(transitionDrawable);
                transitionDrawable.startTransition(2000);
            } else {
                isTransition = true;
                alphaAnimation = new AlphaAnimation(1f, 0.1f);
                alphaAnimation.setDuration(2000);//动画持续时间
                // fillAfter holds the icon at 0.1 alpha until the next phase clears the animation.
                alphaAnimation.setFillAfter(true);
                try {
                    mOrganizationTimeView.setImageBitmap(Utils.readBitMap(CompanyManagerActivity.this, R.mipmap.icon_night_nor));
                } catch (Exception e) {
                }
                mOrganizationTimeView.setAnimation(alphaAnimation);
                alphaAnimation.start();
            }
            handler.postDelayed(task, 2000);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending repost of task so the loop stops touching views once the activity is
        // gone.
        handler.removeCallbacks(task);
        EventBus.getDefault().unregister(this);//解除
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_companymanager_activity);
    }

    @Override
    protected String setTitleString() {
        return "公司资料";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int relustlt) {
        setLoadingDiaLog(false);
        // Both the first load and the reload after an edit use code 355, so either one reaches
        // Bind.
        if (relustlt == 355) {
            Bind(result);
        }
    }

    @Override
    public void onFailure(Object obj, int relustlt) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    //数据解析并显示数据
    public void Bind(String postdata) {
        JSONObject json = Utils.jsonIsTrue(postdata);
        // Any status other than 200 shows the server's "msg" through DialogBox.alertFins instead
        // of filling the views.
        if (json.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(json.getString("data"));
            logoStr = data.getString("logo");
            // The same logo URL fills both the header logo and the logo row, with the default
            // company logo as the placeholder.
            ImagerLoaderUtil.getInstance(CompanyManagerActivity.this).displayMyImage(logoStr, mOrganizationLogo, R.mipmap.icon_default_company_logo_nor);
            mOrganizationUserInfo.setText(data.getString("groupStr"));
            ImagerLoaderUtil.getInstance(CompanyManagerActivity.this).displayMyImage(logoStr, mCompanyLogo, R.mipmap.icon_default_company_logo_nor);
            mCompanyNameTx.setText(data.getString("companyName"));
            mOrganizationCompany.setText(data.getString("companyName"));
            mOrganizationName.setText(data.getString("greethings"));
            // A groupId of 1 selects wuse40 text on the shape_free_organization_userinfogree
            // background. Any other value, including a missing field read as 0, gives white text
            // on shape_free_organization_userinfo.
            if (data.getIntValue("groupId") == 1) {
                try {
                    mOrganizationUserInfo.setTextColor(getResources().getColor(R.color.wuse40));
                } catch (Exception e) {
                }
                mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfogree);
            } else {
                try {
                    mOrganizationUserInfo.setTextColor(getResources().getColor(R.color.white));
                } catch (Exception e) {
                }
                mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfo);
            }
            mCompanySignatureTx.setText(data.getString("companySignature"));
            mCompanyMobileTx.setText(data.getString("tel"));
        } else {
            DialogBox.alertFins(CompanyManagerActivity.this, json.getString("msg"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_logo_linear://logo设置
                // Passes logoStr as well as the id, so opening this before Bind has run sends a
                // null logo.
                Intent logoIntent = new Intent(this, SetUpCompanyLogoActivity.class);
                logoIntent.putExtra("id", mCompanyId);
                logoIntent.putExtra("logo", logoStr);
                startActivity(logoIntent);
                break;
            case R.id.company_code_linear://公司代码
                Intent intent2 = new Intent(this, CompanyCodeActivity.class);
                intent2.putExtra("id", mCompanyId);
                startActivity(intent2);
                break;
            case R.id.company_name_linear://公司名称
                // The three text rows share EditEnterpriseInfoActivity and differ only by typeId
                // (2 for name, 1 for signature, 3 for phone). Each passes the text on screen at
                // tap time as the starting content.
                Intent name = new Intent(this, EditEnterpriseInfoActivity.class);
                name.putExtra("id", mCompanyId);
                name.putExtra("content", mCompanyNameTx.getText().toString());
                name.putExtra("typeId", 2);
                startActivity(name);
                break;
            case R.id.company_Signature_linear://公司签名
                Intent signature = new Intent(this, EditEnterpriseInfoActivity.class);
                signature.putExtra("id", mCompanyId);
                signature.putExtra("content", mCompanySignatureTx.getText().toString());
                signature.putExtra("typeId", 1);
                startActivity(signature);
                break;
            case R.id.company_mobile_linear://公司电话
                Intent mobile = new Intent(this, EditEnterpriseInfoActivity.class);
                mobile.putExtra("id", mCompanyId);
                mobile.putExtra("content", mCompanyMobileTx.getText().toString());
                mobile.putExtra("typeId", 3);
                startActivity(mobile);
                break;
            default:
                break;
        }
    }

}
