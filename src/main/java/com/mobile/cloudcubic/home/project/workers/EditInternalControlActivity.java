/*
 * Lets the user edit a project's internal control labour entries and keeps their totals up to
 * date. On start it sends GET request 355, and `Bind` fills the header totals and `mList` from the
 * reply. `InternalControlAdapter` renders `mList` and reports delete, edit, typing and end-of-edit
 * events back through `OperationCostStructure`. Importing the budget (request 732) replaces every
 * row. Saving posts all rows (request 20872). Adding a row, saving and returning from the picker
 * each first copy the visible row `EditText` values back into `mList`, because typed text may not
 * yet be stored there.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

/**
 * 编辑内控设置
 */
public class EditInternalControlActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The one backing list for the adapter, the total recalculation and the submit payload; it is
     * edited in place, and the adapter is notified after each structural change.
     */
    private ArrayList<CostStructure> mList = new ArrayList<>();
    private InternalControlAdapter mAdapter = null;

    private EditText mReceMoneyEdit;             //收款金额
    private ListViewScroll childList;
    private LinearLayout mAddNodeLinear;         //添加节点
    private TextView mInstallmentPaymentTx;      //分期收款
    private TextView mFixedCollectionTx;         //定额收款
    private TextView mAggregateCollectionTx;     //累计合计
    private TextView mSaveCollectionPlanTx;      //保存收款计划
    private boolean isLock = true;               //收款金额输入框无焦点时为true，此时才按子项重新汇总
    /**
     * Starts false and becomes true once `input` handles a non-empty amount; from then on,
     * clearing a row to empty still recomputes the totals.
     */
    private boolean isInput = false;
    /**
     * `mInputAggregateCollection` holds the sum of the row amounts, and `mInstallMentPayment`
     * holds that sum plus the fixed collection value (or the server figure after `Bind`);
     * `mContractSumPrice` comes from the intent and is then replaced by `contractAmount`.
     */
    private double mContractSumPrice = 0, mInstallMentPayment = 0, mInputAggregateCollection = 0;
    private int projectId;
    private RelativeLayout alloperationRela;
    private Button alloperationBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("预算引入");
        alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button) findViewById(R.id.all_operation_btn);
        // Both the operation container and its button are resized to an 80dp width.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80), LayoutParams.WRAP_CONTENT, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80), LayoutParams.WRAP_CONTENT, alloperationBtn);
        projectId = getIntent().getIntExtra("projectId", 0);
        String totalAmount = getIntent().getStringExtra("totalAmount");
        // A missing or non-numeric `totalAmount` extra makes `Double.valueOf` throw, so the
        // contract total falls back to 0; for example, null gives 0.
        try {
            mContractSumPrice = Double.valueOf(totalAmount);
        } catch (Exception e) {
            mContractSumPrice = 0;
        }
        mReceMoneyEdit = (EditText) findViewById(R.id.rece_money_edit);
        // Tracks focus on the receive-money field; while it is focused, row edits do not rewrite
        // the totals in `input`.
        mReceMoneyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                if (!hasfocus) {
                    isLock = true;
                } else {
                    isLock = false;
                }
            }
        });
        childList = (ListViewScroll) findViewById(R.id.child_list);
        mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);
        mInstallmentPaymentTx = (TextView) findViewById(R.id.installment_payment_tx);
        mFixedCollectionTx = (TextView) findViewById(R.id.fixed_collection_tx);
        // Written without a ￥ prefix at first; `Bind` later sets it to "￥" plus
        // `changeLimitPrice`, so readers strip ￥ before parsing.
        mFixedCollectionTx.setText("" + mContractSumPrice);
        mAggregateCollectionTx = (TextView) findViewById(R.id.aggregate_collection_tx);
        mSaveCollectionPlanTx = (TextView) findViewById(R.id.save_collection_plan_tx);
        mAddNodeLinear.setOnClickListener(this);
        mSaveCollectionPlanTx.setOnClickListener(this);
        mAdapter = new InternalControlAdapter(this, mList);
        mAdapter.setOprationListener(new InternalControlAdapter.OperationCostStructure() {
            @Override
            public void delete(int position) {
                // After removing the row, an empty list resets the three totals to "0" directly;
                // otherwise the remaining rows are summed again.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(EditInternalControlActivity.this, "删除成功");
                if (mList.size() == 0) {
                    mReceMoneyEdit.setText("0");
                    mInstallmentPaymentTx.setText("0");
                    mAggregateCollectionTx.setText("0");
                } else {
                    recalcTotals();
                }
            }

            @Override
            public void edit(int position) {
                Intent intent = new Intent(EditInternalControlActivity.this, ChoiseStockDetailsActivity.class);
                intent.putExtra("positionId", position);
                // Request code 306 is matched in `onActivityResult`, which expects result code 293
                // and a `positionId` extra that identifies the row to update.
                startActivityForResult(intent, 306);
            }

            @Override
            public void input(int position, String moneny) {
                // Recomputes only while the receive-money field is unfocused, and ignores a lone
                // "." that `Double.valueOf` cannot parse.
                if (isLock && !moneny.equals(".")) {
                    double moenyTwo = 0.0;

                    if (!moneny.equals("")) {
                        moenyTwo = Double.valueOf(moneny);
                    }

                    // The row being typed into is skipped, because its stored `money` may still
                    // hold the old value. For example, stored values 100 and 200, with "50" typed
                    // in row 0, give 50 + 200 = 250.
                    for (int i = 0; i < mList.size(); i++) {
                        if (!mList.get(i).money.equals("")) {
                            if (i != position) {
                                double edit = Double.valueOf(mList.get(i).money);
                                moenyTwo = moenyTwo + edit;
                            }
                        }
                    }
                    // An empty value that arrives before any real input leaves the loaded totals
                    // untouched.
                    if (moneny.equals("") && !isInput) {

                    } else {
                        isInput = true;
                        try {
                            mInputAggregateCollection = moenyTwo;
                            // Grand total = row sum + fixed collection with ￥ removed; for
                            // example, 250 plus "￥1000" gives 1250. A parse failure is caught and
                            // leaves the labels as they were.
                            mInstallMentPayment = mInputAggregateCollection + Double.valueOf(mFixedCollectionTx.getText().toString().replace("￥", ""));
                            // The receive-money field and the installment label both show the row
                            // sum, and the aggregate label shows the grand total.
                            mReceMoneyEdit.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
                            mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
                            mAggregateCollectionTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void end(int position, String moneny) {
                if (!moneny.equals(".")) {
                    CostStructure entity = mList.get(position);
                    entity.money = moneny;
                    mList.set(position, entity);
                }
            }
        });
        childList.setAdapter(mAdapter);
        // The reply to request code 355 is routed by `onSuccess` into `Bind`.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getnk&projectId="
                + projectId, 355, this);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_createinternalcontrol_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑内控设置";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Importing replaces the current labour rows, so a confirmation comes first; only the
        // positive button sends request 732, and the negative button does nothing.
        new AlertDialog(this).builder().setMsg("引入预算人工将会清空现有人工，确定引入吗？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getprojectproposedrgquota&projectId=" + projectId, 732, EditInternalControlActivity.this);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Dispatches on request code after closing the loading dialog: 355 and 357 bind loaded data,
     * 20872 is the save result, and 732 is the budget import.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                Bind(data);
            } else {
                DialogBox.alertFins(this, jsonobj.getString("msg"));
            }
        } else if (requestCode == 20872) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                // On a successful save, broadcasts go out under three contract keys before the
                // toast and `finish`.
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_plan"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_details"}, true);
                ToastUtils.showShortToast(this, jsonobj.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        } else if (requestCode == 357) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                Bind(data);
            } else {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        } else if (requestCode == 732) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                // Clears the totals before the rows are rebuilt; `recalcTotals` then overwrites
                // them from the imported amounts.
                mReceMoneyEdit.setText("0.00");
                mAggregateCollectionTx.setText("￥0.00");
                mInstallmentPaymentTx.setText("￥0.00");
                JSONArray gatheringRows = JSON.parseArray(data.getString("rows"));
                mList.clear();
                if (gatheringRows != null) {
                    for (int i = 0; i < gatheringRows.size(); i++) {
                        JSONObject jsonObj = gatheringRows.getJSONObject(i);
                        CostStructure bean = new CostStructure();
                        bean.id = jsonObj.getIntValue("id");
                        bean.hireId = jsonObj.getIntValue("stockInfo");
                        bean.hirePurchase = jsonObj.getString("name");
                        // Thousands separators are removed so `recalcTotals` can parse the values;
                        // for example, "1,200.50" becomes "1200.50". Rows loaded by `Bind` are not
                        // stripped this way.
                        bean.money = jsonObj.getString("totalPrice").replace(",", "");
                        bean.quota = jsonObj.getString("limitPrice").replace(",", "");
                        // The label number is the current size plus one, so after the clear the
                        // rows read 费用构成1 through 费用构成n.
                        bean.costInfo = "费用构成" + (mList.size() + 1);
                        mList.add(bean);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Totals are recomputed only after the list holds every imported row.
                recalcTotals();
            } else {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * Fills the header totals and replaces `mList` from the loaded data; null data changes
     * nothing. The receive-money field always shows `totalGRPrice`.
     */
    public void Bind(JSONObject jsonData) {
        if (jsonData != null) {
            try {
                mContractSumPrice = Double.valueOf(jsonData.getString("contractAmount"));
            } catch (Exception e) {
                mContractSumPrice = 0;
            }
            // When `isEx` is 1, the installment label and value use `grLimitPrice`; any other
            // value uses `totalGRPrice`.
            if (jsonData.getIntValue("isEx") == 1) {
                mInstallmentPaymentTx.setText("￥" + jsonData.getString("grLimitPrice"));
                mInstallMentPayment = jsonData.getDoubleValue("grLimitPrice");
            } else {
                mInstallmentPaymentTx.setText("￥" + jsonData.getString("totalGRPrice"));
                mInstallMentPayment = jsonData.getDoubleValue("totalGRPrice");
            }
            mReceMoneyEdit.setText("" + jsonData.getDoubleValue("totalGRPrice"));
            mFixedCollectionTx.setText("￥" + jsonData.getString("changeLimitPrice"));
            mAggregateCollectionTx.setText("￥" + jsonData.getString("totalPrice"));
            mInputAggregateCollection = jsonData.getDoubleValue("totalPrice");
            // A missing `rows` array leaves `mList` empty after the clear.
            JSONArray gatheringRows = JSON.parseArray(jsonData.getString("rows"));
            mList.clear();
            if (gatheringRows != null) {
                for (int i = 0; i < gatheringRows.size(); i++) {
                    JSONObject jsonObj = gatheringRows.getJSONObject(i);
                    CostStructure bean = new CostStructure();
                    bean.id = jsonObj.getIntValue("id");
                    bean.hireId = jsonObj.getIntValue("stockInfo");
                    bean.hirePurchase = jsonObj.getString("stockName");
                    bean.money = jsonObj.getString("totalRGLimit");
                    bean.quota = jsonObj.getString("rgLimit");
                    bean.costInfo = "费用构成" + (mList.size() + 1);
                    mList.add(bean);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_node_linear:    //增加节点
                // Copies the visible row text into `mList` only when each item has a visible
                // child, since only then does child index i match list position i.
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout layout_q = (LinearLayout) childList.getChildAt(i);
                        EditText quota = (EditText) layout_q.findViewById(R.id.rece_name_edit);
                        EditText money = (EditText) layout_q.findViewById(R.id.rece_money_edit);
                        TextView recePro = (TextView) layout_q.findViewById(R.id.rece_pro_name_tx);
                        CostStructure entity = mList.get(i);
                        entity.quota = quota.getText().toString();
                        entity.money = money.getText().toString();
                        entity.hirePurchase = recePro.getText().toString();
                        mList.set(i, entity);
                    }
                }
                // A new row gets id 0 and empty text fields; `hireId` keeps the `CostStructure`
                // default until a stock item is picked through `edit`.
                CostStructure entity = new CostStructure();
                entity.id = 0;
                entity.quota = "";
                entity.money = "";
                entity.hirePurchase = "";
                entity.costInfo = "费用构成" + (mList.size() + 1);
                mList.add(entity);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.save_collection_plan_tx:      //保存收款计划
                for (int i = 0; i < childList.getChildCount(); i++) {
                    if (mList.size() == childList.getChildCount()) {
                        LinearLayout layout_q = (LinearLayout) childList.getChildAt(i);
                        EditText quota = (EditText) layout_q.findViewById(R.id.rece_name_edit);
                        EditText money = (EditText) layout_q.findViewById(R.id.rece_money_edit);
                        TextView recePro = (TextView) layout_q.findViewById(R.id.rece_pro_name_tx);
                        CostStructure costEntity = mList.get(i);
                        costEntity.quota = quota.getText().toString();
                        costEntity.money = money.getText().toString();
                        costEntity.hirePurchase = recePro.getText().toString();
                        mList.set(i, costEntity);
                    }
                }
                requestSubmitData();
                break;
            default:
                break;
        }
    }

    /**
     * Sums every row's `money`, skipping empty values and a lone "."; for example, "100", "",
     * "50.5" gives 150.5. The rest follows the same path as `input`: a `NumberFormatException`
     * from any row or from the fixed collection is caught, and then the labels are not changed.
     */
    private void recalcTotals() {
        try {
            double sum = 0.0;
            for (int i = 0; i < mList.size(); i++) {
                String money = mList.get(i).money;
                if (!TextUtils.isEmpty(money) && !money.equals(".")) {
                    sum = sum + Double.valueOf(money);
                }
            }
            mInputAggregateCollection = sum;
            mInstallMentPayment = mInputAggregateCollection + Double.valueOf(mFixedCollectionTx.getText().toString().replace("￥", ""));
            mReceMoneyEdit.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
            mInstallmentPaymentTx.setText("" + Utils.mPlanDf.format(mInputAggregateCollection));
            mAggregateCollectionTx.setText("" + Utils.mPlanDf.format(mInstallMentPayment));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each row is sent as id, `limitprice`, `totalPrice` and `stockDetail`, with empty quota or
     * money sent as "0"; the overall total comes from the receive-money field text.
     */
    private void requestSubmitData() {
        JSONArray mCoststructureArray = new JSONArray();
        for (int i = 0; i < mList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", mList.get(i).id);
            jsonObject.put("limitprice", TextUtils.isEmpty(mList.get(i).quota) ? "0" : mList.get(i).quota);
            jsonObject.put("totalPrice", TextUtils.isEmpty(mList.get(i).money) ? "0" : mList.get(i).money);
            jsonObject.put("stockDetail", mList.get(i).hireId);
            mCoststructureArray.add(jsonObject);
        }
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        Map<String, String> params = new HashMap<String, String>();
        // The rows travel as a single JSON string in the `limitstr` form field; the reply arrives
        // as request code 20872.
        params.put("limitstr", mCoststructureArray.toString());
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=addnk&projectId="
                + projectId + "&total=" + mReceMoneyEdit.getText().toString(), 20872, params, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before applying the pick, unsaved row text is synced into `mList`, so the refresh that
        // follows does not lose it.
        if (requestCode == 306 && resultCode == 293) {
            for (int i = 0; i < childList.getChildCount(); i++) {
                if (mList.size() == childList.getChildCount()) {
                    LinearLayout layout_q = (LinearLayout) childList.getChildAt(i);
                    EditText quota = (EditText) layout_q.findViewById(R.id.rece_name_edit);
                    EditText money = (EditText) layout_q.findViewById(R.id.rece_money_edit);
                    TextView recePro = (TextView) layout_q.findViewById(R.id.rece_pro_name_tx);
                    CostStructure entity = mList.get(i);
                    entity.quota = quota.getText().toString();
                    entity.money = money.getText().toString();
                    entity.hirePurchase = recePro.getText().toString();
                    mList.set(i, entity);
                }
            }
            // The returned `positionId` selects the row to update; a missing extra defaults to 0,
            // the first row.
            int positionId = data.getIntExtra("positionId", 0);
            CostStructure entity = mList.get(positionId);
            entity.hireId = data.getIntExtra("id", 0);
            entity.hirePurchase = data.getStringExtra("name");
            mList.set(positionId, entity);
            mAdapter.notifyDataSetChanged();
        }
    }

}
