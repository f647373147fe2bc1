package com.mobile.cloudcubic.security.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.security.beans.LoginDeviceInfo;
import java.util.List;

/**
 * 登录过的设备：名称、时间、地点；点一行回调 itemClick
 */
public class LoginDeviceAdapter extends BaseAdapter {

    private Context mContext;
    private List<LoginDeviceInfo> mList;
    private LayoutInflater mInflater;

    public LoginDeviceAdapter(Context context, List<LoginDeviceInfo> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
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
            convertView = mInflater.inflate(R.layout.security_login_device_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.device_name_tx);
            holder.time = (TextView) convertView.findViewById(R.id.device_time_tx);
            holder.address = (TextView) convertView.findViewById(R.id.device_address_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LoginDeviceInfo e = mList.get(position);
        holder.name.setText(e.name);
        holder.time.setText(e.time);
        holder.address.setText(e.addRess);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.itemClick(position);
                }
            }
        });
        return convertView;
    }

    private LoginDeviceClickListener listener;

    public void setListener(LoginDeviceClickListener listener) {
        this.listener = listener;
    }

    /**
     * 点一台设备
     */
    public interface LoginDeviceClickListener {
        void itemClick(int i);
    }

    class ViewHolder {
        TextView name;
        TextView time;
        TextView address;
    }
}
