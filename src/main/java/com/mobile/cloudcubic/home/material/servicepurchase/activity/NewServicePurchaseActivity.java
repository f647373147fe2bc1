/*
 * Activity for creating a labour order: it fetches an order number and company code and checks
 * whether an approval workflow is required (requests 357 and 355), then the user adds labour rows
 * that arrive through an EventBus event into allScreens, the list shared with the adapter and read
 * by calculationMaterial for the totals bar. Adapter callbacks and returning edit or picker
 * screens change rows in place. Submitting validates the form, uploads the chosen images (code
 * 20840), and on that success setloadpath posts the order (code 20872). The sumbittype flag blocks
 * a second submit until either request reports back.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.activity;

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
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.material.servicepurchase.adapter.EditSubcribeListAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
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
 * 功能:新增订单
 */
public class NewServicePurchaseActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, EditSubcribeListAdapter.SubcribeCount, AdapterView.OnItemClickListener {

    private TextView matebeizhu_ed;
    private TextView startBtn;// 开始日期
    private TextView stopDate_bt;// 结束日期

    private Button update_tijiao;// 提交
    private TextView djnumber_tx;
    private int pid;// 项目ID
    private TextView selectMaterialCount;//总数量
    private TextView selectMaterialMoney;//总金额

    private LinearLayout purchaseMaterialLinear;

    private RelativeLayout nocontent_img;
    private Button nocontent_btn;// 暂无内容时的添加
    private TextView nocontent_tx;// 暂无内容时的文字介绍
    private EditSubcribeListAdapter materialAdapter;
    private String djNum; // 单据编号
    private SideslipListView gencenter_list;

    /**
     * Row list handed to EditSubcribeListAdapter as the same instance, so changes here show after
     * notifyDataSetChanged; it is also the source for the totals and the posted labjson array.
     */
    private List<MachineInfo> allScreens = new ArrayList<>();
    /**
     * Row ids appended in onEventMainThread and removed by the same index as allScreens when a row
     * is deleted.
     */
    private ArrayList<String> goodids = new ArrayList<>();// 存储设备id
    private ImageSelectView mSelectView;// 添加图片

    private Switch mOpenMeasureSw;
    private RelativeLayout checkProcessRela;
    /**
     * Selected approval workflow id; 0 means none, and it is sent as flowId in the submit URL.
     */
    private int processId;//流程Id
    private TextView checkProcess;//流程
    /**
     * True while no submit is in flight; cleared before the upload starts and reset in onSuccess
     * for 20872 or in onFailure.
     */
    private Boolean sumbittype = true;//提交状态
    /**
     * Both come from response 355: isChonseFlow 1 means a workflow must be chosen, and
     * workFlowCount 0 with it makes submit show msgStr instead.
     */
    private int workFlowCount,isChonseFlow;
    private String msgStr;

    private Button principalAllBtn,principalBtn,auxiliaryBtn;
    private LinearLayout purchaseBottomLinear;

    /**
     * Records the last tapped of the three filter buttons: 0 for all, 1 for principal, 2 for
     * auxiliary.
     */
    private int index;
    private String mCompanyCode;//公司编码

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        setOperationImage(R.mipmap.icon_all_add);

        // Falls back to 0 when the caller passes no projectId; the value goes into every request
        // URL below.
        pid = getIntent().getIntExtra("projectId", 0);
        matebeizhu_ed = (TextView) findViewById(R.id.matebeizhu_ed);
        startBtn = findViewById(R.id.startDate_bt);
        stopDate_bt = findViewById(R.id.stopDate_bt);

        djnumber_tx = (TextView) findViewById(R.id.djnumber_tx);
        selectMaterialCount = findViewById(R.id.select_material_count);
        selectMaterialMoney = findViewById(R.id.select_material_money);
        purchaseMaterialLinear = findViewById(R.id.purchase_material_linear);
        purchaseBottomLinear = findViewById(R.id.purchase_bottom_linear);

