/*
 * Runs a form for adding a worker. It has four lists of CustomAttrs rows (basic, details, other
 * and server-defined custom), each shown by its own WorkerAddAdapter and recycler. Rows are edited
 * through item clicks, pickers, activity results, broadcasts and EventBus events, and all of them
 * write into the row at the shared position field. On save, both ID card photos are uploaded first
 * when both are chosen, then a handler message runs _submit; with no photos the message is posted
 * at once. _submit copies typed text into the lists and validates rows into mSubmitMap by keyId.
 * submitBase maps those keys to form parameters, and sumbittype blocks overlapping requests.
 */
package com.mobile.cloudcubic.free.staff.worker;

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
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.continuitycamera.idcard.CameraIdCardActivity;
import com.mobile.cloudcubic.free.adapter.WorkerAddAdapter;
import com.mobile.cloudcubic.free.entity.WorkerMore;
import com.mobile.cloudcubic.free.staff.CheckMemberTypeActivity;
import com.mobile.cloudcubic.free.staff.MobilePhoneAddressBookActivity;
import com.mobile.cloudcubic.free.staff.utils.WorkerContentProvider;
import com.mobile.cloudcubic.free.staff.utils.WorkerOperation;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.customer.news.activity.RealEstateAddressActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;
import com.zfdang.multiple_images_selector.utilities.DraweeUtils;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加工人页面主布局
 */
@SuppressLint("HandlerLeak")
public class AddWorkerActivity extends BaseActivity implements View.OnClickListener, WorkerAddAdapter.AddCustomerItemClickListener {
    private RecyclerViewRelease mCustomerInfo;//基本信息
    private RecyclerViewRelease mProjectDetails;//项目详情
    private RecyclerViewRelease mOtherRecy;//其他信息
    /**
     * mCustomLinear is hidden together with mCustomRecy when the custom list is empty (see Bind);
     * mCardAbroadLinear holds the two card photos and is sized in onCreate.
     */
    private LinearLayout mCustomLinear, mCardAbroadLinear;
    private RecyclerViewRelease mCustomRecy;//受用户自定义
    /**
     * Each photo view's tag holds the local file path of the picked image; an empty tag means no
     * photo, and that decides whether saving uploads first.
     */
    private SimpleDraweeView mCardJustImg, mCardBackImg;
    /**
     * Each list is handed to its adapter by reference in initSwap, so rows are changed in place
     * and the adapter is then notified.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<>();
    private List<CustomAttrs> mDetailsList = new ArrayList<>();
    private List<CustomAttrs> mOtherList = new ArrayList<>();
    private List<CustomAttrs> mCustomList = new ArrayList<>();//自定义的内容
    private WorkerAddAdapter mInfoAdapter, mDetailsAdapter, mOtherAdapter, mCustomAdapter;
    /**
     * Keyed by keyId, so when two rows share a keyId the one scanned later replaces the earlier
     * one; the map is cleared and refilled on each _submit.
     */
    private HashMap<Integer, CustomAttrs> mSubmitMap = new HashMap<>();// 提交信息缓存Map
    private Button mCustomerAddBtn;// 保存并继续添加
    /**
     * sumbittype is set false when a request starts and back to true at the top of onSuccess and
     * onFailure, so taps made while a request is pending send nothing; isInputEdit decides whether
     * backing out asks for confirmation.
     */
    private Boolean sumbittype = true, isInputEdit = false;// 是否提交，是否编辑过内容
    /**
     * Only compared with zero: a positive value makes onCreate prefill the first details row from
     * the intent extras.
     */
    private int isIntent = 0;// 上个页面带过来的信息
    /**
     * Index of the row last clicked; every picker result, broadcast and EventBus event writes into
     * this index of the list chosen by the callback or by checkPeopleIndex.
     */
    private int position;//记录当前选中的
    /**
     * 1 for the front photo, 2 for the back; onActivityResult treats any value other than 1 as the
     * back.
     */
    private int cardType;//记录选择取图图片类型
    /**
     * Selects which picker title getDesignType uses: 0 for the first, 1 for the second.
     */
    private int choiseMould;
    /**
     * 0 when saving from the title bar, 1 from the save-and-continue button; onSuccess uses it to
     * choose between resetting the form for another entry and showing the reply through
     * DialogBox.alertFins.
     */
    private int mSaveInput;//按钮类型
    /**
     * Extra project entries returned by AddWorkerMoreActivity; they are passed back to it on the
     * next open and sent as the json parameter in submitBase.
     */
    private List<WorkerMore> mProjectMore = new ArrayList<>();
    /**
     * Party selections returned under request 10001 and handed back to WorkerNotifyPartyActivity
     * the next time it is opened.
     */
    private ArrayList<Plan> isPlans = new ArrayList<>();
    /**
     * Values 0 to 3 stand for the info, details, other and custom lists; onEventMainThread uses it
     * to pick which list receives a chosen person.
     */
    private int checkPeopleIndex;//人员选择的类型
    /**
     * Reply body of the photo upload; submitBase strips host prefixes from it and sends the rest
     * as path.
     */
    private String resultPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registers mReceiver for the work type broadcasts before any view is set up; onDestroy
        // unregisters it.
        regFilter();

