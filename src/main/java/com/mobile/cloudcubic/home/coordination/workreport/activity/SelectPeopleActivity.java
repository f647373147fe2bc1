/*
 * Lets the user pick departments and people from lists the server returns, keeps those picks
 * across reloads and searches, and passes the final choice on through EventBus. The intent's type
 * sets the title, which request is sent and what the confirm button does. initData sends the
 * request, onSuccess rebuilds both lists and ticks the entries found in copyList, and
 * setDepartData refreshes the counters. The picks live in selectDepartmentList and
 * selectPersonnelList, which the select-all row, SelectedInfo events and reloads all change.
 * Before each reload, changeCopyData must copy those picks into copyList, because onSuccess
 * rebuilds the ticks from copyList alone.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.DailyDepartmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.PersonnelInfoAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectedInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listens for clicks on the hint, select-all, selected-count and confirm views, and for
 * pull-to-refresh on the scroll view. Selection events arrive through the EventBus
 * onEventMainThread methods.
 */
public class SelectPeopleActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>{
    private final String TAG = SelectPeopleActivity.class.getSimpleName();
    private String titleName;
    private SearchView searchView;
    private PullToRefreshScrollView pullScrollview;
    private ListViewScroll departmentLv,departmentPersonnelLv;
    /**
     * type comes from the intent and decides the title, the request and the confirm path. moudle
     * is only sent as a request parameter when type is 3, 4 or 5.
     */
    private int type,moudle;
    private DailyDepartmentAdapter departmentAdapter;
    private PersonnelInfoAdapter personnelInfoAdapter;

    private TextView hintTv;//提示文字
    private RelativeLayout hintRela;//提示布局
    private TextView isSelectTv;//跳转已选择界面
    private TextView checkTv;//确定人员
    private TextView allcountTv;//人员总数
    private CheckBox checkAllCb;//人员选框是否选中
    private LinearLayout selectAllLine;//全部选择布局

    /**
     * departmentInfoList and personnelInfoList are the rows shown by the two adapters. They are
     * cleared and refilled on every successful load, and a search narrows personnelInfoList in
     * place.
     */
    private ArrayList<DepartmentInfo> departmentInfoList=new ArrayList<DepartmentInfo>();
    private ArrayList<PersonnelInfo> personnelInfoList=new ArrayList<PersonnelInfo>();
    /**
     * Ids to show as ticked on the next load; isCompany tells department entries from person
     * entries. A sticky EventBus list can replace it, and changeCopyData refills it from the
     * current picks.
     */
    private ArrayList<CopyPeople> copyList = new ArrayList<>();
    /**
     * Search text with the "&keyword=" prefix removed. It is appended to the request URL in
     * initData and reset to empty on pull-down refresh.
     */
    private String searchStr = "";
    /**
     * The current picks. onSuccess does not clear these lists, so they can hold entry objects from
     * an earlier load; matching against them is by id.
     */
    private ArrayList<DepartmentInfo> selectDepartmentList = new ArrayList<>();
    private ArrayList<PersonnelInfo> selectPersonnelList = new ArrayList<>();

