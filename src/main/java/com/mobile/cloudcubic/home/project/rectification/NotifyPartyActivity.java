/*
 * Lets the user pick people for a project from a list fetched from the server, grouped by pinyin
 * initial letter, and returns the picks to the caller with result code 256. The intent bundle
 * "data" supplies num, which selects the request URL, the title, how rows are parsed and the
 * format of the result, across modes 1 to 6. onCreate sets up the views, initData creates empty
 * shared collections and the adapter, and a GET request is sent with request code 355. onSuccess
 * hands a reply with status 200 to Bind, which fills those collections and refreshes the adapter.
 * Adapter click callbacks keep planMaps and getPlans in step, and pullBase rebuilds the copy
 * arrays that onIntentClick joins when the user confirms.
 */
package com.mobile.cloudcubic.home.project.rectification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "HandlerLeak", "UseSparseArrays" }) public class NotifyPartyActivity extends BaseActivity implements View.OnClickListener{

	private int projectId;
	private ListView mListView;
	private CopyLetterBar mLetterBar;
	// Rows from the server in reply order; the adapter is given this same list instance, so rows
	// Bind adds appear after notifyDataSetChanged.
	private List<Plan> isPlans;
	@SuppressWarnings("rawtypes")
	private HashMap<String, Integer> letterIndexes;
	// Holds a letter only at positions where a new letter group starts, and null at every other
	// position.
	private String[] sections;
	// Selected people keyed by the id string the adapter reports; the LinkedHashMap keeps pick
	// order, so the copy arrays follow that order.
	private LinkedHashMap<String, Plan>  planMaps;
	@SuppressWarnings("rawtypes")
	private HashMap<Integer, Boolean> isSelected;
	private PlanListAdapter mCopyAdapter;
	private EditText searchBox;			
	private ImageView clearBtn;
	private ListView mResultListView;
	private ViewGroup emptyView;
	private int num;
	// Selected Plan objects used by modes 4 to 6; in mode 4 it is seeded from the intent so
	// earlier picks stay checked and are returned again.
	private ArrayList<Plan> getPlans;
	// Parallel arrays rebuilt by pullBase from planMaps; null until the first click, which
	// onIntentClick treats as no selection. copyAvtars holds each Plan's getType value.
	private int[] copyId = null;
	private String[] copyName = null;
	private String[] copyAvtars = null;
	private String addId = "";
	private String addName = ""; 
	private String addAvtar = "";
	private Bundle data = null;
	// Stays 0 in this class and is sent as the type parameter of the mode 1 request.
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SysApplication.getInstance().addActivity(this);
		
		
		data = getIntent().getBundleExtra("data");
		// Without the bundle only a toast is shown: no views, adapter or request are set up, and
		// num stays 0.
		if(data == null) {
			ToastUtils.showShortCenterToast(this,"参数错误");	
		} else {
			num = data.getInt("num");
			projectId = data.getInt("projectId");  
		    // initView must run before initData, because initData sets the adapter on the ListView
		    // that initView finds.
		    initView();
			initData();
		    setLoadingDiaLog(true);
			if(num == 1) {
				_Volley().volleyRequest_GET("/newmobilehandle/ProjectRemould.ashx?action=copyusers&projectid="+projectId+"&type="+type, 355, this);
		    } else if(num == 2) {
		    	_Volley().volleyRequest_GET("/newmobilehandle/ProjectRemould.ashx?action=projectusers&projectId="+projectId+"&cspId="+data.getInt("cspId"), 355, this);
		    } else if(num == 3) {
		    	_Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=personliable&projectId="+projectId, 355, this);
		    } else if(num == 4) {
		    	// initData already ran and left getPlans untouched in mode 4, so this list is the
		    	// one that clicks add to and remove from.
		    	getPlans = (ArrayList<Plan>)getIntent().getSerializableExtra("plans");
				if(getPlans == null) {
					getPlans = new ArrayList<Plan>();
				}
		    	_Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=personliable&projectId="+projectId+"&notgr=1", 355, this);
		    } else if(num == 5) {
		    	_Volley().volleyRequest_GET("/mobileHandle/myproject/projectaccountsdetail.ashx?action=getUser&projectId="+projectId, 355, this);
		    } else if(num == 6) {
		    	// Mode 6 asks for all users in one large page and does not send projectId.
		    	_Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=10000",355, this);
		    }
		}
	}
	
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		if(code == 355) {
			JSONObject josnobj = Utils.jsonIsTrue(result);
			// A reply whose status is not 200 shows the server's msg in a dialog and leaves the
			// list as it is.
			if(josnobj.getIntValue("status") == 200) {
				Bind(result);
			} else {
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this,obj);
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
		if(num == 1 || num == 2 || num == 3) {
			// Modes 1 to 3 build the result from the copy arrays; copyId is null only when nothing
			// has been clicked yet.
			if(num == 3 || copyId != null) { 
				// num 3 may confirm without any selection
				if(copyId != null) {
					// Entries take the form type|id joined by commas, and names are joined with a
					// full-width comma. For example, picks A (id 7, type "2") and B (id 9, type
					// "1") give partyId "2|7,1|9" and partyName "A，B".
					for(int i = 0; i < copyId.length; i++) {
						if(addId.equals("")) {
							addId = copyAvtars[i] + "|" + String.valueOf(copyId[i]);   
						} else {
							addId += "," + copyAvtars[i] + "|" + String.valueOf(copyId[i]);   
						}
					}
					
					for(int i = 0; i < copyName.length; i++) {
						if(addName.equals("")) {
							addName = copyName[i];   
						} else {
							addName += "，" + copyName[i];   
						}
					}
					
					for(int i = 0; i < copyAvtars.length; i++) {
						if(addAvtar.equals("")) {
							addAvtar = copyAvtars[i];   
						} else {
							addAvtar += "," + copyAvtars[i];   
						}
					}
				}
				
				// After every pick has been removed, copyId is a zero-length array rather than
				// null, so addId stays empty and the alert is shown; mode 3 instead returns empty
				// strings.
				if(num == 3 || !(addId == null || addId.equals(""))) {
					Intent intent =new Intent();
					intent.putExtra("partyId",addId); 
					intent.putExtra("partyName",addName); 
					setResult(256,intent);
					finish();
				} else {
					DialogBox.alert(this,"人员不能为空！");
				}
			} else {
				DialogBox.alert(this,"请选择人员");
			}
		} else if(num == 4) {
			// Mode 4 uses the same type|id format built from getPlans, and also returns the Plan
			// list so the caller can pass it back on the next visit.
			for(int i = 0; i < getPlans.size(); i++) {
				
				if(addId.equals("")) {
					addId = getPlans.get(i).getType() + "|" + String.valueOf(getPlans.get(i).getId());   
					addName = getPlans.get(i).getName();
				} else {
					addId += "," + getPlans.get(i).getType() + "|" + String.valueOf(getPlans.get(i).getId());   
					addName += "，" + getPlans.get(i).getName();
				}
			}
			
			Intent intent =new Intent();
			intent.putExtra("partyId",addId); 
			intent.putExtra("partyName",addName); 
			intent.putExtra("plans",getPlans);
			setResult(256,intent);
			finish();
		} else if(num == 5) {
			// Mode 5 joins only the getType values, with no ids.
			for(int i = 0; i < getPlans.size(); i++) {
				
				if(addId.equals("")) {
					addId = getPlans.get(i).getType();   
					addName = getPlans.get(i).getName();
				} else {
					addId += "," + getPlans.get(i).getType();   
					addName += "，" + getPlans.get(i).getName();
				}
			}
			
			Intent intent =new Intent();
			intent.putExtra("partyId",addId); 
			intent.putExtra("partyName",addName); 
			intent.putExtra("plans",getPlans);
			setResult(256,intent);
			finish();
		} else if(num == 6) {
			// Mode 6 joins plain numeric ids.
			for(int i = 0; i < getPlans.size(); i++) {
				
				if(addId.equals("")) {
					addId = getPlans.get(i).getId() + "";   
					addName = getPlans.get(i).getName();
				} else {
					addId += "," + getPlans.get(i).getId();   
					addName += "，" + getPlans.get(i).getName();
				}
			}
			
			Intent intent =new Intent();
			intent.putExtra("partyId",addId); 
			intent.putExtra("partyName",addName); 
			intent.putExtra("plans",getPlans);
			setResult(256,intent);
			finish();
		}
	}
	
	@SuppressWarnings("rawtypes")
	public void Bind(String json) {
		JSONObject jsonobj = JSON.parseObject(json);
		JSONObject data = JSON.parseObject(jsonobj.getString("data"));
		// Rows come from data.rows; if rows is missing, the list stays empty but the adapter is
		// still refreshed.
		JSONArray rows = JSON.parseArray(data.getString("rows"));
		if(rows != null) {
			for(int i = 0; i < rows.size(); i++) {
				JSONObject obj = JSON.parseObject(rows.get(i).toString());
				if(obj != null) {
					if(num == 4) {
						// A row counts as checked if it matches a plan already picked by both id
						// and type, so an earlier pick stays ticked whatever the server reports.
						int isCheked = obj.getIntValue("isCheked");

						for(int k = 0; k < getPlans.size(); k++) {
							if(obj.getIntValue("id") == getPlans.get(k).getId() && obj.getString("type").equals(getPlans.get(k).getType())) {
								isCheked = 1;
								break;
							}
						}
						
						isPlans.add(new Plan(obj.getIntValue("id"),obj.getString("name"),isCheked,obj.getString("pinyin"),obj.getString("avatars"),obj.getString("type")));
					} else if(num == 5) {
						isPlans.add(new Plan(obj.getIntValue("id"),obj.getString("name"),obj.getIntValue("isCheked"),obj.getString("pinyin"),obj.getString("avatars"),obj.getString("mobile")));
					} else {
						isPlans.add(new Plan(obj.getIntValue("id"),obj.getString("name"),obj.getIntValue("isCheked"),obj.getString("pinyin"),obj.getString("avatars"),obj.getString("type")));
					}
				}
			}
		}
		
		// Groups are found by comparing each row's letter with the previous row's, so rows need to
		// arrive ordered by letter. For example, pinyins "an", "ao", "bo" give letterIndexes {A:0,
		// B:2} and sections [A, null, B].
		sections = new String[isPlans.size()];
		for (int index = 0; index < isPlans.size(); index++) {
			String currentLetter = PinyinUtils.getCopyLetter(isPlans.get(index).getPinyin());
			String previousLetter = index >= 1 ? PinyinUtils.getCopyLetter(isPlans.get(index - 1).getPinyin()):
											"";
			if (!TextUtils.equals(currentLetter, previousLetter)) {
				letterIndexes.put(currentLetter,index);
				sections[index] = currentLetter;
			}
		}
		
		// Keys are list positions, so this map only matches the list as Bind has just filled it.
		for(int i = 0; i < isPlans.size(); i++) {
			if(isPlans.get(i).getIsCheked() == 1) {
				isSelected.put(i, true);
			} else {
				isSelected.put(i, false);
			}
		}

		mCopyAdapter.notifyDataSetChanged();
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void initData() {
		// Each call replaces every collection and the adapter, so a search starts from an empty
		// list and an empty planMaps.
		isPlans = new ArrayList<Plan>();
		letterIndexes = new HashMap<String, Integer>();
		isSelected = new HashMap<Integer,Boolean>();
		planMaps = new LinkedHashMap<String, Plan>();
		
		// In mode 4 getPlans is left alone so that picks carried in the intent survive a search.
		if(num != 4) {  
			getPlans = new ArrayList<Plan>();
		}
		
		sections = new String[isPlans.size()];
		mCopyAdapter = new PlanListAdapter(NotifyPartyActivity.this, isPlans, letterIndexes,sections,isSelected);
		mListView.setAdapter(mCopyAdapter);
		mCopyAdapter.setOnCityClickListener(new PlanListAdapter.OnCopyClickListener() {
			
			// A pick is stored in planMaps, the copy arrays are rebuilt, the adapter is told the
			// current names, and the plan is appended to getPlans.
			public void onCopyClick(String Id, Plan plan) {
				NotifyPartyActivity.this.planMaps.put(Id, plan);
				pullBase();
				mCopyAdapter.updateLocateState(copyName);
				getPlans.add(plan);
			}
			
			public void onRemoveClick(String Id) {
				NotifyPartyActivity.this.planMaps.remove(Id);
				pullBase();
				mCopyAdapter.updateLocateState(copyName);
				// Walks backwards so that a removal does not shift entries not yet checked, and
				// removes every entry with that id. Id must parse as an integer.
				for(int i = getPlans.size() - 1; i >= 0; i--) {
					if(getPlans.get(i).getId() == Integer.valueOf(Id)) {
						getPlans.remove(i);
					}
				}
			}
		});
	}
	
	
	// Resizes the three arrays to planMaps and fills them in insertion order, replacing the
	// previous arrays whole.
	void pullBase(){
		int i = 0;
		copyId=new int[planMaps.size()];
		copyName=new String[planMaps.size()];
		copyAvtars=new String[planMaps.size()];
		Iterator<Map.Entry<String, Plan>> iter = planMaps.entrySet().iterator();
		while(iter.hasNext()){
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry) iter.next();
			Plan val = (Plan) entry.getValue();
			copyId[i]=val.getId();
			copyName[i]=val.getName();
			copyAvtars[i]=val.getType();
			i++;
		}
	}
	
	private void initView(){
		// Each known mode sets its title and a confirm button; any other num gets an empty title
		// and no confirm text.
		if(num == 1 || num == 2) {
			setTitleContent("添加抄送人员");
			setOperationContent("确定");
		} else if(num == 3){
			setTitleContent("添加责任人");
			setOperationContent("确定");
		} else if(num == 4){
			setTitleContent("添加参与人");
			setOperationContent("确定");
		} else if(num == 5){
			setTitleContent("项目相关人");
			setOperationContent("确定");
		} else if(num == 6){
			setTitleContent("指定提醒人");
			setOperationContent("确定");
		} else {
			setTitleContent("");
		}
		
		
	    mListView = (ListView) findViewById(R.id.listview_all_city);
	    TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
	    mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
	    mLetterBar.setOverlay(overlay);
	    mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
			
			@Override
			public void onLetterChanged(String letter) {
				// Converts the touched letter into a list position through the adapter and scrolls
				// the list there.
				int position = mCopyAdapter.getLetterPosition(letter);
			    mListView.setSelection(position);
			}
		});

	    searchBox = (EditText) findViewById(R.id.et_search);				
		SpannableString spanString = new SpannableString("请输入名字查询");
		// The hint text is shown at 14 dp, because the second argument marks the size as dip.
		AbsoluteSizeSpan abs = new AbsoluteSizeSpan(14,true);
		spanString.setSpan(abs, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		searchBox.setHint(new SpannedString(spanString));

		searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int arg1,KeyEvent arg2) {
				// Only the keyboard's search action starts a query; other editor actions do
				// nothing here.
				if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
					if (searchBox.getText().toString() != null) {
						// The keyword is appended to the query string, URL-encoded.
						String editcon = "&keyword="+Uri.encode(searchBox.getText().toString());
						// The box loses focus while the list is reset and the request is sent, and
						// gets it back afterwards.
						searchBox.setFocusable(false);    
						searchBox.setFocusableInTouchMode(false);
						initData();
						setLoadingDiaLog(true);
					    if(num == 1) {
					    	_Volley().volleyRequest_GET("/newmobilehandle/ProjectRemould.ashx?action=copyusers&projectid="+projectId+"&type="+type+editcon,355, NotifyPartyActivity.this);
					    } else if(num == 2) {
					    	_Volley().volleyRequest_GET("/newmobilehandle/ProjectRemould.ashx?action=projectusers&projectId="+projectId+"&cspId="+data.getInt("cspId")+editcon,355, NotifyPartyActivity.this);
					    } else if(num == 3) {
					    	_Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=personliable&projectId="+projectId+editcon,355, NotifyPartyActivity.this);
					    } else if(num == 4) {
					    	_Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=personliable&projectId="+projectId+"&notgr=1"+editcon,355, NotifyPartyActivity.this);
					    } else if(num == 5) {
					    	// Modes 5 and 6 send keyWord in a POST body; mode 5 also keeps the
					    	// keyword in the URL, while mode 6 sends it only in the body.
					    	Map<String, String> map = new HashMap<String, String>();
					    	map.put("keyWord",searchBox.getText().toString());
							_Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=getUser&projectId="+projectId+editcon,355, map,NotifyPartyActivity.this);
							
					    } else if(num == 6) {
					    	Map<String, String> map = new HashMap<String, String>();
					    	map.put("keyWord",searchBox.getText().toString());
					    	_Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=10000",355, map,NotifyPartyActivity.this);
					    }
					    searchBox.setFocusable(true);
						searchBox.setFocusableInTouchMode(true);
					}
				}
				// Returning false lets the default editor handling continue after the request is
				// sent.
				return false;
			}
		});

		// Hides any keyboard that is showing when the screen opens.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
		emptyView = (ViewGroup) findViewById(R.id.empty_view);
		mResultListView = (ListView) findViewById(R.id.listview_search_result);
		clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
		clearBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Clearing empties the text and hides the search result list and the empty view; it does
		// not reload the full list.
		case R.id.iv_search_clear:
			searchBox.setText("");
			clearBtn.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			mResultListView.setVisibility(View.GONE);
			break;
		}
	}
	
}
