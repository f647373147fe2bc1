/*
 * Robolectric tests of the finance screens, driven against stub server answers. Each test signs in
 * and reaches a screen in one of three ways: the generic module list with its title and tab
 * labels, the home-grid launcher, or a direct intent. It then checks the parameters sent to the
 * finance handlers and what the screen, its dialogs or its toasts show. Private helpers sit
 * between the tests and the views: they build the list screen's bundle, start grid modules from a
 * bare activity, tap rows or views found by their text, and wait for toasts, since answers arrive
 * asynchronously.
 */
package com.mobile.cloudcubic.finance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mobile.cloudcubic.JobTest;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.home.finance.NoticeDetailsActivity;
import com.mobile.cloudcubic.home.finance.RevenueActivity;
import com.mobile.cloudcubic.home.finance.SettlementActivity;

import com.mobile.cloudcubic.AppHost;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.home.finance.ApplyPettyCashActivity;
import com.mobile.cloudcubic.home.finance.PettyCashActivity;
import com.mobile.cloudcubic.home.finance.contractor.deposit.DepositActivity;
import com.mobile.cloudcubic.home.finance.contractor.fund.FundDetailsActivity;
import com.mobile.cloudcubic.home.finance.contractor.fund.FundListActivity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StubServer;

import static com.mobile.cloudcubic.AppHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FinanceJobsTest extends JobTest {
    @Override
    protected String data() {
        // Names this suite's data set; the noperm folder used below sits under
        // src/test/resources/data/finance.
        return "finance";
    }

    /** The generic list as a home-grid module opens it: title and tab labels in the "data" bundle. */
    private Activity openList(String title, String left, String center, String right) throws Exception {
        // The list screen reads its title and its three tab labels from a bundle stored under the
        // key "data", so the test builds that bundle.
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("left", left);
        data.putString("center", center);
        data.putString("right", right);
        return open(new Intent(app, AllModularListActivity.class).putExtra("data", data));
    }

    private void clickRow(Activity a, int listId, int position) {
        ListView list = a.findViewById(listId);
        // The row's child view, position and adapter id are passed, so the item listener receives
        // the same arguments a real tap would give it.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    /** Taps a home-grid module the way the home page does, and returns the screen it starts. */
    private Activity module(String code, String title) throws Exception {
        // A bare activity, built and set up by Robolectric, serves as the launcher's context in
        // place of the home page.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AllHomeIntentEntityUtils.goToIntent(home, code, title, 0, true);
        return next();
    }

    private void tap(View root, String text) {
        View v = withText(root, text);
        // The failure message names the missing text.
        assertNotNull("nothing shows \"" + text + "\"", v);
        v.performClick();
        AppHost.waitUntil(() -> true, 0);
    }

    /** Presses the button of the dialog on top. */
    private void confirm(String button) {
        // Finds the button by its label in the window of the most recent dialog and taps it.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
    }

    private void assertToast(String text) {
        // Toasts can follow an asynchronous answer, so the helper polls for up to five seconds; on
        // failure the message shows the last toast seen.
        assertTrue("toast: " + ShadowToast.getTextOfLatestToast(),
                AppHost.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** A project's payments show what is paid and due; a payment notice opens from its list, shows its amounts and is signed by finance. */
    @Test
    public void viewAndSignPaymentNotice() throws Exception {
        signIn("13800000008");
        Activity payments = openList("项目付款", "近一月项目", "近半年项目", "全部项目");
        sent("/mobileHandle/myproject/myprojectlist.ashx", "projectwaterlist");
        assertShows(payments, "Garden3101");
        clickRow(payments, R.id.gencenter_list, 0);
        Activity payment = next();
        // The tapped row's project id, 7, is sent to the payment-detail handler.
        assertEquals("7", sent("/mobileHandle/financial/projectFinancialWater.ashx", "waterDetail").params.get("pId"));
        assertShows(payment, "Acme Decor");
        assertShows(payment, "48000");
        assertShows(payment, "First payment");

        Activity list = openList("付款通知", "未处理项目", "已处理项目", "全部项目");
        sent("/mobileHandle/myproject/myprojectlist.ashx", "noteslistios");
        assertShows(list, "Garden 3-101");
        assertShows(list, "金额：5000");
        clickRow(list, R.id.gencenter_list, 0);
        Activity notice = next();
        assertTrue(notice instanceof NoticeDetailsActivity);
        StubServer.Request detail = sent("/mobileHandle/financial/paymentNotice.ashx", "cwDetail");
        // The notice row passes its instalment number, 2, as SKQS along with project id 7.
        assertEquals("2", detail.params.get("SKQS"));
        assertEquals("7", detail.params.get("pId"));
        assertShows(notice, "Second payment notice");
        assertShows(notice, "100000.00");
        click(notice, R.id.biaozhi_btn);
        StubServer.Request sign = sent("/mobileHandle/financial/paymentNotice.ashx", "cwSign");
        // Signing sends the notice's own id, 11, together with the project id.
        assertEquals("11", sign.params.get("cwId"));
        assertEquals("7", sign.params.get("pId"));
    }

    /** A project's settlement opens from the 项目结算 list with its amounts; a 财务流水 entry opens its revenue detail, one without an id only alerts. */
    @Test
    public void viewSettlementAndFinancialFlow() throws Exception {
        signIn("13800000008");
        Activity settlements = openList("项目结算", "近一月项目", "近半年项目", "全部项目");
        sent("/mobileHandle/myproject/myprojectlist.ashx", "xmjslist");
        assertShows(settlements, "Lake renovation");
        assertShows(settlements, "已签字");
        clickRow(settlements, R.id.gencenter_list, 0);
        Activity settlement = next();
        assertTrue(settlement instanceof SettlementActivity);
        // The settlement row's project id, 15, is the pId sent for its detail.
        assertEquals("15", sent("/mobileHandle/financial/Settlement.ashx", "sDetail").params.get("pId"));
        assertShows(settlement, "Lake2202");
        assertShows(settlement, "88000");
        assertShows(settlement, "29400");

        Activity flows = openList("财务流水", "全部", "收入", "支出");
        sent("/mobileHandle/financial/financialWater.ashx", "fwList");
        assertShows(flows, "Deposit received");
        assertShows(flows, "15000");
        // Row 1 has no id: no screen starts within 500 ms, and a dialog saying 没有详情可查看 appears
        // instead.
        clickRow(flows, R.id.gencenter_list, 1);
        assertTrue(AppHost.next(500) == null);
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "没有详情可查看"));
        clickRow(flows, R.id.gencenter_list, 0);
        Activity revenue = next();
        assertTrue(revenue instanceof RevenueActivity);
        StubServer.Request r = sent("/mobileHandle/financial/financialWater.ashx", "fwDetail");
        // Row 0 opens its revenue detail with payment id 31 and type 1.
        assertEquals("31", r.params.get("payId"));
        assertEquals("1", r.params.get("typeId"));
        assertShows(revenue, "SK-0031");
        assertShows(revenue, "5000");
        assertShows(revenue, "cash at office");
    }

    private Intent pettyCash() {
        Bundle data = new Bundle();
        // The petty-cash screen reads the project id, 7, from the "data" bundle, and that id is
        // later sent as pId when applying.
        data.putInt("id", 7);
        return new Intent(app, PettyCashActivity.class).putExtra("data", data);
    }

    /** A project manager applies for petty cash from the project's list, and the list comes back. */
    @Test
    public void applyForPettyCash() throws Exception {
        signIn("13800000008");
        Activity list = open(pettyCash());
        sent("/mobileHandle/projectreservegold/projectreservegold.ashx", "rList");
        assertShows(list, "Tiles deposit");
        // A null action is passed for this user request; it is the answer that carries the manager
        // status.
        sent("/mobileHandle/ccuser/usrmain.ashx", null);
        // The manager status comes in its own answer, in no order with the list: tap again until it has.
        assertTrue(AppHost.waitUntil(() -> {
            // Each pass taps the apply button and checks whether a screen was started, without
            // taking it from the queue, so next() below still gets it.
            click(list, R.id.all_operation_btn);
            return shadowOf(app).peekNextStartedActivity() != null;
        }, 5000));
        Activity apply = next();
        assertTrue(apply instanceof ApplyPettyCashActivity);
        assertShows(apply, "Garden3101");
        type(apply, R.id.netitle_ed, "石膏板补料");
        type(apply, R.id.moeny_edit, "1200");
        type(apply, R.id.beizhu_edit, "客厅吊顶追加");
        click(apply, R.id.update_tijiao);
        StubServer.Request r = sent("/mobileHandle/projectreservegold/projectreservegold.ashx", "addr");
        assertEquals("1200", r.params.get("applyPrice"));
        assertEquals("7", r.params.get("pId"));
        assertEquals("石膏板补料", r.params.get("title"));
        assertEquals("客厅吊顶追加", r.params.get("remarks"));
        // The success dialog is matched by its 申请成功 text. The check waits, because the dialog
        // appears only after the answer.
        assertTrue(AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "申请成功") != null, 5000));
    }

    /** Petty cash: a user the server marks as no manager (jingliStatus 0) is refused the apply form. */
    @Test
    public void pettyCashNeedsManager() throws Exception {
        // The noperm folder is listed first, so the user answer marks this account as no manager.
        AppHost.server(new File("src/test/resources/data/finance/noperm"), new File("src/test/resources/data/finance"));
        signIn("13800000008");
        Activity list = open(pettyCash());
        sent("/mobileHandle/ccuser/usrmain.ashx", null);
        assertShows(list, "Tiles deposit");
        click(list, R.id.all_operation_btn);
        // No screen starts within 500 ms; the refusal comes only as a 您没有此权限 dialog.
        assertTrue(AppHost.next(500) == null);
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您没有此权限"));
    }

    /** Contractor's project payments list, then the deposit page and its refund request. */
    @Test
    public void contractorPaymentsAndDepositRefund() throws Exception {
        signIn("13800000008");
        // The company code is stored as a preference before the modules open, and it is checked on
        // the deposit detail, deposit page and refund requests below.
        SharePreferencesUtils.setBasePreferencesStr(app, "permission_params_companycode", "AC01");
        Activity grid = module("1090600", "定金明细");
        assertEquals("AC01", sent("/newmobilehandle/Finance.ashx", "depositdetail").params.get("companycode"));
        assertShows(grid, "Acme Build");
        Activity payments = module("1090800", "待结工程款");
        sent("/newmobilehandle/Finance.ashx", "projectpaylist");
        assertShows(payments, "Garden 3-101 renovation");
        assertShows(payments, "Acme Build");

        Activity units = module("1091200", "合作单位");
        sent("/newmobilehandle/Finance.ashx", "depositcompanylist");
        assertShows(units, "Acme Build");
        clickRow(units, R.id.gencenter_list, 0);
        Activity deposit = next();
        assertTrue(deposit instanceof DepositActivity);
        assertEquals("AC01", sent("/newmobilehandle/Finance.ashx", "depositdetail").params.get("companycode"));
        assertShows(deposit, "20000");
        // The refund asks for confirmation first, and only after 确定 is the request sent with
        // module 1.
        tap(deposit.getWindow().getDecorView(), "申请退押金");
        confirm("确定");
        StubServer.Request r = sent("/newmobilehandle/Finance.ashx", "applyreturn");
        assertEquals("1", r.params.get("module"));
        assertEquals("AC01", r.params.get("companycode"));
        assertToast("退款申请已提交");
    }

    /** Maintenance-fund refund with no project ticked is refused before anything is sent, and again once a refund has gone out. */
    @Test
    public void fundRefundNeedsAChoice() throws Exception {
        signIn("13800000008");
        Activity funds = module("1091300", "资金流水");
        assertTrue(funds instanceof FundListActivity);
        assertShows(funds, "Lake 2-202");
        // Submitting with nothing ticked only raises a toast, and no refund request is sent.
        click(funds, R.id.back_fund_moeny_tx);
        assertToast("请至少选择一项提交");
        assertTrue(server.requests("/newmobilehandle/Finance.ashx", "applyreturn").isEmpty());

        // The count of list loads before the tab tap lets the wait below tell the new load apart
        // from earlier ones.
        int loads = server.requests("/newmobilehandle/Finance.ashx", "repaireprojectlist").size();
        tap(funds.getWindow().getDecorView(), "保期外");
        assertTrue(AppHost.waitUntil(() -> server.requests("/newmobilehandle/Finance.ashx", "repaireprojectlist").size() > loads, 5000));
        // The 保期外 tab is requested as tabindex 1.
        assertEquals("1", sent("/newmobilehandle/Finance.ashx", "repaireprojectlist").params.get("tabindex"));
        ListView rows = funds.findViewById(R.id.gencenter_list);
        // The test waits until the single row's tick control is actually shown before clicking it.
        assertTrue(AppHost.waitUntil(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.fund_view).isShown(), 5000));
        rows.getChildAt(0).findViewById(R.id.fund_view).performClick();
        assertShows(funds, "已选1");
        click(funds, R.id.back_fund_moeny_tx);
        confirm("确定");
        // The ticked project, 41, is sent as the project id string.
        assertEquals("41", sent("/newmobilehandle/Finance.ashx", "applyreturn").params.get("projectidstr"));
        assertToast("退款申请已提交");
        // After a successful refund the selection counter returns to 已选0.
        assertShows(funds, "已选0");
        click(funds, R.id.back_fund_moeny_tx);
        assertToast("请至少选择一项提交");
        // The second submit, made with nothing ticked, sent nothing, so exactly one refund request
        // exists.
        assertEquals(1, server.requests("/newmobilehandle/Finance.ashx", "applyreturn").size());
    }

    /** A repair's detail shows its cost, what the customer paid and what the fund was charged. */
    @Test
    public void repairDetailAmounts() throws Exception {
        signIn("13800000008");
        Activity repair = open(new Intent(app, FundDetailsActivity.class).putExtra("id", 52));
        // The repair id in the intent, 52, is the id sent for the detail.
        assertEquals("52", sent("/newmobilehandle/Finance.ashx", "repaireinfodetail").params.get("id"));
        assertShows(repair, "厨房水管");
        assertShows(repair, "300");
        assertShows(repair, "500");
    }

    /** The owner's money flows, invoices and main-material sales lists. */
    @Test
    public void ownerFlowsInvoicesSales() throws Exception {
        signIn("13800000008");
        // Three owner-side modules are opened in turn, and each must request its own list and show
        // its first rows.
        Activity flows = module("1091100", "资金流水");
        sent("/newmobilehandle/Finance.ashx", "financewaterlist");
        assertShows(flows, "First payment received");
        assertShows(flows, "90000");
        Activity tickets = module("1091000", "出票");
        sent("/newmobilehandle/Finance.ashx", "invoiceprojectlist");
        assertShows(tickets, "Hill 5-501");
        Activity sales = module("1091500", "主材销售");
        sent("/newmobilehandle/Finance.ashx", "zcxsorderlist");
        assertShows(sales, "XS-0001");
        assertShows(sales, "River 1-101");
    }
}
