/*
 * Hosts two tab fragments, punch and statistics, switched by a RadioGroup through
 * FragmentTabAdapter. It also decides whether the toolbar operation tap opens the Wi-Fi sign-in
 * setup. isAddMac starts from the intent, is forced to 0 by a stored permission value, and is
 * updated by an "Is_SetWifi" broadcast; onIntentClick opens the Wi-Fi page only at 0. Activity
 * results are relayed as broadcasts, and touches are passed to registered TouchListeners before
 * normal handling.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.config.FragmentTabAdapter;
import com.mobile.cloudcubic.home.coordination.AddWifiSignInActivity;
import com.mobile.cloudcubic.home.coordination.attendance.AttendanceRuleActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.FragmentPunchTheClock;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.FragmentStatistics;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤打卡统计
 */
public class PunchTheClockStatisticsActivity extends BaseFragmentActivity implements View.OnClickListener {

    private List<Fragment> fragments;

    private RadioGroup rgs;
    private RadioButton tabra;
    private RadioButton tabrb;
    /**
     * Defaults to 1 when the intent carries no extra.
     */
    private int isAddMac;  //为0时可进入配置WIFI页面

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            if (intent.getAction().equals("Is_SetWifi")) {
                // A broadcast without the extra defaults to 1, which clears the operation image
                // and disables the Wi-Fi page.
                if (intent.getIntExtra("isAddMac", 1) == 0) {
                    isAddMac = 0;
                    setOperationImage(R.mipmap.icon_all_attendance_set);
                } else {
                    isAddMac = 1;
                    setOperationImage(0);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        isAddMac = getIntent().getIntExtra("isAddMac", 1);
        // A stored value of 0 for this key forces isAddMac to 0, whatever the intent carried.
        if(SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_isSignEditWifi") == 0){
            isAddMac = 0;
        }
        //注册广播,监听是否显示配置WIFI角标
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("Is_SetWifi");
        // The matching unregister is in onDestroy.
        BRConstants.registerReceiverActivity(this, mReceiver, mFilter);

        // The intent title replaces the default only when present and non-empty.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            setTitleContent(getIntent().getStringExtra("title"));
        }

        rgs = (RadioGroup) findViewById(R.id.tabs_rg);
        tabra = (RadioButton) findViewById(R.id.tab_rb_a);
        tabrb = (RadioButton) findViewById(R.id.tab_rb_b);

        fragments = new ArrayList<Fragment>();

        fragments.add(new FragmentPunchTheClock());
        fragments.add(new FragmentStatistics());

        rgsDrawable();

        new FragmentTabAdapter(PunchTheClockStatisticsActivity.this, fragments,
                R.id.tab_content, rgs);

    }
    //设置底部标签图标
    private void rgsDrawable(){
        Drawable aDrawable = getResources().getDrawable(R.drawable.selector_sign_punchtheclock);
        //必须设置图片大小，否则不显示
        aDrawable.setBounds(0, 0, (int)(DynamicView.dynamicWidth(this)*0.077f),(int)(DynamicView.dynamicWidth(this)*0.06f));

        Drawable bDrawable = getResources().getDrawable(R.drawable.selector_sign_statistics);
        //必须设置图片大小，否则不显示
        bDrawable.setBounds(0, 0, (int)(DynamicView.dynamicWidth(this)*0.077f),(int)(DynamicView.dynamicWidth(this)*0.06f));
        //设置左、上、右、下
        tabra.setCompoundDrawables(null, aDrawable, null, null);
        // The icons go in the top slot, so each tab shows its icon above its text.
        tabrb.setCompoundDrawables(null, bDrawable, null, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.attendance_tx://考勤规制
                startActivity(new Intent(this, AttendanceRuleActivity.class));
                break;
        }


    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_statistics_punchtheclockstatistics_activity);
    }

    @Override
    protected String setTitleString() {
        return "考勤打卡";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // At any other value the tap does nothing.
        if(isAddMac == 0){
            startActivity(new Intent(this, AddWifiSignInActivity.class));
        }
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
    }

    @Override
    public void onFailure(Object result, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK gives "Photo_callback" whatever the request code; only request 65536
        // cancelled gives "GPSLocation"; every other case, including other cancellations, gives
        // "File_callback".
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.setAction("Photo_callback");
            sendBroadcast(intent);
        }else if(requestCode == 65536 && resultCode == RESULT_CANCELED){
            Intent intent = new Intent();
            intent.setAction("GPSLocation");
            sendBroadcast(intent);
        }else{
            Intent intent = new Intent();
            intent.setAction("File_callback");
            sendBroadcast(intent);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Context.unregisterReceiver throws if the receiver is not registered with this context;
        // the catch keeps onDestroy from failing then.
        try{
            unregisterReceiver(mReceiver);//注销广播监听
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listeners here see every touch the activity handles; the same listener added twice is called
     * twice.
     */
    private ArrayList<TouchListener> mTouchListeners = new ArrayList<TouchListener>();

    public void registerMyTouchListener(TouchListener listener) {
        mTouchListeners.add(listener);
    }

    public void unRegisterMyTouchListener(TouchListener listener) {
        mTouchListeners.remove(listener);
    }

    public interface TouchListener {
        public void onTouchEvent(MotionEvent event);
        public void onDispatchTouchEvent(MotionEvent ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Listeners are told first, and they cannot change the value returned by the default
        // handling.
        for (TouchListener listener : mTouchListeners) {
            listener.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent runs before child views get the event, so listeners see touches even
        // when a child consumes them.
        for (TouchListener listener : mTouchListeners) {
            listener.onDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
