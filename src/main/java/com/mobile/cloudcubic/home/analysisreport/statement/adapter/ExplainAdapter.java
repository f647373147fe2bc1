/*
 * Lists legend entries, each with a colored swatch, a name and a checkbox, where a CollectInfo's
 * countString holds the swatch's color string. Tapping a row toggles its selected state and stores
 * it in a position-keyed map, so rebinding restores it. The tap also greys the row out and reports
 * the position and new state to the registered ItemClickListener.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseBooleanArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.CollectInfo;

import java.util.ArrayList;

//侧边栏图例说明
public class ExplainAdapter extends RecyclerView.Adapter<ExplainAdapter.Holder> {
    private Context context;
    private ArrayList<CollectInfo> list;
    /**
     * Selected flags keyed by adapter position; positions never stored read as false, so every row
     * starts unselected.
     */
    private SparseBooleanArray checkedState = new SparseBooleanArray();
    public ExplainAdapter(Context context, ArrayList<CollectInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.home_customer_statement_explain_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.nameTv.setText(list.get(position).name);
        // mutate() gives this view its own drawable state, so setting the color does not change
        // other views that share the background; the cast requires the item background to be a
        // GradientDrawable.
        final GradientDrawable d = (GradientDrawable)holder.backView.getBackground().mutate();
        // countString is parsed as a color; if parsing throws, for example on malformed text, the
        // fixed fallback color is used.
        try{
            d.setColor(Color.parseColor(list.get(position).countString));
        }catch (Exception e){
            d.setColor(Color.parseColor("#29cbcb"));
        }
        // The stored state is restored because recycled holders still carry the checkbox state and
        // colors of the row they showed before.
        boolean wasChecked = checkedState.get(position);
        holder.cb.setChecked(wasChecked);
        holder.nameTv.setTextColor(context.getResources().getColor(wasChecked ? R.color.wuse40 : R.color.wuse44));
        if(wasChecked){
            d.setColor(context.getResources().getColor(R.color.wuse40));
        }
        // The position is copied into a final local because the listener runs later; the click
        // flips the checkbox's current state rather than reading the map.
        final int itemP = position;
        holder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, a tap changes nothing: neither the checkbox, the
                // map nor the colors.
                if(clickListener != null){
                    boolean selected;
                    if(holder.cb.isChecked()){
                        selected = false;
                    }else{
                        selected = true;
                    }
                    holder.cb.setChecked(selected);
                    // The map is written before the callback, so if the listener rebinds rows, the
                    // new state is already in place.
                    checkedState.put(itemP, selected);
                    clickListener.click(itemP,selected);
                    // Selected rows are greyed out, with the swatch and name in wuse40.
                    // Deselecting restores the row's own color, with the same fallback as at
                    // bind time.
                    if(selected){
                        d.setColor(context.getResources().getColor(R.color.wuse40));
                        holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse40));
                    }else{
                        holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse44));
                        try{
                            d.setColor(Color.parseColor(list.get(itemP).countString));
                        }catch (Exception e){
                            d.setColor(Color.parseColor("#29cbcb"));
                        }
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    protected class Holder extends RecyclerView.ViewHolder {
        TextView nameTv;
        View backView;
        CheckBox cb;
        LinearLayout allView;
        public Holder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            backView = itemView.findViewById(R.id.view_back);
            allView = (LinearLayout) itemView.findViewById(R.id.all_view);
            cb = (CheckBox) itemView.findViewById(R.id.cb);
        }
    }

    /**
     * Set by the hosting screen; stays null until setClickListener is called.
     */
    ItemClickListener clickListener;
    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ItemClickListener{
        void click(int position,boolean selected);
    }
}
