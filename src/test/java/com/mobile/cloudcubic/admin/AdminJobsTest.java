/*
 * Exercises the company-administration screens against the stub backend answers kept in the
 * "admin" data folder. Each test first signs in with the same phone number. It then reaches a
 * screen by a home-grid code through module, by an explicit intent, or by following the screen a
 * click starts. It fills the form through the helpers below and checks both the texts on screen
 * and the parameters of the last matching request that sent returns. Picker screens are either
 * followed with next() or started from their recorded intent, and their result is then handed back
 * to the caller with receiveResult.
 */
package com.mobile.cloudcubic.admin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.AppHost;
import com.mobile.cloudcubic.JobTest;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.department.DepartmentAddSetUpActivity;
import com.mobile.cloudcubic.free.department.DepartmentManagementActivity;
import com.mobile.cloudcubic.free.entity.ProcessEntity;
import com.mobile.cloudcubic.free.staff.worker.AddWorkerActivity;
import com.mobile.cloudcubic.free.staff.worker.SelectWorkerSupplierActivity;
import com.mobile.cloudcubic.free.staff.worker.WorkStockerManagementActivity;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.free.staff.worker.SelectWorkerTypeActivity;
import com.mobile.cloudcubic.free.enterprise.CompanyInformationActivity;
import com.mobile.cloudcubic.free.enterprise.CreateCompanyActivity;
import com.mobile.cloudcubic.free.framework.AddFrameWorkActivity;
import com.mobile.cloudcubic.free.process.FormEditActivity;
import com.mobile.cloudcubic.free.process.FormListActivity;
import com.mobile.cloudcubic.free.process.NewProcessActivity;
import com.mobile.cloudcubic.free.staff.EmployeeActivity;
import com.mobile.cloudcubic.free.template.AddProgressTemplateActivity;
import com.mobile.cloudcubic.free.template.ProgressTemplateActivity;
import com.mobile.cloudcubic.free.enterprise.EditEnterpriseInfoActivity;
import com.mobile.cloudcubic.free.enterprise.GetUserNumberActivity;
import com.mobile.cloudcubic.free.enterprise.InvitedCompanyActivity;
import com.mobile.cloudcubic.free.widget.FlexibleEditText;
import com.mobile.cloudcubic.free.roles.AddRolesActivity;
import com.mobile.cloudcubic.free.roles.AssignRolePermissionsActivity;
import com.mobile.cloudcubic.free.roles.CheckRoleAuthorizeActivity;
import com.mobile.cloudcubic.free.staff.AddStaffActivity;
import com.mobile.cloudcubic.free.staff.AddStaffDetailsActivity;
import com.mobile.cloudcubic.free.staff.AddStaffEditActivity;
import com.mobile.cloudcubic.free.staff.CheckMemberDepartmentActivity;
import com.mobile.cloudcubic.free.staff.CheckMemberTypeActivity;
import com.mobile.cloudcubic.free.staff.MemberApplyListActivity;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.StubServer;

import static com.mobile.cloudcubic.AppHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests in this class may count requests to a path, so such a count includes every request the
 * test has made so far, from the screen's first load onward.
 */
public class AdminJobsTest extends JobTest {
    @Override
    protected String data() {
        // Selects src/test/resources/data/admin as this class's answer folder.
        return "admin";
    }

    /** Taps a home-grid module the way the home page does, and returns the screen it starts. */
    private Activity module(String code, String title) throws Exception {
        // A bare Activity set up by Robolectric stands in as the home page, because goToIntent
        // needs only a context to start the module's screen from.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AllHomeIntentEntityUtils.goToIntent(home, code, title, 0, true);
        return next();
    }

    /**
     * Taps a list row by child index, which matches the adapter position only while the list is
     * scrolled to its top. It waits up to 5 s for more than position children to exist, so the
     * first load may still be arriving when it is called.
     */
    private void clickRow(Activity a, int listId, int position) {
        AbsListView list = a.findViewById(listId);
        assertTrue("list has no row " + position, AppHost.waitUntil(() -> list.getChildCount() > position, 5000));
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        AppHost.waitUntil(() -> true, 0);
    }

    /** A finger down and up on the letter in the screen's letter bar (A to Z, then #); the touch goes to whatever the screen holds there. */
    private static void touchLetter(Activity a, char letter) {
        View bar = a.findViewById(R.id.side_letter_bar);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The bar height is split into 27 equal slots, A to Z then #, and the touch lands in the
        // middle of the letter's slot. For 'W' the slot index is 22, so y is the bar top plus
        // height × 22.5 / 27. For 'Z' it is height × 25.5 / 27.
        touchAt(a, at[0] + bar.getWidth() / 2f, at[1] + bar.getHeight() * (letter - 'A' + 0.5f) / 27);
    }

