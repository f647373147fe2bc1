/*
 * Binds the user's own Housing listings to recycled rows and sends taps on their action buttons to
 * an OnIsListingListener. getView fills a ViewHolder and reuses HousingReAdapter's static join,
 * bindLables and bindImages, so labels and images render the same way in both lists. Each
 * clickable view gets its row position as a tag keyed by R.id.house_title_tx, and onClick reads
 * that tag back to find the entity. The entity's fullText string serves as the expand state:
 * onClick flips it and getView reads it.
 */
package com.mobile.cloudcubic.home.push.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.push.house.entity.Housing;

import java.util.List;

/**
 * 我的房源：日期、类型、标题、内容（可展开全文）、状态；编辑、置顶、删除、发布、撤回
 */
public class ListingsAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private List<Housing> mList;
    private int resourceId;
    /**
     * Null until setOnListingListener is called; while it is null, onClick still toggles full text
     * and ignores the other buttons.
     */
    private OnIsListingListener mListener;

    /**
     * The context is used only to get the inflater. The list is kept by reference, so edits to it
     * appear after notifyDataSetChanged.
     */
    public ListingsAdapter(Context context, List<Housing> list, int resourceId) {
        this.mList = list;
        this.resourceId = resourceId;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnListingListener(OnIsListingListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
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
        ViewHolder holder;
        // Child views are found once per inflated row; recycled rows get them back from the
        // ViewHolder tag.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.day = (TextView) convertView.findViewById(R.id.listing_day_tx);
            holder.month = (TextView) convertView.findViewById(R.id.listing_month_tx);
            holder.type = (TextView) convertView.findViewById(R.id.house_type_tx);
            holder.title = (TextView) convertView.findViewById(R.id.house_title_tx);
            holder.info = (TextView) convertView.findViewById(R.id.house_info_tx);
            holder.content = (TextView) convertView.findViewById(R.id.house_content_tx);
            holder.fullText = (TextView) convertView.findViewById(R.id.house_fulltext_tx);
            holder.lables = (LinearLayout) convertView.findViewById(R.id.house_lable_linear);
            holder.images = (LinearLayout) convertView.findViewById(R.id.house_img_linear);
            holder.status = (TextView) convertView.findViewById(R.id.listing_status_tx);
            holder.edit = (TextView) convertView.findViewById(R.id.listing_edit_tx);
            holder.top = (TextView) convertView.findViewById(R.id.house_top_tx);
            holder.delete = (TextView) convertView.findViewById(R.id.listing_delete_tx);
            holder.release = (TextView) convertView.findViewById(R.id.listing_release_tx);
            holder.anti = (TextView) convertView.findViewById(R.id.listing_anti_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Housing entity = mList.get(position);
        holder.day.setText(entity.getDay());
        holder.month.setText(entity.getMonth());
        holder.type.setText(entity.getTypeStr());
        holder.title.setText(entity.getTitle());
        // Builds the same info line as the feed: the non-empty parts of type, area, price and
        // address, joined by two spaces.
        holder.info.setText(HousingReAdapter.join(entity.getHouseType(), entity.getArea(), entity.getPrice(), entity.getAddress()));
        holder.content.setText(entity.getContent());
        // Only "收起" removes the 3-line clip; null or "全文" keeps it.
        holder.content.setMaxLines("收起".equals(entity.getFullText()) ? Integer.MAX_VALUE : 3);
        holder.fullText.setText(entity.getFullText());
        HousingReAdapter.bindLables(holder.lables, entity.getLable());
        // Images show only when isImage is 1; otherwise the strip is hidden.
        HousingReAdapter.bindImages(holder.images, entity.getIsImage() == 1 ? entity.getImages() : null);
        holder.status.setText(entity.getStatusStr());
        // Tags and listeners are set on every bind because a recycled row can now stand for a
        // different position.
        for (View v : new View[]{holder.fullText, holder.edit, holder.top, holder.delete, holder.release, holder.anti}) {
            v.setTag(R.id.house_title_tx, position);
            v.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the keyed tag set in getView; the listener receives the entity's
        // id, not the position.
        Housing entity = mList.get((Integer) v.getTag(R.id.house_title_tx));
        int id = v.getId();
        if (id == R.id.house_fulltext_tx) {
            // Here the listener hears of the toggle before the redraw, the reverse of the order in
            // HousingReAdapter; fullText has already flipped in both cases.
            entity.setFullText("收起".equals(entity.getFullText()) ? "全文" : "收起");
            if (mListener != null) {
                mListener.onExtendListingClick(entity.getId());
            }
            notifyDataSetChanged();
            return;
        }
        if (mListener == null) {
            return;
        }
        if (id == R.id.listing_edit_tx) {
            // Edit passes the type label along with the id.
            mListener.onListingClick(entity.getId(), entity.getTypeStr());
        } else if (id == R.id.house_top_tx) {
            mListener.onCopyClick(entity.getId());
        } else if (id == R.id.listing_delete_tx) {
            mListener.onDeleteClick(entity.getId());
        } else if (id == R.id.listing_release_tx) {
            mListener.onReleaseClick(entity.getId());
        } else if (id == R.id.listing_anti_tx) {
            mListener.onAntitrialClick(entity.getId());
        }
    }

    /** 我的房源操作回调 */
    public interface OnIsListingListener {
        void onListingClick(int id, String type);//编辑

        void onExtendListingClick(int id);//展开全文

        void onCopyClick(int id);//置顶

        void onDeleteClick(int id);//删除

        void onReleaseClick(int id);//发布

        void onAntitrialClick(int id);//撤回
    }

    class ViewHolder {
        TextView day;
        TextView month;
        TextView type;
        TextView title;
        TextView info;
        TextView content;
        TextView fullText;
        LinearLayout lables;
        LinearLayout images;
        TextView status;
        TextView edit;
        TextView top;
        TextView delete;
        TextView release;
        TextView anti;
    }
}
