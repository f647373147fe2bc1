/*
 * Lists SMS templates, showing each one's title and character count, with one radio selection at a
 * time and a separate action link per row. Tapping a row goes through setect, which rebinds the
 * old and new rows with payloads 0 and 1. The payload-1 rebind both checks the radio and posts an
 * SmsTemplate built from that row's bean on the default EventBus. Taps on the action link are
 * instead forwarded by position to SmsContentClickListener.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsContentBean;
import com.mobile.cloudcubic.home.sms.bean.SmsTemplate;

import io.rong.eventbus.EventBus;

import java.util.List;

public class SmsContentAdapter extends RecyclerView.Adapter<SmsContentAdapter.SmsViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context context;
    private List<SmsContentBean> list;
    /**
     * Index of the selected row, or -1 before any selection.
     */
    private int selectPosition = -1;
    SmsContentClickListener listener;

    public SmsContentAdapter(Context context, List<SmsContentBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public SmsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SmsViewHolder holder = new SmsViewHolder(inflater.inflate(R.layout.home_sms_template_fragment_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(SmsViewHolder holder, int position) {
        holder.contentTv.setText(list.get(position).title);
        holder.countTv.setText(list.get(position).textLength + "字");
        // Both clickable views share this adapter's onClick and carry the position in their tag,
        // so onClick can tell which row and which view was tapped.
        holder.allView.setOnClickListener(this);
        holder.clickTv.setOnClickListener(this);
        holder.clickTv.setTag(position);
        holder.allView.setTag(position);
        // A full bind recomputes the radio state from selectPosition, so a recycled holder never
        // keeps another row's check.
        holder.radioButton.setChecked(position == selectPosition);
        // The divider is hidden only under the last row.
        if (position == getItemCount()-1){
            holder.lineView.setVisibility(View.GONE);
        }else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(SmsViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read. setect sends 0 to the row losing the selection and 1
            // to the row gaining it.
            int type = (int) payloads.get(0);
            switch (type) {
                case 0:// 取消选中
                    holder.radioButton.setChecked(false);

                    break;
                case 1:// 选中
                    // The template is published here rather than in onClick, so subscribers hear
                    // of it only when this row is rebound with payload 1.
                    SmsTemplate template = new SmsTemplate();
                    template.beanId = list.get(position).beanId;
                    template.name = list.get(position).title;
                    template.content = list.get(position).content;

                    EventBus.getDefault().post(template);

                    holder.radioButton.setChecked(true);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set in onBindViewHolder; unboxing it gives the row position.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.all_view:
                setect(position);
                break;
            case R.id.tv_click:
                if (listener != null) {
                    listener.click(position);
                }
                break;
        }
    }

    private void setect(int position) {
        // Tapping the already-selected row sends no payloads, so no event is posted again.
        // Example: with selectPosition 1, tapping row 4 sends 0 to row 1 (unchecked) and 1 to row
        // 4 (checked and posted), and selectPosition becomes 4.
        if (selectPosition != position) {
            if (selectPosition >= 0) {
                notifyItemChanged(selectPosition, 0);
            }
            notifyItemChanged(position, 1);
        }
        selectPosition = position;
    }


    class SmsViewHolder extends RecyclerView.ViewHolder {

        TextView contentTv;
        TextView countTv;
        RadioButton radioButton;
        TextView clickTv;
        View allView, lineView;

        public SmsViewHolder(View itemView) {
            super(itemView);
            contentTv = (TextView) itemView.findViewById(R.id.tv_content);
            countTv = (TextView) itemView.findViewById(R.id.tv_text_count);
            radioButton = (RadioButton) itemView.findViewById(R.id.radio_button);
            clickTv = (TextView) itemView.findViewById(R.id.tv_click);
            allView = itemView.findViewById(R.id.all_view);
            lineView = itemView.findViewById(R.id.line_view);

        }
    }

    public void setListener(SmsContentClickListener listener) {
        this.listener = listener;
    }

    public interface SmsContentClickListener {
        void click(int position);
    }
}
