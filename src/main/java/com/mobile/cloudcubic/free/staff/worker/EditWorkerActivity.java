/*
 * Loads one existing worker record, identified by the exId extra, lets the user change it across
 * four RecyclerView sections, and saves it back or deletes it. The sections are backed by
 * mInfoList, mDetailsList, mOtherList and mCustomList, and DetailsBind fills them from the GET
 * response. Each row's keyId fixes both how the row is picked (getDefineTypeIntent) and which form
 * key it feeds in submitBase. Pickers answer through onActivityResult, a broadcast receiver or a
 * CopyPeople event, and all of them write into the row at the shared position field, so they
 * depend on the most recent click. Saving runs onIntentClick, which uploads any local ID-card
 * photos, then _submit through the handler, which copies typed text, validates and calls
 * submitBase; the sumbittype flag blocks a second submit until a response arrives.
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
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.cloudcubic.free.staff.utils.StaffContentProvider;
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
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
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

/**************************
 *    功能说明：编辑工人
 ***************************/
@SuppressLint("HandlerLeak")
public class EditWorkerActivity extends BaseActivity implements View.OnClickListener, WorkerAddAdapter.AddCustomerItemClickListener {
    /**
     * Container holding the two ID-card images; onCreate sets its height from Utils.getUISize with
     * factor 0.42 and its width to match the parent.
     */
    private LinearLayout mCardAbroadLinear;
    /**
     * Front and back ID-card views. Each view's tag holds either a local file path from the image
     * selector or a full remote URL set by DetailsBind. onIntentClick reads the tag to decide
     * whether that side still has to be uploaded.
     */
    private SimpleDraweeView mCardJustImg, mCardBackImg;
    private Button mCustomerAddBtn;

    /**
     * One recycler per section. The item callbacks tell the sections apart by comparing the
     * recycler's view id.
     */
    private RecyclerViewRelease mCustomerInfo, mProjectDetails, mOtherRecy, mCustomRecy;
    /**
     * Row models for the four sections. Each adapter is built on these same list instances, so a
     * change made with set() followed by a notify call shows on screen, and _submit reads the
     * final values back from here.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<>();
    private List<CustomAttrs> mDetailsList = new ArrayList<>();
    private List<CustomAttrs> mOtherList = new ArrayList<>();
    private List<CustomAttrs> mCustomList = new ArrayList<>();
    /**
     * Rebuilt on every _submit and keyed by keyId, so rows that share a keyId overwrite one
     * another. submitBase only looks up the fixed keys 1001–1020, 2001–2011 and 3001–3002, so the
     * overwritten entries are never read there.
     */
    private HashMap<Integer, CustomAttrs> mSubmitMap = new HashMap<>();//用于提交的数据汇聚
    private WorkerAddAdapter mInfoAdapter, mDetailsAdapter, mOtherAdapter, mCustomAdapter;
    /**
     * Submit gate: set false when an upload or the POST starts, and set true again by onSuccess
     * and onFailure, so a second tap on save while a request is in flight does nothing.
     */
    private Boolean sumbittype = true;
    private LinearLayout mCustomLinear;

    /**
     * Set true by onInputContent and false after Bind or DetailsBind. backEdit asks for
     * confirmation only while it is true.
     */
    private Boolean isInputEdit = false;
    /**
     * Index of the row most recently clicked or checked. Every activity result, broadcast and
     * CopyPeople event writes into this index, so a result always lands in the last touched row.
     */
    private int position;

    /**
     * Extra information passed to AddWorkerMoreActivity for row 2013, and replaced by its result
     * when moretype is 1.
     */
    private List<WorkerMore> mProjectMore = new ArrayList<>();//存储附加信息
    /**
     * Current notify-party selection. It is sent to WorkerNotifyPartyActivity so that screen opens
     * with the earlier choice, and it is replaced on the 10001 result.
     */
    private ArrayList<Plan> isPlans = new ArrayList<>();//添加责任人

