/*
 * Drives the home tab: it picks a request by whether a user is signed in, turns the JSON replies
 * into grouped module sections and shortcut entries for a pull-to-zoom list, and keeps the
 * header's badge, company name and location text up to date. Every network reply comes back
 * through onSuccess or onFailure, keyed by an integer request code, so each new request needs its
 * own branch there. On the signed-in path the permission reply is handled first: it creates the
 * company list that the following company request fills, so that order must hold. Location comes
 * from a one-shot AMap fix, or from the platform LocationManager plus reverse geocoding, and both
 * end by posting device details to the server. Scroll offsets are rebuilt from cached row heights
 * to decide when the top title bar is shown.
 */
package com.mobile.cloudcubic.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.entity.Permission;
import com.mobile.cloudcubic.event.SignActivity;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.fragment.adapter.HomeAdapter;
import com.mobile.cloudcubic.home.ChoseCompanyActivity;
import com.mobile.cloudcubic.home.HomeNewSearchActivity;
import com.mobile.cloudcubic.home.PullToZoomListView;
import com.mobile.cloudcubic.home.city.CityPickerActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.PermissionUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.zxing.CaptuActivity;
import com.mobile.cloudcubic.zxing.ShowCodeActivity;
import com.squareup.picasso.Picasso;

import io.rong.eventbus.EventBus;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Listens for the list's scroll events, clicks on the header buttons and the company dialog, and
 * HTTP results; the same instance is passed as listener to every request, so all replies for this
 * screen arrive in onSuccess and onFailure of this object.
 */
@SuppressLint({"HandlerLeak", "InflateParams"})
@SuppressWarnings("unchecked")
@TargetApi(Build.VERSION_CODES.KITKAT) public class FragmentHome extends Fragment implements OnScrollListener, OnClickListener, OnItemClickListener, HttpManagerIn {

    // Created in onCreateView; almost every method here touches it, so none of them may run before
    // the view has been inflated.
    private PullToZoomListView homeList;
    private GroupEditionAdapter editionAdapter;
    private List<GroupEdition> editionlist;
    private Dialog dialog;
    private LinearLayout diabg;
    private ListView companyList;
    private Button determineBtn;

    // Role flags (each compared against 1) and badge counters. setpermission fills the flags from
    // the permission reply, and they decide which shortcut sets and finance entries apply;
    // setMessAge fills the counters. companySize stays 0 until setComapany runs, and while it is 0
    // the city button opens login or the company chooser instead of the city picker.
    private int isOpenERP, pointShop, bussinessChain, client, projectCount, materialapply, financial, yewulianCount, commissionCount,
            noteCount, jingliStatus, cloudStatus, clientStatus, wlStatus, treasureCount, zongjingli,
            isFree, trackinglogCount, pieSingleInfoCount, yhItemNotPassCount, constructionScheduleCount, CLPSIsNotConfiromCount, aGoodsIsNotConfirmCount,
            needGradeCount, gongchengguanli, isapplyStatus, nbStatus, companySize, jianliStatus, gcjingliStatus;

    // Scratch arrays reassigned for each group in setpermission and by the fixed section builders
    // below; fresh arrays are allocated every time, so a Home built earlier keeps references to
    // its own arrays.
    private String[] iconStr, names, menucode;

    //alertdialog 自定义
    private AlertDialog alertDia;

    private Activity mContext;

    // 首页接口请求
    private ArrayList<Permission> per_list;
    private int[] ids, dataIds, pics;
    private Home entity;
    // Grouped sections handed to HomeAdapter. bIdentity clears it, setpermission rebuilds it, and
    // setDefaultmodule leaves it as it is; whether it is empty decides the main-role permission
    // value.
    private ArrayList<Home> homEntity = new ArrayList<Home>();

    // Place name with the character 市 removed, written by both location paths.
    private String city = "";
    // Branch office id taken from the permission reply; setComapany declares a local String of the
    // same name that shadows this int.
    private int companyCode = 1;

    // 头部布局
    private RelativeLayout head_search_rela, message_rela;
    private TextView searchtoser_tx, samllarch_tx, news_tx, code_tx, sweep_tx, sign_tx;
    // mScreenHeight does not hold the screen height: Adaptation stores the measured height of the
    // title bar in it, and onScroll compares scroll offsets against that value.
    private int mScreenHeight, mScreenWidth;
    private TextView messagenum_tx;

    /*
     * 列表各项高度与位置缓存，用于计算滚动距离
     */
    private SparseArray recordSp = new SparseArray<>(0);
    // Index of the first visible row, written by onScroll just before getScrollY reads it.
    private int mCurrentfirstVisibleItem = 0;

    // Company picked in the group company dialog: setComapany presets it from the first row of the
    // company list, onItemClick replaces it, and the confirm button sends it.
    private int entityCompanyId;
    private String entityCompanyName, entityCompanyCode;
    private LinearLayout titletop;

    // Shortcut entries shown above the groups; several methods replace this list outright, and
    // each list handed to HomeAdapter ends with the addgd entry whose ids are -1.
    private ArrayList<HomeModular> modulars = new ArrayList<HomeModular>();

    // Retry counter for the permission and default-module requests. onFailure retries while it is
    // not 2, and each of those success branches resets it to 0. Trace: the first failure moves it
    // from 0 to 1 and retries, the second from 1 to 2 and retries, and a third failure does
    // nothing.
    private int mReconnectCount;

    //地图定位相关变量
    private LocationManager locationManager;
    // Last fix from the platform location path, passed to the list header and to reverse
    // geocoding.
    private double latitude, longitude;
    private LatLonPoint latLonPoint;
    // Reverse geocoder whose listener is attached in onCreateView; updateWithNewLocation sends it
    // queries.
    private GeocodeSearch geocoderSearch;

    //高德定位
    private AMapLocationClient mLocationClient;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a translucent status bar the title bar sits under it, which is why onScroll
        // includes the status bar height in its visibility test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The activity is kept so that later dialogs, broadcasts and resource lookups can use it.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.main_home, container, false);
        // Adaptation must run before any call to setMessageText, because it looks up the badge
        // views that method hides and shows.
        Adaptation(view);

        homeList = (PullToZoomListView) view.findViewById(R.id.home_mainlist);
        // If Picasso throws while loading the banner, the same image is set straight from a
        // drawable so the zoom header still gets a picture.
        try {
            Picasso.with(getActivity()).load(R.mipmap.topbannerpics).into(homeList.getHeaderImageView());
        } catch (Exception e) {
            homeList.getHeaderImageView().setImageResource(R.drawable.topbannerpics);
        }

