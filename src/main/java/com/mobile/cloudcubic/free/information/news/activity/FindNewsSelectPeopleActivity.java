/*
 * Lets the user choose which companies, departments and people can see a news item, using the list
 * the server returns for the current company, department, news and type ids. onCreateView reads
 * the intent extras, and onCreate then registers for sticky EventBus events and sends the first
 * request. onSuccess rebuilds the three display lists and merges the carried-over copyList into
 * three selected lists, deduplicated by id. SelectedInfo events add or remove selected entries and
 * adjust each row's chonseCount; setDepartData refreshes the summary after each change. The
 * confirm button posts the selected lists and closes the screen.
 */
package com.mobile.cloudcubic.free.information.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.information.news.adapter.FindNewsDepartmentAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.activity.IsSelectActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.PersonnelInfoAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectedInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 挑选人员界面
 */
public class FindNewsSelectPeopleActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>{
	private final String TAG="SelectPeopleActivity";
	private ArrayList<DepartmentInfo> companyInfoList=new ArrayList<>();//一级部门列表
	private ArrayList<DepartmentInfo> departmentInfoList=new ArrayList<>();//二级部门列表
	private ArrayList<PersonnelInfo> personnelInfoList=new ArrayList<>();//三级人员列表
	private PullToRefreshScrollView pullScrollview;
	private SearchView searchView;
	private RelativeLayout hintRela;
	private CheckBox checkAllCb;
	private TextView mChoiseIndexTx,hintTv,isSelectTv,checkTv,allcountTv;
	private LinearLayout selectAllLine;
	private ListViewScroll companyLv,departmentLv,departmentPersonnelLv;
	/**
	 * Number of selected people only; setDepartData sets it from selectPersonnelList, and
	 * companies and departments are counted separately.
	 */
	private int peopleCount;
	private String titleName;
	/**
	 * All but sumCount come from intent extras and are sent back to the server or passed to child
	 * screens; moudle is read from the "typeId" extra.
	 */
	private int newsid,moudle,companyid,departmentid,type,sumCount;//sumCount底部所有人的数量
	private FindNewsDepartmentAdapter companyAdapter,departmentAdapter;
	private PersonnelInfoAdapter personnelInfoAdapter;
	/**
	 * Selections carried across reloads. It is replaced by the list in an ArrayList<CopyPeople>
	 * event, rebuilt by changeCopyData before each reload, and merged into the selected lists in
	 * onSuccess.
	 */
	private ArrayList<CopyPeople> copyList=new ArrayList<>();
	/**
	 * Keyword sent as the POST parameter; a pull-down refresh resets it to an empty string.
	 */
	private String searchStr="";
	/**
	 * The three selected lists often hold the same objects as the display lists, so setting
	 * selectStatus on one also changes the row shown.
	 */
	private ArrayList<DepartmentInfo> selectCompanyList=new ArrayList<>();
	private ArrayList<DepartmentInfo> selectDepartmentList=new ArrayList<>();
	private ArrayList<PersonnelInfo> selectPersonnelList=new ArrayList<>();
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_information_news_selectpeople_activity);
		// Defaults to 10 when the extra is absent. It also forms part of the hint preference key
		// and is passed on in SelectListInfo and child intents.
		type=getIntent().getIntExtra("type",10);
		moudle=getIntent().getIntExtra("typeId",0);
		departmentid=getIntent().getIntExtra("departId",0);
		companyid=getIntent().getIntExtra("companyid",0);
		newsid=getIntent().getIntExtra("newsid",0);
		titleName="选择可见范围人员";
		setTitleString();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering before initData lets a stored sticky event, such as a CopyPeople list, set
		// copyList before the response is merged.
		SysApplication.getInstance().addActivity(this);
		EventBus.getDefault().registerSticky(this);
		initView();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from delivering events to, and holding, a finished activity.
		EventBus.getDefault().unregister(this);
	}
	
	private void initView(){
		searchView = (SearchView) findViewById(R.id.search_view);
		searchView.setHintImage(R.drawable.serach3);
		searchView.setOnSearchClick(new SearchView.onSearch() {
			
			@Override
			public void startSearch(String editcon) {
				// The search text arrives with a "&keyword=" prefix, which is stripped.
				// changeCopyData runs before the reload so that current selections survive the
				// list being cleared.
				searchStr= editcon.replace("&keyword=","");
				changeCopyData();
				initData();
			}
		});
		searchView.setHint("请输入关键字进行搜索");
		pullScrollview=(PullToRefreshScrollView)findViewById(R.id.pullScrollview);
		pullScrollview.setOnRefreshListener(this);
		// Pulling works in both directions, but only a pull-down reloads data.
		ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH,false);
		hintRela=(RelativeLayout)findViewById(R.id.rela_hint);
		mChoiseIndexTx=(TextView)findViewById(R.id.choise_index_tx);
		isSelectTv=(TextView)findViewById(R.id.tv_is_select);
		checkTv=(TextView)findViewById(R.id.tv_check);
		allcountTv=(TextView)findViewById(R.id.tv_all_count);
		hintTv=(TextView)findViewById(R.id.tv_hint);
		checkAllCb=(CheckBox) findViewById(R.id.cb_check);
		companyLv=(ListViewScroll)findViewById(R.id.lv_company);
		departmentLv=(ListViewScroll)findViewById(R.id.lv_department);
		departmentPersonnelLv=(ListViewScroll)findViewById(R.id.lv_department_personnel);
		selectAllLine=(LinearLayout)findViewById(R.id.line_all_select);
		hintRela.setOnClickListener(this);
		selectAllLine.setOnClickListener(this);
		isSelectTv.setOnClickListener(this);
		checkTv.setOnClickListener(this);
		companyAdapter=new FindNewsDepartmentAdapter(this,companyInfoList,false,moudle,1);
		// A company tap opens FindNewsDepartmentActivity with that company's id and its name as
		// the title. A department tap, handled below, instead passes this screen's companyid plus
		// the department id as departId.
		companyAdapter.setFindNewsDepartment(new FindNewsDepartmentAdapter.FindNewsDepartment() {
			@Override
			public void SelectIntent(int position) {
				Intent intent=new Intent(FindNewsSelectPeopleActivity.this,FindNewsDepartmentActivity.class);
				intent.putExtra("newsid",newsid);
				intent.putExtra("moudle",moudle);
				intent.putExtra("companyid",companyInfoList.get(position).id);
				intent.putExtra("titleName",companyInfoList.get(position).name);
				intent.putExtra("type",type);
				startActivity(intent);
			}
		});
		departmentAdapter=new FindNewsDepartmentAdapter(this,departmentInfoList,false,moudle,0);
		departmentAdapter.setFindNewsDepartment(new FindNewsDepartmentAdapter.FindNewsDepartment() {
			@Override
			public void SelectIntent(int position) {
				Intent intent=new Intent(FindNewsSelectPeopleActivity.this,FindNewsDepartmentActivity.class);
				intent.putExtra("newsid",newsid);
				intent.putExtra("companyid",companyid);
				intent.putExtra("moudle",moudle);
				intent.putExtra("departId",departmentInfoList.get(position).id);
				intent.putExtra("titleName",departmentInfoList.get(position).name);
				intent.putExtra("type",type);
				startActivity(intent);
			}
		});

		// The adapters keep references to the display lists, which are only cleared and refilled
		// in place, so those fields must not be reassigned.
		personnelInfoAdapter=new PersonnelInfoAdapter(this,personnelInfoList,true,moudle,1);
		companyLv.setAdapter(companyAdapter);
		departmentLv.setAdapter(departmentAdapter);
		departmentPersonnelLv.setAdapter(personnelInfoAdapter);
	}
	//把点选设置转化为复制人员集合
	private void changeCopyData(){
		copyList.clear();
		for (int i=0;i<selectPersonnelList.size();i++){
			PersonnelInfo personnelInfo=selectPersonnelList.get(i);
			CopyPeople copyPeople=new CopyPeople();
			copyPeople.isCompany=false;
			copyPeople.name=personnelInfo.userName;
			copyPeople.id=personnelInfo.id;
			copyList.add(copyPeople);
		}
		for (int i=0;i<selectDepartmentList.size();i++){
			DepartmentInfo departmentInfo=selectDepartmentList.get(i);
			CopyPeople copyPeople=new CopyPeople();
			copyPeople.choisetype=2;
			copyPeople.isCompany=false;
			copyPeople.name=departmentInfo.name;
			copyPeople.id=departmentInfo.id;
			copyList.add(copyPeople);
		}
		for (int i=0;i<selectCompanyList.size();i++){
			DepartmentInfo departmentInfo=selectCompanyList.get(i);
			CopyPeople copyPeople=new CopyPeople();
			copyPeople.choisetype=1;
			copyPeople.isCompany=false;
			copyPeople.name=departmentInfo.name;
			copyPeople.id=departmentInfo.id;
			copyList.add(copyPeople);
		}
	}
	
	private void initData(){
		// The response reaches onSuccess with tag 732, which is the only tag it handles.
		setLoadingDiaLog(true);
		HashMap<String, String> map=new HashMap<>();
		map.put("keyword",searchStr);
		String url="/newmobilehandle/NewsInfos.ashx?action=authoruserlist&departmentid="+departmentid+"&newsid="+newsid+"&companyid="+companyid+"&typeid="+moudle;
		_Volley().volleyStringRequest_POST(url,732,map,this);
		// The key is the class name plus type, so each type has its own flag. A stored 0 shows the
		// long-press hint, and tapping the hint stores 1 in onClick.
		int firstIn= SharePreferencesUtils.getBasePreferencesInteger(this,getClass().getName()+type);
		if(firstIn==0){
			hintRela.setVisibility(View.VISIBLE);
			hintTv.setText("长按可将其设置为默认可见人员(部门)");
		}else{
			hintRela.setVisibility(View.GONE);
		}
	}
	@Override
	public void onSuccess(String result, int tag) {
		setLoadingDiaLog(false);
		// Any status other than 200 shows the server's msg in an alert and changes nothing.
		JSONObject jsonIsTrue= Utils.jsonIsTrue(result);
		if(jsonIsTrue.getIntValue("status")==200){
			if (tag == 732) {
				departmentLv.setVisibility(View.VISIBLE);
				selectAllLine.setVisibility(View.VISIBLE);
				// Only the display lists are cleared. The selected lists are kept and deduplicated
				// by id below, so selections build up over repeated loads.
				companyInfoList.clear();
				departmentInfoList.clear();
				personnelInfoList.clear();
				JSONObject jsonObject=jsonIsTrue.getJSONObject("data");
				DepartmentInfo companyInfo;
				mChoiseIndexTx.setText(jsonObject.getString("pathStr"));
				// Kept for the select-all label, which shows it as "(n/n)" when checked.
				sumCount=jsonObject.getIntValue("allCount");
				allcountTv.setText("("+jsonObject.getString("allCount")+"人)");
				JSONArray cmopanyArray=jsonObject.getJSONArray("companyRows");
				for (int i=0;i<cmopanyArray.size();i++){
					JSONObject departmentObj=cmopanyArray.getJSONObject(i);
					companyInfo=new DepartmentInfo();
					companyInfo.id=departmentObj.getIntValue("id");
					companyInfo.name=departmentObj.getString("name");
					// A server isChonse of 1 preselects the row even when copyList has no matching
					// entry.
					companyInfo.isChonse=departmentObj.getIntValue("isChonse");
					if (companyInfo.isChonse==1){
						companyInfo.selectStatus=true;
					}
					companyInfo.personCount=departmentObj.getIntValue("totalCount");
					// When type is 20, isdefault is not read and keeps the DepartmentInfo default.
					if (type!=20) {
						companyInfo.isdefault=departmentObj.getIntValue("isdefault");
					}
					// A company copy entry with the same id selects this row and adds it once,
					// deduplicated by id. The break stops the scan, so later member entries are
					// not counted. Before that match, each entry whose companyId matches and whose
					// isChoise is 1 adds 1 to chonseCount.
					if (copyList.size()>0){
						for (int j=0;j<copyList.size();j++){
							//先找复制人员里面的数据是否含有该公司的数据进行是否选中处理
							if (copyList.get(j).choisetype==1 && copyList.get(j).id==companyInfo.id){
								companyInfo.selectStatus=true;
								boolean isAdd=false;
								for (int k=0;k<selectCompanyList.size();k++){
									int companyId=selectCompanyList.get(k).id;
									if (companyId==companyInfo.id){
										isAdd=true;
										break;
									}
								}
								if (!isAdd){
									selectCompanyList.add(companyInfo);
								}
								break;
							}
							//复制人员里面的数据是否含有该公司的成员划归到该公司下进行处理
							if (copyList.get(j).companyId==companyInfo.id){
								if (copyList.get(j).isChoise==1){
									companyInfo.chonseCount++;
								}
							}
						}
					}
					companyInfoList.add(companyInfo);
				}
				companyAdapter.notifyDataSetChanged();

				JSONArray departmentArray=jsonObject.getJSONArray("departmentRows");
				for (int i=0;i<departmentArray.size();i++){
					JSONObject departmentObj=departmentArray.getJSONObject(i);
					companyInfo=new DepartmentInfo();
					companyInfo.id=departmentObj.getIntValue("id");
					companyInfo.name=departmentObj.getString("name");
					companyInfo.isChonse=departmentObj.getIntValue("isChonse");
					if (companyInfo.isChonse==1){
						companyInfo.selectStatus=true;
					}
					companyInfo.companyId=departmentObj.getIntValue("companyId");
					companyInfo.personCount=departmentObj.getIntValue("totalCount");
					if (type!=20) {
						companyInfo.isdefault=departmentObj.getIntValue("isdefault");
					}
					// Same matching as for companies, but it uses choisetype 2 entries and counts
					// member entries by departmentId instead of companyId.
					if (copyList.size()>0){
						for (int j=0;j<copyList.size();j++){
							//先找复制人员里面的数据是否含有该部门的数据进行是否选中处理
							if (copyList.get(j).choisetype==2 && copyList.get(j).id==companyInfo.id){
								companyInfo.selectStatus=true;
								boolean isAdd=false;
								for (int k=0;k<selectDepartmentList.size();k++){
									int companyId=selectDepartmentList.get(k).id;
									if (companyId==companyInfo.id){
										isAdd=true;
										break;
									}
								}
								if (!isAdd){
									selectDepartmentList.add(companyInfo);
								}
								break;
							}
							//复制人员里面的数据是否含有该部门的成员划归到该部门下进行处理
							if (copyList.get(j).departmentId==companyInfo.id){
								if (copyList.get(j).isChoise==1){
									companyInfo.chonseCount++;
								}
							}
						}
					}
					departmentInfoList.add(companyInfo);
				}
				departmentAdapter.notifyDataSetChanged();

				JSONArray userListArray=jsonObject.getJSONArray("userListRows");
				for (int i=0;i<userListArray.size();i++){
					JSONObject userListObj=userListArray.getJSONObject(i);
					PersonnelInfo personnelInfo=new PersonnelInfo();
					personnelInfo.userName=userListObj.getString("userName");
					personnelInfo.headUrl=userListObj.getString("avatars");
					personnelInfo.companyName=userListObj.getString("name");
					personnelInfo.id=userListObj.getIntValue("id");
					personnelInfo.isChonse=userListObj.getIntValue("isChonse");
					if (personnelInfo.isChonse==1){
						personnelInfo.selectStatus=true;
					}
					personnelInfo.departmentId=userListObj.getIntValue("departmentId");
					personnelInfo.companyId=userListObj.getIntValue("companyId");
					if (type!=20) {
						personnelInfo.isdefault=userListObj.getIntValue("isdefault");
					}
					if (copyList.size()>0){
						for (int j=0;j<copyList.size();j++){
							// A person matches any copy entry whose choisetype is neither 1 nor 2.
							// For example, an entry with id 7 and a user row with id 7 mark the
							// row selected and add it once; no count changes.
							if (copyList.get(j).choisetype!=1 && copyList.get(j).choisetype!=2 && copyList.get(j).id==personnelInfo.id){
								personnelInfo.selectStatus=true;
								boolean isAdd=false;
								for (int k=0;k<selectPersonnelList.size();k++){
									int id=selectPersonnelList.get(k).id;
									if (id==personnelInfo.id){
										isAdd=true;
										break;
									}
								}
								if (!isAdd){
									selectPersonnelList.add(personnelInfo);
								}
								break;
							}
						}
					}
					personnelInfoList.add(personnelInfo);
				}
				personnelInfoAdapter.notifyDataSetChanged();
				//按类型把复制人员补充到已选的公司、部门、人员集合
				for (int i=0;i<copyList.size();i++){
					// Posts Integer 1 once for each copy entry, which this class's own Integer
					// handler turns into unchecking select-all. An empty copyList posts nothing,
					// so the checkbox keeps its state.
					EventBus.getDefault().post(1);
					// Reset for each entry. Entries already matched above fail the id check, while
					// entries missing from this response are added as new objects built from the
					// copy data.
					boolean isAdd=false;
					if (copyList.get(i).choisetype==1){
						companyInfo=new DepartmentInfo();
						companyInfo.id=copyList.get(i).id;
						companyInfo.name=copyList.get(i).name;
						companyInfo.isChonse=1;
						companyInfo.selectStatus=true;
						companyInfo.chonseCount=copyList.get(i).choiseCount;
						for (int j=0;j<selectCompanyList.size();j++){
							int companyId=selectCompanyList.get(j).id;
							if (companyId==companyInfo.id){
								isAdd=true;
								break;
							}
						}
						if (!isAdd){
							selectCompanyList.add(companyInfo);
						}
					}else if (copyList.get(i).choisetype==2){
						companyInfo=new DepartmentInfo();
						companyInfo.id=copyList.get(i).id;
						companyInfo.name=copyList.get(i).name;
						companyInfo.isChonse=1;
						companyInfo.selectStatus=true;
						companyInfo.companyId=copyList.get(i).companyId;
						companyInfo.chonseCount=copyList.get(i).choiseCount;
						for (int j=0;j<selectDepartmentList.size();j++){
							int id=selectDepartmentList.get(j).id;
							if (id==companyInfo.id){
								isAdd=true;
								break;
							}
						}
						if (!isAdd){
							selectDepartmentList.add(companyInfo);
						}
					}else if (copyList.get(i).choisetype==3){
						PersonnelInfo personnelInfo=new PersonnelInfo();
						personnelInfo.userName=copyList.get(i).name;
						personnelInfo.headUrl=copyList.get(i).headUrl;
						personnelInfo.companyName=copyList.get(i).companyName;
						personnelInfo.id=copyList.get(i).id;
						personnelInfo.isChonse=1;
						personnelInfo.isdefault=0;
						personnelInfo.departmentId=copyList.get(i).departmentId;
						personnelInfo.companyId=copyList.get(i).companyId;
						personnelInfo.selectStatus=true;
						for (int j=0;j<selectPersonnelList.size();j++){
							int id=selectPersonnelList.get(j).id;
							if (id==personnelInfo.id){
								isAdd=true;
								break;
							}
						}
						if (!isAdd){
							selectPersonnelList.add(personnelInfo);
						}
					}
				}
				setDepartData();
			}
		}else
			DialogBox.alert(this,jsonIsTrue.getString("msg"));
	}

	private void setDepartData(){
		// Example: three people, two companies and no departments give "确定(3)" and
		// "已选择：3人,其中包含有2分公司(含子公司)".
		peopleCount=selectPersonnelList.size();
		if (selectCompanyList.size()>0 || selectDepartmentList.size()>0){
			checkTv.setText("确定("+peopleCount+")");
			isSelectTv.setText("已选择："+peopleCount+"人"+",其中"+(selectCompanyList.size()>0?"包含有"+selectCompanyList.size()+"分公司(含子公司)":"")+(selectDepartmentList.size()>0?"包含有"+selectDepartmentList.size()+"部门(含子部门)":""));
		}else {
			checkTv.setText("确定("+peopleCount+")");
			isSelectTv.setText("已选择："+peopleCount+"人");
		}
		// The text turns blue when any company, department or person is selected, but it can be
		// tapped only when at least one person is selected.
		isSelectTv.setTextColor(getResources().getColor((peopleCount>0 || selectDepartmentList.size()>0 || selectCompanyList.size()>0)?R.color.buleSky:R.color.wuse377));
		isSelectTv.setEnabled(peopleCount>0);
		// The adapter gets new ArrayLists holding the same element objects. Later additions and
		// removals in the selected lists therefore don't reach it until the next call, but
		// selectStatus changes do.
		SelectListInfo selectListInfo=new SelectListInfo();
		ArrayList<DepartmentInfo> newCompany=new ArrayList<>();
		for (int i=0;i<selectCompanyList.size();i++){
			DepartmentInfo departmentInfo=selectCompanyList.get(i);
			newCompany.add(departmentInfo);
		}
		selectListInfo.selectCompanyList=newCompany;
		ArrayList<DepartmentInfo> newDepart=new ArrayList<>();
		for (int i=0;i<selectDepartmentList.size();i++){
			DepartmentInfo departmentInfo=selectDepartmentList.get(i);
			newDepart.add(departmentInfo);
		}
		selectListInfo.selectDepartmentList=newDepart;
		ArrayList<PersonnelInfo> newPersonnal=new ArrayList<>();
		for (int i=0;i<selectPersonnelList.size();i++){
			PersonnelInfo personnelInfo=selectPersonnelList.get(i);
			newPersonnal.add(personnelInfo);
		}
		selectListInfo.selectPersonnelList=newPersonnal;
		departmentAdapter.setSelectInfo(selectListInfo);
	}

	@Override
	public void onFailure(Object error, int tag) {
		setLoadingDiaLog(false);
		// Reporting the error is left to Config; the lists stay as they were.
		Config.setRequestFailure(this,error);
	}
	
	@Override
	protected String setTitleString() {
		return titleName;
	}
	
	@Override
	protected void onBackClick(View v) {
		// Closes without posting anything, so changes made on this screen are not sent back.
		finish();
	}
	
	@Override
	protected void onIntentClick(View v) {
	
	}
	
	public void onEventMainThread(ArrayList<CopyPeople> list) {
		// Keeps the same list object the event carried. Later clears and removals here act on that
		// object.
		copyList=list;
	}
	
	public void onEventMainThread(Integer position) {
		// Other integer values are ignored.
		if (position==1){
			checkAllCb.setChecked(false);
		}
	}
	
	@Override
	protected void onRestart() {
		// Redraws the rows when returning from a child screen, because events may have changed
		// selectStatus and counts meanwhile.
		super.onRestart();
		departmentAdapter.notifyDataSetChanged();
		personnelInfoAdapter.notifyDataSetChanged();
	}
	/**
	 * Type 2 is a company, 1 a person and 0 a department; isAdd chooses between adding and
	 * removing. Every path ends in setDepartData except the early returns for duplicate adds.
	 */
	public void onEventMainThread(SelectedInfo selectedInfo) {
		DepartmentInfo departmentInfo,departmentInfo1,companyInfo;
		switch (selectedInfo.type){
			case 2:
				departmentInfo=selectedInfo.companyInfo;
				if (selectedInfo.isAdd){
					// A duplicate company returns at once, skipping setDepartData.
					for (int i=0;i<selectCompanyList.size();i++){
						if (departmentInfo.id==selectCompanyList.get(i).id){
							return;
						}
					}
					// Adding a company changes no chonseCount, unlike adding a person or a
					// department.
					departmentInfo.selectStatus=true;
					selectCompanyList.add(departmentInfo);
				}else {
					for (int i=0;i<selectCompanyList.size();i++){
						if (departmentInfo.id==selectCompanyList.get(i).id){
							selectCompanyList.remove(i);
							break;
						}
					}
					// Removes the first matching company copy entry so that a later reload does
					// not select the company again.
					for (int i=0;i<copyList.size();i++){
						if (copyList.get(i).choisetype==1 && departmentInfo.id==copyList.get(i).id){
							copyList.remove(i);
							break;
						}
					}
					//公司勾选状态随之变化
					for (int j=0;j<companyInfoList.size();j++){
						departmentInfo1=companyInfoList.get(j);
						if (departmentInfo1.id==departmentInfo.id){
							departmentInfo1.selectStatus=false;
							companyInfoList.set(j,departmentInfo1);
						}
					}
				}
				break;
			case 1:
				PersonnelInfo personnelInfo=selectedInfo.personnelInfo;
				if (selectedInfo.isAdd){
					// If the person is already selected, the incoming object is marked selected
					// and replaces matching display rows. The method then returns, so counts are
					// not raised twice.
					for (int i=0;i<selectPersonnelList.size();i++){
						if (personnelInfo.id==selectPersonnelList.get(i).id){
							personnelInfo.selectStatus=true;
							for (int k=0;k<personnelInfoList.size();k++){
								if (personnelInfoList.get(k).id==personnelInfo.id){
									personnelInfoList.set(k,personnelInfo);
								}
							}
							return;
						}
					}
					personnelInfo.selectStatus=true;
					selectPersonnelList.add(personnelInfo);
					// Adds one to the first matching company row and the first matching department
					// row. Example: a person with companyId 5 and departmentId 9 raises company 5
					// from 4 to 5 and department 9 from 2 to 3.
					for (int j=0;j<companyInfoList.size();j++){
						if (personnelInfo.companyId==companyInfoList.get(j).id){
							departmentInfo1=companyInfoList.get(j);
							int num=departmentInfo1.chonseCount+1;
							departmentInfo1.chonseCount=num;
							companyInfoList.set(j,departmentInfo1);
							companyAdapter.notifyDataSetChanged();
							break;
						}
					}
					for (int j=0;j<departmentInfoList.size();j++){
						if (personnelInfo.departmentId==departmentInfoList.get(j).id){
							departmentInfo1=departmentInfoList.get(j);
							int num=departmentInfo1.chonseCount+1;
							departmentInfo1.chonseCount=num;
							departmentInfoList.set(j,departmentInfo1);
							departmentAdapter.notifyDataSetChanged();
							break;
						}
					}

				}else {
					// Counts drop and the copy entry is removed only when the person was in the
					// selected list. The display row is unchecked below in either case.
					for (int i=0;i<selectPersonnelList.size();i++){
						if (selectPersonnelList.get(i).id==personnelInfo.id){
							selectPersonnelList.remove(i);
							for (int k=0;k<copyList.size();k++){
								if (copyList.get(k).choisetype!=1 && copyList.get(k).choisetype!=2 && selectedInfo.personnelInfo.id==copyList.get(k).id){
									copyList.remove(k);
									break;
								}
							}
							for (int j=0;j<companyInfoList.size();j++){
								if (personnelInfo.companyId==companyInfoList.get(j).id){
									departmentInfo1=companyInfoList.get(j);
									int num=departmentInfo1.chonseCount-1;
									departmentInfo1.chonseCount=num;
									companyInfoList.set(j,departmentInfo1);
									companyAdapter.notifyDataSetChanged();
									break;
								}
							}
							for (int j=0;j<departmentInfoList.size();j++){
								if (personnelInfo.departmentId==departmentInfoList.get(j).id){
									departmentInfo1=departmentInfoList.get(j);
									int num=departmentInfo1.chonseCount-1;
									departmentInfo1.chonseCount=num;
									departmentInfoList.set(j,departmentInfo1);
									departmentAdapter.notifyDataSetChanged();
									break;
								}
							}
							break;
						}
					}

					//人员复选框随勾选变化
					for (int k=0;k<personnelInfoList.size();k++){
						PersonnelInfo personnelInfo1=personnelInfoList.get(k);
						if (personnelInfo1.id==personnelInfo.id){
							personnelInfo1.selectStatus=false;
							personnelInfoList.set(k,personnelInfo1);
						}
					}
				}
				break;
			case 0:
				departmentInfo=selectedInfo.departmentInfo;
				if (selectedInfo.isAdd){
					for (int i=0;i<selectDepartmentList.size();i++){
						if (departmentInfo.id==selectDepartmentList.get(i).id){
							return;
						}
					}
					departmentInfo.selectStatus=true;
					selectDepartmentList.add(departmentInfo);
					for (int j=0;j<companyInfoList.size();j++){
						if (departmentInfo.companyId==companyInfoList.get(j).id){
							companyInfo=companyInfoList.get(j);
							// Adds the department's whole personCount to its company. Example: a
							// department of 6 under a company at 2 gives 8; removing it subtracts
							// the same 6.
							int num=companyInfo.chonseCount+departmentInfo.personCount;
							companyInfo.chonseCount=num;
							companyInfoList.set(j,companyInfo);
							companyAdapter.notifyDataSetChanged();
							break;
						}
					}
				}else {
					for (int i=0;i<selectDepartmentList.size();i++){
						if (departmentInfo.id==selectDepartmentList.get(i).id){
							selectDepartmentList.remove(i);
							break;
						}
					}
					for (int i=0;i<copyList.size();i++){
						if (copyList.get(i).choisetype==2 && departmentInfo.id==copyList.get(i).id){
							copyList.remove(i);
							break;
						}
					}
					//公司人员随勾选变化
					for (int j=0;j<companyInfoList.size();j++){
						if (departmentInfo.companyId==companyInfoList.get(j).id){
							companyInfo=companyInfoList.get(j);
							int num=companyInfo.chonseCount-departmentInfo.personCount;
							companyInfo.chonseCount=num;
							companyInfoList.set(j,companyInfo);
							companyAdapter.notifyDataSetChanged();
							break;
						}
					}
					//部门随勾选变化
					for (int j=0;j<departmentInfoList.size();j++){
						departmentInfo1=departmentInfoList.get(j);
						if (departmentInfo1.id==departmentInfo.id){
							departmentInfo1.selectStatus=false;
							departmentInfoList.set(j,departmentInfo1);
						}
					}
				}
				break;
		}
		setDepartData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.rela_hint:
				// Stores 1 under the class-name-plus-type key so that initData hides the hint on
				// later loads.
				SharePreferencesUtils.setBasePreferencesInteger(this,getClass().getName()+type, 1);
				hintRela.setVisibility(View.GONE);
				break;
			case R.id.line_all_select:
				// The tap lands on the enclosing row, so the checkbox is toggled here. Checking
				// sets every loaded company and department chonseCount to its personCount, for
				// example "(40/40)" when sumCount is 40; unchecking resets them to 0.
				boolean isCheck=!checkAllCb.isChecked();
				checkAllCb.setChecked(isCheck);
				if (isCheck){
					allcountTv.setText("("+sumCount+"/"+sumCount+")");
					allcountTv.setTextColor(getResources().getColor(R.color.wuse37));
					for (int i=0;i<companyInfoList.size();i++){
						DepartmentInfo departmentInfo=companyInfoList.get(i);
						departmentInfo.chonseCount=departmentInfo.personCount;
						companyInfoList.set(i,departmentInfo);
						companyAdapter.notifyDataSetChanged();
					}
					for (int i=0;i<departmentInfoList.size();i++){
						DepartmentInfo departmentInfo=departmentInfoList.get(i);
						departmentInfo.chonseCount=departmentInfo.personCount;
						departmentInfoList.set(i,departmentInfo);
						departmentAdapter.notifyDataSetChanged();
					}
				}else {
					allcountTv.setText("("+sumCount+"人)");
					allcountTv.setTextColor(getResources().getColor(R.color.wuse40));
					for (int i=0;i<companyInfoList.size();i++){
						DepartmentInfo departmentInfo=companyInfoList.get(i);
						departmentInfo.chonseCount=0;
						companyInfoList.set(i,departmentInfo);
						companyAdapter.notifyDataSetChanged();
					}
					for (int i=0;i<departmentInfoList.size();i++){
						DepartmentInfo departmentInfo=departmentInfoList.get(i);
						departmentInfo.chonseCount=0;
						departmentInfoList.set(i,departmentInfo);
						departmentAdapter.notifyDataSetChanged();
					}
				}
				// All three selected lists are cleared and, when checking, refilled with every
				// loaded row. Selections not in the current response are dropped, and copyList is
				// left unchanged.
				selectCompanyList.clear();
				for (int i=0;i<companyInfoList.size();i++){
					DepartmentInfo departmentInfo=companyInfoList.get(i);
					departmentInfo.selectStatus=isCheck;
					companyInfoList.set(i,departmentInfo);
					if (isCheck){
						selectCompanyList.add(departmentInfo);
					}
				}
				companyAdapter.notifyDataSetChanged();
				selectDepartmentList.clear();
				for (int i=0;i<departmentInfoList.size();i++){
					DepartmentInfo departmentInfo=departmentInfoList.get(i);
					departmentInfo.selectStatus=isCheck;
					departmentInfoList.set(i,departmentInfo);
					if (isCheck){
						selectDepartmentList.add(departmentInfo);
					}
				}
				departmentAdapter.notifyDataSetChanged();
				selectPersonnelList.clear();
				for (int i=0;i<personnelInfoList.size();i++){
					PersonnelInfo personnelInfo=personnelInfoList.get(i);
					personnelInfo.selectStatus=isCheck;
					personnelInfoList.set(i,personnelInfo);
					if (isCheck){
						selectPersonnelList.add(personnelInfo);
					}
				}
				personnelInfoAdapter.notifyDataSetChanged();
				setDepartData();
				break;
			case R.id.tv_is_select:
				// Posts a sticky snapshot in new lists, so a subscriber that registers later still
				// receives it, then opens IsSelectActivity with type 1.
				SelectListInfo selectListInfo=new SelectListInfo();
				ArrayList<DepartmentInfo> newCompany=new ArrayList<>();
				for (int i=0;i<selectCompanyList.size();i++){
					DepartmentInfo departmentInfo=selectCompanyList.get(i);
					newCompany.add(departmentInfo);
				}
				selectListInfo.selectCompanyList=newCompany;
				ArrayList<DepartmentInfo> newDepart=new ArrayList<>();
				for (int i=0;i<selectDepartmentList.size();i++){
					DepartmentInfo departmentInfo=selectDepartmentList.get(i);
					newDepart.add(departmentInfo);
				}
				selectListInfo.selectDepartmentList=newDepart;
				ArrayList<PersonnelInfo> newPersonnal=new ArrayList<>();
				for (int i=0;i<selectPersonnelList.size();i++){
					PersonnelInfo personnelInfo=selectPersonnelList.get(i);
					newPersonnal.add(personnelInfo);
				}
				selectListInfo.selectPersonnelList=newPersonnal;
				selectListInfo.type=type;
				EventBus.getDefault().postSticky(selectListInfo);
				Intent intent=new Intent(this,IsSelectActivity.class);
				intent.putExtra("type",1);
				startActivity(intent);
				break;
			case R.id.tv_check:
				// Unlike the snapshot above, this posts the live selected lists. The post is not
				// sticky, so only subscribers already registered receive it before the screen
				// finishes.
				SelectListInfo selectListInfo2=new SelectListInfo();
				selectListInfo2.selectCompanyList=selectCompanyList;
				selectListInfo2.selectDepartmentList=selectDepartmentList;
				selectListInfo2.selectPersonnelList=selectPersonnelList;
				selectListInfo2.type=type;
				EventBus.getDefault().post(selectListInfo2);
				finish();
				break;
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The indicator is closed at once and the reload shows its own loading dialog. The keyword
		// is cleared, and selections are saved into copyList before reloading.
		pullScrollview.onRefreshComplete();
		searchStr="";
		changeCopyData();
		initData();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-up loads nothing; it only closes the indicator.
		pullScrollview.onRefreshComplete();
	}

}
