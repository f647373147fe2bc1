package com.mobile.cloudcubic.home.finance.supplier.apply;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.finance.supplier.adapter.PaymentApplyListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 付款申请（供应商）：申请单列表，显示单号、项目与金额。
 */
public class PaymentApplyListActivity extends BaseActivity {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private SearchView searchView;
    private PaymentApplyListAdapter mAdapter;
    private List<ProjectPayment> mList = new ArrayList<>();
    private String url = "/newmobilehandle/Finance.ashx?action=paymentapplylist";
    private String keyWord = "";
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            setTitleContent(getIntent().getStringExtra("title"));

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索单号或项目名称");
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new PaymentApplyListAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                keyWord = "";
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex++;
                getData();
            }
        });
        getData();
    }

    public void getData() {
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("keyWord", keyWord);
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_project_list_activity);
    }

    @Override
    protected String setTitleString() {
        return "付款申请";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int taskid) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (taskid == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int taskid) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
        if (pageIndex > 1)
            pageIndex--;
    }

    public void Bind(String result) {
        JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (pageIndex == 1) {
            mList.clear();
        }
        JSONArray rows = JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj == null)
                    continue;
                ProjectPayment entity = new ProjectPayment();
                entity.id = obj.getIntValue("id");
                entity.name = obj.getString("orderNo");
                entity.content = obj.getString("projectfullname");
                entity.money1 = obj.getString("applyAmount");
                entity.money2 = obj.getString("createTime");
                mList.add(entity);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