        mCardAbroadLinear = (LinearLayout) findViewById(R.id.card_abroad_linear);
        // Makes the card photo area full width and Utils.getUISize(this, 0.42) tall.
        DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.42), mCardAbroadLinear);
        // Labels the title bar action; tapping it arrives in onIntentClick.
        setOperationContent("保存");
        mCardJustImg = (SimpleDraweeView) findViewById(R.id.card_just_img);
        mCardBackImg = (SimpleDraweeView) findViewById(R.id.card_back_img);
        mCardJustImg.setOnClickListener(this);
        mCardBackImg.setOnClickListener(this);

        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);//初始化标题，并配置为线型布局
        mCustomerInfo.setLinearLayoutManager(this, 1);
        mProjectDetails = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);//初始化标题，并配置为线型布局
        mProjectDetails.setLinearLayoutManager(this, 1);
        mOtherRecy = (RecyclerViewRelease) findViewById(R.id.other_recycler);
        mOtherRecy.setLinearLayoutManager(this, 1);
        mCustomLinear = (LinearLayout) findViewById(R.id.custom_linear);
        mCustomRecy = (RecyclerViewRelease) findViewById(R.id.custom_recycler);//初始化自定义标题，并配置为线型布局
        mCustomRecy.setLinearLayoutManager(this, 1);

        // Fills the three built-in sections with their fixed rows, passing a different int to
        // WorkerContentProvider for each list.
        WorkerContentProvider.getListData(mInfoList, 1);
        WorkerContentProvider.getListData(mDetailsList, 2);
        WorkerContentProvider.getListData(mOtherList, 3);

        // When the page is opened with a positive isIntent, row 0 of the details list takes the
        // departmentId and name extras; the try block leaves the form unchanged if that list is
        // empty.
        isIntent = getIntent().getIntExtra("isIntent", 0);//获取上个页面传过来的部门id，放在所学专业里面
        if (isIntent > 0) {
            try {
                CustomAttrs entity = mDetailsList.get(0);
                entity.choiseId = getIntent().getIntExtra("departmentId", 0);
                entity.inputStr = getIntent().getStringExtra("name");
                mDetailsList.set(0, entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Must run after the lists are filled, since each adapter keeps the list object it is
        // given.
        initSwap();
    }

    /**
     * 获取自定义字段数据
     */
    private void getData() {
        // The reply comes back to onSuccess under code 355, which calls Bind; a failure with that
        // code closes the page in onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=customerfiled", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addworker_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加工人";
    }

    @Override
    protected void onBackClick(View v) {
        // Routes the title bar back button through the same unsaved-changes check as the hardware
        // key.
        backEdit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for the back key, so the default back handling does not also run;
        // backEdit alone decides whether the page finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backEdit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backEdit() {
        // isInputEdit is set by onInputContent and reset by Bind, so a form changed only by server
        // data closes without asking.
        if (!isInputEdit) {
            finish();
        } else {
            new AlertDialog(this).builder()
                    .setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您目前添加的内容尚未保存\n是否确定要退出？")
                    .setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        // Cancel only dismisses the dialog and keeps the page open.
                        public void onClick(View v) {
                        }
                    }).show();
        }
    }

    @Override
    protected void onIntentClick(View v) {
        // 0 makes a successful save end with DialogBox.alertFins instead of resetting the form.
        mSaveInput = 0;
        // Three cases: with both photos chosen they are uploaded first (code 20840) and submission
        // follows in onSuccess; with neither chosen the form is submitted at once through the
        // handler; with only one chosen a toast stops the save.
        if (!TextUtils.isEmpty((String) mCardJustImg.getTag()) && !TextUtils.isEmpty((String) mCardBackImg.getTag())) {
            // While a request is pending sumbittype stays false, so repeated taps are dropped.
            if (sumbittype) {
                sumbittype = false;
                setLoadingContent("上传图片中");
                ArrayList<String> mResult = new ArrayList<>();
                mResult.add((String) mCardJustImg.getTag());
                mResult.add((String) mCardBackImg.getTag());
                _Volley().volleyUpload(mResult, 20840, this);
            }
        } else if (TextUtils.isEmpty((String) mCardJustImg.getTag()) && TextUtils.isEmpty((String) mCardBackImg.getTag())) {
            // The handler ignores the message value and always runs _submit.
            mHander.sendEmptyMessage(294);
        } else {
            ToastUtils.showShortCenterToast(this, "请同时上传身份证正反面！");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.customer_add_btn:
                // 1 makes a successful save clear the three built-in sections for the next worker
                // instead of ending with a dialog.
                mSaveInput = 1;
                // Same three-way photo check as onIntentClick.
                if (!TextUtils.isEmpty((String) mCardJustImg.getTag()) && !TextUtils.isEmpty((String) mCardBackImg.getTag())) {
                    if (sumbittype) {
                        sumbittype = false;
                        setLoadingContent("上传图片中");
                        ArrayList<String> mResult = new ArrayList<>();
                        mResult.add((String) mCardJustImg.getTag());
                        mResult.add((String) mCardBackImg.getTag());
                        _Volley().volleyUpload(mResult, 20840, this);
                    }
                } else if (TextUtils.isEmpty((String) mCardJustImg.getTag()) && TextUtils.isEmpty((String) mCardBackImg.getTag())) {
                    mHander.sendEmptyMessage(294);
                } else {
                    ToastUtils.showShortCenterToast(this, "请同时上传身份证正反面！");
                }
                break;
            case R.id.card_just_img://正面
                // Remembered so the image picker result is shown on the front view.
                cardType = 1;
                getImageChose((String) mCardJustImg.getTag());
                break;
            case R.id.card_back_img://反面
                // Any value other than 1 sends the picked image to the back view.
                cardType = 2;
                getImageChose((String) mCardBackImg.getTag());
                break;
        }
    }

    /**
     * 获取图片
     */
    private void getImageChose(String url) {
        // Opens the image selector limited to one image, with a minimum size of 100000, the camera
        // shown and an empty preselection. The chosen path returns through the RESULT_OK branch of
        // onActivityResult, which does not check request code 732.
        Intent intent = new Intent(AddWorkerActivity.this, ImagesSelectorActivity.class);
        // 最多选择的图片数
        intent.putExtra("selector_max_image_number", 1);
        // 图片的最小尺寸
        intent.putExtra("selector_min_image_size", 100000);
        // 显示相机
        intent.putExtra("selector_show_camera", true);
        // 默认选择
        ArrayList<String> mSelectPath = new ArrayList<>();
        intent.putStringArrayListExtra("selector_initial_selected_list", mSelectPath);
        startActivityForResult(intent, 732);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Reset first so that the follow-up _submit posted below passes its own sumbittype check
        // and can start the add request.
        sumbittype = true;
        this.setLoadingDiaLog(false);
        if (code == 20840) {//上传图片，进行提交信息接口
            // Kept for submitBase, which sends it as path after removing the host prefixes.
            resultPath = result;
            // The dialog just hidden is shown again because the add request follows.
            setLoadingDiaLog(true);
            // Posted rather than called, so _submit runs on a later turn of the main loop.
            mHander.sendEmptyMessage(294);
        } else if (code == 355) {
            // For the custom field request a non-200 status is shown in an alert and nothing is
            // bound.
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // Three event strings tell other screens listening on EventBus that worker data
                // changed.
                EventBus.getDefault().post("WorkerManager");
                EventBus.getDefault().post("WorkerManagement");
                EventBus.getDefault().post("WorkerManagementMember");
                // For save-and-continue the built-in sections are rebuilt from
                // WorkerContentProvider and redrawn; mCustomList, the photo tags and mProjectMore
                // keep their values.
                if (mSaveInput == 1){
                    mInfoList.clear();
                    mDetailsList.clear();
                    mOtherList.clear();
                    WorkerContentProvider.getListData(mInfoList, 1);
                    WorkerContentProvider.getListData(mDetailsList, 2);
                    WorkerContentProvider.getListData(mOtherList, 3);
                    mInfoAdapter.notifyDataSetChanged();
                    mDetailsAdapter.notifyDataSetChanged();
                    mOtherAdapter.notifyDataSetChanged();
                    ToastUtils.showShortCenterToast(this, josnobj.getString("msg"));
                }else {
                    DialogBox.alertFins(this, josnobj.getString("msg"));
                }
            } else {
                ToastUtils.showShortCenterToast(this, josnobj.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            // Duplicate checks for mobile or name only speak up when the status is not 200; a 200
            // reply shows nothing.
            if (jsonIsTrue.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
            }
        } else if (code == 390) {//获取级别
            // Reply to the job level request sent from getDefineTypeIntent for keyId 2008.
            getDesignType(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Clears the in-flight flag so the user can retry.
        sumbittype = true;
        this.setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
        // Only a failed custom field request closes the page; other failures leave the form as it
        // is.
        if (code == 355) {
            finish();
        }
    }

    /**
     * 获取工人级别
     */

    private void getDesignType(String result) {
        // Each row of data.rows gives an id and a name, kept in two arrays at the same index so
        // that the index of the picked name also finds its id. For example, rows
        // [{id:5,name:"A"},{id:9,name:"B"}] give args ["A","B"] and ids [5,9].
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") == 200) {
            JSONArray jsonArray = jsonIsTrue.getJSONObject("data").getJSONArray("rows");
            if (jsonArray != null) {
                String[] args = new String[jsonArray.size()];
                Integer[] ids = new Integer[jsonArray.size()];
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject j = jsonArray.getJSONObject(i);
                    ids[i] = j.getIntValue("id");
                    args[i] = j.getString("name");
                }
                // An empty rows array gives a toast; a missing rows array does nothing at all.
                if (args.length == 0) {
                    ToastUtils.showShortCenterToast(AddWorkerActivity.this, "暂无内容可选");
                } else {
                    // The picked value is written into mDetailsList at position through
                    // WorkerOperation.choiseSingleData.
                    if (choiseMould == 0) {
                        WorkerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, args, ids, "请选择所学专业", position, this);
                    } else if (choiseMould == 1) {
                        WorkerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, args, ids, "请选择考勤组", position, this);
                    }
                }
            }
        }
    }

    /**
     * 给添加工人赋值数据
     */
    public void Bind(String json) {
        // data is read as text and parsed again, so it is accepted whether the reply holds it as
        // an object or as a JSON string.
        JSONObject data = JSON.parseObject(JSON.parseObject(json).getString("data"));
        try {
            // Row 1 of the basic info list takes the server's code value.
            CustomAttrs entityCode = mInfoList.get(1);
            entityCode.inputStr = data.getString("code");
            mInfoList.set(1, entityCode);
            mInfoAdapter.notifyItemChanged(1);

            // Each optional array is merged only when present, with its own int argument (4 for
            // details, 2 for other) passed to WorkerContentProvider.
            if (JSON.parseArray(data.getString("trialRows")) != null) {
                WorkerContentProvider.getListData(JSON.parseArray(data.getString("trialRows")), mDetailsList, 4);
                mDetailsAdapter.notifyDataSetChanged();
            }
            if (JSON.parseArray(data.getString("userTypeRows")) != null) {
                WorkerContentProvider.getListData(JSON.parseArray(data.getString("userTypeRows")), mOtherList, 2);
                mOtherAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Custom fields are read from the same data object, and their section is shown only if at
        // least one row was produced.
        WorkerContentProvider.getListData(data, mCustomList);
        mCustomAdapter.notifyDataSetChanged();
        if (mCustomList.size() == 0) {
            mCustomLinear.setVisibility(View.GONE);
            mCustomRecy.setVisibility(View.GONE);
        } else {
            mCustomLinear.setVisibility(View.VISIBLE);
            mCustomRecy.setVisibility(View.VISIBLE);
        }
        // Data filled in by the server does not count as a user edit, so backing out right after
        // loading does not ask.
        isInputEdit = false;
    }

    private void initSwap() {
        // Every adapter reports clicks back to this activity; the recycler passed in lets the
        // callbacks tell the four lists apart by view id.
        mInfoAdapter = new WorkerAddAdapter(this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mDetailsAdapter = new WorkerAddAdapter(this, mDetailsList, mProjectDetails);
        mDetailsAdapter.setOnItemClickListener(this);
        mOtherAdapter = new WorkerAddAdapter(this, mOtherList, mOtherRecy);
        mOtherAdapter.setOnItemClickListener(this);
        mCustomAdapter = new WorkerAddAdapter(this, mCustomList, mCustomRecy);
        mCustomAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
        mProjectDetails.setAdapter(mDetailsAdapter);
        mOtherRecy.setAdapter(mOtherAdapter);
        mCustomRecy.setAdapter(mCustomAdapter);
    }

    /**
     * recycler条目点击监听
     */
    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // Stored before branching so any picker, dialog or result started below writes back into
        // this row.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                // Recorded so that a later EventBus person pick goes to the info list.
                checkPeopleIndex = 0;
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                checkPeopleIndex = 1;
                // keyId 10 in the details list opens an address screen instead; its result comes
                // back under request 355 with result code 293.
                if (mDetailsList.get(position).keyId == 10) {//参与项目
                    Intent intent = new Intent(this, RealEstateAddressActivity.class);
                    startActivityForResult(intent, 355);
                } else {
                    getDefineTypeIntent(mDetailsList.get(position).type, mDetailsList.get(position).keyId, mDetailsList, mDetailsAdapter);
                }
            } else if (mRecyView.getId() == R.id.other_recycler) {
                checkPeopleIndex = 2;
                getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId, mOtherList, mOtherAdapter);
            } else {
                // Any recycler not matched above is treated as the custom list.
                checkPeopleIndex = 3;
                getDefineTypeIntent(mCustomList.get(position).type, mCustomList.get(position).keyId, mCustomList, mCustomAdapter);
            }
        } catch (Exception e) {
            // An out-of-range index is printed and the click is ignored.
            e.printStackTrace();
        }
    }

    /**
     * recycler条目辅助点击监听
     */
    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                // keyId 1001 has a side button that opens the phone address book; the contact
                // returns under request 296.
                if (mInfoList.get(position).keyId == 1001) {//从通讯录选择
                    startActivityForResult(new Intent(this, MobilePhoneAddressBookActivity.class), 296);
                }
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                // For row 2010 the side icon flips isPass between 1 and 0 and swaps the show and
                // hide icons; any value other than 1 becomes 1.
                if (mDetailsList.get(position).keyId == 2010) {
                    if (mDetailsList.get(position).isPass == 1) {//切换显示状态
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

    /**
     * recycler条目中进行与号码相关的操作
     */
    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String mobile) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                // Only non-empty values are checked. Keys 1002, 1011 and 1017 are sent raw with
                // checktype=0, and key 1001 is URL-encoded and sent with checktype=2. Both replies
                // go to code 357, where only a non-200 status shows a message.
                if (!TextUtils.isEmpty(mInfoList.get(position).inputStr)) {
                    if (mInfoList.get(position).keyId == 1002 || mInfoList.get(position).keyId == 1011 || mInfoList.get(position).keyId == 1017) {
                        //查询手机号
                        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkexinfo&checkvalue=" + mInfoList.get(position).inputStr + "&checktype=0&type=1", 357, this);
                    } else if (mInfoList.get(position).keyId == 1001) {//判断在关联客户中是否存在
                        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkexinfo&checkvalue=" + Uri.encode(mInfoList.get(position).inputStr) + "&checktype=2&type=1", 357, this);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * recycler条目内容修改后的监听
     */
    @Override
    public void onContentCheck(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                // Runs the same duplicate checks as onMobileRequest, then fills derived values for
                // the ID number and bank card rows.
                if (!TextUtils.isEmpty(mInfoList.get(position).inputStr)) {
                    if (mInfoList.get(position).keyId == 1002 || mInfoList.get(position).keyId == 1011 || mInfoList.get(position).keyId == 1017) {
                        //查询手机号
                        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkexinfo&checkvalue=" + mInfoList.get(position).inputStr + "&checktype=0&type=1", 357, this);
                    } else if (mInfoList.get(position).keyId == 1001) {//判断在关联客户中是否存在
                        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkexinfo&checkvalue=" + Uri.encode(mInfoList.get(position).inputStr) + "&checktype=2&type=1", 357, this);
                    } else if (mInfoList.get(position).keyId == 100007) {//根据证件号获取出生日期
                        try {
                            // keyId 100007 fills the next row with characters 6–9, 10–11 and 12–13
                            // of the ID number joined by dots; for 1234567890123456 it writes
                            // 7890.12.34. The length check keeps substring(12, 14) in range, and
                            // if no next row exists the inner catch skips the update.
                            if (mInfoList.get(position).inputStr.length() >= 15) {
                                CustomAttrs entityBri = mInfoList.get(position + 1);
                                entityBri.inputStr = mInfoList.get(position).inputStr.substring(6, 10) + "." + mInfoList.get(position).inputStr.substring(10, 12) + "." + mInfoList.get(position).inputStr.substring(12, 14);
                                mInfoList.set(position + 1, entityBri);
                                mInfoAdapter.notifyItemChanged(position + 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                if (!TextUtils.isEmpty(mDetailsList.get(position).inputStr)) {
                    if (mDetailsList.get(position).keyId == 2004) {//获取银行卡
                        try {
                            CustomAttrs entityCard = mDetailsList.get(position);
                            // The bank card number (keyId 2004) is regrouped: spaces are removed,
                            // then a space follows every group of four digits not at the end. For
                            // example, 12345678901234567 becomes 1234 5678 9012 3456 7, and 16
                            // digits give four groups with no trailing space. submitBase strips
                            // the spaces again before sending.
                            entityCard.inputStr = entityCard.inputStr.replace(" ", "").replaceAll("\\d{4}(?!$)", "$0 ");
                            mDetailsList.set(position, entityCard);
                            mDetailsAdapter.notifyItemChanged(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取输入的内容的监听
     */
    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {
        // Any keystroke marks the form as edited, so leaving asks for confirmation.
        isInputEdit = true;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                // Copies each input row's text from its EditText into the entity. The loop runs
                // only when the recycler has one child per row, so child i belongs to row i; when
                // the counts differ nothing is copied and the stored values stand.
                for (int i = 0; i < mCustomerInfo.getChildCount() && mInfoList.size() == mCustomerInfo.getChildCount(); i++) {
                    if (mInfoList.get(i).isinput == 1) {
                        CustomAttrs entity = mInfoList.get(i);
                        // Each row view must be a LinearLayout whose first child is a LinearLayout
                        // holding R.id.input_edit; any other layout throws and reaches the catch
                        // below.
                        EditText name = (EditText) ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                        entity.inputStr = name.getText().toString();

                        mInfoList.set(i, entity);
                    }
                }
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                for (int i = 0; i < mProjectDetails.getChildCount() && mDetailsList.size() == mProjectDetails.getChildCount(); i++) {
                    if (mDetailsList.get(i).isinput == 1) {
                        CustomAttrs entity = mDetailsList.get(i);
                        EditText name = (EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                        entity.inputStr = name.getText().toString();

                        mDetailsList.set(i, entity);
                    }
                }
            } else if (mRecyView.getId() == R.id.other_recycler) {
                for (int i = 0; i < mOtherRecy.getChildCount() && mOtherList.size() == mOtherRecy.getChildCount(); i++) {
                    if (mOtherList.get(i).isinput == 1) {
                        CustomAttrs entity = mOtherList.get(i);
                        EditText name = (EditText) ((LinearLayout) ((LinearLayout) mOtherRecy.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                        entity.inputStr = name.getText().toString();

                        mOtherList.set(i, entity);
                    }
                }
            } else {
                for (int i = 0; i < mCustomRecy.getChildCount() && mCustomList.size() == mCustomRecy.getChildCount(); i++) {
                    if (mCustomList.get(i).isinput == 1) {
                        CustomAttrs entity = mCustomList.get(i);
                        EditText name = (EditText) ((LinearLayout) ((LinearLayout) mCustomRecy.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                        entity.inputStr = name.getText().toString();

                        mCustomList.set(i, entity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A cast or lookup failure shows an alert instead of crashing the page.
            DialogBox.alert(AddWorkerActivity.this, "填写信息获取失败，请检查数据格式！");
        }
    }

    /**
     * 其他页面返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch matches a request code together with the result code the called screen sets,
        // so only the expected screen's reply changes the form.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 296 && resultCode == 294) {//获取到通讯录联系人的信息
            // The contact's mobile, with spaces removed, goes into the first row with keyId 1002;
            // the name goes into the clicked row, and a checktype=2 duplicate check then runs on
            // that name.
            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).keyId == 1002) {//手机一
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
                _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkexinfo&checkvalue=" + Uri.encode(mInfoList.get(position).inputStr) + "&checktype=2", 357, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 4645 && resultCode == 4648) {
            CustomAttrs entity = mDetailsList.get(position);
            entity.choiseIdStr = data.getStringExtra("competeId");
            entity.inputStr = data.getStringExtra("competeName");
            mDetailsList.set(position, entity);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (requestCode == 291 && resultCode == 4691) {
            // moretype defaults to 1, so a reply without it still replaces mProjectMore; the row
            // above the clicked one (position - 1) then shows the returned score.
            if (data.getIntExtra("moretype", 1) == 1) {
                mProjectMore = (List<WorkerMore>) data.getSerializableExtra("projectMore");
                assert mProjectMore != null;
                ToastUtils.showShortCenterToast(AddWorkerActivity.this, "保存成功");
            }
            CustomAttrs entity = mDetailsList.get(position - 1);
            entity.inputStr = data.getStringExtra("score");
            mDetailsList.set(position - 1, entity);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (requestCode == 565 && resultCode == 598) {
            CustomAttrs entity = mDetailsList.get(position);
            entity.choiseId = data.getIntExtra("roleId", 0);
            entity.inputStr = data.getStringExtra("rolename");
            mDetailsList.set(position, entity);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (resultCode == RESULT_OK) {//取图片路径
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            // Only the first path is used, since the selector is limited to one image.
            if (mResults.size() != 0) {
                File imageFile = new File(mResults.get(0));
                Uri newURI;
                // A missing file shows the default image, but the tag still records the selected
                // path, and that tag is what the upload sends.
                if (imageFile.exists()) {
                    newURI = Uri.fromFile(imageFile);
                } else {
                    newURI = FileUtils.getUriByResId(R.drawable.default_image);
                }
                if (cardType == 1) {
                    DraweeUtils.showThumb(newURI, mCardJustImg);
                    mCardJustImg.setTag(mResults.get(0));
                } else {
                    DraweeUtils.showThumb(newURI, mCardBackImg);
                    mCardBackImg.setTag(mResults.get(0));
                }
            }

        } else if (requestCode == 4694 && resultCode == 306) {//返回的身份证信息
            // The text returned by CameraIdCardActivity goes into the other-info row at position.
            CustomAttrs entity = mOtherList.get(position);
            entity.inputStr = data.getStringExtra("cardStr");
            mOtherList.set(position, entity);
            mOtherAdapter.notifyDataSetChanged();
        } else if (requestCode == 355 && resultCode == 293) {//供应商
            // Shared by the address screen (details keyId 10) and the supplier screen (keyId
            // 2009); both return result code 293 with projectNameId and projectName.
            CustomAttrs entity = mDetailsList.get(position);
            entity.choiseId = data.getIntExtra("projectNameId", 0);
            entity.inputStr = data.getStringExtra("projectName");
            mDetailsList.set(position, entity);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (requestCode == 10001 && resultCode == 256) {//关联党员
            // The full plans list replaces the kept one so the next open starts from it; the party
            // id and name go into the clicked row.
            ArrayList<Plan> Plans = (ArrayList<Plan>) data.getSerializableExtra("plans");
            isPlans.clear();
            isPlans.addAll(Plans);
            CustomAttrs entity = mDetailsList.get(position);
            entity.choiseIdStr = data.getStringExtra("partyId");
            entity.inputStr = data.getStringExtra("partyName");
            mDetailsList.set(position, entity);
            mDetailsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 定义类型进行跳转
     */
    private void getDefineTypeIntent(int type, int keyId, List<CustomAttrs> mList, WorkerAddAdapter mAdapter) {
        // A keyId above 0 marks a built-in field with its own handling; rows with zero or negative
        // keys are custom fields, dispatched by type through WorkerOperation.
        if (keyId > 0) {
            switch (keyId) {
                case 1003://所属部门
                    // Started without a request code, so onActivityResult receives nothing from
                    // this screen.
                    startActivity(new Intent(this, CheckMemberTypeActivity.class));
                    break;
                case 2002://选择性别
                    // Fixed option lists write the chosen text into the clicked row; for sex,
                    // submitBase later sends 0 for 男 and 1 for any other text.
                    WorkerOperation.choiseSingleData(mList, mAdapter, new String[]{"男", "女"}, "请选择性别", position, this);
                    break;
                case 1008://学历
                    WorkerOperation.choiseSingleData(mList, mAdapter, new String[]{"其它", "初中", "中专", "高中", "大专", "本科", "硕士", "博士"}, "请选择学历", position, this);
                    break;
                case 1004://入职时间
                case 2006://出生日期
                    // Opens on today's date. The picked date is written as year.month.day, with
                    // the zero-based month plus one and no zero padding, so month index 2 and day
                    // 7 give <year>.3.7.
                    Calendar mCalendar = Calendar.getInstance();//获取日历单利
                    DatePickerDialog mDialog1 = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            CustomAttrs entity = mList.get(position);
                            entity.inputStr = year + "." + (month + 1) + "." + day;
                            mList.set(position, entity);

                            if (keyId == 2005) {
                                CustomAttrs entityTrial = mList.get(position + 1);
                                CustomAttrs entityZz = mList.get(position + 2);
                                entityZz.inputStr = WorkerContentProvider.dataNextMonth(year + "." + (month + 1) + "." + day, entityTrial.choiseId);
                                mList.set(position + 2, entityZz);

                                mAdapter.notifyItemChanged(position + 2);
                            }
                            mAdapter.notifyItemChanged(position);
                        }
                    }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE));//注：月份调用时要加上数字1，即：month+1
                    // Blocks focus on the picker's child views, so the soft keyboard does not open
                    // on its fields and values are chosen by scrolling.
                    mDialog1.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    mDialog1.show();
                    break;
                case 2003://选择血型
                    WorkerOperation.choiseSingleData(mList, mAdapter, new String[]{"A", "B", "AB", "O"}, "请选择血型", position, this);
                    break;
                case 2007://选择工作状态
                    WorkerOperation.choiseSingleData(mList, mAdapter, new String[]{"在职", "离职"}, "请选择工作状态", position, this);
                    break;
                case 2009://供应商
                    // The supplier choice returns under request 355 with result code 293, handled
                    // together with the project address reply.
                    Intent supplier = new Intent(this, SelectWorkerSupplierActivity.class);
                    startActivityForResult(supplier, 355);
                    break;
                case 2010:{//关联党员
                    Intent inten = new Intent(this, WorkerNotifyPartyActivity.class);
                    // The bundle carries num 4, and the current isPlans list is passed so the
                    // screen opens with the earlier picks.
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 4);
                    inten.putExtra("data", bundle);
                    inten.putExtra("plans", isPlans);
                    startActivityForResult(inten, 10001);
                    break;
                }
                case 2008://级别
                    // Job levels are fetched on each click (code 390), and getDesignType builds
                    // the picker with the first title because choiseMould is 0.
                    choiseMould = 0;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=joblevellist", 390, this);
                    break;
                case 2013:
                    // Passes the current extra project list, moretype 1 and the clicked details
                    // row's name as title; the reply under 291 writes the score into the row
                    // above.
                    startActivityForResult(new Intent(this, AddWorkerMoreActivity.class).putExtra("projectMore", (Serializable) mProjectMore).putExtra("moretype", 1).putExtra("title", mDetailsList.get(position).name), 291);
                    break;
                case 3001://证件
                    // The ID card camera returns its text under 4694 with result code 306.
                    startActivityForResult(new Intent(this, CameraIdCardActivity.class), 4694);
                    break;
                case 1005://工种
                    // Started without a request code; the current choiseIdStr of the info row at
                    // position is passed as idStr.
                    startActivity(new Intent(this, SelectWorkerTypeActivity.class).putExtra("idStr", mInfoList.get(position).choiseIdStr));
                    break;
            }
        } else {
            // Custom fields are handled by WorkerOperation from their type, writing into the same
            // list at position.
            WorkerOperation.getDefineTypeIntent(type, mList, mAdapter, this, position);
        }
    }

    /**
     * 通知中接收的消息点击事件
     */

    public void onEventMainThread(CopyPeople copyPeople) {
        try {
            // Events without a name or a string id are ignored. checkPeopleIndex, set by the last
            // item click, picks which list's row at position receives the event. EventBus calls
            // onEventMainThread on the main thread, so the adapters are notified directly.
            if (copyPeople != null && !TextUtils.isEmpty(copyPeople.name) && !TextUtils.isEmpty(copyPeople.stringId)) {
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
        }
    }

    /**
     * Receives work type picks; both actions write into mInfoList at position, so an info row must
     * have been the last one clicked.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            // AddWork stores a single int id in choiseId; AddWorkType stores a string of ids in
            // choiseIdStr, which submitBase reads for keyId 1005.
            if (intent.getAction().equals("AddWork")) {//岗位一选择后，回显数据
                CustomAttrs entity = mInfoList.get(position);
                entity.choiseId = intent.getIntExtra("workertypeid", 0);
                entity.inputStr = intent.getStringExtra("name");
                mInfoList.set(position, entity);
                mInfoAdapter.notifyDataSetChanged();
            } else if (intent.getAction().equals("AddWorkType")) {//岗位多选回显数据
                CustomAttrs entity = mInfoList.get(position);
                entity.choiseIdStr = intent.getStringExtra("workertypeid");
                entity.inputStr = intent.getStringExtra("name");

                mInfoList.set(position, entity);
                mInfoAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 注册广播
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("AddWork");
        filter.addAction("AddWorkType");
        // Registered through BRConstants.registerReceiverActivity and unregistered directly in
        // onDestroy.
        BRConstants.registerReceiverActivity(this, mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from EventBus and drops the receiver, so neither writes into
        // the lists after they are cleared.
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
     * Created as a field on the main thread, so its messages run _submit on the main thread, where
     * the views can be read.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            _submit();
        }
    };

    private void _submit() {
        setLoadingDiaLog(true);
        // i is declared once and reused by every loop below.
        int i = 0;
        try {
            // Refreshes each list's inputStr from its EditTexts under the same one-view-per-row
            // condition as onInputContent; a list whose recycler child count differs from its size
            // keeps the values already stored.
            for (i = 0; i < mCustomerInfo.getChildCount() && mInfoList.size() == mCustomerInfo.getChildCount(); i++) {
                //获取到集合中输入的内容
                if (mInfoList.get(i).isinput == 1) {
                    CustomAttrs entity = mInfoList.get(i);
                    EditText name = (EditText) ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                    entity.inputStr = name.getText().toString();
                    mInfoList.set(i, entity);
                }
            }
            for (i = 0; i < mProjectDetails.getChildCount() && mDetailsList.size() == mProjectDetails.getChildCount(); i++) {
                if (mDetailsList.get(i).isinput == 1) {
                    CustomAttrs entity = mDetailsList.get(i);
                    EditText name = (EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                    entity.inputStr = name.getText().toString();

                    mDetailsList.set(i, entity);
                }
            }
            for (i = 0; i < mOtherRecy.getChildCount() && mOtherList.size() == mOtherRecy.getChildCount(); i++) {
                if (mOtherList.get(i).isinput == 1) {
                    CustomAttrs entity = mOtherList.get(i);
                    EditText name = (EditText) ((LinearLayout) ((LinearLayout) mOtherRecy.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                    entity.inputStr = name.getText().toString();

                    mOtherList.set(i, entity);
                }
            }
            for (i = 0; i < mCustomRecy.getChildCount() && mCustomList.size() == mCustomRecy.getChildCount(); i++) {
                if (mCustomList.get(i).isinput == 1) {
                    CustomAttrs entity = mCustomList.get(i);
                    EditText name = (EditText) ((LinearLayout) ((LinearLayout) mCustomRecy.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                    entity.inputStr = name.getText().toString();

                    mCustomList.set(i, entity);
                }
            }
        } catch (Exception e) {
            // Any lookup failure aborts the save with an alert and hides the loading dialog.
            e.printStackTrace();
            DialogBox.alert(AddWorkerActivity.this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }
        // Rows with isRequired 1 or 2 must be non-empty. In the info list, keyId 100005 must be
        // empty or a valid email, and keyId 3001 empty or a valid ID card number. Each break ends
        // only its own list's loop, so later lists are still scanned and the hint shown comes from
        // the last list that failed.
        mSubmitMap.clear();
        boolean isRequired = false;
        String hint = "";
        for (i = 0; i < mInfoList.size(); i++) {
            //判断必选项中是否进行填写
            CustomAttrs entity = mInfoList.get(i);
            if ((entity.isRequired == 1 || entity.isRequired == 2) && TextUtils.isEmpty(entity.inputStr)) {
                isRequired = true;
                hint = "必填项不能为空！";
                break;
            } else {
                // Rows that pass go into mSubmitMap under their keyId; every branch stores the row
                // unless a format check fails.
                if (entity.keyId > 0) {//判断是否是类型数据
                    if (entity.keyId == 100005) {
                        if (TextUtils.isEmpty(entity.inputStr) || Validator.isEmail(entity.inputStr)) {
                            mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                        } else {
                            isRequired = true;
                            hint = "邮箱格式不正确，请检查！";
                            break;
                        }
                    } else if (entity.keyId == 3001) {//验证身份证
                        if (TextUtils.isEmpty(entity.inputStr) || Validator.isIDCard(entity.inputStr)) {
                            mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                        } else {
                            isRequired = true;
                            hint = "身份证格式不正确，请检查！";
                            break;
                        }
                    } else {
                        mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                    }
                } else {
                    mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                }
            }
        }

        for (i = 0; i < mDetailsList.size(); i++) {
            //判断必选项中是否进行填写
            if ((mDetailsList.get(i).isRequired == 1 || mDetailsList.get(i).isRequired == 2) && TextUtils.isEmpty(mDetailsList.get(i).inputStr)) {
                isRequired = true;
                hint = "必填项不能为空！";
                break;
            } else {
                mSubmitMap.put(mDetailsList.get(i).keyId, mDetailsList.get(i));
            }
        }

        for (i = 0; i < mOtherList.size(); i++) {
            //判断必选项中是否进行填写
            if ((mOtherList.get(i).isRequired == 1 || mOtherList.get(i).isRequired == 2) && TextUtils.isEmpty(mOtherList.get(i).inputStr)) {
                isRequired = true;
                hint = "必填项不能为空！";
                break;
            } else {
                mSubmitMap.put(mOtherList.get(i).keyId, mOtherList.get(i));
            }
        }

        for (i = 0; i < mCustomList.size(); i++) {
            //判断必选项中是否进行填写
            if ((mCustomList.get(i).isRequired == 1 || mCustomList.get(i).isRequired == 2) && TextUtils.isEmpty(mCustomList.get(i).inputStr)) {
                isRequired = true;
                hint = "必填项不能为空！";
                break;
            } else {
                mSubmitMap.put(mCustomList.get(i).keyId, mCustomList.get(i));
            }
        }

        // On any failure nothing is sent; otherwise submitBase runs only if no other request is in
        // flight.
        if (isRequired) {
            ToastUtils.showShortCenterToast(AddWorkerActivity.this, hint);
            setLoadingDiaLog(false);
        } else {
            if (sumbittype) {
                sumbittype = false;
                submitBase();
            }
        }
    }

    /**
     * 基本信息添加接口
     */
    private void submitBase() {
        Map<String, String> map = new HashMap<>();
        // Info fields map by array index to keyId 1001 + index: username is 1001, mobile 1002,
        // category 1003 and so on. The empty names at index 8 and 14 skip keys 1009 and 1015.
        // Index 2 sends choiseId (0 when missing or zero), index 4 sends choiseIdStr, and every
        // other index sends inputStr or an empty string.
        String[] mInfoKeyValue = new String[]{"username", "mobile", "category", "jointime", "typeofworkid", "address",
                "positionname", "education", "", "emergencyname", "emergencytelephone", "emergencyrelation", "emergencywork",
                "emergencyaddress", "", "emergencyname2", "emergencytelephone2", "emergencyrelation2", "emergencywork2", "emergencyaddress2"};
        for (int i = 0; i < mInfoKeyValue.length; i++) {
            if (!TextUtils.isEmpty(mInfoKeyValue[i])) {
                if (i == 2) {
                    map.put(mInfoKeyValue[i], mSubmitMap.get(i + 1 + 1000) != null && mSubmitMap.get(i + 1 + 1000).choiseId != 0 ? mSubmitMap.get(i + 1 + 1000).choiseId + "" : "0");
                } else if (i == 4) {
                    map.put(mInfoKeyValue[i], mSubmitMap.get(i + 1 + 1000) != null && mSubmitMap.get(i + 1 + 1000).choiseIdStr != null ? mSubmitMap.get(i + 1 + 1000).choiseIdStr : "");
                } else {
                    map.put(mInfoKeyValue[i], mSubmitMap.get(i + 1 + 1000) != null && mSubmitMap.get(i + 1 + 1000).inputStr != null ? mSubmitMap.get(i + 1 + 1000).inputStr : "");
                }
            }
        }
        // Details fields map to keyId 2001 + index: sex is 2002, securitycard 2004 and exidstr
        // 2010. Indexes 6 to 8 (isseparation, joblevel, supplier) send choiseId or 0, and
        // securitycard is sent with spaces removed. exidstr sends choiseIdStr, and sex sends 0 for
        // 男, 1 for any other text and 0 when missing.
        String[] mDetailsKeyValue = new String[]{"peoples", "sex", "bloodtype", "securitycard", "medicalhistory",
                "birthday", "isseparation", "joblevel", "supplier", "exidstr", "remark"};
        for (int i = 0; i < mDetailsKeyValue.length; i++) {
            if (i == 6 || i == 7 || i == 8) {
                map.put(mDetailsKeyValue[i], mSubmitMap.get(i + 1 + 2000) != null && mSubmitMap.get(i + 1 + 2000).choiseId != 0 ? mSubmitMap.get(i + 1 + 2000).choiseId + "" : "0");
            } else if (i == 3) {
                map.put(mDetailsKeyValue[i], mSubmitMap.get(i + 1 + 2000) != null && mSubmitMap.get(i + 1 + 2000).inputStr != null ? mSubmitMap.get(i + 1 + 2000).inputStr.replace(" ", "") : "");
            } else if (mDetailsKeyValue[i].equals("exidstr")) {
                map.put(mDetailsKeyValue[i], mSubmitMap.get(i + 1 + 2000) != null && mSubmitMap.get(i + 1 + 2000).choiseIdStr != null ? mSubmitMap.get(i + 1 + 2000).choiseIdStr : "");
            } else if (mDetailsKeyValue[i].equals("sex")) {
                map.put(mDetailsKeyValue[i], mSubmitMap.get(i + 1 + 2000) != null && mSubmitMap.get(i + 1 + 2000).inputStr != null ? mSubmitMap.get(i + 1 + 2000).inputStr.equals("男") ? "0" : "1" : "0");
            } else {
                map.put(mDetailsKeyValue[i], mSubmitMap.get(i + 1 + 2000) != null && mSubmitMap.get(i + 1 + 2000).inputStr != null ? mSubmitMap.get(i + 1 + 2000).inputStr : "");
            }
        }
        // idcard reads keyId 3001. The second entry is not a field: it sends the upload reply as
        // path, with Utils.FileHost and the host removed, or an empty string when no upload
        // happened.
        String[] mOtherKeyValue = new String[]{"idcard", "附件"};
        for (int i = 0; i < mOtherKeyValue.length; i++) {
            if (mOtherKeyValue[i].equals("附件")) {
                map.put("path", resultPath == null ? "" : resultPath.replace(Utils.FileHost, "").replace(Utils.getHost(), ""));
            } else {
                map.put(mOtherKeyValue[i], mSubmitMap.get(i + 1 + 3000) != null && mSubmitMap.get(i + 1 + 3000).inputStr != null ? mSubmitMap.get(i + 1 + 3000).inputStr : "");
            }
        }

        map.put("type", "1");
        // Extra projects become a JSON array of objects with id, score and remark, sent as the
        // json parameter; an empty list gives [].
        JSONArray mEntityArray = new JSONArray();
        for (int i = 0; i < mProjectMore.size(); i++) {
            WorkerMore entity = mProjectMore.get(i);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", entity.projectId);
            jsonObject.put("score", entity.count);
            jsonObject.put("remark", entity.remark);

            mEntityArray.add(jsonObject);
        }
        String defineStr = mEntityArray.toString();
        if (TextUtils.isEmpty(defineStr)) {
            defineStr = "";
        }
        map.put("json", defineStr);
        // The reply returns to onSuccess under code 20872.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=addworker", 20872, map, this);
    }

    /**
     * Builds one JSON object for each row with keyId 0 or less in the two lists, holding its ids,
     * number, type, title and chosen item. For types 1, 2, 8 and 9 the remark is choiseIdStr
     * followed by inputStr; for other types it is choiseIdStr alone.
     */
    @NonNull
    private JSONArray getDefineCustomerArray(List<CustomAttrs> mInfoList, List<CustomAttrs> mProjectList) {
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
