/*
 * Form for adding a diary project with one image and text fields. Tapping the image area opens the
 * image selector with request 732, and the chosen file is previewed. The title-bar action uploads
 * mResults with request 20840. That upload's result string becomes img_src in rjTiJiao, which
 * checks the required fields and POSTs the form with request 20872. sumbittype blocks repeat
 * submissions until a validation error, a failure, or the POST response sets it back.
 */
package com.mobile.cloudcubic.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class AddDiaryProjectActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout project;

	private ImageView riji_img;

	private EditText rTitle, rMeasure, rApart, rStyle, rWay, rAddress, rCompany;

	/**
	 * Both are sent as the id and projectid query values; nothing in this class changes them from
	 * 0.
	 */
	private int diaryid = 0, projectid = 0;
	/**
	 * Submit gate: set false when a submission starts, true again on any outcome of the chain.
	 */
	private Boolean sumbittype = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Must exist before any click, since both the selector extras and the submit read it.
		mResults = new ArrayList<String>();// 图片路径
		inItFind();
	}

	private void inItFind() {
		setOperationContent("提交");
		riji_img = (ImageView) findViewById(R.id.riji_img);
		riji_img.setImageBitmap(Utils.readBitMap(this, R.drawable.dailytop));
		project = (LinearLayout) findViewById(R.id.project_inten);
		project.setOnClickListener(this);
		rTitle = (EditText) findViewById(R.id.rijtitle_ed);
		rMeasure = (EditText) findViewById(R.id.measure_ed);
		rApart = (EditText) findViewById(R.id.apart_ed);
		rStyle = (EditText) findViewById(R.id.style_ed);
		rWay = (EditText) findViewById(R.id.way_ed);
		rAddress = (EditText) findViewById(R.id.address_ed);
		rCompany = (EditText) findViewById(R.id.company_ed);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.ImageViewRecycle(new ImageView[] { riji_img });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.project_inten:
			// Asks for at most one image, and passes the current selection as the initial one.
			Intent intent = new Intent(this, ImagesSelectorActivity.class);
			// max number of images to be selected
			intent.putExtra("selector_max_image_number", 1);
			// min size of image which will be shown
			intent.putExtra("selector_min_image_size", 100000);
			// show camera or not
			intent.putExtra("selector_show_camera", true);
			// pass current selected images as the initial value
			intent.putStringArrayListExtra("selector_initial_selected_list", mResults);
			// start the selector
			startActivityForResult(intent, 732);
			break;
		}
	}

	/**
	 * Replaced wholesale by the selector result in onActivityResult.
	 */
	private ArrayList<String> mResults;// 图片路径

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mation_add_diaryproject_main);
	}

	@Override
	protected String setTitleString() {
		return "我的项目";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// The upload runs even with no images; the loading message is only switched to the upload
		// text when there is something to upload.
		if (sumbittype) {
			sumbittype = false;
			if (mResults.size() > 0) {
				setLoadingContent("上传图片中");
			}
			setLoadingDiaLog(true);
			_Volley().volleyUpload(mResults, 20840, this);
		}
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		// The upload result goes straight into the form as img_src; the dialog stays open with a
		// submitting message only when images were sent.
		if (requestCode == 20840) {
			if (mResults.size() > 0) {
				setLoadingContent("数据提交中");
			}
			rjTiJiao(result);
		} else if (requestCode == 20872) {
			setLoadingDiaLog(false);
			sumbittype = true;
			JSONObject josnobj = Utils.jsonIsTrue(result);
			// Only status 200 acts: the existing diary list activity is removed, a dialog that
			// opens a new one is shown, and this form finishes. Any other status just re-enables
			// submission.
			if (josnobj.getIntValue("status") == 200) {
				SysApplication.getInstance().removeActivity(MyDiaryActivity.class);
				Intent intent = new Intent(this, MyDiaryActivity.class);
				DialogBox.alertIntent(AddDiaryProjectActivity.this, josnobj.getString("msg"), intent);
				finish();
			}
		}
	}

	@Override
	public void onFailure(Object result, int requestCode) {
		setLoadingDiaLog(false);
		sumbittype = true;
		// Both stages reset the gate and hide the loading dialog, so the user can retry the whole
		// chain.
		if (requestCode == 20840) {
			ToastUtils.showShortToast(this, "图片上传失败，请重试！");
		} else if (requestCode == 20872) {
			Config.setRequestFailure(this, result);
		}
	}

	private void rjTiJiao(String img_src) {
		String rTitleT = rTitle.getText().toString(), rMeasureT = rMeasure.getText().toString(), rApartT = rApart
				.getText().toString(), rStyleT = rStyle.getText().toString(), rWayT = rWay.getText().toString(), rAddressT = rAddress
				.getText().toString(), rCompanyT = rCompany.getText().toString();
		// Mapping of fields: measure goes to area, apart to housetype, way to decoratetype,
		// address to projectName, company to companyname.
		Map<String, String> params = new HashMap<String, String>();
		params.put("title", rTitleT);
		params.put("area", rMeasureT);
		params.put("housetype", rApartT);
		params.put("style", rStyleT);
		params.put("decoratetype", rWayT);
		params.put("projectName", rAddressT);
		params.put("companyname", rCompanyT);
		params.put("img_src", img_src);

		// Checked in order: image, then title, then address; only the first empty one is reported.
		// Each case re-enables submission and closes the loading dialog, since no request follows.
		if (img_src.length() < 1) {
			DialogBox.alert(this, "项目图片必须添加");
			sumbittype = true;
			setLoadingDiaLog(false);
		} else if (rTitleT.length() < 1) {
			DialogBox.alert(this, "标题是必填项");
			sumbittype = true;
			setLoadingDiaLog(false);
		} else if (rAddressT.length() < 1) {
			DialogBox.alert(this, "项目地址不能为空");
			sumbittype = true;
			setLoadingDiaLog(false);
		} else {
			// 参数：diaryid 工地日志ID、projectid 项目ID、phoneType 设备型号
			String url = "/mobileHandle/users/diaryhandler.ashx?action=editProject&id=" + diaryid + "&projectid="
					+ projectid + "&phoneType=ios";
			// Its result arrives in onSuccess or onFailure with code 20872.
			_Volley().volleyStringRequest_POST(url, 20872, params, this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a completed pick with request 732 is used; the first path is previewed. If that
		// file is missing, the default image resource is shown instead.
		if (requestCode == 732 && resultCode == Activity.RESULT_OK) {
			mResults = data.getStringArrayListExtra("selector_results");
			assert mResults != null;
			File imgFile = new File(mResults.get(0));
			Uri newURI;
			if (imgFile.exists()) {
				newURI = Uri.fromFile(imgFile);
			} else {
				newURI = FileUtils.getUriByResId(R.drawable.default_image);
			}
			riji_img.setImageURI(newURI);
		}
	}

}
