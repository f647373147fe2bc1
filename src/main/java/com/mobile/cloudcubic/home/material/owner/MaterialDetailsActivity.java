/*
 * Activity that loads one material's details with a GET when it is created. It fills the header
 * views and the editable count and remark from the response, and its action button posts an add or
 * an update. Replies arrive in onSuccess and are told apart by request code: 355 is the detail
 * load, and 20872 is the save, which posts an event and closes the screen. The intent extras fix
 * the mode and ids; the detail response updates goodsId and mSalePrice, and the save reuses them.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.util.HashMap;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 业主选材的材料详情（区域 chonseRegionId 里的一项材料 goodsId）：图片、名称、规格、型号、品牌、单价，数量与备注。
 * isAdd 为 true 时把材料加入该区域，否则改该区域里这项材料（id）；已提交（status 不为 0）时只能查看。
 */
public class MaterialDetailsActivity extends BaseActivity {
    private int status;
    private int chonseRegionId;
    private int projectId;
    private int id;
    private int setmealtype;
    private boolean isAdd;
    /**
     * Starts from the intent and is replaced by the id in the detail response when that id is
     * non-empty.
     */
    private String goodsId;
    /**
     * Unit price from the last detail response, 0.0 until that response arrives; it is multiplied
     * by the entered number to build totalAmount.
     */
    private double mSalePrice;

    private ImageView materialIv;
    private TextView nameTv, sizeTv, modelTv, brandTv, priceTv;
    private EditText countEt, remarkEt;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_materialdetails_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        // Missing extras default to 0 and false, which means edit mode with editable fields.
        status = intent.getIntExtra("status", 0);
        chonseRegionId = intent.getIntExtra("chonseRegionId", 0);
        projectId = intent.getIntExtra("projectId", 0);
        id = intent.getIntExtra("id", 0);
        setmealtype = intent.getIntExtra("setmealtype", 0);
        isAdd = intent.getBooleanExtra("isAdd", false);
        goodsId = intent.getStringExtra("goodsId");

        materialIv = (ImageView) findViewById(R.id.material_img);
        nameTv = (TextView) findViewById(R.id.material_name_tx);
        sizeTv = (TextView) findViewById(R.id.material_size_tx);
        modelTv = (TextView) findViewById(R.id.material_model_tx);
        brandTv = (TextView) findViewById(R.id.material_brand_tx);
        priceTv = (TextView) findViewById(R.id.material_price_tx);
        countEt = (EditText) findViewById(R.id.material_count_ed);
        remarkEt = (EditText) findViewById(R.id.material_remark_ed);

        // Only unsubmitted records get an action label; otherwise the inputs are disabled, which
        // matches the early return in onIntentClick.
        if (status == 0) {
            setOperationContent(isAdd ? "添加" : "保存");
        } else {
            countEt.setEnabled(false);
            remarkEt.setEnabled(false);
        }
        setLoadingDiaLog(true);
        String url = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=materialdetail&projectId=" + projectId
                + "&goodsId=" + goodsId + "&setmealtype=" + setmealtype + "&regionmaterilid=" + chonseRegionId;
        // The record id is sent only in edit mode.
        if (!isAdd) {
            url += "&id=" + id;
        }
        // Request code 355 routes the reply to the detail branch of onSuccess.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected String setTitleString() {
        return "材料详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Submitted records are never saved, even if the action is triggered.
        if (status != 0) {
            return;
        }
        String count = countEt.getText().toString().trim();
        double number;
        // Double.valueOf throws on empty or non-numeric input such as "" or "2x", which shows a
        // toast and sends nothing; "2.5" parses to 2.5.
        try {
            number = Double.valueOf(count);
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "请输入正确的数量");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("goodsId", goodsId);
        params.put("chonseRegionId", chonseRegionId + "");
        params.put("number", number + "");
        // The total is computed on the client: price 12.5 and number 4 give "50.0", and the number
        // itself is sent as "4.0".
        params.put("totalAmount", mSalePrice * number + "");
        params.put("remarks", remarkEt.getText().toString());
        setLoadingDiaLog(true);
        // Both branches use code 20872 and the same params; editing adds id and calls the update
        // action instead of add.
        if (isAdd) {
            _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=addregionmaterial&projectId="
                    + projectId + "&setmealtype=" + setmealtype, 20872, params, this);
        } else {
            params.put("id", id + "");
            _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=updateregionmaterial&projectId="
                    + projectId + "&setmealtype=" + setmealtype, 20872, params, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog closes before any branch runs, including the error alert.
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server message and stops, for both request codes.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        if (code == 355) {
            JSONObject data = JSON.parseObject(json.getString("data"));
            // A missing data object leaves the views as they are.
            if (data == null) {
                return;
            }
            if (!TextUtils.isEmpty(data.getString("id"))) {
                // The id is read as an int and turned back into text, for example "87" stays "87",
                // so the later save sends this value as goodsId.
                goodsId = data.getIntValue("id") + "";
            }
            ImagerLoaderUtil.getInstance(this).displayMyImage(data.getString("imgPath"), materialIv, R.mipmap.icon_material_img);
            nameTv.setText(data.getString("name"));
            sizeTv.setText("规格：" + data.getString("barCode") + "（单位：" + data.getString("unitName") + "）");
            modelTv.setText("型号：" + data.getString("spec"));
            brandTv.setText("品牌：" + data.getString("brandname"));
            mSalePrice = data.getDoubleValue("salePrice");
            priceTv.setText("￥" + mSalePrice);
            // The count is shown as a double, so 2 appears as "2.0"; the save parses it back.
            countEt.setText(data.getDoubleValue("number") + "");
            remarkEt.setText(data.getString("remarks"));
        } else if (code == 20872) {
            // Posts Boolean true on the default EventBus, so subscribers for that type are
            // notified before this screen finishes.
            EventBus.getDefault().post(true);
            ToastUtils.showShortCenterToast(this, json.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // Hides the dialog, then passes the error to Config.setRequestFailure.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }
}
