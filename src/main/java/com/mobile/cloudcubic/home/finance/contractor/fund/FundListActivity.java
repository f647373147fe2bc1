/*
 * Shows a paged list of maintenance fund records under three tabs (in warranty, out of warranty,
 * refund records) and lets the user pick out-of-warranty rows and apply for a refund. getData
 * posts the request path with the current tab index, page number and keyword. onSuccess sends list
 * responses to Bind, which turns each JSON row into a ProjectPayment and either replaces or
 * extends mList. Selection state is shared by the adapter callback, the select-all button and the
 * refund button: each row's isCheck flag, the id list mCheckId, the locked company name and
 * selectType. A successful refund clears the selection and reloads page one.
 */
package com.mobile.cloudcubic.home.finance.contractor.fund;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.home.finance.contractor.adapter.FundListAdapter;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenButtonTabView;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
*@desc 维修基金（记录、保期内、保期外）
 */
@SuppressLint("HandlerLeak")
public class FundListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,ScreenButtonTabView.onScreenTabCick{
    
    private SearchView searchView;
    private ListViewScroll gencenter_list;
    private FundListAdapter recordAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * Backing list shared with the adapter. Bind clears it on page 1 and appends to it on later
     * pages, and the selection code changes its items' isCheck flags in place.
     */
    private ArrayList<ProjectPayment> mList= new ArrayList<ProjectPayment>();
    private ScreenButtonTabView tabBtn;//tabStr: 0-保期内、1-保期外、2-退款记录
    /**
     * Base request path. getData appends mTabIndex, so the tab decides which list the server
     * returns.
     */
    private String url;//0-保期内、1-保期外、2-退款记录
    /**
     * mTabIndex starts at 0, so the first load shows the in-warranty tab. pageIndex starts at 1,
     * goes up on pull-up and on the FundList event, and onFailure steps it back.
     */
    private int mTabIndex,pageIndex=1;
    private String keyWord ="";//搜索内容
    private LinearLayout mCheckLinear,mAllChoiseLinear;
    private View mAllChoiseView;
    /**
     * Ids of checked rows, kept as strings. Every add is preceded by a remove of the same id, so
     * an id appears at most once.
     */
    private ArrayList<String> mCheckId = new ArrayList<>();
    private TextView mSelectedTx,mBackFundMoenyTx;
    /**
     * Read by the select-all button to choose between selecting and deselecting. getChoise
     * recomputes it after each single toggle, and clearChoise resets it.
     */
    private int selectType;//是否全选 1-全选，0-取消全选
    /**
     * Bind resets this to 0 on every load, and onItemClick forwards it as an extra to both detail
     * screens.
     */
    private int isBack;//是否退款
    /**
     * Company that every checked row must share. An empty value means no company is locked yet.
     */
    private String mChoiseCompanyName;//选择的公司名称
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the string events handled in onEventMainThread. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        // A non-empty "title" extra replaces the default title returned by setTitleString.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            setTitleContent(getIntent().getStringExtra("title"));
        }
        
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        searchView = (SearchView) findViewById(R.id.search_view);//搜索框
        searchView.setHint("搜索项目名称或客户姓名、电话");//搜索框 提示内容
        searchView.setHintImage(R.drawable.serach3); //搜索框 提示内容左边的图标
        
        tabBtn=(ScreenButtonTabView)findViewById(R.id.tabBtn_view);//tab按钮
        tabBtn.setContent("保期内","保期外","退款记录");//标签头
        tabBtn.setOnTabClick(this);
        mCheckLinear = (LinearLayout)findViewById(R.id.check_linear);
        mAllChoiseLinear = (LinearLayout)findViewById(R.id.all_choise_linear);
        mAllChoiseView = findViewById(R.id.all_choise_view);
        mSelectedTx = (TextView)findViewById(R.id.selected_tx);
        mBackFundMoenyTx = (TextView)findViewById(R.id.back_fund_moeny_tx);
        mAllChoiseLinear.setOnClickListener(this);
        mBackFundMoenyTx.setOnClickListener(this);

        
        // A search always restarts at page 1 with the new keyword. It does not clear the current
        // selection.
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex=1;
                // Removes any "&keyword=" text from the entered string before storing it as the
                // keyword.
                keyWord=editcon.replace("&keyword=", "");
                getData();
            }
        });


        url="/newmobilehandle/Finance.ashx?action=repaireprojectlist&tabindex=";
        recordAdapter= new FundListAdapter(this,mList);
        // Called by the adapter when a row's check box is tapped. It toggles that one row and then
        // refreshes the select-all icon and the count.
        recordAdapter.setFundBack(new FundListAdapter.FundBack() {
            @Override
            public void getChoise(int position) {
                // checkNull is set to 1 only in Bind for out-of-warranty rows whose balance parses
                // to zero, so those rows can never be checked.
                if(mList.get(position).checkNull==1){
                    //余额为0，不可勾选
                    return;
                }
                
                if(mList.get(position).isCheck==1){
                    // The size is read before the id is removed, so a size of 1 means this row is
                    // the last one checked. Unchecking it releases the company lock.
                    if(mCheckId.size()==1){
                        //当就一个item被选择的时候，将公司名称清空
                        mChoiseCompanyName = "";
                    }
                    //代表勾选状态变为未勾选
                    ProjectPayment mInvoiceRecordEntity = mList.get(position);
                    mInvoiceRecordEntity.isCheck=0;
                    mList.set(position,mInvoiceRecordEntity);
                    mCheckId.remove(mList.get(position).id+"");
                }else{
                    //勾选状态
                    ProjectPayment mInvoiceRecordEntity = mList.get(position);
                    //判断该分公司是否为本次勾选的分公司，若为空或者相同可以勾选
                    if(!TextUtils.isEmpty(mChoiseCompanyName)){
                        //不为空，判断是否为本次的分公司
                        if(!mInvoiceRecordEntity.content.equals(mChoiseCompanyName)){
                            //不是本次的公司时，不可勾选
                            return;
                        }
                    }else {
                        // The first row checked decides the company. Later rows from any other
                        // company are rejected by the check above.
                        mChoiseCompanyName = mInvoiceRecordEntity.content;//若为空，保存公司名称
                    }
                    
                    mInvoiceRecordEntity.isCheck=1;
                    mList.set(position,mInvoiceRecordEntity);
                    // Removing before adding keeps mCheckId free of duplicates if the same id is
                    // checked twice.
                    mCheckId.remove(mList.get(position).id+"");
                    mCheckId.add(mList.get(position).id+"");
                }
                recordAdapter.notifyDataSetChanged();

                // isAll is inverted: 1 means at least one row is unchecked. Zero-balance rows can
                // never be checked, so they count as unchecked. For example, three rows with two
                // checked and one at zero balance give isAll=1, an unchecked icon and selectType
                // 0.
                int isAll = 0;
                for(int i=0;i<mList.size();i++){
                    ProjectPayment mInvoiceRecordEntity = mList.get(i);
                    if(mInvoiceRecordEntity.isCheck==0){
                        isAll = 1;//有未勾选的状态，就是没有全选
                        break;
                    }
                }

                if(isAll==1){
                    mAllChoiseView.setBackgroundResource(R.drawable.uncheck_work);
                    selectType = 0;
                }else{
                    mAllChoiseView.setBackgroundResource(R.drawable.selected_work);
                    selectType = 1;
                }
                mSelectedTx.setText("已选"+mCheckId.size());
                
            }
        });
        
        gencenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);//设置listview底部为空
        gencenter_list.setOnItemClickListener(this);
        
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);//刷新
        // Mode.BOTH turns on both pull-down refresh and pull-up loading of the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);//设置是否能滚动以及样式,第三个参数：是否显示头部和底部刷新提示
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down drops the keyword, the search text and the selection, then reloads
                // page 1.
                keyWord="";
                pageIndex =1;
                searchView.setClear();
                clearChoise();//下拉刷新，将原来的记录清空
                
                getData();
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is raised before the request. If the request fails, onFailure lowers it
                // again so the same page can be retried.
                ++pageIndex;//上拉加载时，页数加一
                getData();
            }
        });
        
        // First load, with tab 0, page 1 and an empty keyword.
        getData();
    }
    
    /**
     * Resets the id list, the company lock, the select-all icon and the "已选" count. It does not
     * change the isCheck flags on rows already in mList.
     */
    private void clearChoise(){
        mCheckId.clear();
        mChoiseCompanyName = "";
        selectType = 0;
        mAllChoiseView.setBackgroundResource(R.drawable.uncheck_work);
        mSelectedTx.setText("已选"+mCheckId.size());
    }

    /**
     * Posts the tab's request path, for example tab 1 gives "...&tabindex=1", with pageIndex,
     * Config.pageSize and the keyword. Request code 355 makes onSuccess pass the response to Bind.
     */
    public void getData(){
        setLoadingDiaLog(true);
        HashMap<String, String> map =new HashMap<String, String>();
        map.put("keyWord", keyWord);
        _Volley().volleyStringRequest_POST_PAGE(url+mTabIndex, pageIndex, Config.pageSize, 355, map,FundListActivity.this);
    }
    
    
    //当EventBus中有属于该界面的消息的时候，调用此方法
    public void onEventMainThread(String mString) {
        // Only the exact string "FundList" triggers an action. It moves to the next page and
        // fetches it, which appends rows the same way a pull-up does.
        if (mString.equals("FundList")) {
            pageIndex = pageIndex+1;
            getData();
        }
    }

    /**
     * Supplies the layout that onCreate's findViewById calls rely on.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_fund_fundlist_activity);
    }
    

    /**
     * Default title, used when no "title" extra is given.
     */
    @Override
    protected String setTitleString() {
        return "维修基金";
    }
    
    @Override
    protected void onBackClick(View view) {
        finish();
    }
    
    @Override
    protected void onIntentClick(View view) {
    }

    /**
     * Routes each response by its request code. Every response first stops the loading dialog and
     * the refresh animation.
     */
    @Override
    public void onSuccess(String json, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if(code==355){
            JSONObject jb = Utils.jsonIsTrue(json);
            if(jb.getIntValue("status")==200){
                Bind(json);
            }else{
                DialogBox.alertFins(this, jb.getString("msg"));
            }
        }else if(code==20872){//退款
            JSONObject jb = Utils.jsonIsTrue(json);
            if(jb.getIntValue("status")==200){
                clearChoise();
                pageIndex=1;
                getData();
                ToastUtils.showShortCenterToast(this,jb.getString("msg"));
            }else {
                DialogBox.alert(this, jb.getString("msg"));
            }
        }else if(code==732){
            JSONObject jb = Utils.jsonIsTrue(json);
            if(jb.getIntValue("status")==200){
                ToastUtils.showShortCenterToast(this,jb.getString("msg"));
                getData();
            }else{
                DialogBox.alert(this, jb.getString("msg"));
            }
        }
    }

    /**
     * Rolls back the page after a failed load. For example, pageIndex 3 becomes 2. If it ends up
     * at page 1 while mList is empty, the screen closes.
     */
    @Override
    public void onFailure(Object json, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, json);
        if (pageIndex > 1)
            --pageIndex;//上拉加载失败，页数减一
        if (pageIndex == 1 && mList.size() == 0)
            finish();
    }
    /**
     * Reads data.rows from the response. Page 1 replaces the list and later pages append to it.
     * Tab-specific fields are filled in before each row is added.
     */
    public void Bind(String json){
        JSONObject jb = JSON.parseObject(json);
        JSONObject dataJb = JSON.parseObject(jb.getString("data"));
        if(pageIndex==1){
            mList.clear();
        }
        isBack=0;
        // If rows is missing, nothing is added, but a page-1 load has already cleared the list, so
        // the screen then shows it empty.
        JSONArray jsonarray =JSON.parseArray(dataJb.getString("rows"));
        if (jsonarray != null) {
            for (int i = 0; i < jsonarray.size(); i++) {
                JSONObject json_jobs = JSON.parseObject(jsonarray.get(i).toString());
                if (json_jobs != null) {
                    ProjectPayment mInvoiceRecordEntity = new ProjectPayment();
                    mInvoiceRecordEntity.id=json_jobs.getIntValue("id");
                    
                    mInvoiceRecordEntity.name=json_jobs.getString("projectfullname");
                    mInvoiceRecordEntity.contentStr="合作单位：";
                    mInvoiceRecordEntity. content= json_jobs.getString("companyName");
                    mInvoiceRecordEntity.money1Str="维修基金：";
                    mInvoiceRecordEntity.money2Str="余额：";
                    mInvoiceRecordEntity.money1= json_jobs.getString("totalAmount");
                    mInvoiceRecordEntity.money2=  json_jobs.getString("balance");
                    // isNeedCheck tells the adapter which tab's layout a row uses: 1 for in
                    // warranty, 2 for out of warranty, 3 for refund records.
                    if(mTabIndex==0){
                        mInvoiceRecordEntity.isNeedCheck = 1;
                    }else if(mTabIndex==1){
                        mInvoiceRecordEntity.isNeedCheck = 2;
                        //当余额为0时，不可勾选
                        try {
                            // Any balance that parses to zero, such as "0" or "0.00", blocks
                            // checking. A null or non-numeric balance throws, is caught, and
                            // leaves checkNull unchanged.
                            if(Double.valueOf(mInvoiceRecordEntity.money2)==0.0){
                                mInvoiceRecordEntity.checkNull = 1;
                            }else{
                                mInvoiceRecordEntity.checkNull = 0;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if(mTabIndex==2){
                        // Refund records reuse the same entity with refund labels, the order
                        // number as the title, and the refund and paid amounts.
                        mInvoiceRecordEntity.isNeedCheck = 3;
                        mInvoiceRecordEntity.money1Str="退款金额：";
                        mInvoiceRecordEntity.money2Str="已付：";
                        mInvoiceRecordEntity.name=json_jobs.getString("orderNo");
                        mInvoiceRecordEntity. content= json_jobs.getString("companyName");
                        mInvoiceRecordEntity.money1= json_jobs.getString("returnAmount");
                        mInvoiceRecordEntity.money2=  json_jobs.getString("paidAmount");
                    }

                     mInvoiceRecordEntity.status= json_jobs.getIntValue("status");
                     mInvoiceRecordEntity.statusStr=json_jobs.getString("statusStr");
                     // Falls back to white text on a blue background when the server sends no
                     // status colors.
                     mInvoiceRecordEntity.statusfontcolor=TextUtils.isEmpty(json_jobs.getString("valueColor"))?"#ffffff":json_jobs.getString("valueColor");
                     mInvoiceRecordEntity.statusbackcolor=TextUtils.isEmpty(json_jobs.getString("valueBakColor"))?"#14a4f4":json_jobs.getString("valueBakColor");
                    
                    mList.add(mInvoiceRecordEntity);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Toggles selection for every row of one company only. With no company locked yet, the
            // first row's company is used.
            case R.id.all_choise_linear://全选
                if(mList.size()==0){//没有数据的时候点击全选按钮，不做任何响应
                    return;
                }
                if(selectType==0){//未全选
                    mAllChoiseView.setBackgroundResource(R.drawable.selected_work);
                    selectType = 1;
                    //判断是否有正在勾选的公司名称，若为空，先保存一个公司名称
                    if(TextUtils.isEmpty(mChoiseCompanyName)){
                        // The lock is taken from the first row even if that row has a zero
                        // balance. Its company still limits which rows get checked below.
                        mChoiseCompanyName = mList.get(0).content;
                    }
                    
                    for(int i=0;i<mList.size();i++){
                        ProjectPayment entity = mList.get(i);
                        if(entity.checkNull==1){
                            continue;
                        }
                        // Only rows matching the locked company are checked. The icon still shows
                        // "all selected" while rows from other companies stay unchecked.
                        if(entity.content.equals(mChoiseCompanyName)){
                            entity.isCheck=1;
                            mList.set(i,entity);
                            mCheckId.remove(mList.get(i).id+"");
                            mCheckId.add(mList.get(i).id+"");
                        }
                    }
                } else {
                    mAllChoiseView.setBackgroundResource(R.drawable.uncheck_work);
                    selectType = 0;
                    // Deselecting releases the company lock and unchecks every selectable row.
                    // Zero-balance rows are skipped because they were never checked.
                    mChoiseCompanyName = "";
                    for(int i=0;i<mList.size();i++){
                        ProjectPayment entity = mList.get(i);
                        if(entity.checkNull==1){
                            continue;
                        }
                        entity.isCheck=0;
                        mList.set(i,entity);
                        mCheckId.remove(mList.get(i).id+"");
                    }
                }
                recordAdapter.notifyDataSetChanged();
                mSelectedTx.setText("已选"+mCheckId.size());
                break;
            case R.id.back_fund_moeny_tx://维修基金退款按钮
                // A refund needs at least one checked row.
                if(mCheckId.size()==0){
                    ToastUtils.showShortCenterToast(this,"请至少选择一项提交");
                    return;
                }
                new AlertDialog(this).builder()
                        .setTitle("["+getResources().getString(R.string.activity_name)+"]")
                        .setMsg("您确定要申请维修基金退款吗？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View arg0) {
                                // Joins the checked ids with commas, for example ["12","15"]
                                // becomes "12,15".
                                String fundIdStr = "";
                                for(int i=0; i < mCheckId.size();i++){
                                    if(TextUtils.isEmpty(fundIdStr)){
                                        fundIdStr = mCheckId.get(i);
                                    }else{
                                        fundIdStr = fundIdStr + "," + mCheckId.get(i);
                                    }
                                }
                                setLoadingDiaLog(true);
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("projectidstr", fundIdStr);
                                // The result comes back under request code 20872 in onSuccess.
                                _Volley().volleyStringRequest_POST("/newmobilehandle/Finance.ashx?action=applyreturn", 20872, map, FundListActivity.this);
                                
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                
                            }
                        }).show();
                break;
        }
    }
    
    /**
     * Switching to in warranty hides the check bar but keeps mCheckId and the company lock.
     */
    @Override
    public void tabLeft() {//tab按钮  保期内
        mTabIndex=0;
        pageIndex=1;
        mCheckLinear.setVisibility(View.GONE);
        getData();
    }

    @Override
    public void tabCenter() {//tab按钮  保期外
        mTabIndex=1;
        pageIndex=1;
        // Only this tab clears the selection before showing the check bar, so a refund starts
        // empty here.
        clearChoise();
        mCheckLinear.setVisibility(View.VISIBLE);
        getData();
    }

    @Override
    public void tabRight() {//tab按钮  退款记录
        mTabIndex=2;
        pageIndex=1;
        // Refund records hide the check bar. Like the left tab, this does not clear the selection.
        mCheckLinear.setVisibility(View.GONE);
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Refund record rows open the refund details screen and all other tabs open the fund
        // details screen. Both receive the row id, the current tab index and isBack.
        if (mTabIndex == 2) {
            Intent mIntent = new Intent(this, RefundDetailsActivity.class);//退款记录详情
            mIntent.putExtra("id", mList.get(position).id);
            mIntent.putExtra("tabIndex", mTabIndex);
            mIntent.putExtra("isBack", isBack);
            startActivity(mIntent);
        }else{
            Intent mIntent = new Intent(this, FundListDetailsActivity.class);//维修基金详情
            mIntent.putExtra("id", mList.get(position).id);
            mIntent.putExtra("tabIndex", mTabIndex);
            mIntent.putExtra("isBack", isBack);
            startActivity(mIntent);
        }
        
    }

    /**
     * Unregisters from EventBus to match the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mList.clear();//清空数据
        EventBus.getDefault().unregister(this);// 反注册EventBus
    }
}
