/*
 * Draws a table in a ListView. Position 0 is a header row built from the Currency list, and each
 * later position is one data row shifted down by one. Cells are TextViews built afresh on every
 * bind, each one fifth of the screen wide. mChonse and mDesc hold the sort state: tapping a
 * sortable header updates them, reports the column to the DataSort listener and redraws.
 * Reordering the data is left to the listener.
 */
package com.mobile.cloudcubic.home.board.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.DynamicView;

import java.util.List;

/**
 * 分析表格：第一行为列头（可排序的列点击切换升序、降序），其余每行为一条数据的各列值
 */
public class SignCnDesignRankListAdapter extends BaseAdapter {
    private Context mContext;
    private List<SignCnDesignRankList> mList;
    private List<SignCnDesignRankList.Currency> mCurrList;
    private LayoutInflater mInflater;
    private int mLayoutId;
    /**
     * Index into the header list. A value outside it highlights no column.
     */
    private int mChonse;//当前排序（高亮）的列
    /**
     * Minimum cells per row. A row with more headers or values than this gets the larger count.
     */
    private int mColCount;//列数
    /**
     * Fixed cell width. On a 1080-pixel screen each cell is 216 pixels, so five columns fill the
     * width.
     */
    private int mColWidth;
    /**
     * true means descending. A newly chosen column always starts descending.
     */
    private boolean mDesc = true;
    private DataSort mSort;

    /**
     * 列头排序回调
     */
    public interface DataSort {
        /**
         * Receives the column's pinyin field name and its display value.
         */
        void Ascending(String id, String value);

        /**
         * Same arguments as Ascending, sent when the new direction is descending.
         */
        void Descending(String id, String value);
    }

    public SignCnDesignRankListAdapter(Context context, List<SignCnDesignRankList> list, int layoutId, int chonse,
                                       int colCount, List<SignCnDesignRankList.Currency> currList) {
        this.mContext = context;
        this.mList = list;
        this.mLayoutId = layoutId;
        this.mChonse = chonse;
        this.mColCount = colCount;
        this.mCurrList = currList;
        this.mInflater = LayoutInflater.from(context);
        this.mColWidth = context.getResources().getDisplayMetrics().widthPixels / 5;
    }

    public void setSortListener(DataSort sort) {
        this.mSort = sort;
    }

    @Override
    public int getCount() {
        // One extra position for the header row, so an empty data list still shows the header.
        return mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The header position returns the whole header list, not a single row.
        return position == 0 ? mCurrList : mList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(mLayoutId, null);
        }
        LinearLayout rowLinear = (LinearLayout) convertView.findViewById(R.id.grid_row_linear);
        // Cells from the previous bind of a recycled row are cleared before the row is rebuilt.
        rowLinear.removeAllViews();
        // Example: with mColCount 4, a 6-value row gets 6 cells and a 3-value row gets 4 cells,
        // the last one blank.
        int count = Math.max(mColCount, position == 0 ? mCurrList.size() : mList.get(position - 1).currency.length);
        for (int i = 0; i < count; i++) {
            TextView cell = new TextView(mContext);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(4, 16, 4, 16);
            cell.setTextSize(13);
            cell.setSingleLine();
            if (position == 0) {
                //列头
                final SignCnDesignRankList.Currency curr = i < mCurrList.size() ? mCurrList.get(i) : null;
                // Header slots past the header list are blank. A sortable column shows ↓ or ↑ by
                // mDesc when it is active, and ↕ when it is not. For example, the active
                // descending column 合同金额 reads 合同金额 ↓.
                cell.setText(curr == null ? "" : curr.value + (curr.isSort == 1 ? (i == mChonse ? (mDesc ? " ↓" : " ↑") : " ↕") : ""));
                cell.setTextColor(i == mChonse ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
                cell.setBackgroundColor(Color.parseColor("#EEEEEE"));
                if (curr != null && curr.isSort == 1) {
                    final int index = i;
                    cell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the active column flips its direction. Tapping another
                            // column moves the highlight there and resets to descending.
                            if (mChonse == index) {
                                mDesc = !mDesc;
                            } else {
                                mChonse = index;
                                mDesc = true;
                            }
                            if (mSort != null) {
                                // The listener sees the direction after the toggle, so the first
                                // tap on a new column always calls Descending.
                                if (mDesc) {
                                    mSort.Descending(curr.pinyin, curr.value);
                                } else {
                                    mSort.Ascending(curr.pinyin, curr.value);
                                }
                            }
                            // Redraws every row so the header arrows and the highlighted data
                            // column follow the new state.
                            notifyDataSetChanged();
                        }
                    });
                }
            } else {
                String[] values = mList.get(position - 1).currency;
                // Rows shorter than count are padded with blank cells.
                cell.setText(i < values.length ? values[i] : "");
                cell.setTextColor(i == mChonse ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
                cell.setBackgroundColor(Color.WHITE);
            }
            rowLinear.addView(cell, new LinearLayout.LayoutParams(mColWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return convertView;
    }
}
