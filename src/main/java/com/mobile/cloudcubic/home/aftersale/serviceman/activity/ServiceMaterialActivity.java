/*
 * Shows a material list under four tabs (全部, 主材, 辅材, 预算). Each tab is its own MaterialFragment in
 * R.id.frame, told apart by a "materialCheckType" argument of 7 to 10, and that number also serves
 * as the fragment's tag. Only the first tab is built in onCreate; the others are built the first
 * time their button is tapped. The intent's "materialType" is passed unchanged to every fragment.
 * showFragment makes the chosen fragment the only visible one in a single transaction.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.fragment.MaterialFragment;
import com.mobile.cloudcubic.home.analysisreport.statement.view.SignTitleView;

/**
 * 维修服务 服务人员查看材料
 */
public class ServiceMaterialActivity extends BaseFragmentActivity implements SignTitleView.CheckChangListener {

    TextView supplierTv;
    private SignTitleView signTitleView;
    private int type;// 材料类型，5 时显示“添加”操作
    private FragmentManager manager;
    /**
     * One fragment per tab, in tab order; each stays null until its tab is first needed or is
     * recovered from saved state.
     */
    private MaterialFragment fragment1, fragment2, fragment3, fragment4;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_serviceman_material_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        type = getIntent().getIntExtra("materialType", 0);

        signTitleView = (SignTitleView) findViewById(R.id.sign_title);
        signTitleView.setColor(R.color.colorTitleBar_textcolor, R.color.colorTitleBar);
        signTitleView.setText("全部", "主材", "辅材", "预算");
        signTitleView.setChangeListener(this);

        supplierTv = (TextView) findViewById(R.id.tv_supplier);

        manager = getSupportFragmentManager();
        // After recreation the FragmentManager already holds the fragments that were added before,
        // so they are looked up by tag rather than added again on top of the restored ones; tabs
        // never opened before stay null.
        if (savedInstanceState != null) {
            fragment1 = (MaterialFragment) manager.findFragmentByTag("7");
            fragment2 = (MaterialFragment) manager.findFragmentByTag("8");
            fragment3 = (MaterialFragment) manager.findFragmentByTag("9");
            fragment4 = (MaterialFragment) manager.findFragmentByTag("10");
        }
        // Only the first tab is created eagerly, so the screen opens on 全部.
        if (fragment1 == null) {
            fragment1 = new MaterialFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("materialCheckType", 7);
            bundle.putInt("materialType", type);
            fragment1.setArguments(bundle);

            FragmentTransaction transaction = manager.beginTransaction();
            // The tag "7" equals the check type, which is what lets the lookup by tag above find
            // this fragment after recreation.
            transaction.add(R.id.frame, fragment1, "7").show(fragment1).commit();
        }

        if (type == 5) {
            setOperationContent("添加");
        }
        supplierTv.setText("供应商：" + "张三四");
    }

    @Override
    protected String setTitleString() {
        return null;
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
    public void button1() {
        // fragment1 is set by the end of onCreate, so no lazy creation is needed here, unlike the
        // other three buttons.
        showFragment(fragment1);
    }

    @Override
    public void button2() {
        // Built once and then reused; the arguments carry check type 8 plus the same materialType
        // as the other tabs.
        if (fragment2 == null) {
            fragment2 = new MaterialFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("materialCheckType", 8);
            bundle.putInt("materialType", type);
            fragment2.setArguments(bundle);
        }
        showFragment(fragment2);
    }

    @Override
    public void button3() {
        if (fragment3 == null) {
            fragment3 = new MaterialFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("materialCheckType", 9);
            bundle.putInt("materialType", type);
            fragment3.setArguments(bundle);
        }
        showFragment(fragment3);
    }

    @Override
    public void button4() {
        if (fragment4 == null) {
            fragment4 = new MaterialFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("materialCheckType", 10);
            bundle.putInt("materialType", type);
            fragment4.setArguments(bundle);
        }
        showFragment(fragment4);
    }

    /**
     * Precondition: the fragment has arguments holding "materialCheckType", because the tag for a
     * first add is taken from it. For example, fragment3 gets tag "9", which matches the lookup in
     * onCreate.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (!fragment.isAdded())
            transaction.add(R.id.frame, fragment, String.valueOf(fragment.getArguments().getInt("materialCheckType")));

        // Every existing fragment is hidden, the target included. The show that follows runs later
        // in the same transaction, so only the chosen tab ends up visible.
        if (fragment1 != null) transaction.hide(fragment1);
        if (fragment2 != null) transaction.hide(fragment2);
        if (fragment3 != null) transaction.hide(fragment3);
        if (fragment4 != null) transaction.hide(fragment4);
        transaction.show(fragment).commit();
    }

}
