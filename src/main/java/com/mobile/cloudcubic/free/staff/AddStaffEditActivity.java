/*
 * Screen for editing an existing employee record; it loads the form definition with request 355
 * and then the employee's current values with request 732, and saves the edited record as a POST
 * with request 20872. The rows live in four CustomAttrs lists (basic, work, other and custom
 * fields), and each list is shown by its own RecyclerViewRelease through a StaffAddAdapter.
 * Pickers report back through onActivityResult, an EventBus CopyPeople event or an "AddMember"
 * broadcast. Each of these writes into the row at the shared `position` field, which the most
 * recent row callback set. On submit, typed text is copied from the visible EditTexts into the
 * lists and validated, then indexed by keyId in mSubmitMap, and submitBase turns that map into
 * form parameters.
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
import java.util.Random;

/**
 * 编辑员工信息
 */
@SuppressLint("HandlerLeak")
public class AddStaffEditActivity extends BaseActivity implements View.OnClickListener, StaffAddAdapter.AddCustomerItemClickListener {

    /**
     * Each of the four views is tied to one list and one adapter in initSwap: basic info, work
     * details, other info and custom fields, in that order.
     */
    private RecyclerViewRelease mCustomerInfo, mProjectDetails, mOtherRecy, mCustomRecy;
    private LinearLayout mCustomLinear;
    private Button mCustomerAddBtn;
    /**
     * These adapters are replaced each time initSwap runs, which happens in onCreate and again at
     * the end of DetailsBind, so any code that notifies an adapter must read the field at that
     * moment.
     */
    private StaffAddAdapter mInfoAdapter, mDetailsAdapter, mOtherAdapter, mCustomAdapter;
    /**
     * Each section list is filled in onCreate by StaffContentProvider.getListData with section
     * number 1, 2 or 3. Bind and DetailsBind then write into these rows in place, by position.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<>();
    private List<CustomAttrs> mDetailsList = new ArrayList<>();
    private List<CustomAttrs> mOtherList = new ArrayList<>();
    /**
     * 自定义字段
     */
    private List<CustomAttrs> mCustomList = new ArrayList<>();

    /**
     * memberId is the employee being edited (0 if the intent has no extra). position is the row
     * index from the latest row callback, and every asynchronous picker result writes to that
     * index. choiseMould picks the dialog title when the 390 response arrives (0 or 1).
     * checkPeopleIndex chooses which list onEventMainThread updates (0 basic, 1 work, 2 other,
     * anything else custom).
     */
    private int memberId, position, choiseMould, checkPeopleIndex;
    /**
     * 数据收集
     */
    private HashMap<Integer, CustomAttrs> mSubmitMap = new HashMap<>();

    /**
     * Submit gate: _submit clears it just before calling submitBase, and every onSuccess or
     * onFailure sets it back to true. A second tap while the POST is pending still validates, but
     * it sends nothing.
     */
    private Boolean sumbittype = true;
    /**
     * Set true by onInputContent and cleared at the end of DetailsBind, so filling the form from
     * the server does not count as an unsaved edit when backEdit checks it.
     */
    private Boolean isInputEdit = false;

    /**
     * The order matters here: the section lists are filled before initSwap so the adapters start
     * with rows, and the request comes last because its response path calls Bind, which notifies
     * mInfoAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Falls back to 0 when the extra is missing, and that value is then used in the detail and
        // edit URLs.
        memberId = getIntent().getIntExtra("memberId", 0);
        // Registered before any row can be clicked, so a department chosen through the 2001 row
        // can reach mReceiver.
        regFilter();
        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        mProjectDetails = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        mOtherRecy = (RecyclerViewRelease) findViewById(R.id.other_recycler);
        mOtherRecy.setLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        mCustomLinear = (LinearLayout) findViewById(R.id.custom_linear);
        mCustomRecy = (RecyclerViewRelease) findViewById(R.id.custom_recycler);
        mCustomRecy.setLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        // The second argument selects which template section fills the list: 1 basic, 2 work, 3
        // other.
        StaffContentProvider.getListData(mInfoList, 1);
        StaffContentProvider.getListData(mDetailsList, 2);
        StaffContentProvider.getListData(mOtherList, 3);
        initSwap();//初始化适配器
        getData();
    }

    /**
     * Shows the loading dialog and asks for the form's field data. A 200 reply makes onSuccess
     * chain straight into the employee detail request, so the two loads always run one after the
     * other.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=customerfiled", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addstaff_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑员工信息";
    }

    @Override
    protected void onBackClick(View v) {
        backEdit();
    }

    /**
     * The back key goes to backEdit, and false is returned for it. Every other key is passed on to
     * the superclass.
     */
    public boolean onKeyDown(int keyCoder, android.view.KeyEvent event) {
        boolean flag = false;
        if (keyCoder == KeyEvent.KEYCODE_BACK) {
            backEdit();
        } else {
            flag = super.onKeyDown(keyCoder, event);
        }
        return flag;
    }

    /**
     * Finishes at once when nothing has been typed since the last load. Otherwise it shows a
     * non-cancelable confirmation: the positive button finishes, and the negative button's
     * listener does nothing.
     */
    private void backEdit() {
        if (!isInputEdit) {
            finish();
        } else {
            new AlertDialog(this).builder()
                    .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                    .setMsg("您目前编辑的内容尚未保存\n是否确定要退出？").setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * The save button doesn't call _submit directly; it posts message 294 to mHander, which runs
     * _submit on the main looper.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.customer_add_btn:
                mHander.sendEmptyMessage(294);
                break;
        }
    }

