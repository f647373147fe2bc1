/*
 * Runs a form for filing a worker labor-cost application on a project. On start it requests an
 * order number (response 732) and whether an approval flow must be chosen (response 357). Picking
 * a worker (result 355) loads that worker's types and reveals a details panel whose budget figures
 * are rebuilt whenever the cost field changes. Submitting checks the choices, sends the image
 * upload (response 20840), then posts the order with the path the upload returned (response
 * 20872). Codes 732 and 357 serve both as network request codes and as activity request codes,
 * told apart by which callback receives them.
 */
package com.mobile.cloudcubic.home.material.laborcost.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.analysisreport.statement.view.RecyclerDrawableDecoration;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CustomViewUtils;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.material.laborcost.adapter.CountAdapter;
import com.mobile.cloudcubic.home.material.laborcost.bean.CountInfo;
import com.mobile.cloudcubic.home.material.laborcost.bean.PeopleInfo;
import com.mobile.cloudcubic.home.material.laborcost.bean.WorkerCostSign;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener for the submit button and the three selection rows, and as the
 * TextWatcher on the cost field.
 */
public class WorkerCostCreateActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

	private ImageSelectView mSelectView;
	private TextView submitTv;
	private LinearLayout selectApproveLine, selectWorkerLine, selectWorkerTypeLine;
	private TextView serialNumberTv, workerTv, workerTypeTv, apporveTv, spendTv, numberTv, addressTv, bankNameTv, bankAccountTv,
			applyDateTv, applyPeopleTv, auditTv, auditPeopleTv;
	private EditText costEt, remarkEt;
	private ViewStub dataStub;
	private RecyclerView countRecyv;
	private CountAdapter countAdapter;
	/**
	 * Shared with CountAdapter, so it is cleared and refilled in place and the adapter is only
	 * notified, never replaced.
	 */
	private ArrayList<CountInfo> countList = new ArrayList<>();

	/**
	 * orderNo comes from response 732; fee is captured in postPic and read again in postData after
	 * the upload returns.
	 */
	String orderNo, fee;
	private List<AllTitleBar> workerType = new ArrayList<>();
	/**
	 * exid stays -1 until a worker is chosen, and postPic refuses to submit while it is. flowId 0
	 * means no approval flow; stockdetail holds the chosen worker type id, or 0 when the worker
	 * has none.
	 */
	private int flowId = 0, id, exid = -1, stockdetail, workFlowCount, isChonseFlow;
	private String msgStr, projectAddress;
	/**
	 * Set from SelectWorkerActivity; its ysPrice, realPrice and ysRemain are overwritten when a
	 * different worker type is picked.
	 */
	private PeopleInfo peopleInfo;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_worker_cost_apply);
		// Defaults to 0 when the launching intent carries no project id.
		id = getIntent().getIntExtra("projectId", 0);
		projectAddress = getIntent().getStringExtra("projectAddress");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
		mSelectView.setGridNum(9);
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			@Override
			public void click() {
				Intent intent2 = new Intent(WorkerCostCreateActivity.this, ImagesSelectorActivity.class);
				// The selector cap of nine matches the nine-cell grid set above.
				intent2.putExtra("selector_max_image_number", 9);
				intent2.putExtra("selector_min_image_size", 100000);
				intent2.putExtra("selector_show_camera", true);
				intent2.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
				// Code 732 here is handled in onActivityResult, separately from the order-number
				// request that uses the same number in onSuccess.
				startActivityForResult(intent2, 732);
			}
		});
		mSelectView.clearMargin();
		mSelectView.clearStyle(R.color.trans);
		selectApproveLine = (LinearLayout) findViewById(R.id.line_select_approve);
		selectWorkerLine = (LinearLayout) findViewById(R.id.line_select_worker);
		selectWorkerTypeLine = (LinearLayout) findViewById(R.id.line_select_worker_type);
		serialNumberTv = (TextView) findViewById(R.id.tv_serial_number);
		workerTv = (TextView) findViewById(R.id.tv_worker);
		workerTypeTv = (TextView) findViewById(R.id.tv_worker_type);
		apporveTv = (TextView) findViewById(R.id.tv_apporve);
		submitTv = (TextView) findViewById(R.id.tv_submit);
		submitTv.setOnClickListener(this);
		selectApproveLine.setOnClickListener(this);
		selectWorkerLine.setOnClickListener(this);
		selectWorkerTypeLine.setOnClickListener(this);
		costEt = (EditText) findViewById(R.id.et_cost);
		remarkEt = (EditText) findViewById(R.id.et_remark);
		dataStub = (ViewStub) findViewById(R.id.stub_data);
		// Digits with a decimal point; the watcher added here reruns the budget calculation on
		// each edit.
		InputFilter[] filters = { new CustomViewUtils().getFilter() };
		costEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		costEt.addTextChangedListener(this);
		costEt.setFilters(filters);
		// Both requests share one loading dialog, which the first response to arrive hides.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getusercostcode", 732, this);
		_Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=10&projectid="+id, 357,this);
	}

	@Override
	protected String setTitleString() {
		return "工人工费申请";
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
		if (732 == code) {
			JSONObject json = JSON.parseObject(result);
			orderNo = json.getString("num");
			serialNumberTv.setText("单据编号：" + orderNo);
		} else if (20840 == code) {
			postData(result);
		} else if (20872 == code) {
			JSONObject obj = Utils.jsonIsTrue(result);
			if (obj.getIntValue("status") == 200) {
				// Broadcasts Boolean true so any EventBus subscriber can react to the new order
				// before the result dialog is shown.
				EventBus.getDefault().post(true);
				DialogBox.alertFins(this, obj.getString("msg"));
			} else {
				ToastUtils.showShortCenterToast(this, obj.getString("msg"));
			}
		}else if(code == 357){
			JSONObject jsonobj = Utils.jsonIsTrue(result);
			if(jsonobj.getIntValue("status")==200){
				JSONObject data = JSON.parseObject(jsonobj.getString("data"));
				workFlowCount = data.getIntValue("workFlowCount");
				msgStr = data.getString("msgStr");
				isChonseFlow = data.getIntValue("isEnable");
				if(isChonseFlow == 1){
					selectApproveLine.setVisibility(View.VISIBLE);
				}else{
					selectApproveLine.setVisibility(View.GONE);
				}
				flowId = data.getIntValue("workFlowId");
				apporveTv.setText(data.getString("workFlowName"));
			}else if (jsonobj.getIntValue("status") == 500) {
				DialogBox.alert(this, jsonobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		// Any request failure hides the dialog and shows one generic message; nothing is retried.
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 732) {
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
				assert mResults != null;
				mSelectView.setResults(mResults);
			}
		} else if (requestCode == 357) {
			if (resultCode == Activity.RESULT_OK) {
				flowId = data.getIntExtra("id", 0);
				String name = data.getStringExtra("name");
			    apporveTv.setText(name);
				Log.e("approveId", "onActivityResult: " + id);
			}
		} else if (requestCode == 355) {
			if (resultCode == Activity.RESULT_OK) {
				peopleInfo = (PeopleInfo) data.getSerializableExtra("peopleInfo");
				// The new worker's types replace the old list, and the first type is selected by
				// default.
				workerType.clear();
				workerType.addAll(peopleInfo.stockRows);
				if (workerType.size() > 0) {
					stockdetail = workerType.get(0).id;
					workerTypeTv.setText(workerType.get(0).name);
				} else {
					stockdetail = 0;
					workerTypeTv.setText("");
				}
				// Shown only once a worker exists, because the type picker reads workerType.
				selectWorkerTypeLine.setVisibility(View.VISIBLE);
				setSelectData();
			}
		}
	}

	private void setSelectData() {
		exid = peopleInfo.id;
		String name = peopleInfo.name;
		workerTv.setText(name);
		// A ViewStub has a parent only until it is inflated, so this inflates the panel once;
		// numberTv and the other panel views are null before that.
		if (dataStub.getParent() != null) {
			inflateStub();
		}
		numberTv.setText(peopleInfo.mobile);
		addressTv.setText(projectAddress);
		bankNameTv.setText(peopleInfo.bankName);
		bankAccountTv.setText(peopleInfo.bankAccount);
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		applyDateTv.setText(format.format(date));
		countList.clear();
		// Float.parseFloat throws on null or non-numeric text, and the catch logs it and stops the
		// rest of the rows. The list was cleared first, so it keeps only the rows added before the
		// throw. For example, a bad ysPrice leaves just the four total rows.
		try {
			// parsed only to make sure the values are numbers
			Float.parseFloat(peopleInfo.ysTotal);
			Float.parseFloat(peopleInfo.ysRealTotal);
			float ysTotalRemain = Float.parseFloat(peopleInfo.ysTotalRemain);
			float thisApply = 0;
			if (costEt.getText() != null && !TextUtils.isEmpty(costEt.getText().toString())) {
				thisApply = Float.parseFloat(costEt.getText().toString());
			}
			boolean isAll;
			// Marks the remaining total as over budget only when it would go negative and total
			// control is on. Example: remain 500, cost 600, isOpenTotalXZ 1 gives -100 and isAll
			// true.
			if (ysTotalRemain - thisApply < 0 && peopleInfo.isOpenTotalXZ == 1) {
				isAll = true;
			} else {
				isAll = false;
			}
			countList.add(new CountInfo("预算总额", peopleInfo.ysTotal));
			countList.add(new CountInfo("已付总额", peopleInfo.ysRealTotal));
			// Going through Float.toString into BigDecimal keeps the short decimal form, so 100.1
			// minus 0.3 shows 99.8 rather than a long binary fraction.
			countList.add(new CountInfo("预算总余额", new BigDecimal(Float.toString(ysTotalRemain)).subtract(new BigDecimal(Float.toString(thisApply))).toPlainString(), isAll));
			if (peopleInfo.isOpenTotalXZ == 1) {
				// The control row shows RIGHT when the limit is enforced and WRONG when it is not.
				countList.add(new CountInfo("预算控制", WorkerCostSign.RIGHT));
			} else {
				countList.add(new CountInfo("预算控制", WorkerCostSign.WRONG));
			}
			// parsed only to make sure the values are numbers
			Float.parseFloat(peopleInfo.ysPrice);
			Float.parseFloat(peopleInfo.realPrice);
			// This second group uses the worker-type figures, which the type dialog copies into
			// peopleInfo before calling back here.
			float ysRemain = Float.parseFloat(peopleInfo.ysRemain);
			boolean islimit;
			if (ysRemain - thisApply < 0 && peopleInfo.isOpenXZ == 1) {
				islimit = true;
			} else {
				islimit = false;
			}
			// With both groups the list holds eight rows, filling two lines of the four-column
			// grid.
			countList.add(new CountInfo("预算额度", peopleInfo.ysPrice));
			countList.add(new CountInfo("已付额度", peopleInfo.realPrice));
			countList.add(new CountInfo("预算余额", new BigDecimal(Float.toString(ysRemain)).subtract(new BigDecimal(Float.toString(thisApply))).toPlainString(), islimit));
			if (peopleInfo.isOpenXZ == 1) {
				countList.add(new CountInfo("预算控制", WorkerCostSign.RIGHT));
			} else {
				countList.add(new CountInfo("预算控制", WorkerCostSign.WRONG));
			}
		} catch (Exception e) {
			Log.e("WorkerCostCreate", "setSelectData: budget figures could not be parsed", e);
		}

		// The adapter is built on the first call only, since countRecyv exists only after
		// inflateStub has run.
		if (countAdapter == null) {
			countAdapter = new CountAdapter(this, countList);
			countRecyv.setLayoutManager(new GridLayoutManager(this, 4));
			countRecyv.addItemDecoration(new RecyclerDrawableDecoration(getResources().getDrawable(R.drawable.recyv_item_decoration)));
			countRecyv.setAdapter(countAdapter);
		} else {
			countAdapter.notifyDataSetChanged();
		}

	}

	private void inflateStub() {
		// inflate replaces the stub in the hierarchy, so the panel views can be looked up by id
		// straight after.
		dataStub.inflate();
		spendTv = (TextView) findViewById(R.id.tv_all_spend);
		numberTv = (TextView) findViewById(R.id.tv_number);
		addressTv = (TextView) findViewById(R.id.tv_address);
		bankNameTv = (TextView) findViewById(R.id.tv_bank_name);
		bankAccountTv = (TextView) findViewById(R.id.tv_bank_account);
		applyDateTv = (TextView) findViewById(R.id.tv_apply_date);
		applyPeopleTv = (TextView) findViewById(R.id.tv_apply_people);
		countRecyv = (RecyclerView) findViewById(R.id.recyv_count);
		auditTv = (TextView) findViewById(R.id.tv_audit);
		auditPeopleTv = (TextView) findViewById(R.id.tv_audit_people);
		// The audit fields are hidden because a new application has not been audited.
		auditTv.setVisibility(View.GONE);
		auditPeopleTv.setVisibility(View.GONE);
		// The applicant shown is the logged-in user name stored in shared preferences.
		applyPeopleTv.setText(SharePreferencesUtils.getBasePreferencesStr(this, "userinfoname"));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_submit:
			postPic();
			break;
		case R.id.line_select_worker:
			// The result comes back under 355, which loads the worker and reveals the panel.
			startActivityForResult(new Intent(this, SelectWorkerActivity.class).putExtra("projectId", id), 355);
			break;
		case R.id.line_select_worker_type:
			if (workerType.size() == 0) {
				ToastUtils.showShortCenterToast(this, "该工人暂无工种");
			} else {
				String[] title = new String[workerType.size()];
				for (int i = 0; i < workerType.size(); i++) {
					title[i] = workerType.get(i).name;
				}
				// A one-element array lets the anonymous listener record the choice; it starts at
				// 0 to match the item checked at open.
				final int[] whichPosition = { 0 };
				AlertDialog dialog = new AlertDialog.Builder(this)
						.setTitle("选择工人工种")
						.setSingleChoiceItems(title, 0, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								whichPosition[0] = i;
							}
						})
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								try {
									AllTitleBar entity = workerType.get(whichPosition[0]);
									workerTypeTv.setText(entity.name);
									stockdetail = entity.id;
									// Copying the type's budget into peopleInfo makes
									// setSelectData recompute the second group for that type.
									peopleInfo.ysPrice = entity.ysPrice;
									peopleInfo.realPrice = entity.realPrice;
									peopleInfo.ysRemain = entity.ysRemain;
									setSelectData();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						})
						.setNegativeButton("取消", null)
						.create();
				dialog.show();
			}
			break;
		case R.id.line_select_approve:
			// The chosen flow comes back under 357 and replaces the preset flowId.
			startActivityForResult(new Intent(this, SelectApproveActivity.class).putExtra("projectId",id), 357);
			break;
		}
	}

	private void postPic() {
		// The checks run in order: worker chosen, a flow available, a flow chosen, cost entered;
		// the first failing one shows its message and stops.
		if (exid == -1) {
			ToastUtils.showShortToast(this, "请选择支付对象");
			return;
		}
		// Approval is required but the project has no flows, so the server's explanation is shown.
		if(isChonseFlow == 1 && workFlowCount == 0){
			ToastUtils.showShortCenterToast(this, msgStr);
			return;
		}
		if(isChonseFlow == 1 && flowId == 0){
			ToastUtils.showShortToast(this, "请选择一项审批流程");
			return;
		}
		if (costEt.getText() == null || TextUtils.isEmpty(costEt.getText().toString())) {
			ToastUtils.showShortToast(this, "请输入工费");
			return;
		}
		fee = costEt.getText().toString();
		ArrayList<String> filePath = new ArrayList<>();
		for (int i = 0; i < mSelectView.getResults().size(); i++) {
			// Only paths for which mIncluteDomainUrl returns false are sent for upload.
			if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
				String path = mSelectView.getResults().get(i);
				filePath.add(path);
			}
		}
		// The upload label is set only when there are images, though the loading dialog is shown
		// either way.
		if (filePath.size() > 0) {
			setLoadingContent("上传图片中");
		}
		setLoadingDiaLog(true);
		// The upload is issued even when filePath is empty, because its response is what triggers
		// postData.
		_Volley().volleyUpload(filePath, 20840, this);
	}

	private void postData(String path) {
		Map<String, String> map = new HashMap<>();
		// The remark key is left out when the field has no text object.
		if (remarkEt.getText() != null) {
			map.put("remark", remarkEt.getText().toString());
		}
		map.put("imagePath", path);
		map.put("orderNo", orderNo);
		setLoadingDiaLog(true);
		// status=1 and isnew=1 are fixed; the other query values are the worker, flow, fee and
		// type gathered on this screen.
		_Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=addworkercostorder&projectid=" +
				id + "&exid=" + exid + "&flowId=" + flowId + "&fee=" + fee + "&status=1&stockdetail=" + stockdetail + "&isnew=1", 20872, map, this);
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		// spendTv is null until a worker has been chosen, so earlier edits change only the field.
		// After that each keystroke rebuilds the budget rows, and text that does not parse as a
		// number makes setSelectData's catch leave the list empty.
		if (spendTv != null) {
			spendTv.setText(charSequence.toString() + "元");
			setSelectData();
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}
}
