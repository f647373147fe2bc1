/*
 * Shows one material inside a package so the owner can confirm it, or change only its dates and
 * remark. onCreate reads projectId, selectIndex, regionmaterilid and typeNumber from the intent,
 * builds the view for that mode and sends a GET with request code 357. onSuccess passes that reply
 * to Bind, which fills the views and stores the excess unit price and standard count.
 * AttTextWatcher uses those two fields to recompute the excess rows as the count is edited.
 * tv_check posts the dates and remark with code 20872; on status 200 the screen broadcasts
 * area_marking with selectIndex and finishes.
 */
package com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 套餐套内确认
 */
public class MealConfirmDetailActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * nowIv is an ImageActi filled by ImagerLoaderUtil in Bind; the text views below show the
     * material, prices, excess and dates returned by the server.
     */
    private ImageActi nowIv;
    private ImageView subtractIv;
    private ImageView addIv;
    private TextView nowNameTv;
    private TextView nowSizeTv;
    private TextView nowModelTv;
    private TextView nowBrandTv;
    private TextView nowRemarkTv;
    private TextView overPriceTv;
    private TextView upGradePriceTv;
    private TextView overCountTv;
    private TextView overMoneyTv;
    private TextView sendDateTv;
    private TextView installDateTv;
    private TextView checkDateTv;
    private TextView checkTv;
    private int projectId;       //项目ID
    private int selectIndex;     //选中的下标
    private int regionmaterilid;    //套内确认材料ID
    private int typeNumber;   //1 确认材料数量，2 只修改时间和备注
    private TextView mActualCountTx;      //实际数量
    private EditText mInputRemarkEdit;    //备注
    private LinearLayout mInputCountLinear;     //输入的实际数量
    private EditText mInputCountEdit;
    private LinearLayout mExcessAmountLinear;       //超额数量
    /**
     * Set in Bind from omdata excessprice and total. Both stay 0 until the 357 reply arrives, so
     * before that any positive typed count counts fully as excess, priced at zero.
     */
    private double overPrice;      //超额单价
    private double count;          //标准数量
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_meal_confirm_details);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Missing extras default to 0; a typeNumber of 0 matches neither mode branch in initView.
        projectId = getIntent().getIntExtra("projectId", 0);
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        regionmaterilid = getIntent().getIntExtra("regionmaterilid", 0);
        typeNumber = getIntent().getIntExtra("typeNumber", 0);
        initView();
        // The loading dialog shown here is hidden again at the top of both onSuccess and
        // onFailure.
        setLoadingDiaLog(true);
        // Code 357 selects the branch in onSuccess that calls Bind; ispackagein=1 is sent along
        // with the ids from the intent.
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregiondetail&regionmaterilid="+regionmaterilid+"&projectId=" + projectId +"&ispackagein=1", 357, this);
    }

    private void initView() {
        nowIv = findViewById(R.id.iv_now);
        subtractIv = findViewById(R.id.iv_subtract);
        addIv = findViewById(R.id.iv_add);
        // Subtract and add step the value in mInputCountEdit; see the iv_subtract and iv_add cases
        // in onClick.
        subtractIv.setOnClickListener(this);
        addIv.setOnClickListener(this);
        nowNameTv = findViewById(R.id.tv_now_name);
        nowSizeTv = findViewById(R.id.tv_now_size);
        nowModelTv = findViewById(R.id.tv_now_model);
        nowBrandTv = findViewById(R.id.tv_now_brand);
        nowRemarkTv = findViewById(R.id.tv_now_remark);

        mActualCountTx = findViewById(R.id.tv_actual_count);
        mInputCountLinear = findViewById(R.id.input_count_linear);
        mExcessAmountLinear = findViewById(R.id.excess_amount_linear);
        mInputRemarkEdit = findViewById(R.id.input_remark_edit);

        // Mode 1 swaps the read-only actual count for the editable count row and retitles the
        // screen; mode 2 keeps the count read-only. Both modes hide the read-only remark and show
        // the remark edit. Any other typeNumber leaves the layout's own visibility.
        if (typeNumber == 1){
            mActualCountTx.setVisibility(View.GONE);
            nowRemarkTv.setVisibility(View.GONE);
            mInputCountLinear.setVisibility(View.VISIBLE);
            mInputRemarkEdit.setVisibility(View.VISIBLE);
            setTitleContent("材料确认");
        }else if (typeNumber == 2){
            mActualCountTx.setVisibility(View.VISIBLE);
            nowRemarkTv.setVisibility(View.GONE);
            mInputCountLinear.setVisibility(View.GONE);
            mInputRemarkEdit.setVisibility(View.VISIBLE);
        }
        // The watcher and focus listener attached at the end of initView both act on this edit.
        mInputCountEdit = findViewById(R.id.input_count_edit);

        overPriceTv = findViewById(R.id.tv_over_price);
        upGradePriceTv = findViewById(R.id.tv_upgrade_price);
        overCountTv = findViewById(R.id.tv_over_count);
        overMoneyTv = findViewById(R.id.tv_over_money);
        sendDateTv = findViewById(R.id.tv_send_date);
        installDateTv = findViewById(R.id.tv_install_date);
        checkDateTv = findViewById(R.id.tv_check_date);

        checkTv = findViewById(R.id.tv_check);
        checkTv.setOnClickListener(this);
        sendDateTv.setOnClickListener(this);
        installDateTv.setOnClickListener(this);
        checkDateTv.setOnClickListener(this);
        // The watcher is attached before Bind runs, so Bind's setText of the standard count
        // already triggers an excess recalculation.
        mInputCountEdit.addTextChangedListener(new AttTextWatcher());
        mInputCountEdit.setOnFocusChangeListener(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Each reply is parsed through Utils.jsonIsTrue, and only status 200 counts as success;
        // any other status shows the server msg in an alert and leaves the screen as it is.
        if (code == 357) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
        //确认套内材料
        else if (code == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // On success, a broadcast with action area_marking carries selectIndex, the index
                // this screen was opened with, before the toast and finish.
                Intent it = new Intent();
                it.putExtra("selectIndex", selectIndex);
                it.setAction("area_marking");
                sendBroadcast(it);
                ToastUtils.showShortCenterToast(this,josnobj.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int code) {
        // Network failures are handed to Config.setRequestFailure after the loading dialog is
        // hidden.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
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
        // Dispatches by view id: the check action submits, subtract and add step the count, and
        // each of the three date views opens a date picker.
        switch (view.getId()) {
            case R.id.tv_check:
                // Outside mode 2 the count must be non-empty, must parse as a number and must not
                // equal 0, so "0.0" is rejected too. Each failure shows a toast and sends nothing.
                if (typeNumber != 2) {
                if (mInputCountEdit.getText().length() == 0){
                    ToastUtils.showShortCenterToast(this,"实际数量不能为空！");
                    return;
                }
                try{
                    double num = Double.valueOf(mInputCountEdit.getText().toString());
                    if (num == 0){
                        ToastUtils.showShortCenterToast(this,"实际数量不能为0！");
                        return;
                    }
                }catch (Exception e){
                    ToastUtils.showShortCenterToast(this,"实际数量格式出错！");
                    return;
                }
                }
                // Dates are sent exactly as shown in the three date views, whether they came from
                // the server in Bind or from a picker; the remark edit's text goes under both
                // remark and remarks.
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("sendtime",sendDateTv.getText().toString());
                stringMap.put("setuptime",installDateTv.getText().toString());
                stringMap.put("accepttime",checkDateTv.getText().toString());
                stringMap.put("remark",mInputRemarkEdit.getText().toString());
                stringMap.put("remarks",mInputRemarkEdit.getText().toString());
                setLoadingDiaLog(true);
                // Mode 2 posts updatepackagemateriltime without a number. Every other mode posts
                // confirmregionmaterial with the edit's text as number, which the check above has
                // already required to be a nonzero number. Both reuse code 20872, so onSuccess
                // handles them alike.
                if (typeNumber == 2) {
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=updatepackagemateriltime&regionmaterilid="+regionmaterilid+"&projectId=" + projectId, 20872, stringMap, this);
                }else {
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=confirmregionmaterial&regionmaterilid="+regionmaterilid+"&projectId=" + projectId + "&number=" + mInputCountEdit.getText().toString(), 20872, stringMap, this);
                }
                break;
            case R.id.iv_subtract:
                // Empty or non-numeric text makes parseDouble throw, and the case returns without
                // changing anything.
                double count;
                try {
                    count = Double.parseDouble(mInputCountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                // The value is lowered by 1 only when the result would be at least 0.1: 3 becomes
                // 2 and 1.5 becomes 0.5, while 1, 1.05 and 0.5 stay as they are.
                if (count != 1 && !(DoubleArithUtil.sub(count, 1) < 0.1)) {
                    mInputCountEdit.setText(DoubleArithUtil.sub(count,1) + "");
                } else {
                    return;
                }
                break;

            case R.id.iv_add:  //加
                double addcount;
                try {
                    addcount = Double.parseDouble(mInputCountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }

                // Adding skips 0 when starting from -1: -1 becomes 1, while any other value, such
                // as 2.5, rises by 1 to 3.5.
                if (addcount == -1 ) {
                    mInputCountEdit.setText(DoubleArithUtil.add(addcount, 2) + "");
                } else {
                    mInputCountEdit.setText(DoubleArithUtil.add(addcount, 1) + "");
                }
                break;
            case R.id.tv_send_date:
                // The picker opens on today, and setMinDate blocks earlier days. The chosen date
                // is written as year-month-day, with the zero-based month plus 1 and no zero
                // padding, so a single-digit month or day appears as one digit.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog mDialog = new DatePickerDialog(MealConfirmDetailActivity.this, R.style.DatePickerDialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view,
                                                  int year, int monthOfYear, int dayOfMonth) {
                                sendDateTv.setText(new StringBuilder()
                                        .append(year).append("-")
                                        .append((monthOfYear + 1)).append("-")
                                        .append(dayOfMonth));
                            }
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // Blocking descendant focus keeps the picker's inner fields from taking focus, so
                // the date is chosen by scrolling rather than typing.
                mDialog.getDatePicker().setDescendantFocusability(
                        DatePicker.FOCUS_BLOCK_DESCENDANTS);
                mDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                mDialog.show();
                break;
            case R.id.tv_install_date:
                // Same picker setup as the send date, writing into installDateTv.
                Calendar calendar2 = Calendar.getInstance();
                DatePickerDialog mDialog2 = new DatePickerDialog(MealConfirmDetailActivity.this, R.style.DatePickerDialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view,
                                                  int year, int monthOfYear, int dayOfMonth) {
                                installDateTv.setText(new StringBuilder()
                                        .append(year).append("-")
                                        .append((monthOfYear + 1)).append("-")
                                        .append(dayOfMonth));
                            }
                        },
                        calendar2.get(Calendar.YEAR),
                        calendar2.get(Calendar.MONTH),
                        calendar2.get(Calendar.DAY_OF_MONTH));
                mDialog2.getDatePicker().setDescendantFocusability(
                        DatePicker.FOCUS_BLOCK_DESCENDANTS);
                mDialog2.getDatePicker().setMinDate(calendar2.getTimeInMillis());
                mDialog2.show();
                break;
            case R.id.tv_check_date:
                // Same picker setup again, writing into checkDateTv.
                Calendar calendar3 = Calendar.getInstance();
                DatePickerDialog mDialog3 = new DatePickerDialog(MealConfirmDetailActivity.this, R.style.DatePickerDialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view,
                                                  int year, int monthOfYear, int dayOfMonth) {
                                checkDateTv.setText(new StringBuilder()
                                        .append(year).append("-")
                                        .append((monthOfYear + 1)).append("-")
                                        .append(dayOfMonth));
                            }
                        },
                        calendar3.get(Calendar.YEAR),
                        calendar3.get(Calendar.MONTH),
                        calendar3.get(Calendar.DAY_OF_MONTH));
                mDialog3.getDatePicker().setDescendantFocusability(
                        DatePicker.FOCUS_BLOCK_DESCENDANTS);
                mDialog3.getDatePicker().setMinDate(calendar3.getTimeInMillis());
                mDialog3.show();
                break;
            default:
                break;
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Parses the reply in two steps: data comes from the top-level data string, and omdata from
     * inside data. Material text comes from omdata, while the actual count and the three dates
     * come from data itself.
     */
    public void Bind(String json) {
        JSONObject data = JSON.parseObject(JSON.parseObject(json).getString("data"));
        JSONObject omdata = JSON.parseObject(data.getString("omdata"));
        ImagerLoaderUtil.getInstance(this).displayMyImage(omdata.getString("goodsimg"), nowIv, R.mipmap.icon_material_img);
        nowNameTv.setText(omdata.getString("goodsname"));
        nowSizeTv.setText("规格：" + omdata.getString("spec") + "（单位：" + omdata.getString("unitname") + "）");
        nowModelTv.setText("型号：" + omdata.getString("barcode"));
        nowBrandTv.setText("品牌：" + omdata.getString("brandname"));
        nowRemarkTv.setText(omdata.getString("remark"));
        mInputRemarkEdit.setText(omdata.getString("remark"));
        // These two fields feed AttTextWatcher's excess calculation; excessprice is also shown as
        // text in overPriceTv.
        overPrice = omdata.getDoubleValue("excessprice");
        count = omdata.getDoubleValue("total");
        // A standard count of 0 leaves the edit empty, so subtract and add do nothing until a
        // number is typed. A nonzero count such as 10 is written as 10.0 and triggers the watcher.
        if(count!=0) {
            mInputCountEdit.setText(count+"");
        }

        mActualCountTx.setText(data.getString("totalQuantity"));
        overPriceTv.setText(omdata.getString("excessprice"));
        upGradePriceTv.setText(omdata.getString("total"));
        sendDateTv.setText(data.getString("sendtime"));
        installDateTv.setText(data.getString("setuptime"));
        checkDateTv.setText(data.getString("accepttime"));
        // When isexcessdata is positive, the excess row is shown with the server's excess total
        // and, as money, that total times overPrice (through DoubleArithUtil.mul), e.g. 40 for a
        // total of 2 at price 20. An exception there leaves the money text as it was. Otherwise
        // the row is hidden.
        if (data.getIntValue("isexcessdata") > 0) {
            JSONObject excessdata = JSON.parseObject(data.getString("excessdata"));
            overCountTv.setText(excessdata.getString("total"));
            try {
                overMoneyTv.setText("￥" + DoubleArithUtil.mul(excessdata.getDouble("total"), overPrice));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mExcessAmountLinear.setVisibility(View.VISIBLE);
        }else{
            mExcessAmountLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Only gaining focus acts. An empty, unparsable, zero or negative count is cleared so typing
     * starts fresh, while a positive count such as 3.0 is fully selected so the next keystroke
     * replaces it. Losing focus changes nothing.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        String str = mInputCountEdit.getText().toString();
        if(b){
            double num;
            try {
                num = Double.valueOf(str);
            } catch (NumberFormatException e) {
                //空或无法解析时按0处理
                num = 0;
            }
            if (num <= 0){
                mInputCountEdit.setText("");
            }else {
                mInputCountEdit.setSelectAllOnFocus(true);
                mInputCountEdit.selectAll();
            }
        }
    }

    /**
     * Recomputes overCountTv and overMoneyTv from the count edit. The callbacks run in the order
     * before, on, after, so the values from afterTextChanged are the ones left on screen. Text
     * that doesn't parse as a number throws inside the try, and the rows keep their earlier
     * values.
     */
    private class AttTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (Double.valueOf(s.toString()) > count) {
                    MealConfirmDetailActivity.this.overCountTv.setText(DoubleArithUtil.sub(Double.valueOf(s.toString()), count) + "");
                    MealConfirmDetailActivity.this.overMoneyTv.setText("￥" + DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(s.toString()), count), MealConfirmDetailActivity.this.overPrice));
                } else {
                    MealConfirmDetailActivity.this.overCountTv.setText("0");
                    MealConfirmDetailActivity.this.overMoneyTv.setText("￥0.00");
                }
            } catch (Exception e) {

            }

        }

        /**
         * Works on the text before the edit and compares it with the standard count field;
         * afterTextChanged then replaces its result.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            try {
                if (Double.valueOf(s.toString()) > MealConfirmDetailActivity.this.count) {
                    MealConfirmDetailActivity.this.overCountTv.setText(DoubleArithUtil.sub(Double.valueOf(s.toString()), MealConfirmDetailActivity.this.count) + "");
                    MealConfirmDetailActivity.this.overMoneyTv.setText("￥" + DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(s.toString()), MealConfirmDetailActivity.this.count), MealConfirmDetailActivity.this.overPrice));
                } else {
                    MealConfirmDetailActivity.this.overCountTv.setText("0");
                    MealConfirmDetailActivity.this.overMoneyTv.setText("￥0.00");
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // With a standard count of 10 and price 20, typing 12 shows an excess of 2 and
                // money of 40 (through DoubleArithUtil), while 8 or 10 shows 0 and ￥0.00.
                if (Double.valueOf(mInputCountEdit.getText().toString()) > MealConfirmDetailActivity.this.count) {
                    MealConfirmDetailActivity.this.overCountTv.setText(DoubleArithUtil.sub(Double.valueOf(s.toString()), MealConfirmDetailActivity.this.count) + "");
                    MealConfirmDetailActivity.this.overMoneyTv.setText("￥" + DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(s.toString()), MealConfirmDetailActivity.this.count), MealConfirmDetailActivity.this.overPrice));
                } else {
                    MealConfirmDetailActivity.this.overCountTv.setText("0");
                    MealConfirmDetailActivity.this.overMoneyTv.setText("￥0.00");
                }
            } catch (Exception e) {

            }
        }
    }
}
