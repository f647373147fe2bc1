/*
 * Shows the user's work orders as a paged, pull-to-refresh list that can be filtered by one status
 * and one time range. onCreate starts two requests: the first page of orders (code 732) and the
 * filter options (LEFT_CODE), which fill leftList and rightList. The two tabs copy one of those
 * lists into the shared dropdown list, and a pick there stores the filter, resets to page 1 and
 * reloads. Tapping an order opens its detail screen, and a RESULT_OK from it reloads page 1. A
 * one-time tutorial dialog appears on the first visit, guarded by a preference flag.
 */
package com.mobile.cloudcubic.mine.workorder.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.workorder.adapter.TabNameAdapter;
import com.mobile.cloudcubic.mine.workorder.adapter.WorkOrderAdapter;
import com.mobile.cloudcubic.mine.workorder.bean.OrderHead;
import com.mobile.cloudcubic.mine.workorder.bean.TabInfo;
import com.mobile.cloudcubic.mine.workorder.bean.WorkOrderInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe：我的工单
 */

public class CustomerWorkOrderActivity extends BaseActivity implements ScreenTermTabView.onScreenTabCick, AdapterView.OnItemClickListener,
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    private static final String TAG = "CustomerWorkOrder";
    private ScreenTermTabView tabBtn;
    private TextView submitTv;
    private ListView typeLv;
    private LinearLayout allLine;
    /**
     * True while the filter dropdown (allLine) is visible; dismiss() is the only place that clears
     * it.
     */
    private boolean isShow;
    private TabNameAdapter adapter;
    private List<TabInfo> tabInfoList;
    private List<TabInfo> leftList = new ArrayList<>();
    private List<TabInfo> rightList = new ArrayList<>();
    /**
     * Selects which filter a dropdown pick updates: 0 means status (left tab), 1 means time (right
     * tab).
     */
    private int lvCheckStatus = 0;
    /**
     * Remembers which tab filled the open dropdown: -1 for status and -2 for time, so tapping the
     * same tab again closes it.
     */
    private int tabShowStatus;
    private List<WorkOrderInfo> questionInfoList;
    private WorkOrderAdapter workOrderAdapter;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll questionLv;
    /**
     * Next page to request, starting at 1; pull-up increments it and every filter or refresh
     * action resets it to 1.
     */
    private int pageIndex = 1;
    private int LEFT_CODE = 0x164;
    /**
     * Both filters start at -1 and are sent as "-1" until the user picks an entry from the
     * matching list.
     */
    private int timeId = -1;
    private int statusId = -1;
    String leftName = "状态";
    String rightName = "时间";
    /**
     * Built once in onCreate with the user and company; getData() adds status and timeid on every
     * call.
     */
    private Map<String, String> map;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_customer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        // The flag is set to 1 right after the call, even when the dialog could not be inflated,
        // so the prompt is attempted only once.
        if (SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_isShowmineworkorder") == 0) {
            mPromptBuilder();
            SharePreferencesUtils.setBasePreferencesInteger(this, "permission_params_isShowmineworkorder", 1);
        }
        setLoadingDiaLog(true);
        map = new HashMap<>();
        map.put("txmobile", Utils.getUsername(this));
        map.put("companycode", SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode"));
        // The order list and the filter options load in parallel; they are told apart in onSuccess
        // by their request codes.
        getData();
        _Volley().volleyStringRequest_GET(OrderHead.head + "/workorder.ashx?action=statuslist", LEFT_CODE, this);
    }

    /**
     * Builds and shows the first-visit tutorial dialog; any inflate or show error is swallowed so
     * the screen still opens without it.
     */
    private void mPromptBuilder() {
        View view;
        try {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_mine_customer_workorder_activity, null);
        } catch (Exception e) {
            return;
        }
        if (view == null) {
            return;
        }
        LinearLayout diabg = (LinearLayout) view.findViewById(R.id.lLayout_prompt_diabg);
        View mTopaySuccessImg = view.findViewById(R.id.topay_record_img);
        mTopaySuccessImg.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(this, R.mipmap.dialog_my_work_order)));
        DynamicView.dynamicSizeRela(Utils.getUISize(this, 0.88), Utils.getUISize(this, 0.95), mTopaySuccessImg);
        View mDimssView = view.findViewById(R.id.myclient_prompt_dimss_view);
        Button mImmediatelyTopayBtn = (Button) view.findViewById(R.id.buy_immediately_btn);
        final Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        // Sizes the dialog from the dynamic screen width, e.g. with 1080 px it becomes 950 px wide
        // (1080 × 0.88, truncated) and 1242 px tall (1080 × 1.15).
        diabg.setLayoutParams(new FrameLayout.LayoutParams((int) ((DynamicView.dynamicWidth(this) * 0.88)), (int) (DynamicView.dynamicWidth(this) * 1.15)));
        mDimssView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mImmediatelyTopayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance always reloads from page 1 and scrolls the list back to the top.
        pageIndex = 1;
        setLoadingDiaLog(true);
        getData();
        questionLv.scrollTo(0, 0);
    }

    private void initView() {
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        allLine = (LinearLayout) findViewById(R.id.line_all);
        typeLv = (ListView) findViewById(R.id.type_list);
        submitTv = (TextView) findViewById(R.id.tv_submit);
        questionLv = (ListViewScroll) findViewById(R.id.lv_question);
        ScrollConstants.setListViewEmpty(questionLv, this);
        questionInfoList = new ArrayList<>();
        workOrderAdapter = new WorkOrderAdapter(this, questionInfoList);
        questionLv.setAdapter(workOrderAdapter);
        questionLv.setOnItemClickListener(this);
        tabBtn.setSettingTable(1, 1, 0, 0);
        tabBtn.setContent("状态", "时间", "", "");
        tabBtn.setOnTabClick(this);
        tabInfoList = new ArrayList<>();
        adapter = new TabNameAdapter(this, tabInfoList);
        typeLv.setAdapter(adapter);
        allLine.setOnClickListener(this);
        typeLv.setOnItemClickListener(this);
        submitTv.setOnClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down (reload page 1) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Stops the refresh spinner for any response code, including the filter-options response.
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (code == 732) {
            setLoadingDiaLog(false);
            if (jsonIsTrue.getIntValue("status") != 200) {
                // Rolls back the page that failed so the next pull-up requests it again, e.g. page
                // 3 fails, pageIndex becomes 2, and the next pull-up asks for 3 once more.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            } else {
                // Page 1 replaces the list, while later pages are appended to what is already
                // shown.
                if (pageIndex == 1) {
                    questionInfoList.clear();
                }
                JSONArray jsonArray = jsonIsTrue.getJSONArray("rows");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject j = jsonArray.getJSONObject(i);
                    WorkOrderInfo info = new WorkOrderInfo();
                    info.content = j.getString("content");
                    info.stastus = j.getString("status");
                    info.id = j.getIntValue("id");
                    info.time = j.getString("add_time");
                    info.statusid = j.getIntValue("statusid");
                    questionInfoList.add(info);
                }
                workOrderAdapter.notifyDataSetChanged();
            }
        } else if (code != 20872 && code == LEFT_CODE) {
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            } else {
                // Options are appended without clearing; the request is sent only from onCreate,
                // so each list is filled once per activity instance.
                JSONArray statusrows = jsonIsTrue.getJSONArray("statusrows");
                for (int i = 0; i < statusrows.size(); i++) {
                    JSONObject j = statusrows.getJSONObject(i);
                    TabInfo tab = new TabInfo();
                    tab.name = j.getString("name");
                    tab.id = j.getIntValue("id");
                    leftList.add(tab);
                }
                JSONArray timerows = jsonIsTrue.getJSONArray("timerows");
                for (int i = 0; i < timerows.size(); i++) {
                    JSONObject j = timerows.getJSONObject(i);
                    TabInfo tab = new TabInfo();
                    tab.name = j.getString("name");
                    tab.id = j.getIntValue("id");
                    rightList.add(tab);
                }
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Same rollback as a failed status on the order list, so a network error on page N lets
        // the next pull-up retry N.
        if (code == 732 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "我的工单";
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void tabLeft() {
        // When the dropdown is already open on the status list, this closes it; otherwise it
        // refills the dropdown from leftList and opens it, whether it was closed or showing the
        // time list.
        if (isShow) {
            if (tabShowStatus == -1) {
                dismiss();
            } else {
                tabShowStatus = -1;
                isShow = true;
                lvCheckStatus = 0;
                allLine.setVisibility(View.VISIBLE);
                tabInfoList.clear();
                for (int i = 0; i < leftList.size(); i++) {
                    tabInfoList.add(leftList.get(i));
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            tabShowStatus = -1;
            isShow = true;
            lvCheckStatus = 0;
            allLine.setVisibility(View.VISIBLE);
            tabInfoList.clear();
            for (int i = 0; i < leftList.size(); i++) {
                tabInfoList.add(leftList.get(i));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void tabCenter() {
        if (isShow) {
            // Mirrors tabLeft for the time list: -2 marks it as open and lvCheckStatus 1 routes
            // the pick to the time filter.
            if (tabShowStatus == -2) {
                dismiss();
            } else {
                tabShowStatus = -2;
                isShow = true;
                lvCheckStatus = 1;
                allLine.setVisibility(View.VISIBLE);
                tabInfoList.clear();
                for (int i = 0; i < rightList.size(); i++) {
                    tabInfoList.add(rightList.get(i));
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            tabShowStatus = -2;
            isShow = true;
            lvCheckStatus = 1;
            allLine.setVisibility(View.VISIBLE);
            tabInfoList.clear();
            for (int i = 0; i < rightList.size(); i++) {
                tabInfoList.add(rightList.get(i));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void tabRight() {

    }

    @Override
    public void tabRight1() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.type_list:
                // A filter pick closes the dropdown first, then stores the chosen name and id for
                // the tab that opened it.
                dismiss();
                switch (lvCheckStatus) {
                    case 0:
                        leftName = tabInfoList.get(position).name;
                        statusId = tabInfoList.get(position).id;
                        break;
                    case 1:
                        rightName = tabInfoList.get(position).name;
                        timeId = tabInfoList.get(position).id;
                        break;
                }
                // Both labels are redrawn, so the tab that was not changed keeps its earlier
                // choice.
                tabBtn.setContent(leftName, rightName, "", "");
                pageIndex = 1;
                setLoadingDiaLog(true);
                getData();
                break;
            case R.id.lv_question:
                Intent intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtra("id", questionInfoList.get(position).id);
                // Opened for a result so a RESULT_OK from the detail screen can trigger a reload
                // in onActivityResult.
                startActivityForResult(intent, OrderHead.submitResult);
                break;
        }
    }

    private void getData() {
        // The current filters are written into the shared map right before each request, so a
        // changed filter applies to every later page.
        map.put("status", statusId + "");
        map.put("timeid", timeId + "");
        _Volley().volleyRequest_POST_PAGE(OrderHead.head + "/workorder.ashx?action=worklist", pageIndex, Config.pageSize,
                732, map, this);
    }

    /**
     * Hides the dropdown and clears the tab highlight; tabShowStatus is left as it was, but isShow
     * = false makes the next tab tap open the dropdown again.
     */
    private void dismiss() {
        isShow = false;
        tabBtn.setClearStyle();
        allLine.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_all:
                dismiss();
                break;
            case R.id.tv_submit:
                // Type 0 is passed to the category picker here, while CreateOrderActivity opens it
                // with type 1.
                Intent intent = new Intent(this, SelectClassifyActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // Raised before the request; onSuccess or onFailure lowers it again if the page cannot be
        // loaded.
        pageIndex = pageIndex + 1;
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OrderHead.submitResult) {
            // Any result other than RESULT_OK leaves the list unchanged; a success reloads page 1
            // without the loading dialog.
            if (resultCode != RESULT_OK) return;
            pageIndex = 1;
            getData();
        }
    }
}
