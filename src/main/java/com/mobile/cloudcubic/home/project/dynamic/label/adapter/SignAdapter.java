/*
 * Label picker list where each row toggles a label, keeping SignInfo.isCheck in step with the
 * caller's selectId and selectName lists. The check box is drawn from isCheck, while the two lists
 * are what the caller reads back. Because an id and its name are added together, they sit at
 * matching positions when added. The edit action in the shared row layout is hidden.
 */
package com.mobile.cloudcubic.home.project.dynamic.label.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择标签：每行一个标签和勾选框，点一行切换选中，选中的 id 和名称记在调用方给的两个列表里
 */
public class SignAdapter extends BaseAdapter {
    private Context context;
    private List<SignInfo> datas;
    private ArrayList<String> selectId;
    private ArrayList<String> selectName;

    public SignAdapter(Context context, List<SignInfo> datas, ArrayList<String> selectId, ArrayList<String> selectName) {
        this.context = context;
        this.datas = datas;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_label_sign_item, null);
        }
        final SignInfo info = datas.get(position);
        ((TextView) convertView.findViewById(R.id.sign_name_tx)).setText(info.name);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.sign_check);
        // Drawn from isCheck, so the initial ticks come from the SignInfo objects rather than from
        // selectId.
        check.setChecked(info.isCheck);
        // The row layout is shared with EditSignAdapter, where the edit action is shown; here it
        // is hidden.
        convertView.findViewById(R.id.sign_edit_tx).setVisibility(View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag first; the branch below then updates the lists to the new state.
                info.isCheck = !info.isCheck;
                if (info.isCheck) {
                    // The guard keeps a duplicate id out when the label was already listed, and
                    // the name is added only together with a new id.
                    if (!selectId.contains(info.id)) {
                        selectId.add(info.id);
                        selectName.add(info.name);
                    }
                } else {
                    // Removal is by value; ArrayList.remove(Object) drops the first equal entry
                    // from each list.
                    selectId.remove(info.id);
                    selectName.remove(info.name);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
