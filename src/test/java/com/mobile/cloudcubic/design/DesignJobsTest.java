/*
 * Robolectric tests of the design-phase screens. Each test signs in, opens a screen either by
 * intent or through the home-grid launcher, and drives its views the way a user would. It then
 * checks the parameters of the request made to a design handler and the text the screen shows.
 * Several tests swap the stub server's data folders partway through with server.use, so the reload
 * or pick that follows sees different answers. Pickers opened for a result are started by hand,
 * and their result is fed back through the caller's shadow. Date dialogs are confirmed and then
 * followed by a looper idle, so the picked date is on screen before the next step.
 */
package com.mobile.cloudcubic.design;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.AppHost;
import com.mobile.cloudcubic.JobTest;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.home.customer.contract.ContractManagementActivity;
import com.mobile.cloudcubic.home.design.DesignPhaseListActivity;
import com.mobile.cloudcubic.home.design.details.CreatedBudgetActivity;
import com.mobile.cloudcubic.home.design.details.CreatedLetterOfIntentActivity;
import com.mobile.cloudcubic.home.design.details.DesignDynamicDetailsActivity;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.design.details.ProgressAcceptanceDesignActivity;
import com.mobile.cloudcubic.home.design.details.ProgressDetailsActivity;
import com.mobile.cloudcubic.home.design.details.ToPayForDetailsActivity;
import com.mobile.cloudcubic.home.design.details.fragment.DesignDelayFragment;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.CreateMeasureActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.widget.view.SearchView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StubServer;

