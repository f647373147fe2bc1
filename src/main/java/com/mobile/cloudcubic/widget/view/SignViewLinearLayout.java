/*
 * Shows either a centred hint text or a 100dp-tall signature image, never both, and keeps the
 * image path string it was last given.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

/**
 * 功能描述:签字栏：显示签名图片，保存签名图片地址
 */
public class SignViewLinearLayout extends LinearLayout {
    private TextView mHintTx;
    private ImageView mSignImg;
    private String mSignStr = "";

    public SignViewLinearLayout(Context context) {
        this(context, null);
    }

    public SignViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHintTx = new TextView(context);
        mHintTx.setText("点击签字");
        mHintTx.setTextColor(Color.parseColor("#999999"));
        mHintTx.setGravity(Gravity.CENTER);
        addView(mHintTx, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSignImg = new ImageView(context);
        mSignImg.setAdjustViewBounds(true);
        mSignImg.setVisibility(GONE);
        addView(mSignImg, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (100 * context.getResources().getDisplayMetrics().density)));
    }

    // 签名图片地址
    public void setSignStr(String signStr) {
        // Null is stored as empty. An empty value hides the image and shows the hint; otherwise
        // the hint is hidden and the image is loaded from the address Utils.getImageFileUrl builds
        // from the string.
        mSignStr = signStr == null ? "" : signStr;
        if (TextUtils.isEmpty(mSignStr)) {
            mSignImg.setVisibility(GONE);
            mHintTx.setVisibility(VISIBLE);
        } else {
            mHintTx.setVisibility(GONE);
            mSignImg.setVisibility(VISIBLE);
            ImagerLoaderUtil.getInstance(getContext()).displayMyImage(Utils.getImageFileUrl(mSignStr), mSignImg);
        }
    }

    public String getSignStr() {
        // Returns the string as given, not the converted address, so it can be handed straight
        // back to setSignStr.
        return mSignStr;
    }
}
