/*
 * Robolectric tests for the sport area: the cycling page and its GO button, the prompt for an
 * unfinished workout, the live workout screen fed by the tracking service CS, the route from a
 * course page and a training plan into the sport tab, the outdoor map line, phone step counting,
 * the first-run guide and the sport music screens. Every test starts from setUp, which signs in
 * the shared user, grants activity and location permissions and switches GPS on. openPage sets
 * host and page, so text, nextStarted and any click on the cycling page must come after it. save
 * and unfinished write and read workout records through HiDataManager, and press clicks a button
 * on the latest dialog.
 */
package com.evvara.health.view.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evvara.common.event.MainNavigationClassify;
import com.evvara.common.storage.AppConfigManager;
import com.evvara.common.storage.SportMusicManager;
import com.evvara.health.view.dialog.MaskGuideDialog;
import com.evvara.module.play.MusicService;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.util.DataSource;

import bv.RelaxTest;
import com.evvara.commponent.module.h5.api.CourseJsApi;
import ca.GB;
import ca.GC;
import ca.GD;
import stubserver.BreathRoutes;
import stubserver.StubServer;

import com.evvara.common.GlobalLiveDataManager;
import com.evvara.common.base.BaseCallback;
import com.evvara.commponent.module.data.HiDataManager;
import com.evvara.commponent.module.data.SportData;
import com.evvara.module.device.work.step.PhoneStepManager;
import com.google.gson.JsonObject;
import com.hh.hts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ba.CS;
import bz.SportActivity;
import bz.SportRecordActivity;
import testutil.TestBackend;
import testutil.TestWatch;

