/*
 * Drives the profile screens under Robolectric with a signed-in account whose stored profile each
 * test seeds from a JSON string. Each test then checks both the screen and the stub server's copy
 * of the user. uid() does the seeding and returns the id used to read the user back, text() reads
 * a label, and rows() counts list items. Tests that need the watch call TestWatch.bind first, and
 * drain() runs after each test, including a failed one.
 */
package cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvara.common.storage.UserDao;
import com.google.gson.JsonParser;
import com.hh.hts.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import a.TopBar;
import bg.ME;
import cl.MyQrCodeActivity;
import cm.AssetsRecordActivity;
import cm.MyAssetsActivity;
import j.BV;
import j.JW;
import testutil.TestBackend;
import testutil.TestWatch;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @After
    public void drain() {
        TestWatch.drain();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Parses the JSON as the initial profile, signs in with it and returns the uid as a string for
     * server lookups; malformed JSON throws in the parser before any sign-in.
     */
    private static String uid(String json) {
        return String.valueOf(TestBackend.signIn(JsonParser.parseString(json).getAsJsonObject()).getUid());
    }

    /**
     * Counts the adapter's items rather than laid-out children, so it gives a count even before
     * the list is laid out; the root must contain a view with this id.
     */
    private static int rows(android.view.View root) {
        RecyclerView list = root.findViewById(R.id.m_recycler_view);
        return list.getAdapter().getItemCount();
    }

    /** The nickname editor drops spaces and symbols, refuses an empty name; the goals go through the picker. */
    @Test
    public void profileIsEdited() {
        TestWatch.bind();
        String uid = uid("{\"nickname\":\"Old\",\"goalExerciseTime\":30}");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("Old", text(profile, R.id.tv_nick_name));
        profile.findViewById(R.id.ll_nick_name).performClick();
        Intent ask = shadowOf(profile).getNextStartedActivity();
        assertEquals("Old", ask.getStringExtra("nickName"));
        SetNicknameActivity nick = Robolectric.buildActivity(SetNicknameActivity.class, ask).setup().get();
        EditText name = nick.findViewById(R.id.et_name);
        TopBar bar = nick.findViewById(R.id.top_bar);
        // An empty name must be refused with the tip9 toast.
        name.setText("");
        bar.ivMenu.performClick();
        assertEquals(nick.getString(R.string.tip9), TestBackend.toastText());
        // "New Name!" must come back as NewName, with the space and the exclamation mark dropped,
        // and the page must finish.
        name.setText("New Name!");
        bar.ivMenu.performClick();
        assertTrue(nick.isFinishing());
        // The result is delivered to the profile by hand; the label changes only after the update
        // completes, so the test waits for it.
        shadowOf(profile).receiveResult(ask, Activity.RESULT_OK, shadowOf(nick).getResultIntent());
        TestBackend.waitFor(() -> text(profile, R.id.tv_nick_name).equals("NewName"));
        assertEquals("NewName", TestBackend.server().user(uid).get("nickname").getAsString());
        assertEquals("NewName", UserDao.getUser().getNickname());

        profile.findViewById(R.id.ll_exercise_duration).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(picker).getView()).setValue(5);
        // Picker value 5 must be shown and stored as 60.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> text(profile, R.id.tv_exercise_duration).equals("60" + profile.getString(R.string.tip_21_1216_02)));
        assertEquals(60, TestBackend.server().user(uid).get("goalExerciseTime").getAsInt());
    }

    /** The seek bar sets the goal in steps of 1000 with its estimates; save stores it and returns OK. */
    @Test
    public void stepGoalIsSaved() {
        TestWatch.bind();
        String uid = uid("{\"goalNum\":10000,\"height\":170,\"weight\":60}");
        ME goal = Robolectric.buildActivity(ME.class).setup().get();
        // The seeded goal of 10000 is shown first. Progress 7 must then show 8000, with a walking
        // estimate of 55 minutes for the seeded height and weight.
        assertEquals("10000", text(goal, R.id.stepGoal));
        ((SeekBar) goal.findViewById(R.id.seek_bar)).setProgress(7);
        assertEquals("8000", text(goal, R.id.stepGoal));
        assertEquals("55" + goal.getString(R.string.min), text(goal, R.id.walk_duration));
        // Save must finish the page with RESULT_OK and store the goal on the server.
        goal.findViewById(R.id.save).performClick();
        TestBackend.waitFor(goal::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(goal).getResultCode());
        assertEquals(8000, TestBackend.server().user(uid).get("goalNum").getAsInt());
    }

    /** /userPage/qr shows the card from the server (totals of the uploaded steps) and sharing reports tasks 3 and 9. */
    @Test
    public void qrCardIsShownAndShared() {
        // The two daily step entries, 6000 and 4000, sum to the 10000 the card shows; 7.47 is the
        // distance the page must show for this profile.
        String uid = uid("{\"nickname\":\"Ann\",\"height\":180,\"weight\":60,\"steps\":{\"20260101\":6000,\"20260102\":4000}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/userPage/qr").navigation(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        MyQrCodeActivity card = Robolectric.buildActivity(MyQrCodeActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> text(card, R.id.tv_name).equals("Ann"));
        assertEquals("ID:" + uid, text(card, R.id.tv_id));
        assertEquals("10000", text(card, R.id.tv_step_count));
        assertEquals("7.47", text(card, R.id.tv_km));
        assertTrue(text(card, R.id.tv_tip).contains(card.getString(R.string.qr_jiaru)));
        // The QR image must have been drawn into a bitmap.
        assertNotNull(((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qr)).getDrawable()).getBitmap());

        card.findViewById(R.id.btn_share).performClick();
        // Sharing opens a chooser. The two task records are written afterwards, so the test waits
        // for both before checking that the points total 10.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(card).getNextStartedActivity().getAction());
        TestBackend.waitFor(() -> TestBackend.server().user(uid).has("integralRecords")
                && TestBackend.server().user(uid).getAsJsonArray("integralRecords").size() == 2);
        assertEquals(10, TestBackend.server().user(uid).get("integral").getAsInt());
    }

    /** The points record lists the user's tasks with signed points, newest first. */
    @Test
    public void pointsHistoryIsListed() {
        // Task 7 earned 10 points and task 3, an hour later, lost 5; the newer record must be
        // listed first.
        uid("{\"integralRecords\":[{\"taskId\":7,\"appTime\":1700000000,\"taskScore\":10},"
                + "{\"taskId\":3,\"appTime\":1700003600,\"taskScore\":-5}]}");
        BV points = Robolectric.buildActivity(BV.class).setup().get();
        TestBackend.waitFor(() -> rows(points.getWindow().getDecorView()) == 2);
        RecyclerView list = points.findViewById(R.id.m_recycler_view);
        // RecyclerView creates child views only during layout, so the list is measured and laid
        // out before getChildAt is used.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Task 3 must be labelled Share, and points carry their sign: -5 and +10.
        assertEquals("Share", ((TextView) list.getChildAt(0).findViewById(R.id.tv_task)).getText().toString());
        assertEquals("-5", ((TextView) list.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
        assertEquals("+10", ((TextView) list.getChildAt(1).findViewById(R.id.tv_num)).getText().toString());
    }

    /** Each tab lists the codes of its state (to be used, used, expired); the menu opens the record. */
    @Test
    public void assetsAreSplitByState() {
        // now is in seconds, like expireTime. A1 and D4 expire later and are unused, B2 is used,
        // and C3 expired a day ago, giving 2, 1 and 1 codes for the three tabs.
        long now = System.currentTimeMillis() / 1000;
        uid("{\"cdkeys\":[{\"code\":\"A1\",\"name\":\"Dial\",\"expireTime\":" + (now + 86400) + "},"
                + "{\"code\":\"B2\",\"name\":\"VIP\",\"expireTime\":" + (now + 86400) + ",\"used\":true},"
                + "{\"code\":\"C3\",\"name\":\"Dial\",\"expireTime\":" + (now - 86400) + "},"
                + "{\"code\":\"D4\",\"name\":\"VIP\",\"expireTime\":" + (now + 3600) + "}]}");
        MyAssetsActivity assets = Robolectric.buildActivity(MyAssetsActivity.class).setup().get();
        ViewPager pager = assets.findViewById(R.id.viewpage);
        assertEquals(3, pager.getAdapter().getCount());
        int[] expected = {2, 1, 1};
        for (int i = 0; i < 3; i++) {
            // The lambda needs an effectively final copy of i.
            int tab = i;
            TestBackend.waitFor(() -> {
                // Fragment i of the manager is taken as tab i; the test waits until its view
                // exists and its list holds the expected count.
                androidx.fragment.app.Fragment f = assets.getSupportFragmentManager().getFragments().get(tab);
                return f.getView() != null && rows(f.getView()) == expected[tab];
            });
        }
        ((TopBar) assets.findViewById(R.id.top_bar)).getIvMenu().performClick();
        // The top-bar menu must start AssetsRecordActivity.
        assertEquals(AssetsRecordActivity.class.getName(), shadowOf(assets).getNextStartedActivity().getComponent().getClassName());
    }

    /** The ad preferences page only goes back. */
    @Test
    public void adPageGoesBack() {
        JW ads = Robolectric.buildActivity(JW.class).setup().get();
        ((TopBar) ads.findViewById(R.id.my_title_bar)).getIvBack().performClick();
        // Tapping back must finish the page.
        assertTrue(ads.isFinishing());
    }
}
