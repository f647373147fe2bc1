/*
 * Shows one material line from a sale bill, using the "id" and "salebillid" intent extras as query
 * parameters. init finds the views, hides the delivery-status field and sends one GET tagged 357.
 * onSuccess sends a non-200 reply to DialogBox.alertFins, a 357 reply to Bind, and a 732 reply
 * into a toast, an EventBus post of true and closing the screen. Bind copies the material's
 * picture, names, codes, unit, quantity, price and total into the views as plain strings.
 */
package com.mobile.cloudcubic.home.finance.owner.mainmaterialsales;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import io.rong.eventbus.EventBus;

/**
 * 描述：销售材料
 */
@SuppressLint("HandlerLeak")
public class SalesMaterialDetailsActivity extends BaseActivity {
    /**
     * Set when the activity is constructed, and then used for the dialog and toast calls.
     */
    private Context context = SalesMaterialDetailsActivity.this;
    private ImageActi mImgView;
    private TextView NameTv, SpecTv, barcodeTv, brandTv, categoryTv, localityTv,
            unitTv, salePriceTv, totalAmountTv, countTx, deliveryStatus;
    /**
     * Both default to 0 when the caller leaves the extra out.
     */
    private int id, salebillid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        init();
    }

    @SuppressLint("NewApi")
    private void init() {
        mImgView = (ImageActi) findViewById(R.id.img_material_details);
        NameTv = (TextView) findViewById(R.id.name_material_details);
        SpecTv = (TextView) findViewById(R.id.spec_material_details);
        barcodeTv = (TextView) findViewById(R.id.barcode_material_details);
        brandTv= (TextView) findViewById(R.id.brand_name_material_details);
        categoryTv = (TextView) findViewById(R.id.category_material_details);
        localityTv = (TextView) findViewById(R.id.locality_material_details);
        unitTv = (TextView) findViewById(R.id.unit_material_details);
        salePriceTv = (TextView) findViewById(R.id.sale_price_material_details);
        totalAmountTv = (TextView) findViewById(R.id.total_amount_material_details);
        countTx = (TextView) findViewById(R.id.number_material_details_et);
        deliveryStatus= (TextView) findViewById(R.id.delivery_status);
        // Always hidden on this screen; nothing here makes it visible again.
        deliveryStatus.setVisibility(View.GONE);
        salebillid = getIntent().getIntExtra("salebillid", 0);
        id = getIntent().getIntExtra("id", 0);
        setLoadingDiaLog(true);
        // Code 357 is what onSuccess uses to send the reply to Bind.
        _Volley().volleyRequest_GET(
                "/newmobilehandle/Finance.ashx?action=goodsdetail&id=" + id
                        + "&salebillid=" + salebillid
                , 357, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_owner_mainmaterialsales_salesmaterialdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "材料详情";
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
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // The status check runs before the request code, so no branch below runs when the status
        // is not 200.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alertFins(context, jsonIsTrue.getString("msg"));
        } else {
            if (code == 357) {
                Bind(result);
            } else if (code == 732) {
                JSONObject json2 = JSON.parseObject(result);
                ToastUtils.showShortToast(context, json2.getString("msg"));
                // Posts true on the default EventBus before closing, for any subscriber listening
                // for a change.
                EventBus.getDefault().post(true);
                finish();
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Unlike SalesDetailsListActivity, a failed request leaves this screen open with its views
        // unfilled.
        Config.setRequestFailure(SalesMaterialDetailsActivity.this,obj);
    }

    private void Bind(String jsonStr) {
        // Parsed twice: the outer reply first, then its "data" string as a separate object.
        JSONObject jsonData = JSON.parseObject(JSON.parseObject(jsonStr).getString("data"));
        //加载图片
        ImagerLoaderUtil.getInstance(this).displayMyImage(jsonData.getString("goodsPicture"), mImgView, R.mipmap.icon_material_img);
        NameTv.setText(jsonData.getString("j_name"));
        SpecTv.setText(jsonData.getString("j_spec"));
        barcodeTv.setText(jsonData.getString("j_barCode"));
        brandTv.setText(jsonData.getString("bName"));
        categoryTv.setText(jsonData.getString("cName"));
        localityTv.setText(jsonData.getString("locality"));
        unitTv.setText(jsonData.getString("unitName"));
        // The quantity and total amount are shown exactly as the server sends them and are not
        // recomputed from the sale price.
        countTx.setText(jsonData.getString("totalQty"));
        salePriceTv.setText(jsonData.getString("j_salePrice"));
        totalAmountTv.setText(jsonData.getString("totalAmount"));
    }
}
