/*
 * Shows the members of a group passed in through the intent, 20 at a time. allnum holds how many
 * leading entries of theapp Bind copies into the adapter's list. Pull-up grows that window by 20
 * and pull-down shrinks it back to the first page. A long press lets a user whose own state is 1
 * remove another member whose state is not 1. The removal request uses code 732; its success
 * handler deletes the same index from both lists and then broadcasts "groupdelete" after a delay.
 */
package com.mobile.cloudcubic.im;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.im.adapter.FriendAdapter;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 成员列表
 */
public class AllMembersActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Full member list from the "img_data" extra. Every element is cast to PeopleModel.
     */
    private ArrayList<Object> theapp;
    private ListViewScroll gencenter_list;
    private FriendAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * Number of leading members of theapp currently shown. It is never above theapp.size().
     */
    private int allnum;
    private String targetId = "";
    private int groupState; // 0：成员；1：组长
    /**
     * Position of the last long-pressed row, kept so onSuccess knows which entry to delete.
     */
    private int posiItem;
    private String create_user_id = "";
    ArrayList<PeopleModel> list = new ArrayList<PeopleModel>();
    /**
     * Handler on the looper of the thread that creates the activity, used to delay the
     * group-deletion broadcast.
     */
    private Handler handler = new Handler(Looper.myLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        theapp = (ArrayList) getIntent().getSerializableExtra("img_data");
        targetId = getIntent().getStringExtra("targetId");
        create_user_id = getIntent().getStringExtra("create_user_id");
        if (TextUtils.isEmpty(create_user_id)) {
            create_user_id = Utils.getUsername(this);
        }
        gencenter_list = (ListViewScroll) findViewById(R.id.friend_list);
        setTitleContent("群成员(" + this.theapp.size() + ")");

        // Finds the current user's own entry to learn their role. If they are not in the list,
        // groupState stays 0 and no delete option is ever offered.
        for (int i = 0, len = theapp.size(); i < len; i++) {
            if (((PeopleModel) this.theapp.get(i)).getusername().equals(Utils.getUsername(this))) {
                groupState = ((PeopleModel) this.theapp.get(i)).getstate();
                break;
            }
        }
        // First page is 20 members, or all of them if fewer; e.g. 12 members gives allnum 12.
        if (this.theapp.size() >= 20) {
            allnum = 20;
        } else {
            allnum = this.theapp.size();
        }
        mAdapter = new FriendAdapter(this, list, R.layout.im_friend_item);
        this.gencenter_list.setAdapter(mAdapter);
        Bind(theapp);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemLongClickListener(this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                if (theapp.size() >= 20) {
                    allnum = 20;
                } else {
                    allnum = theapp.size();
                }
                Bind(theapp);
                mScrollView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Widens the window by 20 and caps it at the total. With 45 members, allnum goes
                // 20, 40, then 45 and stays there.
                allnum = allnum + 20;
                if (allnum > theapp.size()) {
                    allnum = theapp.size();
                }
                Bind(theapp);
                mScrollView.onRefreshComplete();
            }
        });

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_friend_activity);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Only the removal request (code 732) is handled. The toast shows the server's msg whether
        // or not the status is 200.
        if (code == 732) {
            com.alibaba.fastjson.JSONObject res = Utils.jsonIsTrue(result);
            ToastUtils.showShortToast(this, res.getString("msg"));
            int status = res.getIntValue("status");
            if (status == 200) {
                // list is always a prefix of theapp, so the same index names the same member in
                // both.
                list.remove(posiItem);
                theapp.remove(posiItem);
                mAdapter.notifyDataSetChanged();
                // 延迟发送成员删除广播
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BRConstants.sendBroadcastActivity(AllMembersActivity.this, new String[]{"groupdelete"});
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    /**
     * Rebuilds the visible list from the first allnum entries of the given list, so allnum must
     * not exceed its size.
     */
    private void Bind(ArrayList<Object> theapply) {
        list.clear();
        PeopleModel people;
        for (int i = 0; i < this.allnum; i++) {
            people = (PeopleModel) theapply.get(i);
            list.add(people);
        }
        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mback_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        posiItem = position;
        // The option appears only when the current user has state 1 and the pressed member does
        // not, so a member with state 1 can't be removed this way.
        if (groupState == 1 && ((PeopleModel) theapp.get(position)).getstate() != 1) {
            showListDialog(position, "从本群中删除");
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    private void showListDialog(int position, String itemText) {
        final String[] items = {itemText};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setTitle("群组操作");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setLoadingDiaLog(true);
                // Sends the pressed member's username and the group id from targetId. The reply
                // arrives in onSuccess with code 732.
                _Volley().volleyRequest_GET("/mobileHandle/friends/cgroup.ashx?action=killuser&userid=" + ((PeopleModel) theapp.get(position)).getusername() + "&groupid=" + targetId, 732, AllMembersActivity.this);
            }
        });
        listDialog.show();
    }
}
