/*
 * Shows a company's profile (logo, name, signature and phone) from the company-info request with
 * code 355 for the id passed in the intent. Each row opens another screen for the same company and
 * passes the id; text rows also pass the text currently shown and a typeId. The activity is
 * registered on EventBus from onCreate to onDestroy and reloads its data whenever the string
 * "EditEnterprise" is posted, so edits made on the other screens appear here.
 */
package com.mobile.cloudcubic.free.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import io.rong.eventbus.EventBus;

public class CompanyInformationActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mCompanyLogoLinear, mCompanyCodeLinear, mCompanyNameLinear, mCompanySignatureLinear,
            mCompanyMobileLinear;// 头像,二维码,公司名称,公司签名,公司电话
    private ImageActi mCompanyLogo;// 公司LOGO
    private TextView mCompanyNameTx, mCompanySignatureTx, mCompanyMobileTx;// 公司名称,公司签名,公司电话
    private int mCompanyId;
    /**
     * Logo path from the last successful load, null until then; it is passed on to the logo
     * screen.
     */
    private String logoStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        // Defaults to 0 when no id extra is given.
        mCompanyId = getIntent().getIntExtra("id", 0);
        // Registered before the first request so that an edit event posted later triggers a
        // reload; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        mCompanyLogoLinear = (LinearLayout) findViewById(R.id.company_logo_linear);
        mCompanyCodeLinear = (LinearLayout) findViewById(R.id.company_code_linear);
        mCompanyNameLinear = (LinearLayout) findViewById(R.id.company_name_linear);
        mCompanySignatureLinear = (LinearLayout) findViewById(R.id.company_Signature_linear);
        mCompanyMobileLinear = (LinearLayout) findViewById(R.id.company_mobile_linear);
        mCompanyLogo = (ImageActi) findViewById(R.id.company_logo);
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mCompanySignatureTx = (TextView) findViewById(R.id.company_Signature_tx);
        mCompanyMobileTx = (TextView) findViewById(R.id.company_mobile_tx);
        // 点击事件
        mCompanyLogoLinear.setOnClickListener(this);
        mCompanyCodeLinear.setOnClickListener(this);
        mCompanyNameLinear.setOnClickListener(this);
        mCompanySignatureLinear.setOnClickListener(this);
        mCompanyMobileLinear.setOnClickListener(this);
        setLoadingDiaLog(true);
        // Code 355 makes onSuccess pass the response to Bind.
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=companyinfo&id=" + mCompanyId, 355, this);
    }

    /**
     * By the EventBus naming convention this runs on the main thread for each posted String; only
     * "EditEnterprise" reloads, and other strings are ignored.
     */
    public void onEventMainThread(String str) {
        if (str.equals("EditEnterprise")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=companyinfo&id=" + mCompanyId, 355,
                    this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销对象
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_enterprise_companyinformation_activity);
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
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {
            Bind(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Config.setRequestFailure reports the error; values bound earlier stay on screen.
        Config.setRequestFailure(this, obj);
    }

    // 成功后绑定数据
    public void Bind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        // Only status 200 updates the views; otherwise the server's msg is shown through
        // DialogBox.alertFins.
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            // logoStr is stored before the image is displayed, so the logo row always passes the
            // latest loaded path.
            logoStr = data.getString("logo");
            ImagerLoaderUtil.getInstance(this).displayMyImage(logoStr, mCompanyLogo,
                    R.mipmap.icon_default_company_logo_nor);
            mCompanyNameTx.setText(data.getString("companyName"));// 公司名称
            mCompanySignatureTx.setText(data.getString("companySignature"));// 公司签名
            mCompanyMobileTx.setText(data.getString("tel"));// 公司电话
        } else {
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_logo_linear:
                // 公司LOGO
                Intent logoIntent = new Intent(this, SetUpCompanyLogoActivity.class);
                logoIntent.putExtra("id", mCompanyId);
                // Null if the row is tapped before the first successful load.
                logoIntent.putExtra("logo", logoStr);
                this.startActivity(logoIntent);
                break;
            case R.id.company_code_linear:
                // 公司二维码
                Intent intent2 = new Intent(this, CompanyCodeActivity.class);
                intent2.putExtra("id", mCompanyId);
                this.startActivity(intent2);
                break;
            case R.id.company_name_linear:
                // 公司名称
                Intent name = new Intent(this, EditEnterpriseInfoActivity.class);
                name.putExtra("id", mCompanyId);
                // content carries the text currently shown, so the edit screen starts from the
                // displayed value.
                name.putExtra("content", mCompanyNameTx.getText().toString());
                // typeId tells the three edit rows apart: 2 for the name here, 1 for the signature
                // and 3 for the phone.
                name.putExtra("typeId", 2);
                this.startActivity(name);
                break;
            case R.id.company_Signature_linear:
                // 公司签名
                Intent signature = new Intent(this, EditEnterpriseInfoActivity.class);
                signature.putExtra("id", mCompanyId);
                signature.putExtra("content", mCompanySignatureTx.getText().toString());
                signature.putExtra("typeId", 1);
                this.startActivity(signature);
                break;
            case R.id.company_mobile_linear:
                // 公司电话
                Intent mobile = new Intent(this, EditEnterpriseInfoActivity.class);
                mobile.putExtra("id", mCompanyId);
                mobile.putExtra("content", mCompanyMobileTx.getText().toString());
                mobile.putExtra("typeId", 3);
                this.startActivity(mobile);
                break;
        }
    }
}
