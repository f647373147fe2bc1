/*
 * Collects a new progress node for a project: name, planned start and finish dates, responsible
 * person, participants, type, labels, remark and up to nine photos. It then posts the node to the
 * server. Picker screens are opened with startActivityForResult, and their replies land in
 * onActivityResult, which fills fields such as addId, joinusers, projectTypeId and the label id
 * lists. Submission takes two requests: onIntentClick validates the form and uploads the photos
 * under code 20840, then onSuccess hands the upload reply to submitBase, which posts the form
 * under code 20872. A String event "lable" from EventBus, or a 732 reply, reloads the project's
 * label chips under code 355.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.AreaMaterial;
import com.mobile.cloudcubic.home.project.dynamic.label.activity.SelectSignActivity;
import com.mobile.cloudcubic.home.project.dynamic.label.adapter.LableAdapter;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;
import com.mobile.cloudcubic.home.project.rectification.NotifyPartyActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

// 添加进度节点
public class AddedProjectNodeActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private Context context=this;
	
	private TextView projectNodeTv;				//所属节点
	private TextView planStartTv;				//计划开工
	private TextView planComplementTv;		//计划完工
	private TextView personDutyTv;					//责任人
	private TextView personParticipateTv;			//参与人
	private TextView projecttypeTv; 					//项目类型
	private EditText progressName;					//进度名称
	private EditText projectRemark;					//备注
	private ImageSelectView mSelectView;				//备注照片
	/**
	 * Project id from the intent extra "projectId", kept at 0 if the extra is absent; it goes into
	 * the post URL, the picker extras and the label reload URL.
	 */
	private int projectId =0;
	
	private GridViewScroll mLableGrid;				//标签列表
	private LinearLayout mLableLl;					//标签按钮
	private LableAdapter lableAdapter;
	private View projectNodeLl;  				//所属节点
	private View planStartLl;						//计划开工
	private View planComplementLl;					//计划完工
	private View personDutyLl;						//责任人
	private View personParticipateLl;  				//参与人
	private View projecttypeLl;	 						//项目类型
	
	/**
	 * Parent node id from the intent. The value 0 hides the node row and retitles the screen, and
	 * the value is posted as cspId.
	 */
	private int csId=0;
	private String addName="";//责任人名称
	private String joinusersName="";//参与人名称
	/**
	 * Sent back to the participant picker as "plans" each time it opens, and replaced wholesale
	 * when a 256 reply arrives.
	 */
	private ArrayList<Plan> isPlans= new ArrayList<>();//已选的参与人
	private AreaMaterial selectBean;//节点的选择
	/**
	 * Chips shown in the label grid. Index 0 is always the "+ 添加标签" entry, because every rebuild
	 * (in init, the 10501 reply and the 355 reply) clears the list and adds that entry first.
	 */
	private ArrayList<SignInfo> signInfoList = new ArrayList<>();
	/**
	 * selectId and selectName are parallel lists filled from the label picker reply; index i of
	 * one pairs with index i of the other.
	 */
	private ArrayList<String> selectId = new ArrayList<String>();		//选中的标签Id
	private ArrayList<String> selectName = new ArrayList<String>();	//选中的标签名称
	private long mStartTimeLong=0;		//计划开工日期
	/**
	 * Stays 0 until a finish date is accepted; the start picker compares against it only when the
	 * finish text is non-empty.
	 */
	private long mEndTimeLong;		//计划完工日期
	/**
	 * Responsible person as "type|addId" from the 10002 reply, e.g. type 1 and id 25 give "1|25";
	 * it stays empty until chosen and is posted as personstr.
	 */
	private String addId="";
	private String joinusers="";		//参与人的Id
	/**
	 * Defaults to 0 and is posted as the text "0" when no type was picked.
	 */
	private int  projectTypeId;		//项目类型
	private boolean submitBool;		//提交中，防止重复提交
	
	/**
	 * Bound to the looper of the thread that constructs the activity; used only to delay the label
	 * reload after a 732 reply by 500 ms.
	 */
	private Handler handler = new Handler(Looper.myLooper());
	/**
	 * Binds views, wires click listeners, seeds the label grid with its add entry, and reads
	 * projectId, csId and projectName from the intent. It runs from onCreate, so the layout set in
	 * onCreateView must already be inflated for the lookups to find their views.
	 */
	private void init() {
		progressName=(EditText) findViewById(R.id.progress_name);//进度名称

		projectNodeLl=findViewById(R.id.select_project_node_ll);//选择项目节点
		projectNodeTv=(TextView) findViewById(R.id.select_project_node_tv);

		planStartLl=findViewById(R.id.plan_start_date_ll);//计划开始日期
		planStartTv=(TextView) findViewById(R.id.plan_start_date_tv);

		planComplementLl=findViewById(R.id.plan_complement_date_ll);//计划竣工日期
		planComplementTv=(TextView) findViewById(R.id.plan_complement_date_tv);

		personDutyLl=findViewById(R.id.person_duty_ll);//责任人选择
		personDutyTv=(TextView) findViewById(R.id.person_duty_tv);

		personParticipateLl=findViewById(R.id.person_participate_ll);//参与人选择
		personParticipateTv=(TextView) findViewById(R.id.person_participate_tv);

		projecttypeLl=findViewById(R.id.projecttype_ll);//项目类型选择
		projecttypeTv=(TextView) findViewById(R.id.projecttype_tv);

		projectRemark=(EditText) findViewById(R.id.project_remark);//备注，
		mSelectView=(ImageSelectView) findViewById(R.id.imgage_select_view);//照片拍摄
		// Nine grid cells match the nine-image cap passed to the selector below.
		mSelectView.setGridNum(9);
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			@Override
			public void click() {
				Intent intent = new Intent(AddedProjectNodeActivity.this, ImagesSelectorActivity.class);
				// max number of images to be selected
				intent.putExtra("selector_max_image_number", 9);
				// min size of image which will be shown
				intent.putExtra("selector_min_image_size", 100000);
				intent.putExtra("selector_show_camera", true);
				// pass current selected images as the initial value
				intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
				// Request 732 is matched in onActivityResult, where a RESULT_OK reply replaces the
				// grid's images.
				startActivityForResult(intent, 732);
			}
		});//点击事件
		
		mSelectView.clearStyle(R.color.white);//设置样式
		
		mLableLl=(LinearLayout) findViewById(R.id.lable_ll);//标签
		mLableGrid=(GridViewScroll) findViewById(R.id.lable_grid_view);
		SignInfo entity1 = new SignInfo();
		entity1.name = "+ 添加标签";
		signInfoList.add(entity1);
		
		lableAdapter = new LableAdapter(this,signInfoList);
		mLableGrid.setAdapter(lableAdapter);
		mLableGrid.setOnItemClickListener(this);
		
		// The current field value is the default, so a missing extra leaves projectId at 0.
		projectId=getIntent().getIntExtra("projectId",projectId);
		csId=getIntent().getIntExtra("csId",0);
		// Without a parent node the node row is hidden, so the node picker cannot be opened.
		if(csId==0){
			projectNodeLl.setVisibility(View.GONE);
			setTitleContent("创建施工进度项");
		}else{
			projectNodeTv.setText(getIntent().getStringExtra("projectName"));
		}
		
		getAllOperation().setText("提交");
		// The cast assumes the submit button sits in a RelativeLayout; its width and height come
		// from the top bar dimens.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getAllOperation().getLayoutParams();
		params.width = (int) getResources().getDimension(R.dimen.top_bar_width);
		params.height = (int) getResources().getDimension(R.dimen.top_bar_height);
		getAllOperation().setLayoutParams(params);

		projectNodeLl.setOnClickListener(this);
		planStartLl.setOnClickListener(this);
		planComplementLl.setOnClickListener(this);
		personDutyLl.setOnClickListener(this); //责任人选择
		personParticipateLl.setOnClickListener(this);
		projecttypeLl.setOnClickListener(this);
		
		mLableLl.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The EventBus registration made here is undone in onDestroy.
		SysApplication.getInstance().addActivity(this);
		EventBus.getDefault().register(this);
		
		// Sets the JVM default locale to the resources' locale before the views are built, so
		// default-locale formatting in this process follows the app configuration.
		Locale myLocale = getResources().getConfiguration().locale;  
        Locale.setDefault(myLocale);

		init();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_added_project_node_activity);
	}

	@Override
	protected String setTitleString() {
		return "添加进度节点";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// 提交
		String name=progressName.getText().toString();
		// Validation stops at the first empty field. Only the name and the two dates are required;
		// the other fields may be posted empty.
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showShortToast(context, "请先填写进度名称");
			return;
		}

		String planStartDate=planStartTv.getText().toString();
		if (TextUtils.isEmpty(planStartDate)) {
			ToastUtils.showShortToast(context, "请先填写计划开始日期");
			return;
		}

		String planComplementDate=planComplementTv.getText().toString();
		if (TextUtils.isEmpty(planComplementDate)) {
			ToastUtils.showShortToast(context, "请先填写计划完工日期");
			return;
		}

		String personDuty=personDutyTv.getText().toString();
		
		// The guard is set before the upload starts and cleared only by the 20872 reply or by
		// onFailure, so repeated taps during either request do nothing.
		if(submitBool) return;
		submitBool = true;
		setLoadingDiaLog(true);
		if (mSelectView.getResults().size() > 0) {
			setLoadingContent("上传图片中");
		}
		// The upload is made even with no photos, because its 20840 reply is what triggers
		// submitBase; the form is never posted without this step.
		_Volley().volleyUpload(mSelectView.getResults(), 20840, this);
	}
	
	/**
	 * Builds the form from the current field values and posts it with code 20872. imgpath is the
	 * raw upload reply string, sent unchanged as "path".
	 */
	private void submitBase(String imgpath) {
		if (mSelectView.getResults().size() > 0) {
			setLoadingContent("数据提交中");
		}
		String name=progressName.getText().toString();
		String planStartDate=planStartTv.getText().toString();
		String planComplementDate=planComplementTv.getText().toString();
		String remark = projectRemark.getText().toString();
		String labelIdStr = "";
		// Joins the selected label ids with commas, e.g. ids 3 and 7 become "3,7"; with no labels
		// the value is an empty string.
		for(int i = 0; i < selectId.size(); i ++){
			if(labelIdStr.equals("")){
				labelIdStr = selectId.get(i);
			}else{
				labelIdStr += "," + selectId.get(i);
			}
		}
		Map<String,String> params = new HashMap<String,String>();
		params.put("cspId", csId + "");
		params.put("name", name);
		params.put("labelIdStr", labelIdStr);
		params.put("planStartDate", planStartDate);
		params.put("planCompletionDate", planComplementDate);
		params.put("personstr", addId);
		params.put("joinusers", joinusers);
		params.put("Category", projectTypeId + "");
		params.put("remark", remark);
		params.put("path", imgpath);
		setLoadingDiaLog(true);
		_Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=addchilnode&projectid=" + projectId, 20872, params,this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.select_project_node_ll: //选择项目节点
				Intent intent = new Intent(context,SelectProjectNodeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("csId", csId);
				startActivityForResult(intent,1001);
				break;
			case R.id.plan_start_date_ll://计划开始日期
				Calendar calendar1=Calendar.getInstance();
				DatePickerDialog    mDialog1=new DatePickerDialog(this,R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker datePicker, int year, int month, int day) {
						// The start date is pinned to midnight before its millis are compared with
						// the finish millis.
						calendar1.set(year,month,day,0,0,0);
						// A start after an accepted finish is rejected, and both the text and
						// mStartTimeLong keep their old values. The check is skipped while no
						// finish date is set.
						if(!TextUtils.isEmpty(planComplementTv.getText().toString()) && calendar1.getTimeInMillis() > mEndTimeLong){
							ToastUtils.showShortCenterToast(AddedProjectNodeActivity.this, "开工时间不能大于完工时间");
							return;
						}
						
						mStartTimeLong = calendar1.getTimeInMillis();
						
						// Month is zero-based in the picker, so month index 2 and day 5 show as
						// year-3-5, with no zero padding. This text is what gets posted as
						// planStartDate.
						planStartTv.setText(year+"-"+(month+1)+"-"+day);
					}
				},calendar1.get(Calendar.YEAR),calendar1.get(Calendar.MONTH),calendar1.get(Calendar.DAY_OF_MONTH));
				// Keeps the picker's inner text fields from taking focus, so they cannot be typed
				// into.
				mDialog1.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
				
				mDialog1.show();
				break;
			case R.id.plan_complement_date_ll://计划完工日期
				
				String planStartDate = planStartTv.getText().toString();
				// The finish picker needs a start date first, because its check compares against
				// mStartTimeLong.
				if(TextUtils.isEmpty(planStartDate)){
					ToastUtils.showShortCenterToast(this, "请先选择开工时间");
					break;
				}
				
				Calendar calendar2=Calendar.getInstance();
				DatePickerDialog    mDialog2=new DatePickerDialog(this,R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker datePicker, int year, int month, int day) {
						calendar2.set(year,month,day);
						// A date before the start is rejected with a toast and the end text keeps
						// its old value. The start time is taken at midnight; the end time carries
						// the time of day from when its dialog was opened.
						if(mStartTimeLong > calendar2.getTimeInMillis()){
							ToastUtils.showShortCenterToast(AddedProjectNodeActivity.this, "完工时间不能小于开工时间");
						}else{
							mEndTimeLong = calendar2.getTimeInMillis();
							planComplementTv.setText(year+"-"+(month+1)+"-"+day);
						}
					}
				},calendar2.get(Calendar.YEAR),calendar2.get(Calendar.MONTH),calendar2.get(Calendar.DAY_OF_MONTH));
				mDialog2.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
				
				mDialog2.show();
				
				break;
			case R.id.person_duty_ll:
				Intent intentNode=new Intent(context,XZPersonnelActivity.class);
				Bundle data=new Bundle();
				data.putInt("num",3); //责任人
				data.putInt("id",projectId); //项目id
				intentNode.putExtra("data",data);
				// The reply arrives as request 10002, and only result code 256 is applied.
				startActivityForResult(intentNode,10002);
				break;
			case R.id.person_participate_ll:
				Intent inten =new Intent(context,NotifyPartyActivity.class);//选择人员
				Bundle bundle=new Bundle();
				bundle.putInt("num",4);
				bundle.putInt("projectId", projectId);
				inten.putExtra("data", bundle);
				inten.putExtra("plans", isPlans);
				startActivityForResult(inten,10001);
				break;
			case R.id.projecttype_ll:
				Intent projectType = new Intent(this,ChoiseProjectTypeActivity.class);
				projectType.putExtra("id", projectId);
				// Request 5430; only result code 293 sets the type id and name.
				startActivityForResult(projectType,5430);
				break;
			default:
				break;
		}
	}
	/**
	 * EventBus delivers posted String events here on the main thread. Only the value "lable"
	 * reloads the project's labels under code 355; other strings are ignored.
	 */
	public void onEventMainThread(String isRefresh) {
		if(isRefresh.equals("lable")){
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=alllabelList&projectId=" + projectId,355,this);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the add entry opens the label picker; tapping a label chip does nothing here. The
		// current ids and names are sent along with type 1.
		if(signInfoList.get(position).name.contains("添加标签")){
			Intent lableintent = new Intent(this,SelectSignActivity.class);
			lableintent.putExtra("projectId", projectId);
			lableintent.putExtra("selectId", selectId);
			lableintent.putExtra("selectName", selectName);
			lableintent.putExtra("type", 1);
			startActivityForResult(lableintent, 10501);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 732 request with any other result falls into the switch and reaches the default
		// branch, so the images stay unchanged.
		if (requestCode == 732 && resultCode == RESULT_OK) {
			ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
			assert mResults != null;
			mSelectView.setResults(mResults);
		} else {
			switch (requestCode) {


			case 1001:
				// The node picker answers with result code 1001 rather than RESULT_OK.
				if (resultCode == 1001){

					selectBean= (AreaMaterial) data.getSerializableExtra("selete");
				  projectNodeTv.setText(selectBean.areaName);
				}
				break;

			case 5430:
				if(resultCode == 293){
					projectTypeId = data.getIntExtra("id", 0);
					projecttypeTv.setText(data.getStringExtra("name"));
				}
				break;
			case 10001:
				if (resultCode == 256) {
					ArrayList<Plan> Plans = (ArrayList<Plan>) data.getSerializableExtra("plans");
					isPlans.clear();
					isPlans.addAll(Plans);
					// partyId and partyName are stored as returned; partyId is later posted as
					// joinusers without change.
					joinusers = data.getStringExtra("partyId");
					joinusersName = data.getStringExtra("partyName");
					personParticipateTv.setText(joinusersName);
				}
				break;
			case 10002:
				if (resultCode == 256) {
					addId = data.getStringExtra("type") + "|" + data.getStringExtra("addId");
					addName = data.getStringExtra("addName");
					personDutyTv.setText(addName);
				}
				break;
			case 10501://选择标签
				if(resultCode == 566){
					// The chip list is rebuilt from the reply: the add entry first, then one chip
					// per returned id, each marked isAllUsable 1.
					signInfoList.clear();
					selectId = null;
					selectId = data.getStringArrayListExtra("labelId");
					// A missing extra becomes an empty list, so the size calls here and the comma
					// join in submitBase see an empty list rather than null.
					if(selectId == null){
						selectId = new ArrayList<String>();
					}
					
					selectName = null;
					selectName = data.getStringArrayListExtra("labelName");
					if(selectName == null){
						selectName = new ArrayList<String>();
					}
					
					SignInfo entity1 = new SignInfo();
					entity1.name = "+ 添加标签";
					signInfoList.add(entity1);
					// If the name list is shorter than the id list, the index exception is
					// swallowed and the chips added so far stay.
					try{
						for(int i = 0; i < selectId.size(); i ++){
							SignInfo entity = new SignInfo();
							entity.id = selectId.get(i);
							entity.name = selectName.get(i);
							entity.isAllUsable = 1;
							signInfoList.add(entity);
						}
					}catch (Exception e){}
					
					// The adapter also receives the selection lists before it redraws.
					lableAdapter.setAllSelect(selectId, selectName);
					lableAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onSuccess(String result, int code) {
		// Every response hides the loading dialog, including label reloads (355). The resubmit
		// guard is cleared only by the form reply (20872), so it stays on while the form data
		// request is in flight.
		setLoadingDiaLog(false);
		// The parsed reply is read by the 355, 732 and 20872 branches; the 20840 branch passes the
		// raw string on.
		JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
		// On status 200 the chips are rebuilt from data.rows, with each row's id and title
		// becoming a chip after the add entry. Any other status leaves the list as it was and
		// shows msg.
		if(code == 355){
			if(jsonIsTrue.getIntValue("status") == 200){
				signInfoList.clear();
				// data is read as a string and parsed again to reach rows; when rows is missing,
				// the null check leaves only the add entry.
				JSONArray row = JSON.parseArray(JSON.parseObject(jsonIsTrue.getString("data")).getString("rows"));
				SignInfo entity1 = new SignInfo();
				entity1.name = "+ 添加标签";
				signInfoList.add(entity1);
				if(row != null){
					for(int i = 0; i < row.size(); i ++){
						JSONObject obj = JSON.parseObject(row.get(i).toString());
						if(obj != null){
							SignInfo entity = new SignInfo();
							entity.id = obj.getString("id");
							entity.name = obj.getString("title");
							signInfoList.add(entity);
						}
					}
				}
				lableAdapter.notifyDataSetChanged();
			}else{
				ToastUtils.showShortToast(context, jsonIsTrue.getString("msg"));
			}
		}else if(code == 732){
			ToastUtils.showShortToast(context, jsonIsTrue.getString("msg"));
			// msg is shown either way; only on status 200 does the label list reload, after 500
			// ms, through the handler.
			if(jsonIsTrue.getIntValue("status") == 200){
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						setLoadingDiaLog(true);
						_Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=alllabelList&projectId=" + projectId,355,AddedProjectNodeActivity.this);
					}
				}, 500);
			}
		}else if(code == 20872){
			// Clearing the guard here lets the form be sent again after a non-200 reply.
			submitBool = false;
			ToastUtils.showShortToast(context, jsonIsTrue.getString("msg"));
			if(jsonIsTrue.getIntValue("status") == 200){
				// On success the two named receivers are notified through BRConstants before the
				// screen closes.
				BRConstants.sendBroadcastActivity(this, new String[]{"SinglePlanOrNodeDetailsActivity","ProgressFragmentReceiver"}, true);
				finish();
			}
		}else if(code == 20840){
			// The upload reply goes to submitBase unparsed and becomes the path parameter.
			submitBase(result);
		}
		
	}

	@Override
	public void onFailure(Object obj, int code) {
		// Any failed request (upload, form or label reload) clears the resubmit guard and hides
		// the dialog before Config reports the error.
		submitBool = false;
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, obj);
	}
}
