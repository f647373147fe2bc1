/*
 * Shows the organisation structure of the user's company as a tree and opens AddFrameWorkActivity
 * to add or edit entries. onCreate, a pull-down refresh and a "FrameWork" string posted on
 * EventBus all send the same list GET with tag 355. onSuccess routes that tag to initDatas, which
 * rebuilds mDatas from the response and sets a new tree adapter. The company name and
 * branchOfficeInfo read there are kept in fields and passed on by both click paths, so they hold
 * null and 0 until the first successful load.
 */
package com.mobile.cloudcubic.free.framework;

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
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FrameWorkActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private ListViewScroll mTree;
    private TextView mCompanyNameTx;
    private Button mAddFrameBtn;
    private String mCompanyName;
    /**
     * Flat list of nodes linked by id and pid; it is cleared and refilled on each successful load,
     * then handed to the tree adapter.
     */
    private List<FrameWork> mDatas = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    private int mCompanyId;
    private int typeId;
    private TreeListViewAdapter mAdapter;
    /**
     * Read from the response and forwarded unchanged to AddFrameWorkActivity; it stays 0 before
     * any load.
     */
    private int branchOfficeInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // typeId and companyId default to 0 when the launching Intent lacks them; this activity
        // only forwards them to AddFrameWorkActivity.
        typeId = getIntent().getIntExtra("typeId", 0);
        mCompanyId = getIntent().getIntExtra("companyId",0);
        // Registered here and unregistered in onDestroy, so reload events reach the activity for
        // its whole lifetime.
        EventBus.getDefault().register(this);

        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mTree = (ListViewScroll) findViewById(R.id.framework_view);
        mAddFrameBtn = (Button) findViewById(R.id.add_frame_btn);
        mAddFrameBtn.setOnClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull-down and pull-up, but only pull-down reloads; pull-up just
        // closes the indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        ScrollConstants.setListViewEmpty(mTree,this);
        // The loading dialog opened here is closed in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        //获取用户所在公司下所有组织架构数据
        _Volley().volleyRequest_GET("/newmobilehandle/OrganizeStructure.ashx?action=list", 355, this);
    }

    /**
     * EventBus delivers each posted String here on the main thread; only the "FrameWork" tag
     * triggers a reload, and any other string is ignored.
     */
    public void onEventMainThread(String tag) {
        if (tag.equals("FrameWork")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/OrganizeStructure.ashx?action=list", 355, this);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        setLoadingDiaLog(true);
        //获取用户所在公司下所有组织架构数据
        _Volley().volleyRequest_GET("/newmobilehandle/OrganizeStructure.ashx?action=list", 355, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // There is nothing further to load, so the refresh is ended at once to stop the pull-up
        // indicator.
        mScrollView.onRefreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep a reference to
        // the finished activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The add button opens the form without isAdd or id, unlike the tree node click in
        // initDatas, and it is the only path that passes companyName.
        Intent intent = new Intent(this, AddFrameWorkActivity.class);
        intent.putExtra("typeId", typeId);
        intent.putExtra("companyId",mCompanyId);
        intent.putExtra("companyName", mCompanyName);
        intent.putExtra("branchOfficeInfo", branchOfficeInfo);
        startActivity(intent);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_framework_framework_activity);
    }

    @Override
    protected String setTitleString() {
        return "组织架构";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String response, int tag) {
        setLoadingDiaLog(false);
        // Both callbacks end the pull-to-refresh state whatever the tag, so the indicator does not
        // stay up after a reload.
        mScrollView.onRefreshComplete();
        // 355 matches the tag given to every list request in this activity.
        if (tag == 355) {
            initDatas(response);
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    private void initDatas(String response) {
        JSONObject jsonobj = Utils.jsonIsTrue(response);
        // Any status other than 200 shows the server's msg through DialogBox.alertFins and leaves
        // the current tree as it is.
        if (jsonobj.getIntValue("status") == 200) {
            // Clearing first keeps repeated refreshes from duplicating nodes.
            mDatas.clear();
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            mCompanyName =  data.getString("companyName");
            mCompanyNameTx.setText(mCompanyName);
            branchOfficeInfo = data.getIntValue("branchOfficeInfo");
            JSONArray row = JSON.parseArray(data.getString("rows"));
            // A missing or empty rows array leaves mDatas empty, so the tree is rebuilt with no
            // nodes.
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        FrameWork entity = new FrameWork();
                        // id and pid read as 0 when absent; pid links each entry to the id of its
                        // parent in the tree.
                        entity.setId(obj.getIntValue("id"));
                        entity.setpId(obj.getIntValue("pid"));
                        MemberInfo entityInfo = new MemberInfo();
                        entityInfo.name = obj.getString("name");
                        entityInfo.userName = obj.getString("userName");
                        entityInfo.avatars = obj.getString("avatars");
                        entityInfo.departmentName = obj.getString("departmentName");
                        entity.setInfo(entityInfo);
                        mDatas.add(entity);
                    }
                }
            }
            try {
                // A new adapter is built on every load over the refilled mDatas, with the literal
                // 3 passed through as is.
                mAdapter = new SimpleTreeAdapter<>(mTree, FrameWorkActivity.this, mDatas, 3);
                mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(Node node, int position) {
                        Intent intent = new Intent(FrameWorkActivity.this, AddFrameWorkActivity.class);
                        // isAdd 1 and the clicked node's id open the form for that node, in
                        // contrast to the add button's Intent.
                        intent.putExtra("isAdd", 1);
                        intent.putExtra("typeId", typeId);
                        intent.putExtra("companyId", mCompanyId);
                        intent.putExtra("branchOfficeInfo", branchOfficeInfo);
                        intent.putExtra("id",node.getId());
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTree.setAdapter(mAdapter);
        } else {
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }


}
