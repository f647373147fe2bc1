/*
 * Robolectric tests drive the app's material screens against a stub server and check both what
 * each screen shows and which parameters it sends. The screens cover material and service
 * requests, labour costs, deliveries to sign for, owner choices, owner-supplied items, the
 * material library and a camera screen. Most tests sign in, open a screen with the extras it
 * needs, act on views by id or by visible text, and then read back the StubServer.Request recorded
 * for a path and action. A screen opened from another is fetched with next(). Results between
 * screens are handed over explicitly with receiveResult, because Robolectric does not deliver them
 * between the activities it builds. The private helpers near the end find a view by its exact
 * text, tap it, pick a dialog entry, and pull out the intent started for a given request code.
 */
package com.mobile.cloudcubic.material;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.cloudcubic.AppHost;
import com.mobile.cloudcubic.JobTest;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraActivity;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.home.material.BillOfMaterialActivity;
import com.mobile.cloudcubic.home.material.MateCollectionDetailsActivity;
import com.mobile.cloudcubic.home.material.MaterialCollectionBdActivity;
import com.mobile.cloudcubic.home.material.MateScreenActivity;
import com.mobile.cloudcubic.home.material.afor.AddMaterialActivity;
import com.mobile.cloudcubic.home.material.afor.MateMaterialDetailsActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.ApproveDetailActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.WorkerCostCreateActivity;
import com.mobile.cloudcubic.home.material.owner.StageSelectionActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity.MealConfirmDetailActivity;
import com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity.MealReplaceDetailActivity;
import com.mobile.cloudcubic.home.material.purchase.MaterialPurchaseActivity;
import com.mobile.cloudcubic.home.material.purchase.NewPurchaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderDetailActivity;
import com.mobile.cloudcubic.home.project.dynamic.signharvest.DistributionDetailActivity;
import com.mobile.cloudcubic.widget.view.SearchView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inherits the shared test setup from JobTest, including app, server and the screen and request
 * helpers such as open, next, click, type, sent and assertShows.
 */
public class MaterialJobsTest extends JobTest {
    @Override
    protected String data() {
        // Names the data set these tests use; the src/test/resources/data/material directory
        // passed to server.use below carries the same name.
        return "material";
    }

    /** A material request built from a template is sent with its items and quantities. */
    @Test
    public void requestMaterials() throws Exception {
        signIn("13800000008");
        Activity list = open(new Intent(app, MaterialPurchaseActivity.class).putExtra("projectId", 5));
        assertShows(list, "翠湖花园1栋101");
        sent("/newmobilehandle/newRequestOrder.ashx", "getcreaterequestlist");
        // The condition is never true, so this simply waits the full 300 ms and lets the list
        // finish loading before the operation button is clicked.
        AppHost.waitUntil(() -> false, 300);
        click(list, R.id.all_operation_btn);
        pick("材料申购");
        Activity order = next();
        sent("/newmobilehandle/newRequestOrder.ashx", "newload");
        click(order, R.id.all_operation_btn1);
        // The template picker is found by its request code; any start recorded before it is
        // consumed and dropped by forResult.
        Intent template = forResult(order, 0x123);
        // The picker's reply is delivered by hand with the same request intent, the result code
        // 0x1253 and a templateId of 4, which is what fills the order with the template's items.
        shadowOf(order).receiveResult(template, 0x1253, new Intent().putExtra("templateId", "4"));
        assertShows(order, "瓷砖");
        ((TextView) order.findViewById(R.id.stopDate_bt)).setText("2026-12-25");
        click(order, R.id.update_tijiao);
        // The request date is set on the button text directly instead of through a picker, so the
        // sent sendDate must echo it unchanged.
        StubServer.Request r = sent("/newmobilehandle/newRequestOrder.ashx", "newadd");
        assertEquals("5", r.params.get("projectId"));
        assertEquals("SG-002", r.params.get("orderNo"));
        assertEquals("2026-12-25", r.params.get("sendDate"));
        // The goodsjson itself is the failure message, so a mismatch prints the whole payload; the
        // quantity shows up as 3.0 because the count is serialised as a decimal.
        assertTrue(r.params.get("goodsjson"), r.params.get("goodsjson").contains("\"goodsId\":\"12\",\"goodsNum\":\"3.0\""));
    }

