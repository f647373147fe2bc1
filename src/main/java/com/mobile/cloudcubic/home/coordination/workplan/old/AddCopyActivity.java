/*
 * Lets the user pick staff to copy on a work plan, from a server list grouped by pinyin initial,
 * and returns the picks to the caller. The intent's "num" picks the mode, and when it is 3 a
 * comma-joined selection is parsed and ticked in advance. Request tag 355 fetches the people and
 * Bind fills the adapter. Adapter tap and remove callbacks change planMaps, and pullBase copies it
 * into the parallel copyId, copyName and copyAvtars arrays. Tapping the confirm button joins those
 * arrays back into strings and finishes with result code 10001.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.annotation.SuppressLint;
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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抄送 人员
 */
@SuppressLint({"HandlerLeak", "UseSparseArrays"})
public class AddCopyActivity extends BaseActivity implements View.OnClickListener {
    private ListView mListView;
    // Parallel arrays for the current selection, indexed alike; they stay null until a mode 3
    // prefill or the first adapter tap or remove.
    private int[] copyId = null;
    private String[] copyName = null;
    private String[] copyAvtars = null;
    // Joined result strings built on confirm; in mode 3 they briefly hold the incoming values and
    // are then reset to "" so confirm rebuilds them from the arrays.
    private String addId = "";
    private String addName = "";
    private String addAvtar = "";
    // Mode from the "data" bundle: 1 and 3 show the confirm button, 3 also prefills the selection,
    // and other values leave the confirm action doing nothing.
    private int num;
    // Maps each list position to whether that person is ticked; Bind fills it by position, not by
    // id.
    private HashMap<Integer, Boolean> isSelected;
    private List<Plan> isPlans;
    private PlanListAdapter mCopyAdapter;
    private CopyLetterBar mLetterBar;
    private HashMap<String, Integer> letterIndexes;// 字母索引map
    private String sections[]; // 所有索引字母
    private EditText searchBox;
    private ListView mResultListView;
    private ViewGroup emptyView;
    private ImageView clearBtn;
    private int istitle;
    // People picked so far, in the order they were picked; the source that pullBase copies into
    // the arrays.
    private List<Plan> planMaps;
    //区分员工选择的判断
    private int mCheckMember;

