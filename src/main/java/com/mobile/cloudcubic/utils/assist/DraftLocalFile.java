/*
 * Keeps unsent form text for each screen in one private SharedPreferences file. The key constants
 * in Constants name the screen a draft belongs to.
 */
package com.mobile.cloudcubic.utils.assist;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 功能描述:未提交内容的草稿（按页面类型保存在本地）
 */
public class DraftLocalFile {
    private static final String DRAFT_NAME = "Cloudcubic_draft";

    public static class Constants {
        public static final String mCustomerFollow = "draft_customer_follow";
        public static final String mRectificationFollow = "draft_rectification_follow";
        public static final String mAcceptanceFollow = "draft_acceptance_follow";
        public static final String mProgressFollow = "draft_progress_follow";
        public static final String mOrderTrackingLogFollow = "draft_ordertrackinglog_follow";
    }

    public static void setDraftSave(Context context, String key, String content) {
        SharedPreferences preferences = context.getSharedPreferences(DRAFT_NAME, Context.MODE_PRIVATE);
        // commit writes to disk synchronously on the calling thread. Saving under the same key
        // again replaces the earlier draft.
        preferences.edit().putString(key, content).commit();
    }

    public static String getDraftload(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(DRAFT_NAME, Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no draft was saved under the key.
        return preferences.getString(key, "");
    }
}
