/*
 * Runs the main tabbed screen of the app and keeps the chat client, reminder alarms and location
 * reporting in step with the server while the screen is open. onCreate either sends the user to
 * WaitForActivity or registers the broadcast receiver, builds the tabs, prepares one-shot location
 * and starts periodic work. Every network request passes this activity as the HttpManagerIn
 * callback with an integer code, and onSuccess/onFailure dispatch on that code to fill the shared
 * userInfo and grouplist lists. Those lists back the RongIM user and group info providers, so
 * sny() must clear and refill them before the providers can resolve IDs. A Handler drives a
 * one-minute heartbeat that also reconnects RongIM, and the broadcast receiver lets other screens
 * trigger re-syncs, group chats, location fixes and upload reminders.
 */
package com.mobile.cloudcubic;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mobile.cloudcubic.basedata.UpdateManager;
import com.mobile.cloudcubic.config.FragmentTabAdapter;
import com.mobile.cloudcubic.entity.GroupModel;
import com.mobile.cloudcubic.entity.GroupUserInfo;
import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.fragment.FragmentIM;
import com.mobile.cloudcubic.fragment.FragmentMine;
import com.mobile.cloudcubic.fragment.decoration.FragmentDecorationHome;
import com.mobile.cloudcubic.fragment.decoration.FragmentDecorationNews;
import com.mobile.cloudcubic.home.UploadPicsActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.entity.PicsFile;
import com.mobile.cloudcubic.mine.PerfectDataActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.service.AlarmReceiver;
import com.mobile.cloudcubic.service.SendLocationService;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.UtilsManager;
import com.mobile.cloudcubic.utils.assist.ObtainIphoneModel;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.SampleExtensionModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecorationMainActivity extends FragmentActivity implements HttpManagerIn{
	/**
	 * Created in initLocation and started only when the "CloudCubic.locaStr" broadcast arrives;
	 * stays null if onCreate takes the redirect branch, which onDestroy checks for.
	 */
	private AMapLocationClient mLocationClient = null;
	private ImageView redyuan_img,mFreeImg;
	private TextView comp_tx;
	private RadioGroup rgs;
	private AlertDialog alert;
	private RadioButton tabrc,tabrd,tabra,tabrb;
	private List<Fragment> fragments;
	private RelativeLayout comptis_rela;
	/**
	 * Set only by regFilter, so onDestroy unregisters mReceiver only when it was actually
	 * registered.
	 */
	private boolean isRegistReceiver;

    /**
     * Request codes passed to HttpCilentManager and echoed back to onSuccess/onFailure; other
     * codes (806, 338, 355, 357, 732, 869, 20872) are written inline as literals.
     */
    private final int SNY_GROUPINFO_CODE = 0x123;
    private final int GET_VERCODE_CODE = 0x124;
    private final int GET_FRIEND_CODE = 0x125;
    private final int GET_GROUD_CODE = 0x126;
    private final int GET_GROUDINFO_CODE= 0x127;

	/**
	 * Installed version code of the package; stays 0 if the package lookup fails, in which case
	 * any server version above 0 counts as newer in getvername.
	 */
	private int versionCode;
	private UpdateManager verManager;

	/**
	 * Lookup table for the RongIM user info provider, filled by both the friend and the
	 * group-member responses; sny() clears it first, so it holds one sync round at a time and may
	 * hold the same person twice.
	 */
	private List<GroupUserInfo> userInfo = new ArrayList<GroupUserInfo>();
    /**
     * Groups from the last group-list response; read by the group info provider and by the
     * "RongCloud.GroupIm" broadcast branch.
     */
    private ArrayList<GroupModel> grouplist = new ArrayList<GroupModel>();
    /**
     * Filled from the "RongCloud.GroupIm" broadcast; groudName is later used as the chat title
     * when the create-group request (code 338) succeeds.
     */
    private String groudId = "";// 群ID
    private String groudName = "";// 群名称

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_renovation_main);
        ExitthEApplication.mContext = this;
		// An app state of -1 means the app must first pass through WaitForActivity, so this screen
		// finishes at once and none of the setup below (receiver, tabs, location) runs.
		if (MyApp.mAppState == -1) {
			Intent refreshItent = new Intent(this, WaitForActivity.class);
			startActivity(refreshItent);
			this.finish();
		}else {
			// The receiver is registered before init() so broadcasts sent by the fragments or by
			// sny() during setup are not missed.
			regFilter(); //注册通知广播
			init();//初始化
            initLocation();
			SharedPreferences sharedPreferences = getSharedPreferences("Cloudcubic_Location", MODE_PRIVATE);
			// The location service starts only when the stored flag is the exact string "true"; a
			// missing key yields "" and nothing starts.
			if (sharedPreferences.getString("location_state", "").equals("true")) {
				startService(new Intent(DecorationMainActivity.this,SendLocationService.class));
			}
		}
	}

	private void init(){
        comptis_rela = (RelativeLayout) findViewById(R.id.comptis_rela);
        // The installed version code is compared later with the server's version in getvername to
        // decide whether to offer an update.
        try {
            versionCode = this.getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        verManager = new UpdateManager(DecorationMainActivity.this);
        comp_tx = (TextView) findViewById(R.id.comp_tx);
        mFreeImg = (ImageView) findViewById(R.id.free_img);
        redyuan_img = (ImageView) findViewById(R.id.redyuan_img);

		RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams)mFreeImg.getLayoutParams();
		// Margins are fractions of the UI size from Utils.getUISize; left 0.51 and top 0.02 place
		// the free image, and the unread badge below uses 0.637 and 0.01 the same way.
		Params.setMargins(Utils.getUISize(DecorationMainActivity.this,0.51), Utils.getUISize(DecorationMainActivity.this,0.02),0,0);  //要设置的left, top, right, bottom 值
		mFreeImg.setLayoutParams(Params);

		DynamicView.dynamicMarginRela(Utils.getUISize(DecorationMainActivity.this,0.637),Utils.getUISize(DecorationMainActivity.this,0.01),0,0, comptis_rela);

        rgs = (RadioGroup) findViewById(R.id.tabs_rg);
        tabrc = (RadioButton) findViewById(R.id.tab_rb_c);
        tabrd = (RadioButton) findViewById(R.id.tab_rb_d);
        tabra = (RadioButton) findViewById(R.id.tab_rb_a);
        tabrb = (RadioButton) findViewById(R.id.tab_rb_b);

        // Tab order must match the radio buttons handed to FragmentTabAdapter; with pack type 8
        // the news tab is left out, giving three fragments instead of four.
        fragments = new ArrayList<Fragment>();
        fragments.add(new FragmentDecorationHome());
        if(ProjectDisUtils.getAppPackType()!=8)
            fragments.add(new FragmentDecorationNews());
        fragments.add(new FragmentIM());
        fragments.add(new FragmentMine());

        // Chat setup runs only for a logged-in user: the heartbeat starts after one second, sny()
        // loads contacts and groups, and a group sync request is sent.
        if (Utils.isUser(this)) {
            locHandler.sendEmptyMessageDelayed(1, 1 * 1000);
            sny();
            HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost()+"/mobileHandle/friends/cgroup.ashx?action=snyPtoG", SNY_GROUPINFO_CODE, DecorationMainActivity.this);
            // The unread-count listener covers private, group, discussion, chatroom and system
            // conversations, so the tab badge shows their combined count.
            if (RongIM.getInstance() !=null)
                RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new MyReceiveUnreadCountChangedListener(),Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP,Conversation.ConversationType.DISCUSSION, Conversation.ConversationType.CHATROOM, Conversation.ConversationType.SYSTEM);
        }

        rgsDrawable();
        new FragmentTabAdapter(DecorationMainActivity.this, fragments, R.id.tab_content, rgs);
        // Utils.Toupdate is a one-shot flag: it is cleared before the version request so a
        // recreated activity does not ask again.
        if(Utils.Toupdate){
            Utils.Toupdate=false;
            HttpCilentManager.getInstance().volleyRequest_POST("http://m.portal.example/mobileHandle/users/version.ashx", GET_VERCODE_CODE, ProjectDisUtils.getUpdateUrl(),this);
        }

        // Each informational message is sent to a fixed private target ID so those conversations
        // exist in the chat list; any exception here, including a null RongIM instance, is caught
        // and ignored.
        try {
            //实时推送设计阶段项目动态
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "10031", new InformationNotificationMessage("实时推送设计阶段项目所有动态"),"","", null);
            //实时推送工程阶段项目动态
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "10020", new InformationNotificationMessage("实时推送工程阶段项目所有动态"),"","", null);
            //施工计划
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "10032", new InformationNotificationMessage("快速查看每日进度计划"),"","", null);

            // The first DefaultExtensionModule found is swapped for a SampleExtensionModule; if
            // none is registered, or the list is null, the extension list is left as it is.
            List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
            IExtensionModule defaultModule = null;
            if (moduleList != null) {
                for (IExtensionModule module : moduleList) {
                    if (module instanceof DefaultExtensionModule) {
                        defaultModule = module;
                        break;
                    }
                }
                if (defaultModule != null) {
                    RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                    RongExtensionManager.getInstance().registerExtensionModule(new SampleExtensionModule());
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * All four tab icons get the same bounds derived from the screen width; for a width of 1080 px
     * this is 1080*0.077 = 83 px wide and 1080*0.06 = 64 px high after the int casts.
     */
    private void rgsDrawable(){
        Drawable aDrawable = getResources().getDrawable(R.drawable.selector_main_work);
        aDrawable.setBounds(0, 0, (int)(DynamicView.dynamicWidth(DecorationMainActivity.this) * 0.077f), (int)(DynamicView.dynamicWidth(DecorationMainActivity.this) * 0.06f));
        Drawable bDrawable = getResources().getDrawable(R.drawable.selector_main_study);
        bDrawable.setBounds(0, 0, (int)(DynamicView.dynamicWidth(DecorationMainActivity.this) * 0.077f), (int)(DynamicView.dynamicWidth(DecorationMainActivity.this) * 0.06f));
        Drawable cDrawable = getResources().getDrawable(R.drawable.selector_main_im);
        cDrawable.setBounds(0, 0, (int)(DynamicView.dynamicWidth(DecorationMainActivity.this) * 0.077f), (int)(DynamicView.dynamicWidth(DecorationMainActivity.this) * 0.06f));
        Drawable dDrawable = getResources().getDrawable(R.drawable.selector_main_mine);
        dDrawable.setBounds(0, 0, (int)(DynamicView.dynamicWidth(DecorationMainActivity.this) * 0.077f), (int)(DynamicView.dynamicWidth(DecorationMainActivity.this) * 0.06f));

        // setCompoundDrawables with only the top slot places each icon above its tab label and
        // uses the bounds set above rather than the drawable's own size.
        tabra.setCompoundDrawables(null, aDrawable, null,null);
        tabrb.setCompoundDrawables(null, bDrawable, null,null);
        tabrc.setCompoundDrawables(null, cDrawable, null,null);
        tabrd.setCompoundDrawables(null, dDrawable, null,null);
    }

	/**
	 * Full contact and group resync: both lists are cleared first because the friend, group and
	 * member responses only ever append to them.
	 */
	public void sny() {
		userInfo.clear();
		grouplist.clear();
		// Code 806 fetches the reminder list whose reply goes to setNotify, which replaces the
		// scheduled alarms.
		HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/commonmodule.ashx?action=getsendmessagelist&type=1", 806,DecorationMainActivity.this);
        // "Loding.get" tells listeners that loading has begun; the matching "Loding.set" is sent
        // when group members arrive or any request fails.
        BRConstants.sendBroadcastActivity(DecorationMainActivity.this,new String[]{"Loding.get"});
        HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost()+"/mobileHandle/friends/newfriend.ashx?action=contact", GET_FRIEND_CODE, DecorationMainActivity.this);
        HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost()+"/mobileHandle/friends/newgroup.ashx?action=getallgroupbylogin", GET_GROUD_CODE, DecorationMainActivity.this);
        HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost()+"/mobileHandle/friends/newgroup.ashx?action=getcurrentuserallgroupuser&pageSize=3000", GET_GROUDINFO_CODE, DecorationMainActivity.this);
        // The message listener asks the server for details of senders and groups missing from the
        // RongIM cache.
        RongIM.getInstance();
        RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
	}

    /**
     * Single dispatch point for every request this activity sends; the code in what picks the
     * branch, and codes with no branch (such as the 869 heartbeat) are ignored.
     */
    public void onSuccess(String result, int what) {
		if (what == GET_VERCODE_CODE) {
            getvername(result);
		} else if (what == GET_FRIEND_CODE) { // 获取好友小助手信息成功
            // Each friend is stored as a GroupUserInfo with the friend's username in the second
            // slot, which the user info provider below compares against incoming user IDs via
            // getMobile().
            ArrayList<PeopleModel> list = Bindfriend(result);
            for (int i = 0; i < list.size(); i++) {

                userInfo.add(new GroupUserInfo(list.get(i).getUserId(), list.get(i).getusername(), list.get(i).getNickName(), list.get(i).getavatars()));

            }
		} else if (what == GET_GROUD_CODE) {// 获取群信息--获取群列表

            // BindGroup appends to grouplist, and the provider is then registered again so RongIM
            // looks names and avatars up in the fresh list.
            BindGroup(result);
            RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
                @Override
                public Group getGroupInfo(String groupId) {
                    Group group = null;
                    for (int i = 0; i < grouplist.size(); i++) {
                        if (grouplist.get(i).getgroupid().equals(groupId)) {
                            group = new Group(grouplist.get(i).getgroupid(), grouplist.get(i).getname(), Uri.parse(isAvatars(grouplist.get(i).getportrait(), "group")));
                            return group;
                        }
                    }
                    return group;
                }
            }, true);
		} else if(what==GET_GROUDINFO_CODE){ //获取群成员信息--存储群成员
			ArrayList<GroupUserInfo> list = BindGroupInfo(result);
            for(int i=0;i<list.size();i++){

                userInfo.add(new GroupUserInfo(list.get(i).getId(),list.get(i).getMobile(), list.get(i).getUsername(), list.get(i).getAvatars()));
            }
            // A sticky broadcast is used so a receiver registered after this point still sees that
            // loading has finished.
            BRConstants.sendStickyBroadcastActivity(DecorationMainActivity.this, new String[]{"Loding.set"});
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                @Override
                public UserInfo getUserInfo(String userId) {
                    // IDs that have a notification avatar are served by getName/getAvatars; all
                    // other IDs are searched in userInfo, the first entry with an equal
                    // getMobile() wins, and null is returned if none match.
                    if (UtilsManager.getNotificationAvatars(userId).equals("")) {
                        for (int i = 0; i < userInfo.size(); i++) {

                            if (userInfo.get(i).getMobile().equals(userId)) {
                                return new UserInfo(userInfo.get(i).getMobile(), userInfo.get(i).getUsername(), Uri.parse(isAvatars(userInfo.get(i).getAvatars(), "private")));
                            }
                        }
                    } else {
                        return new UserInfo(userId, getName(userId), Uri.parse(getAvatars(userId)));
                    }
                    return null;
                }
            }, true);
		} else if (what == 806) { // 设置日程
            // The reminder list arrives as code 806 both from sny() and from the
            // "CloudCubic.notify" broadcast.
            setNotify(result);
		} else if(what==732){ //获取位置

        }else if (what == 338) { //创建群

            // Code 338 answers the create-group request sent from the "RongCloud.GroupIm"
            // broadcast; on status 200 the group chat opens under the group ID from the server
            // with the name saved from that broadcast, otherwise the server's message is shown.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                RongIM.getInstance().startGroupChat(DecorationMainActivity.this, jsonObject.getString("groupid"),groudName);
            } else {
                ToastUtils.showShortCenterToast(DecorationMainActivity.this, jsonObject.getString("msg"));
            }

        } else if(what==355){  //滚动更新用户形象

            // Code 355 is requested by the message listener for a private sender not in the cache;
            // the refreshed entry uses the sender's mobile as the RongIM user ID.
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if(jsonIsTrue.getIntValue("status")==200){

                JSONObject data = JSON.parseObject(jsonIsTrue.getString("data"));
                try {
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(data.getString("mobile"), data.getString("realname"), Uri.parse(isAvatars(data.getString("avatars"), "private"))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }else if(what==20872){    //自动更新群

            // Code 20872 is requested by the message listener for a group not in the cache; unlike
            // 355, the group is read from the "data" object directly rather than from a string.
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if(jsonIsTrue.getIntValue("status")==200){
                JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
                try {
                    RongIM.getInstance().refreshGroupInfoCache(new Group(jsonObject.getString("groupid"),jsonObject.getString("groupname"),Uri.parse(isAvatars(jsonObject.getString("groupAvatars"),"group"))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if (what == 357){//自动更新自己----用户名、形象
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                try {
                    // The current user's own entry is keyed by the logged-in username; an empty
                    // RealName afterwards sends the user to PerfectDataActivity with "n" set to
                    // false.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(Utils.getUsername(DecorationMainActivity.this), jsonobj.getString("RealName"), Uri.parse(isAvatars(jsonobj.getString("Avatars"), "private"))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(jsonobj.getString("RealName"))) {
                    ToastUtils.showShortCenterToast(DecorationMainActivity.this, "请完善真实姓名");
                    Intent perfec = new Intent(DecorationMainActivity.this, PerfectDataActivity.class);
                    perfec.putExtra("n", false);
                    startActivity(perfec);
                }
            }
        }
	}

    /**
     * Replaces all reminder alarms: first cancels every alarm whose request code was stored in
     * "idsStr", then schedules one alarm per returned row and stores the new request codes in its
     * place.
     */
    private void setNotify(String result) {

        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {

            // "idsStr" holds comma-separated request codes from the previous run, for example
            // "1234,1235"; an empty entry is skipped and a value that fails Integer.valueOf is
            // caught so the other entries are still cancelled.
            String idsStr=SharePreferencesUtils.getBasePreferencesStr(DecorationMainActivity.this, "idsStr");
            String[] idarr=idsStr.split(",");
            for(int i=0;i<idarr.length;i++){

                try {
                    AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
                    // The cancel intent carries the same component and action as the scheduled
                    // ones; extras are not part of PendingIntent matching, so only the request
                    // code decides which alarm is cancelled.
                    Intent intent = new Intent(DecorationMainActivity.this, AlarmReceiver.class);
                    intent.setAction("ALAEM_NOTIFY");
                    if(!TextUtils.isEmpty(idarr[i])) {
                        PendingIntent pi = PendingIntent.getBroadcast(DecorationMainActivity.this, Integer.valueOf(idarr[i]), intent, PendingIntent.FLAG_IMMUTABLE);
                        mgr.cancel(pi);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            JSONObject jsObject = JSON.parseObject(jsonobj.getString("data"));

            JSONArray rows = jsObject.getJSONArray("rows");
            if (rows != null) {
                // Request codes for this run, collected in row order and saved once the loop ends.
                ArrayList<String> idsarr=new ArrayList<String>();
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    int module = obj.getIntValue("module");
                    int sendType = obj.getIntValue("sendType");
                    // rangeTime is used only as the repeat interval in milliseconds for repeating
                    // alarms; the first trigger time comes from timeSpan.
                    long sendTime = obj.getLongValue("rangeTime");
                    Intent intent = new Intent(DecorationMainActivity.this, AlarmReceiver.class);
                    intent.setAction("ALAEM_NOTIFY");
                    intent.putExtra("content", obj.getString("sendContent"));
                    intent.putExtra("module", module); // 日程通知
                    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    // Module 1 marks the alarm as a timer via NOTIFI_TIMER, and module 2 marks it
                    // as a daily or weekly report depending on sendType; AlarmReceiver reads these
                    // extras.
                    if (module == 1) {
                        intent.putExtra("NOTIFI_TIMER", "1");
                    }

                    String mobile=obj.getString("userMobile");
                    // When a row carries no userMobile, the logged-in username is used so every
                    // row still gets a request code.
                    if(TextUtils.isEmpty(mobile)){
                        mobile=Utils.getUsername(DecorationMainActivity.this);
                    }
                    // The request code is the last four characters of the mobile as an integer
                    // plus the row index; for a mobile ending in 1234, rows 0, 1 and 2 get 1234,
                    // 1235 and 1236, and an ending of 0012 gives 12, 13, 14. The mobile must end
                    // in at least four digits.
                    idsarr.add(String.valueOf(Integer.valueOf(mobile.substring(mobile.length() - 4, mobile.length()))+i));
                    if (module == 2) {
                        intent.putExtra("NOTIFI_TYPE", sendType == 0 ? "report_day" : "report_week");
                    }
                    // The request code is recomputed the same way as the stored one, so the next
                    // setNotify call cancels exactly this PendingIntent; FLAG_UPDATE_CURRENT
                    // replaces the extras of any match.
                    PendingIntent sender = PendingIntent.getBroadcast(DecorationMainActivity.this, Integer.valueOf(mobile.substring(mobile.length() - 4, mobile.length()))+i, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    // sendType 0 schedules a single wake-up alarm at timeSpan; any other value
                    // repeats every rangeTime ms from timeSpan. In both cases a row with an empty
                    // sendDateTime is not scheduled, although its request code is still stored.
                    if (sendType == 0) {
                        if (TextUtils.isEmpty(obj.getString("sendDateTime")) == false) {
                            am.set(AlarmManager.RTC_WAKEUP, obj.getLongValue("timeSpan"), sender);
                        }
                    } else {
                        if (TextUtils.isEmpty(obj.getString("sendDateTime")) == false) {
                            am.setRepeating(AlarmManager.RTC_WAKEUP,obj.getLongValue("timeSpan"),sendTime,sender);
                        }
                    }
                }

                // Joins the codes with commas, for example ["1234","1235"] becomes "1234,1235"; an
                // empty list stores "".
                String idsStr2="";
                for(int k=0;k<idsarr.size();k++){
                    if(TextUtils.isEmpty(idsStr2)){
                        idsStr2=idsarr.get(k);
                    }else {
                        idsStr2=idsStr2+","+idsarr.get(k);
                    }
                }
                SharePreferencesUtils.setBasePreferencesStr(DecorationMainActivity.this,"idsStr",idsStr2);
            }
        }
            
    }

	/**
	 * Only codes 293, 294 and 295 show a toast, but every failure sends "Loding.set" so a waiting
	 * loading indicator is always released.
	 */
	public void onFailure(Object obj, int what) {
		if (what == 293) {
			ToastUtils.showShortToast(DecorationMainActivity.this, "好友信息出了点小问题~");
		} else if (what == 294) {
			ToastUtils.showShortToast(DecorationMainActivity.this,"群组信息出了点小问题~");
		} else if (what == 295) {
			ToastUtils.showShortToast(DecorationMainActivity.this,"群组服务器同步出了点小问题~");
		}
        BRConstants.sendStickyBroadcastActivity(DecorationMainActivity.this,new String[]{"Loding.set"});
	}

    /**
     * Display name for an ID served from the notification store: a 5-character ID uses the stored
     * notification name, IDs longer than 2 characters otherwise get the app name plus their last
     * three characters, and shorter IDs get the app name alone; for example "12345678" becomes the
     * app name followed by "678".
     */
    private String getName(String userId){
        String username="";
        if(userId.length()>2){
            if(userId.length()==5){
                username= UtilsManager.getNotificationName(DecorationMainActivity.this,userId);
            }else{
                username=getResources().getString(R.string.activity_name)+userId.substring(userId.length() - 3);
            }
        }else{
            username=getResources().getString(R.string.activity_name);
        }
        return username;
    }

    /**
     * A 5-character ID maps to its stored notification avatar turned into a full image URL; every
     * other ID gets the fixed default avatar.
     */
    private String getAvatars(String userId){
        String avatars="";
        if(userId.length()==5){
            avatars=Utils.getImageFileUrl(UtilsManager.getNotificationAvatars(userId));
        }else{
            avatars="http://m.portal.example/images/defaultavatar.jpg";
        }
        return avatars;
    }

    /**
     * A relative avatar path is prefixed with Utils.FileHost; any value already containing "http"
     * is returned unchanged.
     */
    private String isAvatars(String paitot,String type){
        if(!paitot.contains("http"))
            paitot=Utils.FileHost+paitot;
        return paitot;
    }

	/**
	 * Parses the friend list from data.rows into PeopleModel objects; a non-200 status shows the
	 * server message and yields an empty list, so the caller adds nothing.
	 */
	private ArrayList<PeopleModel> Bindfriend(String json) {
		ArrayList<PeopleModel> friend = new ArrayList<PeopleModel>();
		JSONObject jsonObj = Utils.jsonIsTrue(json);
		if (jsonObj.getIntValue("status") == 200) {
			JSONObject jsObject = JSON.parseObject(jsonObj.getString("data"));
			JSONArray rows = jsObject.getJSONArray("rows");
			if (rows != null && rows.size() > 0) {
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					PeopleModel people = new PeopleModel();
					people.setUserId(obj.getString("id"));
					people.settype(obj.getString("type"));
					people.setrealname(obj.getString("realname"));
					people.setavatars(obj.getString("avatars"));
					people.setusername(obj.getString("username"));
					people.setNickName(obj.getString("nickname"));
					people.setsecusername(obj.getString("secusername"));
					friend.add(people);
				}
			}
		} else {
			ToastUtils.showShortCenterToast(DecorationMainActivity.this,jsonObj.getString("msg"));
		}
		return friend;
	}

	/**
	 * Parses group members from data.rows; each entry keeps the member's account in the second
	 * constructor slot, which the user info provider compares against user IDs.
	 */
	private ArrayList<GroupUserInfo> BindGroupInfo(String josn) {
		ArrayList<GroupUserInfo> groups = new ArrayList<GroupUserInfo>();
		JSONObject jsonObj = Utils.jsonIsTrue(josn);
		if (jsonObj.getIntValue("status") == 200) {
			JSONObject jsObject = JSON.parseObject(jsonObj.getString("data"));
			JSONArray rows = jsObject.getJSONArray("rows");
			if (rows != null) {
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					GroupUserInfo info = new GroupUserInfo(obj.getString("id"),obj.getString("account"), obj.getString("nickName"),obj.getString("avatars"));
					groups.add(info);
				}
			}
		} else {
			ToastUtils.showShortCenterToast(DecorationMainActivity.this,jsonObj.getString("msg"));
		}
		return groups;
	}

	/**
	 * Unlike the other parsers, reads rows from the top-level object and appends directly to
	 * grouplist; prefixing with "" turns a missing field into the text "null" instead of a null
	 * reference.
	 */
	private void BindGroup(String josn) {
		JSONObject jsonObj = Utils.jsonIsTrue(josn);
		if (jsonObj.getIntValue("status") == 200) {
			JSONArray rows = jsonObj.getJSONArray("rows");
			if (rows != null && rows.size() > 0) {
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					GroupModel groupmodel = new GroupModel();
					groupmodel.setgroupid("" + obj.getString("groupid"));
					groupmodel.setcreat_datetime("" + obj.getString("creat_datetime"));
					groupmodel.setcreate_user_id("" + obj.getString("create_user_id"));
					groupmodel.setintroduce("" + obj.getString("introduce"));
					groupmodel.setmax_number("" + obj.getString("max_number"));
					groupmodel.setname("" + obj.getString("groupname"));
					groupmodel.setportrait("" + obj.getString("groupavatars"));
					groupmodel.setnumber("" + obj.getString("number"));
					grouplist.add(groupmodel);
				}
			}
		} else {
			ToastUtils.showShortCenterToast(DecorationMainActivity.this,jsonObj.getString("msg"));
		}
	}

	private void getvername(String result) {

		String vcode, vname, name;
		JSONObject josnobj = Utils.jsonIsTrue(result);
		if (josnobj.getIntValue("status") == 200) {

			vcode = josnobj.getString("androidversion");
            vname=josnobj.getString("androidversionname");
			name = "";
			// An update is offered only when the server's version code is strictly greater than
			// the installed one; equal codes set name to the up-to-date text and skip checkUpdate.
			int serviceCode = Integer.valueOf(vcode);
			if (serviceCode > versionCode) {
                name="V "+vname;
			} else {
				name = "已是最新版本";
			}

			if (!name.equals("已是最新版本")) {
				verManager.checkUpdate();
			}
		}

	}

	/**
	 * Static, so the double-press window is shared by every instance of this activity; it is
	 * cleared by handler message 0 after 3.5 s.
	 */
	private static boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b=false;
		// The back key is always routed to exit() and never passed to super, so one press only
		// arms the exit window.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			exit();
			return b;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Sends the user to the home screen and then kills the whole process, ending any services and
	 * timers running in it.
	 */
	public void exitProgrames() {
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	/**
	 * First back press arms isExit and shows a hint; a second press within 3.5 s goes to the home
	 * screen for a logged-in user, leaving this activity alive, or finishes it otherwise.
	 */
	private void exit() {
		if (!isExit) {
			isExit = true;
			ToastUtils.showShortCenterToast(DecorationMainActivity.this,"再按一次关闭"+getResources().getString(R.string.activity_name));
			locHandler.sendEmptyMessageDelayed(0, 3500);
		} else {
			if(Utils.isUser(DecorationMainActivity.this)){
				Intent i=new Intent(Intent.ACTION_MAIN);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
			}else {
				this.finish();
			}
		}
	}

	/**
	 * Reconnects RongIM with the token stored under "token" in the "cloudcubic" preferences; with
	 * no callback the result of the connect is not observed here.
	 */
	private void tokenConnectRongIM() {
		SharedPreferences sp = MyApp.getContextObject().getSharedPreferences("cloudcubic", MODE_PRIVATE);
		String RongCloudToken = sp.getString("token", "");
		RongIM.connect(RongCloudToken, (RongIMClient.ConnectCallback) null);
	}

	/**
	 * Latched to true by the heartbeat on connection status 3 and not reset anywhere in this
	 * class, after which the heartbeat no longer reconnects.
	 */
	private boolean KICKED_OFFLINE_BY_OTHER_CLIENT = false;

	/**
	 * Message 0 ends the back-press exit window; message 1 is the heartbeat, first posted one
	 * second after login setup and then re-posted every minute by itself.
	 */
	private Handler locHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				isExit = false;
			} else if (msg.what == 1) {
				RongIMClient.ConnectionStatusListener.ConnectionStatus currentConnectionStatus = RongIM.getInstance().getCurrentConnectionStatus();
				// Status values -1 and 2 trigger a reconnect with the stored token unless the
				// latch above is set; status 3 sets the latch; any other value leaves the
				// connection alone.
				switch (currentConnectionStatus.getValue()) {
					case -1:
					case 2:
						if (KICKED_OFFLINE_BY_OTHER_CLIENT == false) {

							tokenConnectRongIM();
						}
						break;
					case 3:
						KICKED_OFFLINE_BY_OTHER_CLIENT = true;
						break;
				}
				// Heartbeat request with code 869, which onSuccess has no branch for, so its reply
				// is ignored.
				HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost() + "/refreshCacheHandle/refreshcache.ashx?action=heart", 869, DecorationMainActivity.this);

				// Re-posting here keeps the heartbeat going every 60 s until onDestroy removes
				// message 1.
				locHandler.sendEmptyMessageDelayed(1, 1 * 60 * 1000);
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the heartbeat is removed; a pending message 0 may still arrive, but it only resets
		// the static isExit flag.
		locHandler.removeMessages(1);
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		if(isRegistReceiver){
			unregisterReceiver(mReceiver);
		}
	}

	/**
	 * The receiver listens for app-internal actions from other screens plus the system Wi-Fi state
	 * change used for the upload reminder.
	 */
	public void regFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Upadate.err");
		intentFilter.addAction("Upadate.url.err");
		intentFilter.addAction("CloudCubic.notify");
		intentFilter.addAction("RongCloud.get");
		intentFilter.addAction("CloudCubic.locaStr");
		intentFilter.addAction("RongCloud.GroupIm");
		intentFilter.addAction("RongCloud.RefreshIm");
		intentFilter.addAction("android.net.wifi.STATE_CHANGE");
		BRConstants.registerReceiverActivity(this, mReceiver, intentFilter);
		isRegistReceiver=true;
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context content, Intent intent) {
			if(intent.getAction().equals("Upadate.err")){
				ToastUtils.showShortCenterToast(DecorationMainActivity.this,"更新失败，请联系客服");
			}else if(intent.getAction().equals("Upadate.url.err")){
				ToastUtils.showShortCenterToast(DecorationMainActivity.this,"更新失败，请检查网络状况");
			}else if (intent.getAction().equals("RongCloud.get")) {
				// Re-runs the full chat sync as in init(), but only for a logged-in user; unlike
				// init() it does not restart the heartbeat.
				if (Utils.isUser(DecorationMainActivity.this)) {
					sny();
					HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost() + "/mobileHandle/friends/cgroup.ashx?action=snyPtoG", SNY_GROUPINFO_CODE, DecorationMainActivity.this);
					RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new MyReceiveUnreadCountChangedListener(), Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP, Conversation.ConversationType.DISCUSSION, Conversation.ConversationType.CHATROOM, Conversation.ConversationType.SYSTEM);
				}
			} else if (intent.getAction().equals("CloudCubic.locaStr")) {
                // Triggers one location fix, since the client is set to single-shot mode; the
                // result is posted by mLocationListener.
                mLocationClient.startLocation();
			} else if (intent.getAction().equals("CloudCubic.notify")) {
				HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/commonmodule.ashx?action=getsendmessagelist&type=1", 806,DecorationMainActivity.this);
			} else if(intent.getAction().equals("RongCloud.GroupIm")) {
                // The project ID doubles as the group ID: a cached group with that ID is refreshed
                // in RongIM first, then a create-group request for the project is sent and its 338
                // reply opens the chat.
                groudId = intent.getStringExtra("projectId");
                groudName=intent.getStringExtra("projectName");
                if (TextUtils.isEmpty(groudId)) {
                    ToastUtils.showShortCenterToast(DecorationMainActivity.this, "群组信息错误！");
                } else {
                    for (int i = 0; i < grouplist.size(); i++) {
                        if (grouplist.get(i).getgroupid().equals(groudId)) {
                            RongIM.getInstance().refreshGroupInfoCache(new Group(grouplist.get(i).getgroupid(), grouplist.get(i).getname(), Uri.parse(isAvatars(grouplist.get(i).getportrait(), "group"))));
                        }
                    }
                    //创建群
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=creategroup&&projectid=" + Uri.encode(intent.getStringExtra("projectId")), 338, DecorationMainActivity.this);
                }
            }else if(intent.getAction().equals("RongCloud.RefreshIm")){
                // Refreshes the RongIM cache for the first userInfo entry whose getMobile() equals
                // the "userId" extra; no match does nothing.
                for (int i = 0; i < userInfo.size(); i++) {
                    if (userInfo.get(i).getMobile().equals(intent.getStringExtra("userId"))) {
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userInfo.get(i).getMobile(), userInfo.get(i).getUsername(), Uri.parse(isAvatars(userInfo.get(i).getAvatars(), "private"))));
                        break;
                    }
                }
            }else if (intent.getAction().equals("android.net.wifi.STATE_CHANGE")) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    System.out.println("wifi网络连接断开");
                } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    System.out.println("连接到网络 " + wifiInfo.getSSID());
                    // Acts only on a connected Wi-Fi with a known SSID: if the user's
                    // cached-upload file exists and holds at least one picture, a reminder dialog
                    // offers to open UploadPicsActivity.
                    if (!wifiInfo.getSSID().equals("<unknown ssid>")) {
                        ArrayList<PicsFile> picsFiles = null;
                        if (UploadPicsUtils.fileIsExists("/data/data/" + getPackageName() + "/" + getFilesDir().getName() + "/" + "clouduploadpics" + Utils.getUsername(DecorationMainActivity.this) + ".txt")) {
                            picsFiles = UploadPicsUtils.load(DecorationMainActivity.this, Utils.getUsername(DecorationMainActivity.this));
                        }
                        if (picsFiles == null) {
                            picsFiles = new ArrayList<>();
                        }
                        if (picsFiles.size() > 0) {
                            // The dialog is built once and reused, so repeated Wi-Fi connections
                            // show the same instance again.
                            if (alert == null) {
                                alert = new AlertDialog(DecorationMainActivity.this).builder();
                                alert.setTitle("上传提醒").setMsg("当前处于WIFI网络环境下，请前往缓存图片页上传未上传的项目图片？")
                                        .setCancelable(false)
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent uploadPicsIntent = new Intent(DecorationMainActivity.this, UploadPicsActivity.class);
                                                startActivity(uploadPicsIntent);
                                            }
                                        })
                                        .setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                            }
                            alert.show();
                        }
                    }
                }
            }
		}
	};

	/**
	 * Updates the tab badge and the launcher badge whenever RongIM reports a new total unread
	 * count across the registered conversation types.
	 */
	private class MyReceiveUnreadCountChangedListener implements RongIM.OnReceiveUnreadCountChangedListener {
		@Override
		public void onMessageIncreased(int count) {
			if (count != 0) {
				// Badge image is chosen by digit count: 1–9 uses raoit_1, 10–99 uses raoit_2, and
				// anything above 99 uses raoit_3 with the text "99+", so 150 shows "99+".
				if (count > 9 && count < 100) {
					redyuan_img.setImageResource(R.drawable.raoit_2);
					comp_tx.setText(count + "");
				} else if (count > 99) {
					redyuan_img.setImageResource(R.drawable.raoit_3);
					comp_tx.setText("99+");
				} else {
					redyuan_img.setImageResource(R.drawable.raoit_1);
					comp_tx.setText(count + "");
				}

				comptis_rela.setVisibility(View.VISIBLE);
				// Launcher badge update through a content provider call; failures, such as the
				// provider not existing on the device, are caught and ignored.
				try {
					Bundle extra = new Bundle();
                    extra.putString("package", ProjectDisUtils.getPackName());
					extra.putString("class", "com.mobile.cloudcubic.WaitForActivity");
					extra.putInt("badgenumber", count);
					getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
				} catch (Exception e) {

				}
				// On systems reported as "sys_miui" the count is attached to a notification
				// through reflection on a vendor class; any reflection failure is printed, and the
				// notification built so far is still posted in finally.
				if (ObtainIphoneModel.getSystem().equals("sys_miui")) {
					NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notification = null;
					boolean isMiUIV6 = true;
					try {
						NotificationCompat.Builder builder = new NotificationCompat.Builder(DecorationMainActivity.this);
						builder.setContentTitle("您有" + count  + "条未读消息");
						builder.setTicker("您有"  + count  + "未读消息");
						builder.setAutoCancel(true);
						builder.setDefaults(Notification.DEFAULT_LIGHTS);
						notification = builder.build();

						Intent intent = new Intent(DecorationMainActivity.this, DecorationMainActivity.class);
						PendingIntent pi = PendingIntent.getActivities(DecorationMainActivity.this, 0, new Intent[] { intent }, Intent.FLAG_ACTIVITY_NEW_TASK);
						builder.setContentIntent(pi);
						notification = builder.build();
						Class miuiNotificationClass = Class.forName("android.app.MiuiNotification");
						Object miuiNotification = miuiNotificationClass.newInstance();
						Field field = miuiNotification.getClass().getDeclaredField("messageCount");
						field.setAccessible(true);
						field.set(miuiNotification, count);
						field = notification.getClass().getField("extraNotification");
						field.setAccessible(true);
						field.set(notification, miuiNotification);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (notification != null && isMiUIV6) {
							// A fixed notification ID, so each update replaces the previous unread
							// notification instead of adding a new one.
							nm.notify(101010, notification);
						}
					}
				}
			} else {
				// A zero count hides the tab badge and resets the launcher badge to 0; the vendor
				// notification below is still posted, carrying a count of 0.
				comptis_rela.setVisibility(View.GONE);
				try {
					Bundle extra = new Bundle();
                    extra.putString("package", ProjectDisUtils.getPackName());
					extra.putString("class", "com.mobile.cloudcubic.WaitForActivity");
					extra.putInt("badgenumber", 0);
					getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
				} catch (Exception e) {
				}

				if (ObtainIphoneModel.getSystem().equals("sys_miui")) {
					NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notification = null;
					boolean isMiUIV6 = true;
					try {
						NotificationCompat.Builder builder = new NotificationCompat.Builder(DecorationMainActivity.this);
						builder.setContentTitle("您有" + count  + "条未读消息");
						builder.setTicker("您有"  + count  + "未读消息");
						builder.setAutoCancel(true);
						builder.setDefaults(Notification.DEFAULT_LIGHTS);
						notification = builder.build();

						Intent intent = new Intent(DecorationMainActivity.this, DecorationMainActivity.class);
						PendingIntent pi = PendingIntent.getActivities(DecorationMainActivity.this, 0, new Intent[] { intent }, Intent.FLAG_ACTIVITY_NEW_TASK);
						builder.setContentIntent(pi);
						notification = builder.build();
						Class miuiNotificationClass = Class.forName("android.app.MiuiNotification");
						Object miuiNotification = miuiNotificationClass.newInstance();
						Field field = miuiNotification.getClass().getDeclaredField("messageCount");
						field.setAccessible(true);
						field.set(miuiNotification, count);
						field = notification.getClass().getField("extraNotification");
						field.setAccessible(true);
						field.set(notification, miuiNotification);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (notification != null && isMiUIV6) {
							nm.notify(101010, notification);
						}
					}
				}
			}
		}
	}

    /**
     * Fetches details for the sender of an incoming message when RongIM has no cached group (code
     * 20872) or user (code 355) for it; returning false leaves normal message handling to RongIM.
     */
    private class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
        @Override
        public boolean onReceived(io.rong.imlib.model.Message message, int i) {
            if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                if (RongContext.getInstance().getGroupInfoFromCache(message.getTargetId()) == null) {
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=getgroupbaseinfo&groupid=" + message.getTargetId(), 20872, DecorationMainActivity.this);
                }
            } else if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                if (RongContext.getInstance().getUserInfoFromCache(message.getTargetId()) == null)
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=getfrienddetail&v=1.1&username=" + message.getTargetId(), 355, DecorationMainActivity.this);
            }
            return false;
        }
    }

    /**
     * On a fix with error code 0, posts longitude, latitude and address to the server under code
     * 732, whose success branch does nothing, and logs the address with the current time; failed
     * fixes are dropped without retry.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {

            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    Map<String, String> params = new HashMap<>();
                    params.put("longitude", amapLocation.getLongitude() + "");
                    params.put("latitude", amapLocation.getLatitude() + "");
                    params.put("address", amapLocation.getAddress());
                    HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/users/locus.ashx?Action=add", 732, params, DecorationMainActivity.this);
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                    String date = sDateFormat.format(new Date());
                    Log.e("SendLocation", "SendLocationBroadcastReceiver --> " + amapLocation.getAddress() + date);
                }
            }
        }
    };
    /**
     * Configures the client for a single high-accuracy fix; no fix is taken until the
     * "CloudCubic.locaStr" broadcast calls startLocation.
     */
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        option.setOnceLocation(true);//可选，设置是否单次定位。默认是false
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(mLocationListener);
    }
}
