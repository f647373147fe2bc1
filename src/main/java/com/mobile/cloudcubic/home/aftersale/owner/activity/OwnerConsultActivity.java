package com.mobile.cloudcubic.home.aftersale.owner.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.aftersale.owner.fragment.OwnerComplaintFragment;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;

import java.util.ArrayList;

/*****
 * 业主-咨询详情（咨询处理/维修处理）
 *****/
public class OwnerConsultActivity extends BaseFragmentActivity {

    private TabLayout tabLayout;
    private ViewPager vp;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ReportFragmentAdapter adapter; // 适配器
    int type; // 服务类型，从 Intent 的 "serviceType" 传入

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_serviceman_owner_detail_service_activity);
        // Defaults to -1 when the extra is absent, and that value is passed on unchanged to the
        // consult page.
        type = getIntent().getIntExtra("serviceType", -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        vp = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Two pages: the consult page gets the serviceType passed in, the repair page the repair
        // type 6. The count must match the two tab titles set below.
        for (int i = 0; i < 2; i++) {
            Fragment fragment = new OwnerComplaintFragment();
            // Each fragment gets its own Bundle, so no arguments are shared between pages.
            Bundle bundle = new Bundle();
            bundle.putInt("serviceType", i == 0 ? type : 6);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        adapter = new ReportFragmentAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(adapter);
        tabLayout.setupWithViewPager(vp);

        // Set after setupWithViewPager, which rebuilds the tabs and would overwrite titles set
        // before it.
        tabLayout.getTabAt(0).setText("咨询处理");
        tabLayout.getTabAt(1).setText("维修处理");
        ReportUtils.reflex(tabLayout, 14); // 改变字体大小

    }

    @Override
    protected String setTitleString() {
        return "咨询详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }

}
