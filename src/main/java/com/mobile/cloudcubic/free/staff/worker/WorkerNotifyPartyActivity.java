/*
 * Shows a letter-indexed list of contracting parties loaded from the server, lets the user tick
 * and untick them, and hands the chosen ones back to the caller. onCreate first builds the views
 * and an empty adapter over shared collections, then reads any earlier selection from the "plans"
 * extra and posts the list request with code 355. Bind parses the reply, marks rows already
 * chosen, builds the first-letter index and the selection map, then refreshes the adapter. The
 * adapter's click callbacks keep planMaps and getPlans in step, and onIntentClick turns getPlans
 * into comma-joined ids and names for the result.
 */
package com.mobile.cloudcubic.free.staff.worker;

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
import com.mobile.cloudcubic.home.coordination.workplan.old.PlanListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"HandlerLeak", "UseSparseArrays"})
public class WorkerNotifyPartyActivity extends BaseActivity implements View.OnClickListener{
	
	private ListView mListView;
	private ListView mResultListView;
	private EditText searchBox;
	private ImageView clearBtn;
	private ViewGroup emptyView;
	// Maps each first letter to the row index where that letter's group begins; filled by Bind and
	// handed to the adapter, whose getLetterPosition serves the side letter bar.
	private HashMap<String, Integer> letterIndexes;
	// Holds the letter at each row that starts a new letter group and null at every other row.
	private String[] sections;
	private CopyLetterBar mLetterBar;
	
	private List<Plan> isPlans;
	// Keyed by row position in isPlans, so it must be rebuilt whenever isPlans is refilled.
	private HashMap<Integer, Boolean> isSelected;
	// Insertion-ordered map of ticked entries keyed by the id string the adapter passes back;
	// pullBase flattens it into the copy arrays.
	private LinkedHashMap<String, Plan> planMaps;
	
	// These three arrays always run parallel, hold one slot per planMaps entry, and are rebuilt by
	// pullBase after each tick or untick.
	private int[] copyId = null;
	private String[] copyName = null;
	private String[] copyAvtars = null;
	
	private PlanListAdapter mCopyAdapter;
    
	private ArrayList<Plan> getPlans = new ArrayList<Plan>();//需要返回数据的数组
	private String addId = "";// 承包方Id
	private String addName = ""; //承包方名称
	private String addAvtar = "";//头像
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		initView();
		initData();
		
		// The null check lets a caller omit the extra; Bind and the click callbacks loop over
		// getPlans and need a list to exist.
		getPlans = (ArrayList<Plan>)getIntent().getSerializableExtra("plans");//获取需要返回数据的集合
		if (getPlans == null) {
			getPlans = new ArrayList<Plan>();
		}
		setLoadingDiaLog(true);
		Map<String, String> params = new HashMap<String, String>();
		
