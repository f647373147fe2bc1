/*
 * Turns a flat list of records into a tree of Node objects and shows the visible part of it in a
 * ListView. The constructor and setData read each record's id, parent id and payload by
 * reflection, and link parents to children. They flatten the tree in pre-order into mAllNodes,
 * then filter out rows under any collapsed ancestor into mNodes, which backs every adapter method.
 * A row click toggles that node, recomputes mNodes, and only then notifies the click listener.
 * Subclasses supply the row view, and getView indents it by depth.
 */
package com.mobile.cloudcubic.utils.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 可展开收起的树形列表。每条数据 T 带 int 字段 id 与 pId（父id），
 * 以及节点信息字段（名为 bean、label 或 name；都没有时取数据本身），按字段名读取。
 * 子类在 getConvertView 里绑定一行；点一行展开或收起，并回调 onTreeNodeClickListener。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ListView mTree;
    protected List<Node> mAllNodes;
    protected List<Node> mNodes;
    private int defaultExpandLevel;
    private onTreeNodeClickListener mListener;

    public interface onTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    public void setOnTreeNodeClickListener(onTreeNodeClickListener listener) {
        this.mListener = listener;
    }

    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        this.mTree = mTree;
        this.defaultExpandLevel = defaultExpandLevel;
        mInflater = LayoutInflater.from(context);
        mAllNodes = sortedNodes(datas, defaultExpandLevel);
        mNodes = visibleNodes(mAllNodes);
        // This replaces any item click listener already set on the ListView. The clicked node
        // keeps its position after toggling, because only the rows after it (its descendants)
        // appear or disappear, so mNodes.get(position) still returns it.
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expandOrCollapse(position);
                if (mListener != null) {
                    mListener.onClick(mNodes.get(position), position);
                }
            }
        });
    }

    /**
     * 换一组数据并刷新
     */
    public void setData(List<T> datas) throws IllegalArgumentException, IllegalAccessException {
        mAllNodes = sortedNodes(datas, defaultExpandLevel);
        mNodes = visibleNodes(mAllNodes);
        notifyDataSetChanged();
    }

    /**
     * 当前显示的节点里最深的层级（根为 0）
     */
    public int getMaxlevel() {
        int max = 0;
        for (Node n : mNodes) {
            max = Math.max(max, n.getLevel());
        }
        return max;
    }

    private static Field field(Class<?> c, String... names) {
        // Walks from the class up through its superclasses, trying every name on each class before
        // moving up, so a matching field on a subclass wins over one further up. setAccessible
        // lets private fields be read.
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (String name : names) {
                try {
                    Field f = k.getDeclaredField(name);
                    f.setAccessible(true);
                    return f;
                } catch (NoSuchFieldException e) {
                }
            }
        }
        return null;
    }

    private List<Node> sortedNodes(List<T> datas, int defaultExpandLevel) throws IllegalAccessException {
        List<Node> nodes = new ArrayList<>();
        for (T t : datas) {
            Field id = field(t.getClass(), "id", "_id");
            Field pId = field(t.getClass(), "pId", "pid", "parentId");
            Field label = field(t.getClass(), "bean", "label", "name");
            // Missing id or parent-id fields read as 0, and a missing payload field makes the
            // record itself the payload. The id fields must be int-compatible, or getInt throws
            // IllegalArgumentException.
            nodes.add(new Node(id == null ? 0 : id.getInt(t), pId == null ? 0 : pId.getInt(t), label == null ? t : label.get(t)));
        }
        // Compares every pair, so linking takes n² steps. A node whose parent id matches no other
        // node's id stays a root.
        for (Node n : nodes) {
            for (Node m : nodes) {
                if (m != n && m.getpId() == n.getId()) {
                    m.setParent(n);
                    n.getChildren().add(m);
                }
            }
        }
        List<Node> result = new ArrayList<>();
        for (Node n : nodes) {
            if (n.isRoot()) {
                addNode(result, n, defaultExpandLevel, 1);
            }
        }
        return result;
    }

    private void addNode(List<Node> result, Node node, int defaultExpandLevel, int currentLevel) {
        result.add(node);
        // Roots enter at currentLevel 1, and nodes at levels up to defaultExpandLevel start
        // expanded. With 1, roots are open and their children are shown collapsed; with 0, only
        // roots are visible.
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
            boolean shown = true;
            // A node is shown only if every ancestor up to the root is expanded, not just its
            // parent.
            for (Node p = node.getParent(); p != null; p = p.getParent()) {
                if (!p.isExpand()) {
                    shown = false;
                    break;
                }
            }
            if (shown) {
                result.add(node);
            }
        }
        return result;
    }

    public void expandOrCollapse(int position) {
        Node n = mNodes.get(position);
        // Leaves are skipped, so clicking one changes nothing here but still reaches the listener.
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
        // This overwrites all padding the subclass set. The left side is 20dp per level (for
        // example, level 2 at density 3.0 gives 120px), and the other sides are 3px.
        convertView.setPadding(node.getLevel() * (int) (20 * mContext.getResources().getDisplayMetrics().density), 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
