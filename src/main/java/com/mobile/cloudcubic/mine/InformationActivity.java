package com.mobile.cloudcubic.mine;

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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import java.util.ArrayList;
import java.util.List;

/**
 * 公司的资讯列表（由公司详情的“更多”进入，data 里带 companycode、pageid）
 */
public class InformationActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    private List<JSONObject> mList = new ArrayList<>();
    private RowAdapter mAdapter;
    private int pageIndex = 1;
    private String companycode;
    private int pageid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        companycode = data.getString("companycode");
        pageid = data.getInt("pageid");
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
                pageIndex++;
                getData();
            }
        });
        mAdapter = new RowAdapter();
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET_PAGE("/mobileHandle/project/companynews.ashx?action=list&companycode=" + companycode + "&pageType=" + pageid, pageIndex, Config.pageSize, 355, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject obj = mList.get(position);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_general_list_main);
    }

    @Override
    protected String setTitleString() {
        return "公司资讯";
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
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        if (pageIndex == 1) {
            mList.clear();
        }
        JSONArray rows = jsonobj.getJSONArray("rows");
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
                convertView = LayoutInflater.from(InformationActivity.this).inflate(R.layout.mine_general_list_item, parent, false);
            }
            JSONObject obj = mList.get(position);
            ((TextView) convertView.findViewById(R.id.row_title_tx)).setText(obj.getString("title"));
            ((TextView) convertView.findViewById(R.id.row_sub_tx)).setText(obj.getString("zhaiyao"));
            ((TextView) convertView.findViewById(R.id.row_time_tx)).setText(obj.getString("createTime"));
            return convertView;
        }
    }
}
