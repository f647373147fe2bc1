/*
 * Feeds a ListView with news items in two layouts, a headline row and a regular row, chosen for
 * each item by its itemType. Because two view types are declared, the ListView only hands back a
 * recycled view of the same type. That lets each branch reuse convertView without checking which
 * layout it holds.
 */
package com.mobile.cloudcubic.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.information.entity.NewsModel;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;

/**
 * 资讯列表：itemType 为 1 的是头条（大图、标题、时间），其余为普通资讯（图、标题、摘要、时间）
 */
public class NewsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<NewsModel> mList;

    public NewsAdapter(Context context, ArrayList<NewsModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setDataSource(ArrayList<NewsModel> list) {
        // This only swaps the reference; the caller must call notifyDataSetChanged for the list to
        // redraw.
        this.mList = list;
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
    public int getViewTypeCount() {
        // This must match the number of distinct values getItemViewType returns, which are 0 and
        // 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any itemType other than 1, including 0 or negative values, is shown as a regular row.
        return mList.get(position).getItemType() == 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsModel model = mList.get(position);
        // Headline rows read only the top fields of NewsModel, while regular rows read title,
        // text, date and imgurl.
        if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.mation_news_top_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.news_top_title_tx)).setText(model.gettoptitle());
            ((TextView) convertView.findViewById(R.id.news_top_time_tx)).setText(model.gettoptitme());
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(model.gettopimg(),
                    (ImageView) convertView.findViewById(R.id.news_top_img), R.drawable.defaultproject);
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.mation_news_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.news_title_tx)).setText(model.getTitle());
            ((TextView) convertView.findViewById(R.id.news_text_tx)).setText(model.getText());
            ((TextView) convertView.findViewById(R.id.news_time_tx)).setText(model.getDate());
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(model.getImgurl(),
                    (ImageView) convertView.findViewById(R.id.news_img), R.drawable.defaultproject);
        }
        return convertView;
    }
}