@RunWith(RobolectricTestRunner.class)
public class SportTest {
    /**
     * Robolectric's application for the running test; the location and sensor managers and the
     * bind-service and started-activity shadows all come from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity host;
    private CyclingFragment page;
    /**
     * The same object is passed to TestBackend.signIn in setUp, and
     * sportTabFollowsCourseStartAndPlan adds a "trainPlan" to it later, after that sign-in.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        user = new JsonObject();
        user.addProperty("unit", 1);
        TestBackend.signIn(user);
        // goOpensWorkout's own description requires these grants for GO to open the workout, so
        // every test starts with them in place.
        shadowOf(app).grantPermissions("android.permission.ACTIVITY_RECOGNITION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION");
        // GPS is on by default; pageRules switches it off after the page is open to reach the GPS
        // dialog.
        gps(true);
    }

    /**
     * Changes only the GPS provider's enabled flag on the shadow LocationManager; other providers
     * keep their state.
     */
    private void gps(boolean on) {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /**
     * setup() takes the bare host through create, start and resume, commitNow attaches the
     * fragment at once so requireView works straight after, and idling the main looper runs any
     * work the fragment posted while loading.
     */
    private void openPage() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = new CyclingFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * requireView throws if openPage has not run, and the cast assumes the id names a TextView.
     */
    private String text(int id) {
        return ((TextView) page.requireView().findViewById(id)).getText().toString();
    }

    /**
     * start is in seconds, because callers build it from currentTimeMillis / 1000, and
     * unfinishedWorkout later compares it with the long "timeStamp" extra. Only type, start,
     * distance and sync state vary; the other create arguments are fixed. The record is returned
     * so a test can compare its start time with what the app later sends.
     */
    private static SportData save(int type, long start, int distance, int state) {
        SportData d = new SportData().create(0, "Phone", type, start, 600, 0, 10f, distance, "Phone", 0);
        d.setSyncState(state);
        HiDataManager.INSTANCE.replaceSportData(d);
        return d;
    }

    /**
     * requestUncompletedData answers through a callback, so the list and a one-element flag array
     * collect the answer, since the anonymous class can only capture effectively final locals.
     * waitFor polls until the callback has run, and the list is empty when no unfinished record is
     * left.
     */
    private static List<SportData> unfinished() {
        List<SportData> out = new ArrayList<>();
        boolean[] done = {false};
        HiDataManager.INSTANCE.requestUncompletedData(new BaseCallback<List<SportData>>() {
            @Override
            public void callback(int code, List<SportData> t) {
                out.addAll(t);
                done[0] = true;
            }
        });
        TestBackend.waitFor(() -> done[0]);
        return out;
    }

    /**
     * Waits until some activity start is queued. peekNextStartedActivity leaves it in the queue,
     * and getNextStartedActivity then removes it, so the following call sees the next start.
     */
    private Intent nextStarted() {
        TestBackend.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * A button id means different things in different dialogs: btn_right resumes in
     * unfinishedWorkout and discards in liveWorkout, while btn_left gives up or dismisses. The
     * assertion makes sure the latest dialog is still showing and not a dismissed earlier one.
     */
    private static void press(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(buttonId).performClick();
    }

    /** On the cycling page GO, with GPS on and the permissions granted, opens the live workout for cycling. */
    @Test
    public void goOpensWorkout() {
        openPage();
        page.requireView().findViewById(R.id.btnGO).performClick();
        Intent next = nextStarted();
        assertEquals(SportActivity.class.getName(), next.getComponent().getClassName());
        // The class doc names this the cycling workout, and 258 is the type value the GO button
        // must pass for it.
        assertEquals(258, next.getIntExtra("type", 0));
        assertTrue(next.getBooleanExtra("param_1", false));
    }

    /** The total adds finished rides only; no outdoor workout for 3 days shows the reminder; GPS off stops at its dialog. */
    @Test
    public void pageRules() {
        // Start times are in seconds. The records are a finished cycling ride 3 days old (12340),
        // an uploaded ride 4 days old (1000) and a type 256 workout 5 days old (5000). The
        // expected total 12340 + 1000 = 13340 shows as "13.34"; counting the 5000 as well would
        // give "18.34".
        long now = System.currentTimeMillis() / 1000;
        save(258, now - 3 * 86400, 12340, 0);
        save(258, now - 4 * 86400, 1000, SportData.STATE_UPLOADED);
        save(256, now - 5 * 86400, 5000, 0);
        openPage();
        TestBackend.waitFor(() -> text(R.id.tv_value).equals("13.34"));
        // The newest workout is 3 days old, which is the case in which the method's doc says the
        // reminder view appears.
        TestBackend.waitFor(() -> page.requireView().findViewById(R.id.sport_notify_view).getVisibility() == View.VISIBLE);
        gps(false);
        page.requireView().findViewById(R.id.btnGO).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // btn_left closes the GPS dialog; peek then shows that no workout was started, and it
        // consumes nothing.
        press(com.hh.uhi.R.id.btn_left);
        assertTrue(shadowOf(host).peekNextStartedActivity() == null);
    }

    /** GO with an unfinished workout asks first: continue resumes it; give up deletes it and goes on to a new one. */
    @Test
    public void unfinishedWorkout() {
        // A temporary record started 600 s ago is the unfinished workout that GO must find.
        SportData left = save(258, System.currentTimeMillis() / 1000 - 600, 500, SportData.STATE_TEMPORARY);
        openPage();
        page.requireView().findViewById(R.id.btnGO).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Continue resumes in SportRecordActivity, and the start time of the saved record is
        // passed as "timeStamp".
        press(com.hh.uhi.R.id.btn_right);
        Intent resume = nextStarted();
        assertEquals(SportRecordActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals(left.getStartTime(), resume.getLongExtra("timeStamp", 0));
        page.requireView().findViewById(R.id.btnGO).performClick();
        // getLatestDialog still returns the first, dismissed dialog here, so waiting for isShowing
        // is what ensures the second prompt is up. That prompt appears because continuing did not
        // remove the record.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        press(com.hh.uhi.R.id.btn_left);
        assertEquals(SportActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Giving up must have deleted the temporary record, because no uncompleted data is left
        // after the new workout opens.
        assertTrue(unfinished().isEmpty());
    }

    /**
     * An indoor run on the live screen runs the tracking service: it counts time, steps and the watch's real-time
     * heart rate, pauses, and a stop under 100 m offers to discard the workout, which deletes its record.
     */
    @Test
    public void liveWorkout() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // A step-counter sensor registered with the shadow manager gives the workout a counter to
        // listen to; step() then feeds it readings.
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowSensors.addSensor(counter);
        CS service = Robolectric.setupService(CS.class);
        // Binding to CS's ComponentName now returns this instance's binder, so the activity talks
        // to the same service object the test created.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CS.class), service.onBind(new Intent()));
        // The method's doc calls type 257 an indoor run.
        Intent intent = new Intent(app, SportActivity.class).putExtra("type", 257).putExtra("param_1", true);
        SportActivity live = Robolectric.buildActivity(SportActivity.class, intent).setup().get();
        TextView duration = live.findViewById(com.hh.hre.rht.R.id.data_1_tv);
        // "00:00:0x" other than "00:00:00" means the timer has counted at least one and fewer than
        // ten seconds. By then the running workout must exist as exactly one unfinished record.
        TestBackend.waitFor(() -> duration.getText().toString().startsWith("00:00:0") && !duration.getText().toString().equals("00:00:00"));
        assertEquals(1, unfinished().size());
        // Events sent before any listener is registered reach no one, so the test waits for the
        // registration first.
        TestBackend.waitFor(() -> !shadowSensors.getListeners().isEmpty());
        // The counter reports running totals: the first reading 1000 is the baseline, and 1012 −
        // 1000 = 12 is the step count shown.
        step(shadowSensors, counter, 1000);
        step(shadowSensors, counter, 1012);
        TextView steps = live.findViewById(com.hh.hre.rht.R.id.data_5_tv);
        TestBackend.waitFor(() -> steps.getText().toString().equals("12"));
        // With the watch connected, the pushed frame ends in the value 120 that the heart-rate
        // field must then display.
        TestWatch.connect();
        com.evvara.module.device.lib.FakeWatch.push(0x31, 0x0a, 120);
        TextView heart = live.findViewById(com.hh.hre.rht.R.id.data_6_tv);
        TestBackend.waitFor(() -> heart.getText().toString().equals("120"));
        // Pausing is what makes the stop button visible, and stop answers to a long click, not a
        // short one.
        live.findViewById(com.hh.hre.rht.R.id.iv_pause).performClick();
        View stop = live.findViewById(com.hh.hre.rht.R.id.iv_stop);
        TestBackend.waitFor(() -> stop.getVisibility() == View.VISIBLE);
        stop.performLongClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // btn_right discards here. An indoor workout of seconds is under 100 m, so discarding is
        // offered; the screen finishes, and its record's deletion is awaited because it is not
        // immediate.
        press(com.hh.uhi.R.id.btn_right);
        assertTrue(live.isFinishing());
        TestBackend.waitFor(() -> unfinished().isEmpty());
    }

    /**
     * A course page's "start" shows the sport tab and opens my plan (once); today's run there shows the
     * sport tab's outdoor-run page.
     */
    @Test
    public void sportTabFollowsCourseStartAndPlan() {
        // The plan starts at today's day start, and runningList holds today's ISO day-of-week
        // number (Monday 1 to Sunday 7), so today is a run day. There are no courses.
        JsonObject plan = new JsonObject();
        plan.addProperty("startTime", com.evvara.common.utils.DateUtil.getDayStartTime());
        com.google.gson.JsonArray runs = new com.google.gson.JsonArray();
        runs.add(java.time.LocalDate.now().getDayOfWeek().getValue());
        plan.add("runningList", runs);
        plan.add("courseList", new com.google.gson.JsonArray());
        user.add("trainPlan", plan);
        TestWatch.bind();
        h.MainActivity main = Robolectric.buildActivity(h.MainActivity.class).setup().get();
        com.evvara.commponent.module.h5.H5Config config = new com.evvara.commponent.module.h5.H5Config.Builder().setUrl("https://app.example/course.html").build();
        config.setApiList(new ArrayList<>(List.of(new CourseJsApi())));
        // The course page runs in z.CR with a CourseJsApi, which the WebView registers under the
        // JavaScript name "android"; the next line calls it as a page script would.
        z.CR web = Robolectric.buildActivity(z.CR.class, new Intent(app, z.CR.class).putExtra("config", config)).setup().get();
        ((CourseJsApi) shadowOf((android.webkit.WebView) web.findViewById(com.hh.lhe.hh5.R.id.web_view)).getJavascriptInterface("android")).course_StartCourse();
        shadowOf(Looper.getMainLooper()).idle();
        // Tab position 1 is the sport tab that the course start must select.
        assertEquals(1, main.getMBinding().tabLayout.getSelectedTabPosition());
        Intent entry = shadowOf(main).getNextStartedActivity();
        assertEquals(cr.TrainListActivity.class.getName(), entry.getComponent().getClassName());
        // A second MainActivity must start nothing, because the plan opens only once; the check
        // reads the application-wide start queue.
        Robolectric.buildActivity(h.MainActivity.class).setup();
        assertTrue(shadowOf(app).getNextStartedActivity() == null);

        cr.TrainListActivity list = Robolectric.buildActivity(cr.TrainListActivity.class, entry).setup().get();
        // TrainListActivity finishes itself on its own and leaves its next start, the plan detail,
        // in its queue.
        TestBackend.waitFor(list::isFinishing);
        cr.TrainDetailActivity detail = Robolectric.buildActivity(cr.TrainDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView weeks = detail.findViewById(com.hh.hre.she.R.id.recyclerview);
        // The outer list holds one week, and its inner RecyclerView holds seven day cells once
        // bound.
        TestBackend.waitFor(() -> weeks.getChildCount() == 1
                && ((RecyclerView) weeks.getChildAt(0).findViewById(com.hh.hre.she.R.id.recyclerview)).getChildCount() == 7);
        // The plan begins at today's day start, so the first day cell of the first week is today.
        View today = ((RecyclerView) weeks.getChildAt(0).findViewById(com.hh.hre.she.R.id.recyclerview)).getChildAt(0);
        assertTrue(today.isShown());
        today.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking today's run must turn the sport tab's pager to item 1, the outdoor-run page.
        assertEquals(1, main.sportFragment.getMBinding().viewPager2.getCurrentItem());
    }

    /** On an outdoor run the live screen's map line grows with each fix the tracking service's location client delivers. */
    @Test
    public void liveTrack() {
        CS service = Robolectric.setupService(CS.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CS.class), service.onBind(new Intent()));
        Intent intent = new Intent(app, SportActivity.class).putExtra("type", 256).putExtra("param_1", true);
        SportActivity live = Robolectric.buildActivity(SportActivity.class, intent).setup().get();
        // One child in the map container means the map view was added for an outdoor run (type
        // 256).
        assertEquals(1, ((ViewGroup) live.findViewById(com.hh.hre.rht.R.id.fl_map_container)).getChildCount());
        // the Google location client needs Play services, which the host lacks: hand its callback the fixes
        Object locator = ((kotlin.Lazy<?>) ReflectionHelpers.getField(service, "mLocationManager$delegate")).getValue();
        // The Kotlin lazy field holds the service's location wrapper; a non-empty listener set
        // means the service has subscribed, so fixes handed over from now on reach the activity.
        TestBackend.waitFor(() -> !((java.util.Set<?>) ReflectionHelpers.getField(locator, "listeners")).isEmpty());
        Object client = ReflectionHelpers.getField(locator, "location");
        LocationCallback callback = ReflectionHelpers.getField(client, "locationCallback");
        // Each step of 0.0009° latitude is about 100 m north; the third fix also moves 0.0011°
        // east.
        double[][] fixes = {{22.5400, 114.0600}, {22.5409, 114.0600}, {22.5418, 114.0611}};
        for (int i = 0; i < fixes.length; i++) {
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(fixes[i][0]);
            here.setLongitude(fixes[i][1]);
            here.setAccuracy(5f);
            // Accuracy of 5 m and times one second apart give each fix a newer timestamp than the
            // one before.
            here.setTime(System.currentTimeMillis() + i * 1000L);
            callback.onLocationResult(LocationResult.create(Collections.singletonList(here)));
            // n is an effectively final copy of i + 1 for the lambda. Each fix must add exactly
            // one point, so after the third the line has 3.
            int n = i + 1;
            TestBackend.waitFor(() -> line(live).size() == n);
        }
        LatLng last = line(live).get(2);
        // The last point must be the third fix, within 0.01°.
        assertEquals(22.5418, last.latitude, 0.01);
        assertEquals(114.0611, last.longitude, 0.01);
    }

    /**
     * "line" is the activity's private Polyline, read by reflection.
     */
    private static List<LatLng> line(SportActivity live) {
        return ((Polyline) ReflectionHelpers.getField(live, "line")).getPoints();
    }

    /** Once the activity permission is granted, the app's signal starts the phone's own step counting in the watch service. */
    @Test
    public void phoneStepCounting() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Without a step-counter sensor there would be nothing for PhoneStepManager to register
        // on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        TestWatch.bind();
        // Setting the start-step LiveData to true is the app's signal, and idling the looper
        // delivers it to observers before the listener check.
        GlobalLiveDataManager.Companion.getInstance().getStartStepLiveData().setValue(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(sensors).hasListener(PhoneStepManager.INSTANCE));
    }

    private static void step(ShadowSensorManager sensors, Sensor sensor, float total) {
        // The cumulative total goes in values[0]; the fixed timestamp of 1 is enough here.
        SensorEvent event = SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{total}).setTimestamp(1).build();
        sensors.sendSensorEventToListeners(event);
    }
    /** The sport tab's first visit shows the guide; it pages on with "Next", plays the video on the last page, and its end button marks the guide seen and asks for a run. */
    @Test
    public void firstRunGuide() {
        String video = "https://media.example/cdn/help-video/movement-track.mp4";
        // Robolectric's media player shadow plays only sources it has info for, so the guide video
        // URL gets a 30 000 ms clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new h.SportTabFragment()).commitNow();
        // Adding the sport tab for the first time shows the guide at once, so the latest dialog is
        // the MaskGuideDialog.
        MaskGuideDialog guide = (MaskGuideDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = guide.findViewById(com.hh.hts.R.id.view_pager);
        TextView btn = guide.findViewById(com.hh.hts.R.id.tv_btn);
        assertEquals("Next", btn.getText().toString());
        // Two "Next" clicks move from page 0 to page 2, the last page, where the button becomes
        // "Start running".
        btn.performClick();
        btn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Start running", btn.getText().toString());
        assertEquals(View.VISIBLE, guide.findViewById(com.hh.hts.R.id.iv_close).getVisibility());
        assertTrue(guide.findViewById(com.hh.hts.R.id.sticky_indicator_iv3).isEnabled());
        // ViewPager2's first child is its internal RecyclerView. The placeholder on page 2 going
        // GONE is the sign that the video has replaced it.
        TestBackend.waitFor(() -> ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(2) != null
                && ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(2).itemView.findViewById(com.hh.hts.R.id.iv_placeholder).getVisibility() == View.GONE);
        // Until the end button is clicked the guide must not be marked as seen.
        assertTrue(!AppConfigManager.getConfig().getSportGuide());
        btn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppConfigManager.getConfig().getSportGuide());
        // The end button asks the main navigation for a run through the shared LiveData and closes
        // the guide.
        assertEquals(MainNavigationClassify.CLASSIFY_GO_RUN, GlobalLiveDataManager.Companion.getInstance().getMainNavigationLiveData().getValue().getClassify());
        assertTrue(!guide.isShowing());
    }

    /** Albums from the server, one album's tracks, a tap plays it and opens the player; next moves on and ends at the last track. */
    @Test
    public void sportMusic() {
        StubServer s = TestBackend.server();
        // Builds two track objects joined by a comma: ids 71 and 72, each 125 000 ms long, with
        // source "DJ A" on the first track only and an empty source on the second.
        String tracks = "";
        for (int i = 1; i <= 2; i++) {
            String url = "https://media.example/sport/t" + i + ".mp3";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(125_000, 0));
            tracks += (i > 1 ? "," : "") + "{musicId:" + (70 + i) + ",url:'" + url + "',name:'Pace " + i + "',source:'" + (i == 1 ? "DJ A" : "") + "'}";
        }
        // One album, id 7 "Run Mix", whose musics array holds both tracks.
        BreathRoutes.put(s, "sportAlbums", RelaxTest.json("{id:7,name:'Run Mix',cover:'https://media.example/c7.png',musics:[" + tracks + "]}"));
        GB list = Robolectric.buildActivity(GB.class).setup().get();
        View dialog = list.getSupportFragmentManager().findFragmentByTag("AlbumListDialog").requireView();
        TestBackend.waitFor(() -> RelaxTest.count(dialog, com.hh.hre.rht.R.id.rv_list) > 0);
        RecyclerView rv = RelaxTest.list(dialog, com.hh.hre.rht.R.id.rv_list);
        // The last adapter item is scrolled to and laid out so that its view holder exists; "2
        // tracks" counts that album's musics.
        int at = rv.getAdapter().getItemCount() - 1;
        rv.scrollToPosition(at);
        rv.layout(0, 0, 1000, 2000);
        assertEquals("2 tracks", ((TextView) rv.findViewHolderForAdapterPosition(at).itemView.findViewById(com.hh.hre.rht.R.id.tv_source)).getText().toString());
        RelaxTest.tap(rv, at, 0);

        GC album = Robolectric.buildActivity(GC.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View details = album.getSupportFragmentManager().findFragmentByTag("AlbumDetailsDialog").requireView();
        TestBackend.waitFor(() -> RelaxTest.count(details, com.hh.hre.rht.R.id.rv_list) == 2);
        assertEquals("Run Mix", ((TextView) details.findViewById(com.hh.hre.rht.R.id.tv_title)).getText().toString());
        RelaxTest.tap(RelaxTest.list(details, com.hh.hre.rht.R.id.rv_list), 0, 0);
        // Tapping the first track stores the album's id and cover in SportMusicManager before the
        // player opens.
        assertEquals(7, SportMusicManager.getAlbumId());
        assertEquals("https://media.example/c7.png", SportMusicManager.getAlbumCover());

        GD player = Robolectric.buildActivity(GD.class, shadowOf(album).getNextStartedActivity()).setup().get();
        RelaxTest.runService();
        assertEquals(71, MusicService.getPlayMusicId());
        assertTrue(MusicService.isPlaying());
        assertEquals("Pace 1", RelaxTest.text(player, com.hh.hre.rht.R.id.tv_music_name));
        assertEquals("DJ A", RelaxTest.text(player, com.hh.hre.rht.R.id.tv_source));
        // On the first track the previous button is disabled.
        assertTrue(!player.findViewById(com.hh.hre.rht.R.id.iv_play_pre).isEnabled());
        player.findViewById(com.hh.hre.rht.R.id.iv_play_next).performClick();
        RelaxTest.runService();
        assertEquals("Pace 2", RelaxTest.text(player, com.hh.hre.rht.R.id.tv_music_name));
        // The second track's empty source hides the source label, and on the last track the next
        // button is disabled.
        assertEquals(View.GONE, player.findViewById(com.hh.hre.rht.R.id.tv_source).getVisibility());
        assertTrue(!player.findViewById(com.hh.hre.rht.R.id.iv_play_next).isEnabled());
        // On a playing track the play button pauses it.
        player.findViewById(com.hh.hre.rht.R.id.iv_play).performClick();
        RelaxTest.runService();
        assertTrue(!MusicService.isPlaying());
        player.finish();
        ((androidx.fragment.app.DialogFragment) list.getSupportFragmentManager().findFragmentByTag("AlbumListDialog")).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the album list dialog ends its host GB as well.
        assertTrue(list.isFinishing());
    }
}
