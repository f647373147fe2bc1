/*
 * Lists a project's materials in one of two modes, chosen by the status extra. Status 0 pages
 * through scan-code records with GET requests and lets a row be swiped to delete it. Any other
 * value searches materials by keyword and by a category picked from a tree panel. Every list
 * request goes through getData with callback code 355, whose success runs Bind for the rows and
 * BindType for the categories, while deletions use code 357 and then reload from page one.
 * Searching, pulling and tapping a category first update the shared pageIndex, keyWord and cid
 * before calling getData, and tapping a row opens a detail screen chosen by ChoiceType.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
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
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity.MealOtherDetailActivity;
import com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity.MealReplaceDetailActivity;
import com.mobile.cloudcubic.home.material.purchase.adapter.AuxiliaryMaterialsNodeSimpleTreeAdapter;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.GeneralTab;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码记录
 */
@SuppressLint("HandlerLeak")
public class OwnerRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, GeneralTab.onTabCick {

    private SideslipListView gencenter_list;//搜索列表
    /**
     * pageIndex is 1-based. Pull-up raises it, while pull-down, a new search and a category tap
     * reset it to 1, and a failed or rejected list request rolls it back by one.
     */
    private int pageIndex = 1, pageSize = 20;
    private SearchView searchView;
    /**
     * Stays null until the first search. While null, search mode sends a GET without a keyword;
     * afterwards it POSTs the keyword.
     */
    private String keyWord;
    private OwnerRecordAdapter recordAdapter;
    private List<Material.MaterialSearch> mList;
    private PullToRefreshScrollView mScrollView;
    /**
     * Only used when status is 0; search-mode requests build their own materialList address.
     */
    private String url;//访问网络地址
    private int status, projectId;// 0代表扫码记录，其他代表模糊搜索
    //筛选框
    private TreeListViewAdapter mTypeAdapter;
    private ListView mTypeList;
    private RelativeLayout mListRela;
    private View mViewList;
    private GeneralTab tabBtn;
    private List<FrameWork> mDatas1 = new ArrayList<>();//类别列表
    /**
     * An empty cid sends "categoryId=" with no value, which is how "all categories" is requested.
     */
    private String cid = "";// 类别id
    private int chonseRegionId, typeNumber, ChoiceType;//ChoiceType：1跳转套餐其他详情，2跳转套餐替换详情，其他跳转材料详情
    /**
     * Only replaced from the intent when ChoiceType is 2; Bind parses it as a double and subtracts
     * it from every sale price.
     */
    private String ptprice = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        chonseRegionId = this.getIntent().getIntExtra("chonseRegionId", 0);
        status = this.getIntent().getIntExtra("status", 0);
        projectId = this.getIntent().getIntExtra("projectId", 0);
        typeNumber = this.getIntent().getIntExtra("typeNumber", 0);
        ChoiceType = this.getIntent().getIntExtra("ChoiceType", 0);
        if (ChoiceType == 2)
            ptprice = this.getIntent().getStringExtra("ptprice");

        // The list's empty view is set up before any data arrives, so an empty result shows that
        // placeholder.
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        // 顶部分类
        tabBtn = (GeneralTab) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("全部分类", "", "");
        tabBtn.setSettingTable(1, 0, 0);
        tabBtn.setClearStyle();
        tabBtn.setOnTabClick(this);
        // Must run before BindType or any tab click, because both use mListRela and mTypeList,
        // which are looked up here.
        initScreenView();

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setHint("请输入要搜索的关键字");

        if (status == 0) {
            setTitleContent("扫码记录");

        } else {//搜索时设置标题
            setTitleContent("搜索材料");
            searchView.setVisibility(View.VISIBLE);
            tabBtn.setVisibility(View.VISIBLE);

            // The search callback exists only in search mode, so keyWord can never become non-null
            // in scan-record mode.
            searchView.setOnSearchClick(new SearchView.onSearch() {

                @Override
                public void startSearch(String editcon) {
                    // Any "&keyword=" prefix in the search text is stripped so only the typed
                    // words are posted. Clearing mList and going back to page 1 makes the results
                    // replace the previous ones.
                    keyWord = editcon.replace("&keyword=", "");
                    pageIndex = 1;
                    mList.clear();
                    getData(url);
                }
            });

        }


        // Built after projectId is read from the intent, because the value is concatenated into
        // the address here.
        url = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=ercoderecord&projectId="
                + projectId;

