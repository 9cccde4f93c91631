/*
 * Tests phone events forwarded to a fake watch. Setup connects TestWatch, saves a device with
 * FakeWatch's MAC as the last one used, and turns notices on with "Call" and "Messages" enabled.
 * Each test then hands an event to BQ, BP or BO, presses FakeWatch, asks for weather or pushes an
 * avatar, and reads what the watch received through TestWatch or FakeWatch.files. last strips each
 * frame to its payload and text decodes the payload's text part; after each test TestWatch.drain
 * runs.
 */
package f;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.evvara.common.storage.DeviceDao;
import com.evvara.common.storage.DeviceInfoDao;
import com.evvara.common.storage.DeviceSettingDao;
import com.evvara.common.storage.model.AppMessageModel;
import com.evvara.common.storage.model.DeviceModel;
import com.evvara.common.storage.model.DeviceSettingModel;
import com.evvara.commponent.module.device.work.GetDeviceDataBiz;
import com.evvara.module.device.lib.FakeWatch;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import q.BP;
import r.BQ;
import stubserver.WatchRoutes;
import testutil.TestBackend;
import testutil.TestWatch;

@RunWith(RobolectricTestRunner.class)
public class WatchForwardTest {
    @Before
    public void watch() {
        TestWatch.connect();
        DeviceModel d = new DeviceModel();
        d.setMac(FakeWatch.mac);
        // The setting type numbers 1 and 3 below are the values the call and SMS tests expect as
        // the first payload byte.
        d.setFunctionList(Arrays.asList(6, 16));
        DeviceDao.saveDevice(d);
        DeviceDao.setLastMac(FakeWatch.mac);
        DeviceSettingModel m = new DeviceSettingModel(FakeWatch.mac);
        m.setNoticeControl(true);
        m.setNoticeJson(new Gson().toJson(Arrays.asList(new AppMessageModel("Call", 1, true), new AppMessageModel("Messages", 3, true))));
        DeviceSettingDao.save(m);
        // Cleared so that frames from earlier steps or tests do not count toward the sizes
        // checked.
        FakeWatch.received.clear();
    }

    @After
    public void drain() {
        TestWatch.drain();
    }

    /** Payload of the last frame of a command the watch got, after waiting for count of them. */
    private static byte[] last(int command, int count) {
        // Waits for at least count frames, then uses only the last one and drops its first five
        // bytes, so a 12-byte frame gives a 7-byte payload.
        TestBackend.waitFor(() -> TestWatch.frames(command).size() >= count);
        List<byte[]> frames = TestWatch.frames(command);
        byte[] f = frames.get(frames.size() - 1);
        return Arrays.copyOfRange(f, 5, f.length);
    }

    private static String text(byte[] payload) {
        // Skips the first two payload bytes and decodes the rest as UTF-8; a payload shorter than
        // two bytes throws.
        return new String(payload, 2, payload.length - 2, StandardCharsets.UTF_8);
    }

