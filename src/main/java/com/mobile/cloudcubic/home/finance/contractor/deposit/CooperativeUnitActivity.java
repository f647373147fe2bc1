/*
 * Lists cooperating companies in two tabs, active and terminated cooperation, with keyword search,
 * pull-down refresh and pull-up paging. Every load goes through getData, which puts the tab index
 * in the URL and posts the page index, page size and keyword under request code 355. onSuccess
 * passes the response to Bind, which replaces the list on page 1 and appends to it on later pages.
 * pageIndex is shared state: callers set or advance it before getData, and failures step it back
 * so that a later pull-up retries the same page. Tapping a row opens DepositActivity for that
 * company's code.
 */
package com.mobile.cloudcubic.home.finance.contractor.deposit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.home.finance.contractor.adapter.CooperativeUnitAdapter;
import com.mobile.cloudcubic.home.finance.entity.Cooperative;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenButtonTabView;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  合作单位
 */
@SuppressLint("HandlerLeak")
public class CooperativeUnitActivity extends BaseActivity implements AdapterView.OnItemClickListener,ScreenButtonTabView.onScreenTabCick{
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;//下拉刷新
    private ScreenButtonTabView tabBtn;
    private ArrayList<Cooperative> mList = new ArrayList<>();
    private CooperativeUnitAdapter recordAdapter;
    private SearchView searchView;
    private int pageIndex = 1;//用于分页请求的标记。表示当前第几页
    private String keyWord = "";//用与搜索
    private  int mTabIndex;
    private String url;
    private int isSendBR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDestroy. While registered, onEventMainThread
        // receives string events posted on the default bus.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);

        // An optional "title" extra replaces the default title from setTitleString.
        if(!TextUtils.isEmpty( getIntent().getStringExtra("title")))
            setTitleContent(getIntent().getStringExtra("title"));

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        searchView = (SearchView)findViewById(R.id.search_view);
        searchView.setHint("搜索项目地址或单号");
        searchView.setHintImage(R.drawable.serach3);
        tabBtn = (ScreenButtonTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("合作中", "终止合作", "");
        tabBtn.setSettingTable(1,1,0);
        tabBtn.setOnTabClick(this);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Each new search restarts at page 1 so that Bind replaces the list instead of
                // appending to it.
                pageIndex = 1;
                // Any "&keyword=" text is removed from the entered value, so only the bare term is
                // posted.
                keyWord = editcon.replace("&keyword=","");
                getData();
            }
        });

        // The tab index is appended at request time, so one base URL serves both tabs. mTabIndex
        // starts at 0, the first tab.
        url = "/newmobilehandle/Finance.ashx?action=depositcompanylist&tabindex=";
        recordAdapter = new CooperativeUnitAdapter(this,mList);
        gencenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);

        //初始化 下拉刷新
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both the pull-down refresh and the pull-up paging handled below.
        ScrollConstants. setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down also clears the search, so a refresh reloads page 1 of the current tab
                // with no keyword.
                keyWord = "";
                pageIndex = 1;//恢复默认
                searchView.setClear();
                getData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page advances before the request. An error status or a failure decrements it
                // again, so no page is skipped.
                pageIndex ++;
                getData();

            }
        });
        getData();
    }

    /**
     * The loading dialog shown here is hidden again in onSuccess and onFailure, which receive the
     * result under code 355.
     */
    public void getData(){
        setLoadingDiaLog(true);//加载进度

        HashMap<String,String> map = new HashMap<>();
        map.put("keyWord", keyWord);

        _Volley().volleyStringRequest_POST_PAGE(url+mTabIndex, pageIndex, Config.pageSize, 355, map, this);
    }

    /**
     * A "FundList" event loads the next page and sets isSendBR. Nothing resets isSendBR, so every
     * later successful load also broadcasts the list.
     */
    public void onEventMainThread(String str) {
        if(str.equals("FundList")){
            isSendBR = 1;
            pageIndex ++;
            getData();
        }
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_fund_fundlist_activity);
    }

    @Override
    protected String setTitleString() {
        return "合作单位";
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
        // The refresh animation ends before parsing, so it stops even when the status is not 200.
        mScrollView.onRefreshComplete();

        if(code == 355){
            JSONObject josnobj = Utils.jsonIsTrue(result);
            // A non-200 status rolls the page back and shows the server's msg. For example, a
            // failed pull-up from page 2 to page 3 returns pageIndex to 2.
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);

                if(isSendBR ==1){
                    // Sends the current list with the refresh action, and setPackage limits
                    // delivery to this app's package.
                    sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
                }
            }else{
                if (pageIndex > 1) pageIndex--;
                DialogBox.alertFins(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int HTTPCODE) {
        // Only request code 355 rolls the page back, and the page > 1 check keeps pageIndex from
        // dropping below 1.
        if (HTTPCODE == 355 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this,obj);
    }

    public void Bind(String json){
        // The response's "data" field is parsed again as an object, and its "rows" array holds the
        // companies.
        JSONObject data = JSON.parseObject(JSON.parseObject(json).getString("data"));
        // Page 1 replaces the list; later pages append to it.
        if(pageIndex == 1){
            mList.clear();
        }

        JSONArray rows = JSON.parseArray(data.getString("rows"));
        if(rows != null){
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj!=null) {
                    Cooperative entity = new Cooperative();
                    entity.id = obj.getIntValue("id");
                    entity.imglogo = obj.getString("logo");
                    entity.companyName = obj.getString("companyName");
                    entity.companyCode = obj.getString("companyCode");
                    entity.companyAddress = obj.getString("companyAddress");
                    entity.companyTel = obj.getString("companyTel");
                    entity.status = obj.getIntValue("status");
                    entity.statusStr = obj.getString("statusStr");
                    // Empty or missing colours fall back to white text on a fixed fill colour.
                    entity.statusfontcolor =TextUtils.isEmpty( obj.getString("valueColor")) ? "#ffffff": obj.getString("valueColor");
                    entity.statusbackcolor =TextUtils.isEmpty( obj.getString("valueBakColor")) ? "#14a4f4": obj.getString("valueBakColor");
                    mList.add(entity);
                }
            }
        }
        // This runs even when rows is null, so a page-1 response without rows shows an empty list.
        recordAdapter.notifyDataSetChanged();//通知数据变动
    }
    /**
     * Switching tabs resets to page 1, so the new tab's rows replace the old ones. The keyword is
     * kept.
     */
    public void tabLeft() {
        mTabIndex = 0;
        pageIndex = 1;//恢复默认
        getData();
    }
    public void tabCenter() {
        mTabIndex = 1;
        pageIndex = 1;//恢复默认
        getData();
    }
    /**
     * The third tab has an empty label and does nothing when tapped.
     */
    public void tabRight() {

    }
    /**
     * The position indexes mList directly, which matches the adapter's row order.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DepositActivity.class);
        intent.putExtra("companyCode", mList.get(position).companyCode);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from delivering events to the finished activity.
        super.onDestroy();
        mList.clear();
        EventBus.getDefault().unregister(this);
    }

}
