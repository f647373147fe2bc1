/*
 * Shows the maintenance fund details for one project and lets the user ask for a refund of its
 * balance. onCreate reads the project id and tab index from the intent, sets up the views and
 * starts a paged GET. onSuccess sends each response by its request code: 355 goes to Bind, which
 * fills the summary fields and adds repair rows to the shared mList, and 20872 is the result of
 * the refund POST. Pull-down resets pageIndex to 1 and pull-up raises it, and Bind clears mList
 * only on page 1, so later pages are appended. Tapping a row opens FundDetailsActivity for that
 * record.
 */
package com.mobile.cloudcubic.home.finance.contractor.fund;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.finance.owner.adapter.FinancialFlowListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 维修基金详情
 */

public class FundListDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Summary fields that Bind fills from the response's data object, plus the refund button
     * mBackFundTx.
     */
    private TextView mProjectNameTx, statustx, mPeriodOfTimeTx, mCooperativeUnitTx, mFundMoneyTx, mAlreadyusedTx, mMoneyTx, mBackFundTx;
    private ListViewScroll gencenter_list;
    private List<ProjectPayment> mList = new ArrayList<>();
    private FinancialFlowListAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * pageIndex starts at 1 and is changed by the pull listeners. id is the project id from the
     * intent (0 if missing). tabIndex picks the status label and the first visibility of the
     * refund button.
     */
    private int pageIndex = 1, id, tabIndex;
    /**
     * Built once in onCreate. The page index and page size are passed to the request helper
     * separately on each load.
     */
    private String url;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_fund_fundlistdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "维修基金详情";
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
        id = getIntent().getIntExtra("id", 0);
        tabIndex = getIntent().getIntExtra("tabIndex", 0);

        mProjectNameTx = (TextView) findViewById(R.id.project_name_tx);
        statustx = (TextView) findViewById(R.id.project_payment_status);
        mPeriodOfTimeTx = (TextView) findViewById(R.id.period_of_time_tx);
        mCooperativeUnitTx = (TextView) findViewById(R.id.cooperative_unit_tx);
        mFundMoneyTx = (TextView) findViewById(R.id.fundmoney_tx);
        mAlreadyusedTx = (TextView) findViewById(R.id.alreadyused_tx);
        mMoneyTx = (TextView) findViewById(R.id.moeny_tx);
        mBackFundTx = (TextView) findViewById(R.id.back_fund_moeny_tx);
        mBackFundTx.setOnClickListener(this);
        // This is only the starting visibility; Bind sets it again from the balance whenever a
        // detail page loads.
        if (tabIndex == 1) {
            mBackFundTx.setVisibility(View.VISIBLE);
        } else {
            mBackFundTx.setVisibility(View.GONE);
        }

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new FinancialFlowListAdapter(FundListDetailsActivity.this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        url = "/newmobilehandle/Finance.ashx?action=repairedetail&projectid=" + id;

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull-down refresh and pull-up paging, handled by the listener
        // below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Going back to page 1 makes Bind clear mList, so the list is replaced rather than
                // extended.
                pageIndex = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Moves to the next page; Bind appends its rows to those already shown.
                pageIndex++;
                initData();
            }
        });


        // The background is cast to GradientDrawable. If the layout gives another drawable type,
        // the cast throws and is caught here, so only the recolouring is skipped.
        try {
            statustx.setVisibility(View.VISIBLE);
            String backColor = "";

            // Tab 0 shows a blue "in warranty" label; any other index, for example 1, shows a red
            // "out of warranty" label.
            if (tabIndex == 0) {
                backColor = "#14a4f4";
                statustx.setText("保期内");
            } else {
                backColor = "#F6564D";
                statustx.setText("保期外");
            }
            GradientDrawable myGrad = (GradientDrawable) statustx.getBackground();
            myGrad.setColor(Color.parseColor("" + backColor));
            // A stroke width of 0 removes the border, leaving a plain filled shape.
            myGrad.setStroke(0, Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();

        }


        initData();

    }

    /**
     * Shows the loading dialog; the result comes back to onSuccess or onFailure tagged with code
     * 355.
     */
    private void initData() {
        this.setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // The dialog is hidden and the pull animation stopped before parsing, for both request
        // codes.
        this.setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (code == 355) {
            // A status of 200 binds the page; anything else shows the server message and closes
            // the screen.
            if (jsonobj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
                FundListDetailsActivity.this.finish();
            }
        } else if (code == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                EventBus.getDefault().post("FundList");
                DialogBox.alertFins(FundListDetailsActivity.this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(FundListDetailsActivity.this, josnobj.getString("msg"));
            }

        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Any failed request, whether the detail load or the refund POST, reports the error and
        // then closes the screen.
        this.setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
        FundListDetailsActivity.this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_fund_moeny_tx:    //退回款项
                // Confirmation dialog that cannot be cancelled. Only its positive button sends the
                // refund request.
                new AlertDialog(this).builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("您确定要申请维修基金退款吗？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FundListDetailsActivity.this.setLoadingDiaLog(true);
                                Map<String, String> map = new HashMap<String, String>();
                                // The project id goes as a string under "projectidstr", and the
                                // reply comes back to onSuccess with code 20872.
                                map.put("projectidstr", id + "");
                                _Volley().volleyStringRequest_POST("/newmobilehandle/Finance.ashx?action=applyreturn", 20872, map, FundListDetailsActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    // Cancel adds no action of its own.
                    @Override
                    public void onClick(View v) {

                    }
                }).show();

                break;
            default:
                break;
        }
    }

    /**
     * 数据绑定
     */
    public void Bind(String json) {
        // The "data" field is read as a string and parsed again into its own JSONObject.
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));

        // Page 1 replaces the rows; later pages add to them.
        if (pageIndex == 1) {
            mList.clear();
        }

        mProjectNameTx.setText(jsondata.getString("projectfullname"));
        // The period is the acceptance time and server time joined by a hyphen, for example "A-B".
        mPeriodOfTimeTx.setText(jsondata.getString("accptanceTime") + "-" + jsondata.getString("serverDateTime"));
        mCooperativeUnitTx.setText(jsondata.getString("companyName"));
        mFundMoneyTx.setText(jsondata.getString("wxjj"));
        mAlreadyusedTx.setText(jsondata.getString("duesAmount"));
        mMoneyTx.setText(jsondata.getString("balance"));

        // A balance such as "12.5" shows the refund button and "0" hides it. A null or non-numeric
        // balance throws, is caught here, and leaves the visibility as it was.
        try {
            if (Double.valueOf(jsondata.getString("balance")) > 0) {
                mBackFundTx.setVisibility(View.VISIBLE);
            } else {
                mBackFundTx.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // If "rows" is missing, items is null and no rows are added, but the summary fields are
        // still updated.
        JSONArray items = JSON.parseArray(jsondata.getString("rows"));

        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                JSONObject obj = JSON.parseObject(items.get(i).toString());
                if (obj != null) {
                    ProjectPayment entity = new ProjectPayment();

                    // The reused ProjectPayment fields are filled as follows: name and content
                    // both take "content", money1 holds the repair date and money2 the repair
                    // amount, and the label strings are left empty.
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("content");
                    entity.contentStr = "";
                    entity.content = obj.getString("content");
                    entity.money1Str = "";
                    entity.money1 = obj.getString("repairDate");
                    entity.money2Str = "";
                    entity.money2 = obj.getString("repairAmount");
                    mList.add(entity);
                }

            }
        }

        // The adapter is notified once, after all rows of this page are in mList.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes mList directly. The target screen gets both the project id and the
        // clicked row's record id.
        Intent intent = new Intent(FundListDetailsActivity.this, FundDetailsActivity.class);
        intent.putExtra("projectId", id);
        intent.putExtra("id", mList.get(i).id);
        startActivity(intent);
    }
}
