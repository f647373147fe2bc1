/*
 * Static helpers shared across the app: session lookup, per-account host selection, URL building,
 * preference-backed flags, bitmap loading and release, and small UI and parsing conversions. The
 * account-aware helpers read the "username" entry of the "cloudcubic" preferences, decrypt it with
 * AESEncryptor, and treat an empty result as logged out. getHost picks the request host from that
 * name through sethost, and getImageFileUrl builds on getHost and FileHost, so both depend on the
 * host state that sethost changes. Permission, custom-name, mobile-login and process flags each
 * live in their own preference file, read through the given Activity and, on an exception, through
 * MyApp's context instead.
 */
package com.mobile.cloudcubic.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.utils.assist.AESEncryptor;
import com.mobile.cloudcubic.utils.assist.GetFileSize;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.imkit.RongIM;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Has only static members; the public static fields act as app-wide shared state, so a write from
 * one screen is seen by every other reader.
 */
public class Utils {
	public static boolean initBolean = false;//fresco初始化
	public static boolean New_Im = false;//im
	public static boolean BTnooean = true;//im

	/**
	 * Scales value by DynamicView.dynamicWidth and truncates toward zero: 10.0 with a factor of
	 * 1.5 gives 15, and with 1.49 gives 14.
	 */
	public static int getUISize(Activity context, double value){
		value *= DynamicView.dynamicWidth(context);
		return (int) value;
	} 
	
	/**
	 * Apart from their initial 0, nothing in this class writes these int flags and counters.
	 */
	public static int KNOW_LEDGE = 0;//知识库list角标点亮
	public static int DECO_COMPANY = 0;
	public static int PROJECT_LEDGE = 0;//项目知识库list角标点亮
	public static int ISDISCIP = 0;//项目组件
	public static int ISHOUSERE = 0;//房源组件
	public static int ISHOMEMODULAR = 0;//主页模块
	public static int MAIN_HOME = 0; //项目，知识库，场景
	public static int MAIN_IM = 0; //ｉｍ
	public static int MAIN_NEWS = 0; //新闻
	public static int MAIN_DIARY = 0; //日志
	public static int MAIN_USER = 0; //　我的
	public static int MAIN_HION = 0; //　找工作
	public static int TOTALCOUNT = 0; //　用户空间大小
	
	public static int ISSEARCH = 0;//搜索icon 修改
	public static int SIGN_QIANLI = 0; // 打卡推送 签离
	public static int loginError = 0;
	// 完成按键点击跳转
	public static int cloudreg = 0;
	public static boolean Toupdate = false;
	public static int result = 0;
	public static int pid = 0;
	public static String nick_name;
	public static String access_token;
	public static String open_id;
	public static String jp;
	public static Bitmap bit;
	public static String cookies = "";
	/**
	 * df prints no digit before the point when the integer part is zero, so 0.5 formats as ".50";
	 * mPlanDf keeps that digit and gives "0.50". Both use DecimalFormat's default half-even
	 * rounding.
	 */
	public static DecimalFormat df = new DecimalFormat(".00");
	public static DecimalFormat mPlanDf = new DecimalFormat("0.00");
	/**
	 * 版本名称号，只有在版本号更新改变的时候修改，其他如果强制修改值，里面很多接口和区别会出问题
	 */
	public static String versionname = "4.0.3";
	/**
	 * 默认域名地址，登录后按账号选择不同域名地址
	 */
	public static String host = "https://m.apphost.example";
	/**
	 * sethost appends this after a per-account prefix, and getImageFileUrl matches it to choose
	 * between FileHost and the request host.
	 */
	public static String hostSuffix = ".apphost.example";
	/**
	 * Base for relative image paths; in sethost only pack types 2, 4, 5 and 6 change it.
	 */
	public static String FileHost = "https://f.apphost.example";
	/** https 前缀 */
	public static String mIncluteDomain = "https://";

	/**
	 * 判断是否包含域名
	 * @return
	 */
	public static boolean mIncluteDomainUrl(String url) {
		return url.contains(mIncluteDomain) || url.contains("http://");
	}

