/*
 * Lists users found by search as LinkManInfo items in im_new_chat_recommend_item. Each row shows
 * the name, the mobile number and a round avatar from headUrl, with userhead_portrait as the
 * fallback.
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
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.ArrayList;

/**
 * 搜索到的用户：头像、姓名、手机号
 */
public class RecommendAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<LinkManInfo> mList;

    public RecommendAdapter(Context context, ArrayList<LinkManInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, since it is used without a guard.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.im_new_chat_recommend_item, parent, false);
        }
        LinkManInfo info = mList.get(position);
        ((TextView) convertView.findViewById(R.id.name_tx)).setText(info.name);
        ((TextView) convertView.findViewById(R.id.mobile_tx)).setText(info.mobile);
        // A null or failed headUrl shows userhead_portrait, and setting the image on every bind
        // replaces the recycled row's picture.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(info.headUrl,
                (CircleImageView) convertView.findViewById(R.id.head_img), R.drawable.userhead_portrait);
        return convertView;
    }
}
