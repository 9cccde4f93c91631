/*
 * Robolectric tests of the app's start-up path: splash and consent, routing by profile state, main
 * tabs and page ids, start-up permissions, the daily session check, deep links, QR login and a
 * workout started from the watch. Before each test the stub server is reached and the fake watch
 * bound; most tests then sign in a user built by user(info), open screens through the shared
 * Screens helper and follow the intents each screen starts. State is checked in AppConfigManager,
 * UserDao, CacheManager, the stub server and the frames sent to the fake watch. Screens are closed
 * after every test.
 */
package h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvara.common.GlobalLiveDataManager;
import com.evvara.common.event.MainNavigationEvent;
import com.evvara.common.storage.AppConfigManager;
import com.evvara.common.storage.CacheManager;
import com.evvara.common.storage.UserDao;
import com.evvara.common.temp.event.RefreshUserInfoEvent;
import com.evvara.common.utils.DateUtil;
import com.evvara.commponent.module.bi.NetWorkChangeBroadcast;
import com.google.android.material.tabs.TabLayout;
import com.evvara.module.device.lib.FakeWatch;
import com.google.gson.JsonObject;
import com.hh.hts.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import bz.SportRecordActivity;
import cn.IA;
import g.SplashActivity;
import i.LoginActivity;
import p.MotionRecordActivity;
import s.CE;
import testutil.NoExit;
import testutil.Screens;
import testutil.TestBackend;
import testutil.TestWatch;

