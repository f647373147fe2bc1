/*
 * Lets the user browse and search people to add as friends. onCreate sends a GET for the stranger
 * list, and each search sends another GET; every reply reaches Bind through onSuccess. Bind turns
 * the rows into PeopleModel objects. initSort then converts them with filledData, sorts them by
 * pinyin and installs a new SortAdapter. The side bar jumps to the first row for a touched letter,
 * and tapping a row passes that SortModel under the static key to AddFriendActivity.
 */
package com.mobile.cloudcubic.im;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.im.newchat.activity.AddFriendActivity;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.im.sort.PinyinComparator;
import com.mobile.cloudcubic.im.sort.SideBar;
import com.mobile.cloudcubic.im.sort.SortAdapter;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SearchView.onSearch;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendSearchActivity extends BaseActivity {

	/**
	 * Sent with the first load and with every search; onSuccess ignores the code, so both replies
	 * go through the same Bind.
	 */
	private final int LIST_CODE = 0x123;
	private SearchView searchView;
	 /** 按首字母排序后的数据 */
    private List<SortModel> SourceDateList;
    private ListView openy_list;

    /** 首字母的提示 */
    private TextView dialog;
    private SortAdapter adapter;
    /** 右侧的导航条 */
    private SideBar sideBar;

    /** 汉字转换成拼音的工具类 */
    private CharacterParser characterParser;

    /** 中文拼音比较器，根据拼音的首字母来排序 */
    private PinyinComparator pinyinComparator;
    /**
     * Public static name of the Bundle entry that holds the chosen SortModel for
     * AddFriendActivity; the receiving screen has to read the same key.
     */
    public static String key = "cloud";
    /**
     * Bind assigns a fresh list each time, so a search result never mixes with rows from an
     * earlier reply.
     */
    private List<PeopleModel> PeopleModellist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
			searchView = (SearchView) findViewById(R.id.search_view); 
			searchView.setHint("请输入好友名称");
			searchView.setHintImage(R.drawable.serach1);
			 sideBar = (SideBar) findViewById(R.id.sidrbar);
		      dialog = (TextView) findViewById(R.id.dialog);
		      openy_list = (ListView) findViewById(R.id.openy_list);
		      SharedPreferences sharedPreferences = getSharedPreferences("cloudiomain", Context.MODE_PRIVATE);
		      boolean isdio = sharedPreferences.getBoolean("isdio", false);
		      // The loading dialog is shown only for this first load. Searches do not show it, but
		      // onSuccess and onFailure hide it either way.
		      setLoadingDiaLog(true);
				if(isdio){
				initData("http://m.service-host.example/mobileHandle/friends/friendaddconpeop"+".ashx?action=showstrangerlistnew");
					}else{
				initData(Utils.getHost()
					+ "/mobileHandle/friends/friendaddconpeop.ashx?action=showstrangerlistnew");
					}	
			searchView.setOnSearchClick(new onSearch() {
				
				@Override
				public void startSearch(String editcon) {
					// Each search replaces the list, on the host of the first load. Any "&keyword="
					// text is removed from the input before it is encoded and appended as the param value.
					String param;
					try {
						// Examples: "zhang san" is sent as zhang+san and "a&b" as a%26b. If the
						// encoding throws, no request is sent.
						param = URLEncoder.encode(editcon.replace("&keyword=", ""), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						return;
					}
					initData((isdio ? "http://m.service-host.example" : Utils.getHost())
					+ "/mobileHandle/friends/friendaddconpeop.ashx?action=searchstranger&&param="+param);
				}
			});
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.im_search_main);
	}

	@Override
	protected String setTitleString() {
		return "查找好友";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

	@Override
	public void onSuccess(String result, int code) {
		// Unlike the list screens, there is no pull refresh here to end.
		setLoadingDiaLog(false);
		Bind(result);
		
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, obj);
	}
	/**
	 * 初始化拼音排序
	 */
	private void initSort(List<PeopleModel> PeopleModellist) {
		 characterParser = CharacterParser.getInstance();
	        pinyinComparator = new PinyinComparator();

	        sideBar.setTextView(dialog);

	        // 设置右侧触摸监听
	        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

	            @Override
	            public void onTouchingLetterChanged(String s) {
	                // 该字母首次出现的位置
	                int position = adapter.getPositionForSection(s.charAt(0));
	                // -1 means no row falls under that letter, so the list stays where it is.
	                if (position != -1) {
	                	openy_list.setSelection(position);
	                }
	            }
	        });

	        openy_list.setOnItemClickListener(new OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
	            	SortModel sortmodel = SourceDateList.get(position);
					Bundle bl = new Bundle();
					bl.putSerializable(key, sortmodel);
					Intent intent = new Intent(FriendSearchActivity.this,AddFriendActivity.class);
					intent.putExtras(bl);
					startActivity(intent);
	            }
	        });
	        // filledData calls characterParser, which is assigned at the top of this method, so
	        // that assignment has to stay before this call.
	        SourceDateList = filledData(PeopleModellist);

			// 根据a-z进行排序源数据
			Collections.sort(SourceDateList, pinyinComparator);
	        Collections.sort(SourceDateList, pinyinComparator);
	        // A new adapter is built each time instead of notifying the old one, because
	        // SourceDateList is now a different list.
	        adapter = new SortAdapter(this, SourceDateList);
	        openy_list.setAdapter(adapter);
	}
	/**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(List<PeopleModel> SourceDateList){
    	List<SortModel> mSortList = new ArrayList<SortModel>();
    	for(int i=0; i<SourceDateList.size(); i++){
			SortModel sortModel = new SortModel();
			sortModel.setname(SourceDateList.get(i).getrealname());
			sortModel.setrealname(SourceDateList.get(i).getrealname());
			sortModel.setavatars(SourceDateList.get(i).getavatars());
			sortModel.setpeopleid(SourceDateList.get(i).getid());
			sortModel.setMessage(SourceDateList.get(i).getMessage());
			sortModel.setsecusername(SourceDateList.get(i).getsecusername());
			sortModel.setsignature(SourceDateList.get(i).getsignature());
			sortModel.settype(SourceDateList.get(i).gettype());
			sortModel.setusername(SourceDateList.get(i).getusername());
			//汉字转换成拼音
			String pinyin = characterParser.getSelling(SourceDateList.get(i).getrealname());
			// An empty pinyin is filed under "#". Example: a pinyin of "zhang"
			// gives "Z", while any initial outside A-Z, such as a digit, fails the check below and
			// is filed under "#".
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
			// 正则表达式，判断首字母是否是英文字母
			if(sortString.matches("[A-Z]")){
				sortModel.setSortLetters(sortString.toUpperCase());
			}else{
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
    }
	// 请求列表数据
	private void initData(String url) {
		_Volley().volleyStringRequest_GET(url, LIST_CODE, this);
	}

	public void Bind(String json) {
		 JSONObject josnobj = Utils.jsonIsTrue(json);
		 PeopleModellist = new ArrayList<>();
		 Log.d("bingjson",json+"bingjson");
		   if(josnobj.getIntValue("status")==200){
		    JSONArray rows = josnobj.getJSONArray("rows");
		    Log.d("rows",rows+"rows");	   

		    // If rows is null, the adapter keeps its old rows, but the side bar is still hidden
		    // below because the new list is empty.
		    if(rows != null){
		     for (int i = 0; i <rows.size(); i++) {
		      JSONObject obj = JSON.parseObject(rows.get(i).toString());
		      Log.d("obj.getIntValue()",obj.getIntValue("id")+"rows");
		      PeopleModel people = new PeopleModel();
		    	 // getIntValue gives 0 when id is missing.
		    	 people.setid(obj.getIntValue("id"));
		         people.settype(obj.getString("type"));
		         people.setMessage(obj.getString("Message"));
		         people.setrealname(obj.getString("realname"));
		         people.setavatars(obj.getString("avatars"));
		         people.setusername(obj.getString("username"));
		         people.setsecusername(obj.getString("secusername"));
		         PeopleModellist.add(people);
		     }
		     // With no rows, initSort is skipped and the previous result is cleared from the list.
		     if(PeopleModellist.size()>0){
		    		initSort(PeopleModellist);
			    	}else{
			    		openy_list.setAdapter(null);
			    	}
		    }
		      // The side bar is hidden when fewer than 20 people come back, and shown
		      // otherwise.
		      if(PeopleModellist.size()<20){
		      sideBar.setVisibility(View.GONE);
		      }else{
		      sideBar.setVisibility(View.VISIBLE);
		      }

		   }else{
		    // On a non-200 status, the list on screen and the side bar keep their earlier state;
		    // only the unused PeopleModellist was reset.
		    DialogBox.alert(this,josnobj.getString("msg"));
		   }
	}
}
