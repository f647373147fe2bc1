package com.mobile.cloudcubic.mine.workorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.workorder.bean.TabInfo;
import java.util.List;

/**
 * 工单筛选的选项名
 */
public class TabNameAdapter extends BaseAdapter {

    private Context mContext;
    private List<TabInfo> mList;
    private LayoutInflater mInflater;

    public TabNameAdapter(Context context, List<TabInfo> list) {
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
            convertView = mInflater.inflate(R.layout.mine_workorder_tabname_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tab_name_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TabInfo e = mList.get(position);
        holder.name.setText(e.name);
        return convertView;
    }

    class ViewHolder {
        TextView name;
    }
}
