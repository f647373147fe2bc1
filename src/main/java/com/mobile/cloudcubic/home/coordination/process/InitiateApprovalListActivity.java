/*
 * Lists the forms a user can start an approval with, grouped by type in an expandable list inside
 * a pull-to-refresh scroll view. Every load goes through initData, which posts the current search
 * text and puts tab, page and page size in the url under request code 355. onSuccess passes the
 * reply to Bind, which rebuilds or extends fineList, opens every group and, for page 1, scrolls to
 * a fixed offset. The tabs, the search box and pull-down each reset some of the shared fields
 * mSearchEdit, pageIndex and tabIndex before calling initData. Tapping a form picks one of three
 * follow-up screens from its flow count and front-work value.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.InitiateApprovalListAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.InitiateApproval;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.PermissionUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.MyExpandListView;
import com.mobile.cloudcubic.widget.view.ScreenButtonTabView;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发起审批列表
 */
public class InitiateApprovalListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, ExpandableListView.OnChildClickListener, ScreenButtonTabView.onScreenTabCick, SearchView.onSearch{
    private PullToRefreshScrollView mScrollView;
    private MyExpandListView member_list;
    /**
     * Each element is a group: its name holds the type name and its applist holds the forms, which
     * are InitiateApproval objects too.
     */
    private ArrayList<InitiateApproval> fineList = new ArrayList<InitiateApproval>();// 分组数据源
    private InitiateApprovalListAdapter mAdapter;
    private String mSearchEdit = "";// 搜索内容
    /**
     * Sent as pageIndex; the value 1 makes Bind clear the groups before adding the reply.
     */
    private int pageIndex = 1;

    private SearchView searchView;// 搜索
    private ScreenButtonTabView tabBtn;
    /**
     * 0 for the own-company tab, 1 for the headquarters tab; sent with every request and passed on
     * to the next screen.
     */
    private int tabIndex;
    private int isShowFlow;//是否允许查看多公司
    /**
     * Branch value read from permissions; 999999999 is treated apart from other positive values in
     * the tab check below.
     */
    private int isBranId;
    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        member_list = (MyExpandListView) findViewById(R.id.gencenter_list);
        member_list.setEmptyText(this);// 空白显示
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("请输入关键字进行搜索");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(this);
        tabBtn = (ScreenButtonTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setSettingTable(1, 1, 0);
        tabBtn.setContent("本公司", "总部", "");
        tabBtn.setOnTabClick(this);

        isShowFlow = PermissionUtils.getSignPermission(this, "permission_params_main_isflow");//标识对应数据是否进行过滤  0不过滤，1过滤
        isBranId = PermissionUtils.getSignPermission(this, "permission_params_main_branchOfficeInfo");//是否是分支机构 如果是999999999是总部
        // The company tabs appear only for unfiltered data and a branch user. For example,
        // isShowFlow 0 with isBranId 5 shows them, while isBranId 0 or 999999999 hides them, and
        // tabIndex then stays 0.
        if(isShowFlow == 0 && isBranId > 0 && isBranId != 999999999){
            tabBtn.setVisibility(View.VISIBLE);
        }else{
            tabBtn.setVisibility(View.GONE);
        }

        // The adapter gets the fineList instance itself, so Bind must change that list in place
        // rather than replace it.
        mAdapter = new InitiateApprovalListAdapter(this, fineList);
        member_list.setAdapter(mAdapter);
        member_list.setOnChildClickListener(this);
        initData();
    }

    /**
     * 滚动位置
     * */
    private void scrollToPosition(){
        // Posted to the main-thread handler, so the scroll runs after the current message, once
        // the list has its new groups. The offset is what Utils.dip2px returns for 46, applied to
        // the inner ScrollView.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ScrollView scrollView = InitiateApprovalListActivity.this.mScrollView.getRefreshableView();
                //滚动到listView的高度，单位：像素
                scrollView.setScrollY(Utils.dip2px(InitiateApprovalListActivity.this, 46));
            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down drops any search text and returns to page 1, so it always reloads the
        // unfiltered first page of the current tab.
        mSearchEdit = "";
        pageIndex = 1;
        initData();
    }

