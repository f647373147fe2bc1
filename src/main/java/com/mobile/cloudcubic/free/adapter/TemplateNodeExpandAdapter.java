/*
 * Feeds an ExpandableListView with a two-level view of template nodes: each TemplateNode in the
 * list is a group, and its chilList supplies the children. Group rows and child rows each show a
 * name, a child count and a "next" control. Tapping that control calls groupSrceen or childSrceen
 * on the listener set through setTemplateNodeLisneren, so the caller can move down a level. Rows
 * are recycled, but their views are looked up with findViewById on every bind because no
 * ViewHolder is kept.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.TemplateNode;

import java.util.List;

/**
 * 模板节点：一级节点为组，其 chilList 为子项；点"子节点"进入下一级
 */
public class TemplateNodeExpandAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private ExpandableListView mTree;
    private List<TemplateNode> mList;
    private LayoutInflater mInflater;
    /**
     * Null until setTemplateNodeLisneren is called, and taps on the next control are ignored until
     * then.
     */
    private TemplateNodeLisneren mListener;

    public TemplateNodeExpandAdapter(Context context, ExpandableListView tree, List<TemplateNode> list) {
        this.mContext = context;
        this.mTree = tree;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setTemplateNodeLisneren(TemplateNodeLisneren listener) {
        this.mListener = listener;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null chilList counts as 0 children, so the list never asks getChild or getChildView
        // about that group.
        return mList.get(groupPosition).chilList == null ? 0 : mList.get(groupPosition).chilList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // There is no null check here; it relies on getChildrenCount reporting 0 when chilList is
        // null.
        return mList.get(groupPosition).chilList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is unique only within its group; because hasStableIds returns false, the list
        // does not rely on these ids across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.free_template_node_group_item, parent, false);
        }
        TemplateNode node = mList.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.name_tx)).setText(node.name);
        ((TextView) convertView.findViewById(R.id.chil_count_tx)).setText(node.chilCount > 0 ? "(" + node.chilCount + ")" : "");
        // A new listener is attached on every bind and captures this call's groupPosition. It
        // replaces the listener left by a recycled row, so a tap always reports the row's current
        // position.
        convertView.findViewById(R.id.next_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.groupSrceen(groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.free_template_node_child_item, parent, false);
        }
        // Reads the child from the group's chilList, which getChildrenCount has already reported
        // as non-null with at least one entry.
        TemplateNode node = mList.get(groupPosition).chilList.get(childPosition);
        ((TextView) convertView.findViewById(R.id.name_tx)).setText(node.name);
        ((TextView) convertView.findViewById(R.id.chil_count_tx)).setText(node.chilCount > 0 ? "(" + node.chilCount + ")" : "");
        // Captures both positions for this bind, so the callback names the exact child even after
        // the row is reused.
        convertView.findViewById(R.id.next_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.childSrceen(groupPosition, childPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets ExpandableListView report clicks on child rows.
        return true;
    }

    /**
     * groupSrceen：进入一级节点的下一级；childSrceen：进入子项的下一级
     */
    public interface TemplateNodeLisneren {
        void groupSrceen(int position);

        void childSrceen(int groupPos, int childPos);
    }
}
