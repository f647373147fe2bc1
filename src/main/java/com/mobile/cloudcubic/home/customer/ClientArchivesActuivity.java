/*
 * Reuses the customer list screen as the archive of all customers. It fills in any missing intent
 * extras (type, title, isFree) before the parent's onCreate reads the intent.
 */
package com.mobile.cloudcubic.home.customer;

import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.cloudcubic.utils.SharePreferencesUtils;

/**
 * 类描述：客户档案库，全部客户（客户类型 8）的列表，筛选、跟单、到店等操作同客户列表
 */
public class ClientArchivesActuivity extends AllCustomerListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 客户列表按 "num" 区分类型，档案库固定为全部客户
        if (TextUtils.isEmpty(getIntent().getStringExtra("num"))) {
            getIntent().putExtra("num", "8");
        }
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            getIntent().putExtra("title", "客户档案库");
        }
        // Uses hasExtra rather than a value check, so a caller's explicit isFree, even 0, is kept;
        // otherwise the company-wide setting stored in preferences is copied in.
        if (!getIntent().hasExtra("isFree")) {
            getIntent().putExtra("isFree", SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_companyisfree"));
        }
        super.onCreate(savedInstanceState);
    }
}
