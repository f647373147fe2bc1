/*
 * Shows each person's role hint with name, and phone number, in a two-text row via
 * ProjectRowAdapter.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.content.Context;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.workers.entity.PersonnelEntity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProjectRowAdapter;

import java.util.List;

/**
 * 工人合同的责任人：每行显示角色、姓名和电话，点击由页面拨号。
 */
public class PersonnelAdapter extends ProjectRowAdapter<PersonnelEntity> {

    public PersonnelAdapter(Context context, List<PersonnelEntity> datas) {
        super(context, datas, R.layout.home_project_workers_personnel_item, R.id.personnel_name_tx, R.id.personnel_mobile_tx);
    }

    @Override
    protected String[] texts(PersonnelEntity item) {
        return new String[]{
                item.hint + (item.name == null ? "" : item.name),
                item.mobile == null ? "" : item.mobile
        };
    }
}
