/*
 * Shows the detail page of one progress update ("dynamic"): it loads the record, fills the header
 * fields, the operation-log list and the comment list, and lets the user post a comment with
 * optional photos. init reads projectId, cspId and module from the launching Intent, binds two
 * adapters to the datas and lists fields, and calls getData. Every network reply comes back to
 * onSuccess or onFailure, which branch on a request code. Code 357 rebuilds the page, 20840
 * returns the uploaded photo path, and 21 confirms a posted comment. The fields content, person
 * and sumbittype carry a comment's state across the two-step photo-then-comment sequence.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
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
import com.mobile.cloudcubic.home.project.dynamic.adapter.CommentMessageAdapter;
import com.mobile.cloudcubic.home.project.dynamic.adapter.OperationRecordAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.DynamicDetailsBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.EventData;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.InputView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click handler for the progress row and the expand bar, and as the listener that
 * receives text, mentioned users and photos from the bottom InputView.
 */
public class DesignDynamicDetailsActivity extends BaseActivity implements View.OnClickListener, InputView.OnInputSendListenner {

    private Context context = this;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mListView;
    private ListViewScroll mMsgListView;
    /**
     * Backs mAdapter. The same list instance is cleared and refilled on each 357 reply, so calling
     * notifyDataSetChanged is enough to redraw it.
     */
    private List<DynamicDetailsBean> datas;
    /**
     * Comment rows for adapter, with the same clear-and-refill lifecycle as datas.
     */
    private List<RemarkBean> lists;
    private OperationRecordAdapter mAdapter;
    private CommentMessageAdapter adapter;
    /**
     * True while the operation-record list is visible. It starts true in init, and onClick flips
     * it together with the arrow's rotation.
     */
    private boolean isExpand;
    private View expandView;
    private View arrowView;
    private int projectId;
    private InputView inputView;//底部输入框

    private CircleImageView headView;
    private TextView nameTV;
    //项目名称
    public TextView projectNameTv;
    //创建日期
    public TextView projectDateTv;
    //来源
    public TextView moduleNameTv;
    //进展名称
    public TextView progressNameTv;
    //节点数
    public TextView nodeCountTv;
    //附件数
    public TextView attachmentCountTv;
    //评论数
    public TextView commentCountTv;
    //操作记录数
    private TextView operationRecordNumberTv;
    //评论
    private TextView commentTv;


    private int cspId;//进展ID
    /**
     * Chooses the detail screen opened in onClick (1, 2 or 3) and the comment endpoint in
     * uploadData (1 or 2). It is also sent unchanged to the server in getData.
     */
    private int module;//进展明细来源

    private View progressView;
    /**
     * Filled from the 357 reply and passed as isStatus to BudgetDetailsActivity. It stays 0 until
     * the first reply arrives.
     */
    private int status;//--状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        init();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_designdynamicdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "动态详情";
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {

        finish();
    }

