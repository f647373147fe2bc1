/*
 * Runs the screen where maintenance staff draw repair materials: a three-tab pager ("全部", "主材",
 * "辅材") of MaintainMaterialFragment pages above one image picker. It is opened from the
 * get-material row in MaintainDealActivity. A picker tap launches ImagesSelectorActivity with
 * request code 732 and the current selection. onActivityResult matches that code together with
 * RESULT_OK and writes the returned list back into the same picker.
 */
package com.mobile.cloudcubic.home.aftersale.maintainer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.aftersale.maintainer.fragment.MaintainMaterialFragment;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;

/**
 * 维修人员材料列表
 */
public class MaintainMaterialActivity extends BaseFragmentActivity {
    ReportFragmentAdapter adapter;
    ArrayList<Fragment> fragments = new ArrayList<>();
    ViewPager vp;
    TabLayout tabLayout;
    /**
     * Holds the current image selection: it is sent as the selector's starting list and replaced
     * by whatever the selector returns.
     */
    ImageSelectView imageSelect;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_maintainer_material);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        vp = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // Three pages matching tab indices 0 to 2; getTabAt returns null past the last tab, so the
        // page count and the title calls must agree.
        for (int i = 0; i < 3; i++) {
            Fragment fragment = new MaintainMaterialFragment();
            fragments.add(fragment);
        }
        adapter = new ReportFragmentAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(adapter);
        // The tabs are rebuilt from the adapter here, so the titles are set only afterwards.
        tabLayout.setupWithViewPager(vp);
        tabLayout.getTabAt(0).setText("全部");
        tabLayout.getTabAt(1).setText("主材");
        tabLayout.getTabAt(2).setText("辅材");
        imageSelect = (ImageSelectView) findViewById(R.id.image_selelt);
        imageSelect.clearMargin();
        imageSelect.clearStyle(R.color.trans);
        imageSelect.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Request code 732 must match the check in onActivityResult, or the picked images
                // are never applied.
                Intent intent = new Intent(MaintainMaterialActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", imageSelect.getResults());
                // start the selector
                MaintainMaterialActivity.this.startActivityForResult(intent, 732);
            }
        });
    }

    @Override
    protected String setTitleString() {
        return "领用维修材料";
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selector fails the RESULT_OK check and leaves the earlier selection in
        // place.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            // Overwrites the selection with the full returned list, which already contains any
            // preselected images the user kept.
            imageSelect.setResults(mResults);
        }
    }
}