import static com.mobile.cloudcubic.AppHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DesignJobsTest extends JobTest {
    @Override
    protected String data() {
        // Names this suite's data set; every folder swapped in by the tests below sits under
        // src/test/resources/data/design.
        return "design";
    }

    /** From the home grid, the design-phase list searches by the typed words and opens a hit's design tabs. */
    @Test
    public void browseDesignProjects() throws Exception {
        signIn("13800000008");
        // Opens the list through the same launcher the home grid uses, with this module code and
        // title; next() then returns the screen it started.
        AllHomeIntentEntityUtils.goToIntent(open(new Intent()), "1020100", "设计阶段", 0, true);
        Activity list = next();
        assertTrue(list instanceof DesignPhaseListActivity);
        assertShows(list, "陈女士");
        // From here on the search folder is listed ahead of the design and shared folders, so the
        // keyword search gets an answer holding the 王先生 row.
        server.use(new File("src/test/resources/data/design/search"), new File("src/test/resources/data/design"), new File("stubs/server/data"));
        SearchView search = (SearchView) list.findViewById(R.id.search_view);
        search.getEditText().setText("王先生");
        // withText looks inside the search view for the view showing 搜索, and the click on it
        // starts the search.
        withText(search, "搜索").performClick();
        StubServer.Request q = sent("/mobileHandle/designphase/designSchemeHandle.ashx", "designphaselist");
        assertEquals("王先生", q.params.get("keyword"));
        // This counts the occurrences of keyword in the raw query. A limit of -1 keeps trailing
        // empty pieces, so "a=1&keyword" splits into ["a=1&", ""], giving length 2 and one
        // occurrence. The assertion therefore fails if the keyword is sent twice.
        assertEquals(1, q.query.split("keyword", -1).length - 1);
        ListView rows = (ListView) list.findViewById(R.id.gencenter_list);
        // The list fills after the answer arrives, so the test polls for up to five seconds until
        // exactly one row is shown.
        assertTrue(AppHost.waitUntil(() -> rows.getAdapter().getCount() == 1, 5000));
        assertShows(list, "王先生");
        // The click uses position 0 and a null view; the summary screen it opens is the row's
        // project.
        rows.performItemClick(null, 0, 0);
        Activity summary = next();
        assertTrue(summary instanceof DesignSummaryActivity);
        StubServer.Request r = sent("/mobileHandle/designphase/designSchemeHandle.ashx", "designtabshow");
        // The tapped row's project id, 5, travels to the summary, which sends it with its tab
        // request.
        assertEquals("5", r.params.get("projectid"));
        assertShows(summary, "翠湖花园1栋101");
        assertShows(summary, "进度");
        assertShows(summary, "平面方案");
    }

    /** A reload of the delay tab that brings no data leaves no old row on screen to tap. */
    @Test
    public void delayReloadWithoutData() throws Exception {
        signIn("13800000008");
        // The cast to FragmentActivity is needed to reach the support fragment manager below.
        FragmentActivity summary = (FragmentActivity) open(new Intent(app, DesignSummaryActivity.class).putExtra("projectId", 5));
        assertShows(summary, "延期");
        withText(summary.getWindow().getDecorView(), "延期").performClick();
        assertShows(summary, "设计延期");
        View tab = null;
        // The delay tab's fragment is found by its type among the attached fragments, and its root
        // view is kept so its list can be inspected.
        for (Fragment f : summary.getSupportFragmentManager().getFragments()) if (f instanceof DesignDelayFragment) tab = f.getView();
        ListView rows = tab.findViewById(R.id.gencenter_list);
        // The first load of the delay tab shows one row; the reload below must remove it.
        assertEquals(1, rows.getChildCount());
        // The nodelay folder goes first, so the next delay list answer carries no rows.
        server.use(new File("src/test/resources/data/design/nodelay"), new File("src/test/resources/data/design"), new File("stubs/server/data"));
        // This broadcast is what makes the delay tab request its list again. sent confirms that
        // request was made before the test waits for the rows to clear.
        BRConstants.sendBroadcastActivity(summary, new String[]{"project_delay"}, true);
        sent("/mobileHandle/designphase/designSchemeDelayHandle.ashx", "list");
        // The test passes only if the row count drops from 1 to 0 within five seconds.
        assertTrue("old row still shown", AppHost.waitUntil(() -> rows.getChildCount() == 0, 5000));
    }

    /** A new measure task with date, responsible person and a copy recipient ticked in the picker is sent for the project. */
    @Test
    public void measureAHouse() throws Exception {
        signIn("13800000008");
        // With firstCreate true no measure name is typed, yet 主测量 is sent as the name below. With
        // false, as in designFormsRequireTheirFields, the form asks for a name.
        Activity create = open(new Intent(app, CreateMeasureActivity.class).putExtra("projectId", 5).putExtra("firstCreate", true));
        // The empty time field shows this hint, and the same text is the toast the form raises
        // when no time is chosen.
        assertEquals("请选择时间", ((TextView) create.findViewById(R.id.tv_time)).getHint().toString());
        touch(create, create.findViewById(R.id.tv_time));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from 0, so 11 is December; the date is sent below as 2026-12-20.
        date.updateDate(2026, 11, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date-set callback write the date into the form before
        // the next click.
        ShadowLooper.idleMainLooper();
        click(create, R.id.line_add_respon);
        // The responsible-person picker is started for a result. Its intent is taken from the
        // shadow so the test can run that picker itself.
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        Activity people = AppHost.start(pick.intent);
        ListView staff = people.findViewById(R.id.listview_all_city);
        assertTrue("no person row shown", AppHost.waitUntil(() -> staff.getChildCount() > 0, 5000));
        assertShows(people, "李工");
        staff.getChildAt(0).findViewById(R.id.person_row).performClick();
        // The picker's result code and intent are handed back to the form, standing in for the
        // round trip the system would make.
        shadowOf(create).receiveResult(pick.intent, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        assertShows(create, "李工");
        // the copy picker: a finger on the person's name ticks the row
        click(create, R.id.line_add_copy);
        // Unlike the responsible-person picker, the copy picker is taken as the next started
        // screen and confirmed with its own check button.
        Activity copy = next();
        ListView copyStaff = copy.findViewById(R.id.lv_link_man);
        assertTrue("no copy row shown", AppHost.waitUntil(() -> copyStaff.getChildCount() > 0, 5000));
        touch(copy, copyStaff.getChildAt(0).findViewById(R.id.tv_name));
        assertShows(copy, "已选择1人");
        // Confirming returns the ticked person to the form as the copy recipient.
        click(copy, R.id.tv_check);
        type(create, R.id.et_remark, "量厨房");
        click(create, R.id.tv_create);
        StubServer.Request r = sent("/mobileHandle/designphase/measurementHandle.ashx", "addv1");
        assertEquals("5", r.params.get("projectid"));
        assertEquals("主测量", r.params.get("name"));
        assertEquals("2026-12-20", r.params.get("date"));
        // The same first staff row, id 12, was picked as both the responsible person and the copy
        // recipient.
        assertEquals("12", r.params.get("dutyuser"));
        assertEquals("12", r.params.get("copyuser"));
        assertEquals("量厨房", r.params.get("remark"));
        // A successful save closes the form, so the test waits for it to be finishing.
        assertTrue(AppHost.waitUntil(create::isFinishing, 5000));
    }

    /** From the progress tab a new design progress node is saved. */
    @Test
    public void designProgress() throws Exception {
        signIn("13800000008");
        Activity summary = open(new Intent(app, DesignSummaryActivity.class).putExtra("projectId", 5));
        assertShows(summary, "平面方案");
        click(summary, R.id.progress_created_tx);
        Activity create = next();
        type(create, R.id.progress_name, "效果图");
        // The progress time is typed as a plain number and sent unchanged as "7".
        type(create, R.id.progress_time, "7");
        click(create, R.id.contractsave_btn);
        StubServer.Request r = sent("/mobileHandle/designphase/designSchemeHandle.ashx", "add");
        assertEquals("5", r.params.get("projectid"));
        assertEquals("效果图", r.params.get("name"));
        assertEquals("7", r.params.get("time"));
        // After saving, the form clears its name field, and the test waits for that as the sign
        // the save finished.
        assertTrue(AppHost.waitUntil(() -> ((EditText) create.findViewById(R.id.progress_name)).getText().length() == 0, 5000));

        // accepting a node: the operation-date row opens a picker, and the picked date is sent
        Activity accept = open(new Intent(app, ProgressAcceptanceDesignActivity.class).putExtra("id", 9));
        touch(accept, accept.findViewById(R.id.date_follow_up_rl));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 4 is May, since months count from 0. The acceptance date goes out as 2030-5-6,
        // with no zero padding, unlike the 2026-12-20 sent by the measure form.
        date.updateDate(2030, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        type(accept, R.id.remark_added_follow_up, "方案通过");
        click(accept, R.id.all_operation_btn);
        StubServer.Request a = sent("/mobileHandle/designphase/designSchemeHandle.ashx", "acceptance");
        // The node id given in the intent, 9, is what the acceptance request names as itemid.
        assertEquals("9", a.params.get("itemid"));
        assertEquals("2030-5-6", a.params.get("acceptancedate"));
    }

    /** A progress node with no attachments: a pull-down reload still shows the add tile alone. */
    @Test
    public void progressReloadWithoutAttachments() throws Exception {
        signIn("13800000008");
        Activity node = open(new Intent(app, ProgressDetailsActivity.class).putExtra("projectId", 5).putExtra("cspId", 81));
        assertShows(node, "平面布置图");
        android.support.v7.widget.RecyclerView grid = node.findViewById(R.id.listview_progress_rl);
        // With no attachments the grid holds a single item, the add tile.
        assertEquals(1, grid.getAdapter().getItemCount());
        pullDown(node);
        // After the pull-down reload the count is still 1: no duplicate add tile and no leftover
        // attachment.
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    /** Picks the first person through the details' @ button, as a user does; returns the remark box that now holds the mention. */
    private EditText mentionFirstPerson(Activity details) throws Exception {
        click(details, R.id.left_add_friend);
        // Picking a person for a mention goes through a result, like the responsible-person picker
        // in measureAHouse.
        ShadowActivity.IntentForResult pick = shadowOf(details).getNextStartedActivityForResult();
        Activity people = AppHost.start(pick.intent);
        ListView staff = people.findViewById(R.id.listview_all_city);
        assertTrue("no person row shown", AppHost.waitUntil(() -> staff.getChildCount() > 0, 5000));
        staff.getChildAt(0).findViewById(R.id.person_row).performClick();
        // Feeding the result back is what inserts the @name mention into the remark box.
        shadowOf(details).receiveResult(pick.intent, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        return details.findViewById(R.id.edit_input_text);
    }

    /** A remark mentioning a person notifies that person; the next remark, with no mention, notifies nobody. */
    @Test
    public void remarkMentionsOnlyItsOwnPeople() throws Exception {
        signIn("13800000008");
        Activity details = open(new Intent(app, DesignDynamicDetailsActivity.class).putExtra("projectId", 5).putExtra("cspId", 9).putExtra("module", 1));
        assertShows(details, "平面方案");
        EditText input = mentionFirstPerson(details);
        // The cursor must sit at the end of the box, so text typed next goes after the mention.
        assertEquals("cursor after the mention", input.length(), input.getSelectionStart());
        input.append("请看平面图");
        click(details, R.id.send_view);
        // The first remark carries the mention, so the notified-user parameter names the picked
        // person, 1|12.
        assertEquals("1|12", sent("/mobileHandle/designphase/designSchemeHandle.ashx", "tracking").params.get("replayUserId"));
        input.append("已改好");
        click(details, R.id.send_view);
        // The test waits until two tracking requests exist, so the request read next belongs to
        // the second remark.
        assertTrue(AppHost.waitUntil(() -> server.requests("/mobileHandle/designphase/designSchemeHandle.ashx", "tracking").size() == 2, 5000));
        StubServer.Request second = sent("/mobileHandle/designphase/designSchemeHandle.ashx", "tracking");
        assertEquals("已改好", second.params.get("remark"));
        // The second remark has no mention, and the person mentioned in the first one must not be
        // carried over.
        assertEquals("", second.params.get("replayUserId"));
    }

    /** Words typed before a mention move it along, so backspace after it removes the mention and nothing else. */
    @Test
    public void backspaceRemovesMentionAfterTypedWords() throws Exception {
        signIn("13800000008");
        Activity details = open(new Intent(app, DesignDynamicDetailsActivity.class).putExtra("projectId", 5).putExtra("cspId", 9).putExtra("module", 1));
        assertShows(details, "平面方案");
        EditText input = mentionFirstPerson(details);
        input.append("看图");
        input.setSelection(0);
        // The text is committed through an input connection at position 0, the way a keyboard
        // types, so the box's own handling moves the mention along.
        input.onCreateInputConnection(new EditorInfo()).commitText("请", 1);
        input.onCreateInputConnection(new EditorInfo()).commitText("你", 1);
        assertEquals("请你@李工 看图", input.getText().toString());
        // In "请你@李工 看图" the indices are 请0 你1 @2 李3 工4 space5 看6. Position 6 is just past the
        // mention's trailing space, so one backspace removes "@李工 " as a whole.
        input.setSelection(6);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("请你看图", input.getText().toString());
        click(details, R.id.send_view);
        // Once the mention has been deleted, sending notifies nobody.
        assertEquals("", sent("/mobileHandle/designphase/designSchemeHandle.ashx", "tracking").params.get("replayUserId"));
    }

    /** A person picked after the text, mention and all, was cleared goes into the remark, and only that person is notified. */
    @Test
    public void mentionAfterClearedText() throws Exception {
        signIn("13800000008");
        Activity details = open(new Intent(app, DesignDynamicDetailsActivity.class).putExtra("projectId", 5).putExtra("cspId", 9).putExtra("module", 1));
        assertShows(details, "平面方案");
        EditText input = mentionFirstPerson(details);
        input.append("看图");
        // Everything is selected, the mention included, so a single delete empties the box.
        input.setSelection(0, input.length());
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("", input.getText().toString());
        // The otherperson folder makes the picker list a different first person, 王工, so a stale id
        // would be caught.
        server.use(new File("src/test/resources/data/design/otherperson"), new File("src/test/resources/data/design"), new File("stubs/server/data"));
        mentionFirstPerson(details);
        // The new mention is the whole text, including a trailing space, and the box is the same
        // one as before.
        assertEquals("@王工 ", input.getText().toString());
        input.append("看图");
        click(details, R.id.send_view);
        // Only the newly picked person, 1|13, is notified, not the cleared 1|12.
        assertEquals("1|13", sent("/mobileHandle/designphase/designSchemeHandle.ashx", "tracking").params.get("replayUserId"));
    }

    /** A budget and a design deposit are saved for the project. */
    @Test
    public void budgetAndDesignDeposit() throws Exception {
        signIn("13800000008");
        Activity budget = open(new Intent(app, CreatedBudgetActivity.class).putExtra("projectId", 5));
        type(budget, R.id.budget_edit, "全屋预算");
        type(budget, R.id.input_budgetcontent, "含主材");
        click(budget, R.id.contractsave_btn);
        StubServer.Request b = sent("/mobileHandle/designphase/proposedBookInfoHandle.ashx", "add");
        assertEquals("全屋预算", b.params.get("title"));
        // Saving through contractsave_btn sends submittype 1.
        assertEquals("1", b.params.get("submittype"));

        Activity letter = open(new Intent(app, CreatedLetterOfIntentActivity.class).putExtra("projectId", 5));
        // Opening the letter form asks for the project's activity list, whose label must show
        // before the picker is used.
        sent("/mobileHandle/designphase/letterInfoHandle.ashx", "activitylist");
        assertShows(letter, "项目活动");
        letter.findViewById(100001052).performClick();
        AlertDialog activities = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first activity in the dialog list is chosen; it shows as 年终特惠 and is sent as
        // activityid 7.
        activities.getListView().performItemClick(activities.getListView().getChildAt(0), 0, 0);
        assertShows(letter, "年终特惠");
        type(letter, R.id.name_payment, "设计定金");
        type(letter, R.id.down_payment, "2000");
        click(letter, R.id.contractsave_btn);
        StubServer.Request l = sent("/mobileHandle/designphase/letterInfoHandle.ashx", "addv1");
        assertEquals("5", l.params.get("projectid"));
        assertEquals("2000", l.params.get("money"));
        assertEquals("设计定金", l.params.get("name"));
        assertEquals("7", l.params.get("activityid"));
    }

    /** A deposit record's detail lists the opinions its reviewers left. */
    @Test
    public void depositDetailShowsOpinions() throws Exception {
        signIn("13800000008");
        Activity detail = open(new Intent(app, ToPayForDetailsActivity.class).putExtra("projectId", 5).putExtra("id", 3).putExtra("type", 1));
        // The record id in the intent, 3, is the id sent with the detail request.
        assertEquals("3", sent("/mobileHandle/designphase/letterInfoHandle.ashx", "detailv1").params.get("id"));
        assertShows(detail, "意见");
        assertShows(detail, "金额不对");
    }

    /** The contract list offers a new design contract, which is saved with its amounts. */
    @Test
    public void manageContracts() throws Exception {
        signIn("13800000008");
        Activity contracts = open(new Intent(app, ContractManagementActivity.class).putExtra("projectId", 5));
        assertShows(contracts, "施工合同一");
        // A pull-up asks for the next page of contracts.
        pullUp(contracts, contracts.findViewById(R.id.pullScrollview));
        // Two list requests, the first load and the pull-up, mean the second page was asked for,
        // and the latest request carries pageindex 2.
        assertTrue(AppHost.waitUntil(() -> server.requests("/newmobilehandle/ContractManagement.ashx", "list").size() == 2, 5000));
        assertEquals("2", sent("/newmobilehandle/ContractManagement.ashx", "list").params.get("pageindex"));
        click(contracts, R.id.all_operation_btn);
        // The operation button opens an action sheet, and picking 设计合同 in it leads to type 2 being
        // sent for the new contract.
        pick("设计合同");
        Activity create = next();
        ((EditText) create.findViewById(100001040)).setText("Y-2026-002");
        ((EditText) create.findViewById(100001041)).setText("30000");
        ((EditText) create.findViewById(100001043)).setText("10000");
        ((TextView) create.findViewById(100001050)).setText("2026-12-18");
        click(create, R.id.contractsave_btn);
        StubServer.Request r = sent("/newmobilehandle/ContractManagement.ashx", "add");
        assertEquals("5", r.params.get("projectId"));
        assertEquals("2", r.params.get("type"));
        assertEquals("Y-2026-002", r.params.get("code"));
        assertEquals("30000", r.params.get("totalamount"));
        assertEquals("2026-12-18", r.params.get("billdate"));
    }

    /** Design forms send nothing while a required field is empty, and name the missing one. */
    @Test
    public void designFormsRequireTheirFields() throws Exception {
        signIn("13800000008");
        // With firstCreate false, the name field has to be filled.
        Activity measure = open(new Intent(app, CreateMeasureActivity.class).putExtra("projectId", 5).putExtra("firstCreate", false));
        click(measure, R.id.tv_create);
        // The checks run in form order: name first, then time, then the responsible person. Each
        // click fails at the first empty field, and nothing is sent.
        assertEquals("请输入测量名称", ShadowToast.getTextOfLatestToast());
        type(measure, R.id.et_title, "复尺");
        click(measure, R.id.tv_create);
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        ((TextView) measure.findViewById(R.id.tv_time)).setText("2026-12-20");
        // The time is set directly on the text view, skipping the date dialog, so the next missing
        // field is the responsible person.
        click(measure, R.id.tv_create);
        assertEquals("请选择责任人", ShadowToast.getTextOfLatestToast());

        Activity budget = open(new Intent(app, CreatedBudgetActivity.class).putExtra("projectId", 5));
        click(budget, R.id.contractsave_btn);
        assertEquals("预算名称不能为空!", ShadowToast.getTextOfLatestToast());

        Activity letter = open(new Intent(app, CreatedLetterOfIntentActivity.class).putExtra("projectId", 5));
        type(letter, R.id.name_payment, "设计定金");
        click(letter, R.id.contractsave_btn);
        assertEquals("应收定金不能为空!", ShadowToast.getTextOfLatestToast());

        // The condition is never true, so this just waits 500 ms to give any late request time to
        // reach the stub before the emptiness checks.
        AppHost.waitUntil(() -> false, 500);
        assertTrue(server.requests("/mobileHandle/designphase/measurementHandle.ashx", "addv1").isEmpty());
        assertTrue(server.requests("/mobileHandle/designphase/proposedBookInfoHandle.ashx", "add").isEmpty());
        assertTrue(server.requests("/mobileHandle/designphase/letterInfoHandle.ashx", "addv1").isEmpty());
    }

    /** Taps the entry with this text in the latest dialog (action sheets). */
    private void pick(String text) {
        // Action sheets are dialogs, so the entry is searched for in the latest dialog's window by
        // its text.
        Dialog d = ShadowDialog.getLatestDialog();
        View v = withText(d.getWindow().getDecorView(), text);
        assertTrue("no entry " + text, v != null);
        v.performClick();
        // Idling lets the entry's click handler run, so next() in the caller sees the screen it
        // starts.
        ShadowLooper.idleMainLooper();
    }
}
