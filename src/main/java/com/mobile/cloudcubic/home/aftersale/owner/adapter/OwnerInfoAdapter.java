/*
 * Feeds a ListView with one row per ServiceInfo entry. A row layout is inflated only when no
 * recycled view is offered, and its child views are cached in a holder kept in the view's tag, so
 * later binds skip the lookups. Each bind copies the entry's title, content and time into the row,
 * then sets a fixed image and a fixed type label. The list is kept by reference, so any change to
 * it is seen on the next bind.
 */
package com.mobile.cloudcubic.home.aftersale.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceInfo;

import java.util.List;

public class OwnerInfoAdapter extends BaseAdapter {

    /**
     * Stored as given and not copied; a null list is allowed and counts as zero rows.
     */
    private List<ServiceInfo> list;
    private Context context;
    private LayoutInflater inflater;

    public OwnerInfoAdapter(Context context, List<ServiceInfo> list) {
        this.context = context;
        this.list = list;
        // The inflater is built once here, so getView does not look it up for every row.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so the ListView never calls getView with a
        // position into it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available: inflate one and store its
        // children in the tag; otherwise reuse the holder stored when that row was first built.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_after_sale_owner_fragment_item, null);
            holder.contentIv = (ImageView) convertView.findViewById(R.id.iv_content);
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            holder.statusTv = (TextView) convertView.findViewById(R.id.tv_status);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder.typeTv = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The ListView only asks for positions below getCount, so the list is non-null and the
        // index is in range here.
        ServiceInfo info = list.get(position);
        holder.contentIv.setImageDrawable(context.getResources().getDrawable(R.drawable.banner01));
        holder.titleTv.setText(info.title);
        holder.contentTv.setText(info.content);
        // A separator is appended, so a time of "2018-12-12 10:10" is shown as "2018-12-12 10:10 |
        // ", with the type label set separately next.
        holder.timeTv.setText(info.time + " | ");
        holder.typeTv.setText("维修");

        return convertView;
    }

    /**
     * Lives in the row's tag, so findViewById runs only once per inflated row.
     */
    private class ViewHolder {
        ImageView contentIv;
        TextView titleTv;
        TextView statusTv;
        TextView contentTv;
        TextView timeTv;
        TextView typeTv;
    }
}
