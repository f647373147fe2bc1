/*
 * Shows a paged list of notification messages of one type, fetched from mymessage.ashx with the id
 * passed in the intent's "data" bundle. onCreateView reads the bundle and sets the layout.
 * onCreate then finds the pull-to-refresh view and list and builds an in-code adapter over mList.
 * Pulling down reloads page 1 and pulling up asks for the next page. Replies come to onSuccess or
 * onFailure tagged with request code 355. pageIndex is shared across these methods: it changes
 * before each request and is stepped back when a later page fails.
 */
package com.mobile.cloudcubic;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 功能描述:某一类系统通知（审批、分配……）的消息列表，data 中传入 title 与通知类型 id
 */
public class MesNotificaClassDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mListView;
    /**
     * Each entry is {title, content, timeStr}, with null fields replaced by "". getView reads
     * exactly indexes 0 to 2.
     */
    private ArrayList<String[]> mList = new ArrayList<>();
    private ArrayAdapter<String[]> mAdapter;
    private String mTitle = "消息通知";
    /**
     * Appended to the request URL as is. It stays empty when the intent carries no data bundle or
     * no "id".
     */
    private String mId = "";
    /**
     * 1-based page number sent with each request.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        Bundle data = getIntent().getBundleExtra("data");
        // Without a data bundle, the default title and an empty id are used.
        if (data != null) {
            mTitle = data.getString("title", mTitle);
            mId = data.getString("id", "");
        }
        setContentView(R.layout.mes_notifica_class_details_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull-down refresh and pull-up load-more for the scroll view.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        mListView = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(mListView, this);
        // Resource id 0 is passed because getView builds every row in code and never inflates one.
        mAdapter = new ArrayAdapter<String[]>(this, 0, mList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row already holds its three TextViews, so only their texts are set
                // again below.
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(getContext());
                    row.setOrientation(LinearLayout.VERTICAL);
                    row.setBackgroundColor(Color.WHITE);
                    // 12dp to pixels, e.g. 36 px of padding on a density-3.0 screen.
                    int pad = (int) (12 * getResources().getDisplayMetrics().density);
                    row.setPadding(pad, pad, pad, pad);
                    for (int i = 0; i < 3; i++) {
                        TextView tv = new TextView(getContext());
                        // Child 0 is the title (dark, 15sp), child 1 the content (grey, 14sp) and
                        // child 2 the time (light grey, 12sp).
                        tv.setTextColor(Color.parseColor(i == 0 ? "#222222" : i == 1 ? "#555555" : "#999999"));
                        tv.setTextSize(i == 0 ? 15 : i == 1 ? 14 : 12);
                        row.addView(tv);
                    }
                }
                String[] item = getItem(position);
                for (int i = 0; i < 3; i++) {
                    ((TextView) row.getChildAt(i)).setText(item[i]);
                }
                return row;
            }
        };
        mListView.setAdapter(mAdapter);
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Code 355 tags this request so the shared callbacks can pick out its replies; each page
        // asks for Config.pageSize rows.
        _Volley().volleyRequest_GET_PAGE("/mobileHandle/users/mymessage.ashx?action=list&id=" + mId, pageIndex, Config.pageSize, 355, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Back to page 1, so onSuccess clears the old rows before adding new ones.
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Advanced before the request. If that page fails, onSuccess or onFailure steps it back,
        // so the next pull-up asks for the same page again.
        pageIndex++;
        getData();
    }

    @Override
    protected String setTitleString() {
        return mTitle;
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
        // The dialog and refresh spinner are stopped for every reply, whatever its code.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // On any status other than 200, the page counter is stepped back (never below 1) and
            // the server's msg is shown; the list is left as it was.
            if (jsonObject.getIntValue("status") != 200) {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                DialogBox.alert(this, jsonObject.getString("msg"));
                return;
            }
            // Page 1 replaces the list; later pages append. Clearing only after a good status
            // keeps the old rows on screen when a refresh fails.
            if (pageIndex == 1) {
                mList.clear();
            }
            // Rows come from a top-level "rows" array, or else from data.rows, e.g.
            // {status:200,data:{rows:[...]}}. If neither exists, nothing is added.
            JSONArray rows = jsonObject.getJSONArray("rows");
            if (rows == null && jsonObject.getJSONObject("data") != null) {
                rows = jsonObject.getJSONObject("data").getJSONArray("rows");
            }
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    // Each row is turned back into a string and parsed again into a JSONObject
                    // before its fields are read.
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    mList.add(new String[]{obj.getString("title") == null ? "" : obj.getString("title"),
                            obj.getString("content") == null ? "" : obj.getString("content"),
                            obj.getString("timeStr") == null ? "" : obj.getString("timeStr")});
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Only a failed later page rolls back; a failed page 1 stays at 1.
        if (code == 355 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }
}
