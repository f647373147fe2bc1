/*
 * Lists posters as cards with a thumbnail, a name and an optional points price, and forwards a tap
 * to a registered PosterOnClick as the card's position. Each thumbnail is resized from the host
 * Activity using factors 0.3 and 0.45, then loaded from the entity's zoomPath, with the launcher
 * icon as the placeholder. The isSwicth value, fixed at construction, decides for every row
 * whether the price line is hidden (value 1) or shown.
 */
package com.mobile.cloudcubic.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.entity.PosterDataEntity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

public class SelectPosterRecyclerAdapter extends RecyclerView.Adapter<SelectPosterRecyclerAdapter.ViewHolder>
        implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context context;
    private List<PosterDataEntity> list;
    private int isSwicth;//1：不显示积分价格

    /**
     * The context must be an Activity, because binding casts it to Activity to size the
     * thumbnails.
     */
    public SelectPosterRecyclerAdapter(Context context, List<PosterDataEntity> list, int isSwicth) {
        this.context = context;
        this.list = list;
        this.isSwicth = isSwicth;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SelectPosterRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SelectPosterRecyclerAdapter.ViewHolder viewHolder = new SelectPosterRecyclerAdapter.ViewHolder(inflater.inflate(R.layout.mine_selectposter_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SelectPosterRecyclerAdapter.ViewHolder holder, int position) {

        holder.itemView.setOnClickListener(this);
        // The position tag is what onClick reads back to report which card was tapped.
        holder.itemView.setTag(position);

        // The thumbnail is resized on every bind, from sizes computed from the Activity with
        // factors 0.3 and 0.45.
        DynamicView.dynamicSizeLinear(Utils.getUISize((Activity)context, 0.3), Utils.getUISize((Activity)context, 0.45), holder.headIv);
        ImagerLoaderUtil.getInstance(context)
                .displayMyImage(list.get(position).zoomPath, holder.headIv, R.drawable.ic_launcher);

        holder.posternameTx.setText(list.get(position).name);//名称
        if(isSwicth ==1){//隐藏积分
            holder.posterpriceTx.setVisibility(View.GONE);
        }else {//显示积分
            // The label is the integral value followed by the points text, so an integral of 50
            // shows as "50积分".
            holder.posterpriceTx.setText(list.get(position).integral+"积分");
            // Visibility is set explicitly in both branches, so the row's state never depends on
            // what the holder showed before.
            holder.posterpriceTx.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView headIv;
        public TextView posternameTx, posterpriceTx;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headIv = (ImageView) itemView.findViewById(R.id.iv_head);
            posternameTx = (TextView) itemView.findViewById(R.id.postername_tx);
            posterpriceTx = (TextView) itemView.findViewById(R.id.posterprice_tx);
        }
    }

    /**
     * Stays null until setOnClick is called; taps are ignored until then.
     */
    private PosterOnClick onClick;

    public interface PosterOnClick{
        void click(int position);
    }

    public void setOnClick(PosterOnClick oc){
        this.onClick =oc;
    }

    @Override
    public void onClick(View v) {
        // The tag is the adapter position boxed as an Integer in onBindViewHolder.
        int i = (Integer) v.getTag();
        if(onClick  != null){
            onClick.click(i);
        }
    }
}
