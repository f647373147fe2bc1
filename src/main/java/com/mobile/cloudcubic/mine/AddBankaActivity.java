/*
 * Binds a bank card to the account. It loads the account holder's real name from the server, fills
 * in the bank name as the card number is typed, and submits number and bank name once local checks
 * pass. Both server calls go through _Volley with a request code, and onSuccess and onFailure
 * branch on that code. The bankname field links the text watcher to the bank-name box.
 */
package com.mobile.cloudcubic.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.utils.BankUtil;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 银行卡
 */
public class AddBankaActivity extends BaseActivity implements View.OnClickListener  {

	private EditText bankahao_ed, bankakai_ed, quebankahao_ed;
	private TextView bankaname_text;
	private Button update_tijiao;
	/**
	 * Last bank name looked up for the card number. An empty string means no name is held, which
	 * is what lets the watcher run the next lookup.
	 */
	private String bankname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		update_tijiao = (Button) findViewById(R.id.update_tijiao);
		bankahao_ed = (EditText) findViewById(R.id.bankahao_ed);
		bankakai_ed = (EditText) findViewById(R.id.bankakai_ed);
		quebankahao_ed = (EditText) findViewById(R.id.quebankahao_ed);
		bankaname_text = (TextView) findViewById(R.id.bankaname_text);
		update_tijiao.setOnClickListener(this);
		// The dialog shown here is dismissed in onSuccess or onFailure. The code 355 sent with the
		// request is how onSuccess tells this reply apart from the submit reply.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getrealname", 355, this);
		// The watcher is attached only to the card number field, so setting the bank-name text
		// from inside it does not trigger it again.
		bankahao_ed.addTextChangedListener(textWatcher);//添加改变监听器
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_addbanka_main);
	}

	@Override
	protected String setTitleString() {
		return "账户信息";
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
		setLoadingDiaLog(false);
		if (code == 355) {// 请求成功
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") == 200) {
				bankaname_text.setText(josnobj.getString("realname"));
			} else {
				DialogBox.alertFins(AddBankaActivity.this,josnobj.getString("msg"));
			}
		} else if (code == 20872) {
			// The submit reply only shows the server's msg, whatever its status.
			DialogBox.alertFins(AddBankaActivity.this,Utils.jsonIsTrue(result).getString("msg"));
		}
	}

	@Override
	public void onFailure(Object error, int code) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(AddBankaActivity.this, error);
	}

	@Override
	public void onClick(View v) {
		// Checks run in order. Both fields must be non-empty, the first number must pass
		// BankUtil.checkBankCard, and the two entries must match; only then is the request sent.
		// The bank name sent is whatever bankakai_ed holds, either filled by the watcher or edited
		// by hand, and it may be empty.
		switch (v.getId()) {
		case R.id.update_tijiao:
			// 获取银行卡
			if (bankahao_ed.getText().toString().length() == 0
					|| quebankahao_ed.getText().toString().length() == 0) {
				DialogBox.alert(AddBankaActivity.this, "卡号不能为空！");
			} else if (!BankUtil.checkBankCard(bankahao_ed.getText().toString())) {
				DialogBox.alert(AddBankaActivity.this, "银行卡校验失败！请输入正确的银行卡卡号！");
			} else if (!quebankahao_ed.getText().toString().equals(bankahao_ed.getText().toString())) {
				Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
				DialogBox.alert(AddBankaActivity.this, "两次输入的银行卡号不一致！");
			} else {
				setLoadingDiaLog(true);
				setLoadingContent("正在添加中");
				_Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=addbank&BankCardID="
										+ bankahao_ed.getText().toString() + "&BankName="
										+ bankakai_ed.getText().toString(),20872,AddBankaActivity.this);
			}
			break;
		}
	}

	TextWatcher textWatcher = new TextWatcher() {
	
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before,
	                              int count) {		
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count,
	                                  int after) {

	    }

	    @Override
	    public void afterTextChanged(Editable s) {
	        // The lookup runs once the number reaches 17 characters and only while bankname is
	        // still empty. Shortening the number below that clears the looked-up name, so the
	        // next number is looked up again.
	        if (s.length() > 16 && bankname.equals("")) {
		    		// If getNameOfBank returns an empty string, bankname stays empty and the
		    		// lookup repeats on each further keystroke while the number is longer than 16.
		    		bankname = BankUtil.getNameOfBank(bankahao_ed.getText().toString());
					bankakai_ed.setText(bankname);
	        } else if (s.length() <= 16 && !bankname.equals("")) {
	        		bankname = "";
	        		bankakai_ed.setText("");
	        }
	    }

	};

}
