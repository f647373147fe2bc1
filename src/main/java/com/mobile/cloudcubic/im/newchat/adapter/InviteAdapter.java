/*
 * Shows contacts to invite in a ListView, grouped under eCode titles, with an invite button on
 * each row. Grouping needs the list sorted so equal eCodes are next to each other; a title is
 * shown only where the eCode differs from the row above. Each getCount call rebuilds signs with
 * the first index of each eCode run. contain() looks a code up and stores the index that
 * getScrollPosition returns, so the two are called in that order. Tapping a row's invite button
 * passes that row's position, read from the button's tag, to InviteOperation.add.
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
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;
import java.util.List;

public class InviteAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    /**
     * Null until setInviteOperation is called; onClick checks it, so earlier taps do nothing.
     */
    private InviteOperation operation = null;

    private LayoutInflater inflater;
    private ArrayList<LinkManInfo> list;
    /**
     * First position of each eCode group, rebuilt on every getCount call, so it is only current
     * once the list has asked for its count.
     */
    private List<Sign> signs = new ArrayList<Sign>();

    /**
     * Set only by a successful contain(); keeps its last value, starting at 0, when no group
     * matches.
     */
    private int position;

    class ViewHolder {
        ImageActi headIv;
        TextView nametv;
        TextView inviteTv;
        TextView titleTv;
        View lineView;
    }

    public InviteAdapter(Context context, ArrayList<LinkManInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        signs.clear();
        // Example: eCodes A, B, B, D give signs (A,0), (B,1), (D,3); contain("B") then makes
        // getScrollPosition return 1.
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
            convertView = inflater.inflate(R.layout.im_new_chat_invite_linkman_item, null);
            holder = new ViewHolder();
            holder.headIv = (ImageActi) convertView.findViewById(R.id.iv_head);
            holder.nametv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            holder.lineView = convertView.findViewById(R.id.line_view);
            holder.inviteTv = (TextView) convertView.findViewById(R.id.tv_invite);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LinkManInfo info = list.get(position);
        ImagerLoaderUtil.getInstance(context).displayMyImage(info.headUrl, holder.headIv, R.drawable.default_portrait);
        holder.nametv.setText(info.name);
        String str = list.get(position).eCode;
        // First row and the first row of each new eCode show the title and hide the divider; the
        // other rows in a group hide the title and show the divider.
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
        // The tag is rewritten on each bind so a recycled row's button reports its current
        // position.
        holder.inviteTv.setTag(position);
        holder.inviteTv.setOnClickListener(this);
        return convertView;
    }

    public void onClick(View view) {
        int position = (int) view.getTag();
        if (operation != null) {
            operation.add(position);
        }
    }

    public void setInviteOperation(InviteOperation operation) {
        this.operation = operation;
    }

    public interface InviteOperation {
        void add(int position);
    }

    public int getScrollPosition() {
        return position;
    }

    /**
     * Compares the whole eCode with equals and stops at the first match, so a code missing from
     * the list returns false and leaves position as it was.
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
