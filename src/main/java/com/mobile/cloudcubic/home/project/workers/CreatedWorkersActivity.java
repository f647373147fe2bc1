/*
 * Builds and submits a form that creates a dispatch contract for the project given in the intent.
 * initConstruction fills a container with amount, day-count, date, area and four personnel-picker
 * rows. Picked people return through onActivityResult into the id fields. Either the save button
 * or the title-bar action validates the form, then runs two requests in order: first the selected
 * images are uploaded, then the returned path goes to submitData, which posts the form. onSuccess
 * routes by request tag. The isSubmit flag blocks a second submission until a response or failure
 * arrives.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.contract.ContractView;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CreatedWorkersActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

	private LinearLayout mAddLinear;
	private Switch mOpenMeasureSw;
	private ImageSelectView mSelectView;
	private TextView momeText;
	/**
	 * Each of these ids stays empty until XZPersonnelActivity returns a pick, and each is sent as
	 * a query parameter in submitData.
	 */
	private String materiId = "";//材料ID
	private String exId = "";//执行Id
	private String gcId = "";
	private String amaldarId = "";//监理Id
	private int projectId;
	private EditText  inputContact;
	private Button mContractSaveBtn;
	/**
	 * Maps an edit view's id to its EditText so values can be read later without a view lookup;
	 * filled by getSingleInputGroup.
	 */
	private HashMap<Integer, EditText> hashEditView = new HashMap<Integer, EditText>();
	/**
	 * Ids of the edit fields that must be non-empty before submitting; both validation paths walk
	 * this list.
	 */
	private ArrayList<Integer> intId = new ArrayList<Integer>();
	/**
	 * isSubmitType is 1 when the save button starts the submission and 0 when the title-bar action
	 * does; onSuccess uses it to choose the follow-up dialog.
	 */
	private boolean isSubmit;private int isSubmitType;//防止短时间二次点击/判断提交类型
	/**
	 * Click-target ids of the picker rows built in initConstruction; onClick matches on these,
	 * while the matching text views that show the chosen values use the 10000205x ids.
	 */
	@IdRes
	int materialPickerId = 100001051;
	@IdRes
	int exPickerId = 100001052;
	@IdRes
	int supervisorPickerId = 100001053;
	@IdRes
	int gcPickerId = 100001054;
	@IdRes
	int startDatePickerId = 100001055;
	@IdRes
	int endDatePickerId = 100001056;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
		momeText = (TextView)	findViewById(R.id.mome_text);
		projectId = getIntent().getIntExtra("projectId", 0);
		setOperationContent("保存");

		if (hashEditView == null) {
			hashEditView = new HashMap<>();
		}

		mOpenMeasureSw = (Switch)	findViewById(R.id.createcontract_sw);
		mOpenMeasureSw.setOnCheckedChangeListener(this);
		initConstruction();
		momeText.setText("合同补充条款");
		inputContact = (EditText) findViewById(R.id.input_contact);
		mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
		mContractSaveBtn.setOnClickListener(this);

		mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
		mSelectView.clearMargin();
		mSelectView.clearStyle(R.color.white);
		mSelectView.setGridNum(9);

		// The camera tile opens the multi-image selector. It passes the current results as the
		// initial selection, so the selector starts from what is already shown, and its limit of 9
		// matches the grid size set above.
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			@Override
			public void click() {
				Intent intent = new Intent(CreatedWorkersActivity.this, ImagesSelectorActivity.class);
				// max number of images to be selected
				intent.putExtra("selector_max_image_number", 9);
				// min size of image which will be shown; to filter tiny images (mainly icons)
				intent.putExtra("selector_min_image_size", 100000);
				// show camera or not
				intent.putExtra("selector_show_camera", true);
				intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView
						.getResults());
				// start the selector
				startActivityForResult(intent, 732);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == startDatePickerId){

			// Prefixing "0" makes an empty field parse as 0 instead of throwing; for example, text
			// "12" becomes "012", which parses to 12. A missing field also yields 0.
			int daynum=Integer.parseInt(hashEditView.get(100001042)!=null?hashEditView.get(100001042).getText().toString().length()>0?"0"+hashEditView.get(100001042).getText().toString():"0":"0");
			// Passes the start-date view id, the planned day count and the end-date view id, so
			// the dialog can work with both date views.
			ContractView.showDataTimeDialog(CreatedWorkersActivity.this,100001049, daynum ,100001050);
		} else if (v.getId() == endDatePickerId) {
			// The end date is picked on its own, so no day count or linked view is passed.
			ContractView.showDataTimeDialog(CreatedWorkersActivity.this,100001050,0,0);
		} else if (v.getId() == materialPickerId) {//选择材料员
			// The material, supervisor and engineering pickers all send num 2 and the project id,
			// and differ only by request code. onActivityResult uses that code to decide which id
			// to store.
			Intent intent = new Intent(this, XZPersonnelActivity.class);
			Bundle data = new Bundle();
			data.putInt("num", 2);
			data.putInt("id", projectId);
			intent.putExtra("data", data);
			startActivityForResult(intent, 256);
		} else if (v.getId() == exPickerId) {//选择执行人
			Intent intent = new Intent(this, XZPersonnelActivity.class);
			Bundle data = new Bundle();
			data.putInt("num", 5);
			data.putInt("id", projectId);
			intent.putExtra("data", data);
			startActivityForResult(intent, 16);
		} else if (v.getId() == supervisorPickerId) {//选择监理人
			Intent intent = new Intent(this, XZPersonnelActivity.class);
			Bundle data = new Bundle();
			data.putInt("num", 2);
			data.putInt("id", projectId);
			intent.putExtra("data", data);
			startActivityForResult(intent, 258);
		} else if (v.getId() == gcPickerId) {//选择工程人
			Intent intent = new Intent(this, XZPersonnelActivity.class);
			Bundle data = new Bundle();
			data.putInt("num", 2);
			data.putInt("id", projectId);
			intent.putExtra("data", data);
			startActivityForResult(intent, 257);
		}else if (v.getId() == R.id.contractsave_btn) {//选择保存
			isSubmitType=1;
			boolean isNull=false;
			// A required field counts as empty if its text is "" or if it has no entry in the map.
			for(int i=0;i<intId.size();i++){
				String result="";
				if(hashEditView.get(intId.get(i))!=null){
					result = hashEditView.get(intId.get(i)).getText().toString();
				}
				if(result.equals("")){
					isNull=true;
				}
			}
			TextView starttextView=(TextView)findViewById(100001049);
			String startTime=starttextView!=null?starttextView.getText().toString():"";
			if(startTime.equals("")){
				isNull=true;
			}
			TextView	textView=(TextView)findViewById(100001050);
			String endTime=textView!=null?textView.getText().toString():"";
			if(endTime.equals("")){
				isNull=true;
			}
			if(isNull){
				ToastUtils.showShortToast(this, "必填项不能为空！");
			}else if(exId.equals("")&&amaldarId.equals("")){
				DialogBox.alert(this, Utils.getCustomName(CreatedWorkersActivity.this, "custom_params_exStr")+"或"+Utils.getCustomName(CreatedWorkersActivity.this, "custom_params_jlStr")+"必须选择一个！");
			}else if(gcId.equals("")){
				DialogBox.alert(this, Utils.getCustomName(CreatedWorkersActivity.this, "custom_params_gcStr")+"不能为空！");
			}else if(isSubmit){
			}else{
				isSubmit=true;
				// The loading text is changed only when there are images. The upload call is still
				// made with an empty list, and submitData is always reached through its success
				// callback.
				if(mSelectView.getResults().size()>0){
					setLoadingContent("上传图片中");
				}
				setLoadingDiaLog(true);
				_Volley().volleyUpload(mSelectView.getResults(), 20840, this);//上传图片
			}
		}
	}

	/**提交合同数据*/
	private void submitData(String imagePath){
		// Switches the loading text from the upload phase to the submit phase. This happens only
		// when images were uploaded, because only then was the upload text shown.
		if(mSelectView.getResults().size()>0){
			setLoadingContent("数据提交中");
		}

		Map<String, String> params = new HashMap<>();
		// An empty path means no image path is added, so the "path" parameter is simply left out.
		if(!imagePath.equals("")){
			params.put("path", imagePath);
		}
		TextView starttextView=(TextView)findViewById(100001049);
		params.put("beginDatTime",starttextView!=null?starttextView.getText().toString():"");
		TextView	textView=(TextView)findViewById(100001050);
		params.put("endDateTime",textView!=null?textView.getText().toString():"");
		params.put("contract", inputContact.getText().toString());

		// Ids and the planned days go in the query string, while dates and clauses go in the POST
		// body. Any unpicked id is sent as an empty value. The subcontract amount is read only
		// when its input was built; when hasPiePay is nonzero, that row is read-only and is not in
		// the map, so fenbao is sent empty.
		_Volley().volleyStringRequest_POST("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=add&v=1.0&projectId="+projectId+"&exId="+exId+"" +
				"&gcId="+gcId+"&jlid="+amaldarId+"&clid="+materiId+"&planday="+( hashEditView.get(100001042)!=null?hashEditView.get(100001042).getText().toString():"")+"&fenbao="+( hashEditView.get(100001041)!=null?hashEditView.get(100001041).getText().toString():""), 20872, params, this);
	}

	@Override
	public void onSuccess(String result, int code) {
		// Tag 20840 is the image upload; its result is handed to submitData as the image path,
		// which chains the second request.
		if(code==20840){
			submitData(result);
		}else if(code==20872){
			// The dialog and the double-submit guard are reset before the status is parsed, so the
			// form can be submitted again on any response.
			setLoadingDiaLog(false);
			isSubmit=false;
			JSONObject jsonObject=Utils.jsonIsTrue(result);
			if(jsonObject.getIntValue("status")==200){
				// On success, the listeners for contract lists and details are notified by
				// broadcast and EventBus before the dialog is shown.
				BRConstants.sendBroadcastActivity(CreatedWorkersActivity.this, new String[]{"design_contract"},true);
				BRConstants.sendBroadcastActivity(CreatedWorkersActivity.this, new String[]{"project_contract_details"},true);
				EventBus.getDefault().post("ContractManagement");
				if(isSubmitType==1){
					// After the save button, the alert's confirmation opens the receivables plan,
					// which receives the new contract id from the response and the original
					// contract amount.
					Intent intent=new Intent(this, CreatedWorkersReceivablesPlanActivity.class);//保存合同后，进入回款计算
					intent.putExtra("projectId", projectId);
					intent.putExtra("id", jsonObject.getIntValue("id"));
					intent.putExtra("totalAmount", getIntent().getStringExtra("contractAmount"));
					DialogBox.alertIntent(this, jsonObject.getString("msg"), intent);
				}else{
					DialogBox.alertFins(this, jsonObject.getString("msg"));
				}
			}else{
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object result, int code) {
		// Any failure, from either request, clears the guard and the loading dialog so the user
		// can retry.
		isSubmit=false;
		setLoadingDiaLog(false);
		if(code==20840){
			ToastUtils.showShortToast(this, "图片上传失败，请重试！");
		}else{
			Config.setRequestFailure(this, result);
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_workers_createdworkers_activity);
	}

	@Override
	protected String setTitleString() {
		return "创建派工合同";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Same validation and submission as the save button, but tagged 0, so a successful result
		// ends with a plain finishing alert and no receivables plan.
		isSubmitType=0;
		boolean isNull=false;
		for(int i=0;i<intId.size();i++){
			String result="";
			if(hashEditView.get(intId.get(i))!=null){
				result = hashEditView.get(intId.get(i)).getText().toString();
			}
			if(result.equals("")){
				isNull=true;
			}
		}
		TextView starttextView=(TextView)findViewById(100001049);
		String startTime=starttextView!=null?starttextView.getText().toString():"";
		if(startTime.equals("")){
			isNull=true;
		}
		TextView	textView=(TextView)findViewById(100001050);
		String endTime=textView!=null?textView.getText().toString():"";
		if(endTime.equals("")){
			isNull=true;
		}
		if(isNull){
			ToastUtils.showShortToast(this, "必填项不能为空！");
		}else if(exId.equals("")&&amaldarId.equals("")){
			DialogBox.alert(this, Utils.getCustomName(CreatedWorkersActivity.this, "custom_params_exStr")+"或"+Utils.getCustomName(CreatedWorkersActivity.this, "custom_params_jlStr")+"必须选择一个！");
		}else if(gcId.equals("")){
			DialogBox.alert(this, Utils.getCustomName(CreatedWorkersActivity.this, "custom_params_gcStr")+"不能为空！");
		}
		else if(isSubmit){
		}else{
			isSubmit=true;
			if(mSelectView.getResults().size()>0){
				setLoadingContent("上传图片中");
			}
			setLoadingDiaLog(true);
			_Volley().volleyUpload(mSelectView.getResults(), 20840, this);//上传图片
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 732 is the image selector, and its results replace the images shown. The
		// personnel pickers are accepted only when they return result code 256.
		if (requestCode == 732) {
			if (resultCode == RESULT_OK) {
				ArrayList<String> mResults = data
						.getStringArrayListExtra("selector_results");
				assert mResults != null;
				mSelectView.setResults(mResults);
			}
		}else if (requestCode == 256 && resultCode == 256) {//选择材料员
			materiId= data.getStringExtra("addId");
			// The 10000205x ids are the text views created by getChoiceGroup in initConstruction,
			// so the chosen name appears in the row that was tapped.
			TextView materinealTextView = (TextView) findViewById(100002051);
			materinealTextView.setText(data.getStringExtra("addName"));
		}else if (requestCode == 16 && resultCode == 256) {//选择执行人
			exId= data.getStringExtra("addId");
			TextView exTextView = (TextView) findViewById(100002052);
			exTextView.setText(data.getStringExtra("addName"));
		}else if (requestCode == 257 && resultCode == 256) {//选择工程人
			gcId= data.getStringExtra("addId");
			TextView gcTextView = (TextView) findViewById(100002054);
			gcTextView.setText(data.getStringExtra("addName"));
		}else if (requestCode == 258 && resultCode == 256) {//选择监理人
			amaldarId= data.getStringExtra("addId");
			TextView supervisorTextView = (TextView) findViewById(100002053);
			supervisorTextView.setText(data.getStringExtra("addName"));
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/**
	 * 初始化合同占视图
	 * */
	private void initConstruction(){
		/**施工总造价*/
		intId.add(100001042);
		// The first four children are inserted at explicit indexes 0 to 3 to keep the amount rows
		// at the top; the rest are appended in order. The total amount comes from the
		// "contractAmount" extra and falls back to "0".
		mAddLinear.addView(ContractView.getPositionGroup(this,100500021,100001040,null," 施工总造价", getIntent().getStringExtra("contractAmount")!=null?getIntent().getStringExtra("contractAmount"):"0",1),0);
		mAddLinear.addView(ViewUtils.getLeftLinesView(this,Utils.getUISize(this,0.3)),1);// 左-分割线
		// With hasPiePay at 0, the subcontract amount is an editable, required field prefilled
		// from "fenbao"; otherwise it is shown as read-only text and not validated.
		if(getIntent().getIntExtra("hasPiePay",0)==0){
			intId.add(100001041);
			mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 分包金额", "请输入金额", 1, 1, hashEditView), 2);//分包金额
			try {
				// Prefilling is wrapped so that a missing map entry only prints a stack trace
				// instead of aborting the screen setup.
				hashEditView.get(100001041).setText(getIntent().getStringExtra("fenbao")!=null?getIntent().getStringExtra("fenbao"):"0");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			mAddLinear.addView(ContractView.getPositionGroup(this,100500021,100001041,null," 分包金额", getIntent().getStringExtra("fenbao")!=null?getIntent().getStringExtra("fenbao"):"0",1), 2);
		}
		mAddLinear.addView(ViewUtils.getLeftLinesView(this,Utils.getUISize(this,0.3)), 3);// 左-分割线

		//计划天数
		mAddLinear.addView(getSingleInputGroup(this, 100001042, " 计划天数", "请输入天数", 1, 1, hashEditView));
		mAddLinear.addView(ViewUtils.getLeftLinesView(this,Utils.getUISize(this,0.3)));
		/**合同开始日期*/
		mAddLinear.addView(ContractView.getChoiceGroup(this,startDatePickerId, 100001049,ViewUtils.getDrawView(this,100564654,20,20, R.drawable.icon_appoval_time), " 开始日期", "请选择日期", 1));
		mAddLinear.addView(ViewUtils.getLeftLinesView(this,Utils.getUISize(this,0.3)));
		//合同結束日期
		mAddLinear.addView(ContractView.getChoiceGroup(this, endDatePickerId, 100001050,ViewUtils.getDrawView(this,100564654,20,20, R.drawable.icon_appoval_time), " 结束日期", "请选择日期", 1));
		mAddLinear.addView(ViewUtils.getLeftLinesView(this,Utils.getUISize(this,0.3)));
		//房屋面积
		mAddLinear.addView(ContractView.getPositionGroup(this,100500021,100001047,null," 房屋面积", getIntent().getStringExtra("area")!=null?getIntent().getStringExtra("area")+"㎡":"---- -- --",1));
		mAddLinear.addView(ViewUtils.getLeftLinesView(this,Utils.getUISize(this,0.3)));
		/**材料员选择*/
		mAddLinear.addView(ContractView.getChoiceGroup(this, materialPickerId, 100002051,ViewUtils.getDrawView(this,100564654,20,20, R.drawable.arrow), " 材料员", "请选择", 0));
		mAddLinear.addView(ViewUtils.getLeftLinesView(this,Utils.getUISize(this,0.3)));
		/**执行人选择*/
		mAddLinear.addView(ContractView.getChoiceGroup(this, exPickerId, 100002052,ViewUtils.getDrawView(this,100564654,20,20, R.drawable.arrow), " "+Utils.getCustomName(CreatedWorkersActivity.this, "custom_params_exStr"), "请选择", 0));
		mAddLinear.addView(ViewUtils.getLeftLinesView(this,Utils.getUISize(this,0.3)));
		/**监理人选择*/
		mAddLinear.addView(ContractView.getChoiceGroup(this, supervisorPickerId, 100002053,ViewUtils.getDrawView(this,100564654,20,20, R.drawable.arrow), " "+Utils.getCustomName(CreatedWorkersActivity.this, "custom_params_jlStr"), "请选择", 0));
		mAddLinear.addView(ViewUtils.getLeftLinesView(this,Utils.getUISize(this,0.3)));
		/**工程人选择*/
		mAddLinear.addView(ContractView.getChoiceGroup(this, gcPickerId, 100002054,ViewUtils.getDrawView(this,100564654,20,20, R.drawable.arrow), " "+Utils.getCustomName(CreatedWorkersActivity.this, "custom_params_gcStr"), "请选择", 0));
	}

	/**
	 *单行输入布局
	 *@param mContext 上下文
	 *@param editId Edit ID
	 *@param title 左边提醒标题
	 *@param line 行数
	 *@param hint 默认提醒文字
	 *@param isXing 是否显示*
	 *@param hashEditView 存储所有Edit集合
	 * */
	private RelativeLayout getSingleInputGroup(Activity mContext,int editId,String title,String hint, int line,int isXing,HashMap<Integer, EditText> hashEditView) {
		// Builds one row as a RelativeLayout: a star marker (id 100000048), then a title 25% of
		// the UI width to its right (id 100000049), then the input 75% wide to the right of the
		// title. The ids repeat in every row, but RelativeLayout rules resolve only among the
		// row's own children.
		RelativeLayout layout =ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
		RelativeLayout.LayoutParams xlableParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		xlableParams.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lableParams = new RelativeLayout.LayoutParams(
				Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
		lableParams.addRule(RelativeLayout.RIGHT_OF, 100000048);
		lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
		if (isXing == 1) {
			// When isXing is not 1, the star is still added but drawn transparent, so titles line
			// up across rows with and without the marker.
			layout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.wuse39),13, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,"*"),xlableParams);
		} else {
			layout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.transparent),13,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,"*"), xlableParams);
		}
		layout.addView(ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.wuse41),13, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,title), lableParams);

		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75),LayoutParams.WRAP_CONTENT);
		contentParams.addRule(RelativeLayout.RIGHT_OF, 100000049);
		contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
		EditText edit = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41),13, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,hint, line);
		if (hashEditView != null) {
			hashEditView.put(editId, edit);
		}
		// Number-only input keeps the text parseable as digits for the date arithmetic below.
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				try {
					if (!hasFocus) {
						int timeId= 100001049;
						TextView timetv=(TextView)findViewById(timeId);
						if(Integer.parseInt(hashEditView.get(100001042)!=null?"0"+hashEditView.get(100001042).getText().toString():"0")>0&&timetv.getText().length()>0){
							int  dateId= 100001050;
							TextView dateTv=(TextView)findViewById(dateId);
							dateTv.setText(getDateStr(timetv.getText().toString(), Integer.parseInt(hashEditView.get(100001042)!=null?"0"+hashEditView.get(100001042).getText().toString():"0")));
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		});
		layout.addView(edit, contentParams);
		layout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15),ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
		return layout;
	}
	
	/**
     * 得到几天后的时间 传入需要修改的时间和需要推迟的天数 传出修改后的时间
     * @param day 需要修改的时间
     * @param dayAddNum 需要推迟的天数
     * @return 修改后的时间
     */
	public static String getDateStr(String day, long dayAddNum) {  
        // Parses a yyyy-MM-dd string, adds whole days as milliseconds, and formats the result the
        // same way. Because dayAddNum is a long, the product is computed in long arithmetic, and
        // adding 3 days to the 30th of a 31-day month rolls into the 2nd of the next month.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");  
        Date nowDate = null;
		try {
			nowDate = df.parse(day);
		} catch (ParseException e) {
			e.printStackTrace();
		}  
        Date newDate2 = new Date(nowDate.getTime() + (dayAddNum * 24*60*60*1000));  
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");  
        String dateOk = simpleDateFormat.format(newDate2);  
        return dateOk;  
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (Map.Entry<Integer, EditText> entry : hashEditView.entrySet()) {
			EditText value = entry.getValue();
		}
		// The map is cleared and dropped when the activity is destroyed, releasing its references
		// to the row views.
		if (hashEditView != null) {
			hashEditView.clear();
			hashEditView = null;
		}
	}

}
