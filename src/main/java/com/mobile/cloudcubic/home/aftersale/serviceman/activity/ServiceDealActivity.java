/*
 * Presents a repair-handling form with classification and serviceman rows, a supply section with
 * company, contract and supply checkboxes, a remark field and an image grid of up to nine
 * pictures. Row taps either open another screen (matter classification, material selection or
 * reply) or change checkbox and visibility state in place, and the assign button only shows a
 * toast. The image grid is filled through ImagesSelectorActivity: the camera callback starts it
 * for result code 732, seeded with the current selection, and onActivityResult stores what comes
 * back. Nothing in this screen reads the remark or checkbox values back.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.aftersale.owner.activity.MatterClassifyActivity;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;

public class ServiceDealActivity extends BaseActivity implements View.OnClickListener {

    TextView assignTv;
    TextView replyTv;
    LinearLayout serviceClassifyLine;
    LinearLayout servicemanLine;
    LinearLayout supplyClassifyLine;
    LinearLayout materialLine;
    LinearLayout supplyInfoLine;
    LinearLayout companyLine;
    LinearLayout contractLine;
    /**
     * Tapping this row drives both supplyCb and the visibility of supplyInfoLine.
     */
    LinearLayout supplyLine;

    /**
     * companyCb and contractCb act as an either-or pair through onClick, while supplyCb is
     * independent of them.
     */
    CheckBox companyCb;
    CheckBox contractCb;
    CheckBox supplyCb;

    EditText remarkEt;
    ImageSelectView mSelectView;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_serviceman_deal_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        assignTv = (TextView) findViewById(R.id.tv_assign);
        replyTv = (TextView) findViewById(R.id.tv_reply);
        serviceClassifyLine = (LinearLayout) findViewById(R.id.line_service_classify);
        servicemanLine = (LinearLayout) findViewById(R.id.line_service_man);
        supplyClassifyLine = (LinearLayout) findViewById(R.id.line_supply_classify);
        materialLine = (LinearLayout) findViewById(R.id.line_material_classify);
        supplyInfoLine = (LinearLayout) findViewById(R.id.line_supply_info);
        companyLine = (LinearLayout) findViewById(R.id.line_company);
        contractLine = (LinearLayout) findViewById(R.id.line_contract);
        supplyLine = (LinearLayout) findViewById(R.id.line_supply);
        companyCb = (CheckBox) findViewById(R.id.cb_company);
        contractCb = (CheckBox) findViewById(R.id.cb_contract);
        supplyCb = (CheckBox) findViewById(R.id.cb_supply);
        remarkEt = (EditText) findViewById(R.id.et_remark);
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        // Nine cells, the same limit passed to the selector as selector_max_image_number.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(ServiceDealActivity.this,
                        ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number",
                        9);
                intent.putExtra("selector_min_image_size",
                        100000);
                intent.putExtra("selector_show_camera",
                        true);
                // Seeding with getResults lets the selector open with the current images already
                // ticked, so the returned list is the whole new selection.
                intent.putStringArrayListExtra(
                        "selector_initial_selected_list",
                        mSelectView.getResults());
                // Request code 732 must match the check in onActivityResult.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        assignTv.setOnClickListener(this);
        replyTv.setOnClickListener(this);
        serviceClassifyLine.setOnClickListener(this);
        servicemanLine.setOnClickListener(this);
        // The serviceman and supply-classification rows get this listener but have no case in
        // onClick, so their taps reach default and do nothing.
        supplyClassifyLine.setOnClickListener(this);
        materialLine.setOnClickListener(this);
        companyLine.setOnClickListener(this);
        contractLine.setOnClickListener(this);
        supplyLine.setOnClickListener(this);

    }

    @Override
    protected String setTitleString() {
        return "维修处理";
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
            case R.id.line_service_classify:
                // Started without asking for a result, so any choice made there does not come back
                // to this form.
                Intent selectMatter = new Intent(this, MatterClassifyActivity.class);
                startActivity(selectMatter);
                break;
            case R.id.tv_reply:
                Intent replyIntent = new Intent(this, ServiceReplyActivity.class);
                startActivity(replyIntent);
                break;
            case R.id.tv_assign:
                // Only a toast appears; no request is made and the screen stays open.
                ToastUtils.showShortToast(this, "派单成功");
                break;
            case R.id.line_company:
                // One box is toggled and the other is always cleared, so at most one of company
                // and contract is checked. For example, with company on, tapping contract gives
                // contract on and company off; tapping contract again turns both off.
                companyCb.setChecked(!companyCb.isChecked());
                contractCb.setChecked(false);
                break;
            case R.id.line_contract:
                contractCb.setChecked(!contractCb.isChecked());
                companyCb.setChecked(false);
                break;
            case R.id.line_supply:
                // The checkbox and the info section each flip on every tap, so they stay matched
                // only if the layout starts them matched, for example unchecked and hidden.
                supplyCb.setChecked(!supplyCb.isChecked());
                if (supplyInfoLine.getVisibility() == View.VISIBLE) {
                    supplyInfoLine.setVisibility(View.GONE);
                } else {
                    supplyInfoLine.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.line_material_classify:
                Intent materialIntent = new Intent(this, ServiceMaterialActivity.class);
                // The value 5 is passed under the materialType extra for ServiceMaterialActivity
                // to read.
                materialIntent.putExtra("materialType", 5);
                startActivity(materialIntent);
                break;

            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker fails the RESULT_OK test and leaves the current images untouched.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            // The assert only runs with assertions enabled; otherwise a missing extra is passed on
            // as null.
            assert mResults != null;
            mSelectView.setResults(mResults);
        }
    }
}
