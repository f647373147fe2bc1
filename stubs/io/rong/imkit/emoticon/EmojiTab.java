// Stand-in for RongCloud IM's EmojiTab: a grid of emoji characters with a delete key; a tap hands the
// emoji (or the delete) to the listener.
package io.rong.imkit.emoticon;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

public class EmojiTab {

    private static final String DELETE = "\u232B";
    private static final int[] EMOJI = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F618, 0x1F61C, 0x1F61D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F614, 0x1F622, 0x1F62D,
            0x1F620, 0x1F621, 0x1F631, 0x1F633, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x2764,
            0x1F339, 0x1F389, 0x1F382};

    private IEmojiItemClickListener listener;

    public void setOnItemClickListener(IEmojiItemClickListener listener) {
        this.listener = listener;
    }

    public View obtainTabPager(final Context context) {
        final int count = EMOJI.length + 1;
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setBackgroundColor(Color.parseColor("#F5F5F5"));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Object getItem(int position) {
                return position < EMOJI.length ? new String(Character.toChars(EMOJI[position])) : DELETE;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(24);
                cell.setTextColor(Color.parseColor("#333333"));
                int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
                cell.setPadding(0, pad, 0, pad);
                cell.setText((String) getItem(position));
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                if (position < EMOJI.length) {
                    listener.onEmojiClick(new String(Character.toChars(EMOJI[position])));
                } else {
                    listener.onDeleteClick();
                }
            }
        });
        return grid;
    }
}
