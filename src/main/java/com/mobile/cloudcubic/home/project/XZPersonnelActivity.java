/*
 * Loads a list of people from one of several server endpoints, shows it in a list indexed by first
 * letter, and returns the tapped person to the caller with result code 256. onCreate reads num and
 * id from the intent's "data" bundle and uses num to pick the URL. onSuccess then uses num to pick
 * one of three binders. Each binder appends Plan rows to the shared isPlans list, rebuilds
 * letterIndexes and sections, and refreshes the adapter. The side letter bar scrolls the list, and
 * a search clears the rows and sends the request again with a keyword.
 */
package com.mobile.cloudcubic.home.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人员选择
 */
@SuppressLint({"HandlerLeak", "UseSparseArrays"})
public class XZPersonnelActivity extends BaseActivity implements View.OnClickListener {

	// Full person list that the side letter bar scrolls through getLetterPosition.
	private ListView mListView;
	private CopyLetterBar mLetterBar;
	// num picks the endpoint, the parser and what a tap does. id is appended as projectId to
	// several URLs. position is read only for num 24 and handed back unchanged in the result.
	private int num,position,id;
	// Kept after onCreate so a search can reuse the same endpoint with a keyword appended.
	private String url;
	private EditText searchBox;
	private ImageView clearBtn;
	private ViewGroup emptyView;
	private ListView mResultListView;
	// Maps a first letter to the list index of the first row with that letter. The same map
	// instance is handed to the adapter, so it is cleared and refilled in place, never replaced.
	private HashMap<String, Integer> letterIndexes;
	// One slot per row, holding a letter only at rows that start a new letter group and null
	// elsewhere.
	private String[] sections;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The launching intent must carry a "data" bundle. Bundle.getInt yields 0 for missing
		// keys, so a missing num falls through to the final else URL.
		Bundle bundle=this.getIntent().getBundleExtra("data");
		num=bundle.getInt("num");
		id=bundle.getInt("id");

