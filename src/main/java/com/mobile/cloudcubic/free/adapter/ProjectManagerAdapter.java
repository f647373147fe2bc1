/*
 * Reuses EmployeeAdapter unchanged for project managers: the constructor only forwards the
 * context, the DepartmentMember list and the letter-to-index map.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;

import com.mobile.cloudcubic.free.entity.DepartmentMember;

import java.util.HashMap;
import java.util.List;

/**
 * 项目经理列表：与员工列表同样的行（首字母分组、头像、姓名、岗位、拨号）
 */
public class ProjectManagerAdapter extends EmployeeAdapter {

    public ProjectManagerAdapter(Context context, List<DepartmentMember> list, HashMap<String, Integer> letterIndexes) {
        super(context, list, letterIndexes);
    }
}
