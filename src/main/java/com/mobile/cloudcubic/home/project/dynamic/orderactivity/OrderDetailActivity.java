/*
 * Shows one goods order: its header fields and a paged, searchable list of its materials, with
 * per-row and select-all selection that leads to a sign-for confirmation screen. Pages come from a
 * GET (request code 732), or from a POST carrying the keyword (code 355) once a search is made.
 * Both land in onSuccess, which replaces the list on page 1 and appends on later pages. pageIndex,
 * keyWord, isAllChoise and the CommodityInfo list are shared by the refresh handlers, the search
 * callback, the broadcast receiver, the click handler and the adapter callback checkChoise.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialListActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter.OrderDeailAdapter;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:订单详情
 */
public class OrderDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener, OrderDeailAdapter.OrderDeailAdapterListener {
    private PullToRefreshScrollView mScrollView;
    /**
     * Order id from the intent; it is appended to URL and sent on to the detail, sign-for and log
     * screens.
     */
    private int id;
    private int projectId;
    private TextView tv_order_title;
    private TextView tv_order_time;
    private TextView tv_order_people;
    private TextView tv_order_supplier;
    private TextView tv_order_check;
    private TextView tv_order_follow;
    private ListViewScroll listView;
    private List<CommodityInfo> commodityInfos;
    private OrderDeailAdapter orderDeailAdapter;
    private SearchView searchView;
    private BroadCast mBroadReceiver;
    /**
     * Base endpoint; onCreateView appends the order id once, so later requests only add paging
     * parameters.
     */
    private String URL = "/newmobilehandle/projectdynamic.ashx?action=goodorderdetail&orderid=";
    /**
     * One-based page counter; reset to 1 on refresh, search or broadcast, and advanced by pull-up.
     */
    private int pageIndex = 1;
    private LinearLayout mOrderAllchoiseLinear;
    private View mOrderAllchoiseView;
    private TextView mOrderAllchoiseTx;
    /**
     * Select-all state, 1 when the select-all icon shows as checked and 0 otherwise; onClick,
     * checkChoise and every non-empty page load keep it in step with the icon.
     */
    private int isAllChoise;
    /**
     * Passed on to the sign-for screen as a float.
     */
    private int numberCount;
    /**
     * Related request order id from the last loaded page; when it is above zero, tv_order_check is
     * shown and opens that request.
     */
    private int requestOrderId;
    private Button btn_order_check;
    /**
     * Current search keyword; while it is non-empty, pull-up paging repeats the search POST
     * instead of the plain GET.
     */
    private String keyWord = "";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_fragment_order_detail);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        numberCount = getIntent().getIntExtra("numberCount", 0);
        // Must run before the first request in onCreate, because every request is built on URL.
        URL = URL + id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setLoadingDiaLog(true);
        // First page load; the response returns to onSuccess with code 732.
        _Volley().volleyStringRequest_GET_PAGE(URL, pageIndex, Config.pageSize, 732, this);
    }

    private void initViews() {
        mBroadReceiver = new BroadCast();
        // Listens for the "order_details" action that BroadCast handles.
        IntentFilter filter = new IntentFilter("order_details");
        BRConstants.registerReceiverActivity(this, mBroadReceiver, filter);

        mOrderAllchoiseLinear = findViewById(R.id.order_allchoise_linear);
        mOrderAllchoiseView = findViewById(R.id.order_choise_view);
        mOrderAllchoiseTx = findViewById(R.id.order_allchoise_tx);
        tv_order_title = findViewById(R.id.tv_order_title);
        tv_order_time = findViewById(R.id.tv_order_time);
        tv_order_people = findViewById(R.id.tv_order_people);
        tv_order_supplier = findViewById(R.id.tv_order_supplier);

        tv_order_check = findViewById(R.id.tv_order_check);
        tv_order_follow = findViewById(R.id.tv_order_follow);
        btn_order_check = findViewById(R.id.btn_order_check);
        searchView = findViewById(R.id.search_view);
        listView = findViewById(R.id.lv_order_form);
        mScrollView = findViewById(R.id.plsv_order);

        // Stays hidden until a loaded page reports a requestOrderId above zero.
        tv_order_check.setVisibility(View.GONE);

        mOrderAllchoiseLinear.setOnClickListener(this);
        btn_order_check.setOnClickListener(this);
        tv_order_follow.setOnClickListener(this);
        tv_order_check.setOnClickListener(this);
        searchView.setHint("搜索");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                setLoadingDiaLog(true);
                pageIndex = 1;
                Map<String, String> map = new HashMap<>();
                // Strips the "&keyword=" fragment so only the raw text is stored, posted and
                // reused by later pull-ups.
                keyWord = editcon.replace("&keyword=", "");
                map.put("keyWord", keyWord);
                // A search always restarts at page 1, so onSuccess clears the old rows before
                // adding the results.
                _Volley().volleyStringRequest_POST(URL + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, map, OrderDetailActivity.this);
            }
        });

        ScrollConstants.setListViewEmpty(listView, this);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        commodityInfos = new ArrayList<>();
        orderDeailAdapter = new OrderDeailAdapter(this, commodityInfos);
        // Registers this activity as the adapter's listener, which is how checkChoise is called.
        orderDeailAdapter.setMaterilsSignForConfirmListener(this);
        listView.setAdapter(orderDeailAdapter);
        listView.setOnItemClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the receiver registration in initViews.
        unregisterReceiver(mBroadReceiver);
    }

    @Override
    protected String setTitleString() {
        return "订单详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") == 200) {
            // A code 357 answer carries only a status message: the selection controls are hidden
            // and the list is left as it is.
            if (code == 357) {
                btn_order_check.setVisibility(View.GONE);
                mOrderAllchoiseLinear.setVisibility(View.GONE);
                ToastUtils.showShortCenterToast(this, jsonIsTrue.getString("msg"));
                return;
            }
            // Page 1 replaces the list; later pages append to it.
            if (pageIndex == 1) {
                commodityInfos.clear();
            }
            JSONObject jsonData = jsonIsTrue.getJSONObject("data");
            // A missing requestOrderId reads as 0 through getIntValue, which hides the link.
            requestOrderId = jsonData.getIntValue("requestOrderId");
            if (requestOrderId > 0) {
                tv_order_check.setVisibility(View.VISIBLE);
            } else {
                tv_order_check.setVisibility(View.GONE);
            }
            tv_order_title.setText(jsonData.getString("proejctName"));
            tv_order_time.setText(jsonData.getString("orderCreateTime"));
            tv_order_people.setText(jsonData.getString("personnelName"));
            tv_order_supplier.setText(jsonData.getString("supplierName"));
            JSONArray jsonArray = jsonData.getJSONArray("rows");
            // An empty page updates the header fields and refreshes the adapter. The controls and
            // select-all icon stay as they were, and pageIndex keeps its incremented value.
            if (jsonArray.size() == 0) {
                orderDeailAdapter.notifyDataSetChanged();
                return;
            }
            // "0" shows the confirm button and the select-all row; any other value hides them.
            if (jsonData.getString("isShowAllOk").equals("0")) {
                btn_order_check.setVisibility(View.VISIBLE);
                mOrderAllchoiseLinear.setVisibility(View.VISIBLE);
            } else {
                btn_order_check.setVisibility(View.GONE);
                mOrderAllchoiseLinear.setVisibility(View.GONE);
            }

            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonRow = jsonArray.getJSONObject(i);
                CommodityInfo commdityInfo = new CommodityInfo();
                commdityInfo.id = jsonRow.getIntValue("id");
                commdityInfo.j_name = jsonRow.getString("j_name");
                commdityInfo.j_spec = jsonRow.getString("j_spec");
                commdityInfo.j_barCode = jsonRow.getString("j_barCode");

                commdityInfo.name = jsonRow.getString("name");
                commdityInfo.qty = jsonRow.getFloat("qty");
                commdityInfo.postQty = jsonRow.getFloat("postQty");
                commdityInfo.confirmCount = jsonRow.getFloat("confirmCount");
                commdityInfo.isConfirm = jsonRow.getIntValue("isConfirm");
                // Copies the order-level isShowAllOk outcome into each row: 0 when it is "0",
                // otherwise 1.
                if (jsonData.getString("isShowAllOk").equals("0")) {
                    commdityInfo.isAllConfirm = 0;
                } else {
                    commdityInfo.isAllConfirm = 1;
                }
                commodityInfos.add(commdityInfo);
            }
            orderDeailAdapter.notifyDataSetChanged();
            // Newly added rows start unselected, so the select-all icon and flag are reset to
            // unchecked.
            mOrderAllchoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb);
            isAllChoise = 0;
        } else {
            // Undoes the pull-up increment so the next pull-up asks for the same page again; page
            // 1 is never lowered.
            if ((code == 732 || code == 355) && pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Same rollback as the error branch of onSuccess; for example, a pull-up that failed at
        // page 3 drops back to 2, so the next pull-up asks for 3 again.
        if ((code == 732 || code == 355) && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(this, CommodityDetailsActivity.class);
        i.putExtra("projectId", projectId);
        // this.id is the order id; the parameter named id is the ListView row id.
        i.putExtra("orderId", this.id);
        // position indexes commodityInfos directly, the same list the adapter was given.
        i.putExtra("id", commodityInfos.get(position).id);
        startActivity(i);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        pageIndex = 1;
        // Clearing the keyword ends search mode, so later pull-ups use the plain GET.
        keyWord = "";
        _Volley().volleyStringRequest_GET_PAGE(URL, pageIndex, Config.pageSize, 732, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // pageIndex advances before the request and is stepped back if the request fails.
        pageIndex++;
        // In search mode the next page is fetched with the same keyword POST the search used.
        if (keyWord.length() > 0) {
            Map<String, String> map = new HashMap<>();
            map.put("keyWord", keyWord);
            _Volley().volleyStringRequest_POST(URL + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, map, this);
            return;
        }
        _Volley().volleyStringRequest_GET_PAGE(URL, pageIndex, Config.pageSize, 732, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order_check:
                // Collects only the rows marked isChoise 1; if none are marked, a prompt is shown
                // and no screen opens.
                ArrayList<CommodityInfo> materils = new ArrayList<>();
                for (int i = 0; i < commodityInfos.size(); i++) {
                    if (commodityInfos.get(i).isChoise == 1) {
                        materils.add(commodityInfos.get(i));
                    }
                }
                if (materils.size() == 0) {
                    ToastUtils.showShortCenterToast(this, "请选择材料");
                    return;
                }
                // numberCount + 0.0f makes the extra a float; signType 1 and the chosen rows are
                // sent along with the project and order ids.
                startActivity(new Intent(this, MaterilsSignForConfirmActivity.class).putExtra("projectId", projectId).putExtra("numberCount", numberCount + 0.0f).putExtra("orderId", id).putExtra("signType", 1).putExtra("materilslist", materils));
                break;
            case R.id.tv_order_check:
                Intent purchase = new Intent(this, PurchaseMaterialListActivity.class);
                // Sends this order's id under the key projectId and requestOrderId under orderId.
                purchase.putExtra("projectId", id);
                purchase.putExtra("orderId", requestOrderId);
                startActivity(purchase);
                break;
            case R.id.tv_order_follow:
                Intent intent = new Intent(this, OrderTrackingLogActivity.class);
                // The log screen gets the order id as projectId, with logType 1, the only type it
                // builds a URL for.
                intent.putExtra("projectId", id);
                intent.putExtra("logType", 1);
                startActivity(intent);
                break;
            case R.id.order_allchoise_linear:
                // Select-all marks only rows whose isConfirm is not 1 and unmarks confirmed ones;
                // if every row is confirmed or the list is empty, choise stays 0, so the flag and
                // icon stay unchecked.
                if (isAllChoise == 0) {
                    int choise = 0;
                    for (int i = 0; i < commodityInfos.size(); i++) {
                        CommodityInfo entity = commodityInfos.get(i);
                        if (entity.isConfirm == 1) {
                            entity.isChoise = 0;
                        } else {
                            choise = 1;
                            entity.isChoise = 1;
                        }
                        commodityInfos.set(i, entity);
                    }
                    if (choise == 1) {
                        isAllChoise = 1;
                        mOrderAllchoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb_sel);
                    }
                } else {
                    // Deselect-all clears isChoise on every row.
                    isAllChoise = 0;
                    for (int i = 0; i < commodityInfos.size(); i++) {
                        CommodityInfo entity = commodityInfos.get(i);
                        entity.isChoise = 0;
                        commodityInfos.set(i, entity);
                    }
                    mOrderAllchoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb);
                }
                orderDeailAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes isAllChoise after a row changes. A checked row counts as selected; an unchecked
     * row counts only if confirmCount reaches both postQty and qty. Example: row A checked, row B
     * unchecked with qty 5, postQty 5, confirmCount 5 gives 1; with B's confirmCount at 3, the
     * loop stops at B with 0. An empty list leaves isAllChoise as it was.
     */
    @Override
    public void checkChoise() {
        for (int i = 0; i < commodityInfos.size(); i++) {
            CommodityInfo entity = commodityInfos.get(i);
            if (entity.isChoise == 0) {
                if (entity.confirmCount >= entity.postQty
                        && entity.confirmCount >= entity.qty) {
                    isAllChoise = 1;
                } else {
                    isAllChoise = 0;
                    break;
                }
            } else {
                isAllChoise = 1;
            }
        }
        if (isAllChoise == 1) {
            mOrderAllchoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb_sel);
        } else {
            mOrderAllchoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb);
        }
    }

    /**
     * An "order_details" broadcast with isRefresh true resets to page 1, leaves search mode and
     * fetches again; without that extra it does nothing.
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("order_details")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    setLoadingDiaLog(true);
                    pageIndex = 1;
                    keyWord = "";
                    _Volley().volleyStringRequest_GET_PAGE(URL, pageIndex, Config.pageSize, 732, OrderDetailActivity.this);
                }
            }
        }
    }

}
