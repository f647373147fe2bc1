/*
 * Lets the user edit a receivables plan made of two lists: cost rows (name, amount, remark and the
 * installment period the amount is fixed to) and installment-period rows (percentage, remark, and
 * derived installment, fixed and combined amounts). onCreate sends a request for an explanation
 * text, and its success sends a second request for the plan detail, which Bind loads into mList
 * and mProportion. Adapter callbacks, the two choice dialogs and onActivityResult change those
 * lists and call updateProportion, which regroups fixed amounts per period and recomputes the
 * fixed and installment totals. Saving copies the on-screen text back into the lists, validates
 * it, may ask for confirmation, and then requestSubmitData posts both lists as delimited strings.
 * A successful post sends three broadcasts and closes the screen.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.adapter.NewsCostStructureAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.NewsProportionInfoAdapter;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.design.details.entity.ProportionInfo;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 新版合同收款
 *
 * 编辑收款计划
 */
public class EditReceivablesPlanActivity extends BaseActivity implements View.OnClickListener {
    //项目Id、合同Id、类型
    private int projectId, id, typeId;
    /**
     * childList draws mList through mAdapter, and proportionList draws mProportion through
     * mProportionAdapter. Several methods also read each list's child views directly. They cast
     * every child to LinearLayout and look up the row's edit fields by id.
     */
    private ListViewScroll childList, proportionList;
    /**
     * mCollectionPlanLinear opens the explanation dialog, and mAddNodeLinear appends an empty cost
     * row.
     */
    private LinearLayout mCollectionPlanLinear, mAddNodeLinear;
    /**
     * Opens the dialog that chooses how many installment periods the plan has.
     */
    private RelativeLayout mCheckBystagesRela;
    //收款计划维度集合
    private ArrayList<CostStructure> mList = new ArrayList<>();
    //比例集合
    private ArrayList<ProportionInfo> mProportion = new ArrayList<>();
    /**
     * Its callbacks (delete, edit, input, end) are the only way typed cost values reach this
     * activity's totals.
     */
    private NewsCostStructureAdapter mAdapter = null;
    /**
     * Its input and end callbacks receive the percentage typed into a period row.
     */
    private NewsProportionInfoAdapter mProportionAdapter;
    //当前选择分期收款比例、固定维度期数Index
    private int mCheckPeriodIndex, mCheckFixedIndex;
    /**
     * The cost input callback parses mFixedCollectionTx back into a number, so that text must stay
     * purely numeric. Bind fills it from totalGD, and updateProportion fills it with Utils.mPlanDf
     * output.
     */
    private TextView mContractSumpriceTx, mCheckProcess, mInstallmentPaymentTx, mFixedCollectionTx,
            mAggregateCollectionTx, mSaveCollectionPlanTx;
    /**
     * Maps a choice index to a period id. Index 0 is the "none" choice and maps to 0, and index n
     * maps to period n. Period row i gets mFixedCollectionPeriod[i + 1], so cost rows whose hireId
     * equals that value count as fixed money of that period. The ten entries cover "none" plus
     * periods 1 to 9.
     */
    private int[] mFixedCollectionPeriod = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    //合同总金额、分期收款、合计收款
    private double mContractSumPrice = 0, mInstallMentPayment = 0, mInputAggregateCollection = 0;
    //收款计划说明
    private String illustrateStr;
    //是否已经手动输入过金额
    private boolean isInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Defaults of 0 apply when the launching intent lacks these extras. All three ids are sent
        // with the detail and submit requests.
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        typeId = getIntent().getIntExtra("type", 0);
        String totalAmount = getIntent().getStringExtra("totalAmount");
        // A missing or non-numeric totalAmount extra makes Double.valueOf throw (a null string
        // gives a NullPointerException), and the catch falls back to 0. Bind replaces the value
        // later with the server's figure anyway.
        try {
            mContractSumPrice = Double.valueOf(totalAmount);
        } catch (Exception e) {
            mContractSumPrice = 0;
        }
        childList = (ListViewScroll) findViewById(R.id.child_list);
        proportionList = (ListViewScroll) findViewById(R.id.proportion_list);
        mCollectionPlanLinear = (LinearLayout) findViewById(R.id.collection_plan_linear);
        mCheckBystagesRela = (RelativeLayout) findViewById(R.id.check_bystages_rela);
        mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);
        mContractSumpriceTx = (TextView) findViewById(R.id.contract_sumprice);
        mCheckProcess = (TextView) findViewById(R.id.check_process);
        mInstallmentPaymentTx = (TextView) findViewById(R.id.installment_payment_tx);
        mFixedCollectionTx = (TextView) findViewById(R.id.fixed_collection_tx);
        mAggregateCollectionTx = (TextView) findViewById(R.id.aggregate_collection_tx);
        mSaveCollectionPlanTx = (TextView) findViewById(R.id.save_collection_plan_tx);

        // All four views share this activity's onClick, which dispatches on the view id.
        mCollectionPlanLinear.setOnClickListener(this);
        mCheckBystagesRela.setOnClickListener(this);
        mAddNodeLinear.setOnClickListener(this);
        mSaveCollectionPlanTx.setOnClickListener(this);

        mAdapter = new NewsCostStructureAdapter(this, mList);
        mAdapter.setOprationListener(new NewsCostStructureAdapter.OperationCostStructure() {
            @Override
            public void delete(int position) {
                // Removing the row and then calling updateProportion drops its amount from its
                // period's fixed money and from the fixed total.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                //刷新固定金额
                updateProportion();
                ToastUtils.showShortCenterToast(EditReceivablesPlanActivity.this, "删除成功");
            }

            @Override
            public void edit(int position) {
                // Builds the fixed-period choices: "none" followed by one entry per current
                // installment period. For example, mCheckPeriodIndex 2 means three periods and an
                // array of length 4: "无", "第1/3期", "第2/3期", "第3/3期". The chosen index is later
                // mapped through mFixedCollectionPeriod to the row's hireId.
                String[] singlist = new String[mCheckPeriodIndex + 2];
                for (int i = 0; i < mCheckPeriodIndex + 2; i++) {
                    if (i == 0) {
                        singlist[i] = "无";
                    } else {
                        singlist[i] = "第" + i + "/" + (mCheckPeriodIndex + 1) + "期";
                    }
                }
                showChoiceFixedDialog(singlist, position);
            }

            @Override
            public void input(int position, String value) {
                // Runs while the amount is being typed. A lone "." is skipped because
                // Double.valueOf(".") would throw. The running total is the typed value of this
                // row plus the stored money of every other non-empty row. The row's own stored
                // money is excluded because it is not updated until end. For example, with stored
                // amounts 100 and 200 and 50 typed into row 0, the total is 50 + 200 = 250.
                if (!value.equals(".")) {
                    double moeny = 0;
                    if (!value.equals("")) {
                        CostStructure structure = mList.get(position);
                        moeny = Double.valueOf(value);
                    }
                    int i;
                    for (i = 0; i < mList.size(); i++) {
                        if (!mList.get(i).money.equals("") && i != position) {
                            moeny += Double.valueOf(mList.get(i).money);
                        }
                    }
                    // An empty field changes totals only after some amount has been typed once, so
                    // clearing a field early leaves the totals loaded by Bind on screen. Once set,
                    // isInput stays true, and updateProportion then also refreshes the installment
                    // text.
                    if (!value.equals("") || isInput) {
                        isInput = true;
                        mInputAggregateCollection = moeny;
                        // Installment money is the new total minus the displayed fixed total. For
                        // example, a total of 250 with "100.00" shown as fixed gives 150.
                        mInstallMentPayment = mInputAggregateCollection - Double.valueOf(mFixedCollectionTx.getText().toString());
                        mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
                        //计算合计收款
                        double mAggregate = 0;
                        for (i = 0; i < mProportion.size(); i++) {
                            ProportionInfo entity = mProportion.get(i);
                            mAggregate += entity.fqMoeny;
                        }
                        mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(mInputAggregateCollection));
                    }
                }
            }

            @Override
            public void end(int position, String value) {
                // Commits the typed text into the row's money, which input never does. Only after
                // this do updateProportion and the save checks see the new amount.
                if (!value.equals(".")) {
                    CostStructure entity = mList.get(position);
                    entity.money = value;
                    mList.set(position, entity);
                    updateProportion();
                }
            }
        });
        childList.setAdapter(mAdapter);

        mProportionAdapter = new NewsProportionInfoAdapter(this, mProportion);
        mProportionAdapter.setOprationListener(new NewsProportionInfoAdapter.OperationProportionInfo() {
            @Override
            public void input(int position, String value) {
                // As in the cost callback, a lone "." is ignored so Double.valueOf is never given
                // it. The aggregate label is then redrawn from mInputAggregateCollection.
                if (!value.equals(".")) {
                    double mInstallAggregateCollection = 0;
                    if (!value.equals("")) {
                        mInstallAggregateCollection = mInstallMentPayment * (Double.valueOf(value) / 100);
                    }
                    for (int i = 0; i < mProportion.size(); i++) {
                        ProportionInfo entity = mProportion.get(i);
                        if (i != position) {
                            mInstallAggregateCollection += entity.fqMoeny;
                        }
                    }
                    mAggregateCollectionTx.setText("￥" + Utils.mPlanDf.format(mInputAggregateCollection));
                }
            }

            @Override
            public void end(int position, String value) {
                // Stores the percentage string and derives the period's installment money as
                // mInstallMentPayment × value / 100. For example, installment money 150 and "40"
                // give 60, and hjMoeny becomes 60 plus the period's fixed money gdMoeny. An empty
                // value resets the installment part to 0. The list is not redrawn here.
                if (!value.equals(".")) {
                    ProportionInfo entity = mProportion.get(position);
                    entity.hirePurchase = value;
                    if (!value.equals("")) {
                        entity.fqMoeny = mInstallMentPayment * (Double.valueOf(value) / 100);
                    } else {
                        entity.fqMoeny = 0;
                    }
                    entity.hjMoeny = entity.fqMoeny + entity.gdMoeny;
                    mProportion.set(position, entity);
                }
            }
        });
        proportionList.setAdapter(mProportionAdapter);
        // Only the explanation request is sent here. Its success branch sends the detail request,
        // so Bind always runs after illustrateStr is set.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=illustrate&projectId=" + projectId,
                732, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose view ids onCreate looks up.
        setContentView(R.layout.home_design_details_contract_createdreceivablesplan_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑收款计划";
    }

    @Override
    protected void onBackClick(View v) {
        // Leaves without submitting, so unsaved edits are discarded.
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {
            // A status other than 200 shows the server's msg instead of binding.
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(josnobj.getString("data"));
                Bind(data);
            } else {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(josnobj.getString("data"));
                // The loading dialog was hidden at the top of onSuccess, so it is shown again for
                // the chained detail request.
                illustrateStr = data.getString("str");
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=payplandetail&projectId="
                        + projectId + "&id=" + id + "&type=" + typeId, 355, this);
            } else {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // Sends three broadcasts (design_contract, design_contract_plan,
                // design_contract_details) before closing. A failed submit only shows the message
                // and keeps the screen open, so the user can correct the plan and retry.
                BRConstants.sendBroadcastActivity(EditReceivablesPlanActivity.this, new String[]{"design_contract"}, true);
                BRConstants.sendBroadcastActivity(EditReceivablesPlanActivity.this, new String[]{"design_contract_plan"}, true);
                BRConstants.sendBroadcastActivity(EditReceivablesPlanActivity.this, new String[]{"design_contract_details"}, true);
                ToastUtils.showShortToast(this, josnobj.getString("msg"));
                //编辑提交成功
                finish();
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Hides the loading dialog and passes the error to Config for every request code.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    public void Bind(JSONObject jsonData) {
        // A null object leaves every field and list unchanged. totalAmount is read twice: first as
        // a string parsed with a fallback of 0, then through getDoubleValue, whose result is the
        // value kept.
        if (jsonData != null) {
            try {
                //合同总额
                mContractSumPrice = Double.valueOf(jsonData.getString("totalAmount"));
            } catch (Exception e) {
                mContractSumPrice = 0;
            }
            //合同总额
            mContractSumpriceTx.setText("" + mContractSumPrice);
            //分期选择期数
            mCheckProcess.setText(jsonData.getIntValue("payNumber") + "期");
            // The period count is stored minus one, so it serves directly as the preselected index
            // of showSingleChoiceDialog, and the count is recovered as mCheckPeriodIndex + 1
            // wherever it is needed. A missing payNumber reads as 0 and gives -1, which means zero
            // periods.
            mCheckPeriodIndex = jsonData.getIntValue("payNumber") - 1;
            //分期收款
            mInstallmentPaymentTx.setText(jsonData.getString("totalFQ"));
            //固定收款
            mFixedCollectionTx.setText(jsonData.getString("totalGD"));
            //合计收款
            mAggregateCollectionTx.setText(jsonData.getString("totalAmount"));
            //总计合同金额
            mContractSumPrice = jsonData.getDoubleValue("totalAmount");
            //分期收款
            mInstallMentPayment = jsonData.getDoubleValue("totalFQ");
            //总计收款
            mInputAggregateCollection = jsonData.getDoubleValue("totalAmount");
            // Each gathering row becomes a cost row. The amount stays a string, and number becomes
            // the period id. The server label is rewritten: the installment wording becomes "无",
            // "固定" is removed and "收款" becomes "期", which brings it to the style of the labels
            // built for the fixed-period dialog.
            JSONArray gatheringRows = JSON.parseArray(jsonData.getString("gatheringRows"));
            // Each list is cleared before it is refilled, so loading twice does not duplicate
            // rows.
            mList.clear();
            if (gatheringRows != null) {
                for (int i = 0; i < gatheringRows.size(); i++) {
                    JSONObject jsonObj = gatheringRows.getJSONObject(i);
                    CostStructure bean = new CostStructure();
                    bean.id = jsonObj.getIntValue("id");
                    bean.name = jsonObj.getString("name");
                    bean.money = jsonObj.getString("amount");
                    bean.remark = jsonObj.getString("remark");
                    bean.hireId = jsonObj.getIntValue("number");
                    bean.hirePurchase = jsonObj.getString("str").replace("分期收款", "无").replace("固定", "").replace("收款", "期");
                    mList.add(bean);
                }
            }

            JSONArray detailrows = JSON.parseArray(jsonData.getString("detailrows"));
            mProportion.clear();
            if (detailrows != null) {
                for (int i = 0; i < detailrows.size(); i++) {
                    JSONObject jsonObj = detailrows.getJSONObject(i);
                    ProportionInfo entity = new ProportionInfo();
                    entity.id = jsonObj.getIntValue("id");
                    entity.Proportion = jsonObj.getString("payName");
                    entity.remark = jsonObj.getString("remark");
                    // The "%" is stripped so that the save checks and requestSubmitData can pass
                    // the string to Double.valueOf.
                    entity.hirePurchase = jsonObj.getString("primeCostScale").replace("%", "");
                    entity.fqMoeny = jsonObj.getDoubleValue("totalPrimeCost");
                    entity.gdMoeny = jsonObj.getDoubleValue("totalIndirectCost");
                    entity.hjMoeny = jsonObj.getDoubleValue("totalAmount");
                    // Gives detail row i the period id i + 1, which links it to cost rows with
                    // that hireId. This relies on the rows arriving in period order.
                    entity.hireId = mFixedCollectionPeriod[i + 1];
                    mProportion.add(entity);
                }
            }
            // Both lists are redrawn only after both have been rebuilt.
            mProportionAdapter.notifyDataSetChanged();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_node_linear:
                //先更新输入内容
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout layout = (LinearLayout) childList.getChildAt(i);
                        EditText name = (EditText) layout.findViewById(R.id.rece_name_edit);
                        EditText money = (EditText) layout.findViewById(R.id.rece_money_edit);
                        EditText remark = (EditText) layout.findViewById(R.id.cost_remarks_edit);
                        TextView recePro = (TextView) layout.findViewById(R.id.rece_pro_name_tx);
                        CostStructure entity = mList.get(i);
                        entity.name = name.getText().toString();
                        entity.money = money.getText().toString();
                        entity.remark = remark.getText().toString();
                        entity.hirePurchase = recePro.getText().toString();
                        mList.set(i, entity);
                    }
                }
                // The new row is numbered by the list size before it is added. For example, with
                // three rows its costInfo ends in 3.
                CostStructure entity = new CostStructure();
                entity.id = 0;
                entity.name = "";
                entity.money = "";
                entity.remark = "";
                entity.hirePurchase = "";
                entity.costInfo = "新增费用构成" + mList.size();
                mList.add(entity);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.save_collection_plan_tx:
                int i;
                // Copies cost rows from their views, and then period remarks from theirs, so the
                // checks below and the submit read what is on screen.
                for (i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout layout = (LinearLayout) childList.getChildAt(i);
                        EditText name = (EditText) layout.findViewById(R.id.rece_name_edit);
                        EditText money = (EditText) layout.findViewById(R.id.rece_money_edit);
                        EditText remark = (EditText) layout.findViewById(R.id.cost_remarks_edit);
                        TextView recePro = (TextView) layout.findViewById(R.id.rece_pro_name_tx);
                        CostStructure costEntity = mList.get(i);
                        costEntity.name = name.getText().toString();
                        costEntity.money = money.getText().toString();
                        costEntity.remark = remark.getText().toString();
                        costEntity.hirePurchase = recePro.getText().toString();
                        mList.set(i, costEntity);
                    }
                }
                for (i = 0; i < proportionList.getChildCount(); i++) {
                    if (mProportion.size() == proportionList.getChildCount()) {
                        LinearLayout layout = (LinearLayout) proportionList.getChildAt(i);
                        EditText remark = (EditText) layout.findViewById(R.id.proportion_setting_edit);
                        ProportionInfo costEntity = mProportion.get(i);
                        costEntity.remark = remark.getText().toString();
                        mProportion.set(i, costEntity);
                    }
                }

                //先验证非空
                boolean isNull = false;
                // Stops at the first row with an empty name or, failing that, an empty amount. A
                // toast names the missing field.
                for (i = 0; i < mList.size(); i++) {
                    if (mList.get(i).name.equals("")) {
                        isNull = true;
                        ToastUtils.showShortToast(this, "请先输入费用名称");
                        break;
                    } else {
                        if (mList.get(i).money.equals("")) {
                            isNull = true;
                            ToastUtils.showShortToast(this, "请先输入费用金额");
                            break;
                        }
                    }
                }

                if (!isNull) {
                    //固定收款总和不等于合计收款时，分期收款比例总和须为100%
                    double gdMoney = 0;
                    // Sums the fixed money of all periods. When that equals the plan total,
                    // nothing is left to split, so the percentages are not checked.
                    for (i = 0; i < mProportion.size(); i++) {
                        ProportionInfo info = mProportion.get(i);
                        gdMoney += info.gdMoeny;
                    }

                    if (gdMoney != mInputAggregateCollection) {
                        //累加比例，遇到空比例即停止
                        double bili = 0;
                        // Adds percentages until the first empty one. The sum must be exactly 100:
                        // 30, 30, 40 passes, while 30, empty, 70 gives 30 and fails.
                        for (i = 0; i < mProportion.size(); i++) {
                            ProportionInfo info = mProportion.get(i);
                            if (!info.hirePurchase.equals("")) {
                                bili += Double.valueOf(info.hirePurchase);
                            } else {
                                break;
                            }
                        }
                        if (bili > 100 || bili < 100) {
                            isNull = true;
                            ToastUtils.showShortToast(this, "分期收款比例总和大于或小于100%比例，请修改");
                        }
                    }
                    if (!isNull) {
                        // When the plan total differs from the contract amount, the post is sent
                        // only after the user confirms. Cancel closes the dialog and sends
                        // nothing.
                        if (mContractSumPrice != mInputAggregateCollection) {
                            new AlertDialog(this)
                                    .builder()
                                    .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                                    .setMsg("收款计划的合计总额和已创建的合同金额不一致，是否以收款计划的总额为主？确定后收款金额将覆盖合同金额，无需再次修改 。")
                                    .setCancelable(false)
                                    .setPositiveButton("确定", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            requestSubmitData();
                                        }
                                    }).setNegativeButton("取消", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        } else {
                            requestSubmitData();
                        }
                    }
                }
                break;
            case R.id.collection_plan_linear:
                // Shows the text loaded by the explanation request in onCreate.
                new AlertDialog(this)
                        .builder().setTextIndex(3)
                        .setTextColor(getResources().getColor(R.color.wuse40))
                        .setTitle("无预算收款计划说明")
                        .setMsg(illustrateStr)
                        .setCancelable(false)
                        .setNegativeButton("知道了", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
            case R.id.check_bystages_rela:
                // Nine choices, one to nine periods. The chosen index becomes mCheckPeriodIndex.
                showSingleChoiceDialog(new String[]{"1期", "2期", "3期", "4期", "5期", "6期", "7期", "8期", "9期",});
                break;
            case R.id.hire_purchase_linear:
                mProportionAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 编辑收款计划提交转化数据
     */
    private void requestSubmitData() {
        //转化数据费用构成数据保持一致
        boolean isNull = false;
        // Encodes cost rows as comma-joined records of the form name|money|hireId|remark. For
        // example, two rows give "A|100|1|x,B|50|0|".
        String coststructure = "";
        for (int i = 0; i < mList.size(); i++) {
            if (coststructure.equals("")) {
                coststructure = mList.get(i).name + "|" + mList.get(i).money + "|" + mList.get(i).hireId + "|" + mList.get(i).remark;
            } else {
                coststructure = coststructure + "," + mList.get(i).name + "|" + mList.get(i).money + "|" + mList.get(i).hireId + "|" + mList.get(i).remark;
            }
        }
        String biliStr = "";
        // Encodes each period as percentage|remark, with the percentage passed through
        // Double.valueOf, so "40" is sent as "40.0", for example "40.0|a,60.0|b". The loop stops
        // at the first empty percentage and the post is not sent.
        for (int i = 0; i < mProportion.size(); i++) {
            if (mProportion.get(i).hirePurchase.equals("")) {
                isNull = true;
                break;
            } else {
                if (biliStr.equals("")) {
                    biliStr = Double.valueOf(mProportion.get(i).hirePurchase) + "|" + mProportion.get(i).remark;
                } else {
                    biliStr = biliStr + "," + Double.valueOf(mProportion.get(i).hirePurchase) + "|" + mProportion.get(i).remark;
                }
            }
        }
        if (isNull) {
            ToastUtils.showShortToast(this, "分期收款比例不能为空，请输入");
        } else {
            setLoadingDiaLog(true);
            setLoadingContent("数据提交中");
            Map<String, String> params = new HashMap<>();
            params.put("coststructure", coststructure);
            params.put("primecostscalestr", biliStr);
            // The period count is sent as mCheckPeriodIndex + 1, together with the same ids the
            // detail request used.
            _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=addpaymentplan&projectId="
                    + projectId + "&id=" + id + "&type=" + typeId + "&paynumber=" + (mCheckPeriodIndex + 1), 20872, params, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair is handled. The row texts are synced first,
        // without the period label, because the label of the returned row is replaced right after.
        if (requestCode == 2150 && resultCode == 2102) {
            for (int i = 0; i < childList.getChildCount(); i++) {
                if (mList.size() == childList.getChildCount()) {
                    LinearLayout layout = (LinearLayout) childList.getChildAt(i);
                    EditText name = (EditText) layout.findViewById(R.id.rece_name_edit);
                    EditText money = (EditText) layout.findViewById(R.id.rece_money_edit);
                    EditText remark = (EditText) layout.findViewById(R.id.cost_remarks_edit);
                    CostStructure entity = mList.get(i);
                    entity.name = name.getText().toString();
                    entity.money = money.getText().toString();
                    entity.remark = remark.getText().toString();
                    mList.set(i, entity);
                }
            }
            // positionId selects the cost row and defaults to row 0. memberId and memberName
            // become that row's hireId and label.
            int position = data.getIntExtra("positionId", 0);
            CostStructure entity = mList.get(position);
            entity.hireId = data.getIntExtra("memberId", 0);
            entity.hirePurchase = data.getStringExtra("memberName");
            mList.set(position, entity);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 单选对话框
     */
    private void showSingleChoiceDialog(final String[] single_list) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择分期收款");
        // Preselects the current period index. Picking a count rebuilds mProportion from scratch
        // with which + 1 empty rows, so earlier percentages, remarks and amounts are discarded.
        // For example, which 2 gives rows 第1期 to 第3期 with ids 1 to 3. Fixed money stays 0 until
        // updateProportion next runs.
        builder.setSingleChoiceItems(single_list, mCheckPeriodIndex,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mCheckPeriodIndex = which;
                        //选择分期收款期数
                        mCheckProcess.setText(single_list[which]);
                        //根据选择分期收款期数，构建分期收款比例集合
                        mProportion.clear();
                        for (int i = 0; i < mCheckPeriodIndex + 1; i++) {
                            ProportionInfo entity = new ProportionInfo();
                            entity.Proportion = "第" + (i + 1) + "期";
                            entity.hirePurchase = "";
                            entity.remark = "";
                            entity.hireId = mFixedCollectionPeriod[i + 1];
                            entity.fqMoeny = 0;
                            entity.gdMoeny = 0;
                            entity.hjMoeny = 0;
                            mProportion.add(entity);
                        }
                        mProportionAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
        // Closes without touching mCheckPeriodIndex or the period rows.
        builder.setPositiveButton("取 消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        android.app.AlertDialog dialog = builder.create();
        // Clears the dialog window background so that only the themed content is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    private void showChoiceFixedDialog(final String[] single_list, final int position) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择固定收款期数");
        // The preselected entry is the last index chosen for any row, not the row's own period.
        // Choosing syncs typed text first, because notifyDataSetChanged redraws every row from
        // mList.
        builder.setSingleChoiceItems(single_list, mCheckFixedIndex,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mCheckFixedIndex = which;
                        //先保存已输入内容
                        for (int i = 0; i < childList.getChildCount(); i++) {
                            if (mList.size() == childList.getChildCount()) {
                                LinearLayout layout = (LinearLayout) childList.getChildAt(i);
                                EditText name = (EditText) layout.findViewById(R.id.rece_name_edit);
                                EditText money = (EditText) layout.findViewById(R.id.rece_money_edit);
                                EditText remark = (EditText) layout.findViewById(R.id.cost_remarks_edit);
                                CostStructure entity = mList.get(i);
                                entity.name = name.getText().toString();
                                entity.money = money.getText().toString();
                                entity.remark = remark.getText().toString();
                                mList.set(i, entity);
                            }
                        }
                        CostStructure entity = mList.get(position);
                        // The index becomes the row's period id through mFixedCollectionPeriod.
                        // For example, choice 2 gives hireId 2, counted into the second period.
                        // Choice 0 ("无") gives 0, which matches no period.
                        entity.hireId = mFixedCollectionPeriod[which];
                        entity.hirePurchase = single_list[which];
                        mList.set(position, entity);
                        mAdapter.notifyDataSetChanged();
                        // Recomputes fixed money now that the row belongs to a different period.
                        updateProportion();
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * 更新固定金额
     */
    private void updateProportion() {
        // For each period row, sums the money of cost rows with the same hireId. For example,
        // period 1 with cost rows (1, 100), (1, 50) and (0, 80) gets gdMoeny 150. The remark is
        // read from the view so that a redraw does not lose it. The whole loop is skipped when the
        // child count differs from mProportion.size().
        for (int k = 0; k < proportionList.getChildCount(); k++) {
            if (mProportion.size() == proportionList.getChildCount()) {
                ProportionInfo info = mProportion.get(k);
                double moeny = 0;
                for (int i = 0; i < mList.size(); i++) {
                    if (info.hireId == mList.get(i).hireId && !mList.get(i).money.equals("")) {
                        //累加归属该期的固定收款
                        moeny += Double.valueOf(mList.get(i).money);
                    }
                }
                LinearLayout layout = (LinearLayout) proportionList.getChildAt(k);
                EditText remark = (EditText) layout.findViewById(R.id.proportion_setting_edit);
                info.remark = remark.getText().toString();
                info.gdMoeny = moeny;
                info.hjMoeny = info.fqMoeny + info.gdMoeny;
                mProportion.set(k, info);
            }
        }
        // While the soft keyboard is up, mProportion is updated but the rows keep showing their
        // old values until a later redraw.
        if (!isSoftShowing()) {
            mProportionAdapter.notifyDataSetChanged();
        }

        //计算固定金额
        double mFixedMoney = 0;
        // The fixed total counts every cost row assigned to a period (hireId above 0) that has an
        // amount. In the example above it is 150, since the unassigned 80 is excluded. With a
        // total of 300, installment money becomes 150.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).hireId > 0) {
                if (!mList.get(i).money.equals("")) {
                    mFixedMoney += Double.valueOf(mList.get(i).money);
                }
            }
        }
        mFixedCollectionTx.setText("" + Utils.mPlanDf.format(mFixedMoney));
        mInstallMentPayment = mInputAggregateCollection - mFixedMoney;
        // Until the user has typed an amount, the label keeps the totalFQ text from Bind, even
        // though mInstallMentPayment has been recomputed.
        if (isInput) {
            mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
        }
    }

    /**
     * 软键盘是否显示
     *
     * @return false:隐藏  true:显示
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的高度
        Rect rect = new Rect();
        // Fills rect with the part of the window not covered by system UI such as the keyboard,
        // and its bottom is compared with the full decor height.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //获取软键盘高度
        int keyboardHeight = screenHeight - rect.bottom;
        // The navigation bar height is looked up by resource name in the android package, and 0 is
        // used if the name is not found. In that case any positive gap counts as the keyboard.
        int navId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int navHeight = navId > 0 ? getResources().getDimensionPixelSize(navId) : 0;
        // A gap between the decor view's height and the visible frame's bottom that is larger than
        // the navigation bar counts as the keyboard. For example, a height of 1920 with a visible
        // bottom of 1200 gives 720.
        return keyboardHeight > navHeight;
    }
}
