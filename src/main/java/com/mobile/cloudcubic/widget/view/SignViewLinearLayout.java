package com.mobile.cloudcubic.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.mine.SignViewActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

/**
 * 签字栏：点击打开手写签名界面（requestCode 5478，结果由所在Activity交给setSignStr），并显示签名图
 */
public class SignViewLinearLayout extends LinearLayout implements View.OnClickListener {

    private TextView mSignTx;
    private ImageView mSignImg;
    private String mSignStr = "";

    public SignViewLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public SignViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);
        TextView titleTx = new TextView(context);
        titleTx.setText("签字");
        titleTx.setTextColor(Color.parseColor("#333333"));
        titleTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(titleTx);
        mSignTx = new TextView(context);
        mSignTx.setText("点击签名");
        mSignTx.setTextColor(Color.parseColor("#2196F3"));
        mSignTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mSignTx.setPadding(0, pad, 0, pad);
        addView(mSignTx);
        mSignImg = new ImageView(context);
        mSignImg.setScaleType(ImageView.ScaleType.FIT_START);
        mSignImg.setVisibility(GONE);
        addView(mSignImg, new LayoutParams(LayoutParams.MATCH_PARENT, dp(100)));
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), SignViewActivity.class);
        ((Activity) getContext()).startActivityForResult(intent, 5478);
    }

    public void setSignStr(String signStr) {
        mSignStr = signStr == null ? "" : signStr;
        if (TextUtils.isEmpty(mSignStr)) {
            mSignImg.setVisibility(GONE);
            mSignTx.setText("点击签名");
        } else {
            mSignImg.setVisibility(VISIBLE);
            mSignTx.setText("点击重新签名");
            ImagerLoaderUtil.getInstance(getContext()).displayMyImage(Utils.getImageFileUrl(mSignStr), mSignImg);
        }
    }

    public String getSignStr() {
        return mSignStr;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
