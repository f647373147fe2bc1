/*
 * Shows a paged, filterable list of materials for one project and lets the user pick items, either
 * to add them to an existing order on the server or to hand them back to the purchase screen that
 * opened it. Startup fires two GET requests, one for the tab list and one for the brand, category
 * and origin filter data, and the first material page is requested only after the tab response
 * arrives and sets the initial tabIndex. Every list load goes through getData, which builds the
 * query from shared state (tabIndex, pageIndex, keyWord, bid, cid, lostid, url). All responses
 * return to onSuccess or onFailure, keyed by request code. Search, filter picks, tab switches and
 * pull-down reset pageIndex to 1, and pull-up advances it. Bind rebuilds the list adapter on page
 * 1 and carries over the ids and quantities already chosen.
 */
package com.mobile.cloudcubic.home.material.purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.home.adapter.AllTitleBarAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.material.owner.entity.Material.AuxiliaryPurchaseMaterialList;
import com.mobile.cloudcubic.home.material.purchase.adapter.AuxiliaryExpandAdapter;
import com.mobile.cloudcubic.home.material.purchase.adapter.AuxiliaryMaterialsListAdapter;
import com.mobile.cloudcubic.home.material.purchase.adapter.AuxiliaryMaterialsNodeSimpleTreeAdapter;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.GeneralTab;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 备料
 *
 * */
