/*
 * Shows the list of labor payment documents for one project, limited to the ids passed in by the
 * launching screen. onCreate reads the extras, wires the list and the pull-to-refresh scroll view,
 * builds the request URL once and starts the first load. initData sends a GET request. The
 * onSuccess and onFailure callbacks stop the spinner and the refresh indicator, then either pass
 * the body to Bind or close the screen. Bind refills mList, which the adapter shares, and tapping
 * a row opens the detail screen for that document.
 */
package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.contractor.adapter.ProjectPaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.contractor.labor.LaborPaymentDetailsActivity;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class BuckleLaborPaymentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListViewScroll gencenter_list;
    private String url;
    private PullToRefreshScrollView mScrollView;
    private int projectid;
    /**
     * Sent unchanged as the ids query value; if the extra is absent, Java string concatenation
     * puts the text "null" into the URL.
     */
    private String idStr;//分期对应的项目支出

    private ProjectPaymentDetailsAdapter mAdapter;
    /**
     * This is the same list object handed to the adapter, so Bind must change it in place with
     * clear and add; assigning a new list would leave the adapter showing the old rows.
     */
    private List<ProjectPayment> mList=new ArrayList<>();;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        // A missing extra gives project id 0, which is still sent in the URL and forwarded on item
        // click.
        projectid=getIntent().getIntExtra("projectId",0);
        idStr=getIntent().getStringExtra("idStr");

        gencenter_list = (ListViewScroll)findViewById(R.id.gencenter_list);
        mAdapter=new ProjectPaymentDetailsAdapter(this,mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list,this);

        // Built once with fixed parameters, so every pull-down refresh repeats exactly the same
        // query.
        url="/newmobilehandle/Finance.ashx?action=laowupaylist&projectid="+projectid+"&&ids="+idStr;
        mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is no paging here; pull-up only ends the refresh gesture so the indicator
                // does not keep spinning.
                mScrollView.onRefreshComplete();
            }
        });

        initData();

    }

    private void initData(){
        setLoadingDiaLog(true);
        // tabindex=1 is added at request time; the detail screen is also opened with mTabIndex 1.
        String urls=url+"&tabindex=1";
        // 355 is the request code passed back to the callbacks; onSuccess does not check it.
        _Volley().volleyRequest_GET(urls,355,BuckleLaborPaymentActivity.this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull-down animation; for the first load it is simply a no-op on an idle
        // control.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj= Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg and closes the activity, so a failed
        // refresh also leaves the screen.
        if(jsonobj.getIntValue("status") == 200){
            Bind(result);
        }else {
            ToastUtils.showShortCenterToast(BuckleLaborPaymentActivity.this, jsonobj.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The activity is closed after the failure notice, so there is no retry from this screen.
        Config.setRequestFailure(BuckleLaborPaymentActivity.this,obj);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_projectpayment_bucklelaborpayment_activity);
    }

    @Override
    protected String setTitleString() {
        return "劳务付款";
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
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));//data

        // Clearing first makes a refresh replace the rows instead of appending duplicates.
        mList.clear();

        JSONArray items = JSON.parseArray(jsondata.getString("rows"));//rows
        // If rows is missing, the list stays empty and the empty view set in onCreate is shown.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                JSONObject obj = JSON.parseObject(items.get(i).toString());
                if (obj != null) {
                    ProjectPayment entity = new ProjectPayment();
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("code");

                    entity.contentStr = "单据日期：";
                    entity.content=obj.getString("date");

                    entity.money1Str = "价税合计：";
                    entity.money1=obj.getString("totalTaxAmount");
                    entity.money2Str = "已付：";
                    entity.money2=obj.getString("realPrice");

                    entity.status = obj.getIntValue("status");
                    entity.statusStr = obj.getString("statusStr");

                    // An empty or absent valueColor falls back to "#ffffff", and an absent
                    // valueBakColor falls back to "#14a4f4", so the status badge always has a
                    // colour string.
                    entity.statusfontcolor= TextUtils.isEmpty(obj.getString("valueColor"))?"#ffffff":obj.getString("valueColor");
                    entity.statusbackcolor= TextUtils.isEmpty(obj.getString("valueBakColor"))?"#14a4f4":obj.getString("valueBakColor");

                    mList.add(entity);
                }
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent=new Intent(BuckleLaborPaymentActivity.this,LaborPaymentDetailsActivity.class);
        intent.putExtra("projectId",projectid);
        // The click position indexes mList directly, because the adapter is backed by that same
        // list in the same order.
        intent.putExtra("id",mList.get(i).id);
        intent.putExtra("mTabIndex",1);
        startActivity(intent);
    }

}
