/*
 * Shows a list of picture URLs as thumbnails in a RecyclerView. Tapping one hands the whole list
 * and the tapped index to FileLoaderUtil for viewing. Thumbnails load through ImageFileIconUtils.
 * The list given to the constructor is read when each item is bound and again on every tap.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.ArrayList;
import java.util.List;

public class ComplainPicAdapter extends RecyclerView.Adapter<ComplainPicAdapter.PictureHolder> {

    private LayoutInflater layoutInflater;
    private List<String> stringList;
    private Context context;


    public ComplainPicAdapter(Context context, List<String> stringList) {
        this.context = context;
        this.stringList = stringList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PictureHolder pictureHolder = new PictureHolder(layoutInflater.inflate(R.layout.ownercomplaint_detail_pic_item, null));
        return pictureHolder;
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, final int position) {
        ImageFileIconUtils.mImageViewMainIcon(context, stringList.get(position), holder.pictureIv);
        holder.pictureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap rebuilds one FileProjectDynamic per URL in list order, so position
                // still points at the tapped picture; with three URLs and a tap on the second,
                // three entries are passed with index 1.
                List<FileProjectDynamic> mFileList = new ArrayList<>();
                for (int i = 0; i < stringList.size(); i++) {
                    FileProjectDynamic entity = new FileProjectDynamic();
                    entity.url = stringList.get(i);
                    mFileList.add(entity);
                }
                FileLoaderUtil.getInstance(context).mFindFile(mFileList, position, "图片查看");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items instead of throwing when the RecyclerView asks for the
        // count.
        return stringList == null ? 0 : stringList.size();
    }

    public class PictureHolder extends RecyclerView.ViewHolder {
        ImageView pictureIv;

        public PictureHolder(View itemView) {
            super(itemView);
            // The ImageView is looked up once per inflated item, so binding a reused holder does
            // not search the view tree again.
            pictureIv = (ImageView) itemView.findViewById(R.id.iv_picture);
        }

    }
}
