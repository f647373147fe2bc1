/*
 * Lists RoleEntity rows for role management, each with a colour swatch, the role name and an
 * authorised-people count. The rows have no selection icon. getView recycles rows through a
 * ViewHolder and sets every field on each bind from the role at that position.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.RoleEntity;
import java.util.List;

/**
 * 角色列表：色块、名称、授权人数
 */
public class RoleAuthorizeManageAdapter extends BaseAdapter {

    private Context mContext;
    private List<RoleEntity> mList;
    private LayoutInflater mInflater;

    public RoleAuthorizeManageAdapter(Context context, List<RoleEntity> list) {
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
            convertView = mInflater.inflate(R.layout.free_roles_role_item, parent, false);
            holder = new ViewHolder();
            holder.color = convertView.findViewById(R.id.role_color_view);
            holder.name = (TextView) convertView.findViewById(R.id.role_name_tx);
            holder.count = (TextView) convertView.findViewById(R.id.role_count_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RoleEntity e = mList.get(position);
        // The three channels go to Color.rgb, which gives an opaque colour; values are expected in
        // 0 to 255, so 0, 128, 255 gives an opaque blue.
        holder.color.setBackgroundColor(Color.rgb(e.colorR, e.colorG, e.colorB));
        holder.name.setText(e.name);
        // An id of 0 leaves the count empty. Otherwise authorizeCount is followed by "人", so 12
        // shows "12人".
        holder.count.setText(e.id == 0 ? "" : e.authorizeCount + "人");
        return convertView;
    }

    class ViewHolder {
        View color;
        TextView name;
        TextView count;
    }
}
