/*
 * Shows a camera-monitoring screen with two tabs. The left tab pages through monitored projects;
 * the right tab pages through camera devices, which are kept in a static contact list. Both tabs
 * share one paging state (url, page_index, page_size). Each page is fetched over HTTP with request
 * code 355, and onSuccess sends the result to the parser chosen by baseType. Swipe-to-delete sends
 * request code 357 and then reloads from page 1. Opening a device's settings goes through a
 * self-addressed broadcast, which starts a P2P password check with a 20-second timeout; an
 * ACK_RET_CHECK_PASSWORD broadcast either opens MainControlActivity or shows an error.
 */
package com.mobile.cloudcubic.home.coordination.videocamera;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.home.coordination.camera.data.Contact;
import com.mobile.cloudcubic.home.coordination.camera.entity.Account;
import com.mobile.cloudcubic.home.coordination.camera.global.AccountPersist;
import com.mobile.cloudcubic.home.coordination.camera.global.FList;
import com.mobile.cloudcubic.home.coordination.camera.global.NpcCommon;
import com.mobile.cloudcubic.home.coordination.camera.thread.P2PListener;
import com.mobile.cloudcubic.home.coordination.camera.thread.SettingListener;
import com.mobile.cloudcubic.home.coordination.camera.utils.T;
import com.mobile.cloudcubic.home.coordination.camera.widget.HeaderView;
import com.mobile.cloudcubic.home.coordination.camera.widget.NormalDialog;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import com.mobile.cloudcubic.home.listadapter.ProjectGenAdapter;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.p2p.core.P2PHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The handler lint warning is suppressed because myHandler and runnable are instance fields that
 * hold a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class VideoListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The swipe-menu list view shows the rows of both tabs. Its adapter is switched between the
     * project adapter and a fresh SignListAdapter.
     */
    private SideslipListView gencenter_list;
    private Button genleft, genright;
    private PullToRefreshScrollView mScrollView;
    /**
     * Rows of the project tab, owned by this activity and shared with adapter. Page 1 replaces
     * them and later pages append.
     */
    private List<ProjectGen> projectGen;
    private ProjectGenAdapter adapter;
    /**
     * One-based page number of the last requested page. A pull-up raises it before the request,
     * and a failed page-355 request lowers it again if it is above 1.
     */
    private int page_index = 1;
    private final int page_size = 20;
    /**
     * tabindex is 0 for the project tab and 1 for the device tab, and it picks the list that row
     * clicks and deletes read from. baseType is 1 or 2 and picks the parser used in onSuccess.
     */
    private int tabindex = 0, baseType = 1;
    /**
     * Endpoint of the current tab, without paging. pageData adds pageIndex and pagesize to it.
     */
    private String url;
    /**
     * Stays 0 until the first pull-down sets it to 1. Bind uses it to choose between a local
     * device search and a defence-state query.
     */
    private int isPullRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The P2P layer is started before the list loads and before the receiver is registered, so
        // the password-check and device-state broadcasts the receiver listens for have a source.
        P2PHandler.getInstance().p2pInit(this, new P2PListener(), new SettingListener());
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            setTitleContent(getIntent().getStringExtra("title"));//设置标题
        genleft = (Button) findViewById(R.id.genleft_btn);
        genright = (Button) findViewById(R.id.genright_btn);
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);

        genleft.setText("项目监控");
        genright.setText("演示监控");

        genleft.setOnClickListener(this);
        genright.setOnClickListener(this);
        gencenter_list.setOnItemClickListener(this);
        projectGen = new ArrayList<ProjectGen>();
        adapter = new ProjectGenAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
        gencenter_list.setAdapter(adapter);
        // Sets the view shown while the list has no rows.
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        init();
        url = "/mobileHandle/camera/camera.ashx?action=projectList";
        // Loads the first project page right away, as the left tab is the default (tabindex 0,
        // baseType 1).
        pageData(url, page_size, page_index);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview); //刷新
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Marking a pull-down here makes later device-tab loads ask for defence state
                // instead of searching for local devices.
                isPullRefresh = 1;
                initData(tabindex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 3 is not a tab index; initData treats it as "load next page". For example, with
                // page_index 2 this requests page 3 of the current url.
                initData(3);
            }
        });

        // Many actions are registered, but onReceive handles only three of them:
        // ENTER_DEVICE_SETTINGA, ACK_RET_CHECK_PASSWORD and P2P_REJECT. Every other action is
        // received and ignored.
        IntentFilter myliliter = new IntentFilter();
        myliliter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.refresh.contants");
        myliliter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.GET_FRIENDS_STATE");
        myliliter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.LOCAL_DEVICE_SEARCH_END");
        myliliter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        myliliter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.ACK_RET_CHECK_PASSWORD");
        myliliter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.RET_GET_REMOTE_DEFENCE");
        myliliter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.SETTING_WIFI_SUCCESS");
        myliliter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.DIAPPEAR_ADD");
        myliliter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.ADD_CONTACT_SUCCESS");
        myliliter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.DELETE_DEVICE_ALL");
        myliliter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.RET_GET_BIND_ALARM_ID");
        myliliter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.RET_SET_BIND_ALARM_ID");
        myliliter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.ACK_RET_SET_BIND_ALARM_ID");
        myliliter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.ACK_RET_GET_BIND_ALARM_ID");
        myliliter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.SEARCH_AP_DEVICE");
        myliliter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.ENTER_DEVICE_SETTINGA");
        myliliter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.CALL_DEVICE");
        myliliter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.NET_WORK_TYPE_CHANGE");
        myliliter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
        myliliter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.ACK_GET_NVR_IPC_LIST");
        myliliter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.RET_GET_NVR_IPC_LIST");
        myliliter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.RET_SET_REMOTE_DEFENCE");
        myliliter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.P2P_REJECT");

        // From API 33 the receiver is registered as not exported, so other apps cannot deliver
        // these custom actions to it. Older versions use the overload that has no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, myliliter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, myliliter);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);//关闭加载提示
        mScrollView.onRefreshComplete();//添加完成后收起头部
        // 355 is a page of either tab and 357 is a delete result. Any other code only closes the
        // loading dialog and the pull-to-refresh header.
        if (code == 355) {//项目和演示数据
            if (baseType == 1) {
                JSONObject josnobj = Utils.jsonIsTrue(result);//封装回调判断
                if (josnobj.getIntValue("status") == 200) {
                    interactionBind(result);
                } else {
                    // Undoes the page increment of a failed pull-up so that the next pull-up asks
                    // for the same page again. For example, page 3 fails, page_index goes back to
                    // 2, and the next pull-up requests 3 again.
                    if (page_index > 1) {
                        page_index--;
                    }
                    DialogBox.alert(this, josnobj.getString("msg"));
                }
            } else {
                JSONObject josnobj = Utils.jsonIsTrue(result);//封装回调判断
                if (josnobj.getIntValue("status") == 200) {
                    Bind(result);
                } else {
                    if (page_index > 1) {
                        page_index--;
                    }
                    DialogBox.alert(this, josnobj.getString("msg"));
                }
            }
        } else if (code == 357) {
            JSONObject josnobj = Utils.jsonIsTrue(result);//封装回调判断
            if (josnobj.getIntValue("status") == 200) {
                initData(tabindex);
                DialogBox.alert(this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object cause, int code) {
        // Only page requests roll back page_index. A failed delete (357) leaves paging alone.
        if (code == 355 && page_index > 1) {
            page_index--;
        }
        setLoadingDiaLog(false);//关闭加载提示
        mScrollView.onRefreshComplete();//添加完成后收起头部
        Config.setRequestFailure(this, cause);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_videocamera_videolist_main);
    }

    @Override
    protected String setTitleString() {
        return "监控中心";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * When an active account exists and its three_number differs from the literal, this copies
     * three_number into NpcCommon.mThreeNum, which init tests later. Otherwise mThreeNum keeps
     * whatever value it already had.
     */
    private boolean verifyLogin() {
        Account activeAccount = AccountPersist.getInstance().getActiveAccountInfo(VideoListActivity.this);
        if (activeAccount != null && !activeAccount.three_number.equals("0517401")) {
            NpcCommon.mThreeNum = activeAccount.three_number;
            return true;
        } else {
            return false;
        }
    }

    //连接激活service
    private void connect() {
        // The service is started through an action string. setPackage limits the intent to this
        // app, and Android 5.0 and later require that for startService with an implicit intent.
        Intent service = new Intent("com.mobile.cloudcubic.home.coordination.videocamera.service.MAINSERVICE");
        service.setPackage(getPackageName());
        startService(service);
    }

    void init() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Only rows whose view type is 2 get a menu. Other view types get no swipe
                // actions.
                switch (menu.getViewType()) {
                    case 2:
                        createMenu(menu);
                        break;
                }
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(
                        getApplicationContext());
                item1.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                item1.setWidth(dp2px(100));
                item1.setTitle("删除");
                item1.setTitleSize(18);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);
            }
        };
        gencenter_list.setMenuCreator(creator);

        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the only item createMenu adds, the red delete button.
                switch (index) {
                    case 0:
                        // The position indexes projectGen on the project tab and the static
                        // ctslist on the device tab, so the tab must match the adapter shown at
                        // that moment.
                        if (tabindex == 0) {
                            new AlertDialog(VideoListActivity.this).builder()
                                    .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                                    .setMsg("您确定要删除该设备？")
                                    .setCancelable(false).setPositiveButton("确定",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Projects are deleted by projectid and devices by
                                            // their row id. Both use code 357, so onSuccess
                                            // reloads the list afterwards.
                                            _Volley().volleyRequest_GET("/mobileHandle/camera/camera.ashx?action=delete&projectid=" + projectGen.get(position).getProjectId(), 357, VideoListActivity.this);
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        } else {
                            // pro is captured as final so the dialog's click handler deletes the
                            // device that was swiped, even if ctslist changes before the user
                            // confirms.
                            final Contact pro = ctslist.get(position);
                            if (pro.isPublic == 1) {
                                DialogBox.alert(VideoListActivity.this, "公共设备不能删除");
                            } else {
                                new AlertDialog(VideoListActivity.this).builder()
                                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                                        .setMsg("您确定要删除该设备？")
                                        .setCancelable(false).setPositiveButton("确定",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                _Volley().volleyRequest_GET("/mobileHandle/camera/camera.ashx?action=delete&id=" + pro.id, 357, VideoListActivity.this);
                                            }
                                        }).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                            }
                        }
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        // Saves the music volume found on entry in myvolume, which onDestroy restores.
        // mCurrentVolume starts at the maximum, which onResume applies.
        if (mAudioManager == null)
            mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        myvolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mCurrentVolume = mMaxVolume;
        // Called for its side effect on NpcCommon.mThreeNum. The test below reads that value.
        verifyLogin();
        NpcCommon.verifyNetwork(VideoListActivity.this);
        connect();


        // For these users the stored account's email and phone are overwritten with the local
        // values. If no account is stored, a new one is created first, and then the account is
        // saved. Any exception is printed and swallowed.
        if (!NpcCommon.mThreeNum.equals("0517401"))  //三方用户
        {

            try {
                String email = "";
                String mobile = "";

                Account activeAccount = AccountPersist.getInstance().getActiveAccountInfo(this);

                if (activeAccount == null) {
                    activeAccount = new Account();
                }
                activeAccount.email = email;
                activeAccount.phone = mobile;
                AccountPersist.getInstance().setActiveAccount(this, activeAccount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Resources res = getResources();
        switch (v.getId()) {
            case R.id.genleft_btn:
                genleft.setTextColor(res.getColor(R.color.color2));
                genleft.setBackgroundResource(R.drawable.agenleftbk);
                genright.setTextColor(res.getColor(R.color.colorblue));
                genright.setBackgroundResource(R.drawable.agenhidebk);
                tabindex = 0;
                page_index = 1;
                baseType = 1;
                // The project adapter is attached again here because Bind replaces the list's
                // adapter with a SignListAdapter. The device tab gets its adapter only when Bind
                // runs on the response.
                gencenter_list.setAdapter(adapter);
                url = "/mobileHandle/camera/camera.ashx?action=projectList";
                initData(tabindex);
                break;
            case R.id.genright_btn:
                genleft.setTextColor(res.getColor(R.color.colorblue));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                genright.setTextColor(res.getColor(R.color.color2));
                genright.setBackgroundResource(R.drawable.agenrightbk);
                tabindex = 1;
                page_index = 1;
                baseType = 2;
                // Switching tabs resets page_index to 1 before loading, so the first response of
                // the new tab clears that tab's list.
                url = "/mobileHandle/camera/camera.ashx?action=list";
                initData(tabindex);
                break;
        }
    }

    /**
     * Any value other than 3 means "reload from the first page", as when switching tabs, after a
     * pull-down or after a delete.
     */
    private void initData(int datatype) {
        if (datatype == 3)//判断是否为上拉加载更多
        {
            page_index += 1;
            pageData(url, page_size, page_index);
        } else {
            page_index = 1;
            pageData(url, page_size, page_index);
        }
    }

    //传入参数请求数据
    private void pageData(String ful_url, int page_size, int page_index) {
        // The loading dialog is closed in onSuccess or onFailure, whichever the request ends in.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(ful_url + "&pageIndex=" + page_index + "&pagesize=" + page_size, 355, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        // Applies the saved volume each time the screen comes back: the maximum at first, then the
        // level read in onPause.
        if (mAudioManager == null)
            mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
        // This is a one-shot reload. Setting the flag to 2 stops it repeating, and the reload
        // restarts at page 1.
        if (Utils.ISDISCIP == 1) {
            Utils.ISDISCIP = 2;
            initData(tabindex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the volume the user left while on this screen, so onResume can put it back.
        isActive = false;
        mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Puts the music volume back to the level it had when init ran. After that the receiver is
        // unregistered, and this matches its single registration in onCreate.
        if (mAudioManager != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, myvolume, 0);
        }
        unregisterReceiver(mReceiver);
    }

    /**
     * The audio manager and three volume levels: mCurrentVolume is the level applied on resume,
     * mMaxVolume is the stream maximum, and myvolume is the level found on entry.
     */
    AudioManager mAudioManager;
    int mCurrentVolume, mMaxVolume, myvolume;

    /**
     * 解析数据
     *
     * @param json
     */
    private void interactionBind(String json) {
        // The "data" field is itself parsed as a JSON object, which holds totalCount and the rows
        // array.
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
        // Stores the server's total in the global Utils.TOTALCOUNT, where it can be read outside
        // this class.
        Utils.TOTALCOUNT = josndata.getIntValue("totalCount");
        // Page 1 replaces the list and later pages append to it. An empty or missing rows array
        // still refreshes the adapter.
        if (page_index == 1) {
            projectGen.clear();
        }
        JSONArray rows = josndata.getJSONArray("rows");
        if (rows != null && rows.size() > 0) {
            for (int i = 0; i < rows.size(); i++) {
                // Each row is parsed again from its string form. A row that parses to null is
                // skipped.
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj != null) {
                    int projectId = obj.getIntValue("projectId");
                    String projectname = obj.getString("projectname");
                    String propertyName = obj.getString("propertyName");
                    String floorCode = obj.getString("floorCode");
                    String roomCode = obj.getString("roomCode");
                    String imgPath = obj.getString("imgPath");
                    String projectType = obj.getString("projectType");
                    String clientname = obj.getString("clientname");
                    String contactMobile = obj.getString("contactMobile");
                    String projectaddress = obj.getString("projectaddress");
                    int CurrentProjectStatus = obj.getIntValue("CurrentProjectStatus");
                    String companyname = obj.getString("companyname");
                    ProjectGen entity = new ProjectGen(projectId, projectname, propertyName, floorCode, roomCode, imgPath, projectType, "", clientname, contactMobile, projectaddress, CurrentProjectStatus, companyname);
                    entity.setCompanyCode(obj.getString("companyCode"));
                    // A project with a non-empty serialNumber is not opened by onItemClick.
                    entity.seriaNo = obj.getString("serialNumber");
                    projectGen.add(entity);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * count1 counts password checks started and count2 counts timeout runs. isConnect goes from 0
     * to 1 on the first device page Bind handles.
     */
    private int isConnect, count1 = 0, count2 = 0;

    /**
     * Static, so the device list is shared by every instance of this activity and outlives it.
     * Page 1 clears it and later pages append.
     */
    public static List<Contact> ctslist = new ArrayList<Contact>();

    public void Bind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            // Bind checks the status again itself, so it can also be called without onSuccess's
            // check in front of it. The rows are read from data as a string and then parsed as an
            // array.
            JSONArray rows = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
            // Like interactionBind, page 1 clears the device list before the rows are added.
            if (page_index == 1) {
                ctslist.clear();
            }
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    if (obj != null) {
                        Contact contact = new Contact();
                        contact.id = obj.getIntValue("id");
                        contact.contactName = obj.getString("contactname");
                        contact.contactId = obj.getString("contactid");
                        contact.contactPassword = obj.getString("contactpassword");
                        contact.contactType = obj.getIntValue("contactpasstype");
                        contact.messageCount = obj.getIntValue("messagecount");
                        contact.onlinestate = obj.getIntValue("onlinestate");
                        contact.isMyContact = obj.getIntValue("isMyContact");
                        contact.activeUser = "10000001";
                        contact.isPublic = obj.getIntValue("ispublic");
                        contact.userPassword = "USER_PASSWORD_PLACEHOLDER";
                        ctslist.add(contact);
                    }
                }
            }
            if (isConnect == 0) {
                isConnect = 1;
            }
            // Refreshes device state through the FList singleton. A search for local devices runs
            // until the first pull-down, and after that a defence-state query runs instead.
            new FList();
            FList flist = FList.getInstance();
            flist.updateOnlineState();
            if (isPullRefresh == 0) {
                flist.searchLocalDevice();
            } else {
                flist.getDefenceState();
            }
            // A new adapter is built for every device page. It wraps ctslist itself, so the rows
            // and delete positions index the same list.
            gencenter_list.setAdapter(new SignListAdapter(this, ctslist, R.layout.home_coordination_videocamera_list_device_item));
        }
    }

    /**
     * Adapter for device rows. Its three action areas share one click listener, and that listener
     * finds the Contact from the position stored in each view's tag.
     */
    private class SignListAdapter extends BaseAdapter implements View.OnClickListener {
        private LayoutInflater inflater;  //列表布局对象
        private int resourceId;          //列表布局文件
        private List<Contact> repair;             //填充到Listview中的数据
        private Context mContext;

        public SignListAdapter(Context context, List<Contact> repair, int generalpurposeItem) {
            this.mContext = context;
            this.repair = repair;
            this.resourceId = generalpurposeItem;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        /**
         * Reuses views through a ViewHolder kept in the row's tag. Only a new row inflates a
         * layout and looks up its views.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            Contact entity = (Contact) this.getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.user_icon = (HeaderView) convertView.findViewById(R.id.user_icon);
                holder.net_contact = (LinearLayout) convertView.findViewById(R.id.net_contact);
                holder.pwd_contact = (LinearLayout) convertView.findViewById(R.id.pwd_contact);
                holder.edit_contact = (LinearLayout) convertView.findViewById(R.id.edit_contact);
                holder.contactname_list = (TextView) convertView.findViewById(R.id.contactname_list);
                holder.contactstate_list = (TextView) convertView.findViewById(R.id.contactstate_list);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The header image is loaded by contactId. The status label is blue "online" only when
            // onLineState is 1, and gray otherwise.
            holder.user_icon.updateImage(entity.contactId, false);
            holder.contactname_list.setText(entity.contactName);
            if (entity.onLineState == 1) {
                holder.contactstate_list.setText("在线");
                holder.contactstate_list.setBackgroundResource(R.drawable.munifameblue);
            } else {
                holder.contactstate_list.setText("离线");
                holder.contactstate_list.setBackgroundResource(R.drawable.munifamegray);
            }
            // The position is stored again on every bind, because recycled rows would otherwise
            // keep the position of an earlier row.
            holder.net_contact.setOnClickListener(this);
            holder.net_contact.setTag(position);

            holder.pwd_contact.setOnClickListener(this);
            holder.pwd_contact.setTag(position);

            holder.edit_contact.setOnClickListener(this);
            holder.edit_contact.setTag(position);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // The tag holds the row position, set in getView. It indexes the adapter's list, which
            // is ctslist.
            final Integer position = (Integer) v.getTag();
            Contact contact = repair.get(position);
            switch (v.getId()) {
                case R.id.net_contact:
                    if (contact.isPublic == 1) {
                        DialogBox.alert(mContext, "公共设备不能修改");
                    } else {
                        if (contact.isMyContact == 1) {
                            // Public devices and devices the user does not own are refused first.
                            // A device connected through AP Wi-Fi only gets a toast. Type 11 opens
                            // the NVR password screen, and other types go to the settings flow.
                            if (contact.isConnectApWifi) {
                                T.showShort(mContext, R.string.change_phone_net);
                            } else {
                                if (contact.contactType == 11) {
                                    Intent modify_password = new Intent(mContext, ModifyNpcPasswordActivity.class);
                                    modify_password.putExtra("contact", contact);
                                    modify_password.putExtra("isModifyNvrPwd", true);
                                    mContext.startActivity(modify_password);
                                } else {
                                    DeviceSettingClick(contact);
                                }
                            }
                        } else {
                            DialogBox.alert(mContext, "没有修改权限");
                        }
                    }
                    break;
                case R.id.pwd_contact:
                    if (contact.isPublic == 1) {
                        DialogBox.alert(mContext, "公共设备不能修改");
                    } else {
                        if (contact.isMyContact == 1) {
                            // Password management is open to any non-public device with
                            // isMyContact 1.
                            Intent modify_pwd = new Intent(mContext, ModifyNpcPasswordActivity.class);
                            modify_pwd.putExtra("contact", contact);
                            modify_pwd.putExtra("isWeakPwd", true);
                            mContext.startActivity(modify_pwd);
                        } else {
                            DialogBox.alert(mContext, "没有修改权限");
                        }
                    }
                    break;
                case R.id.edit_contact:
                    if (contact.isPublic == 1) {
                        DialogBox.alert(mContext, "公共设备不能修改");
                    } else {
                        // Editing checks only isPublic. It does not test isMyContact.
                        DeviceEditor(contact);
                    }
                    break;
            }
        }

        class ViewHolder {
            HeaderView user_icon;

            TextView contactname_list,                  //设备名称
                    contactstate_list;                     //设备状态

            LinearLayout net_contact,                  //配网管理
                    pwd_contact,                  //密码管理
                    edit_contact;                  //设备编辑
        }
    }

    /**
     * Converts density-independent pixels to pixels and drops the fraction. For example, 100 dp at
     * density 2.0 gives 200 px; at density 1.5 it gives 150 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }


    /**
     * Opens the contact editor for this device with Wi-Fi password editing turned off.
     */
    private void DeviceEditor(Contact contact) {

        Intent intent = new Intent();
        intent.setClass(this, EditContactActivity.class);
        intent.putExtra("contact", contact);
        intent.putExtra("isEditorWifiPwd", false);
        startActivity(intent);
    }

    /**
     * Monitoring opens only when FList returns null for this contactId and both the id and the
     * password are non-empty. In every other case the tap does nothing.
     */
    private void toMonitor(Contact contact) {

        Boolean isUnSet = FList.getInstance().isContactUnSetPassword(contact.contactId);
        // The result is a nullable Boolean. Only null, not false, lets the monitor screen open.
        if (isUnSet == null) {
            if (contact.contactId != null && !contact.contactId.equals("")) {
                if (contact.contactPassword != null && !contact.contactPassword.equals("")) {
                    Intent intent = new Intent();
                    intent.setClass(this, ApMonitorActivity_my.class);
                    intent.putExtra("contact", contact);
                    intent.putExtra("connectType", 0);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 设备管理按钮触发事件
     */
    private void DeviceSettingClick(Contact contact) {
        // Short-circuit: the id is parsed as a number only when contactType is 0. If such a device
        // has a numeric id above 256, the method does nothing at all.
        if (contact.contactType != 0 || isSmallId(contact.contactId)) {
            if (contact.contactId != null && !contact.contactId.equals("")) {
                if (contact.contactPassword != null && !contact.contactPassword.equals("")) {
                    Intent i = new Intent();
                    i.putExtra("contact", contact);
                    i.setAction("com.mobile.cloudcubic.home.coordination.videocamera.ENTER_DEVICE_SETTINGA");
                    i.setPackage(getPackageName());
                    sendBroadcast(i);
                } else {
                    T.showShort(VideoListActivity.this, R.string.password_error);
                }
            } else {
                T.showShort(VideoListActivity.this, R.string.username_error);
            }
        }
    }

    /**
     * A non-numeric or null id counts as small. "abc" and null both throw NumberFormatException
     * and return true, so DeviceSettingClick continues and reaches its own id and password checks.
     * "100" returns true and "300" returns false.
     */
    private boolean isSmallId(String id) {
        try {
            return Integer.parseInt(id) <= 256;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * On the project tab, only projects without a serial number open the project video list, which
     * gets the project id and company code in a bundle. On the device tab the position is checked
     * against ctslist before the device is read.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (tabindex == 0) {
            ProjectGen pro = projectGen.get(position);
            if ((pro.seriaNo == null || pro.seriaNo.equals(""))) {
                Intent intent = new Intent(this, ProjectVideoListActivity.class);
                Bundle data = new Bundle();
                data.putInt("id", pro.getProjectId());
                data.putString("code", pro.getCompanyCode());
                intent.putExtra("data", data);
                startActivity(intent);
            }
        } else if (position < ctslist.size()) {
            Contact contact = ctslist.get(position);
            toMonitor(contact);
        }
    }

    /**
     * The loading dialog of the current password check. It is replaced at each
     * ENTER_DEVICE_SETTINGA and set to null when a check ends.
     */
    NormalDialog dialog;
    /**
     * The device waiting for a password check. ACK_RET_CHECK_PASSWORD opens MainControlActivity
     * for it, and a retry request rechecks it.
     */
    private Contact next_contact;
    Handler myHandler = new Handler();
    /**
     * Every check posts this runnable once, after 20 seconds. Example: two checks give count1=2.
     * The first run makes count2=1 and does nothing; the second makes count2=2, which matches, so
     * a dialog still showing is closed with a time-out toast.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            // 仅当最近一次校验仍未返回时才判定超时
            count2 = count2 + 1;
            if (count2 == count1 && null != dialog && dialog.isShowing()) {
                dialog.dismiss();
                T.showShort(VideoListActivity.this, R.string.time_out);
            }
        }
    };

    /**
     * isCancelLoading is set when the user cancels the loading dialog, and it makes later password
     * results be ignored. isActive is true between onResume and onPause.
     */
    boolean isCancelLoading;
    boolean isActive = false;

    /**
     * DeviceSettingClick sends ENTER_DEVICE_SETTINGA to this receiver. The P2P layer answers with
     * ACK_RET_CHECK_PASSWORD or P2P_REJECT.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Starts a check: shows a loading dialog that cannot be dismissed by touching outside
            // it, asks P2P to verify the password, and schedules the timeout. count1 is raised
            // after the post; the runnable runs later on the main thread, so it sees the new
            // value.
            if (intent.getAction().equals("com.mobile.cloudcubic.home.coordination.videocamera.ENTER_DEVICE_SETTINGA")) {
                Contact contact = (Contact) intent.getSerializableExtra("contact");
                next_contact = contact;
                dialog = new NormalDialog(VideoListActivity.this);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface arg0) {
                        isCancelLoading = true;
                    }
                });

                dialog.showLoadingDialog2();
                dialog.setCanceledOnTouchOutside(false);
                isCancelLoading = false;
                P2PHandler.getInstance().checkPassword(contact.contactId, contact.contactPassword);
                // A retry (result 9998) sends a new check without posting another timeout, so the
                // first 20-second timer still applies to it.
                myHandler.postDelayed(runnable, 20000);
                count1 = count1 + 1;
            } else if (intent.getAction().equals("com.mobile.cloudcubic.home.coordination.videocamera.ACK_RET_CHECK_PASSWORD")) {
                // Results that arrive while the screen is paused, or after the user has cancelled
                // the dialog, are dropped. Codes outside the four handled ones leave the dialog
                // showing until the timeout.
                if (isActive) {
                    int result = intent.getIntExtra("result", -1);
                    if (!isCancelLoading) {
                        if (result == 9997) {   //密码校验通过
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            Intent intent2 = new Intent();
                            intent2.setClass(VideoListActivity.this, MainControlActivity.class);
                            intent2.putExtra("contact", next_contact);
                            intent2.putExtra("type", 2);
                            startActivity(intent2);
                        } else if (result == 9999) {   //密码错误
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }

                            T.showShort(VideoListActivity.this, R.string.password_error);
                        } else if (result == 9998) {   //重新校验
                            // Checks the saved device again. The dialog stays open and count1 is
                            // not raised.
                            if (next_contact != null) {
                                P2PHandler.getInstance().checkPassword(next_contact.contactId, next_contact.contactPassword);
                            }
                        } else if (result == 9996) {   //权限不足
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            T.showShort(VideoListActivity.this, R.string.insufficient_permissions);
                        }
                    }
                }
            } else if (intent.getAction().equals("com.mobile.cloudcubic.home.coordination.videocamera.P2P_REJECT")) {   //p2p连接失败
                // Shows the error text from the broadcast as a short toast. The dialog and the
                // timeout are not touched.
                String error = intent.getStringExtra("error");
                T.showShort(VideoListActivity.this, error);
            }
        }

    };
}
