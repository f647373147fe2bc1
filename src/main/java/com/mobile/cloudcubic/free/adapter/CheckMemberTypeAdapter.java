/*
 * Adds no behaviour of its own: the constructor passes the context and list to
 * CheckDepartmentAdapter, which draws every row.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import com.mobile.cloudcubic.free.entity.Department;
import java.util.List;

/**
 * 给成员选类型的列表：名称、人数，checkId 为 1 的行显示选中
 * 行的样式与 CheckDepartmentAdapter 相同。
 */
public class CheckMemberTypeAdapter extends CheckDepartmentAdapter {

    public CheckMemberTypeAdapter(Context context, List<Department> list) {
        super(context, list);
    }
}
