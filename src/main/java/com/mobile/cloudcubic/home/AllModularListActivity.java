/*
 * Shows one of many paged server lists on a single screen, chosen by the "title" string in the
 * launching intent's "data" bundle (and, for two customer lists, by its "left" tab label).
 * onCreate picks the list widget, adapter, backing list and request path for that title. pageData
 * adds the tab value, page size, page number and search keyword, then sends a GET tagged with
 * request code 355. onSuccess routes the JSON by title to one bind method, which appends rows to
 * the shared backing list and notifies the adapter built in onCreate. The paging state
 * (page_index, generalIndex, SearchKeyWork) is shared by the tabs, pull-to-refresh, search and the
 * failure handler, and a successful first-page response clears every backing list before binding.
 */
package com.mobile.cloudcubic.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.AddCustomerActivity;
import com.mobile.cloudcubic.home.customer.CustomerDetailsActivity;
import com.mobile.cloudcubic.home.customer.CustomerGenearActivity;
import com.mobile.cloudcubic.home.customer.DisposableActivity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.MeasurementListActivity;
import com.mobile.cloudcubic.home.entity.AccountDe;
import com.mobile.cloudcubic.home.entity.Commission;
import com.mobile.cloudcubic.home.entity.ConstrGress;
import com.mobile.cloudcubic.home.entity.Customer;
import com.mobile.cloudcubic.home.entity.Notice;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import com.mobile.cloudcubic.home.finance.AccountDetaActivity;
import com.mobile.cloudcubic.home.finance.NoticeDetailsActivity;
import com.mobile.cloudcubic.home.finance.PettyCashActivity;
import com.mobile.cloudcubic.home.finance.ProjectPaymentActivity;
import com.mobile.cloudcubic.home.finance.RepairDetailsActivity;
import com.mobile.cloudcubic.home.finance.RevenueActivity;
import com.mobile.cloudcubic.home.finance.SettlementActivity;
import com.mobile.cloudcubic.home.listadapter.AccountAdapter;
import com.mobile.cloudcubic.home.listadapter.BusinessAdapter;
import com.mobile.cloudcubic.home.listadapter.CommissionAdapter;
import com.mobile.cloudcubic.home.listadapter.ConstrgressAdapter;
import com.mobile.cloudcubic.home.listadapter.CusterListAdapter;
import com.mobile.cloudcubic.home.listadapter.CustomerAdapter;
import com.mobile.cloudcubic.home.listadapter.DocumentAdapter;
import com.mobile.cloudcubic.home.listadapter.FianFlowingAdapter;
import com.mobile.cloudcubic.home.listadapter.MaterialCostAdapter;
import com.mobile.cloudcubic.home.listadapter.NoticeAdapter;
import com.mobile.cloudcubic.home.listadapter.PaymentAdapter;
import com.mobile.cloudcubic.home.listadapter.ProjectGenAdapter;
import com.mobile.cloudcubic.home.listadapter.RepairAdapter;
import com.mobile.cloudcubic.home.listadapter.ReportAdapter;
import com.mobile.cloudcubic.home.listadapter.SettlementAdapter;
import com.mobile.cloudcubic.home.listadapter.TargetCusterAdapter;
import com.mobile.cloudcubic.home.material.BillOfMaterialActivity;
import com.mobile.cloudcubic.home.material.MaterialDistributionActivity;
import com.mobile.cloudcubic.home.material.afor.MaterialScienceListActivity;
import com.mobile.cloudcubic.home.material.purchase.MaterialPurchaseActivity;
import com.mobile.cloudcubic.home.project.LeafletActivity;
import com.mobile.cloudcubic.home.project.design.DesignSketchActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.quotebook.QuoteBookActivity;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.information.entity.FianFlowingWater;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.mobile.cloudcubic.widget.view.TabAdvanced;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有模块列表页面
 */
