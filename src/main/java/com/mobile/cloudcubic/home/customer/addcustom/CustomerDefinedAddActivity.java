/*
 * Builds a customer-entry form whose fields come from the server and submits the new customer with
 * its photos. getData loads a form definition, and Bind turns its four lists into CustomAttrs rows
 * for two RecyclerViews: customer info and project details. A second request then fills the
 * customer-source and ordering-company choices. A row click is routed by keyId, or by field type
 * when keyId is not positive, to a chooser, a date picker, another activity or a server lookup.
 * Each asynchronous answer writes back into the row index saved in the shared position field.
 * Submitting copies typed text out of the visible EditTexts, validates, uploads the images, then
 * posts fixed fields as one JSON object and custom fields as a JSON array.
 */
package com.mobile.cloudcubic.home.customer.addcustom;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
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
 * 类描述:自定义字段客户新建页面
 */
@SuppressLint("HandlerLeak")
public class CustomerDefinedAddActivity extends BaseActivity implements View.OnClickListener, DefinedAddAdapter.AddCustomerItemClickListener {
/**
 * 控件
 */
    private Button                  mCustomerAddBtn;
    /**
     * Customer-info list view; its view id is how the shared click callbacks tell which of the two
     * lists was touched.
     */
    private RecyclerViewRelease     mCustomerInfo;
    /**
     * Project-details list view; any callback whose view id is not customer_info_recycler is
     * treated as coming from this list.
     */
    private RecyclerViewRelease     mProjectDetails;
    /**
     * Photo grid; its getResults list is both the selector's initial selection and the set of
     * files uploaded on submit.
     */
    private ImageSelectView         mSelectView;//照片上传
/**
 * 适配器数据集合
 */
    private DefinedAddAdapter mInfoAdapter;
    /**
     * Adapter over mDetailsList; both adapters are built in initSwap and share this activity as
     * their click listener.
     */
    private DefinedAddAdapter mDetailsAdapter;
    /**
     * Rows of the customer-info list, rebuilt by Bind; indexes must stay aligned with adapter
     * positions because callbacks address rows by position.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<>();
    /**
     * Rows of the project-details list, including the extra rows Bind inserts after keyIds 24, 26
     * and 28.
     */
    private List<CustomAttrs> mDetailsList = new ArrayList<>();
    /**
     * Rebuilt on every submit, keyed by keyId, so rows sharing a keyId collapse to the last one
     * put; submitBase reads fixed fields from it by keyId.
     */
    private HashMap<Integer, CustomAttrs> mSubmitMap = new HashMap<>();//提交数据集合
/**
 * 页面状态
 */
    private String pca;
    /**
     * Set from the form definition; only the value 1 adds the "编辑" action and lets onIntentClick
     * open the field editor.
     */
    private int isEditCustomFeild;
    /**
     * Read from the auxiliary data and passed on to the address picker unchanged.
     */
    private int isAddProperName;
    /**
     * Chosen list for the people-picker event: written in onItemClick, read in
     * onEventMainThread(CopyPeople).
     */
    private int checkPeopleIndex;//0 客户信息列表 1 项目信息列表
    /**
     * Row index of the last click; every dialog, activity result and event writes into this index,
     * so a newer click retargets any answer still pending.
     */
    private int position;//自定义字段点击的位置
    /**
     * Building id from the address picker, sent as buildID; stays 0 when no address was picked.
     */
    private int projectNameId;
    /**
     * Selects the dialog title in getDesignType, because the four single-choice lookups all answer
     * with request code 390.
     */
    private int choiseMould;
    /**
     * Filled only by the address picker; when none was chosen both are sent as "0.0".
     */
    private double latitude,longitude;//经纬度
    /**
     * Upload guard: cleared just before the image upload and set back to true by any success or
     * failure response, so a second tap cannot start another upload while one is pending.
     */
    private Boolean sumbittype = true;
/**
 * 辅助字段
 */
    private List<Source>  mSourceList = new ArrayList<>();
    /**
     * Ordering-company options from the auxiliary request; the keyId 32 chooser shows nothing
     * while it is empty.
     */
    private List<Company> mCompanyList = new ArrayList<>();
    /**
     * Company code sent as companycode; starts from saved preferences in getCheckData and is
     * replaced when a company is picked in the keyId 32 chooser.
     */
    private String mCompanyCode = "";
    /**
     * Submission runs through this handler, so every message, whatever its what value, calls
     * _submit on the main thread.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _submit();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration here is paired with the unregister in onDestroy; without it neither event
        // callback would receive CopyPeople picks or refresh strings.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            setTitleContent(getIntent().getStringExtra("title"));
        mCustomerAddBtn = (Button) findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this,1);
        mProjectDetails = (RecyclerViewRelease) findViewById(R.id.project_details_recycler);
        mProjectDetails.setLinearLayoutManager(this,1);
        // Adapters must exist before getData, because Bind calls notifyDataSetChanged on both when
        // the form arrives.
        initSwap();
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // Nine matches the selector_max_image_number extra passed below, keeping the grid and the
        // picker limit equal.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Opens the multiple-image selector with the current picks preselected; the result
                // comes back in onActivityResult under activity request code 732, a channel
                // separate from the network code 732.
                Intent intent = new Intent(CustomerDefinedAddActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        // Applies the white style before the form request is sent from getData.
        mSelectView.clearStyle(R.color.white);
        getData();
    }
    /**
     * 方法描述：加载数据
     */
    private void getData() {
        // The loading dialog is dismissed in onSuccess or onFailure of the request started next.
        setLoadingDiaLog(true);
        // Code 355 makes onSuccess call Bind, and makes onFailure close the page.
        _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=getclientdetailform",355,this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout that holds the two RecyclerViews, the image grid and the submit
        // button used in onCreate.
        setContentView(R.layout.home_customer_addcustom_definedadd_activity);
    }

    /**
     * 设置边题子标题
     */
    @Override
    protected String setTitleString() {
        return "客户录入";
    }

