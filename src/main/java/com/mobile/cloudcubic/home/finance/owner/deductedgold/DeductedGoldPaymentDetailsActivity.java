/*
 * Shows one deducted-deposit payment document: attached images in a three-column grid, a
 * label/value summary list, and a list of the income items this payment covers. onCreate reads id
 * and projectId, wires both lists to adapters over the shared lists mList and mPaymentList, builds
 * the request path and loads, and pull-down reloads. On status 200, Bind fills the images, the
 * summary and the items from data; otherwise the screen shows a message and closes. The summary
 * list opens PaidListActivity only for a row flagged isIntent 1, and the item list opens
 * DeductedGoldDepositDetailsActivity for the tapped item.
 */
package com.mobile.cloudcubic.home.finance.owner.deductedgold;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.home.finance.contractor.adapter.LaborPaymentContractAdapter;
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.PaidListActivity;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.finance.owner.adapter.FinanceImgItemAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用：
 * 业主付款-(扣)定金-详情
 */
public class DeductedGoldPaymentDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private TextView mTitleTx;
    private PullToRefreshScrollView mScrollView;

    private LinearLayout pics_img_linear;
    private RecyclerView mRecyclerGird;
    private FinanceImgItemAdapter mGridAdapter;

    private ListViewScroll gencenter_list;
    private PaymentDetailsAdapter mAdapter;
    private List<PaymentDetails> mList = new ArrayList<>();


    private ListViewScroll material_list;
    private LaborPaymentContractAdapter mPaymentContractAdapter;
    private List<MachineInfo> mPaymentList = new ArrayList<>();

    /**
     * Image entries for the grid; Bind refills this list and then hands it to a newly created
     * FinanceImgItemAdapter.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();


    private String url;


    private int id;
    /**
     * Read from the intent with a default of 0; it is used in the request path and passed on to
     * PaidListActivity.
     */
    private int projectId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id",0);
        projectId = getIntent().getIntExtra("projectId",0);
        mTitleTx = (TextView)findViewById(R.id.title_tx);

        pics_img_linear = (LinearLayout)findViewById(R.id.pics_img_linear);
        mRecyclerGird = (RecyclerView)findViewById(R.id.listview_contractinfo_rl);

        gencenter_list = (ListViewScroll)findViewById(R.id.gencenter_list);
        material_list = (ListViewScroll)findViewById(R.id.material_list);


        mAdapter = new PaymentDetailsAdapter(this,mList);
        gencenter_list.setAdapter(mAdapter);
        // Anonymous listener for the summary list; the item list uses the activity's own
        // onItemClick, so the two tap paths stay separate.
        gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose isIntent is 1 navigate, carrying their idStr and this screen's
                // projectId to PaidListActivity; taps on every other row do nothing.
                if(mList.get(position).isIntent == 1){
                    Intent intent = new Intent(DeductedGoldPaymentDetailsActivity.this, PaidListActivity.class);
                    intent.putExtra("idStr",mList.get(position).idStr);
                    intent.putExtra("projectId",projectId);
                    startActivity(intent);
                }
            }
        });
        // Heading text for the item-list section of the layout.
        mTitleTx.setText("收款明细");
        mPaymentContractAdapter = new LaborPaymentContractAdapter(this,mPaymentList);
        material_list.setAdapter(mPaymentContractAdapter);
        material_list.setOnItemClickListener(this);
        // Only material_list gets the empty-list setup; gencenter_list holds nine rows after every
        // Bind.
        ScrollConstants.setListViewEmpty(material_list,this);
        // Built once from both ids, so every refresh fetches the same document.
        url = "/newmobilehandle/Finance.ashx?action=letterpaydetail&id=&projectid="+projectId+"&id="+id;
        mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has nothing further to load, so it only ends the refresh state.
                mScrollView.onRefreshComplete();
            }
        });
        initData();
    }


    private void initData(){
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355,this);
    }

    @Override
    public void onSuccess(String result, int number) {
        setLoadingDiaLog(false);
        // Ends the pull indicator before the status is checked, so it finishes whether the load
        // succeeded or not.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            // Any status other than 200 closes the detail screen after the toast.
            finish();
        }
    }

    @Override
    public void onFailure(Object mobj, int number) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, mobj);
        // A failed request closes the screen too, including one started by pull-down.
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_labor_laborpaymentdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "付款详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    public void Bind(String result){
        JSONObject jsonobj = JSON.parseObject(result);
        JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));

        // Created anew on each Bind; canScrollVertically returns false, so the grid does not
        // scroll vertically itself and that is left to the surrounding pull-to-refresh scroll
        // view.
        GridLayoutManager manager = new GridLayoutManager(this, 3){
            @Override public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(manager);
        // Only each attachment's path is kept; for example, three attachRows elements give three
        // entries in imageRows.
        JSONArray rows = JSON.parseArray(jsondata.getString("attachRows"));
        if(rows != null){
            imageRows.clear();
            for (int i = 0; i < rows.size(); i++) {
                JSONObject jsonObj = rows.getJSONObject(i);
                FileProjectDynamic entity = new FileProjectDynamic();
                entity.url = jsonObj.getString("path");
                imageRows.add(entity);
            }
        }
        // Sets a new adapter on each Bind instead of notifying the previous one.
        mGridAdapter = new FinanceImgItemAdapter(this,imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        // Hides the whole picture section, not only the grid, when no images are listed.
        if(imageRows.size() == 0){
            pics_img_linear.setVisibility(View.GONE);
        }else{
            pics_img_linear.setVisibility(View.VISIBLE);
        }

        mList.clear();
        // This first row is the only one given status and statusStr from the response; the other
        // rows pass 0 and an empty string.
        mList.add(new PaymentDetails(jsondata.getString("id"),"单据编号",jsondata.getString("costCode"),"#565656",0,jsondata.getIntValue("status"),jsondata.getString("statusStr")));
        mList.add(new PaymentDetails(jsondata.getString("id"),"单据时间",jsondata.getString("makeTableTime"),"#565656",0,0,""));
        mList.add(new PaymentDetails(jsondata.getString("id"),"单据金额",jsondata.getString("allprice"),"#565656",0,0,""));
        mList.add(new PaymentDetails(jsondata.getString("id"),"未付",jsondata.getString("notReceivablePrice"),"#565656",0,0,""));
        // Unlike the other rows, this one takes payId instead of id, a highlight colour and 1 in
        // place of 0, which sets it apart from the plain rows.
        mList.add(new PaymentDetails(jsondata.getString("payId"),"已付",jsondata.getString("receivablePrice"),"#14a4f4",1,0,""));
        mList.add(new PaymentDetails(jsondata.getString("id"),"本次付款",jsondata.getString("realPrice"),"#565656",0,0,""));
        mList.add(new PaymentDetails(jsondata.getString("id"),"收款账号",jsondata.getString("SKZHName"),"#565656",0,0,""));
        mList.add(new PaymentDetails(jsondata.getString("id"),"制单人",jsondata.getString("makeOrderUserName"),"#565656",0,0,""));
        mList.add(new PaymentDetails(jsondata.getString("id"),"备注",jsondata.getString("remark"),"#565656",0,0,""));
        mAdapter.notifyDataSetChanged();

        // Items sit in data.rows as a string and are parsed separately; if it comes back null,
        // mPaymentList stays empty after the clear below.
        JSONArray items = JSON.parseArray(jsondata.getString("rows"));
        mPaymentList.clear();
        if (items != null) {

            for (int i = 0; i < items.size(); i++) {
                JSONObject obj = JSON.parseObject(items.get(i).toString());
                if(obj != null){
                    // MachineInfo serves as a plain holder here: its machine fields carry the item
                    // title, the income project name, the receivable amount and this payment's
                    // amount.
                    MachineInfo entity = new MachineInfo();
                    entity.id = obj.getIntValue("id");
                    entity.machineName = obj.getString("title");
                    entity.machineClassify = obj.getString("gatheringProjectName");
                    entity.machineModel = obj.getString("receivablePrice");
                    entity.machineNumber = obj.getString("realPrice");

                    mPaymentList.add(entity);
                }
            }
        }
        // Notified even when no items came back, so items from an earlier load do not stay on
        // screen.
        mPaymentContractAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only the item id is passed on; the deposit screen builds its own request path from it.
        Intent intent = new Intent(DeductedGoldPaymentDetailsActivity.this,DeductedGoldDepositDetailsActivity.class);
        // Position i indexes mPaymentList in the order Bind added the items.
        intent.putExtra("id",mPaymentList.get(i).id);
        startActivity(intent);
    }
}
