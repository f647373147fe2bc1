/*
 * Shows one delay request fetched from the details endpoint and offers actions that depend on its
 * status. onCreate reads the ids from the intent and builds nodeUrl. initView binds views and
 * listeners, and getData attaches the node adapter before the first GET with request code 355.
 * Every response arrives in onSuccess, which routes by code: 355 to Bind, 732 to the delete result
 * and 20872 to the submit result. Bind stores mDelayStatus and the image paths, which onClick and
 * onItemClick later read. The details reload on pull-down, on the "ProgressDelayDeclaration" event
 * and after a successful submit.
 */
package com.mobile.cloudcubic.home.design.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.adapter.MeasureOpinionAdapter;
import com.mobile.cloudcubic.home.design.details.entity.MeasureOpinion;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProgressExpandAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the action rows and headers, and as the item listener for
 * the image grid.
 */
public class ProgressDelayDeclarationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    private PullToRefreshScrollView mScrollView;

    private TextView disname;// 延期类型
    private TextView delaydaynum;// 延期天数
    private TextView changeCostTx;// 变更费用
    private TextView status;// 状态
    private TextView contentrem;// 延期原因
    private GridViewScroll discipline;// 图片
    private TextView disciptime;// 提交时间
    private CircleImageView changeAvhead;// 头像
    private TextView changeNameTx;// 提交人
    private RelativeLayout procedureRela;// 审批流程
    private TextView procedureNameTx;// 审批流程名称

    private TextView mNodeCountTx;// 节点数量
    private View mArrowsIcon;// 箭头图标
    private MyExpandListView mExpandListview;// 节点Listview
    private View mMeasureRejectIcon;// 驳回图标

    private TextView mMeasureRejectTx;// 驳回标题

    private RelativeLayout mMeasureRejectRela;// 驳回布局
    private ListViewScroll mRejectList;// 驳回意见列表
    /**
     * Holds at most one opinion, because Bind clears it and adds one entry only for status 3 or 4.
     * mOpinionAdapter was built on this same instance, so the list is changed in place and never
     * replaced.
     */
    private List<MeasureOpinion> rejectList = new ArrayList<>();// 驳回列表
    private MeasureOpinionAdapter mOpinionAdapter;
    /**
     * Divider that setBottomButton shows and hides together with mEditLinear.
     */
    private View mViewLine;


    private View mEditView;// 编辑图标
    private View mExamineView;// 审核图标
    private LinearLayout mExamineLinear;// 审核布局
    private LinearLayout mDeleteLinear;// 删除布局
    private LinearLayout mEditLinear;// 编辑布局
    private TextView mEditTx;// 编辑、驳回、拒绝
    private TextView mExamineTx;// 同意延期
    private TextView mSubmitTx;// 提交审核

    /**
     * Status read by the last Bind (0 saved, 1 submitted, 2 passed, 3 refused, 4 rejected, per the
     * code's own labels). onClick uses it to choose which screen and typeId the edit and examine
     * rows open. It is 0 until the first Bind.
     */
    private int mDelayStatus;

    private ProgressExpandAdapter mAdapter;
    /**
     * Created in getData and shared with mAdapter; Bind clears and refills it in place so the
     * adapter keeps seeing the same list.
     */
    private List<ProgressNodeBean> lists;

    /**
     * True while the node list is visible; the arrow click flips it and uses it to pick the
     * rotation direction.
     */
    private boolean isShowNode = true;


    private int delayId;
    /**
     * Built once in onCreate from delayId and projectId. Every reload (first load, pull-down,
     * event, after submit) reuses it with code 355, so all of them end in Bind.
     */
    private String nodeUrl;
    private int projectId;
    private int isFree;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //是否注册事件分发
        super.onCreate(savedInstanceState);
        // Registered before any request is sent; onDestroy unregisters, and the bus keeps a
        // reference to this subscriber until then.
        EventBus.getDefault().register(this);
        // Missing extras default to 0, and that 0 goes into the URL as is.
        projectId = getIntent().getIntExtra("projectId",0);
        delayId = getIntent().getIntExtra("id",0);
        isFree = getIntent().getIntExtra("isFree",0);
        nodeUrl = "/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=details&designschemeitemdelay="+delayId+"&projectId="+projectId;
        // initView must run first, because getData attaches the adapter to mExpandListview and the
        // listener to mArrowsIcon, both of which initView finds.
        initView();
        getData();
    }

    private void initView(){
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_area_material);
        disname = (TextView) findViewById(R.id.disname_tx);
        delaydaynum = (TextView) findViewById(R.id.delaydaynum_tx);
        changeCostTx = (TextView) findViewById(R.id.change_cost_tx);
        status = (TextView) findViewById(R.id.status_tx);
        contentrem = (TextView) findViewById(R.id.contentrem_tx);
        discipline = (GridViewScroll) findViewById(R.id.discipline_grid);
        disciptime = (TextView) findViewById(R.id.disciptime_tx);
        changeAvhead = (CircleImageView) findViewById(R.id.change_avhead);
        changeNameTx = (TextView) findViewById(R.id.change_name_tx);
        procedureRela = (RelativeLayout) findViewById(R.id.procedure_rela);
        procedureNameTx = (TextView) findViewById(R.id.procedure_name_tx);
        // Limits the image grid to 80% of screen width and lets its height wrap. For example, on a
        // 1080-pixel-wide screen the cast truncates 864.0 to 864.
        LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) discipline.getLayoutParams();
        paran.width = (int) (DynamicView.dynamicWidth(this) * 0.8);
        paran.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        discipline.setLayoutParams(paran);

        mNodeCountTx = (TextView) findViewById(R.id.extemsion_node_count);
        mArrowsIcon = findViewById(R.id.extension_arrows_icon);
        mExpandListview = (MyExpandListView) findViewById(R.id.extension_expand_listview);

        mMeasureRejectIcon = findViewById(R.id.extension_reject_icon);
        mMeasureRejectRela = (RelativeLayout) findViewById(R.id.extension_reject_rela);
        mMeasureRejectTx = (TextView) findViewById(R.id.extension_reject_tx);
        mMeasureRejectRela.setOnClickListener(this);
        mRejectList = (ListViewScroll) findViewById(R.id.extension_reject_list);
        mOpinionAdapter = new MeasureOpinionAdapter(this,rejectList);
        mRejectList.setAdapter(mOpinionAdapter);

        mViewLine = findViewById(R.id.view1);

        mEditView = findViewById(R.id.extension_edit_view);
        mExamineView = findViewById(R.id.extension_examine_view);

        mDeleteLinear = (LinearLayout) findViewById(R.id.extension_delete_linear);
        mEditLinear = (LinearLayout) findViewById(R.id.extension_edit_linear);
        mExamineLinear = (LinearLayout) findViewById(R.id.extension_examine_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);

        mEditTx = (TextView) findViewById(R.id.extension_edit_tx);
        mExamineTx = (TextView) findViewById(R.id.extension_examine_tx);
        mSubmitTx = (TextView) findViewById(R.id.extension_submit_tx);
        mSubmitTx.setOnClickListener(this);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // refresh state at once.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // Uses the same URL and code as the first load, so the response runs through Bind
                // again.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(nodeUrl, 355, ProgressDelayDeclarationActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        discipline.setOnItemClickListener(this);
        procedureRela.setOnClickListener(this);
    }

    /**
     * EventBus hands posted String events to this method on the main thread. Only the exact string
     * "ProgressDelayDeclaration" triggers a reload; other strings are ignored.
     */
    public void onEventMainThread(String name){
        if(name.equals("ProgressDelayDeclaration")){// 事件回调刷新页面
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(nodeUrl, 355, ProgressDelayDeclarationActivity.this);
        }
    }

    /**
     * Creates the node list and its adapter before issuing the request, since Bind clears and
     * fills lists and calls mAdapter.notifyDataSetChanged. Both must exist by the time a response
     * arrives.
     */
    private void getData() {

        lists = new ArrayList<>();
        mAdapter = new ProgressExpandAdapter(this, mExpandListview, lists, 0);
        mExpandListview.setAdapter(mAdapter);
        mExpandListview.setFocusable(false);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(nodeUrl, 355, this);
        mArrowsIcon.setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_progress_delaydeclaration_activity);
    }

    @Override
    protected String setTitleString() {
        return "延期说明";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * The loading dialog and the pull-refresh indicator are cleared for every response before
     * dispatch. Codes other than 355, 732 and 20872 are otherwise ignored.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if(code == 355){
            Bind(result);
        }else if(code == 732){// 删除延期
            // Handles the delete result. On status 200 it notifies other screens through the
            // "project_delay" broadcast and shows the server message with alertFins; any other
            // status only shows the message.
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if(josnobj.getIntValue("status")==200){
                BRConstants.sendBroadcastActivity(this, new String[]{"project_delay"});
                DialogBox.alertFins(this,josnobj.getString("msg"));
            }else{
                DialogBox.alert(this,josnobj.getString("msg"));
            }
        }else if(code == 20872){//提交
            JSONObject josnobj = Utils.jsonIsTrue(result);
            // Handles the submit result. On success it sends the same broadcast and fetches the
            // details again so the buttons follow the new status. Unlike the other reload paths,
            // this reload does not turn the loading dialog on.
            if(josnobj.getIntValue("status")==200){
                BRConstants.sendBroadcastActivity(this, new String[]{"project_delay"});
                _Volley().volleyRequest_GET(nodeUrl, 355, ProgressDelayDeclarationActivity.this);
                ToastUtils.showShortCenterToast(this , josnobj.getString("msg"));
            }else{
                DialogBox.alert(this,josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }
    /**
     * Image paths from the last Bind, in server order. The grid adapter and onItemClick both read
     * this array, so viewer indexes line up with grid positions. It is null until the first
     * successful Bind.
     */
    private String []path;
    /**
     * Only a status-200 response is shown; any other status shows the server message with
     * alertFins. Inside, buttons are chosen by status first, the completed-progress check then
     * overrides them, and the node list is rebuilt last.
     */
    private void Bind(String json){

        JSONObject josnobj = Utils.jsonIsTrue(json);
        if(josnobj.getIntValue("status")==200){
            JSONObject jsonObject = JSON.parseObject(josnobj.getString("data"));
            disname.setText(jsonObject.getString("reasonTypeStr"));// 延期名称
            changeCostTx.setVisibility(View.GONE);
            delaydaynum.setText("延期"+jsonObject.getString("day")+jsonObject.getString("delayDateTypeStr"));// 延期时间
            //字符串修改字体颜色
            SpannableStringBuilder builder = new SpannableStringBuilder(delaydaynum.getText().toString());
            // The text is "延期" + day + unit, and the span starts at index 2, just past the
            // two-character prefix, so only the number and unit are coloured. For example, day "3"
            // with unit "天" gives "延期3天", and indices 2 to 4 ("3天") turn wuse37.
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.wuse37));
            builder.setSpan(redSpan, 2, delaydaynum.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            delaydaynum.setText(builder);

            // A zero workflow id hides the approval-process row, so its click handler can only be
            // reached when the delay has a workflow.
            if(jsonObject.getIntValue("myWorkFlowId")==0){// 是否是审批流程 决定是否显示流程整个布局
                procedureRela.setVisibility(View.GONE);
            }else{
                procedureRela.setVisibility(View.VISIBLE);
            }
            //图片显示
            JSONArray imageRows = JSON.parseArray(jsonObject.getString("imageRows"));
            // One slot per image row; a row that parses to null leaves its slot null. A new
            // GalleryAdapter is built on every Bind, so the grid always shows the latest array.
            path = new String[imageRows.size()];
            if(imageRows.size()>0){
                for(int j = 0; j < imageRows.size(); j++) {
                    JSONObject pathobj = JSON.parseObject(imageRows.get(j).toString());
                    if (pathobj != null) {
                        path[j] = pathobj.getString("path");
                    }
                }
            }
            discipline.setAdapter(new GalleryAdapter(this, path));

            // Adds one space on each side of the status label text.
            status.setText(" "+jsonObject.getString("statusStr")+" ");// 状态
            contentrem.setText(jsonObject.getString("remark"));// 延期说明
            disciptime.setText(jsonObject.getString("createTime"));// 创建时间

            ImagerLoaderUtil.getInstance(this).displayMyImage(jsonObject.getString("avatars"), changeAvhead, R.drawable.userhead_portrait);
            changeNameTx.setText(jsonObject.getString("userName"));// 用户姓名
            procedureNameTx.setText(jsonObject.getString("nodeName"));// 当前审批流程
            mDelayStatus = jsonObject.getIntValue("status");
            // Only refused (3) and rejected (4) delays show an opinion. The list is cleared first
            // so a reload does not duplicate it, then one entry built from the action user fields
            // is added. The header is shown, but the list's own visibility is left as the header
            // toggle last set it.
            if (mDelayStatus == 3 || mDelayStatus == 4) {//4=驳回，3=拒绝
                rejectList.clear();
                MeasureOpinion bean = new MeasureOpinion();
                bean.name = jsonObject.getString("actionUserName");
                bean.headImg = jsonObject.getString("actionUserAvatars");
                bean.time = jsonObject.getString("actionUserTime");
                bean.opinion = jsonObject.getString("description");
                rejectList.add(bean);
                mOpinionAdapter.notifyDataSetChanged();
                mMeasureRejectRela.setVisibility(View.VISIBLE);
                mMeasureRejectTx.setText("意见");
            } else {
                // For every other status both the header and the list are hidden.
                mMeasureRejectRela.setVisibility(View.GONE);
                mRejectList.setVisibility(View.GONE);
            }

            // 驳回状态为3，4
            if (mDelayStatus == 0) {//保存
                status.setBackgroundResource(R.drawable.munifamegray_linght);
            } else if (mDelayStatus == 1) {//已提交
                // Status 1 is yellow only when its label is exactly "已提交"; any other label for
                // status 1 is red.
                if(jsonObject.getString("statusStr").equals("已提交")){//已提交  黄色  其他  红色
                    status.setBackgroundResource(R.drawable.munifameyellow);
                }else{
                    status.setBackgroundResource(R.drawable.munifamered);
                }
            } else if (mDelayStatus == 2) {//已通过
                status.setBackgroundResource(R.drawable.munifameblue);
            } else if (mDelayStatus == 3) {//未通过(拒绝)
                status.setBackgroundResource(R.drawable.munifamegreen);
            } else if (mDelayStatus == 4) {//驳回
                status.setBackgroundResource(R.drawable.munifameorange);
            }

            //底部布局显示及背景颜色处理 1 显示 0不显示
            if(mDelayStatus == 0){//保存
                setBottomButton(0,0,0,0,0,0);
            }else if(mDelayStatus == 1){//已提交
                // For a submitted delay the edit row becomes the refusal action and the examine
                // row the agreement action, styled white on wuse37. Both rows appear only when the
                // delay has no workflow id.
                mEditTx.setText("拒绝延期");
                mEditView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                mExamineTx.setText("同意延期");
                mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                mExamineTx.setTextColor(getResources().getColor(R.color.white));
                mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));

                if(jsonObject.getIntValue("myWorkFlowId")==0){// 审批流程id为0时，显示审核、拒绝按钮
                    setBottomButton(1,0,0,1,1,1);// 编辑 删除 提交 审批 驳回 拒绝
                }else{
                    setBottomButton(0,0,0,0,0,0);
                }
            }else if(mDelayStatus==2){//已通过
                setBottomButton(0,0,0,0,0,0);// 编辑 删除 提交 审批 驳回 拒绝
            }else if(mDelayStatus==3){//拒绝
                mEditTx.setText("驳回");
                mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                mExamineTx.setText("同意延期");
                mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                mExamineTx.setTextColor(getResources().getColor(R.color.white));
                mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                setBottomButton(0,0,0,1,0,1);// 编辑 删除 提交 审批 驳回 拒绝
            }else if(mDelayStatus==4){//驳回
                mEditTx.setText("编辑");
                mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                setBottomButton(1,1,1,0,1,0);// 编辑 删除 提交 审批 驳回 拒绝
            }

            // 进度已完工时只显示删除
            if (jsonObject.getIntValue("status1") == -1) {
                DialogBox.alert(this,"该进度已完工");
                setBottomButton(0,1,0,0,0,0);
            }

            // 节点列表数据
            lists.clear();
            // Nodes are rebuilt from scratch on every Bind; a missing nodeRows leaves the list
            // empty and the count shows 0.
            JSONArray rowsData = JSON.parseArray(jsonObject.getString("nodeRows"));
            if (rowsData != null) {
                for (int i = 0; i < rowsData.size(); i++) {
                    JSONObject rowJson = rowsData.getJSONObject(i);
                    ProgressNodeBean bean = new ProgressNodeBean();
                    bean.id = rowJson.getIntValue("id");
                    bean.status = rowJson.getIntValue("status");
                    bean.name = rowJson.getString("name");
                    // chilCount comes from the server field, not from the size of chilRows; child
                    // status is not read.
                    bean.chilCount = rowJson.getIntValue("chilCount");
                    bean.chilRows = new ArrayList<>();
                    JSONArray childArr = rowJson.getJSONArray("chilRows");
                    if (childArr != null) {
                        for (int j = 0; j < childArr.size(); j++) {
                            ChildNode node = new ChildNode();
                            JSONObject nodeJSON = childArr.getJSONObject(j);
                            node.id = nodeJSON.getIntValue("id");
                            node.name = nodeJSON.getString("name");
                            node.chilCount = nodeJSON.getIntValue("chilCount");
                            bean.chilRows.add(node);
                        }
                    }
                    lists.add(bean);
                }
            }
            // The count shows top-level nodes only; children are not added in.
            mNodeCountTx.setText("" + lists.size());
            mAdapter.notifyDataSetChanged();
        }else{
            DialogBox.alertFins(this,josnobj.getString("msg"));
        }
    }

    /**
     * Each flag shows its view when it is 1 and hides it for any other value. Edit and reject both
     * drive mEditLinear and the divider, and examine and noExamine both drive mExamineLinear. The
     * later check wins, so those rows end up following reject and noExamine. Delete and submit
     * each control their own view.
     */
    private void setBottomButton(int edit, int delete, int submit, int examine, int reject, int noExamine) {
        if(edit==1){
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        }else{
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        if(delete==1){
            mDeleteLinear.setVisibility(View.VISIBLE);
        }else {
            mDeleteLinear.setVisibility(View.GONE);
        }
        if(submit==1){
            mSubmitTx.setVisibility(View.VISIBLE);
        }else{
            mSubmitTx.setVisibility(View.GONE);
        }
        if(examine==1){
            mExamineLinear.setVisibility(View.VISIBLE);
        }else{
            mExamineLinear.setVisibility(View.GONE);
        }
        if(reject==1){
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        }else{
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        if(noExamine==1){
            mExamineLinear.setVisibility(View.VISIBLE);
        }else{
            mExamineLinear.setVisibility(View.GONE);
        }
    }

    //启动图片预览
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rebuilds the full image list on every tap, turning each stored path into a full URL with
        // Utils.getImageFileUrl. The viewer can then page through all images, starting at the
        // tapped one.
        ArrayList<PicsItems> thedatas = new ArrayList<PicsItems>();
        // 一条数据对象
        for (int i = 0; i < path.length; i++) {
            PicsItems ps = new PicsItems();
            ps.setImg_url(Utils.getImageFileUrl(path[i]));
            thedatas.add(ps);
        }
        // 放ArrayList数据
        Intent intent = new Intent(this,PhotoViewActivity.class);
        Bundle data = new Bundle();// 参数设置
        // The zero-based grid position matches the index in thedatas, because both come from path
        // in the same order.
        data.putInt("position", position);// 定位图片位置 0开始
        data.putString("title", "延期说明");
        intent.putExtra("data", data);
        intent.putExtra("img_data", thedatas);
        startActivity(intent);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.procedure_rela:// 审批流程
                // Opens the approval flow for this delay, identified by delayId together with type
                // 4.
                Intent innt = new Intent(this,ChangeApprovalProcessActivity.class);
                innt.putExtra("id",delayId);// 延期ID
                innt.putExtra("type",4);
                innt.putExtra("projectId",projectId);
                startActivity(innt);
                break;
            case R.id.extension_arrows_icon:// 点击进度的箭头，控制进度节点的显示和隐藏
                if (isShowNode) {// 旋转箭头图标
                    // Rotates about the icon's centre, and setFillAfter keeps the arrow at 180
                    // degrees after the 200 ms animation. The other branch animates from 180 back
                    // to 0, so the two states match.
                    android.view.animation.RotateAnimation ra = new android.view.animation.RotateAnimation(0F, 180F, android.view.animation.RotateAnimation.RELATIVE_TO_SELF, 0.5f, android.view.animation.RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    ra.setFillAfter(true);
                    ra.setDuration(200);
                    mArrowsIcon.startAnimation(ra);
                    mExpandListview.setVisibility(View.GONE);
                    isShowNode = false;
                } else {// 箭头旋转回原位
                    android.view.animation.RotateAnimation ra = new android.view.animation.RotateAnimation(180F, 0F, android.view.animation.RotateAnimation.RELATIVE_TO_SELF, 0.5f, android.view.animation.RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    ra.setFillAfter(true);
                    ra.setDuration(200);
                    mArrowsIcon.startAnimation(ra);
                    mExpandListview.setVisibility(View.VISIBLE);
                    isShowNode = true;
                }
                break;
            case R.id.extension_reject_rela://控制驳回容器的显示和隐藏
                // Toggles the opinion list and sets the header icon's rotation directly, without
                // animation, so the icon sits at 180 degrees while the list is open.
                if (mRejectList.getVisibility() == View.VISIBLE) {
                    mMeasureRejectIcon.setRotation(0);
                    mRejectList.setVisibility(View.GONE);
                } else {
                    mMeasureRejectIcon.setRotation(180);
                    mRejectList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.extension_delete_linear:// 删除
                // Non-cancelable confirmation; only the positive button sends the delete request,
                // whose result onSuccess handles under code 732. The negative button does nothing
                // further here.
                new AlertDialog(this).builder().setMsg("确定删除该延期？").setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=delete&id=" + delayId, 732, ProgressDelayDeclarationActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.extension_edit_linear:// 已提交时为拒绝；拒绝状态下为驳回；保存、驳回状态下为编辑
                // Saved (0) and rejected (4) delays open the editor, passing the id as "cspId".
                // Every other status opens the reject/examine screen with typeId 3.
                if(mDelayStatus==0||mDelayStatus==4) {
                    Intent intentDelay = new Intent(this, EditProgressExtensionRequestActivity.class);
                    intentDelay.putExtra("cspId", delayId);// 延期ID
                    intentDelay.putExtra("projectId", projectId);
                    startActivity(intentDelay);
                }else{
                    Intent ExamineIntent = new Intent(this, ProgressDelayRejectOrExamineActivity.class);
                    ExamineIntent.putExtra("typeId", 3);// 驳回
                    ExamineIntent.putExtra("projectId",projectId);
                    ExamineIntent.putExtra("id",delayId);// 延期ID
                    ExamineIntent.putExtra("isTopayFor",1);
                    startActivity(ExamineIntent);
                }
                break;
            case R.id.extension_examine_linear:// 同意延期 已提交没有审核时 审核或拒绝状态下
                Intent ExamineIntent = new Intent(this, ProgressDelayRejectOrExamineActivity.class);
                // Only status 2 sends typeId 3; every other status, including submitted and
                // refused, sends typeId 2.
                if (mDelayStatus == 2) {// 已通过 为驳回
                    ExamineIntent.putExtra("typeId", 3);// 驳回
                } else {// 已提交和拒绝状态下 为审核
                    ExamineIntent.putExtra("typeId", 2);// 审核
                }
                ExamineIntent.putExtra("projectId",projectId);
                ExamineIntent.putExtra("id",delayId);// 延期ID
                ExamineIntent.putExtra("isTopayFor",1);
                startActivity(ExamineIntent);
                break;
            case R.id.extension_submit_tx:// 提交 驳回状态下可用
                setLoadingDiaLog(true);
                // The result arrives in onSuccess under code 20872, which reloads the details on
                // success.
                _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=submit&projectid="+projectId+"&id=" + delayId, 20872, this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //是否反注册事件分发
        EventBus.getDefault().unregister(this);
    }
    @SuppressLint("InflateParams")
    private class GalleryAdapter extends BaseAdapter{

        private Activity mContext;
        private String [] general;
        @SuppressWarnings("deprecation")
        public GalleryAdapter(Activity context,String [] general){
            this.mContext=context;
            this.general=general;
        }
        @Override
        public int getCount() {
            // The count equals the array length, including any null slots.
            return general.length;
        }
        @Override
        public Object getItem(int position) {
            return general[position];
        }
        @Override
        public long getItemId(int position) {
            return position ;
        }
        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a new view only when none is recycled. Its image is sized once to a square
            // a quarter of the screen width (270 by 270 pixels on a 1080-pixel screen), and the
            // holder is cached in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_quotebook_quoteimage_item, null);
                holder = new ViewHolder();
                holder.gallery_item_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
                DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth(mContext)*0.25),(int) (DynamicView.dynamicWidth(mContext)*0.25),holder.gallery_item_img);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            // Scale type and image are set on every call, because a recycled view may still hold
            // an earlier position's picture.
            holder.gallery_item_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(String.valueOf(getItem(position)), holder.gallery_item_img, R.drawable.loadin);
            return convertView;
        }
        class ViewHolder{
            ImageView gallery_item_img;
        }
    }
}
