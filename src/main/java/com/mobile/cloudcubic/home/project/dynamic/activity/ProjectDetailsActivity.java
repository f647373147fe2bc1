/*
 * Shows one project's details, loaded by a GET with request code 357 on start, on pull-down
 * refresh and after each coordinate update. onSuccess fills the owner and project text fields, a
 * horizontal row of project people, an organisation tree rebuilt into treeBeans for
 * SimpleTreeListViewAdapter, and a finance table. Tapping the coordinate row asks for
 * confirmation, then takes one AMap fix and sends it with request code 17; that reply reloads the
 * details. getLocationInfo feeds the same upload from the system LocationManager through
 * updateWithNewLocation, and isLostion limits each confirmed round to a single upload.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.news.adapter.FinanceInfoAdapter;
import com.mobile.cloudcubic.home.customer.news.entity.FinanceInfo;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.project.dynamic.adapter.SimpleTreeListViewAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.PersonBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectPersonBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.TreeBean;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.tree.Node;
import com.mobile.cloudcubic.utils.tree.TreeListViewAdapter;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.HorizontalListViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情
 */
public class ProjectDetailsActivity extends BaseActivity implements View.OnClickListener, TreeListViewAdapter.onTreeNodeClickListener {

    /**
     * Holds this activity; used for inflating views, loading images and building the tree adapter.
     */
    private Context context = this;
    private PullToRefreshScrollView mScrollView;
    // 联系电话
    private String contactMobile;
    // 接口定位
    private AMapLocationClient mLocationClient;
    /**
     * Hosts the organisation tree; setListItemWidth widens it to fit deeper levels.
     */
    private HorizontalListViewScroll mListView;

    /**
     * treeBeans is the list given to the adapter when it is built and again through setData after
     * each 357 reply; it is cleared and refilled on every reply.
     */
    private SimpleTreeListViewAdapter<TreeBean> adapter;
    private List<TreeBean> treeBeans;

    /**
     * Reset to false when the user confirms a coordinate update. The first fix that sends an
     * upload sets it to true, so later fixes in the same round send nothing.
     */
    private boolean isLostion; // 是否定位 false 否， true 是

    // 纬度
    private double latitude;
    // 经度
    private double longitude;

    /**
     * Comes from the "projectId" intent extra, or 0 if the extra is missing; every request URL
     * includes it.
     */
    private int projectId;

    private LinearLayout mHorizontalView, listLl;
    // 业主名称
    private TextView ownerName;
    // 业主电话
    private TextView ownerTelephone;
    // 项目名称
    private TextView projectName;
    // 项目地址
    private TextView projectAddress, addressLocation;
    // 坐标位置
    private TextView locationCoord;
    // 付款状态
    private TextView payStatus;
    // 客户来源
    private TextView clientResource;
    // 施工单位
    private TextView constructionCompany;
    // 项目人员
    private TextView projectPersonNum;

    /**
     * Fetched lazily in getLocationInfo, so onDestroy removes the listener only if that method
     * ran.
     */
    private LocationManager locationManager;

