/*
 * Shows one user's profile for the account given as the targetId query parameter of the hosting
 * activity's intent data, and lets the viewer chat with, delete or add that user. Loading the
 * detail (request code 357) sets isfriend, which decides the button's label and whether a tap
 * sends a delete request (732) or a friend request (20872). All three requests return to
 * onSuccess, which first rejects any non-200 status and then dispatches on the code. mDialog is
 * shown before each request and dismissed on every response.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.ImageActi;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.DispatchResultFragment;
import io.rong.imlib.model.UserInfo;

/**
 * 好友资料
 */

public class FriendDataFragment extends DispatchResultFragment implements View.OnClickListener, HttpManagerIn {
    private TextView numberTv;
    private TextView nameTv;
    private TextView deleteTv;
    private TextView sendMessage;
    private ImageActi headIv;
    private String targetId;
    private String boolea;
    private int isfriend;
    //弹出窗体
    private LoadingDialog mDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_new_chat_friend_data, container, false);
        mDialog = new LoadingDialog(getActivity(), R.style.LodingDialogStyle);
        Intent intent = getActivity().getIntent();
        // Both values come from the intent's data URI. Without a targetId the views are never
        // bound and no request is made, leaving the inflated layout empty.
        targetId = intent.getData().getQueryParameter("targetId");
        boolea = intent.getData().getQueryParameter("boolea");
        if (targetId != null) {
            initView(view);
        }
        return view;
    }

    private void initView(View view) {
        nameTv = (TextView) view.findViewById(R.id.tv_name);
        headIv = (ImageActi) view.findViewById(R.id.iv_head);
        numberTv = (TextView) view.findViewById(R.id.tv_content);

        //发送消息
        sendMessage = (TextView) view.findViewById(R.id.tv_send_message);
        sendMessage.setOnClickListener(this);
        //删除/添加好友
        deleteTv = (TextView) view.findViewById(R.id.tv_delete);
        deleteTv.setOnClickListener(this);
        mDialog.show();
        HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/" +
                "newfriend.ashx?action=getfrienddetail&v=1.1&username=" + targetId, 357, this);
    }

    @Override
    protected void initFragment(Uri uri) {
    }

    //判断上传的头像地址是否是网络地址
    private String isAvatars(String paitot, String type) {
        // This is a substring check, so http and https addresses both pass through unchanged.
        // Anything else, for example "/upload/a.jpg", gets Utils.getHost() prepended.
        if (paitot.contains("http")) {
            return paitot;
        } else {
            return Utils.getHost() + paitot;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        mDialog.dismiss();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // The status check comes before the code dispatch, so a failed load, delete or add all end
        // in alertFins.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alertFins(getActivity(), jsonIsTrue.getString("msg"));
        } else if (code == 732) {
            ToastUtils.showShortCenterToast(getActivity(), jsonIsTrue.getString("msg"));
            EventBus.getDefault().post("AddressBook");
            getActivity().finish();
        } else if (code == 357) {
            JSONObject data = JSON.parseObject(jsonIsTrue.getString("data"));
            nameTv.setText(data.getString("realname"));
            numberTv.setText(data.getString("mobile"));
            isfriend = data.getIntValue("isfriend");
            // isfriend 1 makes the button a red delete action. 3 or 0 hide the send-message button
            // and make it a blue add action. Other values keep the layout defaults, and a tap on
            // the button then does nothing.
            if (isfriend == 1) {
                deleteTv.setText("删除好友");
                deleteTv.setTextColor(getResources().getColor(R.color.redLight));
                deleteTv.setBackgroundResource(R.drawable.munifamewhite_border2);
            } else if (isfriend == 3 || isfriend == 0) {
                sendMessage.setVisibility(View.GONE);
                deleteTv.setText("添加好友");
                deleteTv.setTextColor(getResources().getColor(R.color.white));
                deleteTv.setBackgroundResource(R.drawable.munifameblue);
            }
            ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(data.getString("avatars"),
                    headIv, R.drawable.default_portrait);
            // Updates Rong's cached name and avatar for this account, with the avatar address made
            // absolute by isAvatars.
            RongIM.getInstance().refreshUserInfoCache(
                    new UserInfo(targetId, data.getString("realname"),
                            Uri.parse(isAvatars(data.getString("avatars"), "private"))));
        } else if (code == 20872) {
            // Friend-request response: only the message is toasted, and the screen stays open.
            ToastUtils.showShortToast(getContext(), jsonIsTrue.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        mDialog.dismiss();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_message:
                // boolea "1" only closes the screen; any other value opens a private chat first.
                if (boolea.equals("1")) {
                    getActivity().finish();
                } else {
                    RongIM.getInstance().startPrivateChat(getActivity(), targetId, nameTv.getText().toString());
                    getActivity().finish();
                }
                break;
            case R.id.tv_delete:
                // Deleting asks for confirmation first, while adding sends the request at once.
                if (isfriend == 1) {
                    setHintDialog();
                } else if (isfriend == 3 || isfriend == 0) {
                    mDialog.show();
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/" +
                            "newfriend.ashx?action=applyfriend&username=" + targetId, 20872, this);
                }
                break;
        }
    }

    private void setHintDialog() {
        // The button labelled 确定 is the negative button and sends the delete request. The 取消
        // positive button does nothing beyond the dialog's own handling.
        new AlertDialog(getActivity()).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该好友？")
                .setCancelable(false).setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.show();
                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/" +
                        "newfriend.ashx?action=deletefriend&username=" + targetId, 732, FriendDataFragment.this);
            }
        }).setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }
}
