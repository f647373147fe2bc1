/*
 * Shows a paged list of paid records for one project and opens the detail screen for a tapped row.
 * onCreate reads the intent extras, builds the request URL once, attaches the adapter to mList and
 * wires pull-to-refresh, then loads the first page. initData sends a paged GET using pageIndex.
 * The success handler passes the response to Bind, which fills mList. pageIndex is shared between
 * the refresh callbacks and Bind: it decides whether Bind replaces the list or appends to it.
 */
package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaidListAdapter;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class PaidListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    private PaidListAdapter mAdapter;
	/**
	 * Handed to PaidListAdapter in onCreate; Bind only changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<ProjectPayment> mList=new ArrayList<ProjectPayment>();
	private int projectId;
	/**
	 * Read from the "idStr" extra and sent on to the detail screen under the extra name "id".
	 */
	private String id;
	private String url;
	private int bytype;
	private int pageIndex = 1; //分页数
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        id=getIntent().getStringExtra("idStr");
        bytype = getIntent().getIntExtra("bytype", 0);

        gencenter_list=(ListViewScroll)findViewById(R.id.gencenter_list);
		mAdapter=new PaidListAdapter(this,mList);
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(this);
		
		ScrollConstants.setListViewEmpty(gencenter_list,this);
		
		// Built once; the page number and page size go to the request separately, so every refresh
		// reuses this string.
		url = "/newmobilehandle/Finance.ashx?action=alreadypaylist&id=" + id + "&projectid=" + projectId + "&bytype=" + bytype;

        mScrollView=(PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to 1 makes Bind clear the list before adding rows, so a pull-down
                // replaces the content instead of duplicating it.
                pageIndex=1;
                initData();
            }
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Moves to the next page and Bind appends. After two pull-ups pageIndex is 3, and
                // page 3 rows are added after those of pages 1 and 2.
                pageIndex++;
                initData();
            }
        });
		initData();
		
    }

    private void initData(){
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize,355, this);
    }

    public void onSuccess(String result, int id) {
        setLoadingDiaLog(false);
        // Ends the pull indicator on every response, whether it came from the first load or from a
        // pull.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // Only status 200 is bound. Any other status shows the server's msg and closes the screen,
        // even when the request was for a later page.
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
        finish();
    }

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_finance_contractor_projectpayment_paidlist_activity);
	}

	@Override
	protected String setTitleString() {
		return "已付列表";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		
	}

    public void Bind(String json){
        // Bind parses the raw response again and takes the "data" field, whose "rows" array holds
        // the records.
        JSONObject jsondata = JSON.parseObject(JSON.parseObject(json).getString("data")) ;

        // A page other than 1 keeps the existing rows and adds to them.
        if (pageIndex==1){
            mList.clear();
        }
        JSONArray items = JSON.parseArray(jsondata.getString("rows"));
        // If "rows" is missing the list stays as it is, but the adapter is still notified.
        if (items!=null) {
            for (int i = 0; i < items.size(); i++) {
                // Each element is parsed again from its string; null entries are skipped.
                JSONObject obj=JSON.parseObject(items.get(i).toString());
                if (obj!=null){
                    ProjectPayment entity=new ProjectPayment();
                    entity.id=obj.getIntValue("id");
                    // costCode is shown as the row title, and each value gets a fixed label
                    // prefix.
                    entity.name=obj.getString("costCode");
                    entity.contentStr="单据日期：";
                    entity.content=obj.getString("createtime");
                    entity.money1Str="应付金额：";
                    entity.money1=obj.getString("totalamount");
                    entity.money2Str="本次付款：";
                    entity.money2=obj.getString("realprice");
                    entity.status=obj.getIntValue("status");
                    entity.statusfontcolor = obj.getString("statusValueColor");
                    entity.statusbackcolor = obj.getString("statusBackColor");
                    entity.statusStr=obj.getString("auditStatusStr");
                    mList.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		Intent intent=new Intent(this,PaidPaymentDetailsActivity.class);
		intent.putExtra("id",id);
		// Position i indexes mList directly. The clicked record's id goes as "orderId", and the
		// screen's own id string goes as "id".
		intent.putExtra("orderId",mList.get(i).id);
		intent.putExtra("projectId",projectId);
		intent.putExtra("bytype",bytype);
		startActivity(intent);
	}

}
