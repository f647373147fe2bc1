/*
 * Lets the user edit the auxiliary staff of one project, each row holding a person, a rate and a
 * remark, for salespeople when addType is 1 and for designers otherwise. onCreate loads the
 * existing rows with a GET under request code 355, and onSuccess fills mList, the list shared with
 * the adapter. Edits reach mList through the adapter callbacks and through loops that copy the
 * visible row views back into it before a row is added, a person is picked, or the rows are saved.
 * Saving sends mList as a JSON array under code 20872 and closes the screen on status 200.
 */
package com.mobile.cloudcubic.home.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.adapter.CustomerDistributionAuxiliaryAdapter;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomerDistributionAuxiliaryActivity extends BaseActivity
		implements View.OnClickListener {

	private ListViewScroll childList;
	private LinearLayout mAddNodeLinear;

	private int addType;// 1为辅助业务员，其他为辅助设计师
	private int projectId;// 项目ID
	/**
	 * Positions in this list are treated as matching child positions in childList by every
	 * copy-back loop below.
	 */
	private ArrayList<CostStructure> mList = new ArrayList<CostStructure>();
	private CustomerDistributionAuxiliaryAdapter mAdapter = null;
	private TextView mAddAuxiliaryTx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setOperationContent("保存");
		addType = getIntent().getIntExtra("addType", 0);
		projectId = getIntent().getIntExtra("projectId", 0);
		setTitleContent(getIntent().getStringExtra("title"));
		childList = (ListViewScroll) findViewById(R.id.child_list);
		mAddNodeLinear = (LinearLayout) findViewById(R.id.add_node_linear);
		mAddAuxiliaryTx = (TextView) findViewById(R.id.add_auxiliary_tx);
		// The button label is "添加" plus the title with "分配" removed, and row captions are later
		// built by stripping "添加" from this label again, so the label also feeds each row's
		// costInfo.
		mAddAuxiliaryTx.setText("添加"
				+ getIntent().getStringExtra("title").replace("分配", ""));
		mAddNodeLinear.setOnClickListener(this);
		mAdapter = new CustomerDistributionAuxiliaryAdapter(this, mList);
		mAdapter.setOprationListener(new CustomerDistributionAuxiliaryAdapter.OperationCostStructure() {

			@Override
			public void delete(int index) {
				// Deleting only changes the local list; the server sees the removal at the next
				// save, because the whole list is resent.
				mList.remove(index);
				mAdapter.notifyDataSetChanged();
				ToastUtils.showShortCenterToast(
						CustomerDistributionAuxiliaryActivity.this, "删除成功");
			}

			@Override
			public void input(int index, String content) {

			}

			@Override
			public void end(int index, String content) {
				// A lone "." is ignored so that a half-typed decimal does not overwrite the stored
				// rate.
				if (!content.equals(".")) {
					CostStructure entity = mList.get(index);
					entity.money = content;
					mList.set(index, entity);
				}
			}

			@Override
			public void edit(int index) {
				// Remembers which row opened the picker; onActivityResult writes the chosen person
				// into this index, so only one pick can be pending at a time.
				positionId = index;
				Intent selectintent = new Intent(
						CustomerDistributionAuxiliaryActivity.this,
						XZPersonnelActivity.class);
				Bundle data = new Bundle();
				data.putInt("num", 1);
				data.putInt("id", 0);
				selectintent.putExtra("data", data);
				// The result comes back in onActivityResult under request code 16.
				startActivityForResult(selectintent, 16);
			}
		});
		childList.setAdapter(mAdapter);

		// The dialog is hidden again in onSuccess or onFailure.
		setLoadingDiaLog(true);
		if (addType == 1) {
			_Volley().volleyRequest_GET(
					"/mobileHandle/client/myclientdetail.ashx?action=getauxiliaryclerk&projectid="
							+ projectId, 355, this);
		} else {
			_Volley().volleyRequest_GET(
					"/mobileHandle/client/myclientdetail.ashx?action=getauxiliarydesigner&projectid="
							+ projectId, 355, this);
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_customerdistributionauxiliary_activity);
	}

	@Override
	protected String setTitleString() {
		return "客户分配";
	}

	@Override
	protected void onBackClick(View back) {
		finish();
	}

	@Override
	protected void onIntentClick(View intent) {
		// Copies typed remark, rate and person text into mList, but only when the child count
		// equals the list size; otherwise the first pass breaks and mList keeps the values set by
		// the adapter callbacks.
		for (int i = 0; i < childList.getChildCount(); i++) {
			if (mList.size() == childList.getChildCount()) {
				LinearLayout layout = (LinearLayout) childList.getChildAt(i);
				EditText remark = (EditText) layout
						.findViewById(R.id.rece_name_edit);
				EditText money = (EditText) layout
						.findViewById(R.id.rece_money_edit);
				TextView recePro = (TextView) layout
						.findViewById(R.id.rece_pro_name_tx);
				CostStructure costEntity = mList.get(i);
				costEntity.remark = remark.getText().toString();
				costEntity.money = money.getText().toString();
				costEntity.hirePurchase = recePro.getText().toString();
				mList.set(i, costEntity);
			} else {
				break;
			}
		}
		requestSubmitData();
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		// 20872 is the reply to the save POST and 355 is the reply to the initial load.
		if (requestCode == 20872) {
			JSONObject josnobj = Utils.jsonIsTrue(result);
			// On success the "design_contract" broadcast goes out before finish(), so listening
			// screens can react to the change.
			if (josnobj.getIntValue("status") == 200) {
				BRConstants.sendBroadcastActivity(
						CustomerDistributionAuxiliaryActivity.this,
						new String[] { "design_contract" }, true);
				ToastUtils.showShortToast(this, josnobj.getString("msg"));
				finish();
			} else {
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		} else if (requestCode == 355) {
			JSONObject jsonobj = Utils.jsonIsTrue(result);
			if (jsonobj.getIntValue("status") == 200) {
				JSONObject dataobj = JSON.parseObject(jsonobj
						.getString("data"));
				JSONArray gatheringRows = JSON.parseArray(dataobj
						.getString("rows"));
				// Clearing first means a repeated load replaces rows instead of appending
				// duplicates.
				mList.clear();
				if (gatheringRows != null) {
					for (int i = 0; i < gatheringRows.size(); i++) {
						JSONObject jsonObj = gatheringRows.getJSONObject(i);

						// 创建相应的实体对象
						CostStructure bean = new CostStructure();
						bean.id = jsonObj.getIntValue("id");
						bean.hireId = jsonObj.getIntValue("userid");
						bean.hirePurchase = jsonObj.getString("name");
						// The server's "rate" is stored in money, "userid" in hireId and "name" in
						// hirePurchase; requestSubmitData sends id, userid and rate back under the
						// same keys.
						bean.money = jsonObj.getString("rate");
						bean.remark = jsonObj.getString("remark");
						bean.costInfo = mAddAuxiliaryTx.getText().toString()
								.replace("添加", "");
						mList.add(bean);
					}
				}
				// An empty result still shows one blank row, with id 0, so the user has something
				// to fill in.
				if (mList.size() == 0) {
					CostStructure entity = new CostStructure();
					entity.id = 0;
					entity.remark = "";
					entity.money = "";
					entity.hirePurchase = "";
					entity.costInfo = mAddAuxiliaryTx.getText().toString()
							.replace("添加", "");
					mList.add(entity);
				}
				mAdapter.notifyDataSetChanged();
			} else {
				DialogBox.alertFins(this, jsonobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object object, int requestCode) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, object);
	}

	/**
	 * Set by the adapter's edit callback and read in onActivityResult.
	 */
	private int positionId;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_node_linear:
			// Typed values are saved into mList first, because notifyDataSetChanged rebinds the
			// rows from mList and would otherwise drop unsaved text.
			for (int i = 0; i < childList.getChildCount(); i++) {
				if (mList.size() == childList.getChildCount()) {
					LinearLayout layout = (LinearLayout) childList
							.getChildAt(i);
					EditText remark = (EditText) layout
							.findViewById(R.id.rece_name_edit);
					EditText money = (EditText) layout
							.findViewById(R.id.rece_money_edit);
					TextView recePro = (TextView) layout
							.findViewById(R.id.rece_pro_name_tx);
					CostStructure entity = mList.get(i);
					entity.remark = remark.getText().toString();
					entity.money = money.getText().toString();
					entity.hirePurchase = recePro.getText().toString();
					mList.set(i, entity);
				} else {
					break;
				}
			}
			CostStructure entity = new CostStructure();
			entity.id = 0;
			entity.remark = "";
			entity.money = "";
			entity.hirePurchase = "";
			// The caption gets the new row's 1-based count; for example, with two rows already
			// listed, the new caption ends in "3". Rows loaded from the server carry no number.
			entity.costInfo = mAddAuxiliaryTx.getText().toString()
					.replace("添加", "") + (mList.size() + 1);
			mList.add(entity);
			mAdapter.notifyDataSetChanged();
			break;
		// Handled the same way as the title-bar save in onIntentClick.
		case R.id.save_collection_plan_tx:
			for (int i = 0; i < childList.getChildCount(); i++) {
				if (mList.size() == childList.getChildCount()) {
					LinearLayout layout = (LinearLayout) childList
							.getChildAt(i);
					EditText remark = (EditText) layout
							.findViewById(R.id.rece_name_edit);
					EditText money = (EditText) layout
							.findViewById(R.id.rece_money_edit);
					TextView recePro = (TextView) layout
							.findViewById(R.id.rece_pro_name_tx);
					CostStructure entity2 = mList.get(i);
					entity2.remark = remark.getText().toString();
					entity2.money = money.getText().toString();
					entity2.hirePurchase = recePro.getText().toString();
					mList.set(i, entity2);
				} else {
					break;
				}
			}
			requestSubmitData();
			break;
		}
	}

	private void requestSubmitData() {
		JSONArray mCoststructureArray = new JSONArray();
		// Sums all rates, with an empty rate counting as 0; for example "30", "" and "75.5" give
		// 105.5, which is rejected below. A non-numeric rate makes Double.valueOf throw, and the
		// catch stops the save with a toast before any request is sent.
		double rate = 0;
		try {
			for (int i = 0; i < mList.size(); i++) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("id", mList.get(i).id);
				jsonObject.put("userid", mList.get(i).hireId);
				rate += TextUtils.isEmpty(mList.get(i).money) ? 0 : Double
						.valueOf(mList.get(i).money);
				// Empty fields are sent as "0" for rate and "" for remark rather than left out.
				jsonObject.put("rate",
						TextUtils.isEmpty(mList.get(i).money) ? "0" : mList
								.get(i).money);
				jsonObject.put("remark",
						TextUtils.isEmpty(mList.get(i).remark) ? "" : mList
								.get(i).remark);
				mCoststructureArray.add(jsonObject);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			ToastUtils.showShortCenterToast(this, "请输入正确的占比值");
			return;
		}
		// Only totals above 100 are refused; a total of exactly 100, or of 0, is allowed.
		if (rate > 100) {
			ToastUtils.showShortCenterToast(this, "占比不能大于100");
			return;
		}
		setLoadingDiaLog(true);
		setLoadingContent("数据提交中");
		Map<String, String> params = new HashMap<String, String>();
		// The whole array goes in a single form field named "auxiliary", so the server replaces
		// the full set of rows at once.
		params.put("auxiliary", mCoststructureArray.toString());
		if (addType == 1) {
			_Volley().volleyStringRequest_POST(
					"/mobileHandle/client/myclientdetail.ashx?action=saveauxiliaryclerk&projectid="
							+ projectId, 20872, params, this);
		} else {
			_Volley().volleyStringRequest_POST(
					"/mobileHandle/client/myclientdetail.ashx?action=saveauxiliarydesigner&projectid="
							+ projectId, 20872, params, this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a pick that returns result code 256 is applied; any other result leaves the rows
		// untouched.
		if (requestCode == 16 && resultCode == 256) {
			// Same copy-back as in onClick, so text typed before opening the picker survives the
			// refresh that follows.
			for (int i = 0; i < childList.getChildCount(); i++) {
				if (mList.size() == childList.getChildCount()) {
					LinearLayout layout = (LinearLayout) childList
							.getChildAt(i);
					EditText remark = (EditText) layout
							.findViewById(R.id.rece_name_edit);
					EditText money = (EditText) layout
							.findViewById(R.id.rece_money_edit);
					TextView recePro = (TextView) layout
							.findViewById(R.id.rece_pro_name_tx);
					CostStructure entity = mList.get(i);
					entity.remark = remark.getText().toString();
					entity.money = money.getText().toString();
					entity.hirePurchase = recePro.getText().toString();
					mList.set(i, entity);
				} else {
					break;
				}
			}
			CostStructure entity = mList.get(positionId);
			// addId arrives as a string and is parsed here; a non-numeric value would throw
			// NumberFormatException.
			entity.hireId = Integer.valueOf(data.getStringExtra("addId"));
			entity.hirePurchase = data.getStringExtra("addName");
			mList.set(positionId, entity);
			mAdapter.notifyDataSetChanged();
		}
	}
}
