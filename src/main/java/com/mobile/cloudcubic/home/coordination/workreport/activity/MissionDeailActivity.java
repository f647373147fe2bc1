/*
 * Shows the detail screen of one task. On creation it requests the task detail (code 732) and its
 * reply list (code 355), and onSuccess sorts each response by its request code to fill the header,
 * the picture strip, the people counts, the custom template fields and the reply list. Posting a
 * reply (code 20872) requests both again, and replyNotify tells the detail branch to clear the
 * input box once that response lands. The reader, copied and executor lists reach PeopleActivity
 * through sticky EventBus posts made just before it starts. The public static isRefreshData flag,
 * when set to 1, makes onResume reload the reply list.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReplyAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReplyPicAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ChildReply;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own click, text-watch, touch, pull-refresh and reply-item listener, so every UI
 * event on this screen comes back into this activity's methods.
 */
public class MissionDeailActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnTouchListener, PullToRefreshBase.OnRefreshListener2<ScrollView>, ReplyAdapter.ReplyInter {
    public static final String TAG = "MissionDeail";

    private PullToRefreshScrollView pullScrollview;

    private ImageView headIv;
    private TextView imgReplyTv;
    private TextView nameTv;
    private TextView copyCountTv;
    private TextView executorCountTv;
    private TextView timeTv;
    private TextView startTimeTv;
    private TextView endTimeTv;
    private TextView titleTv;
    private TextView readCountTv;
    private EditText contentEt;
    private ImageView copyIv;
    private ImageView readIv;
    private ImageView executorIv;
    private TextView sendTv;
    private TextView imageCountTv;
    private EditText replyEt;
    private ImageView replyImgIv;

    private LinearLayout replyLine;
    private LinearLayout contentLine;
    private View replyView;
    private RelativeLayout readReal;
    private RelativeLayout copyToReal;
    private RelativeLayout executorReal;

    private ListViewScroll commentLv;
    private ReplyAdapter replyAdapter;
    private List<Replys> replyList = new ArrayList<>();

    private LinearLayout picureLine;
    private RecyclerView pictureRecyv;
    private DailyReportPicturAdapter picturAdapter;
    private List<String> picturelist = new ArrayList<>();

    private ArrayList<CopyPeople> copyList = new ArrayList<>();
    private ArrayList<CopyPeople> readList = new ArrayList<>();
    private ArrayList<CopyPeople> executorList = new ArrayList<>();

    /**
     * Task id from the intent, 1 when the extra is absent; used in the detail, reply-list and
     * finish-task URLs.
     */
    private int id;
    /**
     * Set in onCreateView; a missing or empty extra becomes an empty string, so the URLs never
     * carry the text "null" from string concatenation.
     */
    private String companycode;
    private int taskState;
    /**
     * Holds 1 when the detail response marks the task as the user's own, which adds the end-task
     * item to the more menu; it stays 0 until the detail arrives.
     */
    private int isMyRecord;
    /**
     * Copied from the detail response's id; replies are posted against it and it is passed to
     * CommentReplyActivity, so it is 0 until the first detail response is parsed.
     */
    private int commentId;
    private String name;
    /**
     * -1 means a top-level reply; any other value adds a replyId parameter to the addReply URL.
     * Tapping view_reply sets it back to -1.
     */
    private int replyId = -1;
    /**
     * Set when a reply post succeeds, so the next detail response clears the reply box, after
     * which it is reset to false.
     */
    private boolean replyNotify = false;

    /**
     * Image paths returned by the selector; also passed back in as its initial selection, so
     * reopening the selector keeps the earlier picks.
     */
    private ArrayList<String> replyPics = new ArrayList<>();

    /**
     * Static so another screen can set it before this one resumes; onResume reloads the reply list
     * when it equals 1 and then sets it back to 0.
     */
    public static int isRefreshData;

