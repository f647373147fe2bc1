/*
 * Collects a new customer record in one of two forms, chosen by the "type" value in the launching
 * intent's "data" bundle. Type 0 uses the project add-client endpoints. Any other value uses the
 * client add endpoints and also shows the current user's real name as operator. On start it
 * requests the company list, plus the customer-source list for the second form, and
 * mPushAndCustomer fills the spinners from the reply. Submitting validates the fields and uploads
 * the picked images first; only when that upload reply arrives does setloadpath post the form with
 * the returned photo list. The sumbittype flag blocks a second submit until an error or the submit
 * reply clears it, and the chosen company is matched back to its code by comparing display names.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//添加客户
@SuppressLint("HandlerLeak")
public class AddCustomerActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private EditText jinname_ed;//楼盘名称
    private EditText numhao_ed;//楼号
    private EditText fangz_ed;//房号
    private EditText yezhuname_ed;//业主姓名
    private EditText yezhuphone_ed;//联系电话
    private TextView ylf_cust;//客户来源
    private TextView ylf_tuis;//楼盘公司
    private EditText identbeizhu_ed;//备注
    private EditText huxx_ed;//户型
    private EditText mianji_ed;//面积
    /**
     * Customer-source spinner, bound only in the second form; its selection sets ylf_cust and
     * custcompanyindex.
     */
    private Spinner mhSpinner;
    /**
     * Company spinner used by both forms; the selected name is copied into ylf_tuis, which later
     * code maps back to a company code.
     */
    private Spinner mSpinner;
    private EditText yix_edit;//意向
    private EditText mearea_ed;

    /**
     * Filled in step with company, so row i of each comes from the same reply entry; lookups scan
     * this list by name and take the first match.
     */
    private List<company> companys;//楼盘公司
    private List<String> company;
    private ArrayAdapter<String> adapter;

    /**
     * Same order as custcompany, so the spinner position stored in custcompanyindex indexes
     * straight into this list when the form is posted.
     */
    private List<Integer> custcompanyid;//客户来源id
    private List<String> custcompany;//客户来源
    private ArrayAdapter<String> custadapter;
    private int custcompanyindex = 0;


    private ImageSelectView mSelectView;//图片选择

    private LinearLayout privacy_linear;
    private RadioGroup radio_group;
    private RadioButton raButtonone;
    private RadioButton raButtontwo;
    /**
     * Set false when a submission starts and back to true on a validation error, a request
     * failure, the submit reply or the missing-source early return; while false, submit taps are
     * ignored.
     */
    private Boolean sumbittype = true;//是否可以提交
    /**
     * Posted only in the first form, and only when the displayed company name matches the label
     * checked in setloadpath; stays "1" until the real-name radio is picked.
     */
    private String isanonymity = "1";//是否匿名 0否 1是
    /**
     * Second form only: shows the operator's real name from the user-info reply, and its text is
     * posted as clerkName.
     */
    private TextView huxx;

    private RadioGroup groupRDsingle;
    private RadioButton radio_business, radio_design, radio_customerservice;
    /**
     * Record-order role posted as resingle: 0, 1 or 2 for the three radio buttons; stays 0 if none
     * is checked.
     */
    private int resingle;

    /**
     * Request codes given to the network helper and handed back to onSuccess and onFailure to tell
     * replies apart.
     */
    private final int PUSH_AND_CUSTOMER_CODE = 291;
    private final int SALESMAN_CODE = 293;
    public InformationModel info;
    /**
     * Assigned in onCreateView from the launching intent; 0 selects the first form and layout, any
     * other value the second.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setLoadingDiaLog(true);
        // Type 0 loads only the company list; the other form loads company and source lists from
        // the client endpoint and also requests the user info for the operator field. Both list
        // replies share one code, and mPushAndCustomer parses them by type.
        if (type == 0) {
            _Volley().volleyRequest_GET("/mobileHandle/project/addclient.ashx?action=list", PUSH_AND_CUSTOMER_CODE, this);
        } else {
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=list", PUSH_AND_CUSTOMER_CODE, this);
            _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", SALESMAN_CODE, this);
        }
        // Views present in only one layout are looked up only for that form, so huxx_ed, mianji_ed
        // and privacy_linear stay null in the second form and huxx and mhSpinner stay null in the
        // first; code using them must branch on type the same way.
        if (type == 0) {
            huxx_ed = (EditText) findViewById(R.id.huxx_ed);
            mianji_ed = (EditText) findViewById(R.id.mianji_ed);

            privacy_linear = (LinearLayout) findViewById(R.id.privacy_linear);
            radio_group = (RadioGroup) findViewById(R.id.radio_group);
            raButtonone = (RadioButton) findViewById(R.id.radio_anony);
            raButtontwo = (RadioButton) findViewById(R.id.radio_real);
            yix_edit = (EditText) findViewById(R.id.yix_edit);

            // The activity serves as listener for both radio groups; onCheckedChanged tells them
            // apart by group id.
            radio_group.setOnCheckedChangeListener(this);
        } else {//推荐客户
            huxx = (TextView) findViewById(R.id.huxx_ed); //操作人
            ylf_cust = (TextView) findViewById(R.id.ylf_cust);
            mhSpinner = (Spinner) findViewById(R.id.spinner_cust);
            mearea_ed = (EditText) findViewById(R.id.mearea_ed);

            groupRDsingle = (RadioGroup) findViewById(R.id.radio_groupRecordedsingle);
            radio_business = (RadioButton) findViewById(R.id.radio_business);
            radio_design = (RadioButton) findViewById(R.id.radio_design);
            radio_customerservice = (RadioButton) findViewById(R.id.radio_customerservice);

            // Button labels come from configurable role names, each followed by the same fixed
            // suffix.
            radio_business.setText(Utils.getCustomName(this, "custom_params_clerkStr") + "录单");
            radio_design.setText(Utils.getCustomName(this, "custom_params_designStr") + "录单");
            radio_customerservice.setText(Utils.getCustomName(this, "custom_params_serviceStr") + "录单");

            groupRDsingle.setOnCheckedChangeListener(this);
        }
        jinname_ed = (EditText) findViewById(R.id.jinname_ed);
        numhao_ed = (EditText) findViewById(R.id.numhao_ed);
        fangz_ed = (EditText) findViewById(R.id.fangz_ed);
        yezhuname_ed = (EditText) findViewById(R.id.yezhuname_ed);
        yezhuphone_ed = (EditText) findViewById(R.id.yezhuphone_ed);
        ylf_tuis = (TextView) findViewById(R.id.ylf_tuis);
        mSpinner = (Spinner) findViewById(R.id.spinner_comp);
        identbeizhu_ed = (EditText) findViewById(R.id.identbeizhu_ed);

        // The lists are filled only when the list reply reaches mPushAndCustomer; until then no
        // company code can be found and submission stops at the company-code check.
        companys = new ArrayList<company>();//公司code
        company = new ArrayList<String>();//公司名字

        custcompanyid = new ArrayList<Integer>();//客户来源id
        custcompany = new ArrayList<String>();//客户来源名称

        setOperationContent("提交");

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // Five columns, matching the five-image cap passed to the selector below.
        mSelectView.setGridNum(5);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Opens the multi-image selector with the current picks as its initial selection,
                // so reopening keeps them; the result returns to onActivityResult under request
                // code 732.
                Intent intent = new Intent(AddCustomerActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 5);
                // min size of image which will be shown
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                //初始化选择列表，可选
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });

        yezhuphone_ed.addTextChangedListener(watcher);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 11) {//判断字符的长度
            }
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int i) {
        // One listener serves both forms, so it dispatches on which group changed.
        switch (group.getId()) {
            case R.id.radio_group:
                // raButtonone is reassigned to the checked button, so the first test always
                // matches and sets "1"; when the real-name button was checked, the second test
                // then overrides it with "0".
                raButtonone = (RadioButton) radio_group.findViewById(i);
                if (raButtonone.getId() == i) {
                    isanonymity = "1";
                }
                if (raButtontwo.getId() == i) {
                    isanonymity = "0";
                }
                break;
            case R.id.radio_groupRecordedsingle:
                // Business maps to 0, design to 1, customer service to 2.
                if (radio_business.getId() == i) {
                    resingle = 0;
                }
                if (radio_design.getId() == i) {
                    resingle = 1;
                }
                if (radio_customerservice.getId() == i) {
                    resingle = 2;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog stays up through the image-upload reply because setloadpath
        // immediately starts the form post; any other reply hides it.
        if (code != 20840) {
            setLoadingDiaLog(false);
        }
        if (code == 20840) {
            // The raw upload reply becomes the photolist parameter of the form post.
            setloadpath(result);
        } else if (code == 20872) { //提交结果
            // Submission has finished, so the submit action is enabled again whatever the outcome.
            sumbittype = true;
            JSONObject josnobj = Utils.jsonIsTrue(result);
            // Removes any open list screen of that class before a new one is opened after the
            // dialog.
            SysApplication.getInstance().removeActivity(AllModularListActivity.class);
            if (josnobj.getIntValue("status") == 200) {
                String codee = "";
                // Looks up the chosen company's code from the displayed name; the extra
                // notification request goes out only when that code is CLOUD.
                for (company cm : companys) {
                    if (ylf_tuis.getText().toString().equals(cm.getcompanyName())) {
                        codee = cm.getcompanyCode();
                        break;
                    }
                }
                if (codee.equals("CLOUD")) { //发送邮件短信通知
                    _Volley().volleyRequest_GET("/mobileHandle/project/addclient.ashx?action=sendEmailSms&companyCode=" + codee, 355, this);
                }
                // For the first form the bundle carries the title, three tab labels and type for
                // the list screen, and the intent is passed with the server message to the dialog
                // helper.
                Intent intt = new Intent(this, AllModularListActivity.class);
                Bundle data = new Bundle();
                data.putString("title", "我的客户");
                if (type == 0) {
                    data.putString("left", "近一月客户");
                    data.putString("center", "近半年客户");
                    data.putString("right", "全部客户");
                    data.putInt("type", type);
                    intt.putExtra("data", data);
                    DialogBox.alertIntent(AddCustomerActivity.this, josnobj.getString("msg"), intt);
                } else {
                    // The second form leads to the client archive screen instead, after removing
                    // any existing instance of it.
                    SysApplication.getInstance().removeActivity(ClientArchivesActuivity.class);
                    Intent inttt = new Intent(AddCustomerActivity.this, ClientArchivesActuivity.class);
                    DialogBox.alertIntent(AddCustomerActivity.this, josnobj.getString("msg"), inttt);
                }
            } else {
                // On a non-200 status the server message is shown and the form stays filled so the
                // user can retry.
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == PUSH_AND_CUSTOMER_CODE) {
            mPushAndCustomer(result);
        } else if (code == SALESMAN_CODE) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            // Falls back to an empty string when the reply has no RealName.
            huxx.setText(josnobj.getString("RealName") == null ? "" : josnobj.getString("RealName"));//操作人
        } else if (code == 357) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") != 200) {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int code) {
        // Every failure enables submit again; an upload failure gets a retry toast, and others go
        // to the shared failure handler.
        setLoadingDiaLog(false);
        sumbittype = true;
        if (code == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");//图片上传失败
        } else {
            Config.setRequestFailure(this, result);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The launching intent must carry a "data" bundle; its type picks the layout, and the view
        // lookups in onCreate must match that layout.
        this.type = getIntent().getBundleExtra("data").getInt("type");
        if (type == 0) {
            setContentView(R.layout.home_customer_add_main);//指向布局文件
        } else {
            setContentView(R.layout.home_push_add_customer_main);//指向布局文件
        }
    }

    @Override
    protected String setTitleString() {
        return "新增客户";
    }

    @Override
    protected void onBackClick(View back) {//点返回的时候
        finish();
    }

    @Override
    protected void onIntentClick(View intent) {
        if (sumbittype) {
            sumbittype = false;
            String code = "";
            // An empty code results when no company list has loaded or the displayed text matches
            // no company name.
            for (company cm : companys) {
                if (ylf_tuis.getText().toString().equals(cm.getcompanyName())) {
                    code = cm.getcompanyCode();
                    break;
                }
            }
            // Checks run in order and stop at the first empty field; building, room, remark and
            // form-specific fields are not required.
            if (jinname_ed.getText().toString().equals("")) {
                DialogBox.emptythenalert(this, "楼盘名称不能为空！", jinname_ed.getText().toString());
                sumbittype = true;
            } else if (yezhuname_ed.getText().toString().equals("")) {
                DialogBox.emptythenalert(this, "客户姓名不能为空！", yezhuname_ed.getText().toString());
                sumbittype = true;
            } else if (yezhuphone_ed.getText().toString().equals("")) {
                DialogBox.emptythenalert(this, "手机号码不能为空！", yezhuphone_ed.getText().toString());
                sumbittype = true;
            } else if (code.equals("") || code == null) {
                DialogBox.emptythenalert(this, "无效的公司编号！", code);
                sumbittype = true;
            } else {
                // The upload runs even with no images, and only the loading text differs. The form
                // is posted from onSuccess once the upload reply with code 20840 arrives, which
                // fixes the order upload then post.
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the selector's own request code with an OK result replaces the picked images;
        // cancelling keeps the previous selection.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            mSelectView.setResults(mResults);
        }
    }

    //推荐客户处理
    private void mPushAndCustomer(String result) {
        JSONObject josnobj = Utils.jsonIsTrue(result); //开始解析
        if (josnobj.getIntValue("status") != 200) {
            DialogBox.alert(this, josnobj.getString("msg"));
        } else {
            // The company array sits under "rows" for the first form and under "company" for the
            // second, with different key casing that the loop below handles.
            JSONObject josndata = JSON.parseObject(josnobj.getString("data"));
            JSONArray rows;
            if (type == 0) {
                rows = JSON.parseArray(josndata.getString("rows"));
            } else {
                rows = JSON.parseArray(josndata.getString("company"));
                JSONArray source = JSON.parseArray(josndata.getString("source"));
                // Ids and names are appended together, so index i in both lists refers to the same
                // source.
                for (int i = 0; i < source.size(); i++) {
                    JSONObject jsonrowsdata = JSON.parseObject(source.get(i).toString());
                    custcompanyid.add(jsonrowsdata.getIntValue("id"));
                    custcompany.add(jsonrowsdata.getString("sourceName"));
                }
                custadapter = new ArrayAdapter<>(this, R.layout.home_customer_add_text_view, custcompany);
                custadapter.setDropDownViewResource(R.layout.home_customer_add_spinner_text_item);
                mhSpinner.setAdapter(custadapter);
                mhSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {//获取item内容
                        // Stored so setloadpath can post custcompanyid at this position.
                        ylf_cust.setText(custadapter.getItem(position));
                        custcompanyindex = position;
                        parent.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // Without a selection the first source name is shown if any exist,
                        // otherwise a placeholder; custcompanyindex keeps its value.
                        if (custcompany != null && custcompany.size() > 0) {
                            ylf_cust.setText(custcompany.get(0));
                        } else {
                            ylf_cust.setText("请选择");
                        }
                        parent.setVisibility(View.VISIBLE);
                    }
                });
            }
            // Without a company array the company spinner gets no adapter and submission fails the
            // company-code check.
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    company cm = new company();
                    JSONObject jsonrowsdata = JSON.parseObject(rows.get(i).toString());
                    if (type == 0) {
                        company.add(jsonrowsdata.getString("companyName"));
                        cm.setdata(jsonrowsdata.getIntValue("id"), jsonrowsdata.getString("companyName"), jsonrowsdata.getString("companyCode"));
                    } else {
                        company.add(jsonrowsdata.getString("companyname"));
                        cm.setdata(jsonrowsdata.getIntValue("id"), jsonrowsdata.getString("companyname"), jsonrowsdata.getString("companycode"));
                    }
                    companys.add(cm);
                }
                adapter = new ArrayAdapter<String>(this, R.layout.home_customer_add_text_view, company);
                adapter.setDropDownViewResource(R.layout.home_customer_add_spinner_text_item);
                mSpinner.setAdapter(adapter);
                mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {//获取item内容
                        // Later lookups read this text, not the spinner position, to find the
                        // company code.
                        ylf_tuis.setText(adapter.getItem(position));
                        String code = "";
                        for (company cm : companys) {
                            if (ylf_tuis.getText().toString().equals(cm.getcompanyName())) {
                                code = cm.getcompanyCode();
                                break;
                            }
                        }
                        // The privacy choice is shown when the CLOUD company is selected and is
                        // not hidden again here; privacy_linear is null in the second form, hence
                        // the null test.
                        if (code.equals("CLOUD") && privacy_linear != null) {
                            privacy_linear.setVisibility(View.VISIBLE);
                        }
                        parent.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        if (company != null && company.size() > 0) {
                            ylf_tuis.setText(company.get(0));
                            String code = "";
                            for (company cm : companys) {
                                if (ylf_tuis.getText().toString().equals(cm.getcompanyName())) {
                                    code = cm.getcompanyCode();
                                    break;
                                }
                            }
                            if (code.equals("CLOUD")) {
                                privacy_linear.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ylf_tuis.setText("请选择");
                        }
                        parent.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Builds the form parameters from the fields and posts them with request code 20872; avatars
     * is the upload reply, sent unchanged as photolist.
     */
    public void setloadpath(String avatars) {
        String propertyName = jinname_ed.getText().toString();//楼盘名称
        String floorCode = numhao_ed.getText().toString();//楼号
        String roomCode = fangz_ed.getText().toString();//房间号
        String name = yezhuname_ed.getText().toString();//业主姓名
        String phone = yezhuphone_ed.getText().toString();//手机号码
        String companyname = ylf_tuis.getText().toString();//楼盘公司
        String remark = identbeizhu_ed.getText().toString();//备注
        String houseType;
        String area;
        String source;
        String yix;
        Map<String, String> params = new HashMap<String, String>();
        if (type == 0) {
            houseType = huxx_ed.getText().toString();//户型
            area = mianji_ed.getText().toString();//面积
            params.put("houseType", houseType);
            params.put("area", area);

            // Intention and anonymity are added only when the displayed company name equals this
            // label, compared as text rather than by code.
            if (ylf_tuis.getText().toString().equals("云立方推送")) {
                yix = yix_edit.getText().toString();//意向
                params.put("joinintention", yix);
                params.put("isanonymity", isanonymity);
            }
        } else {//推荐客户
            houseType = huxx.getText().toString();//操作人真实姓名
            params.put("clerkName", houseType);
            // With no sources loaded it hides the loading dialog, enables submit again and returns
            // without posting. Example: source ids [7, 9] with spinner position 1 post source "9".
            if (custcompanyid.size() == 0) {
                ToastUtils.showShortToast(this, "添加过程中出现异常，请联系客服");
                setLoadingDiaLog(false);
                sumbittype = true;
                return;
            } else {
                source = String.valueOf(custcompanyid.get(custcompanyindex));
                params.put("source", source);
            }
            // Sent as text, so the design role posts "1".
            params.put("resingle", resingle + "");
            params.put("mearea", mearea_ed.getText().toString());
        }

        params.put("propertyName", propertyName);
        params.put("floorCode", floorCode);
        params.put("roomCode", roomCode);
        params.put("name", name);
        params.put("phone", phone);
        params.put("remark", remark);
        String code = "";
        // Same name-to-code lookup as in onIntentClick, run again on the name read at the top of
        // this method.
        for (company cm : companys) {
            if (companyname.equals(cm.getcompanyName())) {
                code = cm.getcompanyCode();
                break;
            }
        }
        params.put("companycode", code);
        params.put("photolist", avatars);
        // The endpoint depends on the form; both post the same shared parameters plus the
        // form-specific ones.
        if (type == 0) {
            _Volley().volleyStringRequest_POST("/mobileHandle/project/addclient.ashx?action=add&phoneType=ios", 20872, params, this);
        } else {
            _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadd.ashx?action=add&phoneType=ios", 20872, params, this);
        }
    }

    //楼盘公司类
    private class company {

        String companyCode;
        String companyName;

        public String getcompanyCode() {
            return companyCode;
        }

        public String getcompanyName() {
            return companyName;
        }

        /**
         * The row id is accepted but not stored; only the code and name are kept.
         */
        public void setdata(int id, String companyName, String companyCode) {
            this.companyCode = companyCode;
            this.companyName = companyName;
        }
    }
}
