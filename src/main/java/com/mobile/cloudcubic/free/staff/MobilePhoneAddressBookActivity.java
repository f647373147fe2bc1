/*
 * Reads the device contacts that have a phone number of at least 11 characters once spaces and
 * dashes are removed. Each such contact is turned into a `SortModel` with a photo, a formatted
 * number and a sort letter taken from the first pinyin character of the name. `alllist` holds
 * every contact, and `sortlist` is the filtered and pinyin-sorted view that the adapter shows. The
 * side bar and the search box both work on these two lists. The intent extra `MultiselectSum`
 * picks the mode: 0 returns one tapped contact at once, 1 returns the checked contacts as
 * `CompanyMember` objects, and 2 to 4 post the checked contacts to a server import action and
 * close on success.
 */
package com.mobile.cloudcubic.free.staff;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.MobilePhoneAddressBookAdapter;
import com.mobile.cloudcubic.free.entity.CompanyMember;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.im.sort.PinyinComparator;
import com.mobile.cloudcubic.im.sort.SideBar;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class MobilePhoneAddressBookActivity extends BaseActivity implements AdapterView.OnItemClickListener, SearchView.onSearch {
	 /**存储联系人的数据结构list**/
	private List<SortModel> sortlist = new ArrayList<SortModel>();
	
	/**
	 * The order of these columns must match the index constants below, since the cursor is read by
	 * position.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
	ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Photo.PHOTO_ID,ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
	// 联系人显示名称
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	// 电话号码
	private static final int PHONES_NUMBER_INDEX = 1;
	// 头像ID
	private static final int PHONES_PHOTO_ID_INDEX = 2;
	// 联系人的ID
	private static final int PHONES_CONTACT_ID_INDEX = 3;
	
	private ArrayList<String> mContactsName = new ArrayList<String>();
	private ArrayList<String> mContactsNumber = new ArrayList<String>();
	private ArrayList<Bitmap> mContactsPhonto=new ArrayList<Bitmap>();
	
	/**通过类得到用户的姓名和电话再得到名字的汉语拼音，从而进行排序**/
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**字母排序选择框**/
	private SideBar sideBar;
	private TextView dialog;
	private SearchView searchView;
	private MobilePhoneAddressBookAdapter sortAdapter;
	private ListView list;
	/** 屏幕中所有联系人**/
	private List<SortModel> alllist = new ArrayList<SortModel>();
	/**通讯录选中的手机号**/
	private LinkedHashMap<String, String> memberMaps=new LinkedHashMap<String, String>();
	/**
	 * Mode taken from the intent: 0 means single pick, 1 means return the selection, 2 means the
	 * internal import action, 3 means `batchaddex`, and 4 means `batchaddex` with `type=1`.
	 */
	private int MultiselectSum;
	/**成员列表**/
	private ArrayList<CompanyMember> memberList=new ArrayList<CompanyMember>();
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_staff_mobilephoneaddressbook_activity);
	}

	@Override
	protected String setTitleString() {
		return "手机通讯录";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// The save button is only shown when `MultiselectSum` is above 0, and it does nothing
		// except show a toast when nothing is checked.
		if (memberMaps.size() == 0) {
			ToastUtils.showShortToast(this, "请选择一名职工");
		} else {
			// Selections are appended to `memberList`, which came in through the intent extra
			// `arraylist`, so the earlier entries are returned together with the new ones under
			// result code 824.
			if (MultiselectSum == 1) {
				Iterator<Map.Entry<String, String>> iter = memberMaps.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					CompanyMember entityadd = new CompanyMember();
					entityadd.name = String.valueOf(entry.getValue());
					entityadd.mobile = String.valueOf(entry.getKey());
					memberList.add(entityadd);
				}
				Intent intent=new Intent();
				intent.putExtra("arraylist", memberList);
				setResult(824, intent);
				finish();
			} else {
				// Builds `name|mobile` pairs joined by commas in the order they were checked,
				// which `LinkedHashMap` keeps. For example, two checks give
				// `A|12345678901,B|10987654321`.
				String addMobile="";
				Iterator<Map.Entry<String, String>> iter = memberMaps.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					if (addMobile.equals("")) {
						addMobile=entry.getValue()+"|"+entry.getKey();
					} else {
						addMobile=addMobile+","+entry.getValue()+"|"+entry.getKey();
					}
				}
				if (MultiselectSum == 2) {
					//导入内部员工
					setLoadingDiaLog(true);
					Map<String, String> params = new HashMap<String, String>();
					params.put("mobile",addMobile);
					// All three import actions share tag 20872, so one branch of `onSuccess`
					// handles whichever was sent.
					_Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=batchaddnbuser", 20872, params, this);
				} else if (MultiselectSum ==3) {
					//导入我的外部员工
					setLoadingDiaLog(true);
					Map<String, String> params = new HashMap<String, String>();
					params.put("mobile",addMobile);
					_Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=batchaddex", 20872, params, this);
				} else if (MultiselectSum ==4) {
					setLoadingDiaLog(true);
					Map<String, String> params = new HashMap<String, String>();
					params.put("mobile",addMobile);
					// This mode differs from mode 3 only by the extra `type=1` parameter.
					params.put("type","1");
					_Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=batchaddex", 20872, params, this);
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		MultiselectSum=getIntent().getIntExtra("MultiselectSum", 0);
		if (MultiselectSum > 0) {
			setOperationContent("保存");
		}
		if (MultiselectSum == 1) {
			// Unchecked cast of the list passed in by the caller; the `onIntentClick` code for
			// mode 1 adds to this object.
			memberList=(ArrayList<CompanyMember>)getIntent().getSerializableExtra("arraylist");
		}
		
		searchView = (SearchView) findViewById(R.id.search_view);
		searchView.setHint("搜索姓名或手机号");
		searchView.setHintImage(R.drawable.serach3);
		searchView.setOnSearchClick(this);
		
		list = (ListView) findViewById(R.id.mobile_phone_list);
		ScrollConstants.setListViewEmpty(list, this);
		// `initSort` must run before `getPhoneContacts`, because the contact loop uses
		// `characterParser` to build sort letters.
		initSort();
		sortAdapter = new MobilePhoneAddressBookAdapter(this, sortlist, MultiselectSum);
		list.setAdapter(sortAdapter);
		list.setOnItemClickListener(this);
		//得到手机通讯录联系人信息
		getPhoneContacts();
		/**对list进行排序，升序排列**/
		sortlist.addAll(alllist);
		// `sortlist` starts as a copy of every contact, ordered by `pinyinComparator`.
		Collections.sort(sortlist, pinyinComparator);
		sortAdapter.updateListView(sortlist);
	}
	@Override
	public void startSearch(String editcon) {
		// The search text may arrive with a `&keyword=` prefix, which is removed before matching.
		// An empty result shows every contact again.
		String result = editcon.replace("&keyword=", "");
		sortlist.clear();
		if (TextUtils.isEmpty(result)) {
			sortlist.addAll(alllist);
		} else {
			for (int i = 0; i < alllist.size(); i++) {
				// Names match case-insensitively, while numbers match by plain substring against
				// the stored display form. For example, a number stored as `123 4567 8901` matches
				// `4567` but not `1234567`.
				if (alllist.get(i).getrealname().toUpperCase().contains(result.toUpperCase()) || alllist.get(i).getusername().contains(result)) {
					sortlist.add(alllist.get(i));
				}
			}
		}
		Collections.sort(sortlist, pinyinComparator);
		sortAdapter.updateListView(sortlist);
	}
	
	private void getPhoneContacts() {
		ContentResolver resolver = getContentResolver();
		
		// 获取手机联系人
		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
		
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				// 得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber)) continue;
				// Numbers shorter than 11 characters after removing spaces and dashes are skipped;
				// for example, `123-4567` becomes `1234567`, which has 7 characters.
				if (phoneNumber.replace(" ", "").replace("-", "").length()<11) continue;
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);	// 得到联系人名称
				Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);	// 得到联系人ID
				Bitmap contactPhoto;
				Long photoid = Long.valueOf(phoneCursor.getLong(PHONES_PHOTO_ID_INDEX));	// 得到联系人头像ID
				// A photo id above 0 means the contact has a photo, which is then read through the
				// contact's URI; otherwise the default head drawable is used.
				if(photoid > 0) {
					Uri uri =ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,contactid);
		            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
		            contactPhoto = BitmapFactory.decodeStream(input);
		        }else {
		            contactPhoto = Utils.readBitMap(this, R.drawable.userhead_portrait);
		        }
				SortModel entity=new SortModel();
				entity.setrealname(contactName);
				entity.bitAcatars=contactPhoto;
				// Longer numbers keep only their last 11 characters and get spaces inserted. For
				// example, a 14-character stripped number ending in `12345678901` becomes `123
				// 45678901` and then `123 4567 8901`. Numbers of exactly 11 characters are stored
				// unchanged, with any spaces or dashes they had.
				if (phoneNumber.replace(" ", "").replace("-", "").length() > 11) {
					String number=phoneNumber.replace(" ", "").replace("-", "");
					String teleNumber = number.substring(number.length()-11, number.length());
					StringBuffer strBuffer = new StringBuffer(teleNumber);
					strBuffer.insert(3," ");
					strBuffer.insert(8," ");
					entity.setusername(strBuffer.toString());
				} else {
					entity.setusername(phoneNumber);
				}
				String pinyin = characterParser.getSelling(entity.getrealname());
				String sortString = "";
				if (pinyin.equals("")) {
					sortString = "#";
				} else {
					sortString = pinyin.substring(0, 1).toUpperCase();
				}
				// Only a single letter A to Z is used as a section; an empty pinyin or any other
				// first character falls into `#`.
				if (sortString.matches("[A-Z]")) {
					entity.setSortLetters(sortString.toUpperCase());
				} else {
					entity.setSortLetters("#");
				}
				entity.checkSelect=false;
				alllist.add(entity);
				mContactsName.add(contactName);
				mContactsNumber.add(phoneNumber);
				mContactsPhonto.add(contactPhoto);
			}
			phoneCursor.close();
		}
	}

    public String Stringinsert(String text,String insertion,int index) {
        // The character at `index` is replaced, not kept. For example, `("abcd","X",1)` gives `"a"
        // + "X" + "cd"`, which is `aXcd`. `index` must be less than the text length, or
        // `substring` throws.
        return text.substring(0,index)+insertion+text.substring(index+1,text.length());
      }
 
    public void getSIMContacts() {
        ContentResolver resolver = getContentResolver();
        // 获取Sims卡联系人
        Uri uri = Uri.parse("content://icc/adn");
        // Queries the SIM card contacts provider with the same projection. Only names and numbers
        // are collected, without the length filter used for phone contacts.
        Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);// 得到手机号码
                if (TextUtils.isEmpty(phoneNumber))
                    continue;// 当手机号码为空的或者为空字段 跳过当前循环
                // 得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                mContactsName.add(contactName);
                mContactsNumber.add(phoneNumber);
            }
            phoneCursor.close();
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In single-pick mode, a tap returns the name and the displayed number under result code
		// 294 and closes the screen.
		if (MultiselectSum == 0) {
			Intent intent=new Intent();
			intent.putExtra("name", sortlist.get(position).getrealname());
			intent.putExtra("mobile", sortlist.get(position).getusername());
			setResult(294, intent);
			finish();
		} else {
			if (sortlist.get(position).checkSelect) {
				sortlist.get(position).checkSelect=false;
				// Selections are keyed by the number with spaces removed, but dashes are kept. Two
				// contacts with the same key share one map entry, so the name checked last is the
				// one sent.
				memberMaps.remove(sortlist.get(position).getusername().replace(" ", ""));
			} else {
				sortlist.get(position).checkSelect=true;
				memberMaps.put(sortlist.get(position).getusername().replace(" ", ""), sortlist.get(position).getrealname());
			}
			sortAdapter.notifyDataSetChanged();
		}
	}
	
	private void initSort() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = sortAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					list.setSelection(position);
				}
			}
		});
	}
	
	@Override
	public void onSuccess(String result, int method) {
		setLoadingDiaLog(false);
		if (method == 20872) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				//成功
				EventBus.getDefault().post("ProjectManager");
				ToastUtils.showShortToast(this, jsonObject.getString("msg"));
				finish();
			} else {
				DialogBox.alert(MobilePhoneAddressBookActivity.this,jsonObject.getString("msg"));
			}
		} else if (method == 357) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				//成功
				EventBus.getDefault().post("Employee");
				ToastUtils.showShortToast(this, jsonObject.getString("msg"));
				finish();
			} else {
				DialogBox.alert(MobilePhoneAddressBookActivity.this,jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int method) {
		// On failure, only the dialog is closed; the selections stay as they are, so the user can
		// press save again.
		setLoadingDiaLog(false);
		Config.setRequestFailure(this,obj);
	}
}
