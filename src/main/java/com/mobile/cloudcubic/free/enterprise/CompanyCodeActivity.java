/*
 * Shows a company's QR code screen: the code encodes a fixed prefix, the company id from the
 * intent and the current username, and the company logo is drawn into its centre when there is
 * one. onCreate starts a background GetPictThread and a company-info request. The response fills
 * in the name, the membership label and the logo, then starts GetPictThread again now that the
 * logo path is known. The thread downloads and scales the logo and posts message 291 with it, or
 * 294 on any error, and the main-thread Handler then builds the code bitmap into bmtrait. The save
 * button writes bmtrait to external storage and the media store, and the share button opens a
 * share dialog with a company link.
 */
package com.mobile.cloudcubic.free.enterprise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 *  公司二维码
 */
public class CompanyCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate on the main thread, so messages posted by GetPictThread are handled on
     * the UI thread, where views may be touched.
     */
    private Handler mHandler;
    /**
     * Last scaled logo received in message 291; it is drawn into the centre of the code.
     */
    private Bitmap portrait;
    /**
     * Current code bitmap shown in img, saved by the save button and recycled in onDestroy; null
     * when encoding fails.
     */
    private Bitmap bmtrait;
    /**
     * Logo URL from the company-info response, unset until onSuccess runs; an empty string means
     * message 291 draws no logo overlay.
     */
    private String pathAvatars;
    private ImageActi mOrganizationLogo;//公司头像
    private TextView mOrganizationCompany,mOrganizationUserInfo,zCodeTx;//公司名,用户身份
    private ImageView img,codeWhite,codeBlue;//二维码,二维码白色底,蓝色背景
    private RelativeLayout mCodeWhiteRela;//白色布局
    private LinearLayout mBtnSizeLinear;//按钮布局
    private Button mSavePhoneBtn,mShareBtn;//保存手机,分享
    private int mCompanyId;
    /**
     * Requested width and height in pixels of the encoded code, and also the square the logo is
     * centred in.
     */
    private final static int QRCODE_SIZE = 400;
    /**
     * Side in pixels the downloaded logo is scaled to in both directions before it is posted.
     */
    private final static int PORTRAIT_SIZE = 75;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Defaults to 0 when the caller passes no id; the id goes into the code text, the info
        // request and the share link.
        mCompanyId = getIntent().getIntExtra("id", 0);
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 291: logo fetched and scaled; msg.obj holds the 75x75 bitmap.
                    case 291:
                        portrait=(Bitmap) msg.obj;
                        // The encoded text is CLOUDCUBIC_FREE followed by
                        // CompanyId:<id>&UserMobile:<username>, so company 12 gives
                        // CLOUDCUBIC_FREECompanyId:12&UserMobile:<username>.
                        try {
                            //生成二维码，将二维码和头像融合
                            bmtrait= qr_code("CLOUDCUBIC_FREE"+"CompanyId:"+mCompanyId+"&"+"UserMobile:"+Utils.getUsername(CompanyCodeActivity.this), BarcodeFormat.QR_CODE);
                            // qr_code catches its own encoding error and returns null, so the
                            // failure is reported here rather than in the catch below.
                            if (bmtrait==null) {
                                DialogBox.alert(CompanyCodeActivity.this,"二维码生成失败，请联系客服！");
                                return;
                            }
                            int m_dispwidth = DynamicView.dynamicWidth(CompanyCodeActivity.this);
                            ViewGroup.LayoutParams lp = img.getLayoutParams();
                            // The view is made square from the width DynamicView reports; for 1080
                            // that is (int) 648.0 = 648 pixels each side.
                            lp.width = (int) (m_dispwidth*0.6);//图片占屏幕宽度
                            lp.height = (int) (m_dispwidth*0.6);//高度也设置为根据屏幕调整
                            img.setLayoutParams(lp);
                            // The logo is drawn straight into bmtrait before it is set on the
                            // view, so the view shows the combined image.
                            if (!pathAvatars.equals("")) {
                                createQRCodeBitmapWithPortrait(bmtrait, portrait);
                            }
                            img.setImageBitmap(bmtrait);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                        break;
                    // 294: the logo could not be fetched or scaled, so the code is shown without a
                    // logo and img keeps its layout size; a null result from qr_code clears the
                    // image.
                    case 294:
                        try {
                            bmtrait= qr_code("CLOUDCUBIC_FREE"+"CompanyId:"+mCompanyId+"&"+"UserMobile:"+Utils.getUsername(CompanyCodeActivity.this), BarcodeFormat.QR_CODE);
                            img.setImageBitmap(bmtrait);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
        mCodeWhiteRela=(RelativeLayout) findViewById(R.id.code_white_rela);
        codeWhite=(ImageView) findViewById(R.id.code_white_bg);
        codeBlue=(ImageView) findViewById(R.id.code_blue_bg);
        mOrganizationLogo=(ImageActi) findViewById(R.id.organization_logo);
        img=(ImageActi) findViewById(R.id.img_only);
        mOrganizationCompany=(TextView) findViewById(R.id.organization_company);
        mOrganizationUserInfo=(TextView) findViewById(R.id.organization_userinfo);
        zCodeTx=(TextView) findViewById(R.id.zcode_tx);
        mBtnSizeLinear=(LinearLayout) findViewById(R.id.btn_size_linear);
        mSavePhoneBtn=(Button) findViewById(R.id.save_phone_btn);
        mShareBtn=(Button) findViewById(R.id.share_btn);
        // The sizes below are fractions passed to Utils.getUISize, for example 17/20 for the
        // widths of the white and blue backgrounds and of the button row.
        RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) mCodeWhiteRela.getLayoutParams();
        Params.setMargins(0,Utils.getUISize(this, 1.0/10.0),0, 0);
        mCodeWhiteRela.setLayoutParams(Params);
        DynamicView.dynamicSizeRela( Utils.getUISize(this, 17.0/20.0), Utils.getUISize(this, 5.0/20.0), codeWhite);
        codeWhite.setImageBitmap(Utils.readBitMap(this, R.mipmap.icon_company_code_white));
        DynamicView.dynamicSizeRela( Utils.getUISize(this, 17.0/20.0), Utils.getUISize(this, 18.0/20.0), codeBlue);
        codeBlue.setImageBitmap(Utils.readBitMap(this, R.mipmap.icon_company_code_blue));
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) mBtnSizeLinear.getLayoutParams();
        lParams.setMargins(0,Utils.getUISize(this, 1.0/10.0),0, Utils.getUISize(this, 2.0/10.0));
        mBtnSizeLinear.setLayoutParams(lParams);
        DynamicView.dynamicSizeLinear( Utils.getUISize(this, 17.0/20.0), LinearLayout.LayoutParams.WRAP_CONTENT, mBtnSizeLinear);
        RelativeLayout.LayoutParams zParams = (RelativeLayout.LayoutParams) zCodeTx.getLayoutParams();
        zParams.setMargins(0,Utils.getUISize(this, 16.0/20.0),0, 0);
        zCodeTx.setLayoutParams(zParams);
        //按钮点击事件
        mSavePhoneBtn.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        // This first fetch runs before the company-info response arrives, while pathAvatars is
        // still unset; onSuccess starts another one, so the handler can receive two messages and
        // rebuilds bmtrait each time.
        new GetPictThread().start();
        //获取公司信息
        setLoadingDiaLog(true);
        // Request code 355 selects the branch in onSuccess that reads this response.
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=companyinfo&id=" + mCompanyId, 355, this);
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_enterprise_companycode_activity);
    }

    @Override
    protected String setTitleString() {
        return "公司二维码";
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
        if (code == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            // Any status other than 200 shows the server's msg through DialogBox.alertFins.
            if (jsonobj.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                pathAvatars=data.getString("logo");
                mOrganizationCompany.setText(data.getString("companyName"));//公司名
                // groupId 1 marks a trial company; every other value, including a missing one that
                // getIntValue reads as 0, gets the VIP label.
                if (data.getIntValue("groupId")==1){
                    //体验企业用户
                    mOrganizationUserInfo.setText("体验企业用户");
                    mOrganizationUserInfo.setTextColor(getResources().getColor(R.color.wuse40));
                    mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfogree);
                }else{
                    //vip企业用户
                    mOrganizationUserInfo.setText("VIP企业用户");
                    mOrganizationUserInfo.setTextColor(getResources().getColor(R.color.white));
                    mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfo);
                }
                //加载头像
                ImagerLoaderUtil.getInstance(this).displayMyImage(pathAvatars,
                        mOrganizationLogo, R.mipmap.icon_default_company_logo_nor);
                // Fetches again now that pathAvatars holds the logo path, so the code is rebuilt
                // with the logo.
                new GetPictThread().start();
            } else {
                DialogBox.alertFins(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Only the loading dialog and a toast; whatever code the first GetPictThread run produced
        // stays on screen.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
    //中间加图标
    private void createQRCodeBitmapWithPortrait(Bitmap qr,Bitmap portrait)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        portrait.compress(Bitmap.CompressFormat.JPEG,50, stream);// (0 - 100)压缩文件
        // The logo is shrunk by 1.15 and centred: a 75-pixel logo gives (int) 65.2 = 65 and a
        // margin of (400 - 65) / 2 = 167 by integer division, so rect1 runs from 167,167 to
        // 232,232.
        int portrait_W = (int) (portrait.getWidth()/1.15);
        int portrait_H = (int) (portrait.getHeight()/1.15);
        int margin=(QRCODE_SIZE-portrait_W)/2;
        int marginH=(QRCODE_SIZE-portrait_H)/2;
        int left = margin;
        int top = marginH;
        int right = left + portrait_W;
        int bottom = top + portrait_H;
        Rect rect1 = new Rect(left,top,right,bottom);
        // Drawing onto qr changes it in place; this works because qr_code builds it with
        // Bitmap.createBitmap(w, h, config), which returns a mutable bitmap.
        Canvas canvas = new Canvas(qr);
        // The source rect is the whole logo, so it is scaled down into rect1 rather than cropped.
        Rect rect2 = new Rect(0, 0, portrait.getWidth(), portrait.getHeight());
        canvas.drawBitmap(portrait, rect2, rect1, null);
    }


    //生成二维码图片，底层使用的就是ZXING
    public Bitmap qr_code(String string, BarcodeFormat barcodeFormat) throws WriterException {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");//设置字符集编码
        hst.put(EncodeHintType.MARGIN, 1); // 边框的宽度
        BitMatrix bt = null;
        try {
            // w and h below are read from the returned matrix rather than assumed to equal
            // QRCODE_SIZE.
            bt = multiFormatWriter.encode(string, barcodeFormat, QRCODE_SIZE, QRCODE_SIZE,hst);
        } catch (WriterException e) {
            e.printStackTrace();
            // Encoding errors end here with null instead of an exception, so callers must check
            // for null.
            return null;
        }

        int w = bt.getWidth();
        int h = bt.getHeight();
        // Row-major ARGB buffer: pixel (x, y) sits at y * w + x, so (3, 2) in a 400-wide matrix is
        // index 803.
        int[] pixels = new int[w * h];

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (bt.get(x, y)) {
                    //下面这里按照二维码的算法，逐个生成二维码的图片，
                    //两个for循环是图片横列扫描的结果
                    pixels[y * w + x] = 0xff000000;
                }else{
                    // Set modules become opaque black and unset ones opaque white.
                    pixels[y * w + x] = 0xffffffff;
                }
            }
        }

        // ARGB_4444 uses less memory, and pure black and pure white are represented exactly at
        // that colour depth.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);

        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
    /** 保存方法 */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片

        File appDir = new File(Environment.getExternalStorageDirectory(), "photoic");
        // mkdir creates only this one directory level and its result is not checked, so a failure
        // shows up when the stream is opened.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Each save gets a new millisecond-timestamp name, so repeated saves do not overwrite each
        // other.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Written as a JPEG at quality 100; write errors are rethrown as RuntimeException so
            // that onClick can report the failure.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (fos != null) {
                try {
                    // Closed in finally so the stream is released on both success and failure; an
                    // error while closing is only logged.
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 其次把文件插入到系统图库
        try {
            // Copies the saved file into the system image store; a missing file at this step is
            // only logged and not reported to the user.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        MediaScannerConnection.scanFile(context, new String[] { file + "" }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    // The scan result is ignored; the scan only makes the new file visible to
                    // gallery apps.
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }
    @Override
    @SuppressLint("InlinedApi") public void onClick(View v) {
        switch(v.getId()){
            case R.id.save_phone_btn:
                //保存手机
                SharedPreferences sharedPreferences = getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
                // Saving needs a non-empty "username" in the "cloudcubic" preferences; without one
                // only the failure dialog shows.
                String username = sharedPreferences.getString("username", "");
                if (username.equals("")) {
                    DialogBox.alert(this, "保存失败");
                } else {
                    // The success message is shown only after the image file has been written.
                    try {
                        // A null bmtrait makes compress throw NullPointerException, which is also
                        // a RuntimeException and so ends in the same failure dialog.
                        saveImageToGallery(this,bmtrait);
                    } catch (RuntimeException e) {
                        DialogBox.alert(this, "保存失败");
                        break;
                    }
                    DialogBox.alert(this, "保存成功");
                }
                break;
            case R.id.share_btn:
                //分享
                new ShareUtils(this).builder().getShareDialog(getResources().getString(R.string.free_share_title),
                        getResources().getString(R.string.free_share_content),
                        Utils.getHost()+"/companyshare.aspx?companyid="+mCompanyId,
                        R.mipmap.icon_small_share_img).show();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard skips recycling when encoding failed and bmtrait is null, and avoids recycling
        // it twice.
        if (bmtrait != null && !bmtrait.isRecycled()){
            bmtrait.recycle();
        }
        Utils.ImageViewRecycle(new ImageView[]{codeWhite,codeBlue,img});
    }



    /**
     * Runs off the main thread and reaches the UI only through mHandler messages 291 and 294.
     */
    private final class GetPictThread extends Thread {
        public void run() {
            try {
                // Reads pathAvatars as it is when the thread runs; any exception from the download
                // or the scaling falls to the catch, which sends 294.
                Bitmap portrait = Utils.getbitmap(pathAvatars);
                Matrix mMatrix = new Matrix();
                float sx = 0;
                float sy = 0;
                float w = portrait.getWidth();
                float h = portrait.getHeight();
                // Separate x and y factors force a square: a 150x300 logo gives sx 0.5 and sy 0.25
                // and ends at 75x75 whatever its aspect ratio.
                sx = (float) PORTRAIT_SIZE / w;
                sy = (float) PORTRAIT_SIZE / h;
                mMatrix.setScale(sx, sy);
                // The scaled bitmap travels as msg.obj of message 291, and the handler stores it
                // in portrait.
                mHandler.sendMessage(Message.obtain(mHandler,
                        291, Bitmap.createBitmap(portrait, 0, 0, (int) w, (int) h, mMatrix, true)));
            } catch (Exception e) {
                Log.e("PhotoViewActivity", e.toString());
                mHandler.sendMessage(Message.obtain(mHandler, 294));
            }
        }
    }
}
