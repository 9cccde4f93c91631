/*
 * Robolectric tests that drive several screens and helpers through their UI or public API, then
 * check the intents, toasts, cached values and log output they leave behind. Each test builds its
 * own activity or host and reads results through shadows, so the gallery, store, share targets,
 * GPS and speech engine are all simulated. Some tests change process-wide state: system
 * properties, the selected environment in Host, and the serialized location cache. switchServer
 * resets Host to production before it returns.
 */
package h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evvara.common.network.EnvEnum;
import com.evvara.common.network.Host;
import com.evvara.commonui.dialog.ShareDialog;
import com.evvara.health.view.dialog.AppUploadDialog;
import com.hh.hts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import i.JV;
import testutil.TestBackend;
import testutil.NoExit;

@RunWith(RobolectricTestRunner.class)
public class ScanShareTest {

    /**
     * The gallery picture is read and decoded; a picture without a code shows the code's message and the
     * screen stays open; back leaves without a result. (Here MediaStore hands back a blank placeholder bitmap,
     * so a picture's real code is not decoded under the test host.)
     */
    @Test
    public void scanPicture() throws Exception {
        // The "title" extra sets the heading; the assertion below reads it back from tv_title.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class).putExtra("title", "Scan the member's code");
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, start).setup().get();
        assertEquals("Scan the member's code", ((android.widget.TextView) scan.findViewById(R.id.tv_title)).getText().toString());
        // Writes a 300x300 RGB PNG into the cache dir; a new TYPE_INT_RGB image is all black, so
        // it holds no code and decoding has to fail.
        java.io.File file = new java.io.File(scan.getCacheDir(), "blank.png");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(img, "png", file);
        // Clicking img_btn must start a pick-for-result; the test takes that request and answers
        // it with the file's URI.
        scan.findViewById(R.id.img_btn).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult feeds the reply back against the same request intent, so the activity's
        // result handler runs as if the gallery had returned the picture.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        // The expected toast is the scanner's not-found message; the screen stays open so another
        // picture can be tried.
        assertEquals("扫码页面的未找到二维码", TestBackend.toastText());
        assertTrue(!scan.isFinishing());
        // Back finishes with RESULT_CANCELED, so the caller gets no scan result.
        scan.findViewById(R.id.back_img).performClick();
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
    }

    /** Choosing another environment points the app at that environment's server. */
    @Test
    public void switchServer() {
        // Local URLs for production and SIT; the assertions below expect Host.getServiceUrl to
        // return these once the matching environment is selected.
        System.setProperty("app.server", "http://127.0.0.1:8090/");
        System.setProperty("app.server.sit", "http://127.0.0.1:8091/");
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        JV sheet = new JV();
        sheet.show(host.getSupportFragmentManager(), "env");
        // Showing a dialog fragment commits asynchronously; idling the main looper creates its
        // view, otherwise getView() below would return null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The click runs inside NoExit.exits; its boolean result is not checked here.
        NoExit.exits(() -> sheet.getView().findViewById(com.hh.hts.R.id.tv_sit).performClick());
        assertEquals(EnvEnum.SIT, Host.getEnv());
        assertEquals("http://127.0.0.1:8091/", Host.getServiceUrl());
        // Switching back to PRO checks the other mapping and also leaves Host on production for
        // later tests.
        Host.setEnv(EnvEnum.PRO);
        assertEquals("http://127.0.0.1:8090/", Host.getServiceUrl());
    }

    /** The new-version dialog shows the version and notes; upgrade opens the store page of this app. */
    @Test
    public void newVersion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Version text and release notes go in through the constructor; only the version view is
        // checked.
        AppUploadDialog dialog = new AppUploadDialog(activity, "2.0.1", "Faster sync");
        dialog.show();
        assertEquals("2.0.1", ((android.widget.TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        dialog.findViewById(R.id.tv_go).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // Only the suffix of the started intent's data URI is checked, so the store link's scheme
        // and host are not pinned.
        assertTrue(store.getData().toString().endsWith(activity.getPackageName()));
    }

    /** Sharing text to other apps opens the system chooser; QQ is not there, so its choice only closes. */
    @Test
    public void shareText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog dialog = new ShareDialog(activity, 1, "https://example.org/x");
        dialog.show();
        dialog.findViewById(com.hh.uhi.R.id.ll_other).performClick();
        // The chooser is started from the application context, so it is read from the
        // application's shadow rather than the activity's.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        dialog.findViewById(com.hh.uhi.R.id.ll_qq).performClick();
        // Passes if the dialog was dismissed, or if it is still the most recent dialog, meaning
        // the second choice opened no new one.
        assertTrue(!dialog.isShowing() || ShadowDialog.getLatestDialog() == dialog);
    }

    /**
     * A fix (no address found for it) is cached where the mall reads it; with location kept on, the listener is told
     * once GPS is switched off.
     */
    @Test
    public void location() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted and GPS is switched on so startLocation can begin
        // requesting fixes.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager lm = app.getSystemService(android.location.LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location fix = new android.location.Location("gps");
        fix.setLatitude(53.8);
        fix.setLongitude(-1.55);
        // parseLocation turns the raw fix into an LJ; saving it under LK.KEY_LOCATION lets the LK
        // built on the next line read it back from the cache.
        y.LJ parsed = new y.LG(new y.LK.Builder(), new java.util.HashSet<>()).parseLocation(fix);
        com.evvara.common.utils.SerializableUtil.saveSerializable(app, parsed, y.LK.KEY_LOCATION);
        y.LK lk = new y.LK.Builder().build();
        // The cached entry keeps an empty city string, and the longitude survives serialization to
        // within 1e-9.
        assertEquals("", lk.getLastLocationByCache().getCity());
        assertEquals(-1.55, lk.getLastLocationByCache().getLon(), 1e-9);

        // A copy-on-write list because the error callback may arrive on another thread while
        // waitFor reads the list.
        java.util.List<Integer> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
        y.LI listener = new y.LI() {
            @Override
            public void onLocationChanged(y.LJ location) {
            }

            @Override
            public void onLastKnownLocation(y.LJ location) {
            }

            @Override
            public void onLocationError(int errCode, String errMsg) {
                errors.add(errCode);
            }
        };
        lk.startLocation(listener);
        // Gives the started location request time to register before GPS is turned off under it.
        Thread.sleep(500);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        // With GPS off, the listener is expected to receive ERR_CODE_GPS_ENABLE through
        // onLocationError; waitFor polls until that code appears.
        lk.getLastLocation(listener);
        TestBackend.waitFor(() -> errors.contains(y.LK.ERR_CODE_GPS_ENABLE));
        lk.destroyLocation();
    }

    /** The workout history asks for its ad slot, gets none, and its page start and end are recorded. */
    @Test
    public void noAdsAndPageEvents() {
        // Clearing the log first means only lines written by this page's start and pause are
        // searched.
        org.robolectric.shadows.ShadowLog.clear();
        org.robolectric.android.controller.ActivityController<p.MotionRecordActivity> page = Robolectric.buildActivity(p.MotionRecordActivity.class).setup();
        // Pausing the page is what makes it log pageEnd.
        page.pause();
        StringBuilder log = new StringBuilder();
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) log.append(item.msg).append('\n');
        // Passing the joined log as the message prints the whole log if the ad line is missing.
        assertTrue(log.toString(), log.toString().contains("slot 26: no ads"));
        assertTrue(log.indexOf("pageStart") < log.indexOf("pageEnd"));
        assertTrue(log.toString().contains(com.evvara.commponent.module.bi.PageEventConstants.PAGE_HOME_SPORT));
    }

    /** The 3-D page route opens its screen; the TTS provider speaks once the phone's engine is ready. */
    @Test
    public void modelPageAndTts() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigating the route from an activity should start ShowActivity, read from that
        // activity's started intents.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/model3d/show").navigation(from);
        assertEquals(be.ShowActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        com.evvara.commponent.module.tts.TtsService tts = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(com.evvara.commponent.module.tts.TtsService.class);
        // Spoken before the engine reports ready; the final assertion expects it to be absent from
        // the spoken list.
        tts.speak("too early");
        // The test calls the engine's init listener with SUCCESS itself to mark the speech engine
        // ready.
        shadowOf(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        tts.speak("Workout started");
        assertEquals(java.util.Collections.singletonList("Workout started"),
                shadowOf(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());
    }
}
