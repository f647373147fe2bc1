/*
 * Shows the detail of one payment record, drawn from one of two server sources chosen by the "num"
 * value in the launching intent's "data" bundle. onCreate reads the ids from that bundle and
 * builds a GET URL for the financial-water endpoint (num 1) or the payment-notice endpoint (num
 * 2). It then sends one request under code 355. onSuccess routes a status-200 reply to Bind or
 * noticeBind by the same num, and each of those parses the JSON and writes into the shared
 * TextViews. Any other status, or a failed request, is reported in a dialog.
 */
package com.mobile.cloudcubic.home.finance;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
 * 功能：点击付款详情显示明细
 *
 */
public class PaymentDetailsActivity extends BaseActivity {

    /**
     * Both binders write title_fang_tx, hetitle_tx, name_title_tx, datetime_tx, project_tx,
     * brokerage_tx and money_tx, so one layout serves both sources. Only noticeBind fills
     * project_tttx and hetime_tx.
     */
    private TextView title_fang_tx, hetitle_tx;
    private TextView name_title_tx, datetime_tx;
    private TextView brokerage_tx, money_tx, project_tx;
    private TextView project_tttx;
    private LinearLayout dele_linear;
    private TextView hetime_tx;
    /**
     * pid, dataid and typeId are used only to build url. num picks both the endpoint and the
     * binder, so it has to be 1 or 2 for a request to be built and its reply bound.
     */
    private int pid;
    private int num;
    private int dataid;
    private int typeId;
    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The intent must carry a "data" bundle. A missing int key reads as 0 and a missing
        // "title" reads as null.
        Bundle data = getIntent().getBundleExtra("data");
        dataid = data.getInt("dataid");
        pid = data.getInt("pid");
        typeId = data.getInt("typeId");
        title = data.getString("title");
        num = data.getInt("num");

        title_fang_tx = (TextView) findViewById(R.id.title_fang_tx);
        hetitle_tx = (TextView) findViewById(R.id.hetitle_tx);
        name_title_tx = (TextView) findViewById(R.id.name_title_tx);
        datetime_tx = (TextView) findViewById(R.id.datetime_tx);
        project_tx = (TextView) findViewById(R.id.project_tx);
        brokerage_tx = (TextView) findViewById(R.id.brokerage_tx);
        money_tx = (TextView) findViewById(R.id.money_tx);
        project_tttx = (TextView) findViewById(R.id.project_tttx);
        hetime_tx = (TextView) findViewById(R.id.hetime_tx);
        dele_linear = (LinearLayout) findViewById(R.id.dele_linear);
        setTitleContent(title);

