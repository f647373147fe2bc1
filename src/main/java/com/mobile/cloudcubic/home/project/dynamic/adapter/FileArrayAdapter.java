/*
 * Lists submission batches in a RecyclerView, each with a time and two nested three-column grids:
 * one for pictures and one for documents. Both grids use FileArrayItemAdapter, with this adapter
 * as the item-click listener, and carry their row position as a tag. A picture tap opens a photo
 * viewer over every picture from all batches, starting at the tapped one. A document tap opens a
 * local copy if one exists; otherwise it downloads the file on a background thread behind a
 * progress dialog, first showing a mobile-data warning when not on Wi-Fi. urlpath is written
 * before setDown runs and read by the download thread, and the handler made in setDown closes the
 * dialog when the thread ends.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.entity.ProjectPicFile;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.NetWorkFile;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewOnItemListener;
import com.mobile.cloudcubic.widget.recyclerview.SpacesItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileArrayAdapter extends RecycleAdapter implements RecyclerViewOnItemListener {
    private List<ProjectPicFile> mList;
    private Context mContext;
    /**
     * A single progress dialog is reused for every download from this adapter; its progress is
     * reset to 0 after each one.
     */
    private ProgressDialog dialog;
    /**
     * Set in onItemClick just before a download starts and read by the download thread.
     */
    private String urlpath;
    private Handler mHandler;

    public FileArrayAdapter(Context context, List<ProjectPicFile> mList) {
        super(context, mList);
        this.mList = mList;
        this.mContext = context;
        dialog = new ProgressDialog(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.home_project_dynamic_file_array_item, parent);
        ViewHolder itemViewHolder = new ViewHolder(view);
        return itemViewHolder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
        ProjectPicFile entity = mList.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;

        holder.fileTime.setText(entity.time);

        // picList and docList must be non-null; an empty list hides that grid instead of binding
        // it.
        if (entity.picList.size() > 0) {
            holder.picsGrid.setVisibility(View.VISIBLE);
            holder.picsGrid.setTag(position);
            // A new item adapter is built on every bind; the tag set above lets onItemClick find
            // this row.
            FileArrayItemAdapter adapter = new FileArrayItemAdapter(mContext, entity.picList, holder.picsGrid);
            adapter.setIsLayoutType(false);
            adapter.setFileOnItemClickListener(this);
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            holder.picsGrid.setLayoutManager(manager);
            // The spacing decoration is added only once per holder; adding it on every rebind
            // would stack the decorations and keep widening the gaps.
            if (holder.picsDecoration == null) {
                holder.picsDecoration = new SpacesItemDecoration(10);
                holder.picsGrid.addItemDecoration(holder.picsDecoration);
            }
            holder.picsGrid.setAdapter(adapter);
        } else {
            holder.picsGrid.setVisibility(View.GONE);
        }

        if (entity.docList.size() > 0) {
            holder.fileGrid.setVisibility(View.VISIBLE);
            holder.fileGrid.setTag(position);
            FileArrayItemAdapter adapter = new FileArrayItemAdapter(mContext, entity.docList, holder.fileGrid);
            adapter.setIsLayoutType(false);
            adapter.setFileOnItemClickListener(this);
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            holder.fileGrid.setLayoutManager(manager);
            if (holder.fileDecoration == null) {
                holder.fileDecoration = new SpacesItemDecoration(10);
                holder.fileGrid.addItemDecoration(holder.fileDecoration);
            }
            holder.fileGrid.setAdapter(adapter);
        } else {
            holder.fileGrid.setVisibility(View.GONE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView fileTime;  //文件时间

        public RecyclerView picsGrid;//图片

        public RecyclerView fileGrid;  //文件

        public View view;

        SpacesItemDecoration picsDecoration;

        SpacesItemDecoration fileDecoration;

        public ViewHolder(View convertView) {
            super(convertView);
            view = convertView;
            fileTime = (TextView) convertView.findViewById(R.id.submit_file_time);
            picsGrid = (RecyclerView) convertView.findViewById(R.id.submit_pics_grid);
            fileGrid = (RecyclerView) convertView.findViewById(R.id.submit_file_grid);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(RecyclerView parent, int position) {
        if (parent.getId() == R.id.submit_pics_grid) {
            ArrayList<PicsItems> picsData = new ArrayList<>();
            // posi counts the pictures in all rows before the tapped row, turning a per-row index
            // into an index in the flat list built below.
            int parentPosition = (Integer) parent.getTag();
            int posi = 0;
            // Example: with picture counts [2, 3, 1], a tap on index 1 of row 1 gives posi 2 and a
            // start index of 3, which is that row's second picture in the combined list.
            for (int i = 0; i < mList.size(); i++) {
                if (i < parentPosition) {
                    posi += mList.get(i).picList.size();
                }
                for (int k = 0; k < mList.get(i).picList.size(); k++) {
                    PicsItems entity = new PicsItems();
                    entity.setImg_url(Utils.getImageFileUrl(mList.get(i).picList.get(k).filePath));
                    entity.setTitle(mList.get(i).picList.get(k).fileName);
                    picsData.add(entity);
                }
            }

            Intent intent = new Intent();
            Bundle data = new Bundle();

            data.putInt("position", posi + position);
            data.putString("title", "文件预览");

            intent.putExtra("data", data);
            intent.putExtra("img_data", picsData);
            intent.setClass(mContext, PhotoViewActivity.class);
            mContext.startActivity(intent);
        } else {
            urlpath = Utils.getImageFileUrl(mList.get((Integer) parent.getTag()).docList.get(position).filePath);
            // The name is taken from the last '/' onward, slash included, so ".../a/b.pdf" yields
            // "/b.pdf" for the local path.
            String path = NetWorkFile.createDir(urlpath.substring(urlpath.lastIndexOf('/')));
            // An existing local copy is opened without any network check.
            if (Utils.fileIsExists(path)) {
                NetWorkFile.openFile(mContext, new File(path));
            } else {
                // If there is no active network at all, isWifi returns false, so the warning is
                // shown here too.
                if (!isWifi(mContext)) {
                    // The warning cannot be dismissed by touching outside it; "取消" just closes it
                    // without downloading.
                    new AlertDialog(mContext).builder().setTitle("流量提醒").setMsg("当前处于移动网络环境下，继续下载将产生手机流量").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setDown();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                } else {
                    setDown();
                }
            }
        }
    }

    public void setDown() {
        NetWorkFile.showDialog(dialog);
        // The handler is created here on the thread that calls setDown, which is the click thread,
        // so handleMessage runs there and can close the dialog.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                dialog.cancel();
                dialog.setProgress(0);
            }
        };
        loadDataThreah ldt = new loadDataThreah();
        ldt.start();
    }


    private boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // This is true only when the active network is Wi-Fi; mobile data or no connection returns
        // false.
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    class loadDataThreah extends Thread {
        public void run() {
            try {
                // The download uses the urlpath set by the latest document tap and shares the
                // progress dialog with the UI.
                NetWorkFile.showPDF(urlpath, mContext, dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs whether showPDF returned or threw, so the dialog is always closed and its
            // progress reset.
            mHandler.sendEmptyMessage(0);
        }
    }
}
