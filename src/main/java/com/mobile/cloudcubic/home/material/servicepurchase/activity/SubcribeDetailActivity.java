/*
 * Shows the details of one purchase order, selected by the orderId extra. onCreate reads the
 * extras, binds the views through initViews and sends a GET; the response arrives in onSuccess.
 * onSuccess fills the text views from the "data" object, shows or hides the approval row, and
 * appends image paths to the list that the picture grid's adapter reads. Tapping the approval row
 * opens ChangeApprovalProcessActivity with the order, the project and the amount currently shown.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.adapter.RemarkPictureAdapter;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

public class SubcribeDetailActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "SubcribeDetailActivity";
    /**
     * Holds -1 when the intent carries no "orderId" extra; it is put into the detail request URL
     * and passed to the approval screen.
     */
    private int orderId;
    private int projectId;
    private int id;
    private int status;
    private TextView titleTv;
    private TextView priceAmountTv;
    private TextView countTv;
    private TextView buyDateTv;
    private TextView deliverydateTv;
    private TextView orderStatusTv;
    private TextView makerPeopleTv;
    private TextView checkPeopleTv;
    private TextView remarkTv;
    private RecyclerView recyvPicture;
    private RemarkPictureAdapter remarkPictureAdapter;
    /**
     * The adapter is built on this same list, so onSuccess adds to it and notifies the adapter
     * instead of assigning a new list, which the adapter would never see.
     */
    private List<String> urlList;
    private RelativeLayout procedureRela;
    private TextView procedureNameTx;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getIntExtra("orderId", -1);
        projectId = getIntent().getIntExtra("projectId", -1);
        // Views and urlList are created before the request goes out, so onSuccess can find them
        // when the response arrives.
        initViews();
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newlabourorderdetial&orderId=" + orderId,
                732, this);
    }

    private void initViews() {
        titleTv = (TextView) findViewById(R.id.tv_title);
        priceAmountTv = (TextView) findViewById(R.id.tv_price_amount);
        countTv = (TextView) findViewById(R.id.tv_count);
        buyDateTv = (TextView) findViewById(R.id.tv_buy_date);
        deliverydateTv = (TextView) findViewById(R.id.tv_delivery_date);
        orderStatusTv = (TextView) findViewById(R.id.tv_order_status);
        makerPeopleTv = (TextView) findViewById(R.id.tv_maker_people);
        checkPeopleTv = (TextView) findViewById(R.id.tv_check_people);
        remarkTv = (TextView) findViewById(R.id.tv_remark);
        recyvPicture = (RecyclerView) findViewById(R.id.recyv_picture);

        // Three columns per row, so seven images are laid out as rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyvPicture.setLayoutManager(gridLayoutManager);
        urlList = new ArrayList<>();
        remarkPictureAdapter = new RemarkPictureAdapter(this, urlList);
        recyvPicture.setAdapter(remarkPictureAdapter);

        //审批流程
        procedureRela = (RelativeLayout) findViewById(R.id.procedure_rela);
        procedureNameTx = (TextView) findViewById(R.id.procedure_name_tx);

        procedureRela.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.procedure_rela:
                Intent innt = new Intent(SubcribeDetailActivity.this, ChangeApprovalProcessActivity.class);
                innt.putExtra("type", 10);
                innt.putExtra("id", orderId);
                innt.putExtra("projectId", projectId);
                // Sends whatever text the amount view holds at the time of the tap, which is the
                // amount from the last successful response.
                innt.putExtra("money", priceAmountTv.getText().toString());
                startActivity(innt);
                break;
        }
    }

    @Override
    protected String setTitleString() {
        return "申购详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        Log.e(TAG, "onSuccess: " + result);
        final JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Any status other than 200 only shows the server's "msg", and every view keeps its
        // previous content.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            final JSONObject j = jsonIsTrue.getJSONObject("data");
            // A myWorkFlow of 0 hides the approval row and any other value shows it; nodeName is
            // written either way.
            if (j.getIntValue("myWorkFlow") == 0) {
                procedureRela.setVisibility(View.GONE);
            } else {
                procedureRela.setVisibility(View.VISIBLE);
            }
            procedureNameTx.setText(j.getString("nodeName"));


            id = j.getIntValue("id");
            status = j.getIntValue("status");
            // Wraps the order name in the label, so a name "A01" is shown as 单据(A01).
            this.titleTv.setText("单据(" + j.getString("name") + ")");
            priceAmountTv.setText(j.getString("amount"));
            countTv.setText(j.getString("num"));
            buyDateTv.setText(j.getString("date"));
            deliverydateTv.setText(j.getString("deliveryDate"));
            orderStatusTv.setText(j.getString("statusStr"));
            makerPeopleTv.setText(j.getString("createByName"));
            checkPeopleTv.setText(j.getString("auditName"));
            remarkTv.setText(j.getString("description"));

            // Appends each element's "path" in array order; the list is added to, not cleared,
            // before the loop.
            JSONArray jsonArray = j.getJSONArray("imageRows");
            for (int i = 0; i < jsonArray.size(); i++) {
                String url = jsonArray.getJSONObject(i).getString("path");
                urlList.add(url);
            }
            // Notifies once after all paths are added, so the grid redraws once for the whole
            // batch.
            remarkPictureAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        Config.setRequestFailure(this, obj);
    }
}
