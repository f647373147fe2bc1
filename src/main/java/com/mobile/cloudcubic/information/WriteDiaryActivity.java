/*
 * Lets the user write a new diary entry for a project, or edit an existing one, with a stage, a
 * text, a date and up to nine images. onCreate requests the decoration stage list (code 355), and
 * Bind writes the stage names onto eight radio buttons shown in a bottom dialog. When num is 2,
 * Bind then requests the existing diary (code 357) so editBind can prefill the form. On submit,
 * onIntentClick checks the form and uploads the images (20840). onSuccess passes the upload result
 * to setloadpath, which posts the entry (20872). The sumbittype flag blocks a second submit while
 * a request is running.
 */
package com.mobile.cloudcubic.information;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.information.entity.DecorationStage;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.RadioGroupLin;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 写日志
 */
@SuppressLint({ "InflateParams", "HandlerLeak", "SimpleDateFormat" })
public class WriteDiaryActivity extends BaseActivity implements View.OnClickListener {
	// Comes from the "id" bundle value; it is sent as the project id when adding and as the diary
	// id when updating or loading.
	private String projectid;
	// Value 1 posts an add, value 2 loads the diary for editing and posts an update; any other
	// value makes setloadpath send no request.
	private int num;
	private Dialog renDialog;
	private EditText jilu_edit;
	private Button startBtn;
	private DatePickerDialog startDialog;
	// Holds the current date with a 1-based month until the date picker overwrites it.
	private int n_year;
	private int n_month;
	private int n_day;
	private RadioButton hydropower_stage, get_ready_stage, chaigai_stage,
			mud_wood_stage, paint_stage, be_completed_stage,
			soft_outfit_stage, check_stage;

	private Button xuanze_btn;
	private Button queding_zx, quxiao_zx;
	View view = null;
	private TextView text_shuoming;// 阶段说明
	private RadioGroupLin tab_rg;

	private RelativeLayout hide_pre;
	private FragmentManager fm;
	private Fragment preview_fagment;
	private FragmentTransaction ft;

	public InformationModel info;
	// Index i here matches radio[i], because Bind fills both in the same loop.
	private ArrayList<DecorationStage> Decor;// 返回的装修阶段数组
	// Stays null until a radio button is checked, so confirming the dialog with nothing checked
	// keeps the placeholder text.
	private String stage = null; // 保存的 装修阶段 名称
	private RadioButton[] radio = null;