        homeList.setOnScrollListener(this);
        homeList.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Pull to refresh repeats the start-up choice: guests get the default module list and
        // zeroed badges, while signed-in users get the permission request, whose reply rebuilds
        // the whole screen.
        homeList.setOnRefreshListener(new PullToZoomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!Utils.isUser(getActivity())) {
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=defaultmodule", 20840, FragmentHome.this);
                    setMessageText(0);
                    homeList.setMessageText(0, 0);
                } else {
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=yzlist", 355, FragmentHome.this);
                }
            }

            @Override
            public void onCity() {
                // companySize is 1 only when setComapany found no companies or a non-group account
                // without a chosen company; only then does the city picker open. Otherwise guests
                // go to login and signed-in users to the company chooser, whose result for request
                // 293 is handled in onActivityResult.
                if (companySize > 0) {
                    Intent inte = new Intent(getActivity(), CityPickerActivity.class);
                    Bundle dataa = new Bundle();
                    dataa.putInt("num", 1);
                    inte.putExtra("data", dataa);
                    startActivity(inte);
                } else {
                    if (!Utils.isUser(getActivity())) {
                        Utils.loginError = 5;
                        startActivity(new Intent(getActivity(), DecorateLoginActivity.class));
                    } else {
                        startActivityForResult(new Intent(getActivity(), ChoseCompanyActivity.class), 293);
                    }
                }
            }
        });

        // Initial load, split the same way as a refresh. Badges are hidden first so no stale count
        // shows while the request is in flight.
        if (!Utils.isUser(getActivity())) {
            HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=defaultmodule", 20840, this);
            setMessageText(0);
            homeList.setMessageText(0, 0);
        } else {
            setMessageText(0);
            homeList.setMessageText(0, 0);
            HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=yzlist", 355, this);
        }

        //地址编码监听
        geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                // Only result code 1000 is treated as success; any other code is shown raw in a
                // toast.
                if (rCode == 1000) {
                    if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress address = result.getGeocodeAddressList().get(0);
                        String s = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:" + address.getFormatAddress();
                    } else {
                        Toast.makeText(getActivity(), R.string.no_result, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), String.valueOf(rCode), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (rCode == 1000) {
                    if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                        // An empty city name falls back to the province, so a result with no city
                        // but a province yields the province name.
                        String addressName = result.getRegeocodeAddress().getCity();
                        if (addressName.equals("")) {
                            addressName = result.getRegeocodeAddress().getProvince();
                        }
                        // Province, city and district go into base preferences, and the formatted
                        // address goes under permission_params_locationaddress; a failure here is
                        // only printed, so the device report below still goes out.
                        try {
                            SharePreferencesUtils.setBasePreferencesStrGroup(getActivity(), new String[]{"province", "city", "area"}, new String[]{result.getRegeocodeAddress().getProvince(), result.getRegeocodeAddress().getCity(), result.getRegeocodeAddress().getDistrict()});
                            SharePreferencesUtils.setBasePreferencesStr(getActivity(), "permission_params_locationaddress", result.getRegeocodeAddress().getFormatAddress());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Removing 市 turns a name ending in that character into the bare name kept
                        // in city.
                        city = addressName.replace("市", "");
                        TelephonyManager mTm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                        Map<String, String> params = new HashMap<>();
                        params.put("machinename", Build.BRAND + Build.MODEL);
                        // getDeviceId needs the phone-state permission; without it a
                        // SecurityException is swallowed and machinecode stays an empty string.
                        String machinecode = "";
                        try {
                            machinecode = mTm.getDeviceId();
                        } catch (SecurityException e) {
                        }
                        params.put("machinecode", machinecode);
                        params.put("address", addressName);
                        Log.e("pushdata", "onRegeocodeSearched: " + params);
                        // Reports brand plus model, the device id and the place name under request
                        // code 75078; onSuccess has no branch for that code, so the reply is not
                        // read.
                        HttpCilentManager.getInstance().volleyStringRequest_POST("/mobilehandle/users/UsersInfo.ashx?action=setcommonmachine", 75078, params, FragmentHome.this);
                    } else {
                        Toast.makeText(getActivity(), R.string.no_result, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), String.valueOf(rCode), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Registration here pairs with the unregister in onDestroy, and lets posted String events
        // reach onEventMainThread.
        EventBus.getDefault().register(this);
        //获取定位
        initLocation();
        SharedPreferences sharepage;
        // Falls back to the application context when the activity cannot supply preferences, so
        // the stored city can still be read.
        try {
            sharepage = getActivity().getSharedPreferences("cloudcity", Context.MODE_PRIVATE);
        } catch (Exception e) {
            sharepage = MyApp.getContextObject().getSharedPreferences("cloudcity", Context.MODE_PRIVATE);
            Log.e("Fragment_City", e.toString());
        }
        if (sharepage != null) {
            // An empty stored city leaves the header text as it is.
            if (!sharepage.getString("citys", "").equals("")) {
                // The stored city gets the "city" suffix, matching what onEventMainThread
                // passes for the "city" action.
                homeList.setAddressText(sharepage.getString("citys", "") + "city");
            }
        }

        return view;
    }

    // Blocking GET that carries the saved cookie header, logs the cookies the client holds
    // afterwards and reads the body as UTF-8. It does network I/O on the calling thread, so it
    // must not be called on the Android main thread.
    private String getStringFromUrl(String url) throws ClientProtocolException, IOException {
        HttpGet httpGet = new HttpGet(url);//创建HttpGet对象
        DefaultHttpClient httpClient = new DefaultHttpClient();//创建DefaultHttpClient对象

        // Reuses the cookie string HttpCilentManager keeps under the cookies key.
        httpGet.setHeader("Cookie", HttpCilentManager.getInstance().getSettingNote("cookies"));

        HttpResponse httpResponse = httpClient.execute(httpGet);//执行get请求
        HttpEntity httpEntity = httpResponse.getEntity();//获取响应实体
        // Cookies are read after execute, so any cookies set by this response are included.
        getCookie(httpClient);

        String content = EntityUtils.toString(httpEntity, "UTF-8");//把响应实体转化为字符串，转化时以utf-8编码进行
        return content;
    }


    // Joins the client's cookies as name=value; pairs, skipping any with an empty name or value,
    // and only logs the result. Example: cookies a=1 and b with an empty value produce a=1;.
    private void getCookie(DefaultHttpClient httpClient) {

        List<Cookie> cookies = httpClient.getCookieStore().getCookies();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < cookies.size(); i++) {
            Cookie cookie = cookies.get(i);
            String cookieName = cookie.getName();
            String cookieValue = cookie.getValue();
            if (!TextUtils.isEmpty(cookieName) && !TextUtils.isEmpty(cookieValue)) {
                sb.append(cookieName + "=");
                sb.append(cookieValue + ";");
            }
        }
        Log.e("cookie", sb.toString());
    }

    // EventBus calls this on the main thread for each posted String; only the city action is
    // handled, and it re-reads the chosen city from the cloudcity preferences. An empty stored
    // city leaves the header unchanged.
    public void onEventMainThread(String action) {
        if (action.equals("city")) {
            SharedPreferences sharepage = getActivity().getSharedPreferences("cloudcity", Context.MODE_PRIVATE);
            if (!sharepage.getString("citys", "").equals("")) {
                homeList.setAddressText(sharepage.getString("citys", "") + action);
            }
        }

    }

    //关于首页的全部网络请求放于此处统一处理
    @Override
    public void onSuccess(String result, int code) {
        // 355 is the signed-in permission reply. On a non-200 status the built-in set from
        // bIdentity is shown at once, the default modules are requested to replace it, badges are
        // zeroed and the server message is shown.
        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            mReconnectCount = 0;
            if (jsonObject.getIntValue("status") == 200) {
                setpermission(result);
            } else {//数据认证失败，直接取默认接口数据
                bIdentity();
                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=defaultmodule", 20840, this);
                setMessageText(0);
                homeList.setMessageText(0, 0);
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        } else if (code == 20840) {
            // 20840 carries the default module list, used for guests and as fallback; on a non-200
            // status the built-in set from bIdentity stays on screen.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            mReconnectCount = 0;
            if (jsonObject.getIntValue("status") == 200) {
                setDefaultmodule(result);
            } else {
                bIdentity();
                setMessageText(0);
                homeList.setMessageText(0, 0);
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        } else if (code == 357) {
            // 357 carries the company list; setComapany appends to editionlist, which
            // setpermission creates right before it sends this request.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                setComapany(result);
            } else {
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        } else if (code == 732) {
            // Badge counts; a non-200 status only shows the server message.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                setMessAge(result);
            } else {
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        } else if (code == 20872) {
            // 20872 confirms a company switch: success reloads permissions and broadcasts
            // Organization so other screens refresh; a non-200 status is ignored.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=yzlist", 355, this);
                BRConstants.sendBroadcastActivity(mContext, new String[]{"Organization"});
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        Config.setRequestFailure(getActivity(), obj);
        // Only the permission and default-module requests are retried; any other failure is only
        // passed to Config.setRequestFailure.
        if (code == 355||code == 20840) {
            if(mReconnectCount!=2) {
                mReconnectCount++;
                try {
                    // Falls back to the module list cached under this user name. With no cache the
                    // built-in set is shown; setpermission writes its list before appending the -1
                    // entry, so appending it here adds exactly one such entry.
                    modulars = Utils.load(getContext(), Utils.getUsername(getActivity()));
                    if (modulars == null) {
                        modulars = new ArrayList<>();
                        bIdentity();
                    } else {//增加“全部”入口，一律使用标识符-1
                        modulars.add(getEntity(-1, -1, "-1", "addgd", "全部"));
                    }
                    // HomeAdapter gets the current homEntity groups, which may still hold sections
                    // from an earlier reply.
                    homeList.setAdapter(new HomeAdapter(getActivity(), homEntity, R.layout.home_view_item, modulars, 0, mScreenWidth, clientStatus));
                    if (!TextUtils.isEmpty(SharePreferencesUtils.getBasePreferencesStr(getActivity(), "choseCompanyStr"))) {
                        homeList.setAddressText(SharePreferencesUtils.getBasePreferencesStr(getActivity(), "choseCompanyStr"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After cached data is shown, the default modules are requested no matter which of
                // the two requests failed.
                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=defaultmodule", 20840, this);
                setMessageText(0);
                homeList.setMessageText(0, 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events reaching a destroyed fragment; platform location updates
        // are removed as well.
        EventBus.getDefault().unregister(this);
        if (locationManager != null) {
            locationManager.removeUpdates(mLocationListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Utils.MAIN_HOME acts as a one-time reload flag: 1 triggers a reload and is moved to 2,
        // so later resumes skip it. ISHOMEMODULAR works the same way but is reset to 0 and always
        // reloads permissions, so with both flags set two permission requests go out.
        if (Utils.MAIN_HOME == 1) {
            Utils.MAIN_HOME = 2;
            if (!Utils.isUser(getActivity())) {
                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=defaultmodule", 20840, this);
                setMessageText(0);
                homeList.setMessageText(0, 0);
            } else {
                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=yzlist", 355, this);
            }
        }
        if (Utils.ISHOMEMODULAR == 1) {
            Utils.ISHOMEMODULAR = 0;
            HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=yzlist", 355, this);
        }
    }

    // 按屏幕宽度适配头部布局
    private void Adaptation(View view) {
        // All header sizes are fractions of the screen width. At 1080 px the search bar is 102 px
        // tall (1080 × 0.095 = 102.6, truncated), with left and right paddings of 75 and 97 px and
        // top and bottom padding of 19 px.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;

        titletop = (LinearLayout) view.findViewById(R.id.title_viewgrop1);
        head_search_rela = (RelativeLayout) view.findViewById(R.id.head_search_rela1);
        message_rela = (RelativeLayout) view.findViewById(R.id.message_rela1);
        searchtoser_tx = (TextView) view.findViewById(R.id.searchtoser_tx1);
        samllarch_tx = (TextView) view.findViewById(R.id.samllarch_tx1);
        news_tx = (TextView) view.findViewById(R.id.news_tx1);
        code_tx = (TextView) view.findViewById(R.id.code_tx1);
        sweep_tx = (TextView) view.findViewById(R.id.sweep_tx1);
        sign_tx = (TextView) view.findViewById(R.id.sign_tx1);
        messagenum_tx = (TextView) view.findViewById(R.id.messagenum_tx1);
        searchtoser_tx.setOnClickListener(this);
        news_tx.setOnClickListener(this);
        code_tx.setOnClickListener(this);
        sweep_tx.setOnClickListener(this);
        sign_tx.setOnClickListener(this);

        DynamicView.dynamicMarginRela(0, 0, (int) (mScreenWidth * 0.07f), 0, messagenum_tx);
        DynamicView.dynamicSizeRela(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (mScreenWidth * 0.095f), head_search_rela);
        DynamicView.dynamicPadding((int) (mScreenWidth * 0.07f), (int) (mScreenWidth * 0.018f), (int) (mScreenWidth * 0.09f), (int) (mScreenWidth * 0.018f), head_search_rela);
        DynamicView.dynamicPadding(0, (int) (mScreenWidth * 0.008f), 0, 0, message_rela);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.04f), (int) (mScreenWidth * 0.04f), messagenum_tx);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.062f), RelativeLayout.LayoutParams.MATCH_PARENT, samllarch_tx);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.06f), RelativeLayout.LayoutParams.MATCH_PARENT, news_tx);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.062f), RelativeLayout.LayoutParams.MATCH_PARENT, code_tx);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.062f), RelativeLayout.LayoutParams.MATCH_PARENT, sweep_tx);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.061f), RelativeLayout.LayoutParams.MATCH_PARENT, sign_tx);
        // Measuring with UNSPECIFIED specs gives the bar's natural height before any layout pass;
        // that height is stored in mScreenHeight for onScroll.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        titletop.measure(w, h);

        mScreenHeight = titletop.getMeasuredHeight();
    }

    // Zero hides the badge; counts above 9 show 9+, so 12 shows 9+ and 5 shows 5. Negative counts
    // fall into the last branch and are shown as plain numbers.
    private void setMessageText(int count) {
        if (count == 0) {
            message_rela.setVisibility(View.GONE);
            return;
        }
        if (count > 9) {
            message_rela.setVisibility(View.VISIBLE);
            messagenum_tx.setText("9+");
        } else {
            message_rela.setVisibility(View.VISIBLE);
            messagenum_tx.setText("" + count);
        }
    }

    // 集团版选择分公司对话框
    void builder() {
        // Builds the non-cancelable company dialog and returns quietly if inflation fails. The
        // list height comes from Utils.getUISize with 0.5 and the panel is 85% of the screen
        // width. The list is only filled when editionAdapter exists, which is after a permission
        // reply; row taps go to onItemClick and the confirm button to onClick.
        View view = null;
        try {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.home_groupedition_dialog, null);
            if (view == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        diabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
        companyList = (ListView) view.findViewById(R.id.company_list);
        determineBtn = (Button) view.findViewById(R.id.determine_btn);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(), 0.5));
        companyList.setLayoutParams(layoutParams);

        dialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(getActivity()) * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        if (editionAdapter != null) {
            companyList.setAdapter(editionAdapter);
        }

        determineBtn.setOnClickListener(this);
        companyList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each header action first sends guests to login with Utils.loginError set to 5; signed-in
        // users open the target screen. The news button has no action for signed-in users.
        switch (v.getId()) {
            case R.id.searchtoser_tx1:
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                } else {
                    Intent searc = new Intent(getActivity(), HomeNewSearchActivity.class);
                    startActivity(searc);
                }
                break;
            case R.id.sweep_tx1:
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                } else {
                    Intent inte = new Intent(v.getContext(), CaptuActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("num", 1);
                    inte.putExtra("data", data);
                    startActivity(inte);
                }
                break;
            case R.id.sign_tx1:
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                } else {
                    Intent intentt = new Intent(v.getContext(), SignActivity.class);
                    startActivity(intentt);
                }
                break;
            case R.id.news_tx1:
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                }
                break;
            case R.id.code_tx1:
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                } else {
                    Intent intda = new Intent(v.getContext(), ShowCodeActivity.class);
                    Bundle datdaa = new Bundle();
                    datdaa.putInt("num", 2);
                    intda.putExtra("data", datdaa);
                    startActivity(intda);
                }
                break;
            // Sends the selected branch id and company code as request 20872, shows the chosen
            // name with the company suffix at once and closes the dialog; the permission reload
            // waits for the 20872 reply.
            case R.id.determine_btn:
                Map<String, String> map = new HashMap<>();
                map.put("branchOfficeInfo", "" + entityCompanyId);
                map.put("companycode", entityCompanyCode);
                HttpCilentManager.getInstance().volleySetCompany_GET("/mobileHandle/company/company.ashx?action=chonsecompany",
                        20872, map, this);
                homeList.setAddressText(entityCompanyName + "company");
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
        }
    }

    // 默认功能模块集合
    private void bIdentity() {
        // Built-in fallback: clears the groups, fills thirteen fixed shortcut entries, sets the
        // main-role permission to 0 and appends the -1 entry; the adapter therefore receives no
        // groups. The adapter call is guarded because this can run from network callbacks.
        homEntity.clear();
        modulars.clear();
        modulars.add(getEntity(1, 2, "1010100", "cb_icon01", "所有客户"));
        modulars.add(getEntity(2, 3, "1010200", "cb_icon02", "客户录入"));
        modulars.add(getEntity(3, 4, "1010300", "cb_icon03", "我要跟单"));
        modulars.add(getEntity(4, 6, "1020100", "cb_icon04", "设计阶段"));
        modulars.add(getEntity(5, 7, "1020200", "cb_icon05", "需做测量"));
        modulars.add(getEntity(6, 9, "1030100", "cb_icon06", "我的工地"));
        modulars.add(getEntity(7, 10, "1030200", "cb_icon07", "派工管理"));
        modulars.add(getEntity(9, 13, "1040100", "cb_icon09", "上下班打卡"));
        modulars.add(getEntity(11, 15, "1040300", "cb_icon11", "申请审批"));
        modulars.add(getEntity(12, 16, "1040400", "cb_icon12", "工作汇报"));
        modulars.add(getEntity(30, 37, "1010500", "cb_icon30", "龙虎榜"));
        modulars.add(getEntity(10, 38, "1040200", "cb_icon10", "外出签到"));
        modulars.add(getEntity(32, 41, "1040800", "cb_icon32", "考勤签到"));
        Utils.setPermission(getActivity(), "permission_params_main_role", 0);
        modulars.add(getEntity(-1, -1, "-1", "addgd", "全部"));
        try {
            homeList.setAdapter(new HomeAdapter(getActivity(), homEntity, R.layout.home_view_item, modulars, 0, mScreenWidth, clientStatus));
        } catch (Exception e) {
            Log.e("FragmentHome", e.toString());
        }
    }

    // Picks a drawable-based shortcut set by the first matching flag, checked in order:
    // clientStatus, jingliStatus, nbStatus or jianliStatus, wlStatus or cloudStatus, and otherwise
    // a general set; every set ends with the addgd entry. It replaces the modulars field as well
    // as returning it. Example: a user with both clientStatus and jingliStatus at 1 gets the
    // five-entry client set.
    private ArrayList<HomeModular> getIdentityModule() {
        modulars = new ArrayList<HomeModular>();
        if (clientStatus == 1) {
            modulars.add(getEntity(R.mipmap.cb_icon04, "设计阶段"));
            modulars.add(getEntity(R.mipmap.cb_icon06, "我的工地"));
            modulars.add(getEntity(R.mipmap.cb_icon24, "监控中心"));
            modulars.add(getEntity(R.mipmap.cb_icon36, "材料签收"));
            modulars.add(getEntity(R.mipmap.addgd, "全部"));
        } else if (jingliStatus == 1) {
            modulars.add(getEntity(R.mipmap.cb_icon06, "我的工地"));
            modulars.add(getEntity(R.mipmap.cb_icon07, "派工管理"));
            modulars.add(getEntity(R.mipmap.cb_icon24, "监控中心"));
            modulars.add(getEntity(R.mipmap.cb_icon34, "装修规范"));
            modulars.add(getEntity(R.mipmap.cb_icon35, "材料申购"));
            modulars.add(getEntity(R.mipmap.cb_icon36, "材料签收"));
            modulars.add(getEntity(R.mipmap.cb_icon37, "材料库"));
            modulars.add(getEntity(R.mipmap.cb_icon09, "考勤打卡"));
            modulars.add(getEntity(R.mipmap.cb_icon10, "外勤签到"));
            modulars.add(getEntity(R.mipmap.addgd, "全部"));
        } else if (nbStatus == 1 || jianliStatus == 1) {
            modulars.add(getEntity(R.mipmap.cb_icon01, "所有客户"));
            modulars.add(getEntity(R.mipmap.cb_icon02, "录入新客户"));
            modulars.add(getEntity(R.mipmap.cb_icon03, "我要跟单"));
            modulars.add(getEntity(R.mipmap.cb_icon04, "设计阶段"));
            modulars.add(getEntity(R.mipmap.cb_icon05, "需做测量"));
            modulars.add(getEntity(R.mipmap.cb_icon09, "考勤打卡"));
            modulars.add(getEntity(R.mipmap.cb_icon10, "外勤签到"));
            // When isFree is 1 these two entries are left out.
            if (isFree != 1) {
                modulars.add(getEntity(R.drawable.c280, "设计方案"));
                modulars.add(getEntity(R.mipmap.cb_icon33, "工程预算"));
            }
            modulars.add(getEntity(R.mipmap.cb_icon06, "我的工地"));
            modulars.add(getEntity(R.mipmap.cb_icon07, "派工管理"));
            modulars.add(getEntity(R.mipmap.cb_icon12, "工作汇报"));
            modulars.add(getEntity(R.mipmap.cb_icon11, "申请审批"));
            modulars.add(getEntity(R.mipmap.cb_icon24, "监控中心"));
            modulars.add(getEntity(R.mipmap.addgd, "全部"));
        } else if (wlStatus == 1 || cloudStatus == 1) {
            modulars.add(getEntity(R.mipmap.cb_icon25, "我的客源"));
            modulars.add(getEntity(R.mipmap.cb_icon26, "客源录入"));
            modulars.add(getEntity(R.mipmap.cb_icon27, "业务链"));
            modulars.add(getEntity(R.mipmap.cb_icon28, "我的佣金"));
            modulars.add(getEntity(R.mipmap.cb_icon29, "账户明细"));
            modulars.add(getEntity(R.mipmap.addgd, "全部"));
        } else {
            modulars = new ArrayList<HomeModular>();
            modulars.add(getEntity(R.mipmap.cb_icon01, "所有客户"));
            modulars.add(getEntity(R.mipmap.cb_icon02, "录入新客户"));
            modulars.add(getEntity(R.mipmap.cb_icon03, "我要跟单"));
            modulars.add(getEntity(R.mipmap.cb_icon04, "设计阶段"));
            modulars.add(getEntity(R.mipmap.cb_icon05, "需做测量"));
            modulars.add(getEntity(R.mipmap.cb_icon09, "考勤打卡"));
            modulars.add(getEntity(R.mipmap.cb_icon10, "外勤签到"));
            modulars.add(getEntity(R.mipmap.cb_icon06, "我的工地"));
            modulars.add(getEntity(R.mipmap.cb_icon07, "派工管理"));
            modulars.add(getEntity(R.mipmap.cb_icon12, "工作汇报"));
            modulars.add(getEntity(R.mipmap.cb_icon11, "申请审批"));
            modulars.add(getEntity(R.mipmap.cb_icon24, "监控中心"));
            modulars.add(getEntity(R.mipmap.addgd, "全部"));
        }
        return modulars;
    }

    // Builds an entry from a drawable id and a title only; ids, dataIds, menucode and iconStr are
    // not set.
    private HomeModular getEntity(int draw, String name) {
        HomeModular entity = new HomeModular();
        entity.name = name;
        entity.pics = draw;
        return entity;
    }


    // Builds an entry from server fields; pics is not set. Ids and dataIds of -1 with menucode -1
    // mark the trailing addgd entry appended after each list.
    private HomeModular getEntity(int ids, int dataIds, String menucode, String icon, String name) {
        HomeModular entity = new HomeModular();
        entity.ids = ids;
        entity.dataIds = dataIds;
        entity.menucode = menucode;
        entity.name = name;
        entity.iconStr = icon;
        return entity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Records the first visible child's height and top under its adapter position, so
        // getScrollY can later add up the heights of rows that have scrolled out of view.
        mCurrentfirstVisibleItem = firstVisibleItem;
        View firstView = view.getChildAt(0);
        if (null != firstView) {
            ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
            if (null == itemRecord) {
                itemRecord = new ItemRecod();
            }
            itemRecord.height = firstView.getHeight();
            itemRecord.top = firstView.getTop();
            recordSp.append(firstVisibleItem, itemRecord);
        }

        // The title bar background is reset to opaque dark gray on every scroll event.
        titletop.setBackgroundColor(Color.argb(255, 57, 58, 62));
        // At 1080 px width this threshold is 555. With, for example, a 60 px status bar and a 150
        // px title bar, the bar shows once 555 − (60 + scroll) ≤ 150, that is after 345 px of
        // scrolling.
        int scrollY = (int) ((float) mScreenWidth * 0.5142857142857142);// (mScreenWidth * 370) / 720
        if (scrollY
                - (Utils.getStatusBarHeight(getActivity()) + getScrollY()) <= mScreenHeight) {
            titletop.setVisibility(View.VISIBLE);
        } else {
            titletop.setVisibility(View.GONE);
        }

        // The list receives the offset computed from the recorded rows rather than its own view
        // scroll.
        homeList.setScrollY(getScrollY());

        View topView = view.findViewById(R.id.title_viewgrop1);
        Utils.initAfterSetContentView(getActivity(), topView);

        Log.i("MainActivity.this", "滚动距离为：" + getScrollY());

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    // Offset equals the heights of all rows above the first visible one plus how far that row is
    // pushed up. Example: rows 0 and 1 recorded at 300 and 200 px and row 2 first visible with top
    // −50 give 500 − (−50) = 550. If a row above was never recorded, reading its height throws and
    // 255 is returned.
    private int getScrollY() {
        int height = 0;
        try {
            for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                height += itemRecod.height;
            }
            ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
            if (null == itemRecod) {
                itemRecod = new ItemRecod();
            }
            return height - itemRecod.top;
        } catch (Exception e) {

        }
        return 255;
    }

    // Starts one high-accuracy AMap fix. The listener acts only on results with error code 0: it
    // stores the place, reports the device the same way the reverse-geocode path does, then stops
    // the client. Null results or non-zero error codes are dropped without any message.
    private void initLocation() {
        mLocationClient = new AMapLocationClient(getActivity());

        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);//设置单次定位

        mLocationClient.setLocationOption(option);

        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        String addressName = aMapLocation.getCity();
                        // An empty city name falls back to the province, as in the reverse-geocode
                        // path.
                        if (addressName.equals("")) {
                            addressName = aMapLocation.getProvince();
                        }
                        try {
                            SharePreferencesUtils.setBasePreferencesStrGroup(getActivity(), new String[]{"province", "city", "area"}, new String[]{aMapLocation.getProvince(), aMapLocation.getCity(), aMapLocation.getDistrict()});
                            SharePreferencesUtils.setBasePreferencesStr(getActivity(), "permission_params_locationaddress", aMapLocation.getAddress());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        city = addressName.replace("市", "");
                        TelephonyManager mTm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                        Map<String, String> params = new HashMap<>();
                        params.put("machinename", Build.BRAND + Build.MODEL);
                        String machinecode = "";
                        try {
                            machinecode = mTm.getDeviceId();
                        } catch (SecurityException e) {
                        }
                        params.put("machinecode", machinecode);
                        params.put("address", addressName);
                        Log.e("pushdata", "onRegeocodeSearched: " + params);
                        HttpCilentManager.getInstance().volleyStringRequest_POST("/mobilehandle/users/UsersInfo.ashx?action=setcommonmachine", 75078, params, FragmentHome.this);
                        try {
                            if (null != mLocationClient) {
                                mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        mLocationClient.startLocation();
    }

    /*
     * 系统定位获取地址信息
     */
    private void getLocationInfo() {
        // Platform location path: it gets LocationManager lazily, asks for the best enabled
        // provider for coarse, low-power fixes, reports the last known fix at once and registers
        // for updates every 1000 ms or 2 m. With no enabled provider it reports null, which shows
        // the no-location alert.
        if (locationManager == null) {
            try {
                locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            } catch (Exception e) {
                homeList.setAddressText("未定位");
                return;
            }
        }

        // Criteria类是用于查找提供程序的一组条件
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);// 精度范围
        criteria.setAltitudeRequired(false);// 是否需要高度信息
        criteria.setCostAllowed(true);// 是否有花费
        criteria.setPowerRequirement(Criteria.POWER_LOW);// 功耗需求
        criteria.setBearingRequired(false);// 是否需要方向信息
        // network is used only if getBestProvider throws; a null result from it still ends in the
        // no-location alert.
        String bestProvider = "network";
        try {
            bestProvider = locationManager.getBestProvider(criteria, true);// 获取最佳定位提供者
        } catch (Exception e) {
        }
        if (bestProvider == null) {
            updateWithNewLocation(null);
            return;
        }
        Location location = locationManager.getLastKnownLocation(bestProvider); // 获取最后已知位置

        updateWithNewLocation(location);

        // mLocationListener removes itself on its first update, so at most one more fix follows
        // the last known one.
        locationManager.requestLocationUpdates(bestProvider, 1000, 2, mLocationListener);
    }

    // Shared by the update request and by the removals in onLocationChanged and onDestroy, so the
    // same instance must be used for all three.
    LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            if (locationManager != null) {
                locationManager.removeUpdates(mLocationListener);
            }
            updateWithNewLocation(location);
        }
    };

    // A fix goes to the header coordinates and to an asynchronous reverse-geocode query with a 200
    // m radius, whose answer arrives in onRegeocodeSearched; a null fix shows an alert asking the
    // user to check permission or GPS.
    private void updateWithNewLocation(Location location) {
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            latLonPoint = new LatLonPoint(latitude, longitude);
            homeList.setCoordinate(latitude, longitude);

            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        } else { // 未获取到位置
            DialogBox.alert(getActivity(), "无法获取位置信息,请检查权限或是否打开GPS(高精度模式)");
        }
    }


    // Appends the rows to editionlist and pre-selects row 0. companySize becomes 1 when the list
    // is empty, which also starts the platform location lookup, or when a non-group account has no
    // company code. It becomes 0 when a code is already set, or when a group account has none; in
    // that case a dialog sends the user to the chooser with request 293.
    private void setComapany(String result) {
        JSONObject data = JSON.parseObject(Utils.jsonIsTrue(result).getString("data"));
        JSONArray rows = JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                GroupEdition edition = new GroupEdition();
                if (i == 0) {
                    entityCompanyId = obj.getIntValue("id");
                    entityCompanyName = obj.getString("companyName");
                    entityCompanyCode = obj.getString("companyCode");
                    edition.ischeck = true;
                } else {
                    edition.ischeck = false;
                }
                edition.id = obj.getIntValue("id");
                edition.company = obj.getString("companyName");
                edition.companyCode = obj.getString("companyCode");
                editionlist.add(edition);
            }
        }
        if (editionlist.size() == 0) {
            //取当前地址
            getLocationInfo();
            companySize = 1;
        } else {
            // This local companyCode is a String and shadows the int field of the same name.
            String companyCode = data.getString("companyCode");
            if (data.getIntValue("isGroup") == 1) {
                // Turning null into an empty string lets the equals check below run without a null
                // check.
                if (companyCode == null) {
                    companyCode = "";
                }
                if (!companyCode.equals("")) {
                    companySize = 0;
                    // Saved with the company suffix so onFailure can restore the header text from
                    // choseCompanyStr when requests fail; the return skips the adapter refresh at
                    // the end.
                    SharePreferencesUtils.setBasePreferencesStr(getActivity(), "choseCompanyStr", data.getString("choseChilCompanyName") + "company");
                    homeList.setAddressText(data.getString("choseChilCompanyName") + "company");
                    return;
                } else {
                    if (alertDia == null) {
                        alertDia = new AlertDialog(getActivity()).builder();
                    }
                    alertDia.setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg("第一次登录集团版请先选择该帐号支持的分公司，否则您无法查看所需要数据。").setCancelable(false).setNegativeButton("知道了", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ChoseCompanyActivity.class);
                            intent.putExtra("initChoise", 1);
                            startActivityForResult(intent, 293);
                        }
                    });
                    alertDia.show();
                    companySize = 0;
                }
            } else {
                // A non-empty code in a non-group account also returns early with the same saved
                // text and header; otherwise companySize becomes 1.
                if (!TextUtils.isEmpty(companyCode)) {
                    companySize = 0;
                    SharePreferencesUtils.setBasePreferencesStr(getActivity(), "choseCompanyStr", data.getString("choseChilCompanyName") + "company");
                    homeList.setAddressText(data.getString("choseChilCompanyName") + "company");
                    return;
                }
                companySize = 1;
            }
        }
        // Refreshes the dialog list only when setComapany did not return early.
        if (editionAdapter != null) {
            editionAdapter.notifyDataSetChanged();
        }
    }

    // Reads every counter from data. In cloud mode the badge shows bussinessChain; otherwise it
    // shows client + projectCount + materialapply + noteCount, e.g. 3 + 4 + 2 + 1 = 10, which the
    // badge displays as 9+. The repeated reads inside the branches give the same values as the
    // first reads.
    private void setMessAge(String json) {
        JSONObject data = JSON.parseObject(JSON.parseObject(json).getString("data"));

        materialapply = data.getIntValue("materialapply");
        client = data.getIntValue("client");
        projectCount = data.getIntValue("projectCount");
        bussinessChain = data.getIntValue("bussinessChain");
        financial = data.getIntValue("financial");
        yewulianCount = data.getIntValue("yewulianCount");
        commissionCount = data.getIntValue("commissionCount");
        treasureCount = data.getIntValue("treasureCount");
        trackinglogCount = data.getIntValue("trackinglogCount");
        pieSingleInfoCount = data.getIntValue("pieSingleInfoCount");
        yhItemNotPassCount = data.getIntValue("yhItemNotPassCount");
        needGradeCount = data.getIntValue("needGradeCount");
        constructionScheduleCount = data.getIntValue("constructionScheduleCount");
        CLPSIsNotConfiromCount = data.getIntValue("CLPSIsNotConfiromCount");
        aGoodsIsNotConfirmCount =  data.getIntValue("aGoodsIsNotConfirmCount");

        noteCount = data.getIntValue("noteCount");
        //按模式设置消息数
        if (cloudStatus == 1) {
            pointShop = data.getIntValue("pointShop");
            commissionCount = data.getIntValue("commissionCount");
            yewulianCount = data.getIntValue("yewulianCount");
            setMessageText(bussinessChain);
            homeList.setMessageText(bussinessChain, cloudStatus);
        } else {
            noteCount = data.getIntValue("noteCount");
            trackinglogCount = data.getIntValue("trackinglogCount");
            treasureCount = data.getIntValue("treasureCount");
            pieSingleInfoCount = data.getIntValue("pieSingleInfoCount");
            yhItemNotPassCount = data.getIntValue("yhItemNotPassCount");
            needGradeCount = data.getIntValue("needGradeCount");
            constructionScheduleCount = data.getIntValue("constructionScheduleCount");
            CLPSIsNotConfiromCount = data.getIntValue("CLPSIsNotConfiromCount");
            aGoodsIsNotConfirmCount =  data.getIntValue("aGoodsIsNotConfirmCount");

            pointShop = data.getIntValue("pointShop");
            int messageSum = client + projectCount + materialapply + noteCount;
            setMessageText(messageSum);
            homeList.setMessageText(messageSum, cloudStatus);
        }
    }

    // Replaces modulars with the server's default rows and keeps homEntity as it is, so sections
    // left from an earlier reply stay visible. The notice text and link from the reply go to the
    // adapter.
    private void setDefaultmodule(String json) {
        JSONObject jsonObj = JSON.parseObject(json);
        modulars = new ArrayList<HomeModular>();
        JSONArray mChilRows = JSON.parseArray(jsonObj.getJSONObject("data").getString("rows"));
        if (mChilRows != null) {
            for (int i = 0; i < mChilRows.size(); i++) {
                JSONObject obj = JSON.parseObject(mChilRows.get(i).toString());
                modulars.add(getEntity(obj.getIntValue("id"), obj.getIntValue("dataId"), obj.getString("menucode"), obj.getString("yzicon"), obj.getString("title")));
            }
        }
        // The main-role value is 1 when there are no groups, as after bIdentity has cleared them.
        if (homEntity.size() == 0) {
            Utils.setPermission(getActivity(), "permission_params_main_role", 1);
        } else {
            Utils.setPermission(getActivity(), "permission_params_main_role", 0);
        }

        //增加“全部”入口，一律使用标识符-1
        modulars.add(getEntity(-1, -1, "-1", "addgd", "全部"));
        try {
            homeList.setAdapter(new HomeAdapter(getActivity(), homEntity, R.layout.home_view_item, modulars, 0, mScreenWidth, clientStatus, jsonObj.getString("noticestr"), jsonObj.getString("noticeUrl")));
        } catch (Exception e) {
            Log.e("FragmentHome", e.toString());
        }
    }

    // Handles a successful permission reply: stores the role flags in fields and preferences, sets
    // up the company list and requests it, rebuilds the grouped sections and the personal
    // shortcuts, caches the shortcuts per user and hands everything to HomeAdapter.
    private void setpermission(String json) {
        per_list = new ArrayList<Permission>();

        JSONObject jsonObj = JSON.parseObject(json);
        jianliStatus = jsonObj.getIntValue("jianliStatus");
        wlStatus = jsonObj.getIntValue("wlStatus");
        cloudStatus = jsonObj.getIntValue("cloudStatus");
        Utils.cloudreg = cloudStatus;
        clientStatus = jsonObj.getIntValue("clientStatus");
        jingliStatus = jsonObj.getIntValue("jingliStatus");
        nbStatus = jsonObj.getIntValue("nbStatus");
        gongchengguanli = jsonObj.getIntValue("gongchengguanli");
        zongjingli = jsonObj.getIntValue("zongjingli");
        isOpenERP = jsonObj.getIntValue("isOpenERP");
        isapplyStatus = jsonObj.getIntValue("isapplyStatus");
        gcjingliStatus = jsonObj.getIntValue("gongchengjingli");
        isFree = jsonObj.getIntValue("isFree");

        // Several other screens can read these preference keys; clientStatus is written under two
        // keys with the same value.
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_nb", nbStatus);
        SharePreferencesUtils.setBasePreferencesStr(getActivity(), "permission_params_companyname", jsonObj.getString("choseChilCompanyName"));
        SharePreferencesUtils.setBasePreferencesStr(getActivity(), "permission_params_companycode", jsonObj.getString("companyCode"));
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_companyisfree", isFree);
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_isSignEditWifi", jsonObj.getIntValue("isAddMac"));
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_isClientStatus", clientStatus);
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_isProjectManager", jingliStatus);
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_isClient", clientStatus);
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_iswl", wlStatus);

        //同时保存自定义参数
        String[] mCustomParams = {"custom_params_clerkStr", "custom_params_designStr",
                "custom_params_gcStr", "custom_params_jlStr", "custom_params_serviceStr", "custom_params_exStr"};
        String[] mCustomValue = {jsonObj.getString("clerkStr"), jsonObj.getString("designStr"), jsonObj.getString("gcStr"), jsonObj.getString("jlStr"), jsonObj.getString("serviceStr"), jsonObj.getString("exStr")};
        Utils.setCustomName(getActivity(), mCustomParams, mCustomValue);
        // Any non-zero isIPMobileRole or isSign value is stored as 1.
        if (jsonObj.getIntValue("isIPMobileRole") == 0) {
            Utils.setIPMobile(getActivity(), "boolean_params_card", 0);
        } else {
            Utils.setIPMobile(getActivity(), "boolean_params_card", 1);
        }

        if (jsonObj.getIntValue("isSign") == 0) {
            PermissionUtils.setSignPermission(getActivity(), "boolean_params_sign", 0);
        } else {
            PermissionUtils.setSignPermission(getActivity(), "boolean_params_sign", 1);
        }

        Permission permission = new Permission(jianliStatus, wlStatus, cloudStatus, clientStatus, jingliStatus, nbStatus, gongchengguanli, zongjingli, isOpenERP, isapplyStatus);
        per_list.add(permission);
        // branchOfficeInfo is kept both in the field and under
        // permission_params_main_branchOfficeInfo.
        companyCode = jsonObj.getIntValue("branchOfficeInfo");
        SharePreferencesUtils.setBasePreferencesStr(getActivity(), "permission_params_sms_keyname", jsonObj.getString("companykeyname"));
        PermissionUtils.setSignPermission(getActivity(), "permission_params_main_branchOfficeInfo", companyCode);
        PermissionUtils.setSignPermission(getActivity(), "permission_params_main_isflow", jsonObj.getIntValue("isShowFlow"));
        // A fresh list and adapter are made before the 357 request below, because its reply
        // appends to this list; an old dialog adapter keeps pointing at the previous list.
        editionlist = new ArrayList<GroupEdition>();
        try {
            editionAdapter = new GroupEditionAdapter(getActivity(), R.layout.home_groupedition_dialog_item, editionlist);
        } catch (Exception e) {
            Log.e("FragmentHome", e.toString());
        }
        HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/company/company.ashx?action=chonsecompanylist", 357, this);
        /*
         * 主体功能模块分组
         */
        homEntity.clear();
        // Each group with chilRows becomes one Home section; a group without chilRows is skipped.
        JSONObject group = jsonObj.getJSONObject("group");
        JSONArray mGroupArray = JSON.parseArray(group.getString("rows"));
        if (mGroupArray != null) {
            for (int i = 0; i < mGroupArray.size(); i++) {
                JSONObject obj = JSON.parseObject(mGroupArray.get(i).toString());
                JSONArray mChilRows = JSON.parseArray(obj.getString("chilRows"));
                if (mChilRows != null) {
                    ids = new int[mChilRows.size()];
                    dataIds = new int[mChilRows.size()];
                    menucode = new String[mChilRows.size()];
                    iconStr = new String[mChilRows.size()];
                    names = new String[mChilRows.size()];

                    for (int k = 0; k < mChilRows.size(); k++) {
                        JSONObject mChilObj = JSON.parseObject(mChilRows.get(k).toString());
                        ids[k] = mChilObj.getIntValue("id");
                        dataIds[k] = mChilObj.getIntValue("dataId");
                        menucode[k] = mChilObj.getString("menucode");
                        iconStr[k] = mChilObj.getString("yzicon");
                        names[k] = mChilObj.getString("title");
                    }
                    //每行3个，格子数补齐为3的倍数
                    int number;
                    // Cells are padded up to a multiple of three: 4 items give 4 + (3 − 1) = 6, 6
                    // items stay 6, and 7 give 9.
                    if (ids.length % 3 == 0) {
                        number = ids.length;
                    } else {
                        number = ids.length + (3 - ids.length % 3);
                    }
                    entity = new Home(obj.getString("title"), obj.getString("remark"), ids, dataIds, iconStr, names, menucode, number);
                    entity.setMinePics(ids);
                    homEntity.add(entity);
                }
            }
        }

        // 首页个性化模块数据
        modulars = new ArrayList<HomeModular>();
        // Personal shortcut entries come from defaultMainData, in the server's order.
        JSONObject defaultMainData = jsonObj.getJSONObject("defaultMainData");
        JSONArray mChilRows = JSON.parseArray(defaultMainData.getString("chilRows"));
        if (mChilRows != null) {
            for (int i = 0; i < mChilRows.size(); i++) {
                JSONObject obj = JSON.parseObject(mChilRows.get(i).toString());
                modulars.add(getEntity(obj.getIntValue("id"), obj.getIntValue("dataId"), obj.getString("menucode"), obj.getString("yzicon"), obj.getString("title")));
            }
        }

        if (homEntity.size() == 0) {
            Utils.setPermission(getActivity(), "permission_params_main_role", 1);
        } else {
            Utils.setPermission(getActivity(), "permission_params_main_role", 0);
        }

        // 缓存首页模块到本地文件
        try {
            // Stores the shortcut list per user name as a serialized object before the -1 entry is
            // appended. If writing fails, including when an entry cannot be serialized, the
            // exception is only printed and no cache is written.
            FileOutputStream outputStream = getActivity().openFileOutput("cloudmodular" + Utils.getUsername(getActivity()) + ".txt", Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(outputStream);
            oos.writeObject(modulars);
            oos.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //增加“全部”入口，一律使用标识符-1
        modulars.add(getEntity(-1, -1, "-1", "addgd", "全部"));
        try {
            homeList.setAdapter(new HomeAdapter(getActivity(), homEntity, R.layout.home_view_item, modulars, 0, mScreenWidth, clientStatus, jsonObj.getString("noticestr"), jsonObj.getString("noticeUrl")));
        } catch (Exception e) {
            Log.e("FragmentHome", e.toString());
        }
        // 稽查权限
        Utils.setPermission(getActivity(), "permission_params_inspection_role", nbStatus);
        // Inspection permission mirrors nbStatus and Utils.ISSEARCH mirrors wlStatus; both are set
        // after the adapter is in place.
        Utils.ISSEARCH = wlStatus;
    }

    // Each fixed section builder fills the shared pics and names fields, stores the new Home in
    // the entity field and returns it; the argument passed in is not read.
    private Home pushIdentity(Home entity) {
        pics = new int[]{R.mipmap.cb_icon25, R.mipmap.cb_icon26, R.mipmap.cb_icon27, R.mipmap.cb_icon28, R.mipmap.cb_icon29};
        names = new String[]{"我的客源", "客源录入", "业务链", "我的佣金", "账户明细"};
        entity = new Home("推送", "将您身边的装修资源推送给您认同的合作渠道", pics, names, 6);
        return entity;
    }

    // Two entries in a section with a cell count of 6.
    private Home boosIdentity(Home entity) {
        pics = new int[]{R.mipmap.cb_icon44, R.mipmap.cb_icon45};
        names = new String[]{"客户分析", "工地分析"};
        entity = new Home("BOOS看板", "老板专属  掌控全面", pics, names, 6);
        return entity;
    }

    // Five entries in a section with a cell count of 6.
    private Home cdnnIdentity(Home entity) {
        pics = new int[]{R.mipmap.cb_icon12, R.mipmap.cb_icon09, R.mipmap.cb_icon10, R.mipmap.cb_icon24, R.mipmap.cb_icon11};
        names = new String[]{"工作汇报", "考勤打卡", "外勤签到", "监控中心", "申请审批"};
        entity = new Home("协同", "柔性管理  提升效率  去除壁垒", pics, names, 6);
        return entity;
    }

    // Six entries with a cell count of 6, so no padding cells.
    private Home custIdentity(Home entity) {
        pics = new int[]{R.mipmap.cb_icon01, R.mipmap.cb_icon02, R.mipmap.cb_icon03, R.mipmap.cb_icon23, R.mipmap.cb_icon31, R.mipmap.cb_icon30};
        names = new String[]{"所有客户", "录入新客户", "我要跟单", "装企通", "短信平台","龙虎榜"};
        entity = new Home("客户", "实时掌握客户跟进细节，提升客户转化率", pics, names, 6);
        return entity;
    }

    // When isFree is 1 the third entry is dropped; both variants use a cell count of 3.
    private Home designIdentity(Home entity) {
        if (isFree != 1) {
            pics = new int[]{R.mipmap.cb_icon04, R.mipmap.cb_icon05, R.mipmap.cb_icon33};
            names = new String[]{"设计阶段", "需做测量", "工程预算"};
            entity = new Home("设计", "测量、方案设计、客户洽谈等进度实时推进，便捷查看", pics, names, 3);
        } else {
            pics = new int[]{R.mipmap.cb_icon04, R.mipmap.cb_icon05};
            names = new String[]{"设计阶段", "需做测量"};
            entity = new Home("设计", "测量、方案设计、客户洽谈等进度实时推进，便捷查看", pics, names, 3);
        }
        return entity;
    }

    // The first and last branches build the same three entries; only a client who is neither nb
    // nor jingli gets the two-entry set.
    private Home projectIdentity(Home entity) {
        if ((jianliStatus == 1 || zongjingli == 1) || gongchengguanli == 1) {
            pics = new int[]{R.mipmap.cb_icon06, R.mipmap.cb_icon07, R.mipmap.cb_icon34};
            names = new String[]{"我的工地", "派工管理", "装修规范"};
            entity = new Home("工程", "责任细分 全程监管 互动评分", pics, names, 3);
        } else if (clientStatus == 1 && nbStatus == 0 && jingliStatus == 0) {
            pics = new int[]{R.mipmap.cb_icon06, R.mipmap.cb_icon34};
            names = new String[]{"我的工地", "装修规范"};
            entity = new Home("工程", "责任细分 全程监管 互动评分", pics, names, 3);
        } else {
            pics = new int[]{R.mipmap.cb_icon06, R.mipmap.cb_icon07, R.mipmap.cb_icon34};
            names = new String[]{"我的工地", "派工管理", "装修规范"};
            entity = new Home("工程", "责任细分 全程监管 互动评分", pics, names, 3);
        }
        return entity;
    }

    // Same two entries as the client branch of projectIdentity.
    private Home projectCustIdentity(Home entity) {
        pics = new int[]{R.mipmap.cb_icon06, R.mipmap.cb_icon34};
        names = new String[]{"我的工地", "装修规范"};
        entity = new Home("工程", "责任细分 全程监管 互动评分", pics, names, 3);
        return entity;
    }

    // Four entries with a cell count of 6.
    private Home mateIdentity(Home entity) {
        pics = new int[]{R.mipmap.cb_icon38, R.mipmap.cb_icon35, R.mipmap.cb_icon36, R.mipmap.cb_icon37};
        names = new String[]{"项目材料", "材料申购", "材料签收", "材料库"};
        entity = new Home("材料", "标准化进销存系统 “零”库存操作", pics, names, 6);
        return entity;
    }

    // Adds entries per flag, then pads the cell count to a multiple of three. Example: wlStatus
    // and jingliStatus at 1 give 2 + 3 + 2 = 7 entries and a count of 9; with no matching flag the
    // arrays are empty and the count is 0.
    private Home financeIdentity(Home entity) {
        List<Integer> draw = new ArrayList<>();
        List<String> drawname = new ArrayList<>();
        if (wlStatus == 1) {
            draw.add(R.mipmap.cb_icon28);
            draw.add(R.mipmap.cb_icon29);
            drawname.add("我的佣金");
            drawname.add("账户明细");
        }
        if (clientStatus == 1) {
            draw.add(R.mipmap.cb_icon39);//项目付款
            draw.add(R.mipmap.cb_icon40);//付款通知
            drawname.add("项目付款");
            drawname.add("付款通知");
        }
        if (nbStatus == 1 || jingliStatus == 1) {
            draw.add(R.mipmap.cb_icon41);//材料费用
            draw.add(R.mipmap.cb_icon42);//项目结算
            draw.add(R.mipmap.cb_icon43);//维修基金
            drawname.add("材料费用");
            drawname.add("项目结算");
            drawname.add("维修基金");
        }
        if (jingliStatus == 1) {
            draw.add(R.mipmap.cb_icon46);//合作保证金
            draw.add(R.mipmap.cb_icon47);//财务流水
            drawname.add("合作保证金");
            drawname.add("财务流水");
        }
        pics = new int[draw.size()];
        names = new String[drawname.size()];
        for (int i = 0; i < draw.size(); i++) {
            pics[i] = draw.get(i);
        }
        for (int i = 0; i < drawname.size(); i++) {
            names[i] = drawname.get(i);
        }
        int number;
        if (drawname.size() % 3 == 0) {
            number = drawname.size();
        } else {
            number = drawname.size() + (3 - drawname.size() % 3);
        }
        entity = new Home("财务", "财务规范灵活对接 成本精细控制", pics, names, number);
        return entity;
    }


    // Maps a section index from 0 to 6 to the flags that allow it; any other index returns false.
    // Example: index 4 is true for a client, zongjingli, jingli or gcjingli user.
    private boolean isOk(int i) {
        switch (i) {
            case 0:
                if (wlStatus == 1) {
                    return true;
                } else {
                    return false;
                }
            case 1:
                if (isOpenERP == 1) {
                    return true;
                } else {
                    return false;
                }
            case 2:
                if (zongjingli == 1 || nbStatus == 1) {
                    return true;
                } else {
                    return false;
                }
            case 3:
                if (nbStatus == 1 || clientStatus == 1 || jingliStatus == 1) {
                    return true;
                } else {
                    return false;
                }
            case 4:
                if (clientStatus == 1 || zongjingli == 1 || jingliStatus == 1 || gcjingliStatus == 1) {
                    return true;
                } else {
                    return false;
                }
            case 5:
                if (wlStatus == 1 || clientStatus == 1 || jingliStatus == 1 || zongjingli == 1) {
                    return true;
                } else {
                    return false;
                }
            case 6:
                if (gongchengguanli == 1 || zongjingli == 1) {
                    return true;
                } else {
                    return false;
                }
            default:
                return false;
        }
    }

    // Height and top of a row, stored by adapter position in recordSp.
    class ItemRecod {
        int height = 0;
        int top = 0;
    }


    // Marks only the tapped company as checked and copies its id, name and code into the fields
    // the confirm button sends. It needs editionlist, which exists once a permission reply has
    // been handled.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        entityCompanyId = editionlist.get(position).id;
        entityCompanyName = editionlist.get(position).company;
        entityCompanyCode = editionlist.get(position).companyCode;
        for (int i = 0; i < editionlist.size(); i++) {
            GroupEdition edition = editionlist.get(i);
            edition.ischeck = false;
            editionlist.set(i, edition);
        }
        GroupEdition entity = editionlist.get(position);
        entity.ischeck = true;
        editionlist.set(position, entity);
        if (editionAdapter != null) {
            editionAdapter.notifyDataSetChanged();
        }
    }

    //选择公司回调，刷新接口
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 293 with result code 291 triggers a reload; any other result, including a
        // closed chooser, changes nothing.
        if (requestCode == 293 && resultCode == 291) {
            HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=yzlist", 355, this);
            //刷新其它页面公司标识
            BRConstants.sendBroadcastActivity(mContext, new String[]{"Organization"});
        }
    }
}
