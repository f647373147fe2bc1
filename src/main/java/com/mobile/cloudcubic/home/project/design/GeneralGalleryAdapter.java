/*
 * Binds a list of Sketch items to a RecyclerView grid, with one cell per item showing an image
 * loaded from the item's path and the item's title. Taps are forwarded by position to an optional
 * RefreshRecyclerOnItemListener set through setOnItemClickListener; with none set, taps do
 * nothing. The constructor keeps the caller's list reference, so changes to that list appear only
 * after the owner notifies the adapter.
 */
package com.mobile.cloudcubic.home.project.design;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RefreshRecyclerOnItemListener;

import java.util.List;

/**
 * 效果图网格：每格一张图和标题，点击交给 RefreshRecyclerOnItemListener
 */
public class GeneralGalleryAdapter extends RecyclerView.Adapter<GeneralGalleryAdapter.ViewHolder> {
    private Context context;
    private List<Sketch> datas;
    /**
     * Null until setOnItemClickListener is called; the click handler checks it at tap time, so a
     * listener set after binding still receives taps.
     */
    private RefreshRecyclerOnItemListener mListener;

    public GeneralGalleryAdapter(Context context, List<Sketch> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnItemClickListener(RefreshRecyclerOnItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself; the parent is still
        // passed so the cell's layout params resolve.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_dynamic_file_array_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Sketch item = datas.get(position);
        holder.nameTx.setText(item.title);
        // The stored path is turned into a full URL by Utils.getImageFileUrl before loading into
        // the cell's image view.
        ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.getImageFileUrl(item.path), holder.img, R.drawable.transparent);
        // A new listener is set on every bind and captures the position as it was bound, so the
        // reported position reflects the last bind of that cell.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list on every call, so it follows whatever the owner has
        // put in it.
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView nameTx;

        ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.file_img);
            nameTx = (TextView) itemView.findViewById(R.id.file_name_tx);
        }
    }
}
