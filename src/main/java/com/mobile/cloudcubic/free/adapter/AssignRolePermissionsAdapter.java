/*
 * Each row's child area is rebuilt from scratch on every getView: the menu's own features come
 * first, then each sub-menu as a grey title followed by its features. Checkbox changes write
 * straight into the AssignRoleChild objects and into the selectIds list the caller passed in, so
 * the caller reads the result from those. Passing null for selectIds disables every box, which
 * makes the list read-only.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.AssignRoleChild;
import com.mobile.cloudcubic.free.entity.AssignRolePermissions;

import java.util.List;

/**
 * 给角色分配权限：每个菜单一行，其功能（children）与二级菜单（assign）的功能可勾选，
 * 勾选结果写回 isCheck，并增删 selectIds 里的功能 id
 */
public class AssignRolePermissionsAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<AssignRolePermissions> mList;
    protected LayoutInflater mInflater;
    /**
     * Shared with the caller, not copied. Ids are kept as strings, so child id 12 is stored as
     * "12".
     */
    private List<String> mSelectIds;

    public AssignRolePermissionsAdapter(Context context, List<AssignRolePermissions> list, List<String> selectIds) {
        this.mContext = context;
        this.mList = list;
        this.mSelectIds = selectIds;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.free_roles_permissions_item, parent, false);
        }
        AssignRolePermissions entity = mList.get(position);
        ((TextView) convertView.findViewById(R.id.permissions_name_tx)).setText(entity.name);
        LinearLayout childLinear = (LinearLayout) convertView.findViewById(R.id.permissions_child_linear);
        // A recycled row still holds the previous menu's boxes, so they are removed before this
        // row's boxes are added.
        childLinear.removeAllViews();
        addChildren(childLinear, entity.children);
        // entity.assign and every children list must be non-null; an empty list simply adds
        // nothing.
        for (AssignRolePermissions menu : entity.assign) {
            TextView title = new TextView(mContext);
            title.setText(menu.name);
            title.setTextColor(Color.parseColor("#666666"));
            // Padding is in raw pixels, not dp.
            title.setPadding(20, 10, 10, 4);
            childLinear.addView(title);
            addChildren(childLinear, menu.children);
        }
        return convertView;
    }

    private void addChildren(LinearLayout layout, List<AssignRoleChild> children) {
        for (final AssignRoleChild child : children) {
            CheckBox box = new CheckBox(mContext);
            box.setText(child.name);
            box.setTextColor(Color.parseColor("#333333"));
            // The state is restored before the listener is attached, so setChecked does not fire
            // onCheckedChanged or touch selectIds.
            box.setChecked(child.isCheck == 1);
            box.setEnabled(mSelectIds != null);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    child.isCheck = isChecked ? 1 : 0;
                    if (mSelectIds != null) {
                        // Removing first and then re-adding keeps at most one copy of the id from
                        // this box's own toggles, and unchecking leaves it out.
                        // List.remove(Object) drops only the first match.
                        mSelectIds.remove(child.id + "");
                        if (isChecked) {
                            mSelectIds.add(child.id + "");
                        }
                    }
                }
            });
            layout.addView(box);
        }
    }
}
