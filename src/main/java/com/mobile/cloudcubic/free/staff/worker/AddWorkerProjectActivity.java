/*
 * Shows a paged, searchable list of projects for the employee given by the "exId" extra, and hands
 * the tapped project back to the caller. onCreate reads the projects already added from
 * "projectMore" and builds the request URL. It then wires pull-down refresh, pull-up paging and
 * search, and requests page 1. All three paths post to the same URL with request code 355 and end
 * in onSuccess or onFailure, which share pageIndex and keyWord with them. onItemClick refuses a
 * project that is already in mProjectList; otherwise it finishes with result code 293, carrying
 * "id" and "name".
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
import android.widget.Button;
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
import com.mobile.cloudcubic.free.entity.WorkerMore;
import com.mobile.cloudcubic.home.customer.addcustom.entity.PropertiesEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加项目
 */

public class AddWorkerProjectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private SearchView searchView;
    private ListViewScroll gencenter_list;
    private Button mAddress;
    private PullToRefreshScrollView mScrollView;
    private RealEstateAdapter mAdapter;
    private String url;
    /**
     * Rows shown in the list. The adapter holds this same list instance, so onSuccess changes it
     * in place and then calls notifyDataSetChanged.
     */
    private List<PropertiesEntity> mList = new ArrayList<>();
    /**
     * Projects the caller already has. They are used only by onItemClick to refuse duplicates.
     */
    private List<WorkerMore> mProjectList = new ArrayList<>();
    /**
     * 1-based page of the most recent request. Pull-up raises it before sending, and a rejected or
     * failed later page lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Last search term. Pull-up sends it again so that later pages keep the same filter.
     */
    private String keyWord = "";
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_realestateaddress_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加项目";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // When the caller passes no "projectMore", an empty list stands in, so the duplicate check
        // simply finds no match.
        mProjectList= (List<WorkerMore>) getIntent().getSerializableExtra("projectMore");
        if(mProjectList==null)
            mProjectList=new ArrayList<>();
        // The employee id goes into the query string and falls back to 0 when the "exId" extra is
        // absent.
        url= "/newmobilehandle/InsideEmployee.ashx?action=projectlist&exid="+getIntent().getIntExtra("exId",0);
        searchView = (SearchView) findViewById(R.id.search_view);
        mAddress = (Button) findViewById(R.id.add_address);
        // The shared layout's add button is hidden on this screen.
        mAddress.setVisibility(View.GONE);
        searchView.setHint("搜索项目名称");
        searchView.setHintImage(R.drawable.serach3);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull-down (refresh) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,true);
        ScrollConstants.setListViewEmpty(gencenter_list,this);
        // 刷新监听
        mScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        // Pull-down clears the search box and keyWord, so a refresh always shows
                        // the unfiltered first page.
                        searchView.setClear();
                        setLoadingDiaLog(true);
                        pageIndex = 1;
                        keyWord = "";
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("KeyWord", "");
                        setLoadingDiaLog(true);
                        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, AddWorkerProjectActivity.this);

                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        setLoadingDiaLog(true);
                        // Raised before the request, so onSuccess sees pageIndex > 1 and appends.
                        // For example, from page 1 a pull-up asks for page 2; if it fails,
                        // pageIndex goes back to 1.
                        pageIndex++;
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("KeyWord", keyWord);
                        setLoadingDiaLog(true);
                        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, AddWorkerProjectActivity.this);

                    }

                });
        //搜索
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String Editcon) {
                // A new search restarts at page 1, so onSuccess clears the old rows before adding
                // the matches.
                pageIndex = 1;
                Map<String, String> map = new HashMap<String, String>();
                // Any "&keyword=" text is removed from the entered string before it is stored and
                // sent as KeyWord.
                keyWord = Editcon.replace("&keyword=", "");
                map.put("KeyWord", keyWord);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, AddWorkerProjectActivity.this);
            }
        });
        mAdapter = new RealEstateAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("KeyWord", "");
        // Initial load: page 1 with an empty keyword.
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
        // Only responses with request code 355 are handled; every request in this screen uses that
        // code.
        if (code == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                // Clearing only on page 1 lets refresh and search replace the list, while pull-up
                // pages append to it.
                if (pageIndex == 1)
                    mList.clear();
                // Rows are read from data.rows. If that array is null, the list stays as it is
                // (already cleared when on page 1).
                JSONArray row = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
                if (row != null) {
                    for (int i = 0; i < row.size(); i++) {
                        JSONObject obj = JSON.parseObject(row.get(i).toString());
                        if (obj != null) {
                            PropertiesEntity entity=new PropertiesEntity();
                            entity.id = obj.getIntValue("id");
                            // The server's projectName is stored in propterName, the field the
                            // adapter displays.
                            entity.propterName = obj.getString("projectName");
                            mList.add(entity);
                        }

                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // Stepping back lets the next pull-up ask for the same page again. For example, if
                // page 3 is rejected, pageIndex drops to 2 and the next pull-up requests 3 again.
                if (pageIndex > 1)
                    pageIndex--;
                DialogBox.alert(this, jsonobj.getString("msg"));
            }

        }

    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The same rollback applies on a request failure; page 1 never goes below 1.
        if (pageIndex > 1)
            pageIndex--;
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        boolean ismatching=false;
        for (int k=0;k<mProjectList.size();k++){
            // Linear scan comparing each existing projectId with the id of the tapped row i in
            // mList.
            if(mProjectList.get(k).projectId==mList.get(i).id){
                ismatching=true;
                break;
            }
        }
        if(ismatching){
            ToastUtils.showShortCenterToast(this,"该项目已添加，请重新选择其他项目");
        }else {
            Intent intt = new Intent();
            intt.putExtra("id", mList.get(i).id);
            intt.putExtra("name", mList.get(i).propterName);
            // Result code 293 carries the chosen project's id and name back to the starting
            // activity.
            setResult(293, intt);
            finish();
        }
    }

    /**
     * Adapter over the activity's mList. Each row shows only propterName, and the item id is just
     * the position.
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

            // A ViewHolder is created once per inflated row and kept in the view's tag, so
            // recycled views skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.name.setText(mList.get(position).propterName);
            return convertView;
        }

        class ViewHolder {
            public TextView name;
        }
    }
}
