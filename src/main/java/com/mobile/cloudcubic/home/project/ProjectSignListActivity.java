/*
 * Shows a paged project list under three tabs, with keyword search and pull to refresh, and opens
 * a sign-in list either for a tapped project or for all projects. Every request goes through
 * pageData or searchPageData with request code 355, to the same url followed by the tab index, the
 * page size and the page index. onSuccess parses the rows and appends them to projectGen, and the
 * shared adapter then redraws. page_index, generalIndex and keyword are shared state. Tab
 * switches, searches and pull-down reset the page to 1 and clear the list before they request,
 * pull-up raises the page, and a failure steps the page back so the next pull-up asks for the same
 * page again.
 */
package com.mobile.cloudcubic.home.project;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.home.coordination.SignListActivity;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import com.mobile.cloudcubic.home.listadapter.ProjectGenAdapter;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.TabAdvanced;

import java.util.ArrayList;
import java.util.List;

public class ProjectSignListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,TabAdvanced.onTabCick,HttpManagerIn{
	private Button forreal;
	private Button mBack;
	
	private String left;
	private String center;
	private String right;
	private SearchView searchView;
	private TabAdvanced tabBtn;
	
	private PullToRefreshScrollView mScrollView;
	private ListView gencenter_list;
	private List<ProjectGen> projectGen;
	/**
	 * The page index is 1-based and is sent as pageindex.
	 */
	private int page_index = 1;
	private final int page_size = 20;
	private int generalIndex = 0;
	private ProjectGenAdapter mProjectter;
 
	private LoadingDialog mDialog;
	
