/*
 * Shows one project's payment-intent record as a paged list, with summary totals and a bottom
 * action bar. A pull-down or pull-up, or a refresh broadcast, calls getData with the shared page
 * counter index. onSuccess routes each reply by request code into BindData, which copies
 * record-level fields (id, type, activity id, flow status) into member fields. These fields then
 * choose which bottom buttons show, and the click handlers put them into the submit request or
 * into the extras of the activities they start.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.AddRejectOrExamineActivity;
import com.mobile.cloudcubic.home.design.details.CreatedLetterOfIntentActivity;
import com.mobile.cloudcubic.home.design.details.ToPayForDetailsActivity;
import com.mobile.cloudcubic.home.design.details.TopayForEventDetailsActivity;
import com.mobile.cloudcubic.home.design.details.adapter.ToPayForListAdapter;
import com.mobile.cloudcubic.home.design.details.entity.ToPayForEntity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for button clicks, list-row clicks and the network callbacks
 * (onSuccess/onFailure) passed to _Volley() as this.
 */
public class ToPayForListFragment extends SingleBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * Registered at the end of init and unregistered in onDestroy; it reloads page 1 when told to.
     */
    private TBroadcastReceiver receiver;
    private View view;
    private LinearLayout mEditLinear,mExamineLinear;
    private LinearLayout mPartakeEventLinear;                   //参加活动
    private TextView  mEventTx;
    private TextView mInstallmentPaymentTx,mFixedCollectionTx,mAggregateCollectionTx;
    private ListViewScroll mListView;
    private TextView mCreatedTx,mSubmitTx,mEditTx,mExamineTx;
    private PullToRefreshScrollView mScrollView;
    private ToPayForListAdapter mAdapter;
    /**
     * Backing list shared with mAdapter, so BindData edits it in place and then calls
     * notifyDataSetChanged instead of replacing it.
     */
    private List<ToPayForEntity> lists = new ArrayList<>();
    private View mEditView,mExamineView;

    private int topayforId;                                     //单据id
    private int topayfortype;                                   //单据类型，为0时按1处理
    private int activeId;                                       //活动Id
    private int mTopayForStatus;                                //拟付款状态

    private int projectId;
    /**
     * 1-based page number sent with every list request; it is reset to 1 for a fresh load and
     * stepped back when a later page fails.
     */
    private int index = 1;


    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_design_details_fragment_topayforlist_fragment,container,false);
        init();
        return view;
    }

    private void init() {
        // Reads the project id before any request is built; getData puts it into the URL, so a
        // missing argument sends projectid=0.
        projectId = getArguments().getInt("projectId",0);

        mPartakeEventLinear = (LinearLayout)view.findViewById(R.id.partake_event_linear);
        mPartakeEventLinear.setOnClickListener(this);
        mEventTx = (TextView)view.findViewById(R.id.event_tx);

        mEditView = view.findViewById(R.id.topayfor_edit_view);
        mExamineView = view.findViewById(R.id.topayfor_examine_view);
        mEditLinear = (LinearLayout)view.findViewById(R.id.topayfor_edit_linear);
        mExamineLinear = (LinearLayout)view.findViewById(R.id.topayfor_examine_linear);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);

        mEditTx = (TextView)view.findViewById(R.id.topayfor_edit_tx);
        mExamineTx = (TextView)view.findViewById(R.id.topayfor_examine_tx);

        mCreatedTx = (TextView)view.findViewById(R.id.topayfor_created_tx);
        mSubmitTx = (TextView)view.findViewById(R.id.topayfor_submit_tx);
        mCreatedTx.setOnClickListener(this);
        mSubmitTx.setOnClickListener(this);

        mInstallmentPaymentTx = (TextView)view.findViewById(R.id.installment_payment_hint);
        mFixedCollectionTx = (TextView)view.findViewById(R.id.fixed_collection_hint);
        mAggregateCollectionTx = (TextView)view.findViewById(R.id.aggregate_collection_hint);

        mListView = (ListViewScroll)view.findViewById(R.id.expand_listView);
        mListView.setEmptyText(getActivity());
        mAdapter = new ToPayForListAdapter(getActivity(),lists);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mScrollView = (PullToRefreshScrollView)view.findViewById(R.id.pullScrollview);
        // BOTH mode enables pull-down (reload from page 1) and pull-up (next page), handled by the
        // listener below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to 1 makes BindData clear the list before adding rows, so the reload
                // does not duplicate entries.
                index=1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advanced before the request; onSuccess and onFailure undo this step if the page
                // cannot be loaded, e.g. a failed page 3 puts index back to 2.
                index+=1;
                getData();
            }
        });

        // The action string must match the check in TBroadcastReceiver.onReceive, or broadcasts
        // are received but ignored.
        IntentFilter filter = new IntentFilter("project_topayfor");
        receiver = new TBroadcastReceiver();
        BRConstants.registerReceiverActivity(getActivity(), receiver, filter);
    }

    /**
     * 加载数据
     */
    @Override
    protected void executeLoad() {
        // Retries the argument lookup only when init left projectId at 0, and skips it when no
        // arguments Bundle is present.
        if (projectId == 0) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                projectId = bundle.getInt("projectId");
            }
        }
        getData();
    }



    private void getData() {
        setLoadingDiaLog(true);
        // Request code 357 tags list loads so onSuccess can tell them apart from the submit reply
        // (20872).
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/letterInfoHandle.ashx?action=listv1&projectid="+projectId, index, Config.pageSize,357, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Stops the pull-to-refresh spinner before any branching, so it ends on every reply,
        // including unknown codes.
        mScrollView.onRefreshComplete();
        // 357 is the paged list load started by getData; BindData exceptions are only printed,
        // leaving the list as it was.
        if(code==357){
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") != 200) {
                // Undoes the increment from onPullUpToRefresh so the next pull-up asks for the
                // same page again; page 1 is never lowered.
                if (index > 1) {
                    index -= 1;
                }
                DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
            } else {
                try {
                    BindData(result);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else if(code==20872){
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(getActivity(),R.mipmap.icon_prompt_one_nor,"已完成提交");
                // On success the list reloads from page 1, so the new flow status picks the
                // buttons again in BindData.
                index=1;
                getData();
            }
        }
    }

    private void BindData(String result){
        // Only the first page replaces the list; later pages are added to the end of it.
        if(index==1){
            lists.clear();
        }
        JSONObject jsonObject = JSON.parseObject(result);
        // The record fields live under "data"; the rows array is nested in it as "rows" and is
        // parsed separately below.
        JSONObject jsonData = JSON.parseObject(jsonObject.getString("data"));
        topayforId = jsonData.getIntValue("id");
        // A type of 0 is stored as 1 and any other value is kept, e.g. 0 gives 1 and 2 stays 2;
        // this value goes into the submit URL and the reject/examine extras.
        topayfortype = jsonData.getIntValue("type")==0?1:jsonData.getIntValue("type");
        activeId = jsonData.getIntValue("activityId");
        mTopayForStatus = jsonData.getIntValue("projectFlowStatus");
        mEventTx.setText(jsonData.getString("activityTile"));
        mInstallmentPaymentTx.setText(jsonData.getString("notRceivablePrice"));
        mFixedCollectionTx.setText(jsonData.getString("totaleRealPrice"));
        mAggregateCollectionTx.setText(jsonData.getString("totaleRceivableDeposit"));

        // If "rows" is absent or null, the list, adapter and buttons are left untouched, but the
        // summary fields above have already been updated.
        JSONArray rowsData = JSON.parseArray(jsonData.getString("rows"));
        if(rowsData!=null){
            for(int i=0;i<rowsData.size();i++){
                JSONObject rowJson = rowsData.getJSONObject(i);
                ToPayForEntity bean = new ToPayForEntity();
                bean.id= rowJson.getIntValue("id");
                bean.type = rowJson.getIntValue("type");
                bean.name = rowJson.getString("name");
                bean.receivable = "应收 "+rowJson.getString("receivableDeposit");
                bean.netReceipts = "实收 "+ rowJson.getString("realprice");
                bean.status = rowJson.getIntValue("status");
                bean.statusStr = rowJson.getString("statusStr");
                // Row status 0 and 1 each get their own background and text hex strings; any other
                // status value shares the third pair.
                if (bean.status==0){
                    bean.backColor="E6E6E6";
                    bean.fontColor="949495";
                } else if (bean.status==1){
                    bean.backColor="FF765F";
                    bean.fontColor="ffffff";
                } else {
                    bean.backColor="14a4f4";
                    bean.fontColor="ffffff";
                }
                lists.add(bean);
            }
            // Called once after all rows of the page are added, not per row.
            mAdapter.notifyDataSetChanged();
            // An empty list shows only the create button, highlighted; with rows, create is drawn
            // plain and mTopayForStatus picks the rest.
            if(lists.size()==0){
                mCreatedTx.setTextColor(getResources().getColor(R.color.white));
                mCreatedTx.setBackgroundColor(getResources().getColor(R.color.wuse37));
                setBottomButton(1,0,0,0,0);
            } else {
                mCreatedTx.setTextColor(getResources().getColor(R.color.wuse37));
                mCreatedTx.setBackgroundColor(getResources().getColor(R.color.background_white));
                // Status 0 shows create and submit. Statuses 1 and 3 set the same reject/examine
                // labels and icons. Any other status value leaves the buttons as they were.
                if(mTopayForStatus==0){
                    setBottomButton(1,1,0,0,0);
                }else if(mTopayForStatus==1){
                    mEditTx.setText("驳回");
                    mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                    // For status 2 the examine button reads as reverse review, and onClick sends
                    // typeId 3 instead of 2 for it.
                    setBottomButton(0,0,1,1,1);
                }else if(mTopayForStatus==2){
                    mExamineTx.setText("反审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                    setBottomButton(0,0,1,0,1);
                }else if(mTopayForStatus==3){
                    mEditTx.setText("驳回");
                    mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                    setBottomButton(0,0,1,1,1);
                }
            }
        }
    }

    /**
     * Each flag is 1 to show its view and anything else to hide it (GONE).
     */
    private void setBottomButton(int create,int submit,int examine,int reject,int noExamine){
        if(create==1){
            mCreatedTx.setVisibility(View.VISIBLE);
        } else {
            mCreatedTx.setVisibility(View.GONE);
        }
        if(submit==1){
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }
        if(examine==1){
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
        if(reject==1){
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
        }
        // This flag sets mExamineLinear's visibility after examine does, so its value is the one
        // that stays in effect.
        if(noExamine==1){
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
    }


    //成功与失败都结束刷新
    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only list loads roll back the page; a failed submit (20872) just shows the toast.
        if (code == 357 && index > 1) {
            index -= 1;
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    //拟付款的点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.partake_event_linear://参加活动
                Intent intentTopay = new Intent(getActivity(), TopayForEventDetailsActivity.class);
                intentTopay.putExtra("id", activeId);
                startActivity(intentTopay);
                break;
            case R.id.topayfor_created_tx://新增意向
                Intent intent = new Intent(getActivity(), CreatedLetterOfIntentActivity.class);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
                break;
            case R.id.topayfor_submit_tx://提交
                // Submitting is skipped when no rows are loaded, since topayforId and topayfortype
                // are only set once BindData has run.
                if (lists.size()>0) {
                    setLoadingDiaLog(true);
                    // Uses the record id and type saved by the last successful BindData; the reply
                    // comes back to onSuccess with code 20872.
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx" + "?action=submitv1&id=" + topayforId + "&projectid=" + projectId + "&type="+topayfortype, 20872, this);
                }
                break;
            case R.id.topayfor_edit_linear://驳回
                Intent RejectIntent = new Intent(getActivity(), AddRejectOrExamineActivity.class);
                RejectIntent.putExtra("typeId", 1);
                RejectIntent.putExtra("projectId", projectId);
                RejectIntent.putExtra("id", topayforId);
                RejectIntent.putExtra("topayfortype", topayfortype);
                RejectIntent.putExtra("isTopayFor", 1);
                startActivity(RejectIntent);
                break;
            case R.id.topayfor_examine_linear://审核
                Intent ExamineIntent = new Intent(getActivity(), AddRejectOrExamineActivity.class);
                // The same button opens the review screen with typeId 2, or typeId 3 when the
                // status is 2 (reverse review); reject always uses typeId 1.
                if (mTopayForStatus == 2) {
                    ExamineIntent.putExtra("typeId", 3);
                } else {
                    ExamineIntent.putExtra("typeId", 2);
                }
                ExamineIntent.putExtra("projectId", projectId);
                ExamineIntent.putExtra("id", topayforId);
                ExamineIntent.putExtra("topayfortype", topayfortype);
                ExamineIntent.putExtra("isTopayFor", 1);
                startActivity(ExamineIntent);
                break;
            default:
                break;
        }
    }

    //跳转到拟付款的详情页面
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(getActivity(),ToPayForDetailsActivity.class);
        intent.putExtra("projectId",projectId);
        // The position i indexes lists directly, which matches the adapter because both share the
        // same list.
        intent.putExtra("id", lists.get(i).id);
        intent.putExtra("type", lists.get(i).type);
        startActivity(intent);
    }

    //广播刷新
    class TBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "project_topayfor" action is handled, matching the filter registered in
            // init.
            if (intent.getAction().equals("project_topayfor")) {
                boolean extra = intent.getBooleanExtra("isRefresh", false);
                // The reload happens only when isRefresh is true; a missing extra counts as false.
                if(extra){//刷新
                    index= 1;
                    getData();
                }
            }
        }
    }

    //页面销毁
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in init so the receiver no longer calls getData after the
        // fragment is gone.
        getActivity().unregisterReceiver(receiver);
        mListView.destroyDrawingCache();
        view.destroyDrawingCache();
    }
}
