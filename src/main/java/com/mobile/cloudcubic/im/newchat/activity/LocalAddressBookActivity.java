/*
 * Reads the phone's contacts from the Android contacts provider, gives each entry a pinyin
 * spelling and an index letter, sorts them by pinyin off the main thread, and shows them in a list
 * with a side letter bar for jumping. initView wires the views and adapter and fills the shared
 * list synchronously through getContacts. When the list is empty it shows a permission hint
 * dialog; otherwise MyAsync sorts the list and its onPostExecute refreshes the adapter. The
 * adapter's add callback sends a friend request by mobile number, and onSuccess or onFailure
 * closes the loading dialog and reports the reply.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.im.newchat.adapter.LocalAddressBookAdatper;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Function:本地通讯录
 */
public class LocalAddressBookActivity extends BaseActivity implements CopyLetterBar.OnLetterChangedListener {

    private SearchView searchView;

    /**
     * getContacts fills this list, MyAsync sorts it in place, and it is handed to the adapter; the
     * add callback reads entries from it by position.
     */
    private ArrayList<LinkManInfo> list = new ArrayList<LinkManInfo>();
    private ListView addressBookLv;
    private TextView classNameTv;
    private CopyLetterBar mLetterBar;
    private LocalAddressBookAdatper adapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_local_address_book);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {

            @Override
            public void startSearch(String editcon) {
            }
        });

        addressBookLv = (ListView) findViewById(R.id.lv_address_book);
        classNameTv = (TextView) findViewById(R.id.tv_class_name);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(classNameTv);
        mLetterBar.setOnLetterChangedListener(this);
        adapter = new LocalAddressBookAdatper(this, list);
        adapter.setLocalBookOperation(new LocalAddressBookAdatper.LocalBookOperation() {
            @Override
            public void add(int position) {
                // The loading dialog opened here is closed in onSuccess or onFailure. The number
                // is URI-encoded so characters such as "+" or spaces survive in the query string,
                // and 357 is the request flag.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=applyfriend&isaddresslist=1&username=" + Uri.encode(list.get(position).mobile), 357, LocalAddressBookActivity.this);
            }
        });
        addressBookLv.setAdapter(adapter);

        // getContacts runs on the main thread before the size check, so the check sees every row
        // read. A failed query leaves the list empty and leads to the dialog branch.
        getContacts();

        if (list.size() == 0) {//显示获取不到数据弹窗
            searchView.setVisibility(View.GONE);
            mLetterBar.setVisibility(View.GONE);
            DialogBox.alertFins(this, "暂无联系人或无法访问联系人，请进入设置→应用管理→" + getResources().getString(R.string.activity_name) + "→权限管理→点击读取联系人→允许访问");
        } else {
            new MyAsync().execute();
        }
    }

    @Override
    public void onLetterChanged(String letter) {
        // The "↑" entry always scrolls to the top. Any other letter scrolls only when
        // adapter.contain returns true; otherwise the list stays where it is.
        if (letter.equals("↑")) {
            addressBookLv.smoothScrollToPosition(0);//滑动到开始
        } else {
            if (adapter.contain(letter)) {
                addressBookLv.smoothScrollToPosition(adapter.getScrollPosition());
            }
        }
    }

    /**
     * The pinyin returned by the CharacterParser singleton is both the sort key and the source of
     * the entry's index letter.
     */
    private String getPingYin(String inputString) {
        CharacterParser characterParser = CharacterParser.getInstance();
        String pinyinResult = characterParser.getSelling(inputString);
        return pinyinResult;

    }

    /**
     * 实现获取手机联系人
     */
    private void getContacts() {
        Cursor cursor = null;
        try {
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

            // The query reads name, sort_key, contact id and number, ordered by sort_key. Rows are
            // phone rows, so a contact with two numbers gives two list entries.
            cursor = getContentResolver().query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "sort_key",
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, "sort_key");
            // If the query returns null, moveToNext throws a NullPointerException, which the catch
            // below absorbs, leaving the list empty.
            while (cursor.moveToNext()) {
                String contact = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                LinkManInfo bean = new LinkManInfo();
                bean.name = contact;
                bean.mobile = phone;
                bean.pinyin = getPingYin(bean.name);
                bean.eCode = PinyinUtils.getCopyLetter(bean.pinyin);
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    //排序
    private class PinyinComparator implements Comparator<LinkManInfo> {

        @Override
        public int compare(LinkManInfo o1, LinkManInfo o2) {
            String pinyin1 = o1.pinyin;
            String pinyin2 = o2.pinyin;
            // String.compareTo compares UTF-16 code units, so uppercase sorts before lowercase:
            // "Zhang" precedes "li" because 'Z' (90) is less than 'l' (108).
            int num = pinyin1.compareTo(pinyin2);
            return num;
        }
    }

    class MyAsync extends AsyncTask<Integer, Void, Object> {

        @Override
        protected Object doInBackground(Integer... params) {
            PinyinComparator pinyinComparator = new PinyinComparator();
            Collections.sort(list, pinyinComparator);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The adapter is notified only after the background sort has finished, so the list
            // view never shows a half-sorted order.
            setLoadingDiaLog(false);
            addressBookLv.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // For any flag, the "msg" field of the parsed response is shown as a centered toast.
        ToastUtils.showShortCenterToast(this, Utils.jsonIsTrue(result).getString("msg"));
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected String setTitleString() {
        return "手机联系人";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }
}
