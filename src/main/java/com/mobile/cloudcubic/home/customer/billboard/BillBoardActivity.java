/*
 * Shows a company ranking board. On creation it builds four metric tabs over four
 * BillBoardFragment pages, then requests the user's role permissions under flag 355. Bind turns
 * the reply into role titles and role buttons. Each later change of role, metric page, scope radio
 * button, period arrow or settings result updates the shared filter fields and calls _httpGo.
 * _httpGo packs all those fields into one BillBroadCastReceive and posts it on the default
 * EventBus. Role switches only relabel the tab views, while the pages are created once; the date
 * range lives in static fields that onCreate resets.
 */
package com.mobile.cloudcubic.home.customer.billboard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.home.adapter.AllTitleBarAdapter;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.billboard.entity.BillBroadCastReceive;
import com.mobile.cloudcubic.home.customer.billboard.fragment.BillBoardFragment;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.widget.view.FlowLayout;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.LableFlowLayout;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @des 企业战报界面
 */
@SuppressLint("HandlerLeak")
public class BillBoardActivity extends FragmentActivity implements View.OnClickListener, HttpManagerIn, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Every generated tab TextView gets this same id, so onClick tells tabs apart by their Integer
     * tag. Being a final int with a constant initializer, it can serve as a switch case label.
     */
    @IdRes
    final int tvId = 100000003;
    private ViewPager mPager;
    private AppFragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList;//各项tab内容Fragment
    /**
     * Its width and leftMargin are set in code, so it is always one tab wide and follows the
     * swipe.
     */
    private ImageView mTabLineIv;// 顶部tab下划线
    private List<String> toplist = new ArrayList<String>();
    private LableFlowLayout flowLayoutLog;
    private Button allPurchaseBtn, principalBtn, auxiliaryBtn, quotebookBtn;
    /**
     * Divisor for all tab widths: each tab and the underline are screenWidth / index wide whatever
     * the tab count. With a 1080 px screen, each is 270 px.
     */
    private int index = 4;// 需要显示几项tab
    /**
     * Last selected page. onPageScrolled compares it with the scroll position to tell the swipe
     * direction, and get123/get4 use it to decide whether to send a request directly.
     */
    private int currentIndex;// 当前显示第几项
    private int screenWidth;// 屏幕宽度
    private LinearLayout horizonLinear;
    private HorizontalScrollView horizonScroll;// 顶部水平布局的view
    private RadioGroup rgs;
    private RadioButton tabra, tabrb, tabrc;
    /**
     * Role number 1 to 4 sent as roletype; 4 goes with the 工程 tab set (get4), lower values with
     * the first set (get123).
     */
    private String mRoleType = "1";
    /**
     * Selected page plus one, so the first metric tab sends "1".
     */
    private String mFliterType = "1";
    private String mSpecialFliter = "0";
    /**
     * Scope chosen in the radio group: "1", "2" or "3" for tab_rb_a, tab_rb_b and tab_rb_c.
     */
    private String mModuleFliter = "1";
    private String mFliterdateType = "1";
    /**
     * "1" after a tap on bill_upper_time_tx, "2" after bill_down_time_tx; role and page changes
     * reset it to empty so the step is not sent again with the new filter.
     */
    private String mPrevorNext = "";
    private Button mback_btn, mSubmitSearchContentBtn;
    private int isYWPermission, isSJPermission, isKFPermission, isGCPermission, isScreen1, isScreen2, isScreen3;
    private TextView mBillUpperTimeTx, mBillDownTimeTx, mBillSettingTx;
    /**
     * Static, so it stays reachable after the instance until onDestroy nulls it.
     */
    public static TextView mHomeBillboardTx;
    private RecyclerView mTitleRecyclerview;
    private FlowLayout mFlowLayoutBillBoard;
    private AllTitleBarAdapter mTitleAdapter;
    private RelativeLayout mListRela;
    private View mViewList;
    private TextView mStartTimeTx, mEndTimeTx;
    /**
     * Static date range; onCreate clears both, then sets starttime to the current month as
     * year/MM.
     */
    public static String starttime = "", endtime = "";
    private ArrayList<ChangeScreen> mUserList = new ArrayList<ChangeScreen>();
    private long mStartTimeLong = 0, mEndTimeLong;
    /**
     * Titles for the granted roles; rebuilt by Bind and shared with AllTitleBarAdapter, whose
     * click handler flips isCheck in place.
     */
    private List<AllTitleBar> mTitleBar = new ArrayList<AllTitleBar>();
    private LoadingDialog mDialog;
    /**
     * Horizontal scroll position of the tab strip as tracked by onPageSelected; it changes only
     * there, so a manual scroll of the strip is not reflected in it.
     */
    private int offset = 0;
    private int scrollViewWidth = 0;
    /**
     * Set while get123/get4 check tab_rb_a from code, so onCheckedChanged skips its own request
     * for that change.
     */
    private boolean isTitleClick;
    private int mSelectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.home_customer_billboard_billboard_activity);
        // Clears values left in the static fields before this screen builds its own range.
        starttime = "";
        endtime = "";
        mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);
        mTitleRecyclerview = (RecyclerView) findViewById(R.id.title_recyclerview);
        mFlowLayoutBillBoard = (FlowLayout) findViewById(R.id.flowLayout_billboard);
        mback_btn = (Button) findViewById(R.id.mback_btn);
        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
        allPurchaseBtn = (Button) findViewById(R.id.all_purchase_principal);
        principalBtn = (Button) findViewById(R.id.purchase_principal_btn);
        auxiliaryBtn = (Button) findViewById(R.id.purchase_auxiliary_btn);
        quotebookBtn = (Button) findViewById(R.id.purchase_quotebook_btn);
        mBillUpperTimeTx = (TextView) findViewById(R.id.bill_upper_time_tx);
        mHomeBillboardTx = (TextView) findViewById(R.id.home_billboard_tx);
        mBillDownTimeTx = (TextView) findViewById(R.id.bill_down_time_tx);
        mBillSettingTx = (TextView) findViewById(R.id.bill_setting_tx);
        mBillSettingTx.setOnClickListener(this);
        Calendar c = Calendar.getInstance();
        String mMouth = "" + (c.get(Calendar.MONTH) + 1);
        // Calendar months are 0-based, hence the +1; a single digit is padded, so month 3 shows as
        // 03.
        starttime = c.get(Calendar.YEAR) + "/" + (mMouth.length() == 1 ? "0" + mMouth : mMouth);
        mHomeBillboardTx.setText(starttime + "  本月");
        mHomeBillboardTx.setOnClickListener(this);
        mBillUpperTimeTx.setBackgroundResource(R.mipmap.icon_home_last_month_n);
        mBillDownTimeTx.setBackgroundResource(R.mipmap.icon_home_nx_mo_n);
        rgs = (RadioGroup) findViewById(R.id.tabs_rg);
        tabra = (RadioButton) findViewById(R.id.tab_rb_a);
        tabrb = (RadioButton) findViewById(R.id.tab_rb_b);
        tabrc = (RadioButton) findViewById(R.id.tab_rb_c);

        rgs.setOnCheckedChangeListener(this);


        rgsDrawable();

        mback_btn.setOnClickListener(this);
        allPurchaseBtn.setOnClickListener(this);
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);
        quotebookBtn.setOnClickListener(this);
        mBillUpperTimeTx.setOnClickListener(this);
        mBillDownTimeTx.setOnClickListener(this);

        // toplist must be filled before initFragement and initTabLineWidth, which both size
        // themselves on it.
        getinit123();

        isTitleClick = false;

        // Four pages are made here and never recreated; later role switches only change the tab
        // titles.
        initFragement(toplist.size());// 初始化Fragment
        initTabLineWidth(toplist.size());
        initScreenView();
        mDialog.show();
        // Flag 355 routes the reply to Bind in onSuccess; the loading dialog shown above is
        // dismissed in onSuccess or onFailure.
        HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/companyReport.ashx?action=lhrank&pageIndex=1&pageSize=0", 355, BillBoardActivity.this);
    }

    /**
     * Maps the checked radio button to mModuleFliter. A user tap sends a new request, while a
     * check made by get123/get4 only consumes the isTitleClick flag, because those methods send
     * their own request.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getCheckedRadioButtonId() == R.id.tab_rb_a) {
            mModuleFliter = "1";
        } else if (group.getCheckedRadioButtonId() == R.id.tab_rb_b) {
            mModuleFliter = "2";
        } else if (group.getCheckedRadioButtonId() == R.id.tab_rb_c) {
            mModuleFliter = "3";
        }
        if (!isTitleClick) {
            _httpGo();
        } else {
            isTitleClick = false;
        }
    }


    /**
     * Only flag 355 is handled. On status 200 the permissions are bound first, so the request
     * posted next carries the role and start date from the reply; Bind may already have posted one
     * through get123/get4. Otherwise the server's msg is shown in a dialog.
     */
    @Override
    public void onSuccess(final String result, int flag) {
        mDialog.dismiss();
        if (flag == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
                _httpGo();
            } else {
                DialogBox.alertFins(BillBoardActivity.this, josnobj.getString("msg"));
            }
        }

    }

    @Override
    public void onFailure(Object error, int flag) {
        // Dismissed for any failure, and the error is handed to Config for reporting.
        mDialog.dismiss();
        Config.setRequestFailure(this, error);
    }

    /**
     * Reads the data object of the permission reply. Each role flag that is 0 hides its button;
     * each granted role adds a title with its fixed role number, in the order 业务, 设计, 客服, 工程.
     * mRoleType comes from defaultPermission, which also picks the highlighted button, while the
     * preselected title is the first granted role.
     */
    public void Bind(String result) {
        JSONObject dataJson = JSON.parseObject(result);
        JSONObject obj = JSON.parseObject(dataJson.getString("data"));
        isYWPermission = obj.getIntValue("isYWPermission");
        isSJPermission = obj.getIntValue("isSJPermission");
        isKFPermission = obj.getIntValue("isKFPermission");
        isGCPermission = obj.getIntValue("isGCPermission");
        // The server's start date replaces the current-month value set in onCreate.
        starttime = obj.getString("fliterBeginDate");
        mRoleType = obj.getIntValue("defaultPermission") + "";
        List<String> list = new ArrayList<>();
        List<Integer> roleIds = new ArrayList<>();
        if (isYWPermission == 0) {
            allPurchaseBtn.setVisibility(View.GONE);
        } else {
            list.add("业务");
            roleIds.add(1);
        }
        if (isSJPermission == 0) {
            principalBtn.setVisibility(View.GONE);
        } else {
            list.add("设计");
            roleIds.add(2);
        }
        if (isKFPermission == 0) {
            auxiliaryBtn.setVisibility(View.GONE);
        } else {
            list.add("客服");
            roleIds.add(3);
        }
        if (isGCPermission == 0) {
            quotebookBtn.setVisibility(View.GONE);
        } else {
            list.add("工程");
            roleIds.add(4);
        }
        // The third scope button is usable only when isGroupVersion is 1.
        if (obj.getIntValue("isGroupVersion") == 1) {
            tabrc.setEnabled(true);
        } else {
            tabrc.setEnabled(false);
        }

        mTitleBar.clear();
        for (int i = 0; i < list.size(); i++) {
            AllTitleBar entity = new AllTitleBar();
            // The id is the fixed role number of the granted role. For example, with only 设计 and
            // 工程 granted they get ids 2 and 4, and getClick sends that id as mRoleType.
            entity.id = roleIds.get(i);
            entity.name = list.get(i);
            // Only the first granted role is checked and loaded; with 客服 and 工程 granted, 客服 (id 3)
            // is checked and get123 runs.
            if (i == 0) {
                entity.isCheck = 1;
                if (entity.id < 4) {
                    get123();
                } else {
                    get4();
                }
            }
            mTitleBar.add(entity);
        }

        // The span count equals the number of granted roles, so all titles share one row. With no
        // role granted the count is raised to 1, since GridLayoutManager rejects 0.
        GridLayoutManager manager = new GridLayoutManager(this, Math.max(1, mTitleBar.size())) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mTitleRecyclerview.setLayoutManager(manager);
        mTitleAdapter = new AllTitleBarAdapter(this, mTitleBar);
        mTitleAdapter.setAllTitleBarFace(new AllTitleBarAdapter.AllTitleBarFace() {
            // Tapping the already checked title does nothing. Otherwise all titles are unchecked,
            // the tapped one is checked and its id becomes mRoleType; ids below 4 load the first
            // tab set, id 4 the 工程 set.
            @Override
            public void getClick(int pos) {
                if (mTitleBar.get(pos).isCheck == 1) {
                    return;
                } else {
                    AllTitleBar entity;
                    for (int i = 0; i < mTitleBar.size(); i++) {
                        entity = mTitleBar.get(i);
                        entity.isCheck = 0;
                        mTitleBar.set(i, entity);
                    }
                }
                AllTitleBar entity;
                entity = mTitleBar.get(pos);
                entity.isCheck = 1;
                mTitleBar.set(pos, entity);
                mTitleAdapter.notifyDataSetChanged();
                mRoleType = entity.id + "";
                mPrevorNext = "";
                if (entity.id < 4) {
                    get123();
                } else {
                    get4();
                }
            }
        });
        mTitleRecyclerview.setAdapter(mTitleAdapter);


        LinearLayout btnliner = (LinearLayout) findViewById(R.id.map_btnliner);

        // With one granted role the button row is hidden and that role's name is shown as a plain
        // title instead.
        if (list.size() == 1) {
            btnliner.setVisibility(View.GONE);
            TextView titlelable = (TextView) findViewById(R.id.all_titlename);
            titlelable.setText(list.get(0));
        } else {
            btnliner.setVisibility(View.VISIBLE);
        }

        // Values of defaultPermission outside 1 to 4 leave every button style unchanged.
        setStyle(obj.getIntValue("defaultPermission"));
        // When 工程 is the only granted role, it has id 4 and the loop above already called get4.
        // This call switches the tabs to the 工程 set again.
        if (isYWPermission == 0 && isSJPermission == 0 && isKFPermission == 0 && isGCPermission == 1) {
            get4();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tab's tag is its page index; moving the pager lets onPageSelected send the
            // request.
            case tvId:// 顶部切换Tab
                try {
                    Integer ii = (Integer) v.getTag();
                    mPager.setCurrentItem(ii);
                } catch (Exception e) {
                }
                break;
            // Only prevornext changes here; the stored dates stay as they are and the step is sent
            // with them.
            case R.id.bill_upper_time_tx:
                mPrevorNext = "1";
                _httpGo();
                break;
            case R.id.bill_down_time_tx:
                mPrevorNext = "2";
                _httpGo();
                break;
            case R.id.bill_setting_tx:
                // Passes the current filter to the settings screen; its reply comes back in
                // onActivityResult under request code 5476.
                Intent it = new Intent(BillBoardActivity.this, BillSettingActivity.class);
                it.putExtra("fliterdate", mFliterdateType);
                it.putExtra("special", mSpecialFliter);
                it.putExtra("starttime", starttime);
                it.putExtra("endtime", endtime);
                startActivityForResult(it, 5476);
                break;
            case R.id.submit_timecontent_btn:
                if (mStartTimeLong > mEndTimeLong) {
                    ToastUtils.showShortCenterToast(this, "结束时间不能小于开始时间");
                }
                break;
            case R.id.mback_btn:
                finish();
                break;
            // The four role buttons share one pattern: refuse without permission, set mRoleType,
            // clear the period step, reload the tab set for that role and highlight the button.
            // Unlike getClick, they leave the checked title in mTitleBar unchanged.
            case R.id.all_purchase_principal:
                if (isYWPermission == 0) {
                    ToastUtils.showShortCenterToast(BillBoardActivity.this, "没有查看权限");
                    return;
                }
                mRoleType = "1";
                mPrevorNext = "";
                get123();
                setStyle(1);
                break;
            case R.id.purchase_principal_btn:
                if (isSJPermission == 0) {
                    ToastUtils.showShortCenterToast(BillBoardActivity.this, "没有查看权限");
                    return;
                }
                mRoleType = "2";
                mPrevorNext = "";
                get123();
                setStyle(2);
                break;
            case R.id.purchase_auxiliary_btn:
                if (isKFPermission == 0) {
                    ToastUtils.showShortCenterToast(BillBoardActivity.this, "没有查看权限");
                    return;
                }
                mRoleType = "3";
                mPrevorNext = "";
                get123();
                setStyle(3);
                break;
            case R.id.purchase_quotebook_btn:
                if (isGCPermission == 0) {
                    ToastUtils.showShortCenterToast(BillBoardActivity.this, "没有查看权限");
                    return;
                }
                mRoleType = "4";
                mPrevorNext = "";
                get4();
                setStyle(4);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5476 && resultCode == 0x152) {
            mFliterdateType = data.getStringExtra("fliterdate");
            if (mFliterdateType.length() > 0) {
                starttime = "";
            }
            if (data.getStringExtra("starttime").length() > 0) {
                starttime = data.getStringExtra("starttime");
            }

            endtime = data.getStringExtra("endtime");
            mSpecialFliter = data.getStringExtra("special");
            _httpGo();
            // _httpGo has just shown both arrows, so for a range with an end date they are hidden
            // after it, not before.
            if (endtime.length() > 0) {
                mHomeBillboardTx.setText(starttime + "-" + endtime);
                mBillUpperTimeTx.setVisibility(View.GONE);
                mBillDownTimeTx.setVisibility(View.GONE);
            } else {
                mHomeBillboardTx.setText(starttime);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv
                .getLayoutParams();

        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) {// 向左滑动
                lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / index)
                        + i * (screenWidth / index));
                break;
            } else if (currentIndex == i && position == i - 1) {// 向右滑动
                lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / index)
                        + i * (screenWidth / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
        // 标签跟上
        scrollViewWidth = horizonScroll.getWidth();
        TextView textView = (TextView) horizonLinear.getChildAt(position);
        // Right edge past the visible window: scroll right by the overhang. With width 1080,
        // offset 0 and right edge 1350, it scrolls by 270 and offset becomes 270.
        if (scrollViewWidth + offset < textView.getRight()) {
            horizonScroll.smoothScrollBy(textView.getRight() - (scrollViewWidth + offset), 0);
            offset = offset + (textView.getRight() - (scrollViewWidth + offset));
        }
        // Left edge before the window: scroll back so the tab starts at the left edge, after which
        // offset equals its left.
        if (offset > textView.getLeft()) {
            horizonScroll.smoothScrollBy(textView.getLeft() - offset, 0);
            offset = offset + (textView.getLeft() - offset);
        }
        resetTextView();

        ((TextView) horizonLinear.getChildAt(position)).setTextColor(getResources()
                .getColor(R.color.wuse37));
        currentIndex = position;
        // Page 0 sends "1", page 3 sends "4".
        mFliterType = (currentIndex + 1) + "";
        mPrevorNext = "";
        _httpGo();
    }


    /**
     * 初始化Fragement
     */
    private void initFragement(int count) {
        mFragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < count; i++) {
            mFragmentList.add(BillBoardFragment.newInstance(i + 1));
        }

        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(),
                mFragmentList);
        if (mPager == null) {
            ToastUtils.showShortCenterToast(this, "龙虎榜程序异常，请重试");
            finish();
        } else {
            try {
                mPager.setAdapter(mFragmentAdapter);
                mPager.setOffscreenPageLimit(count);
                mPager.setOnPageChangeListener(this);
            } catch (Exception e) {
                ToastUtils.showShortCenterToast(this, "龙虎榜程序异常，请重新打开");
                finish();
            }
        }
    }

    /**
     * Appends without clearing, so it relies on toplist being empty; only onCreate calls it.
     */
    private void getinit123() {
        toplist.add("到店量");
        toplist.add("签单量");
        toplist.add("交定数");
        toplist.add("合同金额");
        initTabLineWidth(toplist.size());
    }

    /**
     * Swaps in the first tab set, rebuilds the tab views, resets the scope to tab_rb_a and returns
     * to page 0. When page 0 is already current, the request is sent directly; otherwise moving
     * the pager to page 0 sends it through onPageSelected.
     */
    private void get123() {
        isTitleClick = true;
        toplist.clear();
        toplist.add("到店量");
        toplist.add("签单量");
        toplist.add("交定数");
        toplist.add("合同金额");
        initTabLineWidth(toplist.size());
        tabra.setChecked(true);
        // Cleared here as well, since checking tab_rb_a when it is already checked fires no
        // callback to clear it.
        isTitleClick = false;
        if (currentIndex == 0) {
            isTitleClick = false;
            _httpGo();
        }
        if (mPager != null) {
            mPager.setCurrentItem(0);
        }
    }

    /**
     * Same steps as get123 with the 工程 titles; the pages stay the same four and keep their
     * numbers.
     */
    private void get4() {
        isTitleClick = true;
        toplist.clear();
        toplist.add("开工数");
        toplist.add("竣工数");
        toplist.add("增项金额");
        toplist.add("竣工结算");
        initTabLineWidth(toplist.size());
        tabra.setChecked(true);
        isTitleClick = false;
        if (currentIndex == 0) {
            isTitleClick = false;
            _httpGo();
        }
        if (mPager != null) {
            mPager.setCurrentItem(0);
        }
    }

    /**
     * Snapshots every filter field, including the static dates, into a new BillBroadCastReceive
     * and posts it; no network request is made here. It also shows both period arrows.
     */
    private void _httpGo() {
        BillBroadCastReceive entity = new BillBroadCastReceive();
        entity.roletype = mRoleType;
        entity.flitertype = mFliterType;
        entity.specialfliter = mSpecialFliter;
        entity.modulefliter = mModuleFliter;
        entity.fliterdatetype = mFliterdateType;
        entity.prevornext = mPrevorNext;
        entity.begindate = starttime;
        entity.enddate = endtime;
        EventBus.getDefault().post(entity);
        mBillUpperTimeTx.setVisibility(View.VISIBLE);
        mBillDownTimeTx.setVisibility(View.VISIBLE);
    }

    /**
     * 设置顶部水平滑动条目的宽度
     */
    private void initTabLineWidth(int count) {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        // Sized by index, not count, so the underline always matches one tab.
        lp.width = screenWidth / index;
        mTabLineIv.setLayoutParams(lp);

        horizonLinear.removeAllViews();
        for (int i = 0; i < count; i++) {
            TextView textView = new TextView(this);
            // All tabs share tvId; the tag set below carries the position that onClick reads.
            textView.setId(tvId);
            textView.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));

            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                textView.setTextColor(getResources().getColor(R.color.wuse40));
            }
            textView.setText(toplist.get(i));
            textView.setTextSize(14);
            textView.setBackgroundColor(getResources().getColor(R.color.mTabBg));
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    screenWidth / index, ViewUtils.dip2px(this, 40));
            textView.setLayoutParams(params);
            textView.setTag(i);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);
        }
    }

    /**
     * 重置顶部标签字样颜色
     */
    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            ((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources()
                    .getColor(R.color.wuse40));
        }
    }

    /**
     * Looks up the list and time controls and routes their taps to onClick.
     */
    private void initScreenView() {
        mListRela = (RelativeLayout) findViewById(R.id.material_list_rela);
        mViewList = findViewById(R.id.material_list_view);
        mStartTimeTx = (TextView) findViewById(R.id.start_time_tx);
        mEndTimeTx = (TextView) findViewById(R.id.end_time_tx);
        mSubmitSearchContentBtn = (Button) findViewById(R.id.submit_timecontent_btn);

        mStartTimeTx.setOnClickListener(this);
        mEndTimeTx.setOnClickListener(this);
        mSubmitSearchContentBtn.setOnClickListener(this);
        mViewList.setOnClickListener(this);
    }

    /**
     * Puts a top icon on each scope button, 7.7% of DynamicView.dynamicWidth wide and 6% high; for
     * 1080 that is 83 by 64 px. setCompoundDrawables draws with the bounds as given, which is why
     * they are set first.
     */
    private void rgsDrawable() {
        Drawable aDrawable = getResources().getDrawable(R.drawable.selector_bill_personal);
        aDrawable.setBounds(0, 0, (int) (DynamicView.dynamicWidth(this) * 0.077f), (int) (DynamicView.dynamicWidth(this) * 0.06f));

        Drawable bDrawable = getResources().getDrawable(R.drawable.selector_bill_department);
        bDrawable.setBounds(0, 0, (int) (DynamicView.dynamicWidth(this) * 0.077f), (int) (DynamicView.dynamicWidth(this) * 0.06f));

        Drawable cDrawable = getResources().getDrawable(R.drawable.selector_bill_branch);
        cDrawable.setBounds(0, 0, (int) (DynamicView.dynamicWidth(this) * 0.077f), (int) (DynamicView.dynamicWidth(this) * 0.06f));

        tabra.setCompoundDrawables(null, aDrawable, null, null);
        tabrb.setCompoundDrawables(null, bDrawable, null, null);
        tabrc.setCompoundDrawables(null, cDrawable, null, null);
    }

    /**
     * Styles one of the four role buttons (1 to 4) as selected and gives the others the reversed
     * text colour with an edge or transparent background; any other value changes nothing.
     */
    public void setStyle(int styleCount) {
        if (styleCount == 1) {
            allPurchaseBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextcolor));
            allPurchaseBtn.setBackgroundColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            principalBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            principalBtn.setBackgroundResource(R.drawable.transparent);
            auxiliaryBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            auxiliaryBtn.setBackgroundResource(R.drawable.transparent);
            quotebookBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            quotebookBtn.setBackgroundResource(R.drawable.shape_billboard_top_right_hide);
        } else if (styleCount == 2) {
            allPurchaseBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            allPurchaseBtn.setBackgroundResource(R.drawable.shape_billboard_top_left_hide);
            principalBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextcolor));
            principalBtn.setBackgroundColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            auxiliaryBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            auxiliaryBtn.setBackgroundResource(R.drawable.transparent);
            quotebookBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            quotebookBtn.setBackgroundResource(R.drawable.shape_billboard_top_right_hide);
        } else if (styleCount == 3) {
            allPurchaseBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            allPurchaseBtn.setBackgroundResource(R.drawable.shape_billboard_top_left_hide);
            principalBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            principalBtn.setBackgroundResource(R.drawable.transparent);
            auxiliaryBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextcolor));
            auxiliaryBtn.setBackgroundColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            quotebookBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            quotebookBtn.setBackgroundResource(R.drawable.topbkhide);
        } else if (styleCount == 4) {
            allPurchaseBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            allPurchaseBtn.setBackgroundResource(R.drawable.shape_billboard_top_left_hide);
            principalBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            principalBtn.setBackgroundResource(R.drawable.transparent);
            auxiliaryBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            auxiliaryBtn.setBackgroundResource(R.drawable.transparent);
            quotebookBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextcolor));
            quotebookBtn.setBackgroundColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pager, the static label and the page list so the static field no longer holds
        // this activity's view; System.gc only requests a collection.
        super.onDestroy();
        mPager = null;
        mHomeBillboardTx = null;
        if (null != mFragmentList) {
            mFragmentList.clear();
            mFragmentList = null;
        }
        System.gc();
    }
}
