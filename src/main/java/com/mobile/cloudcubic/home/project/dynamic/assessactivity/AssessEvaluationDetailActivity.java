/*
 * Shows one assessment evaluation, fetched by the id passed in the intent, as a title, a list of
 * per-item assessments and a single overall assessment. onCreate wires the pull-to-refresh scroll
 * view and the item list adapter, then sends a GET tagged 355, and a pull-down sends the same
 * request again. onSuccess hands the response to getDateList, which refills the shared assList in
 * place and notifies its adapter. It also wraps the top-level fields into a one-element list with
 * a fresh adapter for the overall section. Both lists render through EvaluationDetailAdapter, each
 * row showing assessor, opinion, a status badge and a three-column image grid.
 */
package com.mobile.cloudcubic.home.project.dynamic.assessactivity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.adapter.DesignImgItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.AssessEvaluationDetails;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：考核评价【详情】
 */
public class AssessEvaluationDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private EvaluationDetailAdapter evaluationDetailAdapter;
    private PullToRefreshScrollView mScrollView;

    private TextView tv_evaluation_title;
    private ListViewScroll lv_evaluation;
    private int assessId;
    /**
     * The item adapter keeps a reference to this exact list from onCreate onward, so getDateList
     * must clear and refill this instance rather than assign a new list, or the screen would keep
     * showing the old rows.
     */
    private List<AssessEvaluationDetails> assList = new ArrayList<>();
    private ListViewScroll mOverallAssessmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Falls back to 0 when the caller passes no "assessId", and the request is still sent with
        // id=0.
        assessId = getIntent().getIntExtra("assessId", 0);

        tv_evaluation_title = (TextView) findViewById(R.id.tv_evaluation_title);

        lv_evaluation = (ListViewScroll) findViewById(R.id.lv_evaluation);
        mOverallAssessmentList = (ListViewScroll) findViewById(R.id.overall_assessment);
        //下拉刷新控件
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but the pull-up handler only ends the refresh because
        // the details are not paged.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(AssessEvaluationDetailActivity.this);

        // The adapter starts on the empty list, and rows only appear once getDateList fills it and
        // calls notifyDataSetChanged.
        evaluationDetailAdapter = new EvaluationDetailAdapter(assList);
        lv_evaluation.setAdapter(evaluationDetailAdapter);

        setLoadingDiaLog(true);
        // Tag 355 is how onSuccess routes this response to getDateList, and pull-down refresh
        // reuses the same URL and tag.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=assessappraisedetails&id=" + assessId, 355, this);
    }

    //刷新初始化
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=assessappraisedetails&id=" + assessId, 355, this);
    }

    //加载初始化
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is nothing more to load, so the indicator is closed at once instead of staying in
        // its refreshing state.
        mScrollView.onRefreshComplete();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_assess_evaluation_detail);
    }

    @Override
    protected String setTitleString() {
        return "考核评价详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Closes the refresh indicator for every response, whether the load came from onCreate or
        // from a pull-down.
        mScrollView.onRefreshComplete();
        if (tag == 355) {//考核评价详情
            getDateList(result);
        }
    }

    @Override
    public void onFailure(Object result, int tag) {
        setLoadingDiaLog(false);
        // Nothing is cleared on failure, so whatever was loaded before stays on screen.
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(AssessEvaluationDetailActivity.this, Config.RequestFailure);
    }

    private void getDateList(String result) {
        // A status other than 200 only shows the server's "msg", and both lists keep their current
        // contents.
        JSONObject josnobj = Utils.jsonIsTrue(result);
        if (josnobj.getIntValue("status") != 200) {
            DialogBox.alert(AssessEvaluationDetailActivity.this, josnobj.getString("msg"));
        } else {
            // The "data" field is read as a string and parsed again into an object, and the null
            // check below skips every update when no data object is obtained.
            JSONObject jso = JSON.parseObject(result);
            JSONObject data = JSON.parseObject(jso.getString("data"));
            if (data != null) {
                tv_evaluation_title.setText(data.getString("title"));

                // Clearing first makes a refresh replace the rows instead of appending a second
                // copy.
                assList.clear();
                JSONArray jsonArray = JSON.parseArray(data.getString("inspection"));
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        AssessEvaluationDetails bean = new AssessEvaluationDetails();
                        bean.id = obj.getIntValue("id");
                        // Items are numbered from 1 by their array position, e.g. the second entry
                        // with title "X" becomes "考核项：2.X".
                        bean.title = "考核项：" + (i + 1) + "." + obj.getString("title");
                        bean.assess = obj.getIntValue("assess");
                        bean.assessOpinion = obj.getString("assessOpinion");
                        bean.parentLevel = obj.getIntValue("parentLevel");
                        bean.assessName = obj.getString("assessName");
                        bean.assessAvatar = obj.getString("assessAvatar");

                        // Only each attachment's "path" is kept, as url. A missing array still
                        // leaves an empty list, so the image grid adapter always receives a
                        // non-null list.
                        JSONArray pArray = JSON.parseArray(obj.getString("attachments"));
                        bean.attachments = new ArrayList<>();
                        if (pArray != null) {
                            for (int k = 0; k < pArray.size(); k++) {
                                JSONObject pObj = pArray.getJSONObject(k);
                                FileProjectDynamic entity = new FileProjectDynamic();
                                entity.url = pObj.getString("path");
                                bean.attachments.add(entity);
                            }
                        }
                        assList.add(bean);
                    }
                }
                // Called only after the loop finishes, so the list redraws once with the complete
                // set.
                evaluationDetailAdapter.notifyDataSetChanged();


                // The overall assessment uses the same field names at the top level of "data" as
                // the items do, so it is packed into the same bean type and shown with the same
                // adapter and row layout. A new one-row adapter is set on every load instead of
                // notifying an old one.
                List<AssessEvaluationDetails> overallList = new ArrayList<>();
                AssessEvaluationDetails bean = new AssessEvaluationDetails();
                bean.id = data.getIntValue("id");
                bean.title = "总体考核评估";
                bean.assess = data.getIntValue("assess");
                bean.assessOpinion = data.getString("assessOpinion");
                bean.parentLevel = data.getIntValue("parentLevel");
                bean.assessName = data.getString("assessName");
                bean.assessAvatar = data.getString("assessAvatar");

                JSONArray pArray = JSON.parseArray(data.getString("attachments"));
                bean.attachments = new ArrayList<>();
                if (pArray != null) {
                    for (int k = 0; k < pArray.size(); k++) {
                        JSONObject pObj = pArray.getJSONObject(k);
                        FileProjectDynamic entity = new FileProjectDynamic();
                        entity.url = pObj.getString("path");
                        bean.attachments.add(entity);
                    }
                }
                overallList.add(bean);
                mOverallAssessmentList.setAdapter(new EvaluationDetailAdapter(overallList));
            }
        }
    }

    /**
     * Holds the row's child views, looked up once per inflated row and stored as the row's tag so
     * recycled rows skip findViewById.
     */
    private class EvaluationViewHolder {
        TextView tv_evaluation_title;
        TextView tv_evaluation_summary;
        TextView tv_nickName;
        CircleImageView userImg;
        ImageView iv_assess_status;
        RecyclerView recyclerView;
    }

    /**
     * Serves both the item list and the one-row overall list, and renders whatever list reference
     * it was given, so changes to that list show up after a notify.
     */
    private class EvaluationDetailAdapter extends BaseAdapter {
        private List<AssessEvaluationDetails> mList;

        public EvaluationDetailAdapter(List<AssessEvaluationDetails> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EvaluationViewHolder evaluationViewHolder = null;
            if (convertView == null) {
                evaluationViewHolder = new EvaluationViewHolder();
                // Rows are inflated only when there is no recycled view, otherwise the holder
                // comes back from the tag.
                convertView = LayoutInflater.from(AssessEvaluationDetailActivity.this).inflate(R.layout.home_project_dynamic_assess_evaluation_detail_item, null);
                evaluationViewHolder.tv_evaluation_title = (TextView) convertView.findViewById(R.id.tv_evaluation_title);
                evaluationViewHolder.iv_assess_status = (ImageView) convertView.findViewById(R.id.iv_assess_status);
                evaluationViewHolder.tv_nickName = (TextView) convertView.findViewById(R.id.tv_nickName);
                evaluationViewHolder.userImg  = (CircleImageView) convertView.findViewById(R.id.iv_head);
                evaluationViewHolder.tv_evaluation_summary = (TextView) convertView.findViewById(R.id.tv_evaluation_summary);
                evaluationViewHolder.recyclerView  = (RecyclerView) convertView.findViewById(R.id.recyv_picture);
                convertView.setTag(evaluationViewHolder);
            } else {
                evaluationViewHolder = (EvaluationViewHolder) convertView.getTag();
            }
            evaluationViewHolder.tv_evaluation_title.setText(mList.get(position).title);
            evaluationViewHolder.tv_nickName.setText(mList.get(position).assessName);
            evaluationViewHolder.tv_evaluation_summary.setText(mList.get(position).assessOpinion);
            ImagerLoaderUtil.getInstance(evaluationViewHolder.userImg.getContext()).displayMyImage(mList.get(position).assessAvatar, evaluationViewHolder.userImg, R.drawable.userhead_portrait);
            // Picks the status badge from assess: 0 pending, 1 qualified, 2 unqualified. Any other
            // value sets no image here.
            switch (mList.get(position).assess) {
                case 0://待评
                    evaluationViewHolder.iv_assess_status.setImageDrawable(getResources().getDrawable(R.mipmap.list_comment_label));
                    break;
                case 1://合格
                    evaluationViewHolder.iv_assess_status.setImageDrawable(getResources().getDrawable(R.mipmap.list_qualified_label));
                    break;
                case 2://不合格
                    evaluationViewHolder.iv_assess_status.setImageDrawable(getResources().getDrawable(R.mipmap.list_unqualified_label));
                    break;
            }
            // Three columns, with vertical scrolling turned off inside the row so scrolling is
            // left to the outer pull-to-refresh scroll view.
            GridLayoutManager manager = new GridLayoutManager(evaluationViewHolder.recyclerView.getContext(),3){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            evaluationViewHolder.recyclerView.setLayoutManager(manager);
            // The cast works because rows are inflated from this activity, so the grid's context
            // is the activity. Tile size is (dynamicWidth − dip2px(100) − 2·dip2px(5)) / 4 in
            // integer math, e.g. a width of 1080 with conversions of 300 and 15 gives (1080 − 300
            // − 30) / 4 = 187.
            evaluationViewHolder.recyclerView.setAdapter(new DesignImgItemAdapter((Activity)evaluationViewHolder.recyclerView.getContext(),mList.get(position).attachments,(DynamicView.dynamicWidth(AssessEvaluationDetailActivity.this)-Utils.dip2px(AssessEvaluationDetailActivity.this, 100)-Utils.dip2px(AssessEvaluationDetailActivity.this,5)*2)/4));
            return convertView;
        }
    }

}
