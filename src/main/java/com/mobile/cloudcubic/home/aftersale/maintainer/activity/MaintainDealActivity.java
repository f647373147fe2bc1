/*
 * Runs the completion-handling screen for an after-sale repair. It shows a collapsible customer
 * block with fixed sample values and a picture grid, two image pickers for repair and payment
 * photos, and three switches that each show or hide their own section. A row opens
 * MaintainMaterialActivity for drawing repair materials. Each picker launches
 * ImagesSelectorActivity with its own request code, 734 or 735. onActivityResult routes the
 * returned list back by that code, so the two selections stay apart.
 */
package com.mobile.cloudcubic.home.aftersale.maintainer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;

/**
 * 完工处理
 */
public class MaintainDealActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * The collapsible customer block; openIv swaps between the expand and collapse icons to match
     * its state.
     */
    RelativeLayout customerInfoRela;
    LinearLayout openInfoLine;
    ImageView openIv;
    TextView nameTv;//客户名字
    TextView numberTv;//电话
    TextView classifyTv;//分类
    TextView submitTimeTv;//提交时间
    TextView projectTv;//小区项目
    TextView questionTv;//问题
    RecyclerView picRecyv;//图片

    /**
     * Each picker keeps its own selected list, which serves both as the initial selection sent to
     * the selector and as the place its results are written back to.
     */
    ImageSelectView maintainImage;
    ImageSelectView payImage;
    /**
     * Each switch drives one section in onCheckedChanged: apporveSwitch drives approveLine,
     * needMaintainSwitch drives needMaintainLine and needMaterialSwitch drives materialLine.
     */
    Switch apporveSwitch;
    Switch needMaintainSwitch;
    Switch needMaterialSwitch;
    LinearLayout needMaintainLine;
    LinearLayout materialLine;
    LinearLayout approveLine;
    /**
     * Tapping this row opens MaintainMaterialActivity.
     */
    LinearLayout getMaterlaiLine;


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_maintainer_deal);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        customerInfoRela = (RelativeLayout) findViewById(R.id.rela_customer_info);
        openInfoLine = (LinearLayout) findViewById(R.id.line_open_info);
        openIv = (ImageView) findViewById(R.id.iv_open);
        nameTv = (TextView) findViewById(R.id.tv_name);
        numberTv = (TextView) findViewById(R.id.tv_number);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        submitTimeTv = (TextView) findViewById(R.id.tv_submit_time);
        projectTv = (TextView) findViewById(R.id.tv_project);
        questionTv = (TextView) findViewById(R.id.tv_question);
        picRecyv = (RecyclerView) findViewById(R.id.recyv_deal_picture);
        ArrayList<String> list = new ArrayList<>();
        // Three sample names give three cells, one full row in the three-column grid.
        for (int i = 0; i < 3; i++) {
            list.add("1234.jpg");
        }
        picRecyv.setLayoutManager(new GridLayoutManager(this, 3));
        picRecyv.setAdapter(new PictureAdapter(this, list));
        nameTv.setText("名字");
        numberTv.setText("123 4567 9870");
        classifyTv.setText("材料分类");
        submitTimeTv.setText("15：30");
        projectTv.setText("深圳项目");
        questionTv.setText("这是问题");
        maintainImage = (ImageSelectView) findViewById(R.id.image_maintain);
        payImage = (ImageSelectView) findViewById(R.id.image_pay);
        maintainImage.clearMargin();
        maintainImage.clearStyle(R.color.trans);
        payImage.clearMargin();
        payImage.clearStyle(R.color.trans);
        maintainImage.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Request code 734 is the key onActivityResult uses to write the picked images
                // back into maintainImage; change it in both places together.
                Intent intent = new Intent(MaintainDealActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", maintainImage.getResults());
                // start the selector
                MaintainDealActivity.this.startActivityForResult(intent, 734);
            }
        });
        payImage.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Uses 735 so that results for the payment picker are told apart from those for
                // the repair picker and never overwrite its selection.
                Intent intent = new Intent(MaintainDealActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", payImage.getResults());
                // start the selector
                MaintainDealActivity.this.startActivityForResult(intent, 735);
            }
        });
        apporveSwitch = (Switch) findViewById(R.id.switch_apporve);
        needMaintainSwitch = (Switch) findViewById(R.id.switch_need_maintain);
        needMaterialSwitch = (Switch) findViewById(R.id.switch_need_materical);
        needMaintainLine = (LinearLayout) findViewById(R.id.line_need_maintain);
        materialLine = (LinearLayout) findViewById(R.id.line_material);
        approveLine = (LinearLayout) findViewById(R.id.line_apporve);
        getMaterlaiLine = (LinearLayout) findViewById(R.id.line_get_material);
        // All three switches share one listener and are told apart by view id; the sections start
        // in whatever visibility the layout gives them, because the listener fires only on a
        // change.
        apporveSwitch.setOnCheckedChangeListener(this);
        needMaintainSwitch.setOnCheckedChangeListener(this);
        needMaterialSwitch.setOnCheckedChangeListener(this);
        // Only these two rows are registered with this click listener here.
        openInfoLine.setOnClickListener(this);
        getMaterlaiLine.setOnClickListener(this);
    }

    @Override
    protected String setTitleString() {
        return "完工处理";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int type) {

    }

    @Override
    public void onFailure(Object error, int type) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.line_open_info:
                // Anything not VISIBLE, GONE or INVISIBLE, is shown on the next tap, so the toggle
                // always settles into the VISIBLE/GONE pair.
                if (customerInfoRela.getVisibility() == View.VISIBLE) {
                    customerInfoRela.setVisibility(View.GONE);
                    openIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_information_expand_n));
                } else {
                    customerInfoRela.setVisibility(View.VISIBLE);
                    openIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_information_collapse_n));
                }
                break;
            case R.id.line_get_material://领用维修材料
                Intent materialIntent = new Intent(this, MaintainMaterialActivity.class);
                startActivity(materialIntent);
                break;
            case R.id.tv_complete:
                // setCancelable(false) means the back key or a tap outside does not close the
                // dialog; only its buttons do.
                new AlertDialog(MaintainDealActivity.this).builder()
                        .setMsg("售后维修完工后将进行流程审批，是否确定完工")
                        .setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checking RESULT_OK as well as the code means a cancelled picker leaves the current
        // selection as it was.
        if (requestCode == 734 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            // Replaces the whole selection; since the earlier picks were passed in as the initial
            // list, the returned list already includes any that were kept.
            maintainImage.setResults(mResults);
        } else if (requestCode == 735 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            payImage.setResults(mResults);

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // For each switch, checked shows its section and unchecked sets it to GONE, which also
        // frees the section's layout space.
        switch (compoundButton.getId()) {
            case R.id.switch_need_maintain:
                if (b) {
                    needMaintainLine.setVisibility(View.VISIBLE);
                } else {
                    needMaintainLine.setVisibility(View.GONE);
                }
                break;
            case R.id.switch_need_materical:
                if (b) {
                    materialLine.setVisibility(View.VISIBLE);
                } else {
                    materialLine.setVisibility(View.GONE);
                }
                break;
            case R.id.switch_apporve:
                if (b) {
                    approveLine.setVisibility(View.VISIBLE);
                } else {
                    approveLine.setVisibility(View.GONE);
                }
                break;
        }
    }
}
