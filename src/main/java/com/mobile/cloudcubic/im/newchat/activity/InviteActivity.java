/*
 * Lists contacts that can be invited to one group, named by the intent's groupId, and sends an
 * invite when a row's add button is pressed. A single POST under code 732 fetches every matching
 * contact with pageSize 9999 and the current search keyword; each row gets a pinyin form, the rows
 * are sorted on a background AsyncTask and then swapped into the adapter's list. A side letter bar
 * scrolls the list by initial, and tapping a row opens that contact's private conversation
 * settings through a view intent. Invite answers arrive under code 20872 and only show the
 * server's message.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.im.newchat.adapter.InviteAdapter;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc 邀请成员
 */
public class InviteActivity extends BaseActivity implements CopyLetterBar.OnLetterChangedListener, AdapterView.OnItemClickListener {
    /**
     * Backing list of the adapter; MyAsync.onPostExecute replaces its whole content.
     */
    private ArrayList<LinkManInfo> list = new ArrayList<LinkManInfo>();
    private ListView linkLv;
    private InviteAdapter adapter;
    private TextView classNameTv;
    private CopyLetterBar mLetterBar;
    private SearchView searchView;
    /**
     * Search keyword sent as the "keywords" form field; the empty string sends no filter text.
     */
    private String keyWork = "";
    private String titleStr;
    /**
     * Target group from the launching intent, put into both the contact query and the invite
     * request.
     */
    private String groupId;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_group_member);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        groupId = getIntent().getStringExtra("groupId");
        titleStr = "邀请群成员";
        setTitleContent(titleStr);
        initData();
        initView();
    }

    private void initView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Any "&keyword=" text is removed from the entered value before it is stored; each
                // search reloads the full list.
                keyWork = editcon.replace("&keyword=", "");
                initData();
            }
        });
        linkLv = (ListView) findViewById(R.id.lv_link_man);
        linkLv.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(linkLv, this);
        classNameTv = (TextView) findViewById(R.id.tv_class_name);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(classNameTv);
        mLetterBar.setOnLetterChangedListener(this);

        adapter = new InviteAdapter(this, list);
        adapter.setInviteOperation(new InviteAdapter.InviteOperation() {
            @Override
            public void add(int position) {
                setLoadingDiaLog(true);
                // Invites by username, taken from the row's mobile field; the reply goes to
                // onSuccess under code 20872, which only shows its message.
                _Volley().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=invitejoingroup&ischeckgroup=1&groupid="
                        + groupId + "&username=" + list.get(position).mobile
                        , 20872, InviteActivity.this);
            }
        });
        linkLv.setAdapter(adapter);
    }

    private void initData() {
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("keywords", keyWork);
        // No paging here: pageSize=9999 asks for all matching contacts in one response.
        _Volley().volleyStringRequest_POST("/mobileHandle/friends/newfriend.ashx?action=contact&pageSize=9999&ischeckgroup=1&groupid=" + groupId
                , 732, map, this);

    }

    private String getPingYin(String inputString) {
        CharacterParser characterParser = CharacterParser.getInstance();
        String pinyinResult = characterParser.getSelling(inputString);
        return pinyinResult;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The URI is the Rong base URL followed by /conversationSetting/PRIVATE, with query
        // boolea=2 and targetId set to the row's username; whichever activity handles that URI
        // receives it.
        Uri uri = Uri.parse(ProjectDisUtils.getRongUrl()).buildUpon()
                .appendPath("conversationSetting").appendPath("PRIVATE")
                .appendQueryParameter("boolea", "2")
                .appendQueryParameter("targetId", list.get(i).mobile).build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        startActivity(intent);
    }


    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (code == 732) {
            if (jsonIsTrue.getIntValue("status") != 200) {
                // Load errors go through DialogBox.alertFins, while other request codes use
                // DialogBox.alert.
                DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
            } else {
                // Each load or search replaces the whole list, once its rows are sorted.
                ArrayList<LinkManInfo> rows = new ArrayList<>();
                JSONArray jsonArray = JSON.parseObject(jsonIsTrue.getString("data")).getJSONArray("rows");
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        LinkManInfo info = new LinkManInfo();
                        info.name = obj.getString("realname");
                        info.nickname = obj.getString("nickname");
                        info.mobile = obj.getString("username");
                        info.headUrl = obj.getString("avatars");
                        info.id = obj.getIntValue("id");
                        // The real name's pinyin is the sort key; eCode stores the letter
                        // PinyinUtils.getCopyLetter derives from that pinyin.
                        info.pinyin = getPingYin(info.name);
                        info.eCode = PinyinUtils.getCopyLetter(info.pinyin);
                        rows.add(info);
                    }
                }
                // Rows are sorted off the main thread in a separate list, so the adapter's own
                // list is only changed in onPostExecute on the main thread.
                new MyAsync(rows).execute();
            }
        } else {
            // Reached for invite replies whether or not the status is 200, so the server's message
            // is shown either way.
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return titleStr;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onLetterChanged(String letter) {
        // The arrow entry jumps to the top; any other letter scrolls only when adapter.contain
        // accepts it, to the row adapter.getScrollPosition returns.
        if (letter.equals("↑")) {
            linkLv.smoothScrollToPosition(0);
        } else {
            if (adapter.contain(letter)) {
                linkLv.smoothScrollToPositionFromTop(adapter.getScrollPosition(), 0);
            }
        }
    }

    /**
     * Orders by plain String.compareTo on pinyin, so ordering follows character codes and both
     * values must be non-null.
     */
    private class PinyinComparator implements Comparator<LinkManInfo> {
        @Override
        public int compare(LinkManInfo o1, LinkManInfo o2) {
            String str1 = o1.pinyin;
            String str2 = o2.pinyin;
            int flag = str1.compareTo(str2);
            return flag;
        }
    }

    /**
     * Holds the rows list given by onSuccess; one task runs per successful load, and if loads
     * overlap, whichever onPostExecute runs last decides the list.
     */
    class MyAsync extends AsyncTask<Integer, Void, Object> {
        private ArrayList<LinkManInfo> sorted;

        MyAsync(ArrayList<LinkManInfo> rows) {
            sorted = rows;
        }

        @Override
        protected Object doInBackground(Integer... params) {
            PinyinComparator comparator = new PinyinComparator();
            Collections.sort(sorted, comparator);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            setLoadingDiaLog(false);
            // Clear then addAll keeps the same list instance the adapter was built with, so
            // notifyDataSetChanged sees the new rows.
            list.clear();
            list.addAll(sorted);
            adapter.notifyDataSetChanged();
        }
    }
}
