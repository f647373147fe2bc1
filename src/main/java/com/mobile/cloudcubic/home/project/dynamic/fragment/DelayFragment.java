/*
 * Lists the delay records of one project and lets the user start a new extension request from a
 * bottom button. The whole list comes in one request under code 357, with no paging; onSuccess
 * appends the rows and keeps the isFree, nodeCount and isOpen flags from the reply. Reloads from
 * pull-down or a project_delay broadcast clear the rows first, because onSuccess never clears.
 * nodeCount and isOpen gate the bottom button, and isFree is passed to the detail screen.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.annotation.SuppressLint;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.activity.DelayDeclarationActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ExtensionRequestActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.DelayAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.DelayEntity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class DelayFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Created in onCreate before initView, because the adapter is built around this list object.
     */
    private List<DelayEntity> datas;
    private ListViewScroll gencenter_list;
    private DelayAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;
    private int id;
    private MyAcceptanceBroad broad;
    /**
     * From the last reply and forwarded to DelayDeclarationActivity.
     */
    private int isFree;
    private LinearLayout mBottomLinear;
    /**
     * nodeCount and isOpen come from the last reply; both stay 0 until a load succeeds, so the
     * bottom button first reports no progress.
     */
    private int nodeCount;
    private int isOpen;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_delay_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        // Registered here and unregistered in onDestroy; every project_delay broadcast reloads the
        // list.
        broad = new MyAcceptanceBroad();
        IntentFilter filter = new IntentFilter("project_delay");
        BRConstants.registerReceiverActivity(getActivity(), broad, filter);
        datas = new ArrayList<>();
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        // One request returns all rows; onSuccess checks for the same code 357.
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=delaylist&projectId=" + id, 357, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        getActivity().unregisterReceiver(broad);

    }

    /**
     * 初始化控件
     */
    private void initView(View v) {
        gencenter_list = (ListViewScroll) v.findViewById(R.id.gencenter_list);
        mBottomLinear = (LinearLayout) v.findViewById(R.id.bottom_linear);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        // Both pull gestures are enabled, but pull-up only closes its indicator because there are
        // no further pages.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);//设置ScrollView下拉和加载
        mScrollView.setOnRefreshListener(this);
        mAdapter = new DelayAdapter(getActivity(), datas);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        // The whole bottom bar is the click target for a new extension request.
        mBottomLinear.setOnClickListener(this);
    }

    /**
     * 按钮点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_linear:
                // Checks run in order: no progress nodes first, then not started; only when both
                // pass does the request screen open. Example: nodeCount 3 with isOpen 0 shows the
                // not-started alert.
                if (nodeCount == 0){
                    DialogBox.alert(getActivity(),"暂无进度！");
                }else if (isOpen == 0){
                    DialogBox.alert(getActivity(),"暂未开工！");
                }else{
                    Intent intent = new Intent(getActivity(), ExtensionRequestActivity.class);
                    // cspId is whatever ProgressFragment's static cspId field holds at the moment
                    // of the tap.
                    intent.putExtra("cspId", ProgressFragment.cspId);
                    intent.putExtra("projectId", id);
                    startActivity(intent);
                }
                break;
        }
    }

    /**下拉刷新*/
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Cleared before requesting because onSuccess only appends; without it every row would
        // appear twice.
        datas.clear();
        mAdapter.notifyDataSetChanged();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=delaylist&projectId=" + id, 357, this);
    }

    /**上拉加载更多*/
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Nothing more to load; this only stops the pull-up indicator.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (code) {
            case 357:
                JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
                // On an error status the list is left as is, which after a pull-down or broadcast
                // means empty.
                if (jsonIsTrue.getIntValue("status") != 200) {
                    DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
                } else {

                    JSONObject jsonData = JSON.parseObject(JSON.parseObject(result).getString("data"));
                    if (jsonData != null) {
                        // getIntValue reads missing flags as 0, which the bottom button treats as
                        // no progress or not started.
                        isFree = jsonData.getIntValue("isFree");
                        nodeCount = jsonData.getIntValue("nodeCount");
                        isOpen = jsonData.getIntValue("isOpen");
                        // Rows come from "rows" and are appended in the order received.
                        JSONArray jsonArray = JSON.parseArray(jsonData.getString("rows"));
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                DelayEntity bean = new DelayEntity();
                                bean.id = jsonObj.getIntValue("id");
                                bean.typeName = jsonObj.getString("typeName");
                                bean.beginDate = jsonObj.getString("beginDate");
                                bean.day = jsonObj.getIntValue("day");
                                bean.status = jsonObj.getIntValue("status");
                                bean.statusStr = jsonObj.getString("statusStr");
                                datas.add(bean);
                            }
                        }

                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * EListView选项的点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // this.id is the project id, since the id parameter shadows the field; the record id is
        // taken from datas at position.
        Intent intent = new Intent(getActivity(), DelayDeclarationActivity.class);
        intent.putExtra("isFree", isFree);
        intent.putExtra("projectId", this.id);
        intent.putExtra("id", datas.get(position).id);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * 实例化方法传值
     */
    public static DelayFragment newInstance(int id) {
        // onCreate reads the project id back from "id"; without it the id stays 0.
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        DelayFragment fragment = new DelayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    class MyAcceptanceBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Unlike the acceptance receiver, this clears and reloads on any matching broadcast,
            // whatever its extras.
            datas.clear();
            mAdapter.notifyDataSetChanged();
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=delaylist&projectId=" + id, 357, DelayFragment.this);

        }
    }
}
