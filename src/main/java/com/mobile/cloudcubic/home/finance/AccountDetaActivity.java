/*
 * Shows the details of one account flow entry. onCreate reads a title, a mode number and an id
 * from the intent's "data" bundle, builds the detail request URL and sends a GET with request flag
 * 355. onSuccess hides the loading dialog and, when the status is 200, hands the raw text to Bind,
 * which fills the amount, project title, company, time and remark fields. Any other status shows
 * the server's msg in an alert, and request failures go to Config.setRequestFailure.
 */
package com.mobile.cloudcubic.home.finance;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 财务中心-资金流水-详情
 */
public class AccountDetaActivity extends BaseActivity {

    private String title;
    private TextView money_text, project_text, company_text, datetime_text, cubeiz_text;
    private int num;
    private String url;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        // 接值
        Bundle data = getIntent().getBundleExtra("data");
        // getBundleExtra returns null when the caller put no "data" bundle, and this getString
        // call would then throw, so callers must always supply it.
        title = data.getString("title");
        num = data.getInt("num");

        // 绑定
        money_text = (TextView) findViewById(R.id.money_text);
        project_text = (TextView) findViewById(R.id.project_text);
        company_text = (TextView) findViewById(R.id.company_text);
        datetime_text = (TextView) findViewById(R.id.datetime_text);
        cubeiz_text = (TextView) findViewById(R.id.cubeiz_text);

        setTitleContent(title);
        // A URL is built only when num is 1, and the id is sent in the query together with type=0.
        if (num == 1) {
            id = data.getString("id");
            url = "/mobileHandle/financial/accountinfo.ashx?action=detail&id=" + id + "&type=0";
        }
        setLoadingDiaLog(true);
        // 355 is the flag handed back to onSuccess and onFailure; this screen sends only one
        // request, so onSuccess does not check the flag.
        _Volley().volleyRequest_GET(url, 355, this);

    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // Utils.jsonIsTrue parses the response for the status check, and Bind then parses the same
        // text again itself.
        JSONObject josnobj = Utils.jsonIsTrue(result);
        if (josnobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            DialogBox.alert(this, josnobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_accountdetails_main);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    // 获取账户信息绑定
    public void Bind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) { // 账户流水列表
            JSONArray rows = JSON.parseArray(jsonobj.getString("rows"));
            // An empty or missing rows array leaves the fields as they were laid out.
            if (null != rows && rows.size() > 0) {
                // Every row writes to the same five views, so with several rows only the last one
                // stays visible.
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    if (null != obj) {
                        obj.getString("ID");
                        String title = obj.getString("title");
                        String amount = obj.getString("amount");
                        String remark = obj.getString("remark");
                        String company = obj.getString("company");
                        String CreateTime = obj.getString("CreateTime");
                        // Appending an empty string turns a missing value into the text "null"
                        // rather than passing null to setText.
                        money_text.setText(amount + "");
                        project_text.setText(title + "");
                        company_text.setText(company + "");
                        datetime_text.setText(CreateTime + "");
                        cubeiz_text.setText(remark + "");
                    }
                }
            }
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }
}
