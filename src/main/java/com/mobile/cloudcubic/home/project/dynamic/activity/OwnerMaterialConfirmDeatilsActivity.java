/*
 * Reuses the list, row parsing and adapter of OwnerConfirmDeatilsActivity and changes only the
 * header text, the request URL and the layout, to show the owner's material-selection
 * confirmations.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.os.Bundle;

import com.mobile.cloudcubic.R;

/**
 * 业主选材确认详情：选材总额、区域数和业主的确认记录(确认人、时间、签名、说明)。
 */
public class OwnerMaterialConfirmDeatilsActivity extends OwnerConfirmDeatilsActivity {

    @Override
    protected String headerText() {
        return "选材总额：" + getIntent().getStringExtra("totalAmount") + "    区域：" + getIntent().getStringExtra("totalRegion");
    }

    @Override
    protected String dataUrl() {
        // Only projectId identifies this list; the inherited "id" extra is not sent.
        return "/mobileHandle/materialcategory/clientchosematerial.ashx?action=confirmlist&projectId=" + projectId;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_ownermaterialconfirm_activity);
    }
}
