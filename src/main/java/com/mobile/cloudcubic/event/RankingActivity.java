/*
 * Shows a paged sign-in ranking list inside a pull-to-refresh scroll view. Pulling down clears the
 * list and requests page 1, pulling up requests the next page, and onCreate makes the first
 * request. All three go through the same paged GET helper with LIST_CODE and this activity as the
 * callback. onSuccess and onFailure stop the spinner and loading dialog. Bind then appends the
 * parsed rows to signModellist, or moves pageindex back so a failed page is asked for again.
 */
package com.mobile.cloudcubic.event;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.event.adapter.RankingAdapter;
import com.mobile.cloudcubic.event.entity.SignModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到排行
 *
 */
public class RankingActivity extends BaseActivity {
    private PullToRefreshScrollView mScrollView;   //ScrollView的刷新
    private ListViewScroll listView;                //自定义的ListView
    /**
     * Rows from every page pile up here. The list is only emptied on pull-down, so each later page
     * lands after the earlier ones.
     */
    private List<SignModel> signModellist;
    private RankingAdapter adapter;                       //布局adapter
    /**
     * The 1-based page last requested. It is raised before a pull-up request and lowered again on
     * failure, and it never drops below 1.
     */
    private int pageindex=1;                               // 第几页
    /**
     * Request code sent with every list request and handed back to onSuccess and onFailure.
     */
    private final int LIST_CODE=291;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        signModellist=new ArrayList<SignModel>();

        listView = (ListViewScroll) findViewById(R.id.list_View);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull directions, which map to the two listener methods below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(listView, this);

        adapter = new RankingAdapter(this, signModellist, R.layout.event_winning_item);
        listView.setAdapter(adapter);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // The list is cleared before the request, so page 1 replaces the old rows instead
                // of being appended after them.
                signModellist.clear();
                adapter.notifyDataSetChanged();
                pageindex=1;
                _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/active/activesign.ashx?action=graderanking", pageindex, Config.pageSize, LIST_CODE, RankingActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // The page is raised before the request; onFailure or a non-200 Bind lowers it
                // again. For example, a failed page 3 leaves pageindex at 2, so the next pull-up
                // asks for page 3 again.
                pageindex=pageindex+1;
                _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/active/activesign.ashx?action=graderanking", pageindex, Config.pageSize, LIST_CODE, RankingActivity.this);
            }
        });
        setLoadingDiaLog(true);
        // First load, page 1, made once the refresh listener is in place.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/active/activesign.ashx?action=graderanking", pageindex, Config.pageSize, LIST_CODE, this);

     }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.event_signranking_itme);
    }

    @Override
    protected String setTitleString() {
        return "签到排行";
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
        // Ends the pull spinner whether the request came from a gesture or from onCreate.
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        Bind(result);
    }

    @Override
    public void onFailure(Object obj, int code) {
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        // Only list requests past page 1 roll back; page 1 stays at 1.
        if (code==LIST_CODE&&pageindex>1){
            pageindex=pageindex-1;
        }
        Config.setRequestFailure(RankingActivity.this,obj);
    }

    /**
     * Expects a wrapper with status, msg and a data string that holds a rows array. Each row's
     * userid, Avatars, grade, username and count fill one SignModel, in server order.
     */
    public void Bind(String json){
        JSONObject josnobj = Utils.jsonIsTrue(json);
        if (josnobj.getIntValue("status")==200){
            JSONObject jsonobject1= JSON.parseObject(josnobj.getString("data"));
            JSONArray rows=jsonobject1.getJSONArray("rows");
            // An empty or missing rows array appends nothing, but the adapter is still notified. A
            // pull-down that returns no rows therefore shows an empty list.
            if (rows!=null&&rows.size()>0){
                for (int i = 0; i <rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    SignModel sm=new SignModel();
                    sm.setuserid(obj.getIntValue("userid"));
                    sm.setAvatars(obj.getString("Avatars"));
                    sm.setgrade(obj.getString("grade"));
                    sm.setusername(obj.getString("username"));
                    sm.setcount(obj.getString("count"));

                    signModellist.add(sm);
                }
            }
            adapter.notifyDataSetChanged();
        }else{
            // A non-200 status counts as a failed page and undoes the pull-up increment, just as
            // onFailure does.
            if (pageindex>1){
                pageindex=pageindex-1;
            }
            DialogBox.alert(this, josnobj.getString("msg"));
        }
    }

}
