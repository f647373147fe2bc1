/*
 * Runs the first step of password recovery. Opening the screen fetches the user's mobile number
 * (code 355) and at once requests an SMS code (code 357). Entering the code and submitting sends a
 * check request (code 20872); if it passes, SetUpPwdActivity opens with num 2. The tycode and
 * tysubmit flags block repeat requests, and the handler counts down the resend wait on the code
 * button.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/** 忘记密码 第一步*/
@SuppressLint("HandlerLeak")
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private Button code_btn,submit_btn;
	private EditText codenum_tx;
	private int time;
	private String mobile;
	private TextView mobile_tx;
	private boolean tysubmit=true;
	private boolean tycode=true;
	/**
	 * 0 for the automatic request from onCreate and 1 after a manual tap; the success dialog for a
	 * sent code only appears when it is 1.
	 */
	private int codeNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mobile_tx = (TextView) findViewById(R.id.mobile_tx);
		codenum_tx = (EditText) findViewById(R.id.codenum_tx);
		code_btn = (Button) findViewById(R.id.code_btn);
		submit_btn = (Button) findViewById(R.id.submit_btn);		
		code_btn.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
		// Both startup requests share this one loading dialog, so whichever answers first hides
		// it.
		setLoadingDiaLog(true);
		//****获取用户手机号****
		_Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getmobile", 355, this);
		//*****自动获取验证码*****
		tycode=false;
		// tycode was cleared just before, so the button stays disabled until this request succeeds
		// and counts down, fails, or returns an unexpected status.
		_Volley().GETCODE_GET("/mobileHandle/financial/myyunbi.ashx?action=find", 357, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_forget_paypassword);
	}

	@Override
	protected String setTitleString() 
	{
		return "忘记密码";
	}

	@Override
	protected void onBackClick(View v) 
	{
		this.finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onIntentClick(View v) {
		

	}
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);		
		if (code == 355) {
			JSONObject josn = Utils.jsonIsTrue(result);
			if (josn.getIntValue("status") == 200) {
				mobile = josn.getString("mobile");
				mobile_tx.setText(mobile+"，请按提示操作");
			} else if (josn.getIntValue("status") == 500) {
				// On status 500 the header text is left without a number.
				DialogBox.alert(this, "获取手机号失败");
			}	
		}else if ((code == 357)) {
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") == 200) {
				time = 180;
				code_btn.setText("获取验证码(" + time + ")");
				code_btn.setBackgroundResource(R.drawable.famegray);
				handler.sendEmptyMessageDelayed(1, 1000);
				if(codeNum == 1){
					DialogBox.alert(this, josnobj.getString("msg"));
				}
			} else if (josnobj.getIntValue("status") == 500) {
				// Status 500 means a code is still valid; the countdown resumes from the server's
				// "second" value.
				time = josnobj.getIntValue("second");
				code_btn.setText("获取验证码(" + time + ")");
				code_btn.setBackgroundResource(R.drawable.famegray);
				handler.sendEmptyMessageDelayed(1, 1000);
				
			} 
			else {
				tycode=true;
			}
		}else if (code == 20872) {
			JSONObject josno = Utils.jsonIsTrue(result);
			if (josno.getIntValue("status") == 200) {
				// num 2 tells SetUpPwdActivity which flow it is in; the screen opens only after
				// the user closes the dialog.
				Intent intt = new Intent(this, SetUpPwdActivity.class);
				Bundle data = new Bundle();
				data.putInt("num", 2);
				intt.putExtra("data", data);
				DialogBox.alertIntent(this,josno.getString("msg"), intt);
			}else {
				// A rejected code allows another submission.
				tysubmit=true;
				ToastUtils.showShortToast(this, josno.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		// The code check and the SMS code request re-enable their buttons here.
		if (code == 20872) {
			tysubmit=true;
		}
		if (code == 357) {
			tycode=true;
		}
		Config.setRequestFailure(this, obj);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) {
		case R.id.code_btn:
			if (tycode) {
				tycode=false;
				codeNum = 1;
				setLoadingDiaLog(true);
				setLoadingContent("发送短信中");
				_Volley().GETCODE_GET("/mobileHandle/financial/myyunbi.ashx?action=find", 357, this);	
			}			
			break;
		case R.id.submit_btn:
			String phone = codenum_tx.getText().toString();
			if (tysubmit) {
				tysubmit=false;
				// An empty code sets the flag back at once, so the user can type a code and try
				// again.
				if (phone.length()==0) {
					DialogBox.alert(this, "验证码不能为空！");
					tysubmit=true;
					return;
				}
				setLoadingDiaLog(true);
				setLoadingContent("数据提交中");
				// The typed code is URI-encoded, while the mobile parameter comes from
				// Utils.getUsername rather than from the number fetched at startup.
				_Volley().SUBMITCODE_GET("/mobileHandle/financial/myyunbi.ashx?action=checkSmsCode&smsCode="+Uri.encode(phone)+"&mobile="+Utils.getUsername(this)
						, 20872, this);
			}	
		break;
		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) 
			{
			case 1:
				// With time starting at 180, the button shows 179 down to 0 and is enabled again
				// on the tick after 0.
				if(time==0){
					code_btn.setText("获得验证码");
					code_btn.setBackgroundResource(R.drawable.munifameblue);
					tycode=true;
				}
				else{
					time--;
					code_btn.setText("获取验证码(" + time + ")");
					handler.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			}
		}
	};
}
