/*
 * Displays a consultation detail screen inside a pull-to-refresh scroll view. onCreate fills its
 * header fields, a three-column picture grid and a reply list from fixed literal data. The title
 * comes from the launching intent's "title" extra, which is read in onCreateView and applied with
 * setTitleContent at the end of onCreate. Tapping the point row shows or hides the detail block,
 * and the reply and to-service buttons open ServiceReplyActivity and ServiceDealActivity without
 * passing any extras. Both pull directions end the refresh at once, so refreshing never reloads
 * anything.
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

public class ConsultDetailActivity extends BaseActivity implements View.OnClickListener ,
        PullToRefreshBase.OnRefreshListener2<ScrollView> {


    RecyclerView picRecyv;
    RecyclerView replyRecyv;

    TextView nameTv;
    TextView numberTv;
    TextView classifyTv;
    TextView stateTv;
    TextView submitTimeTv;
    TextView projectTv;
    TextView questionTv;
    TextView statusTv;
    TextView toServiceTv;
    TextView checkCustomerTv;
    TextView replyTv;
    RelativeLayout detailRela;
    RelativeLayout pointRela;

    /**
     * Holds the intent's title extra; it is null when the launcher sets none, and null is then
     * what setTitleContent receives.
     */
    String title;
    PullToRefreshScrollView pullScrollview;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_serviceman_consult_detail_activity);
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);;
        pullScrollview.setOnRefreshListener(this);
        // Mode.BOTH enables both pull-down and pull-up, which is why both OnRefreshListener2
        // callbacks below are implemented.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
        detailRela = (RelativeLayout) findViewById(R.id.rela_detail);
        pointRela = (RelativeLayout) findViewById(R.id.rela_point);
        toServiceTv = (TextView) findViewById(R.id.tv_to_service);
        replyTv = (TextView) findViewById(R.id.tv_reply);
        checkCustomerTv = (TextView) findViewById(R.id.tv_check_customer);
        statusTv = (TextView) findViewById(R.id.tv_status);
        nameTv = (TextView) findViewById(R.id.tv_name);
        numberTv = (TextView) findViewById(R.id.tv_number);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        stateTv = (TextView) findViewById(R.id.tv_state);
        submitTimeTv = (TextView) findViewById(R.id.tv_submit_time);
        projectTv = (TextView) findViewById(R.id.tv_project);
        questionTv = (TextView) findViewById(R.id.tv_question);
        nameTv.setText("名字");
        numberTv.setText("123 4567 9870");
        classifyTv.setText("材料分类");
        stateTv.setText("保期");
        submitTimeTv.setText("15：30");
        projectTv.setText("深圳项目");
        questionTv.setText("这是问题");
        toServiceTv.setOnClickListener(this);
        replyTv.setOnClickListener(this);
        checkCustomerTv.setOnClickListener(this);
        // checkCustomerTv is given this listener too, but onClick has no case for its id, so a tap
        // on it does nothing.
        pointRela.setOnClickListener(this);

        ArrayList<String> picList = new ArrayList<String>();
        picList.add("123.jpg");
        picList.add("123.jpg");
        picList.add("123.jpg");
        picRecyv = (RecyclerView) findViewById(R.id.recyv_picture);
        // Three spans per row, so the three entries below fill exactly one row; a fourth entry
        // would start a second row.
        picRecyv.setLayoutManager(new GridLayoutManager(this, 3));
        picRecyv.setAdapter(new PictureAdapter(this, picList));
        replyRecyv = (RecyclerView) findViewById(R.id.recyv_reply);
        replyRecyv.setLayoutManager(new LinearLayoutManager(this));
        List<Replys> replysList = new ArrayList<Replys>();
        // Four identical Replys are built, giving the reply adapter four rows with the same text.
        for (int i = 0; i < 4; i++) {
            Replys replys = new Replys();
            replys.name = "张三";
            replys.content = "这是一条回复";
            replys.evaluate = "非常好，完成的非常好";
            replys.time = "2018-7-30 15:00";
            replys.headUrl = "12345.jpg";
            replysList.add(replys);
        }
        ServiceReplyAdapter replyAdapter = new ServiceReplyAdapter(this, replysList);
        replyRecyv.setAdapter(replyAdapter);
        // Runs last, after every view is bound, and passes on the title extra stored in
        // onCreateView.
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
                // Any state other than VISIBLE, including INVISIBLE, leads to VISIBLE, so from an
                // INVISIBLE start the first tap shows the block rather than hiding it.
                if (detailRela.getVisibility() == View.VISIBLE) {
                    detailRela.setVisibility(View.GONE);
                } else {
                    detailRela.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.tv_reply:
                // No extras go with these intents, so the screens opened from here receive no
                // record identifier.
                Intent replyIntent = new Intent(this, ServiceReplyActivity.class);
                startActivity(replyIntent);
                break;
            case R.id.tv_to_service:
                Intent dealIntent = new Intent(this, ServiceDealActivity.class);
                startActivity(dealIntent);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Completing immediately only dismisses the refresh indicator; no data is reloaded, so the
        // content stays as onCreate set it.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up behaves the same as pull-down.
        refreshView.onRefreshComplete();
    }
}
