/*
 * Shows one project's details. On create and on each pull-down it requests the project detail
 * (request code 357). onSuccess fills the text fields, lays out a horizontal strip of person cards
 * and flattens the nested organisation rows into treeBeans for the tree adapter. Tapping the
 * coordinate field asks for confirmation, reads the device location and sends it as the project's
 * coordinates (code 17), then reloads the detail. The shared state is treeBeans, the isLostion
 * gate, contactMobile and the lazily created locationManager, which onDestroy detaches from.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.project.dynamic.adapter.SimpleTreeListViewAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.PersonBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectPersonBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.TreeBean;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情页面
 */
public class DesignDetailsActivity extends BaseActivity implements View.OnClickListener,TreeListViewAdapter.onTreeNodeClickListener{
    private Context context=DesignDetailsActivity.this;
    private PullToRefreshScrollView mScrollView;
    private TextView ownerName;		
    private TextView ownerTelephone;
    private TextView projectName;   	
    private TextView projectAddress;		
    private TextView addressLocation;
    private TextView locationCoord;
    private TextView payStatus;
    private TextView clientResource;
    private TextView constructionCompany;
    private TextView projectPersonNum;

    private double longitude;	//经度值
    private double latitude;	//纬度值
    //判断是第一次获取坐标还是点击坐标
    private boolean isLostion;

    //主要联系人联系电话
    private String contactMobile;
    /**
     * Read from the launching intent's "projectId" extra, or 0 when it is absent, and put into
     * every request URL.
     */
    private int projectId;

    /**
     * Holds one inflated card per project person; it is emptied before each refill so a refresh
     * does not stack duplicate cards.
     */
    private LinearLayout mHorizontalView;
    private HorizontalListViewScroll mListView;
    /**
     * Wrapper around the tree list; it is widened together with the list in setListItemWidth.
     */
    private LinearLayout listLl;

    /**
     * The one list instance given to the adapter in init; each 357 response clears and refills it.
     */
    private List<TreeBean> treeBeans;
    /**
     * Left null if its constructor throws one of the two caught exceptions in init.
     */
    private SimpleTreeListViewAdapter<TreeBean> adapter;
    // 位置管理
    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        init();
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

