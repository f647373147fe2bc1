/*
 * Loads the user's profile, saves a real name, and also provides a static image upload helper that
 * SignViewActivity uses. onCreate sends a GET tagged GET_USERINFO, and the save button POSTs the
 * trimmed name tagged SAVE_USERINFO. Both replies reach onSuccess, which checks status first and
 * then branches on the tag. A successful save posts "PerfectData" on EventBus and closes the
 * screen. uploadPics runs on its own thread and reports back through the HttpManagerIn callback
 * with the caller's code.
 */
package com.mobile.cloudcubic.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.rong.eventbus.EventBus;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 完善资料：显示头像与手机号，填写并保存真实姓名
 */
public class PerfectDataActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView mAvatarImg;
    private EditText mRealNameEdit;
    private TextView mMobileTx;
    private Button mSaveBtn;

    /**
     * These tags only need to differ from each other, so that onSuccess can tell the two replies
     * apart.
     */
    private final int GET_USERINFO = 355;
    private final int SAVE_USERINFO = 732;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mAvatarImg = (CircleImageView) findViewById(R.id.avatar_img);
        mRealNameEdit = (EditText) findViewById(R.id.realname_edit);
        mMobileTx = (TextView) findViewById(R.id.mobile_tx);
        mSaveBtn = (Button) findViewById(R.id.save_btn);
        mSaveBtn.setOnClickListener(this);
        // The loading dialog shown here is hidden again in onSuccess or onFailure, whichever
        // arrives.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", GET_USERINFO, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_perfectdata_main);
    }

    @Override
    protected String setTitleString() {
        return "完善资料";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save_btn) {
            String realName = mRealNameEdit.getText().toString().trim();
            // The text was trimmed first, so input made only of spaces counts as empty and no
            // request is sent.
            if (TextUtils.isEmpty(realName)) {
                ToastUtils.showShortToast(this, "请输入真实姓名");
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("realname", realName);
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/mobileHandle/users/UsersInfo.ashx?action=updateuserinfo", SAVE_USERINFO, map, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg and stops, for the load reply and the
        // save reply alike.
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        if (code == GET_USERINFO) {
            // Name, mobile and avatar are read from the top level of the reply, not from a nested
            // object.
            mRealNameEdit.setText(jsonobj.getString("RealName"));
            mMobileTx.setText(jsonobj.getString("username"));
            ImagerLoaderUtil.getInstance(this).displayMyImage(jsonobj.getString("Avatars"), mAvatarImg, R.drawable.userhead_portrait);
        } else if (code == SAVE_USERINFO) {
            ToastUtils.showShortToast(this, jsonobj.getString("msg"));
            // Posts the plain string "PerfectData" on the default EventBus before closing, so the
            // event goes out once per successful save.
            EventBus.getDefault().post("PerfectData");
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    /**
     * 把图片（Bitmap）压成 JPEG、Base64 后一次上传到 UploadHandler.ashx，
     * 结果在主线程回调 callback.onSuccess(返回内容, code) 或 onFailure("500", code)。
     */
    public static void uploadPics(final List<Object> pics, final int code, final HttpManagerIn callback) {
        // The Handler is bound to the main looper, so callbacks run on the UI thread whichever
        // thread calls uploadPics.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder fileData = new StringBuilder();
                // Entries that are not a Bitmap are skipped. An empty list, or one with no Bitmap,
                // still sends a request whose file part is empty.
                for (Object pic : pics) {
                    if (pic instanceof Bitmap) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        ((Bitmap) pic).compress(Bitmap.CompressFormat.JPEG, 80, out);
                        // Each image is compressed to JPEG at quality 80 and Base64-encoded;
                        // DEFAULT mode inserts line breaks. Plus signs are then replaced with
                        // their percent-escaped form %2B.
                        String data = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT).replace("+", "%2B");
                        // The separator goes only between images: two bitmaps give A, separator,
                        // B; one bitmap gives just A.
                        if (fileData.length() > 0) {
                            fileData.append("---------------------------7da2137580612");
                        }
                        fileData.append(data);
                    }
                }
                String result = null;
                try {
                    // All images travel as one joined text in a single "file" part with no
                    // filename, followed by an empty "m" part.
                    MultipartBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("file", null, RequestBody.create(MediaType.parse("image/jpg"), fileData.toString()))
                            .addFormDataPart("m", "")
                            .build();
                    Request request = new Request.Builder()
                            .url(Utils.getHost().replace("m", "f") + "/mobileHandle/common/UploadHandler.ashx")
                            .post(requestBody)
                            .build();
                    // A new client is built for each upload, with a 60 s connect timeout and an 80
                    // s read timeout.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(80, TimeUnit.SECONDS)
                            .build();
                    Response response = client.newCall(request).execute();
                    // Only HTTP 200 produces a body. Any other status closes the response and
                    // leaves result null.
                    if (response.code() == 200) {
                        result = response.body().string();
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    // A network or I/O exception also leaves result null, so it ends in the same
                    // failure callback.
                    e.printStackTrace();
                }
                // Copied into a final local so the Runnable posted below can capture it.
                final String body = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Every failure reaches the caller as onFailure with the string "500",
                        // whatever the real HTTP status was.
                        if (body != null) {
                            callback.onSuccess(body, code);
                        } else {
                            callback.onFailure("500", code);
                        }
                    }
                });
            }
        }).start();
    }
}
