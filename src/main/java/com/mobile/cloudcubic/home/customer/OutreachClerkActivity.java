/*
 * Shows the referral source record of a client, loading it for the passed project id through one
 * GET under request code 355. `onSuccess` fills the fields and keeps `contactMobile` and `source`
 * for the two click actions, and both stay null until a successful response. Tapping the phone
 * opens a confirm dialog that places a call. Tapping the count row opens a three-tab list of past
 * recommendations for that source and project.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;

@SuppressLint("HandlerLeak") public class OutreachClerkActivity extends BaseActivity implements View.OnClickListener {

	private String title;
	
	private int id;
	
	//业务名、真实姓名、联系电话、工作单位、工作地址
	private TextView businessname_tx,realname_text,outrphone_text,workdanwei_text,workaddress_text,
	//推送时间、推送次数
	pushtime_text,cinum_text,
	//客户备注
	custbeizhu_text;
	
	private CircleImageView headportrait_img;
	
	private LinearLayout beizhu_linear,cisum_linear;
	
	/**
	 * Request path, the phone number dialled by the call dialog, and the source passed to the
	 * history list.
	 */
	private String url,contactMobile,source;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle data = this.getIntent().getBundleExtra("data");
		title = data.getString("title");
		id = data.getInt("id");
		businessname_tx = (TextView)this.findViewById(R.id.businessname_tx);
		realname_text = (TextView)this.findViewById(R.id.realname_text);
		headportrait_img = (CircleImageView)this.findViewById(R.id.headportrait_img);
		outrphone_text = (TextView)this.findViewById(R.id.outrphone_text);
		workdanwei_text = (TextView)this.findViewById(R.id.workdanwei_text);
		workaddress_text = (TextView)this.findViewById(R.id.workaddress_text);
		pushtime_text = (TextView)this.findViewById(R.id.pushtime_text);
		cinum_text = (TextView)this.findViewById(R.id.cinum_text);
		custbeizhu_text = (TextView)this.findViewById(R.id.custbeizhu_text);
		beizhu_linear = (LinearLayout)this.findViewById(R.id.beizhu_linear);
		cisum_linear = (LinearLayout)this.findViewById(R.id.cisum_linear);
		setTitleContent(title);
		// The id from the extras is sent as the projectid query value.
		url = "/mobileHandle/client/myclientdetail.ashx?action=clientSourceDetail&projectid=" + id;
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, this);
		outrphone_text.setOnClickListener(this);
		// Listeners are set after the request is started; a tap before the reply arrives uses null
		// phone and source values.
		cisum_linear.setOnClickListener(this);
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		JSONObject jsonobj = Utils.jsonIsTrue(result);
		if(jsonobj.getIntValue("status") == 200)
		{
			// The "data" member holds a JSON string and is parsed again into an object.
			JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
			source = jsondata.getString("source");
			String RealName = jsondata.getString("RealName");//真实姓名
			String nickname = jsondata.getString("nickname");//业务名
			String Avatars = jsondata.getString("Avatars");//头像
			contactMobile = jsondata.getString("username");//联系电话
			String WorkUnit = jsondata.getString("WorkUnit");//工作单位
			String homeAddress = jsondata.getString("homeAddress");//工作地址
			jsondata.getString("companycode");
			String introduce = jsondata.getString("introduce");//客户备注
			String pushTime = jsondata.getString("pushTime");//推送时间
			int pushCount = jsondata.getIntValue("pushCount");//推送次数
			ImagerLoaderUtil.getInstance(this).displayMyImage(Avatars, headportrait_img);
			// Concatenating with an empty string renders a missing field as the text "null".
			businessname_tx.setText(""+ nickname);
			realname_text.setText("" + RealName);
			outrphone_text.setText("" + contactMobile);
			workdanwei_text.setText("" + WorkUnit);
			workaddress_text.setText("" + homeAddress);
			pushtime_text.setText(""+ pushTime);
			cinum_text.setText("" + pushCount);
			// A missing or empty remark hides the whole remark section rather than showing a
			// blank.
			if (introduce == null || introduce.equals(""))
			{
				beizhu_linear.setVisibility(View.GONE);
			}
			else
			{
				custbeizhu_text.setText("" + introduce);
			}
		}
		else
		{
			// A non-200 status shows the server message and leaves the fields unfilled.
			DialogBox.alert(this, jsonobj.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object error, int code) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this,	error);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		this.setContentView(R.layout.home_customer_outreachclerk_main);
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
	protected void onIntentClick(View v) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.outrphone_text:
			new AlertDialog(this).builder().setTitle(contactMobile)
			.setPositiveButton("呼叫", new View.OnClickListener()
			{
@Override
public void onClick(View v) 
{
	String telphone = "tel:" + contactMobile;
	// ACTION_CALL dials directly without the dialer screen, which Android allows only with the
	// CALL_PHONE permission.
	Intent inte = new Intent("android.intent.action.CALL", Uri.parse(telphone));
	startActivity(inte);
}

			}).setNegativeButton("取消",new View.OnClickListener()
			{
@Override
public void onClick(View v) {

}

			}).show();
			break;
		case R.id.cisum_linear:
			// The history list gets three tab labels plus the source and project id, which
			// identify the records.
			Intent intt = new Intent(this,AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", "历史推荐");
			data.putString("left", "成交项目");
			data.putString("center", "未成交项目");
			data.putString("right", "所有");
			data.putString("source", source);
			data.putInt("projectid", id);
			intt.putExtra("data", data);
			this.startActivity(intt);
			break;
		}
	}
}
