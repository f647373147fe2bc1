/*
 * Shows SmsDepartment names as clickable rows, each reporting its position to an
 * ItemClickListener. The first three rows get fixed icons chosen by position rather than by the
 * data, so the icons follow the order of the list passed in.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsDepartment;

import java.util.ArrayList;

public class SmsDepartmentAdapter extends RecyclerView.Adapter<SmsDepartmentAdapter.SmsDepartmentHolder> implements View.OnClickListener {
    private ArrayList<SmsDepartment> list;
    private Context context;
    private LayoutInflater inflater;
    private ItemClickListener listener;

    public SmsDepartmentAdapter(Context context, ArrayList<SmsDepartment> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public SmsDepartmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SmsDepartmentHolder holder = new SmsDepartmentHolder(inflater.inflate(R.layout.home_sms_add_people_item, null, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(SmsDepartmentHolder holder, int position) {
        // The adapter is the shared click handler, and the position in the tag tells onClick which
        // row was tapped.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);
        holder.nameTv.setText(list.get(position).name);
        // Positions 0, 1 and 2 each get their own icon; this code sets no icon for later
        // positions.
        if (position == 0) {
            holder.headIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_sms_in_service_staff_nor));
        } else if (position == 1) {
            holder.headIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_sms_project_manager_nor));
        } else if (position == 2) {
            holder.headIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_all_users_nor));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag set in onBindViewHolder. Clicks are dropped when no listener is
        // set.
        int position = (int) v.getTag();
        if (listener != null) {
            listener.itemClick(position);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped row's position, not the SmsDepartment itself.
     */
    public interface ItemClickListener {
        void itemClick(int position);
    }

    public class SmsDepartmentHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        ImageView headIv;

        public SmsDepartmentHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            headIv = (ImageView) itemView.findViewById(R.id.iv_head);
        }
    }
}
