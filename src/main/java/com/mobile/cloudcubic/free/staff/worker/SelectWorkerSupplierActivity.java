/*
 * Shows a paged, searchable list of suppliers and hands the tapped one back to the caller.
 * onCreate wires pull-down refresh, pull-up paging and search to the fixed supplierlist URL with
 * request code 355, then requests page 1. onSuccess replaces the list on page 1 and appends on
 * later pages. A rejected later page makes onSuccess step pageIndex back, and onFailure does the
 * same for code 355 only. Tapping a row finishes with result code 293, carrying the supplier's id
 * and name under "projectNameId" and "projectName".
 */
package com.mobile.cloudcubic.free.staff.worker;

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

/**
 * 选择供应商
 */

public class SelectWorkerSupplierActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private SearchView searchView;
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    private RealEstateAdapter mAdapter;
    private String url;
    /**
     * Rows shown in the list. The adapter wraps this same instance, so onSuccess edits it in place
     * and then notifies.
     */
    private List<PropertiesEntity> mList = new ArrayList<PropertiesEntity>();
    /**
     * 1-based page of the most recent request. Pull-up raises it first, and a rejected or failed
     * later page lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Current search term, sent again on pull-up so that later pages keep the same filter.
     */
    private String keyword = "";
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_batch_selectrealestate_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择供应商";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The URL is fixed; unlike the project picker, it takes no id from the intent.
        url= "/newmobilehandle/InsideEmployee.ashx?action=supplierlist";
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索供应商名称");
        searchView.setHintImage(R.drawable.serach3);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull-down refresh and pull-up paging.
        ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,true);
        ScrollConstants.setListViewEmpty(gencenter_list,this);
        // 刷新监听
        mScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        // Pull-down empties the search box and keyword, so a refresh shows the
                        // unfiltered first page.
                        searchView.setClear();
                        setLoadingDiaLog(true);
                        pageIndex = 1;
                        Map<String, String> map = new HashMap<String, String>();
                        keyword = "";
                        map.put("keyword", "");
                        setLoadingDiaLog(true);
                        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, SelectWorkerSupplierActivity.this);

                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        setLoadingDiaLog(true);
                        // Raised before the request so onSuccess appends. For example, going from
                        // page 2 to 3, a failure brings pageIndex back to 2.
                        pageIndex++;
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("KeyWord", keyword);
                        setLoadingDiaLog(true);
                        _Volley().volleyStringRequest_POST_PAGE(url,
                                pageIndex, Config.pageSize, 355,map, SelectWorkerSupplierActivity.this);
                    }

                });
        //搜索
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String Editcon) {
                // A search restarts at page 1, so onSuccess replaces the current rows with the
                // matches.
                pageIndex = 1;
                Map<String, String> map = new HashMap<String, String>();
                // Any "&keyword=" text is removed from the entered string before it is stored and
                // sent.
                keyword = Editcon.replace("&keyword=", "");
                map.put("KeyWord", keyword);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, SelectWorkerSupplierActivity.this);
            }
        });
        mAdapter = new RealEstateAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        // Initial load: page 1 with an empty KeyWord.
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("KeyWord", "");
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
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
        if (code == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                // Clearing only on page 1 makes refresh and search replace the list, while pull-up
                // pages append.
                if (pageIndex == 1)
                    mList.clear();
                // Rows come from data.rows. A null array adds nothing.
                JSONArray row = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
                if (row != null) {
                    for (int i = 0; i < row.size(); i++) {
                        JSONObject obj = JSON.parseObject(row.get(i).toString());
                        if (obj != null) {
                            PropertiesEntity entity=new PropertiesEntity();
                            entity.id = obj.getIntValue("id");
                            // Region fields are set to empty strings, so the adapter's
                            // province+city+county+name text shows just the supplier name.
                            entity.province = "";
                            entity.city = "";
                            entity.county = "";
                            entity.propterName = obj.getString("name");
                            mList.add(entity);
                        }

                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // Stepping back lets the next pull-up retry the same page. Page 1 is left as 1.
                if (pageIndex > 1)
                    pageIndex--;
                DialogBox.alert(this, jsonobj.getString("msg"));
            }

        }

    }

    @Override
    public void onFailure(Object obj, int code) {
        // Rollback is limited to request code 355 and to pages beyond the first.
        if (code == 355 && pageIndex > 1)
            pageIndex--;
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            Intent intt = new Intent();
            // The supplier's id and name travel under the keys "projectNameId" and "projectName".
            intt.putExtra("projectNameId", mList.get(i).id);
            intt.putExtra("projectName", mList.get(i).propterName);
            setResult(293, intt);
            finish();

    }

    /**
     * Adapter over the activity's mList. The item id is just the position.
     */
    private class RealEstateAdapter extends BaseAdapter {
        private List<PropertiesEntity> mList;
        private Activity mContext;

        public RealEstateAdapter(Activity context, List<PropertiesEntity> mList) {
            mContext = context;
            this.mList = mList;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The holder is built once per inflated row and kept in its tag for reuse when the
            // view is recycled.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // The row text joins province, city, county and name with no separator; for suppliers
            // the first three are empty.
            holder.name.setText(mList.get(position).province+mList.get(position).city+mList.get(position).county+mList.get(position).propterName);
            return convertView;
        }

        class ViewHolder {
            public TextView name;
        }
    }
}
