/*
 * Shows an SMS send-record screen as three swipeable tabs, one RecordFragment each. The tab labels
 * mean success, review and failure. Each fragment gets its tab index as "id" and the "smsId" from
 * the launching intent. Each fragment also gets this activity as its IDataChange callback, so a
 * fragment can call change and put the three counts into the tab titles.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;
import com.mobile.cloudcubic.home.sms.adapter.TemplatePagerAdapter;
import com.mobile.cloudcubic.home.sms.fragment.RecordFragment;

import java.util.ArrayList;
import java.util.List;

public class SmsStaticsDetailActivity extends BaseFragmentActivity implements RecordFragment.IDataChange{
    /**
     * Fragment order is tab order: index 0, 1 and 2 become the success, review and failure tabs
     * through the pager adapter.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPager recordVp;
    private TabLayout tabLayout;
    private String smsId;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_statics_detail);
        // Null when the launching intent carries no "smsId" extra; the value is handed unchanged
        // to all three fragments.
        smsId = getIntent().getStringExtra("smsId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationImage(R.mipmap.icon_decoration_fragment_home_search);
        initView();
    }
    private void initView(){
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Exactly three fragments, matching the three getTabAt calls below; i is both the
        // fragment's "id" argument and its tab position.
        for (int i = 0; i < 3; i++) {
            RecordFragment fragment = new RecordFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id",i);
            bundle.putString("smsId",smsId);
            fragment.setArguments(bundle);
            // Registers this activity so any fragment can relabel all three tabs through change.
            fragment.setiDataChange(this);
            fragmentList.add(fragment);
        }
        recordVp = (ViewPager) findViewById(R.id.vp_record);
        recordVp.setAdapter(new TemplatePagerAdapter(getSupportFragmentManager(),fragmentList));
        // setupWithViewPager builds the tabs from the adapter, so the getTabAt calls must come
        // after it, and their texts replace whatever titles it set.
        tabLayout.setupWithViewPager(recordVp);
        tabLayout.getTabAt(0).setText("成功");
        tabLayout.getTabAt(1).setText("审核");
        tabLayout.getTabAt(2).setText("失败");
        //设置tablayout下划线的间距
        ReportUtils.reflex(tabLayout,12);
    }
    @Override
    protected String setTitleString() {
        return "发送记录";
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

    @Override
    public void change(int successCount, int reviewCount, int failureCount) {
        // Overwrites all three titles at once: change(5, 2, 0) yields "成功(5)", "审核(2)" and
        // "失败(0)".
        tabLayout.getTabAt(0).setText("成功(" + successCount + ")");
        tabLayout.getTabAt(1).setText("审核(" + reviewCount + ")");
        tabLayout.getTabAt(2).setText("失败(" + failureCount + ")");
    }
}
