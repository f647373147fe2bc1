/*
 * Builds a list of form fields for a customer or a project from two JSON array strings passed in
 * the launching intent. onCreate reads the type and both strings and sets the section title. It
 * then parses the system-field array and the custom-field array in that order, appending one
 * CustomAttrs per object to mInfoList, so system fields come before custom ones. Every entry gets
 * type 3, isinput 0, isRequired 0 and an empty hint, and custom entries also carry their nested
 * childRows as child beans. The finished list is handed to a DefinedAddAdapter on the recycler
 * view. Network responses are checked only for method 355, where a non-200 status shows the
 * returned message.
 */
package com.mobile.cloudcubic.home.customer.addcustom;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.customer.addcustom.adapter.DefinedAddAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看客户自定义表单数据
 */
public class CustomerDatumActivity extends BaseActivity {


    private TextView mInfoTitleTx;
    private RecyclerViewRelease mCustomerInfo;
    /**
     * Filled once in onCreate and then passed to DefinedAddAdapter as this same list reference.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<>();
    private DefinedAddAdapter mInfoAdapter;

    private int type;//类型 1：客户 其他：项目
    private String jsonResultSys, jsonResultDefine;//自定义表单数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // A missing type extra defaults to 0, which selects the project title.
        type = getIntent().getIntExtra("type", 0);
        jsonResultSys = getIntent().getStringExtra("jsonResultsys");
        jsonResultDefine = getIntent().getStringExtra("jsonResultdefine");

        mInfoTitleTx = (TextView) findViewById(R.id.info_title_tx);
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);

        if (type == 1) {
            mInfoTitleTx.setText("客户信息");
        } else {
            mInfoTitleTx.setText("项目详情");
        }

        CustomAttrs cuAttrs;
        JSONArray clientCustomList;
        //系统自定义
        JSONArray rows = JSON.parseArray(jsonResultSys);
        // When parsing returns null this whole block is skipped, and the custom fields below still
        // load.
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                // Each element is turned back into text and parsed as an object, and the null
                // check drops any that parse to null.
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj != null) {
                    cuAttrs = new CustomAttrs();
                    // System fields read the uppercase ID key, while custom fields below read
                    // lowercase id. getIntValue yields 0 for a missing key.
                    cuAttrs.id = obj.getIntValue("ID");
                    cuAttrs.keyId = obj.getIntValue("keyId");
                    cuAttrs.name = obj.getString("title");
                    cuAttrs.keyName = obj.getString("keyName");
                    cuAttrs.inputHint = "";
                    cuAttrs.custType = obj.getIntValue("type");
                    // Every entry, system or custom, gets type 3 with no input and no required
                    // flag. The server's own type value is kept separately in custType.
                    cuAttrs.type = 3;
                    cuAttrs.isinput = 0;
                    cuAttrs.auIcon = R.drawable.transparent;
                    cuAttrs.auStr = "";
                    cuAttrs.choiseId = obj.getIntValue("valueid");
                    cuAttrs.inputStr = obj.getString("value");
                    cuAttrs.isRequired = 0;
                    // The row's status value is stored in ishide.
                    cuAttrs.ishide = obj.getIntValue("status");
                    cuAttrs.guid = obj.getIntValue("guid");
                    cuAttrs.number = obj.getIntValue("number");
                    cuAttrs.category = obj.getIntValue("category");
                    mInfoList.add(cuAttrs);
                }
            }
        }
        //客户自定义
        clientCustomList = JSON.parseArray(jsonResultDefine);
        if (clientCustomList != null) {
            for (int i = 0; i < clientCustomList.size(); i++) {
                JSONObject obj = JSON.parseObject(clientCustomList.get(i).toString());
                if (obj != null) {
                    cuAttrs = new CustomAttrs();
                    cuAttrs.id = obj.getIntValue("id");
                    cuAttrs.name = obj.getString("title");
                    cuAttrs.inputHint = "";
                    cuAttrs.type = 3;
                    cuAttrs.isinput = 0;
                    cuAttrs.auIcon = R.drawable.transparent;
                    cuAttrs.auStr = "";
                    // inputStr is set empty here and then overwritten by the remark below, so its
                    // final value is the remark, or null when that key is absent.
                    cuAttrs.inputStr = "";
                    cuAttrs.isRequired = 0;
                    cuAttrs.ishide = obj.getIntValue("status");
                    cuAttrs.number = obj.getIntValue("number");

                    cuAttrs.customLabelDataID = obj.getIntValue("customLabelDataID");
                    cuAttrs.choiseId = obj.getIntValue("customLableItemInfo");
                    // The multi-select choices are read as a string, alongside the single choice
                    // id read from customLableItemInfo.
                    cuAttrs.choiseIdStr = obj.getString("muliteItemID");
                    cuAttrs.inputStr = obj.getString("remark");

                    // childList is always a non-null list, and it stays empty when childRows is
                    // missing or empty.
                    cuAttrs.childList = new ArrayList<>();

                    //多级
                    JSONArray childArray = obj.getJSONArray("childRows");
                    if (childArray != null && childArray.size() > 0) {
                        for (int k = 0; k < childArray.size(); k++) {
                            JSONObject childObj = childArray.getJSONObject(k);
                            CalendrCustomChildBean bean = new CalendrCustomChildBean();
                            bean.id = childObj.getIntValue("id");
                            // isCheck is stored as checkStatus, and selectCustomLabelData is
                            // stored as labelData.
                            bean.checkStatus = childObj.getIntValue("isCheck");
                            bean.remark = childObj.getString("remark");
                            bean.code = childObj.getString("code");
                            bean.labelData = childObj.getString("selectCustomLabelData");
                            cuAttrs.childList.add(bean);
                        }
                    }
                    mInfoList.add(cuAttrs);
                }
            }
        }

        // The adapter is created only after both arrays are merged, so it starts with the complete
        // list.
        mInfoAdapter = new DefinedAddAdapter(this, mInfoList, mCustomerInfo);
        mCustomerInfo.setAdapter(mInfoAdapter);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout that holds the info_title_tx and customer_info_recycler ids that
        // onCreate looks up.
        setContentView(R.layout.home_customer_addcustom_datum_activity);
    }

    @Override
    protected String setTitleString() {
        return "客户资料";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int method) {
        // The loading dialog is cleared before any check, so it closes on every response.
        setLoadingDiaLog(false);

        if (method == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            // Any status other than 200 shows the response's msg in a dialog, and a 200 status
            // leads to no further action.
            if (jsonobj.getIntValue("status") != 200) {
                DialogBox.alertFins(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int method) {
        // Failures also clear the loading dialog and hand the error to Config.setRequestFailure.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }
}
