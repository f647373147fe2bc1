/*
 * Grid adapter that shows one square thumbnail for each FileProjectDynamic entry, loading the
 * entry's url into an ImageView through ImageFileIconUtils.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.ArrayList;

public class RewardImgGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<FileProjectDynamic> imageRows;

    public RewardImgGridAdapter(Context context, ArrayList<FileProjectDynamic> imageRows) {
        super();
        this.context = context;
        this.imageRows = imageRows;
        this.inflater = LayoutInflater.from(context);
    }

    class ViewHolder {
        public ImageView imageView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing rather than failing.
        return imageRows == null ? 0 : imageRows.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * @param position 位置
     * @param convertView  显示的view
     * @param parent 父容器
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and sizes a cell only when no recycled view is offered; a recycled view brings
        // its holder back through the tag.
        if (convertView == null) {// 若view为空，就初始化视图
            convertView = inflater.inflate(
                    R.layout.home_push_decoration_companydetails_indivgridimg_item,
                    null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.indiv_img);

            int screenW = context.getResources().getDisplayMetrics().widthPixels;
            int screenH = context.getResources().getDisplayMetrics().heightPixels;
            Log.i("TAG", screenH + "屏幕的宽高:" + screenW);
            int left = (int) context.getResources().getDimension(R.dimen.grid_left);
            int right = (int) context.getResources().getDimension(R.dimen.grid_right);
            int padingCount = (int) context.getResources().getDimension(R.dimen.grid_h);
            int FollowUpW = (int) context.getResources().getDimension(R.dimen.follow_up_w);
            // Example: a 1080 px screen with follow_up_w 100, grid_left and grid_right 20 each and
            // grid_h 10 gives (1080 - 100 - 20 - 20 - 20) / 3.5 = 262 px, used for both width and
            // height.
            int imgWidth = (int) ((screenW - FollowUpW - left - right - padingCount * 2) / 3.5);
            RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
            holder.imageView.setLayoutParams(laParams);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is bound on every call, so a recycled cell always shows the entry at its
        // current position.
        ImageFileIconUtils.mImageViewMainIcon(context,
                imageRows.get(position).url,
                holder.imageView);
        return convertView;
    }

}
