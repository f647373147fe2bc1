/*
 * Shows a paged list of check-in records for two tabs (0 and 1), fetched over HTTP from a single
 * list endpoint and bound into a scroll-wrapped list view. Every load (first open, tab switch,
 * search, pull-down, pull-up, resume flag, or a "signlist" broadcast) goes through pageData or
 * searchPageData, which read the shared page_index, tabindex and mSearchStr fields. Responses
 * reach onSuccess or onFailure; on success Bind parses the rows into SignList objects and the
 * reference coordinates into latitude and longitude. SignListAdapter renders each record, and
 * PingFenAdapter renders its photo grid. Tapping a record opens SignDetailsActivity, and tapping
 * its address opens GeocoderActivity.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.GeocoderActivity;
import com.mobile.cloudcubic.home.coordination.SignDetailsActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能介绍: 旧版的签到表
 */

@SuppressLint("HandlerLeak")
public class FragmentOldStatistics extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    /**
     * 1-based page number sent as pageIndex. A pull-up increments it before the request. A failed
     * or non-200 response decrements it again, and every other load resets it to 1.
     */
    private int page_index = 1;
    private SearchView searchView;
    private ListViewScroll gencenter_list;
    private Button genleft, genright;
    /**
     * Accumulated records across pages. Bind clears it when page_index is 1 and appends otherwise.
     * onDestroy sets it to null, and Bind recreates it if needed.
     */
    private List<SignList> signlist = new ArrayList<SignList>();
    private PullToRefreshScrollView mScrollView;
    /**
     * Selected tab, sent as tabIndex: 0 for the left button, 1 for the right.
     */
    private int tabindex = 0;
    private BroadReceiver broad;
    /**
     * Coordinates taken from the most recent successful response. The detail screen receives them
     * for whichever row is tapped, so they are shared by all rows rather than stored per record.
     */
    private double latitude, longitude;
    /**
     * Base endpoint with its first query parameter already present, so every other parameter is
     * appended with "&".
     */
    private String url;
    /**
     * Collects every macAddress value from each response's macRows. Nothing in this class clears
     * it, so it grows with every page loaded.
     */
    private ArrayList<String> mWifiMacAddress = new ArrayList<>();
    /**
     * Either empty or a complete "&keyword=..." fragment, appended verbatim to the query. It
     * persists across tab switches, resumes and broadcasts until a pull-down empties it.
     */
    private String mSearchStr = "";

    @Nullable
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_coordination_attendance_statistics_fragment, container, false);
        // Must be assigned before pageData below, which builds the first request from it.
        url = "/mobileHandle/myproject/mysinginlist.ashx?isInner=1";
        initView(view);
        pageData();
        // A "signlist" broadcast triggers a reload of page 1; see BroadReceiver.
        broad = new BroadReceiver();//注册广播并且监听
        IntentFilter filter = new IntentFilter("signlist");
        BRConstants.registerReceiverActivity(getActivity(), broad, filter);
        return view;
    }

    /**
     * 加载数据
     */
    @Override
    protected void executeLoad() {
        // Reloads using the current page, tab and keyword without resetting page_index.
        pageData();
    }

    /**
     * 初始化控件
     */
    private void initView(View v) {
        // Wires the search box, tab buttons and pull-to-refresh container, then checks the
        // location setting.
        searchView = (SearchView) v.findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Any literal "&keyword=" and all spaces are stripped before encoding, so typing
                // "ab c" produces "&keyword=abc". Uri.encode also escapes characters such as "&",
                // so user text cannot add query parameters.
                mSearchStr = "&keyword=" + Uri.encode(editcon.replace("&keyword=", "").replace(" ", ""));
                searchPageData(mSearchStr);
            }
        });
        searchView.setHint("请输入要搜索的名称");
        genleft = (Button) v.findViewById(R.id.genleft_btn);
        genright = (Button) v.findViewById(R.id.genright_btn);
        gencenter_list = (ListViewScroll) v.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());

        genleft.setOnClickListener(this);
        genright.setOnClickListener(this);

        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        // BOTH enables pulling in either direction, which maps to onPullDownToRefresh and
        // onPullUpToRefresh below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        initGPS();//启用gps位置


    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down discards the active keyword and reloads page 1 of the current tab.
        mSearchStr = "";
        initData(tabindex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // 3 is the load-next-page marker understood by initData. It is not a tab index.
        initData(3);
    }

    /**
     * 没有打开定为开关，提示到设置里打开
     */
    private void initGPS() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则提示打开
        if (!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) && isLocationEnabled()) {
            new AlertDialog(getActivity()).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                    .setMsg("请打开位置信息，选择GPS高精度模式让定位更精准").setCancelable(false)
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击了确定，可以打开位置信息的设置界面了
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Opens the system location settings screen, using request code 0.
                    startActivityForResult(intent, 0);
                }
            }).show();
        }
    }

    /**
     * 判断定位是否需要调整：4.4及以上为非高精度模式时返回true，以下为有允许的定位来源时返回true
     */
    public boolean isLocationEnabled() {
        int locationMode = 0;
        String locationProviders;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Reading LOCATION_MODE can throw if the setting is absent.
                locationMode = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                // Returning false here means initGPS shows no dialog.
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;

        } else {
            locationProviders = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }


    /**
     * 搜索初始化数据
     *
     * @param editcon 搜索内容
     */
    private void searchPageData(String editcon) {
        // A new search always starts again from page 1 of the current tab.
        page_index = 1;
        setLoadingDiaLog(true);
        // Uses the same request code 355 as pageData, so onSuccess handles search results and
        // ordinary pages identically. Here editcon is the "&keyword=..." fragment, not the raw
        // text typed by the user.
        _Volley().volleyRequest_GET(url + "&action=list&pageIndex=" + page_index + "&pagesize=" + Config.pageSize + "&tabIndex=" + tabindex + editcon + "&version=2", 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The refresh indicator is completed on every response, whether or not the load was
        // started by a pull.
        mScrollView.onRefreshComplete();
        JSONObject josnobj = Utils.jsonIsTrue(result);
        // Only status 200 is bound. Any other status shows the server's msg field and leaves the
        // list as it was.
        if (josnobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            // Undoes a pull-up's increment so the next pull-up retries the same page. For example,
            // a request for page 3 that fails leaves page_index at 2, while a failure on page 1
            // leaves it at 1.
            if (page_index > 1) {
                page_index--;
            }
            DialogBox.alert(getActivity(), josnobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Same rollback as the non-200 branch: a failed request for page 2 resets page_index to 1.
        if (page_index > 1) {
            page_index--;
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onClick(View v) {
        // Each tab button restyles both buttons as selected and unselected, stores its tab index,
        // then reloads page 1. The keyword in mSearchStr is kept.
        Resources res = getResources();
        switch (v.getId()) {
            case R.id.genleft_btn:
                genleft.setTextColor(res.getColor(R.color.color2));
                genleft.setBackgroundResource(R.drawable.agenleftbk);
                genright.setTextColor(res.getColor(R.color.colorblue));
                genright.setBackgroundResource(R.drawable.agenhidebk);
                tabindex = 0;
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
        }
    }

    /**
     * 初始化数据
     */
    private void initData(int datatype) {
        // Only 3 advances to the next page. Any other value, including tab indexes 0 and 1,
        // restarts at page 1.
        if (datatype == 3) {
            page_index++;
            pageData();
        } else {
            page_index = 1;
            pageData();
        }
    }

    /**
     * 请求数据
     */
    private void pageData() {
        setLoadingDiaLog(true);
        // Example query for page 2 of tab 1 with no keyword: url +
        // "&action=list&pageIndex=2&pagesize=" + Config.pageSize + "&tabIndex=1&version=2".
        _Volley().volleyRequest_GET(url + "&action=list&pageIndex=" + page_index + "&pagesize=" + Config.pageSize + "&tabIndex=" + tabindex + mSearchStr + "&version=2", 355, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A value of 1 in the static flag requests a reload. Setting it to 2 first makes the
        // reload happen once per change rather than on every resume.
        if (Utils.SIGN_QIANLI == 1) {//项目签到等操作有变更，需要刷新数据
            Utils.SIGN_QIANLI = 2;
            page_index = 1;
            pageData();
        }
    }

    public void Bind(String json) {
        // Parses the full response again and rebuilds the list. Rows are appended in server order,
        // after the coordinates are read.
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            // Needed because onDestroy sets signlist to null.
            if (signlist == null) {
                signlist = new ArrayList<FragmentOldStatistics.SignList>();
            }
            // Page 1 replaces the list contents, while later pages are appended after existing
            // rows.
            if (page_index == 1) {
                signlist.clear();
            }
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
            try {
                // If reading either coordinate throws, the user is alerted and the method returns
                // before any rows or MAC addresses from this response are added.
                latitude = jsondata.getDoubleValue("lat");
                longitude = jsondata.getDoubleValue("lng");
            } catch (Exception e) {
                DialogBox.alertFins(getActivity(), "签到位置设置有误，请联系客服");
                return;
            }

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
                        int isInnerSign = obj.getIntValue("isInnerSign");//是否是外勤签到
                        JSONArray imageList = JSON.parseArray(obj.getString("imageList"));
                        // The array length matches imageList, or is 0 when the field is absent.
                        // This means each SignList holds a non-null array, which PingFenAdapter
                        // requires for getCount.
                        String[] pathimg = new String[imageList == null ? 0 : imageList.size()];
                        if (imageList != null && imageList.size() > 0) {
                            for (int j = 0; j < imageList.size(); j++) {
                                JSONObject paobj = JSON.parseObject(imageList.get(j).toString());
                                if (paobj != null) {
                                    String imagepath = paobj.getString("imagepath");
                                    // Entries that do not parse to an object leave their slot
                                    // null. That null is later passed to the image loader as a
                                    // path.
                                    pathimg[j] = imagepath;
                                }
                            }
                        }

                        SignList sign = new SignList(idd, signindate, levedate, stayTime,
                                signinAddress, userimages, username, role, createTime, memo, fromPhone, phoneCode, isInnerSign, pathimg);
                        signlist.add(sign);
                        if (getActivity() != null) {
                            // After every added row, a new adapter is set over the whole shared
                            // list, so the view ends up showing all accumulated records.
                            gencenter_list.setAdapter(new SignListAdapter(getActivity(), signlist, R.layout.home_coordination_signlistitem_item, 2));
                        }
                    }
                }
            }
            //添加mac地址
            JSONArray macRows = JSON.parseArray(jsondata.getString("macRows"));
            if (macRows != null) {
                for (int i = 0; i < macRows.size(); i++) {
                    JSONObject obj = JSON.parseObject(macRows.get(i).toString());
                    if (obj != null) {
                        // Appended on every successful response, including later pages and
                        // reloads, so addresses can repeat.
                        mWifiMacAddress.add(obj.getString("macAddress"));
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the list's drawing cache is released here; data and receiver cleanup happen in
        // onDestroy.
        gencenter_list.destroyDrawingCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing and nulling the list is safe for a late Bind call because Bind recreates the
        // list when it is null.
        signlist.clear();
        signlist = null;
        searchView.clear();
        // Unregisters the receiver created in onCreate through the hosting activity.
        getActivity().unregisterReceiver(broad);
    }

    private class BroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads page 1 of the current tab, keeping any active keyword.
            if (intent.getAction().equals("signlist")) {
                page_index = 1;
                pageData();
            }
        }
    }


    /**
     * One check-in record built by Bind from a row of the response. All fields are kept as the raw
     * strings or int received.
     */
    private class SignList {
        private String id;
        private String signindate;

        private String levedate;
        private String stayTime;
        private String signinAddress;
        private String userimages;
        private String username;
        private String role;
        private String createTime;
        private String memo;
        private String phoneCode;//手机串号
        private String fromPhone;//手机机型
        /**
         * Photo paths for this record. The array is never null when built by Bind but may contain
         * null entries.
         */
        private String[] imageList;
        private int isInnerSign; // 签到类型 内勤签到 外勤签到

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
         * Note the parameter order: fromPhone comes before phoneCode, then isInnerSign, then the
         * image array. Callers must pass values in exactly this order.
         */
        public SignList(
                String id,
                String signindate,
                String levedate,
                String stayTime,
                String signinAddress,
                String userimages,
                String username,
                String role,
                String createTime,
                String memo,
                String fromPhone,
                String phoneCode,
                int isInnerSign,
                String[] imageList) {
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
     * 照片加载适配器
     */
    private class PingFenAdapter extends BaseAdapter {
        private Context mContext;
        private String[] path;
        private int resourceId;
        private LayoutInflater inflater;

        /**
         * startImgPath must be non-null, because getCount returns its length.
         */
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
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            ImageView coherent_img = null;
            // Inflates and caches the ImageView only for new item views. Recycled views reuse the
            // cached view via the tag.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                coherent_img = (ImageView) convertView.findViewById(R.id.addresstu_img); // 照片
                convertView.setTag(new ViewHolder(coherent_img));
            } else {
                holder = (ViewHolder) convertView.getTag();
                coherent_img = holder.coherent_img;
            }
            // Each image is loaded by path with ic_launcher as the placeholder, and this runs for
            // new and recycled views alike.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(path[position], coherent_img, R.drawable.ic_launcher);
            return convertView;
        }

        class ViewHolder {
            ImageView coherent_img;

            public ViewHolder(ImageView coherent_image) {
                super();
                this.coherent_img = coherent_image;
            }
        }
    }

    /**
     * 签到列表适配器
     */
    private class SignListAdapter extends BaseAdapter {
        private Context mContext;
        private List<SignList> repair;
        private int resourceId;
        private int num;
        private LayoutInflater inflater;

        /**
         * Holds the fragment's own signlist reference, so rows appended by Bind are visible
         * through this adapter's getCount and getItem.
         */
        public SignListAdapter(Context context, List<SignList> repair, int generalpurposeItem, int num) {
            super();
            this.mContext = context;
            this.repair = repair;
            this.resourceId = generalpurposeItem;
            this.num = num;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            ViewHolder holder; // 布局控件
            // Declared final so the click listeners below capture the record for this position.
            // Listeners are reattached on every call, so recycled views never keep a previous
            // row's record.
            final SignList entity = (SignList) getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.addre_linear = (LinearLayout) convertView.findViewById(R.id.addre_linear);//地址条目
                holder.signaddress_rela = (RelativeLayout) convertView.findViewById(R.id.signaddress_rela);//地址位置详情
                holder.titleimg_pics = (ImageActi) convertView.findViewById(R.id.titleimg_pics); // 头像
                holder.username_tx = (TextView) convertView.findViewById(R.id.username_tx); // 用户名称
                holder.createtime_tx = (TextView) convertView.findViewById(R.id.createtime_tx); // 具体时间
                holder.fromphone_tx = (TextView) convertView.findViewById(R.id.fromphone_tx); // 手机机型
                holder.memo_tx = (TextView) convertView.findViewById(R.id.memo_tx); // 备注
                holder.signaddress_tx = (TextView) convertView.findViewById(R.id.signadress_tx); // 签到地址
                holder.signfou_tx = (TextView) convertView.findViewById(R.id.signfou_tx); // 离开时间
                holder.staytime_tx = (TextView) convertView.findViewById(R.id.staytim_tx); // 停留时间
                holder.sign_project_tx = (TextView) convertView.findViewById(R.id.sign_project_tx); // 签到名称
                holder.pingsum_grid = (GridViewScroll) convertView.findViewById(R.id.pingsum_grid); // 照片
                holder.signStatus = (TextView) convertView.findViewById(R.id.status_sign);//签到类型

                convertView.setTag(holder); // 绑定ViewHolder对象
            } else {
                holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
            }
            //禁用照片网格自身的点击和按下效果
            holder.pingsum_grid.setClickable(false);
            holder.pingsum_grid.setPressed(false);
            holder.pingsum_grid.setEnabled(false);
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getUserimages(), holder.titleimg_pics, R.drawable.userhead_portrait); // 用户头像
            holder.username_tx.setText("" + entity.getUsername()); // 用户名称
            holder.createtime_tx.setText("" + entity.getSignindate()); // 签到具体时间
            // An empty or missing phoneCode shows only the model. Otherwise the last four characters are
            // appended, e.g. phoneCode "860012345678" shows as "(5678)".
            if (TextUtils.isEmpty(entity.getPhoneCode())) {
                holder.fromphone_tx.setText("来自" + entity.getFromPhone());
            } else {
                holder.fromphone_tx.setText("来自" + entity.getFromPhone() + "(" + entity.getPhoneCode().substring(Math.max(0, entity.getPhoneCode().length() - 4), entity.getPhoneCode().length()) + ")");
            }
            holder.memo_tx.setText("" + entity.getMemo()); // 签到备注；
            holder.signaddress_tx.setText("" + entity.getSigninAddress()); // 签到地址
            holder.signfou_tx.setText("" + entity.getLevedate()); // 签离时间
            holder.staytime_tx.setText("" + entity.getStayTime()); // 停留时间
            // num decides the heading text: 1 gives the project label and 2 gives the daily label
            // plus the inside/outside status. Bind always constructs this adapter with 2.
            if (num == 1) {
                holder.sign_project_tx.setText("项目签到");
            } else if (num == 2) {
                holder.sign_project_tx.setText("日常签到");
                // Any value other than 1, including a missing field read as 0, shows the inside
                // label.
                if (entity.getIsInnerSign() == 1) {//0是内勤 1外勤
                    holder.signStatus.setText("外勤签到");
                } else {
                    holder.signStatus.setText("内勤签到");
                }

            }
            //初始化签到照片
            holder.pingsum_grid.setAdapter(new PingFenAdapter(mContext, entity.getImageList(), R.layout.home_coordination_picssign_item));
            holder.pingsum_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {
                    // The detail screen receives the record id, the shared reference coordinates,
                    // the photo paths, num, and a fixed id of 0 inside the "data" bundle. Version
                    // 2 is sent as a separate extra.
                    Intent inte = new Intent(mContext, SignDetailsActivity.class);
                    Bundle data = new Bundle();
                    data.putString("title", "签到详情");
                    data.putInt("id", 0);
                    data.putString("signid", entity.getId());
                    data.putInt("num", num);
                    data.putDouble("latitude", latitude);
                    data.putDouble("longitude", longitude);
                    data.putStringArray("imagepath", entity.getImageList());
                    inte.putExtra("data", data);
                    inte.putExtra("version", 2);
                    startActivity(inte);
                }
            });
            // Tapping the address strip opens the same detail screen with the same extras as
            // tapping a photo.
            holder.addre_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inte = new Intent(mContext, SignDetailsActivity.class);
                    Bundle data = new Bundle();
                    data.putString("title", "签到详情");
                    data.putInt("id", 0);
                    data.putString("signid", entity.getId());
                    data.putInt("num", num);
                    data.putDouble("latitude", latitude);
                    data.putDouble("longitude", longitude);
                    data.putStringArray("imagepath", entity.getImageList());
                    inte.putExtra("data", data);
                    inte.putExtra("version", 2);
                    startActivity(inte);
                }
            });
            //签到地址点击
            holder.signaddress_rela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map screen receives num 3, the sign-in address text under "addressId",
                    // and the record id.
                    Intent intt = new Intent(getActivity(), GeocoderActivity.class);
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
         * Caches the row's views on first inflation so getView avoids repeated findViewById calls
         * on recycled views.
         */
        class ViewHolder {
            LinearLayout addre_linear;
            RelativeLayout signaddress_rela;
            ImageActi titleimg_pics;
            TextView sign_project_tx, username_tx, createtime_tx, memo_tx, fromphone_tx, signaddress_tx,
                    signfou_tx, staytime_tx, signStatus;
            GridViewScroll pingsum_grid; // 照片显示
        }
    }
}
