/*
 * Lets a new user pick one of three usage categories, then passes on the phone number and password
 * it received to the next sign-up screen. Tapping a row stores its type in mChoiseType and
 * repaints the rows: all three go gray, then the chosen one goes blue. Tapping next reads
 * mChoiseType. Type 1 opens InputCompanyInfoActivity, and types 2 and 3 both open
 * InputUserNameActivity with the same extras. The activity stays open and is registered with
 * SysApplication, so LoginUtils.finishLoginActivity can close it after login.
 */
package com.mobile.cloudcubic.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;

public class SelectUseAreaActivity extends TransStatusBarActivity implements View.OnClickListener{

    private LinearLayout companyLine,partnerLine,noIdentityLine;
    private TextView nextTv;
    private String phoneStr;
    private String password;

    //1 公司人士 2 合作伙伴 3 非行业
    private int mChoiseType = 2;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.login_decorate_select_area_layout);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is what lets LoginUtils.finishLoginActivity find and close this screen
        // once login succeeds.
        SysApplication.getInstance().addActivity(this);

        // Both extras are only carried through to the next screen and never read here; a missing
        // extra arrives as null and is forwarded as null.
        phoneStr = getIntent().getStringExtra("phoneStr");
        password = getIntent().getStringExtra("password");

        // These lookups rely on the layout from onCreateView being in place when super.onCreate
        // returns; a null view here would make the listener calls below throw.
        nextTv = (TextView) findViewById(R.id.tv_next);
        companyLine = (LinearLayout) findViewById(R.id.line_company);
        partnerLine = (LinearLayout) findViewById(R.id.line_partner);
        noIdentityLine = (LinearLayout) findViewById(R.id.line_no_identity);

        companyLine.setOnClickListener(this);
        partnerLine.setOnClickListener(this);
        noIdentityLine.setOnClickListener(this);
        nextTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                // mChoiseType starts at 2, so pressing next without tapping any row takes the
                // partner path. Types 2 and 3 lead to the same screen with the same extras; only
                // type 1 goes to the company form.
                if (mChoiseType == 1){
                    // 公司人士
                    Intent mCompanyIntent;
                    mCompanyIntent = new Intent(this, InputCompanyInfoActivity.class);
                    mCompanyIntent.putExtra("phoneStr",phoneStr);
                    mCompanyIntent.putExtra("password",password);
                    startActivity(mCompanyIntent);
                }else if (mChoiseType == 2){
                    // 合作伙伴
                    Intent mCooperateIntent;
                    mCooperateIntent = new Intent(this, InputUserNameActivity.class);
                    mCooperateIntent.putExtra("phoneStr",phoneStr);
                    mCooperateIntent.putExtra("password",password);
                    startActivity(mCooperateIntent);
                }else if (mChoiseType == 3){
                    // 非行业身份
                    Intent mNoIndustryIntent;
                    mNoIndustryIntent = new Intent(this, InputUserNameActivity.class);
                    mNoIndustryIntent.putExtra("phoneStr",phoneStr);
                    mNoIndustryIntent.putExtra("password",password);
                    startActivity(mNoIndustryIntent);
                }
                break;
            case R.id.line_company:
                // 公司人士
                mChoiseType = 1;
                // Gray must come first: setBgNull repaints all three rows, including the one just
                // tapped. Reversing these two calls would leave every row gray.
                setBgNull();
                setLineBgColorBule(companyLine);
                break;
            case R.id.line_partner:
                // 合作伙伴
                mChoiseType = 2;
                setBgNull();
                setLineBgColorBule(partnerLine);
                break;
            case R.id.line_no_identity:
                // 非行业身份
                mChoiseType = 3;
                setBgNull();
                setLineBgColorBule(noIdentityLine);
                break;
        }
    }

    /**
     * Marks a row as selected with the blue border drawable and text tint. Every direct child is
     * cast to TextView, so adding any other view type to a row in the layout would throw
     * ClassCastException here.
     */
    private void setLineBgColorBule(LinearLayout linearLayout){
        linearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameblue_border_rectangle));
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            TextView tv = (TextView) linearLayout.getChildAt(i);
            tv.setTextColor(getResources().getColor(R.color.buleSky));
        }
    }
    /**
     * Varargs counterpart of setLineBgColorBule that gives each row the gray border and hint text
     * color. All children must be TextViews here as well.
     */
    private void setLineBgColorGray(LinearLayout... linearLayout){
        for (int i = 0; i < linearLayout.length; i++) {
            linearLayout[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.munifamegray_border_rectangle));
            for (int i1 = 0; i1 < linearLayout[i].getChildCount(); i1++) {
                TextView tv = (TextView) linearLayout[i].getChildAt(i1);
                tv.setTextColor(getResources().getColor(R.color.hintColor));
            }
        }

    }

    private void setBgNull(){
        setLineBgColorGray(companyLine,partnerLine,noIdentityLine);
    }

    @Override
    protected String setTitleName() {
        return "请选择最符合您的使用范围";
    }

    @Override
    protected void backClick() {
        finish();
    }
}
