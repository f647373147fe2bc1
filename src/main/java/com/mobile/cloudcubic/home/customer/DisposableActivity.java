/*
 * Lets the user abandon one project's customer, or a batch of customers, by picking a competitor
 * and ticking reasons or typing one. onCreate reads the project id, mode flag, batch URL, ids and
 * selected customers from the intent. It then requests the reason labels (code 355) and, for a
 * single project, the approval-workflow settings (code 357). onSuccess fills the header and the
 * reason list, and each ticked checkbox sets a slot in goodids. onClick checks workflow,
 * competitor and reasons before one POST (code 20872), and onActivityResult feeds back the
 * competitor and workflow picked in child screens.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.batch.SelectBatchCustomerListActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class DisposableActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView project_address, cust_phone_tx, cust_name_tx;
	private EditText reason_ed;// 输入理由
	private Button submit_titx;// 提交
	/**
	 * num decides whether a competitor comes preset from the bundle: any value other than 1 reads
	 * competeId and competeName from it. id 0 means batch mode throughout this class.
	 */
	private int num, id; // id是项目的id
	/**
	 * One flag per reason row, with index 0 to 9 matching renounceReason1 to renounceReason10.
	 * Joined with commas it becomes renounceReasonID; for example, ticking rows 0 and 2 gives
	 * "1,0,1,0,0,0,0,0,0,0".
	 */
	private String[] goodids = { "0", "0", "0", "0", "0", "0", "0", "0", "0",
			"0" };
	private String competeId = "", competeName = "";// 竞争对手id和名称
	/**
	 * Set false on the first valid submit and never set back here, so each instance of this screen
	 * sends at most one abandon POST.
	 */
	private boolean competeLean = true;
	private LinearLayout mFindCustomerLinear;// 选择要转换的客户
	private TextView selectCustomerTx;// 已选择客户
	private ArrayList<AllCustomerList> mList = new ArrayList<>();// 已选中客户列表
	/**
	 * requestUrl is posted to with "&flowId=" appended, so when present it already carries a query
	 * string.
	 */
	private String requestUrl, ids;// 批量转换url，批量转换客户ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// getBundleExtra returns null when the caller sent no "data" bundle, so that bundle is
		// required before num and id can be read.
		Bundle data = getIntent().getBundleExtra("data");
		num = data.getInt("num");
		requestUrl = getIntent().getStringExtra("requestUrl");
		ids = getIntent().getStringExtra("ids");
		mList = (ArrayList<AllCustomerList>) getIntent().getSerializableExtra(
				"custList");
		// Without a batch URL the passed customer list is dropped, so the header reads zero
		// selected customers.
		if (TextUtils.isEmpty(requestUrl)) {
			requestUrl = "";
			mList = new ArrayList<>();
		}
		if (TextUtils.isEmpty(ids)) {
			ids = "";
		}
		project_address = (TextView) findViewById(R.id.project_address);
		cust_phone_tx = (TextView) findViewById(R.id.cust_phone_tx);
		cust_name_tx = (TextView) findViewById(R.id.cust_name_tx);
        mFindCustomerLinear = (LinearLayout) findViewById(R.id.find_customer_linear);
        mFindCustomerLinear.setOnClickListener(this);
        selectCustomerTx = (TextView) findViewById(R.id.select_customer_tx);
		selectCustomerTx.setText("已选" + mList.size() + "个客户");
		checkProcessRela= (LinearLayout)findViewById(R.id.check_process_rela);
		checkProcess= (TextView) findViewById(R.id.check_process);
		mCompeteNameTx = (TextView) findViewById(R.id.compete_name_tx);
		reason_linear = (LinearLayout) findViewById(R.id.reason_linear);
		choise_linear = (LinearLayout) findViewById(R.id.choise_linear);
		submit_titx = (Button) findViewById(R.id.submit_titx);
		reason_ed = (EditText) findViewById(R.id.reason_ed);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		submit_titx.setOnClickListener(this);
		choise_linear.setOnClickListener(this);
		checkProcessRela.setOnClickListener(this);
		reaSon = new ArrayList<String>();
		if (num == 1) {
			id = data.getInt("id");
		} else {
			id = data.getInt("id");
			competeId = data.getString("competeId");
			competeName = data.getString("competeName");
			mCompeteNameTx.setText(competeName);
		}
		// In batch mode only the generic remark endpoint is queried. The workflow check is
		// skipped, so isChonseFlow stays 0 and the workflow guards in onClick never block.
		if (id == 0)
		{
			_Volley().volleyRequest_GET("/mobileHandle/client/myclientadd.ashx?action=giveupremark",
					355, this);
		} else {
			_Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=giveupremark&"
					+ "projectid=" + id, 355, this);
			_Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&" +
					"type="+9+"&projectid="+id,357,this);
		}
	}

	private ListViewScroll gencenter_list;

	@Override
	public void onSuccess(String result, int code) {
		// Code 355 can return two shapes, chosen by whether batch ids were passed rather than by
		// the response itself.
		if (code == 355) {
			JSONObject jsonobj = Utils.jsonIsTrue(result);
			int status = jsonobj.getIntValue("status");
			if (status == 200) {
				// Single customer: the header comes from the response, and the labels are read
				// from top-level keys renounceReason1Str to renounceReason10Str.
				if (TextUtils.isEmpty(ids)) {
					String clientName = jsonobj.getString("clientName");
					String clientMobile = jsonobj.getString("clientMobile");
					String propertyName = jsonobj.getString("propertyName");
					cust_name_tx.setText(clientName);
					cust_phone_tx.setText(clientMobile);
					project_address.setText(propertyName);
                    reaSon.clear();
                    for (int i = 1; i <= 10; i++) {
                        reaSon.add(jsonobj.getString("renounceReason" + i + "Str"));
                    }
				} else {
                    // Batch: the header shows the first selected customer. An empty mList throws,
                    // the error is caught and the header text stays unset. Labels come from the
                    // nested "data" object under renounceReason1 to renounceReason10.
                    mFindCustomerLinear.setVisibility(View.VISIBLE);
                    JSONObject jsonData = JSON.parseObject(jsonobj.getString("data"));
                    try {
                        cust_name_tx.setText(mList.get(0).customerName);
                        cust_phone_tx.setText(mList.get(0).customerMobile);
                        project_address.setText(mList.get(0).projectName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    reaSon.clear();
                    for (int i = 1; i <= 10; i++) {
                        reaSon.add(jsonData.getString("renounceReason" + i));
                    }
                }
				// Ten labels give ten rows, one for each slot of goodids, so the adapter position
				// can index goodids directly.
				gencenter_list.setAdapter(new DispAdapter(DisposableActivity.this, reaSon, R.layout.home_customer_disposable_item));
			} else if (status == 500) {
				String msg = jsonobj.getString("msg");
				DialogBox.alertFins(this, msg);
			}
		} else if (code == 20872) {// 弃单提交结果

			JSONObject jsonobj = Utils.jsonIsTrue(result);
			int status = jsonobj.getIntValue("status");
			if (status == 200) {
                // The broadcast with action "com.cloudcubic.mobile.data" goes out only on success,
                // before the server message is shown.
                BRConstants.sendBroadcastActivity(this, new String[]{"com.cloudcubic.mobile.data"});
                String msg = jsonobj.getString("msg");
				DialogBox.alertFins(this, msg);
			} else if (status == 500) {
				String msg = jsonobj.getString("msg");
				DialogBox.alertFins(this, msg);
			}
		}else if (code == 357) {
			JSONObject jsonobj = Utils.jsonIsTrue(result);
			int status = jsonobj.getIntValue("status");
			if (status == 200) {
				JSONObject data= JSON.parseObject(jsonobj.getString("data"));
				workFlowCount=data.getIntValue("workFlowCount");
				msgStr=data.getString("msgStr");
				isChonseFlow=data.getIntValue("isEnable");
				if(isChonseFlow==1)
					checkProcessRela.setVisibility(View.VISIBLE);
				else
					checkProcessRela.setVisibility(View.GONE);
				processId=data.getIntValue("workFlowId");
				checkProcess.setText(data.getString("workFlowName"));
			} else if (status == 500) {
				String msg=jsonobj.getString("msg");
				DialogBox.alert(this,msg);
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		// Hides any loading dialog, then hands the failure object to the shared handler for every
		// request code.
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, obj);
	}

	private List<String> reaSon;
	private LinearLayout choise_linear;
	private TextView mCompeteNameTx;
	private LinearLayout reason_linear;
	private LinearLayout checkProcessRela;
	private TextView checkProcess;
	private int processId;
	private int isChonseFlow;//0 不用走流程 1 需要走流程
	private int workFlowCount;
	private  String msgStr;

	/**
	 * Binds the reason labels to checkbox rows and writes each checkbox change into the activity's
	 * goodids, which onClick reads.
	 */
	private class DispAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<String> billof;
		private Context mContext;
		private int resourceId = -1;

		public DispAdapter(Context context, List<String> billof, int Resource) {
			this.mContext = context;
			this.billof = billof;
			this.resourceId = Resource;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return billof.size();
		}

		@Override
		public Object getItem(int position) {
			return billof.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View cvae, ViewGroup parent) {
			ViewHolder holets = null;
			TextView cohetitle_tx;
			CheckBox push_check;
			// 第一部分先定义好对应変量
			if (cvae == null) {
				cvae = inflater.inflate(resourceId, null);
				cohetitle_tx = (TextView) cvae.findViewById(R.id.disp_tx);
				push_check = (CheckBox) cvae.findViewById(R.id.disp_check);
				holets = new ViewHolder(cohetitle_tx, push_check);
				cvae.setTag(holets);
			} else {
				holets = (ViewHolder) cvae.getTag();
				cohetitle_tx = holets.cohetitle_tx;
				push_check = holets.push_check;
			}
			// The listener is replaced on every bind, so the captured position always belongs to
			// the row now shown.
			push_check
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton arg0,
								boolean arg1) {
							if (arg1)
								goodids[position] = "1";
							else {
								if (goodids != null)
									goodids[position] = "0";
							}

							// 如果有一项选中，理由可以不用填，如果都是0，理由要填写
							String ids = "";
							for (int i = 0; i < goodids.length; i++) {
								if (ids.equals(""))
									ids = goodids[i];
								else
									ids = ids + "," + goodids[i];
							}
							// Any ticked reason hides the free-text reason, and unticking all of
							// them shows it again.
							if (ids.indexOf("1") != -1) {
								reason_linear.setVisibility(View.GONE);
							} else {
								reason_linear.setVisibility(View.VISIBLE);
							}
						}
					});
			cohetitle_tx.setText(getItem(position) + "");

			return cvae;
		}

		class ViewHolder {
			public TextView cohetitle_tx;
			public CheckBox push_check;

			public ViewHolder(TextView cohetitle_tx, CheckBox push_check) {
				this.cohetitle_tx = cohetitle_tx;
				this.push_check = push_check;
			}
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_disposable_activity);
	}

	@Override
	protected String setTitleString() {
		return "转弃单";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_customer_linear:
			//选择要转换的客户
			startActivity(new Intent(this,SelectBatchCustomerListActivity.class)
					.putExtra("custList",mList));
			break;
		case R.id.submit_titx:
			// Workflow checks come first. A required flow with no flows available, then a required
			// flow with none chosen (processId 0), each stop the submit before other validation.
			if (isChonseFlow==1&&workFlowCount==0) {
				ToastUtils.showShortCenterToast(this, msgStr);
				return;
			}
			if (isChonseFlow==1&&processId==0) {
				ToastUtils.showShortToast(this,"请选择一项审批流程");
				return;
			}
			// 取出理由
			String reasonContext = reason_ed.getText().toString();
			// 取出选中的理由
			String context = "";
			for (int i = 0; i < goodids.length; i++) {
				if (context.equals(""))
					context = goodids[i];
				else
					context = context + "," + goodids[i];
			}
			// A competitor is required; only a screen with both id and name empty is blocked.
			if (competeId.equals("") && competeName.equals("")) {
				DialogBox.alert(this, "请选择竞争对手");
				return;
			}
			// Ten zero flags plus an empty text box means no reason at all. A typed reason alone
			// is enough.
			if (context.equals("0,0,0,0,0,0,0,0,0,0")
					&& reasonContext.equals("")) {
				DialogBox.alert(this, "请选择或填写弃单理由");
				return;
			}

			if (competeLean) {
				competeLean = false;
				Map<String, String> params = new HashMap<String, String>();
				params.put("competitorID", competeId);
				params.put("competitorName", competeName);
				params.put("remarks", reasonContext);
				params.put("renounceReasonID", context);
				// Batch mode posts the customer ids to the caller's URL, while single mode posts
				// to the qidan action for the project. For example, processId 7 adds "&flowId=7"
				// to either URL.
				if (id == 0) {
					params.put("ids", ids);
					if(processId>0)
						_Volley().volleyStringRequest_POST(requestUrl+"&flowId="+processId, 20872, params, this);
					else
						_Volley().volleyStringRequest_POST(requestUrl, 20872, params, this);
				} else {
					if(processId>0)
						_Volley().volleyStringRequest_POST(
								"/mobileHandle/client/myclientdetail.ashx?" + "projectid="
										+ id + "&action=qidan&flowId="+processId, 20872, params, this);
					else
						_Volley().volleyStringRequest_POST(
								"/mobileHandle/client/myclientdetail.ashx?" + "projectid="
										+ id + "&action=qidan", 20872, params, this);
				}
			}
			break;
		case R.id.check_process_rela:
			// The picker's answer comes back through onActivityResult with request code 291 and
			// result code 293.
			Intent intent=new Intent(this,CheckProcessActivity.class);
			intent.putExtra("projectId",id);
			intent.putExtra("type",10);
			startActivityForResult(intent,291);
			break;
		case R.id.choise_linear:
			// Type 1 is sent only when a batch URL exists, and the current competeId lets the
			// picker show the choice already made.
			Intent ieCom = new Intent(this, CompeteActivity.class);
			Bundle data = new Bundle();
			data.putInt("id", id);
			if (!TextUtils.isEmpty(requestUrl)) {
				ieCom.putExtra("type", 1);
			}
			ieCom.putExtra("competeId", competeId);
			ieCom.putExtra("data", data);
			startActivityForResult(ieCom, 4645);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are applied only for the expected request and result code pairs. Any other
		// return, such as backing out, keeps the current processId and competitor.
		if (requestCode == 291 && resultCode == 293) {
			processId=data.getIntExtra("processId",0);
			checkProcess.setText(data.getStringExtra("name"));
		}else if (requestCode == 4645 && resultCode == 4648) {
			competeId = data.getStringExtra("competeId");
			competeName = data.getStringExtra("competeName");
			mCompeteNameTx.setText(competeName);
		}
	}
}