    /**
     * 上拉刷新
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // No next page is requested; pull-up only ends the refreshing state.
        mScrollView.onRefreshComplete();
    }

    /**
     * 本公司
     */
    @Override
    public void tabLeft() {
        mSearchEdit = "";
        pageIndex = 1;
        // Switching tab also clears the search and goes back to page 1, so the result reflects
        // only the chosen tab.
        tabIndex = 0;
        initData();
    }

    /**
     * 总部
     */
    @Override
    public void tabCenter() {
        mSearchEdit = "";
        pageIndex = 1;
        tabIndex = 1;
        initData();
    }

    @Override
    public void tabRight() {
    }

    /**
     * 搜索数据回调
     *
     * @param editcon
     */
    @Override
    public void startSearch(String editcon) {
        // Any '&keyword=' text is removed, since the keyword goes out as the keyWord form
        // parameter rather than in the url; pageIndex and tabIndex are kept as they are.
        mSearchEdit = editcon.replace("&keyword=", "");
        initData();
    }

    /**
     * 获取列表数据
     */
    private void initData() {
        setLoadingDiaLog(true);
        Map<String,String> params = new HashMap<>();
        params.put("keyWord",mSearchEdit);
        // Only the keyword is posted; tab, page and Config.pageSize travel in the query string,
        // and 355 is the code onSuccess checks.
        _Volley().volleyStringRequest_POST("/mobilehandle/workflow/workflowhandle.ashx?action=groupformlist&tabIndex=" + tabIndex +"&pageIndex="+ pageIndex +"&pageSize=" + Config.pageSize, 355, params,this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_initiateapprovallist_activity);
    }

