/*
 * Binds one row of the organization tree from the MemberInfo carried by each Node. A row shows an
 * avatar when one is set, the node name, and a second line built from the user name and the
 * department name. Tree building, indenting and expanding all come from TreeListViewAdapter.
 */
package com.mobile.cloudcubic.free.framework;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 组织架构树：每个节点显示头像、名称与负责人（部门）
 */
public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

    public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        // No holder is kept, so each bind looks up its views again, and both branches below set
        // visibility because a recycled row may still show another node's state.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.free_framework_tree_item, parent, false);
        }
        MemberInfo info = node.getName();
        ImageView icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
        if (TextUtils.isEmpty(info.avatars)) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(info.avatars, icon, R.drawable.userhead_portrait);
        }
        ((TextView) convertView.findViewById(R.id.id_treenode_label)).setText(info.name);
        // With userName A and departmentName B the line is "A  B" with two spaces; with only B it
        // is "B"; with neither it is empty and the view is hidden.
        String user = TextUtils.isEmpty(info.userName) ? "" : info.userName;
        if (!TextUtils.isEmpty(info.departmentName)) {
            user = user.equals("") ? info.departmentName : user + "  " + info.departmentName;
        }
        TextView userTx = (TextView) convertView.findViewById(R.id.id_treenode_user);
        userTx.setText(user);
        userTx.setVisibility(user.equals("") ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
