/*
 * Robolectric tests for the relaxation features: breathing courses and sessions, the sound picker,
 * the music player with its timer and favourites, the members-only preview, and the
 * MusicPlayManager singleton. Before each test, seed fills the StubServer with a fixed catalogue
 * and registers every audio URL with ShadowMediaPlayer. A user is then signed in, and Rx
 * computation timers are pointed at a TestScheduler so that step advances them together with the
 * main looper in one-second ticks. Intents sent to MusicService are only recorded, so tests call
 * runService to deliver them. tearDown stops playback the same way and resets Rx.
 */
package bv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.evvara.common.network.entity.BasicResponse;
import com.evvara.common.storage.model.UserModel;
import com.evvara.feature.health.fatigue.fragment.CollectListFragment;
import com.evvara.feature.health.fatigue.fragment.DialogBotAuditionEnd;
import com.evvara.module.play.MusicPlayListener;
import com.evvara.module.play.MusicPlayManager;
import com.evvara.module.play.MusicService;
import com.evvara.module.play.models.MusicEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hh.hre.thh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubserver.BreathRoutes;
import stubserver.StubServer;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class RelaxTest {
    /**
     * Short names of the audio files. url turns each one into a media URL, and seed registers
     * every one of them with the media player shadow.
     */
    static final String[] AUDIO = {"rain", "ocean", "fan", "stream", "birds", "breath"};
    /**
     * Static, so the one MusicService built on first use is kept across the tests in this class,
     * and every runService call feeds that same instance.
     */
    private static MusicService service;
    /**
     * Installed as Rx's computation scheduler in setUp, so Rx timers fire only when step advances
     * it.
     */
    private final TestScheduler clock = new TestScheduler();
    private UserModel user;

    static String url(String name) {
        return "https://media.example/relax/" + name + ".mp3";
    }

    /**
     * Parses lenient JSON, such as the unquoted keys and single quotes that seed uses.
     */
    public static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    /** A catalogue: soothing tracks 1 and 2 (members only), white noise 3, their tabs, courses 10 and 11 (members only), sounds 20 and 21. */
    public static void seed() {
        // Reset first so that every test starts from the same catalogue.
        StubServer s = TestBackend.server();
        BreathRoutes.reset(s);
        String[] names = {"Rain", "Ocean", "Fan"};
        // Tracks 1 and 2 get category 3 and type 1; track 3 gets category 4 and type 2. Only track
        // 2, Ocean, has memberEnable 1, which memberPreview depends on.
        for (int i = 0; i < 3; i++)
            BreathRoutes.put(s, "music", json("{id:" + (i + 1) + ",name:'" + names[i] + "',categoryId:" + (i < 2 ? 3 : 4) + ",typeId:" + (i < 2 ? 1 : 2)
                    + ",memberEnable:" + (i == 1 ? 1 : 0) + ",duration:300,contentLabel:'calm,sleep',memberLabel:'deep',summary:'About " + names[i]
                    + "',favoritePages:'1',filePath:'" + url(AUDIO[i]) + "',descInfo:[{title:'Why',content:['Slows the breath']}]}"));
        // favourites expects three tabs with Soothing in second place.
        for (String tab : new String[]{"{parent:3,name:'Nature',categoryId:3,typeId:1}", "{parent:4,name:'Machines',categoryId:4,typeId:2}",
                "{parent:8,name:'Soothing',categoryId:3}", "{parent:8,name:'Noise',categoryId:4}"})
            BreathRoutes.put(s, "musicTabs", json(tab));
        // Both courses use the rhythm 4,7,8 and Stream (20) as their background sound. Course 11
        // is the members-only one.
        BreathRoutes.put(s, "breathTrains", json("{id:10,name:'4-7-8',rhythm:'4,7,8',memberEnable:0,summary:'Calm',filePath:'" + url("breath")
                + "',descInfo:[{title:'How',content:['Sit up']}],backgroundMusicId:20,backgroundMusicName:'Stream',backgroundMusicFile:'" + url("stream") + "'}"));
        BreathRoutes.put(s, "breathTrains", json("{id:11,name:'Box',rhythm:'4,7,8',memberEnable:1,filePath:'" + url("breath")
                + "',backgroundMusicId:20,backgroundMusicName:'Stream',backgroundMusicFile:'" + url("stream") + "'}"));
        BreathRoutes.put(s, "breathSounds", json("{id:20,name:'Stream',filePath:'" + url("stream") + "'}"));
        BreathRoutes.put(s, "breathSounds", json("{id:21,name:'Birds',filePath:'" + url("birds") + "'}"));
        // Each URL gets a 60 000 ms track with no preparation delay, so the shadow player can load
        // and prepare it.
        for (String a : AUDIO)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(a)), new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    /** Hands the intents the app sent to the music service on to it, as Android would, and runs what they start. */
    public static void runService() {
        // Robolectric records startService calls without running the service, so each recorded
        // intent is passed to onStartCommand in order until none is left. Idling the main looper
        // then runs whatever those commands posted.
        if (service == null) service = Robolectric.setupService(MusicService.class);
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            service.onStartCommand(intent, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A RecyclerView makes no item views until it is measured and laid out. A fixed 1000 by 2000
     * box is enough for the short lists here.
     */
    public static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    /** Taps item i of the list, or its child view of the id. */
    public static void tap(RecyclerView rv, int i, int child) {
        // Scrolling only requests a move. The second layout binds a holder for position i, so
        // there is one to look up.
        rv.scrollToPosition(i);
        rv.layout(0, 0, 1000, 2000);
        // A child of 0 clicks the whole item; any other value clicks the view with that id inside
        // the item.
        View item = rv.findViewHolderForAdapterPosition(i).itemView;
        (child == 0 ? item : item.findViewById(child)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static int count(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        // Returns 0 while no adapter has been set, so waitFor can poll before the server's answer
        // arrives.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Before
    public void setUp() {
        seed();
        // With favorites [3,1], track 3 starts as a favourite. That makes the first like tap in
        // playTrack a removal, and it gives favourites two entries.
        user = TestBackend.signIn(json("{nickname:'Ann',favorites:[3,1]}"));
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        // finishPlay only sends an intent. runService delivers it so that no track keeps playing
        // into the next test, and Rx then returns to its normal schedulers.
        MusicPlayManager.INSTANCE.finishPlay();
        runService();
        RxJavaPlugins.reset();
    }

    private JsonObject stored() {
        // The server's copy of the signed-in user, looked up by uid, which is where records and
        // favourites land.
        return TestBackend.server().user(String.valueOf(user.getUid()));
    }

    /** The course list shows the server's courses; a course opens its set-up with its id. */
    @Test
    public void courseList() {
        BreathTrainCourseActivity courses = Robolectric.buildActivity(BreathTrainCourseActivity.class).setup().get();
        // Two courses are seeded, and position 1 is course 11, the second one added.
        TestBackend.waitFor(() -> count(courses.getWindow().getDecorView(), R.id.recyclerView) == 2);
        tap(list(courses.getWindow().getDecorView(), R.id.recyclerView), 1, 0);
        Intent next = shadowOf(courses).getNextStartedActivity();
        assertEquals(BreathTrainDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11, next.getLongExtra("id", 0));
    }

    /** One second of the session's timers (Rx and the main looper). */
    private void step() {
        // The session timers run on both Rx and main-looper posts, so one tick moves each of them
        // by one second.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Set-up with a picked background sound and 3 minutes, a timed session with it, the record and the share card. */
    @Test
    public void breathingSession() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BreathTrainDetailActivity.class).putExtra("id", 10L);
        BreathTrainDetailActivity setUp = Robolectric.buildActivity(BreathTrainDetailActivity.class, open).setup().get();
        TestBackend.waitFor(() -> text(setUp, R.id.tvTitle).equals("4-7-8"));
        // 3 minutes is 180 s. At 19 s per breath that makes 9 whole breaths, and 9 × 19 = 171 s is
        // the length that is passed on to the session.
        assertEquals("9 breaths in 3 min", text(setUp, R.id.tvTip));
        assertEquals("Stream", text(setUp, R.id.tvMusicName));

        setUp.findViewById(R.id.ivSelect).performClick();
        Intent pick = shadowOf(setUp).getNextStartedActivity();
        FB sounds = Robolectric.buildActivity(FB.class, pick).setup().get();
        TestBackend.waitFor(() -> count(sounds.getWindow().getDecorView(), R.id.recyclerView) == 2);
        // Item 1 is Birds (21), and tapping it plays the sound through the service.
        tap(list(sounds.getWindow().getDecorView(), R.id.recyclerView), 1, 0);
        runService();
        assertEquals(21, MusicService.getPlayMusicId());
        assertTrue(MusicService.isPlaying());
        ((a.TopBar) sounds.findViewById(R.id.titleBar)).tvMenu.performClick();
        // Robolectric does not hand a finished activity's result back, so the picker's result code
        // and intent are delivered to the set-up screen by hand.
        shadowOf(setUp).receiveResult(pick, shadowOf(sounds).getResultCode(), shadowOf(sounds).getResultIntent());
        assertEquals("Birds", text(setUp, R.id.tvMusicName));

        setUp.findViewById(R.id.btnStart).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent start = shadowOf(setUp).getNextStartedActivity();
        // param_2 carries the session length: 171 s rather than the 180 s that was picked.
        assertEquals(171.0, start.getDoubleExtra("param_2", 0), 0);
        FC session = Robolectric.buildActivity(FC.class, start).setup().get();
        // Runs at most 400 simulated seconds and stops as soon as the summary text appears. The
        // short sleep lets work on other threads progress between ticks.
        for (int i = 0; i < 400 && text(session, R.id.tvFinish03).isEmpty(); i++) {
            step();
            runService();
            Thread.sleep(2);
        }
        TestBackend.waitFor(() -> !text(session, R.id.tvFinish03).isEmpty());
        assertEquals(View.VISIBLE, session.findViewById(R.id.btnShare).getVisibility());
        // n is read from the server rather than assumed to be 1, and every record must hold 171
        // seconds.
        JsonArray records = stored().getAsJsonArray("breathRecords");
        for (int i = 0; i < records.size(); i++) assertEquals(171, records.get(i).getAsJsonObject().get("seconds").getAsInt());
        int n = records.size();
        // Minutes use integer division, so one session gives 171 / 60 = 2, shown as "1 sessions, 2
        // min in total".
        assertEquals(n + " sessions, " + n * 171 / 60 + " min in total", text(session, R.id.tvFinish03));

        session.findViewById(R.id.btnShare).performClick();
        FD card = Robolectric.buildActivity(FD.class, shadowOf(session).getNextStartedActivity()).setup().get();
        assertEquals("4-7-8", text(card, R.id.tvTitle));
        assertEquals(n + " times", text(card, R.id.tvBout));
    }

    /** Start tapped while the course is still on its way does nothing, and the course then shows. */
    @Test
    public void startBeforeCourseLoads() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BreathTrainDetailActivity.class).putExtra("id", 10L);
        BreathTrainDetailActivity setUp;
        synchronized (TestBackend.server()) { // the server answers no request meanwhile
            setUp = Robolectric.buildActivity(BreathTrainDetailActivity.class, open).setup().get();
            View start = setUp.findViewById(R.id.btnStart);
            assertTrue(start.isShown());
            start.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // No session starts, because the course has not loaded yet.
            assertNull(shadowOf(setUp).getNextStartedActivity());
        }
        // Once the lock is released, the held request is answered and the title appears.
        TestBackend.waitFor(() -> text(setUp, R.id.tvTitle).equals("4-7-8"));
    }

    /** Opens members-only course 11 as a non-member, picks 30 s and starts the session. */
    private ActivityController<FC> startAudition() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BreathTrainDetailActivity.class).putExtra("id", 11L);
        BreathTrainDetailActivity setUp = Robolectric.buildActivity(BreathTrainDetailActivity.class, open).setup().get();
        TestBackend.waitFor(() -> text(setUp, R.id.tvTitle).equals("Box"));
        assertEquals(View.VISIBLE, setUp.findViewById(R.id.tvVipTip).getVisibility());
        ((WheelPicker) setUp.findViewById(R.id.wheelPicker)).setSelectedItemPosition(9, false);
        // The wheel was set to position 9 just above, and the param_2 check below confirms that
        // this means 30 s.
        setUp.findViewById(R.id.btnStart).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent start = shadowOf(setUp).getNextStartedActivity();
        assertEquals(30.0, start.getDoubleExtra("param_2", 0), 0);
        ShadowChoreographer.setPaused(true); // animation frames come with the clock, as on a device, not ahead of it
        // Returns the controller rather than the activity, so that leaveAuditionEarly can drive
        // the activity's lifecycle through to destroy.
        return Robolectric.buildActivity(FC.class, start).setup();
    }

    /** A members-only course gives a non-member a 30 s audition (before its two 19 s rounds end) that ends in the VIP offer, with no record. */
    @Test
    public void memberCourseAudition() {
        FC session = startAudition().get();
        // After 32 ticks the session clock reads 29 s and no offer is showing. Within the next two
        // ticks the 30 s audition ends, before the two 19 s rounds (38 s) would.
        for (int i = 0; i < 32; i++) step();
        assertNull(session.getSupportFragmentManager().findFragmentByTag("dialog_vip"));
        assertEquals("00:00:29", text(session, R.id.tvDuration));
        for (int i = 0; i < 2; i++) step();
        assertTrue(session.getSupportFragmentManager().findFragmentByTag("dialog_vip") instanceof DialogBotAuditionEnd);
        // An audition stores no breathRecords entry.
        assertNull(stored().get("breathRecords"));
    }

    /** Leaving the audition early stops its timers, so nothing reaches the closed screen. */
    @Test
    public void leaveAuditionEarly() {
        ActivityController<FC> controller = startAudition();
        FC session = controller.get();
        for (int i = 0; i < 13; i++) step();
        View back = session.findViewById(R.id.btnBack);
        assertTrue(back.isShown());
        back.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(session.isFinishing());
        // finish only marks the activity as finishing in Robolectric. Pause, stop and destroy run
        // its teardown so that its timers are released.
        controller.pause().stop().destroy();
        // 40 more ticks would pass the 30 s mark. If the clock still reads 10 s and no offer is
        // showing, nothing fired after the screen was left.
        for (int i = 0; i < 40; i++) step();
        assertEquals("00:00:10", text(session, R.id.tvDuration));
        assertNull(session.getSupportFragmentManager().findFragmentByTag("dialog_vip"));
    }

    /** A track plays at once, a 15-minute timer stops it, and the favourite toggles on the server. */
    @Test
    public void playTrack() {
        // Track 3 is Fan, and with param_1 true it is playing after runService, as asserted below.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MusicPlayActivity.class).putExtra("id", 3L).putExtra("param_1", true);
        MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class, open).setup().get();
        TestBackend.waitFor(() -> text(player, R.id.tvMusicName).equals("Fan"));
        runService();
        assertTrue(MusicService.isPlaying());
        assertEquals(3, MusicService.getPlayMusicId());

        player.findViewById(R.id.clSelect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NF picker = (NF) player.getSupportFragmentManager().findFragmentByTag("duration_dialog");
        View sheet = picker.requireView();
        ((WheelPicker) sheet.findViewById(R.id.wheelPicker)).setSelectedItemPosition(2, false);
        // Wheel position 2, set just above, is the 15-minute timer.
        sheet.findViewById(R.id.btnOK).performClick();
        // 59.5 s into a 15-minute timer leaves 840.5 s, which is shown as 14:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(59_500));
        assertEquals("14:00", text(player, R.id.tvDuration));
        // Running past the full 15 minutes stops playback, and after runService the service is no
        // longer initialised.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        runService();
        assertFalse(MusicService.isInit());

        // Track 3 starts in the favourites, so the first tap removes it and the second adds it
        // back, which the server then holds.
        player.findViewById(R.id.btnLike).performClick();
        TestBackend.waitFor(() -> "Removed from favourites".equals(TestBackend.toastText()));
        player.findViewById(R.id.btnLike).performClick();
        TestBackend.waitFor(() -> "Added to favourites, shown in Stress".equals(TestBackend.toastText()));
        assertTrue(stored().getAsJsonArray("favorites").contains(new com.google.gson.JsonPrimitive(3)));
    }

    /** A members-only track from the hub's row opens the preview for a non-member: 30 s of it, then it stops. */
    @Test
    public void memberPreview() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MemberMusicActivity.class).putExtra("id", 2L);
        MemberMusicActivity preview = Robolectric.buildActivity(MemberMusicActivity.class, open).setup().get();
        // Waits for both the title and the one-item list.
        TestBackend.waitFor(() -> text(preview, R.id.tvTitle).equals("Ocean") && count(preview.getWindow().getDecorView(), R.id.recyclerView) == 1);
        // A duration of 300 s is shown as 5min.
        assertEquals("5min", text(preview, R.id.tvMin));
        preview.findViewById(R.id.ivPlay).performClick();
        runService();
        assertEquals(2, MusicService.getPlayMusicId());
        assertTrue(MusicService.isPlaying());
        // 10 s into the 30 s preview, 20 s remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("00:20", text(preview, R.id.tvTip));
        // 31 s in total passes the 30 s limit, so playback is finished and the tip text changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        runService();
        assertFalse(MusicService.isInit());
        assertEquals("Preview over. Members hear the full track", text(preview, R.id.tvTip));

        // The list's item is track 1. Its play button opens the full player with param_1 true
        // instead of playing the track here.
        tap(list(preview.getWindow().getDecorView(), R.id.recyclerView), 0, R.id.ivPlay);
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(MusicPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getLongExtra("id", 0));
        assertTrue(next.getBooleanExtra("param_1", false));
    }

    /** Favourites come in tabs of the hub's categories; the first lists all, newest first; play opens the player. */
    @Test
    public void favourites() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CollectMoreActivity.class).putExtra("from", 0);
        CollectMoreActivity more = Robolectric.buildActivity(CollectMoreActivity.class, open).setup().get();
        // Three tabs, with Soothing as the second one.
        TestBackend.waitFor(() -> more.getMBinding().slidingTabLayout.getTabCount() == 3);
        assertEquals("Soothing", more.getMBinding().slidingTabLayout.getTitleView(1).getText().toString());
        Fragment all = more.getSupportFragmentManager().getFragments().get(0);
        // The first list holds both favourites, 3 and 1. Item 0 being track 1 shows that the entry
        // last in the user's array is listed first.
        TestBackend.waitFor(() -> count(all.requireView(), R.id.recyclerview) == 2);
        tap(list(all.requireView(), R.id.recyclerview), 0, R.id.ivPlay);
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(MusicPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getLongExtra("id", 0));
        assertTrue(next.getBooleanExtra("param_1", false));
    }

    /** The manager plays a list through the service: next and previous wrap, pause toggles, stop ends; listeners hear it. */
    @Test
    public void backgroundPlayback() {
        List<Boolean> states = new ArrayList<>();
        MusicPlayListener listener = new MusicPlayListener() {
            public void onProgressChange(int progress, int duration) {}
            public void onMusicPlayStateChange(boolean isPlay, long musicId) { states.add(isPlay); }
            public void onPrepared() {}
        };
        MusicPlayManager.INSTANCE.registerProgressListener(listener);
        // Registered twice. The checks below look only at the last state and at whether any true
        // was heard, so they hold whether or not the duplicate is kept.
        MusicPlayManager.INSTANCE.registerProgressListener(listener);
        ArrayList<MusicEntity> tracks = new ArrayList<>();
        tracks.add(new MusicEntity(1, url("rain"), "Rain", null, null));
        tracks.add(new MusicEntity(2, url("ocean"), "Ocean", null, null));
        // Starts at music id 2, the last of the two tracks, in album 7.
        MusicPlayManager.INSTANCE.startPlay(tracks, 2, 7);
        runService();
        assertEquals(2, MusicPlayManager.INSTANCE.getPlayMusicId());
        assertEquals(7, MusicPlayManager.INSTANCE.getPlayAlbumId());
        // Next from the last track wraps round to the first (1), and previous from the first wraps
        // back to 2.
        MusicPlayManager.INSTANCE.playNext();
        runService();
        assertEquals(1, MusicPlayManager.INSTANCE.getPlayMusicId());
        MusicPlayManager.INSTANCE.playPre();
        runService();
        assertEquals(2, MusicPlayManager.INSTANCE.getPlayMusicId());
        // playPause stops playback when playing and resumes it when paused. Each toggle takes
        // effect only once runService has delivered it.
        MusicPlayManager.INSTANCE.playPause();
        runService();
        assertFalse(MusicPlayManager.INSTANCE.isPlaying());
        MusicPlayManager.INSTANCE.playPause();
        runService();
        assertTrue(MusicPlayManager.INSTANCE.isPlaying());
        MusicPlayManager.INSTANCE.finishPlay();
        runService();
        assertFalse(MusicPlayManager.INSTANCE.isInit());
        assertEquals(Boolean.FALSE, states.get(states.size() - 1));
        assertTrue(states.contains(true));
        // The manager is a singleton, so the listener is removed to keep it from hearing later
        // tests.
        MusicPlayManager.INSTANCE.unregisterProgressListener(listener);
    }
}
