/*
 * Fills one list row per Cooperative entry with its logo, company name, address and phone number,
 * plus a colored status badge when the entry's status is positive. Each row's views are looked up
 * once, kept in a ViewHolder stored as the row's tag, and rebound on every getView call. The
 * badge's background and text colors come from strings carried by the entry.
 */
package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.entity.Cooperative;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * Rows are inflated with a null parent, so lint's warning is suppressed and the parent applies
 * none of the item root's layout params.
 */
@SuppressLint("InflateParams")
public class CooperativeUnitAdapter extends BaseAdapter {
    private Context mContext;
    private List<Cooperative> mList;
    private LayoutInflater mInflater;
    /**
     * Keeps the caller's list by reference. It must not be null, since getCount calls size() on it
     * directly.
     */
    public CooperativeUnitAdapter(Context mContext, List<Cooperative> mList){
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(this.mContext);
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_finance_contractor_deposit_cooperativeunit_item, null);
            holder = new ViewHolder();
            holder.img = (ImageActi) convertview.findViewById(R.id.img_material_list_item);
            holder.name  = (TextView) convertview.findViewById(R.id.project_payment_name);
            holder.statustx  = (TextView) convertview.findViewById(R.id.status_tx);
            holder.contentStr  = (TextView) convertview.findViewById(R.id.project_payment_contentstr);
            holder.content  = (TextView) convertview.findViewById(R.id.project_payment_content);
            holder.money1Str  = (TextView) convertview.findViewById(R.id.project_payment_money1str);
            holder.money1    = (TextView) convertview.findViewById(R.id.project_payment_money1);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).imglogo, holder.img,R.mipmap.icon_default_company_logo_nor);
        holder.name.setText(mList.get(position).companyName);
        holder.content.setText(mList.get(position).companyAddress);
        holder.money1.setText(mList.get(position).companyTel);
        // Visibility is set on both branches so a recycled row does not keep the badge of the
        // entry it last showed.
        if(mList.get(position).status>0){
            holder.statustx.setVisibility(View.VISIBLE);
            holder.statustx.setText(mList.get(position).statusStr);
            // mutate() gives this view its own drawable state, so recoloring one badge does not
            // recolor other rows built from the same resource. The cast requires the status_tx
            // background to be a GradientDrawable.
            GradientDrawable myGrad = (GradientDrawable)holder.statustx.getBackground().mutate();
            // A string containing "#" anywhere is parsed as is; otherwise "#" is prefixed, so
            // "FF8800" becomes "#FF8800". Text that Color.parseColor cannot read makes it throw
            // IllegalArgumentException.
            if (mList.get(position).statusbackcolor.contains("#")){
                myGrad.setColor(Color.parseColor(mList.get(position).statusbackcolor));
            }else{
                myGrad.setColor(Color.parseColor("#"+mList.get(position).statusbackcolor));
            }
            // A zero-width stroke leaves the badge without a border.
            myGrad.setStroke(0, 0);
            if (mList.get(position).statusfontcolor.contains("#")){
                holder.statustx.setTextColor(Color.parseColor(mList.get(position).statusfontcolor));
            }else{
                holder.statustx.setTextColor(Color.parseColor("#"+mList.get(position).statusfontcolor));
            }
        }else{
            holder.statustx.setVisibility(View.GONE);
        }
        return convertview;
    }

    class ViewHolder {
        public ImageActi img;
        TextView name;
        TextView statustx;
        TextView contentStr;
        TextView content;
        TextView money1Str;
        TextView money1;
    }
}
