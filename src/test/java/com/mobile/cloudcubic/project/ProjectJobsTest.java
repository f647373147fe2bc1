/*
 * These Robolectric tests drive the app's project screens against a stub server and check both
 * what the screens show and the parameters of the requests the server records. Each test signs in,
 * opens a screen directly, through the home grid routing or through a message, then presses tabs
 * and buttons. Private helpers find views by their exact visible text in the open dialog or the
 * activity window, pick dates, answer picker screens and poll for asynchronous answers for up to
 * five seconds. Some tests switch the stub data with server.use mid-test, or with AppHost.server
 * before sign-in, listing a case folder before the shared project folder.
 */
package com.mobile.cloudcubic.project;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.AppHost;
import com.mobile.cloudcubic.JobTest;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.TodayPlanActivity;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.AcceptanceProjectChildActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.AddedProjectNodeActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.FollowUpDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectDynamicActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.SingleAcceptanceDetails;
import com.mobile.cloudcubic.home.project.dynamic.fragment.RectificationFragment;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.CheckWorkPersonActivity;
import com.mobile.cloudcubic.home.project.dynamic.fragment.SiteInspectionFragment;
import com.mobile.cloudcubic.home.project.change.AddReduceChangeProjectActivity;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.DelayDeclarationActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ExtensionRequestActivity;
import com.mobile.cloudcubic.home.project.dynamic.fragment.DelayFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.ProgressFragment;
import com.mobile.cloudcubic.home.project.inspection.news.AddOnSiteInspectionActivity;
import com.mobile.cloudcubic.home.project.inspection.news.RewardDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.AddNoticeOfRectificationActivity;
import com.mobile.cloudcubic.home.project.standard.DecorationActivity;
import com.mobile.cloudcubic.home.project.workers.WorkManagementListActivity;
import com.mobile.cloudcubic.home.project.workers.WorkMangementDetailsActivity;
import com.mobile.cloudcubic.home.project.workers.fragment.WorkersContractInfoFragment;
import com.mobile.cloudcubic.utils.UtilsManager;
import com.mobile.cloudcubic.widget.view.SearchView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs every test against the "project" data set that data() returns, and keeps each case's
 * expected texts and request parameters inside the test that needs them.
 */
public class ProjectJobsTest extends JobTest {
    @Override
    protected String data() {
        // The name matches the src/test/resources/data/project folder that several tests list
        // again when they switch the stub data.
        return "project";
    }

    /** Opens the module the home grid routes by its menu code, from a plain screen as the grid does. */
    private Activity module(String code, String title) throws Exception {
        // An empty intent opens a plain screen, which then serves as the activity the grid routing
        // starts the module from.
        Activity home = open(new Intent());
        // Only the menu code and title change between modules; the other two arguments stay the
        // same for every module opened here.
        AllHomeIntentEntityUtils.goToIntent(home, code, title, 1, true);
        // The routing starts the module's screen, and next() hands that started activity back to
        // the caller.
        return next();
    }

