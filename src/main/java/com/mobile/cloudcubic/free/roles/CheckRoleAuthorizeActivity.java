/*
 * Lets the user pick one company role, either to send it back to the calling screen or to go on
 * and edit that role's permissions. The role list is fetched under request tag 355 on creation, on
 * pull-down and on a "CheckRoleAuthorize" bus event, and onSuccess hands the reply to Bind. Bind
 * rebuilds mRolelist and re-marks the role whose id equals roleId. Taps in the grid keep at most
 * one entry checked and copy it into roleId and roleName. The title-bar action returns that choice
 * with result code 598, while the bottom button opens AssignRolePermissionsActivity for it.
 */
package com.mobile.cloudcubic.free.roles;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.free.adapter.RoleAuthorizeAdapter;
import com.mobile.cloudcubic.free.entity.RoleEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择要授权的角色
 */
public class CheckRoleAuthorizeActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private TextView mCompanyNameTx;
    private RoleAuthorizeAdapter mDepartAdapter;
    private Button mAddFrameBtn;
    /**
     * Zero means no role is chosen. It is also the id of the trailing add-role entry, and
     * onItemClick never selects that entry.
     */
    private int roleId;//选择的角色id
    private String roleName;//角色名称
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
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
        // Label of the title-bar action that onIntentClick handles.
        setOperationContent("选择");
        mScrollView = (PullToRefreshScrollView)findViewById( R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/role.ashx?action=list", 355, CheckRoleAuthorizeActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up loads nothing more and only ends the refresh indicator, because the
                // whole list arrives in one request.
                mScrollView.onRefreshComplete();
            }
        });

        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mAddFrameBtn = (Button) findViewById(R.id.add_assignrole_btn);
        mAddFrameBtn.setText("下一步并继续修改权限");
        mAddFrameBtn.setOnClickListener(this);
        // Hidden until Bind gets a status 200 reply, so the button cannot be pressed before a role
        // list exists.
        mAddFrameBtn.setVisibility(View.GONE);
        roles_grid = (GridViewScroll) findViewById(R.id.roles_list);
        ScrollConstants.setGridViewEmpty(roles_grid,this);
        mDepartAdapter = new RoleAuthorizeAdapter(this, mRolelist);
        roles_grid.setAdapter(mDepartAdapter);
        roles_grid.setOnItemClickListener(this);

        setLoadingDiaLog(true);
        // Initial load. The reply arrives in onSuccess or onFailure with tag 355.
        _Volley().volleyRequest_GET("/newmobilehandle/role.ashx?action=list", 355, CheckRoleAuthorizeActivity.this);
    }

    //收到刷新事件时重新加载角色列表
    public void onEventMainThread(String event) {
        // Only the exact string "CheckRoleAuthorize" triggers a reload; every other String event
        // is ignored.
        if(event.equals("CheckRoleAuthorize")){
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/role.ashx?action=list", 355, CheckRoleAuthorizeActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Without a chosen role there is nothing to edit, so only a toast is shown.
        if(roleId==0){
            ToastUtils.showShortToast(this,"请选择一个角色");
        }else{
            Intent intent=new Intent(this,AssignRolePermissionsActivity.class);
            intent.putExtra("roleId",roleId);
            intent.putExtra("isUpdate",1);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // RoleAuthorizeManageActivity uses the same layout.
        setContentView(R.layout.free_roles_checkroleauthorize_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择角色授权";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        if(roleId==0){
            ToastUtils.showShortToast(this,"请选择一个角色");
        }else{
            Intent intent=new Intent();
            intent.putExtra("roleId",roleId);
            intent.putExtra("rolename",roleName);
            // The choice goes back under result code 598 with the extras "roleId" and "rolename",
            // which has a lower-case n unlike the field.
            setResult(598,intent);
            finish();
        }
    }

    @Override
    public void onSuccess(String result, int TagId) {
        setLoadingDiaLog(false);
        // Runs for programmatic loads as well as pull-down, so the dialog and the pull indicator
        // both end whichever one started the request.
        mScrollView.onRefreshComplete();
        if (TagId == 355) {
            Bind(result);
        }
    }

    @Override
    public void onFailure(Object error, int TagId) {
        setLoadingDiaLog(false);
        // A failed request leaves mRolelist and the current selection unchanged.
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this,error);
    }

    /**
     * Rebuilds the grid from a list reply. On status 200 the list is cleared, refilled from
     * data.rows, and the add-role entry is appended last. On any other status the server's msg is
     * shown in a dialog and the previous list stays.
     */
    public void Bind(String result) {
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            mRolelist.clear();
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            mAddFrameBtn.setVisibility(View.VISIBLE);
            mCompanyNameTx.setText(data.getString("companyName"));
            JSONArray row = JSON.parseArray(data.getString("rows"));
            // A missing or empty rows array still yields a grid holding just the add-role entry.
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
                        // Restores the check mark after a reload. For example, with roleId 7
                        // chosen and a refresh returning ids 5 and 7, only the id 7 entity gets
                        // checkId 1.
                        if(entity.id==roleId){
                            entity.checkId=1;
                        }
                        mRolelist.add(entity);
                    }
                }
            }
            // Sentinel entry with id 0, placed after all roles. onItemClick turns it into a link
            // to AddRolesActivity.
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
        // The add-role entry opens AddRolesActivity and leaves the current selection untouched.
        if(mRolelist.get(position).id==0){
            Intent intent=new Intent(this,AddRolesActivity.class);
            startActivity(intent);
        }else{
            RoleEntity entity=mRolelist.get(position);
            // Tapping the checked role clears the selection. Tapping another role first clears
            // every check so only one stays set. For example, with id 5 checked, tapping id 7
            // leaves only 7 checked and roleId 7.
            if(entity.checkId==1){
                entity.checkId=0;
                roleId=0;
                roleName="";
            }else{
                for (int i = 0; i < mRolelist.size(); i++) {
                    RoleEntity entityt = mRolelist.get(i);
                    entityt.checkId = 0;
                }
                entity.checkId=1;
                roleId=mRolelist.get(position).id;
                roleName=mRolelist.get(position).name;
            }
            mRolelist.set(position,entity);
            mDepartAdapter.notifyDataSetChanged();
            // This warning is checked on every tap, including one that deselects the role.
            if(entity.authorizeCount<=0){
                ToastUtils.showShortToast(this,"该角色暂未分配权限");
            }
        }
    }
}
