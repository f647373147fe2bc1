/*
 * Robolectric tests that drive the account, settings, home, search, photo-upload and complaint
 * screens through their widgets and check both what the app shows and what it sends to StubServer.
 * Every test signs in, opens a screen from a built intent and acts on views by id. Most tests then
 * read the recorded request with sent and check its params, query or files. Screens that a click
 * starts are taken with next or shadowOf, and dialogs and toasts are checked by polling with
 * AppHost.waitUntil. Some tests call server.use with a folder list led by a "refused" or
 * "nocompany" set to get failing or empty answers.
 */
package com.mobile.cloudcubic.shell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.mobile.cloudcubic.AppHost;
import com.mobile.cloudcubic.JobTest;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.home.AllApplicationActivity;
import com.mobile.cloudcubic.home.ChoseCompanyActivity;
import com.mobile.cloudcubic.home.HomeNewSearchActivity;
import com.mobile.cloudcubic.home.UploadPicsActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.entity.PicsFile;
import com.mobile.cloudcubic.mine.FeedbackActivity;
import com.mobile.cloudcubic.mine.PerfectDataActivity;
import com.mobile.cloudcubic.mine.PushNotifyActivity;
import com.mobile.cloudcubic.mine.SettingActivity;
import com.mobile.cloudcubic.mine.UpdatePwdActivity;
import com.mobile.cloudcubic.mine.ownercomplaint.activity.ComplaintDetailActivity;
import com.mobile.cloudcubic.security.activity.AccountProtectActivity;
import com.mobile.cloudcubic.security.activity.InputNewCodeActivity;
import com.mobile.cloudcubic.widget.view.VerificationCodeView;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * signIn, open, next, click, type, touch, assertShows, sent and the app and server fields are
 * neither declared here nor imported, so they are inherited from JobTest; the private helpers at
 * the end add dialog checks and fixture builders.
 */
public class ShellJobsTest extends JobTest {
    /**
     * Handler path shared by the send-code, change-password, profile, code-check and protection
     * actions below; each call to sent pairs it with an action name.
     */
    private static final String USERS = "/mobileHandle/users/UsersInfo.ashx";

    /**
     * Names the data set "shell", the same folder name as src/test/resources/data/shell that the
     * server.use calls below list.
     */
    @Override
    protected String data() {
        return "shell";
    }

    /** Change my password: code sent to my phone, new password saved, stored credentials cleared. */
    @Test
    public void manageMyAccount() throws Exception {
        signIn("13800000008");
        Bundle data = new Bundle();
        data.putString("username", "13800000008");
        Activity a = open(new Intent(app, UpdatePwdActivity.class).putExtra("data", data));
        assertShows(a, "13800000008");
        click(a, R.id.sendout_btn);
        // The code request must carry the phone number taken from the "username" entry of the data
        // bundle.
        assertEquals("13800000008", sent(USERS, "sendsms").params.get("mobile"));
        assertDialogShows("验证码已发送");
        type(a, R.id.identcode_ed, "123456");
        type(a, R.id.newpwd_ed, "newpass1");
        type(a, R.id.chongnewpwd_ed, "newpass1");
        click(a, R.id.update_tijiao);
        StubServer.Request r = sent(USERS, "updatepass");
        assertEquals("123456", r.params.get("mobilecode"));
        assertEquals("newpass1", r.params.get("newpass"));
        // The new password must travel only in the form body: the URL query may not contain the
        // newpass key.
        assertTrue(!r.query.contains("newpass"));
        assertDialogShows("密码修改成功，请重新登录");
        // The default "x" tells an absent key apart from one rewritten as empty; after a password
        // change the stored name must be present and empty.
        assertEquals("", app.getSharedPreferences("cloudcubic", 0).getString("username", "x"));
    }

