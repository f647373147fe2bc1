/*
 * Reuses the SMS department adapter, with its department list, branch office text and
 * remaining-days text, unchanged except for the next-level screen.
 */
package com.mobile.cloudcubic.home.ipmobile.adapter;

import android.content.Context;

import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.home.ipmobile.activity.CallAuthorizedEmployeesActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsCallAuthorizedEmployeesAdapter;

import java.util.List;

/**
 * The SMS department list; its next level opens CallAuthorizedEmployeesActivity.
 */
public class CallAuthorizedEmployeesAdapter extends SmsCallAuthorizedEmployeesAdapter {

	public CallAuthorizedEmployeesAdapter(Context mContext, List<Department> mList, String branchOfficeInfo, String residueDay) {
		super(mContext, mList, branchOfficeInfo, residueDay);
		// Set after super() returns, so it overrides whatever the parent constructor assigned;
		// code run inside the parent constructor still sees the earlier value.
		nextLevelActivity = CallAuthorizedEmployeesActivity.class;
	}

}