		// initView must run first because initData attaches the adapter to mListView, which
		// initView looks up.
		initView();
		initData();
		// num 决定加载人员列表的接口
		if(num==1){
			url="/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=10000";
		}else if(num==3){
			url="/newmobilehandle/projectdynamic.ashx?action=personliable&projectId="+id;
		}else if(num==4){
			url="/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=10000";
		}else if(num==5){
			url="/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=exList&projectId="+id;
		}else if(num==12){
			url="/newmobilehandle/department.ashx?action=departmentperson&pageIndex=1&pageSize=10000";
		}else if(num==20){
			url="/newmobilehandle/ProjectRemould.ashx?action=projectusers&projectId="+id;
		}else if(num==21){
			url="/newmobilehandle/ProjectRemould.ashx?action=projectusers&projectId="+id+"&cspId="+bundle.getInt("cspId");
		}else if(num==22){//转交选择人员
			url="/mobileHandle/workflow/workflowhandle.ashx?action=transferuser&myworkflowid="+bundle.getInt("formid");
		}else if(num==23){
			url="/mobileHandle/myproject/myProjectCall.ashx?action=getexusers";
		}else if(num==24){//工作记录：选择工作人员
			position=bundle.getInt("position");
			url="/mobileHandle/myproject/workPersonHourHandler.ashx?action=checkworkperson";
		}else{
			url="/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=gcList&projectId="+id;
		}
		// Every request uses code 355. onSuccess ignores the code and dispatches on num alone.
		setLoadingDiaLog(true);
		// Only num 22 is sent as a POST carrying isshowmyself=1. Every other mode loads with a
		// GET.
		if(num==22){
			Map<String,String> parms = new HashMap<String, String>();
			parms.put("isshowmyself","1" );
			_Volley().volleyStringRequest_POST(url, 355, parms,this);
		}else{
			_Volley().volleyRequest_GET(url, 355, this);
		}
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		JSONObject josnobj=Utils.jsonIsTrue(result);
		// A status other than 200 shows the server's msg and leaves the list unchanged.
		if(josnobj.getIntValue("status")==200){
			if(num==12||num==23) {
				MemberBind(result);
			}else if(num==24){//工作记录：选择工作人员
				WorkPersonBind(result);
			}else {
				Bind(result);
			}
		}else{
			DialogBox.alert(this,josnobj.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, obj);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_xzpersonnel_addcopy_list);
	}

	@Override
	protected String setTitleString() {
		return "选择人员";
	}

	@Override
	protected void onBackClick(View v) {
		this.finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	//工作记录：选择工作人员
	public void WorkPersonBind(String result) {
		// Reads data.workPersonRows with userId, userName, pinyin and userAvatar. The fifth Plan
		// field is left empty because this mode returns no type.
		JSONObject object = JSON.parseObject(result);
		object = JSON.parseObject(object.getString("data"));
		JSONArray array = JSON.parseArray(object.getString("workPersonRows"));
		if (array != null) {
			for (int i=0; i< array.size(); i++) {
				JSONObject obj = JSON.parseObject(array.get(i).toString());
				if (obj != null) {
					isPlans.add(new Plan(obj.getIntValue("userId"),obj.getString("userName"),obj.getString("pinyin"),obj.getString("userAvatar"),""));
				}
			}
		}
		// Marks where each letter group starts. For example, pinyins starting A, A, B give
		// letterIndexes {A:0, B:2} and sections [A, null, B]. This assumes rows arrive sorted by
		// pinyin. If a letter appears in two separate runs, put keeps the later start index.
		sections = new String[isPlans.size()];
		for (int i = 0; i < isPlans.size(); i++) {
			String currentStr = PinyinUtils.getCopyLetter(isPlans.get(i).getPinyin());
			String previewStr = i >= 1 ? PinyinUtils.getCopyLetter(isPlans.get(i-1).getPinyin()) : "";
			if (!TextUtils.equals(currentStr, previewStr)) {
				letterIndexes.put(currentStr, i);
				sections[i] = currentStr;
			}
		}
		mCopyAdapter.notifyDataSetChanged();
	}

	// Used for num 12 and 23. It reads data.rows with personnelName and avatars, and stores mobile
	// in the fifth Plan field.
	public void MemberBind(String result){
		JSONObject object = JSON.parseObject(result);
		object = JSON.parseObject(object.getString("data"));
		JSONArray array = JSON.parseArray(object.getString("rows"));
		if (array != null) {
			for (int i=0; i< array.size(); i++) {
				JSONObject obj = JSON.parseObject(array.get(i).toString());
				if (obj != null) {
					isPlans.add(new Plan(obj.getIntValue("id"),obj.getString("personnelName"),obj.getString("pinyin"),obj.getString("avatars"),obj.getString("mobile")));
				}
			}
		}
		sections = new String[isPlans.size()];
		for (int i = 0; i < isPlans.size(); i++) {
			String currentStr = PinyinUtils.getCopyLetter(isPlans.get(i).getPinyin());
			String previewStr = i >= 1 ? PinyinUtils.getCopyLetter(isPlans.get(i-1).getPinyin()) : "";
			if (!TextUtils.equals(currentStr, previewStr)) {
				letterIndexes.put(currentStr, i);
				sections[i] = currentStr;
			}
		}
		mCopyAdapter.notifyDataSetChanged();
	}


	// Default parser. It reads data.rows with name and avatars, and stores the row's type in the
	// fifth field, which the click listener sends back as "type".
	public void Bind(String result){
		JSONObject object = JSON.parseObject(result);
		object = JSON.parseObject(object.getString("data"));
		JSONArray array = JSON.parseArray(object.getString("rows"));
		if (array != null) {
			for (int i=0; i< array.size(); i++) {
				JSONObject obj = JSON.parseObject(array.get(i).toString());
				if (obj != null) {
					isPlans.add(new Plan(obj.getIntValue("id"),obj.getString("name"),obj.getString("pinyin"),obj.getString("avatars"),obj.getString("type")));
				}
			}
		}
		sections = new String[isPlans.size()];
		for (int i = 0; i < isPlans.size(); i++) {
			String currentStr = PinyinUtils.getCopyLetter(isPlans.get(i).getPinyin());
			String previewStr = i >= 1 ? PinyinUtils.getCopyLetter(isPlans.get(i-1).getPinyin()) : "";
			if (!TextUtils.equals(currentStr, previewStr)) {
				letterIndexes.put(currentStr, i);
				sections[i] = currentStr;
			}
		}
		mCopyAdapter.notifyDataSetChanged();
	}

	private XzPersonAdapter mCopyAdapter;
	private List<Plan> isPlans;
	private void initData() {
		isPlans = new ArrayList<Plan>();
		letterIndexes = new HashMap<String, Integer>();
		// Starts empty. The binders and the search replace this field with arrays sized to the
		// current rows.
		sections = new String[isPlans.size()];
		mCopyAdapter = new XzPersonAdapter(this, isPlans,letterIndexes, sections);
		mListView.setAdapter(mCopyAdapter);
		// A tap gives the row's id, name and fifth field. num 22 asks for confirmation first, num
		// 24 also returns position and avatar, and every other mode returns at once.
		mCopyAdapter.setOnCityClickListener(new XzPersonAdapter.OnCopyClickListener() {

			@Override
			public void onCopyClick(String Id, String plan, String type) {
				if(num==22){
					new AlertDialog(XZPersonnelActivity.this).builder()
							.setTitle("["+getResources().getString(R.string.activity_name)+"]")
							.setMsg("确定选择该人员为转交人吗？")
							.setCancelable(false)
							.setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							})
							.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.putExtra("addId", Id);
									intent.putExtra("addName", plan);
									intent.putExtra("type", type);
									// The calling screen must check for result code 256 to read
									// addId, addName and type.
									XZPersonnelActivity.this.setResult(256, intent);
									XZPersonnelActivity.this.finish();
								}
							}).show();
				}else{
					if(num==24){//工作记录：选择工作人员
						Intent intent = new Intent();
						intent.putExtra("position", position);
						intent.putExtra("addId", Id);
						intent.putExtra("addName", plan);
						String img="";
						// Finds the avatar by a linear scan for the tapped id, leaving img empty
						// if no row matches. Integer.valueOf throws NumberFormatException if Id is
						// not numeric.
						for(int i=0;i<isPlans.size();i++){
							if(isPlans.get(i).getId()==Integer.valueOf(Id)){
								img=isPlans.get(i).getAvtars();
								break;
							}
						}
						intent.putExtra("img", img);
						XZPersonnelActivity.this.setResult(256, intent);
						XZPersonnelActivity.this.finish();
					}else{
						Intent intent = new Intent();
						intent.putExtra("addId", Id);
						intent.putExtra("addName", plan);
						intent.putExtra("type", type);
						XZPersonnelActivity.this.setResult(256, intent);
						XZPersonnelActivity.this.finish();
					}

				}
			}

		});
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.listview_all_city);
		TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
		mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
		mLetterBar.setOverlay(overlay);
		mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
			@Override
			public void onLetterChanged(String letter) {
				// Converts the touched letter into a row position through the adapter and jumps
				// the list there.
				int position = mCopyAdapter.getLetterPosition(letter);
				mListView.setSelection(position);
			}
		});

		searchBox = (EditText) findViewById(R.id.et_search);

		// Wraps the hint in an AbsoluteSizeSpan so it renders at 14dp (the true flag means dip
		// units), independent of the input text size.
		SpannableString spanString = new SpannableString("请输入姓名和手机号码");
		AbsoluteSizeSpan abs = new AbsoluteSizeSpan(14, true);
		spanString.setSpan(abs, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		searchBox.setHint(new SpannedString(spanString));
		searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				// getText().toString() never returns null, so in practice only the IME search
				// action gates this branch.
				if (i == EditorInfo.IME_ACTION_SEARCH && searchBox.getText().toString() != null) {
					// editcon is built with the "&keyword=" prefix and stripped again before
					// encoding, so the URL gets the encoded raw text. For example, "ab c" becomes
					// "ab+c" because URLEncoder encodes spaces as '+'.
					String editcon="&keyword="+searchBox.getText().toString();
					searchBox.setFocusable(false);
					searchBox.setFocusableInTouchMode(false);
					// The binders append rather than replace, so rows are cleared before the
					// request to keep results from stacking onto the old list.
					isPlans.clear();
					letterIndexes.clear();
					sections = new String[isPlans.size()];
					mCopyAdapter.notifyDataSetChanged();
					setLoadingDiaLog(true);
					Map<String,String> parms = new HashMap<String, String>();
					parms.put("keyWord",searchBox.getText().toString());
					try{
						// The keyword travels both as a URL parameter and as the POST field
						// keyWord. Searches always POST, even for modes whose first load was a
						// GET. Every URL above already contains '?', so appending with '&' is
						// valid.
						_Volley().volleyStringRequest_POST(url+"&keyword="+ URLEncoder.encode(editcon.replace("&keyword=", ""), "utf-8"), 355,parms, XZPersonnelActivity.this);
					}catch (UnsupportedEncodingException e){
						e.printStackTrace();
					}
				}
				// Runs after every editor action, restoring focus that the search branch turned
				// off. Returning false lets the default IME handling continue.
				searchBox.setFocusable(true);
				searchBox.setFocusableInTouchMode(true);
				return false;
			}
		});
		// Hides the soft keyboard when the screen opens so the list is visible first.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

		emptyView = (ViewGroup) this.findViewById(R.id.empty_view);
		mResultListView = (ListView) this.findViewById(R.id.listview_search_result);
		clearBtn = (ImageView) this.findViewById(R.id.iv_search_clear);
		clearBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only resets the search box and hides the clear button, empty view and search result
			// list. It does not reload the full person list.
			case R.id.iv_search_clear:
				searchBox.setText("");
				clearBtn.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				mResultListView.setVisibility(View.GONE);
				break;
		}
	}
}
