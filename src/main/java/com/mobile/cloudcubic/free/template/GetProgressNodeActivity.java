/*
 * Shows the child nodes under one node of a progress template and lets the user pick one as the
 * parent for a new node. The template id, parent id and title come from the launching Intent, and
 * the same nodelist request (tag 355) runs on open and on pull-down. Bind rebuilds the list and
 * clears any selection. onItemClick keeps at most one row checked and mirrors it into selectId,
 * selectName and currentLevel. The "选择" operation button calls onIntentClick, which posts an
 * Intent with action "AddProgressNode" on EventBus carrying those three values and then removes
 * this screen.
 */
package com.mobile.cloudcubic.free.template;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.free.adapter.GetProgressNodeAdapter;
import com.mobile.cloudcubic.free.entity.TemplateNode;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GetProgressNodeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    //节点列表
    private ListViewScroll department_list;
    //节点集合
    private List<TemplateNode> mDepartList = new ArrayList<TemplateNode>();
    //节点适配器
    private GetProgressNodeAdapter mDepartAdapter;
    //节点路径
    private TextView mCompanyNameTx;
    //滚动视图
    private PullToRefreshScrollView mScrollView;
    //选中的节点ID
    private int selectId = 0;
    //模板ID
    private int tempateId;
    //上级节点ID
    private int parentId;
    private String  mTitleName;
    private String selectName;  //节点名称
    /**
     * selectId, selectName and currentLevel are always set and cleared together, with selectId 0
     * meaning that nothing is chosen.
     */
    private  int currentLevel;  //选中节点的层级
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Both ids default to 0 when the extra is missing, and a parentId of 0 means the top level
        // of the template.
        tempateId = getIntent().getIntExtra("tempateId", 0);
        parentId = getIntent().getIntExtra("parentId", 0);
        mTitleName = getIntent().getStringExtra("name");
        // The title from the Intent replaces the default from setTitleString only when it is
        // non-empty.
        if (mTitleName != null && !mTitleName.equals("")) {
            setTitleContent(mTitleName);
        }
        setOperationContent("选择");
        findViewById();
        setLoadingDiaLog(true);
        // A positive parentId is sent as the parent; otherwise the parentid parameter is left
        // empty, e.g. parentId 0 gives "...&parentid=", which requests the top level of the
        // template.
        if(parentId>0){
            //向服务器发请求获取数据
            _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=nodelist&ischonse=1&tempateid="+tempateId+"&parentid="+parentId, 355, this);
        }else{
            //向服务器发请求获取数据
            _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=nodelist&ischonse=1&tempateid="+tempateId+"&parentid=", 355, this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_getprogressnode_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择上级节点";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // A selectId of 0 means that no row is checked, so the result is refused with a toast.
        if (selectId == 0) {
            ToastUtils.showShortToast(this, "请选择一个节点");
        } else {
            Intent it = new Intent();
            // The extra keys, including the "prentNodeId" spelling, are what the EventBus receiver
            // must read.
            it.putExtra("prentNodeId", selectId); //选择节点
            it.putExtra("currentLevel", currentLevel); //当前层级
            it.putExtra("name", selectName);  //节点名称
            it.setAction("AddProgressNode");
            EventBus.getDefault().post(it);
            // The screen is closed through SysApplication's activity list rather than finish().
            SysApplication.getInstance().removeActivity(GetProgressNodeActivity.class);
        }
    }

    //初始化视图布局
    private void findViewById() {
        //节点路径
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        //滚动视图
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        //设置刷新样式
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        //刷新监听
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Pull-down repeats the opening request, using the same empty-parentid rule for
                // parentId <= 0.
                _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=nodelist&ischonse=1&tempateid="+tempateId+"&parentid="+(parentId>0 ? String.valueOf(parentId) : ""), 355, GetProgressNodeActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up only ends the refresh animation; the node list has no paging.
                mScrollView.onRefreshComplete();
            }
        });
        //节点列表
        department_list =  findViewById(R.id.deparment_list);
        ScrollConstants.setListViewTextEmpty(department_list, this,"当前进度无子节点，请返回");
        // The adapter holds the same mDepartList instance, so Bind and onItemClick change the list
        // in place and then call notifyDataSetChanged.
        mDepartAdapter = new GetProgressNodeAdapter(this, mDepartList,tempateId);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull-to-refresh state whether the request came from a pull or from onCreate.
        mScrollView.onRefreshComplete();
        switch (code) {
            case 355:
                Bind(result);
                break;
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    //绑定解析json数据
    public void Bind(String json) {
        //获得请求返回数据的json对象
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            // Rebuilding the list clears the selection as well, so selectId can never point at a
            // node that is no longer shown.
            mDepartList.clear();
            selectId = 0;
            currentLevel=0;
            selectName="";
            //得到data所有数据
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            // The header shows the path of the parent node as the server supplies it in
            // "nodePath".
            mCompanyNameTx.setText(data.getString("nodePath"));
            //节点列表
            JSONArray row = JSON.parseArray(data.getString("rows"));
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    // Each row is parsed again from its string form, and a row that parses to null
                    // is skipped.
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        TemplateNode entity = new TemplateNode();
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("name");
                        entity.leve = obj.getIntValue("leve");
                        entity.chilCount = obj.getIntValue("chilCount");
                        // Every node starts unchecked; 1 marks the single selected row.
                        entity.checkId = 0;
                        mDepartList.add(entity);
                    }
                }
            }
            // With no child nodes the list is hidden, and the adapter is notified only when there
            // are rows.
            if (mDepartList.size() == 0) {
                department_list.setVisibility(View.GONE);
            } else {
                department_list.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TemplateNode entity = mDepartList.get(position);
        // Tapping the checked row again clears it and resets the selection fields to their
        // "nothing chosen" values.
        if (entity.checkId == 1) {
            entity.checkId = 0;
            selectId = 0;
            currentLevel=0;
            selectName="";
        } else {
            // All rows are unchecked before the tapped one is marked, so at most one row ever has
            // checkId 1.
            for (int i = 0; i < mDepartList.size(); i++) {
                TemplateNode entityt = mDepartList.get(i);
                entityt.checkId = 0;
            }
            entity.checkId = 1;
            selectId = entity.id;
            selectName=entity.name;
            // The chosen node's level is kept so the receiver of the result knows the depth of the
            // new parent.
            currentLevel=entity.leve;
        }
        mDepartList.set(position, entity);
        mDepartAdapter.notifyDataSetChanged();
    }
}
