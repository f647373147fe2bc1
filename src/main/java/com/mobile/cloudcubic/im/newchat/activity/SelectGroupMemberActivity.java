/*
 * Lets the user tick contacts from a pinyin-sorted contact list and hands the ticked contacts back
 * over EventBus. It registers for sticky events, so an ArrayList<LinkManInfo> posted earlier
 * arrives in onEventMainThread and becomes selectList, the picks already made; loaded rows are
 * pre-ticked when their username matches one of those picks. Each load or search fetches all
 * matches in one POST, builds new rows, sorts them in an AsyncTask and swaps them into list in
 * onPostExecute. The adapter reports ticks through select, which merges them into selectList, and
 * the confirm button posts selectList and closes the screen.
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
import com.mobile.cloudcubic.im.newchat.adapter.SelectMemberAdapter;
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

public class SelectGroupMemberActivity extends BaseActivity implements CopyLetterBar.OnLetterChangedListener,
        SelectMemberAdapter.IselectPosition, View.OnClickListener, AdapterView.OnItemClickListener {
    private SearchView searchView;
    private ListView linkLv;
    private TextView classNameTv;
    private CopyLetterBar mLetterBar;
    private TextView resultTv, checkTv;
    private SelectMemberAdapter adapter;
    /**
     * Rows currently shown, in pinyin order; each load or search replaces them completely.
     */
    private ArrayList<LinkManInfo> list = new ArrayList<>();
    /**
     * Picks kept across searches and matched by mobile. It starts empty and a sticky event can
     * replace it.
     */
    private ArrayList<LinkManInfo> selectList = new ArrayList<>();
    private ArrayList<Integer> selects = new ArrayList<>();
    /**
     * Search text sent as keywords; an empty value asks for the unfiltered contacts.
     */
    private String keyWork = "";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_select_group_member);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registered before initData, so a list posted earlier can fill selectList before the
        // contact reply is matched against it.
        EventBus.getDefault().registerSticky(this);//沾性事件，注册绑定该类对象
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the destroyed activity stops receiving list events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {

            @Override
            public void startSearch(String editcon) {
                // Runs a new load with the stripped keyword but leaves selectList untouched, so
                // picks survive the search.
                keyWork = editcon.replace("&keyword=", "");
                initData();
            }
        });
        linkLv = (ListView) findViewById(R.id.lv_link_man);
        classNameTv = (TextView) findViewById(R.id.tv_class_name);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(classNameTv);
        mLetterBar.setOnLetterChangedListener(this);
        resultTv = (TextView) findViewById(R.id.tv_result);
        checkTv = (TextView) findViewById(R.id.tv_check);

        adapter = new SelectMemberAdapter(this, list);
        adapter.setIselectPosition(this);
        linkLv.setAdapter(adapter);

        checkTv.setOnClickListener(this);
        linkLv.setOnItemClickListener(this);
    }

    public void onEventMainThread(ArrayList<LinkManInfo> selectInfo) {
        // Replaces the reference only; rows already on screen are not re-ticked until the next
        // load.
        selectList = selectInfo;
    }

    /**
     * 请求数据
     */
    private void initData() {
        setLoadingDiaLog(true);
        Map<String, String> pathMap = new HashMap<>();
        pathMap.put("keywords", keyWork);
        // There is no paging here, so pageSize=9999 asks for all matches in a single reply.
        _Volley().volleyStringRequest_POST("/mobileHandle/friends/newfriend.ashx?action=contact&pageSize=9999&ischeckgroup=1",
                732, pathMap, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Uri uri;
        // Builds a VIEW intent on the Rong base URL with path conversationSetting/PRIVATE and the
        // row's username as targetId, and leaves the system to resolve it.
        uri = Uri.parse(ProjectDisUtils.getRongUrl())
                .buildUpon()
                .appendPath("conversationSetting")
                .appendPath("PRIVATE")
                .appendQueryParameter("boolea", "2")
                .appendQueryParameter("targetId", list.get(position).mobile)
                .build();
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        startActivity(intent);
    }

    @Override
    public void select(ArrayList<Integer> selectIds) {
        selects = selectIds;
        // The picks are kept by contact in selectList, so a search that replaces list keeps them:
        // each shown row's tick replaces its entry, and picks the list doesn't show stay.
        for (LinkManInfo info : list) {
            // Walks backwards so removing entry j does not skip the entry after it.
            for (int j = selectList.size() - 1; j >= 0; j--) {
                // Drops every pick with this username. For example, with picks [A] and shown rows
                // A ticked and B unticked, A is removed and then re-added, B adds nothing, and the
                // count stays 1.
                if (selectList.get(j).mobile.equals(info.mobile)) selectList.remove(j);
            }
            if (info.isSelect) selectList.add(info);
        }
        resultTv.setText("已选择" + selectList.size());
        checkTv.setText("确定(" + selectList.size() + ")");
        // Uses the lighter colour when nothing is picked and the darker one otherwise; clicks are
        // handled either way.
        checkTv.setBackgroundDrawable(getResources().getDrawable(selectList.size() == 0 ? R.color.buleSkyLight : R.color.buleSky));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check://确定
                // Posts the picks that select kept, which searches don't disturb. With nothing
                // picked, an empty list is still posted.
                EventBus.getDefault().post(selectList);
                finish();
                break;
        }
    }

    /**
     * 汉字转字母
     */
    private String getPingYin(String str) {
        CharacterParser characterParser = CharacterParser.getInstance();
        // The pinyin string drives the sort order and is also the input for the letter-bar code.
        String pinyin = characterParser.getSelling(str);
        return pinyin;
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            // Closed here at once on an error; on success it stays open until the background sort
            // finishes.
            setLoadingDiaLog(false);
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            // Each reply fully replaces the list, which also holds search results after a search,
            // once its rows are sorted.
            ArrayList<LinkManInfo> rows = new ArrayList<>();
            JSONObject jsonObject = JSON.parseObject(jsonIsTrue.getString("data"));
            JSONArray mListArray = jsonObject.getJSONArray("rows");
            if (mListArray != null && mListArray.size() > 0) {
                for (int i = 0; i < mListArray.size(); i++) {
                    JSONObject object = mListArray.getJSONObject(i);
                    LinkManInfo linkManInfo = new LinkManInfo();
                    linkManInfo.name = object.getString("realname");
                    linkManInfo.nickname = object.getString("nickname");
                    linkManInfo.mobile = object.getString("username");
                    linkManInfo.headUrl = object.getString("avatars");
                    linkManInfo.id = object.getIntValue("id");
                    linkManInfo.pinyin = getPingYin(linkManInfo.name);
                    linkManInfo.eCode = PinyinUtils.getCopyLetter(linkManInfo.pinyin);
                    // Pre-ticks a row whose username matches any pick, so a row keeps its tick
                    // when a later search shows it again.
                    for (int j = 0; j < selectList.size(); j++) {
                        LinkManInfo selectInfo = selectList.get(j);
                        if (selectInfo.mobile.equals(linkManInfo.mobile)) {
                            linkManInfo.isSelect = true;
                        }
                    }
                    rows.add(linkManInfo);
                }
            }
            // Sorts a fresh rows list off the main thread, so list itself is only changed in
            // onPostExecute on the main thread.
            new MyAsync(rows).execute();
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "选择联系人";
    }

    @Override
    protected void onBackClick(View backImg) {
        finish();
    }

    @Override
    protected void onIntentClick(View intentImg) {

    }

    /**
     * 根据字母滚动到指定位置
     */
    @Override
    public void onLetterChanged(String letter) {
        // "↑" scrolls to the top. Any other letter scrolls only if the adapter reports rows for
        // it, so a letter with no rows leaves the list where it is.
        if (letter.equals("↑")) {
            linkLv.smoothScrollToPosition(0);
        } else if (adapter.contain(letter)) {
            linkLv.smoothScrollToPositionFromTop(adapter.getScrollPosition(), 0);
        }
    }

    /**
     * 拼音排序
     */
    private class PinyinComparator implements Comparator<LinkManInfo> {

        @Override
        public int compare(LinkManInfo o1, LinkManInfo o2) {
            String str1 = o1.pinyin;
            String str2 = o2.pinyin;
            // String.compareTo orders by char value, so uppercase pinyin sorts before lowercase.
            int flag = str1.compareTo(str2);
            return flag;
        }
    }

    class MyAsync extends AsyncTask<Integer, Void, Object> {
        /**
         * Freshly parsed rows, sorted in place in the background. list is not touched until
         * onPostExecute.
         */
        private final ArrayList<LinkManInfo> sorted;

        MyAsync(ArrayList<LinkManInfo> rows) {
            sorted = rows;
        }

        @Override
        protected Object doInBackground(Integer... params) {
            PinyinComparator pinyinComparator = new PinyinComparator();
            Collections.sort(sorted, pinyinComparator);// 排序
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The clear and refill happen on the main thread right before notifyDataSetChanged, so
            // the adapter never sees a half-filled list.
            list.clear();
            list.addAll(sorted);
            setLoadingDiaLog(false);
            adapter.notifyDataSetChanged();
        }
    }

}
