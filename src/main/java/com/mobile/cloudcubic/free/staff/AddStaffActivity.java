/*
 * Drives an Android form for creating an employee, split into four row lists (basic, post, other
 * and server-defined custom), each shown in its own RecyclerViewRelease through a StaffAddAdapter.
 * onCreate seeds the first three lists locally, then one GET fills the generated code, the trial
 * and user-type options and the custom rows. Row clicks store the row index in the shared position
 * field and open pickers, dialogs or other screens whose results, broadcasts or EventBus events
 * write back into that row. Submitting copies on-screen text into the rows, validates them,
 * indexes them by keyId and posts one flat form.
 */
package com.mobile.cloudcubic.free.staff;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.StaffAddAdapter;
import com.mobile.cloudcubic.free.entity.AttachmentEntity;
import com.mobile.cloudcubic.free.roles.CheckRoleAuthorizeActivity;
import com.mobile.cloudcubic.free.staff.utils.StaffContentProvider;
import com.mobile.cloudcubic.free.staff.utils.StaffOperation;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.customer.news.activity.RealEstateAddressActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加员工信息，按列表区分存储
 **/
@SuppressLint("HandlerLeak")
public class AddStaffActivity extends BaseActivity implements View.OnClickListener, StaffAddAdapter.AddCustomerItemClickListener {
    private Button mCustomerAddBtn;
    /**
     * The four recyclers pair one-to-one with mInfoList, mDetailsList, mOtherList and mCustomList.
     * Callbacks tell the lists apart only by the recycler's view id, and the custom recycler is
     * the fallback case.
     */
    private RecyclerViewRelease mCustomerInfo, mProjectDetails, mOtherRecy, mCustomRecy;
    private StaffAddAdapter mInfoAdapter, mDetailsAdapter, mOtherAdapter, mCustomAdapter;
    /**
     * Header container for the custom section; Bind hides it together with mCustomRecy when the
     * server returns no custom rows.
     */
    private LinearLayout mCustomLinear;
    /**
     * Selects which lookup the shared 390 response fills: 0 for the job-title picker (keyId 2003),
     * 1 for the attendance-group picker (keyId 2004). It is set just before the request and read
     * in getDesignType.
     */
    private int choiseMould;
    /**
     * Index of the last clicked or checked row. Every asynchronous result (activity results, the
     * department broadcast, EventBus people picks, date and list pickers) writes into the row this
     * holds when the result arrives.
     */
    private int position;
    /**
     * Which list an EventBus people pick goes to: 0 basic, 1 post, 2 other, any other value
     * custom. It is set in onItemClick alongside position.
     */
    private int checkPeopleIndex;

