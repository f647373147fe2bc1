/*
 * Binds FianFlowingWater records into a ledger row: the date parts, a type title, project and
 * company text, and an amount and balance pair. Rows recycle through a ViewHolder kept as the view
 * tag. Every text value goes through str, so null shows as empty.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.information.entity.FianFlowingWater;
import java.util.List;

/**
 * 财务流水列表
 */
public class FianFlowingAdapter extends ListBaseAdapter<FianFlowingWater> {

    public FianFlowingAdapter(Context mContext, List<FianFlowingWater> list, int resourceId) {
        super(mContext, list, resourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.year = (TextView) convertView.findViewById(R.id.year_tx);
            holder.month = (TextView) convertView.findViewById(R.id.month_tx);
            holder.day = (TextView) convertView.findViewById(R.id.cohetij_tx);
            holder.title = (TextView) convertView.findViewById(R.id.cohetitle_tx);
            holder.content = (TextView) convertView.findViewById(R.id.coheconter_tx);
            holder.leftName = (TextView) convertView.findViewById(R.id.left_wuse_tx);
            holder.leftValue = (TextView) convertView.findViewById(R.id.left_red_tx);
            holder.rightName = (TextView) convertView.findViewById(R.id.right_wuse_tx);
            holder.rightValue = (TextView) convertView.findViewById(R.id.right_red_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FianFlowingWater entity = mList.get(position);
        // Year, month and time go into separate views exactly as the entity supplies them; no date
        // parsing happens here.
        holder.year.setText(str(entity.getYear()));
        holder.month.setText(str(entity.getMonth()));
        holder.day.setText(str(entity.getTime()));
        holder.title.setText(str(entity.getByTypeName()));
        // Project and company share one line, separated by two spaces; a null company leaves the
        // project followed by those spaces.
        holder.content.setText(str(entity.getProject()) + "  " + str(entity.getCompanyname()));
        // Captions are rewritten on every bind, so a recycled row always shows the amount and
        // balance labels next to getRealPrice and getYe.
        holder.leftName.setText("金额");
        holder.leftValue.setText(str(entity.getRealPrice()));
        holder.rightName.setText("余额");
        holder.rightValue.setText(str(entity.getYe()));
        return convertView;
    }

    /**
     * Caches the nine child views of one row so that getView skips findViewById when a view is
     * reused.
     */
    class ViewHolder {
        TextView year;
        TextView month;
        TextView day;
        TextView title;
        TextView content;
        TextView leftName;
        TextView leftValue;
        TextView rightName;
        TextView rightValue;
    }
}
