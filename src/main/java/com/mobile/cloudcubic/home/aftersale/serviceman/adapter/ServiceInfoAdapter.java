/*
 * Renders a list of service records as list view rows for the service staff screen. getView
 * inflates a row only when no recycled view is given, caches its child views in a holder kept as
 * the view tag, and fills title, content and time from the record at the given position. The image
 * slot always shows the same banner drawable whatever the record.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.adapter;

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

/**
 * @Description:服务员界面的服务记录列表ADAPTER
 */
public class ServiceInfoAdapter extends BaseAdapter {
    private Context context;
    private List<ServiceInfo> list;
    private LayoutInflater inflater;

    public ServiceInfoAdapter(Context context, List<ServiceInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never called to read from it.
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
        ServiceInfoHolder holder;
        // Inflation and the findViewById lookups happen once per new row; recycled rows reuse the
        // holder from their tag.
        if (convertView == null) {
            holder = new ServiceInfoHolder();
            convertView = inflater.inflate(R.layout.home_after_sale_serviceman_fragment_item, null);
            holder.contentIv = (ImageView) convertView.findViewById(R.id.iv_content);
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            holder.statusTv = (TextView) convertView.findViewById(R.id.tv_status);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ServiceInfoHolder) convertView.getTag();
        }
        // Position is always within 0 to getCount() minus one, so the lookup stays in range while
        // the list is unchanged.
        ServiceInfo serviceInfo = list.get(position);

        //图片预留
        holder.contentIv.setImageDrawable(context.getResources().getDrawable(R.drawable.banner01));
        holder.titleTv.setText(serviceInfo.title);//标题
        holder.contentTv.setText(serviceInfo.content);//内容
        holder.timeTv.setText(serviceInfo.time);//时间
        return convertView;
    }

    private class ServiceInfoHolder {
        ImageView contentIv;
        TextView titleTv;
        TextView contentTv;
        TextView statusTv;
        TextView timeTv;
    }
}
