/*
 * Shows one paid record as a fixed list of labelled fields and a three-column grid of attached
 * images. onCreate reads the extras sent by the list screen, builds the request URL and wires the
 * views, then loads the data. Pull-down repeats the same request; pull-up only stops the
 * indicator. Bind rebuilds the image grid and the eighteen field rows from the "data" object on
 * every response. onItemClick opens the invoice list for the row marked 1 and the project summary
 * for the row marked 2.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.finance.owner.adapter.FinanceImgItemAdapter;
import com.mobile.cloudcubic.home.finance.owner.ticketopening.TicketOpeningListDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class PaidPaymentDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListViewScroll gencenter_list;
	private PullToRefreshScrollView mScrollView;
	private PaymentDetailsAdapter mAdapter;
	private String id;
	/**
	 * orderId is the id of the row tapped on the list screen. projectId is not part of the
	 * request; it is used only when navigating from a row.
	 */
	private int orderId,projectId,bytype;
	private String url;
	private List<PaymentDetails> mList=new ArrayList<PaymentDetails>();
	private LinearLayout pics_img_linear;
	private RecyclerView mRecyclerGird;
	private FinanceImgItemAdapter mGridAdapter;
	private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
		id=getIntent().getStringExtra("id");
        orderId=getIntent().getIntExtra("orderId",0);
        projectId=getIntent().getIntExtra("projectId",0);
        bytype=getIntent().getIntExtra("bytype",0);
		pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
		mRecyclerGird = (RecyclerView) findViewById(R.id.listview_contractinfo_rl);
		gencenter_list=(ListViewScroll)findViewById(R.id.gencenter_list);
		mAdapter=new PaymentDetailsAdapter(this,mList);
		gencenter_list.setAdapter(mAdapter);
		ScrollConstants.setListViewEmpty(gencenter_list,this);
		gencenter_list.setOnItemClickListener(this);
		// The URL has no paging, because one request returns the whole record.
		url = "/newmobilehandle/Finance.ashx?action=alreadypaydetail&id=" + id + "&orderid=" + orderId + "&bytype=" + bytype;
        mScrollView=(PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reloads the whole record. Bind clears both lists first, so repeating the request
                // does not duplicate rows.
                initData();
            }
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is nothing further to load, so the indicator is closed at once.
                mScrollView.onRefreshComplete();
            }
        });
		initData();
    }

    private void initData(){
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url,355, this);
    }

    public void onSuccess(String result, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status")==200){
            Bind(result);
        }else{
            ToastUtils.showShortCenterToast( this,jsonobj.getString("msg"));
            finish();
        }
    }

    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this,error);
        // Any request failure closes the detail screen.
        finish();
    }

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_finance_owner_deposit_depositdetails_activity);
	}

	@Override
	protected String setTitleString() {
		return "已付详情";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		
	}

	public void Bind(String json){
		JSONObject jsonobj=JSON.parseObject(json);
		final JSONObject jsonData = JSON.parseObject(jsonobj.getString("data"));
		// Three columns with vertical scrolling turned off, so the grid does not scroll inside the
		// outer pull-to-refresh scroll view. For example, seven images take three rows.
		GridLayoutManager manager = new GridLayoutManager(this, 3) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		mRecyclerGird.setLayoutManager(manager);
		JSONArray rows = JSON.parseArray(jsonData.getString("imageRows"));
		// imageRows is cleared only when the array is present. A response without "imageRows"
		// leaves the previous images in place.
		if (rows != null) {
			imageRows.clear();
			for (int i = 0;i < rows.size(); i++) {
				JSONObject jsonObj = rows.getJSONObject(i);
				FileProjectDynamic entity = new FileProjectDynamic();

				// Only the "path" value is copied into the entity.
				entity.url = jsonObj.getString("path");
				imageRows.add(entity);
			}
		}

		// A new adapter is created on each Bind over the shared imageRows list.
		mGridAdapter = new FinanceImgItemAdapter(this, imageRows);
		mRecyclerGird.setAdapter(mGridAdapter);
		// The picture section is hidden when there are no images.
		if (imageRows.size() == 0) {
			pics_img_linear.setVisibility(View.GONE);
		} else {
			pics_img_linear.setVisibility(View.VISIBLE);
		}

		// The list is cleared before the rows are rebuilt in a fixed order, which onItemClick
		// relies on through position i.
		mList.clear();
		// Only this first row uses the longer constructor, which carries the record's status,
		// statusStr and valueColor.
		mList.add(new PaymentDetails(jsonData.getString("id"),"业务类别",jsonData.getString("type"),"#565656",0,jsonData.getIntValue("status"),jsonData.getString("statusStr"),jsonData.getString("valueColor")));
		// The fifth argument is 2 only here and 1 only on the invoice-count row. These are the two
		// isIntent values onItemClick acts on, and both rows also use the #14a4f4 colour.
		mList.add(new PaymentDetails(jsonData.getString("id"),"项目名称",jsonData.getString("projectName"),"#14a4f4",2,0,""));
		mList.add(new PaymentDetails(jsonData.getString("id"),"单据编号",jsonData.getString("costCode"),"#565656",0,0,""));
		mList.add(new PaymentDetails(jsonData.getString("id"),"单据日期",jsonData.getString("createtime"),"#565656",0,0,""));
		mList.add(new PaymentDetails(jsonData.getString("id"),"制单人",jsonData.getString("makeCodeName"),"#565656",0,0,""));
		mList.add(new PaymentDetails(jsonData.getString("id"),"收款人",jsonData.getString("reciveMoneyUserName"),"#565656",0,0,""));
		mList.add(new PaymentDetails(jsonData.getString("id"),"应付金额",jsonData.getString("shouldPayAmount"),"#565656",0,0,""));
		mList.add(new PaymentDetails(jsonData.getString("id"),"本次付款",jsonData.getString("nowPayPrice"),"#565656",0,0,""));
		mList.add(new PaymentDetails(jsonData.getString("id"),"累计付款",jsonData.getString("totalPayPrice"),"#565656",0,0,""));
		mList.add(new PaymentDetails(jsonData.getString("id"),"折扣",jsonData.getString("discountPrice"),"#565656",0,0,""));
		mList.add(new PaymentDetails(jsonData.getString("id"),"预付金额",jsonData.getString("YuFuPrice"),"#565656",0,0,""));
		mList.add(new PaymentDetails(jsonData.getString("id"),"付款账户",jsonData.getString("FKAccountName"),"#565656",0,0,""));
		mList.add(new PaymentDetails(jsonData.getString("id"),"开户行",jsonData.getString("KHName"),"#565656",0,0,""));
		mList.add(new PaymentDetails(jsonData.getString("id"),"账号",jsonData.getString("accountCode"),"#565656",0,0,""));
		mList.add(new PaymentDetails(jsonData.getString("id"),"已开金额",jsonData.getString("payInvoicePrice"),"#565656",0,0,""));
		mList.add(new PaymentDetails(jsonData.getString("id"),"未开金额",jsonData.getString("noInvoicePrice"),"#565656",0,0,""));
		mList.add(new PaymentDetails(jsonData.getString("id"),"已开票数",jsonData.getString("invoiceCount"),"#14a4f4",1,0,""));
		mList.add(new PaymentDetails(jsonData.getString("id"),"备注",jsonData.getString("remark"),"#565656",0,0,""));
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Rows whose isIntent value is neither 1 nor 2 do nothing when tapped.
		if (mList.get(i).isIntent==1){
			Intent intent=new Intent(this,TicketOpeningListDetailsActivity.class);
			// The extra named "id" carries projectId, not the id string of this screen.
			intent.putExtra("id",projectId);
			intent.putExtra("orderid",orderId);
			startActivity(intent);
		}else if (mList.get(i).isIntent==2){
			// The project-name text is stored through Config before the summary opens.
			// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
			// ProjectSummaryActivity in the task.
			Config.setCameraProjectAddress(this, mList.get(i).content);
			Intent mIntent = new Intent(this, ProjectSummaryActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mIntent.putExtra("projectId", projectId);
			startActivity(mIntent);
		}
	}
	
}
