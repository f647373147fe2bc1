/*
 * Lists attendance sign labels, each drawn as a text view whose shape background takes the border
 * and fill colors from its Sign and whose text takes the Sign's font color. A spacer follows every
 * label except the last.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.Sign;

import java.util.List;

public class WorkSignAdapter extends RecyclerView.Adapter<WorkSignAdapter.SignAdapterHolder> {

    private Context context;
    private List<Sign> signList;

    public WorkSignAdapter(Context context, List<Sign> signList) {
        this.context = context;
        this.signList = signList;
    }

    @Override
    public SignAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SignAdapterHolder adapterHolder = new SignAdapterHolder(LayoutInflater.from(context).inflate(R.layout.home_coordination_attendance_statistice_work_sign_item, null));
        return adapterHolder;
    }

    @Override
    public void onBindViewHolder(SignAdapterHolder holder, int position) {
        // The label's background must be a GradientDrawable for this cast to succeed; mutate gives
        // this view its own drawable state, so the stroke and fill set here do not recolor other
        // views inflated with the same background.
        GradientDrawable drawable = (GradientDrawable) holder.signTv.getBackground().mutate();
        // The stroke is 1 pixel wide. Color.parseColor throws on a null or malformed string, so
        // each Sign needs valid borderColor, backColor and fontColor values.
        drawable.setStroke(1, Color.parseColor(signList.get(position).borderColor));
        drawable.setColor(Color.parseColor(signList.get(position).backColor));
        holder.signTv.setTextColor(Color.parseColor(signList.get(position).fontColor));
        holder.signTv.setText(signList.get(position).content);

        // With three signs, positions 0 and 1 keep their spacer and position 2 hides it; the else
        // branch resets visibility because a recycled holder may still have GONE from binding a
        // former last item.
        if (position == signList.size() -1) {
            holder.space.setVisibility(View.GONE);
        } else {
            holder.space.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return signList==null ? 0 : signList.size();
    }

    class SignAdapterHolder extends RecyclerView.ViewHolder {
        TextView signTv;
        Space space;

        public SignAdapterHolder(View itemView) {
            super(itemView);
            signTv = itemView.findViewById(R.id.tv_sign_content);
            space = itemView.findViewById(R.id.space);
        }
    }
}