    /** Waits for a dialog showing the text, then presses its button. */
    private void confirmDialog(String text, String button) {
        // Polls the newest dialog because a dialog may appear only after an answer arrives. A
        // dialog whose label is the same as the button text, as with 取消, is found by that button.
        assertTrue("no dialog shows " + text, AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null, 5000));
        // The button is looked up by its visible text inside the same dialog that matched, so the
        // press goes to the dialog that was just checked.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
        AppHost.waitUntil(() -> true, 0);
    }

    /**
     * These company fields are FlexibleEditText, so they are set through that type and not through
     * the base type.
     */
    private static void fill(Activity a, int id, String text) {
        ((FlexibleEditText) a.findViewById(id)).setText(text);
    }

    /** A company is created; its information page then renames it and shows it again. */
    @Test
    public void createAndEditCompany() throws Exception {
        signIn("13800000008");
        Activity create = open(CreateCompanyActivity.class);
        fill(create, R.id.company_name_edit, "Acme Decor");
        fill(create, R.id.company_tel_edit, "01088886666");
        fill(create, R.id.company_address_edit, "1 Park Road");
        click(create, R.id.create_company_btn);
        // sent waits up to 5 s and returns the newest add request. The four fields below are what
        // the form typed into its three edits, plus a flag the test never entered.
        StubServer.Request add = sent("/mobileHandle/company/company.ashx", "add");
        assertEquals("Acme Decor", add.params.get("companyname"));
        assertEquals("01088886666", add.params.get("mobile"));
        assertEquals("1 Park Road", add.params.get("address"));
        assertEquals("1", add.params.get("isonetooneservice"));

        // The id goes in as an int. The request parameter is compared as the string "12", because
        // request parameters are held as text.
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
        // The rename reaches the server with a "value|" prefix before the typed name, not as the
        // bare name.
        assertEquals("value|Acme Homes", r.params.get("name"));
        // A second companyinfo request, after the one from opening the page, shows that the
        // information page reloads once the rename is saved.
        assertTrue(AppHost.waitUntil(() -> server.requests("/mobileHandle/company/company.ashx", "companyinfo").size() == 2, 5000));
    }

    /** A new company's telephone must have at least 11 digits; a short one is refused and the form can be sent again. */
    @Test
    public void companyTelephoneTooShort() throws Exception {
        signIn("13800000008");
        Activity create = open(CreateCompanyActivity.class);
        fill(create, R.id.company_name_edit, "Acme Decor");
        // "8888666" has 7 digits, below the 11 required, so the toast is shown instead of a
        // request.
        fill(create, R.id.company_tel_edit, "8888666");
        fill(create, R.id.company_address_edit, "1 Park Road");
        click(create, R.id.create_company_btn);
        assertEquals("请填写正确的号码!", ShadowToast.getTextOfLatestToast());
        // "01088886666" has 11 digits, so the same form is accepted on the second press, without
        // reopening the screen.
        fill(create, R.id.company_tel_edit, "01088886666");
        click(create, R.id.create_company_btn);
        sent("/mobileHandle/company/company.ashx", "add");
    }

    /** Editing a company field to nothing is refused before anything is sent. */
    @Test
    public void companyFieldIsRequired() throws Exception {
        signIn("13800000008");
        // typeId 3 and an empty content open the editor on an empty field. Pressing save at once
        // must end at the toast.
        Activity edit = open(new Intent(app, EditEnterpriseInfoActivity.class).putExtra("id", 12).putExtra("typeId", 3).putExtra("content", ""));
        click(edit, R.id.all_operation_btn);
        assertEquals("必填项不能为空！", ShadowToast.getTextOfLatestToast());
        // Checked straight after the click, because a refused save must not send the request at
        // all, not even a late one.
        assertTrue(server.requests("/mobileHandle/company/company.ashx", "updatecompany").isEmpty());
    }

    /** An invited person applies to join the company; an administrator approves and sees the new member's card. */
    @Test
    public void approveJoinRequest() throws Exception {
        signIn("13800000008");
        // The company id goes in as the string "12" here, while the information page in
        // createAndEditCompany received an int.
        Activity invite = open(new Intent(app, InvitedCompanyActivity.class).putExtra("id", "12").putExtra("mobile", "13900000071"));
        assertEquals("13900000071", sent("/mobileHandle/company/company.ashx", "companyinfo").params.get("mobile"));
        assertShows(invite, "Inviter Wang");
        ((FlexibleEditText) invite.findViewById(R.id.member_name_edit)).setText("Applicant Lin");
        click(invite, R.id.add_company_btn);
        StubServer.Request apply = sent("/newmobilehandle/InsideEmployee.ashx", "apply");
        assertEquals("Applicant Lin", apply.params.get("name"));
        // The company code is not entered by the test, so it is expected to come from what the
        // invite page loaded.
        assertEquals("AC01", apply.params.get("companycode"));
        assertEquals("13900000071", apply.params.get("mobile1"));

        Activity list = open(MemberApplyListActivity.class);
        sent("/newmobilehandle/InsideEmployee.ashx", "applyuser");
        assertShows(list, "Applicant Lin");
        AbsListView members = list.findViewById(R.id.member_list);
        // The agree button of the first row is clicked directly, so the row's own item click is
        // not used.
        members.getChildAt(0).findViewById(R.id.agree_btn).performClick();
        StubServer.Request r = sent("/newmobilehandle/InsideEmployee.ashx", "agree");
        assertEquals("71", r.params.get("id"));
        assertEquals("1", r.params.get("state"));
        // Approving opens the new member's card, and the card must be given the id of the approved
        // request, 71, as an int extra.
        Activity card = next();
        assertTrue(card instanceof AddStaffDetailsActivity);
        assertEquals(71, card.getIntent().getIntExtra("memberId", 0));

        // Writing this guide value before the launch lets the launcher intent go straight to the
        // main screen. StartApp, by contrast, has to page through the first-run guide.
        app.getSharedPreferences("cloudguide", 0).edit().putString("guide", "Not_for_the_first_time").commit();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity main = next();
        click(main, R.id.tab_rb_b);
        sent("/mobileHandle/company/company.ashx", "mycompany");
        // The member count comes from the mycompany answer that the second tab requests.
        assertShows(main, "企业用户数 30人");
        click(main, R.id.free_memberSum_linear);
        Activity count = next();
        assertTrue(count instanceof GetUserNumberActivity);
        // The user-number page asks for its share data using the signed-in company's id, 12.
        assertEquals("12", sent("/mobileHandle/company/company.ashx", "share").params.get("companyid"));
        assertShows(count, "Acme Decor总数");
        assertShows(count, "12人");
        assertShows(count, "已获得提升用户数 5人");
    }

    /** A new role is added from the roles page and handed on to its permissions. */
    @Test
    public void addRole() throws Exception {
        signIn("13800000008");
        // Home-grid code 1060400 opens the roles page.
        Activity roles = module("1060400", "角色权限管理");
        sent("/newmobilehandle/role.ashx", "list");
        assertShows(roles, "Designer");
        assertShows(roles, "添加角色");
        // Row 0 is the listed role "Designer", so row 1 is the "添加角色" entry that opens the add
        // screen.
        clickRow(roles, R.id.roles_list, 1);
        Activity add = next();
        assertTrue(add instanceof AddRolesActivity);
        type(add, R.id.role_name_edit, "Site supervisor");
        click(add, R.id.all_operation_btn);
        assertEquals("Site supervisor", sent("/newmobilehandle/role.ashx", "add").params.get("name"));
        confirmDialog("添加成功", "确定");
        // The permission screen is only inspected from its intent and never started. roleId 9 was
        // never typed, so it must come from the add step.
        Intent assign = shadowOf(app).getNextStartedActivity();
        assertNotNull(assign);
        assertEquals(AssignRolePermissionsActivity.class.getName(), assign.getComponent().getClassName());
        assertEquals(9, assign.getIntExtra("roleId", 0));
    }

    /** A role's 已授权员工 page, and the cancel picker it opens, ask only for that role's staff. */
    @Test
    public void authorizedEmployeesOfRole() throws Exception {
        signIn("13800000008");
        Activity roles = module("1060400", "角色权限管理");
        // Row 0, the existing role, opens that role's page, which loads its powerlist.
        clickRow(roles, R.id.roles_list, 0);
        Activity role = next();
        sent("/newmobilehandle/role.ashx", "powerlist");
        click(role, R.id.authorized_employee_linear);
        Activity staff = next();
        assertShows(staff, "Chen Worker");
        assertEquals("3", sent("/newmobilehandle/department.ashx", "departmentperson").params.get("roleid"));
        click(staff, R.id.deparementsetup_tx);
        assertShows(next(), "取消员工授权");
        assertTrue(AppHost.waitUntil(() -> server.requests("/newmobilehandle/department.ashx", "departmentperson").size() == 2, 5000));
        // sent returns the newest request, so after the count reaches 2 this assertion checks the
        // cancel picker's own request, not the staff page's.
        assertEquals("3", sent("/newmobilehandle/department.ashx", "departmentperson").params.get("roleid"));
    }

    /** Taps the row, then picks the item in the single-choice dialog it opens and confirms. */
    private static void pickRow(Activity a, int listId, int i, String item) {
        // formRow scrolls the row on screen before the tap, so the dialog opened belongs to that
        // row.
        formRow(a, listId, i).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // Items are compared with equals against the shown entries. Any entry equal to item is
        // clicked, with its index passed as both position and id.
        for (int k = 0; k < items.getCount(); k++) {
            if (item.equals(items.getItemAtPosition(k))) items.performItemClick(items.getChildAt(k), k, k);
        }
        // The choice takes effect only when the positive button is pressed, which the test does
        // after ticking the item.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(() -> true, 0);
    }

    /** Taps the row, then sets the date in the date dialog it opens. */
    private static void dateRow(Activity a, int listId, int i, int year, int month, int day) {
        formRow(a, listId, i).performClick();
        // The month is zero-based as in DatePickerDialog. dateRow(…, 2024, 2, 4) therefore shows
        // up in a request as "2024.3.4".
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(() -> true, 0);
    }

    /** The employee list opens a person's card and its letter bar jumps to a letter's row; a new employee is added with every required row filled. */
    @Test
    public void manageEmployees() throws Exception {
        signIn("13800000008");
        // Home-grid code 1050100 opens the employee list.
        Activity staff = module("1050100", "员工管理");
        assertTrue(staff instanceof EmployeeActivity);
        sent("/newmobilehandle/department.ashx", "departmentperson");
        assertShows(staff, "Chen Worker");
        clickRow(staff, R.id.id_list_view, 0);
        Activity card = next();
        assertTrue(card instanceof AddStaffDetailsActivity);
        assertEquals("81", sent("/newmobilehandle/InsideEmployee.ashx", "userdetail").params.get("id"));
        assertShows(card, "Chen Worker");
        // The card is opened from the list without an isDelete extra, so its delete button must
        // stay hidden.
        assertEquals("delete shown without isDelete", View.GONE, card.findViewById(R.id.customer_add_btn).getVisibility());
        assertBarBesideList(staff, R.id.id_list_view);
        touchLetter(staff, 'W');
        // Touching W is expected to scroll the list so that the W entry, at list position 1,
        // becomes the first visible row.
        assertTrue("the list never moved to W", AppHost.waitUntil(() -> ((ListView) staff.findViewById(R.id.id_list_view)).getFirstVisiblePosition() == 1, 5000));

        // The add button first asks how to add. Only the "手动输入添加" choice leads to the typed form.
        click(staff, R.id.all_operation_btn);
        confirmDialog("手动输入添加", "手动输入添加");
        Activity add = next();
        assertTrue(add instanceof AddStaffActivity);
        // The form rows are built from the customerfiled answer, so typing waits for that request
        // first.
        sent("/newmobilehandle/InsideEmployee.ashx", "customerfiled");
        typeRow(add, R.id.customer_info_recycler, 0, "Wang Fang");
        // Rows 0, 2, 3 and 5 of the upper list are name, sex, mobile and education. They match the
        // name, sex, mobile and education parameters checked below.
        pickRow(add, R.id.customer_info_recycler, 2, "女");
        typeRow(add, R.id.customer_info_recycler, 3, "13900000123");
        pickRow(add, R.id.customer_info_recycler, 5, "本科");
        // Row 0 of the lower list opens the department picker. Its first department gives
        // departmentid "2" in the request.
        formRow(add, R.id.project_details_recycler, 0).performClick();
        Activity department = next();
        assertTrue(department instanceof CheckMemberDepartmentActivity);
        clickRow(department, R.id.deparment_list, 0);
        click(department, R.id.all_operation_btn);
        formRow(add, R.id.project_details_recycler, 1).performClick();
        // The role picker is started from its recorded intent. Its result is handed back by hand,
        // since Robolectric does not return results between activities on its own.
        Intent pick = shadowOf(app).getNextStartedActivity();
        Activity roles = AppHost.start(pick);
        assertTrue(roles instanceof CheckRoleAuthorizeActivity);
        clickRow(roles, R.id.roles_list, 0);
        click(roles, R.id.all_operation_btn);
        shadowOf(add).receiveResult(pick, shadowOf(roles).getResultCode(), shadowOf(roles).getResultIntent());
        // Row 3 is the join date. Month 2 here becomes "2024.3.4" in jointime.
        dateRow(add, R.id.project_details_recycler, 3, 2024, 2, 4);
        typeRow(add, R.id.project_details_recycler, 7, "wangfang");
        typeRow(add, R.id.project_details_recycler, 8, "pass1234");
        // All required rows are filled by now, so the press sends the add request rather than
        // stopping at a validation.
        click(add, R.id.customer_add_btn);
        StubServer.Request r = sent("/newmobilehandle/InsideEmployee.ashx", "add");
        assertEquals("Wang Fang", r.params.get("name"));
        // The employee code was not typed. It is expected to be the one the form loaded.
        assertEquals("YG0007", r.params.get("code"));
        // Picking "女" is sent as sex "1", not as the label shown.
        assertEquals("1", r.params.get("sex"));
        assertEquals("13900000123", r.params.get("mobile"));
        // the typed number is checked once, not once per earlier bind of its row
        assertEquals(1, server.requests("/newmobilehandle/InsideEmployee.ashx", "checkinfo").stream().filter(q -> q.query.contains("checkvalue=13900000123")).count());
        assertEquals("本科", r.params.get("education"));
        assertEquals("2", r.params.get("departmentid"));
        assertEquals("3", r.params.get("roleid"));
        assertEquals("2024.3.4", r.params.get("jointime"));
        assertEquals("wangfang", r.params.get("loginaccounts"));
        assertEquals("pass1234", r.params.get("loginpassword"));
        // The add screen finishes only after the success dialog is confirmed.
        confirmDialog("员工添加成功", "确定");
        assertTrue(add.isFinishing());
    }

    /** The department picker's add dialog has a 取消 that closes it unsent, and 保存并关闭 that adds the typed department. */
    @Test
    public void addDepartmentFromPicker() throws Exception {
        signIn("13800000008");
        Activity picker = open(CheckMemberDepartmentActivity.class);
        sent("/newmobilehandle/department.ashx", "list");
        click(picker, R.id.add_department_linear);
        // The first open of the dialog is dismissed with 取消. The test then checks that the dialog
        // closed, and the later add request is the only one expected.
        confirmDialog("取消", "取消");
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        click(picker, R.id.add_department_linear);
        ((FlexibleEditText) ShadowDialog.getLatestDialog().findViewById(R.id.department_name_edit)).setText("Purchasing");
        confirmDialog("保存并关闭", "保存并关闭");
        assertEquals("Purchasing", sent("/newmobilehandle/department.ashx", "add").params.get("name"));
    }

    /** A new approval flow is refused without its form, then sent with form, category, filer and nodes. */
    @Test
    public void newApprovalFlow() throws Exception {
        signIn("13800000008");
        // Home-grid code 1060300 opens the flow list.
        Activity flows = module("1060300", "流程设置");
        sent("/newmobilehandle/WorkFlowManager.ashx", "workflowlist");
        assertShows(flows, "Leave approval");
        click(flows, R.id.all_operation_btn);
        Activity flow = next();
        assertTrue(flow instanceof NewProcessActivity);
        type(flow, R.id.process_name_edit, "Purchase approval");
        // An empty form row shows only its hint. Pressing submit then must give the "对应表单不能为空"
        // toast.
        assertEquals("对应表单", ((TextView) flow.findViewById(R.id.process_from_tx)).getHint().toString());
        click(flow, R.id.process_submit_btn);
        assertEquals("对应表单不能为空", ShadowToast.getTextOfLatestToast());

        click(flow, R.id.process_from_tx);
        Intent pick = shadowOf(app).getNextStartedActivity();
        // The form list is started from the recorded intent. Picking a row sets the result code
        // 1336, which is then handed back to the flow screen.
        Activity forms = AppHost.start(pick);
        assertTrue(forms instanceof FormListActivity);
        sent("/newmobilehandle/WorkFlowManager.ashx", "formlist");
        assertShows(forms, "Purchase form");
        clickRow(forms, R.id.listviewscroll_view, 0);
        assertEquals(1336, shadowOf(forms).getResultCode());
        shadowOf(flow).receiveResult(pick, 1336, shadowOf(forms).getResultIntent());
        assertShows(flow, "Purchase form");

        click(flow, R.id.process_type_tx);
        // The category picker's result is faked with code 1848. processId 2 comes back as filetype
        // "2".
        shadowOf(flow).receiveResult(shadowOf(app).getNextStartedActivity(), 1848, new Intent().putExtra("processId", 2).putExtra("name", "采购"));
        click(flow, R.id.process_user_tx);
        // The filer picker's result is faked with code 1592. memberId 81 comes back as fileuser
        // "81".
        shadowOf(flow).receiveResult(shadowOf(app).getNextStartedActivity(), 1592, new Intent().putExtra("memberId", 81).putExtra("memberName", "Chen Worker"));
        // The node list is built by the test rather than by the node editor. One node becomes
        // nodeStr "Manager|81|1", from its name, user id and type joined by "|".
        ProcessEntity node = new ProcessEntity();
        node.nodeName = "Manager";
        node.userId = 81;
        node.processType = 1;
        ArrayList<ProcessEntity> nodes = new ArrayList<>();
        nodes.add(node);
        assertShows(flow, "流程节点");
        // The node row is touched at its centre through the window rather than clicked, so it has
        // to be laid out and on screen.
        touch(flow, flow.findViewById(R.id.process_editchild_tx));
        shadowOf(flow).receiveResult(shadowOf(app).getNextStartedActivity(), 2104, new Intent().putExtra("nodelist", nodes));
        click(flow, R.id.process_submit_btn);
        StubServer.Request r = sent("/newmobilehandle/WorkFlowManager.ashx", "addflow");
        assertEquals("Purchase approval", r.params.get("flowname"));
        // formid 14 is the id of the "Purchase form" row picked from the form list.
        assertEquals("14", r.params.get("formid"));
        assertEquals("2", r.params.get("filetype"));
        assertEquals("81", r.params.get("fileuser"));
        assertEquals("Manager|81|1", r.params.get("nodeStr"));
    }

    /** The construction progress templates list, and a new template with its first node. */
    @Test
    public void progressTemplates() throws Exception {
        signIn("13800000008");
        // Home-grid code 1060100 opens the template settings, which show "未设置" for construction
        // progress.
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
        // The template name, its first node's name and its day count are all typed on one screen,
        // and they are sent together in one addtemplate request.
        type(add, R.id.template_name_edit, "Quick build");
        type(add, R.id.process_name_edit, "Demolition");
        type(add, R.id.day_number_edit, "3");
        click(add, R.id.process_submit_btn);
        StubServer.Request r = sent("/newmobilehandle/ContructionProjectTemplate.ashx", "addtemplate");
        assertEquals("Quick build", r.params.get("name"));
        assertEquals("Demolition", r.params.get("nodeName"));
        assertEquals("3", r.params.get("day"));
    }

    /** The worker roster and the project-manager roster list their people beside their letter bars (a touch on Z shows the Z worker); a worker is added with every required row filled. */
    @Test
    public void manageWorkersAndManagers() throws Exception {
        signIn("13800000008");
        // Home-grid code 1050300 opens the worker roster. Its list request carries type "1".
        Activity workers = module("1050300", "工人管理");
        assertEquals("1", sent("/newmobilehandle/InsideEmployee.ashx", "workerlistv1").params.get("type"));
        assertShows(workers, "Li Plumber");
        assertBarBesideList(workers, R.id.id_list_view);
        // Z lies at height × 25.5 / 27 on the bar. The touch must bring the Z worker and his
        // "type-team" label into view.
        touchLetter(workers, 'Z');
        assertShows(workers, "Zhou Mason");
        assertShows(workers, "泥工-Team A");
        click(workers, R.id.all_operation_btn);
        confirmDialog("手动输入添加", "手动输入添加");
        Activity add = next();
        assertTrue(add instanceof AddWorkerActivity);
        typeRow(add, R.id.customer_info_recycler, 0, "Sun Tiler");
        typeRow(add, R.id.customer_info_recycler, 1, "13900000095");
        // Row 2 opens the category picker. Its first entry is sent as category "5".
        formRow(add, R.id.customer_info_recycler, 2).performClick();
        Activity category = next();
        assertTrue(category instanceof CheckMemberTypeActivity);
        clickRow(category, R.id.deparment_list, 0);
        click(category, R.id.all_operation_btn);
        // Month 4 here is sent as "2024.5.6".
        dateRow(add, R.id.customer_info_recycler, 3, 2024, 4, 6);
        formRow(add, R.id.customer_info_recycler, 4).performClick();
        // The work-type screen is only checked as the next started intent. The broadcast below
        // stands in for its answer.
        assertEquals(SelectWorkerTypeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // what the work-type detail screen broadcasts once types are ticked
        app.sendBroadcast(new Intent("AddWorkType").putExtra("workertypeid", "7,8").putExtra("name", "瓦工,泥工"));
        // Rows 5, 9 and 10 hold the address, the emergency contact's name and the emergency
        // contact's phone. Rows 6 to 8 are left as they are.
        typeRow(add, R.id.customer_info_recycler, 5, "12 River Road");
        typeRow(add, R.id.customer_info_recycler, 9, "Sun Li");
        typeRow(add, R.id.customer_info_recycler, 10, "13900000096");
        click(add, R.id.all_operation_btn);
        StubServer.Request r = sent("/newmobilehandle/InsideEmployee.ashx", "addworker");
        assertEquals("Sun Tiler", r.params.get("username"));
        assertEquals("13900000095", r.params.get("mobile"));
        // the typed number is checked once, not again on each redraw of the form
        assertEquals(1, server.requests("/newmobilehandle/InsideEmployee.ashx", "checkexinfo").stream().filter(q -> q.query.contains("checkvalue=13900000095")).count());
        assertEquals("5", r.params.get("category"));
        // The dates are sent as year.month.day without zero padding, so 2024, 4, 6 becomes
        // "2024.5.6".
        assertEquals("2024.5.6", r.params.get("jointime"));
        assertEquals("7,8", r.params.get("typeofworkid"));
        assertEquals("12 River Road", r.params.get("address"));
        assertEquals("Sun Li", r.params.get("emergencyname"));
        assertEquals("13900000096", r.params.get("emergencytelephone"));
        confirmDialog("工人添加成功", "确定");

        // Home-grid code 1050200 opens the project-manager roster, which loads through exlist.
        Activity managers = module("1050200", "项目经理管理");
        sent("/newmobilehandle/InsideEmployee.ashx", "exlist");
        assertShows(managers, "Xu Manager");
        assertBarBesideList(managers, R.id.id_list_view);
        // a manager who has left is saved as left, with the leave date he had
        clickRow(managers, R.id.id_list_view, 0);
        Activity manager = next();
        assertEquals("92", sent("/newmobilehandle/InsideEmployee.ashx", "exdetail").params.get("id"));
        assertShows(manager, "离职");
        click(manager, R.id.all_operation_btn);
        StubServer.Request left = sent("/newmobilehandle/InsideEmployee.ashx", "editexternalstaff");
        assertEquals("1", left.params.get("isseparation"));
        // Neither value was typed, so both must come through unchanged from the exdetail answer of
        // manager 92.
        assertEquals("2024.6.30", left.params.get("dateofseparation"));
    }

    /** A department is added under the company from the department page's 添加部门; the org chart lists its posts and adds a member picked from the shown staff list. */
    @Test
    public void addDepartment() throws Exception {
        signIn("13800000008");
        // Home-grid code 1050400 opens the department page.
        Activity departments = module("1050400", "部门管理");
        assertTrue(departments instanceof DepartmentManagementActivity);
        sent("/newmobilehandle/department.ashx", "list");
        assertShows(departments, "Design dept");
        assertShows(departments, "Wu Painter");
        View addDept = departments.findViewById(R.id.add_deparement_tx);
        assertShows(departments, "添加部门");
        // The add entry is scrolled onto the screen first, because touch sends a real touch to its
        // centre and would miss a view that is off screen.
        addDept.requestRectangleOnScreen(new Rect(0, 0, addDept.getWidth(), addDept.getHeight()), true);
        AppHost.waitUntil(() -> true, 0);
        touch(departments, addDept);
        Activity add = next();
        assertTrue(add instanceof DepartmentAddSetUpActivity);
        // The add screen shows the company name the department will sit under.
        assertShows(add, "Acme Decor");
        click(add, R.id.add_department_btn);
        assertEquals("部门名称不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.department_name_edit, "Purchasing");
        click(add, R.id.add_department_btn);
        StubServer.Request r = sent("/newmobilehandle/department.ashx", "add");
        assertEquals("Purchasing", r.params.get("name"));
        // Adding from the company level sends departmentid "0".
        assertEquals("0", r.params.get("departmentid"));

        // Home-grid code 1050500 opens the org chart.
        Activity chart = module("1050500", "企业框架管理");
        sent("/newmobilehandle/OrganizeStructure.ashx", "list");
        assertShows(chart, "Boss Liu");
        click(chart, R.id.add_frame_btn);
        Activity member = next();
        fill(member, R.id.frame_level_edit, "Buyer");
        assertEquals("选择成员", ((TextView) member.findViewById(R.id.frame_member)).getHint().toString());
        touch(member, member.findViewById(R.id.frame_member));
        // The member picker is taken from the intent started for a result, started by hand, and
        // its result handed back after a person is tapped.
        Intent pick = shadowOf(member).getNextStartedActivityForResult().intent;
        Activity people = AppHost.start(pick);
        AbsListView staff = people.findViewById(R.id.listview_all_city);
        assertTrue("no staff row shown", AppHost.waitUntil(() -> staff.getChildCount() > 0, 5000));
        assertShows(people, "Chen Worker");
        // The first shown row's inner person_row view takes the click, not the list item itself.
        staff.getChildAt(0).findViewById(R.id.person_row).performClick();
        shadowOf(member).receiveResult(pick, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        assertShows(member, "Chen Worker");
        click(member, R.id.all_operation_btn);
        StubServer.Request m = sent("/newmobilehandle/OrganizeStructure.ashx", "add");
        // The picked person's id 81 is sent in useridstr, together with the typed level name.
        assertEquals("81", m.params.get("useridstr"));
        assertEquals("Buyer", m.params.get("name"));
        assertTrue(AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Member added") != null, 5000));
    }

    /** Saving an employee's card unchanged keeps the job title the card loaded. */
    @Test
    public void editEmployeeKeepsJobTitle() throws Exception {
        signIn("13800000008");
        // Only memberId is passed. The card's fields, the "Engineer" title among them, come from
        // the userdetail answer for 81.
        Activity edit = open(new Intent(app, AddStaffEditActivity.class).putExtra("memberId", 81));
        assertEquals("81", sent("/newmobilehandle/InsideEmployee.ashx", "userdetail").params.get("id"));
        assertShows(edit, "Engineer");
        // the title list opens on the loaded title, so confirming it keeps that title
        formRow(edit, R.id.project_details_recycler, 2).performClick();
        sent("/newmobilehandle/InsideEmployee.ashx", "gettradesInfo");
        assertTrue(AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog, 5000));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(edit, R.id.customer_add_btn);
        assertEquals("4", sent("/newmobilehandle/InsideEmployee.ashx", "edit").params.get("tradesinfo"));
    }

    /** A 15-digit ID card number fills the birth date from its 6-digit date part. */
    @Test
    public void oldIdCardGivesBirthDate() throws Exception {
        signIn("13800000008");
        Activity add = open(AddStaffActivity.class);
        sent("/newmobilehandle/InsideEmployee.ashx", "customerfiled");
        // Row 6 of the upper list is the ID number field.
        EditText id = formRow(add, R.id.customer_info_recycler, 6).findViewById(R.id.input_edit);
        id.requestFocus();
        // The text is typed while the ID field has focus. Focus then moves to row 0 before the
        // birth date is expected.
        id.setText("110105710923002");
        formRow(add, R.id.customer_info_recycler, 0).findViewById(R.id.input_edit).requestFocus();
        AppHost.waitUntil(() -> true, 0);
        // "110105710923002" splits into 110105, 710923 and 002. The two-digit year 71 becomes
        // 1971, so the birth date reads 1971.09.23.
        assertShows(add, "1971.09.23");
    }

    /** A supplier search keeps its keyword when the list pages on. */
    @Test
    public void supplierSearchPagesOnWithKeyword() throws Exception {
        signIn("13800000008");
        Activity pick = open(SelectWorkerSupplierActivity.class);
        assertShows(pick, "Tile Co");
        SearchView search = pick.findViewById(R.id.search_view);
        search.getEditText().setText("Tile");
        search.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The first supplierlist request comes from opening the screen and the second from the
        // search action. Waiting for a count of 2 proves the search sent its own request.
        assertTrue(AppHost.waitUntil(() -> server.requests("/newmobilehandle/InsideEmployee.ashx", "supplierlist").size() == 2, 5000));
        pullUp(pick, pick.findViewById(R.id.pullScrollview));
        assertTrue(AppHost.waitUntil(() -> server.requests("/newmobilehandle/InsideEmployee.ashx", "supplierlist").size() == 3, 5000));
        // sent returns the newest request, which is the page-on request from the pull, so the
        // keyword must have survived paging.
        assertEquals("Tile", sent("/newmobilehandle/InsideEmployee.ashx", "supplierlist").params.get("KeyWord"));
    }

    /** The next page of the worker teams is added below the first, not in its place. */
    @Test
    public void workerTeamsPageOn() throws Exception {
        signIn("13800000008");
        Activity teams = open(WorkStockerManagementActivity.class);
        assertShows(teams, "Team A");
        // pullUp scrolls the pull list to its end before dragging up, so the drag asks for page 2.
        pullUp(teams, teams.findViewById(R.id.pullScrollview));
        assertEquals("2", sent("/newmobilehandle/InsideEmployee.ashx", "exstockerlist").params.get("pageIndex"));
        ListView rows = teams.findViewById(R.id.deparment_list);
        // The adapter must end with 2 rows after the second page arrives, one more than the single
        // team shown at first.
        assertTrue("page 2 replaced page 1", AppHost.waitUntil(() -> rows.getAdapter().getCount() == 2, 5000));
    }

    /** The apply-list flag the home page stores as a number reaches the employee screen as the number it reads. */
    @Test
    public void employeeScreenGetsApplyListFlag() throws Exception {
        signIn("13800000008");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag is stored as an int preference, and the intent extra is read back with
        // getIntExtra.
        SharePreferencesUtils.setBasePreferencesInteger(home, "permission_params_isShowApplyUserList", 1);
        AllHomeIntentEntityUtils.goToIntent(home, "1050100", "员工管理", 0, true);
        Intent staff = shadowOf(app).getNextStartedActivity();
        assertEquals(EmployeeActivity.class.getName(), staff.getComponent().getClassName());
        // getIntExtra returns its default when the extra is missing or stored as another type, so
        // a value of 1 proves an int arrived under this exact key.
        assertEquals(1, staff.getIntExtra("isShowApplyUserlist", 0));
    }

    /** Department settings show the department's own manager and its superior's in their rows and save them back uncrossed. */
    @Test
    public void editDepartmentKeepsManagers() throws Exception {
        signIn("13800000008");
        // The department id and name are passed in. With isAdd 1 the screen loads the department's
        // detail before showing it.
        Activity edit = open(new Intent(app, DepartmentAddSetUpActivity.class).putExtra("isAdd", 1).putExtra("name", "Design dept").putExtra("departmentId", 2));
        sent("/newmobilehandle/department.ashx", "detail");
        assertShows(edit, "Zhao Lead");
        assertEquals("Zhao Lead", ((TextView) edit.findViewById(R.id.department_leader_tx)).getText().toString());
        click(edit, R.id.all_operation_btn);
        StubServer.Request r = sent("/newmobilehandle/department.ashx", "edit");
        // 31 is the department's own manager and 32 its superior's manager. Each must go back in
        // its own parameter, unchanged from the loaded detail.
        assertEquals("31", r.params.get("depatmanager"));
        assertEquals("32", r.params.get("deptparentmanager"));
    }

    /** An org-chart entry of type 公司 is saved back as type 1, not 0. */
    @Test
    public void editCompanyFrameEntryKeepsType() throws Exception {
        signIn("13800000008");
        // Entry 5 of company 12 is opened for editing, and its detail must load before saving.
        Activity edit = open(new Intent(app, AddFrameWorkActivity.class).putExtra("isAdd", 1).putExtra("id", 5).putExtra("companyId", 12));
        sent("/newmobilehandle/OrganizeStructure.ashx", "detail");
        assertShows(edit, "Branch office");
        click(edit, R.id.all_operation_btn);
        StubServer.Request r = sent("/newmobilehandle/OrganizeStructure.ashx", "edit");
        // The loaded 公司 entry must be saved as type "1", and companyId must still be 12.
        assertEquals("1", r.params.get("type"));
        assertEquals("12", r.params.get("companyId"));
    }

    /** Select-all on the form edit page leaves out the forms that may not be deleted. */
    @Test
    public void selectAllFormsSkipsUndeletable() throws Exception {
        signIn("13800000008");
        Activity edit = open(FormEditActivity.class);
        assertShows(edit, "Leave form");
        // all_operation_btn selects every form. The delete button then asks for confirmation
        // before anything is sent.
        click(edit, R.id.all_operation_btn);
        click(edit, R.id.delete_edit_and_delete_bt);
        confirmDialog("您确定要删除该表单？", "确定");
        // Only id 14 must be in formIdStr, because the forms that may not be deleted are left out
        // of the selection.
        assertEquals("14", sent("/newmobilehandle/WorkFlowManager.ashx", "deleteform").params.get("formIdStr"));
    }
}
