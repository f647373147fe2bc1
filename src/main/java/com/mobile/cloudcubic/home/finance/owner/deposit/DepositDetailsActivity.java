/*
 * Shows the details of one deposit. onCreate reads the id and type extras into a fixed request
 * path, and initData sends the GET request behind a loading dialog. onSuccess and onFailure both
 * close the dialog and end the pull-to-refresh state. A status of 200 hands the response to Bind,
 * which fills a three-column image grid and rebuilds mList as ten label/value rows for the list
 * adapter. Any other status, or a failed request, shows a message and finishes the activity.
 * Pulling down repeats the same request, and pulling up only ends the refresh.
 */
package com.mobile.cloudcubic.home.finance.owner.deposit;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.finance.owner.adapter.DepositDetailsAdapter;
import com.mobile.cloudcubic.home.finance.owner.adapter.FinanceImgItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 定金详情
 */

public class DepositDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListViewScroll gencenter_list;
    private LinearLayout pics_img_linear;
    private RecyclerView mRecyclerGird;//图片

    private PullToRefreshScrollView mScrollView;

    /**
     * id and type default to 0 when the extra is absent, so the request is then sent as
     * "...&id=0&type=0"; url is built once in onCreate and every refresh reuses it.
     */
    private int id;
    private int type;
    private String url;

    /**
     * mAdapter holds this same list, so Bind clears and refills it in place rather than replacing
     * it, and then notifies the adapter.
     */
    private List<PaymentDetails> mList = new ArrayList<PaymentDetails>();
    private DepositDetailsAdapter mAdapter;
    private FinanceImgItemAdapter mGridAdapter;
    /**
     * Reused across refreshes; each Bind passes this same instance to a new FinanceImgItemAdapter.
     */
    private ArrayList<FileProjectDynamic> imageRows=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);

        pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_contractinfo_rl);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new DepositDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        url = "/newmobilehandle/Finance.ashx?action=projectdjdetail&id=" + id + "&type=" + type;
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull directions, even though this screen has only one record and
        // nothing more to page in.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // No request is made on pull-up, so the refresh indicator has to be ended here or
                // it would stay in its refreshing state.
                mScrollView.onRefreshComplete();
            }
        });
        // The first load starts only after mScrollView is assigned, because both result callbacks
        // call onRefreshComplete on it.
        initData();
    }

    private void initData(){
        // Every path back through onSuccess or onFailure dismisses this dialog.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url,355,this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_owner_deposit_depositdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "定金详情";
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
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            // The screen closes after the toast instead of staying open with empty rows.
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
        finish();
    }

    public void Bind(String json) {
        // The envelope was already parsed in onSuccess; here its "data" member is read as a string
        // and parsed again into its own object.
        JSONObject jsondata = JSON.parseObject(JSON.parseObject(json).getString("data"));

        // A three-column grid whose vertical scrolling is turned off, so the RecyclerView does not
        // scroll on its own inside the outer scroll view.
        GridLayoutManager manager=new GridLayoutManager(this,3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mRecyclerGird.setLayoutManager(manager);

        JSONArray rows = JSON.parseArray(jsondata.getString("imageRows"));
        // imageRows is cleared and refilled only when parsing yields an array.
        if (rows!=null) {
            imageRows.clear();
            for (int i = 0; i < rows.size(); i++) {
                JSONObject jsonObj = rows.getJSONObject(i);
                FileProjectDynamic entity = new FileProjectDynamic();
                // Only each image's "path" is kept, stored as the entity's url.
                entity.url = jsonObj.getString("path");
                imageRows.add(entity);
            }
        }
        mGridAdapter = new FinanceImgItemAdapter(this,imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        // With no images, for example an empty imageRows array, the size is 0 and the whole
        // picture section is hidden.
        if (imageRows.size()==0) {
            pics_img_linear.setVisibility(View.GONE);
        }else{
            pics_img_linear.setVisibility(View.VISIBLE);
        }
        // Clearing first means a pull-down refresh rebuilds exactly ten rows instead of appending
        // another ten.
        mList.clear();
        // Only this first row passes 1 and the statusStr text as its last two arguments; every
        // other row passes 0 and "".
        mList.add(new PaymentDetails(jsondata.getString("id"), "定金名称", jsondata.getString("nbame"), "#565656", 0, 1, jsondata.getString("statusStr")));
        mList.add(new PaymentDetails(jsondata.getString("id"), "类型", jsondata.getString("type"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "创建日期", jsondata.getString("createTime"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "收款日期", jsondata.getString("dateOfReceipt"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "应收定金", jsondata.getString("receivableDeposit"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "定金折扣", jsondata.getString("discountamount"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "未收定金", jsondata.getString("notRealprice"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "实收定金", jsondata.getString("realprice"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "已扣减", jsondata.getString("deducted"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "已退款", jsondata.getString("returnPrice"), "#565656", 0, 0, ""));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
