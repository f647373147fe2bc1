/*
 * Shows a paged, searchable list of customers fetched from the SMS endpoint and lets the user tick
 * them as message recipients. Ticks are written straight into the static
 * SmsSendActivity.allSelectList, matched by mobile number, so they carry across paging, searching
 * and leaving this screen. getData sends the request, onSuccess and onFailure receive it under
 * request code 355, and Bind appends the parsed rows and re-marks any already selected. Single-row
 * toggles arrive through stateChange and the bulk toggle through onIntentClick; both go through
 * changeData, which also refreshes the count label and confirm button.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsCustomerNodeAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SmsAddCustomerPesonnalActivity extends BaseActivity implements View.OnClickListener,
        SmsCustomerNodeAdapter.IClick,PullToRefreshBase.OnRefreshListener2{
    private SearchView searchView;
    private RecyclerView customerRecyv; // 客户分类recyv
    private ArrayList<SmsCustomerBean> list = new ArrayList<>();
    private SmsCustomerNodeAdapter adapter;
    private TextView checkTv, resultTv;

    private PullToRefreshScrollView mScrollView;
    /**
     * 1-based page number: reset to 1 for a new search or pull-down, incremented for pull-up, and
     * rolled back when that page fails so the next pull-up asks for it again.
     */
    private int page_Index = 1;
    /**
     * Sent as the keyWord form parameter; it starts empty, so the first load is unfiltered.
     */
    private String mSearchEdit = "";
    /**
     * Comes from the "typeid" extra and defaults to 3; the value 10 makes getData use the group
     * query instead.
     */
    private int typeid;

    /**
     * The value the next bulk toggle gives every row; it starts true and flips after each toggle,
     * so presses alternate between ticking and clearing.
     */
    private boolean checkStatus = true;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_customerpesonnal_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        typeid = getIntent().getIntExtra("typeid", 3);
        setTitleContent(getIntent().getStringExtra("title"));
        setOperationContent("全选");
        initView();
        getData();
    }

    private void initView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setHint("搜索");
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Any "&keyword=" fragment is stripped so only the bare term is posted, and a new
                // search restarts at page 1, which makes onSuccess clear the old rows.
                mSearchEdit = editcon.replace("&keyword=", "");
                page_Index = 1;
               getData();
            }
        });
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page;
        // both are handled by the refresh callbacks below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        resultTv = (TextView) findViewById(R.id.tv_result);
        checkTv = (TextView) findViewById(R.id.tv_check);
        checkTv.setOnClickListener(this);
        customerRecyv = (RecyclerView) findViewById(R.id.recyv_customer_classify);
        adapter = new SmsCustomerNodeAdapter(this, list);
        adapter.setiClick(this);
        customerRecyv.setLayoutManager(new LinearLayoutManager(this));
        customerRecyv.setAdapter(adapter);
        customerRecyv.setNestedScrollingEnabled(false);
        // The selection list is static and outlives this activity, so earlier picks are reflected
        // as soon as the screen opens.
        if (SmsSendActivity.allSelectList.size()>0) {
            resultTv.setText("已选择"+SmsSendActivity.allSelectList.size()+"人");
        }
        if (SmsSendActivity.allSelectList.size()>0) {
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSky));
        }else
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSkyLight));

    }

    private void getData(){
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("keyWord", mSearchEdit);
        // Type 10 asks the server for typeid=1 narrowed by the "groupId" extra (0 if absent); any
        // other type is passed through unchanged. Both ask for 100 rows per page and tag the reply
        // with code 355.
        if (typeid==10) {
            _Volley().volleyStringRequest_POST("/mobileHandle/users/sms_terrace.ashx?action=getclientlist&typeid=1&templates=" + getIntent().getIntExtra("groupId", 0)
                    + "&pageIndex=" + page_Index + "&pageSize=" + 100, 355, params, this);
        }else {
            _Volley().volleyStringRequest_POST("/mobileHandle/users/sms_terrace.ashx?action=getclientlist&typeid=" + typeid
                    + "&pageIndex=" + page_Index + "&pageSize=" + 100, 355, params, this);
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page_Index = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        page_Index++;
        getData();
    }

    @Override
    public void onSuccess(String result,int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code==355) {
            // Only a page-1 reply clears the list; later pages append, so after pulling up twice
            // the list holds pages 1, 2 and 3 in order.
            if (page_Index==1) {
                list.clear();
                adapter.notifyDataSetChanged();
            }
            Bind(result);
        }
    }
    /**
     * A status other than 200 leaves the list untouched and shows the server's msg text instead.
     */
    protected void Bind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {

            // data is itself a JSON string holding a rows array; each row becomes a bean, with
            // avatars stored as img and initials as pinyin.
            JSONArray row = JSONArray.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        SmsCustomerBean bean = new SmsCustomerBean();
                        bean.id = obj.getIntValue("id");
                        bean.name = obj.getString("name");
                        bean.img = obj.getString("avatars");
                        bean.mobile = obj.getString("mobile");
                        bean.pinyin = obj.getString("initials");
                        list.add(bean);
                    }
                }
            }
            // Rescans the whole list, not only the new page, marking every row whose mobile is
            // already in the shared selection; the cost is list size times selection size.
            for (int i=0;i<list.size();i++){
                SmsCustomerBean bean = list.get(i);
                for (int k = 0;k<SmsSendActivity.allSelectList.size();k++){
                    SmsCustomerBean selectBean = SmsSendActivity.allSelectList.get(k);
                    if (android.text.TextUtils.equals(selectBean.mobile, bean.mobile)) {
                        bean.isSelect = true;
                        list.set(i,bean);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            if (page_Index > 1)
                page_Index--;
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj,int code) {
        // Only paged loads roll back; a failed page 1 stays at 1.
        if (code==355 && page_Index>1) {
            page_Index--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this,obj);
    }
    @Override
    protected String setTitleString() {
        return "所有客户";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Handles the title-bar operation button set in onCreate: gives every row loaded so far the
     * value of checkStatus, redraws each with payload 1 or 0, and syncs it into the shared
     * selection. Rows from later pull-ups are not covered by this press; Bind marks them only if
     * their mobile is already selected.
     */
    @Override
    protected void onIntentClick(View v) {
        for (int i=0;i<list.size();i++) {
            SmsCustomerBean bean = list.get(i);
            bean.isSelect = checkStatus;
            list.set(i, bean);
            adapter.notifyItemChanged(i, Integer.valueOf(checkStatus ? 1 : 0));
            changeData(bean);
        }
        checkStatus = checkStatus ? false : true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_check:
                // Confirms only with at least one recipient, then opens SmsSendActivity with
                // isReceiver set and closes this screen.
                if (SmsSendActivity.allSelectList.size()>0) {
                    Intent receiverIntent = new Intent(this, SmsSendActivity.class);
                    receiverIntent.putExtra("isReceiver", true);
                    startActivity(receiverIntent);
                    finish();
                }else {
                    ToastUtils.showShortToast(this,"未选择收信人");
                }
                break;
        }
    }

    @Override
    public void stateChange(SmsCustomerBean bean) {
        changeData(bean);
    }
    /**
     * Matches on mobile rather than id, so a number picked on another screen counts once. Found
     * and now unticked means removed; not found and ticked means appended; the other two cases
     * leave the list unchanged. Example: the selection holds A and B and B arrives unticked, so B
     * is removed and the labels show 1.
     */
    private void changeData(SmsCustomerBean bean){
        boolean isContain = false;
        for (int i = 0;i<SmsSendActivity.allSelectList.size();i++){
            SmsCustomerBean selectBean = SmsSendActivity.allSelectList.get(i);
            if (android.text.TextUtils.equals(selectBean.mobile, bean.mobile)) {
                isContain = true;
                if (!bean.isSelect)
                    SmsSendActivity.allSelectList.remove(i);
                break;
            }
        }
        if (!isContain && bean.isSelect)
            SmsSendActivity.allSelectList.add(bean);
        // With 2 selected, the result label shows the count 2 and the confirm button shows (2);
        // with none, both drop the count and the button takes the lighter colour.
        if (SmsSendActivity.allSelectList.size()>0) {
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSky));
            resultTv.setText("已选择"+SmsSendActivity.allSelectList.size()+"人");
            checkTv.setText("确定("+SmsSendActivity.allSelectList.size()+")");
        }else {
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSkyLight));
            resultTv.setText("已选择");
            checkTv.setText("确定");
        }
    }
}
