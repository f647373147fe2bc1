/*
 * Builds and submits a new purchase request for the project id passed in the intent: a material
 * purchase when type is 0, a labour purchase when type is 1. On start it loads an order number and
 * company code, and checks whether an approval flow is required. Materials arrive from a template
 * fetch, from EventBus posts, or from edits returned by the detail screen. allScreens holds every
 * chosen material and mateScreens the subset shown under the current index filter; goodids holds
 * id strings for duplicate checks, and the adapter and totals read mateScreens. Submitting first
 * uploads the selected images, and only the upload's success response calls setloadpath, which
 * posts the form.
 */
package com.mobile.cloudcubic.home.material.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.adapter.EditPurchaseMaterialListAdapter;
import com.mobile.cloudcubic.home.material.purchase.defaultmaterial.MaterialTemplateActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.SubcribeListActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 新增申购
 */
public class NewPurchaseActivity extends BaseObjectActivity implements View.OnClickListener,
        Switch.OnCheckedChangeListener, EditPurchaseMaterialListAdapter.PurchaseCount, AdapterView.OnItemClickListener {
    private TextView djnumber_tx;//单号
    private TextView matebeizhu_ed;//备注
    private ImageSelectView mSelectView;//图片
    private SideslipListView gencenter_list;//列表
    private TextView selectMaterialCount, selectMaterialMoney;//数量、价格
    private TextView startBtn, stopDate_bt;
    private Button principalAllBtn;
    private Button principalBtn;
    private Button auxiliaryBtn;
    private Button update_tijiao;//提交数据
    private Switch mOpenMeasureSw;
    private RelativeLayout checkProcessRela;
    private TextView checkProcess;
    private Button nocontent_btn;
    private TextView nocontent_tx;
    private LinearLayout purchaseMaterialLinear, purchaseBottomLinear;
    private RelativeLayout nocontent_img;

    /**
     * index picks the list filter: 0 shows every material, 1 only j_property 0, 2 only j_property
     * 1. workFlowCount, isChonseFlow and processId are set from the approval-check response and
     * the flow picker, and gate submission.
     */
    private int index, pid, type, workFlowCount, isChonseFlow, processId;//index：0、全部，1主料，2辅料
    /**
     * djNum and mCompanyCode are filled from the initial load response; msgStr is the server text
     * shown when approval is enabled but no flow exists.
     */
    private String djNum, mCompanyCode, msgStr;
    /**
     * The adapter is built on this exact list instance, so it is always cleared and refilled in
     * place, never reassigned.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> mateScreens = new ArrayList<>();//当前显示的材料集合
    /**
     * allScreens, not the filtered list, is what deletions, the zero-count check and the submitted
     * goods JSON all work on.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> allScreens = new ArrayList<>();//全部材料集合
    /**
     * Ids are stored as strings (""+id), so removals and contains checks must build the same
     * string form.
     */
    private ArrayList<String> goodids = new ArrayList<>();
    private EditPurchaseMaterialListAdapter materialAdapter;
    /**
     * Submit guard: set to false when an upload starts and back to true on the submit response or
     * on any failure, so repeated taps send only one upload.
     */
    private Boolean sumbittype = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        setOperationImage(R.mipmap.icon_all_add);
        // Both extras default to 0, so a missing type behaves as a material purchase.
        pid = getIntent().getIntExtra("projectId", 0);
        type = getIntent().getIntExtra("type", 0);
        matebeizhu_ed = (TextView) findViewById(R.id.matebeizhu_ed);
        startBtn = (TextView) findViewById(R.id.startDate_bt);//时间
        stopDate_bt = (TextView) findViewById(R.id.stopDate_bt);
        djnumber_tx = (TextView) findViewById(R.id.djnumber_tx);
        selectMaterialCount = (TextView) findViewById(R.id.select_material_count);
        selectMaterialMoney = (TextView) findViewById(R.id.select_material_money);
        purchaseMaterialLinear = (LinearLayout) findViewById(R.id.purchase_material_linear);
        purchaseBottomLinear = (LinearLayout) findViewById(R.id.purchase_bottom_linear);
        update_tijiao = (Button) findViewById(R.id.update_tijiao);//提交
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // The grid limit of 9 matches the selector_max_image_number passed to the picker below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(NewPurchaseActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // The current selection is passed in so the picker opens with it checked; the
                // result returns to onActivityResult under request code 0x2dc.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 0x2dc);
            }
        });
        mSelectView.clearStyle(R.color.white);
        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);//审批
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);
        principalAllBtn = (Button) findViewById(R.id.purchase_all);
        principalBtn = (Button) findViewById(R.id.purchase_principal);
        auxiliaryBtn = (Button) findViewById(R.id.purchase_auxiliary);
        principalAllBtn.setOnClickListener(this);
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);

        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);//列表
        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        initSwipeMenu();
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this),
                (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        // The adapter reports count changes, edits and deletions back through the PurchaseCount
        // callbacks implemented further down.
        materialAdapter = new EditPurchaseMaterialListAdapter(this, mateScreens);
        materialAdapter.setPurchaseCountListener(this);
        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);
        nocontent_btn.setText("添加材料");
        nocontent_tx.setText("暂无材料\n请添加");
        //申购时间
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. Only the month is padded to two digits:
        // month 3, day 5 gives "-03-5".
        String mMouth = "" + (c.get(Calendar.MONTH) + 1);
        startBtn.setText(c.get(Calendar.YEAR) + "-" + (mMouth.length() == 1 ? ("0" + mMouth) : mMouth) + "-" + c.get(Calendar.DATE));
        startBtn.setOnClickListener(this);
        stopDate_bt.setOnClickListener(this);
        update_tijiao.setOnClickListener(this);
        // Type 0 gets the template button and the filter bar, and type 1 only a new title. Both
        // fetch the order number under code 0x165 with different actions; any other type value
        // fetches nothing.
        if (type == 0) {
            setOperationOneContent("模版");
            purchaseMaterialLinear.setVisibility(View.VISIBLE);
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newload&projectId=" + pid, 0x165, this);
        } else if (type == 1) {
            setTitleContent("新增劳务");
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newlabourload&projectId=" + pid, 0x165, this);
        }
        // The approval check runs for every type, and its reply (code 0x163) sets the flow fields
        // used by the submit checks.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=11&projectid=" + pid, 0x163, this);//检查是否启用审批以及相关的状态；
        // The empty placeholder shows until the first materials arrive.
        nocontent_img.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
    }

    /**
     * Each response is routed by the request code it was issued with.
     */
    @Override
    public void onSuccess(String json, int code) {
        if (code == 0x165) {
            setLoadingDiaLog(false);
            JSONObject jsonobj = Utils.jsonIsTrue(json);
            // Any parse failure is swallowed, leaving djNum and mCompanyCode at their previous
            // values (null at first). Those values are later sent as orderNo and companycode.
            try {
                djNum = jsonobj.getString("num");
                djnumber_tx.setText("" + djNum);
                mCompanyCode = jsonobj.getString("companycode");
            } catch (Exception e) {
            }
        } else if (code == 0x163) {
            JSONObject jsonobj = Utils.jsonIsTrue(json);
            if (jsonobj.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                workFlowCount = data.getIntValue("workFlowCount");
                msgStr = data.getString("msgStr");
                isChonseFlow = data.getIntValue("isEnable");
                // Only isEnable == 1 reveals the flow-picker row; the switch listener can also
                // toggle it later.
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                // The server's default flow becomes processId, so a submit with approval on passes
                // only if this is nonzero or the user picks a flow.
                processId = data.getIntValue("workFlowId");
                checkProcess.setText(data.getString("workFlowName"));
            } else if (jsonobj.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        } else if (code == 0x5188) {
            setLoadingDiaLog(false);
            // The guard is released before the body is inspected, so the user can retry after an
            // error reply.
            sumbittype = true;
            JSONObject jsonobj = Utils.jsonIsTrue(json);
            if (jsonobj.getIntValue("status") == 200) {
                // On success, a Boolean true is posted on EventBus and a broadcast goes to
                // MaterialSubscribeFragment, then an alert offers to open the new order.
                EventBus.getDefault().post(true);
                BRConstants.sendBroadcastActivity(NewPurchaseActivity.this, new String[]{"MaterialSubscribeFragment"}, true);
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                // Type 0 leads to PurchaseMaterialListActivity and any other type to
                // SubcribeListActivity, both given the new order id from data.id and state 0.
                if (type == 0) {
                    Intent intent = new Intent(this, PurchaseMaterialListActivity.class);
                    intent.putExtra("projectId", pid);
                    intent.putExtra("orderId", data.getIntValue("id"));
                    intent.putExtra("state", 0);
                    DialogBox.alertIntent(this, jsonobj.getString("msg"), intent);
                } else {
                    Intent intent = new Intent(this, SubcribeListActivity.class);
                    intent.putExtra("projectId", pid);
                    intent.putExtra("orderId", data.getIntValue("id"));
                    intent.putExtra("state", 0);
                    DialogBox.alertIntent(this, jsonobj.getString("msg"), intent);
                }
            } else {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        } else if (code == 0x5168) {
            // The upload response body is passed on unchanged and ends up as the imagePath form
            // field.
            setloadpath(json);
        } else if (code == 0x2dc) {//模板材料
            setLoadingDiaLog(false);
            JSONObject jsonobj = Utils.jsonIsTrue(json);
            if (jsonobj.getIntValue("status") == 200) {
                Bind(json);
            } else {
                ToastUtils.showShortToast(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object json, int code) {
        // Every failure closes the loading dialog and reopens submission, so a failed upload or
        // post can be retried.
        setLoadingDiaLog(false);
        sumbittype = true;
        if (code == 0x5168) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, json);
        }
    }

    /**
     * 绑定数据
     */
    public void Bind(String json) {
        // Expects a body shaped like {"data":{"rows":[...]}}, where each row carries goodsId,
        // j_property, goodsName, spec, imagePath, brandCode, amount, num and proposedId.
        JSONArray rows = JSON.parseArray(JSON.parseObject(JSON.parseObject(json).getString("data")).getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj != null) {
                    Material.AuxiliaryPurchaseMaterialList entity = new Material.AuxiliaryPurchaseMaterialList();
                    entity.id = obj.getIntValue("goodsId");
                    entity.j_property = obj.getIntValue("j_property");
                    entity.name = obj.getString("goodsName");
                    entity.spec = obj.getString("spec");
                    entity.imgPath = obj.getString("imagePath");
                    entity.barCode = obj.getString("brandCode");
                    // The price is kept as the string from amount; calculationMaterial parses it
                    // when summing.
                    entity.j_salePrice = obj.getString("amount");
                    entity.count = obj.getDoubleValue("num");
                    entity.proposedId = obj.getIntValue("proposedId");//材料申请id
                    // goodids still holds the ids present before this response, because it is
                    // rebuilt only after the loop, so template rows for materials already chosen
                    // are skipped.
                    if (!goodids.contains("" + entity.id)) {
                        allScreens.add(entity);
                    }
                }
            }
        }
        // The visible list is rebuilt from allScreens under the current index filter, so appended
        // rows show only if they match the open tab.
        mateScreens.clear();
        goodids.clear();
        if (index == 0) {
            mateScreens.addAll(allScreens);
        } else if (index == 1) {
            for (int i = 0; i < allScreens.size(); i++) {
                if (allScreens.get(i).j_property == 0) {
                    mateScreens.add(allScreens.get(i));
                }
            }
        } else if (index == 2) {
            for (int i = 0; i < allScreens.size(); i++) {
                if (allScreens.get(i).j_property == 1) {
                    mateScreens.add(allScreens.get(i));
                }
            }
        }
        // After the clear above, goodids is refilled from allScreens, so it again matches every
        // chosen material.
        for (int i = 0; i < allScreens.size(); i++) {
            goodids.add("" + allScreens.get(i).id);//去重判断的id集合
        }
        materialAdapter.notifyDataSetChanged();
        calculationMaterial();
        // The placeholder depends on the filtered list: materials hidden by the tab still count as
        // "no content" here.
        if (mateScreens.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_newpurchase_main);
    }

    @Override
    protected String setTitleString() {
        return "新增申购";
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick1(View v) {
        // The template screen opens only for material purchases; a result code 0x1253 with a
        // templateId triggers the template fetch in onActivityResult.
        if (type == 0) {
            startActivityForResult(new Intent(this, MaterialTemplateActivity.class).putExtra("projectId", pid).putExtra("orderId", 0), 0x123);
        }
    }

    @Override
    protected void onIntentClick(View v) {
        // This local list shadows the field and is rebuilt from allScreens, so the picker screen
        // gets every chosen id, not just those shown.
        ArrayList<String> goodids = new ArrayList<>();
        for (int i = 0; i < allScreens.size(); i++) {
            goodids.add("" + allScreens.get(i).id);
        }
        Intent mIntentt = new Intent(this, AuxiliaryMaterialsActivity.class);
        // The picker starts without a result request. Material lists reach this screen through
        // onEventMainThread instead.
        mIntentt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntentt.putExtra("createPurchase", 1);//新增加申购
        mIntentt.putExtra("projectId", pid);
        mIntentt.putExtra("companycode", mCompanyCode);
        mIntentt.putStringArrayListExtra("goodids", goodids);
        mIntentt.putExtra("mates", (Serializable) allScreens);
        startActivity(mIntentt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same launch as onIntentClick, reached from the empty-state "add material" button.
            case R.id.nocontent_btn://配置材料
                ArrayList<String> goodids = new ArrayList<>();
                for (int i = 0; i < allScreens.size(); i++) {
                    goodids.add("" + allScreens.get(i).id);
                }
                Intent mIntentt = new Intent(this, AuxiliaryMaterialsActivity.class);
                mIntentt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntentt.putExtra("createPurchase", 1);//新增加申购
                mIntentt.putExtra("projectId", pid);
                mIntentt.putExtra("companycode", mCompanyCode);
                mIntentt.putStringArrayListExtra("goodids", goodids);
                mIntentt.putExtra("mates", (Serializable) allScreens);
                startActivity(mIntentt);
                break;
            case R.id.update_tijiao://提交
                // Only the send date is checked, because the order date is prefilled in onCreate.
                if (stopDate_bt.getText().toString().equals("")) {
                    ToastUtils.showShortToast(this, "请选择日期");
                } else if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(this, msgStr);//为0未设置审批流程，不能提交
                } else if (isChonseFlow == 1 && processId == 0) {
                    ToastUtils.showShortToast(this, "请选择一项审批流程");
                } else {
                    // The scan covers allScreens, so a zero-count material hidden by the current
                    // tab still blocks submission. Only the first one found is named.
                    int materialPosition = -1;
                    for (int i = 0; i < allScreens.size(); i++) {
                        if (allScreens.get(i).count == 0) {
                            materialPosition = i;
                            break;
                        }
                    }
                    if (materialPosition >= 0) {
                        try {
                            ToastUtils.showShortCenterToast(this, allScreens.get(materialPosition).name + "，数量不能为0");
                        } catch (Exception e) {
                            ToastUtils.showShortCenterToast(this, "数量不能为0");
                        }
                    } else {
                        // The guard keeps a second tap from starting another upload while the
                        // loading dialog is up.
                        if (sumbittype) {
                            sumbittype = false;
                            // The "uploading images" text is set only when images exist, but the
                            // upload call is made in both cases. The form itself is posted only
                            // from its 0x5168 success response.
                            if (mSelectView.getResults().size() > 0) {
                                setLoadingContent("上传图片中");
                            }
                            setLoadingDiaLog(true);
                            _Volley().volleyUpload(mSelectView.getResults(), 0x5168, this);
                        }
                    }
                }
                break;
            case R.id.check_process_rela://审批流程
                // The flow picker is asked for type 11, the same type as the approval check; a
                // result code 0x125 carries back processId and name.
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", pid);
                intent.putExtra("type", 11);
                startActivityForResult(intent, 0x128);
                break;
            case R.id.startDate_bt:
                // The date dialog is told which view id to fill.
                ControlGroupUtils.showDataTimeDialog(this, R.id.startDate_bt);
                break;
            case R.id.stopDate_bt:
                ControlGroupUtils.showDataTimeDialog(this, R.id.stopDate_bt);
                break;
            // Each tab button highlights itself, sets index, refills mateScreens from allScreens
            // and builds a fresh adapter on the same list. The totals then cover only the shown
            // subset.
            case R.id.purchase_all:
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse6));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                index = 0;
                mateScreens.clear();
                mateScreens.addAll(allScreens);
                materialAdapter = new EditPurchaseMaterialListAdapter(this, mateScreens);
                materialAdapter.setPurchaseCountListener(this);
                gencenter_list.setAdapter(materialAdapter);
                calculationMaterial();
                if (mateScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                }
                break;
            // Tab 1 keeps only materials with j_property 0.
            case R.id.purchase_principal:
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse6));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);

                index = 1;
                mateScreens.clear();
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 0) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
                materialAdapter = new EditPurchaseMaterialListAdapter(this, mateScreens);
                materialAdapter.setPurchaseCountListener(this);
                gencenter_list.setAdapter(materialAdapter);
                calculationMaterial();
                if (mateScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                }

                break;
            // Tab 2 keeps only materials with j_property 1.
            case R.id.purchase_auxiliary:
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse6));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);

                index = 2;
                mateScreens.clear();
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 1) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
                materialAdapter = new EditPurchaseMaterialListAdapter(this, mateScreens);
                materialAdapter.setPurchaseCountListener(this);
                gencenter_list.setAdapter(materialAdapter);
                calculationMaterial();
                if (mateScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * set请求地址
     */
    public void setloadpath(String avatars) {
        // This only changes the loading text; the dialog opened before the upload stays up until
        // the submit response or a failure.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        String remarks = matebeizhu_ed.getText().toString();
        String sday = startBtn.getText().toString();
        String eday = stopDate_bt.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", djNum);
        map.put("orderDate", sday);
        map.put("sendDate", eday);
        map.put("remark", remarks);
        map.put("imagePath", avatars);
        // goodsjson is built by hand with every value quoted as a string. The count uses Java's
        // double text: id 15, count 2, proposedId 0 and a null remark give
        // [{"goodsId":"15","goodsNum":"2.0","proposedId":"0","goodsRemark":""}].
        if (type == 0) {
            StringBuilder str = new StringBuilder();
            str.append("[");
            for (int i = 0; i < allScreens.size(); i++) {
                if (i > 0) {
                    str.append(",");
                }
                str.append("{");
                str.append("\"goodsId\":\"" + allScreens.get(i).id + "\",");
                str.append("\"goodsNum\":\"" + allScreens.get(i).count + "\",");
                str.append("\"proposedId\":\"" + allScreens.get(i).proposedId + "\",");//材料申请id
                str.append("\"goodsRemark\":\"" + (allScreens.get(i).remark == null ? "" : allScreens.get(i).remark) + "\"");
                str.append("}");
            }
            str.append("]");
            map.put("goodsjson", str.toString());
            // flowId is processId, which is 0 when approval is off or the switch has cleared it.
            _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=newadd&projectId=" + pid + "&flowId=" + processId + "&v=1.2", 0x5188, map, this);
        } else if (type == 1) {
            // Labour orders post the same form fields but no goodsjson.
            _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=newaddlabour&projectId=" + pid + "&flowId=" + processId + "&v=1.1", 0x5188, map, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x2dc) {//图片选择
            if (resultCode == Activity.RESULT_OK) {
                // The picker's results replace the whole selection; a cancelled pick leaves it as
                // it was.
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                mSelectView.setResults(mResults);
            }
        } else if (requestCode == 0x128 && resultCode == 0x125) {//审批流程
            processId = data.getIntExtra("processId", 0);//所选流程ID
            checkProcess.setText(data.getStringExtra("name"));//所选流程名称
        } else if (requestCode == 0x123 && resultCode == 0x1253) {//模板
            // The template goods come back to onSuccess under 0x2dc and are appended by Bind, not
            // substituted.
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=gettempgoodsbyanzhuo&templateId=" + data.getStringExtra("templateId"), 0x2dc, this);
        } else if (requestCode == 0x1035 && resultCode == 0x6352) {
            Material.AuxiliaryPurchaseMaterialList entity = mateScreens.get(data.getIntExtra("position", 0));
            // The entity is the same object held in allScreens, so the new count also reaches the
            // zero check and goodsjson.
            entity.count = data.getDoubleExtra("count", 0.0);
            entity.remark = data.getStringExtra("remark");
            mateScreens.set(data.getIntExtra("position", 0), entity);
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking only shows the row and does not restore a processId. Unchecking zeroes it, so a
        // new pick is needed before submitting with approval on.
        if (isChecked) {
            checkProcessRela.setVisibility(View.VISIBLE);
        } else {
            processId = 0;
            checkProcessRela.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events arrive after the screen is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 订阅广播
     */
    public void onEventMainThread(List<Material.AuxiliaryPurchaseMaterialList> mates) {
        if (mates != null) {
            mateScreens.clear();
            allScreens.addAll(mates);
            if (index == 0) {
                mateScreens.addAll(allScreens);
            } else if (index == 1) {
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 0) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
            } else if (index == 2) {
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 1) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
            }
            // Only the new ids are appended to goodids, which keeps it in line with allScreens
            // without a full rebuild.
            for (int i = 0; i < mates.size(); i++) {
                goodids.add("" + mates.get(i).id);//去重判断的id集合
            }
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
            if (mateScreens.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive is used as the "keyboard open" test; the hide call is skipped when the window
        // has no decor view yet.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            View editView = getWindow().peekDecorView();
            if (editView != null) {
                imm.hideSoftInputFromWindow(editView.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void itemIntent(int position) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            View editView = getWindow().peekDecorView();
            if (editView != null) {
                imm.hideSoftInputFromWindow(editView.getWindowToken(), 0);
                // Totals are recomputed after hiding the keyboard so a count just typed into a row
                // is reflected.
                calculationMaterial();
            }
        }
        // The position comes from the adapter and may be stale if rows were removed, hence the
        // bounds check before indexing.
        if (mateScreens.size() <= position) {
            ToastUtils.showShortCenterToast(NewPurchaseActivity.this, "数据已移除，请重新尝试进入详情");
        } else {
            Intent mIntent = new Intent(NewPurchaseActivity.this, PurchaseMaterialDetailsActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra("status", 0);
            mIntent.putExtra("goodsId", mateScreens.get(position).id);
            mIntent.putExtra("property", mateScreens.get(position).j_property);
            mIntent.putExtra("count", mateScreens.get(position).count);
            mIntent.putExtra("remark", mateScreens.get(position).remark);
            // The row index is sent under the key "oderId"; onActivityResult reads the index back
            // from "position" when result code 0x6352 returns.
            mIntent.putExtra("oderId", position);
            mIntent.putExtra("projectId", pid);
            mIntent.putExtra("createPurchase", 1);//新增加申购
            mIntent.putExtra("isAdd", false);
            startActivityForResult(mIntent, 0x1035);
        }
    }

    @Override
    public void delete(final int position) {
        // The material is removed only after confirmation; cancel does nothing.
        new AlertDialog(NewPurchaseActivity.this).builder()
                .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                .setMsg("您确定要删除该材料？")
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One string occurrence is removed from goodids, then the first allScreens
                        // entry with the same id, then the row itself. The id lookups read the row
                        // before it is removed.
                        NewPurchaseActivity.this.goodids.remove("" + mateScreens.get(position).id);
                        for (int i = 0; i < allScreens.size(); i++) {
                            if (allScreens.get(i).id == mateScreens.get(position).id) {
                                allScreens.remove(i);
                                break;
                            }
                        }
                        mateScreens.remove(position);
                        materialAdapter.notifyDataSetChanged();
                        calculationMaterial();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    @Override
    public void edit(int position) {
        // position is used as a state code from the adapter, not a row index. 1 hides the bottom
        // totals bar (INVISIBLE keeps its space), 2 recalculates and shows it, and any other value
        // hides the keyboard, recalculates and shows it.
        if (position == 1) {
            purchaseBottomLinear.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen = imm.isActive();
            if (isOpen) {
                View editView = getWindow().peekDecorView();
                if (editView != null) {
                    imm.hideSoftInputFromWindow(editView.getWindowToken(), 0);
                    calculationMaterial();
                }
            }
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void subtract(int position) {
        // Adapter steppers change the count on the entity directly, so only the totals need
        // refreshing.
        calculationMaterial();
    }

    @Override
    public void operation(int position) {
        calculationMaterial();
    }

    @Override
    public void input(int position, String value) {
        // Typed text sets the count of the shown row; empty or unparseable text is ignored,
        // leaving the previous count. Totals are not refreshed here but by later edit or operation
        // calls.
        if (!TextUtils.isEmpty(value)) {
            Material.AuxiliaryPurchaseMaterialList entity = mateScreens.get(position);
            try {
                entity.count = Double.valueOf(value);
                mateScreens.set(position, entity);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void end(int position, String value) {
        // Same parsing as input, called when typing in a row ends.
        if (!TextUtils.isEmpty(value)) {
            Material.AuxiliaryPurchaseMaterialList entity = mateScreens.get(position);
            try {
                entity.count = Double.valueOf(value);
                mateScreens.set(position, entity);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 参与计算
     */
    private void calculationMaterial() {
        // Money is the sum of price × count and count the sum of counts over the shown rows, using
        // DoubleArithUtil. Prices "12.5" × 2 and "3" × 1 give ¥28.0 and 3.0. A null or non-numeric
        // price throws, and both labels keep their previous text.
        try {
            double money = 0, count = 0;
            for (int i = 0; i < mateScreens.size(); i++) {//金额计算
                money = DoubleArithUtil.add(money, DoubleArithUtil.mul(Double.valueOf(mateScreens.get(i).j_salePrice), mateScreens.get(i).count));//累计金额
                count = DoubleArithUtil.add(count, mateScreens.get(i).count);//数量累加
            }
            String moneyStr = "" + money;
            selectMaterialCount.setText("" + count);
            selectMaterialMoney.setText("¥" + moneyStr);
        } catch (Exception e) {
        }
    }

    /**
     * 侧滑删除
     */
    void initSwipeMenu() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item2 = new SwipeMenuItem(
                        NewPurchaseActivity.this.getApplicationContext());
                item2.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                item2.setWidth(Utils.dp2px(NewPurchaseActivity.this, 100));
                item2.setTitle("删除");
                item2.setTitleSize(18);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);
            }
        };
        // set creator
        gencenter_list.setMenuCreator(creator);
        // step 2. listener item click event
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                NewPurchaseActivity.this.goodids.remove("" + mateScreens.get(position).id);
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).id == mateScreens.get(position).id) {
                        allScreens.remove(i);
                        break;
                    }
                }
                mateScreens.remove(position);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
                if (mateScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }
}
