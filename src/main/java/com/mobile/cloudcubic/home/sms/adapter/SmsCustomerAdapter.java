/*
 * Shows recipients grouped by their pinyin key, with a header above the first row of each group
 * and a radio button on every row that can be toggled. Toggling writes the choice into the bean's
 * isSelect and reports the bean to IClick. getItemCount also rebuilds signs, which records each
 * group's key and first index. contain uses signs to find where a group starts, and
 * getScrollPosition then returns that index.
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
import java.util.List;

public class SmsCustomerAdapter extends RecyclerView.Adapter<SmsCustomerAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<SmsCustomerBean> list;
    /**
     * Holds the key and first index of each run of equal pinyin keys; it is rebuilt on every
     * getItemCount call.
     */
    private List<Sign> signs = new ArrayList<>();
    /**
     * Set by contain when a key is found; otherwise it keeps its last value, which is 0 at the
     * start.
     */
    private int position;//记录滚动的下标

    private IClick iClick;

    public SmsCustomerAdapter(Context context, ArrayList<SmsCustomerBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.home_sms_receiver_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SmsCustomerBean bean = list.get(position);
        holder.nameTv.setText(bean.name);
        holder.departmentTv.setText(bean.company+" "+bean.mobile);
        // The radio state comes from the bean, so recycled holders show the right selection.
        holder.rb.setChecked(list.get(position).isSelect);

        ImagerLoaderUtil.getInstance(context).displayMyImage(bean.img, holder.headIv, R.drawable.userhead_portrait);

        holder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the radio's current state flipped. It is written back to the
                // bean so that a later full bind shows the same state.
                boolean checked = !holder.rb.isChecked();
                holder.rb.setChecked(checked);
                bean.isSelect = checked;
                if (iClick != null) {
                    iClick.stateChange(bean);
                }
            }
        });

        String name = list.get(position).pinyin;   //当前的排序标记
        // Rows group only if the list is already ordered by pinyin. A header is shown when this
        // row's key differs from the one above; otherwise the divider is shown instead. Example:
        // keys A, A, B give header A on row 0, a divider on row 1 and header B on row 2.
        if (position > 0) {
            String lastpinying = list.get(position - 1).pinyin;  //上一个排序标记
            if (name.equals(lastpinying)) { //当前的排序标记与上一个的排序标记相同，不再显示当前的这个排序标签
                holder.titleTv.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.VISIBLE);
            } else {
                holder.titleTv.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.GONE);
                holder.titleTv.setText(name);
            }
        } else { //第一个排序与排序标签一直显示
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(name);
            holder.lineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int type = (int) payloads.get(0);
            // Payload 1 checks the radio and any other value unchecks it; the bean's isSelect is
            // left unchanged.
            holder.rb.setChecked(type == 1 ? true : false);
        }
    }

    public int getScrollPosition() {
        return position;
    }

    /**
     * 根据 sign 判断集合中是否包含这个值，方便字母定标
     */
    public boolean contain(String sign) {
        boolean isHave = false;
        // The first match wins and its index is stored in position, so call this before
        // getScrollPosition. With keys A, A, B, contain("B") returns true and sets position to 2.
        for (int i = 0; i < signs.size(); i++) {
            Sign pinyinSign = signs.get(i);
            if (pinyinSign.name.equals(sign)) {
                position = pinyinSign.position;
                isHave = true;
                break;
            }
        }
        return isHave;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            // The list is rebuilt from scratch each time, so contain reflects the data only as of
            // the last count call. equals is called on each row's pinyin, which must not be null.
            signs.clear();
            for (int i = 0; i < list.size(); i++) {
                String name = list.get(i).pinyin;   //当前的排序标记
                if (i > 0) {
                    String lastpinying = list.get(i - 1).pinyin;  //上一个排序标记
                    if (!name.equals(lastpinying)) { //与上一个的排序标记不同，记录新的排序标签位置
                        signs.add(new Sign(name, i));
                    }
                } else { //第一个排序标签总是记录
                    signs.add(new Sign(name, i));
                }
            }
        }
        return list == null ? 0 : list.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        //item布局中包含的几个控件
        TextView titleTv;
        TextView nameTv;
        TextView departmentTv;
        ImageView headIv;
        RadioButton rb;
        View allView;
        View lineView;

        public ViewHolder(View view) {
            super(view);
            this.titleTv = (TextView) view.findViewById(R.id.tv_title);
            this.nameTv = (TextView) view.findViewById(R.id.tv_name);
            this.departmentTv = (TextView) view.findViewById(R.id.tv_department);
            this.headIv = (ImageView) view.findViewById(R.id.iv_head);
            this.rb = (RadioButton) view.findViewById(R.id.rb);
            this.allView = view.findViewById(R.id.all_view);
            this.lineView = view.findViewById(R.id.line_view);
        }
    }


    public void setiClick(IClick iClick) {
        this.iClick = iClick;
    }

    public interface IClick {
        void stateChange(SmsCustomerBean bean);
    }

    private class Sign {
        String name;
        int position;

        public Sign(String name, int position) {
            this.name = name;
            this.position = position;
        }
    }

}
