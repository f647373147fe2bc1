/*
 * Binds a list of group members into a RecyclerView, one row per LinkManInfo with avatar and name.
 * Names of members whose membertype is 1 or 2 get one colour and all others another. Tapping a row
 * reports its adapter position to the DeleteListener set by the caller; if none is set, taps do
 * nothing.
 */
package com.mobile.cloudcubic.im.newchat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 群成员适配器
 */
public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.ViewHolder> {

    private Context context;

    /**
     * Public, so callers can change it directly; they must then notify the adapter so the position
     * given to DeleteListener still matches.
     */
    public List<LinkManInfo> list;

    private LayoutInflater inflater;

    public GroupMemberAdapter(Context context, List<LinkManInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty view rather than a crash.
        return list == null ? 0 : list.size();
    }

    @Override
    public GroupMemberAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GroupMemberAdapter.ViewHolder viewHolder = new GroupMemberAdapter.ViewHolder(
                inflater.inflate(R.layout.im_new_chat_edit_group_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final GroupMemberAdapter.ViewHolder holder, final int position) {
        LinkManInfo info = list.get(position);

        holder.nameTv.setText(info.name);
        // Member types 1 and 2 share the colour wuse39; any other value, including 0, uses wuse44.
        if (info.membertype == 1 || info.membertype == 2) {
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse39));
        } else {
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse44));
        }
        ImagerLoaderUtil.getInstance(context).displayMyImage(info.headUrl, holder.headIv, R.drawable.default_portrait);

        // The listener is replaced on every bind, so a recycled row always reports the position it
        // was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is the one captured at bind time; if items are removed without
                    // a rebind, the callback can receive a stale index.
                    listener.delete(position);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headIv;
        TextView nameTv;
        View itemView;

        public ViewHolder(View view) {
            super(view);
            headIv = (ImageView) view.findViewById(R.id.iv_head);
            nameTv = (TextView) view.findViewById(R.id.tv_name);
            itemView = view;
        }
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Null until setListener is called; onBindViewHolder checks it before each call.
     */
    DeleteListener listener;

    // 点击删除群成员的时候回调
    public interface DeleteListener {
        void delete(int position);
    }

}
