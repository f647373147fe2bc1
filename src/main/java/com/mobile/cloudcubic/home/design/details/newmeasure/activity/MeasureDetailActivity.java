/*
 * Shows one measurement record of a design project and offers delete, edit, submit, reject, audit
 * and reverse-audit actions on it. onCreate reads projectId, id, type and status from the
 * launching intent. initView binds the views, registers a receiver and calls getData, whose reply
 * onSuccess spreads over the header, the picture grids, the region blocks built by addArea, the
 * permission flags and the status-dependent action bars. onClick checks those flags before it
 * sends a request or opens another screen. Delete and submit share one response code, and a
 * successful reply broadcasts the design_measure action that makes the receiver finish this
 * screen; pulling down repeats the load.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.mobile.cloudcubic.home.coordination.workreport.activity.PeopleActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.home.design.details.AddRejectOrExamineActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 测量详情
 */
public class MeasureDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    /**
     * Set to refresh in both directions, but only a pull-down reloads; see the two refresh
     * callbacks at the end of the class.
     */
    private PullToRefreshScrollView pullScrollview;
    /**
     * topayforId is the record id from the "id" extra and goes into every request. type is sent as
     * "type" in requests and as "topayfortype" to the reject and audit screen. status starts from
     * the intent, but each load replaces it with the server value.
     */
    private int topayforId, type, projectId, status;

    //头部
    private TextView titleTv, timeTv, copyCountTv, createDateTv, planDateTv, designClassTv, managerNametv, responNameTv;//标题、实际测量时间、抄送人、创建日期、计划测量时间、测量分类、测量经理、责任人
    private ImageView managerIv, responIv;//测量经理、责任人

    private RecyclerView remarkPicRecyv; //备注图片
    private EditText remarkEt;
    private LinearLayout addLine; //添加面图
    private RecyclerView flatImageRecyv; //添加平面图
    private LinearLayout desLine;//编辑中大布局
    private LinearLayout ruLine;//待审核大布局
    private RelativeLayout deleteRela, editRela, rejectRela, auditorRela, unAuditorRela;//删除、编辑、驳回、审核、反审核
    private TextView submitNowTv;//立即提交
    private LinearLayout contentViewLine; //添加区域布局
    private EditText opinionEt;//审核意见

    //动态权限
    private boolean isDelete, isEdit, isSubmit, isReject, isAudit, isUnAudit;

    /**
     * Running number for region blocks: getData and a pull-down reset it to 0, and addArea adds 1
     * before putting it in the block title.
     */
    private int viewTag;//控件标识
    /**
     * Every region block inflated by addArea is appended here and a pull-down empties it; nothing
     * else in this class reads it.
     */
    private ArrayList<View> views = new ArrayList<>();
    /**
     * Copy recipients from the latest load, handed to PeopleActivity when the count is tapped;
     * while it is empty the tap does nothing.
     */
    private ArrayList<CopyPeople> infos = new ArrayList<>();


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The ids looked up in initView come from this layout.
        setContentView(R.layout.home_design_details_measure_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each missing extra falls back to 0.
        projectId = getIntent().getIntExtra("projectId", 0);
        topayforId = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        status = getIntent().getIntExtra("status", 0);
        SysApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        pullScrollview = findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);
        addLine = findViewById(R.id.line_add);
        contentViewLine = findViewById(R.id.line_content_view);
        managerIv = findViewById(R.id.iv_head_manager);
        responIv = findViewById(R.id.iv_head_respon);
        remarkPicRecyv = findViewById(R.id.recyv_remark_pic);
        flatImageRecyv = findViewById(R.id.recyv_flat_image);
        remarkEt = findViewById(R.id.et_remark);
        opinionEt = findViewById(R.id.et_opinion);
        titleTv = findViewById(R.id.tv_title);
        timeTv = findViewById(R.id.tv_time);
        copyCountTv = findViewById(R.id.tv_copy_count);
        createDateTv = findViewById(R.id.tv_create_date);
        planDateTv = findViewById(R.id.tv_plan_date);
        designClassTv = findViewById(R.id.tv_design_classify);
        managerNametv = findViewById(R.id.tv_manager_name);
        responNameTv = findViewById(R.id.tv_respon_names);
        deleteRela = findViewById(R.id.rela_delete);
        editRela = findViewById(R.id.rela_edit);
        rejectRela = findViewById(R.id.rela_reject);
        auditorRela = findViewById(R.id.rela_auditor);
        unAuditorRela = findViewById(R.id.rela_un_auditor);
        submitNowTv = findViewById(R.id.tv_submit_now);
        copyCountTv.setOnClickListener(this);
        deleteRela.setOnClickListener(this);
        editRela.setOnClickListener(this);
        rejectRela.setOnClickListener(this);
        auditorRela.setOnClickListener(this);
        unAuditorRela.setOnClickListener(this);
        submitNowTv.setOnClickListener(this);
        desLine = findViewById(R.id.line_des);
        ruLine = findViewById(R.id.line_ru);
        mBroadReceiver = new BroadCast();
        IntentFilter intentFilter = new IntentFilter("design_measure");
        // Registered before the first load and removed again in onDestroy.
        BRConstants.registerReceiverActivity(this, mBroadReceiver, intentFilter);
        getData();
    }

    /**
     * Finishes the activity when a design_measure broadcast carries isRefresh=true; a broadcast
     * whose extra is false or absent is ignored.
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("design_measure")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    finish();
                }
            }
        }
    }


    private BroadCast mBroadReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the destroyed activity no longer receives
        // design_measure broadcasts.
        unregisterReceiver(mBroadReceiver);
    }

    private void getData() {
        // The loading dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        viewTag = 0;

        // Request code 357 routes the reply to the detail branch of onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=detailv1&id=" + topayforId + "&projectId=" + projectId + "&type=" + type, 357, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // 357 is the detail load; 20872 is the reply to both delete and submit.
        if (code == 357) {
            setLoadingDiaLog(false);
            JSONObject jsonResult = Utils.jsonIsTrue(result);
            // Any status other than 200 shows the server message and leaves the views as the
            // previous load filled them.
            if (jsonResult.getIntValue("status") != 200) {
                DialogBox.alertFins(MeasureDetailActivity.this, jsonResult.getString("msg"));
            } else {
                JSONObject deatilObj = jsonResult.getJSONObject("data");
                // The server status overrides the one from the intent; it drives the action bars
                // below and the typeId chosen by the audit buttons in onClick.
                status = deatilObj.getIntValue("status");
                titleTv.setText(deatilObj.getString("name"));
                createDateTv.setText(deatilObj.getString("createTime"));
                planDateTv.setText(deatilObj.getString("projectDate"));
                designClassTv.setText(deatilObj.getString("designTypeName"));
                managerNametv.setText(deatilObj.getString("jlUserName"));
                responNameTv.setText(deatilObj.getString("dutyUserName"));
                String remark = deatilObj.getString("memo");
                // An empty or missing memo hides the remark box instead of showing it blank.
                if (TextUtils.isEmpty(remark)) {
                    remarkEt.setVisibility(View.GONE);
                } else {
                    remarkEt.setVisibility(View.VISIBLE);
                    remarkEt.setText(remark);
                }
                opinionEt.setText(deatilObj.getString("remark"));
                // This text is also what the submit button checks, so an empty readlDate makes
                // submit show a toast instead of sending.
                timeTv.setText(deatilObj.getString("readlDate"));
                ImagerLoaderUtil.getInstance(MeasureDetailActivity.this).displayMyImage(deatilObj.getString("jlAvatars"), managerIv, R.drawable.userhead_portrait);
                ImagerLoaderUtil.getInstance(MeasureDetailActivity.this).displayMyImage(deatilObj.getString("avatars"), responIv, R.drawable.userhead_portrait);

                // When copyUserRows is absent, infos and the count keep their earlier values.
                // Otherwise both are rebuilt; for example, two rows give "2人" and two list
                // entries.
                JSONArray copyArray = deatilObj.getJSONArray("copyUserRows");
                if (copyArray != null) {
                    infos.clear();
                    copyCountTv.setText(copyArray.size() + "人");
                    for (int i = 0; i < copyArray.size(); i++) {
                        JSONObject jsonObject = copyArray.getJSONObject(i);
                        CopyPeople peopleInfo = new CopyPeople();
                        peopleInfo.headUrl = jsonObject.getString("avatars");
                        peopleInfo.name = jsonObject.getString("userName");
                        infos.add(peopleInfo);
                    }
                }

                // Attachments under celiangAttachRows fill the remark picture grid, three per row;
                // only the path of each row is used.
                JSONArray fileArray = deatilObj.getJSONArray("celiangAttachRows");
                if (fileArray != null) {
                    ArrayList<String> paths = new ArrayList<>();
                    for (int i = 0; i < fileArray.size(); i++) {
                        JSONObject picItem = fileArray.getJSONObject(i);
                        paths.add(picItem.getString("path"));
                    }
                    // With nested scrolling off, the grid scrolls together with the outer
                    // pull-to-refresh scroll view.
                    remarkPicRecyv.setNestedScrollingEnabled(false);
                    remarkPicRecyv.setLayoutManager(new GridLayoutManager(MeasureDetailActivity.this, 3));
                    PictureAdapter pictureAdapter = new PictureAdapter(MeasureDetailActivity.this, paths);
                    remarkPicRecyv.setAdapter(pictureAdapter);
                }

                // Floor-plan attachments fill their own three-column grid the same way.
                JSONArray mianJsonArray = deatilObj.getJSONArray("pingMianAttachRows");
                if (mianJsonArray != null) {
                    ArrayList<String> paths = new ArrayList<>();
                    for (int i = 0; i < mianJsonArray.size(); i++) {
                        JSONObject picItem = mianJsonArray.getJSONObject(i);
                        paths.add(picItem.getString("path"));
                    }
                    flatImageRecyv.setLayoutManager(new GridLayoutManager(MeasureDetailActivity.this, 3));
                    PictureAdapter pictureAdapter = new PictureAdapter(MeasureDetailActivity.this, paths);
                    flatImageRecyv.setAdapter(pictureAdapter);
                }

                // Old region blocks are removed before new ones are added, so a reload does not
                // duplicate them. If regionDataRows is missing, the earlier blocks stay on screen.
                JSONArray areaArray = deatilObj.getJSONArray("regionDataRows");
                if (areaArray != null) {
                    contentViewLine.removeAllViews();
                    addLine.setVisibility(View.VISIBLE);
                    for (int i = 0; i < areaArray.size(); i++) {
                        JSONObject areaObj = areaArray.getJSONObject(i);
                        String areaTilte = areaObj.getString("name");
                        String remarkStr = areaObj.getString("memo");
                        ArrayList<String> attachPaths = new ArrayList<>();
                        // A region without an attachment array still gets a block, with an empty
                        // picture grid.
                        JSONArray attachArray = areaObj.getJSONArray("regionAttachRows");
                        if (attachArray != null) {
                            for (int j = 0; j < attachArray.size(); j++) {
                                JSONObject attachObj = attachArray.getJSONObject(j);
                                attachPaths.add(attachObj.getString("path"));
                            }
                        }
                        addArea(areaTilte, remarkStr, attachPaths);
                    }
                }
                // A flag is true only for the value 1. fastjson's getIntValue gives 0 for a
                // missing key, so an absent flag denies the action.
                isEdit = deatilObj.getIntValue("isEdit")==1;
                isSubmit = deatilObj.getIntValue("isSubmit")==1;
                isAudit = deatilObj.getIntValue("isAudit")==1;
                isUnAudit = deatilObj.getIntValue("isUnAudit")==1;
                isReject = deatilObj.getIntValue("isReject")==1;
                isDelete = deatilObj.getIntValue("isDelete")==1;

                // All three bars are hidden first, so a reload after a status change leaves no old
                // bar showing. The switch then shows only the bars for the current status, and a
                // status without a case, such as 3, shows none. addLine is not hidden here, so
                // once the region block above has shown it, it stays visible for every status.
                desLine.setVisibility(View.GONE);
                ruLine.setVisibility(View.GONE);
                unAuditorRela.setVisibility(View.GONE);
                switch (status) {
                    case 0://待编辑
                        addLine.setVisibility(View.VISIBLE);
                        desLine.setVisibility(View.VISIBLE);
                        break;
                    case 1://待审核
                        ruLine.setVisibility(View.VISIBLE);
                        break;
                    case 2://待反审核
                        addLine.setVisibility(View.VISIBLE);
                        unAuditorRela.setVisibility(View.VISIBLE);
                        break;
                    case 4://审核驳回
                        desLine.setVisibility(View.VISIBLE);
                        break;
                }

            }
        } else if (code == 20872) {
            setLoadingDiaLog(false);
            JSONObject jsonResult = Utils.jsonIsTrue(result);
            ToastUtils.showShortToast(MeasureDetailActivity.this, jsonResult.getString("msg"));
            // The broadcast uses the same "design_measure" action that BroadCast listens for. Any
            // receiver that gets isRefresh=true finishes, which closes this screen after a
            // successful delete or submit.
            if (jsonResult.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(MeasureDetailActivity.this, new String[]{"design_measure"}, true);
            }
        }
    }

    /**
     * Inflates one read-only region block and fills its name, remark and a three-column picture
     * grid from paths. It titles the block with the next viewTag value and appends it to both
     * views and contentViewLine.
     */
    private void addArea(String areaTitle, String areaRemark, ArrayList<String> paths) {
        viewTag = viewTag + 1;
        View areaView = LayoutInflater.from(this).inflate(R.layout.home_design_details_detail_measure_view, null);
        TextView titleTv = areaView.findViewById(R.id.tv_title);
        EditText etName = areaView.findViewById(R.id.et_name);
        EditText etRemark = areaView.findViewById(R.id.et_remark);
        etName.setText(areaTitle);
        // An empty remark hides the field, as with the record memo.
        if(!TextUtils.isEmpty(areaRemark)){
            etRemark.setText(areaRemark);
            etRemark.setVisibility(View.VISIBLE);
        }else{
            etRemark.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = areaView.findViewById(R.id.recyv_picture);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        PictureAdapter pictureAdapter = new PictureAdapter(this, paths);
        recyclerView.setAdapter(pictureAdapter);
        // Numbers follow the order of regionDataRows; for example, three regions read 测量区域(1),
        // 测量区域(2) and 测量区域(3).
        titleTv.setText("测量区域(" + viewTag + ")");
        views.add(areaView);
        contentViewLine.addView(areaView);
    }

    @Override
    public void onFailure(Object error, int code) {
        // Serves both request codes, so the loading dialog is hidden whichever request failed.
        setLoadingDiaLog(false);
        Config.setRequestFailure(MeasureDetailActivity.this, error);
    }

    @Override
    protected String setTitleString() {
        return "测量详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Every action except viewing copy recipients is checked against the permission flag from the
     * last load; without permission only a toast appears.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_copy_count: //查看抄送人
                if (infos.size() > 0) {
                    intent = new Intent(MeasureDetailActivity.this, PeopleActivity.class);
                    intent.putExtra("className","抄送人");
                    // Posting the list as a sticky event keeps it available to a subscriber that
                    // registers later, such as the screen started next.
                    EventBus.getDefault().postSticky(infos);
                    startActivity(intent);
                }
                break;
            case R.id.rela_delete: //删除
                if(isDelete){
                    // The delete request is sent only after the user confirms, and its reply
                    // arrives under code 20872.
                    new AlertDialog(MeasureDetailActivity.this).builder().setMsg("确定删除该测量？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=deletev1&id=" + topayforId + "&projectid=" + projectId + "&type=" + type, 20872, MeasureDetailActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }else{
                    ToastUtils.showShortToast(this, "没有删除权限");
                }
                break;
            case R.id.rela_edit: //编辑
                if(isEdit){
                    intent = new Intent(this, EditMeasureDetailActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("id", topayforId);
                    intent.putExtra("type", type);
                    intent.putExtra("status", status);
                    startActivity(intent);
                    // This detail screen closes once the editor is started, so going back from the
                    // editor does not return to it.
                    finish();
                }else{
                    ToastUtils.showShortToast(this, "没有编辑权限");
                }
                break;
            case R.id.tv_submit_now://立即提交
                if(isSubmit){
                    // The actual measurement time in the header must be non-empty before the
                    // submit request is sent; its reply also arrives under 20872.
                    if(TextUtils.isEmpty(timeTv.getText().toString())){
                        ToastUtils.showShortCenterToast(MeasureDetailActivity.this, "请先填写实际测量时间");
                    }else{
                        _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=submitv1&id=" + topayforId + "&projectid=" + projectId + "&type=" + type, 20872, MeasureDetailActivity.this);
                    }
                }else{
                    ToastUtils.showShortToast(this, "没有提交权限");
                }
                break;
            case R.id.rela_reject: //驳回
                if (isReject){
                    intent = new Intent(this, AddRejectOrExamineActivity.class);
                    // typeId 1 opens AddRejectOrExamineActivity for a rejection; isTopayFor is 0
                    // for every action in this screen.
                    intent.putExtra("typeId", 1);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("id", topayforId);
                    intent.putExtra("topayfortype", type);
                    intent.putExtra("isTopayFor", 0);
                    startActivity(intent);
                }else{
                    ToastUtils.showShortToast(this, "没有驳回权限");
                }
                break;
            case R.id.rela_auditor: //审核
                if(isAudit){
                    intent = new Intent(this, AddRejectOrExamineActivity.class);
                    // typeId is 3 when the loaded status is 2 (待反审核) and 2 otherwise; for example,
                    // status 1 opens the screen with typeId 2.
                    if (status == 2) {
                        intent.putExtra("typeId", 3);
                    } else {
                        intent.putExtra("typeId", 2);
                    }
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("id", topayforId);
                    intent.putExtra("topayfortype", type);
                    intent.putExtra("isTopayFor", 0);
                    startActivity(intent);
                }else{
                    ToastUtils.showShortToast(this, "没有审核权限");
                }
                break;
            case R.id.rela_un_auditor: //反审核
                if(isUnAudit){
                    intent = new Intent(this, AddRejectOrExamineActivity.class);
                    // Same typeId choice as the audit button, based on the loaded status.
                    if (status == 2) {
                        intent.putExtra("typeId", 3);
                    } else {
                        intent.putExtra("typeId", 2);
                    }
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("id", topayforId);
                    intent.putExtra("topayfortype", type);
                    intent.putExtra("isTopayFor", 0);
                    startActivity(intent);
                }else{
                    ToastUtils.showShortToast(this, "没有反审核权限");
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The spinner closes at once, and the loading dialog that getData opens shows the progress
        // instead.
        refreshView.onRefreshComplete();
        // Clearing views and resetting viewTag before the reload makes the region numbering start
        // again at 1.
        views.clear();
        viewTag = 0;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up is allowed by the BOTH mode, but it only ends the gesture and loads nothing.
        refreshView.onRefreshComplete();
    }
}