        // num 1 asks for waterPayDetail with dataId, pId and typeId. num 2 asks for costDetail,
        // sending dataid as SKQS and typeId as type. For example, dataid 12, pid 3 and typeId 1
        // with num 2 give "...paymentNotice.ashx?SKQS=12&action=costDetail&pId=3&type=1".
        if (num == 1) {
            url = "/mobileHandle/financial/projectFinancialWater.ashx?action=waterPayDetail&dataId=" + dataid + "&pId=" + pid + "&typeId=" + typeId;
        } else if (num == 2) {
            url = "/mobileHandle/financial/paymentNotice.ashx?SKQS=" + dataid + "&action=costDetail&pId=" + pid + "&type=" + typeId;
        }
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject josnobj = Utils.jsonIsTrue(result);
        // The raw reply string is passed on rather than the parsed object, so each binder parses
        // it again and checks status 200 itself.
        if (josnobj.getIntValue("status") == 200) {
            if (num == 1) {
                Bind(result);
            } else if (num == 2) {
                noticeBind(result);
            }
        } else {
            DialogBox.alert(this, josnobj.getString("msg"));
        }

    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_paymentdetailed_main);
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


    /**
     * 功能：付款通知明细的数据
     *
     * @param json
     */
    @SuppressWarnings({"deprecation", "static-access"})
    public void noticeBind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
            JSONArray items = JSON.parseArray(jsondata.getString("items"));
            // Every item in a non-empty array writes to the same four views, so after the loop
            // they hold the last item's values. An empty array hides dele_linear, and a missing
            // array leaves both the views and dele_linear unchanged.
            if (items != null) {
                if (items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        JSONObject obj = JSON.parseObject(items.get(i).toString());
                        if (obj != null) {
                            int pId = obj.getIntValue("pId");
                            int Id = obj.getIntValue("Id");
                            String SKQSName = obj.getString("SKQSName");
                            String addmoney = obj.getString("addmoney");
                            String addTitle = obj.getString("addTitle");
                            String createBy = obj.getString("createBy");
                            String createTime = obj.getString("createTime");
                            datetime_tx.setText("" + createTime);
                            project_tx.setText("" + addTitle);
                            brokerage_tx.setText("" + createBy);
                            // Only the exact ".00000" suffix is stripped. "1500.00000" shows as
                            // "￥1500", while "1500.50000" is shown unchanged.
                            money_tx.setText("￥" + addmoney.replace(".00000", ""));
                        }
                    }
                } else {
                    dele_linear.setVisibility(View.GONE);
                }
            }
            int hj = jsondata.getIntValue("hj");
            int totalsize = jsondata.getIntValue("totalsize");
            int pageCount = jsondata.getIntValue("pageCount");


            // The header comes from the "pdata" object. Project name, floor code and room code are
            // joined without separators, so "A", "2" and "201" show as "A2201".
            JSONObject jsonpdata = JSON.parseObject(jsondata.getString("pdata"));
            String SKQSName = jsonpdata.getString("SKQSName");
            String username = jsonpdata.getString("username");
            String createtime = jsonpdata.getString("createtime");
            String projectAddress = jsonpdata.getString("projectAddress");
            String projectName = jsonpdata.getString("projectName");
            String floorCode = jsonpdata.getString("floorCode");
            String roomCode = jsonpdata.getString("roomCode");

            title_fang_tx.setText("" + projectName + floorCode + roomCode);
            hetitle_tx.setText("" + SKQSName);
            // The handler and date lines get fixed label prefixes, and project_tttx gets a fixed
            // caption only on this path.
            name_title_tx.setText("经手人:" + username);
            hetime_tx.setText("制单日期:" + createtime);
            project_tttx.setText("工程项目");

        } else {

            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    /**
     * For num 1, the header fields come from the data object itself. The items loop follows the
     * same last-item-wins rule as noticeBind, but realPrice is shown as received, with no currency
     * sign and no suffix trimming.
     */
    public void Bind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));

            String paytypename = jsondata.getString("paytypename");
            String companyname = jsondata.getString("companyname");
            String projectName = jsondata.getString("projectName");

            JSONArray items = JSON.parseArray(jsondata.getString("items"));
            if (items != null) {
                if (items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        JSONObject obj = JSON.parseObject(items.get(i).toString());
                        if (obj != null) {
                            int ID = obj.getIntValue("ID");
                            String createTime = obj.getString("createTime");
                            String realPrice = obj.getString("realPrice");
                            String companyname2 = obj.getString("companyname");
                            String createBy = obj.getString("createBy");

                            datetime_tx.setText("" + createTime);
                            brokerage_tx.setText("" + createBy);
                            money_tx.setText("" + realPrice);

                        }
                    }
                } else {
                    dele_linear.setVisibility(View.GONE);
                }
            }
            int totalsize = jsondata.getIntValue("totalsize");
            int pageCount = jsondata.getIntValue("pageCount");
            // The payment type name fills hetitle_tx and is repeated in project_tx with a fixed
            // suffix. name_title_tx shows the company name, recoloured from R.color.wuse4.
            title_fang_tx.setText("" + projectName);
            hetitle_tx.setText("" + paytypename);
            name_title_tx.setText("" + companyname);
            Resources res = getResources();
            name_title_tx.setTextColor(res.getColor(R.color.wuse4));
            project_tx.setText("" + paytypename + "付款");

        } else {

            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }
}
