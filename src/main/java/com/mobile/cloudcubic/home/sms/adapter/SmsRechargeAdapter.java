/*
 * Lists SMS recharge packages as cells showing a price and a message count, with one selected at a
 * time. lastposition holds the selected index, starting at 0, and a full bind styles position 0 as
 * selected. A tap on a cell or its price reads the position tag, reports a new choice to the
 * SelectChangListener and sends two partial updates: payload 1 restyles the new cell as selected
 * and payload 2 gives the old one the bordered background. The payload overload of
 * onBindViewHolder applies those updates without setting the text again.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.ReChargeType;

import java.util.List;

public class SmsRechargeAdapter extends RecyclerView.Adapter<SmsRechargeAdapter.RechargeHolder> implements View.OnClickListener {
    private Context context;
    private List<ReChargeType> list;
    private LayoutInflater inflater;
    /**
     * Index of the selected package; it starts at 0 to match the cell that the first full bind
     * highlights.
     */
    private int lastposition = 0;
    /**
     * Optional; while null, clicks still move the highlight but report to nobody.
     */
    SelectChangListener listener;

    public SmsRechargeAdapter(Context context, List<ReChargeType> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RechargeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RechargeHolder holder = new RechargeHolder(inflater.inflate(R.layout.home_sms_recharge_type, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(RechargeHolder holder, int position) {
        // Both the full-width ￥ and ¥ are removed from the price before one ¥ is put in front, so
        // "￥30" and "30" both show as "¥30".
        SpannableStringBuilder spannable = new SpannableStringBuilder("¥"+ list.get(position).price.replace("￥","").replace("¥",""));
        holder.priceTv.setMovementMethod(LinkMovementMethod.getInstance());
        // The span covers index 0 to 1, only the currency sign, and draws it at size 16 in dp
        // because the second argument is true.
        spannable.setSpan(
                new AbsoluteSizeSpan(16, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceTv.setText(spannable);
        holder.resultTv.setText(list.get(position).smsCount);
        // The cell and the price view get the same listener and position tag, so a tap on either
        // reaches onClick with that position.
        holder.parentLine.setOnClickListener(this);
        holder.priceTv.setOnClickListener(this);
        holder.parentLine.setTag(position);
        holder.priceTv.setTag(position);
        // Only position 0 gets the selected styling during a full bind.
        if (position==0){
            select(holder);
        }
    }

    private void select(RechargeHolder holder){
        holder.priceTv.setTextColor(context.getResources().getColor(R.color.wuse44));
        holder.resultTv.setTextColor(context.getResources().getColor(R.color.wuse44));
        holder.parentLine.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifame_yellow_bg));
    }

    @Override
    public void onBindViewHolder(RechargeHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind is wanted, so the call falls through to the
        // two-argument method.
        if(payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read and it must be an Integer; values other than 1 and 2
            // leave the cell unchanged.
            int state = (int) payloads.get(0);
            switch (state) {
                case 1:
                    select(holder);
                    break;
                case 2:
                    // The deselected look keeps the same text colour as the selected one and
                    // differs only in the background, a border instead of a filled shape.
                    holder.priceTv.setTextColor(context.getResources().getColor(R.color.wuse44));
                    holder.resultTv.setTextColor(context.getResources().getColor(R.color.wuse44));
                    holder.parentLine.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifame_yellow_border));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items instead of an exception.
        return list==null?0:list.size();
    }

    class RechargeHolder extends RecyclerView.ViewHolder {
        TextView priceTv;
        TextView resultTv;
        LinearLayout parentLine;

        public RechargeHolder(View itemView) {
            super(itemView);
            priceTv = (TextView) itemView.findViewById(R.id.tv_price);
            resultTv = (TextView) itemView.findViewById(R.id.tv_result);
            parentLine = (LinearLayout) itemView.findViewById(R.id.line_partent);
        }
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();

        // Tapping the cell that is already selected changes nothing. Example: with lastposition 0,
        // a tap on cell 2 calls select(2), sends payload 1 to cell 2 and payload 2 to cell 0, and
        // then lastposition becomes 2.
        if (position != lastposition) {
            if (listener != null) {
                listener.select(position);
            }
            // Each payload reaches the three-argument onBindViewHolder, which restyles the cell
            // without rebinding its price text.
            notifyItemChanged(position, 1);
            notifyItemChanged(lastposition, 2);
        }
        lastposition = position;
    }

    public void setListener(SelectChangListener listener) {
        this.listener = listener;
    }

    public interface SelectChangListener {
        void select(int position);
    }
}
