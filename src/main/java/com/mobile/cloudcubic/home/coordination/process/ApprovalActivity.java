/*
 * Hosts the approval screen, which has three parts. The first is a five-page tab pager of approval
 * lists with a sliding underline. The second is a paged icon grid with dot indicators, built from
 * server rows eight per page. The third is a drop-down filter panel switched by a time tab and a
 * type tab. Network replies all arrive in onSuccess and are routed by their integer request code.
 * The reminder query runs on create and on every resume. When it reports a pending reminder, it
 * prepares a dialog that the back button shows instead of closing the screen.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.fragment.FragmentApprovalAll;
import com.mobile.cloudcubic.home.coordination.process.fragment.FragmentApprovalIssued;
import com.mobile.cloudcubic.home.coordination.process.fragment.FragmentApprovalPending;
import com.mobile.cloudcubic.home.coordination.process.fragment.FragmentApprovalReceived;
import com.mobile.cloudcubic.home.coordination.process.widget.GridFragment;
import com.mobile.cloudcubic.home.coordination.process.widget.Model;
import com.mobile.cloudcubic.home.coordination.process.widget.SimplePageAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 审批
 */
@SuppressLint("HandlerLeak")
public class ApprovalActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, ScreenTermTabView.onScreenTabCick, AdapterView.OnItemClickListener {

