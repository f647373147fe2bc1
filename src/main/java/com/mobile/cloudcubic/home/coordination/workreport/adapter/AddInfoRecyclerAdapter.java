/*
 * Shows each CopyPeople in the list as a row with a name label plus either a blue tile holding the
 * start of a company's name or a loaded avatar for a person. The adapter is its own row click
 * listener, and tapping a row removes that entry from the same list instance the caller passed in,
 * then redraws every row.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

// 增加可见成员的头像显示适配器
public class AddInfoRecyclerAdapter extends RecyclerView.Adapter<AddInfoRecyclerAdapter.ViewHolder> implements View.OnClickListener {
    private LayoutInflater inflater;
    /**
     * Public so callers can read back what is left after rows are tapped away; a null list shows
     * no rows.
     */
    public List<CopyPeople> list;
    private Context context;

    public AddInfoRecyclerAdapter(Context context, List<CopyPeople> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.home_workreport_add_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CopyPeople item = list.get(position);
        holder.nameTv.setText(item.name);
        // Each row carries its bind-time position as a tag, which onClick reads back to know what
        // to remove.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);
        // 如果是公司，用蓝色背景显示公司名字
        if (item.isCompany) {
            holder.headIv.setImageDrawable(context.getResources().getDrawable(R.color.buleSky));
            // Names of two or more characters show only their first two, e.g. "Acme" shows "Ac"; a
            // one-character name shows whole, and an empty name shows nothing.
            if(item.name.length()>1){
                holder.headTv.setText(item.name.substring(0,2));
            }else {
                holder.headTv.setText(item.name);
            }
        } else {
            // Clears any company initials left on a recycled holder before the avatar loads.
            holder.headTv.setText("");
            ImagerLoaderUtil.getInstance(context).displayMyImage(item.headUrl, holder.headIv, R.drawable.userhead_portrait);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    @Override
    public void onClick(View v) {
        // The tag unboxes to an int, so remove(int) drops by index rather than by object.
        int position = (Integer) (v.getTag());
        list.remove(position);
        // A full refresh rebinds every row, so each tag is reset to its new position; after
        // removing index 1 of 4, the old index 2 is retagged as 1.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView nameTv, headTv;// headTv ,显示名字
        ImageView headIv;// headIv ,显示头像

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headIv = (ImageView) itemView.findViewById(R.id.iv_head);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            headTv = (TextView) itemView.findViewById(R.id.tv_head);
        }
    }
}
