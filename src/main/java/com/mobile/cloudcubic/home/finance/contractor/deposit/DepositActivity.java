/*
 * Shows a contractor's deposit with one company and lets the contractor apply for its refund.
 * onCreate wires two list adapters and a pull-to-refresh scroll view, then calls initData, which
 * posts the company code with request code 355. onSuccess sends that reply to Bind, which fills an
 * image grid, a fixed info list and a refund timeline built from status and returnId. The refund
 * button opens a confirm dialog that posts request code 20872, and a successful reply reloads
 * everything through initData; any network failure closes the screen.
 */
package com.mobile.cloudcubic.home.finance.contractor.deposit;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import com.mobile.cloudcubic.home.finance.contractor.adapter.DepositAdapter;
import com.mobile.cloudcubic.home.finance.entity.DepositEntity;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.finance.owner.adapter.DepositDetailsAdapter;
import com.mobile.cloudcubic.home.finance.owner.adapter.FinanceImgItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both network replies come back to the onSuccess and onFailure overrides, keyed by the integer
 * request code passed to each post.
 */
public class DepositActivity extends BaseActivity implements View.OnClickListener {

    private ListViewScroll gencenter_list;
    private ListViewScroll details_list;
    private List<PaymentDetails> mList = new ArrayList<>();
    private List<DepositEntity> mDepositList = new ArrayList<>();
    private DepositDetailsAdapter mAdapter;
    private DepositAdapter mDepositAdapter;
    private RecyclerView mRecyclerGird;
    private FinanceImgItemAdapter mGridAdapter;
    /**
     * Reused across refreshes and handed to the grid adapter; Bind clears it only when the reply
     * carries an imageRows array.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    private TextView mApplyBackDepositTx, mDetailsTx;
    private ImageActi mCompanyLogoImg;
    private int status; //审核状态。-1未申请;1:审核通过;2:退款中;3:退款完成;4:审核不通过
    private int returnId;//退款ID,0未申请退款
    /**
     * Set once in onCreate and used by every reload, including the one after a successful refund
     * application.
     */
    private String url;//请求路径
    private LinearLayout pics_img_linear;
    /**
     * Read from the launching intent; sent as "companycode" with the detail request and both
     * refund requests.
     */
    private String companyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The findViewById calls below come after super.onCreate, so they depend on the layout set
        // in onCreateView being in place by then.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        companyCode = getIntent().getStringExtra("companyCode");  //公司code
        mCompanyLogoImg = (ImageActi) findViewById(R.id.company_logo_img);
        mApplyBackDepositTx = (TextView) findViewById(R.id.apply_backdeposit_tx);
        mDetailsTx = (TextView) findViewById(R.id.details_tx);
        mApplyBackDepositTx.setOnClickListener(this);
        pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_contractinfo_rl);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        details_list = (ListViewScroll) findViewById(R.id.details_list);
        mAdapter = new DepositDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        mDepositAdapter = new DepositAdapter(this, mDepositList);
        details_list.setAdapter(mDepositAdapter);
        ScrollConstants.setListViewEmpty(details_list, this);
        url = "/newmobilehandle/Finance.ashx?action=depositdetail";
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Pull-up is enabled but has no paging; its listener only ends the refresh indicator,
        // while pull-down reloads the whole page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        initData();
    }

    //初始化请求
    private void initData() {
        // Shown before posting; onSuccess and onFailure both dismiss it and end any running
        // refresh, whichever request finished.
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("companycode", companyCode);
        // Request code 355 marks the detail load; onSuccess routes only this code to Bind.
        _Volley().volleyStringRequest_POST(url, 355, map, DepositActivity.this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (code == 355) {
            if (jsonobj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
                // A non-200 detail reply leaves nothing to show, so the message is toasted and the
                // screen closes.
                finish();
            }
        } else if (code == 20872) {
            if (jsonobj.getIntValue("status") == 200) {
                // After a successful refund application the details are reloaded, so the button
                // and timeline show the new status and returnId.
                initData();
                ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
        // Failure of either request closes the activity, including a failed refund application.
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_deposit_deposit_activity);
    }

    @Override
    protected String setTitleString() {
        return "押金";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    //绑定数据
    public void Bind(String json) {
        // The "data" field is read as a string and parsed a second time into its own object.
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject jsonData = JSON.parseObject(jsonobj.getString("data"));
        // Three columns with vertical scrolling turned off, so the grid sizes to its content
        // inside the pull-to-refresh scroll view.
        RecyclerView.LayoutManager manager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(manager);
        // parseArray returns null when "imageRows" is absent; the earlier images are then kept
        // rather than cleared.
        JSONArray rows = JSON.parseArray(jsonData.getString("imageRows"));
        if (rows != null) {
            imageRows.clear();
            for (int i = 0; i < rows.size(); i++) {
                JSONObject jsonObj = rows.getJSONObject(i);
                FileProjectDynamic entity = new FileProjectDynamic();
                entity.url = jsonObj.getString("path");
                imageRows.add(entity);
            }
        }
        mGridAdapter = new FinanceImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        // The picture section is hidden when the list is empty, so an empty grid header never
        // shows.
        if (imageRows.size() == 0) {
            pics_img_linear.setVisibility(View.GONE);
        } else {
            pics_img_linear.setVisibility(View.VISIBLE);
        }
        // Falls back to the default company logo resource when the logo cannot be shown.
        ImagerLoaderUtil.getInstance(this).displayMyImage(jsonData.getString("logo"), mCompanyLogoImg, R.mipmap.icon_default_company_logo_nor);
        status = jsonData.getIntValue("status");
        returnId = jsonData.getIntValue("returnId");
        // Styling for a rejected application: white text on the wuse37 colour with the re-apply
        // label.
        if (status == 4) {
            mApplyBackDepositTx.setText("重新申请退押金");
            mApplyBackDepositTx.setTextColor(getResources().getColor(R.color.white));
            mApplyBackDepositTx.setBackgroundColor(getResources().getColor(R.color.wuse37));
        }
        // Runs after the status check, so when status is 4 and returnId is 0 the plain "apply"
        // label and colours win.
        if (returnId == 0) {
            mApplyBackDepositTx.setText("申请退押金");
            mApplyBackDepositTx.setTextColor(getResources().getColor(R.color.wuse37));
            mApplyBackDepositTx.setBackgroundColor(getResources().getColor(R.color.background_white));
        }
        // The button shows only when an application may be made, either first time or after
        // rejection. Example: status 1 with returnId 12 hides it; status 4 with returnId 12 shows
        // the re-apply button.
        if (status == 4 || returnId == 0) {
            mApplyBackDepositTx.setVisibility(View.VISIBLE);
        } else {
            mApplyBackDepositTx.setVisibility(View.GONE);
        }

        // Six rows in a fixed order: name, address, phone, cooperation status, deposit and amount
        // paid. Only the cooperation row passes "id" as its first argument while displaying
        // applystopstateStr.
        mList.clear();
        mList.add(new PaymentDetails(jsonData.getString("companyName"), "公司名称", jsonData.getString("companyName"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("companyAddress"), "公司地址", jsonData.getString("companyAddress"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("companyTel"), "电话", jsonData.getString("companyTel"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "合作状态", jsonData.getString("applystopstateStr"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("deposit"), "押金", jsonData.getString("deposit"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("paidAmount"), "已交", jsonData.getString("paidAmount"), "#565656", 0, 0, ""));
        mAdapter.notifyDataSetChanged();
        // Cleared before the status check, so with status -1 the records list holds no entries and
        // is hidden.
        mDepositList.clear();
        // Any status other than -1 has a submitted application, so the timeline always starts with
        // the "applied, processing" entry and then adds entries by status.
        if (status != -1) {
            mDetailsTx.setVisibility(View.VISIBLE);
            details_list.setVisibility(View.VISIBLE);
            //退款申请记录
            DepositEntity entity = new DepositEntity();
            entity.id = returnId;
            entity.title = "申请退款，申请处理中";
            entity.time = "申请时间：" + jsonData.getString("applyTime");
            entity.isBill = 0;
            mDepositList.add(entity);
            // Status 1 adds one approval entry, giving two entries in all.
            if (status == 1) {//审核通过
                DepositEntity entity1 = new DepositEntity();
                entity1.id = returnId;
                entity1.title = "审核通过";
                entity1.time = "审核时间：" + jsonData.getString("auditTime") + _getRemarkStr(jsonData.getString("auditRemark"));
                entity1.isBill = 0;
                mDepositList.add(entity1);
            }
            // Status 2 gives three entries: applied, approved, then "refunding" with isBill 2 and
            // no time.
            if (status == 2) {//退款中
                DepositEntity entity1 = new DepositEntity();
                entity1.id = returnId;
                entity1.title = "审核通过";
                entity1.time = "审核时间：" + jsonData.getString("auditTime") + _getRemarkStr(jsonData.getString("auditRemark"));
                entity1.isBill = 0;
                mDepositList.add(entity1);
                DepositEntity entity2 = new DepositEntity();
                entity2.id = returnId;
                entity2.title = "退款中";
                entity2.time = "";
                entity2.isBill = 2;
                mDepositList.add(entity2);
            }
            // Status 3 gives three entries ending in "refund succeeded" with isBill 1; isBill 1
            // and 2 mark the final refund row, while the other entries use 0.
            if (status == 3) {//退款完成
                DepositEntity entity1 = new DepositEntity();
                entity1.id = returnId;
                entity1.title = "审核通过";
                entity1.time = "审核时间：" + jsonData.getString("auditTime") + _getRemarkStr(jsonData.getString("auditRemark"));
                entity1.isBill = 0;
                mDepositList.add(entity1);
                DepositEntity entity2 = new DepositEntity();
                entity2.id = returnId;
                entity2.title = "退款成功";
                entity2.time = "";
                entity2.isBill = 1;
                mDepositList.add(entity2);
            }
            // Status 4 ends the timeline with the rejection entry, and the button above offers a
            // re-application.
            if (status == 4) {
                DepositEntity entity1 = new DepositEntity();
                entity1.id = returnId;
                entity1.title = "审核不通过";
                entity1.time = "审核时间：" + jsonData.getString("auditTime") + _getRemarkStr(jsonData.getString("auditRemark"));//审核理由，在审核时间另起一行显示
                entity1.isBill = 0;
                mDepositList.add(entity1);
            }
            mDepositAdapter.notifyDataSetChanged();
        } else {
            mDetailsTx.setVisibility(View.GONE);
            details_list.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty input gives an empty string, so entries without a remark show only the time;
     * otherwise the reason label and text follow on a new line. Example: "missing papers" becomes
     * a newline, the reason label, then "missing papers".
     */
    String _getRemarkStr(String content) {
        return TextUtils.isEmpty(content) ? "" : "\n理由：" + content;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply_backdeposit_tx://申请退押金
                // Shown before the dialog opens; Cancel dismisses it, while Confirm leaves it up
                // until onSuccess or onFailure handles the 20872 reply.
                setLoadingDiaLog(true);
                // returnId 0 means no earlier application, so the request carries no id. Otherwise
                // the existing record is re-applied. Example: returnId 57 posts to
                // "...action=applyreturn&module=1&id=57".
                if (returnId == 0) {
                    new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").
                            setMsg("您确定要申请退押金吗？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("companycode", companyCode);
                            _Volley().volleyStringRequest_POST("/newmobilehandle/Finance.ashx?action=applyreturn&module=1", 20872, map, DepositActivity.this);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(false);
                        }
                    }).show();
                } else {
                    new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").
                            setMsg("您确定要重新申请退押金吗？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("companycode", companyCode);
                            // Same request code as the first application, so onSuccess handles
                            // both replies the same way and reloads on status 200.
                            _Volley().volleyStringRequest_POST("/newmobilehandle/Finance.ashx?action=applyreturn&module=1&id=" + returnId, 20872, map, DepositActivity.this);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(false);
                        }
                    }).show();
                }
                break;
        }
    }
}
