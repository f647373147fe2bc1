/*
 * Runs a keyword search for the home screen and shows the grouped results as one flat list.
 * Pressing the keyboard's search action (select) posts the keyword to indexsearch with request
 * code 355. onSuccess accepts only that code with status 200 and hands the body to Bind. Bind
 * turns every group's childrows into HomeSearch items in mList, which the adapter shares, and
 * marks each group's first and last child. onItemClick then opens a detail screen chosen by the
 * item's type. The TextWatcher shows the clear button only while there is text. The clear button
 * and onIntentClick both empty and refocus the field.
 */
package com.mobile.cloudcubic.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.adapter.HomeNewSearchAdapter;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.DailyDetailsActivity;
import com.mobile.cloudcubic.home.customer.AllCustomerListActivity;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefineDetailsActivity;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.entity.HomeSearch;
import com.mobile.cloudcubic.home.ipmobile.PotentialClientGroupActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ParameUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description 首页搜索
 */
public class HomeNewSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private EditText mHomeSearchEdit;             //搜索修改框
	private View mHomeSerachDeleteView;			  //清空搜索
	private ListViewScroll mHomeSearchList;			  //列表控件
	private HomeNewSearchAdapter mAdapter;        //内容适配器
	/**
	 * The adapter is built on this same list instance, so Bind clears and refills it in place and
	 * then calls notifyDataSetChanged; onItemClick reads it by the clicked position.
	 */
	private List<HomeSearch> mList=new ArrayList<>();
	private RelativeLayout mNoSearchRela;		  //无搜索内容布局
	private ImageView mNoSearchImg;				  //无搜索内容图

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHomeSearchEdit = (EditText) findViewById(R.id.home_search_edit);
		// Attached before any text is set, so later setText("") calls also run afterTextChanged
		// and hide the clear button.
		mHomeSearchEdit.addTextChangedListener(textWatcher);

		mHomeSerachDeleteView = this.findViewById(R.id.home_serach_delete_view);
		mHomeSerachDeleteView.setOnClickListener(this);

		this.mHomeSearchList = (ListViewScroll) this.findViewById(R.id.home_search_list);

		mNoSearchRela = (RelativeLayout) findViewById(R.id.no_search_rela);
		mNoSearchImg = (ImageView) findViewById(R.id.no_search_img);

		// If the Picasso load throws, the same mipmap is decoded directly with Utils.readBitMap so
		// the empty-state image still shows.
		try {
			Picasso.with(HomeNewSearchActivity.this).load(R.mipmap.bg_home_no_search).into(mNoSearchImg);
		}catch(Exception ex){
			mNoSearchImg.setImageBitmap(Utils.readBitMap(HomeNewSearchActivity.this,R.mipmap.bg_home_no_search));
		}
		// The empty-state block fills the full width and the screen height minus
		// Utils.getUISize(..., 0.3); the image inside it is full width and getUISize(..., 0.65)
		// tall.
		DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(HomeNewSearchActivity.this),DynamicView.dynamicHeight(HomeNewSearchActivity.this) - Utils.getUISize(HomeNewSearchActivity.this, 0.3), mNoSearchRela);
		DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(HomeNewSearchActivity.this),Utils.getUISize(HomeNewSearchActivity.this,0.65),mNoSearchImg);

		this.mAdapter=new HomeNewSearchAdapter(HomeNewSearchActivity.this,this.mList);
		this.mHomeSearchList.setAdapter(this.mAdapter);
		this.mHomeSearchList.setOnItemClickListener(this);

		// No search runs yet; select only installs the editor-action listener, so a request goes
		// out only when the search key is pressed.
		this.select();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_home_newsearch_activity);
	}

	@Override
	protected String setTitleString() {
		return null;
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Does the same as the clear button in onClick: the empty text hides the clear button
		// through the TextWatcher, and focus returns to the field for new input.
		this.mHomeSearchEdit.setText("");
		this.mHomeSearchEdit.setFocusable(true);
		this.mHomeSearchEdit.setFocusableInTouchMode(true);
		this.mHomeSearchEdit.requestFocus();
	}

	@Override
	public void onSuccess(String result, int code) {
		// The loading dialog opened in select is closed before the code check, so it goes away on
		// every response, whatever its code or status.
		setLoadingDiaLog(false);
		// 355 is the request code passed in select; responses carrying any other code are ignored.
		if(code==355){
			JSONObject josnobj=Utils.jsonIsTrue(result);
			// A status other than 200 shows the server's msg in a dialog and leaves the current
			// list and empty state as they were.
			if (josnobj.getIntValue("status") == 200) {
				this.Bind(result);
			} else
				DialogBox.alertFins(HomeNewSearchActivity.this,josnobj.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(HomeNewSearchActivity.this, obj);
	}

	/**
	 * 数据绑定
	 * @param json
	 */
	public void Bind(String json){
		// Expects data.rows[].childrows[]; each non-null child becomes one HomeSearch, and the
		// group object supplies itemtype, title and showmore.
		JSONObject data=JSON.parseObject(JSON.parseObject(json).getString("data"));
		// Old results are dropped first, so a response with null rows leaves the list empty and
		// the empty-state layout is shown below.
		mList.clear();
		JSONArray rows=JSON.parseArray(data.getString("rows"));
		if(rows!=null){
			for(int i=0;i<rows.size();i++){
				JSONObject obj=JSON.parseObject(rows.get(i).toString());
				if(obj!=null){
					JSONArray childrows=JSON.parseArray(obj.getString("childrows"));
					if(childrows!=null){
						for(int j=0;j<childrows.size();j++){
							JSONObject childObj=JSON.parseObject(childrows.get(j).toString());
							if(childObj!=null){
								HomeSearch entity=new HomeSearch();
								// Type-1 children always get itemtype 1, whatever their group
								// says; every other child takes the group's itemtype.
								if(childObj.getIntValue("type")== 1){
									//单独处理客户详情
									entity.itemtype=1;
								}else{
									entity.itemtype=obj.getIntValue("itemtype");
								}
								entity.type = childObj.getIntValue("type");
								// With a single child, both the header title and the footer
								// fields (mouldtypeStr, showmore) are set, since that child is
								// both first and last.
								if (j == 0){
									entity.mouldtype = obj.getString("title");
								}
								if(j== childrows.size() - 1){
									entity.mouldtypeStr=obj.getString("title");
									entity.showmore=obj.getIntValue("showmore");
								}
								entity.id=childObj.getIntValue("id");
								entity.icon=childObj.getString("icon");
								entity.projectName=childObj.getString("propertyName")+childObj.getString("floorCode")+childObj.getString("roomCode");
								entity.customerName=childObj.getString("clientName");
								entity.time=childObj.getString("converDateTime");
								entity.createName=childObj.getString("createName");
								entity.projectTypeStr=childObj.getString("projectTypeStr");
								entity.business=childObj.getString("clerkUserName");
								entity.design=childObj.getString("designerName");
								entity.service=childObj.getString("serviceName");
								entity.gcName=childObj.getString("gcName");
								entity.jlName=childObj.getString("jlName");
								entity.exName=childObj.getString("exName");
								// Kept as a string; onItemClick compares it with "2" and "6" and,
								// for type 3, parses it with Integer.valueOf.
								entity.custTypeInt=childObj.getString("projectType");
								entity.lables=new ArrayList<>();
								//标签数组转换对象
								JSONArray projectFlowRows=JSON.parseArray(childObj.getString("projectFlowRows"));
								// Each non-null label row becomes a FlowLayoutEntity with its
								// text, background color and font color; a missing array leaves
								// lables as an empty list.
								if(projectFlowRows!=null){
									for(int k=0;k<projectFlowRows.size();k++){
										JSONObject mFlowobj=JSON.parseObject(projectFlowRows.get(k).toString());
										if(mFlowobj!=null){
											FlowLayoutEntity entity1=new FlowLayoutEntity();
											entity1.lable=mFlowobj.getString("flowNameStr");
											entity1.backColor=mFlowobj.getString("color");
											entity1.textColor=mFlowobj.getString("fontColor");
											entity.lables.add(entity1);
										}
									}
								}
								entity.dayOrTime=childObj.getString("dayOrTime");
								entity.blanceTime=childObj.getString("blanceTime");
								entity.custType=childObj.getString("blanceTimeColor");
								//显示条目个数
								entity.custSum=data.getIntValue("dataRecord");
								mList.add(entity);
							}
						}
					}
				}
			}
		}

		// The adapter gets whatever the field holds when the response arrives, which can differ
		// from the keyword that was sent if the user edited it meanwhile.
		this.mAdapter.setSearchContent(mHomeSearchEdit.getText().toString());
		this.mAdapter.notifyDataSetChanged();

		// Only one of the list and the empty-state layout is visible at a time, decided by whether
		// Bind produced any item.
		if (this.mList.size() == 0){
			mHomeSearchList.setVisibility(View.GONE);
			mNoSearchRela.setVisibility(View.VISIBLE);
		}else{
			mNoSearchRela.setVisibility(View.GONE);
			mHomeSearchList.setVisibility(View.VISIBLE);
		}
	}

	//清空搜索按钮
	@Override
	public void onClick(View v) {
		// Only the clear button registers this listener, so the switch has a single case.
		switch (v.getId()) {
			case R.id.home_serach_delete_view:
				this.mHomeSearchEdit.setText("");
				this.mHomeSearchEdit.setFocusable(true);
				this.mHomeSearchEdit.setFocusableInTouchMode(true);
				this.mHomeSearchEdit.requestFocus();
				break;
		}
	}

	/**
	 * 列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HomeSearch entity=mList.get(position);
		// Routing depends only on entity.type; types 1 to 7 each open a screen, and any other
		// value does nothing.
		if(entity.type ==1){
			//项目信息条目
			Config.setCameraProjectAddress(HomeNewSearchActivity.this,entity.projectName);
			Intent intt = new Intent(HomeNewSearchActivity.this,CustomerDefineDetailsActivity.class);
			intt.putExtra("id", entity.id);
			intt.putExtra("isFree", SharePreferencesUtils.getBasePreferencesInteger(HomeNewSearchActivity.this, "permission_params_companyisfree"));
			// Worked mapping: projectType "6" first gets custType 1 here, then the next check
			// overwrites it with 2; "2" gets 1; anything else gets 3.
			if (!entity.custTypeInt.equals("2") && !entity.custTypeInt.equals("6")) //如果不等于（预览项目和定金项目）
				intt.putExtra("custType", 3);
			else
				intt.putExtra("custType", 1);
			if (entity.custTypeInt.equals("6")) //如果等于直接签约客户
				intt.putExtra("custType", 2);
			intt.putExtra("number", entity.custTypeInt + "");//项目类型字符
			intt.putExtra("custlistType", entity.custTypeInt);//项目类型字符
			startActivity(intt);
		}else if(mList.get(position).type==2){
			//跳转到客户分组
			if(mList.get(position).projectTypeStr.equals("潜在客户")||mList.get(position).projectTypeStr.equals("定金客户")){
				if(SharePreferencesUtils.getBasePreferencesInteger(HomeNewSearchActivity.this, "permission_params_companyisfree")!=0){
					DialogBox.alert(HomeNewSearchActivity.this, "温馨提示：该功能暂不对体验企业开放！");
					return;
				}
			}
			// The first label opens the group screen with isNetWorkMobile 1; every other label
			// opens the full customer list titled with the label and filtered by custTypeInt.
			if(mList.get(position).projectTypeStr.equals("潜在客户")){
				startActivity(new Intent(HomeNewSearchActivity.this,PotentialClientGroupActivity.class).putExtra("isFree", SharePreferencesUtils.getBasePreferencesInteger(HomeNewSearchActivity.this, "permission_params_companyisfree")).putExtra("isNetWorkMobile", 1));
			}else{
				Intent allCustOmer=new Intent(HomeNewSearchActivity.this,AllCustomerListActivity.class);
				allCustOmer.putExtra("title", mList.get(position).projectTypeStr);
				allCustOmer.putExtra("num", mList.get(position).custTypeInt);
				allCustOmer.putExtra("isFree", SharePreferencesUtils.getBasePreferencesInteger(HomeNewSearchActivity.this, "permission_params_companyisfree"));
				startActivity(allCustOmer);
			}

		}else if(mList.get(position).type==3){
			// custTypeInt must hold an integer string here, because Integer.valueOf throws on
			// anything else.
			startActivity(new Intent(HomeNewSearchActivity.this, DailyDetailsActivity.class).putExtra("id", mList.get(position).id).putExtra("typeId", Integer.valueOf(mList.get(position).custTypeInt)));
		}else if (mList.get(position).type==4){
			Intent intent = new Intent(HomeNewSearchActivity.this, ApprovalDetailsActivity.class);
			intent.putExtra("id", mList.get(position).id);
			startActivity(intent);
		}else if (mList.get(position).type==5){
			// Like type 1, but it sends no isFree extra, has no "6" to 2 override, and passes
			// custlistType as a String.
			Config.setCameraProjectAddress(HomeNewSearchActivity.this,entity.projectName);
			Intent intt = new Intent(HomeNewSearchActivity.this,CustomerDefineDetailsActivity.class);
			intt.putExtra("id", entity.id);
			if (!entity.custTypeInt.equals("2") && !entity.custTypeInt.equals("6")) //如果不等于（预览项目和定金项目）
				intt.putExtra("custType", 3);
			else
				intt.putExtra("custType", 1);
			intt.putExtra("number", entity.custTypeInt + "");//项目类型字符
			intt.putExtra("custlistType", entity.custTypeInt + "");//项目类型字符
			startActivity(intt);
		}else if (mList.get(position).type==6){
			Config.setCameraProjectAddress(HomeNewSearchActivity.this,mList.get(position).projectName);
			Intent mIntent=new Intent(HomeNewSearchActivity.this, ProjectSummaryActivity.class);
			// CLEAR_TOP reuses an existing summary screen in the task and closes the screens above
			// it, so detail pages do not stack up.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mIntent.putExtra("projectId",mList.get(position).id);
			startActivity(mIntent);
		}else if(mList.get(position).type==7){
			Config.setCameraProjectAddress(HomeNewSearchActivity.this,mList.get(position).projectName);
			Intent mIntent=new Intent(HomeNewSearchActivity.this, DesignSummaryActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mIntent.putExtra("projectId",mList.get(position).id);
			startActivity(mIntent);
		}
	}

	//软件键盘事件
	public void select() {

		mHomeSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView textView, int actionId,
										  KeyEvent event) {
				// Only the IME search action triggers a request; other editor actions fall through
				// to return false.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (mHomeSearchEdit.getText() != null) {
						// Focus is dropped so the keyboard can close, then restored right after
						// the request is issued rather than when the response arrives.
						mHomeSearchEdit.setFocusable(false);
						mHomeSearchEdit.setFocusableInTouchMode(false);
						closeInputMethod();
						setLoadingDiaLog(true);
						Map<String, String> parame=ParameUtils.getParame();
						// The current text is sent as-is, and an empty string is sent too.
						parame.put("keyword", mHomeSearchEdit.getText().toString());
						_Volley().volleyStringRequest_POST("/mobileHandle/ccuser/indexsearch.ashx?action=indexsearch", 355, parame, HomeNewSearchActivity.this);
						mHomeSearchEdit.setFocusable(true);
						mHomeSearchEdit.setFocusableInTouchMode(true);
					}
				}
				// Returning false leaves the editor's default handling of the action in place.
				return false;
			}
		});
	}

	/**
	 * 搜索框背景变化
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The clear button is visible exactly when the field is non-empty, for typing as well
			// as programmatic setText calls.
			if (s.length() == 0) {
				mHomeSerachDeleteView.setVisibility(View.GONE);
			} else {
				mHomeSerachDeleteView.setVisibility(View.VISIBLE);
			}
		}
	};

	/** 收起软键盘 */
	public void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// hideSoftInputFromWindow is called only when the input method reports itself active,
		// using the search field's window token.
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(this.mHomeSearchEdit.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
