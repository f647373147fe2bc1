/*
 * Forwards to ProjectSummaryActivity with the id from the "data" bundle as projectId, then
 * finishes at once so it does not stay on the back stack.
 */
package com.mobile.cloudcubic.home.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;

/**
 * 项目详情入口(搜索、地图)：data 里带项目 id，转到项目详情页
 */
public class IProjectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getBundleExtra("data");
        Intent intent = new Intent(this, ProjectSummaryActivity.class);
        // A missing bundle, or one without "id", gives projectId 0.
        intent.putExtra("projectId", data == null ? 0 : data.getInt("id"));
        startActivity(intent);
        finish();
    }
}