	// Set to false when a submit starts; set back to true on the 20872 response, on any failure,
	// or when the stage id lookup fails.
	private Boolean sumbittype = true;// 防止表单重复提交
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Decor = new ArrayList<DecorationStage>();
		xuanze_btn = (Button) findViewById(R.id.xuanze_btn);
		jilu_edit = (EditText) findViewById(R.id.jilu_edit);
		startBtn = (Button) findViewById(R.id.tradeinfo_startDate);
		hide_pre = (RelativeLayout) findViewById(R.id.hide_pre);
		mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
		// Nine grid cells match the picker's maximum of nine images set below.
		mSelectView.setGridNum(9);
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			@Override
			public void click() {
				Intent intent = new Intent(WriteDiaryActivity.this, ImagesSelectorActivity.class);
				intent.putExtra("selector_max_image_number", 9);
				intent.putExtra("selector_min_image_size", 100000);
				intent.putExtra("selector_show_camera", true);
				// Passing the current selection makes the picker start with the images already
				// chosen.
				intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
				startActivityForResult(intent, 732);
			}
		});

		hide_pre.setOnClickListener(this);
		startBtn.setOnClickListener(this);
		setOperationContent("提交");
		fm = getFragmentManager();
		preview_fagment = fm
				.findFragmentById(R.id.preview_fagment);

		setLoadingDiaLog(true);

		// Bind handles the response to 355, and in edit mode it chains the 357 request.
		_Volley().volleyRequest_GET("/mobileHandle/users/diaryhandler.ashx?action=getDecorationStage",
				355, this);

		Bundle bundle = getIntent().getBundleExtra("data");
		if (bundle != null) {
			projectid = bundle.getString("id");
			num = bundle.getInt("num");
		}
		// inItFind must run before the date text below, because it sets n_year, n_month, n_day and
		// creates startDialog; radioFind builds radio before any stage response can reach Bind.
		inItFind();
		radioFind();
		prefra1();
		// Zero-pads month and day, e.g. month 3, day 5 gives "…年03月05日"; a date picked later is
		// written as "yyyy-MM-dd" instead, and either text is sent as "data".
		if (n_month < 10) {
			if (n_day < 10) {
				startBtn.setText(n_year + "年0" + n_month + "月0" + n_day + "日");
				startDialog.dismiss();
			} else {
				startBtn.setText(n_year + "年0" + n_month + "月" + n_day + "日");
			}
		} else {
			if (n_day < 10) {
				startBtn.setText(n_year + "年" + n_month + "月0" + n_day + "日");
			} else {
				startBtn.setText(n_year + "年" + n_month + "月" + n_day + "日");
			}
		}

	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mation_write_diary_main);
	}

	@Override
	protected String setTitleString() {
		return "写日记";
	}

	@Override
	protected void onBackClick(View v) {
		this.finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Checks run in order: empty text, then the stage button still showing the placeholder,
		// then the in-flight guard.
		if (jilu_edit.getText().toString().equals("")) {
			DialogBox.alert(WriteDiaryActivity.this, "记录不能为空");

		} else {
			if (xuanze_btn.getText().toString().equals("请选择")) {
				DialogBox.alert(WriteDiaryActivity.this, "装修阶段是必选项");
			} else {
				if(sumbittype) {
					sumbittype = false;
					// The loading text changes only when there are images to send.
					if (mSelectView.getResults().size() > 0)
						setLoadingContent("上传图片中");

					setLoadingDiaLog(true);
					// The upload runs even with an empty list; its 20840 response continues in
					// setloadpath.
					_Volley().volleyUpload(mSelectView.getResults(), 20840, this);
				}
			}
		}
	}

	@Override
	public void onSuccess(String result, int code) {
		// Routes each response by request code: 20840 upload done, 20872 entry saved, 355 stage
		// list, 357 diary to edit.
		if (code == 20840) {
			setloadpath(result);
		} else if (code == 20872) {
			setLoadingDiaLog(false);
			sumbittype = true;
			JSONObject josnobj = Utils.jsonIsTrue(result);
			// Status 200 shows the server message with alertFins; any other status shows it with a
			// plain alert.
			if (josnobj.getIntValue("status") == 200) {
				DialogBox.alertFins(WriteDiaryActivity.this, josnobj.getString("msg"));
			} else {
				DialogBox.alert(WriteDiaryActivity.this, josnobj.getString("msg"));
			}
		} else if (code == 355) {
			setLoadingDiaLog(false);
			Bind(result);
		} else if (code == 357) {
			setLoadingDiaLog(false);
			editBind(result);
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		// Every failure hides loading and allows another submit; an upload failure gets its own
		// toast, and all others go to Config.
		setLoadingDiaLog(false);
		sumbittype = true;
		if (code == 20840) {
			ToastUtils.showShortToast(WriteDiaryActivity.this, "图片上传失败，请重试！");
		} else {
			Config.setRequestFailure(this, obj);
		}
	}

	private void radioFind() {
		View renView1 = LayoutInflater.from(this).inflate(
				R.layout.mation_writediary_renovation_view, null);
		quxiao_zx = (Button) renView1.findViewById(R.id.quxiao_zx);
		queding_zx = (Button) renView1.findViewById(R.id.queding_zx);
		text_shuoming = (TextView) renView1.findViewById(R.id.text_shuoming);// 描述阶段字段
		tab_rg = (RadioGroupLin) renView1.findViewById(R.id.tab_stage_rg);
		get_ready_stage = (RadioButton) renView1
				.findViewById(R.id.get_ready_stage);// 准备
		chaigai_stage = (RadioButton) renView1.findViewById(R.id.chaigai_stage);// 拆改
		hydropower_stage = (RadioButton) renView1
				.findViewById(R.id.hydropower_stage);// 水电
		mud_wood_stage = (RadioButton) renView1
				.findViewById(R.id.mud_wood_stage);// 泥木
		paint_stage = (RadioButton) renView1.findViewById(R.id.paint_stage);// 油漆
		be_completed_stage = (RadioButton) renView1
				.findViewById(R.id.be_completed_stage);// 收尾
		soft_outfit_stage = (RadioButton) renView1
				.findViewById(R.id.soft_outfit_stage);// 软装
		check_stage = (RadioButton) renView1.findViewById(R.id.check_stage);// 验收
		tab_rg.setOnCheckedChangeListener(new RadioGroupLin.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroupLin group, int checkedId) {
				// Finds the button whose id was checked, keeps its text as the stage, and shows
				// the remarks of the Decor entry at the same index; the remarks are skipped when
				// fewer stages were loaded than there are buttons.
				for (int i = 0; i < radio.length; i++) {
					DecorationStage deco = i < Decor.size() ? Decor.get(i) : null;
					if (checkedId == radio[i].getId()) {
						stage = (String) radio[i].getText();
						if (deco != null)
							text_shuoming.setText(deco.getremarks());
					}
				}
			}
		});

		// The order of this array sets the mapping between index, the rows from the server, and
		// editBind's 1-based jd value.
		radio = new RadioButton[] { get_ready_stage, chaigai_stage,
				hydropower_stage, mud_wood_stage, paint_stage,
				be_completed_stage, soft_outfit_stage, check_stage };

		// The dialog opens full width at the bottom of the screen, with no title.
		renDialog = new Dialog(WriteDiaryActivity.this);// 装修阶段弹框
		renDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		renDialog.setContentView(renView1);
		Window renWindow = renDialog.getWindow();
		renWindow.setGravity(Gravity.BOTTOM);
		renWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		renWindow.setWindowAnimations(R.style.view_animation);

		xuanze_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				renDialog.show();
			}
		});

		queding_zx.setOnClickListener(new View.OnClickListener() {// 弹出框 确定 按钮
					@Override
					public void onClick(View v) {
						renDialog.dismiss();
						if (stage == null) {
							xuanze_btn.setText("请选择");
						} else {
							xuanze_btn.setText("" + stage);

							if (Decor == null && Decor != null) {
								Log.d("Decor", Decor.size()
										+ Decor.get(0).getname()
										+ Decor.get(0).getid());
							}
						}
					}
				});
		quxiao_zx.setOnClickListener(new View.OnClickListener() {// 弹出框 取消 按钮

					@Override
					public void onClick(View v) {
						renDialog.dismiss();
					}
				});

	}

	private void inItFind() {
		Calendar calendar = Calendar.getInstance(); // 日历
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		n_year = year;
		// Calendar months are 0-based, so one is added for display; the picker below is given the
		// raw 0-based month.
		n_month = month + 1;
		n_day = day;
		startDialog = new DatePickerDialog(this, R.style.DatePickerDialog,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {// 这是一个日期选择
																// 对话框，默认是当前年月日，可以自己调整默认年月日
						DecimalFormat dft = new DecimalFormat("00");
						// A 0-based month of 2 and day 5 format to "03" and "05".
						String t_month = dft.format(monthOfYear + 1);
						String t_day = dft.format(dayOfMonth);
						n_year = year;
						n_month = monthOfYear + 1;
						n_day = dayOfMonth;
						startBtn.setText(year + "-" + t_month + "-" + t_day);

					}
				}, year, month, day);

		startDialog.getDatePicker().setDescendantFocusability(
				DatePicker.FOCUS_BLOCK_DESCENDANTS);
		// Dates before today cannot be picked.
		startDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
	}

	@SuppressLint("NewApi")
	private void prefra1() {
		// Each show or hide needs a new transaction, since a committed transaction cannot be
		// reused.
		ft = fm.beginTransaction();
		ft.hide(preview_fagment);
		ft.commit();
	}

	@SuppressLint("NewApi")
	private void prefra2() {
		ft = fm.beginTransaction();
		ft.show(preview_fagment);
		ft.commit();
	}

	private ImageSelectView mSelectView;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed result from the image picker (732) replaces the selection.
		if (requestCode == 732 && resultCode == RESULT_OK) {
			ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
			assert mResults != null;
			mSelectView.setResults(mResults);
		}
	}

	public void setloadpath(String path) {
		// The stage id is found by the button's text, so that text must equal a loaded stage name;
		// "-1" means no match, for example when the stage list never loaded, and the submit is
		// released again.
		String sgjd = returnDecorationStageid(xuanze_btn.getText().toString());
		if (sgjd.equals("-1")) {
			setLoadingDiaLog(false);
			sumbittype = true;
			ToastUtils.showShortToast(WriteDiaryActivity.this, "参数错误~！");
		} else {
			if (mSelectView.getResults().size() > 0)
				setLoadingContent("数据提交中");
			String content = jilu_edit.getText().toString();// 日志描述
			String data = startBtn.getText().toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("sgjd", sgjd);
			params.put("data", data);
			params.put("content", content);
			// The raw result string of the image upload is sent as the image field.
			params.put("img_src", path);
			if (num == 1) {
				_Volley().volleyStringRequest_POST("/mobileHandle/users/diaryhandler.ashx?action=adddiary&id="
						+ projectid+"&phoneType=ios", 20872, params, WriteDiaryActivity.this);
			}
			else if (num == 2) {
				_Volley().volleyStringRequest_POST("/mobileHandle/users/diaryhandler.ashx?action=updatediary&phoneType=ios&diaryid="
						+ projectid, 20872, params, WriteDiaryActivity.this);
			}
		}
	}

	/*
	 * 请求到的json转换为对象
	 */
	private void Bind(String json) {
		// An empty response only shows a toast, but edit mode still goes on to request the diary.
		if (json.equals("")) {
			Toast.makeText(WriteDiaryActivity.this, "请求数据失败", Toast.LENGTH_SHORT)
					.show();
		} else {
			JSONObject josnobj = Utils.jsonIsTrue(json);
			if (josnobj.getIntValue("status") == 200) {
				JSONObject data = JSON.parseObject(josnobj
						.getString("data"));
				JSONArray rows = data.getJSONArray("rows");
				if (rows != null) {
					// Row i names radio[i] and is appended to Decor, which keeps the two in step.
					for (int i = 0; i < rows.size(); i++) {
						JSONObject obj = JSON.parseObject(rows.get(i)
								.toString());

						DecorationStage acml = new DecorationStage();
						acml.setid(obj.getString("id"));
						acml.setremarks(obj.getString("remarks"));
						acml.setname(obj.getString("name"));
						radio[i].setText(obj.getString("name"));
						Decor.add(acml);
					}
				}

			}
		}
		// Requested only after the stages are loaded, so that Decor is filled before editBind
		// indexes into it.
		if (num == 2) {
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET("/mobileHandle/users/diaryhandler.ashx?action=getsinglediary&diaryid="
					+ projectid, 357, this);
		}
	}

	/*
	 * 编辑请求解析
	 */
	private void editBind(String json) {
		if (json.equals("")) {
			ToastUtils.showShortToast(WriteDiaryActivity.this, "编辑数据失败");
		} else {
			JSONObject josnobj = Utils.jsonIsTrue(json);
			if (josnobj.getIntValue("status") == 200) {
				JSONObject josndata = JSON.parseObject(josnobj.getString("data"));
				String diaryContent = josndata.getString("diaryContent");
				String addtime = josndata.getString("addtime");
				String typeName = josndata.getString("typeName");
				// jd is a 1-based stage index; e.g. jd 3 checks only radio[2] and shows the
				// remarks of Decor[2].
				int jd = josndata.getIntValue("jd");
				jilu_edit.setText(diaryContent);
				// The server's time text goes into the date button unchanged and is sent back as
				// "data" unless the user picks a new date.
				startBtn.setText(addtime);
				// Setting the stage name on the button lets setloadpath find the stage id without
				// the dialog being opened.
				xuanze_btn.setText(typeName);
				boolean[] jdbollean = new boolean[8];
				for (int i = 0; i < 8; i++) {
					if (i == jd - 1) {
						jdbollean[i] = true;
					} else {
						jdbollean[i] = false;
					}
				}

				for (int i = 0; i < radio.length; i++) {
					radio[i].setChecked(jdbollean[i]);
				}
				DecorationStage deco = Decor.get(jd - 1);
				text_shuoming.setText("" + deco.getremarks());

			}

		}
	}

	/*
	 * 调用阶段id 需要阶段名称信息
	 */
	public String returnDecorationStageid(String name) {
		// A linear search by name that returns the id of the first match.
		if (Decor != null) {
			for (int i = 0; i < Decor.size(); i++) {
				if (name.equals(Decor.get(i).getname())) {

					return Decor.get(i).getid();
				}
			}
		}
		return "-1";
	}

	@Override
	public void onClick(View v) {
		// Tapping hide_pre hides the preview fragment; the date button opens the date picker.
		switch (v.getId()) {
		case R.id.hide_pre:
			prefra1();
			break;
		case R.id.tradeinfo_startDate:
			startDialog.show();

			break;
		default:
			break;
		}
	}
}