    private static void clickRow(ListView list, int position) {
        // Waits until the adapter holds a row at the position, so a list still loading is not
        // clicked too early; position 1, for example, needs at least two rows.
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position, 5000);
        // The row view is built from the adapter rather than taken from the laid-out children, so
        // the click also works for a row that is not drawn yet; the position doubles as the row
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Idling the main looper runs what the click posted, such as starting the next screen,
        // before the caller checks for it.
        ShadowLooper.idleMainLooper();
    }

    /** The shown view whose text is exactly the given one, or null. */
    private static View withText(View v, String text) {
        // isShown is false when the view or any ancestor is hidden, so a hidden branch ends the
        // search there and views on tabs not in front are never matched.
        if (!v.isShown()) return null;
        // The whole text must match, so "进度" does not match "进度  水电开槽完成".
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            // Depth-first in child order: the first match found wins when several views show the
            // same text.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Presses the view showing that text, in the latest dialog if it is open, else on the screen. */
    private static void press(Activity a, String text) {
        // A one-element array lets the polling lambda hand the found view back, since a lambda
        // cannot assign a local variable.
        View[] v = new View[1];
        AppHost.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // An open dialog is searched first on each poll, so a dialog button wins over a screen
            // view with the same text.
            if (d != null && d.isShowing()) v[0] = withText(d.getWindow().getDecorView(), text);
            // Falls back to the activity window when no dialog is open or the dialog does not show
            // the text.
            if (v[0] == null) v[0] = withText(a.getWindow().getDecorView(), text);
            return v[0] != null;
        }, 5000);
        // The wait's result is not checked; this assertion reports the failure together with the
        // missing text instead.
        assertNotNull("nothing shows \"" + text + "\"", v[0]);
        v[0].performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the date row's picker, picks the date and confirms it. */
    private static void pickDate(Activity a, int row, int year, int month, int day) {
        // Clicking the date row opens the picker; the cast below fails if the latest dialog is not
        // a DatePickerDialog.
        a.findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so a call with month 12 sets 11, which is December.
        d.updateDate(year, month - 1, day);
        // Pressing the positive button delivers the picked date to the screen's listener, as a
        // user confirming would.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits until an open dialog shows the text. */
    private static void assertDialogShows(String text) {
        // Every shown dialog is scanned, not only the latest, so a message stays found even if
        // another dialog opened after it.
        assertTrue("no dialog shows \"" + text + "\"", AppHost.waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) return true;
            }
            return false;
        }, 5000));
    }

    /** Presses a picker row and answers the picker screen it starts with the given result. */
    private void pickWith(Activity a, int row, int resultCode, Intent result) {
        // Clearing the queue makes the next started activity the one this row's click starts, not
        // one left over from earlier.
        shadowOf(app).clearNextStartedActivities();
        a.findViewById(row).performClick();
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertNotNull("no picker started", picker);
        // receiveResult passes the given code and intent to the screen's onActivityResult as if
        // the picker had finished with them.
        shadowOf(a).receiveResult(picker, resultCode, result);
        ShadowLooper.idleMainLooper();
    }

    /** Draws the screen frame by frame, as the display does, until the pager's page holding the view has slid in. */
    private static void slideIn(Activity a, View v) {
        View root = a.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, so the screen must already be laid out;
        // createBitmap refuses a zero width or height.
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        assertTrue("page never slid in", AppHost.waitUntil(() -> {
            // Each draw advances the pager's running animation by one frame, which moves the page
            // towards its resting place.
            root.draw(new android.graphics.Canvas(frame));
            int[] at = new int[2];
            v.getLocationInWindow(at);
            // An x of 0 in the window means the view's page has reached the left edge, that is, it
            // has fully slid in.
            return at[0] == 0;
        }, 5000));
    }

    private Activity openProject() throws Exception {
        // Project 7 is the one whose id the later tests compare as "7" in request parameters.
        Activity project = open(new Intent(app, ProjectSummaryActivity.class).putExtra("projectId", 7));
        // Waiting for the project's title ensures the summary has loaded before the caller presses
        // its tabs.
        assertShows(project, "阳光花园3栋502");
        return project;
    }

    /** Browse my sites: the 我的工地 module lists the sites and a row opens the project. */
    @Test
    public void browseMySites() throws Exception {
        signIn("13800000008");
        // Code 1030100 routes to the site list, which the next line asserts.
        Activity list = module("1030100", "我的工地");
        assertTrue(list instanceof MyConstructionSiteListActivity);
        assertShows(list, "阳光花园3栋502");
        assertShows(list, "客户:张三");
        StubServer.Request r = sent("/mobileHandle/client/myclientList.ashx", "myworksite");
        // The list request asks for project type 5 and its first page.
        assertEquals("5", r.params.get("projecttype"));
        assertEquals("1", r.params.get("pageIndex"));
        clickRow((ListView) list.findViewById(R.id.gencenter_list), 0);
        Activity project = next();
        assertTrue(project instanceof ProjectSummaryActivity);
        // The row's project id reaches the summary screen as the projectId extra.
        assertEquals(7, project.getIntent().getIntExtra("projectId", 0));
    }

    /** View a project: the summary shows the owner and the 动态 feed of the project. */
    @Test
    public void viewAProject() throws Exception {
        signIn("13800000008");
        // Opens the summary directly rather than through openProject, so the owner and feed lines
        // are checked here as well.
        Activity project = open(new Intent(app, ProjectSummaryActivity.class).putExtra("projectId", 7));
        assertShows(project, "阳光花园3栋502");
        assertShows(project, "业主：张三");
        // The feed line holds two spaces between the kind and the text, and the match must be
        // exact.
        assertShows(project, "进度  水电开槽完成");
        sent("/newmobilehandle/projectdynamic.ashx", "projectdetail");
        assertEquals("7", sent("/newmobilehandle/projectdynamic.ashx", "projectdynamic").params.get("projectId"));
    }

    /** View a project: the 项目动态 message opens the feed of all projects, on its 全部 tab. */
    @Test
    public void viewProjectFeedFromMessage() throws Exception {
        signIn("13800000008");
        Activity home = open(new Intent());
        // The call answers false and, as the next assertions show, starts the project feed screen
        // for message 10020.
        assertEquals(false, UtilsManager.getIsMessageNotification(home, "10020"));
        Activity feed = next();
        assertTrue(feed instanceof ProjectDynamicActivity);
        assertShows(feed, "全部");
        assertShows(feed, "进度  瓷砖进场");
        sent("/newmobilehandle/projectdynamic.ashx", "alldynamic");
        // The message list request carries the message id 10020.
        assertEquals("10020", sent("/mobileHandle/users/message.ashx", "list").params.get("id"));
    }

    /** Track construction progress: the 进度 tab lists every node (on a tall phone, where the tab page has room), and a new node is added to the schedule. */
    @Test
    @Config(qualifiers = "w393dp-h851dp")
    public void trackConstructionProgress() throws Exception {
        signIn("13800000008");
        Activity project = openProject();
        press(project, "进度");
        assertShows(project, "水电阶段");
        assertShows(project, "竣工验收");
        assertEquals("7", sent("/newmobilehandle/projectdynamic.ashx", "constructionschedule").params.get("projectId"));
        // The create button opens a menu, and its item is then pressed by its text.
        click(project, R.id.create_progress_linear);
        press(project, "创建施工进度项");
        Activity add = next();
        assertTrue(add instanceof AddedProjectNodeActivity);
        type(add, R.id.progress_name, "贴砖");
        pickDate(add, R.id.plan_start_date_ll, 2026, 12, 20);
        pickDate(add, R.id.plan_complement_date_ll, 2026, 12, 28);
        click(add, R.id.all_operation_btn);
        // Dates are sent in year-month-day form with two-digit months and days, as the next
        // assertions show.
        StubServer.Request r = sent("/newmobilehandle/projectdynamic.ashx", "addchilnode");
        assertEquals("7", r.params.get("projectid"));
        assertEquals("贴砖", r.params.get("name"));
        assertEquals("2026-12-20", r.params.get("planStartDate"));
        assertEquals("2026-12-28", r.params.get("planCompletionDate"));
        // A node added to the schedule this way is sent with cspId 0.
        assertEquals("0", r.params.get("cspId"));
        // The add screen finishes once the server accepts the node.
        assertTrue(AppHost.waitUntil(add::isFinishing, 5000));
    }

    /** A node whose completion date comes before its start is refused, and nothing is sent without dates. */
    @Test
    public void nodeDatesAreChecked() throws Exception {
        signIn("13800000008");
        // Opened directly with project 7 and csId 0, so no earlier screen is needed.
        Activity add = open(new Intent(app, AddedProjectNodeActivity.class).putExtra("projectId", 7).putExtra("csId", 0));
        type(add, R.id.progress_name, "贴砖");
        click(add, R.id.all_operation_btn);
        // With no start date, submitting only shows a toast and sends nothing.
        assertEquals("请先填写计划开始日期", ShadowToast.getTextOfLatestToast());
        pickDate(add, R.id.plan_start_date_ll, 2026, 12, 20);
        // A completion of the 10th before a start of the 20th is refused and the completion stays
        // empty, which is why the next submit asks for it.
        pickDate(add, R.id.plan_complement_date_ll, 2026, 12, 10);
        assertEquals("完工时间不能小于开工时间", ShadowToast.getTextOfLatestToast());
        click(add, R.id.all_operation_btn);
        assertEquals("请先填写计划完工日期", ShadowToast.getTextOfLatestToast());
        pickDate(add, R.id.plan_complement_date_ll, 2026, 12, 28);
        // With completion set to the 28th, a new start on the 30th is refused and the start keeps
        // the 20th, as the check below shows.
        pickDate(add, R.id.plan_start_date_ll, 2026, 12, 30);
        assertEquals("开工时间不能大于完工时间", ShadowToast.getTextOfLatestToast());
        assertShows(add, "2026-12-20");
        // None of the refused attempts reached the server.
        assertTrue(server.requests("/newmobilehandle/projectdynamic.ashx", "addchilnode").isEmpty());
    }

    /** Workers picked for a progress item before a search in the picker stay picked, and all are added. */
    @Test
    public void addWorkersAcrossASearch() throws Exception {
        signIn("13800000008");
        Bundle data = new Bundle();
        data.putInt("num", 1);
        data.putInt("type", 2);
        // The id in the bundle comes back as the id parameter of the add request.
        data.putInt("id", 12);
        Activity pick = open(new Intent(app, CheckWorkPersonActivity.class).putExtra("data", data));
        String path = "/mobileHandle/myproject/workPersonHourHandler.ashx";
        sent(path, "checkworkperson");
        ListView rows = (ListView) pick.findViewById(R.id.listview_all_city);
        // The first answer lists two workers.
        assertTrue(AppHost.waitUntil(() -> rows.getChildCount() == 2, 5000));
        // Picks the first worker before searching.
        rows.getChildAt(0).findViewById(R.id.person_row).performClick();
        EditText search = (EditText) pick.findViewById(R.id.et_search);
        search.setText("王");
        // The search is started with the keyboard's search action, which triggers a second list
        // request.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppHost.waitUntil(() -> server.requests(path, "checkworkperson").size() == 2, 5000));
        // Waits for both the adapter and the drawn rows, so the clicked child below belongs to the
        // search results.
        assertTrue(AppHost.waitUntil(() -> rows.getAdapter().getCount() == 2 && rows.getChildCount() == 2, 5000));
        rows.getChildAt(1).findViewById(R.id.person_row).performClick();
        click(pick, R.id.all_operation_btn);
        StubServer.Request r = sent(path, "addworkperson");
        assertEquals("12", r.params.get("id"));
        // Both picks are sent, comma-separated: the one made before the search was kept across the
        // reloaded list.
        assertEquals("31,32", r.params.get("workPersonId"));
    }

    /** See today's due plan: the 今日计划 message opens the plan with overdue and current nodes. */
    @Test
    public void seeTodaysDuePlan() throws Exception {
        signIn("13800000008");
        Activity home = open(new Intent());
        // The call answers false and, as the next assertion shows, starts today's plan screen for
        // message 10032.
        assertEquals(false, UtilsManager.getIsMessageNotification(home, "10032"));
        Activity plan = next();
        assertTrue(plan instanceof TodayPlanActivity);
        assertShows(plan, "吊顶安装");
        assertShows(plan, "墙面找平");
        assertShows(plan, "责任人：王工");
        String day = sent("/mobileHandle/myproject/newconstructionschedule.ashx", "constructionimmediateplan").params.get("presenttime");
        // Only the shape of presenttime is checked: two digit runs joined by a hyphen.
        assertTrue(day, day.matches("\\d+-\\d+"));
        sent("/mobileHandle/myproject/newconstructionschedule.ashx", "constructiondueplan");
    }

    /** Accept a stage: the 验收 tab lists the stage waiting for review and 审核, confirmed, passes it. */
    @Test
    public void acceptAStage() throws Exception {
        signIn("13800000008");
        Activity project = openProject();
        press(project, "验收");
        assertShows(project, "水电验收");
        // The review button asks for confirmation first, which the next press answers.
        click(project, R.id.topayfor_examine_linear);
        press(project, "确定");
        StubServer.Request r = sent("/newmobilehandle/constructionAccept.ashx", "submitprojectaccept");
        assertEquals("7", r.params.get("projectid"));
        // Passing the stage sends status 3.
        assertEquals("3", r.params.get("status"));
        // The success toast arrives with the server's answer, so the test waits for it.
        assertTrue(AppHost.waitUntil(() -> "审核成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** Accept a stage: after a new acceptance, a reload the server refuses keeps the listed items, and a tapped item opens. */
    @Test
    public void acceptanceItemsKeptOnRefusedReload() throws Exception {
        signIn("13800000008");
        // Opens the stage's items for project 7, type 3 and node 61 directly.
        Activity items = open(new Intent(app, AcceptanceProjectChildActivity.class).putExtra("projectId", 7).putExtra("typeId", 3).putExtra("cspId", 61));
        assertShows(items, "插座通电检测");
        // The busy folder is listed first from here on, so the create call and the later reload
        // meet its answers.
        server.use(new File("src/test/resources/data/project/busy"), new File("src/test/resources/data/project"), new File("stubs/server/data"));
        click(items, R.id.id_create_acceptance_bt);
        Activity create = next();
        click(create, R.id.accept_create_btn);
        sent("/newmobilehandle/constructionAccept.ashx", "create");
        // The refused answer is shown in a dialog.
        assertDialogShows("系统繁忙");
        // Row 1 is still listed after the refused reload and can be clicked.
        clickRow((ListView) items.findViewById(R.id.id_list_acceptance_project_child), 1);
        Activity detail = next();
        assertTrue(detail instanceof SingleAcceptanceDetails);
        // The tapped item's id 71 reaches the detail screen.
        assertEquals(71, detail.getIntent().getIntExtra("id", 0));
    }

    /** A follow-up added to a node: a reload that fails keeps the follow-ups listed. */
    @Test
    public void followUpsKeptOnFailedReload() throws Exception {
        // The marks folder is set before sign-in, so the first follow-up list comes from it.
        AppHost.server(new File("src/test/resources/data/project/marks"), new File("src/test/resources/data/project"));
        signIn("13800000008");
        Activity marks = open(new Intent(app, FollowUpDeatilsActivity.class).putExtra("projectId", 7).putExtra("id", 41));
        assertShows(marks, "水管试压合格");
        // From here on the marks folder is no longer listed, and the reload after adding a
        // follow-up fails.
        server.use(new File("src/test/resources/data/project"), new File("stubs/server/data"));
        click(marks, R.id.all_operation_btn);
        Activity add = next();
        type(add, R.id.remark_added_follow_up, "已通知业主");
        click(add, R.id.all_operation_btn);
        assertEquals("已通知业主", sent("/mobileHandle/myproject/newconstructionschedule.ashx", "addmark").params.get("mark"));
        sent("/mobileHandle/myproject/newconstructionschedule.ashx", "marklist");
        // The condition is never true, so this only waits the full second; the wait's result is
        // ignored.
        AppHost.waitUntil(() -> false, 1000); // the failure arrives
        marks.findViewById(R.id.list_follow_up_details).requestLayout(); // laid out again, as when the keyboard closes
        // The follow-up loaded before the failed reload is still shown after the list lays out
        // again.
        assertShows(marks, "水管试压合格");
    }

    /** Inspect, reward/penalise: the 巡检 tab adds a contractor penalty with its amount and remark. */
    @Test
    public void inspectAndPenalise() throws Exception {
        signIn("13800000008");
        Activity project = openProject();
        press(project, "巡检");
        assertShows(project, "承包方赏罚");
        // The add button opens a choice, whose contractor entry is then pressed by its text.
        click(project, R.id.add_inspection_tx);
        press(project, "承包方赏罚");
        Activity add = next();
        assertTrue(add instanceof AddOnSiteInspectionActivity);
        sent("/newmobilehandle/projectChange.ashx", "checkischonse");
        click(add, R.id.discipsubmit_btn);
        // Submitting before a type is chosen only shows a toast.
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        click(add, R.id.chose_type_linear);
        android.support.v7.app.AlertDialog types = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the type list is clicked, then confirmed; the screen then shows 罚款.
        types.getListView().performItemClick(types.getListView().getChildAt(1), 1, 1);
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertShows(add, "罚款");
        click(add, R.id.discipsubmit_btn);
        // With a type but no amount, submitting asks for the amount.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        type(add, R.id.adddiscipmoney_edit, "500");
        type(add, R.id.adddepobeizhu_ed, "未戴安全帽");
        click(add, R.id.discipsubmit_btn);
        StubServer.Request r = sent("/mobileHandle/myproject/projectaccountsdetail.ashx", "addv1");
        assertEquals("7", r.params.get("projectid"));
        assertEquals("1", r.params.get("objtype"));
        // The contractor object and the penalty type each go to the server as 1.
        assertEquals("1", r.params.get("type"));
        assertEquals("500", r.params.get("amount"));
        assertEquals("未戴安全帽", r.params.get("remark"));
        assertDialogShows("添加成功");
    }

    /** An audited penalty without a remark opens from the 巡检 tab with its review opinions; no reverse audit without that right. */
    @Test
    public void viewAuditedPenalty() throws Exception {
        signIn("13800000008");
        Activity project = openProject();
        press(project, "巡检");
        assertShows(project, "承包方赏罚");
        // The row is clicked in the inspection tab's own list, since each tab has its own list
        // with this id.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) project).getSupportFragmentManager().getFragments()) {
            if (f instanceof SiteInspectionFragment) clickRow((ListView) f.getView().findViewById(R.id.gencenter_list), 0);
        }
        Activity list = next();
        assertShows(list, "木工班组");
        // The first record of the contractor list opens its detail.
        clickRow((ListView) list.findViewById(R.id.gencenter_list), 0);
        Activity detail = next();
        assertTrue(detail instanceof RewardDetailsActivity);
        assertShows(detail, "阳光花园3栋502");
        assertShows(detail, "情况属实");
        // The review button stays hidden, as this signed-in user has no reverse audit right.
        assertEquals(View.GONE, detail.findViewById(R.id.topayfor_examine_linear).getVisibility());
    }

    /** Rectification notice: the 整改 tab lists notices and issues a new one with its people and dates. */
    @Test
    public void issueRectificationNotice() throws Exception {
        signIn("13800000008");
        Activity project = openProject();
        press(project, "整改");
        assertShows(project, "墙面空鼓(李工)");
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) project).getSupportFragmentManager().getFragments()) {
            // The inspection tab's add bar is clicked inside the rectification tab's own view, not
            // a like-named view in another tab.
            if (f instanceof RectificationFragment) f.getView().findViewById(R.id.bottom_linear).performClick();
        }
        Activity add = next();
        assertTrue(add instanceof AddNoticeOfRectificationActivity);
        sent("/newmobilehandle/projectChange.ashx", "checkischonse");
        // The form's fields are looked up by plain numeric ids rather than R.id entries.
        type(add, 100001040, "墙面空鼓");
        type(add, 100001041, "泥工");
        pickDate(add, 100001051, 2026, 12, 18);
        pickDate(add, 100001052, 2026, 12, 25);
        // The days field holds 7 before anything is typed, and that value is sent as day below.
        assertEquals("7", ((TextView) add.findViewById(100001042)).getText().toString());
        click(add, R.id.contractsave_btn);
        // Saving without the responsible people is refused with a toast.
        assertEquals("必填项不能为空！", ShadowToast.getTextOfLatestToast());
        // The first picker is answered with person 15, type 1 and the name shown.
        pickWith(add, 100001050, 256, new Intent().putExtra("addId", "15").putExtra("type", "1").putExtra("addName", "李工"));
        // The second picker is answered with person 16, whose name then appears on the form.
        pickWith(add, 100001053, 256, new Intent().putExtra("addId", "16").putExtra("addName", "王监理"));
        assertShows(add, "王监理");
        click(add, R.id.contractsave_btn);
        StubServer.Request r = sent("/newmobilehandle/ProjectRemould.ashx", "add");
        assertEquals("7", r.params.get("projectid"));
        assertEquals("墙面空鼓", r.params.get("name"));
        assertEquals("泥工", r.params.get("worktype"));
        assertEquals("7", r.params.get("day"));
        // The two picked ids arrive as userid 15 and checkuserid 16.
        assertEquals("15", r.params.get("userid"));
        assertEquals("16", r.params.get("checkuserid"));
        assertEquals("2026-12-18", r.params.get("begindate"));
        assertEquals("2026-12-25", r.params.get("enddate"));
        assertDialogShows("整改通知已下发");
    }

    /** The notice's node picker keeps its search keyword when the list pages on. */
    @Test
    public void nodeSearchPagesOnWithKeyword() throws Exception {
        signIn("13800000008");
        Activity project = openProject();
        press(project, "整改");
        assertShows(project, "墙面空鼓(李工)");
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) project).getSupportFragmentManager().getFragments()) {
            if (f instanceof RectificationFragment) f.getView().findViewById(R.id.bottom_linear).performClick();
        }
        Activity add = next();
        // This numeric-id row opens the node picker screen.
        add.findViewById(100001055).performClick();
        Activity nodes = next();
        assertShows(nodes, "水电验收");
        SearchView search = nodes.findViewById(R.id.search_view);
        search.getEditText().setText("水电");
        search.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A second list request follows the search action.
        assertTrue(AppHost.waitUntil(() -> server.requests("/mobileHandle/myproject/newconstructionschedule.ashx", "csplist").size() == 2, 5000));
        pullUp(nodes, nodes.findViewById(R.id.pullScrollview));
        // Pulling up loads the next page with a third list request.
        assertTrue(AppHost.waitUntil(() -> server.requests("/mobileHandle/myproject/newconstructionschedule.ashx", "csplist").size() == 3, 5000));
        // The keyword typed before paging is expected in the KeyWord parameter.
        assertEquals("水电", sent("/mobileHandle/myproject/newconstructionschedule.ashx", "csplist").params.get("KeyWord"));
    }

    /** Change order: the 变更 tab's add button picks a change type and submits the change with its amount. */
    @Test
    public void submitChangeOrder() throws Exception {
        signIn("13800000008");
        Activity project = openProject();
        press(project, "变更");
        assertShows(project, "厨房加柜");
        // The add button offers change types, and the add-or-reduce type is then pressed by its
        // text.
        press(project, "新增变更项目");
        press(project, "增减项变更");
        Activity add = next();
        assertTrue(add instanceof AddReduceChangeProjectActivity);
        sent("/newmobilehandle/projectChange.ashx", "getprojectpaynumber");
        AppHost.waitUntil(() -> false, 1500); // the collection periods the submit reads arrive
        type(add, R.id.input_changeName, "卫生间加装地暖");
        // Submitting with a name but no content only shows a toast.
        click(add, R.id.complement_added_follow_up);
        assertEquals("请输入变更内容", ShadowToast.getTextOfLatestToast());
        type(add, R.id.remark_added_follow_up, "卫生间铺设电地暖4平方");
        type(add, R.id.input_changeMoney, "2400");
        click(add, R.id.complement_added_follow_up);
        StubServer.Request r = sent("/newmobilehandle/projectChange.ashx", "add");
        assertEquals("7", r.params.get("projectId"));
        assertEquals("1", r.params.get("typeId"));
        // Type 1 and collection period 1 are sent, the latter from the periods that arrived while
        // the test waited.
        assertEquals("1", r.params.get("addpaytype"));
        assertEquals("卫生间加装地暖", r.params.get("name"));
        assertEquals("卫生间铺设电地暖4平方", r.params.get("content"));
        assertEquals("2400", r.params.get("money"));
        assertDialogShows("变更已提交");
    }

    /** A change order is still sent when the company has no collection periods to choose from. */
    @Test
    public void submitChangeOrderWithoutCollectionPeriods() throws Exception {
        // The noperiods folder is listed first, so the period list comes back empty.
        AppHost.server(new File("src/test/resources/data/project/noperiods"), new File("src/test/resources/data/project"));
        signIn("13800000008");
        Activity project = openProject();
        press(project, "变更");
        press(project, "新增变更项目");
        press(project, "增减项变更");
        Activity add = next();
        sent("/newmobilehandle/projectChange.ashx", "getprojectpaynumber");
        AppHost.waitUntil(() -> false, 1500); // the empty list of collection periods arrives
        type(add, R.id.input_changeName, "卫生间加装地暖");
        type(add, R.id.remark_added_follow_up, "卫生间铺设电地暖4平方");
        type(add, R.id.input_changeMoney, "2400");
        click(add, R.id.complement_added_follow_up);
        StubServer.Request r = sent("/newmobilehandle/projectChange.ashx", "add");
        assertEquals("卫生间加装地暖", r.params.get("name"));
        // With no period to choose, addpaytype is sent as an empty string and the change still
        // goes out.
        assertEquals("", r.params.get("addpaytype"));
    }

    /** A view of the 延期 tab inside the project screen (each tab has its own views of these ids). */
    private static View delayTab(Activity project, int id) {
        // Each tab owns views with the same ids, so lookups go through the delay tab's own
        // fragment view.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) project).getSupportFragmentManager().getFragments()) {
            if (f instanceof DelayFragment) return f.getView().findViewById(id);
        }
        // Without a delay tab the lookup fails the test instead of returning a view from another
        // tab.
        throw new AssertionError("no 延期 tab");
    }

    /** Delay: the 延期 tab lists the delays and its add button declares one for the current node with its type, days and reason. */
    @Test
    public void declareProjectDelay() throws Exception {
        signIn("13800000008");
        Activity project = openProject();
        // The progress tab is opened before the delay tab, and the declaration below then names
        // the node 水电阶段.
        press(project, "进度");
        assertShows(project, "水电阶段");
        press(project, "延期");
        assertShows(project, "材料延误");
        assertShows(project, "延期天数：3天");
        assertEquals("7", sent("/newmobilehandle/projectdynamic.ashx", "delaylist").params.get("projectId"));
        delayTab(project, R.id.bottom_linear).performClick();
        Activity add = next();
        assertTrue(add instanceof ExtensionRequestActivity);
        assertShows(add, "水电阶段");
        // The node the declaration loads is cspId 41, which the submit sends again.
        assertEquals("41", sent("/newmobilehandle/projectdynamic.ashx", "delaynode").params.get("cspId"));
        sent("/newmobilehandle/projectdynamic.ashx", "delaytype");
        click(add, R.id.delay_submit_btn);
        // Submitting before a type is chosen only shows a toast.
        assertEquals("请选择延期类型", ShadowToast.getTextOfLatestToast());
        // The type list arrives asynchronously, so the row is clicked again on each poll until the
        // type dialog opens.
        assertTrue(AppHost.waitUntil(() -> {
            click(add, R.id.delay_type_tx);
            return ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog;
        }, 5000));
        android.app.AlertDialog types = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = types.getListView();
        // Index 1 in the list shows 业主原因 and is sent below as type "2".
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        ShadowLooper.idleMainLooper();
        assertShows(add, "业主原因");
        click(add, R.id.delay_submit_btn);
        // With a type but no days, submitting asks for the days.
        assertEquals("请输入延期天数", ShadowToast.getTextOfLatestToast());
        type(add, R.id.delay_day_edit, "5");
        type(add, R.id.delay_remark_edit, "业主更改设计");
        click(add, R.id.delay_submit_btn);
        StubServer.Request r = sent("/newmobilehandle/projectdynamic.ashx", "adddelay");
        assertEquals("7", r.params.get("projectId"));
        assertEquals("41", r.params.get("cspId"));
        assertEquals("2", r.params.get("type"));
        assertEquals("5", r.params.get("day"));
        assertEquals("业主更改设计", r.params.get("remark"));
        assertTrue(AppHost.waitUntil(() -> "延期已申报".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After the declaration succeeds the delay list is requested a second time.
        assertTrue(AppHost.waitUntil(() -> server.requests("/newmobilehandle/projectdynamic.ashx", "delaylist").size() == 2, 5000));
    }

    /** Delay: after the 进度 tab loads a further page, a delay is still declared for the first node. */
    @Test
    @Config(qualifiers = "w393dp-h851dp")
    public void delayNodeAfterNextProgressPage() throws Exception {
        signIn("13800000008");
        Activity project = openProject();
        press(project, "进度");
        assertShows(project, "水电阶段");
        // The nextpage folder is listed first, so the next progress page adds 门窗阶段.
        server.use(new File("src/test/resources/data/project/nextpage"), new File("src/test/resources/data/project"), new File("stubs/server/data"));
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) project).getSupportFragmentManager().getFragments()) {
            if (f instanceof ProgressFragment) {
                View progress = f.getView().findViewById(R.id.pulltorefreshscrollview_project_progress);
                // The page is slid fully in first, so the pull gesture lands on the visible
                // progress list.
                slideIn(project, progress);
                pullUp(project, progress);
            }
        }
        // The pull asks for page 2 of the schedule.
        assertEquals("2", sent("/newmobilehandle/projectdynamic.ashx", "constructionschedule").params.get("pageIndex"));
        assertShows(project, "门窗阶段");
        press(project, "延期");
        assertShows(project, "材料延误");
        delayTab(project, R.id.bottom_linear).performClick();
        next();
        // Even after page 2 is loaded, the delay is declared for node 41, the first node.
        assertEquals("41", sent("/newmobilehandle/projectdynamic.ashx", "delaynode").params.get("cspId"));
    }

    /** Delay: a listed delay opens its declaration (type, node, days, reason) and from there its approval flow. */
    @Test
    public void viewDelayDeclaration() throws Exception {
        signIn("13800000008");
        Activity project = openProject();
        press(project, "延期");
        // The first delay row opens its declaration.
        clickRow((ListView) delayTab(project, R.id.gencenter_list), 0);
        Activity detail = next();
        assertTrue(detail instanceof DelayDeclarationActivity);
        assertShows(detail, "进度节点：水电阶段");
        assertShows(detail, "延期原因：瓷砖未到货");
        StubServer.Request r = sent("/newmobilehandle/projectdynamic.ashx", "delaydetail");
        // The detail request carries the delay id 91 and the project id.
        assertEquals("91", r.params.get("id"));
        assertEquals("7", r.params.get("projectId"));
        click(detail, R.id.delay_flow_tx);
        Activity flow = next();
        assertTrue(flow instanceof ChangeApprovalProcessActivity);
        assertShows(flow, "材料延误");
        assertShows(flow, "王经理");
        assertShows(flow, "已核实");
        // The flow request carries the same delay id 91.
        assertEquals("91", sent("/newmobilehandle/projectdynamic.ashx", "delayflowdetail").params.get("id"));
    }

    /** A delay cannot be declared before the works have started. */
    @Test
    public void delayNeedsStartedWorks() throws Exception {
        // The notstarted folder is listed first, so the delay list answers that works have not
        // started.
        AppHost.server(new File("src/test/resources/data/project/notstarted"), new File("src/test/resources/data/project"));
        signIn("13800000008");
        Activity project = openProject();
        press(project, "延期");
        sent("/newmobilehandle/projectdynamic.ashx", "delaylist");
        AppHost.waitUntil(() -> false, 1000); // the list answer with the started flag arrives
        delayTab(project, R.id.bottom_linear).performClick();
        // The add bar shows a message dialog instead of opening the declaration screen.
        assertDialogShows("暂未开工！");
        // No screen was started by the press.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** Browse decoration standards: the 施工工艺 module shows a tab per category and its standards. */
    @Test
    public void browseDecorationStandards() throws Exception {
        signIn("13800000008");
        // Code 1030300 routes to the standards screen.
        Activity standards = module("1030300", "施工工艺");
        assertTrue(standards instanceof DecorationActivity);
        assertShows(standards, "水电工程");
        assertShows(standards, "泥工工程");
        assertShows(standards, "强弱电间距不小于30cm");
        sent("/mobileHandle/news/technology.ashx", "category");
        // The first category's standards are requested with categoryId 1.
        assertEquals("1", sent("/mobileHandle/news/technology.ashx", "list").params.get("categoryId"));
    }

    /** Dispatch work to workers: 派工管理 lists the sites, a site's dispatch order shows its contract and is submitted. */
    @Test
    public void dispatchWorkToWorkers() throws Exception {
        signIn("13800000008");
        // Code 1030200 routes to the dispatch site list.
        Activity list = module("1030200", "派工管理");
        assertTrue(list instanceof WorkManagementListActivity);
        assertShows(list, "阳光花园3栋502");
        // The site list is requested for tab index 1.
        assertEquals("1", sent("/mobileHandle/myproject/myprojectlist.ashx", "newpiesingleinfo").params.get("tabIndex"));
        clickRow((ListView) list.findViewById(R.id.gencenter_list), 0);
        Activity order = next();
        assertTrue(order instanceof WorkMangementDetailsActivity);
        assertShows(order, "木工班组");
        assertEquals("7", sent("/mobileHandle/myproject/mypiesingleinfodetail.ashx", "list").params.get("projectId"));
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) order).getSupportFragmentManager().getFragments()) {
            // The submit button inside the contract tab's own view sends the dispatch order.
            if (f instanceof WorkersContractInfoFragment) f.getView().findViewById(R.id.measure_submit_tx).performClick();
        }
        assertEquals("7", sent("/mobileHandle/myproject/mypiesingleinfodetail.ashx", "submit").params.get("projectId"));
        // The success toast comes with the server's answer, so the test waits for it.
        assertTrue(AppHost.waitUntil(() -> "派工单已提交".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
