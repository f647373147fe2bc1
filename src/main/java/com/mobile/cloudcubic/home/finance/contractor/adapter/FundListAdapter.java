/*
 * Binds ProjectPayment rows for a fund list and reports taps on a row's check view to a FundBack
 * callback. Each row's isNeedCheck value picks one of three layouts: 1 shows the first fund view;
 * 2 shows a check box drawn selected or unchecked from isCheck; 3 shows the second fund view with
 * the status badge. After the layout is picked, the text fields are filled, and the status block
 * may show or hide the badge again. The adapter is itself the click listener, and the host
 * registers its callback through setFundBack.
 */
package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;

import java.util.List;

public class FundListAdapter extends BaseAdapter implements View.OnClickListener{
    private Context context;
    private LayoutInflater layoutInflater;
    private List<ProjectPayment> mList;
    /**
     * Receives check taps. It is null until setFundBack is called, and taps are ignored while it
     * is null.
     */
    private FundBack fundBack;

    public FundListAdapter(Context context,List<ProjectPayment> list){
        this.context = context;
        this.mList = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList==null?0:mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_finance_contractor_fund_fundlist_item, null);
            holder = new ViewHolder();
            holder.fundCheck = convertView.findViewById(R.id.fund_view);
            holder.fundView = convertView.findViewById(R.id.fund_view1);
            holder.fundView2 = convertView.findViewById(R.id.fund_view2);

            holder.name = (TextView) convertView.findViewById(R.id.project_payment_name);
            holder.statustx = (TextView) convertView.findViewById(R.id.status_tx);//状态
            holder.contentStr = (TextView) convertView.findViewById(R.id.project_payment_contentstr);
            holder.content = (TextView) convertView.findViewById(R.id.project_payment_content);
            holder.money1Str = (TextView) convertView.findViewById(R.id.project_payment_money1str);
            holder.money1 = (TextView) convertView.findViewById(R.id.project_payment_money1);
            holder.money2Str = (TextView) convertView.findViewById(R.id.project_payment_money2str);
            holder.money2 = (TextView) convertView.findViewById(R.id.project_payment_money2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position is written to the check view's tag on every bind, so a recycled view
        // reports the row it currently shows, not the one it was created for.
        holder.fundCheck.setOnClickListener(this);
        holder.fundCheck.setTag(position);
        // Values of isNeedCheck other than 1, 2 and 3 change none of these four views, so they
        // keep whatever visibility the recycled row last had.
        if(mList.get(position).isNeedCheck==1) {
            holder.fundCheck.setVisibility(View.GONE);
            holder.fundView.setVisibility(View.VISIBLE);
            holder.fundView2.setVisibility(View.GONE);
            holder.statustx.setVisibility(View.GONE);
        }else if(mList.get(position).isNeedCheck==2){
            holder.fundView.setVisibility(View.GONE);
            holder.fundView2.setVisibility(View.GONE);
            holder.statustx.setVisibility(View.GONE);
            if(mList.get(position).isCheck==1){
                holder.fundCheck.setBackgroundResource(R.drawable.selected_work);
            }else{
                holder.fundCheck.setBackgroundResource(R.drawable.uncheck_work);
            }
            // A checkNull of 1 makes the check INVISIBLE rather than GONE, so it still keeps its
            // space in the layout.
            if(mList.get(position).checkNull==1){
                holder.fundCheck.setVisibility(View.INVISIBLE);
            }else{
                holder.fundCheck.setVisibility(View.VISIBLE);
            }
        }else if(mList.get(position).isNeedCheck==3){
            holder.fundCheck.setVisibility(View.GONE);
            holder.fundView.setVisibility(View.GONE);
            holder.fundView2.setVisibility(View.VISIBLE);
            holder.statustx.setVisibility(View.VISIBLE);
        }

        holder.name.setText(mList.get(position).name);
        holder.contentStr.setText(mList.get(position).contentStr);
        holder.content.setText(mList.get(position).content);
        holder.money1Str.setText(mList.get(position).money1Str);
        holder.money1.setText(mList.get(position).money1);
        holder.money2Str.setText(mList.get(position).money2Str);
        holder.money2.setText(mList.get(position).money2);

        // This runs after the isNeedCheck branch and overrides its badge visibility. With
        // isNeedCheck 1 and status 2 the badge ends visible; with isNeedCheck 3 and status 0 it
        // ends hidden.
        if(mList.get(position).status>0){
            holder.statustx.setVisibility(View.VISIBLE);
            holder.statustx.setText(mList.get(position).statusStr);
            // mutate() keeps the recolor from spreading to other badges that share the drawable.
            // Colors without "#" get one prefixed, so "33AA55" is parsed as "#33AA55".
            GradientDrawable myGrad = (GradientDrawable)holder.statustx.getBackground().mutate();
            if (mList.get(position).statusbackcolor.contains("#")){
                myGrad.setColor(Color.parseColor(mList.get(position).statusbackcolor));
            }else{
                myGrad.setColor(Color.parseColor("#"+mList.get(position).statusbackcolor));
            }
            myGrad.setStroke(0, 0);
            if (mList.get(position).statusfontcolor.contains("#")){
                holder.statustx.setTextColor(Color.parseColor(mList.get(position).statusfontcolor));
            }else{
                holder.statustx.setTextColor(Color.parseColor("#"+mList.get(position).statusfontcolor));
            }
        }else{
            holder.statustx.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fund_view:
                if(fundBack!=null){
                    // The tag holds the Integer position set in getView. It is unboxed here and
                    // passed on as the chosen row.
                    fundBack.getChoise((int)v.getTag());
                }
                break;
        }
    }

    public interface FundBack{
        void getChoise(int pos);
    }


    private class ViewHolder {
        View fundCheck;
        View fundView;
        View fundView2;
        TextView name;//名称
        TextView statustx;//状态
        TextView  contentStr;
        TextView  content;
        TextView  money1Str;
        TextView  money1;
        TextView  money2Str;
        TextView  money2;
    }


    public void setFundBack(FundBack fb) {
        this.fundBack = fb;
    }
}
