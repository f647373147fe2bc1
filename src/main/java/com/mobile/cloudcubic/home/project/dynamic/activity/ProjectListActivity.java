/*
 * Runs a pull-to-refresh list screen whose subclasses supply the adapter, the URL and the row
 * parsing. onCreate reads the intent into projectId, wires the scroll view and list, creates the
 * adapter over the shared datas list, then sends a GET tagged 355; onSuccess rebuilds datas from
 * the response rows and notifies the adapter. Pull-down repeats the request, and pull-up only
 * closes the spinner, so there is no paging. A subclass layout must contain R.id.gencenter_list
 * and R.id.pullScrollview, because onCreate looks up both.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import com.mobile.cloudcubic.basedata.BaseActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.home.project.dynamic.fragment.ProjectListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目各列表页共用的页面：下拉刷新的列表，请求 data.rows 并逐行读成实体；
 * 子类给出布局、标题、适配器、请求地址、行的读法和点击。projectId 取自页面参数 idKey()。
 */
public abstract class ProjectListActivity<T> extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {

    protected PullToRefreshScrollView mScrollView;
    protected ListViewScroll gencenter_list;
    /**
     * This list belongs to the base class and subclasses hand it to their adapter; each successful
     * load clears and refills it in place, so the adapter must keep this same list object.
     */
    protected List<T> datas = new ArrayList<>();
    protected BaseAdapter mAdapter;
    /**
     * Filled by readIntent from the extra named by idKey(), so in some subclasses it holds an id
     * other than a project id.
     */
    protected int projectId;

    // 列表适配器
    protected abstract BaseAdapter createAdapter();

    // 列表的请求地址
    protected abstract String dataUrl();

    // 把一行读成实体
    protected abstract T parseRow(JSONObject obj);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the views are looked up, so createAdapter and dataUrl can already use
        // projectId.
        readIntent();
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mAdapter = createAdapter();
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        getData();
    }

    // 页面参数中 projectId 的名字
    protected String idKey() {
        return "projectId";
    }

    // 读取页面参数
    protected void readIntent() {
        Bundle bundle = getIntent().getBundleExtra("data");
        // A "data" bundle takes priority over a plain extra; both give 0 when the key is absent.
        projectId = bundle != null ? bundle.getInt(idKey()) : getIntent().getIntExtra(idKey(), 0);
    }

    protected void getData() {
        setLoadingDiaLog(true);
        // The code 355 tags this request so onSuccess can tell it apart from other requests that a
        // subclass sends through the same callback.
        _Volley().volleyRequest_GET(dataUrl(), 355, this);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Mode BOTH allows pulling up, but nothing is loaded; completing at once stops the
        // spinner.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            // On an error status the old rows stay, because the return comes before datas.clear().
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
                return;
            }
            datas.clear();
            JSONArray rows = ProjectListFragment.rows(result);
            // A response without rows leaves datas empty after the clear.
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    datas.add(parseRow(rows.getJSONObject(i)));
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
