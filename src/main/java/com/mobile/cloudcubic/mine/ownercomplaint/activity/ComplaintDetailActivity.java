/*
 * Shows one complaint or suggestion fetched by the id passed in the launching Intent, and lets the
 * owner close it, leave a message or rate it. getData sends request 732, and onSuccess fills the
 * header text, the reply list and the picture grid from the response. Closing (20872) and rating
 * (357) are separate requests; when either succeeds, the code posts an Integer on EventBus so the
 * list screen reloads, and it reloads this screen 500 ms later. The onEventMainThread subscriber
 * also reloads whenever any Integer is posted, so the activity must stay registered between
 * onCreate and onDestroy.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.ownercomplaint.adapter.ComplainPicAdapter;
import com.mobile.cloudcubic.mine.ownercomplaint.adapter.ComplaintAdapter;
import com.mobile.cloudcubic.mine.ownercomplaint.bean.OrderReplyInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.RatingView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description 投诉建议详情
 */
public class ComplaintDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshScrollView mScrollView;
    private RecyclerView pictureRecyv;//图片
    private TextView textTv1;
    private TextView textTv2;
    private TextView orderNumberTv;
    private TextView projectTv;
    private TextView timeTv;
    private TextView statusTv;
    private TextView classifyTv;
    private LinearLayout isOverLine;
    private TextView evaluateTv;
    private ListViewScroll replyLv; //回复

    /**
     * Views of the rating bottom sheet, inflated again each time showJuadgeDialog runs, so they
     * always refer to the latest dialog.
     */
    private View juadgeV;
    private TextView submitTv;
    private RatingView ratingView;
    private TextView cancelJuadgeTv;
    private TextView resultTv;
    private EditText juadgeContentEt;
    private AlertDialog juadgeDialog;

    /**
     * Complaint id from the Intent; it is sent as articleid in the load, close and rate requests.
     */
    private int id;
    /**
     * Project id taken from the last load; it is only passed on to the leave-message screen.
     */
    private int projectId;
    private boolean isSubmit;
    /**
     * Rating status from the server's pjstatus; 1 means a rating exists, which hides the rate
     * button and adds the rating as the last reply row.
     */
    private int juadgeStatus;
    private TextView describeTv;

    private ComplainPicAdapter pictureAdapter; //图片适配器
    private ComplaintAdapter replyAdapter; //回复适配器

    /**
     * Backing list of replyAdapter; it is cleared and rebuilt on every successful load.
     */
    private ArrayList<OrderReplyInfo> list = new ArrayList<OrderReplyInfo>();
    /**
     * Backing list of pictureAdapter; it is replaced in place so the adapter keeps the same list
     * object.
     */
    private ArrayList<String> picAllList = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.ownercomplaint_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);

        // A missing extra gives -1, and the request is still sent with articleid=-1.
        id = getIntent().getIntExtra("id",-1);
        initView();
        // initView must run first, because onSuccess writes into the views and adapters that it
        // creates.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getData() {
        setLoadingDiaLog(true);
        // 732 is the request code that onSuccess uses to recognise the detail response.
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientadvice.ashx?action=gettsdetail&articleid=" + id, 732, this);
    }

    /**
     * Any Integer posted on EventBus reloads the detail, including the 732 that this activity
     * posts itself after closing or rating.
     */
    public void onEventMainThread(Integer position) {
        getData();
    }

    private void initView() {
        pictureRecyv = (RecyclerView) findViewById(R.id.recyv_picture);
        orderNumberTv = (TextView) findViewById(R.id.tv_number);
        describeTv = (TextView) findViewById(R.id.tv_describe);
        timeTv = (TextView) findViewById(R.id.tv_time);
        projectTv = (TextView) findViewById(R.id.tv_project);
        statusTv = (TextView) findViewById(R.id.tv_status);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        isOverLine = (LinearLayout) findViewById(R.id.line_isOver);
        replyLv = (ListViewScroll) findViewById(R.id.lv_reply);
        textTv1 = (TextView) findViewById(R.id.tv_text1);
        textTv2 = (TextView) findViewById(R.id.tv_text2);
        evaluateTv = (TextView) findViewById(R.id.tv_evaluate);

        pictureAdapter = new ComplainPicAdapter(this, picAllList);
        // Pictures are laid out three per row, so five paths fill one full row and two cells of a
        // second row.
        pictureRecyv.setLayoutManager(new GridLayoutManager(this, 3));
        pictureRecyv.setAdapter(pictureAdapter);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Pull-down reloads the detail; pull-up is enabled but only ends the refresh animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        textTv1.setOnClickListener(this);
        textTv2.setOnClickListener(this);
        evaluateTv.setOnClickListener(this);

        replyAdapter = new ComplaintAdapter(this, list);
        replyLv.setAdapter(replyAdapter);
    }

    @Override
    public void onSuccess(String result, int method) {
        setLoadingDiaLog(false);
        // A status other than 200 shows the server's msg for any request code and leaves the
        // screen unchanged.
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(this, object.getString("msg"));
        } else if (732 == method) {
            // The list is cleared before parsing, so reloads replace the replies instead of
            // appending duplicates.
            list.clear();
            JSONObject data = object.getJSONObject("data");
            projectId = data.getIntValue("projectId");
            orderNumberTv.setText(data.getString("ordercode"));
            projectTv.setText(data.getString("projectName"));
            classifyTv.setText(data.getString("categoryName"));
            timeTv.setText(data.getString("addtime"));
            describeTv.setText(data.getString("zhaiyao"));
            // Read before the replies are parsed because it decides below whether a rating row is
            // appended.
            juadgeStatus = data.getIntValue("pjstatus");
            int status = data.getIntValue("status");
            statusTv.setText(data.getString("strstatus"));
            // Status 0 shows the close and leave-message bar and hides the rate button; status 1
            // hides the bar and shows the rate button in blue. Any other status keeps whatever
            // visibility the previous load set.
            switch (status) {
                case 0:
                    isOverLine.setVisibility(View.VISIBLE);
                    evaluateTv.setVisibility(View.GONE);
                    statusTv.setTextColor(getResources().getColor(R.color.rankcolor));
                    break;
                case 1:
                    isOverLine.setVisibility(View.GONE);
                    evaluateTv.setVisibility(View.VISIBLE);
                    statusTv.setTextColor(getResources().getColor(R.color.buleSky));
                    break;
            }
            //投诉建议回复数组
            JSONArray comRows = data.getJSONArray("comRows");
            // A null or empty comRows leaves the reply list empty apart from a possible rating
            // row.
            if (null != comRows && comRows.size() > 0) {
                for (int i = 0; i < comRows.size(); i++) {
                    JSONObject object1 = comRows.getJSONObject(i);
                    OrderReplyInfo replyInfo = new OrderReplyInfo();
                    replyInfo.headUrl = object1.getString("avatars");
                    replyInfo.name = object1.getString("RealName");
                    replyInfo.content = object1.getString("content");
                    replyInfo.time = object1.getString("addtime");

                    // Each reply carries its own image paths; a reply with no comentimg gets an
                    // empty list instead of null.
                    JSONArray comentimg = object1.getJSONArray("comentimg");
                    ArrayList<String> listImg = new ArrayList<String>();
                    if (null != comentimg && comentimg.size() > 0) {
                        for (int j = 0; j < comentimg.size(); j++) {
                            JSONObject object2 = comentimg.getJSONObject(j);
                            listImg.add(object2.getString("path"));
                        }
                    }
                    replyInfo.pisList = listImg;
                    list.add(replyInfo);
                }
            }
            //评价
            if (juadgeStatus == 1) {
                // A rating already exists, so the rate button is hidden even if status 1 just
                // showed it, and the rating is shown as one more reply row that also carries the
                // score.
                evaluateTv.setVisibility(View.GONE);
                OrderReplyInfo replyInfo = new OrderReplyInfo();
                replyInfo.headUrl = data.getString("avatars");
                replyInfo.name = data.getString("userName");
                replyInfo.content = data.getString("remarks");
                replyInfo.time = data.getString("createTime");
                replyInfo.score = data.getIntValue("score");
                list.add(replyInfo);
            }
            // Replies and the rating row are both added before one notify, so the list redraws
            // once.
            replyAdapter.notifyDataSetChanged();
            //图片
            JSONArray pathRows = data.getJSONArray("pathRows");
            // The picture grid is only cleared when the response has paths; when pathRows is
            // missing or empty, the grid keeps the pictures from the earlier load.
            if (null != pathRows && pathRows.size() > 0) {
                picAllList.clear();
                for (int i = 0; i < pathRows.size(); i++) {
                    JSONObject object1 = pathRows.getJSONObject(i);
                    picAllList.add(object1.getString("path"));
                }
                pictureAdapter.notifyDataSetChanged();
            }
        } else if (20872 == method) {//关闭问题
            // Tells Integer subscribers such as the complaint list to refresh after the complaint
            // was closed.
            EventBus.getDefault().post(732);
            ToastUtils.showShortToast(ComplaintDetailActivity.this, object.getString("msg"));
            // The detail reload is delayed by 500 ms with a one-shot Handler on the main thread
            // instead of being sent at once.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    getData();
                }
            };
            handler.sendEmptyMessageDelayed(1, 500);
        } else if (357 == method) {//评价
            // Same as after closing: notify the list, show the server message, then reload this
            // detail 500 ms later.
            EventBus.getDefault().post(732);
            ToastUtils.showShortToast(ComplaintDetailActivity.this, object.getString("msg"));
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    getData();
                }
            };
            handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    @Override
    public void onFailure(Object error, int method) {
        // The loading dialog is hidden before the failure message is shown, whichever request
        // failed.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onClick(View view) {
        // Handles clicks from the main layout as well as from both dialogs, because each dialog
        // registers this activity as its listener.
        switch (view.getId()) {
            case R.id.tv_submit:
                toJuadge();
                break;
            case R.id.tv_check:
                // The confirm dialog is dismissed before the close request starts, so the loading
                // dialog is not shown underneath it.
                hintDialog.dismiss();
                overQuestion();
                break;
            case R.id.tv_cancel:
                hintDialog.dismiss();
                break;
            case R.id.tv_evaluate:
                showJuadgeDialog();
                break;
            case R.id.tv_text1:
                showHintDialog();
                break;
            case R.id.tv_text2:
                // The leave-message screen receives both the complaint id and the project id from
                // the last successful load.
                Intent intent = new Intent(this, ComplaintLeaveMessageActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
                break;
            case R.id.tv_juadge_cancel:
                juadgeDialog.dismiss();
                break;
        }
    }

    //关闭问题
    private void overQuestion() {
        setLoadingDiaLog(true);
        // The response comes back as request code 20872 and leads to the delayed reload in
        // onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientadvice.ashx?action=issolve&articleid=" + id, 20872, this);
    }

    //评价
    private void toJuadge() {
        // ratingStatus stays -1 until a star is chosen in the current dialog, so submitting with
        // no selection only shows a toast and keeps the dialog open.
        if (ratingStatus == -1) {
            ToastUtils.showShortToast(this, "请选择评价分数!");
        } else {
            juadgeDialog.dismiss();
            setLoadingDiaLog(true);
            HashMap<String, String> map = new HashMap<>();
            map.put("articleid", id + "");
            // The rounded star count is sent as fenshu and the typed text as remarks; the reply
            // comes back as request code 357.
            map.put("fenshu", ratingStatus + "");
            map.put("remarks", juadgeContentEt.getText().toString());
            _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadvice.ashx?action=appraise", 357, map, this);
        }
    }

    /**
     * Rounded star count from the rating listener; -1 means no selection yet.
     */
    private int ratingStatus = -1;

    //显示评价
    private void showJuadgeDialog() {
        // A new view and a new dialog are built on every open, so no earlier score or text carries
        // over.
        juadgeV = LayoutInflater.from(this).inflate(R.layout.mine_workorder_detail_juadge_dialog, null);
        submitTv = (TextView) juadgeV.findViewById(R.id.tv_submit);
        submitTv.setOnClickListener(this);
        ratingView = (RatingView) juadgeV.findViewById(R.id.ratingView);
        cancelJuadgeTv = (TextView) juadgeV.findViewById(R.id.tv_juadge_cancel);
        resultTv = (TextView) juadgeV.findViewById(R.id.tv_result);
        juadgeContentEt = (EditText) juadgeV.findViewById(R.id.et_juadge_content);
        juadgeDialog = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle).create();
        juadgeDialog.setCanceledOnTouchOutside(true);
        cancelJuadgeTv.setOnClickListener(this);
        juadgeDialog.show();
        // The content is set after show(), once the dialog's window exists; the window is then
        // pinned to the bottom at full width.
        juadgeDialog.setContentView(juadgeV);
        Window dialogWindow = juadgeDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the comment EditText inside the AlertDialog bring up
        // the soft keyboard.
        juadgeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Reset on every open so a score from an earlier dialog cannot be submitted.
        ratingStatus = -1;
        ratingView.setRatingListener(new RatingView.RatingChangeListener() {
            @Override
            public void select(float starCount) {
                // Adding 0.5 and truncating rounds to the nearest whole star, for example 3.5
                // becomes 4 and 2.4 becomes 2.
                int count = (int) (starCount + 0.5);
                ratingStatus = count;
                String result = "";
                // Counts 1 to 5 get a label; any other count leaves the result text empty while
                // still being stored in ratingStatus.
                switch (count) {
                    case 1:
                        result = "差评";
                        break;
                    case 2:
                        result = "不好";
                        break;
                    case 3:
                        result = "一般";
                        break;
                    case 4:
                        result = "满意";
                        break;
                    case 5:
                        result = "非常好";
                        break;
                }
                resultTv.setText(result);
            }
        });
    }

    private TextView tv_check, tv_cancel, tv_text1, tv_text2;
    private View v;
    private TextView tv_text3;
    private AlertDialog hintDialog;

    //显示关闭问题提示
    private void showHintDialog() {
        // The confirm dialog and its views are built only once and reused on later opens.
        if (null == hintDialog) {
            hintDialog = new AlertDialog.Builder(this, R.style.DialogStyle).create();
            hintDialog.setCanceledOnTouchOutside(true);
            v = LayoutInflater.from(this).inflate(R.layout.mine_workorder_detail_dialog, null);
            tv_check = (TextView) v.findViewById(R.id.tv_check);
            tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
            tv_text1 = (TextView) v.findViewById(R.id.tv_text1);
            tv_text2 = (TextView) v.findViewById(R.id.tv_text2);
            tv_text3 = (TextView) v.findViewById(R.id.tv_text3);
            tv_check.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);
        }
        // The texts are set again on each open before the content view is attached.
        tv_text3.setText("确定问题已得到解决？");
        tv_cancel.setText("取消");
        tv_check.setText("确定");
        hintDialog.show();
        hintDialog.setContentView(v);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Ends the pull animation right away; the loading dialog from getData shows the progress
        // instead.
        refreshView.onRefreshComplete();
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Nothing to page on this screen, so pull-up only stops the animation.
        refreshView.onRefreshComplete();
    }
}
