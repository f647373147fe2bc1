/*
 * Screen for submitting either a new acceptance record (num 2) or an acceptance opinion (num 3),
 * chosen by the "num" value in the launching intent's "data" bundle. The user enters remarks,
 * picks a date no earlier than today, sets a toggle and selects up to five images. On submit,
 * onClick uploads the selected images under code 20840. onSuccess then posts the form with the
 * upload reply as photolist. The reply to that post (20872 or 357) decides whether to open
 * DocumentaryLogActivity or just show the server message. The sumbittype flag is cleared when a
 * submit starts and set back when a reply, a failure or the empty-remarks check ends the attempt.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 *验收详情  提交界面
 */
@SuppressWarnings("unused")
@SuppressLint({ "SimpleDateFormat", "HandlerLeak", "InflateParams" })
public class NewAcceptanceActivity extends BaseActivity implements View.OnClickListener {

	View view = null;
	private ToggleButton togg;
	private EditText depobeizhu_ed;//备注。
	private DatePickerDialog startDialog;
	// Read only in mode 3; sent as IsGcsupervision and passed forward as "istrue".
	private String isTrue;
	// Sent as projectid when num is 2 and as acceptanceId when num is 3, and passed on to the next
	// screen.
	private int id;
	private Button update_stop;
	private Button startBtn;// 提交时间。
	// Mode from the intent: 2 adds an acceptance, 3 adds an opinion; any other value leaves the
	// title unset and sends no post.
	private int num;
	private int projectid;
	private int scheduleId;
	// Currently selected date with a 1-based month; filled by inItFind and updated by the picker.
	private int n_year;
	private int n_month;
	private int n_day;
	private ImageSelectView mSelectView;
	// True when a new submit may start; onClick clears it before uploading and the reply and
	// failure callbacks set it back.
	private Boolean sumbittype=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		// getBundleExtra returns null when no "data" bundle was passed, so the next line would
		// throw.
		Bundle data = getIntent().getBundleExtra("data");
		num = data.getInt("num");
		id = data.getInt("id");
		if (num == 2) {
			projectid = data.getInt("projectid");
			scheduleId = data.getInt("scheduleId");
		} else if (num == 3) {
			isTrue = data.getString("istrue");
		}

