/*
 * Edits an existing department when the "isAdd" extra is 1, otherwise creates a new one, all
 * through one form. In edit mode a GET with request code 355 fills the form from the server. The
 * pickers return their choices through onActivityResult. The parent department comes from an
 * "AddSetUp" broadcast handled by mReceiver. The chosen ids and coordinates are held in fields and
 * read later by onIntentClick, which posts an edit or an add with code 357. The delete and
 * quick-add actions post with codes 732 and 20872. onSuccess tells the four server replies apart
 * by these codes.
 */
package com.mobile.cloudcubic.free.department;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 部门添加、设置或删除
 *
 */

public class DepartmentAddSetUpActivity extends BaseActivity implements View.OnClickListener {

    private EditText mDepartmentNameEdit;//部门名
    private TextView mUpDepartment;//上级部门
    private TextView mDepartmentTypeTx;//部门类型
    private TextView mDepartmentLeaderTx;//部门主管
    private TextView mSuperiorLeaderTx;//上级主管
    private TextView mDepartmentAddressTx;//部门地址
    private TextView mDeleteDepartmentTx;//删除部门
    private Button mAddDepartmentBtn;//添加部门

    private String mTitleName;//标题
    private int isAdd;//1：设置已有部门，其他：添加部门
    /**
     * In add mode this starts as the intent's departmentId and is replaced by the id from an
     * "AddSetUp" broadcast. Both add requests send it as the departmentid query value, so here it
     * acts as the parent of the new department.
     */
    private int departmentId;//部门id
    /**
     * Only meaningful in edit mode. It is loaded from the detail reply or from an "AddSetUp"
     * broadcast, and is sent as parentid on the edit request.
     */
    private int parentId;//上级部门id
    private int depttypeId;//部门类型id
    private int depatmanagerId;//部门主管id
    private int deptparentmanagerId;//上级部门主管id
    /**
     * Zero stands for "no address chosen". The save requests then send an empty string instead of
     * the number.
     */
    private double latitude;//部门地址（纬度）
    private double longitude;//部门地址（经度）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        isAdd = getIntent().getIntExtra("isAdd", 0);
        mTitleName = getIntent().getStringExtra("name");
        departmentId = getIntent().getIntExtra("departmentId", 0);
        // The receiver is registered before the views are looked up. It is released only in
        // onDestroy, so the two calls must stay paired.
        regFilter();

        mDepartmentNameEdit = (EditText) findViewById(R.id.department_name_edit);
        mUpDepartment = (TextView) findViewById(R.id.up_department);
        mDepartmentTypeTx = (TextView) findViewById(R.id.department_type_tx);
        mDepartmentLeaderTx = (TextView) findViewById(R.id.department_leader_tx);
        mSuperiorLeaderTx = (TextView) findViewById(R.id.superior_leader_tx);
        mDepartmentAddressTx = (TextView) findViewById(R.id.department_address_tx);
        mDeleteDepartmentTx = (TextView) findViewById(R.id.delete_department_tx);
        mAddDepartmentBtn = (Button) findViewById(R.id.add_department_btn);

        if (isAdd == 1) {
            setTitleContent("部门设置");
            // The detail request is skipped when no name extra was passed, which leaves the edit
            // form empty apart from its labels.
            if (mTitleName != null && !mTitleName.equals("")) {
                mDepartmentNameEdit.setText(mTitleName);
                setLoadingDiaLog(true);
                // 355 here is a network request code that onSuccess checks. It does not clash with
                // the 355 used for startActivityForResult, because the two arrive through
                // different callbacks.
                _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=detail&departmentId=" + departmentId, 355, this);
            }
            mDeleteDepartmentTx.setVisibility(View.VISIBLE);
        } else {
            setTitleContent("添加部门");
            // Pre-fills the parent label with the company name, so the "parent must not be empty"
            // check passes until the user picks another department.
            mUpDepartment.setText(getIntent().getStringExtra("mCompanyName"));
            mAddDepartmentBtn.setVisibility(View.VISIBLE);
        }
        // The title-bar "保存" action runs onIntentClick, which saves in both modes. The extra add
        // button appears only in add mode.
        setOperationContent("保存");

