/*
 * Shows a paged, pull-to-refresh list of estates loaded from the server and hands the tapped one
 * back to the calling screen. onCreate sends the first page request, and pull-down, pull-up and
 * keyword search all send the same POST with request code 355. onSuccess turns the returned rows
 * into PropertiesEntity items in mList, which the adapter reads by reference. pageIndex is shared
 * by all of these: it is reset to 1 on reload or search, raised on pull-up, and lowered again when
 * a later page fails. onItemClick packs the chosen entry into a result intent with code 293 and
 * closes the screen.
 */
package com.mobile.cloudcubic.home.customer.batch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
 * 选择楼盘
 *
 */
public class SelectRealEstateActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Both onSuccess and onFailure call onRefreshComplete on this view so the pull indicator stops
     * whatever the outcome.
     */
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list; // listview
    private RealEstateAdapter mAdapter;
    private SearchView searchView;// 筛选列表
    /**
     * The adapter is given this same list instance, so it must only be changed in place
     * (clear/add) and never reassigned, or the list view would keep showing the old object.
     */
    private List<PropertiesEntity> mList = new ArrayList<>();// 列表数据
    /**
     * Page number of the latest request; a response while it is 1 replaces the list, any higher
     * value appends to it.
     */
    private int pageIndex = 1; // 第一页
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // Every request on this screen posts to this path with request code 355, and the response
        // callbacks act only on that code.
        url = "/mobileHandle/client/myclientadd.ashx?action=getqzgroup";

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索楼盘名称");
        searchView.setHintImage(R.drawable.serach3);
        // The search bar is built and given a listener below but starts hidden.
        searchView.setVisibility(View.GONE);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull directions, which is what makes the two callbacks below
        // fire.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The search text is cleared because a pull-down always reloads with an empty
                // keyword.
                searchView.setClear();
                setLoadingDiaLog(true);
                // Going back to page 1 makes onSuccess clear mList before adding rows, so the
                // reload replaces the list rather than appending to it.
                pageIndex = 1; // 重新下拉刷新第一页开始
                Map<String, String> params = new HashMap<String, String>();
                params.put("KeyWord", "");
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, params,
                        SelectRealEstateActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // The page is raised before the request is sent. If the request fails it is
                // lowered again, so the next pull-up asks for the same page: 2 becomes 3, the
                // request fails, and it returns to 2.
                pageIndex += 1;
                Map<String, String> params = new HashMap<String, String>();
                params.put("KeyWord", "");
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, params,
                        SelectRealEstateActivity.this);
            }

        });

        // 按关键字搜索楼盘
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                Map<String, String> params = new HashMap<String, String>();
                // Removes every "&keyword=" from the search text before sending, so "&keyword=abc"
                // is sent as "abc".
                params.put("KeyWord", editcon.replace("&keyword=", ""));
                _Volley().volleyStringRequest_POST_PAGE(url,
                        pageIndex, Config.pageSize, 355, params,
                        SelectRealEstateActivity.this);
            }
        });

        mAdapter = new RealEstateAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);

        // The first load asks for page 1 with an empty keyword, the same request a pull-down
        // sends.
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("KeyWord", "");
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, params, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_batch_selectrealestate_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择目标楼盘";
    }// 标题名字

    @Override
    protected void onBackClick(View v) {
        finish();
    }// 返回按钮事件

    @Override
    protected void onIntentClick(View v) {

    }// 更多点击事件

    @Override
    public void onSuccess(String result, int code) {
        // The dialog and the pull indicator are cleared before the code check, so they stop for
        // any response.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            // 解析数据
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                // Only page 1 clears the list; a later page is added after the rows already shown.
                if (pageIndex == 1) {
                    mList.clear();
                }
                // The "data" field is read as a JSON object holding a "rows" array. If "rows" is
                // missing, nothing is added but the adapter is still refreshed.
                JSONArray row = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
                if (row != null) {
                    for (int i = 0; i < row.size(); i++) {
                        // Each row is parsed again from its string form, and rows that parse to
                        // null are skipped.
                        JSONObject obj = JSON.parseObject(row.get(i).toString());
                        if (obj != null) {
                            PropertiesEntity entity = new PropertiesEntity();
                            entity.id = (obj.getIntValue("id"));
                            entity.propterName = (obj.getString("name"));
                            // Region fields are left blank, so the adapter label reduces to the
                            // name and the "pca" result extra becomes "//".
                            entity.province = "";
                            entity.city = "";
                            entity.county = "";
                            try {
                                // "y" maps to latitude and "x" to longitude, and an empty or
                                // missing value gives 0.0. A parse error is caught, and the row is
                                // still added with whatever coordinates were set before the error.
                                entity.latitude = (TextUtils.isEmpty(obj.getString("y")) ? 0.0 : obj.getDoubleValue("y"));
                                entity.longitude = (TextUtils.isEmpty(obj.getString("x")) ? 0.0 : obj.getDoubleValue("x"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            entity.propterAddress = ("");
                            mList.add(entity);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // For a status other than 200, a later page is rolled back so the next pull-up
                // repeats it; page 1 stays at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Only failures of the paged list request roll the page back, and never below 1.
        if (code == 355 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    /**
     * Shows one text line per PropertiesEntity, reading the activity's list directly.
     */
    private class RealEstateAdapter extends BaseAdapter {
        private Activity mContext;
        private List<PropertiesEntity> mList; // 要显示的数据

        public RealEstateAdapter(Activity context, List<PropertiesEntity> mList) {
            this.mContext = context;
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
            // The row position is used as the id, so ids are stable only while the list order
            // stays the same.
            return position;
        }

        class ViewHolder {
            public TextView name;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 显示复用
            if (convertView == null) {
                // A row is inflated only when there is no recycled view, and its holder is stored
                // in the tag so later reuse skips findViewById.
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.home_project_change_projectchange_process_item, null);
                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            // The label joins province, city, county and name with no separators; with the blanks
            // set in onSuccess, it shows just the name.
            holder.name.setText(mList.get(position).province+mList.get(position).city+mList.get(position).county+mList
                    .get(position).propterName);
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intt = new Intent();
        // The region extra is joined with "/", for example "//" when all three parts are blank.
        // TransferOfRealEstateActivity removes the slashes before showing it.
        intt.putExtra("projectNameId", mList.get(position).id);
        intt.putExtra("latitude", mList.get(position).latitude);
        intt.putExtra("longitude", mList.get(position).longitude);
        intt.putExtra("pca", mList.get(position).province + "/" + mList.get(position).city + "/" + mList.get(position)
                .county);
        intt.putExtra("projectName", mList.get(position).propterName);
        // A null or empty address is sent as "" so the receiver never gets a null string.
        intt.putExtra("projectAddress", TextUtils.isEmpty(mList.get(position).propterAddress) ? "" : mList.get(position).propterAddress);
        // Result code 293 is the value the calling screens check before reading these extras.
        setResult(293, intt);
        finish();
    }
}
