/*
 * Lists the rectification notices of one project, whose id comes from the fragment arguments. The
 * whole list is fetched with one GET under request code 357, sent by executeLoad, by pull-down and
 * by a "project_rectication" broadcast whose isRefresh extra is true. onSuccess replaces datas
 * entirely and shows the bottom add bar only when the server sets isShowAdd to 1. Tapping a row
 * opens its details, and tapping the bottom bar opens the add screen, both with the project id.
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
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectAcceptanceBean;
import com.mobile.cloudcubic.home.project.rectification.AddNoticeOfRectificationActivity;
import com.mobile.cloudcubic.home.project.rectification.NoticeOfRectificationDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.adapter.RectificationAdapter;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**项目整改通知单列表
 */
@SuppressLint("HandlerLeak")
public class RectificationFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener,View.OnClickListener {

    /**
     * Shared with the adapter and filled in place by onSuccess; onDestroy clears it and sets it to
     * null.
     */
    private List<ProjectAcceptanceBean> datas = new ArrayList<ProjectAcceptanceBean>();
    private PullToRefreshScrollView mScrollView;
    private RectificationAdapter mAdapter;
    private ListViewScroll gencenter_list;
    private MyAcceptanceBroad broad;
    private LinearLayout mBottomLinear;
    /**
     * Project id taken from the arguments; it stays 0 when no arguments were set, and it is sent
     * as projectid in every list request.
     */
    private int id;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_rectification_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
        }

        // Registered on the activity each time the view is created and unregistered on the same
        // activity in onDestroy.
        broad = new MyAcceptanceBroad();
        String keyFilter = "project_rectication";
        IntentFilter filter = new IntentFilter(keyFilter);
        BRConstants.registerReceiverActivity(getActivity(), broad, filter);

        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        // Same URL and request code as pull-down and the broadcast, so all three reloads are
        // handled by one case in onSuccess.
        _Volley().volleyRequest_GET("/newmobilehandle/ProjectRemould.ashx?action=list&projectid=" + id, 357, this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        datas.clear();
        datas = null;
        getActivity().unregisterReceiver(broad);
        gencenter_list.destroyDrawingCache();
        gencenter_list = null;
    }

    private void initView(View v) {
        gencenter_list = (ListViewScroll) v.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        mBottomLinear = (LinearLayout) v.findViewById(R.id.bottom_linear);

        mAdapter = new RectificationAdapter(getActivity(), datas);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        mBottomLinear.setOnClickListener(this);


    }

    /**
     * Only the bottom bar has this listener, so any click here opens the add screen for this
     * project.
     */
    @Override
    public void onClick(View view) {

        Intent intentRect = new Intent(getContext(), AddNoticeOfRectificationActivity.class);
        intentRect.putExtra("projectId",id);
        startActivity(intentRect);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ProjectRemould.ashx?action=list&projectid=" + id, 357, this);
    }

    /**
     * The list has no paging, so pull-up only ends the spinner.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (code) {
            case 357:
                JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
                // A non-200 status shows the server message and leaves the current list as it is.
                if (jsonIsTrue.getIntValue("status") != 200){
                    DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
                }else {
                    if (datas == null) {
                        datas = new ArrayList<ProjectAcceptanceBean>();
                    }
                    JSONObject json = JSONObject.parseObject(result);
                    JSONObject jsonData = JSONObject.parseObject(json.getString("data"));
                    if (jsonData != null) {
                        // Any value other than 1, including a missing key, hides the add bar.
                        if (jsonData.getIntValue("isShowAdd") == 1) {
                            mBottomLinear.setVisibility(View.VISIBLE);
                        } else {
                            mBottomLinear.setVisibility(View.GONE);
                        }

                        JSONArray jsonArray = JSONArray.parseArray(jsonData.getString("rows"));
                        // Cleared before parsing so each reply replaces the list; if rows is
                        // absent, the list ends up empty and the adapter is still notified.
                        datas.clear();
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                ProjectAcceptanceBean bean = new ProjectAcceptanceBean();
                                bean.id = jsonObj.getIntValue("id");
                                // An empty userName gives just the name; otherwise it is appended
                                // in brackets, so name "A" and userName "B" give "A(B)".
                                if (jsonObj.getString("userName").equals(""))
                                    bean.name = jsonObj.getString("name");
                                else
                                    bean.name = jsonObj.getString("name") + "(" + jsonObj.getString("userName") + ")";
                                bean.typeStr = jsonObj.getString("typeStr");
                                bean.markDate = jsonObj.getString("createTime");
                                bean.newstate = jsonObj.getIntValue("status");
                                bean.newstateStr = jsonObj.getString("statusStr");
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // this.id is used because the id parameter holds the row id; the details screen gets the
        // project id and the clicked notice's own id.
        Intent intent = new Intent(getActivity(), NoticeOfRectificationDetailsActivity.class);
        intent.putExtra("projectId",this.id);
        intent.putExtra("id",datas.get(position).id);
        startActivity(intent);
    }

    public static RectificationFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);

        RectificationFragment fragment = new RectificationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reloads the full list only when the isRefresh extra is true; it defaults to false, so a
     * broadcast without it is ignored.
     */
    class MyAcceptanceBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
            if (isRefresh) { //更新数据
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/ProjectRemould.ashx?action=list&projectid=" + id, 357, RectificationFragment.this);
            }
        }
    }


}
