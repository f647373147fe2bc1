/*
 * Binds ConstrGress entries into rows with an image, name, overdue status, planned start-to-finish
 * span, and contact name with phone. Layout id, inflater, context and the str helper come from
 * ListBaseAdapter, and a ViewHolder kept in each row's tag avoids repeated lookups.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.ConstrGress;
import java.util.List;

/**
 * 分部工程列表
 */
public class ConstrgressAdapter extends ListBaseAdapter<ConstrGress> {

    public ConstrgressAdapter(Context mContext, List<ConstrGress> list, int resourceId) {
        super(mContext, list, resourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Null parent root; the layout must contain the five ids found below, or the later
            // binds throw NullPointerException.
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.genImg = (ImageView) convertView.findViewById(R.id.gen_img);
            holder.title = (TextView) convertView.findViewById(R.id.gentitle);
            holder.state = (TextView) convertView.findViewById(R.id.gen_state);
            holder.time = (TextView) convertView.findViewById(R.id.gen_time);
            holder.name = (TextView) convertView.findViewById(R.id.gen_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ConstrGress entity = mList.get(position);
        // The stored path is converted to a full URL; R.drawable.defaultproject is passed as the
        // default image.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(entity.getPath()), holder.genImg, R.drawable.defaultproject);
        holder.title.setText(str(entity.getName()));
        holder.state.setText(str(entity.getIsOverDueStr()));
        // Joins the planned start and completion dates into one line between fixed labels.
        holder.time.setText("计划：" + str(entity.getPlansToStart()) + " 至 " + str(entity.getPlannedCompletion()));
        // Name and phone share one view, separated by two spaces.
        holder.name.setText(str(entity.getUserName()) + "  " + str(entity.getMobile()));
        return convertView;
    }

    class ViewHolder {
        ImageView genImg;
        TextView title;
        TextView state;
        TextView time;
        TextView name;
    }
}
