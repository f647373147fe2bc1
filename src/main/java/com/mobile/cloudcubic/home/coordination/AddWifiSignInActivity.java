/*
 * Lists the WiFi networks registered for sign-in, lets the user add the network they are connected
 * to, and lets them delete listed entries, all through one server handler. Each request carries a
 * code that onSuccess uses to route the reply: 355 for list pages, 20872 for add and 732 for
 * delete. When an add or delete reply has status 200, the reload runnable is scheduled, which
 * resets to page 1 so the list is rebuilt from scratch. pageIndex is shared by pull-down, pull-up,
 * reload and the reply handlers, which step it back when a later page fails. getWiFiInfo must run
 * before an add request, because it fills the two fields that request sends.
 */
package com.mobile.cloudcubic.home.coordination;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.mobile.cloudcubic.free.entity.CompanyMember;
import com.mobile.cloudcubic.home.adapter.WiFiSignInAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddWifiSignInActivity extends BaseActivity implements OnClickListener{
	
	private LinearLayout mAddWiFiSignLinear;
	private PullToRefreshScrollView mScrollView;
	private ListViewScroll mList;
	private WiFiSignInAdapter mAdapter;
	
	/**
	 * Created on the first add click and reused after that; setDialog does nothing until this
	 * exists.
	 */
	private AlertDialog mDialog=null;
	
	/**
	 * Backing list handed to WiFiSignInAdapter in initView and changed in place, so
	 * notifyDataSetChanged picks up the changes; delete positions from the adapter index into it.
	 */
	private ArrayList<CompanyMember> wifiList=new ArrayList<CompanyMember>();
	//记录当前的WiFi信息
	private String mWifiSsid="",mWifiName="";
	//当前页码
	private int pageIndex=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		initView();
		setLoadingDiaLog(true);
		// The first load requests the list without page parameters; its reply still goes through
		// the 355 branch with pageIndex at 1, so the list is cleared before it is filled.
		_Volley().volleyRequest_GET("/newmobilehandle/wifiMac.ashx?action=list",355, this);
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_coordination_addwifisignin_activity);
	}
	@Override
	protected String setTitleString() {
		return "添加签到WiFi";
	}
	@Override
	protected void onBackClick(View v) {
		finish();
	}
	@Override
	protected void onIntentClick(View v) {
		
	}
	// A successful add or delete reloads from page 1 a moment later, off the reply's own call.
	private final Runnable reload = new Runnable() {
		@Override
		public void run() {
			pageIndex=1;
			setLoadingDiaLog(true);
			// Uses the same page request as pull-down; code 355 routes the reply to the list
			// branch, which clears wifiList because pageIndex is 1.
			_Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/wifiMac.ashx?action=list",pageIndex,Config.pageSize, 355, AddWifiSignInActivity.this);
		}
	};

	@Override
	public void onSuccess(String result, int code) {
		// The loading dialog and the pull-to-refresh spinner are closed for every reply code
		// before the branching.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// 20872 is the add reply. On status 200 the server message is shown and the list reloads
		// 800 ms later; otherwise only the message is shown and the list stays as it is.
		if(code==20872){
			JSONObject jsonObject= Utils.jsonIsTrue(result);
			if(jsonObject.getIntValue("status")==200){
				ToastUtils.showShortCenterToast(AddWifiSignInActivity.this, jsonObject.getString("msg"));
				new Handler().postDelayed(reload, 800);
			}else{
				ToastUtils.showShortCenterToast(AddWifiSignInActivity.this, jsonObject.getString("msg"));
			}
		}else if(code==732){
			JSONObject jsonObject= Utils.jsonIsTrue(result);
			if(jsonObject.getIntValue("status")==200){
				ToastUtils.showShortCenterToast(AddWifiSignInActivity.this, jsonObject.getString("msg"));
				new Handler().postDelayed(reload, 800);
			}else{
				ToastUtils.showShortCenterToast(AddWifiSignInActivity.this, jsonObject.getString("msg"));
			}
		}else if(code==355){
			JSONObject jsonObject= Utils.jsonIsTrue(result);
			if(jsonObject.getIntValue("status")==200){
				// Page 1 replaces the list and later pages append to it, so each pull-up grows the
				// list.
				if(pageIndex==1){
					wifiList.clear();
				}
				// Expects data as a JSON string that holds a rows array; if rows is missing, row
				// is null and the list is left unchanged apart from the page-1 clear.
				JSONArray row=JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
				if(row!=null){
					for(int i=0;i<row.size();i++){
						JSONObject obj=JSON.parseObject(row.get(i).toString());
						if(obj!=null){
							CompanyMember entity=new CompanyMember();
							entity.id=obj.getIntValue("id");
							entity.name=obj.getString("name");
							// The mac value is stored in the entity's mobile field, and the delete
							// dialog shows that field.
							entity.mobile=obj.getString("mac");
							wifiList.add(entity);
						}
					}
				}
				mAdapter.notifyDataSetChanged();
			}else{
				// A failed later page steps pageIndex back so the next pull-up asks for the same
				// page again; for example, pulling up from 2 to 3 and failing returns it to 2.
				// Page 1 is never decremented.
				if(pageIndex>1){
					pageIndex--;
				}
				ToastUtils.showShortCenterToast(AddWifiSignInActivity.this, jsonObject.getString("msg"));
			}
		}
	}
	
	@Override
	public void onFailure(Object obj, int code) {
		// Applies the same rollback on network failure, but only for list requests; add and delete
		// failures leave pageIndex alone.
		if(code==355 && pageIndex>1){
			pageIndex--;
		}
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(AddWifiSignInActivity.this, obj);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.addwifisign_linear:
			// Adding needs an active WiFi connection; otherwise a toast asks the user to connect
			// first.
			if(Utils.isWifi(AddWifiSignInActivity.this)){
				if(mDialog==null){
					mDialog=new AlertDialog(AddWifiSignInActivity.this);
				}
				mDialog.builder();
				mDialog.setTitle("确定要添加当前WiFi打卡吗？");
				mDialog.setCancelable(false);
				// getWiFiInfo runs here on every click, refreshing mWifiSsid and mWifiName before
				// the confirm button can send them.
				mDialog.setView(getWiFiInfo(),AddWifiSignInActivity.this);
				mDialog.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						setLoadingDiaLog(true);
						 Map<String, String> params=new HashMap<>();
						 // Double quotes are stripped from the name before sending; the MAC is
						 // sent as read.
						 params.put("name", mWifiName.replace("\"", ""));
				         params.put("mac", mWifiSsid);
						 _Volley().volleyStringRequest_POST("/newmobilehandle/wifiMac.ashx?action=add",20872,params,AddWifiSignInActivity.this);
					}
				});
				mDialog.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				mDialog.show();
			}else{
				ToastUtils.showShortCenterToast(AddWifiSignInActivity.this, "请先连接WiFi");
			}
			break;
		}
	}
	private void initView(){
		//添加WiFi	
		mAddWiFiSignLinear=(LinearLayout) findViewById(R.id.addwifisign_linear);
		mScrollView=(PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// BOTH mode enables pull-down, which reloads page 1, and pull-up, which loads the next
		// page.
		ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				pageIndex = 1;
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/wifiMac.ashx?action=list",pageIndex,Config.pageSize, 355, AddWifiSignInActivity.this);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Incremented before the request so onSuccess sees the page being loaded; the
				// failure paths step it back.
				pageIndex++;
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/wifiMac.ashx?action=list",pageIndex,Config.pageSize, 355, AddWifiSignInActivity.this);
			}
		});
		
		//签到Wifi地址列表
		mList=(ListViewScroll) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(mList, AddWifiSignInActivity.this);
		
		mAdapter=new WiFiSignInAdapter(AddWifiSignInActivity.this, wifiList);
		mList.setAdapter(mAdapter);
		
		mAdapter.setOprationListener(new WiFiSignInAdapter.OperationWifi() {
			@Override
			public void delete(final int position) {
				// position comes from the adapter, and the guard only skips an empty list. The
				// delete request sends the entry's id, and its reply returns as code 732.
				if (wifiList.size() != 0) {
					new AlertDialog(AddWifiSignInActivity.this).builder()
							.setTitle("[" + getResources().getString(R.string.activity_name) + "]")
							.setMsg("确定要删除\"" + wifiList.get(position).mobile + "\"WiFi吗？")
							.setCancelable(false)
							.setPositiveButton("确定", new OnClickListener() {
								@Override
								public void onClick(View v) {
									setLoadingDiaLog(true);
									_Volley().volleyRequest_GET("/newmobilehandle/wifiMac.ashx?action=delete&id="+wifiList.get(position).id,732, AddWifiSignInActivity.this);
								}
							})
							.setNegativeButton("取消", new OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							})
							.show();
				}
			}
		});
		
		mAddWiFiSignLinear.setOnClickListener(this);
	}
	
	/**
	 * 当前WiFi信息
	 * @return
	 */
	public LinearLayout getWiFiInfo(){
		final WifiManager wifi = (WifiManager)this.getSystemService(Context.WIFI_SERVICE);  
        // mWifiSsid receives the BSSID, the access point's MAC, and mWifiName receives the SSID;
        // both are kept for the add request sent after the user confirms.
        WifiInfo info = wifi .getConnectionInfo();  
        //这是得到mac地址
        mWifiSsid=info.getBSSID();
       //这是得到SSID
       mWifiName=info.getSSID();
       // Builds two label/value rows in a vertical layout: the SSID with quotes removed and the
       // BSSID, each on a single line and ellipsized at the end.
       LinearLayout layoutLinear=new LinearLayout(this);
       layoutLinear.setOrientation(LinearLayout.VERTICAL);
       LinearLayout wifiNameLinear=new LinearLayout(this);
       wifiNameLinear.setPadding(10, 15, 10, 10);
       wifiNameLinear.setOrientation(LinearLayout.HORIZONTAL);
       layoutLinear.addView(wifiNameLinear);
       TextView wifiname=new TextView(this);
       wifiname.setTextColor(getResources().getColor(R.color.wuse44));
       wifiname.setText("WiFi名称        ");
       wifiname.setTextSize(15);
       wifiNameLinear.addView(wifiname);
       TextView wifiContent=new TextView(this);
       wifiContent.setTextColor(getResources().getColor(R.color.wuse44));
       wifiContent.setText(info.getSSID().replace("\"", ""));
       wifiContent.setSingleLine();
	   wifiContent.setEllipsize(TextUtils.TruncateAt.END);
       wifiContent.setTextSize(15);
       wifiNameLinear.addView(wifiContent);
       
       LinearLayout macNameLinear=new LinearLayout(this);
       macNameLinear.setPadding(10, 0, 10, 0);
       macNameLinear.setOrientation(LinearLayout.HORIZONTAL);
       layoutLinear.addView(macNameLinear);
       TextView macname=new TextView(this);
       macname.setTextColor(getResources().getColor(R.color.wuse44));
       macname.setText("mac地址        ");
       macname.setTextSize(15);
       macNameLinear.addView(macname);
       TextView macContent=new TextView(this);
       macContent.setTextColor(getResources().getColor(R.color.wuse44));
       macContent.setText(info.getBSSID());
       macContent.setSingleLine();
	   macContent.setEllipsize(TextUtils.TruncateAt.END);
       macContent.setTextSize(15);
       macNameLinear.addView(macContent);
		return layoutLinear;
	}
	 /**
	  * Shows or hides the add dialog, and does nothing before the first add click has created it.
	  */
	 public void setDialog(boolean isShow){
		 if(mDialog!=null){
			 if(isShow){
				 mDialog.show();
			 }else{
				 mDialog.dismiss();
			 }
		 }
	}
}
