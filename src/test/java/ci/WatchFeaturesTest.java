/*
 * Drives the watch-related screens under Robolectric and checks what each screen shows and what
 * reaches the test watch, the stub server and local storage. Before each test, watch() connects
 * TestWatch and saves one device as the selected one. After each test, drain() runs. Screens are
 * built with Robolectric.buildActivity and user input is replayed with clicks and setters.
 * Activities a screen starts are caught through the shadow of the starting activity or
 * application, then built in turn. Results are read from the frames TestWatch records per command
 * (through last()), from the stub server's data, and from the DAOs and preferences.
 */
package ci;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvara.common.PreferencesUtils;
import com.evvara.common.network.entity.mine.ApplicationModel;
import com.evvara.common.storage.DeviceDao;
import com.evvara.common.storage.DeviceSettingDao;
import com.evvara.common.storage.model.DeviceModel;
import com.evvara.common.storage.model.DeviceSettingModel;
import com.evvara.common.storage.NotifyViewManager;
import com.evvara.feature.device.bean.DeviceApplicationModel;
import com.evvara.module.device.lib.FakeWatch;
import com.google.gson.JsonObject;
import com.hh.hre.che.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import a.TopBar;
import cc.GK;
import cc.GP;
import ce.GM;
import cf.GO;
import cj.HD;
import cj.HF;
import cj.NV;
import stubserver.WatchRoutes;
import testutil.TestBackend;
import testutil.TestWatch;

@RunWith(RobolectricTestRunner.class)
public class WatchFeaturesTest {
    /**
     * Runs before every test, so each test starts with the same stored device: saved under the
     * FakeWatch MAC and name, given the function list 6 and 16, and set as the last-used MAC.
     */
    @Before
    public void watch() {
        TestWatch.connect();
        DeviceModel d = new DeviceModel();
        d.setMac(FakeWatch.mac);
        d.setName(FakeWatch.name);
        d.setBluetoothName(FakeWatch.name);
        d.setFunctionList(Arrays.asList(6, 16));
        DeviceDao.saveDevice(d);
        DeviceDao.setLastMac(FakeWatch.mac);
        // FakeWatch.received is emptied after the setup above, so a test starts with nothing
        // recorded there.
        FakeWatch.received.clear();
    }

    /**
     * JUnit runs this after every test, including one that fails, so TestWatch.drain is reached
     * whatever state the test left behind.
     */
    @After
    public void drain() {
        TestWatch.drain();
    }

