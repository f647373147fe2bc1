/*
 * Fills the About screen with the app name, the installed version and a fixed description, all
 * taken from resources and the package manager. onCreate looks up views in the layout that
 * onCreateView sets. The network callbacks are empty because this screen sends no request.
 */
package com.mobile.cloudcubic.mine;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 关于我们：应用名与版本号
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.app_name_tx)).setText(getResources().getString(R.string.activity_name));
        // Starts empty so that a failed lookup and a null versionName both end up as "版本 " with
        // nothing after it.
        String version = "";
        try {
            // Flag 0 asks for no extra package details, since only versionName is read.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.version_tx)).setText("版本 " + (version == null ? "" : version));
        ((TextView) findViewById(R.id.about_content_tx)).setText(getResources().getString(R.string.activity_name) + "，为装修企业提供客户、工程、材料、财务与协同办公的移动管理。");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_aboutus_main);
    }

    @Override
    protected String setTitleString() {
        return "关于我们";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
