/*
 * Lists the nodes under one parent node of a progress template, identified by the "prentId" extra.
 * It has the same fetch, parse and display path as the root screen, but sends parentid with that
 * id. Tapping a group or child opens another instance of this same activity for the tapped node,
 * so each tree level adds one screen to the stack. Each instance registers with EventBus, so one
 * "TemplateNode" post reloads every level that is open. Both buttons open AddProgressNodeActivity:
 * one adds a child under this parent, the other adds a node at this level.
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
 * 目录名 进度-节点-子目录
 */
public class TemplateNodeChildActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Every response path ends the pull refresh on this view.
     */
    private PullToRefreshScrollView mScrollView;
    private Button mSetTemplateBtn, mAddFrameBtn;
    private TextView mCompanyNameTx;// 节点路径
    private MyExpandListView mTree;

    private TemplateNodeExpandAdapter templateAdapter;
    /**
     * This list is shared with the adapter and refilled in place by initDatas.
     */
    private List<TemplateNode> templateList = new ArrayList<>();

    /**
     * prentId is the node whose children are shown, 0 if the extra is missing. isOpenWeight and
     * currentLevel stay 0 until the first successful load.
     */
    private int tempateId, prentId, isOpenWeight, currentLevel;
    private String templateTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        //初始化intent传递过来的值
        tempateId = getIntent().getIntExtra("tempateid", 0);
        prentId = getIntent().getIntExtra("prentId", 0);
        templateTitle = getIntent().getStringExtra("tempatetitle");
        setTitleContent(templateTitle);
        // Unregistered in onDestroy. Every stacked instance of this screen receives the same
        // posts.
        EventBus.getDefault().register(this);
        mTree = (MyExpandListView) findViewById(R.id.expandnode_list);
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mSetTemplateBtn = (Button) findViewById(R.id.set_template_btn);
        // This button is relabelled here and, in onClick, adds a child node instead of opening
        // template settings.
        mSetTemplateBtn.setText("进度设置");
        mAddFrameBtn = (Button) findViewById(R.id.add_template_btn);
        // The adapter is built over templateList, the same list initDatas refills.
        templateAdapter = new TemplateNodeExpandAdapter(TemplateNodeChildActivity.this, mTree, templateList);
        mTree.setAdapter(templateAdapter);
        mSetTemplateBtn.setOnClickListener(this);
        mAddFrameBtn.setOnClickListener(this);
        ScrollConstants.setListViewTextEmpty(mTree, TemplateNodeChildActivity.this, "当前模板无进度项，请添加");
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Pull-down reloads the list. Pull-up only ends the refresh, because the list is not
        // paged.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Unlike the root screen, parentid carries prentId, so the reply holds that node's
                // children.
                _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=nodelist&tempateid=" + tempateId + "&parentid=" + prentId, 355, TemplateNodeChildActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        // Both taps open this same activity again, one level deeper, with the tapped node's id as
        // the new prentId.
        templateAdapter.setTemplateNodeLisneren(new TemplateNodeExpandAdapter.TemplateNodeLisneren() {
            @Override
            public void groupSrceen(int position) {
                Intent intent = new Intent(TemplateNodeChildActivity.this, TemplateNodeChildActivity.class);
                intent.putExtra("tempatetitle", templateList.get(position).name);
                intent.putExtra("tempateid", tempateId);
                intent.putExtra("prentId", templateList.get(position).id);
                startActivity(intent);
            }

            @Override
            public void childSrceen(int groupPos, int childPos) {
                Intent intent = new Intent(TemplateNodeChildActivity.this, TemplateNodeChildActivity.class);
                // childPos indexes the group's chilList, which initDatas always creates.
                intent.putExtra("tempatetitle", templateList.get(groupPos).chilList.get(childPos).name);
                intent.putExtra("tempateid", tempateId);
                intent.putExtra("prentId", templateList.get(groupPos).chilList.get(childPos).id);
                startActivity(intent);
            }
        });
        setLoadingDiaLog(true);
        // First load, with the same URL that pull-down and the "TemplateNode" event use.
        _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=nodelist&tempateid=" + tempateId + "&parentid=" + prentId, 355, this);
    }

    /**
     * An exact "TemplateNode" reloads the list. Any string containing "TemplateNodeChild" renames
     * the title, with every occurrence of that prefix removed. The equals check comes first, so a
     * plain "TemplateNode" is never read as a rename.
     */
    public void onEventMainThread(String event) {
        if (event.equals("TemplateNode")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=nodelist&tempateid=" + tempateId + "&parentid=" + prentId, 355, this);
        } else if (event.contains("TemplateNodeChild")) {
            // Stored so both buttons pass the renamed title as nodeTitle.
            templateTitle = event.replace("TemplateNodeChild", "");
            setTitleContent(event.replace("TemplateNodeChild", ""));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons open AddProgressNodeActivity and differ only in the extras they set.
        Intent intentNode = new Intent(this, AddProgressNodeActivity.class);
        switch (v.getId()) {
            case R.id.set_template_btn:
                // isAdd 1 adds a child under this screen's node: nodeId is prentId, and the
                // template id travels separately as "templateId".
                intentNode.putExtra("isAdd", 1);
                intentNode.putExtra("currentLevel", currentLevel);
                intentNode.putExtra("isOpenWeight", isOpenWeight);
                intentNode.putExtra("nodeId", prentId);//追加子级nodeid
                intentNode.putExtra("templateId", tempateId);
                intentNode.putExtra("nodeTitle", templateTitle);
                startActivity(intentNode);
                break;
            case R.id.add_template_btn:
                intentNode.putExtra("isAdd", 0);//不是添加子级
                intentNode.putExtra("currentLevel", currentLevel);//当前级
                intentNode.putExtra("isOpenWeight", isOpenWeight);
                // isAdd 0 adds a sibling at this level. As on the root screen, nodeId carries the
                // template id, and this screen's parent goes in "parentNodeId".
                intentNode.putExtra("nodeId", tempateId);
                intentNode.putExtra("parentNodeId", prentId);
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
        // Empty because the node name from the intent is set as the title in onCreate.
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
        // Only status 200 rebuilds the list. Otherwise the server's msg is shown and the old rows
        // stay.
        if (jsonobj.getIntValue("status") == 200) {
            templateList.clear();
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            mCompanyNameTx.setText(data.getString("nodePath"));
            isOpenWeight = data.getIntValue("isOpenWeight");
            currentLevel = data.getIntValue("currentLevel");
            // On this screen currentLevel is never forwarded as 1. A server value of 1 becomes 2,
            // while 3 stays 3 and 0 stays 0.
            if (currentLevel == 1) {
                currentLevel = 2;
            }
            // If "rows" is missing, categorys is null and the tree stays empty after the notify.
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
                        // Always set, even when "chilRows" is absent, so child indexing never
                        // meets null.
                        entity.chilList = new ArrayList<>();
                        // Only one child level is parsed. Going deeper means tapping into a new
                        // instance of this screen.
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
            // The adapter is notified once, after the list is fully rebuilt.
            templateAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(TemplateNodeChildActivity.this, jsonobj.getString("msg"));
        }


    }


}
