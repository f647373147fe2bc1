/*
 * Hosts the five-tab main screen and serves as the single HttpManagerIn callback for every request
 * it starts. Each response is routed in onSuccess by the integer code that was sent with its
 * request. For a logged-in user, creation fetches the profile, friends, groups and group members
 * into the userInfo and grouplist lists, and the RongIM user and group info providers then search
 * those lists. A broadcast receiver handles in-app actions such as resync, group chat, location,
 * reminder list and Wi-Fi state. locHandler drives the double-press exit window, a one-minute
 * heartbeat request and RongIM reconnection.
 */
package com.mobile.cloudcubic;

import android.annotation.TargetApi;
import android.app.AlarmManager;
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
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.mobile.cloudcubic.fragment.FragmentHome;
import com.mobile.cloudcubic.fragment.FragmentIM;
import com.mobile.cloudcubic.fragment.FragmentMine;
import com.mobile.cloudcubic.fragment.FragmentNews;
import com.mobile.cloudcubic.fragment.FragmentOrganization;
import com.mobile.cloudcubic.fragment.NewsFragment;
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
import com.mobile.cloudcubic.utils.JudgeNetWorkIsDo;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.UtilsManager;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 * 
 */
public class MainActivity extends FragmentActivity implements HttpManagerIn {

	public static boolean isForeground = false;

	private RadioGroup rgs;
	private RadioButton tabra, tabrb, tabrc, tabrd, tabre;
	public List<Fragment> fragments;
	private UpdateManager verManager;
	private int versionCode;

	/**
	 * Request codes sent with HttpCilentManager calls and matched again in onSuccess; other
	 * requests use literal codes such as 357, 806 and 1589 directly.
	 */
	private final int SNY_GROUPINFO_CODE = 291;// 同步群组成员信息
	private final int GET_VERCODE_CODE = 292;
	private final int GET_FRIEND_CODE = 293;// 好友列表
	private final int GET_GROUD_CODE = 294;// 群组列表
	private final int GET_GROUDINFO_CODE = 295;// 群组成员列表

	/**
	 * Static, so the double-press state is shared across instances; exit sets it on the first back
	 * press and locHandler message 0 clears it 3.5 seconds later.
	 */
	private static boolean isExit = false;

	/**
	 * Contact cache filled by both the friends response and the group-members response and emptied
	 * in sny before refetching; lookups by mobile return the first match, so duplicates across the
	 * two responses are harmless.
	 */
	private List<GroupUserInfo> userInfo = new ArrayList<GroupUserInfo>();
	/**
	 * Groups parsed by BindGroup; read by the group info provider and by the RongCloud.GroupIm
	 * branch of mReceiver.
	 */
	private ArrayList<GroupModel> grouplist = new ArrayList<GroupModel>();
	private ImageView mFreeImg;
	/**
	 * Read from the cloudiomain preferences in init; picks the second fragment class, the fifth
	 * tab's label and the second tab's icon.
	 */
	private boolean isdio;

	/**
	 * Filled from the RongCloud.GroupIm broadcast; groudName later becomes the chat title when the
	 * code 338 response opens the group chat.
	 */
	private String groudId = "", groudName = "";
	/**
	 * Set once connection status 3 is seen in locHandler; while true, message 2 no longer
	 * schedules reconnects, and nothing in this class resets it.
	 */
	private boolean KICKED_OFFLINE_BY_OTHER_CLIENT = false;// 是否账号被踢
	private ImageView redyuan_img;
	private TextView comp_tx;
	private RelativeLayout comptis_rela;
	private AMapLocationClient mLocationClient;
	/**
	 * Throttles location uploads: set when a POST is sent and cleared by handler 1.5 seconds after
	 * a code 732 success, so fixes arriving in between are only logged.
	 */
	private boolean mPostLocation;
	