    /**
     * Set to true when an Integer event of 1 clears the select-all box.
     */
    private boolean isChildChange;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_add_people);
        // The type extra defaults to 2 and moudle defaults to 1 when the extras are absent. Types
        // 3, 4 and 5 share one title, and any type outside 1 to 6 gets the same title as type 2.
        type=getIntent().getIntExtra("type",2);
        moudle=getIntent().getIntExtra("moudle",1);
        switch (type){
            case 1:
                titleName="选择可见人员";
                break;
            case 2:
                titleName="选择抄送人员";
                break;
            case 3:
            case 4:
            case 5:
                titleName="选择下级提醒人员";
                break;
            case 6:
                titleName="选择执行人员";
                break;
            default:
                titleName="选择抄送人员";
                break;
        }
        setTitleString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registers for sticky events before the first request is sent, so a sticky CopyPeople
        // list posted earlier can reach copyList and be ticked when the response is parsed.
        // onDestroy undoes this registration.
        EventBus.getDefault().registerSticky(this);
        initView();
        initData();
    }

    private void initView(){
        searchView= (SearchView)findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // An empty query restores the department list and the select-all row, saves the
                // picks and reloads from the server. A non-empty query filters locally with no
                // request, keeping people whose userName contains the text. Each search filters
                // the list as it currently stands.
                searchStr = editcon.replace("&keyword=","");
                if(TextUtils.isEmpty(searchStr)){
                    departmentLv.setVisibility(View.VISIBLE);
                    selectAllLine.setVisibility(View.VISIBLE);
                    changeCopyData();
                    initData();
                    return;
                }
                int i ;
                ArrayList<PersonnelInfo> searchList = new ArrayList<PersonnelInfo>();
                for(i = 0;i<personnelInfoList.size();i++){
                    PersonnelInfo personnelInfo = personnelInfoList.get(i);
                    String username = personnelInfo.userName;
                    if(username.contains(searchStr)){
                        searchList.add(personnelInfo);
                    }
                }
                // Refills the same list object so that personnelInfoAdapter, which was built with
                // it, shows the filtered rows. Departments and the select-all row are hidden while
                // the filter is active.
                personnelInfoList.clear();
                for(i = 0;i<searchList.size();i++){
                    personnelInfoList.add(searchList.get(i));
                }
                selectAllLine.setVisibility(View.GONE);
                departmentLv.setVisibility(View.GONE);
                personnelInfoAdapter.notifyDataSetChanged();
            }
        });
        searchView.setHint("请输入关键字进行搜索");
        pullScrollview= (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Allows both pull directions. Pulling down reloads the data, while pulling up only ends
        // the refresh, because no paging is done.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH,false);

        hintRela= (RelativeLayout) findViewById(R.id.rela_hint);
        isSelectTv= (TextView) findViewById(R.id.tv_is_select);
        checkTv= (TextView) findViewById(R.id.tv_check);
        allcountTv= (TextView)findViewById(R.id.tv_all_count);
        hintTv= (TextView) findViewById(R.id.tv_hint);
        checkAllCb= (CheckBox) findViewById(R.id.cb_check);
        departmentLv= (ListViewScroll) findViewById(R.id.lv_department);
        departmentPersonnelLv= (ListViewScroll) findViewById(R.id.lv_department_personnel);
        selectAllLine= (LinearLayout) findViewById(R.id.line_all_select);
        hintRela.setOnClickListener(this);
        selectAllLine.setOnClickListener(this);
        isSelectTv.setOnClickListener(this);
        checkTv.setOnClickListener(this);
        // isCanClick is true only for types 3, 4 and 5, and both adapters receive its negation
        // together with type.
        boolean isCanClick = false;
        if(type == 3 || type == 4 || type == 5){
            isCanClick = true;
        }
        departmentAdapter = new DailyDepartmentAdapter(this,departmentInfoList,!isCanClick,type);
        personnelInfoAdapter = new PersonnelInfoAdapter(this,personnelInfoList,!isCanClick,type);
        departmentLv.setAdapter(departmentAdapter);
        departmentPersonnelLv.setAdapter(personnelInfoAdapter);
    }

    /**
     * Saves the current selection into copyList before a reload. onSuccess clears both lists and
     * rebuilds selectStatus only from copyList, so without this step a refresh or a cleared search
     * would drop every choice. Persons go in first with isCompany false, then departments with
     * isCompany true, as the callers post them, so that matching keeps the two kinds apart.
     */
    private void changeCopyData(){
        copyList.clear();
        int i;
        for(i=0;i<selectPersonnelList.size();i++){
            PersonnelInfo personnelInfo = selectPersonnelList.get(i);
            CopyPeople copyPeople = new CopyPeople();
            copyPeople.isCompany = false;
            copyPeople.name = personnelInfo.userName;
            copyPeople.id = personnelInfo.id;
            copyList.add(copyPeople);
        }
        for(i=0;i<selectDepartmentList.size();i++){
            DepartmentInfo departmentInfo = selectDepartmentList.get(i);
            CopyPeople copyPeople = new CopyPeople();
            copyPeople.isCompany = true;
            copyPeople.name = departmentInfo.name;
            copyPeople.id = departmentInfo.id;
            copyList.add(copyPeople);
        }
    }

    /**
     * Shows the loading dialog and sends one request, always tagged 732, which is the only tag
     * onSuccess handles. Types 3 to 5 POST action=reminduser with moudle. Type 6 sends a GET to
     * action=userlist without parameters. Every other type POSTs action=userlist with type sent as
     * moudle. The same call also decides whether the long-press hint is shown.
     */
    private void initData(){
        setLoadingDiaLog(true);
        String url ;
        switch (type){
            case 3:
            case 4:
            case 5:
                HashMap<String,String>tempMap = new HashMap<>();
                tempMap.put("moudle",moudle+"");
                url = "/newmobilehandle/newcalenderprogramme.ashx?action=reminduser"+searchStr;
                _Volley().volleyStringRequest_POST(url,732,tempMap,this);
                break;
            default:
                url = "/newmobilehandle/newcalenderprogramme.ashx?action=userlist"+searchStr;
                HashMap<String,String>params=new HashMap<>();
                if(type != 6){
                    params.put("moudle",type+"");
                    _Volley().volleyStringRequest_POST(url,732,params,this);
                }else{
                    _Volley().volleyRequest_GET(url,732,this);
                }
                break;
        }

        // The key is the class name followed by type, so the hint is tracked separately for each
        // type. The value stays 0 until the hint is tapped, which stores 1. For example, with type
        // 2 the hint appears on each load until the user taps it once.
        int firstIn = SharePreferencesUtils.getBasePreferencesInteger(this,getClass().getName()+type);
        if(firstIn != 0){
            hintRela.setVisibility(View.GONE);
        }else{
            hintRela.setVisibility(View.VISIBLE);
            switch (type){
                case 1:
                    hintTv.setText("长按可将其设置为默认可见人员(部门)");
                    break;
                case 2:
                    hintTv.setText("长按可将其设置为默认抄送人员(部门)");
                    break;
                case 6:
                    hintTv.setText("长按可将其设置为默认执行人员(部门)");
                    break;
                default:
                    hintTv.setText("长按可将其设置为默认人员(部门)");
                    break;
            }
        }
    }

    /**
     * 解析数据
     *
     * @param result 服务器返回的json结果
     * @param what   接口标识
     */
    @Override
    public void onSuccess(String result, int what) {
        setLoadingDiaLog(false);
        JSONObject object=Utils.jsonIsTrue(result);
        JSONObject resultObj;
        // Any status other than 200 shows the server's msg and leaves the current lists untouched.
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(this,object.getString("msg"));
        } else {
            if(732==what){
                // Brings back the department list and the select-all row, which an active search
                // hides, because the reload replaces the filtered rows.
                departmentLv.setVisibility(View.VISIBLE);
                selectAllLine.setVisibility(View.VISIBLE);
                departmentInfoList.clear();
                personnelInfoList.clear();
                resultObj = object.getJSONObject("data");
                // The "rows" array holds the departments and "userList" holds the people. Both
                // arrays are parsed into fresh objects, so selectStatus starts false unless
                // copyList matches the entry.
                JSONArray departmentArray = resultObj.getJSONArray("rows");
                int i;
                for(i=0;i<departmentArray.size();i++){
                    JSONObject departmentObj = departmentArray.getJSONObject(i);
                    DepartmentInfo departmentInfo = new DepartmentInfo();
                    departmentInfo.id = departmentObj.getIntValue("id");
                    departmentInfo.name = departmentObj.getString("name");
                    departmentInfo.personCount = departmentObj.getIntValue("personCount");
                    departmentInfo.isdefault = departmentObj.getIntValue("isdefault");
                    // Ticks a department whose id is among copyList's departments (isCompany) and
                    // adds it to the selection once, so repeated reloads do not add it twice.
                    if(copyList.size() >0){
                        int d;
                        for(d = 0;d<copyList.size();d++){
                            CopyPeople copyPeople = copyList.get(d);
                            if(copyPeople.isCompany && copyPeople.id == departmentInfo.id){
                                departmentInfo.selectStatus = true;
                                boolean isHaveAdd = false;
                                int k;
                                for(k = 0;k<selectDepartmentList.size();k++){
                                    DepartmentInfo localDepartInfo = selectDepartmentList.get(k);
                                    int id = localDepartInfo.id;
                                    if(id == departmentInfo.id){
                                        isHaveAdd = true;
                                        break;
                                    }
                                }
                                if(!isHaveAdd){
                                    selectDepartmentList.add(departmentInfo);
                                }
                                break;
                            }
                        }
                    }
                    departmentInfoList.add(departmentInfo);
                }
                departmentAdapter.notifyDataSetChanged();

                JSONArray peopleArray = resultObj.getJSONArray("userList");
                for(i=0;i<peopleArray.size();i++){
                    JSONObject peopleObj = peopleArray.getJSONObject(i);
                    PersonnelInfo personnelInfo = new PersonnelInfo();
                    personnelInfo.userName = peopleObj.getString("userName");
                    personnelInfo.headUrl = peopleObj.getString("avatars");
                    personnelInfo.companyName = peopleObj.getString("companyName");
                    personnelInfo.id = peopleObj.getIntValue("id");
                    personnelInfo.isdefault = peopleObj.getIntValue("isdefault");
                    // Same matching as for departments, but only against entries whose isCompany
                    // is false. For example, if copyList holds person id 7 and department id 7,
                    // person 7 and department 7 are each ticked once and do not affect each other.
                    if(copyList.size() >0){
                        int d;
                        for(d = 0;d<copyList.size();d++){
                            CopyPeople copyPeople = copyList.get(d);
                            if(!copyPeople.isCompany && copyPeople.id == personnelInfo.id){
                                personnelInfo.selectStatus = true;
                                boolean isHaveAdd = false;
                                int k;
                                for(k = 0;k<selectPersonnelList.size();k++){
                                    PersonnelInfo localPersonnelInfo = selectPersonnelList.get(k);
                                    int id = localPersonnelInfo.id;
                                    if(id == personnelInfo.id){
                                        isHaveAdd = true;
                                        break;
                                    }
                                }
                                if(!isHaveAdd){
                                    selectPersonnelList.add(personnelInfo);
                                }
                                break;
                            }
                        }
                    }
                    personnelInfoList.add(personnelInfo);
                }
                personnelInfoAdapter.notifyDataSetChanged();

                // The total in brackets counts the people loaded and ignores departments.
                allcountTv.setText("("+personnelInfoList.size()+")");
                setDepartData();
            }
        }
    }

    /**
     * Recomputes peopleCount and the two labels from the current picks. The confirm button counts
     * people only, while the selected-count label also reports departments when any are picked.
     * For example, 3 people and 2 departments give "确定(3)" and a label naming 3 people and 2
     * departments.
     */
    private void setDepartData(){
        peopleCount = selectPersonnelList.size();
        if(selectDepartmentList.size() >0){
            checkTv.setText("确定("+peopleCount+")");
            isSelectTv.setText("已选择："+peopleCount+"人,其中包含有"+selectDepartmentList.size()+"部门(含子部门)");
        }else{
            checkTv.setText("确定("+peopleCount+")");
            isSelectTv.setText("已选择："+peopleCount+"人");
        }
        // The colour marks either kind of choice, and the view is enabled for either kind as well.
        isSelectTv.setTextColor(getResources().getColor(peopleCount >0 || selectDepartmentList.size()>0 ? R.color.buleSky:R.color.wuse377));
        isSelectTv.setEnabled(peopleCount >0 || selectDepartmentList.size()>0);

        // The adapter receives new ArrayLists holding the same entry objects. Adding to or
        // removing from the activity's lists later does not change the adapter's lists, but
        // changes to an entry's fields show in both.
        SelectListInfo selectListInfo = new SelectListInfo();
        ArrayList<DepartmentInfo> newDepart = new ArrayList<>();
        for(int i=0;i<selectDepartmentList.size();i++){
            DepartmentInfo departmentInfo = selectDepartmentList.get(i);
            newDepart.add(departmentInfo);
        }
        selectListInfo.selectDepartmentList = newDepart;
        ArrayList<PersonnelInfo> newPersonnal = new ArrayList<>();
        for(int i=0;i<selectPersonnelList.size();i++){
            PersonnelInfo personnelInfo = selectPersonnelList.get(i);
            newPersonnal.add(personnelInfo);
        }
        selectListInfo.selectPersonnelList = newPersonnal;
        departmentAdapter.setSelectInfo(selectListInfo);
    }

    /**
     * 网络请求失败
     *
     * @param obj  失败信息
     * @param what 接口标识
     */
    @Override
    public void onFailure(Object obj, int what) {
        setLoadingDiaLog(false);
        // Only hides the loading dialog and reports the failure. The lists and picks stay as they
        // were.
        Config.setRequestFailure(this,obj);
    }

    @Override
    protected String setTitleString() {
        return titleName;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Stores the posted list itself rather than a copy of its items. Later clear and add calls in
     * changeCopyData therefore act on that same list object.
     */
    public void onEventMainThread(ArrayList<CopyPeople> copyList){
        this.copyList = copyList;
    }

    /**
     * Any value other than 1 is ignored. A value of 1 only unticks the select-all box and does not
     * change the picks.
     */
    public void onEventMainThread(Integer i) {
        if(i==1){
            isChildChange=true;
            checkAllCb.setChecked(false);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // SelectedInfo events change selectStatus and the pick lists without notifying the
        // adapters. The rows are therefore redrawn when this activity comes back to the front, for
        // example on return from IsSelectActivity.
        departmentAdapter.notifyDataSetChanged();
        personnelInfoAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(SelectedInfo selectedInfo){
        // Type 0 carries a department and type 1 a person, and isAdd chooses between picking and
        // unpicking. Any other type only refreshes the counters.
        switch (selectedInfo.type){
            case 0://部门
                DepartmentInfo departmentInfo = selectedInfo.departmentInfo;
                if(selectedInfo.isAdd){
                    int i;
                    // A department already picked, matched by id, ends the handler early, so the
                    // counters are not recomputed for a duplicate add.
                    for(i = 0;i<selectDepartmentList.size();i++){
                        DepartmentInfo localDepartInfo = selectDepartmentList.get(i);
                        int id = localDepartInfo.id;
                        if(id == departmentInfo.id){
                            return;
                        }
                    }
                    departmentInfo.selectStatus = true;
                    selectDepartmentList.add(departmentInfo);
                }else{
                    // Removal is by id, as for persons below: after a reload the listed entry is a
                    // new object, while the chosen one kept in selectDepartmentList is the old one.
                    for(int k = 0;k<selectDepartmentList.size();k++){
                        if(selectDepartmentList.get(k).id == departmentInfo.id){
                            selectDepartmentList.remove(k);
                            break;
                        }
                    }
                    // Unticks every listed row with that id, while the removal above drops only
                    // the first pick with that id.
                    int i;
                    for(i=0;i<departmentInfoList.size();i++){
                        DepartmentInfo departmentInfo1 = departmentInfoList.get(i);
                        if(departmentInfo1.id == departmentInfo.id){
                            departmentInfo1.selectStatus = false;
                            departmentInfoList.set(i,departmentInfo1);
                        }
                    }
                }
                break;
            case 1://人员
                PersonnelInfo personnelInfo = selectedInfo.personnelInfo;
                if(selectedInfo.isAdd){
                    int i;
                    // A person already picked is not added again. The incoming object replaces
                    // each listed row with the same id, and the handler returns without
                    // recomputing the counters.
                    for(i = 0;i<selectPersonnelList.size();i++){
                        PersonnelInfo localPersonnelInfo = selectPersonnelList.get(i);
                        int id = localPersonnelInfo.id;
                        if(id == personnelInfo.id){
                            personnelInfo.selectStatus = true;
                            // 已选中时只刷新列表中同一人员的条目
                            for(int j=0;j<personnelInfoList.size();j++){
                                if(personnelInfoList.get(j).id == personnelInfo.id){
                                    personnelInfoList.set(j,personnelInfo);
                                }
                            }
                            return;
                        }
                    }
                    // A new pick is ticked and appended, and setDepartData below updates the
                    // counters.
                    personnelInfo.selectStatus = true;
                    selectPersonnelList.add(personnelInfo);
                }else{
                    int i;
                    // Removes only the first pick with a matching id, then unticks every listed
                    // row with that id.
                    for(i = 0;i<selectPersonnelList.size();i++){
                        PersonnelInfo localPersonnelInfo = selectPersonnelList.get(i);
                        int id = localPersonnelInfo.id;
                        if(id == personnelInfo.id){
                            selectPersonnelList.remove(i);
                            break;
                        }
                    }
                    for(i=0;i<personnelInfoList.size();i++){
                        PersonnelInfo personnelInfo1 = personnelInfoList.get(i);
                        if(personnelInfo1.id == personnelInfo.id){
                            personnelInfo1.selectStatus = false;
                            personnelInfoList.set(i,personnelInfo1);
                        }
                    }
                }
                break;
        }
        setDepartData();
    }
    /**
     * Number of people picked. setDepartData sets it, and it is passed to NextLevelSettingActivity
     * as peopleCount.
     */
    private int peopleCount;

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            case R.id.line_all_select://全选所有人员
                // Toggles against the box's current state. Both pick lists are cleared first and,
                // when selecting, refilled with every row now listed. Unselecting therefore also
                // drops picks that the current list does not show.
                boolean isSelect = false;
                if(checkAllCb.isChecked()){
                    isSelect = false;
                }else{
                    isSelect = true;
                }
                checkAllCb.setChecked(isSelect);
                selectDepartmentList.clear();
                int i;
                for(i=0;i<departmentInfoList.size();i++){
                    DepartmentInfo departmentInfo = departmentInfoList.get(i);
                    departmentInfo.selectStatus = isSelect;
                    departmentInfoList.set(i,departmentInfo);
                    if(isSelect){
                        selectDepartmentList.add(departmentInfo);
                    }
                }
                departmentAdapter.notifyDataSetChanged();
                selectPersonnelList.clear();
                for(i=0;i<personnelInfoList.size();i++){
                    PersonnelInfo personnelInfo = personnelInfoList.get(i);
                    personnelInfo.selectStatus = isSelect;
                    personnelInfoList.set(i,personnelInfo);
                    if(isSelect){
                        selectPersonnelList.add(personnelInfo);
                    }
                }
                personnelInfoAdapter.notifyDataSetChanged();
                setDepartData();
                break;
            case R.id.tv_is_select://查看已选人员
                // Posts new lists as a sticky event before starting IsSelectActivity, so that
                // activity can receive them when it registers. The type goes both in the event and
                // in the intent.
                SelectListInfo selectListInfo = new SelectListInfo();
                ArrayList<DepartmentInfo> newDepart = new ArrayList<>();
                for(i=0;i<selectDepartmentList.size();i++){
                    DepartmentInfo departmentInfo = selectDepartmentList.get(i);
                    newDepart.add(departmentInfo);
                }
                selectListInfo.selectDepartmentList = newDepart;
                ArrayList<PersonnelInfo> newPersonnal = new ArrayList<>();
                for(i=0;i<selectPersonnelList.size();i++){
                    PersonnelInfo personnelInfo = selectPersonnelList.get(i);
                    newPersonnal.add(personnelInfo);
                }
                selectListInfo.selectPersonnelList = newPersonnal;
                selectListInfo.type = type;
                EventBus.getDefault().postSticky(selectListInfo);
                Intent selectIntent = new Intent(this,IsSelectActivity.class);
                selectIntent.putExtra("type",type);
                startActivity(selectIntent);
                break;
            case R.id.tv_check://确定人员
                // Types 1, 2 and 6 post the pick lists themselves, not copies. Types 3 to 5 post
                // the same way and then open NextLevelSettingActivity with type and peopleCount.
                // Any other type posts nothing, and every type finishes this activity.
                switch (type){
                    case 1://可见人员
                    case 2://抄送人员
                    case 6://执行人员
                        SelectListInfo checkList = new SelectListInfo();
                        checkList.selectDepartmentList = selectDepartmentList;
                        checkList.selectPersonnelList = selectPersonnelList;
                        checkList.type = type;
                        EventBus.getDefault().post(checkList);
                        break;
                    case 3:
                    case 4:
                    case 5:
                        Intent checkIntent = new Intent(this,NextLevelSettingActivity.class);
                        SelectListInfo nextList = new SelectListInfo();
                        nextList.selectDepartmentList = selectDepartmentList;
                        nextList.selectPersonnelList = selectPersonnelList;
                        nextList.type = type;
                        EventBus.getDefault().post(nextList);
                        checkIntent.putExtra("type",type);
                        checkIntent.putExtra("peopleCount",peopleCount);
                        startActivity(checkIntent);
                        break;
                }
                finish();
                break;
            case R.id.rela_hint:
                // Storing 1 under the per-type key keeps the hint hidden on later loads for this
                // type.
                SharePreferencesUtils.setBasePreferencesInteger(this,getClass().getName()+type,1);
                hintRela.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Ends the refresh animation at once, clears any search and saves the picks into copyList
        // before reloading, so onSuccess can tick them again.
        pullScrollview.onRefreshComplete();
        searchStr = "";
        changeCopyData();
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Only stops the pull-up indicator; nothing more is loaded.
        pullScrollview.onRefreshComplete();
    }
}
