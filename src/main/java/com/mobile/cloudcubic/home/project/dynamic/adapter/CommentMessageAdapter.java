/*
 * Shows one comment per row with avatar, name, date, message text and an optional image grid. Taps
 * on the message, name or date pass the row position to an optional FollowListens callback. Taps
 * on an image open a preview of all of that row's pictures, starting at the tapped one. The same
 * adapter is the scroll listener for every image grid and pauses image loading during flings.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageTextView;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class CommentMessageAdapter extends BaseAdapter implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private LayoutInflater mInflater;
    private Context context;

    /**
     * Each row maps to the bean at the same index; the adapter reads this list directly and does
     * not copy it.
     */
    private List<RemarkBean> lists;
    /**
     * Optional callback; while it is null, taps on the message, name and date do nothing.
     */
    private FollowListens listens;

    public CommentMessageAdapter(Context context, List<RemarkBean> lists) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position and id 0 for every row, so row data is reached only
        // through lists, as getView and the click handlers do.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final RemarkBean bean = lists.get(position);

        if (convertView == null) {
            // Inflating with a null parent means the root's layout_* attributes are not applied
            // from a parent.
            convertView = mInflater.inflate(R.layout.home_project_dynamic_comment_message_item, null);
            holder = new ViewHolder();
            holder.mMsgTv = (MessageTextView) convertView.findViewById(R.id.msg_tv_coment_message);
            holder.mGridView = (MyGridView) convertView.findViewById(R.id.gridview_comment_message);

            holder.nameTv = (TextView) convertView.findViewById(R.id.name_dynamic);
            holder.headIv = (CircleImageView) convertView.findViewById(R.id.head_dynamic);
            holder.dateTv = (TextView) convertView.findViewById(R.id.date_dynamic);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImagerLoaderUtil loaderUtil = ImagerLoaderUtil.getInstance(context);
        // The avatar is requested on every bind, with userhead_portrait passed as the default
        // drawable.
        loaderUtil.displayMyImage(bean.avatars, holder.headIv, R.drawable.userhead_portrait);

        // Concatenating with an empty string gives setText a String; a null field appears as the
        // text "null".
        holder.nameTv.setText("" + bean.realName);
        holder.dateTv.setText("" + bean.createTime);

        // The first two arguments are empty strings; only the memo is shown as the message body.
        holder.mMsgTv.setMessage("", "", "" + bean.memo);
        // The message, name and date views carry the row position as a tag, rewritten on each bind
        // because views are recycled, so onClick can report which row was tapped.
        holder.mMsgTv.setTag(position);
        holder.mMsgTv.setOnClickListener(this);

        holder.nameTv.setTag(position);
        holder.nameTv.setOnClickListener(this);

        holder.dateTv.setTag(position);
        holder.dateTv.setOnClickListener(this);


        // The grid is shown only when there are pictures, and a new MessageImgGridAdapter is built
        // on every bind; its tag gives onItemClick the row index.
        if (bean.pics != null && bean.pics.size() > 0) {
            holder.mGridView.setVisibility(View.VISIBLE);
            holder.mGridView.setAdapter(new MessageImgGridAdapter(context, bean.pics));
            holder.mGridView.setTag(position);
            holder.mGridView.setOnItemClickListener(this);
            holder.mGridView.setOnScrollListener(this);
        } else {
            holder.mGridView.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        private MessageTextView mMsgTv;
        private MyGridView mGridView;

        private TextView nameTv;
        private TextView dateTv;
        private CircleImageView headIv;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parentPosition is the row index read from the grid's tag, while position is the index of
        // the image within that row.
        int parentPosition = (Integer) parent.getTag();
        List<FileProjectDynamic> mFileList = new ArrayList<FileProjectDynamic>();
        // Example: if row 3 has 4 pictures and the second one is tapped, 4 URLs are collected and
        // the preview opens at index 1.
        for (int i = 0; i < lists.get(parentPosition).pics.size(); i++) {
            FileProjectDynamic entity = new FileProjectDynamic();
            entity.url = lists.get(parentPosition).pics.get(i).getImg_url();
            mFileList.add(entity);
        }
        FileLoaderUtil.getInstance(context).mFindFile(mFileList, position, "详情预览");
    }


    @Override
    public void onClick(View v) {
        if (listens != null) {
            // The same callback serves the message, name and date views; all three carry an
            // Integer position tag.
            listens.onClickFollow((Integer) v.getTag());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A fling pauses the loader queue and requests garbage collection; any other scroll state
        // resumes it.
        if (scrollState == SCROLL_STATE_FLING) {  // 快速滑动，暂停加载
            ImagerLoaderUtil.getInstance(context).pauseProcessingQueue();
            System.gc();
        } else {                                  // 其他状态，恢复加载图片
            ImagerLoaderUtil.getInstance(context).resumeProcessingQueue();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public void setFollowListens(FollowListens lis) {
        listens = lis;
    }

    /**
     * Receives the row's index in the list passed to the constructor.
     */
    public interface FollowListens {
        void onClickFollow(int position);
    }
}
