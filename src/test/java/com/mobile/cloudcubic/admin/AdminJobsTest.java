package com.mobile.cloudcubic.admin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.mobile.cloudcubic.AppHost;
import com.mobile.cloudcubic.JobTest;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.enterprise.CompanyInformationActivity;
import com.mobile.cloudcubic.free.enterprise.EditEnterpriseInfoActivity;
import com.mobile.cloudcubic.free.roles.AddRolesActivity;
import com.mobile.cloudcubic.free.roles.AssignRolePermissionsActivity;
import com.mobile.cloudcubic.free.staff.AddStaffDetailsActivity;
import com.mobile.cloudcubic.free.staff.MemberApplyListActivity;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdminJobsTest extends JobTest {
    @Override
    protected String data() {
        return "admin";
    }

    /** Taps a home-grid module the way the home page does, and returns the screen it starts. */
    private Activity module(String code, String title) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AllHomeIntentEntityUtils.goToIntent(home, code, title, 0, true);
        return next();
    }

    private void clickRow(Activity a, int listId, int position) {
        AbsListView list = a.findViewById(listId);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        AppHost.waitUntil(() -> true, 0);
    }

    private static View withText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Waits for a dialog showing the text, then presses its button. */
    private void confirmDialog(String text, String button) {
        assertTrue("no dialog shows " + text, AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null, 5000));
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
        AppHost.waitUntil(() -> true, 0);
    }

    /** Job 62: the company's information page renames the company, then shows it again. */
    @Test
    public void editCompany() throws Exception {
        signIn("13800000008");
        Activity info = open(new Intent(app, CompanyInformationActivity.class).putExtra("id", 12));
        assertEquals("12", sent("/mobileHandle/company/company.ashx", "companyinfo").params.get("id"));
        assertShows(info, "Acme Decor");
        assertShows(info, "01088886666");
        click(info, R.id.company_name_linear);
        Activity edit = next();
        assertTrue(edit instanceof EditEnterpriseInfoActivity);
        assertShows(edit, "公司名称");
        type(edit, R.id.role_name_edit, "Acme Homes");
        click(edit, R.id.all_operation_btn);
        StubServer.Request r = sent("/mobileHandle/company/company.ashx", "updatecompany");
        assertEquals("12", r.params.get("id"));
        assertEquals("value|Acme Homes", r.params.get("name"));
        assertTrue(AppHost.waitUntil(() -> server.requests("/mobileHandle/company/company.ashx", "companyinfo").size() == 2, 5000));
    }

    /** Editing a company field to nothing is refused before anything is sent. */
    @Test
    public void companyFieldIsRequired() throws Exception {
        signIn("13800000008");
        Activity edit = open(new Intent(app, EditEnterpriseInfoActivity.class).putExtra("id", 12).putExtra("typeId", 3).putExtra("content", ""));
        click(edit, R.id.all_operation_btn);
        assertEquals("必填项不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("/mobileHandle/company/company.ashx", "updatecompany").isEmpty());
    }

    /** Job 63: an administrator approves a request to join the company and sees the new member's card. */
    @Test
    public void approveJoinRequest() throws Exception {
        signIn("13800000008");
        Activity list = open(MemberApplyListActivity.class);
        sent("/newmobilehandle/InsideEmployee.ashx", "applyuser");
        assertShows(list, "Applicant Lin");
        AbsListView members = list.findViewById(R.id.member_list);
        members.getChildAt(0).findViewById(R.id.agree_btn).performClick();
        StubServer.Request r = sent("/newmobilehandle/InsideEmployee.ashx", "agree");
        assertEquals("71", r.params.get("id"));
        assertEquals("1", r.params.get("state"));
        Activity card = next();
        assertTrue(card instanceof AddStaffDetailsActivity);
        assertEquals(71, card.getIntent().getIntExtra("memberId", 0));
    }

    /** Job 67: a new role is added from the roles page and handed on to its permissions. */
    @Test
    public void addRole() throws Exception {
        signIn("13800000008");
        Activity roles = module("1060400", "角色权限管理");
        sent("/newmobilehandle/role.ashx", "list");
        assertShows(roles, "Designer");
        assertShows(roles, "添加角色");
        clickRow(roles, R.id.roles_list, 1);
        Activity add = next();
        assertTrue(add instanceof AddRolesActivity);
        type(add, R.id.role_name_edit, "Site supervisor");
        click(add, R.id.all_operation_btn);
        assertEquals("Site supervisor", sent("/newmobilehandle/role.ashx", "add").params.get("name"));
        confirmDialog("添加成功", "确定");
        Intent assign = shadowOf(app).getNextStartedActivity();
        assertNotNull(assign);
        assertEquals(AssignRolePermissionsActivity.class.getName(), assign.getComponent().getClassName());
        assertEquals(9, assign.getIntExtra("roleId", 0));
    }
}
