/*
 * Shows the user's groups in two lists, groups they created and groups they joined, both filled
 * from one POST request. initData sends the request with the current search keywords. onSuccess
 * clears both lists and refills them from createGroupRows and joinGroupRows, sets the
 * pending-application badge and posts that count over EventBus. The request is sent again when a
 * search runs or when the string "GroupList" arrives on the EventBus; the activity is registered
 * on it from onCreate until onDestroy. Tapping a list item opens a group conversation-setting URI,
 * and the three header rows start other activities.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.im.newchat.adapter.ImGroupAdapter;
import com.mobile.cloudcubic.im.newchat.bean.GroupInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 名称：我的群组
 */
public class GroupListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private RelativeLayout createGroupRela, joinGroupRela, notificationRela;

    private LinearLayout myGroupLine, joinGroupLine;

    private TextView groupCountTv;

    private ListView myGroupLv, joinGroupLv;

    private ImGroupAdapter myGroupAdapter, joinGroupAdapter;

    /**
     * Backing list held by myGroupAdapter; onSuccess clears and refills it in place, so the
     * adapter keeps the same reference.
     */
    private ArrayList<GroupInfo> myGroupList = new ArrayList<>();

    /**
     * Backing list held by joinGroupAdapter, refilled in place the same way as myGroupList.
     */
    private ArrayList<GroupInfo> joinGroupList = new ArrayList<>();

    private ImageView nocontentImg;

    private SearchView searchView;

    /**
     * Sent as the keywords form field; it starts empty, so the first request sends an empty
     * keywords value.
     */
    private String keywords = "";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_group_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration lets onEventMainThread receive refresh strings; onDestroy unregisters, so
        // the pair must stay balanced.
        EventBus.getDefault().register(this);
        // initView runs first so the views and adapters exist before any response reaches
        // onSuccess, which writes to them.
        initView();
        initData();
    }

    /**
     * EventBus handler for String events; only the exact value "GroupList" reloads. Other strings
     * are ignored, including the "AddressBookCountNotify..." string this class posts to itself.
     */
    public void onEventMainThread(String isRefresh) {
        if (isRefresh.equals("GroupList")) {
            initData();
        }
    }

    private void initData() {
        // The loading dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);

        Map<String, String> map = new HashMap<>();
        map.put("keywords", keywords);
        // pageSize=9999 asks for the rows in one page; 732 is the request code passed back to
        // onSuccess, which does not check it here.
        _Volley().volleyStringRequest_POST("/mobileHandle/friends/newgroup.ashx?action=getusergroups&pageSize=9999", 732, map, this);
    }

    private void initView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("请输入群组名称查找");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Removes the "&keyword=" text the SearchView adds, leaving only what the user
                // typed, then reloads with it.
                keywords = editcon.replace("&keyword=", "");
                initData();
            }
        });
        createGroupRela = (RelativeLayout) findViewById(R.id.rela_create_group);
        joinGroupRela = (RelativeLayout) findViewById(R.id.rela_join_group);
        notificationRela = (RelativeLayout) findViewById(R.id.rela_group_notification);
        groupCountTv = (TextView) findViewById(R.id.tv_group_count);
        myGroupLine = (LinearLayout) findViewById(R.id.line_my_group);
        joinGroupLine = (LinearLayout) findViewById(R.id.line_join_group);
        myGroupLv = (ListView) findViewById(R.id.lv_my_group);
        joinGroupLv = (ListView) findViewById(R.id.lv_join_group);

        nocontentImg = (ImageView) findViewById(R.id.nocontent_img);
        // The empty-state image spans the full width; its height comes from Utils.getUISize.
        nocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.54)));

        // The adapters wrap the field lists directly, so notifyDataSetChanged after a refill is
        // enough to show new rows.
        myGroupAdapter = new ImGroupAdapter(this, myGroupList);
        joinGroupAdapter = new ImGroupAdapter(this, joinGroupList);
        myGroupLv.setAdapter(myGroupAdapter);
        joinGroupLv.setAdapter(joinGroupAdapter);

        createGroupRela.setOnClickListener(this);
        joinGroupRela.setOnClickListener(this);
        notificationRela.setOnClickListener(this);

        myGroupLv.setOnItemClickListener(this);
        joinGroupLv.setOnItemClickListener(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // A status other than 200 shows the server's msg and leaves both lists and the badge as
        // they were.
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            // Clearing before refilling keeps repeated loads (search, refresh event) from
            // duplicating rows.
            myGroupList.clear();
            joinGroupList.clear();
            JSONObject data = JSON.parseObject(jsonIsTrue.getString("data"));

            // Badge background depends on digit count: 5 gives raoit_1, 42 gives raoit_2, 150
            // gives raoit_3. A count of 0 or a missing key (getIntValue returns 0) hides the
            // badge.
            int newgroup = data.getIntValue("groupapplycount");
            if (newgroup > 0) {
                groupCountTv.setVisibility(View.VISIBLE);
                groupCountTv.setText("" + newgroup);
                if (newgroup > 9 && newgroup < 100) {
                    groupCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_2));
                } else if (newgroup > 99) {
                    groupCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_3));
                } else {
                    groupCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_1));
                }
            } else {
                groupCountTv.setVisibility(View.GONE);
            }
            // Posted on every successful load, even for 0, e.g. "AddressBookCountNotify3", so
            // other subscribers can update their own count.
            EventBus.getDefault().post("AddressBookCountNotify" + newgroup);

            // A missing createGroupRows key yields null, which leaves myGroupList empty.
            JSONArray jsonArray = data.getJSONArray("createGroupRows");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject groupObj = jsonArray.getJSONObject(i);
                    GroupInfo info = new GroupInfo();
                    info.groupId = groupObj.getString("groupid");
                    info.groupname = groupObj.getString("groupname");
                    info.groupavatars = groupObj.getString("groupavatars");
                    myGroupList.add(info);
                }
            }
            // An empty created-groups list hides its whole section rather than showing an empty
            // list.
            if (myGroupList.size() == 0) {
                myGroupLine.setVisibility(View.GONE);
            } else {
                myGroupLine.setVisibility(View.VISIBLE);
            }
            myGroupAdapter.notifyDataSetChanged();

            JSONArray joinGroupRows = data.getJSONArray("joinGroupRows");
            if (joinGroupRows != null) {
                for (int i = 0; i < joinGroupRows.size(); i++) {
                    JSONObject groupObj = joinGroupRows.getJSONObject(i);
                    GroupInfo info = new GroupInfo();
                    info.groupId = groupObj.getString("groupid");
                    info.groupname = groupObj.getString("groupname");
                    info.groupavatars = groupObj.getString("groupavatars");
                    joinGroupList.add(info);
                }
            }
            // An empty joined-groups list shows nocontentImg in place of the list.
            if (joinGroupList.size() == 0) {
                nocontentImg.setVisibility(View.VISIBLE);
                joinGroupLv.setVisibility(View.GONE);
            } else {
                nocontentImg.setVisibility(View.GONE);
                joinGroupLv.setVisibility(View.VISIBLE);
            }

            joinGroupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Hides the loading dialog on failure too, then hands the error object to
        // Config.setRequestFailure.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "群组";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        // Each header row starts its own activity; rows in the lists are handled by onItemClick
        // instead.
        switch (v.getId()) {
            case R.id.rela_join_group:
                Intent joinGroupIntent = new Intent(this, JoinGroupActivity.class);
                startActivity(joinGroupIntent);
                break;
            case R.id.rela_create_group:
                Intent intent = new Intent(this, EditGroupActivity.class);
                intent.putExtra("groupStatus", 2);
                startActivity(intent);
                break;
            case R.id.rela_group_notification:
                Intent notifyIntent = new Intent(this, GroupNotifyActivity.class);
                startActivity(notifyIntent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's id decides which backing list the position indexes. The URI is the Rong base
        // plus /conversationSetting/GROUP, with boolea=2 and targetId set to the group id, opened
        // with ACTION_VIEW.
        if (parent.getId() == R.id.lv_my_group) {
            Uri uri = Uri.parse(ProjectDisUtils.getRongUrl()).buildUpon().appendPath("conversationSetting")
                    .appendPath("GROUP").appendQueryParameter("boolea", "2").appendQueryParameter("targetId", "" + myGroupList.get(position).groupId)
                    .build();
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            startActivity(intent);
        } else {
            Uri uri = Uri.parse(ProjectDisUtils.getRongUrl()).buildUpon().appendPath("conversationSetting")
                    .appendPath("GROUP").appendQueryParameter("boolea", "2").appendQueryParameter("targetId", "" + joinGroupList.get(position).groupId)
                    .build();
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the bus stops delivering events to this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
