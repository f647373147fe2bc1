/*
 * Shows the owner's detail for one after-sale repair request. The page holds a header with contact
 * and classification, then submit time, project and question, a three-column picture grid and a
 * reply list, all filled in onCreate with fixed values. The resolved button opens a confirm
 * dialog. Confirming hides the not-solved section and shows the evaluate button, which opens a
 * bottom sheet with a star rating. Both dialogs are built on first use and reused, and clicks from
 * the page and from both dialogs all reach the one onClick, which tells them apart by view id. A
 * pull in either direction ends its refresh at once.
 */
package com.mobile.cloudcubic.home.aftersale.owner.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServiceReplyAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.widget.view.RatingView;

import java.util.ArrayList;
import java.util.List;

/***
 * 业主-售后维修
 *
 */
public class OwnerMaintainActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * Set to refresh in both directions; each pull is closed right away by the two
     * OnRefreshListener2 callbacks at the end of the class.
     */
    PullToRefreshScrollView pullScrollview;
    // 顶部
    TextView stateTv; //状态
    TextView nameTv; //名字
    TextView numberTv; //电话
    TextView classifyTv; //分类
    TextView statusTv; //状态

    TextView submitTimeTv; // 提交时间
    TextView projectTv; // 项目
    TextView questionTv; // 问题描述
    RecyclerView picRecyv; // 图片
    // 回复
    RecyclerView replyRecyv; // 回复
    //未解决说明
    LinearLayout notSolveLine; // 未解决说明
    //按钮
    TextView resolveTv; // 已解决
    TextView leaveExplainTv; // 未解决留言
    TextView evaluateTv; // 评价

    /**
     * Built on the first showJuadgeDialog call; tv_submit and tv_juadge_cancel exist only in its
     * layout, so onClick can dismiss it for those ids without a null check.
     */
    private AlertDialog juadgeDialog; // 评价的对话框
    private View juadgeV; // 评价布局
    /**
     * Built on the first showHintDialog call; tv_check and tv_cancel live only in its layout, so
     * their clicks always find it created.
     */
    private AlertDialog hintDialog; // 提示对话框
    private TextView submitTv; // 提交
    private RatingView ratingView; // 满意星级评分
    private TextView cancelJuadgeTv; // 评价界面的取消

    //提示
    private View v;
    private TextView tv_text1; //是否确定问题已解决
    private TextView tv_text2; //点击确定后将结束本次咨询服务
    private TextView tv_cancel;
    private TextView tv_check;
    private TextView tv_text3;

    /**
     * 初始化
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_serviceman_owner_detail_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true); //上拉/下拉

        statusTv = (TextView) findViewById(R.id.tv_status);
        nameTv = (TextView) findViewById(R.id.tv_name);
        numberTv = (TextView) findViewById(R.id.tv_number);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        stateTv = (TextView) findViewById(R.id.tv_state);

        submitTimeTv = (TextView) findViewById(R.id.tv_submit_time);
        projectTv = (TextView) findViewById(R.id.tv_project);
        questionTv = (TextView) findViewById(R.id.tv_question);

        notSolveLine = (LinearLayout) findViewById(R.id.line_not_solve);
        resolveTv = (TextView) findViewById(R.id.tv_resolve);
        leaveExplainTv = (TextView) findViewById(R.id.tv_leave_explain);
        evaluateTv = (TextView) findViewById(R.id.tv_evaluate);
        resolveTv.setOnClickListener(this);
        leaveExplainTv.setOnClickListener(this);
        evaluateTv.setOnClickListener(this);

        // The grid lays out three cells per row, so the three entries here fill exactly one row.
        ArrayList<String> picList = new ArrayList<>();
        picList.add("123.jpg");
        picList.add("123.jpg");
        picList.add("123.jpg");
        picRecyv = (RecyclerView) findViewById(R.id.recyv_picture);
        picRecyv.setLayoutManager(new GridLayoutManager(this, 3));
        PictureAdapter pictureAdapter = new PictureAdapter(this, picList);
        picRecyv.setAdapter(pictureAdapter);

        replyRecyv = (RecyclerView) findViewById(R.id.recyv_reply);
        replyRecyv.setLayoutManager(new LinearLayoutManager(this));
        List<Replys> replysList = new ArrayList<>();
        // Four reply entries with identical fixed fields feed ServiceReplyAdapter in a vertical
        // list.
        for (int i = 0; i < 4; i++) {
            Replys replys = new Replys();
            replys.name = "张三";
            replys.content = "这是一条回复";
            replys.time = "2018-7-30 15:00";
            replys.headUrl = "12345.jpg";
            replysList.add(replys);
        }
        ServiceReplyAdapter replyAdapter = new ServiceReplyAdapter(this, replysList);
        replyRecyv.setAdapter(replyAdapter);

        nameTv.setText("名字");
        numberTv.setText("123 4567 9870");
        classifyTv.setText("材料分类");
        stateTv.setText("保期");

        submitTimeTv.setText("15：30");
        projectTv.setText("深圳项目");
        questionTv.setText("这是问题");

    }

    @Override
    protected String setTitleString() {
        return "咨询详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }


    @Override
    public void onClick(View view) {
        // One handler serves the page buttons and both dialogs, matched by view id.
        switch (view.getId()) {
            case R.id.tv_submit: // 提交
                juadgeDialog.dismiss(); // 取消
                break;
            // Confirming that the problem is solved swaps the bottom actions: the not-solved
            // section is hidden and the evaluate button shown, so the owner moves on to rating.
            case R.id.tv_check: //确定
                hintDialog.dismiss();
                notSolveLine.setVisibility(View.GONE);//隐藏未解决
                evaluateTv.setVisibility(View.VISIBLE);//显示评价
                break;
            case R.id.tv_cancel: //取消
                hintDialog.dismiss();
                break;
            // Opens the rating sheet, which is created on this first click.
            case R.id.tv_evaluate: // 评价
                showJuadgeDialog();
                break;
            case R.id.tv_resolve: // 已解决
                showHintDialog();
                break;
            case R.id.tv_juadge_cancel: // 评价的取消
                juadgeDialog.dismiss();
                break;
        }
    }


    // 评价的对话框
    private void showJuadgeDialog() {
        // The first call inflates the layout, creates the dialog and shows it before
        // setContentView, since AlertDialog installs its own content when first shown. It then
        // sets window gravity and width, so the sheet sits full width at the bottom. Later calls
        // only show it again, keeping those window settings.
        if (juadgeDialog == null) {
            juadgeV = LayoutInflater.from(this).inflate(R.layout.mine_workorder_detail_juadge_dialog, null); // 获取自定义布局
            submitTv = (TextView) juadgeV.findViewById(R.id.tv_submit);
            submitTv.setOnClickListener(this);
            ratingView = (RatingView) juadgeV.findViewById(R.id.ratingView);
            cancelJuadgeTv = (TextView) juadgeV.findViewById(R.id.tv_juadge_cancel);
            juadgeDialog = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle).create();
            juadgeDialog.setCanceledOnTouchOutside(true); // 设置点击外围消失
            // 取消
            cancelJuadgeTv.setOnClickListener(this);
            juadgeDialog.show();
            juadgeDialog.setContentView(juadgeV);
            Window dialogWindow = juadgeDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            dialogWindow.setAttributes(lp);
        } else {
            juadgeDialog.show();
        }
        // Cleared on every show so the soft keyboard can open for views inside the sheet.
        juadgeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); // 允许弹出输入法

        // Set each time the sheet opens; the callback receives the number of stars chosen and has
        // an empty body.
        ratingView.setRatingListener(new RatingView.RatingChangeListener() {
            @Override
            public void select(float value) { // 评分条选中的监听：value：选中的星星数量
            }
        });

    }


    // 确认问题已解决的提示对话框
    private void showHintDialog() {
        // Created once; the texts below are reapplied on every show, so the reused view always
        // carries the same wording.
        if (hintDialog == null) {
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
        tv_text1.setText("是否确定问题已解决？");

        tv_text2.setText("点击确定后将结束本次咨询服务");


        tv_cancel.setText("取消");
        tv_check.setText("确定");

        // As with the rating sheet, the custom view is set after show() so AlertDialog's own
        // content does not replace it.
        hintDialog.show();
        hintDialog.setContentView(v);
    }

    /**
     * 上拉以及下拉
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Ends the refresh animation straight away without reloading anything.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up behaves the same as pull-down: the refresh is ended at once.
        refreshView.onRefreshComplete();
    }
}
