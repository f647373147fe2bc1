/*
 * Lets the user pick workers from a list grouped by pinyin initial and searchable by keyword, then
 * saves the picks to the server or returns them to the caller. onCreate reads the mode values, may
 * split earlier picks from comma-joined strings, and requests the list with code 355, whose reply
 * onSuccess hands to Bind. Adapter callbacks add to or remove from planMaps, after which pullBase
 * rebuilds the parallel copyId, copyName and copyAvtars arrays. The confirm button joins those
 * arrays into comma strings and either posts the ids (code 20872) or puts all three in the result
 * intent.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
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
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.CheckPersonListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.CheckPersonBeans;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"HandlerLeak", "UseSparseArrays"})
public class CheckWorkPersonActivity extends BaseActivity implements View.OnClickListener {

    // Compared with Add: 2 loads the full worker list and posts the picks to the server; any other
    // value loads the list for id, holds at most one pick and returns picks through the result
    // intent.
    private int type;
    // Caller's mode: 3 means edit, so earlier picks arrive in the bundle and are re-marked after
    // each load; 1 lets confirm return empty strings when nothing is picked, while other values
    // refuse an empty pick.
    private int num;
    private int id;


    private final static String TAG = "CheckWorkPersonActivity";

    private ListView mListView;
    private CopyLetterBar mLetterBar;
    private EditText searchBox;
    private ViewGroup emptyView;
    private ListView mResultListView;
    private ImageView clearBtn;// 清除 搜索 按钮

    //抄送id
    private int[] copyId = null;
    // Names and avatars run parallel to copyId, entry i of each belonging to the same worker;
    // pullBase rebuilds all three from planMaps after every pick or removal.
    private String[] copyName = null;
    private String[] copyAvtars = null;

    //拓展字段
    private String addId = "";
    // Comma-joined picks: read from the bundle in edit mode and then emptied, and rebuilt from the
    // arrays when confirm is pressed.
    private String addName = "";
    private String addAvtar = "";

    private int Add = 2;

    private List<CheckPersonBeans> checkPersonBeansList;

    // Maps each pinyin initial to the list position where its group starts; filled by Bind and
    // handed to the adapter.
    private HashMap<String, Integer> letterIndexes;

    // Keyed by list position rather than user id, so it is rebuilt on every load.
    private HashMap<Integer, Boolean> isSelected;//用于标记是否选中抄送

    private String[] sections;

    private CheckPersonListAdapter mCopyAdapter;

    // Current picks keyed by user id as a string; insertion order fixes the order of the parallel
    // arrays and of the joined strings.
    private LinkedHashMap<String, CheckPersonBeans> planMaps; //选择列表地

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);//添加到Activity栈中
        //参数
        Bundle data = getIntent().getBundleExtra("data");
        // getBundleExtra gives null when the data extra is absent, so the caller must supply it;
        // missing ints read as 0.
        num = data.getInt("num");
        type = data.getInt("type");
        id = data.getInt("id");
        Log.e(TAG, "onCreate: " + id);
        // In edit mode addId must hold only numbers, since convertIntToArray parses each piece.
        if (num == 3) { //编辑
            addName = data.getString("addName");
            addId = data.getString("addId");
            addAvtar = data.getString("addAvtar");
            copyName = convertStrToArray(addName);
            copyId = convertIntToArray(addId);
            copyAvtars = convertStrToArray(addAvtar);
            addName = "";
            addId = "";
            addAvtar = "";
        }
        initView();
        initData();
        setTitleContent("工人");
        setLoadingDiaLog(true);
        // Both branches use request code 355, so onSuccess routes either list reply to Bind.
        if (type == Add) { //条件
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=checkworkperson", 355, this);
        } else { //编辑工序
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=selectedperson&id=" + id, 355, this);
        }
    }

    // String.split drops trailing empty pieces, so "a,b,," gives two entries; this is how avatars
    // can end up fewer than names.
    private String[] convertStrToArray(String str) {
        return str.split(",");
    }


    // Parses each comma piece as an int, e.g. "3,7" gives {3, 7}; an empty or non-numeric piece,
    // including an empty input string, throws NumberFormatException.
    private int[] convertIntToArray(String str) {
        String[] strArray = str.split(",");
        int[] srray = new int[strArray.length];
        for (int i = 0; i < strArray.length; i++) {
            srray[i] = Integer.valueOf(strArray[i]);
        }
        return srray;
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject josnobj = Utils.jsonIsTrue(result);
        // Code 355 covers every list load, searches included; 20872 is the save posted from
        // onIntentClick, whose success sets result code 100 and closes the screen.
        if (code == 355) { //全部工人
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(CheckWorkPersonActivity.this, josnobj.getString("msg"));
            }
        } else if (code == 20872){ //保存工人
            if (josnobj.getIntValue("status") == 200) {
                Intent intent = new Intent();
                CheckWorkPersonActivity.this.setResult(100, intent);
                ToastUtils.showShortToast(this,"添加施工进度项工人完成");
                CheckWorkPersonActivity.this.finish();
            } else {
                DialogBox.alert(CheckWorkPersonActivity.this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(CheckWorkPersonActivity.this, obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_workplan_addcopy_list);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        CheckWorkPersonActivity.this.finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // A zero-length copyId counts as no pick, which happens once every pick has been removed.
        if (num != 1 && (copyId == null || copyId.length == 0)) {
            ToastUtils.showShortToast(this, "工人不能为空！");
        } else if (num == 1 && (copyId == null || copyId.length == 0)) {
            Intent intent = new Intent();
            intent.putExtra("addId", "");
            intent.putExtra("addName", "");
            intent.putExtra("addAvtar", "");
            CheckWorkPersonActivity.this.setResult(10001, intent);
            CheckWorkPersonActivity.this.finish();
        } else {
            addId = "";
            addName = "";
            addAvtar = "";
            // A separator is added only once the string is non-empty, e.g. ids 3 and 7 give "3,7".
            for (int i = 0; i < copyId.length; i++) {
                if(addId.equals("")) {
                    addId = String.valueOf(copyId[i]);
                } else {
                    addId = addId + "," + String.valueOf(copyId[i]);
                }
            }
            for (int i = 0; i < copyName.length; i++) {
                if(addName.equals("")) {
                    addName = copyName[i];
                } else {
                    addName = addName + "," +copyName[i];
                }
            }
            for(int i = 0; i < copyAvtars.length; i++) {
                if(addAvtar.equals("")) {
                    addAvtar = copyAvtars[i];
                } else {
                    addAvtar = addAvtar + "," +copyAvtars[i];
                }
            }
            // Add mode posts only the ids as workPersonId and waits for the 20872 reply; other
            // modes hand ids, names and avatars back under result 10001.
            if (type == Add) {//条件跳转
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<String, String>();
                map.put("workPersonId", addId);
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/workPersonHourHandler.ashx?action=addworkperson&id=" + id, 20872, map, this);
            } else { //编辑跳转
                Intent intent = new Intent();
                intent.putExtra("addId", addId);
                intent.putExtra("addName", addName);
                intent.putExtra("addAvtar", addAvtar);
                CheckWorkPersonActivity.this.setResult(10001, intent);
                CheckWorkPersonActivity.this.finish();
            }
        }

    }

    // Expects data.workPersonRows in the reply and appends each row to checkPersonBeansList, which
    // initData empties before each search.
    public void Bind(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        JSONArray jsonArray = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("workPersonRows"));

        if (jsonArray != null) {
            TextView allTitleName = (TextView) findViewById(R.id.all_titlename);
            allTitleName.setSingleLine(false);
            allTitleName.setText("工人(" + jsonArray.size() + ")");
            for (int i = 0; i < jsonArray.size(); i++) {
                jsonObject = JSON.parseObject(jsonArray.get(i).toString());
                if (jsonObject != null) {
                    checkPersonBeansList.add(new CheckPersonBeans(jsonObject.getIntValue("userId"),
                            jsonObject.getString("userName"),
                            jsonObject.getString("userAvatar"),
                            jsonObject.getString("pinyin")));
                }
            }

        }

        // Rows keep server order, and a group starts whenever a row's initial differs from the
        // previous row's: initials A, A, B give letterIndexes {A:0, B:2} and sections {A, null,
        // B}. If an initial recurs after another, its later start overwrites the earlier one.
        sections = new String[checkPersonBeansList.size()];
        for (int index = 0; index < checkPersonBeansList.size(); index++) {
            String currentLetter = PinyinUtils.getCopyLetter(checkPersonBeansList.get(index).pinyin);
            String previousLetter = index >= 1 ? PinyinUtils.getCopyLetter(checkPersonBeansList.get(index - 1).pinyin) : "";
            if (!TextUtils.equals(currentLetter, previousLetter)) {
                letterIndexes.put(currentLetter, index);
                sections[index] = currentLetter;
            }
        }

        for (int i = 0; i < checkPersonBeansList.size(); i++) {
            isSelected.put(i, false);
        }

        // Edit mode compares every current pick with every row and flags each row whose userId
        // matches.
        if (num == 3) {
            for(int i = 0; i < copyId.length; i++) {
                for(int j = 0 ; j < checkPersonBeansList.size(); j++) {
                    Log.e(TAG, "Bind: " + checkPersonBeansList.get(j).userId);
                    if (checkPersonBeansList.get(j).userId == copyId[i]) {
                        isSelected.put(j, true);
                    }
                }
            }
        }

        mCopyAdapter.notifyDataSetChanged();
        // Seeds planMaps from the current arrays so later clicks extend or replace them; keys are
        // the ids, so repeat loads overwrite instead of duplicating. copyId needs at least as many
        // entries as copyName, while getArray covers a shorter avatar array.
        if (num == 3) {
            for (int i = 0; i < copyName.length; i++) {
                planMaps.put(String.valueOf(copyId[i]), new CheckPersonBeans(copyId[i], copyName[i], getArray(copyAvtars, i), ""));
            }
            mCopyAdapter.updateLocateState(copyName);
        }
    }

    // 越界时返回空字符串
    private String getArray(String[] array, int i) {
        if (i >= array.length) {
            return "";
        } else {
            return array[i];
        }
    }

    // Runs from onCreate and again before each search. It replaces the list, index maps and
    // adapter but keeps the pick map, along with copyId and copyName.
    private void initData() {
        checkPersonBeansList = new ArrayList<>();
        letterIndexes = new HashMap<>();
        isSelected = new HashMap<Integer, Boolean>();//标记是否选中
        if (planMaps == null) planMaps = new LinkedHashMap<>();
        sections = new String[checkPersonBeansList.size()];
        // The adapter gets the list, letterIndexes and isSelected objects created here, so Bind
        // fills them in place and then notifies it.
        mCopyAdapter = new CheckPersonListAdapter(this, checkPersonBeansList, letterIndexes, sections, isSelected, type);
        mListView.setAdapter(mCopyAdapter);

        mCopyAdapter.setOnCityClickListener(new CheckPersonListAdapter.OnCopyClickListener() {

            @Override
            public void onCopyClick(String Id, CheckPersonBeans plan) {
                // Outside Add mode the map is cleared first, so only the latest pick is held; in
                // Add mode picks accumulate, and picking the same id again replaces its entry
                // without moving it.
                if (type != Add) {//编辑跳转
                    planMaps.clear();
                }
                planMaps.put(Id, plan);
                pullBase();
                mCopyAdapter.updateLocateState(copyName);

            }

            @Override
            public void onRemoveClick(String Id) {
                // Removing an id that isn't picked changes nothing and skips the rebuild.
                if (planMaps.containsKey(Id)) {
                    planMaps.remove(Id);
                    pullBase();
                    mCopyAdapter.updateLocateState(copyName);
                }
            }
        });
    }

    // With an empty map all three arrays become zero-length, which onIntentClick treats as no
    // pick.
    void pullBase() {
        copyId = new int[planMaps.size()];
        copyName = new String[planMaps.size()];
        copyAvtars = new String[planMaps.size()];
        int index = 0;
        Iterator<Map.Entry<String, CheckPersonBeans>> iter = planMaps.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, CheckPersonBeans> entry = iter.next();
            CheckPersonBeans val = entry.getValue();
            copyId[index] =  val.userId;
            copyName[index] = val.userName;
            // Avatars already containing http are kept as they are, others go through
            // Utils.getImageFileUrl; userAvatar must not be null here.
            if (val.userAvatar.contains("http")) {
                copyAvtars[index] = val.userAvatar;
            } else {
                copyAvtars[index] = Utils.getImageFileUrl(val.userAvatar);
            }
            ++index;
        }
    }

    private void initView() {
        setOperationContent("确定");
        mListView = (ListView) findViewById(R.id.listview_all_city);
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                int position = mCopyAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
        searchBox = (EditText) findViewById(R.id.et_search);
        SpannableString spanString = new SpannableString("搜索");
        // The true flag makes the 14 a dip size, applied only to the hint text.
        AbsoluteSizeSpan abs = new AbsoluteSizeSpan(14, true);
        spanString.setSpan(abs, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchBox.setHint(new SpannedString(spanString));
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action triggers a reload; returning false leaves the
                // event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchBox.getText().toString() != null) {
                        //搜索关键字
                        String editcon = "&keyword=" + Uri.encode(searchBox.getText().toString());
                        searchBox.setFocusable(false);
                        searchBox.setFocusableInTouchMode(false);
                        // The keyword is sent twice, Uri-encoded in the URL and as the keyWord
                        // form field; the reply comes back under 355 and refills the emptied list
                        // through Bind.
                        initData();
                        setLoadingDiaLog(true);
                        Map<String,String> params = new HashMap<>();
                        params.put("keyWord", searchBox.getText().toString());
                        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/workPersonHourHandler.ashx?action=checkworkperson"+ editcon, 355, params, CheckWorkPersonActivity.this);
                        searchBox.setFocusable(true);
                        searchBox.setFocusableInTouchMode(true);
                    }
                }
                return false;
            }
        });
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        mResultListView = (ListView) findViewById(R.id.listview_search_result);
        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
        clearBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the box does not request the list again.
            case R.id.iv_search_clear:
                searchBox.setText("");
                clearBtn.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mResultListView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
