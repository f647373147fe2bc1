/*
 * Shows the list of delay declarations for one project and opens a detail screen when a row is
 * tapped. The project id comes from the arguments bundle. executeLoad, a pull-down gesture and a
 * "project_delay" broadcast all send the same list GET with request code 357. onSuccess passes
 * that reply to getDateList, which rebuilds the datas list the adapter shows. The isFree flag from
 * the latest good reply is kept and forwarded to the detail screen together with the project id
 * and the row id. Pull-up only ends the refresh animation, so there is no paging.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.ProgressDelayDeclarationActivity;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressDelayAdapter;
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

/**
 * 工程/设计/服务/客户详情， 设计  延期声明
 */
@SuppressLint("HandlerLeak")
public class DesignDelayFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    private ProgressDelayAdapter mAdapter;
    /**
     * The same list object is handed to the adapter in initView, then cleared and refilled in
     * place by getDateList.
     */
    private List<DelayEntity> datas;
    /**
     * id is the project id from the arguments and stays 0 when none was given. isFree stays 0
     * until a successful reply sets it.
     */
    private int id, isFree;
    private BroadCast broad;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_design_details_fragment_designdelay_fragment, container, false);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Without a bundle id keeps its default 0, and executeLoad tries the arguments again
            // before loading.
            id = bundle.getInt("id");
        }
        broad = new BroadCast();
        IntentFilter filter = new IntentFilter("project_delay");
        // The receiver is registered against the host activity, so onDestroy unregisters it on the
        // same activity.
        BRConstants.registerReceiverActivity(getActivity(), broad, filter);
        datas = new ArrayList<>();
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        if (id == 0) {
            Bundle bundle = getArguments();
            if (null != bundle) {
                id = bundle.getInt("id");
            }
        }
        setLoadingDiaLog(true);
        // Request code 357 makes onSuccess route the reply to getDateList. The project id is sent
        // as it stands, even when it is still 0.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=list" + "&projectid=" + this.id,
                357, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broad);
    }

    private void initView(View v) {
        gencenter_list = v.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        mScrollView = v.findViewById(R.id.pullScrollview);
        // Mode.BOTH also enables pull-up, which onPullUpToRefresh only uses to stop the spinner.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        mAdapter = new ProgressDelayAdapter(getActivity(), datas);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=list" + "&projectid=" + this.id,
                357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The list comes back whole in one request, so pull-up has nothing to fetch.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String resulte, int type) {
        setLoadingDiaLog(false);
        // The spinner is stopped for every reply before the request code is checked.
        mScrollView.onRefreshComplete();
        if (type == 357) {
            getDateList(resulte);
        }
    }

    private void getDateList(String resulte) {
        JSONObject parseObject = Utils.jsonIsTrue(resulte);
        // A status other than 200 shows the server's msg and leaves the current rows untouched.
        if (parseObject.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), parseObject.getString("msg"));
        } else {
            // Rows are cleared only after a 200 status. If data or rows is missing, the list ends
            // up empty.
            datas.clear();
            // The data field is read back as text and parsed again into its own object.
            JSONObject jsonObj = JSON.parseObject(JSON.parseObject(resulte).getString("data"));
            if (jsonObj != null) {
                isFree = jsonObj.getIntValue("isFree");
                JSONArray rows = JSON.parseArray(jsonObj.getString("rows"));
                if (rows != null) {
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject jsonRows = rows.getJSONObject(i);
                        // Null entries in rows are skipped, so datas can hold fewer items than
                        // rows.size().
                        if (jsonRows != null) {
                            DelayEntity delayEntity = new DelayEntity();
                            delayEntity.id = jsonRows.getIntValue("id");
                            delayEntity.progressName = jsonRows.getString("name");
                            //类型
                            delayEntity.typeName = jsonRows.getString("type");
                            //开始时间
                            delayEntity.beginDate = jsonRows.getString("createTime");
                            //延期天数
                            delayEntity.day = jsonRows.getIntValue("day");
                            //延期类型
                            delayEntity.dayType = jsonRows.getString("delayDateTypeStr");
                            //状态
                            delayEntity.status = jsonRows.getIntValue("status");
                            delayEntity.statusStr = jsonRows.getString("statusStr");
                            datas.add(delayEntity);
                        }
                    }
                }
            }
            // The adapter is notified on every 200 reply, so an emptied list is redrawn too.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed request keeps whatever rows were already shown.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("project_delay")) {
                setLoadingDiaLog(true);
                // The reload reuses the current field id with the same URL and code as
                // executeLoad.
                _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=list" + "&projectid=" + id,
                        357, DesignDelayFragment.this);
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ProgressDelayDeclarationActivity.class);
        intent.putExtra("isFree", isFree);
        intent.putExtra("projectId", this.id);
        // The long parameter id shadows the field, so the project id is read as this.id. The
        // position indexes datas directly; for example, tapping the third row gives position 2 and
        // sends datas.get(2).id.
        intent.putExtra("id", datas.get(position).id);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public static DesignDelayFragment newInstance(int id) {
        Bundle args = new Bundle();
        // The key "id" is the one onCreate and executeLoad read back.
        args.putInt("id", id);
        DesignDelayFragment fragment = new DesignDelayFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
