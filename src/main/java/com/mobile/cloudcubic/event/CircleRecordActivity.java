/*
 * Shows a paged list of prize winners from a server endpoint, whose address a "url" string in the
 * intent's "data" bundle can replace. onCreate wires the pull-to-refresh view and requests page 1.
 * Pulling down reloads page 1, and pulling up asks for the page after the last one shown. Both
 * request callbacks close the refresh and loading dialog, and Bind turns a status-200 response
 * into PrizeModel rows, clearing or appending according to the page requested.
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
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 中奖记录
 */
public class CircleRecordActivity extends BaseActivity {  
	private String url="/mobileHandle/active/myprize.ashx?action=allprize";
	/**
	 * Last page applied by Bind; it moves only on a status-200 response, so a failed load-more
	 * leaves it unchanged.
	 */
	private int pageindex=1;
	/**
	 * Page of the request in flight; Bind reads it to decide whether to clear the list before
	 * adding rows.
	 */
	private int loadingPage=1;
    /**
     * Request code passed with each page request; neither callback checks it.
     */
    private final int LIST_CODE = 291;
	private ListViewScroll winning_list;
	private PrizeAdapter adapter;
    private ArrayList<PrizeModel> prizeModellist;
    private PullToRefreshScrollView mScrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        prizeModellist=new ArrayList<>();
        SysApplication.getInstance().addActivity(this);
		Bundle bundle_str = getIntent().getBundleExtra("data");
        if(bundle_str!=null){
            url = bundle_str.getString("url", url);
        }

        winning_list=(ListViewScroll)findViewById(R.id.winning_list);
        mScrollView=(PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        ScrollConstants.setListViewEmpty(winning_list,this);
        adapter=new PrizeAdapter(this,prizeModellist,R.layout.event_winning_item);
        winning_list.setAdapter(adapter);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A reload requests page 1. The list is emptied only when the new response
                // arrives, and rows then come only from it.
                loadingPage=1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(url, loadingPage, Config.pageSize,LIST_CODE,CircleRecordActivity.this);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Loading more requests the next page. Bind appends those rows after the ones
                // already shown.
                loadingPage=pageindex+1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(url, loadingPage, Config.pageSize,LIST_CODE,CircleRecordActivity.this);
            }
        });
        setLoadingDiaLog(true);
        // Uses pageindex, still 1 here, which matches loadingPage's starting value, so Bind treats
        // this response as a fresh first page.
        _Volley().volleyStringRequest_GET_PAGE(url,pageindex, Config.pageSize,LIST_CODE,this);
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
		// Stops the pull animation and dialog before parsing, so they end even when Bind shows an
		// alert.
		mScrollView.onRefreshComplete();
		setLoadingDiaLog(false);
        Bind(result);
	}

	@Override
	public void onFailure(Object obj, int code) {
		mScrollView.onRefreshComplete();
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, obj);
	}
    public void Bind(String json){
        JSONObject josnobj = JSON.parseObject(json);
        // getIntValue gives 0 when status is absent, which falls to the alert branch.
        int status = josnobj.getIntValue("status");
        if(status==200){
            JSONObject data = JSON.parseObject(josnobj.getString("data"));
            if (loadingPage == 1) {
                prizeModellist.clear();
            }
            // Advances even when rows is empty: a load-more of page 4 that returns nothing still
            // sets it to 4, so the next pull asks for page 5.
            pageindex = loadingPage;

            JSONArray rows = data.getJSONArray("rows");
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    // Missing numeric fields read as 0 and missing strings as null.
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    PrizeModel PrizeModel1 =new PrizeModel();
                    PrizeModel1.setid(obj.getIntValue("id"));
                    PrizeModel1.setAvatars(obj.getString("Avatars"));
                    PrizeModel1.setremarks(obj.getString("remarks"));
                    PrizeModel1.setuserName(obj.getString("userName"));
                    PrizeModel1.settime(obj.getString("time"));
                    prizeModellist.add(PrizeModel1);
                }
            }
            // A fresh adapter over the same prizeModellist is attached after every successful
            // response, which redraws rows cleared or added above.
            adapter=new PrizeAdapter(CircleRecordActivity.this,prizeModellist,R.layout.event_winning_item);
            winning_list.setAdapter(adapter);
        }else{
            // On any other status, the list and pageindex stay as they were.
            DialogBox.alert(this, josnobj.getString("msg"));
        }
    }
}
