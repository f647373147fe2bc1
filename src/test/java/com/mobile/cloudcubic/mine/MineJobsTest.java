/*
 * Drives the app's "mine" screens under Robolectric against a stub server, one test per user flow:
 * complaints and work orders, after-sale forms, posters, check-in, questions, diaries,
 * collections, prizes and coin withdrawal, and events. Most tests sign in, open a screen, act on
 * its views through the inherited helpers, and take each newly started screen with next(). They
 * then check the requests the stub server recorded, looked up by path and action through sent or
 * server.requests, and the toasts, dialogs and texts that appear. The answers come from the data
 * set named by data(). Some tests put other folders first with server.use or AppHost.server,
 * before or midway, so the server's answers change between steps. The private helpers bind list
 * rows by hand, press texts in dialogs, type on password pads and feed pictures back the way the
 * image picker would.
 */
package com.mobile.cloudcubic.mine;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.cloudcubic.AppHost;
import com.mobile.cloudcubic.JobTest;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.EventModel;
import com.mobile.cloudcubic.event.HiongNeiRonActivity;
import com.mobile.cloudcubic.event.LuckDrawActivity;
import com.mobile.cloudcubic.event.RankingActivity;
import com.mobile.cloudcubic.event.SignActivity;
import com.mobile.cloudcubic.fragment.FragmentNews;
import com.mobile.cloudcubic.home.aftersale.owner.activity.OwnerActivity;
import com.mobile.cloudcubic.information.CommentDiaryActivity;
import com.mobile.cloudcubic.information.DiaryActivity;
import com.mobile.cloudcubic.information.MyDiaryActivity;
import com.mobile.cloudcubic.information.NewsinfoActivity;
import com.mobile.cloudcubic.information.WriteDiaryActivity;
import com.mobile.cloudcubic.information.AddDiaryProjectActivity;
import com.mobile.cloudcubic.information.QuizKnowLedgeActivity;
import com.mobile.cloudcubic.information.KnowCreateActivity;
import com.mobile.cloudcubic.mine.ownercomplaint.activity.ComplaintCreateActivity;
import com.mobile.cloudcubic.mine.ownercomplaint.activity.ComplaintHomeActivity;
import com.mobile.cloudcubic.mine.poster.MyPosterActivity;
import com.mobile.cloudcubic.mine.poster.NewsPosterActivity;
import com.mobile.cloudcubic.mine.workorder.activity.CustomerWorkOrderActivity;
import com.mobile.cloudcubic.mine.workorder.activity.SimilarIssueActivity;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics, so that the pictures the screens are handed decode as on a device. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineJobsTest extends JobTest {
    /**
     * Names the stub data set for the base test; several tests below also pass the same
     * src/test/resources/data/mine folder to server.use when they restore normal answers.
     */
    @Override
    protected String data() {
        return "mine";
    }

    /** The view of row i of a RecyclerView, bound by its adapter. */
    @SuppressWarnings("unchecked")
    private View row(Activity a, int listId, int i) {
        RecyclerView rv = a.findViewById(listId);
        // The list is filled only after the server answers, so this polls up to 5000 ms for more
        // than i items; for i = 0 one row is enough.
        assertTrue("row " + i + " never filled", AppHost.waitUntil(() -> rv.getAdapter().getItemCount() > i, 5000));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        // Creates and binds a holder through the adapter itself, so the row's views and click
        // listener are set without the RecyclerView having to lay out; the holder returned is not
        // attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /**
     * Builds a fresh view for item i of an AdapterView such as a ListView, with no recycled view
     * passed in, so the view is not one on screen.
     */
    private View listRow(Activity a, int listId, int i) {
        AdapterView<?> list = a.findViewById(listId);
        // The adapter may still be null when the screen opens, so both a set adapter and more than
        // i items are waited for, up to 5000 ms.
        assertTrue("list never filled", AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > i, 5000));
        return list.getAdapter().getView(i, null, list);
    }

    private void clickRow(Activity a, int listId, int i) {
        AdapterView<?> list = a.findViewById(listId);
        View v = listRow(a, listId, i);
        // performItemClick with the adapter's own item id runs the list's OnItemClickListener the
        // way a user tap would, with the same position and id.
        list.performItemClick(v, i, list.getAdapter().getItemId(i));
        AppHost.waitUntil(() -> true, 0);
    }

    private void assertToast(String text) {
        // Passes only on an exact text match within 5000 ms, and the failure message shows the
        // last toast, null if none was shown. An earlier toast with the same text also satisfies
        // it, which is why one test resets the toasts between two tries.
        assertTrue("toast was " + ShadowToast.getTextOfLatestToast(),
                AppHost.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    private String text(View row, int id) {
        // A missing id throws NullPointerException and a view that is not a TextView throws
        // ClassCastException; either fails the test.
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** The owner's complaints are listed; a new one gets a type, a project and a text, and is sent. */
    @Test
    public void ownerComplaints() throws Exception {
        signIn("13800000008");
        Activity home = open(ComplaintHomeActivity.class);
        assertEquals("卫生间漏水", text(listRow(home, R.id.lv_question, 0), R.id.tv_title));
        click(home, R.id.tv_submit);
        // The create form is built by hand from the intent the home screen started, so the test
        // keeps its controller and the same form instance stays live while the picker screens hand
        // their picks back to it.
        ActivityController<ComplaintCreateActivity> create =
                Robolectric.buildActivity(ComplaintCreateActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        click(create.get(), R.id.tv_classify);
        Activity classify = next();
        row(classify, R.id.recyv_child, 0).performClick();
        // assertSame requires AppHost.handBack to yield this very form after the picker's result,
        // not a new copy, so the pick is seen by the form that will submit.
        assertSame(create.get(), AppHost.handBack(create.get()));
        assertShows(create.get(), "施工质量/漏水");
        click(create.get(), R.id.tv_project);
        Activity project = next();
        clickRow(project, R.id.lv_projcet, 0);
        assertSame(create.get(), AppHost.handBack(create.get()));
        assertShows(create.get(), "阳光花园3栋");
        type(create.get(), R.id.et_issue, "墙面开裂");
        click(create.get(), R.id.tv_submit);
        // sent returns the recorded request for this path and action. category 11 and projectid 3
        // must be what the stub data give for the first type and project rows picked above.
        StubServer.Request r = sent("/mobileHandle/client/myclientadvice.ashx", "addcomplain");
        assertEquals("11", r.params.get("category"));
        assertEquals("3", r.params.get("projectid"));
        assertEquals("墙面开裂", r.params.get("content"));
        assertToast("提交成功");
        // After the success toast the form must close itself.
        assertTrue(create.get().isFinishing());
    }

    /** A complaint without a type is refused before anything is sent. */
    @Test
    public void complaintNeedsAType() throws Exception {
        signIn("13800000008");
        Activity create = open(ComplaintCreateActivity.class);
        type(create, R.id.et_issue, "墙面开裂");
        click(create, R.id.tv_submit);
        assertToast("问题类型不能为空！");
        // server.requests lists the recorded requests for this path and action; an empty list
        // shows the missing type was caught before any network call.
        assertTrue(server.requests("/mobileHandle/client/myclientadvice.ashx", "addcomplain").isEmpty());
    }

    /** The work orders are listed; a new one: category, similar issues, then the issue text is sent. */
    @Test
    public void customerWorkOrders() throws Exception {
        signIn("13800000008");
        Activity orders = open(CustomerWorkOrderActivity.class);
        assertEquals("门锁坏了", text(listRow(orders, R.id.lv_question, 0), R.id.order_content_tx));
        // Checks that the list request went to the work order handler at all.
        assertTrue(sent("/workorder.ashx", "worklist").path.equals("/workorder.ashx"));
        click(orders, R.id.tv_submit);
        Activity classify = next();
        // A parent then a child category; with children present, it is the child tap that opens
        // the similar-issue screen.
        row(classify, R.id.recyv_parent, 0).performClick();
        row(classify, R.id.recyv_child, 0).performClick();
        Activity similar = next();
        assertTrue(similar instanceof SimilarIssueActivity);
        assertEquals("门窗关不严怎么办", text(listRow(similar, R.id.lv_question, 0), R.id.issue_name_tx));
        // tv_create moves on to the create form, which must show the chosen category as
        // parent/child.
        click(similar, R.id.tv_create);
        Activity create = next();
        assertShows(create, "售后维修/门窗");
        type(create, R.id.et_issue, "卧室门关不上");
        click(create, R.id.tv_submit);
        StubServer.Request r = sent("/workorder.ashx", "addworkorder");
        assertEquals("51", r.params.get("category_id"));
        assertEquals("卧室门关不上", r.params.get("content"));
        // txmobile must carry the number the test signed in with.
        assertEquals("13800000008", r.params.get("txmobile"));
        assertToast("工单已提交");
        // Once the order is sent, the result is handed back to the order list screen itself.
        assertSame(orders, AppHost.handBack(orders));
    }

    /** A category without sub-categories opens its similar issues once a tap, not twice. */
    @Test
    public void childlessCategoryOpensOneScreen() throws Exception {
        // The childless folder is listed before the general one so its category answer, a parent
        // with no children, is used while the other requests still find their data.
        AppHost.server(new File("src/test/resources/data/mine/childless"), new File("src/test/resources/data/mine"));
        signIn("13800000008");
        Activity orders = open(CustomerWorkOrderActivity.class);
        click(orders, R.id.tv_submit);
        View parent = row(next(), R.id.recyv_parent, 0);
        parent.performClick();
        while (shadowOf(app).getNextStartedActivity() != null) ; // back from what the first tap opened
        parent.performClick();
        // The second tap must start exactly one screen, the similar-issue list; a second started
        // intent makes the assertNull fail, which catches a tap that opens the screen twice.
        assertEquals(SimilarIssueActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The after-sale complaint (and consult) form shows the category picked for it; picking again from its category row brings back the same form. */
    @Test
    public void complaintFormKeepsPickedCategory() throws Exception {
        signIn("13800000008");
        Activity owner = open(OwnerActivity.class);
        click(owner, R.id.suggest_and_complaint);
        // tv2 in the dialog leads to the category picker for the complaint form; tv1 is used
        // further down for the consult path.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv2).performClick();
        Activity classify = next();
        row(classify, R.id.recyv_parent, 0).performClick();
        row(classify, R.id.recyv_child, 0).performClick();
        Activity form = next();
        assertShows(form, "售后维修/门窗");
        click(form, R.id.line_classify);
        Activity again = next();
        row(again, R.id.recyv_parent, 0).performClick();
        row(again, R.id.recyv_child, 1).performClick();
        // The second pick, the second child row, comes back as a newly started intent to the form
        // rather than a new form.
        Intent back = shadowOf(app).getNextStartedActivity();
        int reuse = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP; // as Android does, the open form gets the pick
        assertEquals(reuse, back.getFlags() & reuse);
        // Robolectric only records started intents and does not route them to the running form, so
        // the test hands the intent over through onNewIntent and then checks the shown category
        // changed to the second child.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(form, back);
        assertShows(form, "售后维修/水电");
        // The consult path: tv1 of the service dialog, then the first row of the category list,
        // opens the consult form.
        click(owner, R.id.service_and_maintain);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv1).performClick();
        clickRow(next(), R.id.lv_classify, 0);
        Activity consult = next();
        assertShows(consult, "问题名字"); // the consult form, too, shows the picked category
        click(consult, R.id.line_classify);
        clickRow(next(), R.id.lv_classify, 0);
        // A re-pick from the consult form must carry the same two reuse flags.
        assertEquals(reuse, shadowOf(app).getNextStartedActivity().getFlags() & reuse);
    }

    /** An owner's consult details: the repair-handling tab holds the supplier part that the consult-handling tab hides. */
    @Test
    public void consultDetailsRepairTab() throws Exception {
        signIn("13800000008");
        // The second row of the service list opens the consult details screen with its tabs.
        clickRow(open(OwnerActivity.class), R.id.lv_service, 1);
        Activity consult = next();
        ((TabLayout) consult.findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppHost.waitUntil(() -> true, 0);
        // Reads the supplier row on both pages through the pager's adapter: page 0, consult
        // handling, must hide it and page 1, repair handling, must show it.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) consult.findViewById(R.id.vp)).getAdapter();
        assertEquals(View.GONE, pages.getItem(0).getView().findViewById(R.id.line_supplier).getVisibility());
        assertEquals(View.VISIBLE, pages.getItem(1).getView().findViewById(R.id.line_supplier).getVisibility());
    }

    private void assertDialogShows(String text) {
        // Polls up to 5000 ms for a latest dialog that is still showing and whose view tree holds
        // a text containing the given one. This is a substring match, unlike assertToast's exact
        // one, and only the latest dialog is searched, not older ones still open.
        boolean ok = AppHost.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing()) return false;
            for (String t : AppHost.texts(d.getWindow().getDecorView())) if (t.contains(text)) return true;
            return false;
        }, 5000);
        assertTrue("no dialog shows \"" + text + "\"", ok);
    }

    /** On the "more posters" tab a poster is exchanged for points; the server's yes shows the success dialog. */
    @Test
    public void marketingPosters() throws Exception {
        signIn("13800000008");
        FragmentActivity posters = (FragmentActivity) open(NewsPosterActivity.class);
        assertShows(posters, "更多海报");
        ((ViewPager) posters.findViewById(R.id.vp_report)).setCurrentItem(1);
        // The fragment is found by its isself argument being 2, not by its place in the manager;
        // if several match the last listed wins, and if none does, more stays null and the next
        // line throws.
        Fragment more = null;
        for (Fragment f : posters.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("isself") == 2) more = f;
        }
        View view = more.getView();
        RecyclerView rv = view.findViewById(R.id.recyv_color);
        assertTrue(AppHost.waitUntil(() -> rv.getAdapter().getItemCount() > 0, 5000));
        // The more-posters list request must carry its tab's isself=2.
        assertTrue(sent("/newmobilehandle/poster.ashx", "list").query.contains("isself=2"));
        // Binds row 0 by hand as row() does; row() is not used because it looks the list up in the
        // activity, while this one sits in the fragment's view.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        assertEquals("30积分", text(holder.itemView, R.id.posterprice_tx));
        holder.itemView.performClick();
        // Tapping the poster opens a buy dialog that shows the user's points and the exchange
        // button.
        assertDialogShows("我的积分:50");
        assertDialogShows("立即兑换");
        // immediately_topay_linear is the exchange button; its request must name the first poster,
        // id 9, and the server's yes must bring the success dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.immediately_topay_linear).performClick();
        assertTrue(sent("/newmobilehandle/poster.ashx", "buyposter").query.contains("posterid=9"));
        assertDialogShows("兑换成功");
    }

    /** A photo picked from the album opens the poster maker even while the user owns no poster. */
    @Test
    public void posterFromAlbumWithoutOwnPosters() throws Exception {
        // The noposters folder comes first so the poster list answers with no own poster, while
        // the rest falls back to the general data.
        AppHost.server(new File("src/test/resources/data/mine/noposters"), new File("src/test/resources/data/mine"));
        signIn("13800000008");
        Activity posters = open(NewsPosterActivity.class);
        // The list request must have gone out before the album button is tapped.
        sent("/newmobilehandle/poster.ashx", "list");
        click(posters, R.id.all_operation_btn);
        pickPicture(posters, "me.png");
        assertTrue(next() instanceof MyPosterActivity);
    }

    /** Check-in: the month's count shows, signing in sends today's date and shows the server's answer; the ranking lists users. */
    @Test
    public void checkInAndRanking() throws Exception {
        signIn("13800000008");
        Activity sign = open(SignActivity.class);
        assertShows(sign, "当月累计签到3天");
        click(sign, R.id.qiandao_btn);
        StubServer.Request r = sent("/mobileHandle/active/activesign.ashx", "signIn");
        // signDate must be today's date as yyyy-MM-dd, formatted in the JVM's default time zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), r.params.get("signDate"));
        assertDialogShows("签到成功，积分+5");
        // At least two signListNew requests: the one made on opening and a reload after signing
        // in.
        assertTrue(AppHost.waitUntil(() -> server.requests("/mobileHandle/active/activesign.ashx", "signListNew").size() >= 2, 5000));
        click(sign, R.id.sort_btn);
        Activity ranking = next();
        assertEquals("1. 张三", text(listRow(ranking, R.id.list_View, 0), R.id.winning_name_tx));
    }

    /** On 知识问答 (as Me opens it) a check-in shows the day count; asking: the user's points show, the question text is posted with its reward, and the server's answer is shown. */
    @Test
    public void askAQuestion() throws Exception {
        signIn("13800000008");
        // The quiz screen reads its title from a Bundle stored under the intent extra "data", the
        // way the Me screen opens it.
        Bundle data = new Bundle();
        data.putString("title", "知识问答");
        Activity quiz = open(new Intent(app, QuizKnowLedgeActivity.class).putExtra("data", data));
        click(quiz, R.id.gosign_btn);
        Activity sign = next();
        click(sign, R.id.qiandao_btn);
        assertDialogShows("签到成功，积分+5");
        // Finishing the sign screen does not resume the quiz by itself under Robolectric, so
        // onResume is called directly; the day count is expected to refresh there.
        sign.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(quiz);
        TextView days = quiz.findViewById(R.id.daynum);
        // contentEquals compares the CharSequence as it is, so styled text still matches "3".
        assertTrue("day count shows " + days.getText(), AppHost.waitUntil(() -> "3".contentEquals(days.getText()), 5000));
        click(quiz, R.id.all_operation_btn);
        Activity ask = next();
        assertShows(ask, "您可用的财富值：120");
        // The hot tag request must have gone out before the question is typed.
        sent("/mobileHandle/users/QAhandler.ashx", "hotTag");
        type(ask, R.id.edit_quescontent, "卫生间防水做几遍？");
        click(ask, R.id.all_operation_btn);
        StubServer.Request r = sent("/mobileHandle/users/QAhandler.ashx", "addquestionbyios");
        assertEquals("卫生间防水做几遍？", r.params.get("title"));
        // No reward was chosen, so point is sent as 0, the free tier.
        assertEquals("0", r.params.get("point"));
        assertDialogShows("提问成功");
    }

    /** When the user's points can't be read, the reward panel offers the free tier alone. */
    @Test
    public void askWithoutPoints() throws Exception {
        // nouserinfo comes first so the user info request fails, while the other requests fall
        // back to the general and shared folders.
        server.use(new File("src/test/resources/data/mine/nouserinfo"), new File("src/test/resources/data/mine"), new File("stubs/server/data"));
        signIn("13800000008");
        Activity ask = open(KnowCreateActivity.class);
        sent("/mobileHandle/users/UsersInfo.ashx", "getuserinfo");
        assertDialogShows("用户信息获取失败");
        // know_add_paiimg opens the reward panel; the label it shows reports the tier taken.
        click(ask, R.id.know_add_paiimg);
        // With no points known, the second tier is not taken and the label keeps its default; the
        // first tier, the free one, sets it to 0.
        click(ask, R.id.fraction02);
        assertEquals("悬赏", text(ask.getWindow().getDecorView(), R.id.know_add_paiimg));
        click(ask, R.id.fraction01);
        assertEquals("0", text(ask.getWindow().getDecorView(), R.id.know_add_paiimg));
    }

    /** A new decoration diary without a cover picture is refused before anything is sent. */
    @Test
    public void diaryNeedsACoverPicture() throws Exception {
        signIn("13800000008");
        Activity add = open(AddDiaryProjectActivity.class);
        type(add, R.id.rijtitle_ed, "我的新家");
        type(add, R.id.address_ed, "阳光花园3栋");
        // Title and address are filled but no picture was picked, so the save is refused with a
        // dialog and editProject never goes out.
        click(add, R.id.all_operation_btn);
        assertDialogShows("项目图片必须添加");
        assertTrue(server.requests("/mobileHandle/users/diaryhandler.ashx", "editProject").isEmpty());
    }

    /** My collections show their counts; the news collection lists the collected articles. */
    @Test
    public void collectedNews() throws Exception {
        signIn("13800000008");
        Activity collection = open(CollectionActivity.class);
        assertShows(collection, "新闻   (1)");
        click(collection, R.id.journalism_linear);
        Activity news = next();
        // The news list request must have gone out before the first row is read.
        sent("/mobileHandle/users/collect.ashx", "newsList");
        View row = listRow(news, R.id.gencenter_list, 0);
        assertEquals("装修避坑指南", text(row, R.id.row_title_tx));
        assertEquals("十个常见问题", text(row, R.id.row_sub_tx));
    }

    /** Presses the text (a sheet item or button) of the latest shown dialog. */
    private void clickInDialog(String text) {
        // Waits for a showing dialog first, then needs a visible TextView whose text equals the
        // given one exactly; a missing text fails with a message instead of a
        // NullPointerException.
        assertTrue(AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        View t = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertTrue("no \"" + text + "\" in the dialog", t != null);
        t.performClick();
        AppHost.waitUntil(() -> true, 0);
    }

    private static View withText(View v, String text) {
        // Depth-first search in child order that returns the first TextView that is shown and
        // whose text matches exactly, or null. Buttons are TextViews, so they are found too, and
        // hidden views with the same text are passed over.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Hands the screen a picture the way the image picker does: its path under "selector_results", RESULT_OK. */
    private void pickPicture(Activity screen, String name) throws Exception {
        // Takes the next intent this screen started for a result, which must be the image
        // selector; taking it also removes it from the screen's pending list.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ImagesSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Writes a real 8x8 PNG into the app's files dir so the screen gets an actual file to
        // decode and upload.
        File photo = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        // Delivers RESULT_OK with the one-path list under "selector_results" to the screen's
        // onActivityResult, matched to the picker's own intent so its request code is used.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", chosen));
        AppHost.waitUntil(() -> true, 0);
    }

    /** The 资讯 tab lists diaries and news; a diary opens and a comment on its entry is sent; a news item opens and is collected. */
    @Test
    public void browseFeedCommentAndCollect() throws Exception {
        signIn("13800000008");
        // Marks the guide as seen so the launcher goes straight to the main screen instead of the
        // first-run guide.
        app.getSharedPreferences("cloudguide", 0).edit().putString("guide", "Not_for_the_first_time").commit();
        // Opens the package's launch activity; the main screen it starts is then taken with
        // next().
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        FragmentActivity main = (FragmentActivity) next();
        assertTrue(main instanceof MainActivity);
        click(main, R.id.tab_rb_e);
        // A one-element array lets the lambda store the fragment it finds; the last visible
        // FragmentNews in the manager is kept.
        FragmentNews[] news = new FragmentNews[1];
        assertTrue(AppHost.waitUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentNews && f.isVisible()) news[0] = (FragmentNews) f;
            }
            return news[0] != null;
        }, 5000));
        sent("/mobileHandle/users/diaryhandler.ashx", "getAllList");
        ListView feed = news[0].getView().findViewById(R.id.could_diary_mainlist);
        // The first page gives three feed rows; after the retry below there must be five.
        assertTrue(AppHost.waitUntil(() -> feed.getAdapter().getCount() == 3, 5000));
        assertShows(main, "阳光花园装修日记");
        // a page that failed to load is asked for again by the next pull-up
        View scroll = news[0].getView().findViewById(R.id.pullScrollview);
        // With only the shared folder left the page-2 request fails, and the screen must toast its
        // connection error.
        server.use(new File("stubs/server/data"));
        pullUp(main, scroll);
        assertToast("服务器连接失败，请重试~！");
        server.use(new File("src/test/resources/data/mine"), new File("stubs/server/data"));
        pullUp(main, scroll);
        assertTrue(AppHost.waitUntil(() -> feed.getAdapter().getCount() == 5, 5000));
        // pageIndex=2& shows the retry asked for page 2 again rather than moving on; the trailing
        // & keeps pageIndex=20 from matching.
        assertTrue(sent("/mobileHandle/users/diaryhandler.ashx", "getAllList").query.contains("pageIndex=2&"));
        // Item 1 is a diary; clicking it opens DiaryActivity and fetches diary 21.
        feed.performItemClick(feed.getAdapter().getView(1, null, feed), 1, 1);
        Activity diary = next();
        assertTrue(diary instanceof DiaryActivity);
        assertTrue(sent("/mobileHandle/users/diaryhandler.ashx", "getNotMyDiaryDetail").query.contains("id=21"));
        assertShows(diary, "水电改造完成，线管走顶");
        click(diary, R.id.comment_tt);
        Activity comment = next();
        assertTrue(comment instanceof CommentDiaryActivity);
        assertShows(comment, "阳光花园3栋");
        assertShows(comment, "做得不错");
        // Submitting with empty text must be refused by a dialog before any add request.
        click(comment, R.id.comsubmit_bt);
        assertDialogShows("评论内容不能为空！");
        assertTrue(server.requests("/mobileHandle/users/comment.ashx", "add").isEmpty());
        type(comment, R.id.comrijtitle_ed, "线管走顶好检修");
        click(comment, R.id.comsubmit_bt);
        StubServer.Request r = sent("/mobileHandle/users/comment.ashx", "add");
        // The comment is posted against entry 301 with the typed text in the body.
        assertTrue(r.query.contains("id=301"));
        assertEquals("线管走顶好检修", r.params.get("content"));
        assertDialogShows("评论成功！");
        // getComment twice: once on opening and once to reload after the comment succeeded.
        assertTrue(AppHost.waitUntil(() -> server.requests("/mobileHandle/users/comment.ashx", "getComment").size() >= 2, 5000));
        // a comment the server refuses is reported as refused and its text stays to send again
        server.use(new File("src/test/resources/data/mine/refused"), new File("src/test/resources/data/mine"), new File("stubs/server/data"));
        type(comment, R.id.comrijtitle_ed, "再补一句");
        click(comment, R.id.comsubmit_bt);
        assertEquals("再补一句", sent("/mobileHandle/users/comment.ashx", "add").params.get("content"));
        assertDialogShows("评论失败！");
        // After the refusal the typed text must still be in the field, ready to send again.
        assertEquals("再补一句", ((TextView) comment.findViewById(R.id.comrijtitle_ed)).getText().toString());
        // Restores the normal folders before the news part.
        server.use(new File("src/test/resources/data/mine"), new File("stubs/server/data"));

        // Item 2 is a news item; it asks whether it is collected and loads its page in the
        // WebView.
        feed.performItemClick(feed.getAdapter().getView(2, null, feed), 2, 2);
        Activity item = next();
        assertTrue(item instanceof NewsinfoActivity);
        assertTrue(sent("/mobileHandle/news/news.ashx", "getCollect").query.contains("id=8"));
        assertTrue(shadowOf((WebView) item.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/mobileHandle/users/newsinfolist.aspx?id=8"));
        click(item, R.id.all_operation_btn);
        StubServer.Request c = sent("/mobileHandle/users/collect.ashx", "news");
        // The collect request must carry both the add type and the news id.
        assertTrue(c.query.contains("type=add") && c.query.contains("id=8"));
        assertDialogShows("收藏成功!");
    }

    /** My diaries list; a new diary project with its cover picture is saved; a diary entry with stage, text and picture is sent. */
    @Test
    public void decorationDiary() throws Exception {
        signIn("13800000008");
        Activity diaries = open(MyDiaryActivity.class);
        assertEquals("阳光花园3栋", text(listRow(diaries, R.id.myriji_list, 0), R.id.text_rijiname));
        click(diaries, R.id.all_operation_btn);
        Activity add = next();
        type(add, R.id.rijtitle_ed, "我的新家");
        type(add, R.id.address_ed, "阳光花园3栋");
        // project_inten starts the image picker. On save the picture is uploaded first, and the
        // url the server returns goes into img_src of editProject as a JSON array.
        click(add, R.id.project_inten);
        pickPicture(add, "cover.png");
        click(add, R.id.all_operation_btn);
        // A null action matches the upload by its path alone; the file param must not be empty.
        assertTrue(sent("/mobileHandle/common/UploadHandler.ashx", null).params.get("file").length() > 0);
        StubServer.Request p = sent("/mobileHandle/users/diaryhandler.ashx", "editProject");
        assertEquals("我的新家", p.params.get("title"));
        assertEquals("阳光花园3栋", p.params.get("projectName"));
        assertEquals("[{\"url\":\"/upload/diary1.jpg\"}]", p.params.get("img_src"));
        assertDialogShows("保存成功");

        // The write screen reads the diary id "21" and num 1 from the "data" bundle.
        Bundle data = new Bundle();
        data.putString("id", "21");
        data.putInt("num", 1);
        Activity write = open(new Intent(app, WriteDiaryActivity.class).putExtra("data", data));
        sent("/mobileHandle/users/diaryhandler.ashx", "getDecorationStage");
        type(write, R.id.jilu_edit, "水电验收通过");
        // xuanze_btn opens the stage dialog. The radio labels are filled from the stage list the
        // server sent, so the test waits for the label before ticking it.
        click(write, R.id.xuanze_btn);
        RadioButton water = ShadowDialog.getLatestDialog().findViewById(R.id.hydropower_stage);
        assertTrue(AppHost.waitUntil(() -> "水电".contentEquals(water.getText()), 5000));
        water.performClick();
        clickInDialog("确定");
        click(write, R.id.pai_photo);
        clickInDialog("从相册选择");
        pickPicture(write, "site.png");
        click(write, R.id.all_operation_btn);
        StubServer.Request d = sent("/mobileHandle/users/diaryhandler.ashx", "adddiary");
        assertTrue(d.query.contains("id=21"));
        // sgjd must be the stage id tied to the ticked hydropower button, and the entry must reuse
        // the uploaded picture's url.
        assertEquals("3", d.params.get("sgjd"));
        assertEquals("水电验收通过", d.params.get("content"));
        assertEquals("[{\"url\":\"/upload/diary1.jpg\"}]", d.params.get("img_src"));
        assertDialogShows("日记发布成功");
    }

    /** With the stage list not loaded a stage can still be ticked; the entry it can't send is reported each time it is tried. */
    @Test
    public void diaryEntryWithoutStageList() throws Exception {
        signIn("13800000008");
        // Only the shared folder is used, so getDecorationStage fails and the screen toasts an
        // error ending in 404.
        server.use(new File("stubs/server/data"));
        Bundle data = new Bundle();
        data.putString("id", "21");
        data.putInt("num", 1);
        Activity write = open(new Intent(app, WriteDiaryActivity.class).putExtra("data", data));
        sent("/mobileHandle/users/diaryhandler.ashx", "getDecorationStage");
        // String.valueOf turns a missing toast into "null", so endsWith never throws while
        // polling.
        assertTrue(AppHost.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("错误码：404"), 5000));
        type(write, R.id.jilu_edit, "水电验收通过");
        click(write, R.id.xuanze_btn);
        RadioButton water = ShadowDialog.getLatestDialog().findViewById(R.id.hydropower_stage);
        water.performClick();
        clickInDialog("确定");
        click(write, R.id.all_operation_btn);
        assertToast("参数错误~！");
        // Clearing the toast record means the second assertToast can pass only on a new toast from
        // the second tap.
        ShadowToast.reset();
        click(write, R.id.all_operation_btn);
        assertToast("参数错误~！");
        assertTrue(server.requests("/mobileHandle/users/diaryhandler.ashx", "adddiary").isEmpty());
    }

    /** My prizes show the coin total; coins are withdrawn to the bound card with the amount and password, and the result shows. */
    @Test
    public void prizesAndWithdrawal() throws Exception {
        signIn("13800000008");
        Activity prizes = open(PrizeExchangeActivity.class);
        // The prize list request must carry tabIndex=2.
        assertTrue(sent("/mobileHandle/users/exchange.ashx", "myprizes").query.contains("tabIndex=2"));
        assertShows(prizes, "当前云币总计");
        assertEquals("50元话费", text(listRow(prizes, R.id.gencenter_list, 0), R.id.prize_name_tx));
        click(prizes, R.id.cash_btn);
        Activity coins = next();
        assertShows(coins, "500");
        assertEquals("招商银行", text(listRow(coins, R.id.banka_lista, 0), R.id.banka_name_tx));
        sent("/mobileHandle/financial/myyunbi.ashx", "exists");
        // A condition that is never true makes waitUntil wait the full 1000 ms, giving the exists
        // check time to answer before the withdraw button is tapped.
        AppHost.waitUntil(() -> false, 1000);
        click(coins, R.id.update_tixian);
        Activity cash = next();
        // The withdraw screen must show the bound card's tail and type.
        assertShows(cash, "尾号6789 快捷");
        type(cash, R.id.amountofmoney_edit, "200");
        click(cash, R.id.nextstep_btn);
        assertTrue(AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        enterPassword("123456");
        StubServer.Request r = sent("/mobileHandle/financial/myyunbi.ashx", "addtx");
        // bankid must be the bound card's id, with the amount and password in the body.
        assertEquals("5", r.params.get("bankid"));
        assertEquals("200", r.params.get("money"));
        assertEquals("123456", r.params.get("txpassword"));
        // The password must travel only in the body params, never in the URL query.
        assertTrue(!r.query.contains("txpassword"));
        assertDialogShows("提现申请已提交");
        assertShows(cash, "￥200.00");
    }

    /** A diary entry needs its text, then a chosen stage; a refused entry uploads and sends nothing. */
    @Test
    public void diaryEntryNeedsTextAndStage() throws Exception {
        signIn("13800000008");
        Bundle data = new Bundle();
        data.putString("id", "21");
        data.putInt("num", 1);
        Activity write = open(new Intent(app, WriteDiaryActivity.class).putExtra("data", data));
        sent("/mobileHandle/users/diaryhandler.ashx", "getDecorationStage");
        click(write, R.id.all_operation_btn);
        assertDialogShows("记录不能为空");
        type(write, R.id.jilu_edit, "水电验收通过");
        click(write, R.id.all_operation_btn);
        assertDialogShows("装修阶段是必选项");
        // A fixed 300 ms wait gives any stray upload or post time to be recorded before checking
        // that none was.
        AppHost.waitUntil(() -> false, 300);
        assertTrue(server.requests("/mobileHandle/common/UploadHandler.ashx", null).isEmpty());
        assertTrue(server.requests("/mobileHandle/users/diaryhandler.ashx", "adddiary").isEmpty());
    }

    /** A forgotten withdrawal password: the code sent as its page opens counts down, and the code button sends no second one meanwhile. */
    @Test
    public void forgottenPasswordCodeSentOnce() throws Exception {
        signIn("13800000008");
        Bundle data = new Bundle();
        data.putString("yunbi", "500");
        // The withdraw screen reads the coins held from "yunbi" in the "data" bundle.
        Activity cash = open(new Intent(app, WithdrawCashActivity.class).putExtra("data", data));
        type(cash, R.id.amountofmoney_edit, "200");
        click(cash, R.id.nextstep_btn);
        assertTrue(AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        // The forget link is found by its "forget" tag in the password dialog.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("forget").performClick();
        Activity forget = next();
        // Opening the page sends one find request and starts the countdown label. A tap on the
        // code button during the countdown must not add a second, so after a 1000 ms wait the
        // count is still 1.
        sent("/mobileHandle/financial/myyunbi.ashx", "find");
        assertShows(forget, "获取验证码(");
        click(forget, R.id.code_btn);
        AppHost.waitUntil(() -> false, 1000);
        assertEquals(1, server.requests("/mobileHandle/financial/myyunbi.ashx", "find").size());
    }

    /** A withdrawal needs an amount, not 0, in hundreds, within the coins held; a refused one is not sent. */
    @Test
    public void withdrawalAmountRules() throws Exception {
        signIn("13800000008");
        Bundle data = new Bundle();
        data.putString("yunbi", "500");
        Activity cash = open(new Intent(app, WithdrawCashActivity.class).putExtra("data", data));
        // Each case is typed and submitted in turn: empty, zero, 250 (not a multiple of 100) and
        // 600 (more than the 500 coins held); each must show its own refusal.
        String[][] cases = {{"", "请输入金额"}, {"0", "金额不能为0"}, {"250", "金额需要大于100或者是100的倍数"}, {"600", "云币不足"}};
        for (String[] c : cases) {
            type(cash, R.id.amountofmoney_edit, c[0]);
            click(cash, R.id.nextstep_btn);
            assertDialogShows(c[1]);
        }
        assertTrue(server.requests("/mobileHandle/financial/myyunbi.ashx", "addtx").isEmpty());
    }

    /** Types the digits on the password pad of the latest shown dialog. */
    private void enterPassword(String digits) {
        assertTrue(AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        View pad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // split("") gives one string per character, so "123456" presses the keys tagged 1 to 6 in
        // order. A key without its digit as tag makes findViewWithTag return null and the click
        // throw.
        for (String key : digits.split("")) pad.findViewWithTag(key).performClick();
        AppHost.waitUntil(() -> true, 0);
    }

    /** With no withdrawal password yet, one is set, typed twice (a mismatch starts over), then the withdrawal screen opens. */
    @Test
    public void firstWithdrawalSetsAPassword() throws Exception {
        server.use(new File("src/test/resources/data/mine/newpayer"), new File("src/test/resources/data/mine"), new File("stubs/server/data"));
        signIn("13800000008");
        Bundle data = new Bundle();
        data.putString("yunbi_sum", "500");
        Activity coins = open(new Intent(app, YuniBankaActivity.class).putExtra("data", data));
        sent("/mobileHandle/financial/myyunbi.ashx", "exists");
        // Waits a full second so the exists check has answered that no password is set before the
        // button is tapped.
        AppHost.waitUntil(() -> false, 1000);
        click(coins, R.id.update_tixian);
        assertToast("您还未设置提现密码，请设置提现密码");
        // The first entry asks for a retype; a different second entry starts over, so the two
        // entries of 012345 that follow are a fresh first entry and its confirmation.
        enterPassword("123456");
        assertToast("请再次输入");
        enterPassword("654321");
        assertToast("两次密码不一致，请重新设置");
        enterPassword("012345");
        enterPassword("012345");
        StubServer.Request r = sent("/mobileHandle/financial/myyunbi.ashx", "setAdvancePassword");
        assertEquals("012345", r.params.get("txpassword"));
        assertEquals("012345", r.params.get("restxpassword"));
        // The new password and its repeat must be in the body only, never in the URL.
        assertTrue(!r.query.contains("txpassword"));
        assertDialogShows("提现密码设置成功");
        // Confirming the success dialog must open the withdraw screen.
        clickInDialog("确定");
        assertTrue(next() instanceof WithdrawCashActivity);
    }

    /** Password management: the withdrawal password is checked, then a new one is typed twice and set; none goes in the URL. */
    @Test
    public void changeWithdrawalPassword() throws Exception {
        signIn("13800000008");
        Bundle data = new Bundle();
        data.putString("yunbi_sum", "500");
        Activity coins = open(new Intent(app, YuniBankaActivity.class).putExtra("data", data));
        click(coins, R.id.all_operation_btn);
        clickInDialog("密码管理");
        Activity set = next();
        // Three entries on the same pad: the old password, which the server checks before the
        // prompt for a new one shows, then the new one twice.
        for (String pwd : new String[] {"123456", "024680", "024680"}) {
            for (String key : pwd.split("")) set.findViewById(R.id.pwd_view).findViewWithTag(key).performClick();
            AppHost.waitUntil(() -> true, 0);
            if (pwd.equals("123456")) assertShows(set, "请输入新的提现密码");
        }
        StubServer.Request check = sent("/mobileHandle/financial/myyunbi.ashx", "checkAdvancePassword");
        assertEquals("123456", check.params.get("oldPwd"));
        // The old password must be sent in the body, not in the query.
        assertTrue(!check.query.contains("oldPwd"));
        StubServer.Request r = sent("/mobileHandle/financial/myyunbi.ashx", "setAdvancePassword");
        assertEquals("024680", r.params.get("txpassword"));
        assertEquals("024680", r.params.get("restxpassword"));
        assertTrue(!r.query.contains("txpassword"));
        assertDialogShows("提现密码设置成功");
    }

    /** An event whose detail comes back without its data keeps its page open. */
    @Test
    public void eventDetailWithoutData() throws Exception {
        // No sign-in here; the event with id 7 is passed in the intent under "ActivityModel".
        EventModel event = new EventModel();
        event.setid(7);
        Activity detail = open(new Intent(app, HiongNeiRonActivity.class).putExtra("ActivityModel", event));
        sent("/mobileHandle/active/active.ashx", "detail");
        // After a second's wait the page must still show its heading, so the empty detail answer
        // did not close it.
        AppHost.waitUntil(() -> false, 1000);
        assertShows(detail, "活动内容");
    }

    /** 我的记录 of a draw that names no record list of its own lists the winners of all draws. */
    @Test
    public void drawRecordsOpenWinnersList() throws Exception {
        signIn("13800000008");
        Bundle data = new Bundle();
        data.putString("title", "每日抽奖");
        // Draw id 11 names no record list of its own, so 我的记录 must open the list of all draws'
        // winners, fetched by allprize.
        data.putInt("id", 11);
        Activity draw = open(new Intent(app, LuckDrawActivity.class).putExtra("data", data));
        click(draw, R.id.my_recor);
        Activity records = next();
        sent("/mobileHandle/active/myprize.ashx", "allprize");
        assertShows(records, "李四");
    }

    /** A ranking page that failed to load is asked for again by the next pull-up, not skipped. */
    @Test
    public void rankingRetriesFailedPage() throws Exception {
        signIn("13800000008");
        Activity ranking = open(RankingActivity.class);
        // Waits for the first page of the ranking before page 2 is made to fail.
        listRow(ranking, R.id.list_View, 0);
        server.use(new File("stubs/server/data"));
        pullUp(ranking, ranking.findViewById(R.id.pullScrollview));
        // With only the shared folder the page-2 request fails, and any toast is enough to show
        // the failure was reported.
        assertTrue(AppHost.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        server.use(new File("src/test/resources/data/mine"), new File("stubs/server/data"));
        pullUp(ranking, ranking.findViewById(R.id.pullScrollview));
        // The next pull-up must ask for page 2 again instead of moving on to page 3.
        assertEquals("2", sent("/mobileHandle/active/activesign.ashx", "graderanking").params.get("pageIndex"));
    }
}
