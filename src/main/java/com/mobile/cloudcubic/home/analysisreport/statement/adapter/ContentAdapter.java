/*
 * Builds the middle data grid: each outer item is one list of CollectInfo cells, shown in its own
 * nested vertical RecyclerView through a TitleAdapter in non-title mode.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.CollectInfo;

import java.util.ArrayList;

//中部详细数据
public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.Holder> {
    private Context context;
    private ArrayList<ArrayList<CollectInfo>> list;
    public ContentAdapter(Context context, ArrayList<ArrayList<CollectInfo>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.home_customer_statement_content_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // Each bind sets a fresh LinearLayoutManager and TitleAdapter on the nested list, so a
        // recycled holder shows only the new row's cells; position 0 of that row still gets the
        // first-cell handling TitleAdapter applies.
        ArrayList<CollectInfo> collectInfos = list.get(position);
        holder.contentRecyv.setLayoutManager(new LinearLayoutManager(context));
        TitleAdapter titleAdapter = new TitleAdapter(context,collectInfos,false);
        holder.contentRecyv.setAdapter(titleAdapter);
    }

    @Override
    public int getItemCount() {
        // A null outer list yields zero rows.
        return list == null ? 0 : list.size();
    }

    protected class Holder extends RecyclerView.ViewHolder {
        RecyclerView contentRecyv;
        public Holder(View itemView) {
            super(itemView);
            contentRecyv = (RecyclerView) itemView.findViewById(R.id.recyv_content);
        }
    }
}
