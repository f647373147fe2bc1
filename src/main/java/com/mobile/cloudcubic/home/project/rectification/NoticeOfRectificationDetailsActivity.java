/*
 * Shows one rectification notice with its follow-up history, and lets the user move the notice
 * from one state to the next. onCreate starts two GET requests: request code 355 fetches the
 * notice detail and 357 fetches one page of follow-up groups. onSuccess sends each response by its
 * code to ContractBind or ListBind, which fill the views and store the status and ids that onClick
 * later reads. Pull-to-refresh, the EventBus tags and a successful begin-rectification response
 * (code 732) all reload the detail and page 1 of the list. pageIndex is shared by the pull-up
 * paging, ListBind (which clears the list only on page 1) and onFailure (which steps it back).
 */
package com.mobile.cloudcubic.home.project.rectification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.AcceptanceProjectChildActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.FollowUpDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.rectification.adapter.FollowUpAdapter;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsReplyItem;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDetails;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/*** 整改通知单详情*/
public class NoticeOfRectificationDetailsActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2 {

	/**
	 * Pull-to-refresh is set to both directions: pulling down reloads everything and pulling up
	 * loads the next follow-up page. Every response and failure calls onRefreshComplete on it.
	 */
	private PullToRefreshScrollView mScrollView;
	/**
	 * Both come from the launching Intent and default to 0 when the extra is missing. id is placed
	 * in every request URL and in every screen opened from here.
	 */
	private int id,projectId;
	private LinearLayout detailsLinear;
	private LinearLayout pics_img_linear;
	private GridViewScroll pingsum_grid;
	/**
	 * Preview list handed to PhotoViewActivity. Its order is the order of the grid's paths, so a
	 * grid position can be used directly as the index into it.
	 */
	private ArrayList<PicsItems> datas = new ArrayList<>();//点击显示大图的列表
	private ImageActi mRectificationLogo;
	private TextView mRectificationName;
	private TextView mRectificationInfo;
	private TextView mProcedureNameTx;
	private LinearLayout mRectificationLinear,mFollowLinear;
	private View mRectificationView,mFollowView;
	private TextView mRectificationTx,mFollowTx;
	/**
	 * Filled by ContractBind from the detail response. status (0 to 4) picks the label and the
	 * action of the rectification button in onClick. trackId is sent as "moduleid" when ending a
	 * rectification. cspId and isNew pick and feed the acceptance screen.
	 */
	private int status,trackId,cspId,isNew;//isNew是否是新版检查
	private int templateTypeId,isAudit;//模板类型
	private RelativeLayout procedureRela, acceptanceRela;//流程Rela,验收Rela
	private ListViewScroll gencenter_list;
	private FollowUpAdapter adapter;
	/**
	 * 1-based page of the follow-up list. It is reset to 1 before any full reload, so that
	 * ListBind replaces the list instead of adding to it.
	 */
	private int pageIndex = 1;//当前页
	/**
	 * This same list object is given to FollowUpAdapter, so ListBind changes it in place and then
	 * calls notifyDataSetChanged; it must never be replaced with a new list.
	 */
	private ArrayList<FollowUpDetails> mFollowList = new ArrayList<>();
	/**
	 * Detail URL built once in onCreate and used again by every later reload of request code 355.
	 */
	private String url;//整改通知单详情

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout set in onCreateView must already be in place by the end of this call, since
		// every findViewById below reads from it.
		super.onCreate(savedInstanceState);
		// 添加Activity到堆栈
		SysApplication.getInstance().addActivity(this);
		// Registered before any request is sent, so that onEventMainThread can receive the
		// "FollowDetails" and "FollowListDetails" tags that other screens post; onDestroy
		// unregisters it.
		EventBus.getDefault().register(this);

		projectId = getIntent().getIntExtra("projectId", 0);
		id = getIntent().getIntExtra("id", 0);

		setOperationImage(R.mipmap.icon_design_progress_edit_nor);

