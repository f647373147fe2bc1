/*
 * Shows a complaint detail screen inside a pull-to-refresh scroll view, with header fields and a
 * three-column picture grid filled with fixed literal values, including a customer-classification
 * field. The intent's "title" extra is read in onCreateView and applied by setTitleContent at the
 * end of onCreate. Tapping the point row toggles the detail block, and the reply button opens
 * ComplaintDealManActivity. Both refresh directions finish immediately.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.utils.ScrollConstants;

import java.util.ArrayList;

public class ServiceComplaintDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {


    RecyclerView picRecyv;

    TextView nameTv;
    TextView numberTv;
    TextView classifyTv;
    TextView customerClassiftyTv;
    TextView submitTimeTv;
    TextView projectTv;
    TextView questionTv;
    TextView statusTv;
    TextView replyTv;
    TextView checkCustomerTv;
    RelativeLayout detailRela;
    RelativeLayout pointRela;

    /**
     * Set from the launching intent; null if no "title" extra was supplied.
     */
    String title;
    PullToRefreshScrollView pullScrollview;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_serviceman_complain_detail_activity);
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);;
        pullScrollview.setOnRefreshListener(this);
        // Mode.BOTH turns on both pull directions, matching the two refresh callbacks implemented
        // below.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
        detailRela = (RelativeLayout) findViewById(R.id.rela_detail);
        pointRela = (RelativeLayout) findViewById(R.id.rela_point);
        replyTv = (TextView) findViewById(R.id.tv_reply);
        checkCustomerTv = (TextView) findViewById(R.id.tv_check_customer);
        statusTv = (TextView) findViewById(R.id.tv_status);
        nameTv = (TextView) findViewById(R.id.tv_name);
        numberTv = (TextView) findViewById(R.id.tv_number);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        customerClassiftyTv = (TextView) findViewById(R.id.tv_customer_classify);
        submitTimeTv = (TextView) findViewById(R.id.tv_submit_time);
        projectTv = (TextView) findViewById(R.id.tv_project);
        questionTv = (TextView) findViewById(R.id.tv_question);
        replyTv.setOnClickListener(this);
        pointRela.setOnClickListener(this);
        // The check-customer button is registered, but onClick has no case for it, so its taps
        // pass through the switch with no effect.
        checkCustomerTv.setOnClickListener(this);
        ArrayList<String> picList = new ArrayList<String>();
        picList.add("123.jpg");
        picList.add("123.jpg");
        picList.add("123.jpg");
        picRecyv = (RecyclerView) findViewById(R.id.recyv_picture);
        // Three columns per row, so the three entries fill a single row.
        picRecyv.setLayoutManager(new GridLayoutManager(this, 3));
        picRecyv.setAdapter(new PictureAdapter(this, picList));
        nameTv.setText("名字");
        numberTv.setText("123 4567 9870");
        classifyTv.setText("材料分类");
        customerClassiftyTv.setText("售中");
        submitTimeTv.setText("15：30");
        projectTv.setText("深圳项目");
        questionTv.setText("这是问题");

        // Called after every view is bound; it receives the title extra stored in onCreateView.
        setTitleContent(title);
    }

    @Override
    protected String setTitleString() {
        return "详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String json, int flag) {

    }

    @Override
    public void onFailure(Object data, int flag) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rela_point:
                // Any non-VISIBLE state, INVISIBLE included, leads to VISIBLE, so repeated taps
                // alternate between VISIBLE and GONE.
                if (detailRela.getVisibility() == View.VISIBLE) {
                    detailRela.setVisibility(View.GONE);
                } else {
                    detailRela.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_reply:
                // Opens the complaint handling form with no extras, so that screen starts with its
                // own empty fields and no link to this record.
                Intent intent = new Intent(this, ComplaintDealManActivity.class);
                startActivity(intent);
                break;



        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Ends the refresh at once without reloading, leaving the literal values in place; pull-up
        // below does the same.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
    }
}