@SuppressLint({"HandlerLeak", "CutPasteId"})
public class AllModularListActivity extends BaseActivity implements
View.OnClickListener, AdapterView.OnItemClickListener,TabAdvanced.onTabCick{
	
	// Three-label tab bar whose labels come from the bundle's left, center and right strings; its
	// callbacks tabLeft, tabCenter and tabRight reset paging and refetch with a new generalIndex.
	private TabAdvanced tabBtn;//顶部标签菜单
	// Plain list used by most titles; its row taps go to this activity's onItemClick, which looks
	// up the tapped row by title.
	private ListView gencenter_list;
	// Swipe-menu list used by the customer-style titles; the bind methods for those titles make it
	// visible, hide gencenter_list and attach their own menu and row-click listeners to it.
	private SideslipListView listView;
	// title selects nearly every branch in this class; left decides the two "近一月客户" and "目标客户"
	// branches; num is read only for "客户列表"; url holds the request path prefix, ending with the
	// tab parameter name so that pageData can append the tab value directly.
	private String title, left, center, right, num,url;//启动这个类的标示
	private SearchView searchView;
	private TextView money_txt;
	// Map entry button, made visible and wired to onClick only for "我的工地".
	private Button amapLoc;
	// Read from the bundle only for "分部工程" and embedded in that title's request path.
	private int egid;//工程id
	// Balance row, looked up and shown only for "账户明细"; for other titles it and money_txt stay
	// null.
	private RelativeLayout zicRela;
	// Pull-to-refresh container around the lists; onSuccess and onFailure end its refresh
	// animation.
	private PullToRefreshScrollView mScrollView;
	//分页标识
	private int projectid,page_index=1; private final int page_size=20;
	// generalIndex is the tab value sent to the server (0, 1 or 2), and its mapping from tab
	// position differs for "派工管理". SearchKeyWork is either empty or a ready-made "&keyword=..."
	// query fragment that pageData appends verbatim.
	private int generalIndex=0;private String SearchKeyWork="";//搜索关键词
	// Read from the bundle only for "历史推荐" and appended to its request path.
	private String source;
	
	// Filled by GenBind and recommendation; backs the CustomerAdapter built for "近一月客户" or "历史推荐".
	private List<Customer> customer = new ArrayList<Customer>();
	// Filled by Bind and settlementBind; shared by the "我的佣金", "业务提成" and "项目结算" adapters, of
	// which one exists per screen.
	private List<Commission> general = new ArrayList<Commission>();
	// Shared backing list for most titles; each title's bind method builds ProjectGen rows with a
	// different constructor, so the adapter and bind method must belong to the same title.
	private List<ProjectGen> projectGen = new ArrayList<ProjectGen>();
	// Filled by constrBind for "分部工程".
	private List<ConstrGress> constrGress = new ArrayList<ConstrGress>();
	// Filled by accountBind for "账户明细"; onItemClick reads the string ID of a tapped row from it.
	private List<AccountDe> accountDe = new ArrayList<AccountDe>();
	// Filled by noticeBind for "付款通知".
	private List<Notice> notice = new ArrayList<Notice>();
	// Filled by fianFlowingBind for "财务流水".
	private List<FianFlowingWater> fian = new ArrayList<FianFlowingWater>();
	
	// onCreate builds at most one of these adapters, the one matching the title, and the others
	// stay null. So each bind method's notifyDataSetChanged call depends on onCreate and onSuccess
	// dispatching on the same title.
	private CustomerAdapter mCustomerter;
	private TargetCusterAdapter mTargetCusterter;
	private CommissionAdapter mCommissionter;
	private ProjectGenAdapter mProjectter;
	private ConstrgressAdapter mConstrgresster;
	private AccountAdapter mAccountter;
	private NoticeAdapter mNoticeter;
	private BusinessAdapter mBusinesster;
	private DocumentAdapter mDocumentter;
	private CusterListAdapter mCusterlistter;
	private ReportAdapter mReportter;
	private PaymentAdapter mPaymentter;
	private RepairAdapter mRepairter;
	private SettlementAdapter mSettlementter;
	private FianFlowingAdapter mFianFlowter;
	private MaterialCostAdapter mMaterialCostter;
	
	// Reads the "data" bundle and, from title/left, chooses the list widget, adapter, backing
	// list, request path and initial tab. It then requests page 1 and wires up the tabs, the item
	// clicks, pull-to-refresh and search. Titles that match no branch set no url and request
	// nothing.
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with the application-wide SysApplication instance.
		SysApplication.getInstance().addActivity(this);
		//Bunlde传值
		Bundle data = getIntent().getBundleExtra("data");
		// Without the bundle none of the configuration below can run, so the user gets a toast and
		// the activity finishes; every field use is kept inside the else branch.
		if (data == null) {
			ToastUtils.showShortCenterToast(this,"程序异常，请重试");
			finish();
		} else {
			//===========这个类需要传的参数===========//
			title = data.getString("title");
			left = data.getString("left");
			center = data.getString("center");
			right = data.getString("right");
			//========================================//
			if(title.equals("账户明细")){//账户明细显示余额栏
				zicRela = (RelativeLayout) findViewById(R.id.zic_rela);
				zicRela.setVisibility(View.VISIBLE);
				money_txt = (TextView) findViewById(R.id.money_txt);
			}else if(title.equals("客户列表")){//如果是客户列表需要区别一下
				// num is needed only by the "客户列表" branch, where it picks the subtitle, the
				// query's projectType and which bind method parses the response.
				num = data.getString("num");
			}
			// Search box; its callback further down resets to page 1 and refetches with the typed
			// keyword.
			searchView=(SearchView)findViewById(R.id.search_view);
			searchView.setHintImage(R.drawable.serach);
			tabBtn = (TabAdvanced) findViewById(R.id.tabBtn_view);
			gencenter_list = (ListView) findViewById(R.id.gencenter_list);
			listView = (SideslipListView) findViewById(R.id.listView);
			// Passes the three labels to the tab bar and routes its clicks to the tabLeft,
			// tabCenter and tabRight callbacks.
			tabBtn.setContent(left, center, right);
			tabBtn.setOnTabClick(this);
			setTitleContent(title);//设置标题名称
			// Utils.PROJECT_LEDGE is a static one-shot flag: it is reset to 0 so that only this
			// launch opens on the right-hand tab (style 2). That tab's server value is 2, or 1 for
			// "派工管理", matching what tabRight sets.
			if(Utils.PROJECT_LEDGE==1){
				Utils.PROJECT_LEDGE=0;
				tabBtn.setStyle(2);
				generalIndex=2;
				if(title.equals("派工管理")){//派工管理的标签序号不同
					generalIndex=1;
				}
			}else{
				// With no flag, the start tab is the left one; its server value is 0 for most
				// titles but 2 for "派工管理", matching tabLeft.
				if(title.equals("派工管理")){//派工管理的标签序号不同
					generalIndex=2;
				}
			}
			// left is checked before title, so a screen whose left label is "近一月客户" or "目标客户"
			// takes one of these two branches whatever its title. Every branch sets the empty
			// view, attaches the adapter to the list it uses, stores the path prefix and requests
			// the first page.
			if(left.equals("近一月客户")){
				ScrollConstants.setListViewEmpty(listView,this);
				mCustomerter = new CustomerAdapter(this, customer, R.layout.home_all_modularlist_item,1);
				listView.setAdapter(mCustomerter);
				// Each path ends in "tabIndex=" so the tab value follows directly: with tab 0,
				// page 1 and no keyword, pageData requests this path plus
				// "0&pageSize=20&pageindex=1".
				url="/mobileHandle/myproject/myprojectlist.ashx?action=bussionessclientlist&tabIndex=";
				pageData(url, generalIndex, page_size, page_index);
			}else if(left.equals("目标客户")){
				ScrollConstants.setListViewEmpty(listView,this);
				// TargetCusterAdapter is backed by projectGen, which targetcusterBind fills for
				// this branch.
				mTargetCusterter = new TargetCusterAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
				listView.setAdapter(mTargetCusterter);
				url="/mobileHandle/myproject/myprojectlist.ashx?action=clientlist&tabIndex=";
				pageData(url, generalIndex, page_size, page_index);
			}else if (title.equals("我要跟单")) {
				// "我要跟单" uses the plain list, so its row taps go through onItemClick rather than a
				// swipe-list listener.
				ScrollConstants.setListViewEmpty(gencenter_list,this);
				mDocumentter = new DocumentAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
				gencenter_list.setAdapter(mDocumentter);
				url = "/mobileHandle/myproject/myprojectlist.ashx?action=merchandislist&tabIndex=";
				pageData(url, generalIndex, page_size, page_index);
			}else if (title.equals("客户列表")) {
				ScrollConstants.setListViewEmpty(listView, this);
				mCusterlistter = new CusterListAdapter(this, projectGen,R.layout.home_all_modularlist_item1, num);
				listView.setAdapter(mCusterlistter);
				// num must be non-null on this path, since equals is called on it; a value outside
				// the listed ones keeps the original title.
				if (num.equals("1")) {
					setTitleContent("潜在客户");
				} else if (num.equals("2")) {
					setTitleContent("目标客户");
				} else if (num.equals("3")) {
					// num "3" opens on the right tab with server value 2, in the same way as the
					// PROJECT_LEDGE case above.
					tabBtn.setStyle(2);
					generalIndex = 2;
					setTitleContent("有效客户");
				} else if (num.equals("4")) {
					setTitleContent("弃单客户");
				} else if (num.equals("5")) {
					setTitleContent("签单客户");
				} else if (num.equals("0")) {
					setTitleContent("全部客户");
				} else if (num.equals("7")) {
					setTitleContent("定金客户");
				}
				url = "/mobileHandle/myproject/myprojectlist.ashx?action=clientlibsprojectlist&projectType="+ num + "&tabIndex=";
				pageData(url, generalIndex, page_size, page_index);
			}else if(title.equals("报备客户")){
				ScrollConstants.setListViewEmpty(gencenter_list,this);
				mReportter = new ReportAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
				gencenter_list.setAdapter(mReportter);
				url="/mobileHandle/myproject/myprojectlist.ashx?action=treasurelist&tabIndex=";
				pageData(url,generalIndex,page_size,page_index);
			}else if(title.equals("我的佣金")){
				ScrollConstants.setListViewEmpty(gencenter_list,this);
				mCommissionter = new CommissionAdapter(this, general, R.layout.home_all_modularlist_item);
				gencenter_list.setAdapter(mCommissionter);
				url="/mobileHandle/myproject/myprojectlist.ashx?action=commissionlist&tabIndex=";
				pageData(url, generalIndex, page_size, page_index);
			}else if(title.equals("派工管理")){
				// Links this screen to its help page by the given module and page keys.
				setHelpView("project", "PGGL");//与帮助页面进行关联
				ScrollConstants.setListViewEmpty(gencenter_list,this);
				mProjectter = new ProjectGenAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
				gencenter_list.setAdapter(mProjectter);
				url="/mobileHandle/myproject/myprojectlist.ashx?action=newpiesingleinfo&isnew=1&tabIndex=";
				pageData(url, generalIndex, page_size, page_index);
			}else if(title.equals("我的工地")){
				ScrollConstants.setListViewEmpty(gencenter_list,this);
				mProjectter = new ProjectGenAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
				gencenter_list.setAdapter(mProjectter);
				// The map button is only shown for this title; its click is handled in onClick.
				amapLoc=(Button) findViewById(R.id.amap_locentri);
				amapLoc.setVisibility(View.VISIBLE);
				amapLoc.setOnClickListener(this);
				url="/mobileHandle/myproject/myprojectlist.ashx?action=project-projectlist&tabIndex=";
				pageData(url, generalIndex, page_size, page_index);
			}else if(title.equals("设计方案")){
				ScrollConstants.setListViewEmpty(gencenter_list,this);
				mProjectter = new ProjectGenAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
				gencenter_list.setAdapter(mProjectter);
				url="/mobileHandle/myproject/myprojectlist.ashx?action=designschemeitem&tabIndex=";
				pageData(url, generalIndex, page_size, page_index);
			}else if(title.equals("分部工程")){
				ScrollConstants.setListViewEmpty(gencenter_list,this);
				mConstrgresster = new ConstrgressAdapter(this, constrGress,
						R.layout.home_all_modularlist_constrgress_item);//设置适配器
				gencenter_list.setAdapter(mConstrgresster);
				// Bundle.getInt yields 0 when "egid" is absent, and that 0 would then be embedded
				// in the path. The onItemClick branch for "施工进度" launches this screen with egid
				// set.
				egid = data.getInt("egid");//工程id
				url="/mobileHandle/myproject/constructionScheduleProjectList.ashx?action=list&projectId="+egid+"&tabIndex=";
				pageData(url, generalIndex, page_size, page_index);
			}else if(title.equals("需做测量")){
				ScrollConstants.setListViewEmpty(listView,this);
				mTargetCusterter = new TargetCusterAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
				listView.setAdapter(mTargetCusterter);
				url="/mobileHandle/myproject/myprojectlist.ashx?action=shouldbemeasured&tabIndex=";
				pageData(url,generalIndex,page_size,page_index);
			}else if(title.equals("应做方案")){
				ScrollConstants.setListViewEmpty(listView,this);
				mTargetCusterter = new TargetCusterAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
				listView.setAdapter(mTargetCusterter);
				url="/mobileHandle/myproject/myprojectlist.ashx?action=shouldbescheme&tabIndex=";
				pageData(url,generalIndex,page_size,page_index);
			}else if(title.equals("工程预算")){
				setHelpView("project", "CGYS");//与帮助页面进行关联
				ScrollConstants.setListViewEmpty(gencenter_list,this);
				mProjectter = new ProjectGenAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
				gencenter_list.setAdapter(mProjectter);
				url = "/mobileHandle/myproject/myprojectlist.ashx?action=proposedbook&tabIndex=";
				pageData(url, generalIndex, page_size, page_index);
			}else if(title.equals("项目材料")){
				ScrollConstants.setListViewEmpty(gencenter_list,this);
				mProjectter=new ProjectGenAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
				gencenter_list.setAdapter(mProjectter);
				url="/mobileHandle/myproject/myprojectlist.ashx?action=xm&tabIndex=";
				pageData(url, generalIndex, page_size, page_index);
			}else if(title.equals("材料申购")){
				setHelpView("base", "CLSG");//与帮助页面进行关联
				ScrollConstants.setListViewEmpty(gencenter_list,this);
				mProjectter = new ProjectGenAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
				gencenter_list.setAdapter(mProjectter);
				url = "/mobileHandle/myproject/myprojectlist.ashx?action=sg&tabIndex=";
				pageData(url, generalIndex, page_size, page_index);
			}else if(title.equals("材料签收")){
				setHelpView("base", "CLQS");//与帮助页面进行关联
				ScrollConstants.setListViewEmpty(gencenter_list,this);
				mProjectter = new ProjectGenAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
				gencenter_list.setAdapter(mProjectter);
				url="/mobileHandle/myproject/myprojectlist.ashx?action=ps&tabIndex=";
				pageData(url, generalIndex,page_size, page_index);
			}else if(title.equals("甲供材料")){
				ScrollConstants.setListViewEmpty(gencenter_list,this);
				mProjectter = new ProjectGenAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
				gencenter_list.setAdapter(mProjectter);
				url="/mobileHandle/myproject/myprojectlist.ashx?action=jg&tabIndex=";
				pageData(url, generalIndex, page_size, page_index);
			}else if(title.equals("业务提成")){
				ScrollConstants.setListViewEmpty(gencenter_list,this);
				mBusinesster= new BusinessAdapter(this, general, R.layout.home_all_modularlist_item);
				gencenter_list.setAdapter(mBusinesster);
				url="/mobileHandle/myproject/myProjectlist.ashx?action=tclist&tabIndex=";
				pageData(url, generalIndex, page_size, page_index);
			}else if(title.equals("账户明细")){
				ScrollConstants.setListViewEmpty(gencenter_list,this);
				mAccountter = new AccountAdapter(this, accountDe, R.layout.home_all_modularlist_item2);
				gencenter_list.setAdapter(mAccountter);
				// Account details send the tab value as "type=" rather than "tabIndex=", but
				// pageData still appends generalIndex the same way.
				url="/mobileHandle/financial/accountinfo.ashx?action=list&type=";
				pageData(url, generalIndex, page_size, page_index);
			}else if(title.equals("项目付款")){
				ScrollConstants.setListViewEmpty(gencenter_list,this);
				mPaymentter = new PaymentAdapter(this, projectGen, R.layout.home_all_modularlist_item4);
				gencenter_list.setAdapter(mPaymentter);
				// The parameter name is lower-case "tabindex" in this path, unlike the others; the
				// server value is appended unchanged.
				url="/mobileHandle/myproject/myprojectlist.ashx?action=projectwaterlist&tabindex=";
				pageData(url, generalIndex,page_size, page_index);
			}else if(title.equals("付款通知")){
				ScrollConstants.setListViewEmpty(gencenter_list,this);
				mNoticeter = new NoticeAdapter(this, notice, R.layout.home_all_modularlist_item1);
				gencenter_list.setAdapter(mNoticeter);
				url="/mobileHandle/myproject/myprojectlist.ashx?action=noteslistios&phoneType=ios&tabIndex=";
				pageData(url, generalIndex, page_size, page_index);
			}else if(title.equals("项目备用金")){
				ScrollConstants.setListViewEmpty(gencenter_list,this);
				mProjectter = new ProjectGenAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
				gencenter_list.setAdapter(mProjectter);
				url="/mobileHandle/myproject/myprojectlist.ashx?action=byjList&tabIndex=";
				pageData(url, generalIndex, page_size, page_index);
			}else if(title.equals("材料费用")){
				ScrollConstants.setListViewEmpty(gencenter_list,this);
				// Material costs share projectGen, but their rows are notified through
				// mMaterialCostter; beforeacceptanceBind picks that adapter by title.
				mMaterialCostter = new MaterialCostAdapter(this, projectGen, R.layout.home_all_modularlist_item);
				gencenter_list.setAdapter(mMaterialCostter);
				url="/mobileHandle/myproject/myprojectlist.ashx?action=pList&tabIndex=";
				pageData(url, generalIndex, page_size, page_index);
			}else if(title.equals("项目结算")){
				ScrollConstants.setListViewEmpty(gencenter_list,this);
				// Settlement responses are recognised in onSuccess by a "tabIndex" value of 200
				// rather than "status", and are bound into general.
				mSettlementter = new SettlementAdapter(this, general, R.layout.home_all_modularlist_item);
				gencenter_list.setAdapter(mSettlementter);
				url="/mobileHandle/myproject/myprojectlist.ashx?action=xmjslist&tabIndex=";
				pageData(url,generalIndex,page_size,page_index);
			}else if(title.equals("维修基金")){
				ScrollConstants.setListViewEmpty(gencenter_list,this);
				mRepairter = new RepairAdapter(this, projectGen, R.layout.home_all_modularlist_item);
				gencenter_list.setAdapter(mRepairter);
				url="/mobileHandle/myproject/myprojectlist.ashx?action=repair&tabIndex=";
				pageData(url, generalIndex, page_size, page_index);
			}else if(title.equals("财务流水")){
				ScrollConstants.setListViewEmpty(gencenter_list,this);
				mFianFlowter = new FianFlowingAdapter(this, fian, R.layout.home_all_modularlist_item3);
				gencenter_list.setAdapter(mFianFlowter);
				url="/mobileHandle/financial/financialWater.ashx?action=fwList&tabIndex=";
				pageData(url, generalIndex, page_size, page_index);
			}else if(title.equals("历史推荐")){
				ScrollConstants.setListViewEmpty(gencenter_list,this);
				mCustomerter = new CustomerAdapter(this, customer, R.layout.home_all_modularlist_recommendation_item,2);
				gencenter_list.setAdapter(mCustomerter);
				// Both values go into the path as they stand; a missing "source" string would be
				// concatenated as the text "null".
				projectid=data.getInt("projectid");//工程id
				source=data.getString("source");
				url="/mobileHandle/client/myclientdetail.ashx?action=historyPush&projectid="+projectid+"&source="+source+"&tabIndex=";
				pageData(url, generalIndex, page_size, page_index);
			}
			// Shows the add icon for "我的客户"; tapping it runs onIntentClick.
			if(title.equals("我的客户")){//右上角添加按钮
				setOperationImage(R.mipmap.icon_all_add);
			}
			// The listener is set on gencenter_list for every title; titles that use listView get
			// their row listeners from their bind methods instead.
			gencenter_list.setOnItemClickListener(this);
			//数据接入
			mScrollView = (PullToRefreshScrollView) this.findViewById(R.id.pullScrollview);
			// Sets up the pull labels and refresh callbacks; it needs mScrollView, which is
			// assigned just above.
			httpInit();
			searchView.setOnSearchClick(new SearchView.onSearch() {
				@Override
				public void startSearch(String editcon) {
					page_index=1;
					// Removes any literal "&keyword=" the user typed, then URL-encodes the text
					// with Uri.encode; for example "a b" becomes "&keyword=a%20b".
					SearchKeyWork="&keyword="+Uri.encode(editcon.replace("&keyword=",""));
					// generalIndex is always 0, 1 or 2, never the load-more value 3, so this takes
					// initData's refresh path and fetches page 1; the old rows are cleared when
					// that page arrives.
					initData(generalIndex);
				}
			});
		}
	}
	//PullToRefreshScrollView数据接入
	private void httpInit() {
		// BOTH enables pull-down to refresh and pull-up to load more.
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH); 
		// The first proxy (header only) labels the pull-down refresh; the second (footer only)
		// labels the pull-up load.
		ILoadingLayout startLabels = mScrollView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("加载中，请稍后...");// 刷新时
		startLabels.setReleaseLabel("松手刷新...");// 下拉达到一定距离时，显示的提示
		ILoadingLayout endLabels = mScrollView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("加载中，请稍后...");// 加载时
		endLabels.setReleaseLabel("松手加载...");// 上拉达到一定距离时，显示的提示
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down drops the search keyword and clears the search box before refetching
				// page 1, so a refresh always shows the unfiltered list.
				SearchKeyWork="";searchView.setClear();
				initData(generalIndex);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// 3 is the load-more value that initData checks for; it is not a tab value.
				initData(3);  
			}
		});
	}
