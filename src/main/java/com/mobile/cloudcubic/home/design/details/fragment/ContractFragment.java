/*
 * Shows a project's contracts as a paged list inside a pull-to-refresh scroll view, loaded from
 * the ContractManagement list endpoint. Pulling down resets to page 1 and replaces the list, while
 * pulling up requests the next page and appends to it; index is the page counter shared by the
 * request builder and the response handlers. The create button opens a sheet with three
 * new-contract screens, and tapping a row opens a detail screen picked by contract type. A
 * "design_contract" broadcast carrying isRefresh reloads from page 1, and the receiver is
 * unregistered in onDestroy.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.customer.contract.ContractManagementAdapter;
import com.mobile.cloudcubic.home.customer.contract.entity.ContractManagement;
import com.mobile.cloudcubic.home.design.details.contract.CreatedContractActivity;
import com.mobile.cloudcubic.home.design.details.contract.CreatedOtherContractActivity;
import com.mobile.cloudcubic.home.design.details.contract.DesignContractDetailsActivity;
import com.mobile.cloudcubic.home.design.details.contract.DesignOtherContractDetailsActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：设计阶段的合同页签（项目的施工、设计和其他合同列表），可新建合同，点击查看合同详情
 */
public class ContractFragment extends SingleBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View view;
    private PullToRefreshScrollView mScrollView;
    private ContractManagementAdapter mAdapter;
    /**
     * The adapter is built over this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<ContractManagement> contractList = new ArrayList<>();
    private ContractBroadcastReceiver receiver;
    private int projectId;
    /**
     * 1-based page number sent as pageindex; raised before a pull-up request and lowered again
     * when that request fails, so the next pull-up retries the same page.
     */
    private int index = 1;

    /**
     * onCreate reads projectId from getArguments() without a null check, so the fragment must be
     * created through this factory.
     */
    public static ContractFragment newInstance(int projectId) {
        ContractFragment fragment = new ContractFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("projectId", projectId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Builds the view, wires the list and both pull directions, and registers the refresh
     * receiver; the first request is made in executeLoad, not here.
     */
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_design_details_fragment_contract_fragment, container, false);
        projectId = getArguments().getInt("projectId", 0);
        ListViewScroll listView = (ListViewScroll) view.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(listView, getActivity());
        mAdapter = new ContractManagementAdapter(getActivity(), contractList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        TextView createdTx = (TextView) view.findViewById(R.id.contract_created_tx);
        createdTx.setOnClickListener(this);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // BOTH enables pull-down and pull-up, which the listener below maps to reload and next
        // page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Back to the first page so onSuccess clears the list before adding rows.
                index = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advanced before the request; a failure or non-200 reply steps it back.
                index++;
                getData();
            }
        });
        //新建、编辑、审核合同后刷新
        receiver = new ContractBroadcastReceiver();
        // Paired with unregisterReceiver in onDestroy.
        BRConstants.registerReceiverActivity(getActivity(), receiver, new IntentFilter("design_contract"));
        return view;
    }

    @Override
    protected void executeLoad() {
        getData();
    }

    /**
     * Shows the loading dialog and requests Config.pageSize rows for the current index; 355 is the
     * request code onSuccess checks to recognise this reply.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=list&projectId=" + projectId
                + "&pageSize=" + Config.pageSize + "&pageindex=" + index, 355, this);
    }

    /**
     * The dialog and pull animation are stopped before the code is checked, so they end even on an
     * error reply.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            // A non-200 reply keeps the list unchanged, shows the server message and rolls index
            // back, never below 1; e.g. a failed pull-up from page 2 to 3 leaves index at 2.
            if (jsonobj.getIntValue("status") != 200) {
                if (index > 1) {
                    index--;
                }
                DialogBox.alert(getActivity(), jsonobj.getString("msg"));
                return;
            }
            // Page 1 replaces the list and later pages append; e.g. index 3 adds its rows after
            // those of pages 1 and 2.
            if (index == 1) {
                contractList.clear();
            }
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            // A missing data object or rows array adds nothing but still refreshes the adapter,
            // which on page 1 shows an empty list.
            JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = rows.getJSONObject(i);
                    ContractManagement entity = new ContractManagement();
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("name");
                    entity.type = obj.getIntValue("type");
                    entity.status = obj.getIntValue("status");
                    entity.statusStr = obj.getString("statusStr");
                    entity.clientContractCode = obj.getString("clientContractCode");
                    entity.price = obj.getString("price");
                    entity.createTime = obj.getString("createTime");
                    contractList.add(entity);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same cleanup as onSuccess, then undoes the page advance and hands the error to
     * Config.setRequestFailure.
     */
    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (index > 1) {
            index--;
        }
        Config.setRequestFailure(getActivity(), obj);
    }

    /**
     * Construction and design contracts share CreatedContractActivity, told apart by type 1 or 2;
     * other contracts use CreatedOtherContractActivity, which gets no type.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.contract_created_tx) {
            ActionSheetDialog action = new ActionSheetDialog(getActivity());
            action.builder();
            action.setCancelable(true);
            action.setCanceledOnTouchOutside(true);
            action.addSheetItem("施工合同", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    startActivity(new Intent(getActivity(), CreatedContractActivity.class)
                            .putExtra("projectId", projectId).putExtra("type", 1));
                }
            });
            action.addSheetItem("设计合同", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    startActivity(new Intent(getActivity(), CreatedContractActivity.class)
                            .putExtra("projectId", projectId).putExtra("type", 2));
                }
            });
            action.addSheetItem("其他合同", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    startActivity(new Intent(getActivity(), CreatedOtherContractActivity.class)
                            .putExtra("projectId", projectId));
                }
            });
            action.show();
        }
    }

    /**
     * Types 1 and 2 open DesignContractDetailsActivity with the price as totalAmount; any other
     * type opens the other-contract screen, and both get projectId, id and type.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContractManagement entity = contractList.get(position);
        Intent intent;
        if (entity.type == 1 || entity.type == 2) {
            intent = new Intent(getActivity(), DesignContractDetailsActivity.class);
            intent.putExtra("totalAmount", entity.price);
        } else {
            intent = new Intent(getActivity(), DesignOtherContractDetailsActivity.class);
        }
        intent.putExtra("projectId", projectId);
        intent.putExtra("id", entity.id);
        intent.putExtra("type", entity.type);
        startActivity(intent);
    }

    /**
     * The null check skips unregistering when onCreate never set up the receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * Broadcasts without isRefresh=true are ignored; otherwise the list reloads from page 1, which
     * onSuccess clears first.
     */
    class ContractBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("isRefresh", false)) {
                index = 1;
                getData();
            }
        }
    }
}