	/**
	 * 按登录账号选择不同域名地址 获取需要请求的地址
	 * 
	 * @return 地址
	 */
	public static String getHost() {
		// Resolves only while host still holds the default. Pack types 5 and 6 make sethost write
		// that same value back, so for them every call reads preferences again.
		if (host.equals("https://m.apphost.example")) {
			SharedPreferences sharepage = MyApp.getContextObject()
					.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
			String username = sharepage.getString("username", "");
			try {
				// If decryption throws, username keeps the stored encrypted text and that text is
				// passed to sethost.
				username = AESEncryptor.decrypt("56465465", username);
			} catch (Exception ex) {
			}
			if (sharepage != null && !username.equals("")) {
				sethost(username);
			}
		}
		return host;
	}

	/**
	 * 根据用户名和打包类型设置域名
	 */
	public static void sethost(String username) {
		// A null or empty name resets host to the default and leaves FileHost as it was.
		if (username == null || username.length() <= 0) {
			host = "https://m.apphost.example";
		} else if (ProjectDisUtils.getAppPackType() == 0) {
			host = "https://m" + username.substring(username.length() - 1, username.length()) + hostSuffix;
		} else if (ProjectDisUtils.getAppPackType() == 1) {
			host = "https://m" + username.substring(username.length() - 1, username.length()) + hostSuffix;
		} else if (ProjectDisUtils.getAppPackType() == 2) {
			// Pack types 2 and 4 ignore the name and point both the request host and the file host
			// at one fixed subdomain.
			host = "https://faso" + hostSuffix;
			FileHost = "https://faso" + hostSuffix;
		} else if (ProjectDisUtils.getAppPackType() == 3) {
			host = "https://m" + username.substring(username.length() - 1, username.length()) + hostSuffix;
		} else if (ProjectDisUtils.getAppPackType() == 4) {
			host = "https://scj" + hostSuffix;
			FileHost = "https://scj" + hostSuffix;
		} else if (ProjectDisUtils.getAppPackType() == 5) {
			// Any pack type outside 0 to 6 leaves both host and FileHost unchanged.
			host = "https://m" + hostSuffix;
			FileHost = "https://m" + hostSuffix;
		} else if (ProjectDisUtils.getAppPackType() == 6) {
			host = "https://m" + hostSuffix;
			FileHost = "https://m" + hostSuffix;
		}
	}

	/**
	 * 添加版本信息，是URL路径 获取需要请求的地址
	 * 
	 * @return 地址
	 */
	public static String getVersionName(String url) {
		// Null or empty input yields "" rather than a bare query string.
		if (TextUtils.isEmpty(url))
			return "";
		// Chooses '&' when a '?' is already present: "a/b?id=3" becomes
		// "a/b?id=3&versionname=Android4.0.3", and "a/b" becomes "a/b?versionname=Android4.0.3".
		if (url.contains("?")) {
			if (!TextUtils.isEmpty(versionname)) {
				url = url + "&versionname=Android" + versionname;
			} else {
				url = url + "&versionname=Android10086";
			}
		} else {
			if (!TextUtils.isEmpty(versionname)) {
				url = url + "?versionname=Android" + versionname;
			} else {
				url = url + "?versionname=Android10086";
			}
		}
		return url;
	}

	/**
	 * 未登录时提示并跳转登录
	 * 
	 * @return 是否已登录
	 */
	public static boolean setGoLogin(Activity context) {
		boolean isGo = true;
		SharedPreferences sharepage = context.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
		String username = sharepage.getString("username", "");
		try {
			username = AESEncryptor.decrypt("56465465", username);
		} catch (Exception ex) {

		}
		// Logged in means a non-empty name after the decrypt step; otherwise the user sees a toast
		// and the login screen opens with no transition animation, and false tells the caller to
		// stop.
		if (username.equals("")) {
			isGo = false;
			ToastUtils.showShortCenterToast(context, "请先登录");
			ProjectDisUtils.startIntentLogin(context);
			context.overridePendingTransition(0, 0);
		}
		return isGo;
	}

	/**
	 * 获取用户名
	 * 
	 * @return
	 */
	public static String getUsername(Activity context) {
		// Only a failure while reading preferences yields ""; if decryption throws, the
		// still-encrypted stored value is returned.
		String username = "";
		try {
			SharedPreferences sharepage = context.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
			username = sharepage.getString("username", "");
			username = AESEncryptor.decrypt("56465465", username);
		} catch (Exception ex) {

		}
		return username;
	}