        update_tijiao = (Button) findViewById(R.id.update_tijiao);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // Nine grid cells, matching the nine-image maximum passed to the selector below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // The selection returns through onActivityResult with request code 732 and
                // replaces the view's results.
                Intent intent = new Intent(NewServicePurchaseActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);

        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        checkProcessRela = findViewById(R.id.check_process_rela);
        checkProcess = findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);

        principalAllBtn         = findViewById(R.id.purchase_all);
        principalBtn         = findViewById(R.id.purchase_principal);
        auxiliaryBtn         = findViewById(R.id.purchase_auxiliary);
        principalAllBtn.setOnClickListener(this);
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);

        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        initSwipeMenu();
        // Sizes the empty-state block to full screen width and 58% of screen height; a 1920 px
        // tall screen gives 1920 * 0.58 = 1113.6, truncated to 1113 by the int cast.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        materialAdapter = new EditSubcribeListAdapter(this, allScreens);
        materialAdapter.setPurchaseCountListener(this);
        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);

        nocontent_btn.setText("添加劳务");
        nocontent_tx.setText("暂无劳务\n请添加");

        // Default start date: Calendar.MONTH is zero-based, hence the +1; only the month is
        // zero-padded, so month 3 and day 5 give "-03-5".
        Calendar c = Calendar.getInstance();
        String mMouth = "" + (c.get(Calendar.MONTH) + 1);
        startBtn.setText(c.get(Calendar.YEAR) + "-"
                + (mMouth.length() == 1 ? "0" + mMouth : mMouth) + "-"
                + c.get(Calendar.DAY_OF_MONTH) + "");
        startBtn.setOnClickListener(this);
        stopDate_bt.setOnClickListener(this);
        update_tijiao.setOnClickListener(this);

        // Both responses come back through onSuccess: 357 carries the order number, 355 the
        // workflow settings for type 12, the same type passed to CheckProcessActivity.
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newlabourload&projectId=" + pid, 357, this);
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=12&projectid=" + pid, 355, this);

        // The list starts empty, so the placeholder with its add button shows first.
        nocontent_img.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);

    }

    @Override
    public void onSuccess(String result, int code) {
        // Dispatches by the request code each call was made with: 357 order number, 355 workflow
        // settings, 20872 order submit, 20840 image upload.
        if (code == 357) {
            setLoadingDiaLog(false);
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            // Any parse failure is swallowed, leaving djNum and mCompanyCode at their earlier
            // values.
            try {
                djNum = jsonobj.getString("num");
                djnumber_tx.setText("" + djNum);
                mCompanyCode = jsonobj.getString("companycode");
            } catch (Exception e) {
            }
        } else if (code == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                workFlowCount = data.getIntValue("workFlowCount");
                msgStr =  data.getString("msgStr");
                isChonseFlow =  data.getIntValue("isEnable");
                // The workflow row is only shown when the server marks workflows as enabled.
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                // Preselects the server's default workflow so submit passes the processId check
                // without a manual pick.
                processId = data.getIntValue("workFlowId");
                checkProcess.setText(data.getString("workFlowName"));
            } else if (jsonobj.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        } else if (code == 20872) {
            setLoadingDiaLog(false);
            // Re-enables submit whatever the status, so a rejected order can be sent again.
            sumbittype = true;
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                // On success, notifies EventBus subscribers and the named fragment, then shows the
                // message with an intent that opens the new order by the id the server returned.
                EventBus.getDefault().post(true);
                BRConstants.sendBroadcastActivity(this, new String[]{"MaterialSubscribeFragment"}, true);
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                Intent intent = new Intent(this, SubcribeListActivity.class);
                intent.putExtra("projectId", pid);
                intent.putExtra("orderId", data.getIntValue("id"));
                intent.putExtra("state", 0);
                DialogBox.alertIntent(this, jsonobj.getString("msg"), intent);
            } else {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }

        } else if (code == 20840) {
            // The upload response body is passed on as the imagePath form value.
            setloadpath(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Any failure ends the loading dialog and unlocks submit; upload failures get their own
        // retry toast.
        setLoadingDiaLog(false);
        sumbittype = true;
        if (code == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, obj);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_newpurchase_main);
    }

    @Override
    protected String setTitleString() {
        return  "新增劳务";//要显示的Activity名称
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Sends the ids of the rows already listed together with the rows themselves; the same
        // extras are built by the empty-state add button in onClick.
        ArrayList<String> goodids = new ArrayList<>();
        for (int i = 0; i < allScreens.size(); i++) {
            goodids.add(allScreens.get(i).id + "");
        }
        Intent intent = new Intent(this, AddSubcribeActivity.class);
        intent.putExtra("createPurchase", 1);
        intent.putStringArrayListExtra("goodids", goodids);
        intent.putExtra("mates", (Serializable) allScreens);
        intent.putExtra("projectId", pid);//支持的项目Id
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nocontent_btn:
                ArrayList<String> goodids = new ArrayList<>();
                for (int i = 0; i < allScreens.size(); i++) {
                    goodids.add(allScreens.get(i).id + "");
                }
                Intent mIntentt = new Intent(this, AddSubcribeActivity.class);
                mIntentt.putExtra("createPurchase", 1);
                mIntentt.putStringArrayListExtra("goodids", goodids);
                mIntentt.putExtra("mates", (Serializable) allScreens);
                mIntentt.putExtra("projectId", pid);//支持的项目Id
                startActivity(mIntentt);
                break;
            case R.id.update_tijiao:
                // 提交
                if (stopDate_bt.getText().toString().equals("")) {
                    ToastUtils.showShortToast(this, "请选择日期");
                    return;
                }
                if(isChonseFlow == 1&&workFlowCount==0){
                    ToastUtils.showShortCenterToast(this, msgStr);
                    return;
                }
                if (isChonseFlow == 1&&processId == 0) {//走流程
                    ToastUtils.showShortToast(this, "请选择一项审批流程");
                    return;
                }

                // Finds the first zero-count row; counts [2, 0, 0] stop at index 1 and name that
                // row in the toast.
                int materialPosition  = -1;
                for (int i = 0; i < allScreens.size(); i++) {
                    if(allScreens.get(i).count == 0){
                        materialPosition = i;
                        break;
                    }
                }

                if(materialPosition>=0){
                    // Falls back to the generic text if building the named message throws.
                    try {
                        ToastUtils.showShortCenterToast(this, allScreens.get(materialPosition).machineName + "，数量不能为0");
                    } catch (Exception e) {
                        ToastUtils.showShortCenterToast(this, "数量不能为0");
                    }
                    return;
                }

                // Only one submit at a time; the flag stays false until onSuccess for 20872 or
                // onFailure.
                if (sumbittype) {
                    sumbittype = false;
                    // The loading caption is changed only when there are images; otherwise the
                    // dialog keeps its default text.
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // Submission always goes through this upload call; setloadpath runs only when
                    // it reports success under code 20840.
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }

                break;
            case R.id.check_process_rela://审批流程
                // The chosen workflow comes back with result code 293 under request 296.
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", pid);
                intent.putExtra("type", 12);
                startActivityForResult(intent, 296);
                break;
            case R.id.startDate_bt:
                ControlGroupUtils.showDataTimeDialog(this, R.id.startDate_bt);
                break;
            case R.id.stopDate_bt:
                ControlGroupUtils.showDataTimeDialog(this, R.id.stopDate_bt);
                break;
            case R.id.purchase_all:
                // Each of the three buttons restyles itself as selected, the other two as
                // unselected, and stores its index.
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse6));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                index=0;
                break;
            case R.id.purchase_principal:
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse6));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                index=1;
                break;
            case R.id.purchase_auxiliary:
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse6));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                index=2;
                break;
        }
    }



    /**
     * 图片上传完成后的请求
     *
     * @param avatars 图片路径
     */
    public void setloadpath(String avatars) {
        // Second stage of submit, run after the image upload: gathers the header fields and rows
        // and posts them under code 20872.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        String remarks = matebeizhu_ed.getText().toString();
        String sday = startBtn.getText().toString();
        String eday = stopDate_bt.getText().toString();

        // orderNo is the number fetched at startup; orderDate and sendDate are the raw texts of
        // the start and end date buttons.
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", djNum);
        map.put("orderDate", sday);
        map.put("sendDate", eday);
        map.put("remark", remarks);
        map.put("imagePath", avatars);

        // Builds the row array by hand; two rows with id 5 count 2 and id 7 count 1 give
        // [{"labId":"5","labNum":"2.0",...},{"labId":"7","labNum":"1.0",...}], with an empty array
        // when there are no rows.
        StringBuilder str = new StringBuilder();
        str.append("[");
        for (int i = 0; i < allScreens.size(); i++) {
            if (i > 0) {
                str.append(",");
            }
            str.append("{");
            str.append("\"labId\":\"" + allScreens.get(i).id + "\",");
            str.append("\"labNum\":\"" + allScreens.get(i).count + "\",");
            // Null worker id and remark are written as empty strings so every object has all four
            // keys.
            str.append("\"labexId\":\"" + (allScreens.get(i).workId ==null?"":allScreens.get(i).workId) + "\",");
            str.append("\"labRemark\":\"" + (allScreens.get(i).remark ==null?"":allScreens.get(i).remark) + "\"");
            str.append("}");
        }
        str.append("]");
        map.put("labjson", str.toString());
        // flowId is 0 when no workflow is selected or the switch turned it off.
        _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=newaddlabour&projectId=" + pid+"&flowId="+processId+"&v=1.1", 20872, map, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches by request and result code pair; only matching pairs are handled, anything else
        // is ignored.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                mSelectView.setResults(mResults);
            }
        } else if (requestCode == 296 && resultCode == 293) {//审批流程
            // Replaces the workflow chosen at startup or earlier with the picked one.
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } else if (requestCode == 291 && resultCode == 4691) {
            // After a template is picked, its goods are requested by templateId.
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=gettempgoodsbyanzhuo&templateId=" + data.getStringExtra("templateId"), 732, this);
        } else if (requestCode == 4149 && resultCode == 25426) {
            // Result from the row edit screen opened by itemIntent: the returned position picks
            // the row, which gets the new count, remark and worker fields before the totals are
            // recomputed.
            MachineInfo entity = allScreens.get(data.getIntExtra("position", 0));
            entity.count = data.getDoubleExtra("count", 0);
            entity.remark = data.getStringExtra("remark");
            entity.workId = data.getStringExtra("workId");
            entity.workName = data.getStringExtra("workName");
            entity.workImg = data.getStringExtra("workImg");
            allScreens.set(data.getIntExtra("position", 0), entity);
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
        }else if (requestCode == 257 && resultCode == 256) {
            // Result from the worker picker opened by checkWork; only worker fields change, so the
            // totals are not recomputed.
            MachineInfo entity = allScreens.get(data.getIntExtra("position", 0));
            entity.workId = data.getStringExtra("addId");
            entity.workName = data.getStringExtra("addName");
            entity.workImg = data.getStringExtra("img");
            allScreens.set(data.getIntExtra("position", 0), entity);
            materialAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更状态
     *
     * @param buttonView
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch off also clears processId, so a later submit sends flowId 0.
        if (isChecked) {
            // 展开
            checkProcessRela.setVisibility(View.VISIBLE);
        } else {
            // 收起
            processId = 0;
            checkProcessRela.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering to this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 选中材料的回调
     *
     * @param mates 物料列表
     */
    public void onEventMainThread(List<MachineInfo> mates) {
        // Event handler for rows picked in the add screen: appends them and their ids, refreshes
        // list and totals, and toggles between the list and the empty placeholder.
        if (mates != null) {
            allScreens.addAll(mates);
            for (int i = 0; i < mates.size(); i++) {
                goodids.add(mates.get(i).id + "");
            }
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
            if (allScreens.size() == 0) {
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
        // Tapping a row closes the soft keyboard if one is active.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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
        // Closes the keyboard and recomputes totals so a count typed just before is counted, then
        // opens the edit screen with the row's current values.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            View editView = getWindow().peekDecorView();
            if (editView != null) {
                imm.hideSoftInputFromWindow(editView.getWindowToken(), 0);
                calculationMaterial();
            }
        }
        // Guards a position left stale by a removal.
        if (allScreens.size() <= position) {
            ToastUtils.showShortCenterToast(this, "数据已移除，请重新尝试进入详情");
        } else {
            Intent intent = new Intent(this, AddOrEditMachineActivity.class);
            intent.putExtra("type", 2);
            // The row index travels as orderId; the 4149 result branch finds the row again through
            // a position extra.
            intent.putExtra("orderId", position);
            intent.putExtra("projectId", pid);//支持的项目Id
            intent.putExtra("isAdd", 1);
            intent.putExtra("createPurchase", 1);
            intent.putExtra("workId", allScreens.get(position).workId);
            intent.putExtra("workName", allScreens.get(position).workName);
            intent.putExtra("workImg", allScreens.get(position).workImg);
            intent.putExtra("machieid", allScreens.get(position).id);
            intent.putExtra("count", allScreens.get(position).count);
            intent.putExtra("remark", allScreens.get(position).remark);
            startActivityForResult(intent, 4149);
        }
    }

    @Override
    public void checkWork(int position) {
        // Opens the worker picker for one row; the chosen worker returns under request 257 with
        // result 256 and the position kept in the bundle.
        Intent intent = new Intent(this, XZPersonnelActivity.class);
        Bundle data = new Bundle();
        data.putInt("num", 24);
        data.putInt("id", pid);
        data.putInt("position", position);
        intent.putExtra("data", data);
        startActivityForResult(intent, 257);
    }

    /**
     * 删除
     *
     * @param position
     */
    @Override
    public void delete(final int position) {
        // Removes the row from both lists at the same index only after confirmation, then
        // refreshes the totals.
        new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该材料？")
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goodids.remove(position);
                        allScreens.remove(position);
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
        // Position here is a state code: 1 hides the bottom totals bar, 2 recomputes and shows it,
        // any other value also closes the keyboard first.
        if (position == 1) {
            purchaseBottomLinear.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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
        // Count buttons change the row inside the adapter, so only the totals need recomputing
        // here.
        calculationMaterial();
    }

    @Override
    public void operation(int position) {
        calculationMaterial();
    }

    @Override
    public void input(int position, String counts) {
        // Typed text overwrites the row count: "3.5" sets 3.5, while empty or unparsable text
        // leaves the old count; the totals are not recomputed here.
        if (!TextUtils.isEmpty(counts)) {
            MachineInfo entity = allScreens.get(position);
            try {
                entity.count = Double.valueOf(counts);
                allScreens.set(position, entity);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void end(int position, String counts) {
        // Same parse as input, run when editing ends; a bad value keeps the previous count.
        if (!TextUtils.isEmpty(counts)) {
            MachineInfo entity = allScreens.get(position);
            try {
                entity.count = Double.valueOf(counts);
                allScreens.set(position, entity);
            } catch (Exception e) {
            }
        }
    }

    private void calculationMaterial() {
        try {
            double money = 0, count = 0;
            for (int i = 0; i < allScreens.size(); i++) {
                money = DoubleArithUtil.add(money, DoubleArithUtil.mul(Double.valueOf(allScreens.get(i).machinePrice.replace("\uffe5", "")), allScreens.get(i).count));
                count = DoubleArithUtil.add(count, allScreens.get(i).count);
            }
            selectMaterialCount.setText("" + count);
            selectMaterialMoney.setText("\u00a5" + money);
        } catch (Exception e) {
        }
    }

    /**
     * Gives each row one red 100 dp delete action; tapping it removes the row from both lists at
     * once, with no confirmation.
     */
    void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
                item2.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                item2.setWidth(Utils.dp2px(NewServicePurchaseActivity.this, 100));
                item2.setTitle("删除");
                item2.setTitleSize(18);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);
            }
        };
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                goodids.remove(position);
                allScreens.remove(position);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
                // The placeholder comes back when the last row is removed.
                if (allScreens.size() == 0) {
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
