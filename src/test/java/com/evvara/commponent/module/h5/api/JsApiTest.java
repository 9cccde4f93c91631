/*
 * Checks each JS bridge object that the H5 container CR mounts on its WebView. open starts CR with
 * an H5Config whose api list holds the given JsApi instances, and mounted fetches the object bound
 * under a name from Robolectric's WebView shadow. The tests call bridge methods directly, as page
 * script would, and assert on the started intents, the shared live data, the returned JSON or the
 * dialog shown.
 */
package com.evvara.commponent.module.h5.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import com.evvara.common.GlobalLiveDataManager;
import com.evvara.common.permissions.PermissionGroup;
import com.evvara.common.utils.SerializableUtil;
import com.evvara.commonui.dialog.ShareDialog;
import com.evvara.commponent.module.h5.H5Config;
import com.evvara.commponent.module.h5.JsApi;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import testutil.TestBackend;
import y.LJ;
import y.LK;
import z.CR;

/** The JS APIs as the web page's bridge calls them: on the object the H5 container mounted under the page's name. */
@RunWith(RobolectricTestRunner.class)
public class JsApiTest {

    private static CR open(JsApi... apis) {
        // Each call builds a fresh CR. The apis go into a new ArrayList before being set on the
        // config, which travels in the intent under the key config.
        H5Config config = new H5Config.Builder().setTitle("Page").setUrl("https://app.example/page.html").build();
        config.setApiList(new ArrayList<>(Arrays.asList(apis)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CR.class).putExtra("config", config);
        return Robolectric.buildActivity(CR.class, intent).setup().get();
    }

    private static Object mounted(CR activity, String name) {
        // Returns null when nothing is mounted under name; the tests would then fail with a
        // NullPointerException on their first call.
        return shadowOf((WebView) activity.findViewById(com.hh.lhe.hh5.R.id.web_view)).getJavascriptInterface(name);
    }

    /** Android_common opens the Bluetooth settings and reads the system language. */
    @Test
    public void commonApi() {
        // No apis are passed, yet android_common is found below, so the container mounts it by
        // itself.
        CR activity = open();
        CommonJsApi api = (CommonJsApi) mounted(activity, "android_common");
        api.gotoSystemBluetooth();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(Locale.getDefault().getLanguage(), api.getLanguage());
    }

    /** Android.course_StartCourse selects the course tab, flags the course click and closes the page. */
    @Test
    public void startCourse() {
        CR activity = open(new CourseJsApi());
        ((CourseJsApi) mounted(activity, "android")).course_StartCourse();
        // Idling the main looper runs the work the call posted before the live data value and the
        // finishing state are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(1), GlobalLiveDataManager.Companion.getInstance().getCourseH5ClickLiveData().getValue());
        assertTrue(activity.isFinishing());
    }

    /** Android.handlerClickSetting opens the system settings. */
    @Test
    public void keepAliveSetting() {
        CR activity = open(new KeepAliveJsApi());
        ((KeepAliveJsApi) mounted(activity, "android")).handlerClickSetting();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** Live.pubrep hands the shop the signed-in user and the last known place. */
    @Test
    public void mallIdentity() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("userIdEncrypt", "u-42");
        user.addProperty("phone", "5550100");
        TestBackend.signIn(user);
        // Only latitude and the locality argument are checked; the other arguments are left zero
        // or null.
        SerializableUtil.saveSerializable(RuntimeEnvironment.getApplication(),
                new LJ(48.85, 2.35, 0L, null, null, null, null, null, "Paris", null, null, null, null), LK.KEY_LOCATION);
        // pubrep returns a JSON string that combines the signed-in user's userIdEncrypt and phone
        // with the saved location.
        JSONObject json = new JSONObject(((MallJsApi) mounted(open(new MallJsApi()), "live")).pubrep());
        assertEquals("u-42", json.getString("userId"));
        assertEquals("5550100", json.getString("mobile"));
        assertEquals("Paris", json.getString("locality"));
        // The 1e-9 delta allows for the double being parsed back from JSON text.
        assertEquals(48.85, json.getDouble("latitude"), 1e-9);
    }

    /** AnnualReportShare opens the share dialog with the report image; an empty image does nothing. */
    @Test
    public void annualReportShare() {
        // The file permissions are granted first so that the share is not held up by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroup.FILE_PERMISSIONS);
        SavePictureJsApi api = (SavePictureJsApi) mounted(open(new SavePictureJsApi()), "android");
        // An empty string shows no dialog at all.
        api.annualReportShare("");
        assertNull(ShadowDialog.getLatestDialog());
        // A non-empty image string leads to the ShareDialog.
        api.annualReportShare("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }
}
