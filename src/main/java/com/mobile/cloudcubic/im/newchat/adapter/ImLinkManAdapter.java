/*
 * Shows contacts in a ListView grouped under a title made from each item's eCode, and supports
 * jumping to a group by letter. The list must already be sorted so equal eCodes sit next to each
 * other; a row shows the title only when its eCode differs from the row before. Each getCount call
 * rebuilds signs, the first index of every run of equal eCodes. contain() searches signs and
 * stores the match in position, which getScrollPosition then returns, so callers call contain
 * first and read the position only when it returned true.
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
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人
 */

public class ImLinkManAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<LinkManInfo> list;
    /**
     * Holds the first position of each eCode group; it is only as current as the last getCount
     * call.
     */
    private List<Sign> signs = new ArrayList<Sign>();
    /**
     * Last position found by contain(); stays 0 until a match is found and keeps the old value
     * when a search fails.
     */
    private int position;

    class ViewHolder {
        ImageActi headIv;
        TextView nametv;
        TextView headNameTx;
        TextView titleTv;
        View lineView;
    }

    public ImLinkManAdapter(Context context, ArrayList<LinkManInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        signs.clear();
        // Example: eCodes A, A, B, C, C give signs (A,0), (B,2), (C,3); a code that comes back
        // later after another code gets a second entry.
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i).eCode;
            if (i > 0) {
                String beforeStr = list.get(i - 1).eCode;
                if (!str.equals(beforeStr)) {
                    signs.add(new Sign(str, i));
                }
            } else {
                signs.add(new Sign(str, i));
            }
        }
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.im_new_chat_linkman_item, null);
            holder = new ViewHolder();
            holder.headIv = (ImageActi) convertView.findViewById(R.id.iv_head);
            holder.headNameTx = (TextView) convertView.findViewById(R.id.head_name_tx);
            holder.nametv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            holder.lineView = convertView.findViewById(R.id.line_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LinkManInfo info = list.get(position);
        // The avatar is drawn from headUrl, or from backcolor and firstName when that helper
        // chooses a letter tile, with default_portrait as fallback.
        ImageFileIconUtils.setImgIconDrawble(info.headUrl, info.backcolor, info.firstName, holder.headIv, holder.headNameTx, R.drawable
                .default_portrait);
        // Member types 1 and 2 share the colour wuse39, all others wuse44, as in the group member
        // list.
        if (info.membertype == 1 || info.membertype == 2) {
            holder.nametv.setTextColor(context.getResources().getColor(R.color.wuse39));
        } else {
            holder.nametv.setTextColor(context.getResources().getColor(R.color.wuse44));
        }
        holder.nametv.setText(info.name);
        String str = list.get(position).eCode;
        // The first row of each group shows the eCode title and hides the divider; later rows in
        // the group hide the title and show the divider.
        if (position > 0) {
            String beforeStr = list.get(position - 1).eCode;
            if (str.equals(beforeStr)) {
                holder.titleTv.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.VISIBLE);
            } else {
                holder.titleTv.setVisibility(View.VISIBLE);
                holder.titleTv.setText(str);
                holder.lineView.setVisibility(View.GONE);
            }
        } else {
            holder.lineView.setVisibility(View.GONE);
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(str);
        }
        return convertView;
    }

    public int getScrollPosition() {
        return position;
    }

    /**
     * Matches by equals on the whole eCode, so southLetter must be written the same way as the
     * eCode values; the first matching group wins.
     */
    public boolean contain(String southLetter) {
        for (int i = 0; i < signs.size(); i++) {
            Sign sign = signs.get(i);
            if (sign.str.equals(southLetter)) {
                position = sign.position;
                return true;
            }
        }
        return false;
    }

    private class Sign {
        public Sign(String str, int position) {
            this.str = str;
            this.position = position;
        }

        String str;
        int position;
    }

}
