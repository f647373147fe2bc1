/*
 * Lists group chats from GroupInfo items in im_new_chat_group_item. Each row shows the group name,
 * the introduction (hidden when blank), and a round avatar with userhead_portrait as the fallback.
 */
package com.mobile.cloudcubic.im.newchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.im.newchat.bean.GroupInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.ArrayList;

/**
 * 群聊列表：群头像、群名、群介绍
 */
public class ImGroupAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<GroupInfo> mList;

    public ImGroupAdapter(Context context, ArrayList<GroupInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; there is no guard here.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.im_new_chat_group_item, parent, false);
        }
        GroupInfo info = mList.get(position);
        ((TextView) convertView.findViewById(R.id.group_name_tx)).setText(info.groupname);
        TextView introduce = (TextView) convertView.findViewById(R.id.group_info_tx);
        introduce.setText(info.introduce);
        // Visibility is set both ways on every bind, because a recycled row that was hidden for a
        // blank introduction must be shown again for a group that has one.
        introduce.setVisibility(info.introduce == null || info.introduce.equals("") ? View.GONE : View.VISIBLE);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(info.groupavatars,
                (CircleImageView) convertView.findViewById(R.id.group_head_img), R.drawable.userhead_portrait);
        return convertView;
    }
}
