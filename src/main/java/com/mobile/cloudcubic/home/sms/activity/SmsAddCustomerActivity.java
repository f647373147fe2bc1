/*
 * Lets the user pick SMS recipients by customer category or, one level down, by customer group,
 * and keeps the picks in the static SmsSendActivity.allSelectList, which outlives this screen.
 * With typeid 0 it posts request 732 to the getclient endpoint, and Bind turns the reply into five
 * fixed category rows. With typeid 1 it posts to the clientgroup endpoint, and onSuccess builds
 * one row per group. Row check boxes call back into changeData, and the select-all line adds or
 * removes every row; both rewrite the head count and the confirm label from the shared list.
 * Confirm reopens SmsSendActivity with isReceiver set and finishes this screen.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsAllCustomerAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;

public class SmsAddCustomerActivity extends BaseActivity implements SmsAllCustomerAdapter.FindNewsDepartment,View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
	private ListViewScroll customerLv;
	private TextView checkTv,isSelectTv,allcountTv,mChoiseIndexTx;
	private PullToRefreshScrollView mScrollView;
	private LinearLayout selectAllLine;
	/**
	 * 0 shows customer categories and 1 shows customer groups. It also picks the request URL, the
	 * match key (peopleType or id) and how the select-all head count is computed.
	 */
	private int typeid;
	/**
	 * Scratch reference reused by Bind while it builds each category row.
	 */
	private SmsCustomerBean info;
	private SmsAllCustomerAdapter customerAdapter;
	/**
	 * Rows shown by customerAdapter. They are cleared and refilled in place rather than replaced,
	 * so this stays the list handed to the adapter in initViews.
	 */
	private ArrayList<SmsCustomerBean> mList = new ArrayList<>();
	/**
	 * Total customer count kept as the server's text. Only Bind sets it.
	 */
	private String titleName,sumClientNumber;
	private CheckBox checkAllCb;//全选CheckBox

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_sms_smsaddcustomer_activity);
		titleName = getIntent().getStringExtra("titleName");
		// A missing extra gives 0, the top-level category screen. SelectIntent passes 1 when it
		// opens the group screen.
		typeid = getIntent().getIntExtra("typeid", 0);
		setTitleString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// initViews must run before initData, because initData writes to mChoiseIndexTx.
		initViews();
		initData();
	}

	private void initData() {
		// Shows the loading dialog, which onSuccess and onFailure both hide. The map stays empty,
		// and 732 is the request code that onSuccess checks before parsing.
		setLoadingDiaLog(true);
		HashMap<String, String> map = new HashMap<>();
		String url = "/mobileHandle/users/sms_terrace.ashx?action=getclient";
		mChoiseIndexTx.setText("选择>所有客户");
		if(typeid==1){
			mChoiseIndexTx.setText("选择>所有客户>潜在客户");
			url = "/mobileHandle/myproject/myProjectCall.ashx?action=clientgroup";
		}
		_Volley().volleyStringRequest_POST(url, 732,map,this);
	}

	private void initViews() {
		mScrollView = findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(this);

		selectAllLine=findViewById(R.id.line_all_select);
		checkAllCb=findViewById(R.id.cb_check);
		mChoiseIndexTx=findViewById(R.id.choise_index_tx);
		customerLv = findViewById(R.id.lv_department);
		mChoiseIndexTx=findViewById(R.id.choise_index_tx);
		isSelectTv = findViewById(R.id.tv_is_select);
		checkTv = findViewById(R.id.tv_check);
		allcountTv = findViewById(R.id.tv_all_count);
		isSelectTv.setOnClickListener(this);
		checkTv.setOnClickListener(this);
		selectAllLine.setOnClickListener(this);
		customerAdapter = new SmsAllCustomerAdapter(this, mList);
		customerAdapter.setFindNewsDepartment(this);
		customerLv.setAdapter(customerAdapter);
		// Restores the summary from the shared list, so reopening the screen shows earlier picks.
		// For example, entries with number 12 and 30 give 已选择42人 and 确定(2).
		if(SmsSendActivity.allSelectList.size()>0){
			checkTv.setBackgroundColor(getResources().getColor(R.color.buleSky));
			int sumNumber = 0;
			for (int i = 0; i < SmsSendActivity.allSelectList.size(); i++) {
				sumNumber += SmsSendActivity.allSelectList.get(i).number;
			}
			isSelectTv.setText("已选择"+sumNumber+"人");
			checkTv.setText("确定"+"("+SmsSendActivity.allSelectList.size()+")");
		}
		if(SmsSendActivity.allSelectList.size()>0){
			checkTv.setBackgroundColor(getResources().getColor(R.color.buleSky));
		}else {
			checkTv.setBackgroundColor(getResources().getColor(R.color.buleSkyLight));
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// onSuccess clears and rebuilds mList, so pull-down is a full reload.
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Nothing is paged, so pull-up only ends the refresh animation.
		mScrollView.onRefreshComplete();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.line_all_select:
				boolean isChecked=false;
				// Tapping the line flips the box, and every row then follows the new state.
				if (!checkAllCb.isChecked()) {
					isChecked = true;
				} else {
					isChecked =false;
				}
				checkAllCb.setChecked(isChecked);
				if(isChecked){
					for (int i = 0; i <mList.size() ; i++) {
						SmsCustomerBean entity=mList.get(i);
						entity.isSelect=true;
						mList.set(i,entity);
						boolean isContain=false;
						// A row is added only if no selected entry already has the same
						// id (group screen) or peopleType (category screen).
						for (int k = 0; k <SmsSendActivity.allSelectList.size() ; k++) {
							if(typeid==1 ? SmsSendActivity.allSelectList.get(k).id==mList.get(i).id
									: SmsSendActivity.allSelectList.get(k).peopleType==mList.get(i).peopleType){
								isContain=true;
								break;
							}
						}
						if(!isContain){
							SmsSendActivity.allSelectList.add(entity);
						}
					}
					customerAdapter.notifyDataSetChanged();
					checkTv.setBackgroundColor(getResources().getColor(R.color.buleSky));
					// sumClientNumber is set only by Bind, which runs for typeid 0. The group
					// screen adds up the selected entries instead.
					int selectedNumber = 0;
					for (int k = 0; k < SmsSendActivity.allSelectList.size(); k++) {
						selectedNumber += SmsSendActivity.allSelectList.get(k).number;
					}
					isSelectTv.setText("已选择"+(typeid==1?String.valueOf(selectedNumber):sumClientNumber)+"人");
					checkTv.setText("确定"+"("+SmsSendActivity.allSelectList.size()+")");
				}else{
					// Each row removes at most one entry: the first one whose peopleType equals
					// the row's.
					for (int i = 0; i <mList.size() ; i++) {
						SmsCustomerBean entity=mList.get(i);
						entity.isSelect=false;
						mList.set(i,entity);
						for (int k = 0; k <SmsSendActivity.allSelectList.size() ; k++) {
							if(SmsSendActivity.allSelectList.get(k).peopleType==mList.get(i).peopleType){
								SmsSendActivity.allSelectList.remove(k);
								break;
							}
						}
					}
					customerAdapter.notifyDataSetChanged();
					checkTv.setBackgroundColor(getResources().getColor(R.color.buleSkyLight));
					isSelectTv.setText("已选择"+0+"人");
					checkTv.setText("确定");
				}
				break;
			case R.id.tv_check://确定
				// Confirm goes on only when at least one recipient entry exists. Otherwise it
				// shows 未选择收信人 and stays here.
				if(SmsSendActivity.allSelectList.size()>0){
					Intent receiverIntent = new Intent(this, SmsSendActivity.class);
					receiverIntent.putExtra("isReceiver",true);
					startActivity(receiverIntent);
					finish();
				}else{
					ToastUtils.showShortToast(SmsAddCustomerActivity.this,"未选择收信人");
				}
				break;
            default:
                break;
		}
	}

	/** 跳转：潜在客户跳下一级，其余跳人员列表 */
	@Override
	public void SelectIntent(int position) {
		// On the category screen, only the 潜在客户 row (peopleType 1) opens this activity again. It
		// passes that peopleType, 1, as typeid, so the new screen loads groups, and titleName
		// 潜在客户.
		if(mList.get(position).peopleType==1&&typeid==0){//跳下一级
			Intent intent=new Intent(this, SmsAddCustomerActivity.class);
			intent.putExtra("typeid", mList.get(position).peopleType);
			intent.putExtra("titleName", mList.get(position).nameStr);
			startActivity(intent);
		}else{
			// Every other row opens the personnel list and passes three values: the row's
			// peopleType as typeid, its plain name as title and its id as groupId.
			startActivity(new Intent(this, SmsAddCustomerPesonnalActivity.class).putExtra("typeid", mList.get(position).peopleType).
					putExtra("title", mList.get(position).nameStr).putExtra("groupId",mList.get(position).id));
		}
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject jsonIsTrue= Utils.jsonIsTrue(result);
		// A status other than 200 shows the server's msg and leaves mList as it was.
		if(jsonIsTrue.getIntValue("status")!=200){
			DialogBox.alert(this, jsonIsTrue.getString("msg"));
		}else{
			if (code == 732) {
				// The list is cleared before either branch refills it, so a reload never doubles
				// the rows.
				mList.clear();
				if(typeid==0){
					Bind(result);
				}else{
					JSONArray row= JSON.parseArray(JSON.parseObject(jsonIsTrue.getString("data")).getString("group"));
					if (row != null) {
						for (int i = 0; i < row.size(); i++) {
							JSONObject obj = JSON.parseObject(row.get(i).toString());
							if (obj != null) {
								SmsCustomerBean entity = new SmsCustomerBean();
								entity.id = obj.getIntValue("id");
								entity.number = obj.getIntValue("total");
								// For example, a group with name A and total 8 becomes A(8)人, and
								// its number is 8.
								entity.name = obj.getString("name") + "(" + entity.number + ")人";
								entity.nameStr = obj.getString("name");
								// With typeid 1, every group row gets peopleType 10, which differs
								// from the category values 1, 2, 3, 5 and 7 set in Bind.
								entity.peopleType = typeid + 9;
								mList.add(entity);
							}
						}
					}
					for (int i = 0; i < mList.size(); i++) {
						SmsCustomerBean bean = mList.get(i);
						for (int k = 0; k < SmsSendActivity.allSelectList.size(); k++) {
							SmsCustomerBean selectBean = SmsSendActivity.allSelectList.get(k);
							// Groups are re-checked by id. Only positive ids match, so an entry
							// whose id is 0 or less never marks a group.
							if(selectBean.id>0 && bean.id>0 && selectBean.id == bean.id){
								bean.isSelect = true;
								mList.set(i, bean);
							}
						}
					}
					customerAdapter.notifyDataSetChanged();
				}

			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		// Hides the loading dialog and ends the pull animation the same way onSuccess does, then
		// lets Config report the error.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, obj);
	}

	@Override
	protected String setTitleString() {
		// A null or empty titleName falls back to 所有客户.
		return TextUtils.isEmpty(titleName)?"所有客户":titleName;
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

	/**
	 * Reads the data object again from the raw reply and shows the total in allcountTv. It then
	 * appends five category rows in a fixed order, with peopleType 1, 2, 3, 5 and 7, each taking
	 * its count from its own field.
	 */
	private void Bind(String json){
		JSONObject jsonIsTrue=Utils.jsonIsTrue(json);
		JSONObject jsonData= JSON.parseObject(jsonIsTrue.getString("data"));
		sumClientNumber=jsonData.getString("sumClientNumber");
		allcountTv.setText("("+sumClientNumber+"人)");

		//潜在客户
		info=new SmsCustomerBean();
		// For example, a qianzaiClientNumber of 15 gives the label 潜在客户(15人) and a number of 15.
		info.name="潜在客户("+jsonData.getIntValue("qianzaiClientNumber")+"人)";
		info.nameStr="潜在客户";
		info.peopleType=1;
		info.number=jsonData.getIntValue("qianzaiClientNumber");
		mList.add(info);
		//目标客户
		info=new SmsCustomerBean();
		info.name="目标客户("+jsonData.getIntValue("mubiaoClientNumber")+"人)";
		info.nameStr="目标客户";
		info.peopleType=2;
		info.number=jsonData.getIntValue("mubiaoClientNumber");
		mList.add(info);
		//有效客户
		info=new SmsCustomerBean();
		info.name="有效客户("+jsonData.getIntValue("youxiaoClientNumber")+"人)";
		info.nameStr="有效客户";
		info.peopleType=3;
		info.number=jsonData.getIntValue("youxiaoClientNumber");
		mList.add(info);
		//签单客户
		info=new SmsCustomerBean();
		info.name="签单客户("+jsonData.getIntValue("qiandanClientNumber")+"人)";
		info.nameStr="签单客户";
		info.peopleType=5;
		info.number=jsonData.getIntValue("qiandanClientNumber");
		mList.add(info);
		//定金客户
		info=new SmsCustomerBean();
		info.name="定金客户("+jsonData.getIntValue("dingjinClientNumber")+"人)";
		info.nameStr="定金客户";
		info.peopleType=7;
		info.number=jsonData.getIntValue("dingjinClientNumber");
		mList.add(info);
		// A category is checked when any selected entry shares its peopleType. For example, a
		// stored entry with peopleType 3 checks the 有效客户 row.
		for (int i = 0; i < mList.size(); i++) {
			SmsCustomerBean bean = mList.get(i);
			for (int k = 0; k < SmsSendActivity.allSelectList.size(); k++) {
				SmsCustomerBean selectBean = SmsSendActivity.allSelectList.get(k);
				if(selectBean.peopleType == bean.peopleType){
					bean.isSelect = true;
					mList.set(i, bean);
				}
			}
		}
		customerAdapter.notifyDataSetChanged();
	}

	@Override
	public void stateChange(SmsCustomerBean bean) {
		// The adapter calls this when a row's check box changes.
		changeData(bean);
	}
	/** 点击CheckBox改变数据 */
	private void changeData(SmsCustomerBean bean) {
		boolean isContain = false;
		// Only the first matching entry is examined: by id on the group screen and by peopleType
		// otherwise. It is removed, and select-all unchecked, only when the bean is now
		// unselected. isContain is then true, so the bean is not added again.
		for (int i = 0; i < SmsSendActivity.allSelectList.size(); i++) {
			if(typeid==1){
				if(SmsSendActivity.allSelectList.get(i).id>0 && bean.id>0 && SmsSendActivity.allSelectList.get(i).id == bean.id){
					if (!bean.isSelect) {  //被选中的再次点击就是未选中状态
						isContain = true;
						SmsSendActivity.allSelectList.remove(i);
						checkAllCb.setChecked(false);
					}
					break;
				}
			}else{
				if (SmsSendActivity.allSelectList.get(i).peopleType == bean.peopleType) {
					if(!bean.isSelect) {  //被选中的再次点击就是未选中状态
						isContain = true;
						SmsSendActivity.allSelectList.remove(i);
						checkAllCb.setChecked(false);
					}
					break;
				}
			}
		}
		// Every other outcome marks the bean selected and appends it to the shared list.
		if (!isContain) {
			bean.isSelect = true;
			SmsSendActivity.allSelectList.add(bean);
		}
		// The summary is rebuilt from the whole shared list, so it also counts picks made on other
		// screens. An empty list restores the light button and a plain 确定.
		if(SmsSendActivity.allSelectList.size()>0){
			checkTv.setBackgroundColor(getResources().getColor(R.color.buleSky));
			int sumNumber = 0;
			for (int i = 0; i < SmsSendActivity.allSelectList.size(); i++) {
				sumNumber += SmsSendActivity.allSelectList.get(i).number;
			}
			isSelectTv.setText("已选择"+sumNumber+"人");
			checkTv.setText("确定"+"("+SmsSendActivity.allSelectList.size()+")");
		}else{
			checkTv.setBackgroundColor(getResources().getColor(R.color.buleSkyLight));
			isSelectTv.setText("已选择"+0+"人");
			checkTv.setText("确定");
		}
	}
}
