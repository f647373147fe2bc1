/*
 * Suggestion form on the layout shared with the consult and complaint forms. A category label
 * defaults to the suggestion text, and a nine-slot image grid is filled from
 * ImagesSelectorActivity. The label takes the name extra when the form is created and whenever
 * MatterClassifyActivity brings this instance back through onNewIntent. Picked images return
 * through onActivityResult under request code 732 and go to the grid with setResults. The request
 * callbacks are empty, so this screen makes no request.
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

public class NewSuggestActivity extends BaseActivity implements View.OnClickListener {
    ImageSelectView mSelectView;


    /**
     * Label of the category row; it shows the suggestion default until a picked name arrives.
     */
    TextView titleTv;
    LinearLayout classifyLine;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        //咨询和投诉用的一个界面
        setContentView(R.layout.home_after_sale_new_consult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        titleTv = findViewById(R.id.tv_title);
        // This default stays unless the starting intent carries a non-null name extra.
        titleTv.setText("建议类别");
        showCategory(getIntent());

        mSelectView = findViewById(R.id.image_selelt);
        //传进一个想要的数量
        mSelectView.setGridNum(9);
        //传入默认的Activity
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(NewSuggestActivity.this, ImagesSelectorActivity.class);
                // 9 images at most, equal to the grid count set above.
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // The picker opens with the grid's current results as its initial selection.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // onActivityResult only handles this launch's code, 732.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);

        // The category row's click goes to onClick, which opens MatterClassifyActivity with type
        // 3.
        classifyLine = findViewById(R.id.line_classify);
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
        return "建议";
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
            // Results other than RESULT_OK, such as a cancel, leave the images as they were.
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                //设置适配器
                assert mResults != null;
                mSelectView.setResults(mResults);
            }
        }
    }

    /**
     * Type 3 leads MatterClassifyActivity to show the suggestion title and bring this
     * NewSuggestActivity back with the picked item's name (onNewIntent). Nothing is returned to
     * this screen.
     */
    @Override
    public void onClick(View view) {
        //建议   Type=3
        startActivity(new Intent(this, MatterClassifyActivity.class).putExtra("type", 3));
    }
}
