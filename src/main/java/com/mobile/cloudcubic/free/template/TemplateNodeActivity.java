/*
 * Shows the top level of one progress template's node tree. It fetches the node list for the
 * template id from the intent, with an empty parentid, and parses each row and its child rows into
 * a two-level list that the expandable adapter shares. Pull-down and an EventBus "TemplateNode"
 * string repeat that same request. Replies come back through onSuccess under request code 355.
 * Tapping a group or child opens TemplateNodeChildActivity for that node. The two buttons open
 * template settings or the add-node screen, passing along the isOpenWeight and currentLevel values
 * from the last successful parse.
 */
package com.mobile.cloudcubic.free.template;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.mobile.cloudcubic.free.adapter.TemplateNodeExpandAdapter;
import com.mobile.cloudcubic.free.entity.TemplateNode;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录名 进度-节点-根目录
 */
public class TemplateNodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Every response path, success or failure, calls onRefreshComplete on this view so the pull
     * indicator stops.
     */
    private PullToRefreshScrollView mScrollView;
    private Button mSetTemplateBtn, mAddFrameBtn;
    private TextView mCompanyNameTx;// 节点路径
    private MyExpandListView mTree;

    private TemplateNodeExpandAdapter templateAdapter;
    /**
     * The adapter holds this same list object. initDatas clears and refills it in place, then
     * notifies the adapter, so the list must never be swapped for a new instance.
     */
    private List<TemplateNode> templateList = new ArrayList<>();

    /**
     * isOpenWeight and currentLevel stay 0 until the first successful load, and the add button
     * forwards whatever they hold when tapped. tempateId is 0 when the "tempateid" extra is
     * missing.
     */
    private int tempateId, isOpenWeight, currentLevel;
    private String templateTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        //初始化intent传递过来的值
        tempateId = getIntent().getIntExtra("tempateid", 0);
        templateTitle = getIntent().getStringExtra("tempatetitle");
        setTitleContent(templateTitle);
        // Registered here and unregistered in onDestroy, so every open instance receives posted
        // strings in onEventMainThread while it exists.
        EventBus.getDefault().register(this);
        mTree = (MyExpandListView) findViewById(R.id.expandnode_list);
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mSetTemplateBtn = (Button) findViewById(R.id.set_template_btn);
        mAddFrameBtn = (Button) findViewById(R.id.add_template_btn);
        templateAdapter = new TemplateNodeExpandAdapter(TemplateNodeActivity.this, mTree, templateList);
        mTree.setAdapter(templateAdapter);
        // When templateList is empty, this text takes the place of the tree.
        ScrollConstants.setListViewTextEmpty(mTree, TemplateNodeActivity.this, "当前模板无进度项，请添加");
        mSetTemplateBtn.setOnClickListener(this);
        mAddFrameBtn.setOnClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull directions. Pull-up only ends the refresh, because the list
        // is fetched whole and never paged.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // An empty parentid asks for the root nodes. Code 355 routes the reply to
                // initDatas.
                _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=nodelist&tempateid=" + tempateId + "&parentid=", 355, TemplateNodeActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        // A tap passes the tapped node's id as "prentId", so the opened screen lists that node's
        // children. These extra keys must match the ones TemplateNodeChildActivity reads.
        templateAdapter.setTemplateNodeLisneren(new TemplateNodeExpandAdapter.TemplateNodeLisneren() {
            @Override
            public void groupSrceen(int position) {
                Intent intent = new Intent(TemplateNodeActivity.this, TemplateNodeChildActivity.class);
                intent.putExtra("tempatetitle", templateList.get(position).name);
                intent.putExtra("tempateid", tempateId);
                intent.putExtra("prentId", templateList.get(position).id);
                startActivity(intent);
            }

            @Override
            public void childSrceen(int groupPos, int childPos) {
                Intent intent = new Intent(TemplateNodeActivity.this, TemplateNodeChildActivity.class);
                // childPos indexes the group's chilList, which initDatas always creates, so it
                // exists even for a group with no children.
                intent.putExtra("tempatetitle", templateList.get(groupPos).chilList.get(childPos).name);
                intent.putExtra("tempateid", tempateId);
                intent.putExtra("prentId", templateList.get(groupPos).chilList.get(childPos).id);
                startActivity(intent);
            }
        });
        // First load. The same URL is used by pull-down and by the "TemplateNode" event.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=nodelist&tempateid=" + tempateId + "&parentid=", 355, this);
    }

    /**
     * An exact "TemplateNode" reloads the list. Any string containing "TemplateNodeSet" is treated
     * as a rename: the posted "TemplateNodeSet" plus "Road A" becomes the title "Road A". The
     * equals check runs first, so a plain "TemplateNode" never reaches the rename branch.
     */
    public void onEventMainThread(String event) {
        if (event.equals("TemplateNode")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=nodelist&tempateid=" + tempateId + "&parentid=", 355, this);
        } else if (event.contains("TemplateNodeSet")) {
            // Kept in the field so the settings and add buttons later pass the new name, not the
            // one from the intent.
            templateTitle = event.replace("TemplateNodeSet", "");
            setTitleContent(event.replace("TemplateNodeSet", ""));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        Intent intentNode;
        switch (v.getId()) {
            // TemplateSetActivity reads "tempateId" and "templateTitle" under these exact keys.
            case R.id.set_template_btn:
                intentNode = new Intent(this, TemplateSetActivity.class);//模板设置
                intentNode.putExtra("tempateId", tempateId);
                intentNode.putExtra("templateTitle", templateTitle);
                startActivity(intentNode);
                break;
            case R.id.add_template_btn:
                intentNode = new Intent(this, AddProgressNodeActivity.class);//添加进度节点
                // At the root, isAdd is 0 and nodeId carries the template id, not a node id.
                intentNode.putExtra("isAdd", 0);//是否添加子级
                intentNode.putExtra("isOpenWeight", isOpenWeight);
                intentNode.putExtra("currentLevel", currentLevel);
                intentNode.putExtra("nodeId", tempateId);
                intentNode.putExtra("nodeTitle", templateTitle);
                startActivity(intentNode);
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_templatenode_activity);
    }

    @Override
    protected String setTitleString() {
        // Empty because the title comes from setTitleContent with the template name in onCreate.
        return "";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int urlCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (urlCode == 355) {
            initDatas(result);
        }
    }

    @Override
    public void onFailure(Object result, int urlCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
    }

    //解析值
    private void initDatas(String result) {
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // Only status 200 replaces the list. Any other status shows the server's msg and leaves
        // the rows already shown in place.
        if (jsonobj.getIntValue("status") == 200) {
            // The clear comes after the status check, so a failed reload does not blank the tree.
            templateList.clear();
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            mCompanyNameTx.setText(data.getString("nodePath"));
            isOpenWeight = data.getIntValue("isOpenWeight");
            currentLevel = data.getIntValue("currentLevel");
            // If "rows" is absent, categorys is null. The list then stays empty and the
            // empty-state text appears after the notify below.
            JSONArray categorys = JSON.parseArray(data.getString("rows"));
            if (categorys != null) {
                for (int i = 0; i < categorys.size(); i++) {
                    JSONObject obj = JSON.parseObject(categorys.get(i).toString());
                    if (obj != null) {
                        TemplateNode entity = new TemplateNode();
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("name");
                        entity.leve = obj.getIntValue("leve");
                        entity.chilCount = obj.getIntValue("chilCount");
                        // Always set, even when "chilRows" is missing, so the adapter and
                        // childSrceen can index it without a null check.
                        entity.chilList = new ArrayList<>();
                        // Only one child level is parsed here. Deeper levels are reached by
                        // tapping a node, which opens the child screen for it.
                        JSONArray childArr = obj.getJSONArray("chilRows");
                        if (childArr != null) {
                            for (int j = 0; j < childArr.size(); j++) {
                                JSONObject nodeJSON = childArr.getJSONObject(j);
                                TemplateNode node = new TemplateNode();
                                node.id = nodeJSON.getIntValue("id");
                                node.name = nodeJSON.getString("name");
                                node.leve = nodeJSON.getIntValue("leve");
                                node.chilCount = nodeJSON.getIntValue("chilCount");
                                entity.chilList.add(node);
                            }
                        }
                        templateList.add(entity);
                    }
                }
            }
            // Notified once, after the whole list is rebuilt.
            templateAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(TemplateNodeActivity.this, jsonobj.getString("msg"));
        }

    }
}
