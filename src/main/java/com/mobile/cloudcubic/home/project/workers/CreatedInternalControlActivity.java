/*
 * Lets the user build a list of cost-structure rows (name, quota and amount) for a project, either
 * added by hand or imported from budget data fetched from the server, and posts the list back.
 * onCreate reads the project id and contract total and wires the adapter callbacks, which keep the
 * running totals in step as amounts are typed or rows are deleted. The import confirms first,
 * sends a GET with request code 357, and onSuccess passes the reply to Bind, which replaces mList.
 * Adding, saving and returning from the row editor first copy the visible row text back into
 * mList, so nothing typed is lost when the list is redrawn. Saving posts with request code 20872,
 * and a 200 status sends broadcasts and closes the screen.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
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
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.project.workers.adapter.InternalControlAdapter;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//预算引入，会清空原有的人工信息
public class CreatedInternalControlActivity extends BaseActivity implements OnClickListener{

    private RelativeLayout alloperationRela;
    private Button alloperationBtn;
    private LinearLayout mAddNodeLinear;
    private TextView mInstallmentPaymentTx, mFixedCollectionTx, mSaveCollectionPlanTx,
            mAggregateCollectionTx;
    /**
     * Row views are read back directly by position in onClick and onActivityResult, so its
     * children must line up index for index with mList.
     */
    private ListViewScroll childList;

    /**
     * Backing list shared with InternalControlAdapter; every change here must be followed by
     * notifyDataSetChanged for the rows to redraw.
     */
    private ArrayList<CostStructure> mList = new ArrayList<>();
    private InternalControlAdapter mAdapter = null;
    private int projectId;
    private EditText mReceMoneyEdit;
    /**
     * True while the total input box is not focused; the adapter's input callback only recomputes
     * totals while this is true, so typing a total by hand is not overwritten.
     */
    private boolean isLock = true;
    /**
     * The contract total parsed from the intent, the sum of row amounts plus that contract total,
     * and the sum of row amounts alone.
     */
    private double mContractSumPrice = 0, mInstallMentPayment = 0,
            mInputAggregateCollection = 0;
    /**
     * Becomes true after the first non-empty input; until then an emptied row field does not
     * trigger a recalculation.
     */
    private boolean isInput;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0); //项目ID
        String totalAmount = getIntent().getStringExtra("totalAmount"); //合同金额
        setOperationContent("预算引入");
        alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button) findViewById(R.id.all_operation_btn);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80.0F), RelativeLayout.LayoutParams.WRAP_CONTENT,
                alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80.0F), RelativeLayout.LayoutParams.WRAP_CONTENT,
                alloperationBtn);
        try{
            // A null or non-numeric totalAmount throws and falls back to 0, so the
            // fixed-collection text becomes "0.0" and later Double.valueOf calls on it still
            // parse.
            mContractSumPrice = Double.valueOf(totalAmount);
        } catch (Exception e) {
            mContractSumPrice = 0;
        }

        mReceMoneyEdit = (EditText) findViewById(R.id.rece_money_edit);
        mReceMoneyEdit.setOnFocusChangeListener(new OnFocusChangeListener() {//总额输入框获得焦点时不联动更新
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    isLock = true;
                } else{
                    isLock = false;
                }
            }
        });
        childList = (ListViewScroll) findViewById(R.id.child_list);
        mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);
        mInstallmentPaymentTx = (TextView) findViewById(R.id.installment_payment_tx);
        mFixedCollectionTx = (TextView) findViewById(R.id.fixed_collection_tx);
        // The fixed text holds the contract total in Double form, e.g. "1000.0"; both total
        // recalculations parse it back to add it to the row sum.
        mFixedCollectionTx.setText(mContractSumPrice + "");
        mAggregateCollectionTx = (TextView) findViewById(R.id.aggregate_collection_tx);
        mSaveCollectionPlanTx = (TextView) findViewById(R.id.save_collection_plan_tx);
        mAddNodeLinear.setOnClickListener(this);
        mSaveCollectionPlanTx.setOnClickListener(this);
        mAdapter = new InternalControlAdapter(CreatedInternalControlActivity.this, mList);
        mAdapter.setOprationListener(new InternalControlAdapter.OperationCostStructure() {
            @Override
            public void delete(int position) {
                // The position comes from the adapter, so it indexes mList directly; removing it
                // shifts later rows down by one.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(CreatedInternalControlActivity.this, "删除成功");
                // With no rows left, all three totals are reset to "0" instead of being summed.
                if (mList.size() == 0) {
                    mReceMoneyEdit.setText("0");
                    mInstallmentPaymentTx.setText("0");
                    mAggregateCollectionTx.setText("0");
                } else {
                    double moeny = 0;
                    for (int i = 0; i < mList.size(); i++) {
                        // Empty and lone "." amounts are skipped because Double.valueOf would
                        // throw on them.
                        if (!TextUtils.isEmpty(mList.get(i).money) && !mList.get(i).money.equals(".")) {
                            moeny += Double.valueOf(mList.get(i).money);
                        }
                    }
                    mInputAggregateCollection = moeny;
                    // Example: rows "100" and "200" with a contract total of "1000.0" give a sum
                    // of 300, shown in the total box and the installment text, and 1300 in the
                    // aggregate text.
                    mInstallMentPayment = mInputAggregateCollection + Double.valueOf(mFixedCollectionTx.getText().toString());
                    mReceMoneyEdit.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
                    mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
                    mAggregateCollectionTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
                }
            }
            @Override
            public void edit(int position) {
                //编辑操作
                Intent intent = new Intent(CreatedInternalControlActivity.this, ChoiseStockDetailsActivity.class);
                intent.putExtra("positionId", position);
                // Request code 306 is matched in onActivityResult, which writes the picked item
                // back into the row at positionId.
                startActivityForResult(intent, 306);
            }

            @Override
            public void input(int position, String value) { //动态更新计划付款和累计付款
                // A lone "." is ignored because it cannot be parsed yet.
                if (isLock&&!value.equals(".")) { //总额输入框未获得焦点时才联动
                    double moeny = 0;
                    if (!value.equals("")){
                        // The value being typed is used for its own row instead of mList's stored
                        // amount, which end() only updates once editing finishes.
                        moeny = Double.valueOf(value);
                    }
                    for (int i = 0; i < mList.size(); i++) {
                        // Other rows are summed from mList; e.g. typing "50" in row 0 with row 1
                        // at "200" gives 250.
                        if (!mList.get(i).money.equals("")) {
                            if (i != position) {
                                moeny += Double.valueOf(mList.get(i).money);
                            }
                        }
                    }

                    // An empty value returns early until some row has had a non-empty input.
                    if (value.equals("")) {
                        if (!isInput) {
                            return;
                        }
                    }
                    isInput = true;
                    mInputAggregateCollection = moeny;
                    mInstallMentPayment = mInputAggregateCollection + Double.valueOf(mFixedCollectionTx.getText().toString());
                    mReceMoneyEdit.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
                    mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
                    mAggregateCollectionTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));

                }
            }

            @Override
            public void end(int position,String value) {
                // Commits the finished value into the entity so later totals and the save see it;
                // a lone "." is not stored.
                if (!value.equals(".")) {
                    CostStructure entity = mList.get(position);
                    entity.money = value;
                    mList.set(position, entity);
                }
            }
        });
        childList.setAdapter(mAdapter);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_createinternalcontrol_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加内控设置";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Importing replaces every current row, so the user must confirm before the GET request is
        // sent.
        new AlertDialog(this).builder().setMsg("引入预算人工将会清空现有人工，确定引入吗？")
                .setCancelable(false)
                .setPositiveButton("确定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadingDiaLog(true);
                        // Code 357 routes the reply to Bind in onSuccess.
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getprojectproposedrgquota&projectId=" + projectId, 357, CreatedInternalControlActivity.this);
                    }
                }).setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // 20872 is the save reply sent by requestSubmitData; 357 is the budget import.
        if (code == 20872) {
            JSONObject josnobj=Utils.jsonIsTrue(result);
            // On status 200 the broadcasts go out under three keys, the server message is toasted
            // and the screen closes; any other status shows the message in a dialog and keeps the
            // screen open.
            if(josnobj.getIntValue("status")==200){
                BRConstants.sendBroadcastActivity(CreatedInternalControlActivity.this, new String[]{"design_contract"}, true);
                BRConstants.sendBroadcastActivity(CreatedInternalControlActivity.this, new String[]{"design_contract_plan"}, true);
                BRConstants.sendBroadcastActivity(CreatedInternalControlActivity.this, new String[]{"design_contract_details"}, true);
                ToastUtils.showShortToast(this,josnobj.getString("msg"));
                finish();
            }else{
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject josnobj=Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                JSONObject  data 	= JSON.parseObject(josnobj.getString("data"));
                // The data field is parsed again from its string form before being bound.
                Bind(data);
            }else{
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    /**
     * 绑定信息
     *
     * @param jsonData 列表数据
     */
    public void Bind(JSONObject jsonData) {
        if (jsonData != null) {
            // mList is cleared even when rows is missing, so an import with no rows leaves an
            // empty list.
            JSONArray gatheringRows = JSON.parseArray(jsonData.getString("rows"));
            mList.clear();
            if (gatheringRows != null) {
                for (int i = 0; i < gatheringRows.size(); i++) {
                    JSONObject jsonObj = gatheringRows.getJSONObject(i);
                    CostStructure bean = new CostStructure();
                    bean.id = jsonObj.getIntValue("id");
                    // Server fields map as stockInfo to hireId, name to hirePurchase, totalPrice
                    // to money and limitPrice to quota.
                    bean.hireId = jsonObj.getIntValue("stockInfo");
                    bean.hirePurchase = jsonObj.getString("name");
                    bean.money = jsonObj.getString("totalPrice");
                    bean.quota = jsonObj.getString("limitPrice");
                    // Labels are numbered from the current size, so the third row added gets the
                    // suffix 3.
                    bean.costInfo = "费用构成" + (mList.size() + 1);
                    mList.add(bean);
                }
            }

            // Totals are not recomputed here; they only change through the adapter's input and
            // delete callbacks.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_node_linear ://添加一条记录
                CostStructure entity;
                // Copies what is typed in each row view into mList before the list is redrawn, so
                // in-progress edits not yet committed by end() survive.
                for (int i = 0; i< childList.getChildCount();i++){
                    // Copying only happens when every row has a view, so indexes into mList and
                    // the children match.
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout layout = (LinearLayout) childList.getChildAt(i);
                        EditText quota = (EditText) layout.findViewById(R.id.rece_name_edit);
                        EditText money = (EditText) layout.findViewById(R.id.rece_money_edit);
                        TextView recePro = (TextView) layout.findViewById(R.id.rece_pro_name_tx);
                        entity = mList.get(i);
                        entity.quota = quota.getText().toString();
                        entity.money = money.getText().toString();
                        entity.hirePurchase = recePro.getText().toString();
                        mList.set(i,entity);
                    }
                }
                entity = new CostStructure();
                // Id 0 is what requestSubmitData sends for rows that came from neither the server
                // nor an earlier save.
                entity.id = 0;
                entity.quota = "";
                entity.money = "";
                entity.hirePurchase = "";
                entity.costInfo = "费用构成" + (mList.size() + 1);
                mList.add(entity);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.save_collection_plan_tx: //保存收款计划
                CostStructure costEntity = null;
                // Same copy-back as when adding, so the submitted data matches what is on screen.
                for (int i = 0; i< childList.getChildCount();i++) {
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout layout = (LinearLayout) childList.getChildAt(i);
                        EditText quota = (EditText) layout.findViewById(R.id.rece_name_edit);
                        EditText money = (EditText) layout.findViewById(R.id.rece_money_edit);
                        TextView recePro = (TextView) layout.findViewById(R.id.rece_pro_name_tx);
                        costEntity = mList.get(i);
                        costEntity.quota = quota.getText().toString();
                        costEntity.money = money.getText().toString();
                        costEntity.hirePurchase = recePro.getText().toString();
                        mList.set(i,costEntity);
                    }
                }
                requestSubmitData();
                break;
        }
    }

    private void requestSubmitData(){ //提交数据
        JSONArray mCoststructureArray = new JSONArray();
        for (int i = 0; i < mList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", mList.get(i).id);
            // An empty quota or amount is sent as "0", so the server gets a numeric string for
            // each row.
            jsonObject.put("limitprice", TextUtils.isEmpty(mList.get(i).quota) ? "0" : mList.get(i).quota);
            jsonObject.put("totalPrice", TextUtils.isEmpty(mList.get(i).money) ? "0" : mList.get(i).money);
            // hireId is 0 for rows added by hand until an item is picked through edit.
            jsonObject.put("stockDetail", mList.get(i).hireId);
            mCoststructureArray.add(jsonObject);
        }

        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        Map<String, String> params = new HashMap<>();
        // The whole list goes as one JSON string in the limitstr form field.
        params.put("limitstr", mCoststructureArray.toString());
        // The total is taken from the total input box text as typed or as last recalculated, not
        // from the stored doubles.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=addnk&projectId=" + projectId + "&total=" + mReceMoneyEdit.getText().toString(), 20872, params, CreatedInternalControlActivity.this);
    }

    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor's reply (request 306, result 293) is handled; other results leave the
        // list unchanged.
        if (requestCode == 306 && resultCode == 293){
            CostStructure entity;
            // Row text is copied back first because notifyDataSetChanged below rebuilds the views
            // from mList.
            for (int i = 0; i < childList.getChildCount(); i++) {
               if (mList.size() == childList.getChildCount()) {
                    LinearLayout layout = (LinearLayout) childList.getChildAt(i);
                    EditText quota = (EditText) layout.findViewById(R.id.rece_name_edit);
                    EditText money = (EditText) layout.findViewById(R.id.rece_money_edit);
                    TextView recePro = (TextView) layout.findViewById(R.id.rece_pro_name_tx);
                    entity = mList.get(i);
                    entity.quota = quota.getText().toString();
                    entity.money = money.getText().toString();
                    entity.hirePurchase = recePro.getText().toString();
                   mList.set(i,entity);
                }
            }

            // positionId echoes the index sent by edit(); a missing extra defaults to row 0.
            int position = data.getIntExtra("positionId",0);
            entity = mList.get(position);
            // Only the picked item's id and name change; quota and amount keep their copied-back
            // values.
            entity.hireId = data.getIntExtra("id",0);
            entity.hirePurchase = data.getStringExtra("name");
            mList.set(position,entity);
            mAdapter.notifyDataSetChanged();
        }
    }
}
