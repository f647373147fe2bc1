/*
 * Shows each string in the list as an icon chosen by ImageFileIconUtils, and tapping one opens the
 * file viewer over the whole list starting at the tapped entry.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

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

public class DailyReportPicturAdapter extends RecyclerView.Adapter<DailyReportPicturAdapter.DailyPictureHolder> {
    private List<String> list;
    private Context context;
    private LayoutInflater inflater;

    public DailyReportPicturAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public DailyPictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout parameters on the item's root element are not
        // applied.
        DailyPictureHolder holder = new DailyPictureHolder(inflater.inflate(R.layout.home_workreport_daily_picture_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(DailyPictureHolder holder, final int position) {
        ImageFileIconUtils.mImageViewMainIcon(context, list.get(position), holder.iv);
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 转换list，文件浏览
                List<FileProjectDynamic> mFileList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    FileProjectDynamic entity = new FileProjectDynamic();
                    entity.url = list.get(i);
                    mFileList.add(entity);
                }
                // position is the one captured at bind time, and "图片查看" is passed along with the
                // list.
                FileLoaderUtil.getInstance(context).mFindFile(mFileList,position,"图片查看");
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class DailyPictureHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        public DailyPictureHolder(View view) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.iv);
        }
    }
}
