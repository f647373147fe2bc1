/*
 * Shows one work order fetched from the server by the id in the launching intent, and lets the
 * user close it or leave a message on it. getData posts request code 732; onSuccess fills the
 * header, status, picture grid and reply list from that response. Tapping tv_text1 opens a confirm
 * dialog, and its confirm button calls overOrder, which posts request code 20872. A successful
 * close sets isSubmit and reloads the page, and finish then reports RESULT_OK to the caller.
 * Pull-down also reloads; pull-up only ends the refresh animation.
 */
package com.mobile.cloudcubic.mine.workorder.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.mine.workorder.adapter.ReplyAdapter;
import com.mobile.cloudcubic.mine.workorder.bean.OrderHead;
import com.mobile.cloudcubic.mine.workorder.bean.OrderReplyInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.RatingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2{
    
    private PullToRefreshScrollView mScrollView;
    private RecyclerView pictureRecyv;//图片
    private TextView orderIdTv;//工单id
    private TextView contentTv;//工单内容
    private TextView timeTv;//工单时间
    private TextView statusTv;//工单状态
    private LinearLayout isOverLine;//是否完成线
    private RelativeLayout orderDetailRel;//工单初始状态
    private RelativeLayout orderQuestionRel;//工单提问状态
    private ListViewScroll replyLv;//回复列表
    private TextView textTv1;//文字1
    private TextView textTv2;//文字2
    private View line;//线1

    /**
     * Bottom-sheet dialog built lazily by showJuadgeDialog; its submit and cancel buttons only
     * dismiss it in onClick.
     */
    private AlertDialog juadgeDialog;
    /**
     * Confirm-close dialog built lazily by showHintDialog and reused on later taps.
     */
    private AlertDialog hintDialog;
    private View juadgeV;
    private TextView cancelJuadgeTv;//提交并结单取消
    private TextView submitTv;//提交并结单
    private RatingView ratingView;//评分
    private ReplyAdapter replyAdapter;
    /**
     * Backing list shared with replyAdapter; onSuccess clears and refills this same instance so
     * the adapter keeps its reference.
     */
    private List<OrderReplyInfo> list;
    /**
     * Work order id from the intent, -1 when absent; sent by both getData and overOrder and passed
     * on to LeaveMessageActivity.
     */
    private int id;
    /**
     * Intent extra: 1 switches initView to the question layout, any other value keeps the layout
     * default.
     */
    private int type;
    private View v;
    private TextView tv_check;
    private TextView tv_cancel;
    private TextView tv_text1;
    private TextView tv_text2;
    private TextView tv_text3;

    private int dialogType;
    /**
     * Set only after a successful close response, so finish returns RESULT_OK only when the order
     * was closed during this visit.
     */
    private boolean isSubmit;
    private int overType;//0:未完成1:已完成

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // type must be read before initView, which uses it to pick the visible section.
        type = getIntent().getIntExtra("type",0);
        initView();
        // Read before getData, which sends it as the request id.
        id = getIntent().getIntExtra("id",-1);
        getData();
    }

    private void getData(){
        setLoadingDiaLog(true);
        Map<String,String> map = new HashMap<>();
        map.put("id",id+"");
        map.put("txmobile", Utils.getUsername(this));
        _Volley().volleyRequest_POST(OrderHead.head+"/workorder.ashx?action=getworkorderinfo",732,map,this);
    }

    /**
     * Reloads with the id read in onCreate; the new intent's extras are not read here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getData();
    }

    private void initView(){
        pictureRecyv = (RecyclerView)findViewById(R.id.recyv_picture);
        orderIdTv = (TextView)findViewById(R.id.tv_workorderid);
        contentTv = (TextView)findViewById(R.id.tv_content);
        timeTv = (TextView)findViewById(R.id.tv_time);
        statusTv = (TextView)findViewById(R.id.tv_status);
        isOverLine = (LinearLayout)findViewById(R.id.line_isOver);
        orderDetailRel = (RelativeLayout)findViewById(R.id.rel_order_detail);
        orderQuestionRel = (RelativeLayout)findViewById(R.id.rel_order_question);
        replyLv = (ListViewScroll)findViewById(R.id.lv_reply);
        textTv1 = (TextView)findViewById(R.id.tv_text1);
        textTv2 = (TextView)findViewById(R.id.tv_text2);
        line = findViewById(R.id.line);

        mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        // Pull is enabled in both directions; pull-down reloads through onPullDownToRefresh and
        // pull-up is ended at once in onPullUpToRefresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        textTv1.setOnClickListener(this);
        textTv2.setOnClickListener(this);

        list = new ArrayList<>();
        replyAdapter = new ReplyAdapter(this,list);
        replyLv.setAdapter(replyAdapter);

        // Only type 1 changes visibility, showing the question section and hiding the detail
        // section.
        switch (type){
            case 1:
                orderQuestionRel.setVisibility(View.VISIBLE);
                orderDetailRel.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Stops the pull animation for any response, including errors, so the scroll view is never
        // left refreshing.
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server message and skips both branches, so the page
        // keeps its previous contents.
        if(jsonIsTrue.getIntValue("status")!=200){

            DialogBox.alert(this,jsonIsTrue.getString("msg"));

        } else if(code == 732){
            //打开页面进行的网络请求
            list.clear();
            orderIdTv.setText(jsonIsTrue.getString("workorderid"));
            String content ;
            // With category_name "Network" and content "No signal" the text reads "Network/No
            // signal"; an empty category shows only the content.
            if(jsonIsTrue.getString("category_name").equals("")){
                content = "";
            }else{
                content = jsonIsTrue.getString("category_name")+"/";
            }
            contentTv.setText(content+jsonIsTrue.getString("content"));
            timeTv.setText(jsonIsTrue.getString("add_time"));
            overType = jsonIsTrue.getIntValue("isover");
            // Values other than 0 or 1 leave the line's visibility as it was.
            switch (overType){
                case 0:
                    isOverLine.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    isOverLine.setVisibility(View.GONE);
                    break;
            }
            int statusid = jsonIsTrue.getIntValue("statusid");
            // Status ids 0 to 4 each pick a color; any other id keeps the color from the previous
            // load.
            switch (statusid){
                case 0:
                    statusTv.setTextColor(getResources().getColor(R.color.DynamicColor1));
                    break;
                case 1:
                    statusTv.setTextColor(getResources().getColor(R.color.rankcolor));
                    break;
                case 2:
                    statusTv.setTextColor(getResources().getColor(R.color.DynamicColor3));
                    break;
                case 3:
                    statusTv.setTextColor(getResources().getColor(R.color.buleSky));
                    break;
                case 4:
                    statusTv.setTextColor(getResources().getColor(R.color.wuse40));
                    break;
            }
            String resultStatus = jsonIsTrue.getString("statusstr");
            statusTv.setText(resultStatus);


            List<String> picAllList = new ArrayList<>();
            JSONArray picAllArray = jsonIsTrue.getJSONArray("picrows");
            for(int k = 0;k<picAllArray.size();k++){
                JSONObject picObj = picAllArray.getJSONObject(k);
                String path = picObj.getString("url");
                picAllList.add(path);
            }
            // Three-column grid; a new adapter is made on every load rather than updating the old
            // one.
            pictureRecyv.setLayoutManager(new GridLayoutManager(this,3));
            PictureAdapter customerDetailAdapter = new PictureAdapter(this,picAllList);
            pictureRecyv.setAdapter(customerDetailAdapter);

            JSONArray jsonArray = jsonIsTrue.getJSONArray("rows");
            for(int i = 0;i<jsonArray.size();i++){
                JSONObject obj = jsonArray.getJSONObject(i);
                OrderReplyInfo information = new OrderReplyInfo();
                information.headUrl = obj.getString("Avatars");
                information.name = obj.getString("RealName");
                information.content = obj.getString("content");
                information.time = obj.getString("add_time");
                information.id = obj.getIntValue("id");
                information.issys = obj.getString("issys");
                // This local list shadows the field, which is why the reply is added through
                // this.list below.
                List<String> list = new ArrayList<>();
                JSONArray array = obj.getJSONArray("picrows");
                for(int k = 0;k<array.size();k++){
                    JSONObject object = array.getJSONObject(k);
                    String path = object.getString("url");
                    list.add(path);
                }
                information.pisList = list;
                this.list.add(information);
            }
            replyAdapter.notifyDataSetChanged();

        }else if(code == 20872){
            //结单成功后刷新，并在关闭页面时返回结果
            if(jsonIsTrue.getIntValue("status")!=200){
                DialogBox.alert(this,jsonIsTrue.getString("msg"));
            }else{
                isSubmit = true;
                getData();
            }
        }

    }

    @Override
    public void finish() {
        // Lets the caller refresh its own list only when this screen closed the order.
        if(isSubmit){
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Ends both the loading dialog and the pull animation so a failed request does not leave
        // the screen blocked.
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this,obj);
    }

    @Override
    protected String setTitleString() {
        return "工单详情";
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
        switch (v.getId()){
            case R.id.tv_submit:
                //我的工单评论页面的提交并结单
                juadgeDialog.dismiss();
                break;
            case R.id.tv_check:
                //结单
                overOrder();
                hintDialog.dismiss();
                break;
            case R.id.tv_cancel:
                hintDialog.dismiss();
                break;
            case R.id.tv_text1:
                showHintDialog();
                break;
            case R.id.tv_text2:
                //点击留言
                Intent intent = new Intent(this,LeaveMessageActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
                break;
            case R.id.tv_juadge_cancel:
                //提交并结单取消按钮
                juadgeDialog.dismiss();
                break;
        }
    }

    //结单
    private void overOrder(){
        // Unlike getData, only the order id is sent; code 20872 routes the reply to the close
        // branch of onSuccess.
        Map<String,String> map = new HashMap<>();
        map.put("id",id+"");
        _Volley().volleyRequest_POST(OrderHead.head+"/workorder.ashx?action=overworkorder",20872,map,this);
    }

    private void showJuadgeDialog(){
        // Views and listeners are set up once; later calls only show the existing dialog.
        if(juadgeDialog == null){
            juadgeV = LayoutInflater.from(this).inflate(R.layout.mine_workorder_detail_juadge_dialog,null);
            //保存并结单
            submitTv = (TextView)juadgeV.findViewById(R.id.tv_submit);
            submitTv.setOnClickListener(this);
            //评分
            ratingView = (RatingView)findViewById(R.id.ratingView);
            //取消
            cancelJuadgeTv = (TextView)juadgeV.findViewById(R.id.tv_juadge_cancel);

            juadgeDialog = new AlertDialog.Builder(this,R.style.ActionSheetDialogStyle).create();
            juadgeDialog.setCanceledOnTouchOutside(true);

            cancelJuadgeTv.setOnClickListener(this);

            // 显示对话框
            juadgeDialog.show();
            // AlertDialog sets up its own layout when first shown, so the custom view is set after
            // show to replace it.
            juadgeDialog.setContentView(juadgeV);
            Window dialogWindow = juadgeDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            // Full width at the bottom of the screen, giving the dialog a bottom-sheet look.
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            dialogWindow.setAttributes(lp);
        }else{
            juadgeDialog.show();
        }
        // Clearing this flag lets the soft keyboard appear for input fields inside the dialog.
        juadgeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ratingView.setRatingListener(new RatingView.RatingChangeListener() {
            @Override
            public void select(float value) {}
        });
    }

    private void showHintDialog(){
        if(hintDialog == null){
            hintDialog = new AlertDialog.Builder(this,R.style.DialogStyle).create();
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
        // Texts are reset on every show, so the dialog reads the same each time.
        tv_text3.setText("确定结单吗？");
        tv_cancel.setText("取消");
        tv_check.setText("确定");
        hintDialog.show();
        // Set after show for the same reason as in showJuadgeDialog.
        hintDialog.setContentView(v);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // No paging here, so pull-up just ends the animation.
        mScrollView.onRefreshComplete();
    }
}
