/*
 * Lists every worker with a search box and an A–Z side bar, links to the work-type, project and
 * stocker screens, and offers two ways to add a worker. getData posts the current keyword;
 * onSuccess passes tag 355 to Bind, which refills plans and rebuilds letterIndexes. The adapter
 * gets letterIndexes at construction, and the side bar asks the adapter for a letter's position. A
 * search resets page_Index and reloads. A "WorkerManager" EventBus string, which other screens can
 * post after a change, also reloads while the activity is registered between onCreate and
 * onDestroy.
 */
package com.mobile.cloudcubic.free.staff.worker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.continuitycamera.idcard.AssestUtils;
import com.mobile.cloudcubic.free.adapter.WorkerManagerAdapter;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.free.staff.MobilePhoneAddressBookActivity;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * Class Description :  手机找员工
 */

public class WorkerManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private Context context = this;

	// 底部列表
	private ListView mListView;
	// 数据源
    private List<DepartmentMember> plans = new ArrayList<>();
	/**
	 * Maps a first letter to the list position where that letter's run begins; it is filled only
	 * in Bind after plans is rebuilt.
	 */
	private HashMap<String, Integer> letterIndexes = new HashMap<>();
	private WorkerManagerAdapter adapter;         //自定义适配器

	private CopyLetterBar mLetterBar;   // a~z字母

	// 搜索框
	private SearchView searchView;
	private String mSearchEdit = "";
	/**
	 * A new search sets this back to 1, and Bind clears plans and letterIndexes only when it is 1.
	 */
	private int page_Index = 1; // 设置页面

	// 工种、项目、班组
	private RelativeLayout mSeeWorkTypeLinear, mSeeWorkPorjectLinear, mSeeWorkStockerLinear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		EventBus.getDefault().register(this);
		// Sets the top-right icon; taps on it arrive in onIntentClick.
		setOperationImage(R.mipmap.icon_all_add);
		initData();
		new AssestUtils(this).init();
		getData();
	}

	/**
	 * Reloads with the current search keyword, so a filtered list stays filtered after another
	 * screen posts "WorkerManager".
	 */
	public void onEventMainThread(String tag) {
		if (tag.equals("WorkerManager"))
			getData();
	}

	private void initData() {
		searchView = (SearchView) findViewById(R.id.search_view);
		mListView = (ListView) findViewById(R.id.id_list_view);
		ScrollConstants.setListViewEmpty(mListView, this);
		// Gets the same plans list and letterIndexes map that Bind later fills, and Bind then
		// calls notifyDataSetChanged.
		adapter = new WorkerManagerAdapter(context, plans, letterIndexes);
		mListView.setAdapter(adapter);

		mSeeWorkTypeLinear = (RelativeLayout) findViewById(R.id.id_see_worktype);
		mSeeWorkPorjectLinear = (RelativeLayout) findViewById(R.id.id_see_workproject);
		mSeeWorkStockerLinear = (RelativeLayout) findViewById(R.id.id_see_workstocker);

		TextView overlay = (TextView) this.findViewById(R.id.tv_letter_overlay);
		mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
		mLetterBar.setOverlay(overlay);
		mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
			@Override
			public void onLetterChanged(String letter) {
				// 该字母首次出现的位置
				int position = adapter.getLetterPosition(letter);
				mListView.setSelection(position);
			}
		});
		//顶部搜索
		searchView.setHintImage(R.drawable.serach3);
		searchView.setOnSearchClick(new SearchView.onSearch() {
			@Override
			public void startSearch(String editcon) {
				// Removes any "&keyword=" text from the entered string, so only the bare term is
				// sent as keyWord.
				mSearchEdit = editcon.replace("&keyword=", "");
				page_Index = 1;
				getData();
			}
		});
		searchView.setHint("请输入姓名/手机号/工号来查询");
		mListView.setOnItemClickListener(this);

		mSeeWorkTypeLinear.setOnClickListener(this);
		mSeeWorkPorjectLinear.setOnClickListener(this);
		mSeeWorkStockerLinear.setOnClickListener(this);
	}


	private void getData() {
		setLoadingDiaLog(true);
		Map<String, String> params = new HashMap<>();
		// An empty keyword is sent as "" when no search has been made, since the field starts
		// empty.
		params.put("keyWord", mSearchEdit);
		params.put("type", "1");
		// Unlike the project screen, this request has no project or stocker in its query.
		_Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=workerlistv1",
				355, params, this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.id_see_worktype: // 工种
				startActivity(new Intent(this, WorkTypeManagementActivity.class));
				break;
			case R.id.id_see_workstocker: // 班组
				startActivity(new Intent(this, WorkStockerManagementActivity.class));
				break;
			case R.id.id_see_workproject: // 项目
				startActivity(new Intent(this, WorkProjectManagementActivity.class));
				break;
		}
	}

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_workermanager_activity);
    }

    @Override
    protected String setTitleString() {
        return "工人";
    }

    /**
     * 屏幕左上角，返回按钮
     * @param view
     */
    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * 屏幕右上角，跳转
     * @param view
     */
    @Override
    protected void onIntentClick(View view) {
		// Builds an action sheet with two ways to add a worker; either choice only opens another
		// screen.
		ActionSheetDialog action = new ActionSheetDialog(this);
		action.builder();
		action.setTitle("请选择添加工人的方式");
		action.setCancelable(true);
		action.setCanceledOnTouchOutside(true);
		action.addSheetItem("手动输入添加", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				startActivity(new Intent(WorkerManagerActivity.this, AddWorkerActivity.class));
			}
		});
		action.addSheetItem("从手机通讯录添加", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				Intent intent = new Intent(WorkerManagerActivity.this, MobilePhoneAddressBookActivity.class);
				// Passes MultiselectSum 4, the value the inline comment marks as meaning workers.
				intent.putExtra("MultiselectSum", 4); // 工人
				startActivity(intent);
			}
		});
		action.show();
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Only tag 355 is bound; other tags only hide the loading dialog.
        switch (tag) {
            case 355:
                Bind(result);
                break;
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
		Config.setRequestFailure(this,error);
    }

	/**
	 * @Title: Bind
	 * @Description: 数据绑定控件
	 * @param str 则返回的数据
	 */
	protected void Bind(String str) {
		JSONObject jsonobj = Utils.jsonIsTrue(str);
		// A non-200 status shows msg and leaves both the list and the letter map as they were.
		if (jsonobj.getIntValue("status") == 200) {
			if(page_Index == 1){
				plans.clear();
				letterIndexes.clear();
			}

			// The rows array is inside the data object, which is itself parsed from a string.
			JSONArray arr = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
			if(arr != null &&arr.size()>0){
				JSONObject nextValue;
				for (int i = 0; i < arr.size(); i++) {
					// Elements that parse to null are skipped, so list positions match only the
					// workers that were added.
					nextValue = JSON.parseObject(arr.get(i)+"");
					if(nextValue != null){
						DepartmentMember member = new DepartmentMember();
						member.id = nextValue.getIntValue("id");
						member.scoreStr = "-"+"综合评分:"+nextValue.getString("score");
						member.name = nextValue.getString("name");
						member.img = nextValue.getString("avatars");
						// Joins work type and stocker with a hyphen, e.g. "Mason" and "Team 2"
						// give "Mason-Team 2".
						member.positionStr  = nextValue.getString("typename")+"-"+ nextValue.getString("stockerName");
						member.pinyin = nextValue.getString("pinyin");// 姓名拼音
						member.mobile = nextValue.getString("mobile");
						plans.add(member);
					}
				}
			}
			// Scans the whole list, not just the new rows, and records a position each time the
			// first letter differs from the previous row's.
			for (int i = 0; i < plans.size(); i++) {
				String currentLetter = PinyinUtils.getCopyLetter(plans.get(i).pinyin);
				// Row 0 is compared with "", so it always starts a run.
				String previousLetter = i >= 1 ? PinyinUtils.getCopyLetter(plans.get(i - 1).pinyin) : "";
				// If the letters come out A, B, B, C, the map becomes A→0, B→1, C→3; a letter that
				// reappears after a different one is overwritten with its later position.
				if (!TextUtils.equals(currentLetter, previousLetter)) {
					letterIndexes.put(currentLetter, i);
				}
			}
			// Refreshes the list after the letter map is complete, so side-bar jumps use the new
			// positions.
			adapter.notifyDataSetChanged();
		} else {
			DialogBox.alertFins(this, jsonobj.getString("msg"));
		}
	}


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		Intent intent = new Intent(this, EditWorkerActivity.class);
		// The clicked position indexes plans directly, and that worker's id is sent as exId.
		intent.putExtra("exId", plans.get(i).id);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate, so this destroyed activity stops reloading on
		// "WorkerManager" events.
		EventBus.getDefault().unregister(this);
	}
}