		depobeizhu_ed = (EditText) findViewById(R.id.depobeizhu_ed);
		update_stop = (Button) findViewById(R.id.update_stop);
		startBtn = (Button) findViewById(R.id.startDate_bt);
		if (num == 2) {
			setTitleContent("新增验收");
		} else if (num == 3) {
			setTitleContent("添加验收意见");
		}
		//绑定图片选择器。
		mSelectView = (ImageSelectView)findViewById(R.id.imgage_select_view);
		mSelectView.setGridNum(5);
		mSelectView.setOnCamerClick(new CamerClick());
		//事件。
		update_stop.setOnClickListener(this);
		startBtn.setOnClickListener(this);
		togg = (ToggleButton) findViewById(R.id.acce_sw);
		// inItFind must run before the formatting below, since it fills n_year, n_month and n_day
		// and creates startDialog.
		inItFind();
		// Zero-pads month and day by hand; e.g. month 3 and day 7 give year-03-07, while month 11
		// and day 25 give year-11-25.
		if (n_month < 10) {
			if (n_day < 10) {
				startBtn.setText(n_year + "-0" + n_month + "-0" + n_day);
				startDialog.dismiss();
			} else {
				startBtn.setText(n_year + "-0" + n_month + "-" + n_day);
			}
		} else {
			if (n_day < 10) {
				startBtn.setText(n_year + "-" + n_month + "-0" + n_day);
			} else {
				startBtn.setText(n_year + "-" + n_month + "-" + n_day);
			}
		}
	}

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			int num = msg.what;
		}

	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_newacceptance_main);
	}

	@Override
	public void onSuccess(String result, int code) {
		//如果是 图片处理功能。
		if(code == 20840){

			if(mSelectView.getResults().size() > 0 )
				setLoadingContent("数据提交中");

			// Status defaults to 0 in mode 2 and 94 in mode 3, and becomes 1 or 93 when the toggle
			// is checked.
			String status = "0";
			if (num == 2) {
				status = "0";
			} else if (num == 3) {
				status = "94";
			}

			String remarks = depobeizhu_ed.getText().toString();
			String markDate = startBtn.getText()
					.toString();
			if (num == 2) {
				if (togg.isChecked())
					status = "1";
			} else if (num == 3) {
				if (togg.isChecked())
					status = "93";
			}

			Map<String, String> params = new HashMap<String, String>();
			params.put("remarks", remarks);
			params.put("status", status);
			params.put("markDate", markDate);
			params.put("photolist",result);
			//内容不能为空。
			if (remarks.equals("")) {
				setLoadingDiaLog(false);
				sumbittype=true;
				DialogBox.alert(NewAcceptanceActivity.this, "内容不能为空！");
			} else {
				// The two modes post to different handlers and register different codes, 20872 and
				// 357, which select the reply branch below.
				if (num == 2) {
					//新增验收。
					_Volley().volleyStringRequest_POST(
							"/mobileHandle/myproject/myacceptancedetail.ashx?"
									+ "action=add&projectid=" + id
									+ "&scheduleId=" + scheduleId+"&phoneType=ios",
									20872, params, this);
				} else if (num == 3) {
					//添加验收意见。
					_Volley().volleyStringRequest_POST(
							"/mobileHandle/myproject/myacceptanceitemdetail.ashx?IsGcsupervision="
									+ isTrue
									+ "&acceptanceId="
									+ id
									+ "&action=add"+"&phoneType=ios",
									357, params,this);
				}
			}
		}else if(code == 20872){
			// Reply to the new-acceptance post: loading ends and the flag is reset before parsing,
			// so either outcome allows another submit.
			setLoadingDiaLog(false);
			sumbittype=true;
			JSONObject josnobj = Utils.jsonIsTrue(result);
			// On status 200, any open DocumentaryLogActivity is removed and a fresh one is built
			// with num 3 and the project ids, then handed to DialogBox.alertIntent with the server
			// message.
			if(josnobj.getIntValue("status") == 200){
				Intent intent = new Intent(this,DocumentaryLogActivity.class);
				Bundle indata = new Bundle();
				indata.putString("title", "单项验收");
				indata.putInt("id", id);
				indata.putInt("num", 3);
				indata.putInt("projectid", projectid);
				indata.putInt("scheduleId", scheduleId);
				intent.putExtra("data", indata);
				SysApplication.getInstance().removeActivity(DocumentaryLogActivity.class);
				DialogBox.alertIntent(this, josnobj.getString("msg"), intent);
			}else {
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}else if(code == 357){
			// Same flow for the opinion post, except the next screen gets num 5 and the istrue
			// value instead of project ids.
			setLoadingDiaLog(false);
			sumbittype=true;
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if(josnobj.getIntValue("status") == 200){
				Intent intent = new Intent(this,DocumentaryLogActivity.class);
				Bundle indata = new Bundle();
				indata.putString("title", "验收意见");
				indata.putInt("id", id);
				indata.putInt("num", 5);
				indata.putString("istrue", isTrue);
				intent.putExtra("data", indata);
				SysApplication.getInstance().removeActivity(DocumentaryLogActivity.class);
				DialogBox.alertIntent(this, josnobj.getString("msg"), intent);
			}else{
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		sumbittype=true;
		// Upload failures show a retry toast; failures of the form posts go to
		// Config.setRequestFailure.
		if(code == 20840)
			ToastUtils.showShortToast(this, "图片上传失败，请重试！");
		else
			Config.setRequestFailure(this, obj);
	}

	@Override
	protected void onBackClick(View v) {
		this.finish();
	}

	@Override
	protected String setTitleString() {
		return null;
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.startDate_bt:
				startDialog.show();
				break;
			case R.id.update_stop:
			// With the flag set, the images are uploaded first and the form is posted from
			// onSuccess once code 20840 returns; the upload call is made even when no image is
			// selected, and only the loading text differs.
			if (sumbittype) {
					sumbittype = false;
					//上传图片。
					if(mSelectView.getResults().size() > 0 )
						setLoadingContent("上传图片中");
					setLoadingDiaLog(true);
					_Volley().volleyUpload(mSelectView.getResults(),20840,this);
				} else {
					// Runs only when the flag is already false; the form is posted straight away
					// with an empty photolist, using the same status and endpoint rules as
					// onSuccess.
					setLoadingDiaLog(true);
					String status = "0";
					if (num == 2) {
						status = "0";
					} else if (num == 3) {
						status = "94";
					}

					String remarks = depobeizhu_ed.getText().toString();
					String markDate = startBtn.getText()
							.toString();
					if (num == 2) {
						if (togg.isChecked())
							status = "1";
					} else if (num == 3) {
						if (togg.isChecked())
							status = "93";
					}

					Map<String, String> params = new HashMap<String, String>();
					params.put("remarks", remarks);
					params.put("status", status);
					params.put("markDate", markDate);
					params.put("photolist","");
					//内容不能为空。
					if (remarks.equals("")) {
						sumbittype=true;
						DialogBox.alert(NewAcceptanceActivity.this, "内容不能为空！");
					} else {
						if (num == 2) {
							//新增验收。
							_Volley().volleyStringRequest_POST(
									"/mobileHandle/myproject/myacceptancedetail.ashx?"
											+ "action=add&projectid=" + id
											+ "&scheduleId=" + scheduleId+"&phoneType=ios",
											20872, params, this);
						} else if (num == 3) {
							//添加验收意见。
							_Volley().volleyStringRequest_POST(
									"/mobileHandle/myproject/myacceptanceitemdetail.ashx?IsGcsupervision="
											+ isTrue
											+ "&acceptanceId="
											+ id
											+ "&action=add"+"&phoneType=ios",
											357, params,this);
						}
					}
				}
				break;
		}
	}

	//--点击回调。
	private class CamerClick implements ImageSelectView.onCamre{

		@Override
		public void click() {
			// Opens the selector with the current images preselected, so the user edits the
			// existing choice rather than starting over; at most 5 can be picked.
			Intent intent = new Intent(NewAcceptanceActivity.this, ImagesSelectorActivity.class);
			// max number of images to be selected
			intent.putExtra("selector_max_image_number", 5);
			// min size of image which will be shown; to filter tiny images (mainly icons)
			intent.putExtra("selector_min_image_size", 100000);
			// show camera or not
			intent.putExtra("selector_show_camera", true);
			// pass current selected images as the initial value
			intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
			// start the selector
			startActivityForResult(intent, REQUEST_CODE);
		}
	}

	//--相册。
	private static final int REQUEST_CODE = 732;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// REQUEST_CODE links this result to the launch in CamerClick; a cancelled selection leaves
		// the current images unchanged.
		if (requestCode == REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
				assert mResults != null;
				mSelectView.setResults(mResults);
			}
		}
	}

	private void inItFind() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are 0-based, so n_month adds one while the dialog receives the raw
		// value.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		n_year = year;
		n_month = month + 1;
		n_day = day;
		startDialog = new DatePickerDialog(this, R.style.DatePickerDialog,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datePicker, int year,
							int month, int day) {

						// DecimalFormat "00" pads to two digits: picker month index 2 gives "03",
						// and day 7 gives "07".
						DecimalFormat df = new DecimalFormat("00");
						String newyear = df.format(month + 1);
						String newday = df.format(day);
						n_year = year;
						n_month = month + 1;
						n_day = day;
						startBtn.setText(year + "-" + newyear + "-" + newday);
					}

				}, year, month, day);
		startDialog.getDatePicker().setDescendantFocusability(
				DatePicker.FOCUS_BLOCK_DESCENDANTS);// 设置弹出窗体不可编辑
		// The minimum is the current moment, so days before today cannot be chosen.
		startDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());// 设置所有日期之前的日期不可选
	}

}
