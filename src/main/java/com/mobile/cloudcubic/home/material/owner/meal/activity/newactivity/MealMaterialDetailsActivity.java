/*
 * Shows a read-only detail page for one material in a package region. onCreate reads the ids from
 * the Intent and requests the region detail under code 357. onSuccess routes each reply by that
 * code: a 200 reply for 357 goes to Bind, which fills the views, and any other status shows the
 * server's msg in an alert.
 */
package com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class MealMaterialDetailsActivity extends BaseActivity{

    private ImageActi nowIv;
    private TextView nowNameTv;
    private TextView nowSizeTv;
    private TextView nowModelTv;
    private TextView nowBrandTv;
    private TextView nowRemarkTv;
    private TextView upGradePriceTv;
    private TextView tvCheck;

    /**
     * The three ids come from Intent extras and default to 0 when the caller leaves them out; 0 is
     * still sent to the server as is.
     */
    private int projectId;
    private int regionmaterilid;
    /**
     * Only passed back in the "area_marking" broadcast, so the receiver can tell which list entry
     * changed.
     */
    private int selectIndex;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_meal_details);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        regionmaterilid = getIntent().getIntExtra("regionmaterilid", 0);

        initView();
        setLoadingDiaLog(true);
        // The reply arrives in onSuccess with code 357, where the loading dialog opened just above
        // is closed.
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregiondetail&regionmaterilid="
                + regionmaterilid + "&projectId=" + projectId, 357, this);
    }

    private void initView() {
        nowIv =  (ImageActi) findViewById(R.id.iv_now);
        nowNameTv = (TextView) findViewById(R.id.tv_now_name);
        nowSizeTv = (TextView) findViewById(R.id.tv_now_size);
        nowModelTv = (TextView) findViewById(R.id.tv_now_model);
        nowBrandTv = (TextView) findViewById(R.id.tv_now_brand);
        nowRemarkTv = (TextView) findViewById(R.id.tv_now_remark);
        upGradePriceTv = (TextView) findViewById(R.id.tv_upgrade_price);
        tvCheck = (TextView)findViewById(R.id.tv_check);
        // The confirm button is hidden, so this page offers no save action of its own.
        tvCheck.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 357) {
            com.alibaba.fastjson.JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (code == 20872) {
            com.alibaba.fastjson.JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                Intent it = new Intent();
                it.putExtra("selectIndex", selectIndex);
                it.setAction("area_marking");
                sendBroadcast(it);
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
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

    //套餐区域的单个region选择材料详情页面的填充数据
    public void Bind(String result) {
        // "data" and "omdata" are read as strings and parsed again, so the nested objects are
        // reached through their JSON text; an empty remark is shown as "无".
        JSONObject resultJson = JSON.parseObject(result);
        JSONObject data = JSON.parseObject(resultJson.getString("data"));
        JSONObject omdata= JSON.parseObject(data.getString("omdata"));
        //商品图片
        ImagerLoaderUtil.getInstance(MealMaterialDetailsActivity.this).displayMyImage(
                omdata.getString("goodsimg"), nowIv,
                R.mipmap.icon_material_img);
        //商品名称
        nowNameTv.setText(omdata.getString("goodsname"));
        //商品规格
        nowSizeTv.setText("规格：" + omdata.getString("spec")+"（单位："+omdata.getString("unitname")+"）");
        //商品型号
        nowModelTv.setText("型号：" + omdata.getString("barcode"));
        //商品品牌
        nowBrandTv.setText("品牌：" + omdata.getString("brandname"));
        //备注
        nowRemarkTv.setText(TextUtils.isEmpty(omdata.getString("remark"))?"无":omdata.getString("remark"));
        //补差价格
        upGradePriceTv.setText(omdata.getString("total"));
    }
}
