/*
 * Robolectric tests that drive the app's customer screens against a stub server and check the
 * requests each action posts and the dialog or toast it shows. Each test signs in, opens a screen
 * from an intent built as the app's own launcher builds it, then follows the chain of screens with
 * next(). Every activity reached through open() or next() is recorded in screens, so the @After
 * method can take it off the app-wide EventBus. Some tests switch the stub's data directories
 * partway through with server.use, so later requests are answered from a different data set.
 */
package com.mobile.cloudcubic.customer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.mobile.cloudcubic.AppHost;
import com.mobile.cloudcubic.JobTest;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.AllCustomerListActivity;
import com.mobile.cloudcubic.home.customer.CustomerDistributionActivity;
import com.mobile.cloudcubic.home.customer.DisposableActivity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.OutreachClerkActivity;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefineDetailsActivity;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefinedEditActivity;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefinedEditingActivity;
import com.mobile.cloudcubic.home.customer.report.NewReportActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import io.rong.eventbus.EventBus;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerJobsTest extends JobTest {
    @Override
    protected String data() {
        // The base class's data() is answered with the fixed name "customer".
        return "customer";
    }

    /**
     * Holds every activity reached through open() or next() in the current test. JUnit builds a
     * fresh instance for each test, so the list starts empty each time.
     */
    private final java.util.List<Activity> screens = new java.util.ArrayList<>();

    @Override
    protected Activity open(Intent intent) throws Exception {
        // Each opened screen is recorded so leaveTheEventBus can unregister it after the test.
        Activity a = super.open(intent);
        screens.add(a);
        return a;
    }

    @Override
    protected Activity next() throws Exception {
        // Screens reached by following a started intent are recorded too; screens started through
        // AppHost.start are not.
        Activity a = super.next();
        screens.add(a);
        return a;
    }

    /** The app's event bus outlives a test: the screens a test leaves open stop taking its events, so they don't answer a later test's. */
    @After
    public void leaveTheEventBus() {
        // The isRegistered check skips screens that never registered with the bus.
        for (Activity a : screens) if (EventBus.getDefault().isRegistered(a)) EventBus.getDefault().unregister(a);
    }

    private View rowView(Activity a, int listId, int i) {
        AdapterView<?> list = a.findViewById(listId);
        // Polls until the adapter exists and holds more than i rows. For i = 0 this needs at least
        // one row; otherwise the test fails with "list never filled".
        assertTrue("list never filled", AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > i, 5000));
        // Builds the row's view from the adapter with no view to recycle, so the returned view can
        // be handed to performItemClick.
        return list.getAdapter().getView(i, null, list);
    }

    private void assertDialogShows(String text) {
        boolean ok = AppHost.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // A dialog that is missing or already dismissed does not count, so an earlier closed
            // dialog cannot satisfy the check.
            if (d == null || !d.isShowing()) return false;
            // The match is a substring test against each text in the dialog's view tree, so the
            // message may be part of a longer line.
            for (String t : AppHost.texts(d.getWindow().getDecorView())) if (t.contains(text)) return true;
            return false;
        }, 5000);
        assertTrue("no dialog shows \"" + text + "\"", ok);
    }

    /** A customer's details, opened as the customer list opens them for a tapped row. */
    private Activity customerDetails() throws Exception {
        // Signing in comes before the open, because the details screen loads the customer from the
        // server as soon as it starts.
        signIn("13800000008");
        Intent intent = new Intent(app, CustomerDefineDetailsActivity.class);
        intent.putExtra("id", 501);
        intent.putExtra("custType", 3);
        intent.putExtra("number", "3");
        intent.putExtra("custlistType", "8");
        Activity details = open(intent);
        // Waits for the customer's name, so callers receive a screen whose data has already
        // loaded.
        assertShows(details, "赵女士");
        return details;
    }

    /** The follow-up log of a customer lists its entries; a new entry with a date and text is posted. */
    @Test
    public void logAFollowUp() throws Exception {
        Activity details = customerDetails();
        // The first selection tab of the details screen opens the follow-up log.
        click(details, R.id.tv_selection1);
        Activity log = next();
        assertTrue(log instanceof DocumentaryLogActivity);
        assertShows(log, "赵女士");
        assertShows(log, "客户想要现代简约风格");

        click(log, R.id.all_operation_btn);
        Activity add = next();
        click(add, R.id.adddisciprice_edit);
        // Tapping the date field must open a DatePickerDialog before the button can be pressed.
        assertTrue(AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 3000));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Accepts the picker's preset date, so the posted time below is whatever that preset is,
        // in yyyy-MM-dd form.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(() -> true, 200);
        type(add, R.id.adddepobeizhu_ed, "客户确认下周到店看方案");
        click(add, R.id.submit_btn);
        // First waits for any POST to the log endpoint, then reads the first one. Other requests
        // to the same path are skipped by the method filter.
        assertTrue(AppHost.waitUntil(() -> server.requests("/mobileHandle/client/mymerchandisdetail.ashx", null).stream().anyMatch(q -> q.method.equals("POST")), 5000));
        StubServer.Request r = server.requests("/mobileHandle/client/mymerchandisdetail.ashx", null).stream().filter(q -> q.method.equals("POST")).findFirst().get();
        assertEquals("501", r.params.get("projectid"));
        assertEquals("客户确认下周到店看方案", r.params.get("remarks"));
        // Only the date's shape is checked, four, two and two digits, because the date comes from
        // the picker's preset.
        assertTrue(r.params.get("time").matches("\\d{4}-\\d{2}-\\d{2}"));
        // The log is expected to be posted with issendtrack "0".
        assertEquals("0", r.params.get("issendtrack"));
        assertDialogShows("跟单日志已提交");
    }

    /** The customer's referring clerk shows with the customer's note. */
    @Test
    public void viewTheReferringClerk() throws Exception {
        signIn("13800000008");
        // as the customer overview's 推广人 row builds it
        Intent intent = new Intent(app, OutreachClerkActivity.class);
        Bundle data = new Bundle();
        data.putString("title", "外联业务员");
        data.putInt("id", 501);
        data.putInt("num", 1);
        intent.putExtra("data", data);
        Activity clerk = open(intent);
        assertShows(clerk, "孙业务");
        assertShows(clerk, "客户想先看样板间");
    }

    /** A store-visit report needs the tracking text and a date, then is added and pushed. */
    @Test
    public void reportAStoreVisit() throws Exception {
        Activity details = customerDetails();
        click(details, R.id.tv_selection3);
        Activity report = next();
        assertTrue(report instanceof NewReportActivity);

        click(report, R.id.update_tijiao);
        // The tracking text is checked before the date, so an empty form reports the text first.
        assertEquals("请填写跟踪信息", ShadowToast.getTextOfLatestToast());
        type(report, R.id.jilu_edit, "客户携家人到店");
        click(report, R.id.update_tijiao);
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        // Neither refused submit may reach the server with an add request.
        assertTrue(server.requests("/client/myclienttreasure.ashx", "add").isEmpty());

        click(report, R.id.startDate_bt);
        // The date dialog is confirmed through its own determine_tx view, not a standard dialog
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.determine_tx).performClick();
        click(report, R.id.update_tijiao);
        StubServer.Request r = sent("/mobileHandle/client/myclienttreasure.ashx", "add");
        assertEquals("501", r.params.get("projectid"));
        assertEquals("客户携家人到店", r.params.get("remarks"));
        // The report date carries a time as well, for example four digits, two, two, then two and
        // two after the space.
        assertTrue(r.params.get("treasureDate").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        // The add is followed by a pushmessage request whose id is "66", not the customer's 501.
        StubServer.Request push = sent("/mobileHandle/client/myclienttreasure.ashx", "pushmessage");
        assertEquals("66", push.params.get("id"));
        assertDialogShows("报备成功");
    }

    /** Reassigning a customer's clerk: pick a staff member, the assignment is sent for that role; the list's batch mode moves the selected customers. */
    @Test
    public void reassignACustomer() throws Exception {
        Activity details = customerDetails();
        click(details, R.id.choise_clerk_linear);
        Activity dist = next();
        assertTrue(dist instanceof CustomerDistributionActivity);
        click(dist, R.id.distribution_business_Tx);
        // The staff picker is started for a result, so the test takes its intent from the shadow
        // and starts it by hand.
        ShadowActivity.IntentForResult pick = shadowOf(dist).getNextStartedActivityForResult();
        Activity people = AppHost.start(pick.intent);
        AdapterView<?> staff = people.findViewById(R.id.listview_all_city);
        assertTrue("no staff row shown", AppHost.waitUntil(() -> staff.getChildCount() > 0, 5000));
        assertShows(people, "钱设计");
        // The row's person_row view is clicked, not the list item, and the picker is expected to
        // finish on that tap.
        staff.getChildAt(0).findViewById(R.id.person_row).performClick();
        assertTrue(people.isFinishing());
        // The picker's result code and intent are passed back to the distribution screen by hand,
        // which is what triggers the distribution request.
        shadowOf(dist).receiveResult(pick.intent, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        StubServer.Request r = sent("/mobileHandle/client/myclientdetail.ashx", "distribution");
        assertEquals("501", r.params.get("projectid"));
        // The single assignment is sent with resingle "0" and the picked staff member's userId
        // "12".
        assertEquals("0", r.params.get("resingle"));
        assertEquals("12", r.params.get("userId"));
        assertDialogShows("分配成功");

        // batch: the archive's 批量操作 lists the server's operations for the selected customers
        Activity list = fromHomeGrid("1010100", "客户档案库");
        assertShows(list, "客户：赵女士");
        click(list, R.id.all_operation_btn);
        Activity batch = next();
        assertShows(batch, "转目标");
        // Selects every listed customer. The stub lists one, so ids below is just "501".
        click(batch, R.id.all_select_tx);
        // Despite its id, send_sms_tx is the control that sends the batch change.
        click(batch, R.id.send_sms_tx);
        // The move to target customers is sent as batchchangemb with projecttype "0".
        StubServer.Request moved = sent("/mobileHandle/client/myclientList.ashx", "batchchangemb");
        assertEquals("501", moved.params.get("ids"));
        assertEquals("0", moved.params.get("projecttype"));
        assertTrue(AppHost.waitUntil(() -> "已转为目标客户".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** The cloud phone shows the card, dials a number through the call-back service, keeps the card open when its next page fails, and buying minutes ends unpaid. */
    @Test
    public void callViaTheCloudPhone() throws Exception {
        signIn("13800000008");
        // An intent with no component gives a host activity used only as the context for
        // goToIntent.
        Activity host = open(new Intent());
        AllHomeIntentEntityUtils.goToIntent(host, "1010400", "我的客户", 1, true);
        Activity phone = next();
        assertShows(phone, "装企通月卡");
        assertShows(phone, "每月300分钟");

        click(phone, R.id.adopt_linear);
        // The keypad is a PopupWindow, so it is fetched from the application's shadow rather than
        // from the activity.
        PopupWindow keypad = shadowOf(app).getLatestPopupWindow();
        View pad = keypad.getContentView();
        GridView digits = pad.findViewById(R.id.dial_list);
        // Keys sit at position digit minus one: digits 1, 3 and 9 tap positions 0, 2 and 8, which
        // builds "139".
        for (int d : new int[]{1, 3, 9}) {
            digits.performItemClick(digits.getAdapter().getView(d - 1, null, digits), d - 1, d - 1);
        }
        pad.findViewById(R.id.dial_btn).performClick();
        StubServer.Request call = sent("/mobileHandle/myproject/mobileflowup.ashx", "onclickcall");
        assertEquals("139", call.params.get("strToTelb"));
        // The call-back request carries the dialled number as strToTelb and the signed-in phone as
        // strToTela.
        assertEquals("13800000008", call.params.get("strToTela"));
        assertTrue(AppHost.waitUntil(() -> "回拨成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        click(phone, R.id.mouthbg_rela);
        Activity card = next();
        assertShows(card, "99元得300分钟");
        // The stub's data is switched before pulling up, so the card's page-2 balance request is
        // answered from stubs/server/data. The test then expects an error toast that starts with
        // 服务器异常.
        server.use(new File("stubs/server/data"));
        pullUp(card, card.findViewById(R.id.pullScrollview));
        // The pull-up asks for page 2 of the balance details.
        assertEquals("2", sent("/mobilehandle/myproject/myProjectCall.ashx", "balancedetails").params.get("pageIndex"));
        assertTrue(AppHost.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("服务器异常"), 5000));
        // A failing next page must leave the card open.
        assertFalse(card.isFinishing());
        // The customer data is restored before buying, so the order requests below are answered
        // from it.
        AppHost.server(new File("src/test/resources/data/customer"));
        click(card, R.id.purchase_tx);
        // The purchase dialog's immediately_topay_btn asks the server for an order number with
        // type "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.immediately_topay_btn).performClick();
        assertEquals("1", sent("/mobileHandle/myproject/mobileflowup.ashx", "getorderno").params.get("type"));
        Activity pay = next();
        StubServer.Request unpaid = sent("/mobileHandle/myproject/mobileflowup.ashx", "updateorder");
        // Once the payment screen fails, the order is updated to state "2" with the order number
        // the stub returned, and the payment screen closes.
        assertEquals("2", unpaid.params.get("state"));
        assertEquals("IP20240001", unpaid.params.get("orderno"));
        assertTrue(ShadowToast.showedToast("支付失败"));
        assertTrue(AppHost.waitUntil(pay::isFinishing, 5000));
    }

    /** The cloud phone's follow screen opened on the list's last customer asks for more; the next page's customer becomes the next call. */
    @Test
    public void followTheNextPagesCustomer() throws Exception {
        signIn("13800000008");
        // as the cloud phone's 我的客户 row builds it
        Intent intent = new Intent(app, AllCustomerListActivity.class);
        intent.putExtra("title", "我的客户");
        // The list gets num as a String "3" and isNetWorkMobile as the int 1, matching how the
        // cloud phone's row builds it.
        intent.putExtra("num", "3");
        intent.putExtra("isNetWorkMobile", 1);
        Activity list = open(intent);
        assertShows(list, "客户：赵女士");
        // The data directories are switched only after the first page has loaded, so the follow
        // screen's request for more customers is answered with the "more" directory listed first.
        server.use(new File("src/test/resources/data/customer/more"), new File("src/test/resources/data/customer"), new File("stubs/server/data"));
        AdapterView<?> rows = list.findViewById(R.id.gencenter_list);
        rows.performItemClick(rowView(list, R.id.gencenter_list, 0), 0, 0);
        // The started intent goes through handedOver, so the follow screen gets parcelled copies
        // of its extras, as a real launch would.
        Activity follow = AppHost.start(handedOver(shadowOf(app).getNextStartedActivity()));
        assertEquals("2", sent("/mobileHandle/client/myclientList.ashx", "list").params.get("pageIndex"));
        // The next call label names the customer from page 2.
        assertShows(follow, "下一通(钱先生)");
    }

    /** The intent as the activity manager hands it to the started screen: its extras are copies, not the caller's objects. */
    private static Intent handedOver(Intent intent) {
        // The intent is written into a Parcel and read back, which copies its extras the way an
        // activity launch does.
        android.os.Parcel p = android.os.Parcel.obtain();
        intent.writeToParcel(p, 0);
        // Rewinds to the start of the parcel; reading without it would begin where the write
        // ended.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        // The Intent has been fully read out of the parcel before the parcel is recycled.
        p.recycle();
        // Sets the test's class loader on the copy, so extras of app classes can be read from the
        // copied Bundle.
        copy.setExtrasClassLoader(CustomerJobsTest.class.getClassLoader());
        return copy;
    }

    private Activity fromHomeGrid(String code, String title) throws Exception {
        signIn("13800000008");
        // The grid entry needs a host activity as its context; the screen it opens is returned
        // through next().
        Activity host = open(new Intent());
        AllHomeIntentEntityUtils.goToIntent(host, code, title, 1, true);
        return next();
    }

    /** The add form comes from the server's field list (编辑 lists every field); name, phone and the required field below the first screenful are posted as a new customer. */
    @Test
    public void addACustomer() throws Exception {
        Activity add = fromHomeGrid("1010200", "客户录入");
        assertShows(add, "业主姓名");
        // Asserts the add form requested its field list from the server.
        sent("/mobileHandle/client/myclientadd.ashx", "list");
        click(add, R.id.all_operation_btn);
        Activity fields = next();
        assertTrue(fields instanceof CustomerDefinedEditingActivity);
        assertShows(fields, "第二联系人");

        click(add, R.id.customer_add_btn);
        // An empty submit is refused with a toast about required fields, and no addv1 request is
        // sent.
        assertTrue(AppHost.waitUntil(() -> "必填项不能为空！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(server.requests("/client/myclientadd.ashx", "addv1").isEmpty());

        typeRow(add, R.id.customer_info_recycler, 0, "钱先生");
        typeRow(add, R.id.customer_info_recycler, 1, "13900002222");
        // Row 4 is the required field below the first screenful. Rows 0 and 1 take the name and
        // the phone.
        typeRow(add, R.id.customer_info_recycler, 4, "钱太太");
        click(add, R.id.customer_add_btn);
        StubServer.Request r = sent("/mobileHandle/client/myclientadd.ashx", "addv1");
        // The form's values arrive as one JSON string in objectproject, so they are read after
        // parsing that string.
        com.alibaba.fastjson.JSONObject project = com.alibaba.fastjson.JSON.parseObject(r.params.get("objectproject"));
        assertEquals("钱先生", project.getString("name"));
        assertEquals("13900002222", project.getString("phone"));
        assertEquals("钱太太", project.getString("secondname"));
        assertDialogShows("客户添加成功");
    }

    /** The customer archive lists customers from the server; a tap opens that customer's details. */
    @Test
    public void browseCustomers() throws Exception {
        Activity list = fromHomeGrid("1010100", "客户档案库");
        assertShows(list, "客户：赵女士");
        StubServer.Request r = sent("/mobileHandle/client/myclientList.ashx", "list");
        // The archive's first load asks for page 1.
        assertEquals("1", r.params.get("pageIndex"));
        AdapterView<?> rows = list.findViewById(R.id.gencenter_list);
        rows.performItemClick(rowView(list, R.id.gencenter_list, 0), 0, 0);
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomerDefineDetailsActivity.class.getName(), details.getComponent().getClassName());
        // A tap launches the details with id 501 and number "3", the same extras customerDetails
        // builds.
        assertEquals(501, details.getIntExtra("id", 0));
        assertEquals("3", details.getStringExtra("number"));
    }

    /** After paging forward in the customer search list, applying the filters lists page 1 again. */
    @Test
    public void filterAfterPaging() throws Exception {
        signIn("13800000008");
        Intent intent = new Intent(app, AllCustomerListActivity.class);
        intent.putExtra("num", "3");
        Activity list = open(intent);
        assertShows(list, "客户：赵女士");
        // Counts the list requests made so far, so the waits below only pass once a new request
        // has arrived.
        int first = server.requests("/client/myclientList.ashx", "list").size();
        pullUp(list, list.findViewById(R.id.pullScrollview));
        assertTrue(AppHost.waitUntil(() -> server.requests("/client/myclientList.ashx", "list").size() > first, 5000));
        // The pull-up fetched page 2.
        assertEquals("2", sent("/mobileHandle/client/myclientList.ashx", "list").params.get("pageIndex"));
        int before = server.requests("/client/myclientList.ashx", "list").size();
        click(list, R.id.submit_btn);
        assertTrue(AppHost.waitUntil(() -> server.requests("/client/myclientList.ashx", "list").size() > before, 5000));
        // Submitting the filters asks for page 1 again rather than continuing from page 2.
        assertEquals("1", sent("/mobileHandle/client/myclientList.ashx", "list").params.get("pageIndex"));
    }

    /** The details show the customer and its whole 客户信息; 编辑 opens the form filled from the server, and changes, one below the first screenful, are saved. */
    @Test
    public void viewAndEditACustomer() throws Exception {
        Activity details = customerDetails();
        assertShows(details, "楼盘地址：阳光花园");
        // clientinfo_tx opens the customer's full information on a screen of its own.
        click(details, R.id.clientinfo_tx);
        assertShows(next(), "李先生");

        click(details, R.id.all_operation_btn);
        Activity edit = next();
        assertTrue(edit instanceof CustomerDefinedEditActivity);
        typeRow(edit, R.id.customer_info_recycler, 0, "赵丽");
        typeRow(edit, R.id.customer_info_recycler, 4, "赵先生");
        click(edit, R.id.customer_add_btn);
        StubServer.Request r = sent("/mobileHandle/client/myclientdetail.ashx", "editv1");
        assertEquals("501", r.params.get("projectId"));
        com.alibaba.fastjson.JSONObject project = com.alibaba.fastjson.JSON.parseObject(r.params.get("objectproject"));
        assertEquals("赵丽", project.getString("name"));
        // The phone and clientCode were not typed, so they must be the values the form was filled
        // with from the server.
        assertEquals("13900001111", project.getString("phone"));
        assertEquals("KH0501", project.getString("clientCode"));
        assertEquals("赵先生", project.getString("secondname"));
        assertDialogShows("客户资料已保存");
    }

    /** A new project for the customer (新增项目) sent with the first entry type, 业务员录单, sends that type, 0. */
    @Test
    public void addAProjectWithTheFirstEntryType() throws Exception {
        // the company's own name for its clerks, which the sheet's first entry shows
        app.getSharedPreferences("Cloudcubic_CustomName", 0).edit().putString("custom_params_clerkStr", "业务员").commit();
        Activity details = customerDetails();
        // the new project's form holds the 录单类型 row
        server.use(new File("src/test/resources/data/customer/entrytype"), new File("src/test/resources/data/customer"), new File("stubs/server/data"));
        click(details, R.id.project_check_linear);
        // Row 1 of the list that project_check_linear reveals opens the new project form.
        formRow(details, R.id.listview_progress_rl, 1).performClick();
        Activity add = next();
        assertShows(add, "录单类型");
        // Row 0 of the form is the entry type. Tapping it opens a dialog, and the entry is picked
        // there by its text.
        formRow(add, R.id.customer_info_recycler, 0).performClick();
        AppHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "业务员录单").performClick();
        assertShows(add, "业务员录单");
        click(add, R.id.customer_add_btn);
        // The first entry type is sent as resingle "0".
        assertEquals("0", sent("/mobileHandle/client/myclientadd.ashx", "addv2").params.get("resingle"));
    }

    /** The type 1 customer form loads the customer with its property; submitted as loaded, the edit is sent. */
    @Test
    public void editACustomerKeepsItsProperty() throws Exception {
        signIn("13800000008");
        // as its edit (type 1) launch builds it
        Intent intent = new Intent(app, com.mobile.cloudcubic.home.customer.news.activity.AddOrEditCustomerActivity.class);
        // Type 1 opens the form as an edit of project 501, not as a new customer.
        intent.putExtra("type", 1);
        intent.putExtra("projectId", 501);
        intent.putExtra("number", "3");
        Activity edit = open(intent);
        assertShows(edit, "阳光花园");
        // The form loads its field list with a list request before it is submitted.
        sent("/mobileHandle/client/myclientadd.ashx", "list");
        click(edit, R.id.all_operation_btn);
        // Submitting the form unchanged still sends the edit, and that edit keeps the loaded
        // property name and customer name.
        StubServer.Request r = sent("/mobileHandle/client/myclientdetail.ashx", "edit");
        assertEquals("501", r.params.get("projectid"));
        assertEquals("阳光花园", r.params.get("propertyname"));
        assertEquals("赵女士", r.params.get("name"));
    }

    /** A pushed customer's details open with num 1 and no list type, and show the customer. */
    @Test
    public void viewAPushedCustomer() throws Exception {
        signIn("13800000008");
        // as the search's 我的客户(推送) row builds it
        Intent intent = new Intent(app, com.mobile.cloudcubic.home.customer.CustomerDetailsActivity.class);
        Bundle data = new Bundle();
        data.putString("title", "客户详情");
        data.putInt("id", 501);
        data.putInt("num", 1);
        intent.putExtra("data", data);
        // The details are opened with a Bundle under "data" that carries no list type, and the
        // test only checks that the property shows.
        assertShows(open(intent), "阳光花园");
    }

    /** Dropping a customer is refused until a competitor is chosen; with one and a reason it is sent. */
    @Test
    public void droppingNeedsACompetitor() throws Exception {
        signIn("13800000008");
        // as the customer list's 弃单 action builds it
        Intent intent = new Intent(app, DisposableActivity.class);
        Bundle data = new Bundle();
        data.putInt("id", 501);
        data.putInt("num", 1);
        intent.putExtra("data", data);
        Activity drop = open(intent);
        assertShows(drop, "赵女士");
        type(drop, R.id.reason_ed, "预算不够");
        click(drop, R.id.submit_titx);
        // Without a competitor the submit is refused with a dialog, and no qidan request is sent.
        assertDialogShows("请选择竞争对手");
        assertTrue(server.requests("/client/myclientdetail.ashx", "qidan").isEmpty());

        click(drop, R.id.choise_linear);
        ShadowActivity.IntentForResult pick = shadowOf(drop).getNextStartedActivityForResult();
        Activity compete = AppHost.start(pick.intent);
        AdapterView<?> rows = compete.findViewById(R.id.gencenter_list);
        // Selects the first competitor row, then confirms the choice with all_operation_btn.
        rows.performItemClick(rowView(compete, R.id.gencenter_list, 0), 0, 0);
        click(compete, R.id.all_operation_btn);
        // The picker's result is passed back to the drop screen by hand, as in the staff pick
        // above.
        shadowOf(drop).receiveResult(pick.intent, shadowOf(compete).getResultCode(), shadowOf(compete).getResultIntent());
        click(drop, R.id.submit_titx);
        StubServer.Request r = sent("/mobileHandle/client/myclientdetail.ashx", "qidan");
        assertEquals("501", r.params.get("projectid"));
        // The competitor's id "7" and name come from the picked row, and the reason typed earlier
        // is sent as remarks.
        assertEquals("7", r.params.get("competitorID"));
        assertEquals("某某装饰", r.params.get("competitorName"));
        assertEquals("预算不够", r.params.get("remarks"));
        assertDialogShows("弃单已提交");
    }

    /** A new follow-up needs its date first: without one nothing is posted. */
    @Test
    public void followUpNeedsADate() throws Exception {
        signIn("13800000008");
        Intent intent = new Intent(app, com.mobile.cloudcubic.home.customer.AddNewLogActivity.class);
        Bundle data = new Bundle();
        data.putInt("id", 501);
        data.putInt("num", 1);
        intent.putExtra("data", data);
        Activity add = open(intent);
        type(add, R.id.adddepobeizhu_ed, "客户确认下周到店看方案");
        click(add, R.id.submit_btn);
        // No date was picked, so the submit is refused with a dialog asking for the follow-up
        // time.
        assertDialogShows("请选择跟单时间");
        AppHost.waitUntil(() -> true, 300);
        // After a short wait, no POST may have reached the log endpoint.
        assertTrue(server.requests("/client/mymerchandisdetail.ashx", null).stream().noneMatch(q -> "POST".equals(q.method)));
    }

    /** A measurement saved with 推送 ticked, edited or added, pushes its notice to the measurement's project. */
    @Test
    public void pushAMeasurement() throws Exception {
        signIn("13800000008");
        // as the measurement list's 编辑 and 添加 build them
        Bundle data = new Bundle();
        data.putInt("projectId", 501);
        data.putInt("id", 31);
        data.putString("companycode", "C01");
        Activity edit = open(new Intent(app, com.mobile.cloudcubic.home.customer.EditMeasureMentActivity.class).putExtra("data", data));
        assertShows(edit, "量厨房尺寸");
        // Ticks the push box before saving, so the save also sends pushNotice for project 501.
        click(edit, R.id.fb_super_check);
        click(edit, R.id.submit_btn);
        assertEquals("501", sent("/mobileHandle/myproject/measurement.ashx", "pushNotice").params.get("projectid"));

        // The same Bundle is reused for the add screen. Removing id and adding num 3 leaves
        // projectId 501 and companycode C01 in place.
        data.remove("id");
        data.putInt("num", 3);
        Activity add = open(new Intent(app, com.mobile.cloudcubic.home.customer.AddNewLogActivity.class).putExtra("data", data));
        click(add, R.id.adddisciprice_edit);
        assertTrue(AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 3000));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(() -> true, 200);
        type(add, R.id.adddepobeizhu_ed, "量卫生间尺寸");
        click(add, R.id.fb_super_check);
        click(add, R.id.submit_btn);
        // Two pushNotice requests are awaited, one from the edit and one from the add. The second,
        // at index 1, is the add's.
        assertTrue(AppHost.waitUntil(() -> server.requests("/measurement.ashx", "pushNotice").size() == 2, 5000));
        assertEquals("501", server.requests("/measurement.ashx", "pushNotice").get(1).params.get("projectid"));
    }

    /** The business grid's 添加客户 posts the lead with the chosen company. */
    @Test
    public void addACustomerLead() throws Exception {
        Activity add = fromHomeGrid("1070200", "添加客户");
        // The company name shown on the form is the company whose code, C01, is posted with the
        // lead.
        assertShows(add, "示例装饰公司");
        type(add, R.id.jinname_ed, "阳光花园");
        type(add, R.id.yezhuname_ed, "孙先生");
        type(add, R.id.yezhuphone_ed, "13900003333");
        click(add, R.id.all_operation_btn);
        StubServer.Request r = sent("/mobileHandle/project/addclient.ashx", "add");
        assertEquals("阳光花园", r.params.get("propertyName"));
        assertEquals("孙先生", r.params.get("name"));
        assertEquals("13900003333", r.params.get("phone"));
        assertEquals("C01", r.params.get("companycode"));
        assertDialogShows("客户推荐成功");
    }
}
