/*
 * Runs the messages tab. It adds the IM library's conversation list with private, group,
 * discussion and system conversations shown one by one, and registers itself as that list's
 * behaviour listener. Tapping a group or private conversation stores its id and title, then chains
 * two server requests: an existence or friendship check (codes 338 and 339), then a details
 * request (357 and 355). The details reply refreshes the IM user and group caches and opens the
 * chat; a failed check removes the conversation instead. A popup menu in mImRela, toggled by the
 * title's operation button, opens friend search, groups, applications and the scanner. A receiver
 * registered on resume shows or hides the loading dialog.
 */
package com.mobile.cloudcubic.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseObjectFragment;
import com.mobile.cloudcubic.im.ApplyActivity;
import com.mobile.cloudcubic.im.newchat.activity.AddressBookActivity;
import com.mobile.cloudcubic.im.newchat.activity.EditGroupActivity;
import com.mobile.cloudcubic.im.newchat.activity.SearchFriendActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.UtilsManager;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * 融云IM
 */
@SuppressLint("InlinedApi")
public class FragmentIM extends BaseObjectFragment implements View.OnClickListener, RongIM.ConversationListBehaviorListener {
    private ConversationListFragment fragment = null;
    private FragmentTransaction ft;
    private FragmentManager fm;
    private Fragment ifica_fragment, dialog_fragment;
    private Button intent_show;//更多
    private RelativeLayout mImRela;//PopupWindow 界面
    /**
     * Set to 1 when onIntentClick shows the popup and to 0 when it hides it there; menu clicks
     * hide the popup without resetting it, and the next show sets it to 1 again.
     */
    private int i = 0;
    private LinearLayout inflan;//PopupWindow 界面 容器
    private View mImView;//PopupWindow 背景界面
    private Button my_friend, my_group, contact_appry, saoysao_appry;//好友，群组，添加好友，扫一扫
    /**
     * Set by regFilter and cleared in onDestroyView, so the receiver is unregistered only when it
     * was registered.
     */
    private boolean isRegistReceiver;//广播
    private TextView title;
    /**
     * Written on each conversation tap and read by the chained requests in onSuccess, so each
     * reply acts on the most recently tapped conversation.
     */
    private String targetId = "";//选择的 群，人 ID
    private String targerName = "";//选择的 群，人名
    /**
     * The Loding.get action turns the loading dialog on and Loding.set turns it off; exceptions
     * from the dialog are printed and then ignored.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("Loding.get")) {
                try {
                    setLoadingDiaLog(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (intent.getAction().equals("Loding.set")) {
                try {
                    setLoadingDiaLog(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View v) {
        // Each menu entry hides the popup before starting its screen; tapping the background view
        // im_view only hides it.
        switch (v.getId()) {
            case R.id.im_view:
                mImRela.setVisibility(View.GONE);
                break;
            case R.id.txt_myfriend:
                mImRela.setVisibility(View.GONE);
                Intent recommend = new Intent(v.getContext(), SearchFriendActivity.class);
                startActivity(recommend);
                break;
            case R.id.txt_mygroup:
                mImRela.setVisibility(View.GONE);
                Intent intent = new Intent(v.getContext(), EditGroupActivity.class);
                intent.putExtra("groupStatus", 2);
                startActivity(intent);
                break;
            case R.id.txt_contact_appry:
                mImRela.setVisibility(View.GONE);
                Intent intent2 = new Intent(v.getContext(), ApplyActivity.class);
                startActivity(intent2);
                break;
            case R.id.saoysao_appry:
                mImRela.setVisibility(View.GONE);
                Intent inte = new Intent(v.getContext(), CaptuActivity.class);
                Bundle data = new Bundle();
                data.putInt("num", 1);
                // The scanner receives its options inside a nested Bundle stored under the key
                // "data".
                inte.putExtra("data", data);
                startActivity(inte);
                break;

        }
    }

    private void newenterFragment() {
        /** 会话列表的fragment,直接在这里显示 **/
        fragment = new ConversationListFragment();
        /**
         * 各会话类型设为false，收到通知后按照原来格式显示列表，不聚合显示
         **/
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon().
                appendPath("conversationlist").
                appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false").//设置私聊会话不聚合显示 false
                        appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false").//群组
                        appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false").
                        appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false").
                        build();
        fragment.setUri(uri);
        //设置ConversationListFragment
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        transaction.add(R.id.conversationlist, fragment);

