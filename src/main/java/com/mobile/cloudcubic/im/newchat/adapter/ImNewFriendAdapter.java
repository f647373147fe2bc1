/*
 * Fills a ListView with friend requests, one row per LinkManInfo showing avatar, name, introduce
 * text and either a status label or refuse/agree buttons. The adapter is the click listener for
 * both buttons, and each button's tag carries the row position, so onClick can pass the tapped
 * index to the NewFriendOperation callback. getItem and getItemId return no real data, so callers
 * map the position back into their own list.
 */
package com.mobile.cloudcubic.im.newchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;

/**
 * 新好友
 */

public class ImNewFriendAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<LinkManInfo> list;
    /**
     * Null until setNewFriendOperation is called; taps before that are ignored because onClick
     * checks it.
     */
    private ImNewFriendAdapter.NewFriendOperation operation = null;

    class ViewHolder {
        ImageActi headIv;
        TextView nametv;
        TextView stateTv;
        TextView refuseTv;
        TextView addTv;
        TextView numberTv;
        View lineView;
    }

    public ImNewFriendAdapter(Context context, ArrayList<LinkManInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root layout params of the item layout are not
            // taken from the ListView.
            convertView = inflater.inflate(R.layout.im_new_chat_new_friend_item, null);
            holder = new ViewHolder();
            holder.headIv = (ImageActi) convertView.findViewById(R.id.iv_head);
            holder.nametv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.lineView = convertView.findViewById(R.id.line_view);
            holder.addTv = (TextView) convertView.findViewById(R.id.tv_add);
            holder.refuseTv = (TextView) convertView.findViewById(R.id.tv_refuse);
            holder.numberTv = (TextView) convertView.findViewById(R.id.tv_content);
            holder.stateTv = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LinkManInfo info = list.get(position);
        ImagerLoaderUtil.getInstance(context).displayMyImage(info.headUrl, holder.headIv, R.drawable.default_portrait);
        holder.nametv.setText(info.name);
        holder.numberTv.setText(info.introduce);
        holder.refuseTv.setOnClickListener(this);
        holder.addTv.setOnClickListener(this);
        // Tags are reset on each bind so a recycled row reports the position it now shows.
        holder.refuseTv.setTag(position);
        holder.addTv.setTag(position);
        holder.stateTv.setText(info.statusStr);
        // isEdit 0 shows only the status text and 1 shows only the refuse and agree buttons; other
        // values change no visibility, so a recycled row keeps its previous state.
        switch (info.isEdit) {
            case 0://不可编辑
                holder.stateTv.setVisibility(View.VISIBLE);
                holder.refuseTv.setVisibility(View.GONE);
                holder.addTv.setVisibility(View.GONE);
                break;
            case 1:
                holder.stateTv.setVisibility(View.GONE);
                holder.refuseTv.setVisibility(View.VISIBLE);
                holder.addTv.setVisibility(View.VISIBLE);
                break;
        }
        // Example: with 3 requests only position 2 hides its divider, since getCount is 3.
        if (position == getCount() - 1) {//隐藏最后一条的横线
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    // 拒绝或同意好友申请
    public interface NewFriendOperation {
        void add(int position);

        void reject(int position);
    }

    @Override
    public void onClick(View view) {
        // Reads back the Integer position set in getView; the view id then chooses reject or add.
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.tv_refuse:// 拒绝
                if (operation != null) {
                    operation.reject(position);
                }
                break;
            case R.id.tv_add:// 同意
                if (operation != null) {
                    operation.add(position);
                }
                break;
        }
    }

    public void setNewFriendOperation(ImNewFriendAdapter.NewFriendOperation operation) {
        this.operation = operation;
    }

}
