/*
 * Robolectric tests drive the instant-messaging screens against a stub server that answers from
 * the data set named by data(). Each test signs in, opens screens and acts on them with clicks,
 * touches and typed text. It then checks which requests reached the server and with what
 * parameters, what the screens show, and what the chat kit's user and group caches hold. clickRow
 * and assertToast wrap the two waits the tests repeat most. Some tests call server.use partway
 * through to switch the stub server's answer directories, so later requests get different replies.
 */
package com.mobile.cloudcubic.im;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.AppHost;
import com.mobile.cloudcubic.JobTest;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.fragment.FragmentIM;
import com.mobile.cloudcubic.im.newchat.activity.AddressBookActivity;
import com.mobile.cloudcubic.im.newchat.activity.EditGroupActivity;
import com.mobile.cloudcubic.im.newchat.activity.GroupListActivity;
import com.mobile.cloudcubic.im.newchat.activity.InviteActivity;
import com.mobile.cloudcubic.im.newchat.activity.SelectGroupMemberActivity;
import com.mobile.cloudcubic.im.newchat.activity.NewFriendActivity;
import com.mobile.cloudcubic.im.newchat.activity.SearchFriendActivity;
import com.mobile.cloudcubic.im.newchat.activity.UserInfoActivity;
import com.mobile.cloudcubic.widget.view.SearchView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ImJobsTest extends JobTest {
    @Override
    protected String data() {
        return "im";
    }

    /**
     * Callers pass a data-row index, but a ListView's header views take the first adapter
     * positions, so row i sits at adapter position header + i; with one header, i = 0 becomes
     * position 1. Other AdapterView kinds are treated as having no headers.
     */
    private void clickRow(Activity a, int listId, int i) {
        AdapterView<?> list = a.findViewById(listId);
        int header = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        // Fails after 5000 ms unless the adapter holds more than header + i items, that is, unless
        // the requested row exists.
        assertTrue("list never filled", AppHost.waitUntil(() -> list.getAdapter().getCount() > header + i, 5000));
        int p = header + i;
        // Builds a fresh row view for position p and passes it with the position and the adapter's
        // id, the same three values the list hands to its item-click listener.
        list.performItemClick(list.getAdapter().getView(p, null, list), p, list.getAdapter().getItemId(p));
        AppHost.waitUntil(() -> true, 0);
    }

    /**
     * Polls for up to 5000 ms because the toast usually follows an asynchronous server reply; on
     * failure the message shows the last toast text seen, which is null if none appeared.
     */
    private void assertToast(String text) {
        assertTrue("toast was " + ShadowToast.getTextOfLatestToast(),
                AppHost.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** The address book lists the contacts beside its letter bar; a contact's row opens its profile, loaded from the server. */
    @Test
    public void chatContactsAndFriendProfile() throws Exception {
        signIn("13800000008");
        Activity book = open(AddressBookActivity.class);
        assertShows(book, "李四");
        assertShows(book, "2");
        assertBarBesideList(book, R.id.lv_link_man);
        clickRow(book, R.id.lv_link_man, 0);
        // The row click's started intent is read rather than launched; its data URI carries the
        // friend's account as the targetId query parameter.
        Intent setting = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("13900000001", setting.getData().getQueryParameter("targetId"));
        // the IM kit resolves its conversationSetting address to this screen
        Activity profile = open(setting.setClass(app, ConversationSettingActivity.class));
        assertShows(profile, "好友资料");
        assertShows(profile, "13900000001");
        assertShows(profile, "删除好友");
        // The profile screen fetches its details itself, asking for the friend by account in the
        // query string.
        assertTrue(sent("/mobileHandle/friends/newfriend.ashx", "getfrienddetail").query.contains("username=13900000001"));
        // Loading the profile also fills the chat kit's user cache with that contact's name.
        assertEquals("李四", RongContext.getInstance().getUserInfoFromCache("13900000001").getName());
    }

    /** On start the app loads friends, groups and members for the chat's names; a tapped group conversation loads its info. */
    @Test
    public void chatLoadsUserAndGroupInfo() throws Exception {
        signIn("13800000008");
        // Marking the guide as seen makes the launcher intent lead to the main screen rather than
        // the guide, which appears on a start with nothing stored.
        app.getSharedPreferences("cloudguide", 0).edit().putString("guide", "Not_for_the_first_time").commit();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity main = next();
        assertTrue(main instanceof MainActivity);
        // These calls only need to find the two loads; the requests they return are not used.
        sent("/mobileHandle/friends/newfriend.ashx", "contact");
        sent("/mobileHandle/friends/newgroup.ashx", "getcurrentuserallgroupuser");
        // The caches fill after the replies are parsed, so the test waits for both group 88 and
        // the user entry before reading names.
        assertTrue(AppHost.waitUntil(() -> RongContext.getInstance().getGroupInfoFromCache("88") != null
                && RongContext.getInstance().getUserInfoFromCache("13900000002") != null, 5000));
        assertEquals("装修交流群", RongContext.getInstance().getGroupInfoFromCache("88").getName());
        assertEquals("王五", RongContext.getInstance().getUserInfoFromCache("13900000002").getName());

        click(main, R.id.tab_rb_c);
        // A one-element array lets the lambda hand back the fragment it found, since a lambda may
        // only capture effectively final locals.
        FragmentIM[] found = new FragmentIM[1];
        assertTrue(AppHost.waitUntil(() -> {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                // Only a visible FragmentIM counts; if several were visible, the last one in the
                // manager's list would win.
                if (f instanceof FragmentIM && f.isVisible()) found[0] = (FragmentIM) f;
            }
            return found[0] != null;
        }, 5000));
        FragmentIM im = found[0];
        // The handler is called directly with a null view and a group conversation whose id is 99
        // and not yet cached; the test expects it to report the click as handled.
        assertTrue(im.onConversationClick(main, null, new UIConversation(Conversation.ConversationType.GROUP, "99", "新群")));
        assertTrue(sent("/mobileHandle/friends/newgroup.ashx", "checkgroupexists").query.contains("groupid=99"));
        assertTrue(sent("/mobileHandle/friends/newgroup.ashx", "getgroupbaseinfo").query.contains("groupid=99"));
        assertTrue(AppHost.waitUntil(() -> RongContext.getInstance().getGroupInfoFromCache("99") != null, 5000));
        // Group 99's name comes from the getgroupbaseinfo reply, which the data set fills with the
        // same name as group 88.
        assertEquals("装修交流群", RongContext.getInstance().getGroupInfoFromCache("99").getName());
    }

    /** Search people, open one's profile, ask to be friends; accept a request on the new-friends screen. */
    @Test
    public void addAFriend() throws Exception {
        signIn("13800000008");
        Activity search = open(SearchFriendActivity.class);
        assertShows(search, "赵六");
        clickRow(search, R.id.lv_recommend, 0);
        Activity user = next();
        assertTrue(user instanceof UserInfoActivity);
        assertShows(user, "赵六");
        // The profile shows the phone number masked, not the full account.
        assertShows(user, "139****0007");
        click(user, R.id.tv_add_friend);
        assertTrue(sent("/mobileHandle/friends/newfriend.ashx", "applyfriend").query.contains("username=13900000007"));
        assertToast("好友申请已发送");

        Activity requests = open(NewFriendActivity.class);
        assertShows(requests, "孙七");
        assertShows(requests, "我是孙七");
        AdapterView<?> list = requests.findViewById(R.id.lv_new_friend);
        // The accept button sits inside the row, so the row view is built from the adapter and the
        // button inside it is clicked, rather than the whole row.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.tv_add).performClick();
        StubServer.Request r = sent("/mobileHandle/friends/newfriend.ashx", "acceptfriendapply");
        assertTrue(r.query.contains("applyid=31"));
        assertToast("已添加好友");
    }

    /** With a custom domain set, the stranger and group searches (the friend and group lists' +) search on the host of their first load. */
    @Test
    public void searchesOnCustomDomain() throws Exception {
        signIn("13800000008");
        // This flag in the cloudiomain preferences turns on the custom domain before either list
        // screen opens.
        app.getSharedPreferences("cloudiomain", 0).edit().putBoolean("isdio", true).commit();
        // The friend list's operation button is the + that opens the stranger search.
        click(open(FriendActivity.class), R.id.all_operation_btn);
        Activity search = next();
        assertTrue(search instanceof FriendSearchActivity);
        assertShows(search, "赵六");
        SearchView box = search.findViewById(R.id.search_view);
        box.getEditText().setText("周");
        box.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertShows(search, "周八");
        // The typed search must go to the same host as the list's first load, not to a different
        // one.
        assertEquals(sent("/mobileHandle/friends/friendaddconpeop.ashx", "showstrangerlistnew").host,
                sent("/mobileHandle/friends/friendaddconpeop.ashx", "searchstranger").host);
        click(open(GroupActivity.class), R.id.all_operation_btn);
        Activity groups = next();
        assertTrue(groups instanceof GroupSearchActivity);
        box = groups.findViewById(R.id.search_view);
        box.getEditText().setText("装修");
        box.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertShows(groups, "装修二群");
        String host = sent("/mobileHandle/friends/cgroup.ashx", "selectgroups").host;
        // The group search's host must match at least one earlier getgroups request of the
        // recommend type, which is the search screen's first load.
        assertTrue(host, server.requests("/mobileHandle/friends/cgroup.ashx", "getgroups").stream()
                .anyMatch(r -> r.query.contains("type=recommend") && r.host.equals(host)));
    }

    /** A group join request on the request list shows its group's name and is rejected for that group and that applicant. */
    @Test
    public void rejectAGroupJoinRequest() throws Exception {
        signIn("13800000008");
        Activity requests = open(ApplyActivity.class);
        assertShows(requests, "申请加入装修交流群");
        clickRow(requests, R.id.friend_list, 0);
        Activity request = next();
        assertTrue(request instanceof ApplyWhetherActivity);
        assertEquals("装修交流群", ((TextView) request.findViewById(R.id.text_name)).getText().toString());
        click(request, R.id.delete_btn);
        StubServer.Request r = sent("/mobileHandle/friends/friendaddconpeop.ashx", "rejectgroup");
        // The query is passed as the failure message so a mismatch shows what was actually sent.
        assertTrue(r.query, r.query.contains("groupid=88"));
        assertTrue(r.query, r.query.contains("username=13900000009"));
    }

    /** Create a group from the chat tab's menu: tick two members by touching their names, name it, create. */
    @Test
    public void groupChats() throws Exception {
        signIn("13800000008");
        app.getSharedPreferences("cloudguide", 0).edit().putString("guide", "Not_for_the_first_time").commit();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity main = next();
        click(main, R.id.tab_rb_c);
        // A one-element array lets the lambda hand back the tab's root view.
        View[] tab = new View[1];
        assertTrue(AppHost.waitUntil(() -> {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentIM && f.isVisible()) tab[0] = f.getView();
            }
            return tab[0] != null;
        }, 5000));
        tab[0].findViewById(R.id.all_operation_btn).performClick();
        // the menu, closed by a tap beside it, opens again on the next tap
        tab[0].findViewById(R.id.im_view).performClick();
        tab[0].findViewById(R.id.all_operation_btn).performClick();
        // im_rela is the menu container; it must be visible after the third tap for the flow below
        // to reach txt_mygroup.
        assertEquals(View.VISIBLE, tab[0].findViewById(R.id.im_rela).getVisibility());
        tab[0].findViewById(R.id.txt_mygroup).performClick();
        // The menu item starts the edit screen, which at once starts the member picker on top of
        // it, so the two next() calls come in that order.
        Activity edit = next();
        assertTrue(edit instanceof EditGroupActivity);
        Activity pick = next();
        assertTrue(pick instanceof SelectGroupMemberActivity);
        ListView members = pick.findViewById(R.id.lv_link_man);
        assertTrue("no member row shown", AppHost.waitUntil(() -> members.getChildCount() > 0, 5000));
        assertShows(pick, "李四");
        // scrolled to each contact, a finger on its name ticks its row
        for (int i = 0; i < 2; i++) {
            // A ListView keeps child views only for rows on screen, so row i is scrolled into view
            // first and its child index is i minus the first visible position; with the first
            // visible row at 1, row 1 is child 0.
            members.setSelection(i);
            // Waits for the layout pass that setSelection requests, so getChildAt reflects the new
            // scroll position.
            assertTrue(AppHost.waitUntil(() -> !members.isLayoutRequested(), 1000));
            // The touch goes to the name text, not the check box, because touching a contact's
            // name ticks its row.
            touch(pick, members.getChildAt(i - members.getFirstVisiblePosition()).findViewById(R.id.tv_name));
            // The picker's counter rises by one with each tick: after i = 0 it reads 1, after i =
            // 1 it reads 2.
            assertShows(pick, "已选择" + (i + 1));
        }
        click(pick, R.id.tv_check);
        assertShows(edit, "2人");
        type(edit, R.id.et_group_name, "新家装修群");
        type(edit, R.id.et_group_introduce, "水电进度");
        click(edit, R.id.tv_check);
        StubServer.Request r = sent("/mobileHandle/friends/newgroup.ashx", "creategroup");
        assertEquals("新家装修群", r.params.get("groupname"));
        assertEquals("水电进度", r.params.get("groupdesc"));
        // The ticked accounts reach the server as one comma-joined string.
        assertEquals("13900000001,13900000006", r.params.get("userAccountList"));
        assertToast("创建成功");
        assertTrue(edit.isFinishing());
    }

    /** A member ticked before a search stays picked: tick 李四, search 周 (only 周八 comes back), tick 周八, confirm. */
    @Test
    public void searchKeepsTickedMembers() throws Exception {
        signIn("13800000008");
        // Opened with groupStatus 2, the edit screen starts the member picker at once, and next()
        // returns it.
        Activity edit = open(new Intent(app, EditGroupActivity.class).putExtra("groupStatus", 2));
        Activity pick = next();
        ListView members = pick.findViewById(R.id.lv_link_man);
        // Waits for exactly two rows, so the indexes used below are known.
        assertTrue("no member row shown", AppHost.waitUntil(() -> members.getChildCount() == 2, 5000));
        touch(pick, members.getChildAt(0).findViewById(R.id.tv_name));
        assertShows(pick, "已选择1");
        // Adds the search directory first, ahead of the directories already used, so the search
        // request gets its own reply while other requests are answered as before.
        server.use(new java.io.File("src/test/resources/data/im/search"), new java.io.File("src/test/resources/data/im"), new java.io.File("stubs/server/data"));
        SearchView box = pick.findViewById(R.id.search_view);
        box.getEditText().setText("周");
        box.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The typed text reaches the server as the keywords parameter of the contact request.
        assertEquals("周", sent("/mobileHandle/friends/newfriend.ashx", "contact").params.get("keywords"));
        // The search reply leaves one row; the wait also requires layout to finish so child 0 is
        // that row.
        assertTrue("search never shown", AppHost.waitUntil(() -> members.getChildCount() == 1 && !members.isLayoutRequested(), 5000));
        touch(pick, members.getChildAt(0).findViewById(R.id.tv_name));
        // The counter reads 2, not 1, which shows the tick made before the search was kept.
        assertShows(pick, "已选择2");
        click(pick, R.id.tv_check);
        assertShows(edit, "2人");
        type(edit, R.id.et_group_name, "新家装修群");
        click(edit, R.id.tv_check);
        // Both accounts are sent: the one ticked before the search and the one ticked from its
        // result.
        assertEquals("13900000001,13900000006", sent("/mobileHandle/friends/newgroup.ashx", "creategroup").params.get("userAccountList"));
    }

    /** The group and friend lists and the group chooser keep their rows when a pull-down reload is refused, and a row still opens its settings or is chosen. */
    @Test
    public void refusedReloadKeepsGroupsAndFriends() throws Exception {
        signIn("13800000008");
        Activity groups = open(GroupActivity.class);
        assertShows(groups, "装修交流群");
        Activity friends = open(FriendActivity.class);
        assertShows(friends, "李四");
        Activity choose = open(ChoiseGroupActivity.class);
        assertShows(choose, "装修交流群");
        // From here the directory with refusing replies answers the reloads, while the rows
        // already loaded stay on the screens.
        server.use(new java.io.File("src/test/resources/data/im/refused"), new java.io.File("src/test/resources/data/im"), new java.io.File("stubs/server/data"));
        pullDown(groups);
        pullDown(friends);
        pullDown(choose);
        clickRow(groups, R.id.group_list, 0);
        // After the refused reload the first group row still opens its conversation settings for
        // group 88.
        assertEquals("88", org.robolectric.Shadows.shadowOf(app).getNextStartedActivity().getData().getQueryParameter("targetId"));
        clickRow(friends, R.id.friend_list, 0);
        assertEquals("13900000001", org.robolectric.Shadows.shadowOf(app).getNextStartedActivity().getData().getQueryParameter("targetId"));
        clickRow(choose, R.id.group_list, 0);
        // The chooser returns its pick as a result extra under the key groudId instead of starting
        // a screen.
        assertEquals("88", org.robolectric.Shadows.shadowOf(choose).getResultIntent().getStringExtra("groudId"));
    }

    /** Invite two contacts into a group from its settings: 群聊, the group, 编辑, + (contacts beside the letter bar), 邀请 on two rows. */
    @Test
    public void inviteIntoAGroup() throws Exception {
        signIn("13800000008");
        Activity book = open(AddressBookActivity.class);
        click(book, R.id.rela_group_chat);
        Activity groups = next();
        assertTrue(groups instanceof GroupListActivity);
        clickRow(groups, R.id.lv_my_group, 0);
        // As with a friend row, the group row's intent is read and then retargeted below.
        Intent setting = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        // the IM kit resolves its conversationSetting address to this screen
        Activity settings = open(setting.setClass(app, ConversationSettingActivity.class));
        assertShows(settings, "群组资料");
        assertShows(settings, "编辑");
        click(settings, R.id.all_operation_btn);
        Activity edit = next();
        assertTrue(edit instanceof EditGroupActivity);
        assertShows(edit, "编辑群资料");
        // The edit screen loads the group's current details before editing.
        assertTrue(sent("/mobileHandle/friends/newgroup.ashx", "getgroupbaseinfo").query.contains("groupid=88"));
        click(edit, R.id.iv_add);
        Activity invite = next();
        assertTrue(invite instanceof InviteActivity);
        AdapterView<?> contacts = invite.findViewById(R.id.lv_link_man);
        // Waits for exactly the two contacts the loop below invites.
        assertTrue(AppHost.waitUntil(() -> contacts.getAdapter().getCount() == 2, 5000));
        assertBarBesideList(invite, R.id.lv_link_man);
        for (int i = 0; i < 2; i++) {
            // Each row's own invite button is clicked on a freshly built view, which sends one
            // request per contact.
            contacts.getAdapter().getView(i, null, contacts).findViewById(R.id.tv_invite).performClick();
            AppHost.waitUntil(() -> true, 0);
        }
        assertTrue(AppHost.waitUntil(() -> server.requests("/mobileHandle/friends/newfriend.ashx", "invitejoingroup").size() == 2, 5000));
        // Each invite is reduced to group:user and the pairs are sorted, so the check holds
        // whatever order the requests were sent in.
        String invited = server.requests("/mobileHandle/friends/newfriend.ashx", "invitejoingroup").stream()
                .map(r -> r.params.get("groupid") + ":" + r.params.get("username")).sorted().collect(java.util.stream.Collectors.joining(" "));
        assertEquals("88:13900000001 88:13900000006", invited);
        // Success is shown in a dialog, not a toast, so the latest dialog's view tree is searched
        // for the text.
        assertTrue("no dialog shows 邀请已发送", AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("邀请已发送"), 5000));
        // back on the edit screen, 完成编辑 keeps the empty description empty
        invite.finish();
        click(edit, R.id.tv_check);
        StubServer.Request update = sent("/mobileHandle/friends/newgroup.ashx", "updategroupinfo");
        assertEquals("装修交流群", update.params.get("groupname"));
        // An empty description is sent as an empty string, not dropped or replaced.
        assertEquals("", update.params.get("groupdesc"));
    }
}
