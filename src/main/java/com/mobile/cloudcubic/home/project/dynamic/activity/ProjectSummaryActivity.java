/*
 * Shows one construction project as a row of scrollable tabs over a ViewPager of fragments, with a
 * project header that can slide away and a bottom bar whose buttons change with the open tab.
 * onCreate reads the project id, binds the views and sends the first requests. Each reply comes
 * back to onSuccess or onFailure with the request code it was sent with. The project detail reply
 * (357) decides which tab labels go into toplist, and that one list then drives initFragement and
 * initTabLineWidth in the same order. onPageSelected records currentIndex, and the bottom buttons,
 * the image upload and the upload replies all act on toplist.get(currentIndex). The static
 * setVisibility slides the header in or out through static view references that live only as long
 * as the instance that set them.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.SignAMapProjecCustActivity;
import com.mobile.cloudcubic.home.coordination.SignListActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.material.laborcost.activity.WorkerCostCreateActivity;
import com.mobile.cloudcubic.home.material.laborcost.bean.ScreenBean;
import com.mobile.cloudcubic.home.material.purchase.NewPurchaseActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.NewServicePurchaseActivity;
import com.mobile.cloudcubic.home.project.change.AddReduceChangeProjectActivity;
import com.mobile.cloudcubic.home.project.change.ProjectChangeFragment;
import com.mobile.cloudcubic.home.project.change.entity.ChangeType;
import com.mobile.cloudcubic.home.project.dynamic.fragment.AcceptanceFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.DelayFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.DesignSchemeFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.DynamicFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.FileFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.MaterialSubscribeFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.OrderFormFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.OwnerSelectionFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.ProgressFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.QuoteBookFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.RectificationFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.ScoreFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.SignHarvestFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.SiteInspectionFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.VideoFileFragment;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;
import com.mobile.cloudcubic.home.project.inspection.AddDiscipLineRecordActivity;
import com.mobile.cloudcubic.home.project.rectification.AddNoticeOfRectificationActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.LableFlowLayout;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that is its own click, page-change and checkbox listener. onClick tells tab views,
 * bottom buttons and dialog buttons apart by view id alone.
 */
@SuppressLint("HandlerLeak")
public class ProjectSummaryActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,CompoundButton.OnCheckedChangeListener {

    /**
     * Every tab TextView built in initTabLineWidth gets this same id. onClick matches on it and
     * then reads the tab's Integer tag to find the page. A layout view with this id would be
     * treated as a tab.
     */
    @IdRes
    final int tvId = 100000003;

    /**
     * 顶部tab
     **/
    private LinearLayout horizonLinear;
    /**
     * 横向滚动条
     */
    private HorizontalScrollView horizonScroll;
    /**
     * tab跟随滚动
     **/
    private ImageView mTabLineIv;
    /**
     * 主要显示容器
     **/
    private ViewPager mPager;
    /**
     * tab滚动距离
     **/
    private int offset = 0;
    /**
     * Screen width in pixels, set in initTabLineWidth. onPageScrolled divides it by index to place
     * the tab line.
     */
    private int screenWidth;
    /**
     * Visible width of the tab strip. onPageSelected re-reads it on each call because it is only
     * known after layout.
     */
    private int scrollViewWidth = 0;
    /**
     * 签到
     **/
    private View projectSign;
    private View detailsView;
    private TextView signView;
    /**
     * 底部布局
     **/
    private LinearLayout mBottomLinear;
    private LinearLayout projectaddLinear;
    private TextView mProjectAdd1;
    private TextView mProjectAdd2;
    private View view2;
    private View mBottomView;
    /**
     * 动态时的配置
     **/
    private static LinearLayout dynamicProjectLinear;
    /**
     * 项目
     **/
    private TextView projectNameTv;
    /**
     * 业主
     **/
    private TextView ownerNameTv;
    private TextView ownerPhoneTv;
    /**
     * Static so that the static setVisibility can reach it. It is assigned in initView and cleared
     * in onDestroy, so calling setVisibility outside that span throws NullPointerException.
     */
    private static LinearLayout dynamicProjectTitleContentLinear;

    /**
     * Position last reported by onPageSelected, starting at 0. The bottom buttons, the upload
     * replies and onPageScrolled all look up the active tab through it.
     */
    private int currentIndex;
    private String projectName;
    private String clientMobile;

    /**
     * Stays 0 when the intent had no int extra, and projectIdStr is then used for the first
     * requests. The 357 reply overwrites it with the server's id before any fragment is built, so
     * fragments and later requests use the int.
     */
    private int projectId;

    private List<Fragment> mFragmentList;
    private AppFragmentAdapter mFragmentAdapter;
    /**
     * Tab labels in display order. The fragment list, the tab views and every label check read it
     * by the same position, so its order must not change after the tabs are built.
     */
    private List<String> toplist = new ArrayList<String>();
    /**
     * 是否免费版
     **/
    private int isFree;

    /**
     * Divisor of the screen width, used for both the tab width and the tab line width. With 5 on a
     * 1080px screen, each tab is 216px wide.
     */
    private int index = 5;

    /**
     * Filled by ChangeTypeBind from the 355 reply. When adding a change, each entry becomes one
     * action-sheet item.
     */
    private List<ChangeType> changeTypes = new ArrayList<ChangeType>();

    /**
     * Filled from the 389 reply. Its ids 1, 2 and 3 pick the screen opened from the purchase
     * action sheet; any other id opens nothing.
     */
    private List<AllTitleBar> mPurchase = new ArrayList<AllTitleBar>();

    /**
     * Filter dialog built lazily by showSignsDialog and reused while not null. The reset button
     * and onEventMainThread set it to null to force a rebuild.
     */
    private android.app.AlertDialog alertDialog;
    private android.app.AlertDialog.Builder builder;
    private LayoutInflater layoutInflater;
    private View v;
    private LableFlowLayout flowLayout;
    /**
     * Lets only one group-creation request run at a time. Cleared by the 338 reply and by
     * onFailure.
     */
    private boolean isCreateGroup = false;

