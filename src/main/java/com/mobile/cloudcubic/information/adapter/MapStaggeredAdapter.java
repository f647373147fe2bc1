/*
 * Binds a list of picture items to a RecyclerView. Before loading each picture, it gives the
 * cell's image view the picture's stored width and height, then sets the title and forwards taps
 * to an optional listener by position. The list passed to the constructor is kept by reference, so
 * the caller adds items to it and then notifies the adapter.
 */
package com.mobile.cloudcubic.information.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.information.view.dowaterfall.widget.ScaleImageView;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 装修图库（瀑布流）：按原始宽高比显示的图片与标题，点一项回调 onItemClick
 */
public class MapStaggeredAdapter extends RecyclerView.Adapter<MapStaggeredAdapter.StaggeredHolder> {

    private Context mContext;
    private List<PicsItems> mList;
    private ItemClickListener mListener;

    public MapStaggeredAdapter(Context context, List<PicsItems> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public StaggeredHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell inflates the same item layout; there is a single view type.
        return new StaggeredHolder(LayoutInflater.from(mContext).inflate(R.layout.mation_map_staggered_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StaggeredHolder holder, final int position) {
        PicsItems item = mList.get(position);
        // Width and height arrive as strings. If either is null or not an integer, the catch sets
        // both to 0; for example, w="600" with h="" first sets 600, then falls through to 0 and 0.
        try {
            holder.image.setImageWidth(Integer.valueOf(item.getW()));
            holder.image.setImageHeight(Integer.valueOf(item.getH()));
        } catch (Exception e) {
            holder.image.setImageWidth(0);
            holder.image.setImageHeight(0);
        }
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(item.getImg_url()), holder.image, R.drawable.defaultproject);
        holder.title.setText(item.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and with none set, taps are ignored. position is the
                // value captured at bind time.
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public class StaggeredHolder extends RecyclerView.ViewHolder {
        ScaleImageView image;
        TextView title;

        public StaggeredHolder(View itemView) {
            super(itemView);
            image = (ScaleImageView) itemView.findViewById(R.id.staggered_img);
            title = (TextView) itemView.findViewById(R.id.staggered_title_tx);
        }
    }
}
