/*
 * Shows a project's change list inside the inherited list fragment. The base loads the list
 * through dataUrl, turns each JSON row into a ChangeList via parseRow, and ChangeListAdapter
 * renders the rows. A receiver registered when the view is created listens for the
 * "ChangeFragment" broadcast and calls getData to request the list again. onDestroy unregisters
 * that receiver. Tapping a row opens the change detail screen for that row's id.
 */
package com.mobile.cloudcubic.home.project.change;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.change.adapter.ChangeListAdapter;
import com.mobile.cloudcubic.home.project.change.entity.ChangeList;
import com.mobile.cloudcubic.home.project.dynamic.fragment.ProjectListFragment;
import com.mobile.cloudcubic.utils.BRConstants;

/**
 * 项目详情的变更页：项目的增减项变更列表，点击查看变更详情；新增变更后收到 "ChangeFragment" 广播刷新。
 */
public class ProjectChangeFragment extends ProjectListFragment<ChangeList> {

    private ChangeReceiver receiver;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreate(inflater, container, savedInstanceState);
        // The receiver is kept in a field so that onDestroy unregisters the same instance that is
        // registered here.
        receiver = new ChangeReceiver();
        BRConstants.registerReceiverActivity(getActivity(), receiver, new IntentFilter("ChangeFragment"));
        return view;
    }

    @Override
    protected int layoutId() {
        return R.layout.home_project_change_fragment;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new ChangeListAdapter(getActivity(), datas);
    }

    @Override
    protected String dataUrl() {
        // The list is scoped to the inherited projectId; for example, projectId 12 ends the URL
        // with "&projectId=12".
        return "/newmobilehandle/projectChange.ashx?action=list&projectId=" + projectId;
    }

    @Override
    protected ChangeList parseRow(JSONObject obj) {
        ChangeList entity = new ChangeList();
        // fastjson's getIntValue yields 0 when "id" is absent, so such a row would open the detail
        // screen with id 0.
        entity.id = obj.getIntValue("id");
        entity.name = obj.getString("name");
        entity.amount = obj.getString("amount");
        entity.typeName = obj.getString("typeName");
        return entity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), OwnerChangeConfirmDetailsActivity.class);
        // The project id goes as a string under "projectIdStr" while the change id goes as an int
        // under "id", so the receiving screen must read each with the matching type.
        intent.putExtra("projectIdStr", "" + projectId);
        // position indexes datas directly, so the rows shown must stay in the same order as datas.
        intent.putExtra("id", datas.get(position).id);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the activity stops delivering
        // "ChangeFragment" broadcasts once the fragment is destroyed.
        getActivity().unregisterReceiver(receiver);
    }

    class ChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the "ChangeFragment" action, whatever its extras, triggers the
            // inherited getData, which the class comment describes as the refresh.
            getData();
        }
    }

    /**
     * 实例化方法传值
     */
    public static ProjectChangeFragment newInstance(int id) {
        // The id is stored as an int under the key "id" in the arguments bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        ProjectChangeFragment fragment = new ProjectChangeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
