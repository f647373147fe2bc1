/*
 * Shows the device's phone contacts as a letter-indexed list and acts on a tapped entry. onCreate
 * wires the list, side bar and adapter, then getPhoneContacts reads the contacts provider once and
 * keeps numbers of at least 11 digits. For each kept number it builds a SortModel row with a photo
 * and a sort letter, then sorts the rows and hands them to the adapter. A tap either starts a call
 * or dial for that number or, when the intent asks for multiselect, toggles the row and records it
 * in memberMaps. Network results arrive in onSuccess and onFailure keyed by request type, and one
 * type shows a temporary animated overlay over the window.
 */
package com.mobile.cloudcubic.home.ipmobile;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.MobilePhoneAddressBookAdapter;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.im.sort.PinyinComparator;
import com.mobile.cloudcubic.im.sort.SideBar;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressLint("DefaultLocale")
public class IPMobilePhoneAddressBookActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView list;
    /**
     * Rows backing the adapter, in the order pinyinComparator gives them; the adapter is built on
     * this same list and tapped positions index into it.
     */
    private List<SortModel> sortlist = new ArrayList<>();                                                //集合内对象
    /**
     * Zero, the intent default, means a tap acts on the number at once; any other value turns taps
     * into selection toggles.
     */
    private int MultiselectSum;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private MobilePhoneAddressBookAdapter sortAdapter;
    private SideBar sideBar;
    private TextView dialog;
    /**
     * Selected contacts in multiselect mode, keyed by number with spaces removed and mapped to
     * display name; insertion order is kept, and two rows with the same number share one key.
     */
    private LinkedHashMap<String, String> memberMaps = new LinkedHashMap<>();
    /**
     * Column order here must match the *_INDEX constants below, since cursor values are read by
     * position.
     */
    private static final String[] PHONES_PROJECTION = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.Photo.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;                                                 //联系人显示名称
    private static final int PHONES_NUMBER_INDEX = 1;                                                 //电话号码
    private static final int PHONES_PHOTO_ID_INDEX = 2;                                                 //头像ID
    private static final int PHONES_CONTACT_ID_INDEX = 3;                                                 //联系人的ID

    /**
     * These lists are filled alongside sortlist for phone contacts, but in provider order rather
     * than sorted order.
     */
    private ArrayList<String> mContactsName = new ArrayList<>();                          //联系人名称
    private ArrayList<String> mContactsNumber = new ArrayList<>();                        //联系人电话
    private ArrayList<Bitmap> mContactsPhonto = new ArrayList<>();                        //联系人头像
    /**
     * Bound to the looper of the thread that constructs the activity, so posted runnables run on
     * that thread.
     */
    private Handler handler = new Handler(Looper.myLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        MultiselectSum = getIntent().getIntExtra("MultiselectSum", 0);
        list = (ListView) findViewById(R.id.mobile_phone_list);
        ScrollConstants.setListViewEmpty(list,this);
        // initSort must run before getPhoneContacts, which needs characterParser and
        // pinyinComparator.
        initSort();
        sortAdapter = new MobilePhoneAddressBookAdapter(this, sortlist, MultiselectSum);
        list.setAdapter(sortAdapter);
        list.setOnItemClickListener(this);
        // Runs synchronously inside onCreate, decoding every contact photo before onCreate
        // returns.
        getPhoneContacts();
    }

    /*得到手机通讯录联系人信息**/
    private void getPhoneContacts() {
        ContentResolver resolver = getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        // A null cursor leaves the list empty and the adapter is not updated here.
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber)) continue;
                //当手机号码少于11位时 跳过当前循环
                if (phoneNumber.replace(" ", "").replace("-", "").length() < 11)
                    continue;
                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                //得到联系人ID
                Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
                //得到联系人头像ID
                Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
                //得到联系人头像Bitamp
                Bitmap contactPhoto;
                //photoid 大于0 表示联系人有头像 如果没有给此人设置头像则给他一个默认的
                if (photoid > 0) {
                    // The photo is looked up by contact id; photo id only decides whether to try.
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
                    contactPhoto = BitmapFactory.decodeStream(input);
                } else {
                    contactPhoto = Utils.readBitMap(this, R.drawable.userhead_portrait);
                }

                SortModel entity = new SortModel();
                entity.setrealname(contactName);
                entity.bitAcatars = contactPhoto;
                // Numbers longer than 11 characters keep only the last 11 and are regrouped 3-4-4:
                // "+86 138-1234-5678" strips to "+8613812345678", its last 11 are "13812345678",
                // and inserting at 3 then 8 gives "138 1234 5678". A number of exactly 11
                // characters is stored as read, with any spaces or hyphens.
                if (phoneNumber.replace(" ", "").replace("-", "").length() > 11) {
                    String number = phoneNumber.replace(" ", "").replace("-", "");
                    String teleNumber = number.substring(number.length() - 11, number.length());
                    StringBuffer strBuffer = new StringBuffer(teleNumber);
                    strBuffer.insert(3, " ");
                    strBuffer.insert(8, " ");
                    entity.setusername(strBuffer.toString());
                } else {
                    entity.setusername(phoneNumber);
                }

                // The sort letter is the first character of the name's pinyin, uppercased; an
                // empty pinyin or a first character outside A-Z puts the row in the "#" group.
                String pinyin = characterParser.getSelling(entity.getrealname());
                String sortString;
                if (pinyin.equals("")) {
                    sortString = "#";
                } else {
                    sortString = pinyin.substring(0, 1).toUpperCase();
                }

                if (sortString.matches("[A-Z]")) {
                    entity.setSortLetters(sortString.toUpperCase());
                } else {
                    entity.setSortLetters("#");
                }
                // Each row starts unselected, matching an empty memberMaps.
                entity.checkSelect = false;
                sortlist.add(entity);
                mContactsName.add(contactName);                      //联系人名称
                mContactsNumber.add(phoneNumber);                    //联系人电话
                mContactsPhonto.add(contactPhoto);                   //联系人头像
            }
            // Sorted once after all rows are added, then pushed to the adapter; the cursor is
            // closed only on this non-null path.
            Collections.sort(sortlist, pinyinComparator);
            sortAdapter.updateListView(sortlist);
            phoneCursor.close();
        }
    }

    /**
     * Stringinsert:拼接字符串. <br/>
     *
     * @param mainString   主要字符
     * @param insertString 要拼接字符
     * @param pointIndex   拼接位置
     * @return 输出类型 String
     */
    public String Stringinsert(String mainString, String insertString, int pointIndex) {
        // Drops the character at pointIndex and puts insertString in its place:
        // Stringinsert("abcde", "X", 2) gives "abXde". pointIndex must be below the string's
        // length or substring throws.
        return mainString.substring(0, pointIndex) + insertString + mainString.substring(pointIndex + 1, mainString.length());
    }

    // 得到手机SIM卡联系人人信息
    public void getSIMContacts() {
        ContentResolver resolver = getContentResolver();
        // Reads SIM contacts through the same projection and index constants and appends only
        // names and numbers to the parallel lists; no SortModel rows are made, so the shown list
        // does not change, and the 11-digit filter is not applied.
        Uri uri = Uri.parse("content://icc/adn");// SIM卡联系人存储地址
        Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                // 得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                // 当手机号码为空或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber)) continue;
                // 得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                mContactsName.add(contactName);                              //联系人名称
                mContactsNumber.add(phoneNumber);                            //联系人电话
            }
            phoneCursor.close();
        }
    }


    @Override
    public void onSuccess(String result, int type) {
        setLoadingDiaLog(false);
        // Types 20872 and 357 share one flow: on status 200 post an event string to EventBus,
        // toast the message and close; otherwise show the message in a dialog.
        if (type == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("ProjectManager");
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (type == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("Employee");
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (type == 5481) {
            final JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            LayoutInflater mInflater = LayoutInflater.from(this);
            // Inflating with the decor view as root attaches the overlay over the whole window,
            // once, and findViewById then searches the decor view.
            View mViewGroup = getWindow().getDecorView();
            // Inflating only when the overlay id is absent keeps repeated results from stacking
            // overlays on the decor view.
            if (mViewGroup.findViewById(R.id.all_ipmobile_drawview) == null) {
                mInflater.inflate(R.layout.all_ipmobile_loading_view, (ViewGroup) mViewGroup);
            }
            final SimpleDraweeView mDrawee = (SimpleDraweeView) mViewGroup.findViewById(R.id.all_ipmobile_drawview);
            assert mDrawee != null;
            // Tapping the overlay hides it early.
            mDrawee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawee.setVisibility(View.GONE);
                }
            });
            // The animated image is loaded from a resource URI built from the package name, and
            // autoplay starts the animation once it loads.
            DraweeController mDraweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("res://" + ProjectDisUtils.getPackName() + "/2130903459")).build();
            mDrawee.setController(mDraweeController);
            // On status 200 the toast text has "success" replaced, the overlay is shown, and a
            // second runnable hides it after 10000 ms unless a tap already did.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (jsonIsTrue.getIntValue("status") == 200) {
                        ToastUtils.showShortCenterToast(IPMobilePhoneAddressBookActivity.this, jsonIsTrue.getString("msg").replace("success", "回拨成功"));
                        mDrawee.setVisibility(View.VISIBLE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mDrawee.getVisibility() == View.VISIBLE) {
                                    mDrawee.setVisibility(View.GONE);
                                }
                            }
                        }, 10000);
                    } else {
                        ToastUtils.showShortCenterToast(IPMobilePhoneAddressBookActivity.this, jsonIsTrue.getString("msg"));
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(Object msg, int type) {
        // Both paths dismiss the loading dialog that onItemClick shows before calling through
        // MobileConstants.
        setLoadingDiaLog(false);
        // Type 5481 gets a generic toast posted through handler; every other type goes to
        // Config.setRequestFailure with the raw message.
        if (type == 5481) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast(IPMobilePhoneAddressBookActivity.this, Config.RequestFailure);
                }
            });
        } else {
            Config.setRequestFailure(this, msg);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_mobilephoneaddressbook_activity);
    }

    @Override
    protected String setTitleString() {
        return "手机通讯录";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In single mode the "boolean_params_card" setting picks the route: value 1 shows the
        // loading dialog and passes the user's own username and the tapped number to
        // MobileConstants.call, while any other value hands the number to DialPhoneConstants. The
        // number may contain the spaces added in getPhoneContacts.
        if (MultiselectSum == 0) {
            if (Utils.getIPMobile(this, "boolean_params_card")==1){
                setLoadingDiaLog(true);
                MobileConstants.getInstance().call(this, Utils.getUsername(this), sortlist.get(position).getusername());
            }else {
                DialPhoneConstants.getInstance().setDial(this,sortlist.get(position).getusername());
            }
        } else {
            // Toggling keeps checkSelect and memberMaps in step; the key strips spaces only, so an
            // 11-character number stored with hyphens keeps them. notifyDataSetChanged then
            // redraws the check state.
            if (sortlist.get(position).checkSelect) {
                sortlist.get(position).checkSelect = false;
                memberMaps.remove(sortlist.get(position).getusername().replace(" ", ""));
            } else {
                sortlist.get(position).checkSelect = true;
                memberMaps.put(sortlist.get(position).getusername().replace(" ", ""), sortlist.get(position).getrealname());
            }
            sortAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化右侧边索引数字字母
     */
    private void initSort() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = sortAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    list.setSelection(position);
                }
            }
        });
    }
}
