/*
 * Lets the user pick a supplier for a project and returns the choice to the calling screen.
 * onCreate and each pull-down refresh request the supplier list for projectId under request code
 * 355. onSuccess rebuilds two parallel lists, ids and names, from the response rows and sets a
 * fresh adapter over the names. Tapping a row sends back the id and name at that same index with
 * result code 1848 and closes the screen. Pull-up requests nothing; it only ends the refresh
 * animation.
 */
package com.mobile.cloudcubic.home.design.details.contract;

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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商家
 */
public class ChoiseBusinessActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;
    /**
     * checkId and checklist stay index-aligned: entry i of one belongs with entry i of the other.
     * onItemClick relies on this to pair a tapped name with its id.
     */
    private List<Integer> checkId;
    private List<String> checklist;
    private int projectId;
    private PullToRefreshScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        checkId = new ArrayList<>();
        checklist = new ArrayList<>();
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables pulling in both directions, but only pull-down fetches data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=supplierlist&projectId=" + projectId, 355, ChoiseBusinessActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Only completes the refresh so the pull-up indicator does not stay on screen; no
                // data is requested.
                mScrollView.onRefreshComplete();
            }
        });
        gencenter_list.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=supplierlist&projectId=" + projectId, 355, this);
    }

    /*
     * onCreateView -- init
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_checkprocesstype_activity);
    }

    /*
     * return title
     */
    @Override
    protected String setTitleString() {
        return "选择商家";
    }

    /*
     * onBackClick -- 返回按钮按下事件
     */
    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /*
     * onIntentClick -- 右边操作按钮按下事件
     */
    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The refresh is completed whether the response came from the first load or from a
        // pull-down.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                // Both lists are cleared before refilling, so a refresh replaces the rows instead
                // of appending duplicates.
                checkId.clear();
                checklist.clear();
                // The rows array sits inside the data object, so the payload is parsed in two
                // steps: data as an object, then its rows field as an array. If rows is missing,
                // both lists stay empty.
                JSONArray rows = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
                if (rows != null) {
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject myObject = JSON.parseObject(rows.get(i).toString());
                        // The id and name are added under the same null check, which keeps the two
                        // lists the same length.
                        if (myObject != null) {
                            checkId.add(myObject.getIntValue("id"));
                            checklist.add(myObject.getString("name"));
                        }
                    }
                }
                // A new adapter is set after each success, so the list rebinds against the
                // refilled names.
                gencenter_list.setAdapter(new ChangeProcessAdapter(this, checklist));
            } else {
                DialogBox.alert(ChoiseBusinessActivity.this, jsonobj.getString("msg"));
            }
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
        Intent intt = new Intent();
        // position indexes both lists directly, because the adapter shows the checklist entries in
        // list order.
        intt.putExtra("id", checkId.get(position));
        intt.putExtra("name", checklist.get(position));
        // The caller receives 1848 as the result code in onActivityResult, together with the id
        // and name extras.
        setResult(1848, intt);
        finish();
    }

    /**
     * Shows each supplier name as one text row and reuses recycled item views through a ViewHolder
     * kept in the view tag. It reads the list it was given by reference, so it shows checklist as
     * it stands when the rows are drawn.
     */
    private class ChangeProcessAdapter extends BaseAdapter {
        private Activity mContext;
        private List<String> general;

        public ChangeProcessAdapter(Activity context, List<String> general) {
            this.mContext = context;
            this.general = general;
        }

        @Override
        public int getCount() {
            return general.size();
        }

        @Override
        public Object getItem(int position) {
            return general.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.home_project_change_projectchange_process_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(general.get(position));
            return convertView;
        }

        class ViewHolder {
            public TextView name;
        }

    }

}
