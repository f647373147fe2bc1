/*
 * Shows the camera devices of one project as a paged list. Each page is fetched from the server
 * with request code 355, stored in the shared VideoListActivity.ctslist and drawn by the inner
 * SignListAdapter. Pulling down reloads from page 1, which clears the shared list in Bind; pulling
 * up moves to the next page, and onSuccess and onFailure step page_index back when that request
 * fails. Device settings go through a broadcast: DeviceSettingClick sends ENTER_DEVICE_SETTING,
 * and mReceiver shows a loading dialog and asks P2PHandler to check the device password. On the
 * ACK_RET_CHECK_PASSWORD reply it opens MainControlActivity or shows an error, and P2PHandler is
 * initialised in onCreate before any of these calls.
 */
package com.mobile.cloudcubic.home.coordination.videocamera;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.home.coordination.camera.global.FList;
import com.mobile.cloudcubic.home.coordination.camera.thread.P2PListener;
import com.mobile.cloudcubic.home.coordination.camera.thread.SettingListener;
import com.mobile.cloudcubic.home.coordination.camera.utils.T;
import com.mobile.cloudcubic.home.coordination.camera.widget.HeaderView;
import com.mobile.cloudcubic.home.coordination.camera.widget.NormalDialog;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.p2p.core.P2PHandler;

import java.util.List;

/**
 * 项目视频监控列表
 */