    private static StatusBarNotification posted(String pkg, String title, boolean ongoing) {
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "c")
                .setContentTitle(title).setContentText("See you at 6").setOngoing(ongoing).build();
        // Every call uses the same package, id 1 and no tag, so repeated posts differ only in
        // title and ongoing flag.
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, n, Process.myUserHandle(), System.currentTimeMillis());
    }

    /** The app's own notification goes to the watch as type 34; a repeat within 3 s and ongoing ones do not. */
    @Test
    public void notificationForwarded() {
        BQ listener = Robolectric.setupService(BQ.class);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        listener.onNotificationPosted(posted(pkg, "Ann", false));
        byte[] p = last(0x07, 1);
        assertEquals(34, p[0]);
        assertEquals("Ann:See you at 6", text(p));
        // The same notification again within 3 s and an ongoing one with another title are both
        // dropped, so after drain exactly one frame of command 0x07 exists.
        listener.onNotificationPosted(posted(pkg, "Ann", false));
        listener.onNotificationPosted(posted(pkg, "Bob", true));
        TestWatch.drain();
        assertEquals(1, TestWatch.frames(0x07).size());
    }

    /** An incoming SMS is sent as sender:text (type 3) while "Messages" is on, and not when it is off. */
    @Test
    public void smsForwarded() {
        // SMS-DELIVER from 5551234 with the 7-bit text "Hi".
        byte[] pdu = {0x00, 0x04, 0x07, (byte) 0x81, 0x55, 0x15, 0x32, (byte) 0xF4, 0x00, 0x00,
                0x52, 0x21, 0x71, 0x41, 0x00, 0x00, 0x00, 0x02, (byte) 0xC8, 0x34};
        // The PDU travels in the "pdus" extra with the "3gpp" format, as the framework's
        // SMS_RECEIVED broadcast carries it.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu}).putExtra("format", "3gpp");
        new BP().onReceive(RuntimeEnvironment.getApplication(), sms);
        byte[] p = last(0x07, 1);
        assertEquals(3, p[0]);
        assertEquals("5551234:Hi", text(p));

        DeviceSettingModel m = DeviceSettingDao.getDeviceSettingModel(FakeWatch.mac);
        m.setNoticeJson(new Gson().toJson(Arrays.asList(new AppMessageModel("Messages", 3, false))));
        // With "Messages" turned off, the same SMS must not add a second frame.
        DeviceSettingDao.save(m);
        new BP().onReceive(RuntimeEnvironment.getApplication(), sms);
        TestWatch.drain();
        assertEquals(1, TestWatch.frames(0x07).size());
    }

    /** A ringing call sends the number (type 1); answering or hanging up stops the ring (2, 2). */
    @Test
    public void callForwarded() {
        Intent ring = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234");
        new BO().onReceive(RuntimeEnvironment.getApplication(), ring);
        byte[] p = last(0x07, 1);
        assertEquals(1, p[0]);
        assertEquals("5551234", text(p));
        // An idle state with no action and no number sends the second frame, {2, 2}, so last waits
        // for two frames.
        new BO().onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        assertArrayEquals(new byte[]{2, 2}, last(0x07, 2));
    }

    /** The watch's find-phone tap makes the phone vibrate and ring; the second tap stops it. */
    @Test
    public void findPhone() {
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The last press argument 1 starts the ringing and vibration; 0 stops it.
        FakeWatch.press(0x7D, 0, 1);
        TestBackend.waitFor(() -> shadowOf(vibrator).isVibrating());
        FakeWatch.press(0x7D, 0, 0);
        TestBackend.waitFor(() -> !shadowOf(vibrator).isVibrating());
    }

    /** The weather the partner service reports for the phone's place is written to the watch. */
    @Test
    public void weatherPushed() {
        TestBackend.server();
        JsonObject report = new JsonObject();
        report.addProperty("lat", 52.5);
        report.addProperty("lon", 13.4);
        report.addProperty("weatherType", 3);
        report.addProperty("temp", 12);
        report.addProperty("minTemp", 8);
        report.addProperty("maxTemp", 15);
        // The stored location and the simulated fix below differ by 0.02 and 0.01 degrees, and the
        // report is still the one written to the watch.
        WatchRoutes.putWeather(TestBackend.server(), report);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.52);
        here.setLongitude(13.41);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
        GetDeviceDataBiz.weatherOrder(DeviceInfoDao.getDeviceInfoModel(FakeWatch.mac));
        // The payload holds weatherType, temp, minTemp and maxTemp in that order: 3, 12, 8, 15.
        assertArrayEquals(new byte[]{3, 12, 8, 15}, last(0x0C, 1));
    }

    /** A family member's avatar goes to the watch as a file headed by the slot and message keys. */
    @Test
    public void familyAvatarPushed() throws Exception {
        java.io.File png = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "ann.png");
        // A 40×40 red bitmap written as a PNG to the app's files directory, referred to by a file:
        // URI.
        android.graphics.Bitmap face = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        face.eraseColor(android.graphics.Color.RED);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            face.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        com.evvara.common.network.entity.friend.FriendUserAllDataBean friend = new com.evvara.common.network.entity.friend.FriendUserAllDataBean();
        friend.setUserId(7);
        friend.setFriendUserBasicData(new com.evvara.common.network.entity.friend.FriendHomeBean.FriendUserInfo(0, null, png.toURI().toString(), 7, "Ann", 0));
        // The file count is taken first, so a file pushed earlier cannot satisfy the wait.
        int files = FakeWatch.files.size();
        com.evvara.commponent.ServiceManager.getDeviceService().startPushFriendImage(friend, 2, Arrays.asList(5, 6));
        TestBackend.waitFor(() -> FakeWatch.files.size() > files);
        byte[] file = FakeWatch.files.get(FakeWatch.files.size() - 1);
        // The first four bytes are the 2 passed to the push followed by 2, 5, 6.
        assertArrayEquals(new byte[]{2, 2, 5, 6}, Arrays.copyOf(file, 4));
        // The 40×40 source comes out as 120×120 with 2 bytes per pixel, 28,800 bytes after the
        // 4-byte head, 28,804 in total.
        assertEquals(4 + 120 * 120 * 2, file.length);
    }
}
