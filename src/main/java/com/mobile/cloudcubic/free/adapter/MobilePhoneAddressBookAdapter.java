/*
 * Lists phone contacts as SortModel rows grouped by initial, each with an optional check icon, an
 * avatar, the real name and the user name. getView shows the letter header only on the first row
 * of each initial. It finds that row by pairing getSectionForPosition with getPositionForSection,
 * which relies on the list being sorted so that equal initials sit together. updateListView swaps
 * in a new list and redraws.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.im.sort.SortModel;

import java.util.List;

/**
 * 手机通讯录：按首字母分组，头像、姓名、号码；multiselect 大于 0 时显示勾选
 */
public class MobilePhoneAddressBookAdapter extends BaseAdapter {

    private Context mContext;
    private List<SortModel> list;
    /**
     * Only tested for being above 0; 0 or a negative value hides the check icon.
     */
    private int multiselect;

    public MobilePhoneAddressBookAdapter(Context context, List<SortModel> list, int multiselect) {
        this.mContext = context;
        this.list = list;
        this.multiselect = multiselect;
    }

    /**
     * 换成新的列表并刷新
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
            view = LayoutInflater.from(mContext).inflate(R.layout.free_staff_mobilephoneaddressbook_item, parent, false);
            holder = new ViewHolder();
            holder.letter = (TextView) view.findViewById(R.id.catalog);
            holder.check = (ImageView) view.findViewById(R.id.check_img);
            holder.head = (ImageView) view.findViewById(R.id.head_img);
            holder.name = (TextView) view.findViewById(R.id.name_tx);
            holder.mobile = (TextView) view.findViewById(R.id.mobile_tx);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SortModel entity = list.get(position);
        //该分组的第一项显示字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.letter.setVisibility(View.VISIBLE);
            // Shows the whole sort string, not only its first character.
            holder.letter.setText(entity.getSortLetters());
        } else {
            holder.letter.setVisibility(View.GONE);
        }
        if (multiselect > 0) {
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setImageResource(entity.checkSelect ? R.drawable.selected_work : R.drawable.uncheck_work);
        } else {
            holder.check.setVisibility(View.GONE);
        }
        // A null bitmap falls back to the default portrait, which also replaces a bitmap left by a
        // recycled row.
        if (entity.bitAcatars != null) {
            holder.head.setImageBitmap(entity.bitAcatars);
        } else {
            holder.head.setImageResource(R.drawable.userhead_portrait);
        }
        holder.name.setText(entity.getrealname());
        holder.mobile.setText(entity.getusername());
        return view;
    }

    /**
     * 第 position 项的首字母
     */
    public int getSectionForPosition(int position) {
        String letters = list.get(position).getSortLetters();
        // Returns the upper-cased first character as an int, so "zhang" gives 'Z' (90). Null or
        // empty sort letters map to '#' (35).
        return letters == null || letters.length() == 0 ? '#' : letters.toUpperCase().charAt(0);
    }

    /**
     * 首字母为 section 的第一项的位置，没有时为 -1
     */
    public int getPositionForSection(int section) {
        // Applies the same null-or-empty-to-'#' rule as getSectionForPosition so that the two
        // agree; the first match wins.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            int first = sortStr == null || sortStr.length() == 0 ? '#' : sortStr.toUpperCase().charAt(0);
            if (first == section) {
                return i;
            }
        }
        return -1;
    }

    class ViewHolder {
        TextView letter;
        ImageView check;
        ImageView head;
        TextView name;
        TextView mobile;
    }
}