    @Override
    protected String setTitleString() {
        return "发起审批";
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
        mScrollView.onRefreshComplete();
        if (code == 355) {
            // The status check happens inside Bind, not here, so a non-200 reply still reaches
            // Bind.
            Bind(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    /**
     * 数据绑定
     *
     * @param json
     */
    public void Bind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            // Page 1 replaces the groups; any other page appends to them.
            if (pageIndex == 1) {
                fineList.clear();
            }
            JSONObject jsonData = JSON.parseObject(jsonobj.getString("data"));
            if (jsonData != null) {
                // 加载远程数据(组)
                JSONArray group = JSON.parseArray(jsonData.getString("rows"));
                if (group != null) {
                    InitiateApproval fineEntity;
                    InitiateApproval entity = null;
                    JSONObject groupObj;
                    JSONArray groupChlid;
                    JSONObject jsonObj;
                    for (int i = 0; i < group.size(); i++) {
                        groupObj = group.getJSONObject(i);
                        fineEntity = new InitiateApproval();
                        fineEntity.name = groupObj.getString("typeName");//组名称
                        fineEntity.applist = new ArrayList<InitiateApproval>();
                        // When this group's type name equals the last group already in fineList,
                        // its forms are added to that existing group instead of starting a new
                        // one, so a type that continues from earlier rows shows as one group.
                        if (fineList.size() > 0 && fineList.get(fineList.size() - 1).name.equals(fineEntity.name)) {
                            groupChlid = JSON.parseArray(groupObj.getString("formRows"));
                            if (groupChlid != null) {
                                for (int k = 0; k < groupChlid.size(); k++) {
                                    jsonObj = groupChlid.getJSONObject(k);
                                    entity = new InitiateApproval();
                                    entity.id = jsonObj.getIntValue("id");//表单ID
                                    entity.name = jsonObj.getString("formName");//表单名称
                                    entity.isFrontWork = jsonObj.getIntValue("isFrontWork");//流程
                                    entity.fromId = jsonObj.getString("workFlowFromId");//页面ID
                                    entity.workFlowName = jsonObj.getString("workFlowName");//流程名称
                                    entity.workFlowInfoCount = jsonObj.getIntValue("workFlowInfoCount");
                                    entity.icon = jsonObj.getString("icon");//图标
                                    fineList.get(fineList.size() - 1).applist.add(entity);
                                }
                            }
                            break;
                        }
                        // Otherwise a new group is built with the same field mapping as above and
                        // appended, even if formRows is absent and it ends up with no forms.
                        groupChlid = JSON.parseArray(groupObj.getString("formRows"));
                        if (groupChlid != null) {
                            for (int k = 0; k < groupChlid.size(); k++) {
                                jsonObj = groupChlid.getJSONObject(k);
                                entity = new InitiateApproval();
                                entity.id = jsonObj.getIntValue("id");
                                entity.name = jsonObj.getString("formName");
                                entity.isFrontWork = jsonObj.getIntValue("isFrontWork");
                                entity.fromId = jsonObj.getString("workFlowFromId");
                                entity.workFlowName = jsonObj.getString("workFlowName");
                                entity.workFlowInfoCount = jsonObj.getIntValue("workFlowInfoCount");
                                entity.icon = jsonObj.getString("icon");
                                fineEntity.applist.add(entity);
                            }
                        }
                        fineList.add(fineEntity);
                    }
                }

                // Notify first so the list knows the new group count before groups are collapsed
                // and expanded.
                mAdapter.notifyDataSetChanged();

                // Collapsing and then expanding every index leaves all groups, old and new, shown
                // open after each load.
                for (int i = 0; i < fineList.size(); i++) {
                    member_list.collapseGroup(i);
                }
                for (int i = 0; i < fineList.size(); i++) {
                    member_list.expandGroup(i);
                }

                if (pageIndex == 1) {//上拉加载更多不能进行滑动处理
                    scrollToPosition();
                }
            }
        } else {
            // A non-200 status keeps the current groups and only shows the server message.
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent intent;
        // Order matters: more than one linked flow wins even if isFrontWork is set. For example,
        // count 2 opens the process chooser with type 1, while count 1 with isFrontWork 3 opens
        // the front-approval chooser with frontId 3; anything else opens the approval form
        // directly.
        if (fineList.get(groupPosition).applist.get(childPosition).workFlowInfoCount > 1) {
            intent = new Intent(this, ChoiseProcessActivity.class);
            intent.putExtra("fromId", fineList.get(groupPosition).applist.get(childPosition).fromId);
            intent.putExtra("id", fineList.get(groupPosition).applist.get(childPosition).id);
            intent.putExtra("title", fineList.get(groupPosition).applist.get(childPosition).workFlowName);
            intent.putExtra("type", 1);
            intent.putExtra("tabIndex",tabIndex);
            startActivity(intent);
        } else if (fineList.get(groupPosition).applist.get(childPosition).isFrontWork > 0) {
            intent = new Intent(this, ChoiseFrontApprovalActivity.class);
            intent.putExtra("fromId", fineList.get(groupPosition).applist.get(childPosition).fromId);
            intent.putExtra("id", fineList.get(groupPosition).applist.get(childPosition).id);
            intent.putExtra("frontId", fineList.get(groupPosition).applist.get(childPosition).isFrontWork);
            intent.putExtra("title", fineList.get(groupPosition).applist.get(childPosition).workFlowName);
            intent.putExtra("tabIndex",tabIndex);
            startActivity(intent);
        } else {
            intent = new Intent(this, ApprovalProcessActivity.class);
            intent.putExtra("fromId", fineList.get(groupPosition).applist.get(childPosition).id);
            intent.putExtra("id", fineList.get(groupPosition).applist.get(childPosition).fromId);
            intent.putExtra("title", fineList.get(groupPosition).applist.get(childPosition).workFlowName);
            intent.putExtra("tabIndex",tabIndex);
            startActivity(intent);
        }
        // Returning false reports the click as not consumed.
        return false;
    }
}
