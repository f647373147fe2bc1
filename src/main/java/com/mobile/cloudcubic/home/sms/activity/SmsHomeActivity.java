/*
 * Android screen for the SMS platform home: a two-page balance pager, a fixed two-column grid of
 * four feature tiles, and text buttons that open the other SMS screens. onCreate builds the tiles,
 * wires the views in initView and sends the index GET request with code 732. onSuccess parses that
 * reply into the user id, the static residuecount and smsSurplus, then rebuilds the pager. The
 * same request is sent again on the "SmsHome" EventBus message, on a new intent whose "type" is 0,
 * and on pull-down. Any other new intent shows the reusable "sent" dialog, whose two buttons are
 * handled by the same onClick as the main screen.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsHomeItemAdapter;
import com.mobile.cloudcubic.home.sms.adapter.SmsInfoPageAdapter;
import com.mobile.cloudcubic.home.sms.bean.HomeItem;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.recyclerview.SpacesItemDecoration;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @Function: 短信平台
 */

public class SmsHomeActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private RelativeLayout mInfoGgRela;
    private RecyclerView mRecyclerGird;
    private SmsHomeItemAdapter mGridAdapter;
    private List<HomeItem> mList = new ArrayList<>();
    /**
     * Static, so every instance shares it: it holds the balance string from the last successful
     * reply until another reply overwrites it, and it stays null before any reply.
     */
    public static String residuecount;//短信余额
    private ViewPager infoVp;
    private SmsInfoPageAdapter pageAdapter;
    private SmsInfoPageAdapter picturePageAdpater;
    private RadioGroup pointRg;
    private TextView ruleTv, sendTv, rechargeTv, passonTv, detailTv, text1, cancelTv, checkTv;
    private PullToRefreshScrollView pullScrollview;
    private AlertDialog dialog;
    /**
     * id is the userid from the last reply, passed to the balance list screen; smsSurplus is
     * residuecount as an int, passed to the send screen, and stays 0 until a reply parses.
     */
    private int id, smsSurplus;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_home);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands this activity to the application-wide SysApplication instance.
        SysApplication.getInstance().addActivity(this);
        // Registration makes onEventMainThread receive posted strings; onDestroy must undo it.
        EventBus.getDefault().register(this);
        // The "title" extra replaces the default title from setTitleString only when it is
        // non-empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        // The four tiles are fixed and added before initView, because the grid adapter is built
        // from this list.
        mList.add(new HomeItem(R.mipmap.icon_recharge_nor, "短信充值"));
        mList.add(new HomeItem(R.mipmap.icon_transfer_nor, "转送短信"));
        mList.add(new HomeItem(R.mipmap.icon_sent_nor, "已发送"));
        mList.add(new HomeItem(R.mipmap.icon_mmstemplate_nor, "短信模版"));
        initView();
        setLoadingDiaLog(true);
        // Request code 732 is the only code this screen sends, so onSuccess does not check
        // requestCode.
        _Volley().volleyRequest_GET("/mobileHandle/users/sms_terrace.ashx?action=getmysmsindex", 732, this);
    }

    //刷新信息
    public void onEventMainThread(String msg) {
        // Other strings posted on the bus are ignored here.
        if (msg.equals("SmsHome")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/users/sms_terrace.ashx?action=getmysmsindex", 732, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing "type" extra gives -1, so every new intent except type 0 opens the "sent"
        // dialog instead of reloading.
        int type = intent.getIntExtra("type", -1);
        if (type == 0) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/users/sms_terrace.ashx?action=getmysmsindex", 732, this);
        } else {
            showHintDialog();
        }

    }

    private void initView() {
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Both pull directions are enabled, but only pull-down reloads data.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);
        mInfoGgRela = (RelativeLayout) findViewById(R.id.info_bg_rela);
        // Full width, with a height computed by Utils.getUISize using the factor 0.5.
        DynamicView.dynamicSizeLinear(WindowManager.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.5), mInfoGgRela);
        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_rl);
        //网格布局
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }

        };
        mRecyclerGird.setLayoutManager(gridLayoutManager);
        mGridAdapter = new SmsHomeItemAdapter(this, mList);
        mRecyclerGird.setAdapter(mGridAdapter);
        // The 8dp gap is converted to pixels for the current screen density.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(Utils.dip2px(this, 8));
        mRecyclerGird.addItemDecoration(spacesItemDecoration);
        infoVp = (ViewPager) findViewById(R.id.vp_info);
        ruleTv = (TextView) findViewById(R.id.tv_sms_rule);
        sendTv = (TextView) findViewById(R.id.tv_send);
        rechargeTv = (TextView) findViewById(R.id.tv_recharge);
        passonTv = (TextView) findViewById(R.id.tv_pass_on);
        detailTv = (TextView) findViewById(R.id.tv_detail);
        pointRg = (RadioGroup) findViewById(R.id.rg_point);
        //监听
        ruleTv.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        detailTv.setOnClickListener(this);
        rechargeTv.setOnClickListener(this);
        passonTv.setOnClickListener(this);
        infoVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checks only the dot whose index equals the page: on page 1 the second
                // RadioButton is checked and the first is unchecked. The cast requires every child
                // of pointRg to be a RadioButton.
                for (int i = 0; i < pointRg.getChildCount(); i++) {
                    RadioButton rb = (RadioButton) pointRg.getChildAt(i);
                    boolean currentPos = position == i;
                    rb.setChecked(currentPos);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Called on each successful reply; it inflates two new pages and sets a new adapter each time,
     * so the pager restarts with fresh values.
     */
    private void vpInit(String residuecount,String totalsmscount,String usecount){
        List<View> views = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View v = LayoutInflater.from(this).inflate(R.layout.home_sms_home_vpinfo, null);
            LinearLayout getLine = (LinearLayout) v.findViewById(R.id.line_get);
            TextView getTv = (TextView) v.findViewById(R.id.tv_get);
            TextView useTv = (TextView) v.findViewById(R.id.tv_use);
            TextView getCountTv = (TextView) v.findViewById(R.id.tv_get_count);
            TextView useCountTv = (TextView) v.findViewById(R.id.tv_use_count);
            // Page 0 hides the "obtained" row and shows only the balance; page 1 shows the
            // cumulative total and the used count.
            if (i == 0) {
                getLine.setVisibility(View.GONE);
                useTv.setText("短信余额(条)");
                useCountTv.setText(residuecount);
            } else {
                getTv.setText("累计获得(条)");
                useTv.setText("已使用(条)");
                getCountTv.setText(totalsmscount);
                useCountTv.setText(usecount);
            }
            views.add(v);
        }
        pageAdapter = new SmsInfoPageAdapter(views);
        infoVp.setAdapter(pageAdapter);
    }
    private void showHintDialog() {
        // The dialog and its views are built only once; later calls just show the same instance.
        if (dialog == null) {
            View v = LayoutInflater.from(this).inflate(R.layout.home_sms_send_count_dialog, null);
            text1 = (TextView) v.findViewById(R.id.tv_text1);
            cancelTv = (TextView) v.findViewById(R.id.tv_cancel);
            checkTv = (TextView) v.findViewById(R.id.tv_check);
            text1.setTextSize(20);
            text1.setText("短信已发送");
            cancelTv.setText("查看发送记录");
            checkTv.setText("继续发短信");
            cancelTv.setTextColor(getResources().getColor(R.color.buleSky));
            cancelTv.setOnClickListener(this);
            checkTv.setOnClickListener(this);
            dialog = new AlertDialog.Builder(this, R.style.DialogStyle).create();
            dialog.setCanceledOnTouchOutside(true);
            // show() runs before setContentView so the custom view replaces the layout AlertDialog
            // installs the first time it is shown.
            dialog.show();
            dialog.setContentView(v);
        }
        dialog.show();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // The reply is treated as an error unless its status is 200, in which case the server's
        // msg is shown in an alert.
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
        } else {
            JSONObject data = json.getJSONObject("data");
            id = data.getIntValue("userid");
            residuecount = data.getString("residuecount");
            String totalsmscount = data.getString("totalsmscount");
            String usecount = data.getString("usecount");
            // The grid adapter gets the same balance string that the pager and the pass-on screen
            // use.
            mGridAdapter.setResiduecount(residuecount);
            vpInit(residuecount, totalsmscount, usecount);
            try {
                // For example, "150" gives 150. If the text does not parse, the exception is
                // swallowed and smsSurplus keeps its previous value, 0 at first.
                smsSurplus = Integer.parseInt(residuecount);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // The loading dialog is always closed before the failure is reported.
        setLoadingDiaLog(false);
        Config.setRequestFailure(SmsHomeActivity.this, error);
    }

    @Override
    protected String setTitleString() {
        // Title used when no non-empty "title" extra was given.
        return "短信平台";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_check and tv_cancel exist only inside the hint dialog, and their listeners are
            // set only when that dialog is created, so dialog is non-null in these two cases.
            case R.id.tv_check:
                dialog.dismiss();
                break;
            case R.id.tv_cancel:
                // Opens the sent-message record and closes the dialog.
                Intent recordActivity = new Intent(this, SmsRecordActitvity.class);
                startActivity(recordActivity);
                dialog.dismiss();
                break;
            case R.id.tv_send:
                Intent sendIntent = new Intent(this, SmsSendActivity.class);
                // Passes the parsed int balance, which is 0 if no reply has parsed yet.
                sendIntent.putExtra("smsSurplus", smsSurplus);
                startActivity(sendIntent);

                break;
            case R.id.tv_recharge:
                Intent rechargeIntent = new Intent(this, SmsRechargeActivity.class);
                startActivity(rechargeIntent);
                break;
            case R.id.tv_detail:
                Intent detailIntent = new Intent(this, SmsBalanceListActivity.class);
                // Passes the userid from the last successful reply, which is 0 before any.
                detailIntent.putExtra("id", id);
                startActivity(detailIntent);
                break;
            case R.id.tv_pass_on:
                Intent passonIntent = new Intent(this, SmsPassonPeopleActivity.class);
                // Passes the raw balance string under the key "residueDay", which is null before
                // any successful reply.
                passonIntent.putExtra("residueDay", residuecount);
                startActivity(passonIntent);
                break;
            case R.id.tv_sms_rule:
                startActivity(new Intent(this, SmsRuleActivity.class));
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull indicator is cleared at once, and the loading dialog shows progress while the
        // request runs.
        refreshView.onRefreshComplete();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/users/sms_terrace.ashx?action=getmysmsindex", 732, this);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up only ends the gesture, because the index request has no further pages to load.
        refreshView.onRefreshComplete();
    }


}