@SuppressLint("HandlerLeak")
public class AuxiliaryMaterialsActivity extends Activity implements View.OnClickListener, HttpManagerIn, AdapterView.OnItemClickListener, GeneralTab.onTabCick,
        AuxiliaryExpandAdapter.AuxiliaryScreenLisneren, AuxiliaryMaterialsListAdapter.AuxiliaryLis {

    private Button mback_btn;//返回按钮
    /**
     * Main material list. Its adapter is replaced in Bind whenever page 1 is loaded, so anything
     * held only by the adapter has to be copied out first.
     */
    private SideslipListView gencenter_list;
    private RecyclerView mTitleRecyclerview;
    /**
     * Created only after the tab response arrives, with one grid column per tab returned.
     */
    private AllTitleBarAdapter mTitleAdapter;
    private LoadingDialog mDialog;

    private Button allPurchaseBtn;//全部采购子集
    private Button principalBtn;//主材子集
    private Button auxiliaryBtn;//备料子集
    private Button quotebookBtn;//报量单子集

    private SearchView searchView;
    private Button newPurchaseAddmaterial;
    private GeneralTab tabBtn;

    /**
     * Flat brand and category option lists built by BindType. Each starts with an "all" entry
     * whose id is 0, and state 1 marks the option matching the current filter.
     */
    private List<BillSipnner> cleft = new ArrayList<>();
    private List<BillSipnner> ccenter = new ArrayList<>();

    /**
     * Rows currently shown. It is cleared when page 1 loads and appended to on later pages, so
     * together with the adapter it holds every row loaded since the last page-1 reload.
     */
    private List<AuxiliaryPurchaseMaterialList> mList = new ArrayList<>();//选材料adapter
    /**
     * Materials passed in under the "mates" extra when the screen opens in purchase-creation mode.
     * It is replaced with an empty list if the extra is missing.
     */
    private List<AuxiliaryPurchaseMaterialList> mMateScreenList = new ArrayList<>();
    /**
     * Holds the old adapter's selected rows while Bind swaps adapters, so selections and
     * quantities survive a page-1 reload in purchase-creation mode.
     */
    private List<AuxiliaryPurchaseMaterialList> mMateChoiseList = new ArrayList<>();
    private AuxiliaryMaterialsListAdapter recordAdapter;

    /**
     * An empty string means no filter for that dimension. Each value is sent unchanged in the list
     * query, and picking the matching "all" entry resets it to empty.
     */
    private String bid = "", cid = "", lostid = "";// 品牌ID 分类ID 地址ID
    /**
     * Starts at 1. Pull-up increments it, every other reload resets it to 1, and onFailure steps
     * it back when a later page fails.
     */
    private int pageIndex = 1;//分页
    /**
     * The first row of the tab response overwrites this initial value, and it becomes -1 when that
     * response contains no tabs.
     */
    private int tabIndex = 2;//tab (-1-没有 0-主材 1-备料 2-全部 3-报量单)
    private String keyWord = "";//搜索关键字
    /**
     * Holds either a relative handler path or, for tab 3, an absolute https URL. getData checks
     * for "http" to decide how paging parameters are attached.
     */
    private String url;//接口换地址

    private PullToRefreshScrollView mScrollView;
    /**
     * Brand tree, category tree and origin list. All three share one overlay, and only one is
     * visible at a time.
     */
    private ListView mBrandList, mTypeList, mChildList;
    private View mViewList;
    /**
     * Overlay holding the three filter lists. The isScreen flags record which list inside it is
     * open.
     */
    private RelativeLayout mListRela;
    /**
     * groupSrceen and childSrceen index into this list to find the picked group and its children.
     */
    private List<BillSipnner> auxiliaryList = new ArrayList<>();
    private ChangeScreenAdapter mScreenUserAdapter;
    /**
     * Origin options for the right-hand filter list. After BindType or BindType1 runs, index 0
     * holds the "all origins" entry.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();

    private int projectId;
    private int orderId;
    /**
     * A value of 1 means the screen was opened to pick materials for a new purchase. This changes
     * the list URL, sends the preselected ids with each list request, and makes the add button
     * return the selection through EventBus instead of posting it to the server.
     */
    private int createPurchase;

    /**
     * String ids of chosen goods. In purchase-creation mode it is seeded from the intent. It also
     * grows from the adapter's checked ids and shrinks through setRemove.
     */
    private ArrayList<String> goodids = new ArrayList<>();
    /**
     * Used as the host prefix of the absolute tab-3 list URL.
     */
    private String companycode;
    /**
     * Comma-joined form of the initial goodids, built once in onCreate. It is sent as the goodsid
     * body parameter with every list request in purchase-creation mode.
     */
    private String mPostGoodIds = "";

    //树形筛选数据保存
    private List<AllTitleBar> mTitleBar = new ArrayList<>();
    /**
     * Tree sources for the brand filter (mDatas) and the category filter (mDatas1). BindType1
     * refills each one, starting with an id 0, pid 0 "all" node, before initScreen builds the
     * adapters over them.
     */
    private TreeListViewAdapter mBrandAdapter, mTypeAdapter;
    private List<FrameWork> mDatas = new ArrayList<>();
    private List<FrameWork> mDatas1 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);  //加入Activity容器
        setContentView(R.layout.home_material_purchase_auxiliary_main);//备料
        // Read first because it decides whether the goodids and mates extras are used and which
        // list URL is built below.
        createPurchase = getIntent().getIntExtra("createPurchase", 0);
        if (createPurchase == 1) {
            goodids = getIntent().getStringArrayListExtra("goodids");
            if (goodids == null) {
                goodids = new ArrayList<>();
            }
            // Joins the ids with commas; for example, ["12", "40"] becomes "12,40". The isEmpty
            // check keeps a comma from leading the string.
            for (int i = 0; i < goodids.size(); i++) {
                if (TextUtils.isEmpty(mPostGoodIds)) {
                    mPostGoodIds = goodids.get(i);
                } else {
                    mPostGoodIds += "," + goodids.get(i);
                }
            }

            // This is an unchecked cast of the serialized extra. A missing extra yields null,
            // which is replaced just below.
            mMateScreenList = (List<AuxiliaryPurchaseMaterialList>) getIntent().getSerializableExtra("mates");
            if (mMateScreenList == null) {
                mMateScreenList = new ArrayList<>();
            }
        }
        // projectId and orderId default to 0 when the intent does not carry them.
        projectId = getIntent().getIntExtra("projectId", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        companycode = getIntent().getStringExtra("companycode");
        mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);
        mback_btn = (Button) findViewById(R.id.mback_btn);
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mTitleRecyclerview = (RecyclerView) findViewById(R.id.title_recyclerview);
        allPurchaseBtn = (Button) findViewById(R.id.all_purchase_principal);
        principalBtn = (Button) findViewById(R.id.purchase_principal_btn);
        auxiliaryBtn = (Button) findViewById(R.id.purchase_auxiliary_btn);
        quotebookBtn = (Button) findViewById(R.id.purchase_quotebook_btn);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索材料名称或型号");
        searchView.setHintImage(R.drawable.serach3);
        newPurchaseAddmaterial = (Button) findViewById(R.id.mintent_show);
        newPurchaseAddmaterial.setText("添加  ");
        tabBtn = (GeneralTab) findViewById(R.id.tabBtn_view);
        // The left, center and right labels route to tabLeft, tabCenter and tabRight, which open
        // the brand, category and origin lists.
        tabBtn.setContent("全部品牌", "全部分类", "全部产地");
        tabBtn.setClearStyle();//初始化
        tabBtn.setOnTabClick(this);

        //搜索回调
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // A new search always starts from page 1. Any "&keyword=" fragment is stripped
                // from the text before it is stored as keyWord and sent in the request body.
                pageIndex = 1;
                keyWord = editcon.replace("&keyword=", "");
                getData("");
            }
        });

        // In purchase-creation mode orderId is left out of the list URL. Either form may be
        // replaced once the tab response selects tab 3.
        if (createPurchase == 1) {
            url = "/newmobilehandle/newRequestOrder.ashx?action=materiallist&projectId=" + projectId;
        } else {
            url = "/newmobilehandle/newRequestOrder.ashx?action=materiallist&projectId=" + projectId + "&orderId=" + orderId;
        }
        mback_btn.setOnClickListener(this); //返回按钮
        allPurchaseBtn.setOnClickListener(this);
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);
        quotebookBtn.setOnClickListener(this);
        newPurchaseAddmaterial.setOnClickListener(this);

        //品牌、产品
        initScreenView();

        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);

        // Initial empty adapter. Bind replaces it on every page-1 load.
        recordAdapter = new AuxiliaryMaterialsListAdapter(this, mList);
        recordAdapter.setAuxiliaryLis(this);
        gencenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        // This activity handles taps on this list and on the origin filter list, and onItemClick
        // tells them apart by view id.
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables pull-down refresh and pull-up loading on the same scroll view.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down reloads from the first page, and Bind clears the old rows when that
                // page arrives.
                pageIndex = 1;
                getData("");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advances before the request is made. If the request fails, onFailure steps it
                // back; for example, a failed page 2 returns pageIndex to 1.
                pageIndex++;
                getData("");
            }
        });

        // Both requests are sent one after the other without waiting for a reply. The material
        // list is first requested from the tab response handler (357), after tabIndex and possibly
        // url are set.
        HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=materiallisttab&projectid=" + projectId, 357, this);//tab切换
        HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newfilterlistbytree&projectId=" + projectId, 732, this);//树形筛选条件
    }

    public void getData(String editWrokKey) {
        try {
            // Wrapped so that a failure while showing the dialog does not stop the request. The
            // exception is only logged.
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<String, String>();
        // keyWord always goes in the POST body, while goodsid is added only in purchase-creation
        // mode.
        params.put("keyWord", keyWord);
        if (createPurchase == 1) {
            params.put("goodsid", mPostGoodIds);
        }
        // An absolute URL, the tab-3 form, gets pageIndex and pageSize appended to its query
        // string. A relative path hands them to the paged request helper as separate arguments.
        // For example, tabIndex 0 with no filters appends
        // "&tabIndex=0&localityId=&categoryId=&brandId=". The response arrives under code 355.
        if (url.contains("http")) {
            HttpCilentManager.getInstance().volleyRequest_POST(url + "&tabIndex=" + tabIndex + "&localityId=" + lostid + "&categoryId=" + cid + "&brandId=" + bid + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, params, this);
        } else {
            HttpCilentManager.getInstance().volleyStringRequest_POST_PAGE(url + "&tabIndex=" + tabIndex + "&localityId=" + lostid + "&categoryId=" + cid + "&brandId=" + bid, pageIndex, Config.pageSize, 355, params, this);
        }
    }

    /**
     * 简单树的设置和调用
     */
    private void initScreen() {
        // Builds the brand and category tree adapters from mDatas and mDatas1. BindType1 calls
        // this after refilling both lists, so every filter response produces new adapters.
        try {
            mBrandAdapter = new AuxiliaryMaterialsNodeSimpleTreeAdapter<>(mBrandList, this, mDatas, 1);
            mBrandAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    // The node id becomes the brand filter, but picking the "all brands" root
                    // clears it instead of sending 0. Any pick reloads from page 1, clears the
                    // panel flags and hides the overlay.
                    bid = node.getId() + "";
                    tabBtn.setLeft(node.getName().name);
                    if (node.getName().name.equals("全部品牌")) {
                        bid = "";
                    }
                    pageIndex = 1;
                    getData("");
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();//初始化
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBrandList.setAdapter(mBrandAdapter);
        try {
            mTypeAdapter = new AuxiliaryMaterialsNodeSimpleTreeAdapter<>(mTypeList, this, mDatas1, 1);
            mTypeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    // The node id becomes the category filter, and the "all categories" root
                    // clears it. The reload and close steps match the brand tree.
                    cid = node.getId() + "";
                    tabBtn.setCenter(node.getName().name);
                    if (node.getName() != null) {
                        if (node.getName().name.equals("全部分类")) {
                            cid = "";
                        }
                    } else {
                        cid = "";
                    }
                    pageIndex = 1;
                    getData("");
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();//初始化
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTypeList.setAdapter(mTypeAdapter);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every response first closes the loading dialog and ends the pull-to-refresh animation.
        // It then branches on the request code passed when the request was made.
        try {
            mDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mScrollView.onRefreshComplete();
        // Rows are rendered only when the JSON body reports status 200. Any other status shows the
        // server's msg in a dialog.
        if (code == 355) {//列表数据
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            }
        } else if (code == 357) {//tab切换
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                // The tab payload is read from data.rows, and each row supplies an id and a
                // display name.
                JSONObject jo = JSON.parseObject(jsonIsTrue.getString("data"));
                JSONArray rows = JSON.parseArray(jo.getString("rows"));
                if (rows != null) {
                    // The existing tabs are cleared only when rows is present. A missing array
                    // leaves mTitleBar as it was before the size check below.
                    mTitleBar.clear();
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject jsonObj = rows.getJSONObject(i);
                        AllTitleBar entity = new AllTitleBar();
                        entity.id = jsonObj.getIntValue("id");
                        entity.name = jsonObj.getString("name");
                        // The first tab returned becomes the selected one and sets tabIndex. For
                        // id 3, the list switches to the absolute URL built from companycode,
                        // projectId and the user name.
                        if (i == 0) {
                            tabIndex = entity.id;
                            entity.isCheck = 1;
                            if (tabIndex == 3) {//报量单
                                url = "https://" + companycode + ".saas-host.example/ajaxsql/GetDocumentList.ashx?action=getbudgetproductlist&projectinfo=" + projectId + "&mobile="
                                        + Utils.getUsername(this);
                            }
                        }
                        mTitleBar.add(entity);
                    }
                }
                // With no tabs there is nothing to list. tabIndex becomes -1, a toast is shown and
                // the screen closes.
                if (mTitleBar.size() == 0) {
                    tabIndex = -1;
                    ToastUtils.showShortCenterToast(this, "没有材料可选取，请前往配置");
                    finish();
                    DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
                } else {
                    //使用网格布局管理器，每个tab占一列
                    GridLayoutManager manager = new GridLayoutManager(this, mTitleBar.size()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;//禁止tab滚动
                        }
                    };
                    mTitleRecyclerview.setLayoutManager(manager);
                    mTitleAdapter = new AllTitleBarAdapter(this, mTitleBar);
                    mTitleAdapter.setAllTitleBarFace(new AllTitleBarAdapter.AllTitleBarFace() {
                        @Override
                        public void getClick(int position) {
                            // Clicking the tab that is already selected does nothing. Otherwise
                            // every tab is unchecked, the clicked one is checked, and the list
                            // reloads from page 1 for that tab's id.
                            if (mTitleBar.get(position).isCheck != 1) {
                                for (int i = 0; i < mTitleBar.size(); i++) {
                                    AllTitleBar entity = mTitleBar.get(i);
                                    entity.isCheck = 0;
                                    mTitleBar.set(i, entity);
                                }
                                AllTitleBar entity = mTitleBar.get(position);
                                entity.isCheck = 1;
                                mTitleBar.set(position, entity);
                                mTitleAdapter.notifyDataSetChanged();

                                pageIndex = 1;
                                tabIndex = mTitleBar.get(position).id;
                                // Tab 3 uses the absolute URL. Every other tab returns to the
                                // relative path that includes orderId.
                                if (tabIndex == 3) {
                                    url = "https://" + companycode + ".saas-host.example/ajaxsql/GetDocumentList.ashx?action=getbudgetproductlist&projectinfo=" + projectId + "&mobile="
                                            + Utils.getUsername(AuxiliaryMaterialsActivity.this);
                                } else {
                                    url = "/newmobilehandle/newRequestOrder.ashx?action=materiallist&projectId=" + projectId + "&orderId=" + orderId;
                                }
                                getData("");
                            }
                        }
                    });
                    mTitleRecyclerview.setAdapter(mTitleAdapter);
                    // The screen's first list request is made here, after tabIndex and url reflect
                    // the first tab.
                    getData("");//tab请求后调用列表数据
                }
            } else {
                DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
            }
        } else if (code == 732) {//树形筛选条件Rows
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // Filter data from the tree request in onCreate arrives here. So do the
                // newfilterlist requests from groupSrceen and childSrceen, since they use the same
                // code.
                BindType1(result);
            } else {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            }
        } else if (code == 20872) {//提交成功返回
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // Posts true on EventBus so subscribers learn the materials were added, then shows
                // the server's message.
                EventBus.getDefault().post(true);//发送标志位
                DialogBox.alertFins(this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Only a failed list request past the first page rolls pageIndex back, so the next pull-up
        // asks for the same page again. For example, a failure on page 3 leaves pageIndex at 2.
        if (code == 355 && pageIndex > 1) {
            pageIndex--;
        }
        try {
            mDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void setRemove(String id) {
        // Adapter callback that removes the first equal id string from goodids. An id that is not
        // present leaves the list unchanged.
        goodids.remove(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        goodids.clear();
        mUserList.clear();
        auxiliaryList.clear();
        mList.clear();
    }

    /**
     * 列表数据
     */
    public void Bind(String json) {
        // Renders one page of list results. Page 1 rebuilds the adapter, first carrying the
        // checked ids into goodids and, in purchase-creation mode, the selected rows into
        // mMateChoiseList. Later pages append to mList and keep the current adapter.
        JSONObject jsonobj = JSON.parseObject(json);
        if (pageIndex == 1) {
            mList.clear();

            // Copies ids checked in the old adapter into goodids, skipping any already there,
            // before the adapter is discarded.
            for (int i = 0; i < recordAdapter.getList().size(); i++) {
                if (!goodids.contains(recordAdapter.getList().get(i))) {
                    goodids.add(recordAdapter.getList().get(i));
                }
            }
            if (createPurchase == 1) {
                mMateChoiseList.clear();
                mMateChoiseList.addAll(recordAdapter.getSelectList());
            }
            // A new adapter over the cleared mList makes the incoming page replace the old rows
            // instead of extending them.
            recordAdapter = new AuxiliaryMaterialsListAdapter(this, mList);
            recordAdapter.setAuxiliaryLis(this);
            if (createPurchase == 1) {
                recordAdapter.setSelectList(mMateChoiseList);
            }
            gencenter_list.setAdapter(recordAdapter);
        }
        JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
        JSONArray rows = JSON.parseArray(jsondata.getString("rows"));
        // A missing or empty rows array adds nothing. On page 1 that leaves the list empty,
        // because mList was already cleared.
        if (rows != null) {
            if (rows.size() > 0) {
                JSONObject obj = null;
                for (int i = 0; i < rows.size(); i++) {
                    // Each row is parsed again from its string form, and a row that parses to null
                    // is skipped.
                    obj = JSON.parseObject(rows.get(i).toString());
                    if (obj != null) {
                        AuxiliaryPurchaseMaterialList entity = new AuxiliaryPurchaseMaterialList();
                        entity.id = obj.getIntValue("id");
                        entity.j_property = obj.getIntValue("j_property");
                        entity.proposedId = obj.getIntValue("proposedId");
                        entity.name = obj.getString("name");
                        entity.j_number = obj.getString("j_number");
                        entity.spec = obj.getString("spec");
                        entity.barCode = obj.getString("barCode");
                        entity.brandName = obj.getString("brandName");
                        entity.categoryName = obj.getString("categoryName");
                        entity.j_salePrice = obj.getString("j_salePrice");
                        entity.imgPath = obj.getString("imgPath");
                        // A row is shown as chosen when its id, compared as a string, is in
                        // goodids. For example, id 40 matches the entry "40".
                        if (goodids.contains(entity.id + "")) {
                            entity.isChoise = 1;
                        }
                        // datasize records the row's index in mList when it was added. For
                        // example, it is 0 for the first row of page 1, or 20 for the first row of
                        // a later page when 20 rows are already loaded.
                        entity.datasize = mList.size();
                        entity.count = 1;//数量默认值

                        // A previously selected row with the same id passes on its quantity. The
                        // match is then removed from the select list, so each saved quantity is
                        // applied at most once.
                        if (createPurchase == 1) {//如果是添加采购按钮进入选择数据添加
                            for (int k = 0; k < recordAdapter.getSelectList().size(); k++) {
                                if (recordAdapter.getSelectList().get(k).id == entity.id) {
                                    entity.count = recordAdapter.getSelectList().get(k).count;
                                    recordAdapter.getSelectList().remove(k);
                                    break;
                                }
                            }
                        }
                        mList.add(entity);
                    }
                }
            }
        }

        // Keeps only the adapter's checked ids that match a row now in mList. For example, checked
        // ["5","9"] with only id 9 loaded leaves ["9"]. Each stored id must be a decimal number
        // string, because parseInt throws otherwise.
        if (pageIndex == 1) {
            ArrayList<String> mId = new ArrayList<>();
            for (int i = 0; i < recordAdapter.getList().size(); i++) {
                for (int k = 0; k < mList.size(); k++) {
                    if (Integer.parseInt(recordAdapter.getList().get(i)) == mList.get(k).id) {
                        mId.add(String.valueOf(mList.get(k).id));
                    }
                }
            }
            recordAdapter.getList().clear();
            recordAdapter.getList().addAll(mId);
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * 筛选条件
     */
    public void BindType(String json) {
        // Builds flat brand and category option lists with one level of children, plus the origin
        // list. Whichever entry matches bid, cid or lostid is marked selected with state 1.
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));

        cleft.clear();
        ccenter.clear();
        mUserList.clear();
        BillSipnner bill1 = new BillSipnner();
        bill1.id = 0;
        bill1.name = "全部品牌";
        // The leading "all brands" entry is selected only when no brand filter is set.
        if (bid.equals("")) {
            bill1.state = 1;
        } else {
            bill1.state = 0;
        }
        cleft.add(bill1);
        BillSipnner bill2 = new BillSipnner();
        bill2.id = 0;
        bill2.name = "全部分类";
        if (cid.equals("")) {
            bill2.state = 1;
        } else {
            bill2.state = 0;
        }
        ccenter.add(bill2);
        JSONArray goodsbrands = JSON.parseArray(jsondata.getString("brandrows"));
        if (goodsbrands != null) {
            for (int i = 0; i < goodsbrands.size(); i++) {
                JSONObject obj = JSON.parseObject(goodsbrands.get(i).toString());
                if (obj != null) {
                    BillSipnner entity = new BillSipnner();
                    entity.id = obj.getIntValue("brandnameId");
                    entity.name = obj.getString("brandName");
                    // Integer.valueOf throws on an empty bid. With no filter, every brand
                    // therefore lands in the catch with state 0, and only the "all" entry stays
                    // selected.
                    try {
                        if (Integer.valueOf(bid) == entity.id) {
                            entity.state = 1;
                        } else {
                            entity.state = 0;
                        }
                    } catch (Exception e) {
                        entity.state = 0;
                    }

                    entity.sipnnerList = new ArrayList<>();
                    // Children come from chilRows with their own id and name keys. A missing array
                    // leaves the entry with an empty child list.
                    JSONArray childArr = obj.getJSONArray("chilRows");
                    if (childArr != null) {
                        for (int j = 0; j < childArr.size(); j++) {
                            JSONObject nodeJSON = childArr.getJSONObject(j);
                            BillSipnner node = new BillSipnner();
                            node.id = nodeJSON.getIntValue("chilBrandnameId");
                            node.name = nodeJSON.getString("chilBrandName");

                            try {
                                if (Integer.valueOf(bid) == node.id) {
                                    node.state = 1;
                                } else {
                                    node.state = 0;
                                }
                            } catch (Exception e) {
                                node.state = 0;
                            }
                            entity.sipnnerList.add(node);
                        }
                    }
                    cleft.add(entity);
                }
            }
        }

        // Categories follow the same pattern as brands but compare against cid and read
        // category-specific keys.
        JSONArray categorys = JSON.parseArray(jsondata.getString("categoryRows"));
        if (categorys != null) {
            for (int i = 0; i < categorys.size(); i++) {
                JSONObject obj = JSON.parseObject(categorys.get(i).toString());
                if (obj != null) {
                    BillSipnner entity = new BillSipnner();
                    entity.id = obj.getIntValue("categoryId");
                    entity.name = obj.getString("categoryName");
                    try {
                        if (Integer.valueOf(cid) == entity.id) {
                            entity.state = 1;
                        } else {
                            entity.state = 0;
                        }
                    } catch (Exception e) {
                        entity.state = 0;
                    }

                    entity.sipnnerList = new ArrayList<>();
                    JSONArray childArr = obj.getJSONArray("chilRows");
                    if (childArr != null) {
                        for (int j = 0; j < childArr.size(); j++) {
                            JSONObject nodeJSON = childArr.getJSONObject(j);
                            BillSipnner node = new BillSipnner();
                            node.id = nodeJSON.getIntValue("chilCategoryId");
                            node.name = nodeJSON.getString("chilCategoryName");
                            try {
                                if (Integer.valueOf(cid) == node.id) {
                                    node.state = 1;
                                } else {
                                    node.state = 0;
                                }
                            } catch (Exception e) {
                                node.state = 0;
                            }
                            entity.sipnnerList.add(node);
                        }
                    }
                    ccenter.add(entity);
                }
            }
        }

        ChangeScreen chilEntity1 = new ChangeScreen();
        chilEntity1.id = 0;
        chilEntity1.name = "全部产地";
        // "All origins" is added first, so it sits at index 0, and it is selected when lostid is
        // empty.
        if (lostid.equals("")) {
            chilEntity1.state = 1;
        } else {
            chilEntity1.state = 0;
        }
        mUserList.add(chilEntity1);
        JSONArray localitys = JSON.parseArray(jsondata.getString("localityRows"));
        if (localitys != null) {
            for (int i = 0; i < localitys.size(); i++) {
                JSONObject obj = JSON.parseObject(localitys.get(i).toString());
                if (obj != null) {
                    ChangeScreen chilEntity = new ChangeScreen();
                    chilEntity.id = obj.getIntValue("id");
                    chilEntity.name = obj.getString("localityName");
                    try {
                        if (Integer.valueOf(lostid) == chilEntity.id) {
                            chilEntity.state = 1;
                        } else {
                            chilEntity.state = 0;
                        }
                    } catch (Exception e) {
                        chilEntity.state = 0;
                    }
                    mUserList.add(chilEntity);
                }
            }
        }
        mScreenUserAdapter.notifyDataSetChanged();
    }

    /**
     * 树形筛选条件
     */
    public void BindType1(String json) {
        // Fills the brand and category tree sources with id and pid nodes and rebuilds the tree
        // adapters. It then rebuilds the origin list the same way BindType does.
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
        mDatas.clear();
        mDatas1.clear();
        mUserList.clear();

        // Root "all" node with id 0 and pid 0. Picking it in initScreen clears the filter because
        // its name matches.
        FrameWork Frameentity = new FrameWork();
        Frameentity.setId(0);
        Frameentity.setpId(0);
        MemberInfo FrameEntityInfo = new MemberInfo();
        FrameEntityInfo.name = "全部品牌";
        Frameentity.setInfo(FrameEntityInfo);
        mDatas.add(Frameentity);

        FrameWork Frameentity1 = new FrameWork();
        Frameentity1.setId(0);
        Frameentity1.setpId(0);
        MemberInfo FrameEntityInfo1 = new MemberInfo();
        FrameEntityInfo1.name = "全部分类";
        Frameentity1.setInfo(FrameEntityInfo1);
        mDatas1.add(Frameentity1);

        JSONArray goodsbrands = JSON.parseArray(jsondata.getString("brandrows"));
        if (goodsbrands != null) {
            for (int i = 0; i < goodsbrands.size(); i++) {
                JSONObject obj = JSON.parseObject(goodsbrands.get(i).toString());
                if (obj != null) {
                    FrameWork entity = new FrameWork();
                    // Each row's id and pid are copied as given into the brand tree source, after
                    // the root node.
                    entity.setId(obj.getIntValue("id"));
                    entity.setpId(obj.getIntValue("pid"));
                    MemberInfo entityInfo = new MemberInfo();
                    entityInfo.name = obj.getString("name");
                    entity.setInfo(entityInfo);
                    mDatas.add(entity);
                }
            }
        }

        JSONArray categorys = JSON.parseArray(jsondata.getString("categoryRows"));
        if (categorys != null) {
            for (int i = 0; i < categorys.size(); i++) {
                JSONObject obj = JSON.parseObject(categorys.get(i).toString());
                if (obj != null) {
                    FrameWork entity = new FrameWork();
                    entity.setId(obj.getIntValue("id"));
                    entity.setpId(obj.getIntValue("pid"));
                    MemberInfo entityInfo = new MemberInfo();
                    entityInfo.name = obj.getString("name");
                    entity.setInfo(entityInfo);
                    mDatas1.add(entity);
                }
            }
        }
        // Runs after both tree sources are filled and before the origin list is rebuilt, so the
        // adapters are created over complete data.
        initScreen();

        ChangeScreen chilEntity1 = new ChangeScreen();
        chilEntity1.id = 0;
        chilEntity1.name = "全部产地";
        if (lostid.equals("")) {
            chilEntity1.state = 1;
        } else {
            chilEntity1.state = 0;
        }
        // Index 0 of mUserList is the "all origins" entry, and the selection logic in onItemClick
        // marks that position when lostid is empty.
        mUserList.add(chilEntity1);
        JSONArray localitys = JSON.parseArray(jsondata.getString("localityRows"));
        if (localitys != null) {
            for (int i = 0; i < localitys.size(); i++) {
                JSONObject obj = JSON.parseObject(localitys.get(i).toString());
                if (obj != null) {
                    ChangeScreen chilEntity = new ChangeScreen();
                    chilEntity.id = obj.getIntValue("id");
                    chilEntity.name = obj.getString("localityName");
                    try {
                        // An empty lostid makes Integer.valueOf throw, so every real origin is
                        // left unselected in that case.
                        if (Integer.valueOf(lostid) == chilEntity.id) {
                            chilEntity.state = 1;
                        } else {
                            chilEntity.state = 0;
                        }
                    } catch (Exception e) {
                        chilEntity.state = 0;
                    }
                    mUserList.add(chilEntity);
                }
            }
        }
        mScreenUserAdapter.notifyDataSetChanged();
    }

    @Override
    public void tabLeft() {
        // Shows only the brand list. If the brand panel is not marked open, the tap opens the
        // overlay and marks it. If it is already open, the tap closes the overlay and clears all
        // flags.
        mBrandList.setVisibility(View.VISIBLE);
        mTypeList.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen1 == 0) {
            setClearNumberScreen(1, 0, 0, 0);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();//初始化
            isScreen1 = 0;
        }
    }

    @Override
    public void tabCenter() {
        // Category counterpart of tabLeft. Opening it clears the brand flag, so a later brand tap
        // opens rather than closes.
        mBrandList.setVisibility(View.GONE);
        mTypeList.setVisibility(View.VISIBLE);
        mChildList.setVisibility(View.GONE);
        if (isScreen2 == 0) {
            setClearNumberScreen(0, 1, 0, 0);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();//初始化
            isScreen2 = 0;
        }
    }

    @Override
    public void tabRight() {
        // Origin counterpart of tabLeft, toggling the list that onItemClick handles.
        mBrandList.setVisibility(View.GONE);
        mTypeList.setVisibility(View.GONE);
        mChildList.setVisibility(View.VISIBLE);
        if (isScreen3 == 0) {
            setClearNumberScreen(0, 0, 1, 0);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();//初始化
            isScreen3 = 0;
        }
    }

    /**
     * Panel flags, where 1 marks which filter list is open. groupSrceen and childSrceen read
     * isScreen1 to decide whether a pick sets the brand or the category.
     */
    private int isScreen1, isScreen2, isScreen3;

    /**
     * Sets the three panel flags together, and every close path passes zeros.
     */
    private void setClearNumberScreen(int s1, int s2, int s3, int s4) {
        isScreen1 = s1;
        isScreen2 = s2;
        isScreen3 = s3;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the dim area outside the filter lists closes the overlay and resets the
            // flags.
            case R.id.material_list_view:///遮罩层
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();//初始化
                break;
            case R.id.mback_btn:
                finish();
                break;
            case R.id.mintent_show://新增
                // In purchase-creation mode the adapter's selected rows go back through EventBus,
                // and the screen closes without a server call.
                if (createPurchase == 1) {//采购
                    EventBus.getDefault().post(recordAdapter.getSelectList());
                    finish();
                } else {
                    // Adds ids checked on the current adapter to goodids, skipping duplicates,
                    // before they are matched against loaded rows.
                    for (int i = 0; i < recordAdapter.getList().size(); i++) {
                        if (!goodids.contains(recordAdapter.getList().get(i))) {
                            goodids.add(recordAdapter.getList().get(i));
                        }
                    }

                    // Looks up each chosen id's proposedId among the loaded rows. Both lists are
                    // read by the same index below, which requires each id to match exactly one
                    // row in mList.
                    List<String> proposedList = new ArrayList<>();
                    for (int i = 0; i < goodids.size(); i++) {
                        for (int k = 0; k < mList.size(); k++) {
                            if (goodids.get(i).equals(mList.get(k).id + "")) {
                                proposedList.add(mList.get(k).proposedId + "");
                            }
                        }
                    }
                    // A count mismatch, such as a chosen id with no row in mList, stops the submit
                    // and shows a retry message.
                    if (goodids.size() != proposedList.size()) {
                        ToastUtils.showShortCenterToast(this, "选取有误，请关闭打开重试!");
                        return;
                    }
                    // Builds "id|proposedId" pairs joined by commas. For example, ids ["5","9"]
                    // with proposedIds 100 and 0 give "5|100,9|0", and the trailing comma is cut
                    // off before posting.
                    String goodsId = "";
                    for (int i = 0; i < goodids.size(); i++) {
                        goodsId += goodids.get(i) + "|" + proposedList.get(i) + ",";
                    }
                    // An empty string means nothing was chosen, so no request is sent.
                    if (!TextUtils.isEmpty(goodsId)) {
                        goodsId = goodsId.substring(0, goodsId.length() - 1);
                        try {
                            mDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("goodsIdStr", goodsId);
                        // The reply arrives under code 20872 in onSuccess.
                        HttpCilentManager.getInstance().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=addmaterial&projectId=" + projectId + "&orderId=" + orderId, 20872, params, this);
                    } else {
                        ToastUtils.showShortToast(this, "请选择材料");
                    }
                }
                break;
            case R.id.all_purchase_principal://全部采购
                // The first three buttons set tabIndex to 2, 0 and 1. Each resets to page 1 on the
                // relative URL with orderId and restyles all four buttons so only the tapped one
                // looks selected.
                tabIndex = 2;
                pageIndex = 1;
                url = "/newmobilehandle/newRequestOrder.ashx?action=materiallist&projectId=" + projectId + "&orderId=" + orderId;
                getData("");

                allPurchaseBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextcolor));
                allPurchaseBtn.setBackgroundResource(R.drawable.shape_materials_top_left_stroke);
                principalBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                principalBtn.setBackgroundResource(R.drawable.transparent);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                auxiliaryBtn.setBackgroundResource(R.drawable.transparent);
                quotebookBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                quotebookBtn.setBackgroundResource(R.drawable.shape_materials_top_right_stroke);
                break;
            case R.id.purchase_principal_btn://主材
                tabIndex = 0;
                pageIndex = 1;
                url = "/newmobilehandle/newRequestOrder.ashx?action=materiallist&projectId=" + projectId + "&orderId=" + orderId;
                getData("");

                allPurchaseBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                allPurchaseBtn.setBackgroundResource(R.drawable.shape_materials_top_left_hide);
                principalBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextcolor));
                principalBtn.setBackgroundColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                auxiliaryBtn.setBackgroundResource(R.drawable.transparent);
                quotebookBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                quotebookBtn.setBackgroundResource(R.drawable.shape_materials_top_right_stroke);
                break;
            case R.id.purchase_auxiliary_btn://备料
                tabIndex = 1;
                pageIndex = 1;
                url = "/newmobilehandle/newRequestOrder.ashx?action=materiallist&projectId=" + projectId + "&orderId=" + orderId;
                getData("");

                allPurchaseBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                allPurchaseBtn.setBackgroundResource(R.drawable.shape_materials_top_left_hide);
                principalBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                principalBtn.setBackgroundResource(R.drawable.transparent);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextcolor));
                auxiliaryBtn.setBackgroundColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                quotebookBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                quotebookBtn.setBackgroundResource(R.drawable.topbkhide);
                break;
            case R.id.purchase_quotebook_btn://报量单
                // This button leaves tabIndex unchanged and only switches to the absolute URL, so
                // its request carries whatever tabIndex was last set.
                pageIndex = 1;
                url = "https://" + companycode + ".saas-host.example/ajaxsql/GetDocumentList.ashx?action=getbudgetproductlist&projectinfo=" + projectId + "&mobile=" + Utils.getUsername(this);
                getData("");

                allPurchaseBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                allPurchaseBtn.setBackgroundResource(R.drawable.shape_materials_top_left_hide);
                principalBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                principalBtn.setBackgroundResource(R.drawable.transparent);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
                auxiliaryBtn.setBackgroundResource(R.drawable.transparent);
                quotebookBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextcolor));
                quotebookBtn.setBackgroundResource(R.drawable.topbkright);
                break;
        }
    }

    @Override
    public void groupSrceen(int position) {
        // Uses the picked group entry as the brand filter when the brand panel is open, and as the
        // category filter otherwise. It then reloads page 1 and requests filter options narrowed
        // by both bid and cid, which return under code 732.
        BillSipnner bill = auxiliaryList.get(position);
        if (isScreen1 == 1) {
            bid = bill.id + "";
            tabBtn.setLeft(bill.name);
            // Picking the "all" entry clears the filter rather than sending its id.
            if (bill.name.equals("全部品牌")) {
                bid = "";
            }
            pageIndex = 1;
            getData("");
            HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newfilterlist&projectId=" + projectId + "&bId=" + bid + "&cId=" + cid, 732, this);
        } else {
            cid = bill.id + "";
            tabBtn.setCenter(bill.name);
            if (bill.name.equals("全部分类")) {
                cid = "";
            }
            pageIndex = 1;
            getData("");
            HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newfilterlist&projectId=" + projectId + "&bId=" + bid + "&cId=" + cid, 732, this);
        }
        // The overlay is closed after either branch, so the next tab tap opens a panel again.
        setClearNumberScreen(0, 0, 0, 0);
        mListRela.setVisibility(View.GONE);
        tabBtn.setClearStyle();//初始化
    }

    @Override
    public void childSrceen(int groupPos, int childPos) {
        // Same as groupSrceen, but the picked entry is a child of the given group.
        BillSipnner bill = auxiliaryList.get(groupPos).sipnnerList.get(childPos);
        if (isScreen1 == 1) {
            bid = bill.id + "";
            tabBtn.setLeft(bill.name);
            if (bill.name.equals("全部品牌")) {
                bid = "";
            }
            pageIndex = 1;
            getData("");
            HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newfilterlist&projectId=" + projectId + "&bId=" + bid + "&cId=" + cid, 732, this);
        } else {
            cid = bill.id + "";
            tabBtn.setCenter(bill.name);
            if (bill.name.equals("全部分类")) {
                cid = "";
            }
            pageIndex = 1;
            getData("");
            HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newfilterlist&projectId=" + projectId + "&bId=" + bid + "&cId=" + cid, 732, this);
        }
        setClearNumberScreen(0, 0, 0, 0);
        mListRela.setVisibility(View.GONE);
        tabBtn.setClearStyle();//初始化
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the origin filter list update lostid, and taps on the material list open the
        // tapped material's details.
        if (parent.getId() == R.id.material_addrees_list) {
            ChangeScreen entity = mUserList.get(position);
            lostid = entity.id + "";
            tabBtn.setRight(entity.name);
            // Picking "all origins" clears the origin filter instead of sending its id.
            if (entity.name.equals("全部产地")) {
                lostid = "";
            }
            // With no origin filter, only index 0, the "all origins" entry, is marked. The try
            // covers an empty list.
            if (lostid.equals("")) {
                for (int i = 0; i < mUserList.size(); i++) {
                    ChangeScreen entity1 = mUserList.get(i);
                    entity1.state = 0;
                    mUserList.set(i, entity1);
                }

                try {
                    ChangeScreen entity1 = mUserList.get(0);
                    entity1.state = 1;
                    mUserList.set(0, entity1);
                } catch (Exception e) {

                }

            } else {
                // Otherwise the entry whose id equals lostid is marked and every other entry is
                // unmarked. A non-numeric lostid unmarks them all.
                for (int i = 0; i < mUserList.size(); i++) {
                    ChangeScreen entity1 = mUserList.get(i);
                    try {
                        if (Integer.valueOf(lostid) == entity1.id) {
                            entity1.state = 1;
                        } else {
                            entity1.state = 0;
                        }
                    } catch (Exception e) {
                        entity1.state = 0;
                    }
                    mUserList.set(i, entity1);
                }
            }
            mScreenUserAdapter.notifyDataSetChanged();
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();//初始化
            // After the panel closes, the list reloads from page 1 with the new origin filter.
            pageIndex = 1;
            getData("");
        } else {
            // Opens the detail screen with the tapped row's goods id, property and proposedId,
            // plus the order, project and mode. The order id goes under the key "oderId", so the
            // receiver must read that exact key. CLEAR_TOP removes activities above an existing
            // detail screen in the task.
            Intent mIntent = new Intent(this, PurchaseMaterialDetailsActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra("status", 0);
            mIntent.putExtra("goodsId", mList.get(position).id);
            mIntent.putExtra("property", mList.get(position).j_property);
            mIntent.putExtra("oderId", orderId);
            mIntent.putExtra("proposedId", mList.get(position).proposedId);
            mIntent.putExtra("projectId", projectId);
            mIntent.putExtra("createPurchase", createPurchase);
            mIntent.putExtra("isAdd", true);
            startActivity(mIntent);
        }
    }

    private void initScreenView() {
        // The dim area and the origin list report to this activity, while the brand and category
        // lists get their click handling from the tree adapters in initScreen.
        mListRela = (RelativeLayout) findViewById(R.id.material_list_rela);
        mBrandList = (ListView) findViewById(R.id.material_brand_list);
        mTypeList = (ListView) findViewById(R.id.material_type_list);
        mChildList = (ListView) findViewById(R.id.material_addrees_list);
        mViewList = findViewById(R.id.material_list_view);
        mViewList.setOnClickListener(this);
        mChildList.setOnItemClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) { //按下的如果是BACK
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();//初始化
            } else {
                finish();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
