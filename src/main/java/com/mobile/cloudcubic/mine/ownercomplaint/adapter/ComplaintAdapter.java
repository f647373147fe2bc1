/*
 * Fills a ListView row for each OrderReplyInfo reply with a name, time, content, a round head
 * image, an optional grid of pictures and an optional read-only star rating with a label. Rows are
 * reused through a ViewHolder kept in the view's tag, so every bind sets each part's visibility
 * again instead of relying on the inflated defaults. The pictures go into a nested RecyclerView
 * that gets a new ComplainPicAdapter on each bind.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.ownercomplaint.bean.OrderReplyInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.RatingView;

import java.util.List;

public class ComplaintAdapter extends BaseAdapter {
    private Context context;
    private List<OrderReplyInfo> list;
    private LayoutInflater inflater;

    public ComplaintAdapter(Context context, List<OrderReplyInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem gives null and getItemId gives 0 for every position, so an item can only be
        // identified by its position in the list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its child views; a recycled row takes them back
        // from its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.ownercomplaint_detail_reply_item, null);
            holder = new ViewHolder();
            holder.pictureRecyv = (RecyclerView) view.findViewById(R.id.recyv_picture);
            holder.ratingView = (RatingView) view.findViewById(R.id.ratingView);
            holder.ivHead = (CircleImageView) view.findViewById(R.id.iv_head);
            holder.nameTv = (TextView) view.findViewById(R.id.tv_name);
            holder.timeTv = (TextView) view.findViewById(R.id.tv_time);
            holder.contentTv = (TextView) view.findViewById(R.id.tv_content);
            holder.juadgeLine = (LinearLayout) view.findViewById(R.id.line_juadge);
            holder.juadgeTv = (TextView) view.findViewById(R.id.tv_juadge_ststus);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        OrderReplyInfo info = list.get(position);
        holder.nameTv.setText(info.name);
        holder.timeTv.setText(info.time);
        holder.contentTv.setText(info.content);
        ImagerLoaderUtil.getInstance(context).displayMyImage(info.headUrl, holder.ivHead, R.drawable.userhead_portrait);
        // pisList has to be non-null here because size() is called on it. When it has entries, the
        // pictures are laid out three to a row. Otherwise the grid is hidden so that a reused row
        // does not keep another reply's pictures.
        if (info.pisList.size() > 0) {
            holder.pictureRecyv.setVisibility(View.VISIBLE);
            holder.pictureRecyv.setLayoutManager(new GridLayoutManager(context, 3));
            holder.pictureRecyv.setAdapter(new ComplainPicAdapter(context, info.pisList));
        } else {
            holder.pictureRecyv.setVisibility(View.GONE);
        }
        // A score of -1 hides the whole rating block. Any other value is shown on a RatingView
        // with touch turned off, so the user cannot change it.
        if (info.score != -1) {
            holder.juadgeLine.setVisibility(View.VISIBLE);
            holder.ratingView.setCanTouch(false);
            holder.ratingView.setSelection(info.score);
            String str = "";
            // Scores 1 to 5 each map to a fixed label. Any other value leaves str empty, so a
            // score of 0, for example, shows the rating block with blank text.
            switch (info.score) {
                case 1:
                    str = "差评";
                    break;
                case 2:
                    str = "不好";
                    break;
                case 3:
                    str = "一般";
                    break;
                case 4:
                    str = "满意";
                    break;
                case 5:
                    str = "非常好";
                    break;
            }
            holder.juadgeTv.setText(str);

        } else {
            holder.juadgeLine.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Caches the row's child views so that getView can rebind a recycled row without calling
     * findViewById again.
     */
    private class ViewHolder {
        CircleImageView ivHead;
        TextView nameTv;
        TextView timeTv;
        TextView contentTv;
        RecyclerView pictureRecyv;
        RatingView ratingView;
        LinearLayout juadgeLine;
        TextView juadgeTv;
    }
}
