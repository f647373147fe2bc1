/*
 * Shows an approval screen with two radio buttons that switch two fragments inside
 * R.id.line_space. MineApprovalFragment is added at start, and MineApplyFragment is created the
 * first time the mine button is checked. After that, a switch only hides one fragment and shows
 * the other. The title-bar icon opens ApprovalSearchActivity for a result, using request code 291
 * or 294 depending on the checked tab, and onActivityResult uses that code to hand the result back
 * to the matching fragment. While the screen is resumed, an "Apply" broadcast checks the mine
 * button, which switches the fragments.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.fragment.MineApplyFragment;
import com.mobile.cloudcubic.home.coordination.process.fragment.MineApprovalFragment;
import com.mobile.cloudcubic.utils.BRConstants;

public class ApprovalHomeActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView addIv;
    private RadioButton allCb, mineCb;
    /**
     * Taken once when the activity object is built; every fragment add, hide and show below goes
     * through this same manager.
     */
    private FragmentManager manager = getSupportFragmentManager();
    private Fragment allFragment, mineFragment;
    /**
     * True from regFilter until the receiver is unregistered, so onPause only unregisters a
     * receiver it registered.
     */
    private boolean isRgeister;
    /**
     * Checking the mine button fires onCheckedChanged, which creates MineApplyFragment if needed
     * and shows it, so an "Apply" broadcast moves the screen to the mine tab.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("Apply")) {
                mineCb.setChecked(true);
            }
        }
    };

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_approvalhome_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);// 加入Activity管理器
        setOperationImage(R.mipmap.icon_all_search_sel);
        // Only a non-empty title extra replaces the default title returned by setTitleString.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        // initView runs first so that the buttons and their listeners exist before any fragment
        // switching can happen.
        initView();
        initData();
    }

    /**
     * @Description 初始化组件
     **/
    private void initView() {
        addIv = (ImageView) findViewById(R.id.iv_add);
        allCb = (RadioButton) findViewById(R.id.cb_all);
        mineCb = (RadioButton) findViewById(R.id.cb_mine);
        addIv.setOnClickListener(this);
        allCb.setOnCheckedChangeListener(this);
        mineCb.setOnCheckedChangeListener(this);
    }

    /**
     * @Description 默认加载全部申请
     **/
    private void initData() {
        allFragment = new MineApprovalFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.line_space, allFragment);
        // commit only schedules the transaction, so setChoiseIndex below runs before the fragment
        // is attached; anything it throws is printed and ignored.
        transaction.commit();
        try {
            if (getIntent().getIntExtra("choiseType", 0) == 1) {
                ((MineApprovalFragment) allFragment).setChoiseIndex();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 294 is the request code onIntentClick uses when the mine tab is not checked; every other
        // code, such as 291, is passed to mineFragment.
        if (requestCode == 294) {
            allFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            mineFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSuccess(String result, int tag) {

    }

    @Override
    public void onFailure(Object error, int tag) {

    }

    @Override
    protected String setTitleString() {
        return "审批";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The request code records which tab started the search so onActivityResult can return the
        // result to that tab's fragment.
        if (mineCb.isChecked()) {
            startActivityForResult(new Intent(this, ApprovalSearchActivity.class), 291);
            overridePendingTransition(0, 0);
        } else {
            startActivityForResult(new Intent(this, ApprovalSearchActivity.class), 294);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                startActivity(new Intent(this, InitiateApprovalListActivity.class));
                break;
        }
    }

    /****
     * @Description Fragment切换
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other button below calls this method again with isChecked false, which
        // does nothing, so only the newly checked button switches fragments.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_all:
                    try {
                        mineCb.setChecked(false);
                        manager.beginTransaction().hide(mineFragment).show(allFragment).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.cb_mine:
                    try {
                        allCb.setChecked(false);
                        // The apply fragment is built and added only on its first selection; later
                        // switches just hide and show, so both fragments keep their state.
                        if (mineFragment == null) {
                            mineFragment = new MineApplyFragment();
                            manager.beginTransaction().add(R.id.line_space, mineFragment).commit();
                        }
                        manager.beginTransaction().hide(allFragment).show(mineFragment).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume and removed on each pause, so broadcasts are only handled
        // while the screen is in the foreground.
        regFilter();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is reset after unregistering, so the check in onDestroy finds it false when a
        // pause came first.
        if (isRgeister) {
            unregisterReceiver(mReceiver);
            isRgeister = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRgeister)
            unregisterReceiver(mReceiver);
    }

    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("Apply");
        BRConstants.registerReceiverActivity(this, mReceiver, filter);
        isRgeister = true;
    }

}
