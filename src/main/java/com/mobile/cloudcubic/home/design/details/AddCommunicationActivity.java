/*
 * Collects a required text remark plus optional photos and posts them as one design-phase entry
 * for the template id and item id passed in the launching Intent. The submit button first checks
 * the remark, then hands off to PhotoView with this activity as its upload listener. When upLoad
 * returns false, the form is posted at once with an empty photo path. Otherwise upLoading sends
 * the selected images under request code 20840, and onSuccess passes that reply, unchanged, to
 * uploadData as the path, which posts the form under code 20872.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.PhotoView;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 填写设计交流....
 */
public class AddCommunicationActivity extends BaseActivity implements PhotoView.UpLoadListenner {

    private EditText remarkTv;
    private int id;//模板id
    private int cspId;//选项id
    /**
     * Passed to PhotoView.upLoad on every submit; both failure branches set it back to true.
     */
    private boolean sumbittype = true;
    private PhotoView mPhotoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("提交");
        // Both extras default to 0 when the Intent lacks them, and are sent unchanged as the
        // templateid and itemid query parameters.
        id = getIntent().getIntExtra("id", 0);
        cspId = getIntent().getIntExtra("cspId", 0);
        remarkTv = (EditText) findViewById(R.id.remark_added_follow_up);
        mPhotoView = (PhotoView) findViewById(R.id.id_photo_view);
        mPhotoView.setMaxNum(9);// 设置图片最大显示数量
        mPhotoView.clearMargin();// 默认间距
        mPhotoView.clearStyle(R.color.white);// 默认边框
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_addcommunication_activity);
    }

    @Override
    protected String setTitleString() {
        return "填写设计交流";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The check trims, so whitespace-only input is rejected, but the text posted later is the
        // untrimmed original.
        if (TextUtils.isEmpty(remarkTv.getText().toString().trim())) {
            ToastUtils.showShortToast(this, "请先填写内容信息");
        } else {
            // A false return means no upload was started, so the form is sent right away with an
            // empty path.
            if (!mPhotoView.upLoad(sumbittype, this)) {
                uploadData("");
            }
        }
    }

    private void uploadData(String photoList) {
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        String remark = remarkTv.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("remark", remark);
        map.put("path", photoList);// 已上传图片
        // Request code 20872 routes the server reply to the save branch of onSuccess.
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=addprojectcustomproperty&templateid="
                + id + "&itemid=" + cspId, 20872, map, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Code 20840 is the image upload started in upLoading; its raw result string becomes the
        // path parameter of the save request.
        if (requestCode == 20840) {
            uploadData(result);
        } else if (requestCode == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // The msg is read from a fresh parse of the raw reply rather than from the object
                // returned by Utils.jsonIsTrue.
                object = JSON.parseObject(result);
                // Posted on the EventBus for subscribers keyed on this string, before the success
                // dialog is shown.
                EventBus.getDefault().post("ProgressDetails");
                DialogBox.alertFins(this, object.getString("msg"));
            } else {
                sumbittype = true;
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object object, int requestCode) {
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, object);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to PhotoView after the base class has handled it.
        mPhotoView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void upLoading() {
        setLoadingDiaLog(true);
        setLoadingContent("图片上传中");
        // Uploads getResults() under code 20840; the loading dialog opened here is closed in
        // onSuccess or onFailure.
        _Volley().volleyUpload(mPhotoView.getResults(), 20840, this);
    }
}
