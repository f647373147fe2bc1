/*
 * Shows one role's name and its permission tree, and lets the user rename or delete the role or
 * open the authorized-employee and permission-editing screens. Each request goes through _Volley()
 * with a request code: 355 loads the tree, 20872 posts the rename and 732 deletes. onSuccess picks
 * the handling by that code, and onFailure clears the loading state. The rename dialog is built
 * once in onCreate by builder() and then shown or hidden with setDialog. EventBus ties this screen
 * to others: the string "RolePermissions" triggers a reload, and a successful rename or delete
 * posts "RoleAuthorize".
 */
package com.mobile.cloudcubic.free.roles;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.RolePermissionsAdapter;
import com.mobile.cloudcubic.free.entity.AssignRoleChild;
import com.mobile.cloudcubic.free.entity.AssignRolePermissions;
import com.mobile.cloudcubic.free.widget.FlexibleEditText;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:角色权限
 */
public class RolePermissionsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View mEditView, mDeleteView;
    private TextView mCompanyNameTx;
    /**
     * Handed to the adapter in onCreate and then refilled in place by initDatas rather than
     * replaced, with notifyDataSetChanged called afterwards.
     */
    private List<AssignRolePermissions> mDatas = new ArrayList<>();
    private RolePermissionsAdapter mAdapter;
    private ListView mRoleList;
    private FlexibleEditText mDepartmentName;
    private Button mSaveAdd;
    private Dialog mDialog;
    private LinearLayout mAuthorizedEmployeeLinear, mModifyPermissionsLinear;
    /**
     * Read once from the intent, then used in every request URL and passed on to both child
     * screens.
     */
    private int roleId;
    /**
     * True while a rename POST is outstanding, so a second tap on save_add_btn cannot send a
     * duplicate request; onSuccess for 20872 and onFailure both reset it.
     */
    private boolean isAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        roleId = getIntent().getIntExtra("roleId", 4301);
        // Registering here and unregistering in onDestroy ties the bus subscription to this
        // activity's lifetime, so onEventMainThread only receives posts while the screen exists.
        EventBus.getDefault().register(this);
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mRoleList = (ListView) findViewById(R.id.assignrole_view);
        mRoleList.setOnItemClickListener(this);
        mEditView = findViewById(R.id.edit_view);
        mDeleteView = findViewById(R.id.delete_view);
        mEditView.setOnClickListener(this);
        mDeleteView.setOnClickListener(this);
        mAuthorizedEmployeeLinear = (LinearLayout) findViewById(R.id.authorized_employee_linear);
        mAuthorizedEmployeeLinear.setOnClickListener(this);
        mModifyPermissionsLinear = (LinearLayout) findViewById(R.id.modify_permissions_linear);
        mModifyPermissionsLinear.setOnClickListener(this);
        mAdapter = new RolePermissionsAdapter(this, mDatas);
        mRoleList.setAdapter(mAdapter);
        // Must run before any click on edit_view, because that click handler uses mDepartmentName,
        // which builder creates.
        builder();
        setLoadingDiaLog(true);
        // The response comes back through onSuccess with code 355 and is parsed by initDatas.
        _Volley().volleyRequest_GET("/newmobilehandle/role.ashx?action=powerlist&type=1&roleid=" + roleId, 355, RolePermissionsActivity.this);
    }

    /**
     * Receives every String posted on the bus; only "RolePermissions" repeats the initial load,
     * and any other string is ignored.
     */
    public void onEventMainThread(String state) {
        if (state.equals("RolePermissions")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/role.ashx?action=powerlist&type=1&roleid=" + roleId, 355, RolePermissionsActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        // Handles both this screen's views and the dialog's close icon and two buttons, since
        // builder registers this activity as their listener too.
        switch (v.getId()) {
            case R.id.edit_view:
                setDialog(true);
                // Pre-fills the dialog with the name currently shown and moves the cursor to the
                // end, so the user edits the existing name instead of retyping it.
                mDepartmentName.setText(mCompanyNameTx.getText().toString());
                Utils.setEditCursorLast(mDepartmentName.getEditText());
                break;
            case R.id.delete_view:
                new AlertDialog(this)
                        .builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("您确定要删除该角色？")
                        .setCancelable(false)
                        .setPositiveButton("确定",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setLoadingDiaLog(true);
                                        // Deletion is sent only after the user confirms; the
                                        // result is handled in onSuccess under code 732.
                                        _Volley().volleyRequest_GET("/newmobilehandle/role.ashx?action=deleterole&roleid=" + roleId, 732, RolePermissionsActivity.this);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
            case R.id.close_added_createcompany_dialog:
                setDialog(false);
                break;
            case R.id.save_btn:
                // save_btn only closes the dialog; no request is sent from this branch.
                setDialog(false);
                break;
            case R.id.save_add_btn:
                // Guard against repeated taps; the flag stays set until the response or the
                // failure callback arrives.
                if (!isAdd) {
                    isAdd = true;
                    setLoadingDiaLog(true);
                    Map<String, String> params = new HashMap<>();
                    // The new name goes as the form field "name", while the role id travels in the
                    // query string.
                    params.put("name", mDepartmentName.getText());
                    _Volley().volleyStringRequest_POST("/newmobilehandle/role.ashx?action=editrolename&roleid=" + roleId, 20872, params, this);
                }
                break;
            case R.id.authorized_employee_linear:
                Intent employeeIntent = new Intent(RolePermissionsActivity.this, AuthorizedEmployeeActivity.class);
                employeeIntent.putExtra("roleId", roleId);
                startActivity(employeeIntent);
                break;
            case R.id.modify_permissions_linear:
                Intent modifyIntent = new Intent(RolePermissionsActivity.this, AssignRolePermissionsActivity.class);
                modifyIntent.putExtra("roleId", roleId);
                // The isUpdate extra of 1 is passed along with the role id to the permission
                // screen.
                modifyIntent.putExtra("isUpdate", 1);
                startActivity(modifyIntent);
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_roles_rolepermissions_activity);
    }

    @Override
    protected String setTitleString() {
        return "角色权限";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String json, int requestCode) {
        // Hides the loading dialog for every response before branching on the request code.
        setLoadingDiaLog(false);
        if (requestCode == 355) {
            initDatas(json);
        } else if (requestCode == 20872) {
            isAdd = false;
            // A status of 200 means success; for any other status the server's msg is shown and
            // the label keeps its old text.
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                // The label is updated from the dialog text only after the server accepts the
                // rename, and "RoleAuthorize" lets other subscribers refresh.
                mCompanyNameTx.setText(mDepartmentName.getText());
                EventBus.getDefault().post("RoleAuthorize");
                setDialog(false);
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("RoleAuthorize");
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Any failed request clears isAdd, not only a failed rename, so the save button works
        // again after a network error.
        isAdd = false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * 初始化权限详情
     *
     * @param json
     */
    private void initDatas(String json) {
        // Builds a two-level tree from the response: each row becomes an entry whose children come
        // from functionList and whose assign list comes from chilList. For example, a row with
        // isMemu 1 whose chilList items all have empty chilFunctionList ends with an empty assign
        // list and is dropped, while a row with isMemu 0 and no chilList is kept with only its
        // direct functions.
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            // The list is cleared only on status 200, so a failed reload leaves the previous tree
            // on screen.
            mDatas.clear();
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            mCompanyNameTx.setText(data.getString("roleName"));
            // A missing or null "rows" value gives null here; the list then stays empty and the
            // adapter is still refreshed.
            JSONArray row = JSON.parseArray(data.getString("rows"));
            if (row != null) {
                for (int i = 0; i < row.size(); i++) {
                    // Each element is converted back to a string and re-parsed, and elements that
                    // parse to null are skipped.
                    JSONObject object = JSON.parseObject(row.get(i).toString());
                    if (object != null) {
                        AssignRolePermissions entity = new AssignRolePermissions();
                        entity.id = object.getIntValue("id");
                        entity.name = object.getString("name");
                        entity.isMemu = object.getIntValue("isMemu");
                        entity.children = new ArrayList<>();
                        // Direct functions use the keys functionId, functionName and isSelect.
                        JSONArray functionList = JSON.parseArray(object.getString("functionList"));
                        if (functionList != null) {
                            for (int k = 0; k < functionList.size(); k++) {
                                JSONObject functionObj = JSON.parseObject(functionList.get(k).toString());
                                if (functionObj != null) {
                                    AssignRoleChild child = new AssignRoleChild();
                                    child.id = functionObj.getIntValue("functionId");
                                    child.name = functionObj.getString("functionName");
                                    child.isCheck = functionObj.getIntValue("isSelect");
                                    entity.children.add(child);
                                }
                            }
                        }
                        entity.assign = new ArrayList<>();
                        // Sub-entries use keys with the chil prefix, including their own
                        // chilFunctionList.
                        JSONArray chilList = JSON.parseArray(object.getString("chilList"));
                        if (chilList != null) {
                            for (int k = 0; k < chilList.size(); k++) {
                                JSONObject chilObj = JSON.parseObject(chilList.get(k).toString());
                                if (chilObj != null) {
                                    AssignRolePermissions role = new AssignRolePermissions();
                                    role.id = chilObj.getIntValue("chilId");
                                    role.name = chilObj.getString("chilName");
                                    role.children = new ArrayList<>();
                                    JSONArray chilFunctionList = JSON.parseArray(chilObj.getString("chilFunctionList"));
                                    if (chilFunctionList != null) {
                                        for (int j = 0; j < chilFunctionList.size(); j++) {
                                            JSONObject chilFunctionObj = JSON.parseObject(chilFunctionList.get(j).toString());
                                            if (chilFunctionObj != null) {
                                                AssignRoleChild child = new AssignRoleChild();
                                                child.id = chilFunctionObj.getIntValue("chilFunctionId");
                                                child.name = chilFunctionObj.getString("chilFunctionName");
                                                child.isCheck = chilFunctionObj.getIntValue("chilIsSelect");
                                                role.children.add(child);
                                            }
                                        }
                                    }
                                    // A sub-entry with no functions is dropped, which can leave
                                    // assign empty and feed the menu-entry check below.
                                    if (role.children.size() != 0) {
                                        entity.assign.add(role);
                                    }
                                }
                            }
                        }
                        // Menu entries without any sub-permissions are skipped
                        if (!(entity.isMemu == 1 && entity.assign.size() == 0)) {
                            mDatas.add(entity);
                        }
                    }
                }
            }
            // Called even when no rows were parsed, so the list visibly empties.
            mAdapter.notifyDataSetChanged();
        } else {
            // On a non-200 status the server's msg goes through alertFins instead of filling the
            // list.
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }


    /**
     * Inflates the rename dialog once and keeps references to its edit field and buttons. The
     * dialog cannot be cancelled by the back key or by touching outside, so it closes only through
     * its own controls or setDialog(false).
     */
    private void builder() {
        View convertview = LayoutInflater.from(this).inflate(R.layout.free_roles_roleoernussuibs_dialog, null);
        ImageView closeIv = (ImageView) convertview.findViewById(R.id.close_added_createcompany_dialog);
        mDepartmentName = (FlexibleEditText) convertview.findViewById(R.id.department_name_edit);
        mDepartmentName.setEditBackGround(R.drawable.updatepwdbk);
        mDepartmentName.setEditPanding();
        mDepartmentName.setHint("必填(最多5个字哦)");
        mDepartmentName.setInputType(4);
        Button mSave = (Button) convertview.findViewById(R.id.save_btn);
        mSaveAdd = (Button) convertview.findViewById(R.id.save_add_btn);
        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        mDialog.setContentView(convertview);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        closeIv.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mSaveAdd.setOnClickListener(this);
    }

    /**
     * The null check covers calls made before builder has created the dialog; both branches act on
     * the single instance that builder made.
     */
    public void setDialog(boolean isShow) {
        if (mDialog != null) {
            if (isShow) {
                mDialog.show();
            } else {
                mDialog.dismiss();
            }
        }
    }
}
