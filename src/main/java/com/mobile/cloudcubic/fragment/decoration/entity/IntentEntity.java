/*
 * Dispatches a numeric module id from a home screen or module grid to the screen that opens it,
 * using one static method built as an if-else chain over ids 1 to 32. Most branches just start an
 * activity. Some first check Utils.getPermission on the role key and show an alert instead. Others
 * attach the title and tab labels, or values read from SharePreferencesUtils, and some set the
 * shared static Utils.PROJECT_LEDGE to 1 when clientStatus is 1. The method returns nothing and
 * keeps no state of its own beyond that static flag.
 */
package com.mobile.cloudcubic.fragment.decoration.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.cloudcubic.free.department.DepartmentManagementActivity;
import com.mobile.cloudcubic.free.framework.FrameWorkActivity;
import com.mobile.cloudcubic.free.information.InformationDeliveryActivity;
import com.mobile.cloudcubic.free.process.ProcessSettingActivity;
import com.mobile.cloudcubic.free.roles.RoleAuthorizeManageActivity;
import com.mobile.cloudcubic.free.skydrive.activity.DocumentCheckActivity;
import com.mobile.cloudcubic.free.staff.EmployeeActivity;
import com.mobile.cloudcubic.free.staff.ProjectManagerActivity;
import com.mobile.cloudcubic.free.staff.worker.WorkerManagerActivity;
import com.mobile.cloudcubic.free.template.ProgressTemplateSetActivity;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.home.coordination.SignListActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.VideoListActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportHomeActivity;
import com.mobile.cloudcubic.home.customer.AddCustomerActivity;
import com.mobile.cloudcubic.home.customer.AllIWantDocumentaryListActivity;
import com.mobile.cloudcubic.home.customer.ClientArchivesActuivity;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefinedAddActivity;
import com.mobile.cloudcubic.home.customer.billboard.BillBoardActivity;
import com.mobile.cloudcubic.home.design.DesignNeedToMeasureListActivity;
import com.mobile.cloudcubic.home.design.DesignPhaseListActivity;
import com.mobile.cloudcubic.home.ipmobile.MyClientActivity;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;
import com.mobile.cloudcubic.home.project.standard.DecorationActivity;
import com.mobile.cloudcubic.home.push.ServiceChainActivity;
import com.mobile.cloudcubic.home.sms.activity.SmsHomeActivity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * Holds no instance state; callers use only the static goToIntent.
 */
