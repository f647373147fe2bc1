/*
 * Renders one column of cells from a list of CollectInfo names and treats position 0 as the column
 * header. In title mode the header gets a white background and wuse40 text; otherwise it goes back
 * to the holder's layout defaults. Body cells alternate white and buleSkyLight2 backgrounds, and
 * the figure text is always hidden.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.CollectInfo;

import java.util.ArrayList;

//中部数据 每行数据
public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.Holder> {
    private Context context;
    private ArrayList<CollectInfo> list;
    /**
     * True when the adapter draws the header column; ContentAdapter passes false for each data
     * row.
     */
    private boolean isTitle;

    public TitleAdapter(Context context, ArrayList<CollectInfo> list,boolean isTitle) {
        this.context = context;
        this.list = list;
        this.isTitle = isTitle;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.home_customer_statement_title_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        String textString = list.get(position).name;
        // Each branch sets every style explicitly because holders are reused between header and
        // body positions.
        if(position == 0){
            if(isTitle){
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse40));
                holder.rela.setBackgroundColor(context.getResources().getColor(R.color.white));
            }else{
                holder.nameTv.setTextColor(holder.defaultTextColors);
                holder.rela.setBackgroundDrawable(holder.defaultBackground);
            }
            // Header names longer than four characters are cut, so "ABCDEF" shows as "ABCD…"; body
            // cells show the full name.
            if(textString.length() > 4){
                holder.nameTv.setText(textString.substring(0,4) + "…");
            }else {
                holder.nameTv.setText(textString);
            }
        }else{
            holder.nameTv.setText(textString);
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse44));
            // Even body positions 2, 4, … get buleSkyLight2 and odd ones white, which gives
            // striped rows.
            if(position % 2 == 0){
                holder.rela.setBackgroundColor(context.getResources().getColor(R.color.buleSkyLight2));
            }else{
                holder.rela.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }
        //实际金额文部隐藏
        holder.figureTv.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    protected class Holder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView figureTv;
        RelativeLayout rela;
        ColorStateList defaultTextColors;
        Drawable defaultBackground;
        public Holder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name1);
            figureTv = (TextView) itemView.findViewById(R.id.tv_figure);
            rela = (RelativeLayout) itemView.findViewById(R.id.rela);
            // The defaults are captured at construction, before any bind alters them, so non-title
            // headers can return to the layout's original text colors and background.
            defaultTextColors = nameTv.getTextColors();
            defaultBackground = rela.getBackground();
        }
    }
}
