/*
 * Loads a list of recommended groups from the server and shows it sorted by the first letter of
 * each name's pinyin, with a side bar for jumping to a letter. Both the first load and every
 * search request use LIST_CODE, so onSuccess sends both to Bind. Bind turns the rows into
 * GroupModel objects, and initSort turns those into a sorted SortModel list behind SortAdapter.
 * The operation button sends a request with CREATE_CODE, which gradeBind answers by opening
 * CreateGroupActivity. Tapping a row opens AddGroupActivity with that row's SortModel.
 */
package com.mobile.cloudcubic.im;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import com.mobile.cloudcubic.entity.GroupModel;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.im.sort.PinyinComparator;
import com.mobile.cloudcubic.im.sort.SideBar;
import com.mobile.cloudcubic.im.sort.SortAdapter;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupSearchActivity extends BaseActivity{

    /**
     * Public constant naming the Bundle extra under which the tapped SortModel is passed to
     * AddGroupActivity.
     */
    public static String key = "cloud";
    private ListView group_list;
    private List<GroupModel> GroupModellist;
    /**
     * Request code that onSuccess routes to Bind; CREATE_CODE routes to gradeBind, so the two
     * values must stay different.
     */
    private final int LIST_CODE = 0x123;
    private TextView pic_text;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private CharacterParser characterParser;
    /**
     * Sorted rows that back the adapter; the item click indexes into this list, so its order must
     * match what the list shows.
     */
    private List<SortModel> SourceDateList;
    private PinyinComparator pinyinComparator;
    private SearchView searchView;
    private final int CREATE_CODE=0x124;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the activity registry held by SysApplication.
        SysApplication.getInstance().addActivity(this);
        searchView  = (SearchView)findViewById(R.id.search_view);
        searchView.setHint("请输入群组名称");
        searchView.setHintImage(R.drawable.serach2);
        pic_text=(TextView)findViewById(R.id.mpic_showbao);
        sideBar= (SideBar)findViewById(R.id.sidrbarr);
        group_list=(ListView)findViewById(R.id.groupsear_list);
        setOperationContent("创建");
        // The "isdio" flag in the private "cloudiomain" preferences picks a fixed server instead
        // of Utils.getHost(); it reads as false when unset.
        SharedPreferences cloudiomain = getSharedPreferences("cloudiomain",
                MODE_PRIVATE);
        boolean isdio = cloudiomain.getBoolean("isdio", false);

        // 请求推荐群组数据
        setLoadingDiaLog(true);
        if(isdio){
            initData("http://m.appserver.example/mobileHandle/friends/cgroup.ashx?action=getgroups&type=recommend");
        }
        else {
            initData(Utils.getHost() + "/mobileHandle/friends/cgroup.ashx?action=getgroups&type=recommend");
        }

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Search goes to the host of the first load. Any "&keyword=" in the typed text is
                // removed before it is appended.
                initData((isdio ? "http://m.appserver.example" : Utils.getHost())+"/mobileHandle/friends/cgroup.ashx?action=selectgroups&&strvalue="+Uri.encode(editcon.replace("&keyword=","")));

            }
        });
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_groupsearch_main);

    }

    @Override
    protected String setTitleString() {
        return "查找群组";
    }

    @Override
    protected void onBackClick(View v) {
        finish();

    }

    @Override
    protected void onIntentClick(View v) {
        // The operation button set up as "创建" sends this request on Utils.getHost() whatever isdio
        // holds; only a status of 200 in the reply leads to CreateGroupActivity.
        initData1( Utils.getHost()+ "/mobileHandle/financial/myyunbi.ashx?action=myrecord");
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog is hidden before either kind of response is handled.
        setLoadingDiaLog(false);
        if (code == LIST_CODE) {
            Bind(result);
        } else if (code == CREATE_CODE) {
            gradeBind(result);
        }
    }


    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Config decides how a failed request is reported to the user.
        Config.setRequestFailure(this, obj);


    }
    /**
     * Runs on every non-empty list response, so each search replaces the listeners, the sorted
     * list and the adapter.
     */
    private void initSort(List<GroupModel> GroupModellist) {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        dialog = (TextView)findViewById(R.id.dialogg);
        // The side bar is given this TextView to show the letter being touched.
        sideBar.setTextView(dialog);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A value of -1 means no row starts with that letter, so the current scroll
                // position is kept.
                if(position != -1){
                    group_list.setSelection(position);
                }
            }
        });

        group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Here position indexes the sorted SourceDateList, which is the same list the
                // adapter shows.
                SortModel sortmodel=SourceDateList.get(position);
                Bundle bl = new Bundle();
                bl.putSerializable(key,sortmodel);
                Intent intent=new Intent(GroupSearchActivity.this,AddGroupActivity.class);intent.putExtras(bl);
                startActivity(intent);
            }
        });

        SourceDateList = filledData(GroupModellist);

        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(this, SourceDateList);
        group_list.setAdapter(adapter);

    }
    /**
     * 为ListView填充数据
     *
     * @param GroupModellist
     * @return
     */
    private List<SortModel> filledData(List<GroupModel> GroupModellist) {
        List<SortModel> mSortList = new ArrayList<>();

        // Fields are copied one to one, and the group name is stored both as name and as
        // groupname.
        for (int i = 0; i < GroupModellist.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setcreat_datetime(GroupModellist.get(i).getcreat_datetime());
            sortModel.setcreate_user_id(GroupModellist.get(i).getcreate_user_id());
            sortModel.setgroupid(GroupModellist.get(i).getgroupid());
            sortModel.setintroduce(GroupModellist.get(i).getintroduce());
            sortModel.setmax_number(GroupModellist.get(i).getmax_number());
            sortModel.setname(GroupModellist.get(i).getname());
            sortModel.setgroupname(GroupModellist.get(i).getname());
            sortModel.setnumber(GroupModellist.get(i).getnumber());
            sortModel.setportrait(GroupModellist.get(i).getportrait());
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(GroupModellist.get(i).getname());
            // For example, pinyin "qunzu" gives "Q", empty pinyin gives "#", and a leading "1"
            // gives "1", which then fails the A–Z test below and also becomes "#".
            String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * The loading dialog is shown again for each request, and onSuccess or onFailure hides it.
     */
    private void initData(String url) {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET(url, LIST_CODE,GroupSearchActivity.this);
    }
    private void initData1(String url) {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET(url, CREATE_CODE, GroupSearchActivity.this);
    }
    public void gradeBind(String json) {

        // Status 200 means success; any other status shows the server's "msg" in an alert.
        JSONObject josnobj = Utils.jsonIsTrue(json);
        if (josnobj.getIntValue("status") == 200) {
            String grade=josnobj.getString("grade");
            // Integer.valueOf throws if grade is missing or not numeric, and in that case
            // CreateGroupActivity is not opened.
            Integer mgrade=Integer.valueOf(grade);
                Intent intent = new Intent(this, CreateGroupActivity.class);
                startActivity(intent);
        } else {
            DialogBox.alert(this, josnobj.getString("msg"));
        }
    }

    /**
     * 群组列表数据绑定
     *
     * @param json
     */
    public void Bind(String json) {

        JSONObject josnobj = Utils.jsonIsTrue(json);
        // Rebuilt on every response. When rows are empty or missing, initSort is skipped and the
        // previous response is cleared from the list.
        GroupModellist = new ArrayList<>();
        if (josnobj.getIntValue("status") == 200) {

            JSONArray rows = josnobj.getJSONArray("rows");
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    // Each row is parsed again from its string form into a JSONObject.
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    GroupModel groupmodel = new GroupModel();
                    groupmodel.setcreat_datetime(obj.getString("creat_datetime"));
                    groupmodel.setcreate_user_id(obj.getString("create_user_id"));
                    Log.d("etString",""+obj.getString("id"));
                    groupmodel.setgroupid(obj.getString("id"));
                    groupmodel.setintroduce(obj.getString("introduce"));
                    groupmodel.setmax_number(obj.getString("max_number"));
                    groupmodel.setname(obj.getString("name"));
                    groupmodel.setnumber(obj.getString("number"));
                    Log.d("sonp",obj.getString("portrait")+"11");
                    // A null or empty portrait falls back to a default group image on the fixed
                    // server.
                    if(!"".equals(obj.getString("portrait")) &&obj.getString("portrait")!=null)
                        groupmodel.setportrait(obj.getString("portrait"));
                    else
                        groupmodel.setportrait("http://m.appserver.example/images/defaultgroupportrait.png");
                    GroupModellist.add(groupmodel);

                }
                if(GroupModellist.size()>0){
                    initSort(GroupModellist);
                }
            } else {
                group_list.setAdapter(null);
            }
            // The side bar is shown only when there are 20 or more groups; for example, 19 rows
            // hide it, and so does an empty result.
            if (GroupModellist.size() < 20)
                sideBar.setVisibility(View.GONE);
            else
                sideBar.setVisibility(View.VISIBLE);
        } else {
            // On a status other than 200 the adapter is left as it is, so the previous results
            // stay on screen.
            DialogBox.alert(this, josnobj.getString("msg"));
        }
    }
}
