/*
 * Builds a home screen: a pull-to-refresh scroll view holding a fixed two-column function grid, a
 * list of template groups, a notice bar, a company title and a drop-down panel. Loading starts
 * with a GET tagged 355, whose success handler setpermission copies role and company flags into
 * fields and shared preferences, rebuilds the template groups, saves the default templates to a
 * private file and fires a second request tagged 357 for the company list, which setComapany
 * handles. If a request fails, the templates that Utils.loadee returns and the stored company name
 * are shown instead. All clicks route through one onClick switch, and a scroll listener shows the
 * drop-down panel and fades the header button backgrounds as the page moves.
 */
package com.mobile.cloudcubic.fragment.decoration;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.NoBarBaseFragment;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.fragment.decoration.adapter.ArchitectureManagement;
import com.mobile.cloudcubic.fragment.decoration.adapter.DecorationHomeAdapter;
import com.mobile.cloudcubic.fragment.decoration.adapter.FrameWorkItemAdapter;
import com.mobile.cloudcubic.fragment.decoration.entity.FrameWorkEntity;
import com.mobile.cloudcubic.free.enterprise.CompanyCodeActivity;
import com.mobile.cloudcubic.home.ChoseCompanyActivity;
import com.mobile.cloudcubic.home.HomeNewSearchActivity;
import com.mobile.cloudcubic.home.coordination.SignAMapProjecCustActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.PermissionUtils;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 装企首页主界面
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class FragmentDecorationHome extends NoBarBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    private PullToRefreshScrollView mScrollView;// 下拉刷新
    private View mDecorationFragmentHomeCallView, mDecorationFragmentHomeAddView, mDecorationHomeView;//拨打电话按钮和新增按钮
    private View mDecorationHomeLocationView, mDecorationHomeOrganizationView, mDecorationHomeScanView;//界面默认视图，在搜索框下方
    private RecyclerView mRecyclerGird;//固定功能视图
    private ListViewScroll mMouldList;//模板列表视图

    //下拉视图
    private RelativeLayout mDecorationHomeDownCheckRela;
    private TextView mHomeNotifyTx, mHomeCompanyNameTx, mHomeTitleTopTx, mHomeMouldEditTx;
    private Button mDecorationHomeScanBtn, mDecorationHomeCompanyCodeBtn;
    private LinearLayout mDecorationHomeSearchLinear, mDecorationHomeDownCheckLinear, mHomeNotifyLinear, mHomeTitleTopLinear;//通知，搜索
    /**
     * Both heights are measured once in onCreate and compared against scrollY in the scroll
     * listener to decide when the drop-down panel appears.
     */
    private int mTitleTopHeight, mTitleSuspensionHeight;//下拉框的高度
    private String notifyContent;

    private FrameWorkItemAdapter mGridAdapter;
    private ArrayList<FrameWorkEntity> mFrameWorkList = new ArrayList<FrameWorkEntity>();//固定功能列表
    private ArrayList<HomeModular> modulars;//模板集合
    private ArrayList<Home> homEntity = new ArrayList<Home>();
    private Home entity;
    /**
     * These arrays are replaced with new ones for each group in setpermission, so each Home built
     * there keeps its own arrays and not a shared, later-overwritten copy.
     */
    private int[] ids, dataIds;
    private String[] menucode,//活动界面参数
            pics,//图标
            names;//标题
    //权限判断
    private int cloudStatus,
            isapplyStatus,
            companySize;//0:可切换公司  1:不可切换
    /**
     * Each status field is filled from the 355 response in setpermission and stays 0 until that
     * response arrives.
     */
    private int jianliStatus,
            wlStatus,
            jingliStatus,
            nbStatus,//内部表单
            gongchengguanli,//工程管理
            gcjingliStatus,//工程经理
            zongjingli,//总经理
            clientStatus,
            isOpenERP,//云分析ERP
            mCompanyId,
            groupId; //当前集团ID
    /**
     * Read from the response but not used anywhere else in this class.
     */
    private int isFree;
    //账户切换集合
    private List<GroupEdition> editionlist = new ArrayList<GroupEdition>();
    /**
     * SignSwitch from the server: 0 opens the sign-in map, 1 or 2 opens punch statistics, 3 hides
     * the location entry, and any other value makes the location click do nothing.
     */
    private int mSignSwitch;//考勤开关

    /**
     * setOnScrollChangeListener below exists only from API 23, which is why this method carries
     * the M annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mation_decoration_fragment_home_main, container, false);
        //处理沉浸式状态
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//如果API大于19，采用沉浸式状态栏
            // The translucent status bar lets content draw under it, and
            // Utils.initAfterSetContentView is then given the top status view to adjust for that
            // space.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            Utils.initAfterSetContentView(getActivity(), rootView.findViewById(R.id.title_status_top));

        }
        mRecyclerGird = (RecyclerView) rootView.findViewById(R.id.decoration_framework_list);
        mMouldList = (ListViewScroll) rootView.findViewById(R.id.decoration_mould_list);
        mHomeNotifyLinear = (LinearLayout) rootView.findViewById(R.id.home_notify_linear);
        mHomeNotifyTx = (TextView) rootView.findViewById(R.id.home_notify_tx);
        mHomeCompanyNameTx = (TextView) rootView.findViewById(R.id.home_companyname_tx);
        //改名
        try {
            // Any exception from the package lookup is caught so the layout still finishes
            // building; without the match the title keeps its layout text until a response sets
            // it.
            if (ProjectDisUtils.getPackDifferenceUrl().equals("ZQXS")) {
                mHomeCompanyNameTx.setText("示例品牌");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The company name and the collapsed title both open the company chooser, but only while
        // companySize is 0.
        mHomeCompanyNameTx.setOnClickListener(this);
        mHomeTitleTopTx = (TextView) rootView.findViewById(R.id.home_title_top_tx);
        mHomeTitleTopTx.setOnClickListener(this);
        mDecorationHomeSearchLinear = (LinearLayout) rootView.findViewById(R.id.decorationhome_search_linear);
        mDecorationHomeSearchLinear.setOnClickListener(this);
        mDecorationFragmentHomeCallView = rootView.findViewById(R.id.decoration_fragment_home_call_view);
        mDecorationFragmentHomeCallView.setOnClickListener(this);
        mDecorationFragmentHomeAddView = rootView.findViewById(R.id.decoration_fragment_home_add_view);
        mDecorationFragmentHomeAddView.setOnClickListener(this);
        mDecorationHomeView = rootView.findViewById(R.id.decorationhome_view);
        mDecorationHomeView.setOnClickListener(this);

        mDecorationHomeLocationView = rootView.findViewById(R.id.home_decoration_location_view);
        mDecorationHomeLocationView.setOnClickListener(this);
        mDecorationHomeOrganizationView = rootView.findViewById(R.id.home_decoration_organization_view);
        mDecorationHomeOrganizationView.setOnClickListener(this);
        mDecorationHomeScanView = rootView.findViewById(R.id.home_decoration_scan_view);
        mDecorationHomeScanView.setOnClickListener(this);

        mDecorationHomeDownCheckRela = (RelativeLayout) rootView.findViewById(R.id.decorationhome_down_check_rela);
        //初始化头部
        Utils.initAfterSetContentView(getActivity(), rootView.findViewById(R.id.decorationhome_down_check_rela));
        mDecorationHomeDownCheckLinear = (LinearLayout) rootView.findViewById(R.id.decorationhome_down_check_linear);
        // The panel background is a bitmap read through Utils.readBitMap rather than a resource
        // background set in the layout.
        mDecorationHomeDownCheckLinear.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(getActivity(), R.mipmap.decorationhome_down_check_icon)));


        mDecorationHomeScanBtn = (Button) rootView.findViewById(R.id.decorationhome_scan_btn);
        mDecorationHomeScanBtn.setOnClickListener(this);
        mDecorationHomeCompanyCodeBtn = (Button) rootView.findViewById(R.id.decorationhome_companycode_btn);
        mDecorationHomeCompanyCodeBtn.setOnClickListener(this);
        mHomeMouldEditTx = (TextView) rootView.findViewById(R.id.homemould_edit_tx);
        mHomeMouldEditTx.setOnClickListener(this);

        //获取下拉刷新对象
        mScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pullScrollview);
        //上拉、下拉均可触发
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        //监听下拉刷新事件
        mScrollView.setOnRefreshListener(this);
        //初始化首页固定模块数据
        ArchitectureManagement.getFrameWork(mFrameWorkList);
        //两列网格布局管理者
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2) {
            // Vertical scrolling is turned off so the grid lays out at full height and the outer
            // pull-to-refresh scroll view does all the scrolling.
            @Override
            public boolean canScrollVertically() {
                return false;//禁止垂直滚动
            }
        };
        //设置固定功能表布局管理者
        mRecyclerGird.setLayoutManager(manager);
        //添加分割线
        mRecyclerGird.addItemDecoration(new FrameWorkItemDecoration());
        // 创建适配器，并且设置到RecyclerView中。
        mGridAdapter = new FrameWorkItemAdapter(getActivity(), mFrameWorkList, groupId, mCompanyId);
        // groupId and mCompanyId are passed by value here, and this runs before setpermission has
        // stored anything, so on first creation the adapter receives 0 for both.
        mRecyclerGird.setAdapter(mGridAdapter);

        mHomeTitleTopLinear = (LinearLayout) rootView.findViewById(R.id.home_titletop_linear);

        //获取View的方法 让View重新调用onMeasure，测量出View的高度
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An UNSPECIFIED spec of size 0 lets each view report its natural height even though no
        // layout pass has run yet.
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        //重新测量
        mHomeTitleTopLinear.measure(width, height);
        //得到高度
        mTitleTopHeight = mHomeTitleTopLinear.getMeasuredHeight();
        //重新测量
        mDecorationHomeDownCheckRela.measure(width, height);
        //得到高度
        mTitleSuspensionHeight = mDecorationHomeDownCheckRela.getMeasuredHeight();

        ScrollView mScroll = mScrollView.getRefreshableView();
        try {
            // If registering the listener throws, the empty catch swallows it and the page works
            // without the panel and fade effects.
            mScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Shows the panel once the top title has scrolled up far enough; for example
                    // with mTitleTopHeight 300, mTitleSuspensionHeight 150 and a 50 pixel status
                    // bar, 300 - scrollY <= 100 holds from scrollY 200 on.
                    if (((mTitleTopHeight - scrollY)) <= (mTitleSuspensionHeight - Utils.getStatusBarHeight(getActivity()))) {
                        mDecorationHomeDownCheckRela.setVisibility(View.VISIBLE);
                    } else {
                        mDecorationHomeDownCheckRela.setVisibility(View.GONE);
                    }
                    //随滑动距离调整背景透明度
                    if (scrollY > 0) {
                        // Alpha is a 0 to 255 value, so beyond 255 pixels of scroll it is clamped
                        // to fully transparent.
                        if (scrollY >= 255) {
                            mDecorationHomeLocationView.getBackground().setAlpha(0);
                            mDecorationHomeOrganizationView.getBackground().setAlpha(0);
                            mDecorationHomeScanView.getBackground().setAlpha(0);
                            mDecorationHomeSearchLinear.getBackground().setAlpha(0);
                        } else {
                            // Fades linearly with the scroll distance; scrollY 100 gives alpha 155
                            // on all four backgrounds.
                            mDecorationHomeLocationView.getBackground().setAlpha(255 - scrollY);
                            mDecorationHomeOrganizationView.getBackground().setAlpha(255 - scrollY);
                            mDecorationHomeScanView.getBackground().setAlpha(255 - scrollY);
                            mDecorationHomeSearchLinear.getBackground().setAlpha(255 - scrollY);
                        }

                    } else {
                        // At the top, or on an overscroll to negative values, the backgrounds
                        // return to fully opaque.
                        mDecorationHomeLocationView.getBackground().setAlpha(255);
                        mDecorationHomeOrganizationView.getBackground().setAlpha(255);
                        mDecorationHomeScanView.getBackground().setAlpha(255);
                        mDecorationHomeSearchLinear.getBackground().setAlpha(255);
                    }
                }
            });
        } catch (Exception ex) {

        }

        //联网加载
        setLoadingDiaLog(true);
        // The appended timestamp makes each request URL unique, and tag 355 routes the reply to
        // setpermission in onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=list&t" + new Date().getTime(), 355, this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Utils.ISHOMEMODULAR is a static flag; it is reset before reloading so the reload runs
        // once for each time the flag is raised.
        if (Utils.ISHOMEMODULAR==1) {
            Utils.ISHOMEMODULAR = 0;
            //联网刷新界面
            _Volley().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=list&t" + new Date().getTime(), 355, this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.decoration_fragment_home_call_view://拨打电话
                // The negative button's empty handler just closes the dialog.
                final AlertDialog mDialog = new AlertDialog(getActivity()).builder()
                        .setTitle(getActivity().getResources().getString(R.string.activity_name))
                        .setMsg("官方客服电话：400-555-0100");
                mDialog.setPositiveButton("立即拨打", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //带确认界面的拨号
                        DialPhoneConstants.getInstance().setDial(getActivity(), "4005550100");
                    }
                }).setNegativeButton("暂不需要", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.decoration_fragment_home_add_view://下拉视图
                // Toggles the floating panel; the same panel is also shown or hidden by the scroll
                // listener and hidden again by a click on the background view.
                if (mDecorationHomeDownCheckRela.getVisibility() == View.GONE) {
                    mDecorationHomeDownCheckRela.setVisibility(View.VISIBLE);
                } else {
                    mDecorationHomeDownCheckRela.setVisibility(View.GONE);
                }
                break;
            case R.id.home_decoration_location_view://位置
                //考勤功能的开启
                if (mSignSwitch==0){
                    // Opens the sign-in map with no project, zero coordinates, zero range, an
                    // empty company name and an empty Wi-Fi list.
                    Intent mSignIntent = new Intent(getActivity(), SignAMapProjecCustActivity.class);
                    Bundle mSignData = new Bundle();
                    mSignData.putInt("id", 0);
                    mSignData.putInt("num", 2);
                    mSignData.putInt("isAddMac", 0);
                    //没有位置的，传0.0
                    mSignData.putDouble("latitude", 00);
                    mSignData.putDouble("longitude", 00);
                    mSignData.putInt("salaryRange", 00);
                    mSignData.putString("companyName", "");
                    mSignIntent.putExtra("data", mSignData);
                    mSignIntent.putExtra("wifiMac", new ArrayList());
                    startActivity(mSignIntent);
                }else if (mSignSwitch==1 || mSignSwitch==2){
                    Intent mOpenPunchIntent = new Intent(view.getContext(), PunchTheClockStatisticsActivity.class);//打卡
                    startActivity(mOpenPunchIntent);
                }
                break;
            case R.id.home_companyname_tx:
            case R.id.home_title_top_tx://切换公司
                // Request code 293 is matched in onActivityResult, where result code 291 triggers
                // a reload of the 355 data.
                if (companySize == 0) {
                    startActivityForResult(new Intent(getActivity(), ChoseCompanyActivity.class), 293);
                }
                break;
            case R.id.home_decoration_organization_view://项目组织架构
                // Without a logged-in user this sets Utils.loginError to 5, opens the login screen
                // and skips the target screen.
                if (!Utils.isUser(getActivity())) {//请求登录
                    Utils.loginError = 5;
                    startActivity(new Intent(view.getContext(), DecorateLoginActivity.class));
                    break;
                }
                Intent intent = new Intent(view.getContext(), DecorationOrganizationActivity.class);
                startActivity(intent);
                break;
            case R.id.home_decoration_scan_view://扫一扫
                if (!Utils.isUser(getActivity())) {//请求登录
                    Utils.loginError = 5;
                    startActivity(new Intent(view.getContext(), DecorateLoginActivity.class));
                    break;
                }
                Intent inte = new Intent(getActivity(), CaptuActivity.class);//跳转到framgent中用getActivity
                Bundle data = new Bundle();
                data.putInt("num", 1);
                inte.putExtra("data", data);
                startActivity(inte);//跳转
                break;
            case R.id.decorationhome_search_linear://搜索
                Intent inte1 = new Intent(getActivity(), HomeNewSearchActivity.class);
                startActivity(inte1);//跳转
                break;
            case R.id.homemould_edit_tx://编辑
                // The main role flag is set to 1 by setpermission when the response had no
                // template groups; such users get the call dialog instead of the editor.
                if (Utils.getPermission(getActivity(), "permission_params_main_role")) {
                    final AlertDialog mDialogOne = new AlertDialog(getActivity()).builder()
                            .setTitle(getActivity().getResources().getString(R.string.activity_name))
                            .setMsg("您还没有任何身份，添加更多模版，请致电官方客服电话：400-555-0100");
                    mDialogOne.setPositiveButton("立即拨打", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //带确认界面的拨号
                            DialPhoneConstants.getInstance().setDial(getActivity(), "4005550100");
                        }
                    }).setNegativeButton("暂不需要", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                    break;
                }
                // IsLongClick is a static field on the editor activity and is set before the
                // activity starts so it reads the mode when it opens.
                DecorationAllApplicationActivity.IsLongClick = "C";
                Intent intent1 = new Intent();
                intent1.putExtra("client", clientStatus);
                // Passes the groups and default templates as they stand, including the trailing
                // all-apps entry that setpermission or onFailure appended to modulars.
                intent1.putExtra("modular_home", homEntity);
                intent1.putExtra("modular", modulars);
                //设置新的Activity
                intent1.setClass(getActivity(), DecorationAllApplicationActivity.class);
                startActivity(intent1);
                break;
            case R.id.decorationhome_view://背景
                mDecorationHomeDownCheckRela.setVisibility(View.GONE);
                break;
            case R.id.decorationhome_scan_btn://扫码
                // Unlike the scan view above, the panel's scan button opens the scanner without
                // any login check.
                Intent scanIntent = new Intent(getActivity(), CaptuActivity.class);//跳转到framgent中用getActivity
                Bundle scanIntentdata = new Bundle();
                scanIntentdata.putInt("num", 1);
                scanIntent.putExtra("data", scanIntentdata);
                startActivity(scanIntent);//跳转
                break;
            case R.id.decorationhome_companycode_btn://企业码
                Intent intent3 = new Intent(view.getContext(), CompanyCodeActivity.class);
                // mCompanyId is 0 until the first 355 response has been handled.
                intent3.putExtra("id", mCompanyId);
                startActivity(intent3);//跳转
                break;
        }

    }


    /**
     * 下拉
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=list&t" + new Date().getTime(), 355, this);
    }

    /**
     * 上拉
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pulling up has nothing more to load, so it only ends the refresh animation.
        mScrollView.onRefreshComplete();
    }

    /**
     * 请求成功
     *
     * @param result
     * @param flag
     */
    @Override
    public void onSuccess(String result, int flag) {
        // The loading dialog and refresh indicator are closed before the tag check, so they stop
        // even for a non-200 status.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (flag == 355) {
            // Tag 355 carries the main user data and tag 357 the company list requested from
            // setpermission; other tags are ignored.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                setpermission(result);
            } else {
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        } else if (flag == 357) {//企业列表
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                setComapany(result);
            } else {
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        }
    }

    /**
     * 请求失败
     *
     * @param result
     * @param flag
     */
    @Override
    public void onFailure(Object result, int flag) {
        // Offline fallback: the refresh stops, the saved templates are shown and a failure toast
        // follows even if the fallback itself threw.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        try {
            //读取本地保存的模板集合
            modulars = Utils.loadee(getContext(), Utils.getUsername(getActivity()));
            if (modulars == null) {
                modulars = new ArrayList<>();
                // This offline entry uses the addgd icon and menucode "-1", unlike the
                // icon_home_edit_n entry with "-" that the online path appends.
                modulars.add(getEntity(-1, -1, "-1", "addgd", "全部"));
            } else {
                modulars.add(getEntity(-1, -1, "-1", "addgd", "全部"));
            }
            try {
                //刷新ListView
                mMouldList.setAdapter(new DecorationHomeAdapter(getActivity(), homEntity, R.layout.home_view_item, modulars, 1, DynamicView.dynamicWidth(getActivity()), clientStatus));
            } catch (Exception e) {
                Log.e("FragmentHome", e.toString());
            }

            // Restores the company name that setComapany last saved in preferences, leaving the
            // title unchanged when none was saved.
            if (!TextUtils.isEmpty(SharePreferencesUtils.getBasePreferencesStr(getActivity(), "choseeeCompanyStr"))) {
                mHomeCompanyNameTx.setText(SharePreferencesUtils.getBasePreferencesStr(getActivity(), "choseeeCompanyStr"));
                mHomeTitleTopTx.setText(SharePreferencesUtils.getBasePreferencesStr(getActivity(), "choseeeCompanyStr"));
            }
        } catch (Exception py) {
            py.printStackTrace();
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * Builds one HomeModular from raw values; the -1 ids are used only for the synthetic all-apps
     * entries.
     */
    private HomeModular getEntity(int mIds, int mDataIds, String mMenuCode, String mIconStr, String mName) {
        HomeModular entity = new HomeModular();
        entity.ids = mIds;
        entity.dataIds = mDataIds;
        entity.menucode = mMenuCode;
        entity.name = mName;
        entity.iconStr = mIconStr;

        return entity;
    }

    /**
     * Runs only for a 200 reply to request 355, and most values here are stored in preferences for
     * other screens as well as in fields.
     */
    private void setpermission(String result) {
        JSONObject jsonObj = JSON.parseObject(result);
        jianliStatus = jsonObj.getIntValue("jianliStatus");
        wlStatus = jsonObj.getIntValue("wlStatus");
        cloudStatus = jsonObj.getIntValue("cloudStatus");//定义全局变量，重新登录时再判断
        // cloudStatus is also copied into the static Utils.cloudreg so other code can read it
        // without this fragment.
        Utils.cloudreg = cloudStatus;
        clientStatus = jsonObj.getIntValue("clientStatus");
        jingliStatus = jsonObj.getIntValue("jingliStatus");
        nbStatus = jsonObj.getIntValue("nbStatus");
        gongchengguanli = jsonObj.getIntValue("gongchengguanli");
        zongjingli = jsonObj.getIntValue("zongjingli");
        isOpenERP = jsonObj.getIntValue("isOpenERP");//云分析-ERP是否开通
        isapplyStatus = jsonObj.getIntValue("isapplyStatus");
        gcjingliStatus = jsonObj.getIntValue("gongchengjingli");
        isFree = jsonObj.getIntValue("isFree");
        notifyContent = jsonObj.getString("noticestr");
        // A non-empty notice is shown as a single-line marquee; the marquee scrolls only while the
        // text view is selected, which is why setSelected is called.
        if (!TextUtils.isEmpty(notifyContent)) {
            if (mHomeNotifyTx != null) {
                mHomeNotifyTx.setText(notifyContent);
                mHomeNotifyTx.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                mHomeNotifyTx.setSingleLine(true);
                mHomeNotifyTx.setSelected(true);
                mHomeNotifyTx.setFocusable(true);
                mHomeNotifyTx.setFocusableInTouchMode(true);
            }
            mHomeNotifyLinear.setVisibility(View.VISIBLE);
            // Tapping the notice bar shows the full notice text in a dialog, as the marquee may
            // cut it off.
            mHomeNotifyLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogBox.alert(getActivity(), notifyContent);
                }
            });
        } else {
            mHomeNotifyLinear.setVisibility(View.GONE);
        }
        groupId = jsonObj.getIntValue("groupId");
        mCompanyId = jsonObj.getIntValue("companyId");
        mSignSwitch = jsonObj.getIntValue("SignSwitch");//考勤开关
        /***
         * 考勤开关为3时隐藏考勤入口
         */
        if (mSignSwitch==3){
            mDecorationHomeLocationView.setVisibility(View.INVISIBLE);
        }else {
            mDecorationHomeLocationView.setVisibility(View.VISIBLE);
        }
        SharePreferencesUtils.setBasePreferencesStr(getActivity(), "permission_params_companycode", jsonObj.getString("companyCode"));
        //保存考勤是否可以编辑WIFI
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_isSignEditWifi", jsonObj.getIntValue("isAddMac"));
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_isClientStatus", clientStatus);
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_companyid", mCompanyId);
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_companygroupid", groupId);
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_isShowApplyUserList", jsonObj.getIntValue("isShowApplyUserList"));
        //**********************自定义角色************************************start
        String[] mCustomParams = new String[]{"custom_params_clerkStr", "custom_params_designStr", "custom_params_gcStr", "custom_params_jlStr", "custom_params_serviceStr", "custom_params_exStr"};
        // The six keys pair with the six values by position, so an entry added to one array needs
        // its partner at the same index in the other.
        String[] mCustomValue = new String[]{jsonObj.getString("clerkStr"), jsonObj.getString("designStr"), jsonObj.getString("gcStr"), jsonObj.getString("jlStr"), jsonObj.getString("serviceStr"), jsonObj.getString("exStr")};
        Utils.setCustomName(getActivity(), mCustomParams, mCustomValue);
        //**********************自定义角色************************************end

        //是否获取是ipmobile角色
        if (jsonObj.getIntValue("isIPMobileRole") == 0) {
            Utils.setIPMobile(getActivity(), "boolean_params_card", 0);
        } else {
            Utils.setIPMobile(getActivity(), "boolean_params_card", 1);
        }

        //是否获取是考勤
        if (jsonObj.getIntValue("isSign") == 0) {
            PermissionUtils.setSignPermission(getActivity(), "boolean_params_sign", 0);
        } else {
            PermissionUtils.setSignPermission(getActivity(), "boolean_params_sign", 1);
        }
        //拿到集团选中的公司名称
        mHomeCompanyNameTx.setText(jsonObj.getString("choseChilCompanyName"));
        mHomeTitleTopTx.setText(jsonObj.getString("choseChilCompanyName"));
        // The second request is sent without showing the loading dialog; its reply under tag 357
        // goes to setComapany.
        HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/company/company.ashx?action=chonsecompanylist", 357, this);//判断是否有企业
        // Cleared before rebuilding so repeated refreshes do not stack duplicate groups.
        homEntity.clear();
        //操作模板(拿到模板集合)
        JSONArray mGroupArray = JSON.parseArray(jsonObj.getJSONObject("group").getString("rows"));
        if (mGroupArray != null) {
            for (int i = 0; i < mGroupArray.size(); i++) {
                JSONObject obj = JSON.parseObject(mGroupArray.get(i).toString());
                JSONArray mChilRows = JSON.parseArray(obj.getString("chilRows"));
                // A group whose chilRows is missing or not an array is skipped entirely, so it
                // never appears in homEntity.
                if (mChilRows != null) {
                    ids = new int[mChilRows.size()];
                    dataIds = new int[mChilRows.size()];
                    menucode = new String[mChilRows.size()];
                    pics = new String[mChilRows.size()];
                    names = new String[mChilRows.size()];
                    for (int k = 0; k < mChilRows.size(); k++) {
                        JSONObject mChilObj = JSON.parseObject(mChilRows.get(k).toString());
                        ids[k] = mChilObj.getIntValue("id");
                        dataIds[k] = mChilObj.getIntValue("dataId");
                        menucode[k] = mChilObj.getString("menucode");
                        pics[k] = mChilObj.getString("icon");
                        names[k] = mChilObj.getString("title");
                    }
                    //因为后面按每行显示三个，所以多余的部分要补满
                    int number;
                    // Rounds the item count up to a multiple of three so the last row is full; 6
                    // items stay 6, while 7 items give 7 + (3 - 1) = 9.
                    if (ids.length % 3 == 0) {
                        number = ids.length;
                    } else {
                        number = ids.length + (3 - ids.length % 3);
                    }
                    entity = new Home(obj.getString("title"), obj.getString("remark"), ids, dataIds, pics, names, menucode, number);
                    //设置用户自己定制的数据
                    entity.setMinePics(ids);
                    homEntity.add(entity);
                }
            }
        }

        //获取进驻官方集团默认模板集合
        modulars = new ArrayList<>();
        // The default templates are rebuilt from scratch on every load, replacing any list
        // restored by onFailure.
        JSONArray mChilRows = JSON.parseArray(jsonObj.getJSONObject("defaultMainData").getString("chilRows"));
        if (mChilRows != null) {
            for (int i = 0; i < mChilRows.size(); i++) {
                JSONObject obj = JSON.parseObject(mChilRows.get(i).toString());
                modulars.add(getEntity(obj.getIntValue("id"), obj.getIntValue("dataId"), obj.getString("menucode"), obj.getString("icon"), obj.getString("title")));
            }
        }
        // An empty group list sets the main role flag to 1, which makes the edit button show the
        // call dialog.
        if (homEntity.size() == 0) {//没有集团身份信息
            Utils.setPermission(getActivity(), "permission_params_main_role", 1);
        } else {
            Utils.setPermission(getActivity(), "permission_params_main_role", 0);
        }
        //把模板保存到本地
        try {
            // The file name includes the user name so each user on the device gets a separate
            // template cache, written in private mode.
            FileOutputStream outputStream = getActivity().openFileOutput("cloudeemodular" + Utils.getUsername(getActivity()) + ".txt", getActivity().MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(outputStream);
            // The list is written before the all-apps entry is appended below, so the saved file
            // holds only the server templates.
            oos.writeObject(modulars);
            oos.close();
            outputStream.close();
        } catch (Exception es) {
            es.printStackTrace();
        }
        // The trailing entry with id -1 is an all-apps tile added after saving, so it is never
        // written to the file.
        modulars.add(getEntity(-1, -1, "-", "icon_home_edit_n", "全部"));
        try {
            mMouldList.setAdapter(new DecorationHomeAdapter(getActivity(), homEntity, R.layout.home_view_item, modulars, 1, DynamicView.dynamicWidth(getActivity()), clientStatus));
        } catch (Exception e) {
            Log.e("FragmentHome", e.toString());
        }
        //检验权限
        Utils.setPermission(getActivity(), "permission_params_inspection_role", nbStatus);
        // wlStatus is copied into the static Utils.ISSEARCH for use outside this fragment.
        Utils.ISSEARCH = wlStatus;
    }

    private void setComapany(String result) {
        // Runs only for a 200 reply to request 357; rows hold the companies that can be switched
        // to.
        JSONObject data = JSON.parseObject(Utils.jsonIsTrue(result).getString("data"));
        JSONArray rows = JSON.parseArray(data.getString("rows"));//取得json格式的数组
        editionlist.clear();
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {//遍历集合，显示集团下的单位
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                GroupEdition edition = new GroupEdition();
                //默认选中第一个
                if (i == 0) {
                    edition.ischeck = true;
                } else {
                    edition.ischeck = false;
                }
                edition.id = obj.getIntValue("id");
                edition.company = obj.getString("companyName");//公司
                edition.companyCode = obj.getString("companyCode");//企业码
                editionlist.add(edition);
            }

        }
        // With no companies the title falls back to the app name and companySize 1 blocks the
        // chooser in onClick.
        if (editionlist.size() == 0) {
            mHomeCompanyNameTx.setText(getResources().getString(R.string.activity_name));
            mHomeTitleTopTx.setText(getResources().getString(R.string.activity_name));
            companySize = 1;
        } else {
            Drawable aDrawable = getResources().getDrawable(R.mipmap.icon_home_decoration_switch_n);
            // The switch icon is set at 33dp by 33dp on the right of both titles to show that the
            // company can be changed.
            aDrawable.setBounds(0, 0, Utils.dip2px(getActivity(), 33), Utils.dip2px(getActivity(), 33));
            mHomeCompanyNameTx.setCompoundDrawables(null, null, aDrawable, null);
            mHomeTitleTopTx.setCompoundDrawables(null, null, aDrawable, null);
            //判断当前公司是否有企业码
            String companyCode = data.getString("companyCode");
            // For a group account companySize becomes 0 whether or not a code exists; only a
            // non-empty code also updates and saves the displayed name.
            if (data.getIntValue("isGroup") == 1) {
                if (companyCode == null) {
                    companyCode = "";
                }
                if (!companyCode.equals("")) {
                    companySize = 0;
                    mHomeCompanyNameTx.setText(data.getString("choseChilCompanyName"));
                    mHomeTitleTopTx.setText(data.getString("choseChilCompanyName"));
                    //保存集团选择单位名称
                    SharePreferencesUtils.setBasePreferencesStr(getActivity(), "choseeeCompanyStr", data.getString("choseChilCompanyName"));
                } else {
                    companySize = 0;
                }

            } else {
                // For a single company, switching is allowed only when it has a non-empty company
                // code; otherwise companySize is 1.
                if (companyCode != null && !companyCode.equals("")) {
                    companySize = 0;
                    mHomeCompanyNameTx.setText(data.getString("choseChilCompanyName"));
                    mHomeTitleTopTx.setText(data.getString("choseChilCompanyName"));
                    //保存集团选择单位名称
                    SharePreferencesUtils.setBasePreferencesStr(getActivity(), "choseeeCompanyStr", data.getString("choseChilCompanyName"));
                } else {
                    companySize = 1;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //切换公司后刷新权限
        if (requestCode == 293) {
            // Request 293 is the company chooser, and result code 291 means a company was picked,
            // so role data is reloaded for it through HttpCilentManager without the loading
            // dialog.
            if (resultCode == 291) {
                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=list&t" + new Date().getTime(), 355, this);
            }
        }

    }


    /**
     * 固定模块存在间隔分割线
     */
    class FrameWorkItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * 为每个item设置右侧和底部各1像素的偏移，形成分割线
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //矩形四个参数代表的意思是左，上，右，下，设置偏移量。
            outRect.set(0, 0, 1, 1);
        }
    }

}
