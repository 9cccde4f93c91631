/*
 * Tests the main activity's tabs against the test server and a fake watch, reading results from
 * view text, server records and OssService objects. signIn gives the user a 9000-step goal, and
 * tv_sport_step is expected to show that goal minus the day's steps. main opens MainActivity
 * through screens and selects a tab index (0 home, 2 discover, 4 mine); tap and stepPage follow a
 * click into the next screen. texts flattens a view tree into "|"-separated strings, so one check
 * can search a whole card or list. Some tests clear stores shared across the JVM first.
 */
package n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvara.common.network.oss.OssService;
import com.evvara.common.storage.DeviceDao;
import com.evvara.common.storage.HomeCardManager;
import com.evvara.common.storage.NewsCacheMgr;
import com.evvara.common.storage.model.HomeCardModel;
import com.evvara.common.utils.DateUtil;
import com.evvara.commponent.module.data.HealthData;
import com.evvara.commponent.module.bi.PageEventConstants;
import com.evvara.commponent.module.data.HiDataManager;
import com.evvara.module.device.lib.FakeWatch;
import com.evvara.module.data.DataDb;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hh.hts.R;

import org.junit.After;
import org.junit.Before;
import testutil.TestWatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import co.RankActivity;
import h.MainActivity;
import i.LoginActivity;
import m.BI;
import stubserver.HomeRoutes;
import testutil.Screens;
import testutil.TestBackend;

