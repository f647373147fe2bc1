/*
 * Lists friends or group members as PeopleModel items in the layout given by resourceId. Each row
 * shows the real name, then the signature or, when there is none, the username, and a round avatar
 * with userhead_portrait as the fallback. A null list counts as empty.
 */
package com.mobile.cloudcubic.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.ArrayList;

/**
 * 好友、群成员：头像、姓名、签名
 */
public class FriendAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<PeopleModel> mList;
    private int resourceId;

    public FriendAdapter(Context context, ArrayList<PeopleModel> list, int resourceId) {
        this.mContext = context;
        this.mList = list;
        this.resourceId = resourceId;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
            convertView = LayoutInflater.from(mContext).inflate(resourceId, parent, false);
        }
        // The second line uses the username when the signature is null or empty; for example,
        // signature "" and username "user01" show "user01".
        PeopleModel people = mList.get(position);
        ((TextView) convertView.findViewById(R.id.friend_name_tx)).setText(people.getrealname());
        ((TextView) convertView.findViewById(R.id.friend_info_tx)).setText(TextUtils.isEmpty(people.getsignature()) ? people.getusername() : people.getsignature());
        // The fallback image shows while the avatar loads or when it is missing, and because it is
        // set on every bind, a recycled row does not keep the old picture.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(people.getavatars(),
                (CircleImageView) convertView.findViewById(R.id.friend_head_img), R.drawable.userhead_portrait);
        return convertView;
    }
}
