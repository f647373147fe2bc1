/*
 * Lists design progress templates fetched from the server and opens DesignTemplateNodeActivity for
 * the one tapped. The same GET, tagged 355, is sent at start, on pull-down and whenever the
 * "DesignProgressTemplate" event arrives through EventBus. initDatas refills two parallel lists
 * that share one index: ids in checkId and names in checklist. The adapter holds the checklist
 * object itself, so refilling it in place and calling notifyDataSetChanged redraws the rows.
 */
package com.mobile.cloudcubic.free.template.design;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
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

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DesignProgressTemplateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Button mAddFrameBtn; // 添加模版按钮
    private TextView mCompanyNameTx;
    private ListView mTree;
    private ProcessTemplateAdapter mAdapter;
    /**
     * Parallel to checklist: entry i is the id of the template named checklist.get(i); initDatas
     * clears and fills both together.
     */
    private List<Integer> checkId = new ArrayList<>();
    /**
     * This same list instance is given to the adapter, so it has to be changed in place and never
     * replaced.
     */
    private List<String> checklist = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registered here and unregistered in onDestroy, so event-driven reloads happen only while
        // this screen exists.
        EventBus.getDefault().register(this);
        mTree = (ListView) findViewById(R.id.template_list);
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mAddFrameBtn = (Button) findViewById(R.id.add_template_btn);
        ScrollConstants.setListViewEmpty(mTree, this);
        mAddFrameBtn.setOnClickListener(this);
        mAdapter = new ProcessTemplateAdapter(this, checklist);
        mTree.setAdapter(mAdapter);
        mTree.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // refresh animation because no further page is requested.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=templatetypelist", 355, DesignProgressTemplateActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=templatetypelist", 355, this);
    }

    /**
     * EventBus calls this for posted String events on the main thread; only the template-saved
     * string triggers a reload and any other string is ignored.
     */
    public void onEventMainThread(String str) {
        if (str.equals("DesignProgressTemplate")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=templatetypelist", 355, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_template_btn:
                Intent intent = new Intent(this, AddDesignProgressTemplateActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_progresstemplate_activity);
    }

    @Override
    protected String setTitleString() {
        return "设计进度模板";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // Stops the pull-to-refresh indicator for every reply, including the first load where no
        // pull started it.
        mScrollView.onRefreshComplete();
        if (flag == 355) {
            initDatas(result);
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failures leave the current list as it was.
        Config.setRequestFailure(this, error);
    }

    /**
     * Expects data to be a JSON object whose rows field is an array of objects with id and name.
     * Both lists are cleared first, so a reload replaces the contents rather than appending to
     * them. Example: rows [{id:7,name:"A"},null,{id:9,name:"B"}] gives checkId [7,9] and checklist
     * ["A","B"].
     */
    private void initDatas(String str) {
        JSONObject jsonobj = Utils.jsonIsTrue(str);
        if (jsonobj.getIntValue("status") == 200) {
            checkId.clear();
            checklist.clear();
            mCompanyNameTx.setText("全部");
            JSONArray row = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
            if (row != null) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    // Null rows are skipped for both lists at once, which keeps their indexes
                    // aligned.
                    if(obj!=null){
                        checkId.add(obj.getIntValue("id"));
                        checklist.add(obj.getString("name"));
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // On a non-200 status the lists are not cleared and keep their previous contents.
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DesignTemplateNodeActivity.class);
        // The receiving screen has to read these exact keys, tempatetitle and tempateid, as
        // spelled here.
        intent.putExtra("tempatetitle", checklist.get(position));
        intent.putExtra("tempateid", checkId.get(position));
        startActivity(intent);
    }

    /**
     * Adapter over the shared name list; each row id is simply its position.
     */
    private class ProcessTemplateAdapter extends BaseAdapter {

        private Activity mContext;
        private List<String> general;

        public ProcessTemplateAdapter(Activity context, List<String> general) {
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
            // A row view gets inflated and receives a ViewHolder only when no view is recycled;
            // recycled views already carry their holder in the tag, so the getTag below works in
            // both cases.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.free_template_progresstemplate_item, null);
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
