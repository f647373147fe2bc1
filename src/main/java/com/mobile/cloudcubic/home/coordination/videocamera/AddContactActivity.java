/*
 * Lets the user add an already networked camera device by ID, nickname and password, and posts it
 * to the server's camera add endpoint. onClick calls submitPost only while isSubmit is false;
 * submitPost checks the three fields, fills saveContact and sends the form, and onSuccess or
 * onFailure handle the reply. isSubmit goes back to false on every failed check, non-200 reply and
 * request failure, but stays true after a 200 reply, so the button then does nothing. On success
 * the saved device is announced to the rest of the app through four broadcasts.
 */
package com.mobile.cloudcubic.home.coordination.videocamera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.camera.data.Contact;
import com.mobile.cloudcubic.home.coordination.camera.global.NpcCommon;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.p2p.core.P2PHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 监控中的添加网络设备
 */
@SuppressLint("HandlerLeak")
public class AddContactActivity extends BaseActivity implements View.OnClickListener {

	private Button submit;
	private EditText contactId;
	private EditText contactname;
	private EditText contactpwd;
	private boolean isSubmit;
	/**
	 * Filled by submitPost before the request and read by sendSuccessBroadcast after a 200 reply,
	 * so the broadcasts carry the values of the latest submission.
	 */
	private Contact saveContact= new Contact();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		
		// These lookups need the layout set in onCreateView to be in place already.
		submit=(Button)findViewById(R.id.submit_btn);
		contactId = (EditText)findViewById(R.id.input_contactId);
		contactname= (EditText)findViewById(R.id.input_contactname);
		contactpwd=(EditText)findViewById(R.id.input_contactpwd);
		// Masks the typed password.
		contactpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		submit.setOnClickListener(this);
		
	}
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		JSONObject josnobj = Utils.jsonIsTrue(result);
		// Only status 200 counts as success; any other status shows the server's msg and lets the
		// user submit again.
		if(josnobj.getIntValue("status")==200){
			Utils.ISDISCIP=1;
			// The broadcasts go out before the dialog is shown.
			sendSuccessBroadcast();
			DialogBox.alertFins(this, josnobj.getString("msg"));
		}else{
			isSubmit=false;
			DialogBox.alert(this, josnobj.getString("msg"));
		}
	}
	@Override
	public void onFailure(Object obj, int code) {
		isSubmit=false;
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, obj);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_coordination_videocamera_add_contact_main);
	}
	@Override
	protected String setTitleString() {
		return "添加已联网设备";
	}
	@Override
	protected void onBackClick(View v) {
		finish();
	}
	@Override
	protected void onIntentClick(View v) {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			if(!isSubmit){
				isSubmit=true;
				submitPost();
			}
			break;
		default:
			break;
		}
	}
	/** 校验输入并提交设备 */
	void submitPost(){
		// This empty check has to come first: the next branch calls charAt(0), which throws
		// StringIndexOutOfBoundsException on an empty string.
		if (contactId.length() < 1){
			isSubmit=false;
			DialogBox.alert(this, "设备ID不能为空");
			return;
		}
		else if ((contactId.getText().toString().charAt(0) == '0') || contactId.getText().toString().length() > 9 || (! com.mobile.cloudcubic.home.coordination.camera.utils.Utils.isNumeric(contactId.getText().toString())))
		{			
			// The ID is rejected if it starts with '0', has more than 9 characters or fails
			// isNumeric: "0123" and "1234567890" are both rejected.
			isSubmit=false;
			DialogBox.alert(this, "设备ID无效");
			return;
		}
		else if(contactname.length()<1){
			isSubmit=false;
			DialogBox.alert(this, "设备昵称不能为空");
			return;
		}else if(contactpwd.length()<1){
			isSubmit=false;
			DialogBox.alert(this, "设备密码不能为空");
			return;
		}
		
		saveContact.contactId =  contactId.getText().toString();
		// Type 7 matches the "7" sent as contactpassType below.
		saveContact.contactType = 7;
		saveContact.activeUser = NpcCommon.mThreeNum;
		saveContact.messageCount = 0;
		saveContact.contactName = contactname.getText().toString();
		saveContact.userPassword = contactpwd.getText().toString();
		// The EntryPassword result is stored as contactPassword and sent as contactpassword, while
		// the typed text goes into userPassword in both places.
		String pwd = P2PHandler.getInstance().EntryPassword(contactpwd.getText().toString());
		saveContact.contactPassword = pwd ;

		Map<String, String> params=new HashMap<String, String>();
		params.put("contactId", contactId.getText().toString());
		params.put("contactName", contactname.getText().toString());
		params.put("contactpassword", pwd);
		params.put("contactpassType", "7");
		params.put("messageCount","0");
		// onlinestate is always sent as "1" and messageCount as "0".
		params.put("onlinestate", "1");
		params.put("activeUser", saveContact.activeUser);
		params.put("userPassword", contactpwd.getText().toString());
		// The loading dialog stays up until onSuccess or onFailure hides it.
		setLoadingDiaLog(true);
		// Request code 20872 comes back as code in the callbacks, which this class does not check.
		_Volley().volleyStringRequest_POST("/mobileHandle/camera/camera.ashx?action=add", 20872, params, this);
		
	}
	
	public void sendSuccessBroadcast() {
        Intent refreshContans = new Intent();
        refreshContans.setAction("com.mobile.cloudcubic.home.coordination.videocamera.refresh.contants");
        // setPackage limits each broadcast to receivers inside this app.
        refreshContans.setPackage(getPackageName());
        refreshContans.putExtra("contact", saveContact);
        sendBroadcast(refreshContans);

        Intent createPwdSuccess = new Intent();
        createPwdSuccess.setAction("com.mobile.cloudcubic.home.coordination.videocamera.UPDATE_DEVICE_FALG");
        createPwdSuccess.setPackage(getPackageName());
        // This broadcast carries only the device ID, under "threeNum".
        createPwdSuccess.putExtra("threeNum", saveContact.contactId);
        sendBroadcast(createPwdSuccess);
           
        Intent add_success = new Intent();
        add_success.setAction("com.mobile.cloudcubic.home.coordination.videocamera.ADD_CONTACT_SUCCESS");
        add_success.setPackage(getPackageName());
        add_success.putExtra("contact", saveContact);
        sendBroadcast(add_success);
        
        Intent refreshNearlyTell = new Intent();
        refreshNearlyTell.setAction("com.mobile.cloudcubic.home.coordination.videocamera.ACTION_REFRESH_NEARLY_TELL");
        refreshNearlyTell.setPackage(getPackageName());
        // The last broadcast carries no extras.
        sendBroadcast(refreshNearlyTell);
    }

	
}