        // commit only schedules the transaction, so the list appears once the transaction runs.
        transaction.commit();
    }

    @Override
    public boolean onConversationClick(Context mContext, View view, UIConversation uiConversation) {
        // Returning true marks the click as handled, so the kit opens nothing itself; the chat is
        // opened later in onSuccess, once both server replies succeed.
        if (uiConversation.getConversationType() == Conversation.ConversationType.GROUP) {
            targetId = uiConversation.getConversationTargetId();
            targerName = uiConversation.getUIConversationTitle();
            //查询群是否存在或解散
            HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=checkgroupexists&groupid=" + uiConversation.getConversationTargetId(), 338, FragmentIM.this);
            return true;
        } else if (uiConversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
            //默认开启了消息通知
            try {
                // With message notification off for this user, the tap only clears the unread
                // count and opens nothing. If the check throws, false hands the click back to the
                // kit's default handling.
                if (!UtilsManager.getIsMessageNotification(getActivity(), uiConversation.getConversationTargetId())) {
                    //如果没有开启过 则对消息设置为 已读取
                    RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, uiConversation.getConversationTargetId());
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
            targetId = uiConversation.getConversationTargetId();
            targerName = uiConversation.getUIConversationTitle();
            //查询是否为好友
            HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=checkfriendexists&v=1.1&username=" + uiConversation.getConversationTargetId(), 339, FragmentIM.this);
            return true;
        }
        // Any other conversation type falls through to the kit's default handling.
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context mContext, View view, UIConversation uiConversation) {
        return false;
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType,
                                               String userId) {
        // Portrait taps are consumed so that nothing happens; long presses return false and keep
        // the kit's default behaviour.
        return true;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String userId) {
        return false;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_rongyun_conversation_list, null);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //19是Android4.4
            Utils.initAfterSetContentView(getActivity(), view.findViewById(R.id.title_status_top));
        }
        // Every view creation adds a new ConversationListFragment through the activity's fragment
        // manager.
        newenterFragment();

        mImView = view.findViewById(R.id.im_view);

        my_friend = (Button) view.findViewById(R.id.txt_myfriend);
        my_group = (Button) view.findViewById(R.id.txt_mygroup);
        contact_appry = (Button) view.findViewById(R.id.txt_contact_appry);
        saoysao_appry = (Button) view.findViewById(R.id.saoysao_appry);
        mImRela = (RelativeLayout) view.findViewById(R.id.im_rela);
        inflan = (LinearLayout) view.findViewById(R.id.hiodon_txt);
        inflan.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(getActivity(), R.mipmap.icon_im_menus_bg)));

        // The popup starts hidden; onIntentClick is what shows it.
        mImRela.setVisibility(View.GONE);
        my_friend.setOnClickListener(this);
        my_group.setOnClickListener(this);
        contact_appry.setOnClickListener(this);
        saoysao_appry.setOnClickListener(this);
        mImView.setOnClickListener(this);

        /** 设置会话界面操作的监听器  */
        RongIM.setConversationListBehaviorListener(this);

        @SuppressWarnings("unused")
        Intent intent = getActivity().getIntent();

        // The dialog opened here closes when mReceiver gets a Loding.set broadcast.
        setLoadingContent("获取好友中");
        setLoadingDiaLog(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setOperationImage1(R.mipmap.icon_all_people);
        setOperationImage(R.mipmap.icon_all_add);
        // The receiver is registered on the first resume of each view. isRegistReceiver records this so
        // onDestroyView knows to unregister.
        if (!isRegistReceiver) {
            regFilter();
        }
    }

    @Override
    protected String setTitleString() {
        return "消息";
    }

    @Override
    protected void onBackClick(View v) {

    }

    @Override
    public void onPause() {
        // Leaving the screen hides the popup so it is closed on return; any exception here is
        // swallowed.
        super.onPause();
        try {
            if (mImRela != null) {
                mImRela.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onIntentClick1(View v) {
        startActivity(new Intent(getActivity(), AddressBookActivity.class));
    }

    @Override
    protected void onIntentClick(View v) {
        // Example: hidden → shown, with i = 1; a second tap while it is visible and i == 1 hides
        // it and sets i back to 0.
        if (mImRela.getVisibility() != View.VISIBLE) {
            mImRela.setVisibility(View.VISIBLE);
            i = 1;
        } else if (i == 1) {
            mImRela.setVisibility(View.GONE);
            i = 0;
        }

    }

    @Override
    public void onSuccess(String result, int code) {
        // Replies are matched by request code: 338 and 339 come from the checks sent in
        // onConversationClick, 357 and 355 from the details requests those checks trigger.
        if (code == 338) {//查询群是否存在或解散
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // A live group leads to a details request for the stored targetId, whose reply
                // arrives as 357.
                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=getgroupbaseinfo&groupid=" + targetId + "&pageSize=999", 357, FragmentIM.this);
            } else {//群组不存在，从会话列表中删除该群
                // A failed group check removes the group from the local conversation list and
                // shows the server's msg.
                RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, targetId);
                ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
            }
        } else if (code == 339) {
            //查询是否为好友
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // A confirmed friend leads to a details request whose reply arrives as 355.
                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=getfrienddetail&v=1.1&username=" + targetId, 355, FragmentIM.this);
            } else {
                //不是好友或者已删除，删除该人
                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId);
                ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
            }

        } else if (code == 357) {//获取群信息
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
                //更新群信息
                RongIM.getInstance().refreshGroupInfoCache(new Group(targetId, jsonObject.getString("groupname"), Uri.parse(isAvatars(jsonObject.getString("groupAvatars"), "group"))));
                try {//这边开启群组
                    RongIM.getInstance().startGroupChat(getActivity(), targetId, jsonObject.getString("groupname"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //更新群组成员信息
                JSONArray jsonArray = jsonObject.getJSONArray("rows");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(object.getString("account"), object.getString("realName"), Uri.parse(isAvatars(object.getString("avatars"), "private"))));
                    }
                }
            }
        } else if (code == 355) {//获取好友信息
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                JSONObject jsonObject = JSON.parseObject(jsonIsTrue.getString("data"));
                //更新用户信息
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(targetId, jsonObject.getString("realname"), Uri.parse(isAvatars(jsonObject.getString("avatars"), "private"))));
                //这边开启会话
                RongIM.getInstance().startPrivateChat(getActivity(), targetId, jsonObject.getString("realname"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Every failed request, whatever its code, shows the same retry toast.
        ToastUtils.showShortCenterToast(getActivity(), "网络请求失败，请稍后重试");
    }

    /**
     * @param paitot 请求入供数据
     * @param type   请求入供数据的头像,群(group)头像,个人(private)头像
     * @return 域名+头像
     */
    private String isAvatars(String paitot, String type) {
        // A value with no "http" anywhere in it gets the Utils.getHost() prefix: "/img/a.png"
        // becomes host + "/img/a.png". A full URL is returned unchanged.
        if (!paitot.contains("http")) {
            return Utils.getHost() + paitot;
        }
        return paitot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flag guard stops a view destroyed before any resume from unregistering a receiver
        // that was never registered.
        if (isRegistReceiver) {
            getActivity().unregisterReceiver(mReceiver);
            isRegistReceiver = false;
        }
    }

    /**
     * 注册广播
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("Loding.get");
        filter.addAction("Loding.set");
        // Registers through BRConstants with the activity as context; the flag set right after
        // stops onResume from registering again while this view lives.
        BRConstants.registerReceiverActivity(getActivity(), mReceiver, filter);
        isRegistReceiver = true;
    }

}
