/*
 * Lets the user write a comment, or a reply when a reply target id is passed in, and posts it to
 * the calendar programme handler. The submit button builds the request from the typed text and the
 * item id. onSuccess checks the request code and the returned status, then posts an event and
 * shows the server message. onFailure passes the error to Config.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class AddCommentActivity extends BaseActivity {
    private EditText mEtReplyComment;
    private int id,replyId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra("id", 0);
        replyId = getIntent().getIntExtra("replyId", 0);
        // replyId defaults to 0 when the extra is missing, so the title stays the default from
        // setTitleString unless a positive reply target is given.
        if(replyId>0){
            setTitleContent("回复");
        }
        setOperationContent("提交");
        mEtReplyComment= (EditText) findViewById(R.id.et_reply_comment);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workplan_coordination_news_add_comment);
    }

    @Override
    protected String setTitleString() {
        return "评论";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        Map<String, String> map = new HashMap<String, String>();
        // Empty text is sent as-is, with no check on this side.
        map.put("replyContent", mEtReplyComment.getText().toString());
        // 20872 is the request code for submitting a comment
        if(replyId==0){
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=addReply&id=" + id,
                    20872, map, AddCommentActivity.this);
        }else {
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=addReply&id=" + id+"&replyId="+replyId,
                    20872, map, AddCommentActivity.this);
        }

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 20872) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            // On status 200 the message is read from a fresh parse of result rather than from
            // jsonIsTrue.
            if (jsonIsTrue.getIntValue("status") == 200) {
                JSONObject json = JSON.parseObject(result);
                // The "DailayDetails" string event lets subscribers refresh after a successful
                // post.
                EventBus.getDefault().post("DailayDetails");
                DialogBox.alertFins(AddCommentActivity.this, json.getString("msg"));
            } else {
                DialogBox.alert(AddCommentActivity.this, jsonIsTrue.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // The loading dialog is hidden first so it does not stay over the failure report.
        setLoadingDiaLog(false);
        Config.setRequestFailure(AddCommentActivity.this,obj);
    }
}