		mRectificationLogo = (ImageActi) findViewById(R.id.rectification_logo);
		mRectificationName = (TextView) findViewById(R.id.rectification_name);
		mRectificationInfo = (TextView) findViewById(R.id.rectification_info);
		detailsLinear = (LinearLayout) findViewById(R.id.details_linear);
		pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
		pingsum_grid = (GridViewScroll) findViewById(R.id.pingsum_grid);

		mProcedureNameTx = (TextView) findViewById(R.id.procedure_name_tx);
		procedureRela = (RelativeLayout) findViewById(R.id.procedure_rela);
		acceptanceRela = (RelativeLayout) findViewById(R.id.acceptance_rela);
		procedureRela.setOnClickListener(this);
		acceptanceRela.setOnClickListener(this);

		mRectificationLinear = (LinearLayout) findViewById(R.id.rectification_linear);
		mFollowLinear = (LinearLayout) findViewById(R.id.follow_linear);
		mRectificationView = findViewById(R.id.rectification_view);
		mFollowView = findViewById(R.id.follow_view);
		mRectificationTx = (TextView) findViewById(R.id.rectification_tx);
		mFollowTx = (TextView) findViewById(R.id.follow_tx);
		mRectificationLinear.setOnClickListener(this);
		mFollowLinear.setOnClickListener(this);

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode.BOTH turns on both onPullDownToRefresh (full reload) and onPullUpToRefresh (next
		// page).
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(this);

		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		// The adapter is given the notice id along with the shared follow-up list.
		adapter = new FollowUpAdapter(this, mFollowList,id);
		gencenter_list.setAdapter(adapter);

		// One loading dialog covers both requests. Each response handler hides it, so whichever
		// response arrives first closes it.
		setLoadingDiaLog(true);
		// Page 1 of the follow-up list, sent under code 357 with Config.pageSize rows per page.
		_Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/ProjectRemould.ashx?action=remouldtracklist&id="+id, pageIndex, Config.pageSize, 357, this);
		url = "/newmobilehandle/ProjectRemould.ashx?action=detail&id="+id;
		_Volley().volleyRequest_GET(url, 355, this);
	}

	/**
	 * EventBus delivers posted String events here on the main thread. Both handled tags start the
	 * same full reload: the detail again, and the follow-up list from page 1. Any other tag is
	 * ignored.
	 */
	public void onEventMainThread(String tag) {
		// pageIndex only has to be 1 before the list request goes out, so the order of the two
		// requests in this branch does not matter.
		if (tag.equals("FollowDetails")) {
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET(url, 355, this);
			//跟进列表
			pageIndex = 1;
			_Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/ProjectRemould.ashx?action=remouldtracklist&id="+id, pageIndex, Config.pageSize, 357, this);
		} else if(tag.equals("FollowListDetails")){//跟进列表回复
			pageIndex = 1;
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET(url, 355, this);
			//跟进列表
			_Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/ProjectRemould.ashx?action=remouldtracklist&id="+id, pageIndex, Config.pageSize, 357, this);
		}
	}

