/*
 * Shows the owner's after-sale page: a three-tab pager and two entry buttons that lead to
 * consultation, repair, suggestion or complaint screens. Each entry button first records which
 * pair it stands for in type, then opens one shared choice dialog. The dialog's two options come
 * back to the same onClick, which reads type to pick the screen to start and its "type" extra. The
 * dialog is built on first use and reused, so type must be set before showHintDialog runs. The
 * network callbacks have empty bodies.
 */
package com.mobile.cloudcubic.home.aftersale.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.aftersale.owner.fragment.OwnerFragment;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;

import java.util.ArrayList;

/*****
 * 业主-售后服务
 *****/
public class OwnerActivity extends BaseFragmentActivity implements View.OnClickListener {
    private View serviceAndMaintain;
    private View suggestAndComplain;
    private TabLayout tabLayout;
    private ViewPager vp;
    /**
     * Holds the tab pages in order; the adapter is built from this list, so its size is the tab
     * count that the getTabAt(0..2) calls depend on.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ReportFragmentAdapter adapter; // 适配器

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_owner);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        vp = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // The three pages are separate OwnerFragment instances given no arguments; only the tab
        // titles set below tell them apart.
        for (int i = 0; i < 3; i++) {
            Fragment fragment = new OwnerFragment();
            fragments.add(fragment);
        }
        adapter = new ReportFragmentAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(adapter);
        tabLayout.setupWithViewPager(vp);

        // Titles are set after setupWithViewPager, which creates one tab per adapter page; set
        // before it, they would be replaced, and getTabAt returns null for an index with no tab.
        tabLayout.getTabAt(0).setText("处理中");
        tabLayout.getTabAt(1).setText("待评价");
        tabLayout.getTabAt(2).setText("已结束");
        ReportUtils.reflex(tabLayout, 14); // 改变字体大小

        serviceAndMaintain = findViewById(R.id.service_and_maintain);
        suggestAndComplain = findViewById(R.id.suggest_and_complaint);
        serviceAndMaintain.setOnClickListener(this);
        suggestAndComplain.setOnClickListener(this);
    }

    @Override
    protected String setTitleString() {
        return "售后服务";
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

    /**
     * Created on the first showHintDialog call and kept; the same dialog and view are reused, with
     * tv1 and tv2 relabelled on each show.
     */
    AlertDialog dialog; // 提示对话框
    View v; // 对话框布局
    TextView tv1; // 对话框文字1
    TextView tv2; // 对话框文字2
    TextView cancelTv; // 取消

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.service_and_maintain: // 弹出[我要咨询/我要维修]的选择
                type = 1;
                showHintDialog();
                break;
            case R.id.suggest_and_complaint: // 弹出[我要提建议/我要投诉]的选择
                type = 2;
                showHintDialog();
                break;
            // With type 1, tv1 opens MatterClassifyActivity with type 1 and tv2 with type 2; with
            // type 2, tv1 passes type 3 and tv2 opens ComplaintClassifyActivity with no extra.
            case R.id.tv1:
                if (type == 1) startActivity(new Intent(this, MatterClassifyActivity.class).putExtra("type", 1));
                else startActivity(new Intent(this, MatterClassifyActivity.class).putExtra("type", 3)); // 我要提建议
                dialog.dismiss();
                break;
            case R.id.tv2:
                if (type == 1)
                    startActivity(new Intent(this, MatterClassifyActivity.class).putExtra("type", 2));
                else startActivity(new Intent(this, ComplaintClassifyActivity.class)); // 我要投诉
                dialog.dismiss();
                break;
            case R.id.tv_cancel: // 取消
                dialog.dismiss();
                break;
        }
    }

    /**
     * Written by the two entry buttons just before the dialog opens; showHintDialog changes the
     * labels only for 1 or 2.
     */
    int type; // 1:咨询/维修 2:建议/投诉

    // (提示对话框)
    private void showHintDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).create();
            v = LayoutInflater.from(this).inflate(R.layout.home_after_sale_owner_dialog, null); // 获取自定义布局
            tv1 = (TextView) v.findViewById(R.id.tv1);
            tv2 = (TextView) v.findViewById(R.id.tv2);
            cancelTv = (TextView) v.findViewById(R.id.tv_cancel);
            tv1.setOnClickListener(this);
            tv2.setOnClickListener(this);
            cancelTv.setOnClickListener(this);
            dialog.setCanceledOnTouchOutside(true);
        }
        switch (type) {
            case 1:
                tv1.setText("我要咨询问题");
                tv2.setText("我要售后维修");
                break;
            case 2:
                tv1.setText("我要提建议");
                tv2.setText("我要投诉");
                break;
        }
        // show() runs before setContentView because AlertDialog installs its own content the first
        // time it is shown, which would replace a view set earlier.
        dialog.show();
        dialog.setContentView(v);
    }
}
