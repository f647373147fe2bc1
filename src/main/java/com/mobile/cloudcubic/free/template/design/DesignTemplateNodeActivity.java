/*
 * Shows the progress nodes of one design schedule template as a list of names inside a
 * pull-to-refresh scroll view. onCreate reads the template id and title from the launching intent
 * and sends a list request with code 355. onSuccess passes that code to initDatas, which refills
 * the nodeList that the adapter holds. Pulling down repeats the same request. String events on
 * EventBus from the other template screens either reload the list or replace the title. Tapping a
 * node opens its editor, and the two buttons open the template settings and add-node screens,
 * passing the id and title.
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
import com.mobile.cloudcubic.free.entity.TemplateNode;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：设计模版节点列表
 */
public class DesignTemplateNodeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Backed by mAdapter over nodeList, so a row position is also an index into nodeList, which
     * onItemClick relies on.
     */
    private ListViewScroll mTree;
    private ProcessTemplateAdapter mAdapter;

    /**
     * Template id from the "tempateid" extra, 0 when absent; sent as typeid in every list request
     * and passed on to the child screens.
     */
    private int tempateId;

    /**
     * The same instance is given to the adapter, so initDatas clears and refills it in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<TemplateNode> nodeList = new ArrayList<>(); //节点集合

    private TextView mCompanyNameTx; //显示模版名称
    private PullToRefreshScrollView mScrollView; //下拉刷新

    private Button mSetTemplateBtn;
    private Button mAddFrameBtn;

    /**
     * 模版名称
     */
    private String templateTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with SysApplication so that DesignTemplateSetActivity can remove it through
        // removeActivity after deleting the template.
        SysApplication.getInstance().addActivity(this);
        tempateId = getIntent().getIntExtra("tempateid", 0);
        templateTitle = getIntent().getStringExtra("tempatetitle");
        setTitleContent(templateTitle);
        // Needed for onEventMainThread to receive events; it is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        mTree = (ListViewScroll) findViewById(R.id.template_list);
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mSetTemplateBtn = (Button) findViewById(R.id.set_template_btn);
        mAddFrameBtn = (Button) findViewById(R.id.add_template_btn);

        mAdapter = new ProcessTemplateAdapter(this, nodeList);
        mTree.setAdapter(mAdapter);
        mTree.setOnItemClickListener(this);
        // This text shows while nodeList is empty, including before the first response arrives.
        ScrollConstants.setListViewTextEmpty(mTree, this, "当前模板无进度项，请添加");
        mSetTemplateBtn.setOnClickListener(this);
        mAddFrameBtn.setOnClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables pull-up as well, but the list is not paged, so pull-up only ends the
        // refresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Uses the same request and code 355 as onCreate, so onSuccess handles a refresh
                // exactly like the first load.
                _Volley().volleyRequest_GET("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=templatelist&typeid="+tempateId, 355, DesignTemplateNodeActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Nothing is loaded on pull-up; completing at once releases the refresh indicator.
                mScrollView.onRefreshComplete();
            }
        });
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=templatelist&typeid="+tempateId, 355, this);
    }


    /**
     * 接收刷新列表及模版名称修改的事件
     */
    @SuppressWarnings("unused")//eventbus回调使用此注解
    public void onEventMainThread(String event) {
        // "TemplateNode" is posted by EditDesignProgressNodeActivity after a node is saved or
        // deleted, and it triggers a reload.
        if (event.equals("TemplateNode")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=templatelist&typeid="+tempateId, 355, this);
        } else if (event.contains("TemplateNodeSet")) {
            // Kept so that child intents use the new name; the header text in mCompanyNameTx only
            // changes on the next load.
            templateTitle = event.replace("TemplateNodeSet", "");
            setTitleContent(event.replace("TemplateNodeSet", ""));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_template_btn:
                Intent intent = new Intent(this, DesignTemplateSetActivity.class);
                // These are the keys that DesignTemplateSetActivity reads back.
                intent.putExtra("tempateId", tempateId);
                intent.putExtra("templateTitle", templateTitle);
                startActivity(intent);
                break;
            case R.id.add_template_btn:
                Intent intentNode = new Intent(this, AddDesignProgressNodeActivity.class);
                intentNode.putExtra("templateid", tempateId);
                intentNode.putExtra("templateName", templateTitle);
                startActivity(intentNode);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_template_templatenode_activity);
    }

    @Override
    protected String setTitleString() {
        // Left empty because onCreate sets the real title from the intent.
        return "";
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Both onSuccess and onFailure end the pull-to-refresh, so the indicator is released
        // whichever request returned.
        mScrollView.onRefreshComplete();
        switch (code) {
            case 355:
                initDatas(result);
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }


    /**
     * 处理JSON数据 初始化列表
     *
     * @param result
     */
    private void initDatas(String result) {
        // A status of 200 means success; any other status shows the server's msg and leaves the
        // current list as it is.
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            // The list is cleared only after a successful status, so a failed reload keeps the old
            // rows.
            nodeList.clear();
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));

            mCompanyNameTx.setText(templateTitle);
            // The rows come from the "rows" array inside "data". When rows is null the list stays
            // empty, but the adapter is still notified, so the empty text appears.
            JSONArray categorys = JSON.parseArray(data.getString("rows"));
            if (categorys != null) {
                for (int i = 0; i < categorys.size(); i++) {
                    // Each element is parsed again from its string form. Null entries are skipped,
                    // so nodeList stays contiguous and row positions still match.
                    JSONObject obj = categorys.get(i) == null ? null : JSON.parseObject(categorys.get(i).toString());
                    if (obj != null) {
                        TemplateNode entity = new TemplateNode();
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("name");
                        // getIntValue returns 0 for a missing key, so leve and chilCount default
                        // to 0. The adapter does not show them.
                        entity.leve = obj.getIntValue("leve");
                        entity.chilCount = obj.getIntValue("chilCount");
                        nodeList.add(entity);
                    }
                }
            }
            // Called once after every node has been added, so the list redraws a single time.
            mAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, EditDesignProgressNodeActivity.class);
        // Reads from nodeList by position, which matches the adapter because both use the same
        // list.
        intent.putExtra("nodeid", nodeList.get(position).id);
        intent.putExtra("templateName", templateTitle);
        startActivity(intent);
    }


    /**
     * Adapter over the activity's nodeList that shows only each node's name in a single TextView.
     */
    private class ProcessTemplateAdapter extends BaseAdapter {

        private Activity mContext;

        private List<TemplateNode> general;

        /**
         * @param context 上下文
         * @param general 始终传入一个空集合，而不是去判断null
         */
        public ProcessTemplateAdapter(Activity context, List<TemplateNode> general) {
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
            // The row id is just the position, not the node id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Only new rows are inflated and given a ViewHolder; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.free_template_progresstemplate_item, null);
                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.name.setText(general.get(position).name);
            return convertView;
        }

        class ViewHolder {
            public TextView name;
        }

    }

}
