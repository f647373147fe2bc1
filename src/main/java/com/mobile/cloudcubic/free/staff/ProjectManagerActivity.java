/*
 * Shows a searchable, letter-indexed list of staff members fetched from the server, and opens a
 * screen to add or edit them. onCreate registers for bus events, wires the list, letter bar and
 * search box in initData, then getData posts the keyword. The response tagged 355 reaches Bind,
 * which refills plans and letterIndexes in place and refreshes the adapter they were handed to. A
 * "ProjectManager" string event reloads the list, and the add button offers manual entry or
 * picking from the phone's contacts. The bus registration made in onCreate is undone in onDestroy.
 */
package com.mobile.cloudcubic.free.staff;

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
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.ProjectManagerAdapter;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目经理页面
 */
public class ProjectManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private Context context = this;
    /**
     * The same instance is handed to the adapter in initData; Bind only clears and adds to it and
     * never reassigns it, so the list view keeps showing this data.
     */
    private List<DepartmentMember> plans = new ArrayList<>();
    private ProjectManagerAdapter adapter;
    private CopyLetterBar mLetterBar;
    private ListView mListView;
    /**
     * Maps a first letter to the list position of the first member under it; Bind fills it and the
     * letter bar reads it through the adapter.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<String, Integer>();
    /**
     * Sent as keyWord with every request, so a reload triggered by the bus keeps the last search.
     */
    private String mSearchEdit ="";//查询条件信息
    /**
     * Only ever set to 1 in the shown code, so every successful response replaces the list instead
     * of appending to it.
     */
    private int page_Index = 1;//加载页面页码标记
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Needed for onEventMainThread to receive posts; without the matching unregister in
        // onDestroy the bus would keep the finished activity.
        EventBus.getDefault().register(this);
        setOperationImage(R.mipmap.icon_all_add);
        initData();
        getData();
    }

    /**
     * Lets another screen post the string "ProjectManager" to force a reload; any other string
     * event is ignored.
     */
    public void onEventMainThread(String action) {
        if(action.equals("ProjectManager")){//数据刷新
            getData();
        }
    }

    private void initData(){
        searchView=(SearchView) findViewById(R.id.search_view);
        mListView = (ListView) findViewById(R.id.id_list_view);
        ScrollConstants.setListViewEmpty(mListView,this);
        adapter = new ProjectManagerAdapter(context,plans,letterIndexes);
        mListView.setAdapter(adapter);
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Scrolls so the first member under the touched letter sits at the top of the
                // list.
                int position = adapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Strips the "&keyword=" prefix the search view puts on its text, e.g.
                // "&keyword=Li" becomes "Li".
                mSearchEdit = editcon.replace("&keyword=","");
                // Resetting to page 1 makes Bind clear the old rows before adding the search
                // results.
                page_Index =1;
                getData();
            }
        });
        searchView.setHint("请输入姓名/手机号/工号来查询");
        mListView.setOnItemClickListener(this);
    }

    /**
     * 获取数据
     */
    private void getData(){
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("keyWord", mSearchEdit);//查询条件相关信息
        // The tag 355 comes back in onSuccess, which routes only that tag to Bind; this activity
        // is the callback for both success and failure.
        _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=exlist", 355, params, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_projectmanager_activity);
    }

    @Override
    protected String setTitleString() {
        // The title comes from the same custom name setting that the add dialog uses in its title.
        return Utils.getCustomName(this,"custom_params_exStr");
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        final ActionSheetDialog action = new ActionSheetDialog(this);
        action.builder();
        action.setTitle("请选择添加"+Utils.getCustomName(this,"custom_params_exStr")+"的方式");
        action.setCancelable(true);
        action.setCanceledOnTouchOutside(true);
        action.addSheetItem("手动输入添加", ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent =new Intent(ProjectManagerActivity.this,AddProjectManagerActivity.class);
                // isAdd 2 here and isAdd 1 with a memberId in onItemClick are how the same target
                // screen is told apart for adding versus opening an existing member.
                intent.putExtra("isAdd",2);
                startActivity(intent);
            }
        });
        action.addSheetItem("从手机通讯录添加", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(ProjectManagerActivity.this,MobilePhoneAddressBookActivity.class);
                intent.putExtra("MultiselectSum",3);
                startActivity(intent);
            }
        });
        action.show();
    }

    @Override
    public void onSuccess(String result, int tag) {
        // The loading dialog is hidden before the tag check, so it closes whatever request
        // finished.
        setLoadingDiaLog(false);
        if (tag == 355) {
            Bind(result);
        }
    }

    @Override
    public void onFailure(Object result, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,result);
    }

    /**
     * 解析数据
     */
    protected void Bind(String str) {
        JSONObject jsonobj = Utils.jsonIsTrue(str);
        // Any status other than 200 leaves the list untouched and shows the server's msg.
        if (jsonobj.getIntValue("status") == 200) {
            if(page_Index==1){
                plans.clear();
                letterIndexes.clear();
            }
            // data holds a JSON string whose rows field is the member array, so it is parsed in
            // two steps.
            JSONArray row = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    // Null rows are skipped, so positions in plans need not match positions in the
                    // server array.
                    if (obj != null) {
                        DepartmentMember entity = new DepartmentMember();
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("name");
                        entity.img = obj.getString("avatars");
                        entity.pinyin= obj.getString("pinyin");
                        entity.mobile = obj.getString("mobile");
                        plans.add(entity);
                    }
                }
            }
            // Records the index where each run of equal first letters starts: pinyin A, A, B gives
            // A→0 and B→2; if a letter reappears later, as in A, B, A, the later start overwrites
            // it (A→2).
            for (int index = 0; index < plans.size(); index++) {
                String currentLetter = PinyinUtils.getCopyLetter(plans.get(index).pinyin);
                String previousLetter = index >= 1 ? PinyinUtils.getCopyLetter(plans.get(index - 1).pinyin) : "";
                if (!TextUtils.equals(currentLetter, previousLetter)) {
                    letterIndexes.put(currentLetter, index);
                }
            }
            adapter.notifyDataSetChanged();
        }else {
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,AddProjectManagerActivity.class);
        intent.putExtra("isAdd",1);
        // The clicked position is used directly as an index into plans.
        intent.putExtra("memberId",plans.get(position).id);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销
        EventBus.getDefault().unregister(this);
    }
}
