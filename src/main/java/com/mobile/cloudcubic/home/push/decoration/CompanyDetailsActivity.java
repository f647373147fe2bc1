/*
 * Loads one company's details using the id and x, y strings from the launching intent's "data"
 * bundle, and fills the views in onSuccess. The complaint number is kept in mMobile for the
 * tap-to-dial handler. Tapping the commission text opens CommissionNoteActivity with the same id.
 * Only one GET is sent, from onCreate, so a failed load is not retried here.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

/**
 * 装修公司详情：公司信息、提成说明、投诉电话
 */
public class CompanyDetailsActivity extends BaseActivity implements View.OnClickListener {
    private int id;
    /**
     * Coordinate strings passed through unchanged from the list row; they are used only in the
     * detail URL.
     */
    private String x, y;
    private ImageView mLogoImg;
    private TextView mNameTx, mAddressTx, mDistanceTx, mCommissionTx, mMobileTx, mContentTx;
    /**
     * Stays null until a successful load, and the dial handler ignores taps until then.
     */
    private String mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        id = data.getInt("id");
        x = data.getString("x");
        y = data.getString("y");
        mLogoImg = (ImageView) findViewById(R.id.company_logo_img);
        mNameTx = (TextView) findViewById(R.id.companyname_tx);
        mAddressTx = (TextView) findViewById(R.id.company_address_tx);
        mDistanceTx = (TextView) findViewById(R.id.distance_tx);
        mCommissionTx = (TextView) findViewById(R.id.commission_interval_tx);
        mMobileTx = (TextView) findViewById(R.id.company_mobile_tx);
        mContentTx = (TextView) findViewById(R.id.company_content_tx);
        mCommissionTx.setOnClickListener(this);
        mMobileTx.setOnClickListener(this);
        setLoadingDiaLog(true);
        // x and y are concatenated as they are, so a null value appears in the URL as the text
        // null.
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=detail&id=" + id + "&x=" + x + "&y=" + y, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // A rejected or empty response leaves the views and mMobile as they were.
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        if (data == null) {
            return;
        }
        ImagerLoaderUtil.getInstance(this).displayMyImage(Utils.getImageFileUrl(data.getString("logo")), mLogoImg, R.mipmap.icon_default_company_logo_nor);
        mNameTx.setText(data.getString("companyName"));
        mAddressTx.setText(data.getString("address"));
        mDistanceTx.setText(data.getString("distance"));
        mCommissionTx.setText("提成：" + data.getString("tc"));
        mMobile = data.getString("complaintmobile");
        mMobileTx.setText("投诉电话：" + mMobile);
        mContentTx.setText(data.getString("content"));
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commission_interval_tx:
                Intent intent = new Intent(this, CommissionNoteActivity.class);
                Bundle data = new Bundle();
                // Uses the id from the intent, so this works even before the details have loaded.
                data.putInt("id", id);
                intent.putExtra("data", data);
                startActivity(intent);
                break;
            case R.id.company_mobile_tx:
                // Skips dialing when no number has loaded yet or the server sent an empty one.
                if (mMobile != null && mMobile.length() > 0) {
                    DialPhoneConstants.getInstance().setDial(this, mMobile);
                }
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_decoration_companydetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "公司详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }
}
