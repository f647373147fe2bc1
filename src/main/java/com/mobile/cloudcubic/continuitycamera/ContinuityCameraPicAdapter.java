/*
 * Feeds a RecyclerView of numbered photo thumbnails from a list of strings that are either remote
 * addresses or local file paths. Binding picks a loader by how each string looks, sets a one-based
 * number label, hides the progress label, and sends taps and long presses to one optional listener
 * by row position.
 */
package com.mobile.cloudcubic.continuitycamera;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.zfdang.multiple_images_selector.utilities.DraweeUtils;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import java.io.File;
import java.util.List;

public class ContinuityCameraPicAdapter extends RecyclerView.Adapter<ContinuityCameraPicAdapter.PicViewHolder> {
    private LayoutInflater layoutInflater ;
    /**
     * The caller's own list object; changes to it show only after the caller notifies the adapter.
     */
    private List<String> photoUrl;
    private Context context;
    /**
     * Only one listener is held: a later addItemClickListener call replaces it, and while it is
     * null taps do nothing.
     */
    private ConIPicItemClickListener iPicItemClickListener;//点击事件接口

    public ContinuityCameraPicAdapter(Context context, List<String> mList) {
        photoUrl = mList;
        layoutInflater =LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PicViewHolder holder =new PicViewHolder(layoutInflater.inflate(R.layout.continuitycamera_continutitycamera_pic_item,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(final PicViewHolder holder, final int position) {
        if(photoUrl.get(position).contains(Utils.mIncluteDomain)){
            ImagerLoaderUtil.getInstance(holder.imageView.getContext())
                    .displayMyImage(photoUrl.get(position),
                            holder.imageView, R.drawable.default_image);
        }else if(photoUrl.get(position).contains("http://")) {
            ImagerLoaderUtil.getInstance(holder.imageView.getContext())
                    .displayMyImage(photoUrl.get(position),
                            holder.imageView, R.drawable.default_image);
        }else{
            Uri newURI;
            File imageFile =  new File(photoUrl.get(position));
            // A path whose file is missing, such as a deleted photo, falls back to the
            // default_image resource URI.
            if(imageFile.exists()){
                newURI = Uri.fromFile(imageFile);
            }else{
                newURI = FileUtils.getUriByResId(R.drawable.default_image);
            }
            DraweeUtils.showThumb(newURI, holder.imageView);
        }

        // One-based label: position 0 shows "1", position 4 shows "5".
        holder.numberTv.setText(position+1+"");

        // Passes the position this row was bound with.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iPicItemClickListener!=null)
                    iPicItemClickListener.click(position);
            }
        });

        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(iPicItemClickListener!=null)
                    iPicItemClickListener.longClick(position);
                // Returning true consumes the long press, so the click handler does not also fire
                // for it.
                return true;
            }
        });

        // Reset on every bind so a recycled row does not carry over a visible progress label or
        // its background.
        holder.progressTv.setVisibility(View.GONE);
        holder.progressTv.setBackgroundDrawable(null);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return photoUrl==null?0:photoUrl.size();
    }

    /**
     * 对外开放的点击事件
     */
    public void addItemClickListener(ConIPicItemClickListener iPicItemClickListener){
        this.iPicItemClickListener = iPicItemClickListener;
    }

    /**
     * 点击事件
     */
    public interface ConIPicItemClickListener{
        void click(int position);//单击
        void longClick(int position);//长按
    }

    public class PicViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView imageView;
        private TextView numberTv, progressTv;
        public PicViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.gallery_item_img);
            numberTv = (TextView) itemView.findViewById(R.id.tv_number);
            progressTv = (TextView) itemView.findViewById(R.id.tv_progress);
        }
    }
}
