/*
 * Shows the detail page for a daily, weekly or monthly report or a task, with the kind chosen by
 * the integer "typeId" intent extra. onCreate relabels up to five section headings for that kind
 * and sends one GET request with request code 355. The same request is sent again on pull-down
 * refresh and whenever the event bus delivers the string "DailayDetails". onSuccess passes code
 * 355 to mBind, which fills the text fields, refills the image, file, executor, copied-to, read
 * and comment lists in place, and notifies their adapters. mBind also keeps the response's status,
 * and onIntentClick opens the matching edit screen only when that status is 0.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.adapter.DailyCommentAdapter;
import com.mobile.cloudcubic.home.coordination.workplan.news.adapter.DailyImageFileAdapter;
import com.mobile.cloudcubic.home.coordination.workplan.news.beans.PeopleInfo;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsReplyItem;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 协同新闻详情
 **/
public class DailyDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * Pull mode is set to BOTH in initViews, so onSuccess, onFailure and onPullUpToRefresh must
     * each call onRefreshComplete to end the refresh indicator.
     */
    private PullToRefreshScrollView mScrollView;//拉动效果
    private ImageView mHeadImg;
    private TextView mNickName;
    private TextView mTime;//时间
    private View mTitleLine4View;//标题line4
    private View mTitleLine5View;//标题line5
    private View mExecutorView;
    private TextView mTitle1Tx, mTitle2Tx, mTitle3Tx, mTitle4Tx, mTitle5Tx;//标题
    private TextView mFinishedContent;//完成内容
    private TextView mNofinishedContent;//未完成内容
    private TextView mNeedhelpContent;//需帮助内容
    private TextView mHelpContent;//需协助内容
    private TextView mRemarkContent;//备注内容
    private LinearLayout mExecutorLinear;
    private TextView mExecutorCountTx;//执行人
    private RecyclerView recyv_executor;
    private TextView mCopyPeopleTx;//抄送
    private TextView mReadCountTx;//已读人数
    private RecyclerView recyv_picture;//图片
    private DailyImageFileAdapter mImageAdapter;
    /**
     * mImageAdapter holds this same list object, so mBind clears and refills it rather than
     * assigning a new list; a new list would leave the adapter showing stale rows.
     */
    private ArrayList<FileProjectDynamic> imageList = new ArrayList<>();
    private RecyclerView recyv_file;//附件
    private DailyImageFileAdapter mFileAdapter;
    /**
     * mFileAdapter shares this list by reference, so it follows the same in-place refill rule as
     * imageList.
     */
    private ArrayList<FileProjectDynamic> fileList = new ArrayList<>();
    private RecyclerView recyv_people;//抄送人
    private PeopleRecycylerAdapter mExecutorAdapter;
    private PeopleRecycylerAdapter mShareAdapter;
    private RecyclerView recyv_readpeople;//已读人
    private PeopleRecycylerAdapter mReadAdapter;
    /**
     * Each of these three lists backs one PeopleRecycylerAdapter built in initViews, so they too
     * must be refilled in place before notifyDataSetChanged.
     */
    private List<PeopleInfo> mExecutorList = new ArrayList<>();
    private List<PeopleInfo> mShareList = new ArrayList<>();
    private List<PeopleInfo> mReadList = new ArrayList<>();
    private ListViewScroll recyvComment;//评论
    private DailyCommentAdapter mCommentAdapter;
    /**
     * mCommentAdapter is built over this list, and mBind rebuilds its contents on every successful
     * load.
     */
    private List<FollowUpDeatilsItem> mCommentList = new ArrayList<>();
    private LinearLayout btn_reply_comment;//评论窗口
    /**
     * Comes from the "id" extra and defaults to 0 when the extra is absent. It is sent in every
     * detail request, passed as a string to the edit screens and as an int to AddCommentActivity.
     */
    private int mDailyId;//日报ID
    /**
     * Going by the titles set in onCreate, 1 is a daily report, 2 weekly, 3 monthly and 0 a task.
     * Any other value keeps the layout's default headings, and mBind then fills no content fields.
     */
    private int mDailyType;//日报类型
    /**
     * Starts at 1 so the edit action in onIntentClick does nothing until a response has set it to
     * 0.
     */
    private int status = 1;
    private String companyCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntExtra falls back to 0, and a missing "typeId" therefore selects the task layout.
        mDailyId = getIntent().getIntExtra("id", 0);
        mDailyType = getIntent().getIntExtra("typeId", 0);
        companyCode =getIntent().getStringExtra("companycode");

        // Registration happens before the first request so that "DailayDetails" posts reach
        // onEventMainThread; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // initViews must run after mDailyId is read, because it passes mDailyId to
        // DailyCommentAdapter; moving this call up would hand the adapter 0.
        initViews();

        // The executor section starts hidden for every kind. Only kind 0 shows the container and
        // list again below, and mExecutorView stays hidden for all kinds. mBind can still make
        // recyv_executor visible whenever the response lists executors.
        mExecutorLinear.setVisibility(View.GONE);
        recyv_executor.setVisibility(View.GONE);
        mExecutorView.setVisibility(View.GONE);

        // A daily report uses four sections, so heading 4 and its divider are hidden here; mBind
        // hides the matching mHelpContent.
        if (mDailyType == 1) {
            setTitleContent("日报详情");
            mTitle1Tx.setText("今日完成工作");
            mTitle2Tx.setText("未完成工作");
            mTitle3Tx.setText("需协调工作");
            mTitle4Tx.setVisibility(View.GONE);
            mTitleLine4View.setVisibility(View.GONE);
            mTitle5Tx.setText("备注");
        } else if (mDailyType == 2) {
            setTitleContent("周报详情");
            mTitle1Tx.setText("本周完成工作");
            mTitle2Tx.setText("本周工作总结");
            mTitle3Tx.setText("下周工作计划");
            mTitle4Tx.setText("需协调与帮助");
            mTitle5Tx.setText("备注");
        } else if (mDailyType == 3) {
            setTitleContent("月报详情");
            mTitle1Tx.setText("本月完成工作");
            mTitle2Tx.setText("本月工作总结");
            mTitle3Tx.setText("下月工作计划");
            mTitle4Tx.setText("需协调帮助");
            mTitle5Tx.setText("备注");
        } else if (mDailyType == 0) {
            setTitleContent("任务详情");
            findViewById(R.id.view_null_content).setVisibility(View.VISIBLE);
            mTitle1Tx.setText("任务标题");
            mTitle2Tx.setText("起止时间");
            mTitle3Tx.setText("任务内容");
            mTitle4Tx.setVisibility(View.GONE);
            mTitle5Tx.setVisibility(View.GONE);
            mTitleLine4View.setVisibility(View.GONE);
            mTitleLine5View.setVisibility(View.GONE);
            recyv_executor.setVisibility(View.VISIBLE);
            mExecutorLinear.setVisibility(View.VISIBLE);
        }

        // Both onSuccess and onFailure hide this dialog again, so every request path must end in
        // one of them.
        setLoadingDiaLog(true);
        // Request code 355 is what onSuccess checks before binding. The same URL is built in
        // onPullDownToRefresh and onEventMainThread, and all three must be changed together.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=newdetail&id=" + mDailyId+"&companycode="+companyCode, 355, this);
    }

    /**
     * 下拉刷新
     **/
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reloads the whole detail. onRefreshComplete is called in the response callbacks rather
        // than here, so the pull indicator stays until the server answers.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=newdetail&id=" + mDailyId+"&companycode="+companyCode, 355, this);
    }

    /**
     * 上拉加载
     **/
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is nothing to page in, so the pull-up gesture ends at once; without this call the
        // indicator would stay visible.
        mScrollView.onRefreshComplete();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // initViews looks every view up in this layout, so it must be in place before initViews
        // runs from onCreate.
        setContentView(R.layout.home_workplan_coordination_news_daily_details);
    }

    @Override
    protected String setTitleString() {
        // The real title is set per kind in onCreate through setTitleContent.
        return "";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The edit label is shown only when status is 0, and this check blocks the action
        // otherwise. Kinds 2 and 3 share EditWeeklyActivity and are told apart by the "class"
        // extra. Every other kind, including 0, opens EditMissionActivity without that extra.
        if (status == 0) {
            if (mDailyType == 1) {
                Intent intent = new Intent(this, EditDailyActivity.class);
                intent.putExtra("id", "" + mDailyId);
                intent.putExtra("status", status);
                intent.putExtra("class", "editdaily");
                startActivity(intent);
            } else if (mDailyType == 2) {
                Intent intent = new Intent(this, EditWeeklyActivity.class);
                intent.putExtra("id", "" + mDailyId);
                intent.putExtra("status", status);
                intent.putExtra("class", "editweekly");
                startActivity(intent);
            } else if (mDailyType == 3) {
                Intent intent = new Intent(this, EditWeeklyActivity.class);
                intent.putExtra("id", "" + mDailyId);
                intent.putExtra("status", status);
                intent.putExtra("class", "editmonthly");
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, EditMissionActivity.class);
                intent.putExtra("id", "" + mDailyId);
                intent.putExtra("status", status);
                startActivity(intent);
            }
        }
    }

    /**
     * 初始化
     **/
    private void initViews() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables pull-down and pull-up gestures, and both are routed to this activity
        // through the listener set on the next line.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        mHeadImg = (CircleImageView) findViewById(R.id.iv_head);
        mNickName = (TextView) findViewById(R.id.tv_nickName);
        mTime = (TextView) findViewById(R.id.tv_time);
        mTitleLine4View = findViewById(R.id.titleline4_view);
        mTitleLine5View = findViewById(R.id.titleline5_view);
        mExecutorView = findViewById(R.id.executor_view);
        mTitle1Tx = (TextView) findViewById(R.id.title1_tx);
        mTitle2Tx = (TextView) findViewById(R.id.title2_tx);
        mTitle3Tx = (TextView) findViewById(R.id.title3_tx);
        mTitle4Tx = (TextView) findViewById(R.id.title4_tx);
        mTitle5Tx = (TextView) findViewById(R.id.title5_tx);
        mExecutorLinear = (LinearLayout) findViewById(R.id.executor_linear);
        mFinishedContent = (TextView) findViewById(R.id.tv_content_finished);
        mNofinishedContent = (TextView) findViewById(R.id.tv_content_nofinished);
        mNeedhelpContent = (TextView) findViewById(R.id.tv_content_needhelp);
        mHelpContent = (TextView) findViewById(R.id.tv_helpcontent);
        mRemarkContent = (TextView) findViewById(R.id.tv_content);
        mExecutorCountTx = (TextView) findViewById(R.id.executor_count_tx);
        mCopyPeopleTx = (TextView) findViewById(R.id.tv_copy_people);
        mReadCountTx = (TextView) findViewById(R.id.read_count_tx);
        // Each horizontal list gets its own LinearLayoutManager because a layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);//img
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyv_picture = (RecyclerView) findViewById(R.id.recyv_picture);
        recyv_picture.setLayoutManager(linearLayoutManager);
        mImageAdapter = new DailyImageFileAdapter(this, imageList);
        recyv_picture.setAdapter(mImageAdapter);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);//file
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyv_file = (RecyclerView) findViewById(R.id.recyv_file);
        recyv_file.setLayoutManager(linearLayoutManager1);
        mFileAdapter = new DailyImageFileAdapter(this, fileList);
        recyv_file.setAdapter(mFileAdapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);//执行人
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyv_executor = (RecyclerView) findViewById(R.id.recyv_executor);
        recyv_executor.setLayoutManager(linearLayoutManager2);
        mExecutorAdapter = new PeopleRecycylerAdapter(this, mExecutorList);
        recyv_executor.setAdapter(mExecutorAdapter);

        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);//抄送
        linearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyv_people = (RecyclerView) findViewById(R.id.recyv_people);
        recyv_people.setLayoutManager(linearLayoutManager3);
        mShareAdapter = new PeopleRecycylerAdapter(this, mShareList);
        recyv_people.setAdapter(mShareAdapter);

        LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(this);//已读
        linearLayoutManager4.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyv_readpeople = (RecyclerView) findViewById(R.id.recyv_readpeople);
        recyv_readpeople.setLayoutManager(linearLayoutManager4);
        mReadAdapter = new PeopleRecycylerAdapter(this, mReadList);
        recyv_readpeople.setAdapter(mReadAdapter);

        recyvComment = (ListViewScroll) findViewById(R.id.recyv_comment);
        ScrollConstants.setListViewEmpty(recyvComment, this);
        // The adapter receives the report id along with the shared comment list.
        mCommentAdapter = new DailyCommentAdapter(this, mCommentList, mDailyId);
        recyvComment.setAdapter(mCommentAdapter);
        btn_reply_comment = (LinearLayout) findViewById(R.id.btn_reply_comment);
        // listener's switch handles only this button's id.
        btn_reply_comment.setOnClickListener(listener);
    }

    /**
     * 监听
     **/
    public void onEventMainThread(String str) {
        // Only this exact string triggers a reload. mBind posts "WorkReport" on the same bus, and
        // this activity receives it too but ignores it here; matching it would start a new request
        // after every bind.
        if (str.equals("DailayDetails")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=newdetail&id=" + mDailyId+"&companycode="+companyCode, 355, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Refresh completion and the dialog are reset before the code check, so an unexpected code
        // still clears the loading state.
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        if (code == 355) {
            mBind(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        // Reporting the failure is left to Config.setRequestFailure, and the current fields and
        // lists keep their previous contents.
        Config.setRequestFailure(this, obj);
    }

    /**
     * 绑定
     **/
    private void mBind(String result) {
        // Any status other than 200 shows the server's msg and leaves everything on screen
        // unchanged.
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alertFins(this, json.getString("msg"));
        } else {
            // The payload is parsed again and its "data" member re-parsed from its string form.
            // When "data" is missing, jsonData is null and nothing is bound.
            JSONObject jsonObj = JSON.parseObject(result);
            JSONObject jsonData = JSON.parseObject(jsonObj.getString("data"));
            if (jsonData != null) {
                // Kept for onIntentClick. The "编辑" operation label is set only when status is 0.
                status = jsonData.getIntValue("status");
                if (status == 0) {
                    setOperationContent("编辑");
                }
                // Sent on each successful bind to any bus subscriber of String events; this
                // activity's own handler ignores it.
                EventBus.getDefault().post("WorkReport");
                ImagerLoaderUtil.getInstance(this).displayMyImage(jsonData.getString("avatars"), mHeadImg, R.drawable.userhead_portrait);
                mNickName.setText(jsonData.getString("username"));
                mTime.setText("发布于 " + jsonData.getString("createTime"));
                // Field mapping differs by kind. A daily report puts unfinishedWork and helpWork
                // in slots 2 and 3, while weekly and monthly reports put summaryWork and nextWork
                // there and helpWork in slot 4.
                if (mDailyType == 1) {
                    mFinishedContent.setText(jsonData.getString("completedWork"));
                    mNofinishedContent.setText(jsonData.getString("unfinishedWork"));
                    mNeedhelpContent.setText(jsonData.getString("helpWork"));
                    mHelpContent.setVisibility(View.GONE);
                    mRemarkContent.setText(jsonData.getString("content"));
                } else if (mDailyType == 2) {
                    mFinishedContent.setText(jsonData.getString("completedWork"));
                    mNofinishedContent.setText(jsonData.getString("summaryWork"));
                    mNeedhelpContent.setText(jsonData.getString("nextWork"));
                    mHelpContent.setText(jsonData.getString("helpWork"));
                    mRemarkContent.setText(jsonData.getString("content"));
                } else if (mDailyType == 3) {
                    mFinishedContent.setText(jsonData.getString("completedWork"));
                    mNofinishedContent.setText(jsonData.getString("summaryWork"));
                    mNeedhelpContent.setText(jsonData.getString("nextWork"));
                    mHelpContent.setText(jsonData.getString("helpWork"));
                    mRemarkContent.setText(jsonData.getString("content"));
                } else if (mDailyType == 0) {
                    // The task period is joined as beginDate + " - " + endDate, so begin "A" and
                    // end "B" display as "A - B".
                    mFinishedContent.setText(jsonData.getString("title"));
                    mNofinishedContent.setText(jsonData.getString("beginDate") + " - " + jsonData.getString("endDate"));
                    mNeedhelpContent.setText(jsonData.getString("content"));
                    mHelpContent.setVisibility(View.GONE);
                    mRemarkContent.setVisibility(View.GONE);
                }

                // Only each row's "path" is read. If "imageRows" is absent, parseArray yields
                // null, the previous imageList is kept, and the visibility check below then uses
                // the old contents.
                JSONArray imageRows = JSON.parseArray(jsonData.getString("imageRows"));
                if (imageRows != null) {
                    imageList.clear();
                    for (int i = 0; i < imageRows.size(); i++) {
                        JSONObject jsonObj1 = imageRows.getJSONObject(i);
                        FileProjectDynamic entity = new FileProjectDynamic();
                        entity.url = jsonObj1.getString("path");
                        imageList.add(entity);
                    }
                }
                // An empty list hides the strip without notifying the adapter; the adapter is
                // refreshed only when there is something to show.
                if (imageList.size() == 0) {
                    recyv_picture.setVisibility(View.GONE);
                } else {
                    recyv_picture.setVisibility(View.VISIBLE);
                    mImageAdapter.notifyDataSetChanged();
                }

                // Attachments are parsed like images, from "path" only, into the second shared
                // list.
                JSONArray fileRows = JSON.parseArray(jsonData.getString("fileRows"));
                if (fileRows != null) {
                    fileList.clear();
                    for (int i = 0; i < fileRows.size(); i++) {
                        JSONObject jsonObj1 = fileRows.getJSONObject(i);
                        FileProjectDynamic entity = new FileProjectDynamic();
                        entity.url = jsonObj1.getString("path");
                        fileList.add(entity);
                    }
                }
                if (fileList.size() == 0) {
                    recyv_file.setVisibility(View.GONE);
                } else {
                    recyv_file.setVisibility(View.VISIBLE);
                    mFileAdapter.notifyDataSetChanged();
                }

                // Each person row reads "avatars" and "name"; the copied-to and read lists below
                // repeat this pattern.
                JSONArray allExecutor = JSON.parseArray(jsonData.getString("allExecutor"));
                if (allExecutor != null) {
                    mExecutorList.clear();
                    for (int i = 0; i < allExecutor.size(); i++) {
                        JSONObject jsonObj1 = allExecutor.getJSONObject(i);
                        PeopleInfo entity = new PeopleInfo();
                        entity.headUrl = jsonObj1.getString("avatars");
                        entity.name = jsonObj1.getString("name");
                        mExecutorList.add(entity);
                    }
                }
                // This can show recyv_executor for any kind, but its surrounding mExecutorLinear
                // is visible only for tasks.
                if (mExecutorList.size() == 0) {
                    recyv_executor.setVisibility(View.GONE);
                } else {
                    recyv_executor.setVisibility(View.VISIBLE);
                    mExecutorAdapter.notifyDataSetChanged();
                }
                // The count reflects the list after the refill, so 3 executor rows display as
                // "3人". An absent array leaves the previous count.
                mExecutorCountTx.setText(mExecutorList.size() + "人");

                // Copied-to people are read from the response key spelled "allShireId".
                JSONArray allShireId = JSON.parseArray(jsonData.getString("allShireId"));
                if (allShireId != null) {
                    mShareList.clear();
                    for (int i = 0; i < allShireId.size(); i++) {
                        JSONObject jsonObj1 = allShireId.getJSONObject(i);
                        PeopleInfo entity = new PeopleInfo();
                        entity.headUrl = jsonObj1.getString("avatars");
                        entity.name = jsonObj1.getString("name");
                        mShareList.add(entity);
                    }
                }
                if (mShareList.size() == 0) {
                    recyv_people.setVisibility(View.GONE);
                } else {
                    recyv_people.setVisibility(View.VISIBLE);
                    mShareAdapter.notifyDataSetChanged();
                }
                mCopyPeopleTx.setText(mShareList.size() + "人");

                // Read receipts use the same people-row layout and fill mReadList and its count.
                JSONArray allRead = JSON.parseArray(jsonData.getString("allRead"));
                if (allRead != null) {
                    mReadList.clear();
                    for (int i = 0; i < allRead.size(); i++) {
                        JSONObject jsonObj1 = allRead.getJSONObject(i);
                        PeopleInfo entity = new PeopleInfo();
                        entity.headUrl = jsonObj1.getString("avatars");
                        entity.name = jsonObj1.getString("name");
                        mReadList.add(entity);
                    }
                }
                if (mReadList.size() == 0) {
                    recyv_readpeople.setVisibility(View.GONE);
                } else {
                    recyv_readpeople.setVisibility(View.VISIBLE);
                    mReadAdapter.notifyDataSetChanged();
                }
                mReadCountTx.setText(mReadList.size() + "人");

                // If "rows" is absent, the previous comments stay in mCommentList, though the
                // adapter is still notified below.
                JSONArray rows = JSON.parseArray(jsonData.getString("rows"));
                if (rows != null) {
                    mCommentList.clear();
                    for (int j = 0; j < rows.size(); j++) {
                        // Each row is turned back into text and parsed again as an object, and
                        // null rows are skipped.
                        JSONObject chilRowsObj = JSON.parseObject(rows.get(j).toString());
                        if (chilRowsObj != null) {
                            FollowUpDeatilsItem entity = new FollowUpDeatilsItem();
                            entity.id = chilRowsObj.getIntValue("id");
                            entity.isReply = chilRowsObj.getIntValue("isReply");
                            entity.avatar = chilRowsObj.getString("avatars");
                            entity.userName = chilRowsObj.getString("name");
                            entity.createTime = chilRowsObj.getString("createTime");
                            entity.remark = chilRowsObj.getString("content");
                            // Comment and reply images are set to fresh empty lists instead of
                            // being parsed from the response.
                            entity.imageRows = new ArrayList<>();
                            // Replies come nested under "childList". A missing array leaves
                            // replyRows empty rather than null.
                            JSONArray replyRows = JSON.parseArray(chilRowsObj.getString("childList"));
                            entity.replyRows = new ArrayList<>();
                            if (replyRows != null) {
                                for (int k = 0; k < replyRows.size(); k++) {
                                    JSONObject replyRowsObj = JSON.parseObject(replyRows.get(k).toString());
                                    if (replyRowsObj != null) {
                                        FollowUpDeatilsReplyItem entityReply = new FollowUpDeatilsReplyItem();
                                        entityReply.replyId = replyRowsObj.getIntValue("id");
                                        entityReply.userName = replyRowsObj.getString("name");
                                        entityReply.replyUserName = replyRowsObj.getString("replyUserName");
                                        entityReply.remark = replyRowsObj.getString("content");
                                        entityReply.imageRows = new ArrayList<>();
                                        entity.replyRows.add(entityReply);
                                    }
                                }
                            }
                            mCommentList.add(entity);
                        }
                    }
                }

                // This runs after every successful bind, whether or not "rows" was present.
                mCommentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册EventBus
        EventBus.getDefault().unregister(this);
        // The lists are cleared after unregistering, so no further bus event can start a bind into
        // them.
        imageList.clear();
        fileList.clear();
        mExecutorList.clear();
        mShareList.clear();
        mReadList.clear();
    }

    /**
     * 监听
     **/
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_reply_comment:// 回复
                    startActivity(new Intent(DailyDetailsActivity.this, AddCommentActivity.class).putExtra("id", mDailyId));
                    break;
            }
        }
    };

    /**
     * Reads whichever list it was given by reference. The activity's refills become visible after
     * notifyDataSetChanged, with no copying into the adapter.
     */
    class PeopleRecycylerAdapter extends RecyclerView.Adapter<PeopleRecycylerAdapter.ViewHolder> {
        private List<PeopleInfo> mList;
        private Activity mContext;

        public PeopleRecycylerAdapter(Activity context, List<PeopleInfo> list) {
            this.mContext = context;
            this.mList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root's layout parameters are not
            // resolved against the RecyclerView.
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_workplan_coordination_news_daily_details_people_item1, null));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Falls back to the default portrait drawable when the avatar cannot be shown.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).headUrl, holder.imageView, R.drawable.userhead_portrait);
            holder.tvNickName.setText(mList.get(position).name);
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty, giving 0 rows.
            return mList == null ? 0 : mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvNickName;
            public ImageView imageView;

            public ViewHolder(View convertView) {
                super(convertView);
                // View lookups are done once per holder and reused each time the holder is bound.
                imageView = (ImageView) convertView.findViewById(R.id.iv_daily_detail_people_pic);
                tvNickName = (TextView) convertView.findViewById(R.id.tv_nickName);
            }
        }
    }
}
