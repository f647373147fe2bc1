/*
 * Shows a paged, searchable list of a project's suppliers and hands the tapped one back to the
 * caller. onCreate builds the request URL from the "projectId" extra and wires pull-to-refresh,
 * search and item taps, then asks for page 1. Every load sends a paged POST with request code 355,
 * and all loads share pageIndex and keyword. onSuccess turns the returned rows into
 * PropertiesEntity items in mList, the same list RealEstateAdapter reads, and onFailure or an
 * error status steps pageIndex back. A tap returns the chosen id and name with result code 293 and
 * closes the screen.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.mobile.cloudcubic.home.customer.addcustom.entity.PropertiesEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectSupplierActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private RealEstateAdapter mAdapter;
    /**
     * The adapter is given this same list instance, so whatever onSuccess adds appears after
     * notifyDataSetChanged.
     */
    private List<PropertiesEntity> mList = new ArrayList<>();
    /**
     * One-based page number: refresh and search reset it to 1, load-more raises it, and an error
     * lowers it again so the next pull-up asks for the same page.
     */
    private int pageIndex = 1;
    private SearchView searchView;
    private String url;
    /**
     * Last search text, kept so pull-up pages stay filtered by the same term; pull-down clears it.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // The project id is part of the URL itself; without the extra it becomes pId=0.
        url = "/mobileHandle/myproject/projectaccountsdetail.ashx?action=supplierlist&pId=" + getIntent().getIntExtra("projectId", 0);

        searchView=(SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索供应商名称");
        searchView.setHintImage(R.drawable.serach3);
        gencenter_list=(ListViewScroll)findViewById(R.id.gencenter_list);
        //设置上拉加载更多
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down refresh and pull-up load-more on the same scroll view.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenter_list, SelectSupplierActivity.this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                // Pull-down drops any search filter and goes back to page 1, so onSuccess replaces
                // the list instead of appending to it.
                searchView.setClear();
                keyword = "";
                setLoadingDiaLog(true);
                pageIndex = 1;
                Map<String, String> params = new HashMap<>();
                params.put("keyword", "");
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, params, SelectSupplierActivity.this);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                setLoadingDiaLog(true);
                // The page is raised before the request so the reply is appended. For example,
                // with pages 1 and 2 shown it asks for 3, and if that fails onFailure brings it
                // back to 2.
                pageIndex = pageIndex + 1;
                Map<String, String> params = new HashMap<>();
                params.put("KeyWord", keyword);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, params, SelectSupplierActivity.this);
            }
        });

        //设置搜索
        searchView.setOnSearchClick(new SearchView.onSearch( ) {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                Map<String, String> params = new HashMap<>();
                // The text from SearchView arrives with a "&keyword=" prefix, which is removed:
                // "&keyword=abc" becomes "abc".
                keyword = editcon.replace("&keyword=","");
                params.put("KeyWord", keyword);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355,params, SelectSupplierActivity.this);
            }
        });

        // The constructor keeps the list reference it is passed, so activity and adapter share one
        // list.
        mAdapter = new RealEstateAdapter(SelectSupplierActivity.this,mList);
        gencenter_list.setAdapter(mAdapter);

        gencenter_list.setOnItemClickListener(this);

        // Initial load: page 1 with an empty keyword.
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("KeyWord", "");

        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, params, SelectSupplierActivity.this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_batch_selectrealestate_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择供应商";
    }

    @Override
    protected void onBackClick(View v)
    {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The pull indicator is stopped for every reply, before the status is checked.
        mScrollView.onRefreshComplete();
        if (code ==355)
        {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200)
            {
                // Page 1 replaces the list; higher pages append to it.
                if (this.pageIndex == 1) {
                    this.mList.clear();
                }
                // "data" holds a JSON string that is parsed again to reach "rows", an array of
                // objects with "id" and "name". If "rows" is absent, nothing is added, but a
                // page-1 list has already been cleared.
                JSONArray row= JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
                if (row!=null)
                {
                    for (int i=0;i<row.size();i++)
                    {
                        JSONObject obj=JSON.parseObject(row.get(i).toString());
                        if (obj!=null)
                        {
                            PropertiesEntity entity=new PropertiesEntity();
                            entity.id=obj.getIntValue("id");
                            // The address fields are empty so the adapter's joined text shows only
                            // the supplier name.
                            entity.province="";
                            entity.city="";
                            entity.county="";
                            entity.propterName=obj.getString("name");
                            mList.add(entity);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
            else{
                // A non-200 status undoes a load-more step; page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                DialogBox.alert(this,jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A transport failure undoes a load-more step in the same way.
        if (code == 355 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    private class RealEstateAdapter extends BaseAdapter {

        private Activity mContext;
        private List<PropertiesEntity> mList;

        public RealEstateAdapter(Activity context, List<PropertiesEntity> list) {
            mContext = context;
            mList = list;
        }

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
            // The row position doubles as the item id.
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated only when none is recycled; its holder is stored in the
            // tag so recycled views skip findViewById.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // The text joins province, city, county and name; with the empty strings set in
            // onSuccess this is just the supplier name.
            holder.name.setText(mList.get(position).province + mList.get(position).city + mList.get(position).county + mList.get(position).propterName);
            return convertView;
        }

        class ViewHolder {
            public TextView name;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The supplier's id and name are returned under the keys "projectNameId" and
        // "projectName", with result code 293.
        Intent intt=new Intent();
        intt.putExtra("projectNameId", mList.get(position).id);
        intt.putExtra("projectName", mList.get(position).propterName);
        setResult(293,intt);
        finish();
    }
}
