/*
 * Loads one material's details and lets the user set its quantity, a remark and send, install and
 * acceptance dates before saving the material to a region, or deleting it. onCreate picks the
 * detail request from typeNumber and isCode, and its reply under code 355 goes to materialsBind,
 * which fills the form and stores the sale price and goods id. The confirm button checks the
 * quantity and then posts either an update (code 20872) or an add (code 732), while the delete
 * button sends code 4707. Each successful save or delete broadcasts "area_marking" with
 * selectIndex and closes the page, and any failed status shows the server's msg.
 */
package com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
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
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import io.rong.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MealOtherDetailActivity extends BaseActivity implements View.OnClickListener{

    private ImageActi nowIv;

    private ImageView subtractIv;
    private ImageView addIv;

    private TextView nowNameTv;
    private TextView nowSizeTv;
    private TextView nowModelTv;
    private TextView nowBrandTv;
    private TextView nowRemarkTv;

    private EditText mInputRemarkEdit;
    private EditText mInputCountEdit;

    private TextView mActualCountTx;

    private TextView compensationPriceTv;

    private TextView sendDateTv;
    private TextView installDateTv;
    private TextView checkDateTv;

    private TextView checkTv;
    private TextView deleteTx;

    /**
     * Set only by materialsBind; until that reply arrives it stays 0.0, so any total computed from
     * it is 0.
     */
    private double mSalePrice;
    private int projectId;
    private int regionmaterilid;
    private int selectIndex;
    /**
     * A value of 1 means an existing entry: the delete button is shown, the detail request sends
     * markingid as id, and confirm posts an update instead of an add.
     */
    private int typeNumber;
    /**
     * Non-zero adds type=ercode to the detail request; it is read only when typeNumber is not 1.
     */
    private int isCode;
    private int id;
    private int markingid;

    /**
     * Starts as the Intent extra but is replaced by the "id" from the detail reply, so later
     * delete and save requests send the server's id.
     */
    private String goodsId;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_meal_other_details);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        regionmaterilid = getIntent().getIntExtra("regionmaterilid", 0);
        typeNumber = getIntent().getIntExtra("typeNumber", 0);
        id = getIntent().getIntExtra("id", 0);
        goodsId = getIntent().getStringExtra("goodsId");
        isCode = getIntent().getIntExtra("isCode", 0);
        markingid = getIntent().getIntExtra("markingid", 0);

        initView();
        setLoadingDiaLog(true);
        // Each of the three detail requests replies under code 355, so they all land in
        // materialsBind.
        if(typeNumber == 1){
            deleteTx.setVisibility(View.VISIBLE);
            _Volley().volleyRequest_GET("/mobilehandle/materialcategory/clientchosematerial.ashx?action=materialdetail&projectId="+projectId + "&goodsId="+goodsId+"&setmealtype=0&regionmaterilid="+regionmaterilid+"&id="+markingid, 355, this);
        }else {
            if(isCode == 0) {
                _Volley().volleyRequest_GET("/mobilehandle/materialcategory/clientchosematerial.ashx?action=materialdetail&projectId=" + projectId + "&goodsId=" + goodsId+"&setmealtype=0&regionmaterilid="+regionmaterilid, 355, this);
            }else {
                _Volley().volleyRequest_GET("/mobilehandle/materialcategory/clientchosematerial.ashx?action=materialdetail&projectId=" + projectId + "&goodsId=" + goodsId + "&type=ercode&setmealtype=0&regionmaterilid="+regionmaterilid, 355, this);
            }
        }
    }

    private void initView() {
        nowIv = (ImageActi) findViewById(R.id.iv_now);
        subtractIv = (ImageView) findViewById(R.id.iv_subtract);
        addIv = (ImageView) findViewById(R.id.iv_add);
        // One onClick serves all these views and branches on the view id.
        subtractIv.setOnClickListener(this);
        addIv.setOnClickListener(this);
        nowNameTv = (TextView) findViewById(R.id.tv_now_name);
        nowSizeTv = (TextView) findViewById(R.id.tv_now_size);
        nowModelTv = (TextView) findViewById(R.id.tv_now_model);
        nowBrandTv = (TextView) findViewById(R.id.tv_now_brand);
        nowRemarkTv = (TextView) findViewById(R.id.tv_now_remark);
        mActualCountTx = (TextView) findViewById(R.id.tv_actual_count);
        mInputRemarkEdit = (EditText) findViewById(R.id.input_remark_edit);
        mInputCountEdit = (EditText) findViewById(R.id.input_count_edit);
        compensationPriceTv = (TextView) findViewById(R.id.tv_compensation_price);
        sendDateTv = (TextView) findViewById(R.id.tv_send_date);
        installDateTv = (TextView) findViewById(R.id.tv_install_date);
        checkDateTv = (TextView) findViewById(R.id.tv_check_date);
        checkTv = (TextView) findViewById(R.id.tv_check);
        deleteTx = (TextView) findViewById(R.id.tv_delete);
        checkTv.setOnClickListener(this);
        deleteTx.setOnClickListener(this);
        sendDateTv.setOnClickListener(this);
        installDateTv.setOnClickListener(this);
        checkDateTv.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Code 357 is handled through Bind, which reads the nested "omdata" layout rather than the
        // flat one that materialsBind reads.
        if (code == 357) {
            com.alibaba.fastjson.JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (code == 355) {
            com.alibaba.fastjson.JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                materialsBind(result);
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
        } else if (code == 732) {
            com.alibaba.fastjson.JSONObject json = Utils.jsonIsTrue(result);
            // On a bad status the method returns right after the alert, so the page stays open and
            // nothing is broadcast.
            if (json.getIntValue("status") != 200) {
                DialogBox.alert(this, json.getString("msg"));
                return;
            }
            ToastUtils.showShortToast(this,
                    JSON.parseObject(result).getString("msg"));
            // Posts Boolean true on the default EventBus before closing; subscribers to that type
            // receive it.
            EventBus.getDefault().post(true);
            Intent it = new Intent();
            it.putExtra("selectIndex", selectIndex);
            it.setAction("area_marking");
            sendBroadcast(it);
            finish();
        } else if (code == 4707) {
            com.alibaba.fastjson.JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") != 200) {
                DialogBox.alert(this, json.getString("msg"));
                return;
            }
            ToastUtils.showShortToast(this,
                    JSON.parseObject(result).getString("msg"));
            EventBus.getDefault().post(true);
            Intent it = new Intent();
            it.putExtra("selectIndex", selectIndex);
            it.setAction("area_marking");
            sendBroadcast(it);
            finish();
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Text that is not a number makes this branch return without change.
            case R.id.iv_subtract:
                double count;
                try {
                    count = Double.parseDouble(mInputCountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                // Stepping down from 1 jumps straight to -1: 1 − 2 = −1, so a count of exactly 0
                // is skipped here.
                if(count == 1){
                    mInputCountEdit.setText("" + DoubleArithUtil.sub(count, 2));
                }else {
                    if(DoubleArithUtil.sub(count,1) < 0.1){
                        mInputCountEdit.setText("" + DoubleArithUtil.sub(count,1));
                    }else {
                        mInputCountEdit.setText("" + DoubleArithUtil.sub(count,1));
                    }
                }
                break;
            // An unparseable count leaves the field untouched, as in the subtract branch.
            case R.id.iv_add:
                double addcount;
                try {
                    addcount = Double.parseDouble(mInputCountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                // The mirror of the subtract rule: −1 + 2 = 1, so going up also skips 0.
                if(addcount == -1){
                    mInputCountEdit.setText("" + DoubleArithUtil.add(addcount,2));
                }else {
                    mInputCountEdit.setText("" + DoubleArithUtil.add(addcount,1));
                }
                break;
            // Sends chonseRegionId as the Intent "id" and regionmaterialid as markingid; the reply
            // comes back under code 4707.
            case R.id.tv_delete:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleteregionmaterial&projectId="
                        + projectId +"&chonseRegionId="+id+"&goodsId="+goodsId + "&regionmaterialid="+markingid, 4707, this);
                break;
            case R.id.tv_send_date:
                Calendar calendar1 = Calendar.getInstance();
                DatePickerDialog mDialog1 = new DatePickerDialog(this, R.style.DatePickerDialog ,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                // DatePicker months count from 0, hence month + 1; a pick of the
                                // third month shows as "-3-", and nothing is zero-padded, so the
                                // fifth day shows as "5".
                                sendDateTv.setText(year + "-" + (month + 1) + "-" + day);
                            }
                        }, calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1
                        .get(Calendar.DAY_OF_MONTH));
                // Stops the picker's child views from taking focus, so dates are chosen by
                // scrolling and not typed in.
                mDialog1.getDatePicker().setDescendantFocusability(
                        DatePicker.FOCUS_BLOCK_DESCENDANTS);
                // The current moment is the minimum, so no day before today can be picked.
                mDialog1.getDatePicker().setMinDate(calendar1.getTimeInMillis());
                mDialog1.show();
                break;
            // The install date uses the same picker setup as the send date and writes only to its
            // own field.
            case R.id.tv_install_date:
                Calendar calendar2 = Calendar.getInstance();
                DatePickerDialog mDialog2 = new DatePickerDialog(this, R.style.DatePickerDialog ,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                installDateTv.setText(year + "-" + (month + 1) + "-" + day);
                            }
                        }, calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH), calendar2
                        .get(Calendar.DAY_OF_MONTH));
                mDialog2.getDatePicker().setDescendantFocusability(
                        DatePicker.FOCUS_BLOCK_DESCENDANTS);
                mDialog2.getDatePicker().setMinDate(calendar2.getTimeInMillis());
                mDialog2.show();
                break;
            // The acceptance date follows the same pattern and writes to checkDateTv.
            case R.id.tv_check_date:
                Calendar calendar3 = Calendar.getInstance();
                DatePickerDialog mDialog3 = new DatePickerDialog(this, R.style.DatePickerDialog ,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                checkDateTv.setText(year + "-" + (month + 1) + "-" + day);
                            }
                        }, calendar3.get(Calendar.YEAR), calendar3.get(Calendar.MONTH), calendar3
                        .get(Calendar.DAY_OF_MONTH));
                mDialog3.getDatePicker().setDescendantFocusability(
                        DatePicker.FOCUS_BLOCK_DESCENDANTS);
                mDialog3.getDatePicker().setMinDate(calendar3.getTimeInMillis());
                mDialog3.show();
                break;
            case R.id.tv_check:
                // The checks run in order: empty text, then a value equal to 0, then a parse
                // failure; each shows a toast and sends nothing.
                if(mInputCountEdit.getText().length() == 0){
                    ToastUtils.showShortCenterToast(this, "实际数量不能为空！");
                }else{
                    try{
                        // The text is parsed as a Double, so "0.0" is also rejected as 0.
                        if(Double.valueOf(mInputCountEdit.getText().toString()) == 0){
                            ToastUtils.showShortCenterToast(this, "实际数量不能为0！");
                            return;
                        }
                    } catch (Exception e){
                        ToastUtils.showShortCenterToast(this, "实际数量格式出错！");
                        return;
                    }
                    // Both branches build the same parameters; only the action and the reply code
                    // differ.
                    if (typeNumber == 1){
                        // The total is the unit price times the quantity, e.g. 12.5 × 3 = 37.5,
                        // sent as "37.5".
                        double totalAmount = mSalePrice * Double.valueOf(mInputCountEdit.getText().toString());
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("goodsId", goodsId);//材料id
                        // chonseRegionId carries regionmaterilid, not the Intent "id" that the
                        // delete request uses.
                        params.put("chonseRegionId", regionmaterilid + "");
                        // The quantity is re-sent as a Double string, so an entry of "3" goes out
                        // as "3.0".
                        params.put("number",Double.valueOf(mInputCountEdit.getText().toString()) + "");//数量
                        params.put("totalAmount", totalAmount + "");
                        params.put("remarks", mInputRemarkEdit.getText().toString());
                        params.put("sendTime", sendDateTv.getText().toString());
                        params.put("setupTime", installDateTv.getText().toString());
                        // The date fields are sent exactly as displayed, in year-month-day form
                        // without padding, or as the server-supplied text if never changed.
                        params.put("acceptTime", checkDateTv.getText().toString());
                        setLoadingDiaLog(true);
                        // The update reply comes back under code 20872.
                        _Volley().volleyStringRequest_POST(
                                "/mobileHandle/materialcategory/clientchosematerial.ashx?action=updateregionmaterial&projectId="+projectId + "&setmealtype=0",
                                20872, params, this);
                    }else {
                        // Same total rule as the update branch, built from the price stored by
                        // materialsBind.
                        double totalAmount = mSalePrice * Double.valueOf(mInputCountEdit.getText().toString());
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("goodsId", goodsId);//材料id
                        params.put("chonseRegionId", regionmaterilid + "");
                        params.put("number",Double.valueOf(mInputCountEdit.getText().toString()) + "");//数量
                        params.put("totalAmount", totalAmount + "");
                        params.put("remarks", mInputRemarkEdit.getText().toString());
                        params.put("sendTime", sendDateTv.getText().toString());
                        params.put("setupTime", installDateTv.getText().toString());
                        params.put("acceptTime", checkDateTv.getText().toString());
                        setLoadingDiaLog(true);
                        // Add replies come back under 732, which checks status before closing.
                        _Volley().volleyStringRequest_POST(
                                "/mobileHandle/materialcategory/clientchosematerial.ashx?action=addregionmaterial&projectId="
                                        + projectId + "&setmealtype=0",
                                732, params, this);
                    }
                }
                break;
        }
    }

    /**
     * Fills the form from the nested "omdata" object; the quantity comes from data's
     * "totalQuantity" and fills both the read-only label and the editable field.
     */
    public void Bind(String result) {
        JSONObject resultJson = JSON.parseObject(result);
        JSONObject data = JSON.parseObject(resultJson.getString("data"));
        JSONObject omdata= JSON.parseObject(data.getString("omdata"));
        //商品图片
        ImagerLoaderUtil.getInstance(MealOtherDetailActivity.this).displayMyImage(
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
        nowRemarkTv.setText(omdata.getString("remark"));
        //补差价格
        compensationPriceTv.setText("￥"+omdata.getString("price"));

        mActualCountTx.setText(data.getString("totalQuantity"));
        mInputCountEdit.setText(data.getString("totalQuantity"));

        sendDateTv.setText(data.getString("sendtime"));
        installDateTv.setText(data.getString("setuptime"));
        checkDateTv.setText(data.getString("accepttime"));
    }

    /**
     * Reads the flat "data" object of the code 355 reply and fills the form, so the fields hold
     * the server's values before the user edits them.
     */
    private void materialsBind(String jsonStr){//绑定获取到的材料详情信息
        Log.i("TAG","获取到的材料详情:"+jsonStr);
        JSONObject resultJson = JSON.parseObject(jsonStr);
        com.alibaba.fastjson.JSONObject jsonData = JSON.parseObject(resultJson.getString("data"));

        // getIntValue gives 0 when "id" is absent, which would make goodsId "0" for the requests
        // that follow.
        goodsId = jsonData.getIntValue("id") + "";

        ImagerLoaderUtil.getInstance(MealOtherDetailActivity.this).displayMyImage(
                jsonData.getString("imgPath"), nowIv,
                R.mipmap.icon_material_img);

        nowNameTv.setText(jsonData.getString("name"));
        nowSizeTv.setText("规格：" +jsonData.getString("barCode") +"（单位："+jsonData.getString("unitName")+"）");
        nowModelTv.setText("型号："  + jsonData.getString("spec"));
        nowBrandTv.setText("品牌：" + jsonData.getString("brandname"));

        // DecimalFormat "0.00" always shows two decimals, so 12.5 is shown as "￥12.50".
        mSalePrice = jsonData.getDoubleValue("salePrice");
        DecimalFormat format = new DecimalFormat("0.00");
        compensationPriceTv.setText("￥"+format.format(mSalePrice));

        // The number is shown as a double's text, e.g. 2 becomes "2.0", which the +/- buttons and
        // confirm can then parse.
        mInputCountEdit.setText(jsonData.getDoubleValue("number")+"");
        nowRemarkTv.setText(jsonData.getString("remarks"));
        mInputRemarkEdit.setText(jsonData.getString("remarks"));

        sendDateTv.setText(jsonData.getString("sendtime"));
        installDateTv.setText(jsonData.getString("setuptime"));
        checkDateTv.setText(jsonData.getString("accepttime"));

        // Puts the cursor at the end of the loaded quantity so that typing adds to it.
        mInputCountEdit.setSelection(mInputCountEdit.getText().length());
    }
}
