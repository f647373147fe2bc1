/*
 * Shows the SMS home entries as an icon and a name from the HomeItem list, and turns a tap into a
 * screen launch chosen only by the row's position. onBindViewHolder tags each row view with its
 * position and sends clicks to the adapter's own onClick, which switches on that tag. The
 * remaining-count string given through setResiduecount is kept on the adapter and passed on only
 * when the second entry opens.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.activity.SmsCallChoiseCompanyActivity;
import com.mobile.cloudcubic.home.sms.activity.SmsRechargeActivity;
import com.mobile.cloudcubic.home.sms.activity.SmsRecordActitvity;
import com.mobile.cloudcubic.home.sms.activity.SmsTemplateActivity;
import com.mobile.cloudcubic.home.sms.bean.HomeItem;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

public class SmsHomeItemAdapter extends RecyclerView.Adapter<SmsHomeItemAdapter.ViewHolder> implements View.OnClickListener {
    private Activity context;
    private List<HomeItem> mList;
    private LayoutInflater inflater;
    /**
     * Sent as the "residueDay" extra when position 1 is tapped; it stays null until
     * setResiduecount is called.
     */
    private String residuecount;


    public SmsHomeItemAdapter(Activity context, List<HomeItem> list) {
        this.mList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setResiduecount(String residuecount) {
        this.residuecount = residuecount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout params written in the item XML are not
        // applied at inflation time.
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.home_sms_home_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag carries the adapter position to onClick, which needs it to choose the target
        // screen; one listener, the adapter itself, serves every row.
        holder.item.setTag(position);
        holder.item.setOnClickListener(this);
        // 动态设置图标大小
        DynamicView.dynamicSizeLinear(Utils.getUISize(context, 0.4), Utils.getUISize(context, 0.4), holder.mIconSmsLiner);
        holder.imageView.setImageResource(mList.get(position).icon);
        holder.name.setText(mList.get(position).name);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public ImageView imageView;
        public TextView name;
        public LinearLayout mIconSmsLiner;

        public ViewHolder(View convertView) {
            super(convertView);
            item = convertView;
            imageView = (ImageView) convertView.findViewById(R.id.icon_sms_img);
            name = (TextView) convertView.findViewById(R.id.sms_name_tx);
            mIconSmsLiner = (LinearLayout) convertView.findViewById(R.id.icon_sms_liner);
        }
    }

    @Override
    public void onClick(View v) {
        // What a tap does depends on list order: positions 0 to 3 open the recharge, company
        // choice, SMS record and template screens, and any higher position matches no case and
        // does nothing. For example a tap on row 2 opens SmsRecordActitvity.
        int parentPosition = (int) v.getTag();
        switch (parentPosition) {
            case 0:
                Intent rechargeIntent = new Intent(context, SmsRechargeActivity.class);//点击充值
                context.startActivity(rechargeIntent);
                break;
            case 1:
                Intent passonIntent = new Intent(context, SmsCallChoiseCompanyActivity.class);//点击选择公司
                // residuecount goes out under the key "residueDay"; if setResiduecount was never
                // called the extra is null.
                passonIntent.putExtra("residueDay", residuecount);
                context.startActivity(passonIntent);
                break;
            case 2:
                Intent recordActivity = new Intent(context, SmsRecordActitvity.class);//点击短信记录
                context.startActivity(recordActivity);
                break;
            case 3:
                Intent templateIntent = new Intent(context, SmsTemplateActivity.class);//点击模板
                context.startActivity(templateIntent);
                break;
        }
    }
}
