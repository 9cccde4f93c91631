/*
 * Exercises the family and friends screens end to end under Robolectric against a StubServer
 * obtained from TestBackend. Before each test, signIn() grants location permissions, signs in as
 * Ann and keeps her uid in me. Helpers then seed the server directly: user() creates another
 * account, link() writes mutual member entries, and FriendRoutes sets locations and daily health.
 * Each test opens a screen and drives clicks. It answers any permission editor started for a
 * result through receiveResult with a FamilyMemberModel, then polls the server's JSON or the views
 * with TestBackend.waitFor until the expected state appears.
 */
package s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvara.common.network.entity.friend.FamilyMemberModel;
import com.evvara.common.storage.UserDao;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hh.hts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubserver.FriendRoutes;
import stubserver.StubServer;
import testutil.TestBackend;
import testutil.TestWatch;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * Server whose per-user JSON the tests seed before opening screens and inspect afterwards.
     */
    private StubServer server;
    /**
     * My own uid as a string: the key for server.user(me) and the value expected in requests and
     * invite links.
     */
    private String me;

    @Before
    public void signIn() {
        server = TestBackend.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        JsonObject user = new JsonObject();
        user.addProperty("nickname", "Ann");
        TestBackend.signIn(user);
        // Read after signing in, so me is the uid of the signed-in account.
        me = String.valueOf(UserDao.getUid());
    }

    /**
     * Creates a server account and returns its uid, which is read back from u after createSession;
     * that call is relied on to have put uid into the same object.
     */
    private String user(String name, String phone) {
        JsonObject u = new JsonObject();
        u.addProperty("nickname", name);
        u.addProperty("phone", phone);
        server.createSession(u);
        return u.get("uid").getAsString();
    }

    /** Makes a and b members of each other, each sharing ids with the other. */
    private void link(String a, String b, String remark, String ids) {
        // Two passes, a to b and then b to a. Only a's entry carries the remark, and b's gets a
        // JSON null from addProperty with a null String. Both share the same ids, and each members
        // array is created on first use.
        for (String[] p : new String[][]{{a, b}, {b, a}}) {
            JsonObject m = new JsonObject();
            m.addProperty("userId", p[1]);
            m.addProperty("remark", p[0].equals(a) ? remark : null);
            m.addProperty("shareIds", ids);
            m.addProperty("addTime", System.currentTimeMillis() / 1000);
            if (!server.user(p[0]).has("members")) server.user(p[0]).add("members", new JsonArray());
            server.user(p[0]).getAsJsonArray("members").add(m);
        }
    }

    private static String today() {
        // Locale.US keeps the digits ASCII whatever the default locale; the same key is passed to
        // FriendRoutes.setHealth for today's health.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The row view the list's adapter makes for position. */
    @SuppressWarnings("unchecked")
    private static android.view.View row(RecyclerView rv, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        // A fresh holder is created and bound rather than read from the list, so a row exists even
        // before layout; each call returns a new view bound to the adapter's current data.
        RecyclerView.ViewHolder holder = a.createViewHolder(rv, a.getItemViewType(position));
        a.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Carries over only userId, nickname and dataFunctionIds; every other field stays at the new
     * object's defaults.
     */
    private static FamilyMemberModel copy(FamilyMemberModel m) {
        FamilyMemberModel c = new FamilyMemberModel();
        c.setUserId(m.getUserId());
        c.setNickname(m.getNickname());
        c.setDataFunctionIds(m.getDataFunctionIds());
        return c;
    }

    private static Intent result(FamilyMemberModel model) {
        // Result for a permission editor, under the same familyMemberModel key that the editors'
        // own intents carry.
        return new Intent().putExtra("familyMemberModel", model);
    }

    /**
     * Page id 1 opens the family home, which lists me and my member; tapping the member shows their steps of today
     * from the server; the map's pulse brings no crash.
     */
    @Test
    public void familyHomeShowsMemberHealth() {
        // Uncaught errors from any thread are collected instead of ending the run. The list is
        // copy-on-write because the handler may run on other threads while the test reads it. The
        // old handler is restored before the list is checked.
        java.util.List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        String bob = user("Bob", "5550001");
        // Bob is linked with the remark "Dad" and all ids shared, then given a location and
        // today's step count.
        link(me, bob, "Dad", FriendRoutes.ALL_IDS);
        FriendRoutes.setLocation(server, bob, 31.2, 121.5, "Park Road 1", System.currentTimeMillis() / 1000);
        JsonObject health = new JsonObject();
        health.addProperty("step", 4321);
        FriendRoutes.setHealth(server, bob, today(), health);

        TestWatch.bind();
        // The main page opened with url "1" must start another activity, and that started intent
        // is used to build FriendHomeActivity.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), h.MainActivity.class).putExtra("url", "1");
        Intent open = shadowOf(Robolectric.buildActivity(h.MainActivity.class, page).setup().get()).getNextStartedActivity();
        FriendHomeActivity home = Robolectric.buildActivity(FriendHomeActivity.class, open).setup().get();
        RecyclerView heads = list(home, R.id.rv_user);
        // Three heads are expected in the list; position 1 is Bob.
        TestBackend.waitFor(() -> heads.getAdapter().getItemCount() == 3);
        row(heads, 1).performClick();
        TextView steps = home.findViewById(R.id.tv_step);
        // 4321 is the step count seeded for Bob under today(); it appears only after Bob's row has
        // been tapped and his health loaded.
        TestBackend.waitFor(() -> "4321".equals(steps.getText().toString()));
        // The name shown is the remark from link(), not Bob's nickname.
        assertEquals("Dad", ((TextView) row(heads, 1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Park Road 1", ((TextView) home.findViewById(R.id.tv_address)).getText().toString());
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    /** Deleting from the member page ends the membership on the server and returns RESULT_OK. */
    @Test
    public void memberPageDeletesMember() {
        String bob = user("Bob", "5550002");
        link(me, bob, "Dad", FriendRoutes.ALL_IDS);
        FamilyMemberModel model = new FamilyMemberModel();
        model.setUserId(Long.parseLong(bob));
        model.setNickname("Dad");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class).putExtra("familyMemberModel", model);
        MemberDetailActivity page = Robolectric.buildActivity(MemberDetailActivity.class, open).setup().get();

        // The more button shows a list dialog; item 1 leads to a confirm dialog, whose right
        // button performs the delete.
        page.findViewById(R.id.iv_more).performClick();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(1);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // The page finishes once the delete has gone through, and only then are the result and
        // both member arrays checked.
        TestBackend.waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // link() gave each side one entry, so both arrays must now be empty.
        assertEquals(0, server.user(me).getAsJsonArray("members").size());
        assertEquals(0, server.user(bob).getAsJsonArray("members").size());
    }

    /** The permission editor returns the new name and items, and the member page saves them on the server. */
    @Test
    public void editMemberNameAndPermissions() {
        String bob = user("Bob", "5550003");
        link(me, bob, "Dad", FriendRoutes.ALL_IDS);
        FamilyMemberModel model = new FamilyMemberModel();
        model.setUserId(Long.parseLong(bob));
        model.setNickname("Dad");
        model.setDataFunctionIds("5,67");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), FamilyPermissionEditActivity.class)
                .putExtra("familyMemberModel", model).putExtra("type", 235);
        FamilyPermissionEditActivity editor = Robolectric.buildActivity(FamilyPermissionEditActivity.class, edit).setup().get();
        LinearLayout items = editor.findViewById(R.id.ll_items);
        // With ids "5,67", the second checkbox starts checked and the first unchecked.
        assertTrue(((CheckBox) items.getChildAt(1)).isChecked());
        assertFalse(((CheckBox) items.getChildAt(0)).isChecked());
        ((EditText) editor.findViewById(R.id.et_nickname)).setText("");
        editor.findViewById(R.id.tv_save).performClick();
        assertFalse(editor.isFinishing());
        ((EditText) editor.findViewById(R.id.et_nickname)).setText("Father");
        // Toggling the ninth item removes 67, so saving returns "5" from the starting "5,67".
        items.getChildAt(8).performClick();
        editor.findViewById(R.id.tv_save).performClick();
        FamilyMemberModel edited = copy((FamilyMemberModel) shadowOf(editor).getResultIntent().getSerializableExtra("familyMemberModel"));
        assertEquals("5", edited.getDataFunctionIds());

        Intent open = new Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class).putExtra("familyMemberModel", copy(model));
        MemberDetailActivity page = Robolectric.buildActivity(MemberDetailActivity.class, open).setup().get();
        page.findViewById(R.id.iv_more).performClick();
        // Item 0 of the more menu starts the editor for a result with the edit type; the test
        // answers it with the edited model instead of running that editor.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(KOKt.EDIT_PERMISSION_TYPE, started.getIntExtra("type", 0));
        shadowOf(page).receiveResult(started, Activity.RESULT_OK, result(edited));
        // mine is the JsonObject held in my members array, read on every poll; the check relies on
        // the server updating this entry in place rather than replacing it.
        JsonObject mine = server.user(me).getAsJsonArray("members").get(0).getAsJsonObject();
        TestBackend.waitFor(() -> "Father".equals(mine.get("remark").getAsString()));
        assertEquals("5", mine.get("shareIds").getAsString());
    }

    /** A pending request is listed; agreeing makes both members and opens the permission editor, refusing drops it. */
    @Test
    public void approveAndRefuseRequests() {
        String bob = user("Bob", "5550004"), cat = user("Cat", "5550005");
        // Two pending requests to me, from Bob and then Cat, each with status 0; the requests
        // array is created on first use.
        for (String from : new String[]{bob, cat}) {
            JsonObject req = new JsonObject();
            req.addProperty("userId", Long.parseLong(from));
            req.addProperty("nickname", server.user(from).get("nickname").getAsString());
            req.addProperty("status", 0);
            if (!server.user(me).has("requests")) server.user(me).add("requests", new JsonArray());
            server.user(me).getAsJsonArray("requests").add(req);
        }
        MemberManagementActivity page = Robolectric.buildActivity(MemberManagementActivity.class).setup().get();
        RecyclerView pending = list(page, R.id.m_recycler_view);
        TestBackend.waitFor(() -> pending.getAdapter().getItemCount() == 2);
        // Agreeing on Bob's row must add both memberships and then start the editor with the
        // passive type.
        row(pending, 0).findViewById(R.id.tv_agree).performClick();
        TestBackend.waitFor(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        Intent editor = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(FamilyPermissionEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(KOKt.PASSIVE_PERMISSION_TYPE, editor.getIntExtra("type", 0));
        assertEquals(bob, server.user(me).getAsJsonArray("members").get(0).getAsJsonObject().get("userId").getAsString());
        assertEquals(1, server.user(bob).getAsJsonArray("members").size());

        // The last row is taken because the list may have changed after agreeing. Refusing Cat
        // must empty the requests array without adding any membership for her.
        row(pending, pending.getAdapter().getItemCount() - 1).findViewById(R.id.tv_refuse).performClick();
        TestBackend.waitFor(() -> server.user(me).getAsJsonArray("requests").size() == 0);
        assertEquals(1, server.user(me).getAsJsonArray("members").size());
        assertFalse(server.user(cat).has("members"));
    }

    /** A scanned member code is looked up, the permission editor opens for an addable user, and the request reaches them. */
    @Test
    public void addMemberByScannedCode() {
        String bob = user("Bob", "5550006");
        AddFamilyActivity hub = Robolectric.buildActivity(AddFamilyActivity.class).setup().get();
        // The account entry opens the phone search page directly.
        hub.findViewById(R.id.ll_account).performClick();
        assertEquals(AccountFollowActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        hub.findViewById(R.id.ll_scan).performClick();
        Intent scan = shadowOf(hub).getNextStartedActivityForResult().intent;
        // A scanned link without a WKUserID parameter is rejected with a toast.
        shadowOf(hub).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://x.example/qr"));
        assertEquals(hub.getString(R.string.tip_21_0414_06), TestBackend.toastText());

        hub.findViewById(R.id.ll_scan).performClick();
        scan = shadowOf(hub).getNextStartedActivityForResult().intent;
        shadowOf(hub).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://x.example/qr?WKUserID=" + bob));
        Intent editor = null;
        // After a valid scan, other activities may be started for a result first; each is taken
        // off the queue until the permission editor's intent turns up.
        while (editor == null) {
            TestBackend.waitFor(() -> shadowOf(hub).peekNextStartedActivityForResult() != null);
            Intent next = shadowOf(hub).getNextStartedActivityForResult().intent;
            if (FamilyPermissionEditActivity.class.getName().equals(next.getComponent().getClassName())) editor = next;
        }
        assertEquals(KOKt.ACTIVE_PERMISSION_TYPE, editor.getIntExtra("type", 0));
        FamilyMemberModel found = (FamilyMemberModel) editor.getSerializableExtra("familyMemberModel");
        // The model gets a nickname and ids before being handed back, standing in for the editor's
        // choices.
        found.setNickname("Brother");
        found.setDataFunctionIds("27,67");
        shadowOf(hub).receiveResult(editor, Activity.RESULT_OK, result(found));
        TestBackend.waitFor(() -> server.user(bob).has("requests"));
        // The request must now sit with Bob, sent from me.
        assertEquals(me, server.user(bob).getAsJsonArray("requests").get(0).getAsJsonObject().get("userId").getAsString());
    }

    /** A phone number finds the user, adding asks them and the row then shows the request as sent. */
    @Test
    public void findAndAddByPhone() {
        String bob = user("Bob", "5550007");
        // The userPhone extra starts a search when the page opens, and it must find Bob as the
        // only row.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AccountFollowActivity.class).putExtra("userPhone", "5550007");
        AccountFollowActivity page = Robolectric.buildActivity(AccountFollowActivity.class, open).setup().get();
        RecyclerView rows = list(page, R.id.rv_follow_list);
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        TextView status = row(rows, 0).findViewById(R.id.tv_status);
        // Before adding, the status reads as the add label; tapping it opens the editor.
        assertEquals(page.getString(R.string.contact_tianjia), status.getText().toString());
        status.performClick();
        Intent editor = shadowOf(page).getNextStartedActivityForResult().intent;
        // Returning the editor's own model unchanged sends the request, and the row's status then
        // changes to the sent text.
        shadowOf(page).receiveResult(editor, Activity.RESULT_OK, result((FamilyMemberModel) editor.getSerializableExtra("familyMemberModel")));
        TestBackend.waitFor(() -> server.user(bob).has("requests"));
        TestBackend.waitFor(() -> {
            // A fresh row is bound on each poll, so the text reflects the adapter's current data.
            TextView s = row(rows, 0).findViewById(R.id.tv_status);
            return page.getString(R.string.tip_21_0712_).equals(s.getText().toString());
        });
    }

    /** An invitation link's user is shown and the add button sends them a request, then the page closes. */
    @Test
    public void acceptInvitationLink() {
        String bob = user("Bob", "5550008");
        // The userId extra names the inviting user, whose name the page loads.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CE.class).putExtra("userId", bob);
        CE page = Robolectric.buildActivity(CE.class, open).setup().get();
        TextView name = page.findViewById(R.id.tv_add_share_new_friend_user_name);
        TestBackend.waitFor(() -> "Bob".equals(name.getText().toString()));
        page.findViewById(R.id.tv_btn_add_share_friend).performClick();
        Intent editor = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(editor, Activity.RESULT_OK, result((FamilyMemberModel) editor.getSerializableExtra("familyMemberModel")));
        // The page finishes after the request is sent, and the server then holds it.
        TestBackend.waitFor(page::isFinishing);
        assertTrue(server.user(bob).has("requests"));
    }

    /** The explanation page shows its texts. */
    @Test
    public void explanationPage() {
        FriendExplainedActivity page = Robolectric.buildActivity(FriendExplainedActivity.class).setup().get();
        assertEquals(page.getString(R.string.tip_21_0812_01), ((TextView) page.findViewById(R.id.tv1)).getText().toString());
        assertEquals(page.getString(R.string.tip_21_0812_18), ((TextView) page.findViewById(R.id.tv11)).getText().toString());
    }

    /** Rules the member lookups rest on: myself, an unknown number, an existing member and a sent request. */
    @Test
    public void lookupRules() {
        String bob = user("Bob", "5550009"), cat = user("Cat", "5550010");
        // Bob is already a member with no shared ids; Cat is not linked.
        link(me, bob, "Dad", "");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AccountFollowActivity.class);
        AccountFollowActivity page = Robolectric.buildActivity(AccountFollowActivity.class, open).setup().get();
        EditText search = page.findViewById(R.id.et_search);
        RecyclerView rows = list(page, R.id.rv_follow_list);
        // Two searches in turn, by uid; each adds one row, so two rows are expected.
        for (String key : new String[]{bob, cat}) {
            search.setText(key);
            search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        }
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        for (FamilyMemberModel found : ((com.evvara.health.view.adapter.FriendByIdAdapter) rows.getAdapter()).getData())
            assertEquals(String.valueOf(found.getUserId()).equals(bob) ? 1 : 2, found.getStatus());
        // A number with no account gives a toast and leaves the two rows as they were; the
        // searches must not have sent Cat a request.
        search.setText("0000000");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        TestBackend.waitFor(() -> page.getString(R.string.tip_1026_1).equals(TestBackend.toastText()));
        assertEquals(2, rows.getAdapter().getItemCount());
        assertNull(server.user(cat).get("requests"));
    }
    /** The share card lists my health items of today, each under its own title, next to my address. */
    @Test
    public void shareMyLocationAndHealth() {
        // My location and today's health are seeded; the page must show the address and list three
        // items.
        FriendRoutes.setLocation(server, me, 31.2, 121.5, "Lake Street 5", System.currentTimeMillis() / 1000);
        JsonObject health = new JsonObject();
        health.addProperty("step", 5000);
        health.addProperty("distance", 3.2);
        health.addProperty("heartbeatMin", 60);
        health.addProperty("heartbeatMax", 120);
        FriendRoutes.setHealth(server, me, today(), health);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), v.MapShareActivity.class).putExtra("latitude", 31.2).putExtra("longitude", 121.5);
        v.MapShareActivity page = Robolectric.buildActivity(v.MapShareActivity.class, open).setup().get();
        RecyclerView grid = list(page, R.id.m_recycler_view);
        TestBackend.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals("Lake Street 5", ((TextView) page.findViewById(R.id.tv_location)).getText().toString());
        // Idles the main looper so the grid has laid out and position 1 has a holder.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Distance", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The poster page's share menu hands the captured poster to the share sheet. */
    @Test
    public void sharePoster() {
        // Storage permissions are granted before the page opens so the share path can capture the
        // poster.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        t.ShareFriendsHomeActivity page = Robolectric.buildActivity(t.ShareFriendsHomeActivity.class).setup().get();
        assertEquals(page.getString(R.string.tip43), ((TextView) page.findViewById(R.id.tv_bottom_tip)).getText().toString());
        ((a.TopBar) page.findViewById(R.id.m_top_bar)).tvMenu.performClick();
        // The share starts after the poster is captured, so the started activity is polled rather
        // than read at once.
        TestBackend.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
    }

    /** The special-attention tab loads the people I follow; its menu's invite shares my invitation link. */
    @Test
    public void specialAttentionTab() throws Exception {
        String bob = user("Bob", "5550011");
        link(me, bob, "Dad", FriendRoutes.ALL_IDS);
        HomeActivity tabs = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tab host's first fragment is the special-attention tab.
        SpecialAttentionFragment tab = (SpecialAttentionFragment) tabs.getSupportFragmentManager().getFragments().get(0);
        // mViewModel is private in BaseFragment, so it is read by reflection to check the loaded
        // friends without going through the views.
        java.lang.reflect.Field vm = com.evvara.common.base.BaseFragment.class.getDeclaredField("mViewModel");
        vm.setAccessible(true);
        com.evvara.health.module.friend.viewModel.FriendSpecialAttentionViewModel model =
                (com.evvara.health.module.friend.viewModel.FriendSpecialAttentionViewModel) vm.get(tab);
        TestBackend.waitFor(() -> model.getFriendsData().getValue() != null);
        // Two user entries are expected after the load, with Bob linked to me.
        assertEquals(2, model.getFriendsData().getValue().getUserInfos().size());

        android.view.View menu = ((a.TopBar) tab.getView().findViewById(R.id.topBar)).ivMenu;
        assertTrue(menu.isShown());
        menu.performClick();
        // The menu opens a popup, and its invite button must start CH.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnInvite).performClick();
        Intent invite = shadowOf(tabs).getNextStartedActivity();
        assertEquals(CH.class.getName(), invite.getComponent().getClassName());
        CH ch = Robolectric.buildActivity(CH.class, invite).setup().get();
        // The test takes the first intent started while CH is set up as the share; the text may be
        // wrapped in a chooser under EXTRA_INTENT, so the inner intent is used when present, and
        // it must end with "?userId=" and my uid.
        Intent share = shadowOf(ch).getNextStartedActivity();
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue((text == null ? share : text).getStringExtra(Intent.EXTRA_TEXT).endsWith("?userId=" + me));
    }

    /** Each tab of the friends tab host, picked from the bottom bar, shows its page's top-bar title. */
    @Test
    public void friendTabsTitled() {
        HomeActivity tabs = Robolectric.buildActivity(HomeActivity.class).setup().get();
        android.view.View voice = tabs.findViewById(R.id.navigation_voice);
        assertTrue(voice.isShown());
        // Picking the voice item in the bottom bar must select page 1 of the ViewPager2 once the
        // looper is idle.
        voice.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ((androidx.viewpager2.widget.ViewPager2) tabs.findViewById(R.id.view_pager2)).getCurrentItem());
        // Every fragment the tab host holds must show the same title string in its TopBar.
        for (androidx.fragment.app.Fragment tab : tabs.getSupportFragmentManager().getFragments()) {
            TextView title = ((a.TopBar) tab.getView().findViewById(R.id.topBar)).tvTitle;
            assertEquals(tabs.getString(R.string.tip_21_0812_01), title.getText().toString());
        }
    }
}
