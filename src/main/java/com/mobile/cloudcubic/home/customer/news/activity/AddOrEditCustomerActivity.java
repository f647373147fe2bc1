/*
 * Screen that creates or edits a customer record (names, phones, property, house and room numbers,
 * area, remark, photos) and talks to the server through request codes that all come back through
 * onSuccess. In edit mode the detail request (1000) fills the form and then loads the clerk name
 * (999) and the source/company lists (SOURCE); in add mode those two load at once. Submitting
 * happens in two steps: postPic uploads local photos (20840), and that reply builds the form map
 * and posts the add or edit (20872), whose reply closes the screen. The property id comes from the
 * dropdown search (355) or from the address screen, and searchState and setTextState decide when
 * typed text starts a new search.
 */
package com.mobile.cloudcubic.home.customer.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.news.entity.Company;
import com.mobile.cloudcubic.home.customer.news.entity.Source;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.EditTextDigits;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddOrEditCustomerActivity extends BaseActivity {
    private static final String TAG = "AddOrEditCumstomer";
    /**
     * Customer project id from the intent. Only the edit post and the detail request use it, and
     * it is 1 when the extra is missing.
     */
    private int projectId = 1;
    /**
     * Request code for the source and company list call; onSuccess compares against this field, so
     * its value must not clash with the other codes (999, 1000, 355, 732, 20840, 20872).
     */
    private int SOURCE = 11;
    /**
     * 1 means edit and 2 means add; the intent default is 1, so a caller that sends no "type"
     * opens edit mode, and any other value makes the final submit send nothing.
     */
    private int submitType = 0;// 判断是新增  编辑
    private ImageSelectView mSelectView;
    private int soucreId = 0;
    /**
     * Index of the chosen entry type in the three-item sheet (0, 1 or 2); it is sent as "resingle"
     * and stays 0 if the user never picks.
     */
    private int resingleId = 0;
    private AutoCompleteTextView addressEt;
    private EditText customerNameEt, customerPhoneEt, customerNameTwoEt,
            customerPhoneTwoEt, houseNumberEt, roomNumberEt, areaEt, remarkEt,mProjectAddressTx;
    private ImageView documentClassifyIv, customerSoureIv, searchAddressIv, companyNameIv;
    private TextView documentClassifyTv, documentPeopleTv, customerSoureTv,
            companyNameTv;
    private LinearLayout customerSourceLine, companyNameLine, mClassifyLinear;
    private Map<String, String> map;
    private String companyCode;
    private String phoneNumber, number,sourceName;
    private List<Source> sourceList;
    private List<Company> companyList;
    /**
     * Set only after the edit detail has filled the form, so the phone watcher does not run a
     * duplicate check while the stored number is being written in.
     */
    private boolean isCheckMobile;
    /**
     * Server flag from the SOURCE reply. While it is 0, including before that reply arrives,
     * submit requires a property picked from a list; any other value allows free text.
     */
    private int isAddProperName;
    /**
     * Photos already on the server (full URLs). The picker callback rebuilds it, and
     * onActivityResult puts these back in front of the newly picked local files.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    /**
     * True only in edit mode after the detail has loaded; while false, typing in the address box
     * never sends a search.
     */
    private boolean searchState = false;
    /**
     * One-shot flag: when set, the next address text change clears it instead of searching, and
     * while it is set, 355 replies are dropped.
     */
    private boolean setTextState = false;
    /**
     * Id of the property loaded with the customer or chosen from the dropdown or the address
     * screen. It is -1 after free typing while search is on. Submit checks it is above 0 when
     * isAddProperName is 0.
     */
    private int projectNameId;
    /**
     * Extra address data filled from the address screen result; nothing else in this class reads
     * these four fields.
     */
    private String pca = "";
    private String addressStr = "";
    private double longitude;
    private double latitude;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_new_customer);
        // initViews and onCreate read these intent values, so the layout and fields set here must
        // be in place before onCreate reaches them.
        projectId = getIntent().getIntExtra("projectId", 1);
        submitType = getIntent().getIntExtra("type", 1);
        sourceName = getIntent().getStringExtra("sourceName");
        soucreId = getIntent().getIntExtra("sourceId",1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        number = getIntent().getStringExtra("number");
        map = new HashMap<>();
        setOperationContent("提交");
        sourceList = new ArrayList<>();
        companyList = new ArrayList<>();
        initViews();
        operateDate();
        // 判断新增  编辑
        if (submitType == 1) {
            mClassifyLinear.setVisibility(View.GONE);
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + projectId + "&resingle=" + number, 1000, this);
        } else {
            setLoadingDiaLog(true);
            // Add mode has no record to load, so the clerk name and the source/company lists are
            // requested at once and arrive in either order.
            _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", 999, this);
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=list", SOURCE, this);
        }
    }

    private void initViews() {
        customerNameEt = (EditText) findViewById(R.id.et_customer_name);
        customerPhoneEt = (EditText) findViewById(R.id.et_phone_number);
        customerNameTwoEt = (EditText) findViewById(R.id.et_customer_name_two);
        customerPhoneTwoEt = (EditText) findViewById(R.id.et_phone_number_two);
        houseNumberEt = (EditText) findViewById(R.id.et_house_number);
        roomNumberEt = (EditText) findViewById(R.id.et_room_number);
        mProjectAddressTx = (EditText)findViewById(R.id.project_address_tx);
        areaEt = (EditText) findViewById(R.id.et_area);
        // Limits the area field to two decimal places through EditTextDigits.
        areaEt.addTextChangedListener(new EditTextDigits(areaEt).setDigits(2));
        remarkEt = (EditText) findViewById(R.id.et_remark);
        addressEt = (AutoCompleteTextView) findViewById(R.id.auto_et_address);
        addressEt.setOnClickListener(onClickListener);
        // Each time the address box gains focus, a search with an empty keyword is sent, so the
        // dropdown fills with the server's default list in both modes.
        addressEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Map<String, String> params = new HashMap<>();
                    params.put("KeyWord", "");
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadd.ashx?action=propertyname", 355, params, AddOrEditCustomerActivity.this);
                }
            }
        });

        documentClassifyIv = (ImageView) findViewById(R.id.iv_document_classify);
        customerSoureIv = (ImageView) findViewById(R.id.iv_customer_source);
        companyNameIv = (ImageView) findViewById(R.id.iv_company_name);
        searchAddressIv = (ImageView) findViewById(R.id.iv_serach_address);

        mClassifyLinear = (LinearLayout) findViewById(R.id.classify_linear);
        documentClassifyTv = (TextView) findViewById(R.id.tv_document_classify);
        documentPeopleTv = (TextView) findViewById(R.id.tv_document_people);
        customerSoureTv = (TextView) findViewById(R.id.tv_customer_source);
        companyNameTv = (TextView) findViewById(R.id.tv_company_name);

        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);

        documentClassifyIv.setOnClickListener(onClickListener);
        customerSoureIv.setOnClickListener(onClickListener);
        companyNameIv.setOnClickListener(onClickListener);
        searchAddressIv.setOnClickListener(onClickListener);

        // Grid of up to nine photos, matching the 9 in the picker limit below.
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits current photos: server URLs count against the limit and are kept in
                // gallPics, while local paths are passed back to the picker as its preselection.
                int pathSum = 0;
                gallPics.clear();
                ArrayList<String> filePath = new ArrayList<>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        filePath.add(mSelectView.getResults().get(i));
                    } else {
                        pathSum += 1;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(AddOrEditCustomerActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9 - pathSum);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", filePath);
                startActivityForResult(intent, 732);
            }
        });
        customerSourceLine = (LinearLayout) findViewById(R.id.line_customer_source);
        companyNameLine = (LinearLayout) findViewById(R.id.line_company_name);
        mClassifyLinear.setOnClickListener(onClickListener);
        customerSourceLine.setOnClickListener(onClickListener);
        companyNameLine.setOnClickListener(onClickListener);
        // Shows the source name passed by the caller; soucreId already holds the matching id from
        // the intent, which defaults to 1.
        customerSoureTv.setText(sourceName);
    }

    private void operateDate() {
        customerPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check runs each time the text reaches exactly 11 characters, in add mode
                // always and in edit mode only once the loaded record has been written in;
                // projectid is fixed at 1 here.
                if (s.length() == 11) {
                    if (submitType != 1 || isCheckMobile) {
                        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=checkclient&mobile="
                                + s.toString() + "&projectid=1", 732, AddOrEditCustomerActivity.this);
                    }
                }

            }
        });

        addressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Outside search mode the text is left alone; in search mode a change clears the
                // chosen id to -1 and sends the text as the keyword, unless setTextState asks to
                // skip this one change.
                if (searchState) {
                    if (!setTextState) {
                        projectNameId = -1;
                        Map<String, String> params = new HashMap<>();
                        params.put("KeyWord", s.toString());
                        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadd.ashx?action=propertyname", 355, params, AddOrEditCustomerActivity.this);
                    } else {
                        setTextState = false;
                    }
                }
                Log.e(TAG, "afterTextChanged: " + projectNameId);
            }
        });
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_document_classify:
                case R.id.classify_linear:
                    // Entry type choices; the tapped index, not the text, is what is sent as
                    // resingle.
                    List<String> names = new ArrayList<String>();
                    names.add("业务员录单");
                    names.add("设计师录单");
                    names.add("客服录单");
                    final ActionSheetDialog action = new ActionSheetDialog(AddOrEditCustomerActivity.this);
                    action.builder();
                    action.setTitle("请选择录单类型");
                    action.setCancelable(true);
                    action.setCanceledOnTouchOutside(true);
                    for (int i = 0; i < names.size(); i++) {
                        final int finalI = i;
                        action.addSheetItem(names.get(i),
                                ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        documentClassifyTv.setText(names.get(finalI));
                                        resingleId = finalI;
                                    }
                                });
                    }
                    action.show();
                    break;
                case R.id.line_customer_source:
                case R.id.iv_customer_source:

                    final ActionSheetDialog sourceDialog = new ActionSheetDialog(AddOrEditCustomerActivity.this);
                    sourceDialog.builder();
                    sourceDialog.setTitle("请选择客户来源");
                    sourceDialog.setCancelable(true);
                    sourceDialog.setCanceledOnTouchOutside(true);
                    // Built from sourceList as it is at click time, so before the SOURCE reply
                    // arrives the sheet shows no items.
                    for (int i = 0; i < sourceList.size(); i++) {
                        final int finalI = i;
                        sourceDialog.addSheetItem(sourceList.get(i).name,
                                ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        customerSoureTv.setText(sourceList.get(finalI).name);
                                        // The name on screen and soucreId change together, so the
                                        // id sent matches the displayed source.
                                        soucreId = sourceList.get(finalI).id;
                                    }
                                });
                    }
                    sourceDialog.show();
                    break;
                case R.id.line_company_name:
                case R.id.iv_company_name:

                    final ActionSheetDialog companyDialog = new ActionSheetDialog(AddOrEditCustomerActivity.this);
                    companyDialog.builder();
                    companyDialog.setTitle("请选择公司名称");
                    companyDialog.setCancelable(true);
                    companyDialog.setCanceledOnTouchOutside(true);
                    for (int i = 0; i < companyList.size(); i++) {
                        final int finalI = i;
                        companyDialog.addSheetItem(companyList.get(i).name,
                                ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        companyNameTv.setText(companyList.get(finalI).name);
                                        // companyCode is what the submit sends; the label is only
                                        // shown.
                                        companyCode = companyList.get(finalI).companycode;
                                    }
                                });
                    }
                    companyDialog.show();
                    break;
                case R.id.iv_serach_address:
                case R.id.auto_et_address:

                    // The address screen returns with resultCode 293 to set the property; in add
                    // mode this is the way to fill the box by choice, since typing alone does not
                    // search.
                    Intent intent = new Intent(AddOrEditCustomerActivity.this, RealEstateAddressActivity.class);
                    intent.putExtra("isAddProperName", isAddProperName);
                    startActivityForResult(intent, 355);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Dropdown texts from the last 355 reply; cleared and refilled on each reply, and its order
     * matches the id list built beside it.
     */
    private List<String> strings = new ArrayList<>();

    @Override
    public void onSuccess(String result, int code) {
       // Every reply first hides the loading dialog, so the 1000 and 20840 branches show it again
       // before their follow-up requests.
       setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // A failed phone check only shows a short message and does not block submit.
        if (code == 732) {
            if (jsonIsTrue.getIntValue("status") != 200) {
                ToastUtils.showShortToast(AddOrEditCustomerActivity.this, jsonIsTrue.getString("msg"));
            }
        } else if (jsonIsTrue.getIntValue("status") != 200 && code != 355 && code != 20840) {
            DialogBox.alert(AddOrEditCustomerActivity.this, jsonIsTrue.getString("msg"));
        } else {
            if (code == 999) {
                documentPeopleTv.setText(jsonIsTrue.getString("RealName"));
            } else if (code == 1000) {
                JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
                JSONObject j1 = jsonObject.getJSONObject("rows");
                areaEt.setText(j1.getString("area"));
                customerNameEt.setText(j1.getString("clientname"));
                phoneNumber = j1.getString("contactMobile");
                customerPhoneEt.setText(phoneNumber);
                // A number containing "*" comes masked from the server, so the field is locked;
                // submit then sends an empty phone for it instead of the masked text.
                if (phoneNumber.contains("*")) {
                    customerPhoneEt.setEnabled(false);
                }
                customerNameTwoEt.setText(j1.getString("secondclientname"));
                customerPhoneTwoEt.setText(j1.getString("secondcontactMobile"));
                if (customerPhoneTwoEt.getText().toString().contains("*")) {
                    customerPhoneTwoEt.setEnabled(false);
                }
                customerSoureTv.setText(j1.getString("source"));
                // Written while searchState is still false, so this fills the box without starting
                // a search or clearing the loaded buildID.
                addressEt.setText(j1.getString("propertyName"));
                projectNameId = j1.getIntValue("buildID");
                houseNumberEt.setText(j1.getString("floorCode"));
                roomNumberEt.setText(j1.getString("roomCode"));
                companyCode = j1.getString("companycode");

                soucreId = j1.getIntValue("sourceId");
                documentPeopleTv.setText(j1.getString("materialClerkName"));
                companyNameTv.setText(j1.getString("companyName"));
                // Drops everything up to the first "]" when it is not at index 0; "[x]abc" becomes
                // "abc", while "]abc" or text with no "]" is kept whole.
                if (j1.getString("clientDescription").indexOf("]") > 0) {
                    remarkEt.setText(j1.getString("clientDescription").substring(j1.getString("clientDescription").indexOf("]") + 1));
                } else {
                    remarkEt.setText(j1.getString("clientDescription"));
                }


                // Each stored image path becomes a full URL, so the picker and submit treat these
                // as server photos rather than local files.
                JSONArray imgpaths = JSON.parseArray(j1.getString("imagesrows"));
                if (imgpaths != null) {
                    for (int j = 0; j < imgpaths.size(); j++) {
                        JSONObject paobj = JSON.parseObject(imgpaths.get(j).toString());
                        if (paobj != null) {
                            gallPics.add(Utils.getImageFileUrl(paobj.getString("path")));
                        }
                    }
                    mSelectView.setResults(gallPics);
                }
                // The follow-up requests are sent only after the record is on screen, so the
                // SOURCE reply sees submitType 1 and keeps the loaded company.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", 999, AddOrEditCustomerActivity.this);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=list", SOURCE, AddOrEditCustomerActivity.this);
                // Search mode and the phone check turn on only now, after all fields are set, so
                // filling the form triggers neither.
                searchState = true;

                isCheckMobile = true;
            } else if (code == SOURCE) {
                JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
                // Appends to both lists without clearing them, so each SOURCE reply adds its
                // entries again after any already there.
                isAddProperName = jsonObject.getIntValue("isAddProperName");
                JSONArray jsonArray = jsonObject.getJSONArray("source");
                JSONArray jsonArray2 = jsonObject.getJSONArray("company");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject j = jsonArray.getJSONObject(i);
                    Source source = new Source();
                    source.name = j.getString("sourceName");
                    source.id = j.getIntValue("id");
                    sourceList.add(source);
                }
                for (int i = 0; i < jsonArray2.size(); i++) {
                    JSONObject j = jsonArray2.getJSONObject(i);
                    Company company = new Company();
                    company.name = j.getString("companyname");
                    company.companycode = j.getString("companycode");
                    companyList.add(company);
                }
                // In add mode the first company is preselected, so a company code is always sent
                // if the list is non-empty; edit mode keeps the loaded one.
                if (submitType != 1) {
                    if (companyList.size() > 0) {
                        companyNameTv.setText(companyList.get(0).name);
                        companyCode = companyList.get(0).companycode;
                    }
                }
            } else if (code == 20840) {
                // Reply to the photo upload; the form is read only now, so edits made while the
                // upload ran are included, and the shared map is overwritten key by key.
                map.put("source", soucreId + "");
                map.put("resingle", resingleId + "");
                map.put("mearea", areaEt.getText() == null ? "" : areaEt.getText().toString());
                map.put("propertyname", addressEt.getText().toString());
                map.put("floorCode", houseNumberEt.getText() == null ? "" : houseNumberEt.getText().toString());
                map.put("roomCode", roomNumberEt.getText() == null ? "" : roomNumberEt.getText().toString());
                map.put("projectaddress",mProjectAddressTx.getText() == null ? "" : mProjectAddressTx.getText().toString());
                map.put("name", customerNameEt.getText() == null ? "" : customerNameEt.getText().toString());
                // Masked numbers are sent as empty strings.
                if (customerPhoneEt.getText().toString().contains("*")) {
                    map.put("phone", "");
                } else {
                    map.put("phone", customerPhoneEt.getText().toString());
                }
                map.put("secondname", customerNameTwoEt.getText() == null ? "" : customerNameTwoEt.getText().toString());
                if (customerPhoneTwoEt.getText().toString().contains("*")) {
                    map.put("secondphone", "");
                } else {
                    map.put("secondphone", customerPhoneTwoEt.getText().toString());
                }
                map.put("remark", remarkEt.getText() == null ? "" : remarkEt.getText().toString());
                map.put("clerkName", documentPeopleTv.getText() == null ? "" : documentPeopleTv.getText().toString());
                map.put("companycode", companyCode);
                // Server photos are joined with commas after stripping the host; with server
                // photos A and B and upload reply text R the list is "A,B,R", with no server
                // photos it is "R", and with an empty reply it is "A,B".
                String path = "";
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        if (path.equals("")) {
                            path += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                        } else {
                            path += ","
                                    + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                        }
                    }
                }
                // The raw reply text is used, not a parsed field, and this branch runs even when
                // the upload status is not 200.
                if (result.equals("")) {
                    map.put("photolist", path);
                } else {
                    map.put("photolist", path.equals("") ? result : path + "," + result);
                }
                setLoadingDiaLog(true);
                setLoadingContent("数据提交中");
                // Edit posts to the customer project id; add posts with the chosen property id,
                // which may be -1 or 0 when free text was allowed.
                switch (submitType) {
                    case 1://编辑客户
                        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientdetail.ashx?action=edit&projectid="+projectId, 20872, map, AddOrEditCustomerActivity.this);
                        break;
                    case 2://新增客户
                        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadd.ashx?action=add&phoneType=ios&projectId="+projectNameId, 20872, map, AddOrEditCustomerActivity.this);
                        break;
                    default:
                        break;
                }
            } else if (code == 20872) {
                // Only a 200 reply gets here, since others were alerted above; the screen closes
                // after the server message is shown.
                setLoadingDiaLog(false);
                ToastUtils.showShortToast(AddOrEditCustomerActivity.this, jsonIsTrue.getString("msg"));
                finish();
            } else if (code == 355) {
                // In edit mode, replies that arrive after a dropdown pick, before the next text
                // change, are ignored. They cannot reopen the list.
                if (!setTextState){
                    // The text list and the local id list are filled in step, so a dropdown
                    // position picks the id at the same index.
                    strings.clear();
                    final JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
                    if (jsonObject!=null){
                        JSONArray jsonArray = jsonObject.getJSONArray("rows");
                        // Holds only the ids of this reply and hides the sourceList field; each
                        // new reply makes a new list for its click handler.
                        final List<Source> sourceList = new ArrayList<>();
                        for (int i = 0;i<jsonArray.size();i++){
                            JSONObject j = jsonArray.getJSONObject(i);
                            String str = j.getString("propterName");

                            Source source = new Source();
                            source.id = j.getIntValue("id");
                            sourceList.add(source);
                            strings.add(str);
                        }
                        try {
                            Log.e(TAG, "onSuccess: "+strings.size() );
                            // The old popup is closed before the adapter is replaced, then
                            // reopened with the new rows; any exception is only logged.
                            addressEt.dismissDropDown();
                            ArrayAdapter autoTextAdapter = new ArrayAdapter<String>(AddOrEditCustomerActivity.this,android.R.layout.simple_list_item_1,strings);
                            addressEt.setAdapter(autoTextAdapter);
                            addressEt.showDropDown();
                            addressEt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Log.e(TAG, "onItemClick: "+sourceList.get(position).id );
                                    projectNameId = sourceList.get(position).id;
                                    // Picking sets the id; in edit mode it also sets setTextState,
                                    // so the following text change is consumed instead of
                                    // searching again.
                                    setTextState = searchState;
                                }
                            });
                        }catch (Exception e){
                            Log.e("Customer","" +e.toString());
                        }

                    }

                }
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Every failed request, whatever its code, hides the loading dialog and shows the same
        // generic message.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(AddOrEditCustomerActivity.this, Config.RequestFailure);
    }


    @Override
    protected String setTitleString() {
        return submitType == 1 ? "修改客户" : "新增客户";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Checks run in order and stop at the first failure: name, phone present, phone exactly 11
        // characters, property text, then property id.
        if (customerNameEt.getText() == null || customerNameEt.getText().toString().equals("")) {
            ToastUtils.showShortToast(AddOrEditCustomerActivity.this, "姓名不能为空！");
        } else if (customerPhoneEt.getText() == null || customerPhoneEt.getText().toString().equals("")) {
            ToastUtils.showShortToast(AddOrEditCustomerActivity.this, "电话号码不能为空！");
        } else if (customerPhoneEt.getText().toString().length() != 11) {
            ToastUtils.showShortToast(AddOrEditCustomerActivity.this, "电话号码格式不正确！");
        } else {
            if (addressEt.getText() == null || addressEt.getText().toString().equals("")) {
                ToastUtils.showShortToast(AddOrEditCustomerActivity.this, "楼盘地址不能为空！");
            } else {
                // When free property names are not allowed, a picked id above 0 is required; after
                // free typing in edit mode the id is -1, so submit is refused until a pick is
                // made.
                if (isAddProperName == 0) {
                        if (projectNameId > 0) {
                            postPic();
                        } else {
                            ToastUtils.showShortToast(AddOrEditCustomerActivity.this, "请选择楼盘地址！");
                        }

                } else {
                    postPic();
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                ArrayList<String> mResultsFile = new ArrayList<>();
                for (int i = 0; i < gallPics.size(); i++) {
                    mResultsFile.add(gallPics.get(i));
                }

                for (int i = 0; i < mResults.size(); i++) {
                    mResultsFile.add(mResults.get(i));
                }
                mSelectView.setResults(mResultsFile);
            }
        }else if(requestCode == 355 && resultCode == 293){
            // resultCode 293 is the address screen's "chosen" result; the id defaults to 0 when
            // missing, which fails the id check on submit.
            projectNameId = data.getIntExtra("projectNameId", 0);
            addressEt.setText(data.getStringExtra("projectName"));
            latitude = data.getDoubleExtra("latitude", 0.0);
            longitude = data.getDoubleExtra("longitude", 0.0);
            pca = data.getStringExtra("pca");
            addressStr = data.getStringExtra("projectAddress");
        }
    }

    /**
     * First step of submit: only local paths are uploaded, and the upload runs even with none so
     * that its reply still drives the form post.
     */
    private void postPic() {
        ArrayList<String> filePath = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                String path = mSelectView.getResults().get(i);
                filePath.add(path);
            }
        }
        // The upload message is shown only when there are files; the dialog itself is always
        // shown.
        if (filePath.size() > 0) {
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(filePath, 20840, AddOrEditCustomerActivity.this);
    }

}
