/*
 * Shows a paged, searchable list of sign-in records under three tabs, and lets the user open a
 * record's details, photos or address, or start a new sign-in. Every list load goes through
 * pageData or searchPageData, which send a GET with request code 355 built from url, page_index,
 * tabindex and the search fragment. onSuccess passes a status-200 reply to Bind, which clears the
 * list on page 1, appends the parsed rows and binds SignListAdapter. Tab taps and pull-down reset
 * page_index to 1, pull-up advances it, and a failed request for a later page steps it back.
 */
package com.mobile.cloudcubic.home.coordination.attendance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.mobile.cloudcubic.home.coordination.GeocoderActivity;
import com.mobile.cloudcubic.home.coordination.SignAMapProjecCustActivity;
import com.mobile.cloudcubic.home.coordination.SignDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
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
import com.mobile.cloudcubic.widget.view.TabAdvanced;

import java.util.ArrayList;
import java.util.List;

/**
 * The BaseActivity overrides supply the layout (onCreateView), the title, and the back and
 * operation-icon actions. Network replies arrive in onSuccess and onFailure, which this activity
 * receives as the listener passed to each request.
 */
@SuppressLint("HandlerLeak")
public class AttendanceSignListActivity extends BaseActivity implements View.OnClickListener, TabAdvanced.onTabCick {
    private TabAdvanced tabBtn;
    /**
     * Server tab code, sent as tabIndex: tabLeft sets 0, tabRight sets 1 and tabCenter sets 2, so
     * the code does not follow the visual order of the tabs.
     */
    private int tabindex = 0;
    private ListViewScroll gencenter_list;
    private Button mAttendanceAddBtn;
    /**
     * Rows collected across pages. Bind clears it on page 1, onDestroy sets it to null, and Bind
     * creates it again if a reply arrives after that.
     */
    private List<SignList> signlist;
    private PullToRefreshScrollView mScrollView;
    private SearchView searchView;
    /**
     * Request path. Every query parameter is appended after the trailing '?' and starts with '&'.
     */
    private String url;
    /**
     * Display mode copied from the launching bundle and passed unchanged to the sign-in and detail
     * screens. Bind chooses the adapter label variant from it.
     */
    private int num;
    /**
     * Project id from the launching bundle, forwarded to the sign-in screen and the detail screen.
     */
    private int id;

    /**
     * 1-based page of the current tab, read by every list request. onSuccess and onFailure step it
     * back after a failed request for a page above 1.
     */
    private int page_index = 1;

    /**
     * Query fragment of the active search, already prefixed with '&keyword=' and URI-encoded, or
     * empty for no filter. pageData appends it, so pull-up pages and tab switches stay filtered.
     */
    private String searchTerm = "";

    /**
     * Sign-in range read from the last successful reply and forwarded with the coordinates when a
     * new sign-in is started.
     */
    private int salaryRange;

    /**
     * Latitude and longitude come from the data object of the last reply, and getDoubleValue
     * yields 0 when a key is absent. Both are forwarded to the sign-in and detail screens.
     */
    private double latitude;

    private double longitude;

