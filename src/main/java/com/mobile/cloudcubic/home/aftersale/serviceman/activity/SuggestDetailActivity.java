/*
 * Shows one suggestion in detail: status and contact fields, a grid of pictures, and a list of
 * replies, all filled with fixed values in onCreate. Tapping the reply text opens
 * ServiceReplyActivity, and tapping the point row shows or hides the detail panel. Pull-to-refresh
 * is on in both directions, but each pull only ends the refresh indicator straight away. The
 * screen title comes from the caller's "title" intent extra.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServiceReplyAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.utils.ScrollConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后 服务人员查看建议
 */
public class SuggestDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    PullToRefreshScrollView pullScrollview;
    RelativeLayout detailRela;
    RelativeLayout pointRela;
    TextView replyTv;
    TextView checkCustomerTv;
    TextView statusTv;
    TextView nameTv;
    TextView numberTv;
    TextView classifyTv;
    TextView submitTimeTv;
    TextView projectTv;
    TextView questionTv;

    RecyclerView picRecyv;
    RecyclerView replyRecyv;

    String title;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_serviceman_suggest_detail_activity);
        // Is null if the caller sets no "title" extra; it is applied with setTitleContent at the
        // end of onCreate.
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Mode.BOTH turns on both pull-down and pull-up; the two handlers at the end of the class
        // receive these gestures.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
        detailRela = (RelativeLayout) findViewById(R.id.rela_detail);
        pointRela = (RelativeLayout) findViewById(R.id.rela_point);
        replyTv = (TextView) findViewById(R.id.tv_reply);
        checkCustomerTv = (TextView) findViewById(R.id.tv_check_customer);

        statusTv = (TextView) findViewById(R.id.tv_status);
        nameTv = (TextView) findViewById(R.id.tv_name);
        numberTv = (TextView) findViewById(R.id.tv_number);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        submitTimeTv = (TextView) findViewById(R.id.tv_submit_time);
        projectTv = (TextView) findViewById(R.id.tv_project);
        questionTv = (TextView) findViewById(R.id.tv_question);

        // These three views are the only ones routed to onClick, so they are the only ids its
        // switch needs to handle.
        replyTv.setOnClickListener(this);
        pointRela.setOnClickListener(this);
        checkCustomerTv.setOnClickListener(this);

        ArrayList<String> picList = new ArrayList<>();
        picList.add("123.jpg");
        picList.add("123.jpg");
        picList.add("123.jpg");
        picRecyv = (RecyclerView) findViewById(R.id.recyv_picture);
        // Three columns, so the three pictures fill exactly one row.
        picRecyv.setLayoutManager(new GridLayoutManager(this, 3));
        PictureAdapter pictureAdapter = new PictureAdapter(this, picList);
        picRecyv.setAdapter(pictureAdapter);

        replyRecyv = (RecyclerView) findViewById(R.id.recyv_reply);
        replyRecyv.setLayoutManager(new LinearLayoutManager(this));
        List<Replys> replysList = new ArrayList<>();
        // Builds four replies with identical content for ServiceReplyAdapter to list.
        for (int i = 0; i < 4; i++) {
            Replys replys = new Replys();
            replys.name = "张三";
            replys.evaluate = "这是一条回复";
            replys.time = "2018-7-30 15:00";
            replysList.add(replys);
        }
        ServiceReplyAdapter replyAdapter = new ServiceReplyAdapter(this, replysList);
        replyRecyv.setAdapter(replyAdapter);

        nameTv.setText("名字");
        numberTv.setText("123 4567 9870");
        classifyTv.setText("材料分类");
        submitTimeTv.setText("15：30");
        projectTv.setText("深圳项目");
        questionTv.setText("这是问题");

        // Sets the title from the caller's extra, passing null when the extra is absent.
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
    public void onSuccess(String result, int flag) {}

    @Override
    public void onFailure(Object s, int flag) {}

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view.
        switch (v.getId()) {
            case R.id.tv_check_customer:
                break;
            case R.id.rela_point:
                // Switches between VISIBLE and GONE. GONE removes the panel from layout, so the
                // space collapses. Any state other than VISIBLE, INVISIBLE included, is treated as
                // hidden and switches to VISIBLE.
                if (detailRela.getVisibility() == View.VISIBLE) {
                    detailRela.setVisibility(View.GONE);
                } else {
                    detailRela.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_reply:
                // Starts the reply screen with no extras, so nothing identifies which suggestion
                // is being answered.
                Intent replyIntent = new Intent(SuggestDetailActivity.this, ServiceReplyActivity.class);
                startActivity(replyIntent);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Ends the refresh at once; without this call the pull-to-refresh indicator would keep
        // spinning, since no load is started.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Same as the pull-down handler: no more data is loaded, and the indicator is simply
        // dismissed.
        refreshView.onRefreshComplete();
    }
}