    private void init() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_dynamic_details);
        mListView = (ListViewScroll) findViewById(R.id.listview_dynamic_details);
        mMsgListView = (ListViewScroll) findViewById(R.id.message_listview_dynamic_details);
        expandView = findViewById(R.id.expand_dynamic_details_ll);
        progressView = findViewById(R.id.progress_describe_rl);
        arrowView = findViewById(R.id.arrows_view);
        inputView = (InputView) findViewById(R.id.input_view);
        headView = (CircleImageView) findViewById(R.id.head_dynamic_details);
        nameTV = (TextView) findViewById(R.id.name_project_dynamic);
        //项目名称
        projectNameTv = (TextView) findViewById(R.id.project_name);
        //创建日期
        projectDateTv = (TextView) findViewById(R.id.project_date);
        //来源
        moduleNameTv = (TextView) findViewById(R.id.left_lay);
        //进展名称
        progressNameTv = (TextView) findViewById(R.id.progress_name);
        //节点数
        nodeCountTv = (TextView) findViewById(R.id.node_count);
        //附件数
        attachmentCountTv = (TextView) findViewById(R.id.attachmentCount);
        //评论数
        commentCountTv = (TextView) findViewById(R.id.commentCount);
        //操作记录数
        operationRecordNumberTv = (TextView) findViewById(R.id.operation_record_number);
        //评论
        commentTv = (TextView) findViewById(R.id.comment_list);
        // Missing extras default to 0, and these values are still placed unchanged into every
        // request URL.
        projectId = getIntent().getIntExtra("projectId", 0);
        cspId = getIntent().getIntExtra("cspId", 0);
        module = getIntent().getIntExtra("module", 0);
        // For any module above 1, the input bar is hidden, so comments can only be sent from this
        // screen when module is 1 or lower.
        if (module > 1) {
            inputView.setVisibility(View.GONE);
        }
        isExpand = true;
        inputView.setShowAddFriend(true, projectId);
        inputView.setCheckType(1);
        inputView.setSendListenner(this);
        // Both pull directions are enabled, but only pull-down reloads. Pull-up just ends the
        // refresh at once because there is no paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        datas = new ArrayList<>();
        mAdapter = new OperationRecordAdapter(context, datas);
        mListView.setAdapter(mAdapter);
        lists = new ArrayList<>();
        adapter = new CommentMessageAdapter(context, lists);
        mMsgListView.setAdapter(adapter);
        mMsgListView.setFocusable(false);
        // Starts the first load before the refresh and click listeners are attached. The reply
        // arrives later through onSuccess with code 357.
        getData();

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        expandView.setOnClickListener(this);
        progressView.setOnClickListener(this);
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Request code 357 sends the reply to the page-building branch of onSuccess. The loading
        // dialog shown here is dismissed in onSuccess or onFailure.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=dynamicdetail&projectId=" + projectId + "&id=" + cspId + "&module=" + module, 357, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //进展明细
            case R.id.progress_describe_rl:
                // Modules 1 and 2 open the same ProgressDetailsActivity with type 1. Module 3
                // opens the budget screen with the status from the last load. Any other value does
                // nothing.
                switch (module) {
                    case 1://方案进度
                        Intent intent = new Intent();
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("cspId", cspId);
                        intent.putExtra("type", 1);
                        intent.setClass(context, ProgressDetailsActivity.class);
                        context.startActivity(intent);
                        break;
                    case 2://施工进度
                        Intent construction = new Intent();
                        construction.putExtra("projectId", projectId);
                        construction.putExtra("cspId", cspId);
                        construction.putExtra("type", 1);
                        construction.setClass(context, ProgressDetailsActivity.class);
                        context.startActivity(construction);
                        break;
                    case 3://预决算
                        Intent budIntent = new Intent(context, BudgetDetailsActivity.class);
                        budIntent.putExtra("projectId", projectId);
                        // Still 0 if the row is tapped before the first 357 reply has been
                        // handled.
                        budIntent.putExtra("isStatus", status);
                        budIntent.putExtra("id", cspId);
                        context.startActivity(budIntent);
                        break;
                }
                break;
            case R.id.expand_dynamic_details_ll:
                // Collapsing turns the arrow from 0 to 180 degrees, and expanding turns it back
                // from 180 to 0. setFillAfter keeps each end angle, so the arrow's position always
                // matches isExpand.
                if (isExpand) {//点击隐藏listview
                    RotateAnimation ra = new RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    ra.setFillAfter(true);//停留在最后的动画效果
                    ra.setDuration(200);
                    arrowView.startAnimation(ra);
                    mListView.setVisibility(View.GONE);
                    isExpand = false;
                } else {//点击显示listview
                    RotateAnimation ra = new RotateAnimation(180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    ra.setFillAfter(true);//停留在最后的动画效果
                    ra.setDuration(200);
                    arrowView.startAnimation(ra);
                    mListView.setVisibility(View.VISIBLE);
                    isExpand = true;
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on the screen is passed to InputView first, and normal dispatch then
        // continues unchanged.
        inputView.TouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Runtime.getRuntime().gc();
        // Every activity result is forwarded to InputView, whatever its request code.
        inputView.onActivityForResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled entirely by inputView.keyDown and never reaches super.onKeyDown.
        // All other keys use the default handling.
        return keyCode==KeyEvent.KEYCODE_BACK?inputView.keyDown(keyCode, event):super.onKeyDown(keyCode, event);
    }

    /**
     * Mentioned user ids and the comment text are stored so that uploadData can still use them
     * after the photo upload replies.
     */
    private List<String> person;
    private String content;
    /**
     * False while a photo upload for a comment is in progress. It is reset after a successful post
     * (code 21), after a non-200 reply, and after any failure.
     */
    private boolean sumbittype = true;

    @Override
    public void inputSendListenner(String content, List<String> person, ArrayList<String> photos) {
        this.person = person;
        this.content = content;
        // With photos present and no upload in progress, the photos are uploaded first and the
        // comment is sent from onSuccess. Otherwise, including while an upload is still running,
        // the comment is posted at once with an empty path.
        if (sumbittype && photos.size() > 0) {
            this.sumbittype = false;
            setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            // Request code 20840. onSuccess passes the raw response string straight to uploadData
            // as the photo path.
            _Volley().volleyUpload(photos, 20840, this);
        } else {
            uploadData("", content, person);
        }
    }

    private void uploadData(String path, String content, List<String> person) {
        setLoadingContent("数据提交中");
        setLoadingDiaLog(true);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. The parts are joined without zero padding,
        // so single-digit months and days stay one digit, as in year-3-5.
        String markDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        String replayUserId = "";
        // Joins the ids with commas and no trailing comma. For example, ["12","null","7"] becomes
        // "12,null,7", and an empty list gives "".
        for (int i = 0; i < person.size(); i++) {
            if (i < person.size() - 1) {
                replayUserId += person.get(i) + ",";
            } else {
                replayUserId += person.get(i);
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("remark", content);
        map.put("markDate", markDate + "");
        map.put("path", path + "");
        // Every "null" substring is replaced with "N", so "12,null,7" becomes "12,N,7". The same
        // string is sent under both keys.
        map.put("replayUserId", replayUserId.replace("null", "N"));
        map.put("personstr", replayUserId.replace("null", "N"));
        String url = "";
        // Only modules 1 and 2 have an endpoint. Any other module leaves url empty, so the toast
        // is shown and nothing is sent.
        switch (module) {
            case 1://方案进度
                url = "/mobileHandle/designphase/designSchemeHandle.ashx?action=tracking&id=" + cspId;
                break;
            case 2://施工进度
                url = "/mobileHandle/myproject/newconstructionschedule.ashx?action=addacceptremark&projectId=" + projectId + "&id=" + cspId;
                break;
        }
        if (url.length() != 0) {
            // Request code 21 sends the reply to the post-success branch of onSuccess.
            _Volley().volleyStringRequest_POST(url, 21, map, this);
        } else {
            ToastUtils.showShortToast(context, "暂无该评论");
        }
    }

    @Override
    public void onSuccess(String result, int REQUEST) {
        // Runs for every request code, so the loading dialog and the pull-refresh indicator are
        // cleared before any branching.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The upload reply skips the status check and is used verbatim as the attachment path for
        // the comment post.
        if (REQUEST == 20840) {
            uploadData(result, content, person);
        } else {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                switch (REQUEST) {
                    case 21:
                        // Reloads the page so the new comment appears, and clears the upload lock
                        // so the next comment can upload photos again.
                        getData();
                        sumbittype = true;
                        JSONObject js = JSON.parseObject(result);
                        ToastUtils.showShortToast(context, js.getString("msg"));
                        // Notifies EventBus subscribers with isRefresh set to true and data set to
                        // 0.
                        EventData data = new EventData();
                        data.isRefresh = true;
                        data.data = 0;
                        EventBus.getDefault().post(data);
                        // A single Intent is reused. Each setAction replaces the previous action,
                        // so four separate broadcasts go out in turn, each with isRefresh set to
                        // true.
                        Intent intent1 = new Intent();
                        intent1.setAction("refreshProgressPlan");//refresh 动作。发送广播到注册此动作的地方，更新控件的值
                        intent1.putExtra("isRefresh", true);
                        sendBroadcast(intent1);
                        intent1.setAction("SinglePlanOrNodeDetailsActivity");//refresh 动作。发送广播到注册此动作的地方，更新控件的值
                        intent1.putExtra("isRefresh", true);
                        sendBroadcast(intent1);
                        intent1.setAction("refreshProjectDynamic");
                        intent1.putExtra("isRefresh", true);
                        sendBroadcast(intent1);
                        intent1.setAction("refreshDynamic");
                        intent1.putExtra("isRefresh", true);
                        sendBroadcast(intent1);
                        inputView.hideGraphic();
                        break;
                    case 357:
                        // The lists are emptied first, so a pull-down reload replaces the rows
                        // instead of adding duplicates.
                        datas.clear();
                        lists.clear();
                        JSONObject json = JSON.parseObject(result);
                        // The data field is read as a string and parsed a second time into an
                        // object.
                        JSONObject jsonData = JSON.parseObject(json.getString("data"));
                        String projectName = jsonData.getString("projectName");
                        jsonData.getString("clientName");
                        jsonData.getString("clientMobile");
                        String createTime = jsonData.getString("createTime");
                        jsonData.getIntValue("module");
                        String moduleName = jsonData.getString("moduleName");
                        jsonData.getIntValue("cspId");
                        String name = jsonData.getString("name");//名称
                        String realName = jsonData.getString("realName");//发布人
                        String avatars = jsonData.getString("avatars");
                        status=jsonData.getIntValue("status");
                        jsonData.getString("statusStr");
                        int nodeCount = jsonData.getIntValue("nodeCount");
                        int attachmentCount = jsonData.getIntValue("attachmentCount");
                        int commentCount = jsonData.getIntValue("commentCount");
                        jsonData.getIntValue("logCount");
                        // If logRow is missing or empty, this block is skipped and datas stays
                        // empty.
                        JSONArray jsonArray = JSON.parseArray(jsonData.getString("logRow"));
                        if (jsonArray != null && jsonArray.size() > 0) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonLog = jsonArray.getJSONObject(i);
                                DynamicDetailsBean bean = new DynamicDetailsBean();
                                bean.logTime = jsonLog.getString("logTime");
                                bean.logContent = jsonLog.getString("logContent");
                                datas.add(bean);
                            }
                        }
                        JSONArray jsonArr = JSON.parseArray(jsonData.getString("rows"));
                        if (jsonArr != null && jsonArr.size() > 0) {
                            for (int i = 0; i < jsonArr.size(); i++) {
                                JSONObject jsonPic = jsonArr.getJSONObject(i);
                                RemarkBean bean = new RemarkBean();
                                bean.id = jsonPic.getIntValue("id");
                                bean.avatars = jsonPic.getString("avatars");
                                bean.realName = jsonPic.getString("realName");
                                bean.time = jsonPic.getString("time");
                                // The same time value fills both time and createTime.
                                bean.createTime = jsonPic.getString("time");
                                bean.memo = jsonPic.getString("memo");
                                bean.pics = new ArrayList<>();
                                JSONArray jsonArrs = JSON.parseArray(jsonPic.getString("attaRows"));
                                // The null check sits in the loop condition, so a comment without
                                // attaRows gets an empty pics list instead of failing.
                                for(int j=0;jsonArrs!=null&&j<jsonArrs.size();j++){
                                    JSONObject picObj=jsonArrs.getJSONObject(j);
                                    String path=picObj.getString("path");
                                    PicsItems item =new PicsItems();
                                    // Each stored path is turned into a full image URL by
                                    // Utils.getImageFileUrl before it reaches the adapter.
                                    item.setImg_url(Utils.getImageFileUrl(path));
                                    bean.pics.add(item);
                                }
                                lists.add(bean);
                            }
                        }

                        // Only realName is guarded against null. The avatar path is appended to
                        // Utils.host, and userhead_portrait is the fallback image.
                        nameTV.setText(realName==null?"":realName);
                        ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.host + avatars, headView, R.drawable.userhead_portrait);
                        projectNameTv.setText(projectName);
                        projectDateTv.setText(createTime);
                        moduleNameTv.setText(moduleName);
                        progressNameTv.setText(name);
                        nodeCountTv.setText(nodeCount + "");
                        attachmentCountTv.setText(attachmentCount + "");
                        commentCountTv.setText(commentCount + "");
                        // Both headings count the parsed arrays, not the server's logCount or
                        // commentCount fields. For example, three log rows give "操作记录3条", and a
                        // missing array gives 0. commentCountTv, by contrast, shows the server's
                        // commentCount.
                        operationRecordNumberTv.setText("操作记录" + (jsonArray == null ? "0条" : jsonArray.size() + "条"));
                        commentTv.setText("评论\t" + (jsonArr == null ? 0 : jsonArr.size()));
                        mScrollView.onRefreshComplete();
                        mAdapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                        break;
                }
            } else {
                // A non-200 reply to any request frees the upload lock and shows the server's msg
                // in an alert.
                sumbittype=true;
                DialogBox.alert(context, jsonIsTrue.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int REQUEST) {
        setLoadingDiaLog(false);
        // Any failed request, whether load, upload or post, frees the upload lock and stops the
        // refresh indicator before the failure is reported through Config.
        sumbittype = true;
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
    }

}
