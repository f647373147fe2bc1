/*
 * Builds the form for a new daily, weekly or monthly work report from a server template, then
 * saves it as a draft or submits it. onCreate posts the template request, and onSuccess routes
 * every response by its request code. The template response either offers to restore a local draft
 * or goes straight to addContent, which inflates one row per template field and per custom field
 * into contentLine and registers each input in editTextHashMap. Save and commit both run postpic,
 * which uploads the images first; the upload response then triggers submit, which reads all shared
 * lists and inputs into one POST. Linked tasks and chosen people come back from other screens as
 * EventBus events.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.AddInfoRecyclerAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.FollowAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.MissionItemAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.MissionItemDeleteAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AllChange;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CustomViewUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.FollowCount;
import com.mobile.cloudcubic.home.coordination.workreport.bean.MissionItem;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportTemplate;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.JustifyTextView;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;
import com.mobile.cloudcubic.widget.view.SideslipListViewScroll;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener so that a single onClick serves the page buttons, the people
 * rows, the task expand bar and the buttons of the preview dialog, told apart by view id.
 */
public class AddReportActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "AddReportActivity";
    private TextView timeTv;
    private TextView saveTv;
    private TextView commitTv;
    private RecyclerView copyRecyv;
    private RecyclerView visibleRecyv;
    private ImageSelectView mSelectView;
    private AddInfoRecyclerAdapter copyAdapter;
    private AddInfoRecyclerAdapter visibleAdapter;

    private LinearLayout addCoypLine;
    private LinearLayout addPeopleLine;
    private LinearLayout contentLine;

    private int type;//类型  1：日报  2：周报  3：月报
    private String titleName;

    /**
     * Request codes for the today and tomorrow preview requests. They also become showCode, which
     * tells the tv_check handler which follow list and which template row to fill.
     */
    private final int TOADYCODE = 123;
    private final int TOMORROWCONDE = 124;

    /**
     * Besides naming the local cache, this value prefixes every per-field preference key and is
     * the action name in the submit URL.
     */
    private String addClassify;//本地缓存分类
    private String refreshStr;//刷新页面的字符串

    /**
     * Template request; the report type is posted with it as the "type" parameter and the reply is
     * routed under request code 732.
     */
    private String urlHead = "/newmobilehandle/newcalenderprogramme.ashx?action=addtemplates&isnew=1";
    /**
     * Filled once in addContent; each entry's editText is set there, and submit and saveLocalData
     * read the typed text through it.
     */
    private ArrayList<ReportTemplate> templateList = new ArrayList<>();
    /**
     * Follow-up counts shown in the grid above the form. todayS and tomorrowS hold indexes into
     * these lists for the items the user has filled in.
     */
    private ArrayList<FollowCount> todayList = new ArrayList<>();
    private ArrayList<FollowCount> tomorrowList= new ArrayList<>();
    /**
     * Copy and visible lists are the same objects the two AddInfoRecyclerAdapters display, so they
     * are cleared and refilled in place rather than replaced.
     */
    private ArrayList<CopyPeople> copyList = new ArrayList<>();
    private ArrayList<CopyPeople> visibleList = new ArrayList<>();
    private RecyclerView followRecyv;

    /**
     * Set only after a successful submit, so finish skips the draft save.
     */
    private boolean isSubmit = false;//是否提交成功

    private Button alloperationBtn;
    private RelativeLayout alloperationRela;


    /**
     * Zero means the screen was not opened from a task, which switches on the task-linking flow.
     */
    private int taskIds;//传入的任务id
    /**
     * Linked tasks, shared by followAdapter and deleteAdapter; every change here needs both
     * adapters notified.
     */
    private ArrayList<MissionItem> list = new ArrayList<MissionItem>();
    private MissionItemAdapter followAdapter;
    private MissionItemDeleteAdapter deleteAdapter;
    private SideslipListViewScroll linkLv;
    private LinearLayout mAllMissionLinear;
    private TextView mAllMissionTx;
    private View mAllMissionView;
    /**
     * True while the task lists show their collapsed size; toggled by the expand bar, which sets
     * size 1 on both adapters when expanding and 0 when collapsing.
     */
    private boolean isCollapse = true;
    /**
     * Set true only by onIntentClick and cleared by the first task list that arrives, so task
     * lists are accepted only after the user opened the task chooser.
     */
    private boolean isLinkeMission;

    /**
     * Template inputs are keyed by template id and custom inputs by their numeric id as text; both
     * share this map, so the last put for a key wins.
     */
    private HashMap<String,EditText> editTextHashMap = new HashMap<>();
    /**
     * Indexes already filled from the preview dialog; the contains check in onClick keeps each
     * item from being added twice.
     */
    private ArrayList<Integer> todayS = new ArrayList<>();
    private ArrayList<Integer> tomorrowS = new ArrayList<>();

    private String workHintToady;//今天的文字提示
    private String workHintTomorrow;//明天的文字提示

    /**
     * Sets the layout, derives the title, cache prefix and refresh tag from the report type, and
     * registers for EventBus; onDestroy undoes the registration.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_add);

        Intent intent = getIntent();
        type = intent.getIntExtra("type",1);
        // The type extra defaults to 1. A value other than 1, 2 or 3 leaves titleName, addClassify
        // and refreshStr null.
        switch (type){
            case 1:
                titleName = "新增日报";
                addClassify = "adddaily";
                refreshStr = "dailylist";
                break;
            case 2:
                titleName = "新增周报";
                addClassify = "addweekly";
                refreshStr = "weeklylist";
                break;
            case 3:
                titleName = "新增月报";
                addClassify = "addmonthly";
                refreshStr = "monthlylist";
                break;
        }
        setTitleString();
        // Registration lets the two onEventMainThread methods receive task and people selections
        // posted by other screens.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        SysApplication.getInstance().addActivity(this);
        // findViewById in initView below expects the layout set in onCreateView to already be in
        // place.
        taskIds = getIntent().getIntExtra("taskIds",0);
        if(taskIds!= 0){
            MissionItem entity = new MissionItem();
            entity.id = taskIds;
            entity.title =getIntent().getStringExtra("title");
            entity.content = getIntent().getStringExtra("content");
            entity.createTime = getIntent().getStringExtra("time");
            list.add(entity);
        }else{
            setOperationContent("关联任务");
        }

        initView();
        initData();

        // The loading dialog is hidden again by the error branch of onSuccess, by the end of
        // addContent, or by onFailure.
        setLoadingDiaLog(true);
        HashMap<String,String> parms = new HashMap<>();
        parms.put("type",""+type);
        _Volley().volleyStringRequest_POST(urlHead,732,parms,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Generic types are erased, so any ArrayList posted on the bus reaches this method, including
     * the sticky people lists posted from onClick. The isLinkeMission flag keeps those out. The
     * incoming list replaces the linked tasks in place so both adapters keep the same reference.
     */
    public void onEventMainThread(ArrayList<MissionItem> info){
        if(info!= null&&isLinkeMission){
            isLinkeMission = false;
            list.clear();
            list.addAll(info);
            if(followAdapter != null){
                followAdapter.notifyDataSetChanged();
            }
            if(deleteAdapter != null){
                deleteAdapter.notifyDataSetChanged();
            }
            // linkLv exists only when addContent built the task section: the first template is
            // type 2 and the report is daily or weekly. Without it the height and expand-bar
            // updates below would fail.
            if(linkLv == null){
                return;
            }

            ScrollConstants.setListViewHeightBasedOnChildren(linkLv);
            mAllMissionTx.setText("展开全部任务("+list.size()+")");
            mAllMissionView.setBackgroundResource(R.mipmap.icon_common_expand_n);
            // The expand bar shows only with more than five tasks; for example, 7 tasks read
            // "展开全部任务(7)" with the bar visible, and 5 tasks hide it.
            if(list.size()>5){
                mAllMissionLinear.setVisibility(View.VISIBLE);
            }else{
                mAllMissionLinear.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Type 1 rebuilds the visible list and type 2 the copy list; any other type is ignored.
     * Departments are added before people, and isCompany marks departments, which submit encodes
     * as "|1" against "|2" for people.
     */
    public void onEventMainThread(SelectListInfo info){
        switch (info.type){
            case 1://可见人
                visibleList.clear();
                for(int i =0;i<info.selectDepartmentList.size();i++){
                    DepartmentInfo departmentInfo = info.selectDepartmentList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = true;
                    copyPeople.id = departmentInfo.id;
                    copyPeople.name = departmentInfo.name;
                    visibleList.add(copyPeople);
                }
                for(int i = 0;i<info.selectPersonnelList.size();i++){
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
            case 2://抄送
                copyList.clear();
                for(int i =0;i<info.selectDepartmentList.size();i++){
                    DepartmentInfo departmentInfo = info.selectDepartmentList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = true;
                    copyPeople.id = departmentInfo.id;
                    copyPeople.name = departmentInfo.name;
                    copyList.add(copyPeople);
                }
                for(int i = 0;i<info.selectPersonnelList.size();i++){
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

    /**
     * Binds the views, sets the image grid and the two horizontal people lists, and attaches click
     * handling. The adapters get the very lists that the events and addContent mutate.
     */
    private void initView(){

        alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button) findViewById(R.id.all_operation_btn);

        // Fixes the top action area and its button to 70dp wide with wrapping height.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 70), ViewGroup.LayoutParams.WRAP_CONTENT,
                alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 70), ViewGroup.LayoutParams.WRAP_CONTENT,
                alloperationBtn);

        timeTv = (TextView) findViewById(R.id.tv_time);
        saveTv = (TextView) findViewById(R.id.tv_save);
        commitTv = (TextView) findViewById(R.id.tv_commit);

        copyRecyv = (RecyclerView) findViewById(R.id.recyv_copy);
        visibleRecyv = (RecyclerView) findViewById(R.id.recyv_visible);
        mSelectView  = (ImageSelectView)findViewById(R.id.image_selelt);
        // Nine grid cells, matching the selector's maximum of nine images below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            // Passing the current results as the initial selection lets the user edit the existing
            // set instead of appending to it. The result returns through onActivityResult under
            // code 732, which is separate from the network request code 732 because the two use
            // different channels.
            @Override
            public void click() {
                //点击相机之后开启相机 多选
                Intent intent = new Intent(AddReportActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);

        addCoypLine = (LinearLayout) findViewById(R.id.line_add_copy);
        addPeopleLine = (LinearLayout) findViewById(R.id.line_add_people);
        contentLine = (LinearLayout) findViewById(R.id.line_content);

        // Both people lists scroll horizontally.
        copyRecyv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        visibleRecyv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));

        copyAdapter = new AddInfoRecyclerAdapter(this,copyList);
        visibleAdapter = new AddInfoRecyclerAdapter(this,visibleList);

        copyRecyv.setAdapter(copyAdapter);
        visibleRecyv.setAdapter(visibleAdapter);

        // The same item spacing applies to both people lists.
        copyRecyv.addItemDecoration(new RecyvItemDecoration(this,14,14, 2));
        visibleRecyv.addItemDecoration(new RecyvItemDecoration(this,14,14, 2));

        addCoypLine.setOnClickListener(this);
        addPeopleLine.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        commitTv.setOnClickListener(this);

    }

    /**
     * Shows the current time as formatted by ReportUtils.getTime in the header.
     */
    private void initData(){
        String time = ReportUtils.getTime();//获取当前时间
        timeTv.setText(time);
    }

    /**
     * Keeps the data object of the template response.
     */
    private JSONObject jsonObject;
    @Override
    public void onSuccess(String result, int code) {
        // The upload reply is not parsed; its raw text is passed to submit, which sends it as the
        // "path" field.
        if(code == 20840){
            setLoadingDiaLog(false);
            submit(result);//图片上传成功
            return;
        }
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Any reply whose status is not 200 shows the server message and stops there, whatever its
        // request code, so the branches below only see status 200.
        if (jsonIsTrue.getIntValue("status") != 200) {
            setLoadingDiaLog(false);
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else if (code == 732) {
            jsonObject = jsonIsTrue.getJSONObject("data");

            // A saved draft flag makes the user choose between restoring and discarding before the
            // form is built.
            if(isHaveLocalData()){
                showHintDialog(jsonObject);
            }else{
                addContent(jsonObject,false);
            }
        } else if (code == 355) {
            if (jsonIsTrue.getIntValue("status") != 200) {
                ToastUtils.showShortCenterToast(this, jsonIsTrue.getString("msg"));
            } else {
                // Task rows are appended to the linked list; this request is sent only when no
                // task id came in, so the list starts empty. At most 30 rows are requested.
                JSONArray jsonArray = jsonIsTrue.getJSONObject("data").getJSONArray("rows");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject j = jsonArray.getJSONObject(i);
                    MissionItem info = new MissionItem();
                    info.id = j.getIntValue("id");
                    info.cspId = j.getIntValue("cspId");
                    info.content = j.getString("content");
                    info.title = j.getString("title");
                    info.isComplete = j.getIntValue("taskState");
                    info.createTime = j.getString("createTime");
                    list.add(info);
                }
                deleteAdapter.notifyDataSetChanged();
                ScrollConstants.setListViewHeightBasedOnChildren(linkLv);
                mAllMissionTx.setText("展开全部任务(" + list.size() + ")");
                mAllMissionView.setBackgroundResource(R.mipmap.icon_common_expand_n);
                if (list.size() > 5) {
                    mAllMissionLinear.setVisibility(View.VISIBLE);
                } else {
                    mAllMissionLinear.setVisibility(View.GONE);
                }
            }
        }else if(code == TOADYCODE||code == TOMORROWCONDE){
            setLoadingDiaLog(false);
            String str = jsonIsTrue.getJSONObject("data").getString("str");
            showContentDialog(str,worketTitle,code);
        }else if(code == 20872){
            isSubmit = true;
            setLoadingDiaLog(false);
            ToastUtils.showShortToast(this,jsonIsTrue.getString("msg"));
            AllChange allChange = new AllChange();
            allChange.changType = 0;
            allChange.className = refreshStr;
            EventBus.getDefault().post(allChange);

            saveLocalData(false);

            // A plain "draft" event is posted only when the report was saved as a draft (state 0).
            if(submitState == 0){
                EventBus.getDefault().post("draft");
            }
            finish();

        }
    }

    /**
     * Parses template rows into templateList and inflates a row per entry, with optional custom
     * rows before and after each. It then adds the top-level custom fields, the today and tomorrow
     * follow grids, and the default copy and visible people. When isHave is true, each template
     * input is prefilled from the local draft. It finishes by hiding the loading dialog.
     */
    private void addContent(JSONObject jsonObject,boolean isHave) {
        JSONArray jsonArray = jsonObject.getJSONArray("rows");
        for(int i = 0;i<jsonArray.size();i++){
            JSONObject childObj = jsonArray.getJSONObject(i);
            ReportTemplate template = new ReportTemplate();
            template.id = childObj.getString("id");
            template.titleStr = childObj.getString("titleStr");
            template.remark = childObj.getString("remark");
            template.type = childObj.getIntValue("type");
            template.checkNunn = childObj.getIntValue("checkNunn");
            template.afterCustomRows = childObj.getJSONArray("afterCustomRows");
            template.beforeCustomRows = childObj.getJSONArray("beforeCustomRows");

            templateList.add(template);
        }

        for(int i = 0;i<templateList.size();i++){
            final ReportTemplate template = templateList.get(i);
            View v ;
            // Types 1, 3 and 4 use a single-line layout; type 2 and any other type use the
            // multi-line layout.
            switch (template.type){
                case 1:
                case 3:
                case 4:
                    v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle,null);
                    break;
                case 2:
                    v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates,null);
                    // The task section is built only under the first template, only when that
                    // template is type 2, and only for daily or weekly reports.
                    if(i==0&&(type==1||type==2)) {
                        LinearLayout followLine = (LinearLayout) v.findViewById(R.id.line_follow);
                        View missionView = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_mission, null);
                        followRecyv = (RecyclerView) missionView.findViewById(R.id.recyv_mission);
                        followRecyv.setNestedScrollingEnabled(false);
                        followAdapter = new MissionItemAdapter(this, list);
                        followRecyv.setLayoutManager(new LinearLayoutManager(this));
                        followRecyv.setAdapter(followAdapter);

                        linkLv = (SideslipListViewScroll) missionView.findViewById(R.id.lv_link_man);

                        // Without a task id the swipe-deletable list is shown instead of the plain
                        // one; with a task id both keep their layout visibility.
                        if (taskIds == 0) {
                            followRecyv.setVisibility(View.GONE);
                            linkLv.setVisibility(View.VISIBLE);
                        }
                        mAllMissionLinear = (LinearLayout) missionView.findViewById(R.id.all_mission_linear);
                        mAllMissionTx = (TextView) missionView.findViewById(R.id.all_mission_tx);
                        mAllMissionView = missionView.findViewById(R.id.all_mission_view);
                        mAllMissionLinear.setOnClickListener(this);
                        deleteAdapter = new MissionItemDeleteAdapter(this, list);
                        linkLv.setAdapter(deleteAdapter);
                        // Each task row gets a single swipe action, a delete item 90dp wide.
                        SwipeMenuCreator creator = new SwipeMenuCreator() {

                            @Override
                            public void create(SwipeMenu menu) {
                                createMenu(menu);
                            }

                            /**
                             * 创建菜单
                             * @param menu
                             */
                            private void createMenu(SwipeMenu menu) {
                                SwipeMenuItem item2 = new SwipeMenuItem(
                                        getApplicationContext());
                                item2.setBackground(new ColorDrawable(Color.rgb(0xF9,
                                        0x3F, 0x25)));
                                item2.setWidth(Utils.dp2px(AddReportActivity.this, 90));
                                item2.setTitle("删除");
                                item2.setTitleSize(14);
                                item2.setTitleColor(Color.WHITE);
                                menu.addMenuItem(item2);
                            }
                        };

                        linkLv.setMenuCreator(creator);
                        linkLv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                                try {
                                    list.remove(position);
                                    if (deleteAdapter != null) {
                                        deleteAdapter.notifyDataSetChanged();
                                    }
                                    mAllMissionTx.setText("展开全部任务(" + list.size() + ")");
                                    ScrollConstants.setListViewHeightBasedOnChildren(linkLv);
                                    if (list.size() > 5) {
                                        mAllMissionLinear.setVisibility(View.VISIBLE);
                                    } else {
                                        mAllMissionLinear.setVisibility(View.GONE);
                                    }
                                } catch (Exception e
                                ) {
                                    e.printStackTrace();
                                }
                                return false;
                            }
                        });

                        followLine.addView(missionView);
                        followLine.setVisibility(View.VISIBLE);

                        // Linkable tasks are fetched only when the screen was not opened from a
                        // task; the reply is handled under code 355.
                        if(taskIds==0){
                            _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=uniontasklist&"
                                    +"tasktabindex=0&pageIndex=1&pageSize=30", 355,AddReportActivity.this);
                        }

                    }

                    break;
                default:
                    v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates,null);
                    break;

            }


            TextView titleTv = (TextView) v.findViewById(R.id.tv_title);
            final EditText contEt = (EditText) v.findViewById(R.id.et_content);
            contEt.setTextIsSelectable(false);
            // Single-line input for the field types that use the single-line layout.
            if(template.type==1||template.type==3||template.type==4) {
                contEt.setSingleLine(true);
            }
            // Type 3 fields are disabled and unfocusable, so taps go to the whole row, which opens
            // a date-time dialog that writes the picked value into the field. Type 4 accepts
            // digits only.
            switch (template.type){
                case 3:
                    contEt.setEnabled(false);
                    contEt.setFocusable(false);
                    View allView = v.findViewById(R.id.all_view);
                    allView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new DateTimeDialog(AddReportActivity.this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                @Override
                                public void getDateTime(String dateTime) {
                                    contEt.setText(dateTime);
                                }
                            }).show();
                        }
                    });
                    break;
                case 4:
                    contEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
            }
            // Registered under the template id; submit reads the text back through this key.
            editTextHashMap.put(template.id,contEt);
            contEt.setHint(template.remark);
            // Draft text is stored under the cache prefix plus the template id; for example,
            // weekly template id "5" is read from "addweekly5". An empty value leaves the field
            // blank.
            if(isHave) {
                String str = SharePreferencesUtils.getBasePreferencesStr(this,addClassify+template.id);
                if(!TextUtils.isEmpty(str)) {
                    contEt.setText(str);
                }
            }

            // The red span covers only the added asterisk. For the title "Plan", needStr is
            // "Plan*" and the span runs from 4 to 5. The starred title is shown only when
            // checkNunn is 1.
            String needStr = template.titleStr+"*";
            SpannableStringBuilder builder = new SpannableStringBuilder(needStr);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.actionsheet_red)),
                    template.titleStr.length(),needStr.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleTv.setText(template.checkNunn==1?builder:template.titleStr);

            // The input is stored on the template so submit and saveLocalData can read its text
            // later.
            template.editText = contEt;
            templateList.set(i,template);
            // Before-rows are added first, then the template row, then after-rows, so they appear
            // in that order in contentLine.
            addCustomContent(template.beforeCustomRows);
            contentLine.addView(v);
            addCustomContent(template.afterCustomRows);

        }


        // Top-level custom fields go below all template rows.
        addCustomContent(jsonObject);

        // Today rows take their count from "count" and module from "moduleId", whereas tomorrow
        // rows below use "peopleCount" and "module".
        JSONArray todayArray = jsonObject.getJSONArray("todayDataRows");
        for(int i = 0;i<todayArray.size();i++){
            JSONObject toadyChildObj = todayArray.getJSONObject(i);
            FollowCount template = new FollowCount();
            template.count = toadyChildObj.getIntValue("count");
            template.title = toadyChildObj.getString("title");
            template.module = toadyChildObj.getIntValue("moduleId");
            todayList.add(template);
        }
        // The today grid is inserted at index 0, above everything else. That pushes the first
        // template row to index 1 when it has no before-rows, and the tv_check handler relies on
        // index 1. The hint uses the first template's title.
        if(todayList.size()>0) {
            if(templateList.size()>0) {
                workHintToady = templateList.get(0).titleStr;
            }
            View v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_follow, null);//待跟进
            TextView hintTv = (TextView) v.findViewById(R.id.tv_hint);
            RecyclerView followRecyv = (RecyclerView) v.findViewById(R.id.recyv_follow);
            hintTv.setText("点击上方数据，可预览" + workHintToady + "，填入工作汇报");
            followRecyv.setNestedScrollingEnabled(false);
            FollowAdapter followAdapter = new FollowAdapter(this, todayList);
            followRecyv.setLayoutManager(new GridLayoutManager(this, 3));
            followRecyv.setAdapter(followAdapter);
            followAdapter.setListener(new FollowAdapter.ItemClickListener() {
                @Override
                public void itemClick(int i) {
                    // The tapped index and title are kept in fields because the preview reply and
                    // the later tv_check click both need them.
                    workSelect = i;
                    FollowCount template = todayList.get(i);
                    worketTitle = template.title;
                    setLoadingDiaLog(true);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "" + type);
                    // Previews the chosen module; the reply comes back under TOADYCODE and opens
                    // the content dialog.
                    _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=todaywork&module=" + template.module, TOADYCODE, map, AddReportActivity.this);
                }
            });
            contentLine.addView(v, 0);
        }

        JSONArray tomorrowArray = jsonObject.getJSONArray("tomorrowDataRows");
        for(int i = 0;i<tomorrowArray.size();i++){
            JSONObject tomorrowChildObj = tomorrowArray.getJSONObject(i);
            FollowCount template = new FollowCount();
            template.count = tomorrowChildObj.getIntValue("peopleCount");
            template.title = tomorrowChildObj.getString("title");
            template.module = tomorrowChildObj.getIntValue("module");
            tomorrowList.add(template);
        }

        // The tomorrow grid is appended at the end, and its hint uses the second template's title;
        // with fewer than two templates workHintTomorrow stays null.
        if(tomorrowList.size()>0) {
            if(templateList.size()>1){
                workHintTomorrow = templateList.get(1).titleStr;
            }
            View v2 = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_follow, null);//待跟进
            TextView hintTv = (TextView) v2.findViewById(R.id.tv_hint);
            hintTv.setText("点击上方数据，可预览" + workHintTomorrow + "，填入工作计划");
            RecyclerView followRecyv = (RecyclerView) v2.findViewById(R.id.recyv_follow);
            followRecyv.setNestedScrollingEnabled(false);
            FollowAdapter followAdapter = new FollowAdapter(this, tomorrowList);
            followRecyv.setLayoutManager(new GridLayoutManager(this, 3));
            followRecyv.setAdapter(followAdapter);
            followAdapter.setListener(new FollowAdapter.ItemClickListener() {
                @Override
                public void itemClick(int i) {
                    workSelect = i;
                    FollowCount template = tomorrowList.get(i);
                    worketTitle = template.title;
                    setLoadingDiaLog(true);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "" + type);
                    _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=todaywork&module=" + template.module, TOMORROWCONDE, map, AddReportActivity.this);
                }
            });
            contentLine.addView(v2);
        }

        // Default copy people from the server; isCompany is not set here, and submit encodes each
        // entry from that flag.
        JSONArray defaultShareArray = jsonObject.getJSONArray("defaultShareUserRows");
        for(int i = 0;i<defaultShareArray.size();i++){
            JSONObject object = defaultShareArray.getJSONObject(i);
            CopyPeople copyPeople = new CopyPeople();
            copyPeople.headUrl = object.getString("Avatars");
            copyPeople.name = object.getString("personnelName");
            copyPeople.companyName = object.getString("departmentName");
            copyPeople.id = object.getIntValue("id");
            copyList.add(copyPeople);
        }
        // Notifying after the loop redraws the list once for all added people.
        copyAdapter.notifyDataSetChanged();

        // Default visible people are parsed the same way as the copy people above.
        JSONArray defaultViewArray = jsonObject.getJSONArray("defaultViewUserRows");
        for(int i = 0;i<defaultViewArray.size();i++){
            JSONObject object = defaultViewArray.getJSONObject(i);
            CopyPeople copyPeople = new CopyPeople();
            copyPeople.headUrl = object.getString("Avatars");
            copyPeople.name = object.getString("personnelName");
            copyPeople.companyName = object.getString("departmentName");
            copyPeople.id = object.getIntValue("id");
            visibleList.add(copyPeople);
        }
        visibleAdapter.notifyDataSetChanged();
        setLoadingDiaLog(false);
    }

    /**
     * Reads the top-level custom rows; a missing array is skipped by the overload.
     */
    private void addCustomContent(JSONObject jsonObject) {
        JSONArray jsonArray = jsonObject.getJSONArray("calendrCustomRows");
        addCustomContent(jsonArray);
    }
    /**
     * Every custom field from every call, in the order added. getCustomerArray walks this list to
     * build the submitted custom data.
     */
    private ArrayList<CalendrCustomBean> customBeanArrayList = new ArrayList<>();
    /**
     * Parses one batch of custom rows into beans, appends them to customBeanArrayList, and
     * inflates views only for this batch, tracked in thisBeanArrayList. Each input is registered
     * in editTextHashMap under the bean id.
     */
    private void addCustomContent(JSONArray jsonArray) {
        if(jsonArray!=null) {
            ArrayList<CalendrCustomBean> thisBeanArrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                CalendrCustomBean bean = new CalendrCustomBean();
                bean.id = object.getIntValue("id");
                bean.type = object.getIntValue("type");
                bean.checkNull = object.getIntValue("checkNull");
                bean.title = object.getString("title");
                bean.defaultContent = object.getString("defaultContent");
                bean.remark = object.getString("remark");
                bean.customLabelDataID = object.getIntValue("customLabelDataID");
                bean.customLableItemInfo = object.getIntValue("customLableItemInfo");

                JSONArray childArray = object.getJSONArray("childRows");
                // Child rows are the options offered by the choice field types.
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
                thisBeanArrayList.add(bean);
            }

            for (int i = 0; i < thisBeanArrayList.size(); i++) {
                final CalendrCustomBean bean = thisBeanArrayList.get(i);
                View v;
                // Types 1 and 9 use the arrow layout with the arrow hidden but still taking space.
                // Type 2 and unknown types use the multi-line layout, and types 3 to 8 keep the
                // arrow.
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
                // On focus the cursor moves to the end of any prefilled text.
                contEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            contEt.setSelection(contEt.getText().toString().length());
                        }
                    }
                });
                final View allView = v.findViewById(R.id.all_view);
                contEt.setTextIsSelectable(false);
                // Every type except 2 is a single-line input.
                contEt.setSingleLine(bean.type!=2);
                switch (bean.type) {
                    case 3:
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        CustomViewUtils pullDownUtils = new CustomViewUtils();
                        // Pull-down choice: the text shows the picked option, and its id goes to
                        // singleButtonId, which getCustomerArray sends for types 3 and 5. The
                        // search compares references, so it finds this same bean object.
                        pullDownUtils.setPullDown(this, allView, bean.childList, new CustomViewUtils.SingleClick() {
                            @Override
                            public void select(int id, String result) {
                                contEt.setText(result);
                                int k = 0;
                                for (int j = 0;j<customBeanArrayList.size();j++) {
                                    if(customBeanArrayList.get(j)==bean){
                                        k = j;
                                    }
                                }
                                CalendrCustomBean bean1 = customBeanArrayList.get(k);
                                bean1.singleButtonId = id;
                                customBeanArrayList.set(k,bean1);
                            }
                        });
                        break;
                    case 4:
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        CustomViewUtils utils = new CustomViewUtils();
                        // Multi-choice: picked remarks are joined with "、" for display and ids
                        // with "," into the tag. For example, positions [0, 2] with ids 11 and 13
                        // give the tag "11,13". getCustomerArray sends the tag.
                        utils.setPluralGroupClick(this, allView, bean.childList, new CustomViewUtils.PluralClick() {
                            @Override
                            public void select(int id, String result,ArrayList<Integer> positions) {
                                contEt.setText(result);
                                StringBuffer stringBuffer = new StringBuffer();
                                StringBuffer idBuffer = new StringBuffer();
                                for(int k = 0;k<positions.size();k++){
                                    CalendrCustomChildBean bean1 = bean.childList.get(positions.get(k));
                                    if(stringBuffer.toString().equals("")){
                                        stringBuffer.append(bean1.remark);
                                    }else{
                                        stringBuffer.append("、"+bean1.remark);
                                    }
                                    if(idBuffer.toString().equals("")){
                                        idBuffer.append(""+bean1.id);
                                    }else{
                                        idBuffer.append(","+bean1.id);
                                    }
                                }
                                contEt.setTag(idBuffer.toString());
                                // Replaces the text set above with the joined remarks.
                                contEt.setText(stringBuffer);
                            }
                        });
                        break;
                    case 5:
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        CustomViewUtils singleUtils = new CustomViewUtils();
                        // Single-choice group: handled like type 3, storing the picked id in
                        // singleButtonId.
                        singleUtils.setSingleGroupClick(this, allView, bean.childList, new CustomViewUtils.SingleClick() {
                            @Override
                            public void select(int id, String result) {
                                contEt.setText(result);
                                int k = 0;
                                for (int j = 0;j<customBeanArrayList.size();j++) {
                                    if(customBeanArrayList.get(j)==bean){
                                        k = j;
                                    }
                                }
                                CalendrCustomBean bean1 = customBeanArrayList.get(k);
                                bean1.singleButtonId = id;
                                customBeanArrayList.set(k,bean1);
                            }
                        });
                        break;
                    case 6:
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        // The row's tag holds the bean's people list, and it is re-tagged after
                        // every pick.
                        allView.setTag(bean.selectPeopleList);
                        CustomViewUtils selectUtils = new CustomViewUtils();
                        selectUtils.setSelectPeopleClick(this, allView, new CustomViewUtils.SelectPeople() {
                            @Override
                            public void select(String stringId,String name) {
                                contEt.setText(name);
                                // Only the last picked person is kept; their stringId is sent by
                                // getCustomerArray.
                                bean.selectPeopleList.clear();
                                CopyPeople people = new CopyPeople();
                                people.stringId = stringId;
                                people.name = name;
                                bean.selectPeopleList.add(people);
                                allView.setTag(bean.selectPeopleList);
                            }
                        });
                        break;
                    case 8:
                        ImageView iv = (ImageView) v.findViewById(R.id.iv);
                        // Date fields swap the arrow for a time icon and open a date picker on a
                        // row tap.
                        iv.setImageDrawable(getResources().getDrawable(R.mipmap.time2));
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        allView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Calendar calendar = Calendar.getInstance();
                                DatePickerDialog mDialog = new DatePickerDialog(AddReportActivity.this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                        // DatePicker months start at 0, so month 2 and day 5
                                        // become year + "-3-5", with no zero padding.
                                        contEt.setText(year + "-" + (month + 1) + "-" + day);
                                    }
                                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                                // Blocking descendant focus stops the picker's inner fields from
                                // taking focus and bringing up the keyboard.
                                mDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                                mDialog.show();
                            }
                        });
                        break;
                    case 9:
                        // Decimal numeric input, further limited by the filter from
                        // CustomViewUtils.
                        InputFilter[] filters = {new CustomViewUtils().getFilter()};
                        contEt.setFilters(filters);
                        contEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        break;
                }
                // Registered as the bean id in text form; getCustomerArray looks up the same key.
                editTextHashMap.put(""+bean.id,contEt);
                contEt.setHint(bean.defaultContent);
                // defaultContent is the hint and remark the prefilled text.
                contEt.setText(bean.remark);
                String needStr = bean.title+"*";
                SpannableStringBuilder spannable = new SpannableStringBuilder(needStr);
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.actionsheet_red)),
                        bean.title.length(),needStr.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A red asterisk is added to the title only for fields with checkNull equal to 1.
                if(bean.checkNull==1){
                    titleTv.setText(spannable);
                }else{
                    titleTv.setText(bean.title);
                }

                contentLine.addView(v);
            }
        }
    }

    /**
     * Asks whether to restore the draft. Cancel clears the stored draft and builds an empty form;
     * confirm builds the form with the stored texts. The dialog cannot be dismissed, so one of the
     * two paths always runs.
     */
    private void showHintDialog(final JSONObject jsonObject){
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogStyle).create();
        View v = LayoutInflater.from(this).inflate(R.layout.home_edittext_save_dialog,null);
        TextView text1 = (TextView)v.findViewById(R.id.tv_text1);
        TextView cancelTv = (TextView) v.findViewById(R.id.tv_cancel);
        TextView checkTv = (TextView) v.findViewById(R.id.tv_check);


        text1.setText("您在上一次退出前保存了一份草稿，现在是否要调取出草稿继续填写？");

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveLocalData(false);
                addContent(jsonObject,false);
            }
        });
        checkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                addContent(jsonObject,true);
            }
        });

        dialog.setCancelable(false);
        dialog.show();
        // The custom view is set after show so that it replaces the content the dialog creates
        // when shown.
        dialog.setContentView(v);
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * Views of the preview dialog, created once in showContentDialog and reused on later previews.
     */
    private JustifyTextView explainTv;
    private TextView titleTv;
    private TextView checkTv;
    private TextView cancelTv;
    private int workSelect;
    private String worketTitle;
    private int showCode;//今天/明天的请求码
    private String showstr;//显示的字符串内容
    private AlertDialog dialog ; //对话框
    private View v;
    /**
     * 显示工作汇报填入的对话框(今天/明天)
     * @param str 显示的字符串内容
     */
    private void showContentDialog(String str, String title, int code){
        showCode = code;
        showstr = str;
        if(dialog==null) {
            v = LayoutInflater.from(this).inflate(R.layout.home_workreport_add_dialog,null);
            explainTv = (JustifyTextView)v.findViewById(R.id.tv_explain);
            titleTv = (TextView) v.findViewById(R.id.tv_title);
            checkTv = (TextView) v.findViewById(R.id.tv_check);
            cancelTv = (TextView) v.findViewById(R.id.tv_cancel);

            checkTv.setOnClickListener(this);
            cancelTv.setOnClickListener(this);

            dialog = new AlertDialog.Builder(this,R.style.DialogStyle).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.setContentView(v);
        }else{
            dialog.show();
        }

        if(showCode==TOADYCODE) {
            checkTv.setText("填入" + workHintToady);
        }else{
            checkTv.setText("填入" + workHintTomorrow);
        }
        explainTv.setText(showstr);
        titleTv.setText(title);
    }

    @Override
    public void finish() {
        super.finish();
        if(!isSubmit) {
            saveLocalData(true);
        }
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
    protected void onIntentClick(View v){
        if(taskIds==0) {
            String data = "";
            for (int i = 0; i < list.size(); i++) {
                if(TextUtils.isEmpty(data)){
                    data = ""+list.get(i).id;
                }else{
                    data = data+","+list.get(i).id;
                }
            }

            isLinkeMission = true;
            SharePreferencesUtils.setBasePreferencesStr(this, "misssion", data);
            Intent intent = new Intent(this, ChoiceMissionActivity.class);
            startActivity(intent);
        }
    }

    /**图片选择**/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            mSelectView.setResults(mResults);
        }
    }

    /**
     * Climbs parent views until reaching a direct child of contentLine and returns that child's
     * index. If the view is not inside contentLine the walk ends at null, and indexOfChild then
     * returns -1.
     */
    private int indexInContent(View child){
        while(child!=null&&child.getParent()!=contentLine){
            child = (View) child.getParent();
        }
        return contentLine.indexOfChild(child);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_save://保存草稿
                postpic(0);
                break;
            // Fills a previewed item into its report row at most once per index; a repeat shows a
            // toast and leaves the dialog open. Today items go to index 1; tomorrow items go to
            // the row holding the second template's input, or index 3 when there are fewer than
            // two templates.
            case R.id.tv_check://填入该项
                int viewIndex = 0;
                switch (showCode){
                    case TOADYCODE:
                        if(!todayS.contains(workSelect)){
                            todayS.add(workSelect);
                            FollowCount followCount = todayList.get(workSelect);
                            followCount.content = worketTitle+":"+showstr;
                            todayList.set(workSelect,followCount);
                            viewIndex = 1;
                        }else{
                            ToastUtils.showShortToast(this,"该项内容已填入");
                            return;
                        }
                        break;
                    case TOMORROWCONDE:
                        if(!tomorrowS.contains(workSelect)){
                            tomorrowS.add(workSelect);
                            FollowCount followCount = tomorrowList.get(workSelect);
                            followCount.content = worketTitle+":"+showstr;
                            tomorrowList.set(workSelect,followCount);
                            viewIndex = templateList.size()>1?indexInContent(templateList.get(1).editText):3;
                        }else{
                            ToastUtils.showShortToast(this,"该项内容已填入");
                            return;
                        }
                        break;
                }
                // Only rows built from the multi-line layout have line_follow; if the target row
                // has none, nothing is added but the item still counts as filled.
                LinearLayout followLine = (LinearLayout) contentLine.getChildAt(viewIndex).findViewById(R.id.line_follow);
                if(followLine!=null) {
                    followLine.setVisibility(View.VISIBLE);
                    TextView tv = new TextView(this);
                    tv.setPadding(Utils.dip2px(this, 10), Utils.dip2px(this, 8), Utils.dip2px(this, 10), Utils.dip2px(this, 8));
                    tv.setTextColor(getResources().getColor(R.color.wuse36));
                    tv.setTextSize(14);
                    tv.setText(worketTitle + ":" + showstr);
                    followLine.addView(tv);
                }
                dialog.dismiss();
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            // The current selection is posted as a sticky event before opening the picker. Type 2
            // here matches the copy branch of the SelectListInfo handler, and type 1 below the
            // visible branch.
            case R.id.line_add_copy:
                EventBus.getDefault().postSticky(copyList);
                final Intent intentCopy = new Intent(this, SelectPeopleActivity.class);
                intentCopy.putExtra("type",2);
                startActivity(intentCopy);
                break;
            case R.id.line_add_people:
                EventBus.getDefault().postSticky(visibleList);
                final Intent intentPeople = new Intent(this, SelectPeopleActivity.class);
                intentPeople.putExtra("type",1);
                startActivity(intentPeople);
                break;
            case R.id.tv_commit:
                postpic(1);
                break;
            // Switches both task adapters between collapsed and expanded size, swaps the arrow
            // icon, and recalculates the list height so the scroll container fits.
            case R.id.all_mission_linear:
                if(isCollapse){
                    isCollapse = false;
                    followAdapter.setSize(1);
                    followAdapter.notifyDataSetChanged();
                    deleteAdapter.setSize(1);
                    deleteAdapter.notifyDataSetChanged();
                    mAllMissionView.setBackgroundResource(R.mipmap.icon_common_collapse_n);
                }else{
                    isCollapse = true;
                    followAdapter.setSize(0);
                    followAdapter.notifyDataSetChanged();
                    deleteAdapter.setSize(0);
                    deleteAdapter.notifyDataSetChanged();
                    mAllMissionView.setBackgroundResource(R.mipmap.icon_common_expand_n);
                }
                ScrollConstants.setListViewHeightBasedOnChildren(linkLv);
                break;
        }
    }

    /**
     * 0 for saving a draft, 1 for committing; read by submit and by the 20872 reply.
     */
    int submitState;
    /**
     * Collects only paths that Utils.mIncluteDomainUrl does not flag, meaning images not yet
     * uploaded. The upload runs even with an empty list, because its 20840 reply is what triggers
     * submit. The upload message appears only when there are files.
     */
    private void postpic(int state){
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

    //提交
    private void submit(String filePath) {
        Map<String, String> map = new HashMap<>();
        for(int i = 0;i<templateList.size();i++){
            ReportTemplate r = templateList.get(i);
            map.put(r.id,r.editText.getText().toString());
        }

        // Copy people are encoded as id|1 for departments and id|2 for people, joined by commas;
        // department 4 and person 9 give "4|1,9|2".
        String shareid = "";
        for(int i = 0;i<copyList.size();i++){
            CopyPeople copyPeople = copyList.get(i);
            int type;
            if(copyPeople.isCompany){
               type = 1;
            }else{
                type = 2;
            }
            if(shareid.equals("")){
                shareid = copyPeople.id+"|"+type;
            }else{
                shareid = shareid+","+copyPeople.id+"|"+type;
            }
        }

        String viewId = "";
        for (int i = 0;i<visibleList.size();i++){
            CopyPeople copyPeople = visibleList.get(i);
            int type;
            if(copyPeople.isCompany){
                type = 1;
            }else{
                type = 2;
            }
            if(viewId.equals("")){
                viewId = copyPeople.id+"|"+type;
            }else{
                viewId = viewId+","+copyPeople.id+"|"+type;
            }
        }

        // These puts use the same keys as the first loop, so each template's final value is its
        // text with every "&" removed.
        for(int i = 0;i<templateList.size();i++){
            ReportTemplate reportTemplate = templateList.get(i);
            String id = reportTemplate.id;
            EditText editText = editTextHashMap.get(id);
            map.put(id,editText.getText().toString().replace("&",""));
        }

        // Only items filled through the preview dialog are sent, in the order they were filled.
        JSONArray todayArray = new JSONArray();
        for(int i = 0;i<todayS.size();i++){
            FollowCount followCount = todayList.get(todayS.get(i));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("moduleDataCount",followCount.count);
            jsonObject.put("moduleId",followCount.module);
            jsonObject.put("moduleContent",followCount.content);
            todayArray.add(jsonObject);
        }

        JSONArray tomorrArray = new JSONArray();
        for(int i = 0;i<tomorrowS.size();i++){
            FollowCount followCount = tomorrowList.get(tomorrowS.get(i));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("moduleDataCount",followCount.count);
            jsonObject.put("moduleId",followCount.module);
            jsonObject.put("moduleContent",followCount.content);
            tomorrArray.add(jsonObject);
        }

        // A null result means a required custom field is empty, and nothing is sent.
        JSONArray customEntityArray = getCustomerArray();
        if(customEntityArray==null){
            DialogBox.alert(this,"必填项不能为空！");
            return;
        }
        map.put("customEntityStr",customEntityArray.toJSONString());
        map.put("path", filePath);
        map.put("viewusersid", viewId);
        map.put("shareid", shareid);
        map.put("totaywork",todayArray.toJSONString());
        map.put("tomorrowwork",tomorrArray.toJSONString());
        // Linked task ids are sent comma-joined, and only when at least one task is linked.
        if(list.size()!=0) {
            String dataId = "";
            for (int i = 0; i < list.size(); i++) {
                if(TextUtils.isEmpty(dataId)){
                    dataId = list.get(i).id+"";
                }else {
                    dataId = dataId+","+list.get(i).id;
                }
            }
            map.put("taskids",dataId);
        }
        map.put("status",""+submitState);//状态 0保存草稿 1提交

        // The copy check runs after the map is built, so an empty copy list stops the request with
        // a toast.
        if(shareid.equals("")){
            ToastUtils.showShortToast(this,"抄送人不能为空！");
            return;
        }
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action="+addClassify,20872,map,this);
    }

    @NonNull
    private JSONArray getCustomerArray() {
        JSONArray customEntityArray = new JSONArray();
        for(int i = 0;i<customBeanArrayList.size();i++){
            CalendrCustomBean bean = customBeanArrayList.get(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID",bean.customLabelDataID);
            jsonObject.put("type",bean.type);
            jsonObject.put("title",bean.title.replace("*",""));
            jsonObject.put("customLableInfo",bean.id);

            EditText contentEt = editTextHashMap.get(""+bean.id);
            // A field with no registered input reads as empty text; type 4 reads its value from
            // the input's tag instead.
            String content = contentEt==null?"":contentEt.getText().toString();
            switch (bean.type){
                case 4:
                    String value = (String) contentEt.getTag();
                    value = TextUtils.isEmpty(value)?"":value;
                    if(bean.checkNull==1&&TextUtils.isEmpty(value)){
                        return null;
                    }
                    jsonObject.put("customLableItemInfo",0);
                    jsonObject.put("remark",value);
                    break;
                case 1:
                case 2:
                case 8:
                case 9:
                    if(bean.checkNull==1&&TextUtils.isEmpty(content)){
                        return null;
                    }
                    jsonObject.put("customLableItemInfo",0);
                    jsonObject.put("remark",content);
                    break;
                case 3:
                case 5:
                    if(bean.checkNull==1&&bean.singleButtonId==0){
                        return null;
                    }
                    jsonObject.put("customLableItemInfo",bean.singleButtonId);
                    jsonObject.put("remark","");
                    break;
                case 6:
                    StringBuffer stringBuffer = new StringBuffer();
                    for(int k = 0;k<bean.selectPeopleList.size();k++){
                        CopyPeople people = bean.selectPeopleList.get(k);
                        if(stringBuffer.toString().equals("")){
                            stringBuffer.append(people.stringId);
                        }else{
                            stringBuffer.append(","+people.stringId);
                        }
                    }
                    if(bean.checkNull==1&&TextUtils.isEmpty(stringBuffer.toString())){
                        return null;
                    }
                    jsonObject.put("remark",stringBuffer.toString());
                    jsonObject.put("customLableItemInfo",0);
                    break;
            }
            customEntityArray.add(jsonObject);
        }
        return customEntityArray;
    }

    /**
     * 用户的杀死App  在此处进行保存数据
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveLocalData(true);
    }

    /**
     * 保存日/周/月 数据到本地
     * @param isSave
     */
    private void saveLocalData(boolean isSave){
        if(isSave) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < templateList.size(); i++) {
                ReportTemplate r = templateList.get(i);
                SharePreferencesUtils.setBasePreferencesStr(this,addClassify+r.id, r.editText.getText().toString());
                sb.append(r.editText.getText().toString());
            }
            if(sb.length()>0) {
                SharePreferencesUtils.setBasePreferencesStr(this, getClass().getName()+addClassify, "true");
            }else{
                SharePreferencesUtils.setBasePreferencesStr(this, getClass().getName()+addClassify, "false");
            }
        }else {
            for (int i = 0; i < templateList.size(); i++) {
                ReportTemplate r = templateList.get(i);
                SharePreferencesUtils.setBasePreferencesStr(this,addClassify+r.id, "");
            }
            SharePreferencesUtils.setBasePreferencesStr(this, getClass().getName()+addClassify, "false");
        }
    }

    /**
     * 判断本地日/周/月 是否有数据
     * @return
     */
    private boolean isHaveLocalData(){
        return SharePreferencesUtils.getBasePreferencesStr(this, getClass().getName()+addClassify).equals("true");
    }
}
