/*
 * Edits one person's share in a customer distribution list and hands the result back to the
 * calling screen rather than saving it to a server. The caller passes a title, and for an existing
 * entry a position above 0 plus the person's id, name, share and remark; a position of 0 or a
 * missing position means a new entry. The person is picked through XZPersonnelActivity, whose
 * reply fills userid and the shown name. Submit checks the fields and returns result code 293 for
 * a new entry or 295 for an edited one, while delete returns 294 with only the position.
 */
package com.mobile.cloudcubic.home.customer.batch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 概况--添加客户分配
 *
 */
@SuppressLint("HandlerLeak")
public class DistributionAuxiliaryAddActivity extends BaseActivity implements View.OnClickListener{
	private EditText proportionEdit,remarkEdit;
	private TextView deleteTx;
	private TextView submitTx;
	private TextView selectTx,selectCustomerTx;
	/**
	 * position above 0 marks an edited entry and is echoed back so the caller can find it; userid
	 * stays 0 until a person is known, and submit refuses 0.
	 */
	private int position,userid;
	private LinearLayout mFindCustomerLinear;//选择业务员/设计师
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The caller's title is shown with 分配 swapped for 添加, and the role check below reads this
		// same title: one containing 业务员 gets salesperson wording, anything else gets designer
		// wording.
		setTitleContent(getIntent().getStringExtra("title").replace("分配", "添加"));
		position=getIntent().getIntExtra("position", 0);
		proportionEdit=(EditText)findViewById(R.id.proportion_edit);
		remarkEdit=(EditText)findViewById(R.id.remark_edit);
		mFindCustomerLinear=(LinearLayout)findViewById(R.id.find_customer_linear);
		mFindCustomerLinear.setOnClickListener(this);
		selectTx=(TextView)findViewById(R.id.select_tx);
		selectCustomerTx=(TextView)findViewById(R.id.select_customer_tx);
		if(getTitleContent().contains("业务员")){
			selectTx.setText("业务员");
			selectCustomerTx.setHint("请选择业务员");
		}else{
			selectTx.setText("设计师");
			selectCustomerTx.setHint("请选择设计师");
		}
		submitTx=(TextView)findViewById(R.id.submit_tx);
		submitTx.setOnClickListener(this);
		deleteTx=(TextView)findViewById(R.id.delete_tx);
		deleteTx.setOnClickListener(this);
		//编辑已有的分配
		if(position>0){
			deleteTx.setVisibility(View.VISIBLE);
			userid=getIntent().getIntExtra("userid", 0);
			selectCustomerTx.setText(getIntent().getStringExtra("name"));
			proportionEdit.setText(getIntent().getStringExtra("proportion"));
			remarkEdit.setText(getIntent().getStringExtra("remark"));
		}
	}
	
	@Override
	public void onSuccess(String result, int tag) {
		setLoadingDiaLog(false);
		// Only tag 20872 is handled; status 200 shows the message through alertFins, 500 through a
		// plain alert, and other statuses show nothing.
		if (tag == 20872) {
			JSONObject jsonobj = Utils.jsonIsTrue(result);
			if (jsonobj.getIntValue("status")==200) {
				DialogBox.alertFins(this, jsonobj.getString("msg"));
			} else if(jsonobj.getIntValue("status")==500){
				DialogBox.alert(this, jsonobj.getString("msg"));
			}
		}
	}
	
	@Override
	public void onFailure(Object error, int tag) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_batch_distributionauxiliaryadd_activity);
	}

	@Override
	protected String setTitleString() {
		return "分配";
	}
	
	@Override
	protected void onBackClick(View v) {
		finish();
	}
	@Override
	protected void onIntentClick(View v) {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_customer_linear://挑选销售人员或设计师
			Intent selectintent=new Intent(this,XZPersonnelActivity.class);
			Bundle data=new Bundle();
			// Asks the picker for a single person ("num" 1); request code 16 is what
			// onActivityResult matches on.
			data.putInt("num", 1);
			data.putInt("id", 0);
			selectintent.putExtra("data", data);
			startActivityForResult(selectintent, 16);
			break;
		case R.id.submit_tx:
			if(userid==0){
				ToastUtils.showShortCenterToast(this, "请选择人员");
				return;
			}
			if(TextUtils.isEmpty(proportionEdit.getText().toString())){
				ToastUtils.showShortCenterToast(this, "请输入占比");
				return;
			}
			// Double.valueOf throws on non-numeric text, so for example "abc" gets the same prompt
			// as an empty field, "120" is refused as above 100, and "100" or "0" passes.
			try {
				if(Double.valueOf(proportionEdit.getText().toString()) >100){
					ToastUtils.showShortCenterToast(this, "占比不能大于100");
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showShortCenterToast(this, "请输入占比");
				return;
			}
			// The edit result carries position so the caller replaces that entry; the new-entry
			// result below leaves it out.
			if(position>0){//修改已有的分配
				Intent intent=new Intent();
				intent.putExtra("userid", userid);
				intent.putExtra("position", position);
				intent.putExtra("name", selectCustomerTx.getText().toString());
				intent.putExtra("proportion", proportionEdit.getText().toString());
				intent.putExtra("remark", remarkEdit.getText().toString());
				setResult(295, intent);
				finish();
				return;
			}
			Intent intent=new Intent();
			intent.putExtra("userid", userid);
			intent.putExtra("name", selectCustomerTx.getText().toString());
			intent.putExtra("proportion", proportionEdit.getText().toString());
			intent.putExtra("remark", remarkEdit.getText().toString());
			setResult(293, intent);
			finish();
			break;
		case R.id.delete_tx://delete
			Intent intentDelete=new Intent();
			intentDelete.putExtra("position", position);
			// Only the position is returned, which the caller uses to remove the entry.
			setResult(294, intentDelete);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker returns the id as a string; if it does not parse, the exception is thrown
		// before the name is set, so the previous person and userid both stay.
		if (requestCode==16 && resultCode==256) {//选中的人员
			try {
				userid=Integer.valueOf(data.getStringExtra("addId"));
				selectCustomerTx.setText(data.getStringExtra("addName"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
}
