/*
 * Fills a ListView with sent-message records, one row per SmsDetailBean showing its content,
 * count, send time and title. Rows are recycled through a ViewHolder kept in each row's tag. The
 * adapter also handles clicks on each row's details link, opening SmsCountEmployeesActivity with
 * the tapped bean's id.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.activity.SmsCountEmployeesActivity;
import com.mobile.cloudcubic.home.sms.bean.SmsDetailBean;

import java.util.List;

public class SmsChildAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context context;
    private List<SmsDetailBean> beanList;

    public SmsChildAdapter(Context context, List<SmsDetailBean> beanList) {
        this.context = context;
        this.beanList = beanList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return beanList == null ? 0 : beanList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = null;

        // Only a new row is inflated and has its children looked up; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_sms_detail_child_item, null);
            holder = new ViewHolder();
            holder.sendTimeTv = (TextView) convertView.findViewById(R.id.tv_send_time);
            holder.mDetailsTx = (LinearLayout) convertView.findViewById(R.id.details_tx);
            holder.sendCountTv = (TextView) convertView.findViewById(R.id.tv_count_send);
            holder.dateTv = (TextView) convertView.findViewById(R.id.tv_date);
            holder.accountTypeTv = (TextView) convertView.findViewById(R.id.tv_account_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SmsDetailBean bean = beanList.get(position);


        // The details link is shown only when isDetails equals 3. The else branch must hide it,
        // because a recycled row may still show it from an earlier item.
        if (bean.isDetails == 3) {
            holder.mDetailsTx.setVisibility(View.VISIBLE);
        } else {
            holder.mDetailsTx.setVisibility(View.GONE);
        }

        // The bean goes in the link's tag so that onClick, which all rows share, can tell which
        // record was tapped.
        holder.mDetailsTx.setTag(bean);
        holder.mDetailsTx.setOnClickListener(this);


        holder.sendTimeTv.setText(bean.content);
        // A count suffix is appended after the number.
        holder.sendCountTv.setText(bean.sendCount + "条");
        holder.dateTv.setText(bean.sendTime);
        holder.accountTypeTv.setText(bean.title);

        return convertView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.details_tx:
                // Reads back the bean set as the tag in getView and passes its id as the "id"
                // extra.
                SmsDetailBean entity = (SmsDetailBean) view.getTag();
                Intent SmsCountEmployees = new Intent(context, SmsCountEmployeesActivity.class);
                SmsCountEmployees.putExtra("id", entity.id);
                context.startActivity(SmsCountEmployees);
                break;
        }
    }

    private class ViewHolder {
        TextView sendTimeTv;
        LinearLayout mDetailsTx;
        TextView sendCountTv;
        TextView dateTv;
        TextView accountTypeTv;

    }

}