		// Empty params fetch the whole list; the search box sends the same action with a keyWord
		// parameter.
		_Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=exlist", 355, params, this);
	}
	
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		if (code == 355) {
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") == 200) {
				Bind(result);
			}else {
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}
	}
	
	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, obj);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {		
		setContentView(R.layout.home_coordination_workplan_addcopy_list);
	}

	@Override
	protected String setTitleString() {
		return null;
	}
	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		//保存返回数据到列表
		for(int i=0;i<getPlans.size();i++){
			// The first entry sets the strings and later ones append, e.g. ids 3 and 7 named A and
			// B give "3,7" and "A，B" (names use a full-width comma).
			if (addId.equals("")) {
				addId =String.valueOf(getPlans.get(i).getId());//获取Id
				addName = getPlans.get(i).getName();//获取名称
			}else {
				addId +=  "," + String.valueOf(getPlans.get(i).getId());//获取Id
				addName +=  "，" + getPlans.get(i).getName();//获取名称
			}
		}
		Intent intent = new Intent();
		intent.putExtra("partyId", addId);
		intent.putExtra("partyName", addName);
		intent.putExtra("plans", getPlans);
		// The caller gets result code 256 with the joined partyId and partyName plus the full
		// plans list, so it can pass the list back in on the next visit.
		setResult(256, intent);
		finish();
	}
	public void Bind(String json){
		// Expects a reply shaped {"data": {"rows": [...]}}, where "data" is read as a string and
		// parsed again.
		JSONArray	list_soft = JSON.parseArray(JSON.parseObject(JSON.parseObject(json).getString("data")).getString("rows"));
		if(null!=list_soft){
	   	   for(int i=0;i<list_soft.size();i++){
	   		   JSONObject mJsonObject = JSON.parseObject(list_soft.get(i).toString());	
	   			if(null!=mJsonObject){
	   				// The server's own isCheked is used unless the row matches an earlier pick;
	   				// both id and typename must match, because rows of different types can share
	   				// an id.
	   				int isCheked = mJsonObject.getIntValue("isCheked");
	   				
	   				
	   				////// 判断保存返回数据在列表是否被选中
	   				for(int k=0;k<getPlans.size();k++){
	   					if (mJsonObject.getIntValue("id")== getPlans.get(k).getId() && mJsonObject.getString("typename").equals(getPlans.get(k).getType())) {
	   						isCheked = 1;//判断id和类别相同，改变选中状态
	   						break;
	   					}
	   				}
	   						
	   				isPlans.add(new Plan(mJsonObject.getIntValue("id"), mJsonObject.getString("name"), isCheked,mJsonObject.getString("pinyin"),mJsonObject.getString("avatars"),mJsonObject.getString("typename")));	
	   			}
	   	   }
		}   
		// Example: first letters A, A, B give letterIndexes {A:0, B:2} and sections [A, null, B];
		// only a change from the previous row records a letter.
		sections = new String[isPlans.size()];
		for (int index = 0; index < isPlans.size(); index++) {
			String currentLetter = PinyinUtils.getCopyLetter(isPlans.get(index).getPinyin());
			String previousLetter = index >= 1 ? PinyinUtils.getCopyLetter(isPlans.get(index - 1).getPinyin()) : "";
			if (!TextUtils.equals(currentLetter, previousLetter)) {
				letterIndexes.put(currentLetter, index);
				sections[index] = currentLetter;
			}
		}
		for(int i=0;i<isPlans.size();i++){
			if (isPlans.get(i).getIsCheked()==1) {
				isSelected.put(i, true);
			}else{
				isSelected.put(i, false);
			}
		}
		// Refreshes from the collections the adapter was built with, so Bind fills those same
		// instances rather than replacing them.
		mCopyAdapter.notifyDataSetChanged();
	}
	private void initData() {
		isPlans = new ArrayList<Plan>();
		letterIndexes = new HashMap<String, Integer>();
		isSelected = new HashMap<Integer, Boolean>();
		planMaps = new LinkedHashMap<String, Plan>();
		sections = new String[isPlans.size()];
		mCopyAdapter = new PlanListAdapter(this, isPlans, letterIndexes, sections,isSelected);
		mListView.setAdapter(mCopyAdapter);
		mCopyAdapter.setOnCityClickListener(new PlanListAdapter.OnCopyClickListener() {
			@Override
			public void onCopyClick(String Id, Plan plan) {
				//点击选中后将数据进行保存
				planMaps.put(Id, plan);
				pullBase();
				mCopyAdapter.updateLocateState(copyAvtars);
								
				getPlans.add(plan);//选中将数据保存进集合
			}
			@Override
			public void onRemoveClick(String Id) {
				//反选移除之前的数据
				Plan removed = planMaps.remove(Id);
				pullBase();
				mCopyAdapter.updateLocateState(copyAvtars);
				
				//反选移除集合的数据
				for (int i = getPlans.size() - 1; i >= 0; i--) {
					// Walks backwards so removing an item does not shift the ones still to be
					// checked; when the id was in planMaps, the type must also match, otherwise
					// every entry with that id is dropped.
					if (getPlans.get(i).getId()== Integer.valueOf(Id) && (removed == null || TextUtils.equals(getPlans.get(i).getType(), removed.getType()))) {
						getPlans.remove(i);
					}
				}
			}
		});
	}
	// Sizes the arrays to planMaps and fills them in the map's insertion order, so index i refers
	// to the same entry in all three.
	void pullBase(){
		int i = 0;
		copyId = new int[planMaps.size()];
        copyName = new String[planMaps.size()];
        copyAvtars = new String[planMaps.size()];
        Iterator<Map.Entry<String, Plan>> iter = planMaps.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Plan> entry = iter.next();
            Plan val = entry.getValue();
            copyId[i] = val.getId();
            copyName[i] = val.getName();
            copyAvtars[i] = val.getAvtars();
            i++;
            
        }
	}
	
	private void initView() {
		setTitleContent("添加承包方");
		setOperationContent("确定");
        mListView = (ListView) findViewById(R.id.listview_all_city);
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The side bar reports a letter, and the list jumps to the first row of that
                // letter's group.
                int position = mCopyAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
        
        searchBox = (EditText) findViewById(R.id.et_search);
    	SpannableString spanString = new SpannableString("请输入名字查询");
    	AbsoluteSizeSpan abs = new AbsoluteSizeSpan(14, true);
    	spanString.setSpan(abs, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	searchBox.setHint(new SpannedString(spanString));
    	searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int arg1,
                    KeyEvent arg2) {
                // The search key clears the collections and builds a fresh adapter through
                // initData before re-posting, so the response fills an empty list instead of
                // adding to the old rows.
                if (arg1 == EditorInfo.IME_ACTION_SEARCH && searchBox.getText().toString() != null) {
                	String s = "&keyword=" + searchBox.getText().toString();
                	// Focus is turned off while the request is posted and turned back on
                	// afterwards.
                	searchBox.setFocusable(false);
                	searchBox.setFocusableInTouchMode(false);
                	initData();
                	setLoadingDiaLog(true);
                	Map<String, String> params = new HashMap<String, String>();
                	params.put("keyWord", searchBox.getText().toString());
                	
        			_Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=exlist", 355, params, WorkerNotifyPartyActivity.this);
                	searchBox.setFocusable(true);
                	searchBox.setFocusableInTouchMode(true);
                	
                }
                // Returning false leaves the editor action unconsumed, so default handling still
                // runs.
                return false;
            }
        });
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard when the screen first opens.
        imm.hideSoftInputFromWindow(searchBox.getWindowToken(),0);
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        mResultListView = (ListView) findViewById(R.id.listview_search_result);
        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
        clearBtn.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// Clearing empties the box and hides the clear button, the empty view and the
			// search-result list.
			case R.id.iv_search_clear:{
				searchBox.setText("");
				clearBtn.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				mResultListView.setVisibility(View.GONE);
			}break;
		}
	}
}
