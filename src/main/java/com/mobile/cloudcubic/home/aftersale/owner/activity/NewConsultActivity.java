/*
 * Consult form on the shared layout: a category row whose label starts as the consult default, and
 * a nine-slot image grid filled from ImagesSelectorActivity. The name extra sets the label at
 * creation and again whenever MatterClassifyActivity reuses this instance through onNewIntent.
 * Image picks come back through onActivityResult under request code 732 and go to the grid with
 * setResults. The request callbacks are empty, so nothing is sent from here.
 */
package com.mobile.cloudcubic.home.aftersale.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;

public class NewConsultActivity extends BaseActivity implements View.OnClickListener {
    ImageSelectView mSelectView;


    /**
     * Category row label: it starts as the consult default and later shows the name
     * MatterClassifyActivity passes.
     */
    TextView titleTv;
    LinearLayout  classifyLine;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        //咨询和投诉用的一个界面
        setContentView(R.layout.home_after_sale_new_consult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        titleTv=findViewById(R.id.tv_title);
        titleTv.setText("咨询类别");
        // Only a non-null name extra replaces the default, so opening the form without one keeps
        // it.
        showCategory(getIntent());

        mSelectView = findViewById(R.id.image_selelt);
        //传进一个想要的数量
        mSelectView.setGridNum(9);
        //传入默认的Activity
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(NewConsultActivity.this, ImagesSelectorActivity.class);
                // The limit of 9 matches the grid size set above.
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // The grid's current results go to the picker as its initial selection list.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // Result code 732 ties this launch to the check in onActivityResult.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);

           // Tapping the category row runs onClick, which opens MatterClassifyActivity with type
           // 1.
           classifyLine=findViewById(R.id.line_classify);
            classifyLine.setOnClickListener(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A category picked again from the category row comes back here.
        showCategory(intent);
    }

    /** Shows the category name the picker passed, if any, on the category row. */
    private void showCategory(Intent intent) {
        String name = intent.getStringExtra("name");
        if (name != null) {
            titleTv.setText(name);
        }
    }

    @Override
    protected String setTitleString() {
        return "咨询";
    }


    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(String result, int requstCode) {

    }

    @Override
    public void onFailure(Object error, int requstCode) {

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            // A cancel or any other result code leaves the grid unchanged.
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                //设置适配器
                assert mResults != null;
                mSelectView.setResults(mResults);
            }
        }
    }

    /**
     * Type 1 makes MatterClassifyActivity show the consult title and bring this
     * NewConsultActivity back on an item click, with the item's name (onNewIntent). It does not
     * return a result to this screen.
     */
    @Override
    public void onClick(View view) {
        //咨询传1
        startActivity(new Intent(this,MatterClassifyActivity.class).putExtra("type",1));
    }
}
