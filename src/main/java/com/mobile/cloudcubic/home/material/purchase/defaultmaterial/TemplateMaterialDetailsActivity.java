/*
 * Shows one material's details and lets the user add it to a template or edit its quantity and
 * remark. Intent extras (isAdd, status, goodsId, templateId and either id or projectId) choose the
 * detail URL, which uses request code 357, and decide whether the fields are editable. Bind copies
 * the reply into details and the views. After that, each edit of the quantity recomputes the total
 * through the TextWatcher callbacks. The button posts num and remark to savetemplategoods or
 * edittemplategoods (code 732); on success it posts true on EventBus so the template list reloads,
 * then finishes. dispatchTouchEvent hides the keyboard when a touch lands outside the focused
 * EditText.
 */
package com.mobile.cloudcubic.home.material.purchase.defaultmaterial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import io.rong.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as click, text-change and focus listener, so these callbacks all share the
 * fields below.
 */
@SuppressLint("HandlerLeak")
public class TemplateMaterialDetailsActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    /**
     * Refers to the activity itself; it is used for dialogs, toasts and the input method service.
     */
    private Context context = this;
    private Button mAddedBt;
    //材料实体
    private Material.MaterialDetails details;
    /**
     * id is read only when editing and projectId only when adding. status 0 makes the screen
     * editable; any other status leaves it read-only and shows the delivery row.
     */
    private int id, status,projectId;
    private boolean isAdd;
    private ImageActi mImgView;
    private TextView NameTv, SpecTv, barcodeTv, brandTv, categoryTv, localityTv, unitTv, totalAmountTv, features, deliveryStatus;
    private TextView salePriceTv; //销售价格
    private EditText numberTv, remarkTv; //数量，备注
    private LinearLayout deliveryLinear;
    private int goodsId,templateId;
    /**
     * Starts as the server's totalamount and is then recomputed as price × quantity whenever the
     * quantity changes.
     */
    private double totalAmount;
    /**
     * Holds the last parsed quantity and is shared by onTextChanged and onClick. Unparseable text
     * yields 0.
     */
    private double num; //换算数据


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加新页面到Activity栈
        SysApplication.getInstance().addActivity(this);
        //获取到是否为添加状态
        //isAdd=true  添加
        //isAdd=false  编辑
        isAdd = getIntent().getExtras().getBoolean("isAdd", false);
        // The intent must carry extras, because getExtras() is dereferenced directly here and on
        // the line above.
        status = getIntent().getExtras().getInt("status", 0);
        goodsId = getIntent().getIntExtra("goodsId", 0);
        templateId = getIntent().getIntExtra("templateId", 0);

        //编辑
        if (!isAdd) {
            id = getIntent().getIntExtra("id", 0);
        }else{
            //添加
            projectId= getIntent().getIntExtra("projectId", 0);
        }
        // Must run after the extras are read, because init branches on status and isAdd.
        init();
    }

    /**
     * setBackground in init requires API 16, hence the NewApi suppression.
     */
    @SuppressLint("NewApi")
    private void init() {
        mAddedBt = (Button) findViewById(R.id.added_material_details_bt);
        mImgView = (ImageActi) findViewById(R.id.img_material_details);
        NameTv = (TextView) findViewById(R.id.name_material_details);
        SpecTv = (TextView) findViewById(R.id.spec_material_details);
        barcodeTv = (TextView) findViewById(R.id.barcode_material_details);
        brandTv = (TextView) findViewById(R.id.brand_name_material_details);
        categoryTv = (TextView) findViewById(R.id.category_material_details);
        localityTv = (TextView) findViewById(R.id.locality_material_details);
        unitTv = (TextView) findViewById(R.id.unit_material_details);
        numberTv = (EditText) findViewById(R.id.number_material_details_et);
        salePriceTv = (TextView) findViewById(R.id.sale_price_material_details);
        totalAmountTv = (TextView) findViewById(R.id.total_amount_material_details);
        remarkTv = (EditText) findViewById(R.id.remark_material_details);
        features = (TextView) findViewById(R.id.features);
        deliveryStatus = (TextView) findViewById(R.id.delivery_status);
        deliveryLinear = (LinearLayout) findViewById(R.id.delivery_status_linear);
        // Only status 0 enables the inputs and shows the add/save button.
        if (status == 0) {
            //开启页面编辑功能
            numberTv.setEnabled(true);
            remarkTv.setEnabled(true);
            remarkTv.setMinLines(4);
            //数量，备注样式
            numberTv.setTextColor(getResources().getColor(R.color.wuse41));
            numberTv.setBackground(getResources().getDrawable(R.drawable.round_text_bg));
            remarkTv.setBackground(getResources().getDrawable(R.drawable.round_text_bg));
            //将光标移动到最后一位
            numberTv.setSelection(numberTv.getText().length());
            remarkTv.setSelection(remarkTv.getText().length());
            //是否可操作
            mAddedBt.setVisibility(View.VISIBLE);
            //添加,保存
            if (isAdd) {
                mAddedBt.setText("添加");
            } else {
                mAddedBt.setText("保存");
            }
        } else {
            // In read-only mode the inputs and button are left as the layout defines them.
            remarkTv.setMinLines(1);
            //显示出地状态
            deliveryLinear.setVisibility(View.VISIBLE);
            //备注预置一空格
            remarkTv.setText(" ");
        }
        //点击跳到放大图片界面
        mImgView.setOnClickListener(this);
        mAddedBt.setOnClickListener(this);
        //失去焦点
        numberTv.setOnFocusChangeListener(this);
        numberTv.addTextChangedListener(this);
        // Created before the request so that a tap on the image before Bind finds a non-null
        // details object with no ImgUrl.
        details = new Material.MaterialDetails();
        setLoadingDiaLog(true);
        // Add mode loads the plain material by goodsId. Edit mode loads the template line by id,
        // goodsId and templateId. Both use code 357.
        if (isAdd) {
            //获取材料详情
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=materialdetail&goodsId=" + goodsId, 357, this);
        } else {
            //获取材料详情
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=defaultmaterialdetail&id=" + id + "&goodsId=" + goodsId + "&templateId=" + templateId, 357, this);
        }

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_material_details);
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


    /**
     * A status other than 200 alerts with the server msg for either request code; 357 then binds
     * the details, and 732 confirms the save.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alertFins(context, jsonIsTrue.getString("msg"));
        } else {
            if (code == 357) {
                Bind(result);
            } else
                if (code == 732) {
                //添加，编辑数量备注请求
                JSONObject json2 = JSON.parseObject(result);
                ToastUtils.showShortToast(context, json2.getString("msg"));
                //通知刷新列表页面
                EventBus.getDefault().post(true);
                finish();
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_material_details:
                //判断图片是否存在
                if (details.ImgUrl == null || details.ImgUrl.length() == 0) {
                    DialogBox.alert(this, "图片查看失败！");
                } else {
                    //单击跳转到图片展示界面
                    ArrayList<PicsItems> datas = new ArrayList<>();
                    PicsItems pics = new PicsItems();
                    // The viewer gets a one-picture list, opened at position 0.
                    pics.setImg_url(Utils.getImageFileUrl(details.ImgUrl));
                    datas.add(pics);
                    String title = "材料详情";
                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    data.putInt("position", 0);
                    data.putString("title", title);
                    intent.putExtra("data", data);
                    intent.putExtra("img_data", datas);
                    intent.setClass(this, PhotoViewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.added_material_details_bt:
                // The button does nothing unless status is 0.
                if (status == 0) {
                    String remark = remarkTv.getText().toString();
                    String number = numberTv.getText().toString();
                    try {
                        // Empty or non-numeric text becomes 0, which is rejected below. Because
                        // num is a double, "3" is sent as "3.0" and "2.5" as "2.5".
                        num = Double.parseDouble(number);
                    } catch (Exception e) {
                        num = 0;
                    }
                    if (num == 0) {
                        ToastUtils.showShortToast(this, "材料数量不能为0");
                        return;
                    }

                    Map<String, String> params = new HashMap<>();
                    params.put("num", "" + num);
                    params.put("remark", "" + remark);
                    setLoadingDiaLog(true);
                    // The add request carries templateId, goodsId and projectId in the query
                    // string; the edit request needs only id. Both reply under code 732.
                    if (isAdd) {
                        //添加
                        _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=savetemplategoods&templateId="+ templateId +"&goodsId=" + goodsId+"&projectId="+projectId, 732, params, this);
                    } else {
                        //保存
                        _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=edittemplategoods&id="
                                + id, 732, params, this);
                    }
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field directly rather than s. Blank text gives a quantity of 0.
        String number = numberTv.getText().toString().trim();
        if (number == null || number.length() == 0) {
            num = 0;
        } else {
            try {
                num = Double.parseDouble(number);
            } catch (Exception e) {
                num = 0;
            }
        }
        // With a zero price the total text is left as it was. Example: price 12.5 and quantity 3
        // give 37.5, shown as "37.50".
        if (details.SalePrice != 0) {
            //拿数量乘销售单价
            totalAmount = details.SalePrice * num;
            Log.i("TAG", details.SalePrice + "总价:" + totalAmount);
            //截取到指定小数点
            DecimalFormat format = new DecimalFormat("0.00");
            String money = format.format(totalAmount);
            totalAmountTv.setText("" + money);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus clears the field, which fires onTextChanged with empty text, so num
        // becomes 0 and the total shows 0.00 when the price is nonzero. Losing focus writes the
        // same text back, which fires the listener again and recomputes the total.
        if (v.getId() == R.id.number_material_details_et) {
            //选中数量编辑，进行状态设置
            TextView mTV = (TextView) v;
            String num = mTV.getText().toString();
            if (!hasFocus) {
                //失去焦点状态
                numberTv.setText(num);
            } else {
                //获取到焦点状态
                numberTv.setText("");
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked: it may hide the keyboard and then dispatches normally.
        // Other actions take the window dispatch path below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideInput(v, ev)) {
                InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * Returns true only when an EditText has focus and the touch lies outside its window
     * rectangle. Example: a field at (40,300) sized 200×60 keeps the keyboard for a touch at
     * (100,320) but hides it for one at (100,500). Edge pixels count as outside because the
     * comparisons are strict.
     */
    private boolean shouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            // 点击的是输入框区域，保留点击EditText的事件
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Missing numeric keys read as 0 through getIntValue and getDoubleValue.
     */
    private void Bind(String jsonStr) {
        Log.i("TAG", "获取到的材料详情:" + jsonStr);
        JSONObject jsonData = JSON.parseObject(JSON.parseObject(jsonStr).getString("data"));
        // init already creates details, so this only guards direct calls.
        if (details == null) {
            details = new Material.MaterialDetails();
        }
        details.Id = jsonData.getIntValue("id");
        details.Name = jsonData.getString("name");
        details.BarCode = jsonData.getString("barCode");
        details.Spec = jsonData.getString("spec");
        details.BrandName = jsonData.getString("brandname");
        details.CategoryName = jsonData.getString("categoryName");
        details.Locality = jsonData.getString("locality");
        details.Unit = jsonData.getString("unitName");
        details.ImgUrl = jsonData.getString("imgPath");
        details.SalePrice = jsonData.getDoubleValue("salePrice");
        details.Number = jsonData.getDoubleValue("number");
        details.TotalAmount = jsonData.getDoubleValue("totalamount");
        details.Remarks = jsonData.getString("remarks");

        //设置图片
        if (details.ImgUrl != null && details.ImgUrl.length() != 0) {
            ImagerLoaderUtil.getInstance(this).displayMyImage(details.ImgUrl, mImgView, R.mipmap.icon_material_img);
        }
        NameTv.setText("" + details.Name);
        SpecTv.setText("" + details.Spec);
        barcodeTv.setText("" + details.BarCode);
        brandTv.setText("" + details.BrandName);
        categoryTv.setText("" + details.CategoryName);
        localityTv.setText("" + details.Locality);
        unitTv.setText("" + details.Unit);
        //截取到指定小数点
        DecimalFormat format = new DecimalFormat("0.00");
        String price = format.format(details.SalePrice);
        salePriceTv.setText(price);
        //实际数量
        numberTv.setText("" + details.Number);
        //总价
        String Amount = format.format(details.TotalAmount);
        totalAmountTv.setText(Amount);
        totalAmount = details.TotalAmount;
        deliveryStatus.setText(jsonData.getString("issendStr"));
        features.setText(jsonData.getString("remarks"));
        // Status 1 appends a trailing space to the remark; other statuses show it unchanged.
        if (status == 1) {
            //备注末尾添加一空格
            remarkTv.setText(details.Remarks + " ");
        } else {
            remarkTv.setText(details.Remarks);
        }
        //将数量光标移动到最后一位
        numberTv.setSelection(numberTv.getText().length());
    }
}