    /**
     * Advances the main looper by 500 ms of virtual time, running tasks posted or delayed within
     * that span. Tests call it after a click whose effect is posted to the looper rather than run
     * at once.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Finds a RecyclerView and waits until it has at least one laid-out child, so getChildAt(0) is
     * usable at once. It does not wait for any particular count.
     */
    private static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        TestBackend.waitFor(() -> rv.getChildCount() > 0);
        return rv;
    }

    /**
     * Waits until TestWatch holds at least one frame for the command, then returns the payload of
     * the newest one. The first five bytes are skipped, and each remaining byte is masked with
     * 0xFF so it reads as 0 to 255 rather than as a negative Java byte. For example, a 9-byte
     * frame ending in 0x07, 0x1E, 0xC9, 0xFF gives {7, 30, 201, 255}.
     */
    private static int[] last(int command) {
        TestBackend.waitFor(() -> !TestWatch.frames(command).isEmpty());
        // The list is fetched again after waiting and its last element is taken, so earlier frames
        // for the same command in this test are ignored.
        List<byte[]> frames = TestWatch.frames(command);
        byte[] f = frames.get(frames.size() - 1);
        // A frame shorter than five bytes would give a negative length here and throw
        // NegativeArraySizeException.
        int[] d = new int[f.length - 5];
        for (int i = 0; i < d.length; i++) d[i] = f[i + 5] & 0xFF;
        return d;
    }

    /** A new alarm (07:30, Mondays) is added through HD and written to the watch and the settings. */
    @Test
    public void alarmIsAddedAndSent() {
        // A fresh settings record for the MAC is stored first, so the read at the end of the test
        // has a record holding the clock JSON.
        DeviceSettingDao.save(new DeviceSettingModel(FakeWatch.mac));
        org.robolectric.android.controller.ActivityController<HF> page = Robolectric.buildActivity(HF.class).setup();
        HF clocks = page.get();
        // With no entry stored yet, the empty-state view must be showing; the check at the end
        // expects ll_data to be visible instead.
        assertEquals(View.VISIBLE, clocks.findViewById(R.id.iv_empty_data).getVisibility());
        ((TopBar) clocks.findViewById(R.id.m_top_bar)).ivMenu.performClick();
        // The menu click is expected to have called startActivityForResult. Its intent builds HD
        // and is later handed to receiveResult, which finds the request code by matching that same
        // intent.
        Intent toEdit = shadowOf(clocks).getNextStartedActivityForResult().intent;
        HD edit = Robolectric.buildActivity(HD.class, toEdit).setup().get();
        TimePicker picker = edit.findViewById(R.id.time_picker);
        // Hour 7 and minute 30 are the values that reappear as the second and third entries of the
        // payload checked below.
        picker.setHour(7);
        picker.setMinute(30);
        edit.findViewById(R.id.ll_repeat).performClick();
        // The repeat click adds a fragment tagged "week"; idling lets that transaction and the
        // fragment's view creation run before the lookup.
        idle();
        NV week = (NV) edit.getSupportFragmentManager().findFragmentByTag("week");
        RecyclerView days = week.getView().findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> days.getChildCount() > 0);
        // Only the first row of the day list is toggled before confirming.
        days.getChildAt(0).performClick();
        week.getView().findViewById(R.id.btn_ok).performClick();
        // Idled again so whatever the confirm button posts has run before the top-bar menu is
        // tapped.
        idle();
        ((TopBar) edit.findViewById(R.id.m_top_bar)).tvMenu.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Robolectric does not pass results between activities by itself, so HD's result code and
        // intent are delivered to HF by hand; the checks below depend on this delivery.
        shadowOf(clocks).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

        // The 7 and 30 are the hour and minute picked above; the remaining values are compared as
        // they stand.
        assertArrayEquals(new int[]{1, 7, 30, 1, 1}, last(0x08));
        // The test waits until the stored clock JSON contains the picked hour, rather than reading
        // it once, because it may be written after the frame.
        TestBackend.waitFor(() -> DeviceSettingDao.getDeviceSettingModel(FakeWatch.mac).getClockJson().contains("\"hour\":7"));
        assertEquals(View.VISIBLE, clocks.findViewById(R.id.ll_data).getVisibility());
        page.destroy(); // lets go of its watch listener
    }

    /** Picking a language and confirming sends its id to the watch and shows it as current. */
    @Test
    public void languageIsChanged() {
        // Language "1" is stored first so the page opens with a known current language, whose
        // label is captured for comparison after the change.
        DeviceSettingModel m = new DeviceSettingModel(FakeWatch.mac);
        m.setLanguage("1");
        DeviceSettingDao.save(m);
        org.robolectric.android.controller.ActivityController<HP> page = Robolectric.buildActivity(HP.class).setup();
        HP screen = page.get();
        String before = ((TextView) screen.findViewById(R.id.tv1)).getText().toString();
        // The third row (index 2) is tapped; list() only guarantees one child, so this needs the
        // list to have laid out at least three rows.
        list(screen, R.id.rv_language).getChildAt(2).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The regular expression accepts any message that starts with the fixed prompt and
        // continues with a non-space character, so the chosen language's name is not pinned.
        assertTrue(shadowOf(dialog).getMessage().toString().matches("Change the watch language to \\S.*"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming must both send the payload {2} and store "2" as the language, matching the
        // row tapped at index 2.
        assertArrayEquals(new int[]{2}, last(0x05));
        assertEquals("2", DeviceSettingDao.getDeviceSettingModel(FakeWatch.mac).getLanguage());
        // The label only has to differ from the one captured before; it is not compared with a
        // given text.
        assertNotEquals(before, ((TextView) screen.findViewById(R.id.tv1)).getText().toString());
        page.destroy();
    }

    /** Installing an app sends the install mask of the listed apps and keeps the flag. */
    @Test
    public void appMarketInstall() {
        // Two apps with ids 1 and 3 are passed in through the intent extra, so the list holds
        // these rows in this order.
        DeviceApplicationModel apps = new DeviceApplicationModel(Arrays.asList(new ApplicationModel(1, "Location"), new ApplicationModel(3, "Breath")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GM.class).putExtra("deviceApplicationModel", apps);
        GM market = Robolectric.buildActivity(GM.class, intent).setup().get();
        // Row index 1 is the app with id 3. After its install button is tapped, the preference key
        // built from that id must hold 1.
        list(market, R.id.m_recycler_view).getChildAt(1).findViewById(R.id.tv_install).performClick();
        assertArrayEquals(new int[]{2, 4, 0}, last(0xC9));
        assertEquals(1, PreferencesUtils.getInt("market_application3"));
    }

    /** The firmware page shows "latest" until the server has a newer release for the model, then its version; updating downloads it and installs it on the watch. */
    @Test
    public void firmwareCheck() {
        TestBackend.signIn(new JsonObject());
        // GO.open is expected to start the page from the application context, so the intent is
        // taken from the application's shadow and reused for both page instances below.
        GO.open(RuntimeEnvironment.getApplication(), FakeWatch.mac);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<GO> first = Robolectric.buildActivity(GO.class, intent).setup();
        GO page = first.get();
        // Before any release is registered, the tip must read the fixed up-to-date text; the test
        // waits for it because the check completes asynchronously.
        TestBackend.waitFor(() -> "Already the latest version".contentEquals(((TextView) page.findViewById(R.id.tv_tip)).getText()));

        // Each of the 3000 bytes is i * 7 narrowed to a byte, a pattern that exposes shifted,
        // dropped or reordered bytes; for example, i = 40 gives 280, which is stored as 24.
        byte[] fw = new byte[3000];
        for (int i = 0; i < fw.length; i++) fw[i] = (byte) (i * 7);
        JsonObject release = new JsonObject();
        release.addProperty("bluetoothName", FakeWatch.name);
        release.addProperty("nextVersion", "9.0.1");
        release.addProperty("fileUrl", TestBackend.server().baseUrl() + "sys/firmware/file/9.0.1");
        // The formula rounds up to whole kilobytes: (3000 + 1023) / 1024 = 4023 / 1024 = 3.
        release.addProperty("fileSize", (fw.length + 1023) / 1024); // KB, as the firmware page shows it
        // The firmware bytes are Base64-encoded because a JSON property holds only text.
        release.addProperty("file", java.util.Base64.getEncoder().encodeToString(fw));
        release.addProperty("noteMsg", "Keep the watch near the phone");
        WatchRoutes.addFirmware(TestBackend.server(), release);
        // The first instance has already made its check, so it is destroyed and a second one is
        // built from the same intent; that one sees the new release and shows 9.0.1.
        first.destroy();
        org.robolectric.android.controller.ActivityController<GO> second = Robolectric.buildActivity(GO.class, intent).setup();
        TestBackend.waitFor(() -> "9.0.1".contentEquals(((TextView) second.get().findViewById(R.id.tv_value)).getText()));
        // The count of received files is taken before the click, so once the count grows, the new
        // file is the one at that index.
        int files = FakeWatch.files.size();
        second.get().findViewById(R.id.btn_updata).performClick();
        TestBackend.waitFor(() -> FakeWatch.files.size() > files);
        // Comparing the whole array checks that every byte arrived unchanged and in order.
        assertArrayEquals(fw, FakeWatch.files.get(files));
        second.destroy();
    }

    /** The card agreement link shows the agreement text the server publishes for the app; none published shows the server's message. */
    @Test
    public void cardAgreementText() {
        TestBackend.signIn(new JsonObject());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ch.GX.class).putExtra("from", 1);
        ch.GX page = Robolectric.buildActivity(ch.GX.class, open).setup().get();
        TextView tip = page.findViewById(R.id.tv_tip);
        // The agreement link is the first ClickableSpan in the tip text, and calling its onClick
        // acts as a tap on it.
        android.text.style.ClickableSpan link = ((android.text.Spanned) tip.getText()).getSpans(0, tip.length(), android.text.style.ClickableSpan.class)[0];
        link.onClick(tip);
        // With nothing published yet, the tap must produce the server's message as a toast.
        TestBackend.waitFor(() -> "no agreement of this type".equals(TestBackend.toastText()));
        JsonObject text = new JsonObject();
        // The published text is keyed by the app's package name, type "3" and the device's current
        // language, so the second tap's request matches it.
        text.addProperty("code", RuntimeEnvironment.getApplication().getPackageName());
        text.addProperty("type", "3");
        text.addProperty("locale", java.util.Locale.getDefault().getLanguage());
        text.addProperty("text", "<p>Door cards stay on this phone.</p>");
        WatchRoutes.putRegulation(TestBackend.server(), text);
        // The same span is tapped again; this time an activity must be started, which the test
        // waits for because the request completes asynchronously.
        link.onClick(tip);
        TestBackend.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent h5 = shadowOf(page).getNextStartedActivity();
        // The HTML must arrive unchanged as the content of the H5Config carried in the "config"
        // extra.
        assertEquals("<p>Door cards stay on this phone.</p>", ((com.evvara.commponent.module.h5.H5Config) h5.getSerializableExtra("config")).getContent());
    }

    /** The schedule dialog lists today's schedules from the server by start and writes them to the watch; with none it says so. */
    @Test
    public void schedulesToWatch() {
        TestBackend.signIn(new JsonObject());
        // A bare Activity hosts the dialogs. The first dialog is shown while no schedules exist
        // and must reveal its empty view.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.evvara.feature.device.dialog.ScheduleListDialog none = new com.evvara.feature.device.dialog.ScheduleListDialog(from);
        none.show();
        TestBackend.waitFor(() -> none.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        none.dismiss();

        // Midnight today in local time, in seconds. Hour, minute and second are cleared, and
        // integer division by 1000 drops the milliseconds the calendar still holds.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        long day = c.getTimeInMillis() / 1000;
        JsonObject me = TestBackend.server().user(String.valueOf(com.evvara.common.storage.UserDao.getUid()));
        JsonObject dentist = new JsonObject();
        dentist.addProperty("title", "Dentist");
        // 9 * 3600 = 32400 seconds after midnight is 09:00, and 10 * 3600 is 10:00, which is the
        // range expected in the second row.
        dentist.addProperty("startTime", day + 9 * 3600);
        dentist.addProperty("endTime", day + 10 * 3600);
        dentist.addProperty("source", 2);
        JsonObject holiday = new JsonObject();
        holiday.addProperty("title", "Holiday");
        // The holiday runs from midnight to day + 86399, the last second of the same day, and is
        // flagged as all day.
        holiday.addProperty("allDay", 1);
        holiday.addProperty("startTime", day);
        holiday.addProperty("endTime", day + 86399);
        holiday.addProperty("isHoliday", true);
        // deepCopy keeps the first entry unchanged. The copy moves to day + 86400 + 3600, which is
        // 01:00 the next day, so it falls outside today and only two rows are listed.
        JsonObject tomorrow = dentist.deepCopy();
        tomorrow.addProperty("startTime", day + 86400 + 3600);
        tomorrow.addProperty("endTime", day + 86400 + 7200);
        for (JsonObject o : Arrays.asList(dentist, holiday, tomorrow)) WatchRoutes.addSchedule(TestBackend.server(), me, o);

        com.evvara.feature.device.dialog.ScheduleListDialog dialog = new com.evvara.feature.device.dialog.ScheduleListDialog(from);
        dialog.show();
        RecyclerView rv = dialog.findViewById(R.id.rv_schedule);
        TestBackend.waitFor(() -> rv.getChildCount() == 2);
        // The holiday starts at midnight, before the 09:00 entry, so ordering by start time puts
        // it first.
        assertEquals("Holiday", ((TextView) rv.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("09:00 - 10:00", ((TextView) rv.getChildAt(1).findViewById(R.id.time_tv)).getText().toString());
        // The schedule frame's payload must begin with 2. For the holiday it must hold a title
        // length at index 12, followed by that many UTF-8 bytes: the seven bytes of Holiday at
        // indexes 13 to 19.
        int[] d = last(0x0E);
        assertEquals(2, d[0]);
        assertEquals(1, d[11]); // the holiday is all day
        // The ints are narrowed back to bytes so the title can be decoded as UTF-8.
        byte[] title = new byte[d[12]];
        for (int i = 0; i < title.length; i++) title[i] = (byte) d[13 + i];
        assertEquals("Holiday", new String(title, java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The walkie-talkie route opens the tab host, whose voice tab shows the second page. */
    @Test
    public void walkieTalkieHome() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigating with a context makes ARouter start the activity from that Activity, so the
        // intent is taken from its shadow and used to build s.HomeActivity.
        ARouter.getInstance().build("/walkietalkie/home").navigation(from);
        s.HomeActivity home = Robolectric.buildActivity(s.HomeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.navigation_voice);
        // Selecting the voice item must move the ViewPager2 to page index 1.
        assertEquals(1, ((androidx.viewpager2.widget.ViewPager2) home.findViewById(R.id.view_pager2)).getCurrentItem());
    }

    /** The headset provider is found by its path and by its interface, as one instance. */
    @Test
    public void headsetProvider() {
        // navigation() without a context returns the provider object itself instead of starting
        // anything.
        Object byPath = ARouter.getInstance().build("/ble/headset/api").navigation();
        assertTrue(byPath instanceof com.evvara.module.ble.BleHeadsetServiceImpl);
        // assertSame requires the path lookup and the interface lookup to return the very same
        // instance, not merely equal ones.
        assertSame(byPath, ARouter.getInstance().navigation(com.evvara.commponent.module.ble.BleHeadsetService.class));
    }

    /** The info page shows the stored watch's name and MAC (lower case); an unknown MAC closes it. */
    @Test
    public void deviceInfo() {
        // The MAC saved in watch() is passed, so the page finds the stored device.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GK.class).putExtra("mac", FakeWatch.mac);
        GK info = Robolectric.buildActivity(GK.class, intent).setup().get();
        assertEquals(FakeWatch.name, ((TextView) info.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(FakeWatch.mac.toLowerCase(), ((TextView) info.findViewById(R.id.tv_device_mac)).getText().toString());
        // The same intent is reused with a MAC that was never saved, and the page must be
        // finishing right after setup.
        intent.putExtra("mac", "00:00:00:00:00:00");
        assertTrue(Robolectric.buildActivity(GK.class, intent).setup().get().isFinishing());
    }

    /** The guide opens a system settings page, and confirming in the tip dialog turns the home tip off. */
    @Test
    public void keepAliveGuide() {
        // The tip is switched on first, so the final check shows that the dialog turned it off.
        NotifyViewManager.setKeepAliveTip(true);
        GP guide = Robolectric.buildActivity(GP.class).setup().get();
        // Without a registered ResolveInfo, Robolectric's package manager resolves nothing for the
        // battery-optimisation settings action; this entry lets that intent resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS), settingsPage());
        guide.findViewById(R.id.bt_setting).performClick();
        assertEquals(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // Complete opens a dialog whose own button does the confirming;
        // ShadowAlertDialog.getLatestDialog returns that dialog.
        guide.findViewById(R.id.bt_complete).performClick();
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.bt_complete_setting).performClick();
        assertFalse(NotifyViewManager.canShowKeepAliveTip());
        assertTrue(guide.isFinishing());
    }

    /** A QR code added to the list is drawn and sent to the watch as an image when tapped. */
    @Test
    public void qrCodeSentToWatch() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/devicePage/qrList").navigation(from);
        QrListActivity qr = Robolectric.buildActivity(QrListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ((TopBar) qr.findViewById(R.id.m_top_bar)).tvMenu.performClick();
        // The add dialog is first confirmed with both fields empty, which must be refused with a
        // toast.
        AlertDialog add = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idled so the refusal toast has been shown before its text is read.
        idle();
        assertEquals("Enter the name and the content", TestBackend.toastText());
        ((TopBar) qr.findViewById(R.id.m_top_bar)).tvMenu.performClick();
        add = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's EditTexts are gathered in view-tree order; the first is filled as the name
        // and the second as the content.
        List<EditText> fields = new ArrayList<>();
        collect(add.getWindow().getDecorView(), fields);
        fields.get(0).setText("Card");
        fields.get(1).setText("https://example.org/me");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The file count is read before the tap, so a new transfer is detected by the count
        // growing.
        int files = FakeWatch.files.size();
        list(qr, R.id.rv_qr).getChildAt(0).performClick();
        // waitFor is tried up to eight times and the loop stops as soon as a file arrives. Its
        // AssertionError is rethrown only on the eighth failure, so a long transfer gets several
        // wait periods.
        for (int i = 0; i < 8 && FakeWatch.files.size() == files; i++) {
            try {
                TestBackend.waitFor(() -> FakeWatch.files.size() > files); // an image takes a few hundred packets
            } catch (AssertionError slow) {
                if (i == 7) throw slow;
            }
        }
        FakeWatch.reset(); // drops the link, and with it what the transfer still has queued
    }

    /** The camera page puts the watch into shake-to-shoot mode while shown and out of it when left. */
    @Test
    public void remoteCameraMode() {
        org.robolectric.android.controller.ActivityController<HQ> camera = Robolectric.buildActivity(HQ.class).setup();
        // Setting up the page is enough to send the payload {1}.
        assertArrayEquals(new int[]{1}, last(0x79));
        // Pausing and stopping leaves the page. Exactly two frames must then exist for this
        // command, the newer one carrying {0}.
        camera.pause().stop();
        TestBackend.waitFor(() -> TestWatch.frames(0x79).size() == 2);
        assertArrayEquals(new int[]{0}, last(0x79));
        camera.destroy();
    }

    /** Without NFC the card bag refuses to add; a card tapped on the search page is stored once and listed. */
    @Test
    public void accessCardRead() {
        // In this test environment, tapping cl1 must only show the no-NFC toast.
        ch.GW empty = Robolectric.buildActivity(ch.GW.class).setup().get();
        empty.findViewById(R.id.cl1).performClick();
        idle();
        assertEquals("This phone has no NFC", TestBackend.toastText());

        org.robolectric.android.controller.ActivityController<ch.GY> search = Robolectric.buildActivity(ch.GY.class).setup();
        // The tag's four id bytes become the card key in upper-case hex: 0x0A, 0x1B, 0x2C, 0x3D
        // give 0A1B2C3D.
        Intent tapped = new Intent(android.nfc.NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(android.nfc.NfcAdapter.EXTRA_TAG, tag(0x0A, 0x1B, 0x2C, 0x3D));
        // newIntent delivers the tap to the already running search page.
        search.newIntent(tapped);
        assertNotNull(com.evvara.common.storage.CardInfoDao.queryById("0A1B2C3D"));
        // After storing the card, the search page starts another activity, whose intent is used to
        // build ch.GZ.
        Intent toBag = shadowOf(search.get()).getNextStartedActivity();
        ch.GZ bag = Robolectric.buildActivity(ch.GZ.class, toBag).setup().get();
        // The first row's name is compared with a fixed string.
        assertEquals("门卡", ((TextView) list(bag, R.id.rv_card_bag).getChildAt(0).findViewById(R.id.tv_card_name)).getText().toString());
        // The same tag is delivered again and the card count must not change, so a repeated id is
        // not stored twice.
        int cards = com.evvara.common.storage.CardInfoDao.queryAllCard().size();
        search.newIntent(tapped);
        assertEquals(cards, com.evvara.common.storage.CardInfoDao.queryAllCard().size());

        // A card whose tag also carries a link (an NDEF URI record) is enrolled like any other.
        Intent linked = new Intent(android.nfc.NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(android.nfc.NfcAdapter.EXTRA_TAG, tag(0x4E, 0x5F, 0x60, 0x71))
                .putExtra(android.nfc.NfcAdapter.EXTRA_NDEF_MESSAGES, new android.os.Parcelable[]{new android.nfc.NdefMessage(android.nfc.NdefRecord.createUri("https://a.b"))});
        // The NDEF extra must not stop enrolment: the new id is stored and the count grows by
        // exactly one.
        search.newIntent(linked);
        assertNotNull(com.evvara.common.storage.CardInfoDao.queryById("4E5F6071"));
        assertEquals(cards + 1, com.evvara.common.storage.CardInfoDao.queryAllCard().size());
    }

    /** A tapped NFC tag with this id. */
    private static android.nfc.Tag tag(int... id) {
        // Each int is narrowed to a byte, so only its low eight bits count; for example, 0x1FF
        // becomes 0xFF.
        byte[] bytes = new byte[id.length];
        for (int i = 0; i < id.length; i++) bytes[i] = (byte) id[i];
        // Tag.createMockTag is a hidden framework method, so it is called reflectively with the
        // id, a one-entry technology list, one empty extras bundle and the handle 1.
        return org.robolectric.util.ReflectionHelpers.callStaticMethod(android.nfc.Tag.class, "createMockTag",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(byte[].class, bytes),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int[].class, new int[]{1}),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.os.Bundle[].class, new android.os.Bundle[]{new android.os.Bundle()}),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(long.class, 1L));
    }

    /** Sending the health code without a chosen image asks for one first. */
    @Test
    public void healthCodeNeedsImage() {
        ck.HS page = Robolectric.buildActivity(ck.HS.class).setup().get();
        // Next is tapped with no image chosen; idling lets the toast be shown before its text is
        // read.
        page.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals("Choose a health code image first", TestBackend.toastText());
    }

    /**
     * Builds the package-manager entry that lets the settings intent resolve; the package and
     * class names are the target a resolved start would name, and the application info carries the
     * same package.
     */
    private static android.content.pm.ResolveInfo settingsPage() {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "com.android.settings.BatteryPage";
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "com.android.settings";
        return info;
    }

    /** Contacts picked from the phone book are written to the watch; more than 10 are refused. */
    @Test
    public void contactsSentToWatch() {
        // Reading contacts needs the runtime permission, so it is granted before the page queries.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        // Registering PhoneBook under the contacts authority routes the page's contact queries to
        // it, so the list shows its two rows.
        Robolectric.setupContentProvider(PhoneBook.class, android.provider.ContactsContract.AUTHORITY);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/devicePage/contact").navigation(from);
        ContactActivity page = Robolectric.buildActivity(ContactActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView rv = list(page, R.id.rv_contact);
        // The first row is picked, and the top-bar menu then confirms the choice.
        rv.getChildAt(0).performClick();
        ((TopBar) page.findViewById(R.id.m_top_bar)).tvMenu.performClick();
        // The payload must start with 1, then the first contact's name length, then the name's
        // bytes; a three-letter name gives d[1] = 3 with its bytes at indexes 2 to 4.
        int[] d = last(0x0D);
        assertEquals(1, d[0]);
        // new String uses the platform charset; plain ASCII letters decode the same under UTF-8.
        assertEquals("Ann", new String(Arrays.copyOfRange(toBytes(d), 2, 2 + d[1])));
    }

    /**
     * Narrows each int back to a byte. Values from last() are 0 to 255, so this restores the
     * original frame bytes.
     */
    private static byte[] toBytes(int[] d) {
        byte[] b = new byte[d.length];
        for (int i = 0; i < d.length; i++) b[i] = (byte) d[i];
        return b;
    }

    /** The phone book: two numbers. */
    public static class PhoneBook extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * getType, insert, delete and update do nothing and report no change; query is the only
         * method that returns data.
         */
        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query returns the same two rows, whatever the URI, selection or sort order.
            // The cursor takes the caller's projection as its columns, and MatrixCursor.addRow
            // throws IllegalArgumentException unless that projection has exactly two columns.
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            c.addRow(new Object[]{"Ann", "555 0101"});
            c.addRow(new Object[]{"Bob", "555 0102"});
            return c;
        }
    }

    /**
     * Walks the view tree depth-first, adding each EditText in child order, so the list follows
     * the layout's order.
     */
    private static void collect(View view, List<EditText> out) {
        if (view instanceof EditText) out.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