/** The app's start: splash and privacy consent, main tabs and page routing, permissions, session guard, deep links. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Activities opened through this helper are the ones closeScreens shuts after each test.
     */
    private final Screens screens = new Screens();

    @Before
    public void bindWatchService() {
        // Runs before every test, so the stub server and the fake watch link exist before any
        // screen opens.
        TestBackend.server();
        TestWatch.bind();
    }

    @After
    public void closeScreens() {
        screens.close();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The info value chooses the route the splash takes: with 1 it starts IA with isInit true,
     * with 3 it goes to MainActivity (see splashRoutesByProfile).
     */
    private static JsonObject user(int info) {
        JsonObject user = new JsonObject();
        user.addProperty("email", "ann@example.com");
        user.addProperty("nickname", "Ann");
        user.addProperty("info", info);
        user.addProperty("height", 170);
        user.addProperty("weight", 60);
        user.addProperty("goalNum", 9000);
        return user;
    }

    /**
     * Opens SplashActivity through screens, so it is closed with the others after the test.
     */
    private Activity launch(Intent intent) {
        return screens.open(SplashActivity.class, intent).setup().get();
    }

    /**
     * Returns the class name of the next started activity, or null if none; each call takes that
     * intent off the shadow's queue, so a second call sees the following one.
     */
    private String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Collects text depth first: each TextView adds its text plus '|', and other view groups add
     * their children's output. A layout holding a title "A" and a button "B" yields "A|B|".
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** A first run shows the consent; agreeing stores it and opens login; declining closes the app. */
    @Test
    public void splashAsksConsentThenLogin() {
        // The package's launch intent, as sent on a first run when no consent is stored yet.
        Activity declined = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // tv_red declines: the splash finishes and the consent flag stays false.
        consent.findViewById(R.id.tv_red).performClick();
        assertTrue(declined.isFinishing());
        assertFalse(AppConfigManager.getConfig().isAgreePrivacy());

        // A second launch shows the dialog again because the decline stored nothing.
        Activity splash = launch(new Intent(app, SplashActivity.class));
        // tv_blue agrees: the flag is stored and login is started next.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_blue).performClick();
        assertTrue(AppConfigManager.getConfig().isAgreePrivacy());
        assertEquals(LoginActivity.class.getName(), next(splash));
    }

    /** Later runs go to first-run profile set-up, or to main with the user id of a share link. */
    @Test
    public void splashRoutesByProfile() {
        TestBackend.server();
        // Consent is stored first so the splash skips the dialog and routes by profile alone.
        AppConfigManager.getConfig().setAgreePrivacy(true);
        AppConfigManager.edit(AppConfigManager.getConfig());
        TestBackend.signIn(user(1));
        Intent setup = shadowOf(launch(new Intent(app, SplashActivity.class))).getNextStartedActivity();
        assertEquals(IA.class.getName(), setup.getComponent().getClassName());
        assertTrue(setup.getBooleanExtra("isInit", false));

        TestBackend.signIn(user(3));
        // The share link's userId query value, 42, is passed on to main as a string extra.
        Intent share = new Intent(Intent.ACTION_VIEW, Uri.parse("hanessfit://share.example?userId=42"));
        Intent main = shadowOf(launch(share)).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("42", main.getStringExtra("userId"));
        // The cold-started main screen opens the invitation of the link's user.
        Intent invite = shadowOf(screens.open(MainActivity.class, main).setup().get()).getNextStartedActivity();
        assertEquals(CE.class.getName(), invite.getComponent().getClassName());
    }

    /** The home menu's scan opens the scanner; the scanned code's login is confirmed as me, and only once. */
    @Test
    public void scanToLogIn() {
        String uid = String.valueOf(TestBackend.signIn(user(3)).getUid());
        // The stub server creates a pending QR login request; its string is what the scanner hands
        // back below.
        String request = stubserver.ProfileRoutes.requestQrLogin(TestBackend.server());
        // With camera permission already granted, the scan item can open the scanner without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = screens.open(MainActivity.class, null).setup().get();
        View menu = main.findViewById(R.id.iv_menu_more);
        assertTrue(menu.isShown());
        menu.performClick();
        android.widget.ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Idling lets the menu dialog's list lay out its rows before getChildAt is used.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.hi_menu_scan), ((TextView) items.getChildAt(1)).getText().toString());
        assertTrue(items.getChildAt(1).isShown());
        items.performItemClick(items.getChildAt(1), 1, 1);
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Answers the scanner request with the request string under SCAN_RESULT, as a real scan
        // would.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", request));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(i.QrLoginActivity.class.getName(), login.getComponent().getClassName());
        Activity confirm = screens.open(i.QrLoginActivity.class, login).setup().get();
        assertTrue(confirm.findViewById(R.id.tv_sure_login).isShown());
        confirm.findViewById(R.id.tv_sure_login).performClick();
        TestBackend.waitFor(confirm::isFinishing);
        // After confirmation the stub server records the request state as "3:" followed by the
        // confirming user's uid.
        assertEquals("3:" + uid, stubserver.ProfileRoutes.qrLoginState(TestBackend.server(), request));

        // Reopening the confirm screen with the same intent and dismissing it must leave the
        // stored state unchanged.
        Activity again = screens.open(i.QrLoginActivity.class, login).setup().get();
        again.findViewById(R.id.tv_dismiss).performClick();
        TestBackend.waitFor(again::isFinishing);
        assertEquals("3:" + uid, stubserver.ProfileRoutes.qrLoginState(TestBackend.server(), request));
    }

    /** Five tabs; navigation events, tab extras and page ids pick the screen. */
    @Test
    public void mainTabsAndRouting() {
        TestBackend.signIn(user(3));
        MainActivity main = screens.open(MainActivity.class, null).setup().get();
        TabLayout tabs = main.getMBinding().tabLayout;
        assertEquals(5, tabs.getTabCount());
        assertEquals(main.getString(R.string.hi_tab_discover), tabs.getTabAt(2).getText().toString());

        // A navigation event posted through the shared live data selects tab 4 and makes
        // MineFragment visible.
        GlobalLiveDataManager.Companion.getInstance().getMainNavigationLiveData().setValue(MainNavigationEvent.createSelectTab(4));
        assertEquals(4, tabs.getSelectedTabPosition());
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof t.MineFragment && f.isVisible()));

        // An "index" extra selects that tab; 9 is out of range for five tabs and is ignored, so
        // tab 3 stays selected.
        main.onNewIntent(new Intent().putExtra("index", 3));
        assertEquals(3, tabs.getSelectedTabPosition());
        main.onNewIntent(new Intent().putExtra("index", 9));
        assertEquals(3, tabs.getSelectedTabPosition());
        // A "userId" extra opens CE instead of switching tabs.
        main.onNewIntent(new Intent().putExtra("userId", "7"));
        assertEquals(CE.class.getName(), next(main));

        // Page id "26" maps to MotionRecordActivity; the queue is cleared before "99" so a null
        // result comes from the unknown id and not from a leftover intent.
        NavigationManager.Companion.goPage(main, "26");
        assertEquals(MotionRecordActivity.class.getName(), next(main));
        shadowOf(main).clearNextStartedActivities();
        NavigationManager.Companion.goPage(main, "99");
        assertNull(next(main));
    }

    /** Granted permissions start phone step counting and location, without the location explanation. */
    @Test
    public void startupPermissionChain() {
        TestBackend.signIn(user(3));
        // Reset to false so the wait below can only pass once this start sets it to true.
        GlobalLiveDataManager.Companion.getInstance().getStartStepLiveData().setValue(false);
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        screens.open(MainActivity.class, null).setup();
        TestBackend.waitFor(() -> Boolean.TRUE.equals(GlobalLiveDataManager.Companion.getInstance().getStartStepLiveData().getValue()));
        // Opening main must also register the network-change receiver.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof NetWorkChangeBroadcast));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // There may be no dialog at all; if there is one, it must not contain the location
        // explanation title.
        assertTrue(dialog == null || !texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.locationTitle)));

        // With location denied, a fresh main must show the location explanation dialog.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        screens.open(MainActivity.class, null).setup();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(app.getString(R.string.locationTitle)));
    }

    /** Once a day the token is checked; a dead session logs out and relaunches; a re-sync sends the profile to the watch. */
    @Test
    public void sessionGuardAndProfileSync() {
        TestBackend.signIn(user(3));
        TestWatch.connect();
        // Counts 0x02 frames sent so far, so the wait below only passes on a frame sent after this
        // point.
        int before = TestWatch.frames(0x02).size();
        // Registers this test so onRefreshed receives RefreshUserInfoEvent posts.
        EventBus.getDefault().register(this);
        MainActivity main = screens.open(MainActivity.class, null).setup().get();
        // Opening main stores today's start time under force_quit_key, marking the day's token
        // check as done.
        assertEquals(DateUtil.getDayStartTime(), CacheManager.INSTANCE.getLong("force_quit_key"));
        // Posts a type 2 refresh, then waits for a type 1 event and a new 0x02 frame to the watch.
        EventBus.getDefault().post(new RefreshUserInfoEvent(2));
        TestBackend.waitFor(() -> refreshed && TestWatch.frames(0x02).size() > before);
        assertTrue(UserDao.hasLogin());

        // The token is now "expired", but force_quit_key already holds today, so the next main
        // must not check again.
        com.evvara.common.storage.model.UserModel expired = UserDao.getUser();
        expired.setToken("expired");
        UserDao.saveUser(expired);
        screens.open(MainActivity.class, null).setup();
        // Fifty rounds of 20 ms looper time plus 10 ms real sleep give any background check time
        // to finish before the login is asserted.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        }
        assertTrue(UserDao.hasLogin());

        // Resetting the key to 0 forces the check on the next open; with the expired token the
        // session ends, login is cleared and the splash is started.
        CacheManager.INSTANCE.saveLong("force_quit_key", 0);
        assertTrue(NoExit.exits(() -> {
            screens.open(MainActivity.class, null).setup();
            TestBackend.waitFor(() -> !UserDao.hasLogin());
        }));
        assertFalse(UserDao.hasLogin());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        EventBus.getDefault().unregister(this);
        // Finishes the first main opened in this test.
        main.finish();
    }

    /**
     * Set by onRefreshed; because of |= it stays true once a type 1 event has arrived.
     */
    private boolean refreshed;

    @org.greenrobot.eventbus.Subscribe
    public void onRefreshed(RefreshUserInfoEvent event) {
        refreshed |= event.getType() == 1;
    }

    /** /main opens main for a signed-in user only; other paths and a rejected link with screens open do nothing. */
    @Test
    public void deepLinks() {
        // Signed out, /main starts nothing and the link screen finishes.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://app.example/main"));
        Activity signedOut = screens.open(DeeplinkActivity.class, link).setup().get();
        assertNull(next(signedOut));
        assertTrue(signedOut.isFinishing());

        TestBackend.signIn(user(3));
        assertEquals(MainActivity.class.getName(), next(screens.open(DeeplinkActivity.class, link).setup().get()));
        // Signed in, /health starts nothing; the rejected /def link also starts nothing and
        // finishes.
        Intent health = new Intent(Intent.ACTION_VIEW, Uri.parse("evvara://sample.example/health"));
        assertNull(next(screens.open(DeeplinkActivity.class, health).setup().get()));
        Intent def = new Intent(Intent.ACTION_VIEW, Uri.parse("evvara://sample.example/def"));
        Activity rejected = screens.open(DeeplinkActivity.class, def).setup().get();
        assertNull(next(rejected));
        assertTrue(rejected.isFinishing());
    }

    /** The watch's start request for an outdoor run, with the app in front, is accepted and opens the run's record screen; an unknown sport code is refused. */
    @Test
    public void watchStartsWorkout() {
        TestBackend.signIn(user(3));
        // All location permissions plus GPS on, so accepting an outdoor run is not blocked by
        // location checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = screens.open(MainActivity.class, null).setup().get();
        TestWatch.connect();
        // Clears earlier frames and intents so the assertions see only this exchange.
        FakeWatch.received.clear();
        shadowOf(main).clearNextStartedActivities();
        FakeWatch.push(0xE9, 0, 1, 0x01, 0x00);
        TestBackend.waitFor(() -> !TestWatch.frames(0xE9).isEmpty());
        // The app's reply to the 0xE9 request carries 0x02 at index 5 when it accepts.
        assertEquals(0x02, TestWatch.frames(0xE9).get(0)[5]);
        TestBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent run = shadowOf(main).getNextStartedActivity();
        assertEquals(SportRecordActivity.class.getName(), run.getComponent().getClassName());
        // The run screen gets type 256 and param_1 false.
        assertEquals(256, run.getIntExtra("type", 0));
        assertFalse(run.getBooleanExtra("param_1", true));

        // The same request with last byte 0x05 is refused: the second reply has 0x00 at index 5.
        FakeWatch.push(0xE9, 0, 1, 0x01, 0x05);
        TestBackend.waitFor(() -> TestWatch.frames(0xE9).size() == 2);
        assertEquals(0x00, TestWatch.frames(0xE9).get(1)[5]);
        // The navigation event is sticky: a main screen opened later would replay it.
        GlobalLiveDataManager.Companion.getInstance().getMainNavigationLiveData().setValue(MainNavigationEvent.createSelectTab(0));
    }
}
