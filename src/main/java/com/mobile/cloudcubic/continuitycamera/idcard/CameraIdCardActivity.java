/*
 * Screen where the user types an ID card number and returns it to the caller. The input is trimmed
 * and upper-cased, then checked with Validator.isIDCard. An invalid number shows a toast and keeps
 * the screen open. A valid one finishes with result code 306 and the number in the "cardStr"
 * extra. Back closes the screen without setting a result. The network callbacks are empty because
 * the screen sends no requests.
 */
package com.mobile.cloudcubic.continuitycamera.idcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 功能描述:身份证号码录入，以 resultCode 306、"cardStr" 返回（此处无证件识别，直接输入号码）
 */
public class CameraIdCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Callers compare onActivityResult's resultCode against this value, not against RESULT_OK.
     */
    public static final int RESULT_CODE = 306;
    private EditText mIdCardEdit;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.continuitycamera_idcard_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // These lookups need the layout from onCreateView to be set already.
        mIdCardEdit = (EditText) findViewById(R.id.idcard_edit);
        findViewById(R.id.idcard_confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Upper-casing runs before validation, so a typed trailing "x" is checked and returned as
        // "X".
        String card = mIdCardEdit.getText().toString().trim().toUpperCase();
        if (!Validator.isIDCard(card)) {
            ToastUtils.showShortToast(this, "请输入正确的身份证号码");
            return;
        }
        Intent data = new Intent();
        // The key "cardStr" must match what the caller reads from the returned Intent.
        data.putExtra("cardStr", card);
        setResult(RESULT_CODE, data);
        finish();
    }

    @Override
    protected String setTitleString() {
        return "身份证";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        // Finishing without setResult leaves Android's default RESULT_CANCELED with no data.
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
