/*
 * Lists a group's members sorted by pinyin, with a letter sidebar for jumping, and offers
 * swipe-to-delete when started with isEdit 1. One onSuccess serves three request codes: 20872 for
 * member removal, 357 for friend detail after a tap, and any other code (the 732 member list) for
 * loading. Member rows become LinkManInfo entries with a pinyin sort key and an index letter, then
 * MyAsync sorts the shared list and refreshes the adapter. The mobile and deletePosition fields
 * carry the tapped or swiped row from the request to its response.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 名称 群成员
 */

public class GroupMemberActivity extends BaseActivity implements CopyLetterBar.OnLetterChangedListener, AdapterView.OnItemClickListener {

    private SideslipListViewScroll linkLv;
    /**
     * 是否编辑 0 不是  1 是
     */
    private int isEdit, deletePosition;


    /**
     * Shared by the adapter, the sorter, item clicks and the swipe menu; their positions index
     * straight into it.
     */
    private ArrayList<LinkManInfo> list = new ArrayList<>();

    private TextView classNameTv;

    private CopyLetterBar mLetterBar;

    private ImLinkManAdapter adapter;


    /**
     * groupId comes from the "id" extra and is appended to the request URLs as is.
     */
    private String keywords = "", groupId, titleStr;

    private SearchView searchView;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_group_member);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        groupId = getIntent().getStringExtra("id");
        isEdit = getIntent().getIntExtra("isEdit", 0);
        titleStr = "群成员";
        setTitleContent(titleStr);
        initData();
        initView();
        // The swipe menu is installed only in edit mode, so without isEdit 1 there is no delete
        // action.
        if (isEdit == 1) {
            initSwipeMenu();
        }
    }

    private void initView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                keywords = editcon.replace("&keyword=", "");
                initData();
            }
        });
        linkLv = (SideslipListViewScroll) findViewById(R.id.lv_link_man);
        ScrollConstants.setListViewEmpty(linkLv, this);

        classNameTv = (TextView) findViewById(R.id.tv_class_name);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(classNameTv);
        mLetterBar.setOnLetterChangedListener(this);

        adapter = new ImLinkManAdapter(this, list);
        linkLv.setAdapter(adapter);

        linkLv.setOnItemClickListener(this);//跳转会话
    }

    private void initData() {
        setLoadingDiaLog(true);

        Map<String, String> map = new HashMap<>();
        map.put("keywords", keywords);
        // groupId goes in the query string and keywords in the body; code 732 falls to the final
        // else branch of onSuccess.
        _Volley().volleyStringRequest_POST("/mobileHandle/friends/newgroup.ashx?action=getmemberuser&pageSize=9999&groupid=" + groupId, 732, map, this);

    }

    /**
     * CharacterParser.getSelling turns the name into pinyin, which serves both as the sort key and
     * as the source of the index letter.
     */
    private String getPingYin(String inputString) {
        CharacterParser characterParser = CharacterParser.getInstance();

        String pinyinResult = characterParser.getSelling(inputString);
        return pinyinResult;
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (code == 20872) {
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            } else {
                // The row is removed locally only after the server returns status 200, at the
                // index stored when the swipe fired. The list is then re-sorted, and
                // "GroupDetails" is broadcast and "GroupInfo" posted so other screens can reload.
                list.remove(deletePosition);
                ToastUtils.showShortCenterToast(this, jsonIsTrue.getString("msg"));
                new MyAsync().execute();
                BRConstants.sendBroadcastActivity(this, new String[]{"GroupDetails"});
                EventBus.getDefault().post("GroupInfo");
            }
        } else if (code == 357) {
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            } else {
                JSONObject data = JSON.parseObject(jsonIsTrue.getString("data"));
                // isfriend 1 opens a private conversation-setting URI for the tapped account; any
                // other value opens UserInfoActivity with the response's fields.
                int is = data.getIntValue("isfriend");
                if (is == 1) {//朋友
                    // mobile was stored by onItemClick before the request, because the response
                    // does not say which row was tapped.
                    Uri uri = Uri.parse(ProjectDisUtils.getRongUrl()).buildUpon().appendPath("conversationSetting")
                            .appendPath("PRIVATE").appendQueryParameter("boolea", "2").appendQueryParameter("targetId", mobile)
                            .build();
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    startActivity(intent);
                } else {//不是朋友 进入个人详情
                    Intent intent = new Intent(this, UserInfoActivity.class);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("headUrl", data.getString("avatars"));
                    intent.putExtra("name", data.getString("realname"));
                    intent.putExtra("isfriend", is);
                    intent.putExtra("secusername", data.getString("secusername"));
                    startActivity(intent);
                }
            }
        } else {
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
            } else {
                // The list is cleared and the adapter notified first. If rows is null the list
                // stays empty and no sort runs.
                list.clear();
                adapter.notifyDataSetChanged();
                JSONObject data = JSON.parseObject(jsonIsTrue.getString("data"));
                JSONArray jsonArray = data.getJSONArray("rows");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        LinkManInfo info = new LinkManInfo();
                        info.headUrl = object.getString("avatars");
                        info.name = object.getString("realName");
                        info.mobile = object.getString("account");
                        info.firstName = object.getString("firstName");
                        info.backcolor = object.getString("backcolor");
                        info.membertype = object.getIntValue("membertype");

                        // Each row gets its pinyin and then its index letter from
                        // PinyinUtils.getCopyLetter, which the sidebar and adapter use for
                        // jumping.
                        info.pinyin = getPingYin(info.name);
                        info.eCode = PinyinUtils.getCopyLetter(info.pinyin);
                        list.add(info);
                    }
                    // Sorting runs once, after all rows are added.
                    new MyAsync().execute();
                }
            }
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
        // "↑" scrolls to the top. For other letters, the target comes from
        // adapter.getScrollPosition once adapter.contain reports the letter; letters with no
        // members do nothing.
        if (letter.equals("↑")) {
            linkLv.smoothScrollToPosition(0);
        } else {
            if (adapter.contain(letter)) {
                linkLv.smoothScrollToPositionFromTop(adapter.getScrollPosition(), 0);
            }
        }
    }

    /**
     * Account of the last tapped member, read when the code-357 response arrives.
     */
    private String mobile = "";

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//跳转好友聊天
        mobile = list.get(position).mobile;
        // Sent through HttpCilentManager as a GET; code 357 routes the reply to the friend-detail
        // branch.
        HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=getfrienddetail&v=1.1&username=" + list.get(position).mobile, 357, this);
    }

    /**
     * Orders by String.compareTo on pinyin, so both values must be non-null; the order follows
     * character codes and is case-sensitive.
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
     * 初始化侧拉菜单
     */
    private void initSwipeMenu() {
        // Each row gets one red, 90dp-wide "删除" item, so the click listener does not need to check
        // the item index.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item2 = new SwipeMenuItem(
                        getApplicationContext());
                item2.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                item2.setWidth(Utils.dp2px(GroupMemberActivity.this, 90));
                item2.setTitle("删除");
                item2.setTitleSize(14);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);
            }
        };

        linkLv.setMenuCreator(creator);

        linkLv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                setLoadingDiaLog(true);
                // Stores the position for the 20872 response, then sends the member's account as
                // accountlist.
                deletePosition = position;//确定点击的位置
                Map<String, String> map = new HashMap<>();
                map.put("accountlist", list.get(position).mobile);//删除成员
                _Volley().volleyStringRequest_POST("/mobileHandle/friends/newgroup.ashx?action=killuser&groupid=" + groupId, 20872, map, GroupMemberActivity.this);
                return false;
            }
        });
    }

    /**
     * Sorts the list on the main thread before the task runs, since the adapter reads it there.
     * It then hides the loading dialog and refreshes the adapter on the main thread.
     */
    class MyAsync extends AsyncTask<Integer, Void, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PinyinComparator comparator = new PinyinComparator();
            Collections.sort(list, comparator);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected Object doInBackground(Integer... params) {
            // There is no background work; returning null leads straight to onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            setLoadingDiaLog(false);
            adapter.notifyDataSetChanged();
        }
    }
}