	/**
	 * 判断是否登录状态
	 * 
	 * @return
	 */
	public static boolean isUser(Activity context) {
		boolean isGo = false;
		SharedPreferences sharepage;
		try {
			sharepage = context.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
		} catch (Exception ex) {
			// Falls back to the application context when the Activity cannot supply preferences,
			// for example when it is null.
			sharepage = MyApp.getContextObject().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
		}
		String username = sharepage.getString("username", "");
		try {
			username = AESEncryptor.decrypt("56465465", username);
		} catch (Exception ex) {

		}
		// A stored value that cannot be decrypted is left non-empty, so it still counts as logged
		// in.
		if (!username.equals("")) {
			isGo = true;
		}
		return isGo;
	}

	/**
	 * 获取是会否是手机端登陆
	 * 
	 * @return
	 */
	public static String getIpMobile(Activity context, String key) {
		// Reads the raw value of any key from the "cloudcubic" file with no decryption; a missing
		// key or any failure gives "".
		SharedPreferences sharepage;
		String username = "";
		try {
			sharepage = context.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
			username = sharepage.getString(key, "");
		} catch (Exception ex) {
		}
		return username;
	}

	/**
	 * 解析服务器返回的json，为空或解析失败时返回错误信息
	 * 
	 * @return
	 */
	public static JSONObject jsonIsTrue(String result) {
		JSONObject person;
		// Null, empty or unparseable input is replaced with a {status:500, msg} object, so callers
		// handle transport and parse failures through the same status check.
		if (result == null || result.equals("")) {
			person = new JSONObject();
			person.put("status", 500);
			person.put("msg", "服务器信息返回错误！");
		} else {
			try {
				JSONObject jsonobj = JSON.parseObject(result);
				person = jsonobj;
			} catch (Exception e) {
				person = new JSONObject();
				person.put("status", 500);
				person.put("msg", "服务器信息返回错误！");
			}
		}
		return person;
	}

	/**
	 * 判断是不是数字
	 * 
	 * @return
	 */
	public static boolean isInteger(String value) {
		boolean isIntValue = false;
		try {
			// Accepts only values in int range: "2147483648", null, "" and "1.0" all return false.
			Integer.parseInt(value);
			isIntValue = true;
		} catch (NumberFormatException e) {
		}
		return isIntValue;
	}

	/**
	 * 解析我输入的特殊符号记录
	 * 
	 * @param value
	 * @return
	 */
	public static Spanned isContentHtml(String value) {
		// Escaped angle brackets are restored before parsing so stored markup renders as tags.
		// "amp;" is stripped so "&amp;" becomes "&". Newlines become <br/> because HTML collapses
		// them. value must not be null.
		Spanned textintro = Html.fromHtml(value.replace("&lt;", "<").replace("&gt;",
				">").replace("amp;", "").replace("\n", "<br/>"));
		return textintro;
	}

	/**
	 * 判断是否--有打卡信息
	 * 
	 * @param content
	 * @return
	 */
	public static String isContentNull(String content) {
		// Throws on null; only exactly "" is replaced, and whitespace-only text is returned as is.
		return (content.equals("")) ? "暂无信息" : content;
	}

