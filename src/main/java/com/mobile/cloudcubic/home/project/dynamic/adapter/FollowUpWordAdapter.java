package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;

import java.util.List;

/**
 * 常用语列表：每行一条常用语，点击后由页面把它填进输入框。
 */
public class FollowUpWordAdapter extends BaseAdapter {
    private Context context;
    private List<FollowUpWords> datas;
    private LayoutInflater mInflater;

    public FollowUpWordAdapter(Context context, List<FollowUpWords> datas) {
        this.context = context;
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_dynamic_followup_word_item, null);
            holder = new ViewHolder();
            holder.word_tx = (TextView) convertView.findViewById(R.id.word_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FollowUpWords item = datas.get(position);
        holder.word_tx.setText(item.remark);
        return convertView;
    }

    class ViewHolder {
        TextView word_tx;
    }
}
