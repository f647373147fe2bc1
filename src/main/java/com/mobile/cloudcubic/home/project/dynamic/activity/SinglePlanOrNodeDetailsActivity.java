/*
 * Loads and shows the details of one schedule item, either a plan or a node, with a single GET
 * tagged 355 built from the projectId, cspId and type extras. onSuccess fills the header texts,
 * rebuilds the image list for the horizontal RecyclerView and the follow-up list for
 * CommentMessageAdapter, and records the node name. The follow and accept buttons both open
 * FollowUpDeatilsActivity, with type 0 or 1. The add-child button opens AddedProjectNodeActivity
 * with this item's id as csId and its name. Pull-down and a broadcast on the
 * "SinglePlanOrNodeDetailsActivity" action both run getData again, so another screen can trigger a
 * reload.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.CommentMessageAdapter;
import com.mobile.cloudcubic.home.project.dynamic.adapter.SinglePlanOrNodeDetailsImgItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 进度计划或节点详情：名称、状态、计划和实际时间、责任人、说明、图片和跟进记录；
 * 底部可跟进、验收、添加子节点。收到 "SinglePlanOrNodeDetailsActivity" 广播时重新加载。
 */
public class SinglePlanOrNodeDetailsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private PullToRefreshScrollView mScrollView;
    private TextView nameTx, statusTx, planTimeTx, realTimeTx, personTx, remarkTx;
    private RecyclerView imgRecycler;
    private ListViewScroll remarkList;
    /**
     * Both lists belong to this screen and are handed once to their adapters; onSuccess clears and
     * refills them in place, so the adapters keep seeing the same objects.
     */
    private List<FileProjectDynamic> imgList = new ArrayList<>();
    private List<RemarkBean> remarks = new ArrayList<>();
    private CommentMessageAdapter remarkAdapter;
    private int projectId;
    private int cspId;
    /**
     * A value of 1 titles the screen as a node and any other value as a plan; the value is also
     * sent in the request.
     */
    private int type;
    /**
     * Null until the first successful load, so tapping add-child before then passes a null project
     * name.
     */
    private String nodeName;
    private DetailsReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectId = getIntent().getIntExtra("projectId", 0);
        cspId = getIntent().getIntExtra("cspId", 0);
        type = getIntent().getIntExtra("type", 0);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Only pull-down is enabled here; pull-up is still handled by just ending the refresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.PULL_FROM_START, false);
        mScrollView.setOnRefreshListener(this);
        nameTx = (TextView) findViewById(R.id.node_name_tx);
        statusTx = (TextView) findViewById(R.id.node_status_tx);
        planTimeTx = (TextView) findViewById(R.id.node_plan_time_tx);
        realTimeTx = (TextView) findViewById(R.id.node_real_time_tx);
        personTx = (TextView) findViewById(R.id.node_person_tx);
        remarkTx = (TextView) findViewById(R.id.node_remark_tx);
        imgRecycler = (RecyclerView) findViewById(R.id.node_img_recycler);
        imgRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imgRecycler.setAdapter(new SinglePlanOrNodeDetailsImgItemAdapter(this, imgList));
        remarkList = (ListViewScroll) findViewById(R.id.node_remark_list);
        remarkAdapter = new CommentMessageAdapter(this, remarks);
        remarkList.setAdapter(remarkAdapter);
        findViewById(R.id.node_follow_tx).setOnClickListener(this);
        findViewById(R.id.node_accept_tx).setOnClickListener(this);
        findViewById(R.id.node_add_child_tx).setOnClickListener(this);
        receiver = new DetailsReceiver();
        // The receiver lives from here until onDestroy, and each matching broadcast calls getData
        // again.
        BRConstants.registerReceiverActivity(this, receiver, new IntentFilter("SinglePlanOrNodeDetailsActivity"));
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // cspId is sent as id; all three values default to 0 when their extras are absent.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=detail&id=" + cspId + "&projectId=" + projectId + "&type=" + type, 355, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.node_follow_tx:
            case R.id.node_accept_tx:
                Intent intent = new Intent(this, FollowUpDeatilsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("id", cspId);
                // Both buttons open the same screen, and the type extra tells them apart: 0 for
                // follow-up and 1 for acceptance.
                intent.putExtra("type", v.getId() == R.id.node_follow_tx ? 0 : 1);
                startActivity(intent);
                break;
            case R.id.node_add_child_tx:
                Intent nodeIntent = new Intent(this, AddedProjectNodeActivity.class);
                nodeIntent.putExtra("projectId", projectId);
                // This item's cspId becomes the parent csId of the new child node.
                nodeIntent.putExtra("csId", cspId);
                nodeIntent.putExtra("projectName", nodeName);
                startActivity(nodeIntent);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The loading state is cleared for every code, including codes that are ignored below.
        mScrollView.onRefreshComplete();
        if (code != 355) {
            return;
        }
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
            return;
        }
        // The data field is parsed again from the raw result; when data is missing, parseObject
        // returns null and the screen keeps its old content.
        JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (data == null) {
            return;
        }
        nodeName = data.getString("name");
        nameTx.setText(nodeName);
        statusTx.setText("状态：" + data.getString("statusStr"));
        // Builds lines such as "计划：A 至 B"; a missing date is concatenated as the text null.
        planTimeTx.setText("计划：" + data.getString("plansToStart") + " 至 " + data.getString("plannedCompletion"));
        realTimeTx.setText("实际：" + data.getString("realStart") + " 至 " + data.getString("realCompletion"));
        personTx.setText("责任人：" + data.getString("realname"));
        remarkTx.setText(data.getString("remark"));
        imgList.clear();
        // imageRows is read as a string and then parsed into an array; when there are no rows,
        // imgList stays empty after the clear.
        JSONArray images = JSON.parseArray(data.getString("imageRows"));
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                FileProjectDynamic entity = new FileProjectDynamic();
                entity.id = images.getJSONObject(i).getIntValue("id");
                // Stored paths are turned into full image URLs by Utils.getImageFileUrl before
                // display.
                entity.url = Utils.getImageFileUrl(images.getJSONObject(i).getString("path"));
                imgList.add(entity);
            }
        }
        // Refreshes the adapter set in onCreate, because imgList was changed in place.
        imgRecycler.getAdapter().notifyDataSetChanged();
        remarks.clear();
        JSONArray markRows = JSON.parseArray(data.getString("markRows"));
        if (markRows != null) {
            for (int i = 0; i < markRows.size(); i++) {
                JSONObject markObj = markRows.getJSONObject(i);
                RemarkBean bean = new RemarkBean();
                bean.id = markObj.getIntValue("id");
                bean.realName = markObj.getString("realName");
                bean.avatars = markObj.getString("avatars");
                // createTime and time both take the same "time" value.
                bean.createTime = markObj.getString("time");
                bean.time = markObj.getString("time");
                bean.memo = markObj.getString("remark");
                // Each follow-up gets a new picture list, filled from its own imageRows in the
                // same way as the item images.
                bean.pics = new ArrayList<>();
                JSONArray pics = JSON.parseArray(markObj.getString("imageRows"));
                if (pics != null) {
                    for (int j = 0; j < pics.size(); j++) {
                        PicsItems item = new PicsItems();
                        item.setImg_url(Utils.getImageFileUrl(pics.getJSONObject(j).getString("path")));
                        bean.pics.add(item);
                    }
                }
                remarks.add(bean);
            }
        }
        // Notified once after the whole list is rebuilt; for example, three markRows with two
        // images each give three rows holding two PicsItems apiece.
        remarkAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed request leaves the content already on screen unchanged.
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so broadcasts stop reaching this screen after it
        // is destroyed.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_singleplanornode_details_activity);
    }

    @Override
    protected String setTitleString() {
        // For example, a row tapped in the dynamic lists opens this screen with type 1 and gets
        // the node title.
        return type == 1 ? "节点详情" : "进度详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * Reloads for any intent that passes the filter and reads no extras from the broadcast.
     */
    class DetailsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    }
}