	/**
	 * 判断手机是否安装了某个软件
	 * 
	 * @return
	 */
	public static boolean isAvilible(Context context, String packageName) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		// 获取所有已安装程序的包信息
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		// 用于存储所有已安装程序的包名
		List<String> packageNames = new ArrayList<String>();
		// 从pinfo中将包名字逐一取出，压入pName list中
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				packageNames.add(packName);
			}
		}
		// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
		return packageNames.contains(packageName);
	}

	/**
	 * 下载图片
	 * 
	 * @param imageUri
	 * @return
	 */
	public static Bitmap getbitmap(String imageUri) {
		// Performs a blocking HTTP read, which Android rejects on the main thread.
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			// Download Image from URL
			URL myFileUrl = new URL(imageUri);
			conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			// decodeStream returns null for data it cannot decode, and an IOException also leaves
			// null, so callers must check the result.
			bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed before the connection is disconnected, and both steps run even
			// when connecting or decoding fails.
			closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * 
	 * 判断是否为空，为空提示信息;不空正常请求接口;混用
	 * 
	 * @param showmsg
	 *            -为空时的提示信息
	 */
	public static Boolean emptyShowMsg(String content, Context cx,
			String showmsg) {
		Boolean b = true;
		// content must not be null; only "" counts as empty, so a lone space passes.
		if (content.equals("")) // 填写内容为空，不能继续
		{
			ToastUtils.showShortToast(cx, showmsg);
			b = false;
		}
		return b;
	}

	/**
	 * 以最省内存的方式读取本地资源的图片
	 * 
	 * @param context
	 * @param resId
	 * @return
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel instead of four for ARGB_8888, which halves memory
		// but drops alpha.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is;
		// A null context falls back to the application context for resource lookup.
		if (context == null) {
			is = MyApp.getContextObject().getResources().openRawResource(resId);
		} else {
			is = context.getResources().openRawResource(resId);
		}
		// The finally closes the raw resource stream whether or not decoding succeeds.
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			closeQuietly(is);
		}
	}

	/**
	 * 按不同域名地址 获取图片完整地址
	 * 
	 * @return 图片完整地址
	 */
	public static String getImageFileUrl(String url) {
		// A null url returns the bare FileHost.
		if (url == null) {
			url = Utils.FileHost;
		} else {
			// Absolute URLs pass through unchanged.
			if (url.contains(mIncluteDomain) || url.contains("http://")) {
			} else {
				if (Utils.getHost().contains("https://m") && Utils.getHost().contains(".apphost.example")) {
					url = Utils.FileHost + url;
				} else {
					url = Utils.getHost() + url;
				}
			}
		}
		return url;
	}

	/**
	 * 判断是否包含域名
	 * @return
	 */
	public static boolean isImageFileUrl(String url) {
		// Treats null as already absolute, whereas mIncluteDomainUrl throws on null.
		return url == null || url.contains(mIncluteDomain) || url.contains("http://");
	}


	/**
	 * Pads the top of the title view by the status bar height so its content sits below the bar;
	 * the left, right and bottom padding are set to 0.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void initAfterSetContentView(Activity activity,
			View titleViewGroup) {
		if (activity != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			} // end if SDK_INT >= 19
			if (titleViewGroup != null) {
				int statusBarHeight = getStatusBarHeight(activity);

				titleViewGroup.setPadding(0, statusBarHeight, 0, 0);

			} // end if titleViewGroup != null
		} // end if activity != null
	}

	/**
	 * 获取状态栏的高度 单位px
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		// Looks up the platform's status_bar_height dimen by name; an id of 0 means it was not
		// found and the result stays 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		} // end if resourceId > 0
		return result;
	}

	/**
	 * 获取状态栏的高度 单位px 只针对安卓版本是4.4以上的，获取状态栏的高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight4_4(Context context) {
		int result = 0;
		// Below API 19 it returns 0 without looking up the resource.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int resourceId = context.getResources().getIdentifier(
					"status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				result = context.getResources().getDimensionPixelSize(
						resourceId);
			} // end if resourceId > 0
		}
		return result;
	}

	/**
	 * Reads the home module list serialized for one user in the app files directory as
	 * cloudmodular<username>.txt; returns null for a null context, a missing file, or any read or
	 * class error.
	 */
	public static ArrayList<HomeModular> load(Context context, String username) {
		if (context == null) {
			return null;
		}
		try {
			// The existence check builds its own absolute path under /data/data, while
			// openFileInput below resolves the same file name inside the context's files
			// directory.
			if (!fileIsExists("/data/data/" + context.getPackageName() + "/"
					+ context.getFilesDir().getName() + "/cloudmodular"
					+ username + ".txt")) {
				return null;
			}
		} catch (Exception e) {
			return null;
		}

		ArrayList<HomeModular> list = null;
		FileInputStream inputStream = null;
		ObjectInputStream ois = null;
		try {
			inputStream = context.openFileInput("cloudmodular" + username + ".txt");
			ois = new ObjectInputStream(inputStream);
			// Unchecked cast: the file must hold an ArrayList of HomeModular. readObject throws
			// ClassNotFoundException, caught below, when a stored class cannot be resolved.
			list = (ArrayList<HomeModular>) ois.readObject();
			// These streams are closed again in the finally; a second close of these streams has
			// no effect.
			inputStream.close();
			ois.close();
			return list;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(ois);
			closeQuietly(inputStream);
		}
		return null;
	}

	/**
	 * Works like load but reads cloudeemodular<username>.txt, with the same null returns.
	 */
	public static ArrayList<HomeModular> loadee(Context context, String username) {
		if (context == null) {
			return null;
		}
		try {
			if (!fileIsExists("/data/data/" + context.getPackageName() + "/"
					+ context.getFilesDir().getName()
					+ "/cloudeemodular" + username + ".txt")) {
				return null;
			}
		} catch (Exception e) {
			return null;
		}

		ArrayList<HomeModular> list = null;
		FileInputStream inputStream = null;
		ObjectInputStream ois = null;
		try {
			inputStream = context.openFileInput("cloudeemodular" + username + ".txt");
			ois = new ObjectInputStream(inputStream);
			list = (ArrayList<HomeModular>) ois.readObject();
			inputStream.close();
			ois.close();
			return list;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(ois);
			closeQuietly(inputStream);
		}
		return null;
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param text
	 * @return
	 */
	public static Boolean isempty(String text) {
		// Returns a boxed Boolean; whitespace-only text does not count as empty.
		return (text == null || text.equals("")) ? true : false;
	}

	/**
	 * Holds one callback at a time; setLastLocationCallback replaces any previous one.
	 */
	public static RongIM.LocationProvider.LocationCallback mLastLocationCallback;

	public static RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
		return mLastLocationCallback;
	}

	public static void setLastLocationCallback(
			RongIM.LocationProvider.LocationCallback lastLocationCallback) {
		mLastLocationCallback = lastLocationCallback;
	}

	/**
	 * Any exception, such as a null path or a SecurityException from exists, is reported as a
	 * missing file.
	 */
	public static boolean fileIsExists(String strFile) {
		try {
			File f = new File(strFile);
			if (!f.exists()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 计算文件大小
	 */
	public static String getFileSize(String path) {
		GetFileSize g = new GetFileSize();
		File ff = new File(path);
		long l = 0;
		try {
			// If the size calculation fails, the error is logged and size 0 is formatted.
			l = g.getFileSizes(ff);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		System.out.println(path + "文件的大小为：" + g.FormentFileSize(l));
		return g.FormentFileSize(l);
	}

	/**
	 * 计算文件大小
	 */
	public static long getFileSumSize(String path) {
		// Same lookup as getFileSize, but returns the raw value from getFileSizes, or 0 on
		// failure.
		GetFileSize g = new GetFileSize();
		File ff = new File(path);
		long l = 0;
		try {
			l = g.getFileSizes(ff);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return l;
	}

	/**
	 * bitmap释放操作
	 */
	public static void BitmapRecycle(Bitmap bitmap) {
		// Skipping bitmaps that are already recycled makes repeat calls harmless; the bitmap must
		// not be drawn afterwards.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * ImageView释放操作
	 */
	public static void ImageViewRecycle(ImageView[] mImageViews) {
		if (mImageViews != null) {
			for (int i = 0; i < mImageViews.length; i++) {
				if (mImageViews[i] != null) {
					// Casts each drawable to BitmapDrawable; the view is cleared first so it stops
					// drawing the bitmap that is about to be recycled.
					BitmapDrawable drawble = (BitmapDrawable) mImageViews[i]
							.getDrawable();
					mImageViews[i].setImageResource(0);
					if (drawble != null && !drawble.getBitmap().isRecycled()) {
						drawble.getBitmap().recycle();
						drawble.setCallback(null);
						// Only slots whose bitmap was recycled here are set to null in the
						// caller's array; the other slots keep their views.
						mImageViews[i] = null;
					}
				}
			}
			// System.gc only requests a collection, and it runs once after the whole loop.
			System.gc();
		}
	}

	/**
	 * dp转首选像素单位 像素 = Dp * ( density / 160 ) xhdpi ＝ 2.0 * 320dpi xhdpi ＝ 2.0 *
	 * 320dpi
	 * 
	 * @param mContext
	 * @param dp
	 * @return
	 */
	public static int dp2px(Context mContext, int dp) {
		// Truncates: at density 2.75, 5dp is 13.75 and gives 13.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				mContext.getResources().getDisplayMetrics());
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 so positive values round to nearest: at density 2.75, 5dp gives 13.75 + 0.5 and
		// casts to 14, and 3dp gives 8.25 + 0.5 and casts to 8.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * edittext输入框，指针始终显示在末尾
	 * 
	 * @param editTx
	 */
	public static void setEditCursorLast(EditText editTx) {
		Editable etext = editTx.getText();
		// Places the cursor after the last character with an empty selection.
		Selection.setSelection(etext, etext.length());
	}

	/**
	 * 根据key值判断是否使用
	 */
	public static boolean getPermission(Activity context, String params) {
		boolean isGo = false;
		try {
			SharedPreferences sharepage = context.getSharedPreferences("Cloudcubic_Permission", Context.MODE_PRIVATE);
			// Only a stored 1 grants access; missing keys default to 0, and 2 or any other value
			// is denied.
			int permission = sharepage.getInt(params, 0);
			if (permission == 1) {
				isGo = true;
			}
		} catch (Exception ex) {
			// Repeats the read through the application context; if that also fails, access is
			// denied.
			try {
				SharedPreferences sharepage = MyApp.getContextObject()
						.getSharedPreferences("Cloudcubic_Permission", Context.MODE_PRIVATE);
				int permission = sharepage.getInt(params, 0);
				if (permission == 1) {
					isGo = true;
				}
			} catch (Exception ex1) {
				isGo = false;
			}
		}
		return isGo;
	}

	/**
	 * 保存权限值
	 */
	public static void setPermission(Activity context, String params, int value) {
		try {
			SharedPreferences sharepage = context.getSharedPreferences("Cloudcubic_Permission", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sharepage.edit();
			edit.putInt(params, value);
			// commit writes to disk synchronously; its success result is ignored.
			edit.commit();
		} catch (Exception ex) {
			try {
				SharedPreferences sharepage = MyApp.getContextObject()
						.getSharedPreferences("Cloudcubic_Permission", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sharepage.edit();
				edit.putInt(params, value);
				edit.commit();
			} catch (Exception ex1) {
			}
		}
	}

	/**
	 * 设置网络自定义命名
	 */
	public static void setCustomName(Activity context, String[] params, String[] value) {
		try {
			SharedPreferences sharepage = context.getSharedPreferences("Cloudcubic_CustomName",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sharepage.edit();
			// params and value are paired by index, so value needs at least params.length entries;
			// otherwise the index error skips the commit, the fallback fails the same way, and
			// nothing is saved.
			for (int i = 0; i < params.length; i++) {
				edit.putString(params[i], value[i]);
			}
			edit.commit();
		} catch (Exception ex) {
			try {
				SharedPreferences sharepage = MyApp.getContextObject()
						.getSharedPreferences("Cloudcubic_CustomName", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sharepage.edit();
				for (int i = 0; i < params.length; i++) {
					edit.putString(params[i], value[i]);
				}
				edit.commit();
			} catch (Exception ex1) {
			}
		}
	}

	/**
	 * 根据key值调取自定义名称
	 */
	public static String getCustomName(Activity context, String params) {
		String name = "";
		try {
			SharedPreferences sharepage = context.getSharedPreferences("Cloudcubic_CustomName",
					Context.MODE_PRIVATE);
			// A missing key gives "".
			name = sharepage.getString(params, "");
		} catch (Exception ex) {
			try {
				SharedPreferences sharepage = MyApp.getContextObject()
						.getSharedPreferences("Cloudcubic_CustomName", Context.MODE_PRIVATE);
				name = sharepage.getString(params, "");
			} catch (Exception ex1) {
			}
		}
		return name;
	}

	/**
	 * 保存手机端登录标识
	 */
	public static void setIPMobile(Activity context, String params, int value) {
		// Uses its own file, Cloudcubic_IPMobile, which is separate from the "cloudcubic" file
		// that getIpMobile reads.
		try {
			SharedPreferences sharepage = context.getSharedPreferences("Cloudcubic_IPMobile", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sharepage.edit();
			edit.putInt(params, value);
			edit.commit();
		} catch (Exception ex) {
			try {
				SharedPreferences sharepage = MyApp.getContextObject()
						.getSharedPreferences("Cloudcubic_IPMobile", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sharepage.edit();
				edit.putInt(params, value);
				edit.commit();
			} catch (Exception ex1) {
			}
		}
	}

	/**
	 * 获取手机端登录标识
	 * 
	 * @return
	 */
	public static int getIPMobile(Activity context, String params) {
		int constant = 0;
		try {
			SharedPreferences sharepage = context.getSharedPreferences("Cloudcubic_IPMobile", Context.MODE_PRIVATE);
			// A missing key or a failure on both contexts gives 0.
			constant = sharepage.getInt(params, 0);
		} catch (Exception ex) {
			try {
				SharedPreferences sharepage = MyApp.getContextObject()
						.getSharedPreferences("Cloudcubic_IPMobile", Context.MODE_PRIVATE);
				constant = sharepage.getInt(params, 0);
			} catch (Exception ex1) {
			}
		}

		return constant;
	}

	/**
	 * 设置 手机流程状态
	 */
	public static void setChildProcess(Activity context, String params, int value, String params1, String name) {
		try {
			SharedPreferences sharepage = context.getSharedPreferences("Cloudcubic_process", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sharepage.edit();
			// The int under params and the string under params1 go in one commit, so both are
			// saved together.
			edit.putInt(params, value);
			edit.putString(params1, name);
			edit.commit();
		} catch (Exception ex) {
			try {
				SharedPreferences sharepage = MyApp.getContextObject()
						.getSharedPreferences("Cloudcubic_process", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sharepage.edit();
				edit.putInt(params, value);
				edit.putString(params1, name);
				edit.commit();
			} catch (Exception ex1) {
			}
		}
	}

	/**
	 * 判断 手机流程状态
	 * 
	 * @return
	 */
	public static int getChildProcess(Activity context, String params) {
		int constant = 0;
		try {
			SharedPreferences sharepage = context.getSharedPreferences("Cloudcubic_process", Context.MODE_PRIVATE);
			// Reads only the int half written by setChildProcess; a missing key gives 0.
			constant = sharepage.getInt(params, 0);
		} catch (Exception ex) {
			try {
				SharedPreferences sharepage = MyApp.getContextObject()
						.getSharedPreferences("Cloudcubic_process", Context.MODE_PRIVATE);
				constant = sharepage.getInt(params, 0);
			} catch (Exception ex1) {
			}
		}

		return constant;
	}

	/**
	 * 判断wifi状态
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean isWifi(Context mContext) {
		boolean isWifi = false;
		// A null context or no active network gives false; only the active network's type is
		// checked.
		if (mContext != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetInfo != null
					&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				isWifi = true;
			}
		}
		return isWifi;
	}

	/**
	 * 禁止输入框输入空格和换行
	 */
	public static void setEditTextInputSpace(EditText editText) {
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Blocks input only when the inserted text is exactly one space or one newline, so
				// a pasted "a b" passes unchanged; returning null keeps the source as typed.
				if (source.toString().equals(" ") || source.toString().contentEquals("\n"))
					return "";
				return null;
			}
		};
		// Replaces every filter already on the field, including any length limit.
		editText.setFilters(new InputFilter[]{filter});
	}

	/**
	 * @Description: 比较时间大小
	 * @param str1
	 * @param str2
	 * @return boolean 第一个时间大为true，否则为false
	 */
	public static boolean isDateOneBigger(String str1, String str2) {
		boolean isBigger = false;
		// Both strings must match "yyyy-MM-dd HH:mm"; a parse failure returns false, and equal
		// times also return false because only a strictly later first time sets true.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date dt1 = null;
		Date dt2 = null;
		try {
			dt1 = sdf.parse(str1);
			dt2 = sdf.parse(str2);
		} catch (ParseException e) {
			e.printStackTrace();
			return isBigger;
		}
		if (dt1.getTime() > dt2.getTime()) {
			isBigger = true;
		} else if (dt1.getTime() < dt2.getTime()) {
			isBigger = false;
		}
		return isBigger;
	}

	/**
	 * Returns Build.VERSION.SDK_INT, the API level of the running platform.
	 */
	public static int getSDKVersionNumber() {
		int sdkVersion;
		try {
			sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
		} catch (NumberFormatException e) {
			sdkVersion = 0;
		}
		return sdkVersion;
	}

	/**
	 * Closes a Closeable, does nothing for null, and swallows IOException, so cleanup in a finally
	 * cannot replace the method's own result or exception.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
