/*
 * Shows a paged, pull-to-refresh list of monitoring camera devices with a device filter and a
 * state filter, and opens live or recorded playback for a chosen device. Replies to the
 * `_Volley()` requests arrive in onSuccess or onFailure tagged with an integer action code, which
 * selects how the reply is parsed: 355 for list pages, 20872 for filter options, 732 and 294 for
 * access tokens. The fields pageIndex, keyWord, projectId and state together describe the current
 * query. Searching, picking a filter, pulling down or receiving a Refresh event resets pageIndex
 * to 1 before getData runs. Playback requests send the static ReiniotUtils.token as their
 * Authorization header, so a token reply must be stored before playback starts.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.adapter.MonitoringCenterAdapter;
import com.mobile.cloudcubic.home.coordination.videocamera.entity.Equipment;
import com.mobile.cloudcubic.home.coordination.videocamera.news.camera.PlayActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.camera.VodActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase.ReiniotUtils;
import com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase.Snippet;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 监控中心
 */
@SuppressLint("HandlerLeak")
public class MonitoringCenterActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
        ScreenTermTabView.onScreenTabCick, View.OnClickListener, MonitoringCenterAdapter.IntentFace {

    private ScreenTermTabView tabBtn;// 筛选条件
    private SideslipListView gencenter_list;// 监控中心列表
    private MonitoringCenterAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. Bind changes it in place and then notifies the adapter,
     * and click, live and playback handlers index into it by row position.
     */
    private List<Equipment> datas = new ArrayList<Equipment>();
    private PullToRefreshScrollView mScrollView;
    /**
     * One-based page number. Pull-up raises it by one, and a failed list request lowers it again
     * so the same page can be retried.
     */
    private int pageIndex = 1;
    private SearchView searchView;
    /**
     * Sent as the keyWords form parameter. An empty string means no search text.
     */
    private String keyWord = "";
    // 筛选条件
    private RelativeLayout mListRela;// 筛选布局RelativeLayout
    private View mViewList;// 筛选透明布局
    private ListView mTypeList;// 选择类型ListView
    private ChangeScreenAdapter mScreenAdapter;// 选择类型适配器
    /**
     * Records which filter panel is open. setClearNumberScreen sets both values together, so at
     * most one is 1 after a panel opens. onItemClick uses them to decide which filter list a
     * tapped position refers to.
     */
    private int isScreen1, isScreen2;// 筛选标识（0：关闭，1：打开）
    /**
     * Filled by mScreenTypeBind. The id of the picked entry becomes projectId.
     */
    private ArrayList<ChangeScreen> mDeviceList = new ArrayList<ChangeScreen>(); // 全部设备
    private ArrayList<ChangeScreen> mStateList = new ArrayList<ChangeScreen>(); // 全部状态
    /**
     * projectId and state stay -1 until a filter entry is picked, and both are placed in the list
     * request URL.
     */
    private int projectId = -1;
    private int state = -1;
    /**
     * Row index saved when a device row is tapped. It is read later, when the action-294 token
     * reply arrives, to build the live request and the PlayActivity extras.
     */
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for EventBus so onEventMainThread receives events. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        // A non-empty "title" extra replaces the default title from setTitleString.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        initView();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_videocamera_news_monitoringcenter_activity);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("全部设备", "全部状态", "", "");
        // Only the first two tabs are shown, which is why tabRight and tabRight1 do nothing.
        tabBtn.setSettingTable(1, 1, 0, 0);// 设置隐藏和显示筛选条件
        tabBtn.setOnTabClick(this);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索设备名称或序列号或项目");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // Removes every occurrence of the literal "&keyword=" from the search text. For
                // example, "&keyword=cam1" becomes "cam1" before the search restarts at page 1.
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });

        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mAdapter = new MonitoringCenterAdapter(this, datas);
        gencenter_list.setAdapter(mAdapter);
        mAdapter.setInterface(this);
        // Attaches the shared empty-state view shown when datas has no rows.
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both gestures: pull-down reloads page 1 and pull-up loads the next
        // page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex += 1;
                getData();
            }
        });

        mListRela = (RelativeLayout) findViewById(R.id.list_rela);
        mTypeList = (ListView) findViewById(R.id.type_list);
        mTypeList.setOnItemClickListener(this);
        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);

        // Startup fires three independent requests: the first list page (355), the filter options
        // (20872) and a camera API token (732). Their replies can arrive in any order.
        getData();
        _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=fliter",
                20872, this);
        Map<String, String> params = new HashMap<>();
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        // The token reply is handled under action 732, which stores it in ReiniotUtils.token.
        _Volley().volleyRequest_POST("http://api.reiniot.com/v1/auth/token",732, params, this);
    }

    /**
     * 获取监控中心数据
     */
    public void getData() {
        // Shows the loading dialog, which the 355 branch of onSuccess or onFailure hides again.
        // The query combines projectId and state in the URL with pageIndex, Config.pageSize and
        // the keyWords form value. For example, with no filter picked the URL carries projectid=-1
        // and state=-1.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("keyWords", keyWord);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/camera/mokancamera.ashx?action=list&projectid="+projectId+"&state="+state,pageIndex,
                Config.pageSize,355, params,this);
    }

    /**
     * 请求成功
     */
    @Override
    public void onSuccess(String result, int action) {
        // Stops the pull-to-refresh spinner for every action code, including replies that did not
        // come from a pull.
        mScrollView.onRefreshComplete();
        // The token is built as token_type, a space, then access_token (for example "Bearer abc").
        // A parse failure is only printed, and the earlier token stays in place.
        if (action == 732) {
            JSONObject object = Utils.jsonIsTrue(result);
            try {
                ReiniotUtils.token = object.getString("token_type") + " " + object.getString("access_token");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(action == 357){
            // Same idea as 732, but the token is read from data.tokentype and data.token, and only
            // when status is 200. Otherwise the server message is shown.
            JSONObject object = Utils.jsonIsTrue(result);
            try {
                if(object.getIntValue("status") == 200){
                    JSONObject obj=JSON.parseObject(object.getString("data"));
                    ReiniotUtils.token = obj.getString("tokentype")+" "+obj.getString("token");
                }else{
                    ToastUtils.showShortCenterToast(this,object.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action == 294){
            // Reply to the token request sent when a device row is tapped. On status 200 it stores
            // the token and then POSTs to that device's live endpoint using the saved pos. The
            // loading dialog stays up until the live reply or its error arrives.
            JSONObject object = Utils.jsonIsTrue(result);
            try {
                if(object.getIntValue("status") == 200){
                    JSONObject obj=JSON.parseObject(object.getString("data"));
                    ReiniotUtils.token = obj.getString("tokentype")+" "+obj.getString("token");
                    setLoadingDiaLog(true);
                    StringRequest stringRequest=new StringRequest(Request.Method.POST,
                            "http://api.reiniot.com/v1/devices/"+datas.get(pos).deviceCode+"/live",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    // Removes any PlayActivity already tracked by the application
                                    // before opening a new one for this device.
                                    SysApplication.getInstance().removeActivity(PlayActivity.class);
                                    Intent intent=new Intent(MonitoringCenterActivity.this,PlayActivity.class);
                                    intent.putExtra("sn",datas.get(pos).deviceCode);
                                    intent.putExtra("deviceName",datas.get(pos).name);
                                    startActivity(intent);
                                    dimss();
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    dimss();
                                    Config.setRequestFailureResponse(MonitoringCenterActivity.this, volleyError);
                                }
                            }){
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            // Headers are built when the request is sent, so the token stored just
                            // above is the one used.
                            Map<String,String> headers=new HashMap<>();
                            headers.put("Authorization", ReiniotUtils.token);
                            return headers;
                        }
                    };
                    // 20-second timeout with zero retries, so a failed live start reports one
                    // error instead of sending the POST again.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
                    HttpCilentManager.getInstance().getRequestQueue().add(stringRequest);
                }else{
                    dimss();
                    ToastUtils.showShortCenterToast(this,object.getString("msg"));
                }
            } catch (Exception e) {
                dimss();
                e.printStackTrace();
            }
        } else if (action == 355) {
            // Hides the loading dialog. On status 200 it binds the page and then requests a fresh
            // camera API token (action 732) after every successful list load.
            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Bind(result);
                Map<String, String> params = new HashMap<>();
                params.put("client_id", "YOUR_CLIENT_ID");
                params.put("client_secret", "YOUR_CLIENT_SECRET");
                _Volley().volleyRequest_POST("http://api.reiniot.com/v1/auth/token",
                        732, params, this);
            } else {
                // Rolls back the page number so the next pull-up asks for the same page again. For
                // example, a failed page 3 sets pageIndex to 2, and the next pull-up requests 3
                // again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                ToastUtils.showShortCenterToast(this,object.getString("msg"));
            }
        } else if (action == 20872) {
            // Filter-option reply. Its data feeds both filter panels.
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                mScreenTypeBind(object);
            } else {
                ToastUtils.showShortCenterToast(this,object.getString("msg"));
            }
        }
    }

    /**
     * 请求失败
     */
    @Override
    public void onFailure(Object error, int action) {
        // Only list requests (355) roll back the page number. The dialog, spinner and failure
        // message are handled the same way for every action.
        if (action == 355 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    /**
     * 解析返回数据
     */
    private void Bind(String result) {
        JSONObject all = JSON.parseObject(result);
        JSONObject jo = JSON.parseObject(all.getString("data"));
        // Page 1 replaces the list, while later pages append to it.
        if (pageIndex == 1) {
            datas.clear();
        }
        // Rows come from data.rows. If that array is missing, nothing is added, so page 1 then
        // shows an empty list.
        JSONArray ja = JSON.parseArray(jo.getString("rows"));
        if (ja != null) {
            for (int i = 0; i < ja.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(ja.get(i).toString());
                if (jsonObject != null) {
                    Equipment entity = new Equipment();
                    entity.id = jsonObject.getIntValue("id");
                    entity.projectid = jsonObject.getIntValue("projectid");
                    // Some JSON keys differ from the field names: deviceName goes to name, image
                    // to imgUrl, and networkimg1 and networkimg2 to the icon fields.
                    entity.name = jsonObject.getString("deviceName");
                    entity.projectName = jsonObject.getString("projectName");
                    entity.deadline = jsonObject.getString("deadline");
                    entity.op = jsonObject.getString("op");
                    entity.lastday = jsonObject.getString("lastday");
                    entity.isEdit = jsonObject.getIntValue("isEdit");
                    entity.isPay = jsonObject.getIntValue("isPay");
                    entity.status = jsonObject.getIntValue("status");
                    entity.deviceCode = jsonObject.getString("deviceCode");
                    entity.isonline = jsonObject.getIntValue("isonline");
                    entity.imgUrl = jsonObject.getString("image");
                    entity.networktype1=jsonObject.getString("networktype1");
                    entity.networktype1icon=jsonObject.getString("networkimg1");
                    entity.networklevel1=jsonObject.getString("networklevel1");
                    entity.networktype2=jsonObject.getString("networktype2");
                    entity.networktype2icon=jsonObject.getString("networkimg2");
                    entity.networklevel2=jsonObject.getString("networklevel2");
                    datas.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 筛选数据
     */
    public void mScreenTypeBind(JSONObject object) {
        // Both lists are cleared first, so a repeated filter reply replaces the old entries rather
        // than duplicating them.
        mDeviceList.clear();
        mStateList.clear();
        JSONObject all = JSON.parseObject(object.getString("data"));
        // deviceFliter fills the device panel and deviceStateFliter fills the state panel.
        JSONArray ja = JSON.parseArray(all.getString("deviceFliter"));
        if (ja != null) {
            for (int i = 0; i < ja.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(ja.get(i).toString());
                if (jsonObject != null) {
                    ChangeScreen entity = new ChangeScreen();
                    entity.id = jsonObject.getIntValue("id");
                    entity.name = jsonObject.getString("name");
                    mDeviceList.add(entity);
                }
            }
        }

        ja = JSON.parseArray(all.getString("deviceStateFliter"));
        if (ja != null) {
            for (int i = 0; i < ja.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(ja.get(i).toString());
                if (jsonObject != null) {
                    ChangeScreen entity = new ChangeScreen();
                    entity.id = jsonObject.getIntValue("id");
                    entity.name = jsonObject.getString("name");
                    mStateList.add(entity);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both the filter panel list and the device list, and the parent's
        // view id tells them apart.
        if (parent.getId()== R.id.type_list) {
            if (isScreen1 == 1) { // 筛选：设备
                // Resets every device entry's state to 0 so only the entry picked next has state
                // 1.
                setScreenDataClearState();
                pageIndex = 1;
                ChangeScreen entity=mDeviceList.get(position);
                // The picked device filter's id becomes the projectid value in later list
                // requests.
                projectId = entity.id;
                entity.state = 1;
                mDeviceList.set(position, entity);
                mScreenAdapter.notifyDataSetChanged();
                // Marks both panels closed, hides the panel and resets the tab style, then reloads
                // from page 1 with the new filter.
                setClearNumberScreen(0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen2 == 1) { // 筛选：全部状态
                setStateDataClearState();
                pageIndex = 1;
                ChangeScreen entity=mStateList.get(position);
                // The picked state entry's id becomes the state value in list requests.
                state = entity.id;
                entity.state = 1;
                mStateList.set(position, entity);
                mScreenAdapter.notifyDataSetChanged();
                setClearNumberScreen(0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            }
        } else {
            // A tap starts live view only when lastday is not "0" and isonline is 1. Other rows
            // ignore the tap. The flow is: save pos, show the dialog, then request a token, whose
            // reply (294) starts the live request.
            if(!datas.get(position).lastday.equals("0") && datas.get(position).isonline==1){
                pos=position;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=token",294,this);
            }
        }
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "监控中心";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers String events on the main thread. Only "Refresh" reloads, and it starts
     * from page 1.
     */
    public void onEventMainThread(String msg) {
        if (!TextUtils.isEmpty(msg) && msg.equals("Refresh")) { // 刷新列表
            pageIndex = 1;
            getData();
        }
    }

    @Override
    public void tabLeft() {
        // Opening sets isScreen1 to 1 and isScreen2 to 0, then builds a new adapter over
        // mDeviceList. Tapping this tab while the state panel is open therefore switches the panel
        // to devices instead of closing it.
        if (isScreen1 == 0) { //“全部设备” -- 打开
            setClearNumberScreen(1, 0);
            mScreenAdapter = new ChangeScreenAdapter(this, mDeviceList);
            mTypeList.setAdapter(mScreenAdapter);
            mListRela.setVisibility(View.VISIBLE);
        } else { //“全部设备” -- 关闭
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            // Closing clears only isScreen1.
            isScreen1 = 0;
        }
    }

    @Override
    public void tabCenter() {
        // Mirror of tabLeft for mStateList. Opening sets isScreen2 to 1 and isScreen1 to 0.
        if (isScreen2 == 0) { // “全部状态” -- 打开
            setClearNumberScreen(0, 1);
            mScreenAdapter = new ChangeScreenAdapter(this, mStateList);
            mTypeList.setAdapter(mScreenAdapter);
            mListRela.setVisibility(View.VISIBLE);
        } else { // “全部状态” -- 关闭
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2 = 0;
        }
    }

    @Override
    public void tabRight1() {

    }

    @Override
    public void tabRight() {

    }

    /**
     * 切换选择筛选设备--其它项目标识state清零
     */
    private void setScreenDataClearState() {
        // Clears the selection mark on every device entry before a new pick is marked.
        for (int i = 0; i < mDeviceList.size(); i++) {
            mDeviceList.get(i).state = 0;
        }
    }

    /**
     * 切换选择筛选状态--其它项目标识state清零
     */
    private void setStateDataClearState() {
        // Clears the selection mark on every state entry before a new pick is marked.
        for (int i = 0; i < mStateList.size(); i++) {
            mStateList.get(i).state = 0;
        }
    }

    /**
     * 设置筛选标识（0：关闭，1：打开）
     */
    private void setClearNumberScreen(int isS1, int isS2) {
        isScreen1 = isS1;
        isScreen2 = isS2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the transparent overlay closes the open filter panel and marks both panels
            // closed.
            case R.id.list_view:
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                setClearNumberScreen(0, 0);
                break;
            default:
                break;
        }
    }

    // 设置点击返回按钮事件，如果筛选打开，则关闭
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back first closes an open filter panel and otherwise finishes. Both paths return false,
        // and only other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else {
                finish();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onVodClick(final int position) {
        setLoadingDiaLog(true);
        StringRequest request=new StringRequest(Request.Method.GET,
                "http://api.reiniot.com/v1/devices/"+datas.get(position).deviceCode+"/vod-list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        JSONObject object= Utils.jsonIsTrue(s);
                        Intent intent=new Intent(MonitoringCenterActivity.this,VodActivity.class);
                        intent.putExtra("sn",datas.get(position).deviceCode);
                        intent.putExtra("start",object.getIntValue("start"));
                        intent.putExtra("end",object.getIntValue("end"));
                        List<Snippet> list = new ArrayList<Snippet>();
                        JSONArray ja = JSON.parseArray(object.getString("objects"));
                        if (ja != null) {
                            for (int i = 0; i < ja.size(); i++){
                                JSONObject jsonObject = JSON.parseObject(ja.get(i).toString());
                                Snippet entity=new Snippet();
                                entity.setStart(jsonObject.getIntValue("start"));
                                entity.setEnd(jsonObject.getIntValue("end"));
                                list.add(entity);
                            }
                        }
                        String jsons = new Gson().toJson(list);
                        intent.putExtra("snippets",jsons);
                        startActivity(intent);
                        dimss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dimss();
                        Config.setRequestFailureResponse(MonitoringCenterActivity.this, volleyError);
                    }
                }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers=new HashMap<>();
                headers.put("Authorization", ReiniotUtils.token);
                return headers;
            }
        };
        // 20-second timeout with no retries, as for the live request.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        HttpCilentManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Hides the loading dialog. The live and recording request callbacks call it on both success
     * and error.
     */
    public void dimss(){
        setLoadingDiaLog(false);
    }
}
