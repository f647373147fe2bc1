/*
 * Runs the checkout screen for exchanging a prize, in one of three modes picked by the "num"
 * extra: 1 for a priced item with a quantity counter and a delivery address, 2 for a physical card
 * with only an address, and 3 for a mobile-data item with a counter and a phone number. onCreate
 * reads the extras and wires the views for the mode. onClick sends either the SMS code request
 * (result code 357) or the exchange submission (result code 355). onSuccess and onFailure route on
 * those codes. The flags tycode and tysubmit block repeat requests while one is pending, and the
 * handler drives the resend countdown on the code button.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/** 兑换详情 */
@SuppressLint("HandlerLeak")
public class ExchangeDetailsActivity extends BaseActivity implements View.OnClickListener {
	private Button reduce_btn, plus_btn, code_btn, submit_btn;
	private EditText numphone, name_shou_text, phone_shou_text, details_address;
	private TextView quantity_txt, fraction_txt,frac_txt,name_prizes;
	/**
	 * Seconds left before the code button can request another SMS; counted down once per second by
	 * the handler.
	 */
	private int time;
	private EditText phoneliang_text;
	/**
	 * Upper limit for the running total, read from the extras in modes 1 and 3; the plus button
	 * only adds a unit while the new total stays strictly below it.
	 */
	private int jifen;
	private int money;
	/**
	 * Running total, equal to index_num times money; it starts at one unit.
	 */
	private int sum;
	private int index_num = 1;
	/**
	 * True while no SMS code request or countdown is active; cleared on click and set again by the
	 * handler at zero, by a failure, or by an unexpected status.
	 */
	private boolean tycode = true;
	/**
	 * True while no submission is in flight; it is not set again after a successful exchange, so
	 * the same form cannot be sent twice.
	 */
	private boolean tysubmit = true;
	private int num;
	private int prizesid;
	private String prizesname;
	private LinearLayout number_linear,address_linear,packet_linear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The caller must put a Bundle under "data", otherwise the reads below have no source; num
		// defaults to 0 if absent, which wires no views at all.
		Bundle intent = getIntent().getBundleExtra("data");
		num = intent.getInt("num");
		if (num == 1 || num == 3) {
			jifen = intent.getInt("jifen");
			money = intent.getInt("money");
			sum = money;
		}
		if (num == 3) {
			prizesname = intent.getString("prizesname");
		}
		prizesid = intent.getInt("prizesid");
		number_linear = (LinearLayout) findViewById(R.id.number_linear);// 数量加减
		address_linear = (LinearLayout) findViewById(R.id.address_linear);//名字地址
		packet_linear = (LinearLayout) findViewById(R.id.packet_linear);// 手机流量
		if (num == 1) {
			initOne();
		} else if (num == 2) {
			// 无阶梯实体卡

			initTwo();
		} else if (num == 3) {
			initThree();
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_exchangedetails_main);
	}

	@Override
	protected String setTitleString() {
		return "兑换详情";
	}

	@Override
	protected void onBackClick(View v) {
		this.finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// 355 is the submission result for all three modes.
		if (code == 355) {
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") == 200) {
				// Success closes the prize list activity as well as showing the result dialog.
				SysApplication.getInstance().removeActivity(PrizesActivity.class);
				DialogBox.alertFins(this, josnobj.getString("msg"));
			} else {
				tysubmit = true;
				ToastUtils.showShortToast(this, josnobj.getString("msg"));
			}
		}else if ((code == 357)) {
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") == 200) {
				// A fresh code starts a 180-second countdown, ticking from the first message one
				// second later.
				time = 180;
				code_btn.setText("获取验证码(" + time + ")");
				code_btn.setBackgroundResource(R.drawable.famegray);
				handler.sendEmptyMessageDelayed(1, 1000);
				DialogBox.alert(this, josnobj.getString("msg"));
			} else if (josnobj.getIntValue("status") == 500) {
				// Status 500 means a code was already sent; the server's remaining "seconds" value
				// continues that countdown instead of restarting at 180.
				time = josnobj.getIntValue("seconds");
				code_btn.setText("获取验证码(" + time + ")");
				code_btn.setBackgroundResource(R.drawable.famegray);
				handler.sendEmptyMessageDelayed(1, 1000);
			} else {
				// Any other status allows another attempt at once.
				tycode = true;
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		// Any failure other than the submission is treated as the code request failing.
		if (code == 355) {
			tysubmit = true;	
		}else {
			tycode = true;
		}	
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, obj);
	}

	/** 初始化有阶梯数据 */
	private void initOne() {
		reduce_btn = (Button) findViewById(R.id.reduce_btn);
		plus_btn = (Button) findViewById(R.id.plus_btn);
		code_btn = (Button) findViewById(R.id.code_btn);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		quantity_txt = (TextView) findViewById(R.id.quantity_txt);
		fraction_txt = (TextView) findViewById(R.id.fraction_txt);
		frac_txt = (TextView) findViewById(R.id.frac_txt);
		numphone = (EditText) findViewById(R.id.numphone);
		name_shou_text = (EditText) findViewById(R.id.name_shou_text);
		phone_shou_text = (EditText) findViewById(R.id.phone_shou_text);
		details_address = (EditText) findViewById(R.id.details_address);
		
		number_linear.setVisibility(View.VISIBLE);
		// Quantity starts at 1, matching sum = money from onCreate.
		quantity_txt.setText("" + index_num);
		// The plus button looks active only while one more unit keeps the total below the points limit.
		if (jifen > sum + money) {
			plus_btn.setBackgroundResource(R.drawable.ex_duijia_blue);
		}
		fraction_txt.setText(sum + "积分");
		reduce_btn.setOnClickListener(this);
		plus_btn.setOnClickListener(this);
		code_btn.setOnClickListener(this);
		submit_btn.setOnClickListener(this);

	}
	/** 初始化无阶梯实体卡数据 */
	private void initTwo() {
		// The card mode has no quantity counter, so only the code and submit buttons are bound;
		// reduce_btn and plus_btn stay null in this mode.
		code_btn = (Button) findViewById(R.id.code_btn);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		numphone = (EditText) findViewById(R.id.numphone);
		name_shou_text = (EditText) findViewById(R.id.name_shou_text);
		phone_shou_text = (EditText) findViewById(R.id.phone_shou_text);
		details_address = (EditText) findViewById(R.id.details_address);
		code_btn.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
	}
	/** 初始化手机流量兑换数据 */
	private void initThree() {
		reduce_btn = (Button) findViewById(R.id.reduce_btn);
		plus_btn = (Button) findViewById(R.id.plus_btn);
		code_btn = (Button) findViewById(R.id.code_btn);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		quantity_txt = (TextView) findViewById(R.id.quantity_txt);
		fraction_txt = (TextView) findViewById(R.id.fraction_txt);
		name_prizes = (TextView) findViewById(R.id.name_prizes);
		frac_txt = (TextView) findViewById(R.id.frac_txt);
		numphone = (EditText) findViewById(R.id.numphone);
		phoneliang_text = (EditText) findViewById(R.id.phoneliang_text);
		// Shows the counter and the data-package phone field, and hides the name and address block
		// that mode 1 uses.
		number_linear.setVisibility(View.VISIBLE);
		packet_linear.setVisibility(View.VISIBLE);
		address_linear.setVisibility(View.GONE);
		quantity_txt.setText("" + index_num);
		if (jifen > sum + money) {
			plus_btn.setBackgroundResource(R.drawable.ex_duijia_blue);
		}
		fraction_txt.setText(sum + "流量");
		name_prizes.setText(""+prizesname);
		reduce_btn.setOnClickListener(this);
		plus_btn.setOnClickListener(this);
		code_btn.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			if (num==1) {
				String phone = numphone.getText().toString();
				String name_shou = name_shou_text.getText().toString();
				String phone_shou = phone_shou_text.getText().toString();
				String address = details_address.getText().toString();
				String quantity = quantity_txt.getText().toString();
				Map<String, String> map = new HashMap<String, String>();
				map.put("prizesid", ""+prizesid);
				map.put("applyusername", name_shou);
				map.put("applyuseraddress", address);
				map.put("applyusermobile", phone_shou);
				map.put("exchangenumber", quantity);
				// The verification code from numphone goes under "mobilecode"; the map is filled
				// before validation, but it is only sent once all checks pass.
				map.put("mobilecode", phone);
				if (phone.length() == 0) {
					DialogBox.alert(this, "验证码不能为空！");
					return;
				}
				// All three delivery fields must be non-empty; their content is not checked
				// further.
				if (name_shou.length() != 0 && phone_shou.length() != 0 && address.length() != 0) {
	 				if (tysubmit) {
						tysubmit = false;
						setLoadingDiaLog(true);
						setLoadingContent("数据提交中");
						// The "exchange" action carries the quantity text from the counter as
						// exchangenumber.
						_Volley().SUBMITGETCODE_POST("/mobileHandle/users/exchange.ashx?action=exchange", 355, map, this);		
					}
				}else{
					DialogBox.alert(this, "请填写正确的信息！");
				}	
			}else if (num==2) {
				String phone = numphone.getText().toString();
				String name_shou = name_shou_text.getText().toString();
				String phone_shou = phone_shou_text.getText().toString();
				String address = details_address.getText().toString();

				Map<String, String> map = new HashMap<String, String>();
				map.put("prizesid", ""+prizesid);
				map.put("applyusername", name_shou);
				map.put("applyuseraddress", address);
				map.put("applyusermobile", phone_shou);
				map.put("mobilecode", phone);
				if (phone.length() == 0) {
					DialogBox.alert(this, "验证码不能为空！");
					return;
				}
				if (name_shou.length() != 0 && phone_shou.length() != 0 && address.length() != 0) {
					if (tysubmit) {
						tysubmit = false;
						setLoadingDiaLog(true);
						setLoadingContent("数据提交中");
						// The card mode posts to the "apply" action without an exchange number.
						_Volley().SUBMITGETCODE_POST("/mobileHandle/users/exchange.ashx?action=apply", 355, map, this);		
					}
				}else{
					DialogBox.alert(this, "请填写正确的信息！");
				}
			}else if (num==3) {
				String phone = numphone.getText().toString();
				String phone_shou = phoneliang_text.getText().toString();
				String quantity = quantity_txt.getText().toString();
				Map<String, String> map = new HashMap<String, String>();
				map.put("prizesid", ""+prizesid);
				map.put("applyusermobile", phone_shou);
				map.put("exchangenumber", quantity);
				map.put("mobilecode", phone);
				if (phone.length() == 0) {
					DialogBox.alert(this, "验证码不能为空！");
					return;
				}
				// Mode 3 needs only the recharge number from phoneliang_text, sent as
				// applyusermobile.
				if (phone_shou.length() != 0) {
					if (tysubmit) {
						tysubmit = false;
						setLoadingDiaLog(true);
						setLoadingContent("数据提交中");
						// Same "exchange" action as mode 1, with classify=1 added to the query.
						_Volley().SUBMITGETCODE_POST("/mobileHandle/users/exchange.ashx?action=exchange&classify=1", 355, map, this);
					}
				}else{
					DialogBox.alert(this, "请填写正确的信息！");
				}	           
			}
			break;
		case R.id.reduce_btn:
			// Quantity never drops below 1; at 1 the button is shown inactive and the total is
			// left unchanged.
			if (index_num != 1) {
				index_num = index_num - 1;
				sum = sum - money;
				frac_txt.setVisibility(View.GONE);
				reduce_btn.setBackgroundResource(R.drawable.ex_duijian_blue);
			}
			if (index_num == 1) {
				reduce_btn.setBackgroundResource(R.drawable.ex_duijian);
			}
			// Example with jifen 1000 and money 300: going from 3 units (900) down to 2 (600)
			// lights the plus button again, because 1000 > 900.
			if (jifen > sum + money) {
				plus_btn.setBackgroundResource(R.drawable.ex_duijia_blue);
			}				
			quantity_txt.setText("" + index_num);
			fraction_txt.setText(sum + "积分");
			break;
		case R.id.plus_btn:
			// Example with jifen 1000 and money 300: the total goes 300, 600, then 900. At 900 the
			// next total would be 1200, so plus turns grey, and further taps leave index_num at 3.
			if (jifen > sum) {
				if ((sum + money) < jifen) {
					index_num = index_num + 1;
					sum = sum + money;
					// Greys the button once the next total would reach or pass jifen.
					if (jifen <= sum + money) {
						plus_btn.setBackgroundResource(R.drawable.ex_duijia);
					}else{
						frac_txt.setVisibility(View.GONE);
						plus_btn.setBackgroundResource(R.drawable.ex_duijia_blue);
					}
				} else {
					plus_btn.setBackgroundResource(R.drawable.ex_duijia);
				}
				reduce_btn.setBackgroundResource(R.drawable.ex_duijian_blue);
			}
			quantity_txt.setText("" + index_num);
			fraction_txt.setText(sum + "积分");
			break;
		case R.id.code_btn:
			// The request carries no phone number; its result arrives in onSuccess under 357.
			if (tycode) {
				tycode = false;
				setLoadingDiaLog(true);
				setLoadingContent("发送短信中");
				_Volley().GETCODE_GET("/mobileHandle/users/exchange.ashx?action=getsendmsg", 357, this);
			}
			
			break;

		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The zero check comes before the decrement, so starting from 180 the button shows
				// 179 down to 0, then resets on the next tick, about 181 seconds in all.
				if (time == 0) {
					code_btn.setText("获得验证码");
					code_btn.setBackgroundResource(R.drawable.munifameblue);
					tycode = true;
				} else {
					time--;
					code_btn.setText("获取验证码(" + time + ")");
					handler.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Drops pending countdown ticks so that none reaches code_btn after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
