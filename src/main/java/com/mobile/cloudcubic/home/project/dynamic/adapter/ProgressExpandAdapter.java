/*
 * Binds a two-level list of progress nodes to an expandable list: each ProgressNodeBean is a group
 * row, and each entry in its chilRows list is a child row under it. Group and child views are
 * recycled through holders kept in each row's tag, and every clickable view also carries its own
 * position in its tag so that the single onClick can find the row. The clicked view's id picks the
 * action: the group arrow view expands or collapses that group on the list given to the
 * constructor, while the group content area and each child row open
 * SinglePlanOrNodeDetailsActivity with the project id and that node's id. The lists reference is
 * kept as given and read on every call.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import java.util.List;

public class ProgressExpandAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Used only by onClick to expand or collapse groups, so it has to be the same list this
     * adapter is attached to.
     */
    private MyExpandListView mListView;
    private List<ProgressNodeBean> lists;
    /**
     * Passed unchanged as the "projectId" extra on both detail screens opened from this adapter.
     */
    private int projectId;

    public ProgressExpandAdapter(Context context,MyExpandListView mExpandListView,List<ProgressNodeBean> lists,int proId){
        this.context=context;
        this.mInflater=LayoutInflater.from(this.context);
        this.mListView= mExpandListView;
        this.lists=lists;
        this.projectId=proId;
    }

    @Override
    public int getGroupCount() {
        // A null list is reported as zero groups, so an adapter built before the data arrives
        // shows an empty list.
        if(lists==null){
            return 0;
        }
        return lists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count comes from chilRows.size(), not from the chilCount number shown on the
        // group row; chilRows must be non-null for every group.
        return lists.get(groupPosition).chilRows.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions; because hasStableIds returns false, the list does not rely on
        // them staying the same across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder mHolder = null;
        ProgressNodeBean bean=null;
        // The bean is looked up only when the list has entries; if it stays null, the binding
        // block is skipped and the view comes back with whatever it showed before.
        if(lists.size()>0){
            bean= lists.get(groupPosition);
        }
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_dynamic_project_progress_parent_item, null);
            mHolder = new GroupViewHolder();
            mHolder.nodeItem = convertView.findViewById(R.id.node_item);
            mHolder.contentClick=convertView.findViewById(R.id.content_click_ll);
            mHolder.progressName = (TextView) convertView.findViewById(R.id.progress_name);
            mHolder.numberTv = (TextView) convertView.findViewById(R.id.progress_number);
            mHolder.progressStatus = convertView.findViewById(R.id.progress_status);
            mHolder.progressTx = (TextView) convertView.findViewById(R.id.progress_status_tx);
            // The layout's own status text color is captured once, at inflation, before any
            // exception color is applied, so later binds can restore it.
            mHolder.defaultTxColor = mHolder.progressTx.getTextColors();
            convertView.setTag(mHolder);

        } else {
            mHolder = (GroupViewHolder) convertView.getTag();
        }

        if (bean != null) {
            // INVISIBLE rather than GONE keeps the arrow's layout space even when the node has no
            // children.
            if (bean.chilCount == 0) {
                mHolder.nodeItem.setVisibility(View.INVISIBLE);
            } else {
                mHolder.nodeItem.setVisibility(View.VISIBLE);
            }
            // The arrow image follows the expanded state that the list passes in on each redraw.
            if (isExpanded) {
                mHolder.nodeItem.setBackgroundResource(R.mipmap.bth_expand_nor);
            } else {
                mHolder.nodeItem.setBackgroundResource(R.mipmap.bth_put_away_nor);
            }
            mHolder.progressName.setText(bean.name == null ? "" : bean.name);
            // This shows the bean's chilCount field, which is read separately from chilRows.
            mHolder.numberTv.setText("" + bean.chilCount);

            // Only 1 and 2 have their own icons; 0 and any other value fall through to the
            // not-started icon.
            if (bean.status == 1) {
                mHolder.progressStatus.setBackgroundResource(R.mipmap.icon_completed_dis);
            } else if (bean.status == 2) {
                mHolder.progressStatus.setBackgroundResource(R.mipmap.icon_construction_nor);
            } else {
                mHolder.progressStatus.setBackgroundResource(R.mipmap.icon_not_started_nor);
            }
            if (!TextUtils.isEmpty(bean.exception)) {
                mHolder.progressTx.setText(bean.exception);
            }else{
                mHolder.progressTx.setText(bean.exception);
            }
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, so
            // exceptionColor must be a form such as "#RRGGBB".
            if (!TextUtils.isEmpty(bean.exceptionColor)) {
                mHolder.progressTx.setTextColor(Color.parseColor(bean.exceptionColor));
            } else {
                // Resetting to the saved default is needed because a recycled row may still carry
                // the previous row's exception color.
                mHolder.progressTx.setTextColor(mHolder.defaultTxColor);
            }

            // Tags are set again on every bind because a recycled view may have been showing a
            // different group.
            mHolder.nodeItem.setTag(groupPosition);
            mHolder.nodeItem.setOnClickListener(this);
            mHolder.contentClick.setTag(groupPosition);
            mHolder.contentClick.setOnClickListener(this);
        }


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder mHolder =null;
        // Fetched before the view is created, with no empty-list check, so both positions must be
        // valid.
        ChildNode bean= lists.get(groupPosition).chilRows.get(childPosition);
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.home_project_dynamic_project_progress_child_item, null);
            mHolder = new ChildViewHolder();
            mHolder.itemView = convertView.findViewById(R.id.item_progress_child);
            mHolder.progressName = (TextView) convertView.findViewById(R.id.progress_name);
            mHolder.numberTv = (TextView) convertView.findViewById(R.id.progress_number);
            mHolder.progressStatus =  convertView.findViewById(R.id.progress_status);
            mHolder.progressTx = (TextView) convertView.findViewById(R.id.progress_status_tx);
            mHolder.defaultTxColor = mHolder.progressTx.getTextColors();
            convertView.setTag(mHolder);

        } else {
            mHolder = (ChildViewHolder) convertView.getTag();
        }
        mHolder.progressName.setText(bean.name == null ? "" : bean.name);
        mHolder.numberTv.setText("" + bean.chilCount);
        if (bean.status == 1) {
            mHolder.progressStatus.setBackgroundResource(R.mipmap.icon_completed_dis);
        } else if (bean.status == 2) {
            mHolder.progressStatus.setBackgroundResource(R.mipmap.icon_construction_nor);
        } else {
            mHolder.progressStatus.setBackgroundResource(R.mipmap.icon_not_started_nor);
        }
        if (!TextUtils.isEmpty(bean.exception)) {
            mHolder.progressTx.setText(bean.exception);
        }else{
            mHolder.progressTx.setText(bean.exception);
        }
        if (!TextUtils.isEmpty(bean.exceptionColor)) {
            mHolder.progressTx.setTextColor(Color.parseColor(bean.exceptionColor));
        } else {
            mHolder.progressTx.setTextColor(mHolder.defaultTxColor);
        }
        //给子view扩大点击区域
        final int extraSpace=(int)context.getResources().getDimension(R.dimen.expand_menu_size);
        mHolder.itemView.setTouchDelegate(new TouchDelegate(new Rect(extraSpace, extraSpace, extraSpace, extraSpace), mHolder.itemView));
        // Encodes both positions as "group:child", e.g. group 2, child 5 gives "2:5", which
        // onClick splits back apart.
        mHolder.itemView.setTag(groupPosition+":"+childPosition);
        mHolder.itemView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.node_item:
                // Unboxes the Integer group position set as the tag in getGroupView.
                int p= (int)v.getTag();
                // Expansion is toggled from the list's current state, not from the arrow image.
                boolean groupExpanded = mListView.isGroupExpanded(p);
                if (groupExpanded) {
                    mListView.collapseGroup(p);
                } else {
                    mListView.expandGroup(p);
                }
                break;
            case R.id.content_click_ll:
                int po=(int)v.getTag();
                Intent intent = new Intent();
                intent.setClass(context, SinglePlanOrNodeDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                // The position in the tag is used to index lists again, so it has to still be
                // valid when the click arrives.
                intent.putExtra("cspId", lists.get(po).id);//计划或是节点的id
                intent.putExtra("type",1);//1是节点
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.window_enter,R.anim.window_exit);//跳入动画
                break;
            case R.id.item_progress_child:
                //子项点击
                String key=(String)v.getTag();
                // Splitting "2:5" on ":" gives {"2", "5"}, which are parsed in order as the group
                // and child positions.
                String[] keys= key.split(":");
                int groupP=0;
                int cP=0;
                // If parsing fails, both values stay 0, and the lookup below then uses the first
                // child of the first group.
                try{
                    groupP=Integer.parseInt(keys[0]);
                    cP=Integer.parseInt(keys[1]);
                }catch (Exception e){
                    //数组越界，没有这个数据
                }
                Intent inten = new Intent();
                inten.setClass(context, SinglePlanOrNodeDetailsActivity.class);
                inten.putExtra("projectId", projectId);
                inten.putExtra("cspId", lists.get(groupP).chilRows.get(cP).id);//计划或是节点的id
                inten.putExtra("type",1);//1是节点
                context.startActivity(inten);
                break;

        }

    }


    /**
     * Caches the group row's views together with the status text's original color, so recycled
     * rows skip findViewById.
     */
    class GroupViewHolder {
        private ColorStateList defaultTxColor;

        private View nodeItem;
        private View contentClick;
        private TextView progressName;
        private TextView numberTv;
        private View progressStatus;
        private TextView progressTx;
    }

    /**
     * Same caching for child rows, where itemView is the clickable row that carries the
     * "group:child" tag.
     */
    class ChildViewHolder {
        private ColorStateList defaultTxColor;

        private View itemView;
        private TextView progressName;
        private TextView numberTv;
        private View progressStatus;
        private TextView progressTx;
    }
}