	/**
	 * Full reload. pageIndex goes back to 1, so the 357 response clears the list in ListBind
	 * instead of appending the first page to the pages already shown.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, this);
		//跟进列表
		pageIndex = 1;
		_Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/ProjectRemould.ashx?action=remouldtracklist&id="+id, pageIndex, Config.pageSize, 357, this);
	}

	/**
	 * Loads the next page only. The detail is not fetched again, and ListBind appends the new rows
	 * because pageIndex is now above 1.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		setLoadingDiaLog(true);
		pageIndex+=1;
		_Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/ProjectRemould.ashx?action=remouldtracklist&id="+id, pageIndex, Config.pageSize, 357, this);
	}

	/**
	 * A single callback for all requests, told apart by the request code given when each request
	 * was sent. Each branch checks the "status" field of the parsed JSON: 200 means success, and
	 * any other value shows the server's "msg".
	 */
	@Override
	public void onSuccess(String result, int code) {
		// Called first, whatever the code, so the pull indicator stops even when the response
		// carries an error status.
		mScrollView.onRefreshComplete();
		if (code == 355) {
			setLoadingDiaLog(false);
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") == 200) {
				ContractBind(result);
			} else {
				DialogBox.alertFins(NoticeOfRectificationDetailsActivity.this, josnobj.getString("msg"));
			}
		} else if (code == 357) {
			setLoadingDiaLog(false);
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") == 200) {
				ListBind(result);
			} else {
				DialogBox.alertFins(NoticeOfRectificationDetailsActivity.this, josnobj.getString("msg"));
			}
		} else if (code == 732) {//开始整改后刷新
			setLoadingDiaLog(false);
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") == 200) {
				// The dialog was hidden just above and is shown again here, because two new
				// requests start now.
				setLoadingDiaLog(true);
				pageIndex = 1;
				_Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/ProjectRemould.ashx?action=remouldtracklist&id="+id, pageIndex, Config.pageSize, 357, this);
				_Volley().volleyRequest_GET(url, 355, this);
				// Broadcasts the "project_rectication" action so that screens listening for it can
				// refresh their own data.
				BRConstants.sendBroadcastActivity(this, new String[]{"project_rectication"}, true);
				ToastUtils.showShortCenterToast(NoticeOfRectificationDetailsActivity.this, josnobj.getString("msg"));
			} else {
				DialogBox.alert(NoticeOfRectificationDetailsActivity.this, josnobj.getString("msg"));
			}
		}
	}

	/**
	 * Shared by all request codes. A failed next-page load (357 with pageIndex above 1) gives back
	 * the increment from onPullUpToRefresh, so the next pull asks for the same page again.
	 * Example: loading page 3 fails, pageIndex goes back to 2, and the next pull-up asks for page
	 * 3 again.
	 */
	@Override
	public void onFailure(Object obj, int code) {
		// A failure on page 1 keeps pageIndex at 1, so the index never drops below 1.
		if (code == 357 && pageIndex > 1) {
			pageIndex--;
		}
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, obj);
	}

	/**
	 * Supplies the screen layout that onCreate's view lookups depend on.
	 */
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_rectification_noticeofrectificationdetails_activity);
	}

	@Override
	protected String setTitleString() {
		return "整改通知单详情";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	/**
	 * Shows an action sheet with one entry that goes back to the project summary screen of this
	 * projectId.
	 */
	@Override
	protected void onIntentClick(View v) {
		ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false);
		actionSheetDialog.addSheetItem("回到项目动态", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// With REORDER_TO_FRONT, a summary screen already in the task is brought
						// to the front and no second copy is created.
						Intent mIntent = new Intent(NoticeOfRectificationDetailsActivity.this, ProjectSummaryActivity.class);
						//已存在的ProjectSummaryActivity移到前台
						mIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						mIntent.putExtra("projectId", projectId);
						startActivity(mIntent);
					}
				}).show();
	}

	/**
	 * Turns the follow-up list JSON into a three-level tree and adds it to mFollowList. The levels
	 * are: groups (type, label, count), then the follow-up items in each group, then each item's
	 * images and replies, where each reply carries its own images. Null entries in any array are
	 * skipped. A missing array leaves an empty list instead of null, so the adapter can always
	 * iterate.
	 */
	public void ListBind(String json){
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			// The list is replaced only on page 1. Later pages append, so a page-2 response
			// arriving after a reset to page 1 would still be appended.
			if (pageIndex==1) mFollowList.clear();

			// Both "data" and "rows" arrive as strings and are parsed again here. If "rows" is
			// missing, rows is null and only notifyDataSetChanged runs.
			JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
			JSONArray  rows = JSON.parseArray(jsondata.getString("rows"));
			if (rows != null){
				for (int i = 0; i < rows.size(); i++) {
					JSONObject rowsObj = JSON.parseObject(rows.get(i).toString());
					if (rowsObj != null) {
						FollowUpDetails entity = new FollowUpDetails();
						entity.type = rowsObj.getIntValue("type");
						entity.typeStr = rowsObj.getString("typeStr");
						entity.count = rowsObj.getIntValue("count");
						entity.chilRows=new ArrayList<>();
						// chilRows is set to an empty list before parsing, so a group whose
						// "chilRows" array is null still ends up with a list that can be iterated.
						JSONArray chilRows = JSON.parseArray(rowsObj.getString("chilRows"));
						if (chilRows != null){
							for (int k = 0; k < chilRows.size(); k++) {
								JSONObject chilRowsObj = JSON.parseObject(chilRows.get(k).toString());
								if (chilRowsObj != null) {
									FollowUpDeatilsItem entityItem =new FollowUpDeatilsItem();
									entityItem.id = chilRowsObj.getIntValue("id");
									entityItem.avatar = chilRowsObj.getString("avatar");
									entityItem.userName = chilRowsObj.getString("userName");
									entityItem.state = chilRowsObj.getIntValue("state");
									entityItem.stateStr = chilRowsObj.getString("stateStr");
									entityItem.createTime = chilRowsObj.getString("createTime");
									entityItem.remark = chilRowsObj.getString("remark");
									entityItem.replyCount = chilRowsObj.getIntValue("replyCount");

									// Image entries only keep their "path"; the other fields of
									// each image object are dropped.
									entityItem.imageRows=new ArrayList<>();
									JSONArray imageRows = JSON.parseArray(chilRowsObj.getString("imageRows"));
									if (imageRows != null){
										for (int j = 0; j < imageRows.size(); j++) {
											JSONObject imageRowsObj = JSON.parseObject(imageRows.get(j).toString());
											if (imageRowsObj != null) {
												FileProjectDynamic  entityImg = new  FileProjectDynamic();
												entityImg.url = imageRowsObj.getString("path");
												entityItem.imageRows.add(entityImg);
											}
										}
									}

									// Replies read their images from "replyImageRows", not from
									// "imageRows" as the item does.
									entityItem.replyRows=new ArrayList<>();
									JSONArray replyRows = JSON.parseArray(chilRowsObj.getString("replyRows"));
									if (replyRows != null){
										for (int j = 0; j < replyRows.size(); j++) {
											JSONObject replyRowsObj = JSON.parseObject(replyRows.get(j).toString());
											if (replyRowsObj != null) {
												FollowUpDeatilsReplyItem entityReply =new FollowUpDeatilsReplyItem();
												entityReply.replyId = replyRowsObj.getIntValue("replyId");
												entityReply.userName = replyRowsObj.getString("userName");
												entityReply.replyUserName = replyRowsObj.getString("replyUserName");
												entityReply.remark = replyRowsObj.getString("remark");
												entityReply.imageRows=new ArrayList<>();
												JSONArray imageRows1 = JSON.parseArray(replyRowsObj.getString("replyImageRows"));
												if (imageRows1 != null){
													for (int t = 0; t < imageRows1.size(); t++) {
														JSONObject imageRowsObj = JSON.parseObject(imageRows1.get(t).toString());
														if (imageRowsObj != null) {
															FileProjectDynamic  entityImg = new  FileProjectDynamic();
															entityImg.url = imageRowsObj.getString("path");
															entityReply.imageRows.add(entityImg);
														}
													}
												}

												entityItem.replyRows.add(entityReply);
												// At most two replies are kept per item, while
												// replyCount keeps the server's total. Example: 5
												// replies with replyCount 5 keep the first two, and
												// replyCount still shows 5. The check runs only
												// after a non-null reply is added, so null entries
												// do not count toward the two.
												if (entityItem.replyRows.size() == 2) break;
											}
										}
									}

									entity.chilRows.add(entityItem);
								}
							}
						}
						// Groups are added in the server's order. Groups from a new page go after
						// the groups already shown, and nothing is merged or deduplicated.
						mFollowList.add(entity);
					}
				}
			}
			// One refresh after the whole page is parsed, instead of one per row.
			adapter.notifyDataSetChanged();

		} else {
			DialogBox.alertFins(this, jsonobj.getString("msg"));
		}
	}

	public void ListsBind(String json){
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			for (int i = 0; i <3; i++) {
				FollowUpDetails entity = new FollowUpDetails();
				entity.type = 0;
				entity.typeStr = "跟进";
				entity.count = 0;
				entity.chilRows=new ArrayList<>();
				for (int k = 0; k < 20; k++) {
					FollowUpDeatilsItem entityItem =new FollowUpDeatilsItem();
					entityItem.id = 0;
					entityItem.avatar = "";
					entityItem.userName = "经理";
					entityItem.state = 0;
					entityItem.stateStr = "跟进";
					entityItem.createTime = "2017-07-18";
					entityItem.remark = "跟进564645665656";
					entityItem.replyCount = 5;

					entityItem.imageRows=new ArrayList<>();
					for (int j = 0; j < 6; j++) {
						FileProjectDynamic  entityImg = new  FileProjectDynamic();
						entityImg.url = "";
						entityItem.imageRows.add(entityImg);
					}

					entityItem.replyRows=new ArrayList<>();
					for (int j = 0; j < 3; j++) {
						FollowUpDeatilsReplyItem entityReply =new FollowUpDeatilsReplyItem();
						entityReply.replyId = 0;
						entityReply.userName = "经理";
						entityReply.replyUserName = "行政";
						if (j==1) entityReply.replyUserName = "";
						entityReply.remark = "跟进跟进跟进跟进https://camo.githubuserconten";
						entityReply.imageRows=new ArrayList<>();
						for (int t = 0; t < 6; t++) {
							FileProjectDynamic  entityImg = new  FileProjectDynamic();
							entityImg.url = "";
							if(j==1||j==2)entityReply.imageRows.add(entityImg);
						}

						entityItem.replyRows.add(entityReply);
					}

					entity.chilRows.add(entityItem);
				}
				mFollowList.add(entity);
			}

			adapter.notifyDataSetChanged();

		} else {
			DialogBox.alertFins(this, jsonobj.getString("msg"));
		}
	}

	/**
	 * Fills the header, the status button, the detail rows and the photo grid from the detail
	 * response. It also stores status, trackId, cspId, isNew, templateTypeId and isAudit for
	 * onClick. fastjson's getIntValue gives 0 for a missing field, so a missing "status" shows the
	 * "not started" state.
	 */
	public void ContractBind(String json) {
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));

			// Kept in a field because onClick chooses the action of the rectification button by
			// this value, not by the label on the screen.
			status = jsondata.getIntValue("status");
			trackId = jsondata.getIntValue("trackId");
			cspId = jsondata.getIntValue("cspId");
			isNew = jsondata.getIntValue("isNew");

			templateTypeId = jsondata.getIntValue("templateType");
			isAudit = jsondata.getIntValue("isAudit");
			// The project name is handed to Config as the address for the camera feature.
			Config.setCameraProjectAddress(this, jsondata.getString("projectName"));

			// The avatar field is a path relative to Utils.FileHost. If loading fails, the default
			// portrait drawable is shown.
			ImagerLoaderUtil.getInstance(this).displayMyImage(
					Utils.FileHost + jsondata.getString("avatar"),
					mRectificationLogo, R.drawable.userhead_portrait);
			mRectificationName.setText(jsondata.getString("createUserName"));
			// Maps status to the button and the badge: 0 is not started (button starts), 1 is in
			// progress (button ends), 2 waits for re-inspection (button re-inspects), 3 failed
			// (button continues) and 4 is finished. Any other value leaves the views as they were.
			if (status == 0) {
				mRectificationLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
				mRectificationView.setBackgroundResource(R.mipmap.icon_start_nor);
				mRectificationTx.setText("开始整改");
				mRectificationInfo.setText(" 未整改 ");
				mRectificationInfo.setTextColor(getResources().getColor(R.color.white));
				mRectificationInfo.setBackgroundResource(R.drawable.munifameblue);
			} else if (status == 1) {
				mRectificationLinear.setBackgroundColor(getResources().getColor(R.color.wuse38));
				mRectificationView.setBackgroundResource(R.mipmap.icon_end_nor);
				mRectificationTx.setText("结束整改");
				mRectificationInfo.setText(" 整改中 ");
				mRectificationInfo.setTextColor(getResources().getColor(R.color.white));
				mRectificationInfo.setBackgroundResource(R.drawable.munifamered);
			} else if (status == 2) {
				mRectificationLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
				mRectificationView.setBackgroundResource(R.mipmap.icon_the_reinspection_nor);
				mRectificationTx.setText("进行复验");
				mRectificationInfo.setText(" 待复验 ");
				mRectificationInfo.setTextColor(getResources().getColor(R.color.wuse40));
				mRectificationInfo.setBackgroundResource(R.drawable.munifamegray_linght);
			} else if(status == 3){
				mRectificationLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
				mRectificationView.setBackgroundResource(R.mipmap.icon_start_nor);
				mRectificationTx.setText("继续整改");
				mRectificationInfo.setText(" 不通过 ");
				mRectificationInfo.setTextColor(getResources().getColor(R.color.white));
				mRectificationInfo.setBackgroundResource(R.drawable.munifamegreen);
			} else if(status == 4){
				// At status 4 the rectification button is hidden and only the follow-up button
				// stays, now styled as the main action. A later bind with another status does not
				// make the hidden button visible again.
				mRectificationLinear.setVisibility(View.GONE);
				mFollowLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
				mFollowView.setBackgroundResource(R.mipmap.icon_follow_up_nor);
				mFollowTx.setTextColor(getResources().getColor(R.color.white));
				mRectificationInfo.setText(" 已完成 ");
				mRectificationInfo.setTextColor(getResources().getColor(R.color.wuse40));
				mRectificationInfo.setBackgroundResource(R.drawable.munifamegray_linght);
			}

			// The approval-process row is shown only when the response has a positive "myFlowId",
			// and it shows the current node name.
			if (jsondata.getIntValue("myFlowId") > 0) {
				procedureRela.setVisibility(View.VISIBLE);
				mProcedureNameTx.setText(jsondata.getString("nodeName"));
			} else {
				procedureRela.setVisibility(View.GONE);
			}

			// A "type" of 0 hides the acceptance-check row. Any other value shows it, and onClick
			// then picks the old or new check screen by isNew.
			if(jsondata.getIntValue("type")==0){
				acceptanceRela.setVisibility(View.GONE);
			}else{
				acceptanceRela.setVisibility(View.VISIBLE);
			}

			// Removing the old rows first keeps a refresh from stacking a second set of detail
			// rows under the first.
			detailsLinear.removeAllViews();
			detailsLinear.addView(NoticeConfigView.getDetailsGroup(NoticeOfRectificationDetailsActivity.this, "整改名称", jsondata.getString("name")));
			detailsLinear.addView(NoticeConfigView.getDetailsGroup(NoticeOfRectificationDetailsActivity.this, "整改类型", jsondata.getString("typeStr")));
			detailsLinear.addView(NoticeConfigView.getDetailsGroup(NoticeOfRectificationDetailsActivity.this, "责任人",jsondata.getString("userName")));
			detailsLinear.addView(NoticeConfigView.getDetailsGroup(NoticeOfRectificationDetailsActivity.this, "违规工种",jsondata.getString("workType")));
			detailsLinear.addView(NoticeConfigView.getDetailsGroup(NoticeOfRectificationDetailsActivity.this, "开始时间",jsondata.getString("beginDate")));
			detailsLinear.addView(NoticeConfigView.getDetailsGroup(NoticeOfRectificationDetailsActivity.this, "结束时间",jsondata.getString("endDate")));
			// The day count is converted to text, so a missing "day" shows as "0".
			detailsLinear.addView(NoticeConfigView.getDetailsGroup(NoticeOfRectificationDetailsActivity.this, "整改天数",jsondata.getIntValue("day") + ""));
			detailsLinear.addView(NoticeConfigView.getDetailsGroup(NoticeOfRectificationDetailsActivity.this, "检查人",jsondata.getString("checkUserName")));
			detailsLinear.addView(NoticeConfigView.getDetailsGroup(NoticeOfRectificationDetailsActivity.this, "进度节点",jsondata.getString("cspNodeName")));
			detailsLinear.addView(NoticeConfigView.getDetailsGroup(NoticeOfRectificationDetailsActivity.this, "抄送人",jsondata.getString("copyUserStr")));
			detailsLinear.addView(NoticeConfigView.getDetailsGroup1(NoticeOfRectificationDetailsActivity.this, "整改内容",jsondata.getString("remark")));

			// "rows" holds the photos of the notice as objects with a "path". pathimg has one slot
			// per entry, and a null "rows" gives a zero-length array.
			JSONArray imgpaths = JSON.parseArray(jsondata.getString("rows"));
			// When "rows" is null, the photo section's visibility is left unchanged, because
			// neither branch below runs.
			String[] pathimg = new String[imgpaths == null ? 0 : imgpaths.size()];
			if (imgpaths != null){
				if (imgpaths.size() > 0) {
					// The section is shown first, and a null entry further on hides it again.
					pics_img_linear.setVisibility(View.VISIBLE);
					for (int j = 0; j < imgpaths.size(); j++) {
						JSONObject paobj = JSON.parseObject(imgpaths.get(j)
								.toString());
						if (paobj != null) {
							String path = paobj.getString("path");
							pathimg[j] = path;
						} else {
							pics_img_linear.setVisibility(View.GONE);
						}
					}

					// A new adapter is set on every bind, so the grid always shows the latest
					// paths.
					pingsum_grid.setAdapter(new PingFenAdapter(this,
							pathimg));

					// The preview list is rebuilt on every bind, so its positions match the grid
					// after a refresh. The grid and the preview both get the paths expanded
					// through Utils.getImageFileUrl.
					datas.clear();
					for (int k = 0; k < pathimg.length; k++) {
						PicsItems pics = new PicsItems();
						pics.setImg_url(Utils.getImageFileUrl(pathimg[k]));
						datas.add(pics);
					}
					// The tapped position is sent as the starting index in the preview, together
					// with the full datas list.
					pingsum_grid
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
														View view, int position, long id) {
									Intent intent = new Intent();
									Bundle data = new Bundle();
									data.putInt("position", position);
									data.putString("title", "合同详情");
									intent.putExtra("data", data);
									// The ArrayList of PicsItems is passed as a Serializable
									// extra, so PicsItems has to be Serializable for the viewer to
									// receive it.
									intent.putExtra("img_data", datas);
									intent.setClass(NoticeOfRectificationDetailsActivity.this,
											PhotoViewActivity.class);
									startActivity(intent);
								}
							});
				} else {
					pics_img_linear.setVisibility(View.GONE);
				}
			}
		} else {
			DialogBox.alertFins(this, jsonobj.getString("msg"));
		}
	}

	/**
	 * Sends each tappable area to its screen or action. The rectification area acts on the status
	 * stored by the last ContractBind. When it is tapped before any detail has arrived, status is
	 * still 0 and the start dialog appears.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.procedure_rela://审批流程
				Intent innt = new Intent(this, ChangeApprovalProcessActivity.class);
				innt.putExtra("type", 2);
				innt.putExtra("id", id);
				innt.putExtra("projectId", projectId);
				startActivity(innt);
				break;
			case R.id.follow_linear://跟进
				Intent intent1 = new Intent(this, AddRectificationFollowOfReviewOfReceiptActivity.class);
				intent1.putExtra("typeId", 3);
				intent1.putExtra("id", id);
				startActivity(intent1);
				break;
			case R.id.acceptance_rela://验收检查
				// isNew equal to 1 opens the newer acceptance screen, keyed by cspId and the
				// template type. Any other value opens the older follow-up detail screen, which
				// receives cspId as its "id".
				if(isNew == 1){
					Intent intent = new Intent(this, AcceptanceProjectChildActivity.class);
					intent.putExtra("projectId", projectId);
					intent.putExtra("cspId", cspId);
					intent.putExtra("typeId",templateTypeId);
					// 清除其上的Activity
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else{
					//旧版检查
					Intent intentAcceptance = new Intent(this, FollowUpDeatilsActivity.class);
					intentAcceptance.putExtra("projectId", projectId);
					intentAcceptance.putExtra("id", cspId);
					intentAcceptance.putExtra("type", 1);
					// 清除其上的Activity
					intentAcceptance.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intentAcceptance);
				}
				break;
			case R.id.rectification_linear://整改

				// Starting needs the user to confirm first. The request uses code 732, so
				// onSuccess reloads the screen once the server accepts it.
				if(status == 0){//启动
					new AlertDialog(this).builder().setMsg("整改开始后，请在规定时间结束整改，检查人会在3天之内进行复验。").setCancelable(false)
							.setPositiveButton("确认开始", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									setLoadingDiaLog(true);
									_Volley().volleyRequest_GET("/newmobilehandle/ProjectRemould.ashx?action=beginremould&id=" + id, 732, NoticeOfRectificationDetailsActivity.this);
								}
							}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
				}else if(status ==1){//结束
					new AlertDialog(this).builder().setMsg("恭喜你完成整改，填写整改回执单后，整改结束，检查人会在3天之内进行复验，若不通过，则继续整改。").setCancelable(false)
							.setPositiveButton("确认结束", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Ending does not call the server from here. It opens the
									// receipt form with typeId 2 and the trackId, and that form is
									// expected to post "FollowDetails" or a similar tag so that
									// this screen reloads.
									Intent intent = new Intent(NoticeOfRectificationDetailsActivity.this, AddRectificationFollowOfReviewOfReceiptActivity.class);
									intent.putExtra("typeId", 2);
									intent.putExtra("id", id);
									intent.putExtra("moduleid", trackId);
									startActivity(intent);
								}
							}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
				}else if(status ==2){//复验
					// Re-inspection opens the same form with typeId 1, and the follow-up area
					// opens it with typeId 3. The typeId is the only thing that tells the three
					// uses apart.
					Intent intent2 = new Intent(this, AddRectificationFollowOfReviewOfReceiptActivity.class);
					intent2.putExtra("typeId", 1);
					intent2.putExtra("id", id);
					startActivity(intent2);
				}else if (status ==3){//继续整改
					// Continuing after a failed re-inspection calls the same begin endpoint as
					// starting, but without a confirmation dialog.
					setLoadingDiaLog(true);
					_Volley().volleyRequest_GET("/newmobilehandle/ProjectRemould.ashx?action=beginremould&id="+id, 732, this);
				}

			default:
				break;
		}
	}

	/**
	 * Unregisters from EventBus so that posted tags no longer reach this closed Activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/*-------------点击图片显示大图adapter-------------*/
	private class PingFenAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context mContext;
		private String[] path;

		/**
		 * Grid adapter for the notice photos. It holds the raw paths, and each path is expanded
		 * with Utils.getImageFileUrl when the image is loaded.
		 */
		public PingFenAdapter(Context mContext, String[] startImgPath) {
			this.mContext = mContext;
			this.path = startImgPath;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// The count equals the length of the path array, so a slot left null in ContractBind
			// still gets a cell and is loaded with a null path.
			return path.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the path. The click listener only uses the position to
			// index into datas.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.indiv_img);
				// The cell size is worked out once for each new view, and recycled views keep
				// their layout params.
				int screenW = mContext.getResources().getDisplayMetrics().widthPixels;
				int left = (int) mContext.getResources().getDimension(R.dimen.grid_left);
				int right = (int) mContext.getResources().getDimension(R.dimen.grid_right);
				int padingCount = (int) mContext.getResources().getDimension(R.dimen.grid_h);
				int followUpW=(int) mContext.getResources().getDimension(R.dimen.follow_up_w);
				// Three square cells share the width left after subtracting the follow-up offset,
				// the left and right margins and the two gaps between columns. Example: screen
				// 1080, offset 100, margins 30 and 30, gap 10 gives (1080-100-30-30-20)/3 = 300 px
				// per side.
				int imgWidth=(screenW-followUpW-left-right-padingCount*2)/3;
				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(imgWidth, imgWidth);
				holder.imageView.setLayoutParams(params);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Recycled views are loaded with a new image on every call, and the default project
			// drawable shows until the load finishes or if it fails.
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(path[position]), holder.imageView,
					R.drawable.defaultproject);
			return convertView;
		}

		class ViewHolder {
			public ImageView imageView;
		}
	}
}
