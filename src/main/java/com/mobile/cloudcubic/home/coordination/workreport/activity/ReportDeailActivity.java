/*
 * Shows one daily, weekly, monthly or task report and its threaded replies, and lets the user post
 * a new reply. onCreate sends two GET requests to the same handler: request code 732 for the
 * report detail and 355 for the reply list. onSuccess branches on that code. The 732 branch
 * rebuilds contentLine, the pictures and the copy and read people, and the 355 branch rebuilds
 * replyList. A posted reply uses code 20872, and its success sends both GETs again. The same pair
 * of reloads also runs on pull-down and on a true Boolean EventBus event, and onResume reloads
 * only the replies when the static isRefreshData is 1.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.DailyReportPicturAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.FollowAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.MissionItemAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReplyAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReplyPicAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ChildReply;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.FollowCount;
import com.mobile.cloudcubic.home.coordination.workreport.bean.MissionItem;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportTemplate;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *	描述：日报、周报、月报及任务详情
 */
public class ReportDeailActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnTouchListener, PullToRefreshBase.OnRefreshListener2<ScrollView>, ReplyAdapter.ReplyInter {
    private TextView sendTv, readCountTv, copyCountTv, mAllMissionTx, imgReplyTv, imageCountTv, nameTv, timeTv;
    private ImageView headIv, readIv, copyIv,replyImgIv;
    private EditText replyEt;
    private ListViewScroll commentLv;
    private RelativeLayout copyToReal, readReal;
    private LinearLayout picureLine, replyLine, contentLine, mAllMissionLinear;
    private RecyclerView pictureRecyv, replyPicRecyv;
    private PullToRefreshScrollView pullScrollview;
    private View replyView, mAllMissionView;
    /**
     * id is the report id taken from the intent, with 0 when absent, and it goes into both GET
     * URLs. commentId is the "id" field of the loaded detail, and it is what reply posting and
     * CommentReplyActivity receive.
     */
    private int id, commentId;
    /**
     * getClass holds the caller's "className" extra, which picks the title and decides whether
     * task rows are shown. companycode is appended to every GET URL.
     */
    private String titleName, getClass, name, companycode;
    private ReplyAdapter replyAdapter;
    private DailyReportPicturAdapter picturAdapter;
    /**
     * These lists are created once and handed to the adapters in initData. onSuccess clears and
     * refills the same objects, so notifyDataSetChanged reaches the adapters; assigning new lists
     * would leave the adapters on the old ones.
     */
    private List<Replys> replyList = new ArrayList<Replys>();
    private ArrayList<ReportTemplate> templateList = new ArrayList<ReportTemplate>();
    private List<String> picturelist = new ArrayList<String>();
    private ArrayList<CopyPeople> copyList = new ArrayList<CopyPeople>();
    private ArrayList<CopyPeople> readList = new ArrayList<CopyPeople>();
    /**
     * -1 selects a top-level reply with no replyId parameter in the POST URL. Tapping view_reply
     * puts it back to -1.
     */
    private int replyId=-1;
    /**
     * Paths returned by the image selector. They are passed back to the selector as its initial
     * selection and shown in replyPicRecyv.
     */
    private ArrayList<String> replyPics = new ArrayList<String>();
    /**
     * Starts true, meaning the mission list is collapsed. The all_mission_linear click flips it.
     */
    private boolean isCollapse=true;
    /**
     * Rebuilt on every detail load that has missions, so the expand toggle always acts on the
     * adapter of the latest load.
     */
    private MissionItemAdapter followAdapter;
    public static final String TAG = "ReportDeail";
    /**
     * This is static and public, so other classes can set it without a reference to this activity.
     * A value of 1 makes the next onResume reload only the reply list.
     */
    public static int isRefreshData;
    /**
     * Set when a reply POST succeeds. The next detail (732) response sees it, clears the input box
     * and resets it to false.
     */
    private boolean replyNotify=false;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_daily_detail);
        // A missing "id" extra gives 0, and that 0 is sent as is in the request URLs.
        id = getIntent().getIntExtra("id", 0);
        getClass = getIntent().getStringExtra("className");
        companycode = getIntent().getStringExtra("companycode");
        // Java string concatenation turns a null into the text "null", so a missing company code
        // is replaced with an empty string before it is built into the URLs.
        if (TextUtils.isEmpty(companycode)) {
            companycode = "";
        }
        // Maps the caller's list name to the screen title, for example "weeklylist" gives "周报详情".
        // No other value sets titleName.
        switch (getClass) {
            case "dailylist":
                titleName = "日报详情";
                break;
            case "weeklylist":
                titleName = "周报详情";
                break;
            case "monthlylist":
                titleName = "月报详情";
                break;
            case "tasklist":
                titleName = "任务详情";
                break;
        }
        setTitleString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration with EventBus comes before any request so that the Boolean and Replys
        // events can reach onEventMainThread while the screen is open.
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        // initView must run before initData, because initData attaches adapters to commentLv and
        // pictureRecyv, which initView looks up.
        initView();
        initData();
        // The flag is static and outlives earlier instances, so it is reset here to stop a stale 1
        // from causing an extra reply reload in the first onResume.
        isRefreshData=0;
        setLoadingDiaLog(true);
        // The detail (732) and reply (355) responses can arrive in either order. Each branch of
        // onSuccess touches only its own views and lists.
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id=" + id+"&companycode=" + companycode + "&isnew=1", 732, this);
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=replylist&id="+id+"&companycode="+companycode+"&isnew=1",355,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isRefresh) {
            isRefresh=false;
        }
        // The flag is reset before the request, so the reload happens once per request from
        // outside and not on every later resume.
        if(isRefreshData==1){
            isRefreshData=0;
            _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=replylist&id="+id+"&companycode="+companycode+"&isnew=1",355,ReportDeailActivity.this);
        }
    }

    private boolean isRefresh;
    @Override
    public void reply(Replys replys) {
        startActivity(new Intent(this, CommentReplyActivity.class).putExtra("commentId",commentId).putExtra("replyId",replys.id).putExtra("title",replys.name));
    }

    /**
     * A Replys event only marks isRefresh; it starts no request here.
     */
    public void onEventMainThread(Replys replys) {
        isRefresh=true;
    }

    /**
     * The parameter hides the isRefresh field, so the check reads the event value. True reloads
     * both detail and replies, and false does nothing.
     */
    public void onEventMainThread(Boolean isRefresh) {
        if(isRefresh){
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id=" + id+"&companycode=" + companycode + "&isnew=1", 732, this);
            _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=replylist&id="+id+"&companycode="+companycode+"&isnew=1",355,this);
        }
    }

    private void initData() {
        replyAdapter = new ReplyAdapter(this, replyList);
        commentLv.setAdapter(replyAdapter);
        picturAdapter = new DailyReportPicturAdapter(this, picturelist);
        // The decoration is added only once, here, because each addItemDecoration call adds
        // another one to the list.
        pictureRecyv.addItemDecoration(new RecyvItemDecoration(this,14,14,4));
        pictureRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        pictureRecyv.setAdapter(picturAdapter);
        // Connects row reply taps in the comment list to reply().
        replyAdapter.setReplyInter(this);
    }

    private void initView() {
        pullScrollview = findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Both pull directions are enabled, but only pull-down loads data; onPullUpToRefresh just
        // closes the indicator.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH,false);
        headIv = findViewById(R.id.iv_head);
        replyImgIv = findViewById(R.id.iv_img_reply);
        nameTv = findViewById(R.id.tv_name);
        timeTv = findViewById(R.id.tv_time);
        readCountTv = findViewById(R.id.tv_read_count);
        copyCountTv = findViewById(R.id.tv_copy_count);
        imgReplyTv = findViewById(R.id.tv_img_reply);
        copyIv = findViewById(R.id.iv_copy);
        readIv = findViewById(R.id.iv_read);
        commentLv = findViewById(R.id.lv_commtent);
        sendTv = findViewById(R.id.tv_send);
        imageCountTv = findViewById(R.id.tv_image_count);
        replyEt = findViewById(R.id.et_reply);
        // Lets afterTextChanged recolour the send button as the reply text changes.
        replyEt.addTextChangedListener(this);
        readReal = findViewById(R.id.real_read);
        copyToReal = findViewById(R.id.real_copy_to);
        picureLine = findViewById(R.id.line_picture);
        contentLine = findViewById(R.id.line_content);
        replyLine = findViewById(R.id.line_reply);
        replyLine.setOnClickListener(this);
        pictureRecyv = findViewById(R.id.recyv_picture);
        replyPicRecyv = findViewById(R.id.recyv_reply_pic);
        replyPicRecyv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        // Nested scrolling is off because this list sits inside the pull-to-refresh scroll view
        // and should not scroll on its own.
        replyPicRecyv.setNestedScrollingEnabled(false);
        replyView = findViewById(R.id.view_reply);
        // onTouch hides the keyboard when the content is touched or scrolled.
        pullScrollview.setOnTouchListener(this);
        readReal.setOnClickListener(this);
        copyToReal.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        replyView.setOnClickListener(this);
        imgReplyTv.setOnClickListener(this);
        // The picture-reply text and icon start hidden. Tapping view_reply hides them again.
        changeReplyPicStatus(View.GONE);
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog is hidden on the first response, even if the other request of the
        // pair is still pending.
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Only status 200 is parsed. Any other status shows the server's "msg" in an alert,
        // whichever request it came from.
        if (jsonIsTrue.getIntValue("status") == 200) {
            if (code == 732) {
                // Every detail load starts from empty views and lists. Without this, each reload
                // (pull-down, event or posted reply) would add the same blocks and people again.
                contentLine.removeAllViews();
                copyList.clear();
                readList.clear();
                templateList.clear();
                JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
                // This id, not the intent id, is what later reply posts and CommentReplyActivity
                // receive.
                commentId = jsonObject.getIntValue("id");
                String headUlr = jsonObject.getString("avatars");
                name = jsonObject.getString("username");
                String time = jsonObject.getString("createTime");
                ImagerLoaderUtil.getInstance(this).displayMyImage(headUlr, headIv, R.drawable.userhead_portrait);
                nameTv.setText(name);
                timeTv.setText(time);
                // Each row of todayWorkRows becomes a FollowCount with a count, a title and a
                // module. They are shown in a grid of three columns, so 5 rows show as one row of
                // 3 and one row of 2.
                JSONArray todayArray = jsonObject.getJSONArray("todayWorkRows");
                ArrayList<FollowCount> todayList = new ArrayList<FollowCount>();
                for (int i = 0; i < todayArray.size(); i++) {
                    JSONObject toadyChildObj = todayArray.getJSONObject(i);
                    FollowCount template = new FollowCount();
                    template.count = toadyChildObj.getIntValue("count");
                    template.title = toadyChildObj.getString("title");
                    template.module = toadyChildObj.getIntValue("module");
                    todayList.add(template);
                }
                // The grid block is added only when there is at least one row, and its hint text
                // is hidden.
                if (todayList.size() > 0) {
                    View v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_follow, null);
                    TextView hintTv = v.findViewById(R.id.tv_hint);
                    hintTv.setVisibility(View.GONE);
                    RecyclerView followRecyv = v.findViewById(R.id.recyv_follow);
                    followRecyv.setNestedScrollingEnabled(false);
                    FollowAdapter followAdapter = new FollowAdapter(this, todayList);
                    followRecyv.setLayoutManager(new GridLayoutManager(this, 3));
                    followRecyv.setAdapter(followAdapter);
                    contentLine.addView(v);
                }
                // Same parsing and grid as for today, using tomorrowWorkRows, and added after the
                // today grid.
                JSONArray tomorrowArray = jsonObject.getJSONArray("tomorrowWorkRows");
                ArrayList<FollowCount> tomorrowList = new ArrayList<FollowCount>();
                for (int i = 0; i < tomorrowArray.size(); i++) {
                    JSONObject tomorrowChildObj = tomorrowArray.getJSONObject(i);
                    FollowCount template = new FollowCount();
                    template.count = tomorrowChildObj.getIntValue("count");
                    template.title = tomorrowChildObj.getString("title");
                    template.module = tomorrowChildObj.getIntValue("module");
                    tomorrowList.add(template);
                }
                if (tomorrowList.size() > 0) {
                    View v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_follow, null);
                    TextView hintTv = v.findViewById(R.id.tv_hint);
                    hintTv.setVisibility(View.GONE);
                    RecyclerView followRecyv = v.findViewById(R.id.recyv_follow);
                    followRecyv.setNestedScrollingEnabled(false);
                    FollowAdapter followAdapter = new FollowAdapter(this, tomorrowList);
                    followRecyv.setLayoutManager(new GridLayoutManager(this, 3));
                    followRecyv.setAdapter(followAdapter);
                    contentLine.addView(v);
                }
                // Templates are parsed into templateList first and turned into views in the next
                // loop.
                JSONArray someWorkArray = jsonObject.getJSONArray("templatesRow");
                for (int i = 0; i < someWorkArray.size(); i++) {
                    JSONObject childObj = someWorkArray.getJSONObject(i);
                    ReportTemplate template = new ReportTemplate();
                    template.titleStr = childObj.getString("titleStr");
                    template.remark = childObj.getString("remark");
                    template.type = childObj.getIntValue("type");
                    template.afterCustomRows=childObj.getJSONArray("afterCustomRows");
                    template.beforeCustomRows=childObj.getJSONArray("beforeCustomRows");
                    templateList.add(template);
                }
                for (int i = 0; i < templateList.size(); i++) {
                    ReportTemplate template = templateList.get(i);
                    View v = null;
                    // Types 2 and 3 inflate the same layout.
                    switch (template.type) {
                        case 2:
                            v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                            break;
                        case 3:
                            v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                            break;
                    }
                    TextView titleTv = v.findViewById(R.id.tv_title);
                    EditText contEt = v.findViewById(R.id.et_content);
                    // Only the first two templates get follow content: index 0 shows today's rows
                    // and missions, and index 1 shows tomorrow's rows. The null check skips this
                    // when the inflated view has no line_follow.
                    if (i == 0 || i == 1) {
                        LinearLayout followLine = v.findViewById(R.id.line_follow);
                        if (followLine != null) {
                            switch (i) {
                                case 0:
                                    // The follow area becomes visible when today's array is not
                                    // empty, even if no row has moduleContent text.
                                    if (todayArray.size() > 0)
                                        followLine.setVisibility(View.VISIBLE);
                                    // Task rows are shown only for report screens and never on the
                                    // task detail screen. A missing taskRows array skips the whole
                                    // block.
                                    if (!getClass.equals("tasklist")) {
                                        JSONArray missionArray = jsonObject.getJSONArray("taskRows");
                                        if (missionArray != null) {
                                            MissionItem tEntity;
                                            ArrayList<MissionItem> missionList = new ArrayList<MissionItem>();
                                            for (int k = 0; k < missionArray.size(); k++) {
                                                JSONObject toadyChildObj = missionArray.getJSONObject(k);
                                                tEntity = new MissionItem();
                                                tEntity.id = toadyChildObj.getIntValue("id");
                                                tEntity.cspId = toadyChildObj.getIntValue("cspId");
                                                // isComplete takes the server's taskState value.
                                                tEntity.isComplete = toadyChildObj.getIntValue("taskState");
                                                tEntity.title = toadyChildObj.getString("title");
                                                tEntity.createTime = toadyChildObj.getString("createTime");
                                                missionList.add(tEntity);
                                            }
                                            if (missionList.size() > 0) {
                                                View missionView = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_mission, null);
                                                RecyclerView followRecyv = missionView.findViewById(R.id.recyv_mission);
                                                followRecyv.setNestedScrollingEnabled(false);
                                                // This replaces the field, so the all_mission_linear
                                                // click always toggles this load's adapter.
                                                followAdapter = new MissionItemAdapter(this, missionList);
                                                followRecyv.setLayoutManager(new LinearLayoutManager(this));
                                                followRecyv.setAdapter(followAdapter);
                                                followLine.addView(missionView);
                                                followLine.setVisibility(View.VISIBLE);
                                                mAllMissionLinear = missionView.findViewById(R.id.all_mission_linear);
                                                mAllMissionTx = missionView.findViewById(R.id.all_mission_tx);
                                                mAllMissionView = missionView.findViewById(R.id.all_mission_view);

                                                mAllMissionLinear.setOnClickListener(this);
                                                // The label carries the mission count, for example 7
                                                // missions give "展开全部任务(7)". The icon is set back to
                                                // the expand image on each load.
                                                mAllMissionTx.setText("展开全部任务("+missionList.size()+")");
                                                mAllMissionView.setBackgroundResource(R.mipmap.icon_common_expand_n);

                                                // The expand control shows only for more than 5
                                                // missions. With 5 or fewer it is hidden.
                                                if (missionList.size()>5){
                                                    mAllMissionLinear.setVisibility(View.VISIBLE);
                                                }else {
                                                    mAllMissionLinear.setVisibility(View.GONE);
                                                }
                                            }

                                        }
                                    }

                                    // Each row of today's array with non-empty moduleContent adds
                                    // a TextView with 10dp side padding, 8dp top and bottom
                                    // padding and 14sp text.
                                    for (int k = 0; k < todayArray.size(); k++) {
                                        JSONObject j = todayArray.getJSONObject(k);
                                        if (!TextUtils.isEmpty(j.getString("moduleContent"))) {
                                            TextView tv = new TextView(this);
                                            tv.setPadding(Utils.dip2px(this, 10), Utils.dip2px(this, 8), Utils.dip2px(this, 10), Utils.dip2px(this, 8));
                                            tv.setTextColor(getResources().getColor(R.color.wuse36));
                                            tv.setTextSize(14);
                                            tv.setText(j.getString("moduleContent"));
                                            followLine.addView(tv);
                                        }
                                    }
                                    break;
                                case 1:
                                    // Same as index 0, but for tomorrowWorkRows and with no
                                    // mission list.
                                    if (tomorrowArray.size() > 0)
                                        followLine.setVisibility(View.VISIBLE);
                                    for (int k = 0; k < tomorrowArray.size(); k++) {
                                        JSONObject j = tomorrowArray.getJSONObject(k);
                                        if (!TextUtils.isEmpty(j.getString("moduleContent"))) {
                                            TextView tv = new TextView(this);
                                            tv.setPadding(Utils.dip2px(this, 10), Utils.dip2px(this, 8), Utils.dip2px(this, 10), Utils.dip2px(this, 8));
                                            tv.setTextColor(getResources().getColor(R.color.wuse36));
                                            tv.setTextSize(14);
                                            tv.setText(j.getString("moduleContent"));
                                            followLine.addView(tv);
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                    // A null key listener stops typing while setTextIsSelectable still lets the
                    // user select and copy the remark.
                    contEt.setTextIsSelectable(true);
                    contEt.setKeyListener(null);
                    contEt.setText(template.remark);
                    titleTv.setText(template.titleStr);
                    // The read-only field is kept on the template. set() puts the same object back
                    // at the same index.
                    template.editText=contEt;
                    templateList.set(i,template);
                    // The order in contentLine is: the template's before custom rows, then the
                    // template view, then its after custom rows.
                    addCustomContent(template.beforeCustomRows);
                    contentLine.addView(v);
                    addCustomContent(template.afterCustomRows);
                }
                // Report-level calendrCustomRows are appended after all templates. Overall
                // contentLine holds the today grid, the tomorrow grid, the templates with their
                // custom rows, and then these rows.
                addCustomContent(jsonObject);
                JSONArray imageArray = jsonObject.getJSONArray("imageRows");
                // The pictures list is cleared here, not at the top of the branch, just before it
                // is refilled from imageRows.
                picturelist.clear();
                for (int i = 0; i < imageArray.size(); i++) {
                    JSONObject imageObj = imageArray.getJSONObject(i);
                    picturelist.add(imageObj.getString("path"));
                }
                // With no images the whole picture section is hidden. Otherwise the adapter is
                // told the shared list changed.
                if (picturelist.size() == 0) {
                    picureLine.setVisibility(View.GONE);
                } else {
                    picureLine.setVisibility(View.VISIBLE);
                    picturAdapter.notifyDataSetChanged();
                }
                // Shows the image count with the 张 suffix, for example 3 images give "3张".
                imageCountTv.setText(picturelist.size() + "张");
                // Copied-to people come from allShireId and keep only name and avatar.
                JSONArray copyArray = jsonObject.getJSONArray("allShireId");
                for (int i = 0; i < copyArray.size(); i++) {
                    JSONObject obj = copyArray.getJSONObject(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.name = obj.getString("name");
                    copyPeople.headUrl = obj.getString("avatars");
                    copyList.add(copyPeople);
                }
                // An empty list greys the count and icon and disables the row, so PeopleActivity
                // cannot open with nobody to show.
                if (copyList.size() == 0) {
                    copyCountTv.setTextColor(getResources().getColor(R.color.hintColor));
                    copyIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_common_enterinto_d));
                    copyToReal.setEnabled(false);
                } else {
                    copyCountTv.setTextColor(getResources().getColor(R.color.wuse44));
                    copyIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_common_enterinto_n));
                    copyToReal.setEnabled(true);
                }
                copyCountTv.setText(copyList.size() + "人");
                // Readers come from allRead and are treated the same way as the copied-to people.
                JSONArray visibleArray = jsonObject.getJSONArray("allRead");
                for (int i = 0; i < visibleArray.size(); i++) {
                    JSONObject obj = visibleArray.getJSONObject(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.name = obj.getString("name");
                    copyPeople.headUrl = obj.getString("avatars");
                    readList.add(copyPeople);
                }
                if (readList.size() == 0) {
                    readCountTv.setTextColor(getResources().getColor(R.color.hintColor));
                    readIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_common_enterinto_d));
                    readReal.setEnabled(false);
                } else {
                    readCountTv.setTextColor(getResources().getColor(R.color.wuse44));
                    readIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_common_enterinto_n));
                    readReal.setEnabled(true);
                }
                readCountTv.setText(readList.size() + "人");
                // The input box is cleared only after a successful post has been followed by a
                // successful detail reload.
                if(replyNotify){
                    replyEt.setText("");
                    replyNotify=false;
                }
            } else if (code == 355) {
                JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
                // The reply list is rebuilt from scratch on each 355 response and then announced
                // with one notifyDataSetChanged.
                replyList.clear();
                JSONArray replyArray = jsonObject.getJSONArray("rows");
                for (int i = 0; i < replyArray.size(); i++) {
                    JSONObject replyObj = replyArray.getJSONObject(i);
                    Replys replys = new Replys();
                    replys.id = replyObj.getIntValue("id");
                    replys.name = replyObj.getString("name");
                    replys.headUrl = replyObj.getString("avatars");
                    replys.time = replyObj.getString("createTime");
                    replys.content = replyObj.getString("content");
                    // attachRows is read as text and parsed separately. imageRows is always a
                    // non-null list and gets entries only when the parse gives an array, skipping
                    // null elements.
                    JSONArray imageRows = JSON.parseArray(replyObj.getString("attachRows"));
                    replys.imageRows = new ArrayList<FileProjectDynamic>();
                    if (imageRows != null) {
                        for (int t = 0; t < imageRows.size(); t++) {
                            JSONObject imageRowsObj = JSON.parseObject(imageRows.get(t).toString());
                            if (imageRowsObj != null) {
                                FileProjectDynamic entityImg = new FileProjectDynamic();
                                entityImg.url = imageRowsObj.getString("path");
                                replys.imageRows.add(entityImg);
                            }
                        }
                    }

                    // chiliRows holds the nested replies. Each child keeps its author
                    // (createName), its content, the name of the person replied to (replyName) and
                    // its own attachments parsed the same way.
                    JSONArray childReplyArray = replyObj.getJSONArray("chiliRows");
                    ArrayList<ChildReply> childReplies = new ArrayList<ChildReply>();
                    for (int k = 0; k < childReplyArray.size(); k++) {
                        JSONObject childReplyObj = childReplyArray.getJSONObject(k);
                        ChildReply childR = new ChildReply();
                        childR.id = childReplyObj.getIntValue("id");
                        childR.name = childReplyObj.getString("createName");
                        childR.content = childReplyObj.getString("content");
                        childR.replyUserName = childReplyObj.getString("replyName");
                        JSONArray childRImageRows = JSON.parseArray(childReplyObj.getString("attachRows"));
                        childR.imageRows = new ArrayList<FileProjectDynamic>();
                        if (childRImageRows != null) {
                            for (int t = 0; t < childRImageRows.size(); t++) {
                                JSONObject imageRowsObj = JSON.parseObject(childRImageRows.get(t).toString());
                                if (imageRowsObj != null) {
                                    FileProjectDynamic entityImg = new FileProjectDynamic();
                                    entityImg.url = imageRowsObj.getString("path");
                                    childR.imageRows.add(entityImg);
                                }
                            }
                        }
                        childReplies.add(childR);
                    }
                    replys.childReplies = childReplies;
                    replyList.add(replys);
                }
                replyAdapter.notifyDataSetChanged();
            }else if(code==20872){
                // A reply was posted, so the detail and the reply list are reloaded here. The input
                // box is cleared by the next detail (732) response, which checks replyNotify.
                replyNotify=true;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id=" + id+"&companycode=" + companycode + "&isnew=1", 732, this);
                _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=replylist&id="+id+"&companycode="+companycode+"&isnew=1",355,this);
            }
        }else{
            // This alert also covers a failed reply post. The input text is kept in that case.
            DialogBox.alert(this,jsonIsTrue.getString("msg"));
        }
    }

    /**
     * Reads the report-level calendrCustomRows array and hands it to the array overload.
     */
    private void addCustomContent(JSONObject jsonObject) {
        JSONArray jsonArray=jsonObject.getJSONArray("calendrCustomRows");
        addCustomContent(jsonArray);
    }

    /**
     * A null array adds nothing. Otherwise each item is parsed into a CalendrCustomBean, with
     * child rows only when childRows is non-empty, and then every bean adds one view to
     * contentLine in array order.
     */
    private void addCustomContent(JSONArray jsonArray) {
        ArrayList<CalendrCustomBean> customBeanArrayList=new ArrayList<>();
        if(jsonArray!=null){
            for (int i = 0; i <jsonArray.size() ; i++) {
                JSONObject object=jsonArray.getJSONObject(i);
                CalendrCustomBean bean=new CalendrCustomBean();
                bean.id=object.getIntValue("id");
                bean.type=object.getIntValue("type");
                bean.title=object.getString("title");
                bean.defaultContent=object.getString("defaultContent");
                bean.remark=object.getString("remark");
                bean.customLabelDataID=object.getIntValue("customLabelDataID");
                bean.customLableItemInfo=object.getIntValue("customLableItemInfo");

                JSONArray childArray=object.getJSONArray("childRows");
                if(childArray!=null&&childArray.size()>0){
                    bean.hasChilds=true;
                    for (int k = 0; k <childArray.size() ; k++) {
                        JSONObject childObj=childArray.getJSONObject(k);
                        CalendrCustomChildBean childBean=new CalendrCustomChildBean();
                        childBean.id=childObj.getIntValue("id");
                        childBean.checkStatus=childObj.getIntValue("isCheck");
                        childBean.remark=childObj.getString("remark");
                        childBean.code=childObj.getString("code");
                        childBean.labelData=childObj.getString("selectCustomLabelData");
                        bean.childList.add(childBean);
                    }
                }
                customBeanArrayList.add(bean);
            }
            for (int i = 0; i <customBeanArrayList.size() ; i++) {
                CalendrCustomBean bean=customBeanArrayList.get(i);
                View v;
                // Every case, including default, inflates the same layout, so the type does not
                // change how an item looks here.
                switch (bean.type){
                    case 1:
                        v=LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates,null);
                        break;
                    case 2:
                        v=LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates,null);
                        break;
                    case 3:
                        v=LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates,null);
                        break;
                    case 4:
                        v=LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates,null);
                        break;
                    case 5:
                        v=LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates,null);
                        break;
                    case 6:
                        v=LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates,null);
                        break;
                    case 8:
                        v=LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates,null);
                        break;
                    case 9:
                        v=LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates,null);
                        break;
                    default:
                        v=LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates,null);
                        break;

                }
                TextView titleTv=v.findViewById(R.id.tv_title);
                EditText contEt=v.findViewById(R.id.et_content);
                // Disabled and not focusable, so the field never gets focus or the keyboard.
                contEt.setEnabled(false);
                contEt.setFocusable(false);
                contEt.setTextIsSelectable(true);
                // Only the title and remark of each bean reach the view.
                contEt.setText(bean.remark);
                titleTv.setText(bean.title);
                contentLine.addView(v);
            }
        }
    }

    /**
     * Shows or hides the picture-reply text and its icon together.
     */
    private void changeReplyPicStatus(int i) {
        imgReplyTv.setVisibility(i);
        replyImgIv.setVisibility(i);
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Hides the loading dialog and passes the failure to Config.setRequestFailure for both
        // GETs and the POST.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                // Text of only spaces is rejected here, even though afterTextChanged has already
                // coloured the button as active.
                if(TextUtils.isEmpty(replyEt.getText().toString().trim())){
                    ToastUtils.showShortToast(this,"回复内容不能为空！");
                    break;
                }
                String url = "";
                // A replyId other than -1 adds a replyId parameter to the URL. Otherwise the reply
                // is attached to the report through commentId alone.
                if(replyId!=-1){
                    url = "/newmobilehandle/newcalenderprogramme.ashx?action=addReply&id="+commentId+"&replyId="+replyId;
                }else {
                    url = "/newmobilehandle/newcalenderprogramme.ashx?action=addReply&id="+commentId;
                }
                HashMap<String, String> map = new HashMap<String, String>();
                // The untrimmed text is sent as replyContent. Success comes back with code 20872
                // and reloads the screen.
                map.put("replyContent",replyEt.getText().toString());
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST(url,20872,map,this);
                break;
            case R.id.all_mission_linear:
                // When collapsed, setSize(1) is used and the collapse icon is shown. Otherwise
                // setSize(0) and the expand icon. This view only gets a listener when missions
                // were loaded, so followAdapter is set whenever this case runs.
                if(isCollapse) {
                    isCollapse = false;
                    followAdapter.setSize(1);
                    followAdapter.notifyDataSetChanged();
                    mAllMissionView.setBackgroundResource(R.mipmap.icon_common_collapse_n);
                }else {
                    isCollapse = true;
                    followAdapter.setSize(0);
                    followAdapter.notifyDataSetChanged();
                    mAllMissionView.setBackgroundResource(R.mipmap.icon_common_expand_n);
                }
                break;
            case R.id.real_read:
                // The list is posted as a sticky event before PeopleActivity starts, so it is
                // still there when that screen subscribes. The className extra gives that screen
                // its title.
                EventBus.getDefault().postSticky(readList);
                Intent readIntent = new Intent(this, PeopleActivity.class);
                readIntent.putExtra("className", "已读人员");
                startActivity(readIntent);
                break;
            case R.id.real_copy_to:
                EventBus.getDefault().postSticky(copyList);
                Intent copyIntent = new Intent(this, PeopleActivity.class);
                copyIntent.putExtra("className", "抄送人员");
                startActivity(copyIntent);
                break;
            case R.id.view_reply:
                // Starts a top-level reply: replyId goes back to -1, the hint is reset and the
                // keyboard is shown for the input box.
                replyId=-1;
                replyEt.setFocusableInTouchMode(true);
                replyEt.requestFocus();
                replyEt.setHint("添加回复");
                changeReplyPicStatus(View.GONE);
                InputMethodManager inputManager = (InputMethodManager) replyEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(replyEt,0);
                break;
            case R.id.line_reply:
                // Marks isRefresh before leaving for the full reply screen, which receives only
                // the report's commentId.
                isRefresh=true;
                startActivity(new Intent(this,CommentReplyActivity.class).putExtra("commentId",commentId));
                break;
            case R.id.tv_img_reply:
                Intent intent = new Intent(this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 4);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // The current selection is passed in, and the result replaces it.
                intent.putStringArrayListExtra("selector_initial_selected_list", replyPics);
                // 732 is also used as this request code. It is compared only in onActivityResult
                // and is separate from the network request codes handled in onSuccess.
                startActivityForResult(intent, 732);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any text enables the button and turns it sky blue. Empty text only changes to the light
        // colour and does not disable the button, so once enabled it stays enabled.
        if (s.toString().length() > 0) {
            sendTv.setEnabled(true);
            sendTv.setTextColor(getResources().getColor(R.color.buleSky));
        } else {
            sendTv.setTextColor(getResources().getColor(R.color.buleSkyLight));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On touch down or move the keyboard is hidden from whichever view has focus. Returning
        // false lets the scroll view still scroll.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                InputMethodManager inputManager = (InputMethodManager) replyEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusView = getCurrentFocus();
                if (focusView != null) {
                    inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result with request code 732 is used. The selection replaces
        // replyPics and a new ReplyPicAdapter shows it.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            replyPics.clear();
            for (int i = 0; i < mResults.size(); i++) {
                replyPics.add(mResults.get(i));
            }
            replyPicRecyv.setAdapter(new ReplyPicAdapter(this,replyPics));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull indicator closes at once, and the loading dialog shows progress until the first
        // response.
        refreshView.onRefreshComplete();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id=" + id+"&companycode=" + companycode + "&isnew=1", 732, this);
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=replylist&id="+id+"&companycode="+companycode+"&isnew=1",355,this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up loads nothing and only closes the indicator.
        refreshView.onRefreshComplete();
    }
}
