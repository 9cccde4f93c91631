/*
 * Drives workout history and workout details end to end under Robolectric against the test
 * backend. Each test signs in through TestBackend with a user object from user(). It then seeds
 * workouts, either through HiDataManager's upload path or directly in the server's movements
 * array, builds the activity and polls with TestBackend.waitFor until the views reflect the data.
 * row() idles the main looper before reading list position 0, so adapter changes posted to the
 * main thread are laid out before a view is read. open() builds BL from a movementType and syncId
 * pair that matches the seeded movement.
 */
package p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.evvara.common.storage.model.UserModel;
import com.evvara.commponent.module.data.HiDataManager;
import com.evvara.commponent.module.data.SportData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hh.hts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import e.BL;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MotionRecordTest {
    /**
     * Base user record for sign-in; twoMonthsOpenedQuickly and workoutDetail add a movements array
     * to it before signing in.
     */
    private static JsonObject user() {
        JsonObject user = new JsonObject();
        user.addProperty("unit", 1);
        return user;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A watch workout not yet uploaded goes to the server; the history opens on this month with it,
     * a tap opens its detail, and tapping the month closes it.
     */
    @Test
    public void uploadAndHistory() {
        UserModel me = TestBackend.signIn(user());
        // Start time in seconds, one minute before now, so the workout falls in the month the
        // history opens on; it also forms part of the expected syncId below.
        long start = System.currentTimeMillis() / 1000 - 60;
        // Stores the workout locally; 5230 is the distance the server copy and the list's "5.23"
        // are checked against.
        HiDataManager.INSTANCE.replaceSportData(new SportData().create(0, "AA:BB", 256, start, 1800, 4000, 200f, 5230, "Watch", 120));
        // The upload finishes on other threads, so the server is polled below rather than read at
        // once.
        HiDataManager.INSTANCE.execUploadDeviceSportData();
        // At most three waits: an AssertionError from the first two is swallowed and the loop
        // retries, and the third (i == 2) is rethrown to fail the test.
        for (int i = 0; ; i++) {
            try { // the upload runs on the data thread, then the network: allow for a loaded host
                TestBackend.waitFor(() -> TestBackend.server().user(String.valueOf(me.getUid())).has("movements"));
                break;
            } catch (AssertionError e) {
                if (i == 2) throw e;
            }
        }
        JsonArray stored = TestBackend.server().user(String.valueOf(me.getUid())).getAsJsonArray("movements");
        // Metres on the server: 5230 here is shown as "5.23" in the list row.
        assertEquals(5230, stored.get(0).getAsJsonObject().get("distance").getAsInt());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MotionRecordActivity.class);
        // setup() runs create, start and resume; visible() attaches the window so clicks and
        // visibility checks behave as on screen.
        MotionRecordActivity history = Robolectric.buildActivity(MotionRecordActivity.class, intent).setup().visible().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // Position 0 is the current month; its item container turns visible only once that month's
        // workouts have loaded.
        TestBackend.waitFor(() -> row(list).findViewById(R.id.ll_items).getVisibility() == View.VISIBLE);
        ViewGroup items = row(list).findViewById(R.id.ll_items);
        assertEquals("5.23", ((TextView) items.getChildAt(0).findViewById(R.id.tv_value)).getText().toString());
        // Tapping the first workout must start BL with a syncId made of the device address, a dash
        // and the start time, as in "AA:BB-" followed by start.
        items.getChildAt(0).performClick();
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(BL.class.getName(), detail.getComponent().getClassName());
        assertEquals("AA:BB-" + start, detail.getStringExtra("syncId"));
        // Tapping the month header again collapses it, so the item container must return to GONE.
        row(list).findViewById(R.id.tv_month).performClick();
        TestBackend.waitFor(() -> row(list).findViewById(R.id.ll_items).getVisibility() == View.GONE);
    }

    /** Two months opened one after the other, before the first has loaded, each list their own workouts. */
    @Test
    public void twoMonthsOpenedQuickly() {
        JsonObject user = user();
        JsonArray movements = new JsonArray();
        // A start time one month back from now, converted from milliseconds to seconds to match
        // startTime's unit.
        long lastMonth = com.evvara.common.utils.DateUtil.addMonth(System.currentTimeMillis(), -1) / 1000;
        // The only workout: 1500 m in the month at position 1, which must render as "1.50".
        movements.add(JsonParser.parseString("{\"id\":2,\"syncId\":\"Phone-200\",\"movementType\":256,\"startTime\":" + lastMonth
                + ",\"duration\":600,\"distance\":1500,\"step\":1800,\"kcal\":90}"));
        user.add("movements", movements);
        TestBackend.signIn(user);
        MotionRecordActivity history = Robolectric.buildActivity(MotionRecordActivity.class).setup().visible().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> row(list).findViewById(R.id.ll_items).getVisibility() == View.VISIBLE);
        // Positions 1 and 2 are opened back to back without waiting, so the second load starts
        // before the first has answered.
        for (int position = 1; position <= 2; position++) {
            View month = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_month);
            assertTrue(month.isShown());
            month.performClick();
        }
        // Once position 1 has a value row, position 2 must show its own empty state and not
        // position 1's workout.
        TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_value) != null);
        assertEquals("1.50", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_value));
        ViewGroup second = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_items);
        assertTrue(second.isShown());
        assertEquals(history.getString(R.string.sport_no_record), ((TextView) second.getChildAt(0)).getText().toString());
    }

    /**
     * Runs every task pending on the main looper so posted adapter updates are applied; callers
     * call it again on each poll instead of keeping the view.
     */
    private static View row(RecyclerView list) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** A phone workout's detail shows distance, its track on the map, pace per km and the heart-rate and altitude charts; an unknown one shows none. */
    @Test
    public void workoutDetail() {
        JsonObject user = user();
        JsonArray movements = new JsonArray();
        // Pace splits come from the cumulative kmTimes in seconds: 300 gives 5'00", 630 - 300 =
        // 330 gives 5'30", and 700 - 630 = 70 gives 1'10" for the last, partial km.
        movements.add(JsonParser.parseString("{\"id\":1,\"syncId\":\"Phone-100\",\"movementType\":256,\"startTime\":100,"
                + "\"duration\":700,\"distance\":2100,\"step\":2500,\"kcal\":130,\"kmTimes\":[300,630,700],"
                + "\"other\":{\"averageHeartRate\":128,\"highHeartRate\":150,\"lowAltitude\":10,\"highAltitude\":14},"
                + "\"hearts\":[{\"timeStamp\":100,\"heart\":110},{\"timeStamp\":400,\"heart\":150}],"
                + "\"altitudes\":[{\"timeStamp\":100,\"altitude\":10},{\"timeStamp\":700,\"altitude\":14}],"
                + "\"locations\":[{\"lat\":22.54,\"lon\":114.06,\"time\":100,\"accuracy\":5},{\"lat\":22.55,\"lon\":114.07,\"time\":700,\"accuracy\":5}]}"));
        user.add("movements", movements);
        TestBackend.signIn(user);
        BL detail = open("Phone-100");
        // 2100 m must read as 2.10; waiting on it also means the record has loaded before the
        // other views are read.
        TestBackend.waitFor(() -> text(detail, R.id.tv_distance).startsWith("2.10"));
        assertEquals("Km 1: 5'00\"\nKm 2: 5'30\"\nKm 3: 1'10\"", text(detail, R.id.tv_pace));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.heart_chart).getVisibility());
        // The chart values are expected to equal highHeartRate 150 and highAltitude 14 from the
        // record's other block, with the altitude shown to one decimal.
        assertEquals("150", text(detail.findViewById(R.id.heart_chart), R.id.tv_right_value));
        assertEquals("14.0", text(detail.findViewById(R.id.altitude_chart), R.id.tv_right_value));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.map_view).getVisibility());
        // The private track polyline is read by reflection; its points must equal the two
        // locations, in order.
        List<LatLng> track = ((Polyline) ReflectionHelpers.getField(detail, "track")).getPoints();
        assertEquals(Arrays.asList(new LatLng(22.54, 114.06), new LatLng(22.55, 114.07)), track);

        // An unknown syncId must end with the title showing the no-record text.
        BL missing = open("Phone-999");
        TestBackend.waitFor(() -> text(missing, R.id.tv_title).equals(missing.getString(R.string.sport_no_record)));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static BL open(String syncId) {
        // movementType 256 matches the seeded record's type, and syncId selects which workout is
        // loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BL.class).putExtra("movementType", 256).putExtra("syncId", syncId);
        return Robolectric.buildActivity(BL.class, intent).setup().get();
    }
}