    /**
     * Wires up search, tabs, the list and pull-to-refresh, then loads page 1 of tab 0. The bundle
     * stored under "data" in the launching intent must be present, because its getInt calls run
     * without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getBundleExtra("data");
        id = bundle.getInt("id");
        num = bundle.getInt("num");
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Any '&keyword=' the user typed is removed before encoding, so the fragment
                // carries exactly one keyword parameter. For example, input 'a b' becomes
                // '&keyword=a%20b'.
                searchPageData("&keyword=" + Uri.encode(editcon.replace("&keyword=", "")));
            }
        });
        searchView.setHint("请输入要搜索的名称");
        tabBtn = (TabAdvanced) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("已签到", "未签到", "我的");
        tabBtn.setOnTabClick(this);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mAttendanceAddBtn = (Button) findViewById(R.id.attendance_add_btn);
        setOperationImage(R.mipmap.icon_all_attendance_set);
        mAttendanceAddBtn.setOnClickListener(this);
        signlist = new ArrayList<SignList>();

        // This must be assigned before pageData runs on the next line, because pageData builds the
        // request from it.
        url = "/mobileHandle/myproject/mysinginlist.ashx?";
        // onSuccess and onFailure call mScrollView.onRefreshComplete, so mScrollView has to be
        // assigned before any reply is delivered.
        pageData();
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next
        // page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The box and the stored search term are both cleared: a pull-down always
                // reloads the unfiltered first page of the current tab.
                searchView.setClear();
                searchTerm = "";
                initData(tabindex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 3 is not a tab code. initData treats it as "next page" and keeps tabindex and
                // searchTerm unchanged.
                initData(3);
            }
        });
        initGPS();  // 开启GPS高精度模式
    }

    /**
     * 开启GPS高精度模式
     */
    private void initGPS() {
        // The prompt is shown only when the GPS provider is off and isLocationEnabled returns
        // true. On KitKat and later, that means the location mode could be read and is not high
        // accuracy.
        LocationManager alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) && isLocationEnabled()) {
            // The dialog is not cancelable, so the user has to answer through one of its two
            // buttons.
            AlertDialog dialog = new AlertDialog(this).builder()
                    .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                    .setMsg("请打开位置信息，选择GPS高精度模式让定位更精准")
                    .setCancelable(false)
                    .setNegativeButton("取消",
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    //没做处理
                                }
                            })
                    .setPositiveButton("确定",
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    Intent a = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    // Opens the system location-source settings page so the user
                                    // can choose the high-accuracy mode there.
                                    startActivityForResult(a, 0);
                                }
                            });
            dialog.show();
        }
    }

    /**
     * Returns true when the high-accuracy prompt should be offered. On KitKat and later it returns
     * false when the mode is already high accuracy or the setting cannot be read, and true for any
     * other mode, including off. Before KitKat it returns false only when the allowed-providers
     * string is empty.
     */
    public boolean isLocationEnabled() {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
                if (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                    result = false;  //已是高精度模式
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                result = false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (TextUtils.isEmpty(locationProviders)) {
                result = false;     //没有开启定位服务
            }
        }
        return result;
    }


    /**
     * A search restarts at page 1 of the current tab. Later pages from a pull-up go through
     * pageData, which sends the stored search term.
     */
    private void searchPageData(String editcon) {
        page_index = 1;
        searchTerm = editcon;
        setLoadingDiaLog(true);
        // This is the same request as pageData but with the new fragment. page_index is reset to 1
        // first, so Bind replaces the old rows when the reply arrives.
        _Volley().volleyRequest_GET(url + "&action=list&pageIndex=" + page_index + "&pagesize=" + Config.pageSize
                + "&tabIndex=" + tabindex + editcon, 355, this);
    }

    /**
     * Hides the loader and ends the pull animation before anything is parsed. Bind checks status
     * 200 again on its own. On any other status, a page step made by pull-up is undone: page_index
     * 3 goes back to 2, so the next pull-up asks for page 3 again.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject josnobj = Utils.jsonIsTrue(result);
        if (josnobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            if (code == 355 && page_index > 1) {
                page_index--;
            }
            DialogBox.alert(this, josnobj.getString("msg"));
        }
    }

    /**
     * Transport-failure path with the same page rollback as onSuccess, after which
     * Config.setRequestFailure handles obj. Page 1 is never decremented, so page_index stays at 1
     * or above.
     */
    @Override
    public void onFailure(Object obj, int code) {
        if (code == 355 && page_index > 1) {
            page_index--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_signlist_main);
    }

    @Override
    protected String setTitleString() {
        return "日常签到";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The operation icon set in onCreate opens the rule screen in add mode, passing isAdd=1.
        startActivity(new Intent(this, AttendanceRuleActivity.class).putExtra("isAdd", 1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attendance_add_btn://跳转签到页面
                // Besides the project id and mode, this passes the coordinates and range from the
                // last reply. Before any reply has arrived, latitude, longitude and salaryRange
                // still hold their field defaults of 0.
                Intent intt = new Intent(this, SignAMapProjecCustActivity.class);
                Bundle data = new Bundle();
                data.putInt("id", id);//设置项目的id
                data.putInt("num", num);//1表示项目上的签到数据 2表示日常签到数据
                data.putDouble("latitude", latitude);
                data.putDouble("longitude", longitude);
                data.putInt("salaryRange", salaryRange);
                intt.putExtra("data", data);
                startActivity(intt);
                break;
        }
    }

    /**
     * 已签到
     */
    @Override
    public void tabLeft() {
        tabindex = 0;
        initData(tabindex);
    }

    /**
     * 未签到
     */
    @Override
    public void tabCenter() {
        // Switching tabs keeps searchTerm, so the new tab loads its page 1 filtered by the current
        // search.
        tabindex = 2;
        initData(tabindex);
    }

    /**
     * 我的
     */
    @Override
    public void tabRight() {
        tabindex = 1;
        initData(tabindex);
    }

    /**
     * A datatype of 3 advances to the next page, and any other value restarts at page 1. The value
     * itself is never sent, because pageData always sends tabindex; callers passing a tab code
     * therefore set tabindex first.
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
     * 获取网络数据
     */
    private void pageData() {
        setLoadingDiaLog(true);
        // Example: page 2 of tab 1 with search 'ab' requests url +
        // '&action=list&pageIndex=2&pagesize=' + Config.pageSize + '&tabIndex=1&keyword=ab'. Code
        // 355 is the only request code this class checks in its callbacks.
        _Volley().volleyRequest_GET(url + "&action=list&pageIndex=" + page_index + "&pagesize=" + Config.pageSize
                + "&tabIndex=" + tabindex + searchTerm, 355, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Utils.SIGN_QIANLI is a shared static flag. When it equals 1, it is set to 2 and page 1
        // is reloaded, so each time the flag becomes 1 the reload happens once. The current tab
        // and searchTerm are kept.
        if (Utils.SIGN_QIANLI == 1) {
            Utils.SIGN_QIANLI = 2;
            page_index = 1;
            pageData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is emptied and dropped here. Bind creates a new one if a late reply still
        // arrives.
        signlist.clear();
        signlist = null;
        searchView.clear();
    }


    //签到列表
    private class SignList {
        private String id; // 签到id
        private String signindate; //签到时间
        private String levedate;   //签离时间
        private String stayTime;   //驻留时间
        private String signinAddress;//签到地址
        private String userimages; //头像图片
        private String username;   //人名
        private String role;       //职位
        private String createTime; //发布时间
        private String memo;       //备注
        /**
         * Device label and device code. The adapter shows only the last four characters of
         * phoneCode next to the device label.
         */
        private String fromPhone;
        private String phoneCode;
        /**
         * Photo paths. Bind never leaves this null: it is an empty array when the reply has no
         * images, although single entries can be null.
         */
        private String[] imageList; //签到照片
        private int isInnerSign;// 1:外勤签到 其他:内勤签到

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

        /**
         * The constructor takes fromPhone before phoneCode, and isInnerSign before imageList; Bind
         * passes its values in that order.
         */
        public SignList(String id, String signindate, String levedate, String stayTime, String signinAddress, String userimages, String username, String role, String createTime,
                        String memo, String fromPhone, String phoneCode, int isInnerSign, String[] imageList) {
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
            this.imageList = imageList;
            this.isInnerSign = isInnerSign;
        }
    }

    /**
     * 签到列表的适配器
     */
    private class SignListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context mContext;
        private List<SignList> repair;
        private int resourceId;
        /**
         * Mode 1 labels rows as project sign-ins. Mode 2 labels them as daily sign-ins and also
         * fills signStatus from isInnerSign.
         */
        private int num;

        class ViewHolder {
            LinearLayout addre_linear;   //点击查看签到详情
            ImageActi titleimg_pics;   //头像
            TextView username_tx; //签到名字
            TextView createtime_tx; //签到时间
            TextView fromphone_tx;   //签到手机
            TextView memo_tx; //签到备注、事项内容
            TextView signaddress_tx;//签到地址
            TextView signfou_tx;//签离时间
            TextView staytime_tx;//停留时间
            TextView sign_project_tx;//项目签到和日常签到布局
            GridViewScroll pingsum_grid;//签到的图片
            RelativeLayout signaddress_rela;
            TextView signStatus;//区分是内勤签到还是外勤签到
        }


        public SignListAdapter(Context context, List<SignList> repair,
                               int generalpurposeItem, int num) {
            super();
            this.mContext = context;
            this.repair = repair;
            this.resourceId = generalpurposeItem;
            this.num = num;
            this.inflater = (LayoutInflater) context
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
            // Each call sets every field again, because a recycled convertView still shows the
            // previous row's values.
            final SignList entity = (SignList) getItem(position);
            ViewHolder holder = null;
            // A ViewHolder is built only for a newly inflated row and stored as its tag. Recycled
            // rows read it back instead of repeating the findViewById lookups.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.addre_linear = (LinearLayout) convertView.findViewById(R.id.addre_linear);   //点击查看签到详情
                holder.signaddress_rela = (RelativeLayout) convertView.findViewById(R.id.signaddress_rela);   //点击查看地址
                holder.titleimg_pics = (ImageActi) convertView.findViewById(R.id.titleimg_pics);   //头像
                holder.username_tx = (TextView) convertView.findViewById(R.id.username_tx); //签到名字
                holder.createtime_tx = (TextView) convertView.findViewById(R.id.createtime_tx); //签到时间
                holder.fromphone_tx = (TextView) convertView.findViewById(R.id.fromphone_tx);   //签到手机
                holder.memo_tx = (TextView) convertView.findViewById(R.id.memo_tx); //签到备注、事项内容
                holder.signaddress_tx = (TextView) convertView.findViewById(R.id.signadress_tx);//签到地址
                holder.signfou_tx = (TextView) convertView.findViewById(R.id.signfou_tx);//签离时间
                holder.staytime_tx = (TextView) convertView.findViewById(R.id.staytim_tx);//停留时间
                holder.sign_project_tx = (TextView) convertView.findViewById(R.id.sign_project_tx);//项目签到和日常签到布局
                holder.pingsum_grid = (GridViewScroll) convertView.findViewById(R.id.pingsum_grid);//签到的图片
                holder.signStatus = (TextView) convertView.findViewById(R.id.status_sign);//区分是内勤签到还是外勤签到
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //设置GridView不可以点击：
            holder.pingsum_grid.setClickable(false);
            holder.pingsum_grid.setPressed(false);
            holder.pingsum_grid.setEnabled(false);
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getUserimages(), holder.titleimg_pics, R.drawable.userhead_portrait);
            holder.username_tx.setText(entity.getUsername() + "");//签到名字
            holder.createtime_tx.setText(entity.getSignindate() + "");//签到时间
            //签到手机，只显示识别码的后四位
            if (TextUtils.isEmpty(entity.getPhoneCode())) {
                holder.fromphone_tx.setText("来自" + entity.getFromPhone());
            } else {
                // Only the last four characters of phoneCode are shown. For '8612345678' the start
                // index is 10-4=6, giving '(5678)'. A code shorter than four characters, such as
                // '12', is shown whole, because Math.max clamps the start index at 0.
                holder.fromphone_tx.setText("来自" + entity.getFromPhone() + "(" + entity.getPhoneCode().substring(Math.max(0, entity.getPhoneCode().length() - 4), entity.getPhoneCode().length()) + ")");
            }
            holder.memo_tx.setText(entity.getMemo() + "");//签到备注、事项内容
            holder.signaddress_tx.setText(entity.getSigninAddress() + "");//签到地址
            holder.signfou_tx.setText(entity.getLevedate() + "");//签离时间
            holder.staytime_tx.setText(entity.getStayTime() + "");//停留时间
            if (num == 1) {
                holder.sign_project_tx.setText("项目签到");//签到状态
            } else if (num == 2) {
                holder.sign_project_tx.setText("日常签到");//签到状态
                // isInnerSign 1 means a field sign-in. 0, which getIntValue returns when the key
                // is missing, and any other value mean an office sign-in.
                if (entity.getIsInnerSign() == 1) {
                    holder.signStatus.setText("外勤签到");//签到状态
                } else {
                    holder.signStatus.setText("内勤签到");//签到状态
                }
            }
            // A new image adapter is built on each bind, because every row has its own photo
            // array.
            holder.pingsum_grid.setAdapter(new PingFenAdapter(mContext, entity.getImageList(), R.layout.home_coordination_picssign_item));
            //签到图片的点击事件
            holder.pingsum_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {
                    // A photo tap and a row tap open the same detail screen with the same extras.
                    // The long parameter is named idd so that id still refers to the activity's
                    // project id, while num here is the adapter's mode.
                    Intent inte = new Intent(mContext, SignDetailsActivity.class);
                    Bundle data = new Bundle();
                    data.putString("title", "签到详情");//设置标题
                    data.putInt("id", id);//设置项目的id
                    data.putString("signid", entity.getId());//设置（签离）签到id
                    data.putInt("num", num);//1表示项目上的签到数据 2表示日常签到数据
                    data.putDouble("latitude", latitude);
                    data.putDouble("longitude", longitude);
                    data.putStringArray("imagepath", entity.getImageList());//设置（签离）图片
                    inte.putExtra("data", data);
                    startActivity(inte);
                }
            });
            holder.addre_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inte = new Intent(mContext, SignDetailsActivity.class);
                    Bundle data = new Bundle();
                    data.putString("title", "签到详情");//设置标题
                    data.putInt("id", id);//设置项目的id
                    data.putString("signid", entity.getId());//设置（签离）签到id
                    data.putInt("num", num);//1表示项目上的签到数据 2表示日常签到数据
                    data.putDouble("latitude", latitude);
                    data.putDouble("longitude", longitude);
                    data.putStringArray("imagepath", entity.getImageList());//设置（签离）图片
                    inte.putExtra("data", data);
                    startActivity(inte);
                }
            });

            //地址
            holder.signaddress_rela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mode 3 of GeocoderActivity receives the address text itself under the
                    // addressId key, along with the sign-in id.
                    Intent intt = new Intent(AttendanceSignListActivity.this, GeocoderActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("num", 3);//3是已签到的详细地址
                    data.putString("addressId", entity.getSigninAddress());//地址

                    data.putString("signid", entity.getId());//设置（签离）签到id

                    intt.putExtra("data", data);
                    startActivity(intt);
                }
            });
            return convertView;
        }
    }


    private class PlanCopyAdapter extends BaseAdapter {
        private List<Plan> material;
        private LayoutInflater inflater;

        public PlanCopyAdapter(Activity context, List<Plan> material,
                               int generalpurposeItem) {
            super();
            this.material = material;
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int position) {
            return material.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.home_coordination_workplan_plancopyitem,
                        null);
                holder = new ViewHolder();
                holder.img = (ImageActi) convertView.findViewById(R.id.img_userplan);
                holder.name = (TextView) convertView.findViewById(R.id.plan_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }

        class ViewHolder {
            ImageActi img;//头像
            TextView name;//名字
        }
    }


    /**
     * 签到图片的适配器
     */
    private class PingFenAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context mContext;
        private String[] path;
        /**
         * The inflated cell layout must contain an ImageView with the id addresstu_img.
         */
        private int resourceId;

        class ViewHolder {
            ImageView coherent_img;

            public ViewHolder(ImageView coherent_img) {
                this.coherent_img = coherent_img;
            }
        }


        public PingFenAdapter(Context mContext, String[] startImgPath,
                              int imgItem) {
            super();
            this.mContext = mContext;
            this.path = startImgPath;
            resourceId = imgItem;
            this.inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // One grid cell per path. path must be non-null, which Bind guarantees by always
            // creating an array sized from the image list.
            return path.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the path. Code that needs the path reads the array
            // by index, as getView does.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView coherent_img = null;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                coherent_img = (ImageView) convertView.findViewById(R.id.addresstu_img);
                ViewHolder holder = new ViewHolder(coherent_img);
                convertView.setTag(holder);
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                coherent_img = holder.coherent_img;
            }
            // Loads this cell's path into the reused ImageView, with ic_launcher passed as the
            // default image.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(path[position], coherent_img, R.drawable.ic_launcher);
            return convertView;
        }
    }

    /**
     * 接口的解析
     *
     * @param json 接口返回的数据
     */
    public void Bind(String json) {
        // Parses the raw reply again; onSuccess has already checked its status. On page 1 the list
        // is emptied and the adapter detached before rows are added, so a search, tab switch or
        // pull-down replaces the rows, while later pages append to them.
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            if (signlist == null)
                signlist = new ArrayList<SignList>();
            if (page_index == 1) {
                signlist.clear();
                gencenter_list.setAdapter(null);
            }
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
            // lat, lng and salaryRange are read from every reply, later pages included, so the
            // values from the most recent reply are the ones kept.
            latitude = jsondata.getDoubleValue("lat");
            longitude = jsondata.getDoubleValue("lng");
            salaryRange = jsondata.getIntValue("salaryRange");  //签到的范围
            JSONArray rows = JSON.parseArray(jsondata.getString("rows"));
            // A missing or empty rows array adds nothing. After a page-1 reply the list therefore
            // stays cleared and the adapter detached.
            if (rows != null && rows.size() > 0) {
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
                        // The array is sized to the image count, so the adapter gets an empty
                        // array rather than null. An image entry that does not parse as an object
                        // leaves its slot null.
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

                        SignList sign = new SignList(idd, signindate, levedate, stayTime, signinAddress, userimages, username, role, createTime, memo, fromPhone, phoneCode, isInnerSign, pathimg);
                        signlist.add(sign);
                        // The adapter is built again over the same signlist after each row is
                        // added. When num is neither 1 nor 2, rows are stored but no adapter is
                        // set.
                        if (num == 1) {//num=1显示的项目上的签到列表,num=2显示的是日常签到列表
                            gencenter_list.setAdapter(new SignListAdapter(
                                    AttendanceSignListActivity.this, signlist,
                                    R.layout.home_coordination_signlistitem_item, 1));
                        } else if (num == 2) {
                            gencenter_list.setAdapter(new SignListAdapter(
                                    AttendanceSignListActivity.this, signlist,
                                    R.layout.home_coordination_signlistitem_item, 2));
                        }
                    }
                }
            }
        }
    }
}
