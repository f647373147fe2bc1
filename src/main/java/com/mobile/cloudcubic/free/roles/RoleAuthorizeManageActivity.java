/*
 * Shows the company's roles as a grid and opens the permission screen of whichever role is tapped.
 * The list is fetched under tag 355 on creation, on pull-down and when the bus delivers the string
 * "RoleAuthorize", and onSuccess passes the reply to Bind. Bind rebuilds mRolelist in place and
 * appends an entry with id 0 that leads to AddRolesActivity instead of a role. Unlike the role
 * picker that shares this layout, nothing is selected or returned.
 */
package com.mobile.cloudcubic.free.roles;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.free.adapter.RoleAuthorizeManageAdapter;
import com.mobile.cloudcubic.free.entity.RoleEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 *  角色授权管理
 */
public class RoleAuthorizeManageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView mCompanyNameTx;
    private RoleAuthorizeManageAdapter mDepartAdapter;
    private LinearLayout mRolesRemarkLinear;
    /**
     * The adapter holds this same list. Bind changes it in place and then notifies the adapter.
     */
    private List<RoleEntity> mRolelist = new ArrayList<>();
    private GridViewScroll roles_grid;
    private PullToRefreshScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration lets onEventMainThread receive bus events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        mScrollView = (PullToRefreshScrollView)findViewById( R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/role.ashx?action=list", 355, RoleAuthorizeManageActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is no paging, so pull-up only stops the refresh indicator.
                mScrollView.onRefreshComplete();
            }
        });

        mRolesRemarkLinear = (LinearLayout) findViewById(R.id.roles_remark_linear);
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        // The remark panel of the shared layout is made visible explicitly here.
        mRolesRemarkLinear.setVisibility(View.VISIBLE);
        roles_grid = (GridViewScroll) findViewById(R.id.roles_list);
        ScrollConstants.setGridViewEmpty(roles_grid,this);
        mDepartAdapter = new RoleAuthorizeManageAdapter(this, mRolelist);
        roles_grid.setAdapter(mDepartAdapter);
        roles_grid.setOnItemClickListener(this);

        setLoadingDiaLog(true);
        // Initial load. The reply arrives in onSuccess or onFailure tagged 355.
        _Volley().volleyRequest_GET("/newmobilehandle/role.ashx?action=list", 355, RoleAuthorizeManageActivity.this);
    }

    //收到刷新事件时重新加载角色列表
    public void onEventMainThread(String event) {
        // Only "RoleAuthorize" triggers a reload; any other String event is ignored.
        if(event.equals("RoleAuthorize")){
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/role.ashx?action=list", 355, RoleAuthorizeManageActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_roles_checkroleauthorize_activity);
    }

    @Override
    protected String setTitleString() {
        return "角色权限管理";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int TagId) {
        setLoadingDiaLog(false);
        // Runs for programmatic loads too, so the loading dialog and the pull indicator end
        // whichever one started the request.
        mScrollView.onRefreshComplete();
        if (TagId == 355) {
            Bind(result);
        }
    }

    @Override
    public void onFailure(Object error, int TagId) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // On failure the previously shown list stays as it was.
        Config.setRequestFailure(this,error);
    }

    /**
     * Rebuilds the grid from a list reply. On status 200 the list is cleared, refilled from
     * data.rows, and the add-role entry is appended last. Any other status shows the server's msg
     * in a dialog and keeps the old list.
     */
    public void Bind(String result) {
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            mRolelist.clear();
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            mCompanyNameTx.setText(data.getString("companyName"));
            JSONArray row = JSON.parseArray(data.getString("rows"));
            // Missing or empty rows leave a grid holding only the add-role entry.
            if ((row!=null) && (row.size()>0)) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        RoleEntity entity =new RoleEntity();
                        entity.id=obj.getIntValue("id");
                        entity.name=obj.getString("name");
                        entity.authorizeCount = obj.getIntValue("authorizeCount");
                        entity.colorR = obj.getIntValue("r");
                        entity.colorG = obj.getIntValue("g");
                        entity.colorB = obj.getIntValue("b");
                        mRolelist.add(entity);
                    }
                }
            }
            // onItemClick checks for id 0 to send this entry to AddRolesActivity.
            RoleEntity entity =new RoleEntity();
            entity.id=0;
            entity.name="添加角色";
            mRolelist.add(entity);
            mDepartAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: rows with ids 3 and 8 give the grid [3, 8, add]. Tapping position 1 opens
        // RolePermissionsActivity with roleId 8, and tapping position 2 opens AddRolesActivity.
        if(mRolelist.get(position).id==0){
            Intent intent=new Intent(this,AddRolesActivity.class);
            startActivity(intent);
        }else{
            Intent intent = new Intent(this,RolePermissionsActivity.class);
            intent.putExtra("roleId",mRolelist.get(position).id);
            startActivity(intent);
        }
    }
}
