/*
 * Shows the current user's group applications as a paged list and lets them accept, reject or
 * delete each one. Three server requests share one callback and are told apart by request code:
 * 732 loads a page, 357 answers an application, and 20872 deletes one. The fields groupInfo, isAdd
 * and deletePosition are written just before a request is sent and read back in onSuccess, so they
 * hold the values of the most recent action. A successful answer or delete also posts the string
 * "GroupList" on the default EventBus.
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
import com.mobile.cloudcubic.im.newchat.adapter.GroupNotifyAdapter;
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

/**
 * @desc 群通知
 */
public class GroupNotifyActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private ArrayList<LinkManInfo> list = new ArrayList<LinkManInfo>();
    private SideslipListView verifyLv;
    /**
     * 1-based page for request 732; page 1 replaces the list, higher pages append, and a failed
     * page is rolled back so the next pull-up asks for it again.
     */
    private int pageIndex = 1;
    private GroupNotifyAdapter adapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * Application picked by the last accept. onSuccess gets no position back, so this row is kept
     * here for its groupId, groupName and type.
     */
    private LinkManInfo groupInfo = null;
    /**
     * 1 after accept, 0 after reject; onSuccess for code 357 opens a group chat only when it is 1.
     */
    private int isAdd;
    /**
     * Row index of the swiped application, removed from list once request 20872 succeeds.
     */
    private int deletePosition;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_group_notify);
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
        // Request code 732 routes the answer to the page-loading branch of onSuccess; the loading
        // dialog opened here is closed there or in onFailure.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/friends/newfriend.ashx?action=applylist&type=1", pageIndex
                , Config.pageSize, 732, this);
    }

    private void initView() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        verifyLv = (SideslipListView) findViewById(R.id.lv_verify);
        ScrollConstants.setListViewEmpty(verifyLv, this);
        initSwipeMenu();
        adapter = new GroupNotifyAdapter(this, list);
        adapter.setGroupNotifyOperation(new GroupNotifyAdapter.GroupNotifyOperation() {
            @Override
            public void add(int position) {
                groupInfo = list.get(position);
                isAdd = 1;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=acceptgroup&applyid=" + list.get(position).id
                        , 357, GroupNotifyActivity.this);
            }

            @Override
            public void reject(int position) {
                // Reject leaves groupInfo as it was; isAdd 0 keeps onSuccess from opening a chat
                // with that stale value.
                isAdd = 0;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=rejectapplygroup&applyid=" + list.get(position).id
                        , 357, GroupNotifyActivity.this);
            }
        });
        verifyLv.setAdapter(adapter);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Runs for every request code, not only page loads, so the pull indicator is also reset
        // after accept, reject or delete.
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            // A failed page load steps back one page: if page 3 fails, pageIndex returns to 2 and
            // the next pull-up asks for page 3 again. Page 1 is never lowered.
            if (code == 732 && pageIndex > 1) {
                pageIndex--;
            }
            setLoadingDiaLog(false);
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            if (code == 732) {
                if (pageIndex == 1) {
                    list.clear();
                }
                // Rows sit under data.rows; a missing or empty array adds nothing, so a page-1
                // load with no rows leaves an empty list.
                JSONArray jsonArray = JSON.parseObject(jsonIsTrue.getString("data")).getJSONArray("rows");
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        LinkManInfo info = new LinkManInfo();
                        info.id = obj.getIntValue("applyid");
                        info.type = obj.getIntValue("type");
                        info.name = obj.getString("realname");
                        info.groupId = obj.getString("groupid");
                        info.groupName = obj.getString("groupName");
                        info.mobile = obj.getString("username");
                        info.introduce = obj.getString("message");
                        info.headUrl = obj.getString("avatars");
                        info.statusStr = obj.getString("statusStr");
                        info.requestStatus = obj.getIntValue("status");
                        info.isEdit = obj.getIntValue("isEdit");
                        list.add(info);
                    }
                }
                adapter.notifyDataSetChanged();
            } else if (code == 20872) {
                // Removes by the index saved at swipe time, then redraws the list.
                list.remove(deletePosition);
                ToastUtils.showShortCenterToast(this, jsonIsTrue.getString("msg"));
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post("GroupList");
            } else if (code == 357) {
                ToastUtils.showShortCenterToast(this, jsonIsTrue.getString("msg"));
                // After accept or reject the whole list is reloaded from page 1 instead of
                // updating the answered row in place.
                pageIndex = 1;
                initData();
                EventBus.getDefault().post("GroupList");
                if (isAdd == 1) {
                    // Any error from starting the chat is printed and swallowed, so the toast,
                    // reload and event above still stand.
                    try {
                        // type 3 is a group application
                        if (groupInfo.type == 3) {
                            RongIM.getInstance().startGroupChat(GroupNotifyActivity.this, groupInfo.groupId, groupInfo.groupName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Same rollback as a non-200 answer, limited to page loads; failed accept, reject or
        // delete requests leave pageIndex alone.
        if (code == 732 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "群通知";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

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
        // pageIndex is raised before the request; onSuccess or onFailure lowers it again if that
        // page fails.
        pageIndex++;
        initData();
    }

    /**
     * 动态加载删除功能
     */
    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                // One red item, 60 dp wide converted to pixels for this screen, titled with the
                // delete label.
                SwipeMenuItem item2 = new SwipeMenuItem(
                        getApplicationContext());
                item2.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                item2.setWidth(Utils.dp2px(GroupNotifyActivity.this, 60));
                item2.setTitle("删除");
                item2.setTitleSize(14);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);
            }
        };
        verifyLv.setMenuCreator(creator);
        verifyLv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                setLoadingDiaLog(true);
                // Saved so onSuccess for code 20872 knows which row to drop; the row stays on
                // screen until the server confirms.
                deletePosition = position;
                _Volley().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=deleteapply&applyid=" + list.get(position).id
                        , 20872, GroupNotifyActivity.this);
                return false;
            }
        });
    }
}
