/*
 * Loads one customer record for editing, shows its fixed and custom fields in two RecyclerView
 * lists, and sends the edited values back. onCreate reads projectId and number, then getData
 * fetches the detail. Bind parses that reply into mInfoList and mDetailsList, and a second request
 * fills the source and company choices. Taps on rows open pickers, dialogs or other activities,
 * and each result is written into the row at the shared position field. Submitting copies typed
 * text from the visible EditTexts, validates it, uploads the images, and only after the upload
 * reply builds and posts the edit form in submitBase.
 */
package com.mobile.cloudcubic.home.customer.addcustom;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.free.staff.MobilePhoneAddressBookActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.CompeteActivity;
import com.mobile.cloudcubic.home.customer.addcustom.adapter.DefinedAddAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.customer.addcustom.utils.CustomerOperation;
import com.mobile.cloudcubic.home.customer.news.activity.RealEstateAddressActivity;
import com.mobile.cloudcubic.home.customer.news.entity.Company;
import com.mobile.cloudcubic.home.customer.news.entity.Source;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户编辑详情
 */
@SuppressLint("HandlerLeak")
public class CustomerDefinedEditActivity extends BaseActivity implements View.OnClickListener, DefinedAddAdapter.AddCustomerItemClickListener {
    /**
     * Tapping it posts a message to mHander, which runs _submit.
     */
    private Button mCustomerAddBtn;//提交按钮
    private RecyclerViewRelease mCustomerInfo, mProjectDetails;//客户信息，项目信息
    private DefinedAddAdapter mInfoAdapter, mDetailsAdapter;//客户信息适配器，项目信息适配器
    /**
     * initSwap hands these list objects to the adapters. Bind clears and refills them instead of
     * assigning new lists, then notifies the adapters. Pickers edit entries in place, and _submit
     * reads them.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<>(), mDetailsList = new ArrayList<>();//客户信息集合，项目信息集合
    /**
     * position is the row index of the last tap and is read later by every dialog, activity result
     * and EventBus callback. checkPeopleIndex records which list that tap came from, 0 for info
     * and 1 for details. isEditSource comes from the detail reply, and 0 blocks editing the keyId
     * 7 row.
     */
    private int checkPeopleIndex, position, isEditSource;//标识当前被点击，index;index
    /**
     * Built by _submit from both lists, keyed by keyId. Rows that share a keyId replace each
     * other, so the last one is kept. submitBase looks up fixed fields here by keyId.
     */
    private HashMap<Integer, CustomAttrs> mSubmitMap = new HashMap<>();
    /**
     * Guards against a second submission. _submit clears it before the upload, and any onSuccess
     * or onFailure sets it back to true.
     */
    private Boolean sumbittype = true;
    /**
     * Filled by getCheckData. Each Source gives an id that is stored as choiseId and a name that
     * is shown in the keyId 7 row.
     */
    private List<Source> mSourceList = new ArrayList<>();//客户来源
    /**
     * Filled by getCheckData, in reply order; the keyId 32 dialog lists these names.
     */
    private List<Company> mCompanyList = new ArrayList<>();//公司列表
    /**
     * Code of the company last picked in the keyId 32 dialog. It is sent as companycode and stays
     * empty if no company is picked.
     */
    private String mCompanyCode = "";
    private ImageSelectView mSelectView;
    /**
     * Image entries that Utils.mIncluteDomainUrl reports as remote. Bind fills it from imageRows
     * and the camera click rebuilds it. onActivityResult puts these ahead of newly chosen files.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    private boolean isMobile;//判断电话是否为密钥
    /**
     * Set by Bind from the detail reply and replaced by the address picker. submitBase splits it
     * into province, city and county, and removes its slash-free form from the property name.
     */
    private String pca;//省市区
    /**
     * Phone value from the detail reply. submitBase sends it in place of the keyId 3 text when
     * isAllow is 1 and that text contains an asterisk.
     */
    private String mReadClientMobile;
    /**
     * Read from the detail reply; only the value 1 turns on the asterisk check on the phone in
     * submitBase.
     */
    private int isAllow;//电话密钥
    /**
     * From the list reply; passed on to RealEstateAddressActivity when the keyId 10 row is tapped.
     */
    private int isAddProperName;
    /**
     * Set before each request with code 390 so that getDesignType can choose the dialog title. The
     * values 0, 1, 2 and 3 go with keyIds 16, 21, 135 and 23.
     */
    private int choiseMould;//选择器单选抽取
    /**
     * Taken from x and y in the detail reply or from the address picker. They are sent as lng and
     * lat, and shown in the keyId 14 row as longitude then latitude.
     */
    private double latitude, longitude;//经纬度
    /**
     * Read from the launching Intent, with 0 when absent. It goes into both the detail query and
     * the edit URL.
     */
    private int projectId;//项目ID
    private String number;//客户编号
    /**
     * From buildID in the detail reply, or from projectNameId returned by the address picker; sent
     * as buildID.
     */
    private int projectNameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registering lets onEventMainThread receive CopyPeople events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        number = getIntent().getStringExtra("number");
        mCustomerAddBtn = findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);
        mCustomerInfo = findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);
        mProjectDetails = findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this, 1);
        // The adapters must exist before getData runs, because Bind calls notifyDataSetChanged on
        // both.
        initSwap();
        mSelectView = findViewById(R.id.imgage_select_view);
        // Nine slots in total, the same cap the camera click uses to work out how many more images
        // the selector may return.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current images. Remote ones add to pathSum and are kept in gallPics,
                // and local paths are offered to the selector as its starting selection. With 3
                // remote and 2 local images, the selector gets a cap of 6 and a starting list of
                // 2.
                int pathSum = 0;
                gallPics.clear();
                ArrayList<String> filePath = new ArrayList<>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        filePath.add(mSelectView.getResults().get(i));
                    } else {
                        pathSum++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(CustomerDefinedEditActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9 - pathSum);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", filePath);
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        // Called last, after the image view and the adapters are ready, because the reply fills
        // both.
        getData();

    }

    private void getData() {
        // The loading dialog stays up until onSuccess or onFailure. On success, Bind runs and the
        // list request with code 732 follows.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + projectId
                + "&resingle=" + number + "&isnew=1", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_addcustom_definedadd_activity);
    }

    @Override
    protected String setTitleString() {
        return "客户编辑";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.customer_add_btn:
                // The submit then runs from mHander.handleMessage on a later turn of the main
                // loop, not inside the click itself.
                mHander.sendEmptyMessage(294);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every reply, whatever its code, ends a pending submit and hides the loading dialog. The
        // list request chained after a detail reply therefore runs without the dialog.
        sumbittype = true;
        setLoadingDiaLog(false);
        if (code == 355) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                // Bind runs before the list request, so the rows exist by the time sources and
                // companies arrive. The list request is sent only when the detail status is 200.
                Bind(result);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=list", 732, this);
            } else {
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // Status 200 on the edit post goes through DialogBox.alertFins; any other status
                // only shows a centered toast with the server message.
                DialogBox.alertFins(this, josnobj.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(this, josnobj.getString("msg"));
            }
        } else if (code == 20840) {
            // Upload reply. The raw result string is passed on as the uploaded image paths, which
            // submitBase joins into photolist.
            submitBase(result);
        } else if (code == 357) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
            }
        } else if (code == 732) {
            // Here 732 is the Volley tag of the list request. The same number is also the
            // image-selector request code in onActivityResult, which arrives through a separate
            // callback.
            getCheckData(result);
        } else if (code == 390) {
            // Every choice-list request made by getDefineTypeIntent uses code 390.
            getDesignType(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Resetting the flag lets the user submit again after a failed upload or post.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }


    /**
     * Turns a code 390 reply into parallel name and id arrays and opens a single-choice dialog on
     * the row at position in mDetailsList. An empty rows array gives a toast. A missing array or a
     * non-200 status shows nothing.
     */
    private void getDesignType(String result) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") == 200) {
            JSONArray jsonArray = jsonIsTrue.getJSONObject("data").getJSONArray("rows");
            if (jsonArray != null) {
                // Index i pairs args[i] with ids[i], so a chosen name and its id stay aligned.
                String[] args = new String[jsonArray.size()];
                Integer[] ids = new Integer[jsonArray.size()];
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject j = jsonArray.getJSONObject(i);
                    ids[i] = j.getIntValue("id");
                    args[i] = j.getString("name");
                }
                if (args.length == 0) {
                    ToastUtils.showShortCenterToast(this, "暂无内容可选");
                } else if (choiseMould == 0) {
                    CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, args, ids, "请选择房屋结构", position, this);
                } else if (choiseMould == 1) {
                    CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, args, ids, "请选择设计类别", position, this);
                } else if (choiseMould == 2) {
                    CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, args, ids, "请选择套餐类别", position, this);
                } else if (choiseMould == 3) {
                    CustomerOperation.choiseSingleData(mDetailsList, mDetailsAdapter, args, ids, "请选择项目活动", position, this);
                }
            }
        }
    }

    /**
     * Reads the list reply: isAddProperName, then the source and company arrays, which are
     * appended to mSourceList and mCompanyList. When the status is not 200 nothing is read, and
     * both lists stay as they were.
     */
    private void getCheckData(String result) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") == 200) {
            JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
            isAddProperName = jsonObject.getIntValue("isAddProperName");
            JSONArray jsonArray = jsonObject.getJSONArray("source");//来源
            JSONArray jsonArray2 = jsonObject.getJSONArray("company");//公司
            // Entries are appended in reply order, which is the order the dialogs later list them.
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject j = jsonArray.getJSONObject(i);
                Source source = new Source();
                source.name = j.getString("sourceName");
                source.id = j.getIntValue("id");
                mSourceList.add(source);
            }
            for (int i = 0; i < jsonArray2.size(); i++) {
                JSONObject j = jsonArray2.getJSONObject(i);
                Company company = new Company();
                company.name = j.getString("companyname");
                company.companycode = j.getString("companycode");
                mCompanyList.add(company);
            }
        }
    }

    /**
     * Builds the row models from the detail reply. data.rows holds the record's plain values;
     * clientSystemSort and clientCustomRows fill mInfoList, and projectSystemSort and
     * projectCustomRows fill mDetailsList. Some project rows read extra values from data.rows and
     * add extra rows right after themselves.
     */
    public void Bind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        // data and rows are read as JSON text and parsed again at each level.
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        JSONObject dataRows = JSON.parseObject(data.getString("rows"));
        // buildID and isEditSource are read first so that later taps and submitBase can use them.
        projectNameId = dataRows.getIntValue("buildID");
        isEditSource = dataRows.getIntValue("isEditSource");
        try {
            // Coordinates are taken only when x is non-empty; otherwise both stay as they were. A
            // parse failure is printed and skipped, and Bind goes on.
            if (!TextUtils.isEmpty(dataRows.getString("x"))) {
                longitude = dataRows.getDoubleValue("x");
                latitude = dataRows.getDoubleValue("y");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Region text is kept as "province/city/county", for example "A/B/C". Java string joining
        // leaves a missing part as empty text. The address picker replaces the whole value.
        pca = (dataRows.getString("province") != null ? dataRows.getString("province") : "") + "/" + (dataRows.getString("city") != null ? dataRows.getString("city") : "") + "/" + (dataRows.getString("county") != null ? dataRows.getString("county") : "");
        isAllow = dataRows.getIntValue("isAllow");
        mReadClientMobile = dataRows.getString("clientMobile");
        // The path of each imageRows entry is turned into a full URL by Utils.getImageFileUrl and
        // stored in gallPics, which then seeds the image view. With no imageRows, the view keeps
        // what it had.
        JSONArray imgpaths = JSON.parseArray(dataRows.getString("imageRows"));
        if (imgpaths != null) {
            for (int j = 0; j < imgpaths.size(); j++) {
                JSONObject paobj = JSON.parseObject(imgpaths.get(j).toString());
                if (paobj != null) {
                    gallPics.add(Utils.getImageFileUrl(paobj.getString("path")));
                }
            }
            mSelectView.setResults(gallPics);
        }
        // Clearing before filling stops a repeated detail reply from duplicating rows.
        mInfoList.clear();
        mDetailsList.clear();
        JSONArray rows = JSON.parseArray(data.getString("clientSystemSort"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                // Each entry is parsed again from its string form, and a null result is skipped.
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj != null) {
                    CustomAttrs entity = new CustomAttrs();
                    entity.id = obj.getIntValue("ID");
                    entity.keyId = obj.getIntValue("keyId");
                    entity.name = obj.getString("title");
                    entity.keyName = obj.getString("keyName");
                    entity.inputHint = obj.getString("placeholder");
                    entity.custType = obj.getIntValue("type");
                    entity.type = obj.getIntValue("type");
                    // isinput is 1 for types 1, 2 and 9, so _submit reads these rows from their
                    // EditText; other types keep their own number.
                    entity.isinput = getType(obj.getIntValue("type"));
                    entity.auIcon = getDefineTypeIcon(entity.type, entity.keyId);
                    entity.auStr = "";
                    // valueid and value hold the current selection id and the shown text. A
                    // checkNull of 1 or 2 makes the row required in _submit.
                    entity.choiseId = obj.getIntValue("valueid");
                    entity.inputStr = obj.getString("value");
                    entity.isRequired = obj.getIntValue("checkNull");
                    entity.ishide = obj.getIntValue("status");
                    entity.guid = obj.getIntValue("guid");//不做处理
                    entity.number = obj.getIntValue("number");
                    entity.category = obj.getIntValue("category");
                    mInfoList.add(entity);
                }
            }
        }
        // keyId is not assigned for these rows. getDefineCustomerArray sends each row whose keyId
        // is 0 or less as a custom entity. Their saved text comes from remark, which replaces the
        // empty inputStr set first.
        JSONArray clientCustomList = JSON.parseArray(data.getString("clientCustomRows"));
        if (clientCustomList != null) {
            for (int i = 0; i < clientCustomList.size(); i++) {
                JSONObject obj = JSON.parseObject(clientCustomList.get(i).toString());
                if (obj != null) {
                    CustomAttrs entity = new CustomAttrs();
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("title");
                    entity.inputHint = obj.getString("defaultContent");
                    entity.type = obj.getIntValue("type");
                    entity.isinput = getType(obj.getIntValue("type"));
                    // keyId has not been assigned at this call, so the icon follows from type
                    // unless that initial value is 1.
                    entity.auIcon = getDefineTypeIcon(entity.type, entity.keyId);
                    entity.auStr = "";
                    entity.inputStr = "";
                    entity.isRequired = obj.getIntValue("checkNull");
                    entity.ishide = obj.getIntValue("status");
                    entity.number = obj.getIntValue("number");
                    entity.customLabelDataID = obj.getIntValue("customLabelDataID");
                    entity.choiseId = obj.getIntValue("customLableItemInfo");
                    entity.choiseIdStr = obj.getString("muliteItemID");
                    entity.inputStr = obj.getString("remark");
                    entity.childList = new ArrayList<>();
                    // Each childRows entry becomes a CalendrCustomChildBean with the option's id,
                    // check state, remark, code and label data. An absent or empty array leaves
                    // childList empty.
                    JSONArray childArray = obj.getJSONArray("childRows");
                    if (childArray != null && childArray.size() > 0) {
                        for (int k = 0; k < childArray.size(); k++) {
                            JSONObject childObj = childArray.getJSONObject(k);
                            CalendrCustomChildBean childBean = new CalendrCustomChildBean();
                            childBean.id = childObj.getIntValue("id");
                            childBean.checkStatus = childObj.getIntValue("isCheck");
                            childBean.remark = childObj.getString("remark");
                            childBean.code = childObj.getString("code");
                            childBean.labelData = childObj.getString("selectCustomLabelData");
                            entity.childList.add(childBean);
                        }
                    }
                    mInfoList.add(entity);
                }
            }
        }
        // The info list is complete here, so its adapter is refreshed before the project rows are
        // parsed.
        mInfoAdapter.notifyDataSetChanged();
        JSONArray projectList = JSON.parseArray(data.getString("projectSystemSort"));
        if (projectList != null) {
            for (int i = 0; i < projectList.size(); i++) {
                JSONObject obj = JSON.parseObject(projectList.get(i).toString());
                if (obj != null) {
                    CustomAttrs entity = new CustomAttrs();
                    entity.id = obj.getIntValue("ID");
                    entity.keyId = obj.getIntValue("keyId");
                    entity.name = obj.getString("title");
                    entity.keyName = obj.getString("keyName");
                    entity.inputHint = obj.getString("placeholder");
                    // keyIds 15 and 17 show an area unit after the value; other project rows show
                    // none.
                    if (entity.keyId == 15 || entity.keyId == 17) {
                        entity.auStr = "㎡";
                    } else {
                        entity.auStr = "";
                    }
                    // The competitor row takes its selected ids from data.rows, not from its own
                    // entry. The keyId 22 editor passes them to CompeteActivity as the starting
                    // selection.
                    if (entity.keyId == 22) {
                        entity.choiseIdStr = dataRows.getString("competitorID");
                    }
                    entity.choiseId = obj.getIntValue("valueid");
                    entity.inputStr = obj.getString("value");
                    entity.type = obj.getIntValue("type");
                    entity.isinput = getType(obj.getIntValue("type"));
                    entity.auIcon = getDefineTypeIcon(entity.type, entity.keyId);
                    entity.isRequired = obj.getIntValue("checkNull");
                    entity.ishide = obj.getIntValue("status");
                    entity.guid = obj.getIntValue("guid");//不做处理
                    entity.number = obj.getIntValue("number");
                    entity.category = obj.getIntValue("category");
                    mDetailsList.add(entity);
                    // keyId 24 adds rows 18 and 19 right after itself. Each has isShow 0 when the
                    // parent's choiseId is 1 and 1 otherwise. Their text comes from projectContact
                    // and projectContactMobile in data.rows, and they copy the parent's ID.
                    if (entity.keyId == 24) {
                        CustomAttrs entity1 = new CustomAttrs();
                        entity1.id = obj.getIntValue("ID");
                        entity1.keyId = 18;
                        entity1.name = "项目联系人";
                        entity1.keyName = "prjecttype";
                        entity1.inputHint = "请输入项目联系人";
                        entity1.auStr = "";
                        if (entity.choiseId == 1) {//家装
                            entity1.isShow = 0;
                        } else {//公装
                            entity1.isShow = 1;
                        }
                        entity1.inputStr = dataRows.getString("projectContact");
                        // Type 1 makes both added rows text inputs, whose EditText _submit reads
                        // back.
                        entity1.type = 1;
                        entity1.isinput = getType(1);
                        entity1.auIcon = getDefineTypeIcon(entity1.type, entity1.keyId);
                        mDetailsList.add(entity1);
                        CustomAttrs entity2 = new CustomAttrs();
                        entity2.id = obj.getIntValue("ID");
                        entity2.keyId = 19;
                        entity2.name = "电话号码";
                        entity2.keyName = "prjecttype1";
                        entity2.inputHint = "请输入项目手机号";
                        entity2.auStr = "";
                        if (entity.choiseId == 1) {//家装
                            entity2.isShow = 0;
                        } else {//公装
                            entity2.isShow = 1;
                        }
                        entity2.inputStr = dataRows.getString("projectContactMobile");
                        entity2.type = 1;
                        entity2.isinput = getType(1);
                        entity2.auIcon = getDefineTypeIcon(entity2.type, entity2.keyId);
                        mDetailsList.add(entity2);
                    } else if (entity.keyId == 26) {
                        CustomAttrs entity1 = new CustomAttrs();
                        entity1.id = obj.getIntValue("ID");
                        entity1.keyId = 133;
                        entity1.name = "交房时间";
                        entity1.keyName = "datetype";
                        entity1.inputHint = "请选择时间";
                        entity1.auStr = "";
                        if (entity.choiseId == 1) {//现房
                            entity1.isShow = 0;
                        } else {//期房
                            entity1.isShow = 1;
                        }
                        entity1.inputStr = dataRows.getString("leadTime");
                        // Type 3 rows are not text inputs. Row 133 is filled by the date picker,
                        // and rows 27 and 29 by single-choice dialogs.
                        entity1.type = 3;
                        entity1.isinput = getType(3);
                        entity1.auIcon = getDefineTypeIcon(entity1.type, entity1.keyId);
                        mDetailsList.add(entity1);
                        CustomAttrs entity2 = new CustomAttrs();
                        entity2.id = obj.getIntValue("ID");
                        entity2.keyId = 27;
                        entity2.name = "现房类型";
                        entity2.keyName = "labletype";
                        entity2.inputHint = "请选择现房类型";
                        entity2.auStr = "";
                        if (entity.choiseId == 1) {//现房
                            entity2.isShow = 1;
                        } else {//期房
                            entity2.isShow = 0;
                        }
                        entity2.choiseId = dataRows.getIntValue("roomType");
                        entity2.inputStr = dataRows.getString("roomTypeStr");
                        entity2.type = 3;
                        entity2.isinput = getType(3);
                        entity2.auIcon = getDefineTypeIcon(entity2.type, entity2.keyId);
                        mDetailsList.add(entity2);
                        CustomAttrs entity3 = new CustomAttrs();
                        entity3.id = obj.getIntValue("ID");
                        entity3.keyId = 29;
                        entity3.name = "跟单设置";
                        entity3.keyName = "labletype";
                        entity3.inputHint = "请设置";
                        entity3.auStr = "";
                        if (entity.choiseId == 1) {//现房
                            entity3.isShow = 1;
                        } else {//期房
                            entity3.isShow = 0;
                        }
                        entity3.choiseId = dataRows.getIntValue("nextTrack");
                        entity3.inputStr = dataRows.getString("nextTrackStr");
                        entity3.type = 3;
                        entity3.isinput = getType(3);
                        entity3.auIcon = getDefineTypeIcon(entity3.type, entity3.keyId);
                        mDetailsList.add(entity3);
                    } else if (entity.keyId == 28) {
                        CustomAttrs entity1 = new CustomAttrs();
                        entity1.id = obj.getIntValue("ID");
                        entity1.keyId = 135;
                        entity1.name = "套餐类别";
                        entity1.keyName = "labletype";
                        entity1.inputHint = "请选择套餐类别";
                        entity1.auStr = "";
                        if (entity.choiseId == 1) {
                            entity1.isShow = 0;
                        } else {
                            entity1.isShow = 1;
                        }
                        entity1.choiseId = dataRows.getIntValue("packageid");
                        entity1.inputStr = dataRows.getString("packagename");
                        entity1.type = 3;
                        entity1.isinput = getType(3);
                        entity1.auIcon = getDefineTypeIcon(entity1.type, entity1.keyId);
                        mDetailsList.add(entity1);
                    }
                }
            }
        }

        // 自定义项目信息
        JSONArray projectCustomList = JSON.parseArray(data.getString("projectCustomRows"));
        // Parsed the same way as clientCustomRows, but appended to mDetailsList so these rows show
        // under the project list.
        if (projectCustomList != null) {
            for (int i = 0; i < projectCustomList.size(); i++) {
                JSONObject obj = JSON.parseObject(projectCustomList.get(i).toString());
                if (obj != null) {
                    CustomAttrs entity = new CustomAttrs();
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("title");
                    entity.inputHint = obj.getString("defaultContent");
                    entity.type = obj.getIntValue("type");
                    entity.isinput = getType(obj.getIntValue("type"));
                    entity.auIcon = getDefineTypeIcon(entity.type, entity.keyId);
                    entity.auStr = "";
                    entity.inputStr = "";
                    entity.isRequired = obj.getIntValue("checkNull");
                    entity.ishide = obj.getIntValue("status");
                    entity.number = obj.getIntValue("number");
                    entity.customLabelDataID = obj.getIntValue("customLabelDataID");
                    entity.choiseId = obj.getIntValue("customLableItemInfo");
                    entity.choiseIdStr = obj.getString("muliteItemID");
                    entity.inputStr = obj.getString("remark");
                    entity.childList = new ArrayList<>();
                    JSONArray childArray = obj.getJSONArray("childRows");
                    if (childArray != null && childArray.size() > 0) {
                        for (int k = 0; k < childArray.size(); k++) {
                            JSONObject childObj = childArray.getJSONObject(k);
                            CalendrCustomChildBean childBean = new CalendrCustomChildBean();
                            childBean.id = childObj.getIntValue("id");
                            childBean.checkStatus = childObj.getIntValue("isCheck");
                            childBean.remark = childObj.getString("remark");
                            childBean.code = childObj.getString("code");
                            childBean.labelData = childObj.getString("selectCustomLabelData");
                            entity.childList.add(childBean);
                        }
                    }
                    mDetailsList.add(entity);
                }
            }
        }
        // The details adapter is notified once, after both project arrays are in.
        mDetailsAdapter.notifyDataSetChanged();
    }


    /**
     * 初始化适配器
     */
    private void initSwap() {
        // Both adapters report clicks to this activity, and onItemClick tells them apart by the
        // RecyclerView's id.
        mInfoAdapter = new DefinedAddAdapter(this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mDetailsAdapter = new DefinedAddAdapter(this, mDetailsList, mProjectDetails);
        mDetailsAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
        mProjectDetails.setAdapter(mDetailsAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image selector reply. The remote images kept in gallPics come first, followed by what
        // the selector returned. A cancelled selector leaves the view unchanged.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                ArrayList<String> mResultsFile = new ArrayList<>();
                int i;
                for (i = 0; i < gallPics.size(); i++) {
                    mResultsFile.add(gallPics.get(i));
                }
                for (i = 0; i < mResults.size(); i++) {
                    mResultsFile.add(mResults.get(i));
                }
                mSelectView.setResults(mResultsFile);
            }
        } else if (requestCode == 296 && resultCode == 294) {
            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).keyId == 3) {
                    CustomAttrs entity = mInfoList.get(i);
                    entity.inputStr = data.getStringExtra("mobile").replace(" ", "");
                    mInfoList.set(i, entity);
                    break;
                }
            }
            // position still holds the row whose auxiliary button was tapped, as set in
            // onAuxiliaryClick.
            CustomAttrs entity = mInfoList.get(position);
            entity.inputStr = data.getStringExtra("name");
            mInfoList.set(position, entity);
            mInfoAdapter.notifyDataSetChanged();
        } else if (requestCode == 355 && resultCode == 293) {
            projectNameId = data.getIntExtra("projectNameId", 0);
            pca = data.getStringExtra("pca");
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            for (int i = 0; i < mDetailsList.size(); i++) {
                if (mDetailsList.get(i).keyId == 13) {
                    CustomAttrs entity = mDetailsList.get(i);
                    entity.inputStr = data.getStringExtra("projectAddress").replace(" ", "");
                    mDetailsList.set(i, entity);
                } else if (mDetailsList.get(i).keyId == 14) {
                    CustomAttrs entity = mDetailsList.get(i);
                    // The keyId 14 row shows longitude first; for example, 120.1 and 30.2 give
                    // "120.1,30.2".
                    entity.inputStr = longitude + "," + latitude;
                    mDetailsList.set(i, entity);
                }
            }
            // The tapped keyId 10 row shows the region without slashes followed by the project
            // name. pca "A/B/C" with name "P" gives "ABCP", which submitBase turns back into "P".
            CustomAttrs entity = mDetailsList.get(position);
            entity.inputStr = pca.replace("/", "") + data.getStringExtra("projectName");
            mDetailsList.set(position, entity);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (requestCode == 4645 && resultCode == 4648) {
            CustomAttrs entity = mDetailsList.get(position);
            entity.choiseIdStr = data.getStringExtra("competeId");
            entity.inputStr = data.getStringExtra("competeName");
            mDetailsList.set(position, entity);
            mDetailsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // Records the tapped row and its list, then routes the tap. A keyId 10 project row opens
        // the address picker with request code 355; every other row goes to getDefineTypeIntent
        // with its own list and adapter.
        this.position = position;
        if (mRecyView.getId() == R.id.customer_info_recycler) {
            // checkPeopleIndex tells onEventMainThread which list a later people pick belongs to.
            checkPeopleIndex = 0;
            getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter);
        } else {
            checkPeopleIndex = 1;
            if (mDetailsList.get(position).keyId == 10) {
                Intent intent = new Intent(this, RealEstateAddressActivity.class);
                intent.putExtra("isAddProperName", isAddProperName);
                startActivityForResult(intent, 355);
            } else {
                getDefineTypeIntent(mDetailsList.get(position).type, mDetailsList.get(position).keyId, mDetailsList, mDetailsAdapter);
            }
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        // Only the auxiliary button of the keyId 1 info row does anything: it opens the phone
        // address book with request code 296.
        this.position = position;
        if (mRecyView.getId() == R.id.customer_info_recycler) {
            if (mInfoList.get(position).keyId == 1) {
                startActivityForResult(new Intent(this, MobilePhoneAddressBookActivity.class), 296);
            }
        }
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String mobile) {
        // Only stores the row index; no request is made here.
        this.position = position;
    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {
        // Ignores the given position and content. Instead it copies the text of every visible
        // input row back into its model.
        try {
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                    // Child i matches list index i only when every row has a view, so when the
                    // counts differ nothing is copied. Each row view is read as a LinearLayout
                    // whose first child is a LinearLayout holding input_edit.
                    if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                        if (mInfoList.get(i).isinput == 1) {
                            EditText name = ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                            CustomAttrs entity = mInfoList.get(i);
                            entity.inputStr = name.getText().toString();
                            mInfoList.set(i, entity);
                        }
                    }
                }
            } else {
                for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                    if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                        if (mDetailsList.get(i).isinput == 1) {
                            EditText name = ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                            CustomAttrs entity = mDetailsList.get(i);
                            entity.inputStr = name.getText().toString();
                            mDetailsList.set(i, entity);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A row view of another shape throws; the error dialog is shown and the models keep
            // their earlier text.
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }


    /**
     * 根据自定义显示类型确定
     */
    private int getType(int type) {
        // Types 1, 2 and 9 collapse to 1, the value that _submit and onInputContent check for a
        // typed text field. For example, 9 gives 1 and 3 gives 3.
        if (type == 1 || type == 2 || type == 9) {
            return 1;
        } else {
            return type;
        }
    }

    /**
     * 根据自定义显示类型确定图标
     */
    private int getDefineTypeIcon(int type, int keyId) {
        // Starts from the time2 icon, which type 8 keeps. keyId 1 gets the contacts icon whatever
        // its type.
        int icon = R.mipmap.time2;
        if (keyId == 1) {
            icon = R.mipmap.icon_forms_tcontacts_n;
        } else {
            if (type == 1 || type == 2 || type == 9) {
                icon = R.drawable.transparent;
            } else if (type == 3 || type == 4 || type == 5 || type == 6 || type == 7) {//固定选择,单选
                if (keyId == 6) {//生日
                    icon = R.mipmap.time2;
                } else if (keyId == 32) {//意向公司
                    icon = R.drawable.transparent;
                } else {
                    icon = R.drawable.arrow;//更多箭头
                }
            } else if (type != 8) {
                icon = R.drawable.transparent;
            }
        }
        return icon;
    }

    /**
     * 赋值
     *
     * @param type
     * @param mList
     * @param mAdapter
     */

    private void getDefineTypeIntent(int type, int keyId, final List<CustomAttrs> mList, final DefinedAddAdapter mAdapter) {
        // Rows with a positive keyId get a fixed editor chosen by keyId. Rows with keyId 0 or less
        // go to CustomerOperation by type. A positive keyId not listed does nothing.
        if (keyId > 0) {
            switch (keyId) {
                case 6://生日
                case 133://交房时间
                    // The picker opens on today's date. month is zero-based, so the stored text
                    // adds one and has no zero padding; for example, month 0 and day 5 give
                    // year-1-5.
                    final Calendar mCalendar = Calendar.getInstance();
                    DatePickerDialog mDialog1 = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            // Listeners read the position field when they fire, not when they are
                            // built, so they write to whatever row is current at that moment.
                            CustomAttrs entity = mList.get(position);
                            entity.inputStr = year + "-" + (month + 1) + "-" + day;
                            mList.set(position, entity);
                            mAdapter.notifyItemChanged(position);
                        }
                    }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
                    // Blocking descendant focus keeps the picker's number fields from taking
                    // focus, so values change only by scrolling.
                    mDialog1.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    mDialog1.show();
                    break;
                case 7://客户来源
                    // An isEditSource of 0 from the detail reply blocks this row with a toast. An
                    // empty source list opens nothing.
                    if (isEditSource == 0) {
                        ToastUtils.showShortCenterToast(this, "当前客户来源暂无权限不可编辑，请联系管理员!");
                        return;
                    }
                    if (mSourceList.size() > 0) {
                        ActionSheetDialog sourceDialog = new ActionSheetDialog(this);
                        sourceDialog.builder();
                        sourceDialog.setTitle("请选择客户来源");
                        sourceDialog.setCancelable(true);
                        sourceDialog.setCanceledOnTouchOutside(true);
                        for (int i = 0; i < mSourceList.size(); i++) {
                            final int finalI = i;
                            sourceDialog.addSheetItem(mSourceList.get(i).name, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    CustomAttrs entity = mList.get(position);
                                    // The source id is stored as choiseId. submitBase sends it as
                                    // source, or -1 when it is 0.
                                    entity.choiseId = mSourceList.get(finalI).id;
                                    entity.inputStr = mSourceList.get(finalI).name;
                                    mList.set(position, entity);
                                    mAdapter.notifyItemChanged(position);
                                }
                            });
                        }
                        sourceDialog.show();
                    }
                    break;
                case 16://房屋结构
                    // All code 390 replies land in getDesignType, so choiseMould must be set
                    // before the request to pick the right title.
                    choiseMould = 0;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=gethoursetype", 390, this);
                    break;
                case 21://设计类别
                    choiseMould = 1;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=designtypelist", 390, this);
                    break;
                case 22://竞争对手
                    Intent ieCom = new Intent(this, CompeteActivity.class);
                    // The current competitor ids, or empty text, become the picker's starting
                    // selection. Its reply comes back with result code 4648.
                    ieCom.putExtra("competeId", TextUtils.isEmpty(mList.get(position).choiseIdStr) ? "" : mList.get(position).choiseIdStr);
                    ieCom.putExtra("type", 1);
                    startActivityForResult(ieCom, 4645);
                    break;
                case 23://项目活动
                    choiseMould = 3;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=getprojectactivity", 390, this);
                    break;
                case 24://项目类型
                    // Fixed two-item choices, handled by CustomerOperation on the row at position.
                    CustomerOperation.choiseSingleData(mList, mAdapter, new String[]{"家装", "公装"}, "请选择项目类型", position, this);
                    break;
                case 26://交房状态
                    CustomerOperation.choiseSingleData(mList, mAdapter, new String[]{"现房", "期房"}, "请选择交房状态", position, this);
                    break;
                case 27://现房类型
                    CustomerOperation.choiseSingleData(mList, mAdapter, new String[]{"新房", "旧房"}, "请选择现房类型", position, this);
                    break;
                case 28://是否套餐
                    CustomerOperation.choiseSingleData(mList, mAdapter, new String[]{"否", "是"}, "请选择是否套餐", position, this);
                    break;
                case 29://跟单设置
                    CustomerOperation.choiseSingleData(mList, mAdapter, new String[]{"限制跟单设置", "不限制跟单设置"}, "请选择跟单设置", position, this);
                    break;
                case 32://意向公司
                    if (mCompanyList.size() > 0) {
                        ActionSheetDialog companyDialog = new ActionSheetDialog(this);
                        companyDialog.builder();
                        companyDialog.setTitle("请选择公司名称");
                        companyDialog.setCancelable(true);
                        companyDialog.setCanceledOnTouchOutside(true);
                        for (int i = 0; i < mCompanyList.size(); i++) {
                            final int finalI = i;
                            companyDialog.addSheetItem(mCompanyList.get(i).name, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    CustomAttrs entity = mList.get(position);
                                    // submitBase sends mCompanyCode as companycode; the copy in
                                    // choiseIdStr stays on the row.
                                    mCompanyCode = mCompanyList.get(finalI).companycode;
                                    entity.choiseIdStr = mCompanyList.get(finalI).companycode;
                                    entity.inputStr = mCompanyList.get(finalI).name;
                                    mList.set(position, entity);
                                    mAdapter.notifyItemChanged(position);
                                }
                            });
                        }
                        companyDialog.show();
                    }
                    break;
                case 33://归属
                    // Entry names are built from three configurable labels. The chosen index, 0, 1
                    // or 2, becomes choiseId and is later sent as resingle.
                    final List<String> names = new ArrayList<>();
                    names.add(Utils.getCustomName(this, "custom_params_clerkStr") + "录单");
                    names.add(Utils.getCustomName(this, "custom_params_designStr") + "录单");
                    names.add(Utils.getCustomName(this, "custom_params_serviceStr") + "录单");
                    ActionSheetDialog action = new ActionSheetDialog(this);
                    action.builder();
                    action.setTitle("请选择录单类型");
                    action.setCancelable(true);
                    action.setCanceledOnTouchOutside(true);
                    for (int i = 0; i < names.size(); i++) {
                        final int finalI = i;
                        action.addSheetItem(names.get(i), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                CustomAttrs entity = mList.get(position);
                                entity.choiseId = finalI;
                                entity.inputStr = names.get(finalI);
                                mList.set(position, entity);
                                mAdapter.notifyItemChanged(position);
                            }
                        });
                    }
                    action.show();
                    break;
                case 135://套餐类别
                    choiseMould = 2;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=getpackagetype", 390, this);
                    break;
                default:
                    break;
            }
        } else {
            // keyId 0 or less: CustomerOperation picks the editor from type alone, given mList,
            // the adapter and position.
            CustomerOperation.getDefineTypeIntent(type, mList, mAdapter, this, position);
        }
    }


    //选择人员广播
    public void onEventMainThread(CopyPeople copyPeople) {
        // Receives picked people from EventBus on the main thread. An event without a name or id
        // is ignored. Otherwise the ids go into choiseIdStr and the names into inputStr of the row
        // at position, in the list chosen by checkPeopleIndex.
        try {
            if (copyPeople != null && !TextUtils.isEmpty(copyPeople.name) && !TextUtils.isEmpty(copyPeople.stringId)) {
                if (checkPeopleIndex == 0) {
                    CustomAttrs entity = mInfoList.get(position);
                    entity.choiseIdStr = copyPeople.stringId;
                    entity.inputStr = copyPeople.name;
                    mInfoList.set(position, entity);
                    mInfoAdapter.notifyItemChanged(position);
                } else {
                    CustomAttrs entity = mDetailsList.get(position);
                    entity.choiseIdStr = copyPeople.stringId;
                    entity.inputStr = copyPeople.name;
                    mDetailsList.set(position, entity);
                    mDetailsAdapter.notifyItemChanged(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "选取人员失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so EventBus no longer delivers to this finished
        // activity.
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        mDetailsList.clear();
        mHander.removeCallbacks(null);
        System.gc();
    }

    /**
     * Every message runs _submit on the main thread, whatever its what value; only onClick sends
     * one.
     */
    private Handler mHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };

    /**
     * Copies typed text from the visible rows into both lists, validates them, fills mSubmitMap,
     * and starts the image upload, whose reply leads to submitBase. The loading dialog is shown
     * first and hidden again on each exit that sends no request.
     */
    private void _submit() {
        setLoadingDiaLog(true);
        try {
            // Same size check as onInputContent. When a list has more rows than views, nothing is
            // read for that list and the models keep the text stored earlier.
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                    if (mInfoList.get(i).isinput == 1) {
                        EditText name = ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                        CustomAttrs entity = mInfoList.get(i);
                        entity.inputStr = name.getText().toString();
                        mInfoList.set(i, entity);
                    }
                }
            }
            for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                    if (mDetailsList.get(i).isinput == 1) {
                        EditText name = ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                        CustomAttrs entity = mDetailsList.get(i);
                        entity.inputStr = name.getText().toString();
                        mDetailsList.set(i, entity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }
        // Cleared each time so values from an earlier attempt do not linger.
        mSubmitMap.clear();
        boolean isRequired = false;
        String hint = "";
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs entity = mInfoList.get(i);
            // The first empty required info row ends the info scan; rows before it are already in
            // mSubmitMap.
            if ((entity.isRequired == 1 || entity.isRequired == 2) && TextUtils.isEmpty(entity.inputStr)) {
                isRequired = true;
                hint = "必填项不能为空！";
                break;
            } else {
                if (entity.keyId > 0) {
                    // Email (keyId 5) and ID card (keyId 31) are checked only when non-empty, so
                    // an empty optional value passes.
                    if (entity.keyId == 5) {//邮箱
                        if (!TextUtils.isEmpty(entity.inputStr) && !Validator.isEmail(entity.inputStr)) {
                            isRequired = true;
                            hint = "邮箱格式不正确，请检查！";
                            break;
                        } else {
                            mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                        }
                    } else if (entity.keyId == 31) {
                        if (!TextUtils.isEmpty(entity.inputStr) && !Validator.isIDCard(entity.inputStr)) {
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
            }
        }
        // Project rows are only checked for being empty when required. This loop runs even after
        // an info row fails, so its required-field hint can replace an email or ID card hint.
        for (int i = 0; i < mDetailsList.size(); i++) {
            if ((mDetailsList.get(i).isRequired == 1 || mDetailsList.get(i).isRequired == 2) && TextUtils.isEmpty(mDetailsList.get(i).inputStr)) {
                isRequired = true;
                hint = "必填项不能为空！";
                break;
            } else {
                mSubmitMap.put(mDetailsList.get(i).keyId, mDetailsList.get(i));
            }
        }
        if (isRequired) {
            if (!TextUtils.isEmpty(hint)) {
                ToastUtils.showShortCenterToast(this, hint);
            }
            setLoadingDiaLog(false);
        } else {
            // While a submit is pending the flag stays false. Repeated taps then validate again
            // but send nothing, and the loading dialog stays up until the pending reply.
            if (sumbittype) {
                sumbittype = false;
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                // All current results, remote and local, are passed to the upload. The reply with
                // code 20840 continues in submitBase.
                _Volley().volleyUpload(mSelectView.getResults(), 20840, CustomerDefinedEditActivity.this);
            }
        }
    }

    /**
     * Builds the edit form from mSubmitMap and the activity fields and posts it with code 20872.
     * Fixed fields go into one JSON object sent as objectproject, and custom rows go into
     * customEntityStr. A missing row or null text becomes empty text, and a zero choice id becomes
     * -1 for source and 0 for the other id fields.
     */
    private void submitBase(String imgpath) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("buildID", projectNameId + "");
        // The property row shows the region plus the name, so the slash-free pca is removed. With
        // pca "A/B/C", the text "ABCP" is sent as "P".
        jsonObject.put("propertyName", mSubmitMap.get(10) != null && mSubmitMap.get(10).inputStr != null ? mSubmitMap.get(10).inputStr.replace(pca.replace("/", ""), "") : "");//楼盘
        jsonObject.put("floorCode", mSubmitMap.get(11) != null && mSubmitMap.get(11).inputStr != null ? mSubmitMap.get(11).inputStr : "");//楼号
        jsonObject.put("roomCode", mSubmitMap.get(12) != null && mSubmitMap.get(12).inputStr != null ? mSubmitMap.get(12).inputStr : "");//房号
        jsonObject.put("name", mSubmitMap.get(1) != null && mSubmitMap.get(1).inputStr != null ? mSubmitMap.get(1).inputStr : "");//客户姓名
        // When isAllow is 1 and the phone text contains an asterisk, the phone from the detail
        // reply is sent instead of the shown text. Otherwise the row text is sent as typed.
        if (isAllow != 1) {
            jsonObject.put("phone", mSubmitMap.get(3) != null && mSubmitMap.get(3).inputStr != null ? mSubmitMap.get(3).inputStr : "");
        } else {
            String phone = mSubmitMap.get(3) != null && mSubmitMap.get(3).inputStr != null ? mSubmitMap.get(3).inputStr : "";
            if (phone.contains("*")) {
                jsonObject.put("phone", mReadClientMobile + "");
            } else {
                jsonObject.put("phone", mSubmitMap.get(3) != null && mSubmitMap.get(3).inputStr != null ? mSubmitMap.get(3).inputStr : "");
            }
        }
        jsonObject.put("source", mSubmitMap.get(7) != null && mSubmitMap.get(7).choiseId != 0 ? mSubmitMap.get(7).choiseId + "" : "-1");//客户来源
        jsonObject.put("remark", mSubmitMap.get(30) != null && mSubmitMap.get(30).inputStr != null ? mSubmitMap.get(30).inputStr : "");//备注
        String path = "";
        // Remote images already on the server are sent as comma-joined paths with the
        // Utils.getHost() text removed. Newly uploaded files are covered by imgpath.
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (path.equals("")) {
                    path += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    path += ("," + mSelectView.getResults().get(i).replace(Utils.getHost(), ""));
                }
            }
        }
        // photolist joins both parts and drops the comma when either part is empty. Path "a.jpg"
        // with imgpath "b.jpg" gives "a.jpg,b.jpg", and an empty imgpath gives "a.jpg".
        if (imgpath.equals("")) {
            jsonObject.put("photolist", path);
        } else if (path.equals("")) {
            jsonObject.put("photolist", imgpath);
        } else {
            jsonObject.put("photolist", path + "," + imgpath);
        }
        jsonObject.put("mearea", mSubmitMap.get(15) != null && mSubmitMap.get(15).inputStr != null ? mSubmitMap.get(15).inputStr : "");//测量面积
        jsonObject.put("address", mSubmitMap.get(13) != null && mSubmitMap.get(13).inputStr != null ? mSubmitMap.get(13).inputStr : "");//地址
        jsonObject.put("secondname", mSubmitMap.get(8) != null && mSubmitMap.get(8).inputStr != null ? mSubmitMap.get(8).inputStr : "");//第二联系人
        jsonObject.put("secondphone", mSubmitMap.get(9) != null && mSubmitMap.get(9).inputStr != null ? mSubmitMap.get(9).inputStr : "");//第二联系人电话
        if (!TextUtils.isEmpty(pca)) {
            String[] pcc = pca.split("/", -1);
            // Region fields are sent only when pca splits into exactly three parts; otherwise all
            // three are empty. Empty parts are kept, so "A//C" gives an empty city and "A/B/" an
            // empty county.
            if (pcc.length == 3) {
                jsonObject.put("province", pcc[0]);//定位省
                jsonObject.put("city", pcc[1]);//定位城市
                jsonObject.put("county", pcc[2]);//具体地址定位
            } else {
                jsonObject.put("province", "");//定位省
                jsonObject.put("city", "");//定位城市
                jsonObject.put("county", "");//具体地址定位
            }
        } else {
            jsonObject.put("province", "");//定位省
            jsonObject.put("city", "");//定位城市
            jsonObject.put("county", "");//具体地址定位
        }

        jsonObject.put("clientCode", mSubmitMap.get(2) != null && mSubmitMap.get(2).inputStr != null ? mSubmitMap.get(2).inputStr : "");//认证号
        jsonObject.put("qqCode", mSubmitMap.get(4) != null && mSubmitMap.get(4).inputStr != null ? mSubmitMap.get(4).inputStr : "");//客户QQ号
        jsonObject.put("clientEmail", mSubmitMap.get(5) != null && mSubmitMap.get(5).inputStr != null ? mSubmitMap.get(5).inputStr : "");//客户邮箱
        jsonObject.put("idCard", mSubmitMap.get(31) != null && mSubmitMap.get(31).inputStr != null ? mSubmitMap.get(31).inputStr : "");//身份证
        jsonObject.put("birthday", mSubmitMap.get(6) != null && mSubmitMap.get(6).inputStr != null ? mSubmitMap.get(6).inputStr : "");//客户生日
        // Coordinates are sent as double text, for example 0.0 when neither the reply nor the
        // picker set them.
        jsonObject.put("lng", longitude + "");//经度
        jsonObject.put("lat", latitude + "");//纬度
        // Room structure is sent from the row's text, with "0" when absent, unlike the id-based
        // fields that follow.
        jsonObject.put("roomStructure", mSubmitMap.get(16) != null && mSubmitMap.get(16).inputStr != null ? mSubmitMap.get(16).inputStr : "0");//房屋结构
        jsonObject.put("innerArea", mSubmitMap.get(17) != null && mSubmitMap.get(17).inputStr != null ? mSubmitMap.get(17).inputStr : "");//套内面积
        jsonObject.put("intentionStyle", mSubmitMap.get(20) != null && mSubmitMap.get(20).inputStr != null ? mSubmitMap.get(20).inputStr : "");//意向风格
        jsonObject.put("designCategory", mSubmitMap.get(21) != null && mSubmitMap.get(21).choiseId != 0 ? mSubmitMap.get(21).choiseId + "" : "0");//设计类别
        jsonObject.put("competitor", mSubmitMap.get(22) != null && mSubmitMap.get(22).choiseIdStr != null ? mSubmitMap.get(22).choiseIdStr : "");//竞争对手id
        jsonObject.put("competitorname", mSubmitMap.get(22) != null && mSubmitMap.get(22).inputStr != null ? mSubmitMap.get(22).inputStr : "");//竞争对手名称
        jsonObject.put("projectActive", mSubmitMap.get(23) != null && mSubmitMap.get(23).choiseId != 0 ? mSubmitMap.get(23).choiseId + "" : "0");//项目活动
        jsonObject.put("fitmentType", mSubmitMap.get(24) != null && mSubmitMap.get(24).choiseId != 0 ? mSubmitMap.get(24).choiseId + "" : "0");//装修类型
        jsonObject.put("participant", mSubmitMap.get(25) != null && mSubmitMap.get(25).inputStr != null ? mSubmitMap.get(25).inputStr : "");//参与方

        jsonObject.put("projectContact", mSubmitMap.get(18) != null && mSubmitMap.get(18).inputStr != null ? mSubmitMap.get(18).inputStr : "");//项目联系人
        jsonObject.put("projectContactMobile", mSubmitMap.get(19) != null && mSubmitMap.get(19).inputStr != null ? mSubmitMap.get(19).inputStr : "");//项目手机号
        jsonObject.put("roomStatus", mSubmitMap.get(26) != null && mSubmitMap.get(26).choiseId != 0 ? mSubmitMap.get(26).choiseId + "" : "0");//交房状态(1=现房 2=期房)
        jsonObject.put("leadTime", mSubmitMap.get(133) != null && mSubmitMap.get(133).inputStr != null ? mSubmitMap.get(133).inputStr : "");//楼盘交房时间
        jsonObject.put("roomType", mSubmitMap.get(27) != null && mSubmitMap.get(27).choiseId != 0 ? mSubmitMap.get(27).choiseId + "" : "0");//属性(1=新房 2=旧房)
        jsonObject.put("isPackage", mSubmitMap.get(28) != null && mSubmitMap.get(28).choiseId != 0 ? mSubmitMap.get(28).choiseId + "" : "0");//是否套餐(1=否 2=是）
        jsonObject.put("packageid", mSubmitMap.get(135) != null && mSubmitMap.get(135).choiseId != 0 ? mSubmitMap.get(135).choiseId + "" : "0");//套餐类别
        jsonObject.put("nextTrack", mSubmitMap.get(29) != null && mSubmitMap.get(29).choiseId != 0 ? mSubmitMap.get(29).choiseId + "" : "0");//跟单设置(0=限制跟单设置 1=不限制跟单设置）
        // If building either string throws, a toast is shown and the post still goes out without
        // those form fields.
        try {
            String objectStr = jsonObject.toString();
            String defineStr = getDefineCustomerArray(mInfoList, mDetailsList).toString();
            if (TextUtils.isEmpty(objectStr)) {
                objectStr = "";
            }
            map.put("objectproject", objectStr);
            if (TextUtils.isEmpty(defineStr)) {
                defineStr = "";
            }
            map.put("customEntityStr", defineStr);
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "数据获取失败");
            e.printStackTrace();
        }
        // Empty unless the company dialog was used on this screen.
        map.put("companycode", mCompanyCode);//公司code
        // resingle sends the stored choiseId (0 for the first entry) once the row shows an entry
        // type, and "-1" when it shows none or the row is absent.
        map.put("resingle", mSubmitMap.get(33) != null && !TextUtils.isEmpty(mSubmitMap.get(33).inputStr) ? mSubmitMap.get(33).choiseId + "" : "-1");//归属选择
        // The loading dialog is shown again for the post and closed by its reply in onSuccess or
        // onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientdetail.ashx?action=editv1&projectId=" + projectId, 20872, map, this);
    }

    /**
     * Serializes every row whose keyId is 0 or less from both lists, info rows first, into one
     * array. Each entry has customLabelDataID as ID, the row's id as customLableInfo and choiseId
     * as customLableItemInfo. For types 1, 2, 8 and 9 the remark is choiseIdStr (or empty text)
     * followed by inputStr; other types send choiseIdStr alone. Empty lists give an empty array.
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
                    jsonObject.put("remark", (entity.choiseIdStr != null ? entity.choiseIdStr : "") + entity.inputStr);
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
                    jsonObject.put("remark", (entity.choiseIdStr != null ? entity.choiseIdStr : "") + entity.inputStr);
                } else {
                    jsonObject.put("remark", entity.choiseIdStr);
                }
                mEntityArray.add(jsonObject);
            }
        }
        return mEntityArray;
    }
}
