/*
 * Binds SMS template beans to list rows and tracks which rows are ticked. The adapter shares the
 * caller's list and keeps the positions of ticked rows in selects. Whenever the selection changes,
 * through selectAll or a row click, it rebuilds a comma-joined string of the ticked beans' ids and
 * posts it on the EventBus. A row's checkbox shows only when its bean's isSelect flag is set.
 * Clicking such a row toggles its tick; clicking any other row opens the template detail screen
 * with that bean's id and the page value given to the constructor.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.activity.TemplateDetailActitvity;
import com.mobile.cloudcubic.home.sms.bean.SmsContentBean;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 短信服务--模板列表适配器
 */

public class TemplateItemAdapter extends BaseAdapter {

    /**
     * Reused by every getView call. Each row's click listener captures its own copy in
     * finalHolder, so a click never acts on a later row's holder.
     */
    private TemplateItemAdapter.ViewHolder holder = null;
    private Context context;
    private LayoutInflater inflater;
    private List<SmsContentBean> list;
    private boolean isSelectAll;
    /**
     * Holds positions in list, not ids, in the order they were ticked, so the posted id string
     * follows that order.
     */
    private ArrayList<Integer> selects = new ArrayList<>();
    private int page;

    public TemplateItemAdapter(Context context, List<SmsContentBean> list, int page) {
        this.context = context;
        this.list = list;
        this.page = page;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Ticks every row or clears all ticks, then posts the result. For beans with ids 7, 9 and 12,
     * selecting all posts "7,9,12"; clearing posts an empty string.
     */
    public void selectAll(boolean isselect) {
        isSelectAll = isselect;
        selects.clear();
        if (isselect) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                selects.add(i);
                // The first id is appended bare and each later one gets a leading comma.
                if (sb.toString().equals("")) {
                    sb.append(list.get(i).beanId);
                } else {
                    sb.append("," + list.get(i).beanId);
                }
            }
            String strId = sb.toString();
            EventBus.getDefault().post(strId);
        } else {
            EventBus.getDefault().post("");
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return list == null ? 0 : list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_sms_template_item, null);
            holder = new TemplateItemAdapter.ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            holder.classifyTv = (TextView) convertView.findViewById(R.id.tv_classify);
            holder.smsLengthTv = (TextView) convertView.findViewById(R.id.tv_sms_length);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            holder.lineView = convertView.findViewById(R.id.line_view);
            convertView.setTag(holder);
        } else {
            holder = (TemplateItemAdapter.ViewHolder) convertView.getTag();
        }
        final SmsContentBean bean = list.get(position);
        final TemplateItemAdapter.ViewHolder finalHolder = holder;
        // Set from selects on every bind, because a recycled row still carries the checked state
        // of the row it last showed.
        holder.checkBox.setChecked(selects.contains(position));
        holder.checkBox.setVisibility(list.get(position).isSelect ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible checkbox means edit mode, so the click toggles the tick instead of
                // opening the detail screen.
                if (finalHolder.checkBox.getVisibility() == View.VISIBLE) {
                    boolean b = !finalHolder.checkBox.isChecked();
                    finalHolder.checkBox.setChecked(b);
                    if (b) {
                        selects.add(position);
                    } else {
                        // Integer.valueOf makes this remove by value; remove(int) would remove by
                        // index.
                        selects.remove(Integer.valueOf(position));
                    }
                    // Rebuilt from every current tick, so listeners always receive the full
                    // selection rather than just the change.
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < selects.size(); i++) {
                        if (sb.toString().equals("")) {
                            sb.append(list.get(selects.get(i)).beanId);
                        } else {
                            sb.append("," + list.get(selects.get(i)).beanId);
                        }
                    }
                    String strId = sb.toString();
                    EventBus.getDefault().post(strId);
                } else {
                    Intent intent = new Intent(context, TemplateDetailActitvity.class);
                    intent.putExtra("id", list.get(position).beanId);
                    intent.putExtra("page", page);
                    context.startActivity(intent);
                }
            }
        });
        holder.titleTv.setText(bean.title);
        holder.classifyTv.setText(bean.name);
        // The suffix 字 means characters, so a length of 70 shows as "70字".
        holder.smsLengthTv.setText(bean.textLength + "字");
        holder.contentTv.setText(bean.content);
        holder.timeTv.setText(bean.time);

        return convertView;
    }

    class ViewHolder {
        CheckBox checkBox;
        TextView titleTv;
        TextView classifyTv;
        TextView smsLengthTv;
        TextView timeTv;
        TextView contentTv;
        View lineView;
    }
}
