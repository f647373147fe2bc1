/*
 * Binds ProjectPayment records to the same paid-list layout that DeductedGoldListAdapter uses, but
 * fills both money label/value pairs and draws the status as a coloured badge. The content label
 * and value are shown together only when contentStr is not empty. When status is above 0, the
 * badge background is recoloured from statusbackcolor and its text from statusfontcolor, and a
 * leading '#' is added to either colour when it lacks one. Row views are reused through a
 * ViewHolder kept in each row's tag, so every bind sets visibility on both branches.
 */
package com.mobile.cloudcubic.home.finance.owner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;

import java.util.List;

public class ProjectDepositListAdapter  extends BaseAdapter {

    private Context context;
    private List<ProjectPayment> mList;
    private LayoutInflater layoutInflater;

    public ProjectDepositListAdapter(Context context, List<ProjectPayment> mList) {
        this.context = context;
        this.mList = mList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not called.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Items and ids are not provided; callers read records from their own list.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_finance_contractor_projectpayment_paidlist_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.project_payment_name);
            holder.contentstr = (TextView) convertView.findViewById(R.id.project_payment_content1str);
            holder.content = (TextView) convertView.findViewById(R.id.project_payment_content);

            holder.money1str = (TextView) convertView.findViewById(R.id.project_payment_money1str);
            holder.money1 = (TextView) convertView.findViewById(R.id.project_payment_money1);
            holder.money2str = (TextView) convertView.findViewById(R.id.project_payment_money2str);
            holder.money2 = (TextView) convertView.findViewById(R.id.project_payment_money2);

            holder.statustx = (TextView) convertView.findViewById(R.id.project_payment_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(mList.get(position).name);
        // Label and value are hidden or shown together, and both branches set visibility so a
        // recycled row does not keep the other state.
        if(TextUtils.isEmpty(mList.get(position).contentStr)){
            holder.contentstr.setVisibility(View.GONE);
            holder.content.setVisibility(View.GONE);
        }else {
            holder.contentstr.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.VISIBLE);
            holder.contentstr.setText(mList.get(position).contentStr);
            holder.content.setText(mList.get(position).content);
        }

        holder.money1str.setText(mList.get(position).money1Str);
        holder.money1.setText(mList.get(position).money1);
        holder.money2str.setText(mList.get(position).money2Str);
        holder.money2.setText(mList.get(position).money2);

        // status 0 or below hides the badge; its earlier text and colours stay on the view until
        // it is shown again.
        if(mList.get(position).status>0){
            holder.statustx.setVisibility(View.VISIBLE);
            holder.statustx.setText(mList.get(position).statusStr);
            // mutate() gives this label its own drawable state, so setColor does not change the
            // other rows whose backgrounds share the same drawable; the cast needs the layout's
            // background to be a GradientDrawable.
            GradientDrawable myGrad = (GradientDrawable) holder.statustx.getBackground().mutate();
            // Either form is accepted: "FF8800" becomes "#FF8800" and "#FF8800" is passed on as
            // given; with status above 0, both colour strings must be non-null, as contains is
            // called on them without a check.
            if(mList.get(position).statusbackcolor.contains("#")){
                myGrad.setColor(Color.parseColor(mList.get(position).statusbackcolor));
            }else {
                myGrad.setColor(Color.parseColor("#"+mList.get(position).statusbackcolor));
            }
            // A stroke width of 0 draws the badge with no border.
            myGrad.setStroke(0, 0);
            // Same '#' handling as the background, applied to the badge text colour.
            if(mList.get(position).statusfontcolor.contains("#")){
                holder.statustx.setTextColor(Color.parseColor(mList.get(position).statusfontcolor));
            }else {
                holder.statustx.setTextColor(Color.parseColor("#"+mList.get(position).statusfontcolor));
            }
        }else {
            holder.statustx.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView name;
        TextView contentstr;
        TextView content;
        TextView money1str;
        TextView money1;
        TextView money2str;
        TextView money2;
        TextView statustx;
    }
}