/** The main tabs' pages: home dashboard and its card editor, the mine tab, discover news and news channels. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Every screen a test opens goes through this instance, so closeScreens can close them after
     * the test.
     */
    private final Screens screens = new Screens();

    @Before
    public void bindWatchService() {
        // Called before each test, before the watch service is bound.
        TestBackend.server();
        TestWatch.bind();
    }

    @After
    public void closeScreens() {
        screens.close();
    }

    private static String signIn() {
        // goalNum 9000 underlies the to-go figures: 3000 steps leave 6000, 6000 leave 3000, and
        // 5734 leave 3266.
        JsonObject user = new JsonObject();
        user.addProperty("email", "ann@example.com");
        user.addProperty("nickname", "Ann");
        user.addProperty("info", 3);
        user.addProperty("height", 170);
        user.addProperty("goalNum", 9000);
        return String.valueOf(TestBackend.signIn(user).getUid());
    }

    private MainActivity main(int tab) {
        // Each call builds a new MainActivity; tests that call it twice read the second one, which
        // is created after the state changed in between.
        MainActivity main = screens.open(MainActivity.class, null).setup().get();
        main.getMBinding().tabLayout.getTabAt(tab).select();
        return main;
    }

    /**
     * Walks depth first: a TextView, including subclasses such as Button, gives its text plus "|",
     * a ViewGroup gives its children's texts in order, and any other view gives nothing. A card
     * holding "72.4" and "kg" yields "72.4|kg|".
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static void layout(View view) {
        // Exact width 1080 and a height of at most 4000, then laid out at the measured height, so
        // a RecyclerView creates holders without a real window.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The steps card shows today's steps against the goal and uploads them; the menu bar comes from the server. */
    @Test
    public void homeDashboard() {
        String uid = signIn();
        // The two menu entries differ only in platform, and only the "2" entry is expected, as the
        // count of 1 below shows.
        HomeRoutes.addMenu(TestBackend.server(), JsonParser.parseString("{\"menuName\":\"Breathe\",\"jumpParam\":\"41\",\"platform\":\"2\"}").getAsJsonObject());
        HomeRoutes.addMenu(TestBackend.server(), JsonParser.parseString("{\"menuName\":\"Other phone\",\"jumpParam\":\"41\",\"platform\":\"1\"}").getAsJsonObject());
        // One hour after the start of today, so the record counts for today.
        long hour = DateUtil.getDayStartTime() + 3600;
        // One hour holds 3000 steps: with the 9000 goal the card should show 6000, and the
        // server's steps map should get 3000 under today's yyyyMMdd key.
        HiDataManager.INSTANCE.saveData(HealthData.Companion.createStep(10000, hour, "Phone", "Phone", 3000, 120));

        MainActivity main = main(0);
        TestBackend.waitFor(() -> texts(main.findViewById(R.id.ll_sport)).contains("6000"));
        TestBackend.waitFor(() -> TestBackend.server().user(uid).has("steps"));
        assertEquals(3000, TestBackend.server().user(uid).getAsJsonObject("steps").get(DateUtil.toString(System.currentTimeMillis(), "yyyyMMdd")).getAsInt());
        RecyclerView menu = main.findViewById(R.id.rvMenu);
        // The adapter is set asynchronously, so null is checked before reading its text.
        TestBackend.waitFor(() -> menu.getAdapter() != null && texts(menuRow(menu)).contains("Breathe"));
        assertEquals(1, menu.getAdapter().getItemCount());
    }

    /**
     * The watch's hours and its day summary (which adds the hour in progress) count once: ring, step page,
     * ranking upload; the step page's day chart and the watch's hourly list show the hours only.
     */
    @Test
    public void watchStepsCountedOnce() {
        String uid = signIn();
        TestWatch.connect();
        // FakeWatch's mac and name are stored with DeviceDao before any screen opens.
        com.evvara.common.storage.model.DeviceModel watch = new com.evvara.common.storage.model.DeviceModel();
        watch.setMac(FakeWatch.mac);
        watch.setName(FakeWatch.name);
        DeviceDao.saveDevice(watch);
        FakeWatch.clearRecords();
        int[] hours = {1500, 2300, 700, 1234};
        // The four hours sum to 1500 + 2300 + 700 + 1234 = 5734, while the day summary reports
        // 6000; counting once means totals of 6000, not 5734 + 6000 = 11734.
        for (int i = 0; i < hours.length; i++) FakeWatch.addHour(TestWatch.plantedHour(i), hours[i], 60, 0, 0, 0, 0);
        FakeWatch.stepsToday = 6000;

        MainActivity main = main(0);
        TextView toGo = main.findViewById(R.id.tv_sport_step);
        // The 9000 goal minus the 6000 summary leaves 3000 to go.
        TestBackend.waitFor(() -> toGo.getText().toString().contains("3000"));
        String today = DateUtil.toString(System.currentTimeMillis(), "yyyyMMdd");
        TestBackend.waitFor(() -> TestBackend.server().user(uid).has("steps")
                && TestBackend.server().user(uid).getAsJsonObject("steps").get(today).getAsInt() == 6000);
        Activity page = stepPage(main);
        TextView total = page.findViewById(com.hh.hre.thh.R.id.total_step);
        TestBackend.waitFor(() -> total.getText().toString().equals("6000"));
        // tv_step is expected to show the last hour, 1234.
        assertEquals("1234", ((TextView) page.findViewById(com.hh.hre.thh.R.id.tv_step)).getText().toString());
        RecyclerView sources = page.findViewById(com.hh.hre.thh.R.id.recycler_view);
        // The source list is laid out by hand, so child 0 exists and can be clicked.
        layout(sources);
        assertTrue(sources.getChildAt(0).isShown());
        sources.getChildAt(0).performClick();
        Activity hourly = screens.open(bh.DL.class, shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView rows = hourly.findViewById(com.hh.hre.thh.R.id.recyclerview);
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // Exactly the four planted hours are listed, and no row carries the 6000 summary.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertFalse(texts(menuRow(rows)).contains("6000"));
    }

    /** Every home card shows a name and none twice, also in the holders reused after "Edit cards". */
    @Test
    public void homeCardsNotBlank() {
        signIn();
        MainActivity main = main(0);
        RecyclerView cards = main.findViewById(R.id.rv_data);
        assertCardsDrawn(cards);
        // The last adapter position holds the edit entry, which starts its screen for result so
        // the result can be fed back.
        View edit = cards.findViewHolderForAdapterPosition(cards.getAdapter().getItemCount() - 1).itemView;
        assertTrue(edit.isShown());
        edit.performClick();
        Intent toEdit = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity editor = screens.open(BJ.class, toEdit).setup().get();
        RecyclerView grid = editor.findViewById(R.id.recycler_view);
        layout(grid);
        // Deletes the first card in the editor grid and saves through the menu icon; RESULT_OK
        // with no data then goes back to the main screen.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDel).performClick();
        ((a.TopBar) editor.findViewById(R.id.m_top_bar)).getIvMenu().performClick();
        shadowOf(main).receiveResult(toEdit, Activity.RESULT_OK, null);
        // The second check runs on the same RecyclerView, so it covers holders rebound after the
        // edit.
        assertCardsDrawn(cards);
    }

    /** Taps Home's shown steps card and opens the step page it starts. */
    private Activity stepPage(MainActivity main) {
        // Clicks ll_sport, which must be shown, and builds bg.DI from the intent it started.
        return tap(main, main.findViewById(R.id.ll_sport), bg.DI.class);
    }

    private static void assertCardsDrawn(RecyclerView cards) {
        // Runs pending main-looper tasks, so posted adapter updates are applied before measuring.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // An UNSPECIFIED height lets the list lay out every item instead of only those fitting a
        // screen.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        cards.layout(0, 0, 1080, cards.getMeasuredHeight());
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            // Hidden cards are skipped; each shown card needs text beyond the separators, and
            // seen.add returning false means another card already had the same text.
            if (!card.isShown()) continue;
            String text = texts(card);
            assertFalse("blank card " + i, text.replace("|", "").trim().isEmpty());
            assertTrue("card twice: " + text, seen.add(text));
        }
    }

    /** The tip bar stays hidden until a tip is set (the keep-alive tip, with its title). */
    @Test
    public void homeTipBar() {
        signIn();
        // The first MainActivity is built before the tip is set and the second after it, so the
        // tip bar is read from a newly created screen.
        assertFalse(main(0).findViewById(R.id.notify_view).isShown());
        com.evvara.common.storage.NotifyViewManager.setKeepAliveTip(true);
        MainActivity main = main(0);
        assertTrue(main.findViewById(R.id.notify_view).isShown());
        assertEquals(main.getString(R.string.keep_alive_setting_title),
                ((TextView) main.findViewById(R.id.notify_view).findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Home puts the watch's records in the health cloud, each once however often the day is synced; after the
     * local store is lost, Home brings them back, steps too.
     */
    @Test
    public void healthCloudRoundTrip() {
        String uid = signIn();
        // A 10001 record of value 77 from device AA is stored locally before the watch connects.
        HiDataManager.INSTANCE.saveData(HealthData.create(10001, System.currentTimeMillis() / 1000, "AA", 77));
        TestWatch.connect();
        FakeWatch.clearRecords();
        int[] hours = {1500, 2300, 700, 1234};
        // Only the first three hours are planted at first, 4500 steps, while the summary already
        // says 5734.
        for (int i = 0; i < 3; i++) FakeWatch.addHour(TestWatch.plantedHour(i), hours[i], 60, 0, 0, 0, 0);
        FakeWatch.stepsToday = 5734;
        main(0);
        String key = "health/" + uid + "/10001.json";
        // Objects are keyed "health/", then the uid, then the record type, one JSON file per type.
        TestBackend.waitFor(() -> OssService.INSTANCE.get(key) != null);
        String steps = "health/" + uid + "/10000.json";
        // After the first Home load the step object must carry the 5734 summary.
        TestBackend.waitFor(() -> String.valueOf(OssService.INSTANCE.get(steps)).contains(":5734"));
        // The fourth hour of 1234 is added and Home is opened again; the hours now sum to 5734.
        FakeWatch.addHour(TestWatch.plantedHour(3), hours[3], 60, 0, 0, 0, 0);
        main(0);
        TestBackend.waitFor(() -> String.valueOf(OssService.INSTANCE.get(steps)).contains("\"value_step_shallow\":1234"));
        // Five entries are expected: after the first sync three hours and one summary, then one
        // new hour. Storing the first three hours again would have raised the count above five.
        assertEquals(5, JsonParser.parseString(OssService.INSTANCE.get(steps)).getAsJsonArray().size());
        // The watch is emptied and the local health table deleted, so the values shown next can
        // only come from the cloud.
        FakeWatch.clearRecords();
        FakeWatch.stepsToday = 0;
        DataDb.Companion.get(RuntimeEnvironment.getApplication()).delete("health", null, null);

        MainActivity again = main(0);
        RecyclerView cards = again.findViewById(R.id.rv_data);
        TestBackend.waitFor(() -> texts(menuRow(cards)).contains("77"));
        // The 9000 goal minus the restored 5734 steps gives the expected 3266 to go.
        TestBackend.waitFor(() -> ((TextView) again.findViewById(R.id.tv_sport_step)).getText().toString().contains("3266"));
        Activity page = stepPage(again);
        TextView total = page.findViewById(com.hh.hre.thh.R.id.total_step);
        TestBackend.waitFor(() -> total.getText().toString().equals("5734"));
    }

    /** A page left sends its start and end events, and the server stores them. */
    @Test
    public void pageEventsStored() {
        String uid = signIn();
        MainActivity main = main(0);
        View steps = main.findViewById(R.id.ll_sport);
        assertTrue(steps.isShown());
        steps.performClick();
        // The step screen is only created and paused; the test expects that pause alone sends the
        // pageEnd event for PAGE_HOME_STEP.
        screens.open(bg.DI.class, shadowOf(main).getNextStartedActivity()).setup().pause();
        TestBackend.waitFor(() -> TestBackend.server().events().toString().contains("\"pageEnd\",\"name\":\"" + PageEventConstants.PAGE_HOME_STEP));
        // The stored event carries the user's uid as a string.
        assertTrue(TestBackend.server().events().toString().contains("\"uid\":\"" + uid));
    }

    /** A new account reads one unit, metric, on Settings (from the mine tab) and on the step page (from Home). */
    @Test
    public void newAccountReadsOneUnit() {
        signIn();
        MainActivity mine = main(4);
        // Settings is reached from the mine tab; the single "|" shows that tv_set_unit holds just
        // the unit_gongzhi label.
        Activity settings = tap(mine, mine.findViewById(R.id.ll_my_setting), k.SettingActivity.class);
        assertEquals(settings.getString(R.string.unit_gongzhi) + "|", texts(settings.findViewById(R.id.tv_set_unit)));
        MainActivity main = main(0);
        Activity page = stepPage(main);
        // The step page's distance unit is expected to be the unit_gongli label.
        assertEquals(page.getString(R.string.unit_gongli) + "|", texts(page.findViewById(R.id.distance_unit)));
    }

    /** The weight card names its unit; a metric user's card opens the weight page in kg, an imperial user's card shows lb. */
    @Test
    public void weightInUserUnit() {
        signIn();
        // A weight record of 72.4 from the phone, expected on the card as "72.4 kg".
        HiDataManager.INSTANCE.saveData(HealthData.create(10011, System.currentTimeMillis() / 1000, "Phone", 72.4f));
        MainActivity main = main(0);
        RecyclerView cards = main.findViewById(R.id.rv_data);
        TestBackend.waitFor(() -> texts(menuRow(cards)).contains("72.4 kg|"));
        View card = null;
        // The last child whose text contains the kg value is taken as the weight card; if none
        // matched, card stays null and tap fails.
        for (int i = 0; i < cards.getChildCount(); i++) if (texts(cards.getChildAt(i)).contains("72.4 kg|")) card = cards.getChildAt(i);
        Activity page = tap(main, card, bs.EJ.class);
        TestBackend.waitFor(() -> texts(page.findViewById(com.hh.hre.thh.R.id.tv_weight_value)).equals("72.4|"));
        assertEquals("kg|", texts(page.findViewById(com.hh.hre.thh.R.id.tv_weight_unit)));

        // Switching unit to 2 converts the shown weight: 72.4 kg × 2.20462 ≈ 159.6 lb.
        com.evvara.common.storage.model.UserModel user = com.evvara.common.storage.UserDao.getUser();
        user.setUnit(2);
        com.evvara.common.storage.UserDao.saveUser(user);
        // A new MainActivity is opened to read the changed unit.
        RecyclerView imperial = main(0).findViewById(R.id.rv_data);
        TestBackend.waitFor(() -> texts(menuRow(imperial)).contains("159.6 lb|"));
    }

    /** Home's sleep card shows a night under an hour (45 min) by its minutes, not dashes. */
    @Test
    public void shortNightOnSleepCard() {
        signIn();
        HomeCardManager.getInstance().clear(); // an earlier test of this JVM may have hidden the sleep card
        // A sleep record starting one hour before today's start, with 45 as its last value, which
        // the card should show as minutes.
        HiDataManager.INSTANCE.saveData(HealthData.Companion.createSleep(10005, DateUtil.getDayStartTime() - 3600, "AA", "Watch", 2, 45));
        RecyclerView cards = main(0).findViewById(R.id.rv_data);
        TestBackend.waitFor(() -> texts(menuRow(cards)).contains(" h 45 min|"));
    }

    /** Taps the shown view and opens the screen it starts. */
    private Activity tap(Activity from, View view, Class<? extends Activity> to) {
        // The view must be shown, so a click on a hidden view fails the test instead of doing
        // nothing.
        assertTrue(view.isShown());
        view.performClick();
        // Builds the given class from the intent the click started; that intent's target is not
        // compared with the class.
        return screens.open(to, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static View menuRow(RecyclerView menu) {
        // Lays the list out and returns the list itself, so texts reads every laid-out row rather
        // than a single one.
        layout(menu);
        return menu;
    }

    /** A card moved to the hidden grid and saved leaves the home cards of the watch; back saves nothing. */
    @Test
    public void editHomeCards() {
        // No user is signed in here; the test works on the cards stored for whatever mac DeviceDao
        // returns.
        String mac = DeviceDao.getLastDeviceMac();
        int shown = HomeCardManager.getInstance().getShowCards(mac).size();
        Activity back = screens.open(BJ.class, null).setup().get();
        RecyclerView grid = back.findViewById(R.id.recycler_view);
        layout(grid);
        // First pass: delete a card and leave with back; the shown count must not change.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDel).performClick();
        ((a.TopBar) back.findViewById(R.id.m_top_bar)).getIvBack().performClick();
        assertEquals(shown, HomeCardManager.getInstance().getShowCards(mac).size());

        Activity edit = screens.open(BJ.class, null).setup().get();
        grid = edit.findViewById(R.id.recycler_view);
        layout(grid);
        // The first card's type is read from the adapter before it is deleted, so it can be found
        // in the hidden list afterwards.
        int type = ((HomeCardModel) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) grid.getAdapter()).getItem(0)).getType();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDel).performClick();
        ((a.TopBar) edit.findViewById(R.id.m_top_bar)).getIvMenu().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        List<HomeCardModel> hidden = HomeCardManager.getInstance().getHideCards(mac);
        // The removed card is expected at the end of the hidden list, and the shown list shrinks
        // by exactly one.
        assertEquals(type, hidden.get(hidden.size() - 1).getType());
        assertEquals(shown - 1, HomeCardManager.getInstance().getShowCards(mac).size());
    }

    /** The mine tab shows the user and opens ranking; signed out it shows the default name and sends to login. */
    @Test
    public void mineTab() {
        signIn();
        MainActivity main = main(4);
        assertEquals("Ann", ((TextView) main.findViewById(R.id.userName)).getText().toString());
        main.findViewById(R.id.ll_my_rank).performClick();
        assertEquals(RankActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // removeUser clears the local user; a new MainActivity must show the tip6 default name and
        // send rank taps to LoginActivity.
        com.evvara.common.storage.UserDao.removeUser();
        MainActivity signedOut = main(4);
        assertEquals(signedOut.getString(R.string.tip6), ((TextView) signedOut.findViewById(R.id.userName)).getText().toString());
        signedOut.findViewById(R.id.ll_my_rank).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
    }

    /** Discover shows one tab per server channel and the channel's news list. */
    @Test
    public void discoverNews() {
        signIn();
        // Today's channel titles may be cached by an earlier test of this JVM.
        com.evvara.common.storage.CacheManager.INSTANCE.remove("cache_news_title");
        // Two channels with one article each; only the first article has all its fields.
        HomeRoutes.addNews(TestBackend.server(), "Health", JsonParser.parseString(
                "{\"title\":\"Sleep well\",\"src\":\"Daily\",\"time\":\"2026-12-17\",\"url\":\"https://news.example/1\"}").getAsJsonObject());
        HomeRoutes.addNews(TestBackend.server(), "Sport", JsonParser.parseString("{\"title\":\"Run\"}").getAsJsonObject());

        MainActivity main = main(2);
        // The Discover fragment is found by type among the attached fragments; get throws if there
        // is none.
        m.FindFragment discover = (m.FindFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof m.FindFragment).findFirst().get();
        TabLayout channels = discover.getView().findViewById(R.id.tab_layout);
        TestBackend.waitFor(() -> channels.getTabCount() == 2);
        // Tabs follow the order the channels were added, Health then Sport, which is also the
        // cached title list.
        assertEquals("Sport", channels.getTabAt(1).getText().toString());
        assertEquals(List.of("Health", "Sport"), NewsCacheMgr.getNewsTitle());
        // Each channel's articles are cached separately under its title.
        TestBackend.waitFor(() -> NewsCacheMgr.getNewsList("Health") != null);
        assertEquals("Sleep well", NewsCacheMgr.getNewsList("Health").get(0).getTitle());
    }

    /** The first three channels start selected, a fourth is refused, and the choice is kept on back. */
    @Test
    public void chooseNewsChannels() {
        // Four titles are saved before the screen opens.
        NewsCacheMgr.saveNewsTile(List.of("A", "B", "C", "D"));
        Activity screen = screens.open(BI.class, null).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_preference);
        ((android.widget.CompoundButton) screen.findViewById(R.id.m_switch)).setChecked(true);
        // With the switch turned on, all four channels are expected in the list.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 4);
        layout(list);
        // With three channels already selected, tapping the fourth is refused with the limit
        // toast.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(screen.getString(R.string.limit_exceeded), TestBackend.toastText());
        // Unselecting A frees a slot; the list is laid out again before D is tapped.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        layout(list);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        ((a.TopBar) screen.findViewById(R.id.top_bar)).getIvBack().performClick();
        // Back keeps the choice: the toggle stays on and the saved list holds B and D but not A.
        assertTrue(NewsCacheMgr.getPreferenceToggle());
        String saved = NewsCacheMgr.getNewsPreferenceList();
        assertTrue(saved.contains("\"D\"") && saved.contains("\"B\""));
        assertFalse(saved.contains("\"A\""));
    }
}
