/*
 * Lists WiFi check-in points from CompanyMember entries, showing each one's name and its mobile
 * value as the MAC address, with a delete button per row. A delete tap passes the row position to
 * the OperationWifi listener set through setOprationListener. Removing the entry and refreshing is
 * left to that listener. Rows recycle through a ViewHolder stored in the view tag.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.CompanyMember;

import java.util.List;

/**
 * WiFi打卡点列表：WiFi名称、MAC地址，可删除
 */
public class WiFiSignInAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<CompanyMember> mList;
    /**
     * Optional. While it is unset, delete taps do nothing.
     */
    private OperationWifi mListener;

    public WiFiSignInAdapter(Context context, List<CompanyMember> list) {
        this.mList = list;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOprationListener(OperationWifi listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_coordination_wifi_signin_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.wifi_name_tx);
            holder.mac = (TextView) convertView.findViewById(R.id.wifi_mac_tx);
            holder.delete = (TextView) convertView.findViewById(R.id.wifi_delete_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CompanyMember entity = mList.get(position);
        holder.name.setText(entity.name);
        // The MAC address is carried in the entity's mobile field.
        holder.mac.setText(entity.mobile);
        // A new listener is set on every bind, so a recycled row reports the position it now shows
        // rather than the one it was first built for.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.delete(position);
                }
            }
        });
        return convertView;
    }

    /** 删除WiFi */
    public interface OperationWifi {
        /**
         * Receives the adapter position of the tapped row, as of the row's last bind.
         */
        void delete(int position);
    }

    class ViewHolder {
        TextView name;
        TextView mac;
        TextView delete;
    }
}