    private RecyclerView replyPicRecyv;
    /**
     * Custom template rows parsed from the detail; cleared at the start of each detail parse,
     * because addCustomContent only appends.
     */
    private ArrayList<CalendrCustomBean> customBeanArrayList = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_mission_detail);
        id = getIntent().getIntExtra("id", 1);
        companycode = getIntent().getStringExtra("companycode");
        // An empty or missing company code is normalised to "" so the request URLs carry an empty
        // value rather than null.
        if (TextUtils.isEmpty(companycode)) {
            companycode = "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("更多");
        initView();
        initData();
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // Reset here because the field is static: a value left over from an earlier instance would
        // otherwise trigger an extra reload on the first onResume.
        isRefreshData = 0;
        setLoadingDiaLog(true);
        // The detail and reply-list requests run independently and may answer in either order;
        // onSuccess tells them apart by the codes 732 and 355.
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id=" + id + "&companycode=" + companycode + "&isnew=1",
                732, MissionDeailActivity.this);
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=replylist&id=" + id + "&companycode=" + companycode + "&isnew=1",
                355, MissionDeailActivity.this);
    }

    private void initView() {
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Both pull directions are enabled: pulling down reloads the detail, while pulling up only
        // ends the refresh animation.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);
        headIv = (ImageView) findViewById(R.id.iv_head);
        imgReplyTv = (TextView) findViewById(R.id.tv_img_reply);
        nameTv = (TextView) findViewById(R.id.tv_name);
        timeTv = (TextView) findViewById(R.id.tv_time);
        startTimeTv = (TextView) findViewById(R.id.tv_start_time);
        endTimeTv = (TextView) findViewById(R.id.tv_end_time);
        titleTv = (TextView) findViewById(R.id.tv_title);
        readCountTv = (TextView) findViewById(R.id.tv_read_count);
        copyCountTv = (TextView) findViewById(R.id.tv_copy_count);
        executorCountTv = (TextView) findViewById(R.id.tv_executor_count);
        contentEt = (EditText) findViewById(R.id.et_content);
        // A null key listener leaves the content field read-only while it stays an EditText.
        contentEt.setKeyListener(null);
        copyIv = (ImageView) findViewById(R.id.iv_copy);
        readIv = (ImageView) findViewById(R.id.iv_read);
        executorIv = (ImageView) findViewById(R.id.iv_executor);
        replyImgIv = (ImageView) findViewById(R.id.iv_img_reply);
        commentLv = (ListViewScroll) findViewById(R.id.lv_commtent);
        replyLine = (LinearLayout) findViewById(R.id.line_reply);
        // Tapping the reply line opens CommentReplyActivity for the whole task, without a reply
        // id.
        replyLine.setOnClickListener(MissionDeailActivity.this);
        contentLine = (LinearLayout) findViewById(R.id.line_content);
        sendTv = (TextView) findViewById(R.id.tv_send);
        imageCountTv = (TextView) findViewById(R.id.tv_image_count);
        replyEt = (EditText) findViewById(R.id.et_reply);
        // The watcher's afterTextChanged recolours the send button whenever the reply text
        // changes.
        replyEt.addTextChangedListener(this);
        readReal = (RelativeLayout) findViewById(R.id.real_read);
        copyToReal = (RelativeLayout) findViewById(R.id.real_copy_to);
        executorReal = (RelativeLayout) findViewById(R.id.real_executor);
        picureLine = (LinearLayout) findViewById(R.id.line_picture);
        pictureRecyv = (RecyclerView) findViewById(R.id.recyv_picture);
        replyPicRecyv = (RecyclerView) findViewById(R.id.recyv_reply_pic);
        replyPicRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        replyPicRecyv.setNestedScrollingEnabled(false);
        replyView = findViewById(R.id.view_reply);
        // The touch listener hides the soft keyboard when the user presses or scrolls the page.
        pullScrollview.setOnTouchListener(this);
        readReal.setOnClickListener(this);
        copyToReal.setOnClickListener(this);
        executorReal.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        replyView.setOnClickListener(this);
        imgReplyTv.setOnClickListener(this);

        // The image-reply button and its icon start hidden through changeReplyPicStatus.
        changeReplyPicStatus(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // The adapters wrap the same list instances that onSuccess clears and refills, so
        // notifyDataSetChanged is enough to show new data.
        replyAdapter = new ReplyAdapter(this, replyList);
        commentLv.setAdapter(replyAdapter);
        picturAdapter = new DailyReportPicturAdapter(this, picturelist);
        pictureRecyv.addItemDecoration(new RecyvItemDecoration(this, 14, 14, 4));
        pictureRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pictureRecyv.setAdapter(picturAdapter);
        // Taps on a reply in the list come back through reply().
        replyAdapter.setReplyInter(MissionDeailActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the reply list is requested again here, not the detail. The flag is reset first, so
        // one setting causes one reload.
        if (isRefreshData == 1) {
            isRefreshData = 0;
            _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=replylist&id=" + id + "&companycode=" + companycode + "&isnew=1",
                    355, MissionDeailActivity.this);
        }
    }

    @Override
    public void reply(Replys replys) {
        // Opens the reply screen with the task's commentId, the tapped reply's id and its author
        // name as the title.
        startActivity(new Intent(MissionDeailActivity.this, CommentReplyActivity.class)
                .putExtra("commentId", commentId).putExtra("replyId", replys.id).putExtra("title", replys.name));
    }

    public void onEventMainThread(Replys replys) {
    }

    @Override
    protected void onIntentClick(View v) {
        // The sheet can't be dismissed by the back key or by touching outside it.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder().setCancelable(false)
                .setCanceledOnTouchOutside(false);
        actionSheetDialog.addSheetItem("生成日报", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // The daily report form is launched with type 1, the task id and the texts
                // currently shown; if the detail hasn't loaded yet, those texts are whatever the
                // views hold at that moment.
                Intent addDailyI = new Intent(MissionDeailActivity.this, AddReportActivity.class);
                addDailyI.putExtra("type", 1);
                addDailyI.putExtra("taskIds", id);
                addDailyI.putExtra("title", titleTv.getText().toString());
                addDailyI.putExtra("content", contentEt.getText().toString());
                addDailyI.putExtra("time", timeTv.getText().toString());
                startActivity(addDailyI);
            }
        }).addSheetItem("生成周报", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Same as the daily item but with type 2 for a weekly report.
                Intent addDailyI = new Intent(MissionDeailActivity.this, AddReportActivity.class);
                addDailyI.putExtra("type", 2);
                addDailyI.putExtra("taskIds", id);
                addDailyI.putExtra("title", titleTv.getText().toString());
                addDailyI.putExtra("content", contentEt.getText().toString());
                addDailyI.putExtra("time", timeTv.getText().toString());
                startActivity(addDailyI);
            }
        });
        // In this branch show is called at the end of the chained addSheetItem, and in the else
        // branch it is called directly, so the sheet is shown once either way.
        if (isMyRecord == 1) {
            actionSheetDialog.addSheetItem("结束任务", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    new AlertDialog(MissionDeailActivity.this).builder().setTitle(getResources().getString(R.string.activity_name))
                            .setMsg("是否确定结束当前任务？").setCancelable(false).
                            setPositiveButton("结束任务", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The finish request uses code 357; on success the reply only
                                    // shows the server message as a toast and the detail is not
                                    // reloaded.
                                    setLoadingDiaLog(true);
                                    _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=finishtask&id=" + id,
                                            357, MissionDeailActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
            }).show();
        } else {
            actionSheetDialog.show();
        }
    }

    @Override
    protected String setTitleString() {
        return "任务详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Every response goes through Utils.jsonIsTrue. Any status other than 200 shows the
        // server's msg in a dialog and skips all branches, whatever the request code.
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            if (code == 732) {
                // The dynamic rows and the three people lists are cleared first because the code
                // below appends to them; without this, a pull-down refresh would double every
                // entry.
                contentLine.removeAllViews();
                customBeanArrayList.clear();
                copyList.clear();
                readList.clear();
                executorList.clear();
                JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
                taskState = jsonObject.getIntValue("taskState");
                isMyRecord = jsonObject.getIntValue("isMyRecord");
                titleTv.setText(jsonObject.getString("title"));
                contentEt.setText(jsonObject.getString("content"));
                startTimeTv.setText(jsonObject.getString("beginDate"));
                String endTime = jsonObject.getString("endDate");
                endTimeTv.setText(endTime);
                // The detail's own id becomes commentId, the target for every reply posted from
                // this screen.
                commentId = jsonObject.getIntValue("id");
                String headUlr = jsonObject.getString("avatars");
                name = jsonObject.getString("username");
                String time = jsonObject.getString("createTime");
                ImagerLoaderUtil.getInstance(this).displayMyImage(headUlr, headIv, R.drawable.userhead_portrait);
                nameTv.setText(name);
                timeTv.setText(time);
                // Each image row adds its path. With zero rows the whole picture line is hidden,
                // and the count reads 0张; three rows show the strip and 3张.
                JSONArray imageArray = jsonObject.getJSONArray("imageRows");
                picturelist.clear();
                for (int i = 0; i < imageArray.size(); i++) {
                    JSONObject imageObj = imageArray.getJSONObject(i);
                    picturelist.add(imageObj.getString("path"));
                }
                if (picturelist.size() == 0) {
                    picureLine.setVisibility(View.GONE);
                } else {
                    picureLine.setVisibility(View.VISIBLE);
                    picturAdapter.notifyDataSetChanged();
                }
                imageCountTv.setText(picturelist.size() + "张");
                // An empty executor list greys the count, switches to the _d arrow icon and
                // disables the row, so PeopleActivity can't be opened with nobody; two entries
                // show 2人 in the normal colour and enable the row. If the key is absent, the count
                // text and row state keep their earlier values.
                JSONArray executorArray = jsonObject.getJSONArray("allExecutor");
                if (executorArray != null) {
                    for (int i = 0; i < executorArray.size(); i++) {
                        JSONObject obj = executorArray.getJSONObject(i);
                        CopyPeople copyPeople = new CopyPeople();
                        copyPeople.name = obj.getString("name");
                        copyPeople.headUrl = obj.getString("avatars");
                        executorList.add(copyPeople);
                    }
                    if (executorList.size() == 0) {
                        executorCountTv.setTextColor(getResources().getColor(R.color.hintColor));
                        executorIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_common_enterinto_d));
                        executorReal.setEnabled(false);
                    } else {
                        executorCountTv.setTextColor(getResources().getColor(R.color.wuse44));
                        executorIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_common_enterinto_n));
                        executorReal.setEnabled(true);
                    }
                    executorCountTv.setText(executorList.size() + "人");
                }
                // Copied (allShireId) people follow the same pattern as executors, including
                // leaving the row untouched when the key is absent.
                JSONArray copyArray = jsonObject.getJSONArray("allShireId");
                if (copyArray != null) {
                    for (int i = 0; i < copyArray.size(); i++) {
                        JSONObject obj = copyArray.getJSONObject(i);
                        CopyPeople copyPeople = new CopyPeople();
                        copyPeople.name = obj.getString("name");
                        copyPeople.headUrl = obj.getString("avatars");
                        copyList.add(copyPeople);
                    }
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
                }
                // Readers follow the same colour, icon and enable pattern, driven by the size of
                // readList.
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
                // A successful reply post sets this flag, so the input box is cleared only after
                // the refreshed detail has arrived.
                if (replyNotify) {
                    replyEt.setText("");
                    replyNotify = false;
                }

                // Custom template fields are added after contentLine was emptied at the top of
                // this branch.
                addCustomContent(jsonObject);
            } else if (code == 355) {
                JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
                // The reply list is rebuilt from scratch on each response, so duplicates can't
                // build up across reloads.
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
                    // attachRows is read as a string and parsed; when it is absent the parse
                    // yields null and imageRows stays an empty list.
                    JSONArray imageRows = JSON.parseArray(replyObj.getString("attachRows"));
                    replys.imageRows = new ArrayList<>();
                    if (imageRows != null) {
                        for (int t = 0; t < imageRows.size(); t++) {
                            // Each attachment element is re-parsed from its string form; elements
                            // that parse to null are skipped.
                            JSONObject imageRowsObj = JSON.parseObject(imageRows.get(t).toString());
                            if (imageRowsObj != null) {
                                FileProjectDynamic entityImg = new FileProjectDynamic();
                                entityImg.url = imageRowsObj.getString("path");
                                replys.imageRows.add(entityImg);
                            }
                        }
                    }

                    // chiliRows holds the nested replies; each child takes createName as its
                    // author and replyName as the user it answers.
                    JSONArray childReplyArray = replyObj.getJSONArray("chiliRows");
                    ArrayList<ChildReply> childReplies = new ArrayList<>();
                    for (int k = 0; k < childReplyArray.size(); k++) {
                        JSONObject childReplyObj = childReplyArray.getJSONObject(k);
                        ChildReply childR = new ChildReply();
                        childR.id = childReplyObj.getIntValue("id");
                        childR.name = childReplyObj.getString("createName");
                        childR.content = childReplyObj.getString("content");
                        childR.replyUserName = childReplyObj.getString("replyName");
                        JSONArray childRImageRows = JSON.parseArray(childReplyObj.getString("attachRows"));
                        childR.imageRows = new ArrayList<>();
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
                // A single notify after the loop redraws the whole list at once.
                replyAdapter.notifyDataSetChanged();
            } else if (code == 20872) {
                replyNotify = true;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id=" + id + "&companycode=" + companycode + "&isnew=1", 732,
                        MissionDeailActivity.this);
                _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=replylist&id=" + id + "&companycode=" + companycode + "&isnew=1",
                        355, MissionDeailActivity.this);

            } else if (code == 357) {
                // The end-task result is only reported through a toast showing the server's
                // message.
                ToastUtils.showShortCenterToast(this, jsonIsTrue.getString("msg"));
            }
        }
    }

    /**
     * Appends one bean per calendrCustomRows entry to customBeanArrayList, then inflates one view
     * per bean into contentLine. It relies on onSuccess having cleared both beforehand, since the
     * second loop walks the whole list.
     */
    private void addCustomContent(JSONObject jsonObject) {
        JSONArray jsonArray = jsonObject.getJSONArray("calendrCustomRows");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                CalendrCustomBean bean = new CalendrCustomBean();
                bean.id = object.getIntValue("id");
                bean.type = object.getIntValue("type");
                bean.title = object.getString("title");
                bean.defaultContent = object.getString("defaultContent");
                bean.remark = object.getString("remark");
                bean.customLabelDataID = object.getIntValue("customLabelDataID");
                bean.customLableItemInfo = object.getIntValue("customLableItemInfo");

                JSONArray childArray = object.getJSONArray("childRows");
                // hasChilds is set only when childRows is present and non-empty; every child row
                // is then appended to bean.childList.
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
                CalendrCustomBean bean = customBeanArrayList.get(i);
                View v;
                // Every case inflates the same template layout; the type only matters for the
                // single-line setting below.
                switch (bean.type) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                        v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                        break;
                    case 2:
                        v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                        break;
                    default:
                        v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                        break;
                }
                TextView titleTv = (TextView) v.findViewById(R.id.tv_title);
                EditText contEt = (EditText) v.findViewById(R.id.et_content);
                // The value is disabled and non-focusable but still selectable, so it can be
                // copied but not edited.
                contEt.setEnabled(false);
                contEt.setFocusable(false);
                contEt.setTextIsSelectable(true);
                // Type 2 shows several lines and every other type a single line; for example, a
                // type 1 field is clipped to one line.
                contEt.setSingleLine(bean.type == 2 ? false : true);
                // The field shows the row's remark, not its defaultContent.
                contEt.setText(bean.remark);
                titleTv.setText(bean.title);
                contentLine.addView(v);
            }
        }

    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Hides the loading dialog and leaves the failure message to Config.setRequestFailure for
        // any request code.
        Config.setRequestFailure(MissionDeailActivity.this, obj);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                // Whitespace-only input counts as empty, but the text sent is the original,
                // untrimmed string.
                if (TextUtils.isEmpty(replyEt.getText().toString().trim())) {
                    ToastUtils.showShortToast(this, "回复内容不能为空！");
                } else {
                    String url;
                    // A replyId other than -1 adds it to the URL, making the post a reply to that
                    // reply instead of to the task.
                    if (replyId != -1) {
                        url = "/newmobilehandle/newcalenderprogramme.ashx?action=addReply&id=" + commentId + "&replyId=" + replyId;
                    } else {
                        url = "/newmobilehandle/newcalenderprogramme.ashx?action=addReply&id=" + commentId;
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("replyContent", replyEt.getText().toString());
                    setLoadingDiaLog(true);
                    // The reply is sent as the replyContent form field under code 20872, whose
                    // success reloads the screen.
                    _Volley().volleyStringRequest_POST(url, 20872, map, MissionDeailActivity.this);
                }
                break;
            case R.id.real_read:
                // The list is posted sticky before the activity starts, so PeopleActivity can pick
                // it up when it starts; className supplies the heading.
                EventBus.getDefault().postSticky(readList);
                Intent readIntent = new Intent(MissionDeailActivity.this, PeopleActivity.class);
                readIntent.putExtra("className", "已读人员");
                startActivity(readIntent);
                break;
            case R.id.real_copy_to:
                EventBus.getDefault().postSticky(copyList);
                Intent copyIntent = new Intent(MissionDeailActivity.this, PeopleActivity.class);
                copyIntent.putExtra("className", "抄送人员");
                startActivity(copyIntent);
                break;
            case R.id.view_reply:
                // Resets to a top-level reply, gives the box focus and opens the keyboard on it.
                replyId = -1;
                replyEt.setFocusableInTouchMode(true);
                replyEt.requestFocus();
                replyEt.setHint("添加回复");
                InputMethodManager inputManager = (InputMethodManager) replyEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(replyEt, 0);
                break;
            case R.id.line_reply:
                // Opens the reply screen for the task itself, passing only commentId.
                startActivity(new Intent(MissionDeailActivity.this, CommentReplyActivity.class)
                        .putExtra("commentId", commentId));
                break;
            case R.id.tv_img_reply:
                // Request code 732 here is separate from the network code 732: onActivityResult
                // only sees activity results, and onSuccess only sees network responses.
                Intent intent = new Intent(this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 4);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", replyPics);
                // start the selector
                startActivityForResult(intent, 732);
                break;
            case R.id.real_executor:
                // The executor list is passed the same way as the reader and copied lists.
                EventBus.getDefault().postSticky(executorList);
                Intent executorIntent = new Intent(MissionDeailActivity.this, PeopleActivity.class);
                executorIntent.putExtra("className", "执行人员");
                startActivity(executorIntent);
                break;
        }
    }

    /**
     * Switches the image-reply button and its icon together; the argument is a View visibility
     * constant.
     */
    private void changeReplyPicStatus(int i) {
        imgReplyTv.setVisibility(i);
        replyImgIv.setVisibility(i);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful selection replaces replyPics entirely with the selector's results and
        // attaches a new ReplyPicAdapter each time.
        if (requestCode == 732) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                replyPics.clear();
                for (int i = 0; i < mResults.size(); i++) {
                    replyPics.add(mResults.get(i));
                }
                replyPicRecyv.setAdapter(new ReplyPicAdapter(this, replyPics));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text enables send and paints it buleSky; emptying the box only changes the
        // colour to buleSkyLight, so onClick's empty check is what stops a blank reply.
        if (s.toString().length() > 0) {
            sendTv.setEnabled(true);
            sendTv.setTextColor(getResources().getColor(R.color.buleSky));
        } else {
            sendTv.setTextColor(getResources().getColor(R.color.buleSkyLight));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press or a move hides the keyboard from whichever view has focus; returning false lets
        // the scroll view still handle the event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                //隐藏输入法
                View focusView = getCurrentFocus();
                if (focusView != null) {
                    InputMethodManager inputManager = (InputMethodManager) replyEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(focusView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull-down animation ends at once and the loading dialog covers the wait; only the
        // detail is requested, not the reply list.
        refreshView.onRefreshComplete();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id=" + id + "&companycode=" + companycode + "&isnew=1",
                732, MissionDeailActivity.this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pulling up loads nothing more and just ends the refresh animation.
        refreshView.onRefreshComplete();
    }
}
