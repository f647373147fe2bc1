package com.mobile.cloudcubic.basedata;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

/**
 * 功能描述:版本更新提示：发现新版本时询问是否更新，更新交给应用市场
 */
public class UpdateManager {
    private Context mContext;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    // 提示有新版本
    public void checkUpdate() {
        // The title is the app's activity_name in brackets. setCancelable(false) means Back or an
        // outside tap cannot dismiss the dialog; one of its two buttons must be pressed.
        new AlertDialog(mContext).builder()
                .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]")
                .setMsg("发现新版本，是否立即更新？")
                .setCancelable(false)
                .setPositiveButton("立即更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMarket();
                    }
                })
                .setNegativeButton("以后再说", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    private void openMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ProjectDisUtils.getPackName()));
        // NEW_TASK lets startActivity work when mContext is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast(mContext, "未找到应用市场，请到应用市场搜索更新");
        }
    }
}
