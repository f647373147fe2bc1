/*
 * Shows colour swatches from a list of colour strings and reports the tapped colour to a listener.
 * onBindViewHolder tags each row with its position and paints an oval shape in that row's colour.
 * onClick reads the tag back and passes the matching string to the ColorListen set through
 * setColorListen; taps are ignored while no listener is set.
 */
package com.mobile.cloudcubic.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;

import java.util.List;

/**
 * The adapter is itself the click listener for every row, so one instance handles all taps and
 * tells them apart only by the position tag.
 */
public class ColorRecyclerAdapter extends RecyclerView.Adapter<ColorRecyclerAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    public List<String> list;
    private LayoutInflater inflater;

    private ColorListen listen;

    public interface ColorListen{
        void getColor(String color);
    }

    public ColorRecyclerAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.mine_myposter_color_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(this);
        // onClick relies on this tag, stored at bind time, to find the row's colour string.
        holder.itemView.setTag(position);

        // Every list entry must be a string Color.parseColor accepts, or binding throws
        // IllegalArgumentException.
        holder.headIv.setBackgroundColor(Color.parseColor(list.get(position)));

        // 获取shape
        holder.headIv.setBackgroundResource(R.drawable.shape_mine_poster_color_oval);
        // 获取背景
        GradientDrawable myGrad = (GradientDrawable) holder.headIv
                .getBackground();
        // 设置边框宽度与颜色
        if(list.get(position).contains("ffffff")){//白色点也带灰色外框
            // The test is case-sensitive: "#ffffff" gets the 1-pixel grey outline but "#FFFFFF"
            // does not.
            myGrad.setStroke(1, Color.parseColor("#949495"));
        }else {
            // Every other colour gets a zero-width stroke, so no outline is drawn.
            myGrad.setStroke(0, Color.parseColor(list.get(position)));
        }

        // 设置背景颜色
        myGrad.setColor(Color.parseColor(list.get(position)));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        View headIv;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headIv = itemView.findViewById(R.id.iv_head);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position boxed as an Integer by onBindViewHolder.
        int i =(Integer) v.getTag();
        if(listen!=null){
            listen.getColor(list.get(i));
        }
    }

    public void setColorListen(ColorListen lis){
        this.listen = lis;
    }

}