        mUpDepartment.setOnClickListener(this);
        mDepartmentTypeTx.setOnClickListener(this);
        mDepartmentLeaderTx.setOnClickListener(this);
        mSuperiorLeaderTx.setOnClickListener(this);
        mDepartmentAddressTx.setOnClickListener(this);
        mDeleteDepartmentTx.setOnClickListener(this);
        mAddDepartmentBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.up_department://上级部门
                Intent intent = new Intent(this, CheckDepartmentActivity.class);
                // onActivityResult has no branch for 291. The chosen parent reaches this screen
                // only through the "AddSetUp" broadcast handled by mReceiver.
                startActivityForResult(intent, 291);
                break;
            case R.id.department_type_tx://部门类型
                startActivityForResult(new Intent(DepartmentAddSetUpActivity.this, ChoiseDepartmentTypeActivity.class), 355);
                break;
            case R.id.department_leader_tx://部门主管
                Intent leader = new Intent(DepartmentAddSetUpActivity.this, XZPersonnelActivity.class);
                Bundle leaderdata = new Bundle();
                // "num" set to 1 is passed to the personnel picker inside a "data" bundle. The
                // same setup is used for both the leader and the superior leader, and their
                // replies are told apart by request codes 371 and 387.
                leaderdata.putInt("num", 1);
                leader.putExtra("data", leaderdata);
                startActivityForResult(leader, 371);
                break;
            case R.id.superior_leader_tx://上级主管
                Intent superior = new Intent(DepartmentAddSetUpActivity.this, XZPersonnelActivity.class);
                Bundle superiordata = new Bundle();
                superiordata.putInt("num", 1);
                superior.putExtra("data", superiordata);
                startActivityForResult(superior, 387);
                break;
            case R.id.department_address_tx://部门地址
                startActivityForResult(new Intent(DepartmentAddSetUpActivity.this, ChoiseMapAddressActivity.class), 403);
                break;
            case R.id.delete_department_tx://删除部门
                new AlertDialog(this).builder().setMsg("确定删除该部门？").setCancelable(false).
                        setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                // Runs only after the user confirms. The result is handled in
                                // onSuccess under code 732.
                                _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=delete&departmentid=" + departmentId, 732, DepartmentAddSetUpActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.add_department_btn://添加部门
                // The quick-add button sends only the name, under code 20872. Type, leaders and
                // address chosen on the form are not included in this request.
                if (mDepartmentNameEdit.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "部门名称不能为空");
                    return;
                }
                if (mUpDepartment.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "上级部门不能为空");
                    return;
                }
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<>();
                params.put("name", mDepartmentNameEdit.getText().toString());
                _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=add&departmentid=" + departmentId, 20872, params, this);
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_department_department_add_setup_activity);
    }

    @Override
    protected String setTitleString() {
        return "部门设置";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // These checks use the on-screen text length, so a label holding only spaces still counts
        // as filled.
        if (mDepartmentNameEdit.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "部门名称不能为空");
        } else if (mUpDepartment.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "上级部门不能为空");
        } else {
            if (isAdd == 1) {
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<>();
                params.put("name", mDepartmentNameEdit.getText().toString());
                // For example, an unset latitude of 0.0 is sent as "", while 22.5 is sent as
                // "22.5". The longitude below follows the same rule.
                if (latitude == 0) {
                    params.put("latitude", "");
                } else {
                    params.put("latitude", latitude + "");
                }
                if (longitude == 0) {
                    params.put("longitude", "");
                } else {
                    params.put("longitude", longitude + "");
                }
                // Unchosen ids stay at 0 and are sent as "0".
                params.put("depttype", depttypeId + "");
                params.put("depatmanager", depatmanagerId + "");
                params.put("deptparentmanager", deptparentmanagerId + "");
                params.put("address", mDepartmentAddressTx.getText().toString());
                // Edit sends both the department's own id and parentId. Add sends only
                // departmentId, which in add mode holds the chosen parent.
                _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=edit&departmentid=" + departmentId + "&parentid=" + parentId, 357, params, this);
            } else {
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<>();
                params.put("name", mDepartmentNameEdit.getText().toString());
                if (latitude == 0) {
                    params.put("latitude", "");
                } else {
                    params.put("latitude", latitude + "");
                }
                if (longitude == 0) {
                    params.put("longitude", "");
                } else {
                    params.put("longitude", longitude + "");
                }
                params.put("depttype", depttypeId + "");
                params.put("depatmanager", depatmanagerId + "");
                params.put("deptparentmanager", deptparentmanagerId + "");
                params.put("address", mDepartmentAddressTx.getText().toString());
                _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=add&departmentid=" + departmentId, 357, params, this);
            }
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // After a quick add the form is reset for another entry. The name is cleared and the
        // parent label goes back to the company name, but departmentId is left as it was.
        if (code == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                mDepartmentNameEdit.setText("");
                mUpDepartment.setText(getIntent().getStringExtra("mCompanyName"));
                // Posts the string "DepartmentManagement" on EventBus. The same string is posted
                // after each successful add, edit or delete.
                EventBus.getDefault().post("DepartmentManagement");
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("DepartmentManagement");
                // A successful full save also sends the "Organization" broadcast, which a
                // successful delete does not.
                BRConstants.sendBroadcastActivity(this, new String[]{"Organization"});
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("DepartmentManagement");
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 355) {
            // A failed detail load uses alertFins, the same call used after a successful save or
            // delete, rather than the plain alert used for other failures.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // The "data" field is read as a string and parsed a second time, so the reply must
                // carry the department object under that key.
                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                parentId = data.getIntValue("parentId");
                mDepartmentNameEdit.setText(data.getString("name"));
                mUpDepartment.setText(data.getString("departmentName"));
                depttypeId = data.getIntValue("deptType");
                mDepartmentTypeTx.setText(data.getString("deptTypeName"));
                depatmanagerId = data.getIntValue("deptManagerId");
                mDepartmentLeaderTx.setText(data.getString("deptManagerName"));
                deptparentmanagerId = data.getIntValue("deptParentManagerId");
                mSuperiorLeaderTx.setText(data.getString("deptParentManagerName"));
                // A missing latitude or longitude reads as 0, which later save requests treat as
                // "no address".
                latitude = data.getDoubleValue("latitude");
                longitude = data.getDoubleValue("longitude");
                mDepartmentAddressTx.setText(data.getString("address"));
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs both the request code and the picker's own result code. A cancelled
        // picker returns neither code, so the current values are kept.
        if (requestCode == 355 && resultCode == 1848) {//部门类型
            depttypeId = data.getIntExtra("depttypeId", 0);
            mDepartmentTypeTx.setText(data.getStringExtra("depttypeName"));
        } else if (requestCode == 371 && resultCode == 256) {//部门主管
            // The picker returns the id as a string. It must hold a decimal integer, otherwise
            // Integer.valueOf throws.
            depatmanagerId = Integer.valueOf(data.getStringExtra("addId"));
            mDepartmentLeaderTx.setText(data.getStringExtra("addName"));
        } else if (requestCode == 387 && resultCode == 256) {//上级主管
            deptparentmanagerId = Integer.valueOf(data.getStringExtra("addId"));
            mSuperiorLeaderTx.setText(data.getStringExtra("addName"));
        } else if (requestCode == 403 && resultCode == 339) {//部门地址
            // Missing coordinate extras default to 0, which counts as "no address" when saving.
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            mDepartmentAddressTx.setText(data.getStringExtra("address"));
        }
    }

    /**
     * This is the only place where a picked parent department is applied to the screen.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            if (intent.getAction().equals("AddSetUp")) {
                // The id from the broadcast is stored in a different field depending on the mode,
                // matching which field each save request sends as the parent.
                if (isAdd == 1) {
                    parentId = intent.getIntExtra("departmentId", 0);
                } else {
                    departmentId = intent.getIntExtra("departmentId", 0);
                }
                mUpDepartment.setText(intent.getStringExtra("name"));
            }
        }
    };

    /**
     * 注册广播
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("AddSetUp");
        // The flagged overload of registerReceiver is used only on API 33 and above. Older
        // versions fall back to the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Context.RECEIVER_NOT_EXPORTED: only broadcasts from this app are delivered
            registerReceiver(mReceiver, filter, 4);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that regFilter registered in onCreate. Without this the
        // receiver would outlive the activity.
        unregisterReceiver(mReceiver);
    }

}
