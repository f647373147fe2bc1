/*
 * Shows one finance record per row, with the beneficiary name and the receivable, paid and unpaid
 * amounts. Rows alternate background and text colours by whether their position is even or odd. A
 * private ViewHolder kept in each row's tag caches the five child views, so a recycled row skips
 * the lookups.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.news.entity.FinanceInfo;

import java.util.List;

public class FinanceInfoAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater layoutInflater;
    private List<FinanceInfo> mList;

    public FinanceInfoAdapter(Context context, List<FinanceInfo> mList) {
        super();
        this.context = context;
        this.mList = mList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never called with a position to read from
        // it.
        return mList == null ? 0 : mList.size();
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
        // On first use the row is inflated and its five views are looked up once, then stored with
        // setTag. When a row is recycled, getTag returns the same holder, so setTag must run
        // before the row is handed back.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.home_customer_financeinfo_item, null);
            viewHolder.mItemColorLinear = (LinearLayout) convertView.findViewById(R.id.item_color_linear);
            viewHolder.beneficiaryTv = (TextView) convertView.findViewById(R.id.beneficiary_name_tx);
            viewHolder.receivableTv = (TextView) convertView.findViewById(R.id.receivable_money_tx);
            viewHolder.paidTv = (TextView) convertView.findViewById(R.id.paid_money_tx);
            viewHolder.unpaidTv = (TextView) convertView.findViewById(R.id.unpaid_money_tx);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Even positions (0, 2, 4…) get LightBlue with wuse40 text, and odd ones get
        // background_white with wuse41. Both branches set every colour because a recycled row
        // keeps its previous colours; for example, if row 3 reuses row 0's view, it must switch
        // from blue back to white.
        if (position % 2 == 0) {
            viewHolder.mItemColorLinear.setBackgroundColor(context.getResources().getColor(R.color.LightBlue));
            viewHolder.beneficiaryTv.setTextColor(context.getResources().getColor(R.color.wuse40));
            viewHolder.receivableTv.setTextColor(context.getResources().getColor(R.color.wuse40));
            viewHolder.paidTv.setTextColor(context.getResources().getColor(R.color.wuse40));
            viewHolder.unpaidTv.setTextColor(context.getResources().getColor(R.color.wuse40));
        } else {
            viewHolder.mItemColorLinear.setBackgroundColor(context.getResources().getColor(R.color.background_white));
            viewHolder.beneficiaryTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            viewHolder.receivableTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            viewHolder.paidTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            viewHolder.unpaidTv.setTextColor(context.getResources().getColor(R.color.wuse41));
        }


        // Each field is read at the same position that getCount bounds, so the amounts appear
        // exactly as stored in the record.
        viewHolder.beneficiaryTv.setText(mList.get(position).name);
        viewHolder.receivableTv.setText(mList.get(position).receivable);
        viewHolder.paidTv.setText(mList.get(position).paid);
        viewHolder.unpaidTv.setText(mList.get(position).unpaid);


        return convertView;
    }

    /**
     * Holds the views that getView fills. It is kept on each row through setTag and getTag.
     */
    private class ViewHolder {
        private LinearLayout mItemColorLinear;//需求:单双行显示不同颜色
        TextView beneficiaryTv;// 受益方 名称
        TextView receivableTv;// 应收金额
        TextView paidTv;// 已收金额
        TextView unpaidTv;// 未收金额
    }

}
