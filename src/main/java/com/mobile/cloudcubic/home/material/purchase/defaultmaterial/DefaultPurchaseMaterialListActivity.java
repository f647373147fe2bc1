/*
 * Shows the materials of a default purchase-request template as a paged list, filtered by a tab
 * (all, main or auxiliary material) and an optional keyword, and loaded from a server handler.
 * Each list request uses tag 355 and its response goes through onSuccess to Bind, which clears the
 * shared mateScreens list on page 1 and appends otherwise, then updates the totals and the
 * adapter. The url, tabIndex, pageIndex and keyword fields together form each request, so tab
 * changes, searches and pull-down all reset pageIndex to 1 before loading. Swipe-delete (tag 732)
 * and submit (tag 357) responses reload the list, and the state extra decides whether adding and
 * deleting are offered.
 */
package com.mobile.cloudcubic.home.material.purchase.defaultmaterial;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.adapter.PurchaseMaterialListAdapter;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 请购默认模板 ----- 材料列表
 */
@SuppressLint("HandlerLeak")
public class DefaultPurchaseMaterialListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout purchaseMaterialsDetails;
    private SearchView searchView;                       // 搜索
    private TextView materialTitle;                      // 显示主材料
    private TextView materailMoney;                      // 材料总价
    private TextView materialNum;                        // 材料数量
    private Button submitBtn;                            // 提交
    private Button nocontent_btn;                        // 点击添加
    private TextView nocontent_tx;                       // 提示文字
    private RelativeLayout nocontent_img;                // 无内容提示布局
    private SideslipListView gencenter_list;             // 列表显示
    private Button principalAllBtn;                      // 全部
    private Button principalBtn;                         // 主料
    private Button auxiliaryBtn;                         // 辅料
    private PullToRefreshScrollView mScrollView;         // 下拉刷新
    private PurchaseMaterialListAdapter materialAdapter; // 采购材料适配器
    /**
     * Backing list shared with materialAdapter; Bind mutates it in place and then notifies, and
     * the delete and item-click handlers index it by list position, so it must stay in step with
     * the rows shown.
     */
    private List<Material.PurchaseMaterialList> mateScreens; // 材料实体集合

    /**
     * Holds the last search text so pull-up paging can resend it as keyWord; getData and pull-down
     * clear it.
     */
    private String keyword = "";
    private String url;                 // 接口地址
    private int pageIndex = 1;          // 页索引
    /**
     * Besides the label below, state 1 removes the add icon and blocks deletion, while state 0
     * shows the add icon, hides the submit button and drives the empty placeholder.
     */
    private int state;                  // 状态：0为修改未提交，1为查看提交请购单
    private int projectId;              // 项目id
    private int orderId;                // 订单id
    private int templateId;             // 默认模板的id
    /**
     * Appended straight onto url, so it must be -1, 0 or 1 as the handler expects; it starts at 0,
     * the main-material tab.
     */
    private int tabIndex = 0;           // 分页：-1全部，0主料(材料)，1辅料(其他)
    /**
     * Stays 0 until the first Bind, which sets it to 1 so the state-1 list setup runs only once.
     */
    private int isInit;                 // 是否初始化

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        // Missing extras fall back to 0 for all four values.
        projectId = this.getIntent().getIntExtra("projectId", 0);
        templateId = this.getIntent().getIntExtra("templateId", 0);
        orderId = this.getIntent().getIntExtra("orderId", 0);
        state = this.getIntent().getIntExtra("state", 0);
        // The URL ends in "&tabIndex=" so the tab number is concatenated on; for templateId 12 and
        // tab 1 it becomes "...templateId=12&tabIndex=1" before the paging parameters.
        url = "/newmobilehandle/newRequestOrder.ashx?action=gettempgoodsbyanzhuo&templateId="+templateId+"&tabIndex="; // tabIndex 0主料(材料) 1辅料(其他)

        principalAllBtn = (Button) findViewById(R.id.purchase_all);
        principalBtn = (Button) findViewById(R.id.purchase_principal);
        auxiliaryBtn = (Button) findViewById(R.id.purchase_auxiliary);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索材料名称或型号");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // A new search restarts at page 1 so Bind replaces the current rows instead of
                // appending.
                pageIndex = 1;
                // The "&keyword=" prefix is stripped and the remaining text is both stored for
                // paging and sent as the POST field keyWord.
                keyword = editcon.replace("&keyword=", "");
                Map<String, String> map = new HashMap<String, String>();
                map.put("keyWord", editcon.replace("&keyword=", ""));
                // Paging stays in the query string while the keyword goes in the POST body; tag
                // 355 routes the reply to Bind.
                _Volley().volleyStringRequest_POST(url + tabIndex + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, map,
                        DefaultPurchaseMaterialListActivity.this);
            } });
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        materialTitle = (TextView) findViewById(R.id.material_title);
        materialTitle.setVisibility(View.GONE);
        materailMoney = (TextView) findViewById(R.id.materail_money);
        materialNum = (TextView) findViewById(R.id.material_num);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        purchaseMaterialsDetails = (LinearLayout) findViewById(R.id.purchase_materialsdetails);
        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        // Must run after gencenter_list is found, since it attaches the menu creator and click
        // listeners to it.
        initSwipeMenu();

        int linearW = DynamicView.dynamicWidth(DefaultPurchaseMaterialListActivity.this);
        // The empty placeholder is sized to full width and 58% of the dynamic height, e.g. 1920 px
        // becomes 1113 px after truncation.
        int linearH = (int) (DynamicView.dynamicHeight(DefaultPurchaseMaterialListActivity.this) * 0.58);
        DynamicView.dynamicSizeLinear(linearW, linearH, nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);

        mateScreens = new ArrayList<Material.PurchaseMaterialList>();
        materialAdapter = new PurchaseMaterialListAdapter(DefaultPurchaseMaterialListActivity.this, mateScreens);
        gencenter_list.setAdapter(materialAdapter);
        nocontent_btn.setText("添加材料");
        nocontent_tx.setText("暂无材料\n请添加");

        principalAllBtn.setOnClickListener(this);
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        nocontent_btn.setOnClickListener(this);
        purchaseMaterialsDetails.setOnClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables both gestures handled by the listener below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {  // 下拉刷新
                // Pull-down starts over at page 1 with no keyword, so the reload replaces the
                // list.
                pageIndex = 1;
                searchView.setClear();
                keyword = "";
                getData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) { // 上滑加载更多
                // The page number is raised before the request, so Bind sees pageIndex above 1 and
                // appends; e.g. from page 1 this fetches page 2 with the stored keyword.
                pageIndex++;
                Map<String, String> map = new HashMap<String, String>();
                map.put("keyWord", keyword);
                _Volley().volleyStringRequest_POST(url + tabIndex + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, map, DefaultPurchaseMaterialListActivity.this);
            }
        });
        getData();
    }

    /**
     * 获取数据
     */
    public void getData() {
        // The loading dialog is closed again in onSuccess or onFailure.
        setLoadingDiaLog(true);
        // No keyword is sent here. Only search and pull-up paging send keyWord, so the stored
        // keyword and the search box are cleared to match what is loaded.
        keyword = "";
        searchView.setClear();
        // Page number and size go as separate arguments here rather than being concatenated into
        // the URL as the search and paging requests do.
        _Volley().volleyStringRequest_GET_PAGE(url+tabIndex, pageIndex,Config.pageSize, 355, this);
    }

    /**
     * EventBus delivers posted Boolean events here on the main thread; false is ignored. This
     * instance is registered too, so the true it posts after a submit also lands here.
     */
    public void onEventMainThread(Boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_materiallist_main);
    }

    @Override
    protected String setTitleString() {
        return "材料列表";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The add screen is reachable from the title bar only while the order is still editable.
        if (state == 0) {
            Intent mIntent = new Intent(DefaultPurchaseMaterialListActivity.this, DefaultAuxiliaryMaterialsActivity.class);
            // With CLEAR_TOP, an existing instance of the add screen in the task has the
            // activities above it cleared instead of a new copy being stacked.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra("projectId", projectId);
            mIntent.putExtra("orderId", orderId);
            mIntent.putExtra("templateId", templateId);
            startActivity(mIntent);
        }
    }

    @Override
    public void onSuccess(String result, int Tag) {
        setLoadingDiaLog(false);
        // Refresh state is ended for every tag before dispatching, so the pull indicator never
        // stays stuck.
        mScrollView.onRefreshComplete();
        if (Tag == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            // A status of 200 means success; any other status shows the server's msg text.
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(DefaultPurchaseMaterialListActivity.this, josnobj.getString("msg"));
            }
        } else if (Tag == 732) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // After a delete, reload page 1 of the current tab.
                pageIndex = 1;
                getData();
                DialogBox.alert(DefaultPurchaseMaterialListActivity.this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(DefaultPurchaseMaterialListActivity.this, josnobj.getString("msg"));
            }
        } else if (Tag == 357) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // After a successful submit the list is reloaded, other EventBus subscribers are
                // told to refresh, and a broadcast is sent naming MaterialSubscribeFragment.
                getData();
                EventBus.getDefault().post(true);
                BRConstants.sendBroadcastActivity(DefaultPurchaseMaterialListActivity.this, new String[]{"MaterialSubscribeFragment"}, true);
                DialogBox.alert(DefaultPurchaseMaterialListActivity.this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(DefaultPurchaseMaterialListActivity.this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int Tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Any request failure, whatever its tag, closes this screen before the failure is
        // reported.
        finish();
        Config.setRequestFailure(DefaultPurchaseMaterialListActivity.this, obj);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    public void Bind(String json) {
        final com.alibaba.fastjson.JSONObject jsonobj = JSON.parseObject(json);
        // Page 1 means a fresh load (refresh, search, tab switch or delete), so old rows are
        // dropped; later pages append.
        if (pageIndex == 1) {
            mateScreens.clear();
        }
        // The response nests a "data" object that holds the "rows" array and the totalAmount and
        // totalNum totals.
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        JSONArray rows = JSON.parseArray(data.getString("rows"));
        // A submitted order (state 1) passes 0 instead of the add icon; an editable one shows the
        // add icon and hides the submit button.
        if (state == 1) {
            setOperationImage(0);
        } else {
            setOperationImage(R.mipmap.icon_all_add);
            submitBtn.setVisibility(View.GONE);
        }
        // Runs only on the first successful load; for state 1 it shows the list and gives it its
        // empty-view setup instead of the add placeholder.
        if (isInit == 0) {
            isInit = 1;
            if(state == 1){
                nocontent_img.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
                ScrollConstants.setListViewEmpty(gencenter_list,this);
            }
        }
        // Totals are read as doubles and shown via string concatenation, so a total of 3 appears
        // as "3.0"; missing fields give 0.0.
        materailMoney.setText(data.getDoubleValue("totalAmount") + "");
        materialNum.setText(data.getDoubleValue("totalNum") + "");
        Material.PurchaseMaterialList entity = null;
        // A null rows array adds nothing, and entries that do not parse to an object are skipped.
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj != null) {
                    entity = new Material.PurchaseMaterialList();
                    entity.id = obj.getIntValue("id");
                    entity.goodsId = obj.getIntValue("goodsId");
                    entity.name = obj.getString("goodsName");
                    entity.spec = obj.getString("spec");
                    entity.imgUrl = obj.getString("imagePath");
                    // Server fields map onto differently named entity fields: brandCode to model,
                    // amount to price and num to amount.
                    entity.model = obj.getString("brandCode");
                    entity.price = obj.getString("amount");
                    entity.amount = obj.getString("num");
                    mateScreens.add(entity);
                }
            }
        }
        // Only editable orders toggle the placeholder; e.g. deleting the last material leaves
        // mateScreens empty and shows the "add material" prompt.
        if (state == 0) {
            if (mateScreens.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
            }
        }
        materialAdapter.notifyDataSetChanged();
    }

    /**
     * Converts dp to pixels with the screen density, e.g. 100 dp at density 2.0 gives 200 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nocontent_btn: {
                // Opens the same add screen with the same extras as the title-bar action, but
                // without the state check.
                Intent mIntentt = new Intent(DefaultPurchaseMaterialListActivity.this, DefaultAuxiliaryMaterialsActivity.class);
                mIntentt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntentt.putExtra("projectId", projectId);
                mIntentt.putExtra("orderId", orderId);
                mIntentt.putExtra("templateId", templateId);
                startActivity(mIntentt);
            }
            break;
            case R.id.submit_btn: { // 提交
                setLoadingDiaLog(true);
                // Submits the whole order; the tag-357 reply reloads the list and notifies other
                // screens.
                _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=ordermateriallistsubmit&orderId=" + orderId, 357, this);
            }
            break;
            case R.id.purchase_all: { // 全部
                // Each tab handler resets to page 1, sets the tab, reloads, then highlights the
                // chosen button with wuse6 and the principal drawable while the other two get
                // wuse4 and the auxiliary drawable.
                pageIndex = 1;
                tabIndex = -1;
                getData();
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse6));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
            }
            break;
            case R.id.purchase_principal: { // 主料
                pageIndex = 1;
                tabIndex = 0;
                getData();
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse6));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
            }
            break;
            case R.id.purchase_auxiliary: { // 辅料
                pageIndex = 1;
                tabIndex = 1;
                getData();
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse6));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
            }
            break;
        }
    }

    // 创建左滑菜单
    void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                // The menu has a single red delete item 100 dp wide, so every menu click is a
                // delete request.
                SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
                item2.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                item2.setWidth(dp2px(100));
                item2.setTitle("删除");
                item2.setTitleSize(18);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);
            }
        };
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Submitted orders cannot be changed, so deletion is refused with a message.
                if (state == 1) {
                    DialogBox.alert(DefaultPurchaseMaterialListActivity.this, "已提交不能删除!");
                } else {
                    new AlertDialog(DefaultPurchaseMaterialListActivity.this).builder()
                            .setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该材料信息？")
                            .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(true);
                            // The row id is read from mateScreens at the swiped position when OK
                            // is pressed; the reply comes back under tag 732.
                            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=defaulttemplatedelete&id=" + mateScreens.get(position).id, 732, DefaultPurchaseMaterialListActivity.this);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
                return false;
            }
        });
        gencenter_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position indexes mateScreens directly; the detail screen opens in view/edit
        // mode (isAdd false) with the order state passed as status.
        Material.PurchaseMaterialList entity = mateScreens.get(position);
        Intent intent = new Intent(this, TemplateMaterialDetailsActivity.class);
        intent.putExtra("isAdd", false);
        intent.putExtra("status", state);
        intent.putExtra("id", entity.id);
        intent.putExtra("goodsId", entity.goodsId);
        intent.putExtra("templateId", templateId);
        startActivity(intent);
    }
}
