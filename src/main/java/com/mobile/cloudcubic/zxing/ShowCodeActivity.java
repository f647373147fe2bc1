/*
 * Displays a QR code generated on the device. onCreate finds the image and two text views and then
 * calls showCode, which subclasses override to choose the content and texts. The default encodes
 * the logged-in username. createQRCode is static, so other code can build the bitmap without
 * opening this screen.
 */
package com.mobile.cloudcubic.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:我的二维码（内容为登录账号），供他人扫码添加
 */
public class ShowCodeActivity extends BaseActivity {
    /**
     * Protected so a subclass's showCode can fill these views; they are set in onCreate before
     * showCode runs.
     */
    protected ImageView mCodeImg;
    protected TextView mNameTx;
    protected TextView mTipTx;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.zxing_show_code_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mCodeImg = (ImageView) findViewById(R.id.code_img);
        mNameTx = (TextView) findViewById(R.id.code_name_tx);
        mTipTx = (TextView) findViewById(R.id.code_tip_tx);
        // Must stay after the findViewById calls, because showCode writes to those views.
        showCode();
    }

    protected void showCode() {
        String username = Utils.getUsername(this);
        mNameTx.setText(username);
        mTipTx.setText("扫一扫上面的二维码，加我为好友");
        mCodeImg.setImageBitmap(createQRCode(username, dp(240)));
    }

    /**
     * Converts dp to pixels and truncates: 240 at density 2.75 gives 660.
     */
    protected int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    // 生成二维码图片
    public static Bitmap createQRCode(String content, int size) {
        // Encodes the content as a UTF-8 QR code with a one-module margin into a size by size
        // matrix and copies it pixel by pixel. Returns null if encoding throws.
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // The matrix is read by x then y, while the pixel array is row-major, so row y
                    // starts at index y * size.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (Exception e) {
            // The caller receives null, and setImageBitmap(null) leaves the image empty.
            return null;
        }
    }

    @Override
    protected String setTitleString() {
        return "我的二维码";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
