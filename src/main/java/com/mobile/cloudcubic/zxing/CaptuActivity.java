/*
 * Gets a code either from a picked gallery image decoded with ZXing or from text typed into the
 * field, and passes it to handleResult. When the screen was started for a result, handleResult
 * returns the text under "result" with result code 291 and closes. Otherwise an http or https link
 * opens in a viewer and the screen closes, and any other text is shown on the page. A failed
 * decode shows a toast instead.
 */
package com.mobile.cloudcubic.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.io.InputStream;

/**
 * 功能描述:扫一扫。无相机时从相册图片中识别二维码，或手动输入编码。
 * 以 startActivityForResult 打开时（如添加设备）用 resultCode 291、"result" 返回编码；
 * 否则网址用浏览器打开，其他内容显示出来。
 */
public class CaptuActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    private static final int PICK_IMAGE = 732;
    /**
     * Sent as the result code in place of RESULT_OK, so callers must compare against 291.
     */
    public static final int RESULT_CODE = 291;
    private EditText mCodeEdit;
    private TextView mResultTx;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.zxing_captu_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mCodeEdit = (EditText) findViewById(R.id.captu_code_edit);
        mResultTx = (TextView) findViewById(R.id.captu_result_tx);
        findViewById(R.id.captu_pick_btn).setOnClickListener(this);
        findViewById(R.id.captu_confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.captu_pick_btn:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_IMAGE);
                break;
            case R.id.captu_confirm_btn:
                // The text is trimmed, and blank input only shows a toast.
                String code = mCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShortToast(this, "请输入编码");
                } else {
                    handleResult(code);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a uri is ignored without any message.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String text = decode(data.getData());
            if (text == null) {
                ToastUtils.showShortToast(this, "未识别到二维码");
            } else {
                handleResult(text);
            }
        }
    }

    // 从图片中识别二维码，失败返回 null
    private String decode(Uri uri) {
        // Reads the whole image at full size, since inSampleSize is 1, copies its ARGB pixels and
        // asks MultiFormatReader to find any supported code. Returns null when the image cannot be
        // read, no code is found or memory runs out.
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One int per pixel: a 4000 by 3000 photo needs 12 million ints, about 48 MB, which is
            // why OutOfMemoryError is caught as well.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // The pixels are already copied, so the bitmap's memory is released before decoding
            // starts.
            bitmap.recycle();
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            return result.getText();
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void handleResult(String text) {
        // getCallingActivity is non-null only for a startActivityForResult launch, so a plain
        // launch never returns a result.
        if (getCallingActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("result", text);
            setResult(RESULT_CODE, intent);
            finish();
            return;
        }
        if (text.startsWith("http://") || text.startsWith("https://")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
            finish();
        } else {
            mResultTx.setText("扫描结果：" + text);
        }
    }

    @Override
    protected String setTitleString() {
        return "扫一扫";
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
