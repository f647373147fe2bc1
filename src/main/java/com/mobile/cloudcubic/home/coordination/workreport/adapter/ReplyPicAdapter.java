/*
 * Shows local image files, given as path strings, as thumbnails, each with a delete icon. Deleting
 * removes the path from the list passed in, which is the caller's own list, and then rebinds every
 * row. Images are decoded at reduced size and colour depth to keep memory low.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;

import java.lang.ref.SoftReference;
import java.util.List;

public class ReplyPicAdapter extends RecyclerView.Adapter<ReplyPicAdapter.PictureHolder> {

    private Context context;
    private List<String> list;
    private LayoutInflater inflater;

    public ReplyPicAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PictureHolder holder = new PictureHolder(inflater.inflate(R.layout.home_workreport_daily_reply_pic_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, final int position) {

        BitmapFactory.Options options = new BitmapFactory.Options();

        // A sample size of 2 halves each dimension. For example, a 4000x3000 file decodes as
        // 2000x1500, a quarter of the pixels.
        options.inSampleSize = 2;

        // RGB_565 stores 2 bytes per pixel and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bitmap;

        // decodeFile yields null when the path cannot be decoded, and the image view is then left
        // empty.
        SoftReference sr = new SoftReference(BitmapFactory.decodeFile(list.get(position), options));

        bitmap = (Bitmap) sr.get();

        holder.iv.setImageBitmap(bitmap);

        holder.deleteIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The position is captured when the row is bound. notifyDataSetChanged rebinds
                // every row, so each delete button gets an index that fits the shortened list.
                list.remove(position);

                notifyDataSetChanged();

            }

        });

    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return list == null ? 0 : list.size();
    }

    public class PictureHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        ImageView deleteIv;

        public PictureHolder(View view) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.iv);
            deleteIv = (ImageView) view.findViewById(R.id.iv_delete);
        }

    }
}
