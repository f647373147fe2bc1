/*
 * Lets the user create a staff member or edit an existing one, depending on the isAdd extra, and
 * sends the form to the InsideEmployee handler. In edit mode onCreate fetches the member's details
 * (request 355) and onSuccess fills the fields and ids; in add mode the department comes from the
 * launching intent. Values chosen elsewhere reach the form through onActivityResult (address-book
 * contact, role) and the AddMember broadcast (department), stored in the shared fields
 * departmentId, roleId and mCheckTypeId. Every request reports back through onSuccess or
 * onFailure, where the integer request code picks the branch; successful saves post EventBus
 * strings and an Organization broadcast.
 */
package com.mobile.cloudcubic.free.staff;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.roles.CheckRoleAuthorizeActivity;
import com.mobile.cloudcubic.free.widget.FlexibleEditText;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Description  添加成员
 */
public class AddMemberActivity extends BaseActivity implements View.OnClickListener {
    private FlexibleEditText mMemberName, mMemberMobile, mMemberNumber;
    private TextView mCheckBook, mMemberDepartment, mMemberTime, mRoleAuthorize, mDeleteMemberT, mMemberState, mPromptTx, mLimemberTime;
    private Button mAddMemberBtn;
    /**
     * Ids stay 0 until the intent, a picker, the broadcast or the detail load sets them, and are
     * posted as decimal strings, so an unpicked role goes out as roleid "0". isAdd equal to 1
     * selects edit mode; isIntent above 0 means the caller fixed the department.
     */
    private int departmentId, roleId, memberId, isAdd, isIntent;
    /**
     * Employment state: 0 on the job, 1 separated. It is also the preselected index of the
     * two-item list in showSingleChoiceDialog and is sent as isseparation only by the edit
     * request.
     */
    private int mCheckTypeId = 0;
    private RelativeLayout mMemberStateRela, mLimemberRela;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        isAdd = getIntent().getIntExtra("isAdd", 0);
        memberId = getIntent().getIntExtra("memberId", 0);
        setOperationContent("保存");
        // The receiver registered here is unregistered in onDestroy, so the two calls must stay
        // paired.
        regFilter();
        initView();
        if (isAdd == 1) {
            mCheckBook.setVisibility(View.GONE);
            setTitleContent("编辑员工信息");
            setLoadingDiaLog(true);
            // The response comes back to onSuccess under code 355, which fills the form,
            // departmentId, roleId and mCheckTypeId.
            _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=userdetail&id=" + memberId, 355, this);
            mDeleteMemberT.setVisibility(View.VISIBLE);
            mPromptTx.setVisibility(View.GONE);
        } else {
            setTitleContent("添加员工");
            mAddMemberBtn.setVisibility(View.VISIBLE);
            mMemberStateRela.setVisibility(View.GONE);
            isIntent = getIntent().getIntExtra("isIntent", 0);
            departmentId = getIntent().getIntExtra("departmentId", 0);
            mMemberDepartment.setText(getIntent().getStringExtra("name"));
            // A caller-fixed department hides the department row; the click handler and the
            // post-add reset both check isIntent as well, so the fixed value survives.
            if (isIntent > 0) {
                View v = findViewById(R.id.member_department_view);
                v.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addmember_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加员工";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Save action from the title bar. Checks run in order (empty name, empty mobile,
     * Validator.isMobile) and only the first failure is shown. Both branches use request code 357,
     * so an add started here ends with the 357 dialog rather than clearing the form like the
     * bottom add button does.
     */
    @Override
    protected void onIntentClick(View v) {
        if (mMemberName.getText().length() == 0) {
            ToastUtils.showShortCenterToast(AddMemberActivity.this, "姓名不能为空");
        } else if (mMemberMobile.getText().length() == 0) {
            ToastUtils.showShortCenterToast(AddMemberActivity.this, "电话不能为空");
        } else if (!Validator.isMobile(mMemberMobile.getText())) {
            ToastUtils.showShortCenterToast(AddMemberActivity.this, "请输入正确的手机号码");
        } else {
            if (isAdd == 1) {
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                map.put("name", mMemberName.getText());
                map.put("mobile", mMemberMobile.getText());
                map.put("code", mMemberNumber.getText());
                map.put("jointime", mMemberTime.getText().toString());
                // Only the edit request carries the separation state and date; the date is posted
                // with whatever text the field holds, even when the state is on the job.
                map.put("dateofseparation", mLimemberTime.getText().toString());
                map.put("departmentid", departmentId + "");
                map.put("roleid", roleId + "");
                map.put("isseparation", mCheckTypeId + "");
                _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=edit&userid=" + memberId, 357, map, this);
            } else {
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                map.put("name", mMemberName.getText());
                map.put("mobile", mMemberMobile.getText());
                map.put("code", mMemberNumber.getText());
                map.put("jointime", mMemberTime.getText().toString());
                map.put("departmentid", departmentId + "");
                map.put("roleid", roleId + "");
                _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=add", 357, map, this);
            }
        }
    }

    @Override
    public void onSuccess(String result, int code) {

        setLoadingDiaLog(false);
        // Detail load for edit mode.
        if (code == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(json.getString("data"));
                mMemberName.setText(data.getString("userName"));
                mMemberMobile.setText(data.getString("mobile"));
                mMemberNumber.setText(data.getString("code"));
                departmentId = data.getIntValue("departmentId");
                mMemberDepartment.setText(data.getString("departmentName"));
                mMemberTime.setText(data.getString("entryDate"));
                roleId = data.getIntValue("roleId");
                mRoleAuthorize.setText(data.getString("roleName"));
                // The raw value is kept so the state dialog preselects it; any nonzero value shows
                // 离职 and reveals the separation date row.
                mCheckTypeId = data.getIntValue("isseparation");
                if (data.getIntValue("isseparation") == 0) {
                    mMemberState.setText("在职");
                } else {
                    mMemberState.setText("离职");
                    mLimemberRela.setVisibility(View.VISIBLE);
                    mLimemberTime.setText(data.getString("dateofseparation"));
                }

                Utils.setEditCursorLast(mMemberName.getEditText());
            } else {
                DialogBox.alertFins(AddMemberActivity.this, json.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                EventBus.getDefault().post("DepartmentManagementMember");
                EventBus.getDefault().post("DepartmentManagement");
                EventBus.getDefault().post("Employee");
                BRConstants.sendBroadcastActivity(AddMemberActivity.this, new String[]{"Organization"});
                mMemberName.setText("");
                mMemberMobile.setText("");
                mMemberNumber.setText("");
                // departmentId and roleId go back to 0 together with their labels, except a
                // department fixed by the caller. Otherwise the
                // next add would silently reuse the old choices.
                if (isIntent <= 0) {
                    departmentId = 0;
                    mMemberDepartment.setText("");
                }
                mMemberTime.setText("");
                roleId = 0;
                mRoleAuthorize.setText("");
                mMemberName.setFocusableEdit(true);
                ToastUtils.showShortToast(AddMemberActivity.this, json.getString("msg"));
            } else {
                DialogBox.alert(AddMemberActivity.this, json.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                EventBus.getDefault().post("Employee");
                EventBus.getDefault().post("DepartmentManagementMember");
                EventBus.getDefault().post("DepartmentManagement");
                EventBus.getDefault().post("AuthorizedEmployee");
                BRConstants.sendBroadcastActivity(AddMemberActivity.this, new String[]{"Organization"});
                DialogBox.alertFins(AddMemberActivity.this, json.getString("msg"));
            } else {
                DialogBox.alert(AddMemberActivity.this, json.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                EventBus.getDefault().post("Employee");
                EventBus.getDefault().post("DepartmentManagementMember");
                DialogBox.alertFins(AddMemberActivity.this, json.getString("msg"));
            } else {
                DialogBox.alert(AddMemberActivity.this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {

        setLoadingDiaLog(false);
        // The loading dialog is closed first so a failed request does not leave the screen
        // blocked.
        Config.setRequestFailure(AddMemberActivity.this, obj);
    }

    private void initView() {
        mMemberName = (FlexibleEditText) findViewById(R.id.member_name_edit);
        mMemberName.setHint("必填");
        mMemberMobile = (FlexibleEditText) findViewById(R.id.member_mobile_edit);
        mMemberMobile.setHint("必填(请输入真实的11位手机号码)");
        // Only a numeric keyboard is requested; the actual mobile check happens at submit time
        // through Validator.isMobile.
        mMemberMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
        mMemberNumber = (FlexibleEditText) findViewById(R.id.member_number_edit);
        mMemberNumber.setHint("选填");
        mCheckBook = (TextView) findViewById(R.id.check_book);
        mMemberDepartment = (TextView) findViewById(R.id.member_department);
        mMemberTime = (TextView) findViewById(R.id.member_time);
        mLimemberTime = (TextView) findViewById(R.id.limember_time);
        mRoleAuthorize = (TextView) findViewById(R.id.role_authorize);
        mDeleteMemberT = (TextView) findViewById(R.id.delete_member_tx);
        mAddMemberBtn = (Button) findViewById(R.id.add_staff_btn);
        mMemberStateRela = (RelativeLayout) findViewById(R.id.member_state_rela);
        mLimemberRela = (RelativeLayout) findViewById(R.id.limember_rela);
        mMemberState = (TextView) findViewById(R.id.member_state);
        mPromptTx = (TextView) findViewById(R.id.prompt_tx);
        mCheckBook.setOnClickListener(this);
        mMemberDepartment.setOnClickListener(this);
        mMemberTime.setOnClickListener(this);
        mRoleAuthorize.setOnClickListener(this);
        mDeleteMemberT.setOnClickListener(this);
        mAddMemberBtn.setOnClickListener(this);
        mMemberStateRela.setOnClickListener(this);
        mLimemberTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_book:
                startActivityForResult(new Intent(AddMemberActivity.this,
                        MobilePhoneAddressBookActivity.class), 296);
                break;
            case R.id.member_time:
                ControlGroupUtils.showDataTimeDialog(this, R.id.member_time);
                break;
            case R.id.member_department:
                // With a caller-fixed department taps are ignored. The picker is started without a
                // request code, and in this class departmentId changes afterwards only through the
                // AddMember broadcast.
                if (isIntent <= 0) {
                    startActivity(new Intent(AddMemberActivity.this, CheckMemberDepartmentActivity.class));
                }
                break;
            case R.id.role_authorize:
                startActivityForResult(new Intent(AddMemberActivity.this, CheckRoleAuthorizeActivity.class), 565);
                break;
            case R.id.delete_member_tx:
                // The delete request is sent only from the positive button; the negative listener
                // is empty.
                new AlertDialog(this)
                        .builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("您确定要删除该员工？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=delete&id=" + memberId, 732, AddMemberActivity.this);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
            // Same checks as onIntentClick, but the add is posted under 20872 so success clears
            // the form instead of ending with the 357 dialog.
            case R.id.add_staff_btn:
                if (mMemberName.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(AddMemberActivity.this, "姓名不能为空");
                } else if (mMemberMobile.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(AddMemberActivity.this, "电话不能为空");
                } else if (!Validator.isMobile(mMemberMobile.getText())) {
                    ToastUtils.showShortCenterToast(AddMemberActivity.this, "请输入正确的手机号码");
                } else {
                    setLoadingDiaLog(true);
                    Map<String, String> map = new HashMap<>();
                    map.put("name", mMemberName.getText());
                    map.put("mobile", mMemberMobile.getText());
                    map.put("code", mMemberNumber.getText());
                    map.put("jointime", mMemberTime.getText().toString());
                    map.put("departmentid", departmentId + "");
                    map.put("roleid", roleId + "");
                    _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=add", 20872, map, this);
                }
                break;
            case R.id.member_state_rela:
                // Order matters: index 0 is 在职 and index 1 is 离职, matching the 0 and 1 stored in
                // mCheckTypeId.
                final String[] single_list = {"在职", "离职"};
                showSingleChoiceDialog(single_list);
                break;
            case R.id.limember_time:
                ControlGroupUtils.showDataTimeDialog(this, R.id.limember_time);
                break;
            default:
                break;
        }
    }

    private void showSingleChoiceDialog(final String[] single_list) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AddMemberActivity.this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        // mCheckTypeId preselects the row. Picking 离职 sets it to 1 and shows the separation date
        // row; picking 在职 sets 0 and hides the row; any pick updates the label and closes the
        // dialog.
        builder.setSingleChoiceItems(single_list, mCheckTypeId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (single_list[which].equals("在职")) {
                    mCheckTypeId = 0;
                    mLimemberRela.setVisibility(View.GONE);
                } else {
                    mLimemberRela.setVisibility(View.VISIBLE);
                    mCheckTypeId = 1;
                }
                mMemberState.setText(single_list[which]);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog dialog = builder.create();
        // The window background is made transparent so only the themed dialog content is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch runs only when both the request code and the expected result code match; any
        // other result leaves the form unchanged. Spaces are removed from the mobile, so "138 0000
        // 0000" becomes "13800000000" before it reaches Validator.isMobile.
        if (requestCode == 296 && resultCode == 294) {
            mMemberName.setText(data.getStringExtra("name"));
            mMemberMobile.setText(data.getStringExtra("mobile").replace(" ", ""));
        } else if (requestCode == 565 && resultCode == 598) {
            // A missing roleId extra falls back to 0, the same value as no role chosen.
            roleId = data.getIntExtra("roleId", 0);
            mRoleAuthorize.setText(data.getStringExtra("rolename"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    /**
     * Updates both the department id and its label from the AddMember broadcast, so the next
     * submit posts the new departmentid.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context content, Intent intent) {
            if (intent.getAction().equals("AddMember")) {
                departmentId = intent.getIntExtra("departmentId", 0);
                mMemberDepartment.setText(intent.getStringExtra("name"));
            }
        }
    };

    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("AddMember");
        // The flagged overload exists from API 33; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps from reaching the receiver, and older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }
}
