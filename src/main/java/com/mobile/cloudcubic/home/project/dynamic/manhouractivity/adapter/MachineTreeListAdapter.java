/*
 * Turns any list of beans that have id, pid and name fields into a collapsible tree shown in a
 * ListView. The constructor reads those fields by reflection, links each node to its children,
 * flattens the roots depth-first into mAllNodes, and derives mNodes, the visible subset that the
 * adapter reports. It also takes over the ListView's item clicks: a click toggles the node,
 * recomputes icons and visibility, and then calls the optional OnTreeNodeClickListener. Subclasses
 * supply only the row view; getView adds indentation by depth.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineNode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表适配器：把带 id、pid、name 字段的数据按 pid 组成树，只显示展开的节点；
 * 点击一行展开或收起，并交给 OnTreeNodeClickListener。子类给出每行的视图(getConvertView)。
 */
public abstract class MachineTreeListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ListView mTree;
    /** 全部节点(按树的先序) */
    protected List<MachineNode> mAllNodes;
    /** 显示的节点 */
    protected List<MachineNode> mNodes;
    /**
     * Read at click time, so it may be set after construction.
     */
    private OnTreeNodeClickListener mListener;

    public interface OnTreeNodeClickListener {
        void onClick(MachineNode node, int position);
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Throws IllegalArgumentException when a bean lacks one of the three fields, and fails with
     * ClassCastException when id or pid is not a Number. Replaces any item click listener already
     * set on the ListView.
     */
    public MachineTreeListAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        this.mContext = context;
        this.mTree = mTree;
        this.mInflater = LayoutInflater.from(context);
        mAllNodes = getSortedNodes(datas, defaultExpandLevel);
        mNodes = filterVisibleNodes(mAllNodes);
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expandOrCollapse(position);
                if (mListener != null) {
                    // Runs after expandOrCollapse has rebuilt mNodes. The clicked node keeps its
                    // index there, because toggling only shows or hides its descendants, which
                    // come after it in pre-order.
                    mListener.onClick(mNodes.get(position), position);
                }
            }
        });
    }

    /**
     * 展开或收起第 position 个显示的节点
     */
    public void expandOrCollapse(int position) {
        MachineNode n = mNodes.get(position);
        // Leaves are ignored here, so a click on a leaf only reaches the listener.
        if (n != null && !n.isLeaf()) {
            // Collapsing also collapses every descendant through MachineNode.setExpand, so
            // reopening shows only the direct children again.
            n.setExpand(!n.isExpand());
            setIcons(mAllNodes);
            mNodes = filterVisibleNodes(mAllNodes);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MachineNode node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // 按层级缩进
        convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(MachineNode node, int position, View convertView, ViewGroup parent);

    /**
     * Walks from the bean's class up through its superclasses so that inherited fields are found.
     * The first declaration met wins, so a subclass field hides a superclass field with the same
     * name.
     */
    private static Object fieldValue(Object bean, String name) throws IllegalAccessException {
        for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(bean);
            } catch (NoSuchFieldException e) {
                // 到父类里找
            }
        }
        throw new IllegalArgumentException(bean.getClass().getName() + " has no field " + name);
    }

    /**
     * Linking compares every pair of nodes, so the cost grows with the square of the list size. A
     * node whose pid matches no id has no parent and becomes a root.
     */
    private List<MachineNode> getSortedNodes(List<T> datas, int defaultExpandLevel) throws IllegalAccessException {
        List<MachineNode> nodes = new ArrayList<>();
        for (T t : datas) {
            nodes.add(new MachineNode(((Number) fieldValue(t, "id")).intValue(), ((Number) fieldValue(t, "pid")).intValue(),
                    String.valueOf(fieldValue(t, "name"))));
        }
        for (MachineNode n : nodes) {
            for (MachineNode m : nodes) {
                // The m != n check stops a node whose pid equals its own id from becoming its own
                // child. With duplicate ids, a child joins every matching node's children but
                // keeps only the last match as its parent.
                if (m != n && m.getpId() == n.getId()) {
                    n.getChildren().add(m);
                    m.setParent(n);
                }
            }
        }
        List<MachineNode> result = new ArrayList<>();
        for (MachineNode n : nodes) {
            // Nodes are visited in input order, so roots and children keep the list's relative
            // order.
            if (n.isRoot()) {
                // Roots start at level 1: with defaultExpandLevel 0 nothing opens, with 1 the
                // roots open so their children show, and with 2 the children open too.
                addNode(result, n, defaultExpandLevel, 1);
            }
        }
        setIcons(result);
        return result;
    }

    /**
     * Pre-order recursion: each node is followed directly by its whole subtree, which
     * filterVisibleNodes and the click index both rely on.
     */
    private void addNode(List<MachineNode> result, MachineNode node, int defaultExpandLevel, int currentLevel) {
        result.add(node);
        if (defaultExpandLevel >= currentLevel) {
            node.setExpand(true);
        }
        for (MachineNode child : node.getChildren()) {
            addNode(result, child, defaultExpandLevel, currentLevel + 1);
        }
    }

    /**
     * Leaves and collapsed parents get the same icon; only an expanded parent gets the expand
     * icon.
     */
    private void setIcons(List<MachineNode> nodes) {
        for (MachineNode n : nodes) {
            if (n.isLeaf()) {
                n.setIcon(R.mipmap.icon_free_userright);
            } else {
                n.setIcon(n.isExpand() ? R.mipmap.icon_common_expand_n : R.mipmap.icon_free_userright);
            }
        }
    }

    private List<MachineNode> filterVisibleNodes(List<MachineNode> nodes) {
        List<MachineNode> result = new ArrayList<>();
        for (MachineNode n : nodes) {
            // && binds tighter than ||, so a root always shows and any other node shows only when
            // every ancestor is expanded.
            if (n.isRoot() || n.isParentExpand() && isAllParentsExpanded(n)) {
                result.add(n);
            }
        }
        return result;
    }

    private boolean isAllParentsExpanded(MachineNode n) {
        // Walks up to the root, so the check costs one step per level for each node.
        for (MachineNode p = n.getParent(); p != null; p = p.getParent()) {
            if (!p.isExpand()) {
                return false;
            }
        }
        return true;
    }
}
