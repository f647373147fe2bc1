/*
 * Screen for handling one customer complaint: it shows the complaint's details as fixed text, a
 * three-column grid of pictures and a picker for up to nine images. onCreate finds the views and
 * wires the clicks. The picker's camera button opens a separate selector screen with request code
 * 732, and onActivityResult puts the chosen paths back into the picker. onClick toggles the
 * customer and detail panels and opens the reply screen.
 */
package com.mobile.cloudcubic.home.aftersale.complaint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;

/**
 * Describe:客户投诉处理
 */

public class ComplaintDealActivity extends BaseActivity implements View.OnClickListener {

    //查看详细
    TextView openInfoTv;
    //客户基本信息
    RelativeLayout customerInfoRela;
    //详细信息
    RelativeLayout detailRela;
    //踩点弹窗
    RelativeLayout pointRela;
    //点击踩点
    TextView toServiceTv;
    //点击回复
    TextView replyTv;
    //查看客户
    TextView checkCustomerTv;
    //查看材料
    TextView checktMaterialTv;
    //状态
    TextView statusTv;
    //客户
    TextView nameTv;
    //电话
    TextView numberTv;
    //材料分类
    TextView classifyTv;
    //保期
    TextView stateTv;
    //提交时间
    TextView submitTimeTv;
    //订单时间
    TextView orderTimeTv;
    //工地项目名称
    TextView projectTv;
    //地址
    TextView addressTv;
    //问题简述
    TextView questionTv;
    //图片
    RecyclerView picRecyv;
    //选择图片
    ImageSelectView mSelectView;


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Sets the layout whose ids onCreate looks up, so those lookups depend on this having run
        // before them.
        setContentView(R.layout.home_after_sale_serviceman_complaint_deal_activity);
    }

    @Override
    protected String setTitleString() {
        return "投诉处理";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        // Nine cells in the picker, matching the nine-image limit passed to the selector below, so
        // the grid can show every picked image.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // The request code 732 used below must match the one checked in onActivityResult;
                // otherwise the picks are dropped.
                Intent intent = new Intent( ComplaintDealActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);


        openInfoTv = (TextView) findViewById(R.id.tv_open_info);
        customerInfoRela = (RelativeLayout) findViewById(R.id.rela_customer_info);
        detailRela = (RelativeLayout) findViewById(R.id.rela_detail);
        pointRela = (RelativeLayout) findViewById(R.id.rela_point);
        toServiceTv = (TextView) findViewById(R.id.tv_to_service);
        replyTv  = (TextView) findViewById(R.id.tv_reply);
        checkCustomerTv  = (TextView) findViewById(R.id.tv_check_customer);
        checktMaterialTv  = (TextView) findViewById(R.id.tv_check_material);
        statusTv  = (TextView) findViewById(R.id.tv_status);
        nameTv  = (TextView) findViewById(R.id.tv_name);
        numberTv  = (TextView) findViewById(R.id.tv_number);
        classifyTv  = (TextView) findViewById(R.id.tv_classify);
        stateTv  = (TextView) findViewById(R.id.tv_state);
        submitTimeTv  = (TextView) findViewById(R.id.tv_submit_time);
        projectTv  = (TextView) findViewById(R.id.tv_project);
        questionTv  = (TextView) findViewById(R.id.tv_question);
        orderTimeTv  = (TextView) findViewById(R.id.tv_order_time);
        addressTv  = (TextView) findViewById(R.id.tv_address);

        // Six views get this screen as their click listener, but onClick has cases only for the
        // open-info text, the point panel and the reply text, so taps on the others do nothing.
        toServiceTv.setOnClickListener(this);
        replyTv.setOnClickListener(this);
        pointRela.setOnClickListener(this);
        checkCustomerTv.setOnClickListener(this);
        checktMaterialTv.setOnClickListener(this);

        // Three entries with the same name fill the picture grid, laid out three per row.
        ArrayList<String> picList = new ArrayList<>();
        picList.add("123.jpg");
        picList.add("123.jpg");
        picList.add("123.jpg");
        picRecyv = (RecyclerView) findViewById(R.id.recyv_picture);
        picRecyv.setLayoutManager(new GridLayoutManager(this,3));
        picRecyv.setAdapter(new PictureAdapter(this, picList));

        // The detail fields are filled with fixed text here. onSuccess and onFailure are empty, so
        // nothing later replaces this text.
        nameTv.setText("名字");
        numberTv.setText("123 4567 9870");
        classifyTv.setText("材料分类");
        stateTv.setText("保期");
        submitTimeTv.setText("15：30");
        orderTimeTv.setText("2017-8-9 15：30");
        projectTv.setText("深圳项目");
        addressTv.setText("深圳项目南山区南山区");
        questionTv.setText("这是问题");


        openInfoTv.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String resultJson, int action) {

    }

    @Override
    public void onFailure(Object error, int action) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Opening customer info hides the detail panel first and then flips customer info
            // between shown and hidden. A panel that is INVISIBLE counts as hidden and becomes
            // VISIBLE.
            case R.id.tv_open_info :
                detailRela.setVisibility(View. GONE);
                customerInfoRela.setVisibility(customerInfoRela.getVisibility() != View. VISIBLE ? View.VISIBLE :  View.GONE);
                break;

            case R.id.rela_point :
                // Flips only the detail panel; customer info keeps its state.
                detailRela.setVisibility(detailRela.getVisibility() != View. VISIBLE ? View.VISIBLE :  View.GONE);
                break;
            case R.id.tv_reply :
                // Opens the reply screen with no extras, so it receives nothing about this
                // complaint.
                Intent intent = new Intent(this,CompleteComplaintActivity.class);
                startActivity(intent);
                break;
        }
    }

/***********************************以下是图片选择器的使用**************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed pick from the selector started above is used; a cancel leaves the
        // picker's images unchanged.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            // Get the result list of select image paths
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            // Hands the selector's list to the picker. Because the selector opened with the
            // current picks already checked, this list is the whole new selection.
            mSelectView.setResults(mResults);
        }
    }
}
