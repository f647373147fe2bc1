/*
 * Lets the user give part of their own SMS balance to one or more colleagues. The recipients
 * arrive as parallel comma-separated id and name lists, and the balance arrives as a string. As
 * the amount is typed, afterTextChanged parses it, flags an amount above the balance and shows the
 * total across all recipients. The confirm button opens a dialog, and its confirm posts the
 * "id|name" pairs with the amount only when that amount fits the balance and is a non-zero
 * multiple of 100.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;

/**
 * @包名 com.mobile.cloudcubic.home.sms.activity
 * @描述 短信赠送
 */
public class SmsSendCountActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Parallel lists: the i-th id belongs to the i-th name, and both are split on ",".
     */
    private String useridstr, useridname;//接收传值过来的用户id和用户姓名，以,分隔
    private TextView balanceTv;
    private TextView mOverBalanceTx;
    private TextView checkPassonTv;
    private EditText sendCountEt;
    private TextView sendPeopleCountTv;
    private TextView allCountTv;
    private String urlHead = "/mobileHandle/users/sms_terrace.ashx?action=givesms";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_send_count);
        useridstr = getIntent().getStringExtra("useridstr");
        useridname = getIntent().getStringExtra("useridname");
        residueDay=getIntent().getStringExtra("residueDay");
        peopeleCount= getIntent().getIntExtra("useridcount",0);
        // If residueDay is missing or not numeric, the balance silently stays 0.
        try {
            userSignleCount=Integer.parseInt(residueDay);
        }catch (Exception e){

        }

        Log.e(TAG, "onCreateView: "+useridstr+"  "+useridname+" "+peopeleCount );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        checkPassonTv = (TextView) findViewById(R.id.tv_check_pass_on);
        sendCountEt = (EditText) findViewById(R.id.et_send_conut);
        sendPeopleCountTv = (TextView) findViewById(R.id.tv_send_people_count);
        allCountTv = (TextView) findViewById(R.id.tv_all_count);
        mOverBalanceTx = (TextView) findViewById(R.id.tv_over_balance);
        balanceTv = (TextView) findViewById(R.id.tv_balance);
        balanceTv.setText("当前个人短信账户余额" + userSignleCount + "条");
        checkPassonTv.setOnClickListener(this);
        sendCountEt.addTextChangedListener(this);
        String head="准备赠送给";
        String count=peopeleCount+"位";
        String end="同事";
        SpannableStringBuilder stringBuilder;
        // Builds a three-colour sentence. For 3 people, the head covers characters 0–5, "3位"
        // covers 5–7 and "同事" covers 7–9. With one person, the name replaces the count and the
        // suffix is dropped; with none, only the head is shown.
        if(peopeleCount>0){
            if (peopeleCount==1){
                count=useridname;
                end="";
            }
            stringBuilder = new SpannableStringBuilder(head + count+end);
            stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wuse40)), 0, head.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wuse44)), head.length(), (head+count).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wuse40)), (head+count).length(), (head+count+end).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else
            stringBuilder = new SpannableStringBuilder(head);
        sendPeopleCountTv.setText(stringBuilder);

    }


    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Non-200 statuses keep the user on this screen with an alert. On success the screen opens
        // SmsHomeActivity with type 0 and then closes itself.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(SmsSendCountActivity.this, jsonIsTrue.getString("msg"));
        } else {
            ToastUtils.showShortToast(this,jsonIsTrue.getString("msg"));
            Intent intent=new Intent(this,SmsHomeActivity.class);
            intent.putExtra("type",0);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "发送短信数量";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Created once by showHintDialog; tv_check and tv_cancel are views inside it, so it is always
     * set when those cases run.
     */
    private AlertDialog dialog;
    private TextView text1,cancelTv,checkTv;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check:
                dialog.dismiss();
                // An amount above the balance falls through without a toast, so the visible
                // over-balance hint is the only feedback.
                if (sendSigleCount<=userSignleCount){   //如果赠送的数量小于或等于自己剩下的数量
                    // Only non-zero multiples of 100 are accepted: 300 passes, while 250 or 0
                    // shows the rule toast.
                    if (sendSigleCount!=0&&sendSigleCount%100==0){
                        StringBuffer userIdStr=new StringBuffer();
                        HashMap<String,String> hashMap=new HashMap<>();
                        try {
                            // The loop runs over the names and indexes the ids in step with them.
                            // Any exception is caught and printed, and whatever pairs were already
                            // joined are still sent.
                            String[] userNames = useridname.split(",");
                            String[] idS = useridstr.split(",");
                            //遍历拼接受赠人id和姓名
                            for (int i=0;i<userNames.length;i++){
                                if(userIdStr.toString().equals(""))
                                    userIdStr.append(idS[i]+"|"+userNames[i]);
                                else userIdStr.append(","+idS[i]+"|"+userNames[i]);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        hashMap.put("userIdStr",userIdStr.toString());
                        // The amount is sent as parsed from the field.
                        hashMap.put("duration",String.valueOf(sendSigleCount));
                        setLoadingDiaLog(true);
                        _Volley().volleyStringRequest_POST(urlHead,732,hashMap,this);
                    }else{
                        ToastUtils.showShortCenterToast(this,"请按规则填写正确条数");
                    }
                }
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_check_pass_on:
                // Only an empty field is rejected here; the content is validated later, in the
                // dialog's confirm.
                if (sendCountEt.getText()==null||sendCountEt.getText().toString().equals("")){
                    ToastUtils.showShortToast(this,"请输入赠送条数！");
                    return;
                }
                showHintDialog();
                break;

        }
    }
    /**
     * 确认赠送提示框
     */
    private void showHintDialog() {
        if (dialog == null) {
            View v = LayoutInflater.from(this).inflate(R.layout.home_sms_send_count_dialog, null);
            text1=(TextView) v.findViewById(R.id.tv_text1);cancelTv = (TextView) v.findViewById(R.id.tv_cancel);
            checkTv = (TextView) v.findViewById(R.id.tv_check);
            text1.setText("赠送会直接在个人账户中扣除相应的短信发送数量，确定要发送吗？");
            cancelTv.setOnClickListener(this);
            checkTv.setOnClickListener(this);
            dialog = new AlertDialog.Builder(this,R.style.DialogStyle).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.setContentView(v);
        } else
            dialog.show();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    /**
     * The raw balance string from the intent; afterTextChanged parses it again on every edit.
     */
    private String residueDay;
    private String TAG="SmsSendCount";

    /**
     * The amount parsed from the field; text that fails to parse sets it to 0, which the confirm
     * refuses.
     */
    private int sendSigleCount;
    /**
     * The balance that amounts are compared against, parsed from residueDay.
     */
    private int userSignleCount;
    private int  peopeleCount;//赠送短信的同事人数

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the field empties the total but leaves sendSigleCount at its last parsed value.
        if (s.length()>0){
            String str = s.toString();
            try {
                sendSigleCount=Integer.parseInt(str);
                // Re-parsing here means a non-numeric residueDay makes every edit fall into the
                // catch, which hides the hint and zeroes the amount.
                userSignleCount=Integer.parseInt(residueDay);
                if (sendSigleCount>userSignleCount){
                        mOverBalanceTx.setVisibility(View.VISIBLE);
                }else  mOverBalanceTx.setVisibility(View.GONE);
                // The product is taken in long so it cannot wrap. For example, 300 × 4 shows
                // "1200", while a product above Integer.MAX_VALUE leaves the previous total on
                // screen.
                if (((long)sendSigleCount*peopeleCount)<=Integer.MAX_VALUE)
                allCountTv.setText(""+(long)sendSigleCount*peopeleCount);

            } catch (Exception e) {
                // Unparseable input, such as a number too large for an int, hides the over-balance
                // hint, and the zero amount is then refused at confirm.
                mOverBalanceTx.setVisibility(View.GONE);
                sendSigleCount = 0;

            }
        }else
            allCountTv.setText("");
    }
}
