/*
 * Shows a list of CommodityInfo rows, each with name, spec, counts and a tappable check area, and
 * lets the user toggle a row's isChoise flag. getView binds a row and stores its position on the
 * check area. onClick reads that position back and refuses rows whose signed count has reached
 * their target. Otherwise it flips isChoise on the shared entity, calls the registered listener
 * and redraws. The adapter keeps the caller's list and changes its entities in place, so the
 * caller sees each selection through its own list.
 */
package com.mobile.cloudcubic.home.project.dynamic.signharvest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.List;

public class DistributionDetailsAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<CommodityInfo> commodityInfos;
    /**
     * Stays null until setMaterilsSignForConfirmListener is called; onClick checks for null before
     * calling it, so toggling works without a listener.
     */
    private MaterilsSignForConfirmListener listener = null;

    public DistributionDetailsAdapter(Context mContext,List<CommodityInfo> commodityInfos){
        this.mContext = mContext;
        this.commodityInfos = commodityInfos;
    }

    @Override
    public int getCount() {
        // The row count comes straight from the caller's list, so changes made to it outside
        // onClick need a notifyDataSetChanged call to show.
        return commodityInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder orderViewHolder;
        // A holder is built and the click listener attached only for a newly inflated row.
        // Recycled rows reuse both, because one adapter instance handles every row's click and
        // learns the row from the view tag.
        if (convertView == null) {
            orderViewHolder = new OrderViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_signharvest_distributiondetails_item, null);
            orderViewHolder.mOrderChoiseRela = convertView.findViewById(R.id.order_choise_rela);
            orderViewHolder.mOrderChoiseView = convertView.findViewById(R.id.order_choise_view);
            orderViewHolder.tv_commodity_name = convertView.findViewById(R.id.tv_commodity_name);
            orderViewHolder.tv_commodity_status = convertView.findViewById(R.id.tv_commodity_status);
            orderViewHolder.tv_commodity_size = convertView.findViewById(R.id.tv_commodity_size);
            orderViewHolder.tv_commodity_deliver_count = convertView.findViewById(R.id.tv_commodity_deliver_count);
            orderViewHolder.tv_commodity_order_count = convertView.findViewById(R.id.tv_commodity_order_count);
            orderViewHolder.tv_commodity_check_count = convertView.findViewById(R.id.tv_commodity_check_count);

            convertView.setTag(orderViewHolder);
            orderViewHolder.mOrderChoiseRela.setOnClickListener(this);
        } else {
            orderViewHolder = (OrderViewHolder) convertView.getTag();
        }

        // The tag is reset on every bind because a recycled view can now show a different
        // position; onClick casts it back to int.
        orderViewHolder.mOrderChoiseRela.setTag(position);

        // The check area is shown only when isAllConfirm is exactly 0; any other value hides it.
        if (commodityInfos.get(position).isAllConfirm == 0) {
            orderViewHolder.mOrderChoiseRela.setVisibility(View.VISIBLE);
        } else {
            orderViewHolder.mOrderChoiseRela.setVisibility(View.GONE);
        }

        if (commodityInfos.get(position).isChoise == 0) {
            orderViewHolder.mOrderChoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb);
        } else {
            orderViewHolder.mOrderChoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb_sel);
        }

        //單項完成
        orderViewHolder.tv_commodity_name.setText(commodityInfos.get(position).j_name);
        // The target is postQty when it is positive, otherwise qty. For example, postQty 0, qty 5
        // and confirmCount 5 shows the status text, while postQty 2, qty 5 and confirmCount 1
        // clears it.
        if (commodityInfos.get(position).postQty > 0 && commodityInfos.get(position).confirmCount >= commodityInfos.get(position).postQty){
            orderViewHolder.tv_commodity_status.setText("单项确认");
        }else if (commodityInfos.get(position).postQty <= 0 && commodityInfos.get(position).confirmCount >= commodityInfos.get(position).qty){
            orderViewHolder.tv_commodity_status.setText("单项确认");
        }else {
            orderViewHolder.tv_commodity_status.setText("");
        }

        if (TextUtils.isEmpty(commodityInfos.get(position).unitName)) {
            orderViewHolder.tv_commodity_size.setText("规格：" + commodityInfos.get(position).j_spec);
        } else {
            orderViewHolder.tv_commodity_size.setText("规格：" + commodityInfos.get(position).j_spec + "（单位：" + commodityInfos.get(position).unitName + "）");
        }
        // INVISIBLE rather than GONE keeps the row's space, so the rows below do not shift when
        // the delivered count is hidden.
        if (commodityInfos.get(position).isShowPostQty == 1) {
            orderViewHolder.tv_commodity_deliver_count.setText("发货数量：" + commodityInfos.get(position).postQty);
            orderViewHolder.tv_commodity_deliver_count.setVisibility(View.VISIBLE);
        } else {
            orderViewHolder.tv_commodity_deliver_count.setVisibility(View.INVISIBLE);
        }
        orderViewHolder.tv_commodity_order_count.setText("订单数量：" + commodityInfos.get(position).qty);
        orderViewHolder.tv_commodity_check_count.setText("已签收数：" + commodityInfos.get(position).confirmCount);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The Integer set in getView is unboxed here; a view without that tag would fail this
        // cast.
        int position = (int) v.getTag();
        // A tap is refused when confirmCount reaches the target count, postQty when positive,
        // otherwise qty. For example, postQty 3, qty 5 and confirmCount 4 is refused.
        if ((commodityInfos.get(position).postQty > 0 && commodityInfos.get(position).confirmCount >= commodityInfos.get(position).postQty)
                || (commodityInfos.get(position).postQty <= 0 && commodityInfos.get(position).confirmCount >= commodityInfos.get(position).qty)){
            ToastUtils.showShortCenterToast(mContext,"该材料已单项确认");
        }else {
            // A value of 0 becomes 1 and any other value becomes 0, so a stray value such as 2
            // counts as selected and clears on the next tap.
            if (commodityInfos.get(position).isChoise == 0) {
                CommodityInfo entity = commodityInfos.get(position);
                entity.isChoise = 1;
                commodityInfos.set(position, entity);
            } else {
                CommodityInfo entity = commodityInfos.get(position);
                entity.isChoise = 0;
                commodityInfos.set(position, entity);
            }
            // The listener runs before the redraw, after isChoise has changed, so it can recount
            // the selected rows from the list.
            if (listener != null) {
                listener.checkChoise();
            }
            notifyDataSetChanged();
        }
    }

    public void setMaterilsSignForConfirmListener(MaterilsSignForConfirmListener lis) {
        this.listener = lis;
    }

    /**
     * Called once after each accepted toggle and never for a refused tap.
     */
    public interface MaterilsSignForConfirmListener {
        void checkChoise();
    }

    /**
     * Holds one row's views so that binding avoids repeated findViewById calls on recycled rows.
     */
    private class OrderViewHolder {
        RelativeLayout mOrderChoiseRela;
        View mOrderChoiseView;
        TextView tv_commodity_name,//物料名称
                tv_commodity_status,
                tv_commodity_size,//规格.发货数量.订单数量.已签收数
                tv_commodity_deliver_count,
                tv_commodity_order_count,
                tv_commodity_check_count;
    }


}
