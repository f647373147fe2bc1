/*
 * Loads one customer record from the server, shows it as two editable form lists (customer fields
 * and project fields) in two RecyclerViews, and posts the edited values back. onCreate reads
 * projectId, clientId and number from the Intent and requests the detail with code 355. On success
 * Bind fills mInfoList and mDetailsList, and a second request with code 732 then loads the source
 * and company options. Row taps go through onItemClick and getDefineTypeIntent to dialogs, pickers
 * or child activities, and each of these writes its result into the row at the shared position
 * field. The submit button posts a message to mHander, whose _submit reads the EditTexts,
 * validates, uploads images (code 20840), and then submitBase posts the form (code 20872).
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
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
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
 *
 * 客户编辑
 */
@SuppressLint("HandlerLeak")
public class CustomerDefinedEditProjectActivity extends BaseActivity implements View.OnClickListener,DefinedAddAdapter.AddCustomerItemClickListener{
    /**
     * The customer-info and project-details recyclers. onItemClick and onInputContent tell them
     * apart by view id.
     */
    private RecyclerViewRelease mCustomerInfo,mProjectDetails;
    private Button mCustomerAddBtn;
    /**
     * Each adapter is bound in initSwap to one list and one recycler, and both report item events
     * back to this activity.
     */
    private DefinedAddAdapter mInfoAdapter,mDetailsAdapter;
    /**
     * Customer rows: the system fields from clientSystemSort followed by the custom fields from
     * clientCustomRows, both rebuilt by Bind.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<>();
    /**
     * Project rows: the system fields from projectSystemSort with extra client-made rows inserted
     * after keyId 24, 26 and 28, followed by the custom fields from projectCustomRows.
     */
    private List<CustomAttrs> mDetailsList = new ArrayList<>();
    /**
     * Rebuilt on each _submit and keyed by keyId, so a later row with the same keyId overwrites an
     * earlier one. Every custom row (keyId <= 0) collapses onto one key, but submitBase only reads
     * positive keys and getDefineCustomerArray reads the lists directly.
     */
    private HashMap<Integer,CustomAttrs> mSubmitMap = new HashMap<>();
    /**
     * Gate against a second upload while one is in flight. _submit clears it just before
     * uploading, and every onSuccess or onFailure sets it back to true.
     */
    private Boolean sumbittype = true;
    private List<Source> mSourceList = new ArrayList<>();//来源列表
    private List<Company> mCompanyList = new ArrayList<>();//公司名称列表
    /**
     * Starts empty. getCheckData sets it from preferences, a company pick replaces it, and
     * submitBase sends it as companycode.
     */
    private String mCompanyCode = "";// 默认公司编号
    private ImageSelectView mSelectView;
    /**
     * Image URLs that are already on the server. Bind fills it from imageRows. The camera click
     * rebuilds it from the current results so that onActivityResult can put these URLs ahead of
     * newly picked files.
     */
    private ArrayList<String> gallPics = new ArrayList<>(); // 已加載過圖纸
    /**
     * position is the index of the last tapped row, and every async result (dialogs, activity
     * results, events) writes to that index. checkPeopleIndex is 0 for the customer list and 1 for
     * the project list. choiseMould picks the dialog title in getDesignType. isAllow decides
     * whether a masked phone is replaced on submit.
     */
    private int checkPeopleIndex,projectId,clientId,position,choiseMould,projectNameId,isAddProperName,isAllow;// 当前选人下标
    /**
     * Read from the detail reply's x/y, or from the address picker. They are sent as lng/lat and
     * written into keyId 14 rows as "lng,lat".
     */
    private double longitude,latitude;
    private boolean isMobile;
    /**
     * mReadClientMobile keeps the unmasked mobile from the server for submitBase. pca holds
     * "province/city/county".
     */
    private String mReadClientMobile,pca;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration here is undone in onDestroy, so contact picks can arrive through
        // onEventMainThread only while the activity is alive.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        projectId = getIntent().getIntExtra("projectId",0);
        clientId = getIntent().getIntExtra("clientId",0);
        // number must be read before getData, which puts it into the detail URL as resingle.
        number = getIntent().getStringExtra("number");
        mCustomerAddBtn = findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);
        mCustomerInfo = findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this,1);
        mProjectDetails = findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this,1);
        // Adapters are created before getData, because Bind calls notifyDataSetChanged on both of
        // them when the detail reply arrives.
        initSwap();
        mSelectView = findViewById(R.id.imgage_select_view);
        // The selector shows at most nine images in total, and the camera click below keeps the
        // picker inside that budget.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre(){
            @Override
            public void click() {
                // Splits the current results. Local paths go back to the picker as its initial
                // selection, and server URLs are counted and kept in gallPics. Example: 3 server
                // images plus 2 local files gives a max of 9-3=6 and an initial list of the 2
                // local paths.
                int pathSum = 0;
                gallPics.clear();
                ArrayList<String> filePath = new ArrayList<>();
                for(int i = 0;i<mSelectView.getResults().size();i++){
                    if(!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                        filePath.add(mSelectView.getResults().get(i));
                    }else{
                        pathSum++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(CustomerDefinedEditProjectActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9-pathSum);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", filePath);
                // Activity request code 732 returns in onActivityResult. The network reply code
                // 732 in onSuccess uses a separate callback, so the two do not meet.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        // Starts the load chain: detail (355), then option lists (732) once the detail succeeds.
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // GET the customer detail with the project id and the resingle value from the Intent. The
        // reply arrives in onSuccess with code 355, and both onSuccess and onFailure close the
        // loading dialog.
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid="+projectId+"&resingle="+number+"&isnew=1",355,this);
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
        // Closes without any confirmation, so unsubmitted edits are dropped.
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.customer_add_btn:
                // Submission goes through mHander rather than calling _submit directly.
                // handleMessage ignores the message code, so 294 only needs to be posted once.
                mHander.sendEmptyMessage(294);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every reply reopens the submit gate and hides the loading dialog before dispatching on
        // the request code.
        sumbittype = true;
        setLoadingDiaLog(false);
        if(code == 355){
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                // Bind must run before the option request, because getCheckData writes the default
                // company into the keyId 32 row that Bind creates.
                Bind(result);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=list",732,this);
            } else {
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            }
        }else if (code == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                DialogBox.alertFins(this,josnobj.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(this,josnobj.getString("msg"));
            }
        } else if (code == 20840) {
            // Image upload reply. The raw result string becomes imgpath in submitBase, which
            // appends it to photolist.
            submitBase(result);
        } else if(code == 357) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
            }
        } else if (code == 732){
            // Source and company options, requested after the detail loads.
            getCheckData(result);
        } else if (code == 390){
            // Single-choice options for the request made in getDefineTypeIntent with code 390.
            getDesignType(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Reopening the gate lets the user press submit again after a failed upload or post.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    /**
     * 获取单选列表数据并弹出选择
     * @param result 结果集
     */
    private void getDesignType(String result) {
        // Builds parallel arrays args (names) and ids from data.rows, so the index of the picked
        // item maps to its id. The choice is always written into mDetailsList at position.
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if(jsonIsTrue.getIntValue("status")==200){
            JSONArray jsonArray = jsonIsTrue.getJSONObject("data").getJSONArray("rows");
            // A missing rows array shows nothing. An empty one shows the "nothing to choose"
            // toast.
            if(jsonArray!=null){
                String[] args = new String[jsonArray.size()];
                Integer[] ids = new Integer[jsonArray.size()];
                for(int i =0;i<jsonArray.size();i++){
                    JSONObject j = jsonArray.getJSONObject(i);
                    ids[i] = j.getIntValue("id");
                    args[i] = j.getString("name");
                }
                if(args.length == 0){
                    ToastUtils.showShortCenterToast(this,"暂无内容可选");
                }else{
                    // choiseMould was set by the tapped case just before the 390 request: 0 for
                    // keyId 16, 1 for 21, 2 for 135, 3 for 23. It only changes the dialog title
                    // here.
                    if(choiseMould == 0 ){
                        CustomerOperation.choiseSingleData(mDetailsList,mDetailsAdapter,args,ids,"请选择房屋结构",position,this);
                    }else if(choiseMould == 1){
                        CustomerOperation.choiseSingleData(mDetailsList,mDetailsAdapter,args,ids,"请选择设计类别",position,this);
                    }else if(choiseMould == 2){
                        CustomerOperation.choiseSingleData(mDetailsList,mDetailsAdapter,args,ids,"请选择套餐类别",position,this);
                    }else if(choiseMould == 3){
                        CustomerOperation.choiseSingleData(mDetailsList,mDetailsAdapter,args,ids,"请选择项目活动",position,this);
                    }
                }
            }
        }
    }

    /**
     * 客户编辑、获取来源和公司名称数据
     * @param result 结果集
     */
    private void getCheckData(String result) {
        // A non-200 status leaves both option lists empty, so taps on keyId 7 or 32 then open no
        // dialog.
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") == 200) {
            JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
            isAddProperName = jsonObject.getIntValue("isAddProperName");
            JSONArray jsonArray = jsonObject.getJSONArray("source");
            JSONArray jsonArray2 = jsonObject.getJSONArray("company");
            // Entries are appended without clearing first, so each 732 reply adds its sources and
            // companies to what is already there.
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
            // The preference company code becomes the default sent as companycode, until a company
            // is picked in the keyId 32 dialog.
            mCompanyCode = SharePreferencesUtils.getBasePreferencesStr(CustomerDefinedEditProjectActivity.this, "permission_params_companycode");
            // Only the first keyId 32 project row is preset. It takes the preference name and code
            // and replaces whatever value Bind gave it.
            for (int i = 0; i < mDetailsList.size(); i++) {
                if (mDetailsList.get(i).keyId == 32) {
                    CustomAttrs entity = mDetailsList.get(i);
                    entity.inputStr = SharePreferencesUtils.getBasePreferencesStr(CustomerDefinedEditProjectActivity.this, "permission_params_companyname");
                    entity.choiseIdStr = mCompanyCode;
                    break;
                }
            }
        }
    }

    /**
     * 数据显示
     * @param json 结果集
     */
    @SuppressWarnings("unchecked")
    public void Bind(String json)
    {
        // The reply nests objects as strings, so each level is parsed again from its string form:
        // root, data, then data.rows.
        JSONObject jsonobj = JSON.parseObject(json);//解析数据
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));//解析数据
        JSONObject dataRows = JSON.parseObject(data.getString("rows"));//解析数据

        // Sent back unchanged as buildID, unless the address picker replaces it.
        projectNameId = dataRows.getIntValue("buildID");
        try {
            // Coordinates are read only when x is non-empty. A parse exception is printed and
            // leaves the previous values (0.0 on first load).
            if (!TextUtils.isEmpty(dataRows.getString("x"))) {
                longitude = dataRows.getDoubleValue("x");
                latitude = dataRows.getDoubleValue("y");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The parts are joined as "province/city/county", and submitBase splits this on "/"
        // expecting exactly three parts. A missing value becomes an empty part.
        pca =  emptyIfNull(dataRows.getString("province")) + "/" + emptyIfNull(dataRows.getString("city")) + "/" + emptyIfNull(dataRows.getString("county"));


        isAllow = dataRows.getIntValue("isAllow");
        // Kept for submitBase, which sends it instead of a masked phone value.
        mReadClientMobile = dataRows.getString("clientMobile");

        JSONArray imgpaths = JSON.parseArray(dataRows.getString("imageRows"));//解析数据

        // Each server path is turned into a full URL by Utils.getImageFileUrl. Such URLs pass
        // mIncluteDomainUrl later, which keeps them out of the upload and inside photolist.
        if (imgpaths != null) {
            for (int j = 0; j < imgpaths.size(); j++) {
                JSONObject paobj = JSON.parseObject(imgpaths.get(j).toString());

                if (paobj != null) {
                    gallPics.add(Utils.getImageFileUrl(paobj.getString("path")));
                }
            }
            mSelectView.setResults(gallPics);
        }
        // Both lists are cleared so that a repeated Bind replaces the rows instead of appending
        // them.
        mInfoList.clear();
        mDetailsList.clear();
        JSONArray rows = JSON.parseArray(data.getString("clientSystemSort"));//解析数据
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());//解析数据
                if(obj !=null){
                    // A system customer row. valueid and value preset the current choice and text,
                    // and getType turns text types into the inputs that _submit reads back.
                    CustomAttrs entity = new CustomAttrs();
                    entity.id = obj.getIntValue("ID");
                    entity.keyId = obj.getIntValue("keyId");
                    entity.name = obj.getString("title");
                    entity.keyName = obj.getString("keyName");
                    entity.inputHint = obj.getString("placeholder");
                    entity.custType = obj.getIntValue("type");
                    entity.type = obj.getIntValue("type");
                    entity.isinput = getType(obj.getIntValue("type"));
                    entity.auIcon = getDefineTypeIcon(entity.type, entity.keyId);
                    entity.auStr = "";//没有类型
                    // choiseId carries the server value id for choice fields such as source (keyId
                    // 7), which submitBase sends when it is not 0.
                    entity.choiseId = obj.getIntValue("valueid");
                    entity.inputStr = obj.getString("value");
                    entity.isRequired = obj.getIntValue("checkNull");
                    entity.ishide = obj.getIntValue("status");
                    entity.guid = obj.getIntValue("guid");
                    entity.number = obj.getIntValue("number");
                    entity.category = obj.getIntValue("category");
                    mInfoList.add(entity);
                }
            }
        }
        JSONArray clientCustomList = JSON.parseArray(data.getString("clientCustomRows"));
        {// 客户信息中自定义控件添加模块
            if (clientCustomList != null) {
                for (int i = 0; i < clientCustomList.size(); i++) {
                    JSONObject obj = JSON.parseObject(clientCustomList.get(i).toString());//解析数据
                    if(obj !=null) {
                        CustomAttrs entity = new CustomAttrs();
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("title");
                        entity.inputHint = obj.getString("defaultContent");
                        entity.type = obj.getIntValue("type");
                        entity.isinput = getType(obj.getIntValue("type"));
                        entity.auIcon = getDefineTypeIcon(entity.type, entity.keyId);
                        entity.auStr = "";//没有类型
                        entity.inputStr = "";
                        entity.isRequired = obj.getIntValue("checkNull");
                        entity.ishide = obj.getIntValue("status");
                        entity.number = obj.getIntValue("number");
                        // customLabelDataID, the item id and the multi-item ids come back out in
                        // getDefineCustomerArray as ID, customLableItemInfo and part of remark.
                        entity.customLabelDataID = obj.getIntValue("customLabelDataID");
                        entity.choiseId = obj.getIntValue("customLableItemInfo");
                        entity.choiseIdStr = obj.getString("muliteItemID");
                        // remark replaces the empty inputStr set a few lines above.
                        entity.inputStr = obj.getString("remark");
                        // childList is always a non-null list, even when childRows is missing or
                        // empty.
                        entity.childList = new ArrayList<>();
                        JSONArray childArray = obj.getJSONArray("childRows");
                        if(childArray!=null && childArray.size()>0){
                            for(int k = 0;k<childArray.size();k++){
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
        }
        // Notified once, after both the system and custom customer rows are in place.
        mInfoAdapter.notifyDataSetChanged();

        JSONArray projectList = JSON.parseArray(data.getString("projectSystemSort"));
        {// 项目信息系统数据
            if (projectList != null) {
                for (int i = 0; i < projectList.size(); i++) {
                    JSONObject obj = JSON.parseObject(projectList.get(i).toString());//解析数据
                    if(obj !=null) {
                        CustomAttrs entity = new CustomAttrs();
                        entity.id = obj.getIntValue("ID");
                        entity.keyId = obj.getIntValue("keyId");
                        entity.name = obj.getString("title");
                        entity.keyName = obj.getString("keyName");
                        entity.inputHint = obj.getString("placeholder");
                        // keyId 15 and 17 show a square-metre unit. submitBase sends them as
                        // mearea and innerArea.
                        if (entity.keyId == 15 || entity.keyId == 17) {
                            entity.auStr = "㎡";
                        } else {
                            entity.auStr = "";
                        }
                        entity.type = obj.getIntValue("type");
                        entity.isinput = getType(obj.getIntValue("type"));
                        entity.auIcon = getDefineTypeIcon(entity.type, entity.keyId);
                        entity.isRequired = obj.getIntValue("checkNull");
                        entity.ishide = obj.getIntValue("status");
                        entity.guid = obj.getIntValue("guid");
                        entity.choiseId = obj.getIntValue("valueid");
                        entity.inputStr = obj.getString("value");
                        entity.number = obj.getIntValue("number");
                        entity.category = obj.getIntValue("category");
                        mDetailsList.add(entity);
                        // Extra rows go directly after their trigger row. Example: server order
                        // [24, 25] becomes [24, 18, 19, 25]. The extra rows reuse the trigger's ID
                        // and set no isRequired or choiseId here. Their text is either empty or
                        // one of the preset defaults below.
                        if (entity.keyId == 24) {
                            CustomAttrs entity1 = new CustomAttrs();
                            entity1.id = obj.getIntValue("ID");
                            entity1.keyId = 18;
                            entity1.name = "项目联系人";
                            entity1.keyName = "prjecttype";
                            entity1.inputHint = "请输入项目联系人";
                            entity1.auStr = "";
                            entity1.isShow = 1;
                            entity1.inputStr = "";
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
                            entity2.isShow = 1;
                            entity2.inputStr = "";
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
                            entity1.isShow = 1;
                            entity1.inputStr = "";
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
                            entity2.isShow = 0;
                            entity2.inputStr = "新房";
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
                            entity3.isShow = 0;
                            entity3.inputStr = "限制跟单设置";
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
                            entity1.isShow = 1;
                            entity1.inputStr = "";
                            entity1.type = 3;
                            entity1.isinput = getType(3);
                            entity1.auIcon = getDefineTypeIcon(entity1.type, entity1.keyId);
                            mDetailsList.add(entity1);
                        }
                    }
                }
            }
        }
        // Project custom rows are parsed the same way as the customer custom rows above.
        JSONArray projectCustomList = JSON.parseArray(data.getString("projectCustomRows")); // 项目信息中自定义控件添加模块
        {
            if (projectCustomList != null) {
                for (int i = 0; i < projectCustomList.size(); i++) {
                    JSONObject obj = JSON.parseObject(projectCustomList.get(i).toString());//解析数据
                    if(obj !=null){
                        CustomAttrs entity = new CustomAttrs();
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("title");
                        entity.inputHint = obj.getString("defaultContent");
                        entity.type = obj.getIntValue("type");
                        entity.isinput = getType(obj.getIntValue("type"));
                        entity.auIcon = getDefineTypeIcon(entity.type,entity.keyId);
                        entity.auStr = "";//没有类型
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
                        if(childArray!=null && childArray.size()>0){
                            for(int k = 0;k<childArray.size();k++){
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
        }
        // Notified once, after the system, extra and custom project rows are in place.
        mDetailsAdapter.notifyDataSetChanged();

    }

    /**
     * 设置数据
     */
    private void initSwap() {
        // Each adapter keeps the list object it is given. The lists must therefore be changed in
        // place (clear, add, set) and never reassigned, which is how every method here treats
        // them.
        mInfoAdapter = new DefinedAddAdapter(CustomerDefinedEditProjectActivity.this,mInfoList,mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mDetailsAdapter = new DefinedAddAdapter(CustomerDefinedEditProjectActivity.this,mDetailsList,mProjectDetails);
        mDetailsAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
        mProjectDetails.setAdapter(mDetailsAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image picker result. The new results are gallPics (server URLs kept at the camera click)
        // followed by the new picks, and they replace the whole selection. Example: 2 server URLs
        // and 3 picks give 5 results.
        if(requestCode == 732){
            if(resultCode == RESULT_OK){
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                ArrayList<String> mResultsFile = new ArrayList<>();
                for(int i=0;i<gallPics.size();i++){
                    mResultsFile.add(gallPics.get(i));
                }
                for(int i = 0;i<mResults.size();i++){
                    mResultsFile.add(mResults.get(i));
                }
                mSelectView.setResults(mResultsFile);
            }
        }else if(requestCode == 296 && resultCode == 294){
            for(int i = 0;i<mInfoList.size();i++){
                if(mInfoList.get(i).keyId == 3 ){
                    CustomAttrs entity = mInfoList.get(i);
                    entity.inputStr = data.getStringExtra("mobile").replace(" ", "");
                    mInfoList.set(i, entity);
                    break;
                }
            }
            CustomAttrs entity = mInfoList.get(position);
            entity.inputStr = data.getStringExtra("name");
            mInfoList.set(position,entity);
            mInfoAdapter.notifyDataSetChanged();
        }else if (requestCode == 355 && resultCode == 293) {
            projectNameId = data.getIntExtra("projectNameId",0);
            pca = data.getStringExtra("pca");
            latitude = data.getDoubleExtra("latitude",0);
            longitude = data.getDoubleExtra("longitude",0);
            for(int i = 0;i<mDetailsList.size();i++){
                if(mDetailsList.get(i).keyId == 13 ){
                    CustomAttrs entity = mDetailsList.get(i);
                    entity.inputStr = data.getStringExtra("projectAddress").replace(" ","");
                    mDetailsList.set(i, entity);
                }else if(mDetailsList.get(i).keyId == 14){
                    CustomAttrs entity = mDetailsList.get(i);
                    entity.inputStr = longitude+","+latitude;
                    mDetailsList.set(i, entity);
                }
            }
            CustomAttrs entity = mDetailsList.get(position);
            // The tapped row shows pca without slashes followed by the project name. Example:
            // "A/B/C" and "P" give "ABCP", and submitBase removes "ABC" again to send "P" as
            // propertyName.
            entity.inputStr = pca.replace("/","")+data.getStringExtra("projectName");
            mDetailsList.set(position,entity);
            mDetailsAdapter.notifyDataSetChanged();
        } else if (requestCode == 4645 && resultCode == 4648){
            CustomAttrs entity = mDetailsList.get(position);
            entity.choiseIdStr = data.getStringExtra("competeId");
            entity.inputStr = data.getStringExtra("competeName");
            mDetailsList.set(position,entity);
            mDetailsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // Saved for every async callback that follows; they all write to this index.
        this.position = position;
        if(mRecyView.getId() == R.id.customer_info_recycler){
            // Lets onEventMainThread pick the list that a contact pick belongs to.
            checkPeopleIndex = 0;
            getDefineTypeIntent(mInfoList.get(position).type,mInfoList.get(position).keyId,mInfoList,mInfoAdapter);
        }else{
            checkPeopleIndex = 1;
            // keyId 10 opens the address picker, whatever the row type. The result comes back with
            // request code 355 and result code 293.
            if(mDetailsList.get(position).keyId == 10){
                Intent intent = new Intent(this, RealEstateAddressActivity.class);
                intent.putExtra("isAddProperName",isAddProperName);
                startActivityForResult(intent, 355);
            }else{
                getDefineTypeIntent(mDetailsList.get(position).type, mDetailsList.get(position).keyId, mDetailsList, mDetailsAdapter);
            }
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
        if (mRecyView.getId() == R.id.customer_info_recycler) {
            // Only the customer row with keyId 1 has an auxiliary action, the address book (296).
            // Other auxiliary taps only record position.
            if (mInfoList.get(position).keyId == 1) {
                startActivityForResult(new Intent(this, MobilePhoneAddressBookActivity.class), 296);
            }
        }
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String mobile) {
        // Only records position. No other work is done for this event.
        this.position = position;
    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {
        try {
            // Copies the text of every laid-out EditText row of the recycler that sent the event
            // back into its list.
            if (mRecyView.getId() == R.id.customer_info_recycler) {
                // The loop runs only while the child count equals the list size, so child i is row
                // i. When they differ, nothing is copied.
                for (int i = 0; i < mCustomerInfo.getChildCount() && mInfoList.size() == mCustomerInfo.getChildCount(); i++) {
                    if (mInfoList.get(i).isinput == 1) {
                        // Assumes this row layout: a LinearLayout whose first child LinearLayout
                        // holds input_edit. A mismatch throws, and the catch below shows an alert.
                        EditText name = (EditText) ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                        CustomAttrs entity = mInfoList.get(i);
                        entity.inputStr = name.getText().toString();
                        mInfoList.set(i, entity);
                    }
                }
            } else {
                for (int i = 0; i < mProjectDetails.getChildCount() && mDetailsList.size() == mProjectDetails.getChildCount(); i++) {
                    if (mDetailsList.get(i).isinput == 1) {
                        EditText name = (EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                        CustomAttrs entity = mDetailsList.get(i);
                        entity.inputStr = name.getText().toString();
                        mDetailsList.set(i, entity);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
        }
    }
    private String emptyIfNull(String s) {
        // Turns null into "" so that string joins such as pca and remark carry no null.
        return s == null ? "" : s;
    }
    /**
     * 1 普通输入，其他类型原样返回
     * @param type 控件类型
     * @return   输入状态
     */
    private int getType(int type){
        // Text types 1, 2 and 9 become 1, the value that onInputContent and _submit look for when
        // reading EditTexts. Every other type is returned unchanged, for example 3 stays 3.
        int num;
        if(type==1||type==2||type==9){//单行文本、多行文本
            num =1;
        }else if(type ==4||type ==5){//手机、座机
            num = type;
        }else{
            num = type;
        }
        return num;
    }
    /**
     * 根据控件类型获取右侧图标
     * @param type 控件类型
     * @param keyID 特殊样式ID
     * @return   图标资源
     */
    private int getDefineTypeIcon(int type,int keyID){
        // Checks run in order: keyID 1 always gets the contacts icon, text types get a transparent
        // icon, types 3 to 7 get an arrow (a time icon for keyID 6, transparent for 32), type 8
        // gets the time icon, and anything else is transparent.
        int num;
        if(keyID==1){
            num = R.mipmap.icon_forms_tcontacts_n;
        }else if(type ==1||type==2 ||type==9){//单行文本、多行文本
            num = R.drawable.transparent;
        }else if(type ==4 || type == 5|| type == 6||type ==7||type ==3){//手机、座机
            if(keyID == 6)// 联系人生日
                {
                num = R.mipmap.time2;
            } else if(keyID == 32) {
                num = R.drawable.transparent;
            } else{
                num = R.drawable.arrow;
            }
        }else if(type ==8){//日期
            num = R.mipmap.time2;
        }else{
            num = R.drawable.transparent;//透明色
        }
        return num;
    }
    /**
     * 设置选项点击事件
     * @param type 控件类型
     * @param keyId 系统字段ID，小于等于0为自定义控件
     */
    private void getDefineTypeIntent(int type, int keyId, final List<CustomAttrs> mList, final DefinedAddAdapter mAdapter){
        // Positive keyIds are dispatched on keyId alone and type is ignored. Custom rows go to
        // CustomerOperation by type.
        if(keyId>0) {
            switch (keyId){
                case 6://生日
                case 133://交房时间
                    // The picker opens at today's date, not at the row's current value. The text
                    // is year-month-day without zero padding, and month+1 turns the picker's
                    // 0-based month into 1-12.
                    Calendar mCalendar = Calendar.getInstance();
                    DatePickerDialog mDialog1 = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            CustomAttrs entity = mList.get(position);
                            entity.inputStr = year + "-" + (month + 1) + "-" + day;
                            mList.set(position, entity);
                            mAdapter.notifyItemChanged(position);
                        }
                    }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
                    // Blocks keyboard editing of the picker's fields, so dates are chosen only
                    // with the picker controls.
                    mDialog1.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    mDialog1.show();
                    break;
                case 7://"请选择客户来源"
                    // With no sources loaded (732 not returned yet or failed), the tap does
                    // nothing.
                    if (mSourceList.size() > 0) {
                        final ActionSheetDialog dialog = new ActionSheetDialog(this);
                        dialog.builder();
                        dialog.setTitle("请选择客户来源");
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        for (int i = 0; i < mSourceList.size(); i++) {
                            // Each item captures its own index, but position is read when the item
                            // is clicked. The choice therefore lands in the last tapped row.
                            final int finalI = i;
                            dialog.addSheetItem(mSourceList.get(i).name,
                                    ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            CustomAttrs entity = mList.get(position);
                                            // choiseId becomes the source value in submitBase. A
                                            // source of 0 is sent as -1.
                                            entity.choiseId = mSourceList.get(finalI).id;
                                            entity.inputStr =  mSourceList.get(finalI).name;
                                            mList.set(position, entity);
                                            mAdapter.notifyItemChanged(position);
                                        }
                                    });
                        }
                        dialog.show();
                    }
                    break;
                case 16://"请选择房屋结构"
                    // Four cases share network code 390 and differ only in choiseMould, which must
                    // be set before the request so that getDesignType shows the right title.
                    choiseMould = 0;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=gethoursetype",390,this);
                    break;
                case 21://"请选择设计类别"
                    choiseMould = 1;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=designtypelist",390,this);
                    break;
                case 22://"请选择竞争对手"
                    Intent ieCom = new Intent(this, CompeteActivity.class);
                    // Passes the current competitor ids, or "" when empty, to CompeteActivity. Its
                    // result returns with request code 4645 and result code 4648.
                    ieCom.putExtra("competeId", TextUtils.isEmpty(mList.get(position).choiseIdStr) ? "" : mList.get(position).choiseIdStr);
                    ieCom.putExtra("type", 1);
                    startActivityForResult(ieCom, 4645);
                    break;
                case 23://"请选择项目活动"
                    choiseMould = 3;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=getprojectactivity",390,this);
                    break;
                case 24://"请选择项目类型"
                    // Fixed two- and three-option lists. submitBase sends choiseId for keyIds 24,
                    // 26, 27, 28 and 29, and sends "0" when it is 0.
                    CustomerOperation.choiseSingleData(mList,mAdapter,new String[]{"家装","公装"},"请选择项目类型",position,this);
                    break;
                case 26://"请选择交房状态"
                    CustomerOperation.choiseSingleData(mList,mAdapter,new String[]{"现房","期房"},"请选择交房状态",position,this);
                    break;
                case 27://"请选择现房类型"
                    CustomerOperation.choiseSingleData(mList,mAdapter,new String[]{"新房","旧房"},"请选择现房类型",position,this);
                    break;
                case 28://"请选择是否套餐"
                    CustomerOperation.choiseSingleData(mList,mAdapter,new String[]{"否","是"},"请选择是否套餐",position,this);
                    break;
                case 29://"请选择跟单设置"
                    CustomerOperation.choiseSingleData(mList,mAdapter,new String[]{"限制跟单设置","不限制跟单设置"},"请选择跟单设置",position,this);
                    break;
                case 32://"请选择公司名称"
                    // A company pick updates both the row and mCompanyCode, so the row and the
                    // companycode parameter stay in step.
                    if (mCompanyList.size() > 0) {
                        final ActionSheetDialog companyDialog = new ActionSheetDialog(this);
                        companyDialog.builder();
                        companyDialog.setTitle("请选择公司名称");
                        companyDialog.setCancelable(true);
                        companyDialog.setCanceledOnTouchOutside(true);
                        for (int i = 0; i < mCompanyList.size(); i++) {
                            final int finalI = i;
                            companyDialog.addSheetItem(mCompanyList.get(i).name,
                                    ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            CustomAttrs entity = mList.get(position);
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
                case 33: //"请选择录单类型";
                    // Three entry-type labels come from the custom name preferences. The picked
                    // index 0 to 2 is stored as choiseId, which becomes resingle in submitBase.
                    final List<String> names = new ArrayList<>();
                    names.add(Utils.getCustomName(CustomerDefinedEditProjectActivity.this, "custom_params_clerkStr") + "录单");
                    names.add(Utils.getCustomName(CustomerDefinedEditProjectActivity.this, "custom_params_designStr") + "录单");
                    names.add(Utils.getCustomName(CustomerDefinedEditProjectActivity.this, "custom_params_serviceStr") + "录单");
                    ActionSheetDialog action = new ActionSheetDialog(this);
                    action.builder();
                    action.setTitle("请选择录单类型");
                    action.setCancelable(true);
                    action.setCanceledOnTouchOutside(true);
                    for(int i = 0;i<names.size();i++){
                        final int finalI = i;
                        action.addSheetItem(names.get(i), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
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
                case 135://"请选择套餐类型"
                    choiseMould = 2;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=getpackagetype",390,this);
                    break;
                // Other positive keyIds, such as plain text rows, have no tap action and are
                // edited inline.
                default:
                    break;
            }
        }else{
            // Custom rows are handled by type, with position and the list passed along so that the
            // result goes into the tapped row.
            CustomerOperation.getDefineTypeIntent(type,mList,mAdapter,this,position);
        }
    }


    /**
     * 联系人选取
     * @param copyPeople 选取人对象
     */
    public void onEventMainThread(CopyPeople copyPeople) {
        // A pick is ignored unless name and stringId are both non-empty. Errors such as a stale
        // position are caught and shown as a toast.
        try {
            if (copyPeople != null && !TextUtils.isEmpty(copyPeople.name) && !TextUtils.isEmpty(copyPeople.stringId)) {
                // checkPeopleIndex was set by the last onItemClick, so the pick goes into the row
                // that was tapped last in that list.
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
        // Unregistering stops event delivery to the finished activity.
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        mDetailsList.clear();
        mHander.removeCallbacks(null);
        System.gc();
    }
    /**
     * The "number" Intent extra, sent as resingle in the detail request.
     */
    private String number;
    /**
     * Every message, whatever its code, runs _submit on the thread that owns the handler.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };

    /**
     * 确认提交
     */
    private void _submit() {
        // The dialog stays open through validation and is hidden on each early return below.
        setLoadingDiaLog(true);
        try{
            // Copies both lists from their EditTexts under the same child-count rule as
            // onInputContent, so rows typed into since the last event are included.
            for (int i = 0; i < mCustomerInfo.getChildCount() && mInfoList.size() == mCustomerInfo.getChildCount(); i++) {
                if (mInfoList.get(i).isinput == 1) {
                    EditText name = (EditText) ((LinearLayout) ((LinearLayout) mCustomerInfo.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                    CustomAttrs entity = mInfoList.get(i);
                    entity.inputStr = name.getText().toString();
                    mInfoList.set(i, entity);
                }
            }
            for (int i = 0; i < mProjectDetails.getChildCount() && mDetailsList.size() == mProjectDetails.getChildCount(); i++) {
                if (mDetailsList.get(i).isinput == 1) {
                    EditText name = (EditText) ((LinearLayout) ((LinearLayout) mProjectDetails.getChildAt(i)).getChildAt(0)).findViewById(R.id.input_edit);
                    CustomAttrs entity = mDetailsList.get(i);
                    entity.inputStr = name.getText().toString();
                    mDetailsList.set(i, entity);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }
        // Checks customer rows first and stops at the first failure. Required (1 or 2) with empty
        // text fails. keyId 5 and 31 are format-checked only when non-empty. Example: empty
        // required name gives a toast, the dialog is hidden, and nothing is sent.
        boolean ishin = false;
        String tipsStr = "";
        mSubmitMap.clear();
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs entity = mInfoList.get(i);
            if((entity.isRequired == 1 || entity.isRequired == 2)&& TextUtils.isEmpty(entity.inputStr)){// 必填项
                ishin = true;
                tipsStr = "必填项不能为空！";
                break;
            }else if(entity.keyId <= 0){// 自定义控件
                mSubmitMap.put(mInfoList.get(i).keyId,mInfoList.get(i));
            }else if(entity.keyId == 5){// 邮件格式
                if(TextUtils.isEmpty(entity.inputStr)||Validator.isEmail(entity.inputStr)){
                    mSubmitMap.put(mInfoList.get(i).keyId,mInfoList.get(i));
                }else{
                    ishin = true;
                    tipsStr = "邮箱格式不正确，请检查！";
                    break;
                }
            }else if(entity.keyId == 31){// 身份证格式
                if(TextUtils.isEmpty(entity.inputStr)||Validator.isIDCard(entity.inputStr)){
                    mSubmitMap.put(mInfoList.get(i).keyId,mInfoList.get(i));
                }else{
                    ishin = true;
                    tipsStr = "身份证格式不正确，请检查！";
                    break;
                }
            }else{
                mSubmitMap.put(mInfoList.get(i).keyId,mInfoList.get(i));
            }
        }
        // Project rows only get the required check. Every row that passes goes into mSubmitMap
        // under its keyId.
        for(int i =0;i<mDetailsList.size();i++){
            if((mDetailsList.get(i).isRequired == 1||mDetailsList.get(i).isRequired == 2) && TextUtils.isEmpty(mDetailsList.get(i).inputStr)){
                ishin = true;
                tipsStr = "必填项不能为空！";
                break;
            }else{
                mSubmitMap.put(mDetailsList.get(i).keyId,mDetailsList.get(i));
            }
        }
        if(ishin){
            ToastUtils.showShortCenterToast(this,tipsStr);
            setLoadingDiaLog(false);
            return;
        }
        // The upload runs even with no images, because its reply (20840) is what triggers
        // submitBase. The gate stays closed until a reply arrives.
        if (sumbittype) {
            sumbittype = false;
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            _Volley().volleyUpload(mSelectView.getResults(), 20840,this);
        }



    }

    /**
     * 基本信息提交
     * @param imgpath 上传图片后返回图片路径信息
     */
    private void submitBase(String imgpath) {
        // Builds objectproject from mSubmitMap by fixed keyIds. A missing row or null text sends
        // "" (or "0" for roomStructure). A zero choiseId sends "0", or "-1" for source.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("buildID",projectNameId+"");// 项目名称id
        // Removes the pca prefix that onActivityResult added to the keyId 10 text, so only the
        // project name is sent.
        jsonObject.put("propertyName", mSubmitMap.get(10) != null && mSubmitMap.get(10).inputStr != null ? mSubmitMap.get(10).inputStr.replace(pca.replace("/",""), "") : "");// 项目名称
        jsonObject.put("floorCode", mSubmitMap.get(11) != null && mSubmitMap.get(11).inputStr != null ? mSubmitMap.get(11).inputStr : "");// 楼栋号
        jsonObject.put("roomCode", mSubmitMap.get(12) != null && mSubmitMap.get(12).inputStr != null ? mSubmitMap.get(12).inputStr : "");// 房号
        jsonObject.put("name", mSubmitMap.get(1) != null && mSubmitMap.get(1).inputStr != null ? mSubmitMap.get(1).inputStr : "");// 姓名
        // When isAllow is 1 and the shown phone contains "*", the stored unmasked mobile is sent
        // instead of the masked text.
        if (isAllow == 1 && (mSubmitMap.get(3) != null && mSubmitMap.get(3).inputStr != null ? mSubmitMap.get(3).inputStr : "").contains("*")) {
            jsonObject.put("phone", mReadClientMobile + "");// 手机号不显示
        }else {
            jsonObject.put("phone", mSubmitMap.get(3) != null && mSubmitMap.get(3).inputStr != null ? mSubmitMap.get(3).inputStr : "");// 手机号显示
        }
        jsonObject.put("source", mSubmitMap.get(7) != null && mSubmitMap.get(7).choiseId != 0 ? mSubmitMap.get(7).choiseId + "" : "-1");// 客户来源id
        jsonObject.put("remark", mSubmitMap.get(30) != null && mSubmitMap.get(30).inputStr != null ? mSubmitMap.get(30).inputStr : "");// 备注

        // Joins, with commas, the results that are already server URLs, each with the host
        // removed. Local paths are skipped here because the upload reply covers them.
        String path = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (path.equals("")) {
                    path += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    path += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        // Adds the upload reply after the existing paths. Example: path "a,b" and reply "c" give
        // "a,b,c". Empty path and "c" give "c". Path "a,b" and an empty reply give "a,b".
        if (imgpath.equals("")) {
            jsonObject.put("photolist", path);
        } else {
            jsonObject.put("photolist", (path.equals("") ? "" : path + ",") + imgpath);
        }
        jsonObject.put("mearea", mSubmitMap.get(15) != null && mSubmitMap.get(15).inputStr != null ? mSubmitMap.get(15).inputStr : "");// 测量面积
        jsonObject.put("address", mSubmitMap.get(13) != null && mSubmitMap.get(13).inputStr != null ? mSubmitMap.get(13).inputStr : "");// 项目地址
        jsonObject.put("secondname", mSubmitMap.get(8) != null && mSubmitMap.get(8).inputStr != null ? mSubmitMap.get(8).inputStr : "");// 第二联系人
        jsonObject.put("secondphone", mSubmitMap.get(9) != null && mSubmitMap.get(9).inputStr != null ? mSubmitMap.get(9).inputStr : "");// 第二联系人联系电话
        // The -1 limit keeps trailing empty parts, so "X/Y/" still splits into three. Any other
        // part count sends all three fields empty.
        if (!TextUtils.isEmpty(pca)) {// 客户地址
            String[] pcc = pca.split("/", -1);
            if (pcc.length == 3) {
                jsonObject.put("province", pcc[0]);
                jsonObject.put("city", pcc[1]);
                jsonObject.put("county", pcc[2]);  //区县
            } else {
                jsonObject.put("province", "");
                jsonObject.put("city", "");
                jsonObject.put("county", "");  //区县
            }
        } else {
            jsonObject.put("province", "");
            jsonObject.put("city", "");
            jsonObject.put("county", "");
        }
        jsonObject.put("clientCode", mSubmitMap.get(2) != null && mSubmitMap.get(2).inputStr != null ? mSubmitMap.get(2).inputStr : "");// 微信
        jsonObject.put("qqCode", mSubmitMap.get(4) != null && mSubmitMap.get(4).inputStr != null ? mSubmitMap.get(4).inputStr : "");// QQ
        jsonObject.put("clientEmail", mSubmitMap.get(5) != null && mSubmitMap.get(5).inputStr != null ? mSubmitMap.get(5).inputStr : "");// 邮箱
        jsonObject.put("idCard", mSubmitMap.get(31) != null && mSubmitMap.get(31).inputStr != null ? mSubmitMap.get(31).inputStr : "");// 身份证号
        jsonObject.put("birthday", mSubmitMap.get(6) != null && mSubmitMap.get(6).inputStr != null ? mSubmitMap.get(6).inputStr : "");// 生日
        jsonObject.put("lng", longitude+"");// 经度
        jsonObject.put("lat", latitude+"");// 纬度
        // roomStructure sends the row's text, while the other choice rows below send their
        // choiseId.
        jsonObject.put("roomStructure", mSubmitMap.get(16) != null && mSubmitMap.get(16).inputStr != null ? mSubmitMap.get(16).inputStr : "0");// 房屋结构
        jsonObject.put("innerArea", mSubmitMap.get(17) != null && mSubmitMap.get(17).inputStr != null ? mSubmitMap.get(17).inputStr : "");// 室内面积
        jsonObject.put("intentionStyle", mSubmitMap.get(20) != null && mSubmitMap.get(20).inputStr != null ? mSubmitMap.get(20).inputStr : "");// 装修风格
        jsonObject.put("designCategory", mSubmitMap.get(21) != null && mSubmitMap.get(21).choiseId != 0 ? mSubmitMap.get(21).choiseId + "" : "0");// 设计类别
        // Both competitor fields come from the same row: the id string from choiseIdStr and the
        // name from inputStr.
        jsonObject.put("competitor", mSubmitMap.get(22) != null && mSubmitMap.get(22).choiseIdStr != null ? mSubmitMap.get(22).choiseIdStr : "");// 竞争对手id
        jsonObject.put("competitorname", mSubmitMap.get(22) != null && mSubmitMap.get(22).inputStr != null ? mSubmitMap.get(22).inputStr : "");// 竞争对手
        jsonObject.put("projectActive", mSubmitMap.get(23) != null && mSubmitMap.get(23).choiseId != 0 ? mSubmitMap.get(23).choiseId + "" : "0");// 项目活动
        jsonObject.put("fitmentType", mSubmitMap.get(24) != null && mSubmitMap.get(24).choiseId != 0 ? mSubmitMap.get(24).choiseId + "" : "0");// 装修类型
        jsonObject.put("participant", mSubmitMap.get(25) != null && mSubmitMap.get(25).inputStr != null ? mSubmitMap.get(25).inputStr : "");// 参与人
        jsonObject.put("projectContact", mSubmitMap.get(18) != null && mSubmitMap.get(18).inputStr != null ? mSubmitMap.get(18).inputStr : "");// 项目联系人
        jsonObject.put("projectContactMobile", mSubmitMap.get(19) != null && mSubmitMap.get(19).inputStr != null ? mSubmitMap.get(19).inputStr : "");// 项目联系人电话
        jsonObject.put("roomStatus", mSubmitMap.get(26) != null && mSubmitMap.get(26).choiseId != 0 ? mSubmitMap.get(26).choiseId + "" : "0");// 房屋状态
        jsonObject.put("leadTime", mSubmitMap.get(133) != null && mSubmitMap.get(133).inputStr != null ? mSubmitMap.get(133).inputStr : "");// 交房时间
        jsonObject.put("roomType", mSubmitMap.get(27) != null && mSubmitMap.get(27).choiseId != 0 ? mSubmitMap.get(27).choiseId + "" : "0");// 现房类型
        jsonObject.put("isPackage", mSubmitMap.get(28) != null && mSubmitMap.get(28).choiseId != 0 ? mSubmitMap.get(28).choiseId + "" : "0");// 是否套餐
        jsonObject.put("packageid", mSubmitMap.get(135) != null && mSubmitMap.get(135).choiseId != 0 ? mSubmitMap.get(135).choiseId + "" : "0");// 套餐类型id
        jsonObject.put("nextTrack", mSubmitMap.get(29) != null && mSubmitMap.get(29).choiseId != 0 ? mSubmitMap.get(29).choiseId + "" : "0");// 跟单设置

        // Both strings are built inside the try. If building throws, a toast is shown, the failed
        // map entries are left unset, and the post still goes ahead.
        try {
            String objectStr = jsonObject.toString();
            String defineStr = getDefineCustomerArray(mInfoList,mDetailsList).toString();
            if (TextUtils.isEmpty(objectStr)) {
                objectStr = "";
            }
            map.put("objectproject", objectStr);// 基本工程
            // 自定义客户实体
            if (TextUtils.isEmpty(defineStr)) {
                defineStr = "";
            }
            map.put("customEntityStr", defineStr);
        }catch (Exception e){
            ToastUtils.showShortCenterToast(this, "数据获取失败");
            e.printStackTrace();
        }
        // The preference default, or the last company picked in the keyId 32 dialog.
        map.put("companycode", mCompanyCode);// 公司编号
        // choiseId is sent once the row shows an entry type, so the first entry sends 0. With no
        // entry shown, or no row, -1 is sent.
        map.put("resingle", mSubmitMap.get(33) != null && !TextUtils.isEmpty(mSubmitMap.get(33).inputStr) ? mSubmitMap.get(33).choiseId + "" : "-1");// 录单类型
        setLoadingDiaLog(true);
        // POST to the client id from the Intent. The reply returns to onSuccess with code 20872.
        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadd.ashx?action=addv2&clientid="+clientId, 20872, map,this);
    }
    /**
     * 获取自定义控件List
     */
    @NonNull
    private JSONArray getDefineCustomerArray(List<CustomAttrs> mInfoList,List<CustomAttrs> mProjectList) {
        // Collects every custom row (keyId <= 0), customer rows first and then project rows. ID is
        // the stored data id, customLableInfo is the field id and customLableItemInfo is choiseId.
        JSONArray entities = new JSONArray();
        for (int i = 0; i < mInfoList.size(); i++) {
            CustomAttrs entity = mInfoList.get(i);
            if(entity.keyId <=0){
                JSONObject myJsonObject = new JSONObject();
                myJsonObject.put("ID", entity.customLabelDataID);
                myJsonObject.put("number", entity.number);
                myJsonObject.put("type", entity.type);
                myJsonObject.put("title", entity.name);
                myJsonObject.put("customLableInfo", entity.id);
                myJsonObject.put("customLableItemInfo", entity.choiseId);
                // Types 1, 2, 8 and 9 send choiseIdStr (or "") followed by the text. Example: null
                // ids and text "abc" give "abc". Other types send only choiseIdStr.
                if(entity.type ==1||entity.type ==2||entity.type ==8||entity.type ==9){
                    myJsonObject.put("remark", emptyIfNull(entity.choiseIdStr) + entity.inputStr);
                }else{
                    myJsonObject.put("remark", entity.choiseIdStr);
                }
                entities.add(myJsonObject);
            }
        }
        for (int i = 0; i < mProjectList.size(); i++) {
            CustomAttrs entity = mProjectList.get(i);
            // Project custom rows use the same field layout as the customer custom rows above.
            if(entity.keyId <=0){
                JSONObject myJsonObject = new JSONObject();
                myJsonObject.put("ID", entity.customLabelDataID);
                myJsonObject.put("number", entity.number);
                myJsonObject.put("type", entity.type);
                myJsonObject.put("title", entity.name);
                myJsonObject.put("customLableInfo", entity.id);
                myJsonObject.put("customLableItemInfo", entity.choiseId);
                if(entity.type ==1||entity.type ==2||entity.type ==8||entity.type ==9){
                    myJsonObject.put("remark", emptyIfNull(entity.choiseIdStr) + entity.inputStr);
                }else{
                    myJsonObject.put("remark", entity.choiseIdStr);
                }
                entities.add(myJsonObject);
            }
        }
        // Never null: an empty array when there are no custom rows, which becomes "[]" in
        // customEntityStr.
        return entities;

    }
}