    // initView has to run before initData, because initData binds the adapter to the ListView that
    // initView looks up.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        istitle = getIntent().getIntExtra("istitle", 0);
        mCheckMember=getIntent().getIntExtra("mCheckMember",0);
        Bundle data = getIntent().getBundleExtra("data");
        num = data.getInt("num");
        if (num == 3) {
            addName = data.getString("addName");
            addId = data.getString("addId");
            addAvtar = data.getString("addAvtar");
            // Names come back joined with the full-width comma, so it is turned into an ASCII
            // comma before splitting.
            copyName = convertStrToArray(addName.replace("，",","));
            copyId = convertIntToArray(addId);
            copyAvtars = convertStrToArray(addAvtar);
            addName = "";
            addId = "";
            addAvtar = "";
        }
        initView();
        initData();
        if (mCheckMember>0){
            setTitleContent("添加员工");
        }
        //取抄送人列表
        setLoadingDiaLog(true);
        // A MemberType of 1 asks for the getexUser list and sets a different title; any other
        // value asks for getUser.
        MemberType=getIntent().getIntExtra("MemberType",0);
        if (MemberType==1){
            setTitleContent("添加执行人员");
            _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=getexUser&pageSize=1000", 355, this);
        }else{
            _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=1000", 355, this);
        }
    }
    private int MemberType;
    private String[] convertStrToArray(String str){
        return str.split(",");
    }
    // An entry that fails to parse is logged and left as 0 in the result, so the array length
    // always matches the number of comma-split parts.
    private int[] convertIntToArray(String str){
        String[] strArray = str.split(",");
        int[] intArray = new int[strArray.length];
        for(int i = 0; i<strArray.length;i++) {
            try {
                intArray[i] = Integer.valueOf(strArray[i]);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }


        }
        return intArray;
    }
    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Only tag 355 is handled; a status other than 200 shows the server's "msg" text instead
        // of binding.
        if (tag == 355) {//获取抄送人列表
            JSONObject josnobj= Utils.jsonIsTrue(result);
            if(josnobj.getIntValue("status")==200){
                Bind(result);
            }else{
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,error);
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
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

        // In mode 1, confirming before any pick still returns result 10001 with all three extras
        // empty, so the caller can clear its value.
        if (num == 1 && copyId == null) {
            Intent intent = new Intent();
            intent.putExtra("addId", "");
            intent.putExtra("addName", "");
            intent.putExtra("addAvtar", "");
            setResult(10001, intent);
            finish();
        } else if (num == 1 || num == 3) {
            if (copyId == null) {
                if (mCheckMember>0){
                    DialogBox.alert(this, "请选择员工");
                }else{
                    DialogBox.alert(this, "请选择抄送人员");
                }
            } else {
                // Ids and avatars are joined with ASCII commas and names with the full-width
                // comma, the same format onCreate parses in mode 3.
                for (int i = 0; i < copyId.length; i++) {
                    if (addId.equals("")) {
                        addId = String.valueOf(copyId[i]);
                    } else {
                        addId = addId + "," + String.valueOf(copyId[i]);
                    }
                }
                for (int i = 0; i < copyName.length; i++) {
                    if (addName.equals("")) {
                        addName = copyName[i];
                    } else {
                        addName = addName + "，" + copyName[i];
                    }
                }
                for (int i = 0; i < copyAvtars.length; i++) {
                    if (addAvtar.equals("")) {
                        addAvtar = copyAvtars[i];
                    } else {
                        addAvtar = addAvtar + "," + copyAvtars[i];
                    }
                }
                // If the selection was emptied by removals, copyId has length 0, addId stays "",
                // and an alert is shown instead of a result.
                if (addId == null || addId.equals("")) {
                    if (mCheckMember>0){
                        DialogBox.alert(this, "员工不能为空！");
                    }else{
                        DialogBox.alert(this, "抄送人员不能为空！");
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("addId", addId);
                    intent.putExtra("addName", addName);
                    intent.putExtra("addAvtar", addAvtar);
                    setResult(10001, intent);
                    finish();
                }

            }
        }
    }

    /**
     * 绑定所有人员
     *
     * @param result
     */
    public void Bind(String result) {
        // Expects a response of the form data.rows[], and reads id, name, isCheked, pinyin and
        // avatars from each row.
        String strNew = JSON.parseObject(result).getString("data");// 总数据
        JSONObject modeljson = JSON.parseObject(strNew); //讲总数据转换成对象
        String str = modeljson.getString("rows");// 读取其中的取详细数据
        JSONArray array = JSON.parseArray(str);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = JSON.parseObject(array.get(i).toString());
                if (obj != null) {
                    isPlans.add(new Plan(obj.getIntValue("id"), obj.getString("name"), obj.getIntValue("isCheked"), obj
                            .getString("pinyin"), obj.getString("avatars")));
                }
            }
        }

        // sections gets one slot per person, but only the first person of each initial fills a
        // slot. For initials A, A, B the result is letterIndexes {A:0, B:2} and sections [A, null,
        // B].
        sections = new String[isPlans.size()]; // 有多少种索引

        // 遍历所有人员，获得对应的首字母，对应的下标
        for (int i = 0; i < isPlans.size(); i++) {
            // 当前汉语拼音首字母
            String currentStr = PinyinUtils.getCopyLetter(isPlans.get(i).getPinyin());
            // 上个汉语拼音首字母，如果不存在为""
            String previewStr = i >= 1 ? PinyinUtils.getCopyLetter(isPlans
                    .get(i - 1).getPinyin()) : "";
            if (!TextUtils.equals(currentStr, previewStr)) { // 不同
                letterIndexes.put(currentStr, i);
                sections[i] = currentStr;
            }
        }
        // Every position is first set to unticked, then any position whose id appears in copyId is
        // ticked; duplicate ids in the list are all ticked.
        for (int i = 0; i < isPlans.size(); i++) {
            isSelected.put(i, false);
        }
        if (num == 3 || copyId != null) {
            for (int i = 0; i < copyId.length; i++) {
                for (int k = 0; k < isPlans.size(); k++) {
                    if (isPlans.get(k).getId() == copyId[i]) {
                        isSelected.put(k, true);
                    }
                }
            }
        }
        mCopyAdapter.notifyDataSetChanged();
        //界面数据显示
        if (num == 3) {
            for (int i = 0; i < copyId.length; i++) {
                if(copyAvtars == null || i >= copyAvtars.length){
                    planMaps.add(new Plan(copyId[i], copyName[i], 0, "", ""));
                }else{
                    planMaps.add(new Plan(copyId[i], copyName[i], 0, "", copyAvtars[i]));
                }
            }
            mCopyAdapter.updateLocateState(copyName);
        }
    }

    // 提取字数组
    private String getArray(String[] data, int k) {
        return k + 1 >= data.length ? "" : data[k];
    }

    // Replaces the list, index maps and adapter with new empty ones each time it is called, so the
    // search path also uses it to reset the screen before reloading.
    private void initData() {
        isPlans = new ArrayList<Plan>();
        letterIndexes = new HashMap<String, Integer>();
        isSelected = new HashMap<Integer, Boolean>();
        planMaps = new ArrayList<>();
        sections = new String[isPlans.size()]; // 有多少种索引

        mCopyAdapter = new PlanListAdapter(this, isPlans, letterIndexes,
                sections, isSelected);
        mListView.setAdapter(mCopyAdapter);
        mCopyAdapter.setOnCityClickListener(new PlanListAdapter.OnCopyClickListener() {
            @Override
            public void onCopyClick(String id, Plan plan) {
                planMaps.add(plan);
                pullBase();
                mCopyAdapter.updateLocateState(copyAvtars);
            }

            @Override
            public void onRemoveClick(String id) {
                // Only the first entry whose id, as a string, matches is removed.
                for (int i = 0; i < planMaps.size(); i++) {
                    if (id.equals(planMaps.get(i).getId() + "")) {
                        planMaps.remove(i);
                        break;
                    }
                }
                pullBase();
                mCopyAdapter.updateLocateState(copyAvtars);
            }
        });
    }
    // Rebuilds all three arrays from planMaps, with each avatar passed through
    // Utils.getImageFileUrl, so their lengths always match planMaps.
    void pullBase(){
        //将信息写到 基础数据中去
        copyId = new int[planMaps.size()];
        copyName = new String[planMaps.size()];
        copyAvtars = new String[planMaps.size()];
        for (int i = 0; i < planMaps.size(); i++) {
            Plan val = planMaps.get(i);
            copyId[i] = val.getId();
            copyName[i] = val.getName();
            copyAvtars[i] = Utils.getImageFileUrl(val.getAvtars());
        }
    }
    private void initView() {

        // Title and confirm button appear only in modes 1 and 3; an istitle of 1 replaces the
        // default title.
        if (num == 1 || num == 3) {
            setTitleContent("添加抄送人员");
            if (istitle == 1) {
                setTitleContent("添加人员");
            }
            setOperationContent("确定");
        } else {

            setTitleContent("");
        }

        mListView = (ListView) findViewById(R.id.listview_all_city);

        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar
                .setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
                    @Override
                    public void onLetterChanged(String letter) {
                        // Jumps the list to the position the adapter gives for the touched letter
                        // on the side bar.
                        int position = mCopyAdapter.getLetterPosition(letter);
                        mListView.setSelection(position);
                    }
                });

        searchBox = (EditText) findViewById(R.id.et_search);
        SpannableString ss = new SpannableString("请输入名称查询");
        // The true flag makes the 14 a dip size, so the hint text scales with screen density.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchBox.setHint(new SpannedString(ss));
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // On the keyboard's search action the list is reset and the same endpoint is
                // called again by POST with a keyWord, and the reply goes through onSuccess and
                // Bind.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchBox.getText().toString() != null) {
                        String editcon = searchBox.getText().toString();
                        searchBox.setFocusable(false);
                        searchBox.setFocusableInTouchMode(false);
                        // initData replaces planMaps with an empty list; only mode 1 restores the
                        // earlier picks, so in other modes a search starts with no picks.
                        List<Plan> picked = planMaps;
                        initData();
                        if (num == 1) {
                            planMaps = picked;
                        }
                        setLoadingDiaLog(true);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("keyWord", editcon);
                        if (MemberType==1) {
                            setTitleContent("添加执行人员");
                            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=getexUser&pageSize=1000",355, params, AddCopyActivity.this);
                        }else{
                            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=1000",355, params, AddCopyActivity.this);
                        }
                        searchBox.setFocusable(true);
                        searchBox.setFocusableInTouchMode(true);
                    }
                }
                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });


        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        // 无搜索结果的空布局
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        mResultListView = (ListView) findViewById(R.id.listview_search_result);
        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
        clearBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the search empties the box and hides the clear button, the empty view and
            // the result list; it does not reload the people list.
            case R.id.iv_search_clear:
                searchBox.setText("");
                clearBtn.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mResultListView.setVisibility(View.GONE);
                break;
        }
    }
}
