/*
 * Shows the server's workflow list in a paged pull-to-refresh list, with keyword search,
 * swipe-to-delete and links to the detail and creation screens. The search box, the pull gestures,
 * a successful delete and a Boolean EventBus event each set the shared pageIndex and keyWord and
 * then call getData. getData posts a request tagged 355. onSuccess sends that reply to Bind, which
 * clears processList on page 1, appends the parsed rows and notifies the adapter. Deletes use tag
 * 732 and reload page 1 when they succeed. The EventBus registration made in onCreate is released
 * in onDestroy.
 */
package com.mobile.cloudcubic.free.process;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.ProcessSettingAdapter;
import com.mobile.cloudcubic.free.entity.ProcessSetting;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 流程管理
 */
@SuppressLint("HandlerLeak")
public class ProcessSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private SearchView searchView;
    private SideslipListView gencenter_list;

    private PullToRefreshScrollView mScrollView;
    private ProcessSettingAdapter processAdapter;

    /**
     * The same list instance is handed to the adapter, so Bind changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<ProcessSetting> processList = new ArrayList<ProcessSetting>();
    /**
     * pageIndex starts at 1. Search, pull-down, a successful delete and a true refresh event set
     * it back to 1, and pull-up raises it. groupId is only forwarded to NewProcessActivity.
     */
    private int pageIndex = 1, groupId;
    /**
     * keyWord is sent as the keyWord parameter of every list request until a new search or a
     * pull-down changes it.
     */
    private String keyWord = "", url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // When the extra is absent, groupId defaults to 0.
        groupId = getIntent().getIntExtra("groupId", 0);

        // Registering here lets onEventMainThread receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        url = "/newmobilehandle/WorkFlowManager.ashx?action=workflowlist";

        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        processAdapter = new ProcessSettingAdapter(this, processList);
        gencenter_list.setAdapter(processAdapter);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索流程名称");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // Strips the "&keyword=" text from the search view's value, so "&keyword=abc"
                // becomes "abc". Page 1 makes Bind replace the list instead of appending.
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });
        initSwipeMenu();
        setOperationImage(R.mipmap.icon_all_add);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH turns on pull-down and pull-up, which map to the two callbacks below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down also drops any active search: the keyword and the search box text are
                // cleared before page 1 is reloaded.
                keyWord = "";
                pageIndex = 1;
                searchView.setClear();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // If this page's request fails, onFailure steps pageIndex back, so the next
                // pull-up asks for the same page again.
                pageIndex++;
                getData();
            }
        });
        getData();
    }

    /**
     * 获取数据
     */
    public void getData() {
        // onSuccess and onFailure both dismiss the loading dialog.
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("keyWord", keyWord);

        // Tag 355 is how onSuccess and onFailure recognise a list reply. The page number and
        // Config.pageSize are handed to the paging helper.
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
    }

    /**
     * 滑动效果设置
     */
    void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // Only rows whose view type is 0, the single type the adapter uses, get the swipe
                // menu.
                switch (menu.getViewType()) {
                    case 0:
                        createMenu(menu);
                        break;
                }
            }

            private void createMenu(SwipeMenu menu) {
                // The menu has one item, so it arrives in the click listener as index 0.
                SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
                item2.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                item2.setWidth(Utils.dp2px(ProcessSettingActivity.this, 70));
                item2.setTitle("删除");
                item2.setTitleSize(15);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);
            }
        };

        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {

                switch (index) {
                    case 0://删除
                        new AlertDialog(ProcessSettingActivity.this).builder()
                                .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                                .setMsg("您确定要删除该流程？")
                                .setCancelable(false)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        setLoadingDiaLog(true);
                                        // position is final so the confirm handler can read it
                                        // later. It looks up the row's id when "确定" is tapped, and
                                        // the reply comes back under tag 732.
                                        _Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=deleteworkflow&flowid=" + processList.get(position).id, 732, ProcessSettingActivity.this);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each posted Boolean. A false value does nothing.
     */
    public void onEventMainThread(Boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_processsettinglist_activity);
    }

    @Override
    protected String setTitleString() {
        return "流程管理";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        Intent intent = new Intent(this, NewProcessActivity.class);
        // Passes on the groupId this screen was opened with.
        intent.putExtra("groupId", groupId);
        startActivity(intent);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Stops the pull indicator for both the list and the delete replies.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            // A status of 200 means success. For any other status the server's msg is shown.
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // Reloads from page 1 so the deleted row goes away; appending to the current page
                // would leave it in the list.
                pageIndex = 1;
                getData();
                DialogBox.alert(this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only failed list loads roll back, and only above page 1. For example, a pull-up from
        // page 2 to 3 that fails resets pageIndex to 2, while a failed page 1 stays at 1.
        if (code == 355 && pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(this, obj);
    }

    /**
     * 绑定数据
     *
     * @param json 需要解析的json
     */
    public void Bind(String json) {

        // The data field is parsed again as its own JSON object before rows is read from it.
        JSONObject data = JSON.parseObject(JSON.parseObject(json).getString("data"));
        // Page 1 replaces the list; later pages are appended after the rows already shown.
        if (pageIndex == 1) {
            processList.clear();
        }

        JSONArray rows = JSON.parseArray(data.getString("rows"));
        // When rows is missing, nothing is added, but the adapter is still notified. On page 1
        // this shows an empty list.
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {

                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                // Null entries are skipped, so the list can end up with fewer items than rows has.
                if (obj != null) {

                    ProcessSetting entity = new ProcessSetting();
                    // fastjson's getIntValue gives 0 when a key is missing, so id, isFree and
                    // status fall back to 0 rather than throwing.
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("name");
                    entity.fileTypeName = obj.getString("fileTypeName");
                    entity.formName = obj.getString("formName");
                    entity.fileUserName = obj.getString("fileUserName");
                    entity.isFree = obj.getIntValue("isFree");
                    entity.status = obj.getIntValue("status");
                    entity.statusStr = obj.getString("statusStr");
                    processList.add(entity);
                }
            }
        }
        processAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(ProcessSettingActivity.this, ProcessDetailsActivity.class);
        // The details screen gets the row's status, its id as formId and its isFree value under
        // the key "groupId".
        intent.putExtra("status", processList.get(position).status);
        intent.putExtra("formId", processList.get(position).id);
        intent.putExtra("groupId", processList.get(position).isFree);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
