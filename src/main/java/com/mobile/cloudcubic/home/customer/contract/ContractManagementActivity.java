/*
 * Shows one project's contracts in a paged list and keeps it in step with the server. A page of 20
 * rows is requested when the screen opens, on pull-down (back to page 1), on pull-up (next page)
 * and when an EventBus "ContractManagement" string arrives. List replies use request code 355 and
 * go to Bind, which clears the list on page 1, appends on later pages and refills the project
 * header. Swiping a row offers delete; confirming sends a request with code 732, and success
 * reloads page 1. page_index is shared by the request, reply and failure paths, which roll it back
 * when a page fails to load.
 */
package com.mobile.cloudcubic.home.customer.contract;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.contract.entity.ContractManagement;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 合同管理
 */
@SuppressLint({"HandlerLeak", "InflateParams"})
public class ContractManagementActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private SideslipListView gencenter_list;
    private ContractManagementAdapter adapter;
    // The adapter is built on this same list, so Bind changes it in place and then notifies. Click
    // positions from the list view index straight into it.
    private List<ContractManagement> contractList = new ArrayList<ContractManagement>();
    private PullToRefreshScrollView mScrollView;
    private TextView addreduceTx, moneyFullTx, moneyCount;
    // Read once from the launching intent, with 0 when the extra is absent. It goes into the list
    // URL, the delete URL and every screen started from here.
    private int projectId;
    private String url;
    // page_index counts from 1, and Bind treats 1 as "replace the list". page_size is sent as
    // pageSize on every list request.
    private int page_index = 1, page_size = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration lets onEventMainThread receive posted strings. It is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        setOperationImage(R.mipmap.icon_all_add);
        addreduceTx = (TextView) findViewById(R.id.addreduce_project_tx);
        moneyFullTx = (TextView) findViewById(R.id.money_full_tx);
        moneyCount = (TextView) findViewById(R.id.money_count);
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        //设置listView为空时的显示
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        adapter = new ContractManagementAdapter(this, contractList);
        gencenter_list.setAdapter(adapter);
        initSwipeMenu();
        // Built once with the project id. getData appends the paging parameters on each call, so
        // this base string never changes.
        url = "/newmobilehandle/ContractManagement.ashx?action=list&projectId=" + projectId;
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull-down and pull-up, which the listener below maps to reload
        // and next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Setting the page back to 1 makes Bind clear the old rows instead of appending to
                // them.
                page_index = 1;
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up advances page_index and requests the next page, which Bind appends.
                page_index++;
                getData(url);
            }
        });
        getData(url);
    }

    // Adds the paging parameters and sends the list request under code 355. For example,
    // page_index 3 gives "...&pageSize=20&pageindex=3". The loading dialog shown here is hidden in
    // onSuccess or onFailure.
    private void getData(String url) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url + "&pageSize=" + page_size + "&pageindex=" + page_index, 355, this);
    }

    // Other screens can post the string "ContractManagement" to force a reload from page 1. Any
    // other string is ignored.
    public void onEventMainThread(String str) {
        if (str.equals("ContractManagement")) {
            page_index = 1;
            getData(url);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_contract_contractmanagement_activity);
    }

    @Override
    protected String setTitleString() {
        return "合同管理";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Offers two contract kinds, and both open NewContractActivity. The construction choice
        // sends type 1 and passes on projectAreaStr from this screen's intent, while the design
        // choice sends type 2 without it.
        ActionSheetDialog action = new ActionSheetDialog(this);
        action.builder();
        action.setCancelable(true);
        action.setCanceledOnTouchOutside(true);
        action.addSheetItem("施工合同", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(ContractManagementActivity.this, NewContractActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectAreaStr", getIntent().getStringExtra("projectAreaStr"));
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        action.addSheetItem("设计合同", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(ContractManagementActivity.this, NewContractActivity.class);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                });
        action.show();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The dialog and the pull indicator are reset before the request code is checked, so both
        // replies (355 and 732) end the spinner.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                // A reply whose status is not 200 leaves the current list as it is and only shows
                // the server's message. A failed next page is asked for again on the next pull-up.
                if (page_index > 1) page_index--;
                DialogBox.alert(ContractManagementActivity.this, josnobj.getString("msg"));
            }
        } else if (requestCode == 732) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // After a delete, the page goes back to 1 so the reload rebuilds the list from the
                // start instead of appending to stale rows.
                page_index = 1;
                getData(url);//执行删除后刷新页面
                DialogBox.alert(ContractManagementActivity.this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(ContractManagementActivity.this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object err, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a failed list request moves the page back. For example, if page 3 fails, page_index
        // goes from 3 to 2, so the next pull-up asks for page 3 again. A failed delete leaves
        // paging as it is.
        if (requestCode == 355 && page_index > 1) page_index--;
        Config.setRequestFailure(ContractManagementActivity.this, err);
    }

    // Parses the reply's "data" object. The project name, client name and mobile are written into
    // the header on every page. The "rows" array is then turned into ContractManagement entries:
    // page 1 with 20 rows leaves 20 entries, and page 2 appends to make 40. If rows is missing or
    // empty, nothing is added, but the adapter is still notified, so on page 1 the list shows
    // empty.
    public void Bind(String result) {
        if (page_index == 1) {
            contractList.clear();
        }
        JSONObject josnobj = JSON.parseObject(result);
        JSONObject data = JSON.parseObject(josnobj.getString("data"));
        addreduceTx.setText(data.getString("projectName"));
        moneyFullTx.setText("客户：" + data.getString("clientName"));
        moneyCount.setText(data.getString("clientMobile"));
        JSONArray row = JSON.parseArray(data.getString("rows"));
        if (row != null && row.size() > 0) {
            for (int i = 0; i < row.size(); i++) {
                // Each element is parsed again from its string form, and elements that parse to
                // null are skipped.
                JSONObject obj = JSON.parseObject(row.get(i).toString());
                if (obj != null) {
                    ContractManagement entity = new ContractManagement();
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("name");
                    entity.type = obj.getIntValue("type");
                    entity.status = obj.getIntValue("status");
                    entity.statusStr = obj.getString("statusStr");
                    entity.clientContractCode = obj.getString("clientContractCode");
                    entity.price = obj.getString("price");
                    entity.createTime = obj.getString("createTime");
                    // isDel, isEdit and isAudit are kept as the server's integers, with 0 when a
                    // field is missing because of getIntValue.
                    entity.isDel = obj.getIntValue("isDel");
                    entity.isEdit = obj.getIntValue("isEdit");
                    entity.isAudit = obj.getIntValue("isAudit");
                    contractList.add(entity);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 滑动菜单
     */
    void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                // The menu has a single red delete item 100dp wide, converted to pixels for the
                // current screen density.
                SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
                item2.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                item2.setWidth(Utils.dp2px(ContractManagementActivity.this, 100));
                item2.setTitle("删除");
                item2.setTitleSize(18);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);
            }
        };
        gencenter_list.setMenuCreator(creator);

        // listen for menu item clicks
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                new AlertDialog(ContractManagementActivity.this)
                        .builder()
                        .setTitle(
                                "[" + getResources().getString(R.string.activity_name)
                                        + "]").setMsg("您确定要删除该合同信息？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                // The final position is read from contractList when the user
                                // confirms. It sends that contract's id and type with the project
                                // id under request code 732.
                                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=delete&projectId=" + projectId +
                                        "&id=" + contractList.get(position).id + "&type=" + contractList.get(position).type, 732, ContractManagementActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                return false;
            }
        });
        gencenter_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Opens the tapped contract's details, passing its id, type and status along with the
        // project id.
        Intent intent = new Intent(ContractManagementActivity.this, ContractDetailsActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("id", contractList.get(position).id);
        intent.putExtra("type", contractList.get(position).type);
        intent.putExtra("status", contractList.get(position).status);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering events to this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