        // The adapter holds this same list instance, so Bind can fill or clear it and just call
        // notifyDataSetChanged.
        mList = new ArrayList<>();
        recordAdapter = new OwnerRecordAdapter(OwnerRecordActivity.this, mList);
        gencenter_list.setAdapter(recordAdapter);
        gencenter_list.setOnItemClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down starts over from page 1 and empties the search box. Bind then replaces
                // the list because pageIndex is 1.
                pageIndex = 1;
                searchView.setClear();
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for the next page, which Bind appends because pageIndex is now
                // above 1.
                pageIndex++;
                getData(url);
            }
        });
        // First load for the chosen mode, using the current pageIndex of 1.
        getData(url);
    }

    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_record_main);
    }

    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onSuccess(String result, int status) {
        // Both the loading dialog and the pull-to-refresh spinner are closed before the response
        // is parsed, whatever its outcome.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Code 355 is a list page and 357 is a delete result; other codes are ignored.
        if (status == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
                BindType(result);
            } else {
                // Rolls back so the next pull-up asks for the same page again. For example, if
                // page 3 is rejected, pageIndex goes back to 2 and the next pull-up requests 3.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (status == 357) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // After a successful delete the whole list is cleared and reloaded from page 1, so
                // rows are not shifted against their positions.
                pageIndex = 1;
                mList.clear();
                getData(url);
                DialogBox.alert(this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int status) {
        // Only list requests roll the page back; a failed delete leaves pageIndex alone.
        if (status == 355 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    /**
     * 获取记录列表
     */
    private void getData(String url) {
        // The dialog opened here is closed in onSuccess or onFailure.
        setLoadingDiaLog(true);
        if (status == 0) {
            _Volley().volleyRequest_GET(url + "&pageIndex=" + pageIndex + "&pageSize="
                    + pageSize, 355, this);
        } else {
            // Search mode posts the keyword only once one has been entered; the category filter
            // cid is sent either way.
            if (keyWord != null) {
                Map<String, String> params = new HashMap<>();
                params.put("keyWord", keyWord);

                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=materialList" + "&projectId=" + projectId + "&pageIndex=" + pageIndex + "&pageSize="
                        + pageSize + "&categoryId=" + cid, 355, params, this);
            } else {
                _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=materialList" + "&projectId=" + projectId + "&pageIndex=" + pageIndex + "&pageSize="
                        + pageSize + "&categoryId=" + cid, 355, this);
            }
        }

    }

    public void Bind(String json) {

        // Page 1 replaces the list and later pages append to it.
        if (pageIndex == 1)
            mList.clear();

        JSONObject josnobj1 = JSON.parseObject(json);
        // Expects a "data" object holding a "rows" array. A missing or empty array adds nothing,
        // but the adapter is still refreshed.
        JSONObject jsondata = JSON.parseObject(josnobj1.getString("data"));
        JSONArray categorys = JSON.parseArray(jsondata.getString("rows"));
        if (categorys != null && categorys.size() > 0) {
            for (int i = 0; i < categorys.size(); i++) {
                JSONObject obj = JSON.parseObject(categorys.get(i).toString());
                if (obj != null) {
                    Material.MaterialSearch entity = new Material.MaterialSearch();
                    entity.id = obj.getIntValue("id");
                    // Only scan records carry a separate goodsId. Search rows leave it unset, and
                    // onItemClick uses id as the goods id instead.
                    if (status == 0)
                        entity.goodsId = obj.getIntValue("goodsId");
                    entity.name = obj.getString("name");
                    entity.j_salePrice = obj.getDoubleValue("j_salePrice");
                    // For replacement packages the shown price is the difference. For example, a
                    // j_salePrice of 150 with ptprice "100" gives 50.
                    if (ChoiceType == 2)
                        entity.j_salePrice = obj.getDoubleValue("j_salePrice") - Double.valueOf(ptprice);
                    entity.j_Number = obj.getString("j_number");
                    entity.Specifications = obj.getString("barCode");
                    entity.brand = obj.getString("brandName");
                    entity.unitname = obj.getString("unitname");
                    entity.spec = obj.getString("spec");
                    entity.HeadImage = obj.getString("imgPath");
                    mList.add(entity);
                }
            }
        }

        recordAdapter.notifyDataSetChanged();

        // The swipe-to-delete menu is added only for scan records, and it is installed again after
        // every successful page load.
        if (status == 0) {
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    createMenu(menu);
                }

                private void createMenu(SwipeMenu menu) {
                    SwipeMenuItem item2 = new SwipeMenuItem(
                            getApplicationContext());
                    item2.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                    item2.setWidth(dp2px(100));
                    item2.setTitle("删除");
                    item2.setTitleSize(18);
                    item2.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item2);
                }
            };
            gencenter_list.setMenuCreator(creator);
            gencenter_list
                    .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(int position,
                                                       SwipeMenu menu, int index) {
                            setLoadingDiaLog(true);
                            // Sends the record id of the swiped row. The reply comes back to
                            // onSuccess under code 357, which reloads the list.
                            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleteercode" + "&id=" + mList.get(position).id + "&projectId=" + projectId, 357, OwnerRecordActivity.this);
                            // Returns false after only starting the delete request; the row stays
                            // in mList until the reload replaces the list.
                            return false;
                        }
                    });
        }

    }

    /**
     * Rebuilds the category tree from the same response on every successful list load.
     */
    public void BindType(String json) {
        JSONObject josnobj1 = JSON.parseObject(json);
        JSONObject jsondata = JSON.parseObject(josnobj1.getString("data"));
        // 清空集合
        mDatas1.clear();
        // A synthetic root with id 0 and pid 0 named "全部分类" comes first, so the user can always
        // pick no filter.
        FrameWork Frameentity1 = new FrameWork();
        Frameentity1.setId(0);
        Frameentity1.setpId(0);
        MemberInfo FrameEntityInfo1 = new MemberInfo();
        FrameEntityInfo1.name = "全部分类";
        Frameentity1.setInfo(FrameEntityInfo1);
        mDatas1.add(Frameentity1);

        // Expects "categoryrows" inside "data"; when it is missing, the tree holds only the
        // synthetic root.
        JSONArray categorys = JSON.parseArray(jsondata.getString("categoryrows"));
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

        // If building the adapter throws, the stack trace is printed and the list then gets
        // whatever mTypeAdapter held before.
        try {
            mTypeAdapter = new AuxiliaryMaterialsNodeSimpleTreeAdapter<>(
                    mTypeList, OwnerRecordActivity.this, mDatas1, 1);
            mTypeAdapter
                    .setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                        @Override
                        public void onClick(Node node, int position) {
                            // The node id becomes the filter, except that the "全部分类" root, or a
                            // node without a name, clears it to empty.
                            cid = node.getId() + "";
                            if (node.getName() != null) {
                                tabBtn.setLeft(node.getName().name);
                                if (node.getName().name.equals("全部分类")) {
                                    cid = "";
                                }
                            } else {
                                cid = "";
                            }

                            pageIndex = 1;
                            // The argument only matters when status is 0. In search mode getData
                            // builds its own address, so the empty string goes unused.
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

    /**
     * Converts density-independent pixels to pixels, truncating the result. For example, 100 dp at
     * a density of 2.0 gives 200 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // ChoiceType 1 opens the package "other" detail, 2 opens the package replacement detail,
        // and anything else opens the plain material detail.
        if (ChoiceType == 1) {
            Intent intent = new Intent(OwnerRecordActivity.this,
                    MealOtherDetailActivity.class)
                    .putExtra("projectId", projectId)
                    .putExtra("regionmaterilid", chonseRegionId)
                    .putExtra("selectIndex", typeNumber).putExtra("setmealtype", 0).putExtra("typeNumber", 2);
            // Scan records identify the goods by goodsId, while search rows use their own id.
            if (status == 0)
                intent.putExtra("goodsId", mList.get(position).goodsId + "");
            else
                intent.putExtra("goodsId", mList.get(position).id + "");
            startActivity(intent);
        } else if (ChoiceType == 2) {
            // Passes the whole row entity, including the price already reduced by ptprice, and the
            // ListView row id, which this adapter sets equal to the position.
            Intent intent = new Intent(OwnerRecordActivity.this,
                    MealReplaceDetailActivity.class)
                    .putExtra("projectId", projectId)
                    .putExtra("regionmaterilid", chonseRegionId)
                    .putExtra("selectIndex", typeNumber).putExtra("typeNumber", 4).putExtra("materialsEntity", mList.get(position)).putExtra("id", id);

            startActivity(intent);
        } else {
            // 材料详情
            Intent mIntent = new Intent(OwnerRecordActivity.this,
                    MaterialDetailsActivity.class);
            // CLEAR_TOP means that if a MaterialDetailsActivity is already in the task, the
            // screens above it are closed instead of a second copy being stacked.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 将跳出页面后清掉之前多活动页面
            mIntent.putExtra("status", 0);
            mIntent.putExtra("projectId", projectId);
            if (status == 0)
                mIntent.putExtra("goodsId", mList.get(position).goodsId + "");
            else
                mIntent.putExtra("goodsId", mList.get(position).id + "");
            mIntent.putExtra("chonseRegionId", chonseRegionId);
            mIntent.putExtra("typeNumber", typeNumber);
            mIntent.putExtra("ChoiceType", ChoiceType);
            mIntent.putExtra("isAdd", true);//判断是不是添加
            startActivity(mIntent);
        }

    }

    /**
     * 点击遮罩隐藏分类列表
     */
    @Override
    public void onClick(View view) {
        // Tapping the mask behind the category tree hides the panel and resets the tab style.
        switch (view.getId()) {
            case R.id.material_list_view:
                //隐藏分类
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            default:
                break;
        }
    }

    /**
     * 顶部左边的筛选
     */
    @Override
    public void tabLeft() {
        // Toggles the category panel, and resets the tab style only when closing it.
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

    /**
     * 初始化 筛选框
     */
    private void initScreenView() {
        mListRela = (RelativeLayout) findViewById(R.id.material_list_rela);
        mTypeList = (ListView) findViewById(R.id.material_type_list);

        mViewList = findViewById(R.id.material_list_view);
        mViewList.setOnClickListener(this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open category panel and only finishes the screen when the panel is
        // hidden. Returning false in both cases skips the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility() == View.VISIBLE) {
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
