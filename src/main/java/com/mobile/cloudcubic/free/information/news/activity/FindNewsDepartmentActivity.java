/*
 * Reuses FindNewsSelectPeopleActivity, changing only two inputs taken from the intent: the module
 * type passed as moudle and the title passed as titleName.
 */
package com.mobile.cloudcubic.free.information.news.activity;

import android.os.Bundle;

/**
 * 选择可见范围的下一级（某分公司或部门）：与选择人员同样的界面，标题为该公司或部门名
 */
public class FindNewsDepartmentActivity extends FindNewsSelectPeopleActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        //上一级以 moudle 传模块类型，本界面按 typeId 读取
        getIntent().putExtra("typeId", getIntent().getIntExtra("moudle", 0));
        // Runs after typeId has been copied; a missing moudle extra gives typeId 0.
        super.onCreateView(savedInstanceState);
    }

    @Override
    protected String setTitleString() {
        // Null when the caller sent no titleName.
        return getIntent().getStringExtra("titleName");
    }
}
