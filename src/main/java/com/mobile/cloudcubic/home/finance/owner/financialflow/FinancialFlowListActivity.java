/*
 * Shows a month-filtered, paged list of finance flow records together with income and expenditure
 * totals for that month. onCreate puts the current month into dateStr and loads page 1, and every
 * later load goes through initData, which posts the month and pageIndex. A pull-down or a newly
 * picked month resets pageIndex to 1, and a pull-up moves to the next page. Bind refreshes the
 * totals and either replaces mList (page 1) or appends to it, while a non-200 status or a request
 * failure closes the screen. A row tap picks a detail screen from the user's stored role flags and
 * the row's bytype.
 */
package com.mobile.cloudcubic.home.finance.owner.financialflow;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.home.finance.contractor.labor.LaborPaymentDetailsActivity;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.PaidPaymentDetailsActivity;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.PaymentDetailsActivity;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.finance.owner.adapter.FinancialFlowListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Description: 财务流水列表
 */

public class FinancialFlowListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private LinearLayout mTimeLinear;
    private ListViewScroll gencenter_list;
    /**
     * The income and expenditure views are overwritten with the month totals on every successful
     * response, including responses for later pages.
     */
    private TextView mTimeTx, mIncomeTx, mExpenditureTx;

    /**
     * Backing list shared with the adapter; Bind clears it only on page 1, and onItemClick reads
     * it by list position, so rows and positions must stay in step.
     */
    private List<ProjectPayment> mList = new ArrayList<>();
    private FinancialFlowListAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;
    private String url;
    /**
     * Month filter sent as the "date" parameter; it uses the same format pattern as the month
     * label but never carries the this-month suffix.
     */
    private String dateStr;
    /**
     * One-based page number sent with each request; Bind also reads it to choose between replacing
     * and appending rows.
     */
    private int pageIndex = 1;

    /**
     * Captured once at creation and kept as the "current month" reference for deciding whether the
     * label gets the this-month suffix.
     */
    Calendar calendr = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);

        // A non-empty "title" extra replaces the default title from setTitleString.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }

        mTimeLinear = findViewById(R.id.time_linear);
        mTimeLinear.setOnClickListener(this);
        mTimeTx = findViewById(R.id.time_tx);
        mIncomeTx = findViewById(R.id.income_tx);
        mExpenditureTx = findViewById(R.id.expenditure_tx);
        // The label gets the this-month suffix here because the screen always starts on the
        // current month.
        mTimeTx.setText(DateFormat.format("yyy-MM", calendr) + "本月");
        dateStr = DateFormat.format("yyy-MM", calendr) + "";
        gencenter_list = findViewById(R.id.gencenter_list);
        mAdapter = new FinancialFlowListAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        url = "/newmobilehandle/Finance.ashx?action=financewaterlist";

        mScrollView = findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull-down refresh and pull-up paging, handled by the listener
        // below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to page 1 before the request makes Bind clear the list instead of
                // appending duplicates.
                pageIndex = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number is raised before the request, so a pull-up that returns no rows
                // leaves the list unchanged while pageIndex stays advanced.
                pageIndex = pageIndex + 1;
                initData();
            }
        });
        // The first load fetches page 1 of the current month.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_linear:
                Locale selectedLocale = getResources().getConfiguration().locale;
                // This changes the process-wide default Locale to the resources' locale, and the
                // change persists after the dialog closes.
                Locale.setDefault(selectedLocale);

                // The picker opens on today's date, and onDateSet writes the picked date into this
                // same Calendar.
                final Calendar c = Calendar.getInstance();

                DatePickerDialog dialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        c.set(year, monthOfYear, dayOfMonth);
                        // Only year and month are compared: picking any day in calendr's month and
                        // year adds the suffix, while the same month in another year or any other
                        // month does not.
                        if (calendr.get(Calendar.YEAR) == c.get(Calendar.YEAR) && calendr.get(Calendar.MONTH) == c.get(Calendar.MONTH)) {
                            mTimeTx.setText(DateFormat.format("yyy-MM", c) + "本月");
                        } else {
                            mTimeTx.setText(DateFormat.format("yyy-MM", c) + "");
                        }
                        // A new month always restarts at page 1, so Bind replaces the list and the
                        // totals with that month's data.
                        dateStr = DateFormat.format("yyy-MM", c) + "";
                        pageIndex = 1;
                        initData();
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setTitle("选择时间");
                dialog.show();

                // The day column is hidden by walking the picker's child views by index, and that
                // layout differs by platform version. Versions from HONEYCOMB through
                // ICE_CREAM_SANDWICH match neither branch and keep the day column. Any lookup
                // exception is printed, and the day column stays visible.
                try {
                    //隐藏日选择，只显示年和月
                    if (getSDKVersionNumber() < Build.VERSION_CODES.HONEYCOMB) {
                        ((ViewGroup) dialog.getDatePicker().getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    } else if (getSDKVersionNumber() > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        ((ViewGroup) ((ViewGroup) dialog.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * Returns the running platform API level from Build.VERSION.SDK_INT; it is used to pick the
     * view path for hiding the picker's day column.
     */
    public static int getSDKVersionNumber() {
        int sdkVersion;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    private void initData() {
        // The loading dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        map.put("date", dateStr);
        // A paged POST uses the current pageIndex and Config.pageSize with the month as "date";
        // the result arrives in onSuccess or onFailure with request code 355.
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server message and closes the screen, even when only
        // a later page was requested.
        if (jsonobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // The refresh indicator is stopped before finishing so the pull-to-refresh view is not
        // left spinning.
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_owner_financialflow_financialflowlist_activity);
    }

    @Override
    protected String setTitleString() {
        return "财务流水";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    /**
     * The response is parsed again from the raw string, and the totals and rows are read from its
     * "data" object. Each row becomes a ProjectPayment with appendtitle as name, projectName as
     * content, createTime as money1 and realPrice as money2. When "rows" is absent, nothing is
     * added, but the adapter is still notified.
     */
    public void Bind(String json) {
        JSONObject jsonobject = JSON.parseObject(json);
        JSONObject jsondata = JSON.parseObject(jsonobject.getString("data"));

        mIncomeTx.setText((jsondata.getString("sumRecivePrice")));
        mExpenditureTx.setText((jsondata.getString("sumPayPrice")));

        // Only page 1 clears the list, so every pull-up appends its rows after the rows already
        // shown.
        if (pageIndex == 1) {
            mList.clear();
        }
        JSONArray items = JSON.parseArray(jsondata.getString("rows"));
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // Entries that parse to null are skipped, so the list can end up shorter than the
                // response array.
                JSONObject obj = JSON.parseObject(items.get(i).toString());
                if (obj != null) {
                    ProjectPayment entity = new ProjectPayment();
                    entity.id = obj.getIntValue("id");
                    entity.dataId = obj.getIntValue("dataId");
                    entity.projectId = obj.getIntValue("projectId");
                    entity.bytype = obj.getIntValue("byType");
                    entity.name = obj.getString("appendtitle");
                    // The label fields are set to empty strings, and all shown data goes in the
                    // value fields.
                    entity.contentStr = "";
                    entity.content = obj.getString("projectName");
                    entity.money1Str = "";
                    entity.money1 = obj.getString("createTime");
                    entity.money2Str = "";
                    entity.money2 = obj.getString("realPrice");
                    mList.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A client who is not a project manager always opens the flow detail screen for the record id.
     * Everyone else is routed by bytype: 6, 10 and 18 open the paid-payment screen, 14 opens labor
     * payment, 17 opens payment details, and any other value falls back to flow details.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //甲方（非项目经理）跳转到流水详情界面
        if (SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_isClient") == 1 && //是甲方
                SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_isProjectManager") == 0){//不是项目经理
            //流水详情
            Intent intent = new Intent(this, FlowPaymentDetailsActivity.class);
            intent.putExtra("id", mList.get(position).id);
            startActivity(intent);
        } else {
            //按类型跳转到对应的单据详情
            if (mList.get(position).bytype == 6) {
                //付款详情
                Intent intent = new Intent(this, PaidPaymentDetailsActivity.class);
                intent.putExtra("title", "付款详情");
                // In this branch the "id" extra carries projectId and the record id goes in
                // "orderId", whereas the other branches put the record id in "id".
                intent.putExtra("id", mList.get(position).projectId);
                intent.putExtra("orderId", mList.get(position).id);
                intent.putExtra("bytype", mList.get(position).bytype);
                startActivity(intent);
            } else if (mList.get(position).bytype == 10) {
                //付款详情
                Intent intent = new Intent(this, PaidPaymentDetailsActivity.class);
                intent.putExtra("title", "付款详情");
                intent.putExtra("id", mList.get(position).projectId);
                intent.putExtra("orderId", mList.get(position).id);
                intent.putExtra("bytype", mList.get(position).bytype);
                startActivity(intent);
            } else if (mList.get(position).bytype == 14) {
                //劳务付款详情
                Intent intent = new Intent(this, LaborPaymentDetailsActivity.class);
                intent.putExtra("projectId", mList.get(position).projectId);
                intent.putExtra("id", mList.get(position).id);
                // The labor screen also gets a fixed tab index of 2 in "mTabIndex".
                intent.putExtra("mTabIndex", 2);
                startActivity(intent);
            } else if (mList.get(position).bytype == 17) {
                //收款详情
                Intent intent = new Intent(this, PaymentDetailsActivity.class);
                intent.putExtra("projectId", mList.get(position).projectId);
                intent.putExtra("id", mList.get(position).id);
                startActivity(intent);
            } else if (mList.get(position).bytype == 18) {
                //退款详情
                Intent intent = new Intent(this, PaidPaymentDetailsActivity.class);
                // Type 18 reuses the paid-payment screen and differs from types 6 and 10 only in
                // its title.
                intent.putExtra("title", "退款详情");
                intent.putExtra("id", mList.get(position).projectId);
                intent.putExtra("orderId", mList.get(position).id);
                intent.putExtra("bytype", mList.get(position).bytype);
                startActivity(intent);
            } else {
                //流水详情
                Intent intent = new Intent(this, FlowPaymentDetailsActivity.class);
                intent.putExtra("id", mList.get(position).id);
                startActivity(intent);
            }
        }
    }

}
