/*
 * Shows a paged, searchable list of sent SMS records. getData posts the keyword, the current page
 * and Config.pageSize under request code 732, and the reply comes back through onSuccess or
 * onFailure, which fill the list and refresh the adapter. pageIndex and searchStr are shared
 * state: a search or a pull-down resets to page 1, a pull-up moves to the next page, and a failed
 * reply steps the page back. Tapping a row opens its detail screen by id, and the add button opens
 * the send screen.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.RecordAdapter;
import com.mobile.cloudcubic.home.sms.bean.SendRecord;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Desc 已发送Activity
 */
public class SmsRecordActitvity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private ListView recordLv;
    private PullToRefreshScrollView pullScrollview;
    private TextView addSmsTv;
    private RecordAdapter recordAdapter;
    private SearchView searchView;
    private ArrayList<SendRecord> list = new ArrayList<>();

    private int pageIndex = 1;
    private String searchStr = "";

    @Override
    protected void onCreateView(Bundle saveInstanceState) {
        setContentView(R.layout.home_sms_send_record);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        getData();
    }

    /**
     * Desc 获取数据
     */
    private void getData() {
        // The loading dialog shown here is closed in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", searchStr);
        // Code 732 tags this request; onFailure checks it before rolling back pageIndex.
        _Volley().volleyStringRequest_POST_PAGE("/mobilehandle/users/sms_terrace.ashx?action=getsmssendlist", pageIndex,
                Config.pageSize, 732, map, this);
    }

    private void initView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Keeps only the bare keyword, e.g. "&keyword=abc" becomes "abc".
                searchStr = editcon.replace("&keyword=", "");
                pageIndex = 1;
                // The list is emptied at once, so old rows vanish before the filtered page 1
                // arrives.
                list.clear();
                recordAdapter.notifyDataSetChanged();
                getData();
            }
        });
        recordLv = (ListView) findViewById(R.id.lv_record);
        ScrollConstants.setListViewEmpty(recordLv, SmsRecordActitvity.this);
        recordAdapter = new RecordAdapter(SmsRecordActitvity.this, list);
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(SmsRecordActitvity.this);
        // Mode.BOTH enables both pull-down (reload) and pull-up (next page).
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
        addSmsTv = (TextView) findViewById(R.id.tv_add_sms);

        recordLv.setAdapter(recordAdapter);
        recordLv.setOnItemClickListener(SmsRecordActitvity.this);

        addSmsTv.setOnClickListener(SmsRecordActitvity.this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonObj = Utils.jsonIsTrue(result);
        if (jsonObj.getIntValue("status") != 200) {
            // Undoes the pull-up increment so the same page is asked for again: on page 3 an error
            // sets pageIndex to 2, and the next pull-up requests 3 again. Page 1 is never
            // decremented.
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(SmsRecordActitvity.this, jsonObj.getString("msg"));
        } else {
            // Page 1 replaces the rows and later pages append, so after a pull-down the old rows
            // stay until the reply arrives.
            if (pageIndex == 1) list.clear();
            JSONArray rowsObj = jsonObj.getJSONObject("data").getJSONArray("rows");
            for (int i = 0; i < rowsObj.size(); i++) {
                JSONObject childObj = rowsObj.getJSONObject(i);
                SendRecord sendRecord = new SendRecord();
                // Server keys differ from field names: "getsendName" goes to name, "name" to
                // classify, "context" to content, "fontcount" to textLength.
                sendRecord.id = childObj.getIntValue("id");
                sendRecord.name = childObj.getString("getsendName");
                sendRecord.classify = childObj.getString("name");
                sendRecord.content = childObj.getString("context");
                sendRecord.time = childObj.getString("time");
                sendRecord.textLength = childObj.getString("fontcount");
                list.add(sendRecord);
            }
            recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        if (code == 732 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        Config.setRequestFailure(SmsRecordActitvity.this, obj);
    }

    @Override
    protected String setTitleString() {
        return "已发送";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(SmsRecordActitvity.this, RecordDetailActitvity.class);
        // The position indexes list directly; the id is what the detail screen receives.
        intent.putExtra("id", list.get(position).id);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_sms:      // 发送短信
                Intent intent = new Intent(SmsRecordActitvity.this, SmsSendActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull indicator is released before the request is sent, so the loading dialog alone
        // shows progress.
        refreshView.onRefreshComplete();
        pageIndex = 1;
        // A pull-down also drops any search keyword and reloads the unfiltered list.
        searchStr = "";
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
        pageIndex++;
        getData();
    }
}
