/*
 * Shows a paged, searchable list of sign-in records fetched from the server, and opens the sign-in
 * map, statistics, detail and geocoder screens. onCreate reads the launching intent to pick the
 * request URL, the version parameter and which header controls appear, then requests page one.
 * Pull-down, pull-up, the tab buttons, search and onResume all lead to pageData or searchPageData,
 * which share request code 355. onSuccess passes each status-200 response to Bind. Bind fills the
 * shared signlist and MAC list, plus the location, salary and company values that onClick later
 * packs into its intents. SignListAdapter draws each SignList row and nests a PingFenAdapter grid
 * for that row's photos.
 */
package com.mobile.cloudcubic.home.coordination;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.project.ProjectSignListActivity;
import com.mobile.cloudcubic.operatinginstructions.OperatingInstructionsActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目签到列表
 */

@SuppressLint("HandlerLeak")
public class SignListActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout typeLinear, btnliner;
    private Button needroom, genleft, genright, mAttendanceAddBtn;
    private SearchView searchView;
    private ListViewScroll gencenter_list;
    /**
     * id is sent as projectid when num is 1. num picks the list source (1 project, 2 daily) and
     * the row label. version is sent as the version parameter, 1 or 2. isInner comes from the
     * intent and is -1 when absent.
     */
    private int id, num, version, isInner;
    private String url, title;
    private PullToRefreshScrollView mScrollView;
    /**
     * Backing list shared with SignListAdapter. Bind clears it for page one and appends rows for
     * later pages.
     */
    private List<SignList> signlist;
    /**
     * Page currently shown. Load-more increments it; refresh, tab change, search and the onResume
     * reload reset it to 1. Bind clears the list only when it is 1.
     */
    private int page_index = 1;
    /**
     * Selected tab, 0 for the left button and 1 for the right, sent as tabIndex on every list
     * request.
     */
    private int tabindex = 0;
    private TextView mtitle_text;
    private LinearLayout titlehelpLinear;
    private View helpView;
    /**
     * Flag from the last successful response, forwarded unchanged to the map and statistics
     * screens.
     */
    private int isAddMac;
    private ArrayList<String> mWifiMacAddress = new ArrayList<String>();
    /**
     * Read from lat and lng of the last response; both stay 0.0 until one arrives.
     */
    private double latitude, longitude;//经纬度赋值
    private String companyName;
    /**
     * Copied from the last response together with companyName and forwarded to the map screen.
     */
    private int salaryRange;
    /**
     * Either empty or a complete query fragment starting with &keyword=. pageData appends it as is
     * to the list URL, and pull-down refresh empties it.
     */
    private String mSearchStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Yields -1 when the extra is absent, so no branch that tests isInner == 0 is taken.
        isInner = getIntent().getIntExtra("isInner", -1);
        // The data bundle is required, because title, id and num are read from it without a null
        // check.
        Bundle data = getIntent().getBundleExtra("data");
        title = data.getString("title");
        id = data.getInt("id");
        num = data.getInt("num");

        titlehelpLinear = (LinearLayout) findViewById(R.id.titlehelp_linear);
        helpView = findViewById(R.id.help_view);
        // signoldnew == 1 selects version 1 and leaves the help link hidden. Any other value
        // selects version 2 and shows it.
        if (getIntent().getIntExtra("signoldnew", 0) == 1) {
            version = 1;
        } else {
            version = 2;
            helpView.setVisibility(View.VISIBLE);
            //帮助
            titlehelpLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is attached only in the version 2 branch, and this visibility
                    // check keeps it inert if helpView is hidden later.
                    if (helpView.getVisibility() == View.VISIBLE) {//跳向帮助
                        Intent mIntent = new Intent(SignListActivity.this, OperatingInstructionsActivity.class);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        mIntent.putExtra("base", "project");
                        mIntent.putExtra("value", "WCQD");
                        startActivity(mIntent);
                    }
                }
            });
        }


        mtitle_text = (TextView) findViewById(R.id.all_titlename);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Strips any typed &keyword= text and all spaces before URL-encoding, so the
                // parameter name cannot appear twice; for example, typing a b gives &keyword=ab.
                mSearchStr = "&keyword=" + Uri.encode(editcon.replace("&keyword=", "").replace(" ", ""));
                // The fragment is also kept in mSearchStr, so later load-more pages stay filtered
                // by the same keyword.
                searchPageData(mSearchStr);
            }
        });
        searchView.setHint("请输入要搜索的名称");
        typeLinear = (LinearLayout) findViewById(R.id.chexu_linear);
        genleft = (Button) findViewById(R.id.genleft_btn);
        genright = (Button) findViewById(R.id.genright_btn);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, SignListActivity.this);
        needroom = (Button) findViewById(R.id.needroom);

        mAttendanceAddBtn = (Button) findViewById(R.id.attendance_add_btn);
        btnliner = (LinearLayout) findViewById(R.id.map_btnliner);

        setTitleContent(title);
        genleft.setOnClickListener(this);
        genright.setOnClickListener(this);
        needroom.setOnClickListener(this);
        mAttendanceAddBtn.setOnClickListener(this);

        signlist = new ArrayList<>();
        // num 1 lists one project's sign-ins by projectid and hides the map buttons and tab
        // switch. num 2 lists daily sign-ins filtered by isInner. For any other num no URL is set
        // and no request is made here.
        if (num == 1) {
            url = "/mobileHandle/myproject/mysinginlist.ashx?projectid=" + id;
            btnliner.setVisibility(View.GONE);
            typeLinear.setVisibility(View.GONE);
            mtitle_text.setVisibility(View.VISIBLE);
            pageData();
        } else if (num == 2) {
            if (isInner == 0) {
                // For outside sign-in (isInner 0) the version is forced to 1 whatever signoldnew
                // said, and the title text replaces the map buttons.
                version = 1;
                btnliner.setVisibility(View.GONE);
                mtitle_text.setText("外出签到");
                mtitle_text.setVisibility(View.VISIBLE);
            } else {
                mtitle_text.setVisibility(View.GONE);
            }
            // Every parameter that pageData appends starts with &, so the URL must already hold a
            // ? query; both branches provide one.
            url = "/mobileHandle/myproject/mysinginlist.ashx?isInner=" + isInner;
            pageData();
        }

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down refresh and pull-up load-more on the same scroll view.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新默认执行的方法
                searchView.setClear();
                mSearchStr = "";
                initData(tabindex);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // 加载下一页数据
                initData(3);
            }
        });
        // Runs once per creation, after the first list request has been sent.
        initGPS();
    }

    private void initGPS() {
        LocationManager locationManager
                = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // The prompt appears when the GPS provider is off and isLocationEnabled returns true. On
        // KitKat and later that means any mode but high accuracy, so, for example, battery-saving
        // mode with GPS off shows the dialog.
        if (!gps && isLocationEnabled()) {
            new AlertDialog(SignListActivity.this).builder()
                    .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                    .setMsg("请打开位置信息，选择GPS高精度模式让定位更精准")
                    .setCancelable(false)
                    .setNegativeButton("取消", new View.OnClickListener() {
                        // The cancel handler does nothing of its own.
                        @Override
                        public void onClick(View v) {

                        }
                    }).setPositiveButton("确定", new View.OnClickListener
                    () {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Opens the system location source settings screen with request code 0.
                    startActivityForResult(intent, 0);//此为设置完成后返回到获取界面
                }
            }).show();
        }
    }

    /**
     * On KitKat and later, returns true when the location mode is anything other than high
     * accuracy, including off, and false if the setting cannot be read. On older releases, returns
     * true when the allowed-provider list is non-empty.
     */
    public boolean isLocationEnabled() {
        int locationMode = 0;
        String locationProviders;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;

        } else {
            locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Starts a fresh search at page one using the given fragment rather than reading mSearchStr.
     * The only caller stores the same fragment in mSearchStr first, so later pages keep it.
     */
    private void searchPageData(String editcon) {
        page_index = 1;
        setLoadingDiaLog(true);
        // Assuming a page size of 10, tab 0 and version 2, this builds url +
        // &action=list&pageIndex=1&pagesize=10&tabIndex=0&keyword=ab&version=2.
        _Volley().volleyRequest_GET(
                url + "&action=list&pageIndex="
                        + page_index
                        + "&pagesize="
                        + Config.pageSize
                        + "&tabIndex="
                        + tabindex
                        + editcon + "&version=" + version,
                355, this);
    }


    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject josnobj = Utils.jsonIsTrue(result);
        // Only status 200 reaches Bind. Bind parses the raw string again instead of reusing
        // josnobj.
        if (josnobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            // A failed load-more rolls page_index back so the next pull-up asks for the same page
            // again; page one is never lowered to zero.
            if (code == 355 && page_index > 1) {
                page_index--;
            }
            DialogBox.alert(SignListActivity.this, josnobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Same rollback as for an error status, done before the indicators stop and the failure
        // message is shown.
        if (code == 355 && page_index > 1) {
            page_index--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(SignListActivity.this, obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_signlist_main);
    }

    @Override
    protected String setTitleString() {
        return "项目签到";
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
        // The tab buttons swap text colours and backgrounds so the chosen side looks selected,
        // then reload page one of that tab.
        Resources res = getResources();
        switch (v.getId()) {
            case R.id.genleft_btn:
                genleft.setTextColor(res.getColor(R.color.color2));
                genleft.setBackgroundResource(R.drawable.agenleftbk);
                genright.setTextColor(res.getColor(R.color.colorblue));
                genright.setBackgroundResource(R.drawable.agenhidebk);
                tabindex = 0;
                // initData treats any value other than 3 as a reset to page one. The tab reaches
                // the server through the tabindex field set above, and mSearchStr is kept.
                initData(tabindex);
                break;
            case R.id.genright_btn:
                genleft.setTextColor(res.getColor(R.color.colorblue));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                genright.setTextColor(res.getColor(R.color.color2));
                genright.setBackgroundResource(R.drawable.agenrightbk);
                tabindex = 1;
                initData(tabindex);
                break;
            case R.id.attendance_add_btn:
                // Daily sign-in has three routes: outside sign-in (isInner 0) goes to the map
                // screen with isInner, old-style sign-in (signoldnew 1) goes to the map screen
                // without it, and anything else goes to the statistics screen. Project sign-in
                // always goes to the map screen.
                if (num == 2) {
                    if (isInner == 0) {
                        Intent intt = new Intent(SignListActivity.this, SignAMapProjecCustActivity.class);
                        Bundle data = new Bundle();
                        data.putInt("id", id);
                        data.putInt("num", num);
                        data.putInt("isAddMac", isAddMac);
                        // Location, salaryRange, companyName, isAddMac and the MAC list all come
                        // from the last Bind. Before the first response they hold their defaults:
                        // 0.0, 0, null, 0 and an empty list.
                        data.putDouble("latitude", latitude);
                        data.putDouble("longitude", longitude);
                        data.putInt("salaryRange", salaryRange);
                        data.putString("companyName", companyName);
                        intt.putExtra("data", data);
                        intt.putExtra("wifiMac", mWifiMacAddress);
                        intt.putExtra("isInner", isInner);
                        startActivity(intt);
                    } else {
                        if (getIntent().getIntExtra("signoldnew", 0) == 1) {
                            Intent intt = new Intent(SignListActivity.this, SignAMapProjecCustActivity.class);
                            Bundle data = new Bundle();
                            data.putInt("id", id);
                            data.putInt("num", num);
                            data.putInt("isAddMac", isAddMac);
                            data.putDouble("latitude", latitude);
                            data.putDouble("longitude", longitude);
                            data.putInt("salaryRange", salaryRange);
                            data.putString("companyName", companyName);
                            intt.putExtra("data", data);
                            intt.putExtra("wifiMac", mWifiMacAddress);
                            startActivity(intt);
                        } else {
                            startActivity(new Intent(SignListActivity.this, PunchTheClockStatisticsActivity.class).putExtra("isAddMac", isAddMac).putExtra("title", title));
                        }
                    }

                } else {
                    Intent intt = new Intent(SignListActivity.this, SignAMapProjecCustActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("id", id);
                    data.putInt("num", num);
                    data.putInt("isAddMac", isAddMac);
                    data.putDouble("latitude", latitude);
                    data.putDouble("longitude", longitude);
                    data.putInt("salaryRange", salaryRange);
                    data.putString("companyName", companyName);
                    intt.putExtra("data", data);
                    intt.putExtra("wifiMac", mWifiMacAddress);
                    startActivity(intt);
                }
                break;
            case R.id.needroom:
                // Asks SysApplication to remove any existing project list screen before starting a
                // new one, then removes this screen. The two therefore switch places instead of
                // stacking, and overridePendingTransition(0, 0) suppresses the animation.
                SysApplication.getInstance().removeActivity(ProjectSignListActivity.class);
                Intent inttt = new Intent(SignListActivity.this, ProjectSignListActivity.class);
                Bundle dataa = new Bundle();
                dataa.putString("title", "工地签到");
                dataa.putString("left", "在建项目");
                dataa.putString("center", "完工项目");
                dataa.putString("right", "全部项目");
                inttt.putExtra("data", dataa);
                startActivity(inttt);
                overridePendingTransition(0, 0);
                SysApplication.getInstance().removeActivity(SignListActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Value 3 means load the next page; every other value resets to page one. In both cases
     * pageData builds the request from the fields, not from this argument.
     */
    private void initData(int datatype) {
        if (datatype == 3) {
            page_index++;
            pageData();
        } else {
            page_index = 1;
            pageData();
        }
    }

    /**
     * Shares request code 355 with searchPageData, so onSuccess and onFailure apply the same page
     * rollback to both.
     */
    private void pageData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(
                url + "&action=list&pageIndex="
                        + page_index
                        + "&pagesize="
                        + Config.pageSize
                        + "&tabIndex="
                        + tabindex
                        + mSearchStr + "&version=" + version,
                355, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Utils.SIGN_QIANLI is a shared flag. Value 1 triggers one reload of page one and is set
        // to 2 at once, so later resumes do not reload again. The current tab and keyword are
        // kept.
        if (Utils.SIGN_QIANLI == 1) {
            Utils.SIGN_QIANLI = 2;
            page_index = 1;
            pageData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // signlist is nulled here, and Bind recreates it if a response is delivered after this
        // point.
        signlist.clear();
        signlist = null;
        searchView.clear();
    }

    /**
     * 签到列表
     */
    public void Bind(String json) {
        // Page one replaces the list contents and installs a new adapter, while later pages
        // append. Every successful page also refreshes isAddMac, location, salaryRange and
        // companyName from the data object.
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            if (null == signlist) {
                signlist = new ArrayList<>();
            }
            if (page_index == 1) {
                signlist.clear();
                gencenter_list.setAdapter(new SignListAdapter(this,
                        signlist, R.layout.home_coordination_signlistitem_item, num));
            }
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
            isAddMac = jsondata.getIntValue("isAddMac");
            // If lat or lng cannot be converted to a number, a message is shown and Bind stops, so
            // that response's rows and MAC addresses are not added.
            try {
                latitude = jsondata.getDoubleValue("lat");
                longitude = jsondata.getDoubleValue("lng");
            } catch (Exception e) {
                DialogBox.alertFins(SignListActivity.this, "签到位置设置有误，请联系客服");
                return;
            }
            salaryRange = jsondata.getIntValue("salaryRange");
            companyName = jsondata.getString("companyName");
            // When rows is missing, the list stays as it was, which for page one means empty.
            JSONArray rows = JSON.parseArray(jsondata.getString("rows"));
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    if (obj != null) {
                        String idd = obj.getString("id");
                        String signindate = obj.getString("signindate");
                        String levedate = obj.getString("levedate");
                        String stayTime = obj.getString("stayTime");
                        String signinAddress = obj.getString("signinAddress");
                        String userimages = obj.getString("userimages");
                        String username = obj.getString("username");
                        String role = obj.getString("role");
                        String createTime = obj.getString("createTime");
                        String memo = obj.getString("memo");
                        String fromPhone = obj.getString("fromPhone");
                        String phoneCode = obj.getString("phoneCode");
                        int isInnerSign = obj.getIntValue("isInnerSign");
                        JSONArray imageList = JSON.parseArray(obj.getString("imageList"));
                        // The path array always exists, with length 0 when imageList is absent, so
                        // PingFenAdapter can read its length. A null image entry leaves a null
                        // slot.
                        String[] pathimg = new String[imageList == null ? 0 : imageList.size()];
                        if (imageList != null && imageList.size() > 0) {
                            for (int j = 0; j < imageList.size(); j++) {
                                JSONObject paobj = JSON.parseObject(imageList.get(j).toString());
                                if (paobj != null) {
                                    String imagepath = paobj.getString("imagepath");
                                    pathimg[j] = imagepath;
                                }
                            }
                        }
                        SignList sign = new SignList(idd, signindate, levedate,
                                stayTime, signinAddress, userimages, username, role,
                                createTime, memo, fromPhone, phoneCode, isInnerSign,pathimg);
                        signlist.add(sign);
                        // A new adapter over the same signlist is set after each row, and num
                        // picks the row label variant. For any other num no adapter is set here.
                        if (num == 1) {
                            gencenter_list.setAdapter(new SignListAdapter(this,
                                    signlist, R.layout.home_coordination_signlistitem_item, 1));
                        } else if (num == 2) {
                            gencenter_list.setAdapter(new SignListAdapter(this,
                                    signlist, R.layout.home_coordination_signlistitem_item, 2));
                        }
                    }
                }
            }

            // MAC addresses from each response that carries them replace mWifiMacAddress and are
            // passed to the map screen from onClick.
            JSONArray macRows = JSON.parseArray(jsondata.getString("macRows"));
            if (macRows != null) {
                mWifiMacAddress.clear();
                for (int i = 0; i < macRows.size(); i++) {
                    JSONObject obj = JSON.parseObject(macRows.get(i).toString());
                    if (obj != null) {
                        mWifiMacAddress.add(obj.getString("macAddress"));
                    }
                }
            }
        }

    }

    /**
     * sign实体类
     */
    private class SignList {
        /**
         * One sign-in row built by Bind from a rows entry. Any string field is null when the
         * server omits its key.
         */
        private String id;// 用户签到ID
        private String signindate;
        private String levedate;
        private String stayTime;
        private String signinAddress;// 签到地址
        private String userimages;// 用户签到头像
        private String username;// 用户签到名称
        private String role;// 角色
        private String createTime;
        private String memo;// 签到备注
        /**
         * The adapter displays only its last four characters.
         */
        private String phoneCode;
        private String fromPhone;
        /**
         * Never null when built by Bind, and empty when the record has no photos.
         */
        private String[] imageList;// 签到图片集合
        /**
         * 1 is shown as outside sign-in and any other value as inside sign-in; it is 0 when the
         * key is absent.
         */
        private int isInnerSign;//内外勤

        public int getIsInnerSign() {
            return isInnerSign;
        }

        public void setIsInnerSign(int isInnerSign) {
            this.isInnerSign = isInnerSign;
        }

        public String getPhoneCode() {
            return phoneCode;
        }

        public void setPhoneCode(String phoneCode) {
            this.phoneCode = phoneCode;
        }

        public String getFromPhone() {
            return fromPhone;
        }

        public void setFromPhone(String fromPhone) {
            this.fromPhone = fromPhone;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSignindate() {
            return signindate;
        }

        public void setSignindate(String signindate) {
            this.signindate = signindate;
        }

        public String getLevedate() {
            return levedate;
        }

        public void setLevedate(String levedate) {
            this.levedate = levedate;
        }

        public String getStayTime() {
            return stayTime;
        }

        public void setStayTime(String stayTime) {
            this.stayTime = stayTime;
        }

        public String getSigninAddress() {
            return signinAddress;
        }

        public void setSigninAddress(String signinAddress) {
            this.signinAddress = signinAddress;
        }

        public String getUserimages() {
            return userimages;
        }

        public void setUserimages(String userimages) {
            this.userimages = userimages;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String[] getImageList() {
            return imageList;
        }

        public void setImageList(String[] imageList) {
            this.imageList = imageList;
        }

        public SignList(String id, String signindate, String levedate,
                        String stayTime, String signinAddress, String userimages, String username,
                        String role, String createTime, String memo, String fromPhone, String phoneCode, int isInnerSign, String[] startImgPath) {
            super();
            this.id = id;
            this.signindate = signindate;
            this.levedate = levedate;
            this.stayTime = stayTime;
            this.signinAddress = signinAddress;
            this.userimages = userimages;
            this.username = username;
            this.role = role;
            this.createTime = createTime;
            this.memo = memo;
            this.phoneCode = phoneCode;
            this.fromPhone = fromPhone;
            // The array reference is stored as given, so the photo grid and the details intent
            // read the same array.
            this.imageList = startImgPath;
            this.isInnerSign = isInnerSign;
        }

    }

    /**
     * 照片的parentAdapter
     *
     */
    private class PingFenAdapter extends BaseAdapter {

        /**
         * Photo paths for one sign-in. getCount reads the array's length, so it must not be null.
         * Items are identified by position only.
         */
        private String[] path;// 图片路径
        private int resourceId;
        private Context mContext;
        private LayoutInflater inflater;

        public PingFenAdapter(Context mContext, String[] startImgPath, int imgItem) {
            super();
            this.mContext = mContext;
            this.path = startImgPath;
            this.resourceId = imgItem;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return path.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the path.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            ImageView coherent_img;

            if (convertView == null) {
                // The holder caches the image view, so recycled cells skip findViewById.
                convertView = inflater.inflate(resourceId, null);
                coherent_img = (ImageView) convertView
                        .findViewById(R.id.addresstu_img);
                holder = new ViewHolder(coherent_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                coherent_img = holder.coherent_img;
            }
            // Binds this position's path to the cached image view, passing the launcher icon as
            // the default image argument.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(path[position], coherent_img, R.drawable.ic_launcher);
            return convertView;
        }

        class ViewHolder {
            public ViewHolder(ImageView coherent_img) {
                this.coherent_img = coherent_img;
            }

            ImageView coherent_img;
        }

    }

    /**
     * 签到list的adater
     *
     */
    private class SignListAdapter extends BaseAdapter {
        /**
         * repair is the activity's own signlist, so rows that Bind appends are seen through it.
         * num selects the label text and is the value the details screen receives.
         */
        private Context mContext;
        private List<SignList> repair;
        private int resourceId, num;

        private LayoutInflater inflater;


        public SignListAdapter(Context context, List<SignList> repair,
                               int generalpurposeItem, int num) {

            super();
            this.mContext = context;
            this.repair = repair;
            this.resourceId = generalpurposeItem;
            this.num = num;
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return repair.size();
        }

        @Override
        public Object getItem(int position) {
            return repair.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are looked up only when a cell is first inflated and then kept in the holder.
            // Everything below is rebound on every call because cells are reused.
            final SignList entity = (SignList) getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.addre_linear = (LinearLayout) convertView
                        .findViewById(R.id.addre_linear);
                holder.signaddress_rela = (RelativeLayout) convertView
                        .findViewById(R.id.signaddress_rela);
                holder.titleimg_pics = (ImageActi) convertView
                        .findViewById(R.id.titleimg_pics);
                holder.username_tx = (TextView) convertView
                        .findViewById(R.id.username_tx);
                holder.createtime_tx = (TextView) convertView
                        .findViewById(R.id.createtime_tx);
                holder.fromphone_tx = (TextView) convertView
                        .findViewById(R.id.fromphone_tx);
                holder.memo_tx = (TextView) convertView
                        .findViewById(R.id.memo_tx);
                holder.signaddress_tx = (TextView) convertView
                        .findViewById(R.id.signadress_tx);
                holder.signfou_tx = (TextView) convertView
                        .findViewById(R.id.signfou_tx);
                holder.staytime_tx = (TextView) convertView
                        .findViewById(R.id.staytim_tx);
                holder.sign_project_tx = (TextView) convertView
                        .findViewById(R.id.sign_project_tx);
                holder.pingsum_grid = (GridViewScroll) convertView
                        .findViewById(R.id.pingsum_grid);
                holder.signStatus = (TextView) convertView.findViewById(R.id.status_sign);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The photo grid is made non-clickable, unpressed and disabled on every bind.
            holder.pingsum_grid.setClickable(false);
            holder.pingsum_grid.setPressed(false);
            holder.pingsum_grid.setEnabled(false);

            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getUserimages(),
                    holder.titleimg_pics,R.drawable.userhead_portrait);

            // Concatenating with an empty string turns a null value into the text null instead of
            // throwing.
            holder.username_tx.setText("" + entity.getUsername());
            holder.createtime_tx.setText("" + entity.getSignindate());
            // With a phone code, its last four characters are shown in brackets; fromPhone X with
            // code ABCD1234 gives 来自X(1234). The code must then have at least four characters.
            if (TextUtils.isEmpty(entity.getPhoneCode())) {
                holder.fromphone_tx.setText(("来自" + entity.getFromPhone()));
            } else {
                holder.fromphone_tx.setText(("来自" + entity.getFromPhone()) +
                        "(" + entity.getPhoneCode().
                        substring(entity.getPhoneCode().length() - 4,
                                entity.getPhoneCode().length()) + ")");
            }
            holder.memo_tx.setText("" + entity.getMemo());
            holder.signaddress_tx.setText("" + entity.getSigninAddress());
            holder.signfou_tx.setText("" + entity.getLevedate());
            holder.staytime_tx.setText("" + entity.getStayTime());
            // Only num 2 writes the status label, choosing the text from isInnerSign.
            if (num == 1) {
                holder.sign_project_tx.setText("项目签到");
            } else if (num == 2) {
                holder.sign_project_tx.setText("日常签到");
                if(entity.getIsInnerSign()==1){
                    holder.signStatus.setText("外勤签到");
                }else {
                    holder.signStatus.setText("内勤签到");
                }
            }
            // A new photo adapter is created on each bind, over the row's own path array.
            holder.pingsum_grid.setAdapter(new PingFenAdapter(mContext, entity.getImageList(),
                    R.layout.home_coordination_picssign_item));
            holder.pingsum_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long idd) {
                    // id is the activity's project id, while num resolves to this adapter's field.
                    // latitude and longitude are read at click time, so they hold the values from
                    // the latest response.
                    Intent inte = new Intent(mContext,
                            SignDetailsActivity.class);
                    Bundle data = new Bundle();
                    data.putString("title", "签到详情");
                    data.putInt("id", id);
                    data.putString("signid", entity.getId());
                    data.putInt("num", num);
                    data.putDouble("latitude", latitude);
                    data.putDouble("longitude", longitude);
                    data.putStringArray("imagepath", entity.getImageList());
                    inte.putExtra("data", data);
                    inte.putExtra("version", version);
                    startActivity(inte);

                }
            });
            // Tapping the address line opens the same details screen with the same extras as a
            // grid item.
            holder.addre_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inte = new Intent(mContext,
                            SignDetailsActivity.class);
                    Bundle data = new Bundle();
                    data.putString("title", "签到详情");
                    data.putInt("id", id);
                    data.putString("signid", entity.getId());
                    data.putInt("num", num);
                    data.putDouble("latitude", latitude);
                    data.putDouble("longitude", longitude);
                    data.putStringArray("imagepath", entity.getImageList());
                    inte.putExtra("data", data);
                    inte.putExtra("version", version);
                    startActivity(inte);
                }
            });
            // Opens the geocoder screen with mode 3, passing the address text as addressId
            // together with the sign-in id.
            holder.signaddress_rela.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intt = new Intent();
                    intt.setClass(SignListActivity.this, GeocoderActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("num", 3);
                    data.putString("addressId", entity.getSigninAddress());
                    data.putString("signid", entity.getId());
                    intt.putExtra("data", data);
                    startActivity(intt);
                }
            });
            return convertView;
        }

        /**
         * Holds the views of one list cell, found once per inflated cell in getView.
         */
        class ViewHolder {
            LinearLayout addre_linear;
            RelativeLayout signaddress_rela;
            ImageActi titleimg_pics;
            TextView username_tx, createtime_tx, fromphone_tx, memo_tx,
                    signaddress_tx, signfou_tx, staytime_tx, sign_project_tx;
            TextView signStatus;
            GridViewScroll pingsum_grid;
        }
    }


}
