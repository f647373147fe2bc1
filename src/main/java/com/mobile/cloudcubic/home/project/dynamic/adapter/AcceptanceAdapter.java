/*
 * Maps each ProjectAcceptanceBean to four row texts for ProjectRowAdapter, in the same order as
 * the view ids passed to the constructor.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectAcceptanceBean;

import java.util.List;

/**
 * 验收节点列表：每行显示节点名、验收状态、验收日期和次数。
 */
public class AcceptanceAdapter extends ProjectRowAdapter<ProjectAcceptanceBean> {

    public AcceptanceAdapter(Context context, List<ProjectAcceptanceBean> datas) {
        super(context, datas, R.layout.home_project_dynamic_project_acceptance_item, R.id.acceptance_name_tx, R.id.acceptance_state_tx, R.id.acceptance_date_tx, R.id.acceptance_count_tx);
    }

    @Override
    protected String[] texts(ProjectAcceptanceBean item) {
        // newstateStr is used when present, otherwise stateStr; for example, yhCount 3 and
        // newyhCount 1 give "验收次数：3    新隐患：1".
        return new String[]{
                item.name,
                item.newstateStr == null ? item.stateStr : item.newstateStr,
                item.markDate,
                "验收次数：" + item.yhCount + "    新隐患：" + item.newyhCount
        };
    }
}
