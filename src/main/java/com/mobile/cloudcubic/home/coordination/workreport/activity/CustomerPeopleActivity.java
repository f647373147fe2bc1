/*
 * Lets the user pick people from a server-loaded user list and sends the picks back over EventBus.
 * A preselection arrives as an ArrayList<CopyPeople> event whose comma-joined names and ids are
 * split into copyList. When the list loads, people whose id is in copyList are marked and added to
 * selectPersonnelList. Row taps arrive as SelectedInfo events that add to or remove from
 * selectPersonnelList, while select-all and the confirm button are handled in onClick.
 * personnelInfoList is what the adapter shows and allPersonnelList keeps the full load for local
 * search; clearing a search or pulling to refresh turns the current picks back into copyList
 * before reloading, so they stay marked.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.PersonnelInfoAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectedInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 功能: 客户选择人员
 **/
public class CustomerPeopleActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    // 选择人员
    private TextView isSelectTv, checkTv, allcountTv;
    private CheckBox checkAllCb;
    private ListViewScroll departmentPersonnelLv;
    //切换选择框的标识
    private boolean isChildChange;
    // 已选人数
    private int peopleCount;
    // 人员适配器
    private PersonnelInfoAdapter personnelInfoAdapter;
    // 人员列表
    private ArrayList<PersonnelInfo> personnelInfoList = new ArrayList<>();
    // 全部人员列表
    private ArrayList<PersonnelInfo> allPersonnelList = new ArrayList<>();
    // 复制对象
    private ArrayList<CopyPeople> copyList = new ArrayList<>();
    // 搜索框
    private SearchView searchView;
    /**
     * Name filter typed in the search box. initData appends it to the request URL, but every path
     * here that calls initData has left it empty, so filtering happens locally against
     * allPersonnelList.
     */
    private String searchStr = "";
    // 拉动刷新
    private PullToRefreshScrollView pullScrollview;

    /**
     * Select-all row; hidden while a search filter is active and shown again once the list
     * reloads.
     */
    private LinearLayout selectAllLine;
    //类别
    private int type;
    /**
     * People currently picked. It outlives reloads and searches, and its size drives every counter
     * that setDepartData writes.
     */
    private ArrayList<PersonnelInfo> selectPersonnelList = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_customer_people);
        type = 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Sticky registration hands over the last sticky event of each subscribed type at once, so
        // a preselection list posted before this screen opened reaches copyList before initData's
        // response is handled.
        EventBus.getDefault().registerSticky(this);
        initView();
        // Must run after initView, because onSuccess writes to the views and the adapter created
        // there.
        initData();
    }

    private void initView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Strips the "&keyword=" fragment from the text the search view reports, so only
                // the typed text is matched against names.
                searchStr = editcon.replace("&keyword=", "");
                if (TextUtils.isEmpty(searchStr)) {
                    selectAllLine.setVisibility(View.VISIBLE);
                    // Rebuilds copyList from the current picks before reloading, because onSuccess
                    // creates fresh PersonnelInfo objects and only re-marks those whose id is
                    // found in copyList.
                    changeCopyData();
                    initData();
                } else {
                    // 搜索人员
                    ArrayList<PersonnelInfo> searchList = new ArrayList<>();
                    // Filtering overwrites personnelInfoList in place, the same instance the
                    // adapter holds. Each search filters the full loaded list.
                    for (int i = 0; i < allPersonnelList.size(); i++) {
                        PersonnelInfo personnelInfo = allPersonnelList.get(i);
                        String name = personnelInfo.userName;
                        // Case-sensitive substring match. With no matches the list shown becomes
                        // empty.
                        if (name.contains(searchStr)) {
                            searchList.add(personnelInfo);
                        }
                    }
                    personnelInfoList.clear();
                    for (int i = 0; i < searchList.size(); i++) {
                        personnelInfoList.add(searchList.get(i));
                    }
                    // Select-all is hidden during a search so it cannot select only the filtered
                    // subset.
                    selectAllLine.setVisibility(View.GONE);
                    personnelInfoAdapter.notifyDataSetChanged();
                }
            }
        });
        searchView.setHint("请输入关键字进行搜索");
        // 列表视图下拉
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // 初始化属性
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);
        // 人员选择底部环节
        isSelectTv = (TextView) findViewById(R.id.tv_is_select);
        checkTv = (TextView) findViewById(R.id.tv_check);
        allcountTv = (TextView) findViewById(R.id.tv_all_count);
        checkAllCb = (CheckBox) findViewById(R.id.cb_check);
        departmentPersonnelLv = (ListViewScroll) findViewById(R.id.lv_department_personnel);
        selectAllLine = (LinearLayout) findViewById(R.id.line_all_select);
        selectAllLine.setOnClickListener(this);
        checkTv.setOnClickListener(this);
        // The adapter keeps this list instance, which is why the list is always cleared and
        // refilled in place rather than reassigned.
        personnelInfoAdapter = new PersonnelInfoAdapter(this, personnelInfoList, false, type);
        departmentPersonnelLv.setAdapter(personnelInfoAdapter);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish posts an empty CopyPeople, including after back and after confirm, so
        // subscribers receive one after the filled result.
        CopyPeople copyPeople = new CopyPeople();
        EventBus.getDefault().post(copyPeople);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //变成选好的数据
    private void changeCopyData() {
        // Only isCompany, name and id are set. onSuccess matches entries by id alone.
        copyList.clear();
        for(int i = 0;i < selectPersonnelList.size();i++){
            PersonnelInfo personnelInfo = selectPersonnelList.get(i);
            CopyPeople copyPeople = new CopyPeople();
            copyPeople.isCompany = false;
            copyPeople.name = personnelInfo.userName;
            copyPeople.id = personnelInfo.id;
            copyList.add(copyPeople);
        }
    }

    private void initData() {
        setLoadingDiaLog(true);
        // Request code 732 is what routes the response to the list-building branch in onSuccess.
        String url = "/newmobilehandle/newcalenderprogramme.ashx?action=userlist" + searchStr;
        _Volley().volleyRequest_GET(url, 732, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg in a dialog and leaves the current list
        // untouched.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(CustomerPeopleActivity.this, jsonIsTrue.getString("msg"));
        } else if (code == 732) {
            selectAllLine.setVisibility(View.VISIBLE);
            // Both lists are cleared so that a reload replaces the previous load instead of
            // appending to it.
            personnelInfoList.clear();
            allPersonnelList.clear();
            JSONArray peopleArray = jsonIsTrue.getJSONObject("data").getJSONArray("userList");
            for (int i = 0; i < peopleArray.size(); i++) {
                JSONObject peopleObj = peopleArray.getJSONObject(i);
                PersonnelInfo info = new PersonnelInfo();
                info.userName = peopleObj.getString("userName");
                info.headUrl = peopleObj.getString("avatars");
                info.companyName = peopleObj.getString("companyName");
                info.id = peopleObj.getIntValue("id");
                info.isdefault = peopleObj.getIntValue("isdefault");
                // Marks a person as picked when their id appears in copyList. For example,
                // copyList ids {3, 7} and a loaded user with id 7 give selectStatus true.
                if (copyList.size() > 0) {
                    for (int k = 0; k < copyList.size(); k++) {
                        if (copyList.get(k).id == info.id) {
                            info.selectStatus = true;
                            boolean b = false;
                            // selectPersonnelList persists across reloads, so without this id
                            // check each refresh would add the same person again. An existing
                            // entry keeps its older object.
                            for(int j = 0;j < selectPersonnelList.size();j++){
                               int id = selectPersonnelList.get(j).id;
                               if(id == info.id){
                                   b = true;
                                   break;
                               }
                            }
                            if(!b) {
                                selectPersonnelList.add(info);
                            }
                            break;
                        }
                    }
                }
                // The same object goes into both lists, so selectStatus changes made through one
                // list are seen through the other.
                personnelInfoList.add(info);
                allPersonnelList.add(info);
            }
            personnelInfoAdapter.notifyDataSetChanged();
            // 部门人员总数量
            allcountTv.setText("(" + personnelInfoList.size() + ")");
            setDepartData();
        }
    }

    private void setDepartData() {
        // Refreshes the confirm button and the "selected" label from the size of
        // selectPersonnelList; the label turns blue-sky when at least one person is picked.
        peopleCount = selectPersonnelList.size();
        checkTv.setText("确定(" + peopleCount + ")");
        isSelectTv.setText("已选择：" + peopleCount + "人");
        isSelectTv.setTextColor(getResources().getColor(peopleCount > 0 ? R.color.buleSky : R.color.wuse377));
        SelectListInfo selectListInfo = new SelectListInfo();
        ArrayList<PersonnelInfo> newPersonnal = new ArrayList<>();
        for (int i = 0; i < selectPersonnelList.size(); i++) {
            PersonnelInfo personnelInfo = selectPersonnelList.get(i);
            newPersonnal.add(personnelInfo);
        }
        selectListInfo.selectPersonnelList = newPersonnal;
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(CustomerPeopleActivity.this, obj);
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
     *  外界点击区域处理
     */
    public void onEventMainThread(Integer i) {
        // Only the value 1 is acted on: the select-all box is unchecked, so a following tap on the
        // row selects everyone again.
        if (i == 1) {
            isChildChange = true;
            checkAllCb.setChecked(false);
        }
    }

    /**
     * 获取复制过来的人员
     */
    public void onEventMainThread(ArrayList<CopyPeople> copyList) {
        // Each incoming entry holds comma-joined names and ids. For example, name "A,B" with
        // stringId "3,7" becomes two entries with ids 3 and 7. An entry whose name and id counts
        // differ is skipped entirely.
        this.copyList.clear();
        for (int i = 0; i < copyList.size(); i++) {
            CopyPeople copyPeople = copyList.get(i);
            String[] names = copyPeople.name.split(",");
            String[] ids = copyPeople.stringId.split(",");
            if (names.length == ids.length) {
                for (int k = 0; k < names.length; k++) {
                    CopyPeople newCopy = new CopyPeople();
                    newCopy.name = names[k];
                    newCopy.stringId = ids[k];
                    try {
                        // A non-numeric id is swallowed and leaves id as a new CopyPeople holds
                        // it, so that entry can only match a user with that same id.
                        newCopy.id = Integer.valueOf(newCopy.stringId);
                    } catch (Exception e) {
                    }
                    this.copyList.add(newCopy);
                }
            }
        }
    }

    /**
     * 选中人员
     **/
    public void onEventMainThread(SelectedInfo selectedInfo) {
        // Only type 1 changes the selection; any other type just refreshes the counters.
        switch (selectedInfo.type) {
            case 1:
                PersonnelInfo personnelInfo = selectedInfo.personnelInfo;
                // 增加
                if (selectedInfo.isAdd) {
                    // 已选列表中存在
                    for (int i = 0; i < selectPersonnelList.size(); i++) {
                        // Already picked: the incoming object replaces the shown entry with the
                        // same id, and the early return skips setDepartData because the count has
                        // not changed.
                        if (personnelInfo.id == selectPersonnelList.get(i).id) {
                            personnelInfo.selectStatus = true;
                            for (int k = 0; k < personnelInfoList.size(); k++) {
                                if (personnelInfoList.get(k).id == personnelInfo.id) {
                                    personnelInfoList.set(k, personnelInfo);
                                }
                            }
                            return;
                        }
                    }
                    personnelInfo.selectStatus = true;
                    selectPersonnelList.add(personnelInfo);
                } else {
                    // 减少
                    for (int i = 0; i < selectPersonnelList.size(); i++) {
                        // Removes only the first entry with this id; the break stops the scan
                        // there.
                        if (selectPersonnelList.get(i).id == personnelInfo.id) {
                            selectPersonnelList.remove(i);
                            break;
                        }
                    }
                    // Clears the mark on the shown entries, although the adapter is not notified
                    // from this handler.
                    for (int i = 0; i < personnelInfoList.size(); i++) {
                        PersonnelInfo selectPersonnnel = personnelInfoList.get(i);
                        if (selectPersonnnel.id == personnelInfo.id) {
                            selectPersonnnel.selectStatus = false;
                            personnelInfoList.set(i, selectPersonnnel);
                        }
                    }
                }
                break;
        }
        setDepartData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_all_select:
                // Flips the checkbox manually, since the tap lands on the surrounding row rather
                // than on the box.
                boolean isChecked = checkAllCb.isChecked() ? false : true;
                checkAllCb.setChecked(isChecked);
                // Clearing first means unchecking drops every pick, including people not in the
                // current list, and checking picks exactly the shown list.
                selectPersonnelList.clear();
                for (int i = 0; i < personnelInfoList.size(); i++) {
                    PersonnelInfo info = personnelInfoList.get(i);
                    info.selectStatus = isChecked;
                    personnelInfoList.set(i, info);
                    if(isChecked){
                        selectPersonnelList.add(info);
                    }
                }
                personnelInfoAdapter.notifyDataSetChanged();
                setDepartData();
                break;
            case R.id.tv_check:
                // Confirming with nothing picked shows a toast and keeps the screen open.
                if (selectPersonnelList.size() == 0) {
                    // 无人员
                    ToastUtils.showShortToast(CustomerPeopleActivity.this, "未选择人员");
                } else {
                    // 人员
                    StringBuffer sbPeopleId = new StringBuffer();
                    // Builds comma-joined ids with no leading comma; picks with ids 3, 7 and 12
                    // give "3,7,12". Names are joined in the same order on the next loop, so each
                    // position matches.
                    for (int i = 0; i < selectPersonnelList.size(); i++) {
                        if (sbPeopleId.toString().equals("")) {
                            sbPeopleId.append("" + selectPersonnelList.get(i).id);
                        } else {
                            sbPeopleId.append("," + selectPersonnelList.get(i).id);
                        }
                    }
                    StringBuffer sbPeopleName = new StringBuffer();
                    for (int i = 0; i < selectPersonnelList.size(); i++) {
                        if (sbPeopleName.toString().equals("")) {
                            sbPeopleName.append("" + selectPersonnelList.get(i).userName);
                        } else {
                            sbPeopleName.append("," + selectPersonnelList.get(i).userName);
                        }
                    }
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.stringId = sbPeopleId.toString();
                    copyPeople.name = sbPeopleName.toString();
                    // The result goes out in stringId and name, the same comma-joined form
                    // onEventMainThread(ArrayList<CopyPeople>) splits apart.
                    EventBus.getDefault().post(copyPeople);
                    finish();
                }
                break;
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Ends the spinner at once; the reload shows its own loading dialog instead.
        pullScrollview.onRefreshComplete();
        searchStr = "";
        changeCopyData();
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The list is not paged, so pulling up only dismisses the refresh indicator.
        pullScrollview.onRefreshComplete();
    }
}
