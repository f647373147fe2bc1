/*
 * Shows the materials that can replace an item in a project's package as a paged list fetched from
 * the server, narrowed by a typed keyword and a category picked from a collapsible tree. onCreate
 * reads the project, region, type and price extras, wires the search box, pull-to-refresh and
 * category tab, then loads the first page through getData. Responses tagged 355 come back to
 * onSuccess, which fills the list through Bind and rebuilds the category tree through BindType.
 * pageIndex, keyWord and cid are shared by every request, so each handler sets them before calling
 * getData.
 */
package com.mobile.cloudcubic.home.material.owner.meal.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.home.material.owner.OwnerRecordAdapter;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity.MealReplaceDetailActivity;
import com.mobile.cloudcubic.home.material.purchase.adapter.AuxiliaryMaterialsNodeSimpleTreeAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.GeneralTab;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 套餐替换材料搜索
 */
@SuppressLint("HandlerLeak") 
public class OwnerMaterialTreasureActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener,GeneralTab.onTabCick{
	private SideslipListView gencenter_list;//搜索查询数据源
	private OwnerRecordAdapter recordAdapter;
	private List<Material.MaterialSearch> mList;
	private String url;
	/**
	 * pageIndex is 1-based; each request asks for pageSize (20) rows starting from that page.
	 */
	private int pageIndex=1,pageSize=20;
	/**
	 * ptprice must parse as a number, because Bind subtracts it from every sale price; excessprice
	 * is copied onto each row unchanged.
	 */
	private String keyWord,excessprice,ptprice;
	private PullToRefreshScrollView mScrollView;//刷新
	private int chonseRegionId;//主项id
	private int projectId;//项目id
	private int selectIndex;//替换类型
	
	private TreeListViewAdapter mTypeAdapter;
	private List<FrameWork> mDatas1=new ArrayList<FrameWork>();//搜分类数据
	private ListView mTypeList;
	private RelativeLayout mListRela;
	private GeneralTab tabBtn;
	private View mViewList;
	/**
	 * An empty cid sends an empty categoryId, which is how the "全部分类" choice is requested.
	 */
	private String cid="";//分类id
	private SearchView searchView;
	
	@Override
	protected  void onCreateView(Bundle savedInstanceState){
		setContentView(R.layout.home_material_owner_record_main);
	} 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setOperationImage(R.mipmap.icon_all_owner_sweep);
		// These extras are forwarded unchanged to the scanner and detail screens; a missing int
		// extra becomes 0.
		chonseRegionId=getIntent().getIntExtra("regionmaterilid", 0);
		selectIndex=getIntent().getIntExtra("selectIndex", 0);
		projectId=getIntent().getIntExtra("projectId", 0);
		ptprice=getIntent().getStringExtra("ptprice");
		excessprice=getIntent().getStringExtra("excessprice");
		gencenter_list=(SideslipListView) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		tabBtn=(GeneralTab) findViewById(R.id.tabBtn_view);
		tabBtn.setContent("全部分类", "", "");
		tabBtn.setSettingTable(1,	0,0);
		tabBtn.setClearStyle();
		tabBtn.setOnTabClick(this);
		initScreenView();//初始化筛选定义
		
		searchView=(SearchView) findViewById(R.id.search_view);
		searchView.setHintImage(R.drawable.serach3);
		searchView.setHint("请输入要搜索的关键字");
		searchView.setVisibility(View.VISIBLE);
		tabBtn.setVisibility(View.VISIBLE);
		searchView.setOnSearchClick(new SearchView.onSearch() {
			@Override
			public void startSearch(String editcon) {
				// Strips the query-string prefix from the search text, e.g. "&keyword=tile"
				// becomes "tile"; once set, keyWord stays non-null, so later loads use POST.
				keyWord=editcon.replace("&keyword=","");
				// A new search restarts from page 1 and clears the rows so the results replace the
				// old ones.
				pageIndex=1;
				mList.clear();
				getData(url);
				
			}
		});
		
