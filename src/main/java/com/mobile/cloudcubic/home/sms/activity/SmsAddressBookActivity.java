/*
 * Lets the user pick SMS recipients from the phone's contacts, grouped and ordered by the initial
 * letter of each name's pinyin. On create, a MyAsync task reads the phone rows into list, gives
 * each an initial letter (eCode), sorts them, marks the ones already in
 * SmsSendActivity.allSelectList, and then builds the LinkManAdapter. Ticking a contact goes
 * through stateChange, which toggles it in that shared static list and refreshes the count and the
 * confirm button. The side letter bar and onItemClick scroll the list to a letter's group, and
 * confirming returns to SmsSendActivity.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.home.sms.adapter.LinkManAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * @describe 选择短信联系人
 */

public class SmsAddressBookActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private RecyclerView linkManRecyv;
    private TextView classNameTv, resultTv, checkTv;
    private CopyLetterBar mLetterBar;
    /**
     * Index letters for onItemClick: '#' at position 0, then 'A' to 'Z' at positions 1 to 26, so
     * position 27 letters in all.
     */
    private ArrayList<Character> strList = new ArrayList<>();
    private LinkManAdapter adapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_address_book);
    }

    @Override
    protected String setTitleString() {
        return "选择通讯录";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }


    @Override
    public void onSuccess(String result, int flag) {

    }

    @Override
    public void onFailure(Object result, int which) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        linkManRecyv = (RecyclerView) findViewById(R.id.recyv_linkman);
        classNameTv = (TextView) findViewById(R.id.tv_class_name);
        resultTv = (TextView) findViewById(R.id.tv_result);
        checkTv = (TextView) findViewById(R.id.tv_check);
        checkTv.setOnClickListener(this);

        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        // The class name TextView doubles as the big letter overlay shown while the bar is
        // touched.
        mLetterBar.setOverlay(classNameTv);
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {

            @Override
            public void onLetterChanged(String letter) {
                // The arrow entry scrolls to the top instead of to a letter group.
                if (letter.equals("↑")) {
                    linkManRecyv.smoothScrollToPosition(0);
                } else if (adapter.contain(letter)) {
                    linkManRecyv.smoothScrollToPosition(adapter.getScrollPosition());
                }
            }
        });
        // '#' comes first because the sort puts "#" (code 35) ahead of "A" (65).
        strList.add('#');//没有名字的用#代替
        char a = 'A';
        // Char arithmetic: a starts at 'A' and is incremented 26 times, adding 'A' through 'Z'.
        for (int i = 0; i < 26; i++) {
            strList.add(a);
            a++;
        }
        // Contacts are loaded off the main thread, and the loading dialog stays up until
        // onPostExecute hides it.
        new MyAsync().execute();
        setLoadingDiaLog(true);
        // The count and button colour start from the recipients SmsSendActivity already holds, so
        // earlier picks show on entry.
        if (SmsSendActivity.allSelectList.size() > 0) {
            resultTv.setText("已选择" + SmsSendActivity.allSelectList.size() + "人");
        }
        if (SmsSendActivity.allSelectList.size() > 0) {
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSky));
        } else {
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSkyLight));
        }
    }

    /**
     * Filled by getContacts on the background thread and read only after onPostExecute, so the two
     * threads do not use it at once.
     */
    private ArrayList<SmsCustomerBean> list = new ArrayList<SmsCustomerBean>();

    /**
     * 字母点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Removing the pending hide and posting a new one means the overlay disappears 500 ms
        // after the last tap, not the first.
        dissmissHandler.removeMessages(1);
        classNameTv.setText(strList.get(position) + "");
        classNameTv.setVisibility(View.VISIBLE);
        dissmissHandler.sendEmptyMessageDelayed(1, 500);
        if (adapter.contain(strList.get(position) + "")) {
            linkManRecyv.smoothScrollToPosition(adapter.getScrollPosition());
        }
    }

    /**
     * Hides the letter overlay whenever a delayed message arrives.
     */
    Handler dissmissHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            classNameTv.setVisibility(View.GONE);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check:
                // Confirming with no recipient only shows a toast and stays on this screen.
                if (SmsSendActivity.allSelectList.size() > 0) {//有选择收信人
                    Intent intent = new Intent(SmsAddressBookActivity.this, SmsSendActivity.class);
                    // Tells SmsSendActivity that it is being opened with chosen receivers; this
                    // screen then finishes.
                    intent.putExtra("isReceiver", true);
                    startActivity(intent);
                    finish();
                } else {//没有选择收信人
                    ToastUtils.showShortToast(SmsAddressBookActivity.this, "未选择收信人");
                }
                break;
        }
    }

    /**
     * Loads and sorts the contacts and also receives tick events from the adapter.
     */
    class MyAsync extends AsyncTask<Integer, Void, Object> implements LinkManAdapter.IClick {

        @Override
        protected Object doInBackground(Integer... params) {
            getContacts();
            PinyinComparator comparator = new PinyinComparator();
            for (int i = 0; i < list.size(); i++) {
                SmsCustomerBean bean = list.get(i);
                // eCode is the initial letter of the name's pinyin.
                bean.eCode = PinyinUtils.getCopyLetter(getPingYin(bean.name));
                char[] s = bean.eCode.trim().toCharArray();
                // Anything outside 'A' (65) to 'Z' (90) goes into the "#" group; e.g. an initial
                // '3' (51) is below 65, so it becomes "#".
                if (s[0] < 65 || s[0] > 90) {
                    bean.eCode = "#";
                }
                list.set(i, bean);
            }
            // Collections.sort is stable, so contacts with the same eCode keep the
            // SORT_KEY_PRIMARY order the query returned.
            Collections.sort(list, comparator);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            setLoadingDiaLog(false);
            for (int i = 0; i < list.size(); i++) {
                SmsCustomerBean bean = list.get(i);
                // A contact is pre-ticked when its mobile equals any already-selected mobile;
                // numbers are compared after the space stripping in getContacts.
                for (int k = 0; k < SmsSendActivity.allSelectList.size(); k++) {
                    SmsCustomerBean selectBean = SmsSendActivity.allSelectList.get(k);
                    if (android.text.TextUtils.equals(selectBean.mobile, bean.mobile)) {
                        bean.isSelect = true;
                        list.set(i, bean);
                    }
                }
            }
            adapter = new LinkManAdapter(SmsAddressBookActivity.this, list);
            linkManRecyv.setLayoutManager(new LinearLayoutManager(SmsAddressBookActivity.this));//设置RecyclerView列表样式，否则adapter内容为空
            linkManRecyv.setAdapter(adapter);
            // From here on, ticking a row in the adapter calls stateChange below.
            adapter.setiClick(this);
        }

        @Override
        public void stateChange(SmsCustomerBean bean) {
            boolean isContain = false;
            // Toggle by mobile: a matching entry is removed (only the first match, because of the
            // break), and otherwise the bean is added. A second tap on the same contact therefore
            // undoes the first.
            for (int i = 0; i < SmsSendActivity.allSelectList.size(); i++) {//重复点击去掉
                if (android.text.TextUtils.equals(SmsSendActivity.allSelectList.get(i).mobile, bean.mobile)) {
                    isContain = true;
                    SmsSendActivity.allSelectList.remove(i);
                    break;
                }
            }
            if (!isContain) {
                SmsSendActivity.allSelectList.add(bean);
            }
            // Bright blue signals at least one recipient; the light shade is shown when the list
            // is empty.
            if (SmsSendActivity.allSelectList.size() > 0) {//底下选择已选择或者确认
                checkTv.setBackgroundColor(getResources().getColor(R.color.buleSky));
            } else {
                checkTv.setBackgroundColor(getResources().getColor(R.color.buleSkyLight));
            }
            resultTv.setText("已选择" + SmsSendActivity.allSelectList.size() + "人");
        }
    }

    /**
     * @param inputString
     * @return 返回指定汉字的拼音
     */
    private String getPingYin(String inputString) {
        CharacterParser characterParser = CharacterParser.getInstance();

        String pinyinResult = characterParser.getSelling(inputString);
        return pinyinResult;
    }

    /**
     * Orders contacts by eCode alone, so all names in one letter group compare equal.
     */
    private class PinyinComparator implements Comparator<SmsCustomerBean> {

        public int compare(SmsCustomerBean o1, SmsCustomerBean o2) {
            String str1 = o1.eCode;
            String str2 = o2.eCode;
            int flag = str1.compareTo(str2);
            return flag;
        }

    }

    private void getContacts() {
        Cursor phoneCursor = null;
        try {
            Uri PHONES_CONTENT_URI = Phone.CONTENT_URI;
            ContentResolver resolver = getContentResolver();
            // One row per phone number, so a contact with two numbers gives two entries.
            phoneCursor = resolver.query(PHONES_CONTENT_URI,
                    new String[]{Phone.DISPLAY_NAME, Phone.SORT_KEY_PRIMARY,
                            Phone.CONTACT_ID, Phone.NUMBER}, null, null,
                    Phone.SORT_KEY_PRIMARY);
            while (phoneCursor.moveToNext()) {
                String name = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.DISPLAY_NAME));
                String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
                int contactid = phoneCursor.getInt(phoneCursor.getColumnIndex(Phone.CONTACT_ID));//联系人ID.

                SmsCustomerBean bean = new SmsCustomerBean();
                bean.name = name;
                // Spaces are removed so that a number matches its stored selection even when it is
                // formatted differently.
                bean.mobile = phoneNumber.replace(" ", "");
                list.add(bean);

                Log.d("cursour", "getContacts: " + contactid);
            }
            phoneCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the cursor is closed here, and whatever rows were already added stay in
            // list.
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
    }
}