    /**
     * 初始化返回按钮
     */
    @Override
    protected void onBackClick(View v) {
        // Back just closes the page; rows already filled in are not kept.
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The editor opens only when the form definition allowed editing; after edits, the
        // "Refresh" event reloads the form here.
        if(isEditCustomFeild == 1)
            startActivity( new Intent(this,CustomerDefinedEditingActivity.class));
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is handled; any other view id is ignored.
        switch (view.getId()){
            case R.id.customer_add_btn://提交添加客户操作
               // Submission is posted to mHander instead of running inline; the 0x126 value itself
               // is never checked.
               mHander.sendEmptyMessage(0x126);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Reset on every response so a finished or failed upload lets the user submit again.
        sumbittype = true;
        setLoadingDiaLog(false);
        JSONObject jsonObject;
        // Responses are routed by request code: 355 form definition, 732 auxiliary data, 390
        // single-choice lists, 357 phone check, 20840 image upload, 20872 final post.
        if (code == 355) {
            jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Bind must run before the 732 request is sent, because getCheckData looks for the
                // keyId 32 row in mDetailsList to prefill the company.
                Bind(result);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=list", 732, this);
            } else { //返回状态码不正确 例如 权限不足
                // A non-200 answer to the form request, such as missing permission, is shown
                // through alertFins with the server message.
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (code == 20872) {//提交
            // The final post reports both outcomes with the server message: a dialog on status
            // 200, otherwise only a toast so the form stays editable.
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(this, josnobj.getString("msg"));
            }

        } else if (code == 20840) {//图片上传成功
            // The upload response is passed on unchanged and becomes the photolist value of the
            // posted object.
            submitBase(result);

        } else if (code == 357) {
            jsonObject = Utils.jsonIsTrue(result);
            // The phone check is silent on status 200; any other status shows the server message,
            // for example to flag a number that already exists.
            if (jsonObject.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }

        } else if(code == 732){
            // Fills mSourceList and mCompanyList and prefills the ordering-company row.
            getCheckData(result);//验证提示和辅助数据获取!

        } else if(code == 390){//选择弹框一般数据，针对单选数据处理
            // Shared by the four single-choice lookups; choiseMould tells which one answered.
            getDesignType(result);
        }
    }
    @Override
    public void onFailure(Object obj, int code) {
        // Clearing the guard here also lets the user retry after a failed upload or post.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
        // Only a failed form load closes the page, since without the definition there are no rows
        // to fill.
        if(code == 355)
        finish();
    }
    /**
     * 方法描述：获取单选数据列表（房屋结构、设计类别、套餐类别、项目活动）
     * @param result
     */
    private void getDesignType(String result) {
        // Builds parallel arrays of names and ids from data.rows, so index i in args matches index
        // i in ids; a non-200 status or a missing rows array does nothing.
        JSONObject jsonObj = Utils.jsonIsTrue(result);
        if (jsonObj.getIntValue("status") == 200) {
            JSONObject jsonObject = jsonObj.getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray("rows");
            if (jsonArray != null) {
                String[] args = new String[jsonArray.size()];
                Integer[] ids = new Integer[jsonArray.size()];
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject j = jsonArray.getJSONObject(i);
                    ids[i] = j.getIntValue("id");
                    args[i] = j.getString("name");
                }
                // An empty rows array gives a toast instead of an empty chooser.
                if (args.length == 0) {
                    ToastUtils.showShortCenterToast(this, "暂无内容可选");
                } else {
                    // Every branch writes into mDetailsList at position through choiseSingleData;
                    // only the title differs, for example choiseMould 2 shows the package-category
                    // title.
                    if(choiseMould == 0){
                        CustomerOperation.choiseSingleData(mDetailsList,mDetailsAdapter,args,ids,"请选择房屋结构",position,this);
                    }else if(choiseMould == 1){
                        CustomerOperation.choiseSingleData(mDetailsList,mDetailsAdapter,args,ids,"请选择设计类别",position,this);
                    }
                    else if(choiseMould == 2){
                        CustomerOperation.choiseSingleData(mDetailsList,mDetailsAdapter,args,ids,"请选择套餐类别",position,this);
                    }
                    else if(choiseMould == 3){
                        CustomerOperation.choiseSingleData(mDetailsList,mDetailsAdapter,args,ids,"请选择项目活动",position,this);
                    }
                }
            }
        }
    }
    /**
     * 方法描述：获取客户来源和下单公司列表
     * @param result
     */
    private void getCheckData(String result) {
        // Reads isAddProperName, the source list and the company list from data; runs only on
        // status 200.
        JSONObject jsonObject;
        JSONArray jsonArray,jsonArray2;
        JSONObject jsonObj = Utils.jsonIsTrue(result);
        if (jsonObj.getIntValue("status") == 200) {
            jsonObject = jsonObj.getJSONObject("data");
            isAddProperName  = jsonObject.getIntValue("isAddProperName");
            jsonArray = jsonObject.getJSONArray("source");
            jsonArray2 = jsonObject.getJSONArray("company");
            // Lists are cleared before refilling so a repeated auxiliary request after a refresh
            // does not add duplicate options.
            mSourceList.clear();
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject j = jsonArray.getJSONObject(i);
                Source source = new Source();
                source.name = j.getString("sourceName");
                source.id = j.getIntValue("id");
                mSourceList.add(source);
            }
            mCompanyList.clear();
            for (int i = 0; i < jsonArray2.size(); i++) {
                JSONObject j = jsonArray2.getJSONObject(i);
                Company company = new Company();
                company.name = j.getString("companyname");
                company.companycode = j.getString("companycode");
                mCompanyList.add(company);
            }
            // The saved company code becomes the default companycode, even when the form has no
            // keyId 32 row.
            mCompanyCode = SharePreferencesUtils.getBasePreferencesStr(this,"permission_params_companycode");
            // Prefills the first keyId 32 row with the saved company name and code; the break
            // stops after one match.
            for(int i = 0; i < mDetailsList.size(); i++){
                if(mDetailsList.get(i).keyId == 32) {
                    CustomAttrs entity = mDetailsList.get(i);
                    entity.inputStr = SharePreferencesUtils.getBasePreferencesStr(this,"permission_params_companyname");
                    entity.choiseIdStr = mCompanyCode;//下单公司
                    break;
                }
            }
            // Refreshes the whole details list because the prefilled row can be at any index.
            mDetailsAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 方法描述：初始化参数
     */
    public void Bind(String json) {
        // The data object is read from its string form, and each list below is parsed again from
        // text before use.
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        // Any value other than 1 leaves the page without the edit action.
        isEditCustomFeild = data.getIntValue("isEditCustomFeild");
        if(isEditCustomFeild == 1)
        setOperationContent("编辑");
//客户信息
        mInfoList.clear();
        // Both lists are cleared first, so a reload through the "Refresh" event drops anything
        // already entered.
        mDetailsList.clear();
        CustomAttrs entity;//自定义字段
        JSONObject obj;
        int i;
        // System customer fields: each row keeps its server keyId, which later selects the click
        // action and the JSON key on submit.
        JSONArray rows = JSON.parseArray(data.getString("clientSystemList"));
        if (rows != null) {
            for (i = 0; i < rows.size(); i++) {
                // Null entries are skipped, so the list can be shorter than the server array.
                obj = JSON.parseObject(rows.get(i).toString());
                if (obj != null) {
                    entity = new CustomAttrs();
                    entity.id = obj.getIntValue("ID");
                    entity.keyId = obj.getIntValue("keyId");
                    entity.name = obj.getString("title");
                    entity.keyName = obj.getString("keyName");
                    entity.inputHint = obj.getString("placeholder");
                    entity.custType = obj.getIntValue("type");
                    // type is stored twice, once as custType and once as the type the click
                    // routing reads.
                    entity.type = obj.getIntValue("type");
                    // getType maps the editable types 1, 2 and 9 to 1; onInputContent and _submit
                    // read text back only from rows whose isinput is 1.
                    entity.isinput = getType(obj.getIntValue("type"));
                    entity.auIcon = getDefineTypeIcon(entity.type,entity.keyId);
                    entity.auStr = "";
                    entity.inputStr = "";//检测结果
                    entity.isRequired = obj.getIntValue("checkNull");//是否必填
                    entity.ishide = obj.getIntValue("status");//是否隐藏
                    entity.guid =  obj.getIntValue("guid");
                    entity.number =  obj.getIntValue("number");
                    entity.category =  obj.getIntValue("category");
                    mInfoList.add(entity);
                }
            }
        }
        // Custom customer fields: keyId is not read here, so they take the keyId path for custom
        // rows in getDefineTypeIntent and getDefineCustomerArray.
        JSONArray clientCustomList = JSON.parseArray(data.getString("clientCustomList"));
        if (clientCustomList != null) {
            for (i = 0; i < clientCustomList.size(); i++) {
                obj = JSON.parseObject(clientCustomList.get(i).toString());
                if (obj != null) {
                    entity = new CustomAttrs();
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("title");
                    entity.inputHint = obj.getString("defaultContent");
                    entity.type = obj.getIntValue("type");
                    entity.isinput = getType(obj.getIntValue("type"));
                    entity.auIcon = getDefineTypeIcon(entity.type,entity.keyId);
                    entity.auStr = "";
                    entity.inputStr = "";//检测结果
                    entity.isRequired = obj.getIntValue("checkNull");//是否必填
                    entity.ishide = obj.getIntValue("status");//是否隐藏
                    entity.number = obj.getIntValue("number");
                    entity.customLabelDataID = obj.getIntValue("customLabelDataID");
                    // customLableItemInfo and muliteItemID are preloaded into choiseId and
                    // choiseIdStr, and remark overwrites the empty inputStr set a few lines above.
                    entity.choiseId = obj.getIntValue("customLableItemInfo");
                    entity.choiseIdStr = obj.getString("muliteItemID");
                    entity.inputStr = obj.getString("remark");
//第三层
                    entity.childList = new ArrayList<>();
                    JSONArray childArray = obj.getJSONArray("childRows");
                    if(childArray!=null && childArray.size()>0){
                        for(int k=0;k<childArray.size();k++){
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
                    // Custom rows follow the system rows, so their adapter positions come after
                    // all system fields.
                    mInfoList.add(entity);
                }
            }
        }
        // The info adapter is refreshed before the project list is built; the details adapter is
        // refreshed at the end of Bind.
        mInfoAdapter.notifyDataSetChanged();//客户资料
//项目信息
        JSONArray projectList = JSON.parseArray(data.getString("projectSystemList"));
        // System project fields; some keyIds get preset text and extra rows inserted right after
        // them.
        if (projectList != null) {
            for (i = 0; i < projectList.size(); i++) {
                obj = JSON.parseObject(projectList.get(i).toString());
                if (obj != null) {
                    entity = new CustomAttrs();
                    entity.id = obj.getIntValue("ID");
                    entity.keyId = obj.getIntValue("keyId");
                    entity.name = obj.getString("title");
                    entity.keyName = obj.getString("keyName");
                    entity.inputHint = obj.getString("placeholder");
                    // keyId 15 and 17 carry a square-metre suffix in auStr; every other row gets
                    // an empty suffix.
                    if(entity.keyId==15||entity.keyId==17){
                        entity.auStr = "㎡";
                    }else{
                        entity.auStr = "";
                    }
                    // The preset text for 24, 26 and 28 equals the first option offered for that
                    // keyId in getDefineTypeIntent; choiseId stays unset here.
                    switch(entity.keyId){
                        case 24:
                            entity.inputStr = "家装";
                            break;
                        case 26:
                            entity.inputStr = "现房";
                            break;
                        case 28:
                            entity.inputStr = "否";
                            break;
                        default:
                            entity.inputStr = "";//检测结果
                            break;
                    }
                    // type and isinput are set after inputStr; the injected rows below set their
                    // own type instead of copying the parent's.
                    entity.type = obj.getIntValue("type");
                    entity.isinput = getType(obj.getIntValue("type"));
                    entity.auIcon = getDefineTypeIcon(entity.type,entity.keyId);
                    entity.isRequired = obj.getIntValue("checkNull");//是否必填
                    entity.ishide = obj.getIntValue("status");//是否隐藏
                    entity.guid =  obj.getIntValue("guid");
                    entity.number =  obj.getIntValue("number");
                    entity.category =  obj.getIntValue("category");
                    mDetailsList.add(entity);
                    // After keyId 24 two text rows are inserted, keyId 18 for the contact name and
                    // 19 for the phone; they reuse the parent's ID and get no isRequired, so they
                    // are optional on submit.
                    if(entity.keyId == 24 ){ // 项目联系人及电话
                        CustomAttrs entity1 = new CustomAttrs();
                        entity1.id = obj.getIntValue("ID");
                        entity1.keyId = 18;
                        entity1.name = "项目联系人";
                        entity1.keyName = "prjecttype";
                        entity1.inputHint = "请输入项目联系人";
                        entity1.auStr = "";
                        entity1.isShow = 1;
                        entity1.inputStr = "";//检测结果
                        entity1.type = 1;
                        entity1.isinput = getType(1);
                        entity1.auIcon = getDefineTypeIcon(entity1.type,entity1.keyId);
                        mDetailsList.add(entity1);
                        CustomAttrs entity2 = new CustomAttrs();
                        entity2.id = obj.getIntValue("ID");
                        entity2.keyId = 19;
                        entity2.name = "电话号码";
                        entity2.keyName = "prjecttype1";
                        entity2.inputHint = "请输入项目手机号";
                        entity2.auStr = "";
                        entity2.isShow = 1;
                        entity2.inputStr = "";//检测结果
                        entity2.type = 1;
                        entity2.isinput = getType(1);
                        entity2.auIcon = getDefineTypeIcon(entity2.type,entity2.keyId);
                        mDetailsList.add(entity2);
                    }else if (entity.keyId ==26){//现房
                        CustomAttrs entity1 = new CustomAttrs();
                        entity1.id = obj.getIntValue("ID");
                        entity1.keyId = 133;
                        entity1.name = "交房时间";
                        entity1.keyName = "datetype";
                        entity1.inputHint = "请选择时间";
                        entity1.auStr = "";
                        entity1.isShow = 1;
                        entity1.inputStr = "";//检测结果
                        entity1.type = 3;
                        entity1.isinput = getType(3);
                        entity1.auIcon = getDefineTypeIcon(entity1.type,entity1.keyId);
                        mDetailsList.add(entity1);
                        CustomAttrs entity2 = new CustomAttrs();
                        entity2.id = obj.getIntValue("ID");
                        entity2.keyId = 27;
                        entity2.name = "现房类型";
                        entity2.keyName = "labletype";
                        entity2.inputHint = "请选择现房类型";
                        entity2.auStr = "";
                        entity2.isShow = 0;
                        // The preset matches the first entry of the keyId 27 option array.
                        entity2.inputStr = "新房";//检测结果
                        entity2.type = 3;
                        entity2.isinput = getType(3);
                        entity2.auIcon = getDefineTypeIcon(entity2.type,entity2.keyId);
                        mDetailsList.add(entity2);
                        CustomAttrs entity3 = new CustomAttrs();
                        entity3.id =  obj.getIntValue("ID");
                        entity3.keyId = 29;
                        entity3.name = "跟单设置";
                        entity3.keyName = "labletype";
                        entity3.inputHint = "请设置";
                        entity3.auStr = "";
                        entity3.isShow = 0;
                        entity3.inputStr = "限制跟单设置";//检测结果
                        entity3.type = 3;
                        entity3.isinput = getType(3);
                        entity3.auIcon = getDefineTypeIcon(entity3.type,entity3.keyId);
                        mDetailsList.add(entity3);
                    }else if (entity.keyId == 28 ){//是否套餐
                        CustomAttrs entity1 = new CustomAttrs();
                        entity1.id =  obj.getIntValue("ID");
                        entity1.keyId = 135;
                        entity1.name = "套餐类别";
                        entity1.keyName = "labletype";
                        entity1.inputHint = "请选择套餐类别";
                        entity1.auStr = "";
                        entity1.isShow = 1;
                        entity1.inputStr = "";//检测结果
                        entity1.type = 3;
                        entity1.isinput = getType(3);
                        entity1.auIcon = getDefineTypeIcon(entity1.type,entity1.keyId);
                        mDetailsList.add(entity1);
                    }
                }
            }
        }
//第二层
        JSONArray projectCustomList = JSON.parseArray( data.getString("projectCustomList"));
        // Custom project fields, built the same way as the custom customer fields and appended
        // after all system project rows.
        if (projectCustomList != null) {
            for (i = 0; i < projectCustomList.size(); i++) {
                obj = JSON.parseObject(projectCustomList.get(i).toString());
                if (obj != null) {
                    entity = new CustomAttrs();
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("title");
                    entity.inputHint = obj.getString("defaultContent");
                    entity.type = obj.getIntValue("type");
                    entity.isinput = getType(obj.getIntValue("type"));
                    entity.auIcon = getDefineTypeIcon(entity.type,entity.keyId);
                    entity.auStr = "";
                    entity.inputStr = "";//检测结果
                    entity.isRequired = obj.getIntValue("checkNull");//是否必填
                    entity.ishide = obj.getIntValue("status");//是否隐藏
                    entity.number = obj.getIntValue("number");
                    entity.customLabelDataID = obj.getIntValue("customLabelDataID");
                    entity.choiseId = obj.getIntValue("customLableItemInfo");//标签类型
                    entity.choiseIdStr = obj.getString("muliteItemID");//复选标签id逗号隔开
                    entity.inputStr = obj.getString("remark");//检测结果
//第三层
                    entity.childList = new ArrayList<>();
                    JSONArray childArray = obj.getJSONArray("childRows");
                    if(childArray!=null && childArray.size()>0){
                        for(int k=0;k<childArray.size();k++){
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
        // One refresh covers the system rows, the injected rows and the custom rows added above.
        mDetailsAdapter.notifyDataSetChanged();//项目资料
    }
    /**
     * 方法描述：初始化 Adapter
     */
    private void initSwap() {
        // Each adapter gets its own RecyclerView so the shared callbacks can compare view ids to
        // find the source list.
        mInfoAdapter = new DefinedAddAdapter(this, mInfoList,mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mDetailsAdapter = new DefinedAddAdapter(this, mDetailsList,mProjectDetails);
        mDetailsAdapter.setOnItemClickListener(this);
        // Adapters are attached while both lists are still empty; Bind fills them later in place.
        mCustomerInfo.setAdapter(mInfoAdapter);
        mProjectDetails.setAdapter(mDetailsAdapter);
    }
    /**
     * 方法描述：回调方法，添加过客户号码之后返回之后
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch pairs a request code with the result code the called activity returns; other
        // combinations are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        // Activity request code 732 is the image selector; a cancelled pick leaves the grid
        // unchanged.
        if (requestCode == 732) {//图片选择返回
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                // assert is normally disabled on Android, so setResults receives whatever list the
                // selector returned.
                assert mResults != null;
                mSelectView.setResults(mResults);
            }
        }else  if (requestCode == 296 &&resultCode == 294) {//通讯录自定义字段
            // Contact-book result: the number goes to the first keyId 3 row with spaces removed,
            // for example "138 0000 0000" becomes "13800000000".
            for (int i = 0; i < mInfoList.size(); i++) {
                if (mInfoList.get(i).keyId == 3) {//手机号码
                    CustomAttrs entity = mInfoList.get(i);
                    entity.inputStr = data.getStringExtra("mobile").replace(" ", "");
                    mInfoList.set(i, entity);
                    break;
                }
            }
//重新获取当前位置的 entity
            CustomAttrs entity = mInfoList.get(position);
            // The name goes to the row at position, the keyId 1 row whose auxiliary button opened
            // the contact book.
            entity.inputStr = data.getStringExtra("name");
            mInfoList.set(position,entity);
            // The list refresh is wrapped in try so a failing refresh does not escape this
            // callback.
            try {
                mInfoAdapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (requestCode == 355 && resultCode == 293) {//楼盘地址自定义字段返回
            // Address picker result: the id, region text and coordinates are kept in fields for
            // submitBase.
            projectNameId = data.getIntExtra("projectNameId", 0);
            pca = data.getStringExtra("pca");
            latitude = data.getDoubleExtra("latitude",0);
            longitude = data.getDoubleExtra("longitude",0);
            // Every keyId 13 row gets the address without spaces and every keyId 14 row gets
            // "longitude,latitude", for example 113.2 and 23.1 give "113.2,23.1".
            for(int i = 0; i < mDetailsList.size(); i++){
                if (mDetailsList.get(i).keyId == 13) {//项目地址
                    CustomAttrs entity = mDetailsList.get(i);
                    entity.inputStr = data.getStringExtra("projectAddress").replace(" ", "");
                    mDetailsList.set(i, entity);
                } else if(mDetailsList.get(i).keyId == 14){//经纬度
                    CustomAttrs entity = mDetailsList.get(i);
                    entity.inputStr = longitude+","+latitude;
                    mDetailsList.set(i, entity);
                }
            }
//重新获取当前位置的 entity
            CustomAttrs entity = mDetailsList.get(position);
            // The clicked building row shows the region joined without slashes plus the building
            // name, for example "A/B/C" and "Garden" give "ABCGarden"; submitBase strips "ABC"
            // again for propertyName.
            entity.inputStr = pca.replace("/","")+data.getStringExtra("projectName");
            mDetailsList.set(position,entity);
            mDetailsAdapter.notifyDataSetChanged();
        } else if(requestCode == 4645 && resultCode == 4648){
            // Competitor picker result: the ids go to choiseIdStr and the names to inputStr, and
            // both are sent on submit under keyId 22.
            CustomAttrs entity = mDetailsList.get(position);
            entity.choiseIdStr = data.getStringExtra("competeId");//竞争对手ID
            entity.inputStr = data.getStringExtra("competeName");//竞争对手名称
            mDetailsList.set(position,entity);
            mDetailsAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 方法描述：数据选择数据
     * @param mRecyView
     * @param position
     */
    @Override
    public void onItemClick(RecyclerViewRelease mRecyView,int position) {
        // Saved first so that every later answer, whether a dialog pick, an activity result, an
        // event or a 390 response, lands on this row.
        this.position = position;
        try {
            // checkPeopleIndex records which list the click came from so a later people pick is
            // written to the same list.
            if(mRecyView.getId() == R.id.customer_info_recycler){
                checkPeopleIndex = 0;//选择公司人员
                getDefineTypeIntent(mInfoList.get(position).type,mInfoList.get(position).keyId,mInfoList,mInfoAdapter);
            }else{
                checkPeopleIndex = 1;//选择公司人员
                // A keyId 10 project row opens the address picker, whose result comes back with
                // activity request code 355 and result code 293.
                if (mDetailsList.get(position).keyId == 10) {//项目地址
                    Intent intent = new Intent(this,RealEstateAddressActivity.class);
                    intent.putExtra("isAddProperName",isAddProperName);
                    startActivityForResult(intent, 355);
                }else{
                    getDefineTypeIntent(mDetailsList.get(position).type,mDetailsList.get(position).keyId,mDetailsList,mDetailsAdapter);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * 方法描述：辅助操作
     * @param mRecyView
     * @param position
     */
    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView,int position) {
        // Saved so that the contact-book result writes the name into this row.
        this.position = position;
        try {
            if(mRecyView.getId() == R.id.customer_info_recycler){
                // Only the customer-info row with keyId 1 has an auxiliary action, the contact
                // book; other rows and the details list do nothing.
                if (mInfoList.get(position).keyId == 1) {
                    startActivityForResult(new Intent(this, MobilePhoneAddressBookActivity.class), 296);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * 方法描述：手机号码验证
     * @param mRecyView
     * @param position
     * @param mobile
     */
    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView,int position,String mobile) {
        // The position is stored although the check response under code 357 only shows a toast and
        // does not touch any row.
        this.position = position;
        try {
            if(mRecyView.getId() == R.id.customer_info_recycler){
                if (mInfoList.get(position).keyId == 3) {
                    // The number is URL-encoded before being placed in the query string; the
                    // project list's keyId 19 row sends the same request below.
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=checkclient&mobile=" + Uri.encode(mobile) + "&projectid=1", 357, this);
                }
            }else{
                if (mDetailsList.get(position).keyId == 19) {//交接人电话
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=checkclient&mobile=" + Uri.encode(mobile) + "&projectid=1", 357, this);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * 方法描述：输入内容
     * @param mRecyView
     * @param position
     * @param content
     */
    @Override
    public void onInputContent(RecyclerViewRelease mRecyView,int position,String content) {
        // Copies the text of every visible editable row into its entity, in either list, whenever
        // the adapter reports input.
        try {
            if(mRecyView.getId() == R.id.customer_info_recycler){
                for (int i = 0; i < mCustomerInfo.getChildCount();i++) {
                    // Copying runs only when every row is attached as a child, so child i is row
                    // i; a longer, scrolled list is skipped.
                    if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                        if (mInfoList.get(i).isinput == 1) {
                            LinearLayout bodyLayout = (LinearLayout) mCustomerInfo.getChildAt(i);
                            LinearLayout editlayout = (LinearLayout) bodyLayout.getChildAt(0);
                            EditText  name = (EditText) editlayout.findViewById(R.id.input_edit);
                            CustomAttrs entity = mInfoList.get(i);
                            entity.inputStr = name.getText().toString();
                            mInfoList.set(i,entity);
                        }
                    }
                }
            }else {
                // Same copy for the project list, with the same rule that child count must equal
                // row count.
                for (int i= 0;i <  mProjectDetails.getChildCount(); i++) {
                   if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                        if(mDetailsList.get(i).isinput == 1){
                            LinearLayout bodyLayout = (LinearLayout) mProjectDetails.getChildAt(i);
                            LinearLayout editlayout = (LinearLayout) bodyLayout.getChildAt(0);
                            EditText  name = (EditText) editlayout.findViewById(R.id.input_edit);
                            CustomAttrs entity = mDetailsList.get(i);
                            entity.inputStr = name.getText().toString();
                            mDetailsList.set(i,entity);
                        }
                    }
                }
            }
        }catch (Exception e){
            // A view that is not the expected LinearLayout and EditText shape lands here and shows
            // a format alert.
            e.printStackTrace();
            DialogBox.alert(this,"填写信息获取失败，请检查数据格式！");
        }
    }
    /**
     * 方法描述：获取类型
     * @param type
     * @return
     */
    private int getType(int type) {
        // Types 1, 2 and 9 become 1, marking a row whose EditText text is read back; any other
        // type is returned as is, for example 3 stays 3.
        int isInput = 0; //1输入类型，其它类型原样返回
        if (type == 1 || type == 2 || type == 9) {
            isInput = 1;
        } else {
            isInput = type;
        }
        return isInput;
    }
    /**
     * 方法描述：获取类型资源
     * @param type
     * @param keyId
     * @return
     */
    private int getDefineTypeIcon(int type,int keyId) {
        // Checks keyId 1 first, so that row shows the contacts icon whatever its type.
        int icon = R.mipmap.time2;
        // Then editable types 1, 2 and 9 get a transparent icon.
        if (keyId == 1) { //手机联系人
            icon = R.mipmap.icon_forms_tcontacts_n;
        } else if (type == 1 || type == 2 || type == 9) {
            icon = R.drawable.transparent;
        } else if (type == 3 || type == 4 || type == 5 || type == 6 || type == 7) {//3 下拉列表框 4 从基础字段读取数据源 5 从项目设置阶段信息读取数据源 6 从项目设置类型数据源 7 从项目活动数据源
            // Within the list types 3 to 7, keyId 6 shows the time icon, keyId 32 shows no arrow,
            // and any other row shows an arrow; for example type 3 with keyId 16 gives the arrow.
            if(keyId == 6){
                icon = R.mipmap.time2;
            }
            else if(keyId == 32) {
                icon = R.drawable.transparent;
            }else{
                icon = R.drawable.arrow;
            }
        } else if (type == 8) {// 8 多行文本框
            icon = R.mipmap.time2;
        } else {
            icon = R.drawable.transparent;
        }
        return icon;
    }
    /***
     * 方法描述：根据不同的类型和不同关键字获取不同的操作
     * @param type
     * @param keyId
     * @param mList
     * @param mAdapter
     */
    private void getDefineTypeIntent(int type,int keyId, final List<CustomAttrs> mList, final DefinedAddAdapter mAdapter) {
/* 1输入框可编辑 2手机号可通讯录选择 3 下拉列表框 4 从基础字段读取数据源 5 从项目设置阶段信息读取数据源
6 从项目设置类型数据源 7 从项目活动数据源 8 多行文本框 9 日期框 10 数字框 11 可编辑日期框*/
        if (keyId > 0){
            // System fields are routed by keyId; a positive keyId without a case does nothing on
            // click.
            switch (keyId) {
                case 33://录单类型
                    // Three entry-type names are built from configured labels; the picked index,
                    // 0, 1 or 2, is stored as choiseId and sent as resingle, where 0 and an unset
                    // value both become "0".
                    List<String> names = new ArrayList<>();
                    names.add(Utils.getCustomName(this,"custom_params_clerkStr")+"录单");
                    names.add(Utils.getCustomName(this,"custom_params_designStr")+"录单");
                    names.add(Utils.getCustomName(this,"custom_params_serviceStr")+"录单");
                    ActionSheetDialog action = new ActionSheetDialog(this);
                    action.builder();
                    action.setTitle("请选择录单类型");
                    action.setCancelable(true);
                    action.setCanceledOnTouchOutside(true);
                    for (int i = 0; i < names.size(); i++) {
                        final int finalI = i;
                        action.addSheetItem(names.get(i), ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                CustomAttrs entity = mList.get(position);
                                // Writes into the row at position as it is when the item is
                                // picked, not when the sheet was built.
                                entity.choiseId = finalI;
                                entity.inputStr = names.get(finalI);
                                mList.set(position, entity);
                                mAdapter.notifyItemChanged(position);
                            }
                        });
                    }
                    action.show();
                    break;
                case 7: //客户来源
                    // An empty source list opens no dialog, so the click is silently ignored until
                    // getCheckData has filled it.
                    if (mSourceList.size() > 0) {
                        ActionSheetDialog sourceDialog = new ActionSheetDialog(this);
                        sourceDialog.builder();
                        sourceDialog.setTitle("请选择客户来源");
                        sourceDialog.setCancelable(true);
                        sourceDialog.setCanceledOnTouchOutside(true);
                        for (int i = 0; i < mSourceList.size(); i++) {
                            final int finalI = i;
                            sourceDialog.addSheetItem(mSourceList.get(i).name, ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    CustomAttrs entity = mList.get(position);
                                    // The source id goes to choiseId, which submitBase sends as
                                    // source, or "-1" when it is 0.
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
                case 32://下单公司
                    // Same empty-list rule as the source chooser, for the company list.
                    if (mCompanyList.size() > 0) {
                        ActionSheetDialog companyDialog = new ActionSheetDialog(this);
                        companyDialog.builder();
                        companyDialog.setTitle("请选择公司名称");
                        companyDialog.setCancelable(true);
                        companyDialog.setCanceledOnTouchOutside(true);
                        for (int i = 0; i < mCompanyList.size(); i++) {
                            final int finalI = i;
                            companyDialog.addSheetItem(mCompanyList.get(i).name, ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    CustomAttrs entity = mList.get(position);
                                    // The shared company code is updated too, because submitBase
                                    // sends mCompanyCode and not the row's choiseIdStr.
                                    mCompanyCode = mCompanyList.get(finalI).companycode;
                                    entity.choiseIdStr = mCompanyList.get(finalI).companycode;//下单公司
                                    entity.inputStr = mCompanyList.get(finalI).name;
                                    mList.set(position, entity);
                                    mAdapter.notifyItemChanged(position);
                                }
                            });
                        }
                        companyDialog.show();
                    }
                    break;
                case 24://家装或公装
                    // Fixed two-option choosers for keyIds 24, 28, 29, 26 and 27 are handled by
                    // choiseSingleData with no server call.
                    CustomerOperation.choiseSingleData(mList,mAdapter,new String[]{"家装","公装"},"请选择项目类型",position,this);
                    break;
                case 28://是否套餐
                    CustomerOperation.choiseSingleData(mList,mAdapter,new String[]{"否","是"},"请选择是否套餐",position,this);
                    break;
                case 29://跟单设置
                    CustomerOperation.choiseSingleData(mList,mAdapter,new String[]{"限制跟单设置","不限制跟单设置"},"请选择跟单设置",position,this);
                    break;
                case 26://房屋状况
                    CustomerOperation.choiseSingleData(mList,mAdapter,new String[]{"现房","期房"},"请选择交房状态",position,this);
                    break;
                case 27://现房类型
                    CustomerOperation.choiseSingleData(mList,mAdapter,new String[]{"新房","旧房"},"请选择现房类型",position,this);
                    break;
                case 23://项目活动
                    // choiseMould is set before the request so getDesignType chooses the matching
                    // title when the 390 response arrives.
                    choiseMould = 3;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=getprojectactivity", 390, this);
                    break;
                case 16://房屋结构
                    choiseMould = 0;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=gethoursetype", 390, this);
                    break;
                case 6://出生年月
                case 133://交房时间
                case 34:
                    // The picker opens on the current day and stores the date without zero
                    // padding; picking the ninth day of picker month 0 in year Y gives "Y-1-9",
                    // since picker months start at 0.
                    Calendar mCalendar = Calendar.getInstance();
                    DatePickerDialog mDialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            CustomAttrs entity = mList.get(position);
                            entity.inputStr = year + "-" + (month + 1) + "-" + day;
                            mList.set(position,entity);
                            mAdapter.notifyItemChanged(position);
                        }
                    }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
                    // Blocking focus on the picker's children stops them taking keyboard input, so
                    // the date can only be changed by scrolling.
                    mDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    mDialog.show();
                    break;
                case 21://设计类别
                    choiseMould = 1;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=designtypelist", 390, this);
                    break;
                case 135://套餐类别
                    choiseMould = 2;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=getpackagetype", 390, this);
                    break;
                case 22:
                    Intent ieCom = new Intent(this,CompeteActivity.class);
                    // Passes the already chosen competitor ids, or an empty string, so the picker
                    // can show the current selection.
                    ieCom.putExtra("competeId",TextUtils.isEmpty(mList.get(position).choiseIdStr)?"":mList.get(position).choiseIdStr);
                    ieCom.putExtra("type",1);
                    startActivityForResult(ieCom,4645);//竞争对手
                    break;
            }
        }else{
            // Custom fields, whose keyId is not positive, are handled by field type through
            // CustomerOperation at the same position.
            CustomerOperation.getDefineTypeIntent(type,mList,mAdapter,this,position);
        }

    }
    // 选取人员回调
    public void onEventMainThread(CopyPeople copyPeople) {
       // A people pick arrives on the main thread through EventBus and fills the row from the last
       // onItemClick.
       try {
           // A null pick or one missing its name or id is ignored and leaves the row unchanged.
           if(copyPeople == null ||TextUtils.isEmpty(copyPeople.name) || TextUtils.isEmpty(copyPeople.stringId))
               return;
           // 0 means customer info and anything else project details, as recorded by the last
           // onItemClick.
           if(checkPeopleIndex == 0) {
               CustomAttrs entity = mInfoList.get(position);
               entity.choiseIdStr = copyPeople.stringId;
               entity.inputStr = copyPeople.name;
               mInfoList.set(position,entity);
               mInfoAdapter.notifyItemChanged(position);
           }else {
               CustomAttrs entity = mDetailsList.get(position);
               entity.choiseIdStr = copyPeople.stringId;
               entity.inputStr = copyPeople.name;
               mDetailsList.set(position,entity);
               mDetailsAdapter.notifyItemChanged(position);
           }
       }catch (Exception e){
            e.printStackTrace();
           ToastUtils.showShortCenterToast(this, "选取人员失败");
       }

    }
    /**
     * 刷新自定义项的数据
     */
    public void onEventMainThread(String refresh) {
        // Only the exact string "Refresh" reloads the form; every other string event is ignored.
        if(!TextUtils.isEmpty(refresh))
        if(refresh.equals("Refresh")){
            getData();
        }
    }
    /**
     * 方法描述： 销毁时操作
     */
    @Override
    protected void onDestroy() {
        // Unregistering matches the register in onCreate, so events stop reaching this activity
        // after it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mInfoList.clear();
        mDetailsList.clear();
        mHander.removeCallbacks(null);
        System.gc();
    }
    /**
     * 方法描述：提交客户操作
     */
    private void _submit(){
        // The dialog is closed again on every early return below, and otherwise after the upload
        // or post finishes.
        setLoadingDiaLog(true);
        try {
            // Pulls the latest typed text into the entities before validating, under the same
            // child-count rule as onInputContent.
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                    if (mInfoList.get(i).isinput == 1) {
                        LinearLayout bodyLayout = (LinearLayout) mCustomerInfo.getChildAt(i);
                        LinearLayout editlayout = (LinearLayout) bodyLayout.getChildAt(0);
                        EditText name = (EditText) editlayout.findViewById(R.id.input_edit);
                        CustomAttrs entity = mInfoList.get(i);
                        entity.inputStr = name.getText().toString();
                        mInfoList.set(i, entity);
                    }
                }
            }
            for (int i = 0; i < mProjectDetails.getChildCount(); i++) {
                if (mDetailsList.size() == mProjectDetails.getChildCount()) {
                    if (mDetailsList.get(i).isinput == 1) {
                        LinearLayout bodyLayout = (LinearLayout) mProjectDetails.getChildAt(i);
                        LinearLayout editlayout = (LinearLayout) bodyLayout.getChildAt(0);
                        EditText name = (EditText) editlayout.findViewById(R.id.input_edit);
                        CustomAttrs entity = mDetailsList.get(i);
                        entity.inputStr = name.getText().toString();
                        mDetailsList.set(i, entity);
                    }
                }
            }
        } catch (Exception e) {
            // A layout read failure aborts submission before any validation or upload.
            e.printStackTrace();
            DialogBox.alert(this, "填写信息获取失败，请检查数据格式！");
            setLoadingDiaLog(false);
            return;
        }
        // Cleared first so values from an earlier attempt do not leak into this one.
        mSubmitMap.clear();
        int i ;
        boolean isRequired = false;
        String hint = "";
        CustomAttrs entity;
        // Customer rows are checked in order and the loop stops at the first failure; rows after
        // it are not put in the map.
        for (i = 0; i < mInfoList.size();i++) {
            entity = mInfoList.get(i);
            // isRequired values 1 and 2 both count as required, and an empty or null inputStr
            // fails.
            if (entity.isRequired == 1 || entity.isRequired == 2) {//必填项
                if (TextUtils.isEmpty(entity.inputStr)) {
                    isRequired = true;
                    hint = "必填项不能为空！";
                    break;
                }
            }
            // Email (keyId 5) and ID card (keyId 31) are format-checked only when filled in; an
            // empty value passes and is still put in the map.
            if(entity.keyId > 0){
                if(entity.keyId == 5) {//邮箱验证
                    if(!TextUtils.isEmpty(entity.inputStr)){
                        if(!Validator.isEmail(entity.inputStr)){
                            isRequired = true;
                            hint = "邮箱格式不正确，请检查！";
                            break;
                        }
                        // Each passing row is stored under its keyId, so custom rows sharing a
                        // keyId overwrite one another; custom rows are sent later from the lists
                        // instead.
                        mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                    }else{
                        mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                    }
                }else if(entity.keyId == 31){//身份证号
                    if(!TextUtils.isEmpty(entity.inputStr)) {
                        if (!Validator.isIDCard(entity.inputStr)) {
                            isRequired = true;
                            hint = "身份证格式不正确，请检查！";
                            break;
                        }
                        mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                    }else{
                        mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                    }
                }else{
                    mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
                }
            }else{
                mSubmitMap.put(mInfoList.get(i).keyId, mInfoList.get(i));
            }
        }
        // The project loop still runs after a customer-loop failure; if it also finds an empty
        // required row, its message replaces the earlier hint.
        for (i = 0; i < mDetailsList.size();i++) {
            if (mDetailsList.get(i).isRequired == 1 || mDetailsList.get(i).isRequired == 2) {//必填项
                if (TextUtils.isEmpty(mDetailsList.get(i).inputStr)) {
                    isRequired = true;
                    hint = "必填项不能为空！";
                    break;
                }
            }
            // Project rows go into the same map, so a project keyId equal to a customer keyId
            // replaces the customer entry.
            mSubmitMap.put(mDetailsList.get(i).keyId,mDetailsList.get(i) );
        }
        // Any failure shows one toast and stops before the upload.
        if (isRequired) {
            ToastUtils.showShortCenterToast(this,hint);
            setLoadingDiaLog(false);
            return;
        }
        // The guard lets only one upload start until a response resets it, so repeated taps do not
        // post the customer twice.
        if(sumbittype){
            sumbittype = false;
            // The upload call runs even with no images; the text only changes when there are
            // pictures to send.
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            // The upload response under code 20840 is what triggers submitBase, so the final post
            // always follows the upload.
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }
    /**
     * 图片上传成功
     */
    private void submitBase(String imgpath) {
        // Runs after the upload succeeded; imgpath is the raw upload response stored as photolist.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        // Fixed fields are read from mSubmitMap by keyId, with "" for a missing row or a null
        // text.
        jsonObject.put("buildID",projectNameId+"");
        // propertyName strips the slash-free region prefix added when the building was picked, for
        // example "ABCGarden" with pca "A/B/C" gives "Garden".
        jsonObject.put("propertyName", mSubmitMap.get(10)!=null&&mSubmitMap.get(10).inputStr!=null?(pca!=null?mSubmitMap.get(10).inputStr.replace(pca.replace("/",""),""):mSubmitMap.get(10).inputStr):"");//楼盘名称
        jsonObject.put("floorCode",mSubmitMap.get(11)!=null&&mSubmitMap.get(11).inputStr!=null?mSubmitMap.get(11).inputStr:"");//楼栋号
        jsonObject.put("roomCode",mSubmitMap.get(12)!=null&&mSubmitMap.get(12).inputStr!=null?mSubmitMap.get(12).inputStr:"");//楼层号
        jsonObject.put("name",mSubmitMap.get(1)!=null&&mSubmitMap.get(1).inputStr!=null?mSubmitMap.get(1).inputStr:"");//业主姓名
        jsonObject.put("phone",mSubmitMap.get(3)!=null&&mSubmitMap.get(3).inputStr!=null?mSubmitMap.get(3).inputStr:"");//电话号码
        // Choice fields send choiseId as text; a missing row or choiseId 0 sends "-1" for source
        // and "0" for the other choice fields below.
        jsonObject.put("source",mSubmitMap.get(7)!=null&&mSubmitMap.get(7).choiseId!=0?mSubmitMap.get(7).choiseId+"":"-1");//客户来源
        jsonObject.put("remark",mSubmitMap.get(30)!=null&&mSubmitMap.get(30).inputStr!=null?mSubmitMap.get(30).inputStr:"");//备注
        jsonObject.put("photolist",imgpath);//现场图片
        jsonObject.put("mearea",mSubmitMap.get(15)!=null&&mSubmitMap.get(15).inputStr!=null?mSubmitMap.get(15).inputStr:"");//项目面积
        jsonObject.put("address",mSubmitMap.get(13)!=null&&mSubmitMap.get(13).inputStr!=null?mSubmitMap.get(13).inputStr:"");//项目地址

        jsonObject.put("secondname",mSubmitMap.get(8)!=null&&mSubmitMap.get(8).inputStr!=null?mSubmitMap.get(8).inputStr:"");//第二联系人
        jsonObject.put("secondphone",mSubmitMap.get(9)!=null&&mSubmitMap.get(9).inputStr!=null?mSubmitMap.get(9).inputStr:"");//第二联系人电话

// 省市县
        if (!TextUtils.isEmpty(pca)) {
            // Region text is sent in three parts only when it has exactly three slash-separated
            // pieces, for example "A/B/C"; any other count sends three empty strings.
            String[] pcc = pca.split("/");
            if (pcc.length == 3) {
                jsonObject.put("province", pcc[0]);//省
                jsonObject.put("city", pcc[1]);//市
                jsonObject.put("county", pcc[2]);//区
            } else {
                jsonObject.put("province", "");//省
                jsonObject.put("city", "");//市
                jsonObject.put("county", "");//区
            }
        } else {
            jsonObject.put("province", "");//省
            jsonObject.put("city", "");//市
            jsonObject.put("county", "");//区
        }
        jsonObject.put("clientCode",mSubmitMap.get(2)!=null&&mSubmitMap.get(2).inputStr!=null?mSubmitMap.get(2).inputStr:"");
        jsonObject.put("qqCode",mSubmitMap.get(4)!=null&&mSubmitMap.get(4).inputStr!=null?mSubmitMap.get(4).inputStr:"");
        jsonObject.put("clientEmail",mSubmitMap.get(5)!=null&&mSubmitMap.get(5).inputStr!=null?mSubmitMap.get(5).inputStr:"");//电子邮箱
        jsonObject.put("idCard",mSubmitMap.get(31)!=null&&mSubmitMap.get(31).inputStr!=null?mSubmitMap.get(31).inputStr:"");//身份证号
        jsonObject.put("birthday",mSubmitMap.get(6)!=null&&mSubmitMap.get(6).inputStr!=null?mSubmitMap.get(6).inputStr:"");//出生年月
        // Coordinates are sent as decimal text; with no address picked both are "0.0".
        jsonObject.put("lng",longitude+"");//经度
        jsonObject.put("lat",latitude+"");//纬度

        // A missing room structure sends "0" instead of an empty string.
        jsonObject.put("roomStructure",mSubmitMap.get(16)!=null&&mSubmitMap.get(16).inputStr!=null?mSubmitMap.get(16).inputStr:"0");//房间结构
        jsonObject.put("innerArea",mSubmitMap.get(17)!=null&&mSubmitMap.get(17).inputStr!=null?mSubmitMap.get(17).inputStr:"");
        jsonObject.put("intentionStyle",mSubmitMap.get(20)!=null&&mSubmitMap.get(20).inputStr!=null?mSubmitMap.get(20).inputStr:"");//意向风格
        // Design category, project activity, fitment type, house status, house type, package and
        // follow-up setting all send the choiseId from their chooser, or "0".
        jsonObject.put("designCategory",mSubmitMap.get(21)!=null&&mSubmitMap.get(21).choiseId!=0?mSubmitMap.get(21).choiseId+"":"0");//设计类别
        jsonObject.put("competitor",mSubmitMap.get(22)!=null&&mSubmitMap.get(22).choiseIdStr!=null?mSubmitMap.get(22).choiseIdStr:"");//竞争对手
        jsonObject.put("competitorname",mSubmitMap.get(22)!=null&&mSubmitMap.get(22).inputStr!=null?mSubmitMap.get(22).inputStr:"");//竞争对手
        jsonObject.put("projectActive",mSubmitMap.get(23)!=null&&mSubmitMap.get(23).choiseId!=0?mSubmitMap.get(23).choiseId+"":"0");//项目活动
        jsonObject.put("fitmentType",mSubmitMap.get(24)!=null&&mSubmitMap.get(24).choiseId!=0?mSubmitMap.get(24).choiseId+"":"0");//装修类别
        jsonObject.put("participant",mSubmitMap.get(25)!=null&&mSubmitMap.get(25).inputStr!=null?mSubmitMap.get(25).inputStr:"");//参与人
        jsonObject.put("projectContact",mSubmitMap.get(18)!=null&&mSubmitMap.get(18).inputStr!=null?mSubmitMap.get(18).inputStr:"");//项目联系人
        jsonObject.put("projectContactMobile",mSubmitMap.get(19)!=null&&mSubmitMap.get(19).inputStr!=null?mSubmitMap.get(19).inputStr:"");//交接电话

        jsonObject.put("roomStatus",mSubmitMap.get(26)!=null&&mSubmitMap.get(26).choiseId!=0?mSubmitMap.get(26).choiseId + "":"0"); // 房屋状态
        jsonObject.put("leadTime",mSubmitMap.get(133)!=null&&mSubmitMap.get(133).inputStr!=null?mSubmitMap.get(133).inputStr:"");//交房时间
        jsonObject.put("roomType",mSubmitMap.get(27)!=null&&mSubmitMap.get(27).choiseId!=0?mSubmitMap.get(27).choiseId+"":"0");//现房类型
        jsonObject.put("isPackage",mSubmitMap.get(28)!=null&&mSubmitMap.get(28).choiseId!=0?mSubmitMap.get(28).choiseId+"":"0");//是否套餐
        jsonObject.put("packageid",mSubmitMap.get(135)!=null&&mSubmitMap.get(135).choiseId!=0?mSubmitMap.get(135).choiseId+"":"0"); //套餐类别
        jsonObject.put("nextTrack",mSubmitMap.get(29)!=null&&mSubmitMap.get(29).choiseId!=0?mSubmitMap.get(29).choiseId+"":"0");//跟单设置
        jsonObject.put("trackTime",mSubmitMap.get(34)!=null&&mSubmitMap.get(34).inputStr!=null?mSubmitMap.get(34).inputStr:"");//跟单限制时间
        String objectStr ,defineStr;
        try {
         // Both parts are serialized inside try; on failure a toast is shown and the post still
         // goes out without objectproject and customEntityStr.
         objectStr = jsonObject.toString();
         // Custom rows are serialized straight from both lists, so they are sent even when several
         // share one keyId in the map.
         defineStr = getDefineCustomerArray(mInfoList,mDetailsList).toString();
            if(TextUtils.isEmpty(objectStr))
                objectStr = "";
         map.put("objectproject", objectStr);
            if(TextUtils.isEmpty(defineStr))
                defineStr = "";
         map.put("customEntityStr",defineStr);
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "数据获取失败");
            e.printStackTrace();
        }
        // The shared company code is sent, either the saved preference or the last company picked.
        map.put("companycode",mCompanyCode);//公司code
        // Entry type comes from the keyId 33 sheet; index 0 and an unset value are both sent as
        // "0".
        map.put("resingle",mSubmitMap.get(33)!=null&&mSubmitMap.get(33).choiseId!=0?mSubmitMap.get(33).choiseId+"":"0");//录单类型
        setLoadingDiaLog(true);
        // The form-encoded post uses code 20872, whose response onSuccess shows as a dialog or a
        // toast.
        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadd.ashx?action=addv1", 20872, map, this);
    }
    /**
     * 自定义字段数据获取
     * @param mInfoList
     * @param mProjectDetails
     * @return
     */
    @NonNull
    private JSONArray getDefineCustomerArray(List<CustomAttrs> mInfoList,List<CustomAttrs> mProjectDetails) {
        JSONObject jsonObject;
        CustomAttrs entity;
        // Builds one JSON object for each custom row, customer rows first and then project rows,
        // keeping list order.
        JSONArray mEntityArray = new JSONArray();
        int i;
        for (i = 0; i < mInfoList.size(); i++) {
            entity = mInfoList.get(i);
            // Only rows with keyId not above 0 are included, so system fields are never duplicated
            // here.
            if(entity.keyId <= 0){
                jsonObject = new JSONObject();
                jsonObject.put("ID", entity.customLabelDataID);//自定义字段主键
                jsonObject.put("number", entity.number);
                jsonObject.put("type", entity.type);//自定义类型
                jsonObject.put("title", entity.name);//自定义名称
                jsonObject.put("customLableInfo", entity.id);//pid
                jsonObject.put("customLableItemInfo", entity.choiseId);//pid
                // Text types 1, 2, 8 and 9 send choiseIdStr followed by the typed text as remark;
                // other types send only choiseIdStr.
                if (entity.type == 1 || entity.type == 2 || entity.type == 8 || entity.type == 9) {
                    jsonObject.put("remark", entity.choiseIdStr + entity.inputStr);//自定义备注
                } else {
                    jsonObject.put("remark", entity.choiseIdStr);//自定义备注
                }
                mEntityArray.add(jsonObject);
            }
        }

        // The same mapping is applied to the custom project rows.
        for (i = 0; i < mProjectDetails.size(); i++) {
            entity = mProjectDetails.get(i);
            if(entity.keyId <= 0){
                jsonObject = new JSONObject();
                jsonObject.put("ID", entity.customLabelDataID);//自定义字段主键
                jsonObject.put("number", entity.number);
                jsonObject.put("type", entity.type);//自定义类型
                jsonObject.put("title", entity.name);//自定义名称
                jsonObject.put("customLableInfo", entity.id);//pid
                jsonObject.put("customLableItemInfo", entity.choiseId);//pid
                if (entity.type == 1 || entity.type == 2 || entity.type == 8 || entity.type == 9) {
                    jsonObject.put("remark", entity.choiseIdStr + entity.inputStr);//自定义备注
                } else {
                    jsonObject.put("remark", entity.choiseIdStr);//自定义备注
                }
                mEntityArray.add(jsonObject);
            }
        }
        // Never null, so the toString call in submitBase needs no check; with no custom rows the
        // array is empty.
        return mEntityArray;
    }
}
