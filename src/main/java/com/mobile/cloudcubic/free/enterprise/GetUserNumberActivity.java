/*
 * Shows a company's user-count quota and earned rewards, loaded from the company share action for
 * the id passed in the intent. onCreate finds the views, sets the click listeners, then sends a
 * GET tagged 355. onSuccess checks the status and hands the raw JSON to Bind, which fills the
 * counters and styles their number parts. Tapping a reward row opens
 * ServiceFreeCouponRecordActivity with the same id and a type of 1, 2 or 3. The share button opens
 * a share dialog, and the common-problem header toggles a panel through the isShowCommonProblem
 * flag.
 */
package com.mobile.cloudcubic.free.enterprise;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.free.widget.TextViewSizeColor;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 描述:获取用户数页面
 */
public class GetUserNumberActivity extends BaseActivity implements View.OnClickListener {

    private TextView mCompanyUserSumTx;
    private TextViewSizeColor mSumNumberTx;
    private TextViewSizeColor mUsedNumberTx;
    private TextViewSizeColor mResidueNumberTx;
    private TextViewSizeColor mGetUserNumberTx;
    private TextViewSizeColor mGetFreeCouponTx;
    private TextViewSizeColor mGetVoucherTx;
    private LinearLayout mGetUserNumberLinear;//提升用户数列表
    private LinearLayout mGetFreeCouponLinear; //获得服务免单券列表
    private LinearLayout mGetVoucherLinear; //ERP现金抵用券
    private RelativeLayout mCommonProblemRela;
    private View mCommonProblemIcon;
    private LinearLayout mCommonProblem; //常见问题
    private ImageView mGetUsernameRoleImg;//提升用户数规则图片
    private Button mShareBtn;

    /**
     * Company id from the "id" extra, defaulting to 0 when absent; it goes into the initial
     * request, the share link and each record screen's intent.
     */
    private int id; //公司ID
    /**
     * Starts false, so the first tap on the common-problem header takes the hiding branch; the
     * flag flips on every tap after that.
     */
    private boolean isShowCommonProblem;//常见问题是否已收起:true-已收起，下次点击展开

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        id = getIntent().getIntExtra("id",0);

        mCompanyUserSumTx = (TextView) findViewById(R.id.companyusersum_tx); //公司用户总数
        // The header label is the intent's "name" extra followed by 总数; a missing extra is
        // concatenated as the text null.
        mCompanyUserSumTx.setText(getIntent().getStringExtra("name")+"总数");

        mSumNumberTx = (TextViewSizeColor) findViewById(R.id.sumnumber_tx); //总数
        mUsedNumberTx = (TextViewSizeColor) findViewById(R.id.used_number_tx); //已使用
        mResidueNumberTx = (TextViewSizeColor) findViewById(R.id.residue_number_tx);  //剩余

        mGetUserNumberTx = (TextViewSizeColor) findViewById(R.id.getusernumber_tx); //已获得提升用户数量
        mGetFreeCouponTx = (TextViewSizeColor) findViewById(R.id.getfreecoupon_tx); //已获得提升服务免单券

        mGetUserNumberLinear = (LinearLayout) findViewById(R.id.getusernumber_linear);
        mGetFreeCouponLinear = (LinearLayout) findViewById(R.id.getfreecoupon_linear);
        mGetVoucherLinear = (LinearLayout) findViewById(R.id.getvoucher_linear);
        mGetUserNumberLinear.setOnClickListener(this);
        mGetFreeCouponLinear.setOnClickListener(this);
        mGetVoucherLinear.setOnClickListener(this);

        mGetVoucherTx = (TextViewSizeColor) findViewById(R.id.getvoucher_tx); //已获得现金抵用券


        mCommonProblemRela = (RelativeLayout) findViewById(R.id.common_problem_rela);
        mCommonProblemIcon = findViewById(R.id.common_problem_icon);
        mCommonProblem = (LinearLayout) findViewById(R.id.common_problem); //常见问题

        mGetUsernameRoleImg = (ImageView) findViewById(R.id.getusername_role_img); //提升用户数规则图片
        // Sizes the rule image from the screen-relative factors 0.97 and 1.5 given to
        // Utils.getUISize before the bitmap is loaded into it.
        DynamicView.dynamicSizeLinear(Utils.getUISize(this, 0.97), Utils.getUISize(this, 1.5), mGetUsernameRoleImg);
        mGetUsernameRoleImg.setImageBitmap(Utils.readBitMap(this, R.mipmap.icon_reward_description));

