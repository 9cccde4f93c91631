/*
 * Robolectric tests for the menstrual cycle feature: the set-up screens EP, ES and ET, the
 * calendar EQ, the predictions in MenstrualUtils, and the exchange with the watch through
 * FakeWatch and TestWatch. The stored cycle lives in MenstrualManager and the watch frames in
 * TestWatch. Both are shared statics, so drain empties them after every test. Watch checks compare
 * FakeWatch.menstrualCrc with crc(), which recomputes the CRC expected for an update time and a
 * month.
 */
package bu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvara.common.storage.MenstrualManager;
import com.evvara.common.storage.model.MenstrualEntity;
import com.evvara.common.utils.ByteUtils;
import com.evvara.common.utils.DateUtil;
import com.evvara.commonui.utils.CommonUtil;
import com.evvara.commponent.module.health.MenstrualBean;
import com.evvara.commponent.module.health.MenstrualType;
import com.evvara.commponent.module.health.MenstrualUtils;
import com.evvara.module.device.lib.FakeWatch;
import com.google.gson.JsonObject;
import com.hh.hre.thh.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import testutil.TestBackend;
import testutil.TestWatch;

@RunWith(RobolectricTestRunner.class)
public class MenstrualTest {
    /**
     * Start of today in seconds, the unit in which the MenstrualEntity times are compared below.
     */
    private final long today = DateUtil.getDayStartTime(System.currentTimeMillis() / 1000);

    @After
    public void drain() {
        TestWatch.drain();
        MenstrualManager.clear();
    }

    /**
     * Runs the main-looper work that falls due within the next 200 ms, enough for the posted steps
     * between screens.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Reads the decimal digits of updateTime followed by DateUtil.getMonth of the month
     * monthOffset months from now as a hex string, then takes its CRC. setUpCycle expects offset
     * -1 and watchAsksForMonth offset 0.
     */
    private static int crc(long updateTime, int monthOffset) {
        long month = DateUtil.addMonth(System.currentTimeMillis(), monthOffset) / 1000;
        return CommonUtil.crcTable(ByteUtils.hexStringToBytes("" + updateTime + DateUtil.getMonth(month)));
    }

    /** Welcome, start day, period and cycle wheels; the cycle is stored, uploaded and sent to the watch, then the calendar opens. */
    @Test
    public void setUpCycle() {
        JsonObject user = new JsonObject();
        TestBackend.signIn(user);
        TestWatch.connect();
        EP welcome = Robolectric.buildActivity(EP.class).setup().get();
        welcome.findViewById(R.id.tv_next).performClick();
        // The welcome's next button opens a date picker dialog. The test sets it to three days ago
        // and confirms, which becomes the stored start time today - 3 * 86400.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -3);
        picker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Each screen starts the next one by intent. Robolectric only records that intent, so the
        // test builds the next activity from it.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        ES days = Robolectric.buildActivity(ES.class, next).setup().get();
        idle();
        days.findViewById(R.id.tv_next).performClick();
        ET cycle = Robolectric.buildActivity(ET.class, shadowOf(days).getNextStartedActivity()).setup().get();
        idle();
        cycle.findViewById(R.id.tv_next).performClick();

        MenstrualEntity saved = MenstrualManager.getData();
        assertEquals(today - 3 * 86400, saved.getStartTime());
        // The period and cycle wheels are never moved, so 5 and 27 are the values they start on.
        assertEquals(5, saved.getSeveralDay());
        assertEquals(27, saved.getCycle());
        assertEquals(EQ.class.getName(), shadowOf(cycle).getNextStartedActivity().getComponent().getClassName());
        // All three set-up screens are finishing once the calendar has been started.
        assertTrue(welcome.isFinishing() && days.isFinishing() && cycle.isFinishing());
        // The upload is written into the same user object that was passed to signIn, and the test
        // polls that object for the menstruation key.
        TestBackend.waitFor(() -> user.has("menstruation"));
        assertEquals(27, user.getAsJsonObject("menstruation").get("cycle").getAsInt());
        TestBackend.waitFor(() -> FakeWatch.menstrualCrc == crc(saved.getUpdateTime(), -1));
    }

    /** The calendar colours the month's days by phase and tells today's phase; paging moves the month. */
    @Test
    public void calendarShowsPhases() {
        // A 5-day period starting yesterday makes today its second day. Today and three more days
        // remain, which the screen shows as 4 days left.
        MenstrualManager.save(new MenstrualEntity(today - 86400, 5, 28, 1));
        EQ calendar = Robolectric.buildActivity(EQ.class).setup().get();
        assertEquals("Period: 4 days left", ((TextView) calendar.findViewById(R.id.tv_state)).getText().toString());
        GridLayout grid = calendar.findViewById(R.id.gl_days);
        Calendar c = Calendar.getInstance();
        // The cells before day 1 pad the first week. For example, 36 children in a 31-day month
        // leave 5 leading cells, and day 15 is then child 5 + 15 - 1 = 19.
        int lead = grid.getChildCount() - c.getActualMaximum(Calendar.DAY_OF_MONTH);
        TextView cell = (TextView) grid.getChildAt(lead + c.get(Calendar.DAY_OF_MONTH) - 1);
        assertEquals(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), cell.getText().toString());
        // Today falls within the period, so its cell carries the period colour.
        assertEquals(ContextCompat.getColor(calendar, R.color.menstrual_period), ((ColorDrawable) cell.getBackground()).getColor());

