/*
 * Shows a standard package material beside its replacement and lets the user set the quantity, a
 * remark and the send, install and acceptance dates, then submits the change to the server.
 * onCreate reads the intent extras and, when an entity is passed, fills the replacement side from
 * it. It then requests the region detail with code 357. onSuccess routes each response by its
 * request code: 357 goes to Bind, 355 goes to materialsBind (requested only for type 5, after
 * Bind), and 20872 is the submit result. typeNumber decides which views show, what the detail
 * request adds to its query and which endpoint the check button calls. The fields count, price,
 * overPrice and upGradePrice are shared by the two binders, the quantity watcher and the focus
 * handler, and all of them write the compensation price into compensationPriceTv.
 */
package com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.owner.meal.activity.MealMaterialReplacementActivity;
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
 * Acts as its own click, focus and switch listener, and every request passes this activity as the
 * callback, so each response comes back through onSuccess or onFailure.
 */
public class MealReplaceDetailActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * The original views show the standard material read from omdata. The now views show the
     * replacement, taken from the passed entity, from changedata or from the code-355 detail.
     */
    private ImageActi originalIv, nowIv;
    private ImageView subtractIv, addIv;
    private TextView originalNameTv, originalSizeTv, originalModelTv, originalBrandTv, standardCountTv,originalRemarkTv, nowNameTv,
            nowSizeTv, nowModelTv, nowBrandTv, nowRemarkTv, overPriceTv, upGradePriceTv, compensationPriceTv;
    private Switch applyAllSwitch;
    private TextView overCountTv, overMoneyTv, sendDateTv, installDateTv, checkDateTv, checkTv;
    /**
     * mInputCountEdit holds the actual quantity. Its text drives the compensation price through
     * AttTextWatcher and is sent as number on a single-region change.
     */
    private EditText mInputCountEdit,mInputReplaceRemarkEdit;
    private TextView mCountTx,mActualCountTx,mCompensationPriceTx;
    /**
     * mAllAreaLinear hides while the apply-to-all switch is on. mExcessAmountLinear is shown only
     * when the server reports excess data. mChangeLinear is hidden for type 3 when no change data
     * exists.
     */
    private LinearLayout mApplyAllLinear,mAllAreaLinear,mInputCountLinear,mExcessAmountLinear,mChangeLinear;
    private int useallregion;//是否应用所有区域
    private int selectIndex;//标识列表索引
    /**
     * projectId and regionmaterilid go into every request URL; a missing extra leaves them 0.
     */
    private int projectId;//项目id
    private int regionmaterilid;//分户材料id
    /**
     * For type 5 goodsId starts as the intent extra and is replaced by materialsBind with the id
     * from the code-355 response.
     */
    private String goodsId;//商品id
    /**
     * entity may be null. When present it fills the replacement side before any response arrives.
     */
    private Material.MaterialSearch entity;
    /**
     * count 0 means there is no standard count: Bind shows "∞", leaves the quantity empty and
     * every unit is priced at the upgrade price. price is used only to derive the upgrade price in
     * materialsBind.
     */
    private double price,overPrice,upGradePrice,count;//结算价,超量价,升级价,标配数
    /**
     * Codes 4 and 5 are handled too. Type 4 takes the model and upgrade price from the entity's
     * Specifications and j_salePrice. Type 5 loads the replacement by goodsId through a second
     * request.
     */
    private int typeNumber;//1 更换 2恢复标配 3设置交货日期

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_meal_replace_details);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A missing int extra reads as 0, so typeNumber 0 runs none of initView's layout branches
        // and makes the plain detail request.
        projectId = getIntent().getIntExtra("projectId", 0);
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        regionmaterilid = getIntent().getIntExtra("regionmaterilid", 0);
        typeNumber = getIntent().getIntExtra("typeNumber", 0);
        goodsId = getIntent().getStringExtra("goodsId");
        entity = (Material.MaterialSearch)getIntent().getSerializableExtra("materialsEntity");
        // initView must run before the entity block, which writes into the views it looks up, and
        // after typeNumber is read, because its layout branches test it.
        initView();
        if (entity != null) {
            ImagerLoaderUtil.getInstance(this).displayMyImage(entity.HeadImage, nowIv, R.mipmap.icon_material_img);
            nowNameTv.setText(entity.name);
            nowSizeTv.setText("规格："+entity.spec+"（单位："+entity.unitname+"）");
            nowModelTv.setText("型号："+entity.j_Number);
            nowBrandTv.setText("品牌："+entity.brand);
            // If excessprice is not numeric, the exception is printed and upGradePrice stays 0,
            // while the raw text is still shown below.
            try{
                upGradePrice=Double.parseDouble(entity.excessprice);
            }catch (Exception e){
                e.printStackTrace();
            }
            upGradePriceTv.setText("￥" + entity.excessprice);
            // Type 4 overwrites the model text and the upgrade price that were set just above.
            if (typeNumber==4){
                nowModelTv.setText("型号："+entity.Specifications);
                upGradePrice=entity.j_salePrice;
                upGradePriceTv.setText("￥" + entity.j_salePrice);
            }
        }
        // The loading dialog is closed again in onSuccess or onFailure, whatever the outcome.
        setLoadingDiaLog(true);
        // All three branches call the same action under code 357. Only type 5 adds goodsId, and
        // only types 1 and 2 add ispackagein=1.
        if (typeNumber==5){
            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregiondetail&regionmaterilid=" +
                    regionmaterilid + "&projectId=" + projectId +"&goodsId="+goodsId, 357, this);
        }else if(typeNumber==1 || typeNumber==2){
            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregiondetail&regionmaterilid=" +
                    regionmaterilid + "&projectId=" + projectId+"&ispackagein=1", 357, this);
        }else {
            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregiondetail&regionmaterilid=" +
                    regionmaterilid + "&projectId=" + projectId, 357, this);
        }
    }

    /**
     *组件初始化
     */
    private void initView() {
        originalIv = (ImageActi) findViewById(R.id.iv_original);
        nowIv = (ImageActi) findViewById(R.id.iv_now);
        subtractIv = (ImageView) findViewById(R.id.iv_subtract);
        addIv = (ImageView) findViewById(R.id.iv_add);
        subtractIv.setOnClickListener(this);
        addIv.setOnClickListener(this);
        originalNameTv = (TextView) findViewById(R.id.tv_original_name);
        originalSizeTv = (TextView) findViewById(R.id.tv_original_size);
        originalModelTv = (TextView) findViewById(R.id.tv_original_model);
        originalBrandTv = (TextView) findViewById(R.id.tv_original_brand);
        standardCountTv = (TextView) findViewById(R.id.tv_standard_count);
        originalRemarkTv = (TextView) findViewById(R.id.tv_original_remark);
        mActualCountTx=(TextView) findViewById(R.id.tv_actual_count);
        mCompensationPriceTx=(TextView) findViewById(R.id.compensation_price_tv);
        mCountTx=(TextView) findViewById(R.id.count_tx);
        mInputCountLinear=(LinearLayout)findViewById(R.id.input_count_linear);
        mExcessAmountLinear=(LinearLayout)findViewById(R.id.excess_amount_linear);
        mChangeLinear=(LinearLayout)findViewById(R.id.change_linear);
        mAllAreaLinear = (LinearLayout) findViewById(R.id.all_area_linear);
        mApplyAllLinear = (LinearLayout) findViewById(R.id.apply_all_linear);
        mInputReplaceRemarkEdit = (EditText) findViewById(R.id.input_replace_remark_edit);
        mInputCountEdit = (EditText) findViewById(R.id.input_count_edit);
        // The watcher is attached here, before any response arrives, so the quantity Bind and
        // materialsBind later write into the field is priced at once.
        mInputCountEdit.addTextChangedListener(new AttTextWatcher());
        mInputCountEdit.setOnFocusChangeListener(this);
        nowNameTv = (TextView) findViewById(R.id.tv_now_name);
        nowSizeTv = (TextView) findViewById(R.id.tv_now_size);
        nowModelTv = (TextView) findViewById(R.id.tv_now_model);
        nowBrandTv = (TextView) findViewById(R.id.tv_now_brand);
        nowRemarkTv = (TextView) findViewById(R.id.tv_now_remark);
        applyAllSwitch = (Switch) findViewById(R.id.switch_apply_all);
        applyAllSwitch.setOnCheckedChangeListener(this);
        overPriceTv = (TextView) findViewById(R.id.tv_over_price);
        upGradePriceTv = (TextView) findViewById(R.id.tv_upgrade_price);
        compensationPriceTv = (TextView) findViewById(R.id.tv_compensation_price);

        overCountTv = (TextView) findViewById(R.id.tv_over_count);
        overMoneyTv = (TextView) findViewById(R.id.tv_over_money);
        sendDateTv= (TextView) findViewById(R.id.tv_send_date);
        installDateTv= (TextView) findViewById(R.id.tv_install_date);
        checkDateTv = (TextView) findViewById(R.id.tv_check_date);
        checkTv= (TextView) findViewById(R.id.tv_check);
        checkTv.setOnClickListener(this);
        sendDateTv.setOnClickListener(this);
        installDateTv.setOnClickListener(this);
        checkDateTv.setOnClickListener(this);
        //布局加载
        if (typeNumber == 1) {
            mActualCountTx.setVisibility(View.GONE);
            nowRemarkTv.setVisibility(View.GONE);
            mInputCountLinear.setVisibility(View.VISIBLE);
            mInputReplaceRemarkEdit.setVisibility(View.VISIBLE);
            mApplyAllLinear.setVisibility(View.VISIBLE);
            setTitleContent("更换材料确认");
        } else if (typeNumber == 2) {
            mActualCountTx.setVisibility(View.VISIBLE);
            nowRemarkTv.setVisibility(View.GONE);
            mInputCountLinear.setVisibility(View.GONE);
            mInputReplaceRemarkEdit.setVisibility(View.VISIBLE);
            mApplyAllLinear.setVisibility(View.GONE);
        }else if (typeNumber == 3) {
            mActualCountTx.setVisibility(View.VISIBLE);
            nowRemarkTv.setVisibility(View.VISIBLE);
            mCountTx.setVisibility(View.VISIBLE);
            mInputCountLinear.setVisibility(View.GONE);
            mInputReplaceRemarkEdit.setVisibility(View.GONE);
            mApplyAllLinear.setVisibility(View.GONE);
        }

    }

    /* @func:设置全区域按钮
     * @para:
     * @ret:
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // useallregion is read only when the check button is pressed in a type other than 2 or 3.
        if (b) {
            useallregion = 1;
            mAllAreaLinear.setVisibility(View.GONE);
        } else {
            useallregion = 0;
            mAllAreaLinear.setVisibility(View.VISIBLE);
        }
    }

    /* @func:异步请求数据刷新
     * @para:result返回数据,code 区分请求标识
     * @ret:
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // In every branch a status other than 200 shows the server's msg in an alert and goes no
        // further.
        if (code==357){
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if(josnobj.getIntValue("status")==200){
                // Bind must finish before the code-355 request, so that price is already set when
                // materialsBind subtracts it from the sale price.
                Bind(result);
                if (typeNumber==5){
                    _Volley().volleyRequest_GET("/mobilehandle/materialcategory/clientchosematerial.ashx?action=materialdetail&projectId=" + projectId +
                            "&goodsId="+goodsId+"&type=ercode&setmealtype=0&regionmaterilid="+regionmaterilid, 355, this);
                }
            }else{
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }else if(code == 355){
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if(josnobj.getIntValue("status")==200){
                materialsBind(result);
            }else{
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }else if (code == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // A successful submit broadcasts action area_marking carrying selectIndex, the
                // index this screen received in its intent.
                Intent it = new Intent();
                //发送选择更换材料的索引位置
                it.putExtra("selectIndex", selectIndex);
                it.setAction("area_marking");
                sendBroadcast(it);
                // Only a type-1 change also asks SysApplication to remove
                // MealMaterialReplacementActivity before this screen finishes.
                if (typeNumber == 1) {
                    SysApplication.getInstance().removeActivity(MealMaterialReplacementActivity.class);
                }
                ToastUtils.showShortCenterToast(this, josnobj.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    /* @func:异步请求数据失败刷新
     * @para:obj返回对象,code 区分请求标识
     * @ret:
     */
    @Override
    public void onFailure(Object obj, int code) {
        // For every request code this closes the dialog and hands the failure object to
        // Config.setRequestFailure.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    /**
     * 加载标题
     *
     * @return 标题
     */
    @Override
    protected String setTitleString() {
        return "材料详情";
    }

    //标题左侧按钮
    @Override
    protected void onBackClick(View v) {
        finish();
    }

    //标题右侧按钮
    @Override
    protected void onIntentClick(View v) {

    }

    //点击事件处理
    @Override
    public void onClick(View v) {
        // For types 3 and 2 the check button posts updatepackagemateriltime; any other type calls
        // changeregionmaterial.
        switch (v.getId()) {
            case R.id.tv_check:
                if (typeNumber == 3) {
                    Map<String, String> params = new HashMap<>();
                    // The dates are sent exactly as the views show them, whether loaded by Bind or
                    // picked in the date dialogs.
                    params.put("sendtime", sendDateTv.getText().toString());
                    params.put("setuptime", installDateTv.getText().toString());
                    params.put("accepttime", checkDateTv.getText().toString());
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=updatepackagemateriltime&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId, 20872, params, this);
                }else if(typeNumber == 2) {
                    // Type 2 posts the same dates as type 3, plus the remark text.
                    Map<String, String> params = new HashMap<>();
                    params.put("sendtime", sendDateTv.getText().toString());
                    params.put("setuptime", installDateTv.getText().toString());
                    params.put("accepttime", checkDateTv.getText().toString());
                    //备注同时以remark和remarks两个key传递
                    params.put("remark", mInputReplaceRemarkEdit.getText().toString());
                    params.put("remarks", mInputReplaceRemarkEdit.getText().toString());
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=updatepackagemateriltime&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId, 20872, params, this);
                } else {
                    // Applying to all regions sends the chosen goods as a GET with no quantity
                    // check. Both branches send entity.goodsId, or the goodsId field for type 5. Only the
                    // field is updated by materialsBind.
                    if (useallregion == 1) {
                        // This GET raises no loading dialog, though onSuccess still closes it.
                        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=changeregionmaterial&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId +
                                "&changegoodsid=" + (typeNumber == 5 ? goodsId : entity.goodsId) + "&useallregion=1", 20872, this);
                    } else {
                        // The checks run in order: empty, then zero, then format. "0.0" is refused
                        // as zero, and "abc" throws in Double.valueOf and is refused as a format
                        // error.
                        if (mInputCountEdit.getText().length() == 0) {
                            ToastUtils.showShortCenterToast(MealReplaceDetailActivity.this, "实际数量不能为空！");
                            return;
                        }
                        try {
                            if (Double.valueOf(mInputCountEdit.getText().toString())==0) {
                                ToastUtils.showShortCenterToast(MealReplaceDetailActivity.this, "实际数量不能为0！");
                                return;
                            }
                        } catch (Exception e) {
                            ToastUtils.showShortCenterToast(MealReplaceDetailActivity.this, "实际数量格式出错！");
                            return;
                        }
                        // The quantity goes into the URL as number, while the dates and remark go
                        // as form fields.
                        Map<String, String> params = new HashMap<>();
                        params.put("sendtime", sendDateTv.getText().toString());
                        params.put("setuptime", installDateTv.getText().toString());
                        params.put("accepttime", checkDateTv.getText().toString());
                        params.put("remark", mInputReplaceRemarkEdit.getText().toString());
                        setLoadingDiaLog(true);
                        _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=changeregionmaterial&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId +
                                "&number=" + mInputCountEdit.getText().toString() + "&changegoodsid=" + (typeNumber == 5 ? goodsId : entity.goodsId), 20872, params, this);
                    }
                }
                break;
            // An empty or unparseable field returns without change. From -1 the step is 2, so -1
            // becomes 1 and 0 is skipped. Any other value steps by 1, so 2.5 becomes 3.5.
            case R.id.iv_add:
                double addcount = 0;
                try {
                    addcount = Double.parseDouble(mInputCountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                if(addcount==-1){
                    mInputCountEdit.setText(""+DoubleArithUtil.add(addcount, 2));
                }else{
                    mInputCountEdit.setText(""+DoubleArithUtil.add(addcount, 1));
                }
                break;
            case R.id.iv_subtract:
                // This local count hides the standard-count field inside the case. A value of 1
                // stays 1, and any value whose result would fall below 0.1 is kept, so 1.05 and
                // 0.5 stay as they are while 3.5 becomes 2.5.
                double count = 0;
                try {
                    count = Double.parseDouble(mInputCountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                if (count == 1) {

                } else if (DoubleArithUtil.sub(count, 1)<0.1) {
                } else {
                    mInputCountEdit.setText("" + DoubleArithUtil.sub(count, 1));
                }

                break;
            // The three date cases differ only in which view receives the picked date.
            case R.id.tv_send_date:
                //打开日期选择器
                Calendar calendar1 = Calendar.getInstance();
                DatePickerDialog mDialog1 = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The picker's month is zero-based, hence the +1. Months and days are
                        // written without zero padding.
                        sendDateTv.setText(year + "-" + (month + 1) + "-" + day);
                    }
                }, calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONDAY), calendar1.get(Calendar.DAY_OF_MONTH));
                // Blocking descendant focus stops the picker's fields from taking keyboard input,
                // and setMinDate rules out days before the current time.
                mDialog1.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                mDialog1.getDatePicker().setMinDate(calendar1.getTimeInMillis());
                mDialog1.show();
                break;
            case R.id.tv_install_date:
                //打开日期选择器
                Calendar calendar2 = Calendar.getInstance();
                DatePickerDialog mDialog2 = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        installDateTv.setText(year + "-" + (month + 1) + "-" + day);
                    }
                }, calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONDAY), calendar2.get(Calendar.DAY_OF_MONTH));
                mDialog2.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                mDialog2.getDatePicker().setMinDate(calendar2.getTimeInMillis());
                mDialog2.show();
                break;
            case R.id.tv_check_date:
                //打开日期选择器
                Calendar calendar3 = Calendar.getInstance();
                DatePickerDialog mDialog3 = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        checkDateTv.setText(year + "-" + (month + 1) + "-" + day);
                    }
                }, calendar3.get(Calendar.YEAR), calendar3.get(Calendar.MONDAY), calendar3.get(Calendar.DAY_OF_MONTH));
                mDialog3.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                mDialog3.getDatePicker().setMinDate(calendar3.getTimeInMillis());
                mDialog3.show();
                break;

        }

    }

    /* @func:数据绑定
     * @para:Json字符串
     * @ret:
     */
    public void Bind(String json) {
        // data.omdata holds the standard material; its fields fill the original side and seed the
        // remark editor.
        JSONObject jsonObject = JSON.parseObject(json);
        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
        JSONObject omdata = JSON.parseObject(data.getString("omdata"));
        ImagerLoaderUtil.getInstance(this).displayMyImage(omdata.getString("goodsimg"), originalIv, R.mipmap.icon_material_img);
        originalNameTv.setText(omdata.getString("goodsname"));
        originalSizeTv.setText("规格：" + omdata.getString("spec")
                + "（单位：" + omdata.getString("unitname") + "）");
        originalModelTv.setText("型号：" + omdata.getString("barcode"));
        originalBrandTv.setText("品牌：" + omdata.getString("brandname"));
        originalRemarkTv.setText(omdata.getString("remark"));
        mInputReplaceRemarkEdit.setText(omdata.getString("remark"));
        // getDoubleValue gives 0 for a missing key, so an absent total leads to the "∞" case
        // below.
        overPrice=omdata.getDoubleValue("excessprice");
        price=omdata.getDoubleValue("price");
        count=omdata.getDoubleValue("total");
        standardCountTv.setText(""+count);
        // A nonzero standard count prefills the quantity field, which fires AttTextWatcher with
        // whatever upGradePrice holds at this moment.
        if(count!=0){
            mInputCountEdit.setText(""+count);
        }else {
            standardCountTv.setText("∞");
        }
        // The label follows the price cases. With a standard count, type 2 gets the
        // upgrade-times-quantity label and other types the excess formula. Without one, it is the
        // per-unit label, and type 3 always gets the excess formula.
        if (count>0){
            if (typeNumber==2){
                mCompensationPriceTx.setText("(升级价x数量)");
            }else {
                mCompensationPriceTx.setText("(升级价x标配数+\n超量数x超量价)");
            }
        }else{
            mCompensationPriceTx.setText("(升级价x实际数)");
        }
        if (typeNumber == 3){
            mCompensationPriceTx.setText("(升级价x标配数+\n超量数x超量价)");
        }

        overPriceTv.setText("￥" + omdata.getString("excessprice"));
        //实际数量取totalQuantity
        mActualCountTx.setText(data.getString("totalQuantity"));
        sendDateTv.setText(data.getString("sendtime"));
        installDateTv.setText(data.getString("setuptime"));
        checkDateTv.setText(data.getString("accepttime"));

        //isexcessdata多余材料
        if (data.getIntValue("isexcessdata") > 0) {
            // The excess amount uses overPrice from omdata, because changedata has not overwritten
            // it yet: an excess total of 3 at excess price 20 shows 60.
            JSONObject excessdata = JSON.parseObject(data.getString("excessdata"));
            overCountTv.setText(excessdata.getString("total"));
            // A missing or non-numeric excess total throws here and is caught, leaving the amount
            // text as it was.
            try {
                overMoneyTv.setText("￥" + DoubleArithUtil.mul(excessdata.getDouble("total"), overPrice));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mExcessAmountLinear.setVisibility(View.VISIBLE);
        }

        //ischangdata更换材料
        if (data.getIntValue("ischangdata") > 0) {
            // Change data replaces the replacement side and the remark. It also overrides
            // overPrice and upGradePrice, so later edits to the quantity are priced with the
            // changed material.
            JSONObject changedata = JSON.parseObject(data.getString("changedata"));
            ImagerLoaderUtil.getInstance(this).displayMyImage(changedata.getString("goodsimg"), nowIv, R.mipmap.icon_material_img);
            nowNameTv.setText(changedata.getString("goodsname"));
            nowSizeTv.setText("规格：" + changedata.getString("spec")
                    + "（单位：" + changedata.getString("unitname") + "）");
            nowModelTv.setText("型号：" + changedata.getString("barcode"));
            nowBrandTv.setText("品牌：" + changedata.getString("brandname"));
            nowRemarkTv.setText(changedata.getString("remark"));
            mInputReplaceRemarkEdit.setText(changedata.getString("remark"));
            overPrice=changedata.getDoubleValue("excessprice");
            mActualCountTx.setText(data.getString("totalQuantity"));
            overPriceTv.setText("￥" + changedata.getString("excessprice"));
            upGradePrice=changedata.getDoubleValue("updateprice");
            upGradePriceTv.setText(changedata.getString("updateprice"));
            // If totalQuantity is missing or not numeric, the exception is swallowed and
            // compensationPriceTv keeps its previous text.
            try {
                if (count>0){
                    // Above the standard count the excess is added at the excess price, as in the
                    // text watcher: upgrade 50, standard 10, excess price 20 and totalQuantity 12
                    // show 540. Type 2 (upgrade x quantity) stays capped at the standard count.
                    if (Double.valueOf(data.getString("totalQuantity"))>count){
                        compensationPriceTv.setText("￥" + (typeNumber == 2 ? DoubleArithUtil.mul(upGradePrice, count) : DoubleArithUtil.add(DoubleArithUtil.mul(upGradePrice, count), DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(data.getString("totalQuantity")), count), overPrice))));
                    }else {
                        // At or below the standard count each unit is priced at the upgrade price:
                        // upgrade 50 and totalQuantity 8 show 400.
                        compensationPriceTv.setText("￥" + DoubleArithUtil.mul(upGradePrice, Double.valueOf(data.getString("totalQuantity"))));
                    }
                }else {
                    compensationPriceTv.setText("￥" + DoubleArithUtil.mul(upGradePrice, Double.valueOf(data.getString("totalQuantity"))));

                }
            } catch (Exception e) {

            }

        } else {
            // Without change data, only type 3 hides the replacement section.
            if (typeNumber==3){
                mChangeLinear.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 材料数据绑定材料二维码数据到界面
     * @param jsonStr
     */
    private void materialsBind(String jsonStr){
        // Reads the material detail returned for code 355 and overwrites the replacement side with
        // it.
        JSONObject jsonObj = JSON.parseObject(jsonStr);
        JSONObject jsonData = JSON.parseObject(jsonObj.getString("data"));
        //以二维码材料的id作为更换的商品id
        goodsId = jsonData.getIntValue("id")+"";
        ImagerLoaderUtil.getInstance(this).displayMyImage(jsonData.getString("imgPath"), nowIv, R.mipmap.icon_material_img);
        nowNameTv.setText(jsonData.getString("name"));
        nowSizeTv.setText("规格：" + jsonData.getString("spec")
                + "（单位：" + jsonData.getString("unitName") + "）");
        nowModelTv.setText("型号：" + jsonData.getString("barCode"));
        nowBrandTv.setText("品牌：" + jsonData.getString("brandname"));
        // The upgrade price is the difference from the standard settlement price: sale price 180
        // against price 150 gives 30.
        upGradePrice= DoubleArithUtil.sub(jsonData.getDoubleValue("salePrice"),price);
        upGradePriceTv.setText("￥" + upGradePrice);
        // Setting the quantity fires AttTextWatcher, which reprices with the upgrade price just
        // computed; this is why upGradePrice is assigned first.
        mInputCountEdit.setText(""+jsonData.getDoubleValue("number"));

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus does anything; losing focus leaves the typed text untouched.
        String num=mInputCountEdit.getText().toString();
        if (hasFocus){
            // Clearing the text fires the watcher, whose parse fails, so the displayed price stays
            // as it was.
            if (num.length() == 0 || isNotPositive(num)){
                mInputCountEdit.setText("");
            }else{
                // Selecting all lets the next keystroke replace the whole value. The price is
                // recomputed with the same formula the watcher uses.
                mInputCountEdit.setSelectAllOnFocus(true);
                mInputCountEdit.selectAll();
                try {
                    if (count>0){
                        if (Double.valueOf(mInputCountEdit.getText().toString())>count){
                            compensationPriceTv.setText("￥" + DoubleArithUtil.add(DoubleArithUtil.mul(upGradePrice, count),DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(mInputCountEdit.getText().toString()), count),overPrice)));
                        }else {
                            compensationPriceTv.setText("￥" + DoubleArithUtil.mul(upGradePrice, Double.valueOf(mInputCountEdit.getText().toString())));
                        }
                    }else {
                        compensationPriceTv.setText("￥" + DoubleArithUtil.mul(upGradePrice, Double.valueOf(mInputCountEdit.getText().toString())));
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Returns true for zero, negatives and anything unparseable: "0", "-2" and "abc" give true,
     * "1.5" gives false.
     */
    private boolean isNotPositive(String num) {
        try {
            return Double.valueOf(num) <= 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    //自定义TextWatcher监听实际数量
    private class AttTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // With standard count 5, upgrade 30 and excess price 40, an input of 7 gives 30×5 +
            // 2×40 = 230 and an input of 4 gives 120. Empty or non-numeric text throws in
            // Double.valueOf and the price keeps its previous value.
            try {
                //先判断是否存在标配数
                if (MealReplaceDetailActivity.this.count>0){
                    //判断实际数量是否大于标配数
                    if (Double.valueOf(s.toString())>MealReplaceDetailActivity.this.count){
                        //（升级价X标配数+超量数X超量价）
                        compensationPriceTv.setText("￥"+DoubleArithUtil.add(DoubleArithUtil.mul(upGradePrice, MealReplaceDetailActivity.this.count),DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(s.toString()), MealReplaceDetailActivity.this.count),overPrice)));
                    }else {
                        compensationPriceTv.setText("￥"+DoubleArithUtil.mul(upGradePrice, Double.valueOf(s.toString())));
                    }
                }else {
                    // With no standard count every unit takes the upgrade price, so an input of 7
                    // at 30 gives 210.
                    compensationPriceTv.setText("￥"+DoubleArithUtil.mul(upGradePrice, Double.valueOf(s.toString())));

                }
            } catch (Exception e) {

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int couqnt, int after) {
            // Here the old text is priced; the following two callbacks overwrite the result with
            // the new text's price.
            try {
                if (MealReplaceDetailActivity.this.count>0){
                    if (Double.valueOf(s.toString())>MealReplaceDetailActivity.this.count){
                        compensationPriceTv.setText("￥"+DoubleArithUtil.add(DoubleArithUtil.mul(upGradePrice, MealReplaceDetailActivity.this.count),DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(s.toString()), MealReplaceDetailActivity.this.count),overPrice)));
                    }else {
                        compensationPriceTv.setText("￥"+DoubleArithUtil.mul(upGradePrice, Double.valueOf(s.toString())));
                    }
                }else {
                    compensationPriceTv.setText("￥"+DoubleArithUtil.mul(upGradePrice, Double.valueOf(s.toString())));
                }
            } catch (Exception e) {

            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This is the last callback for each edit, so its result is the price that stays on
            // screen.
            try {
                if (MealReplaceDetailActivity.this.count>0){
                    if (Double.valueOf(s.toString())>MealReplaceDetailActivity.this.count){
                        compensationPriceTv.setText("￥"+DoubleArithUtil.add(DoubleArithUtil.mul(upGradePrice, MealReplaceDetailActivity.this.count),DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(s.toString()), MealReplaceDetailActivity.this.count),overPrice)));
                    }else {
                        compensationPriceTv.setText("￥"+DoubleArithUtil.mul(upGradePrice, Double.valueOf(s.toString())));
                    }
                }else {
                    compensationPriceTv.setText("￥"+DoubleArithUtil.mul(upGradePrice, Double.valueOf(s.toString())));
                }
            } catch (Exception e) {

            }

        }

    }
}
