/*
 * Shows customers with a name, an avatar and a mobile number, and each row switches its own
 * checked state when tapped. Checked customers are kept in a HashSet owned by the adapter, not in
 * the views, and each bind sets the radio button from that set, so a selection survives view
 * reuse. After each switch, the listener set through setiClick, if any, receives the bean.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class SmsSelectedAdapter extends RecyclerView.Adapter<SmsSelectedAdapter.SelectHolder> {
    private Context context;
    private ArrayList<SmsCustomerBean> list;
    private LayoutInflater inflater;
    /**
     * Typed as LinkManAdapter.IClick; only its stateChange method is called here.
     */
    private LinkManAdapter.IClick iClick;
    /**
     * Membership follows SmsCustomerBean's equals and hashCode, so two beans that compare equal
     * share one checked state.
     */
    private HashSet<SmsCustomerBean> checkedBeans = new HashSet<SmsCustomerBean>();

    public SmsSelectedAdapter(Context context, ArrayList<SmsCustomerBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the item layout's params
        // without adding the view to the parent.
        SelectHolder holder = new SelectHolder(inflater.inflate(R.layout.home_sms_selected_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final SelectHolder holder, int position) {
        // final so that the click listener created below can capture the bean for this bind.
        final SmsCustomerBean bean = list.get(position);
        holder.nameTv.setText(bean.name);
        ImagerLoaderUtil.getInstance(context).displayMyImage(bean.img, holder.headIv, R.drawable.userhead_portrait);
        // Concatenating with an empty string turns the mobile value into text whatever its type.
        holder.numberTv.setText(bean.mobile + "");
        holder.rb.setChecked(checkedBeans.contains(bean));
        holder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked state is recorded per bean in the adapter and restored on bind.
                if (!checkedBeans.remove(bean)) {
                    checkedBeans.add(bean);
                }
                // The button is set from the set afterwards instead of being toggled, which keeps
                // the view and the set in step.
                holder.rb.setChecked(checkedBeans.contains(bean));
                // The listener is called after the set has changed, so it sees the new state.
                if (iClick != null) {
                    iClick.stateChange(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class SelectHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView numberTv;
        RadioButton rb;
        View allView;
        ImageView headIv;

        public SelectHolder(View view) {
            super(view);
            rb = (RadioButton) view.findViewById(R.id.rb);
            nameTv = (TextView) view.findViewById(R.id.tv_name);
            numberTv = (TextView) view.findViewById(R.id.tv_number);
            allView = view.findViewById(R.id.all_view);
            headIv = (ImageView) view.findViewById(R.id.iv_head);
        }

    }

    public void setiClick(LinkManAdapter.IClick iClick) {
        this.iClick = iClick;
    }

    public interface IClick {
        void stateChange(SmsCustomerBean bean);
    }
}
