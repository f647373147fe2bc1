/*
 * Shows the user's contacts with badges for pending friend and group requests, a letter index bar
 * and a keyword search. initData posts the keyword to the contact endpoint. onSuccess sets both
 * badges, builds LinkManInfo rows with a pinyin sort key and hands them to MyAsync, which sorts
 * them off the main thread and swaps them into the list the adapter reads. EventBus string events
 * either reload with an empty keyword or update only the group badge. The ListView carries one
 * header view, so list positions run one ahead of adapter rows.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.im.newchat.adapter.ImLinkManAdapter;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Function：通讯录
 */

public class AddressBookActivity extends BaseActivity implements CopyLetterBar.OnLetterChangedListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private SearchView searchView;
    private ListView linkLv;
    private ImageView nocontentImg;
    private TextView classNameTv;
    private CopyLetterBar mLetterBar;
    private ImLinkManAdapter adapter;
    /**
     * The adapter holds this same list object, so it is only changed in onPostExecute on the main
     * thread and is then followed by notifyDataSetChanged.
     */
    private ArrayList<LinkManInfo> list = new ArrayList<>();
    private TextView groupCountTv, friendCountTv;
    private RelativeLayout newFriendRela, groupChatRela;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_address_book);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        setOperationContent("添加");
        initView();
        initData();

    }

    /**
     * Current search term, posted as "keywords" by initData; an "AddressBook" refresh event resets
     * it to empty.
     */
    private String keyWork = "";

    private void initView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Any "&keyword=" fragment is removed so only the bare term is posted, e.g.
                // "&keyword=li" becomes "li".
                keyWork = editcon.replace("&keyword=", "");
                initData();
            }
        });
        linkLv = (ListView) findViewById(R.id.lv_link_man);
        nocontentImg = (ImageView) findViewById(R.id.nocontent_img);
        nocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.54)));
        classNameTv = (TextView) findViewById(R.id.tv_class_name);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(classNameTv);
        mLetterBar.setOnLetterChangedListener(this);
        // The header holds the two badges and the new-friend and group-chat rows; it scrolls with
        // the list and takes position 0.
        View headView = LayoutInflater.from(this).inflate(R.layout.im_new_chat_address_book_head_view, null);
        friendCountTv = (TextView) headView.findViewById(R.id.tv_friend_count);
        groupCountTv = (TextView) headView.findViewById(R.id.tv_group_count);
        newFriendRela = (RelativeLayout) headView.findViewById(R.id.rela_new_friend);
        groupChatRela = (RelativeLayout) headView.findViewById(R.id.rela_group_chat);
        newFriendRela.setOnClickListener(this);
        groupChatRela.setOnClickListener(this);


        adapter = new ImLinkManAdapter(this, list);
        // The header is added before setAdapter, the order older ListView versions require.
        linkLv.addHeaderView(headView);
        linkLv.setOnItemClickListener(this);
        linkLv.setAdapter(adapter);
    }

    /**
     * EventBus calls this on the main thread for posted strings. "AddressBookCountNotify12" strips
     * the token, parses 12 and shows the group badge with the two-digit background; a non-numeric
     * remainder is only logged and leaves the badge unchanged.
     */
    public void onEventMainThread(String isRefresh) {
        if (isRefresh.equals("AddressBook")) {//刷新通讯录信息
            keyWork = "";
            initData();
        } else if (isRefresh.contains("AddressBookCountNotify")) {
            try {
                int newgroup = Integer.valueOf(isRefresh.replace("AddressBookCountNotify", ""));
                if (newgroup > 0) {
                    groupCountTv.setVisibility(View.VISIBLE);
                    groupCountTv.setText("" + newgroup);
                    // Background by digit count: 1–9 uses raoit_1, 10–99 raoit_2, 100 and up
                    // raoit_3; e.g. 150 picks raoit_3. The same ranges are applied to both badges
                    // in onSuccess.
                    if (newgroup > 9 && newgroup < 100)
                        groupCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_2));
                    else if (newgroup > 99)
                        groupCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_3));
                    else
                        groupCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_1));
                } else
                    groupCountTv.setVisibility(View.GONE);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void initData() {
        // The loading dialog is closed in onFailure, in onSuccess's error branch, or in
        // MyAsync.onPostExecute once sorting ends.
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        map.put("keywords", keyWork);
        // pageSize=9999 fetches all contacts in one page; the reply returns to onSuccess or
        // onFailure, and onSuccess ignores the request code 732 since this is the only request.
        _Volley().volleyStringRequest_POST("/mobileHandle/friends/newfriend.ashx?action=contact&pageSize=9999", 732, map, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_new_friend:
                Intent newFriend = new Intent(this, NewFriendActivity.class);
                startActivity(newFriend);
                break;
            case R.id.rela_group_chat:
                Intent groudChat = new Intent(this, GroupListActivity.class);
                startActivity(groudChat);
                break;
        }
    }

    /**
     * 汉字转拼音
     */
    private String getPingYin(String inputString) {
        // The pinyin spelling from CharacterParser becomes both the sort key and the source of the
        // index letter.
        CharacterParser characterParser = CharacterParser.getInstance();
        String pinyinResult = characterParser.getSelling(inputString);
        return pinyinResult;
    }

    @Override
    public void onSuccess(String result, int code) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // On a non-200 status the server's msg is shown and the rows already displayed stay as
        // they were.
        if (jsonIsTrue.getIntValue("status") != 200) {
            setLoadingDiaLog(false);
            //数据返回失败
            DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
        } else {
            // Collected into a new list that replaces the rows once sorted, so a new search does not
            // append to them.
            ArrayList<LinkManInfo> rows = new ArrayList<>();
            JSONObject data = JSON.parseObject(jsonIsTrue.getString("data"));
            // fastjson's getIntValue yields 0 for a missing key, so an absent count hides the
            // badge.
            int newfriend = data.getIntValue("friendapplycount");
            if (newfriend > 0) {
                friendCountTv.setVisibility(View.VISIBLE);
                friendCountTv.setText("" + newfriend);
                if (newfriend > 9 && newfriend < 100)
                    friendCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_2));
                else if (newfriend > 99)
                    friendCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_3));
                else
                    friendCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_1));
            } else
                friendCountTv.setVisibility(View.GONE);
            int newgroup = data.getIntValue("groupapplycount");
            if (newgroup > 0) {
                groupCountTv.setVisibility(View.VISIBLE);
                groupCountTv.setText("" + newgroup);
                if (newgroup > 9 && newgroup < 100)
                    groupCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_2));
                else if (newgroup > 99)
                    groupCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_3));
                else
                    groupCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_1));
            } else
                groupCountTv.setVisibility(View.GONE);
            JSONArray jsonArray = data.getJSONArray("rows");
            // A null or empty array leaves rows empty; MyAsync still runs, which clears the
            // displayed list.
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    LinkManInfo info = new LinkManInfo();
                    info.name = obj.getString("realname");
                    info.nickname = obj.getString("nickname");
                    info.mobile = obj.getString("username");
                    info.headUrl = obj.getString("avatars");
                    info.id = obj.getIntValue("id");
                    // The sort key comes from realname, not nickname; eCode is then derived from
                    // that pinyin.
                    info.pinyin = getPingYin(info.name);
                    info.eCode = PinyinUtils.getCopyLetter(info.pinyin);
                    rows.add(info);
                }
            }
            // The empty-state image is set at once, before the sorted rows reach the list.
            if (rows.size() == 0)
                nocontentImg.setVisibility(View.VISIBLE);
            else
                nocontentImg.setVisibility(View.GONE);
            // Each reply gets its own task and row list, so the shared list is only replaced once
            // sorting is done.
            new MyAsync(rows).execute();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "通讯录";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        Intent intent = new Intent(this, AddFriendActivity.class);
        startActivity(intent);
    }

    //排序
    private class PinyinComparator implements Comparator<LinkManInfo> {

        @Override
        public int compare(LinkManInfo o1, LinkManInfo o2) {
            // String.compareTo orders by UTF-16 code unit and is case-sensitive: "li" comes before
            // "wang", and "Zhao" before "an".
            String str1 = o1.pinyin;
            String str2 = o2.pinyin;
            int flag = str1.compareTo(str2);
            return flag;

        }

    }

    @Override
    public void onLetterChanged(String letter) {
        // "↑" scrolls to position 0, the header. Any other letter jumps only when contain(letter)
        // is true, and the target is then read from getScrollPosition(), which takes no letter.
        if (letter.equals("↑"))
            linkLv.smoothScrollToPosition(0);
        else if (adapter.contain(letter)) {
            linkLv.smoothScrollToPositionFromTop(adapter.getScrollPosition(), 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the header view
        if (position < linkLv.getHeaderViewsCount())
            return;
        // Opens the rong conversation-settings URI for a private chat with targetId set to the
        // contact's username. position - 1 skips the single header, e.g. list position 3 maps to
        // list.get(2).
        Uri uri = Uri.parse(ProjectDisUtils.getRongUrl()).buildUpon()
                .appendPath("conversationSetting")
                .appendPath("PRIVATE")
                .appendQueryParameter("boolea", "2")
                .appendQueryParameter("targetId", list.get(position - 1).mobile).build();
        // The implicit VIEW intent is resolved by whichever activity declares a filter matching
        // this URI.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register call made in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sorts one reply's rows by pinyin on a background thread, then publishes them on the main
     * thread.
     */
    class MyAsync extends AsyncTask<Integer, Void, Object> {

        private final ArrayList<LinkManInfo> rows;

        MyAsync(ArrayList<LinkManInfo> rows) {
            this.rows = rows;
        }

        @Override
        protected Object doInBackground(Integer... voids) {
            PinyinComparator comparator = new PinyinComparator();
            // The sort is in place on rows, which no UI code reads until onPostExecute.
            Collections.sort(rows, comparator);//顺序排列
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            setLoadingDiaLog(false);
            // clear and addAll keep the same list object the adapter was built with, so
            // notifyDataSetChanged picks up the new rows.
            list.clear();
            list.addAll(rows);
            adapter.notifyDataSetChanged();
        }
    }
}
