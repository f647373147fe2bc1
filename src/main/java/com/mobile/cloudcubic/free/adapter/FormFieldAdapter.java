/*
 * Binds a list of FormField entries to rows that show the field name and type name, each with an
 * edit button and a delete button. getView inflates or recycles a row, caches its views in a
 * ViewHolder, and tags both buttons with the row's position. The adapter itself is the click
 * listener: onClick reads the tag back and calls edit or delete on the OperationField set through
 * setOprationListener. The list is held by reference, so a caller that changes it must call
 * notifyDataSetChanged for the rows to follow.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.FormField;
import java.util.List;

/**
 * 审批模板的字段：名称、类型，编辑与删除
 */
public class FormFieldAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    /**
     * The caller's own list object; getCount and getView read it directly on every call.
     */
    private List<FormField> mList;
    private LayoutInflater mInflater;

    public FormFieldAdapter(Context context, List<FormField> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.free_process_formfield_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.field_name_tx);
            holder.type = (TextView) convertView.findViewById(R.id.field_type_tx);
            holder.edit = (Button) convertView.findViewById(R.id.edit_btn);
            holder.delete = (Button) convertView.findViewById(R.id.delete_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FormField e = mList.get(position);
        holder.name.setText(e.fieldName);
        holder.type.setText(e.typeName);
        // The tags are rewritten on every bind because recycled rows move between positions; a tag
        // left from an earlier position would send the click to the wrong field.
        holder.edit.setTag(position);
        holder.edit.setOnClickListener(this);
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(this);
        return convertView;
    }

    /**
     * Null until setOprationListener is called, and onClick drops every click while it is null.
     */
    private OperationField icallBack;

    public void setOprationListener(OperationField iBack) {
        this.icallBack = iBack;
    }

    @Override
    public void onClick(View v) {
        if (icallBack == null) {
            return;
        }
        // Unboxes the Integer position stored as the button's tag in getView.
        int pos = (Integer) v.getTag();
        // Both buttons share this listener, so the view id decides which callback runs.
        if (v.getId() == R.id.edit_btn) {
            icallBack.edit(pos);
        } else if (v.getId() == R.id.delete_btn) {
            icallBack.delete(pos);
        }
    }

    public interface OperationField {
        void edit(int position);

        void delete(int position);
    }

    class ViewHolder {
        TextView name;
        TextView type;
        Button edit;
        Button delete;
    }
}
