/*
 * Lists employees so the user can pick an archiver, and returns the pick to the caller as an
 * activity result. getData posts one request for up to 10000 rows under code 355. Nothing here
 * advances page_Index, so it stays 1. Bind rebuilds the employee list and a map from pinyin first
 * letter to first list index, which the side letter bar uses to jump the list. Searching and the
 * "Employee" EventBus string both refetch. A tap sets result code 1592 with memberId and
 * memberName and finishes.
 */
package com.mobile.cloudcubic.free.process;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.free.adapter.EmployeeAdapter;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilingManActivity extends BaseObjectActivity implements AdapterView.OnItemClickListener {
    private TextView mFindTx;
    private SearchView searchView;
    /**
     * context is this activity itself and is handed to the adapter.
     */
    private Context context = this;
    private EmployeeAdapter adapter;
    private List<DepartmentMember> plans = new ArrayList<>();
    private CopyLetterBar mLetterBar;
    private ListView mListView;
    /**
     * The same map instance is given to EmployeeAdapter, so Bind fills it in place and the adapter
     * sees the new indexes without being rebuilt.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<String, Integer>();
    private View seeOrganization;
    private String mSearchEdit = "";
    private int page_Index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // initData must run before getData, because Bind relies on the adapter and views created
        // there.
        initData();
        getData();
    }

    /**
     * The refetch keeps the current search term and page.
     */
    public void onEventMainThread(String str) {
        if (str.equals("Employee")) {
            getData();
        }
    }

    private void initData() {
        searchView = findViewById(R.id.search_view);
        mFindTx = findViewById(R.id.find_tx);
        mListView = findViewById(R.id.id_list_view);
        ScrollConstants.setListViewEmpty(mListView, this);
        seeOrganization = findViewById(R.id.id_see_organization);
        adapter = new EmployeeAdapter(context, plans, letterIndexes);
        mListView.setAdapter(adapter);
        TextView overlay = findViewById(R.id.tv_letter_overlay);
        mLetterBar = findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The letter touched on the side bar is turned into a list position by the
                // adapter, and the list scrolls there.
                int position = adapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                //搜索
                mSearchEdit = editcon.replace("&keyword=", "");
                page_Index = 1;
                getData();
            }
        });
        mFindTx.setText("按部门架构查看");
        searchView.setHint("请输入姓名/手机号/工号来查询");
        mListView.setOnItemClickListener(this);
        // The organization entry is hidden even though its label is set above.
        seeOrganization.setVisibility(View.GONE);
    }

    private void getData() {
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("keyWord", mSearchEdit);
        _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=10000", 355, params, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_employee_activity);
    }

    @Override
    protected String setTitleString() {
        return "归档人";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onIntentClick1(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {
            Bind(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    protected void Bind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200)  //当status等于200是返回数据
        {
            // page_Index is always 1 here, so both the list and the letter map are cleared before
            // refilling.
            if (page_Index == 1) {
                plans.clear();
                letterIndexes.clear();
            }
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            JSONArray row = JSON.parseArray(data.getString("rows"));
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        DepartmentMember entity = new DepartmentMember();
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("personnelName");
                        entity.img = obj.getString("avatar");
                        entity.company = obj.getString("departmentName");
                        entity.positionStr = obj.getString("roleName");
                        entity.pinyin = obj.getString("pinyin");
                        entity.mobile = obj.getString("mobile");
                        entity.colorR = obj.getIntValue("r");
                        entity.colorG = obj.getIntValue("g");
                        entity.colorB = obj.getIntValue("b");
                        plans.add(entity);
                    }
                }
            }
            // A letter is recorded only where it differs from the previous row. First letters A,
            // A, B, D map to A→0, B→2, D→3. If a letter reappears later, put overwrites it with
            // the later index.
            for (int index = 0; index < plans.size(); index++) {
                // 当前汉语拼音首字母
                String currentLetter = PinyinUtils.getCopyLetter(plans.get(index).pinyin);
                // 上个汉语拼音首字母，如果不存在为空字符串
                String previewLetter = index >= 1 ? PinyinUtils.getCopyLetter(plans.get(index - 1).pinyin) : "";
                if (!TextUtils.equals(currentLetter, previewLetter)) {
                    letterIndexes.put(currentLetter, index);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NewProcessActivity.class);
        intent.putExtra("memberId", plans.get(position).id);
        intent.putExtra("memberName", plans.get(position).name);//归档人
        // The class named in the intent is not started. setResult returns these extras to the
        // calling activity with code 1592.
        setResult(1592, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
