/*
 * Shows the approval flow of one record and lets the user urge the current approver or withdraw
 * the request. onCreate reads projectId, id and type from the intent, picks a value label and a
 * request path by type, and getData fetches that path under request code 355. onSuccess sends a
 * 355 reply to Bind, which fills the header texts, shows or hides the bottom buttons and appends
 * flow rows to flowList for the adapter. The withdraw button sends code 20872 with the requestId
 * that Bind stored, so it depends on a successful load first. A pull down clears flowList and
 * fetches the same url again.
 */
package com.mobile.cloudcubic.home.project.change;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.mobile.cloudcubic.home.coordination.process.ApprovalUrgeNoticeActivity;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.home.project.change.adapter.ChangeApprovalAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目变更审批流程
 */
@SuppressLint({"HandlerLeak", "InflateParams"})
public class ChangeApprovalProcessActivity extends BaseActivity implements View.OnClickListener{
	private PullToRefreshScrollView mScrollView;
	private TextView addreduceTx,moneyTitleTx,moneyFullTx,moneyCount;//变更类型--资金流
	private ListViewScroll gencenter_list;
	private ChangeApprovalAdapter adapter;//审批记录适配器
	private List<FlowItem> flowList;//审批记录集合
	private LinearLayout mApprovalUrgeLinear;//审批催办布局
	private LinearLayout mBottomOperationLinear;//底部操作布局（审批催办和撤销审批）
	private String requestId;//流程关联id
	private int isMyRecord;//是否我提交的请求--0,否，1，是
	private int isShowReturn;//是否显示撤销按钮-0，不显示，1，显示
	private LinearLayout undoLinear;//撤销审批
	private int projectId;//项目id
	// Sent to the server as id, itemid or orderId, depending on type.
	private int workId;//传进来的id，不同类型，代表不同意思
	// Built once in onCreate from type and reused by every reload; it stays null for a type
	// outside 0 to 10.
	private String url;//审批流程路径
	// Types 8 (acceptance), 9 and 10 (payment requests) are also handled in onCreate, Bind and the
	// withdraw reply.
	private int type;//0-项目变更，1-工期延期，2-返修管理，3-设计进度，4-设计进度延期，5-设计合同2，6-建筑设计合同工程申报，7-其它设计费

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		projectId = getIntent().getIntExtra("projectId", 0);
		workId = getIntent().getIntExtra("id", 0);
		type = getIntent().getIntExtra("type",0);
		addreduceTx = (TextView)findViewById(R.id.addreduce_project_tx);
		moneyTitleTx = (TextView)findViewById(R.id.money_title_tx);
		moneyFullTx = (TextView)findViewById(R.id.money_full_tx);
		moneyCount = (TextView)findViewById(R.id.money_count);
		gencenter_list = (ListViewScroll)findViewById(R.id.gencenter_list);
		mBottomOperationLinear = (LinearLayout)findViewById(R.id.bottom_operation_linear);
		mApprovalUrgeLinear = (LinearLayout)findViewById(R.id.approval_urge_linear);
		undoLinear = (LinearLayout)findViewById(R.id.approval_undo_linear);
		mApprovalUrgeLinear.setOnClickListener(this);//审批催办
		undoLinear.setOnClickListener(this);//撤销审批
		//设置类型
		if(type == 0){
		    //项目变更
		    moneyTitleTx.setText("产生费用：");
		    // Each branch sets the label and the path that Bind's type branch reads fields for, so
		    // a new type needs a branch in both places.
		    url = "/newmobilehandle/projectChange.ashx?action=flowdetail&id="+workId+"&projectId="+projectId;
        }else if(type == 1){
		    //工期延期
			moneyTitleTx.setText("延期：");
			// Types 1 to 8 blank moneyFullTx; types 0, 9 and 10 leave it as the layout set it.
			moneyFullTx.setText("");
			url = "/newmobilehandle/projectdynamic.ashx?action=delayflowdetail&projectId="+projectId+"&id="+workId;
        }else if(type == 2){
            //返修管理
			moneyTitleTx.setText("整改天数：");
			moneyFullTx.setText("");
			url = "/newmobilehandle/ProjectRemould.ashx?action=flowdetail&id="+workId;
        }else if(type == 3){
            //设计进度
			moneyTitleTx.setText("设计进度：");
			moneyFullTx.setText("");
			url = "/mobileHandle/designphase/designSchemeHandle.ashx?action=schemeflowdetail&itemid="+workId+"&projectid="+projectId;
        }else if(type == 4){
			//设计进度延期
			moneyTitleTx.setText("延期：");
			moneyFullTx.setText("");
			url = "/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=delayflowdetail&projectid="+projectId+"&itemid="+workId;
        }else if(type == 5){
            //扩初设计合同
			moneyTitleTx.setText("合同金额：");
			moneyFullTx.setText("");
			// Types 5, 6 and 7 call the same handler and differ only in the trailing type value 1,
			// 2 or 3.
			url = "/newmobilehandle/ContractManagement.ashx?action=flowdetail&projectId="+projectId+"&id="+workId+"&type=1";
        }else if(type == 6){
            //建筑设计合同工程申报
			moneyTitleTx.setText("合同金额：");
			moneyFullTx.setText("");
			url = "/newmobilehandle/ContractManagement.ashx?action=flowdetail&projectId="+projectId+"&id="+workId+"&type=2";
        }else if(type == 7){
            //其它设计费
			moneyTitleTx.setText("合同金额：");
			moneyFullTx.setText("");
			url = "/newmobilehandle/ContractManagement.ashx?action=flowdetail&projectId="+projectId+"&id="+workId+"&type=3";
        }else if(type == 8){
			//项目验收
			moneyTitleTx.setText("巡检金额：");
			moneyFullTx.setText("");
			url = "/mobileHandle/myproject/projectaccountsdetail.ashx?action=accountsflowdetail&projectId="+projectId+"&id="+workId;
		}else if(type == 9){
        	//预算费用请款
            moneyTitleTx.setText("金额：");
			url = "/newmobilehandle/newRequestOrder.ashx?action=checkworkflow&projectId="+projectId+"&orderId="+workId;
			// Types 9 and 10 take the amount from the intent extra "money", because Bind sets only
			// addreduceTx for these types.
			moneyCount.setText(getIntent().getStringExtra("money"));
		}else if(type == 10){
        	//劳务费用请款
            moneyTitleTx.setText("金额：");
			url = "/newmobilehandle/newRequestOrder.ashx?action=checklabourworkflow&projectId="+projectId+"&orderId="+workId;
			moneyCount.setText(getIntent().getStringExtra("money"));
		}
		//设置listview为空时显示效果
		ScrollConstants.setListViewEmpty(gencenter_list, ChangeApprovalProcessActivity.this);
		// The adapter keeps this list object, so Bind appends to it and notifies; replacing the
		// list would leave the adapter showing the old one.
		flowList = new ArrayList<FlowItem>();
		adapter = new ChangeApprovalAdapter(this, flowList, R.layout.home_coordination_process_approval_details_item);
		gencenter_list.setAdapter(adapter);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Both pull directions are enabled, but a pull up only ends the refresh animation.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Bind appends without clearing, so skipping this would show every row twice after
				// a reload.
				flowList.clear();//清空数据
				adapter.notifyDataSetChanged();
				getData(url);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}
		});
		getData(url);
	}

	/**
	 * 审批详情
	 */
	private void getData(String myurl) {
		// The loading dialog opened here is closed in onSuccess or onFailure.
		setLoadingDiaLog(true);
		// Code 355 tags the reply so onSuccess can tell it from the withdraw reply (20872).
		_Volley().volleyRequest_GET(myurl, 355, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_change_projectchangeprocess_main);
	}

	@Override
	protected String setTitleString() {
		return "审批流程";
	}

	@Override
	protected void onBackClick(View v) {
		finish() ;
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// The refresh animation is stopped for every reply code, not only 355.
		mScrollView.onRefreshComplete();
		if(code == 355){
			JSONObject josnobj = Utils.jsonIsTrue(result);
			// Only status 200 reaches Bind, which parses the raw result string again rather than
			// reusing josnobj.
			if(josnobj.getIntValue("status") == 200){
				Bind(result);
			}
			else{
				DialogBox.alertFins(ChangeApprovalProcessActivity.this, josnobj.getString("msg"));
			}
		}else if(code == 20872){
			// Reply to the withdraw request sent from the confirm dialog in onClick.
			JSONObject josnobj = Utils.jsonIsTrue(result);
			// After a successful undo, types 1, 2, 3, 5, 6 and 7 pass a tag to the dialog; 5 and 6
			// share one. Types 0, 4, 8, 9 and 10 show a toast and reload the flow.
			if(josnobj.getIntValue("status") == 200){
			    //type 1-工期延期，2-返修管理，3-设计进度，4-设计进度延期，5-设计合同2，6-建筑设计合同工程申报，7-其它设计费
				if(type == 1){
					DialogBox.alertFins(ChangeApprovalProcessActivity.this, josnobj.getString("msg"), "ProgressDelayDeclaration");
				}else if(type == 2){
					DialogBox.alertFins(ChangeApprovalProcessActivity.this, josnobj.getString("msg"), "FollowDetails");
				}else if(type == 3){
				    DialogBox.alertFins(ChangeApprovalProcessActivity.this, josnobj.getString("msg"), "ProgressDetails");
                }else if(type == 5){
				    DialogBox.alertFins("design_contract_details",ChangeApprovalProcessActivity.this, josnobj.getString("msg"));
                }else if(type == 6){
                    DialogBox.alertFins("design_contract_details",ChangeApprovalProcessActivity.this, josnobj.getString("msg"));
                }else if(type == 7){
                    DialogBox.alertFins("design_contract_other",ChangeApprovalProcessActivity.this, josnobj.getString("msg"));
                }else{
                    ToastUtils.showShortCenterToast(ChangeApprovalProcessActivity.this, josnobj.getString("msg"));
                    flowList.clear();
                    adapter.notifyDataSetChanged();
                    // The list was cleared just above, so the reloaded rows replace the old ones
                    // instead of being added to them.
                    getData(url);
                }
			}else{
				// On a failed withdraw the page keeps its current data.
				ToastUtils.showShortCenterToast(ChangeApprovalProcessActivity.this, josnobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(ChangeApprovalProcessActivity.this, obj);
	}

	/**
	 * 展示数据
	 */
	public void Bind(String json){
		//返回state、data
		JSONObject obj = JSON.parseObject(json);
		//返回data内容
		JSONObject data = JSON.parseObject(obj.getString("data"));
		//流程关联Id
		requestId = data.getString("myWorkFlow");
		// requestId kept here is what the urge and withdraw actions send later.
		isMyRecord = data.getIntValue("isSelfFlow");//是否我提交的请求
		isShowReturn = data.getIntValue("isShowReturn");
		if(isMyRecord == 1){
			mApprovalUrgeLinear.setVisibility(View.VISIBLE);
		}else{
			mApprovalUrgeLinear.setVisibility(View.GONE);
		}
		if(isShowReturn == 1){
			undoLinear.setVisibility(View.VISIBLE);
		}else{
			undoLinear.setVisibility(View.GONE);
		}
		// The bar hides only when both flags are 0; with isSelfFlow 1 and isShowReturn 0 the bar
		// shows with just the urge button.
		if(isMyRecord == 0&&isShowReturn == 0){
			mBottomOperationLinear.setVisibility(View.GONE);
		}else{
			mBottomOperationLinear.setVisibility(View.VISIBLE);
		}
        if(type == 0){
            //项目变更
			addreduceTx.setText(data.getString("changeName"));
			moneyCount.setText(data.getString("amount"));
        }else if(type == 1){
            //工期延期
			addreduceTx.setText(data.getString("typeName"));
			// Types 1 and 2 add the day unit, e.g. day 3 shows "3天"; types 3 and 4 show day bare.
			moneyCount.setText(data.getString("day") + "天");
        }else if(type == 2){
            //返修管理
			addreduceTx.setText(data.getString("changeName"));
			moneyCount.setText(data.getString("day") + "天");
        }else if(type == 3){
            //设计进度
			addreduceTx.setText(data.getString("itemName"));
			moneyCount.setText(data.getString("day"));
        }else if(type == 4){
			//设计进度延期
			addreduceTx.setText(data.getString("itemName"));
			moneyCount.setText(data.getString("day"));
        }else if(type == 5){
            //扩初设计合同
			addreduceTx.setText(data.getString("changeName"));
			moneyCount.setText(data.getString("amount"));
        }else if(type == 6){
            //建筑设计合同工程申报
			addreduceTx.setText(data.getString("changeName"));
			moneyCount.setText(data.getString("amount"));
        }else if(type == 7){
            //其它设计费
			addreduceTx.setText(data.getString("changeName"));
			moneyCount.setText(data.getString("amount"));
        }else if(type == 8){
			//项目验收
			addreduceTx.setText(data.getString("accountsName"));
			moneyCount.setText(data.getString("amount"));
		}else if(type == 9){
        	//预算费用请款
			addreduceTx.setText(data.getString("accountsName"));
		}else if(type == 10){
        	//劳务费用请款
			addreduceTx.setText(data.getString("accountsName"));
		}
		// If flowRows is null or empty, flowList stays as it was, which after a reload is empty.
		JSONArray flowRows = JSON.parseArray(data.getString("flowRows"));//流程信息
		if(flowRows != null && flowRows.size()>0){
			for(int i = 0;i<flowRows.size();i++){
				// Each element is turned back into a string and parsed on its own; null entries
				// are skipped.
				JSONObject object = JSON.parseObject(flowRows.get(i).toString());
				if(object != null){
					FlowItem entity = new FlowItem();
					entity.NodeName = object.getString("NodeName");
					entity.isCurrentNode = object.getIntValue("isCurrentNode");//是当前审批节点
					entity.isAudit = object.getIntValue("isAudit");
					entity.userName = object.getString("userName");//当前审批人
					entity.auditUserId = object.getIntValue("auditUserId");//审批用户Id（标识：用户/岗位）
					entity.userListType = object.getIntValue("userListType");//审批用户类型-0，角色，1
					entity.ApprovalIdea = object.getString("ApprovalIdea");//审批意见
					entity.addtime = object.getString("auditTime");
					//图片信息
					JSONArray attachments = JSON.parseArray(object.getString("attachRows"));//附件
					// The array is sized by attachment count, so a null attachment leaves its slot
					// null; e.g. three entries with the second null give paths[1] == null.
					String[] paths = new String[attachments == null ? 0 : attachments.size()];
					if(attachments != null && attachments.size()>0){
						for(int k=0;k<attachments.size();k++){
							JSONObject jsobj = JSON.parseObject(attachments.get(k).toString());
							if(jsobj != null){
								String path = jsobj.getString("path");
								// The stored path is passed through Utils.getImageFileUrl before
								// it reaches the adapter.
								paths[k] = Utils.getImageFileUrl(path);
							}
						}
					}
					entity.imagePath = paths;//图片地址
					// imgSum is set to 0 for every row.
					entity.imgSum = 0;
					flowList.add(entity);
				}
			}
		}
		// Called even when no rows were added, so the list redraws after a clear.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.approval_urge_linear:
			//审批催办
			Intent urgeintent = new Intent(ChangeApprovalProcessActivity.this,ApprovalUrgeNoticeActivity.class);
			urgeintent.putExtra("requestId", requestId);
			// The first row with isAudit == 1 supplies the approver extras; if none matches, only
			// requestId is sent.
			for(int i = 0;i<flowList.size();i++){
				if(flowList.get(i).isAudit == 1){
					urgeintent.putExtra("userName", flowList.get(i).userName);
					urgeintent.putExtra("auditUserId", flowList.get(i).auditUserId);
					urgeintent.putExtra("userListType", flowList.get(i).userListType);
					break;
				}
			}
			startActivity(urgeintent);
			break;
		case R.id.approval_undo_linear:
			//撤销审批
			new AlertDialog(ChangeApprovalProcessActivity.this).builder()
					.setTitle("[" + getResources().getString(R.string.activity_name) + "]")
					.setMsg("您确定要撤销该审批？")
					.setCancelable(false)
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// requestId goes out as workId; the reply arrives in onSuccess under
							// code 20872.
							_Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=delete&workId="+requestId,
									20872, ChangeApprovalProcessActivity.this);
						}
					})
					.setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
			break;
		}
	}
}