        mShareBtn = (Button) findViewById(R.id.share_btn);
        // Same sizing approach for the share button, with factors 0.5 and 0.13, before its bitmap
        // background is set.
        DynamicView.dynamicSizeLinear(Utils.getUISize(this, 0.5), Utils.getUISize(this, 0.13), mShareBtn);
        mShareBtn.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(this, R.mipmap.icon_free_share_btn)));

        mCommonProblemRela.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);

        // This loading dialog is dismissed in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        // Request code 355 is how onSuccess recognises this response.
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=share&companyid=" + id, 355, this);
    }
    //设置字体颜色大小
    private void setTextSizeColor(TextView tx,String t1,String t2){
        // Styles the reward text in three spans: size 55 from just after the first t1 up to the
        // first t2, size 23 on the final character, and the wuse37 color from after t1 to the end.
        // For "已获得提升用户数 5人" with t1 数 and t2 人, t1 is at 7 and t2 at 10, so [8,10) gets 55,
        // [10,11) gets 23 and [8,11) is colored.
        SpannableString textSpan = new SpannableString(tx.getText().toString());
        // If t2 is not found, indexOf returns -1 and setSpan rejects the range with an exception,
        // which the try block in Bind catches.
        textSpan.setSpan(new AbsoluteSizeSpan(55),tx.getText().toString().indexOf(t1)+1,tx.getText().toString().indexOf(t2),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textSpan.setSpan(new AbsoluteSizeSpan(23),tx.getText().length()-1,tx.getText().length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wuse37)),tx.getText().toString().indexOf(t1)+1,
                tx.getText().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Must run after the plain text is set, because every span position is computed from the
        // text currently in the view.
        tx.setText(textSpan);
    }

    @Override
    public void onClick(View v) {
        // Each id below is registered with this listener in onCreate.
        switch (v.getId()) {
            case R.id.share_btn:
                // The share link points at the host's companyshare page for this company id, with
                // title and content taken from string resources.
                new ShareUtils(this).builder().getShareDialog(getResources().getString(R.string.free_share_title), getResources().getString(R.string.free_share_content),
                        Utils.getHost()+"/companyshare.aspx?companyid="+id, R.mipmap.icon_small_share_img).show();

                break;
            case R.id.getusernumber_linear: //提升用户数记录
                // All three record rows open the same activity; the type extra 1, 2 or 3 selects
                // that screen's URL, texts and title.
                Intent numberintent =new Intent(this,ServiceFreeCouponRecordActivity.class);
                numberintent.putExtra("id",id);
                numberintent.putExtra("type",1);
                startActivity(numberintent);
                break;
            case R.id.getfreecoupon_linear: //服务免单券记录
                Intent freecouponintent =new Intent(this,ServiceFreeCouponRecordActivity.class);
                freecouponintent.putExtra("id",id);
                freecouponintent.putExtra("type",2);
                startActivity(freecouponintent);
                break;
            case R.id.getvoucher_linear: //ERP现金抵用券记录
                Intent voucherintent =new Intent(this,ServiceFreeCouponRecordActivity.class);
                voucherintent.putExtra("id",id);
                voucherintent.putExtra("type",3);
                startActivity(voucherintent);
                break;
            case R.id.common_problem_rela:// 常见问题
                // true means currently collapsed: expand and rotate the icon 180 degrees;
                // otherwise collapse the panel and reset the rotation to 0.
                if (isShowCommonProblem) {
                    isShowCommonProblem = false;
                    mCommonProblemIcon.setRotation(180);
                    mCommonProblem.setVisibility(View.VISIBLE);

                } else {
                    isShowCommonProblem = true;
                    mCommonProblemIcon.setRotation(0);
                    mCommonProblem.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_enterprise_getusernumber_activity);
    }

    @Override
    protected String setTitleString() {
        return "企业用户数限制";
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
        // Only the 355 response from onCreate is handled; a non-200 status shows the server's msg
        // through DialogBox.alertFins.
        if (code == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);

            } else {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            }
        }
    }

    /**
     * Parses the raw response again and reads its data object. Each reward line is built as a
     * fixed prefix, the server value and a unit, so setTextSizeColor can find the markers later.
     */
    public void Bind(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
        String companyPersonCountStr = data.getString("companyPersonCountStr");
        String blancePersonCountStr = data.getString("blancePersonCountStr");
        mUsedNumberTx.setText(data.getString("usedPersonCount")+"人"); //已使用
        mGetUserNumberTx.setText("已获得提升用户数 "+ data.getString("addPersonNum")+"人");
        mGetFreeCouponTx.setText("已获得服务免单券 " + data.getString("freeTicketCount")+"张");
        mGetVoucherTx.setText("已获得ERP现金抵用券 " + data.getString("theCouponCount")+"元");
        try {
            // A total containing 限制 is shown as-is with its full length sized. Otherwise 人 is
            // appended and only the part before it is sized, e.g. "50" becomes "50人" and [0,2)
            // gets size 75.
            if(companyPersonCountStr.contains("限制")){
                mSumNumberTx.setText(companyPersonCountStr);//总数
                mResidueNumberTx.setText(blancePersonCountStr); //剩余
                mSumNumberTx.setTextSectionSize(0,companyPersonCountStr.length(),75);
                mResidueNumberTx.setTextSectionSize(0,blancePersonCountStr.length(),55);
            }else{
                mSumNumberTx.setText(companyPersonCountStr+"人"); //总数
                mResidueNumberTx.setText(blancePersonCountStr+"人"); //剩余
                //设置部分字符串字体大小
                mSumNumberTx.setTextSectionSize(0,mSumNumberTx.getText().toString().indexOf("人"),75);
                mResidueNumberTx.setTextSectionSize(0,mResidueNumberTx.getText().toString().indexOf("人"),55);
            }
            //设置部分字符串字体大小
            mUsedNumberTx.setTextSectionSize(0,mUsedNumberTx.getText().toString().indexOf("人"),55);
            // Each marker pair brackets the count: the last character of the prefix and the unit
            // appended when the text was set.
            setTextSizeColor(mGetUserNumberTx,"数","人"); //已获得提升用户数量设置字符串字体大小颜色
            setTextSizeColor(mGetFreeCouponTx,"券","张"); //获得服务免单券
            setTextSizeColor(mGetVoucherTx,"券","元"); //现金抵用券
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the rule image loaded in onCreate when the screen is destroyed.
        Utils.ImageViewRecycle(new ImageView[]{mGetUsernameRoleImg});
    }
}
