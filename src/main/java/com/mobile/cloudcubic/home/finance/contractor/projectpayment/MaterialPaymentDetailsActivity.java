/*
 * Shows one payment record as a header list of fixed fields, a three-column image grid and a paged
 * list of material lines. onCreate reads the id extra, attaches both list adapters, builds a URL
 * that carries only that id, and loads page 1. Pull-down resets pageIndex to 1 and pull-up
 * increments it, and both then call initData. Bind rebuilds the header and the images on every
 * reply but appends material lines unless pageIndex is 1. Tapping a material line opens
 * MaterialDetailsActivity with this record's id and the line's id.
 */
package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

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
import com.mobile.cloudcubic.home.finance.contractor.adapter.MaterialPaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.finance.owner.adapter.FinanceImgItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class MaterialPaymentDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list,material_list;
    private PaymentDetailsAdapter mAdapter;
    /**
     * Header rows for gencenter_list. Bind rebuilds them completely on every reply.
     */
    private List<PaymentDetails> mList = new ArrayList<>();
    private LinearLayout pics_img_linear;
    private RecyclerView mRecyclerGird;  // 图片
    private FinanceImgItemAdapter mGridAdapter;
    /**
     * Image paths for the grid. They are refilled only when a reply carries an imageRows array.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();

    private MaterialPaymentDetailsAdapter mPaymentAdapter;
    /**
     * Collects material lines across pages and is cleared only when page 1 is bound.
     */
    private List<ProjectPayment> mPaymentList = new ArrayList<>();

    private PullToRefreshScrollView mScrollView;//刷新加载
    private TextView mTitleTx;

    private String url;
    private int id;
    private int projectId;
    /**
     * Page number starting at 1, sent with each request. The pull handlers change it before
     * initData runs.
     */
    private int pageIndex = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id",0);
        projectId = getIntent().getIntExtra("projectId",0);
        mTitleTx = (TextView) findViewById(R.id.title_tx);
        gencenter_list = findViewById(R.id.gencenter_list);
        material_list = findViewById(R.id.material_list);
        pics_img_linear = findViewById(R.id.pics_img_linear);
        mRecyclerGird = findViewById(R.id.listview_contractinfo_rl);
        mAdapter = new PaymentDetailsAdapter(MaterialPaymentDetailsActivity.this,mList);
        gencenter_list.setAdapter(mAdapter);

        mTitleTx.setText("材料列表");
        mPaymentAdapter = new MaterialPaymentDetailsAdapter(this, mPaymentList);
        material_list.setAdapter(mPaymentAdapter);
        material_list.setOnItemClickListener(this);

        ScrollConstants.setListViewEmpty(material_list,this);
        // Only id goes into the URL. The page number and size are passed as separate arguments in
        // initData.
        url = "/newmobilehandle/Finance.ashx?action=getcljsdetail&id="+id;


        mScrollView = findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Going back to page 1 makes Bind clear the material lines before it refills them.
                pageIndex = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Rows from the next page are appended after the ones already in mPaymentList.
                pageIndex++;
                initData();
            }
        });

        initData();
    }

    private void initData(){
        setLoadingDiaLog(true);
        // Sends url with the current pageIndex and Config.pageSize, and this activity receives the
        // callbacks.
        _Volley().volleyStringRequest_GET_PAGE(url,pageIndex,Config.pageSize,355,this);
    }
    @Override
    public void onSuccess(String result, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject  jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status")==200){
            Bind(result);
        }else {
            ToastUtils.showShortCenterToast(MaterialPaymentDetailsActivity.this, jsonobj.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object result, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
        // Any request failure closes the screen, including a failure while loading a later page.
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_finance_contractor_projectpayment_materialpaymentdetails_activity);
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

    /**
     * Works through one data object in three steps: the image grid, the fixed header rows, and
     * then the material lines. Only the last step depends on pageIndex. On page 2 the header is
     * rebuilt with the same 11 rows, and the new lines are added after page 1's lines.
     */
    public void Bind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));

        // A new three-column manager is set on every reply and replaces the one from the previous
        // reply.
        GridLayoutManager manager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                // 竖向滑动交给外层ScrollView
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(manager);

        //处理图片
        JSONArray rows = JSON.parseArray(jsondata.getString("imageRows"));
        // clear runs only inside this check, so a reply without imageRows keeps the images shown
        // before.
        if (rows != null) {
            imageRows.clear();
            for (int i = 0; i < rows.size(); i++) {
                JSONObject jsonObj = rows.getJSONObject(i);
                FileProjectDynamic entity = new FileProjectDynamic();
                entity.url = jsonObj.getString("path");
                imageRows.add(entity);
            }
        }
        // A new grid adapter over imageRows is attached on every reply.
        mGridAdapter = new FinanceImgItemAdapter(MaterialPaymentDetailsActivity.this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        // The whole image section is hidden when the list is empty, for example when imageRows is
        // an empty array.
        if (imageRows.size()==0){
            pics_img_linear.setVisibility(View.GONE);
        }else {
            pics_img_linear.setVisibility(View.VISIBLE);
        }

        mList.clear();
        // Only this first row takes status text and a value colour from the reply, and it passes 1
        // where every other row passes 0.
        mList.add(new PaymentDetails(jsondata.getString("id"),"单据编号",jsondata.getString("number"),"#565656",0,1,jsondata.getString("statusStr"),jsondata.getString("valueColor")));
        mList.add(new PaymentDetails(jsondata.getString("id"),"单据时间",jsondata.getString("date"),"#565656",0,0,""));
        mList.add(new PaymentDetails(jsondata.getString("id"),"金额",jsondata.getString("totalAmunt"),"#565656",0,0,""));
        mList.add(new PaymentDetails(jsondata.getString("id"),"价税合计",jsondata.getString("totalTaxAmount"),"#565656",0,0,""));
        mList.add(new PaymentDetails(jsondata.getString("id"),"数量",jsondata.getString("totalCont"),"#565656",0,0,""));
        mList.add(new PaymentDetails(jsondata.getString("id"),"领料员",jsondata.getString("saleUserName"),"#565656",0,0,""));
        mList.add(new PaymentDetails(jsondata.getString("id"),"材料代购",jsondata.getString("agentUserName"),"#565656",0,0,""));
        mList.add(new PaymentDetails(jsondata.getString("id"),"材料售后",jsondata.getString("serviceUserName"),"#565656",0,0,""));
        mList.add(new PaymentDetails(jsondata.getString("id"),"制单人",jsondata.getString("createByUserName"),"#565656",0,0,""));
        mList.add(new PaymentDetails(jsondata.getString("id"),"审核人",jsondata.getString("auditUserName"),"#565656",0,0,""));
        mList.add(new PaymentDetails(jsondata.getString("id"),"备注",jsondata.getString("remark"),"#565656",0,0,""));
        mAdapter.notifyDataSetChanged();


        // Page 1 starts fresh, and later pages append. If page 1 returned 20 rows and page 2
        // returned 5, the list holds 25.
        if (pageIndex==1){
            mPaymentList.clear();
        }
        // 材料列表
        JSONArray items = JSON.parseArray(jsondata.getString("rows"));
        if (items != null) {
            JSONObject obj;
            for (int i = 0; i < items.size(); i++) {
                obj = JSON.parseObject(items.get(i).toString());
                if (null != obj) {
                    ProjectPayment entity = new ProjectPayment();
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("j_name");
                    entity.contentStr = "类别：";
                    entity.content = obj.getString("cName");
                    entity.money1Str = "单位：";
                    entity.money1 = obj.getString("unitName");
                    entity.money2Str = "单价：";
                    entity.money2 = obj.getString("unitPrice");
                    // The count is shown with an x in front, so a count of 3 displays as x3.
                    entity.statusStr = "x" + obj.getString("count");
                    mPaymentList.add(entity);
                }
            }
        }
        mPaymentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(MaterialPaymentDetailsActivity.this, MaterialDetailsActivity.class);
        intent.putExtra("id",id);
        // The tapped position indexes mPaymentList, the list given to mPaymentAdapter. This
        // record's id goes out as id and the line's id as repid, and MaterialDetailsActivity puts
        // both into its query.
        intent.putExtra("repid",mPaymentList.get(i).id);
        startActivity(intent);
    }
}
