/*
 * Shows the history of one follow-up or acceptance record of a project, grouped by year and month,
 * in a pull-to-refresh list. The type extra picks the mode: 0 loads follow-up remarks, and any
 * other value loads acceptance records and may reveal a link to the owner's confirmation details.
 * getData sends one of two GET requests, both under code 357. onSuccess parses the reply into the
 * shared datas list that the adapter renders, using the type field to know which JSON layout to
 * expect. An EventBus event triggers a reload, and the add button opens the add screen unless an
 * acceptance still awaits rectification.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FollowUpDetailsParentAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.EventData;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowRemarkBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowUpBean;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class FollowUpDeatilsActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshScrollView mScrollView; /*滑动刷新*/
    private ListViewScroll mListView; /*自定义ListView*/
    private Context context = this; /*上下文*/
    private TextView mConfirmdetailsTx; /*业主验收详情*/
    private ArrayList<FollowUpBean> datas; /*详情数据列表*/
    private FollowUpDetailsParentAdapter mAdapter; /*数据填充*/
    /**
     * type is 0 for follow-up mode and any other value for acceptance mode. It is assigned only in
     * setTitleString and is read by init, getData's callers, onSuccess and onIntentClick.
     */
    private int projectId, id, type; /*项目总跟进ID,跟进数据ID*/
    private TextView followUpTimeTv;
    private TextView followUpName;
    private TextView stageNameTv;
    private View circleView;
    /**
     * Stays at its default 0 until an acceptance reply sets it, so in acceptance mode the add
     * action is refused until data has loaded.
     */
    private int remouldIsEnd; //当前跟进是否完成整改，完成了整改才能验收。 1为完成了，0为未完成

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_follow_up_details_activity);
    }

    @Override
    protected String setTitleString() {
        // This is the only place type is taken from the intent. init and the first getData call
        // read it, so they depend on this having run before them.
        type = getIntent().getIntExtra("type", 0);
        return type == 0 ? "跟进详情" : "验收详情";
    }

    //跟进添加事件返回
    public void onEventMainThread(EventData mData) {
        // The event's data value, not the type field, chooses which request getData sends, and
        // nothing happens unless isRefresh is set. The reply is still parsed in onSuccess
        // according to the type field.
        int mtype = mData.data;
        if (mData.isRefresh) {
            // Recreates the list if it is null, so the clear and add calls in onSuccess have a
            // target.
            if (datas == null) {
                datas = new ArrayList<FollowUpBean>();
            }
            getData(mtype);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration here is paired with unregister in onDestroy, so events arrive only while
        // the activity exists.
        EventBus.getDefault().register(this);
        init();
    }

    //初始化控件
    private void init() {
        mConfirmdetailsTx = (TextView) findViewById(R.id.confirmdetails_tx); /*业主验收详情*/
        mConfirmdetailsTx.setOnClickListener(this);
        mListView = (ListViewScroll) findViewById(R.id.list_follow_up_details);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_follow_up_details);
        circleView = findViewById(R.id.circle_follow_up);
        followUpTimeTv = (TextView) findViewById(R.id.follow_up_time);
        followUpName = (TextView) findViewById(R.id.follow_up_name);
        stageNameTv = (TextView) findViewById(R.id.left_tv);
        // Follow-up mode hides the owner-confirmation link here. In acceptance mode its visibility
        // is decided later from isShowConfirm in the reply.
        if (type == 0) {
            followUpName.setText("跟进次数 ：");
            circleView.setBackgroundResource(R.drawable.circle_orange_bg);
            mConfirmdetailsTx.setVisibility(View.GONE);
        } else {
            followUpName.setText("验收次数 ：");
            circleView.setBackgroundResource(R.drawable.circle_green_bg);
        }
        // Both pull directions are enabled, but pull-up only ends the refresh animation, because
        // the list has no paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        // onSuccess clears and refills this list in place and then notifies the adapter built on
        // it.
        datas = new ArrayList<FollowUpBean>();
        mAdapter = new FollowUpDetailsParentAdapter(context, datas, type);
        mListView.setEmptyText(context);
        mListView.setAdapter(mAdapter);
        getData(type);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getData(type);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        setOperationImage(R.mipmap.icon_all_add);
    }

    //获取详情数据
    private void getData(int types) {
        // Both URLs report back under request code 357, so onSuccess cannot tell them apart by
        // code and checks the type field instead.
        setLoadingDiaLog(true);
        // Example: with id 12 and projectId 5, type 0 requests action=marklist&id=12, and any
        // other type requests action=acceptdetail&id=12&projectId=5.
        if (types == 0) {/*跟进详情*/
            _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=marklist&id=" + id,
                    357, this);
        } else {/*验收详情*/
            _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=acceptdetail&id=" + id + "&projectId=" + projectId,
                    357, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Any status other than 200 only shows the server's msg in a dialog. The list and header
        // texts keep their previous contents.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alertFins(context, jsonIsTrue.getString("msg"));
        } else {
            String totalRecoder;
            String projectName;
            JSONArray jsonArray;
            switch (code) {
                case 357: /*详情数据*/
                    if (type == 0) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        JSONObject jsonData = JSON.parseObject(jsonObject.getString("data"));
                        totalRecoder = jsonData.getString("totalRecord");
                        projectName = jsonData.getString("projectName");
                        jsonArray = JSON.parseArray(jsonData.getString("rows"));
                        // Clearing before the loop makes every reload replace the list instead of
                        // appending to it.
                        datas.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            FollowUpBean mBean = new FollowUpBean();
                            JSONObject jsonBean = jsonArray.getJSONObject(i);
                            mBean.year = jsonBean.getString("year");
                            mBean.month = jsonBean.getString("month");
                            mBean.remarks = new ArrayList<FollowRemarkBean>();
                            // Follow-up rows carry their remarks under the key remarks and their
                            // images under imageRows, unlike the acceptance layout below.
                            JSONArray markArr = JSON.parseArray(jsonBean.getString("remarks"));
                            for (int j = 0; j < markArr.size(); j++) {
                                JSONObject markObj = markArr.getJSONObject(j);
                                FollowRemarkBean markerBean = new FollowRemarkBean();
                                markerBean.id = markObj.getIntValue("id");
                                markerBean.memo = markObj.getString("memo");
                                markerBean.userName = markObj.getString("userName");
                                markerBean.avatars = markObj.getString("avatars");
                                markerBean.time = markObj.getString("time");
                                markerBean.remouldRemark = markObj.getString("remouldRemark");
                                markerBean.createTime = markObj.getString("createTime");
                                markerBean.imageRows = new ArrayList<PicsItems>();

                                JSONArray imgArr = JSON.parseArray(markObj.getString("imageRows"));
                                for (int k = 0; k < imgArr.size(); k++) {
                                    JSONObject imgObj = imgArr.getJSONObject(k);
                                    // Image paths are trimmed and then prefixed with Utils.host.
                                    // For example, " /img/a.jpg" becomes Utils.host followed by
                                    // "/img/a.jpg".
                                    String path = imgObj.getString("path").trim();
                                    PicsItems item = new PicsItems();
                                    item.setImg_url(Utils.host + path);
                                    markerBean.imageRows.add(item);
                                }
                                mBean.remarks.add(markerBean);
                            }
                            datas.add(mBean);
                        }
                        // A missing projectName shows as empty text, and a missing totalRecord
                        // shows as "0".
                        stageNameTv.setText(projectName == null ? "" : projectName);
                        followUpTimeTv.setText(totalRecoder == null ? "0" : totalRecoder);
                        mAdapter.notifyDataSetChanged();
                        mScrollView.onRefreshComplete();
                    } else {
                        JSONObject jsonObject = JSON.parseObject(result);
                        JSONObject jsonData = JSON.parseObject(jsonObject.getString("data"));
                        // Only an isShowConfirm of exactly 1 shows the owner-confirmation link. A
                        // missing value reads as 0 and hides it.
                        if (jsonData.getIntValue("isShowConfirm") == 1) {
                            mConfirmdetailsTx.setVisibility(View.VISIBLE); //业主验收详情
                        } else {
                            mConfirmdetailsTx.setVisibility(View.GONE); //业主验收详情
                        }
                        totalRecoder = jsonData.getString("totalRecord");
                        projectName = jsonData.getString("projectName");
                        // Saved for onIntentClick, which blocks a new acceptance while this is 0.
                        remouldIsEnd = jsonData.getIntValue("remouldIsEnd");
                        jsonArray = JSON.parseArray(jsonData.getString("rows"));
                        // When rows is absent the list is not cleared, so the previously shown
                        // records stay. A null memos array just leaves that month with no remarks.
                        if (jsonArray != null) {
                            datas.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                FollowUpBean mBean = new FollowUpBean();
                                JSONObject jsonBean = jsonArray.getJSONObject(i);
                                mBean.year = jsonBean.getString("year");
                                mBean.month = jsonBean.getString("month");
                                mBean.remarks = new ArrayList<FollowRemarkBean>();
                                // Acceptance rows use different keys: memos, name, avatar and
                                // attachments, plus state and the writestr image URL. Their image
                                // paths go through Utils.getImageFileUrl instead of a plain host
                                // prefix.
                                JSONArray markArr = JSON.parseArray(jsonBean.getString("memos"));
                                if (markArr != null) {
                                    for (int j = 0; j < markArr.size(); j++) {
                                        JSONObject markObj = markArr.getJSONObject(j);
                                        FollowRemarkBean markerBean = new FollowRemarkBean();
                                        markerBean.id = markObj.getIntValue("id");
                                        markerBean.memo = markObj.getString("memo");
                                        markerBean.userName = markObj.getString("name");
                                        markerBean.avatars = markObj.getString("avatar");
                                        markerBean.state = markObj.getString("state");
                                        markerBean.time = markObj.getString("time");
                                        markerBean.imgUrl = markObj.getString("writestr");
                                        markerBean.remouldRemark = markObj.getString("remouldRemark");
                                        markerBean.createTime = markObj.getString("createTime");
                                        markerBean.imageRows = new ArrayList<PicsItems>();
                                        JSONArray imgArr = JSON.parseArray(markObj.getString("attachments"));
                                        for (int k = 0; k < imgArr.size(); k++) {
                                            JSONObject imgObj = imgArr.getJSONObject(k);
                                            String path = imgObj.getString("path").trim();
                                            PicsItems item = new PicsItems();
                                            item.setImg_url(Utils.getImageFileUrl(path));
                                            markerBean.imageRows.add(item);
                                        }
                                        mBean.remarks.add(markerBean);
                                    }
                                }
                                datas.add(mBean);
                            }


                        }
                        stageNameTv.setText(projectName == null ? "" : projectName);
                        followUpTimeTv.setText(totalRecoder == null ? "0" : totalRecoder);
                        mAdapter.notifyDataSetChanged();
                        mScrollView.onRefreshComplete();
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Ends the loading dialog and the refresh animation so the screen is not left busy, then
        // hands error reporting to Config.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes the header texts as currently shown, so before any reply loads these are
            // whatever the layout holds.
            case R.id.confirmdetails_tx: /*验收详情*/
                Intent intent = new Intent(this, OwnerConfirmDeatilsActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", stageNameTv.getText().toString());
                intent.putExtra("totalRecoder", followUpTimeTv.getText().toString());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Blocks a new acceptance while rectification is unfinished, while follow-up mode (type 0)
        // always proceeds. Example: type 1 with remouldIsEnd 0 shows the toast, and type 1 with
        // remouldIsEnd 1 opens the add screen.
        if(type!=0&&remouldIsEnd==0){
            ToastUtils.showShortToast(this,"验收整改未完成，不得再次进行验收，整改完成后方可验收。");
        }else {
            Intent intent = new Intent(context, AddedFollowUpActivity.class);
            // With CLEAR_TOP, if AddedFollowUpActivity is already in this task, the activities
            // above it are closed before it comes to the front.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("projectId", projectId);
            intent.putExtra("type", type);
            intent.putExtra("id", id);
            startActivity(intent);
        }
    }
}
