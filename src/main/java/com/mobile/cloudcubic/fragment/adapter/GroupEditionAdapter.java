/*
 * Single-choice list adapter over GroupEdition items. Each row shows the company name and a check
 * mark that is visible only when the item's ischeck flag is true. Selection state lives in the
 * items themselves, so the caller changes ischeck and then refreshes the list to move the mark.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.GroupEdition;

import java.util.List;

/**
 * 功能描述:公司/流程单选列表（名称 + 选中标记）
 */
public class GroupEditionAdapter extends ArrayAdapter<GroupEdition> {
    /**
     * Row layout passed to the constructor. It must contain edition_name_tx and edition_check_img,
     * or the holder fields come back null and binding fails.
     */
    private int resourceId;

    public GroupEditionAdapter(Context context, int resourceId, List<GroupEdition> objects) {
        super(context, resourceId, objects);
        this.resourceId = resourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its views looked up only once. The holder stored in the tag lets a
        // recycled row skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            holder = new ViewHolder();
            holder.nameTx = (TextView) convertView.findViewById(R.id.edition_name_tx);
            holder.checkImg = (ImageView) convertView.findViewById(R.id.edition_check_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupEdition edition = getItem(position);
        holder.nameTx.setText(edition.company);
        // INVISIBLE rather than GONE keeps the mark's space, so names stay aligned whether or not
        // a row is checked.
        holder.checkImg.setVisibility(edition.ischeck ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class ViewHolder {
        TextView nameTx;
        ImageView checkImg;
    }
}
