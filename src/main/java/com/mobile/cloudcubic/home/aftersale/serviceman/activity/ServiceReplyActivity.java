/*
 * A reply screen where the user attaches up to nine images through an external multi-image
 * selector. Tapping the camera cell of the ImageSelectView starts the selector with the current
 * picks, and the selector's result under request code 732 replaces those picks.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;

/**
 * 维修服务 回复留言
 */
public class ServiceReplyActivity extends BaseActivity {

    ImageSelectView mSelectView;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_serviceman_reply_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        // A nine-cell grid, matching the selector's limit of 9 set below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(ServiceReplyActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // The current selection is sent along so the selector opens with those images
                // already ticked; this is why the result can replace the list instead of adding to
                // it.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // 732 must match the request code checked in onActivityResult, or the picked
                // images are dropped.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
    }

    @Override
    protected String setTitleString() {
        return "回复留言";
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection or any other request code leaves the current images unchanged.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            mSelectView.setResults(mResults);
        }
    }
}
