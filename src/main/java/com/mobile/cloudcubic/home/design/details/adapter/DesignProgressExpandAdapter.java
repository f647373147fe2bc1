/*
 * Reuses ProgressExpandAdapter's expandable list of progress nodes and takes over two kinds of
 * click. A click on a node's content area or on a child row opens ProgressDetailsActivity with the
 * project id and the tapped node's id. Every other click goes to the parent class.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.ProgressDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProgressExpandAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import java.util.List;

/**
 * 设计进度节点（可展开的节点和子节点），与施工进度相同，点击节点打开设计进度详情
 */
public class DesignProgressExpandAdapter extends ProgressExpandAdapter {
    private Context context;
    private List<ProgressNodeBean> lists;
    private int projectId;

    public DesignProgressExpandAdapter(Context context, MyExpandListView mExpandListView, List<ProgressNodeBean> lists, int proId) {
        super(context, mExpandListView, lists, proId);
        this.context = context;
        this.lists = lists;
        this.projectId = proId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_click_ll:
                // A group row's tag holds its group index in lists, and that group's id becomes
                // the cspId extra.
                openDetails(lists.get((int) v.getTag()).id);
                break;
            case R.id.item_progress_child:
                // A child row's tag has the form "group:child". For example, "2:1" opens
                // lists.get(2).chilRows.get(1).
                String[] keys = ((String) v.getTag()).split(":");
                int groupP = 0;
                int cP = 0;
                // If a part is missing or is not a number, parsing stops there and that index
                // keeps its value of 0.
                try {
                    groupP = Integer.parseInt(keys[0]);
                    cP = Integer.parseInt(keys[1]);
                } catch (Exception e) {
                    //数组越界，没有这个数据
                }
                openDetails(lists.get(groupP).chilRows.get(cP).id);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Every detail page opened from this list gets the same projectId. Only the node id passed as
     * cspId changes.
     */
    private void openDetails(int cspId) {
        Intent intent = new Intent(context, ProgressDetailsActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("cspId", cspId);
        context.startActivity(intent);
    }
}
