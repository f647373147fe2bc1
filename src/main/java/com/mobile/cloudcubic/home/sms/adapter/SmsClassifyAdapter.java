/*
 * Shows SmsType names as radio buttons and keeps at most one of them checked across the
 * RecyclerView. lastPosition holds the checked row. A new check unchecks the old row through a
 * partial rebind with a payload, then reports the new position to the registered
 * ClassifyChangeListener.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsType;

import java.util.List;

public class SmsClassifyAdapter extends RecyclerView.Adapter<SmsClassifyAdapter.ClassifyHolder> implements CompoundButton.OnCheckedChangeListener {

    private LayoutInflater inflater;
    private Context context;
    private List<SmsType> list;
    /**
     * -1 means no row has been checked yet.
     */
    private int lastPosition = -1;
    ClassifyChangeListener listener;

    public SmsClassifyAdapter(Context context, List<SmsType> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ClassifyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ClassifyHolder holder = new ClassifyHolder(inflater.inflate(R.layout.home_sms_classify_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ClassifyHolder holder, int position) {
        holder.classifyRadio.setText(list.get(position).name);
        // The listener is removed before setChecked so that binding a recycled row does not fire
        // onCheckedChanged and move lastPosition; it is attached again afterwards.
        holder.classifyRadio.setOnCheckedChangeListener(null);
        holder.classifyRadio.setChecked(position == lastPosition);
        holder.classifyRadio.setOnCheckedChangeListener(this);
        holder.classifyRadio.setTag(position);
    }

    @Override
    public void onBindViewHolder(ClassifyHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Any payload means this row lost the selection. The listener stays attached, but
            // onCheckedChanged ignores unchecks.
            holder.classifyRadio.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The tag set during binding holds the row position. Example: with row 2 checked,
            // tapping row 5 sends payload 1 to row 2, which unchecks it; lastPosition then becomes
            // 5 and check(5) is called.
            int position = (int) buttonView.getTag();
            if (lastPosition != -1) {
                notifyItemChanged(lastPosition, 1);
            }
            lastPosition = position;
            if (listener != null) {
                listener.check(position);
            }
        }
    }

    class ClassifyHolder extends RecyclerView.ViewHolder {
        RadioButton classifyRadio;

        public ClassifyHolder(View itemView) {
            super(itemView);
            classifyRadio = (RadioButton) itemView.findViewById(R.id.radio_sms_classify);
        }
    }

    public void setListener(ClassifyChangeListener listener) {
        this.listener = listener;
    }


    public interface ClassifyChangeListener {
        void check(int position);
    }

}
