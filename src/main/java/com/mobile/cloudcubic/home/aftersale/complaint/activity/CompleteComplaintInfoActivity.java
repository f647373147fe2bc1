/*
 * Shows the same complaint summary, photos and handling plan as CompleteComplaintActivity inside a
 * pull-to-refresh scroll view, with no image picking or navigation. onCreate sets up refreshing in
 * both directions, binds the views and fills the lists and text fields with values set in code.
 * onClick shows and hides the customer-info and detail panels, which share detailRela. Both
 * refresh callbacks end the refresh at once, since nothing is reloaded.
 */
package com.mobile.cloudcubic.home.aftersale.complaint.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServiceExplainClildAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceExplainInfo;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.utils.ScrollConstants;

import java.util.ArrayList;

/**
 * 描述:投诉完成
 */
public class CompleteComplaintInfoActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * Scroll container that can be pulled from the top or the bottom; this activity is its refresh
     * listener.
     */
    PullToRefreshScrollView pullScrollview;
    TextView classifyTv, stateTv, submitTimeTv, projectTv, questionTv;
    TextView nameTv, numberTv;
    /**
     * Collapsible panels and their tap rows; only openInfoRela and pointRela get click handling
     * here.
     */
    RelativeLayout customerInfoRela, detailRela, pointRela, openInfoRela;
    /**
     * Arrow whose image tracks whether customerInfoRela is shown.
     */
    ImageView openIv;
    RecyclerView picRecyv, resultRecyv;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Provides the layout holding every id looked up in onCreate and onClick.
        setContentView(R.layout.home_after_sale_serviceman_complete_info_complaint);
    }

    @Override
    protected String setTitleString() {
        return "完成投诉";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int mark) {

    }

    @Override
    public void onFailure(Object error, int mark) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Without this listener the two pull callbacks below would not be called, and nothing
        // would end a started refresh.
        pullScrollview.setOnRefreshListener(this);
        // Mode.BOTH allows both pull-down and pull-up, matching the two callbacks implemented
        // below.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);

        customerInfoRela = (RelativeLayout) findViewById(R.id.rela_customer_info);
        detailRela = (RelativeLayout) findViewById(R.id.rela_detail);
        pointRela = (RelativeLayout) findViewById(R.id.rela_point);
        openInfoRela = (RelativeLayout) findViewById(R.id.rela_open_info);
        openIv = (ImageView) findViewById(R.id.iv_open);
        nameTv = (TextView) findViewById(R.id.tv_name);
        numberTv = (TextView) findViewById(R.id.tv_number);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        stateTv = (TextView) findViewById(R.id.tv_state);
        submitTimeTv = (TextView) findViewById(R.id.tv_submit_time);
        projectTv = (TextView) findViewById(R.id.tv_project);
        questionTv = (TextView) findViewById(R.id.tv_question);

        // Only these two rows react to taps; this screen has no submit or navigation target.
        openInfoRela.setOnClickListener(this);
        pointRela.setOnClickListener(this);

        ArrayList<String> picList = new ArrayList<>();
        //此处需要添加实际的数据
        picList.add("123.jpg");
        picList.add("123.jpg");
        picList.add("123.jpg");
        picRecyv = (RecyclerView) findViewById(R.id.recyv_picture);
        // Three columns, so the three pictures fill one row.
        GridLayoutManager gLayoutManager = new GridLayoutManager(this, 3);
        picRecyv.setLayoutManager(gLayoutManager);
        picRecyv.setAdapter(new PictureAdapter(this, picList));

        resultRecyv = (RecyclerView) findViewById(R.id.recyv_result);
        ArrayList<ServiceExplainInfo> explainInfoList = new ArrayList<>();
        // The loop runs once (i = 0), giving a single handling-plan entry.
        for (int i = 0; i < 1; i++) {
            //此处需要添加实际的数据
            ServiceExplainInfo explainInfo = new ServiceExplainInfo();
            explainInfo.title = "处理方案";
            explainInfo.content = "房屋漏水很严重房屋漏水很严重房屋漏水很严重房屋漏水很严重";
            explainInfoList.add(explainInfo);
        }
        ServiceExplainClildAdapter explainAdapter = new ServiceExplainClildAdapter(this, explainInfoList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Vertical list, one handling-plan entry per row.
        resultRecyv.setLayoutManager(linearLayoutManager);
        resultRecyv.setAdapter(explainAdapter);

        //此处需要添加实际的数据
        nameTv.setText("名字");
        numberTv.setText("123 4567 9870");
        classifyTv.setText("材料分类");
        stateTv.setText("保期");
        submitTimeTv.setText("15：30");
        projectTv.setText("深圳项目");
        questionTv.setText("这是问题");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_open_info://展开/收起客户信息
                // Same panel logic as the other screen: toggling customer info always collapses
                // detail first. Example: both open, then one tap hides both and shows the expand
                // icon.
                detailRela.setVisibility(View.GONE);
                if (customerInfoRela.getVisibility() == View.VISIBLE) {
                    customerInfoRela.setVisibility(View.GONE);
                    openIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_information_expand_n));
                } else {
                    customerInfoRela.setVisibility(View.VISIBLE);
                    openIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_information_collapse_n));
                }
                break;
            case R.id.rela_point://展开/收起详情
                // Detail toggles on its own, leaving customer info and the icon unchanged.
                detailRela.setVisibility(detailRela.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Ends the pull-down at once; nothing is fetched, so the content stays as set in onCreate.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Same for pull-up: no further items are loaded, the loading state is simply closed.
        refreshView.onRefreshComplete();
    }
}
