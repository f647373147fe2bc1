/*
 * Shows PaymentDetails rows as a name, a content value, an optional arrow and an optional status
 * label, reusing row views through a tagged ViewHolder. isIntent above 0 colours the content with
 * one colour and shows the arrow; otherwise the content gets a second colour and the arrow is
 * hidden. status above 0 shows statusStr, first reset to the colour the label had when its row was
 * inflated and then recoloured from statusColor when that parses.
 */
package com.mobile.cloudcubic.home.finance.owner.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;

import java.util.List;

public class DepositDetailsAdapter  extends BaseAdapter {

    private Context context;
    private List<PaymentDetails> mList;
    private LayoutInflater layoutInflater;


    public DepositDetailsAdapter(Context context, List<PaymentDetails> mList) {
        this.context = context;
        this.mList = mList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Items and ids are not provided; a null item and id 0 come back for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_finance_contractor_projectpayment_paymentdetails_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.project_payment_name);
            holder.content = (TextView) convertView.findViewById(R.id.project_payment_content);
            holder.statusStr = (TextView) convertView.findViewById(R.id.project_payment_status);
            // Captured once, right after inflation and before any bind recolours the label, so
            // each later bind of this recycled row can return to the layout's own colour.
            holder.statusDefaultColor = holder.statusStr.getTextColors();
            holder.arrow = convertView.findViewById(R.id.is_intent_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(mList.get(position).name);

        holder.content.setText(mList.get(position).content);
        // Both branches set colour and visibility, so a recycled row never keeps the arrow or
        // colour of the row it showed before.
        if(mList.get(position).isIntent>0){
            holder.content.setTextColor(context.getResources().getColor(R.color.wuse37));
            holder.arrow.setVisibility(View.VISIBLE);
        }else {
            holder.content.setTextColor(context.getResources().getColor(R.color.wuse40));
            holder.arrow.setVisibility(View.GONE);
        }

        // When status is 0 or below, the label is only hidden; its old text and colour stay on the
        // view until a later bind shows it again.
        if(mList.get(position).status>0){
			holder.statusStr.setText(mList.get(position).statusStr);
			// An empty colour keeps the layout's default colour. An unparsable value makes Color.parseColor
			// throw, and that is logged here so one bad row doesn't stop the list.
			holder.statusStr.setTextColor(holder.statusDefaultColor);
			if (!TextUtils.isEmpty(mList.get(position).statusColor)) {
                try {

                    // Color.parseColor takes forms such as "#FF5722" or "#80FF5722"; a value like
                    // "FF5722" without '#' throws, so that row keeps the default colour set just
                    // above.
                    holder.statusStr.setTextColor(Color.parseColor(mList.get(position).statusColor));

                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
			holder.statusStr.setVisibility(View.VISIBLE);
        }else {
			holder.statusStr.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView name;
		TextView statusStr;
		ColorStateList statusDefaultColor;
        TextView content;
		View arrow;
    }
}
