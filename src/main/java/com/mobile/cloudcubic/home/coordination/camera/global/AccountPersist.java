/*
 * Stores one camera account in the camera_account preferences file; the three_number key decides
 * whether an account exists. getInstance lazily creates one shared instance under a lock. The
 * object has no fields of its own, so every call reads or writes preferences directly.
 */
package com.mobile.cloudcubic.home.coordination.camera.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.cloudcubic.home.coordination.camera.entity.Account;

/**
 * 保存当前的摄像头账号
 */
public class AccountPersist {

    private static final String PREFS = "camera_account";
    private static AccountPersist instance;

    public static synchronized AccountPersist getInstance() {
        if (instance == null) {
            instance = new AccountPersist();
        }
        return instance;
    }

    /**
     * 没有保存过账号时返回 null
     */
    public Account getActiveAccountInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String threeNumber = sp.getString("three_number", null);
        // Without a stored number there is no account. An absent email or phone reads back as an
        // empty string.
        if (threeNumber == null) {
            return null;
        }
        Account account = new Account();
        account.three_number = threeNumber;
        account.email = sp.getString("email", "");
        account.phone = sp.getString("phone", "");
        return account;
    }

    public void setActiveAccount(Context context, Account account) {
        // A null account number is replaced by NpcCommon.mThreeNum. apply writes to disk in the
        // background, but a read right after still sees the new in-memory values.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("three_number", account.three_number == null ? NpcCommon.mThreeNum : account.three_number)
                .putString("email", account.email)
                .putString("phone", account.phone)
                .apply();
    }
}
