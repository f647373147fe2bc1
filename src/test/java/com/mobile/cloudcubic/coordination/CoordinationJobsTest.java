/*
 * Robolectric tests that drive the coordination screens against a stub server: attendance punching
 * and statistics, field sign-in, approvals, work plans, the cloud drive, notices, cameras and
 * their recharge, daily reports, drafts and tasks. Each test signs in and opens a screen, either
 * directly or through module. It acts through real clicks and touches or by calling the screen's
 * own callbacks, then checks what was sent with sent and server.requests, and what was shown or
 * announced. The dialog helpers read ShadowDialog's shown dialogs and keep only those still
 * showing. Location and geocode results, picker results and event-bus selections are fed in by
 * hand.
 */
package com.mobile.cloudcubic.coordination;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.mobile.cloudcubic.AppHost;
import com.mobile.cloudcubic.JobTest;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.home.coordination.videocamera.ApMonitorActivity_my;
import com.mobile.cloudcubic.home.coordination.videocamera.AddProjectContactActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.EditContactActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.VideoListActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.AddDeviceActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.camera.PlayActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.MissionDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.fragment.AllFragment;
import com.mobile.cloudcubic.home.coordination.workreport.fragment.MineFragment;
import com.mobile.cloudcubic.free.information.InformationDeliveryActivity;
import com.mobile.cloudcubic.free.information.news.activity.AddAnnounceActivity;
import com.mobile.cloudcubic.free.information.news.activity.AnnounceDetailActivity;
import com.mobile.cloudcubic.free.information.news.activity.EditAnnounceActivity;
import com.mobile.cloudcubic.free.information.news.activity.ReadConditionActivity;
import com.mobile.cloudcubic.free.skydrive.activity.DocumentCheckActivity;
import com.mobile.cloudcubic.home.coordination.SignAMapProjecCustActivity;
import com.mobile.cloudcubic.home.coordination.SignListActivity;
import com.mobile.cloudcubic.home.coordination.attendance.AttendanceSignListActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.videocamera.news.DeviceRechargeActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.AddMissionActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.AddReportActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.DraftDetailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportHomeActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.home.coordination.videocamera.news.MonitoringCenterActivity;
import com.mobile.cloudcubic.pay.alipay.AliPayActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalHomeActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.FragmentPunchTheClock;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import io.rong.eventbus.EventBus;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoordinationJobsTest extends JobTest {
    @Override
    protected String data() {
        // Names this class's data set; it matches the coordination directory that the server.use
        // calls below list under src/test/resources/data.
        return "coordination";
    }

    private <T extends Fragment> T fragment(Activity a, Class<T> type) {
        // Only the top-level fragments of the support manager are searched, and the first fragment
        // of the type wins. The Activity must be a FragmentActivity or the cast fails. If nothing
        // matches, the test ends with an AssertionError that names both classes.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " on " + a.getClass().getSimpleName());
    }

    /** Taps a home-grid module the way the home page does, and returns the screen it starts. */
    private Activity module(String code, String title) throws Exception {
        // Same dispatch as the home grid: a bare Activity is the caller, and next() yields the
        // screen that was started.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AllHomeIntentEntityUtils.goToIntent(home, code, title, 0, true);
        return next();
    }

    /** The list of the report home's task tab. */
    private static ListView taskList(Activity home) {
        // The task tab is a child fragment of AllFragment, found by its class argument tasklist
        // rather than by position; its list is lv_report in that page's view.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (!(f instanceof AllFragment)) continue;
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if ("tasklist".equals(page.getArguments().getString("class"))) return page.getView().findViewById(R.id.lv_report);
            }
        }
        throw new AssertionError("the report home shows no task tab");
    }

    private static AMapLocation position(double lat, double lng, String address) {
        // The provider is gps, and error code 0 is AMap's code for a successful location, so the
        // screen handles this position as valid.
        AMapLocation at = new AMapLocation("gps");
        at.setLatitude(lat);
        at.setLongitude(lng);
        at.setAddress(address);
        at.setErrorCode(0);
        return at;
    }

    /** A phone has a device id; Robolectric's telephony answers none, which the sign-in forms send as PhoneCode. */
    private void phoneWithDeviceId() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000008");
    }

    /** The texts of every dialog the app has shown and not dismissed. */
    private static String dialogTexts() {
        // Dialogs that were shown but are no longer showing are left out. Each text is followed by
        // a bar, so a dialog with a title 提示 and a 确定 button gives something like 提示|确定|. The
        // result serves both contains checks and failure messages.
        StringBuilder out = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) collect(d.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    /**
     * Depth-first, this returns the first EditText in the tree whatever its visibility, or null
     * when there is none; the search views and form rows hold their input this way.
     */
    private static EditText firstEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** Presses the view with that id in a shown dialog. */
    private static void clickInDialog(int id) {
        // Dialogs are tried in the order ShadowDialog recorded them, and only while they are
        // showing. The first one holding the id is pressed and the helper returns; otherwise the
        // failure lists every visible dialog text.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.isShowing() ? d.getWindow().getDecorView().findViewById(id) : null;
            if (v != null) {
                v.performClick();
                AppHost.waitUntil(() -> true, 0);
                return;
            }
        }
        throw new AssertionError("no shown dialog holds that view: " + dialogTexts());
    }

    /** Scrolls the form to its last custom row, a date, touches the field and sets that day in the picker it opens. */
    private static void pickCustomDate(Activity a, int year, int month, int day) {
        // The last child of line_content is the custom date row. requestRectangleOnScreen scrolls
        // it into view, and idling the main looper lets the scroll settle before the touch. Months
        // count from 0 as in Calendar, so month 11 is the twelfth month, which the callers'
        // assertions read as 12.
        ViewGroup rows = a.findViewById(R.id.line_content);
        View field = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.et_content);
        field.requestRectangleOnScreen(new Rect(0, 0, field.getWidth(), field.getHeight()), true);
        ShadowLooper.idleMainLooper();
        touch(a, field);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("touching the date field opened no date picker", shown instanceof DatePickerDialog && shown.isShowing());
        ((DatePickerDialog) shown).updateDate(year, month, day);
        ((DatePickerDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets the confirmed date reach the field before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Sets the shown date-time picker dialog to that day and time and confirms it. */
    private static void pickDateTime(Calendar day, int hour, int minute) {
        // Works on the latest dialog, which must be the app's date-time picker holding datePicker
        // and timePicker. The Calendar supplies the year, month and day; the hour and minute are
        // set separately before determine_tx confirms.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        TimePicker time = picker.findViewById(R.id.timePicker);
        time.setCurrentHour(hour);
        time.setCurrentMinute(minute);
        clickInDialog(R.id.determine_tx);
    }

    /** Presses the text (a sheet item or button) of a shown dialog. */
    private static void clickDialogText(String text) {
        // Dialogs are searched in recorded order, skipping any that are no longer showing; the
        // first one in which clickText presses a match wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && clickText(d.getWindow().getDecorView(), text)) {
                AppHost.waitUntil(() -> true, 0);
                return;
            }
        }
        throw new AssertionError("no dialog shows \"" + text + "\": " + dialogTexts());
    }

    /**
     * A TextView counts when contentEquals matches its text, which also works for styled text. The
     * result is performClick's, which is true only when a click listener ran. So a matching label
     * without a listener returns false, and the search goes on to later views and dialogs.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Views that are not VISIBLE are skipped along with their whole subtree. Each TextView's text
     * is appended with a bar after it, and a ViewGroup's children follow in child order.
     */
    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Punch in at the office: the screen loads today's shift, refuses a press out of range, then sends the sign-in once back in range. */
    @Test
    public void punchAttendance() throws Exception {
        signIn("13800000008");
        phoneWithDeviceId();
        Activity a = module("1040100", "考勤打卡");
        sent("/mobileHandle/myproject/mysinginnew.ashx", "attendancedetail");
        assertShows(a, "早班 09:00-18:00");
        FragmentPunchTheClock punch = fragment(a, FragmentPunchTheClock.class);
        // The fragment is activated with an empty listener before positions are fed to it by hand
        // through onLocationChanged.
        punch.activate(location -> { });
        // 0.045° of latitude is about 5 km, so this point lies well north of the in-range point
        // fed below, and the screen must show it as out of range.
        punch.onLocationChanged(position(30.045, 120.0, "5 Far Road"));
        assertShows(a, "无法打卡");
        click(a, R.id.the_outer_ring_rela);
        // A condition that never holds makes this a plain 500 ms wait, so a late sign request
        // would be recorded before the emptiness check.
        AppHost.waitUntil(() -> false, 500);
        assertTrue(server.requests("/mobileHandle/myproject/mysinginnew.ashx", "sign").isEmpty());
        // 0.0001° in each direction is about 11 m, close enough for the screen to offer 上班打卡.
        punch.onLocationChanged(position(30.0001, 120.0001, "1 Office Road"));
        assertShows(a, "上班打卡");
        click(a, R.id.the_outer_ring_rela);
        StubServer.Request sign = sent("/mobileHandle/myproject/mysinginnew.ashx", "sign");
        assertEquals("add", sign.params.get("type"));
        assertEquals("1 Office Road", sign.params.get("address"));
        // Coordinates are sent as plain decimal strings of the values fed in.
        assertEquals("30.0001", sign.params.get("latitude"));
        assertEquals("0", sign.params.get("isinnerSign"));
        assertTrue(AppHost.waitUntil(() -> dialogTexts().contains("打卡成功"), 5000));
    }

    /** The statistics tab shows my month, a touch on my rank opens the company's ranking (a touch on a row's 点赞 likes it), and 考勤规则 saves a rule at a picked place. */
    @Test
    public void reviewAttendance() throws Exception {
        signIn("13800000008");
        Activity a = module("1040100", "考勤打卡");
        click(a, R.id.tab_rb_b);
        sent("/mobileHandle/myproject/mysinginnew.ashx", "getreportmodule");
        StubServer.Request month = sent("/mobileHandle/myproject/mysinginnew.ashx", "getattendancemonthall");
        // Compares against the device clock's current year and month, so the request's time must
        // begin with the present yyyy-MM.
        assertTrue(month.params.get("time").startsWith(new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date())));
        assertShows(a, "本月早到排名第3");
        assertShows(a, "迟到");
        touch(a, a.findViewById(R.id.tv_clock_in_rank));
        Activity rank = next();
        StubServer.Request ranking = sent("/mobileHandle/myproject/mysinginnew.ashx", "getattendancerank");
        assertShows(rank, "Li Na");
        assertShows(rank, "Zhang Wei");
        ListView ranked = rank.findViewById(R.id.lv_rank);
        TextView like = ranked.getChildAt(0).findViewById(R.id.print_view);
        assertEquals("点赞", like.getText().toString());
        // The like button is scrolled into view and the looper idled before the touch.
        like.requestRectangleOnScreen(new Rect(0, 0, like.getWidth(), like.getHeight()), true);
        ShadowLooper.idleMainLooper();
        touch(rank, like);
        // The like carries the user id of the first ranked row, 9.
        assertEquals("9", sent("/mobileHandle/myproject/mysinginnew.ashx", "addattendanceprintgoods").params.get("userid"));
        // The rule screen opens the map picker at once, so two screens are taken in order: first
        // the rule, then the picker.
        click(a, R.id.attendance_tx);
        Activity rule = next();
        Activity picker = next();
        type(picker, R.id.address_edit, "1 Office Road");
        com.amap.api.services.geocoder.GeocodeAddress found = new com.amap.api.services.geocoder.GeocodeAddress();
        found.setLatLonPoint(new com.amap.api.services.core.LatLonPoint(30.25, 120.15));
        ((com.mobile.cloudcubic.free.department.ChoiseMapAddressActivity) picker).onGeocodeSearched(new com.amap.api.services.geocoder.GeocodeResult(null, Collections.singletonList(found)), 1000);
        click(picker, R.id.all_operation_btn);
        // Robolectric does not pass a finished screen's result back to its caller, so the picker's
        // result code and Intent are handed to the rule screen by hand.
        shadowOf(rule).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertShows(rule, "1 Office Road");
        click(rule, R.id.attendance_save_tx);
        StubServer.Request add = sent("/newmobilehandle/department.ashx", "add");
        assertEquals("30.25", add.params.get("latitude"));
        assertEquals("120.15", add.params.get("longitude"));
        assertTrue(AppHost.waitUntil(() -> dialogTexts().contains("添加成功"), 5000));
    }

    /** The sign-in list (module 1040800) opens the map sign-in, which sends the position handed to it. */
    @Test
    public void fieldSignIn() throws Exception {
        signIn("13800000008");
        phoneWithDeviceId();
        Bundle data = new Bundle();
        data.putString("title", "签到");
        data.putInt("id", 0);
        data.putInt("num", 2);
        // Opened directly rather than through module 1040800, with a data bundle (title, id 0, num
        // 2) and signoldnew 1.
        Activity list = open(new Intent(app, SignListActivity.class).putExtra("data", data).putExtra("signoldnew", 1));
        sent("/mobileHandle/myproject/mysinginlist.ashx", "list");
        assertShows(list, "Zhang Wei");
        assertShows(list, "Li Na");
        click(list, R.id.attendance_add_btn);
        Activity sign = next();
        assertTrue(sign instanceof SignAMapProjecCustActivity);
        ((SignAMapProjecCustActivity) sign).activate(location -> { });
        ((SignAMapProjecCustActivity) sign).onLocationChanged(position(30.5, 120.5, "8 Garden Road"));
        // The address shown comes from the position fed after activate, not from a live location
        // service.
        assertShows(sign, "8 Garden Road");
        type(sign, R.id.identbeizhu_ed, "现场检查");
        click(sign, R.id.update_tijiao);
        StubServer.Request add = sent("/mobileHandle/myproject/mysigninadd.ashx", null);
        assertEquals("add", add.params.get("type"));
        assertEquals("8 Garden Road", add.params.get("address"));
        assertEquals("现场检查", add.params.get("memo"));
        assertEquals("30.5", add.params.get("latitude"));
        // The point is 0.5° of latitude and 0.5° of longitude from the company point (30.0,
        // 120.0). That is about 55.6 km north and 48.2 km east at that latitude, so about 73.5 km
        // in a straight line. The distance check below allows 2000 m either way.
        assertEquals("120.5", add.params.get("longitude"));
        // about 73.5 km from the company point (30.0, 120.0) the list handed over
        assertTrue(add.params.get("distance"), Math.abs(Float.parseFloat(add.params.get("distance")) - 73500) < 2000);
        assertTrue(AppHost.waitUntil(() -> dialogTexts().contains("签到成功"), 5000));
    }

    /** The attendance sign-in list keeps a searched name when a pull-up loads the next page. */
    @Test
    public void signInSearchKeepsTermOnNextPage() throws Exception {
        signIn("13800000008");
        Bundle data = new Bundle();
        data.putInt("num", 2);
        Activity list = open(new Intent(app, AttendanceSignListActivity.class).putExtra("data", data));
        sent("/mobileHandle/myproject/mysinginlist.ashx", "list");
        // The term goes into the search view's first EditText and is sent by pressing the view's
        // 搜索 text.
        firstEdit(list.findViewById(R.id.search_view)).setText("Zhang");
        clickText(list.findViewById(R.id.search_view), "搜索");
        // Two list requests so far: the first load and the search.
        assertTrue(AppHost.waitUntil(() -> server.requests("/mobileHandle/myproject/mysinginlist.ashx", "list").size() == 2, 5000));
        pullUp(list, list.findViewById(R.id.pullScrollview));
        assertTrue(AppHost.waitUntil(() -> server.requests("/mobileHandle/myproject/mysinginlist.ashx", "list").size() == 3, 5000));
        StubServer.Request next = sent("/mobileHandle/myproject/mysinginlist.ashx", "list");
        // The pull-up asks for page 2 and must keep the searched keyword.
        assertEquals("2", next.params.get("pageIndex"));
        assertEquals("Zhang", next.params.get("keyword"));
    }

    /** From the approval home, pick a form, fill its field and submit it. */
    @Test
    public void submitApproval() throws Exception {
        signIn("13800000008");
        Activity home = open(ApprovalHomeActivity.class);
        click(home, R.id.iv_add);
        Activity forms = next();
        sent("/mobilehandle/workflow/workflowhandle.ashx", "groupformlist");
        assertShows(forms, "行政");
        ExpandableListView list = forms.findViewById(R.id.gencenter_list);
        // Flat position 1 of the form list is pressed; the field request that follows must be for
        // form 34.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Activity form = next();
        assertTrue(form instanceof ApprovalProcessActivity);
        sent("/mobileHandle/workflow/workflowhandle.ashx", "workflowinfolist");
        StubServer.Request fields = sent("/mobileHandle/workflow/workflowhandle.ashx", "newformfieldv1");
        assertEquals("34", fields.params.get("formId"));
        assertShows(form, "事由");
        assertShows(form, "Zhang Wei");
        // Form rows carry numeric view ids rather than R ids; this one is the text field that the
        // submitted value is later checked for.
        type(form, 20101, "家中有事");
        // The row pressed next appears only once the form has built its fields, so the test waits
        // for its view first.
        assertTrue(AppHost.waitUntil(() -> form.findViewById(30201 + 30032) != null, 5000));
        form.findViewById(30201 + 30032).performClick();
        // The picker's answer is handed back by hand, using the Intent the press started: request
        // code 10001 with addId 9 and addName Li Lei.
        shadowOf(form).receiveResult(shadowOf(app).getNextStartedActivity(), 10001, new Intent().putExtra("addId", "9").putExtra("addName", "Li Lei"));
        assertShows(form, "Li Lei");
        click(form, R.id.all_operation_btn);
        StubServer.Request add = sent("/mobileHandle/workflow/workflowhandle.ashx", "newaddv1");
        // The picked id travels in the json field as a value of 9, while the typed reason travels
        // in value.
        assertTrue(add.params.get("json"), add.params.get("json").contains("\"value\":\"9\""));
        assertEquals("34", add.params.get("formId"));
        assertEquals("5", add.params.get("flowId"));
        assertEquals("Zhang Wei", add.params.get("applyName"));
        assertTrue(add.params.get("value"), add.params.get("value").contains("家中有事"));
        assertTrue(AppHost.waitUntil(() -> dialogTexts().contains("提交成功"), 5000));
    }

    /** Draws a finger down from the list's first row, as for a reload, backs out of the loading box and touches that row at once, before the reload answers. */
    private static void pullDownAndTouchFirstRow(Activity a) {
        // Both the drag and the later touch start at the centre of the first row, in window
        // coordinates. drag moves the finger 60 px down to start a reload. Backing out of the
        // loading dialog lets the touch reach the list while the reload is still pending.
        View row = ((ListView) a.findViewById(R.id.gencenter_list)).getChildAt(0);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        drag(a, x, y, 60);
        ShadowDialog.getLatestDialog().onBackPressed();
        touchAt(a, x, y);
    }

    /** A form with two flows lists them, and a flow with front approvals lists those; on either list a touch on a row while a pull-down reloads it opens nothing, and the reload shows the rows again. */
    @Test
    public void refreshFlowAndFrontApprovals() throws Exception {
        signIn("13800000008");
        // The frontwork directory comes first, giving the form two flows and giving one flow its
        // front approvals.
        server.use(new File("src/test/resources/data/coordination/frontwork"), new File("src/test/resources/data/coordination"), new File("stubs/server/data"));
        Activity home = open(ApprovalHomeActivity.class);
        click(home, R.id.iv_add);
        Activity forms = next();
        assertShows(forms, "财务");
        ExpandableListView list = forms.findViewById(R.id.gencenter_list);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Activity flows = next();
        assertEquals("36", sent("/mobileHandle/workflow/workflowhandle.ashx", "workflowinfolist").params.get("formId"));
        assertShows(flows, "报销流程");
        pullDownAndTouchFirstRow(flows);
        // A second workflowinfolist request is the reload; the rows must still show, and the touch
        // must have started nothing.
        assertTrue(AppHost.waitUntil(() -> server.requests("/mobileHandle/workflow/workflowhandle.ashx", "workflowinfolist").size() == 2, 5000));
        assertShows(flows, "报销流程");
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        ListView rows = flows.findViewById(R.id.gencenter_list);
        // After the reload, row 1 opens the front approval list, which asks for frontworkid 3.
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        Activity front = next();
        assertEquals("3", sent("/mobilehandle/workflow/workflowhandle.ashx", "frontworklist").params.get("frontworkid"));
        assertShows(front, "出差申请");
        pullDownAndTouchFirstRow(front);
        assertTrue(AppHost.waitUntil(() -> server.requests("/mobilehandle/workflow/workflowhandle.ashx", "frontworklist").size() == 2, 5000));
        assertShows(front, "出差申请");
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** The work plan list searches from page 1 with the term as keyword; a touch on a row while the search loads opens nothing. */
    @Test
    public void searchWorkPlans() throws Exception {
        signIn("13800000008");
        Activity plans = open(com.mobile.cloudcubic.home.coordination.workplan.old.WorkPlanActivity.class);
        sent("/mobileHandle/myproject/calenderprogramme.ashx", "list");
        assertShows(plans, "周计划");
        // The row is captured before the search, so the touch lands on a row of the list as it
        // was.
        View row = ((ListView) plans.findViewById(R.id.gencenter_list)).getChildAt(0);
        firstEdit(plans.findViewById(R.id.search_view)).setText("周计划");
        clickText(plans.findViewById(R.id.search_view), "搜索");
        // Backing out of the loading dialog leaves the search running while the row is touched.
        ShadowDialog.getLatestDialog().onBackPressed();
        touch(plans, row);
        assertTrue(AppHost.waitUntil(() -> server.requests("/mobileHandle/myproject/calenderprogramme.ashx", "list").size() == 2, 5000));
        StubServer.Request search = sent("/mobileHandle/myproject/calenderprogramme.ashx", "list");
        // A search starts again at page 1 with the term as keyword.
        assertEquals("1", search.params.get("pageindex"));
        assertEquals("周计划", search.params.get("keyword"));
        assertShows(plans, "周计划");
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** The cloud drive lists the company's categories, and a category opens on its files. */
    @Test
    public void browseCloudDrive() throws Exception {
        signIn("13800000008");
        Intent start = new Intent(app, DocumentCheckActivity.class).putExtra("title", "网盘文档").putExtra("mCompanyCode", "demo");
        // Robolectric's ActivityManager is given a single running task whose top and base are this
        // screen, before the screen is built.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = start.getComponent();
        task.baseActivity = start.getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        ActivityController<DocumentCheckActivity> screen = Robolectric.buildActivity(DocumentCheckActivity.class, start).setup();
        Activity drive = screen.get();
        StubServer.Request root = sent("/ajaxsql/GetDocumentList.ashx", "getdocumentlist");
        // The request goes to a host built from the company code demo; the port is stripped before
        // the comparison.
        assertEquals("demo.tenant-host.example", root.host.replaceAll(":.*", ""));
        assertEquals("13800000008", root.params.get("mobile"));
        assertShows(drive, "公司文档");
        ListView list = drive.findViewById(R.id.lv_document);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent folder = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(DocumentCheckActivity.class.getName(), folder.getComponent().getClassName());
        // the screen re-enters itself with the folder (onNewIntent), as a single-top screen does
        screen.newIntent(folder);
        // newIntent delivers the category Intent to the same screen instance, which then asks for
        // companyfile in folder 0.
        StubServer.Request files = sent("/ajaxsql/GetDocumentList.ashx", "companyfile");
        assertEquals("0", files.params.get("folderid"));
        assertShows(drive, "施工规范.pdf");
        // into a subfolder and back: a pull-down on the category reloads the category, not the subfolder
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // Row 1 is a subfolder; its Intent is delivered the same way and causes a second
        // companyfile request.
        screen.newIntent(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
        assertTrue(AppHost.waitUntil(() -> server.requests("/ajaxsql/GetDocumentList.ashx", "companyfile").size() == 2, 5000));
        // Back makes the screen start another Intent, which is delivered next. A pull-down on the
        // category must then ask for folder 0 again, not for the subfolder.
        drive.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.newIntent(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
        screen.get().onPullDownToRefresh(drive.findViewById(R.id.pullScrollview));
        assertTrue(AppHost.waitUntil(() -> server.requests("/ajaxsql/GetDocumentList.ashx", "companyfile").size() == 3, 5000));
        assertEquals("0", sent("/ajaxsql/GetDocumentList.ashx", "companyfile").params.get("folderid"));
    }

    /** Publish a notice under its category, then open a notice and see who has read it. */
    @Test
    public void publishAndReadNews() throws Exception {
        signIn("13800000008");
        Activity news = module("1040500", "信息发布");
        assertTrue(news instanceof InformationDeliveryActivity);
        sent("/newmobilehandle/NewsInfos.ashx", "type");
        // The list is loaded for category 3 once the types have arrived.
        StubServer.Request list = sent("/newmobilehandle/NewsInfos.ashx", "listv1");
        assertEquals("3", list.params.get("typeid"));
        assertShows(news, "年终总结大会通知");
        click(news, R.id.news_add_btn);
        // The add button shows a sheet, and 发布公告 opens the notice form.
        clickDialogText("发布公告");
        Activity add = next();
        assertTrue(add instanceof AddAnnounceActivity);
        type(add, R.id.et_title, "元旦放假");
        type(add, R.id.et_content, "1月1日放假一天");
        click(add, R.id.tv_submit);
        StubServer.Request sentNews = sent("/newmobilehandle/NewsInfos.ashx", "addv1");
        assertEquals("3", sentNews.params.get("typeid"));
        assertEquals("元旦放假", sentNews.params.get("title"));
        assertEquals("1月1日放假一天", sentNews.params.get("content"));
        assertEquals("0", sentNews.params.get("submitId"));
        assertTrue(AppHost.waitUntil(() -> dialogTexts().contains("发布成功"), 5000));

        ListView rows = news.findViewById(R.id.lv_message);
        // The first row is opened after publishing, and detailv1 must ask for notice 71.
        rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
        Activity detail = next();
        assertTrue(detail instanceof AnnounceDetailActivity);
        StubServer.Request read = sent("/newmobilehandle/NewsInfos.ashx", "detailv1");
        assertEquals("71", read.params.get("id"));
        assertShows(detail, "12人已读");

        click(detail, R.id.tv_read_count);
        Activity readers = next();
        assertTrue(readers instanceof ReadConditionActivity);
        ((TabLayout) readers.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting tab 1 sends a second readylist request, and every readylist request must be
        // for notice 71.
        assertTrue(AppHost.waitUntil(() -> server.requests("/newmobilehandle/NewsInfos.ashx", "readylist").size() == 2, 5000));
        for (StubServer.Request tab : server.requests("/newmobilehandle/NewsInfos.ashx", "readylist")) {
            assertEquals("71", tab.params.get("id"));
        }
        assertShows(readers, "王小明");
    }

    /** A notice edited from its detail page keeps its category: the visible-range picker asks for category 3's people. */
    @Test
    public void editNoticeKeepsCategory() throws Exception {
        signIn("13800000008");
        // The detail is opened with typeId 3 as an extra, and the edit screen must carry it on to
        // the range picker.
        Activity detail = open(new Intent(app, AnnounceDetailActivity.class).putExtra("id", 71).putExtra("title", "公告").putExtra("typeId", 3));
        assertShows(detail, "12人已读");
        click(detail, R.id.tv_edit);
        Activity edit = next();
        assertTrue(edit instanceof EditAnnounceActivity);
        click(edit, R.id.clickvisiblerange_rela);
        // next() takes the visible-range picker, whose user-list request must name category 3.
        next();
        assertEquals("3", sent("/newmobilehandle/NewsInfos.ashx", "authoruserlist").params.get("typeid"));
    }

    /** The monitoring centre (module 1040900) lists the cameras; a camera opens on its live view, and a touch on its 充值 opens the packages (the offer marked 优惠) and creates an order that the payment answers unpaid. */
    @Test
    public void watchCamerasAndRecharge() throws Exception {
        signIn("13800000008");
        Activity centre = module("1040900", "视频监控");
        assertTrue(centre instanceof MonitoringCenterActivity);
        sent("/mobileHandle/camera/mokancamera.ashx", "list");
        assertShows(centre, "Garden 3 gate camera");
        assertShows(centre, "Garden 3-101");
        ListView list = centre.findViewById(R.id.gencenter_list);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        // A row tap first asks for a token, then opens the live stream with a POST on the device's
        // serial.
        sent("/mobileHandle/camera/mokancamera.ashx", "token");
        assertEquals("POST", sent("/v1/devices/SN0015/live", null).method);
        Activity play = next();
        assertTrue(play instanceof PlayActivity);
        assertShows(play, "Garden 3 gate camera");
        assertShows(play, "设备序列号：SN0015");

        // The 充值 button sits in the first row of the same list.
        TextView charge = list.getChildAt(0).findViewById(R.id.recharge_view);
        assertTrue(charge.isShown());
        assertEquals("充值", charge.getText().toString());
        touch(centre, charge);
        Activity recharge = next();
        assertTrue(recharge instanceof DeviceRechargeActivity);
        StubServer.Request packages = sent("/mobileHandle/camera/mokancamera.ashx", "getpaypackage");
        assertEquals("15", packages.params.get("deviceid"));
        assertShows(recharge, "2026-12-31");
        assertShows(recharge, "优惠");
        click(recharge, R.id.tv_recharge);
        // The pay button in the recharge dialog creates the order for the offer: type 1, amount
        // 30.
        clickInDialog(R.id.immediately_topay_btn);
        StubServer.Request order = sent("/mobileHandle/camera/mokancamera.ashx", "createorder");
        assertEquals("SN0015", order.params.get("deviceCode"));
        assertEquals("1", order.params.get("type"));
        assertEquals("30", order.params.get("money"));
        Activity pay = next();
        assertTrue(pay instanceof AliPayActivity);
        // The unpaid outcome is reported through updateorder with state 2, for the order created
        // above.
        StubServer.Request unpaid = sent("/mobileHandle/camera/mokancamera.ashx", "updateorder");
        assertEquals("2", unpaid.params.get("state"));
        assertEquals("CM20261217001", unpaid.params.get("orderno"));
        assertEquals("9", unpaid.params.get("id"));
    }

    /** A camera is bound to a project (as the project's video tab opens the form); a short password is refused, and after binding the monitoring centre reloads. */
    @Test
    public void bindCamera() throws Exception {
        signIn("13800000008");
        // The monitoring centre is opened first, so its list reload after binding can be counted.
        module("1040900", "视频监控");
        sent("/mobileHandle/camera/mokancamera.ashx", "list");
        Activity add = open(new Intent(app, AddDeviceActivity.class).putExtra("projectId", 7));
        type(add, R.id.input_contactId, "SN0016");
        // Five characters is below the six-character minimum named in the dialog.
        type(add, R.id.input_contactpwd, "12345");
        type(add, R.id.input_contactname, "Garden 3 living room");
        click(add, R.id.submit_btn);
        assertTrue(dialogTexts(), dialogTexts().contains("绑定密码不能低于6位"));
        clickDialogText("确定");
        type(add, R.id.input_contactpwd, "123456");
        click(add, R.id.submit_btn);
        StubServer.Request bind = sent("/mobileHandle/camera/mokancamera.ashx", "add");
        // Exactly one add request, so the refused five-character attempt sent nothing.
        assertEquals(1, server.requests("/mobileHandle/camera/mokancamera.ashx", "add").size());
        assertEquals("7", bind.params.get("projectid"));
        assertEquals("SN0016", bind.params.get("deviceCode"));
        assertEquals("123456", bind.params.get("password"));
        assertEquals("Garden 3 living room", bind.params.get("deviceName"));
        assertTrue(AppHost.waitUntil(() -> dialogTexts().contains("绑定成功"), 5000));
        clickDialogText("确定");
        assertTrue(add.isFinishing());
        // At least two list requests: the first load and the reload after the bind.
        assertTrue(AppHost.waitUntil(() -> server.requests("/mobileHandle/camera/mokancamera.ashx", "list").size() >= 2, 5000));
    }

    /** A camera that the server refuses to add to a project is not announced to the device lists. */
    @Test
    public void addProjectCameraRefused() throws Exception {
        signIn("13800000008");
        Activity add = open(new Intent(app, AddProjectContactActivity.class).putExtra("projectId", 7));
        type(add, R.id.input_contactId, "3042102");
        type(add, R.id.input_contactname, "Garden 3 hall camera");
        type(add, R.id.input_contactpwd, "123456");
        click(add, R.id.submit_btn);
        // The refused add still sends project 7 from the extra.
        assertEquals("7", sent("/mobileHandle/camera/camera.ashx", "add").params.get("projectid"));
        assertTrue(AppHost.waitUntil(() -> dialogTexts().contains("设备已被其他项目添加"), 5000));
        // No broadcast sent during the test may have an action ending in ADD_CONTACT_SUCCESS.
        for (Intent sent : shadowOf(app).getBroadcastIntents())
            assertTrue(sent.getAction(), !sent.getAction().endsWith("ADD_CONTACT_SUCCESS"));
    }

    /** The video module (1040700) lists the projects with cameras; its second tab lists the cameras (a touch on a row left from the projects when that list fails does nothing), a touch on a camera's 编辑 opens its editor, and a camera opens on its live view. */
    @Test
    public void listProjectCameras() throws Exception {
        signIn("13800000008");
        Activity videos = module("1040700", "视频");
        assertTrue(videos instanceof VideoListActivity);
        sent("/mobileHandle/camera/camera.ashx", "projectList");
        assertShows(videos, "Garden 3-101");
        ListView devices = videos.findViewById(R.id.gencenter_list);
        // Only the shared stubs answer now, so the camera list request fails and a server-error
        // toast appears.
        server.use(new File("stubs/server/data"));
        click(videos, R.id.genright_btn);
        sent("/mobileHandle/camera/camera.ashx", "list");
        assertTrue(AppHost.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("服务器异常"), 5000));
        // A row left over from the project list is pressed while the camera list is in its failed
        // state.
        devices.performItemClick(devices.getChildAt(0), 0, devices.getItemIdAtPosition(0));
        // The class's data is restored through AppHost.server before the tab is pressed again.
        AppHost.server(new File("src/test/resources/data/coordination"));
        click(videos, R.id.genright_btn);
        // The retry starts again at page 1.
        assertEquals("1", sent("/mobileHandle/camera/camera.ashx", "list").params.get("pageIndex"));
        assertShows(videos, "Site office camera");
        assertShows(videos, "编辑");
        // The 编辑 button on the first camera row opens the editor, already filled with the camera's
        // name.
        touch(videos, devices.getChildAt(0).findViewById(R.id.edit_contact));
        Activity edit = next();
        assertTrue(edit instanceof EditContactActivity);
        assertEquals("Site office camera", ((EditText) edit.findViewById(R.id.input_editcontactname)).getText().toString());
        // A press on the row itself opens the live view, which shows the camera's id.
        devices.performItemClick(devices.getChildAt(0), 0, devices.getItemIdAtPosition(0));
        Activity monitor = next();
        assertTrue(monitor instanceof ApMonitorActivity_my);
        assertShows(monitor, "Site office camera");
        assertShows(monitor, "设备ID：3042101");
    }

    /** A daily report is written from its template, its date field set by touching it, and sent to the chosen copy recipient. */
    @Test
    public void writeDailyReport() throws Exception {
        signIn("13800000008");
        Activity home = open(new Intent(app, ReportHomeActivity.class).putExtra("title", "日志填报"));
        click(home, R.id.iv_add);
        // The add sheet's daily item opens the report form, which loads template type 1.
        clickInDialog(R.id.tv_add_daily);
        Activity add = next();
        assertTrue(add instanceof AddReportActivity);
        StubServer.Request template = sent("/newmobilehandle/newcalenderprogramme.ashx", "addtemplates");
        assertEquals("1", template.params.get("type"));
        assertShows(add, "今日完成工作");
        // The form's first EditText is the 今日完成工作 entry.
        firstEdit(add.findViewById(R.id.line_content)).setText("完成3号楼水电验收");
        pickCustomDate(add, 2026, 11, 20);
        assertShows(add, "2026-12-20");
        click(add, R.id.tv_commit);
        // Without a copy recipient the commit is refused with a toast.
        assertEquals("抄送人不能为空！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // the people picker hands back its choice on the event bus
        SelectListInfo chosen = new SelectListInfo();
        // The form takes the picker's choice from the default EventBus: type 2 with one person, id
        // 9.
        chosen.type = 2;
        PersonnelInfo person = new PersonnelInfo();
        person.id = 9;
        person.userName = "Li Na";
        chosen.selectPersonnelList.add(person);
        EventBus.getDefault().post(chosen);
        click(add, R.id.tv_commit);
        StubServer.Request daily = sent("/newmobilehandle/newcalenderprogramme.ashx", "adddaily");
        assertEquals("完成3号楼水电验收", daily.params.get("11"));
        // The recipient is sent as 9|2, the person's id and the posted type joined by a bar.
        assertEquals("9|2", daily.params.get("shareid"));
        // customEntityStr is a JSON array, and the first custom entry's remark holds the picked
        // date.
        assertEquals("2026-12-20", JSON.parseArray(daily.params.get("customEntityStr")).getJSONObject(0).getString("remark"));
        assertEquals("1", daily.params.get("status"));
    }

    /** A recipient picked as a person stays that person when the picker is opened again, though a department has the same id. */
    @Test
    public void reopenedPickerKeepsPersonNotDepartmentOfSameId() throws Exception {
        signIn("13800000008");
        File data = new File("src/test/resources/data/coordination");
        // The sameid directory comes first and gives a department the same id as Li Na.
        server.use(new File(data, "sameid"), data, new File("stubs/server/data"));
        Activity home = open(new Intent(app, ReportHomeActivity.class).putExtra("title", "日志填报"));
        click(home, R.id.iv_add);
        clickInDialog(R.id.tv_add_daily);
        Activity add = next();
        firstEdit(add.findViewById(R.id.line_content)).setText("完成3号楼水电验收");
        pickCustomDate(add, 2026, 11, 20);
        click(add, R.id.line_add_copy);
        Activity people = next();
        assertShows(people, "Li Na");
        ListView persons = people.findViewById(R.id.lv_department_personnel);
        // A fresh row view is built from the adapter and pressed, which runs the row's click
        // handling without the row being laid out.
        persons.getAdapter().getView(0, null, persons).performClick();
        click(people, R.id.tv_check);
        click(add, R.id.line_add_copy);
        people = next();
        assertShows(people, "Li Na");
        // The picker is confirmed without changes, so the earlier choice must come back as a
        // person.
        click(people, R.id.tv_check);
        click(add, R.id.tv_commit);
        // Still 9|2: the person kind, not the department with id 9.
        assertEquals("9|2", sent("/newmobilehandle/newcalenderprogramme.ashx", "adddaily").params.get("shareid"));
    }

    /** A report draft whose required field is empty is not sent until the field is filled. */
    @Test
    public void draftNeedsRequiredField() throws Exception {
        signIn("13800000008");
        server.use(new File("src/test/resources/data/coordination/draft"), new File("src/test/resources/data/coordination"), new File("stubs/server/data"));
        Activity draft = open(new Intent(app, DraftDetailActivity.class).putExtra("id", 61));
        assertEquals("61", sent("/newmobilehandle/newcalenderprogramme.ashx", "newdetail").params.get("id"));
        assertShows(draft, "验收结论");
        click(draft, R.id.tv_commit);
        // A plain 1000 ms wait, so a late editdaily request would show up before the check.
        AppHost.waitUntil(() -> false, 1000);
        assertTrue(server.requests("/newmobilehandle/newcalenderprogramme.ashx", "editdaily").isEmpty());
        ViewGroup rows = draft.findViewById(R.id.line_content);
        ((EditText) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.et_content)).setText("合格");
        // With the last row filled in, the commit sends editdaily, and its first custom entry must
        // carry 合格.
        click(draft, R.id.tv_commit);
        StubServer.Request edit = sent("/newmobilehandle/newcalenderprogramme.ashx", "editdaily");
        assertEquals("合格", JSON.parseArray(edit.params.get("customEntityStr")).getJSONObject(0).getString("remark"));
    }

    /** A draft stays listed when the server refuses its delete or the delete fails, and leaves the list once deleted. */
    @Test
    public void draftLeavesListOnlyWhenDeleted() throws Exception {
        signIn("13800000008");
        Activity home = open(new Intent(app, ReportHomeActivity.class).putExtra("title", "日志填报"));
        click(home, R.id.real_mine);
        // The looper is idled after the mine tab is pressed, so MineFragment has a view to search.
        ShadowLooper.idleMainLooper();
        View mine = fragment(home, MineFragment.class).getView();
        ((ViewPager) mine.findViewById(R.id.vp_report)).setCurrentItem(4, false);
        // Page 4 of vp_report is the draft list.
        assertShows(home, "Draft about wiring");
        ListView drafts = mine.findViewById(R.id.lv_draft);
        File data = new File("src/test/resources/data/coordination"), stubs = new File("stubs/server/data");
        // With the draft directory first, the delete is refused with 草稿已提交, and the draft stays.
        server.use(new File(data, "draft"), data, stubs);
        deleteFirstDraft(home, drafts, "草稿已提交");
        assertEquals(1, drafts.getCount());
        // With only the shared stubs, the delete fails with a 404 error toast.
        server.use(stubs);
        deleteFirstDraft(home, drafts, "服务器异常，请尝试重新连接错误码：404");
        assertEquals(1, drafts.getCount());
        // With the class's data, the delete succeeds and the list becomes empty.
        server.use(data, stubs);
        deleteFirstDraft(home, drafts, "删除成功");
        assertEquals(0, drafts.getCount());
    }

    private void deleteFirstDraft(Activity home, ListView drafts, String toast) {
        // The first row's delete icon is scrolled into view and touched, which opens a popup whose
        // tv_delete confirms. The helper returns once the latest toast equals the given text,
        // within 5000 ms.
        View delete = drafts.getChildAt(0).findViewById(R.id.iv_delete);
        delete.requestRectangleOnScreen(new Rect(0, 0, delete.getWidth(), delete.getHeight()), true);
        ShadowLooper.idleMainLooper();
        touch(home, delete);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
        assertTrue(AppHost.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** The approver opens a pending request, writes an opinion on the current step and agrees. */
    @Test
    public void handleApproval() throws Exception {
        signIn("13800000008");
        Activity details = open(new Intent(app, ApprovalDetailsActivity.class).putExtra("id", 88));
        StubServer.Request detail = sent("/mobilehandle/workflow/workflowhandle.ashx", "newmyworkdetailv1");
        assertEquals("88", detail.params.get("workId"));
        assertShows(details, "Zhang Wei");
        ListView steps = details.findViewById(R.id.gencenter_list);
        // A fresh view of step 0 from the adapter; its opinion box and agree button are used
        // directly.
        View step = steps.getAdapter().getView(0, null, steps);
        ((EditText) step.findViewById(R.id.auditnotes_edit)).setText("同意休假");
        step.findViewById(R.id.agree_btx).performClick();
        StubServer.Request agree = sent("/mobileHandle/workflow/workflowhandle.ashx", "agreen");
        assertEquals("88", agree.params.get("workId"));
        assertEquals("同意休假", agree.params.get("remark"));
        // The business details link opens the delay detail, which asks for id 61 in project 12.
        click(details, R.id.business_details_linear);
        next();
        StubServer.Request delay = sent("/newmobilehandle/projectdynamic.ashx", "delaydetail");
        assertEquals("61", delay.params.get("id"));
        assertEquals("12", delay.params.get("projectId"));
    }

    /** A request sent back to its applicant is resubmitted from its details; picking the missed punch's time fills in the shift the server works out for it. */
    @Test
    public void resubmitApprovalFillsWorkTime() throws Exception {
        signIn("13800000008");
        File data = new File("src/test/resources/data/coordination");
        // The resubmit directory comes first, giving a request that was sent back to its
        // applicant.
        server.use(new File(data, "resubmit"), data, new File("stubs/server/data"));
        Activity details = open(new Intent(app, ApprovalDetailsActivity.class).putExtra("id", 89));
        assertShows(details, "重新提交");
        click(details, R.id.approval_undo_linear);
        Activity editor = next();
        assertShows(editor, "补卡时间");
        // Pressing view 30301 opens the date-time picker that pickDateTime sets next.
        editor.findViewById(30301).performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        pickDateTime(day, 9, 0);
        // %tF formats a date as year-month-day with dashes, so the request's time is yesterday's
        // date followed by 09:00.
        assertEquals(String.format("%tF 09:00", day), sent("/mobileHandle/workflow/workflowhandle.ashx", "getworktime").params.get("time"));
        assertShows(editor, "早班 09:00-18:00");
    }

    /** A report opens with its comment thread, and a new comment is posted to it. */
    @Test
    public void readAndCommentReport() throws Exception {
        signIn("13800000008");
        Activity report = open(new Intent(app, ReportDeailActivity.class).putExtra("className", "daily").putExtra("id", 51));
        sent("/newmobilehandle/newcalenderprogramme.ashx", "newdetail");
        sent("/newmobilehandle/newcalenderprogramme.ashx", "replylist");
        assertShows(report, "Zhang Wei");
        assertShows(report, "辛苦了");
        click(report, R.id.tv_send);
        // An empty reply is refused with a toast.
        assertEquals("回复内容不能为空！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(report, R.id.et_reply, "明天继续跟进");
        click(report, R.id.tv_send);
        StubServer.Request reply = sent("/newmobilehandle/newcalenderprogramme.ashx", "addReply");
        assertEquals("51", reply.params.get("id"));
        assertEquals("明天继续跟进", reply.params.get("replyContent"));
        // The thread reloads after the post.
        assertTrue(AppHost.waitUntil(() -> server.requests("/newmobilehandle/newcalenderprogramme.ashx", "replylist").size() >= 2, 5000));
        // the sent text leaves the input box, so it is not sent twice
        assertTrue(AppHost.waitUntil(() -> ((EditText) report.findViewById(R.id.et_reply)).getText().length() == 0, 5000));
    }

    /** A task, its date field set by touching it, goes to an executor picked from the people list; the task tab lists it, and its owner finishes it from its detail. */
    @Test
    public void assignAndFinishTask() throws Exception {
        signIn("13800000008");
        Activity home = module("1040400", "日志填报");
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // Tab 3 is the task tab, which loads tasklist.
        sent("/newmobilehandle/newcalenderprogramme.ashx", "tasklist");
        click(home, R.id.iv_add);
        // The add sheet's mission item opens the task form.
        clickInDialog(R.id.tv_add_mission);
        Activity add = next();
        assertTrue(add instanceof AddMissionActivity);
        type(add, R.id.et_title, "3号楼验收资料");
        Calendar day = Calendar.getInstance();
        // Tomorrow's date; both times are picked on that day.
        day.add(Calendar.DAY_OF_MONTH, 1);
        click(add, R.id.real_start_time);
        pickDateTime(day, 11, 0);
        String begin = String.format("%tF 11:00", day);
        assertShows(add, begin);
        // an end after the start, past noon, is taken
        click(add, R.id.real_end_time);
        pickDateTime(day, 12, 30);
        String end = String.format("%tF 12:30", day);
        assertShows(add, end);
        type(add, R.id.et_content, "整理并上传验收照片");
        pickCustomDate(add, 2026, 11, 20);
        assertShows(add, "2026-12-20");
        click(add, R.id.tv_commit);
        // Without an executor the commit is refused with a toast.
        assertEquals("执行人不能为空！", ShadowToast.getTextOfLatestToast());
        click(add, R.id.line_add_visible);
        Activity people = next();
        sent("/newmobilehandle/newcalenderprogramme.ashx", "userlist");
        assertShows(people, "Li Na");
        ListView persons = people.findViewById(R.id.lv_department_personnel);
        // The first person row is pressed on a fresh adapter view, and tv_check confirms the
        // choice.
        persons.getAdapter().getView(0, null, persons).performClick();
        click(people, R.id.tv_check);
        assertShows(add, "Li Na");
        click(add, R.id.tv_commit);
        StubServer.Request task = sent("/newmobilehandle/newcalenderprogramme.ashx", "addtask");
        assertEquals("3号楼验收资料", task.params.get("title"));
        assertEquals(begin, task.params.get("begindate"));
        assertEquals(end, task.params.get("enddate"));
        assertEquals("整理并上传验收照片", task.params.get("remark"));
        // The executor is sent as 9|2, the same form as the daily report's recipient.
        assertEquals("9|2", task.params.get("executor"));
        assertEquals("2026-12-20", JSON.parseArray(task.params.get("customEntityStr")).getJSONObject(0).getString("remark"));
        assertEquals("1", task.params.get("status"));
        assertTrue(AppHost.waitUntil(() -> "任务已发布".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(add.isFinishing());
        // The task tab reloads after publishing.
        assertTrue(AppHost.waitUntil(() -> server.requests("/newmobilehandle/newcalenderprogramme.ashx", "tasklist").size() >= 2, 5000));

        // taskList finds the list inside AllFragment's task page.
        ListView tasks = taskList(home);
        assertShows(home, "3号楼验收资料");
        tasks.performItemClick(tasks.getChildAt(0), 0, tasks.getItemIdAtPosition(0));
        Activity detail = next();
        assertTrue(detail instanceof MissionDeailActivity);
        assertEquals("51", sent("/newmobilehandle/newcalenderprogramme.ashx", "newdetail").params.get("id"));
        assertShows(detail, "整理并上传验收照片");
        assertShows(detail, "1人");
        click(detail, R.id.all_operation_btn);
        // Both presses of 结束任务 come before the finishtask request is checked.
        clickDialogText("结束任务");
        clickDialogText("结束任务");
        assertEquals("51", sent("/newmobilehandle/newcalenderprogramme.ashx", "finishtask").params.get("id"));
        assertTrue(AppHost.waitUntil(() -> "任务已结束".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** A required form field left empty stops the submission before anything is sent. */
    @Test
    public void approvalNeedsRequiredField() throws Exception {
        signIn("13800000008");
        // The form is opened directly with fromId 12 and form id 34 passed as a string.
        Activity form = open(new Intent(app, ApprovalProcessActivity.class).putExtra("fromId", 12).putExtra("id", "34").putExtra("title", "请假申请"));
        sent("/mobileHandle/workflow/workflowhandle.ashx", "newformfieldv1");
        assertShows(form, "事由");
        click(form, R.id.all_operation_btn);
        assertEquals("必填项不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A plain 1000 ms wait, after which nothing may have been submitted.
        AppHost.waitUntil(() -> false, 1000);
        assertTrue(server.requests("/mobileHandle/workflow/workflowhandle.ashx", "newaddv1").isEmpty());
    }

    /** A form whose picture the file store refuses is not submitted; the form says the upload failed. */
    @Test
    public void approvalWithRefusedPictureNotSubmitted() throws Exception {
        signIn("13800000008");
        Activity form = open(new Intent(app, ApprovalProcessActivity.class).putExtra("fromId", 12).putExtra("id", "34").putExtra("title", "请假申请"));
        sent("/mobileHandle/workflow/workflowhandle.ashx", "newformfieldv1");
        assertShows(form, "事由");
        type(form, 20101, "家中有事");
        click(form, R.id.pai_photo);
        clickDialogText("从相册选择");
        // A real 8×8 PNG is written to the app's files directory, so the upload has a file to
        // read.
        File photo = new File(app.getFilesDir(), "leave.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery's result is handed back by hand, with the photo path in selector_results.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selector_results", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        click(form, R.id.all_operation_btn);
        // Submitting first asks for an upload token.
        sent("/getuploadtoken", null);
        // The refused upload is awaited for up to 20000 ms, longer than the other waits.
        assertTrue(AppHost.waitUntil(() -> "图片上传失败，请重试！".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertTrue(server.requests("/mobileHandle/workflow/workflowhandle.ashx", "newaddv1").isEmpty());
    }
}
