/*
 * Adapter that lists saved search history. initSearchHistory loads the whole comma-separated
 * string from SharedPreferences into mHistory. performFiltering copies at most maxMatch of its
 * first entries into mShow and refreshes the list. getCount and getView read only mShow, so after
 * the stored history changes both methods must run in that order, as the constructor does. Loading
 * alone does not refresh the view.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.HomeSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页搜索的历史记录（逗号分隔保存在 homesearch_history 中），最多显示 maxMatch 条
 */
public class HomeSearchAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private int maxMatch;
    private List<String> mHistory = new ArrayList<String>();//全部历史
    private List<String> mShow = new ArrayList<String>();//显示的历史

    public HomeSearchAdapter(Context context, int maxMatch) {
        this.mContext = context;
        this.maxMatch = maxMatch;
        this.inflater = LayoutInflater.from(context);
        initSearchHistory();
        performFiltering();
    }

    /** 读取保存的搜索历史 */
    public void initSearchHistory() {
        // Both the preferences file name and the key inside it are
        // HomeSearchActivity.SEARCH_HISTORY.
        SharedPreferences sp = mContext.getSharedPreferences(HomeSearchActivity.SEARCH_HISTORY, Context.MODE_PRIVATE);
        String temp = sp.getString(HomeSearchActivity.SEARCH_HISTORY, "");
        mHistory.clear();
        // Empty pieces are dropped, so a missing value or stray commas give no blank rows.
        // Example: a,,b, yields a and b.
        for (String item : temp.split(",")) {
            if (item.length() > 0) {
                mHistory.add(item);
            }
        }
    }

    /** 取最近的 maxMatch 条刷新列表 */
    public void performFiltering() {
        mShow.clear();
        // Keeps the stored order and takes the first maxMatch entries. Example: five stored
        // entries with maxMatch 3 show the first three, and a maxMatch of 0 or less shows none.
        for (int i = 0; i < mHistory.size() && i < maxMatch; i++) {
            mShow.add(mHistory.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mShow.size();
    }

    @Override
    public Object getItem(int position) {
        return mShow.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_home_search_text_item, null);
            text = (TextView) convertView.findViewById(R.id.func_tx);
            // The TextView itself is stored as the tag in place of a holder, since each row has
            // only this one view.
            convertView.setTag(text);
        } else {
            text = (TextView) convertView.getTag();
        }
        text.setText(mShow.get(position));
        return convertView;
    }
}
