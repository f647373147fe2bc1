/*
 * Shows one staff member's record, loaded by the id in the intent, and lets the user delete it or
 * open the edit screen when the server allows either. getData sends a GET with request code 355,
 * and onSuccess routes each response by its code. Bind parses the "data" object into four
 * CustomAttrs lists (basic info, job details, other, custom attributes) through
 * StaffContentProvider and builds attachment groups. initSwap then creates one StaffAddAdapter per
 * list and attaches it to its RecyclerView. Row clicks flow through onItemClick to
 * getDefineTypeIntent or the attachment screen, and a "MemberDetails" broadcast calls getData
 * again, so Bind can run many times.
 */
package com.mobile.cloudcubic.free.staff;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.StaffAddAdapter;
import com.mobile.cloudcubic.free.entity.AttachmentEntity;
import com.mobile.cloudcubic.free.staff.utils.StaffContentProvider;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 描述：员工详情
 */
@SuppressLint("HandlerLeak")
public class AddStaffDetailsActivity extends BaseActivity implements View.OnClickListener, StaffAddAdapter.AddCustomerItemClickListener {

    /**
     * memberId is 0 when the intent has no extra. isEdit is set by Bind from the server, and only
     * the value 1 enables the edit action. position holds the last row index reported by any
     * adapter callback, and getDefineTypeIntent reads it.
     */
    private int memberId, isEdit, position;

    /**
     * Each RecyclerView shows exactly one of the four lists below, and onItemClick tells them
     * apart by view id.
     */
    private RecyclerViewRelease mCustomerInfo, mProjectDetails, mOtherRecy, mCustomRecy;

    /**
     * Wraps the custom-attribute section and is hidden together with mCustomRecy when that list is
     * empty.
     */
    private LinearLayout mCustomLinear;

    private Button mCustomerAddBtn;//删除员工按钮

    //筛选数据
    private List<CustomAttrs> mInfoList = new ArrayList<CustomAttrs>();
    private List<CustomAttrs> mDetailsList = new ArrayList<CustomAttrs>();
    private List<CustomAttrs> mOtherList = new ArrayList<CustomAttrs>();
    private List<CustomAttrs> mCustomList = new ArrayList<CustomAttrs>();

    /**
     * All four are null until the first successful Bind, and initSwap replaces them with new
     * instances on every Bind.
     */
    private StaffAddAdapter mInfoAdapter, mDetailsAdapter, mOtherAdapter, mCustomAdapter;

    /**
     * Set to false just before the delete request is sent and reset to true in both onSuccess and
     * onFailure for every request code.
     */
    private Boolean sumbittype = true;//防止重复提交

    /**
     * Holds one entry per attachment type whose array is present in the response. It is sent to
     * AddAttachmentActivity and replaced by that screen's result.
     */
    private List<AttachmentEntity> imageRows = new ArrayList<>();//附件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // With the default of 0, the detail request is sent as id=0.
        memberId = getIntent().getIntExtra("memberId", 0);

