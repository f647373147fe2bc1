/*
 * Shows a single wallet record or points record. The caller's title, 钱包明细 or 积分明细, chooses the
 * type query value, the unit label and which rows are shown. onCreate builds the detail URL from
 * id, genre and that type and sends the GET. Bind then writes the response into fixed TextViews.
 * Both kinds share one layout: the wallet view hides the remark row and rounds amounts to two
 * places.
 */
package com.mobile.cloudcubic.mine;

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
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.math.BigDecimal;

/**
 * 积分明细与钱包明细
 */
public class IntegraDetailsActivity extends BaseActivity {
    private TextView typename_tx,integrea_text,timedate_text,type_text,details_text,remarks_text;
    private LinearLayout remark_linear;
    /**
     * url is built in pieces in onCreate. title drives the branches both there and in Bind, so the
     * two must see the same string.
     */
    private String url,title,genre,type;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        id = data.getInt("id");
        genre = data.getString("genre");
        title = data.getString("title");

        url = "/mobileHandle/financial/myyunbi.ashx?action=szdetail"+"&detailId=";
        // equals is called on title, so the caller must pass a non-null "title" in the bundle.
        if(title.equals("钱包明细")) {
            type = "&type=yunbi";
            remark_linear = (LinearLayout) findViewById(R.id.remark_linear);
            remark_linear.setVisibility(View.GONE);
        }else if(title.equals("积分明细")) {
            type = "&type=record";
        }
        typename_tx = (TextView) findViewById(R.id.typename_tx);
        integrea_text = (TextView) findViewById(R.id.integrea_text);
        timedate_text = (TextView) findViewById(R.id.timedate_text);
        type_text = (TextView) findViewById(R.id.type_text);
        details_text = (TextView) findViewById(R.id.details_text);
        remarks_text =  (TextView) findViewById(R.id.remarks_text);

        setTitleContent(title);
        // For example, id 8 and genre "a" in a wallet view give the base URL followed by
        // detailId=8, then &genre=a&type=yunbi.
        url += id+"&genre="+genre+type;
            _Volley().volleyRequest_GET(url, 355,this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
            setContentView(R.layout.mine_integreade_main);
    }

    @Override
    protected String setTitleString() {
        // Returns null because the header text is set from the caller's title through
        // setTitleContent in onCreate.
        return null;
    }

    @Override
    protected void onBackClick(View v) {
            finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        Bind(result);
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    /**
     * Parses the detail response. On status 200 it fills the labels from the items array.
     * Otherwise it shows the server msg in a dialog.
     */
    public void Bind(String json){
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
        JSONObject josnobj = JSON.parseObject(jsonobj.getString("data"));
                JSONArray items = josnobj.getJSONArray("items");
           // Every item writes into the same TextViews, so with several items the last one's
           // values stay on screen. A missing or empty array leaves the views untouched.
           if(items != null && items.size()>0){
               for(int i = 0;i<items.size();i++){
                   // Each element is turned back into a string and parsed again as its own object.
                   JSONObject obj = JSON.parseObject(items.get(i).toString());
                   if(obj != null){
                       String money = obj.getString("money");
                       String type = obj.getString("type");
                       String createtime = obj.getString("createtime");
                       String balance = obj.getString("balance");
                       String remarks = obj.getString("remarks");
                       if(title.equals("钱包明细")){
                           typename_tx.setText("云币");
                           BigDecimal b = new BigDecimal(money);
                           // Amounts are rounded half-up to two places and then shown as a float.
                           // For example, "3.456" becomes 3.46, and "2.50" is shown as 2.5 because
                           // float text drops trailing zeros.
                           float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                           integrea_text.setText(""+f1);
                           BigDecimal b1 = new BigDecimal(balance);
                           float f2 = b1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                           details_text.setText(""+f2);
                       }else if(title.equals("积分明细")){
                           typename_tx.setText("积分");
                           // Remarks are set only for points, because the remark row is hidden in
                           // the wallet view.
                           remarks_text.setText(""+remarks);
                           integrea_text.setText(""+money);
                           details_text.setText(""+balance);
                       }
                       timedate_text.setText(""+createtime);
                       type_text.setText(""+type);
                   }
               }
           }
        } else {
            DialogBox.alert(IntegraDetailsActivity.this, jsonobj.getString("msg"));
        }
    }
}
