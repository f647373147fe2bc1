/*
 * Hosts the work-report home screen, which has an "all" tab and a "mine" tab. It starts with an
 * AllFragment and adds a MineFragment the first time the mine tab is chosen, then hides one
 * fragment and shows the other. Badge counts and the current list class name arrive as Replys
 * events on the EventBus. The search box posts an AllChange event that carries the keyword, the
 * selected tab and that class name. The field allType is the shared state: it records the selected
 * tab and decides whether incoming counts are shown.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AllChange;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.coordination.workreport.fragment.AllFragment;
import com.mobile.cloudcubic.home.coordination.workreport.fragment.MineFragment;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

public class ReportHomeActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private String TAG = "ReportHome";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_home);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationImage(R.mipmap.icon_attendan_statistics);
        // Only a non-empty "title" extra replaces the title; a missing or empty one keeps the
        // existing title.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        initView();
        initData();
        // Registration comes after initView, so onEventMainThread never runs before countTv has
        // been looked up.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters what onCreate registered, so events stop reaching this finished activity.
        EventBus.getDefault().unregister(this);
    }

    private ImageView addIv;
    private RelativeLayout allReal, mineReal;
    private RadioButton allCb, mineCb;
    private TextView countTv;
    private SearchView searchView;

    private void initView() {
        addIv = (ImageView) findViewById(R.id.iv_add);
        allReal = (RelativeLayout) findViewById(R.id.real_all);
        mineReal = (RelativeLayout) findViewById(R.id.real_mine);
        allCb = (RadioButton) findViewById(R.id.cb_all);
        mineCb = (RadioButton) findViewById(R.id.cb_mine);
        countTv = (TextView) findViewById(R.id.tv_count);
        allReal.setOnClickListener(this);
        mineReal.setOnClickListener(this);
        addIv.setOnClickListener(this);
        allCb.setOnCheckedChangeListener(this);
        mineCb.setOnCheckedChangeListener(this);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {

            @Override
            public void startSearch(String editcon) {
                // The "&keyword=" prefix is removed only for the emptiness check, so an input of
                // just "&keyword=" shows the toast. The keyWord sent below is the whole trimmed
                // string, prefix included.
                if (TextUtils.isEmpty(editcon.replace("&keyword=", ""))) {
                    ToastUtils.showShortToast(ReportHomeActivity.this, "搜索内容不能为空!");
                } else {
                    AllChange allChange = new AllChange();
                    allChange.changType = 1;
                    // allType tells receivers which tab was active when the search ran: 0 for all,
                    // 1 for mine.
                    allChange.allType = allType;
                    // getClass is filled only by Replys events. Before any arrives, "dailylist" is
                    // used and stored, and later searches reuse it until a Replys overwrites it.
                    if (TextUtils.isEmpty(getClass)) {
                        getClass = "dailylist";
                    }
                    allChange.className = getClass;
                    allChange.keyWord = editcon.trim();
                    EventBus.getDefault().post(allChange);
                }
            }
        });
        searchView.setHint("请输入关键字进行搜索");
    }


    /**
     * Shared by initData and onCheckedChanged for every transaction in the line_space container.
     */
    private FragmentManager manager = this.getSupportFragmentManager();
    private Fragment allFragment, mineFragment;

    private void initData() {
        allFragment = new AllFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        // AllFragment is added at once as the default tab; MineFragment waits until the mine tab
        // is first checked.
        transaction.add(R.id.line_space, allFragment);
        transaction.commit();
        try {
            // A choiseType extra of 1 asks AllFragment to preselect. Any exception is caught and
            // printed, so the screen still opens.
            if (getIntent().getIntExtra("choiseType", 0) == 1) {
                ((AllFragment) allFragment).setChoiseIndex();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Left empty; the shown code here makes no requests of its own.
     */
    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }

    @Override
    protected String setTitleString() {
        return "工作汇报";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Reached through the operation image set in onCreate, and opens the statistics screen.
     */
    @Override
    protected void onIntentClick(View v) {
        Intent intent = new Intent(this, ReportStatisticsActivity.class);
        startActivity(intent);
    }

    /**
     * -1 means no count has arrived yet; the all-tab branch of onCheckedChanged treats it like
     * zero and hides the badge.
     */
    private int lastAllCount = -1;
    private String getClass;

    /**
     * Every Replys updates getClass, whichever tab is active. The count is applied and remembered
     * only while allType is 0, so counts received on the mine tab are dropped. The badge
     * background depends on size: 5 gives raoit_1, 42 gives raoit_2 and 150 gives raoit_3.
     */
    public void onEventMainThread(Replys replys) {
        Log.e(TAG, "onEventMainThread: " + replys.str);
        getClass = replys.str;
        if (allType == 0) {
            lastAllCount = replys.count;
            if (replys.count > 0) {
                countTv.setVisibility(View.VISIBLE);
                countTv.setText(replys.count + "");
                if (replys.count > 9 && replys.count < 100) {
                    countTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_2));
                } else if (replys.count > 99) {
                    countTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_3));
                } else {
                    countTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_1));
                }
            } else {
                countTv.setVisibility(View.GONE);
            }
        } else {
            countTv.setVisibility(View.GONE);
        }
    }

    /**
     * Views of the add dialog, looked up the first time showAddDialog runs.
     */
    private View v;
    private ImageView closeIv;
    private TextView addDailyTv, addWeekTv, addMonthTv, addMissionTv;
    private AlertDialog dialog;

    @Override
    public void onClick(View v) {
        // One handler serves both the activity's views and the dialog's views. iv_close and the
        // tv_add_* ids exist only after showAddDialog has built the dialog, so dialog is set
        // whenever they fire.
        switch (v.getId()) {
            case R.id.iv_close:
                dialog.dismiss();
                break;
            case R.id.iv_add:
                showAddDialog();
                break;
            case R.id.real_all:
                // Checking allCb fires onCheckedChanged, which switches to the all tab;
                // AllFragment is then told to move to its unread index.
                allCb.setChecked(true);
                ((AllFragment) allFragment).setIndexNoRead();
                break;
            case R.id.real_mine:
                mineCb.setChecked(true);
                break;
            case R.id.tv_add_daily:
                dialog.dismiss();
                Intent addDailyI = new Intent(this, AddReportActivity.class);
                // The type extra selects the report kind for AddReportActivity: 1 from the daily
                // entry, 2 from weekly, 3 from monthly.
                addDailyI.putExtra("type", 1);
                startActivity(addDailyI);
                break;
            case R.id.tv_add_weekly:
                dialog.dismiss();
                Intent addWeekilyI = new Intent(this, AddReportActivity.class);
                addWeekilyI.putExtra("type", 2);
                startActivity(addWeekilyI);
                break;
            case R.id.tv_add_month:
                dialog.dismiss();
                Intent addMonthI = new Intent(this, AddReportActivity.class);
                addMonthI.putExtra("type", 3);
                startActivity(addMonthI);
                break;
            case R.id.tv_add_mission:
                // Unlike the report entries, the mission screen is started before the dialog is
                // dismissed.
                Intent addMissionI = new Intent(this, AddMissionActivity.class);
                startActivity(addMissionI);
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void showAddDialog() {
        // The dialog is built and wired only once; later calls just show it again with the same
        // views and listeners.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle).create();
            v = LayoutInflater.from(this).inflate(R.layout.home_workreport_home_add, null);
            closeIv = (ImageView) v.findViewById(R.id.iv_close);
            addDailyTv = (TextView) v.findViewById(R.id.tv_add_daily);
            addWeekTv = (TextView) v.findViewById(R.id.tv_add_weekly);
            addMonthTv = (TextView) v.findViewById(R.id.tv_add_month);
            addMissionTv = (TextView) v.findViewById(R.id.tv_add_mission);
            closeIv.setOnClickListener(this);
            addDailyTv.setOnClickListener(this);
            addWeekTv.setOnClickListener(this);
            addMonthTv.setOnClickListener(this);
            addMissionTv.setOnClickListener(this);
            // show() comes first because AlertDialog installs its own layout when first shown;
            // calling setContentView afterwards replaces that layout with the sheet layout.
            dialog.show();
            dialog.setContentView(v);
            Window dialogWindow = dialog.getWindow();
            // Bottom gravity plus the match-parent width below make the dialog span the bottom
            // edge like an action sheet.
            dialogWindow.setGravity(Gravity.BOTTOM);//显示的 位置
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            dialogWindow.setAttributes(lp);
        } else {
            dialog.show();
        }
    }

    /**
     * 0 while the all tab is selected, 1 while mine is; read by the search callback and the Replys
     * handler.
     */
    private int allType = 0;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only checked transitions act. Unchecking the other button calls back in here with
        // isChecked false, which is ignored, so the two buttons do not toggle each other
        // endlessly.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_all:
                    allType = 0;
                    // Restores the badge from the remembered count instead of waiting for a new
                    // Replys event.
                    if (lastAllCount > 0) {
                        countTv.setVisibility(View.VISIBLE);
                        countTv.setText(lastAllCount + "");
                        if (lastAllCount > 9 && lastAllCount < 100) {
                            countTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_2));
                        } else if (lastAllCount > 99) {
                            countTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_3));
                        }
                    } else {
                        countTv.setVisibility(View.GONE);
                    }
                    mineCb.setChecked(false);
                    manager.beginTransaction().hide(mineFragment).show(allFragment).commit();
                    break;
                case R.id.cb_mine:
                    allType = 1;
                    countTv.setVisibility(View.GONE);
                    allCb.setChecked(false);
                    // The first switch to the mine tab creates and adds MineFragment. The
                    // transaction after it hides AllFragment and shows MineFragment every time.
                    if (mineFragment == null) {
                        mineFragment = new MineFragment();
                        manager.beginTransaction().add(R.id.line_space, mineFragment).commit();
                    }
                    manager.beginTransaction().hide(allFragment).show(mineFragment).commit();
                    break;
                default:
                    break;
            }
        }
    }
}
