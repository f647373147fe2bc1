/*
 * Shows a form for adding a worker, or for editing one when the "isAdd" extra is 1, and sends it
 * to the InsideEmployee.ashx endpoints. In edit mode the form is first filled from a detail
 * request. Name and mobile can come from the address-book result, the worker type from an
 * "AddWork" broadcast, and dates from ControlGroupUtils dialogs. Saving runs from the title action
 * (onIntentClick) or from the add button; each request carries an integer code that onSuccess
 * switches on. The fields category and mCheckTypeId hold the selected type id and employment state
 * between these steps and go into the POST parameters.
 */
package com.mobile.cloudcubic.free.staff;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：添加工人
 */
public class AddWorkerManagerActivity extends BaseActivity implements View.OnClickListener {
    private FlexibleEditText mMemberName, mMemberMobile, mMemberAddress, mMemberRemarks;    //姓名, 电话, 地址, 备注
    private TextView mCheckBook, mMemberTime, mMemberType, mDeleteMemberT,mLimemberTime, mMemberState;        //检索通讯录，入职时间，工人类别，删除工人，离职日期，状态
    private TextView mPromptTx;
    private Button mAddMemberBtn;  //新增工人
    private LinearLayout mMemberTypeLinear; //工人类别
    private RelativeLayout mMemberStateRela,mLimemberRela; //状态选择,离职日期

    /**
     * Read once in onCreate from the intent and never changed afterwards, so the mode stays fixed
     * for the life of the screen.
     */
    private int isAdd;  //0:新增,1:修改
    /**
     * Defaults to 0 when the intent has no "memberId"; it is appended to the detail, edit and
     * delete URLs.
     */
    private int memberId;   //工人Id
    /**
     * Set either from the detail response ("workertypeid") or from the "AddWork" broadcast, and
     * sent as the "category" parameter; it is reset to 0 after a successful add from the button.
     */
    private int category; //工人类别Id
    /**
     * Does two jobs: it is the preselected index in the state dialog (0 = "在职", 1 = "离职"), and it
     * is sent as "isseparation" when editing.
     */
    private int mCheckTypeId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        isAdd = getIntent().getIntExtra("isAdd", 0);
        memberId = getIntent().getIntExtra("memberId", 0);
        setOperationContent("保存");
        // The receiver is registered here and unregistered in onDestroy, so the pair must stay in
        // step.
        regFilter();
        initView();
        // Edit mode hides the address-book shortcut and the prompt, shows the delete link, and
        // fetches the current record with code 355. Add mode instead shows the add button and
        // hides the state row.
        if (isAdd == 1) {
            mCheckBook.setVisibility(View.GONE);
            setTitleContent("编辑工人信息");
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=exdetail&id=" + memberId, 355, this);
            mDeleteMemberT.setText("删除工人");
            mDeleteMemberT.setVisibility(View.VISIBLE);
            mPromptTx.setVisibility(View.GONE);
        } else {
            setTitleContent("添加工人");
            mAddMemberBtn.setVisibility(View.VISIBLE);
            mMemberStateRela.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only views given this listener in initView reach this switch, so the department and role
        // cases run only if something else routes those clicks here.
        switch (v.getId()) {
            case R.id.check_book:   //检索通讯录
                // Request code 296 is matched with result code 294 in onActivityResult to fill in
                // the name and mobile.
                startActivityForResult(new Intent(this, MobilePhoneAddressBookActivity.class), 296);
                break;
            case R.id.member_department:    //添加部门
                startActivity(new Intent(this, CheckMemberDepartmentActivity.class));
                break;
            case R.id.member_time:  //入职日期
                // The view id is passed so the date dialog knows which TextView should receive the
                // chosen date.
                ControlGroupUtils.showDataTimeDialog(this, R.id.member_time);
                break;
            case R.id.role_authorize:
                startActivityForResult(new Intent(this, CheckRoleAuthorizeActivity.class), 565);
                break;
            case R.id.member_type_linear: //工人类别
                startActivity(new Intent(this, CheckMemberTypeActivity.class));
                break;
            case R.id.delete_member_tx: //删除工人
                setLoadingDiaLog(true);
                // Deletion starts straight away with no confirmation; the reply arrives under code
                // 732.
                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=deleteexternalstaff&id=" + memberId, 732, this);
                break;
            case R.id.add_staff_btn:    //新增工人
                // Checks run in order and only the first failure is shown: name, mobile, join date
                // and type must be non-empty, and only then is the mobile format checked.
                if (mMemberName.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(AddWorkerManagerActivity.this, "姓名不能为空");
                } else if (mMemberMobile.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(AddWorkerManagerActivity.this, "电话不能为空");
                } else if(mMemberTime.getText().toString().length() == 0){
                    ToastUtils.showShortCenterToast(AddWorkerManagerActivity.this, "入职时间不能为空");
                }else if(mMemberType.getText().toString().length() == 0){
                    ToastUtils.showShortCenterToast(AddWorkerManagerActivity.this, "工人类别不能为空");
                }else if(!Validator.isMobile(mMemberMobile.getText())){
                    ToastUtils.showShortCenterToast(AddWorkerManagerActivity.this, "请输入正确的手机号码");
                }else{
                    setLoadingDiaLog(true);
                    // Same fields as the add branch of onIntentClick, but sent with code 20872, so
                    // a success clears the form for another entry instead of showing the finishing
                    // dialog.
                    Map<String, String> params = new HashMap<>();
                    params.put("username",mMemberName.getText());
                    params.put("mobile",mMemberMobile.getText());
                    params.put("positionname","工人");
                    params.put("address",mMemberAddress.getText());
                    params.put("remark",mMemberRemarks.getText());
                    params.put("jointime",mMemberTime.getText().toString());
                    params.put("type","1");
                    // Cannot be empty text here because the type label check above blocks
                    // submission; an unset id would still be sent as "0".
                    params.put("category",category+"");
                    _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=addexternalstaff", 20872, params, this);
                }
                break;
            case R.id.member_state_rela:
                // The choice is made by label, so the order of this array must match the 0/1
                // meaning of mCheckTypeId.
                showSingleChoiceDialog(new String[]{"在职", "离职"});
                break;
            case R.id.limember_time:  //离职日期
                ControlGroupUtils.showDataTimeDialog(this, R.id.limember_time);
                break;
        }
    }

