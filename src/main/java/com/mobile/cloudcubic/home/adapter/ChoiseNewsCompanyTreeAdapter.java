/*
 * Binds rows of a tree list whose nodes wrap MemberInfo entries, building on TreeListViewAdapter.
 * getConvertView reuses row views through a ViewHolder stored as the view tag. Each row shows the
 * node's icon, name, an optional department and role line, and a chosen badge. Tapping the icon
 * passes the row position to the base class's expandOrCollapse.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * 描    述：动态选择企业适配器
 *
 */
public class ChoiseNewsCompanyTreeAdapter<T> extends TreeListViewAdapter<T> implements View.OnClickListener {

    /**
     * All setup is delegated to the base class. The declared IllegalArgumentException and
     * IllegalAccessException must be handled by the caller, as ChoseNewsCompanyAdapter does.
     */
    public ChoiseNewsCompanyTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflated against the parent without attaching it, so the row keeps its XML layout
        // params; the holder is stored as the tag for later reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_chosenewscompany_tree_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
            viewHolder.status = (TextView) convertView.findViewById(R.id.company_chose_status);
            viewHolder.positiontx = (TextView) convertView.findViewById(R.id.position_tx);
            viewHolder.treenodeRela = (RelativeLayout) convertView.findViewById(R.id.treenode_rela);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An icon of -1 marks a node without one. INVISIBLE rather than GONE keeps the icon's
        // space, so labels stay aligned with sibling rows that do have an icon.
        if (node.getIcon() == -1) {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }
        // Every node in this tree carries a MemberInfo, which Node.getName() returns.
        MemberInfo entity = node.getName();

        viewHolder.label.setText(entity.name);
        // The position tag lets the shared onClick know which row to expand or collapse.
        viewHolder.icon.setTag(position);
        viewHolder.icon.setOnClickListener(this);

        // Without a role, the position line is hidden and the row is fixed at 48 dp with no
        // margins. With a role, the row wraps its content and gains a 10 dp top margin, and the
        // position line gets 25 dp left and 10 dp bottom margins. Both branches set size and
        // margins because recycled rows keep the previous row's values.
        if (TextUtils.isEmpty(entity.roleName)) {
            viewHolder.positiontx.setVisibility(View.GONE);
            DynamicView.dynamicMarginLinear(0, 0, 0, 0, viewHolder.treenodeRela);
            DynamicView.dynamicSizeLinear(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 48), viewHolder.treenodeRela);
        } else {
            viewHolder.positiontx.setVisibility(View.VISIBLE);
            DynamicView.dynamicSizeLinear(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, viewHolder.treenodeRela);
            DynamicView.dynamicMarginLinear(Utils.dip2px(mContext, 25), 0, 0, Utils.dip2px(mContext, 10), viewHolder.positiontx);
            DynamicView.dynamicMarginLinear(0, Utils.dip2px(mContext, 10), 0, 0, viewHolder.treenodeRela);
        }

        // For example, department "Sales" and role "Manager" give "Sales  Manager" with two
        // spaces; with no department only the role appears.
        if (TextUtils.isEmpty(entity.departmentaName)) {
            viewHolder.positiontx.setText(entity.roleName);
        } else {
            viewHolder.positiontx.setText(entity.departmentaName + "  " + entity.roleName);
        }

        if (entity.isChonse == 1) {
            viewHolder.status.setVisibility(View.VISIBLE);
        } else {
            viewHolder.status.setVisibility(View.GONE);
        }
        // The shape drawable is set again on every bind and recoloured with a fixed ARGB colour.
        // Any exception, such as the background not being a GradientDrawable, is swallowed and
        // leaves the drawable as set.
        try {
            viewHolder.status.setBackgroundResource(R.drawable.shape_home_design_details_fragment_designprogress_status);
            GradientDrawable myGrad = (GradientDrawable) viewHolder.status.getBackground();
            myGrad.setColor(Color.parseColor("#2514a4f4"));
        } catch (Exception ex) {
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Unboxes the Integer tag set during binding; the base class then toggles that row.
        Integer position = (Integer) view.getTag();
        expandOrCollapse(position);
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView label;
        public TextView status;
        public TextView positiontx;
        public RelativeLayout treenodeRela;
    }
}
