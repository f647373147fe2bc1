/*
 * Pages rows from a server endpoint into a pull-to-refresh list where each row shows three text
 * fields, and by default opens the news detail for a tapped row. onCreate reads intent extras
 * through readIntent, wires the pull listeners and adapter, then asks for page 1. Pull-down resets
 * pageIndex to 1 and pull-up advances it. Results come back to onSuccess or onFailure under
 * request code 355; these replace or extend mList, and roll pageIndex back when a later page
 * fails.
 */
package com.mobile.cloudcubic.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.information.entity.NewsModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import java.util.ArrayList;
import java.util.List;

/**
 * 我收藏的新闻：点一条打开新闻详情。
 * 分页的普通列表（mine_general_list_main，每行三项文字）；其他同样的列表继承它，只换
 * readIntent、getListUrl、rowKeys、onRowClick 与标题。
 */
public class NewsCollectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    /**
     * Holds the raw row objects from every page loaded so far, in order. The adapter and
     * onItemClick index into it directly.
     */
    private List<JSONObject> mList = new ArrayList<>();
    private RowAdapter mAdapter;
    /**
     * This is the 1-based page that the next or current request asks for.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // This is called before the views are found and before the first request, so subclasses
        // have their parameters ready when getListUrl is built.
        readIntent();
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number is advanced before the request. onSuccess or onFailure step it
                // back if the page cannot be loaded.
                pageIndex++;
                getData();
            }
        });
        mAdapter = new RowAdapter();
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        getData();
    }

    /** 取出 intent 里带来的参数（在列表建好、第一次请求之前） */
    protected void readIntent() {
    }

    /** 列表的接口（页码、页大小由 volleyRequest_GET_PAGE 加上） */
    protected String getListUrl() {
        return "/mobileHandle/users/collect.ashx?action=newsList";
    }

    /** 一行的三项文字：row_title_tx、row_sub_tx、row_time_tx 各取的字段 */
    protected String[] rowKeys() {
        return new String[]{"title", "zhaiyao", "add_time"};
    }

    private void getData() {
        setLoadingDiaLog(true);
        // 355 is the request code that onFailure checks before rolling pageIndex back.
        _Volley().volleyRequest_GET_PAGE(getListUrl(), pageIndex, Config.pageSize, 355, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps straight into mList, so the list and the adapter must stay in the same
        // order.
        onRowClick(mList.get(position));
    }

    /** 点一行 */
    protected void onRowClick(JSONObject obj) {
        NewsModel nm = new NewsModel();
        nm.setId(obj.getIntValue("id"));
        nm.setIscollect(1);
        nm.setTitle(obj.getString("title"));
        Bundle mBundle = new Bundle();
        // The model goes in as a Serializable under this key. The id and the collected flag are
        // also passed as plain ints in the data bundle.
        mBundle.putSerializable("com.tutor.objecttran.ser", nm);
        Bundle data = new Bundle();
        data.putInt("id", nm.getId());
        data.putInt("iscollect", 1);
        Intent intent = new Intent(this, NewsinfoActivity.class);
        intent.putExtras(mBundle);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_general_list_main);
    }

    @Override
    protected String setTitleString() {
        return "新闻收藏";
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
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // Any status other than 200 leaves mList unchanged. On a later page, pageIndex is undone
        // so the next pull-up asks for the same page again; for example, a failed page 3 resets it
        // to 2.
        if (jsonobj.getIntValue("status") != 200) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        // Only page 1 replaces the list and later pages append, so a pull-down that fails keeps
        // the old rows.
        if (pageIndex == 1) {
            mList.clear();
        }
        JSONArray rows = jsonobj.getJSONArray("rows");
        // Rows may sit at the top level or under data. When neither exists, nothing is added, but
        // the adapter is still refreshed.
        if (rows == null && jsonobj.getJSONObject("data") != null) {
            rows = jsonobj.getJSONObject("data").getJSONArray("rows");
        }
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                mList.add(rows.getJSONObject(i));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Only the list request's code rolls the page back, and page 1 is never lowered below 1.
        if (code == 355 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(NewsCollectActivity.this).inflate(R.layout.mine_general_list_item, parent, false);
            }
            JSONObject obj = mList.get(position);
            // rowKeys is read for each row and must name at least three fields. A field missing
            // from a row gives null text.
            String[] keys = rowKeys();
            ((TextView) convertView.findViewById(R.id.row_title_tx)).setText(obj.getString(keys[0]));
            ((TextView) convertView.findViewById(R.id.row_sub_tx)).setText(obj.getString(keys[1]));
            ((TextView) convertView.findViewById(R.id.row_time_tx)).setText(obj.getString(keys[2]));
            return convertView;
        }
    }
}