		url="/mobileHandle/materialcategory/clientchosematerial.ashx?action=ercoderecord&projectId="+projectId;
		mList=new ArrayList<Material.MaterialSearch>();
		recordAdapter=new OwnerRecordAdapter(OwnerMaterialTreasureActivity.this, mList);
		gencenter_list.setAdapter(recordAdapter);
		gencenter_list.setOnItemClickListener(this);
		mScrollView=(PullToRefreshScrollView)findViewById(R.id.pullScrollview);
		// BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView){	
				pageIndex=1;
				searchView.setClear();
				getData(url);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase< ScrollView> refreshView){
				// If this page fails, onSuccess or onFailure steps pageIndex back so the next
				// pull-up asks for the same page again.
				pageIndex++;
				getData(url);
			}
		});
		getData(url);//加载分页全部数据
	}
	
	@Override
	protected String setTitleString(){
		return "材料宝典";
	}
	
	@Override
	protected void onBackClick(View v) {
		finish();
	}
	@Override
	protected void onIntentClick(View v) {
		// Opens the scanner, passing the region, price, project and type values so a scanned code
		// can be handled in the same package context.
		Intent inte=new Intent(OwnerMaterialTreasureActivity.this,CaptuActivity.class);
		Bundle data=new Bundle();
		data.putInt("num", 3);
		inte.putExtra("data", data);
		inte.putExtra("id", chonseRegionId);
		inte.putExtra("ptprice",ptprice);
		inte.putExtra("setmealtype",0);
		inte.putExtra("projectId", projectId);
		inte.putExtra("typeNumber", selectIndex);
		inte.putExtra("ChoiceType", 2);
		startActivity(inte);
	}

	@Override
	public void onSuccess(String result, int tag) {
		// Both response tags hide the loading dialog and end the pull animation first, so a
		// refresh never stays spinning.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if(tag==355){
			JSONObject josnobj= Utils.jsonIsTrue(result);
			// On status 200 both the material rows and the category tree come from the same
			// response body.
			if(josnobj.getIntValue("status")==200){
				Bind(result);
				BindType(result);
			}else{
				// Rolls back the page increment from a pull-up, e.g. a failed page 3 leaves
				// pageIndex at 2.
				if(pageIndex>1){
					pageIndex--;
				}
				DialogBox.alert(this, josnobj.getString("msg"));	
			}	
		}else if(tag==357){
			JSONObject josnobj= Utils.jsonIsTrue(result);
			if(josnobj.getIntValue("status")==200){
				// A successful 357 response reloads from page 1 and then shows the server's
				// message.
				pageIndex=1;
				mList.clear();
				getData(url);
				DialogBox.alert(this, josnobj.getString("msg"));	
			}else{
				DialogBox.alert(this, josnobj.getString("msg"));	
			}	
		}
	}

	@Override
	public void onFailure(Object error, int tag) {
		// Only list requests (tag 355) advanced pageIndex, so only they roll it back.
		if(tag==355 && pageIndex>1){
			pageIndex--;
		}
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, error);
	}

	 /**
	 * 查询项目的数据源
	 */
	private void getData(String url) {
		// The path is built from projectId, pageIndex, pageSize and cid. A null keyWord sends a
		// GET; otherwise keyWord goes as a POST form field to the same path.
		setLoadingDiaLog(true);
		if(keyWord!=null){
			Map<String, String> params = new HashMap<>();
			params.put("keyWord", keyWord);
			_Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=materialList&projectId="+projectId+"&pageIndex="+pageIndex+"&pageSize="+pageSize+"&categoryId="+cid,355, params, this);
		}else{
			_Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=materialList&projectId="+projectId+"&pageIndex="+pageIndex+"&pageSize="+pageSize+"&categoryId="+cid, 355, this);
		}
	}
	
	 /**
	 * 绑定查询项目的数据源
	 */
	public void Bind(String json) {
		// Page 1 replaces the list while later pages append, so a refresh or new filter never
		// mixes old rows with new ones.
		if(pageIndex==1){
			mList.clear();
		}
		// Expects the body as {"data": {"rows": [...], "categoryrows": [...]}}, with "data" and
		// "rows" each parsed from their string form.
		JSONArray rows= JSON.parseArray(JSON.parseObject(JSON.parseObject(json).getString("data")).getString("rows"));
		if(rows!=null && rows.size()>0){
			for (int i=0;i<rows.size();i++) {
				JSONObject obj=JSON.parseObject(rows.get(i).toString());
				if(obj!=null){
					Material.MaterialSearch entity=new Material.MaterialSearch();
					entity.id=obj.getIntValue("id");
					// The row id serves as both id and goodsId.
					entity.goodsId=obj.getIntValue("id");
					entity.excessprice=excessprice;
					// Shows the price difference against the package price, e.g. a j_salePrice of
					// 1200 with ptprice "800" gives 400.
					entity.j_salePrice=obj.getDoubleValue("j_salePrice")-Double.valueOf(ptprice);
					entity.name=obj.getString("name");
					entity.j_Number=obj.getString("j_number");
					// The barcode is stored in Specifications, while spec has its own field.
					entity.Specifications=obj.getString("barCode");
					entity.brand=obj.getString("brandName");
					entity.unitname=obj.getString("unitname");
					entity.spec=obj.getString("spec");
					entity.HeadImage=obj.getString("imgPath");
					mList.add(entity);
				}
			}
		}
		recordAdapter.notifyDataSetChanged();
	}
	
	public void BindType(String json) {
		JSONObject jsondata= JSON.parseObject(JSON.parseObject(json).getString("data"));
		// The tree is rebuilt from scratch on every successful list response, with a root entry
		// whose id and pid are 0 placed first.
		mDatas1.clear();
		FrameWork Frameentity1=new FrameWork();
		Frameentity1.setId(0);
		Frameentity1.setpId(0);
		MemberInfo FrameEntityInfo1=new MemberInfo();
		FrameEntityInfo1.name="全部分类";
		Frameentity1.setInfo(FrameEntityInfo1);
		mDatas1.add(Frameentity1);
		JSONArray categorys= JSON.parseArray(jsondata.getString("categoryrows"));
		if(categorys!=null){
			for (int i=0;i<categorys.size();i++) {
				JSONObject obj=JSON.parseObject(categorys.get(i).toString());
				if(obj!=null){
					FrameWork entity=new FrameWork();
					entity.setId(obj.getIntValue("id"));
					entity.setpId(obj.getIntValue("pid"));
					MemberInfo entityInfo=new MemberInfo();
					entityInfo.name=obj.getString("name");
					entity.setInfo(entityInfo);
					mDatas1.add(entity);
				}
			}
		}
		try {
			// The final argument 1 is passed through to the tree adapter unchanged.
			mTypeAdapter = new AuxiliaryMaterialsNodeSimpleTreeAdapter<>(mTypeList, OwnerMaterialTreasureActivity.this, mDatas1, 1);
			mTypeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener(){
				@Override
				public void onClick(Node node, int position) {
					// The tapped node's id becomes the category filter. The "全部分类" root, or a node
					// with no info, resets it to empty so no category is sent.
					cid=""+node.getId();
					tabBtn.setLeft(node.getName().name);
					if(node.getName()!=null){
						if(node.getName().name.equals("全部分类")){
							cid="";
						}
					}else cid="";
					// Restarting at page 1 makes Bind clear the rows before the filtered results
					// arrive; the panel then closes and the tab style resets.
					pageIndex=1;
					getData("");
					mListRela.setVisibility(View.GONE);
					tabBtn.setClearStyle();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		mTypeList.setAdapter(mTypeAdapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the detail screen for the tapped row, passing the whole row entity plus the
		// project, region and type values, with typeNumber fixed at 4.
		startActivity(new Intent(OwnerMaterialTreasureActivity.this,MealReplaceDetailActivity.class).
		putExtra("projectId", projectId).
		putExtra("regionmaterilid", chonseRegionId).
		putExtra("selectIndex",selectIndex).
		putExtra("typeNumber", 4).
		putExtra("materialsEntity",mList.get(position)).
		putExtra("id", id));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping this view closes the category panel and resets the tab's style, just as closing
		// it from the tab does.
		case R.id.material_list_view:
			mListRela.setVisibility(View.GONE);
			tabBtn.setClearStyle();
			break;
		}
	}
	
	@Override
	public void tabLeft() {
		// The left tab toggles the category panel; the tab style is reset only when the panel
		// closes.
		if (mListRela.getVisibility() == View.VISIBLE) {
			mListRela.setVisibility(View.GONE);	
			tabBtn.setClearStyle();
		} else {
			mListRela.setVisibility(View.VISIBLE);		
		}
	}
	
	@Override
	public void tabCenter() {
		
	}
	
	@Override
	public void tabRight() {
		
	}
	
	private void initScreenView(){
		mListRela=(RelativeLayout) findViewById(R.id.material_list_rela);
		mTypeList=(ListView) findViewById(R.id.material_type_list);
		// This view's clicks are handled by onClick, which hides the panel.
		mViewList=findViewById(R.id.material_list_view);
		mViewList.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturn;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Back first closes an open category panel and only finishes the screen when the panel
			// is already hidden; both branches return false.
			if(mListRela.getVisibility()==View.VISIBLE){
				mListRela.setVisibility(View.GONE);	
				tabBtn.setClearStyle();
			}else finish();
			isReturn=false;
		}else isReturn=super.onKeyDown(keyCode, event);
		return isReturn;
	}
}
