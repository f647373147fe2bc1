/*
 * Lists people for a read-status page, each row showing a round avatar and a name from CopyPeople.
 * Rows are created from one layout in onCreateViewHolder and filled in onBindViewHolder. The
 * adapter keeps the caller's list reference, so getItemCount follows whatever that list holds.
 */
package com.mobile.cloudcubic.free.information.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

/**
 * 公告阅读情况：头像与姓名
 */
public class ReadConditionAdapter extends RecyclerView.Adapter<ReadConditionAdapter.ReadHolder> {

    private Context mContext;
    private List<CopyPeople> mList;
    private LayoutInflater mInflater;

    public ReadConditionAdapter(Context context, List<CopyPeople> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ReadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReadHolder(mInflater.inflate(R.layout.free_information_news_read_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ReadHolder holder, int position) {
        CopyPeople people = mList.get(position);
        holder.name.setText(people.name);
        // The default head portrait resource is passed to the loader along with headUrl.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(people.headUrl, holder.head, R.drawable.userhead_portrait);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ReadHolder extends RecyclerView.ViewHolder {
        CircleImageView head;
        TextView name;

        /**
         * Views are looked up once per holder here and reused on every bind.
         */
        public ReadHolder(View itemView) {
            super(itemView);
            head = (CircleImageView) itemView.findViewById(R.id.head_img);
            name = (TextView) itemView.findViewById(R.id.name_tx);
        }
    }
}
