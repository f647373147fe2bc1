/*
 * Backs the label edit list, where rows can be ticked for deletion and each row offers an edit
 * action. The ticked state lives in the caller-supplied selectId list, which this adapter changes
 * directly, so the caller sees every tick at once. getView reads the check box state from
 * selectId, not from SignInfo.isCheck, although clicks and selectAll keep both in step. Edit taps
 * go to the EditSignListener when one is set.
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
 * 编辑/删除标签：每行勾选框、标签名和"编辑"，勾选的 id 记在 selectId 里(供删除)，编辑交给 EditSignListener
 */
public class EditSignAdapter extends BaseAdapter {
    private Context context;
    private List<SignInfo> datas;
    /**
     * Owned by the caller and changed here; it holds label ids and is checked with contains on
     * each bind.
     */
    private ArrayList<String> selectId;
    private EditSignListener editSignListener;

    public interface EditSignListener {
        void editSign(int position, String signName);
    }

    public EditSignAdapter(Context context, List<SignInfo> datas, ArrayList<String> selectId) {
        this.context = context;
        this.datas = datas;
        this.selectId = selectId;
    }

    public void setEditSignListener(EditSignListener editSignListener) {
        this.editSignListener = editSignListener;
    }

    /**
     * 全选已加载的标签
     */
    public void selectAll() {
        // Covers only the rows currently in datas; ids that are already present are not added a
        // second time.
        for (SignInfo info : datas) {
            info.isCheck = true;
            if (!selectId.contains(info.id)) {
                selectId.add(info.id);
            }
        }
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled; both click listeners are set again on every bind so they refer to the
        // current position and info.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_label_sign_item, null);
        }
        final SignInfo info = datas.get(position);
        ((TextView) convertView.findViewById(R.id.sign_name_tx)).setText(info.name);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.sign_check);
        // The tick comes from selectId membership, so it matches what a delete would use.
        check.setChecked(selectId.contains(info.id));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles membership by id and mirrors the result into isCheck, then redraws so
                // the check box follows.
                if (selectId.contains(info.id)) {
                    selectId.remove(info.id);
                    info.isCheck = false;
                } else {
                    selectId.add(info.id);
                    info.isCheck = true;
                }
                notifyDataSetChanged();
            }
        });
        View edit = convertView.findViewById(R.id.sign_edit_tx);
        // Shown explicitly because SignAdapter uses the same row layout with this view hidden.
        edit.setVisibility(View.VISIBLE);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit taps are ignored until a listener is set; the listener gets the row
                // position and the current label name.
                if (editSignListener != null) {
                    editSignListener.editSign(position, info.name);
                }
            }
        });
        return convertView;
    }
}