/**
 * 分页获取数据
 * @param url 网址
 * @param indexnum tab状态参数
 * @param page_size 页显示条数
 * @param page_index 页数
 */
	private void pageData(String url,int indexnum,int page_size,int page_index){
		// Shows the loading dialog, which onSuccess and onFailure both hide. The parameters shadow
		// the fields of the same names, and every caller passes those fields.
		setLoadingDiaLog(true);
		// Request code 355 tags this as the paging request, so onSuccess parses it and onFailure
		// steps back page_index. Example: page 2 of tab 1 with keyword "x" adds
		// "1&pageSize=20&pageindex=2&keyword=x" to url.
		_Volley().volleyRequest_GET(url+indexnum+"&pageSize="+page_size+"&pageindex="+page_index+SearchKeyWork, 355, this);
	}
	// Clears all seven backing lists whatever the title, in place, so the list objects handed to
	// the adapter in onCreate are the ones later refilled.
	private void listClear(){
		general.clear();customer.clear();projectGen.clear();
		constrGress.clear();accountDe.clear();notice.clear();fian.clear();
	}
	//刷新或加载下一页，datatype为3时表示上拉加载
	private void initData(int datatype) {
		// For "账户明细" and "财务流水", pull-up does not advance the page: it clears the rows and
		// refetches the current page_index, which the code leaves unchanged.
		if (datatype == 3) {
			if (title.equals("账户明细")) {//清空后重新加载当前页
				listClear();
				pageData(url, generalIndex, page_size, page_index);
			} else if (title.equals("财务流水")) {
				listClear();
				pageData(url, generalIndex, page_size, page_index);
			} else {
				// Other titles move to the next page, for example from 2 to 3; a failed or
				// rejected response steps it back to 2, so the next pull-up asks for page 3 again.
				page_index = page_index + 1;
				pageData(url, generalIndex, page_size, page_index);
			}
		} else {
			// A refresh restarts at page 1; the old rows are cleared only when a successful
			// response arrives, so a failed refresh leaves them on screen.
			page_index = 1;
			pageData(url, generalIndex, page_size, page_index);
		}
	}
	@Override
	public void onClick(View v) {
		// Only the map button is handled here; other views fall through to the default case.
		switch (v.getId()) {
		case R.id.amap_locentri:
			startActivity(new Intent(this,InstalledMapActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(String result, int code) {
		// The dialog and refresh animation are ended before the response is examined, whatever the
		// code or outcome.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if(code==355){
			// Utils.jsonIsTrue turns the raw text into the JSONObject whose status, msg and
			// tabIndex are checked below.
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if(jsonObject.getIntValue("status")==200){
				// Clearing here rather than in initData means a refresh keeps the old rows until
				// the new page arrives, and later pages append to what is already shown.
				if(page_index==1){
					listClear();//加载列表数据时清空数组
				}
				// Each branch must match the one taken in onCreate for the same title, because
				// every bind method notifies the adapter that branch built. For example, "项目备用金"
				// goes to leafletBind, which notifies mProjectter, the adapter onCreate built for
				// that title.
				if(left.equals("近一月客户")){
					GenBind(result);
				}else if(title.equals("我的佣金")){
					Bind(result);
				}else if(left.equals("目标客户")){
					targetcusterBind(result);
				}else if(title.equals("需做测量")){
					targetcusterBind(result);
				}else if(title.equals("应做方案")){
					targetcusterBind(result);
				}else if (title.equals("我要跟单")) {
					documentaryBind(result);
				}else if(title.equals("客户列表")){
					// num "2" and "3" go to custerBind, which sets a company code and a two-item
					// swipe menu; every other num goes to custerlistBind with its one-item menu.
					if(num.equals("2")||num.equals("3")){
						custerBind(result);
					}else{
						custerlistBind(result);
					}
				}else if(title.equals("报备客户")){
					reportBind(result);
				}else if(title.equals("派工管理")){
					leafletBind(result);
				}else if(title.equals("我的工地")){
					projectBind(result);
				}else if(title.equals("设计方案")){
					projectBind(result);
				}else if(title.equals("分部工程")){
					constrBind(result);
				}else if(title.equals("工程预算")){
					projectBind(result);
				}else if(title.equals("项目材料")){
					beforeacceptanceBind(result);
				}else if(title.equals("材料申购")){
					beforeacceptanceBind(result);
				}else if(title.equals("材料签收")){
					beforeacceptanceBind(result);
				}else if(title.equals("甲供材料")){
					beforeacceptanceBind(result);
				}else if(title.equals("业务提成")){
					// When the server message is the "no data" text, it is shown as an alert and
					// nothing is bound; the rows cleared above stay empty on page 1.
					if(jsonObject.getString("msg").equals("暂无数据！")){
						DialogBox.alert(AllModularListActivity.this, jsonObject.getString("msg"));
					}else{
						Bind(result);
					}
					
				}else if(title.equals("账户明细")){
					accountBind(result);
				}else if(title.equals("项目付款")){
					projectpaymentBind(result);
				}else if(title.equals("付款通知")){
					noticeBind(result);
				}else if(title.equals("项目备用金")){
					leafletBind(result);
				}else if(title.equals("材料费用")){
					beforeacceptanceBind(result);
				}else if(title.equals("维修基金")){
					repairBind(result);
				}else if(title.equals("财务流水")){
					fianFlowingBind(result);
				}else if(title.equals("历史推荐")){
					recommendation(result);
				}
			}else if(jsonObject.getIntValue("tabIndex")==200){
				if(title.equals("项目结算")){
					settlementBind(result);
				}
			}else{
				// Any other response undoes the page step made by initData, so the failed page is
				// asked for again; page 1 is not decremented, for example page 3 becomes 2 but
				// page 1 stays 1.
				if(page_index>1){
					page_index--;
				}
				DialogBox.alert(AllModularListActivity.this, jsonObject.getString("msg"));
			}
		}else if(code==357){//进入群聊
			// Response to request code 357: on status 200, it opens a RongIM group chat using the
			// returned id as a string and the returned name as the chat title.
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if(jsonObject.getIntValue("status")==200){
				int id=jsonObject.getIntValue("id");
				String name=jsonObject.getString("name");
				RongIM.getInstance().startGroupChat(AllModularListActivity.this,""+id,name);
			}else{
				DialogBox.alert(AllModularListActivity.this, jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		// Only the paging request rolls the page back; for example, a failed load of page 4 leaves
		// page_index at 3.
		if(code==355 && page_index>1){
			page_index--;
		}
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Passes the failure object to Config.setRequestFailure, which handles the reporting for
		// it.
		Config.setRequestFailure(AllModularListActivity.this, obj);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		// Sets the layout that holds the tab bar, search box, both lists and the pull-to-refresh
		// container; the findViewById calls in onCreate depend on it.
		setContentView(R.layout.home_allmodular_search_main);
	}

	@Override
	protected String setTitleString() {
		// No fixed title is returned; onCreate sets the visible title with setTitleContent once
		// the bundle is read.
		return null;
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Runs when the top-right icon is tapped, which onCreate shows only for "我的客户". When
		// getPermission returns true for the role key, the user gets an alert instead of the add
		// screen.
		if(title.equals("我的客户")){
			if(Utils.getPermission(this, "permission_params_main_role")){
				DialogBox.alert(this, "暂无身份，无法录入客户！");
			}else{
				Intent inttent=new Intent(AllModularListActivity.this,AddCustomerActivity.class);
				Bundle data=new Bundle();
				// The add screen gets type 0 or 1 from the left label; any other left value sends
				// the bundle without a type.
				if(left.equals("近一月客户")){
					data.putInt("type", 0);
				}else if(left.equals("目标客户")){
					data.putInt("type", 1);
				}
				inttent.putExtra("data", data);
				startActivity(inttent);
			}
		}
	}

	@Override
	public void tabLeft() {
		// Left tab: server value 0, or 2 for "派工管理". The page is reset to 1 and the rows are
		// cleared at once, so the previous tab's data is not shown while the new request runs.
		generalIndex=0;
		page_index=1;
		if(title.equals("派工管理")){//派工管理的标签序号不同
			generalIndex=2;
		}
		listClear();
		pageData(url,generalIndex,page_size,page_index);
	}

	@Override
	public void tabCenter() {
		// Center tab: server value 1, or 0 for "派工管理"; the rows are cleared and page 1 is fetched
		// as in tabLeft.
		generalIndex=1;
		page_index=1;
		if(title.equals("派工管理")){//派工管理的标签序号不同
			generalIndex=0;
		}
		listClear();
		pageData(url,generalIndex,page_size,page_index);
	}

	@Override
	public void tabRight() {
		// Right tab: server value 2, or 1 for "派工管理"; the rows are cleared and page 1 is fetched
		// as in tabLeft.
		generalIndex=2;
		page_index=1;
		if(title.equals("派工管理")){//派工管理的标签序号不同
			generalIndex=1;
		}
		listClear();
		pageData(url,generalIndex,page_size,page_index);
	}
	//历史推荐
	private void recommendation (String json){
		// Appends the rows of "data.rows" to customer as history-recommendation entries. The
		// status is checked again here even though onSuccess already required 200, and a null or
		// empty rows array only triggers the adapter refresh.
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
			JSONArray rows = josndata.getJSONArray("rows");
			/*************展开列表*****************/
			if (rows != null && rows.size() > 0) {
				for (int i = 0; i < rows.size(); i++) {
					// Each row is turned back into text and parsed into a JSONObject; null entries
					// are skipped rather than added.
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					if (obj != null) {
						int projectId = obj.getIntValue("projectId");// 客户iD
						String projectname = obj.getString("projectname");// 项目名称
						String propertyName = obj.getString("propertyName");// 小区名称
						String floorCode = obj.getString("floorCode");// 楼号
						String roomCode = obj.getString("roomCode");// 房号
						String imgPath = obj.getString("imgPath");// 头像路径
						String clientname = obj.getString("clientname");// 姓名
						String contactMobile = obj.getString("contactMobile");// 手机号码
						// The key is read with a capital C as it stands; getIntValue yields 0 when
						// the key is absent.
						int currentProjectStatus = obj.getIntValue("CurrentProjectStatus");// 客户状态
						String companyname = obj.getString("companyname");// 公司名称
						Customer entity = new Customer(projectId, projectname,propertyName, floorCode, roomCode, imgPath
								, clientname, contactMobile, companyname,currentProjectStatus);
						customer.add(entity);
					}
				}
			}
			mCustomerter.notifyDataSetChanged();
		}else {
			DialogBox.alert(AllModularListActivity.this, jsonobj.getString("msg"));
		}
	}
	//近一月客户数据解析
	private void GenBind(String json){
		// Parses recent customers from "data.rows" into customer, switches the screen to the swipe
		// list and, on the first page, installs its swipe menu and row-click listeners.
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
			JSONArray rows = josndata.getJSONArray("rows");
			/*************展开列表*****************/
			if (rows != null && rows.size() > 0) {
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					if (obj != null) {
						int projectId = obj.getIntValue("projectId");// 客户iD
						String projectname = obj.getString("projectname");// 项目名称
						String propertyName = obj.getString("propertyName");// 小区名称
						String floorCode = obj.getString("floorCode");// 楼号
						String roomCode = obj.getString("roomCode");// 房号
						String summation = obj.getString("summation");// 合同金额
						String expend = obj.getString("expend");// 累计金额
						String imgPath = obj.getString("imgPath");// 头像路径
						String projectType = obj.getString("projectType");// 客户类型1潜在2目标3有效4弃单5签单
						String designname = obj.getString("designname");// 设计师
						String clientname = obj.getString("clientname");// 客户姓名
						String contactMobile = obj.getString("contactMobile");// 联系方式
						String projectaddress = obj.getString("projectaddress");// 工地地址
						int iscloud = obj.getIntValue("iscloud");// 是否走云招投标
						String companyname = obj.getString("companyname");// 公司名称
						Customer entity = new Customer(projectId, projectname,
								propertyName, floorCode, roomCode, summation,
								expend, imgPath, projectType, designname,
								clientname, contactMobile, projectaddress,
								iscloud,companyname);
						customer.add(entity);
					}
				}
			}
			/**************************************/
			gencenter_list.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			mCustomerter.notifyDataSetChanged();
			// The menu creator and listeners are attached only when page 1 is bound. They read
			// customer at click time, so rows appended by later pages are still covered without
			// attaching them again.
			if(page_index<=1){
				// step 1. create a MenuCreator
				SwipeMenuCreator creator = new SwipeMenuCreator() {
					@Override
					public void create(SwipeMenu menu) {
						// A menu is built only for rows whose view type is 2; rows of any other
						// view type get no swipe actions.
						switch (menu.getViewType()) {
							case 2:
								createMenu(menu);
								break;
						}
					}

					private void createMenu(SwipeMenu menu) {
						SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
						item2.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
						// 100 dp is turned into pixels by dp2px, so the button has the same
						// physical width on every screen density.
						item2.setWidth(dp2px(100));
						item2.setTitle("跟单");
						item2.setTitleSize(18);
						item2.setTitleColor(Color.WHITE);
						menu.addMenuItem(item2);
					}
				};
				// set creator
				listView.setMenuCreator(creator);
				listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
						Customer pro = null;
						// A position outside customer is logged and the click is ignored, instead
						// of throwing.
						try {
							pro = customer.get(position);
						}catch(IndexOutOfBoundsException e){
							Log.e("AllModularListActivity",e.toString());
						}
						if (pro != null) {
							switch (index) {
								case 0:
									Intent intent=new Intent(AllModularListActivity.this, DocumentaryLogActivity.class);
									Bundle indata=new Bundle();
									indata.putString("title", "客户跟踪");
									indata.putInt("id", pro.getProjectId());
									indata.putInt("num", 1);
									intent.putExtra("data", indata);
									startActivity(intent);
									break;
							}
						}
						return false;
					}
				});
				// Row tap opens CustomerDetailsActivity with num 1 and the row's iscloud flag read
				// from the response.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						Customer cust=null;
						try {
							cust=customer.get(position);
						}catch(IndexOutOfBoundsException e){
							Log.e("AllModularListActivity",e.toString());
						}
						if (cust != null) {
							Intent intt=new Intent(AllModularListActivity.this, CustomerDetailsActivity.class);
							Bundle data=new Bundle();
							data.putString("title", "客户详情");
							data.putInt("id",cust.getProjectId());
							data.putInt("num", 1);
							data.putInt("iscloud",cust.getIscloud());
							intt.putExtra("data", data);
							startActivity(intt);
						}
					}
				});
			}
		}else {
			DialogBox.alert(AllModularListActivity.this, jsonobj.getString("msg"));
		}
	}
	//财务流水
	private void fianFlowingBind(String json) {
		// Parses finance-flow entries from "data.items" (not "rows") into fian; pull-up for this
		// title reloads the current page rather than the next.
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
			JSONArray items = josndata.getJSONArray("items");
			/*************展开列表*****************/
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					JSONObject obj = JSON.parseObject(items.get(i).toString());
					if (obj != null) {
						// ID is kept on each row; onItemClick treats an ID of 0, which is also
						// what getIntValue gives for a missing key, as a row with no detail.
						int ID = obj.getIntValue("ID");// 流水ID
						int sort = obj.getIntValue("sort");// 排序号
						String project = obj.getString("project");// 项目名称
						String byTypeName = obj.getString("byTypeName");// 业务类型结果
						String realPrice = obj.getString("realPrice");// 金额
						String ye = obj.getString("ye");// 余额
						String companyname = obj.getString("companyname");// 公司名称
						String createTime = obj.getString("createTime");// 创建时间
						String year = obj.getString("year");// 年份
						String month = obj.getString("month");// 月份
						String time = obj.getString("time");// 天
						FianFlowingWater entity = new FianFlowingWater(ID, sort,
								project, byTypeName, realPrice, ye, companyname,
								createTime, year, month, time);
						fian.add(entity);
					}
				}
			}
			mFianFlowter.notifyDataSetChanged();
		}else {
			DialogBox.alert(AllModularListActivity.this, jsonobj.getString("msg"));
		}
	}
	//付款通知
	private void noticeBind(String json) {
		// Parses payment notices from "data.rows" into notice. totalCount is written to the static
		// Utils.TOTALCOUNT, which every screen that sets it overwrites.
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
			Utils.TOTALCOUNT=josndata.getIntValue("totalCount");
			JSONArray items = josndata.getJSONArray("rows");
			/*************展开列表*****************/
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					JSONObject obj = JSON.parseObject(items.get(i).toString());
					if (obj != null) {
						int id = obj.getIntValue("id");// 进账详情id
						int pID = obj.getIntValue("pID");// 项目id
						String projectname = obj.getString("projectname");// 项目名称
						String addmoney = obj.getString("addmoney");// 金额
						// skqsid, pID and id are kept on each row because onItemClick passes all
						// three to the detail screen.
						int skqsid = obj.getIntValue("skqsid");// 金额详情
						String skqs = obj.getString("skqs");// 收款期数
						int ishandle = obj.getIntValue("ishandle");// 跟单状态
						String imgPath = obj.getString("imgPath");// 图片
						String createTime = obj.getString("createTime");// 日期
						Notice entity = new Notice(id, pID, projectname,addmoney,
								skqsid, skqs, ishandle, imgPath, createTime);
						notice.add(entity);
					}
				}
			}
			mNoticeter.notifyDataSetChanged();
		}else {
			DialogBox.alert(AllModularListActivity.this, jsonobj.getString("msg"));
		}
	}
	// 账户明细
	private void accountBind(String json) {
		// Reads the balance from the top-level "allmoney" and the rows from the top-level "rows"
		// array, not from a nested "data" object like most other bind methods.
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			String allmoneysum=jsonobj.getString("allmoney");
			// money_txt exists only for "账户明细", the one title routed here; the balance text is
			// prefixed with the yuan sign and overwritten on every page.
			money_txt.setText("￥"+allmoneysum);
			// "rows" is read as a string and parsed as an array; a missing key gives no rows, and
			// only the adapter is refreshed.
			JSONArray rows = JSON.parseArray(jsonobj.getString("rows"));
			if (rows != null && rows.size() > 0) {
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					if (obj != null) {
						String ID = obj.getString("ID");// 进账  提现 扣款ID
						String type = obj.getString("type");// 付款状态
						String FinancialDes = obj.getString("FinancialDes");// 标题
						String Cash = obj.getString("Cash");// 金额
						String allmoney = obj.getString("allmoney");// 总金额
						String CreateTime = obj.getString("CreateTime");// 日期
						AccountDe entity = new AccountDe(ID, type, FinancialDes,Cash,
								allmoney, CreateTime);
						accountDe.add(entity);
					}
				}
			}
			mAccountter.notifyDataSetChanged();
		}else {
			DialogBox.alert(AllModularListActivity.this, jsonobj.getString("msg"));
		}
	}
	//报备客户
	private void reportBind(String json){
		// Unlike most bind methods, there is no status check here; it relies on onSuccess having
		// already required status 200.
		JSONObject jsonobj = JSON.parseObject(json);
		/*************展开列表*****************/
		JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
		JSONArray rows = josndata.getJSONArray("rows");
		if (rows != null && rows.size() > 0) {
			for (int i = 0; i < rows.size(); i++) {
				JSONObject obj = JSON.parseObject(rows.get(i).toString());
				if (obj != null) {
					int projectId = obj.getIntValue("projectId");// 客户Id
					String projectname = obj.getString("projectname");// 客户姓名 项目名称
					String propertyName = obj.getString("propertyName");// 栋号
					String floorCode = obj.getString("floorCode");// 楼层
					String roomCode = obj.getString("roomCode");// 户号
					String projectType = obj.getString("projectType");// 客户等级
					String imgPath = obj.getString("imgPath");// 客户图片
					String clientname = obj.getString("clientname");// 客户姓名
					String treasureDate = obj.getString("treasureDate");// 报备到期时间
					String contactMobile = obj.getString("contactMobile");// 手机号码
					// This ProjectGen constructor carries the report expiry date; onItemClick
					// later uses only the project id.
					ProjectGen entity = new ProjectGen(projectname,
							propertyName, floorCode, roomCode, projectType,
							imgPath, clientname, treasureDate, projectId,
							contactMobile);
					projectGen.add(entity);
				}
			}
		}
		mReportter.notifyDataSetChanged();
	}
	//客户列表 /*潜在客户1，目标客户2，有效客户3，弃单客户4，签单客户5，全部客户0,定金客户7*/
	private void custerlistBind(String json){
		// Parses the customer-library rows for num values other than "2" and "3", with no status
		// check of its own. It then switches to the swipe list and attaches a fresh one-item menu
		// and row listener on every page, not just the first.
		JSONObject jsonobj = JSON.parseObject(json);
		/*************展开列表*****************/
		JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
		// Writes the total row count to the shared static Utils.TOTALCOUNT.
		Utils.TOTALCOUNT=josndata.getIntValue("totalCount");
		JSONArray rows = josndata.getJSONArray("rows");
		if (rows != null && rows.size() > 0) {
			for (int i = 0; i < rows.size(); i++) {
				JSONObject obj = JSON.parseObject(rows.get(i).toString());
				if (obj != null) {
					int projectId = obj.getIntValue("projectId");// 客户iD
					String projectname = obj.getString("projectname");// 项目名称
					String propertyName = obj.getString("propertyName");// 小区名称
					String floorCode = obj.getString("floorCode");// 楼号
					String roomCode = obj.getString("roomCode");// 房号
					String imgPath=obj.getString("imgPath");//头像路径
					String projectType=obj.getString("projectType");
					String clerktype = obj.getString("clerktype");// 客服类型
					String clerkname = obj.getString("clerkname");// 客服姓名
					String designtype = obj.getString("designtype");
					String designname = obj.getString("designname");// 设计师
					String clientname = obj.getString("clientname");// 户主姓名
					String contactMobile = obj.getString("contactMobile");// 联系方式
					String projectaddress = obj.getString("projectaddress");// 工地地址
					String companyname=obj.getString("companyname");//公司名称
					ProjectGen entity = new ProjectGen(projectId,projectname,propertyName
							,floorCode,roomCode,imgPath,projectType,designtype,designname,
							clientname,contactMobile,projectaddress,companyname,clerktype,clerkname);
					if(projectGen ==null){
						projectGen=new ArrayList<ProjectGen>();
					}
					projectGen.add(entity);
				}
			}
		}
		/**************************************/
		mCusterlistter.notifyDataSetChanged();
		gencenter_list.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				switch (menu.getViewType()) {
				case 2:
					createMenu(menu);
					break;
				}
			}

			private void createMenu(SwipeMenu menu) {
				SwipeMenuItem item1 = new SwipeMenuItem(
						getApplicationContext());
				item1.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
				item1.setWidth(dp2px(100));
				item1.setTitle("跟单");
				item1.setTitleSize(18);
				item1.setTitleColor(Color.WHITE);
				menu.addMenuItem(item1);
			}
		};
		// set creator
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
										   int index) {
				ProjectGen pro=null;
				try {
					pro=projectGen.get(position);
				}catch(IndexOutOfBoundsException e){
					Log.e("AllModularListActivity",e.toString());
				}
				if (pro != null) {
					switch (index) {
					case 0:
						Intent intent=new Intent(AllModularListActivity.this, DocumentaryLogActivity.class);
						Bundle indata=new Bundle();
						indata.putString("title", "跟单日志");
						indata.putInt("id", pro.getProjectId());
						indata.putInt("num", 2);
						intent.putExtra("data", indata);
						startActivity(intent);
						break;
					}
				}
				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long idd) {
				ProjectGen pro=null;
				try {
					pro=projectGen.get(position);
				}catch(IndexOutOfBoundsException e){
					Log.e("AllModularListActivity",e.toString());
				}
				if(pro!=null){
					Intent intt=new Intent(AllModularListActivity.this, CustomerGenearActivity.class);
					Bundle data=new Bundle();
					data.putString("title", "客户详情");
					data.putInt("id", pro.getProjectId());
					data.putInt("num", 3);
					data.putString("number", num);
					intt.putExtra("data", data);
					startActivity(intt);
				}
				
			}
		});
	}
	//我要跟单
	private void documentaryBind(String json) {
		// Parses follow-up rows from "data.rows" into projectGen for the plain list; taps go to
		// onItemClick, which also stores the project name through Config before opening the
		// customer.
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
			Utils.TOTALCOUNT=josndata.getIntValue("totalCount");
			JSONArray rows = josndata.getJSONArray("rows");
			/*************展开列表*****************/
			if (rows != null && rows.size() > 0) {
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					if (obj != null) {
						int projectId = obj.getIntValue("projectId");// 客户iD
						String projectname = obj.getString("projectname");// 项目名称
						String propertyName = obj.getString("propertyName");// 小区名称
						String floorCode = obj.getString("floorCode");// 楼号
						String roomCode = obj.getString("roomCode");// 房号
						String clientname = obj.getString("clientname");// 户主姓名
						String contactMobile = obj.getString("contactMobile");// 户主电话
						String lastTracking = obj.getString("lastTracking");// 最跟时间
						// The unread count is kept as a string, as the response gives it, for the
						// adapter to display.
						String trackingLogNotRead = obj.getString("trackingLogNotRead");// 未读消息数
						String imgPath = obj.getString("imgPath");// 图片路径
						ProjectGen entity = new ProjectGen(projectname,
										propertyName, floorCode, roomCode,
										projectId, clientname, contactMobile,
										lastTracking, trackingLogNotRead,
										imgPath);
						projectGen.add(entity);
					}
				}
			}
			mDocumentter.notifyDataSetChanged();
		}else {
			DialogBox.alert(AllModularListActivity.this, jsonobj.getString("msg"));
		}
	}
	//客户列表（目标客户、有效客户）
	private void custerBind(String json) {
		// Binds "客户列表" when num is "2" or "3". Each row also gets its company code, and the swipe
		// menu offers two actions instead of one.
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
			Utils.TOTALCOUNT=josndata.getIntValue("totalCount");
			JSONArray rows = josndata.getJSONArray("rows");
			/*************展开列表*****************/
			if (rows != null && rows.size() > 0) {
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					if (obj != null) {
						int projectId = obj.getIntValue("projectId");// 客户iD
						String projectname = obj.getString("projectname");// 项目名称
						String propertyName = obj.getString("propertyName");// 小区名称
						String floorCode = obj.getString("floorCode");// 楼号
						String roomCode = obj.getString("roomCode");// 房号
						String imgPath=obj.getString("imgPath");//头像路径
						String projectType=obj.getString("projectType");//项目类型
						String clerktype=obj.getString("clerktype");//客服类型
						String clerkname=obj.getString("clerkname");// 客服姓名
						String designtype=obj.getString("designtype");//设计师类型
						String designname = obj.getString("designname");// 设计师
						String clientname = obj.getString("clientname");// 户主姓名
						String contactMobile = obj.getString("contactMobile");// 联系方式
						String projectaddress = obj.getString("projectaddress");// 工地地址
						String companyname=obj.getString("companyname");//公司名称
						ProjectGen entity = new ProjectGen(projectId,projectname,
										propertyName,floorCode, roomCode,
										imgPath,projectType, designtype, designname,
										clientname,contactMobile,projectaddress,
										companyname,clerktype,clerkname);entity.setCompanyCode(obj.getString("companyCode"));//分公司Code
						projectGen.add(entity);
					}
				}
			}
			listView.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);
			// The menu and listeners below are attached again on every page, replacing those set
			// by the previous page.
			mCusterlistter.notifyDataSetChanged();
			// step 1. create a MenuCreator
			SwipeMenuCreator creator = new SwipeMenuCreator() {

				@Override
				public void create(SwipeMenu menu) {
					switch (menu.getViewType()) {
					case 2:
						createMenu(menu);
						break;
					}
				}

				private void createMenu(SwipeMenu menu) {
					SwipeMenuItem item1 = new SwipeMenuItem(
							getApplicationContext());
					item1.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
					item1.setWidth(dp2px(100));
					item1.setTitle("跟单");
					item1.setTitleSize(18);
					item1.setTitleColor(Color.WHITE);
					menu.addMenuItem(item1);
					SwipeMenuItem item2 = new SwipeMenuItem(
							getApplicationContext());
					item2.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
					item2.setWidth(dp2px(100));
					item2.setTitle("弃单");
					item2.setTitleSize(18);
					item2.setTitleColor(Color.WHITE);
					menu.addMenuItem(item2);
				}
			};
			// set creator
			listView.setMenuCreator(creator);
			listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(int position, SwipeMenu menu,
										   int index) {
					ProjectGen pro=null;
					try {
						pro=projectGen.get(position);
					}catch(IndexOutOfBoundsException e){
						Log.e("AllModularListActivity",e.toString());
					}
					if (pro != null) {
						switch (index) {
						// index follows the order items were added in createMenu: 0 is "跟单"
						// (follow-up log), 1 is "弃单", which opens DisposableActivity.
						case 0:
							Intent intent=new Intent(AllModularListActivity.this, DocumentaryLogActivity.class);
							Bundle indata=new Bundle();
							indata.putString("title", "跟单日志");
							indata.putInt("id", pro.getProjectId());
							indata.putInt("num", 2);
							intent.putExtra("data", indata);
							startActivity(intent);
							break;
						case 1:
							Intent intt=new Intent(AllModularListActivity.this, DisposableActivity.class);
							Bundle data=new Bundle();
							data.putInt("id", pro.getProjectId());
							data.putInt("num", 1);// 未处理状态
							intt.putExtra("data", data);
							startActivity(intt);
							break;
						}
					}
					return false;
				}
			});
			/*************************************/
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
										long idd) {
					ProjectGen pro=null;
					try {
						pro=projectGen.get(position);
					}catch(IndexOutOfBoundsException e){
						Log.e("AllModularListActivity",e.toString());
					}
					if(pro!=null){
						Intent intt=new Intent(AllModularListActivity.this, CustomerGenearActivity.class);
						Bundle data=new Bundle();
						data.putString("title", "客户详情");
						data.putInt("id", pro.getProjectId());
						// num "2" opens the customer screen with num 1; "3" opens it with num 3.
						// Both pass num on as "number".
						if(num.equals("2")){
							data.putInt("num", 1);
						}else{
							data.putInt("num", 3);
						}
						data.putString("number", num);
						intt.putExtra("data", data);
						startActivity(intt);
					}
					
				}
			});
		}else {
			DialogBox.alert(AllModularListActivity.this, jsonobj.getString("msg"));
		}
	}
	//目标客户、需做测量、应做方案
	private void targetcusterBind(String json) {
		// Shared by the "目标客户" tab screen, "需做测量" and "应做方案". It fills projectGen with company
		// codes, shows the swipe list and attaches the row listeners on every page.
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
			Utils.TOTALCOUNT=josndata.getIntValue("totalCount");
			JSONArray rows = josndata.getJSONArray("rows");
			/*************展开列表*****************/
			if (rows != null && rows.size() > 0) {
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					if (obj != null) {
						int projectId = obj.getIntValue("projectId");// 客户iD
						String projectname = obj.getString("projectname");// 项目名称
						String propertyName = obj.getString("propertyName");// 小区名称
						String floorCode = obj.getString("floorCode");// 楼号
						String roomCode = obj.getString("roomCode");// 房号
						String imgPath=obj.getString("imgPath");//头像路径
						String projectType=obj.getString("projectType");//项目类型
						String clerktype=obj.getString("clerktype");//客服类型
						String clerkname=obj.getString("clerkname");// 客服姓名
						String designtype=obj.getString("designtype");//设计师类型
						String designname = obj.getString("designname");// 设计师
						String clientname = obj.getString("clientname");// 户主姓名
						String contactMobile = obj.getString("contactMobile");// 联系方式
						String projectaddress = obj.getString("projectaddress");// 工地地址
						String companyname=obj.getString("companyname");//公司名称
						ProjectGen entity = new ProjectGen(projectId,projectname,propertyName
										,floorCode,roomCode,imgPath,projectType,designtype,designname,
										clientname,contactMobile,projectaddress,companyname,clerktype,clerkname);
						entity.setCompanyCode(obj.getString("companyCode"));//分公司Code
						projectGen.add(entity);
					}
				}
			}
			listView.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);
			/**************************************/
			mTargetCusterter.notifyDataSetChanged();
			// step 1. create a MenuCreator
			SwipeMenuCreator creator = new SwipeMenuCreator() {
				
				@Override
				public void create(SwipeMenu menu) {
					switch (menu.getViewType()) {
					case 2:
						createMenu(menu);
						break;
					}
				}

				private void createMenu(SwipeMenu menu) {
					SwipeMenuItem item1 = new SwipeMenuItem(
							getApplicationContext());
					item1.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
					item1.setWidth(dp2px(100));
					item1.setTitle("跟单");
					item1.setTitleSize(18);
					item1.setTitleColor(Color.WHITE);
					menu.addMenuItem(item1);
					SwipeMenuItem item2 = new SwipeMenuItem(
							getApplicationContext());
					item2.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
					item2.setWidth(dp2px(100));
					item2.setTitle("弃单");
					item2.setTitleSize(18);
					item2.setTitleColor(Color.WHITE);
					menu.addMenuItem(item2);
				}
			};
			// 仅我的客户和客户列表显示侧滑菜单
			if (title.equals("我的客户") || title.equals("客户列表")) {
				listView.setMenuCreator(creator);
			}
			listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(int position, SwipeMenu menu,int index) {
					ProjectGen pro=null;
					try {
						pro=projectGen.get(position);
					}catch(IndexOutOfBoundsException e){
						Log.e("AllModularListActivity",e.toString());
					}
					if (pro != null) {
						switch (index) {
						case 0:
							Intent intent=new Intent(AllModularListActivity.this, DocumentaryLogActivity.class);
							Bundle indata=new Bundle();
							indata.putString("title", "跟单日志");
							indata.putInt("id", pro.getProjectId());
							indata.putInt("num", 2);
							intent.putExtra("data", indata);
							startActivity(intent);
							break;
						case 1:
							Intent intt=new Intent(AllModularListActivity.this, DisposableActivity.class);
							Bundle data=new Bundle();
							data.putInt("id", pro.getProjectId());
							data.putInt("num", 1);// 未处理状态
							// Unlike custerBind, this path also passes "number" "0" to
							// DisposableActivity.
							data.putString("number", "0");
							intt.putExtra("data", data);
							startActivity(intt);
							break;
						}
					}
					return false;
				};
			});
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long idd) {
					ProjectGen pro=null;
					try {
						pro=projectGen.get(position);
					}catch(IndexOutOfBoundsException e){
						Log.e("AllModularListActivity",e.toString());
					}
					if(pro!=null){
						// "需做测量" rows open the measurement list with the row's company code; every
						// other title here opens the customer screen with num 1 and number "0".
						if(title.equals("需做测量")){//跳转到测量执行表
							Intent intt=new Intent(AllModularListActivity.this, MeasurementListActivity.class);
							Bundle data=new Bundle();
							data.putString("companycode", pro.getCompanyCode());
							data.putInt("id", pro.getProjectId());
							intt.putExtra("data", data);
							startActivity(intt);
						}else{
							Intent intt=new Intent(AllModularListActivity.this, CustomerGenearActivity.class);
							Bundle data=new Bundle();
							data.putString("title", "客户详情");
							data.putInt("id", pro.getProjectId());
							data.putInt("num", 1);
							data.putString("number", "0");
							intt.putExtra("data", data);
							startActivity(intt);
						}
					}
				}
			});
		}else {
			DialogBox.alert(AllModularListActivity.this, jsonobj.getString("msg"));
		}
	}
	//自定义dp2px
	private int dp2px(int dp) {
		// The result is truncated to an int; for example 100 dp is 200 px at density 2.0 and 150
		// px at density 1.5.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, getResources().getDisplayMetrics());
		return px;
	}
	// 项目付款/*付款比例*/
	private void projectpaymentBind(String json) {
		// Parses project payment rows from "data.items" into projectGen with the payment
		// constructor; onItemClick later opens them by pID rather than by projectId.
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
			JSONArray items = josndata.getJSONArray("items");
			/*************展开列表*****************/
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					JSONObject obj = JSON.parseObject(items.get(i).toString());
					if (obj != null) {
						int pID = obj.getIntValue("pID");// 项目id
						// The amounts are read with getIntValue, so the rows hold whole numbers
						// and a missing key gives 0.
						int allmoney = obj.getIntValue("allmoney");// 进账
						int realPrice = obj.getIntValue("realPrice");// 支出
						int yfPrice = obj.getIntValue("yfPrice");// 应付
						int wk = obj.getIntValue("wk");// 逾期
						int zzj = obj.getIntValue("zzj");// 增值金额
						// Two image paths are kept: "ImagePath" (capital I) for one party and
						// "imgPath" for the other, as the key comments describe.
						String aImagePath = obj.getString("ImagePath");// 甲方图片
						String imgPath = obj.getString("imgPath");// 乙方图片
						String projectName = obj.getString("projectName");// 项目名称
						String propertyName = obj.getString("propertyName");// 小区名称
						String floorCode = obj.getString("floorCode");// 楼号
						String roomCode = obj.getString("roomCode");// 房号
						ProjectGen entity = new ProjectGen(projectName,
								propertyName, floorCode, roomCode, imgPath,
								pID, allmoney, realPrice, yfPrice, wk, zzj,
								aImagePath);
						projectGen.add(entity);
					}
				}
			}
			mPaymentter.notifyDataSetChanged();
		}else {
			DialogBox.alert(AllModularListActivity.this, jsonobj.getString("msg"));
		}
	}
	//维修基金
	private void repairBind(String json) {
		// Parses repair-fund rows from "data.items"; onItemClick opens them by the fund's ID and
		// passes its state string along.
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
			JSONArray items = josndata.getJSONArray("items");
			/*************展开列表*****************/
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					JSONObject obj = JSON.parseObject(items.get(i).toString());
					if (obj != null) {
						int ID = obj.getIntValue("ID");// 维修基金id
						String maintainPrice = obj.getString("maintainPrice");// 维修金额
						String usedAmount = obj.getString("usedAmount");// 已用金额
						String duesAmount = obj.getString("duesAmount");// 应缴金额
						String imgPath = obj.getString("imgPath");// 图片路径
						String projectName = obj.getString("projectName");// 项目名称
						String companyname = obj.getString("companyname");// 公司名称
						String propertyName = obj.getString("propertyName");// 栋号
						String floorCode = obj.getString("floorCode");// 楼层
						String roomCode = obj.getString("roomCode");// 户号
						String isRefund = obj.getString("isRefund");// 是否退款
						String state = obj.getString("state");// 项目状态
						ProjectGen entity = new ProjectGen(projectName,
								propertyName, floorCode, roomCode, imgPath,
								companyname, ID, maintainPrice, usedAmount,
								duesAmount, isRefund, state);
						projectGen.add(entity);
					}
				}
			}
			mRepairter.notifyDataSetChanged();
		}else {
			DialogBox.alert(AllModularListActivity.this, jsonobj.getString("msg"));
		}
	}
	// （材料费用、项目材料、材料申购、材料签收、甲供材料）
	private void beforeacceptanceBind(String json) {
		// Shared by the five material-related titles. The pending-confirmation count is read from
		// a key that depends on the title, and the row is then given to whichever adapter the
		// title uses.
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
			Utils.TOTALCOUNT=josndata.getIntValue("totalCount");
			JSONArray rows = josndata.getJSONArray("rows");
			/*************展开列表*****************/
			if (rows != null && rows.size() > 0) {
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					if (obj != null) {
						int projectId = obj.getIntValue("projectId");// 客户iD
						String projectname = obj.getString("projectname");// 项目名称
						String propertyName = obj.getString("propertyName");// 小区名称
						String floorCode = obj.getString("floorCode");// 楼号
						String roomCode = obj.getString("roomCode");// 房号
						String summation = obj.getString("summation");// 合同金额
						String expend = obj.getString("expend");// 累计金额
						String imgPath = obj.getString("imgPath");// 头像路径
						String projectType = obj.getString("projectType");// 客户类型1潜在2目标3有效4弃单5签单
						String designname = obj.getString("designname");// 设计师
						String clientname = obj.getString("clientname");// 客户姓名
						String contactMobile = obj.getString("contactMobile");// 联系方式
						String projectaddress = obj.getString("projectaddress");// 工地地址
						int iscloud = obj.getIntValue("iscloud");// 是否走云招投标
						// Stays 0 unless the title is "材料签收" or "甲供材料", which each read their own
						// count key.
						int CLPSIsNotConfiromCount=0;//未签收材料数
						if(title.equals("材料签收")){
							 CLPSIsNotConfiromCount=obj.getIntValue("CLPSIsNotConfiromCount");
						}else if(title.equals("甲供材料")){
							CLPSIsNotConfiromCount=obj.getIntValue("aGoodsIsNotConfirmCount");
						}else if(title.equals("在线验收")){
							
						}else if(title.equals("工地评分")){
							
						}
						String companyname = obj.getString("companyname");// 公司名称
						ProjectGen entity = new ProjectGen(projectId,projectname,
										propertyName,floorCode,roomCode,summation,expend,imgPath,
										projectType,designname,clientname,contactMobile,
										projectaddress,iscloud,companyname);
						entity.setCLPSIsNotConfiromCount(CLPSIsNotConfiromCount);
						projectGen.add(entity);
					}
				}
			}
			// "材料费用" has its own adapter over projectGen; the other titles routed here use
			// mProjectter.
			if(title.equals("材料费用")){
				mMaterialCostter.notifyDataSetChanged();
			}else{
				mProjectter.notifyDataSetChanged();
			}
		}else {
			DialogBox.alert(AllModularListActivity.this, jsonobj.getString("msg"));
		}
	}
	// 分部工程
	private void constrBind(String json) {
		// Parses sub-project schedule rows from the top-level "dataRows" array into constrGress; a
		// non-200 status leaves the list as it is without an alert.
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			JSONArray rows = jsonobj.getJSONArray("dataRows");
			/*************展开列表*****************/
			if (rows != null && rows.size() > 0) {
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					if (obj != null) {
						int id = obj.getIntValue("id");//节点Id
						String name = obj.getString("name");// 分部工程名称
						String path = obj.getString("avatar");// 节点图标
						String plansToStart = obj.getString("plansToStart");// 计划开始时间
						String plannedCompletion = obj.getString("plannedCompletion");// 计划完成时间
						String userName = obj.getString("userName");// 负责人
						String mobile = obj.getString("mobile");// 电话
						// The overdue flag is kept as the server's string for the adapter to
						// display; the tabs send the server value for all, soon overdue and
						// overdue rows.
						String isOverDueStr = obj.getString("isOverDueStr");// 是否将超期
						ConstrGress entity = new ConstrGress(id, name, path,
							plansToStart, plannedCompletion, userName, mobile,
							isOverDueStr);
						constrGress.add(entity);
					}
				}
			}
			mConstrgresster.notifyDataSetChanged();
		}
	}
	//我的工地、设计方案、工程预算
	private void projectBind(String json) {
		// Shared by "我的工地", "设计方案" and "工程预算"; it fills projectGen with rows carrying each
		// project's current status code.
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
			Utils.TOTALCOUNT=josndata.getIntValue("totalCount");
			JSONArray rows = josndata.getJSONArray("rows");
			/*************展开列表*****************/
			if (rows != null && rows.size() > 0) {
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					if (obj != null) {
						int projectId = obj.getIntValue("projectId");// 客户iD
						String projectname = obj.getString("projectname");// 项目名称
						String propertyName = obj.getString("propertyName");// 小区名称
						String floorCode = obj.getString("floorCode");// 楼号
						String roomCode = obj.getString("roomCode");// 房号
						String imgPath = obj.getString("imgPath");// 头像路径
						String projectType = obj.getString("projectType");// 客户类型1潜在2目标3有效4弃单5签单
						String designname = obj.getString("designname");// 设计师
						String clientname = obj.getString("clientname");// 客户姓名
						String contactMobile = obj.getString("contactMobile");// 联系方式
						String projectaddress = obj.getString("projectaddress");// 工地地址
						int CurrentProjectStatus=obj.getIntValue("CurrentProjectStatus");//项目状态
						String companyname = obj.getString("companyname");// 公司名称
						ProjectGen entity = new ProjectGen(projectId,projectname,
										propertyName,floorCode,roomCode,imgPath,
										projectType,designname,clientname,
										contactMobile,projectaddress,CurrentProjectStatus,
										companyname);
						projectGen.add(entity);
					}
				}
			}
			mProjectter.notifyDataSetChanged();
		}else {
			DialogBox.alert(AllModularListActivity.this, jsonobj.getString("msg"));
		}
	}
	// 项目结算
	private void settlementBind(String json) {
		// Parses settlement rows from "data.items" into general. The success test is "tabIndex"
		// equal to 200, the same test onSuccess used to route here.
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("tabIndex") == 200) {
			JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
			JSONArray items = josndata.getJSONArray("items");
			/*************展开列表*****************/
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					JSONObject obj = JSON.parseObject(items.get(i).toString());
					if (obj != null) {
						int ID = obj.getIntValue("ID");// 项目id
						String pactPrice = obj.getString("pactPrice");// 金额
						String states = obj.getString("states");//项目状态
						String state = obj.getString("state");//项目状态文本
						// realprice is read with getIntValue while pactPrice stays a string, as
						// the Commission constructor takes them.
						int realprice = obj.getIntValue("realprice");// 累计金额
						String ImagePath = obj.getString("ImagePath");// 头像
						String isConfirm = obj.getString("isConfirm");// 是否签字
						String projectname = obj.getString("projectname");// 项目名称
						String companyname = obj.getString("companyname");// 公司名称
						String propertyName = obj.getString("propertyName");// 栋号
						String floorCode = obj.getString("floorCode");// 楼号
						String roomCode = obj.getString("roomCode");// 户号
						Commission entity = new Commission(ImagePath, propertyName,
										projectname, floorCode, roomCode,
										companyname, ID, pactPrice, states,state,
										realprice, isConfirm);
						general.add(entity);
					}
				}
			}
			mSettlementter.notifyDataSetChanged();
		}else {
			DialogBox.alert(AllModularListActivity.this, jsonobj.getString("msg"));
		}
	}
	// 派工管理、项目备用金
	private void leafletBind(String json) {
		// Used by "派工管理" and "项目备用金"; each row keeps its read status for the adapter.
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
			Utils.TOTALCOUNT=josndata.getIntValue("totalCount");
			JSONArray rows = josndata.getJSONArray("rows");
			/*************展开列表*****************/
			if (rows != null && rows.size() > 0) {
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					if (obj != null) {
						int projectId = obj.getIntValue("projectId");// 客户iD
						String projectname = obj.getString("projectname");// 项目名称
						String propertyName = obj.getString("propertyName");// 小区名称
						String floorCode = obj.getString("floorCode");// 楼号
						String roomCode = obj.getString("roomCode");// 房号
						String imgPath = obj.getString("imgPath");// 头像路径
						String clientname = obj.getString("clientname");// 客户姓名
						String contactMobile = obj.getString("contactMobile");// 联系方式
						String companyname = obj.getString("companyname");// 公司名称
						String readstatus = obj.getString("readstatus");// 阅读状态
						ProjectGen entity = new ProjectGen(projectId,projectname,propertyName
							,floorCode,roomCode,imgPath,clientname,contactMobile,companyname, readstatus);
						projectGen.add(entity);
					}
				}
			}
			mProjectter.notifyDataSetChanged();
		}else {
			DialogBox.alert(AllModularListActivity.this, jsonobj.getString("msg"));
		}
	}

	public void Bind(String json){
		// Parses commission rows into general for "我的佣金" and "业务提成", then notifies whichever of
		// the two adapters onCreate built for the title.
		JSONObject jsonobj = JSON.parseObject(json);
		if(jsonobj.getIntValue("status")==200){
			JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
			Utils.TOTALCOUNT=josndata.getIntValue("totalCount");
			JSONArray rows = josndata.getJSONArray("rows");
			/*************展开列表*****************/
			if (rows != null && rows.size() > 0) {
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					if (obj != null) {
						int id=obj.getIntValue("id");//id
						int projectid=obj.getIntValue("projectid");//项目id
						String imgPath=obj.getString("imgPath");//图片
						String propertyName=obj.getString("propertyName");//栋号
						String projectname=obj.getString("projectname");//项目名称
						String floorCode=obj.getString("floorCode");//楼层
						String roomCode=obj.getString("roomCode");//户号
						// The commission value is kept as the string the server sends, since the
						// comment describes it as a packaged value.
						String commission=obj.getString("commission");//封装的佣金
						String companyname=obj.getString("companyname");//公司名称
						String price=obj.getString("price");//合同总额
						Commission entity=new Commission(id, projectid, imgPath, propertyName,projectname
							,floorCode,roomCode,commission,companyname,price);
						general.add(entity);
					}
				}
			}
			/**************************************/
			if(title.equals("我的佣金")){
				mCommissionter.notifyDataSetChanged();
			}else{
				mBusinesster.notifyDataSetChanged();
			}
		}else {
			DialogBox.alert(AllModularListActivity.this, jsonobj.getString("msg"));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if(title.equals("我的佣金")){
			Commission comm=general.get(position);
			Intent intt=new Intent(AllModularListActivity.this, CustomerDetailsActivity.class);
			Bundle data=new Bundle();
			data.putString("title", "客户详情");
			data.putInt("id", comm.getProjectid());
			data.putInt("num", 2);
			intt.putExtra("data", data);
			startActivity(intt);
		}else if(title.equals("我要跟单")){
			ProjectGen pro = projectGen.get(position);
			// Passes the tapped project's name to Config.setCameraProjectAddress before opening
			// the customer screen.
			Config.setCameraProjectAddress(AllModularListActivity.this,pro.getProjectname());
			Intent intt=new Intent(AllModularListActivity.this, CustomerGenearActivity.class);
			Bundle data=new Bundle();
			data.putString("title", "客户详情");
			data.putInt("id", pro.getProjectId());
			data.putInt("num", 2);
			intt.putExtra("data", data);
			startActivity(intt);
		}else if(title.equals("客户列表")){
				ProjectGen pro=projectGen.get(position);
				Intent intt=new Intent(AllModularListActivity.this, CustomerGenearActivity.class);
				Bundle data=new Bundle();
				data.putString("title", "客户详情");
				data.putInt("id", pro.getProjectId());
				data.putInt("num", 3);
				data.putString("number", num);
				intt.putExtra("data", data);
				startActivity(intt);
		}else if(title.equals("在建项目")){
				
		}else if(title.equals("报备客户")){
			ProjectGen pro=projectGen.get(position);
				Intent intt=new Intent(AllModularListActivity.this, CustomerGenearActivity.class);
				Bundle data=new Bundle();
				data.putString("title", "客户详情");
				data.putInt("id", pro.getProjectId());
				data.putInt("num", 1);
				data.putString("number", "6");
				intt.putExtra("data", data);
				startActivity(intt);
		}else if(title.equals("工程预算")){
			ProjectGen pro = projectGen.get(position);
			Intent intt = new Intent(AllModularListActivity.this,QuoteBookActivity.class);
			Bundle data = new Bundle();
			data.putInt("id", pro.getProjectId());
			intt.putExtra("data", data);
			startActivity(intt);
		}else if(title.equals("派工管理")){
			ProjectGen pro = projectGen.get(position);
			Intent intt = new Intent(AllModularListActivity.this,LeafletActivity.class);
			Bundle data = new Bundle();
			data.putString("title", "派工详情");
			data.putInt("id", pro.getProjectId());
			// Passes the server tab value, not the tab position; for "派工管理" the left tab sends 2.
			data.putInt("index", generalIndex);
			intt.putExtra("data", data);
			startActivity(intt);
			}else if(title.equals("我的工地")){
				ProjectGen pro = projectGen.get(position);
				Intent mIntent=new Intent(AllModularListActivity.this,ProjectSummaryActivity.class);
				// This screen gets projectId as a plain extra rather than inside a "data" bundle,
				// and CLEAR_TOP is set on the intent.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.putExtra("projectId", pro.getProjectId());
				startActivity(mIntent);
				 
			}else if(title.equals("设计方案")){
				ProjectGen pro = projectGen.get(position);
				Intent intt = new Intent(AllModularListActivity.this,DesignSketchActivity.class);
				Bundle data = new Bundle();
				data.putInt("id", pro.getProjectId());
				intt.putExtra("data", data);
				startActivity(intt);
			}else if (title.equals("施工进度")) {
				ProjectGen pro = projectGen.get(position);
				// Rows whose fitment type is 0 do nothing. Others open this same activity as
				// "分部工程" with egid set to the project id and three schedule tab labels, which
				// onCreate uses to build the sub-project list.
				if(pro.getFitmentType()!=0){
					Intent constr = new Intent(AllModularListActivity.this,AllModularListActivity.class);
					Bundle constrdata = new Bundle();
					constrdata.putString("title", "分部工程");
					constrdata.putInt("egid", pro.getProjectId());// 工程id
					constrdata.putString("left", "全部");
					constrdata.putString("center", "将超期");
					constrdata.putString("right", "已超期");
					constr.putExtra("data", constrdata);
					startActivity(constr);
				}
			}else if (title.equals("分部工程")) {	
				
			}else if (title.equals("项目材料")) {
				ProjectGen pro = projectGen.get(position);
				Intent intt = new Intent(AllModularListActivity.this,BillOfMaterialActivity.class);
				Bundle data=new Bundle();
				data.putString("title", "项目材料");
				data.putInt("id", pro.getProjectId());
				data.putInt("num", 3);
				intt.putExtra("data", data);
				startActivity(intt);
			}else if (title.equals("材料申购")) {
				ProjectGen pro = projectGen.get(position);
				Intent intt = new Intent(AllModularListActivity.this,MaterialPurchaseActivity.class);
				// The purchase screen also takes projectId as a direct extra, not in a bundle.
				intt.putExtra("projectId", pro.getProjectId());
				startActivity(intt);
			}else if (title.equals("材料签收")) {
				ProjectGen pro = projectGen.get(position);
				Intent intt = new Intent(AllModularListActivity.this,MaterialDistributionActivity.class);
				Bundle data=new Bundle();
				data.putString("title", "材料签收");
				data.putInt("id", pro.getProjectId());
				data.putInt("num", 1);
				intt.putExtra("data", data);
				startActivity(intt);
			}else if (title.equals("甲供材料")) {
				ProjectGen pro = projectGen.get(position);
				Intent intt = new Intent(AllModularListActivity.this,MaterialScienceListActivity.class);
				Bundle data=new Bundle();
				data.putString("title", "材料列表");
				data.putInt("id", pro.getProjectId());
				data.putInt("num", 1);
				intt.putExtra("data", data);
				startActivity(intt);
			}else if (title.equals("业务提成")) {
				Commission comm=general.get(position);
				Intent intt=new Intent(AllModularListActivity.this, CustomerDetailsActivity.class);
				Bundle data=new Bundle();
				data.putString("title", "客户详情");
				data.putInt("id", comm.getProjectid());
				data.putInt("num", 2);
				intt.putExtra("data", data);
				startActivity(intt);
			}else if (title.equals("账户明细")) {
				AccountDe acc=accountDe.get(position);
				Intent intt=new Intent(AllModularListActivity.this, AccountDetaActivity.class);
				Bundle data=new Bundle();
				data.putString("title", "详情");
				// The account row's ID is a string and is passed on as one.
				data.putString("id", acc.getID());
				data.putInt("num", 1);
				intt.putExtra("data", data);
				startActivity(intt);
			}else if (title.equals("项目付款")) {
				ProjectGen pro=projectGen.get(position);
				Intent intt=new Intent(AllModularListActivity.this, ProjectPaymentActivity.class);
				Bundle data=new Bundle();
				data.putString("title", "付款详情");
				// Payment rows are opened by pID, the project id read in projectpaymentBind.
				data.putInt("id", pro.getpID());
				data.putInt("num", 1);
				intt.putExtra("data", data);
				startActivity(intt);
			}else if (title.equals("付款通知")) {
				Notice not=notice.get(position);
				Intent intt = new Intent(AllModularListActivity.this,NoticeDetailsActivity.class);
				Bundle data = new Bundle();
				data.putString("title", "付款明细");
				// The detail screen needs the instalment id, the project id and the notice's own
				// id, all read in noticeBind.
				data.putInt("dataid", not.getSkqsid());
				data.putInt("pid", not.getpID());
				data.putInt("cwId", not.getId());
				data.putInt("num", 1);
				intt.putExtra("data", data);
				startActivity(intt);
			}else if (title.equals("项目备用金")) {
				ProjectGen pro=projectGen.get(position);
				Intent intt=new Intent(AllModularListActivity.this, PettyCashActivity.class);
				Bundle data=new Bundle();
				data.putInt("id", pro.getProjectId());
				intt.putExtra("data", data);
				startActivity(intt);
			}else if (title.equals("材料费用")) {
				ProjectGen pro=projectGen.get(position);
				Intent intt=new Intent(AllModularListActivity.this, BillOfMaterialActivity.class);
				Bundle data=new Bundle();
				data.putString("title", "材料清单");
				data.putInt("id", pro.getProjectId());
				data.putInt("num", 1);
				intt.putExtra("data", data);
				startActivity(intt);
			}else if (title.equals("维修基金")) {
				ProjectGen pro=projectGen.get(position);
				Intent intt=new Intent(AllModularListActivity.this, RepairDetailsActivity.class);
				Bundle data=new Bundle();
				// Repair rows are opened by the fund ID, and the fund's state string is passed
				// along.
				data.putInt("id", pro.getID());
				data.putString("state", pro.getState());
				intt.putExtra("data", data);
				startActivity(intt);
			}else if (title.equals("财务流水")) {
				FianFlowingWater fi=fian.get(position);
				// A flow row with ID 0 only shows an alert; any other ID opens the revenue detail
				// screen with posinum 1.
				if(fi.getID()==0){
					DialogBox.alert(AllModularListActivity.this, "没有详情可查看");
				}else{
					Intent intt=new Intent(AllModularListActivity.this, RevenueActivity.class);
					Bundle data=new Bundle();
					data.putInt("id", fi.getID());
					data.putInt("posinum", 1);
					intt.putExtra("data", data);
					startActivity(intt);
				}
			}else if (title.equals("项目结算")) {
				Commission comm=general.get(position);
				Intent intt=new Intent(AllModularListActivity.this, SettlementActivity.class);
				Bundle data=new Bundle();
				// Settlement rows are opened by the ID read in settlementBind.
				data.putInt("id", comm.getID());
				intt.putExtra("data", data);
				startActivity(intt);
			}
	}

	//数据销毁
	@Override
	protected void onDestroy() {
		// Calls the superclass first, then empties every backing list as the activity is
		// destroyed.
		super.onDestroy();
		listClear();
	}
}
