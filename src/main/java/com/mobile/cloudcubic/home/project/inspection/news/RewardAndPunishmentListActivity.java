/*
 * Shows a paged, searchable list of reward and penalty records for one project, fetched by POST
 * from the project accounts detail endpoint. Search, pull-down, pull-up, filter picks and a posted
 * "Refresh" event all change the shared query state (keyWord, type, state, pageIndex) and then
 * call getData. onSuccess passes a good reply to Bind, which fills the datas list that the adapter
 * also reads. A dropdown overlay reuses one ListView for both the type filter and the status
 * filter, and isScreen1 and isScreen2 record which of the two is open.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//奖罚
@SuppressLint("HandlerLeak")
public class RewardAndPunishmentListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick, View.OnClickListener{
    /**
     * Row list; tapping a row opens RewardDetailsActivity for that record.
     */
    private SideslipListView gencenter_list;
    private PullToRefreshScrollView mScrollView;
    private RewardAndPunishmentListAdapter mAdapter;
    /**
     * Shared by reference with the adapter, so Bind edits this list in place and then notifies the
     * adapter rather than handing it a new list.
     */
    private List<RewardAndPunishment> datas=new ArrayList<>();
    /**
     * Page number sent with each request, starting at 1; search, pull-down, filter picks and
     * refresh events reset it to 1.
     */
    private int pageIndex=1;
    private String keyWord="";//搜索关键字
    private ScreenTermTabView tabBtn;
    private SearchView searchView;
    private RelativeLayout mListRela;
    private ListView mTypeList;
    private View mViewList;
    private ChangeScreenAdapter mScreenAdapter;
    /**
     * isScreen1 and isScreen2 are 1 while the type or status dropdown is open. type is the chosen
     * type filter id and starts at 0.
     */
    private int isScreen1,isScreen2,type;
    /**
     * Option lists for the type and status dropdowns, built by mScreenTypeBind; a picked option
     * has its state set to 1.
     */
    private ArrayList<ChangeScreen> mDeviceList=new ArrayList<>(),mStateList=new ArrayList<>();
    /**
     * projectId starts at -1, but onCreate overwrites it with the intent extra, which defaults to
     * 0.
     */
    private int objType,projectId=-1;
    /**
     * Status filter sent as the status URL parameter; it stays -1 until the user picks a status.
     */
    private int state=-1;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives posted
        // strings while the activity exists.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        projectId=getIntent().getIntExtra("projectId" ,0);
        objType = getIntent().getIntExtra("objtype",0);
        if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            setTitleContent(getIntent().getStringExtra("title"));
        }
        setTitleContent(getIntent().getStringExtra("title"));
        setOperationImage(R.mipmap.icon_all_add);
        initView();
    }
    @Override
    protected void onCreateView(Bundle arg0) {
        setContentView(R.layout.home_project_inspection_news_rewardandounishmentlist_activity);
    }

    private void initView() {
        tabBtn=(ScreenTermTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("类型","状态", "", "");
        tabBtn.setSettingTable(1, 1, 0, 0);
        tabBtn.setOnTabClick(this);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("请输入关键词查询");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex=1;
                // Any "&keyword=" fragment in the search text is stripped, so only the bare term
                // goes into the keyword POST parameter.
                keyWord=editcon.replace("&keyword=", "");
                getData();
            }
        });
        gencenter_list=(SideslipListView) findViewById(R.id.gencenter_list);
        mAdapter=new RewardAndPunishmentListAdapter(this,datas,projectId);
        gencenter_list.setAdapter(mAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        mScrollView=(PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next
        // page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page advances before the request is sent; onSuccess or onFailure steps it
                // back if the load fails.
                pageIndex = pageIndex + 1;
                getData();
            }
        });
        mListRela=(RelativeLayout) findViewById(R.id.list_rela);
        mTypeList=(ListView) findViewById(R.id.type_list);
        // The activity listens to both this list and the row list, and onItemClick tells them
        // apart by the parent's id.
        mTypeList.setOnItemClickListener(this);
        mViewList=findViewById(R.id.list_view);
        // Tapping the area outside the dropdown closes it.
        mViewList.setOnClickListener(this);
        mScreenTypeBind();
        // First load uses an empty keyword, type 0 and status -1.
        getData();
    }

    /**
     * projectId, objType, type and state go in the URL and the keyword goes in the POST body.
     * pageIndex and Config.pageSize go to the paging request with tag 355, which onSuccess and
     * onFailure check. Example: type 2 and status 3 produce "...&type=2&status=3".
     */
    public void getData(){
        HashMap<String, String> params=new HashMap<>();
        params.put("keyword",keyWord);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/projectaccountsdetail.ashx?action=detaillistv1&projectid="+projectId+"&objtype="+objType+"&type="+type+"&status="+state , pageIndex, Config.pageSize, 355, params, this);
    }


    //接收通知更新列表数据
    public void onEventMainThread(String refresh){
        // Only the exact string "Refresh" reloads the first page; any other posted string is
        // ignored.
        if(!TextUtils.isEmpty(refresh) && refresh.equals("Refresh")){
            pageIndex=1;
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String setTitleString() {
        return "赏罚";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // The add screen gets the same project, title and objType (as addType), so a new record is
        // filed under the list this screen shows.
        startActivity(new Intent(this, AddOnSiteInspectionActivity.class).putExtra("projectId",projectId)
                .putExtra("title", getIntent().getStringExtra("title")).putExtra("addType",objType));
    }

    @Override
    public void onSuccess(String result, int tag) {
        // The refresh spinner stops for any tag, so a pull gesture never stays stuck.
        mScrollView.onRefreshComplete();
        if (tag==355) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status")==200){
                Bind(result);
            }else{
                // An error reply undoes the page advance, so the next pull-up asks for the same
                // page again; page 1 stays at 1.
                if(pageIndex>1){
                    pageIndex--;
                }
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        }
    }
    @Override
    public void onFailure(Object error, int tag) {
        // A network failure also undoes the page advance, for the same reason as in onSuccess.
        if (tag==355 && pageIndex>1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    /**
     * Parses data.rows into records. Page 1 replaces the list and later pages append to it. If
     * rows is missing, the list is left as it is after any clear, so an empty first page shows an
     * empty list. Rows that parse to null are skipped.
     */
    private void Bind(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        JSONObject temp = JSON.parseObject(jsonObject.getString("data"));
        if (pageIndex == 1) {
            datas.clear();
        }
        JSONArray temp_str = JSON.parseArray(temp.getString("rows"));
        if (temp_str != null) {
            for (int i = 0; i < temp_str.size(); i++) {
                JSONObject obj = JSON.parseObject(temp_str.get(i).toString());
                if (obj != null) {
                    RewardAndPunishment entity = new RewardAndPunishment();
                    entity.id = obj.getIntValue("id");
                    entity.status =obj.getIntValue("status");
                    entity.type = obj.getIntValue("type");
                    // Type 2 gets the reward amount label and every other value gets the fine
                    // amount label; the adapter uses the same test to pick the amount colour.
                    if(entity.type==2){
                        entity.typeStr="奖励金额：";
                    }else{
                        entity.typeStr="罚款金额：";
                    }
                    entity.name = "责任方："+obj.getString("personnelName");
                    entity.money = obj.getString("amount");
                    entity.statusStr=obj.getString("statusStr");
                    entity.remark = obj.getString("remark");
                    entity.time = obj.getString("createTime");
                    // The chip's text and background colour strings are set only for statuses 0 to
                    // 3; for other values both stay unset.
                    if(entity.status==0){
                        entity.statusfont="#565656";
                        entity.statusback="#E6E6E6";
                    }else if(entity.status==1){
                        entity.statusfont="#FF37B1FA";
                        entity.statusback="#FFB7E2FD";
                    }else if(entity.status==2){
                        entity.statusfont="#FFF5574E";
                        entity.statusback="#FFFACBC8";
                    }
                    else if(entity.status==3){
                        entity.statusfont="#FFFB8201";
                        entity.statusback="#FFFDD8B1";
                    }
                    // Images are optional. imageRows is always given a list, possibly empty, so
                    // the adapter can hide the grid by checking its size.
                    JSONArray ReplyImageRows = JSON.parseArray(obj.getString("imageRows"));
                    entity.imageRows=new ArrayList<>();
                    if (ReplyImageRows != null) {
                        for (int t = 0; t < ReplyImageRows.size(); t++) {
                            JSONObject imageRowsObj = JSON.parseObject(ReplyImageRows.get(t).toString());
                            if (imageRowsObj != null) {
                                FileProjectDynamic entityImg = new FileProjectDynamic();
                                entityImg.url = imageRowsObj.getString("path");
                                entity.imageRows.add(entityImg);
                            }
                        }
                    }
                    datas.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 筛选
     * */
    public void mScreenTypeBind() {
        // Clearing first means repeated calls don't duplicate options. The ids are sent as the
        // type and status filter values, and array order is display order.
        mDeviceList.clear();
        mStateList.clear();
        ChangeScreen entity;
        // Position 0 ("all") sends 0, position 1 (reward) sends 2 and position 2 (fine) sends 1,
        // which matches Bind's type==2 test for rewards.
        Integer[] typeId={0,2,1};
        String[] typeStr={"全部赏罚","奖励","罚款"};
        for (int i = 0; i < typeId.length; i++) {
            entity=new ChangeScreen();
            entity.id=typeId[i];
            entity.name=typeStr[i];
            mDeviceList.add(entity);
        }
        // Status ids don't follow list order: position 2 sends 3, position 3 sends 4 and position
        // 4 sends 2.
        Integer[] staustId={0,1,3,4,2};
        String[] staustStr={"全部状态","已保存","已提交","审批中","已审核"};
        for (int i = 0; i < staustId.length; i++) {
            entity=new ChangeScreen();
            entity.id=staustId[i];
            entity.name=staustStr[i];
            mStateList.add(entity);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both dropdowns share mTypeList, so isScreen1 and isScreen2 decide which option list the
        // position indexes.
        if(parent.getId()==R.id.type_list){
            if(isScreen1==1){
                // Earlier selection marks are cleared so that only the option just picked shows as
                // selected.
                setScreenDataClearState();
                pageIndex=1;
                ChangeScreen entity=mDeviceList.get(position);
                type=entity.id;
                entity.state=1;
                mDeviceList.set(position,entity);
                mScreenAdapter.notifyDataSetChanged();
                // Clearing both flags and hiding the overlay closes the dropdown, so the next tab
                // tap opens it fresh.
                setClearNumberScreen(0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            }else if (isScreen2==1){
                setStateDataClearState();
                pageIndex=1;
                ChangeScreen entity=mStateList.get(position);
                state=entity.id;
                entity.state=1;
                mStateList.set(position,entity);
                mScreenAdapter.notifyDataSetChanged();
                setClearNumberScreen(0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            }
        }else{
            // For row taps, the position indexes datas directly.
            startActivity(new Intent(this, RewardDetailsActivity.class).putExtra("projectId",projectId)
                    .putExtra("id",datas.get(position).id));
        }

    }

    @Override
    public void onClick(View v) {
        // Only the overlay background is registered with this listener.
        switch (v.getId()) {
            case R.id.list_view:
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                setClearNumberScreen(0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void tabRight() {

    }

    @Override
    public void tabRight1() {

    }

    @Override
    public void tabLeft() {
        // The first tap opens the type dropdown, setting its flag to 1 and building a new adapter
        // over mDeviceList; a tap while it is open closes it. Opening also sets isScreen2 to 0, so
        // only one dropdown counts as open.
        if(isScreen1==0){
            setClearNumberScreen(1,0);
            mScreenAdapter=new ChangeScreenAdapter(this, mDeviceList);
            mTypeList.setAdapter(mScreenAdapter);
            mListRela.setVisibility(View.VISIBLE);
        }else{
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1=0;
        }
    }

    @Override
    public void tabCenter() {
        // Mirrors tabLeft for the status dropdown, using mStateList and isScreen2.
        if(isScreen2==0){
            setClearNumberScreen(0,1);
            mScreenAdapter=new ChangeScreenAdapter(this, mStateList);
            mTypeList.setAdapter(mScreenAdapter);
            mListRela.setVisibility(View.VISIBLE);
        }else{
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2=0;
        }
    }

    /**
     * 筛选清空状态
     * */
    private void setScreenDataClearState(){
        // Resets every type option to unselected before a new pick is marked.
        for (int i = 0; i < mDeviceList.size(); i++) {
            mDeviceList.get(i).state=0;
        }
    }
    private void setStateDataClearState(){
        // Resets every status option to unselected before a new pick is marked.
        for (int i = 0; i < mStateList.size(); i++) {
            mStateList.get(i).state=0;
        }
    }

    /**
     * 筛选状态更改
     * */
    private void setClearNumberScreen(int s1,int s2){
        // (1,0) or (0,1) marks which dropdown is open, and (0,0) marks both closed.
        isScreen1=s1;
        isScreen2=s2;
    }

    /**
     *检测用户是否是按下返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back closes an open dropdown first and otherwise finishes the activity. In both cases
        // flag stays false and the base class never sees the key. Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mListRela.getVisibility()==View.VISIBLE){
                setClearNumberScreen(0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            }else{
                finish();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
