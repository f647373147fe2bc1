/*
 * Posts a follow-up (typeId 1) or a reply (typeId 2, with moduleid sent as replyid) on a design
 * item, with a remark, up to nine photos and @-mentioned people. Mentions are added to the remark
 * field from the personnel picker started under request 10001, and other activity results go to
 * PhotoView. A submit either uploads images first under tag 20840 and then posts the form under
 * tag 20872, or posts at once with an empty path. A 200 reply notifies other screens through
 * EventBus and a broadcast, reports the images through UploadPicsUtils and shows the server
 * message.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.MessageEditText;
import com.mobile.cloudcubic.widget.view.PhotoView;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设计进度添加跟进、回复
 */
public class ProgressAddFollowUpActivity extends BaseActivity implements PhotoView.UpLoadListenner, View.OnClickListener {

    private MessageEditText remarkTv;//添加跟进的备注
    /**
     * typeId picks the title, the hint and the request URL; moduleid is read only for replies and
     * stays 0 otherwise.
     */
    private int typeId, id, moduleid;//typeId：1添加跟进，2回复；moduleid：回复的id
    private PhotoView mPhotoView;//附件操作;
    /**
     * Passed to PhotoView.upLoad and set back to true after a failed request or a non-200 reply.
     */
    private boolean sumbittype = true;//防止重复提交
    private TextView mAiteTx;//@功能

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("提交");
        init();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_progress_addfollowup_activity);
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        if (TextUtils.isEmpty(remarkTv.getText().toString().trim())) {
            ToastUtils.showShortToast(ProgressAddFollowUpActivity.this, "请先填写内容信息");
        } else {
            if (!mPhotoView.upLoad(sumbittype, this)) {
                // Without an image upload the form is posted at once with an empty path.
                uploadData("");
            }
        }
    }

    /**
     * 初始化控件，以及数据
     */
    private void init() {
        remarkTv = (MessageEditText) this.findViewById(R.id.remark_added_follow_up);
        mAiteTx = (TextView) findViewById(R.id.aite_tx);
        mAiteTx.setOnClickListener(this);
        mPhotoView = (PhotoView) findViewById(R.id.id_photo_view);
        mPhotoView.setMaxNum(9);
        mPhotoView.clearMargin();
        mPhotoView.clearStyle(R.color.white);
        // typeId defaults to 0, which matches neither branch, so the title stays as the empty
        // string from setTitleString.
        typeId = this.getIntent().getIntExtra("typeId", 0);
        id = this.getIntent().getIntExtra("id", 0);
        if (typeId == 1) {
            this.setTitleContent("添加跟进");
            remarkTv.setHint("请输入跟进图文");
        } else if (typeId == 2) {
            this.setTitleContent("回复");
            remarkTv.setHint("请输入回复图文");
            moduleid = this.getIntent().getIntExtra("moduleid", 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aite_tx:
                Intent inten = new Intent(ProgressAddFollowUpActivity.this, XZPersonnelActivity.class);
                Bundle bundle = new Bundle();
                // num is passed to the picker inside the data bundle; the picker's reply comes
                // back in onActivityResult under request 10001.
                bundle.putInt("num", 1);
                inten.putExtra("data", bundle);
                startActivityForResult(inten, 10001);
                break;
        }
    }

    /**
     * 跟进提交数据的方法
     *
     * @param photoList
     */
    private void uploadData(String photoList) {
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        // The emptiness check in onIntentClick trims the remark, but the remark is sent untrimmed
        // here, mention text included.
        String remark = remarkTv.getText().toString();//添加跟进备注
        Map<String, String> map = new HashMap<String, String>();
        map.put("remark", remark);
        map.put("path", photoList);
        String personStr = "";
        List<Map<String, Object>> persons = remarkTv.getPersons();
        // Joins each mention's key with commas and leaves no trailing comma.
        for (int i = 0; i < persons.size(); i++) {
            String ids = (String) persons.get(i).get("key");
            if (i < persons.size() - 1) {
                personStr += ids + ",";
            } else {
                personStr += ids;
            }
        }
        // Every occurrence of the text null becomes N, so keys a|1 and null|2 give a|1,N|2.
        map.put("personstr", personStr.replace("null", "N"));
        // Both types post to the same tracking action, a reply adds replyid, and either reply
        // returns under tag 20872.
        if (typeId == 1) {
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=tracking&id=" + id + "",
                    20872, map, this);//添加跟进
        } else if (typeId == 2) {
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=tracking&id=" + id + "&replyid=" + moduleid + "",
                    20872, map, this);//添加回复
        }
    }

    /**
     * 监听数据请求
     */
    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // The image upload reply body becomes the path value of the form post.
        if (tag == 20840) {//图片数据添加成功
            uploadData(result);
        } else if (tag == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // The body is parsed again to read addUrl, projectName and msg.
                JSONObject json = JSON.parseObject(result);
                EventBus.getDefault().post("ProgressDetails");
                EventBus.getDefault().post("ProgressTranslateFollowUp");
                BRConstants.sendBroadcastActivity(ProgressAddFollowUpActivity.this, new String[]{"refreshDesignDynamic"}, true);
                // The attached images are reported with the server-returned address and project
                // name.
                UploadPicsUtils.setImageTerm(this, mPhotoView.getResults(), json.getString("addUrl"), json.getString("projectName"), "设计进度添加跟进");
                DialogBox.alertFins(ProgressAddFollowUpActivity.this, json.getString("msg"));//dialog提醒框
            } else {
                sumbittype = true;
                DialogBox.alert(ProgressAddFollowUpActivity.this, jsonObject.getString("msg"));//dialog提醒框
            }
        }
    }

    @Override
    public void onFailure(Object msg, int tag) {
        // For either request, this makes submission possible again and hides the dialog.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(ProgressAddFollowUpActivity.this, msg);//判断返回错误信息
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            // Only result code 256 is handled for the picker; any other code on request 10001 is
            // ignored.
            if (resultCode == 256) {
                long startTime = System.currentTimeMillis();
                String addName = data.getStringExtra("addName");
                String addtype = data.getStringExtra("type");
                String addId = data.getStringExtra("addId");
                long lastTime = System.currentTimeMillis();
                // The mention is inserted only when reading the three extras took under 500 ms,
                // and the thread then sleeps for the rest of that window: 20 ms of reading leads
                // to a 480 ms sleep. The key is type|id and the shown text is @, the name and a
                // space.
                if ((lastTime - startTime) < 500) {
                    try {
                        remarkTv.addPersion(addtype + "|" + addId, "@" + addName + " ");
                        Thread.sleep(500 - (lastTime - startTime));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Every other request code is passed to PhotoView.
            mPhotoView.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void upLoading() {
        setLoadingDiaLog(true);
        setLoadingContent("图片上传中");
        // The returned value picks the path. 1 uploads the images and continues in onSuccess under
        // tag 20840, 2 skips them and posts with an empty path, and any other value sends nothing.
        int isUploadValue = UploadPicsUtils.getIsWifi(this, mPhotoView.getResults());
        if (isUploadValue == 1) {
            _Volley().volleyUpload(mPhotoView.getResults(), 20840, this);//上传图片
        } else if (isUploadValue == 2) {
            uploadData("");
        }
    }
}
