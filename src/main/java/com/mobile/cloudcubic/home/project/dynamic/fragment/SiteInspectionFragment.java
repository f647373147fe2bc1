/*
 * Lists on-site inspection reward and punishment summaries for one project, with an add button the
 * server can enable. The base class's executeLoad, a pull-down, or a broadcast with the action
 * "SiteInspectionFragment" and isRefresh=true all issue the same GET with code 357. That reply is
 * parsed in setContent into SiteInspection rows in mList, which the adapter shares. Tapping a row
 * opens its reward/punishment list. The add button offers four categories and opens the add screen
 * with that category's addType.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.adapter.SiteInspectionAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.SiteInspection;
import com.mobile.cloudcubic.home.project.inspection.news.AddOnSiteInspectionActivity;
import com.mobile.cloudcubic.home.project.inspection.news.RewardAndPunishmentListActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SiteInspectionFragment extends SingleBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView addInspectionTx;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private SiteInspectionAdapter adapter;
    /**
     * Shared with SiteInspectionAdapter. setContent clears and refills it in place, and
     * notifyDataSetChanged then redraws.
     */
    private List<SiteInspection> mList = new ArrayList<>();
    private int id;
    /**
     * Created and registered in initView, then unregistered in onDestroy.
     */
    private MyBroadCast broadCast;

    @Nullable
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_siteinspection_fragment, container, false);
        Bundle bundle =  getArguments();
        if(bundle!=null){
            // The "id" argument set by newInstance. It stays 0 when no arguments are present.
            id= bundle.getInt("id");
        }
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/projectaccountsdetail.ashx?action=listv1&projectId=" + id, 357, this);
    }

    private void initView(View v){
        //添加巡检
        addInspectionTx = v.findViewById(R.id.add_inspection_tx);
        addInspectionTx.setOnClickListener(this);

        //列表
        gencenter_list = v.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        gencenter_list.setOnItemClickListener(this);

        //滚动视图
        mScrollView = v.findViewById(R.id.pulltorefreshscrollview_inspection);

        adapter = new SiteInspectionAdapter(getActivity(), mList);
        gencenter_list.setAdapter(adapter);

        // Both pull directions are on, but only pull-down reloads.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/projectaccountsdetail.ashx?action=listv1&projectId=" + id, 357, SiteInspectionFragment.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up only ends the gesture, because every load already returns the full list.
                mScrollView.onRefreshComplete();
            }
        });

        //刷新
        IntentFilter filter=new IntentFilter("SiteInspectionFragment");
        broadCast=new MyBroadCast();
        // Registered through BRConstants with the host context, which onDestroy later uses to
        // unregister it.
        BRConstants.registerReceiverActivity(getContext(), broadCast, filter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Passes the project id plus the row's type as objtype and its str as the title.
        startActivity(new Intent(getActivity(), RewardAndPunishmentListActivity.class)
                .putExtra("projectId", id)
                .putExtra("objtype", mList.get(position).type)
                .putExtra("title", mList.get(position).str));
    }

    /**
     * The full list is replaced on each success. An error status shows the message in a dialog and
     * leaves the current rows untouched.
     */
    private void setContent(String result) {
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonobj.getString("msg"));
        } else {
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            // The add button is visible only when isAdd is exactly 1. A missing field reads as 0
            // and hides it.
            if (data.getIntValue("isAdd")==1){
                addInspectionTx.setVisibility(View.VISIBLE);
            }else {
                addInspectionTx.setVisibility(View.GONE);
            }
            mList.clear();
            // data.rows is read as a string and parsed again. When rows is absent, the list is
            // still cleared and then shown empty.
            JSONArray rows = JSON.parseArray(data.getString("rows"));
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    if (obj != null) {
                        SiteInspection entity = new SiteInspection();
                        entity.type = obj.getIntValue("type");
                        entity.str = obj.getString("str");
                        entity.reward = obj.getString("reward");
                        entity.fine = obj.getString("fine");
                        entity.last = obj.getString("last");
                        mList.add(entity);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public static SiteInspectionFragment newInstance(int id){
        Bundle bundle = new Bundle();
        bundle.putInt("id",id);
        SiteInspectionFragment siteInspectionFragment = new SiteInspectionFragment();
        siteInspectionFragment.setArguments(bundle);
        return siteInspectionFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_inspection_tx:
                String[] strings = {"承包方赏罚", "供应商赏罚", "工人赏罚", "内部赏罚"};
                // Parallel to strings by index. For example, the second label is sent with addType
                // 4 and the third with 5.
                Integer[] integers = {1, 4, 5, 2};
                ActionSheetDialog action = new ActionSheetDialog(getActivity());
                action.builder();
                action.setTitle("请选择赏罚类别");
                action.setCancelable(true);
                action.setCanceledOnTouchOutside(true);
                for (int i = 0; i < strings.length; i++) {
                    // A final copy lets each sheet listener keep its own index. The which argument
                    // is not used.
                    final int finalI = i;
                    action.addSheetItem(strings[i], ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    startActivity(new Intent(getActivity(), AddOnSiteInspectionActivity.class)
                                            .putExtra("projectId",id)
                                            .putExtra("title",strings[finalI])
                                            .putExtra("addType",integers[finalI])
                                    );
                                }
                            });
                }
                action.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
       setLoadingDiaLog(false);
       mScrollView.onRefreshComplete();
       // Only code 357 is parsed. Other codes just end the spinner and the refresh.
       switch (code){
           case 357:
               setContent(result);
               break;
       }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    class MyBroadCast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes only when the extra is true. This reload does not show the loading dialog.
            boolean isRefresh=intent.getBooleanExtra("isRefresh",false);
            if(isRefresh){
                _Volley().volleyRequest_GET("/mobileHandle/myproject/projectaccountsdetail.ashx?action=listv1&projectId=" + id, 357, SiteInspectionFragment.this);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver through the fragment's context at destruction.
        getContext().unregisterReceiver(broadCast);
    }
}
