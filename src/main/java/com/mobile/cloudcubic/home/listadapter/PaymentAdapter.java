/*
 * Binds ProjectGen records into a payment row with its own ViewHolder: image, title, an address
 * built from property, floor and room codes, and five amount fields. Unlike the GenListAdapter
 * family, it inflates and binds every view itself and recycles rows through the view tag.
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
import com.mobile.cloudcubic.home.entity.ProjectGen;
import java.util.List;

/**
 * 项目付款列表
 */
public class PaymentAdapter extends ListBaseAdapter<ProjectGen> {

    public PaymentAdapter(Context mContext, List<ProjectGen> list, int resourceId) {
        super(mContext, list, resourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row and cached in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.genImg = (ImageView) convertView.findViewById(R.id.gen_img);
            holder.title = (TextView) convertView.findViewById(R.id.gentitle);
            holder.address = (TextView) convertView.findViewById(R.id.gen_address);
            holder.income = (TextView) convertView.findViewById(R.id.jinz_tx);
            holder.expend = (TextView) convertView.findViewById(R.id.zhic_tx);
            holder.payable = (TextView) convertView.findViewById(R.id.yingf_tx);
            holder.overdue = (TextView) convertView.findViewById(R.id.yuq_tx);
            holder.added = (TextView) convertView.findViewById(R.id.zengz_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProjectGen entity = mList.get(position);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(entity.getImgPath()), holder.genImg, R.drawable.defaultproject);
        holder.title.setText(str(entity.getProjectname()));
        // The address pieces are joined without separators: for example, property "A", floor "3"
        // and room "01" give "A301".
        holder.address.setText(str(entity.getPropertyName()) + str(entity.getFloorCode()) + str(entity.getRoomCode()));
        // These five values use "" + instead of str, so their text is Java's string conversion of
        // whatever the getters return.
        holder.income.setText("" + entity.getAllmoney());
        holder.expend.setText("" + entity.getRealPrice());
        holder.payable.setText("" + entity.getYfPrice());
        holder.overdue.setText("" + entity.getWk());
        holder.added.setText("" + entity.getZzj());
        return convertView;
    }

    /**
     * Holds the eight child views of one payment row.
     */
    class ViewHolder {
        ImageView genImg;
        TextView title;
        TextView address;
        TextView income;
        TextView expend;
        TextView payable;
        TextView overdue;
        TextView added;
    }
}