@SuppressLint({"HandlerLeak", "InflateParams"})
public class ProjectVideoListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;//列表
    // Holds the base query without paging, so first load, pull-down and pull-up all reuse it and
    // only append pageIndex and pagesize.
    private String url;//请求列表地址

    //分页相关
    private int page_index = 1;//当前页
    private PullToRefreshScrollView mScrollView;//刷新控件
    // Sent as pagesize on every request, so each page brings at most 20 rows.
    private final int page_size = 20;//每页条数

    private String Code;//公司编号
    private int ProjectId;

    /**
     * 刷新框
     **/
    NormalDialog dialog;
    /**
     * 判断当前界面是否活跃
     **/
    boolean isActive;
    /**
     * 判断是否取消刷新框
     **/
    boolean isCancelLoading;
    // Device whose password check is in flight; set on ENTER_DEVICE_SETTING and read when the
    // reply arrives, both for the 9998 retry and as the extra passed to MainControlActivity.
    private Contact next_contact;
    private int isConnect;
    // count1 counts password checks started and count2 counts timeouts fired. Only the timeout
    // that matches the latest check may dismiss the dialog.
    int count1 = 0;
    int count2 = 0;
    /**
     * 延时处理
     **/
    Handler myHandler = new Handler();
    // Runs 20 seconds after each check starts. With two checks started (count1 = 2), the first
    // timeout makes count2 = 1 and does nothing; the second makes count2 = 2 and dismisses a
    // still-showing dialog with a time-out toast.
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            count2++;
            if (count2 == count1) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    T.showShort(ProjectVideoListActivity.this, R.string.time_out);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the P2P layer with its listeners before the receiver below can call
        // checkPassword.
        P2PHandler.getInstance().p2pInit(this, new P2PListener(), new SettingListener());
        SysApplication.getInstance().addActivity(this);
        // The launching intent must carry a "data" bundle with "id" and "code"; getBundleExtra
        // returns null when it is absent, and the next line would then throw.
        Bundle data = getIntent().getBundleExtra("data");
        ProjectId = data.getInt("id");
        Code = data.getString("code");

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        // Empties the shared static list first, so devices left from another screen are not shown
        // before this project's first response.
        VideoListActivity.ctslist.clear();
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, ProjectVideoListActivity.this);//列表为空时设置文字

        url = "/mobileHandle/camera/camera.ashx?action=list&pId=" + ProjectId + "&companycode=" + Code;
        // First load always asks for page 1; onSuccess or onFailure closes the loading dialog
        // again.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url + "&pageIndex=" + page_index + "&pagesize=" + page_size, 355, this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull-down refresh and pull-up load-more, handled by the two
        // callbacks below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {//下拉加载，重第一条数据开始加载
                setLoadingDiaLog(true);
                // Resetting to 1 makes Bind clear the shared list instead of appending to it.
                page_index = 1;
                _Volley().volleyRequest_GET(url + "&pageIndex=" + page_index + "&pagesize=" + page_size, 355,
                        ProjectVideoListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {//上滑加载，在上一页基础上加载下一页
                setLoadingDiaLog(true);
                // Advanced before the request. If it fails, the handlers step it back, so the next
                // pull-up asks for the same page again: 2 becomes 3, fails, and returns to 2.
                page_index++;
                _Volley().volleyRequest_GET(url + "&pageIndex=" + page_index + "&pagesize=" + page_size, 355,
                        ProjectVideoListActivity.this);
            }
        });
        /** 广播接收者 **/
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.refresh.contants");
        filter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.GET_FRIENDS_STATE");
        filter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.ACK_RET_CHECK_PASSWORD");
        filter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.SETTING_WIFI_SUCCESS");
        filter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.ENTER_DEVICE_SETTING");
        filter.addAction("com.mobile.cloudcubic.home.coordination.videocamera.P2P_REJECT");
        // Listens for the six actions above; the receiver is unregistered in onDestroy.
        BRConstants.registerReceiverActivity(this, mReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isActive lets password-check replies act only while this screen is in the foreground.
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    /**
     * p2p广播接收者
     **/
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The device-setting request starts a password check with a blocking loading dialog
            // and a timeout.
            if (intent.getAction().equals("com.mobile.cloudcubic.home.coordination.videocamera.ENTER_DEVICE_SETTING")) {
                Contact contact = (Contact) intent.getSerializableExtra("contact");
                next_contact = contact;
                dialog = new NormalDialog(ProjectVideoListActivity.this);
                // Cancelling the dialog sets isCancelLoading, so a reply that arrives later is
                // ignored.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        isCancelLoading = true;
                    }
                });
                dialog.showLoadingDialog2();
                dialog.setCanceledOnTouchOutside(false);
                // Cleared after a new dialog is shown, so a cancel from an earlier check does not
                // suppress this one.
                isCancelLoading = false;
                P2PHandler.getInstance().checkPassword(contact.contactId,
                        contact.contactPassword);
                // The timeout is posted before count1 is raised; that order is fine because the
                // runnable only runs 20 seconds later and then compares the two counters.
                myHandler.postDelayed(runnable, 20000);
                count1++;
            } else if (intent.getAction().equals("com.mobile.cloudcubic.home.coordination.videocamera.ACK_RET_CHECK_PASSWORD")) {
                if (isActive) {
                    // The default -1 matches none of the handled codes, so a reply without a
                    // result leaves the dialog as it is.
                    int result = intent.getIntExtra("result", -1);
                    if (!isCancelLoading) {
                        if (result == 9997) {// 密码正确
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            Intent control = new Intent();
                            control.setClass(ProjectVideoListActivity.this, MainControlActivity.class);
                            control.putExtra("contact", next_contact);
                            control.putExtra("type", 2);
                            startActivity(control);
                        } else if (result == 9999) {// 密码错误
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            T.showShort(ProjectVideoListActivity.this, R.string.password_error);
                        } else if (result == 9998) {// 连接中，重新校验
                            // The check is sent again with the stored contact while the dialog
                            // stays open; the timeout posted for this check still runs.
                            if (next_contact != null)
                                P2PHandler.getInstance().checkPassword(next_contact.contactId,
                                        next_contact.contactPassword);
                        } else if (result == 9996) {// 权限不足
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            T.showShort(ProjectVideoListActivity.this, R.string.insufficient_permissions);
                        }
                    }
                }
            } else if (intent.getAction().equals("com.mobile.cloudcubic.home.coordination.videocamera.P2P_REJECT")) {
                String error = intent.getStringExtra("error");
                T.showShort(ProjectVideoListActivity.this, error);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.home.coordination.videocamera.refresh.contants")) {// 刷新设备列表
                // Asks for fresh online states, then rebinds a new adapter over the same shared
                // list so the current states are drawn.
                FList.getInstance().updateOnlineState();// 获取联系人状态
                gencenter_list.setAdapter(new SignListAdapter(
                        ProjectVideoListActivity.this, VideoListActivity.ctslist,
                        R.layout.home_coordination_videocamera_list_device_item));
            } else if (intent.getAction().equals("com.mobile.cloudcubic.home.coordination.videocamera.SETTING_WIFI_SUCCESS")) {
                // After Wi-Fi setup succeeds, online states are queried again and a local device
                // search starts; the list is redrawn when the matching broadcasts arrive.
                FList.getInstance().updateOnlineState();
                FList.getInstance().searchLocalDevice();
            } else if (intent.getAction().equals("com.mobile.cloudcubic.home.coordination.videocamera.GET_FRIENDS_STATE")) {// 获取联系人状态
                gencenter_list.setAdapter(new SignListAdapter(
                        ProjectVideoListActivity.this, VideoListActivity.ctslist,
                        R.layout.home_coordination_videocamera_list_device_item));
            }
        }
    };

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();//返回数据后关闭刷新
        JSONObject josnobj = Utils.jsonIsTrue(result);//数据处理
        // Any status other than 200 counts as a failed page, so page_index is rolled back as in
        // onFailure.
        if (josnobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            // Only the paging request (code 355) moves page_index, and it never drops below 1.
            if (code == 355 && page_index > 1) {
                page_index--;
            }
            DialogBox.alert(ProjectVideoListActivity.this, josnobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        if (code == 355 && page_index > 1) {
            page_index--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();//返回数据后关闭刷新
        // The error object is handed to the shared failure handler for the user-facing message.
        Config.setRequestFailure(ProjectVideoListActivity.this, obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_decoration_designteam_main);
    }

    @Override
    protected String setTitleString() {
        return "项目监控";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * 绑定列表
     **/
    public void Bind(String json) {
        // Parses the JSON again and rechecks status, so Bind does nothing when called with a
        // response that is not 200.
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {//请求正确，并且有数据的情况下
            // "data" is read as a string holding an object whose "rows" field is the device array.
            JSONArray rows = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
            // Page 1 replaces the list and later pages append to it: a first page of 20 rows gives
            // 20 entries, and a second page of 5 rows gives 25.
            if (page_index == 1) VideoListActivity.ctslist.clear();//清除缓存中的数据
            if (rows != null && rows.size() > 0) {//绑定列表,page_index 不等于 1 即为加载更多 ,不刷新缓存中的数据
                Contact contact;
                for (int i = 0; i < rows.size(); i++) {
                    // Each row is turned back into text and parsed again as its own JSONObject
                    // before its fields are copied.
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    if (obj != null) {
                        contact = new Contact();
                        contact.id = obj.getIntValue("id");// 视频id
                        contact.contactName = obj.getString("contactname");// 视频名称
                        contact.contactId = obj.getString("contactid");// 设备id
                        contact.contactPassword = obj.getString("contactpassword");// 设备密码
                        contact.contactType = obj.getIntValue("contactpasstype");// 设备类型
                        contact.messageCount = obj.getIntValue("messagecount");// 未读消息个数
                        contact.onlinestate = obj.getIntValue("onlinestate");
                        contact.isMyContact = obj.getIntValue("isMyContact");
                        // Every contact gets the same fixed user id and user password values; they
                        // are not read from the row.
                        contact.activeUser = "00000000";//用户id
                        contact.userPassword = "YOUR_P2P_PASSWORD";//用户密码
                        VideoListActivity.ctslist.add(contact);
                    }
                }
            }
            if (isConnect == 0) {
                isConnect = 1;
            }
            // The FList calls are wrapped so that any exception they throw is dropped and the
            // adapter below is still set.
            try {
                new FList();
                FList.getInstance().updateOnlineState();// 获取联系人状态
                FList.getInstance().searchLocalDevice();
            } catch (Exception e) {
            }
            // A new adapter is built over the shared list on every bind, not notified in place.
            gencenter_list.setAdapter(new SignListAdapter(ProjectVideoListActivity.this, VideoListActivity.ctslist,
                    R.layout.home_coordination_videocamera_list_device_item));
        }
    }

    /**
     * 项目摄像列表列表适配
     */
    private class SignListAdapter extends BaseAdapter implements View.OnClickListener {

        private Context mContext;
        private List<Contact> repair;
        private LayoutInflater inflater;
        private int resourceId;

        /**
         * Keeps a reference to the list passed in, so it shows whatever the shared list holds
         * whenever the list view asks.
         */
        public SignListAdapter(Context context, List<Contact> repair, int resource) {
            this.mContext = context;
            this.repair = repair;
            this.resourceId = resource;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return repair.size();
        }

        public Object getItem(int position) {
            return repair.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the view-holder pattern: inflates and looks up child views only when convertView is
         * null, otherwise reuses the holder stored in its tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            Contact entity = (Contact) getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                viewholder = new ViewHolder();
                viewholder.user_icon = (HeaderView) convertView
                        .findViewById(R.id.user_icon);
                viewholder.net_contact = (LinearLayout) convertView
                        .findViewById(R.id.net_contact);
                viewholder.pwd_contact = (LinearLayout) convertView
                        .findViewById(R.id.pwd_contact);
                viewholder.edit_contact = (LinearLayout) convertView
                        .findViewById(R.id.edit_contact);
                viewholder.contactname_list = (TextView) convertView
                        .findViewById(R.id.contactname_list);
                viewholder.contactstate_list = (TextView) convertView
                        .findViewById(R.id.contactstate_list);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            viewholder.user_icon.updateImage(entity.contactId, false);
            viewholder.contactname_list.setText(entity.contactName);
            // Only onlinestate 1 is shown as online with the blue background; any other value is
            // shown as offline with the gray one.
            if (entity.onlinestate == 1) {
                viewholder.contactstate_list.setText("在线");
                viewholder.contactstate_list.setBackgroundResource(R.drawable.munifameblue);
            } else {
                viewholder.contactstate_list.setText("离线");
                viewholder.contactstate_list.setBackgroundResource(R.drawable.munifamegray);
            }
            viewholder.net_contact.setOnClickListener(this);
            // The position is stored as the tag of each clickable area so onClick can find the
            // contact. It is set on every call because recycled rows change position.
            viewholder.net_contact.setTag(position);
            viewholder.pwd_contact.setOnClickListener(this);
            viewholder.pwd_contact.setTag(position);
            viewholder.edit_contact.setOnClickListener(this);
            viewholder.edit_contact.setTag(position);

            return convertView;
        }

        /**
         * Finds the contact from the clicked view's position tag and branches on which of the
         * three areas was tapped.
         */
        public void onClick(View v) {
            Integer tag = (Integer) v.getTag();
            Contact contact = repair.get(tag);
            switch (v.getId()) {
                case R.id.net_contact:
                    // Only contacts with isMyContact equal to 1 may change network or password;
                    // others get a no-permission alert.
                    if (contact.isMyContact == 1) {
                        // While the contact is connected over AP Wi-Fi, the user is told to change
                        // the phone's network instead of opening settings.
                        if (contact.isConnectApWifi) {
                            T.showShort(mContext, R.string.change_phone_net);
                        } else if (contact.contactType == 11) {
                            Intent modify_password = new Intent(mContext, ModifyNpcPasswordActivity.class);
                            modify_password.putExtra("contact", contact);
                            modify_password.putExtra("isModifyNvrPwd", true);
                            mContext.startActivity(modify_password);
                        } else {
                            DeviceSettingClick(contact);
                        }
                    } else {
                        DialogBox.alert(mContext, "没有修改权限");
                    }
                    break;
                case R.id.pwd_contact:
                    if (contact.isMyContact == 1) {
                        Intent modify_pwd = new Intent(mContext, ModifyNpcPasswordActivity.class);
                        modify_pwd.putExtra("contact", contact);
                        modify_pwd.putExtra("isWeakPwd", true);
                        mContext.startActivity(modify_pwd);
                    } else {
                        DialogBox.alert(mContext, "没有修改权限");
                    }
                    break;
                // Editing has no permission check, unlike the other two areas.
                case R.id.edit_contact:
                    DeviceEditor(contact);
                    break;
            }
        }

        /**
         * Caches the row's child views so getView avoids repeated findViewById calls on recycled
         * rows.
         */
        class ViewHolder {
            HeaderView user_icon;
            LinearLayout net_contact;
            LinearLayout pwd_contact;
            LinearLayout edit_contact;
            TextView contactname_list;
            TextView contactstate_list;
        }
    }

    // Opens the contact editor with isEditorWifiPwd set to false.
    private void DeviceEditor(Contact contact) {//设备列表编辑
        Intent modify = new Intent();
        modify.setClass(ProjectVideoListActivity.this, EditContactActivity.class);
        modify.putExtra("contact", contact);
        modify.putExtra("isEditorWifiPwd", false);
        startActivity(modify);
    }

    // Opens the monitor only when FList returns null for the contact's unset-password lookup and
    // both id and password are non-empty; otherwise nothing happens and no message is shown.
    private void toMonitor(Contact contact) {
        if (FList.getInstance().isContactUnSetPassword(contact.contactId) == null) {
            if (contact.contactId != null && !contact.contactId.equals("")
                    && contact.contactPassword != null
                    && !contact.contactPassword.equals("")) {
                Intent monitor = new Intent();
                monitor.setClass(ProjectVideoListActivity.this,
                        ApMonitorActivity_my.class);
                monitor.putExtra("contact", contact);
                monitor.putExtra("connectType", 0);
                // The monitor activity is started with FLAG_ACTIVITY_NEW_TASK.
                monitor.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(monitor);
            }
        }
    }

    // Checks the contact, then hands the password check to mReceiver through a broadcast rather
    // than calling P2PHandler directly.
    private void DeviceSettingClick(Contact contact) {

        // When contactType is 0, contactId is parsed with Integer.valueOf, so it must be numeric
        // there; ids above 256 return silently.
        if (contact.contactType == 0 && Integer.valueOf(contact.contactId) > 256)
            return;

        if (contact.contactId != null && !contact.contactId.equals("")) {
            if (contact.contactPassword != null
                    && !contact.contactPassword.equals("")) {
                Intent i = new Intent();
                i.putExtra("contact", contact);
                i.setAction("com.mobile.cloudcubic.home.coordination.videocamera.ENTER_DEVICE_SETTING");
                // Restricting the broadcast to this package means mReceiver, registered for
                // ENTER_DEVICE_SETTING, picks it up.
                i.setPackage(getPackageName());
                sendBroadcast(i);
            } else {
                T.showShort(ProjectVideoListActivity.this,
                        R.string.password_error);
            }
        } else {
            T.showShort(ProjectVideoListActivity.this, R.string.username_error);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes the shared list directly, which matches the adapter because
        // both use the same list.
        Contact contact = VideoListActivity.ctslist.get(position);
        toMonitor(contact);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(mReceiver);
    }
}
