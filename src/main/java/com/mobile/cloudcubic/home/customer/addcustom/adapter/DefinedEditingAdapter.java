/*
 * Shows a list of CustomAttrs in an editor where each row has a name, a required toggle drawn as a
 * styled text view and an on/off switch for ishide. Taps and switch changes write straight into
 * the shared list's beans: isRequired and ishide flip between 0 and 1. A value of 2 in either
 * field locks it, and the user gets a toast instead. The required view's tag is a [view, position]
 * list, the switch's tag is its position, and the two handlers read these tags back.
 */
package com.mobile.cloudcubic.home.customer.addcustom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:自定义客户字段编辑adapter
 */
public class DefinedEditingAdapter extends RecycleAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Context context = null;
    private List<CustomAttrs> lists = null;
    private ItemClickListener mListener;

    public DefinedEditingAdapter(Context c, List<CustomAttrs> list) {
        super(c, list);
        this.context = c;
        this.lists = list;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.home_customer_addcustom_definedediting_item, parent);
        ViewHolder itemViewHolder = new ViewHolder(view);
        return itemViewHolder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
        ViewHolder holder = (ViewHolder) viewHolder;
        CustomAttrs bean = null;
        if (lists.size() > 0) {
            bean = lists.get(position);
        }
        holder.nameTv.setText(bean.name);
        // isRequired 1 or 2 draws the blue bordered style, and any other value draws the grey one.
        // onClick uses the same two styles when it flips the value.
        if (bean.isRequired == 1 || bean.isRequired == 2) {
            holder.requiredTx.setTextColor(context.getResources().getColor(R.color.wuse37));
            holder.requiredTx.setBackgroundResource(R.drawable.munifameblueborder2);
        } else {
            holder.requiredTx.setTextColor(context.getResources().getColor(R.color.wuse34));
            holder.requiredTx.setBackgroundResource(R.drawable.shape_addcustomer_gray_border);
        }
        // The tag holds both the view and its position, so onClick can restyle the tapped view
        // without looking it up again.
        List<Object> nn = new ArrayList();//要传递的集合
        nn.add(holder.requiredTx);
        nn.add(position);
        holder.requiredTx.setTag(nn);
        holder.requiredTx.setOnClickListener(this);
        // The switch is rebound only when this holder last showed a different position. A fresh
        // holder has no tag, which counts as -1, so position 0 still binds on first use.
        if (position != (holder.hideSw.getTag() == null ? -1 : (int) holder.hideSw.getTag())) {
            // The listener is detached first so the setChecked calls below don't reach
            // onCheckedChanged and flip ishide during binding.
            holder.hideSw.setOnCheckedChangeListener(null);
            holder.hideSw.setClickable(true);
            holder.hideSw.setEnabled(true);
            if (bean.ishide == 1) {
                holder.hideSw.setChecked(true);
            } else if (bean.ishide == 2) {
                // ishide 2 shows as checked and disabled, so the user can't turn it off.
                holder.hideSw.setClickable(false);
                holder.hideSw.setEnabled(false);
                holder.hideSw.setChecked(true);
            } else {
                holder.hideSw.setChecked(false);
            }
            holder.hideSw.setOnCheckedChangeListener(this);
            // The tag is set only after the listener is back, and onCheckedChanged reads it as the
            // row position.
            holder.hideSw.setTag(position);
        }

        //动态设置下划线
        if (position == 5) {
            DynamicView.dynamicMarginLinear(0, 0, 0, 0, holder.line);
            DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 10), holder.line);
        } else {
            DynamicView.dynamicMarginLinear(Utils.dip2px(context, 10), 0, 0, 0, holder.line);
            DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 0.5f), holder.line);
        }
        //动态设置下划线是否显示
        if (position == lists.size() -1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 功能:是否启用
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // ishide is flipped from its stored value, 1 to 0 and anything else to 1; the checked flag
        // b is never read. The bean is changed in place, and set writes the same object back.
        int position = (int) compoundButton.getTag();
        if (lists.get(position).ishide == 2) {
            ToastUtils.showShortCenterToast(context, "系统默认开启不可关闭");
        } else {
            if (lists.get(position).ishide == 1) {
                CustomAttrs entity = lists.get(position);
                entity.ishide = 0;
                lists.set(position, entity);
            } else {
                CustomAttrs entity = lists.get(position);
                entity.ishide = 1;
                lists.set(position, entity);
            }
        }
    }

    /**
     * 功能:是否必填
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.required_tx:
                List<Object> nn = (List<Object>) v.getTag();
                // Only a two-element tag as built in onBindViewHolder is handled, and any other
                // tag is ignored.
                if (nn.size() == 2) {
                    TextView textView = (TextView) nn.get(0);
                    int position = (int) nn.get(1);
                    // isRequired 2 is locked and only gives a toast. 1 becomes 0 in grey, and 0 or
                    // any other value becomes 1 in blue, changing both the bean and the tapped
                    // view at once.
                    if (lists.get(position).isRequired == 2) {
                        ToastUtils.showShortCenterToast(context, "系统默认必填不可编辑");
                    } else {
                        if (lists.get(position).isRequired == 1) {
                            CustomAttrs entity = lists.get(position);
                            entity.isRequired = 0;
                            textView.setTextColor(context.getResources().getColor(R.color.wuse34));
                            textView.setBackgroundResource(R.drawable.shape_addcustomer_gray_border);
                            lists.set(position, entity);
                        } else {
                            CustomAttrs entity = lists.get(position);
                            entity.isRequired = 1;
                            textView.setTextColor(context.getResources().getColor(R.color.wuse37));
                            textView.setBackgroundResource(R.drawable.munifameblueborder2);
                            lists.set(position, entity);
                        }
                    }
                }
                break;
        }
    }

    //使用自定义的接口
    public interface ItemClickListener {
        void onItemClick(int viewPosition);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView requiredTx, nameTv;
        public View line;
        Switch hideSw;

        public ViewHolder(View convertView) {
            super(convertView);
            line = convertView.findViewById(R.id.line_view);
            nameTv = (TextView) convertView.findViewById(R.id.name);
            requiredTx = (TextView) convertView.findViewById(R.id.required_tx);
            hideSw = (Switch) convertView.findViewById(R.id.open_hide_sw);
        }
    }
}
