/*
 * Shows a paged list fetched from the server and binds each JSON row to one item through a
 * SimpleAdapter. onCreate builds the request URL once from listUrl(). Pull-down resets pageIndex
 * to 1 and pull-up advances it, and both then call getData; its GET returns in onSuccess or
 * onFailure. onSuccess clears mList only for page 1, turns each row into a map with putRow and
 * refreshes the adapter. Both callbacks step pageIndex back after a failed later page. Subclasses
 * change the list only through listUrl, putRow and setTitleString.
 */
package com.mobile.cloudcubic.home.push;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务链：我的下级（num 为层级）
 * 我的上级 MySuperiorActivity、龙虎榜单 ProaZuanActivity、设计案例 DesignCaseActivity 继承本类，只改接口、行与标题。
 */
public class MySubordinatesActivity extends BaseActivity {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private SimpleAdapter mAdapter;
    /**
     * Shared with mAdapter, so it is changed in place and followed by notifyDataSetChanged; putRow
     * fills the six keys the adapter's from array names.
     */
    private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
    /**
     * The 1-based page last requested; it is protected so ProaZuanActivity can number rows from it
     * while putRow runs for that page.
     */
    protected int pageIndex = 1;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Evaluated once here, so the level or type read from the intent is fixed for the life of
        // the activity.
        url = listUrl();
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mAdapter = new SimpleAdapter(this, mList, R.layout.home_all_modularlist_item1,
                new String[]{"img", "title", "state", "address", "name", "company"},
                new int[]{R.id.gen_img, R.id.gentitle, R.id.gen_state, R.id.gen_address, R.id.gen_name, R.id.gen_company});
        mAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // Image views get the "img" value loaded with a default portrait. Returning true
                // tells SimpleAdapter the view is bound, and false leaves text views to its normal
                // binding.
                if (view instanceof ImageView) {
                    ImagerLoaderUtil.getInstance(MySubordinatesActivity.this).displayMyImage(Utils.getImageFileUrl(textRepresentation), (ImageView) view, R.drawable.userhead_portrait);
                    return true;
                }
                return false;
            }
        });
        gencenter_list.setAdapter(mAdapter);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advanced before the request; a failure steps it back, so the next pull-up asks
                // for the same page again.
                pageIndex++;
                getData();
            }
        });
        getData();
    }

    protected String listUrl() {
        // Requires a "data" bundle extra on the launching intent; if the "num" int is missing it
        // reads as 0.
        return "/mobileHandle/project/bussionesschain.ashx?action=children&level=" + getIntent().getBundleExtra("data").getInt("num");
    }

    private void getData() {
        setLoadingDiaLog(true);
        // listUrl already holds a query string, so the paging parameters are appended with &. 355
        // is the request code that onFailure checks.
        _Volley().volleyRequest_GET(url + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            // Roll back a rejected later page so a retry repeats it; page 1 is never decremented.
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        // Page 1 replaces the list and later pages append; if page 1 is rejected, the old rows
        // stay.
        if (pageIndex == 1) {
            mList.clear();
        }
        JSONArray rows = JSON.parseObject(jsonobj.getString("data")).getJSONArray("rows");
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = rows.getJSONObject(i);
                Map<String, String> item = new HashMap<String, String>();
                // i counts within this page only, not across the whole list.
                putRow(item, obj, i);
                mList.add(item);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    protected void putRow(Map<String, String> item, JSONObject obj, int i) {
        item.put("img", obj.getString("avatars"));
        item.put("title", obj.getString("name"));
        // Empty strings blank the state and name views, which this list leaves unfilled.
        item.put("state", "");
        item.put("address", obj.getString("mobile"));
        item.put("name", "");
        item.put("company", obj.getString("companyName"));
    }

    @Override
    public void onFailure(Object obj, int code) {
        if (code == 355 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_decoration_designteam_main);
    }

    @Override
    protected String setTitleString() {
        return "我的下级";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }
}
