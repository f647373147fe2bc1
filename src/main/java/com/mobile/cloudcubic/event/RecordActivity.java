/*
 * Shows a paged list of prize records fetched from url. That path has a default but can be
 * replaced through the caller's "data" bundle. Pull-down clears prizeModellist and requests page
 * 1, pull-up requests the next page, and onCreate makes the first request. All of them reuse url,
 * Config.pageSize and LIST_CODE with this activity as the callback. Bind adds one PrizeModel per
 * returned row. A failed request or a non-200 status moves pageindex back one, so the same page is
 * requested next time.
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
import com.mobile.cloudcubic.event.adapter.PrizeAdapter;
import com.mobile.cloudcubic.event.entity.PrizeModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 我的中奖记录
 */
public class RecordActivity extends BaseActivity {
    private PullToRefreshScrollView mScrollView;   //ScrollView的刷新
    private ListViewScroll winning_list;                //自定义的ListView
    private ArrayList<PrizeModel> prizeModellist;   //集合
    private PrizeAdapter adapter;                       //布局adapter
    /**
     * Path used for every page request. onCreate may overwrite it once before the first request,
     * and nothing changes it after that.
     */
    private String url="/mobileHandle/active/everyredpack.ashx?action=record";  //请求路径
    /**
     * The 1-based page last requested; the rollbacks below never take it under 1.
     */
    private int pageindex=1;                               // 第几页
    private final int LIST_CODE=291;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        winning_list = (ListViewScroll) findViewById(R.id.winning_list);
        prizeModellist=new ArrayList<PrizeModel>();

        // If the caller passes a "data" bundle with a "url" entry, it replaces the default path for
        // the first load and every later page request.
        Bundle bundle=getIntent().getBundleExtra("data");   //接收上个页面传入的值
        if (bundle!=null){
            // getString with a default keeps the current path when the bundle has no "url" key.
            url=bundle.getString("url", url);
        }

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are turned on, so either listener method can fire.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(winning_list, this);

        adapter = new PrizeAdapter(this, prizeModellist, R.layout.event_winning_item);
        winning_list.setAdapter(adapter);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The list is emptied and the adapter notified before page 1 is requested, so a
                // reload replaces the rows rather than extending them.
                prizeModellist.clear();
                adapter.notifyDataSetChanged();
                pageindex=1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(url, pageindex, Config.pageSize, LIST_CODE, RecordActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Raised before requesting and lowered on failure. For example, a failed request
                // for page 4 leaves 3, and the next pull-up asks for page 4 again.
                pageindex=pageindex+1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(url, pageindex, Config.pageSize, LIST_CODE, RecordActivity.this);
            }
        });
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageindex, Config.pageSize, LIST_CODE, this);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.event_winningrecord_main);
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
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        Bind(result);
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Rolls back for any request code. Every request in this activity uses LIST_CODE, so this
        // undoes the last pull-up.
        if (pageindex>1){
            pageindex=pageindex-1;
        }
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        Config.setRequestFailure(RecordActivity.this,obj);
    }

    /**
     * Reads status, msg and the rows array inside the data string. Each row's id, Avatars,
     * remarks, userName and time fill one PrizeModel; getIntValue gives 0 when id is missing.
     */
    public void Bind(String json){
        JSONObject josnobj = Utils.jsonIsTrue(json);
        if (josnobj.getIntValue("status")==200){
            JSONObject jsonobject1= JSON.parseObject(josnobj.getString("data"));
            JSONArray rows=jsonobject1.getJSONArray("rows");
            // No rows means nothing is appended, but the adapter is still notified, so an empty
            // first page shows an empty list.
            if (rows!=null&&rows.size()>0){
                for (int i = 0; i <rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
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
        }else{
            // A non-200 reply is handled like a failed request: the page counter steps back and
            // the server's msg is shown in a dialog.
            if (pageindex>1){
                pageindex=pageindex-1;
            }
            DialogBox.alert(this, josnobj.getString("msg"));
        }
    }

}