    /**
     * The message's `what` is never checked, so any message sent to this handler starts a submit.
     */
    private Handler mHander = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };

    /**
     * Each response first restores the submit gate and hides the loading dialog, then the request
     * code picks the branch. Codes not listed here are ignored.
     */
    @Override
    public void onSuccess(String result, int code) {
        sumbittype = true;
        setLoadingDiaLog(false);
        // When the field data succeeds, the form is bound and then the employee detail request
        // (732) is sent. DetailsBind therefore always runs after Bind and can overwrite what Bind
        // set.
        if (code == 355) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                Bind(result);
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=userdetail&id=" + memberId, 732, AddStaffEditActivity.this);
            }else {
                DialogBox.alertFins(this,jsonIsTrue.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                DetailsBind(result);
            }else {
                DialogBox.alertFins(this,jsonIsTrue.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                EventBus.getDefault().post("Employee");
                BRConstants.sendBroadcastActivity(this, new String[]{"MemberDetails"});
                DialogBox.alertFins(this, jsonobj.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
            }
        } else if (code == 390) {
            getDesignType(result);
        }
    }

    /**
     * Any failure also restores the submit gate. Only a failed field-data load (355) closes the
     * screen, because the form cannot be filled without it; other failures leave the form open.
     */
    @Override
    public void onFailure(Object obj, int code) {
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
        if (code == 355) {
            finish();
        }
    }

    /**
     * 获取单选类型值
     */
    private void getDesignType(String result) {
        // Turns `data.rows` into two arrays that share an index; for example, rows
        // [{id:5,name:"A"},{id:9,name:"B"}] give ids [5,9] and args ["A","B"]. A non-200 status or
        // missing rows does nothing, and an empty array shows the "nothing to choose" toast.
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") == 200) {
            JSONObject jsonobj = jsonIsTrue.getJSONObject("data");
            JSONArray jsonArray = jsonobj.getJSONArray("rows");
            if (jsonArray != null) {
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
                    // In both cases the choice is written into mDetailsList at `position`;
                    // choiseMould only changes the dialog title, and any other value shows no
                    // dialog.
                    if (choiseMould == 0) {
                        StaffOperation.choiseSingleData(mDetailsList, mDetailsAdapter, args, ids, "请选择职称", position, this);
                    } else if (choiseMould == 1) {
                        StaffOperation.choiseSingleData(mDetailsList, mDetailsAdapter, args, ids, "请选择考勤组", position, this);
                    }
                }
            }
        }
    }

    /**
     * 工号回显
     */
    public void Bind(String json) {
        // The `data` member is read as a string and parsed again as its own object. Everything
        // that follows sits in one try block, so if any step fails, the steps after it are skipped
        // and only a stack trace is printed.
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        try {
            //工号绑定
            CustomAttrs entityCode = mInfoList.get(1);
            // Index 1 of mInfoList is taken to be the employee-code row, and only that row is
            // redrawn.
            entityCode.inputStr = data.getString("code");
            mInfoList.set(1, entityCode);
            mInfoAdapter.notifyItemChanged(1);

            // Each array is parsed twice, once for the null check and once for use. A missing key
            // skips that binding.
            if (JSON.parseArray(data.getString("trialRows")) != null) {
                //试用期绑定
                StaffContentProvider.getListData(JSON.parseArray(data.getString("trialRows")), mDetailsList, 4);
                mDetailsAdapter.notifyDataSetChanged();
            }
            if (JSON.parseArray(data.getString("userTypeRows")) != null) {
                //用工性质绑定
                StaffContentProvider.getListData(JSON.parseArray(data.getString("userTypeRows")), mOtherList, 2);
                mOtherAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 详细信息回显
     */
    public void DetailsBind(String json) {
        // getListEditData receives only plain value lists, so the position of each add is the only
        // thing that ties a value to a row; reordering or removing an add shifts every value after
        // it.
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        /**基本信息**/
        List<String> infoContent = new ArrayList<>();
        // The child lists hold the values for the sub-fields behind the expandable rows, in the
        // same positional order.
        List<String> infoChildContent = new ArrayList<>();
        infoContent.add(data.getString("userName"));
        infoContent.add(data.getString("code"));
        infoContent.add(data.getString("sexStr"));
        infoContent.add(data.getString("mobile"));
        infoContent.add(data.getString("email"));
        infoContent.add(data.getString("education"));
        infoContent.add(data.getString("identityCard"));
        infoContent.add(data.getString("birthday"));
        infoContent.add(data.getString("marital"));
        infoContent.add(data.getString("nation"));
        // An empty string fills the last main-row slot so the count of values stays aligned with
        // the rows.
        infoContent.add("");
        infoChildContent.add(data.getString("graduateSchool"));
        infoChildContent.add(data.getString("specialty"));
        infoChildContent.add(data.getString("graduateDate"));
        infoChildContent.add(data.getString("address"));
        infoChildContent.add(data.getString("domicile"));
        infoChildContent.add(data.getString("emergencyUser"));
        infoChildContent.add(data.getString("emergencyTelephone"));
        StaffContentProvider.getListEditData(mInfoList, infoContent, infoChildContent);
        /**工作信息**/
        List<String> detailsContent = new ArrayList<>();
        List<String> detailsChildContent = new ArrayList<>();
        detailsContent.add(data.getString("departmentName"));
        detailsContent.add(data.getString("roleName"));
        detailsContent.add(data.getString("tradesinfoName"));
        detailsContent.add(data.getString("entryDate"));
        detailsContent.add(data.getString("trialStr"));
        detailsContent.add(data.getString("formalityDate"));
        detailsContent.add(data.getString("recruitSource"));
        detailsContent.add(data.getString("loginAccounts"));
        detailsContent.add(data.getString("loginPassword"));
        detailsContent.add(data.getString("limitStr"));
        detailsContent.add(data.getString("isEnableStr"));
        detailsContent.add("");
        // The hour label "点" is appended here, and submitBase strips it again; for example,
        // beginTime "9" is shown as "9点" and sent back as "9".
        detailsChildContent.add(data.getString("beginTime") + "点");
        detailsChildContent.add(data.getString("endtime") + "点");
        detailsChildContent.add(data.getString("shortcode"));
        detailsChildContent.add(data.getString("tell"));
        StaffContentProvider.getListEditData(mDetailsList, detailsContent, detailsChildContent);
        // Single-choice rows need their ids as well as their labels: 2001 takes the department id,
        // 2002 the role id, 2003 the job-title id and 2012 the enable flag. fastjson's getIntValue
        // gives 0 for a missing key, and submitBase sends these choiseId values.
        for (int i = 0; i < mDetailsList.size(); i++) {
            CustomAttrs entity = mDetailsList.get(i);
            if (entity.keyId == 2001) {
                entity.choiseId = data.getIntValue("departmentId");
            } else if (entity.keyId == 2002) {
                entity.choiseId = data.getIntValue("roleId");
            } else if (entity.keyId == 2003) {
                entity.choiseId = data.getIntValue("tradesinfo");
            } else if (entity.keyId == 2012) {
                entity.choiseId = data.getIntValue("isEnable");
            }
            mDetailsList.set(i, entity);
        }
        /**其它信息，账户信息**/
        List<String> otherContent = new ArrayList<>();
        List<String> otherChildContent = new ArrayList<>();
        otherContent.add("");
        otherContent.add("");//证件附件
        // The employment-type id and its label are packed into one string, joined by '|'.
        otherContent.add(data.getString("nature") + "|" + data.getString("natureStr"));
        otherContent.add(data.getString("remark"));
        otherChildContent.add(data.getString("bankAccountName"));//开户姓名
        otherChildContent.add(data.getString("bankAccount"));
        otherChildContent.add(data.getString("security"));
        otherChildContent.add(data.getString("fund"));//公积金编号
        StaffContentProvider.getListEditData(mOtherList, otherContent, otherChildContent);
        /**其它信息，附件信息**/
        String[] names = {"身份证", "个人简历", "其它资料", "毕业证", "资格证", "劳动合同","体检报告"};
        // names and imgs are parallel arrays of seven entries; index i pairs a display label with
        // the JSON key that holds that label's attachment rows.
        String[] imgs = {"idcardPathRows", "vitaPathRows", "otherPathRows", "diplomaPathRows", "zigezhengPathRows", "laowuhetongPathRows","tijianReportPathRows"};
        for (int i = 0; i < names.length; i++) {
            AttachmentEntity entity = new AttachmentEntity();
            entity.name = names[i];
            JSONArray ReplyImageRows = JSON.parseArray(data.getString(imgs[i]));
            // An entity is created only for a key whose array is present, so imageRows can hold
            // fewer than seven groups. submitBase reads imageRows by index in this same label
            // order.
            if (ReplyImageRows != null) {
                for (int t = 0; t < ReplyImageRows.size(); t++) {
                    JSONObject imageRowsObj = JSON.parseObject(ReplyImageRows.get(t).toString());
                    if (imageRowsObj != null) {
                        // The field is overwritten for each image, so the last image in the group
                        // decides it. The value is two random numbers below 100 written one after
                        // the other; for example, 42 and 7 give "427".
                        entity.state = "" + (new Random().nextInt(100)) + (new Random().nextInt(100));
                        entity.imageRowsId.add(imageRowsObj.getIntValue("id"));
                        // uploadPath collects full URLs joined by commas (two paths a and b give
                        // "urlA,urlB"), while imageRows and imageRowsId keep each URL and id as
                        // its own entry.
                        if (TextUtils.isEmpty(entity.uploadPath)) {
                            entity.uploadPath = Utils.getImageFileUrl(imageRowsObj.getString("path"));
                        } else {
                            entity.uploadPath = entity.uploadPath + "," + Utils.getImageFileUrl(imageRowsObj.getString("path"));
                        }
                        entity.imageRows.add(Utils.getImageFileUrl(imageRowsObj.getString("path")));
                    }
                }
                // The activity-wide imageRows is added to, never cleared, here; it starts empty,
                // and only a 291 result replaces it.
                imageRows.add(entity);
            }
        }
        // All four adapters are rebuilt over the now-filled lists. The custom list is filled after
        // this call, so the notify below has to reach the new mCustomAdapter that is attached to
        // mCustomRecy.
        initSwap();
        /**自定义字段**/
        StaffContentProvider.getListData(data, mCustomList);
        // With no custom fields, both the section header and its list are hidden.
        mCustomAdapter.notifyDataSetChanged();
        if (mCustomList.size() == 0) {
            mCustomLinear.setVisibility(View.GONE);
            mCustomRecy.setVisibility(View.GONE);
        } else {
            mCustomLinear.setVisibility(View.VISIBLE);
            mCustomRecy.setVisibility(View.VISIBLE);
        }
        // Cleared after binding, so the values just loaded are not treated as unsaved user edits.
        isInputEdit = false;
    }

    /**
     * Each adapter is given the very list object this activity later edits in place, with this
     * activity as its click listener. Every list change in this file is followed by a notify call
     * on the matching adapter.
     */
    private void initSwap() {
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

    /**
     * Results are matched on both the request code and the result code. Each branch writes into
     * the row at `position`, which the click that opened the picker recorded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Contact picked from the phone book: the first row with keyId 1004 gets the number with
        // spaces removed (for example "138 0000 0000" becomes "13800000000"). The name goes into
        // the clicked row, and then a name duplicate check is sent with checktype=2.
        if (requestCode == 296 && resultCode == 294) {//手机联系人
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
                //请求是否有该姓名的员工
                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkinfo&checkvalue=" + Uri.encode(mInfoList.get(position).inputStr) + "&checktype=2", 357, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 4645 && resultCode == 4648) {//选人
            CustomAttrs entity = mDetailsList.get(position);
            entity.choiseIdStr = data.getStringExtra("competeId");
            entity.inputStr = data.getStringExtra("competeName");
            mDetailsList.set(position, entity);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (requestCode == 291 && resultCode == 4691) {// 证件附件
            imageRows = (List<AttachmentEntity>) data.getSerializableExtra("imagePath");
            assert imageRows != null;
        } else if (requestCode == 5682 && resultCode == 4947) {// 更多信息
            int moretype = data.getIntExtra("moretype", 0);
            if (moretype == 0) {
                ToastUtils.showShortCenterToast(this, "保存失败");
            } else {
                ToastUtils.showShortCenterToast(this, "保存成功");
                if (moretype == 1) {
                    CustomAttrs entity = mInfoList.get(position);
                    entity.mMoreAttrs.clear();
                    entity.mMoreAttrs.addAll((List<CustomAttrs>) data.getSerializableExtra("morelist"));
                    mInfoList.set(position, entity);
                } else if (moretype == 2) {
                    CustomAttrs entity = mDetailsList.get(position);
                    entity.mMoreAttrs.clear();
                    entity.mMoreAttrs.addAll((List<CustomAttrs>) data.getSerializableExtra("morelist"));
                    mDetailsList.set(position, entity);
                } else if (moretype == 3) {
                    CustomAttrs entity = mOtherList.get(position);
                    entity.mMoreAttrs.clear();
                    entity.mMoreAttrs.addAll((List<CustomAttrs>) data.getSerializableExtra("morelist"));
                    mOtherList.set(position, entity);
                }
            }
        } else if (requestCode == 565 && resultCode == 598) {// 角色
            CustomAttrs entity = mDetailsList.get(position);
            entity.choiseId = data.getIntExtra("roleId", 0);
            entity.inputStr = data.getStringExtra("rolename");
            mDetailsList.set(position, entity);
            mDetailsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Attachment groups in the label order of DetailsBind. They are sent to AddAttachmentActivity
     * when the attachment row is tapped and turned into path parameters by submitBase.
     */
    private List<AttachmentEntity> imageRows = new ArrayList<>();

    /**
     * 点击事件
     *
     * @param mRecyView
     * @param position
     */
    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // `position` is stored before anything else, because every picker result and event writes
        // back to it. checkPeopleIndex records the section for a later CopyPeople event. Any
        // exception here is only printed.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                checkPeopleIndex = 0;
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                checkPeopleIndex = 1;
                // A work row with keyId 10 opens the address picker instead of the usual keyId or
                // type handling.
                if (mDetailsList.get(position).keyId == 10) {
                    Intent intent = new Intent(this, RealEstateAddressActivity.class);
                    startActivityForResult(intent, 355);
                } else {
                    getDefineTypeIntent(mDetailsList.get(position).type, mDetailsList.get(position).keyId, mDetailsList, mDetailsAdapter);
                }
            } else if (mRecyView.getId() == R.id.other_recycler) {
                checkPeopleIndex = 2;
                // The current attachment groups are passed to the attachment screen with isEdit 1,
                // and the edited list comes back under request 291.
                if (mOtherList.get(position).keyId == 3002) {//附件
                    Intent intent = new Intent(this, AddAttachmentActivity.class);
                    intent.putExtra("imagePath", (Serializable) imageRows);
                    intent.putExtra("isEdit", 1);
                    startActivityForResult(intent, 291);
                } else {
                    getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId, mOtherList, mOtherAdapter);
                }
            } else {
                checkPeopleIndex = 3;
                getDefineTypeIntent(mCustomList.get(position).type, mCustomList.get(position).keyId, mCustomList, mCustomAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the basic-info row with keyId 1001 responds, by opening the phone address book; the
     * result arrives as request 296.
     */
    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {//基本信息
                if (mInfoList.get(position).keyId == 1001) {//联系人
                    startActivityForResult(new Intent(this, MobilePhoneAddressBookActivity.class), 296);
                }
            } else if (mRecyView.getId() == R.id.project_details_recycler) {//工作信息
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拨打电话
     *
     * @param mRecyView
     * @param position
     * @param mobile
     */
    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String mobile) {
        // Only `position` is updated; both section branches are empty, so nothing else happens.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {//基本信息
            } else if (mRecyView.getId() == R.id.project_details_recycler) {//工作信息
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContentCheck(RecyclerViewRelease mRecyView, int position) {
        // Empty input is never checked. A basic row with keyId 1002 is checked as an employee code
        // (checktype=1) and keyId 1001 as a name (checktype=2). Uri.encode escapes the value, so
        // "a b" is sent as "a%20b".
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {//基本信息
                if (!TextUtils.isEmpty(mInfoList.get(position).inputStr)) {
                    if (mInfoList.get(position).keyId == 1002) {//工号
                        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkinfo&checkvalue=" + Uri.encode(mInfoList.get(position).inputStr) + "&checktype=1", 357, this);
                    } else if (mInfoList.get(position).keyId == 1001) {//姓名
                        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkinfo&checkvalue=" + Uri.encode(mInfoList.get(position).inputStr) + "&checktype=2", 357, this);
                    }
                }
            } else if (mRecyView.getId() == R.id.project_details_recycler) {//工作信息
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 输入的内容
     *
     * @param mRecyView
     * @param position
     * @param content
     */
    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {
        // The passed content is not used; instead, every input row of the touched section is read
        // back from its on-screen EditText. This only happens when the list size equals the
        // RecyclerView's child count; for example, 12 rows with 9 laid out breaks at once and
        // copies nothing.
        isInputEdit = true;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                //基本信息
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                    // Child i is treated as list row i, and its layout must be a LinearLayout
                    // whose first child is a LinearLayout containing input_edit. Any other shape
                    // throws and leads to the alert in the catch block.
                    if (mInfoList.size() != mCustomerInfo.getChildCount()) {
                        break;
                    } else {
                        if (mInfoList.get(i).isinput == 1) {
                            LinearLayout mContentLinear = (LinearLayout) mCustomerInfo.getChildAt(i);
                            LinearLayout mMainLinear = (LinearLayout) mContentLinear.getChildAt(0);
                            EditText mInputEdit = (EditText) mMainLinear.findViewById(R.id.input_edit);
                            CustomAttrs entity = mInfoList.get(i);
                            entity.inputStr = mInputEdit.getText().toString();
                            mInfoList.set(i, entity);
                        }
                    }
                }
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                //详细信息
                for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                    if (mDetailsList.size() != mProjectDetails.getChildCount()) {
                        break;
                    } else {
                        if (mDetailsList.get(i).isinput == 1) {
                            LinearLayout mContentLinear = (LinearLayout) mProjectDetails.getChildAt(i);
                            LinearLayout mMainLinear = (LinearLayout) mContentLinear.getChildAt(0);
                            EditText mInputEdit = (EditText) mMainLinear.findViewById(R.id.input_edit);
                            CustomAttrs entity = mDetailsList.get(i);
                            entity.inputStr = mInputEdit.getText().toString();
                            mDetailsList.set(i, entity);
                        }
                    }
                }
            } else if (mRecyView.getId() == R.id.other_recycler) {
                //其他信息
                for (int i = 0; i < mOtherRecy.getChildCount(); i++) {
                    if (mOtherList.size() != mOtherRecy.getChildCount()) {
                        break;
                    } else {
                        if (mOtherList.get(i).isinput == 1) {
                            LinearLayout mContentLinear = (LinearLayout) mOtherRecy.getChildAt(i);
                            LinearLayout mMainLinear = (LinearLayout) mContentLinear.getChildAt(0);
                            EditText mInputEdit = (EditText) mMainLinear.findViewById(R.id.input_edit);
                            CustomAttrs entity = mOtherList.get(i);
                            entity.inputStr = mInputEdit.getText().toString();
                            mOtherList.set(i, entity);
                        }
                    }
                }
            } else {
                //自定义字段
                for (int i = 0; i < mCustomRecy.getChildCount(); i++) {
                    if (mCustomList.size() != mCustomRecy.getChildCount()) {
                        break;
                    } else {
                        if (mCustomList.get(i).isinput == 1) {
                            LinearLayout mContentLinear = (LinearLayout) mCustomRecy.getChildAt(i);
                            LinearLayout mMainLinear = (LinearLayout) mContentLinear.getChildAt(0);
                            EditText mInputEdit = (EditText) mMainLinear.findViewById(R.id.input_edit);
                            CustomAttrs entity = mCustomList.get(i);
                            entity.inputStr = mInputEdit.getText().toString();
                            mCustomList.set(i, entity);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(AddStaffEditActivity.this, "填写信息获取失败，请检查数据格式！");
        }
    }

    /**
     * 收集数值
     */
    private void getDefineTypeIntent(final int type, final int keyId, final List<CustomAttrs> mList, final StaffAddAdapter mAdapter) {
        // Rows with a positive keyId are fixed fields handled by this switch, and keyIds without a
        // case do nothing. Rows with keyId 0 or below are custom fields, left to StaffOperation
        // according to their type.
        if (keyId > 0) {
            switch (keyId) {
                case 1003://性别
                    // This overload takes labels only, unlike the one in getDesignType that also
                    // takes parallel ids.
                    StaffOperation.choiseSingleData(mList, mAdapter, new String[]{"男", "女"}, "请选择性别", position, this);
                    break;
                case 1006://学历
                    StaffOperation.choiseSingleData(mList, mAdapter, new String[]{"其它", "初中", "中专", "高中", "大专", "本科", "硕士", "博士"}, "请选择学历", position, this);
                    break;
                case 1008://出生日期
                case 2005://入职日期
                    // The picker opens on today's date. DatePicker months start at zero, so
                    // picking 5 March 2020 gives month 2 and stores "2020.3.5", without zero
                    // padding.
                    Calendar mCalendar = Calendar.getInstance();
                    DatePickerDialog mDialog1 = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            CustomAttrs entity = mList.get(position);
                            entity.inputStr = year + "." + (month + 1) + "." + day;
                            mList.set(position, entity);
                            // For the entry date, the row at position+1 is taken to be the trial
                            // period and position+2 the formal-employment date. That date becomes
                            // StaffContentProvider.dataNextMonth of the new date and the trial
                            // row's choiseId.
                            if (keyId == 2005) {
                                CustomAttrs entityTrial = mList.get(position + 1);
                                CustomAttrs entityZz = mList.get(position + 2);
                                entityZz.inputStr = StaffContentProvider.dataNextMonth(year + "." + (month + 1) + "." + day, entityTrial.choiseId);
                                mList.set(position + 2, entityZz);
                                mAdapter.notifyItemChanged(position + 2);
                            }
                            mAdapter.notifyItemChanged(position);
                        }
                    }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE));
                    // Blocking descendant focus keeps the picker's inner number fields from taking
                    // focus, so the date is chosen by scrolling.
                    mDialog1.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    mDialog1.show();
                    break;
                case 1009://婚姻状况
                    StaffOperation.choiseSingleData(mList, mAdapter, new String[]{"保密", "未婚", "已婚", "离异"}, "请选择婚姻状况", position, this);
                    break;
                case 1011://更多基本信息
                    // Basic-info sub-fields are edited on a separate page with moretype 1; the
                    // list comes back through request 5682.
                    startActivityForResult(new Intent(this, AddStaffMoreActivity.class)
                            .putExtra("morelist", (Serializable) mInfoList.get(position).mMoreAttrs)
                            .putExtra("moretype", 1)
                            .putExtra("title", mInfoList.get(position).name), 5682);
                    break;
                case 2001://部门
                    // No result is requested here; mReceiver fills the row at `position` when an
                    // "AddMember" broadcast with departmentId arrives.
                    startActivity(new Intent(this, CheckMemberDepartmentActivity.class));
                    break;
                case 2002://角色
                    startActivityForResult(new Intent(this, CheckRoleAuthorizeActivity.class), 565);
                    break;
                case 2003://职称
                    // Job title and attendance group call the same endpoint; choiseMould is the
                    // only thing that tells the 390 response which title to show.
                    choiseMould = 0;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=gettradesInfo", 390, this);
                    break;
                case 2004://考勤组
                    choiseMould = 1;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=gettradesInfo", 390, this);
                    break;
                case 2006://试用期时间
                    // Trial period and employment type (3003) are handled by StaffOperation
                    // according to the row type, in the same way as custom fields.
                    StaffOperation.getDefineTypeIntent(type, mList, mAdapter, this, position);
                    break;
                case 2008://招聘来源
                    StaffOperation.choiseSingleData(mList, mAdapter, new String[]{"内部招聘", "社会招聘", "校园招聘"}, "请选择招聘来源", position, this);
                    break;
                case 2011://使用期限
                    StaffOperation.choiseSingleData(mList, mAdapter, new String[]{"不限", "3天", "5天", "7天", "15天", "1个月", "3个月"}, "请选择使用期限", position, this);
                    break;
                case 2012://账号启用状态
                    StaffOperation.choiseSingleData(mList, mAdapter, new String[]{"禁用", "启用"}, "请选择账号启用状态", position, this);
                    break;
                case 2013://更多岗位信息
                    startActivityForResult(new Intent(this, AddStaffMoreActivity.class)
                            .putExtra("morelist", (Serializable) mDetailsList.get(position).mMoreAttrs)
                            .putExtra("moretype", 2)
                            .putExtra("title", mDetailsList.get(position).name), 5682);
                    break;
                case 3001://账户信息
                    startActivityForResult(new Intent(this, AddStaffMoreActivity.class)
                            .putExtra("morelist", (Serializable) mOtherList.get(position).mMoreAttrs)
                            .putExtra("moretype", 3)
                            .putExtra("title", mOtherList.get(position).name), 5682);
                    break;
                case 3003://用工性质
                    StaffOperation.getDefineTypeIntent(type, mList, mAdapter, this, position);
                    break;
                default:
                    break;
            }
        } else {
            StaffOperation.getDefineTypeIntent(type, mList, mAdapter, this, position);
        }
    }

    /**
     * EventBus delivers CopyPeople here on the main thread. Events missing a name or string id are
     * ignored. The target list comes from checkPeopleIndex and the row from `position`, both set
     * by the last onItemClick.
     */
    public void onEventMainThread(CopyPeople copyPeople) {
        try {
            if (copyPeople != null) {
                if (!TextUtils.isEmpty(copyPeople.name) && !TextUtils.isEmpty(copyPeople.stringId)) {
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
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "选取人员失败");
        }
    }

    /**
     * Handles the "AddMember" action by writing the department id (0 if absent) and name into the
     * work-details row at `position`.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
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
     * The receiver is registered through BRConstants and released with unregisterReceiver in
     * onDestroy.
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("AddMember");
        BRConstants.registerReceiverActivity(this, mReceiver, filter);
    }

    /**
     * Clears the four lists and unregisters from EventBus and from the broadcast receiver.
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
     * Three phases: copy on-screen text into the lists, validate while building mSubmitMap, then
     * send through submitBase if the gate allows. A failure while reading the views shows an
     * alert, hides the loading dialog and stops.
     */
    private void _submit() {
        setLoadingDiaLog(true);
        try {
            //基本信息
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                // Same rule as onInputContent: if not every row is laid out as a child, this
                // section's on-screen text is not copied.
                if (mInfoList.size() != mCustomerInfo.getChildCount()) {
                    break;
                } else {
                    if (mInfoList.get(i).isinput == 1) {
                        LinearLayout mContentLinear = (LinearLayout) mCustomerInfo.getChildAt(i);
                        LinearLayout mMainLinear = (LinearLayout) mContentLinear.getChildAt(0);
                        EditText mInputEdit = (EditText) mMainLinear.findViewById(R.id.input_edit);
                        CustomAttrs entity = mInfoList.get(i);
                        entity.inputStr = mInputEdit.getText().toString();
                        mInfoList.set(i, entity);
                    }
                }
            }
            //详细信息
            for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                if (mDetailsList.size() != mProjectDetails.getChildCount()) {
                    break;
                } else {
                    if (mDetailsList.get(i).isinput == 1) {
                        LinearLayout mContentLinear = (LinearLayout) mProjectDetails.getChildAt(i);
                        LinearLayout mMainLinear = (LinearLayout) mContentLinear.getChildAt(0);
                        EditText mInputEdit = (EditText) mMainLinear.findViewById(R.id.input_edit);
                        CustomAttrs entity = mDetailsList.get(i);
                        entity.inputStr = mInputEdit.getText().toString();
                        mDetailsList.set(i, entity);
                    }
                }
            }
            //其他信息
            for (int i = 0; i < mOtherRecy.getChildCount(); i++) {
                if (mOtherList.size() != mOtherRecy.getChildCount()) {
                    break;
                } else {
                    if (mOtherList.get(i).isinput == 1) {
                        LinearLayout mContentLinear = (LinearLayout) mOtherRecy.getChildAt(i);
                        LinearLayout mMainLinear = (LinearLayout) mContentLinear.getChildAt(0);
                        EditText mInputEdit = (EditText) mMainLinear.findViewById(R.id.input_edit);
                        CustomAttrs entity = mOtherList.get(i);
                        entity.inputStr = mInputEdit.getText().toString();
                        mOtherList.set(i, entity);
                    }
                }
            }
            //自定义字段
            for (int i = 0; i < mCustomRecy.getChildCount(); i++) {
                if (mCustomList.size() != mCustomRecy.getChildCount()) {
                    break;
                } else {
                    if (mCustomList.get(i).isinput == 1) {
                        LinearLayout mContentLinear = (LinearLayout) mCustomRecy.getChildAt(i);
                        LinearLayout mMainLinear = (LinearLayout) mContentLinear.getChildAt(0);
                        EditText mInputEdit = (EditText) mMainLinear.findViewById(R.id.input_edit);
                        CustomAttrs entity = mCustomList.get(i);
                        entity.inputStr = mInputEdit.getText().toString();
                        mCustomList.set(i, entity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(AddStaffEditActivity.this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }
        // The map is emptied first so that no row from an earlier attempt is sent.
        mSubmitMap.clear();
        boolean isRequired = false;
        String hint = "";
        //基本信息
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs entity = mInfoList.get(i);
            // isRequired values 1 and 2 both mean the field must not be empty. The break only
            // leaves this section's loop; later sections still run and may replace the hint, but
            // isRequired stays true, so nothing is sent.
            if ((entity.isRequired == 1 || entity.isRequired == 2) && TextUtils.isEmpty(entity.inputStr)) {
                isRequired = true;
                hint = "必填项不能为空！";
                break;
            } else if (entity.keyId > 0) {
                // Email (1005) and ID card (1007) are checked for format only when they are filled
                // in.
                if (entity.keyId == 1005) {//邮箱
                    if (!TextUtils.isEmpty(entity.inputStr)) {
                        if (!Validator.isEmail(entity.inputStr)) {
                            isRequired = true;
                            hint = "邮箱格式不正确，请检查！";
                            break;
                        }
                    }
                } else if (entity.keyId == 1007) {//身份证
                    if (!TextUtils.isEmpty(entity.inputStr)) {
                        if (!Validator.isIDCard(entity.inputStr)) {
                            isRequired = true;
                            hint = "身份证格式不正确，请检查！";
                            break;
                        }
                    }
                }
            }
            // The row is stored only after it passes the checks. The sub-fields behind 1011, and
            // behind 2013 and 3001 below, go in under their own keyIds; submitBase looks them up
            // as 4001–4007, 5001–5004 and 6001–6004.
            mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
            if (entity.keyId == 1011) {//更多基本信息
                for (int k = 0; k < mInfoList.get(i).mMoreAttrs.size(); k++) {
                    mSubmitMap.put(mInfoList.get(i).mMoreAttrs.get(k).keyId, mInfoList.get(i).mMoreAttrs.get(k));
                }
            }
        }
        //详细信息
        for (int i = 0; i < mDetailsList.size(); i++) {
            if ((mDetailsList.get(i).isRequired == 1 || mDetailsList.get(i).isRequired == 2) && TextUtils.isEmpty(mDetailsList.get(i).inputStr)) {
                isRequired = true;
                hint = "必填项不能为空！";
                break;
            }
            mSubmitMap.put(mDetailsList.get(i).keyId, mDetailsList.get(i));
            if (mDetailsList.get(i).keyId == 2013) {//岗位其它信息
                for (int k = 0; k < mDetailsList.get(i).mMoreAttrs.size(); k++) {
                    mSubmitMap.put(mDetailsList.get(i).mMoreAttrs.get(k).keyId, mDetailsList.get(i).mMoreAttrs.get(k));
                }
            }
        }
        //其他信息
        for (int i = 0; i < mOtherList.size(); i++) {
            if ((mOtherList.get(i).isRequired == 1 || mOtherList.get(i).isRequired == 2) && TextUtils.isEmpty(mOtherList.get(i).inputStr)) {
                isRequired = true;
                hint = "必填项不能为空！";
                break;
            }
            mSubmitMap.put(mOtherList.get(i).keyId, mOtherList.get(i));
            if (mOtherList.get(i).keyId == 3001) {//账户信息
                for (int k = 0; k < mOtherList.get(i).mMoreAttrs.size(); k++) {
                    mSubmitMap.put(mOtherList.get(i).mMoreAttrs.get(k).keyId, mOtherList.get(i).mMoreAttrs.get(k));
                }
            }
        }
        //自定义字段
        for (int i = 0; i < mCustomList.size(); i++) {
            if ((mCustomList.get(i).isRequired == 1 || mCustomList.get(i).isRequired == 2) && TextUtils.isEmpty(mCustomList.get(i).inputStr)) {
                isRequired = true;
                hint = "必填项不能为空！";
                break;
            }
            mSubmitMap.put(mCustomList.get(i).keyId, mCustomList.get(i));
        }
        // A validation failure shows the last hint set. Otherwise the request is sent only if the
        // gate is open.
        if (isRequired) {
            ToastUtils.showShortCenterToast(this, hint);
            setLoadingDiaLog(false);
        } else {
            if (sumbittype) {
                sumbittype = false;
                submitBase();
            }
        }
    }

    /**
     * Each form key is found in mSubmitMap by keyId = section base + index + 1; for example,
     * "mobile" at index 3 gives 1004 and "email" at index 4 gives 1005. Missing rows or null text
     * send "". Sex sends "0" for "男" or a missing row, and "1" for anything else.
     */
    private void submitBase() {
        Map<String, String> map = new HashMap<>();
        String[] mInfoKeyValue = {"name", "code", "sex", "mobile", "email", "education", "idcard", "birthyday", "marital", "nation", "更多基本信息"};
        String[] mInfoKeyValue1 = {"graduateschool", "specialty", "graduateDate", "address", "domicile", "emergencyuser", "emergencytelephone"};
        for (int i = 0; i < mInfoKeyValue.length; i++) {
            if (mInfoKeyValue[i].equals("更多基本信息")) {
                for (int k = 0; k < mInfoKeyValue1.length; k++) {
                    map.put(mInfoKeyValue1[k], mSubmitMap.get(k + 1 + 4000) != null && mSubmitMap.get(k + 1 + 4000).inputStr != null ? mSubmitMap.get(k + 1 + 4000).inputStr : "");
                }
            } else if (mInfoKeyValue[i].equals("sex")) {
                map.put(mInfoKeyValue[i], mSubmitMap.get(i + 1 + 1000) != null && mSubmitMap.get(i + 1 + 1000).inputStr != null ? mSubmitMap.get(i + 1 + 1000).inputStr.equals("男") ? "0" : "1" : "0");
            } else {
                map.put(mInfoKeyValue[i], mSubmitMap.get(i + 1 + 1000) != null && mSubmitMap.get(i + 1 + 1000).inputStr != null ? mSubmitMap.get(i + 1 + 1000).inputStr : "");
            }
        }
        String[] mDetailsKeyValue = {"departmentid", "roleid", "tradesinfo", "attendance", "jointime", "trial", "formalitydate", "recruitsource", "loginaccounts", "loginpassword", "limit", "isenable", "更多岗位信息"};
        String[] mDetailsKeyValue1 = {"begintime", "endtime", "shortCode", "tell"};
        // Indices 0–3, 5 (trial, keyId 2006), 10 (limit, 2011) and 11 (isenable, 2012) send
        // choiseId, or "0" when it is missing or zero. The others send text; for example,
        // "jointime" at index 4 reads keyId 2005, the entry date. Sub-fields 5001–5004 have "点"
        // stripped, so "9点" becomes "9".
        for (int i = 0; i < mDetailsKeyValue.length; i++) {
            if (mDetailsKeyValue[i].equals("更多岗位信息")) {
                for (int k = 0; k < mDetailsKeyValue1.length; k++) {
                    map.put(mDetailsKeyValue1[k], mSubmitMap.get(k + 1 + 5000) != null && mSubmitMap.get(k + 1 + 5000).inputStr != null ? mSubmitMap.get(k + 1 + 5000).inputStr.replace("点", "") : "");
                }
            } else if (i >= 4 && i != 5 && i != 10) {
                if (mDetailsKeyValue[i].equals("isenable")) {
                    map.put(mDetailsKeyValue[i], mSubmitMap.get(i + 1 + 2000) != null && mSubmitMap.get(i + 1 + 2000).choiseId != 0 ? mSubmitMap.get(i + 1 + 2000).choiseId + "" : "0");
                } else {
                    map.put(mDetailsKeyValue[i], mSubmitMap.get(i + 1 + 2000) != null && mSubmitMap.get(i + 1 + 2000).inputStr != null ? mSubmitMap.get(i + 1 + 2000).inputStr : "");
                }
            } else {
                map.put(mDetailsKeyValue[i], mSubmitMap.get(i + 1 + 2000) != null && mSubmitMap.get(i + 1 + 2000).choiseId != 0 ? mSubmitMap.get(i + 1 + 2000).choiseId + "" : "0");
            }
        }
        String[] mOtherKeyValue = {"账户信息", "附件", "nature", "remark"};
        String[] mOtherKeyValuePath = {"idcardpath", "vitapth", "otherpath", "diploma", "zigezheng", "laowuhetong","tijianreport"};
        String[] mOtherKeyValue1 = {"bankName", "bankAccount", "security", "fund"};
        // Account sub-fields come from 6001–6004. "nature" at index 2 reads keyId 3003 and sends
        // its choiseIdStr, and "remark" at index 3 reads 3004.
        for (int i = 0; i < mOtherKeyValue.length; i++) {
            if (mOtherKeyValue[i].equals("账户信息")) {
                for (int k = 0; k < mOtherKeyValue1.length; k++) {
                    map.put(mOtherKeyValue1[k], mSubmitMap.get(k + 1 + 6000) != null && mSubmitMap.get(k + 1 + 6000).inputStr != null ? mSubmitMap.get(k + 1 + 6000).inputStr : "");
                }
            } else if (mOtherKeyValue[i].equals("附件")) {
                // Only when imageRows has groups: each path key takes stringsPath with the file
                // host and server host removed, or else uploadPath with the file host removed, or
                // else "". Group k pairs with path key k.
                for (int k = 0; k < mOtherKeyValuePath.length; k++) {
                    if (imageRows.size() != 0) {
                        map.put(mOtherKeyValuePath[k], imageRows.get(k).stringsPath == null ? imageRows.get(k).uploadPath == null ? "" : (imageRows.get(k).uploadPath.replace(Utils.FileHost, "")) : imageRows.get(k).stringsPath.replace(Utils.FileHost, "").replace(Utils.getHost(), ""));
                    }
                }
            } else if (mOtherKeyValue[i].equals("nature")) {
                map.put(mOtherKeyValue[i], mSubmitMap.get(i + 1 + 3000) != null && mSubmitMap.get(i + 1 + 3000).choiseIdStr != null ? mSubmitMap.get(i + 1 + 3000).choiseIdStr : "");
            } else {
                map.put(mOtherKeyValue[i], mSubmitMap.get(i + 1 + 3000) != null && mSubmitMap.get(i + 1 + 3000).inputStr != null ? mSubmitMap.get(i + 1 + 3000).inputStr : "");
            }
        }
        // Custom fields go as one JSON array string under customEntityStr. If building it throws,
        // a toast is shown and the POST still goes ahead without that key.
        try {
            String defineStr = getDefineCustomerArray(mCustomList, mDetailsList).toString();
            if (TextUtils.isEmpty(defineStr)) {
                defineStr = "";
            }
            map.put("customEntityStr", defineStr);
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "数据获取失败");
            e.printStackTrace();
        }
        setLoadingDiaLog(true);
        // The loading dialog is shown again because validation may have hidden it. The response
        // comes back as request 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=edit&userid=" + memberId, 20872, map, this);
    }

    /**
     * Collects every row with keyId 0 or below from both lists into JSON objects. The first
     * parameter hides the field of the same name; the caller passes mCustomList and mDetailsList.
     * Types 1, 2, 8 and 9 send choiseIdStr followed by inputStr as the remark (for example "" and
     * "abc" give "abc"); other types send only choiseIdStr.
     */
    @NonNull
    private JSONArray getDefineCustomerArray(List<CustomAttrs> mInfoList, List<CustomAttrs> mProjectList) {
        //自定义字段
        JSONArray mEntityArray = new JSONArray();
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs entity = mInfoList.get(i);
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
        for (int i = 0; i < mProjectList.size(); i++) {
            CustomAttrs entity = mProjectList.get(i);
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
