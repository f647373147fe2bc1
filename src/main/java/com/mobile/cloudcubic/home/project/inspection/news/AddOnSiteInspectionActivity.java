/*
 * Lets a user record a reward or a fine against a project from an on-site inspection and submit it
 * to the server, with optional watermarked photos. On start it reads the project id and the target
 * kind (addType) from the Intent. It then requests the approval-workflow settings (code 357),
 * which decide whether an approval flow must be chosen. Picker screens return the responsible
 * party through onActivityResult into useridStr, a dialog sets the reward/fine type, and the user
 * types an amount and a remark. Submit validates all of this, then either uploads the images first
 * (code 20840) or posts at once; setloadpath sends the record (code 20872), and typetrue blocks
 * repeat submits until a request fails or is rejected.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.home.project.rectification.NotifyPartyActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 项目现场检查 添加奖罚
 */
@SuppressLint("HandlerLeak")
public class AddOnSiteInspectionActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mChosePersonnelLinear;
	private TextView mChosePersonnelTx;
	private LinearLayout mChoseTypeLinear;
	private TextView mChoseTypeTx;
	private Button submit_btn;
	private LinearLayout mDiscipPersonnelLinear;
	private TextView mDiscipPersonnelTx;
	private ImageSelectView mSelectView;
	/**
	 * Comes from the Intent, defaulting to 0, and is sent with every server request and handed to
	 * each picker screen.
	 */
	private int projectId;
	/**
	 * Target kind: 1 hides the party chooser and skips the party check on submit, 2 opens the
	 * staff picker, 5 the worker picker, and any other value the supplier picker; it is posted as
	 * objtype.
	 */
	private int addType;
	/**
	 * Submit guard, cleared when a submit starts; only onFailure or a non-200 add reply sets it
	 * back, so after a successful add the submit button does nothing.
	 */
	private boolean typetrue = true;
	private int siteType;// 奖惩类型 0：默认 2：奖励 1：罚款
	private EditText adddisciprice_edit, adddepobeizhu_ed;
	/**
	 * useridStr is filled from the picker results; mobileStr comes only from the notify-party
	 * screen, and a push message is sent only when it is non-empty.
	 */
	private String useridStr = "", mobileStr = "";
	/**
	 * mFlowId comes from the server default (357) or the flow picker (291); isChonseFlow 1 means
	 * an approval flow is required, and the pass/no-pass rows toggle it.
	 */
	private int mFlowId, isChonseFlow;
	private TextView checkProcess;
	private RelativeLayout checkProcessRela;
	private LinearLayout passLl, noPassLl;
	private View passView, noPassView;
	private int workFlowCount;// 0：未设置流程，不允添加
	/**
	 * Server text shown when a flow is required but workFlowCount is 0.
	 */
	private String msgStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setTitleContent(getIntent().getStringExtra("title"));
		projectId = getIntent().getIntExtra("projectId", 0);
		addType = getIntent().getIntExtra("addType", 0);
		passLl = (LinearLayout) findViewById(R.id.pass_added_follow_up);
		noPassLl = (LinearLayout) findViewById(R.id.no_pass_added_follow_up);
		passView = findViewById(R.id.pass_view);
		noPassView = findViewById(R.id.no_pass_view);
		passLl.setOnClickListener(this);
		noPassLl.setOnClickListener(this);
		checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
		checkProcessRela.setOnClickListener(this);
		checkProcess = (TextView) findViewById(R.id.check_process);
		adddisciprice_edit = (EditText) findViewById(R.id.adddiscipmoney_edit);
		adddepobeizhu_ed = (EditText) findViewById(R.id.adddepobeizhu_ed);
		mChosePersonnelLinear = (LinearLayout) findViewById(R.id.chose_personnel_linear);
		mChosePersonnelLinear.setOnClickListener(this);
		// Type 1 has no responsible party, which matches the submit check that skips useridStr
		// when addType is 1.
		if (addType == 1) {
			mChosePersonnelLinear.setVisibility(View.GONE);
		}
		mChosePersonnelTx = (TextView) findViewById(R.id.chose_personnel);
		if (addType==2){
			mChosePersonnelTx.setHint("请选择内部员工");
		}else if (addType==4){
			mChosePersonnelTx.setHint("请选择供应商");
		}else if (addType==5){
			mChosePersonnelTx.setHint("请选择工人");
		}
		mChoseTypeLinear = (LinearLayout) findViewById(R.id.chose_type_linear);
		mChoseTypeLinear.setOnClickListener(this);
		mChoseTypeTx = (TextView) findViewById(R.id.chose_type);
		mDiscipPersonnelLinear = (LinearLayout) findViewById(R.id.discip_personnel_linear);
		mDiscipPersonnelLinear.setOnClickListener(this);
		// The notify-party row starts hidden, so mobileStr stays empty unless that row is shown.
		mDiscipPersonnelLinear.setVisibility(View.GONE);
		mDiscipPersonnelTx = (TextView) findViewById(R.id.discip_personnel);

		submit_btn = (Button) findViewById(R.id.discipsubmit_btn);
		submit_btn.setOnClickListener(this);
		mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
		mSelectView.clearMargin();
		mSelectView.clearStyle(R.color.white);
		// Nine grid cells match the selector's maximum of nine images below.
		mSelectView.setGridNum(9);
		mSelectView.setWaterMark(1);
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			@Override
			public void click() {
				Intent intent = new Intent(AddOnSiteInspectionActivity.this, WaterMarkImagesSelectorActivity.class);
				intent.putExtra("selector_max_image_number", 9);
				intent.putExtra("selector_min_image_size", 100000);
				intent.putExtra("selector_show_camera", true);
				// Passing the current list makes the selector open with earlier picks already
				// checked; result 732 then replaces the whole list.
				intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
				startActivityForResult(intent, 732);
			}
		});
		adddepobeizhu_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				// IME_NULL toggles the keyboard, and true is returned only for an Enter key event,
				// so every other action keeps the default handling.
				if (actionId == EditorInfo.IME_NULL) {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
			}
		});
		// The workflow settings for this project arrive in onSuccess under code 357.
		_Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=8&projectid=" + projectId, 357, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_inspection_news_addonsiteinspection_activity);
	}

	@Override
	protected String setTitleString() {
		return "添加赏罚";
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
	}

	@Override
	public void onSuccess(String result, int code) {
		// Code 20840 is the image upload reply, and its body is passed on unchanged as the image
		// path string.
		if (code == 20840) {
			setloadpath(result);
		} else if (code == 20872) {// 添加奖罚
			setLoadingDiaLog(false);
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") == 200) {
				Utils.ISDISCIP = 1;
				// siteType 2 labels the uploaded images as a bonus; the only other selectable
				// value, 1, labels them as a fine.
				if (siteType == 2) {
					UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), josnobj.getString("addUrl"), josnobj.getString("projectName"),
							"添加奖金");
				} else {
					UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), josnobj.getString("addUrl"), josnobj.getString("projectName"),
							"添加罚款");
				}
				// Sends the push with the id the server returned for the new record.
				if (!mobileStr.equals("")) {// 给被通知人推送消息
					Map<String, String> params = new HashMap<>();
					params.put("id", josnobj.getIntValue("id") + "");
					params.put("mobileStr", mobileStr);
					_Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=pushmessage", 291, params, this);
				}
				DialogBox.alertFins(this, josnobj.getString("msg"));
				BRConstants.sendBroadcastActivity(AddOnSiteInspectionActivity.this, new String[] { "SiteInspectionFragment" }, true);
			} else {
				// Re-enables submit so the user can correct the form after the server rejects it.
				typetrue = true;
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		} else if (code == 357) {
			setLoadingDiaLog(false);
			JSONObject jsonobj = Utils.jsonIsTrue(result);
			if (jsonobj.getIntValue("status") == 200) {
				JSONObject data = JSON.parseObject(jsonobj.getString("data"));
				workFlowCount = data.getIntValue("workFlowCount");
				msgStr = data.getString("msgStr");
				isChonseFlow = data.getIntValue("isEnable");
				// isEnable only sets the starting state; the pass/no-pass rows can still override
				// it before submit.
				if (isChonseFlow == 1) {
					checkProcessRela.setVisibility(View.VISIBLE);
				} else {
					checkProcessRela.setVisibility(View.GONE);
				}
				// 0 means no default flow, which fails the submit check whenever a flow is
				// required.
				mFlowId = data.getIntValue("workFlowId");
				checkProcess.setText(data.getString("workFlowName"));
			} else if (jsonobj.getIntValue("status") == 500) {
				DialogBox.alert(this, jsonobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object msg, int code) {
		// Any failed request, the image upload included, re-enables submit and closes the loading
		// dialog.
		typetrue = true;
		setLoadingDiaLog(false);
		Config.setRequestFailure(this,msg);
	}

	public void setloadpath(String avatars) {
		// The loading text changes only when images were picked, since only then was an upload
		// shown.
		if (mSelectView.getResults().size() > 0) {// 图片不为空才显示加载条
			setLoadingContent("数据提交中");
		}

		Map<String, String> params = new HashMap<>();
		// Remark and image paths go in the POST body; everything else rides in the query string,
		// and the amount goes as typed. Example: project 12, objtype 2, type 1, user "34", amount
		// "200", flow 0 gives ...&projectid=12&objtype=2&type=1&userid=34&amount=200&flowid=0.
		// mFlowId is sent even when no flow is required.
		params.put("remark", adddepobeizhu_ed.getText().toString());
		params.put("imagepathstr", avatars);
		_Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=addv1&projectid=" + projectId + "&objtype="
				+ addType + "&type=" + siteType + "&userid=" + useridStr + "&amount=" + adddisciprice_edit.getText().toString() + "&flowid="
				+ mFlowId, 20872, params, this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pass_added_follow_up:
			passView.setBackgroundResource(R.drawable.selected_work);
			noPassView.setBackgroundResource(R.drawable.uncheck_work);
			checkProcessRela.setVisibility(View.VISIBLE);
			isChonseFlow = 1;
			break;
		case R.id.no_pass_added_follow_up:
			passView.setBackgroundResource(R.drawable.uncheck_work);
			noPassView.setBackgroundResource(R.drawable.selected_work);
			checkProcessRela.setVisibility(View.GONE);
			isChonseFlow = 0;
			break;
		case R.id.check_process_rela:
			Intent intent = new Intent(this, CheckProcessActivity.class);
			intent.putExtra("projectId", projectId);
			intent.putExtra("type", 9);
			// The chosen flow comes back in onActivityResult under request 291 with result 293.
			startActivityForResult(intent, 291);
			break;
		case R.id.chose_personnel_linear:
			// The chooser row is hidden for addType 1, so only 2, 5 and the supplier branch (4 and
			// any other value) are reachable here.
			if (addType==2) {
				Intent inten = new Intent(AddOnSiteInspectionActivity.this, XZPersonnelActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("num", 1);
				bundle.putInt("id", projectId);
				inten.putExtra("data", bundle);
				startActivityForResult(inten, 10002);
			}else if (addType==5){
				Intent works = new Intent(this, XZPersonnelActivity.class);
				Bundle data = new Bundle();
				data.putInt("num", 24);
				data.putInt("id", projectId);
				works.putExtra("data", data);
				startActivityForResult(works, 257);
			}else{
				Intent supplier = new Intent(this, SelectSupplierActivity.class);
				supplier.putExtra("projectId", projectId);
				startActivityForResult(supplier, 355);
			}
			break;
		case R.id.chose_type_linear:
			// The labels map by position to siteType 2 (reward) and 1 (fine).
			choiseSingleData(new String[] { "奖励", "罚款" }, new Integer[] { 2, 1 });
			break;
		case R.id.discip_personnel_linear:
			Intent inten = new Intent(AddOnSiteInspectionActivity.this, NotifyPartyActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("num", 5);
			bundle.putInt("projectId", projectId);
			inten.putExtra("data", bundle);
			startActivityForResult(inten, 10003);
			break;
		case R.id.discipsubmit_btn:
			// The checks run in this order and stop at the first failure: party, type, amount,
			// flow configured, flow chosen.
			if (TextUtils.isEmpty(useridStr) && addType != 1) {
				ToastUtils.showShortCenterToast(this, "请选择责任人");
				return;
			}

			if (siteType == 0) {
				ToastUtils.showShortCenterToast(this, "请选择类型");
				return;
			}

			if (TextUtils.isEmpty(adddisciprice_edit.getText().toString())) {
				ToastUtils.showShortCenterToast(this, "请输入金额");
				return;
			}

			// A flow is required but the server reports none set up, so the server's own message
			// explains why.
			if (isChonseFlow == 1 && workFlowCount == 0) {
				ToastUtils.showShortCenterToast(this, msgStr);
				return;
			}

			if (isChonseFlow == 1 && mFlowId == 0) {
				ToastUtils.showShortToast(this, "请选择一项审批流程");
				return;
			}

			// Only one submit at a time: the flag stays false until a failure or a rejection
			// resets it.
			if (typetrue) {
				typetrue = false;
				if (mSelectView.getResults().size() > 0) {// 图片不为空才显示加载条
					setLoadingContent("上传图片中");
				}
				setLoadingDiaLog(true);
				// A value of 1 uploads the images first and goes on in onSuccess 20840; 2 posts at
				// once with an empty image path.
				int isUploadValue = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
				if (isUploadValue == 1) {
					_Volley().volleyUpload(mSelectView.getResults(), 20840, this);
				} else if (isUploadValue == 2) {
					setloadpath("");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Nothing is pre-checked (-1), yet whichPosition starts at 0, so pressing OK without tapping
	 * picks the first item: "奖励", siteType 2. Tapping the second item and then OK gives "罚款",
	 * siteType 1.
	 */
	public void choiseSingleData(final String[] args, final Integer[] ids) {
		int choseIndex = -1;
		final int[] whichPosition = { 0 };
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("选择类型").setSingleChoiceItems(args, choseIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				whichPosition[0] = which;
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mChoseTypeTx.setText(args[whichPosition[0]]);
				siteType = ids[whichPosition[0]];
			}
		}).setNegativeButton("取消", null).create();
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 732) {
			/** 选择图片 */
			if (resultCode == RESULT_OK) {
				// The selector returns the full selection, so it replaces the view's list rather
				// than adding to it.
				ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
				assert mResults != null;
				mSelectView.setResults(mResults);
			}
		} else if (requestCode == 257 && resultCode == 256) { // 选择工人
			useridStr = data.getStringExtra("addId");
			mChosePersonnelTx.setText(data.getStringExtra("addName"));
		} else if (requestCode == 355 && resultCode == 293) { // 选择供应商
			// The supplier picker returns an int id; if it is missing, useridStr becomes "0",
			// which still passes the non-empty check on submit.
			useridStr = data.getIntExtra("projectNameId", 0) + "";
			mChosePersonnelTx.setText(data.getStringExtra("projectName"));
		} else {
			switch (requestCode) {
			case 10002:// 选择内部人员
				if (resultCode == 256) {
					useridStr = data.getStringExtra("addId");
					mChosePersonnelTx.setText(data.getStringExtra("addName"));
				}
				break;
			case 10003:// 被通知人
				if (resultCode == 256) {
					// partyId is kept as mobileStr and later posted under that name in the push
					// message request.
					mobileStr = data.getStringExtra("partyId");
					mDiscipPersonnelTx.setText(data.getStringExtra("partyName"));
				}
				break;
			case 291:// 流程选择返回
				if (resultCode == 293) {
					mFlowId = data.getIntExtra("processId", 0);
					checkProcess.setText(data.getStringExtra("name"));
				}
				break;

			default:
				break;
			}
		}
	}
}
