/*
 * Reuses AssignRolePermissionsAdapter rows for a role's permissions, forwarding the context and
 * list and always passing null as the third constructor argument.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;

import com.mobile.cloudcubic.free.entity.AssignRolePermissions;

import java.util.List;

/**
 * 角色已有的权限：与分配权限同样的行，只看不改
 */
public class RolePermissionsAdapter extends AssignRolePermissionsAdapter {

    public RolePermissionsAdapter(Context context, List<AssignRolePermissions> list) {
        super(context, list, null);
    }
}
