/*
 * Collects a materials sign-off for an order: item counts and remarks, optional photos, a title, a
 * date and a signing person. With signType 1 the items arrive in the intent; with any other
 * signType the activity starts with an empty list and fills it from the order-detail request,
 * response id 355. Tapping confirm copies each visible row's count and remark into commodityInfos
 * and uploads the selected images, response id 20840. submitData then runs from the upload
 * response and posts either per-item confirmations or a whole-order confirmation, response id
 * 20872. The sumbittype flag blocks a second upload until some response or failure comes back.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter.MaterilsSignForConfirmAdapter;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterilsSignForConfirmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 1 selects the per-item path: items come from the intent and are submitted as chioceok. Any
     * other value loads the order rows and submits allok.
     */
    private int signType;
    private int orderId;

    private int projectId;
    /**
     * Read from the numberCount extra and shown as the shipped quantity only when signType is not
     * 1.
     */
    private int postQty;
    private List<CommodityInfo> commodityInfos = null;
    private MaterilsSignForConfirmAdapter mAdapter;

    private LinearLayout mSignforDateLinear;
    private LinearLayout mSignforPersonnelLinear;
    private TextView mShipmentQuantityTx;
    private TextView mSignforDate;
    private TextView mSignforPersonnel;
    private EditText inputTitle;
    private EditText inputRemark;
    private Button mContractSaveBtn;
    private ImageSelectView mSelectView;
    /**
     * Set to "type|addId" by the personnel picker result. While it is empty, submitData refuses to
     * post.
     */
    private String mPersonId = "";
    private ListViewScroll gencenter_list;
    /**
     * Cleared before an upload starts and set back to true by onSuccess and onFailure for every
     * request id.
     */
    private Boolean sumbittype=true;// 防止多点
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);

        projectId = getIntent().getIntExtra("projectId", 0);
        signType = getIntent().getIntExtra("signType", 0);

        orderId = getIntent().getIntExtra("orderId", 0);
        postQty = getIntent().getIntExtra("numberCount", 0);
        // With signType 1 a missing list ends the activity. Otherwise an empty list is created
        // here for the 355 response to fill.
        commodityInfos = (List<CommodityInfo>) getIntent().getSerializableExtra("materilslist");
        if (commodityInfos == null) {
            if (signType == 1) {
                ToastUtils.showShortCenterToast(this, "材料选择有误，请重试或联系客服");
                finish();
                return;
            } else {
                commodityInfos = new ArrayList<>();
            }
        }

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(MaterilsSignForConfirmActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Passes the current selection as the picker's initial list, and the result comes
                // back under request code 732.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);

        mSignforDateLinear = (LinearLayout) findViewById(R.id.signfor_date_linear);
        mSignforPersonnelLinear = (LinearLayout) findViewById(R.id.signfor_personnel_linear);
        mShipmentQuantityTx = (TextView) findViewById(R.id.shipment_quantity_tx);
        mSignforDate = (TextView) findViewById(R.id.signfor_date);
        mSignforPersonnel = (TextView) findViewById(R.id.signfor_personnel);
        inputTitle = (EditText) findViewById(R.id.signfor_title);
        inputRemark = (EditText) findViewById(R.id.signfor_remark);
        mContractSaveBtn = (Button) findViewById(R.id.comfirm_btn);

        mSignforDateLinear.setOnClickListener(this);
        mSignforPersonnelLinear.setOnClickListener(this);
        mContractSaveBtn.setOnClickListener(this);

        // The adapter gets the same list object, so rows that the 355 response appends show up
        // once notifyDataSetChanged runs.
        mAdapter = new MaterilsSignForConfirmAdapter(this, commodityInfos, signType);
        gencenter_list.setAdapter(mAdapter);

        // The shipped quantity is the sum of the items' postQty, for example 3 and 5 give 8. The
        // sum keeps fractions, so 2.5 then 3 gives 5.5.
        if (signType == 1) {
            double numberCount = 0;
            for (int i = 0; i < commodityInfos.size(); i++) {
                numberCount += commodityInfos.get(i).postQty;
            }
            // numberCount is a double, so concatenation prints 8 as "8.0".
            mShipmentQuantityTx.setText("（发货数量：" + numberCount + "）");
        } else {
            mShipmentQuantityTx.setText("（发货数量：" + postQty + "）");

            setLoadingDiaLog(true);
            // Page 1 with a page size of 1000000 asks for all rows of the order in one response.
            _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/projectdynamic.ashx?action=goodorderdetail&orderid=" + orderId,
                    1, 1000000, 355, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comfirm_btn:
                // Values are copied only when the list has one child view per item. Say 4 items
                // show only 3 child views: the loop breaks at once and every thisConfirmCount
                // keeps its earlier value.
                for (int i = 0; i < gencenter_list.getChildCount(); i++) {
                    if (commodityInfos.size() == gencenter_list.getChildCount()) {
                        RelativeLayout layout = (RelativeLayout) gencenter_list.getChildAt(i);
                        EditText count = (EditText) layout.findViewById(R.id.input_count);
                        EditText remark = (EditText) layout.findViewById(R.id.signfor_remark);
                        CommodityInfo entity = commodityInfos.get(i);
                        try {
                            // Empty or non-numeric text throws and returns before any upload. Rows
                            // already parsed keep their new values, and sumbittype is not touched.
                            entity.thisConfirmCount = Double.valueOf(count.getText().toString());
                        } catch (NumberFormatException e) {
                            ToastUtils.showShortCenterToast(MaterilsSignForConfirmActivity.this, "请输入正确的数量");
                            return;
                        }
                        entity.remark = remark.getText().toString();
                        commodityInfos.set(i, entity);
                    } else {
                        break;
                    }
                }
                if(sumbittype) {
                    sumbittype=false;
                    setLoadingDiaLog(true);
                    // The loader text changes only when images are picked, but the upload call
                    // runs even with none, and its response string becomes submitData's path.
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
                break;
            case R.id.signfor_date_linear:
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // monthOfYear is zero-based, so 2 becomes "03". Day 5 becomes "05", and the date
                // field shows year-03-05.
                DatePickerDialog startDialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        DecimalFormat decimalFormat = new DecimalFormat("00");
                        String month = decimalFormat.format(monthOfYear + 1);
                        String day = decimalFormat.format(dayOfMonth);
                        mSignforDate.setText(year + "-" + month + "-" + day);
                    }
                }, year, month, day);
                // Blocking descendant focus keeps the picker's fields from being edited with the
                // keyboard, so dates are chosen only by the picker controls.
                startDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                // The minimum is the current time, so dates before today cannot be picked.
                startDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                startDialog.show();
                break;
            case R.id.signfor_personnel_linear:
                // Opens the personnel picker with num 3 and the project id in a bundle named
                // "data". onActivityResult handles request 10002.
                Intent intentNode = new Intent(this, XZPersonnelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 3);
                bundle.putInt("id", projectId);
                intentNode.putExtra("data", bundle);
                startActivityForResult(intentNode, 10002);
                break;
        }
    }

    /**
     * Checks the title, then the date, then the person, and stops at the first one missing.
     * onSuccess has already hidden the loader and reset sumbittype before calling here, so after a
     * failed check another tap uploads the images again.
     */
    private void submitData(String path) {
        if (inputTitle.getText().toString().equals("")) {
            ToastUtils.showShortCenterToast(MaterilsSignForConfirmActivity.this, "请输入标题");
        } else if (mSignforDate.getText().toString().equals("")) {
            ToastUtils.showShortCenterToast(MaterilsSignForConfirmActivity.this, "请选择时间");
        } else if (mPersonId.length() == 0) {
            ToastUtils.showShortCenterToast(MaterilsSignForConfirmActivity.this, "请选择人员");
        } else {
            setLoadingContent("数据提交中");
            Map<String, String> params = new HashMap<String, String>();
            params.put("path", path);
            params.put("title", inputTitle.getText().toString());
            params.put("signForDate", mSignforDate.getText().toString());
            params.put("userIdSign", mPersonId);
            params.put("remark", inputRemark.getText().toString());
            setLoadingDiaLog(true);
            // For items 12 and 15 with counts 2.0 and 3.5 and remarks "ok" and "", this builds
            // orderDetailIdStr "12,15", confirmnum "12|2.0,15|3.5" and remarkStr "12|ok^15|". The
            // isEmpty checks start each string with its first item, so no separator goes before
            // it.
            if (signType == 1) {
                String orderDetailIdStr = "";
                String confirmnum = "";
                String remarkStr = "";
                for (int i = 0; i < commodityInfos.size(); i++) {
                    if (TextUtils.isEmpty(orderDetailIdStr))
                        orderDetailIdStr = "" + commodityInfos.get(i).id;
                    else
                        orderDetailIdStr += "," + commodityInfos.get(i).id;
                    if (TextUtils.isEmpty(confirmnum))
                        confirmnum = commodityInfos.get(i).id + "|" + commodityInfos.get(i).thisConfirmCount;
                    else
                        confirmnum += "," + commodityInfos.get(i).id + "|" + commodityInfos.get(i).thisConfirmCount;
                    if (TextUtils.isEmpty(remarkStr))
                        remarkStr = commodityInfos.get(i).id + "|" + commodityInfos.get(i).remark;
                    else
                        remarkStr += "^" + commodityInfos.get(i).id + "|" + commodityInfos.get(i).remark;
                }
                params.put("confirmnum", confirmnum);
                params.put("remarkStr", remarkStr);
                // The id list goes in the query string, while the counts and remarks go in the
                // POST body.
                _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=chioceok&orderid=" + orderId + "&orderDetailIdStr=" + orderDetailIdStr,
                        20872, params, this);
            } else {
                // Confirms the whole order with only the shared fields: path, title, date, signer
                // and remark.
                _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=allok&orderid=" + orderId,
                        20872, params, this);
            }
        }
    }

    @Override
    public void onSuccess(String obj, int what) {
        // Runs before the request id is checked, so every response opens the confirm button again.
        sumbittype=true;
        setLoadingDiaLog(false);
        if (what == 20872) {
            JSONObject json = Utils.jsonIsTrue(obj);
            // On status 200 the activity sends the commodity_details and order_details broadcasts
            // and posts "OrderDetails" on EventBus, then closes. Any other status shows the
            // server's msg in an alert.
            if (json.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"commodity_details"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"order_details"}, true);
                EventBus.getDefault().post("OrderDetails");
                ToastUtils.showShortCenterToast(MaterilsSignForConfirmActivity.this, R.mipmap.icon_prompt_one_nor, "材料确认完成，请前往“项目-签收”查看");
                finish();
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (what == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(obj);
            // A non-200 status shows msg through DialogBox.alertFins instead of filling the list.
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                JSONObject json1 = jsonObject.getJSONObject("data");
                JSONArray ja1 = json1.getJSONArray("rows");
                for (int i = 0; i < ja1.size(); i++) {
                    JSONObject json2 = ja1.getJSONObject(i);
                    CommodityInfo commdityInfo = new CommodityInfo();
                    commdityInfo.id = json2.getIntValue("id");
                    commdityInfo.j_name = json2.getString("j_name");
                    commdityInfo.j_spec = json2.getString("j_spec");
                    commdityInfo.j_barCode = json2.getString("j_barCode");
                    commdityInfo.name = json2.getString("name");
                    commdityInfo.qty = json2.getFloat("qty");
                    commdityInfo.postQty = json2.getFloat("postQty");
                    commdityInfo.confirmCount = json2.getFloat("confirmCount");
                    commdityInfo.isConfirm = json2.getIntValue("isConfirm");
                    // isShowAllOk is read from the data object, not from the row, so every row
                    // gets the same isAllConfirm: 0 for "0" and 1 for anything else.
                    if (json1.getString("isShowAllOk").equals("0")) {
                        commdityInfo.isAllConfirm = 0;
                    } else {
                        commdityInfo.isAllConfirm = 1;
                    }
                    commodityInfos.add(commdityInfo);
                }
                mAdapter.notifyDataSetChanged();
            }
        } else if (what == 20840) {
            submitData(obj);
        }
    }

    @Override
    public void onFailure(Object volleyError, int what) {
        sumbittype=true;
        setLoadingDiaLog(false);
        // A failed upload gets its own retry toast, and all other failures go to
        // Config.setRequestFailure.
        if (what == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, volleyError);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_orderactivity_materilssignforconfirm_activity);
    }

    @Override
    protected String setTitleString() {
        return "材料确认";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            // The grid size follows the picked count, so picking 4 images gives 4 cells.
            mSelectView.setGridNum(mResults.size());
            mSelectView.setResults(mResults);
        } else {
            switch (requestCode) {
                case 10002:
                    // Only result code 256 counts as a chosen person, and the name shown comes
                    // from the addName extra.
                    if (resultCode == 256) {
                        mPersonId = data.getStringExtra("type") + "|" + data.getStringExtra("addId");
                        mSignforPersonnel.setText(data.getStringExtra("addName"));
                    }
                    break;
            }
        }
    }
}
