/*
 * Builds the whole tree once in the constructor. mAllNodes keeps every node in depth-first order,
 * and mNodes is the subset whose ancestors are all expanded; mNodes is rebuilt from mAllNodes
 * after each toggle. The adapter takes over the ListView's item click listener, so a click first
 * toggles the row and then reports the node. getView indents each row by its depth, and a subclass
 * supplies the row content.
 */
package com.mobile.cloudcubic.free.framework.tree.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mobile.cloudcubic.free.entity.FrameWork;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开收起的树形列表。数据是 FrameWork（id、父id、MemberInfo），父id 为 0 或找不到父节点的是根。
 * 子类在 getConvertView 里绑定一行；点一行展开或收起，并回调 OnTreeNodeClickListener。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ListView mTree;
    protected List<Node> mAllNodes;//所有节点（按先序排好）
    protected List<Node> mNodes;//当前显示的节点
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        this.mTree = mTree;
        mInflater = LayoutInflater.from(context);
        // mAllNodes has to be built first, because visibleNodes filters it.
        mAllNodes = sortedNodes(datas, defaultExpandLevel);
        mNodes = visibleNodes(mAllNodes);
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expandOrCollapse(position);
                if (onTreeNodeClickListener != null) {
                    // The node read here is still the clicked one: expanding adds rows only after
                    // it and collapsing removes only rows after it, so its position does not move.
                    onTreeNodeClickListener.onClick(mNodes.get(position), position);
                }
            }
        });
    }

    private List<Node> sortedNodes(List<T> datas, int defaultExpandLevel) {
        List<Node> nodes = new ArrayList<>();
        for (T t : datas) {
            // Each data item must be a FrameWork; any other type throws ClassCastException.
            FrameWork f = (FrameWork) t;
            nodes.add(new Node(f.getId(), f.getpId(), f.getInfo()));
        }
        for (Node n : nodes) {
            for (Node m : nodes) {
                // Every pair is compared, so building takes time quadratic in the node count. A
                // node whose pId matches no other node's id keeps a null parent and becomes a
                // root, and m != n stops a node whose pId equals its own id from becoming its own
                // child.
                if (m != n && m.getpId() == n.getId()) {
                    m.setParent(n);
                    n.getChildren().add(m);
                }
            }
        }
        List<Node> result = new ArrayList<>();
        for (Node n : nodes) {
            if (n.isRoot()) {
                // Roots are visited in input order, each followed by its subtree, which gives the
                // depth-first order the visible list relies on.
                addNode(result, n, defaultExpandLevel, 1);
            }
        }
        return result;
    }

    private void addNode(List<Node> result, Node node, int defaultExpandLevel, int currentLevel) {
        result.add(node);
        // Levels count from 1 here: with defaultExpandLevel 1 only roots are expanded, so roots
        // and their children show; with 0 nothing is expanded and only roots show.
        if (defaultExpandLevel >= currentLevel) {
            node.setExpand(true);
        }
        for (Node child : node.getChildren()) {
            addNode(result, child, defaultExpandLevel, currentLevel + 1);
        }
    }

    private List<Node> visibleNodes(List<Node> all) {
        List<Node> result = new ArrayList<>();
        for (Node node : all) {
            // Filtering keeps the depth-first order, so children still appear right under their
            // parent.
            if (node.isRoot() || isShown(node)) {
                result.add(node);
            }
        }
        return result;
    }

    private boolean isShown(Node node) {
        Node p = node.getParent();
        while (p != null) {
            if (!p.isExpand()) return false;
            p = p.getParent();
        }
        return true;
    }

    /**
     * 展开或收起第 position 行
     */
    public void expandOrCollapse(int position) {
        Node n = mNodes.get(position);
        // Leaves are not toggled, but the click listener still reports them.
        if (n != null && !n.isLeaf()) {
            n.setExpand(!n.isExpand());
            mNodes = visibleNodes(mAllNodes);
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
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        //按层级缩进
        convertView.setPadding(node.getLevel() * (int) (20 * mContext.getResources().getDisplayMetrics().density), 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