    //列表信息
    private List<CustomAttrs> mInfoList = new ArrayList<>();
    private List<CustomAttrs> mDetailsList = new ArrayList<>();
    private List<CustomAttrs> mOtherList = new ArrayList<>();
    private List<CustomAttrs> mCustomList = new ArrayList<>();
    /**
     * Flattened view of all rows keyed by keyId, rebuilt on each submit; submitBase reads fixed
     * key numbers from it. A later row with the same keyId replaces an earlier one.
     */
    private HashMap<Integer, CustomAttrs> mSubmitMap = new HashMap<>();
    /**
     * Every onSuccess and onFailure sets this back to true, whatever the request code, so any
     * response re-opens submission.
     */
    private Boolean sumbittype = true; //提交操作开关 避免重复点击 执行多遍
    /**
     * Set by any text input callback and cleared at the end of Bind. While it is true, backing out
     * asks for confirmation instead of finishing.
     */
    private Boolean isInputEdit = false;
    /**
     * Read once from the launching intent. A value above zero makes onCreate prefill the first
     * post row with the passed department.
     */
    private int isIntent;//是否从外部传入部门
    /**
     * Attachment list returned by AddAttachmentActivity (request 291) and handed back to it on the
     * next open; submitBase turns its entries into path fields.
     */
    private List<AttachmentEntity> imageRows = new ArrayList<>();//图片集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The department broadcast receiver is registered first, so it is in place before any
        // department pick can be made.
        regFilter();
        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);

        // All four recyclers get vertical linear layouts before initSwap attaches their adapters.
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, LinearLayoutManager.VERTICAL);

        mProjectDetails = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this, LinearLayoutManager.VERTICAL);

        mOtherRecy = (RecyclerViewRelease) findViewById(R.id.other_recycler);
        mOtherRecy.setLinearLayoutManager(this, LinearLayoutManager.VERTICAL);

        mCustomLinear = (LinearLayout) findViewById(R.id.custom_linear);
        mCustomRecy = (RecyclerViewRelease) findViewById(R.id.custom_recycler);
        mCustomRecy.setLinearLayoutManager(this, LinearLayoutManager.VERTICAL);

        //获取基本数据列表
        StaffContentProvider.getListData(mInfoList, 1);//获取基本信息列表
        StaffContentProvider.getListData(mDetailsList, 2);//获取岗位信息列表
        StaffContentProvider.getListData(mOtherList, 3);//获取其它信息列表
        // Defaults to 0 when the extra is absent, which skips the department prefill.
        isIntent = getIntent().getIntExtra("isIntent", 0);
        //传入部门时填充部门项
        if (isIntent > 0) {
            // Row 0 of the post list is taken as the department row. If the list is empty, the get
            // throws and the prefill is skipped through the catch. choiseId holds the id and
            // inputStr the shown name, the same pair mReceiver writes for a department picked
            // later.
            try {
                CustomAttrs entity = mDetailsList.get(0);
                entity.choiseId = getIntent().getIntExtra("departmentId", 0);
                entity.inputStr = getIntent().getStringExtra("name");
                mDetailsList.set(0, entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Adapters must exist before getData, because the response handler Bind notifies
        // mInfoAdapter, mDetailsAdapter, mOtherAdapter and mCustomAdapter.
        initSwap();

        getData();
    }

    /**
     * 获取自定义列表信息
     */
    private void getData() {
        // Shows the loading dialog, which onSuccess or onFailure hides. Code 355 routes the reply
        // to Bind, and a failure closes the screen.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=customerfiled", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addstaff_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加员工";
    }

    @Override
    protected void onBackClick(View v) {
        // The toolbar back button and the hardware back key both go through backEdit.
        backEdit();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The message is posted rather than calling _submit directly, so submission runs on a
            // later pass of the main looper.
            case R.id.customer_add_btn:
                //提交表单
                mHander.sendEmptyMessage(294);

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for the back key, so the default back handling does not run here.
        // backEdit alone decides whether to finish or to ask first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backEdit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回判断
     */
    private void backEdit() {
        // isInputEdit is false when nothing was typed since the load, so the screen closes without
        // a prompt.
        if (!isInputEdit) {
            finish();
        } else {
            // Cancelable is off, so the dialog closes only through its two buttons. Cancel does
            // nothing and keeps the form open.
            new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                    .setMsg("您目前编辑的内容尚未保存\n是否确定要退出？").setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }).show();
        }
    }


    @Override
    public void onSuccess(String result, int code) {
        // Any reply, including lookups and checks, re-enables submission and hides the loading
        // dialog.
        sumbittype = true;
        setLoadingDiaLog(false);
        // Request codes: 355 loads the form data, 20872 is the add post, 357 is any checkinfo or
        // checkclient validation, and 390 is the job-title or attendance-group list.
        if (code == 355) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                // Bind parses the raw string again rather than reusing jsonIsTrue's object.
                Bind(result);
            } else {
                DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            // A successful add shows the server message through alertFins. A rejected add only
            // toasts it, so the form stays open for corrections.
            if (josnobj.getIntValue("status") == 200) {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(this, josnobj.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            // Checks stay silent on success and only toast the server message when status is not
            // 200. Nothing here changes the rows or blocks submission.
            if (jsonIsTrue.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
            }
        } else if (code == 390) {
            // The status check for this lookup happens inside getDesignType.
            getDesignType(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
        // Without the field list and generated code the form cannot be filled, so a failed load
        // closes the screen. Other failures only report the error.
        if (code == 355) {
            finish();
        }
    }

    /**
     * 获取员工信息--职务及考勤组
     **/
    private void getDesignType(String result) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") == 200) {
            // Expects data.rows. When the rows array is missing, nothing is shown and no toast
            // appears.
            JSONArray jsonArray = jsonIsTrue.getJSONObject("data").getJSONArray("rows");
            if (jsonArray != null) {
                // Parallel arrays: args[i] is the shown name and ids[i] the id of the same row.
                // For example, rows [{id 7, name A}, {id 9, name B}] give args [A, B] and ids [7,
                // 9].
                String[] args = new String[jsonArray.size()];
                Integer[] ids = new Integer[jsonArray.size()];
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject j = jsonArray.getJSONObject(i);
                    ids[i] = j.getIntValue("id");
                    args[i] = j.getString("name");
                }
                if (args.length == 0) {
                    ToastUtils.showShortCenterToast(this, "暂无内容可选");
                } else {
                    //0-职务  1-考勤组
                    if (choiseMould == 0) {
                        // Both lookups write into mDetailsList at the clicked position;
                        // choiseMould only changes the dialog title.
                        StaffOperation.choiseSingleData(mDetailsList, mDetailsAdapter, args, ids, "请选择职称", position, this);
                    } else if (choiseMould == 1) {
                        StaffOperation.choiseSingleData(mDetailsList, mDetailsAdapter, args, ids, "请选择考勤组", position, this);
                    }
                }
            }
        }
    }

    /**
     * 自动填充员工编码，试用期与转正时间以及自定义列表数据
     * @param json
     */
    public void Bind(String json) {
        // Parses the outer reply, then parses its data member again as a separate object.
        JSONObject data = JSON.parseObject(JSON.parseObject(json).getString("data"));
        try {
            // Index 1 of the basic list is taken as the employee code row, and the generated code
            // fills it. An exception anywhere in this block skips the rest of the prefill, but not
            // the custom list below.
            CustomAttrs entityCode = mInfoList.get(1);
            entityCode.inputStr = data.getString("code");
            mInfoList.set(1, entityCode);
            mInfoAdapter.notifyItemChanged(1);

            // trialRows fills the post list through getListData mode 4, and userTypeRows fills the
            // other list through mode 2. Each array is parsed twice: once for the null check and
            // once for the call.
            if (JSON.parseArray(data.getString("trialRows")) != null) {
                StaffContentProvider.getListData(JSON.parseArray(data.getString("trialRows")), mDetailsList, 4);
                mDetailsAdapter.notifyDataSetChanged();
            }
            if (JSON.parseArray(data.getString("userTypeRows")) != null) {
                StaffContentProvider.getListData(JSON.parseArray(data.getString("userTypeRows")), mOtherList, 2);
                mOtherAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Custom rows come from the same data object. The section header and recycler are hidden
        // when none come back.
        StaffContentProvider.getListData(data, mCustomList);
        mCustomAdapter.notifyDataSetChanged();
        if (mCustomList.size() == 0) {
            mCustomLinear.setVisibility(View.GONE);
            mCustomRecy.setVisibility(View.GONE);
        } else {
            mCustomLinear.setVisibility(View.VISIBLE);
            mCustomRecy.setVisibility(View.VISIBLE);
        }
        // Cleared last, so leaving straight after the load closes without the unsaved-changes
        // prompt.
        isInputEdit = false;
    }

    //初始化列表数据显示
    private void initSwap() {
        // All four adapters report clicks to this activity, which tells them apart by the recycler
        // passed back in each callback.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Contacts pick: the result carries a name and a mobile number. The mobile goes, with
        // spaces stripped, into the row with keyId 1004, which submitBase sends as mobile. The
        // name goes into the clicked row, which onAuxiliaryClick opens only for keyId 1001.
        if (requestCode == 296 && resultCode == 294) {
            //通讯录姓名和手机号
            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).keyId == 1004) {
                    CustomAttrs entity = mInfoList.get(i);
                    entity.inputStr = data.getStringExtra("mobile").replace(" ", "");
                    mInfoList.set(i, entity);
                    break;
                }
            }
            CustomAttrs entity = mInfoList.get(position);
            entity.inputStr = data.getStringExtra("name");
            mInfoList.set(position, entity);
            try {
                mInfoAdapter.notifyDataSetChanged();
                // The picked name is then checked on the server with checktype 2, the same check
                // onContentCheck runs for keyId 1001. Uri.encode escapes it for the query string,
                // and the reply comes back as code 357.
                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkinfo&checkvalue=" + Uri.encode(mInfoList.get(position).inputStr) + "&checktype=2", 357, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 4645 && resultCode == 4648) {
            //竞争关系
            CustomAttrs entity = mDetailsList.get(position);
            // Stores the returned id string and name in the clicked post row, then refreshes the
            // post list.
            entity.choiseIdStr = data.getStringExtra("competeId");
            entity.inputStr = data.getStringExtra("competeName");
            mDetailsList.set(position, entity);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (requestCode == 291 && resultCode == 4691) {
            // Replaces the attachment list wholesale with what AddAttachmentActivity returns;
            // submitBase reads it later.
            imageRows = (List<AttachmentEntity>) data.getSerializableExtra("imagePath");
            assert imageRows != null;
        } else if (requestCode == 5682 && resultCode == 4947) {
            // moretype values 1, 2 and 3 match those sent when opening AddStaffMoreActivity for
            // keyIds 1011, 2013 and 3001. A value of 0 is reported as a failed save and changes
            // nothing.
            int moretype = data.getIntExtra("moretype", 0);
            if (moretype == 0) {
                ToastUtils.showShortCenterToast(this, "保存失败");
            } else {
                ToastUtils.showShortCenterToast(this, "保存成功");
                if (moretype == 1) {
                    //基本资料
                    CustomAttrs entity = mInfoList.get(position);
                    // The row's extra attributes are cleared and refilled from the returned list;
                    // _submit later flattens them into mSubmitMap under their own keyIds.
                    entity.mMoreAttrs.clear();
                    entity.mMoreAttrs.addAll((List<CustomAttrs>) data.getSerializableExtra("morelist"));
                    mInfoList.set(position, entity);
                } else if (moretype == 2) {
                    //岗位信息
                    CustomAttrs entity = mDetailsList.get(position);
                    entity.mMoreAttrs.clear();
                    entity.mMoreAttrs.addAll((List<CustomAttrs>) data.getSerializableExtra("morelist"));
                    mDetailsList.set(position, entity);
                } else if (moretype == 3) {
                    //其它列表
                    CustomAttrs entity = mOtherList.get(position);
                    entity.mMoreAttrs.clear();
                    entity.mMoreAttrs.addAll((List<CustomAttrs>) data.getSerializableExtra("morelist"));
                    mOtherList.set(position, entity);
                }
            }
        } else if (requestCode == 565 && resultCode == 598) {
            //角色授权
            CustomAttrs entity = mDetailsList.get(position);
            // Role pick for keyId 2002: the role id goes into choiseId, which submitBase sends as
            // roleid, and the name goes into inputStr.
            entity.choiseId = data.getIntExtra("roleId", 0);
            entity.inputStr = data.getStringExtra("rolename");
            mDetailsList.set(position, entity);
            mDetailsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 一次性提交请求
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message triggers a full submit; the what value is not examined.
            _submit();
        }
    };


    /**
     * 点击item操作处理
     * @param mRecyView 区分列表
     * @param position item位置
     */
    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // Stored before dispatch so every picker and result handler writes back into this row.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                //基本信息列表点击处理
                checkPeopleIndex = 0;
                // checkPeopleIndex is set in each branch, so a later EventBus people pick lands in
                // the list that was clicked.
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                //岗位信息列表点击处理
                checkPeopleIndex = 1;
                // keyId 10 opens the address screen with request 355 instead of using the generic
                // dispatch.
                if (mDetailsList.get(position).keyId == 10) {
                    //详细地址
                    Intent intent = new Intent(this, RealEstateAddressActivity.class);
                    startActivityForResult(intent, 355);
                } else {
                    getDefineTypeIntent(mDetailsList.get(position).type, mDetailsList.get(position).keyId, mDetailsList, mDetailsAdapter);
                }
            } else if (mRecyView.getId() == R.id.other_recycler) {
                //其它列表点击处理
                checkPeopleIndex = 2;
                // keyId 3002 is the attachment row; the current list is passed in so the
                // attachment screen starts from earlier picks.
                if (mOtherList.get(position).keyId == 3002) {
                    //附件信息
                    Intent intent = new Intent(this, AddAttachmentActivity.class);
                    intent.putExtra("imagePath", (Serializable) imageRows);
                    startActivityForResult(intent, 291);
                } else {
                    getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId, mOtherList, mOtherAdapter);
                }
            } else {
                //自定义列表点击处理
                checkPeopleIndex = 3;
                // Any recycler other than the first three is treated as the custom list.
                getDefineTypeIntent(mCustomList.get(position).type, mCustomList.get(position).keyId, mCustomList, mCustomAdapter);
            }
        } catch (Exception e) {
            // Out-of-range positions and other errors are swallowed here, so the click simply has
            // no effect.
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        // Handles a row's secondary icon rather than the row itself.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                //基本信息列表点击处理
                if (mInfoList.get(position).keyId == 1001) {
                    //打开通讯录列表
                    startActivityForResult(new Intent(this, MobilePhoneAddressBookActivity.class), 296);
                }
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                //岗位信息列表点击处理
                if (mDetailsList.get(position).keyId == 2010) {
                    // For keyId 2010, which submitBase sends as loginpassword, isPass 1 switches
                    // to 0 with the hide icon. Any other value switches to 1 with the show icon.
                    if (mDetailsList.get(position).isPass == 1) {
                        CustomAttrs entity = mDetailsList.get(position);
                        entity.isPass = 0;
                        entity.auIcon = R.mipmap.register_icon_hide_n;
                        mDetailsList.set(position, entity);
                    } else {
                        CustomAttrs entity = mDetailsList.get(position);
                        entity.isPass = 1;
                        entity.auIcon = R.mipmap.register_icon_show_n;
                        mDetailsList.set(position, entity);
                    }
                    mDetailsAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String mobile) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                //基本信息列表点击处理
                if (mInfoList.get(position).keyId == 1004) {
                    // keyId 1004 sends the number as typed in checkvalue with checktype 0; the
                    // reply is handled as code 357.
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkinfo&checkvalue=" + mobile + "&checktype=0", 357, this);
                }
            } else {
                // Outside the basic list, the position is looked up in mDetailsList. keyId 19 runs
                // the client check with projectid 1.
                if (mDetailsList.get(position).keyId == 19) {
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=checkclient&mobile=" + mobile + "&projectid=1", 357, this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContentCheck(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        try {
            // Runs only for basic rows that hold text. keyId 1002 checks with checktype 1 and
            // keyId 1001 with checktype 2, while keyId 1007 derives a birth date locally instead
            // of calling the server.
            if (mRecyView.getId() == R.id.customer_info_recycler && !TextUtils.isEmpty(mInfoList.get(position).inputStr)) {
                //基本信息列表点击处理
                if (mInfoList.get(position).keyId == 1002) {
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkinfo&checkvalue=" + Uri.encode(mInfoList.get(position).inputStr) + "&checktype=1", 357, this);
                } else if (mInfoList.get(position).keyId == 1001) {
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkinfo&checkvalue=" + Uri.encode(mInfoList.get(position).inputStr) + "&checktype=2", 357, this);
                } else if (mInfoList.get(position).keyId == 1007) {
                    //身份证 出生日期的获取
                    try {
                        // The birth-date row is assumed to sit directly after the ID-card row. For
                        // a 15-character ID, characters 6-7 give a two-digit year prefixed with
                        // 19, then 8-9 the month and 10-11 the day. For longer IDs, characters 6-9
                        // give the year, 10-11 the month and 12-13 the day. The parts are joined
                        // with dots.
                        if (mInfoList.get(position).inputStr.length() >= 15) {
                            CustomAttrs entityBri = mInfoList.get(position + 1);
                            String idStr = mInfoList.get(position).inputStr;
                            entityBri.inputStr = idStr.length() == 15 ? "19" + idStr.substring(6, 8) + "." + idStr.substring(8, 10) + "." + idStr.substring(10, 12) : idStr.substring(6, 10) + "." + idStr.substring(10, 12) + "." + idStr.substring(12, 14);
                            mInfoList.set(position + 1, entityBri);
                            mInfoAdapter.notifyItemChanged(position + 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {
        // Any typed change marks the form dirty for backEdit, even if the copy below fails.
        isInputEdit = true;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                //基本信息
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                    // Child views are matched to list rows by index. The copy therefore runs only
                    // when the recycler has exactly one attached child per row; otherwise the loop
                    // breaks at once and nothing is copied.
                    if (i >= mInfoList.size() || mInfoList.size() != mCustomerInfo.getChildCount())
                        break;
                    if (mInfoList.get(i).isinput == 1) {
                        View view = mCustomerInfo.getChildAt(i);
                        // Expected item layout: a LinearLayout whose first child is a LinearLayout
                        // containing the input_edit EditText. Any other shape throws and shows the
                        // format alert below.
                        LinearLayout root = (LinearLayout) view;
                        LinearLayout rootDetails = (LinearLayout) root.getChildAt(0);
                        EditText name = (EditText) rootDetails.findViewById(R.id.input_edit);
                        CustomAttrs entity = mInfoList.get(i);
                        entity.inputStr = name.getText().toString();
                        mInfoList.set(i, entity);
                    }
                }
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                //岗位信息
                for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                    if (i >= mDetailsList.size() || mDetailsList.size() != mProjectDetails.getChildCount())
                        break;
                    if (mDetailsList.get(i).isinput == 1) {
                        View view = mProjectDetails.getChildAt(i);
                        LinearLayout root = (LinearLayout) view;
                        LinearLayout rootDetails = (LinearLayout) root.getChildAt(0);
                        EditText name = (EditText) rootDetails.findViewById(R.id.input_edit);
                        CustomAttrs entity = mDetailsList.get(i);
                        entity.inputStr = name.getText().toString();
                        mDetailsList.set(i, entity);
                    }
                }
            } else if (mRecyView.getId() == R.id.other_recycler) {
                //其它信息
                for (int i = 0; i < mOtherRecy.getChildCount(); i++) {
                    if (i >= mOtherList.size() || mOtherList.size() != mOtherRecy.getChildCount())
                        break;
                    if (mOtherList.get(i).isinput == 1) {
                        View view = mOtherRecy.getChildAt(i);
                        LinearLayout root = (LinearLayout) view;
                        LinearLayout rootDetails = (LinearLayout) root.getChildAt(0);
                        EditText name = (EditText) rootDetails.findViewById(R.id.input_edit);
                        CustomAttrs entity = mOtherList.get(i);
                        entity.inputStr = name.getText().toString();
                        mOtherList.set(i, entity);
                    }
                }
            } else {
                //自定义信息
                for (int i = 0; i < mCustomRecy.getChildCount(); i++) {
                    if (i >= mCustomList.size() || mCustomList.size() != mCustomRecy.getChildCount())
                        break;
                    if (mCustomList.get(i).isinput == 1) {
                        View view = mCustomRecy.getChildAt(i);
                        LinearLayout root = (LinearLayout) view;
                        LinearLayout rootDetails = (LinearLayout) root.getChildAt(0);
                        EditText name = (EditText) rootDetails.findViewById(R.id.input_edit);
                        CustomAttrs entity = mCustomList.get(i);
                        entity.inputStr = name.getText().toString();
                        mCustomList.set(i, entity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }

    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("AddMember");
        // Listens for the AddMember action, which mReceiver handles.
        BRConstants.registerReceiverActivity(this, mReceiver, filter);
    }

    /**
     * 接收部门选择广播，更新部门信息
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context content, Intent intent) {

            // The department id and name go into the post row at position, which is the row
            // clicked for keyId 2001.
            if (intent.getAction().equals("AddMember")) {
                CustomAttrs entity = mDetailsList.get(position);
                entity.choiseId = intent.getIntExtra("departmentId", 0);
                entity.inputStr = intent.getStringExtra("name");
                mDetailsList.set(position, entity);
                mDetailsAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 判断跳转
     * @param type     类型判断
     * @param keyId    值判断（各列表的相应差别处理）
     * @param mList    区分的列表
     * @param mAdapter 对应的适配器
     */
    private void getDefineTypeIntent(int type, int keyId, List<CustomAttrs> mList, StaffAddAdapter mAdapter) {
        // A keyId above zero selects fixed built-in rows by key. Zero or below falls through to
        // StaffOperation, which chooses by type.
        if (keyId > 0) {
            switch (keyId) {
                case 1003:
                    // The picker receives the options, a title and the clicked position. For sex,
                    // submitBase later sends 0 when the row text is 男 and 1 for any other text.
                    StaffOperation.choiseSingleData(mList, mAdapter, new String[]{"男", "女"}, "请选择性别", position, this);
                    break;
                case 1006:
                    StaffOperation.choiseSingleData(mList, mAdapter, new String[]{"其它", "初中", "中专", "高中", "大专", "本科", "硕士", "博士"}, "请选择学历", position, this);
                    break;
                case 1008:
                // keyId 1008 (birthyday) and keyId 2005 (jointime) share one date picker, which
                // opens on the current date.
                case 2005:
                    Calendar mCalendar = Calendar.getInstance();
                    DatePickerDialog mDialog1 = new DatePickerDialog(AddStaffActivity.this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            CustomAttrs entity = mList.get(position);
                            // DatePicker months are zero-based, hence month + 1. Values are not
                            // zero-padded, so month index 2 and day 5 become year.3.5.
                            entity.inputStr = year + "." + (month + 1) + "." + day;
                            mList.set(position, entity);
                            //选择入职时间后根据试用期计算转正时间
                            if (keyId == 2005) {
                                // Picking the join date also fills the row two below with the
                                // formal date. dataNextMonth computes it from the trial row
                                // directly below, using that row's choiseId. This relies on the
                                // rows keeping the key order 2005 jointime, 2006 trial, 2007
                                // formalitydate with no gaps.
                                CustomAttrs entityTrial = mList.get(position + 1);
                                CustomAttrs entityZz = mList.get(position + 2);
                                entityZz.inputStr = StaffContentProvider.dataNextMonth(year + "." + (month + 1) + "." + day, entityTrial.choiseId);
                                mList.set(position + 2, entityZz);
                                mAdapter.notifyItemChanged(position + 2);
                            }
                            mAdapter.notifyItemChanged(position);
                        }
                    }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
                    // Blocking focus on the picker's children stops typing into its number fields,
                    // so dates can only be scrolled.
                    mDialog1.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    mDialog1.show();
                    break;
                case 1009:
                    StaffOperation.choiseSingleData(mList, mAdapter, new String[]{"保密", "未婚", "已婚", "离异"}, "请选择婚姻状况", position, this);
                    break;
                case 1011:
                    // The three more rows (1011 basic, 2013 post, 3001 other) open
                    // AddStaffMoreActivity with the row's mMoreAttrs and a moretype of 1, 2 or 3.
                    // onActivityResult uses moretype to find the list to update. Each case reads
                    // its own list directly, regardless of mList.
                    startActivityForResult(new Intent(this, AddStaffMoreActivity.class).putExtra("morelist", (Serializable) mInfoList.get(position).mMoreAttrs).putExtra("moretype", 1).putExtra("title", mInfoList.get(position).name), 5682);
                    break;
                case 2001:
                    // Started without a result; the chosen department comes back through the
                    // AddMember broadcast to mReceiver.
                    startActivity(new Intent(this, CheckMemberDepartmentActivity.class));
                    break;
                case 2002:
                    // The pick returns through onActivityResult with result code 598.
                    startActivityForResult(new Intent(this, CheckRoleAuthorizeActivity.class), 565);
                    break;
                case 2003:
                    //0-职务
                    choiseMould = 0;
                    // Job titles (2003) and attendance groups (2004) come from the same
                    // gettradesInfo call; choiseMould tells getDesignType which title to show.
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=gettradesInfo", 390, this);
                    break;
                case 2004:
                    //1-考勤组
                    choiseMould = 1;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=gettradesInfo", 390, this);
                    break;
                case 2006:
                case 3003:
                    // keyIds 2006 and 3003 go to the type-driven helper, the same one used for
                    // rows with keyId zero or below.
                    StaffOperation.getDefineTypeIntent(type, mList, mAdapter, this, position);
                    break;
                case 2008:
                    StaffOperation.choiseSingleData(mList, mAdapter, new String[]{"内部招聘", "社会招聘", "校园招聘"}, "请选择招聘来源", position, this);
                    break;
                case 2011:
                    // submitBase sends the row's choiseId for both limit (2011) and isenable
                    // (2012), so the value sent comes from choiseId, not from the shown text.
                    StaffOperation.choiseSingleData(mList, mAdapter, new String[]{"不限", "3天", "5天", "7天", "15天", "1个月", "3个月"}, "请选择使用期限", position, this);
                    break;
                case 2012:
                    StaffOperation.choiseSingleData(mList, mAdapter, new String[]{"禁用", "启用"}, "请选择账号启用状态", position, this);
                    break;
                case 2013:
                    startActivityForResult(new Intent(this, AddStaffMoreActivity.class).putExtra("morelist", (Serializable) mDetailsList.get(position).mMoreAttrs).putExtra("moretype", 2).putExtra("title", mDetailsList.get(position).name), 5682);
                    break;
                case 3001:
                    startActivityForResult(new Intent(this, AddStaffMoreActivity.class).putExtra("morelist", (Serializable) mOtherList.get(position).mMoreAttrs).putExtra("moretype", 3).putExtra("title", mOtherList.get(position).name), 5682);
                    break;
            }
        } else {
            StaffOperation.getDefineTypeIntent(type, mList, mAdapter, this, position);
        }
    }

    /**
     * 接受事件中心 人员选取操作
     * @param copyPeople
     */
    public void onEventMainThread(CopyPeople copyPeople) {
        try {
            // Ignored unless the event carries both a name and a string id. The id goes into
            // choiseIdStr and the name into inputStr.
            if (copyPeople != null && !TextUtils.isEmpty(copyPeople.name) && !TextUtils.isEmpty(copyPeople.stringId)) {
                // The target list comes from checkPeopleIndex and the row from position, both left
                // by the last onItemClick.
                if (checkPeopleIndex == 0) {
                    CustomAttrs entity = mInfoList.get(position);
                    entity.choiseIdStr = copyPeople.stringId;
                    entity.inputStr = copyPeople.name;
                    mInfoList.set(position, entity);
                    mInfoAdapter.notifyItemChanged(position);
                } else if (checkPeopleIndex == 1) {
                    CustomAttrs entity = mDetailsList.get(position);
                    entity.choiseIdStr = copyPeople.stringId;
                    entity.inputStr = copyPeople.name;
                    mDetailsList.set(position, entity);
                    mDetailsAdapter.notifyItemChanged(position);
                } else if (checkPeopleIndex == 2) {
                    CustomAttrs entity = mOtherList.get(position);
                    entity.choiseIdStr = copyPeople.stringId;
                    entity.inputStr = copyPeople.name;
                    mOtherList.set(position, entity);
                    mOtherAdapter.notifyItemChanged(position);
                } else {
                    CustomAttrs entity = mCustomList.get(position);
                    entity.choiseIdStr = copyPeople.stringId;
                    entity.inputStr = copyPeople.name;
                    mCustomList.set(position, entity);
                    mCustomAdapter.notifyItemChanged(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "选取人员失败");
        }
    }


    /**
     * 释放数据并移除广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        mDetailsList.clear();
        mOtherList.clear();
        mCustomList.clear();
        mHander.removeCallbacks(null);
        unregisterReceiver(mReceiver);
        System.gc();
    }

    /**
     * 验证表单信息是否合法
     */
    private void _submit() {
        // The loading dialog stays up through submitBase and is hidden by the response or by the
        // error paths below.
        setLoadingDiaLog(true);
        try {
            //基本信息
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                // This is the same row copy as in onInputContent, done for all four lists so the
                // checks read what is on screen. A layout mismatch aborts the submit with an
                // alert.
                if (i >= mInfoList.size() || mInfoList.size() != mCustomerInfo.getChildCount())
                    break;
                if (mInfoList.get(i).isinput == 1) {
                    View view = mCustomerInfo.getChildAt(i);
                    LinearLayout root = (LinearLayout) view;
                    LinearLayout rootDetails = (LinearLayout) root.getChildAt(0);
                    EditText name = (EditText) rootDetails.findViewById(R.id.input_edit);
                    CustomAttrs entity = mInfoList.get(i);
                    entity.inputStr = name.getText().toString();
                    mInfoList.set(i, entity);
                }
            }
            //岗位信息
            for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                if (i >= mDetailsList.size() || mDetailsList.size() != mProjectDetails.getChildCount())
                    break;
                if (mDetailsList.get(i).isinput == 1) {
                    View view = mProjectDetails.getChildAt(i);
                    LinearLayout root = (LinearLayout) view;
                    LinearLayout rootDetails = (LinearLayout) root.getChildAt(0);
                    EditText name = (EditText) rootDetails.findViewById(R.id.input_edit);
                    CustomAttrs entity = mDetailsList.get(i);
                    entity.inputStr = name.getText().toString();
                    mDetailsList.set(i, entity);
                }
            }
            //其它信息
            for (int i = 0; i < mOtherRecy.getChildCount(); i++) {
                if (i >= mOtherList.size() || mOtherList.size() != mOtherRecy.getChildCount())
                    break;
                if (mOtherList.get(i).isinput == 1) {
                    View view = mOtherRecy.getChildAt(i);
                    LinearLayout root = (LinearLayout) view;
                    LinearLayout rootDetails = (LinearLayout) root.getChildAt(0);
                    EditText name = (EditText) rootDetails.findViewById(R.id.input_edit);
                    CustomAttrs entity = mOtherList.get(i);
                    entity.inputStr = name.getText().toString();
                    mOtherList.set(i, entity);
                }
            }
            //自定义信息
            for (int i = 0; i < mCustomRecy.getChildCount(); i++) {
                if (i >= mCustomList.size() || mCustomList.size() != mCustomRecy.getChildCount())
                    break;
                if (mCustomList.get(i).isinput == 1) {
                    View view = mCustomRecy.getChildAt(i);
                    LinearLayout root = (LinearLayout) view;
                    LinearLayout rootDetails = (LinearLayout) root.getChildAt(0);
                    EditText name = (EditText) rootDetails.findViewById(R.id.input_edit);
                    CustomAttrs entity = mCustomList.get(i);
                    entity.inputStr = name.getText().toString();
                    mCustomList.set(i, entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }
        // mSubmitMap is rebuilt from scratch on each attempt.
        mSubmitMap.clear();
        String title = "";
        // type records whether any validation failed, and title holds its message.
        boolean type = false;

        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs entity = mInfoList.get(i);
            // isRequired values 1 and 2 both mark a field as required.
            if (entity.isRequired == 1 || entity.isRequired == 2) {
                if (TextUtils.isEmpty(entity.inputStr)) {
                    type = true;
                    title = "必填项不能为空！";
                    // break leaves only this list's loop. Later lists are still scanned, so a
                    // later empty required field can replace an email or ID message with its own.
                    break;
                }
            }
            // Email and ID-card format checks run only on non-empty values, so optional fields may
            // stay blank.
            if (entity.keyId > 0) {
                //邮箱
                if (entity.keyId == 1005) {
                    //1005:邮箱 , 1007:身份证号
                    if (!TextUtils.isEmpty(entity.inputStr)) {
                        if (!Validator.isEmail(entity.inputStr)) {
                            type = true;
                            title = "邮箱格式不正确，请检查！";
                            break;
                        }
                    }
                } else if (entity.keyId == 1007) {
                    //身份证号
                    if (!TextUtils.isEmpty(entity.inputStr)) {
                        if (!Validator.isIDCard(entity.inputStr)) {
                            type = true;
                            title = "身份证格式不正确，请检查！";
                            break;
                        }
                    }
                }
            }
            // A row enters the map only after passing its checks; rows after a failing one in this
            // list are never added.
            mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
            // The basic more row's extra attributes are added under their own keyIds, and
            // submitBase reads them back through keys 4001 to 4007.
            if (entity.keyId == 1011) {
                for (int k = 0; k < mInfoList.get(i).mMoreAttrs.size(); k++) {
                    mSubmitMap.put(mInfoList.get(i).mMoreAttrs.get(k).keyId, mInfoList.get(i).mMoreAttrs.get(k));
                }
            }
        }
        for (int i = 0; i < mDetailsList.size(); i++) {
            if (mDetailsList.get(i).isRequired == 1 || mDetailsList.get(i).isRequired == 2) {
                if (TextUtils.isEmpty(mDetailsList.get(i).inputStr)) {
                    type = true;
                    title = "必填项不能为空！";
                    break;
                }
            }
            mSubmitMap.put(mDetailsList.get(i).keyId, mDetailsList.get(i));
            // Extra post attributes are read back through keys 5001 to 5004.
            if (mDetailsList.get(i).keyId == 2013) {
                for (int k = 0; k < mDetailsList.get(i).mMoreAttrs.size(); k++) {
                    mSubmitMap.put(mDetailsList.get(i).mMoreAttrs.get(k).keyId, mDetailsList.get(i).mMoreAttrs.get(k));
                }
            }
        }
        for (int i = 0; i < mOtherList.size(); i++) {
            if (mOtherList.get(i).isRequired == 1 || mOtherList.get(i).isRequired == 2) {
                if (TextUtils.isEmpty(mOtherList.get(i).inputStr)) {
                    type = true;
                    title = "必填项不能为空！";
                    break;
                }
            }
            mSubmitMap.put(mOtherList.get(i).keyId, mOtherList.get(i));
            // Extra other attributes are read back through keys 6001 to 6004 as the account
            // fields.
            if (mOtherList.get(i).keyId == 3001) {
                for (int k = 0; k < mOtherList.get(i).mMoreAttrs.size(); k++) {
                    mSubmitMap.put(mOtherList.get(i).mMoreAttrs.get(k).keyId, mOtherList.get(i).mMoreAttrs.get(k));
                }
            }
        }
        for (int i = 0; i < mCustomList.size(); i++) {
            if (mCustomList.get(i).isRequired == 1 || mCustomList.get(i).isRequired == 2) {
                if (TextUtils.isEmpty(mCustomList.get(i).inputStr)) {
                    type = true;
                    title = "必填项不能为空！";
                    break;
                }
            }
            // Custom rows also enter the map, but submitBase sends them through
            // getDefineCustomerArray instead.
            mSubmitMap.put(mCustomList.get(i).keyId, mCustomList.get(i));
        }
        if (type) {
            ToastUtils.showShortCenterToast(this, title);
            setLoadingDiaLog(false);
        } else {
            //避免重复提交
            if (sumbittype) {
                // Guards against a second post while one is outstanding; the next response sets it
                // back.
                sumbittype = false;
                submitBase();
            }
        }
    }

    /**
     * 提交员工信息
     **/
    private void submitBase() {
        // Builds the flat form by position: entry i of a name array reads mSubmitMap at a fixed
        // base plus i + 1. A missing row or null text sends an empty string unless noted
        // otherwise.
        Map<String, String> map = new HashMap<>();
        // Basic keys use base 1000: name reads 1001, sex 1003, mobile 1004, email 1005, idcard
        // 1007, and the eleventh entry, 1011, stands for the extras.
        String[] mInfoKeyValue = new String[]{"name", "code", "sex", "mobile", "email", "education", "idcard", "birthyday", "marital", "nation", "更多基本信息"};
        String[] mInfoKeyValue1 = new String[]{"graduateschool", "specialty", "graduateDate", "address", "domicile", "emergencyuser", "emergencytelephone"};
        for (int i = 0; i < mInfoKeyValue.length; i++) {
            //更多基本信息
            if (mInfoKeyValue[i].equals("更多基本信息")) {
                // Extra basic fields read keys 4001 to 4007. For example, graduateschool comes
                // from 4001 and emergencytelephone from 4007.
                for (int k = 0; k < mInfoKeyValue1.length; k++) {
                    //注：数值4001起为更多基本信息的其他值
                    map.put(mInfoKeyValue1[k], mSubmitMap.get(k + 1 + 4000) != null && mSubmitMap.get(k + 1 + 4000).inputStr != null ? mSubmitMap.get(k + 1 + 4000).inputStr : "");
                }
            } else if (mInfoKeyValue[i].equals("sex")) {
                // Sex sends 0 for 男, 1 for any other text, and 0 when the row is missing or its
                // text is null.
                map.put(mInfoKeyValue[i], mSubmitMap.get(i + 1 + 1000) != null && mSubmitMap.get(i + 1 + 1000).inputStr != null ? mSubmitMap.get(i + 1 + 1000).inputStr.equals("男") ? "0" : "1" : "0");

            } else {
                map.put(mInfoKeyValue[i], mSubmitMap.get(i + 1 + 1000) != null && mSubmitMap.get(i + 1 + 1000).inputStr != null ? mSubmitMap.get(i + 1 + 1000).inputStr : "");
            }
        }

        // Post keys use base 2000, running from departmentid at 2001 to isenable at 2012; the
        // thirteenth entry, 2013, stands for the extras.
        String[] mDetailsKeyValue = new String[]{"departmentid", "roleid", "tradesinfo", "attendance", "jointime", "trial", "formalitydate", "recruitsource", "loginaccounts", "loginpassword", "limit", "isenable", "更多岗位信息"};
        String[] mDetailsKeyValue1 = new String[]{"begintime", "endtime", "shortCode", "tell"};
        for (int i = 0; i < mDetailsKeyValue.length; i++) {
            //更多岗位信息
            if (mDetailsKeyValue[i].equals("更多岗位信息")) {
                for (int k = 0; k < mDetailsKeyValue1.length; k++) {
                    // Extra post fields read keys 5001 to 5004, with every 点 removed from their
                    // text.
                    map.put(mDetailsKeyValue1[k], mSubmitMap.get(k + 1 + 5000) != null && mSubmitMap.get(k + 1 + 5000).inputStr != null ? mSubmitMap.get(k + 1 + 5000).inputStr.replace("点", "") : "");
                }
            } else if (i >= 4 && i != 5 && i != 10) {
                // Indexes 4, 6, 7, 8, 9 and 11 (jointime, formalitydate, recruitsource,
                // loginaccounts, loginpassword, isenable) arrive here. Indexes 0 to 3, 5 and 10
                // (departmentid, roleid, tradesinfo, attendance, trial, limit) fall to the else
                // branch and send choiseId.
                if (mDetailsKeyValue[i].equals("isenable")) {
                    // isenable is the exception among these keys: it sends choiseId, or 0 when the
                    // row is missing or its choiseId is 0.
                    map.put(mDetailsKeyValue[i], mSubmitMap.get(i + 1 + 2000) != null && mSubmitMap.get(i + 1 + 2000).choiseId != 0 ? (mSubmitMap.get(i + 1 + 2000).choiseId + "") : "0");
                } else {
                    map.put(mDetailsKeyValue[i], mSubmitMap.get(i + 1 + 2000) != null && mSubmitMap.get(i + 1 + 2000).inputStr != null ? mSubmitMap.get(i + 1 + 2000).inputStr : "");
                }
            } else {
                // Choice keys send choiseId as a string, or 0 when the row is missing or unset, so
                // an id of 0 and no choice look the same.
                map.put(mDetailsKeyValue[i], mSubmitMap.get(i + 1 + 2000) != null && mSubmitMap.get(i + 1 + 2000).choiseId != 0 ? (mSubmitMap.get(i + 1 + 2000).choiseId + "") : "0");
            }
        }

        // Other keys use base 3000. Index 0 expands to account fields 6001 to 6004, index 1 (3002)
        // to attachment paths, index 2 reads nature from 3003 as choiseIdStr, and index 3 reads
        // remark from 3004 as text.
        String[] mOtherKeyValue = new String[]{"账户信息", "附件", "nature", "remark"};
        String[] mOtherKeyValuePath = new String[]{"idcardpath", "vitapth", "otherpath", "diploma", "zigezheng", "laowuhetong", "tijianreport"};
        String[] mOtherKeyValue1 = new String[]{"bankName", "bankAccount", "security", "fund"};
        for (int i = 0; i < mOtherKeyValue.length; i++) {
            //账户信息
            if (mOtherKeyValue[i].equals("账户信息")) {
                for (int k = 0; k < mOtherKeyValue1.length; k++) {
                    map.put(mOtherKeyValue1[k], mSubmitMap.get(k + 1 + 6000) != null && mSubmitMap.get(k + 1 + 6000).inputStr != null ? mSubmitMap.get(k + 1 + 6000).inputStr : "");
                }
            } else if (mOtherKeyValue[i].equals("附件")) {
                for (int k = 0; k < mOtherKeyValuePath.length; k++) {
                    // With no attachments, the path keys are left out of the form entirely.
                    // Otherwise path k comes from imageRows entry k, so entries are read in the
                    // order idcardpath, vitapth, otherpath and so on.
                    if (imageRows.size() == 0) {
                        break;
                    }
                    // Stored paths have the file host and the app host stripped, so only the
                    // remaining path is sent.
                    map.put(mOtherKeyValuePath[k], imageRows.get(k).stringsPath == null ? "" : imageRows.get(k).stringsPath.replace(Utils.FileHost, "").replace(Utils.getHost(), ""));
                }
            } else if (mOtherKeyValue[i].equals("nature")) {
                //nature 3003
                map.put(mOtherKeyValue[i], mSubmitMap.get(i + 1 + 3000) != null && mSubmitMap.get(i + 1 + 3000).choiseIdStr != null ? mSubmitMap.get(i + 1 + 3000).choiseIdStr : "");
            } else {
                //remark 3004
                map.put(mOtherKeyValue[i], mSubmitMap.get(i + 1 + 3000) != null && mSubmitMap.get(i + 1 + 3000).inputStr != null ? mSubmitMap.get(i + 1 + 3000).inputStr : "");
            }
        }

        //自定义列表信息
        try {
            // Custom rows, plus any post rows with keyId zero or below, go as one JSON array
            // string under customEntityStr. A failure here shows a toast but still posts the rest.
            String defineStr = getDefineCustomerArray(mCustomList, mDetailsList).toString();
            if (TextUtils.isEmpty(defineStr)) {
                defineStr = "";
            }
            map.put("customEntityStr", defineStr);
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "数据获取失败");
            e.printStackTrace();
        }

        // Posted as code 20872; onSuccess shows the outcome.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=add", 20872, map, this);
    }

    @NonNull
    private JSONArray getDefineCustomerArray(List<CustomAttrs> mInfoList, List<CustomAttrs> mProjectList) {
        JSONArray mEntityArray = new JSONArray();
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs entity = mInfoList.get(i);
            if (entity.keyId <= 0) {
                JSONObject jsonObject = new JSONObject();
                // Each object carries the row's data id, number, type, name as title, label id and
                // chosen item id.
                jsonObject.put("ID", entity.customLabelDataID);
                jsonObject.put("number", entity.number);
                jsonObject.put("type", entity.type);
                jsonObject.put("title", entity.name);
                jsonObject.put("customLableInfo", entity.id);
                jsonObject.put("customLableItemInfo", entity.choiseId);
                //类型1、2、8、9的备注附带输入内容
                if (entity.type == 1 || entity.type == 2 || entity.type == 8 || entity.type == 9) {
                    // For types 1, 2, 8 and 9, the remark is choiseIdStr followed by the typed
                    // text; other types send only choiseIdStr.
                    jsonObject.put("remark", entity.choiseIdStr + entity.inputStr);
                } else {
                    jsonObject.put("remark", entity.choiseIdStr);
                }
                mEntityArray.add(jsonObject);
            }
        }
        for (int i = 0; i < mProjectList.size(); i++) {
            CustomAttrs entity = mProjectList.get(i);
            // A second pass over the post list builds the same object shape.
            if (entity.keyId <= 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ID", entity.customLabelDataID);
                jsonObject.put("number", entity.number);
                jsonObject.put("type", entity.type);
                jsonObject.put("title", entity.name);
                jsonObject.put("customLableInfo", entity.id);
                jsonObject.put("customLableItemInfo", entity.choiseId);

                if (entity.type == 1 || entity.type == 2 || entity.type == 8 || entity.type == 9) {
                    jsonObject.put("remark", entity.choiseIdStr + entity.inputStr);
                } else {
                    jsonObject.put("remark", entity.choiseIdStr);
                }
                mEntityArray.add(jsonObject);
            }
        }
        return mEntityArray;
    }

}
