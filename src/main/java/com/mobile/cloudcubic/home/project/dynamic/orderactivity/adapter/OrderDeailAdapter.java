/*
 * Lists order lines with name, spec, quantities and signed state. Lines with isConfirm 1 hide
 * their check box. On other lines the box flips the item's isChoise flag in place, redraws the
 * list and calls checkChoise so the page can react. Selection lives in the CommodityInfo objects
 * themselves, so it survives scrolling and the page can read it from the same list.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;

import java.util.List;

/**
 * 订单明细：每行一种材料(名称、规格、订购数、发货数、已签收数)，未签收完的可勾选，勾选变化后通知页面
 */
public class OrderDeailAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference; the check box toggles write into these objects.
     */
    private List<CommodityInfo> datas;
    private LayoutInflater mInflater;
    private OrderDeailAdapterListener mListener;

    public interface OrderDeailAdapterListener {
        void checkChoise();
    }

    public OrderDeailAdapter(Context context, List<CommodityInfo> datas) {
        this.context = context;
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Optional; toggling still updates isChoise and redraws when no listener is set.
     */
    public void setMaterilsSignForConfirmListener(OrderDeailAdapterListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is created only with a fresh view and then reused through the tag, so each
        // view's lookups happen once.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_dynamic_orderactivity_orderdetail_item, null);
            holder = new ViewHolder();
            holder.choiseView = convertView.findViewById(R.id.commodity_choise_view);
            holder.nameTx = (TextView) convertView.findViewById(R.id.tv_commodity_name);
            holder.specTx = (TextView) convertView.findViewById(R.id.tv_commodity_size);
            holder.countTx = (TextView) convertView.findViewById(R.id.tv_commodity_count);
            holder.stateTx = (TextView) convertView.findViewById(R.id.tv_commodity_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommodityInfo item = datas.get(position);
        holder.nameTx.setText(item.j_name);
        holder.specTx.setText("规格：" + item.j_spec);
        // The quantities are floats and print in Java's float form, so an ordered count of 3 shows
        // as 3.0.
        holder.countTx.setText("订购：" + item.qty + "  发货：" + item.postQty + "  已签收：" + item.confirmCount);
        holder.stateTx.setText(item.isConfirm == 1 ? "已签收" : "未签收");
        if (item.isConfirm == 1) {
            // INVISIBLE rather than GONE keeps the box's space, so signed rows keep the same
            // layout as selectable ones.
            holder.choiseView.setVisibility(View.INVISIBLE);
        } else {
            holder.choiseView.setVisibility(View.VISIBLE);
            // Set on every bind because a recycled view may still show another item's state.
            holder.choiseView.setBackgroundResource(item.isChoise == 1 ? R.mipmap.icon_order_list_chb_sel : R.mipmap.icon_order_list_chb);
            // A new listener is attached on each bind so that it captures this position's item,
            // replacing the one left on the recycled view.
            holder.choiseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1 becomes 0, and any other value becomes 1.
                    item.isChoise = item.isChoise == 1 ? 0 : 1;
                    // The redraw is requested before the page is told, so the page reacts to data
                    // that is already updated.
                    notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.checkChoise();
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        View choiseView;
        TextView nameTx;
        TextView specTx;
        TextView countTx;
        TextView stateTx;
    }
}
