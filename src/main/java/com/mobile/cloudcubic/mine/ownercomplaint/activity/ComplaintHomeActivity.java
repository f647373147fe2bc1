/*
 * Lists the owner's complaints and suggestions page by page, opens one in ComplaintDetailActivity
 * on tap, and lets a swipe action withdraw one. getData requests the page held in pageIndex with
 * request code 732; page 1 replaces the list and later pages append to it. A swipe sends request
 * 20872 and stores the row position in removePosition, so that on success onSuccess can remove
 * that row. Integer events posted on EventBus, such as those sent by the detail screen after
 * closing or rating, reload from page 1. The buttons on this screen open ComplaintCreateActivity.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.ownercomplaint.adapter.ComplaintHomeAdapter;
import com.mobile.cloudcubic.mine.ownercomplaint.bean.ComplaintInfo;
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

import java.util.ArrayList;

/**
 * @Description 投诉建议界面
 */
public class ComplaintHomeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener {

    private TextView submitTv;
    private TextView submitTv2;

    private PullToRefreshScrollView pullScrollview;
    private SideslipListView questionLv;
    private RelativeLayout noConentRela;
    private LinearLayout contentLine;

    private ComplaintHomeAdapter adapter;

    private ArrayList<ComplaintInfo> list = new ArrayList<ComplaintInfo>();
    /**
     * Page to request next; it starts at 1 and goes up with each pull-up.
     */
    private int pageIndex = 1;
    /**
     * Row waiting on a withdraw request; -1 means none.
     */
    private int removePosition = -1;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.ownercomplaint_home);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);

        initView();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any posted Integer triggers a reload of page 1 500 ms later.
     */
    public void onEventMainThread(Integer position) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                pageIndex = 1;
                getData();
            }
        };
        handler.sendEmptyMessageDelayed(1, 500);
    }

    private void getData() {
        setLoadingDiaLog(true);
        // The page number and Config.pageSize go with the request, and 732 marks the response as a
        // list page in onSuccess.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/client/myclientadvice.ashx?action=getadvicelist", pageIndex, Config.pageSize, 732, this);
    }

    private void initView() {
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);
        submitTv = (TextView) findViewById(R.id.tv_submit);
        submitTv2 = (TextView) findViewById(R.id.tv_submit2);
        questionLv = (SideslipListView) findViewById(R.id.lv_question);
        // Setup of the list's empty state is handled by ScrollConstants before the adapter is
        // attached.
        ScrollConstants.setListViewEmpty(questionLv,this);
        noConentRela = (RelativeLayout) findViewById(R.id.real_nocontent);
        contentLine = (LinearLayout) findViewById(R.id.line_content);

        submitTv.setOnClickListener(this);
        submitTv2.setOnClickListener(this);

        adapter = new ComplaintHomeAdapter(this, list);
        questionLv.setAdapter(adapter);
        questionLv.setOnItemClickListener(this);

        //右滑删除
        initSwipeMenu();
    }

    @Override
    public void onSuccess(String result, int method) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") != 200) {
            // A failed page request steps pageIndex back, so the next pull-up asks for the same
            // page again; for example, a failure on page 3 returns pageIndex to 2, and the next
            // pull-up asks for 3 again.
            if (732 == method && pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(this, object.getString("msg"));
        } else if (732 == method) {
            // Only page 1 clears the list; later pages append their rows to the current ones.
            if (pageIndex == 1) {
                list.clear();
            }
            JSONObject obj = object.getJSONObject("data");
            JSONArray row = obj.getJSONArray("row");
            // An empty page adds nothing, so pulling up past the last page keeps the current rows,
            // though pageIndex still moves up.
            if (null != row && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject object1 = row.getJSONObject(i);
                    ComplaintInfo complaintInfo = new ComplaintInfo();
                    complaintInfo.id = object1.getIntValue("id");
                    complaintInfo.projectid = object1.getIntValue("projectid");
                    complaintInfo.content = object1.getString("zhaiyao");
                    complaintInfo.time = object1.getString("createTime");
                    complaintInfo.statusid = object1.getIntValue("status");
                    complaintInfo.pjstatus = object1.getIntValue("pjstatus");
                    complaintInfo.statusStr = object1.getString("strstatus");
                    complaintInfo.strpj = object1.getString("strpj");
                    list.add(complaintInfo);
                }
            }
            // The content area and the empty-state view are swapped depending on whether any rows
            // remain.
            if (list.size() > 0) {
                contentLine.setVisibility(View.VISIBLE);
                noConentRela.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                contentLine.setVisibility(View.GONE);
                noConentRela.setVisibility(View.VISIBLE);
            }
        } else if (20872 == method) {
            ToastUtils.showShortToast(this, object.getString("msg"));
            // The stored position is checked against the list size because the list can shrink or
            // reload between the swipe and the response.
            if (removePosition != -1 && removePosition < list.size()) {
                list.remove(removePosition);
                adapter.notifyDataSetChanged();
            }
            // After a withdraw, the last remaining row going away switches the screen to the empty
            // state.
            if (list.size() > 0) {
                contentLine.setVisibility(View.VISIBLE);
                noConentRela.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                contentLine.setVisibility(View.GONE);
                noConentRela.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(Object error, int method) {
        // Undoes the page step for the same reason as in onSuccess.
        if (732 == method && pageIndex > 1) {
            pageIndex--;
        }
        // A failed withdraw forgets its row so that a later response cannot remove it.
        removePosition = -1;
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected String setTitleString() {
        return "投诉建议";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        refreshView.onRefreshComplete();
        // Pull-down always starts again from the first page, which clears the list in onSuccess.
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        refreshView.onRefreshComplete();
        // pageIndex is raised before the request and lowered again if the request fails.
        pageIndex++;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent(this, ComplaintDetailActivity.class);
        // The detail screen reads only id and gets the rating status from its own request.
        intent.putExtra("id", list.get(position).id);
        intent.putExtra("juadgeStatus", list.get(position).pjstatus);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Every view that has this listener, namely both submit buttons, opens the create screen.
        Intent intent = new Intent(this, ComplaintCreateActivity.class);
        startActivity(intent);
    }

    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);

            }

            private void createMenu(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // Each row gets a single red action 80 dp wide.
                deleteItem.setWidth(Utils.dp2px(ComplaintHomeActivity.this, 80));
                deleteItem.setTitle("撤销");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        questionLv.setMenuCreator(creator);
        questionLv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                setLoadingDiaLog(true);
                // The position is saved before the request so that onSuccess knows which row to
                // remove; the id sent comes from the same list entry.
                removePosition = position;
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientadvice.ashx?action=deltousulist&id=" + list.get(position).id,
                        20872,ComplaintHomeActivity.this);
                return false;
            }
        });
    }
}
