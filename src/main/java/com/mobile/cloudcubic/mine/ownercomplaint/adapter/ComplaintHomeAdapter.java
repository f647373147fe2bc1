/*
 * Binds each ComplaintInfo to a row of the complaint list. The row shows the content, passed
 * through Utils.isContentHtml, as its title, the time, and two status tags with coloured
 * backgrounds. The first tag's text and colour depend on statusid, and the second tag, which shows
 * strpj, is made visible only when statusid is 1. Rows are reused through a ViewHolder stored as
 * the view's tag.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.ownercomplaint.bean.ComplaintInfo;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

public class ComplaintHomeAdapter extends BaseAdapter{

    private List<ComplaintInfo> list;
    private Context context;
    private LayoutInflater inflater;

    public ComplaintHomeAdapter(Context context, List<ComplaintInfo> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        ViewHolder holder;
        // Child views are found only when a new row is inflated; a recycled row reads them from
        // its tag.
        if (null == v) {
            v = inflater.inflate(R.layout.ownercomplaint_home_item, null);
            holder = new ViewHolder();
            holder.titleTv = (TextView) v.findViewById(R.id.tv_title);
            holder.dateTv = (TextView) v.findViewById(R.id.tv_date);
            holder.statusTv1 = (TextView) v.findViewById(R.id.tv_status1);
            holder.statusTv2 = (TextView) v.findViewById(R.id.tv_status2);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final ComplaintInfo info = list.get(i);

        holder.titleTv.setText(Utils.isContentHtml(info.content));
        holder.dateTv.setText(info.time);
        // statusStr is set first and is then replaced by the switch when statusid is 0 or 1. For
        // any other id it stays, and the first tag's colour and the second tag's visibility are
        // left as an earlier bind set them.
        holder.statusTv1.setText(info.statusStr);

        // mutate() gives this row's background its own drawable state, so setting its colour does
        // not recolour the same background on other rows.
        GradientDrawable undrawable = (GradientDrawable) holder.statusTv1.getBackground().mutate();
        switch(info.statusid) {
            // Status 0 hides the second tag and colours the first with rankcolor, while status 1
            // shows the second tag and uses buleSky.
            case 0://待处理
                holder.statusTv1.setText("待处理");
                holder.statusTv2.setVisibility(View.GONE);
                undrawable.setColor(context.getResources().getColor(R.color.rankcolor));
                break;
            case 1://已解决
                holder.statusTv1.setText("已解决");
                holder.statusTv2.setVisibility(View.VISIBLE);
                undrawable.setColor(context.getResources().getColor(R.color.buleSky));
                break;
        }

        // The second tag is always filled with strpj and painted gray, even while it is hidden.
        holder.statusTv2.setText(info.strpj);
        GradientDrawable undrawable2 = (GradientDrawable) holder.statusTv2.getBackground();
        undrawable2.setColor(context.getResources().getColor(R.color.gray));
        return v;
    }

    class ViewHolder {
        public TextView titleTv;
        public TextView dateTv;
        public TextView statusTv1;
        public TextView statusTv2;
    }
}