    /**
     * 显示单选框
     */
    private void showSingleChoiceDialog(final String[] single_list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        // The checked item starts at mCheckTypeId, so a record loaded as separated opens with "离职"
        // already selected.
        builder.setSingleChoiceItems(
                single_list, mCheckTypeId, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing "在职" hides the leave-date row; any other item, here "离职", shows
                        // it and sets the state to 1. For example, tapping index 1 gives
                        // mCheckTypeId = 1 and makes the leave-date row visible.
                        if(single_list[which].equals("在职")){
                            mCheckTypeId=0;
                            mLimemberRela.setVisibility(View.GONE);
                        }else{
                            mLimemberRela.setVisibility(View.VISIBLE);
                            mCheckTypeId=1;
                        }
                        mMemberState.setText(single_list[which]);
                        dialog.dismiss();
                    }
                }
        );
        // The positive button only acts as cancel: it dismisses the dialog and leaves the state
        // unchanged.
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        // A transparent window background lets the Holo light dialog theme draw without the
        // default frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addprojectmanager_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加工人";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Applies the same validation order as the add button before choosing between the edit and
        // add requests.
        if (mMemberName.getText().length() == 0) {
            ToastUtils.showShortCenterToast(AddWorkerManagerActivity.this, "姓名不能为空");
        } else if (mMemberMobile.getText().length() == 0) {
            ToastUtils.showShortCenterToast(AddWorkerManagerActivity.this, "电话不能为空");
        }else if(mMemberTime.getText().toString().length() == 0){
            ToastUtils.showShortCenterToast(AddWorkerManagerActivity.this, "入职时间不能为空");
        }else if(mMemberType.getText().toString().length() == 0){
            ToastUtils.showShortCenterToast(AddWorkerManagerActivity.this, "工人类别不能为空");
        } else if(!Validator.isMobile(mMemberMobile.getText())){
            ToastUtils.showShortCenterToast(AddWorkerManagerActivity.this, "请输入正确的手机号码");
        }else {
            if (isAdd == 1) {
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<>();
                params.put("username",mMemberName.getText());
                params.put("mobile",mMemberMobile.getText());
                params.put("positionname","工人");
                params.put("address",mMemberAddress.getText());
                params.put("remark",mMemberRemarks.getText());
                params.put("jointime",mMemberTime.getText().toString());
                // Sent even when the state is on-duty, so an earlier leave date still on screen is
                // included.
                params.put("dateofseparation", mLimemberTime.getText().toString()); //离职日期
                params.put("isseparation", mCheckTypeId+"");                        //离职状态
                params.put("category",category+"");
                // Edit and add both use code 357 here, so onSuccess handles either with the same
                // success dialog.
                _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=editexternalstaff&id=" + memberId, 357, params, this);
            } else {
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<>();
                params.put("username",mMemberName.getText());
                params.put("mobile",mMemberMobile.getText());
                params.put("positionname","工人");
                params.put("address",mMemberAddress.getText());
                params.put("remark",mMemberRemarks.getText());
                params.put("jointime",mMemberTime.getText().toString());
                params.put("type","1");
                params.put("category",category+"");
                _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=addexternalstaff", 357, params, this);
            }
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog is hidden before any branch, so it closes even for a code with no
        // handler.
        setLoadingDiaLog(false);
        if (code == 355) {  //工人详情
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // "data" is read as a string and parsed again into its own object before its
                // fields are copied into the form.
                JSONObject data=JSON.parseObject(jsonObject.getString("data"));
                mMemberName.setText(data.getString("name"));
                mMemberMobile.setText(data.getString("mobile"));
                mMemberAddress.setText(data.getString("address"));
                mMemberRemarks.setText(data.getString("remark"));
                mMemberTime.setText(data.getString("joinTime"));
                mMemberType.setText(data.getString("workertypename"));
                // The type id is kept as well as its display name, so saving without reselecting
                // still sends the stored category.
                category= data.getIntValue("workertypeid");
                // A value of 0 means on duty. Any other value switches the form to the separated
                // state and sets mCheckTypeId to 1, so the dialog and the edit request agree with
                // the loaded record. When the value is 0, mCheckTypeId keeps its starting value of
                // 0.
                if(data.getIntValue("isseparation")==0){
                    mMemberState.setText("在职");
                }else{
                     mMemberState.setText("离职");
                     mCheckTypeId=1;
                     mLimemberRela.setVisibility(View.VISIBLE);
                     mLimemberTime.setText(data.getString("dateofseparation"));
                }
                // Moves the cursor to the end of the loaded name so the user can edit it straight
                // away.
                Utils.setEditCursorLast(mMemberName.getEditText());
            }else {
                DialogBox.alertFins(AddWorkerManagerActivity.this, jsonObject.getString("msg"));
            }
        }else if (code == 20872) {  //增加工人
            // On success, listeners are told through EventBus ("ProjectManager") and through the
            // "Organization" broadcast before the form is reset.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("ProjectManager");
                BRConstants.sendBroadcastActivity(AddWorkerManagerActivity.this, new String[]{"Organization"});
                // Address-book and typed values are cleared, and category is set back to 0, so the
                // next worker starts empty; the join-date and type labels are cleared as well, so
                // validation will ask for them again.
                mMemberName.setText("");
                mMemberMobile.setText("");
                mMemberAddress.setText("");
                mMemberRemarks.setText("");
                mMemberTime.setText("");
                mMemberType.setText("");
                category=0;
                mMemberName.setFocusableEdit(true);
                ToastUtils.showShortToast(AddWorkerManagerActivity.this, jsonObject.getString("msg"));
            }else {
                DialogBox.alert(AddWorkerManagerActivity.this, jsonObject.getString("msg"));
            }
        } else if (code == 357) {   //增加，修改工人
            // Success shows the server message through alertFins and failure through alert; this
            // mirrors the delete branch.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("ProjectManager");
                DialogBox.alertFins(AddWorkerManagerActivity.this, jsonObject.getString("msg"));
            }else {
                DialogBox.alert(AddWorkerManagerActivity.this, jsonObject.getString("msg"));
            }
        }else if (code == 732){  //删除工人
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("ProjectManager");
                DialogBox.alertFins(AddWorkerManagerActivity.this, jsonObject.getString("msg"));
            }else {
                DialogBox.alert(AddWorkerManagerActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Every failed request, whatever its code, goes through the shared Config handler after
        // the loading dialog is hidden.
        setLoadingDiaLog(false);
        Config.setRequestFailure(AddWorkerManagerActivity.this, obj);
    }

    private void initView() {
        mMemberName = (FlexibleEditText) findViewById(R.id.member_name_edit);
        mMemberName.setHint("必填");
        mMemberMobile = (FlexibleEditText) findViewById(R.id.member_mobile_edit);
        mMemberMobile.setHint("必填(请输入真实的11位手机号码)");
        // A numeric keyboard matches the format check done later by Validator.isMobile.
        mMemberMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
        mMemberAddress = (FlexibleEditText) findViewById(R.id.member_address_edit);
        mMemberAddress.setHint("选填");
        mMemberRemarks = (FlexibleEditText) findViewById(R.id.member_remarks_edit);
        mMemberRemarks.setHint("选填");
        mCheckBook = (TextView) findViewById(R.id.check_book);
        mMemberTime = (TextView) findViewById(R.id.member_time);
        mLimemberTime= (TextView) findViewById(R.id.limember_time);
        mMemberTypeLinear = (LinearLayout) findViewById(R.id.member_type_linear);
        // The type row is made visible here because the shared layout is also used by other forms.
        mMemberTypeLinear.setVisibility(View.VISIBLE);
        mMemberType = (TextView) findViewById(R.id.member_type);
        mDeleteMemberT = (TextView) findViewById(R.id.delete_member_tx);
        mAddMemberBtn = (Button) findViewById(R.id.add_staff_btn);
        mMemberStateRela = (RelativeLayout) findViewById(R.id.member_state_rela);
        mLimemberRela= (RelativeLayout) findViewById(R.id.limember_rela);
        mMemberState = (TextView) findViewById(R.id.member_state);
        mPromptTx = (TextView) findViewById(R.id.prompt_tx);


        // Only these seven views are wired to onClick.
        mCheckBook.setOnClickListener(this);
        mMemberTime.setOnClickListener(this);
        mMemberTypeLinear.setOnClickListener(this);
        mDeleteMemberT.setOnClickListener(this);
        mAddMemberBtn.setOnClickListener(this);
        mMemberStateRela.setOnClickListener(this);
        mLimemberTime.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; for example, a cancelled pick returns a different result code and
        // leaves the fields untouched.
        if (requestCode == 296 && resultCode == 294) {      //通讯录选中的联系人
            mMemberName.setText(data.getStringExtra("name"));
            // Spaces are removed from the contact's number, so "138 0000 0000" becomes
            // "13800000000" before validation.
            mMemberMobile.setText(data.getStringExtra("mobile").replace(" ", ""));
        }
    }

    /**
     * Receives the worker type choice: the id goes to category and the name to the type label,
     * which together satisfy the type check when saving.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared even though the filter allows only "AddWork", which keeps the
            // handler limited to that action.
            if (intent.getAction().equals("AddWork")) {
                category=intent.getIntExtra("workertypeid",0);
                mMemberType.setText(intent.getStringExtra("name"));
            }
        }
    };

    /**
     * Registration goes through the BRConstants helper with a filter for the single action
     * "AddWork".
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("AddWork");
        BRConstants.registerReceiverActivity(this, mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the receiver from writing into this activity's views after it is
        // destroyed.
        unregisterReceiver(mReceiver);
    }
}
