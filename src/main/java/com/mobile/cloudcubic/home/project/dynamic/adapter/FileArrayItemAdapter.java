/*
 * Binds a list of ProjectPicFile.FileItem entries into RecyclerView cells. Each cell shows the
 * file name and, unless setIsLayoutType(true) was called, a thumbnail loaded from the item's path.
 * Clicks go to the listener set by setFileOnItemClickListener, together with the RecyclerView
 * given to the constructor, so a listener shared by several grids can tell them apart. Both
 * setters only store state that is read at bind time, so a change takes effect when rows are next
 * bound.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.entity.ProjectPicFile;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewOnItemListener;

import java.util.List;

/**
 * 项目文件网格：一格一个图片或文档(缩略图和文件名)，点击交给 RecyclerViewOnItemListener，带上所在的网格。
 */
public class FileArrayItemAdapter extends RecyclerView.Adapter<FileArrayItemAdapter.ViewHolder> {
    private Context mContext;
    private List<ProjectPicFile.FileItem> mList;
    /**
     * Not used for layout; it is only passed back as the first argument of onItemClick.
     */
    private RecyclerView mParent;
    private boolean isLayoutType;//true:只显示文件名
    private RecyclerViewOnItemListener mListener;

    public FileArrayItemAdapter(Context context, List<ProjectPicFile.FileItem> list, RecyclerView parent) {
        this.mContext = context;
        this.mList = list;
        this.mParent = parent;
    }

    public void setIsLayoutType(boolean isLayoutType) {
        this.isLayoutType = isLayoutType;
    }

    public void setFileOnItemClickListener(RecyclerViewOnItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_dynamic_file_array_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ProjectPicFile.FileItem item = mList.get(position);
        holder.nameTx.setText(item.fileName);
        // Name-only mode hides the thumbnail with GONE so the cell collapses to its text. The else
        // branch must set VISIBLE again, because holders are recycled and the mode can change
        // between binds.
        if (isLayoutType) {
            holder.fileImg.setVisibility(View.GONE);
        } else {
            holder.fileImg.setVisibility(View.VISIBLE);
            // The stored filePath goes through Utils.getImageFileUrl before loading, and a
            // transparent placeholder shows until the image arrives.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(item.filePath), holder.fileImg, R.drawable.transparent);
        }
        // A new listener is created on every bind and captures the position bound then. Clicks
        // before a listener is set are ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(mParent, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView fileImg;
        TextView nameTx;

        ViewHolder(View itemView) {
            super(itemView);
            fileImg = (ImageView) itemView.findViewById(R.id.file_img);
            nameTx = (TextView) itemView.findViewById(R.id.file_name_tx);
        }
    }
}
