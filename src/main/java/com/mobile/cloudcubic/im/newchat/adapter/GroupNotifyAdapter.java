/*
 * Fills a ListView with group join notifications, one row per LinkManInfo showing avatar, name,
 * introduce text and either a status label or refuse/agree buttons. The adapter itself is the
 * click listener for both buttons. Each button's tag holds the row position, so one onClick can
 * route a tap to the GroupNotifyOperation callback with the right index. getItem and getItemId
 * give no real data, so callers work with positions into their own list.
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
 * 群通知adapter
 */

public class GroupNotifyAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<LinkManInfo> list;
    /**
     * Null until setGroupNotifyOperation is called; onClick checks it, so taps before that are
     * ignored.
     */
    private GroupNotifyAdapter.GroupNotifyOperation operation = null;

    class ViewHolder {
        ImageActi headIv;
        TextView nametv;
        TextView stateTv;
        TextView refuseTv;
        TextView addTv;
        TextView numberTv;
        View lineView;
    }

    public GroupNotifyAdapter(Context context, ArrayList<LinkManInfo> list) {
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
            // Inflating with a null parent means the root layout params of the item layout are not
            // applied from a parent.
            convertView = inflater.inflate(R.layout.im_new_chat_group_notify_item, null);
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
        ImagerLoaderUtil.getInstance(context).displayMyImage(info.headUrl, holder.headIv, R.drawable.defaultgroupportrait);
        holder.nametv.setText(info.name);
        holder.numberTv.setText(info.introduce);
        holder.refuseTv.setOnClickListener(this);
        holder.addTv.setOnClickListener(this);
        // The position is stored on both buttons on every bind, so a recycled row reports its
        // current position and not the one it was created for.
        holder.refuseTv.setTag(position);
        holder.addTv.setTag(position);
        holder.stateTv.setText(info.statusStr);
        // isEdit 0 shows only the status text and 1 shows only the two buttons; any other value
        // sets no visibility here, so the row keeps whatever a recycled view last had.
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
        // Example: with 5 items, only position 4 hides its divider; getCount is called here, so
        // the list size is read again for each row.
        if (position == getCount() - 1) {//隐藏最后一条的横线
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    // 拒绝或同意加群
    public interface GroupNotifyOperation {
        void add(int position);

        void reject(int position);
    }

    @Override
    public void onClick(View view) {
        // The tag was set in getView as an Integer, so unboxing gives the row position.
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

    public void setGroupNotifyOperation(GroupNotifyAdapter.GroupNotifyOperation operation) {
        this.operation = operation;
    }

}
