/*
 * Reuses the ChoiseProjectTypeActivity selection screen for payment items, with its own layout,
 * title and request path.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.activity.ChoiseProjectTypeActivity;

/**
 * 选择费用款项：列出可选款项，点选后以结果码 293 带回 positionId(调用方的行号)、id 和名称。
 */
public class ChoiseStockDetailsActivity extends ChoiseProjectTypeActivity {

    // projectId 为调用方的行号(positionId)
    @Override
    protected String idKey() {
        return "positionId";
    }

    @Override
    protected String dataUrl() {
        return "/newmobilehandle/projectChange.ashx?action=stockdetails";
    }

    @Override
    protected Intent resultIntent() {
        // Returns the row number the caller passed in under the same "positionId" key, so the
        // caller can match the choice to its row.
        return new Intent().putExtra("positionId", projectId);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_choisestockdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择款项";
    }
}
