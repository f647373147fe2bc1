/*
 * Shows incoming friend applications page by page and lets the user accept, reject or swipe-delete
 * each one. Every request goes through _Volley with a request code, and the reply comes back to
 * onSuccess or onFailure, which branch on that code: 732 loads a page, 357 answers an accept or
 * reject, and 20872 answers a delete. pageIndex, isAdd, groupInfo and deletePosition are set just
 * before a request and read when its reply arrives, so they tie each action to its callback. After
 * an accept, reject or delete succeeds, the string "AddressBook" is posted on EventBus, and
 * accepts and rejects also reload page 1.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.im.newchat.adapter.ImNewFriendAdapter;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;

import java.util.ArrayList;

public class NewFriendActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshScrollView mScrollView;
    private SideslipListView newFriendLv;
    private ImNewFriendAdapter adapter;
    private ArrayList<LinkManInfo> list = new ArrayList<>();
    /**
     * Page number sent with each 732 request. Pull-down resets it to 1 and pull-up adds 1; a
     * failed 732 request steps it back so a retry asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * deletePosition is the row index of the last delete, removed from list when the 20872 reply
     * arrives. isAdd is 1 for accept and 0 for reject, and is read in the 357 reply.
     */
    private int deletePosition, isAdd;//是否同意添加好友
    /**
     * The application accepted last. Its type and mobile decide whether a private chat opens once
     * the accept succeeds.
     */
    private LinkManInfo groupInfo = null;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_new_friend);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        initData();
    }

    private void initData() {
        setLoadingDiaLog(true);
        // Request code 732 routes the reply to the list-loading branch of onSuccess; the page size
        // comes from Config.pageSize.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/friends/newfriend.ashx?action=applylist&type=2", pageIndex, Config.pageSize, 732, this);
    }

    private void initView() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled: down reloads from page 1, up loads the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        newFriendLv = (SideslipListView) findViewById(R.id.lv_new_friend);
        ScrollConstants.setListViewEmpty(newFriendLv, this);
        initSwipeMenu();
        adapter = new ImNewFriendAdapter(this, list);
        adapter.setNewFriendOperation(new ImNewFriendAdapter.NewFriendOperation() {
            @Override
            public void add(int position) {
                // Kept as an object rather than a position because the 357 reply starts a reload
                // of list before it opens the chat.
                groupInfo = list.get(position);
                isAdd = 1;
                setLoadingDiaLog(true);
                // Accept and reject share request code 357, and only isAdd tells their replies
                // apart.
                _Volley().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=acceptfriendapply&applyid=" + list.get(position).id, 357, NewFriendActivity.this);
            }

            @Override
            public void reject(int position) {
                isAdd = 0;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=rejectfriendapply&applyid=" + list.get(position).id, 357, NewFriendActivity.this);
            }
        });
        newFriendLv.setAdapter(adapter);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull-to-refresh animation on every reply, whichever request it answers.
        mScrollView.onRefreshComplete();

        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // A non-200 status shows the server message and leaves list and pageIndex as they were.
        if (jsonIsTrue.getIntValue("status") != 200) {
            setLoadingDiaLog(false);
            DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
        } else {
            if (code == 732) {
                // Page 1 replaces the list; later pages append their rows below the rows already
                // shown.
                if (pageIndex == 1) {
                    list.clear();
                }
                JSONObject jsonObject = JSON.parseObject(jsonIsTrue.getString("data"));
                JSONArray mListArray = jsonObject.getJSONArray("rows");
                if (mListArray != null && mListArray.size() > 0) {
                    for (int i = 0; i < mListArray.size(); i++) {
                        JSONObject object = mListArray.getJSONObject(i);
                        LinkManInfo groupSelfInfo = new LinkManInfo();
                        // The application id, not a user id, is what accept, reject and delete
                        // send as applyid.
                        groupSelfInfo.id = object.getIntValue("applyid");
                        groupSelfInfo.name = object.getString("realname");
                        groupSelfInfo.type = object.getIntValue("type");
                        groupSelfInfo.mobile = object.getString("username");
                        groupSelfInfo.introduce = object.getString("message");
                        groupSelfInfo.headUrl = object.getString("avatars");
                        groupSelfInfo.statusStr = object.getString("statusStr");
                        groupSelfInfo.requestStatus = object.getIntValue("status");
                        groupSelfInfo.isEdit = object.getIntValue("isEdit");
                        list.add(groupSelfInfo);
                    }
                }
            } else if (code == 20872) {
                // Removes the row by the index saved when the swipe menu was clicked, dropping it
                // locally without reloading the page.
                list.remove(deletePosition);
                EventBus.getDefault().post("AddressBook");
                ToastUtils.showShortCenterToast(NewFriendActivity.this, jsonIsTrue.getString("msg"));

            } else if (code == 357) {
                ToastUtils.showShortCenterToast(NewFriendActivity.this, jsonIsTrue.getString("msg"));
                // Reloads from page 1 so the handled application shows its new status.
                pageIndex = 1;
                initData();
                EventBus.getDefault().post("AddressBook");
                if (isAdd == 1) {
                    try {
                        // A chat opens only after an accept and only when the application's type
                        // is 2, with the username as the chat target; exceptions from the launch
                        // are printed and otherwise ignored.
                        if (groupInfo.type == 2) {
                            RongIM.getInstance().startPrivateChat(this, groupInfo.mobile, groupInfo.name);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs after every successful reply, so the view reflects the clear, append or removal
            // made above.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Only a failed page load rolls pageIndex back, and never below 1.
        if (requestCode == 732 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "新的朋友";
    }

    @Override
    protected void onBackClick(View backImg) {
        finish();
    }

    @Override
    protected void onIntentClick(View intentImg) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        pageIndex = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        pageIndex += 1;
        initData();
    }

    /**
     * listview侧滑删除
     */
    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(Utils.dp2px(NewFriendActivity.this, 60));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        newFriendLv.setMenuCreator(creator);
        newFriendLv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            // 侧滑菜单删除按钮的点击事件
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                setLoadingDiaLog(true);
                // Saved for the 20872 reply, which removes this row once the server confirms the
                // delete.
                deletePosition = position;
                _Volley().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=deleteapply&applyid=" + list.get(position).id, 20872, NewFriendActivity.this);
                return false;
            }
        });
    }

}
