/*
 * Shows one distribution sign-for record: header text, attached images and a paged list of
 * material rows fetched from the server, and lets the user pick rows that are not yet fully signed
 * and send them to a confirmation screen. onCreateView reads the intent extras and appends the
 * record id to URL, which onCreate then uses for the first GET (request code 732). Pull-down,
 * pull-up, keyword search (POST, code 355) and an "order_details" broadcast all reload through the
 * shared pageIndex and keyWord fields. Every response ends in onSuccess or onFailure, which
 * rebuild commodityInfos, the list the adapter also holds. Row selection lives in each row's
 * isChoise, while isAllChoise mirrors the header checkbox; the adapter calls checkChoise back
 * after single-row changes.
 */
package com.mobile.cloudcubic.home.project.dynamic.signharvest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialListActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderTrackingLogActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.home.project.dynamic.signharvest.adapter.DistributionDetailsAdapter;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectViewResult;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配送详情
 */
public class DistributionDetailActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener,
        DistributionDetailsAdapter.MaterilsSignForConfirmListener {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll listView;
    private SearchView searchView;

    /**
     * Page of the list being requested; 1 means the list is replaced rather than appended to, and
     * failed later pages step it back.
     */
    private int pageIndex = 1;
    private int isdetail;
    private int id;
    /**
     * requestOrderId and isShowSignPerson stay 0 until onSuccess fills them from the server data,
     * so the buttons that depend on them do nothing before the first load.
     */
    private int projectId, requestOrderId, numberCount, isShowSignPerson;
    private int intentType;//2 消息
    private LinearLayout mOrderAllchoiseLinear;
    private View mOrderAllchoiseView;
    private TextView mOrderAllchoiseTx;

    private TextView tv_order_title;
    private TextView tv_order_time;
    private TextView tv_order_people;
    private TextView tv_order_supplier;
    private TextView tv_order_check;
    private TextView tv_order_follow;
    private Button btn_order_check;
    /**
     * Kept in step with the header checkbox icon: onSuccess resets it to 0, onClick toggles it and
     * checkChoise recomputes it from the rows.
     */
    private int isAllChoise;//是否全部选择 0 没有 1有
    /**
     * Non-empty only after a search; pull-up checks it to decide whether the next page comes from
     * the search POST or the plain GET.
     */
    private String keyWord = "";


    private DistributionDetailsAdapter orderDeailAdapter;
    /**
     * The same list instance is given to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<CommodityInfo> commodityInfos;

    /**
     * The record id is appended once in onCreateView; every later request builds on this completed
     * string.
     */
    private String URL = "/mobilehandle/materialapply/goodsdistribution.ashx?action=gooderordersigndetail&signid=";

    private BroadCast mBroadReceiver;

    /**
     * Rebuilt from the attachments array on every successful list response, including later pages.
     */
    private ArrayList<String> gallPics = new ArrayList<>();

    private ImageSelectViewResult imageSelectView;

    private RelativeLayout alloperationRela;
    private Button alloperationBtn;//全部操作 按钮

    /**
     * Must run before the onCreate body, which reads intentType and the URL completed here; with a
     * missing "id" extra the URL ends in 0.
     */
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_signharvest_distributiondetails_activity);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        intentType = getIntent().getIntExtra("intentType", 0);
        isdetail = getIntent().getIntExtra("isdetail", 0);
        numberCount = getIntent().getIntExtra("numberCount", 0);
        URL += id;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (intentType == 2) {
            setTitleContent("消息");
        }
        //全部操作 按钮布局
        alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button) findViewById(R.id.all_operation_btn);
        // Both the all-operation container and its button are resized to a 60dp width converted to
        // pixels, with wrap-content height.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(DistributionDetailActivity.this, 60), LinearLayout.LayoutParams.WRAP_CONTENT, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(DistributionDetailActivity.this, 60), LinearLayout.LayoutParams.WRAP_CONTENT, alloperationBtn);
        initViews();
        setLoadingDiaLog(true);
        // Only this first request carries the isdetail parameter; refreshes, paging and the
        // broadcast reload use the bare URL.
        _Volley().volleyStringRequest_GET_PAGE(URL + "&isdetail=" + isdetail, pageIndex, Config.pageSize, 732, this);

    }

    private void initViews() {
        //注册接收
        mBroadReceiver = new BroadCast();
        // Receives the "order_details" broadcast handled by BroadCast; the receiver is
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("order_details");
        BRConstants.registerReceiverActivity(this, mBroadReceiver, filter);

        imageSelectView = (ImageSelectViewResult) findViewById(R.id.imgage_select_view);
        imageSelectView.setVisibility(View.GONE);
        imageSelectView.setImageIconGone(View.GONE);
        imageSelectView.clearMargin();
        // Starts at a nine-cell grid; onSuccess later resets the count to the number of
        // attachments received.
        imageSelectView.setGridNum(9);

        imageSelectView.clearStyle(R.color.trans);

        mOrderAllchoiseLinear = (LinearLayout) findViewById(R.id.order_allchoise_linear);
        mOrderAllchoiseView = findViewById(R.id.order_choise_view);
        mOrderAllchoiseTx = (TextView) findViewById(R.id.order_allchoise_tx);

        tv_order_title = (TextView) findViewById(R.id.tv_order_title);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_people = (TextView) findViewById(R.id.tv_order_people);
        tv_order_supplier = (TextView) findViewById(R.id.tv_order_supplier);
        tv_order_check = (TextView) findViewById(R.id.tv_order_check);
        tv_order_follow = (TextView) findViewById(R.id.tv_order_follow);
        btn_order_check = (Button) findViewById(R.id.btn_order_check);
        searchView = (SearchView) findViewById(R.id.search_view);
        listView = (ListViewScroll) findViewById(R.id.lv_order_form);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.plsv_order);
        // Both header links stay hidden until data arrives; onSuccess shows tv_order_check only
        // when a request order id is present, and nothing shown here makes tv_order_follow
        // visible.
        tv_order_check.setVisibility(View.GONE);
        tv_order_follow.setVisibility(View.GONE);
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
                // A new search always starts again from page 1, so onSuccess clears the list
                // before adding the results.
                pageIndex = 1;
                Map<String, String> map = new HashMap<String, String>();
                // Strips a "&keyword=" fragment out of the text handed over by SearchView, and the
                // remainder is stored so that pull-up can keep paging the same search.
                keyWord = editcon.replace("&keyword=", "");
                map.put("keyWord", keyWord);
                _Volley().volleyStringRequest_POST(URL + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize,
                        355, map, DistributionDetailActivity.this);
            }
        });
        // Wires the empty-list view and enables both pull directions on the scroll view, which
        // this activity serves as OnRefreshListener2.
        ScrollConstants.setListViewEmpty(listView, this);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        commodityInfos = new ArrayList<CommodityInfo>();
        orderDeailAdapter = new DistributionDetailsAdapter(this, commodityInfos);
        orderDeailAdapter.setMaterilsSignForConfirmListener(this);
        listView.setAdapter(orderDeailAdapter);

        listView.setOnItemClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so the receiver does not outlive the activity.
        unregisterReceiver(mBroadReceiver);
    }

    @Override
    protected String setTitleString() {
        return "配送详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Opens substitute signing only when the screen was not opened from a message (intentType
        // 2) and the last response set isShowSignPerson to 1.
        if (intentType != 2 && isShowSignPerson == 1) {
            Intent intent = new Intent(this, SubstituteForSigningActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("type", 0);
            intent.putExtra("projectId", projectId);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Both the loading dialog and the pull-to-refresh spinner are closed on every response,
        // whatever its status or code.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            // Undoes the pageIndex increment from a failed page request: a pull-up from page 2 to
            // 3 that fails goes back to 2, while page 1 is left alone.
            if ((code == 732 || code == 355) && pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            // Code 357 carries no list data: it hides the confirm button and the select-all row
            // and only shows the server message.
            if (code == 357) {
                btn_order_check.setVisibility(View.GONE);
                mOrderAllchoiseLinear.setVisibility(View.GONE);
                ToastUtils.showShortCenterToast(this, jsonIsTrue.getString("msg"));
            } else {
                // Page 1 replaces the list; any later page appends its rows to those already held.
                if (pageIndex == 1) {
                    commodityInfos.clear();
                }
                JSONObject j1 = jsonIsTrue.getJSONObject("data");
                gallPics.clear();
                // Attachment paths are turned into full image URLs; with no attachments array the
                // grid keeps its old results but is hidden below because gallPics was cleared.
                JSONArray imgpaths = JSON.parseArray(j1.getString("attachments"));
                if (imgpaths != null) {
                    for (int j = 0; j < imgpaths.size(); j++) {
                        JSONObject paobj = JSON.parseObject(imgpaths.get(j).toString());
                        if (paobj != null) {
                            gallPics.add(Utils.getImageFileUrl(paobj.getString("path")));
                        }
                    }
                    imageSelectView.setResults(gallPics);
                    imageSelectView.setGridNum(gallPics.size(), "");
                }
                if (gallPics.size() == 0) {
                    imageSelectView.setVisibility(View.GONE);
                } else {
                    imageSelectView.setVisibility(View.VISIBLE);

                }
                requestOrderId = j1.getIntValue("requestOrderId");
                isShowSignPerson = j1.getIntValue("isShowSignPerson");
                // The "代签收" operation label is only set here, never cleared, so it stays after a
                // later response with isShowSignPerson 0.
                if (isShowSignPerson == 1) {
                    setOperationContent("代签收");
                }
                if (requestOrderId > 0) {
                    tv_order_check.setVisibility(View.VISIBLE);
                } else {
                    tv_order_check.setVisibility(View.GONE);
                }
                tv_order_title.setText(j1.getString("billNo"));
                // tv_order_time holds the title and tv_order_people holds the order time; the
                // confirm button reads them back by stripping these same prefixes.
                tv_order_time.setText("标题：" + j1.getString("title"));
                tv_order_people.setText("下单时间：" + j1.getString("orderTime"));
                tv_order_supplier.setText(j1.getString("name"));

                boolean isShow = false;
                JSONArray jsonArray = j1.getJSONArray("rows");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject j2 = jsonArray.getJSONObject(i);
                    CommodityInfo commdityInfo = new CommodityInfo();
                    commdityInfo.id = j2.getIntValue("id");
                    commdityInfo.orderDetailId = j2.getIntValue("orderDetailId");
                    // isShowPostQty is read from the outer data object, so every row of one
                    // response gets the same value.
                    commdityInfo.isShowPostQty = j1.getIntValue("isShowPostQty");
                    commdityInfo.j_name = j2.getString("j_name");
                    commdityInfo.j_spec = j2.getString("j_spec");
                    commdityInfo.j_barCode = j2.getString("j_barCode");
                    commdityInfo.sendAmount = j2.getString("sendAmount");
                    commdityInfo.amount = j2.getString("amount");
                    commdityInfo.totalAmount = j2.getString("totalAmount");
                    commdityInfo.unitName = j2.getString("unitName");
                    commdityInfo.postQty = j2.getFloatValue("postQty");
                    commdityInfo.qty = j2.getFloatValue("qty");
                    commdityInfo.remark = j2.getString("remark");
                    commdityInfo.confirmCount = j2.getFloat("confirmCount");
                    commdityInfo.retuestOrderId = j2.getIntValue("retuestOrderId");
                    commdityInfo.isConfirm = j2.getIntValue("isConfirm");
                    commodityInfos.add(commdityInfo);
                }
                // Checks the whole accumulated list, not just this page: one row with isConfirm 0
                // is enough to keep the confirm controls visible.
                for (int i = 0; i < commodityInfos.size(); i++) {
                    if (commodityInfos.get(i).isConfirm == 0) {
                        isShow = true;
                        break;
                    }
                }
                if (isShow) {
                    btn_order_check.setVisibility(View.VISIBLE);
                    mOrderAllchoiseLinear.setVisibility(View.VISIBLE);
                } else {
                    // When no row is left unconfirmed, every row is flagged isAllConfirm 1 and the
                    // confirm controls are hidden.
                    for (int i = 0; i < commodityInfos.size(); i++) {
                        CommodityInfo commdityInfo = commodityInfos.get(i);
                        commdityInfo.isAllConfirm = 1;
                        commodityInfos.set(i, commdityInfo);
                    }
                    btn_order_check.setVisibility(View.GONE);
                    mOrderAllchoiseLinear.setVisibility(View.GONE);
                }

                orderDeailAdapter.notifyDataSetChanged();
                // Each load resets the header checkbox to unchecked and isAllChoise to 0, whatever
                // the rows' isChoise values are.
                mOrderAllchoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb);
                isAllChoise = 0;
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Mirrors the rollback in onSuccess so the next pull-up asks for the same page again.
        if ((code == 732 || code == 355) && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        Intent intent = new Intent(this, SignMaterilsOrderDetailsActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("orderId", id);
        // Passes the row's id as "strId" and its orderDetailId as "id", together with this
        // record's id as "orderId".
        intent.putExtra("strId", commodityInfos.get(position).id);
        intent.putExtra("id", commodityInfos.get(position).orderDetailId);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        setLoadingDiaLog(true);
        // Pull-down drops any search and reloads the unfiltered first page.
        pageIndex = 1;
        keyWord = "";
        _Volley().volleyStringRequest_GET_PAGE(URL, pageIndex, Config.pageSize, 732, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        setLoadingDiaLog(true);
        // Incremented before the request; onSuccess or onFailure steps it back if the page fails.
        pageIndex++;
        if (keyWord.length() > 0) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("keyWord", keyWord);
            _Volley().volleyStringRequest_POST(URL + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize,
                    355, map, this);
            return;
        }
        _Volley().volleyStringRequest_GET_PAGE(URL, pageIndex, Config.pageSize, 732, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_allchoise_linear:
                // Selecting all marks only rows that are still signable; if none are, isAllChoise
                // stays 0 and the icon stays unchecked.
                if (isAllChoise == 0) {
                    boolean isType = false;
                    for (int i = 0; i < commodityInfos.size(); i++) {
                        CommodityInfo entity = commodityInfos.get(i);
                        // A row counts as fully signed when confirmCount reaches postQty, or qty when
                        // nothing has shipped, and such rows are never selected. With postQty 5 and
                        // qty 5, confirmCount 5 leaves the row out, while confirmCount 3 selects it.
                        if (entity.postQty > 0 ? entity.confirmCount >= entity.postQty : entity.confirmCount >= entity.qty) {
                            entity.isChoise = 0;
                        } else {
                            isType = true;
                            entity.isChoise = 1;
                        }
                        commodityInfos.set(i, entity);
                    }
                    if (isType) {
                        isAllChoise = 1;
                        mOrderAllchoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb_sel);
                    }
                } else {
                    // Deselecting clears isChoise on every row, including ones already excluded as
                    // fully signed.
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
            case R.id.btn_order_check:
                // Gathers the rows with isChoise 1; with none selected the user is told to choose
                // materials and no screen opens.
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
                // The title and order time are recovered from the header views by removing the
                // labels onSuccess added, and the selected rows go along as the "materilslist"
                // extra.
                startActivity(new Intent(this, EditMaterilsSignForConfirmActivity.class)
                        .putExtra("projectId", projectId)
                        .putExtra("title", tv_order_time.getText().toString().replace("标题：", ""))
                        .putExtra("orderId", id)
                        .putExtra("orderTime", tv_order_people.getText().toString().replace("下单时间：", ""))
                        .putExtra("name", tv_order_supplier.getText().toString())

                        .putExtra("materilslist", materils)

                );
                break;
            case R.id.tv_order_follow:
                Intent intent = new Intent(DistributionDetailActivity.this, OrderTrackingLogActivity
                        .class);
                // This record's id is passed under the "projectId" key, with logType 1.
                intent.putExtra("projectId", id);
                intent.putExtra("logType", 1);
                startActivity(intent);
                break;
            case R.id.tv_order_check:
                Intent purchase = new Intent(this, PurchaseMaterialListActivity.class);
                // This record's id goes under "projectId" and the requestOrderId from the last
                // response under "orderId"; the link is only visible when that id is above 0.
                purchase.putExtra("projectId", id);
                purchase.putExtra("orderId", requestOrderId);
                startActivity(purchase);
                break;
        }

    }

    @Override
    public void checkChoise() {
        for (int i = 0; i < commodityInfos.size(); i++) {
            CommodityInfo entity = commodityInfos.get(i);
            if (entity.isChoise == 0) {
                if (entity.postQty > 0 ? entity.confirmCount >= entity.postQty : entity.confirmCount >= entity.qty) {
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


    class BroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a broadcast whose isRefresh extra is true triggers a reload; it clears the
            // search and fetches page 1 as pull-down does.
            if (intent.getAction().equals("order_details")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    setLoadingDiaLog(true);
                    pageIndex = 1;
                    keyWord = "";
                    _Volley().volleyStringRequest_GET_PAGE(URL, pageIndex, Config.pageSize, 732, DistributionDetailActivity.this);
                }
            }
        }
    }

}
