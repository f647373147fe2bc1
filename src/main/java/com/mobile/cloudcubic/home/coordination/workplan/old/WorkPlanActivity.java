/*
 * Shows a paged list of work plans fetched from the calenderprogramme list endpoint, with two tabs
 * chosen by index (1 or 0), a title search, and pull-down refresh and pull-up paging. Every list
 * request goes out with code 355, and onSuccess passes its JSON to Bind, which appends WorkPlan
 * rows to setStrat and shows them through WorkPlanAdapter. Row actions for delete and thumb-up go
 * out with code 357, and on status 200 they reload the list from page 1. The fields index,
 * page_index and searchCon decide each request URL, so callers set page_index before calling
 * getData. Create, edit, reply and detail screens are opened as other activities, and onResume
 * reloads once whenever Utils.ISDISCIP has been set to 1.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 工作计划界面
 */
@SuppressLint({"HandlerLeak", "InflateParams"})
public class WorkPlanActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	// The two tab buttons: the left one sets index to 1 and the right one sets it to 0, and each
	// swaps the pair's colours and backgrounds.
	private Button disleft_btn;
	private Button disright_btn;
	private PullToRefreshScrollView mScrollView;
	// After each Bind, only one of gencenter_list and the nocontent panel is visible.
	private ListViewScroll gencenter_list;
	private ImageFetcher mImageFetcher;
	private TextView nocontent_tx;
	private Button nocontent_btn;
	// The empty-state panel, shown when the accumulated list is empty and also after any failed
	// list request.
	private RelativeLayout nocontent;
	private SearchView searchView;
	// Ends with "tabIndex=", so the tab value in index can be appended straight after it.
	private String url;
	// Tab value sent as tabIndex. Rows also read it to choose their action bar, and onItemClick
	// forwards it to the detail screen.
	private int index = 1;//判断切换数据状态
	// Raised by pull-up and lowered again when a request for a page above 1 fails, so the next
	// pull-up asks for the same page.
	private int page_index = 1;//页码
	// Either empty or an encoded "&keyword=..." suffix, appended to every list URL until getData
	// runs for page 1.
	private String searchCon = "";

	// Shared by reference with adapter. getData swaps in a new list for page 1 instead of clearing
	// it, so the adapter has to be recreated with it.
	private List<WorkPlan> setStrat;
	private WorkPlanAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		searchView = (SearchView) findViewById(R.id.search_view);
		searchView.setHintImage(R.drawable.serach3);
		searchView.setOnSearchClick(new SearchView.onSearch() {
			@Override
			public void startSearch(String editcon) {
				// The list is cleared so the search results replace the current rows. page_index
				// goes back to 1, and editcon, its text encoded, goes after the paging parameters.
				setStrat.clear();
				adapter.notifyDataSetChanged();
				page_index = 1;
				editcon = "&keyword=" + Uri.encode(editcon.replace("&keyword=", ""));
				searchCon = editcon;
				setLoadingDiaLog(true);
				// Calls Volley directly instead of getData, because getData on page 1 would blank
				// searchCon and drop the keyword. The in-place clear keeps the current adapter, so
				// Bind appends the results to it.
				_Volley().volleyRequest_GET(url+index+"&pageSize="+ Config.pageSize+"&pageindex="+page_index+editcon,355,WorkPlanActivity.this);
			}
		});
		searchView.setHint("搜索计划标题");


		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		disleft_btn = (Button) findViewById(R.id.planleft_btn);
		disright_btn = (Button) findViewById(R.id.planright_btn);
		setOperationImage(R.mipmap.icon_all_add);
		nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
		nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
		nocontent = (RelativeLayout) findViewById(R.id.nocontent_linear);
		// Sizes the empty-state panel to the full screen width and 65% of the screen height.
		DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this),
				(int) (DynamicView.dynamicHeight(this) * 0.65), nocontent);
		nocontent_btn.setText("创建计划");
		nocontent_tx.setText("暂时没有计划噢");

		mImageFetcher = new ImageFetcher(this, 240);
		mImageFetcher.setLoadingImage(R.drawable.userhead_portrait);
		mImageFetcher.setExitTasksEarly(false);

		disleft_btn.setOnClickListener(this);
		disright_btn.setOnClickListener(this);
		nocontent_btn.setOnClickListener(this);

		//计划列表接口，tabIndex 由 index 拼接
		url = "/mobileHandle/myproject/calenderprogramme.ashx?action=list&tabIndex=";

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode.BOTH turns on both pull directions, which map to the two callbacks below.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull-down resets the search box, and because page_index is 1, getData also
				// blanks searchCon, so a refresh shows the unfiltered first page.
				searchView.setClear();
				page_index = 1;
				getData(url);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Asks for the next page. If that request fails, the callbacks undo this
				// increment.
				page_index = page_index + 1;
				getData(url);
			}
		});
		//////////////////////////////请求数据
		getData(url);
	}

	// Page 1 starts a fresh list and adapter, so a refresh or tab switch replaces the rows and
	// drops the search. Later pages append to the same list and keep the search's keyword. The
	// final URL is url + index + paging + keyword, e.g. index 1, page 2 gives
	// "...list&tabIndex=1&pageSize=<Config.pageSize>&pageindex=2".
	private void getData(String url){
		if(page_index==1){
			setStrat = new ArrayList<>();
			adapter = new WorkPlanAdapter(this, setStrat);
			searchCon = "";
		}
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url+index+"&pageSize="+ Config.pageSize+"&pageindex="+page_index+searchCon,355,this);
	}

	@Override
	public void onSuccess(String result,int code) {
		setLoadingDiaLog(false);
		// Runs before the code check, so the pull indicator stops for list and action responses
		// alike.
		mScrollView.onRefreshComplete();
		if(code==355){
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if(josnobj.getIntValue("status")==200){
				Bind(result);
			}else{
				// Example: a failed request for page 3 puts page_index back to 2, so the next
				// pull-up asks for page 3 again.
				if(page_index>1){
					page_index--;
				}
				DialogBox.alert(this,josnobj.getString("msg"));
			}
		}else if(code==357){
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if(josnobj.getIntValue("status")==200){
				DialogBox.alert(this,josnobj.getString("msg"));
				// After a successful action the list is rebuilt from page 1.
				page_index = 1;
				getData(url);
			}else{
				DialogBox.alert(this,josnobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj,int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Only list failures roll back paging and switch to the empty panel; action failures go
		// straight to the shared failure handling.
		if(code==355){
			if(page_index>1){
				page_index--;
			}
			nocontent.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);
		}
		// Called for every request code, after the list-specific handling above.
		Config.setRequestFailure(this, obj);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_coordination_workplan_main);
	}

	@Override
	protected String setTitleString() {
		return "工作计划";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Opens the same create screen as the empty-state button.
		isDiaAlert();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is read as 1, reset to 0 and then acted on, so one setting causes exactly one
		// reload from page 1.
		if(Utils.ISDISCIP==1){
			Utils.ISDISCIP=0;
			page_index = 1;
			getData(url);
		}
	}


	// Parses data.rows and appends one WorkPlan per non-null row, then updates visibility and the
	// adapter. Missing int fields read as 0, so a row without isThumbUp shows as not liked.
	public void Bind(String json) {

		JSONObject jsonobj = JSON.parseObject(json);
		JSONArray designCaseRows = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
		// A missing rows array adds nothing, but the empty check below still runs on what is
		// already loaded.
		if(designCaseRows!=null){
			for(int i=0;i<designCaseRows.size();i++){
				JSONObject obj = JSON.parseObject(designCaseRows.get(i).toString());
				if(obj!=null){
					setStrat.add(new WorkPlan(obj.getIntValue("id"),
							obj.getString("avatars"),
							obj.getString("username"),
							obj.getString("createTime"),
							obj.getString("title"),
							obj.getString("beginDate"),
							obj.getString("beginTime"),
							obj.getString("endTime"),
							obj.getString("content"),
							obj.getIntValue("isThumbUp")));
				}
			}
		}


		// Checks the whole accumulated list, so an empty later page leaves earlier rows on screen.
		if(setStrat.size()==0){
			nocontent.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);
		}else{
			nocontent.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.VISIBLE);
		}

		adapter.notifyDataSetChanged();
		// Reattached on every Bind because getData may have made a new adapter for page 1.
		gencenter_list.setAdapter(adapter);
		gencenter_list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.planleft_btn:
				// Left tab: index 1. The reload starts at page 1, which also drops any search
				// keyword.
				index=1;
				page_index=1;
				disright_btn.setTextColor(getResources().getColor(R.color.colorblue));
				disright_btn.setBackgroundResource(R.drawable.agenhidebk);
				disleft_btn.setTextColor(getResources().getColor(R.color.color2));
				disleft_btn.setBackgroundResource(R.drawable.agenleftbk);
				getData(url);
				break;
			case R.id.planright_btn:
				// Right tab: index 0, reloaded from page 1 the same way.
				index=0;
				page_index=1;
				disleft_btn.setTextColor(getResources().getColor(R.color.colorblue));
				disleft_btn.setBackgroundResource(R.drawable.agenhidebk);
				disright_btn.setTextColor(getResources().getColor(R.color.color2));
				disright_btn.setBackgroundResource(R.drawable.agenrightbk);
				getData(url);
				break;

			case R.id.nocontent_btn://添加、创建工作计划
				isDiaAlert();
				break;
		}
	}

	/**
	 * @Description: 添加、创建工作计划
	 */
	void isDiaAlert() {
		Intent innt = new Intent(this, AddPlanActivity.class);
		Bundle data = new Bundle();
		// num 1 opens AddPlanActivity in create mode; the row's edit button sends num 2 together
		// with the plan id.
		data.putInt("num", 1);
		innt.putExtra("data", data);
		startActivity(innt);
	}

	/**
	 * 列表监听事件处理
	 * parent ListView
	 * view item
	 * position 位置
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used directly as an index into setStrat, which is the list the adapter
		// shows.
		if(setStrat.size()!=0) {
			final WorkPlan entity = setStrat.get(position);
			Intent innt = new Intent();
			Bundle data = new Bundle();
			innt.setClass(this, JobDetailsActivity.class);
			data.putInt("id", entity.getId());

			// Passes the current tab so the detail screen gets the same tabIndex value the list
			// used.
			data.putInt("index", index);
			innt.putExtra("data", data);
			startActivity(innt);
		}
	}

	/**
	 * @Description: 适配器
	 */
	private class WorkPlanAdapter extends BaseAdapter {

		/**
		 * The same list object as setStrat, so rows appended by Bind show after
		 * notifyDataSetChanged.
		 */
		private List<WorkPlan> material;
		private Activity mContext;

		public WorkPlanAdapter(Activity context,
							   List<WorkPlan> Pastconstruction) {
			this.material = Pastconstruction;
			mContext = context;
		}

		@Override
		public int getCount() {
			return material.size();
		}

		@Override
		public Object getItem(int position) {
			return material.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position stands in as the id, which is why onItemClick looks rows up by
			// position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final WorkPlan entity = (WorkPlan) getItem(position);

			// Inflates and looks up child views only for a new row and stores them in the tag;
			// recycled rows reuse the stored holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.home_coordination_workplan_item, null);

				ViewHolder holder = new ViewHolder();
				holder.work_pics = (CircleImageView) convertView.findViewById(R.id.work_pics);
				holder.workname = (TextView) convertView.findViewById(R.id.workname_tx);
				holder.workcreatime = (TextView) convertView.findViewById(R.id.workcreatime_tx);
				holder.titlename = (TextView) convertView.findViewById(R.id.titlename_tx);
				holder.wroktime = (TextView) convertView.findViewById(R.id.wroktime_tx);
				holder.wrokcontent = (TextView) convertView.findViewById(R.id.wrokcontent_tx);
				holder.editor = (RelativeLayout) convertView.findViewById(R.id.editor_rela);
				holder.delete = (RelativeLayout) convertView.findViewById(R.id.delete_rela);
				holder.copy = (RelativeLayout) convertView.findViewById(R.id.copy_rela);
				holder.reply = (RelativeLayout) convertView.findViewById(R.id.reply_rela);
				holder.clicklike = (RelativeLayout) convertView.findViewById(R.id.clicklike_rela);
				holder.clicklike_dis = convertView.findViewById(R.id.clicklike_dis);
				holder.editdelete = (LinearLayout)convertView.findViewById(R.id.editdelete_linear);
				holder.replylike = (LinearLayout)convertView.findViewById(R.id.replylike_linear);
				convertView.setTag(holder);
			}
			final ViewHolder holder = (ViewHolder) convertView.getTag();

			// Rows on tab 0 show the reply and like bar, and rows on any other tab show the edit
			// and delete bar. Because index is read at bind time, a tab switch only takes effect
			// after the rows are rebound.
			if(index==0){
				holder.editdelete.setVisibility(View.GONE);
				holder.replylike.setVisibility(View.VISIBLE);
			}else{
				holder.editdelete.setVisibility(View.VISIBLE);
				holder.replylike.setVisibility(View.GONE);
			}

			//加载图片
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getAvatars(), holder
					.work_pics,R.drawable.userhead_portrait);
			holder.workname.setText(entity.getUsername());
			holder.workcreatime.setText("发表于  " + entity.getCreateTime());
			holder.titlename.setText(Utils.isContentHtml(entity.getTitle()));
			holder.wroktime.setText(entity.getBeginDate() + " " + entity.getBeginTime() + " - " + entity.getEndTime());
			holder.wrokcontent.setText(Utils.isContentHtml(entity.getContent()));

			// An isThumbUp of 0 shows the unliked icon; any other value shows the liked one.
			if(entity.getIsThumbUp()==0){
				holder.clicklike_dis.setBackgroundResource(R.drawable.thumb_up_work);
			}else{
				holder.clicklike_dis.setBackgroundResource(R.drawable.thumb_up02_work);
			}


			// Listeners are set again on every bind so a recycled row acts on the entity captured
			// for its current position.
			holder.editor.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent innt = new Intent();
					Bundle data = new Bundle();
					innt.setClass(mContext, AddPlanActivity.class);
					data.putInt("id", entity.getId());
					data.putInt("num", 2);
					innt.putExtra("data", data);
					startActivity(innt);
				}
			});
			holder.reply.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent innt = new Intent();
					Bundle data = new Bundle();
					innt.setClass(mContext, PostReplyActivity.class);
					data.putInt("id", entity.getId());
					data.putInt("num", 1);
					innt.putExtra("data", data);
					startActivity(innt);
				}
			});


			holder.delete.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Asks for confirmation before deleting. The confirm button sends the delete
					// request with code 357, and the cancel button runs no code.
					new AlertDialog(mContext).builder()
							.setTitle("["+mContext.getResources().getString(R.string.activity_name)+"]" )
							.setMsg("您确定要删除该工作计划？")
							.setCancelable(false)
							.setPositiveButton("确定", new android.view.View.OnClickListener() {
								@Override
								public void onClick(View v) {
									_Volley().volleyRequest_GET("/mobileHandle/myproject/" +
											"calenderprogramme.ashx?action=delete&id="+entity.getId(),357,
										WorkPlanActivity.this);
								}
							}).setNegativeButton("取消", new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}).show();
				}
			});

			holder.clicklike.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Chooses thumbup or cacleThumbUp from the row's current state. The local
					// isThumbUp is not changed here, so the icon only changes after the 357
					// success reloads the list.
					if(entity.getIsThumbUp()==0){
						_Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=thumbup&id="+entity.getId(),357,WorkPlanActivity.this);
					}else{
						_Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=cacleThumbUp&id="+entity.getId(),357,WorkPlanActivity.this);
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			CircleImageView work_pics;
			TextView workname;
			TextView workcreatime;
			TextView titlename;
			TextView wroktime;
			TextView wrokcontent;
			RelativeLayout editor;
			RelativeLayout delete;
			RelativeLayout copy;
			RelativeLayout reply;
			RelativeLayout clicklike;
			LinearLayout editdelete;
			LinearLayout replylike;
			View clicklike_dis;
		}
	}

	// Read-only row built in Bind from one JSON object. String fields are null when the key is
	// missing from that object.
	private class WorkPlan {

		private int id;// 计划id
		private String avatars;// 图标地址
		private String username;// 姓名
		private String createTime;// 创建时间
		private String title;// 工作计划标题
		private String beginDate;// 开始日期
		private String beginTime;// 开始时间
		private String endTime;// 结束时间
		private String content;// 内容
		private int isThumbUp;//点赞 0未赞 1已赞

		public int getId() {
			return id;
		}

		public String getAvatars() {
			return avatars;
		}

		public String getUsername() {
			return username;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getTitle() {
			return title;
		}

		public String getBeginDate() {
			return beginDate;
		}

		public String getBeginTime() {
			return beginTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public String getContent() {
			return content;
		}


		public int getIsThumbUp() {
			return isThumbUp;
		}

		public WorkPlan(int id, String avatars, String username,
						String createTime, String title, String beginDate,
						String beginTime, String endTime, String content,int isThumbUp) {
			this.id = id;
			this.avatars = avatars;
			this.username = username;
			this.createTime = createTime;
			this.title = title;
			this.beginDate = beginDate;
			this.beginTime = beginTime;
			this.endTime = endTime;
			this.content = content;
			this.isThumbUp = isThumbUp;
		}
	}
}
