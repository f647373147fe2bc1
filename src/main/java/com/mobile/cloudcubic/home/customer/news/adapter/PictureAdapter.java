/*
 * Shows a list of picture thumbnails built from strings. Tapping any thumbnail opens a viewer over
 * the whole list, starting at the tapped one. Each holder caches its ImageView, and binding loads
 * the image and sets a fresh click listener.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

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

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureHolder> {

    private Context context;

    private LayoutInflater layoutInflater;
    private List<String> stringList;
    private boolean checkAllPic = false;//查看所有图片

    public PictureAdapter(Context context, List<String> stringList) {
        super();
        this.context = context;
        this.stringList = stringList;
        layoutInflater = LayoutInflater.from(context);

    }

    public PictureAdapter(Context context, List<String> stringList, boolean checkAll) {
        super();
        this.context = context;
        this.stringList = stringList;
        layoutInflater = LayoutInflater.from(context);
        this.checkAllPic = checkAll;

    }


    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PictureHolder pictureHolder = new PictureHolder(layoutInflater.inflate(R.layout.home_customer_picture_item, null));
        return pictureHolder;

    }

    @Override
    public void onBindViewHolder(PictureHolder holder, final int position) {

        // Hands the string at this position and the holder's image view to ImageFileIconUtils,
        // which fills the view.
        ImageFileIconUtils.mImageViewMainIcon(context, stringList.get(position), holder.pictureIv);
        // The listener is replaced on every bind, so a recycled holder always opens at its current
        // position; that position is captured as final.
        holder.pictureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file list is rebuilt from stringList when the user taps, so it reflects the
                // list's contents at that moment. For example, tapping the third of five pictures
                // passes five entities and start index 2.
                List<FileProjectDynamic> mFileList = new ArrayList<FileProjectDynamic>();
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
        // A null list yields zero items, so onBindViewHolder never indexes into it.
        return stringList == null ? 0 : stringList.size();
    }

    /**
     * Caches the iv_picture view of one inflated item.
     */
    public class PictureHolder extends RecyclerView.ViewHolder {
        ImageView pictureIv;

        public PictureHolder(View itemView) {
            super(itemView);
            pictureIv = (ImageView) itemView.findViewById(R.id.iv_picture);
        }
    }
}
