/*
 * Shows one material's details for a purchase order and lets the user set its quantity and remark,
 * then adds it, saves it, or hands it back to a purchase being built. onCreate reads the launch
 * extras, and init wires the views and sends a GET tagged 357. onSuccess routes that reply to
 * Bind, which fills the views and the shared details object. The quantity field's watcher keeps
 * num and the total amount in step with the typed text, and onClick parses the field again before
 * acting. POST replies tagged 732 show their message, post true on the EventBus and close the
 * screen.
 */
package com.mobile.cloudcubic.home.material.purchase;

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
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class PurchaseMaterialDetailsActivity extends BaseActivity implements View.OnClickListener,
        TextWatcher, View.OnFocusChangeListener {

    private Context context = this;

    private ImageActi mImgView;     //材料图片
    private TextView NameTv;        //材料名称
    private TextView SpecTv;        //材料型号
    private TextView barcodeTv;     //材料条码
    private TextView brandTv;       //材料品牌
    private TextView categoryTv;    //材料类别
    private TextView localityTv;    //生成产地
    private TextView unitTv;        //单位
    private EditText numberTv;      //数量
    private TextView salePriceTv;   //销售价
    private TextView totalAmountTv; //总金额
    private EditText remarkTv;      //备注
    private Button mAddedBt;        //添加or保存
    private TextView features;
    private TextView deliveryStatus;
    private LinearLayout deliveryLinear;//发货状态

    /**
     * Created in init before the request goes out and filled by Bind, so onClick and onTextChanged
     * can read it before the reply has filled it.
     */
    private Material.MaterialDetails details;
    /**
     * True when opened to add a new line, which needs projectId; false when editing an existing
     * one, which needs id. It picks the request URL and the button text.
     */
    private boolean isAdd;
    /**
     * status 0 makes the screen editable, and any other value makes it read-only with the delivery
     * row shown. When createPurchase is 1, the button returns data to a purchase being built
     * instead of posting to the server.
     */
    private int orderId,status,goodsId,projectId,id, createPurchase,property,proposedId;
    /**
     * count is the quantity passed in by the caller and is shown in place of the server's when
     * createPurchase is 1. num is the quantity last parsed from the field and is written by both
     * the text watcher and onClick. totalAmount is price times num, or the server total after
     * Bind.
     */
    private double count,totalAmount,num;
    private String remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        isAdd = getIntent().getExtras().getBoolean("isAdd", false);
        status = getIntent().getExtras().getInt("status", 0);
        goodsId = getIntent().getIntExtra("goodsId", 0);
        // The order id is read from the extra key "oderId", so a caller must use that exact key.
        orderId = getIntent().getIntExtra("oderId", 0);
        createPurchase = getIntent().getIntExtra("createPurchase", 0);
        property = getIntent().getIntExtra("property", 0);
        proposedId = getIntent().getIntExtra("proposedId", 0);
        count = getIntent().getDoubleExtra("count", 0);
        remark = getIntent().getStringExtra("remark");
        // Only the id for the current mode is read; the other one stays 0.
        if (!isAdd) {
            id = getIntent().getIntExtra("id", 0);
        }else{
            projectId = getIntent().getIntExtra("projectId", 0);
        }
        init();
    }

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
        deliveryStatus = (TextView) findViewById(R.id.delivery_status);//发货状态
        deliveryLinear = (LinearLayout) findViewById(R.id.delivery_status_linear);

        // With status 0 both fields become editable and boxed, and the button shows 添加 for adding
        // or 保存 for saving. Otherwise the button keeps its layout visibility and the remark
        // shrinks to one line.
        if(status == 0){
            numberTv.setEnabled(true);
            remarkTv.setEnabled(true);
            remarkTv.setMinLines(4);
            numberTv.setTextColor(getResources().getColor(R.color.wuse41));
            numberTv.setBackground(getResources().getDrawable(R.drawable.round_text_bg));
            remarkTv.setBackground(getResources().getDrawable(R.drawable.round_text_bg));
            numberTv.setSelection(numberTv.getText().length());
            remarkTv.setSelection(remarkTv.getText().length());
            mAddedBt.setVisibility(View.VISIBLE);
            if (isAdd) {
                mAddedBt.setText("添加");
            } else {
                mAddedBt.setText("保存");
            }
        }else{
            remarkTv.setMinLines(1);
            deliveryLinear.setVisibility(View.VISIBLE);
            // This placeholder lasts only until Bind writes the server's remark into the field.
            remarkTv.setText(" ");
        }

        //添加监听
        mImgView.setOnClickListener(this);
        mAddedBt.setOnClickListener(this);
        // The watcher and focus listener are attached before the request, so the text Bind later
        // writes into the quantity field also runs through onTextChanged.
        numberTv.addTextChangedListener(this);
        numberTv.setOnFocusChangeListener(this);

        details = new Material.MaterialDetails();
        // The loading dialog stays up until onSuccess or onFailure hides it. Both requests use tag
        // 357, and the edit URL adds id and oderId to the goods id.
        setLoadingDiaLog(true);
        if (isAdd) {
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=materialdetail&goodsId=" + goodsId,
                    357, this);
        } else {
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=materialdetail&id="
                    + id + "&goodsId=" + goodsId + "&oderId=" + orderId, 357, this);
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

    @Override
    public void onSuccess(String result, int type) {
        setLoadingDiaLog(false);
        // A reply whose status is not 200 only shows its msg in an alert. Neither Bind nor the
        // close path runs, so the screen stays open.
        JSONObject jsonObj = Utils.jsonIsTrue(result);
        if (jsonObj.getIntValue("status") != 200) {
            DialogBox.alertFins(context, jsonObj.getString("msg"));
            return;
        }
        // Tag 357 is the detail load from init, and 732 is the add or edit POST from onClick.
        if (type == 357) {
            Bind(result);
        } else if (type == 732) {
            JSONObject json2 = JSON.parseObject(result);
            ToastUtils.showShortToast(context, json2.getString("msg"));
            // Subscribers to Boolean events receive true after a successful add or edit, and this
            // screen then closes.
            EventBus.getDefault().post((Boolean)true);
            finish();
        }
    }

    @Override
    public void onFailure(Object result, int type) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_material_details: //查看图片
                // The viewer opens only when Bind stored a non-empty image path. The single
                // picture is passed as a one-item list starting at position 0.
                if (details.ImgUrl != null && details.ImgUrl.length() != 0) {
                    ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
                    PicsItems pics = new PicsItems();
                    pics.setImg_url(Utils.getImageFileUrl(details.ImgUrl));//大图片的路径
                    datas.add(pics);
                    int position = 0;
                    String title = "材料详情";
                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    data.putInt("position", position);
                    data.putString("title", title);
                    intent.putExtra("data", data);
                    intent.putExtra("img_data", datas);
                    intent.setClass(this, PhotoViewActivity.class);
                    startActivity(intent);
                } else {
                    DialogBox.alert(this, "图片查看失败！");
                }
                break;
            case R.id.added_material_details_bt:
                // The button does nothing unless status is 0, which matches init making it visible
                // only in that case.
                if(status == 0){
                    String remark = remarkTv.getText().toString();//材料备注
                    String number = numberTv.getText().toString();//材料数量
                    // The field is parsed again here instead of relying on num from the watcher.
                    // Blank or non-numeric text gives 0, so "abc" or "" both stop at the toast
                    // below.
                    try {
                        num = Double.parseDouble(number);
                    } catch (Exception e) {
                        num = 0;
                    }
                    if (num == 0) {//材料数量不能为0
                        ToastUtils.showShortToast(PurchaseMaterialDetailsActivity.this, "材料数量不能为0");
                        return;
                    }
                    // Both POST forms send num and remark as form values. num goes as Double text,
                    // so a typed 3 is sent as "3.0".
                    Map<String, String> params = new HashMap<>();
                    params.put("num", "" + num);
                    params.put("remark", "" + remark);
                    setLoadingDiaLog(true);
                    if (isAdd) { //添加
                        // Nothing is posted here: the dialog that was just opened is closed, and
                        // the material is wrapped in a one-item list for EventBus subscribers that
                        // take a List. goodsId becomes the entity id, and the typed quantity
                        // becomes count.
                        if (createPurchase == 1) {//生成采购单
                            setLoadingDiaLog(false);
                            List<Material.AuxiliaryPurchaseMaterialList> mSelectList = new ArrayList<Material.AuxiliaryPurchaseMaterialList>();
                            Material.AuxiliaryPurchaseMaterialList entity = new Material.AuxiliaryPurchaseMaterialList();
                            entity.id = goodsId;
                            entity.name = details.Name;
                            // j_number and j_salePrice take the server values as text, so 12.5
                            // becomes "12.5", while count carries the typed quantity.
                            entity.j_number = details.Number + "";
                            entity.j_property = property;
                            entity.spec = details.Spec;
                            entity.barCode = details.BarCode;
                            entity.brandName = details.BrandName;
                            entity.categoryName = details.CategoryName;
                            entity.j_salePrice = details.SalePrice + "";
                            entity.imgPath = details.ImgUrl;
                            entity.remark = remark;
                            entity.count = num;
                            mSelectList.add(entity);
                            EventBus.getDefault().post(mSelectList);
                            //移除
                            SysApplication.getInstance().removeActivity(AuxiliaryMaterialsActivity.class);
                            finish();
                        } else {
                            //添加子详情
                            _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?" +
                                    "action=save&orderId=" + orderId + "&goodsId=" + goodsId + "&projectId=" +
                                    projectId + "&proposedId=" + proposedId, 732, params, this);
                        }
                    } else { //保存
                        // orderId is returned under the key "position", together with count and
                        // remark, using result code 25426, so the caller must read those keys.
                        if (createPurchase == 1) {//生成采购单回传
                            setLoadingDiaLog(false);
                            Intent intent = new Intent();
                            intent.putExtra("count", num);
                            intent.putExtra("position", orderId);
                            intent.putExtra("remark",remark);
                            setResult(25426, intent);
                            finish();
                        } else { //保存
                            // Editing posts to action=edit with only the line id in the query.
                            _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=edit&id=" + id,
                                    732, params, this);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is read from the field rather than from s. Blank or unparsable text counts as
        // 0.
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

        // The total is recomputed only when the loaded price is non-zero, so a zero-priced item
        // keeps whatever total Bind showed. For example, price 12.5 and typed "3" give 37.5, shown
        // as "37.50".
        if (details.SalePrice != 0) {
            totalAmount = details.SalePrice * num;
            Log.i("TAG", details.SalePrice + "总价:" + totalAmount);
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
        // Gaining focus clears the quantity, which drives the watcher to num 0 and "0.00" when the
        // price is non-zero. Losing focus writes the field's current text back, which runs
        // onTextChanged once more.
        if (v.getId() == R.id.number_material_details_et) {
            TextView mTV = (TextView) v;
            String num = mTV.getText().toString();
            if (hasFocus) { //得到焦点
                numberTv.setText("");
            } else { //失去焦点
                numberTv.setText(num);
            }
        }
    }


    //触摸屏幕输入法消失
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press (ACTION_DOWN) can hide the keyboard. It happens when the focused view is an
        // EditText and the press lands outside it, and the event then continues through normal
        // dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (shouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        //必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    private boolean shouldHideInput(View v, MotionEvent ev) {

        // Only a focused EditText can ask for hiding; a null focus or any other view type returns
        // false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside. For example,
            // a field at (100, 200) sized 300 by 80 spans x 100 to 400 and y 200 to 280. A touch
            // at (150, 250) keeps the keyboard, and one at (50, 250) hides it.
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * 绑定材料详情数据
     */
    private void Bind(String json) {
        Log.i("TAG", "获取到的材料详情:" + json);
        // The data field is read back as text and parsed a second time, giving the object whose
        // keys are read below.
        JSONObject jsonData = JSON.parseObject(JSON.parseObject(json).getString("data"));
        if (details == null) {
            details = new Material.MaterialDetails();
        }
        // fastjson's getIntValue and getDoubleValue give 0 for missing keys, so an absent
        // salePrice stops typing from changing the total.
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

        // The image is requested only when a path exists, and a failed load falls back to the
        // given mipmap resource.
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

        DecimalFormat format = new DecimalFormat("0.00");
        String price = format.format(details.SalePrice);

        salePriceTv.setText(price);
        // Setting the quantity runs onTextChanged, which computes price times number. The next
        // lines then overwrite that with the server's total. For example, number 2 is shown as
        // "2.0".
        numberTv.setText("" + details.Number);

        String Amount = format.format(details.TotalAmount);
        totalAmountTv.setText(Amount);
        // totalAmount is reset to the server value so that it matches what is shown.
        totalAmount = details.TotalAmount;

        // features shows the same remarks value that remarkTv receives below.
        deliveryStatus.setText(jsonData.getString("issendStr"));
        features.setText(jsonData.getString("remarks"));

        // Both branches set the same remark, so status does not change what the field shows here.
        if(status == 1){
            remarkTv.setText(details.Remarks);
        }else{
            remarkTv.setText(details.Remarks);
        }

        // When creating a purchase, the caller's count and remark replace the server values.
        // Setting count runs the watcher again, so the total becomes price times count when the
        // price is non-zero; for example, price 12.5 and count 4.0 show "50.00".
        if (createPurchase == 1) { //生成采购单
            numberTv.setText("" + count);
            remarkTv.setText(remark);
        }
        // The cursor goes to the end of the quantity text so that typing continues after it.
        numberTv.setSelection(numberTv.getText().length());
    }


}