    /** My real name is loaded and saved. */
    @Test
    public void editMyName() throws Exception {
        signIn("13800000008");
        Activity a = open(new Intent(app, PerfectDataActivity.class).putExtra("n", false));
        // Waits up to 5 s for the profile load to fill the name before typing, so a late load
        // cannot overwrite the typed value; the next line repeats the check so a timeout fails
        // there.
        AppHost.waitUntil(() -> "张工".equals(((EditText) a.findViewById(R.id.realname_edit)).getText().toString()), 5000);
        assertEquals("张工", ((EditText) a.findViewById(R.id.realname_edit)).getText().toString());
        type(a, R.id.realname_edit, "李工");
        click(a, R.id.save_btn);
        assertEquals("李工", sent(USERS, "updateuserinfo").params.get("realname"));
        // Saving must close the screen; isFinishing is polled for up to 5 s because the save
        // answer comes back asynchronously.
        assertTrue(AppHost.waitUntil(a::isFinishing, 5000));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** A wrong code length or two different passwords are refused before anything is sent. */
    @Test
    public void passwordChangeRulesStopBadInput() throws Exception {
        signIn("13800000008");
        Bundle data = new Bundle();
        data.putString("username", "13800000008");
        Activity a = open(new Intent(app, UpdatePwdActivity.class).putExtra("data", data));
        // Five digits are refused; the six-digit code used in the other tests passes this check,
        // so the second submit reaches the password-match rule.
        type(a, R.id.identcode_ed, "12345");
        click(a, R.id.update_tijiao);
        assertDialogShows("验证码格式不正确");
        type(a, R.id.identcode_ed, "123456");
        type(a, R.id.newpwd_ed, "newpass1");
        type(a, R.id.chongnewpwd_ed, "newpass2");
        click(a, R.id.update_tijiao);
        assertDialogShows("两次密码必须一致");
        // Neither refused submit may reach the server: no updatepass request is recorded at all.
        assertTrue(server.requests(USERS, "updatepass").isEmpty());
    }

    /** A wrong SMS code for a password change is reported and does not lead on to the new password screen. */
    @Test
    public void passwordChangeWrongCodeStops() throws Exception {
        signIn("13800000008");
        // Data folders are listed with the refused set first, then this suite's set, then the
        // shared stubs; with them the smscode check answers with an error.
        server.use(new File("src/test/resources/data/shell/refused"), new File("src/test/resources/data/shell"), new File("stubs/server/data"));
        Activity a = open(new Intent(app, InputNewCodeActivity.class).putExtra("titleNameType", 1).putExtra("phoneStr", "13800000008"));
        ((VerificationCodeView) a.findViewById(R.id.code_view)).getEditText().setText("123456");
        click(a, R.id.tv_next);
        assertTrue(sent(USERS, "smscode").query.contains("mobilecode=123456"));
        assertTrue(AppHost.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // No newly started screen and a code screen still open mean the wrong code stops the flow
        // in place.
        assertTrue(shadowOf(app).getNextStartedActivity() == null && !a.isFinishing());
    }

    /** A right SMS code for a password change leads on to the new password, which is sent in the form. */
    @Test
    public void passwordChangeByCode() throws Exception {
        signIn("13800000008");
        Activity a = open(new Intent(app, InputNewCodeActivity.class).putExtra("titleNameType", 1).putExtra("phoneStr", "13800000008"));
        ((VerificationCodeView) a.findViewById(R.id.code_view)).getEditText().setText("123456");
        click(a, R.id.tv_next);
        // The accepted code starts the new-password screen, which next returns.
        Activity pwd = next();
        type(pwd, R.id.et_password, "newpass1");
        click(pwd, R.id.tv_next);
        StubServer.Request r = sent(USERS, "updatepass");
        // The code entered on the first screen must reach the updatepass form sent from the second
        // one, alongside the new password, and again stay out of the query.
        assertEquals("123456", r.params.get("mobilecode"));
        assertEquals("newpass1", r.params.get("newpass"));
        assertTrue(!r.query.contains("newpass"));
    }

    /** Account protection the server refuses to switch on shows as off again. */
    @Test
    public void refusedAccountProtectionSwitchesBack() throws Exception {
        signIn("13800000008");
        server.use(new File("src/test/resources/data/shell/refused"), new File("src/test/resources/data/shell"), new File("stubs/server/data"));
        Activity a = open(new Intent(app, AccountProtectActivity.class).putExtra("isProtect", 0));
        // The screen's own commonmechine request is checked first, so the click comes after the
        // screen's loading request.
        sent(USERS, "commonmechine");
        click(a, R.id.switch_protect_account);
        // Turning the switch on from the isProtect 0 start sends isprotect=1 in the query.
        assertTrue(sent(USERS, "setprotect").query.contains("isprotect=1"));
        assertDialogShows("设置失败");
        // After the refusal the switch must be unchecked again, matching the starting isProtect
        // value of 0.
        assertTrue(!((Switch) a.findViewById(R.id.switch_protect_account)).isChecked());
    }

    /** Settings: a push switch toggled, feedback sent. */
    @Test
    public void settingsAndFeedback() throws Exception {
        signIn("13800000008");
        Activity settings = open(new Intent(app, SettingActivity.class).putExtra("n", false));
        click(settings, R.id.pushnotify_linear);
        Activity push = next();
        assertTrue(push instanceof PushNotifyActivity);
        assertShows(push, "审批提醒");
        ListView list = (ListView) push.findViewById(R.id.gencenter_list);
        // Clicking row 0 toggles its module: the request must carry moduleId 7 and isopenorclose
        // 1.
        list.performItemClick(list.getChildAt(0), 0, 0);
        StubServer.Request r = sent("/mobileHandle/users/mymessage.ashx", "add_openorclose");
        assertEquals("7", r.params.get("moduleId"));
        assertEquals("1", r.params.get("isopenorclose"));
        assertTrue(AppHost.waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        Activity feedback = open(FeedbackActivity.class);
        type(feedback, R.id.identbeizhu_ed, "工地照片上传太慢");
        click(feedback, R.id.submit_btn);
        // Feedback is matched by path alone, with a null action, and the typed text must go out as
        // content.
        assertEquals("工地照片上传太慢", sent("/mobileHandle/appFeedback.ashx", null).params.get("content"));
        assertDialogShows("感谢您的反馈");
    }

    /** Sign out clears the stored user and cookies and reopens the main screen as a guest. */
    @Test
    public void signOut() throws Exception {
        signIn("13800000008");
        // A session cookie is stored first, so the later check proves that sign-out clears it
        // rather than that it was never set.
        app.getSharedPreferences("cookie_cloudcubic", 0).edit().putString("cookies", "ASP.NET_SessionId=s1").commit();
        Activity settings = open(new Intent(app, SettingActivity.class).putExtra("n", false));
        click(settings, R.id.esc_linear);
        // Sign-out asks for confirmation; the dialog view whose whole text matches is clicked.
        clickInDialog("退出");
        sent("/newmobilehandle/androidProcessTemp.ashx", "list");
        Activity main = next();
        assertTrue(main instanceof MainActivity);
        assertEquals("", app.getSharedPreferences("cloudcubic", 0).getString("username", "x"));
        // Both stored values must remain as empty strings rather than absent, since an absent key
        // would read as "x"; the settings screen must also be closing.
        assertEquals("", app.getSharedPreferences("cookie_cloudcubic", 0).getString("cookies", "x"));
        assertTrue(settings.isFinishing());
    }

    /** Choose a branch office: the list shows the company tree, the choice is sent and the screen reports it. */
    @Test
    public void switchCompanyBranch() throws Exception {
        signIn("13800000008");
        // The guide preference is stored before the launcher intent is opened, as the two tests
        // below also do; the screen next then returns is used as the home screen.
        app.getSharedPreferences("cloudguide", 0).edit().putString("guide", "Not_for_the_first_time").commit();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity main = next();
        assertShows(main, "客户档案");
        sent("/mobileHandle/company/company.ashx", "chonsecompanylist");
        // A condition that never holds turns waitUntil into a fixed 300 ms pause before the header
        // is clicked.
        AppHost.waitUntil(() -> false, 300);
        click(main, R.id.home_address_tx);
        // The chooser is started for a result, so the test opens its intent itself and later feeds
        // the result back by hand.
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChoseCompanyActivity.class.getName(), chooser.intent.getComponent().getClassName());
        Activity a = open(chooser.intent);
        assertShows(a, "示例装饰总公司");
        assertShows(a, "南山分公司");
        ListView tree = (ListView) a.findViewById(R.id.framework_view);
        // Row 0 of the tree must send branchOfficeInfo 2 and companycode C002.
        tree.performItemClick(tree.getChildAt(0), 0, 0);
        StubServer.Request r = sent("/mobileHandle/company/company.ashx", "chonsecompany");
        assertEquals("2", r.params.get("branchOfficeInfo"));
        assertEquals("C002", r.params.get("companycode"));
        assertTrue(AppHost.waitUntil(a::isFinishing, 5000));
        // The chooser closes with result code 291, and the same code is then passed to the main
        // screen.
        assertEquals(291, shadowOf(a).getResultCode());
        // Counting yzlist requests before the result is delivered means only a load caused by
        // receiveResult can pass the check below; for example, with 1 earlier load the wait needs
        // a second one.
        int loads = server.requests("/mobileHandle/ccuser/newusrmain.ashx", "yzlist").size();
        shadowOf(main).receiveResult(chooser.intent, 291, new Intent());
        assertTrue("the home grid reloads", AppHost.waitUntil(() -> server.requests("/mobileHandle/ccuser/newusrmain.ashx", "yzlist").size() > loads, 5000));
    }

    /** With no company to choose, home looks up the phone's place; a failed lookup shows its code. */
    @Test
    public void failedPlaceLookupShowsItsCode() throws Exception {
        signIn("13800000008");
        // The nocompany folder leads the list, so the home screen has no company to offer and
        // turns to the device location.
        server.use(new File("src/test/resources/data/shell/nocompany"), new File("src/test/resources/data/shell"), new File("stubs/server/data"));
        app.getSharedPreferences("cloudguide", 0).edit().putString("guide", "Not_for_the_first_time").commit();
        Location here = new Location("gps");
        here.setLatitude(22.5);
        here.setLongitude(113.9);
        // A GPS fix at 22.5, 113.9 is fed to the shadow LocationManager before launch, so the
        // place lookup has a location to start from.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        next();
        sent("/mobileHandle/company/company.ashx", "chonsecompanylist");
        // The failed lookup must show as a toast made only of digits; "\\d+" rejects empty or
        // worded text, and String.valueOf turns a missing toast into "null", which also fails the
        // match.
        assertTrue(AppHost.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("\\d+"), 10000));
    }

    /** With no company to choose, the home header opens the city picker, and the picked city shows there, laid out to be seen. */
    @Test
    public void pickedCityShowsOnHome() throws Exception {
        signIn("13800000008");
        server.use(new File("src/test/resources/data/shell/nocompany"), new File("src/test/resources/data/shell"), new File("stubs/server/data"));
        app.getSharedPreferences("cloudguide", 0).edit().putString("guide", "Not_for_the_first_time").commit();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity main = next();
        sent("/mobileHandle/company/company.ashx", "chonsecompanylist");
        AppHost.waitUntil(() -> false, 300);
        click(main, R.id.home_address_tx);
        Activity picker = next();
        ListView cities = (ListView) picker.findViewById(R.id.city_list);
        // The picker's first item is 北京市; after the click the home header is expected to show 北京.
        assertEquals("北京市", cities.getAdapter().getItem(0));
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        TextView address = (TextView) main.findViewById(R.id.home_address_tx);
        // Text and width are waited on together: the header's laid-out width must be at least the
        // painted width of its text, so a label still sized for its old text fails even when the
        // text is right.
        assertTrue("home shows " + address.getText() + " in a width of " + address.getWidth(), AppHost.waitUntil(() ->
                "北京".contentEquals(address.getText()) && address.getWidth() >= address.getPaint().measureText("北京"), 5000));
    }

    /** Search everything: the keyword goes out, hits show, a site hit opens its project. */
    @Test
    public void searchEverything() throws Exception {
        signIn("13800000008");
        Activity a = open(HomeNewSearchActivity.class);
        EditText box = (EditText) a.findViewById(R.id.home_search_edit);
        box.setText("碧水");
        // Fires the search key action on the box directly, as the keyboard would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("碧水", sent("/mobileHandle/ccuser/indexsearch.ashx", "indexsearch").params.get("keyword"));
        assertShows(a, "碧水湾3栋1201");
        assertShows(a, "客户：王先生");
        ListView list = (ListView) a.findViewById(R.id.home_search_list);
        // Clicking the first hit must start ProjectSummaryActivity with projectId 42.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ProjectSummaryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(42, opened.getIntExtra("projectId", 0));
    }

    /** Choose home modules: add one from the full list, finish, and the new set is saved. */
    @Test
    public void chooseHomeModules() throws Exception {
        signIn("13800000008");
        // One group with two modules: shown ids 1 and 2 and data ids 11 and 12, with names and
        // menu codes paired by position.
        Home group = new Home("客户管理", "客户相关", new int[]{1, 2}, new int[]{11, 12}, new String[]{"", ""},
                new String[]{"客户档案", "短信平台"}, new String[]{"1010100", "1060500"}, 3);
        group.setMinePics(new int[]{1, 2});
        ArrayList<Home> groups = new ArrayList<>();
        groups.add(group);
        ArrayList<HomeModular> mine = new ArrayList<>();
        // The current set holds only module 11 plus an all-entry with zero ids, so module 12 is
        // the one left to add.
        mine.add(modular(1, 11, "1010100", "客户档案"));
        mine.add(modular(0, 0, "", "全部"));
        Activity a = open(new Intent(app, AllApplicationActivity.class).putExtra("client", 0)
                .putExtra("modular_home", groups).putExtra("modular", mine));
        assertShows(a, "客户管理");
        click(a, R.id.all_operation_btn);
        ListView list = (ListView) a.findViewById(R.id.gencenter_list);
        GridView grid = (GridView) list.getChildAt(0).findViewById(R.id.home_grid);
        // Waits for the grid to hold more than one cell, so that cell 1, the second module with
        // data id 12, exists before it is clicked.
        AppHost.waitUntil(() -> grid.getChildCount() > 1, 2000);
        grid.getChildAt(1).findViewById(R.id.img_rela).performClick();
        // A fixed 800 ms pause lets the add take effect before the finish button is pressed.
        AppHost.waitUntil(() -> false, 800);
        click(a, R.id.complete_btn);
        // Worked result: the existing 11 plus the added 12 are saved as the comma list "11,12",
        // and the all-entry is not sent.
        assertEquals("11,12", sent("/mobileHandle/ccuser/newusrmain.ashx", "yzmanager").params.get("id"));
        assertTrue(AppHost.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** Cached site photos are uploaded from Settings and the batch is posted to its address. */
    @Test
    public void uploadCachedSitePhotos() throws Exception {
        signIn("13800000008");
        Activity settings = open(new Intent(app, SettingActivity.class).putExtra("n", false));
        ((Switch) settings.findViewById(R.id.open_original_drawing_sw)).setChecked(true);
        // Caches one batch aimed at the adddaily action, named by the project the upload screen
        // must then show.
        cachePhotoBatch(settings, "adddaily", "碧水湾3栋1201");
        click(settings, R.id.upimages_linear);
        Activity up = next();
        assertTrue(up instanceof UploadPicsActivity);
        assertShows(up, "碧水湾3栋1201");
        click(up, R.id.all_operation_btn);
        // A confirmation dialog may or may not appear after the start button; it is confirmed only
        // when the latest dialog is showing.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) clickInDialog("确定");
        StubServer.Request file = sent("/mobileHandle/common/UploadHandler.ashx", null);
        // The batch holds one photo, so exactly one file is uploaded.
        assertEquals(1, file.files.size());
        StubServer.Request post = sent("/mobileHandle/myproject/calenderprogramme.ashx", "adddaily");
        // The diary post must name the photo under /upload/ rather than by its local path.
        assertTrue(post.params.get("photoList").contains("/upload/site1.png"));
        assertDialogShows("缓存图片已上传完成!");
    }

    /** A batch the server has taken leaves the cache even when a later batch of the same run fails. */
    @Test
    public void postedPhotoBatchLeavesCache() throws Exception {
        signIn("13800000008");
        Activity settings = open(new Intent(app, SettingActivity.class).putExtra("n", false));
        ((Switch) settings.findViewById(R.id.open_original_drawing_sw)).setChecked(true);
        // Two batches are cached, one per action, with project names that tell them apart on the
        // upload screen.
        for (String action : new String[] {"adddaily", "addcheck"}) cachePhotoBatch(settings, action, "碧水湾 " + action);
        click(settings, R.id.upimages_linear);
        Activity up = next();
        click(up, R.id.all_operation_btn);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) clickInDialog("确定");
        // The adddaily batch is posted before the addcheck batch goes out and fails.
        sent("/mobileHandle/myproject/calenderprogramme.ashx", "adddaily");
        // the stand-in has no answer for addcheck, so the second batch fails
        sent("/mobileHandle/myproject/calenderprogramme.ashx", "addcheck");
        // The upload screen is closed so that the next click opens a fresh one, whose list is read
        // again from the cache.
        up.finish();
        click(settings, R.id.upimages_linear);
        Activity again = next();
        assertShows(again, "碧水湾 addcheck");
        // Only the failed addcheck batch may remain: a single row, showing its project name.
        assertEquals(1, ((ListView) again.findViewById(R.id.gencenter_list)).getAdapter().getCount());
    }

    /** A complaint's photos kept as .jpeg, .webp or with an upper-case extension are loaded as pictures. */
    @Test
    public void complaintPhotosOfEveryImageTypeLoad() throws Exception {
        signIn("13800000008");
        open(new Intent(app, ComplaintDetailActivity.class).putExtra("id", 5));
        sent("/mobileHandle/client/myclientadvice.ashx", "gettsdetail");
        // A photo counts as loaded once the server has recorded a request for its path; the three
        // cover .jpeg, .webp and an upper-case .JPG.
        for (String photo : new String[] {"/upload/wall.jpeg", "/upload/floor.webp", "/upload/door.JPG"}) {
            assertTrue(photo + " is not loaded", AppHost.waitUntil(() -> !server.requests(photo, null).isEmpty(), 5000));
        }
    }

    /** A complaint's document is downloaded and handed to another app as a readable content address. */
    @Test
    public void complaintDocumentOpensInAnotherApp() throws Exception {
        signIn("13800000008");
        Activity detail = open(new Intent(app, ComplaintDetailActivity.class).putExtra("id", 5));
        RecyclerView pictures = detail.findViewById(R.id.recyv_picture);
        // Item 3 of the picture list is touched to open the complaint's document.
        touch(detail, pictures.getChildAt(3).findViewById(R.id.iv_picture));
        // A one-slot array lets the lambda store the started intent, since a lambda may only
        // capture effectively final locals.
        Intent[] view = new Intent[1];
        assertTrue(AppHost.waitUntil(() -> (view[0] = shadowOf(app).getNextStartedActivity()) != null, 5000));
        // The intent must carry a content URI, not a file path, so the receiving app reads it
        // through a ContentResolver.
        assertEquals("content", view[0].getData().getScheme());
        try (InputStream in = app.getContentResolver().openInputStream(view[0].getData())) {
            // The first line read back through the resolver must match the file's first line,
            // showing that its bytes are reachable at that address.
            assertEquals("%PDF-1.4 plan", new BufferedReader(new InputStreamReader(in, "UTF-8")).readLine());
        }
    }

    /** Caches one site-photo batch for the diary action, as a screen without network does. */
    private void cachePhotoBatch(Activity settings, String action, String projectName) throws Exception {
        // Every call writes the same site1.png, so two batches cached in one test point at one
        // file.
        File photo = new File(app.getFilesDir(), "site1.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8x8 ARGB bitmap compressed as PNG gives a small but real image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PicsFile batch = new PicsFile();
        // The action sits in the query of urlPath; the upload run posts the batch to this address.
        batch.urlPath = "/mobileHandle/myproject/calenderprogramme.ashx?action=" + action;
        batch.projectNameStr = projectName;
        batch.nameStr = "施工日志";
        batch.fileSize = "1KB";
        // The cover image and the single entry of filePath are the same photo, giving one file per
        // batch.
        batch.picsImgStr = photo.getPath();
        batch.filePath = new ArrayList<>();
        batch.filePath.add(photo.getPath());
        // Stores the batch through UploadPicsUtils.save with the settings screen as the context.
        UploadPicsUtils.save(settings, batch);
    }

    /**
     * Builds a home module entry from its ids, menu code and name, with an empty icon string; for
     * example, (1, 11, "1010100", ...) matches the first module of the group in chooseHomeModules.
     */
    private static HomeModular modular(int ids, int dataIds, String menucode, String name) {
        HomeModular m = new HomeModular();
        m.ids = ids;
        m.dataIds = dataIds;
        m.menucode = menucode;
        m.name = name;
        m.iconStr = "";
        return m;
    }

    /**
     * Polls for up to 5 s until the latest dialog is showing and some text in its window contains
     * the given text as a substring; only the latest dialog is checked, so an older one behind a
     * newer one never matches.
     */
    private static void assertDialogShows(String text) {
        boolean ok = AppHost.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing()) return false;
            for (String t : AppHost.texts(d.getWindow().getDecorView())) if (t.contains(text)) return true;
            return false;
        }, 5000);
        // The latest dialog is read again after the wait, so the failure message lists the texts
        // of whatever dialog is latest, or "none".
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("dialog does not show \"" + text + "\": " + (d == null ? "none" : AppHost.texts(d.getWindow().getDecorView())), ok);
    }

    /**
     * Waits up to 2 s for any dialog, then clicks the shown view whose whole text equals the given
     * text, failing with the dialog's texts if there is none.
     */
    private static void clickInDialog(String text) {
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = withText(d.getWindow().getDecorView(), text);
        assertTrue("no \"" + text + "\" in dialog: " + AppHost.texts(d.getWindow().getDecorView()), t != null);
        t.performClick();
        AppHost.waitUntil(() -> true, 0);
    }

    /**
     * Depth-first search of the view tree in child order; returns the first shown TextView,
     * buttons included, whose whole text equals the given text, or null when nothing matches.
     */
    private static TextView withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
