/*
 * Reuses ShowCodeActivity's layout and startup and overrides showCode to encode the "mGroupId"
 * extra, or "" when absent, as a 240 dp QR code with owner-confirmation texts.
 */
package com.mobile.cloudcubic.zxing;

/**
 * 功能描述:业主确认用的二维码（内容为调用方传入的 mGroupId，如 module=3&id=..&projectid=..）
 */
public class OwnerCodeActivity extends ShowCodeActivity {

    @Override
    protected void showCode() {
        String content = getIntent().getStringExtra("mGroupId");
        if (content == null) {
            content = "";
        }
        mNameTx.setText("业主扫码确认");
        mTipTx.setText("请业主使用App扫一扫上面的二维码进行确认");
        mCodeImg.setImageBitmap(createQRCode(content, dp(240)));
    }

    @Override
    protected String setTitleString() {
        return "二维码";
    }
}
