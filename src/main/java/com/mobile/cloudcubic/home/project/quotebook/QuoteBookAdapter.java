/*
 * Binds a list of QuoteBook items into RecyclerView rows inflated from one item layout, filling
 * name, status text, creation time and an image/document count line. The adapter keeps the
 * caller's list by reference and has no setter, so updates go through that list. Tapping a row
 * opens QuoteBookDetailsActivity with the item's id inside a Bundle stored under the "data" extra.
 */
package com.mobile.cloudcubic.home.project.quotebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.List;

/**
 * 报价图列表：每行显示名称、状态、时间和附件数，点击进入详情。
 */
public class QuoteBookAdapter extends RecyclerView.Adapter<QuoteBookAdapter.ViewHolder> {
    private Context context;
    private List<QuoteBook> datas;
    /**
     * Defaults to false; when true the count line is hidden. Set it before binding, as rows
     * already bound keep their visibility until rebound.
     */
    private boolean isLayoutType;//true:紧凑行

    public QuoteBookAdapter(Context context, List<QuoteBook> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setIsLayoutType(boolean isLayoutType) {
        this.isLayoutType = isLayoutType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_quotebook_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final QuoteBook item = datas.get(position);
        holder.nameTx.setText(item.name);
        holder.statusTx.setText(item.statusStr);
        holder.timeTx.setText(item.createTime);
        // Null attachment lists count as zero: three images and no PDF list give "图片 3  文档 0".
        holder.countTx.setText("图片 " + (item.attachs == null ? 0 : item.attachs.size()) + "  文档 " + (item.pdfs == null ? 0 : item.pdfs.size()));
        holder.countTx.setVisibility(isLayoutType ? View.GONE : View.VISIBLE);
        // The listener is set again on every bind so a recycled row opens the item it now shows,
        // not the one it held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", item.id);
                Intent intent = new Intent(context, QuoteBookDetailsActivity.class);
                intent.putExtra("data", bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTx;
        TextView statusTx;
        TextView timeTx;
        TextView countTx;

        ViewHolder(View itemView) {
            super(itemView);
            nameTx = (TextView) itemView.findViewById(R.id.quote_name_tx);
            statusTx = (TextView) itemView.findViewById(R.id.quote_status_tx);
            timeTx = (TextView) itemView.findViewById(R.id.quote_time_tx);
            countTx = (TextView) itemView.findViewById(R.id.quote_count_tx);
        }
    }
}