    /** A deleted material request leaves the list of requests. */
    @Test
    public void deleteMaterialRequest() throws Exception {
        signIn("13800000008");
        Activity list = open(new Intent(app, MaterialPurchaseActivity.class).putExtra("projectId", 5));
        assertShows(list, "SG-001");
        // The stub is switched to the deleted data set before the tap, so the replies that follow
        // the delete are expected to reflect the removal, as the empty list at the end checks.
        server.use(new File("src/test/resources/data/material/deleted"), new File("src/test/resources/data/material"), new File("stubs/server/data"));
        tap(list, "删除");
        assertEquals("41", sent("/newmobilehandle/newRequestOrder.ashx", "delete").params.get("id"));
        // Every shown dialog is searched rather than only the latest, and only one still showing
        // with the confirmation text counts; the check gives up after 5 s.
        assertTrue(AppHost.waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && find(d.getWindow().getDecorView(), "申购单已删除") != null) return true;
            return false;
        }, 5000));
        sent("/newmobilehandle/newRequestOrder.ashx", "newlist");
        // A fixed wait with no condition, used because an adapter count of zero can't be told
        // apart from a list that has not refreshed yet.
        AppHost.waitUntil(() -> false, 500); // the list without the request arrives
        assertEquals(0, ((ListView) list.findViewById(R.id.list_material_subscribe)).getAdapter().getCount());
    }

    /** A labour cost for a chosen worker and work type is sent with its fee. */
    @Test
    public void requestLabourCost() throws Exception {
        signIn("13800000008");
        Activity create = open(new Intent(app, WorkerCostCreateActivity.class).putExtra("projectId", 5).putExtra("projectAddress", "翠湖花园1栋101"));
        assertShows(create, "RG-001");
        click(create, R.id.line_select_worker);
        Activity workers = next();
        tap(workers, "张师傅");
        // Picking a worker must close the picker by itself; the result it set is then read back
        // from its shadow.
        assertTrue(workers.isFinishing());
        // The worker list's own intent, result code and result intent are passed to the create
        // screen, just as the framework would deliver them after finish.
        shadowOf(create).receiveResult(workers.getIntent(), shadowOf(workers).getResultCode(), shadowOf(workers).getResultIntent());
        assertShows(create, "水电工");
        type(create, R.id.et_cost, "800");
        click(create, R.id.tv_submit);
        StubServer.Request r = sent("/newmobilehandle/newRequestOrder.ashx", "addworkercostorder");
        assertEquals("5", r.params.get("projectid"));
        assertEquals("21", r.params.get("exid"));
        assertEquals("800", r.params.get("fee"));
        // stockdetail comes from the work type that the chosen worker brought with it, since none
        // was picked on this screen.
        assertEquals("3", r.params.get("stockdetail"));
        assertEquals("RG-001", r.params.get("orderNo"));
    }

    /** A labour cost's approval flow shows its nodes with their ideas, a plain comment too. */
    @Test
    public void labourCostApprovalFlow() throws Exception {
        signIn("13800000008");
        Activity flow = open(new Intent(app, ApproveDetailActivity.class).putExtra("id", 7).putExtra("projectId", 5));
        assertShows(flow, "项目经理审批");
        assertShows(flow, "工时属实");
    }

    /** A labour/machine order is built from the picked services (a row's 详情 opens it), saved, then submitted. */
    @Test
    public void requestLabourServices() throws Exception {
        signIn("13800000008");
        Activity list = open(new Intent(app, MaterialPurchaseActivity.class).putExtra("projectId", 5));
        sent("/newmobilehandle/newRequestOrder.ashx", "getcreaterequestlist");
        // Same fixed 300 ms wait as in requestMaterials, so the operation sheet opens only after
        // the list has loaded.
        AppHost.waitUntil(() -> false, 300);
        click(list, R.id.all_operation_btn);
        pick("服务申购");
        Activity order = next();
        assertShows(order, "FW-001");
        click(order, R.id.nocontent_btn);
        Activity services = next();
        ListView offered = (ListView) services.findViewById(R.id.lv_machine);
        // waitUntil returns false when 5 s pass without the condition, which makes assertTrue fail
        // instead of hanging.
        assertTrue(AppHost.waitUntil(() -> offered.getChildCount() == 1, 5000));
        ((CheckBox) offered.getChildAt(0).findViewById(R.id.cb_select_machine)).setChecked(true);
        click(services, R.id.all_operation_btn);
        assertTrue(services.isFinishing());
        assertShows(order, "电工安装");
        ListView picked = (ListView) order.findViewById(R.id.gencenter_list);
        assertTrue(AppHost.waitUntil(() -> picked.getChildCount() == 1, 5000));
        ((TextView) order.findViewById(R.id.stopDate_bt)).setText("2026-12-28");
        ((EditText) picked.getChildAt(0).findViewById(R.id.material_number)).setText("0");
        click(order, R.id.update_tijiao);
        assertEquals("电工安装，数量不能为0", ShadowToast.getTextOfLatestToast());
        TextView details = picked.getChildAt(0).findViewById(R.id.materials_list_item_relative);
        assertEquals("详情", details.getText().toString());
        // Asks the list to scroll the 详情 view fully into view, and idling the looper lets that
        // settle so the following touch lands on it.
        details.requestRectangleOnScreen(new android.graphics.Rect(0, 0, details.getWidth(), details.getHeight()), true);
        ShadowLooper.idleMainLooper();
        touch(order, details);
        Activity edit = next();
        assertShows(edit, "单位：天");
        type(edit, R.id.et_count, "2");
        type(edit, R.id.et_remark, "含开槽");
        click(edit, R.id.all_operation_btn);
        assertTrue(edit.isFinishing());
        // The edited count and remark come back to the order only through this delivered result;
        // without it the later labjson would still hold the old values.
        shadowOf(order).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        click(order, R.id.update_tijiao);
        StubServer.Request r = sent("/newmobilehandle/newRequestOrder.ashx", "newaddlabour");
        assertEquals("5", r.params.get("projectId"));
        assertEquals("FW-001", r.params.get("orderNo"));
        assertEquals("2026-12-28", r.params.get("sendDate"));
        // The typed count 2 arrives as 2.0, labexId is sent empty, and the remark is kept whole
        // inside the JSON.
        assertTrue(r.params.get("labjson"), r.params.get("labjson").contains("\"labId\":\"31\",\"labNum\":\"2.0\",\"labexId\":\"\",\"labRemark\":\"含开槽\""));
        assertTrue(AppHost.waitUntil(() -> dialogShows("劳务申购已保存"), 5000));
        // Confirming the saved dialog opens the saved order, whose submit must send the orderId
        // that the stub returned for it.
        pick("确定");
        Activity saved = next();
        assertShows(saved, "单据(FW-001)");
        click(saved, R.id.btn_submit);
        assertEquals("78", sent("/newmobilehandle/newRequestOrder.ashx", "orderlaboursubmit").params.get("orderId"));
        assertTrue(AppHost.waitUntil(() -> "申购单已提交".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** Services narrowed to a type show the same price and reference price as the full list. */
    @Test
    public void servicesOfATypeKeepTheirPrices() throws Exception {
        signIn("13800000008");
        Activity list = open(new Intent(app, MaterialPurchaseActivity.class).putExtra("projectId", 5));
        sent("/newmobilehandle/newRequestOrder.ashx", "getcreaterequestlist");
        AppHost.waitUntil(() -> false, 300);
        click(list, R.id.all_operation_btn);
        pick("服务申购");
        Activity order = next();
        assertShows(order, "FW-001");
        click(order, R.id.nocontent_btn);
        Activity services = next();
        // The full list is checked first, so the narrowed list below can be compared with the same
        // reference price.
        assertShows(services, "参考价格：220");
        tap(services, "全部类型");
        PopupWindow types = shadowOf(app).getLatestPopupWindow();
        ((ListView) types.getContentView().findViewById(R.id.lv_text)).performItemClick(null, 0, 0);
        // Two quotadetaillist requests means the initial load plus the one made for the chosen
        // type.
        assertTrue(AppHost.waitUntil(() -> server.requests("/newmobilehandle/newRequestOrder.ashx", "quotadetaillist").size() == 2, 5000));
        assertEquals("1", sent("/newmobilehandle/newRequestOrder.ashx", "quotadetaillist").params.get("typeId"));
        // Waits out 500 ms so the narrowed reply, and not the earlier full list, is what the rows
        // show.
        AppHost.waitUntil(() -> false, 500); // the narrowed list arrives
        ListView offered = (ListView) services.findViewById(R.id.lv_machine);
        assertTrue(AppHost.waitUntil(() -> offered.getChildCount() == 1, 5000));
        // After narrowing, the price and reference price must still match the full list: 200 and
        // 参考价格：220.
        assertEquals("200", ((TextView) offered.getChildAt(0).findViewById(R.id.tv_machine_price)).getText().toString());
        assertEquals("参考价格：220", ((TextView) offered.getChildAt(0).findViewById(R.id.tv_machine_reference_price)).getText().toString());
    }

    /** A delivery opened from the project's 签收 tab shows its pictures, and its items are all selected and signed for. */
    @Test
    public void signForDeliveries() throws Exception {
        signIn("13800000008");
        Activity project = open(new Intent(app, ProjectSummaryActivity.class).putExtra("projectId", 5));
        tap(project, "签收");
        ListView deliveries = (ListView) project.findViewById(R.id.lv_order_form);
        // The 签收 tab loads its deliveries asynchronously; exactly one row is expected from the
        // stub data.
        assertTrue(AppHost.waitUntil(() -> deliveries.getChildCount() == 1, 5000));
        assertEquals("5", sent("/mobilehandle/materialapply/goodsdistribution.ashx", "newlist").params.get("pId"));
        deliveries.performItemClick(deliveries.getChildAt(0), 0, 0);
        Activity detail = next();
        assertTrue(detail instanceof DistributionDetailActivity);
        assertShows(detail, "PS-001");
        GridView pictures = (GridView) detail.findViewById(R.id.photo_grid_view);
        // The picture grid must be both visible and holding one picture; a hidden grid with an
        // item would not count.
        assertTrue(AppHost.waitUntil(() -> pictures.isShown() && pictures.getCount() == 1, 5000));
        assertShows(detail, "瓷砖");
        // Select-all is pressed before the check button, because the check button refuses to go on
        // while no item is selected.
        click(detail, R.id.order_allchoise_linear);
        click(detail, R.id.btn_order_check);
        Activity confirm = next();
        ListView rows = (ListView) confirm.findViewById(R.id.gencenter_list);
        assertTrue(AppHost.waitUntil(() -> rows.getChildCount() == 1, 5000));
        click(confirm, R.id.comfirm_btn);
        StubServer.Request r = sent("/mobilehandle/materialapply/goodsdistribution.ashx", "updateordersign");
        assertEquals("9", r.params.get("signbillid"));
        // The single selected row is sent as its id and signed quantity, with each value followed
        // by a bar.
        assertEquals("11|10.0|", r.params.get("idstr"));
        // The confirm screen closes itself once the sign request has been answered, so the test
        // waits for finishing instead of checking it at once.
        assertTrue(AppHost.waitUntil(confirm::isFinishing, 5000));
    }

    /** A search in a delivery's items pages on with its keyword. */
    @Test
    public void deliverySearchPagesOnWithKeyword() throws Exception {
        signIn("13800000008");
        Activity detail = open(new Intent(app, DistributionDetailActivity.class).putExtra("projectId", 5).putExtra("id", 9));
        assertShows(detail, "瓷砖");
        String path = "/mobilehandle/materialapply/goodsdistribution.ashx";
        // Opening the screen already sends loads, so the counts below are measured from this
        // baseline rather than from zero.
        int loads = server.requests(path, "gooderordersigndetail").size();
        SearchView search = detail.findViewById(R.id.search_view);
        search.getEditText().setText("瓷砖");
        // Fires the keyboard's search action on the field, which makes the screen reload with the
        // typed keyword as page 1.
        search.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppHost.waitUntil(() -> server.requests(path, "gooderordersigndetail").size() == loads + 1, 5000));
        // The pull-up asks for the next page; the assertions that follow require page 2 to carry
        // the same keyword.
        pullUp(detail, detail.findViewById(R.id.plsv_order));
        assertTrue(AppHost.waitUntil(() -> server.requests(path, "gooderordersigndetail").size() == loads + 2, 5000));
        StubServer.Request page2 = sent(path, "gooderordersigndetail");
        assertEquals("2", page2.params.get("pageIndex"));
        assertEquals("瓷砖", page2.params.get("keyWord"));
    }

    /** An order's item picked by itself is cleared by select-all, and a cleared count is asked for again. */
    @Test
    public void signForAnOrder() throws Exception {
        signIn("13800000008");
        Activity order = open(new Intent(app, OrderDetailActivity.class).putExtra("projectId", 5).putExtra("id", 21));
        assertShows(order, "水管");
        ListView rows = (ListView) order.findViewById(R.id.lv_order_form);
        assertTrue(AppHost.waitUntil(() -> rows.getChildCount() == 1, 5000));
        // Marks the one row by itself, so the select-all that follows sees every item already
        // selected and clears them.
        rows.getChildAt(0).findViewById(R.id.commodity_choise_view).performClick();
        ShadowLooper.idleMainLooper();
        click(order, R.id.order_allchoise_linear);
        click(order, R.id.btn_order_check);
        // With nothing selected, the check must stop with a toast and open no screen.
        assertEquals("请选择材料", ShadowToast.getTextOfLatestToast());
        // A second select-all selects the row again, so this check goes on to the confirm screen.
        click(order, R.id.order_allchoise_linear);
        click(order, R.id.btn_order_check);
        Activity confirm = next();
        ListView items = (ListView) confirm.findViewById(R.id.gencenter_list);
        assertTrue(AppHost.waitUntil(() -> items.getChildCount() == 1, 5000));
        ((EditText) items.getChildAt(0).findViewById(R.id.input_count)).setText("");
        click(confirm, R.id.comfirm_btn);
        assertEquals("请输入正确的数量", ShadowToast.getTextOfLatestToast());
        assertTrue(!confirm.isFinishing());
    }

    /** The owner's material choices of a stage are submitted. */
    @Test
    public void ownerMaterialSelection() throws Exception {
        signIn("13800000008");
        Activity stages = open(new Intent(app, StageSelectionActivity.class).putExtra("projectId", 5));
        assertShows(stages, "水电阶段");
        ListView rows = (ListView) stages.findViewById(R.id.gencenter_list);
        // Opens the first stage by its list position alone, without a row view.
        rows.performItemClick(null, 0, 0);
        Activity regions = next();
        assertShows(regions, "客厅");
        // Submitting from the region screen sends the stage chosen on the previous screen, which
        // the stageId check confirms.
        click(regions, R.id.submit_btn);
        StubServer.Request r = sent("/mobileHandle/materialcategory/clientchosematerial.ashx", "submitstage");
        assertEquals("3", r.params.get("stageId"));
        assertEquals("1", r.params.get("status"));
    }

    /** The delivery, install and acceptance dates of a confirmed package material are saved. */
    @Test
    public void confirmedPackageMaterialDates() throws Exception {
        signIn("13800000008");
        Activity detail = open(new Intent(app, MealConfirmDetailActivity.class).putExtra("projectId", 5).putExtra("regionmaterilid", 31).putExtra("typeNumber", 2));
        assertShows(detail, "马桶");
        // No dates are edited here, so the sent setuptime is the one the stub data already holds
        // for this material.
        click(detail, R.id.tv_check);
        StubServer.Request r = sent("/mobileHandle/materialcategory/clientchosematerial.ashx", "updatepackagemateriltime");
        assertEquals("31", r.params.get("regionmaterilid"));
        assertEquals("2026-12-22", r.params.get("setuptime"));
    }

    /** A replacement above the standard count shows upgrade x standard count + excess count x excess price; applied to all regions it sends the chosen goods. */
    @Test
    public void replacementAboveStandardCount() throws Exception {
        signIn("13800000008");
        // The replaced data set is used for this test only, with the general stub data as the
        // remaining source.
        server.use(new File("src/test/resources/data/material/replaced"), new File("stubs/server/data"));
        // Only goodsId is set on the entity passed as materialsEntity; it must come back as
        // changegoodsid when applied to all regions.
        Material.MaterialSearch goods = new Material.MaterialSearch();
        goods.goodsId = 44;
        Activity detail = open(new Intent(app, MealReplaceDetailActivity.class).putExtra("projectId", 5).putExtra("regionmaterilid", 31).putExtra("typeNumber", 1).putExtra("materialsEntity", goods));
        assertShows(detail, "智能马桶");
        // The whole label is compared, currency sign and one decimal place included.
        assertEquals("￥540.0", ((TextView) detail.findViewById(R.id.tv_compensation_price)).getText().toString());
        click(detail, R.id.switch_apply_all);
        click(detail, R.id.tv_check);
        assertEquals("44", sent("/mobileHandle/materialcategory/clientchosematerial.ashx", "changeregionmaterial").params.get("changegoodsid"));
    }

    /** An owner-supplied item is added to a project's 甲供材料 list with its arrival date. */
    @Test
    public void ownerSuppliedItems() throws Exception {
        signIn("13800000008");
        // The module bundle supplies the list title and the labels of its three time-range tabs.
        Bundle module = new Bundle();
        module.putString("title", "甲供材料");
        module.putString("left", "近一月项目");
        module.putString("center", "近半年项目");
        module.putString("right", "全部项目");
        Activity projects = open(new Intent(app, AllModularListActivity.class).putExtra("data", module));
        ListView rows = (ListView) projects.findViewById(R.id.gencenter_list);
        assertTrue(AppHost.waitUntil(() -> rows.getChildCount() == 1, 5000));
        // The project row opens the 甲供材料 list, which must request that project's items by its id.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity list = next();
        assertEquals("5", sent("/mobileHandle/materialapply/jiaGoodsList.ashx", "aList").params.get("pId"));
        assertShows(list, "翠湖花园1栋101");
        assertShows(list, "规格:  DN20");
        click(list, R.id.all_operation_btn);
        Activity add = next();
        type(add, R.id.matename_ed, "水管");
        type(add, R.id.mateguig_ed, "DN25");
        type(add, R.id.matenum_ed, "12");
        type(add, R.id.matedanw_ed, "根");
        type(add, R.id.matebeizhu_ed, "业主自购");
        click(add, R.id.yeartime_tx);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Takes the year after the current one, so the chosen day always lies ahead of today
        // whenever the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // DatePicker months start at 0, so 0 with day 15 becomes year-01-15 in the text and in
        // toData.
        picker.updateDate(year, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper runs the positive button's listener, which writes the date onto the
        // form before it is checked.
        ShadowLooper.idleMainLooper();
        assertShows(add, year + "-01-15");
        click(add, R.id.all_operation_btn);
        StubServer.Request r = sent("/mobileHandle/materialapply/jiaGoodsList.ashx", "aAdd");
        assertEquals("5", r.params.get("pId"));
        assertEquals("水管", r.params.get("j_name"));
        assertEquals("DN25", r.params.get("J_Spec"));
        assertEquals("12", r.params.get("j_cNumber"));
        assertEquals("根", r.params.get("j_baseUnit"));
        // toData must carry the date picked in the dialog, which also shows on the form.
        assertEquals(year + "-01-15", r.params.get("toData"));
        assertEquals("业主自购", r.params.get("j_remark"));
        assertTrue(AppHost.waitUntil(() -> dialogShows("材料已添加"), 5000));
    }

    /** An owner-supplied item is not sent while a required field is empty, and goes out once it is filled. */
    @Test
    public void ownerItemNeedsEveryField() throws Exception {
        signIn("13800000008");
        Bundle data = new Bundle();
        data.putInt("id", 5);
        data.putInt("num", 1);
        Activity add = open(new Intent(app, AddMaterialActivity.class).putExtra("data", data));
        type(add, R.id.matename_ed, "水管");
        click(add, R.id.all_operation_btn);
        // Only the name is filled in, so the spec is the first missing field reported.
        assertTrue(AppHost.waitUntil(() -> "请填写规格".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A fixed 300 ms wait gives any request started by the rejected submit time to reach the
        // stub before the check.
        AppHost.waitUntil(() -> false, 300);
        assertTrue(server.requests("/mobileHandle/materialapply/jiaGoodsList.ashx", "aAdd").isEmpty());
        assertTrue("the loading dialog stays over the form", !ShadowDialog.getLatestDialog().isShowing());
        type(add, R.id.mateguig_ed, "DN25");
        type(add, R.id.matenum_ed, "12");
        type(add, R.id.matedanw_ed, "根");
        click(add, R.id.all_operation_btn);
        // Once spec, count and unit are filled in, the same button sends the item.
        assertEquals("DN25", sent("/mobileHandle/materialapply/jiaGoodsList.ashx", "aAdd").params.get("J_Spec"));
    }

    /** Editing an owner-supplied item keeps its stored arrival date and sends it, and a typed remark whole. */
    @Test
    public void editOwnerItem() throws Exception {
        signIn("13800000008");
        Bundle data = new Bundle();
        data.putInt("id", 5);
        // The bundle holds the project under id and the item under ID; the detail screen reads
        // both.
        data.putInt("ID", 7);
        data.putString("type", "1");
        Activity detail = open(new Intent(app, MateMaterialDetailsActivity.class).putExtra("data", data));
        assertShows(detail, "编辑材料");
        click(detail, R.id.confirm_btn);
        Activity edit = next();
        // The edit form must open with the stored arrival date already filled in, and that date
        // must be sent unchanged.
        assertShows(edit, "2026-03-08");
        // The ampersand checks the remark is sent whole; unescaped in form data it would split the
        // value into a second parameter.
        type(edit, R.id.matebeizhu_ed, "含税&运费");
        click(edit, R.id.all_operation_btn);
        StubServer.Request r = sent("/mobileHandle/materialapply/jiaGoodsList.ashx", "aEdit");
        assertEquals("2026-03-08", r.params.get("toData"));
        assertEquals("含税&运费", r.params.get("j_remark"));
    }

    /** The material library and a project's materials list their items; a library search pages on with its keyword; the library's filter opens a category's 下级. */
    @Test
    public void browseMaterials() throws Exception {
        signIn("13800000008");
        Bundle lib = new Bundle();
        lib.putInt("num", 2);
        Activity library = open(new Intent(app, MaterialCollectionBdActivity.class).putExtra("title", "材料库").putExtra("data", lib));
        // The row shows the code and name together, in the exact spacing compared here.
        assertShows(library, "( C001 )  瓷砖");
        assertShows(library, "规格：600x600");
        sent("/mobileHandle/materialapply/goodsdictionary.ashx", "list");
        SearchView search = library.findViewById(R.id.search_view);
        search.getEditText().setText("瓷砖");
        search.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A count of 2 means the initial load plus the search; a third after the pull-up is page
        // 2.
        assertTrue(AppHost.waitUntil(() -> server.requests("/mobileHandle/materialapply/goodsdictionary.ashx", "list").size() == 2, 5000));
        pullUp(library, library.findViewById(R.id.pullScrollview));
        assertTrue(AppHost.waitUntil(() -> server.requests("/mobileHandle/materialapply/goodsdictionary.ashx", "list").size() == 3, 5000));
        StubServer.Request page2 = sent("/mobileHandle/materialapply/goodsdictionary.ashx", "list");
        assertEquals("2", page2.params.get("pageindex"));
        assertEquals("瓷砖", page2.params.get("keyword"));
        click(library, R.id.all_operation_btn);
        Activity filter = next();
        assertShows(filter, "瓷砖类");
        assertShows(filter, "下级");
        // Touches the 下级 area of the first category row, which opens a deeper filter for that
        // category as parent.
        touch(filter, ((ListView) filter.findViewById(R.id.gencenter_list)).getChildAt(0).findViewById(R.id.matescreenend_linear));
        assertTrue(next() instanceof MateScreenActivity);
        assertEquals("3", sent("/mobileHandle/materialapply/goodsdictionary.ashx", "category").params.get("parentId"));

        // A separate screen, the project materials list, opened directly with a title, project id
        // and the num value.
        Bundle project = new Bundle();
        project.putString("title", "项目材料");
        project.putInt("id", 5);
        project.putInt("num", 3);
        Activity bill = open(new Intent(app, BillOfMaterialActivity.class).putExtra("data", project));
        StubServer.Request r = sent("/mobileHandle/materialapply/projectMaterial.ashx", "list");
        assertEquals("5", r.params.get("pId"));
        assertShows(bill, "翠湖花园1栋101");
        assertShows(bill, "瓷砖");
        assertShows(bill, "数量:  3");
    }

    /** A material's last image, once deleted, leaves only the add tile in its grid. */
    @Test
    public void deleteMaterialImage() throws Exception {
        signIn("13800000008");
        Bundle data = new Bundle();
        data.putInt("id", 3);
        Activity detail = open(new Intent(app, MateCollectionDetailsActivity.class).putExtra("data", data));
        RecyclerView grid = detail.findViewById(R.id.listview_progress_rl);
        // Two children are one stored image plus the add tile.
        assertTrue(AppHost.waitUntil(() -> grid.getChildCount() == 2, 5000));
        // The stub switches to the deleted data set before the delete, so the reloaded detail no
        // longer holds the image.
        server.use(new File("src/test/resources/data/material/deleted"), new File("src/test/resources/data/material"), new File("stubs/server/data"));
        // Tapping the image opens an action sheet, and its 删除 entry sends the delete for that
        // image's id.
        grid.getChildAt(0).findViewById(R.id.indiv_img).performClick();
        pick("删除");
        assertEquals("8", sent("/mobileHandle/materialapply/goodsdictionary.ashx", "deletepath").params.get("id"));
        sent("/mobileHandle/materialapply/goodsdictionary.ashx", "detail");
        // A fixed wait lets the reloaded detail reach the grid before its count is read.
        AppHost.waitUntil(() -> false, 500);
        // Only the add tile remains, so the adapter reports a single item.
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    /** Orders send nothing without a delivery date, a worker, or a signed quantity, and say what is missing. */
    @Test
    public void ordersRequireDateWorkerAndQuantity() throws Exception {
        signIn("13800000008");
        Activity order = open(new Intent(app, NewPurchaseActivity.class).putExtra("projectId", 5));
        // Waits for the screen's opening request before submitting, so the missing date is the
        // check that fails.
        sent("/newmobilehandle/projectChange.ashx", "checkischonse");
        click(order, R.id.update_tijiao);
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());

        Activity cost = open(new Intent(app, WorkerCostCreateActivity.class).putExtra("projectId", 5));
        // A fee is typed but no worker is chosen, so the payee check is the one that stops the
        // submit.
        type(cost, R.id.et_cost, "800");
        click(cost, R.id.tv_submit);
        assertEquals("请选择支付对象", ShadowToast.getTextOfLatestToast());

        Activity detail = open(new Intent(app, DistributionDetailActivity.class).putExtra("projectId", 5).putExtra("id", 9));
        assertShows(detail, "瓷砖");
        // The first check press, with nothing selected, is refused; selecting all then opens the
        // confirm screen.
        click(detail, R.id.btn_order_check);
        assertEquals("请选择材料", ShadowToast.getTextOfLatestToast());
        click(detail, R.id.order_allchoise_linear);
        click(detail, R.id.btn_order_check);
        Activity confirm = next();
        ListView rows = (ListView) confirm.findViewById(R.id.gencenter_list);
        assertTrue(AppHost.waitUntil(() -> rows.getChildCount() == 1, 5000));
        ((EditText) rows.getChildAt(0).findViewById(R.id.input_count)).setText("");
        click(confirm, R.id.comfirm_btn);
        // An emptied count is reported as zero for the named material, and nothing is sent.
        assertTrue(AppHost.waitUntil(() -> "瓷砖签收数量不能为0".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // A fixed 500 ms wait lets any late request arrive before checking that none of the three
        // submits reached the stub.
        AppHost.waitUntil(() -> false, 500);
        assertTrue(server.requests("/newmobilehandle/newRequestOrder.ashx", "newadd").isEmpty());
        assertTrue(server.requests("/newmobilehandle/newRequestOrder.ashx", "addworkercostorder").isEmpty());
        assertTrue(server.requests("/mobilehandle/materialapply/goodsdistribution.ashx", "updateordersign").isEmpty());
    }

    /** The request the screen started for a result with this code (earlier starts are skipped). */
    private Intent forResult(Activity a, int code) {
        // Each call to getNextStartedActivityForResult removes that start from the shadow's queue,
        // so the starts skipped here can't be read again later.
        ShadowActivity.IntentForResult f;
        while ((f = shadowOf(a).getNextStartedActivityForResult()) != null) {
            if (f.requestCode == code) return f.intent;
        }
        // Reached when the queue runs out before a start with this request code appears.
        throw new AssertionError("nothing started for result " + code);
    }

    /** Waits until the screen shows the text, then taps that view. */
    private void tap(Activity a, String text) {
        // assertShows makes sure the text is on screen first, so find below has a view to return.
        assertShows(a, text);
        View v = find(a.getWindow().getDecorView(), text);
        v.performClick();
        // Runs the work the click posted to the main looper before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the entry with this text in the latest dialog (action sheets). */
    private void pick(String text) {
        // Only the most recent dialog is searched, which is the action sheet the previous click
        // opened.
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), text);
        assertTrue("no entry " + text, v != null);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Whether the latest dialog shows this text. */
    private static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Counts only a dialog that exists, is still showing and holds a view with exactly this
        // text.
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
    }

    /**
     * Searches the view tree depth first and returns the first TextView whose whole text equals
     * the given string, or null; a search for 瓷砖 does not match 瓷砖类.
     */
    private static View find(View v, String text) {
        // contentEquals compares the characters of the view's CharSequence, so styled text still
        // matches its plain string.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A shot of the continuous camera survives the screen being rebuilt from its saved state while the camera app is open. */
    @Test
    public void continuousCameraKeepsShotAcrossRebuild() throws Exception {
        Intent intent = new Intent(app, ContinuityCameraActivity.class);
        Activity camera = open(intent);
        click(camera, R.id.continuity_take_btn);
        // The shutter starts the camera app for a result, and its intent names the file the photo
        // is to be written to.
        ShadowActivity.IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
        Uri photo = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Creates an empty file at that path, standing in for a photo the camera app would write.
        new FileOutputStream(photo.getPath()).close();
        Bundle state = new Bundle();
        // Saves the screen's state while the camera app is open, as the system does before it may
        // destroy the activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(camera, state);
        // setup(state) builds a new activity from the same intent and hands the saved bundle to
        // its creation, so it must restore the pending shot from it.
        Activity rebuilt = Robolectric.buildActivity(ContinuityCameraActivity.class, intent).setup(state).get();
        // RESULT_OK with no data intent, since the photo is already at the output path; the
        // rebuilt screen must find that path from its restored state.
        shadowOf(rebuilt).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertShows(rebuilt, "已拍 1/9");
    }
}