    /**
     * checkPeopleIndex (0–3) records which list a CopyPeople event should update. isJust and
     * isBack are 1 when that side's tag is already a remote URL and 0 when it was sent for upload.
     * cardType is 1 for the front image and 2 for the back.
     */
    private int isIntent, checkPeopleIndex, isJust, isBack, cardType, exId;
    /**
     * Comma-joined image paths built in onSuccess for code 20840 and sent as "path". It stays ""
     * when both images are empty and no upload has run.
     */
    private String resultPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Defaults to 0 when the extra is missing, and that 0 then goes into both the detail and
        // delete URLs.
        exId = getIntent().getIntExtra("exId", 0);
        // Registered before any picker can be opened, so the AddWork and AddWorkType broadcasts
        // always have a receiver.
        regFilter();
        mCardAbroadLinear = (LinearLayout) findViewById(R.id.card_abroad_linear);
        DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.42), mCardAbroadLinear);
        setOperationContent("保存");
        mCardJustImg = (SimpleDraweeView) findViewById(R.id.card_just_img);
        mCardBackImg = (SimpleDraweeView) findViewById(R.id.card_back_img);
        mCardJustImg.setOnClickListener(this);
        mCardBackImg.setOnClickListener(this);
        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
        // The shared add-worker layout's bottom button becomes the delete button here; its click
        // opens the confirmation in onClick.
        mCustomerAddBtn.setText("删除工人");
        mCustomerAddBtn.setTextColor(getResources().getColor(R.color.wuse38));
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

        // Builds each section's blank row templates; the second argument selects the section.
        // DetailsBind later fills these rows by position.
        WorkerContentProvider.getListData(mInfoList, 1);
        WorkerContentProvider.getListData(mDetailsList, 2);
        WorkerContentProvider.getListData(mOtherList, 3);
        isIntent = getIntent().getIntExtra("isIntent", 0);

        // When opened with isIntent, the first details row is preset with the passed department id
        // and name. A failure such as an empty template list is only printed, so the screen still
        // opens.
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
        // Adapters must be attached before the detail response arrives. DetailsBind calls initSwap
        // again after filling the lists.
        initSwap();
        getData();
    }

    /**
     * Requests the worker's details. The answer returns to onSuccess with code 732 and is bound by
     * DetailsBind, or the server message is shown through alertFins.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=workerdetail&exid=" + exId, 732, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addworker_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑工人";
    }

    @Override
    protected void onBackClick(View v) {
        backEdit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for the back key skips the default handling, so backEdit alone decides
        // whether the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backEdit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backEdit() {
        // Leaves at once when nothing was typed. Otherwise a non-cancelable dialog asks first, and
        // its negative button has an empty listener, so the user stays on the form.
        if (!isInputEdit) {
            finish();
        } else {
            new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您目前编辑的内容尚未保存\n是否确定要退出？")
                    .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }
    }

    /**
     * 保存编辑的内容
     */
    @Override
    protected void onIntentClick(View v) {
        // Three cases. With both images set, any local one is uploaded before the form is
        // submitted. With neither set, the form is submitted without an upload. With exactly one
        // set, only a toast is shown and nothing is sent.
        if (!TextUtils.isEmpty((String) mCardJustImg.getTag()) && !TextUtils.isEmpty((String) mCardBackImg.getTag())) {
            if (sumbittype) {
                sumbittype = false;
                setLoadingContent("上传图片中");
                ArrayList<String> mResult = new ArrayList<>();
                // A tag that Utils.isImageFileUrl accepts is already on the server, so it is
                // flagged 1 and left out of the upload list.
                if (Utils.isImageFileUrl((String) mCardJustImg.getTag())) {
                    isJust = 1;
                } else {//本地图片需要上传
                    isJust = 0;
                    mResult.add((String) mCardJustImg.getTag());
                }
                if (Utils.isImageFileUrl((String) mCardBackImg.getTag())) {
                    isBack = 1;
                } else {//本地图片需要上传
                    isBack = 0;
                    mResult.add((String) mCardBackImg.getTag());
                }
                // The list may hold zero, one or two local paths. onSuccess with code 20840 merges
                // the response with the remote URLs into resultPath.
                _Volley().volleyUpload(mResult, 20840, this);
            }
        } else if (TextUtils.isEmpty((String) mCardJustImg.getTag()) && TextUtils.isEmpty((String) mCardBackImg.getTag())) {
            // The handler runs _submit for any message; 294 is just the value used here.
            // resultPath keeps its current value.
            mHander.sendEmptyMessage(294);
        } else {
            ToastUtils.showShortCenterToast(this, "请同时上传身份证正反面！");
        }
    }

    @Override
    public void onClick(View view) {
        // Delete asks first. Its request uses code 20872, the same code as the edit POST in
        // submitBase, so success for either posts the same three refresh events and shows the
        // server message.
        switch (view.getId()) {
            case R.id.customer_add_btn:
                new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("确定删除该工人？")
                        .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=deleteexternalstaff&id=" + exId, 20872, EditWorkerActivity.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.card_just_img:
                // cardType has to be set before the selector opens, because the RESULT_OK branch
                // of onActivityResult uses it to choose which view gets the picked image.
                cardType = 1;
                getImageChose((String) mCardJustImg.getTag());
                break;
            case R.id.card_back_img:
                cardType = 2;
                getImageChose((String) mCardBackImg.getTag());
                break;
            default:
                break;
        }
    }

    /**
     * Opens the selector for a single image of at least the given minimum size, with the camera
     * shown and nothing preselected. Request code 732 matches no specific branch in
     * onActivityResult, so the result is read by the RESULT_OK fallback.
     */
    private void getImageChose(String url) {
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        // max number of images to be selected 选择图片的最大数
        intent.putExtra(ImagesSelectorActivity.SELECTOR_MAX_IMAGE_NUMBER, 1);
        // min size of image which will be shown; to filter tiny images (mainly icons)  最小尺寸，将要显示的图像，过滤微小图像（主要是图标）
        intent.putExtra(ImagesSelectorActivity.SELECTOR_MIN_IMAGE_SIZE, 100000);
        // show camera or not  显示照相机或不
        intent.putExtra(ImagesSelectorActivity.SELECTOR_SHOW_CAMERA, true);
        // pass current selected images as the initial value  通过当前选择的图片作为初始值
        intent.putStringArrayListExtra(ImagesSelectorActivity.SELECTOR_INITIAL_SELECTED_LIST, new ArrayList<String>());
        // start the selector  开始
        startActivityForResult(intent, 732);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every response re-enables submit and hides the loading dialog before the response is
        // sorted by request code.
        sumbittype = true;
        setLoadingDiaLog(false);
        if (code == 20840) {
            // Joins the paths in front,back order. For example, with a remote front URL F and a
            // local back image, the result is "F," plus the upload response. With a local front
            // image and a remote back URL B, it is the response plus ",B". With both local, it is
            // just the response.
            resultPath = "";
            if (isJust == 1) {
                resultPath = (String) mCardJustImg.getTag() + ",";
                if (isBack == 1) {
                    resultPath = resultPath + (String) mCardBackImg.getTag();
                }
            }
            resultPath = resultPath + result;
            if (isJust != 1 && isBack == 1) {
                resultPath = resultPath + "," + (String) mCardBackImg.getTag();
            }
            // The loading dialog is shown again because _submit follows straight away through the
            // handler.
            setLoadingDiaLog(true);
            mHander.sendEmptyMessage(294);
        } else if (code == 355) {
            // On status 200 Bind fills the code, trial and user-type rows; otherwise the message
            // is shown through alertFins.
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
            }
        } else if (code == 20872) {
            // Shared by delete and edit. On success three EventBus strings are posted so that
            // other worker screens listening for them can refresh.
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                EventBus.getDefault().post("WorkerManager");
                EventBus.getDefault().post("WorkerManagement");
                EventBus.getDefault().post("WorkerManagementMember");
                DialogBox.alertFins(this, josnobj.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(this, josnobj.getString("msg"));
            }
        } else if (code == 357) {
            // Result of a field uniqueness check (checkexinfo); only a non-200 answer is shown,
            // and a pass stays silent.
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                DetailsBind(result);
            } else {
                DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
            }
        } else if (code == 390) {
            // Job-level list requested by row 2008.
            getDesignType(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
        // A failed request with code 355 closes the screen; other failures only report through
        // Config.setRequestFailure.
        if (code == 355) {
            finish();
        }
    }

    /**
     * Selects the dialog title used by getDesignType. Only row 2008 sets it in this code, always
     * to 0.
     */
    private int choiseMould;

    /**
     * Turns data.rows into parallel arrays, with name i shown and id i stored, then opens a
     * single-choice dialog on the details row at position. Null rows or a non-200 status do
     * nothing, and an empty array only shows a toast.
     */
    private void getDesignType(String result) {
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
                if (args.length == 0) {
                    ToastUtils.showShortCenterToast(this, "暂无内容可选");
                } else {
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
     * 绑定员工主页数据
     *
     * @param json json
     */
    public void Bind(String json) {
        // The data field is parsed a second time from its string form. Row index 1 of the info
        // list receives the worker code.
        JSONObject data = JSON.parseObject(JSON.parseObject(json).getString("data"));
        try {
            CustomAttrs entityCode = mInfoList.get(1);
            entityCode.inputStr = data.getString("code");
            mInfoList.set(1, entityCode);
            mInfoAdapter.notifyItemChanged(1);

            // Trial rows are merged into the details list and user-type rows into the other list.
            // An exception anywhere here skips the rest of this block, but the custom rows below
            // are still filled.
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

        WorkerContentProvider.getListData(data, mCustomList);
        mCustomAdapter.notifyDataSetChanged();

        // The custom section and its header are hidden when the response gives no custom rows.
        if (mCustomList.size() == 0) {
            mCustomLinear.setVisibility(View.GONE);
            mCustomRecy.setVisibility(View.GONE);
        } else {
            mCustomLinear.setVisibility(View.VISIBLE);
            mCustomRecy.setVisibility(View.VISIBLE);
        }

        // The form counts as unchanged after loading, so leaving right away does not prompt.
        isInputEdit = false;
    }

    public void DetailsBind(String json) {
        // The order of infoContent matches mInfoKeyValue in submitBase, including the blank
        // entries at indexes 8 and 14. Adding or moving an info row means changing both lists
        // together.
        JSONObject data = JSON.parseObject(JSON.parseObject(json).getString("data"));
        List<String> infoContent = new ArrayList<>();
        infoContent.add(data.getString("userName"));
        infoContent.add(data.getString("mobile"));
        infoContent.add(data.getString("categoryName"));
        infoContent.add(data.getString("joinTime"));
        infoContent.add(data.getString("stockerNameStr"));
        infoContent.add(data.getString("address"));
        infoContent.add(data.getString("positionname"));

        infoContent.add(data.getString("education"));
        infoContent.add("");

        infoContent.add(data.getString("emergencyName"));
        infoContent.add(data.getString("emergencyTelephone"));
        infoContent.add(data.getString("emergencyRelation"));
        infoContent.add(data.getString("emergencyWork"));
        infoContent.add(data.getString("emergencyAddress"));
        infoContent.add("");

        infoContent.add(data.getString("emergencyName2"));
        infoContent.add(data.getString("emergencyTelephone2"));
        infoContent.add(data.getString("emergencyRelation2"));
        infoContent.add(data.getString("emergencyWork2"));
        infoContent.add(data.getString("emergencyAddress2"));

        // The values are handed over in the order built above, one per info row.
        WorkerContentProvider.getListEditData(mInfoList, infoContent, new ArrayList<String>());
        // Picker rows keep an id beside the shown text. submitBase sends choiseId for 1003 and
        // choiseIdStr for 1005, so these must be restored or saving would send "0" or "" for them.
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs entity = mInfoList.get(i);
            if (entity.keyId == 1003) {
                entity.choiseId = data.getIntValue("category");
            } else if (entity.keyId == 1005) {
                entity.choiseIdStr = data.getString("stockerIdStr");
            } else if (entity.keyId == 1008) {
                entity.choiseIdStr = data.getString("education");
            }
            mInfoList.set(i, entity);
        }
        List<String> detailsContent = new ArrayList<>();
        detailsContent.add(data.getString("peoples"));
        // sex 0 is shown as 男 and any other value as 女. submitBase turns the text back into "0" or
        // "1".
        detailsContent.add(data.getIntValue("sex") == 0 ? "男" : "女");
        detailsContent.add(data.getString("bloodType"));
        // Puts a space after every four digits unless they end the string. For example,
        // "1234567890123456" becomes "1234 5678 9012 3456" and "1234567890" becomes "1234 5678
        // 90".
        String strNum = data.getString("securityCard").replaceAll("\\d{4}(?!$)", "$0 ");
        detailsContent.add(strNum);
        detailsContent.add(data.getString("medicalHistory"));
        detailsContent.add(data.getString("birthDay"));
        // isSeparation 0 shows 在职 and any other value shows 离职; row 2007 also gets the numeric id
        // below.
        detailsContent.add(data.getIntValue("isSeparation") == 0 ? "在职" : "离职");
        detailsContent.add(data.getString("jobLevelName"));
        detailsContent.add(data.getString("supplierName"));
        detailsContent.add(data.getString("exName"));
        detailsContent.add(data.getString("remark"));
        // This twelfth value has no entry in mDetailsKeyValue, which stops at index 10 (keyId
        // 2011), so submitBase does not send it.
        detailsContent.add(data.getString("score") + "分");

        WorkerContentProvider.getListEditData(mDetailsList, detailsContent, new ArrayList<String>());
        // Restores the ids behind the details pickers. submitBase sends choiseId for 2007–2009 and
        // choiseIdStr for 2010.
        for (int i = 0; i < mDetailsList.size(); i++) {
            CustomAttrs entity = mDetailsList.get(i);
            if (entity.keyId == 2002) {
                entity.choiseId = data.getIntValue("sex");
            } else if (entity.keyId == 2003) {
                entity.choiseIdStr = data.getString("bloodType");
            } else if (entity.keyId == 2007) {
                entity.choiseId = data.getIntValue("isSeparation");
            } else if (entity.keyId == 2008) {
                entity.choiseId = data.getIntValue("jobLevel");
            } else if (entity.keyId == 2009) {
                entity.choiseId = data.getIntValue("supplier");
            } else if (entity.keyId == 2010) {
                entity.choiseIdStr = data.getString("exIdStr");
            }
            mDetailsList.set(i, entity);
        }
        List<String> otherContent = new ArrayList<>();
        otherContent.add(data.getString("IdCard"));
        WorkerContentProvider.getListEditData(mOtherList, otherContent, new ArrayList<String>());

        // Entry 0 goes to the front image and entry 1 to the back image; later entries are
        // ignored. The tags get full URLs, which is what onIntentClick tests with
        // Utils.isImageFileUrl to skip uploading them again.
        JSONArray ReplyImageRows = JSON.parseArray(data.getString("pathRows"));
        if (ReplyImageRows != null && ReplyImageRows.size() != 0) {
            JSONObject imageRowsObj = null;
            for (int t = 0; t < ReplyImageRows.size(); t++) {
                imageRowsObj = JSON.parseObject(ReplyImageRows.get(t).toString());
                if (imageRowsObj != null) {
                    if (t == 0) {
                        ImageFileIconUtils.mImageViewMainIcon(this, Utils.getImageFileUrl(imageRowsObj.getString("path")), mCardJustImg);
                        mCardJustImg.setTag(Utils.getImageFileUrl(imageRowsObj.getString("path")));
                    } else if (t == 1) {
                        ImageFileIconUtils.mImageViewMainIcon(this, Utils.getImageFileUrl(imageRowsObj.getString("path")), mCardBackImg);
                        mCardBackImg.setTag(Utils.getImageFileUrl(imageRowsObj.getString("path")));
                    }
                }
            }
        }

        // Rebuilds all four adapters on the now-filled lists so each section redraws from scratch.
        initSwap();
        // Custom rows here come from StaffContentProvider, while Bind uses WorkerContentProvider.
        StaffContentProvider.getListData(data, mCustomList);
        mCustomAdapter.notifyDataSetChanged();

        if (mCustomList.size() == 0) {
            mCustomLinear.setVisibility(View.GONE);
            mCustomRecy.setVisibility(View.GONE);
        } else {
            mCustomLinear.setVisibility(View.VISIBLE);
            mCustomRecy.setVisibility(View.VISIBLE);
        }

        isInputEdit = false;
    }


    @SuppressWarnings("unchecked")
    private void initSwap() {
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

    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // Stores the row and, through checkPeopleIndex, the section, so later results and
        // CopyPeople events know where to write. Index errors are caught and only printed.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                checkPeopleIndex = 0;
                getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                checkPeopleIndex = 1;
                // Details keyId 10 opens the address picker with code 355, whose result fills
                // choiseId and inputStr on that row.
                if (mDetailsList.get(position).keyId == 10) {
                    Intent intent = new Intent(this, RealEstateAddressActivity.class);
                    startActivityForResult(intent, 355);
                } else {
                    getDefineTypeIntent(mDetailsList.get(position).type, mDetailsList.get(position).keyId, mDetailsList, mDetailsAdapter);
                }
            } else if (mRecyView.getId() == R.id.other_recycler) {
                checkPeopleIndex = 2;
                getDefineTypeIntent(mOtherList.get(position).type, mOtherList.get(position).keyId, mOtherList, mOtherAdapter);
            } else {
                checkPeopleIndex = 3;
                getDefineTypeIntent(mCustomList.get(position).type, mCustomList.get(position).keyId, mCustomList, mCustomAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        // The icon beside a row does two things. On info row 1001 it opens the phone book (code
        // 296). On details row 2010 it flips isPass between 0 and 1 and swaps the show or hide
        // icon, then redraws the section.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                if (mInfoList.get(position).keyId == 1001) {
                    startActivityForResult(new Intent(this, MobilePhoneAddressBookActivity.class), 296);
                }
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                if (mDetailsList.get(position).keyId == 2010) {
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
        // Only the row index is stored here.
        this.position = position;
        try {
            mRecyView.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContentCheck(RecyclerViewRelease mRecyView, int position) {
        // Runs when a row's content is checked. Info rows can trigger a server duplicate check or
        // fill a derived field, and the details card row is regrouped.
        this.position = position;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                if (!TextUtils.isEmpty(mInfoList.get(position).inputStr)) {
                    // keyIds 1002, 1011 and 1017 are checked with checktype=0. The answer (code
                    // 357) only shows a toast when the check fails.
                    if (mInfoList.get(position).keyId == 1002
                            || mInfoList.get(position).keyId == 1011
                            || mInfoList.get(position).keyId == 1017) {
                        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkexinfo&checkvalue=" + mInfoList.get(position).inputStr + "&checktype=0&type=1", 357, this);
                    } else if (mInfoList.get(position).keyId == 1001) {
                        // Row 1001 is checked with checktype=2, and its value is URL-encoded
                        // first.
                        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=checkexinfo&checkvalue=" + Uri.encode(mInfoList.get(position).inputStr) + "&checktype=2&type=1", 357, this);
                    } else if (mInfoList.get(position).keyId == 100007) {
                        try {
                            // Fills the next row from characters 6–14 of the entered value. For
                            // example, "AAAAAA20010215BBBB" gives "2001.02.15". Values shorter
                            // than 15 characters are left alone, and the row at position + 1 must
                            // exist, or the inner catch swallows the error.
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
                if (!TextUtils.isEmpty(mDetailsList.get(position).inputStr) && mDetailsList.get(position).keyId == 2004) {
                    try {
                        CustomAttrs entityCard = mDetailsList.get(position);
                        // Spaces are removed before regrouping, so checking the same row twice
                        // never doubles them. For example, "12345678 90" becomes "1234567890" and
                        // then "1234 5678 90".
                        entityCard.inputStr = entityCard.inputStr.replace(" ", "").replaceAll("\\d{4}(?!$)", "$0 ");
                        mDetailsList.set(position, entityCard);
                        mDetailsAdapter.notifyItemChanged(position);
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
        // Copies typed text from the on-screen EditTexts into the list of the section that
        // changed. The child at index i is matched to list row i, so copying happens only when
        // every row has a laid-out child, that is, when the list size equals the child count. Each
        // child must be a LinearLayout whose first child LinearLayout holds input_edit; a layout
        // that breaks this raises an exception, and an alert asks the user to check the data.
        isInputEdit = true;
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                    if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                        if (mInfoList.get(i).isinput == 1) {
                            EditText name = (EditText) (((LinearLayout) (((LinearLayout) mCustomerInfo.getChildAt(i)).getChildAt(0))).findViewById(R.id.input_edit));
                            CustomAttrs entity = mInfoList.get(i);
                            entity.inputStr = name.getText().toString();
                            mInfoList.set(i, entity);
                        }
                    }
                }
            } else if (mRecyView.getId() == R.id.project_details_recycler) {
                for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                    if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                        if (mDetailsList.get(i).isinput == 1) {
                            EditText name = (EditText) (((LinearLayout) (((LinearLayout) mProjectDetails.getChildAt(i)).getChildAt(0))).findViewById(R.id.input_edit));
                            CustomAttrs entity = mDetailsList.get(i);
                            entity.inputStr = name.getText().toString();
                            mDetailsList.set(i, entity);
                        }
                    }
                }
            } else if (mRecyView.getId() == R.id.other_recycler) {
                for (int i = 0; i < mOtherRecy.getChildCount(); i++) {
                    if (mOtherList.size() == mOtherRecy.getChildCount()) {
                        if (mOtherList.get(i).isinput == 1) {
                            EditText name = (EditText) (((LinearLayout) (((LinearLayout) mOtherRecy.getChildAt(i)).getChildAt(0))).findViewById(R.id.input_edit));
                            CustomAttrs entity = mOtherList.get(i);
                            entity.inputStr = name.getText().toString();
                            mOtherList.set(i, entity);
                        }
                    }
                }
            } else {
                for (int i = 0; i < mCustomRecy.getChildCount(); i++) {
                    if (mCustomList.size() == mCustomRecy.getChildCount()) {
                        if (mCustomList.get(i).isinput == 1) {
                            EditText name = (EditText) (((LinearLayout) (((LinearLayout) mCustomRecy.getChildAt(i)).getChildAt(0))).findViewById(R.id.input_edit));
                            CustomAttrs entity = mCustomList.get(i);
                            entity.inputStr = name.getText().toString();
                            mCustomList.set(i, entity);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is matched by its request and result code pair and written into the row at
        // position, which was set by the click that opened the screen.
        super.onActivityResult(requestCode, resultCode, data);
        // The phone-book pick fills the first row with keyId 1002 with the number, spaces removed,
        // and the clicked row with the name. The name is then checked on the server with
        // checktype=2.
        if (requestCode == 296 && resultCode == 294) {
            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).keyId == 1002) {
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
            // moretype defaults to 1 when absent, and in that case the returned list replaces
            // mProjectMore. The returned score is written into the row just above the clicked one.
            if (data.getIntExtra("moretype", 1) == 1) {
                mProjectMore = (List<WorkerMore>) data.getSerializableExtra("projectMore");
                assert mProjectMore != null;
                ToastUtils.showShortCenterToast(this, "保存成功");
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
        } else if (resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra(ImagesSelectorActivity.SELECTOR_RESULTS);
            assert mResults != null;
            if (mResults.size() != 0) {
                File imageFile = new File(mResults.get(0));
                Uri newURI;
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
        } else if (requestCode == 4694 && resultCode == 306) {//证件信息
            CustomAttrs entity = mOtherList.get(position);
            entity.inputStr = data.getStringExtra("cardStr");
            mOtherList.set(position, entity);
            mOtherAdapter.notifyDataSetChanged();
        } else if (requestCode == 355 && resultCode == 293) {
            CustomAttrs entity = mDetailsList.get(position);
            entity.choiseId = data.getIntExtra("projectNameId", 0);
            entity.inputStr = data.getStringExtra("projectName");
            mDetailsList.set(position, entity);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (requestCode == 10001 && resultCode == 256) {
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
     * Fixed rows (keyId > 0) are routed by keyId. Custom rows (keyId <= 0) go to WorkerOperation
     * by their type. The list and adapter passed in let one code path serve any section.
     */
    private void getDefineTypeIntent(int type, final int keyId, final List<CustomAttrs> mList, final WorkerAddAdapter mAdapter) {
        if (keyId > 0) {
            switch (keyId) {
                case 1003:
                    startActivity(new Intent(this, CheckMemberTypeActivity.class));
                    break;
                case 2002:
                    // Single-choice dialog over fixed options for the row at position. The index
                    // order matters, because DetailsBind and submitBase read 男 as 0.
                    WorkerOperation.choiseSingleData(mList, mAdapter, new String[]{"男", "女"}, "请选择性别", position, this);
                    break;
                case 2003:
                    WorkerOperation.choiseSingleData(mList, mAdapter, new String[]{"A", "B", "AB", "O"}, "请选择血型", position, this);
                    break;
                case 1004:
                case 2006:
                    Calendar mCalendar1 = Calendar.getInstance();
                    DatePickerDialog mDialog1 = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            CustomAttrs entity = mList.get(position);
                            // DatePickerDialog months are zero-based, hence month + 1. For
                            // example, year Y, month index 2 and day 5 give "Y.3.5", with no zero
                            // padding.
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
                    }, mCalendar1.get(Calendar.YEAR), mCalendar1.get(Calendar.MONTH), mCalendar1.get(Calendar.DAY_OF_MONTH));
                    // Blocking focus on the picker's children keeps its number fields from
                    // entering text editing.
                    mDialog1.getDatePicker().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//不出现弹框
                    mDialog1.show();
                    break;
                case 2007:
                    WorkerOperation.choiseSingleData(mList, mAdapter, new String[]{"在职", "离职"}, "请选择工作状态", position, this);
                    break;
                case 2008:
                    choiseMould = 0;
                    setLoadingDiaLog(true);
                    // Requests job levels; the response (code 390) goes to getDesignType, which
                    // opens the choice dialog.
                    _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=joblevellist", 390, this);
                    break;
                case 2009:
                    Intent supplier = new Intent(this, SelectWorkerSupplierActivity.class);
                    startActivityForResult(supplier, 355);
                    break;
                case 2010:
                    Intent inten = new Intent(this, WorkerNotifyPartyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 4);
                    inten.putExtra("data", bundle);
                    // The current plans are passed in so the selector opens with the earlier
                    // choice. The result returns as 10001.
                    inten.putExtra("plans", isPlans);
                    startActivityForResult(inten, 10001);
                    break;
                case 2013:
                    // Opens the extra-info screen with the current list, moretype 2 and the worker
                    // id; it answers with request code 291.
                    startActivityForResult(new Intent(this, AddWorkerMoreActivity.class).putExtra("projectMore", (Serializable) mProjectMore).putExtra("moretype", 2).putExtra("exId", exId), 291);
                    break;
                case 3001:
                    startActivityForResult(new Intent(this, CameraIdCardActivity.class), 4694);
                    break;
                case 1008:
                    WorkerOperation.choiseSingleData(mList, mAdapter, new String[]{"其它", "初中", "中专", "高中", "大专", "本科", "硕士", "博士"}, "请选择学历", position, this);
                    break;
                case 1005:
                    // Passes the current id string so the type picker can show what is already
                    // chosen. Its choice comes back through the AddWorkType broadcast rather than
                    // onActivityResult.
                    startActivity(new Intent(this, SelectWorkerTypeActivity.class).putExtra("idStr", mInfoList.get(position).choiseIdStr));
                    break;
                default:
                    break;
            }
        } else {
            // Custom rows are handled by WorkerOperation according to their field type, at the
            // current position.
            WorkerOperation.getDefineTypeIntent(type, mList, mAdapter, this, position);
        }
    }

    /**
     * Receives picked people. The event is ignored unless both its name and id are non-empty.
     * checkPeopleIndex from the last onItemClick picks the list, and any value other than 0–2
     * falls to the custom list.
     */
    public void onEventMainThread(CopyPeople copyPeople) {
        try {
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

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            // AddWork carries an int id, stored in choiseId, and AddWorkType carries a string id,
            // stored in choiseIdStr. Both always write into mInfoList at position, whichever
            // section was clicked last.
            if (intent.getAction().equals("AddWork")) {
                CustomAttrs entity = mInfoList.get(position);
                entity.choiseId = intent.getIntExtra("workertypeid", 0);
                entity.inputStr = intent.getStringExtra("name");
                mInfoList.set(position, entity);
                mInfoAdapter.notifyDataSetChanged();
            } else if (intent.getAction().equals("AddWorkType")) {
                CustomAttrs entity = mInfoList.get(position);
                entity.choiseIdStr = intent.getStringExtra("workertypeid");
                entity.inputStr = intent.getStringExtra("name");
                mInfoList.set(position, entity);
                mInfoAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Listens for the two worker-type broadcasts through BRConstants; onDestroy unregisters this
     * same receiver.
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("AddWork");
        filter.addAction("AddWorkType");
        BRConstants.registerReceiverActivity(this, mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Clears the row lists and unregisters from EventBus and from the receiver added in
        // regFilter.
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
     * Every message runs _submit, whatever its what value, on the main thread after the current
     * callback returns.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };

    /**
     * Three steps: copy the typed text from the screen, check required and formatted fields while
     * filling mSubmitMap, then send through submitBase. Any failure shows a message and hides the
     * loading dialog.
     */
    private void _submit() {
        setLoadingDiaLog(true);
        try {
            // Same copy as in onInputContent, done here for all four sections, because rows whose
            // text was changed without an input callback would otherwise be submitted stale.
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                    if (mInfoList.get(i).isinput == 1) {
                        EditText name = (EditText) (((LinearLayout) (((LinearLayout) mCustomerInfo.getChildAt(i)).getChildAt(0))).findViewById(R.id.input_edit));
                        CustomAttrs entity = mInfoList.get(i);
                        entity.inputStr = name.getText().toString();
                        mInfoList.set(i, entity);
                    }
                }
            }
            for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                    if (mDetailsList.get(i).isinput == 1) {
                        EditText name = (EditText) (((LinearLayout) (((LinearLayout) mProjectDetails.getChildAt(i)).getChildAt(0))).findViewById(R.id.input_edit));
                        CustomAttrs entity = mDetailsList.get(i);
                        entity.inputStr = name.getText().toString();
                        mDetailsList.set(i, entity);
                    }
                }
            }
            for (int i = 0; i < mOtherRecy.getChildCount(); i++) {
                if (mOtherList.size() == mOtherRecy.getChildCount()) {
                    if (mOtherList.get(i).isinput == 1) {
                        EditText name = (EditText) (((LinearLayout) (((LinearLayout) mOtherRecy.getChildAt(i)).getChildAt(0))).findViewById(R.id.input_edit));
                        CustomAttrs entity = mOtherList.get(i);
                        entity.inputStr = name.getText().toString();
                        mOtherList.set(i, entity);
                    }
                }
            }
            for (int i = 0; i < mCustomRecy.getChildCount(); i++) {
                if (mCustomList.size() == mCustomRecy.getChildCount()) {
                    if (mCustomList.get(i).isinput == 1) {
                        EditText name = (EditText) (((LinearLayout) (((LinearLayout) mCustomRecy.getChildAt(i)).getChildAt(0))).findViewById(R.id.input_edit));
                        CustomAttrs entity = mCustomList.get(i);
                        entity.inputStr = name.getText().toString();
                        mCustomList.set(i, entity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }
        // The map is rebuilt from scratch so rows removed or cleared since the last try are not
        // sent.
        mSubmitMap.clear();
        boolean isRequired = false;
        String hint = "";
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs entity = mInfoList.get(i);
            // isRequired values 1 and 2 are both treated as mandatory, and an empty inputStr stops
            // the info loop.
            if (entity.isRequired == 1 || (entity.isRequired == 2)) {
                if (TextUtils.isEmpty(entity.inputStr)) {
                    isRequired = true;
                    hint = "必填项不能为空！";
                    break;
                }
            }
            if (entity.keyId > 0) {
                // Row 100005 is optional, but when it is filled it must pass Validator.isEmail. An
                // invalid value stops the loop with a format hint.
                if (entity.keyId == 100005) {
                    if (!TextUtils.isEmpty(entity.inputStr)) {
                        if (!Validator.isEmail(entity.inputStr)) {
                            isRequired = true;
                            hint = "邮箱格式不正确，请检查！";
                            break;
                        } else {
                            mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                        }
                    } else {
                        mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                    }
                } else if (entity.keyId == 3001) {
                    if (!TextUtils.isEmpty(entity.inputStr)) {
                        if (!Validator.isIDCard(entity.inputStr)) {
                            isRequired = true;
                            hint = "身份证格式不正确，请检查！";
                            break;
                        } else {
                            mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                        }
                    } else {
                        mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                    }
                } else {
                    mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                }
            } else {
                mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
            }
        }
        // The remaining sections only enforce required fields. A break leaves just the current
        // loop, so later lists are still scanned, but isRequired stays true and nothing is sent.
        for (int i = 0; i < mDetailsList.size(); i++) {
            if (mDetailsList.get(i).isRequired == 1 || (mDetailsList.get(i).isRequired == 2)) {
                if (TextUtils.isEmpty(mDetailsList.get(i).inputStr)) {
                    isRequired = true;
                    hint = "必填项不能为空！";
                    break;
                } else {
                    mSubmitMap.put(mDetailsList.get(i).keyId, mDetailsList.get(i));
                }
            } else {
                mSubmitMap.put(mDetailsList.get(i).keyId, mDetailsList.get(i));
            }
        }
        for (int i = 0; i < mOtherList.size(); i++) {
            if (mOtherList.get(i).isRequired == 1 || (mOtherList.get(i).isRequired == 2)) {
                if (TextUtils.isEmpty(mOtherList.get(i).inputStr)) {
                    isRequired = true;
                    hint = "必填项不能为空！";
                    break;
                } else {
                    mSubmitMap.put(mOtherList.get(i).keyId, mOtherList.get(i));
                }
            } else {
                mSubmitMap.put(mOtherList.get(i).keyId, mOtherList.get(i));
            }
        }
        for (int i = 0; i < mCustomList.size(); i++) {
            if (mCustomList.get(i).isRequired == 1 || (mCustomList.get(i).isRequired == 2)) {
                if (TextUtils.isEmpty(mCustomList.get(i).inputStr)) {
                    isRequired = true;
                    hint = "必填项不能为空！";
                    break;
                } else {
                    mSubmitMap.put(mCustomList.get(i).keyId, mCustomList.get(i));
                }
            } else {
                mSubmitMap.put(mCustomList.get(i).keyId, mCustomList.get(i));
            }
        }

        // On failure the hint is shown and the loading dialog hidden. On success the sumbittype
        // gate again stops double sends.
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
     * 提交验证完成后的基础信息
     */
    private void submitBase() {
        // Form keys are matched to rows by position: index i reads keyId 1001 + i. For example,
        // "category" at i = 2 sends the choiseId of 1003, and "typeofworkid" at i = 4 sends the
        // choiseIdStr of 1005. Blank names at indexes 8 and 14 skip keyIds 1009 and 1015.
        Map<String, String> map = new HashMap<>();
        String[] mInfoKeyValue = new String[]{"username", "mobile", "category", "jointime", "typeofworkid", "address",
                "positionname", "education", "", "emergencyname", "emergencytelephone", "emergencyrelation", "emergencywork", "emergencyaddress", "",
                "emergencyname2", "emergencytelephone2", "emergencyrelation2", "emergencywork2", "emergencyaddress2"};
        for (int i = 0; i < mInfoKeyValue.length; i++) {
            if (!TextUtils.isEmpty(mInfoKeyValue[i])) {
                if (i == 2) {//类别
                    // A missing row or a choiseId of 0 both send "0".
                    map.put(mInfoKeyValue[i], mSubmitMap.get(i + 1 + 1000) != null && mSubmitMap.get(i + 1 + 1000).choiseId != 0 ? mSubmitMap.get(i + 1 + 1000).choiseId + "" : "0");
                } else if (i == 4) {
                    map.put(mInfoKeyValue[i], mSubmitMap.get(i + 1 + 1000) != null && mSubmitMap.get(i + 1 + 1000).choiseIdStr != null ? mSubmitMap.get(i + 1 + 1000).choiseIdStr : "");
                } else {
                    map.put(mInfoKeyValue[i], mSubmitMap.get(i + 1 + 1000) != null && mSubmitMap.get(i + 1 + 1000).inputStr != null ? mSubmitMap.get(i + 1 + 1000).inputStr : "");
                }
            }
        }
        String[] mDetailsKeyValue = new String[]{"peoples", "sex", "bloodtype",
                "securitycard", "medicalhistory", "birthday", "isseparation", "joblevel", "supplier", "exidstr", "remark"};
        for (int i = 0; i < mDetailsKeyValue.length; i++) {
            // Indexes 6, 7 and 8 map to keyIds 2007, 2008 and 2009 and send the chosen numeric id,
            // or "0" when nothing was chosen.
            if (i == 6 || i == 7 || i == 8) {//在职状态、职级、供应商提交选中的 id
                map.put(mDetailsKeyValue[i], mSubmitMap.get(i + 1 + 2000) != null && mSubmitMap.get(i + 1 + 2000).choiseId != 0 ? mSubmitMap.get(i + 1 + 2000).choiseId + "" : "0");
            } else {
                // exidstr at index 9 reads the choiseIdStr of keyId 2010.
                if (mDetailsKeyValue[i].equals("exidstr")) {
                    map.put(mDetailsKeyValue[i], mSubmitMap.get(i + 1 + 2000) != null && mSubmitMap.get(i + 1 + 2000).choiseIdStr != null ? mSubmitMap.get(i + 1 + 2000).choiseIdStr : "");
                } else if (mDetailsKeyValue[i].equals("sex")) {
                    // Turns the sex text back into an id: 男 becomes "0", any other text "1", and a
                    // missing row "0".
                    map.put(mDetailsKeyValue[i], mSubmitMap.get(i + 1 + 2000) != null && mSubmitMap.get(i + 1 + 2000).inputStr != null ? (mSubmitMap.get(i + 1 + 2000).inputStr.equals("男") ? "0" : "1") : "0");
                } else {
                    map.put(mDetailsKeyValue[i], mSubmitMap.get(i + 1 + 2000) != null && mSubmitMap.get(i + 1 + 2000).inputStr != null ? mSubmitMap.get(i + 1 + 2000).inputStr : "");
                }
            }
        }
        // idcard comes from keyId 3001. The 附件 entry does not read a row; it sends the merged
        // image paths as "path".
        String[] mOtherKeyValue = new String[]{"idcard", "附件"};
        for (int i = 0; i < mOtherKeyValue.length; i++) {
            if (mOtherKeyValue[i].equals("附件")) {
                // Both host prefixes are stripped so the server receives relative paths. For
                // example, FileHost + "a.jpg," + FileHost + "b.jpg" becomes "a.jpg,b.jpg".
                map.put("path", resultPath == null ? "" : resultPath.replace(Utils.FileHost, "").replace(Utils.getHost(), ""));
            } else {
                map.put(mOtherKeyValue[i], mSubmitMap.get(i + 1 + 3000) != null && mSubmitMap.get(i + 1 + 3000).inputStr != null ? mSubmitMap.get(i + 1 + 3000).inputStr : "");
            }
        }
        map.put("type", "1");
        setLoadingDiaLog(true);
        // Posts the edit with code 20872, so a successful save goes through the same branch in
        // onSuccess as a delete.
        _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=editworker&exid=" + exId, 20872, map, this);
    }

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
                // For types 1, 2, 8 and 9, remark joins choiseIdStr with the typed text; other
                // types send choiseIdStr alone.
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
