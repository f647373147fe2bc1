/*
 * Posts a text reply with up to nine optional images to a comment. Submitting first uploads the
 * selected images under request code 20840. The upload result goes to setloadpath, which posts the
 * text together with that result to the addReply endpoint under code 20872. The typetrue flag
 * blocks repeat submits from the first valid click until the reply response or a failure arrives.
 * A successful reply is broadcast over EventBus and flags the report and mission detail screens to
 * reload.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 评论回复
 */
@SuppressLint("HandlerLeak")
public class CommentReplyActivity extends BaseActivity implements View.OnClickListener {

    private Button submit_btn;
    private EditText adddepobeizhu_ed;

    private int commentId;
    /**
     * 0 when the extra is absent; in that case the reply goes to the comment itself rather than to
     * another reply.
     */
    private int replyId;//回复的id

    /**
     * True while no submission is in flight; the first valid click clears it.
     */
    private boolean typetrue=true;

    private ImageSelectView mSelectView;//图片选择

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        SysApplication.getInstance().addActivity(this);

        commentId=getIntent().getIntExtra("commentId",0);
        replyId=getIntent().getIntExtra("replyId",0);//回复的id

        // The title gets the prefix only when the caller passes a non-empty title; otherwise the
        // text from setTitleString stays.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            setTitleContent("回复"+getIntent().getStringExtra("title"));
        }

        submit_btn = (Button) findViewById(R.id.submit_btn);
        adddepobeizhu_ed = (EditText) findViewById(R.id.adddepobeizhu_ed);
        submit_btn.setOnClickListener(this);

        mSelectView=(ImageSelectView)findViewById(R.id.imgage_select_view);
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(CommentReplyActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Passing the current picks lets the selector start from them, and its result
                // replaces the whole set in onActivityResult.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 0x2DC);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                if (typetrue) {
                    typetrue=false;
                    // Empty input re-arms the flag before returning, so the user can try again.
                    if (adddepobeizhu_ed.getText().toString().length() == 0) {
                        typetrue = true;
                        DialogBox.alert(CommentReplyActivity.this, "内容不能为空");
                        return;
                    }
                    if (mSelectView.getResults().size()>0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // The upload runs even when no images are selected; only the loading text
                    // differs. Its success leads on to setloadpath.
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // After the upload succeeds, typetrue stays false; only the reply response or a failure
        // resets it.
        if (code==20840){//上传图片返回
            setloadpath(result);
        }else if (code==20872) {//回复评论
            setLoadingDiaLog(false);
            typetrue=true;
            JSONObject josnobj= Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // Posts a Boolean true event; the two static flags are read by the detail screens.
                EventBus.getDefault().post(true);//通知回复
                ReportDeailActivity.isRefreshData=1;//通知汇报详情刷新接口
                MissionDeailActivity.isRefreshData=1;//通知任务详情刷新接口
                DialogBox.alertFins(CommentReplyActivity.this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(CommentReplyActivity.this,josnobj.getString("msg"));
            }

        }
    }
    @Override
    public void onFailure(Object obj, int code) {
        // Any failure, whether in the upload or the reply, re-arms submit and hides the dialog.
        typetrue=true;
        setLoadingDiaLog(false);
        if (code==20840){//图片上传失败
            ToastUtils.showShortToast(CommentReplyActivity.this,"图片上传失败，请重试！");
        }else {
            Config.setRequestFailure(this, obj);
        }
    }

    @Override
    protected void onCreateView(Bundle arg0) {
        setContentView(R.layout.home_workreport_commentreply_activity);
    }

    @Override
    protected String setTitleString() {
        return  "回复";
    }
    @Override
    protected void onBackClick(View v) {
        finish();
    }
    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * 提交回复内容及图片地址
     * @param avatars 上传后的图片地址
     */
    public void setloadpath(String avatars) {
        if (mSelectView.getResults().size()>0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("replyContent",adddepobeizhu_ed.getText().toString());
        // avatars is the upload response body exactly as received, sent on unchanged as path.
        params.put("path", avatars);
        // replyId is added to the URL only when it is positive.
        if (replyId>0){
            _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=addReply&id="+commentId+"&replyId="+replyId,20872,params,this);
        }else {
            _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=addReply&id="+commentId,20872,params,this);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x2DC) {
            if (resultCode == RESULT_OK) {
                // The returned selection replaces the view's images; a cancelled selector leaves
                // them unchanged.
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");//获取到已选的地址
                assert mResults != null;
                mSelectView.setResults(mResults);
            }
        }
    }
}
