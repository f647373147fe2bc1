/*
 * Displays one after-sale repair record: contact, category, warranty status, submit time, project,
 * description and a grid of photos, all filled in directly during onCreate. Taps go through
 * onClick, which opens the dispatch screen, opens the material list, or folds the detail block
 * open and shut. The pull-to-refresh wrapper accepts pulls at both ends, but each refresh callback
 * ends the refresh at once without reloading anything.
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

//维修详情
public class ServiceManDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    PullToRefreshScrollView pullScrollview;
    RecyclerView picRecyv;
    String title;
    TextView assignTv;//指派
    TextView checkCustomerTv;//查看施工面板
    TextView checktMaterialTv;//材料清单

    RelativeLayout detailRela;//详情
    RelativeLayout pointRela;//点击此处查看详情
    TextView statusTv;//状态
    TextView nameTv;//名字
    TextView numberTv;//电话
    TextView classifyTv;//分类
    TextView stateTv;//状态
    TextView submitTimeTv;//提交时间
    TextView questionTv;//问题描述
    TextView projectTv;//所属项目

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_serviceman_detail_activity);
        // Read here but only applied at the end of onCreate through setTitleContent. It is null if
        // the launching intent carries no title extra.
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected String setTitleString() {
        return "详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // The findViewById calls below need the layout from onCreateView to be set by the time
        // super.onCreate returns.
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Mode.BOTH enables both pull-down and pull-up, so either refresh callback at the bottom
        // can fire.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);

        assignTv = (TextView) findViewById(R.id.tv_assign);
        detailRela = (RelativeLayout) findViewById(R.id.rela_detail);
        pointRela = (RelativeLayout) findViewById(R.id.rela_point);
        checkCustomerTv = (TextView) findViewById(R.id.tv_check_customer);
        checktMaterialTv = (TextView) findViewById(R.id.tv_check_material);
        statusTv = (TextView) findViewById(R.id.tv_status);

        nameTv = (TextView) findViewById(R.id.tv_name);
        numberTv = (TextView) findViewById(R.id.tv_number);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        stateTv = (TextView) findViewById(R.id.tv_state);
        submitTimeTv = (TextView) findViewById(R.id.tv_submit_time);
        projectTv = (TextView) findViewById(R.id.tv_project);
        questionTv = (TextView) findViewById(R.id.tv_question);

        assignTv.setOnClickListener(this);
        pointRela.setOnClickListener(this);
        checkCustomerTv.setOnClickListener(this);
        checktMaterialTv.setOnClickListener(this);

        ArrayList<String> picList = new ArrayList<String>();
        picList.add("123.jpg");
        picList.add("123.jpg");
        picList.add("123.jpg");
        picRecyv = findViewById(R.id.recyv_picture);
        // With three columns, the three picture entries fill exactly one row.
        picRecyv.setLayoutManager(new GridLayoutManager(this, 3));
        picRecyv.setAdapter(new PictureAdapter(this, picList));

        nameTv.setText("名字");
        numberTv.setText("123 4567 9870");
        classifyTv.setText("材料分类");
        stateTv.setText("保期");
        submitTimeTv.setText("15：30");
        projectTv.setText("深圳项目");
        questionTv.setText("这是问题");

        // Applies the title extra read in onCreateView, after all views are bound.
        setTitleContent(title);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String json, int id) {

    }

    @Override
    public void onFailure(Object error, int id) {

    }

    /**
     * Dispatches on the clicked view's id. Only the four views registered in onCreate route here.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_assign:
                intent = new Intent(this, ServiceDealActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_check_customer:
                break;
            case R.id.tv_check_material:
                intent = new Intent(this,ServiceMaterialActivity.class);
                // The materialType extra of 4 is handed to ServiceMaterialActivity as is; this
                // screen never reads it back.
                intent.putExtra("materialType",4);
                startActivity(intent);
                break;
            case R.id.rela_point:
                // Toggles the detail block between VISIBLE and GONE. GONE also frees its space, so
                // the content below moves up.
                if (detailRela.getVisibility() == View.VISIBLE) {
                    detailRela.setVisibility(View.GONE);
                } else {
                    detailRela.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Ends the refresh animation immediately and requests no data, so a pull in either direction
     * leaves the screen as it was.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
    }
}
