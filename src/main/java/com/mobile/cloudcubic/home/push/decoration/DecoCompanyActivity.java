/*
 * Lists decoration companies page by page and opens CompanyDetailsActivity for a tapped row.
 * Paging follows MySubordinatesActivity: pull-down reloads page 1, pull-up advances pageIndex, and
 * a failed later page steps it back. onSuccess turns each JSON row into an mDecoCom, including a
 * five-star rating array, for DecoComAdapter. onIntentClick opens MarkerActivity, matching the
 * "地图" label set in onCreate.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.adapter.DecoComAdapter;
import com.mobile.cloudcubic.home.push.decoration.entity.mDecoCom;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修公司列表：下拉刷新、上拉加载，右上角查看地图，点击进入公司详情
 */
public class DecoCompanyActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private DecoComAdapter mAdapter;
    /**
     * Shared with DecoComAdapter, so it is changed in place and followed by notifyDataSetChanged;
     * onItemClick indexes it by click position.
     */
    private List<mDecoCom> mList = new ArrayList<mDecoCom>();
    /**
     * The 1-based page last requested; pull-up raises it before the request and failure paths
     * lower it again.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("地图");
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mAdapter = new DecoComAdapter(this, mList, R.layout.home_push_decoration_decompany_item, "");
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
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

    private void getData() {
        setLoadingDiaLog(true);
        // Keyword and coordinates are always sent empty here; only the page parameters vary.
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=list&keyword=&x=&y=&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            // Roll back a rejected later page so the next pull-up repeats it.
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
                // 评分满分10分，折成5颗星：整星、半星、空星
                float score = obj.getIntValue("avgscore") / 2f;
                int full = (int) score;
                int[] stars = new int[5];
                for (int k = 0; k < 5; k++) {
                    // For 3.5, stars 0 to 2 are full, star 3 is half because 0.5 remains, and star
                    // 4 is empty; avgscore 10 gives five full stars and 0 gives five empty ones.
                    if (k < full) {
                        stars[k] = R.drawable.icon_comment_sel;
                    } else if (k == full && score - full > 0) {
                        stars[k] = R.drawable.icon_comment_sel2;
                    } else {
                        stars[k] = R.drawable.icon_comment_nor;
                    }
                }
                // full is stored as isRathingIndex and the star array as isavg.
                mList.add(new mDecoCom(obj.getIntValue("id"), obj.getString("companyName"), obj.getString("logo"),
                        obj.getIntValue("user_level"), obj.getIntValue("isopencloudserver"), obj.getString("x"),
                        obj.getString("y"), obj.getString("distance"), obj.getString("complaintmobile"),
                        obj.getString("tc"), full, obj.getIntValue("commentCount"), stars));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Only the page request, code 355, rolls pageIndex back.
        if (code == 355 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mDecoCom entity = mList.get(position);
        Intent intent = new Intent(this, CompanyDetailsActivity.class);
        Bundle data = new Bundle();
        // id, x and y go into the "data" bundle under the keys CompanyDetailsActivity reads.
        data.putInt("id", entity.getId());
        data.putString("x", entity.getX());
        data.putString("y", entity.getY());
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_decoration_designteam_main);
    }

    @Override
    protected String setTitleString() {
        return "装修公司";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        startActivity(new Intent(this, MarkerActivity.class));
    }
}