    private ViewPager vp;
    private View cancleView;
    private Button canlceBtn;
    private Button approvalBt;
    private FrameLayout imgRela;
    private LinearLayout layoutDots;
    private RelativeLayout gridRela;
    private ArrayList<Model> modelList;
    /**
     * width is the screen width in pixels, and newWidth is the dot size derived from it. pageCount
     * is set only once grid content has been parsed, and both the dot builder and the page
     * listener read it.
     */
    private int width, pageCount, newWidth;
    private List<Fragment> fragments;
    private SimplePageAdapter pageAdapter;
    /**
     * Parsed type groups shown in the type panel; each holds its own child entries with a
     * selection state.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    /**
     * Parsed entries for the time panel list, which is backed by mTypeList.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();
    /**
     * Live selection map handed to the type adapter, and emptied by the clear action.
     */
    private HashMap<String, String> selectId = new HashMap<>();
    /**
     * Snapshot of selectId taken on submit, so clearing the panel does not alter the last applied
     * filter.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<>();
    private TextView mClearScreenTx;
    private ListView mTypeList;
    private ScrollView mTypeChildView;
    private Button mSubmitBtn;
    private AllCustomerScreenAdapter mTypeAdapter;
    private ChangeScreenAdapter mScreenAdapter;
    private RelativeLayout mListRela;
    private ListViewScroll mTypeChildList;

    private int isScreen1, isScreen4; //1-是否有分类筛选
    private LinearLayout mTabAllLl,mTabPendingLl,mTabLssuedLl,mTabReceivedLl,mTabCopyWorkLl;
    private TextView mTabAllTv,mTabPendingTv,mTabLssuedTv,mTabReceivedTv,mTabCopyWorkTv;
    private ImageView mDots[],mTabLineIv;
    private ViewPager mPager;
    private List<Fragment> mFragmentList;
    private AppFragmentAdapter mFragmentAdapter;
    private int currentIndex,screenWidth; //当前选定的Tab编号

    private int isRemind; //1-有审批提醒 0-没有审批提醒
    private ScreenTermTabView tabBtn;
    private View mViewList;
    private int timeId;
    /**
     * Built lazily on the first positive reminder reply and reused afterwards; back-key handling
     * only shows it once it is non-null.
     */
    private AlertDialog mAlert = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationImage(R.mipmap.icon_all_search_sel);
        initView();
        vp = (ViewPager) findViewById(R.id.approval_icon_viewpager);
        cancleView = findViewById(R.id.cancle_view);
        canlceBtn = (Button) findViewById(R.id.canlce_btn);
        approvalBt = (Button) findViewById(R.id.launch_approval_bt);
        gridRela = (RelativeLayout) findViewById(R.id.grid_rela);
        layoutDots = (LinearLayout) findViewById(R.id.dotLayout);
        imgRela = (FrameLayout) findViewById(R.id.img_rela);
        cancleView.setOnClickListener(this);
        canlceBtn.setOnClickListener(this);
        approvalBt.setOnClickListener(this);
        LinearLayout.LayoutParams rreimmepara = (LinearLayout.LayoutParams) imgRela.getLayoutParams();
        // The grid area takes 35% of the height returned by DynamicView.dynamicHeight.
        rreimmepara.height = (int) (DynamicView.dynamicHeight(this) * 0.35F);
        imgRela.setLayoutParams(rreimmepara);
        fragments = new ArrayList<Fragment>();
        width = this.getResources().getDisplayMetrics().widthPixels;
        // Dot size scales 40 px by the screen width relative to 1080, e.g. width 720 gives
        // 0.666667 × 40 = 26.66668, truncated to 26 px.
        newWidth = (int) (divideWidth(width, 1080, 6) * 40);
        initDatas();
        // Keeps up to four pages on each side alive so swiping the grid does not recreate
        // GridFragments.
        vp.setOffscreenPageLimit(4);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position)
            {
                // Maps the pager position onto a dot index; with three pages, position 2 lights
                // dot 2.
                setCurrentDot(position % pageCount); // 页面位置求余，转换为圆点位置
            }
            @Override
            public void onPageScrolled(int position, float which, int paramInt2) {}
            @Override
            public void onPageScrollStateChanged(int paramInt) {}
        });

        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        // Configures the shared filter tab widget; only the first two labels are given text,
        // matching the tabLeft and tabCenter handlers.
        tabBtn.setSettingTable(1, 1, 0, 0);
        tabBtn.setContent("时间", "类型", "", "");
        tabBtn.setOnTabClick(this);
        initScreenView();
        // Request code 20872 routes the reply to the reminder branch of onSuccess; onResume sends
        // the same request again.
        _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=getremindworkflow", 20872, this);
    }

    private void initScreenView() {
        mListRela = (RelativeLayout) findViewById(R.id.list_rela);
        mTypeList = (ListView) findViewById(R.id.type_list);
        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
        mClearScreenTx = (TextView) findViewById(R.id.clear_screen_tx);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
        mTypeChildList = (ListViewScroll) findViewById(R.id.typechild_list);
        mViewList= findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        // When the screen is opened with a search string, that string goes straight to the All
        // page's static filter with empty start and end times.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("searchStr"))) //带搜索内容进入
                FragmentApprovalAll.setSreen(getIntent().getStringExtra("searchStr"),"","");
    }

    /**
     * 导航栏点击，设置那个条筛选
     * @param s1
     */
    private void setClearNumberScreen(int s1,int s4) {
        // Setting both flags together means opening one panel resets the other's flag. A later tap
        // on the other tab therefore switches panels instead of closing them.
        isScreen1 = s1;
        isScreen4 = s4;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void tabLeft() { //时间
        // The time list and the type scroll view share mListRela, so each tab shows its own child
        // and hides the other first.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        // Trace from both flags at 0: tapping time sets (1,0) and shows the panel. Tapping time
        // again hides it and resets isScreen1.
        if (isScreen1 == 0) { //未展开，显示筛选列表
            setClearNumberScreen(1, 0);
            mListRela.setVisibility(View.VISIBLE);
        } else { //已展开，收起
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1 = 0;
        }
    }

    @Override
    public void tabCenter() { //类型
        mTypeChildView.setVisibility(View.VISIBLE);
        mTypeList.setVisibility(View.GONE);
        // If the time panel is open (flags 1,0), tapping type sets (0,1) and keeps the panel
        // visible with the type content. A second type tap closes it.
        if (isScreen4 == 0) { //未展开，显示类型列表
            setClearNumberScreen(0, 1);
            mListRela.setVisibility(View.VISIBLE);
        } else { //已展开，收起
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen4 = 0;
        }
    }

    @Override
    public void tabRight() {
    }

    @Override
    public void tabRight1() {

    }

    private void initDatas() {
        // Resets the grid model list and rebuilds all five list fragments, so any page state held
        // in the old fragments is replaced.
        modelList = new ArrayList<Model>();
        initFragement();
    }

    private void initView() {
        // nav
        mTabAllLl = (LinearLayout) findViewById(R.id.approval_all_linear);
        mTabPendingLl = (LinearLayout) findViewById(R.id.approval_pending_linear);
        mTabLssuedLl = (LinearLayout) findViewById(R.id.approval_lssued_linear);
        mTabReceivedLl = (LinearLayout) findViewById(R.id.approval_received_linear);
        mTabCopyWorkLl = (LinearLayout) findViewById(R.id.approval_copywork_linear);
        mTabAllTv = (TextView) findViewById(R.id.approval_all);
        mTabPendingTv = (TextView) findViewById(R.id.approval_pending);
        mTabLssuedTv = (TextView) findViewById(R.id.approval_lssued);
        mTabReceivedTv = (TextView) findViewById(R.id.approval_received);
        mTabCopyWorkTv = (TextView) findViewById(R.id.approval_copywork);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
        // nav点击事件
        mTabAllLl.setOnClickListener(this);
        mTabPendingLl.setOnClickListener(this);
        mTabLssuedLl.setOnClickListener(this);
        mTabReceivedLl.setOnClickListener(this);
        mTabCopyWorkLl.setOnClickListener(this);
    }

    private void initFragement() {
        // Page order fixes the indices used by the nav click cases, onPageSelected colouring and
        // the search-result routing. Both the Received page and the copy page are
        // FragmentApprovalReceived, the latter created with flag 1.
        mFragmentList = new ArrayList<Fragment>();
        mFragmentList.add(new FragmentApprovalAll()); //全部
        mFragmentList.add(new FragmentApprovalPending()); //待办
        mFragmentList.add(new FragmentApprovalIssued()); //已办
        mFragmentList.add(new FragmentApprovalReceived()); //发起
        mFragmentList.add(FragmentApprovalReceived.newInstance(1)); //抄送件
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        // A limit of 5 keeps every one of the five list pages in memory once created.
        mPager.setOffscreenPageLimit(5);
        // The activity itself receives scroll and selection events here; these drive the underline
        // and tab colours.
        mPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the underline width from the window's display width; onPageScrolled relies on
        // screenWidth being set here.
        initTabLineWidth();
        _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=getremindworkflow", 20872, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Dispatches by the request code passed to the call. Codes 732 and 355 fill the two filter
        // panels, and 357 rebuilds the pages and fills the icon grid.
        if(code == 732) //事件列表
            mScreenBind(result);
        else if(code == 355) //类型列表
            mScreenTypeBind(result);
        else if(code == 357){
            initFragement();
            setMobileContent(result);
        } else if (code == 20872) { // 判断是否有审批提醒
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                // isRemind stays at its previous value when the status is not 200, because it is
                // only assigned on success.
                isRemind = data.getIntValue("isRemind");
                final JSONObject remindObj = JSON.parseObject(data.getString("remindObj"));
                if (isRemind == 1) {
                    // The dialog is only configured here, not shown; onBackClick and onKeyDown
                    // call show() when the user tries to leave.
                    if (mAlert == null)
                        mAlert = new AlertDialog(this).builder();
                    // Title is the app name in brackets. The dialog cannot be cancelled, so the
                    // user must choose one of its two buttons.
                    mAlert.setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg(remindObj.getString("remindMsg"))
                            .setCancelable(false)
                            .setPositiveButton("马上处理", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the pending item's details flagged with isremind=1.
                                    // This screen is not finished, so the user returns here
                                    // afterwards.
                                    Intent intent = new Intent(ApprovalActivity.this, ApprovalDetailsActivity.class);
                                    intent.putExtra("isremind", 1);
                                    intent.putExtra("id", remindObj.getIntValue("remindWorkFlow"));
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("稍后处理", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Choosing to handle it later closes this screen.
                                    finish();
                                }
                            });
                }
            } else //失败
               ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        // All request failures share one handler, which hides the loading dialog and passes the
        // error to Config.
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Layout is set through the base class hook; the finds in onCreate depend on it.
        setContentView(R.layout.home_coordination_process_approval_activity);
    }

    @Override
    protected String setTitleString() {
        return "审批";
    }

    @Override
    protected void onBackClick(View v) {
        // With a reminder pending and the dialog built, back shows the dialog instead of leaving.
        // If the flag is set but no dialog exists, the screen simply finishes.
        if (isRemind == 1) { //有提醒
            if (mAlert == null) {
                finish();
            } else
                mAlert.show();
        } else //没有审批提醒，直接退出
            finish();
    }

    @Override
    protected void onIntentClick(View v) { //搜索
        // Request code 294 pairs with the check in onActivityResult; the override removes the
        // transition animation.
        startActivityForResult(new Intent(this,ApprovalSearchActivity.class),294);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 338 from the search screen applies a filter. Other results, such
        // as a plain back from search, change nothing.
        if(requestCode == 294 && resultCode == 338) {
            // The keyword and time range go to the static setter of the page currently shown. Page
            // 2 takes no action. Pages 3 and 4 share a class and are told apart by the final 0 or
            // 1.
            if(mPager.getCurrentItem() == 0)
                FragmentApprovalAll.setSreen(data.getStringExtra("searchStr"),data.getStringExtra("starttime"),data.getStringExtra("endtime"));
            else if(mPager.getCurrentItem() == 1)
                FragmentApprovalPending.setSreen(data.getStringExtra("searchStr"),data.getStringExtra("starttime"),data.getStringExtra("endtime"));
            else if(mPager.getCurrentItem() == 2)
                ;
            else if(mPager.getCurrentItem() == 3)
                FragmentApprovalReceived.setSreen(data.getStringExtra("searchStr"),data.getStringExtra("starttime"),data.getStringExtra("endtime"),0);
            else if(mPager.getCurrentItem() == 4)
                FragmentApprovalReceived.setSreen(data.getStringExtra("searchStr"),data.getStringExtra("starttime"),data.getStringExtra("endtime"),1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn: //确定
                // Copies the current panel choices into the applied snapshot before rebuilding the
                // pages, then collapses the panel and resets tab styling.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                initDatas();
                setClearNumberScreen(0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            // Tapping the dimmed overlay closes whichever panel is open without applying anything.
            case R.id.list_view: //蒙层
                setClearNumberScreen(0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.clear_screen_tx: //清空条件
                // Resets every child entry of every type group to unselected and empties selectId.
                // mSubmitSelectId is untouched until the next submit.
                for (int i = 0; i < mScreenTypeEntity.size(); i++)
                    for (int k = 0; k < mScreenTypeEntity.get(i).mScreenList.size(); k++)
                        mScreenTypeEntity.get(i).mScreenList.get(k).state = 0;
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.launch_approval_bt: // 发起审批
                startActivity(new Intent(this, InitiateApprovalListActivity.class));
                break;
            case R.id.cancle_view: // 取消审批
                // Both the overlay view and the cancel button hide the same grid container.
                gridRela.setVisibility(View.GONE);
                break;
            case R.id.canlce_btn: // 取消审批
                gridRela.setVisibility(View.GONE);
                break;
            // Each nav tab jumps the pager to its fixed index; onPageSelected then updates the
            // colours and currentIndex.
            case R.id.approval_all_linear:
                mPager.setCurrentItem(0); // 全部
                break;
            case R.id.approval_pending_linear:
                mPager.setCurrentItem(1); // 待办
                break;
            case R.id.approval_lssued_linear:
                mPager.setCurrentItem(2); // 已办
                break;
            case R.id.approval_received_linear:
                mPager.setCurrentItem(3); // 发起
                break;
            case R.id.approval_copywork_linear:
                mPager.setCurrentItem(4); // 抄送件
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not passed to super, so the base back handling never runs here and the method
        // returns false. Any other key goes to super.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An open filter panel is closed first; only a back press with no panel open reaches
            // the reminder logic.
            if(mListRela.getVisibility() == View.VISIBLE) { //有筛选
                setClearNumberScreen(0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else {
                if (isRemind == 1) { //有提醒
                    if (mAlert == null) {
                        finish();
                    } else
                        mAlert.show();
                } else
                    //没有审批提醒，直接退出
                    finish();
            }
        } else
            flag = super.onKeyDown(keyCode, event);
        return flag;
    }

    //获取事件列表数据
    public void mScreenBind(String json) {
        JSONObject jsonObject = Utils.jsonIsTrue(json);
        // The existing list is cleared only on success, so a failed reply keeps the previous
        // entries and just shows the error message.
        if(jsonObject.getIntValue("status") == 200) {
            mScreenList.clear();
            String data = jsonObject.getString("data");
            JSONArray rows = JSON.parseArray(JSON.parseObject(data).getString("rows"));
            if (rows != null) {
                for (int k = 0; k < rows.size(); k++) {
                    // Each row becomes an unselected entry with an empty user list; null rows are
                    // skipped.
                    JSONObject childobj = JSON.parseObject(rows.get(k).toString());
                    if (childobj != null) {
                        ChangeScreen chilEntity = new ChangeScreen();
                        chilEntity.id = childobj.getIntValue("id");
                        chilEntity.name = childobj.getString("name");
                        chilEntity.state = 0;
                        chilEntity.userList = new ArrayList<>();
                        mScreenList.add(chilEntity);
                    }
                }
            }
            // The adapter is notified only on success, since mScreenList is changed only in that
            // branch.
            mScreenAdapter.notifyDataSetChanged();
        }else //失败
            ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));
    }

    //获取类型列表数据
    public void mScreenTypeBind(String json) {
        // The list is cleared before the status check. A failed reply therefore leaves the type
        // panel empty, and the notify below runs either way.
        mScreenTypeEntity.clear();
        JSONObject jsonObject = Utils.jsonIsTrue(json);
        if(jsonObject.getIntValue("status") == 200){
            JSONArray rows = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    if (obj != null) {
                        AllCustomerEntity entity = new AllCustomerEntity();
                        entity.name = obj.getString("typeName");
                        // Each group gets number 3, except a group whose typeName equals "参与活动",
                        // which gets 1.
                        entity.number = 3;
                        if(obj.getString("typeName").equals("参与活动")){
                            entity.number = 1;
                        }
                        entity.mScreenList = new ArrayList<ChangeScreen>();
                        // Children come from formRows, with the workflow form id and form name;
                        // every child starts unselected.
                        JSONArray chilmodule = JSON.parseArray(obj.getString("formRows"));
                        if (chilmodule != null) {
                            for (int k = 0; k < chilmodule.size(); k++) {
                                JSONObject childobj = JSON.parseObject(chilmodule.get(k).toString());
                                if (childobj != null) {
                                    ChangeScreen chilEntity = new ChangeScreen();
                                    chilEntity.id = childobj.getIntValue("workFlowFromId");
                                    chilEntity.name = childobj.getString("formName");
                                    chilEntity.state = 0;
                                    entity.mScreenList.add(chilEntity);
                                }
                            }
                        }
                        mScreenTypeEntity.add(entity);
                    }
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();
    }

    private void setMobileContent(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // A non-200 status shows the message in an alert dialog and skips building the grid.
        if (jsonObject.getIntValue("status") != 200)
            DialogBox.alert(this, jsonObject.getString("msg"));
        else {
            JSONArray rows = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
            if (rows != null) {
                if (rows.size() > 0) {
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject obj = JSON.parseObject(rows.get(i).toString());
                        // Each row becomes a Model keyed by its id as a string. Rows are appended,
                        // because only initDatas resets modelList.
                        Model m = new Model("" + obj.getIntValue("id"), obj.getString("formName"));
                        m.fromId = obj.getIntValue("workFlowFromId");
                        m.workFlowInfoCount = obj.getIntValue("workFlowInfoCount");
                        m.icon = obj.getString("icon");
                        modelList.add(m);
                    }
                }
            }
            int size = modelList.size();
            // Page count is the ceiling of size/8: for example, 17 models give 17/8 = 2 with
            // remainder 1, so 3 pages. An empty list gives 0 pages and no dots.
            if (size % 8 == 0) {
                pageCount = size / 8;
            } else {
                pageCount = size / 8 + 1;
            }
            for (int i = 0; i < pageCount; i++) {
                // Every GridFragment receives the full list plus its page index, from which it
                // selects its eight items.
                GridFragment gf = GridFragment.newInstance(i, modelList);
                fragments.add(gf);
            }
            pageAdapter = new SimplePageAdapter(getSupportFragmentManager(), fragments);
            vp.setAdapter(pageAdapter);
            initDots();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // Moves the underline during a swipe. Only the iteration where nav equals currentIndex can
        // match, and it checks whether the scroll is toward the next page or the previous one.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        for(int nav = 0; nav < 5; nav++){
            if (currentIndex == nav && i == nav) {
                // Swiping forward from the current page: with screenWidth 1080 (tab 216),
                // currentIndex 1 and v 0.5, the margin is 0.5×216 + 216 = 324.
                lp.leftMargin = (int) (v * (screenWidth*1.0/5) + currentIndex * (screenWidth / 5));
                break;
            }
            if (currentIndex == nav && i == nav-1) {
                // Swiping back toward the previous page: with currentIndex 1, i 0 and v 0.25, the
                // margin is −0.75×216 + 216 = 54. A multi-page jump matches neither case and
                // leaves the margin unchanged.
                lp.leftMargin = (int) (- (1 - v) * (screenWidth*1.0/5) + currentIndex * (screenWidth / 5));
                break;
            }
        }
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int i) {
        // Greys all five labels, then colours only the selected one, so exactly one tab is
        // highlighted.
        resetTextView();
        switch (i) {
            case 0:
                mTabAllTv.setTextColor(getResources().getColor(R.color.wuse37));
                break;
            case 1:
                mTabPendingTv.setTextColor(getResources().getColor(R.color.wuse37));
                break;
            case 2:
                mTabLssuedTv.setTextColor(getResources().getColor(R.color.wuse37));
                break;
            case 3:
                mTabReceivedTv.setTextColor(getResources().getColor(R.color.wuse37));
                break;
            case 4:
                mTabCopyWorkTv.setTextColor(getResources().getColor(R.color.wuse37));
                break;
        }
        // Stored after colouring; onPageScrolled uses it as the base position for the underline.
        currentIndex = i;
    }

    /**
     * 设置Tab分割线长度 占屏幕的五分之一
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Each of the five tabs is a fifth of the width; onPageScrolled uses the same fifth as its
        // step.
        lp.width = screenWidth / 5;
        mTabLineIv.setLayoutParams(lp);
    }

    private void resetTextView() {
        mTabAllTv.setTextColor(getResources().getColor(R.color.wuse40));
        mTabPendingTv.setTextColor(getResources().getColor(R.color.wuse40));
        mTabLssuedTv.setTextColor(getResources().getColor(R.color.wuse40));
        mTabReceivedTv.setTextColor(getResources().getColor(R.color.wuse40));
        mTabCopyWorkTv.setTextColor(getResources().getColor(R.color.wuse40));
    }

    /**
     * 除法运算
     */
    public double divideWidth(int xi, int x, int n) {
        // Going through Double.toString gives BigDecimal the decimal text, not the binary double,
        // so rounding applies to the expected digits.
        BigDecimal bigXi = new BigDecimal(Double.toString(xi));
        BigDecimal bigX = new BigDecimal(Double.toString(x));
        // Divides to n decimal places with half-up rounding; for example 1080/1080 gives 1.0.
        return bigXi.divide(bigX, n, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private void initDots() {
        // One square ImageView per grid page is appended to the dot layout. Existing children of
        // the layout are not removed first.
        mDots = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(newWidth, newWidth);
            iv.setLayoutParams(lp);
            iv.setImageResource(R.drawable.icon_paging);
            layoutDots.addView(iv);
            mDots[i] = iv;
        }
        // The first dot starts selected, matching page 0. The length check covers a zero-page
        // result.
        if (mDots.length > 0) {
            mDots[0].setImageResource(R.drawable.icon_paging_selector);
        }
    }

    private void setCurrentDot(int currentPotion) {
        // mDots stays null until grid content has been built, so page events before that change
        // nothing.
        if (mDots != null) {
            for (int i = 0; i < mDots.length; i++) {
                if (i == currentPotion) {
                    mDots[i].setImageResource(R.drawable.icon_paging_selector);
                } else {
                    mDots[i].setImageResource(R.drawable.icon_paging);
                }
            }
        }
    }

}
