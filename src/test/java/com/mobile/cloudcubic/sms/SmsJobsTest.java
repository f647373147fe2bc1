/*
 * Robolectric tests drive the app's SMS screens against a stub server. Each test signs in and
 * opens a screen, either through the home grid or from a direct Intent, then moves from activity
 * to activity with next(). It acts through click, touch and type, and checks both what is shown
 * and which requests reached /users/sms_terrace.ashx with which parameters. The private helpers
 * handle waiting: row and clickRow wait for an adapter to hold a row before using it, and
 * assertToast and assertDialogShows poll for up to five seconds. Some tests call server.use first,
 * listing a narrower data folder ahead of the shared ones.
 */
package com.mobile.cloudcubic.sms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mobile.cloudcubic.AppHost;
import com.mobile.cloudcubic.JobTest;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.home.sms.activity.SmsSendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SmsJobsTest extends JobTest {
    @Override
    protected String data() {
        return "sms";
    }

    /** Signs in and opens the SMS platform the way the home grid's module 1060500 does. */
    private Activity smsHome() throws Exception {
        signIn("13800000008");
        Activity host = open(new Intent());
        AllHomeIntentEntityUtils.goToIntent(host, "1060500", "短信平台", 1, true);
        Activity home = next();
        // The balance 300 is the same figure the share-out tests later expect on the count screen,
        // as 当前个人短信账户余额300条.
        assertShows(home, "300");
        return home;
    }

    /** The view of row i of a RecyclerView: the shown one, or (below the fold) one bound by its adapter as scrolling would. */
    @SuppressWarnings("unchecked")
    private View row(Activity a, int listId, int i) {
        RecyclerView rv = a.findViewById(listId);
        // Waits up to five seconds for the adapter to hold more than i items; with i = 2 that
        // means at least three rows.
        assertTrue("row " + i + " never filled", AppHost.waitUntil(() -> rv.getAdapter().getItemCount() > i, 5000));
        // A short wait lets the layout manager place the row if it is on screen; the result is
        // ignored because the lookup below handles a row that was not laid out.
        AppHost.waitUntil(() -> rv.getLayoutManager().findViewByPosition(i) != null, 500);
        View shown = rv.getLayoutManager().findViewByPosition(i);
        if (shown != null) return shown;
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        // No view exists for an off-screen position, so a fresh holder of the row's view type is
        // created and bound; its view is not attached to the RecyclerView, but the listeners set
        // while binding still run on a click.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /**
     * Meant for AdapterView lists: it waits for row i, then calls performItemClick with a freshly
     * made row view, the position and the adapter's item id, so the list's OnItemClickListener
     * runs as it would after a tap.
     */
    private void clickRow(Activity a, int listId, int i) {
        AdapterView<?> list = a.findViewById(listId);
        assertTrue("list never filled", AppHost.waitUntil(() -> list.getAdapter().getCount() > i, 5000));
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        AppHost.waitUntil(() -> true, 0);
    }

    private void assertToast(String text) {
        assertTrue("toast was " + ShadowToast.getTextOfLatestToast(),
                AppHost.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /**
     * Passes once the latest dialog is showing and any text in its window contains the given text;
     * it is a substring match, so a longer message that includes the text also passes.
     */
    private void assertDialogShows(String text) {
        boolean ok = AppHost.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing()) return false;
            for (String t : AppHost.texts(d.getWindow().getDecorView())) if (t.contains(text)) return true;
            return false;
        }, 5000);
        assertTrue("no dialog shows \"" + text + "\"", ok);
    }

    /** Pick staff as recipients, write the text, send it; the sent list and a message's details show it. */
    @Test
    public void sendAnSmsAndSeeRecords() throws Exception {
        Activity home = smsHome();
        click(home, R.id.tv_send);
        // The compose screen is built from the started Intent with a controller, so send.get()
        // stays the same instance the picker's result is later handed back to.
        Intent sendIntent = shadowOf(app).getNextStartedActivity();
        ActivityController<SmsSendActivity> send = Robolectric.buildActivity(SmsSendActivity.class, sendIntent).setup();
        assertShows(send.get(), "个人短信账户余额300条");

        click(send.get(), R.id.rela_add_personnel);
        Activity people = next();
        // Row 0 of the department list opens staff; row 2 opens the customer categories in
        // pickACustomerCategoryThenStaff.
        row(people, R.id.recyv_department, 0).performClick();
        Activity staff = next();
        assertShows(staff, "张三");
        // a finger on each name: the touch goes to whatever row holds it
        for (int i = 0; i < 2; i++) {
            RecyclerView list = staff.findViewById(R.id.recyv_customer_classify);
            // Scrolling to i first puts the row on screen, so row() returns the laid-out view,
            // which a touch can reach, rather than a detached bound copy.
            list.scrollToPosition(i);
            AppHost.waitUntil(() -> true, 0);
            touch(staff, row(staff, R.id.recyv_customer_classify, i).findViewById(R.id.tv_name));
        }
        assertShows(staff, "已选择2人");
        click(staff, R.id.tv_check);
        // the picker hands the choice back to the open compose screen
        assertSame(send.get(), AppHost.handBack(send.get()));
        assertShows(send.get(), "已选择2人");

        type(send.get(), R.id.et_sms_send_content, "国庆快乐");
        click(send.get(), R.id.tv_send);
        StubServer.Request r = sent("/users/sms_terrace.ashx", "addsend");
        // Recipients go out as number|name pairs joined by commas, in the order they were picked:
        // two touches give two pairs.
        assertEquals("13900000001|张三,13900000002|赵六", r.params.get("teles"));
        assertEquals("国庆快乐", r.params.get("content"));
        assertDialogShows("短信发送成功");

        // Back on the home screen, row 2 of its menu opens the sent records, and row 3 opens the
        // templates in the template tests.
        row(home, R.id.listview_rl, 2).performClick();
        Activity records = next();
        assertShows(records, "国庆快乐");
        clickRow(records, R.id.lv_record, 0);
        Activity detail = next();
        assertShows(detail, "国庆快乐，阖家幸福");
        // The detail screen fetches message 71, the id carried by the first record row.
        assertEquals("71", sent("/users/sms_terrace.ashx", "getsmsdetail").params.get("id"));
    }

    /** A message's send records pulled down again once none are left: the emptied list shows no row. */
    @Test
    public void sendRecordsReloadEmpty() throws Exception {
        row(smsHome(), R.id.listview_rl, 2).performClick();
        clickRow(next(), R.id.lv_record, 0);
        // The record's tv_record button leads on to the per-number statistics screen.
        click(next(), R.id.tv_record);
        Activity statics = next();
        assertShows(statics, "13900000001");
        // The server is pointed at norecords ahead of the shared folders, so the history fetched
        // by the pull below comes back empty.
        server.use(new File("src/test/resources/data/sms/norecords"), new File("src/test/resources/data/sms"), new File("stubs/server/data"));
        View pulled = statics.findViewById(R.id.pullScrollview); // the shown tab's; it ends its refresh at once, so no pullDown
        int[] at = new int[2];
        pulled.getLocationInWindow(at);
        // The drag starts at the view's horizontal centre, 5 pixels under its top edge in window
        // coordinates, where a finger would start the pull.
        drag(statics, at[0] + pulled.getWidth() / 2f, at[1] + 5, 40);
        // The pull must reach the server as a getsmshistory call before the list is checked.
        sent("/users/sms_terrace.ashx", "getsmshistory");
        // Waits up to two seconds for the number shown before the reload to disappear from the
        // view's texts.
        assertTrue("rows still shown: " + AppHost.texts(pulled), AppHost.waitUntil(() -> !AppHost.texts(pulled).contains("13900000001"), 2000));
    }

    /** Customers picked on the archive's batch list and sent an SMS: the compose screen shows them and sends to their numbers. */
    @Test
    public void sendAnSmsToPickedCustomers() throws Exception {
        signIn("13800000008");
        // Module 1010100 opens the customer archive list from a fresh host activity, with no SMS
        // screen in between.
        AllHomeIntentEntityUtils.goToIntent(open(new Intent()), "1010100", "客户档案库", 1, true);
        Activity list = next();
        assertShows(list, "赵女士");
        click(list, R.id.all_operation_btn);
        Activity batch = next();
        assertShows(batch, "发送短信");
        click(batch, R.id.all_select_tx);
        // Every customer is selected before sending, so the compose screen opens with all of them
        // as recipients.
        click(batch, R.id.send_sms_tx);
        Activity send = next();
        assertShows(send, "赵女士");
        type(send, R.id.et_sms_send_content, "国庆快乐");
        click(send, R.id.tv_send);
        String teles = sent("/users/sms_terrace.ashx", "addsend").params.get("teles");
        // String.valueOf turns a missing teles parameter into the text null, so the check fails
        // with a message instead of throwing; contains allows other picked customers beside 赵女士.
        assertTrue(teles, String.valueOf(teles).contains("13900001111|赵女士"));
    }

    /** A whole customer category picked first, the staff list still opens and adds a colleague beside it. */
    @Test
    public void pickACustomerCategoryThenStaff() throws Exception {
        Activity home = smsHome();
        click(home, R.id.tv_send);
        Activity send = next();
        click(send, R.id.rela_add_personnel);
        Activity people = next();
        row(people, R.id.recyv_department, 2).performClick();
        Activity customers = next();
        assertShows(customers, "目标客户(4人)");
        AdapterView<?> categories = customers.findViewById(R.id.lv_department);
        // Waits for more than one category row; row 1 is then clicked directly, which takes the
        // four customers named in the title.
        assertTrue(AppHost.waitUntil(() -> categories.getChildCount() > 1, 5000));
        categories.getChildAt(1).performClick();
        assertShows(customers, "已选择4人");
        // Finishing the category screen returns to the people list, and its row 0 must still open
        // the staff list.
        customers.finish();

        row(people, R.id.recyv_department, 0).performClick();
        Activity staff = next();
        assertShows(staff, "张三");
        touch(staff, row(staff, R.id.recyv_customer_classify, 0).findViewById(R.id.tv_name));
        assertShows(staff, "已选择2人");
    }

    /** Sending without a recipient is refused before anything goes out. */
    @Test
    public void sendingNeedsARecipient() throws Exception {
        Activity home = smsHome();
        click(home, R.id.tv_send);
        Activity send = next();
        type(send, R.id.et_sms_send_content, "国庆快乐");
        click(send, R.id.tv_send);
        assertToast("请添加收信人！");
        // server.requests lists what reached that path and action; an empty list shows the refusal
        // happened before any call.
        assertTrue(server.requests("/users/sms_terrace.ashx", "addsend").isEmpty());
    }

    /** The template list shows the company's templates; a new one is saved under a chosen category; a picked template fills the compose screen. */
    @Test
    public void manageSmsTemplates() throws Exception {
        Activity home = smsHome();
        row(home, R.id.listview_rl, 3).performClick();
        Activity templates = next();
        assertShows(templates, "开工通知");
        assertShows(templates, "公司模板(1)");

        click(templates, R.id.tv_add_template);
        Activity add = next();
        click(add, R.id.rela_sms_classify);
        Activity classify = next();
        assertShows(classify, "节日祝福");
        // The category is touched on its name, then confirmed with tv_check after a 300 ms wait,
        // which carries it back to the add screen.
        touch(classify, row(classify, R.id.recyv_classify, 0).findViewById(R.id.tv_name));
        AppHost.waitUntil(() -> true, 300);
        click(classify, R.id.tv_check);
        assertShows(add, "节日祝福");

        type(add, R.id.et_template_name, "中秋问候");
        type(add, R.id.et_sms_content, "中秋快乐");
        click(add, R.id.tv_save);
        StubServer.Request r = sent("/users/sms_terrace.ashx", "addsmstemplate");
        // categoryid 3 belongs to 节日祝福, the row 0 picked above.
        assertEquals("3", r.params.get("categoryid"));
        assertEquals("中秋问候", r.params.get("tempname"));
        assertEquals("中秋快乐", r.params.get("content"));
        assertEquals("2", r.params.get("typeid"));
        assertToast("模板已保存");
        assertTrue(AppHost.waitUntil(add::isFinishing, 5000));

        // a template picked on the compose screen fills its text
        click(home, R.id.tv_send);
        Activity send = next();
        click(send, R.id.real_select_template);
        Activity pick = next();
        View template = row(pick, R.id.recyv_sms_classify, 0);
        // The touch lands on the row's content text, yet the radio button of the same row is what
        // becomes checked.
        touch(pick, template.findViewById(R.id.tv_content));
        RadioButton chosen = template.findViewById(R.id.radio_button);
        assertTrue("template row not chosen", AppHost.waitUntil(chosen::isChecked, 2000));
        click(pick, R.id.tv_check);
        // handBack returns the activity that got the picker's result, and it must be this same
        // compose screen.
        assertSame(send, AppHost.handBack(send));
        // The template 开工通知 fills the compose box with its text, and its name is shown too.
        assertShows(send, "您的新家今日开工");
        assertShows(send, "开工通知");
    }

    /** Deleting templates: in edit mode the back button ticks all rows; a row then unticked is left out of the delete. */
    @Test
    public void deleteAllTemplatesButOne() throws Exception {
        server.use(new File("src/test/resources/data/sms/templates"), new File("src/test/resources/data/sms"), new File("stubs/server/data"));
        Activity home = smsHome();
        row(home, R.id.listview_rl, 3).performClick();
        Activity templates = next();
        assertShows(templates, "验收通知");
        // Order matters: the first tv_delete enters edit mode before all_back_btn, and the second
        // tv_delete sends the delete.
        click(templates, R.id.tv_delete);
        click(templates, R.id.all_back_btn);
        AdapterView<?> list = templates.findViewById(R.id.lv_sms_classify);
        // The click goes to the listener the adapter set on a freshly made row view, not through
        // the list's item click, and it unticks row 0.
        list.getAdapter().getView(0, null, list).performClick();
        click(templates, R.id.tv_delete);
        // tempIds carries only 42, meaning every ticked row except the one unticked.
        assertEquals("42", sent("/users/sms_terrace.ashx", "delesmstemplate").params.get("tempIds"));
    }

    /** Recharge orders a package and pays through the billing stand-in, which answers unpaid; sharing out gives staff a count (a department's 下级 opens its staff). */
    @Test
    public void rechargeAndShareOutSmsQuota() throws Exception {
        Activity home = smsHome();
        click(home, R.id.tv_recharge);
        Activity recharge = next();
        assertShows(recharge, "充1000条短信");
        click(recharge, R.id.tv_recharge);
        // The recharge button shows a payment dialog rather than a new screen, and its
        // immediately_topay_btn places the order.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertNotNull(pay);
        pay.findViewById(R.id.immediately_topay_btn).performClick();
        StubServer.Request order = sent("/users/sms_terrace.ashx", "getorderno");
        assertEquals("100", order.params.get("money"));
        assertEquals("1", order.params.get("type"));
        Activity alipay = next();
        // The PayTask in stubs answers every payment with resultStatus 6001, so the app reports
        // state 2 and then closes its pay screen.
        StubServer.Request unpaid = sent("/users/sms_terrace.ashx", "updateorder");
        assertEquals("2", unpaid.params.get("state"));
        assertEquals("SMS20240001", unpaid.params.get("orderno"));
        assertTrue(AppHost.waitUntil(alipay::isFinishing, 5000));

        click(home, R.id.tv_pass_on);
        Activity people = next();
        assertShows(people, "李四");
        // The first department row's down_lever_tx is touched rather than the row itself, which
        // opens that department's staff as a new screen.
        TextView down = ((AdapterView<?>) people.findViewById(R.id.deparment_list)).getChildAt(0).findViewById(R.id.down_lever_tx);
        assertEquals("下级", down.getText().toString());
        touch(people, down);
        Activity design = next();
        // The staff fetch asks for department 1, the department of the first row.
        assertEquals("1", sent("/myproject/myProjectCall.ashx", "departmentlist").params.get("departmentid"));
        assertShows(design, "李四");
        // The pick is made on the people screen's member_list, and the count shows there, not on
        // design.
        clickRow(people, R.id.member_list, 0);
        assertShows(people, "已选择1人");
        click(people, R.id.add_deparement_tx);
        Activity count = next();
        assertShows(count, "当前个人短信账户余额300条");
        type(count, R.id.et_send_conut, "100");
        click(count, R.id.tv_check_pass_on);
        // The confirmation is a dialog shown after tv_check_pass_on, and its tv_check sends the
        // share-out.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_check).performClick();
        StubServer.Request give = sent("/users/sms_terrace.ashx", "givesms");
        // Users go out as id|name, here 21|李四; the share-out tests below pass the same 21 as
        // useridstr.
        assertEquals("21|李四", give.params.get("userIdStr"));
        assertEquals("100", give.params.get("duration"));
        assertToast("赠送成功");
    }

    /** Sharing out takes only whole hundreds: 150 is refused and nothing is sent. */
    @Test
    public void shareOutTakesWholeHundreds() throws Exception {
        signIn("13800000008");
        // Opens the count screen directly with the extras it reads: one user, 21 named 李四, and a
        // balance of 300.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.mobile.cloudcubic.home.sms.activity.SmsSendCountActivity.class);
        intent.putExtra("useridstr", "21");
        intent.putExtra("useridname", "李四");
        intent.putExtra("residueDay", "300");
        intent.putExtra("useridcount", 1);
        Activity count = open(intent);
        type(count, R.id.et_send_conut, "150");
        click(count, R.id.tv_check_pass_on);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_check).performClick();
        // 150 is not a whole hundred, so it is refused with the rule toast, while 100 in
        // rechargeAndShareOutSmsQuota passes.
        assertToast("请按规则填写正确条数");
        assertTrue(server.requests("/users/sms_terrace.ashx", "givesms").isEmpty());
    }

    /** An amount typed with its unit is no number: it is refused and nothing is sent, though a whole hundred was typed before it. */
    @Test
    public void shareOutTakesANumberOnly() throws Exception {
        signIn("13800000008");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.mobile.cloudcubic.home.sms.activity.SmsSendCountActivity.class);
        intent.putExtra("useridstr", "21");
        intent.putExtra("useridname", "李四");
        intent.putExtra("residueDay", "300");
        intent.putExtra("useridcount", 1);
        Activity count = open(intent);
        type(count, R.id.et_send_conut, "100");
        // Whatever the box holds after this second type call, it ends in 条, so it is not a number.
        type(count, R.id.et_send_conut, "100条");
        click(count, R.id.tv_check_pass_on);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_check).performClick();
        assertToast("请按规则填写正确条数");
        assertTrue(server.requests("/users/sms_terrace.ashx", "givesms").isEmpty());
    }

    /** A template is not saved without a category. */
    @Test
    public void templateNeedsACategory() throws Exception {
        signIn("13800000008");
        // The add screen is opened directly, so no category is ever picked before saving.
        Activity add = open(new Intent(app, com.mobile.cloudcubic.home.sms.activity.AddTemplateActivity.class));
        type(add, R.id.et_template_name, "中秋问候");
        type(add, R.id.et_sms_content, "中秋快乐");
        click(add, R.id.tv_save);
        assertToast("请选择短信分类！");
        assertTrue(server.requests("/users/sms_terrace.ashx", "addsmstemplate").isEmpty());
    }
}