    /**
     * Binds the views, wires the click and refresh listeners and builds the empty tree adapter. It
     * then shows the loading dialog and fires the first detail request, whose answer arrives in
     * onSuccess or onFailure.
     */
    private void init() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_project_details);
        mHorizontalView=(LinearLayout) findViewById(R.id.tab_correlation_people);
        mListView=(HorizontalListViewScroll) findViewById(R.id.listview_project_details);
        listLl=(LinearLayout)findViewById(R.id.list_ll);
        ownerName=(TextView) findViewById(R.id.owner_name);
        ownerTelephone=(TextView) findViewById(R.id.owner_telephone);
        projectName=(TextView) findViewById(R.id.project_name);
        projectAddress=(TextView) findViewById(R.id.project_address);
        addressLocation=(TextView) findViewById(R.id.address_location);
        locationCoord=(TextView) findViewById(R.id.location_coord);
        payStatus=(TextView) findViewById(R.id.pay_status);
        clientResource=(TextView) findViewById(R.id.client_resource);
        constructionCompany=(TextView) findViewById(R.id.construction_company);
        projectPersonNum=(TextView) findViewById(R.id.project_person_num);

        ownerTelephone.setOnClickListener(this);
        Intent intent = getIntent();
        // A missing extra gives 0, and the requests are still sent with projectId=0.
        projectId = intent.getIntExtra("projectId", 0);
        // 下拉刷新
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        locationCoord.setOnClickListener(this);

        // Pull-down repeats the detail request with code 357. Pull-up only ends the refresh
        // animation, because this page has nothing more to load.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectdetail.ashx?projectId="+projectId, 357, DesignDetailsActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        // Starts empty so the adapter can be built before any data has arrived.
        treeBeans = new ArrayList<TreeBean>();
        try {
            adapter=new SimpleTreeListViewAdapter<TreeBean>(mListView, context,treeBeans,
                    0);
            mListView.setAdapter(adapter);
            adapter.setOnTreeNodeClickListener(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        System.gc();
        // Stays visible until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectdetail.ashx?projectId="+projectId, 357, DesignDetailsActivity.this);
    }

    /**
     * Walks one level of "chilRow" entries and recurses into each entry's own children before
     * moving to the next sibling, so the list ends up in depth-first order. For example, under
     * parent id 1 with children A (which has child A1) and B, the list holds 1 already, so A gets
     * id 2 with parent 1, A1 gets 3 with parent 2, and B gets 4 with parent 1.
     */
    protected void getChidArr(int id,JSONArray chidArr,List<TreeBean> serviceList) {
        for (int i = 0; i < chidArr.size(); i++) {
            JSONObject chidObj = chidArr.getJSONObject(i);
            String realName = chidObj.getString("realName");
            String avatar = chidObj.getString("avatar");
            String shenfen = chidObj.getString("shenfen");
            int chilCount = chidObj.getIntValue("chilCount");//孩子数
            PersonBean bean=new PersonBean();
            bean.realName=realName;
            bean.avatar=avatar;
            bean.shenfen=shenfen;
            bean.chilCount=chilCount;
            // Each node gets the next free id, one more than the number of nodes already in the
            // list, so ids stay unique at any depth. The parent id is stored with each node so the
            // adapter can nest it.
            int childId = serviceList.size()+1;
            serviceList.add(new TreeBean(childId,id,bean));
            // Children come as a nested JSON string that is parsed again. A missing value or an
            // empty array ends the recursion for that branch.
            JSONArray parseArray = JSON.parseArray(chidObj.getString("chilRow"));
            if (parseArray!=null&&parseArray.size() != 0) {
                getChidArr(childId,parseArray,serviceList);
            }
        }
    }

    /**
     * Appends one fixed-width card per person to mHorizontalView. The callers must clear the strip
     * first. Avatar paths are relative, so Utils.host is prefixed, and userhead_portrait is used
     * as the placeholder image.
     */
    private void setData(List<ProjectPersonBean> lists) {
        int width=(int) getResources().getDimension(R.dimen.project_correlation_person_width);
        for (int i = 0; i < lists.size(); i++) {
            View view=LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_project_correlation_people_view, null);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            CircleImageView headIv=(CircleImageView) view.findViewById(R.id.person_head);
            TextView personName=(TextView) view.findViewById(R.id.person_name);
            TextView personPost=(TextView) view.findViewById(R.id.person_post);
            ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.host + lists.get(i).avatar, headIv,
                    R.drawable.userhead_portrait);
            personName.setText(lists.get(i).realName);
            personPost.setText(lists.get(i).shenfen);
            mHorizontalView.addView(view);
        }
    }

    /**
     * Makes the list wide enough for the deepest indented row: width = (level - 1) * spec_indent +
     * screen width. For example, with level 3, a 20px indent and a 1080px screen the width is 2*20
     * + 1080 = 1120. Level 1 gives exactly the screen width.
     */
    private void setListItemWidth(int level){
        ViewGroup.LayoutParams layoutParams = listLl.getLayoutParams();
        int indentSpec=(int) getResources().getDimension(R.dimen.spec_indent);
        int screentWidth=getResources().getDisplayMetrics().widthPixels;
        // The wrapper and the list get the same width so the list is not clipped by its parent.
        layoutParams.width=(level-1)*indentSpec+screentWidth;
        listLl.setLayoutParams(layoutParams);
        // A measure spec of 0 means unspecified mode with size 0, so the children measure at their
        // natural size.
        mListView.measure(0,0);// 计算子项View 的宽高
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.width=(level-1)*indentSpec+screentWidth;
        mListView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mback_btn:
                finish();
                break;
            case R.id.owner_telephone:				//联系电话
                // contactMobile is set only by a successful 357 response, so before that the dial
                // call gets null.
                DialPhoneConstants.getInstance().setDial(DesignDetailsActivity.this, contactMobile);
                break;
            case R.id.location_coord:				//位置坐标
                // The location is fetched only when the user confirms. The negative button just
                // closes the dialog.
                new AlertDialog(this).builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("该操作会将当前定位地址设为项目坐标地址，是否确定要更新？").setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reopens the gate in updateWithNewLocation so that the next valid
                                // fix sends exactly one coordinate update.
                                isLostion=false;
                                getLocationInfo();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
        }
    }

    /**
     * Picks an enabled provider for coarse, low-power fixes and falls back to the network provider
     * if the lookup throws. It uses the last known fix at once and also registers the listener for
     * a fresh one.
     */
    private void getLocationInfo() {
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
        Criteria c = new Criteria();// 条件对象，用以提供设备使用条件providers
        // 设定定位精度
        c.setAccuracy(Criteria.ACCURACY_COARSE);// 设置位置信息的精度范围
        // 不需要获取海拔方向数据，位置提供者会返回海拔高度，但是不一定准确。
        c.setAltitudeRequired(false);
        c.setCostAllowed(true); // 设置是否允许运营商收费
        c.setPowerRequirement(Criteria.POWER_LOW);// 设置耗电要求
        c.setBearingRequired(false);// getBearing()方向信息,羅盤方向
        String provider = null;
        try {
            provider = locationManager.getBestProvider(c, true);
        } catch (Exception e) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        // No enabled provider matched, so the null location makes updateWithNewLocation show the
        // permission/GPS alert.
        if (provider == null) {
            updateWithNewLocation(null);
            return;
        }
        // This can be null, which shows the alert even though the listener below is still
        // registered and may deliver a fix later.
        Location location = locationManager.getLastKnownLocation(provider);
        updateWithNewLocation(location);
        // 注册监听函数
        locationManager.requestLocationUpdates(provider, 1000 /* 通知币城的时间间隔,每1秒更新一次 */, 2 /*
		 * 位置变化的通知距离,当位置之间的距离大于2时，才调用回调函数
		 */, mLocationListener);

    }

    /**
     * Single-shot listener: it unregisters itself on the first fix, and that fix then goes through
     * the same isLostion gate as the last known location.
     */
    LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (locationManager != null) {
                locationManager.removeUpdates(mLocationListener);
            }
            updateWithNewLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * 处理地址位置信息
     */
    private void updateWithNewLocation(Location location) {
        // A null location only shows an alert and leaves latitude and longitude unchanged.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // isLostion lets only the first fix after confirmation send an update. If the last
            // known location already sent one, a later listener fix only refreshes the stored
            // coordinates.
            if (!isLostion) {
                isLostion = true;
                // Sends longitude as x and latitude as y. The answer returns to onSuccess under
                // code 17.
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=updatexy&projectid=" +
                        projectId+ "&x=" + longitude + "&y=" + latitude, 17, this);
            }
        } else {
            DialogBox.alert(DesignDetailsActivity.this, "无法获取位置信息,请检查权限或是否打开GPS(高精度模式)");
        }
    }
    @Override
    public void onClick(Node node, int position) {
        int maxlevel = adapter.getMaxlevel();
        Log.i("TAG", "Maxlevel:"+maxlevel);
        setListItemWidth(maxlevel);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Both the loading dialog and the refresh indicator are cleared on every response,
        // whatever its code.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject josnobj = Utils.jsonIsTrue(result);
        // A non-200 status is alerted here for request codes the switch does not alert itself.
        if (josnobj.getIntValue("status") != 200 && code != 357 && code != 17)
            DialogBox.alert(DesignDetailsActivity.this, josnobj.getString("msg"));
        switch (code) {
            // Detail response. Only status 200 fills the page; any other status falls through to
            // the alert after the if block.
            case 357:
                if (josnobj.getIntValue("status") == 200) {
                    List<ProjectPersonBean> lists=new ArrayList<ProjectPersonBean>();
                    JSONObject josnobj2 = JSON.parseObject(josnobj.getString("data"));
                    String propertyName = josnobj2.getString("propertyName");
                    String floorCode = josnobj2.getString("floorCode");
                    String roomCode = josnobj2.getString("roomCode");
                    // x and y arrive as strings and are shown only when both are non-empty.
                    // Double.valueOf throws if either one is not numeric.
                    String x = josnobj2.getString("x");
                    String y = josnobj2.getString("y");
                    String imgPath = josnobj2.getString("imgPath");
                    String clientname = josnobj2.getString("clientname");
                    contactMobile = josnobj2.getString("contactMobile");
                    String secondclientname = josnobj2.getString("secondclientname");
                    String secondcontactMobile = josnobj2.getString("secondcontactMobile");
                    String payType = josnobj2.getString("payType");
                    String clientDescription = josnobj2.getString("clientDescription");
                    String companyname = josnobj2.getString("companyname");
                    String externalstaffuserName = josnobj2.getString("externalstaffuserName");
                    String clerkName = josnobj2.getString("clerkName");
                    String designerName = josnobj2.getString("designerName");
                    String gcsupervisionName = josnobj2.getString("gcsupervisionName");
                    int projectPersonCount = josnobj2.getIntValue("projectPersonCount");
                    // Flat list of people for the horizontal card strip. This is separate from the
                    // nested "projectFramework" tree below.
                    JSONArray personArr=JSON.parseArray(josnobj2.getString("projectPerson"));
                    for (int i = 0; i < personArr.size(); i++) {
                        JSONObject personObg = personArr.getJSONObject(i);
                        ProjectPersonBean projectPersonBean=new ProjectPersonBean();
                        projectPersonBean.shenfen=personObg.getString("shenfen");
                        projectPersonBean.realName=personObg.getString("realName");
                        projectPersonBean.avatar=personObg.getString("avatar");
                        lists.add(projectPersonBean);
                    }
                    JSONArray projectFrameArr=JSON.parseArray(josnobj2.getString("projectFramework"));
                    // 刷新时重新构建组织架构树
                    treeBeans.clear();
                    if(projectFrameArr!=null){
                        for (int i = 0; i < projectFrameArr.size(); i++) {
                            JSONObject personObg = projectFrameArr.getJSONObject(i);
                            String realName = personObg.getString("realName");
                            String avatar = personObg.getString("avatar");
                            String shenfen = personObg.getString("shenfen");
                            int chilCount = personObg.getIntValue("chilCount");//孩子数
                            PersonBean bean=new PersonBean();
                            bean.realName=realName;
                            bean.avatar=avatar;
                            bean.shenfen=shenfen;
                            bean.chilCount=chilCount;
                            // Root nodes get the next free id and parent 0. Ids start at 1 so no
                            // root reuses 0, which serves as the parent of every root.
                            int rootId = treeBeans.size()+1;
                            treeBeans.add(new TreeBean(rootId,0,bean));
                            JSONArray parseArray = JSON.parseArray(personObg.getString("chilRow"));
                            if (parseArray!=null&&parseArray.size() != 0) {
                                getChidArr(rootId,parseArray,treeBeans);
                            }
                        }
                    }

                    ownerName.setText(clientname);
                    ownerTelephone.setText(contactMobile);
                    // The project name is built by joining the property name, floor code and room
                    // code with no separator.
                    projectName.setText(propertyName+floorCode+roomCode);
                    if(x!=null&&y!=null&&!x.equals("")&&!y.equals("")){
                        addressLocation.setText(Utils.df.format(Double.valueOf(x))
                                +"\t"+Utils.df.format(Double.valueOf(y)));
                    }
                    payStatus.setText(payType);
                    clientResource.setText(clientDescription);
                    constructionCompany.setText(companyname);
                    projectPersonNum.setText(projectPersonCount+"人");
                    // Clears the previous cards so that setData(lists) below does not add a second
                    // copy on refresh.
                    mHorizontalView.removeAllViews();
                    try {
                        // Hands the rebuilt list to the adapter. Its two checked exceptions are
                        // only printed, which leaves the tree showing its previous contents.
                        adapter.setData(treeBeans);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    setData(lists);
                    break;
                }
                // Reached only when a 357 response is not status 200.
                DialogBox.alert(context, josnobj.getString("msg"));
                break;
            case 17:
                // The coordinate update's message is shown whatever the status, and the detail is
                // then reloaded so the saved coordinates appear in the address field.
                DialogBox.alert(this, josnobj.getString("msg"));
                _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectdetail.ashx?projectId="+projectId,
                        357, DesignDetailsActivity.this);
                break;
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);

    }

    @Override
    protected void onDestroy() {
        // Stops location updates so the listener cannot call back into this activity after it is
        // destroyed.
        if (locationManager != null) {
            locationManager.removeUpdates(mLocationListener);
        }
        super.onDestroy();
    }

}
