/*
 * Displays a finished complaint's customer details, photos and handling plan, and lets the user
 * attach up to nine images before moving on to CompleteComplaintInfoActivity. onCreate binds the
 * views, wires the image picker and the click handlers, and fills the two RecyclerViews and the
 * text fields with values set in code. Picking images is a round trip: the camera callback starts
 * ImagesSelectorActivity with request code 732, and onActivityResult passes the returned paths
 * back to mSelectView. onClick shows and hides the customer-info and detail panels, which share
 * detailRela as common state.
 */
package com.mobile.cloudcubic.home.aftersale.complaint.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServiceExplainClildAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceExplainInfo;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;

/**
 * 描述:投诉完成
 */
public class CompleteComplaintActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Summary fields and tap targets; all are assigned in onCreate, so they stay null until it has
     * run.
     */
    TextView completeTv,checkCustomerTv, statusTv, nameTv, numberTv, classifyTv, stateTv, submitTimeTv, projectTv, questionTv;
    /**
     * Collapsible panels and the rows that toggle them; onClick changes customerInfoRela and
     * detailRela's visibility.
     */
    RelativeLayout customerInfoRela,detailRela,pointRela,openInfoRela;
    /**
     * Arrow beside openInfoRela, swapped between the expand and collapse images so it matches
     * customerInfoRela's visibility.
     */
    ImageView openIv;
    /**
     * Image grid whose current selection is sent to ImagesSelectorActivity and refreshed from its
     * result.
     */
    ImageSelectView mSelectView;
    RecyclerView picRecyv,resultRecyv;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Provides the layout holding every id that onCreate and onClick look up.
        setContentView(R.layout.home_after_sale_serviceman_complete_complaint);
    }

    @Override
    protected String setTitleString() {
        return "完成投诉";
    }

    @Override
    protected void onBackClick(View v) {
        // Back closes only this screen and returns to whatever started it.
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
        // Adds this screen to the SysApplication instance's activity list.
        SysApplication.getInstance().addActivity(this);

        mSelectView = (ImageSelectView)findViewById(R.id.image_selelt);

        // Caps the grid at nine images, the same limit passed to the selector below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // The current picks go in as the initial selection, so a second visit starts from
                // what is already chosen rather than from nothing.
                Intent intent = new Intent(CompleteComplaintActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // Request code 732 must equal the one checked in onActivityResult, or the chosen
                // images are ignored.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);

        customerInfoRela = (RelativeLayout)findViewById(R.id.rela_customer_info);
        detailRela = (RelativeLayout)findViewById(R.id.rela_detail);
        pointRela = (RelativeLayout)findViewById(R.id.rela_point);
        completeTv = (TextView) findViewById(R.id.tv_complete);
        checkCustomerTv = (TextView) findViewById(R.id.tv_check_customer);
        statusTv = (TextView) findViewById(R.id.tv_status);
        openInfoRela = (RelativeLayout)findViewById(R.id.rela_open_info);
        openIv = (ImageView) findViewById(R.id.iv_open);
        nameTv = (TextView) findViewById(R.id.tv_name);
        numberTv = (TextView) findViewById(R.id.tv_number);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        stateTv = (TextView) findViewById(R.id.tv_state);
        submitTimeTv = (TextView) findViewById(R.id.tv_submit_time);
        projectTv = (TextView) findViewById(R.id.tv_project);
        questionTv = (TextView) findViewById(R.id.tv_question);

        // These views send their taps to onClick below, which decides by view id.
        openInfoRela.setOnClickListener(this);
        completeTv.setOnClickListener(this);
        pointRela.setOnClickListener(this);
        checkCustomerTv.setOnClickListener(this);

        ArrayList<String> picList = new ArrayList<>();
        //此处需要添加实际的数据
        picList.add("123.jpg");
        picList.add("123.jpg");
        picList.add("123.jpg");
        picRecyv = (RecyclerView)findViewById(R.id.recyv_picture);
        // Three columns, so the three entries in picList fill exactly one row.
        GridLayoutManager gLayoutManager = new GridLayoutManager(this,3);
        picRecyv.setLayoutManager(gLayoutManager);
        picRecyv.setAdapter(new PictureAdapter(this,picList));

        resultRecyv = (RecyclerView)findViewById(R.id.recyv_result);
        ArrayList<ServiceExplainInfo> explainInfoList = new ArrayList<>();
        // The bound is 1, so the body runs only for i = 0 and the handling-plan list holds a
        // single entry.
        for(int i = 0;i<1;i++) {
            //此处需要添加实际的数据
            ServiceExplainInfo explainInfo = new ServiceExplainInfo();
            explainInfo.title = "处理方案";
            explainInfo.content = "房屋漏水很严重房屋漏水很严重房屋漏水很严重房屋漏水很严重";
            explainInfoList.add(explainInfo);
        }
        ServiceExplainClildAdapter explainAdapter = new ServiceExplainClildAdapter(this,explainInfoList);
        // A LinearLayoutManager lays the entries out vertically by default, one per row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the code and RESULT_OK must match; a cancelled pick leaves the grid's current
        // selection as it was.
        if (requestCode == 732 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            // Hands the full returned path list to the grid.
            mSelectView.setResults(mResults);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rela_open_info://展开/收起客户信息
                // Tapping the customer-info row always hides the detail panel first. Example: both
                // panels open, then one tap hides both and shows the expand icon.
                detailRela.setVisibility(View.GONE);
                if (customerInfoRela.getVisibility() == View.VISIBLE) {
                    customerInfoRela.setVisibility(View.GONE);
                    // The icon follows the new state: expand when the panel is hidden, collapse
                    // when it is shown.
                    openIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_information_expand_n));
                } else {
                    customerInfoRela.setVisibility(View.VISIBLE);
                    openIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_information_collapse_n));
                }
                break;
            case R.id.rela_point://展开/收起详情
                // Toggles detail on its own, without touching customer info or the icon.
                detailRela.setVisibility(detailRela.getVisibility()==View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_complete:
                // Opens the info screen on top; this screen stays on the back stack because finish
                // is not called.
                Intent completeIntent = new Intent(this, CompleteComplaintInfoActivity.class);
                startActivity(completeIntent);
                break;
            case R.id.tv_reply://回复
                Intent intent = new Intent(this, CompleteComplaintActivity.class);
                startActivity(intent);
                break;
        }
    }
}
