/*
 * A form screen that adds a new staff record or edits an existing one on a remote service, chosen
 * by the "isAdd" intent extra. onCreate reads the extras and builds the views. In edit mode it
 * then requests the record, and onSuccess fills the form with the reply. The toolbar save action
 * in onIntentClick validates and posts the form, and so does the add button handled in onClick.
 * Each request carries a numeric code that onSuccess switches on to pick its handling.
 * mCheckTypeId and memberId are shared between the state dialog, the outgoing requests and the
 * reply handling.
 */
package com.mobile.cloudcubic.free.staff;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class AddProjectManagerActivity extends BaseActivity implements View.OnClickListener {
    private FlexibleEditText mMemberName;             //名称
    private FlexibleEditText mMemberMobile;           //电话
    private FlexibleEditText mMemberAddress;          //地址
    private FlexibleEditText mMemberRemarks;          //备注
    private TextView mMemberTime;                     //入职时间
    private TextView mLimemberTime;                   //离职时间
    private TextView mCheckBook;                      //查看手机通讯录
    private TextView mDeleteMemberT;                  //删除
    private Button mAddMemberBtn;                     //添加
    private RelativeLayout mMemberStateRela;          //员工状态
    private RelativeLayout mLimemberRela;             //离职时间
    private TextView mMemberState;                    //员工状态 TextView
    private TextView mPromptTx;
    /**
     * 0 means employed and 1 means separated. It is the preselected item in the state dialog, it
     * is overwritten from the detail reply, and the edit request sends it as "isseparation".
     */
    private int mCheckTypeId = 0;                      //选择的类型（在职、离职）
    /**
     * Value 1 selects edit mode, which loads and updates an existing record. Any other value,
     * including the default 0 when the extra is absent, selects add mode.
     */
    private int isAdd;
    /**
     * Id of the record to load, edit or delete. It defaults to 0 when the extra is missing and is
     * only appended to the detail, edit and delete URLs.
     */
    private int memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        SysApplication.getInstance().addActivity(this);
        isAdd = getIntent().getIntExtra("isAdd",0);
        memberId = getIntent().getIntExtra("memberId",0);
        setOperationContent("保存");
        // initView must run before the mode branch below, because that branch changes the
        // visibility of views that initView looks up.
        initView();
        // Edit mode hides the contact-book picker, shows the delete text, hides the prompt and
        // loads the record. Add mode shows the add button and hides the state row.
        if(isAdd==1){
            mCheckBook.setVisibility(View.GONE);
            setTitleContent("编辑"+ Utils.getCustomName(this,"custom_params_exStr")+"信息");
            setLoadingDiaLog(true);
            // The reply arrives in onSuccess under code 355, where the fields are filled. The
            // loading dialog is closed there or in onFailure.
            _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=exdetail&id="+memberId,
                    355, this);
            mDeleteMemberT.setText("删除"+ Utils.getCustomName(this,"custom_params_exStr"));
            mDeleteMemberT.setVisibility(View.VISIBLE);
            mPromptTx.setVisibility(View.GONE);
        }else{
            setTitleContent("添加"+ Utils.getCustomName(this,"custom_params_exStr"));
            mAddMemberBtn.setVisibility(View.VISIBLE);
            mMemberStateRela.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_member_tx:
                setLoadingDiaLog(true);
                // The delete reply is handled under code 732: on status 200 it posts the
                // "ProjectManager" event and shows the message through DialogBox.alertFins.
                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=deleteexternalstaff&id="+memberId,
                        732, this);
                break;
            case R.id.add_staff_btn:            //添加成员
                // Checks run in order: name empty, mobile empty, join date empty, then mobile
                // format. Only the first failing check is reported.
                if (mMemberName.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "姓名不能为空");
                } else if (mMemberMobile.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "电话不能为空");
                } else if (mMemberTime.getText().toString().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "入职时间不能为空");
                } else if (!Validator.isMobile(mMemberMobile.getText())) {
                    ToastUtils.showShortCenterToast(this, "请输入正确的手机号码");
                } else{
                    setLoadingDiaLog(true);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", mMemberName.getText());
                    params.put("mobile", mMemberMobile.getText());
                    params.put("positionname", Utils.getCustomName(AddProjectManagerActivity.this, "custom_params_exStr"));                                                         //职位名称
                    params.put("address", mMemberAddress.getText());
                    params.put("remark", mMemberRemarks.getText());
                    params.put("jointime", mMemberTime.getText().toString());
                    // Code 20872 routes the reply to the branch that clears the form for another
                    // entry. The toolbar save in add mode uses code 357 instead, which shows an
                    // alert and does not clear.
                    _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=addexternalstaff",
                            20872, params, this);
                }
                break;
            case R.id.check_book:
                // The contact picker's result comes back under request code 296 and is read in
                // onActivityResult.
                startActivityForResult(new Intent(AddProjectManagerActivity.this, MobilePhoneAddressBookActivity.class), 296);
                break;
            case R.id.member_department:
                startActivity(new Intent(AddProjectManagerActivity.this, CheckMemberDepartmentActivity.class));
                break;
            case R.id.member_time:
                ControlGroupUtils.showDataTimeDialog(AddProjectManagerActivity.this, R.id.member_time);
                break;
            case R.id.role_authorize:
                startActivityForResult(new Intent(AddProjectManagerActivity.this, CheckRoleAuthorizeActivity.class), 565);
                break;
            case R.id.member_state_rela:
                // Index 0 must stay employed and index 1 separated, because mCheckTypeId is used
                // directly as the checked index.
                showSingleChoiceDialog(new String[]{"在职", "离职"});
                break;
            case R.id.limember_time:
                ControlGroupUtils.showDataTimeDialog(AddProjectManagerActivity.this, R.id.limember_time);
                break;
        }
    }

    /**
     * 选择员工状态（在职、离职）
     */
    private void showSingleChoiceDialog(final String[] single_list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddProjectManagerActivity.this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        // Passing mCheckTypeId as the checked item makes the dialog reopen with the current state
        // already selected.
        builder.setSingleChoiceItems(single_list, mCheckTypeId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choosing separated reveals the separation date row. Choosing employed hides it
                // but leaves mLimemberTime's text as it was, and the edit request still sends that
                // text as "dateofseparation".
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
        // The positive button only dismisses, so mCheckTypeId and the state label keep their
        // previous values.
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // getWindow is called after create so that the dialog window exists when its background is
        // set to transparent.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addprojectmanager_activity);
    }

    @Override
    protected String setTitleString() {
        // This is the base-class title. onCreate replaces it through setTitleContent in both
        // modes.
        return "添加" + Utils.getCustomName(this, "custom_params_exStr");
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Toolbar save, labelled by setOperationContent in onCreate. It uses the same validation order
     * as the add button. Edit mode also sends the separation date and flag to the edit endpoint,
     * keyed by memberId. Add mode posts the same fields as the add button. Both use code 357.
     */
    @Override
    protected void onIntentClick(View v) {
        if (mMemberName.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "姓名不能为空");
        } else if (mMemberMobile.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "电话不能为空");
        } else if (mMemberTime.getText().toString().length() == 0) {
            ToastUtils.showShortCenterToast(this, "入职时间不能为空");
        } else if (!Validator.isMobile(mMemberMobile.getText())) {
            ToastUtils.showShortCenterToast(this, "请输入正确的手机号码");
        }else if (isAdd==1){
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("username", mMemberName.getText());
            params.put("mobile", mMemberMobile.getText());
            params.put("positionname", Utils.getCustomName(AddProjectManagerActivity.this, "custom_params_exStr"));                                                         //职位名称
            params.put("address", mMemberAddress.getText());
            params.put("remark", mMemberRemarks.getText());
            params.put("jointime", mMemberTime.getText().toString());
            params.put("dateofseparation", mLimemberTime.getText().toString());      //离职时间
            // Concatenation with an empty string turns the int into the text "0" or "1" for the
            // string-only parameter map.
            params.put("isseparation", mCheckTypeId + "");  //是否离职
            _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=editexternalstaff&id="+memberId,
                    357, params, this);
        }else {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("username", mMemberName.getText());
            params.put("mobile", mMemberMobile.getText());
            params.put("positionname", Utils.getCustomName(AddProjectManagerActivity.this, "custom_params_exStr"));                                                         //职位名称
            params.put("address", mMemberAddress.getText());
            params.put("remark", mMemberRemarks.getText());
            params.put("jointime", mMemberTime.getText().toString());
            _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=addexternalstaff",
                    357, params, this);
        }
    }



    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog is closed first, whatever the code. Each branch below then parses the
        // reply with Utils.jsonIsTrue and treats status 200 as success; any other status shows the
        // reply's "msg".
        setLoadingDiaLog(false);
        if (code == 355) {//详情获取
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject((jsonObject.getString("data")));
                mMemberName.setText(object.getString("name"));
                mMemberMobile.setText(object.getString("mobile"));
                mMemberAddress.setText(object.getString("address"));
                mMemberRemarks.setText(object.getString("remark"));
                mMemberTime.setText(object.getString("joinTime"));
                // An "isseparation" of 0 means employed. Any other value means separated: the date
                // row is revealed and filled. mCheckTypeId is set in step so the state dialog
                // preselects the matching item.
                if(object.getIntValue("isseparation")==0){
                   mCheckTypeId = 0;
                   mMemberState.setText("在职");
                }else{
                    mCheckTypeId = 1;
                    mMemberState.setText("离职");
                    mLimemberRela.setVisibility(View.VISIBLE);
                    mLimemberTime.setText(object.getString("dateofseparation"));
                }
                // Places the cursor at the end of the loaded name so editing continues after the
                // existing text.
                Utils.setEditCursorLast(mMemberName.getEditText());
            } else {
                // A failed detail load uses alertFins, while the save and delete failures below
                // use plain alert.
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // On success it notifies listeners with the "ProjectManager" event and an
                // "Organization" broadcast, then empties the five input fields so another person
                // can be entered. The state fields are untouched because that row is hidden in add
                // mode.
                EventBus.getDefault().post("ProjectManager");
                BRConstants.sendBroadcastActivity(this, new String[]{"Organization"});
                mMemberName.setText("");
                mMemberMobile.setText("");
                mMemberAddress.setText("");
                mMemberRemarks.setText("");
                mMemberTime.setText("");
                mMemberName.setFocusableEdit(true);
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }else if (code == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("ProjectManager");
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }else if (code == 732) {
            // Delete reply: on success it posts the same "ProjectManager" event as the save
            // replies. Unlike the add-button reply, it does not send the "Organization" broadcast.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("ProjectManager");
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // The loading dialog is closed before the failure is reported, so a failed request never
        // leaves it open.
        Config.setRequestFailure(this, obj);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mMemberName = (FlexibleEditText) findViewById(R.id.member_name_edit);
        mMemberName.setHint("必填");
        mMemberMobile = (FlexibleEditText) findViewById(R.id.member_mobile_edit);
        mMemberMobile.setHint("必填(请输入真实的11位手机号码)");
        // The number-only input type limits what can be typed. Validator.isMobile still checks the
        // format before any request is sent.
        mMemberMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
        mMemberAddress = (FlexibleEditText) findViewById(R.id.member_address_edit);
        mMemberAddress.setHint("选填");
        mMemberRemarks = (FlexibleEditText) findViewById(R.id.member_remarks_edit);
        mMemberRemarks.setHint("选填");
        mCheckBook = (TextView) findViewById(R.id.check_book);
        mMemberTime = (TextView) findViewById(R.id.member_time);
        mLimemberTime = (TextView)findViewById(R.id.limember_time);
        mDeleteMemberT = (TextView)findViewById(R.id.delete_member_tx);
        mAddMemberBtn = (Button) findViewById(R.id.add_staff_btn);
        mMemberStateRela = (RelativeLayout) findViewById(R.id.member_state_rela);
        mLimemberRela = (RelativeLayout)findViewById(R.id.limember_rela);

        mMemberState = (TextView)findViewById(R.id.member_state);
        mPromptTx = (TextView)findViewById(R.id.prompt_tx);

        // Only these six views get this activity as click listener. The state row and the two date
        // views route their taps through onClick.
        mCheckBook.setOnClickListener(this);
        mMemberTime.setOnClickListener(this);
        mDeleteMemberT.setOnClickListener(this);
        mAddMemberBtn.setOnClickListener(this);
        mMemberStateRela.setOnClickListener(this);
        mLimemberTime.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match before the extras are read. Spaces
        // are stripped from the mobile, so "123 4567 8901" becomes "12345678901", and that
        // space-free form is what later validation and requests see.
        if (requestCode == 296 && resultCode == 294) {
            mMemberName.setText(data.getStringExtra("name"));
            mMemberMobile.setText(data.getStringExtra("mobile").replace(" ", ""));
        }
    }
}
