/*
 * Shows recharge plans in a RecyclerView and keeps exactly one row styled as selected. The
 * selected index lives in lastposition. A full bind styles each row from that index. A tap sends
 * payload 1 to the newly chosen row and payload 2 to the old one, so the partial bind only swaps
 * colours and backgrounds instead of rebinding the whole row. An optional SelectChangListener is
 * told the new index before either row is restyled.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.ReChargeType;

import java.util.List;

public class DeviceRechargeAdapter extends RecyclerView.Adapter<DeviceRechargeAdapter.RechargeHolder> implements View.OnClickListener{

    private Context context;
    /**
     * May be null, in which case getItemCount reports 0 rows.
     */
    private List<ReChargeType> list;
    private LayoutInflater inflater;

    /**
     * Starts at 0, so the full bind first styles row 0 as selected.
     */
    private int lastposition=0;

    /**
     * Optional; called only when a tap picks a row other than the current one.
     */
    SelectChangListener listener;


    public DeviceRechargeAdapter(Context context, List<ReChargeType> list) {
        this.context = context;
        this.list = list;
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public RechargeHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RechargeHolder holder=new RechargeHolder(inflater.inflate(R.layout.home_coordination_videocamera_news_camera_recharge_type_item,
                null));
        return holder;
    }

    @Override
    public void onBindViewHolder(RechargeHolder holder, int position) {
        // Type 1 plans show the preferential badge and shrink the price text from 24 to 18 (sp,
        // the TextView default unit) so it fits beside the badge.
        if (list.get(position).type == 1) {
            holder.mPreferentialView.setVisibility(View.VISIBLE);
            holder.priceTv.setTextSize(18);
            holder.mPreferentialView.setBackgroundResource(R.mipmap.icon_preferential_view);
        }else{
            holder.mPreferentialView.setVisibility(View.GONE);
            holder.priceTv.setTextSize(24);
        }

        holder.priceTv.setText(list.get(position).name);
        holder.resultTv.setText("售价:"+list.get(position).price+"元");
        // Both the row and the price text carry the position tag and this listener, so a tap on
        // either reaches onClick. Tags are reset on every bind because holders are recycled.
        holder.parentLine.setOnClickListener(this);
        holder.priceTv.setOnClickListener(this);
        holder.parentLine.setTag(position);
        holder.priceTv.setTag(position);

        if (position==lastposition){
            select(holder);
        }else{
            holder.priceTv.setTextColor(context.getResources().getColor(R.color.wuse44));
            holder.resultTv.setTextColor(context.getResources().getColor(R.color.Black_Important_text_title));
            holder.parentLine.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifame_yellow_border));
        }
    }

    /**
     * Selected styling shared by the full bind and payload 1.
     */
    private void select(RechargeHolder holder){
        holder.priceTv.setTextColor(context.getResources().getColor(R.color.white));
        holder.resultTv.setTextColor(context.getResources().getColor(R.color.white));
        holder.parentLine.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifame_yellow_bg));
    }

   /**
   * 局部刷新选中状态：payload 1 为选中，2 为未选中
   */
    @Override
    public void onBindViewHolder(RechargeHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty())
            onBindViewHolder(holder, position);
        else {
            // Only the first payload is read. Any other value than 1 or 2 leaves the row
            // unchanged.
            int flag = (int) payloads.get(0);
            switch (flag) {
                case 1:
                    select(holder);
                    break;
                case 2:
                    holder.priceTv.setTextColor(context.getResources().getColor(R.color.wuse44));
                    holder.resultTv.setTextColor(context.getResources().getColor(R.color.Black_Important_text_title));
                    holder.parentLine.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifame_yellow_border));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return list==null ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {

        // The tag was set to the adapter position when the row was bound.
        int pos= (int)v.getTag();
        // Example: row 0 selected, user taps row 2, so the listener gets 2, row 2 gets payload 1,
        // row 0 gets payload 2, and lastposition becomes 2. Tapping row 2 again skips all of this.
        if (pos!=lastposition){
            if (listener!=null)
                listener.select(pos);

            notifyItemChanged(pos, 1); //选择
            notifyItemChanged(lastposition, 2); //未选择

        }

        // Updated after the notifications, because payload 2 must target the previous index.
        lastposition=pos;
    }

    /**
     * Caches the row's views so a bind doesn't repeat findViewById.
     */
    class RechargeHolder extends RecyclerView.ViewHolder {

        TextView priceTv,resultTv;

        LinearLayout parentLine;
        View mPreferentialView;

        public RechargeHolder(View itemView) {
            super(itemView);

            priceTv= (TextView) itemView.findViewById(R.id.tv_price);
            resultTv= (TextView) itemView.findViewById(R.id.tv_result);
            parentLine= (LinearLayout) itemView.findViewById(R.id.line_partent);
            mPreferentialView = itemView.findViewById(R.id.preferential_view);
        }
    }

    public void setListener(SelectChangListener listener) {
        this.listener = listener;
    }

    public interface SelectChangListener{

        public void select(int pos);

    }
}
