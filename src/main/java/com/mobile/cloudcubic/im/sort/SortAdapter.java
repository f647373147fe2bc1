/*
 * Lists friends or groups already sorted by their first letter, and shows a letter header on the
 * first item of each letter group. getView asks getSectionForPosition for the row's first letter
 * and getPositionForSection for the first row with that letter, and shows the header only when the
 * two positions are the same. The title and image use the group name and avatar when present and
 * fall back to the name and portrait. updateListView swaps the data and redraws.
 */
package com.mobile.cloudcubic.im.sort;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

/**
 * 按首字母分组的好友或群：每组第一项显示字母，头像与名称
 */
public class SortAdapter extends BaseAdapter {

    private Context mContext;
    private List<SortModel> list;

    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * This swaps in a new list and refreshes at once; the list should already be sorted, because
     * headers assume that items with the same letter are next to each other.
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null, since it is used without a guard.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.im_sort_item, parent, false);
            holder = new ViewHolder();
            holder.letter = (TextView) view.findViewById(R.id.catalog);
            holder.head = (CircleImageView) view.findViewById(R.id.head_img);
            holder.title = (TextView) view.findViewById(R.id.title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SortModel entity = list.get(position);
        // For letters A, A, B at positions 0 to 2, the first item with A and the first with B are
        // 0 and 2, so only rows 0 and 2 show a header.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.letter.setVisibility(View.VISIBLE);
            // Visibility is set on both branches, so a recycled row that showed a header hides it
            // when it is not first in its group.
            holder.letter.setText(entity.getSortLetters());
        } else {
            holder.letter.setVisibility(View.GONE);
        }
        holder.title.setText(!TextUtils.isEmpty(entity.getgroupname()) ? entity.getgroupname() : entity.getname());
        // The avatar falls back to the portrait when empty, so group items with only a portrait
        // still get an image.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(!TextUtils.isEmpty(entity.getavatars()) ? entity.getavatars() : entity.getportrait(), holder.head, R.drawable.userhead_portrait);
        return view;
    }

    public int getSectionForPosition(int position) {
        String letters = list.get(position).getSortLetters();
        // Returns the first letter as its char code, so "B" gives 66, and a null or empty value
        // gives '#', 35.
        return letters == null || letters.length() == 0 ? '#' : letters.charAt(0);
    }

    /**
     * 首字母为 section 的第一项的位置，没有时为 -1
     */
    public int getPositionForSection(int section) {
        // The scan starts at the top on every call, so each bound row costs a pass up to the first
        // match.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            if (sortStr != null && sortStr.length() > 0 && sortStr.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    final static class ViewHolder {
        TextView letter;
        CircleImageView head;
        TextView title;
    }
}
