/*
 * Tests the device tab of the main screen with a fake watch. Each test seeds the account with a
 * watch record (watchUser), then deviceTab signs in, opens the main screen on the device tab and
 * connects the watch. The tests then tap tiles and rows and check which screen each tap starts.
 * tap empties the queue of started intents first, so the intent it returns belongs to that tap.
 * Screens opened through screens are closed by drain after each test, and the fixed w360dp-h720dp
 * qualifier gives the lists a size to lay out rows in.
 */
package com.evvara.health.view.device.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evvara.common.storage.CardInfoDao;
import com.evvara.common.storage.model.CardInfo;
import com.evvara.commponent.module.device.DeviceManagerService;
import com.evvara.feature.device.bean.DeviceApplicationModel;
import com.evvara.feature.device.dialog.ScheduleListDialog;
import com.evvara.health.R;
import com.evvara.module.device.lib.FakeWatch;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormeria.module.religion.ReligionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cc.GK;
import cc.GP;
import ce.GM;
import cf.GO;
import ch.GT;
import ch.GW;
import ch.GX;
import ch.GY;
import ch.GZ;
import ci.ContactActivity;
import ci.HP;
import h.MainActivity;
import k.UnitActivity;
import stubserver.DialRoutes;
import testutil.Screens;
import testutil.TestBackend;
import testutil.TestWatch;
import x.DialDetailActivity;
import x.DialHotActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class DeviceFeaturesTest {
    /**
     * Opens every activity built from captured intents here; drain closes it after each test.
     */
    private final Screens screens = new Screens();

    @After
    public void drain() {
        screens.close();
    }

    /** The account's record of the fake watch with these features. */
    private static JsonObject watchUser(int... features) {
        JsonObject watch = new JsonObject();
        watch.addProperty("mac", FakeWatch.mac);
        watch.addProperty("name", FakeWatch.name);
        watch.addProperty("bluetoothName", FakeWatch.name);
        JsonArray functions = new JsonArray();
        // Feature codes go into functionList in the order given; that order is the order the
        // feature grid is expected to show.
        for (int f : features) functions.add(f);
        watch.add("functionList", functions);
        JsonObject user = new JsonObject();
        user.add("devices", new JsonArray());
        // The watch is the only entry in the account's devices.
        user.getAsJsonArray("devices").add(watch);
        return user;
    }

    /** Signs the user in and opens the main screen's device tab; the fake watch connects while it is shown. */
    private MainActivity deviceTab(JsonObject user) {
        TestBackend.signIn(user);
        DeviceManagerService service = TestWatch.connect();
        // The service is disconnected before the main screen opens, so the watch connects again
        // only once tab 3, the device tab, is selected.
        service.disconnectDevice();
        MainActivity main = screens.open(MainActivity.class, null).setup().get();
        main.getMBinding().tabLayout.getTabAt(3).select();
        service.connectDevice(FakeWatch.mac);
        RecyclerView devices = main.findViewById(R.id.rv_device);
        // The first device row showing the fake watch's name means the account's record has been
        // loaded and bound.
        TestBackend.waitFor(() -> devices.getChildCount() > 0 && FakeWatch.name.equals(
                ((TextView) devices.getChildAt(0).findViewById(R.id.tv_name)).getText().toString()));
        return main;
    }

    /** Taps a shown view and returns the screen it starts (null for none). */
    private static Intent tap(FragmentActivity from, View view) {
        // getNextStartedActivity removes each intent as it returns it, so the empty loop drains
        // the queue.
        while (shadowOf(from).getNextStartedActivity() != null) {
            // screens the main screen started on its own
        }
        // isShown is false if the view or any parent is hidden, so taps land only on visible
        // views.
        assertTrue(view.isShown());
        view.performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    /** The dial row shows the watch's dials; a dial opens its detail, the header the market of the connected watch (page 21). */
    @Test
    public void dialRow() {
        JsonObject dial = new JsonObject();
        dial.addProperty("name", "Ocean");
        dial.addProperty("type", 1);
        dial.addProperty("imgUrl", "");
        // addDial stores the dial with a 10-byte file and returns its id.
        int id = DialRoutes.addDial(TestBackend.server(), dial, new byte[10]);
        JsonObject user = watchUser();
        JsonObject install = new JsonObject();
        install.addProperty("dialId", id);
        install.addProperty("mac", FakeWatch.mac);
        user.add("dialInstalls", new JsonArray());
        // This install entry links the dial to the fake watch's mac, which puts the dial in the
        // row.
        user.getAsJsonArray("dialInstalls").add(install);
        MainActivity main = deviceTab(user);

        RecyclerView dials = main.findViewById(R.id.rv_dial);
        TestBackend.waitFor(() -> dials.getChildCount() == 1);
        assertEquals("Ocean", ((TextView) dials.getChildAt(0).findViewById(R.id.dial_name)).getText().toString());
        Intent detail = tap(main, dials.getChildAt(0));
        assertEquals(DialDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the dial id as a string extra.
        assertEquals(String.valueOf(id), detail.getStringExtra("id"));

        Intent market = tap(main, main.findViewById(R.id.cl_dail_title));
        assertEquals(DialHotActivity.class.getName(), market.getComponent().getClassName());
        // The market screen is built from the captured intent and must stay open and have its hot
        // list.
        DialHotActivity hot = screens.open(DialHotActivity.class, market).setup().get();
        assertFalse(hot.isFinishing());
        assertNotNull(hot.findViewById(R.id.rv_hot));
    }

    /** The rows open the watch's name and MAC, its firmware update and the keep-alive guide. */
    @Test
    public void deviceRows() {
        MainActivity main = deviceTab(watchUser());
        Intent info = tap(main, main.findViewById(R.id.device_info_layout));
        GK screen = screens.open(GK.class, info).setup().get();
        assertEquals(FakeWatch.name, ((TextView) screen.findViewById(R.id.tv_device_name)).getText().toString());
        // The mac is expected in lower case on this screen.
        assertEquals(FakeWatch.mac.toLowerCase(), ((TextView) screen.findViewById(R.id.tv_device_mac)).getText().toString());
        assertEquals(GO.class.getName(), tap(main, main.findViewById(R.id.device_update_layout)).getComponent().getClassName());
        assertEquals(GP.class.getName(), tap(main, main.findViewById(R.id.device_keep_alive_layout)).getComponent().getClassName());
    }

    /** App market with the watch's apps, religion, and settings offering the watch language and the energy unit. */
    @Test
    public void featureScreens() {
        // Three feature codes are expected as three tiles, in the same order.
        MainActivity main = deviceTab(watchUser(45, 134, 14));
        RecyclerView grid = main.findViewById(R.id.rv_features);
        TestBackend.waitFor(() -> grid.getChildCount() == 3);
        Intent apps = tap(main, grid.getChildAt(0));
        assertEquals(GM.class.getName(), apps.getComponent().getClassName());
        DeviceApplicationModel model = (DeviceApplicationModel) apps.getSerializableExtra("deviceApplicationModel");
        // The app market is handed 8 apps, the first named by tip_21_0819_01.
        assertEquals(8, model.getApplicationModelList().size());
        assertEquals(main.getString(R.string.tip_21_0819_01), model.getApplicationModelList().get(0).getApplicationName());
        assertEquals(ReligionActivity.class.getName(), tap(main, grid.getChildAt(1)).getComponent().getClassName());

        // The third tile starts nothing directly but shows a list dialog: item 0 starts HP with a
        // device setting model, and item 1 starts UnitActivity.
        assertNull(tap(main, grid.getChildAt(2)));
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, 0, 0);
        Intent language = shadowOf(main).getNextStartedActivity();
        assertEquals(HP.class.getName(), language.getComponent().getClassName());
        assertNotNull(language.getSerializableExtra("deviceSettingModel"));
        // A second tap brings up a new dialog for the second choice.
        tap(main, grid.getChildAt(2));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent unit = shadowOf(main).getNextStartedActivity();
        UnitActivity energy = screens.open(UnitActivity.class, unit).setup().get();
        // The unit screen reached this way shows only the energy unit row, not the motor one.
        assertTrue(energy.findViewById(R.id.ll_energy_unit).isShown());
        assertFalse(energy.findViewById(R.id.ll_motor_unit).isShown());
    }

    /**
     * With no card the card-bag tile opens "add a card", whose copy page explains and reads the card once agreed;
     * with a card it opens the bag, and a card opens its edit page.
     */
    @Test
    public void cardBag() {
        // One feature code gives a single card-bag tile.
        MainActivity main = deviceTab(watchUser(62));
        RecyclerView grid = main.findViewById(R.id.rv_features);
        TestBackend.waitFor(() -> grid.getChildCount() == 1);

        // With no card stored, the tile must start GW.
        GW add = next(GW.class, tap(main, grid.getChildAt(0)));
        // The NFC system feature is set on the package manager shadow before the screens that
        // follow are opened.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        GX agree = next(GX.class, tap(add, add.findViewById(R.id.cl1)));
        assertEquals("I have read and agree to the “Access card user agreement”", text(agree, R.id.tv_tip));
        assertEquals(agree.getString(R.string.card_copy_note), text(agree, R.id.tv_note));
        assertEquals(agree.getString(R.string.card_search_title), text(agree, R.id.btn_generate));
        // Ticking cb_ok gives the agreement before btn_generate is tapped, and that tap must start
        // GY.
        agree.findViewById(R.id.cb_ok).performClick();
        next(GY.class, tap(agree, agree.findViewById(R.id.btn_generate)));

        CardInfo card = new CardInfo();
        card.setCardName("Office");
        card.setBgID(2);
        card.setNFCCardUID("04A1B2C3");
        // Once a card is stored locally, the same tile must start GZ instead.
        CardInfoDao.addCard(card);
        GZ bag = next(GZ.class, tap(main, grid.getChildAt(0)));
        RecyclerView cards = bag.findViewById(R.id.rv_card_bag);
        TestBackend.waitFor(() -> cards.getChildCount() == 1);
        // Tapping the card must start GT, which shows the card's name.
        GT edit = next(GT.class, tap(bag, cards.getChildAt(0)));
        assertEquals("Office", text(edit, R.id.tv_card_name));
    }

    /** Opens the screen the intent starts, which must be of the type. */
    private <A extends android.app.Activity> A next(Class<A> type, Intent intent) {
        // If the tap started nothing, intent is null and getComponent throws, failing the test.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return screens.open(type, intent).setup().get();
    }

    private static String text(android.app.Activity screen, int id) {
        // The cast is unchecked, so id must be a TextView in screen.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Once the watch connects, the tab shows the features the account's record of it lists (unknown codes left out); a tap opens the feature. */
    @Test
    public void connectedWatchFeatures() {
        JsonObject watch = new JsonObject();
        watch.addProperty("mac", FakeWatch.mac);
        watch.addProperty("bluetoothName", FakeWatch.name);
        JsonArray functions = new JsonArray();
        for (int f : new int[]{10, 999, 63, 10001}) functions.add(f);
        // Built by hand with no name field and with four codes, of which the grid is expected to
        // show three.
        watch.add("functionList", functions);
        JsonObject user = new JsonObject();
        user.add("devices", new JsonArray());
        user.getAsJsonArray("devices").add(watch);
        TestBackend.signIn(user);
        DeviceManagerService service = TestWatch.connect();
        service.disconnectDevice();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is hosted in a bare FragmentActivity; commitNow adds it synchronously, so
        // its views exist before the watch connects.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DeviceHomeFragment()).commitNow();
        service.connectDevice(FakeWatch.mac);

        RecyclerView grid = host.findViewById(R.id.rv_features);
        // the watch's record from an earlier test shows until the account's record arrives
        TestBackend.waitFor(() -> grid.getChildCount() == 3 && host.getString(R.string.device_changyonglianxiren)
                .contentEquals(((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText()));
        // The second tile is named by tip_21_0414_02.
        assertEquals(host.getString(R.string.tip_21_0414_02), ((TextView) grid.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        grid.getChildAt(0).performClick();
        // The first tile starts ContactActivity.
        assertEquals(ContactActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        grid.getChildAt(2).performClick(); // Reminders open today's schedules
        assertTrue(ShadowDialog.getLatestDialog() instanceof ScheduleListDialog);
    }
}
