/*
 * List adapter for comments. Each row shows an avatar, a display name, the comment text and a time
 * from a CommentModel. The row layout is passed in, and recycled rows are filled again on every
 * getView. setdata swaps the list without notifying the view, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.mobile.cloudcubic.event.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.event.entity.CommentModel;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 评论列表：头像、名字、内容、时间
 */
public class MunicationAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CommentModel> mList;
    /**
     * Any layout used here must contain the four comment view ids that getView looks up.
     */
    private int resourceId;

    public MunicationAdapter(Context context, ArrayList<CommentModel> list, int resourceId) {
        this.mContext = context;
        this.mList = list;
        this.resourceId = resourceId;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never called on it.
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
            // Inflating with the parent but attachToRoot false keeps the row's layout params
            // without adding it twice.
            convertView = LayoutInflater.from(mContext).inflate(resourceId, parent, false);
        }
        // The name shows showName when it is not empty and falls back to nickName otherwise.
        CommentModel e = mList.get(position);
        // The default head image is passed for rows where the avatar URL does not load.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(e.getavatars(), (CircleImageView) convertView.findViewById(R.id.comment_head_img), R.drawable.userhead_portrait);
        ((TextView) convertView.findViewById(R.id.comment_name_tx)).setText(!TextUtils.isEmpty(e.getshowName()) ? e.getshowName() : e.getnickName());
        ((TextView) convertView.findViewById(R.id.comment_content_tx)).setText(e.getcommentContent());
        ((TextView) convertView.findViewById(R.id.comment_time_tx)).setText(e.getcreateTime());
        return convertView;
    }

    /**
     * Replaces the list reference only; the list does not refresh until notifyDataSetChanged is
     * called.
     */
    public void setdata(ArrayList<CommentModel> list) {
        this.mList = list;
    }
}
