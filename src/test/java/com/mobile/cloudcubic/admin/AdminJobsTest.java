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
import com.mobile.cloudcubic.free.department.DepartmentAddSetUpActivity;
import com.mobile.cloudcubic.free.department.DepartmentManagementActivity;
import com.mobile.cloudcubic.free.entity.ProcessEntity;
import com.mobile.cloudcubic.free.staff.worker.AddWorkerActivity;
import com.mobile.cloudcubic.free.enterprise.CompanyInformationActivity;
import com.mobile.cloudcubic.free.enterprise.CreateCompanyActivity;
import com.mobile.cloudcubic.free.process.FormListActivity;
import com.mobile.cloudcubic.free.process.NewProcessActivity;
import com.mobile.cloudcubic.free.staff.EmployeeActivity;
import com.mobile.cloudcubic.free.template.AddProgressTemplateActivity;
import com.mobile.cloudcubic.free.template.ProgressTemplateActivity;
import com.mobile.cloudcubic.free.enterprise.EditEnterpriseInfoActivity;
import com.mobile.cloudcubic.free.enterprise.InvitedCompanyActivity;
import com.mobile.cloudcubic.free.widget.FlexibleEditText;
import com.mobile.cloudcubic.free.roles.AddRolesActivity;
import com.mobile.cloudcubic.free.roles.AssignRolePermissionsActivity;
import com.mobile.cloudcubic.free.staff.AddStaffDetailsActivity;
import com.mobile.cloudcubic.free.staff.MemberApplyListActivity;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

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

    private static void fill(Activity a, int id, String text) {
        ((FlexibleEditText) a.findViewById(id)).setText(text);
    }

    /** Job 62: a company is created; its information page then renames it and shows it again. */
    @Test
    public void createAndEditCompany() throws Exception {
        signIn("13800000008");
        Activity create = open(CreateCompanyActivity.class);
        fill(create, R.id.company_name_edit, "Acme Decor");
        fill(create, R.id.company_tel_edit, "01088886666");
        fill(create, R.id.company_address_edit, "1 Park Road");
        click(create, R.id.create_company_btn);
        StubServer.Request add = sent("/mobileHandle/company/company.ashx", "add");
        assertEquals("Acme Decor", add.params.get("companyname"));
        assertEquals("01088886666", add.params.get("mobile"));
        assertEquals("1 Park Road", add.params.get("address"));
        assertEquals("1", add.params.get("isonetooneservice"));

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

    /** A new company's telephone must have at least 11 digits; a short one is refused and the form can be sent again. */
    @Test
    public void companyTelephoneTooShort() throws Exception {
        signIn("13800000008");
        Activity create = open(CreateCompanyActivity.class);
        fill(create, R.id.company_name_edit, "Acme Decor");
        fill(create, R.id.company_tel_edit, "8888666");
        fill(create, R.id.company_address_edit, "1 Park Road");
        click(create, R.id.create_company_btn);
        assertEquals("请填写正确的号码!", ShadowToast.getTextOfLatestToast());
        fill(create, R.id.company_tel_edit, "01088886666");
        click(create, R.id.create_company_btn);
        sent("/mobileHandle/company/company.ashx", "add");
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

    /** Job 63: an invited person applies to join the company; an administrator approves and sees the new member's card. */
    @Test
    public void approveJoinRequest() throws Exception {
        signIn("13800000008");
        Activity invite = open(new Intent(app, InvitedCompanyActivity.class).putExtra("id", "12").putExtra("mobile", "13900000071"));
        assertEquals("13900000071", sent("/mobileHandle/company/company.ashx", "companyinfo").params.get("mobile"));
        assertShows(invite, "Inviter Wang");
        ((FlexibleEditText) invite.findViewById(R.id.member_name_edit)).setText("Applicant Lin");
        click(invite, R.id.add_company_btn);
        StubServer.Request apply = sent("/newmobilehandle/InsideEmployee.ashx", "apply");
        assertEquals("Applicant Lin", apply.params.get("name"));
        assertEquals("AC01", apply.params.get("companycode"));
        assertEquals("13900000071", apply.params.get("mobile1"));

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

    /** Job 64: the employee list opens a person's card. */
    @Test
    public void manageEmployees() throws Exception {
        signIn("13800000008");
        Activity staff = module("1050100", "员工管理");
        assertTrue(staff instanceof EmployeeActivity);
        sent("/newmobilehandle/department.ashx", "departmentperson");
        assertShows(staff, "Chen Worker");
        clickRow(staff, R.id.id_list_view, 0);
        Activity card = next();
        assertTrue(card instanceof AddStaffDetailsActivity);
        assertEquals("81", sent("/newmobilehandle/InsideEmployee.ashx", "userdetail").params.get("id"));
        assertShows(card, "Chen Worker");
    }

    /** Job 68: a new approval flow is refused without its form, then sent with form, category, filer and nodes. */
    @Test
    public void newApprovalFlow() throws Exception {
        signIn("13800000008");
        Activity flows = module("1060300", "流程设置");
        sent("/newmobilehandle/WorkFlowManager.ashx", "workflowlist");
        assertShows(flows, "Leave approval");
        click(flows, R.id.all_operation_btn);
        Activity flow = next();
        assertTrue(flow instanceof NewProcessActivity);
        type(flow, R.id.process_name_edit, "Purchase approval");
        click(flow, R.id.process_submit_btn);
        assertEquals("对应表单不能为空", ShadowToast.getTextOfLatestToast());

        click(flow, R.id.process_from_tx);
        Intent pick = shadowOf(app).getNextStartedActivity();
        Activity forms = AppHost.start(pick);
        assertTrue(forms instanceof FormListActivity);
        sent("/newmobilehandle/WorkFlowManager.ashx", "formlist");
        assertShows(forms, "Purchase form");
        clickRow(forms, R.id.listviewscroll_view, 0);
        assertEquals(1336, shadowOf(forms).getResultCode());
        shadowOf(flow).receiveResult(pick, 1336, shadowOf(forms).getResultIntent());
        assertShows(flow, "Purchase form");

        click(flow, R.id.process_type_tx);
        shadowOf(flow).receiveResult(shadowOf(app).getNextStartedActivity(), 1848, new Intent().putExtra("processId", 2).putExtra("name", "采购"));
        click(flow, R.id.process_user_tx);
        shadowOf(flow).receiveResult(shadowOf(app).getNextStartedActivity(), 1592, new Intent().putExtra("memberId", 81).putExtra("memberName", "Chen Worker"));
        ProcessEntity node = new ProcessEntity();
        node.nodeName = "Manager";
        node.userId = 81;
        node.processType = 1;
        ArrayList<ProcessEntity> nodes = new ArrayList<>();
        nodes.add(node);
        click(flow, R.id.process_editchild_tx);
        shadowOf(flow).receiveResult(shadowOf(app).getNextStartedActivity(), 2104, new Intent().putExtra("nodelist", nodes));
        click(flow, R.id.process_submit_btn);
        StubServer.Request r = sent("/newmobilehandle/WorkFlowManager.ashx", "addflow");
        assertEquals("Purchase approval", r.params.get("flowname"));
        assertEquals("14", r.params.get("formid"));
        assertEquals("2", r.params.get("filetype"));
        assertEquals("81", r.params.get("fileuser"));
        assertEquals("Manager|81|1", r.params.get("nodeStr"));
    }

    /** Job 69: the construction progress templates list, and a new template with its first node. */
    @Test
    public void progressTemplates() throws Exception {
        signIn("13800000008");
        Activity set = module("1060100", "进度模板");
        sent("/mobileHandle/designphase/scheduleTemplateHandle.ashx", "exittemplate");
        assertShows(set, "未设置");
        click(set, R.id.construction_progress_linear);
        Activity templates = next();
        assertTrue(templates instanceof ProgressTemplateActivity);
        sent("/newmobilehandle/ContructionProjectTemplate.ashx", "templatelist");
        assertShows(templates, "Standard build");
        click(templates, R.id.add_template_btn);
        Activity add = next();
        assertTrue(add instanceof AddProgressTemplateActivity);
        type(add, R.id.template_name_edit, "Quick build");
        type(add, R.id.process_name_edit, "Demolition");
        type(add, R.id.day_number_edit, "3");
        click(add, R.id.process_submit_btn);
        StubServer.Request r = sent("/newmobilehandle/ContructionProjectTemplate.ashx", "addtemplate");
        assertEquals("Quick build", r.params.get("name"));
        assertEquals("Demolition", r.params.get("nodeName"));
        assertEquals("3", r.params.get("day"));
    }

    /** Job 65: the worker roster and the project-manager roster list their people; adding a worker opens its form. */
    @Test
    public void manageWorkersAndManagers() throws Exception {
        signIn("13800000008");
        Activity workers = module("1050300", "工人管理");
        assertEquals("1", sent("/newmobilehandle/InsideEmployee.ashx", "workerlistv1").params.get("type"));
        assertShows(workers, "Zhou Mason");
        assertShows(workers, "泥工-Team A");
        click(workers, R.id.all_operation_btn);
        confirmDialog("手动输入添加", "手动输入添加");
        Intent add = shadowOf(app).getNextStartedActivity();
        assertNotNull(add);
        assertEquals(AddWorkerActivity.class.getName(), add.getComponent().getClassName());

        Activity managers = module("1050200", "项目经理管理");
        sent("/newmobilehandle/InsideEmployee.ashx", "exlist");
        assertShows(managers, "Xu Manager");
    }

    /** Job 66: a department is added under the company from the department page; the org chart lists its posts and adds a member picked from the shown staff list. */
    @Test
    public void addDepartment() throws Exception {
        signIn("13800000008");
        Activity departments = module("1050400", "部门管理");
        assertTrue(departments instanceof DepartmentManagementActivity);
        sent("/newmobilehandle/department.ashx", "list");
        assertShows(departments, "Design dept");
        click(departments, R.id.add_deparement_tx);
        Activity add = next();
        assertTrue(add instanceof DepartmentAddSetUpActivity);
        assertShows(add, "Acme Decor");
        click(add, R.id.add_department_btn);
        assertEquals("部门名称不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.department_name_edit, "Purchasing");
        click(add, R.id.add_department_btn);
        StubServer.Request r = sent("/newmobilehandle/department.ashx", "add");
        assertEquals("Purchasing", r.params.get("name"));
        assertEquals("0", r.params.get("departmentid"));

        Activity chart = module("1050500", "企业框架管理");
        sent("/newmobilehandle/OrganizeStructure.ashx", "list");
        assertShows(chart, "Boss Liu");
        click(chart, R.id.add_frame_btn);
        Activity member = next();
        fill(member, R.id.frame_level_edit, "Buyer");
        click(member, R.id.frame_member);
        Intent pick = shadowOf(member).getNextStartedActivityForResult().intent;
        Activity people = AppHost.start(pick);
        AbsListView staff = people.findViewById(R.id.listview_all_city);
        assertTrue("no staff row shown", AppHost.waitUntil(() -> staff.getChildCount() > 0, 5000));
        assertShows(people, "Chen Worker");
        staff.getChildAt(0).findViewById(R.id.person_row).performClick();
        shadowOf(member).receiveResult(pick, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        assertShows(member, "Chen Worker");
        click(member, R.id.all_operation_btn);
        StubServer.Request m = sent("/newmobilehandle/OrganizeStructure.ashx", "add");
        assertEquals("81", m.params.get("useridstr"));
        assertEquals("Buyer", m.params.get("name"));
        assertTrue(AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Member added") != null, 5000));
    }

    /** The apply-list flag the home page stores as a number reaches the employee screen as the number it reads. */
    @Test
    public void employeeScreenGetsApplyListFlag() throws Exception {
        signIn("13800000008");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SharePreferencesUtils.setBasePreferencesInteger(home, "permission_params_isShowApplyUserList", 1);
        AllHomeIntentEntityUtils.goToIntent(home, "1050100", "员工管理", 0, true);
        Intent staff = shadowOf(app).getNextStartedActivity();
        assertEquals(EmployeeActivity.class.getName(), staff.getComponent().getClassName());
        assertEquals(1, staff.getIntExtra("isShowApplyUserlist", 0));
    }
}
