/*
 * Shows up to nine pictures, each decoded from a file path, with a 1-based number and a progress
 * badge, and forwards taps and long presses on a picture to an IPicItemClickListener. A full bind
 * draws the picture and hides the badge. Upload progress arrives as partial binds whose first
 * payload is an integer: 100 means finished, -1 means reset and any other value is a percent. The
 * fields set, anim and currentPosition are shared by all rows and track the single running badge
 * animation, so only one row animates at a time.
 */
package com.mobile.cloudcubic.home.scanup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.io.File;
import java.util.List;

public class CameraPicAdapter2 extends RecyclerView.Adapter<CameraPicAdapter2.PicViewHolder> {

    private List<String> bitmapList;
    private LayoutInflater layoutInflater;
    private IPicItemClickListener iPicItemClickListener;
    private Context context;
    /**
     * True when no badge animation is running; cleared when an animation starts and set again on a
     * payload of 100 or -1.
     */
    private boolean set = true;
    private AnimationDrawable anim;
    private int currentPosition;

    public CameraPicAdapter2(Context context, List<String> bitmapList) {
        this.bitmapList = bitmapList;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PicViewHolder holder = new PicViewHolder(layoutInflater.inflate(R.layout.home_scanup_pic_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(PicViewHolder holder, final int position) {
        // Decoding runs on every full bind; a missing file gives a null bitmap, which leaves the
        // image empty.
        Bitmap bitmap = getBitmap(bitmapList.get(position));
        holder.imageView.setImageBitmap(bitmap);
        holder.numberTv.setText((position + 1) + "");
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time; the listener must be registered
                // through addItemClickListener before the first tap.
                iPicItemClickListener.click(position);
            }
        });
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                iPicItemClickListener.longClick(position);
                return true;
            }
        });
        // A full bind always hides the badge, so progress appears only through payload binds.
        holder.progressTv.setVisibility(View.GONE);
        holder.progressTv.setBackgroundDrawable(null);

    }


    private Bitmap getBitmap(String filePath) {
        File f = new File(filePath);
        Bitmap bitmap = null;
        int maxLength = 209715;
        if (f.exists()) {
            // Files up to maxLength are still decoded at half size. Larger ones use the file
            // length divided by maxLength, and that division is integer, so 1,000,000 bytes gives
            // 4 and 300,000 bytes gives 1, a full-size decode.
            int inSampleSize = 2;
            if(f.length()>maxLength){
                inSampleSize = (int) (f.length() / maxLength + 0.5);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            bitmap = BitmapFactory.decodeFile(filePath, options);
        }
        return bitmap;
    }
    
    @Override
    public void onBindViewHolder(PicViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            //进行刷新
            int payload = (int) payloads.get(0);
            if (payload == 100) {
                holder.progressTv.setVisibility(View.VISIBLE);
                holder.progressTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_00000));
                holder.progressTv.setText("完成");
                set = true;
                if (anim != null) {
                    anim.stop();
                }
            } else if (payload == -1) {
                holder.progressTv.setVisibility(View.GONE);
                holder.progressTv.setBackgroundDrawable(null);
                set = true;
                if (anim != null) {
                    anim.stop();
                }
            } else {
                holder.progressTv.setText(payload + "%");
                // A new animation starts only when none is running or the update comes from a
                // different row. For example, 10% then 20% on row 0 starts the animation once and
                // then only changes the text, while a later 5% on row 1 starts a fresh animation
                // there and takes over anim.
                if (set||currentPosition!=position) {
                    holder.progressTv.setVisibility(View.VISIBLE);
                    holder.progressTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_anim));
                    anim = (AnimationDrawable) holder.progressTv.getBackground();
                    anim.start();
                    set = false;
                    currentPosition = position;
                }

            }
        }
    }

    public class PicViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView numberTv;
        private TextView progressTv;

        public PicViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_pics_img);
            numberTv = (TextView) itemView.findViewById(R.id.tv_number);
            progressTv = (TextView) itemView.findViewById(R.id.tv_progress);
        }
    }

    @Override
    public int getItemCount() {
        // The count is capped at nine, so paths beyond the ninth are never shown.
        int count;
        if (bitmapList == null) {
            count = 0;
        } else if (bitmapList.size() > 9) {
            count = 9;
        } else {
            count = bitmapList.size();
        }
        return count;
    }

    public void addItemClickListener(IPicItemClickListener iPicItemClickListener) {
        this.iPicItemClickListener = iPicItemClickListener;

    }

    public interface IPicItemClickListener {
        void click(int i);

        void longClick(int i);
    }

}
