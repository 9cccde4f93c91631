/*
 * Robolectric tests for the religion home and the prayer-time maths. The first test fixes the
 * default time zone and a saved location, opens ReligionActivity, reads the six prayer times,
 * switches the method on the settings tab and checks the new isha time against
 * KoranHelper.prayTimes; it then checks the qibla tab and that picking a sura opens it. The second
 * test compares prayTimes and qibla at fixed places and dates. day builds the dates and clock
 * formats the results.
 */
package com.tormeria.module.religion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvara.common.utils.SerializableUtil;
import com.evvara.commponent.module.device.qibla.KoranHelper;
import com.evvara.commponent.module.device.qibla.ReligionCacheHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import y.LJ;
import y.LK;

@RunWith(RobolectricTestRunner.class)
public class ReligionTest {

    /**
     * clear() zeroes every field, and the month is 1-based, so day("Asia/Riyadh", 2024, 1, 1) is 1
     * January 2024 at 12:00 in that zone. Noon keeps the instant well inside that local day.
     */
    private static Calendar day(String zone, int y, int m, int d) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(zone));
        c.clear();
        c.set(y, m - 1, d, 12, 0);
        return c;
    }

    /**
     * Turns minutes since midnight into "HH:MM", for example 337 into "05:37"; a negative entry
     * prints as "--:--". The entries are joined by single spaces.
     */
    private static String clock(int[] times) {
        StringBuilder sb = new StringBuilder();
        for (int t : times) sb.append(t < 0 ? "--:--" : String.format("%02d:%02d", t / 60, t % 60)).append(' ');
        return sb.toString().trim();
    }

    /** The religion home shows today's prayer times where the user is; the settings tab changes the method. */
    @Test
    public void religionHomeFollowsPlaceAndSettings() {
        // The default zone changes for the whole JVM, so the times on the home screen are shown in
        // Riyadh time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
        Application app = RuntimeEnvironment.getApplication();
        // The app reads the user's place from this saved object: Makkah's coordinates and the name
        // "Makkah".
        SerializableUtil.saveSerializable(app, new LJ(21.4225, 39.8262, 0L, null, null, null, null, null, "Makkah", null, null, null, null), LK.KEY_LOCATION);
        ReligionCacheHelper.INSTANCE.setMethod(0);
        ReligionActivity activity = Robolectric.buildActivity(ReligionActivity.class).setup().get();
        TextView location = activity.findViewById(R.id.religion_pray_location);
        ViewGroup list = activity.findViewById(R.id.religion_pray_list);
        assertEquals("Makkah", location.getText().toString());
        // The list shows six times, and index 5 holds isha.
        assertEquals(6, list.getChildCount());
        String isha = ((TextView) list.getChildAt(5)).getText().toString();

        activity.findViewById(R.id.religion_bottom_five).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RadioGroup methods = activity.findViewById(R.id.religion_method_group);
        // The fourth radio button sets method 3.
        methods.getChildAt(3).performClick();
        assertEquals(3, ReligionCacheHelper.INSTANCE.getMethod());
        activity.findViewById(R.id.religion_bottom_one).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String ishaMakkah = ((TextView) list.getChildAt(5)).getText().toString();
        assertTrue(!isha.equals(ishaMakkah));
        // Recomputes today's times with method 3; the isha entry on screen must end with the same
        // "HH:MM" as t[5].
        int[] t = KoranHelper.prayTimes(21.4225, 39.8262, Calendar.getInstance(), 3, false);
        assertTrue(ishaMakkah.endsWith(String.format("%02d:%02d", t[5] / 60, t[5] % 60)));

        activity.findViewById(R.id.religion_bottom_two).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The qibla tab describes its bearing "from north".
        assertTrue(((TextView) activity.findViewById(R.id.religion_qibla_direction)).getText().toString().contains("from north"));
        activity.findViewById(R.id.religion_bottom_four).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView suras = activity.findViewById(R.id.religion_koran_rv);
        // Measuring and laying out creates the view holders, so position 1 exists and can be
        // clicked.
        suras.measure(0, 0);
        suras.layout(0, 0, 1000, 2000);
        suras.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // Position 1 opens sura 2, "Al-Baqara".
        assertEquals(2, open.getIntExtra(ReligionKoranActivity.PARAMS_EXTRA_KEY, 0));
        assertEquals("Al-Baqara", open.getStringExtra(ReligionKoranActivity.PARAMS_EXTRA_KEY_TITLE));
    }

    /** The prayer-time rule at known places and dates: methods, the asr rule, no twilight at high latitude; qibla. */
    @Test
    public void prayTimesAndQibla() {
        // Fajr, sunrise, dhuhr, asr, maghrib and isha in local time for each place and date, using
        // the given method.
        assertEquals("05:37 06:58 12:24 15:29 17:50 19:20", clock(KoranHelper.prayTimes(21.4225, 39.8262, day("Asia/Riyadh", 2024, 1, 1), 3, false)));
        assertEquals("05:52 07:07 13:05 16:26 19:03 20:19", clock(KoranHelper.prayTimes(40.7128, -74.0060, day("America/New_York", 2024, 3, 15), 1, false)));
        // Midsummer in London (summer time): the sun never sinks 18 degrees, so fajr and isha have no time.
        assertEquals("--:-- 04:43 13:02 17:25 21:22 --:--", clock(KoranHelper.prayTimes(51.5074, -0.1278, day("Europe/London", 2024, 6, 21), 0, false)));
        // The last argument true moves only asr, from 17:25 to 18:40; every other time stays the
        // same.
        assertEquals("--:-- 04:43 13:02 18:40 21:22 --:--", clock(KoranHelper.prayTimes(51.5074, -0.1278, day("Europe/London", 2024, 6, 21), 0, true)));
        // At 69.65° N at midsummer only dhuhr and asr have times; sunrise, maghrib and the
        // twilight prayers are all "--:--".
        assertEquals("--:-- --:-- 12:46 17:58 --:-- --:--", clock(KoranHelper.prayTimes(69.6492, 18.9553, day("Europe/Oslo", 2024, 6, 21), 0, false)));
        double[] london = KoranHelper.qibla(51.5074, -0.1278);
        // Element 0 is the qibla bearing from London, 118.99° within 0.01, and element 1 is
        // checked to within 1 of 4794.
        assertEquals(118.99, london[0], 0.01);
        assertEquals(4794, london[1], 1);
        assertEquals(58.48, KoranHelper.qibla(40.7128, -74.0060)[0], 0.01);
    }
}