        calendar.findViewById(R.id.tv_next).performClick();
        // Next moves the calendar one month forward, and the label shows that month as yyyy-MM.
        assertEquals(DateUtil.toString(DateUtil.addMonth(System.currentTimeMillis(), 1), "yyyy-MM"),
                ((TextView) calendar.findViewById(R.id.tv_month)).getText().toString());
        // The top bar's menu returns to the set-up welcome screen, EP.
        calendar.getMBinding().mTopBar.tvMenu.performClick();
        assertEquals(EP.class.getName(), shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
    }

    /** The prediction: periods every cycle days, fertile window cycle-19..cycle-10, the rest safe; also before the start. */
    @Test
    public void predictsPhases() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, Calendar.MARCH, 1);
        long march = c.getTimeInMillis() / 1000;
        MenstrualEntity entity = new MenstrualEntity(march, 5, 28, 0);
        List<MenstrualBean> month = MenstrualUtils.createMonth(march, entity);
        // The rows are {type, day of March, length}: the 5-day period from day 1; days 6 to 9; the
        // fertile window from day 10 for 10 days (offsets 28 - 19 = 9 to 28 - 10 = 18); days 20 to
        // 28; and the next period from day 29, cut to 3 days by the end of the month.
        int[][] expected = {{1, 1, 5}, {3, 6, 4}, {2, 10, 10}, {3, 20, 9}, {1, 29, 3}};
        assertEquals(expected.length, month.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], month.get(i).getType());
            // Each segment starts at the midnight of its day, in seconds, at 86400 per day.
            assertEquals(march + (expected[i][1] - 1) * 86400L, month.get(i).getTime());
            assertEquals(expected[i][2], month.get(i).getLen());
        }
        // February lies before the start: its last period is predicted from 1 February (28 days earlier).
        c.set(2026, Calendar.FEBRUARY, 1);
        assertEquals(MenstrualType.TYPE_MENSTRUAL, MenstrualUtils.createMonth(c.getTimeInMillis() / 1000, entity).get(0).getType());
        // 12 days after 1 March is 13 March, inside the window that ends on 19 March. Counting 13
        // to 19 inclusive gives the diff of 7.
        MenstrualType fertile = MenstrualUtils.calculationType(march + 12 * 86400, entity);
        assertEquals(MenstrualType.TYPE_PREGNANT, fertile.getType());
        assertEquals(7, fertile.getDiffDay());
    }

    /** The watch asks for a month; no data answers 0, a CRC mismatch sends the month, a match answers 1 (a reply frame: nothing). */
    @Test
    public void watchAsksForMonth() {
        TestWatch.connect();
        MenstrualManager.clear();
        // A request with CRC bytes 0 and 0 while nothing is stored. The poll waits for an answer
        // frame whose byte 5 is 1 and whose byte 7 is 0.
        FakeWatch.push(0xE7, 0x00, 0x01, 0, 0);
        TestBackend.waitFor(() -> last(0xE7) != null && last(0xE7)[5] == 1 && last(0xE7)[7] == 0);

        // The update time 1234 makes crc(1234, 0) the CRC that the watch should hold once it has
        // been sent the month.
        MenstrualManager.save(new MenstrualEntity(today, 5, 28, 1234));
        int crc = crc(1234, 0);
        FakeWatch.push(0xE7, 0x00, 0x01, 0, 0);
        TestBackend.waitFor(() -> FakeWatch.menstrualCrc == crc);
        int sent = TestWatch.frames(0xE7).size();
        // The matching CRC is split into its high and low bytes, for example 0x1A2B into 0x1A and
        // 0x2B. A match adds exactly one answer frame, with byte 7 set to 1.
        FakeWatch.push(0xE7, 0x00, 0x01, crc >> 8, crc & 0xFF);
        TestBackend.waitFor(() -> TestWatch.frames(0xE7).size() == sent + 1);
        assertEquals(1, last(0xE7)[7]);
        // A second byte of 0x01 marks a reply from the watch. It gets no answer, so the frame
        // count stays at sent + 1.
        FakeWatch.push(0xE7, 0x01, 0x01, crc >> 8, crc & 0xFF);
        idle();
        assertEquals(sent + 1, TestWatch.frames(0xE7).size());
    }

    /**
     * The last frame sent with this command, or null before any has been sent, which the polls
     * above check before indexing.
     */
    private static byte[] last(int cmd) {
        List<byte[]> frames = TestWatch.frames(cmd);
        return frames.isEmpty() ? null : frames.get(frames.size() - 1);
    }
}
