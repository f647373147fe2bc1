/*
 * Builds a repair registration form: header fields get fixed text, three image pickers launch a
 * multi-image selector, and three switches show or hide optional sections. Each picker starts
 * ImagesSelectorActivity with its own request code (733, 734 or 735) and passes its current
 * selection along, and onActivityResult uses that code to send the returned list back to the same
 * picker. The activity is the single click and checked-change listener, so every handler
 * dispatches on the view id. The views are looked up in onCreate, and each handler depends on
 * those lookups.
 */
package com.mobile.cloudcubic.home.aftersale.maintainer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;

public class MaintainRegisterActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    /**
     * View fields are assigned in onCreate and stay null before it runs; the handlers below use
     * them directly.
     */
    ImageSelectView descriptionImage,maintainImage,payImage;
    Switch apporveSwitch,needMaintainSwitch,needMaterialSwitch;
    LinearLayout needMaintainLine,materialLine,approveLine,getMaterlaiLine,openInfoLine;
    RelativeLayout customerInfoRela;
    TextView nameTv,numberTv,classifyTv,submitTimeTv,projectTv,questionTv,completeTv,confirmTv;
    ImageView openIv;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Sets the layout whose ids onCreate looks up with findViewById.
        setContentView(R.layout.home_after_maintainer_register);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        customerInfoRela = findViewById(R.id.rela_customer_info);
        openInfoLine = findViewById(R.id.line_open_info);
        nameTv = findViewById(R.id.tv_name);
        numberTv = findViewById(R.id.tv_number);
        classifyTv = findViewById(R.id.tv_classify);
        submitTimeTv = findViewById(R.id.tv_submit_time);
        projectTv = findViewById(R.id.tv_project);
        questionTv = findViewById(R.id.tv_question);
        completeTv = findViewById(R.id.tv_complete);
        confirmTv = findViewById(R.id.tv_confirm);
        openIv = findViewById(R.id.iv_open);

        // Header fields get fixed text here; nothing in this activity updates them later.
        nameTv.setText("名字");numberTv.setText("123 4567 9870");
        classifyTv.setText("材料分类");submitTimeTv.setText("15：30");
        projectTv.setText("深圳项目");questionTv.setText("这是问题");

        descriptionImage = findViewById(R.id.image_description);
        maintainImage = findViewById(R.id.image_maintain);
        payImage = findViewById(R.id.image_pay);
        // The same margin and style reset is applied to all three pickers, so they look alike.
        descriptionImage.clearMargin();
        descriptionImage.clearStyle(R.color.trans);
        maintainImage.clearMargin();
        maintainImage.clearStyle(R.color.trans);
        payImage.clearMargin();
        payImage.clearStyle(R.color.trans);

        // Each picker's camera click opens the selector with identical limits; only the request
        // code and the source of the initial list differ.
        descriptionImage.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(MaintainRegisterActivity.this, ImagesSelectorActivity.class);
                // The selector is capped at 9 images and shows a camera entry; the minimum size
                // extra is passed through to the selector as is.
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Passes the picker's current results so reopening the selector starts from the
                // images already chosen instead of an empty set.
                intent.putStringArrayListExtra("selector_initial_selected_list", descriptionImage.getResults());
                // Request code 733 is how onActivityResult knows the result belongs to
                // descriptionImage; it must stay distinct from 734 and 735.
                startActivityForResult(intent, 733);
            }
        });
        maintainImage.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(MaintainRegisterActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", maintainImage.getResults());
                // Request code 734 routes the result to maintainImage.
                startActivityForResult(intent, 734);
            }
        });
        payImage.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(MaintainRegisterActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", payImage.getResults());
                // Request code 735 routes the result to payImage.
                startActivityForResult(intent, 735);
            }
        });

        apporveSwitch = findViewById(R.id.switch_apporve);
        needMaintainSwitch = findViewById(R.id.switch_need_maintain);
        needMaterialSwitch = findViewById(R.id.switch_need_materical);
        needMaintainLine = findViewById(R.id.line_need_maintain);
        materialLine = findViewById(R.id.line_material);
        approveLine = findViewById(R.id.line_apporve);
        getMaterlaiLine = findViewById(R.id.line_get_material);
        // All three switches report to onCheckedChanged, which tells them apart by id.
        apporveSwitch.setOnCheckedChangeListener(this);
        needMaintainSwitch.setOnCheckedChangeListener(this);
        needMaterialSwitch.setOnCheckedChangeListener(this);
        // Clicks on these views go to onClick, which dispatches on the view id.
        completeTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        openInfoLine.setOnClickListener(this);
        getMaterlaiLine.setOnClickListener(this);
    }

    @Override
    protected String setTitleString() {
        return "维修登记";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int flag) {

    }

    @Override
    public void onFailure(Object msg, int flag) {

    }

    @Override
    public void onClick(View view) {
        // Only ids with a case here react to a click; any other registered view does nothing.
        switch (view.getId()) {
            case R.id.line_open_info://展开详细信息
                // Visible means collapse: hide the customer info and show the expand icon. Any
                // other state (GONE or INVISIBLE) expands it and shows the collapse icon.
                if (customerInfoRela.getVisibility() == View.VISIBLE) {
                    customerInfoRela.setVisibility(View.GONE);
                    openIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_information_expand_n));
                } else {
                    customerInfoRela.setVisibility(View.VISIBLE);
                    openIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_information_collapse_n));
                }
                break;
            case  R.id.line_get_material:
                // Opens the material screen with no extras and does not wait for a result.
                Intent materialIntent = new Intent(this,MaintainMaterialActivity.class);
                startActivity(materialIntent);
                break;
            case R.id.tv_complete:
                // The dialog is not cancelable, so it closes only through its buttons; both button
                // handlers are empty.
                new AlertDialog(this).builder().setMsg("售后维修完工后将进行流程审批，是否确定完工")
                        .setCancelable(false).setPositiveButton("确认", new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }).setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }

                }).show();
                break;
        }
    }

    //获取选择图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls super first so BaseActivity sees every result before the code is matched.
        super.onActivityResult(requestCode, resultCode, data);
        // Results are taken only when the code matches and resultCode is RESULT_OK. If the user
        // backs out of the selector, the picker keeps its previous selection.
        if (requestCode == 733) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                // The returned list replaces the picker's results; it is not appended to them.
                descriptionImage.setResults(mResults);
            }
        } else if (requestCode == 734) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                maintainImage.setResults(mResults);
            }
        }else if (requestCode == 735) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                payImage.setResults(mResults);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checked makes the section VISIBLE and unchecked makes it GONE, so a hidden section takes
        // no space. Until the first change, each section keeps the visibility set in the layout.
        switch (compoundButton.getId()){
            case R.id.switch_need_maintain:
                if(isChecked){
                    needMaintainLine.setVisibility(View.VISIBLE);
                }else{
                    needMaintainLine.setVisibility(View.GONE);
                }
                break;
            case R.id.switch_need_materical:
                if(isChecked){
                    materialLine.setVisibility(View.VISIBLE);
                }else{
                    materialLine.setVisibility(View.GONE);
                }
                break;
            case R.id.switch_apporve:
                if(isChecked){
                    approveLine.setVisibility(View.VISIBLE);
                }else{
                    approveLine.setVisibility(View.GONE);
                }
                break;
        }
    }
}
