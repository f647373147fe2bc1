/*
 * Shows a person picker grouped by pinyin initial and sends the tapped person back to the caller.
 * onCreate reads "num" and "id" from the "data" bundle, builds the list and letter bar, then sends
 * a GET with request code 355. onSuccess hands the reply to one of three binders chosen by num;
 * each appends Plan rows to isPlans, records where each initial letter starts, and refreshes the
 * adapter. A search clears the list and posts the same url with a keyword, so its reply runs
 * through the same binder. Tapping a row returns id, name, type and avatar with result code 256.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.project.XzPersonAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 责任人设置
 */
public class ResponibilityPeopleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Relative path for the user list; the search handler appends its keyword to it, so it must be
     * set before any search runs.
     */
    private String url;

    private ListView mListView;
    private CopyLetterBar mLetterBar;
    private XzPersonAdapter mCopyAdapter;
    private List<Plan> isPlans;
    /**
     * Maps each initial letter to the list position where that letter first appears. The same map
     * instance is given to the adapter in initData and is only cleared and refilled, never
     * replaced.
     */
    private HashMap<String, Integer> letterIndexes;
    private String[] sections;

    private ListView mResultListView;
    /**
     * num picks which binder parses the reply in onSuccess.
     */
    private int num,id, position;

    private EditText searchBox;
    private ViewGroup emptyView;
    private ImageView clearBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The caller must supply a "data" bundle; without it bundl is null and the getInt calls
        // throw.
        Bundle bundl = getIntent().getBundleExtra("data");
        num = bundl.getInt("num");
        id = bundl.getInt("id");
        // initView must run first, because initData attaches the adapter to mListView, which
        // initView looks up.
        initView();
        initData();
        url = "/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=10000";
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url,355,this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject josnobj = Utils.jsonIsTrue(result);
        if(josnobj.getIntValue("status") == 200) {
            // 12 or 23 parse "rows" with personnelName and mobile, 24 parses "workPersonRows", and
            // any other value, e.g. 5, parses "rows" with name and type.
            if(num == 12||num == 23){
                MemberBind(result);
            }else if(num == 24){
                WorkPersonBind(result);
            }else
                Bind(result);

        }else {
            DialogBox.alert(ResponibilityPeopleActivity.this,josnobj.getString("msg"));
        }
    }
    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,obj);
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_xzpersonnel_addcopy_list);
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
    /**
     * 绑定责任人
     * @param result
     */
    public void WorkPersonBind(String result) {

        // "data" comes back as a string and is parsed a second time to reach the array; if the
        // array is missing, no rows are added but the letter index is still rebuilt.
        JSONObject mObject = JSON.parseObject(JSON.parseObject(result).getString("data"));
        JSONArray array = JSON.parseArray(mObject.getString("workPersonRows"));
        if (array != null){
            for (int i = 0; i <array.size() ; i++) {
                JSONObject mOb = JSON.parseObject(array.get(i).toString());
                if (mOb != null){
                    // The last Plan field is an empty string here, where MemberBind passes the
                    // mobile and Bind passes the type.
                    Plan pln = new Plan(mOb.getIntValue("userId"), mOb.getString("userName"),
                            mOb.getString("pinyin"),mOb.getString("userAvatar"),"");
                    isPlans.add(pln);
                }
            }
        }
        // Only the first row of each run of equal initials gets a letter; the other slots stay
        // null. Example: initials A, A, B give letterIndexes {A:0, B:2} and sections [A, null, B].
        // If the rows are not grouped by letter and a letter comes back later, put overwrites it
        // with the later index.
        sections = new String[isPlans.size()];
        //运用for循环进行唯一值判断
        for (int index = 0; index < isPlans.size(); index++) {
            //当前人员的拼音
            String currentLetter = PinyinUtils.getCopyLetter(isPlans.get(index).getPinyin());
            //上个人员的拼音
            String previousLetter = index >= 1 ? PinyinUtils.getCopyLetter(isPlans.get(index - 1).getPinyin()) : "";
            //如果不相同，说明有新的letter出现了，即将它存入HashMap中
            if (!TextUtils.equals(currentLetter, previousLetter)) {
                letterIndexes.put(currentLetter, index);
                sections[index] = currentLetter;
            }
        }
        mCopyAdapter.notifyDataSetChanged();
    }
    /**
     * 绑定隶属关系
     * @param result
     */
    public void MemberBind(String result) {

        // Same flow as WorkPersonBind, but it reads "rows" and the keys id, personnelName, avatars
        // and mobile.
        JSONObject mObject = JSON.parseObject(JSON.parseObject(result).getString("data"));
        JSONArray array = JSON.parseArray(mObject.getString("rows"));
        if (array != null){
            for (int i = 0; i <array.size() ; i++) {
                JSONObject mOb = JSON.parseObject(array.get(i).toString());
                if (mOb != null){
                    Plan pln = new Plan(mOb.getIntValue("id"), mOb.getString("personnelName"),
                            mOb.getString("pinyin"),mOb.getString("avatars"),mOb.getString("mobile"));
                    isPlans.add(pln);
                }
            }
        }
        sections = new String[isPlans.size()];
        //运用for循环进行唯一值判断
        for (int index = 0; index < isPlans.size(); index++) {
            //当前人员的拼音
            String currentLetter = PinyinUtils.getCopyLetter(isPlans.get(index).getPinyin());
            //上个人员的拼音
            String previousLetter = index >= 1 ? PinyinUtils.getCopyLetter(isPlans.get(index - 1).getPinyin()) : "";
            //如果不相同，说明有新的letter出现了，即将它存入HashMap中
            if (!TextUtils.equals(currentLetter, previousLetter)) {
                letterIndexes.put(currentLetter, index);
                sections[index] = currentLetter;
            }
        }
        mCopyAdapter.notifyDataSetChanged();
    }
    /**
     * 绑定联系人
     * @param result
     */
    public void Bind(String result) {

        // Same flow again, with the keys id, name, avatars and type.
        JSONObject mObject = JSON.parseObject(JSON.parseObject(result).getString("data"));
        JSONArray array = JSON.parseArray(mObject.getString("rows"));

        if (array != null){
            for (int i = 0; i <array.size() ; i++) {
                JSONObject mOb = JSON.parseObject(array.get(i).toString());
                if (mOb != null){
                    Plan pln = new Plan(mOb.getIntValue("id"), mOb.getString("name"),
                            mOb.getString("pinyin"),mOb.getString("avatars"),mOb.getString("type"));
                    isPlans.add(pln);
                }
            }
        }
        sections = new String[isPlans.size()];
        //运用for循环进行唯一值判断
        for (int index = 0; index < isPlans.size(); index++) {
            //当前人员的拼音
            String currentLetter = PinyinUtils.getCopyLetter(isPlans.get(index).getPinyin());
            //上个人员的拼音
            String previousLetter = index >= 1 ? PinyinUtils.getCopyLetter(isPlans.get(index - 1).getPinyin()) : "";
            //如果不相同，说明有新的letter出现了，即将它存入HashMap中
            if (!TextUtils.equals(currentLetter, previousLetter)) {
                letterIndexes.put(currentLetter, index);
                sections[index] = currentLetter;
            }
        }
        mCopyAdapter.notifyDataSetChanged();
    }
    /**
     * 提供数据
     */
    private void initData() {
        // Starts with an empty list and map, so sections has length 0 until a binder resizes it.
        isPlans = new ArrayList<>();
        letterIndexes = new HashMap<>();
        sections = new String[isPlans.size()];
        mCopyAdapter = new XzPersonAdapter(this, isPlans, letterIndexes, sections);
        mListView.setAdapter(mCopyAdapter);
        // The click callback looks up the avatar by comparing each Plan id with
        // Integer.valueOf(Id), which throws if Id is not numeric. With no match, img stays "". The
        // result is then returned with code 256 and the screen closes.
        mCopyAdapter.setOnCityClickListener(new XzPersonAdapter.OnCopyClickListener() {
            @Override
            public void onCopyClick(String Id, String plan , String type) {
                Intent intent = new Intent();
                String img = "";
                for (int i = 0; i <isPlans.size() ; i++) {
                    if(isPlans.get(i).getId() == Integer.valueOf(Id)){
                        img = isPlans.get(i).getAvtars();
                        break;
                    }
                }
                intent.putExtra("img",img);
                intent.putExtra("addId",Id);
                intent.putExtra("addName",plan);
                intent.putExtra("type",type);
                setResult(256, intent);
                finish();
            }
        });
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.listview_all_city);
        TextView tv = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(tv);
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The letter bar scrolls the list to the position the adapter reports for the
                // touched letter.
                int position = mCopyAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });

        searchBox = (EditText) findViewById(R.id.et_search);
        // The hint is wrapped in an AbsoluteSizeSpan of 14 dip, so its size stays fixed whatever
        // text size the box uses.
        final SpannableString spanString = new SpannableString("请输入姓名和手机号码");
        AbsoluteSizeSpan abs = new AbsoluteSizeSpan(14, true);
        spanString.setSpan(abs, 0, spanString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchBox.setHint(new SpannedString(spanString));
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; other editor actions just
                // restore focus below.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // toString() does not return null, so an empty box still posts, with an empty
                    // keyword.
                    if(searchBox.getText().toString() != null){
                        String editcon = "&keyword=" + searchBox.getText().toString();
                        searchBox.setFocusable(false);
                        searchBox.setFocusableInTouchMode(false);
                        // The list and letter index are emptied before the request, so the reply
                        // rebuilds them instead of appending to the old rows.
                        isPlans.clear();
                        letterIndexes.clear();
                        sections = new String[isPlans.size()];
                        setLoadingDiaLog(true);
                        Map<String, String> maps = new HashMap<>();
                        maps.put("keyWord", searchBox.getText().toString());
                        try {
                            // The raw text is sent twice: URL-encoded as UTF-8 in the query
                            // string, and as "keyWord" in the POST body. Request code 355 routes
                            // the reply back through onSuccess to the binder chosen by num.
                            _Volley().volleyStringRequest_POST(url + "&keyword=" + URLEncoder.encode(editcon.replace("&keyword=", ""),"utf-8"),355,maps,ResponibilityPeopleActivity.this);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Focus is restored after every editor action; returning false leaves the default
                // handling in place.
                searchBox.setFocusable(true);
                searchBox.setFocusableInTouchMode(true);
                return false;
            }
        });

        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard when the screen opens, using the search box's window token.
        imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);  //强制隐藏键盘

        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        mResultListView = (ListView) findViewById(R.id.listview_search_result);

        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
        clearBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_clear:
                // Clearing only resets the text and hides the result views; it does not reload the
                // list.
                searchBox.setText("");
                clearBtn.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mResultListView.setVisibility(View.GONE);

                break;
        }
    }

}
