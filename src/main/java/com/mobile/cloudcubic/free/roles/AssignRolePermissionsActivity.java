/*
 * Loads, edits and saves the permission set of one role. onCreate requests the permission tree
 * (code 355) for the roleId extra. initDatas rebuilds mDatas as top-level groups that hold
 * checkable items and nested groups, and collects every checked id into mSelectId, which the
 * adapter was built from. The toolbar operation toggles select-all across both levels. The bottom
 * button joins mSelectId into a comma string and posts it (code 20872) to the add or the edit
 * action, chosen by the isUpdate extra. An EventBus "FrameWork" message reloads the tree, and the
 * subscription lasts from onCreate to onDestroy.
 */
package com.mobile.cloudcubic.free.roles;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.AssignRolePermissionsAdapter;
import com.mobile.cloudcubic.free.entity.AssignRoleChild;
import com.mobile.cloudcubic.free.entity.AssignRolePermissions;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**角色权限分配*/
public class AssignRolePermissionsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private TextView mCompanyNameTx;
    private ListView mRoleList;
    private Button mAddFrameBtn;
    private int roleId;//角色Id
    private AssignRolePermissionsAdapter mAdapter;
    private List<AssignRolePermissions> mDatas = new ArrayList<AssignRolePermissions>();//记录所有的权限
    private ArrayList<String> mSelectId = new ArrayList<String>();//选中的权限Id
    /**
     * Set to true after a select-all so that the next toolbar tap clears everything instead;
     * initDatas does not reset it.
     */
    private boolean isFindSelect;
    /**
     * 1 means an existing role is being edited, which changes the title, the button text, the save
     * action and what happens after saving; any other value follows the creation flow.
     */
    private int isUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // When no roleId extra is passed, the fixed fallback 4301 is requested.
        roleId = getIntent().getIntExtra("roleId",4301);
        isUpdate = getIntent().getIntExtra("isUpdate",0);
        // Registration happens before the first load so that a "FrameWork" event arriving during
        // it still triggers a reload; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setOperationContent("全选");
        mCompanyNameTx = (TextView)findViewById(R.id.company_name_tx);
        mRoleList = (ListView)findViewById(R.id.assignrole_view);
        mRoleList.setOnItemClickListener(this);
        mAddFrameBtn = (Button)findViewById(R.id.add_assignrole_btn);
        mAddFrameBtn.setOnClickListener(this);
        // The save button stays hidden until initDatas receives a status-200 tree.
        mAddFrameBtn.setVisibility(View.GONE);
        // mDatas and mSelectId are later cleared and refilled in place rather than reassigned, and
        // notifyDataSetChanged is then called, so the adapter works against these same list
        // objects.
        mAdapter = new AssignRolePermissionsAdapter(AssignRolePermissionsActivity.this,mDatas,mSelectId);
        mRoleList.setAdapter(mAdapter);
        if(isUpdate==1){
            setTitleContent("修改角色权限");
            mAddFrameBtn.setText("修改角色授权");
        }
        setLoadingDiaLog(true);
       // Request code 355 routes the reply to initDatas in onSuccess.
       _Volley().volleyRequest_GET("/newmobilehandle/role.ashx?action=powerlist"+"&roleid="+roleId,355,this);
    }

    /**
     * EventBus delivers posted String events here on the main thread; only "FrameWork" reloads the
     * tree, using the same request as onCreate.
     */
    public void onEventMainThread(String message){
        if(message.equals("FrameWork")){
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/role.ashx?action=powerlist"+"&roleid="+roleId,355,this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        // Joins the selected ids with commas, for example ["12","15","20"] becomes "12,15,20"; an
        // empty list leaves "".
        String selectId = "";
        for(int i=0;i<mSelectId.size();i++){
            if(selectId.equals("")){
                selectId = mSelectId.get(i);
            }else{
                selectId+=","+mSelectId.get(i);
            }
        }
        // When nothing is selected no request is sent; the creation flow moves on to employee
        // authorization for this role, while the edit flow just closes.
        if(selectId.equals("")){
            if(isUpdate!=1){
                Intent intent = new Intent(AssignRolePermissionsActivity.this,AuthorizedEmployeesActivity.class);//角色授权
                intent.putExtra("roleId", roleId);
                startActivity(intent);
            }
            finish();
            return;
        }
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("modulearthorizestr",selectId);
        // Both actions use code 20872, so onSuccess handles them together and branches on isUpdate
        // again.
        if(isUpdate==1){
            _Volley().volleyStringRequest_POST("/newmobilehandle/role.ashx?action=editroleauthorize"+"&roleid="+roleId, 20872,params,this);
        }else{
            _Volley().volleyStringRequest_POST("/newmobilehandle/role.ashx?action=addroleauthorize"+"&roleid="+roleId, 20872,params,this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_roles_assignrolepermissions_activity);
    }

    @Override
    protected String setTitleString() {
        return "分配角色权限";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        setLoadingDiaLog(true);
        // Clearing first lets select-all rebuild the id list from scratch and leaves it empty
        // after a deselect.
        mSelectId.clear();
        if(isFindSelect){//取消全选中
            isFindSelect = false;
            for(int i=0;i<mDatas.size();i++){//首层
                for(int k=0;k<mDatas.get(i).children.size();k++){
                    AssignRoleChild entity = mDatas.get(i).children.get(k);
                    entity.isCheck = 0;
                    mDatas.get(i).children.set(k,entity);
                }
                for (int j=0;j<mDatas.get(i).assign.size();j++){//第二层
                    for (int q=0;q<mDatas.get(i).assign.get(j).children.size();q++){
                        AssignRoleChild entity = mDatas.get(i).assign.get(j).children.get(q);
                        entity.isCheck = 0;
                        mDatas.get(i).assign.get(j).children.set(q,entity);
                    }
                }
                // The label is switched only while handling the last group; with an empty mDatas
                // neither loop body runs, so isFindSelect flips but the label keeps its old text.
                if(i==mDatas.size()-1){
                    setLoadingDiaLog(false);
                    setOperationContent("全选");
                }
            }
        }else{
            isFindSelect =true;
            for(int i=0;i<mDatas.size();i++){//首层
                for(int k=0;k<mDatas.get(i).children.size();k++){
                    AssignRoleChild entity = mDatas.get(i).children.get(k);
                    entity.isCheck = 1;
                    // Ids are added in tree order, first-level items before nested ones; an id
                    // that appears in both levels is added twice.
                    mSelectId.add(entity.id+"");
                    mDatas.get(i).children.set(k,entity);
                }
                for(int j=0;j<mDatas.get(i).assign.size();j++){//第二层
                    for (int q=0;q<mDatas.get(i).assign.get(j).children.size();q++){
                        AssignRoleChild entity = mDatas.get(i).assign.get(j).children.get(q);
                        entity.isCheck = 1;
                        mSelectId.add(entity.id+"");
                        mDatas.get(i).assign.get(j).children.set(q,entity);
                    }
                }
                if(i==mDatas.size()-1){
                    setLoadingDiaLog(false);
                    setOperationContent("取消");
                }
            }
        }
        // This final hide also covers an empty mDatas, where the in-loop hide never runs.
        setLoadingDiaLog(false);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // 355 is the tree load from onCreate or a "FrameWork" event; 20872 is the save sent from
        // onClick.
        if(code==355){
            initDatas(result);
        }else  if(code==20872){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status")==200){
                // A successful save notifies other screens; the edit flow then shows the message
                // through alertFins, and the creation flow attaches an intent for employee
                // authorization.
                EventBus.getDefault().post("RolePermissions");
                EventBus.getDefault().post("CheckRoleAuthorize");
                if(isUpdate==1){
                    DialogBox.alertFins(AssignRolePermissionsActivity.this,jsonObject.getString("msg"));
                }else{
                    Intent intent = new Intent(AssignRolePermissionsActivity.this,AuthorizedEmployeesActivity.class);//角色授权
                    intent.putExtra("roleId", roleId);
                    DialogBox.alertIntent(AssignRolePermissionsActivity.this,jsonObject.getString("msg"),intent);
                }
            }else{
                DialogBox.alertFins(AssignRolePermissionsActivity.this,jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(AssignRolePermissionsActivity.this,obj);
    }

    /**
     * Row clicks take no action in this class.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Expects data.roleName and data.rows, where each row has id, name, functionList entries
     * (functionId, functionName, isSelect) and chilList entries (chilId, chilName,
     * chilFunctionList with chilFunctionId, chilFunctionName, chilIsSelect).
     */
    private void initDatas(String result){
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if(jsonobj.getIntValue("status")==200){
            // Both lists are cleared so that a reload replaces the tree and the selection instead
            // of appending duplicates.
            mDatas.clear();
            mSelectId.clear();
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            mCompanyNameTx.setText(data.getString("roleName"));
            mAddFrameBtn.setVisibility(View.VISIBLE);
            JSONArray row= JSON.parseArray(data.getString("rows"));
            // A missing rows array leaves the tree empty but the button visible; a missing inner
            // list leaves an empty children or assign list, so onIntentClick can iterate without
            // null checks.
            if(row!=null){
                JSONObject obj=null;
                for(int i=0;i<row.size();i++){
                    obj= JSON.parseObject(row.get(i).toString());
                    if(obj!=null){
                        AssignRolePermissions entity = new AssignRolePermissions();
                        entity.id=obj.getIntValue("id");
                        entity.name = obj.getString("name");
                        entity.children = new ArrayList<>();
                        JSONArray functionList= JSON.parseArray(obj.getString("functionList"));
                        if(functionList!=null){
                            JSONObject functionObj=null;
                            for(int k=0;k<functionList.size();k++){
                                functionObj= JSON.parseObject(functionList.get(k).toString());
                                if(functionObj!=null){
                                    AssignRoleChild child = new AssignRoleChild();
                                    child.id=functionObj.getIntValue("functionId");
                                    child.name = functionObj.getString("functionName");
                                    child.isCheck=functionObj.getIntValue("isSelect");
                                    // Only a flag of exactly 1 counts as selected; for example
                                    // isSelect 1 with functionId 57 adds "57" to mSelectId.
                                    if(child.isCheck==1){
                                        mSelectId.add(child.id+"");
                                    }
                                    entity.children.add(child);
                                }
                            }
                        }
                        entity.assign = new ArrayList<>();
                        JSONArray chilList = JSON.parseArray(obj.getString("chilList"));
                        if(chilList!=null){
                            JSONObject chilObj=null;
                            AssignRolePermissions role=null;
                            for(int k=0;k<chilList.size();k++){
                                chilObj= JSON.parseObject(chilList.get(k).toString());
                                if(chilObj!=null){
                                    role = new AssignRolePermissions();
                                    role.id = chilObj.getIntValue("chilId");
                                    role.name = chilObj.getString("chilName");
                                    role.children = new ArrayList<>();
                                    JSONArray chilFunctionList= JSON.parseArray(chilObj.getString("chilFunctionList"));
                                    if(chilFunctionList!=null){
                                        JSONObject chilFunctionObj=null;
                                        for(int j=0;j<chilFunctionList.size();j++){
                                            chilFunctionObj= JSON.parseObject(chilFunctionList.get(j).toString());
                                            if(chilFunctionObj!=null){
                                                AssignRoleChild child = new AssignRoleChild();
                                                child.id = chilFunctionObj.getIntValue("chilFunctionId");
                                                child.name = chilFunctionObj.getString("chilFunctionName");
                                                child.isCheck = chilFunctionObj.getIntValue("chilIsSelect");
                                                if(child.isCheck==1){
                                                    mSelectId.add(child.id+"");
                                                }
                                                role.children.add(child);
                                            }
                                        }
                                    }
                                    entity.assign.add(role);
                                }
                            }
                        }
                        mDatas.add(entity);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }else{
            // A non-200 reply shows the server message through alertFins and leaves the existing
            // tree untouched.
            DialogBox.alertFins(AssignRolePermissionsActivity.this,jsonobj.getString("msg"));
        }
    }
}
