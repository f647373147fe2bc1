/*
 * Shows a pull-to-refresh list of jobs loaded from the workflow endpoint and returns the one the
 * user taps to the calling screen. onCreate reads positionId from the launching intent, sets up
 * the scroll view and sends GET request 355; pulling down sends the same request again. onSuccess
 * refills the parallel lists checkId and checklist from the response rows and binds a new adapter
 * over the names. A tap reads the same index from both lists, then finishes with result code 1848
 * carrying positionId, jobId and jobName.
 */
package com.mobile.cloudcubic.free.process;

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

public class CheckProjectJobActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;
    /**
     * Read from the launching intent with a default of 0, and passed back unchanged with the
     * chosen job.
     */
    private int positionId;
    private PullToRefreshScrollView mScrollView;
    /**
     * Kept parallel to checklist: index i in both lists describes the same row, and onItemClick
     * relies on that.
     */
    private List<Integer> checkId;
    private List<String> checklist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        positionId = getIntent().getIntExtra("positionId", 0);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        checkId = new ArrayList<Integer>();
        checklist = new ArrayList<String>();

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            // 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Shows the loading dialog. onSuccess and onFailure both hide it and end the
                // refresh.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=projectjob", 355, CheckProjectJobActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is no paging, so a pull-up only ends the gesture.
                mScrollView.onRefreshComplete();
            }
        });
        gencenter_list.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        // Uses the same request code as the pull-down path, so both the first load and a refresh
        // land in the code == 355 branch of onSuccess.
        _Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=projectjob", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_checkprocesstype_activity);
    }

    @Override
    protected String setTitleString() {
        return "项目岗位";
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
        // Runs for every response code, before the code is checked, so the refresh always ends.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                // Both lists are cleared before refilling, so a refresh replaces the rows rather
                // than appending to them. This also empties the list that the current adapter
                // still holds.
                checkId.clear();
                checklist.clear();
                // The data field is read as a string and parsed again to reach its rows array.
                JSONArray row = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
                // If there is no rows array, both lists stay empty and an empty list is bound.
                if (row != null) {
                    for (int i = 0; i < row.size(); i++) {
                        JSONObject obj = JSON.parseObject(row.get(i).toString());
                        // A null entry is skipped in both lists at once, which keeps the indices
                        // aligned. For example, rows [A, null, B] give ids [A.id, B.id] at
                        // positions 0 and 1.
                        if (obj != null) {
                            checkId.add(obj.getIntValue("id"));
                            checklist.add(obj.getString("name"));
                        }
                    }
                }
                // A new adapter is bound after each successful load. It stores the checklist
                // reference it is given rather than a copy.
                gencenter_list.setAdapter(new ChangeProcessAdapter(CheckProjectJobActivity.this, checklist));
            } else {
                // On a status other than 200 the lists are left as they were and only the server
                // message is shown.
                DialogBox.alert(this, jsonobj.getString("msg"));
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
        intt.putExtra("positionId", positionId);
        // The position indexes straight into both lists. This works because the adapter renders
        // checklist in order.
        intt.putExtra("jobId", checkId.get(position));
        intt.putExtra("jobName", checklist.get(position));
        // Passes back result code 1848 with the three extras, then closes this screen.
        setResult(1848, intt);
        finish();
    }

    /**
     * Renders each name as one text row. The item id is simply the row position.
     */
    private class ChangeProcessAdapter extends BaseAdapter {

        private Activity mContext;
        private List<String> general;

        public ChangeProcessAdapter(Activity context, List<String> general) {
            mContext = context;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each row view is inflated only once. The ViewHolder stored as its tag caches the
            // TextView, so a recycled view skips findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.name.setText(general.get(position));

            return convertView;
        }

        class ViewHolder {

            public TextView name;
        }
    }
}
