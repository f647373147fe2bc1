/*
 * Grid adapter for label names that colors a label when its id is in selectId. Both selection
 * lists start empty, and setAllSelect swaps in the caller's lists by reference. setAllSelect does
 * not redraw, so the grid shows the new state only after notifyDataSetChanged.
 */
package com.mobile.cloudcubic.home.project.dynamic.label.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 节点标签网格：每格一个标签名(第一格为"+ 添加标签")
 */
public class LableAdapter extends BaseAdapter {
    private Context context;
    private List<SignInfo> datas;
    private ArrayList<String> selectId = new ArrayList<>();
    private ArrayList<String> selectName = new ArrayList<>();

    public LableAdapter(Context context, List<SignInfo> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * 记下已选标签的 id 和名称
     */
    public void setAllSelect(ArrayList<String> selectId, ArrayList<String> selectName) {
        // The caller's lists are kept by reference, so later changes to them show on the next
        // redraw.
        this.selectId = selectId;
        this.selectName = selectName;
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
        if (convertView == null) {
            // Rows are recycled; the name and color are reset on every bind so a reused view never
            // keeps an old state.
            convertView = LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_label_grid_item, null);
        }
        SignInfo info = datas.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.lable_name_tx);
        name.setText(info.name);
        // An entry with a null id is never shown as selected; the first color is used for selected
        // ids and the second otherwise.
        name.setTextColor(info.id != null && selectId.contains(info.id) ? 0xFF14A4F4 : 0xFF333333);
        return convertView;
    }
}
