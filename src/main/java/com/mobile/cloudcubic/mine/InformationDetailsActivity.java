/*
 * Loads one company news item by the id passed in the "data" bundle and shows its HTML content as
 * text in a single TextView. onCreate starts the GET with a loading dialog. Either callback closes
 * the dialog. On success fianFlowingBind shows the content when status is 200, or the server msg
 * in a dialog otherwise.
 */
package com.mobile.cloudcubic.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 消息详情
 * InformationDetailsActivity.java
 */
public class InformationDetailsActivity extends BaseActivity {
    private int id;//资讯主键ID

    private String url;

    private TextView details_tx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        // The caller must supply a "data" bundle containing id. It is read here so the request
        // built below can use it.
        Bundle data = getIntent().getBundleExtra("data");
        id = data.getInt("id");
        super.onCreate(savedInstanceState);

        details_tx = (TextView) findViewById(R.id.details_tx);
        setLoadingDiaLog(true);
        // Request code 355 is passed through but not checked in onSuccess, since this screen
        // issues only this one request.
        _Volley().volleyRequest_GET("/mobileHandle/project/companynews.ashx?action=detail"+"&newid="+id, 355, InformationDetailsActivity.this);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_informationdetails_main);
    }

    @Override
    protected String setTitleString() {
        return "详情";
    }

    @Override
    protected void onBackClick(View v) {
       finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result,int code) {
        setLoadingDiaLog(false);
        fianFlowingBind(result, InformationDetailsActivity.this);
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(InformationDetailsActivity.this, obj);
    }

    /**
     * 详情绑定
     */
    private void fianFlowingBind(String json,Context context) {

            JSONObject jsonobj = JSON.parseObject(json);
            if (jsonobj.getIntValue("status") == 200) {
                //data Json对象
                JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
                josndata.getIntValue("id");
                josndata.getString("title");
                josndata.getString("companyname");
                String content = josndata.getString("content");
                Spanned text = Html.fromHtml(content);
                // Concatenating with "" turns the Spanned into a plain String, so the HTML tags
                // are removed and their styling does not reach the TextView.
                details_tx.setText(""+text);
            } else {
                DialogBox.alert(context, jsonobj.getString("msg"));
            }

    }
}