	private String url;
	/**
	 * Holds the already encoded "&keyword=..." query suffix, not the raw text typed by the user;
	 * an empty value means no search is active.
	 */
	private String keyword = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_project_signlist_main);
		SysApplication.getInstance().addActivity(this);
		// The starting Intent must carry a "data" bundle, because getBundleExtra returns null when
		// it is absent and the getString calls below would then throw.
		Bundle data = getIntent().getBundleExtra("data");
		left = data.getString("left"); //左边事件名称
		center = data.getString("center");//中间事件名称
		right = data.getString("right");//右边事件名称
		
		mDialog = new LoadingDialog(this,R.style.LodingDialogStyle);
		
		searchView = (SearchView) findViewById(R.id.search_view);
		tabBtn = (TabAdvanced) findViewById(R.id.tabBtn_view);
		
		gencenter_list=(ListView) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, this);//没有数据时的显示
		
		tabBtn.setContent(left, center, right);//设置左中右事件名
		projectGen=new ArrayList<ProjectGen>();
		mProjectter=new ProjectGenAdapter(this, projectGen,R.layout.home_all_modularlist_item1);
		gencenter_list.setAdapter(mProjectter);
		
		searchView.setHintImage(R.drawable.serach3);
		searchView.setHint("请输入要搜索的关键字");
		
		// The url ends in "tabIndex=" so the tab index is appended directly; for example, tab 1
		// and page 2 give "...tabIndex=1&pageSize=20&pageindex=2".
		url = "/mobileHandle/myproject/myprojectlist.ashx?action=singinprojectlist&tabIndex=";
		this.pageData(url, generalIndex, page_size, page_index);
		
		forreal=(Button) findViewById(R.id.forreal);
		mBack=(Button) findViewById(R.id.mback_btn);
		forreal.setOnClickListener(this);
		mBack.setOnClickListener(this);
		gencenter_list.setOnItemClickListener(this);
		
		
		//下拉加载相关方法
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode.BOTH turns on both pull-down refresh and pull-up loading.
		ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,true);
		//初始化下拉刷新
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				//下拉刷新操作
				page_index = 1;
				// Clearing both the search box and keyword makes initData take the plain branch,
				// so a pull-down always reloads page 1 without a search.
				searchView.setClear();
				keyword = "";
				listClear();
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 上拉加载操作
				page_index++;
				// The page is raised before the request; onFailure, and a response whose status is
				// not 200, lower it again.
				initData();
			}

		});

		
		searchView.setOnSearchClick(new SearchView.onSearch() {
			@Override
			public void startSearch(String editcon) {
				// The list is cleared and the search starts again from page 1.
				page_index = 1;
				// Any literal "&keyword=" the user typed is removed and the rest is URL-encoded;
				// for example, "a b" becomes "&keyword=a%20b".
				editcon = "&keyword=" + Uri.encode(editcon.replace("&keyword=", ""));
				keyword = editcon;
				listClear();//清空项目数据列表
				// searchPageData leaves keyword set, unlike pageData, so later pull-up pages keep
				// the same search.
				searchPageData(url, generalIndex, page_size, page_index,editcon);//按关键词搜索数据
			}
		});
		
		tabBtn.setOnTabClick(this);
	}

	@Override
	public void onSuccess(String result, int code) {
		mDialog.dismiss();
		mScrollView.onRefreshComplete();
		// Only responses with code 355 are parsed; the dialog and the refresh indicator are closed
		// for every code.
		if(code==355){//项目列表查询
			beforeacceptanceBind(result);
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		// The page is stepped back only above 1, so it never drops below the first page.
		if(code==355 && page_index>1){
			page_index--;
		}
		mDialog.dismiss();
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, obj);
	}
	
	/**数据清空**/
	private void listClear(){
		projectGen.clear();//清空项目数据列表
		mProjectter.notifyDataSetChanged();
	}
	
	/**初始化**/
	private void initData(){
		if(keyword!=null&&keyword.length()>0){
			searchPageData(url, generalIndex, page_size, page_index, keyword);
		}else{
			this.pageData(url, generalIndex, page_size, page_index);
		}
	}
	/**分页数据请求**/
	private void pageData(String url,int indexnum,int page_size,int page_index){
		// Clearing keyword here means a tab switch or a plain load ends search mode for the pages
		// that follow.
		keyword = "";
		mDialog.show();
		HttpCilentManager.getInstance().volleyRequest_GET(url + indexnum
				+ "&pageSize=" + page_size + "&pageindex=" + page_index,355,this);
	}
	
	/**项目列表数据转换**/
	private void beforeacceptanceBind(String json){
		JSONObject jsonobj=Utils.jsonIsTrue(json);
		// Rows are appended, not swapped in, so callers that start again from page 1 clear the
		// list first. Any other status lowers the page and shows the server's msg.
		if(jsonobj.getIntValue("status")==200){
			JSONObject josndata=JSON.parseObject(jsonobj.getString("data"));
			// The total is written to the static Utils.TOTALCOUNT, which is shared outside this
			// screen.
			Utils.TOTALCOUNT=josndata.getIntValue("totalCount");
			JSONArray rows=josndata.getJSONArray("rows");
			if(rows!=null&&rows.size()>0){
				for(int i=0;i<rows.size();i++){
					// Each row is parsed again from its string form, and rows that parse to null
					// are skipped.
					JSONObject obj=JSON.parseObject(rows.get(i).toString());
					if(obj!=null){
						int projectId=obj.getIntValue("projectId");
						String projectname=obj.getString("projectname");
						String propertyName=obj.getString("propertyName");
						String floorCode=obj.getString("floorCode");
						String roomCode=obj.getString("roomCode");
						String summation=obj.getString("summation");
						String expend=obj.getString("expend");
						String imgPath=obj.getString("imgPath");
						String projectType=obj.getString("projectType");
						String designname=obj.getString("designname");
						String clientname=obj.getString("clientname");
						String contactMobile=obj.getString("contactMobile");
						String projectaddress=obj.getString("projectaddress");
						int iscloud=obj.getIntValue("iscloud");
						String companyname=obj.getString("companyname");
						ProjectGen entity=new ProjectGen(projectId, projectname, propertyName, floorCode, roomCode, summation, expend, imgPath, projectType, designname, clientname, contactMobile, projectaddress, iscloud, companyname);
						projectGen.add(entity);
					}
				}
			}
			// The adapter is notified even when no rows came back, so a cleared list redraws as
			// empty.
			mProjectter.notifyDataSetChanged();
		}else{
			if(page_index>1){
				page_index--;
			}
			DialogBox.alert(this, jsonobj.getString("msg"));
		}
	}
	
	@Override
	public void tabLeft() {//第一个事件
		// Each tab handler sets generalIndex to 0, 1 or 2, and that value is sent as tabIndex.
		generalIndex=0;
		page_index=1;
		listClear();//清空项目数据列表
		this.pageData(url, generalIndex, page_size, page_index);
	}

	@Override
	public void tabCenter() {//第二个事件
		generalIndex=1;
		page_index=1;
		listClear();//清空项目数据列表
		this.pageData(url, generalIndex, page_size, page_index);
	}

	@Override
	public void tabRight() {//第三个事件
		generalIndex=2;
		page_index=1;
		listClear();//清空项目数据列表
		this.pageData(url, generalIndex, page_size, page_index);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forreal://实名制签到列表
			// removeActivity is called for SignListActivity before the new one starts with id 0
			// and num 2, and for this activity after it.
			SysApplication.getInstance().removeActivity(SignListActivity.class);
			Intent intt=new Intent(this, SignListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", "签到列表");
			data.putInt("id", 0);
			data.putInt("num", 2);
			intt.putExtra("data", data);
			startActivity(intt);
			overridePendingTransition(0, 0);
			SysApplication.getInstance().removeActivity(ProjectSignListActivity.class);
			break;
			
		case R.id.mback_btn://返回
			 this.finish();
			break;
		}
	}
	
	/**按关键词分页数据请求**/
	private void searchPageData(String url,int indexnum,int page_size,int page_index,String editcon){
		mDialog.show();
		HttpCilentManager.getInstance().volleyRequest_GET(url + indexnum
				+ "&pageSize=" + page_size + "&pageindex=" + page_index + editcon,355,this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The clicked position is used directly as an index into projectGen, so rows must stay in
		// list order.
		ProjectGen pro=projectGen.get(position);
		// The project's name is passed to Config.setCameraProjectAddress before the sign list
		// opens for this project with num 1.
		Config.setCameraProjectAddress(this,pro.getProjectname());
		Intent intt=new Intent(this, SignListActivity.class);
		Bundle data = new Bundle();
		data.putString("title", "签到列表");
		data.putInt("id", pro.getProjectId());
		data.putInt("num", 1);
		intt.putExtra("data", data);
		startActivity(intt);
	}
}
