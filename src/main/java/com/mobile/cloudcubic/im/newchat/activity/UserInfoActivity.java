/*
 * Shows one contact's profile and lets the user send a friend request or open a private chat with
 * them. The avatar, name, secondary username and friend status come from the launching intent, and
 * the contact's login account (mobile) keys every server request. All GET requests answer through
 * onSuccess or onFailure, and the int flag passed with each request picks the branch that handles
 * the reply. Opening a chat takes two round trips: the existence check (flag 732) and, if it
 * passes, the detail fetch (flag 355), which refreshes RongIM's cached user info before starting
 * the chat.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView headIv;

    private TextView nameTv;

    private TextView numberTv;

    private String headUrl;

    private String name;

    private String secusername;

    /**
     * Used as the username query parameter in every request and as the RongIM target id for the
     * conversation.
     */
    private String mobile; // 联系人的登录账号

    private TextView addTv;// 添加好友

    private TextView sendTv;// 发送好友

    /**
     * Read from the intent extra with a default of 0, so a missing extra shows the add button.
     */
    private int isfriend; // 好友状态，为2时隐藏添加好友

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_user_info);
        // onCreate uses name, secusername, headUrl and isfriend after super.onCreate returns, so
        // these extras must already be read into fields by then.
        isfriend = getIntent().getIntExtra("isfriend",0);
        mobile = getIntent().getStringExtra("mobile");
        headUrl = getIntent().getStringExtra("headUrl");
        name = getIntent().getStringExtra("name");
        secusername = getIntent().getStringExtra("secusername");
        // The reply comes back with flag 357 and only decides whether the send button is shown;
        // until it arrives, sendTv keeps its layout visibility.
        HttpCilentManager.getInstance().volleyRequest_GET(
                "/mobileHandle/friends/newfriend.ashx?action=getfrienddetail&v=1.1&username=" + mobile, 357, this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        nameTv.setText(name);
        numberTv.setText(secusername);
        ImagerLoaderUtil.getInstance(this).displayMyImage(headUrl, headIv, R.drawable.userhead_portrait);
        // Only the value 2 hides the add button; every other value, including the default 0, shows
        // it.
        if (isfriend == 2){//添加好友
            addTv.setVisibility(View.GONE);
        }else{
            addTv.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        headIv = (ImageView) findViewById(R.id.iv_head);
        nameTv = (TextView) findViewById(R.id.tv_name);
        numberTv = (TextView) findViewById(R.id.tv_content);
        addTv = (TextView) findViewById(R.id.tv_add_friend);
        addTv.setOnClickListener(this);
        sendTv = (TextView) findViewById(R.id.tv_send_friend);
        sendTv.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // Friend request reply: the server's msg is shown as a toast whatever the status.
        if (flag == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            ToastUtils.showShortToast(this, jsonObject.getString("msg"));
        } else if (flag == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // A status of 200 means the check passed, so the contact's detail is fetched and the
            // chat is opened in the 355 branch.
            if (jsonObject.getIntValue("status") == 200) {//是
                HttpCilentManager.getInstance().volleyRequest_GET(
                        "/mobileHandle/friends/newfriend.ashx?action=getfrienddetail&v=1.1&username=" + mobile, 355, this);
            } else {//不是
                // Otherwise any existing private conversation with this account is removed from
                // RongIM and the server's message is shown.
                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, mobile);
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        }else if (flag == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
                // The cache is refreshed before startPrivateChat so the chat screen shows the
                // current real name and avatar; a non-200 status does nothing.
                RongIM.getInstance().refreshUserInfoCache(
                        new UserInfo(mobile, jsonObject1.getString("realname"), Uri.parse(Utils.getImageFileUrl(jsonObject1.getString("avatars")))));
                RongIM.getInstance().startPrivateChat(this, mobile, jsonObject1.getString("realname"));
            }
        }else if (flag==357){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
                // Only isfriend == 3 in the server detail shows the send button; this value is
                // separate from the isfriend intent extra that drives the add button.
                if (jsonObject1.getIntValue("isfriend")==3){
                    sendTv.setVisibility(View.VISIBLE);
                }else{
                    sendTv.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        // Clears the loading dialog for every flag, including the check request, which never
        // turned it on.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "资料";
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
        switch (v.getId()) {
        case R.id.tv_add_friend:
            // The dialog stays up until onSuccess or onFailure runs for flag 20872.
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=applyfriend&username=" + mobile, 20872, this);
            break;
        case R.id.tv_send_friend:
            _Volley().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=checkfriendexists&v=1.1&username=" + mobile, 732, this);
            break;
        default:
            break;
        }
    }
}
