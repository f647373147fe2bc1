/*
 * Lists companies from GroupEdition entries. Each row shows the company name, an optional
 * department and role line, and a chosen badge. Companies with child entries also get an expand
 * icon and a nested tree of those children. getView inflates a fresh row on every call and, when a
 * company is expanded, builds a new ChoiseNewsCompanyTreeAdapter over chilCompanyList. onClick
 * flips the entry's ischeck flag and calls notifyDataSetChanged, so the list redraws with the tree
 * shown or hidden. Tapping a company name and tapping a node in a nested tree both end in
 * ChoiseCompanyListener.onChoise, which receives an id, a name and a company code.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.io.Serializable;
import java.util.List;

/**
 * 描    述：选择企业适配器
 *
 */
public class ChoseNewsCompanyAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * The row layout is supplied by the caller and must contain every view id looked up in
     * getView.
     */
    private int resourceId;
    private LayoutInflater inflater;
    private List<GroupEdition> modulars;
    private Context mContext;
    private ChoiseCompanyListener listener;
    /**
     * Only the four-argument constructor sets this field; otherwise it stays 0, and the icon and
     * margin adjustments for childless companies are skipped.
     */
    private int isChose;

    public ChoseNewsCompanyAdapter(Context context, int sudokuItem, List<GroupEdition> modulars) {
        resourceId = sudokuItem;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.modulars = modulars;
        this.mContext = context;
    }

    public ChoseNewsCompanyAdapter(Context context, int sudokuItem, List<GroupEdition> modulars, int isChose) {
        resourceId = sudokuItem;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.modulars = modulars;
        this.isChose = isChose;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return modulars.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 每个子类的实例对象，适配器不能缺
     */
    class ViewHolder implements Serializable {
        public ImageView icon;
        public TextView label;
        public TextView status;
        public TextView positiontx; //职位
        public RelativeLayout treenodeRela;
        public ListViewScroll mTree;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No convertView reuse: every call inflates a new row and holder, so no view state carries
        // over between rows, but each redraw also builds a new nested adapter.
        View view = inflater.inflate(resourceId, null);
        ViewHolder holder = new ViewHolder();
        holder.icon = (ImageView) view.findViewById(R.id.id_treenode_icon);
        holder.label = (TextView) view.findViewById(R.id.id_treenode_label);
        holder.mTree = (ListViewScroll) view.findViewById(R.id.framework_view);
        holder.status = (TextView) view.findViewById(R.id.company_chose_status);
        holder.positiontx = (TextView) view.findViewById(R.id.position_tx);
        holder.treenodeRela = (RelativeLayout) view.findViewById(R.id.framework_linear);
        view.setTag(holder);
        GroupEdition entity = modulars.get(position);
        holder.label.setText(entity.company);
        // The label and the icon both carry the position as their tag and share this adapter's
        // onClick, which tells them apart by view id.
        holder.label.setTag(position);
        holder.label.setOnClickListener(this);

        // Same layout rules as the tree rows. No role gives a 48 dp row without margins and a
        // hidden position line. A role gives a wrapping row with a 10 dp top margin and a position
        // line inset 25 dp left and 10 dp bottom.
        if (TextUtils.isEmpty(entity.roleName)) {
            holder.positiontx.setVisibility(View.GONE);
            DynamicView.dynamicMarginLinear(0, 0, 0, 0, holder.treenodeRela);
            DynamicView.dynamicMarginLinear(Utils.dip2px(mContext, 25), 0, 0, 0, holder.positiontx);
            DynamicView.dynamicSizeLinear(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 48), holder.treenodeRela);
        } else {
            holder.positiontx.setVisibility(View.VISIBLE);
            DynamicView.dynamicSizeLinear(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, holder.treenodeRela);
            DynamicView.dynamicMarginLinear(Utils.dip2px(mContext, 25), 0, 0, Utils.dip2px(mContext, 10), holder.positiontx);
            DynamicView.dynamicMarginLinear(0, Utils.dip2px(mContext, 10), 0, 0, holder.treenodeRela);
        }
        // With department "Sales" and role "Manager" the line reads "Sales  Manager"; without a
        // department only the role shows.
        if (TextUtils.isEmpty(entity.departmentaName)) {
            holder.positiontx.setText(entity.roleName);
        } else {
            holder.positiontx.setText(entity.departmentaName + "  " + entity.roleName);
        }

        if (entity.isChonse == 1) {
            holder.status.setVisibility(View.VISIBLE);
        } else {
            holder.status.setVisibility(View.GONE);
        }
        // Any exception while recolouring the badge background is ignored, leaving the drawable as
        // set.
        try {
            holder.status.setBackgroundResource(R.drawable.shape_home_design_details_fragment_designprogress_status);
            GradientDrawable myGrad = (GradientDrawable) holder.status.getBackground();
            myGrad.setColor(Color.parseColor("#2514a4f4"));
        } catch (Exception ex) {
        }

        // Childless companies hide the icon but keep its space and get no icon click listener, so
        // they can only be chosen by name.
        if (entity.chilCompanyList.size() == 0) {
            holder.icon.setVisibility(View.INVISIBLE);

            // In choose mode the hidden icon shrinks to 10 dp square. The position line's left
            // margin is overwritten from 25 dp to 10 dp, moving the text toward the edge.
            if(isChose==1){
                DynamicView.dynamicSizeRela(Utils.dp2px(mContext,10), Utils.dp2px(mContext,10), holder.icon);
                DynamicView.dynamicMarginLinear(Utils.dip2px(mContext,10),0,0,Utils.dip2px(mContext,10),holder.positiontx);
            }

        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setTag(position);
            holder.icon.setOnClickListener(this);
            // When ischeck is true the nested tree is hidden and the put-away icon is shown; when
            // it is false the tree is built and the expand icon is shown.
            if (entity.ischeck) {
                holder.mTree.setVisibility(View.GONE);
                holder.icon.setImageResource(R.mipmap.bth_put_away_nor);
            } else {
                holder.mTree.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.bth_expand_nor);
                TreeListViewAdapter mAdapter = null;
                try {
                    // An expand level of 10 is passed to the tree adapter. If construction throws,
                    // the trace is printed and mAdapter stays null, and that null is what
                    // setAdapter receives.
                    mAdapter = new ChoiseNewsCompanyTreeAdapter<>(holder.mTree, mContext, entity.chilCompanyList, 10);
                    mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                        @Override
                        public void onClick(Node node, int position) {
                            if (listener != null) {
                                // Tree nodes report their own id plus the MemberInfo name and
                                // company code, matching the arguments of the label callback
                                // below.
                                listener.onChoise(node.getId(), node.getName().name, node.getName().companyCode);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.mTree.setAdapter(mAdapter);
            }
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        Integer position = (Integer) view.getTag();
        GroupEdition entity = modulars.get(position);
        switch (view.getId()) {
            case R.id.id_treenode_icon:
                // Flips the expanded state. set writes back the same object, and
                // notifyDataSetChanged makes getView rebuild the row with or without its nested
                // tree.
                if (entity.ischeck) {
                    entity.ischeck = false;
                } else {
                    entity.ischeck = true;
                }
                modulars.set(position, entity);
                notifyDataSetChanged();

                break;
            case R.id.id_treenode_label:
                if (listener != null) {
                    listener.onChoise(entity.id, entity.company, entity.companyCode);
                }
                break;
        }
    }

    public void setChoiseCompanyListener(ChoiseCompanyListener mlis) {
        listener = mlis;
    }

    /**
     * Implemented by the caller to receive the chosen id, name and company code from either a
     * top-level company or a nested node.
     */
    public interface ChoiseCompanyListener {
        void onChoise(int id, String nodename, String code);
    }
}
