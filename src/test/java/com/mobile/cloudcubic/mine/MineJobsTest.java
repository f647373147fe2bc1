package com.mobile.cloudcubic.mine;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.cloudcubic.AppHost;
import com.mobile.cloudcubic.JobTest;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.event.SignActivity;
import com.mobile.cloudcubic.information.AddDiaryProjectActivity;
import com.mobile.cloudcubic.information.KnowCreateActivity;
import com.mobile.cloudcubic.mine.ownercomplaint.activity.ComplaintCreateActivity;
import com.mobile.cloudcubic.mine.ownercomplaint.activity.ComplaintHomeActivity;
import com.mobile.cloudcubic.mine.poster.NewsPosterActivity;
import com.mobile.cloudcubic.mine.workorder.activity.CustomerWorkOrderActivity;
import com.mobile.cloudcubic.mine.workorder.activity.SimilarIssueActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineJobsTest extends JobTest {
    @Override
    protected String data() {
        return "mine";
    }

    /** The view of row i of a RecyclerView, bound by its adapter. */
    @SuppressWarnings("unchecked")
    private View row(Activity a, int listId, int i) {
        RecyclerView rv = a.findViewById(listId);
        assertTrue("row " + i + " never filled", AppHost.waitUntil(() -> rv.getAdapter().getItemCount() > i, 5000));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private View listRow(Activity a, int listId, int i) {
        AdapterView<?> list = a.findViewById(listId);
        assertTrue("list never filled", AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > i, 5000));
        return list.getAdapter().getView(i, null, list);
    }

    private void clickRow(Activity a, int listId, int i) {
        AdapterView<?> list = a.findViewById(listId);
        View v = listRow(a, listId, i);
        list.performItemClick(v, i, list.getAdapter().getItemId(i));
        AppHost.waitUntil(() -> true, 0);
    }

    private void assertToast(String text) {
        assertTrue("toast was " + ShadowToast.getTextOfLatestToast(),
                AppHost.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    private String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** Job 77: the owner's complaints are listed; a new one gets a type, a project and a text, and is sent. */
    @Test
    public void ownerComplaints() throws Exception {
        signIn("13800000008");
        Activity home = open(ComplaintHomeActivity.class);
        assertEquals("卫生间漏水", text(listRow(home, R.id.lv_question, 0), R.id.tv_title));
        click(home, R.id.tv_submit);
        ActivityController<ComplaintCreateActivity> create =
                Robolectric.buildActivity(ComplaintCreateActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        click(create.get(), R.id.tv_classify);
        Activity classify = next();
        row(classify, R.id.recyv_child, 0).performClick();
        create.newIntent(shadowOf(app).getNextStartedActivity());
        assertShows(create.get(), "施工质量/漏水");
        click(create.get(), R.id.tv_project);
        Activity project = next();
        clickRow(project, R.id.lv_projcet, 0);
        create.newIntent(shadowOf(app).getNextStartedActivity());
        assertShows(create.get(), "阳光花园3栋");
        type(create.get(), R.id.et_issue, "墙面开裂");
        click(create.get(), R.id.tv_submit);
        StubServer.Request r = sent("/mobileHandle/client/myclientadvice.ashx", "addcomplain");
        assertEquals("11", r.params.get("category"));
        assertEquals("3", r.params.get("projectid"));
        assertEquals("墙面开裂", r.params.get("content"));
        assertToast("提交成功");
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
        assertTrue(server.requests("/mobileHandle/client/myclientadvice.ashx", "addcomplain").isEmpty());
    }

    /** Job 78: the work orders are listed; a new one: category, similar issues, then the issue text is sent. */
    @Test
    public void customerWorkOrders() throws Exception {
        signIn("13800000008");
        Activity orders = open(CustomerWorkOrderActivity.class);
        assertEquals("门锁坏了", text(listRow(orders, R.id.lv_question, 0), R.id.order_content_tx));
        assertTrue(sent("/workorder.ashx", "worklist").path.equals("/workorder.ashx"));
        click(orders, R.id.tv_submit);
        Activity classify = next();
        row(classify, R.id.recyv_parent, 0).performClick();
        row(classify, R.id.recyv_child, 0).performClick();
        Activity similar = next();
        assertTrue(similar instanceof SimilarIssueActivity);
        assertEquals("门窗关不严怎么办", text(listRow(similar, R.id.lv_question, 0), R.id.issue_name_tx));
        click(similar, R.id.tv_create);
        Activity create = next();
        assertShows(create, "售后维修/门窗");
        type(create, R.id.et_issue, "卧室门关不上");
        click(create, R.id.tv_submit);
        StubServer.Request r = sent("/workorder.ashx", "addworkorder");
        assertEquals("51", r.params.get("category_id"));
        assertEquals("卧室门关不上", r.params.get("content"));
        assertEquals("13800000008", r.params.get("txmobile"));
        assertToast("工单已提交");
        assertTrue(next() instanceof CustomerWorkOrderActivity);
    }

    private void assertDialogShows(String text) {
        boolean ok = AppHost.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing()) return false;
            for (String t : AppHost.texts(d.getWindow().getDecorView())) if (t.contains(text)) return true;
            return false;
        }, 5000);
        assertTrue("no dialog shows \"" + text + "\"", ok);
    }

    /** Job 79: on the "more posters" tab a poster is exchanged for points; the server's yes shows the success dialog. */
    @Test
    public void marketingPosters() throws Exception {
        signIn("13800000008");
        FragmentActivity posters = (FragmentActivity) open(NewsPosterActivity.class);
        assertShows(posters, "更多海报");
        ((ViewPager) posters.findViewById(R.id.vp_report)).setCurrentItem(1);
        Fragment more = null;
        for (Fragment f : posters.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("isself") == 2) more = f;
        }
        View view = more.getView();
        RecyclerView rv = view.findViewById(R.id.recyv_color);
        assertTrue(AppHost.waitUntil(() -> rv.getAdapter().getItemCount() > 0, 5000));
        assertTrue(sent("/newmobilehandle/poster.ashx", "list").query.contains("isself=2"));
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        assertEquals("30积分", text(holder.itemView, R.id.posterprice_tx));
        holder.itemView.performClick();
        assertDialogShows("我的积分:50");
        assertDialogShows("立即兑换");
        ShadowDialog.getLatestDialog().findViewById(R.id.immediately_topay_linear).performClick();
        assertTrue(sent("/newmobilehandle/poster.ashx", "buyposter").query.contains("posterid=9"));
        assertDialogShows("兑换成功");
    }

    /** Job 76: check-in: the month's count shows, signing in sends today's date and shows the server's answer; the ranking lists users. */
    @Test
    public void checkInAndRanking() throws Exception {
        signIn("13800000008");
        Activity sign = open(SignActivity.class);
        assertShows(sign, "当月累计签到3天");
        click(sign, R.id.qiandao_btn);
        StubServer.Request r = sent("/mobileHandle/active/activesign.ashx", "signIn");
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), r.params.get("signDate"));
        assertDialogShows("签到成功，积分+5");
        assertTrue(AppHost.waitUntil(() -> server.requests("/mobileHandle/active/activesign.ashx", "signListNew").size() >= 2, 5000));
        click(sign, R.id.sort_btn);
        Activity ranking = next();
        assertEquals("1. 张三", text(listRow(ranking, R.id.list_View, 0), R.id.winning_name_tx));
    }

    /** Job 74: ask a question: the user's points show, the question text is posted with its reward, and the server's answer is shown. */
    @Test
    public void askAQuestion() throws Exception {
        signIn("13800000008");
        Activity ask = open(KnowCreateActivity.class);
        assertShows(ask, "您可用的财富值：120");
        sent("/mobileHandle/users/QAhandler.ashx", "hotTag");
        type(ask, R.id.edit_quescontent, "卫生间防水做几遍？");
        click(ask, R.id.all_operation_btn);
        StubServer.Request r = sent("/mobileHandle/users/QAhandler.ashx", "addquestionbyios");
        assertEquals("卫生间防水做几遍？", r.params.get("title"));
        assertEquals("0", r.params.get("point"));
        assertDialogShows("提问成功");
    }

    /** Job 75 (rule): a new decoration diary without a cover picture is refused before anything is sent. */
    @Test
    public void diaryNeedsACoverPicture() throws Exception {
        signIn("13800000008");
        Activity add = open(AddDiaryProjectActivity.class);
        type(add, R.id.rijtitle_ed, "我的新家");
        type(add, R.id.address_ed, "阳光花园3栋");
        click(add, R.id.all_operation_btn);
        assertDialogShows("项目图片必须添加");
        assertTrue(server.requests("/mobileHandle/users/diaryhandler.ashx", "editProject").isEmpty());
    }

    /** Job 73 (collect): my collections show their counts; the news collection lists the collected articles. */
    @Test
    public void collectedNews() throws Exception {
        signIn("13800000008");
        Activity collection = open(CollectionActivity.class);
        assertShows(collection, "新闻   (1)");
        click(collection, R.id.journalism_linear);
        Activity news = next();
        sent("/mobileHandle/users/collect.ashx", "newsList");
        View row = listRow(news, R.id.gencenter_list, 0);
        assertEquals("装修避坑指南", text(row, R.id.row_title_tx));
        assertEquals("十个常见问题", text(row, R.id.row_sub_tx));
    }
}