        // This registration pairs with unregisterReceiver in onDestroy.
        regFilter();

        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);
        mCustomerAddBtn.setTextColor(getResources().getColor(R.color.wuse41));
        mCustomerAddBtn.setBackgroundColor(getResources().getColor(R.color.background_white));
        mCustomerAddBtn.setText("删除员工");
        // Bind later decides the final visibility from the record's isDelete flag.
        mCustomerAddBtn.setVisibility(View.GONE);//默认不能删除

        // 1 = 纵向布局
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);

        mProjectDetails = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this, 1);

        mOtherRecy = (RecyclerViewRelease) findViewById(R.id.other_recycler);
        mOtherRecy.setLinearLayoutManager(this, 1);

        mCustomLinear = (LinearLayout) findViewById(R.id.custom_linear);
        mCustomRecy = (RecyclerViewRelease) findViewById(R.id.custom_recycler);
        mCustomRecy.setLinearLayoutManager(this, 1);

        // No adapters exist yet, so the lists stay empty on screen until the response reaches
        // Bind.
        getData();//获取数据
    }

    /**
     * 获取员工详细数据
     */
    private void getData() {
        setLoadingDiaLog(true);
        // The response comes back to onSuccess or onFailure with id 355, the code that the first
        // branch of each checks.
        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=userdetail&id=" + memberId, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addstaff_activity);
    }

    @Override
    protected String setTitleString() {
        return "员工信息";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // isEdit stays 0 until Bind has run, so the title action does nothing before the data
        // loads.
        if (isEdit == 1) {
            startActivity(new Intent(this, AddStaffEditActivity.class).putExtra("memberId", memberId));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.customer_add_btn:
                // The delete request is sent only from the positive button, and the dialog is not
                // cancelable, so the user must pick one of its two buttons.
                new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("删除后该员工将从所在所有公司及部门中移除，且信息无法恢复，是否确认删除")
                        .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//删除
                        // Ignores a second tap while a delete is still in flight, because the flag
                        // comes back only in a callback.
                        if (sumbittype) {
                            sumbittype = false;
                            setLoadingDiaLog(true);
                            // Request code 20872 routes the reply to the delete branch of
                            // onSuccess.
                            _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=delete&id=" + memberId, 20872, AddStaffDetailsActivity.this);
                        }
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//取消
                    }

                }).show();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(String result, int id) {
        // Resets the guard and the loading dialog first, whichever request answered.
        sumbittype = true;
        setLoadingDiaLog(false);
        if (id == 355) {//员工单个详细数据
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                // Bind parses the raw result string again rather than reusing jsonIsTrue.
                Bind(result);
            } else {
                DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
            }

        } else if (id == 20872) {//删除
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // These two EventBus string events and the "Organization" broadcast tell listeners
                // elsewhere that the member is gone.
                EventBus.getDefault().post("Employee");
                EventBus.getDefault().post("DepartmentManagementMember");
                BRConstants.sendBroadcastActivity(this, new String[]{"Organization"});
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }

        } else if (id == 357) {//编辑
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            // Only a non-200 status is reported, and a successful reply shows nothing.
            if (jsonIsTrue.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
            }

        }
    }

    @Override
    public void onFailure(Object error, int id) {
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
        // Only a failed detail load closes the screen, since nothing could be shown. A failed
        // delete leaves the screen open and allows a retry.
        if (id == 355) {
            this.finish();
        }
    }

    /**
     * 绑定基本信息
     */
    public void Bind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));

        // The button is shown only when the record allows deletion; the isEdit branch below keeps
        // that rule.
        if (data.getIntValue("isDelete") == 1) {
            mCustomerAddBtn.setVisibility(View.VISIBLE);
        } else {
            mCustomerAddBtn.setVisibility(View.GONE);
        }
        // Kept in the field for onIntentClick and for the extra passed to the attachment screen.
        isEdit = data.getIntValue("isEdit");
        if (isEdit == 1) {
            setOperationContent("编辑");
            mCustomerAddBtn.setVisibility(data.getIntValue("isDelete") == 1 ? View.VISIBLE : View.GONE);
        }

        // Clearing is needed because a "MemberDetails" broadcast runs Bind again; without it every
        // reload would append duplicate rows.
        mInfoList.clear();
        mDetailsList.clear();
        mOtherList.clear();
        mCustomList.clear();

        // Values are handed over by position with no keys, so the order of these add calls is what
        // matches each value to its row.
        List<String> infoContent = new ArrayList<>(), infoChildContent = new ArrayList<>();
        infoContent.add(data.getString("userName"));//员工姓名
        infoContent.add(data.getString("code"));//工号
        infoContent.add(data.getString("sexStr"));//性别
        infoContent.add(data.getString("mobile"));//手机号
        infoContent.add(data.getString("email"));//邮箱
        infoContent.add(data.getString("education"));//学历
        infoContent.add(data.getString("identityCard"));//身份证号
        infoContent.add(data.getString("birthday"));//出生日期
        infoContent.add(data.getString("marital"));//婚姻状况
        infoContent.add(data.getString("nation"));//民族
        infoContent.add("");//更多
        infoChildContent.add(data.getString("graduateSchool"));
        infoChildContent.add(data.getString("specialty"));
        infoChildContent.add(data.getString("graduateDate"));
        infoChildContent.add(data.getString("address"));
        infoChildContent.add(data.getString("domicile"));
        infoChildContent.add(data.getString("emergencyUser"));
        infoChildContent.add(data.getString("emergencyTelephone"));
        // The group number is 1 here and 2 and 3 for the next two sections, matching the moretype
        // values used in getDefineTypeIntent.
        StaffContentProvider.getListData(mInfoList, 1, infoContent, infoChildContent);

        List<String> detailsContent = new ArrayList<>(), detailsChildContent = new ArrayList<>();
        detailsContent.add(data.getString("departmentName"));//所在部门
        detailsContent.add(data.getString("roleName"));//所在岗位
        detailsContent.add(data.getString("tradesinfoName"));//所属职业
        detailsContent.add(data.getString("entryDate"));//入职日期
        detailsContent.add(data.getString("trialStr"));//试用期
        detailsContent.add(data.getString("formalityDate"));//转正日期
        detailsContent.add(data.getString("recruitSource"));//招聘来源
        detailsContent.add(data.getString("loginAccounts"));//系统登录账户
        detailsContent.add(data.getString("loginPassword"));//系统登录密码
        detailsContent.add(data.getString("limitStr"));//系统权限
        detailsContent.add(data.getString("isEnableStr"));//启用状态
        detailsContent.add("");//更多
        // Plain concatenation is used here, so an absent key, which makes getString return null,
        // becomes the text "null点".
        detailsChildContent.add(data.getString("beginTime") + "点");
        detailsChildContent.add(data.getString("endtime") + "点");
        detailsChildContent.add(data.getString("shortcode"));
        detailsChildContent.add(data.getString("tell"));
        StaffContentProvider.getListData(mDetailsList, 2, detailsContent, detailsChildContent);

        List<String> otherContent = new ArrayList<>(), otherChildContent = new ArrayList<>();
        // The two leading empty strings hold the first two positions of this section without a
        // direct value.
        otherContent.add("");
        otherContent.add("");
        otherContent.add(data.getString("natureStr"));//档案性质
        otherContent.add(data.getString("remark"));//备注
        otherChildContent.add(data.getString("bankAccountName"));//银行名称
        otherChildContent.add(data.getString("bankAccount"));//银行账号
        otherChildContent.add(data.getString("security"));
        otherChildContent.add(data.getString("fund"));
        StaffContentProvider.getListData(mOtherList, 3, otherContent, otherChildContent);

        // names and imgs are parallel arrays: index i pairs a display name with the JSON key of
        // its file array. For example, index 0 pairs "身份证" with idcardPathRows.
        String[] names = new String[]{"身份证", "个人简历", "其它资料", "毕业证", "资格证",
                "劳动合同", "体检报告"};
        String[] imgs = new String[]{"idcardPathRows", "vitaPathRows", "otherPathRows", "diplomaPathRows",
                "zigezhengPathRows", "laowuhetongPathRows", "tijianReportPathRows"};

        imageRows.clear();
        for (int i = 0; i < names.length; i++) {
            AttachmentEntity entity = new AttachmentEntity();
            entity.name = names[i];
            // When the key is absent the parsed array is null, and that attachment type gets no
            // entry at all in imageRows.
            JSONArray ReplyImageRows = JSON.parseArray(data.getString(imgs[i]));
            if (ReplyImageRows != null) {
                for (int t = 0; t < ReplyImageRows.size(); t++) {
                    JSONObject imageRowsObj = JSON.parseObject(ReplyImageRows.get(t).toString());
                    if (imageRowsObj != null) {
                        entity.showType = 1;
                        // Two random numbers from 0 to 99 are joined as text; for example, 7 and
                        // 42 give "742".
                        entity.state = "" + new Random().nextInt(100) + new Random().nextInt(100);
                        entity.imageRowsId.add(imageRowsObj.getIntValue("id"));
                        // uploadPath collects all URLs of the group as one comma-separated string,
                        // for example "u1" and then "u1,u2". imageRows and imageRowsId hold the
                        // same files one by one, in the same order.
                        if (TextUtils.isEmpty(entity.uploadPath)) {
                            entity.uploadPath = Utils.getImageFileUrl(imageRowsObj.getString("path"));
                        } else {
                            entity.uploadPath = entity.uploadPath + "," + Utils.getImageFileUrl(imageRowsObj.getString("path"));
                        }
                        entity.imageRows.add(Utils.getImageFileUrl(imageRowsObj.getString("path")));
                    }
                }
                // The entry is added even for an empty array, in which case its fields keep their
                // defaults apart from the name.
                imageRows.add(entity);
            }
        }

        // Adapters are built only after the three fixed lists are filled.
        initSwap();

        // The custom list is filled after its adapter already exists, so notifyDataSetChanged is
        // needed to show those rows.
        StaffContentProvider.getCustListData(data, mCustomList);
        mCustomAdapter.notifyDataSetChanged();
        // Hides both the header container and the list when the record has no custom attributes.
        if (mCustomList.size() == 0) {
            mCustomLinear.setVisibility(View.GONE);
            mCustomRecy.setVisibility(View.GONE);
        } else {
            mCustomLinear.setVisibility(View.VISIBLE);
            mCustomRecy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化适配器
     */
    private void initSwap() {

        // Each adapter is given its own RecyclerView so that callbacks hand it back and
        // onItemClick can pick the matching list.
        mInfoAdapter = new StaffAddAdapter(this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);

        mDetailsAdapter = new StaffAddAdapter(this, mDetailsList, mProjectDetails);
        mDetailsAdapter.setOnItemClickListener(this);

        mOtherAdapter = new StaffAddAdapter(this, mOtherList, mOtherRecy);
        mOtherAdapter.setOnItemClickListener(this);

        mCustomAdapter = new StaffAddAdapter(this, mCustomList, mCustomRecy);
        mCustomAdapter.setOnItemClickListener(this);

        mCustomerInfo.setAdapter(mInfoAdapter);
        mProjectDetails.setAdapter(mDetailsAdapter);
        mOtherRecy.setAdapter(mOtherAdapter);
        mCustomRecy.setAdapter(mCustomAdapter);
    }

    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // Stored because getDefineTypeIntent reads the row from this field rather than from its
        // own arguments.
        this.position = position;
        // Any exception from the lookups, such as a stale index after a reload, is printed and the
        // click does nothing.
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);

            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                getDefineTypeIntent(mDetailsList.get(position).type, mDetailsList.get(position).keyId, mDetailsList, mDetailsAdapter);

            } else if (mRecyView.getId() == R.id.other_recycler) {
                // Key 3002 in the other section opens the attachment screen, and its result comes
                // back under request code 291.
                if (mOtherList.get(position).keyId == 3002) {
                    Intent intent = new Intent(this, AddAttachmentActivity.class);
                    intent.putExtra("imagePath", (Serializable) imageRows);
                    intent.putExtra("typeState", 1);//员工附件
                    intent.putExtra("isEdit", isEdit);
                    intent.putExtra("staffId", memberId);
                    startActivityForResult(intent, 291);
                } else {
                    getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId, mOtherList, mOtherAdapter);
                }
            } else {
                getDefineTypeIntent(mCustomList.get(position).type, mCustomList.get(position).keyId, mCustomList, mCustomAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        // Like the other callbacks below, this only records the clicked position.
        this.position = position;
        try {
            mRecyView.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String mobile) {
        this.position = position;
    }

    @Override
    public void onContentCheck(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {
    }

    /**
     * 获取单个跳转类型
     */
    private void getDefineTypeIntent(int type, int keyId, List<CustomAttrs> mList, StaffAddAdapter mAdapter) {
        // Rows with a key of 0 or less have no sub-screen.
        if (keyId <= 0) {
            return;
        }
        // Keys 1011, 2013 and 3001 belong to the first, second and third sections. Each case reads
        // its own fixed list at the stored position and passes that row's mMoreAttrs, its section
        // number as moretype, and its name as the title.
        switch (keyId) {
            case 1011:
                startActivityForResult(new Intent(this, AddStaffMoreActivity.class)
                        .putExtra("morelist", (Serializable) mInfoList.get(position).mMoreAttrs)
                        .putExtra("moretype", 1).putExtra("isDetails", 1)
                        .putExtra("title", mInfoList.get(position).name), 5682);
                break;
            case 2013:
                startActivityForResult(new Intent(this, AddStaffMoreActivity.class)
                        .putExtra("morelist", (Serializable) mDetailsList.get(position).mMoreAttrs)
                        .putExtra("moretype", 2).putExtra("isDetails", 1)
                        .putExtra("title", mDetailsList.get(position).name), 5682);
                break;
            case 3001:
                startActivityForResult(new Intent(this, AddStaffMoreActivity.class)
                        .putExtra("morelist", (Serializable) mOtherList.get(position).mMoreAttrs)
                        .putExtra("moretype", 3).putExtra("isDetails", 1)
                        .putExtra("title", mOtherList.get(position).name), 5682);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 4691 replaces the attachment list; any other result keeps the groups
        // built by Bind.
        if (requestCode == 291 && resultCode == 4691) {//附件
            imageRows = (List<AttachmentEntity>) data.getSerializableExtra("imagePath");
            assert imageRows != null;
        }
    }

    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("MemberDetails");
        BRConstants.registerReceiverActivity(this, mReceiver, filter);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            // Each matching broadcast reloads the record through getData, which leads to a fresh
            // Bind.
            if (intent.getAction().equals("MemberDetails")) {
                getData();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Empties the row lists and then unregisters the receiver that regFilter registered in
        // onCreate.
        mInfoList.clear();
        mDetailsList.clear();
        mOtherList.clear();
        mCustomList.clear();
        unregisterReceiver(mReceiver);
        System.gc();
    }

}
