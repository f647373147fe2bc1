/*
 * Lists the acceptance inspections of one project stage, each followed by its sub-items, in a
 * single pinned list. onCreate reads the projectId, typeId and cspId extras and registers with
 * EventBus; init wires the views and sends the "chillist" request. Bind flattens the response into
 * one shared list: a type-0 header row for each acceptance, followed by its type-1 child rows.
 * EventBus submit events send the same request again. Both the title-bar button and the create
 * button allow a new acceptance only when no header is unsubmitted and the rectification is
 * finished. Tapping a child row opens its details.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.AcceptanceProjectChildAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.AcceptanceProjectChild;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.PinnedListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 验收子项列表
 */
public class AcceptanceProjectChildActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Holds the activity itself; used for the adapter and for starting activities.
	 */
	private Context context=this;
	private PinnedListView mListView;// 条目列表
	private View createBt;// 创建验收按钮
	private int projectId;// 项目ID，用于传到创建页面
	private int typeId;// 阶段表ID
	private int cspId;
	private View noContentView;// 什么都没有时的样式
	/**
	 * The same instance is passed to the adapter. Bind therefore clears and refills it in place
	 * and then notifies the adapter; assigning a new list would leave the adapter showing the old
	 * one.
	 */
	private List<AcceptanceProjectChild> acceptanceChild;
	private AcceptanceProjectChildAdapter adapter;
	/**
	 * Set by the scan before creation and kept between calls; when no header row exists, the scan
	 * leaves the previous value.
	 */
	private boolean isSubmit;
	private LinearLayout acceptanceFindLinear;
	private TextView generateReportTx;
	/**
	 * Taken from data.remouldIsEnd on each successful Bind. Before the first response it is 0, so
	 * creation is refused until data arrives.
	 */
	private int remouldIsEnd;// 验收整改是否结束，0.未结束

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Pairs with the unregister in onDestroy; registering here lets submit events from other
		// screens reach onEventMainThread.
		EventBus.getDefault().register(this);
		// Each of these ids defaults to 0 when its extra is missing.
		projectId = getIntent().getIntExtra("projectId", 0);
		typeId = getIntent().getIntExtra("typeId", 0);
		cspId = getIntent().getIntExtra("cspId", 0);
		acceptanceChild = new ArrayList<AcceptanceProjectChild>();

		init();
	}

	private void init() { // 验收子项初始化
		mListView = (PinnedListView) findViewById(R.id.id_list_acceptance_project_child);
		adapter = new AcceptanceProjectChildAdapter(context,
				acceptanceChild, cspId, projectId);
		noContentView = findViewById(R.id.id_nocontent);
		createBt = findViewById(R.id.id_create_acceptance_bt);
		acceptanceFindLinear = (LinearLayout) findViewById(R.id.acceptance_find);// 验收查询
		generateReportTx = (TextView) findViewById(R.id.generate_report);// 生成报告
		// The title-bar operation button; its taps arrive in onIntentClick.
		setOperationImage(R.mipmap.icon_all_add);// 创建
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		createBt.setOnClickListener(this);
		acceptanceFindLinear.setOnClickListener(this);
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(
				"/newmobilehandle/constructionAccept.ashx?action=chillist&typeId="
						+ typeId + "&cspId=" + cspId, 355, this);
	}

	/**
	 * EventBus calls this on the main thread for String events. Only the four listed values reload
	 * the list; any other string is ignored.
	 */
	public void onEventMainThread(String isRefr) { // 提交后刷新列表
		if (isRefr.equals("allSubmit") || isRefr.equals("singleSubmit")
				|| isRefr.equals("createSubmit")
				|| isRefr.equals("acceptanceSubmit2")) {
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET(
					"/newmobilehandle/constructionAccept.ashx?action=chillist&typeId="
							+ typeId + "&cspId=" + cspId, 355, this);
		}
	}

	@Override
	protected void onDestroy() { // 注销EventBus
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_acceptance_project_child_activity);
	}

	@Override
	protected String setTitleString() {
		return "验收子项";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Only header rows (view type 0) are checked. The first one with submitStateStr "未提交" sets
		// isSubmit true and stops the scan; each other header sets it false. For example, headers
		// "已提交" then "未提交" give false, then true. Each header's submitStateStr must be non-null
		// here.
		for (int i = 0; i < acceptanceChild.size(); i++) {
			if (adapter.getItemViewType(i) == 0) {
				if (acceptanceChild.get(i).submitStateStr.equals("未提交")) {
					isSubmit = true;
					break;
				} else {
					isSubmit = false;
				}
			}
		}

		if (isSubmit) {
			DialogBox.alert(AcceptanceProjectChildActivity.this, "暂不能创建验收，请先提交上一次验收后再创建验收");
		} else {
			// Checked only after no unsubmitted header was found; a value of 0 means the
			// rectification has not ended.
			if (remouldIsEnd == 0) {
				ToastUtils.showShortToast(AcceptanceProjectChildActivity.this,
						"验收整改未完成，不得再次进行验收，整改完成后方可验收。");
			} else {
				Intent intent = new Intent(context,
						CreateAcceptanceProject.class);
				intent.putExtra("typeId", typeId);// 阶段表ID
				intent.putExtra("cspId", cspId);
				intent.putExtra("projectId", projectId);
				// CLEAR_TOP reuses an existing instance of the target already in the task instead
				// of stacking another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}

	}

	/**
	 * 返回结果
	 */
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// The same code serves both the first load and every event-driven reload.
		if (code == 355) { // 验收子项后的返回结果处理
			Bind(result);
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, obj);
	}

	/**
	 * 这里进行对验收子项列表的绑定
	 * 
	 * @param json
	 */
	public void Bind(String json) {
		JSONObject jsonobj = JSON.parseObject(json);
		// A non-200 status leaves the current list unchanged and only shows the server message.
		if (jsonobj.getIntValue("status") == 200) {
			// Cleared before refilling so that a reload replaces the rows instead of appending.
			acceptanceChild.clear();
			JSONObject datajson = JSON.parseObject(jsonobj.getString("data"));
			remouldIsEnd = datajson.getIntValue("remouldIsEnd");
			// Headers come from "row"; each header's children come from its own "chilrows" array.
			JSONArray array = JSON.parseArray(datajson.getString("row"));
			if (array != null) {
				for (int i = 0; i < array.size(); i++) {
					JSONObject obj = JSON.parseObject(array.get(i).toString());
					if (obj != null) {
						AcceptanceProjectChild entity = new AcceptanceProjectChild();
						entity.name = obj.getString("name");
						// The acceptId value is stored in num.
						entity.num = obj.getString("acceptId");
						entity.submitState = obj.getIntValue("submitState");
						entity.submitStateStr = obj.getString("submitStateStr");
						// Marks a header row.
						entity.type = 0;
						acceptanceChild.add(entity);
						JSONArray childarray = JSON.parseArray(obj
								.getString("chilrows"));
						if (childarray != null) {
							for (int j = 0; j < childarray.size(); j++) {
								JSONObject objchild = JSON.parseObject(childarray
										.get(j).toString());
								if (objchild != null) {
									AcceptanceProjectChild child = new AcceptanceProjectChild();
									child.id = objchild.getIntValue("id");
									child.childname = objchild.getString("name");
									child.remarkId = objchild.getIntValue("remarkId");
									child.time = objchild.getString("time");
									child.state = objchild.getIntValue("state");
									child.remouldRemark = objchild.getString("remouldRemark");
									child.stateStr = objchild.getString("stateStr");
									// Each child copies its parent's name, so the details screen
									// gets it without searching back for the header.
									child.acceptacnStr = obj.getString("name");
									// Children follow their header in list order. Header A with
									// two children and header B with one give [A, a1, a2, B, b1].
									child.type = 1;
									acceptanceChild.add(child);
								}
							}
						}

					}
				}
			}
			if (acceptanceChild.size() == 0) {
				mListView.setVisibility(View.GONE);
				noContentView.setVisibility(View.VISIBLE);
			} else {
				mListView.setVisibility(View.VISIBLE);
				noContentView.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		} else {
			DialogBox.alert(AcceptanceProjectChildActivity.this,
					jsonobj.getString("msg"));
		}
	}

	/**
	 * 条目的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps on header rows do nothing. position is used directly as the index into
		// acceptanceChild.
		if (adapter.getItemViewType(position) != 0) {
			Intent intent = new Intent(context,
					SingleAcceptanceDetails.class);
			intent.putExtra("typeId", typeId);
			intent.putExtra("cspId", cspId);
			intent.putExtra("id", acceptanceChild.get(position).id);
			intent.putExtra("remarkId", acceptanceChild.get(position).remarkId);
			intent.putExtra("acceptacnStr", acceptanceChild.get(position).acceptacnStr);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_create_acceptance_bt:
			// The same submission and rectification checks as onIntentClick, applied to the bottom
			// create button.
			for (int i = 0; i < acceptanceChild.size(); i++) {
				if (adapter.getItemViewType(i) == 0) {
					if (acceptanceChild.get(i).submitStateStr.equals("未提交")) {
						isSubmit = true;
						break;
					} else {
						isSubmit = false;
					}
				}
			}

			if (isSubmit) {
				DialogBox.alert(
						AcceptanceProjectChildActivity.this,
						"暂不能创建验收，请先提交上一次验收后再创建验收");
			} else {
				if (remouldIsEnd == 0) {
					ToastUtils.showShortToast(
							AcceptanceProjectChildActivity.this,
							"验收整改未完成，不得再次进行验收，整改完成后方可验收。");
				} else {
					Intent intent = new Intent(context,
							CreateAcceptanceProject.class);
					intent.putExtra("typeId", typeId);// 阶段表ID
					intent.putExtra("cspId", cspId);
					intent.putExtra("projectId", projectId);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
			break;
		case R.id.acceptance_find:
			Intent inten = new Intent(
					context,
					AllAcceptanceDetailsActivity.class);
			// The query screen receives only cspId, not typeId or projectId.
			inten.putExtra("cspId", cspId);
			inten.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(inten);
			break;
		default:
			break;
		}
	}

}
