/*
 * Robolectric tests that drive the analysis screens against a stub server. They check what each
 * screen shows and the parameters of the requests it sends: the sales leaderboard, the
 * fund-analysis list and completion board, the customer statement, the service chain, commissions,
 * house listings, subway lines and partner units. Each test signs in first. Most then start a
 * screen through the home-grid dispatcher with module, act on it with the tap and row helpers, and
 * read the recorded requests back from server. A test that needs other answers calls server.use
 * with a scenario directory listed ahead of the class's usual data and the shared stubs.
 */
package com.mobile.cloudcubic.analysis;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.AppHost;
import com.mobile.cloudcubic.JobTest;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.home.board.CompletionInspectionAnalysisActivity;
import com.mobile.cloudcubic.home.customer.CustomerDetailsActivity;
import com.mobile.cloudcubic.home.customer.billboard.BillBoardActivity;
import com.mobile.cloudcubic.home.push.MySuperiorActivity;
import com.mobile.cloudcubic.home.push.house.HousingReActivity;
import com.mobile.cloudcubic.home.push.house.MetroActivity;
import com.mobile.cloudcubic.mine.CoherentUnitsActivity;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AnalysisJobsTest extends JobTest {
    @Override
    protected String data() {
        // Names this class's data set; it matches the analysis directory that the server.use calls
        // below list under src/test/resources/data.
        return "analysis";
    }

    /** Taps a home-grid module the way the home page does, and returns the screen it starts. */
    private Activity module(String code, String title) throws Exception {
        // A bare, fully set-up Activity is the caller, because goToIntent starts the module's
        // screen from an Activity the same way the home grid does; next() then yields the screen
        // that was started.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AllHomeIntentEntityUtils.goToIntent(home, code, title, 0, true);
        return next();
    }

    /**
     * Presses a row through the list's item-click path, so the screen's item listener gets the row
     * view, position and id a real tap would give. The position counts laid-out children from the
     * first one shown, so the row must already be drawn.
     */
    private void clickRow(Activity a, int listId, int position) {
        ListView list = a.findViewById(listId);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        // A condition that is already true with a zero timeout returns at once; the tests call
        // this after each press so the app's queued reaction runs before they assert.
        AppHost.waitUntil(() -> true, 0);
    }

    /**
     * Depth-first search for the first shown TextView whose whole text equals the given text. Any
     * subtree that is not shown is skipped, so a hidden label with the same words never matches.
     * Returns null when nothing matches.
     */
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

    private void tap(View root, String text) {
        View v = withText(root, text);
        assertNotNull("nothing shows \"" + text + "\"", v);
        v.performClick();
        AppHost.waitUntil(() -> true, 0);
    }

    /** Waits until the dialog on top shows the text. */
    private void assertDialogShows(String text) {
        // Polls for up to 5000 ms. Only the latest dialog's window is searched, so matching text
        // in a dialog beneath it does not count.
        assertTrue("no dialog shows " + text, AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null, 5000));
    }

    /** The leaderboard loads its ranking, and switching to departments asks for that ranking in the period shown. */
    @Test
    public void salesLeaderboard() throws Exception {
        signIn("13800000008");
        Activity board = module("1010500", "排行榜");
        assertTrue(board instanceof BillBoardActivity);
        sent("/newmobilehandle/companyReport.ashx", "lhrank");
        assertShows(board, "Zhao Top");
        assertShows(board, "Qian Second");
        click(board, R.id.tab_rb_b);
        // Only the newest lhrank request is checked, so the wait ends when the department reload
        // arrives and not on the first load. The first load was already recorded above, so the
        // list is never empty here.
        assertTrue(AppHost.waitUntil(() -> {
            List<StubServer.Request> all = server.requests("/newmobilehandle/companyReport.ashx", "lhrank");
            return "2".equals(all.get(all.size() - 1).params.get("modulefliter"));
        }, 5000));
        // Read after the wait, this is the department request; its period must span the whole
        // month, from the first day to the last.
        StubServer.Request r = sent("/newmobilehandle/companyReport.ashx", "lhrank");
        assertEquals("1", r.params.get("flitertype"));
        assertEquals("2026-12-01", r.params.get("begindate"));
        assertEquals("2026-12-31", r.params.get("enddate"));
    }

    /** With only 设计 and 工程 granted, the 工程 title asks for the 工程 ranking and shows its tabs. */
    @Test
    public void leaderboardRoleTitles() throws Exception {
        // The roles directory comes first, ahead of the class's data and the shared stubs, so this
        // test gets its own answers for the granted titles.
        server.use(new File("src/test/resources/data/analysis/roles"), new File("src/test/resources/data/analysis"), new File("stubs/server/data"));
        signIn("13800000008");
        Activity board = module("1010500", "排行榜");
        assertShows(board, "Sun Builder");
        // The search is limited to the title strip, so another 工程 elsewhere on the screen is not
        // pressed instead.
        tap(board.findViewById(R.id.title_recyclerview), "工程");
        assertTrue(AppHost.waitUntil(() -> {
            List<StubServer.Request> all = server.requests("/newmobilehandle/companyReport.ashx", "lhrank");
            return "4".equals(all.get(all.size() - 1).params.get("roletype"));
        }, 5000));
        assertShows(board, "开工数");
    }

    /** Fund analysis list opens the completion board; the customer statement steps back a period. */
    @Test
    public void managementAnalysisAndCustomerStatement() throws Exception {
        signIn("13800000008");
        Activity list = module("1100200", "资金分析");
        assertShows(list, "完工分析");
        clickRow(list, R.id.analysis_gridview, 1);
        Activity board = next();
        assertTrue(board instanceof CompletionInspectionAnalysisActivity);
        sent("/mobileHandle/boss/constructionplantanalyse.ashx", "thead");
        sent("/mobileHandle/boss/constructionplantanalyse.ashx", "completionanalyse");
        assertShows(board, "正常完工总数");
        assertShows(board, "15个");
        // Pulled up to the second page, then sorted: the sorted ranking starts again at page 1.
        android.widget.ScrollView rows = ((com.handmark.pulltorefresh.library.PullToRefreshScrollView) board.findViewById(R.id.pullScrollview)).getRefreshableView();
        // Scrolling by the content's full height puts the view at its bottom edge before the
        // pull-up gesture starts.
        rows.scrollTo(0, rows.getChildAt(0).getHeight());
        pullUp(board, rows);
        // Two requests in all: the first load and the page-2 load that the pull-up asks for.
        assertTrue(AppHost.waitUntil(() -> server.requests("/mobileHandle/boss/constructionplantanalyse.ashx", "completionanalyse").size() == 2, 5000));
        assertEquals("2", sent("/mobileHandle/boss/constructionplantanalyse.ashx", "completionanalyse").params.get("pageIndex"));
        tap(board.findViewById(R.id.sorltlist), "超期数 ↕");
        assertTrue(AppHost.waitUntil(() -> server.requests("/mobileHandle/boss/constructionplantanalyse.ashx", "completionanalyse").size() == 3, 5000));
        StubServer.Request sorted = sent("/mobileHandle/boss/constructionplantanalyse.ashx", "completionanalyse");
        // Sorting by 超期数 sends late desc and returns to page 1, even though page 2 was the last
        // page loaded.
        assertEquals("late desc", sorted.params.get("filedOrder"));
        assertEquals("1", sorted.params.get("pageIndex"));

        Activity statement = module("1100300", "客户对账");
        StubServer.Request r = sent("/newmobilehandle/companyReport.ashx", "clerkclientreport");
        assertEquals("2", r.params.get("fliterdatetype"));
        assertShows(statement, "2026年12月");
        android.widget.ImageView prev = statement.findViewById(R.id.iv_left);
        // Checked before the touch, so a hidden or empty arrow fails here by name rather than
        // later as a missing request.
        assertTrue("the previous-period arrow shows nothing", prev.isShown() && prev.getDrawable() != null);
        touch(statement, prev);
        assertTrue(AppHost.waitUntil(() -> server.requests("/newmobilehandle/companyReport.ashx", "clerkclientreport").size() == 2, 5000));
        r = sent("/newmobilehandle/companyReport.ashx", "clerkclientreport");
        // The request keeps the shown month's first day as beginDate, in a slash format, and the
        // step back is carried as prevOrNext 1.
        assertEquals("1", r.params.get("prevOrNext"));
        assertEquals("2026/12/1", r.params.get("beginDate"));
    }

    /** The service chain opens the upline's list (with no downline the app says so); commissions open their customer. */
    @Test
    public void serviceChain() throws Exception {
        signIn("13800000008");
        Activity chain = module("1070300", "服务链");
        sent("/mobileHandle/project/bussionesschain.ashx", null);
        click(chain, R.id.bottomji_cust);
        // With no downline, the bottom button only shows this dialog; the upline button below
        // opens a screen of its own.
        assertDialogShows("已经没有下级！");
        click(chain, R.id.topji_cust);
        Activity upline = next();
        assertTrue(upline instanceof MySuperiorActivity);
        sent("/mobileHandle/project/bussionesschain.ashx", "parent");
        assertShows(upline, "Zhou Upline");

        Activity commissions = module("业务提成", "业务提成");
        sent("/mobileHandle/myproject/myProjectlist.ashx", "tclist");
        assertShows(commissions, "Garden 3-101");
        assertShows(commissions, "1500");
        clickRow(commissions, R.id.gencenter_list, 0);
        // The started Intent is read without building the details screen; its data bundle must
        // carry 44, the customer id of the first commission row.
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomerDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(44, details.getBundleExtra("data").getInt("id"));
    }

    /** The house circle lists listings, and one is collected. */
    @Test
    public void houseListings() throws Exception {
        signIn("13800000008");
        Activity houses = module("房圈", "房圈");
        assertTrue(houses instanceof HousingReActivity);
        sent("/mobileHandle/houseresource/houseresuorce.ashx", "list");
        assertShows(houses, "Sunny two-room flat");
        // The first shown 收藏 in the window belongs to the first listing, and the collect_add
        // request must carry that listing's id, 61.
        tap(houses.getWindow().getDecorView(), "收藏");
        assertEquals("61", sent("/mobileHandle/houseresource/houseresuorce.ashx", "collect_add").params.get("id"));
        assertDialogShows("收藏成功");
    }

    /** A 求租求售 listing is refused until a type is picked, then posted with that type. */
    @Test
    public void seekingListingNeedsType() throws Exception {
        signIn("13800000008");
        click(module("房圈", "房圈"), R.id.mintent_showwo);
        click(next(), R.id.all_operation_btn);
        assertDialogShows("求租求售");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "求租求售");
        Activity add = next();
        assertShows(add, "广州 天河区");
        type(add, R.id.adddepobeizhu_ed, "Two rooms near the metro");
        type(add, R.id.input_titlename, "Seeking a flat");
        click(add, R.id.submit_btn);
        // The first submit has a title and a remark but no listing type, so it must be refused
        // with this dialog.
        assertDialogShows("请选择房源类型！");
        click(add, R.id.houadtype3);
        type(add, R.id.input_titlename, "Seeking a flat");
        click(add, R.id.submit_btn);
        StubServer.Request r = sent("/mobileHandle/houseresource/houseresuorce.ashx", "add");
        assertEquals("2", r.params.get("type"));
        assertEquals("1", r.params.get("relase_type"));
    }

    /** A refused pull-down reload of the subway lines (picked for a listing) keeps the lines, and a tap picks the line shown. */
    @Test
    public void refusedMetroReloadKeepsLines() throws Exception {
        signIn("13800000008");
        android.os.Bundle data = new android.os.Bundle();
        data.putString("city", "广州");
        // The city arrives in a data bundle, the way a listing hands it over.
        Activity metro = open(new Intent(app, MetroActivity.class).putExtra("data", data));
        assertShows(metro, "2号线");
        // From here the refused directory is listed first, so the pull-down reload is refused, and
        // the lines already shown must stay.
        server.use(new File("src/test/resources/data/analysis/refused"), new File("src/test/resources/data/analysis"), new File("stubs/server/data"));
        pullDown(metro);
        assertShows(metro, "2号线");
        tap(metro.getWindow().getDecorView(), "2号线");
        // The tapped line passes on its number, 2 for 2号线, in the data bundle of the next started
        // Intent.
        assertEquals(2, shadowOf(app).getNextStartedActivity().getBundleExtra("data").getInt("linenum"));
    }

    /** Partner units, listed by tab (cooperating, then applied). */
    @Test
    public void partnerUnits() throws Exception {
        signIn("13800000008");
        Activity units = module("合作单位", "合作单位");
        assertTrue(units instanceof CoherentUnitsActivity);
        // The first load asks for tab 0, the cooperating units; the button switches to tab 1 and
        // must send a second request.
        assertEquals("0", sent("/mobileHandle/project/company.ashx", null).params.get("tabIndex"));
        assertShows(units, "Partner Tiles Ltd");
        click(units, R.id.gencenter_btn);
        assertTrue(AppHost.waitUntil(() -> server.requests("/mobileHandle/project/company.ashx", null).size() == 2, 5000));
        assertEquals("1", sent("/mobileHandle/project/company.ashx", null).params.get("tabIndex"));
    }
}
