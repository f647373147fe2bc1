/*
 * Binds AccountDe entries into five-text rows using the layout id and inflater from
 * ListBaseAdapter. Each getter value passes through the inherited str helper before display, and
 * the balance line gets a fixed prefix. Row views are cached in a ViewHolder stored in the
 * convertView tag.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.AccountDe;
import java.util.List;

/**
 * 账户明细列表
 */
public class AccountAdapter extends ListBaseAdapter<AccountDe> {

    public AccountAdapter(Context mContext, List<AccountDe> list, int resourceId) {
        super(mContext, list, resourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflates the layout id passed to the constructor; that layout must contain all five
            // ids looked up below, or the later setText calls throw NullPointerException.
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.gentitle);
            holder.time = (TextView) convertView.findViewById(R.id.gen_time);
            holder.money = (TextView) convertView.findViewById(R.id.gen_money);
            holder.state = (TextView) convertView.findViewById(R.id.gen_state);
            holder.balance = (TextView) convertView.findViewById(R.id.gen_balance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AccountDe entity = mList.get(position);
        holder.title.setText(str(entity.getFinancialDes()));
        holder.time.setText(str(entity.getCreateTime()));
        holder.money.setText(str(entity.getCash()));
        holder.state.setText(str(entity.getType()));
        // The prefix is added outside str, so the balance label shows even when the value is
        // missing.
        holder.balance.setText("余额：" + str(entity.getAllmoney()));
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView time;
        TextView money;
        TextView state;
        TextView balance;
    }
}
