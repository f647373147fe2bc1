/*
 * Complaint form on the layout shared with the consult form: a category row, a nine-slot image
 * grid and a number row it makes visible. The category label starts with a default text. The name
 * extra replaces it at creation and again whenever ComplaintClassifyActivity brings this instance
 * back through onNewIntent. Images come from ImagesSelectorActivity, started for a result with
 * code 732, and onActivityResult passes the returned list to the grid. The request callbacks are
 * empty, so this screen sends nothing.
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

public class NewComplaintActivity extends BaseActivity implements View.OnClickListener {
    ImageSelectView mSelectView;


    TextView titleTv;
    /**
     * numberLine is only made visible; classifyLine opens the category picker through onClick.
     */
    LinearLayout numberLine, classifyLine;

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
        // Default label, replaced right after when the starting intent carries a name extra.
        titleTv.setText("投诉类别");
        showCategory(getIntent());

        mSelectView = findViewById(R.id.image_selelt);
        //传进一个想要的数量
        mSelectView.setGridNum(9);
        //传入默认的Activity
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(NewComplaintActivity.this, ImagesSelectorActivity.class);
                // At most 9 images, the same count as the grid size set above.
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // The grid's current results are given to the picker as its initial selection
                // list.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // 732 is the code onActivityResult checks for the picked images.
                startActivityForResult(intent, 732);
            }
        });

        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);

        numberLine = findViewById(R.id.line_number);
        // Of the forms here that share this layout, only the complaint form shows the number row.
        numberLine.setVisibility(View.VISIBLE);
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
        return "投诉";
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
            // Any other result code, such as a cancel, leaves the grid as it was.
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                //设置适配器
                assert mResults != null;
                mSelectView.setResults(mResults);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // No result comes back from this call. ComplaintClassifyActivity.select brings this form
        // back with the chosen name and id (onNewIntent).
        startActivity(new Intent(this, ComplaintClassifyActivity.class));
    }
}
