/*
 * Lists the sub-departments and people of one department, as fetched from the server, and keeps
 * the user's running selection of both. The screen reads its title, a type code and the department
 * id from the launching intent. It registers for sticky EventBus events, so a SelectListInfo that
 * was posted earlier supplies the previously chosen departments and people. initData posts the
 * department id under request flag 732, and onSuccess rebuilds both shown lists from the "rows"
 * and "userList" arrays, marking any entry whose id is already selected. SelectedInfo events add
 * entries to, or drop them from, the selection lists and clear the marks on shown items, while the
 * search box narrows the loaded people by name.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.DailyDepartmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.PersonnelInfoAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectedInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class DeailDepartmentActivity extends BaseActivity {

    private String titleName;
    private int type;
    private SearchView searchView;
    private ListViewScroll departmentLv;
    private ListViewScroll departmentPersonnelLv;
    private ArrayList<DepartmentInfo> departmentInfoList = new ArrayList<DepartmentInfo>();
    /**
     * Holds the chosen departments. The SelectListInfo handler replaces it with the event's own
     * list reference, so adds and removes here change that shared list.
     */
    private ArrayList<DepartmentInfo> lastDepartmentInfo = new ArrayList<DepartmentInfo>();
    private ArrayList<PersonnelInfo> personnelInfoList = new ArrayList<PersonnelInfo>();
    private ArrayList<PersonnelInfo> lastPersonnelInfo = new ArrayList<PersonnelInfo>();
    private DailyDepartmentAdapter departmentAdapter;
    private PersonnelInfoAdapter personnelInfoAdapter;
    /**
     * Defaults to 0 when the intent carries no "departId". It is sent to the server as the string
     * "departmentid".
     */
    private int departId;
    private String searchStr;

    @Override protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_depart_detail);
        titleName = getIntent().getStringExtra("titleName");
        type = getIntent().getIntExtra("type", 0);
        departId = getIntent().getIntExtra("departId", 0);
        setTitleString();
        // Sticky registration hands over the last SelectListInfo already posted, so the prior
        // selection is in place for marking the loaded items.
        EventBus.getDefault().registerSticky(this);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
        initData();
    }

    @Override protected void onDestroy() {
        // Unregisters before the activity is torn down, so no further events reach it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Swaps in the sender's lists by reference rather than copying them, so later edits from
     * SelectedInfo events are visible wherever those lists are held.
     */
    public void onEventMainThread(SelectListInfo selectListInfo) {
        lastDepartmentInfo = selectListInfo.selectDepartmentList;
        lastPersonnelInfo = selectListInfo.selectPersonnelList;
    }

    @Override protected void onBackClick(View v) {
        finish();
    }

    @Override protected void onIntentClick(View v) {

    }

    @Override protected String setTitleString() {
        return titleName;
    }

    private void initData() {
        setLoadingDiaLog(true);
        HashMap<String, String> select = new HashMap<String, String>();
        select.put("departmentid", departId + "");
        // Types 1 and 2 ask for "userlist" and types 3 to 5 ask for "reminduser". Any other type
        // sends no request.
        switch (type) {
            case 1:
                // Each branch uses flag 732, so onSuccess parses every response the same way.
                _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=userlist", 732, select, this);
                break;
            case 2:
                _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=userlist", 732, select, this);
                break;
            case 3:
            case 4:
            case 5:
                _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=reminduser", 732, select, this);
                break;
        }
    }

    private void initViews() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override public void startSearch(String editcon) {
                // Strips the "&keyword=" marker from the search text to leave only the typed term;
                // for example "&keyword=Li" becomes "Li".
                searchStr = editcon.replace("&keyword=", "");
                // An empty term shows the departments again and reloads from the server, because
                // the filter below throws away the people who do not match.
                if (TextUtils.isEmpty(searchStr)) {
                    departmentLv.setVisibility(View.VISIBLE);
                    initData();
                } else {
                    // Collects people whose name contains the term as a case-sensitive substring.
                    ArrayList<PersonnelInfo> keyduo = new ArrayList<PersonnelInfo>();
                    for (int i = 0; i < personnelInfoList.size(); i++) {
                        String object;
                        PersonnelInfo list = personnelInfoList.get(i);
                        object = list.userName;
                        if (object.contains(searchStr)) {
                            keyduo.add(list);
                        }
                    }
                    // Refills the same list object instead of reassigning it, because
                    // personnelInfoAdapter is bound to this instance. Each new search filters what
                    // is left from the last one, so "Wa" typed after "Li" only looks among the
                    // "Li" matches.
                    personnelInfoList.clear();
                    for (int i = 0; i < keyduo.size(); i++) {
                        personnelInfoList.add(keyduo.get(i));
                    }
                    // Hides the department list while search results are shown.
                    departmentLv.setVisibility(View.GONE);
                    personnelInfoAdapter.notifyDataSetChanged();
                }
            }
        });
        departmentLv = (ListViewScroll) findViewById(R.id.lv_department);
        departmentPersonnelLv = (ListViewScroll) findViewById(R.id.lv_department_personnel);
        // Both adapters wrap the field lists, so any clear or add on those lists followed by
        // notifyDataSetChanged keeps the views in step.
        departmentAdapter = new DailyDepartmentAdapter(this, departmentInfoList, false, type);
        personnelInfoAdapter = new PersonnelInfoAdapter(this, personnelInfoList, false, type);
        departmentLv.setAdapter(departmentAdapter);
        departmentPersonnelLv.setAdapter(personnelInfoAdapter);
    }

    /**
     * Handles a tick or untick from an adapter. Type 0 carries a department and type 1 carries a
     * person, and isAdd tells whether the item is being added or removed.
     */
    public void onEventMainThread(SelectedInfo selectedInfo) {
        switch (selectedInfo.type) {
            case 0:
                DepartmentInfo departmentInfo = selectedInfo.departmentInfo;
                if (selectedInfo.isAdd) {
                    boolean isAdd = true;
                    // Checks for duplicates by id; if the department is already selected, nothing
                    // changes.
                    for (int i = 0; i < lastDepartmentInfo.size(); i++) {
                        if (departmentInfo.id == lastDepartmentInfo.get(i).id) {
                            isAdd = false;
                        }
                    }
                    if (!isAdd) {
                        return;
                    }
                    departmentInfo.selectStatus = true;
                    lastDepartmentInfo.add(departmentInfo);
                } else {
                    // Removal here uses ArrayList.remove(Object), so it matches by equals rather
                    // than by id, unlike the person branch below.
                    lastDepartmentInfo.remove(departmentInfo);
                    // Clears the selected mark on every shown department that has the same id.
                    for (int i = 0; i < departmentInfoList.size(); i++) {
                        DepartmentInfo departmentInfo1 = departmentInfoList.get(i);
                        if (departmentInfo1.id == departmentInfo.id) {
                            departmentInfo1.selectStatus = false;
                            departmentInfoList.set(i, departmentInfo1);
                        }
                    }
                }
                break;
            case 1:
                PersonnelInfo personnelInfo = selectedInfo.personnelInfo;
                if (selectedInfo.isAdd) {
                    boolean isAdd = true;
                    // When the person is already selected, it is marked selected and put into the
                    // shown list in place of each entry with that id, then the method returns
                    // without adding a duplicate.
                    for (int i = 0; i < lastPersonnelInfo.size(); i++) {
                        if (personnelInfo.id == lastPersonnelInfo.get(i).id) {
                            isAdd = false;
                            personnelInfo.selectStatus = true;
                            for (int j = 0; j < personnelInfoList.size(); j++) {
                                if (personnelInfoList.get(j).id == personnelInfo.id) {
                                    personnelInfoList.set(j, personnelInfo);
                                }
                            }
                            break;
                        }
                    }
                    if (!isAdd) {
                        return;
                    }
                    personnelInfo.selectStatus = true;
                    lastPersonnelInfo.add(personnelInfo);
                } else {
                    // Removes only the first selected entry with that id.
                    for (int i = 0; i < lastPersonnelInfo.size(); i++) {
                        if (lastPersonnelInfo.get(i).id == personnelInfo.id) {
                            lastPersonnelInfo.remove(i);
                            break;
                        }
                    }
                    for (int i = 0; i < personnelInfoList.size(); i++) {
                        PersonnelInfo personnelInfo1 = personnelInfoList.get(i);
                        if (personnelInfo1.id == personnelInfo.id) {
                            personnelInfo1.selectStatus = false;
                            personnelInfoList.set(i, personnelInfo1);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Utils.jsonIsTrue parses the response. Any status other than 200 shows the server's "msg" in
     * a dialog.
     */
    @Override public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        int status = jsonIsTrue.getIntValue("status");
        if (status != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            switch (flag) {
                case 732:
                    // Both lists are emptied first, so a reload (for example after clearing the
                    // search) does not duplicate entries.
                    personnelInfoList.clear();
                    departmentInfoList.clear();
                    JSONObject data = jsonIsTrue.getJSONObject("data");
                    JSONArray departmentJa = data.getJSONArray("rows");
                    for (int i = 0; i < departmentJa.size(); i++) {
                        JSONObject itemJb = departmentJa.getJSONObject(i);
                        DepartmentInfo departmentInfo = new DepartmentInfo();
                        departmentInfo.id = itemJb.getIntValue("id");
                        departmentInfo.name = itemJb.getString("name");
                        departmentInfo.personCount = itemJb.getIntValue("personCount");
                        departmentInfo.isdefault = itemJb.getIntValue("isdefault");
                        // Marks the department when its id is in the selection. For example, with
                        // selected ids {3, 7}, a row with id 7 gets selectStatus true and a row
                        // with id 5 keeps the default.
                        if (lastDepartmentInfo.size() > 0) {
                            for (int j = 0; j < lastDepartmentInfo.size(); j++) {
                                if (lastDepartmentInfo.get(j).id == departmentInfo.id) {
                                    departmentInfo.selectStatus = true;
                                }
                            }
                        }
                        departmentInfoList.add(departmentInfo);
                    }
                    departmentAdapter.notifyDataSetChanged();

                    // People come from "userList", with the "avatars" field stored as headUrl.
                    // They are marked against lastPersonnelInfo in the same way as the
                    // departments.
                    JSONArray userListJa = data.getJSONArray("userList");
                    for (int i = 0; i < userListJa.size(); i++) {
                        JSONObject itemJb = userListJa.getJSONObject(i);
                        PersonnelInfo personnelInfo = new PersonnelInfo();
                        personnelInfo.userName = itemJb.getString("userName");
                        personnelInfo.headUrl = itemJb.getString("avatars");
                        personnelInfo.companyName = itemJb.getString("companyName");
                        personnelInfo.id = itemJb.getIntValue("id");
                        personnelInfo.isdefault = itemJb.getIntValue("isdefault");
                        if (lastPersonnelInfo.size() > 0) {
                            for (int j = 0; j < lastPersonnelInfo.size(); j++) {
                                if (lastPersonnelInfo.get(j).id == personnelInfo.id) {
                                    personnelInfo.selectStatus = true;
                                }
                            }
                        }
                        personnelInfoList.add(personnelInfo);
                    }

                    personnelInfoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Hides the loading dialog and passes the error to Config for reporting.
     */
    @Override public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }
}