    // 项目金额显示,项目下的付款列表
    private TextView mProjectTotalmoneyTx;
    private LinearLayout mFinanceLinear;
    private ListViewScroll mFinanceList;
    /**
     * Element 0 is always a header row of column titles, added before the data rows. A size of 1
     * therefore means the reply held no finance entries.
     */
    private ArrayList<FinanceInfo> mFinance = new ArrayList<FinanceInfo>();
    private FinanceInfoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        init();
    }

    /**
     * 递归组织数据
     *
     * @param level     父节点id
     * @param chidArr   每一层的数组数据
     * @param serviceList 集合
     */
    protected void getChidArr(int level, JSONArray chidArr,
                              List<TreeBean> serviceList) {
        // Walks the children depth-first and adds each node before its own children. Example: root
        // id 1 with children A and B, where A has a child C: A gets id 2 (parent 1), C gets 3
        // (parent 2), B gets 4 (parent 1).
        for (int i = 0; i < chidArr.size(); i++) {
            JSONObject chidObj = chidArr.getJSONObject(i);
            String realName = chidObj.getString("realName");
            String avatar = chidObj.getString("avatar");
            String shenfen = chidObj.getString("shenfen");
            int chilCount = chidObj.getIntValue("chilCount");

            PersonBean bean = new PersonBean();
            bean.realName = realName;
            bean.avatar = avatar;
            bean.shenfen = shenfen;
            bean.chilCount = chilCount;

            // Each child gets the next free id, one more than the number of nodes already in the
            // list, so ids stay unique at any depth; its parent id is the level passed in.
            int childId = serviceList.size() + 1;
            serviceList.add(new TreeBean(childId, level, bean));
            // A missing or empty chilRow marks a leaf, so no recursion happens for it.
            JSONArray parseArray = JSON.parseArray(chidObj.getString("chilRow"));
            if (parseArray == null || parseArray.size() == 0)
                continue;
            getChidArr(childId, parseArray, serviceList);
        }
    }

    private void init() {
        mProjectTotalmoneyTx = (TextView) findViewById(R.id.project_totalmoney_tx);
        // The finance block stays hidden until a reply holds at least one finance row.
        mFinanceLinear = (LinearLayout) findViewById(R.id.finance_linear);
        mFinanceLinear.setVisibility(View.GONE);
        mFinanceList = (ListViewScroll) findViewById(R.id.finance_list);
        // The adapter is bound to mFinance itself, so the later clear, add and
        // notifyDataSetChanged calls in onSuccess refresh the list.
        mAdapter = new FinanceInfoAdapter(this, mFinance);
        mFinanceList.setAdapter(mAdapter);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_project_details);
        mHorizontalView = (LinearLayout) findViewById(R.id.tab_correlation_people);
        mListView = (HorizontalListViewScroll) findViewById(R.id.listview_project_details);
        listLl = (LinearLayout) findViewById(R.id.list_ll);
        ownerName = (TextView) findViewById(R.id.owner_name);
        ownerTelephone = (TextView) findViewById(R.id.owner_telephone);
        projectName = (TextView) findViewById(R.id.project_name);
        projectAddress = (TextView) findViewById(R.id.project_address);
        addressLocation = (TextView) findViewById(R.id.address_location);
        addressLocation.setOnClickListener(this);
        locationCoord = (TextView) findViewById(R.id.location_coord);
        payStatus = (TextView) findViewById(R.id.pay_status);
        clientResource = (TextView) findViewById(R.id.client_resource);
        constructionCompany = (TextView) findViewById(R.id.construction_company);
        projectPersonNum = (TextView) findViewById(R.id.project_person_num);
        ownerTelephone.setOnClickListener(this);

        Intent intent = getIntent();
        projectId = intent.getIntExtra("projectId", 0);

        // Both pull directions are enabled. Pulling down reloads the details; pulling up only ends
        // the refresh animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        locationCoord.setOnClickListener(this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Uses the same URL and request code as the first load, so onSuccess handles both
                // the same way.
                _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectdetail.ashx?projectId=" + projectId,
                        357, ProjectDetailsActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mScrollView.onRefreshComplete();
            }

        });

        //初始化值
        treeBeans = new ArrayList<>();
        try {
            // The constructor can throw these reflection exceptions; they are only printed, and
            // the screen continues.
            adapter = new SimpleTreeListViewAdapter<TreeBean>(mListView, context,
                    treeBeans, 0);
            mListView.setAdapter(adapter);
            adapter.setOnTreeNodeClickListener(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        System.gc();

        // The loading dialog shown here is dismissed by both onSuccess and onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectdetail.ashx?projectId=" + projectId, 357, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_project_details_activity);
    }

    @Override
    protected String setTitleString() {
        return "项目详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    private void setData(List<ProjectPersonBean> lists) {

        // Each person view gets this fixed width, so the row grows by one width per person.
        int width = (int) getResources().getDimension(R.dimen.project_correlation_person_width);
        for (int i = 0; i < lists.size(); i++) {
            // The view is inflated with no parent, so explicit LinearLayout params are set to
            // match mHorizontalView.
            View view = LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_project_correlation_people_view, null);
            // 固定宽度，高度自适应
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            CircleImageView headIv = (CircleImageView) view.findViewById(R.id.person_head);
            TextView personName = (TextView) view.findViewById(R.id.person_name);
            TextView personPost = (TextView) view.findViewById(R.id.person_post);

            // 头像
            ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.host + lists.get(i).avatar, headIv, R.drawable.userhead_portrait);
            // 姓名
            personName.setText(lists.get(i).realName);
            // 身份
            personPost.setText(lists.get(i).shenfen);
            // Views are only appended; onSuccess clears mHorizontalView before calling this, which
            // prevents duplicates on refresh.
            mHorizontalView.addView(view);
        }
    }

    /**
     * Sets the tree container and the list to the screen width plus one indent for each level past
     * the first. Example: level 3, indent 20px, screen 1080px gives (3-1)*20+1080 = 1120px. Level
     * 1 gives exactly the screen width.
     */
    private void setListItemWidth(int level) {
        ViewGroup.LayoutParams layoutParams = listLl.getLayoutParams();
        int indentSpec = (int) getResources().getDimension(R.dimen.spec_indent);
        int screentWidth = getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = (level - 1) * indentSpec + screentWidth;
        listLl.setLayoutParams(layoutParams);
        mListView.measure(0, 0);
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.width = (level - 1) * indentSpec + screentWidth;
        mListView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mback_btn://返回
                finish();
                break;
            case R.id.owner_telephone://业主电话
                // contactMobile stays null until the first successful 357 reply.
                DialPhoneConstants.getInstance().setDial(this, contactMobile);
                break;
            case R.id.location_coord://初始化定位功能
                // Only the positive button starts a fix, after first resetting isLostion so that
                // exactly one upload can follow. The negative button just closes the dialog.
                new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("该操作会将当前定位地址设为项目坐标地址，是否确定要更新？").setCancelable(false).setPositiveButton("确定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isLostion = false;
                                initLocation();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();

                break;
            case R.id.address_location:
                // The map opens only when coordinates are shown, that is, after a reply with
                // non-empty x and y.
                if (!TextUtils.isEmpty(addressLocation.getText().toString())) {
                    startActivity(new Intent(this, InstalledMapActivity.class).putExtra("intentType", 1).putExtra("projectId", projectId));
                }
                break;
        }
    }

    /**
     * 初始化第一种定位方式
     */
    private void initLocation() {
        //初始化client
        if (mLocationClient != null) {
            // Any earlier client is destroyed before a new one is made, so repeated confirmations
            // don't leave several clients running.
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(this);
        // 初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //设置定位监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                //解析定位结果
                if (null != amapLocation) {
                    // An error code of 0 means a valid fix. The upload sends longitude as x and
                    // latitude as y, the same order the details reply uses.
                    if (amapLocation.getErrorCode() == 0) {
                        latitude = amapLocation.getLatitude();
                        longitude = amapLocation.getLongitude();
                        if (!isLostion) {
                            isLostion = true;
                            // 修改坐标位置
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=updatexy&projectid=" + projectId + "&x=" + longitude + "&y=" + latitude, 17, ProjectDetailsActivity.this);
                        }

                    } else {
                        // A non-zero error code shows a permission or GPS hint. A null result
                        // shows nothing.
                        DialogBox.alert(ProjectDetailsActivity.this, "无法获取位置信息,请检查权限或是否打开GPS(高精度模式)");
                    }
                }
            }
        });
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 第二种定位方式
     */
    private void getLocationInfo() {
        // 获取系统服务
        if (locationManager == null)
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Coarse, low-power criteria, with cost allowed, are passed to getBestProvider.
        Criteria c = new Criteria();
        c.setAccuracy(Criteria.ACCURACY_COARSE);//低精度
        c.setAltitudeRequired(false);//不要求海拔
        c.setBearingRequired(false);//不要求方位
        c.setCostAllowed(true);//允许有花费
        c.setPowerRequirement(Criteria.POWER_LOW);//低功耗
        //从可用的位置提供器中，匹配以上标准的最佳提供器
        String bestProvider = LocationManager.NETWORK_PROVIDER;
        try {
            bestProvider = locationManager.getBestProvider(c, true);
        } catch (Exception ex) {

        }
        if (bestProvider == null) {
            updateWithNewLocation(null);
            return;
        }
        //获得位置，这里可能位置为null
        Location location = locationManager.getLastKnownLocation(bestProvider);
        updateWithNewLocation(location);
        //设置监听器，最小更新间隔1秒或最小位移2米
        locationManager.requestLocationUpdates(bestProvider, 1000, 2, mLocationListener);
    }

    //位置监听
    LocationListener mLocationListener = new LocationListener() {

        /**
         * 位置发生改变后调用
         */
        @Override
        public void onLocationChanged(Location location) {
            // The listener removes itself on its first update, so it reports a single fix.
            if (locationManager != null)
                locationManager.removeUpdates(mLocationListener);
            updateWithNewLocation(location);
        }

        /**
         * provider 被用户关闭后调用
         */
        @Override
        public void onProviderDisabled(String provider) {
        }

        /**
         * provider 被用户开启后调用
         */
        @Override
        public void onProviderEnabled(String provider) {
        }

        /**
         * provider 状态变化时调用
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Shared by both system-location paths. A non-null fix stores the coordinates and uploads them
     * once per round through the isLostion guard. A null fix shows the failure hint.
     */
    private void updateWithNewLocation(Location location) {
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            if (!isLostion) {
                isLostion = true;

                // 修改坐标位置
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=updatexy&projectid=" + projectId + "&x=" + longitude + "&y=" + latitude, 17, ProjectDetailsActivity.this);
            }

        } else {
            DialogBox.alert(ProjectDetailsActivity.this, "无法获取位置信息,请检查权限或是否打开GPS(高精度模式)");
        }
    }

    @Override
    public void onClick(Node node, int position) {
        // After a tree node is clicked, the width is recomputed from the adapter's maximum level,
        // so the container follows the tree's depth.
        int maxlevel = adapter.getMaxlevel();
        Log.i("TAG", "Maxlevel:" + maxlevel);
        setListItemWidth(maxlevel);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Both the dialog and the pull-to-refresh state are cleared first, whatever the request
        // code or status.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject josnobj = Utils.jsonIsTrue(result);
        // This alert covers request codes whose status is not 200 and that the switch does not
        // alert itself.
        if (josnobj.getIntValue("status") != 200 && code != 357 && code != 17) {
            DialogBox.alert(this, josnobj.getString("msg"));
        }
        switch (code) {
            case 357:
                // Only a status of 200 fills the screen; any other status just shows the server
                // message.
                if (josnobj.getIntValue("status") == 200) {
                    List<ProjectPersonBean> lists = new ArrayList<>();
                    JSONObject jsonData = JSON.parseObject(josnobj.getString("data"));
                    String propertyName = jsonData.getString("propertyName");
                    String floorCode = jsonData.getString("floorCode");
                    String roomCode = jsonData.getString("roomCode");
                    String x = jsonData.getString("x");
                    String y = jsonData.getString("y");
                    String imgPath = jsonData.getString("imgPath");
                    String clientname = jsonData.getString("clientname");
                    contactMobile = jsonData.getString("contactMobile");
                    String secondclientname = jsonData.getString("secondclientname");
                    String secondcontactMobile = jsonData.getString("secondcontactMobile");
                    String payType = jsonData.getString("payType");
                    String clientDescription = jsonData.getString("clientDescription");
                    String companyname = jsonData.getString("companyname");
                    String externalstaffuserName = jsonData.getString("externalstaffuserName");
                    String clerkName = jsonData.getString("clerkName");
                    String designerName = jsonData.getString("designerName");
                    String gcsupervisionName = jsonData.getString("gcsupervisionName");
                    int projectPersonCount = jsonData.getIntValue("projectPersonCount");

                    JSONArray personArr = JSON.parseArray(jsonData.getString("projectPerson"));
                    for (int i = 0; i < personArr.size(); i++) {
                        JSONObject personObg = personArr.getJSONObject(i);
                        ProjectPersonBean bean = new ProjectPersonBean();
                        bean.shenfen = personObg.getString("shenfen");
                        bean.realName = personObg.getString("realName");
                        bean.avatar = personObg.getString("avatar");
                        lists.add(bean);
                    }
                    // treeBeans is cleared before rebuilding, so ids start again at 1 on every
                    // refresh and old nodes don't pile up.
                    JSONArray projectFrameArr = JSON.parseArray(jsonData.getString("projectFramework"));
                    // 刷新时重新构建组织架构树
                    treeBeans.clear();
                    if (projectFrameArr != null) {
                        // Each top-level entry becomes a root with parent 0, followed at once by
                        // its whole subtree from getChidArr. Ids therefore follow the depth-first
                        // order across all roots.
                        for (int i = 0; i < projectFrameArr.size(); i++) {
                            JSONObject frameObj = projectFrameArr.getJSONObject(i);
                            String realName = frameObj.getString("realName");
                            String avatar = frameObj.getString("avatar");
                            String shenfen = frameObj.getString("shenfen");
                            int chilCount = frameObj.getIntValue("chilCount");
                            PersonBean bean = new PersonBean();
                            bean.realName = realName;
                            bean.avatar = avatar;
                            bean.shenfen = shenfen;
                            bean.chilCount = chilCount;
                            // Root nodes get the next free id and parent id 0, so the first
                            // root is 1, not 0.
                            int rootId = treeBeans.size() + 1;
                            treeBeans.add(new TreeBean(rootId, 0, bean));
                            JSONArray chidArr = JSON.parseArray(frameObj.getString("chilRow"));
                            if (chidArr == null || chidArr.size() == 0)
                                continue;
                            // The root's id is passed as the level of its children.
                            getChidArr(rootId, chidArr, treeBeans);
                        }
                    }

                    ownerName.setText(clientname);
                    ownerTelephone.setText(contactMobile);
                    // The project name is the property, floor and room codes joined together with
                    // no separator.
                    projectName.setText(propertyName + floorCode + roomCode);
                    // Coordinates are shown only when both x and y are present and non-empty;
                    // otherwise the text from an earlier reply stays. Both values go through
                    // Utils.df, joined by a tab.
                    if (x != null && y != null && !x.equals("") && !y.equals(""))
                        addressLocation.setText(Utils.df.format(Double.valueOf(x)) + "\t" + Utils.df.format(Double.valueOf(y)));
                    payStatus.setText(payType);
                    clientResource.setText(clientDescription);
                    constructionCompany.setText(companyname);
                    projectPersonNum.setText(projectPersonCount + "人");

                    // The people row is cleared here because setData only appends.
                    mHorizontalView.removeAllViews();

                    try {
                        // The adapter receives the rebuilt list; reflection exceptions are only
                        // printed, as in init.
                        adapter.setData(treeBeans);
                    } catch (IllegalAccessException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    setData(lists);

                    // The header row is put back first, so it stays at position 0 after every
                    // refresh.
                    mFinance.clear();
                    FinanceInfo entity1 = new FinanceInfo();
                    entity1.name = "付款名称";
                    entity1.receivable = "应收金额";
                    entity1.paid = "已付金额";
                    entity1.unpaid = "未付金额";
                    mFinance.add(entity1);

                    // The total contract amount is shown with a leading space.
                    mProjectTotalmoneyTx.setText(" " + jsonData.getString("totalContractAmount"));
                    JSONArray financelist = jsonData.getJSONArray("financelist");
                    if (financelist != null) {
                        for (int i = 0; i < financelist.size(); i++) {
                            JSONObject obj = financelist.getJSONObject(i);
                            // Null entries in financelist are skipped and add no row.
                            if (obj != null) {
                                FinanceInfo entity = new FinanceInfo();
                                entity.id = obj.getIntValue("id");
                                entity.name = obj.getString("name");
                                entity.receivable = obj.getString("receivable");
                                entity.paid = obj.getString("paid");
                                entity.unpaid = obj.getString("unpaid");
                                mFinance.add(entity);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // A size of 1 means only the header row is present, so the block is hidden.
                    if (mFinance.size() == 1) {
                        mFinanceLinear.setVisibility(View.GONE);
                    } else {
                        mFinanceLinear.setVisibility(View.VISIBLE);
                    }

                } else {
                    DialogBox.alert(context, josnobj.getString("msg"));
                }
                break;
            case 17:
                // The server message is shown whatever the status, and the details are reloaded so
                // that new coordinates appear.
                DialogBox.alert(this, josnobj.getString("msg"));
                _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectdetail.ashx?projectId=" + projectId, 357, this);
                break;
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Does the same cleanup as onSuccess, then hands the error object to
        // Config.setRequestFailure.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onDestroy() {
        // Both location sources are stopped before the activity is destroyed, so no callback
        // reaches a finished screen.
        if (locationManager != null) {
            locationManager.removeUpdates(mLocationListener);
        }
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

}
