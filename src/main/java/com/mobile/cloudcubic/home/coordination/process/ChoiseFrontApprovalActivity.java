/*
 * Lets the user pick a preceding ("front") approval for a workflow. It loads the frontworklist
 * rows for flowid and frontworkid, keeps each row's id and workName at the same index in two
 * lists, and shows the names in a pull-to-refresh list. Pulling down clears both lists and reloads
 * them, while pulling up only ends the refresh. Tapping a row opens ApprovalProcessActivity with
 * that row's id as frontId, along with extras copied from the launching intent. This screen then
 * finishes, so going back skips over it.
 */
package com.mobile.cloudcubic.home.coordination.process;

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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class ChoiseFrontApprovalActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * All values come from the launching intent and are only forwarded; signCardTomorrowTime
     * defaults to 4 and the other ints to 0 when absent.
     */
    private int processId,id,frontId,workflowType,type,tabIndex,isSign,signCardTomorrowTime;
    private String url,name, fromId,title,startSignTime,signCardBeginTime,endSignTime;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private List<String> checklist;
    private List<Integer> checkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        workflowType = getIntent().getIntExtra("workflowType", 0);
        processId = getIntent().getIntExtra("processId", 0);
        name = getIntent().getStringExtra("name");
        id = getIntent().getIntExtra("id", 0);
        frontId = getIntent().getIntExtra("frontId", 0);
        fromId = getIntent().getStringExtra("fromId");
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        tabIndex = getIntent().getIntExtra("tabIndex", 0);
        isSign = getIntent().getIntExtra("isSign", 0);
        signCardBeginTime = getIntent().getStringExtra("signCardBeginTime");
        startSignTime = getIntent().getStringExtra("startSignTime");
        endSignTime = getIntent().getStringExtra("endSignTime");
        signCardTomorrowTime = getIntent().getIntExtra("signCardTomorrowTime", 4);
        // Built once here from id and frontId, so every pull-down refresh requests the same list.
        url = "/mobilehandle/workflow/workflowhandle.ashx?action=frontworklist&flowid=" + id + "&frontworkid=" + frontId;
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        checkId = new ArrayList<>();
        checklist = new ArrayList<>();
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables both pull directions, but only the downward pull reloads data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // checkId and checklist are parallel lists: entry i in each comes from the same
                // row. They are cleared together before reloading so the response replaces the old
                // rows, and the list is shown empty so no old row stays to be touched meanwhile.
                checkId.clear();
                checklist.clear();
                gencenter_list.setAdapter(new ChangeProcessAdapter(ChoiseFrontApprovalActivity.this, checklist));
                setLoadingDiaLog(true);
                // Uses the same tag 355 as the first load, so onSuccess handles both the same way.
                _Volley().volleyRequest_GET(url, 355, ChoiseFrontApprovalActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is no paging, so pulling up only stops the refresh indicator.
                mScrollView.onRefreshComplete();
            }
        });

        gencenter_list.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        // The first load appends to the empty lists created above.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_myhander_main);
    }

    @Override
    protected String setTitleString() {
        return "选择前置审批";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Ending the refresh in both onSuccess and onFailure stops the pull indicator whichever
        // way the request ends.
        mScrollView.onRefreshComplete();
        if (tag == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonobj
                        .getString("data"));
                JSONArray row = JSON.parseArray(data.getString("rows"));
                // A missing rows array adds nothing, and the empty list is still set below.
                if (row != null) {
                    for (int i = 0; i < row.size(); i++) {
                        JSONObject obj = JSON
                                .parseObject(row.get(i).toString());
                        if (obj != null) {
                            // The id and the name are added together, so index i in checkId
                            // belongs to the name at index i in checklist; onItemClick relies on
                            // this.
                            checkId.add(obj.getIntValue("id"));
                            checklist.add(obj.getString("workName"));
                        }
                    }
                }
                // A fresh adapter is set after each load; it reads checklist directly, so its rows
                // match the lists' current contents.
                gencenter_list.setAdapter(new ChangeProcessAdapter(this, checklist));
            } else
                DialogBox.alert(ChoiseFrontApprovalActivity.this, jsonobj
                        .getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // Both branches open the same screen and finish this one; type 1 also forwards
        // workflowType, processId and name.
        if (type == 1) {
            Intent intent = new Intent(ChoiseFrontApprovalActivity.this, ApprovalProcessActivity.class);
            // The two ids are passed crosswise: the string fromId goes out as "id", and this
            // screen's int id goes out as "fromId".
            intent.putExtra("id", fromId);
            intent.putExtra("fromId", id);
            intent.putExtra("title", title);
            intent.putExtra("workflowType", workflowType);
            // The tapped position indexes checkId in the same order as the names shown, giving the
            // chosen row's id.
            intent.putExtra("frontId", checkId.get(position));
            intent.putExtra("processId", processId);
            intent.putExtra("name", name);
            intent.putExtra("tabIndex", tabIndex);
            // The sign-card times are forwarded only when isSign is 1; otherwise they are left out
            // of the intent.
            if (isSign == 1) {
                intent.putExtra("signCardBeginTime", signCardBeginTime);
                intent.putExtra("signCardTomorrowTime", signCardTomorrowTime);
                intent.putExtra("startSignTime", startSignTime);
                intent.putExtra("endSignTime", endSignTime);
            }
            startActivity(intent);
            // Finishing here means going back from ApprovalProcessActivity does not return to this
            // chooser.
            finish();
        } else {
            Intent intent = new Intent(ChoiseFrontApprovalActivity.this, ApprovalProcessActivity.class);
            intent.putExtra("id", fromId);
            intent.putExtra("fromId", id);
            intent.putExtra("title", title);
            intent.putExtra("frontId", checkId.get(position));
            intent.putExtra("tabIndex", tabIndex);
            if (isSign == 1) {
                intent.putExtra("signCardBeginTime", signCardBeginTime);
                intent.putExtra("signCardTomorrowTime", signCardTomorrowTime);
                intent.putExtra("startSignTime", startSignTime);
                intent.putExtra("endSignTime", endSignTime);
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * Keeps the caller's list rather than a copy, so clearing checklist also empties what this
     * adapter reports.
     */
    private class ChangeProcessAdapter extends BaseAdapter {
        private Activity mContext;
        private List<String> general;// 数据源

        /**
         * 构造函数
         */
        public ChangeProcessAdapter(final Activity context, List<String> data) {
            this.mContext = context;
            this.general = data;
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
            // The item id is just the position, so ids follow the list order rather than the
            // server's row ids.
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is inflated and given a holder only when no recycled view is passed in;
            // recycled views reuse their holder and only get new text.
            if (convertView == null) {
                // Inflating with a null parent means the row layout's own root layout params are
                // not applied.
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.home_project_change_projectchange_process_item,
                        null);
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
