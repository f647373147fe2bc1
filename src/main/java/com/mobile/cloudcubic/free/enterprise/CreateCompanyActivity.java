/*
 * Collects a new company's details and an optional member list, checks some fields against the
 * server while they are filled in, and posts the whole form as one request. The company-name focus
 * listener and the mobile watcher send check requests with codes 732 and 357, and onSuccess uses
 * those codes to set the matching field's status icon; the final submission uses code 20872.
 * Members are kept in memberList, which is shared by the adapter, the add/edit dialog built in
 * builder, and the address-book picker result. isSubmit blocks a second submission until a
 * validation failure, a non-200 reply or onFailure re-arms it.
 */
package com.mobile.cloudcubic.free.enterprise;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.MemberAdapter;
import com.mobile.cloudcubic.free.entity.CompanyMember;
import com.mobile.cloudcubic.free.staff.MobilePhoneAddressBookActivity;
import com.mobile.cloudcubic.free.widget.FlexibleEditText;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建公司
 */
public class CreateCompanyActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private Switch mApplyService;
    private FlexibleEditText mCompanyName;
    private FlexibleEditText mCompanySigNature;
    private FlexibleEditText mCompanyTel;
    private FlexibleEditText mCompanyMobile;
    private FlexibleEditText mCompanyAddress;
    private LinearLayout mAddNewMember;
    private TextView mMemberNum;
    private ListViewScroll mList;
    private Button mCreateCompanyBtn;
    /**
     * Sent as "isonetooneservice". It is 1 until the switch is first toggled, then 0 while the
     * switch is checked and 1 while it is unchecked.
     */
    private int mIsonetooneService = 1;
    private TextView mTitleMemberDialog;
    private FlexibleEditText mMemberName;
    private FlexibleEditText mMemberMobile;
    private Button mSaveAdd;
    private Dialog mDialog;
    /**
     * Guards against double submission. The click handler clears it before calling
     * mSubmitComapnyInfo, and only failure paths set it back to true. After a status-200 reply it
     * stays false.
     */
    private boolean isSubmit = true;
    /**
     * True means the dialog edits the row at mEditPosition; false means saving appends a new
     * member. Only the adapter's edit callback sets it to true.
     */
    private boolean isAddOrEdit;
    private int mEditPosition;
    private MemberAdapter mAdapter;
    /**
     * The adapter is built on this same instance, so every change here must be followed by
     * notifyDataSetChanged. onActivityResult refills the list in place rather than replacing it so
     * that the adapter keeps seeing it.
     */
    private ArrayList<CompanyMember> memberList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        builder();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_enterprise_createcompany_avtivity);
    }

    @Override
    protected String setTitleString() {
        return "创建公司";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        // Runs for every request code, including the field checks, which never turned the loading
        // dialog on.
        setLoadingDiaLog(false);
        if (code == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Other screens registered for "Organization" are told that a company was created
                // before the reply message is shown. isSubmit is left false, so the button stays
                // disabled.
                BRConstants.sendBroadcastActivity(this, new String[]{"Organization"});
                DialogBox.alertFins(CreateCompanyActivity.this, jsonObject.getString("msg"));
            } else {
                // Re-arms the create button so the user can correct the form and submit again.
                isSubmit = true;
                DialogBox.alert(CreateCompanyActivity.this, jsonObject.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Reply to the company-name check sent when the name field loses focus.
                mCompanyName.setImage(R.mipmap.icon_correctly_nor);
            } else {
                mCompanyName.setImage(R.mipmap.icon_error_nor);
                ToastUtils.showShortCenterToast(CreateCompanyActivity.this, jsonObject.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Reply to the check sent when the mobile field reaches exactly 11 characters.
                mCompanyMobile.setImage(R.mipmap.icon_correctly_nor);
            } else {
                mCompanyMobile.setImage(R.mipmap.icon_error_nor);
                ToastUtils.showShortCenterToast(CreateCompanyActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Any failed request re-arms submission, including the field checks, where isSubmit is
        // usually still true anyway.
        isSubmit = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_new_member: {
                final ActionSheetDialog action = new ActionSheetDialog(CreateCompanyActivity.this);
                action.builder();
                action.setTitle("请选择添加成员的方式");
                action.setCancelable(true);
                action.setCanceledOnTouchOutside(true);
                action.addSheetItem("手动输入添加", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        mTitleMemberDialog.setText("添加成员");
                        // The dialog fields are not cleared here. The close and save paths clear
                        // them, so values pre-filled by an edit do not carry over into a new add.
                        isAddOrEdit = false;
                        mSaveAdd.setVisibility(View.VISIBLE);
                        setDialog(true);
                    }
                });
                action.addSheetItem("从手机通讯录添加", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(CreateCompanyActivity.this, MobilePhoneAddressBookActivity.class);
                        // The current members go to the picker so it can start from them. The list
                        // it returns replaces memberList completely in onActivityResult.
                        intent.putExtra("MultiselectSum", 1);
                        intent.putExtra("arraylist", memberList);
                        startActivityForResult(intent, 552);
                    }
                });
                action.show();
                break;
            }
            case R.id.create_company_btn:
                // The flag is cleared before validation runs. mSubmitComapnyInfo must set it back
                // on every path that sends nothing, or the button would stay disabled.
                if (isSubmit) {
                    isSubmit = false;
                    mSubmitComapnyInfo();
                }
                break;
            case R.id.close_added_createcompany_dialog:
                // Clearing on close stops an abandoned edit from pre-filling the next manual add.
                mMemberName.setText("");
                mMemberName.setFocusable(true);
                mMemberMobile.setText("");
                setDialog(false);
                break;
            case R.id.save_btn:
                // The && short-circuits, so an empty name shows only the name toast and the phone
                // is not checked. The mobile format is checked only after both fields are
                // non-empty.
                if (!ifContent(mMemberName.getText(), "姓名不能为空!") && !ifContent(mMemberMobile.getText(), "电话不能为空!")) {
                    if (!Validator.isMobile(mMemberMobile.getText())) {
                        ToastUtils.showShortToast(CreateCompanyActivity.this, "请填写正确的手机号码");
                        return;
                    }
                    // Replaces the entry at the stored index instead of mutating it. Because set
                    // keeps the size, the member-count label needs no update here. For example,
                    // editing row 2 of 3 still shows 3 members.
                    if (isAddOrEdit) {
                        CompanyMember entity = new CompanyMember();
                        entity.name = mMemberName.getText();
                        entity.mobile = mMemberMobile.getText();
                        memberList.set(mEditPosition, entity);
                        mAdapter.notifyDataSetChanged();
                        setDialog(false);
                        ToastUtils.showShortToast(CreateCompanyActivity.this, "修改成功!");
                        mMemberName.setText("");
                        mMemberMobile.setText("");
                    } else {
                        CompanyMember entity = new CompanyMember();
                        entity.name = mMemberName.getText();
                        entity.mobile = mMemberMobile.getText();
                        memberList.add(entity);
                        mAdapter.notifyDataSetChanged();
                        setDialog(false);
                        ToastUtils.showShortToast(CreateCompanyActivity.this, "添加成功!");
                        // The fields are cleared after an add, as they are after an edit.
                        mMemberName.setText("");
                        mMemberMobile.setText("");
                        mMemberName.setFocusableEdit(true);
                        mMemberNum.setText("公司成员(" + memberList.size() + "人)");
                    }
                }
                break;
            // Appends without closing the dialog so several members can be entered in a row. The
            // button is hidden in edit mode, so this path always adds and never replaces.
            case R.id.save_add_btn:
                if (!ifContent(mMemberName.getText(), "姓名不能为空!") && !ifContent(mMemberMobile.getText(), "电话不能为空!")) {
                    if (!Validator.isMobile(mMemberMobile.getText())) {
                        ToastUtils.showShortToast(CreateCompanyActivity.this, "请填写正确的手机号码");
                        return;
                    }
                    CompanyMember entityadd = new CompanyMember();
                    entityadd.name = mMemberName.getText();
                    entityadd.mobile = mMemberMobile.getText();
                    memberList.add(entityadd);
                    mAdapter.notifyDataSetChanged();
                    ToastUtils.showShortToast(CreateCompanyActivity.this, "添加成功!");
                    mMemberName.setText("");
                    mMemberMobile.setText("");
                    mMemberName.setFocusableEdit(true);
                    mMemberNum.setText("公司成员(" + memberList.size() + "人)");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Inverted mapping: a checked switch sends 0 and an unchecked switch sends 1.
        if (isChecked) {
            mIsonetooneService = 0;
        } else {
            mIsonetooneService = 1;
        }
    }

    private void initView() {
        mApplyService = (Switch) findViewById(R.id.apply_service_sw);
        mApplyService.setOnCheckedChangeListener(this);
        mCompanyName = (FlexibleEditText) findViewById(R.id.company_name_edit);
        mCompanySigNature = (FlexibleEditText) findViewById(R.id.company_signature_edit);
        mCompanyTel = (FlexibleEditText) findViewById(R.id.company_tel_edit);
        mCompanyMobile = (FlexibleEditText) findViewById(R.id.company_mobile_edit);
        mCompanyAddress = (FlexibleEditText) findViewById(R.id.company_address_edit);
        // Every field starts with the not-filled icon. The watchers and the server checks then
        // switch it to the correct or error icon.
        mCompanyName.setImage(R.mipmap.icon_not_fill_nor);
        mCompanyName.setHint("必填(请输入与营业执照一致的名称)");
        mCompanySigNature.setImage(R.mipmap.icon_not_fill_nor);
        mCompanySigNature.setHint("请输入公司简称");
        mCompanySigNature.getEditText().addTextChangedListener(signWatcher);
        mCompanyTel.setImage(R.mipmap.icon_not_fill_nor);
        mCompanyTel.setHint("必填(真实的联系电话)");
        mCompanyTel.setInputType(5);
        mCompanyTel.getEditText().addTextChangedListener(telWatcher);
        mCompanyMobile.setImage(R.mipmap.icon_not_fill_nor);
        mCompanyMobile.setHint("必填(真实的手机号码)");
        mCompanyAddress.setImage(R.mipmap.icon_not_fill_nor);
        mCompanyAddress.setHint("必填(真实的公司地址)");
        mCompanyAddress.getEditText().addTextChangedListener(addressWatcher);
        mCompanyMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
        mCompanyMobile.getEditText().addTextChangedListener(mobileWatcher);
        // The name is checked only when focus leaves a non-empty field, not on every keystroke. An
        // empty field sends nothing and keeps its current icon.
        mCompanyName.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mCompanyName.setDeleteHide(hasFocus);
                if (!hasFocus && mCompanyName.getText().length() > 0) {
                    Map<String, String> params = new HashMap<>();
                    params.put("companyname", mCompanyName.getText());
                    _Volley().volleyStringRequest_POST("/mobileHandle/company/company.ashx?action=checkcompany", 732, params, CreateCompanyActivity.this);
                }
            }
        });
        mAddNewMember = (LinearLayout) findViewById(R.id.add_new_member);
        mMemberNum = (TextView) findViewById(R.id.member_num);
        mCreateCompanyBtn = (Button) findViewById(R.id.create_company_btn);
        mCreateCompanyBtn.setOnClickListener(this);
        mList = (ListViewScroll) findViewById(R.id.member_list);
        // The adapter renders memberList directly and reports row edits and deletes back through
        // the listener below.
        mAdapter = new MemberAdapter(CreateCompanyActivity.this, memberList);
        mList.setAdapter(mAdapter);
        mAdapter.setOprationListener(new MemberAdapter.OperationMember() {
            @Override
            public void edit(int position) {
                // Switches the shared dialog into edit mode. It hides the save-and-add button and
                // pre-fills the row's values, so saving replaces the row at this position.
                mTitleMemberDialog.setText("修改成员");
                isAddOrEdit = true;
                mEditPosition = position;
                mSaveAdd.setVisibility(View.GONE);
                CompanyMember entity = memberList.get(position);
                mMemberName.setText(entity.name);
                mMemberMobile.setText(entity.mobile);
                setDialog(true);
            }

            @Override
            public void delete(int position) {
                // Removes the row and refreshes both the list and the count label so they stay in
                // step with memberList.
                memberList.remove(position);
                mAdapter.notifyDataSetChanged();
                mMemberNum.setText("公司成员(" + memberList.size() + "人)");
            }
        });
        mAddNewMember.setOnClickListener(this);
    }

    private void builder() {
        // The member dialog is inflated once and reused for every add and edit, which is why its
        // fields must be cleared between uses.
        View convertview = LayoutInflater.from(CreateCompanyActivity.this).inflate(R.layout.free_enterprise_createcompany_dialog, null);
        mTitleMemberDialog = (TextView) convertview.findViewById(R.id.title_member_dialog);
        ImageView closeIv = (ImageView) convertview.findViewById(R.id.close_added_createcompany_dialog);
        mMemberName = (FlexibleEditText) convertview.findViewById(R.id.member_name_edit);
        mMemberName.setEditBackGround(R.drawable.updatepwdbk);
        mMemberName.setEditPanding();
        mMemberName.setHint("请输入成员姓名");
        mMemberMobile = (FlexibleEditText) convertview.findViewById(R.id.member_mobile_edit);
        mMemberMobile.setEditBackGround(R.drawable.updatepwdbk);
        mMemberMobile.setEditPanding();
        mMemberMobile.setHint("请输入真实的11位手机号码");
        mMemberMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button mSave = (Button) convertview.findViewById(R.id.save_btn);
        mSaveAdd = (Button) convertview.findViewById(R.id.save_add_btn);
        mDialog = new Dialog(CreateCompanyActivity.this, R.style.AlertDialogStyle);
        mDialog.setContentView(convertview);
        // The dialog cannot be closed by the back key or an outside touch. It closes only through
        // the close icon or a successful save.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        closeIv.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mSaveAdd.setOnClickListener(this);
    }

    private TextWatcher mobileWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field resets the icon. Exactly 11 characters triggers a server check with
            // code 357. Other lengths, such as 10 or 12, send nothing and leave the last icon in
            // place.
            if (s.length() == 0) {
                mCompanyMobile.setImage(R.mipmap.icon_not_fill_nor);
            }
            if (s.length() == 11) {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mCompanyMobile.getText());
                _Volley().volleyStringRequest_POST("/mobileHandle/company/company.ashx?action=checkmobile", 357, params, CreateCompanyActivity.this);
            }
        }
    };
    private TextWatcher telWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A length above 10, meaning 11 or more characters, shows the correct icon. This
            // matches mSubmitComapnyInfo, which rejects fewer than 11 characters.
            if (s.length() > 10) {
                mCompanyTel.setImage(R.mipmap.icon_correctly_nor);
            } else {
                mCompanyTel.setImage(R.mipmap.icon_not_fill_nor);
            }
        }
    };
    private TextWatcher signWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // At least two characters show the correct icon. A single character or an empty field
            // shows not-filled. This is only a visual hint, because the short name is not required
            // on submit.
            if (s.length() > 1) {
                mCompanySigNature.setImage(R.mipmap.icon_correctly_nor);
            } else {
                mCompanySigNature.setImage(R.mipmap.icon_not_fill_nor);
            }
        }
    };
    private TextWatcher addressWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the same two-character threshold as the short name. Submit checks only that the
            // address is non-empty, so a one-character address still passes.
            if (s.length() > 1) {
                mCompanyAddress.setImage(R.mipmap.icon_correctly_nor);
            } else {
                mCompanyAddress.setImage(R.mipmap.icon_not_fill_nor);
            }
        }
    };

    /**
     * Returns true, after toasting the given message, when the content is null or empty. Callers
     * therefore treat true as a failed check. Whitespace-only text counts as filled.
     */
    public boolean ifContent(String content, String title) {
        boolean b;
        if (content == null) {
            ToastUtils.showShortToast(CreateCompanyActivity.this, title);
            b = true;
        } else if (content.equals("")) {
            ToastUtils.showShortToast(CreateCompanyActivity.this, title);
            b = true;
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Does nothing while mDialog is null, meaning before builder has run.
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

    public void mSubmitComapnyInfo() {
        // Checks run in order: name, phone present, phone at least 11 characters, address. The
        // first failure toasts a message and re-arms isSubmit. The short name and the member list
        // are optional.
        if (ifContent(mCompanyName.getText(), "公司名称不能为空!")) {
            isSubmit = true;
        } else if (ifContent(mCompanyTel.getText(), "公司电话不能为空!")) {
            isSubmit = true;
        } else if (mCompanyTel.getText().length() < 11) {
            isSubmit = true;
            ToastUtils.showShortToast(CreateCompanyActivity.this, "请填写正确的号码!");
        } else if (ifContent(mCompanyAddress.getText(), "公司地址不能为空!")) {
            isSubmit = true;
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("companyname", mCompanyName.getText());
            params.put("signature", mCompanySigNature.getText());
            // The company phone from the tel field is sent under the "mobile" key.
            params.put("mobile", mCompanyTel.getText());
            params.put("address", mCompanyAddress.getText());
            params.put("isonetooneservice", mIsonetooneService + "");
            // Members are joined as name|mobile pairs separated by commas. For example, two
            // members give "A|13800000000,B|13900000000". An empty list sends an empty string.
            String userStr = "";
            for (int i = 0; i < memberList.size(); i++) {
                CompanyMember entity = memberList.get(i);
                String data = entity.name + "|" + entity.mobile;
                if (!userStr.equals("")) {
                    userStr += "," + data;
                } else {
                    userStr = data;
                }
            }
            params.put("userstr", userStr);
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/mobileHandle/company/company.ashx?action=add", 20872, params, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address-book request code combined with result code 824 is handled; any other
        // result leaves the list untouched.
        if (requestCode == 552 && resultCode == 824) {
            @SuppressWarnings("unchecked")
            ArrayList<CompanyMember> mResults = (ArrayList<CompanyMember>) data.getSerializableExtra("arraylist");
            assert mResults != null;
            // The picker's list replaces the current members rather than being merged with them.
            // Clearing and then adding keeps the instance that the adapter holds.
            memberList.clear();
            memberList.addAll(mResults);
            mAdapter.notifyDataSetChanged();
            mMemberNum.setText("公司成员(" + memberList.size() + "人)");
        }
    }
}