	/**
	 * Lets onDestroy unregister mReceiver only when regFilter ran; the WaitForActivity path in
	 * onCreate never registers it.
	 */
	private boolean isRegistReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_main);
		ExitthEApplication.mContext = this;
		// App state -1 forwards to WaitForActivity and finishes without any setup; onDestroy still
		// runs afterwards, which is why it checks isRegistReceiver and mLocationClient first.
		if (MyApp.mAppState == -1) {
			startActivity(new Intent(this, WaitForActivity.class));
			MainActivity.this.finish();
		} else {
			// initLocation must run before any CloudCubic.locaStr broadcast arrives, because the
			// receiver calls mLocationClient.startLocation directly.
			regFilter();
			init();
			initLocation();
			// The background location service starts only when location_state is exactly the
			// string true; a missing key yields an empty string and no service.
			SharedPreferences pres = getSharedPreferences("Cloudcubic_Location", Context.MODE_PRIVATE);
			String name = pres.getString("location_state", "");
			if (name.equals("true")) {
				Intent locationIntent = new Intent(MainActivity.this,
						SendLocationService.class);
				startService(locationIntent);
			}
			// Continuous-photo settings; the code 1589 branch stores their status, width and
			// height in base preferences.
			HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/commonmodule.ashx?action=getcontinuephoto", 1589, this);
		}
	}

	private void init() {
		comptis_rela = (RelativeLayout) findViewById(R.id.comptis_rela);
		// Tries the package named by ProjectDisUtils, then the fixed package name; if both lookups
		// fail, versionCode stays 0, so any server version above 0 leads getvername to start an
		// update check.
		try {
			versionCode = getPackageManager().getPackageInfo(
				ProjectDisUtils.getPackName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			try {
				versionCode = getPackageManager().getPackageInfo("com.mobile.cloudcubic", 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			e1.printStackTrace();
		}
		verManager = new UpdateManager(this);
		comp_tx = (TextView) findViewById(R.id.comp_tx);
		mFreeImg = (ImageView) findViewById(R.id.free_img);
		redyuan_img = (ImageView) findViewById(R.id.redyuan_img);

		// Margins are screen-relative, placing the free image and the unread badge at fixed
		// fractions of the UI size over the tab bar.
		RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) mFreeImg
				.getLayoutParams();
		Params.setMargins(Utils.getUISize(this, 0.51),
				Utils.getUISize(this, 0.02), 0, 0);
		mFreeImg.setLayoutParams(Params);

		DynamicView.dynamicMarginRela(Utils.getUISize(this, 0.71),
				Utils.getUISize(this, 0.01), 0, 0, comptis_rela);

		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
		tabrc = (RadioButton) findViewById(R.id.tab_rb_c);
		tabrd = (RadioButton) findViewById(R.id.tab_rb_d);
		tabre = (RadioButton) findViewById(R.id.tab_rb_e);

		tabra = (RadioButton) findViewById(R.id.tab_rb_a);
		tabrb = (RadioButton) findViewById(R.id.tab_rb_b);
		// Both branches add five fragments in the same order and differ only in the second one;
		// FragmentTabAdapter pairs this list with the radio group.
		fragments = new ArrayList<Fragment>();
		SharedPreferences shared = getSharedPreferences("cloudiomain", Context.MODE_PRIVATE);
		isdio = shared.getBoolean("isdio", false);
		if (isdio) {
			fragments.add(new FragmentHome());
			fragments.add(new NewsFragment());
			fragments.add(new FragmentOrganization());
			fragments.add(new FragmentIM());
			fragments.add(new FragmentMine());
			tabre.setText("新闻");
			tabrb.setText("组织");
		} else {
			fragments.add(new FragmentHome());
			fragments.add(new FragmentNews());
			fragments.add(new FragmentOrganization());
			fragments.add(new FragmentIM());
			fragments.add(new FragmentMine());
			tabre.setText("资讯");
			tabrb.setText("组织");
		}
		// Logged-in only: profile fetch (357), heartbeat loop started by message 1 after one
		// second, contact sync, and the unread-count listener over five conversation types.
		if (Utils.isUser(MainActivity.this)) {
			HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", 357, MainActivity.this);
			locHandler.sendEmptyMessageDelayed(1, 1000);
			sny();
			if (RongIM.getInstance() != null) {
				RongIM.getInstance().setOnReceiveUnreadCountChangedListener(
						new MyReceiveUnreadCountChangedListener(),
						Conversation.ConversationType.PRIVATE,
						Conversation.ConversationType.GROUP,
						Conversation.ConversationType.DISCUSSION,
						Conversation.ConversationType.CHATROOM,
						Conversation.ConversationType.SYSTEM);
			}
		}
		rgsDrawable();
		// Fragment Adapter
		FragmentTabAdapter tabad = new FragmentTabAdapter(this, fragments,
				R.id.tab_content, rgs);

		// Toupdate is a one-shot flag cleared before the request, so the version check runs once
		// each time it is set; pack type 0 uses GET, any other type POSTs
		// ProjectDisUtils.getUpdateUrl() as the request data.
		if (Utils.Toupdate) {
			Utils.Toupdate = false;
			if (ProjectDisUtils.getAppPackType() == 0) {
				HttpCilentManager.getInstance().volleyStringRequest_GET("http://m.buildapp.example/mobileHandle/users/version.ashx", GET_VERCODE_CODE, this);
			} else {
				HttpCilentManager.getInstance().volleyRequest_POST("http://m.buildapp.example/mobileHandle/users/version.ashx", GET_VERCODE_CODE, ProjectDisUtils.getUpdateUrl(), this);
			}
		}
		// Sends three information notices into fixed private conversations; any exception in this
		// block is swallowed, so a messaging failure cannot abort init after the tabs are set up.
		try {
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "10031",
					new InformationNotificationMessage("实时推送设计阶段项目所有动态"), "", "", null);
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "10020",
					new InformationNotificationMessage("实时推送工程阶段项目所有动态"), "", "", null);
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "10032",
					new InformationNotificationMessage("快速查看每日进度计划"), "", "", null);
			// The replacement happens only when a DefaultExtensionModule is registered; the first
			// one found is removed and a SampleExtensionModule is registered in its place.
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
		} catch (Exception e) {
		}
	}

	/**
	 * Sizes each tab icon as a fraction of dynamicWidth, because setCompoundDrawables draws
	 * nothing useful without explicit bounds; on a 1080-pixel width the home icon is
	 * (int)(1080*0.077)=83 by (int)(1080*0.06)=64 pixels.
	 */
	private void rgsDrawable() {
		Drawable aDrawable = getResources()
				.getDrawable(R.drawable.home_selector);
		aDrawable.setBounds(0, 0, (int) (DynamicView.dynamicWidth(this) * 0.077F),
				(int) (DynamicView.dynamicWidth(this) * 0.06F));
		Drawable bDrawable = null;
		// Only the second tab's icon depends on isdio; both choices use the same 0.077 by 0.062
		// proportions.
		if (isdio) {
			bDrawable = getResources().getDrawable(R.drawable.pics_selector);
			bDrawable.setBounds(0, 0, (int) (DynamicView.dynamicWidth(this) * 0.077F),
					(int) (DynamicView.dynamicWidth(this) * 0.062F));
		} else {
			bDrawable = getResources().getDrawable(
					R.drawable.organization_selector);
			bDrawable.setBounds(0, 0, (int) (DynamicView.dynamicWidth(this) * 0.077F),
					(int) (DynamicView.dynamicWidth(this) * 0.062F));
		}

		Drawable cDrawable = getResources().getDrawable(R.drawable.im_selector);
		cDrawable.setBounds(0, 0, (int) (DynamicView.dynamicWidth(this) * 0.075F),
				(int) (DynamicView.dynamicWidth(this) * 0.06F));
		Drawable dDrawable = getResources().getDrawable(R.drawable.my_selector);
		dDrawable.setBounds(0, 0, (int) (DynamicView.dynamicWidth(this) * 0.077F),
				(int) (DynamicView.dynamicWidth(this) * 0.06F));

		Drawable eDrawable = getResources().getDrawable(
				R.drawable.information_selector);
		eDrawable.setBounds(0, 0, (int) (DynamicView.dynamicWidth(this) * 0.075F),
				(int) (DynamicView.dynamicWidth(this) * 0.06F));
		tabra.setCompoundDrawables(null, aDrawable, null, null);
		tabrb.setCompoundDrawables(null, bDrawable, null, null);
		tabrc.setCompoundDrawables(null, cDrawable, null, null);
		tabrd.setCompoundDrawables(null, dDrawable, null, null);
		tabre.setCompoundDrawables(null, eDrawable, null, null);
	}

	/**
	 * Signals Loding.get, empties both caches, then fires three independent requests whose
	 * responses can arrive in any order; only the group-members response or any failure sends
	 * Loding.set. It also installs the listener that fetches info for unknown senders.
	 */
	public void sny() {// 同步
		BRConstants.sendBroadcastActivity(MainActivity.this, new String[]{"Loding.get"});
		userInfo.clear();
		grouplist.clear();
		HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost() + "/mobileHandle/friends/newfriend.ashx?action=contact", GET_FRIEND_CODE, this);// 获取个人好友列表
		HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost() + "/mobileHandle/friends/newgroup.ashx?action=getallgroupbylogin", GET_GROUD_CODE, this);// 获取群组
		HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost() + "/mobileHandle/friends/newgroup.ashx?action=getcurrentuserallgroupuser&pageSize=3000", GET_GROUDINFO_CODE, this);
		RongIM.getInstance();
		RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
	}

	@Override
	public void onSuccess(String result, int code) {
		JSONObject jsonobj;
		if (code == GET_VERCODE_CODE) {
			getvername(result);
		} else if (code == GET_FRIEND_CODE) {// 获取个人好友列表
			// GroupUserInfo takes (id, mobile, username, avatars), so each friend's username
			// becomes the key that the user info provider compares with RongIM user ids, and the
			// nickname becomes the display name.
			ArrayList<PeopleModel> list = Bindfriend(result);
			for (int i = 0; i < list.size(); i++) {
				userInfo.add(new GroupUserInfo(list.get(i).getUserId(), list
						.get(i).getusername(), list.get(i).getNickName(), list
						.get(i).getavatars()));
			}
		} else if (code == GET_GROUD_CODE) {// 获取群组
			BindGroup(result);
			// Re-registered on every groups response; it scans grouplist linearly and returns null
			// for an unknown id, and the true flag asks RongIM to cache what it returns.
			RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
				@Override
				public Group getGroupInfo(String groupId) {
					Group group = null;
					for (int i = 0; i < grouplist.size(); i++) {
						if (grouplist.get(i).getgroupid().equals(groupId)) {
							group = new Group(grouplist.get(i).getgroupid(),
									grouplist.get(i).getname(), Uri.parse(isAvatars(grouplist.get(i).getportrait(), "group")));
							return group;
						}
					}
					return group;
				}
			}, true);
		} else if (code == 20872) {
			jsonobj = Utils.jsonIsTrue(result);
			if (jsonobj.getIntValue("status") == 200) {
				JSONObject jsonObject = jsonobj.getJSONObject("data");
				try {
					RongIM.getInstance()
							.refreshGroupInfoCache(
									new Group(jsonObject.getString("groupid"), jsonObject.getString("groupname"), Uri
											.parse(isAvatars(jsonObject.getString("groupAvatars"), "group"))));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (code == GET_GROUDINFO_CODE) {// 获取群组成员
			// Members are appended to whatever friends already arrived, then the loading state
			// ends and the user info provider is installed over the combined list.
			ArrayList<GroupUserInfo> list = BindGroupInfo(result);
			for (int i = 0; i < list.size(); i++) {
				userInfo.add(new GroupUserInfo(list.get(i).getId(), list.get(i)
						.getMobile(), list.get(i).getUsername(), list.get(i)
						.getAvatars()));
			}
			BRConstants.sendStickyBroadcastActivity(MainActivity.this, new String[] {"Loding.set"});
			RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
				@Override
				public UserInfo getUserInfo(String userId) {
					String name = "", img = "";
					// When UtilsManager has a notification avatar for the id, the name and image
					// come from getName and getAvatars; otherwise userInfo is searched by mobile,
					// and null is returned when nothing matches.
					if (UtilsManager.getNotificationAvatars(userId).equals("")) {
						for (int i = 0; i < userInfo.size(); i++) {
							if (userInfo.get(i).getMobile().equals(userId)) {
								return new UserInfo(userInfo.get(i).getMobile(), userInfo.get(i).getUsername(), Uri.parse(isAvatars(userInfo.get(i).getAvatars(), "private")));
							}
						}
						return null;
					} else {
						name = getName(userId);
						img = getAvatars(userId);
						return new UserInfo(userId, name, Uri.parse(img));
					}
				}
			}, true);
		} else if (code == 355) {
			jsonobj = Utils.jsonIsTrue(result);
			if (jsonobj.getIntValue("status") == 200) {
				JSONObject dat = JSON.parseObject(jsonobj.getString("data"));
				try {
					RongIM.getInstance()
							.refreshUserInfoCache(
									new UserInfo(dat.getString("mobile"), dat.getString("realname"), Uri
											.parse(isAvatars(dat.getString("avatars"), "private"))));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (code == 732) {
			handler.sendMessageDelayed(new Message(), 1500);
		} else if (code == 338) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				RongIM.getInstance().startGroupChat(this, jsonObject.getString("groupid"), groudName);
			} else {
				ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
			}
		} else if (code == 357) {
			JSONObject jsonobj1 = Utils.jsonIsTrue(result);
			if (jsonobj1.getIntValue("status") == 200) {
				try {
					RongIM.getInstance()
							.refreshUserInfoCache(
									new UserInfo(Utils.getUsername(this),
											jsonobj1.getString("RealName"), Uri
													.parse(isAvatars(jsonobj1
															.getString("Avatars"), "private"))));
				} catch (Exception e) {
					e.printStackTrace();
				}
				SharePreferencesUtils.setBasePreferencesStr(MainActivity.this, "userinfoname", jsonobj1.getString("RealName"));
				if (TextUtils.isEmpty(jsonobj1.getString("RealName"))) {
					ToastUtils.showShortCenterToast(this, "请完善真实姓名");
					Intent perfec = new Intent(MainActivity.this, PerfectDataActivity.class);
					perfec.putExtra("n", false);
					startActivity(perfec);
				}
			}
		} else if (code == 806) {
			setNotify(result);
		} else if (code == 1589) {
			JSONObject jsonobj1 = Utils.jsonIsTrue(result);
			if (jsonobj1.getIntValue("status") == 200) {
				JSONObject task = JSON.parseObject(jsonobj1.getString("data"));
				SharePreferencesUtils.setBasePreferencesInteger(MainActivity.this, "continuephoto", task.getIntValue("status"));
				SharePreferencesUtils.setBasePreferencesInteger(MainActivity.this, "continuephotowidth", task.getIntValue("width"));
				SharePreferencesUtils.setBasePreferencesInteger(MainActivity.this, "continuephotoheight", task.getIntValue("height"));
			}
		}
	}

	/**
	 * Cancels the alarms scheduled by the previous run, then schedules one alarm per row and saves
	 * the new request codes. A rebuilt PendingIntent with the same component, action and request
	 * code matches the old one, because extras are ignored when matching.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setNotify(String result) {
		JSONObject jsonobj = Utils.jsonIsTrue(result);
		if (jsonobj.getIntValue("status") == 200) {
			String id = SharePreferencesUtils.getBasePreferencesStr(MainActivity.this, "idsStr");
			// An empty stored string splits into one empty element, which the isEmpty check skips;
			// a non-numeric id throws in Integer.valueOf and is caught for that id alone.
			String idarr[] = id.split(",");
			for (int i = 0; i < idarr.length; i++) {
				try {
					AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
					Intent intent = new Intent(this, AlarmReceiver.class);
					intent.setAction("ALAEM_NOTIFY");
					if (!TextUtils.isEmpty(idarr[i])) {
						PendingIntent pi = PendingIntent.getBroadcast(this, Integer.valueOf(idarr[i]), intent, PendingIntent.FLAG_IMMUTABLE);
						mgr.cancel(pi);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// When rows is missing, the old alarms are already cancelled and the stored ids stay
			// as they were.
			JSONObject data = JSON.parseObject(jsonobj.getString("data"));
			JSONArray rows = data.getJSONArray("rows");
			if (rows != null) {
				ArrayList<String> idsarr = new ArrayList<String>();
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					int module = obj.getIntValue("module");
					int sendType = obj.getIntValue("sendType");
					// rangeTime serves only as the repeat interval, in milliseconds, for
					// setRepeating below.
					long sendTime = obj.getLongValue("rangeTime");
					// 启动闹钟

					Intent intent = new Intent(this, AlarmReceiver.class);
					intent.setAction("ALAEM_NOTIFY");
					intent.putExtra("content", obj.getString("sendContent"));
					intent.putExtra("module", module);
					intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
					// Module 1 marks the intent with NOTIFI_TIMER; module 2 gets NOTIFI_TYPE
					// report_day for sendType 0 and report_week otherwise.
					if (module == 1) {
						intent.putExtra("NOTIFI_TIMER", "1");
					}
					String mobile = obj.getString("userMobile");
					if (TextUtils.isEmpty(mobile)) {
						mobile = Utils.getUsername(this);
					}
					// The id is recorded even when sendDateTime is empty and no alarm is set, so
					// the saved list has one entry per row, e.g. three rows saved as "1,2,3".
					idsarr.add(String.valueOf(i + 1));
					if (module == 2) {
						intent.putExtra("NOTIFI_TYPE", sendType == 0 ? "report_day" : "report_week");
					}
					// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with
					// the same request code, so the new content and module reach AlarmReceiver.
					PendingIntent sender = PendingIntent.getBroadcast(this, i + 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					AlarmManager am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
					AlarmManager am1 = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
					AlarmManager am2 = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
					// One-shot at the epoch-millisecond timeSpan; all three calls use the same
					// PendingIntent, so each replaces the one before and the setWindow alarm,
					// between timeSpan and timeSpan+10000 ms, is the one that remains.
					if (sendType == 0) {
						if (!TextUtils.isEmpty(obj.getString("sendDateTime"))) {
							am.set(AlarmManager.RTC_WAKEUP, obj.getLongValue("timeSpan"), sender);
							am1.setExact(AlarmManager.RTC_WAKEUP, obj.getLongValue("timeSpan"), sender);
							am2.setWindow(AlarmManager.RTC_WAKEUP, obj.getLongValue("timeSpan"), obj.getLongValue("timeSpan") + 10000, sender);
						}
					} else {
						if (!TextUtils.isEmpty(obj.getString("sendDateTime"))) {
							am.setRepeating(AlarmManager.RTC_WAKEUP, obj.getLongValue("timeSpan"), sendTime, sender);
						}
					}
				}
				// Joins the ids with commas in row order; this string is read back and split at
				// the top of the next setNotify call.
				String idsStr = "";
				for (int i = 0; i < idsarr.size(); i++) {
					if (TextUtils.isEmpty(idsStr)) {
						idsStr = idsarr.get(i);
					} else {
						idsStr = idsStr + "," + idsarr.get(i);
					}
				}
				SharePreferencesUtils.setBasePreferencesStr(MainActivity.this, "idsStr", idsStr);
			}
		}
	}

	/**
	 * Any failed request, whichever one it was, ends the loading state started by sny.
	 */
	@Override
	public void onFailure(Object obj, int code) {
		BRConstants.sendStickyBroadcastActivity(MainActivity.this, new String[] {"Loding.set"});
	}

	/**
	 * Ids of three or more characters either use UtilsManager's notification name (length exactly
	 * 5) or get their last three characters appended to the app name, e.g. "abcdef" gives app name
	 * + "def"; shorter ids give the app name alone.
	 */
	private String getName(String userId) {
		String name = getResources().getString(R.string.activity_name);
		if (userId.length() > 2) {
			if (userId.length() == 5) {
				name = UtilsManager.getNotificationName(this, userId);
			} else {
				name += userId.substring(userId.length() - 3);
			}
		}
		return name;
	}

	/**
	 * Only five-character ids resolve through UtilsManager; every other id gets the fixed default
	 * avatar.
	 */
	private String getAvatars(String userId) {
		String img = "http://m.buildapp.example/images/defaultavatar.jpg";
		if (userId.length() == 5) {
			img = Utils.getImageFileUrl(UtilsManager.getNotificationAvatars(userId));
		}
		return img;
	}

	/**
	 * Paths without "http" are prefixed with Utils.FileHost, e.g. "/img/a.jpg" becomes FileHost +
	 * "/img/a.jpg"; full URLs pass through unchanged.
	 */
	private String isAvatars(String paitot, String type) {
		if (!paitot.contains("http")) {
			paitot = Utils.FileHost + paitot;
		}
		return paitot;
	}

	/**
	 * Reads data.rows into PeopleModel objects; a non-200 status shows the server msg and returns
	 * an empty list, so the caller adds nothing.
	 */
	private ArrayList<PeopleModel> Bindfriend(String json) {
		ArrayList<PeopleModel> friend = new ArrayList<PeopleModel>();
		JSONObject jsonObj = Utils.jsonIsTrue(json);
		if (jsonObj.getIntValue("status") == 200) {
			JSONObject data = JSON.parseObject(jsonObj.getString("data"));
			JSONArray rows = data.getJSONArray("rows");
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
			ToastUtils.showShortCenterToast(this, jsonObj.getString("msg"));
		}
		return friend;
	}

	/**
	 * Same pattern as Bindfriend for data.rows; account becomes the mobile key that the user info
	 * provider matches against.
	 */
	private ArrayList<GroupUserInfo> BindGroupInfo(String josn) {
		ArrayList<GroupUserInfo> Groups = new ArrayList<GroupUserInfo>();
		JSONObject jsonObj = Utils.jsonIsTrue(josn);
		if (jsonObj.getIntValue("status") == 200) {
			JSONArray rows = JSON.parseObject(jsonObj.getString("data"))
					.getJSONArray("rows");
			if (rows != null) {
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					GroupUserInfo info = new GroupUserInfo(obj.getString("id"),
							obj.getString("account"),
							obj.getString("nickName"), obj
									.getString("avatars"));
					Groups.add(info);
				}
			}
		} else {
			ToastUtils.showShortCenterToast(MainActivity.this, jsonObj.getString("msg"));
		}
		return Groups;
	}

	/**
	 * Unlike the other parsers, it reads rows from the top level of the response; the "" + prefix
	 * turns a missing field into the string "null", so getgroupid never returns null for later
	 * equals calls.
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
					groupmodel
							.setcreat_datetime("" + obj.getString("creat_datetime"));
					groupmodel
							.setcreate_user_id("" + obj.getString("create_user_id"));
					groupmodel.setintroduce("" + obj.getString("introduce"));
					groupmodel.setmax_number("" + obj.getString("max_number"));
					groupmodel.setname("" + obj.getString("groupname"));
					groupmodel.setportrait("" + obj.getString("groupavatars"));
					groupmodel.setnumber("" + obj.getString("number"));
					grouplist.add(groupmodel);
				}
			}
		} else {
			ToastUtils.showShortCenterToast(this, jsonObj.getString("msg"));
		}
	}

	/**
	 * androidversion must be numeric, since null or non-numeric values throw here; e.g. server 42
	 * against installed 40 yields "V " + name and triggers verManager.checkUpdate, while 40
	 * against 40 does nothing.
	 */
	private void getvername(String result) {
		JSONObject jsonObj = Utils.jsonIsTrue(result);
		if (jsonObj.getIntValue("status") == 200) {
			String vcode = jsonObj.getString("androidversion");
			String vname = jsonObj.getString("androidversionname");
			int SercieAppver = Integer.valueOf(vcode);
			String name;
			if (SercieAppver > versionCode) {
				name = "V " + vname;
			} else {
				name = "已是最新版本";
			}
			if (!name.equals("已是最新版本"))
				verManager.checkUpdate();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by the exit logic instead of the default finish; other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Goes to the home screen and then kills the process outright.
	 */
	public void exitProgrames() {
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * The first press starts a 3.5-second window; a second press inside it finishes a logged-out
	 * session, but for a logged-in user only shows the home screen, leaving this activity alive.
	 */
	private void exit() {
		if (!isExit) {
			isExit = true;
			ToastUtils.showShortCenterToast(MainActivity.this, "再按一次关闭" + getResources().getString(R.string.activity_name));
			locHandler.sendEmptyMessageDelayed(0, 3500);
		} else {
			if (!Utils.isUser(this)) {
				finish();
			} else {
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When Utils.MAIN_HOME is 1, the profile is refetched on each resume; the connection check
		// then runs 10 ms later through locHandler message 2.
		if (Utils.MAIN_HOME == 1) {
			HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", 357, this);
		}
		locHandler.sendEmptyMessageDelayed(2, 10);
	}

	
	private void tokenConnectRongIM() {
		// Skipped when the host equals that fixed local address; otherwise it drops any current
		// connection and reconnects with the stored token, with no callback.
		if (!Utils.getHost().equals("http://192.168.1.254")) {
			String tokenacc = MyApp.getContextObject()
					.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE)
					.getString("token", "");
			RongIM.getInstance().disconnect();
			RongIM.connect(tokenacc, null);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isRegistReceiver) {
			unregisterReceiver(mReceiver);
		}
		// Stops the heartbeat, connection-check and reconnect messages so none reach a destroyed
		// activity; message 0 is not removed.
		locHandler.removeMessages(1);
		locHandler.removeMessages(2);
		locHandler.removeMessages(3);
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
		}
		RongIM.getInstance().disconnect(true);
	}
	
	/**
	 * Updates the tab badge and the launcher badge whenever RongIM reports a new unread total.
	 */
	private class MyReceiveUnreadCountChangedListener implements RongIM.OnReceiveUnreadCountChangedListener {
		@Override
		public void onMessageIncreased(int count) {
			// Count 1–9 uses raoit_1, 10–99 raoit_2, and 100 or more raoit_3 with "99+"; zero
			// hides the badge. Every count is also passed to a launcher badge provider, and any
			// exception there is ignored.
			if (count != 0) {
				if (count > 9 && count < 100) {
					redyuan_img.setImageResource(R.drawable.raoit_2);
					comp_tx.setText(String.valueOf(count));
				} else if (count > 99) {
					redyuan_img.setImageResource(R.drawable.raoit_3);
					comp_tx.setText("99+");
				} else {
					redyuan_img.setImageResource(R.drawable.raoit_1);
					comp_tx.setText(String.valueOf(count));
				}
				comptis_rela.setVisibility(View.VISIBLE);
				try {
					Bundle extra = new Bundle();
					extra.putString("package", ProjectDisUtils.getPackName());
					extra.putString("class", "com.mobile.cloudcubic.WaitForActivity");
					extra.putInt("badgenumber", count);
					getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
				} catch (Exception e) {
				}
			} else {
				comptis_rela.setVisibility(View.GONE);
				try {
					Bundle extra = new Bundle();
					extra.putString("package", ProjectDisUtils.getPackName());
					extra.putString("class", "com.mobile.cloudcubic.WaitForActivity");
					extra.putInt("badgenumber", count);
					getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Message 0 ends the exit window, 1 sends a heartbeat and reschedules itself every 60 seconds,
	 * 2 checks the RongIM connection, and 3 reconnects.
	 */
	private Handler locHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				isExit = false;
			} else if (msg.what == 1) {
				HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost() + "/refreshCacheHandle/refreshcache.ashx?action=heart", 869, MainActivity.this);
				locHandler.sendEmptyMessageDelayed(1, 60000);
			} else if (msg.what == 2) {
				if (Utils.isUser(MainActivity.this)) {
					RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIM.getInstance().getCurrentConnectionStatus();
					switch (status.getValue()) {
					// Statuses -1 and 2 trigger a reconnect unless the kicked flag is set: without
					// network, the check repeats every 10 ms; with network, message 3 fires after
					// 500 ms. Any other status besides 3 does nothing.
					case -1:
					case 2:
						if (!KICKED_OFFLINE_BY_OTHER_CLIENT) {
							if (!JudgeNetWorkIsDo.isNetWork(MainActivity.this)) {
								locHandler.sendEmptyMessageDelayed(2, 10);
							} else {
								locHandler.sendEmptyMessageDelayed(3, 500);
							}
						}
						break;
					case 3:
						KICKED_OFFLINE_BY_OTHER_CLIENT = true;
						break;
					}
				}
			} else if (msg.what == 3) {
				tokenConnectRongIM();
			}
		}
	};

	/**
	 * Action strings must match what the senders use, exactly as written; the Wi-Fi string is the
	 * value of WifiManager.NETWORK_STATE_CHANGED_ACTION.
	 */
	public void regFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("Upadate.err");
		filter.addAction("Upadate.url.err");
		filter.addAction("RongCloud.get");
		filter.addAction("CloudCubic.locaStr");
		filter.addAction("CloudCubic.notify");
		filter.addAction("RongCloud.GroupIm");
		filter.addAction("RongCloud.RefreshIm");
		filter.addAction("android.net.wifi.STATE_CHANGE");
		BRConstants.registerReceiverActivity(this, mReceiver, filter);
		isRegistReceiver = true;
	}
	
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context content, Intent intent) {
			if (intent.getAction().equals("Upadate.err")) {
				ToastUtils.showShortCenterToast(MainActivity.this, "更新失败，请联系客服");
			} else if (intent.getAction().equals("Upadate.url.err")) {
				ToastUtils.showShortCenterToast(MainActivity.this, "更新失败，请检查网络状况");
			} else if (intent.getAction().equals("RongCloud.get")) {
				// Resync repeats the full contact load, adds the snyPtoG request (ignored in
				// onSuccess) and registers a fresh unread-count listener.
				if (Utils.isUser(MainActivity.this)) {
					sny();
					HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost() + "/mobileHandle/friends/cgroup.ashx?action=snyPtoG", SNY_GROUPINFO_CODE, MainActivity.this);
					RongIM.getInstance().setOnReceiveUnreadCountChangedListener(
							new MyReceiveUnreadCountChangedListener(),
							Conversation.ConversationType.PRIVATE,
							Conversation.ConversationType.GROUP,
							Conversation.ConversationType.DISCUSSION,
							Conversation.ConversationType.CHATROOM,
							Conversation.ConversationType.SYSTEM);
				}
			} else if (intent.getAction().equals("CloudCubic.locaStr")) {
				mLocationClient.startLocation();
			} else if (intent.getAction().equals("CloudCubic.notify")) {
				HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/commonmodule.ashx?action=getsendmessagelist&type=1", 806, MainActivity.this);
			} else if (intent.getAction().equals("RongCloud.GroupIm")) {
				// Refreshes RongIM's cache for any matching group already in grouplist, then asks
				// the server to create or find the project group; the code 338 response opens the
				// chat.
				groudId = intent.getStringExtra("projectId");
				groudName = intent.getStringExtra("projectName");
				if (TextUtils.isEmpty(groudId)) {
					ToastUtils.showShortCenterToast(MainActivity.this, "群组信息错误！");
				} else {
					for (int i = 0; i < grouplist.size(); i++) {
						if (grouplist.get(i).getgroupid().equals(groudId)) {
							RongIM.getInstance()
									.refreshGroupInfoCache(
											new Group(grouplist.get(i).getgroupid(), grouplist.get(i).getname(), Uri
													.parse(isAvatars(grouplist.get(i).getportrait(), "group"))));
						}
					}
					HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=creategroup&&projectid="
							+ Uri.encode(intent.getStringExtra("projectId")), 338, MainActivity.this);
				}
			} else if (intent.getAction().equals("RongCloud.RefreshIm")) {
				// Refreshes only the first cached contact whose mobile equals the userId extra; an
				// id not in the cache does nothing.
				for (int i = 0; i < userInfo.size(); i++) {
					if (userInfo.get(i).getMobile().equals(intent.getStringExtra("userId"))) {
						RongIM.getInstance().refreshUserInfoCache(
										new UserInfo(userInfo.get(i).getMobile(), userInfo.get(i).getUsername(), Uri
												.parse(isAvatars(userInfo.get(i).getAvatars(), "private"))));
						return;
					}
				}
			} else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {// 通过Intent参数获得NetworkInfo
				NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {// 如果状态为wifi连接断开，则打印内容
					System.out.println("wifi网络连接断开");
				} else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {// 获取当前wifi名称
					WifiManager wifiManager = (WifiManager) MainActivity.this.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					System.out.println("连接到网络 " + wifiInfo.getSSID());
					// The platform reports "<unknown ssid>" when the SSID is unavailable, and that
					// case is skipped; otherwise the user's pending-upload list is loaded from a
					// per-user file in the files directory.
					if (!wifiInfo.getSSID().equals("<unknown ssid>")) {
						ArrayList<PicsFile> tsklist = null;
						String filename = "/data/data/" + MainActivity.this.getPackageName() + "/" + MainActivity.this.getFilesDir().getName() + "/clouduploadpics" + Utils.getUsername(MainActivity.this) + ".txt";
						if (UploadPicsUtils.fileIsExists(filename)) {
							tsklist = UploadPicsUtils.load(MainActivity.this, Utils.getUsername(MainActivity.this));
						}
						if (tsklist == null) {
							tsklist = new ArrayList<PicsFile>();
						}
						if (tsklist.size() > 0) {
							// The dialog is built once and reused, so repeated Wi-Fi connections
							// show the same instance whenever pending uploads exist.
							if (alert == null) {
								alert = new AlertDialog(MainActivity.this).builder();
								alert.setTitle("上传提醒").setMsg("当前处于WIFI网络环境下，请前往缓存图片页上传未上传的项目图片？")
										.setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												startActivity(new Intent(MainActivity.this, UploadPicsActivity.class));
											}
										}).setNegativeButton("取消", new View.OnClickListener() {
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
	 * Each tick and the final finish send the same ALAEM_NOTIFY broadcast to AlarmReceiver, so it
	 * fires once per interval plus once at the end.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			Intent intent = new Intent(MainActivity.this, AlarmReceiver.class);
			intent.setAction("ALAEM_NOTIFY");
			MainActivity.this.sendBroadcast(intent);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Intent intent = new Intent(MainActivity.this, AlarmReceiver.class);
			intent.setAction("ALAEM_NOTIFY");
			MainActivity.this.sendBroadcast(intent);
		}
	}

	/**
	 * For group or private messages whose sender info RongIM has not cached, fetches it from the
	 * server; the replies arrive as codes 20872 and 355 and refresh the cache.
	 */
	private class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
		@Override
		public boolean onReceived(io.rong.imlib.model.Message message, int left) {
			if (message.getConversationType() == Conversation.ConversationType.GROUP) {
				if (RongContext.getInstance().getGroupInfoFromCache(message.getTargetId()) == null) {
					HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=getgroupbaseinfo&groupid=" + message.getTargetId(), 20872, MainActivity.this);
				}
			}
			else if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
				if (RongContext.getInstance().getUserInfoFromCache(message.getTargetId()) == null) {
					HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=getfrienddetail&v=1.1&username=" + message.getTargetId(), 355, MainActivity.this);
				}
			}
			return false;
		}
	}
	
	/**
	 * Created lazily by the Wi-Fi branch of mReceiver and kept for the activity's lifetime.
	 */
	private AlertDialog alert;

	/**
	 * One-shot, high-accuracy client: each startLocation, triggered by the CloudCubic.locaStr
	 * broadcast, gives one callback. Only fixes with error code 0 build the longitude, latitude
	 * and address parameters, and mPostLocation lets one upload through at a time.
	 */
	private void initLocation() {
		mLocationClient = new AMapLocationClient(this);
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setOnceLocation(true);
		mLocationClient.setLocationOption(option);
		mLocationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				if (aMapLocation != null) {
					if (aMapLocation.getErrorCode() == 0) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("longitude", "" + aMapLocation.getLongitude());
						params.put("latitude", "" + aMapLocation.getLatitude());
						params.put("address", aMapLocation.getAddress());
						if (!mPostLocation) {
							mPostLocation = true;
							HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/users/locus.ashx?Action=add", 732, params, MainActivity.this);
						}
						SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
						String date = sDateFormat.format(new Date());
						Log.e("SendLocation", "SendLocationBroadcastReceiver --> " + aMapLocation.getAddress() + date);
					}
				}
			}
		});
	}
	
	/**
	 * Any message clears mPostLocation; it is posted 1.5 seconds after a code 732 success.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mPostLocation = false;
		}
	};
}
