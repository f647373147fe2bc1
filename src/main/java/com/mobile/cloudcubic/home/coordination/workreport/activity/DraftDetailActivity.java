package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.home.coordination.workreport.adapter.AddInfoRecyclerAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.FollowAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CustomViewUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.FollowCount;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportTemplate;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.JustifyTextView;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the form buttons and the dialog buttons, and as the
 * pull-to-refresh listener for the scroll view wrapping the form. Network results come back
 * through onSuccess and onFailure with the integer code passed to each request.
 */
public class DraftDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private TextView saveTv, commitTv,timeTv,nameTv,allTitleName,startTimeTv,endTimeTv;
    private ImageView headIv;
    private EditText titleEt, contentEt;
    private RecyclerView copyRecyv, visibleRecyv;
    private AddInfoRecyclerAdapter copyAdapter, visibleAdapter;
    private LinearLayout contentLine,missionLine, addCoypLine, addPeopleLine;
    /**
     * Copy recipients shown in copyRecyv. submit joins them into the shareid parameter, and a
     * SelectListInfo event of type 2 replaces the whole list.
     */
    private ArrayList<CopyPeople> copyList = new ArrayList<>();
    /**
     * Holds executors when viewType is 0 and viewers for report types; it is filled from
     * allExecutor or allViewer, posted as executor or viewusersid, and replaced by SelectListInfo
     * events of type 1.
     */
    private ArrayList<CopyPeople> visibleList = new ArrayList<>();
    /**
     * One entry per templatesRow of a report draft; showWork stores each row's EditText on its
     * entry so postWord can read the value back under the template's ctrlid.
     */
    private ArrayList<ReportTemplate> templateList = new ArrayList<>();
    private RelativeLayout startTimeRel, eneTimeRel;
    private PullToRefreshScrollView pullScrollview;
    /**
     * Header text shown until the detail response replaces it with a type-specific title.
     */
    private String titleName=" 草稿 ";
    private AlertDialog dialog;
    private View v;
    private JustifyTextView explainTv;
    private TextView titleTv, checkTv, cancelTv,viewOrCopyTv;
    private ImageSelectView mSelectView;
    /**
     * Full URLs of the images already attached to the draft; only filled and handed to mSelectView
     * when a detail response arrives.
     */
    private ArrayList<String> picturelist = new ArrayList<>();
    /**
     * 0 when the save button started the upload and 1 for commit; kept in a field because the
     * value is only needed later, when the upload callback reaches submit and the status parameter
     * is built.
     */
    private int submitState;
    /**
     * Maps a posting key to the EditText of its row: template rows use their ctrlid string and
     * custom rows use their numeric id turned into a string, and both kinds share this one map.
     */
    private HashMap<String, EditText> editTextHashMap = new HashMap<>();
    /**
     * viewType is the draft's type from the server (0 task, 1 to 3 reports). clickSelect and
     * workSelect record the list index and module of the follow item tapped last, for the dialog's
     * confirm button to use.
     */
    private int viewType, clickSelect, workSelect;
    /**
     * todayList and tomorrowList hold every follow item shown in the grids, including those with
     * no content yet.
     */
    private ArrayList<FollowCount> todayList = new ArrayList<>();
    private ArrayList<FollowCount> tomorrowList = new ArrayList<>();
    /**
     * worketTitle and showstr hold the tapped follow item's title and the text the server returned
     * for it. editClassify is the save action name and refreshStr is the event posted after
     * saving; both depend on viewType.
     */
    private String workHintToady, workHintTomorrow,worketTitle,showstr,todayWork,tomorrowWork,editClassify,refreshStr,name;
    /**
     * showCode records which follow grid opened the dialog, using TOADYCODE or TOMORROWCONDE; id
     * is the draft id used in every request.
     */
    private int showCode,id;
    /**
     * Request codes for the follow-item content requests; onClick also compares showCode against
     * them to choose between the today list and the tomorrow list.
     */
    private final int TOADYCODE=123;
    private final int TOMORROWCONDE=124;
    /**
     * Raw follow rows from the detail response, kept in fields because showWork reads them again
     * after onSuccess has parsed them.
     */
    private JSONArray todayArray,tomorrowArray;
    /**
     * Modules already filled into the today and tomorrow sections, checked in onClick so the same
     * module cannot be inserted twice.
     */
    private ArrayList<Integer> todayS = new ArrayList<>();
    private ArrayList<Integer> tomorrowS = new ArrayList<>();

    /**
     * customBeanArrayList holds the parsed calendrCustomRows. todayListS and tomorrowListS hold
     * only the follow items that carry content, and these are what postWord sends.
     */
    private ArrayList<CalendrCustomBean> customBeanArrayList = new ArrayList<>();
    private ArrayList<FollowCount> todayListS =new ArrayList<>();
    private ArrayList<FollowCount> tomorrowListS =new ArrayList<>();
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_draft_detail);
        // Falls back to id 1 when the launching intent carries no "id" extra.
        id=getIntent().getIntExtra("id",1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        // Registration is needed so onEventMainThread receives the SelectListInfo events sent back
        // by SelectPeopleActivity.
        EventBus.getDefault().register(this);
        setLoadingDiaLog(true);
        // Request code 732 sends the response into the detail branch of onSuccess, which clears
        // the old state and rebuilds the form.
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id="+id,732,this);
    }

    private void initView() {
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Allows pulling in both directions; only pull-down reloads, and pull-up just ends the
        // refresh.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH,false);
        headIv=(ImageView) findViewById(R.id.iv_head);
        nameTv=(TextView)findViewById(R.id.tv_name);
        timeTv=(TextView)findViewById(R.id.tv_time);
        saveTv = (TextView) findViewById(R.id.tv_save);
        allTitleName=(TextView)findViewById(R.id.tv_titlename);
        titleEt = (EditText) findViewById(R.id.et_title);
        startTimeTv=(TextView)findViewById(R.id.tv_start_time);
        endTimeTv=(TextView)findViewById(R.id.tv_end_time);
        contentEt = (EditText) findViewById(R.id.et_content);
        viewOrCopyTv=(TextView)findViewById(R.id.tv_view_or_copy);
        commitTv = (TextView) findViewById(R.id.tv_commit);
        contentLine = (LinearLayout) findViewById(R.id.line_content);
        missionLine = (LinearLayout) findViewById(R.id.line_mission);
        addCoypLine = (LinearLayout) findViewById(R.id.line_add_copy);
        addPeopleLine = (LinearLayout) findViewById(R.id.line_add_people);
        startTimeRel = (RelativeLayout) findViewById(R.id.real_start_time);
        eneTimeRel = (RelativeLayout) findViewById(R.id.real_end_time);
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        // Nine grid slots, matching the picker's max image count set below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(DraftDetailActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Passes the current selection, both server URLs and local paths, so the picker
                // opens with it preselected. The picker's result replaces the whole list in
                // onActivityResult.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // Uses 732 as the activity request code, the same number as the detail request;
                // the two never mix because one returns through onActivityResult and the other
                // through onSuccess.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        saveTv.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        addCoypLine.setOnClickListener(this);
        addPeopleLine.setOnClickListener(this);
        startTimeRel.setOnClickListener(this);
        eneTimeRel.setOnClickListener(this);
        copyRecyv = (RecyclerView) findViewById(R.id.recyv_copy);
        visibleRecyv = (RecyclerView) findViewById(R.id.recyv_visible);
        copyRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        visibleRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        copyAdapter = new AddInfoRecyclerAdapter(this, copyList);
        visibleAdapter = new AddInfoRecyclerAdapter(this, visibleList);
        copyRecyv.setAdapter(copyAdapter);
        visibleRecyv.setAdapter(visibleAdapter);
        // Same spacing decoration on both horizontal people lists.
        copyRecyv.addItemDecoration(new RecyvItemDecoration(this, 14, 14, 2));
        visibleRecyv.addItemDecoration(new RecyvItemDecoration(this,14, 14,2));
        allTitleName.setText(titleName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it the bus keeps a reference to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String result, int paramInt) {
        setLoadingDiaLog(false);
        // Code 20840 is the image upload started by postpic. Its raw response string goes to
        // submit as the uploaded-path list, before any status check.
        if(paramInt == 20840){
            submit(result);
        }else {
            // Every other response must carry status 200. Otherwise the server's msg is shown and
            // nothing else in this branch runs.
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") != 200)
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            else if (paramInt == 732) {
                // Clears everything the detail branch fills, so a pull-down refresh rebuilds the
                // form rather than adding a second copy of each row and person.
                contentLine.removeAllViews();
                customBeanArrayList.clear();
                copyList.clear();
                visibleList.clear();
                todayList.clear();
                tomorrowList.clear();
                todayListS.clear();
                tomorrowListS.clear();
                templateList.clear();
                picturelist.clear();
                JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
                // Saved in fields before showWork runs because showWork reads both arrays, both to
                // fill the follow lines and to build the follow grids.
                todayArray=jsonObject.getJSONArray("todayWorkRows");
                tomorrowArray=jsonObject.getJSONArray("tomorrowWorkRows");
                todayWork=jsonObject.getString("todayWork");
                tomorrowWork=jsonObject.getString("tomorrowWork");
                String headUlr=jsonObject.getString("avatars");
                name=jsonObject.getString("username");
                String time=jsonObject.getString("createTime");
                ImagerLoaderUtil.getInstance(DraftDetailActivity.this).displayMyImage(headUlr, headIv,
                        R.drawable.userhead_portrait);
                nameTv.setText(name);
                timeTv.setText(time);
                viewType=jsonObject.getIntValue("type");
                // Each case sets the save action (editClassify), the refresh event (refreshStr)
                // and the header. Type 0 fills the fixed task fields directly, types 1 to 3 build
                // template rows through showWork, and any other value leaves those fields unset.
                switch (viewType){
                    case 0:
                        editClassify="edittask";
                        viewOrCopyTv.setText("执行人");
                        refreshStr="tasklist";
                        titleName="草稿(任务)";
                        contentEt.setText(jsonObject.getString("content"));
                        titleEt.setText(jsonObject.getString("title"));
                        startTimeTv.setText(jsonObject.getString("beginDate"));
                        endTimeTv.setText(jsonObject.getString("endDate"));
                        // Custom rows go after the task fields; for report types they go after the
                        // template rows that showWork has just added.
                        addCustomContent(jsonObject);
                        break;
                    case 1:
                        refreshStr="dailylist";
                        editClassify="editdaily";
                        titleName="草稿(日报)";
                        showWork(jsonObject);
                        addCustomContent(jsonObject);
                        break;
                    case 2:
                        refreshStr="weeklylist";
                        editClassify="editweekly";
                        titleName="草稿(周报)";
                        showWork(jsonObject);
                        addCustomContent(jsonObject);
                        break;
                    case 3:
                        refreshStr="monthlylist";
                        editClassify="editmonthly";
                        titleName="草稿(月报)";
                        showWork(jsonObject);
                        addCustomContent(jsonObject);
                        break;
                }
                allTitleName.setText(titleName);
                // imageRows may be absent. Stored paths are turned into full URLs, and that is how
                // postpic and submit later tell existing images apart from new local files.
                JSONArray imageArray = jsonObject.getJSONArray("imageRows");
                if (imageArray != null) {
                    for (int j = 0; j < imageArray.size(); j++) {
                        JSONObject paobj = imageArray.getJSONObject(j);
                        picturelist.add(Utils.getImageFileUrl(paobj.getString("path")));
                    }
                }
                mSelectView.setResults(picturelist);
                String str;
                // Tasks list their people under allExecutor and reports under allViewer; both fill
                // visibleList.
                if(viewType==0){
                    str="allExecutor";
                }else{
                    str="allViewer";
                }
                JSONArray copyArray=jsonObject.getJSONArray("allShireId");
                for(int i=0;i<copyArray.size();i++){
                    JSONObject obj=copyArray.getJSONObject(i);
                    CopyPeople copyPeople=new CopyPeople();
                    copyPeople.name=obj.getString("name");
                    copyPeople.headUrl=obj.getString("avatars");
                    copyPeople.id=obj.getIntValue("id");
                    copyList.add(copyPeople);
                }
                copyAdapter.notifyDataSetChanged();
                JSONArray visibleArray=jsonObject.getJSONArray(str);
                for(int i=0;i<visibleArray.size();i++){
                    JSONObject obj=visibleArray.getJSONObject(i);
                    CopyPeople copyPeople=new CopyPeople();
                    copyPeople.name=obj.getString("name");
                    copyPeople.headUrl=obj.getString("avatars");
                    copyPeople.id=obj.getIntValue("id");
                    visibleList.add(copyPeople);
                }
                visibleAdapter.notifyDataSetChanged();
            }else if(paramInt==20872){
                ToastUtils.showShortToast(DraftDetailActivity.this,jsonIsTrue.getString("msg"));
                EventBus.getDefault().post(refreshStr);
                EventBus.getDefault().post("draft");
                finish();
            }else if(paramInt==TOADYCODE||paramInt==TOMORROWCONDE){
                setLoadingDiaLog(false);
                String str = jsonIsTrue.getJSONObject("data").getString("str");
                showContentDialog(str,worketTitle, paramInt);
            }
        }
    }
    /**
     * Builds the report form: one row per templatesRow appended to contentLine, then the follow
     * grids inserted in front of them. With both grids and at least two templates the children end
     * up as [todayGrid, template0, tomorrowGrid, template1, ...], and onClick relies on that order
     * to find its target row. If a grid is empty, its slot is skipped and the indices shift.
     */
    private void showWork(JSONObject jsonObject){
        // The task-only block with the title, content and time fields is hidden for reports.
        missionLine.setVisibility(View.GONE);
        JSONArray someWorkArray=jsonObject.getJSONArray("templatesRow");
        for(int i=0;i<someWorkArray.size();i++){
            JSONObject childObj=someWorkArray.getJSONObject(i);
            ReportTemplate template = new ReportTemplate();
            template.titleStr=childObj.getString("titleStr");
            template.remark = childObj.getString("remark");
            template.type = childObj.getIntValue("type");
            template.checkNunn = childObj.getIntValue("checkNunn");
            template.id=childObj.getString("ctrlid");
            templateList.add(template);
        }
        for(int i=0;i<templateList.size();i++){
            View v = null;
            ReportTemplate template=templateList.get(i);
            // Types 1, 3 and 4 use the single-line layout; type 2 and any unknown type use the
            // multi-line layout.
            switch (template.type) {
                case 1:
                case 3:
                case 4:
                    v = LayoutInflater.from(DraftDetailActivity.this).inflate(R.layout.home_workreport_addtemplates_sigle, null);
                    break;
                case 2:
                    v = LayoutInflater.from(DraftDetailActivity.this).inflate(R.layout.home_workreport_addtemplates, null);
                    break;
                default:
                    v = LayoutInflater.from(DraftDetailActivity.this).inflate(R.layout.home_workreport_addtemplates, null);
                    break;
            }
            // Only the first two templates show existing follow content. Index 0 takes today's
            // rows and index 1 takes tomorrow's, and each non-empty moduleContent becomes one
            // TextView. Layouts without line_follow are skipped.
            if(i==0||i==1){
                LinearLayout followLine=(LinearLayout)v.findViewById(R.id.line_follow);
                if(followLine!=null){
                followLine.setVisibility(View.VISIBLE);
                switch (i){
                    case 0:
                        for(int j=0;j<todayArray.size();j++){
                            JSONObject j1 = todayArray.getJSONObject(j);
                            if(!TextUtils.isEmpty(j1.getString("moduleContent"))){
                                TextView tv=new TextView(DraftDetailActivity.this);
                                tv.setPadding(Utils.dip2px(DraftDetailActivity.this,10),Utils.dip2px(DraftDetailActivity.this,8),
                                        Utils.dip2px(DraftDetailActivity.this,10),Utils.dip2px(DraftDetailActivity.this,8));
                                tv.setTextColor(getResources().getColor(R.color.wuse36));
                                tv.setTextSize(14);
                                tv.setText(j1.getString("moduleContent"));
                                followLine.addView(tv);
                            }
                        }
                        break;
                    case 1:
                        for(int j=0;j<tomorrowArray.size();j++){
                            JSONObject  j1= tomorrowArray.getJSONObject(j);
                            if(!TextUtils.isEmpty(j1.getString("moduleContent"))){
                                TextView tv=new TextView(DraftDetailActivity.this);
                                tv.setPadding(Utils.dip2px(DraftDetailActivity.this,10),Utils.dip2px(DraftDetailActivity.this,8),Utils.dip2px(DraftDetailActivity.this,10),Utils.dip2px(DraftDetailActivity.this,8));
                                tv.setTextColor(getResources().getColor(R.color.wuse36));
                                tv.setTextSize(14);
                                tv.setText(j1.getString("moduleContent"));
                                followLine.addView(tv);
                            }
                        }
                        break;
                }

            }
            }
            TextView titleTv = (TextView) v.findViewById(R.id.tv_title);
            final EditText contEt = (EditText) v.findViewById(R.id.et_content);
            // Matches the single-line layout chosen above for these types.
            if(template.type==1||template.type==3||template.type==4) {
            contEt.setSingleLine(true);
            }
            switch ((template.type)) {
                // Type 3 values come only from DateTimeDialog. The field is disabled, and a tap on
                // the whole row opens the picker and writes the chosen string into it.
                case 3:
                    contEt.setEnabled(false);
                    contEt.setFocusable(false);
                    View allView=v.findViewById(R.id.all_view);
                    allView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new DateTimeDialog(DraftDetailActivity.this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                @Override
                                public void getDateTime(String dateTime) {
                                    contEt.setText(dateTime);
                                }
                            }).show();
                        }
                    });
                    break;
                case 4:
                    // Type 4 rows accept digits only.
                    contEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
            }
            // postWord reads this map by ctrlid to build the form parameters.
            editTextHashMap.put(template.id, contEt);
            contEt.setText(template.remark);
            // A checkNunn of 1 adds a suffix to the visible title. Only the title changes; nothing
            // in this activity blocks posting when the field is empty.
            titleTv.setText(template.checkNunn == 1 ? template.titleStr + "(必填)" : template.titleStr);
            // Keeps the EditText on the template too; set(i) stores back the same object it took
            // from the list.
            template.editText = contEt;
            templateList.set(i, template);
            contentLine.addView(v);
        }
        // Every row goes into todayList for the grid. A row that already has moduleContent is also
        // marked in todayS and added to todayListS, so it is sent again on save and cannot be
        // inserted a second time.
        for(int i=0;i<todayArray.size();i++){
            JSONObject toadyChildObj=todayArray.getJSONObject(i);
            FollowCount template = new FollowCount();
            template.count = toadyChildObj.getIntValue("count");
            template.title = toadyChildObj.getString("title");
            template.module = toadyChildObj.getIntValue("module");
            template.content=toadyChildObj.getString("moduleContent");
            todayList.add(template);
            if(!template.content.equals("")){
                todayS.add(template.module);
                todayListS.add(template);
            }
        }
        // The grid appears only when there are today rows. The first template's title becomes the
        // dialog's confirm label for today items.
        if(todayList.size()>0){
            if(templateList.size()>0){
                workHintToady=templateList.get(0).titleStr;
            }
            View v = LayoutInflater.from(DraftDetailActivity.this).inflate(R.layout.home_workreport_addtemplates_follow, null);
            TextView hintTv = (TextView) v.findViewById(R.id.tv_hint);
            hintTv.setVisibility(View.GONE);
            RecyclerView followRecyv = (RecyclerView) v.findViewById(R.id.recyv_follow);
            // Nested scrolling is turned off so the grid scrolls with the outer
            // PullToRefreshScrollView.
            followRecyv.setNestedScrollingEnabled(false);
            FollowAdapter followAdapter = new FollowAdapter(DraftDetailActivity.this, todayList);
            followRecyv.setLayoutManager(new GridLayoutManager(DraftDetailActivity.this, 3));
            followRecyv.setAdapter(followAdapter);
            // A tap records the item's module, index and title for onClick, then asks the server
            // for that module's text. The reply comes back under TOADYCODE and opens
            // showContentDialog.
            followAdapter.setListener(new FollowAdapter.ItemClickListener() {
                @Override
                public void itemClick(int i) {
                    FollowCount template=todayList.get(i);
                     workSelect =template.module;
                    clickSelect=i;
                    worketTitle=template.title;
                    setLoadingDiaLog(true);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "" + viewType);
                    _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=todaywork&module=" + template.module, TOADYCODE, map, DraftDetailActivity.this);
                }
            });
            // Index 0 puts today's grid above the first template row, which becomes child 1.
            contentLine.addView(v,0);
        }
        for(int j = 0; j< tomorrowArray.size(); j++){
            JSONObject tomorrowChildObj=tomorrowArray.getJSONObject(j);
            FollowCount template = new FollowCount();
            // Tomorrow rows carry their count under "peopleCount", where today rows use "count";
            // the count is later posted as moduleDataCount.
            template.count = tomorrowChildObj.getIntValue("peopleCount");
            template.title = tomorrowChildObj.getString("title");
            template.module = tomorrowChildObj.getIntValue("module");
            template.content=tomorrowChildObj.getString("moduleContent");
            tomorrowList.add(template);
            if(!template.content.equals("")){
                tomorrowS.add(template.module);
                tomorrowListS.add(template);
            }
        }
        if(tomorrowList.size()>0){
            // The second template's title becomes the confirm label for tomorrow items; with fewer
            // than two templates the label stays unset.
            if(templateList.size()>1){
                workHintTomorrow=templateList.get(1).titleStr;
            }
            View v = LayoutInflater.from(DraftDetailActivity.this).inflate(R.layout.home_workreport_addtemplates_follow, null);
            TextView hintTv = (TextView) v.findViewById(R.id.tv_hint);
            hintTv.setVisibility(View.GONE);
            RecyclerView followRecyv = (RecyclerView) v.findViewById(R.id.recyv_follow);
            followRecyv.setNestedScrollingEnabled(false);
            FollowAdapter followAdapter = new FollowAdapter(DraftDetailActivity.this, tomorrowList);
            followRecyv.setLayoutManager(new GridLayoutManager(DraftDetailActivity.this, 3));
            followRecyv.setAdapter(followAdapter);
            followAdapter.setListener(new FollowAdapter.ItemClickListener() {
                @Override
                public void itemClick(int i) {
                    FollowCount template=tomorrowList.get(i);
                    workSelect =template.module;
                    clickSelect=i;
                    worketTitle=template.title;
                    setLoadingDiaLog(true);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "" + viewType);
                    // Reply arrives under TOMORROWCONDE, so the same dialog fills the tomorrow
                    // section on confirm.
                    _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=todaywork&module=" + template.module, TOMORROWCONDE, map, DraftDetailActivity.this);
                }
            });
            // With today's grid and at least two templates, index 2 places this grid right above
            // template 1. Example: [G0, t0, t1] becomes [G0, t0, G1, t1]. Without today's grid,
            // [t0, t1] has exactly two children, so the grid is appended and becomes child 2.
            if(contentLine.getChildCount()>2){
                contentLine.addView(v,2);
            }else{
                contentLine.addView(v);
            }
        }
    }
    /**
     * Parses calendrCustomRows into beans, then inflates one row per bean according to its type
     * and wires up the matching picker. Each row's EditText is registered under the bean id so
     * getCustomerArray can read it back. If the array is missing, no custom rows are added.
     */
    private void addCustomContent(JSONObject jsonObject){
        JSONArray jsonArray = jsonObject.getJSONArray("calendrCustomRows");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                CalendrCustomBean bean = new CalendrCustomBean();
                bean.id = object.getIntValue("id");
                bean.type = object.getIntValue("type");
                int checkNull = object.getIntValue("checkNull");
                bean.checkNull = checkNull;
                // Any non-zero checkNull adds a suffix to the title; getCustomerArray strips
                // exactly this string before posting the title.
                bean.title = object.getString("title") + (checkNull == 0 ? "" : "（必填)");
                bean.defaultContent = object.getString("defaultContent");
                bean.remark = object.getString("remark");
                bean.customLabelDataID = object.getIntValue("customLabelDataID");
                bean.customLableItemInfo = object.getIntValue("customLableItemInfo");
                bean.muliteItemID = object.getString("muliteItemID");
                JSONArray childArray = object.getJSONArray("childRows");
                // childRows are the choices offered by the dropdown, single-choice and
                // multi-choice pickers. hasChilds is set only when at least one choice exists.
                if (childArray != null && childArray.size() > 0) {
                    bean.hasChilds = true;
                    for (int k = 0; k < childArray.size(); k++) {
                        JSONObject childObj = childArray.getJSONObject(k);
                        CalendrCustomChildBean childBean = new CalendrCustomChildBean();
                        childBean.id = childObj.getIntValue("id");
                        childBean.checkStatus = childObj.getIntValue("isCheck");
                        childBean.remark = childObj.getString("remark");
                        childBean.code = childObj.getString("code");
                        childBean.labelData = childObj.getString("selectCustomLabelData");
                        bean.childList.add(childBean);
                    }
                }
                customBeanArrayList.add(bean);
            }
            for (int i = 0; i < customBeanArrayList.size(); i++) {
                final CalendrCustomBean bean = customBeanArrayList.get(i);
                View v = null;
                // Types 1 and 9 reuse the arrow layout with the arrow hidden, so they look like
                // plain single-line inputs. Types 3 to 8 keep the arrow, and type 2 and unknown
                // types use the multi-line layout.
                switch (bean.type) {
                    case 1:
                    case 9:
                        v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle_arrow, null);
                        ImageView iv = (ImageView) v.findViewById(R.id.iv);
                        iv.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle_arrow, null);
                        break;
                    default:
                        v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                        break;
                }
                TextView titleTv = (TextView) v.findViewById(R.id.tv_title);
                final EditText contEt = (EditText) v.findViewById(R.id.et_content);
                // Moves the cursor to the end of the prefilled text when the field gains focus.
                contEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            contEt.setSelection(contEt.getText().toString().length());
                        }
                    }
                });
                final View allView = v.findViewById(R.id.all_view);
                contEt.setTextIsSelectable(false);
                // Only type 2 allows several lines.
                contEt.setSingleLine(bean.type != 2);
                switch (bean.type) {
                    // Type 3 is a dropdown. singleButtonId starts as the saved
                    // customLableItemInfo, so an untouched field still posts its earlier choice.
                    // The callback overwrites it by list index; bean3 is the same object as bean.
                    case 3:
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        CustomViewUtils pullDownUtils = new CustomViewUtils();
                        CalendrCustomBean bean3 = customBeanArrayList.get(i);
                        bean3.singleButtonId = bean.customLableItemInfo;
                        customBeanArrayList.set(i, bean3);
                        final int finalI2 = i;
                        pullDownUtils.setPullDown(this, allView, bean.childList, new CustomViewUtils.SingleClick() {
                            @Override
                            public void select(int id, String result) {
                                contEt.setText(result);
                                CalendrCustomBean bean1 = customBeanArrayList.get(finalI2);
                                bean1.singleButtonId = id;
                                customBeanArrayList.set(finalI2, bean1);
                            }
                        });
                        break;
                    // Type 5 is a single-choice group handled like the dropdown: the saved choice
                    // is the starting value and each selection overwrites singleButtonId.
                    case 5:
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        CustomViewUtils singleUtils = new CustomViewUtils();
                        CalendrCustomBean bean5 = customBeanArrayList.get(i);
                        bean5.singleButtonId = bean.customLableItemInfo;
                        customBeanArrayList.set(i, bean5);
                        final int finalI = i;
                        singleUtils.setSingleGroupClick(this, allView, bean.childList, new CustomViewUtils.SingleClick() {
                            @Override
                            public void select(int id, String result) {
                                contEt.setText(result);
                                CalendrCustomBean bean1 = customBeanArrayList.get(finalI);
                                bean1.singleButtonId = id;
                                customBeanArrayList.set(finalI, bean1);
                            }
                        });
                        break;
                    // Type 4 is a multi-choice group. The EditText tag holds the comma-joined ids
                    // of the chosen items and starts as the saved muliteItemID. Each selection
                    // rebuilds the text and the tag from selectPosition. For example, picking
                    // items with ids 11 and 13 and remarks A and C gives the text "A、C" and the
                    // tag "11,13".
                    case 4:
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        final CustomViewUtils utils = new CustomViewUtils();
                        contEt.setTag(bean.muliteItemID);
                        utils.setPluralGroupClick(this, allView, bean.childList, new CustomViewUtils.PluralClick() {
                            @Override
                            public void select(int ID, String info, ArrayList<Integer> selectPosition) {
                                contEt.setText(info);
                                StringBuffer stringBuffer = new StringBuffer();
                                StringBuffer idBuffer = new StringBuffer();
                                idBuffer.setLength(0);
                                for (int k = 0; k < selectPosition.size(); k++) {
                                    CalendrCustomChildBean bean1 = bean.childList.get(selectPosition.get(k));
                                    if (stringBuffer.toString().equals("")) {
                                        stringBuffer.append(bean1.remark);
                                    } else {
                                        stringBuffer.append("、" + bean1.remark);
                                    }
                                    if (idBuffer.toString().equals("")) {
                                        idBuffer.append(bean1.id + "");
                                    } else {
                                        idBuffer.append("," + bean1.id);
                                    }
                                }
                                // getCustomerArray posts this tag, not the visible text.
                                contEt.setTag(idBuffer.toString());
                                contEt.setText(stringBuffer);
                            }
                        });
                        break;
                    // Type 6 is a person picker. The saved name and id are seeded as one
                    // CopyPeople, and the list is kept both on the bean and as the row's tag. A
                    // new pick clears the list and stores only the chosen person, so the field
                    // holds at most one entry after a selection.
                    case 6:
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        CustomViewUtils selectUtils = new CustomViewUtils();
                        CopyPeople people = new CopyPeople();
                        people.name = bean.remark;
                        people.stringId = bean.muliteItemID;
                        bean.selectPeopleList.add(people);
                        allView.setTag(bean.selectPeopleList);
                        selectUtils.setSelectPeopleClick(this, allView, new CustomViewUtils.SelectPeople() {
                            @Override
                            public void select(String ID, String name1) {
                                bean.selectPeopleList.clear();
                                contEt.setText(name1);
                                CopyPeople people = new CopyPeople();
                                people.stringId = ID;
                                people.name = name1;
                                bean.selectPeopleList.add(people);
                                allView.setTag(bean.selectPeopleList);
                            }
                        });
                        break;
                    // Type 8 is a date field using the platform DatePickerDialog, opened on
                    // today's date.
                    case 8:
                        ImageView iv = (ImageView) v.findViewById(R.id.iv);
                        iv.setImageDrawable(getResources().getDrawable(R.mipmap.time2));
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        allView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Calendar calendar1 = Calendar.getInstance();
                                DatePickerDialog mDialog1 = new DatePickerDialog(DraftDetailActivity.this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                                        // Calendar months start at 0, so one is added. Month and
                                        // day are not zero-padded.
                                        contEt.setText(i + "-" + (i1 + 1) + "-" + i2);
                                    }
                                }, calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DAY_OF_MONTH));
                                // Blocks focus on the picker's inner fields so the soft keyboard
                                // does not open over the spinners.
                                mDialog1.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                                mDialog1.show();
                            }
                        });
                        break;
                    // Type 9 takes decimal numbers, with extra input limits from the filter
                    // supplied by CustomViewUtils.
                    case 9:
                        InputFilter[] filters = {new CustomViewUtils().getFilter()};
                        contEt.setFilters(filters);
                        contEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        break;
                }
                // The key is the bean id as a string; getCustomerArray looks the EditText up with
                // the same key.
                editTextHashMap.put(bean.id + "", contEt);
                // defaultContent is only a hint; the saved remark is the actual value.
                contEt.setHint(bean.defaultContent);
                contEt.setText(bean.remark);
                titleTv.setText(bean.title);
                contentLine.addView(v);
            }
        }
    }
    // 接收通讯录消息
    public void onEventMainThread(SelectListInfo info) {
        // Type 1 replaces the visible or executor list and type 2 replaces the copy list, matching
        // the type extra sent when SelectPeopleActivity is opened. Departments are added first,
        // flagged isCompany, then personnel, and submit turns that flag into the 1 or 2 posted
        // after each id.
        int i;
        switch (info.type) {
            case 1:
                visibleList.clear();
                for (i = 0; i < info.selectDepartmentList.size(); i++) {
                    DepartmentInfo departmentInfo = info.selectDepartmentList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = true;
                    copyPeople.id = departmentInfo.id;
                    copyPeople.name = departmentInfo.name;
                    visibleList.add(copyPeople);
                }
                for (i = 0; i < info.selectPersonnelList.size(); i++) {
                    PersonnelInfo personnelInfo = info.selectPersonnelList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = false;
                    copyPeople.id = personnelInfo.id;
                    copyPeople.name = personnelInfo.userName;
                    copyPeople.headUrl = personnelInfo.headUrl;
                    visibleList.add(copyPeople);
                }
                visibleAdapter.notifyDataSetChanged();
                break;
            case 2:
                copyList.clear();
                for (i = 0; i < info.selectDepartmentList.size(); i++) {
                    DepartmentInfo departmentInfo = info.selectDepartmentList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = true;
                    copyPeople.id = departmentInfo.id;
                    copyPeople.name = departmentInfo.name;
                    copyList.add(copyPeople);
                }
                for (i = 0; i < info.selectPersonnelList.size(); i++) {
                    PersonnelInfo personnelInfo = info.selectPersonnelList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = false;
                    copyPeople.id = personnelInfo.id;
                    copyPeople.name = personnelInfo.userName;
                    copyPeople.headUrl = personnelInfo.headUrl;
                    copyList.add(copyPeople);
                }
                copyAdapter.notifyDataSetChanged();
                break;
        }
    }
    @Override
    public void onFailure(Object paramObject, int paramInt) {
        // Failures only close the loading dialog; no message is shown.
        setLoadingDiaLog(false);
    }
    @Override
    protected String setTitleString() {
        // The base title is left empty; the header text comes from allTitleName instead.
        return "";
    }
    @Override
    protected void onBackClick(View v) {
        finish();
    }
    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Save posts status 0 after the image upload step.
            case R.id.tv_save:
                postpic(0);
                break;
            // Confirm button of the follow dialog. The module chosen in the grid is added to the
            // matching filled list, and its text is appended under the first (today) or second
            // (tomorrow) template row. A module that is already filled shows a toast and returns,
            // leaving the dialog open.
            case R.id.tv_check:
                int viewIndex=0;
                switch (showCode){
                    case TOADYCODE:
                        if(!todayS.contains(workSelect)){
                            todayS.add(workSelect);
                            FollowCount followCount=todayList.get(clickSelect);
                            // Changes the FollowCount shared with todayList and adds it to
                            // todayListS, so postWord sends "title:text" as its moduleContent.
                            followCount.content=worketTitle+":"+showstr;
                            todayListS.add(followCount);
                            viewIndex=1;
                        }else{
                            ToastUtils.showShortToast(DraftDetailActivity.this,"该项内容已填入");
                            return;
                        }
                        break;
                    case TOMORROWCONDE:
                        if(!tomorrowS.contains(workSelect)){
                            tomorrowS.add(workSelect);
                            FollowCount followCount=tomorrowList.get(clickSelect);
                            followCount.content=worketTitle+":"+showstr;
                            tomorrowListS.add(followCount);
                            // Tomorrow's target is template 1. That is child 3 when today's grid
                            // sits at index 0 ([G0, t0, G1, t1]) and child 1 otherwise ([t0, t1,
                            // G1]).
                            viewIndex=todayList.size()>0?3:1;
                        }else{
                            ToastUtils.showShortToast(DraftDetailActivity.this,"该项内容已填入");
                            return;
                        }
                        break;
                    default:
                        break;
                }

                // viewIndex stays 0 for any other showCode. The new line only appears if the
                // target child's layout contains line_follow.
                LinearLayout followLine=(LinearLayout)contentLine.getChildAt(viewIndex).findViewById(R.id.line_follow);
                if(followLine!=null){
                    followLine.setVisibility(View.VISIBLE);
                    TextView tv=new TextView(DraftDetailActivity.this);
                    tv.setPadding(Utils.dip2px(DraftDetailActivity.this,10),Utils.dip2px(DraftDetailActivity.this,8),Utils.dip2px(DraftDetailActivity.this,10),Utils.dip2px(DraftDetailActivity.this,8));
                    tv.setTextColor(getResources().getColor(R.color.wuse36));
                    tv.setTextSize(14);
                    tv.setText(worketTitle+":"+showstr);
                    followLine.addView(tv);
                }
                dialog.dismiss();
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            // The current copy list is posted sticky so the picker can open with it preselected.
            // Type 2 also tells the picker which list its SelectListInfo reply should replace.
            case R.id.line_add_copy:
                EventBus.getDefault().postSticky(copyList);
                Intent intentCopy = new Intent(this, SelectPeopleActivity.class);
                intentCopy.putExtra("type", 2);
                startActivity(intentCopy);
                break;
            case R.id.line_add_people:
                EventBus.getDefault().postSticky(visibleList);
                Intent intentPeople = new Intent(this, SelectPeopleActivity.class);
                intentPeople.putExtra("type", 1);
                startActivity(intentPeople);
                break;
            // Commit posts status 1, through the same upload step as save.
            case R.id.tv_commit:
                postpic(1);
                break;
            // The start time may not be earlier than the current time. The current time is
            // formatted and parsed again with the same minute-level pattern, so both values are
            // compared at minute precision. A string that fails to parse is logged and ignored.
            case R.id.real_start_time:
                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String dateTime) {
                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            Date dt1 = format.parse(dateTime);
                            Date dt2 = format.parse(format.format(new Date()));
                            if (dt1.getTime() < dt2.getTime()) {
                                ToastUtils.showShortToast(DraftDetailActivity.this,"开始时间不能小于当前时间！");
                            }else{
                                startTimeTv.setText(dateTime);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
                break;
            // An end time can only be picked after a start time exists, and it must not be earlier
            // than that start; an earlier pick shows a toast and is discarded.
            case R.id.real_end_time:
                if((startTimeTv.getText()==null)||startTimeTv.getText().toString().equals("")){
                    ToastUtils.showShortToast(this,"请先选择开始时间");
                }else{
                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String dateTime) {
                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            Date dt1 = format.parse(dateTime);
                            Date dt2 = format.parse(startTimeTv.getText().toString());
                            if (dt1.getTime() < dt2.getTime()) {
                                ToastUtils.showShortToast(DraftDetailActivity.this,"截止时间不能小于开始时间！");
                            }else{
                                endTimeTv.setText(dateTime);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
                }
                break;

        }
    }

    /**
     * Collects only local paths, since server-hosted images fail the domain check. The upload
     * request is sent even when the list is empty, so every save or commit reaches submit through
     * the 20840 callback; the upload message is only shown when there are files.
     */
    private void postpic(int state) {
        submitState = state;
        ArrayList<String> filePath = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                String path = mSelectView.getResults().get(i);
                filePath.add(path);
            }
        }
        if (filePath.size() > 0) {
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(filePath, 20840, this);
    }

    /**
     * Turns the kept server images back into host-relative paths and puts them before the upload
     * result. For example, existing images R1 and R2 and an upload result U give "R1,R2,U", with
     * the host removed from R1 and R2. If either side is empty, the other is used as is.
     */
    private void submit(String filePath) {
        String path = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (path.equals("")) {
                    path = path + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    path = path + "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        if (!path.equals("")) {
            if (!filePath.equals("")) {
                filePath = path + "," + filePath;
            } else {
                filePath = path;
            }
        }
        // Each copy recipient becomes "id|type", with type 1 for a department and 2 for a person,
        // joined by commas. For example, department 5 and person 9 give "5|1,9|2".
        String shareid = "";
        for (int i = 0; i < copyList.size(); i++) {
            CopyPeople copyPeople = copyList.get(i);
            int type;
            if (copyPeople.isCompany) {
                type = 1;
            } else {
                type = 2;
            }
            if (shareid.equals("")) {
                shareid = copyPeople.id + "|" + type;
            } else {
                shareid = shareid + "," + copyPeople.id + "|" + type;
            }
        }
        // Same encoding for the visible or executor list.
        String viewId = "";
        for (int i = 0; i < visibleList.size(); i++) {
            CopyPeople copyPeople = visibleList.get(i);
            int type;
            if (copyPeople.isCompany) {
                type = 1;
            } else {
                type = 2;
            }
            if (viewId.equals("")) {
                viewId = copyPeople.id + "|" + type;
            } else {
                viewId = viewId + "," + copyPeople.id + "|" + type;
            }
        }
        // Tasks post the fixed fields directly and need at least one executor; report types go
        // through postWord.
        switch (viewType) {
            case 0:
                Map<String, String> map = new HashMap<>();
                map.put("id", "" + id);
                map.put("path", filePath);
                // Ampersands are removed from the title and content before posting.
                map.put("title", titleEt.getText().toString().replace("&", ""));
                map.put("begindate", startTimeTv.getText().toString());
                map.put("enddate", endTimeTv.getText().toString());
                map.put("remark", contentEt.getText().toString().replace("&", ""));
                map.put("executor", viewId);
                map.put("shareid", shareid);
                map.put("status", "" + submitState);
                if (viewId.equals("")) {
                    ToastUtils.showShortToast(this, "执行人不能为空！");
                } else {
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=" + editClassify, 20872, map, DraftDetailActivity.this);
                }
                break;
            default:
                postWord(filePath, shareid, viewId);
                break;
        }
    }

    /**
     * Builds the report request. The filled follow items go in as JSON arrays, template values go
     * in under their ctrlid, and custom rows go in as customEntityStr. The request is sent only if
     * every required custom field has a value and at least one copy recipient is set.
     */
    private void postWord(String filePath, String shareid, String viewId) {

        Map<String, String> map = new HashMap<>();
        JSONArray todayArray = new JSONArray();
        for (int i = 0; i < todayListS.size(); i++) {
            FollowCount followCount = todayListS.get(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("moduleDataCount", followCount.count);
            jsonObject.put("moduleId", followCount.module);
            jsonObject.put("moduleContent", followCount.content);
            todayArray.add(jsonObject);
        }
        JSONArray tomorrowArray = new JSONArray();
        for (int i = 0; i < tomorrowListS.size(); i++) {
            FollowCount followCount = tomorrowListS.get(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("moduleDataCount", followCount.count);
            jsonObject.put("moduleId", followCount.module);
            jsonObject.put("moduleContent", followCount.content);
            tomorrowArray.add(jsonObject);
        }
        // Both loops write the same ctrlid keys. The second pass reads through editTextHashMap and
        // removes '&', so its values are the ones posted.
        for (int i = 0; i < templateList.size(); i++) {
            ReportTemplate r = templateList.get(i);
            map.put(r.id, r.editText.getText().toString());
        }
        for (int i = 0; i < templateList.size(); i++) {
            ReportTemplate reportTemplate=templateList.get(i);
            String id=reportTemplate.id;
            EditText editText=editTextHashMap.get(id);
            map.put(id, editText.getText().toString().replace("&", ""));
        }
        JSONArray customEntityArray = getCustomerArray();
        // null from getCustomerArray means a required custom field was empty; an alert is shown
        // and nothing is sent.
        if (customEntityArray == null) {
            DialogBox.alert(DraftDetailActivity.this, "必填项不能为空！");
        } else {
            map.put("path", filePath);
            map.put("customEntityStr", customEntityArray.toJSONString());
            map.put("id", this.id + "");
            map.put("viewusersid", viewId);
            map.put("shareid", shareid);
            map.put("totayWork", todayArray.toJSONString());
            map.put("tomorrowWork", tomorrowArray.toJSONString());
            map.put("status", submitState + "");
            if (shareid.equals("")) {
                ToastUtils.showShortToast(this, "抄送人不能为空！");
            } else {
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=" + editClassify, 20872, map, DraftDetailActivity.this);
            }
        }
    }

    /**
     * Returns one JSON object per custom bean, or null as soon as a checkNull == 1 field has no
     * value. Text, date and number types post the EditText text. Dropdown and single-choice types
     * post singleButtonId, where 0 means nothing chosen. Multi-choice posts the EditText tag, and
     * the person picker posts the chosen ids. Other types are added with only ID, type, title and
     * customLableInfo.
     */
    private JSONArray getCustomerArray(){
        JSONArray customEntityArray = new JSONArray();
        for (int i = 0; i < customBeanArrayList.size(); i++) {
            CalendrCustomBean bean = customBeanArrayList.get(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", bean.customLabelDataID);
            jsonObject.put("type", bean.type);
            // Removes the suffix that addCustomContent added to the title.
            jsonObject.put("title", bean.title.replace("（必填)", ""));
            jsonObject.put("customLableInfo", bean.id);
            EditText contentEt = editTextHashMap.get(bean.id + "");
            String content;
            if (contentEt == null) {
                content = "";
            } else {
                content = contentEt.getText().toString();
            }
            switch (bean.type) {
                case 1:
                case 2:
                case 8:
                case 9:
                    if (bean.checkNull == 1 && TextUtils.isEmpty(content)) {
                        return null;
                    }
                    jsonObject.put("customLableItemInfo", 0);
                    jsonObject.put("remark", content);
                    break;
                case 3:
                case 5:
                    if (bean.checkNull == 1 && bean.singleButtonId == 0) {
                        return null;
                    }
                    jsonObject.put("customLableItemInfo", bean.singleButtonId);
                    jsonObject.put("remark", "");
                    break;
                case 4:
                    // The tag is the comma-joined id list set in addCustomContent; a null tag
                    // becomes "" before the required check.
                    String value = (String) contentEt.getTag();
                    if (TextUtils.isEmpty(value)) {
                        value="";
                    }
                    if (bean.checkNull == 1 && TextUtils.isEmpty(value)) {
                        return null;
                    }
                    jsonObject.put("customLableItemInfo", 0);
                    jsonObject.put("remark", value);
                    break;
                case 6:
                    String str = bean.muliteItemID;
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int k = 0; k < bean.selectPeopleList.size(); k++) {
                        CopyPeople people = bean.selectPeopleList.get(k);
                        if (stringBuffer.toString().equals("")) {
                            stringBuffer.append(people.stringId);
                        } else {
                            stringBuffer.append("," + people.stringId);
                        }
                    }
                    // If no person is listed, the saved muliteItemID is posted instead. The
                    // required check still looks at the list itself.
                    if (!stringBuffer.toString().equals("")) {
                        str = stringBuffer.toString();
                    }
                    if (bean.checkNull == 1 && TextUtils.isEmpty(stringBuffer.toString())) {
                        return null;
                    }
                    jsonObject.put("remark", str);
                    jsonObject.put("customLableItemInfo",0);
                    break;
            }
            customEntityArray.add(jsonObject);
        }
        return customEntityArray;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same 732 code that the image picker was started with; a cancelled picker leaves the
        // current selection unchanged.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            mSelectView.setResults(mResults);
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The refresh indicator closes at once, and the loading dialog covers the reload; the
        // detail branch of onSuccess clears the old rows before rebuilding.
        refreshView.onRefreshComplete();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id="+id,732,this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up has nothing to load and only ends the refresh gesture.
        refreshView.onRefreshComplete();
    }
    /**
     * The dialog and its views are created on first use and reused afterwards; each call only
     * replaces the label, text and title. The check and cancel buttons go to this activity's
     * onClick, which reads showCode and showstr as set here.
     */
    private void showContentDialog(String str,String title,int code) {
        showCode = code;
        showstr = str;
        if (dialog == null) {
            v = LayoutInflater.from(this).inflate(R.layout.home_workreport_add_dialog, null);
            explainTv = (JustifyTextView) v.findViewById(R.id.tv_explain);
            titleTv = (TextView) v.findViewById(R.id.tv_title);
            checkTv = (TextView) v.findViewById(R.id.tv_check);
            cancelTv = (TextView) v.findViewById(R.id.tv_cancel);
            checkTv.setOnClickListener(this);
            cancelTv.setOnClickListener(this);
            dialog = new AlertDialog.Builder(this, R.style.DialogStyle).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.setContentView(v);
        } else {
            dialog.show();
        }
        // The confirm label uses the first template's title for today items and the second
        // template's title for tomorrow items.
        if(showCode==TOADYCODE){
            checkTv.setText("填入"+workHintToady);
        }else{
            checkTv.setText("填入"+workHintTomorrow);
        }
        explainTv.setText(showstr);
        titleTv.setText(title);
    }
}
