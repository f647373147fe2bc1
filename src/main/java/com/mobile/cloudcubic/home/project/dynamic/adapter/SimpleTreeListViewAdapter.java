/*
 * Renders rows for the TreeListViewAdapter base through getConvertView. Nodes whose name is a
 * PersonBean show avatar, name, shenfen and a subordinate label. Any other node shows its name as
 * text. Every row is indented by its level.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.PersonBean;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.tree.Node;
import com.mobile.cloudcubic.utils.tree.TreeListViewAdapter;

import java.util.List;

/**
 * 项目人员树：每行头像、姓名、身份和下属人数，按层级缩进，点有下属的一行展开或收起
 */
public class SimpleTreeListViewAdapter<T> extends TreeListViewAdapter<T> {

    /**
     * The base constructor declares these reflection exceptions, so this one must declare them
     * too.
     */
    public SimpleTreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_dynamic_person_tree_item, parent, false);
        }
        TextView nameTx = (TextView) convertView.findViewById(R.id.tree_name_tx);
        TextView postTx = (TextView) convertView.findViewById(R.id.tree_post_tx);
        TextView countTx = (TextView) convertView.findViewById(R.id.tree_count_tx);
        ImageView headImg = (ImageView) convertView.findViewById(R.id.tree_head_img);
        Object name = node.getName();
        if (name instanceof PersonBean) {
            PersonBean bean = (PersonBean) name;
            nameTx.setText(bean.realName);
            postTx.setText(bean.shenfen);
            // Someone with chilCount 3 shows "下属 3 人" while collapsed and "收起" while expanded. A
            // count of zero or less shows nothing.
            countTx.setText(bean.chilCount > 0 ? (node.isExpand() ? "收起" : "下属 " + bean.chilCount + " 人") : "");
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(bean.avatar), headImg, R.drawable.userhead_portrait);
        } else {
            // Non-person nodes clear the post and count text so a recycled person row leaves no
            // stale labels.
            nameTx.setText(String.valueOf(name));
            postTx.setText("");
            countTx.setText("");
        }
        // Indent is level times the spec_indent dimension in pixels, e.g. level 2 with 20 px gives
        // 40 px of left padding. The other paddings are reset to 0.
        convertView.setPadding(node.getLevel() * (int) mContext.getResources().getDimension(R.dimen.spec_indent), 0, 0, 0);
        return convertView;
    }
}
