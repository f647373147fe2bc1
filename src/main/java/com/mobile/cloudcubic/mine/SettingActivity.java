/*
 * Drives a settings screen. It routes rows to other screens, stores two switch states, shows the
 * cache size, compares the installed version code with a server value, and handles logout. Network
 * replies reach onSuccess and onFailure tagged by request code: 355 is the version query sent from
 * onCreate, and 339 is the process list requested at logout. A 339 reply kills each listed
 * process, then restarts the main screen and finishes this one. The location switch state lives in
 * the "Cloudcubic_Location" preferences and starts or stops SendLocationService. The
 * original-image switch stores the integer preference "noCompressUpload".
 */
package com.mobile.cloudcubic.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.DecorationMainActivity;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.basedata.UpdateManager;
import com.mobile.cloudcubic.clearcache.ClearUtils;
import com.mobile.cloudcubic.home.UploadPicsActivity;
import com.mobile.cloudcubic.mine.utils.DataCleanManager;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.service.SendLocationService;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.imkit.RongIM;

import java.io.File;

/**
 * 设置中心
 * 
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	// 协议、功能介绍、版本更新、反馈,版本名称，清除缓存，缓存大小
	private LinearLayout registration_linear, versionupdate_linear, function_linear, about_linear,
			feedback_linear, clearcache_linear,mOpenNotificationLinear,pushnotify_linear,mUpImagesLinear;
	/**
	 * The first switch controls location reporting and the second controls uploading images
	 * without compression.
	 */
	private Switch mOpenLocationSw,mOpenOriginalDrawingSw;
	private TextView verchecknumber_tx, cachenumber_tx;
	private UpdateManager verManager;// 版本更新
	
	private LinearLayout esc_linear;// 退出登录

	/**
	 * Stays 0 if the package lookup fails, in which case any positive server version counts as
	 * newer.
	 */
	private int versionCode;// 当前版本号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		verchecknumber_tx = (TextView) findViewById(R.id.verchecknumber_tx);
		cachenumber_tx = (TextView) findViewById(R.id.cachenumber_tx);

		
		versionupdate_linear = (LinearLayout) findViewById(R.id.versionupdate_linear);

		function_linear = (LinearLayout) findViewById(R.id.function_linear);
		pushnotify_linear=(LinearLayout) findViewById(R.id.pushnotify_linear);
		feedback_linear = (LinearLayout) findViewById(R.id.feedback_linear);
		// The feedback row is hidden, although it still gets a click listener below.
		feedback_linear.setVisibility(View.GONE);
		registration_linear = (LinearLayout) findViewById(R.id.registration_linear);
		// Pack type 6 hides the registration agreement row.
		if(ProjectDisUtils.getAppPackType()==6){
			registration_linear.setVisibility(View.GONE);
		}		
		about_linear = (LinearLayout) findViewById(R.id.about_linear);
		mUpImagesLinear=(LinearLayout) findViewById(R.id.upimages_linear);
		mOpenNotificationLinear=(LinearLayout) findViewById(R.id.open_notificationlinear);
		clearcache_linear = (LinearLayout) findViewById(R.id.clearcache_linear);
		esc_linear = (LinearLayout) findViewById(R.id.esc_linear);

		mOpenLocationSw= (Switch) findViewById(R.id.open_location_sw);
		SharedPreferences perferences=getSharedPreferences("Cloudcubic_Location", MODE_PRIVATE);
		// Only the exact string "true" checks the switch. A missing key reads as "" and leaves the
		// switch unchecked.
		if(perferences.getString("location_state", "").equals("true")){
			mOpenLocationSw.setChecked(true);
		}else{
			mOpenLocationSw.setChecked(false);
		}
		
		// The listener is attached after the restored state is set, so restoring does not call
		// onCheckedChanged and restart or stop the service.
		mOpenLocationSw.setOnCheckedChangeListener(this);


		mOpenOriginalDrawingSw = (Switch) findViewById(R.id.open_original_drawing_sw);
		// A stored 1 checks the switch, and any other value (such as 0) unchecks it. This listener
		// is also attached only after restoring.
		int noCompressUpload = SharePreferencesUtils.getBasePreferencesInteger(this, "noCompressUpload");
		if(noCompressUpload==1){
			mOpenOriginalDrawingSw.setChecked(true);
		}else{
			mOpenOriginalDrawingSw.setChecked(false);
		}
				
		// This is a separate anonymous listener, so the switch never reaches the activity's
		// onCheckedChanged, which handles location only.
		mOpenOriginalDrawingSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					SharePreferencesUtils.setBasePreferencesInteger(SettingActivity.this, "noCompressUpload", 1);
				}else{
					SharePreferencesUtils.setBasePreferencesInteger(SettingActivity.this, "noCompressUpload", 0);
				}
			}
		});
		

		verManager = new UpdateManager(this);
		// If computing the cache size throws, the label keeps its layout text and the stack trace
		// is printed.
		try {
			cachenumber_tx.setText(DataCleanManager.getTotalCacheSize(this));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			// Reads the version code of the package named by ProjectDisUtils.getPackName().
			versionCode = getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Pack type 0 sends a GET. Every other type hides the About row and sends a POST whose
		// request argument is ProjectDisUtils.getUpdateUrl(). Both requests use code 355.
		if (ProjectDisUtils.getAppPackType() == 0) {
		_Volley().volleyStringRequest_GET("http://m.sample-host.example"
				+ "/mobileHandle/users/version.ashx", 355,
				this);
		} else {

			about_linear.setVisibility(View.GONE);
			_Volley().volleyRequest_POST("http://m.sample-host.example"
							+ "/mobileHandle/users/version.ashx", 355,
					ProjectDisUtils.getUpdateUrl(), SettingActivity.this);
		}
		versionupdate_linear.setOnClickListener(this);
		function_linear.setOnClickListener(this);
		feedback_linear.setOnClickListener(this);
		pushnotify_linear.setOnClickListener(this);
		registration_linear.setOnClickListener(this);
		about_linear.setOnClickListener(this);
		mUpImagesLinear.setOnClickListener(this);
		mOpenNotificationLinear.setOnClickListener(this);
		clearcache_linear.setOnClickListener(this);
		esc_linear.setOnClickListener(this);	

	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_setting_main);
	}

	@Override
	protected String setTitleString() {
		return "设置";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

	@Override
	public void onSuccess(String result, int code) {

		setLoadingDiaLog(false);// 隐藏进度条
		JSONObject josnobj = Utils.jsonIsTrue(result);
		// For a logout reply with status 200, each entry of data.rows is parsed and the process id
		// in its "process" field is killed. The restart that follows runs whatever the status.
		if (code == 339) {
			if (josnobj.getIntValue("status") == 200) {
				String data = JSON.parseObject(josnobj.getString("data"))
						.getString("rows");
				JSONArray json = JSON.parseArray(data);
				if (json != null) {
					for (int i = 0; i < json.size(); i++) {
						JSONObject obj = JSON.parseObject(json.get(i)
								.toString());
						if (obj != null) {

							android.os.Process.killProcess(obj
									.getIntValue("process"));

						}
					}
				}
			}
			// Pack type 1 and types above 4 remove DecorationMainActivity. Types up to 4 (such as
			// 0 or 3) remove MainActivity and also set both Utils main flags to 1.
			if (ProjectDisUtils.getAppPackType() == 1) {
				SysApplication.getInstance().removeActivity(DecorationMainActivity.class);
				ProjectDisUtils.startIntentMainInit(this);
			} else if(ProjectDisUtils.getAppPackType() <=4){
				SysApplication.getInstance().removeActivity(MainActivity.class);
				ProjectDisUtils.startIntentMainInit(this);
				Utils.MAIN_HOME  = 1;
				Utils.MAIN_USER = 1;
			}else{
				SysApplication.getInstance().removeActivity(DecorationMainActivity.class);
				ProjectDisUtils.startIntentMainInit(this);
			}
			// Passing 0, 0 suppresses the transition animation before this screen closes.
			overridePendingTransition(0, 0);
			finish();
		} else {
			// An empty "androidversion" becomes "0". For example, server 12 against installed 10
			// shows "V " plus the version name, while 10 against 10 shows the up-to-date text.
			if (josnobj.getIntValue("status") == 200) {
				String vcode = josnobj.getString("androidversion");
				String vname = josnobj.getString("androidversionname");
				if (TextUtils.isEmpty(vcode)) {
					vcode = "0";
				}
				int serviceCode = Integer.valueOf(vcode);
				if (serviceCode > versionCode) {

					verchecknumber_tx.setText("V " + vname);
				} else {
					verchecknumber_tx.setText("已是最新版本");
				}

			} else {
				verchecknumber_tx.setText("已是最新版本");
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);// 隐藏进度条
		// A failed logout request still restarts the main screen and finishes, but nothing is
		// removed from SysApplication. Pack type 1 also leaves the Utils flags unchanged.
		if (code == 339) {
			if (ProjectDisUtils.getAppPackType() == 1) {
				ProjectDisUtils.startIntentMainInit(this);
			} else {				
				ProjectDisUtils.startIntentMainInit(this);
				Utils.MAIN_HOME = 1;
				Utils.MAIN_USER = 1;
			}
			overridePendingTransition(0, 0);
			finish();
		} else {
			// A failed version query shows the up-to-date text, which also disables the update
			// check in onClick.
			verchecknumber_tx.setText("已是最新版本");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_linear:
			// 反馈
			Intent feed = new Intent(SettingActivity.this, FeedbackActivity.class);
			startActivity(feed);
			break;
		case R.id.pushnotify_linear:
			startActivity(new Intent(this, PushNotifyActivity.class));
			break;
		case R.id.versionupdate_linear:
			// 最新版本更新
			if (!verchecknumber_tx.getText().toString().equals("已是最新版本")) {
				verManager.checkUpdate();
			}
			break;
		case R.id.registration_linear:
			// 注册协议
			Intent regist = new Intent(SettingActivity.this, RegistrationAgreementActivity.class);
			Bundle datadd = new Bundle();
			datadd.putString("title", "注册协议");
			regist.putExtra("data", datadd);
			startActivity(regist);
			break;
		case R.id.function_linear:
			// 版本功能介绍
			Intent function = new Intent(SettingActivity.this, FunctionActivity.class);
			startActivity(function);
			break;
		case R.id.about_linear:
			// 关于我们
			Intent about = new Intent(SettingActivity.this, AboutUsActivity.class);
			startActivity(about);
			break;
		case R.id.upimages_linear:
			//打开照片处理页面
			startActivity(new Intent(SettingActivity.this,UploadPicsActivity.class));
			break;
		case R.id.open_notificationlinear:
			// Asks for confirmation before opening the system app-info page through goToSet.
			new AlertDialog(SettingActivity.this).builder().setTitle("确定将打开应用信息，选中通知项打开锁屏通知即可")
				.setCancelable(false)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goToSet();
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {}
				}).show();
			break;
		case R.id.clearcache_linear:
			new AlertDialog(SettingActivity.this).builder()
			.setTitle("确定要清理缓存文件？").setCancelable(false)
			.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						File cacheDir;
						// The internal cache is used only when external storage is both not
						// mounted and removable. Otherwise the external cache directory is used.
						// Files in its "http" and "uil-images" folders are deleted first, then
						// clearAllCache runs and the size label is refreshed.
						if (!Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState()) 
								&& ClearUtils.isExternalStorageRemovable()) {
							   // 如果没有, 则使用内部缓存文件
							cacheDir = getCacheDir();
						} else {
							  // 否则，使用外部缓存目录
							cacheDir = ClearUtils.getExternalCacheDir(SettingActivity.this);
						}
						File httpfile = new File(cacheDir.getPath()
								+ File.separator + "http");
						deleteFilesByDirectory(httpfile);
						File uilfile = new File(cacheDir.getPath()
								+ File.separator + "uil-images");
						deleteFilesByDirectory(uilfile);
						
						DataCleanManager.clearAllCache(SettingActivity.this);
						cachenumber_tx.setText(DataCleanManager
								.getTotalCacheSize(SettingActivity.this));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			}).show();
			break;
		case R.id.esc_linear://退出
			new ActionSheetDialog(SettingActivity.this)
					.builder()
					.setTitle("确定要退出当前账号吗？")
					.setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.addSheetItem("退出", ActionSheetDialog.SheetItemColor.Red,
							new ActionSheetDialog.OnSheetItemClickListener() {

								@Override
								public void onClick(int which) {

									// Logout requests the process list with code 339, whose reply
									// in onSuccess or onFailure restarts the app. It then blanks
									// the stored credentials and tokens and both cookie stores,
									// and disconnects RongIM.
									HttpCilentManager.getInstance()
											.volleyRequest_GET(
													"/newmobilehandle/androidProcessTemp.ashx?action=list",
													339,
													SettingActivity.this);
									// 清除保存的用户名和密码
									SharedPreferences perferences = getSharedPreferences(
											"cloudcubic", MODE_PRIVATE);
									SharedPreferences.Editor edit = perferences.edit();
									edit.putString("username", "");
									edit.putString("userpwd", "");
									edit.putString("token", "");
									edit.putString("ipmobiletoken", "");
									edit.putString("uid", "");
									// commit writes synchronously, so the blanked values are
									// stored before the cookie preferences are edited.
									edit.commit();
									SharedPreferences.Editor note = getSharedPreferences(
											"cookie_cloudcubic",
											MODE_PRIVATE).edit();
									note.putString("cookies", "");
									note.commit();
									SharedPreferences.Editor noteCookie = getSharedPreferences(
											"cookie_cloudcubic_incidental",
											MODE_PRIVATE).edit();
									noteCookie.putString(
											"cookies_incidental", "");
									noteCookie.putString(
											"cookies_incidental1", "");
									noteCookie.commit();

									RongIM.getInstance().disconnect(true);
								}
							}).show();
			break;
		default:
			break;
		}
	}


	/**
	 * 跳转到应用信息设置页面
	 */
	private void goToSet() {
		// FLAG_ACTIVITY_NEW_TASK starts the settings page in its own task.
		Intent localIntent = new Intent();
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// API 9 and above use the app-details settings action with a package URI. API 8 and below
		// target the settings component directly, with the package name as an extra.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			localIntent.setData(Uri.fromParts("package", getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			localIntent.setAction(Intent.ACTION_VIEW);
			localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
		}
		startActivity(localIntent);
	}

	private void deleteFilesByDirectory(File directory) {
	     // Only direct children are deleted. A non-empty subdirectory stays, because File.delete
	     // removes only files and empty directories.
	     if (directory != null && directory.exists() && directory.isDirectory()) {  
	             for (File item : directory.listFiles()) {  
	                     item.delete();  
	           }  
	     }  
	 }

	/**
	 * Stores "true" or "false" under "location_state", the value onCreate reads back to restore
	 * this switch, and starts or stops SendLocationService to match.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){

			SharedPreferences perferences=getSharedPreferences("Cloudcubic_Location", MODE_PRIVATE);
			SharedPreferences.Editor edit=perferences.edit();
			edit.putString("location_state", "true");
			edit.commit();		
			startService(new Intent(this, SendLocationService.class));

		}else{

			SharedPreferences perferences=getSharedPreferences("Cloudcubic_Location", MODE_PRIVATE);
			SharedPreferences.Editor edit=perferences.edit();
			edit.putString("location_state", "false");
			edit.commit();
			stopService(new Intent(this, SendLocationService.class));
		}

	}

	

}
