/*
 * Shows a form with a people-selection row, phone and remark fields, a send button and an image
 * grid of up to nine pictures. Tapping the grid's camera entry opens ImagesSelectorActivity for a
 * result under request code 732, seeded with the images already chosen. onActivityResult then
 * writes the returned list back into the same grid, so the grid is both the source and the
 * destination of the selection.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;

public class ComplaintDealManActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout selectPeopleLine;
    private EditText phoneNumberEt;
    private EditText remarkEt;
    private TextView sendTv;
    private ImageSelectView mSelectView;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_serviceman_complain_deal_man);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        // Nine cells here match the nine passed as selector_max_image_number below; change both
        // together.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(ComplaintDealManActivity.this,
                        ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number",
                        9);
                intent.putExtra("selector_min_image_size",
                        100000);
                intent.putExtra("selector_show_camera",
                        true);
                // Passing the current results lets the selector open with them already ticked, so
                // a second pick edits the existing set instead of starting empty.
                intent.putStringArrayListExtra(
                        "selector_initial_selected_list",
                        mSelectView.getResults());
                // 732 must equal the code checked in onActivityResult, or the picked list is never
                // applied.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        selectPeopleLine = (LinearLayout) findViewById(R.id.line_select_people);
        phoneNumberEt = (EditText) findViewById(R.id.et_phone_number);
        remarkEt = (EditText) findViewById(R.id.tv_remark);
        sendTv = (TextView) findViewById(R.id.tv_send);
        sendTv.setOnClickListener(this);
        selectPeopleLine.setOnClickListener(this);
    }

    @Override
    protected String setTitleString() {
        return "投诉出来处理";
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

    /**
     * Clicks on the send text and on the people row both reach this switch; each case and the
     * default only break, so neither tap has any further effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_send:

                break;
            case R.id.line_select_people:

                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker gives a resultCode other than RESULT_OK, so the grid keeps its
        // earlier selection.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            // The assert is only evaluated when the VM runs with assertions enabled; otherwise a
            // missing extra reaches setResults as null.
            assert mResults != null;
            // The full list from the picker, which started from the previous selection, is handed
            // to the grid.
            mSelectView.setResults(mResults);
        }
    }
}
