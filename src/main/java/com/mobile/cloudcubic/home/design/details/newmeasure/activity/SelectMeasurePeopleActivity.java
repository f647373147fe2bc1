/*
 * Lets the user pick several people and sends the chosen list to whoever listens on EventBus.
 * onCreate registers for sticky events, so an earlier SelectMeasureInfo can seed selectList, and
 * then requests users with code 732. onSuccess builds MeasurePeopleInfo rows with pinyin taken
 * from the name, marks those already chosen, and sorts them on an AsyncTask before placing them in
 * the adapter's list. select toggles people in selectList; the confirm button posts that list as a
 * sticky event and closes the screen. A search filters the current list in place, and an empty
 * search reloads it from the server.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.mobile.cloudcubic.home.design.details.newmeasure.adapter.MeasurePeopleInfoAdapter;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.MeasurePeopleInfo;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.SelectMeasureInfo;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 选择人员
 */

public class SelectMeasurePeopleActivity extends BaseActivity implements CopyLetterBar.OnLetterChangedListener, MeasurePeopleInfoAdapter.IselectPosition, View.OnClickListener {
    private ListView linkLv;
    private TextView classNameTv;
    private TextView resultTv;
    private TextView checkTv;
    private CopyLetterBar mLetterBar;
    private SearchView searchView;
    /**
     * Backs the adapter, so it is cleared and refilled in place and never reassigned.
     */
    private ArrayList<MeasurePeopleInfo> list=new ArrayList<MeasurePeopleInfo>();
    /**
     * Can be replaced wholesale by the sticky SelectMeasureInfo event; later toggles change
     * whichever list it then holds.
     */
    private ArrayList<MeasurePeopleInfo> selectList=new ArrayList<MeasurePeopleInfo>();
    private MeasurePeopleInfoAdapter adapter;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_select_group_member);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().registerSticky(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        searchView= (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Strips the "&keyword=" prefix to get the raw text. An empty string refetches the
                // full list from the server.
                String searchStr=editcon.replace("&keyword=","");
                if (TextUtils.isEmpty(searchStr)) {
                    initData();
                }else{
                    // Filters by substring of the name within the current list, so searches narrow
                    // cumulatively. Example: after "San" keeps only one of two rows, searching
                    // "Li" finds nothing until an empty search reloads.
                    ArrayList<MeasurePeopleInfo> searchList=new ArrayList<MeasurePeopleInfo>();
                    for (int i = 0; i < list.size(); i++) {
                        MeasurePeopleInfo info=list.get(i);
                        String nameStr=info.name;
                        if (nameStr.contains(searchStr)) {
                            searchList.add(info);
                        }
                    }
                    // Results are copied back into the same list instance the adapter holds, then
                    // the view is refreshed.
                    list.clear();
                    for (int i = 0; i < searchList.size(); i++) {
                        list.add(searchList.get(i));
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        linkLv = (ListView) findViewById(R.id.lv_link_man);
        classNameTv = (TextView) findViewById(R.id.tv_class_name);
        resultTv = (TextView) findViewById(R.id.tv_result);
        checkTv = (TextView) findViewById(R.id.tv_check);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(classNameTv);
        mLetterBar.setOnLetterChangedListener(this);

        adapter = new MeasurePeopleInfoAdapter(this,list);
        adapter.setIselectPosition(this);
        checkTv.setOnClickListener(this);
        linkLv.setAdapter(adapter);
        // Shows the count of any selection that arrived by sticky event before the view was built.
        resultTv.setText("已选择"+selectList.size()+"人");
    }

    private void initData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=1000", 732, SelectMeasurePeopleActivity.this);
    }

    /**
     * Sticky events that were already posted are delivered when the activity registers, so this
     * can run during onCreate, before the list is fetched and marked.
     */
    public void onEventMainThread(SelectMeasureInfo info) {
        selectList = info.peopleList;
    }

    @Override
    protected String setTitleString() {
        return "选择人员";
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
        // "↑" scrolls to the top; any other letter scrolls only if the adapter reports it contains
        // that letter, using the position it then gives.
        if(letter.equals("↑")) {
            linkLv.smoothScrollToPosition(0);
        } else if(adapter.contain(letter)) {
            linkLv.smoothScrollToPositionFromTop(adapter.getScrollPosition(), 0);
        }
    }
//拼音比较
    private class PinyinComparator implements Comparator<MeasurePeopleInfo> {

        @Override
        public int compare(MeasurePeopleInfo o1, MeasurePeopleInfo o2) {
            // Plain String.compareTo on the pinyin strings: case-sensitive, character by
            // character.
            String str1=o1.pinyin;
            String str2=o2.pinyin;
            int flag=str1.compareTo(str2);
            return flag;
        }

    }

    @Override
    public void select(MeasurePeopleInfo info) {
        // Toggles by id: if found, that entry is removed, otherwise info is added. Example:
        // selectList holds id "3"; tapping id "3" removes it, the count becomes 0, and the button
        // switches to buleSkyLight.
        boolean isContains=false;
        int position=0;
        for (int i = 0; i < selectList.size(); i++) {
            MeasurePeopleInfo selectInfo=selectList.get(i);
            if (selectInfo.id.equals(info.id)) {
                isContains=true;
                position=i;
                break;
            }
        }
        if (isContains) {
            selectList.remove(position);
        }else{
            selectList.add(info);
        }
        resultTv.setText("已选择"+selectList.size()+"人");
        checkTv.setText("确定("+selectList.size()+")");
        // A lighter background marks an empty selection; buleSky is used once at least one person
        // is chosen.
        checkTv.setBackgroundDrawable(getResources().getDrawable(selectList.size()==0?R.color.buleSkyLight:R.color.buleSky));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check:
                // Posts the ArrayList itself as a sticky event, not a SelectMeasureInfo, so
                // subscribers must accept that type.
                EventBus.getDefault().postSticky(selectList);
                finish();
                break;

            default:
                break;
        }
    }
    private String getPingYin(String inputString) {
        // Converts a name to its pinyin spelling; the result is used both for sorting and for the
        // initial letter.
        CharacterParser characterParser = CharacterParser.getInstance();
        String pinyinResult = characterParser.getSelling(inputString);

        return pinyinResult;
    }
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if(jsonIsTrue.getIntValue("status") == 200){
            // Built in a fresh list so a reload does not duplicate rows.
            final ArrayList<MeasurePeopleInfo> rows = new ArrayList<MeasurePeopleInfo>();
            // If "rows" is missing, rows stays empty, and the task still runs and empties the
            // shown list.
            JSONArray array = JSON.parseArray(jsonIsTrue.getJSONObject("data").getString("rows"));
            if (array != null){
                for (int i = 0; i <array.size() ; i++) {
                    JSONObject object = array.getJSONObject(i);
                    MeasurePeopleInfo info = new MeasurePeopleInfo();
                    info.id = object.getString("id");
                    info.name = object.getString("name");
                    info.headUrl = object.getString("avatars");
                    // eCode is the initial letter taken from the computed pinyin, not from a
                    // server field.
                    info.pinyin = getPingYin(info.name);
                    info.eCode = PinyinUtils.getCopyLetter(info.pinyin);
                    info.isSelect=false;
                    // Marks the row as chosen when its id is already in selectList, so earlier
                    // choices stay ticked after a reload or refetch.
                    for (int k = 0; k < selectList.size(); k++) {
                        if (selectList.get(k).id.equals(info.id)) {
                            info.isSelect=true;
                            break;
                        }
                    }
                    rows.add(info);
                }
            }

            // Sorting runs off the main thread; the list shown on screen is only changed in
            // onPostExecute.
            new MyAsync(rows).execute();
        }else {
            DialogBox.alert(SelectMeasurePeopleActivity.this,jsonIsTrue.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(SelectMeasurePeopleActivity.this,obj);
    }
    class MyAsync extends AsyncTask<Integer, Void, Object>{
        /**
         * The task owns this list; it is sorted in the background and copied into list only after
         * sorting finishes.
         */
        private final ArrayList<MeasurePeopleInfo> rows;

        MyAsync(ArrayList<MeasurePeopleInfo> rows) {
            this.rows = rows;
        }

        @Override
        protected Object doInBackground(Integer... params) {
            PinyinComparator comparator=new PinyinComparator();
            Collections.sort(rows, comparator);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            SelectMeasurePeopleActivity.this.setLoadingDiaLog(false);
            // The swap runs on the main thread, replacing the old rows with the sorted ones before
            // notifying the adapter.
            list.clear();
            list.addAll(rows);
            adapter.notifyDataSetChanged();
        }
    }
}