    /**
     * Static handle on the live instance so the static setVisibility can convert dp to pixels.
     * onDestroy clears it only if it still points at the instance being destroyed.
     */
    private static Context mContext;
    /**
     * 动画是否进行中
     **/
    private static boolean isVisi = false;
    /**
     * Last measured height of the header block, in pixels, updated before each draw. setVisibility
     * slides the content by exactly this distance.
     */
    private static int isHeight = 0;
    private Context context = this;

    /**
     * Source of the checkboxes in showSignsDialog. Each checkbox's tag is its index in this list.
     */
    private List<SignInfo> stringList = new ArrayList<>();
    /**
     * Ids of the checked boxes in check order, kept by onCheckedChanged and emptied by reset and
     * onEventMainThread.
     */
    private ArrayList<String> selectId = new ArrayList<>();
    private AlertDialog alert;
    private ImageSelectView mSelectView;
    private String projectIdStr;
    private AllCustomerScreenAdapter mTypeAdapter;
    private TextView mSubmitTx;  //提交
    private TextView mResetTx;  //重置
    /**
     * Filter groups shown in the dialog list, copied from MaterialSubscribeFragment.entitys when
     * the filter button is pressed while no dialog is cached.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    /**
     * Filter choices keyed by group name. The same map is given to mTypeAdapter, and the submit
     * button reads three of its keys.
     */
    private HashMap<String, String> stateselectId = new HashMap<>();
    private ListViewScroll mTypeChildList;
    private TextView titleTv ;
    private TextView signTv;
    private TextView signDetailsTv;
    /**
     * Chooses the tab opened once loading ends: 1 opens 文件, 2 opens 选材, 3 opens 变更, 4 opens 巡檢
     * (巡检). 0 or any other value stays on the first tab.
     */
    private int isFileIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加入到activity队列中去
        SysApplication.getInstance().addActivity(this);
        // A missing "projectId" int extra gives 0, which sends the code to the string extra below.
        projectId = getIntent().getIntExtra("projectId", 0);
        isFileIntent = getIntent().getIntExtra("fileId",0);
        if (projectId==0){
            projectIdStr = getIntent().getStringExtra("projectId");
        }
        // initView runs before the user check, so the detail and change-type requests are already
        // sent even on the path that exits the process.
        initView();
        try {
            int pid = android.os.Process.myPid();
            // If Utils.isUser fails, the activity finishes and the process exits. The return skips
            // the process registration and the EventBus registration.
            if (!Utils.isUser(this)) {
                finish();
                System.exit(0);
                return;
            } else {
                // Finds this process's name by matching its pid in the running process list. It
                // stays empty if no entry matches. If several matched, the last one would win.
                String processName = "";
                ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> rList = mActivityManager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo info : rList) {
                    if (info.pid == pid) {
                        processName = info.processName;
                    }
                }
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("module", "ProjectSummary");
                maps.put("process", pid + "");
                // Reports module and pid under request code 5513. No onSuccess branch matches that
                // code, so its reply only hides the loading dialog.
                _Volley().volleyStringRequest_POST("/newmobilehandle/androidProcessTemp.ashx?action=add", 5513, maps, this);
                Utils.setChildProcess(this, "int_params_process_dynamic_id", pid, "string_params_process_dynamic_name", processName);
                // Asks for the purchase types that can be created (code 389), using whichever form
                // of the project id is set.
                if (projectId==0){
                    _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getcreaterequestlist&projectId=" + projectIdStr, 389, this);
                }else {
                    _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getcreaterequestlist&projectId=" + projectId, 389, this);
                }

            }
        } catch (Exception e) {
            // Any exception in the block above is only printed. Execution still reaches EventBus
            // registration, which onEventMainThread depends on.
            e.printStackTrace();
        }
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // initView runs from onCreate after super.onCreate and uses views from this layout at
        // once, such as the header's ViewTreeObserver. This layout must therefore be in place by
        // then.
        setContentView(R.layout.home_project_dynamic_summary_activity);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Published here so the static setVisibility can reach a Context before the first draw.
        mContext = this;

        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
        projectSign = findViewById(R.id.project_sign_details);
        detailsView = findViewById(R.id.details_rela);
        signView = (TextView) findViewById(R.id.project_sign);
        signDetailsTv = (TextView) findViewById(R.id.id_sign_text);
        mBottomLinear = (LinearLayout) findViewById(R.id.bottom_linear);
        projectaddLinear = (LinearLayout) findViewById(R.id.projectadd_linear);
        mProjectAdd1 = (TextView) findViewById(R.id.projectadd1);
        mProjectAdd2 = (TextView) findViewById(R.id.projectadd2);
        view2 = findViewById(R.id.view2);
        mBottomView = findViewById(R.id.bottom_view);
        dynamicProjectLinear = (LinearLayout) findViewById(R.id.dynamic_project_linear);
        dynamicProjectTitleContentLinear = (LinearLayout) findViewById(R.id.dynamic_project_title_content_linear);
        //获取LinearLayout对象的高度
        ViewTreeObserver vto = dynamicProjectTitleContentLinear.getViewTreeObserver();
        // Runs before every draw and returns true so the draw goes ahead. isHeight therefore
        // always holds the header's latest measured height rather than a single reading.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 执行这个Prox方法时，该控件的尺寸已经确定好了
                isHeight = dynamicProjectTitleContentLinear.getMeasuredHeight();
                return true;
            }
        });
        projectNameTv = (TextView) findViewById(R.id.project_name);
        ownerNameTv = (TextView) findViewById(R.id.owner_name);
        ownerPhoneTv = (TextView) findViewById(R.id.owner_telphone);

        setOperationImage(R.mipmap.icon_project_communication_nor);

        // Shown for the two requests below. The first reply to arrive, success or failure, hides
        // it.
        setLoadingDiaLog(true);
        // Project detail (357) builds the tabs; change types (355) feed the change action sheet.
        if (projectId==0){
            _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=projectdetail&projectId=" + projectIdStr, 357, this);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=changetypelist&projectId=" + projectIdStr, 355, this);
        }else {
            _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=projectdetail&projectId=" + projectId, 357, this);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=changetypelist&projectId=" + projectId, 355, this);
        }
        // All these views go to the same onClick, which switches on their ids.
        projectSign.setOnClickListener(this);
        detailsView.setOnClickListener(this);
        ownerPhoneTv.setOnClickListener(this);
        signView.setOnClickListener(this);
        mProjectAdd1.setOnClickListener(this);
        mProjectAdd2.setOnClickListener(this);

        //上传图片
        //水印相机
        mSelectView = new ImageSelectView(this);
        // Image grid for the upload dialog: nine cells, white style, watermark on.
        mSelectView.clearStyle(R.color.white);
        mSelectView.clearMargin();
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        // The camera cell opens the watermark picker with at most 9 images, a minimum size of 100
        // * 1000 = 100000, the camera shown and the current results preselected. onActivityResult
        // picks up request code 732.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(ProjectSummaryActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100 * 1000);
                intent.putExtra("selector_show_camera", true);
                // default select images (support array list)
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }

        });
        // Upload dialog holding the image grid. It cannot be cancelled by touch, so one of its two
        // buttons closes it. projectadd1 opens it for the 方案 and 预算 tabs.
        alert = new AlertDialog(this);
        alert.builder().setProgress(mSelectView).setCancelable(false)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel throws away the chosen images so the next opening starts empty.
                        if (mSelectView.getResults().size() > 0) {
                            mSelectView.setResults(new ArrayList<>());
                        }
                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload is sent under code 20840 even when no image is chosen. Only the
                // loading text depends on there being images. The 20840 reply then does nothing
                // when the grid is empty.
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectView.getResults(), 20840, ProjectSummaryActivity.this);
            }
        });
    }

    /**
     * 初始化并显示
     */
    private void initFragement(int size) {
        // Builds one fragment per label in toplist, in the same order, so pager page i matches tab
        // i. Each label added by the 357 reply has a branch here, so the counts match; a label
        // with no branch would add no page and shift every later page off its tab.
        mFragmentList = new ArrayList<Fragment>();

        for (int i = 0; i < size; i++) {
            // 动态 and 进度 get the id through a Bundle; the other fragments take it through
            // newInstance.
            if (toplist.get(i).equals("动态")) {
                DynamicFragment dynamicFragment = new DynamicFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("projectId", projectId);
                dynamicFragment.setArguments(bundle);
                mFragmentList.add(dynamicFragment);
            } else if (toplist.get(i).equals("进度")) {
                //项目进度
                ProgressFragment progressFragment = new ProgressFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("projectId", projectId);
                progressFragment.setArguments(bundle);
                mFragmentList.add(progressFragment);

            } else if (toplist.get(i).equals("延期")) {
                //延期
                DelayFragment fragment = DelayFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            } else if (toplist.get(i).equals("变更")) {
                //项目变更
                ProjectChangeFragment fragment = ProjectChangeFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            } else if (toplist.get(i).equals("验收")) {
                //验收
                AcceptanceFragment fragment = AcceptanceFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            } else if (toplist.get(i).equals("整改")) {
                //整改
                RectificationFragment fragment = RectificationFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            } else if (toplist.get(i).equals("评分")) {
                //评分
                ScoreFragment fragment = ScoreFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            } else if (toplist.get(i).equals("巡检")) {
                //巡检
                SiteInspectionFragment fragment = SiteInspectionFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            } else if (toplist.get(i).equals("方案")) {
                //方案
                DesignSchemeFragment fragment = DesignSchemeFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            } else if (toplist.get(i).equals("预算")) {
                //预算
                QuoteBookFragment fragment = QuoteBookFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            } else if (toplist.get(i).equals("文件")) {
                //文件
                FileFragment fragment = FileFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            } else if (toplist.get(i).equals("申购")) {
                //申购
                MaterialSubscribeFragment fragment = MaterialSubscribeFragment.newInstance(projectId, 0);
                mFragmentList.add(fragment);
            } else if (toplist.get(i).equals("订单")) {
                //订单
                OrderFormFragment fragment = OrderFormFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            } else if (toplist.get(i).equals("选材")) {
                //选材
                OwnerSelectionFragment fragment = OwnerSelectionFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            } else if (toplist.get(i).equals("签收")) {
                //签收
                SignHarvestFragment fragment = SignHarvestFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            } else if (toplist.get(i).equals("监控")) {
                //监控
                VideoFileFragment fragment = VideoFileFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            }
        }

        // The adapter is given mFragmentList, which onDestroy clears.
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);

        //适配器设定
        mPager.setAdapter(mFragmentAdapter);
        //滑动到第一项
        mPager.setCurrentItem(0);
        // Keeps every page alive, so switching tabs never rebuilds a fragment. The listener is
        // added after setCurrentItem(0), so that first selection does not reach onPageSelected,
        // and the first tab keeps the state it has from the layout.
        mPager.setOffscreenPageLimit(size);
        //滑动事件监听
        mPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties and drops the fragment list before the view references below are released.
        if (mFragmentList != null) {
            mFragmentList.clear();
            mFragmentList = null;
        }
        // Pairs with the registration at the end of onCreate.
        EventBus.getDefault().unregister(this);
        // A newer instance may already have replaced the static views and context. They are
        // cleared only when they still belong to this instance, so setVisibility keeps working for
        // the newer one.
        if (mContext == this) {
            mContext = null;
            dynamicProjectLinear = null;
            dynamicProjectTitleContentLinear = null;
        }
        System.gc();
    }

    @Override
    protected String setTitleString() {
        return "项目";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * The top-right button asks the server to create a group chat for the project. isCreateGroup
     * blocks repeat taps until the reply (338, handled as 0x152) or a failure comes back.
     */
    @Override
    protected void onIntentClick(View v) {
        if (!isCreateGroup) {
            isCreateGroup = true;
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=creategroup&&projectid=" + projectId, 338, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                // The server's id replaces whatever came from the intent, including the 0 used
                // when only the string id was given.
                projectId = jsonData.getIntValue("projectId");
                // Stores both company names in the base preferences for other screens to read.
                SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_companyname", jsonData.getString("choseChilCompanyName"));
                SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_ex_companyname", jsonData.getString("companyName"));
                projectName = jsonData.getString("projectName");
                String clientName = jsonData.getString("clientName");
                clientMobile = jsonData.getString("clientMobile");
                isFree = jsonData.getIntValue("isFree");

                /**进度**/
                int isShowConstructionschedule = jsonData.getIntValue("isShowConstructionschedule");
                int isShowProjectRemould = jsonData.getIntValue("isShowProjectRemould");
                int isShowDelay = jsonData.getIntValue("isShowDelay");
                int isShowProjectChange = jsonData.getIntValue("isShowProjectChange");
                int isShowAccept = jsonData.getIntValue("isShowAccept");
                int isShowScore = jsonData.getIntValue("isShowScore");
                int isShowXJ = jsonData.getIntValue("isShowXJ");
                int isShowFile = jsonData.getIntValue("isShowFile");
                int isShowDesign = jsonData.getIntValue("isShowDesign");
                int isShowYS = jsonData.getIntValue("isShowYS");
                /**材料**/
                int isShowCLPS = jsonData.getIntValue("isShowCLPS");
                int isShowCLSG = jsonData.getIntValue("isShowCLSG");
                /**订单**/
                int isShowGoodsOrder = jsonData.getIntValue("isShowGoodsOrder");
                int isShowYZXC = jsonData.getIntValue("isShowClientChonseGoods");
                //监控
                int isShowMonitor = jsonData.getIntValue("isShowMonitor");

                projectNameTv.setText(projectName);
                ownerNameTv.setText("业主：" + clientName);
                ownerPhoneTv.setText(clientMobile);

                // 动态 always comes first, and the other labels follow in the order of these checks.
                // Example: if only isShowConstructionschedule and isShowFile are 0, toplist is 动态,
                // 进度, 文件, and 文件 sits at position 2.
                toplist.add("动态");
                if (isShowConstructionschedule == 0) {
                    toplist.add("进度");
                }
                if (isShowDelay==0){
                    toplist.add("延期");
                }
                if (isShowProjectChange == 0) {
                    toplist.add("变更");
                }
                if (isShowAccept == 0) {
                    toplist.add("验收");
                }
                if (isShowProjectRemould == 0) {
                    toplist.add("整改");
                }
                if (isShowScore == 0) {
                    toplist.add("评分");
                }
                if (isShowXJ == 0) {
                    toplist.add("巡检");
                }
                if (isShowDesign == 0) {
                    toplist.add("方案");
                }
                if (isShowYS == 0) {
                    toplist.add("预算");
                }
                if (isShowFile == 0) {
                    toplist.add("文件");
                }
                if (isShowYZXC == 0) {
                    toplist.add("选材");
                }
                if (isShowCLSG == 0) {
                    toplist.add("申购");
                }
                if (isShowGoodsOrder == 0) {
                    toplist.add("订单");
                }
                if (isShowCLPS == 0) {
                    toplist.add("签收");
                }
                if (isShowMonitor == 0) {
                    toplist.add("监控");
                }
                // Pages and tab views are built from the same size and list, so both line up by
                // position.
                initFragement(toplist.size());
                initTabLineWidth(toplist.size());
                // Jumps to the requested tab by searching toplist for its label. If the flags hid
                // that tab, position stays 0 and the first tab shows. Example: with toplist 动态,
                // 进度, 文件 and fileId 1, the pager opens page 2. The three checks below do the same
                // for 选材, 变更 and 巡检.
                if (isFileIntent == 1){
                    int position =0;
                    for (int i = 0;i < toplist.size();i++){
                        if (toplist.get(i).equals("文件")){
                            position = i;
                            break;
                        }
                    }
                    mPager.setCurrentItem(position);
                    return;
                }

                //判断是否为选材调转
                if (isFileIntent == 2){
                    int position =0;
                    for (int i = 0;i < toplist.size();i++){
                        if (toplist.get(i).equals("选材")){
                            position = i;
                            break;
                        }
                    }
                    mPager.setCurrentItem(position);
                    return;
                }

                //判断是否为变更调转
                if (isFileIntent == 3){
                    int position =0;
                    for (int i = 0;i < toplist.size();i++){
                        if (toplist.get(i).equals("变更")){
                            position = i;
                            break;
                        }
                    }
                    mPager.setCurrentItem(position);
                    return;
                }

                //判断是否为巡检调转
                if (isFileIntent == 4){
                    int position =0;
                    for (int i = 0;i < toplist.size();i++){
                        if (toplist.get(i).equals("巡检")){
                            position = i;
                            break;
                        }
                    }
                    mPager.setCurrentItem(position);
                    return;
                }


            } else {
                // A non-200 detail reply shows the server message through DialogBox.alertFins
                // instead of building tabs.
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (code == 732) {
            // Shows the server message whatever the status.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 20872) {
            // On success, broadcasts ProgressFragmentReceiver with isRefresh set, so a receiver
            // for that action can reload before the message is shown.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                Intent it = new Intent();
                it.setAction("ProgressFragmentReceiver");
                it.putExtra("isRefresh", true);
                sendBroadcast(it);
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 355) {
            // Change types are parsed separately so they can arrive before or after the project
            // detail.
            ChangeTypeBind(result);
        } else if (code == 20840) {

            // The reply body is the uploaded path and is posted as "path". The grid is cleared
            // first so the dialog starts empty next time. The target, design scheme or quote book,
            // is chosen by the tab open when the reply arrives, not when the upload began.
            if (mSelectView.getResults().size() != 0) {
                setLoadingDiaLog(true);
                mSelectView.setResults(new ArrayList<>());
                Map<String, String> params = new HashMap<String, String>();
                params.put("path", result);
                if (toplist.get(currentIndex).equals("方案")) {
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/designschemeitem.ashx?action=add&pId=" + projectId, 310, params, this);
                } else {
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/proposedbookinfoitem.ashx?action=add&projectId=" + projectId, 310, params, this);
                }
            }
        } else if (code == 310) {
            // The same tab check as the 20840 branch picks which list to refresh by broadcast.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                if (toplist.get(currentIndex).equals("方案")) {
                    BRConstants.sendBroadcastActivity(this, new String[]{"project_DesignScheme"});
                } else {
                    BRConstants.sendBroadcastActivity(this, new String[]{"project_quoteBook"});
                }
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 0x138) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 0x152) {
            isCreateGroup = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                Intent intent = new Intent();
                intent.putExtra("projectId", projectId + "");
                intent.putExtra("projectName", projectName);
                intent.setAction("RongCloud.GroupIm");
                sendBroadcast(intent);
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if(code == 389){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status")==200){
                JSONObject jsondata = JSON.parseObject(jsonObject.getString("data"));
                JSONArray macRows = JSON.parseArray(jsondata.getString("rows"));
                if(macRows!=null){
                    for (int i=0; i<macRows.size();i++){
                        JSONObject obj = JSON.parseObject(macRows.get(i).toString());
                        if(obj!=null){
                            AllTitleBar entity = new AllTitleBar();
                            entity.id = obj.getIntValue("id");
                            entity.name = obj.getString("name");
                            mPurchase.add(entity);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the filter dialog once and reuses it while alertDialog is not null, so ticks and
     * choices survive close and reopen. Reset or onEventMainThread set it to null to start again.
     */
    private void showSignsDialog() {
        if (alertDialog == null) {
            layoutInflater = LayoutInflater.from(this);
            v = layoutInflater.inflate(R.layout.home_project_dynamic_select_sign_dialog, null);
            builder = new android.app.AlertDialog.Builder(this, R.style.ActionSheetDialogStyle);
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(true);

            flowLayout = (LableFlowLayout) v.findViewById(R.id.flow_sign);
            // Clears the freshly inflated flow layout before one checkbox per stringList entry is
            // added below.
            flowLayout.removeAllViews();
            mTypeChildList = (ListViewScroll)v.findViewById(R.id.typechild_list);
            // The submit button reads its choices from stateselectId, the same map handed to this
            // adapter here.
            mTypeAdapter = new AllCustomerScreenAdapter(ProjectSummaryActivity.this, mScreenTypeEntity, stateselectId);
            mTypeChildList.setAdapter(mTypeAdapter);
            mResetTx = (TextView) v.findViewById(R.id.reset_tx);
            mSubmitTx = (TextView) v.findViewById(R.id.submit_tx);
            this.titleTv = (TextView) v.findViewById(R.id.tv_title) ;
            this.signTv = (TextView) v.findViewById(R.id.tv_sign) ;
            // The title is set to "选择状态" and the second header text is hidden.
            signTv.setVisibility(View.INVISIBLE);
            titleTv.setText("选择状态");
            mResetTx.setOnClickListener(this);
            mSubmitTx.setOnClickListener(this);
            // Each checkbox's tag is its index in stringList, which onCheckedChanged uses to find
            // the id.
            for (int i = 0; i < stringList.size(); i++) {
                View signView = layoutInflater.inflate(R.layout.home_project_dynamic_check_sign, null);
                CheckBox signCheck = (CheckBox) signView.findViewById(R.id.check_sign);
                signCheck.setText(stringList.get(i).name);
                signCheck.setTag(i);
                signCheck.setOnCheckedChangeListener(this);
                flowLayout.addView(signView);
            }
        }

        // The content is set after show(), so it replaces the layout the AlertDialog builds when
        // it is first shown. The window is then pinned to the bottom at full screen width.
        alertDialog.show();
        alertDialog.setContentView(v);
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Resets the group guard and the loading dialog for any failed request. Only a failed
        // project detail (357) closes the screen, because the tabs cannot be built without it.
        isCreateGroup = false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
        if (code == 357) {
            finish();
        }
    }


    /**
     * Replaces changeTypes from data.row only on status 200. A non-200 reply shows the message and
     * keeps the previous list.
     */
    public void ChangeTypeBind(String json) {

        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
        } else {
            changeTypes.clear();
            JSONObject data;
            data = JSON.parseObject(jsonobj.getString("data"));
            JSONArray row = JSON.parseArray(data.getString("row"));
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        ChangeType entity = new ChangeType();
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("name");
                        changeTypes.add(entity);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tab click: the Integer tag set in initTabLineWidth is the page index. A missing or
            // wrong tag is swallowed and the page does not change.
            case tvId:
                try{
                    Integer ii = (Integer) v.getTag();
                    mPager.setCurrentItem(ii);
                }catch (Exception e){}

                break;
            // Reset drops the cached dialog, clears both selection stores and sets state 0 on
            // every filter entry. It then rebuilds the dialog from the same mScreenTypeEntity.
            case R.id.reset_tx://重置
                if (alertDialog!=null){
                    alertDialog.dismiss();
                }
                alertDialog = null;
                selectId.clear();
                stateselectId.clear();
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    List<ChangeScreen> list = mScreenTypeEntity.get(i).mScreenList;
                    for (int k = 0; k < list.size(); k++) {
                        list.get(k).state = 0;
                    }
                }
                showSignsDialog();

                break;
            // Submit keeps the dialog cached with its choices. A group with no choice yields a
            // null field in the ScreenBean posted on EventBus.
            case R.id.submit_tx:
                if (alertDialog!=null){
                    alertDialog.dismiss();
                }
                ScreenBean screenBean = new ScreenBean();
                String sgstatus = stateselectId.get("劳务申购");
                String sgclstatus = stateselectId.get("材料申购");
                String grgfstatus = stateselectId.get("工人工费");
                screenBean.sgstatus = sgstatus;
                screenBean.sgclstatus = sgclstatus;
                screenBean.grgfstatus = grgfstatus;
                EventBus.getDefault().post(screenBean);
                break;
            // Opens project details with CLEAR_TOP, so an existing details screen above it in the
            // task is reused instead of stacked.
            case R.id.details_rela:
                //项目详情

                Intent intent = new Intent(this, ProjectDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.owner_telphone:
                //打电话
                DialPhoneConstants.getInstance().setDial(this, clientMobile);
                break;
            // Opens the map sign-in screen with num 4; the sign list below uses num 1 and a title.
            case R.id.project_sign:
                //签到
                Intent inttt = new Intent(this, SignAMapProjecCustActivity.class);
                Bundle dataa = new Bundle();
                dataa.putInt("id", projectId);
                dataa.putInt("num", 4);
                inttt.putExtra("data", dataa);
                startActivity(inttt);
                break;
            case R.id.project_sign_details:
                Intent intt = new Intent(this, SignListActivity.class);
                Bundle data = new Bundle();
                data.putString("title", "签到列表");
                data.putInt("id", projectId);
                data.putInt("num", 1);
                intt.putExtra("data", data);
                startActivity(intt);
                break;
            // The first bottom button acts on the open tab, found through currentIndex.
            case R.id.projectadd1:
                if (toplist.get(currentIndex).equals("巡检")) {
                    //巡检中的新增，跳转到新增巡检记录页面
                    if (Utils.getPermission(this,"permission_params_inspection_role")) {
                        Intent innt = new Intent();
                        Bundle inntdata = new Bundle();
                        innt.setClass(ProjectSummaryActivity.this, AddDiscipLineRecordActivity.class);
                        inntdata.putInt("id", projectId);
                        inntdata.putInt("num", 1);
                        innt.putExtra("data", inntdata);
                        startActivity(innt);
                    }else {
                        DialogBox.alert(this,"暂无权限，无法添加!");
                    }
                } else if (toplist.get(currentIndex).equals("变更")) {
                    //变更中的新增，判断变更类型
                    final ActionSheetDialog action = new ActionSheetDialog(this);
                    action.builder();
                    action.setCancelable(true);
                    action.setCanceledOnTouchOutside(true);
                    for (int i = 0; i < changeTypes.size(); i++) {
                        final ChangeType bill = changeTypes.get(i);
                        action.addSheetItem(bill.name, ActionSheetDialog.SheetItemColor.Grad,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(ProjectSummaryActivity.this, AddReduceChangeProjectActivity.class);
                                        intent.putExtra("projectId", projectId);
                                        intent.putExtra("typeId", bill.id);
                                        intent.putExtra("title", bill.name);
                                        startActivity(intent);
                                    }
                                });
                    }
                    action.show();
                } else if (toplist.get(currentIndex).equals("整改")) {
                    //整改页面
                    Intent intentRect = new Intent(this, AddNoticeOfRectificationActivity.class);
                    intentRect.putExtra("projectId", projectId);
                    startActivity(intentRect);
                } else if (toplist.get(currentIndex).equals("方案")) {
                    //上传图片
                    alert.show();
                } else if (toplist.get(currentIndex).equals("预算")) {
                    //上传图片
                    alert.show();

                } else if(toplist.get(currentIndex).equals("申购")) {

                    // One sheet item per entry in mPurchase. finalI fixes the index each item
                    // looks up when tapped.
                    final ActionSheetDialog action = new ActionSheetDialog(this);
                    action.builder();
                    action.setTitle("请选择创建申购");
                    action.setCancelable(true);
                    action.setCanceledOnTouchOutside(true);

                    for (int i = 0; i < mPurchase.size(); i++) {
                        final int finalI = i;
                        action.addSheetItem(mPurchase.get(i).name, ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Maps ids to screens: 1 material purchase, 2 service
                                        // purchase with type 1, 3 worker cost with the project
                                        // name passed as projectAddress.
                                        if (mPurchase.get(finalI).id == 1){
                                            Intent intentPurchase = new Intent(ProjectSummaryActivity.this, NewPurchaseActivity.class);
                                            intentPurchase.putExtra("projectId", projectId);
                                            startActivity(intentPurchase);
                                        } else if (mPurchase.get(finalI).id == 2){
                                            Intent intentPurchase = new Intent(ProjectSummaryActivity.this, NewServicePurchaseActivity.class);
                                            intentPurchase.putExtra("projectId", projectId);
                                            intentPurchase.putExtra("type", 1);
                                            startActivity(intentPurchase);
                                        } else if (mPurchase.get(finalI).id == 3){
                                            Intent intentPurchase = new Intent(ProjectSummaryActivity.this, WorkerCostCreateActivity.class);
                                            intentPurchase.putExtra("projectId", projectId);
                                            intentPurchase.putExtra("projectAddress", projectName);
                                            startActivity(intentPurchase);
                                        }
                                    }
                                });
                    }
                    action.show();
                }
                break;
            case R.id.projectadd2:
                // On 申购 this button opens the filter; on other tabs it adds an inspection record
                // with num 2.
                if (toplist.get(currentIndex).equals("申购")) {
                    //筛选
                    if(alertDialog == null) {
                        mScreenTypeEntity.clear();
                        for (int i = 0; i < MaterialSubscribeFragment.entitys.size(); i++) {
                            AllCustomerEntity entity = MaterialSubscribeFragment.entitys.get(i);
                            mScreenTypeEntity.add(entity);
                        }
                    }
                    showSignsDialog();
                } else {
                    // Same permission check as the first button. num 2 tells the record screen
                    // which of the two buttons was pressed.
                    if (Utils.getPermission(this,"permission_params_inspection_role")) {
                        Intent innt = new Intent();
                        Bundle dataDis = new Bundle();
                        innt.setClass(this, AddDiscipLineRecordActivity.class);
                        dataDis.putInt("id", projectId);
                        dataDis.putInt("num", 2);
                        innt.putExtra("data", dataDis);
                        startActivity(innt);
                    }else {
                        DialogBox.alert(this,"暂无权限，无法添加!");
                    }
                }

                break;
        }
    }
    /**
     * EventBus calls this on the main thread for posted ArrayList events; type erasure means the
     * element type is not checked. It drops the choices and the cached dialog, so the next filter
     * press copies the groups again.
     */
    public void onEventMainThread(ArrayList<AllCustomerEntity> entitys) {
        selectId.clear();
        stateselectId.clear();
        alertDialog = null;

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // Moves the tab line with the swipe; the offset parameter hides the field of the same
        // name. With screenWidth 1080 and index 5, a tab is 216px wide.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // The loop only finds i equal to currentIndex. The margin changes only when position is
        // currentIndex or currentIndex - 1; other swipes leave the line where it is.
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) // 1 <-- 0
            {
                // Swiping ahead from the current tab: offset 0.5 with currentIndex 1 gives 0.5 *
                // 216 + 1 * 216 = 324px.
                lp.leftMargin = (int) (offset * (screenWidth * 1.0 / index) + currentIndex
                        * (screenWidth / index));
                break;

            } else if (currentIndex == i && position == i - 1) { // 1 --> 2
                // Swiping back toward the previous tab: offset 0.5 with currentIndex 1 gives -(1 -
                // 0.5) * 216 + 216 = 108px.
                lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / index) + currentIndex
                        * (screenWidth / index));
                break;

            }
        }
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
        // offset records how far the strip is taken to have scrolled, updated only by these two
        // steps. The selected tab is brought fully into view. Example: visible width 1080, offset
        // 0, tab 5 with right edge 1296 scrolls by 216 and offset becomes 216. Choosing tab 0 then
        // (left 0 < 216) scrolls back by -216 to offset 0.
        scrollViewWidth = horizonScroll.getWidth();
        TextView textView = (TextView) horizonLinear.getChildAt(position);
        if (scrollViewWidth + offset < textView.getRight()) {
            horizonScroll.smoothScrollBy(textView.getRight() - (scrollViewWidth + offset), 0);
            offset += textView.getRight() - (scrollViewWidth + offset);
        }

        if (offset > textView.getLeft()) {
            horizonScroll.smoothScrollBy(textView.getLeft() - offset, 0);
            offset += textView.getLeft() - offset;
        }
        // All tabs go back to the normal colour before the selected one is highlighted.
        resetTextView();
        ((TextView) horizonLinear.getChildAt(position))
                .setTextColor(getResources().getColor(R.color.wuse37));
        // Saved before the label checks below, so button clicks and upload replies see the new
        // tab.
        currentIndex = position;
        //设置签到文字的显示
        if (toplist.get(position).equals("动态")) {
            signView.setVisibility(View.VISIBLE);
            projectSign.setVisibility(View.VISIBLE);
        } else {
            signView.setVisibility(View.GONE);
            projectSign.setVisibility(View.GONE);
        }
        //设置底部布局是否显示
        if (toplist.get(position).equals("评分") || toplist.get(position).equals("文件")
                || toplist.get(position).equals("签收") || toplist.get(position).equals("验收")
                || toplist.get(position).equals("选材") || toplist.get(position).equals("订单")
                || toplist.get(position).equals("进度") || toplist.get(position).equals("延期")
                || toplist.get(position).equals("验收") || toplist.get(position).equals("方案")
                || toplist.get(position).equals("预算") || toplist.get(position).equals("整改")
                || toplist.get(position).equals("监控") || toplist.get(position).equals("巡检")) {
            // The labels listed above hide the bottom bar and drop the content's bottom margin.
            // Only 动态, 变更 and 申购 reach the else branch, which keeps a 51dp bottom margin to make
            // room for the bar.
            DynamicView.dynamicMarginRela(0, Utils.dip2px(this, 50), 0, 0, dynamicProjectLinear);
            mBottomLinear.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
        } else {
            DynamicView.dynamicMarginRela(0, Utils.dip2px(this, 50), 0, Utils.dip2px(this, 51), dynamicProjectLinear);
            mBottomView.setVisibility(View.VISIBLE);
            mBottomLinear.setVisibility(View.VISIBLE);
        }
        if (toplist.get(position).equals("巡检") || toplist.get(position).equals("变更") || toplist.get(position).equals("申购")){
            // The add-button row shows only for 巡检, 变更 and 申购, so the button text set below
            // matters only for those labels.
            projectaddLinear.setVisibility(View.VISIBLE);
        }else {
            projectaddLinear.setVisibility(View.GONE);
        }
        //设置新增按钮文字
        if (toplist.get(position).equals("巡检")) {
            // 巡检 shows two add buttons, 变更 one, and 申购 an add button plus the filter. Labels with
            // no branch keep whatever text and visibility they had before.
            mProjectAdd1.setText("新增奖金");
            mProjectAdd2.setText("新增罚款");
            mProjectAdd1.setVisibility(View.VISIBLE);
            mProjectAdd2.setVisibility(View.VISIBLE);
        } else if (toplist.get(position).equals("变更")) {
            mProjectAdd1.setText("新增变更项目");
            mProjectAdd1.setVisibility(View.VISIBLE);
            mProjectAdd2.setVisibility(View.GONE);

        } else if (toplist.get(position).equals("整改")) {
            mProjectAdd1.setVisibility(View.GONE);
            mProjectAdd2.setVisibility(View.GONE);
        } else if (toplist.get(position).equals("方案")) {
            mProjectAdd1.setVisibility(View.GONE);
            mProjectAdd2.setVisibility(View.GONE);
        } else if (toplist.get(position).equals("预算")) {
            mProjectAdd1.setVisibility(View.GONE);
            mProjectAdd2.setVisibility(View.GONE);
        } else if (toplist.get(position).equals("申购")) {
            mProjectAdd1.setText("新增申购");
            mProjectAdd2.setText("筛选");
            mProjectAdd1.setVisibility(View.VISIBLE);
            mProjectAdd2.setVisibility(View.VISIBLE);
        }

        //帮助中心
        if (toplist.get(position).equals("动态")) {
            // Picks the help-centre key for the tab; some tabs pass an empty key. 监控 has no
            // branch, so the previous tab's help setting stays.
            setHelpView("base", "XMDT");
        } else if (toplist.get(position).equals("进度")) {
            setHelpView("base", "XMJD");
        } else if (toplist.get(position).equals("延期")) {
            setHelpView("base", "XMYQ");
        } else if (toplist.get(position).equals("变更")) {
            setHelpView("base", "XMBG");
        } else if (toplist.get(position).equals("验收")) {
            setHelpView("base", "XMYS");
        } else if (toplist.get(position).equals("整改")) {
            setHelpView("base", "");
        } else if (toplist.get(position).equals("评分")) {
            setHelpView("base", "XMPF");
        } else if (toplist.get(position).equals("巡检")) {
            setHelpView("base", "XMXJ");
        } else if (toplist.get(position).equals("方案")) {
            setHelpView("base", "");
        } else if (toplist.get(position).equals("预算")) {
            setHelpView("base", "");
        } else if (toplist.get(position).equals("文件")) {
            setHelpView("base", "XMWJ");
        } else if (toplist.get(position).equals("申购")) {
            setHelpView("base", "XMSG");
        } else if (toplist.get(position).equals("订单")) {
            setHelpView("base", "XMDD");
        } else if (toplist.get(position).equals("选材")) {
            setHelpView("base", "");
        } else if (toplist.get(position).equals("签收")) {
            setHelpView("base", "XMQS");
        }
    }

    /**
     * 返回上传图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the picker (732) replaces the grid's selection; a
        // cancelled picker keeps the old selection.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732 && resultCode == RESULT_OK) {
            mSelectView.setResults(data.getStringArrayListExtra("selector_results"));
        }
    }

    /**
     * 初始化tab位置，以及随意滑动向导线的对应的长度
     */
    private void initTabLineWidth(int size) {

        // Every tab and the tab line are screenWidth / index pixels wide; 1080 / 5 gives 216px.
        // Tabs past the fifth are reached by scrolling the strip.
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        lp.width = screenWidth / index;
        mTabLineIv.setLayoutParams(lp);

        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(this);

            // All tabs share tvId, and the tag set below tells them apart in onClick.
            textView.setId(tvId);
            //设置间距
            textView.setPadding(0, ViewUtils.dip2px(this, 10), 0,
                    ViewUtils.dip2px(this, 10));

            // The first tab starts highlighted, matching page 0, because the first selection does
            // not reach onPageSelected.
            if (i == 0)
                textView.setTextColor(getResources().getColor(R.color.wuse37));
            else
                textView.setTextColor(getResources().getColor(R.color.wuse40));
            textView.setText(toplist.get(i));
            textView.setTextSize(14);
            textView.setBackgroundColor(getResources().getColor(R.color.mTabBg));
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / index,
                    ViewUtils.dip2px(this, 40));
            textView.setLayoutParams(params);
            textView.setTag(i);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);

        }

    }

    /**
     * 重置颜色
     */
    private void resetTextView() {
        // Assumes every child of the strip is a TextView, which holds while only initTabLineWidth
        // adds children.
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            ((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(
                    R.color.wuse40));
        }
    }

    /**
     * 设置项目顶部标题是否隐藏
     */
    public static void setVisibility(int value) {
        // Static so fragments can call it. 0 slides the header in and any other value slides it
        // out. Both paths do nothing while an animation runs (isVisi) or when the header is
        // already in the target state. It relies on the static views being set, so it must only
        // run while an instance is alive.
        if (value == 0) {
            //显示
            if (!isVisi) {
                // Showing: the margins and visibility change first, then the content starts
                // isHeight pixels higher and slides down to its place over 300ms. fillAfter false
                // leaves no offset behind.
                if (dynamicProjectTitleContentLinear.getVisibility() != View.VISIBLE) {
                    DynamicView.dynamicMarginRela(0, ViewUtils.dip2px(mContext, 50), 0, ViewUtils.dip2px(mContext, 51), dynamicProjectLinear);
                    dynamicProjectTitleContentLinear.setVisibility(View.VISIBLE);
                    //TranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta)
                    TranslateAnimation moveAnimation = new TranslateAnimation(0, 0, -isHeight, 0);
                    moveAnimation.setDuration(300);
                    moveAnimation.scaleCurrentDuration(1.0f);
                    AnimationSet moveAnimationSet = new AnimationSet(true);
                    moveAnimationSet.setFillAfter(false);
                    moveAnimationSet.addAnimation(moveAnimation);
                    dynamicProjectLinear.startAnimation(moveAnimationSet);
                    moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Set when the animation starts and cleared when it ends, so calls
                            // made during the slide are ignored.
                            isVisi = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            dynamicProjectLinear.clearAnimation();
                            isVisi = false;
                        }
                    });
                }
            }
        } else {
            //隐藏
            if (!isVisi) {
                // Hiding: the content slides up by isHeight over 300ms. Only when the slide ends
                // does the header turn GONE and the top margin change, so the layout does not jump
                // mid-slide.
                if (dynamicProjectTitleContentLinear.getVisibility() != View.GONE) {
                    TranslateAnimation moveAnimation = new TranslateAnimation(0, 0, 0, -isHeight);
                    moveAnimation.setDuration(300);
                    moveAnimation.scaleCurrentDuration(1.0f);
                    AnimationSet moveAnimationSet = new AnimationSet(true);
                    moveAnimationSet.setFillAfter(false);
                    moveAnimationSet.addAnimation(moveAnimation);
                    dynamicProjectLinear.startAnimation(moveAnimationSet);
                    moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            isVisi = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            dynamicProjectTitleContentLinear.setVisibility(View.GONE);
                            dynamicProjectLinear.clearAnimation();
                            // The top margin here is the status-bar height value passed through
                            // dip2px as dp; the bottom keeps 51dp.
                            DynamicView.dynamicMarginRela(0, ViewUtils.dip2px(mContext, Utils.getStatusBarHeight4_4(mContext)), 0, ViewUtils.dip2px(mContext, 51), dynamicProjectLinear);
                            isVisi = false;
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The checkbox tag is its index in stringList. Checking adds that entry's id to selectId,
        // and unchecking removes its first equal occurrence.
        if (b) {
            selectId.add(stringList.get((int) compoundButton.getTag()).id);
        } else {
            selectId.remove(stringList.get((int) compoundButton.getTag()).id);
        }
    }

}
