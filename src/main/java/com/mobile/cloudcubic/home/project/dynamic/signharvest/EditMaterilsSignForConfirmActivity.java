/*
 * Edits the received count and remark for each material on a sign-for confirmation, with optional
 * photos, and posts the result. The intent supplies the ids, the material list and the read-only
 * date, person and title. Pressing confirm copies each row's inputs into its CommodityInfo and
 * uploads the images under code 20840. The upload result comes back through onSuccess as the path
 * for submitData, which posts the per-item string under code 20872. On success it closes related
 * pages by broadcast and EventBus. sumbittype blocks a second submit until a success or failure
 * callback clears it.
 */
package com.mobile.cloudcubic.home.project.dynamic.signharvest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditMaterilsSignForConfirmActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the intent with 0 as the default; orderId is sent as signbillid in the update
     * request.
     */
    private int projectId, orderId;

    private ImageSelectView mSelectView;   //上传图片列表
    private ListViewScroll gencenter_list; //物料列表
    private TextView shipment_quantity_tx,signfor_date; // （发货数量：） 签收时间
    private ImageView signfor_date_time, signfor_personnel_arrow; // 选择时间 选择人员   下拉框
    private TextView signfor_personnel; //签收人员
    private EditText signfor_title; // 标题
    private EditText signfor_remark; // 描述
    private Button contract_save_btn; // 保存按钮

    /**
     * Holds the same entities the adapter shows, so edits made in onClick are what submitData
     * sends.
     */
    private List<CommodityInfo> commodityInfos = null;
    private MaterilsSignForConfirmAdapter adapter;
    /**
     * Set false when an upload starts and back to true in both onSuccess and onFailure, so
     * repeated taps start at most one upload at a time.
     */
    private Boolean sumbittype=true; //控制点击频率

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_orderactivity_materilssignforconfirm_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑材料确认";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);

        projectId = getIntent().getIntExtra("projectId", 0);
        orderId = getIntent().getIntExtra("orderId",0);

        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        // Opens the multi-image picker with the current selection pre-checked, so reselecting
        // replaces rather than appends.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(EditMaterilsSignForConfirmActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size",100000);
                // 是否显示调用相机拍照
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // This request code must match the check in onActivityResult, or the picked images
                // are never shown.
                startActivityForResult(intent, 0x2dc);
            }
        });
        mSelectView.clearStyle(R.color.white);

        // A missing extra becomes an empty list, so the total shows 0 and a submit builds no item
        // string.
        commodityInfos = (List<CommodityInfo>) getIntent().getSerializableExtra("materilslist");
        if (commodityInfos == null)
            commodityInfos = new ArrayList<>();

        gencenter_list = findViewById(R.id.gencenter_list);
        shipment_quantity_tx = findViewById(R.id.shipment_quantity_tx);
        signfor_date = findViewById(R.id.signfor_date);
        signfor_date_time = findViewById(R.id.signfor_date_time);
        // The date and person pickers are hidden because both values are fixed from the intent on
        // this edit screen.
        signfor_date_time.setVisibility(View.GONE);
        signfor_personnel = findViewById(R.id.signfor_personnel);
        signfor_personnel_arrow = findViewById(R.id.signfor_personnel_arrow);
        signfor_personnel_arrow.setVisibility(View.GONE);
        signfor_title = findViewById(R.id.signfor_title);
        signfor_date.setText(getIntent().getStringExtra("orderTime"));
        signfor_personnel.setText(getIntent().getStringExtra("name"));
        signfor_title.setText(getIntent().getStringExtra("title"));
        signfor_title.setHint("无");
        // The title is shown only; it is not sent in the submit request.
        signfor_title.setFocusable(false);
        signfor_remark = findViewById(R.id.signfor_remark);
        contract_save_btn = findViewById(R.id.comfirm_btn);
        contract_save_btn.setOnClickListener(this);
        adapter = new MaterilsSignForConfirmAdapter(this,commodityInfos,1);
        gencenter_list.setAdapter(adapter);
        // Sums as a double so fractional parts are kept, e.g. postQty 1.5 then 2.5
        // shows 4.0.
        double numberCount = 0;
        for (int i = 0; i < commodityInfos.size(); i++) {
            numberCount += commodityInfos.get(i).postQty;
        }
        shipment_quantity_tx.setText("（发货数量：" + numberCount + "）");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x2dc && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            // The grid size follows the number of picked images, so picking 3 shows three cells.
            mSelectView.setGridNum(mResults.size());
            mSelectView.setResults(mResults);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comfirm_btn:
                // Reads each row's inputs back from the list's child views, by position, into the
                // matching entity.
                for (int i = 0; i < gencenter_list.getChildCount(); i++) {
                    // Inputs are copied only when every item has a child view; otherwise the
                    // entities keep the counts they already had.
                    if (commodityInfos.size() != gencenter_list.getChildCount())
                        break;
                    RelativeLayout layout = (RelativeLayout) gencenter_list.getChildAt(i);
                    EditText count = layout.findViewById(R.id.input_count);
                    EditText remark = layout.findViewById(R.id.signfor_remark);
                    CommodityInfo entity = commodityInfos.get(i);
                    // An empty count becomes 0, which submitData later rejects for that item.
                    if (count.getText().length() == 0) {
                        entity.thisConfirmCount = 0;
                    } else {
                        try {
                            entity.thisConfirmCount = Double.valueOf(count.getText().toString());
                        } catch (NumberFormatException e) {
                            ToastUtils.showShortCenterToast(EditMaterilsSignForConfirmActivity.this, "请输入正确的数量");
                            // Returns before sumbittype is touched, so the user can correct the
                            // value and press again.
                            return;
                        }
                    }
                    entity.remark = remark.getText().toString();
                    commodityInfos.set(i, entity);
                }
                if (sumbittype) {
                    sumbittype=false;
                    setLoadingDiaLog(true);
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    // The upload runs even with no images; its result string reaches submitData
                    // through onSuccess with code 20840.
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
        }
    }

    /**
     * Builds "id|count|remark" per item joined by "^"; for ids 5 and 7 with counts 2.0 and 1.5 and
     * remarks "a" and "" it gives "5|2.0|a^7|1.5|".
     */
    private void submitData(String path) {
        setLoadingContent("数据提交中");
        Map<String, String > params = new HashMap<String, String>();
        params.put("path", path);
        params.put("remark", signfor_remark.getText().toString());
        String confirmnum = ""; //id|count|remark^id|count|remark
        for (int i = 0; i < commodityInfos.size(); i++) {
            // One zero count clears the whole string and stops the loop, so no update request is
            // sent.
            if (commodityInfos.get(i).thisConfirmCount == 0) {
                confirmnum = "";
                ToastUtils.showShortCenterToast(this, commodityInfos.get(i).j_name+"签收数量不能为0");
                break;
            }
            // An empty string marks the first item, which gets no leading separator.
            if (TextUtils.isEmpty(confirmnum)) {
                confirmnum = commodityInfos.get(i).id+"|"+commodityInfos.get(i).thisConfirmCount+"|"+commodityInfos.get(i).remark;
            } else {
                confirmnum += "^"+commodityInfos.get(i).id+"|"+commodityInfos.get(i).thisConfirmCount+"|"+commodityInfos.get(i).remark;
            }
        }
        if(!TextUtils.isEmpty(confirmnum)) {
            // onSuccess already closed the dialog before calling here, so it is shown again for
            // the update request.
            setLoadingDiaLog(true);
            params.put("idstr", confirmnum);
            _Volley().volleyStringRequest_POST("/mobilehandle/materialapply/goodsdistribution.ashx?action=updateordersign&signbillid=" + orderId, 20872, params, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every callback ends the in-flight state first, so the confirm button works again after
        // any result.
        setLoadingDiaLog(false);
        sumbittype=true;
        if (code == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Closes the detail pages that show the old sign-for data, then posts events so
                // other listeners react.
                BRConstants.sendBroadcastActivity(this,new String[]{"commodity_details"},true);//关闭签收登记详情送物料页面
                BRConstants.sendBroadcastActivity(this, new String[]{"order_details"}, true); //关闭送货单详情页面
                EventBus.getDefault().post("OrderDetails");
                EventBus.getDefault().post("SignHarvest"); //关闭签收采收单页面
                ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, jsonObject.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }else if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray array = data.getJSONArray("rows");
                for (int i = 0; i < array.size(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    CommodityInfo commdityInfo = new CommodityInfo();
                    commdityInfo.id = json.getIntValue("id");
                    commdityInfo.j_name = json.getString("j_name");
                    commdityInfo.j_spec = json.getString("j_spec");
                    commdityInfo.j_barCode = json.getString("j_barCode");
                    commdityInfo.name = json.getString("name");
                    // The quantities are read as floats and stored in the entity fields.
                    commdityInfo.qty = json.getFloat("qty");
                    commdityInfo.postQty = json.getFloat("postQty");
                    commdityInfo.confirmCount = json.getFloat("confirmCount");
                    commdityInfo.isConfirm = json.getIntValue("isConfirm");
                    // isShowAllOk is read once per row from the shared data object, so every row
                    // gets the same flag: "0" gives 0 and any other value gives 1.
                    if(data.getString("isShowAllOk").equals("0"))
                        commdityInfo.isAllConfirm = 0;
                    else
                        commdityInfo.isAllConfirm = 1;
                    commodityInfos.add(commdityInfo);
                }
                adapter.notifyDataSetChanged();
            }
        }else if(code == 20840) {
            // The upload response string is passed on as the image path parameter.
            submitData(result);
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        sumbittype=true;
        // Only upload failures get their own message; any other request code goes to the shared
        // failure handler.
        if (code == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, error);
        }
    }
}
