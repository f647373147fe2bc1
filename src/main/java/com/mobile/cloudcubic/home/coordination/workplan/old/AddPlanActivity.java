/*
 * Lets the user create or edit a plan entry with a title, date, start and end time, content, copy
 * recipients and up to nine images. onCreate reads "num" from the "data" bundle; any value other
 * than 1 means edit mode, which fetches the record (request 355) so Bind can fill the form and
 * image lists. Submit checks the fields, uploads only the local image files (request 20840), then
 * mSubmitComapnyInfo merges the upload result with the images already on the server and posts an
 * add or edit (request 20872). The date and time dialogs write straight into this activity's
 * TextViews, and the static `time` tells the shared time dialog which field to fill. Recipients
 * come back from AddCopyActivity through onActivityResult.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.ImageEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**日程添加*/
@SuppressLint("HandlerLeak") public class AddPlanActivity extends BaseActivity implements View.OnClickListener{

	private EditText titlecontent_ed,identbeizhu_ed;//标题,计划内容
	/**
	 * SetDateDialog and SetTimeDialog write into them through the AddPlanActivity that hosts
	 * the dialog.
	 */
	private TextView date_time,start_time,end_time;//日期,开始时间,结束时间
	private SetDateDialog datetime;//添加日期
	private SetTimeDialog timedate;//添加时间
	/**
	 * Set in onClick just before the time dialog is shown and read by the static
	 * SetTimeDialog.onTimeSet; if it is still null there, time.equals throws.
	 */
	private static String time;//时间类型 start/end
	private TextView addplan;//计划抄送
	private LinearLayout addplan_linear;//计划抄送
	private Button submitBtn;//提交
	private ImageSelectView mSelectView;//图片选择
	/**
	 * num 1 means add mode; id is read from the bundle and used in the edit URL only when num is
	 * not 1.
	 */
	private int num,id;
	/**
	 * Image URLs that already include the host, meaning images stored on the server. They are put
	 * before newly picked files when the picker returns.
	 */
	private ArrayList<String> gallPics=new ArrayList<>();//已上传图片
	/**
	 * Filled by Bind with each server image's id and relative path, so that mSubmitComapnyInfo can
	 * turn a displayed URL back into "id|path".
	 */
	private ArrayList<ImageEntity> imglist=new ArrayList<>();
	private List<Plan> isPlans;
	/**
	 * Comma-joined recipient ids and avatar URLs. An empty addAvtar means no recipients were
	 * chosen yet, which decides what is sent to AddCopyActivity.
	 */
	private String shName="",addAvtar="";
	/**
	 * Submit runs only while this is true. A failed check, a non-200 submit status or a failed
	 * request sets it back to true.
	 */
	private boolean tFal=true;//防重复提交
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle data=this.getIntent().getBundleExtra("data");
		num=data.getInt("num");
		titlecontent_ed=(EditText) this.findViewById(R.id.titlecontent_ed);
		identbeizhu_ed=(EditText) this.findViewById(R.id.identbeizhu_ed);
		date_time=(TextView) this.findViewById(R.id.date_time);
		start_time=(TextView) this.findViewById(R.id.start_time);
		end_time=(TextView) this.findViewById(R.id.end_time);
		addplan=(TextView) this.findViewById(R.id.addplan_tx);
		addplan_linear=(LinearLayout) this.findViewById(R.id.addplan_linear);
		submitBtn=(Button) this.findViewById(R.id.submit_btn);
		mSelectView=(ImageSelectView) this.findViewById(R.id.imgage_select_view);
		mSelectView.setGridNum(9);
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			@Override
			public void click() {
				// Splits the current results into hosted images, which are kept aside, and local
				// files, which are preselected in the picker. For example, 3 hosted images leave
				// room for 9-3=6 picks.
				int pathSum=0;
				gallPics.clear();
				ArrayList<String> filePath=new ArrayList<>();
				for(int k=0;k<mSelectView.getResults().size();k++) {
					if(!Utils.mIncluteDomainUrl( mSelectView.getResults().get(k))) {
						filePath.add(mSelectView.getResults().get(k));
					}else {
						pathSum++;
						gallPics.add(mSelectView.getResults().get(k));
					}
				}
				Intent intent = new Intent(AddPlanActivity.this, ImagesSelectorActivity.class);
				intent.putExtra("selector_max_image_number", 9-pathSum);
				intent.putExtra("selector_min_image_size", 100000);
				intent.putExtra("selector_show_camera", true);
				intent.putStringArrayListExtra("selector_initial_selected_list", filePath);
				// The picked paths come back through onActivityResult under request code 732.
				startActivityForResult(intent, 732);
			}});
		submitBtn.setOnClickListener(this);
		// Edit mode loads the existing record; its response is handled under code 355.
		if(num!=1) {
			id=data.getInt("id");
			setTitleContent("编辑计划详情");
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=detailNoReturnReply&id="+id,355,this);
		}
		datetime=new SetDateDialog();
		timedate=new SetTimeDialog();
		date_time.setOnClickListener(this);
		start_time.setOnClickListener(this);
		end_time.setOnClickListener(this);
		addplan_linear.setOnClickListener(this);
	}
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		if(code == 20840) {//上传
			// The raw upload response string is passed on as the value for the new images' paths.
			mSubmitComapnyInfo(result);
		}else if(code == 20872) {//提交
			JSONObject josnobj=Utils.jsonIsTrue(result);
			// On success an EventBus event is posted, then a push-message request goes out with
			// the new id and the recipient ids. Code 732 has no branch in onSuccess, so that
			// response is ignored.
			if(josnobj.getIntValue("status")==200) {
				EventBus.getDefault().post("JobDetails");
				Map<String, String> params=new HashMap<String, String>();
				params.put("id",""+josnobj.getIntValue("id"));
				params.put("shareids",shName);
				_Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=pushmessage",732,params,this);
				DialogBox.alertFins(AddPlanActivity.this,josnobj.getString("msg"));
			}else {
				tFal=true;
				DialogBox.alert(AddPlanActivity.this,josnobj.getString("msg"));
			}
		}else if(code == 355) {//详情
			JSONObject josnobj=Utils.jsonIsTrue(result);
			if(josnobj.getIntValue("status")==200) {
				Bind(result);
			}else {
				DialogBox.alert(AddPlanActivity.this,josnobj.getString("msg"));
			}
		}else if(code == 357) {//抄送人
			JSONObject josnobj=Utils.jsonIsTrue(result);
			if(josnobj.getIntValue("status")==200) {
				PlanBind(result);
			}else {
				DialogBox.alert(AddPlanActivity.this,josnobj.getString("msg"));
			}
		}
	}
	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		// Any failed request re-enables submit.
		tFal=true;
		Config.setRequestFailure(AddPlanActivity.this,obj);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		this.setContentView(R.layout.home_coordination_addplan_main);
	}
	@Override
	protected String setTitleString() {
		return "添加计划";
	}
	@Override
	protected void onBackClick(View v) {
		this.finish();
	}
	@Override
	protected void onIntentClick(View v) {
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn://提交
			// tFal is cleared before the checks so a second tap is ignored while a submit is
			// running. isContentNull sets it back if a check fails.
			if(tFal){
				tFal=false;
				if(!isContentNull("标题不能为空！",titlecontent_ed.getText().toString()))return;
				if(!isContentNull("请选择日期！",date_time.getText().toString()))return;
				if(!isContentNull("请选择开始时间！",start_time.getText().toString()))return;
				if(!isContentNull("请选择结束时间！",end_time.getText().toString()))return;
				if(!isContentNull("计划内容不能为空！",identbeizhu_ed.getText().toString()))return;
			}else{
				return;
			}
			// Only local paths go to the upload; hosted images are resent later by reference in
			// mSubmitComapnyInfo.
			ArrayList<String> filePath=new ArrayList<>();
			for(int k=0;k<mSelectView.getResults().size();k++){//创建新的数组
				if(!Utils.mIncluteDomainUrl( mSelectView.getResults().get(k))) {
					String path=mSelectView.getResults().get(k);
					filePath.add(path);
				}
			}
			if(filePath.size()>0) {
				setLoadingContent("上传图片中");
			}
			setLoadingDiaLog(true);
			// The upload is called even with an empty list, and its response always leads to
			// mSubmitComapnyInfo through code 20840.
			_Volley().volleyUpload(filePath,20840,this);
		break;
		case R.id.date_time://日期
			datetime.show(getFragmentManager(), "datePicker");
		break;
		case R.id.start_time://开始时间
			time="start";
			timedate.show(getFragmentManager(), "timePicker");
		break;
		case R.id.end_time://结束时间
			time="end";
			timedate.show(getFragmentManager(), "timePicker");
		break;
		case R.id.addplan_linear://抄送人
			Intent intent=new Intent(this,AddCopyActivity.class);
			Bundle data=new Bundle();
			// With recipients already chosen, the picker opens with num 3 and the current
			// selection; otherwise it opens empty with num 1.
			if(!addAvtar.equals("")) {
				data.putInt("num",3);
				data.putString("addAvtar", addAvtar);
				data.putString("addId", shName);
				// The full-width commas used for display are turned back into ASCII commas.
				data.putString("addName", addplan.getText().toString().replace("，", ","));
			}else {
				data.putInt("num",1);
			}
			intent.putExtra("data", data);
			startActivityForResult(intent,1000);
		break;
		default:
		break;
		}
	}

	/**
	 * Builds the add or edit form. "path" is a comma list in which each hosted image becomes
	 * "id|relativePath", found by stripping the host and matching it against imglist. A hosted URL
	 * with no match is left out.
	 */
	public void mSubmitComapnyInfo(String upload){
		Map<String, String> params=new HashMap<String, String>();
		params.put("title", titlecontent_ed.getText().toString());
		params.put("beginDate", date_time.getText().toString());
		params.put("beginTime", start_time.getText().toString());
		params.put("endTime", end_time.getText().toString());
		params.put("content", identbeizhu_ed.getText().toString());
		params.put("shareId", shName);
		params.put("shareName", addplan.getText().toString().replace("，", ","));
		String path="";
		for(int i=0;i<mSelectView.getResults().size();i++){
			if(Utils.mIncluteDomainUrl( mSelectView.getResults().get(i))) {
				if(path.equals("")){
					for(int z=0;z<imglist.size();z++){
						if(mSelectView.getResults().get(i).replace(Utils.getHost(),"").equals(imglist.get(z).imgUrl)){
							path = imglist.get(z).id + "|" + imglist.get(z).imgUrl;
							break;
						}
					}
				}else{
					for(int z=0;z<imglist.size();z++){
						if(mSelectView.getResults().get(i).replace(Utils.getHost(),"").equals(imglist.get(z).imgUrl)){
							path = path + "," +imglist.get(z).id + "|" + imglist.get(z).imgUrl;
							break;
						}
					}
				}
			}
		}
		// An empty upload response means that only the existing images are sent.
		if(upload.equals("")){
			params.put("path", path);
		}else{
			// In add mode the upload string is appended as it is. In edit mode each uploaded entry
			// gets the prefix "0|". For example, existing id 12 with path /a.jpg plus an upload of
			// "u1,u2" gives "12|/a.jpg,0|u1,0|u2".
			if(num==1){
				params.put("path", path.equals("")?upload:path+","+upload);
			}else{
				String uppaht="";
				for(int i=0;i<upload.split(",").length;i++){
					if(uppaht.equals("")){
						uppaht = "0|" + upload.split(",")[i];
					}else{
						uppaht = uppaht+ "," + "0|" + upload.split(",")[i];
					}
				}
				params.put("path", path.equals("")?uppaht:path+","+uppaht);
			}
		}
		// Both endpoints report under 20872, so onSuccess treats add and edit the same way.
		if(num==1){
			setLoadingDiaLog(true);
			_Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=add",20872,params,this);
		}else{
			setLoadingDiaLog(true);
			_Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=edit&id="+id,20872,params,this);
		}
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
		// Request 1000 is accepted only when AddCopyActivity answers with result code 10001; this
		// replaces the ids, avatars and display names as a whole.
		if ((requestCode == 1000)&&(resultCode==10001)) {
				shName=data.getStringExtra("addId");
				addAvtar=data.getStringExtra("addAvtar");
				addplan.setText(data.getStringExtra("addName"));
		}else if (requestCode == 732&&resultCode== RESULT_OK) {
			ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
			assert mResults != null;
			ArrayList<String> mResultsFile=new ArrayList<>();
			for(int i=0;i<gallPics.size();i++){//创建新的数组
				mResultsFile.add(gallPics.get(i));
			}
			for(int i=0;i<mResults.size();i++){//创建新的数组
				mResultsFile.add(mResults.get(i));
			}
			mSelectView.setResults(mResultsFile);
		}
	}
	/**日期型*/
	public static class SetDateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener{
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Calendar c=Calendar.getInstance();
			int year=c.get(Calendar.YEAR);
			int month=c.get(Calendar.MONTH);
			int day=c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog  dataPick=new DatePickerDialog(getActivity(),this,year,month,day);
			return dataPick;
		}
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			((AddPlanActivity)getActivity()).date_time.setText(isDate(year)+"-"+isDate((month+1))+"-"+isDate(day));
		}
	}
	/**时间型*/
	@SuppressLint("NewApi")
	public static class SetTimeDialog extends DialogFragment implements TimePickerDialog.OnTimeSetListener{
		@SuppressLint("NewApi")
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current time as the default values for the picker
			final Calendar c=Calendar.getInstance();
			int hour=c.get(Calendar.HOUR_OF_DAY);
			int minute=c.get(Calendar.MINUTE);
			// Create a new instance of TimePickerDialog and return it
			TimePickerDialog timePick=new TimePickerDialog(getActivity(),this,hour,minute,true);
			return timePick;
		}
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Any value other than "start" writes to the end time.
			if(time.equals("start")){
				((AddPlanActivity)getActivity()).start_time.setText(isDate(hourOfDay)+":"+isDate(minute));
			}else{
				((AddPlanActivity)getActivity()).end_time.setText(isDate(hourOfDay)+":"+isDate(minute));
			}
		}
	}
	/**详情绑定*/
	public void Bind(String json){
		JSONObject dataStr=JSON.parseObject(json);
		JSONObject data = JSON.parseObject(dataStr.getString("data"));
		titlecontent_ed.setText(data.getString("title"));
		identbeizhu_ed.setText(data.getString("content"));
		date_time.setText(data.getString("beginDate"));
		start_time.setText(data.getString("beginTime"));
		end_time.setText(data.getString("endTime"));
		shName=data.getString("shareid");
		addAvtar=data.getString("imagePathStr");
		addplan.setText(data.getString("sharename").replace(",", "，"));
		String imgpath = data.getString("imageRows");
		JSONArray imgpaths= JSON.parseArray(imgpath);
		// A record without images stops here, after the text fields and recipients are already
		// set.
		if(imgpaths == null)return;
		for(int j=0;j<imgpaths.size();j++){
			JSONObject paobj= JSON.parseObject(imgpaths.get(j).toString());
			// Null entries in the image array are skipped.
			if(paobj == null)continue;
			ImageEntity entity=new ImageEntity();
			entity.id=paobj.getIntValue("id");
			entity.imgUrl=paobj.getString("path");
			imglist.add(entity);
			gallPics.add(Utils.getImageFileUrl(paobj.getString("path")));
		}
		mSelectView.setResults(gallPics);
	}
	/**
	 * Turns the "rows" array into Plan objects and adds their avatar URLs and ids to addAvtar and
	 * shName, after any that are already there. The displayed names start empty, so the label
	 * shows only these rows' names, joined with full-width commas.
	 */
	public void PlanBind(String json){
		isPlans=new ArrayList<Plan>();
		JSONObject josnobj = JSON.parseObject(json);
		JSONObject tmpData = JSON.parseObject(josnobj.getString("data"));
		JSONArray rows = JSON.parseArray(tmpData.getString("rows"));
		if(rows!=null){
			for(int i = 0; i < rows.size(); i++) {
				JSONObject obj = JSON.parseObject(rows.get(i).toString());
				if(obj == null)continue;
				Plan plan = new Plan(obj.getIntValue("id"),
						obj.getString("name"),obj.getIntValue("isCheked"),
						obj.getString("pinyin"),obj.getString("avatars"));
				isPlans.add(plan);
			}
		}
		String name="";
		for(int i=0;i<isPlans.size();i++){
			if(addAvtar.equals("")){
				addAvtar=Utils.getImageFileUrl(isPlans.get(i).getAvtars());
				shName=String.valueOf(isPlans.get(i).getId());
				name=isPlans.get(i).getName();
			}else{
				addAvtar=addAvtar+","+Utils.getImageFileUrl(isPlans.get(i).getAvtars());
				shName=shName+","+String.valueOf(isPlans.get(i).getId());
				name=name.equals("")?isPlans.get(i).getName():name+"，"+isPlans.get(i).getName();
			}
		}
		addplan.setText(name);
	}

	/**
	 * Returns false and shows the message when the value is empty or still equals one of the two
	 * placeholder texts. It also resets tFal, so submit can be retried.
	 */
	boolean isContentNull(String contents,String content){
		if(content.equals("")||content.equals("---- / -- / --")||content.equals("-- : --")){
			tFal=true;
			DialogBox.alert(this,contents);
			return false;
		}else{
			return true;
		}
	}
	/**
	 * Pads single-digit values with a leading zero, for example 7 becomes "07" and 12 stays "12".
	 */
	static String isDate(int num){
		return (num< 10) ? ("0"+num) : (""+num);
	}
}