public class IntentEntity {
    /**
     * 根据模块 id 跳转到对应页面，未知模块在首页时提示
     */
    public static void goToIntent(Context mContext, int ids, String title, int clientStatus, boolean isHome) {
        // Branches that cast mContext to Activity (ids 2, 9, 10, 14, 15, 20, 21 and 26) throw
        // ClassCastException when given a non-Activity context; the other branches need only a
        // Context.
        if (ids == 1) {
            Intent intt = new Intent(mContext, ClientArchivesActuivity.class);
            mContext.startActivity(intt);
        } else if (ids == 2) {
            // A true result from the role permission check blocks entry and shows an alert
            // instead; the same check guards ids 9, 10 and 26.
            if (Utils.getPermission((Activity) mContext, "permission_params_main_role")) {
                DialogBox.alert(mContext, "暂无身份，无法录入客户！");
            } else {
                Intent intent = new Intent(mContext, CustomerDefinedAddActivity.class);
                // Here "type" 2 goes directly on the intent, while id 26 wraps its type inside a
                // "data" Bundle, so each target reads a different extra shape.
                intent.putExtra("type", 2);
                mContext.startActivity(intent);
            }
        } else if (ids == 3) {
            mContext.startActivity(new Intent(mContext, AllIWantDocumentaryListActivity.class));
        } else if (ids == 4) {
            mContext.startActivity(new Intent(mContext, DesignPhaseListActivity.class));
        } else if (ids == 5) {
            mContext.startActivity(new Intent(mContext, DesignNeedToMeasureListActivity.class));
        } else if (ids == 6) {
            // PROJECT_LEDGE is a static field shared across the app; this method only ever sets it
            // to 1 and never clears it, so a later call with clientStatus 0 leaves an earlier 1 in
            // place.
            if (clientStatus == 1) {
                Utils.PROJECT_LEDGE = 1;
            }
            // The caller's title is forwarded so the opened list shows the same label as the
            // tapped module.
            mContext.startActivity(new Intent(mContext, MyConstructionSiteListActivity.class).putExtra("title", title));
        } else if (ids == 7) {
            if (clientStatus == 1) {
                Utils.PROJECT_LEDGE = 1;
            }
            // Ids 7, 25, 28 and 29 all open AllModularListActivity and differ only in the three
            // tab labels packed under "data" (here undispatched, unaccepted and accepted work),
            // plus an AddCustomertype of 0 for id 25.
            Intent intt = new Intent(mContext, AllModularListActivity.class);
            Bundle data = new Bundle();
            data.putString("title", title);
            data.putString("left", "未派工");
            data.putString("center", "未接工");
            data.putString("right", "已接工");
            intt.putExtra("data", data);
            mContext.startActivity(intt);
        } else if (ids == 8) {
            mContext.startActivity(new Intent(mContext, DecorationActivity.class));
        } else if (ids == 9) {
            if (Utils.getPermission((Activity) mContext, "permission_params_main_role")) {
                DialogBox.alert(mContext, "暂无身份，无法签到！");
            } else {
                if (clientStatus == 1) {
                    Utils.PROJECT_LEDGE = 1;
                }
                mContext.startActivity(new Intent(mContext, PunchTheClockStatisticsActivity.class).putExtra("title", title));
            }
        } else if (ids == 10) {
            if (Utils.getPermission((Activity) mContext, "permission_params_main_role")) {
                DialogBox.alert(mContext, "暂无身份，无法签到！");
            } else {
                if (clientStatus == 1) {
                    Utils.PROJECT_LEDGE = 1;
                }
                // Ids 10 and 32 both open SignListActivity with id 0 and num 2 in the "data"
                // Bundle; this one adds isInner 0 and passes through the permission and
                // PROJECT_LEDGE steps, while id 32 adds signoldnew 1 and skips both.
                Intent intt = new Intent(mContext, SignListActivity.class);
                intt.putExtra("isInner", 0);
                Bundle data = new Bundle();
                data.putString("title", title);
                data.putInt("id", 0);
                data.putInt("num", 2);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            }
        } else if (ids == 11) {
            mContext.startActivity(new Intent(mContext, ApprovalActivity.class));
        } else if (ids == 12) {
            mContext.startActivity(new Intent(mContext, ReportHomeActivity.class));
        } else if (ids == 13) {
            mContext.startActivity(new Intent(mContext, InformationDeliveryActivity.class));
        } else if (ids == 14) {
            // The company code is read from the base preferences at call time and passed as
            // "mCompanyCode".
            mContext.startActivity(new Intent(mContext, DocumentCheckActivity.class).putExtra("mCompanyCode", SharePreferencesUtils.getBasePreferencesStr((Activity) mContext, "permission_params_companycode")));
        } else if (ids == 15) {
            Intent staff = new Intent(mContext, EmployeeActivity.class);
            staff.putExtra("isShowApplyUserlist", SharePreferencesUtils.getBasePreferencesStr((Activity) mContext, "permission_params_isShowApplyUserList"));
            mContext.startActivity(staff);
        } else if (ids == 16) {
            mContext.startActivity(new Intent(mContext, ProjectManagerActivity.class));
        } else if (ids == 17) {
            mContext.startActivity(new Intent(mContext, WorkerManagerActivity.class));
        } else if (ids == 18) {
            mContext.startActivity(new Intent(mContext, DepartmentManagementActivity.class));
        } else if (ids == 19) {
            mContext.startActivity(new Intent(mContext, ProgressTemplateSetActivity.class));
        } else if (ids == 20) {
            Intent frameWorkIntent = new Intent(mContext,
                    FrameWorkActivity.class);
            // Ids 20 and 21 both read the company group id from preferences; here it is sent as
            // "typeId" alongside "companyId", whereas id 21 sends the same value as "groupId".
            frameWorkIntent.putExtra("typeId", SharePreferencesUtils.getBasePreferencesInteger((Activity) mContext, "permission_params_companygroupid"));
            frameWorkIntent.putExtra("companyId", SharePreferencesUtils.getBasePreferencesInteger((Activity) mContext, "permission_params_companyid"));
            mContext.startActivity(frameWorkIntent);
        } else if (ids == 21) {
            Intent process = new Intent(mContext,
                    ProcessSettingActivity.class);
            process.putExtra("groupId", SharePreferencesUtils.getBasePreferencesInteger((Activity) mContext, "permission_params_companygroupid"));
            mContext.startActivity(process);
        } else if (ids == 22) {
            mContext.startActivity(new Intent(mContext, RoleAuthorizeManageActivity.class));
        } else if (ids == 23) {
            mContext.startActivity(new Intent(mContext, MyClientActivity.class));
        } else if (ids == 24) {
            mContext.startActivity(new Intent(mContext, VideoListActivity.class));
        } else if (ids == 25) {
            // The tabs here split customers into the last month, the last half year and all
            // customers.
            Intent intt = new Intent(mContext, AllModularListActivity.class);
            Bundle data = new Bundle();
            data.putString("title", title);
            data.putString("left", "近一月客户");
            data.putString("center", "近半年客户");
            data.putString("right", "全部客户");
            data.putInt("AddCustomertype", 0);
            intt.putExtra("data", data);
            mContext.startActivity(intt);
        } else if (ids == 26) {
            if (Utils.getPermission((Activity) mContext, "permission_params_main_role")) {
                DialogBox.alert(mContext, "暂无身份，无法录入客户！");
            } else {
                Intent intt = new Intent(mContext, AddCustomerActivity.class);
                Bundle datat = new Bundle();
                datat.putInt("type", 0);
                intt.putExtra("data", datat);
                mContext.startActivity(intt);
            }
        } else if (ids == 27) {
            Intent intt = new Intent(mContext, ServiceChainActivity.class);
            mContext.startActivity(intt);
        } else if (ids == 28) {
            Intent intt = new Intent(mContext, AllModularListActivity.class);
            Bundle data = new Bundle();
            data.putString("title", title);
            data.putString("left", "近一月项目");
            data.putString("center", "近半年项目");
            data.putString("right", "全部项目");
            intt.putExtra("data", data);
            mContext.startActivity(intt);
        } else if (ids == 29) {
            // For id 29 the tabs are all, income and expense.
            Intent intt = new Intent(mContext, AllModularListActivity.class);
            Bundle data = new Bundle();
            data.putString("title", title);
            data.putString("left", "全部");
            data.putString("center", "收入");
            data.putString("right", "支出");
            intt.putExtra("data", data);
            mContext.startActivity(intt);
        } else if (ids == 30) {
            mContext.startActivity(new Intent(mContext, BillBoardActivity.class));
        } else if (ids == 31) {
            mContext.startActivity(new Intent(mContext, SmsHomeActivity.class));
        } else if (ids == 32) {
            Intent intt = new Intent(mContext, SignListActivity.class);
            Bundle data = new Bundle();
            data.putString("title", title);
            data.putInt("id", 0);
            data.putInt("num", 2);
            intt.putExtra("data", data);
            intt.putExtra("signoldnew", 1);
            mContext.startActivity(intt);
        } else if (isHome) {
            DialogBox.alert(mContext, "该模块已被移除或已替换，请到全部应用中重新管理!");
        }
    }
}
