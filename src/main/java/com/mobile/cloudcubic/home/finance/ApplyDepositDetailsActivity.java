/*
 * Shows a deposit's details in one of three modes chosen by the returnstate and stopstate values
 * in the intent's "data" bundle. With stopstate 2 and returnstate 2, it shows the returned-deposit
 * panel and requests the reserve-gold detail by id. With stopstate 2 and any other returnstate, it
 * shows the reason box with either a cancel button (returnstate 1) or a submit button, and
 * requests the company's deposit detail. Both detail requests use flag 357, and onSuccess routes
 * the reply to ythBind or Bind by the same states. Bind stores the companycode that the buttons
 * later send, with the typed reason, under flag 20872, and the reply to that request offers a way
 * back to DepositActivity.
 */
package com.mobile.cloudcubic.home.finance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.contractor.deposit.DepositActivity;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.math.BigDecimal;

/**
 * 描述: 押金详情
 */
public class ApplyDepositDetailsActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * returnstate and stopstate are read once in onCreate and drive both the view setup and the
     * choice of binder in onSuccess.
     */
    private int id, returnstate, stopstate;
    private String comid;
    private String url;
    private TextView jinum_text, esc_price_tx, type_tx, danw_tx, jinshr_tx,
            time_tx, shengy_price_tx, beizhu_tx;
    private RelativeLayout eschmoney_tela;
    private LinearLayout appbeizhu_oto;
    private Button update_stop, cancel_stop;
    private EditText depobeizhu_ed;
    private ImageView zje_tt;
    /**
     * Filled only by Bind, so it is null until the company deposit detail has arrived; the button
     * requests append it as it is.
     */
    private String companycode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(ApplyDepositDetailsActivity.this);
        // 接值
        Bundle data = getIntent().getBundleExtra("data");
        id = data.getInt("id");
        returnstate = data.getInt("returnstate");
        stopstate = data.getInt("stopstate");
        comid = data.getString("CompanyCode");
        // 绑定
        jinum_text = (TextView) findViewById(R.id.jinum_text);
        zje_tt = (ImageView) findViewById(R.id.zje_tt);
        depobeizhu_ed = (EditText) findViewById(R.id.depobeizhu_ed);
        eschmoney_tela = (RelativeLayout) findViewById(R.id.eschmoney_tela);
        appbeizhu_oto = (LinearLayout) findViewById(R.id.appbeizhu_oto);
        // Each mode looks up its views only inside its own branch. For example, esc_price_tx is
        // bound only when returnstate is 2 and cancel_stop only when it is 1, so code that uses
        // these views must stay within the same mode.
        if (stopstate == 2) {
            if (returnstate == 2) {
                eschmoney_tela.setVisibility(View.VISIBLE);
                appbeizhu_oto.setVisibility(View.GONE);
                zje_tt.setImageResource(R.drawable.yth);
                esc_price_tx = (TextView) findViewById(R.id.esc_price_tx);
                type_tx = (TextView) findViewById(R.id.type_tx);
                danw_tx = (TextView) findViewById(R.id.danw_tx);
                jinshr_tx = (TextView) findViewById(R.id.jinshr_tx);
                time_tx = (TextView) findViewById(R.id.time_tx);
                shengy_price_tx = (TextView) findViewById(R.id.shengy_price_tx);
                beizhu_tx = (TextView) findViewById(R.id.beizhu_tx);
                url = "/mobileHandle/projectreservegold/projectreservegold.ashx?rId="
                        + id + "&action=detailr";
            } else if (returnstate == 1) {
                appbeizhu_oto.setVisibility(View.VISIBLE);
                eschmoney_tela.setVisibility(View.GONE);
                zje_tt.setImageResource(R.drawable.yzz);
                cancel_stop = (Button) findViewById(R.id.cancel_stop);
                cancel_stop.setVisibility(View.VISIBLE);
                cancel_stop.setOnClickListener(this);
                // The returnstate 1 branch and the remaining branch request the same URL and
                // differ only in which button they show.
                url = "/mobileHandle/financial/deposit.ashx?action=exDetail&companycode="
                        + comid;
            } else {
                appbeizhu_oto.setVisibility(View.VISIBLE);
                eschmoney_tela.setVisibility(View.GONE);
                zje_tt.setImageResource(R.drawable.yzz);
                update_stop = (Button) findViewById(R.id.update_stop);
                update_stop.setVisibility(View.VISIBLE);
                update_stop.setOnClickListener(this);
                url = "/mobileHandle/financial/deposit.ashx?action=exDetail&companycode="
                        + comid;
            }
        }
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 357, this);

    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // 20872 is the reply to the return or cancel request. Its msg is shown whatever the
        // status, and an intent for DepositActivity is passed to DialogBox.alertIntent after the
        // registered DepositActivity is removed from SysApplication.
        if (flag == 20872) {
            JSONObject josnobj = JSON.parseObject(result);
            /** 弹出跳转对话框 **/
            SysApplication.getInstance()
                    .removeActivity(DepositActivity.class);
            Intent intt = new Intent(this,
                    DepositActivity.class);
            DialogBox.alertIntent(this,
                    josnobj.getString("msg"), intt);

        } else if (flag == 357) {
            JSONObject josnobj = JSON.parseObject(result);
            if (josnobj.getIntValue("status") == 200) {
                if (stopstate == 2) {
                    // Both branches other than returnstate 2 call Bind, since both requested the
                    // same company deposit URL.
                    if (returnstate == 2) {
                        ythBind(result);
                    } else if (returnstate == 1) {
                        Bind(result);
                    } else {
                        Bind(result);
                    }
                }
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }

    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_applydepositdetails_main);
    }

    @Override
    protected String setTitleString() {
        return "押金详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_stop:
                // An empty reason is rejected with an alert, and no request is sent.
                if (depobeizhu_ed.getText().length() > 0) {
                    setLoadingDiaLog(true);
                    // Uri.encode percent-encodes the reason, so spaces or Chinese text survive in
                    // the query string, while companycode is appended without encoding.
                    _Volley().volleyRequest_GET("/mobileHandle/financial/deposit.ashx?action=exReturn&companycode="
                                    + companycode
                                    + "&reason="
                                    + Uri.encode(depobeizhu_ed.getText().toString()),
                            20872, this);

                } else {
                    DialogBox.alert(this, "请填写退还押金的理由");
                }
                break;
            // Sends exactly the same exReturn request as update_stop; only the prompt for an empty
            // reason differs.
            case R.id.cancel_stop:
                if (depobeizhu_ed.getText().length() > 0) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/financial/deposit.ashx?action=exReturn&companycode="
                                    + companycode
                                    + "&reason="
                                    + Uri.encode(depobeizhu_ed.getText().toString()),
                            20872, this);

                } else {
                    DialogBox.alert(this, "请填写取消退还的理由");
                }
                break;

            default:
                break;
        }

    }

    // 获取已退还押金详情的json数据绑定
    public void ythBind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject jsondata = JSON.parseObject(jsonobj
                    .getString("data"));
            // Values that are read but not kept, such as ID, title and floorCode, do not affect
            // the screen.
            jsondata.getIntValue("ID");
            String addtime = jsondata.getString("addtime");
            jsondata.getString("title");
            String applyPrice = jsondata.getString("applyPrice");
            String realPrice = jsondata.getString("realPrice");
            String discountprice = jsondata.getString("discountprice");
            String remarks = jsondata.getString("remarks");
            String companyname = jsondata.getString("companyname");
            String propertyName = jsondata.getString("propertyName");
            jsondata.getString("floorCode");
            jsondata.getString("roomCode");
            jsondata.getString("projectname");
            jsondata.getString("payMentState");
            // realPrice must be a numeric string, since BigDecimal throws NumberFormatException
            // for text and NullPointerException for null. Example: "12.345" rounds half up to
            // 12.35, which prints as 12.35 after conversion to float, while "100" prints as 100.0.
            BigDecimal b = new BigDecimal(realPrice);
            float realPrices = b.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .floatValue();
            // The headline shows applyPrice exactly as received after the ￥ sign, while the other
            // amounts go through the rounding above.
            jinum_text.setText("￥ " + applyPrice);
            esc_price_tx.setText(realPrices + "");
            // remarks feeds both type_tx and beizhu_tx.
            type_tx.setText(remarks + "");
            danw_tx.setText(companyname + "");
            jinshr_tx.setText(propertyName + "");
            time_tx.setText(addtime + "");
            // discountprice is rounded the same way; for example, "0.005" becomes 0.01.
            BigDecimal bb = new BigDecimal(discountprice);
            float discountprices = bb.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .floatValue();
            shengy_price_tx.setText(discountprices + "");
            beizhu_tx.setText(remarks + "");
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    // 获取退押金的json数据绑定
    public void Bind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject jsondata = JSON.parseObject(jsonobj
                    .getString("data"));
            jsondata.getIntValue("ID");
            // This is the only place companycode is assigned, and the button requests depend on
            // it.
            companycode = jsondata.getString("companycode");
            String paidDeposit = jsondata.getString("paidDeposit");
            jsondata.getString("isSeparation");
            jsondata.getString("applystopstate");
            jsondata.getString("applyreturnstate");
            jsondata.getString("personnelName");
            // paidDeposit is rounded half up to two places, so "250.456" shows as "￥ 250.46" and
            // "300" as "￥ 300.0", because the float is printed with Float's own formatting.
            BigDecimal b = new BigDecimal(paidDeposit);
            float paidDeposits = b.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .floatValue();
            jinum_text.setText("￥ " + paidDeposits);
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

}
