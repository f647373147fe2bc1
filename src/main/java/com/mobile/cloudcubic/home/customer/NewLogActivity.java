/*
 * Lets the user write a text entry with up to five images and submit it, with page mode `num` and
 * the post-success target `submittype` both read from the launching Intent's "data" bundle.
 * Submitting first uploads the selected images under request code 20840. `onSuccess` then passes
 * the upload result to `setloadpath`, which posts the text and that result under code 20872 to an
 * endpoint chosen by `num`. In modes 2, 3 and 6 the activity also takes one location fix and
 * reverse-geocodes it into `address`, which modes 2 and 6 append to the text. The `senttype` flag
 * is shared by the click handler and both callbacks, and it blocks a second submit until a
 * response or failure arrives.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SimpleDateFormat") public class NewLogActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Submit button; each tap starts the upload, then the post chain.
	 */
	private Button update_tijiao;
	
	private EditText jilu_edit;
	
	/**
	 * Page mode from the extras. In onCreate, 1 hides the image grid, while 2, 3 and 6 hide the
	 * date row and start location lookup; in setloadpath, 2, 3 and 6 pick the endpoint.
	 */
	private int num;
	
	private int id;
	
	/**
	 * Chooses which list screen the success dialog opens after a post; only 0, 1, 2 and 6 are
	 * handled.
	 */
	private int submittype;
	
	private int projectid;
	
	private LinearLayout time_rela;
	
	private GeocodeSearch geocoderSearch;
	
	private LatLonPoint latLonPoint;
	
	LinearLayout ll;
	
	/**
	 * Reverse-geocoded address, empty until the first successful geocode; a later fix overwrites
	 * it.
	 */
	private String address = "";
	
	private Button  startBtn;

	private DatePickerDialog startDialog;
	
	/**
	 * Chosen date with a 1-based month, set to today in inItFind and updated by the picker.
	 */
	private int n_year;

	private int n_month;

	private int n_day;
	 
	private ImageSelectView mSelectView;//多图选择控件
	
	private LocationManager locationManager;
	
	View view = null;
	
	/**
	 * True while no submit is in flight. onClick clears it, and the empty-text path, a 20872
	 * response or any failure set it back.
	 */
	private Boolean senttype = true; 
	
    /**
     * One-shot listener that unregisters itself on the first fix so only that fix is geocoded.
     */
    LocationListener mLocationListener = new LocationListener(){  
		  
		/**
		 * 当坐标改变时触发此函数
		 */  
		@Override  
		public void onLocationChanged(Location location) {  
			if (locationManager != null){  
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The caller must pass a "data" bundle; getInt yields 0 for any missing key.
		Bundle data = this.getIntent().getBundleExtra("data");
		num = data.getInt("num");
		id = data.getInt("id");
		submittype = data.getInt("submittype");
		projectid = data.getInt("projectid");
		update_tijiao = (Button)this.findViewById(R.id.update_tijiao);
		jilu_edit = (EditText)this.findViewById(R.id.jilu_edit);
		time_rela = (LinearLayout)this.findViewById(R.id.time_rela);
		startBtn = (Button)this.findViewById(R.id.startDate_bt);
		startBtn.setOnClickListener(this);
		update_tijiao.setOnClickListener(this);
		mSelectView = (ImageSelectView) this.findViewById(R.id.imgage_select_view);
		// Gallery caps picks at 5, matching the selector limit passed below.
		mSelectView.setGridNum(5);

		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
		    @Override
		    public void click() {
			Intent intent = new Intent(NewLogActivity.this, ImagesSelectorActivity.class);
			// 最大图片选择数量
			intent.putExtra("selector_max_image_number", 5);
			// 最小图片大小
			intent.putExtra("selector_min_image_size", 100000);
			// 是否显示摄像按钮
			intent.putExtra("selector_show_camera", true);
			// 传入已经选择的图片
			intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
			// 打开图片选择器
			startActivityForResult(intent, 732);
		    }
		});
		
		this.setTitleContent("新增日志");
		if(num == 3 || num == 2)
		{
			setTitleContent("新增跟踪");
			SpannableString ss = new SpannableString("填写跟踪日志");//定义hint的值
			AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13,true);//设置字体大小 true表示单位是sp
			ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			jilu_edit.setHint(new SpannedString(ss));
		}
		if(num == 6)
		{
			setTitleContent("添加备注意见");
			SpannableString ss = new SpannableString("填写备注意见");//定义hint的值
			AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13,true);//设置字体大小 true表示单位是sp
			ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			jilu_edit.setHint(new SpannedString(ss));
		}
		if(num == 1)
		{
			mSelectView.setVisibility(View.GONE);
		}
		else if(num == 2 || num == 3 || num == 6)
		{
			time_rela.setVisibility(View.GONE);
			geocoderSearch = new GeocodeSearch(this);//获取当前位置的详细地址 begin
			getLocationInfo();
			geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener()
			{
@Override
public void onGeocodeSearched(GeocodeResult result, int rCode) {
	if (rCode == 1000) 
	{
		if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) 
		{
			GeocodeAddress address = result.getGeocodeAddressList().get(0);
			
		}
		else 
		{
			Toast.makeText(NewLogActivity.this,R.string.no_result, Toast.LENGTH_SHORT).show();
		}
	} 
	else
	{
		Toast.makeText(NewLogActivity.this, String.valueOf(rCode), Toast.LENGTH_SHORT).show();
	}
}

@Override
public void onRegeocodeSearched(RegeocodeResult result, int rCode) 
{
	// Only result code 1000 is taken as success; any other code is shown as a raw number in a
	// toast.
	if (rCode == 1000) 
	{
		if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) 
		{
			address = result.getRegeocodeAddress().getFormatAddress();
		}
		else 
		{
			Toast.makeText(NewLogActivity.this, R.string.no_result,Toast.LENGTH_SHORT).show();
		}
	} 
	else 
	{
		Toast.makeText(NewLogActivity.this, String.valueOf(rCode), Toast.LENGTH_SHORT).show();
	}
}

			});//获取当前位置的详细地址 end
		}
		inItFind();
	}
	
	@SuppressLint("NewApi") @Override
	public void onSuccess(String result, int code) {
		 if (code == 20840)
		 {
			 // The upload response is passed unchanged as the photo list value of the text post.
			 setloadpath(result);
		 }
		 else if(code == 20872)
		 {
			 setLoadingDiaLog(false);
			 senttype = true;
			 // Every 20872 response clears the in-flight flag, whether the server accepts or
			 // rejects the entry.
			 JSONObject josnobj = Utils.jsonIsTrue(result);
			 if(josnobj.getIntValue("status") == 200)
			 {
				switch (submittype)
				{
				// Cases 0 and 1 differ only in the title; both open the project log list in its
				// mode 2 with id and projectid.
				case 0:
					SysApplication.getInstance().removeActivity(DocumentaryLogActivity.class);
					Intent intent = new Intent(this,DocumentaryLogActivity.class);
					Bundle indata = new Bundle();
					indata.putString("title", "进度跟踪");
					indata.putInt("id", id);
					indata.putInt("projectid", projectid);
					indata.putInt("num", 2);
					intent.putExtra("data", indata);
					DialogBox.alertIntent(this, josnobj.getString("msg"), intent);
					break;
				case 1:
					SysApplication.getInstance().removeActivity(DocumentaryLogActivity.class);
					Intent intent1 = new Intent(this,DocumentaryLogActivity.class);
					Bundle indata1 = new Bundle();
					indata1.putString("title", "跟单日志");
					indata1.putInt("id", id);
					indata1.putInt("projectid", projectid);
					indata1.putInt("num", 2);//跳转到跟单日志
					intent1.putExtra("data", indata1);
					DialogBox.alertIntent(this, josnobj.getString("msg"), intent1);
					break;
				// The customer list takes mode 1 and no projectid.
				case 2:
					SysApplication.getInstance().removeActivity(DocumentaryLogActivity.class);
					Intent custint = new Intent(this,DocumentaryLogActivity.class);
					Bundle custdata = new Bundle();
					custdata.putString("title", "客户跟踪");
					custdata.putInt("id", id);
					custdata.putInt("num", 1);
					custint.putExtra("data", custdata);
					DialogBox.alertIntent(this, josnobj.getString("msg"), custint);
					break;
				// Remarks go back to the remarks screen, keyed only by id.
				case 6:
					SysApplication.getInstance().removeActivity(RemarksCommentsActivity.class);
					Intent logint = new Intent(this,RemarksCommentsActivity.class);
					Bundle data = new Bundle();
					data.putInt("id", id);
					logint.putExtra("data", data);
					DialogBox.alertIntent(this, josnobj.getString("msg"), logint);
					break;
				}
			 }
			 else
			 {
				 DialogBox.alert(this, josnobj.getString("msg"));
			 }
			 
		 }
		
	}

	@Override
	public void onFailure(Object error, int code) {
		// Resetting the flag on both request codes lets the user tap submit again after a failed
		// upload or post.
		setLoadingDiaLog(false);
		senttype = true;
		if (code == 20840)
		{
			ToastUtils.showShortToast(this, "图片上传失败，请重试！");
		}
		else
		{
			Config.setRequestFailure(this, error);
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		this.setContentView(R.layout.home_customer_newlog_main);		
	}

	@Override
	protected String setTitleString() {
		return null;
	}

	@Override
	protected void onBackClick(View v) {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		if (locationManager != null) {
			locationManager.removeUpdates(mLocationListener);
		}
		super.onDestroy();
	}

	@Override
	protected void onIntentClick(View v) {
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.update_tijiao:
			if(senttype)
			{
				senttype = false;
				// The upload runs even with no images; only the loading text differs. Its success
				// reply still drives the text post.
				if(mSelectView.getResults().size() > 0)
				{
					setLoadingContent("上传图片中");
				}
				setLoadingDiaLog(true);
				_Volley().volleyUpload(mSelectView.getResults(), 20840, this);
			}
			break;
		case R.id.startDate_bt:
			// The picker dialog is built in inItFind, which onCreate calls last, so it exists
			// before any tap.
			startDialog.show();
			break;
		}
	}
	
	/**
	 * Prepares the start date picker: state holds today with a 1-based month, and the dialog opens
	 * on today.
	 */
	private void inItFind()
	{
		Calendar calendar = Calendar.getInstance();
	    int year = calendar.get(Calendar.YEAR);
	    int month = calendar.get(Calendar.MONTH);
	    int day = calendar.get(Calendar.DAY_OF_MONTH);
	    this.n_year = year;
	    this.n_month = month + 1;
	    this.n_day = day;
	    startDialog = new DatePickerDialog(this,R.style.DatePickerDialog,new DatePickerDialog.OnDateSetListener()
	    {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) 
			{
				// Zero-padded display; for example monthOfYear 2 and day 7 yield a label ending
				// "-03-07", while n_month stores 3.
				DecimalFormat format = new DecimalFormat("00");
				String month = format.format(monthOfYear + 1);
				String day = format.format(dayOfMonth);
				n_year = year;
				n_month = monthOfYear + 1;
				n_day = dayOfMonth;
				startBtn.setText(year + "-" + month + "-" + day);
			}

		},year,month,day);
	    
	    // Blocking descendant focus stops the picker's fields from opening the soft keyboard.
	    startDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        long timenow = calendar.getTimeInMillis();
        // Dates before the current moment cannot be picked.
        startDialog.getDatePicker().setMinDate(timenow);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if (requestCode == 732 && resultCode == RESULT_OK) {

			ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
			assert mResults != null;
			// The returned list replaces the grid contents, so deselected images drop out.
			mSelectView.setResults(mResults);

	    }
	}
	
	/**
	 * Builds and posts the entry once the upload has returned `avatars`. Mode 3 sends it as
	 * "photoList" to the tracking log endpoint, mode 2 as "photolist" with projectid, and mode 6
	 * as "photoList" to the remark endpoint.
	 */
	public void setloadpath(String avatars)
	{
		if(mSelectView.getResults().size() > 0)
		{
			setLoadingContent("数据提交中");
		}
		String remarks = jilu_edit.getText().toString();
		// The device id only tags the text in modes 2 and 6; a SecurityException leaves it null.
		TelephonyManager mTm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);  
		String mIMEI = null;
		try
		{
			if (mTm != null)
			{
				mIMEI = mTm.getDeviceId();
			}
		}
		catch (SecurityException e)
		{
		}
		if(num == 2 || num == 6)
		{
			// The last four characters of the device id are used, so the id must have at least
			// four; without an id the brackets stay empty. The result looks like "text,address,BrandModel(1234)".
			remarks = remarks + "," + address + "," + Build.BRAND + Build.MODEL + "(" + (mIMEI == null ? "" : mIMEI.substring(mIMEI.length()-4, mIMEI.length())) + ")";
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("remarks", remarks);
		// In modes 2 and 6 the appended suffix holds at least two commas, so this check only stops
		// empty text in mode 3.
		if(remarks.equals(""))
		{
			setLoadingDiaLog(false);
			senttype = true;
			DialogBox.alert(this, "内容不能为空！");
		}
		else
		{
			if(num == 3)
			{
				params.put("photoList", avatars);
				_Volley().volleyStringRequest_POST("/mobileHandle/project/trackinglogadd.ashx?projectInfoId="+ id + "&phoneType=ios",20872, params, this);
			}
			else if(num == 2)
			{
				params.put("photolist", avatars);
				_Volley().volleyStringRequest_POST("/mobileHandle/myproject/mybuildingprojectmarkslist.ashx?action=add&id=" + id + "&projectid=" + projectid + "&phoneType=ios",20872, params, this);
			}
			else if(num == 6)//添加备注意见
			{
				params.put("photoList", avatars);
				_Volley().volleyStringRequest_POST("/mobileHandle/myproject/constructionScheduleProjectList.ashx?action=addRemark&id=" + id, 20872, params, this);
			}
		}
	}
	
	/**
	 * 功能描述：获取位置信息<BR>
	 */
	
	private void getLocationInfo()
	{
		// Reuses the manager on a repeat call rather than fetching the service again.
		if(locationManager == null)
		{
			locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);  
		}
		
		Criteria criteria = new Criteria();  
		criteria.setAccuracy(Criteria.ACCURACY_COARSE); //低精度  
		criteria.setAltitudeRequired(false);        //不需要海拔  
		criteria.setCostAllowed(true);  
		criteria.setPowerRequirement(Criteria.POWER_LOW);       //低功耗  
		criteria.setBearingRequired(false);     //不需要方位  
		// The second argument limits the choice to enabled providers; null means none fits, which
		// is reported to the user and ends the lookup.
		String towers = locationManager.getBestProvider(criteria, true);     //从可用的位置提供器中，匹配以上标准的最佳提供器  
		if (towers == null)
		{
			updateWithNewLocation(null);
			return;
		}
		Location location = locationManager.getLastKnownLocation(towers);   //获得最后一次已知的位置  
		// The cached fix gives an address at once, and the update request below can replace it
		// with a fresh one.
		updateWithNewLocation(location);    
		
		//provider 位置提供器名称
		//minTime 每次位置更新的间隔，单位是毫秒
		//minDistance 位置发生更新的距离差值，单位为米
		//listener 负责监听位置变化事件的监听器
		
		locationManager.requestLocationUpdates(towers, 1000, 2, mLocationListener);  
	}
	
	/**
	 * Turns a fix into an asynchronous reverse-geocode query within a 200 metre radius in AMap
	 * coordinates; its result lands in onRegeocodeSearched. A null fix only shows an alert.
	 */
	private void updateWithNewLocation(Location location) { 
		if (location != null){ 
		    double latitude = location.getLatitude();  
		    double longitude = location.getLongitude();  
		    latLonPoint = new LatLonPoint(latitude, longitude);
		    RegeocodeQuery localLatLonPoint = new RegeocodeQuery(latLonPoint, 200.0F,
					GeocodeSearch.AMAP);
		    geocoderSearch.getFromLocationAsyn(localLatLonPoint);
		} 
		else{
		    DialogBox.alert(this,"无法获取位置信息");
		}
	}
	
	private class MyHandler extends Handler{  
	    @Override  
	    public void handleMessage(Message msg) {
	        //handler接收到消息后就会执行此方法  
	       if(msg.what == 3)
	       {
	    	   JSONObject josnobj = JSON.parseObject(msg.obj.toString());
	       }
	       if(msg.what == 2)
	       {
	    	   JSONObject josnobj = JSON.parseObject(msg.obj.toString());
	           if(josnobj.getIntValue("status") == 200)
	           {
	        	   SysApplication.getInstance().removeActivity(DocumentaryLogActivity.class);
				   Intent intent1 = new Intent(NewLogActivity.this,DocumentaryLogActivity.class);
				   Bundle indata1 = new Bundle();
				   indata1.putString("title", "跟单日志");
				   indata1.putInt("id", id);
				   indata1.putInt("projectid", projectid);
				   indata1.putInt("num", 2);//跳转到跟单日志
				   intent1.putExtra("data", indata1);
				   DialogBox.alertIntent(NewLogActivity.this, josnobj.getString("msg"), intent1);
	           }
	           else if(josnobj.getIntValue("status") == 500)
	           {
	        	   senttype = true;
	        	   DialogBox.alert(NewLogActivity.this, josnobj.getString("msg"));
	           }
	       }
	    }
	}
}
