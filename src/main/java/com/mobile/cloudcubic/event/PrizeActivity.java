/*
 * Shows the user's prize records in a pull-to-refresh scroll list that loads page by page. Pulling
 * down clears the list and reloads page 1, and pulling up increments pageindex and requests the
 * next page. Every reply passes through onSuccess into Bind, which appends rows to prizeModellist,
 * the same list the adapter displays. A failure or a non-200 status steps pageindex back by one,
 * never below 1, so the next pull up asks for the same page again.
 */
package com.mobile.cloudcubic.event;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.event.adapter.PrizeAdapter;
import com.mobile.cloudcubic.event.entity.PrizeModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

//中奖记录
public class PrizeActivity extends BaseActivity {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll winning_list;
    private PrizeAdapter adapter;
    private ArrayList<PrizeModel> prizeModellist;
    /**
     * One-based page number. It is incremented before each pull-up request and stepped back on
     * failure.
     */
    private int pageindex = 1;
    /**
     * The only request code here; onSuccess and onFailure handle every reply the same way without
     * checking it.
     */
    private final int LIST_CODE = 291;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        prizeModellist = new ArrayList<PrizeModel>();
        winning_list = (ListViewScroll) findViewById(R.id.winning_list);
        ScrollConstants.setListViewEmpty(winning_list, this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull-down and pull-up, which drive the two listener methods
        // below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        adapter = new PrizeAdapter(this, prizeModellist, R.layout.event_winning_item);
        winning_list.setAdapter(adapter);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Cleared before refetching page 1 so its rows aren't appended twice. The list
                // redraws now and again when the reply arrives.
                prizeModellist.clear();
                adapter.notifyDataSetChanged();
                pageindex = 1;
                _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/active/myprize.ashx?action=myprize", pageindex, Config.pageSize, LIST_CODE, PrizeActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // For example, after page 1 a pull up asks for page 2. If that request fails,
                // pageindex returns to 1 and the next pull up asks for page 2 again.
                pageindex++;
                _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/active/myprize.ashx?action=myprize", pageindex, Config.pageSize, LIST_CODE, PrizeActivity.this);
            }
        });

        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/active/myprize.ashx?action=myprize", pageindex, Config.pageSize, LIST_CODE, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.event_winningrecord_main);
    }

    @Override
    protected String setTitleString() {
        return "中奖记录";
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
        // Ends the refresh on both the success and failure paths so the pull indicator always
        // stops.
        mScrollView.onRefreshComplete();
        this.setLoadingDiaLog(false);
        Bind(result);
    }

    @Override
    public void onFailure(Object obj, int code) {
        mScrollView.onRefreshComplete();
        this.setLoadingDiaLog(false);
        if (pageindex > 1) {
            pageindex--;
        }
        Config.setRequestFailure(this, obj);
    }

    /**
     * On status 200 it parses the "data" string as an object and reads its "rows" array. Each row
     * is appended as a PrizeModel, and a missing or empty array appends nothing. The adapter is
     * notified in either case.
     */
    public void Bind(String json) {
        JSONObject josnobj = Utils.jsonIsTrue(json);
        if (josnobj.getIntValue("status") == 200) {
            JSONObject jsonInfo = com.alibaba.fastjson.JSON.parseObject(josnobj.getString("data"));
            JSONArray array = jsonInfo.getJSONArray("rows");
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    // Each element is turned back into text and reparsed into an object.
                    // getIntValue returns 0 when "id" is missing.
                    JSONObject obj = com.alibaba.fastjson.JSON.parseObject(array.get(i).toString());
                    PrizeModel PrizeModel1 = new PrizeModel();
                    PrizeModel1.setid(obj.getIntValue("id"));
                    PrizeModel1.setAvatars(obj.getString("Avatars"));
                    PrizeModel1.setremarks(obj.getString("remarks"));
                    PrizeModel1.setuserName(obj.getString("userName"));
                    PrizeModel1.settime(obj.getString("time"));
                    prizeModellist.add(PrizeModel1);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            // A non-200 reply steps the page back and alerts; rows already loaded stay.
            if (pageindex > 1) {
                pageindex--;
            }
            DialogBox.alert(this, josnobj.getString("msg"));
        }
    }
}
